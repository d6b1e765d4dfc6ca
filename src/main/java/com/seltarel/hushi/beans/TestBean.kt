/*
 * Holds a mutable name and url pair, compared by value through the generated equals.
 */
package com.seltarel.hushi.beans

data class TestBean(
    var name: String,
    var url: String
)
