/*
 * Static payment-protocol page whose only action is the back button, which finishes it. It is the
 * only one of these screens that returns a view, topConstraintLayout, from getTitleView. It needs
 * no Api and no intent extras.
 */
package com.seltarel.hushi.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.seltarel.hushi.R
import com.seltarel.hushi.net.Api
import kotlinx.android.synthetic.main.act_pay_protocol_layout.*

class PayProtocolActivity : BaseActivity() {

    override fun getTitleView(): View? {
        return topConstraintLayout
    }
    override fun getLayoutId(): Int {
        return R.layout.act_pay_protocol_layout
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initClick()
    }

    private fun initClick() {
        backClick.setOnClickListener {
            finish()
        }
    }
    override fun onApiCreate(): Api? {
        return null
    }
    companion object{
        fun startActivity(context: Context ){
            context.startActivity(Intent(context,PayProtocolActivity::class.java))
        }
    }

}
