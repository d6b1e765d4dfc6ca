/*
 * Login screen: the button checks both fields, posts them through Api.login, and on a code-200
 * answer stores the returned data as the token, then closes.
 */
package com.seltarel.hushi.activitys.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.seltarel.hushi.R
import com.seltarel.hushi.activitys.BaseActivity
import com.seltarel.hushi.net.Api
import com.seltarel.lib_base.utils.SPUtil
import com.seltarel.lib_base.utils.ToastUtil
import kotlinx.android.synthetic.main.act_login_layout.*

/**
 * Sign in with phone and password. The token is stored under apptoken/apptoken_key, which the mine
 * tab checks; a refusal is shown by Api as the server's message.
 */
class LoginActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.act_login_layout

    override fun getTitleView(): View = findViewById(R.id.titleLayout)

    override fun onApiCreate(): Api = Api(mContext)

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        setBackTitle("登录")
        loginBtn.setOnClickListener {
            // Only the phone is trimmed; the password is sent exactly as typed, spaces included.
            val phone = loginPhoneEt.text.toString().trim()
            val password = loginPwdEt.text.toString()
            // The checks run in order, so with both fields empty only the phone prompt shows.
            when {
                phone.isEmpty() -> ToastUtil.showShort(mContext, "请输入手机号")
                password.isEmpty() -> ToastUtil.showShort(mContext, "请输入密码")
                else -> api.login(phone, password) { t ->
                    SPUtil.save(mContext, "apptoken", "apptoken_key", t.data)
                    // The data saved just above is what each later Api request sends in its token
                    // header.
                    ToastUtil.showShort(mContext, "登录成功")
                    finish()
                }
            }
        }
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }
}
