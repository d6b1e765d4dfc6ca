/*
 * Daily-practice screen that so far only inflates its layout. It returns no title view and no Api,
 * and both init methods are empty, so the companion startActivity just opens it without any
 * extras.
 */
package com.seltarel.hushi.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.seltarel.hushi.R
import com.seltarel.hushi.net.Api

/**
 * 每日一练
 */
class EveryDayActivity : BaseActivity() {

    override fun getTitleView(): View? {
        return null
    }
    override fun getLayoutId(): Int {
        return R.layout.act_every_day_layout
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initClick()
        initView()
    }

    private fun initView() {

    }

    private fun initClick() {
    }

    override fun onApiCreate(): Api? {
        return null
    }

    companion object{
        fun startActivity(context: Context){
            val intent=Intent(context,EveryDayActivity::class.java)
            context.startActivity(intent)

        }
    }

}
