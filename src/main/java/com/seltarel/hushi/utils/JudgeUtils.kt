package com.seltarel.hushi.utils

import android.content.Context
import com.seltarel.hushi.activitys.PayActivity
import com.seltarel.lib_base.utils.SPUtil

object JudgeUtils {
    /**
     * Gate of the paid features: with the server's switch ("command") on and the device not VIP
     * ("pay_status"), opens PayActivity and answers false; otherwise true.
     */
    @JvmStatic
    fun BackgroundUtils(context: Context): Boolean {
        // Only a stored "1" closes the gate, so before getCommand has ever answered, every feature
        // is open.
        if ("1" == SPUtil.getString(context, "command", "command_key")
            && "1" != SPUtil.getString(context, "pay_status", "pay_status_key")
        ) {
            PayActivity.startActivity(context)
            return false
        }
        return true
    }
}
