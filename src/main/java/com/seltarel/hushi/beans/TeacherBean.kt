/*
 * Pairs a name with a url string; both fields stay mutable after construction.
 */
package com.seltarel.hushi.beans

data class TeacherBean(
    var name: String,
    var url: String
)
