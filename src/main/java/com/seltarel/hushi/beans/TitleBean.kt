/*
 * Holds a name and url; changing either field after the object is hashed alters its hash code.
 */
package com.seltarel.hushi.beans

data class TitleBean(
    var name: String,
    var url: String
)
