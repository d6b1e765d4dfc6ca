package com.seltarel.hushi.utils.dao

import java.io.Serializable

/** A row of table studytable; option and isCheck hold the answer given on screen and are not stored. */
class StudytableDao : Serializable {
    /**
     * deleteList matches rows on serial; every column needs a field of the same name.
     */
    var serial = 0
    var mstatus = 0
    var pid = 0
    var sid = 0
    var mid = 0
    var mtype = 0
    var myear = 0
    var ecount = 0
    var mquestion = ""
    var manswer = ""
    var mimage = ""
    var mdesc = ""
    var pname = ""
    var marea = ""
    var sname = ""
    var munknow = 0
    var option: String? = null
    var isCheck = false
}
