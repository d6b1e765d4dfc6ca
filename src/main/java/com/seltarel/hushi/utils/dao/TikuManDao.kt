package com.seltarel.hushi.utils.dao

import java.io.Serializable

/** A question-bank section (table tikuman); its questions are the tikucontent rows with the same pid. */
class TikuManDao : Serializable {
    /**
     * pid is matched against tikucontent.pid; field names must equal the column names.
     */
    var pid = 0
    var pname = ""
}
