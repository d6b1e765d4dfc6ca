package com.seltarel.hushi.beans

/** One banner page: img is a drawable id. */
class XbannerDataBean {
    /**
     * Stays 0 until set, and 0 is never a valid resource id.
     */
    var img: Int = 0
}
