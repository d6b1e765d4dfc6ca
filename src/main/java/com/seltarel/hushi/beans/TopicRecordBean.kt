/*
 * Holds a two-string name and url record with value equality from the data class.
 */
package com.seltarel.hushi.beans

data class TopicRecordBean(
    var name: String,
    var url: String
)
