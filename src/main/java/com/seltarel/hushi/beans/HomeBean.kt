package com.seltarel.hushi.beans

// 首页
data class HomeBean(val img: Int, var title: String, var content: String)
