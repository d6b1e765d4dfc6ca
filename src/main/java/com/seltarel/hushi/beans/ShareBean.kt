/*
 * Holds a mutable name and url pair; generated equality and hashing compare both strings.
 */
package com.seltarel.hushi.beans

data class ShareBean(
    var name: String,
    var url: String
)
