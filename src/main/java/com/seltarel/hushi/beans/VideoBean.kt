/*
 * Holds a mutable name and url pair; copy returns a new instance with the chosen fields replaced.
 */
package com.seltarel.hushi.beans

data class VideoBean(
    var name: String,
    var url: String
)
