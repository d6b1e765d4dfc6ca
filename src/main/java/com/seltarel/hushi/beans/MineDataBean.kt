package com.seltarel.hushi.beans

/** The signed-in user's profile; avatar is a path on the server. */
class MineDataBean(var user_info: UserInfo = UserInfo()) {
    /**
     * Fields the answer leaves out keep their "" defaults.
     */
    class UserInfo(var avatar: String = "", var nickname: String = "", var introduction: String = "")
}
