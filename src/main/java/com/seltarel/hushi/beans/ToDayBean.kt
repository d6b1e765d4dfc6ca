/*
 * Holds a read-only Int img plus mutable name, number and id strings.
 */
package com.seltarel.hushi.beans

data class ToDayBean(val img:Int,var name: String,var number:String,var id:String)
