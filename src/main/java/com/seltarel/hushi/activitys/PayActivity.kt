package com.seltarel.hushi.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.seltarel.hushi.R
import com.seltarel.hushi.net.Api
import com.seltarel.hushi.utils.MathUtils
import com.seltarel.lib_base.utils.SPUtil
import com.seltarel.lib_base.utils.ToastUtil
import kotlinx.android.synthetic.main.act_pay_layout.*

/**
 * The VIP offer. Paying goes through the server's pay call for this device; only an answer with data
 * marks the device VIP (pay_status "1"), otherwise the user is told the payment did not go through.
 */
class PayActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.act_pay_layout

    override fun getTitleView(): View = findViewById(R.id.titleLayout)

    override fun onApiCreate(): Api = Api(mContext)

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        setBackTitle("开通VIP")
        payBtn.setOnClickListener {
            // The payment is tied to this device's id, the same one that getAllVip sends, not to
            // the signed-in user.
            api.pay(MathUtils.getBlueId(mContext)) { t ->
                if (TextUtils.isEmpty(t.data)) {
                    // Covers both null and empty data: nothing is stored and the screen stays
                    // open.
                    ToastUtil.showShort(mContext, "支付未完成")
                } else {
                    // Only the local flag is set; JudgeUtils reads it, so the gate opens at once
                    // without asking the server again.
                    SPUtil.save(mContext, "pay_status", "pay_status_key", "1")
                    ToastUtil.showShort(mContext, "开通成功")
                    finish()
                }
            }
        }
        payProtocolTv.setOnClickListener {
            PayProtocolActivity.startActivity(mContext)
        }
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, PayActivity::class.java))
        }
    }
}
