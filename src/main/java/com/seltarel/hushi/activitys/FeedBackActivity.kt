/*
 * Feedback screen whose one button checks the text and posts it through Api.feedBack; the screen
 * closes only after the server answers with code 200.
 */
package com.seltarel.hushi.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.seltarel.hushi.R
import com.seltarel.hushi.net.Api
import com.seltarel.lib_base.utils.ToastUtil
import kotlinx.android.synthetic.main.act_feedback_layout.*

/** Sends a feedback text to the server, then thanks the user and closes; an empty text is not sent. */
class FeedBackActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.act_feedback_layout

    override fun getTitleView(): View = findViewById(R.id.titleLayout)

    override fun onApiCreate(): Api = Api(mContext)

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        setBackTitle("意见反馈")
        feedbackBtn.setOnClickListener {
            val content = feedbackEt.text.toString()
            // isBlank also rejects text made only of spaces or line breaks, yet text that passes
            // is sent untrimmed, surrounding spaces included.
            if (content.isBlank()) ToastUtil.showShort(mContext, "请输入您的意见或建议")
            else api.feedBack(content) {
                ToastUtil.showShort(mContext, "感谢您的反馈")
                // On a refusal Api only shows the server's message, so the screen stays open with
                // the text kept for another try.
                finish()
            }
        }
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, FeedBackActivity::class.java))
        }
    }
}
