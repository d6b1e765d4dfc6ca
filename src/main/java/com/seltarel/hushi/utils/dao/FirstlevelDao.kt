package com.seltarel.hushi.utils.dao

import java.io.Serializable

/** A paper (table firstlevel); its questions are the leaflevel rows with the same pid. */
class FirstlevelDao : Serializable {
    /**
     * Field names must equal the column names, because LiteOrmManager matches them by name.
     */
    var pid = 0
    var pname = ""
    var pcount = 0
}
