/*
 * Holds a name, a type and a mutable check flag; equality includes the flag, so toggling it
 * changes equality.
 */
package com.seltarel.hushi.beans

data class SubjectsBean(
    var name: String,
    var type: String,
    var isCheck: Boolean
)
