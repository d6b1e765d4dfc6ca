package com.seltarel.hushi.beans

// 弹框数据
data class DialogBean(var name: String, var url: String)
