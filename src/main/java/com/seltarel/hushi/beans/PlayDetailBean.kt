package com.seltarel.hushi.beans

/** One course as playDetail(id) describes it: its name and the address of its video. */
class PlayDetailBean(var name: String = "", var video_url: String = "")
