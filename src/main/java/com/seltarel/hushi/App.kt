package com.seltarel.hushi

import android.app.Application
import com.seltarel.hushi.net.Api
import com.seltarel.lib_base.utils.SPUtil

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        // The server's switch, read by the VIP lookup at start, the pay image and the paid-feature gate.
        Api(this).getCommand { SPUtil.save(this, "command", "command_key", it.data) }
    }

    companion object {
        /**
         * getInstans() throws until onCreate has assigned this, so it cannot be used before the
         * Application exists.
         */
        private lateinit var instance: App

        @JvmStatic
        fun getInstans(): App = instance
    }
}
