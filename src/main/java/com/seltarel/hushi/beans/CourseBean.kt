/*
 * Course item with a read-only integer image and editable name, content, time and number strings.
 */
package com.seltarel.hushi.beans

data class CourseBean(val img: Int, var name: String, var content: String, var time: String, var number: String)
