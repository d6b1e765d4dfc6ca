package com.seltarel.lib_base.net

/** The server's answer envelope when its data is a plain string (a token, a VIP mark, or ""). */
class BaseBack(var code: Int = 0, var msg: String? = null, var data: String? = null)
