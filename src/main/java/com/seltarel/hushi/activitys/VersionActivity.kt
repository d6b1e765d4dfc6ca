/*
 * About screen that fills two text views from the package manager once, at creation, without any
 * server call.
 */
package com.seltarel.hushi.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.seltarel.hushi.R
import com.seltarel.hushi.net.Api
import kotlinx.android.synthetic.main.act_version_layout.*

/** About: the app's name and version, as the package declares them. */
class VersionActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.act_version_layout

    override fun getTitleView(): View = findViewById(R.id.titleLayout)

    // api stays null here, as this screen never calls the server.
    override fun onApiCreate(): Api? = null

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        setBackTitle("关于我们")
        appNameTv.text = applicationInfo.loadLabel(packageManager)
        // getPackageInfo with flags 0 fetches only the basic package record, which already carries
        // versionName.
        versionTv.text = "当前版本：" + packageManager.getPackageInfo(packageName, 0).versionName
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, VersionActivity::class.java))
        }
    }
}
