/*
 * Saved entry that pairs an editable name with an editable URL string.
 */
package com.seltarel.hushi.beans

data class SaveBean(var name: String, var url: String)
