package com.seltarel.hushi.beans

// 我的
data class MineBean(val img: Int, var name: String)
