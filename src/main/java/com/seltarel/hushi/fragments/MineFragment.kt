/*
 * Shows the user's profile screen and acts on its buttons. viewCreated uses two stored preference
 * values to decide whether the pay image is shown. onResume calls initData each time the fragment
 * comes back to the foreground, which fetches the profile through Api.mineData and writes the
 * avatar, nickname and introduction into views found with requireView. onViewClicked receives
 * every ButterKnife-bound click and either starts another screen or runs a local action such as
 * cache cleaning or logout.
 */
package com.seltarel.hushi.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.OnClick

import com.seltarel.hushi.MainActivity
import com.seltarel.hushi.R
import com.seltarel.hushi.activitys.CollectionActivity
import com.seltarel.hushi.activitys.EditMineDataActivity
import com.seltarel.hushi.activitys.FeedBackActivity
import com.seltarel.hushi.activitys.PayActivity
import com.seltarel.hushi.activitys.TopicRecordActivity
import com.seltarel.hushi.activitys.VersionActivity
import com.seltarel.hushi.beans.MineDataBean
import com.seltarel.hushi.net.Api
import com.seltarel.hushi.utils.ActivityManager
import com.seltarel.hushi.utils.CacheUtils
import com.seltarel.hushi.utils.baserecycler.GlideUtils
import com.seltarel.lib_base.funinterfaces.IBaseRequestImp
import com.seltarel.lib_base.utils.SPUtil
import com.seltarel.lib_base.utils.ToastUtil

class MineFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.frg_mine_layout
    }

    override fun getTitleView(): View? {
        return null
    }

    /**
     * Returns a new Api bound to mContext; initData creates its own separate Api instance for its
     * request rather than reusing this one.
     */
    override fun onApiCreate(): Api? {
        return Api(mContext)
    }

    /**
     * Decision order: if "command" is "0" the pay image is hidden regardless of anything else;
     * otherwise it is hidden only when "pay_status" is "1". Example: command "1" with pay_status
     * "0" gives VISIBLE, and command "0" with pay_status "0" gives GONE.
     */
    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        if (SPUtil.getString(mContext,"command","command_key").equals("0")){
            requireView().findViewById<ImageView>(R.id.minePayImg)!!.visibility=View.GONE
        }else{
            if (SPUtil.getString(mContext,"pay_status","pay_status_key").equals("1")){
                requireView().findViewById<ImageView>(R.id.minePayImg)!!.visibility=View.GONE
            }else{
                requireView().findViewById<ImageView>(R.id.minePayImg)!!.visibility=View.VISIBLE
            }
        }
    }

    /**
     * Only onRequestSuccess is overridden here. Each field is written only when non-empty, so an
     * empty nickname or introduction leaves whatever the layout or an earlier load already shows.
     */
    private fun initData() {
        Api(mContext).mineData(object : IBaseRequestImp<MineDataBean> {
            override fun onRequestSuccess(mineDataBean: MineDataBean) {
                val data = mineDataBean.user_info

                if (!TextUtils.isEmpty(data.avatar)) {
                    // The avatar value is appended to a fixed host prefix, so it is treated as a
                    // path. GlideUtils.loadCircleImage receives the full joined string.
                    GlideUtils.loadCircleImage(
                        requireView().findViewById(R.id.mineHeadImg),
                        "https://www.service.example" + data.avatar
                    )
                }
                if (!TextUtils.isEmpty(data.nickname)) {
                    requireView().findViewById<TextView>(R.id.mineNameTv)!!.text=data.nickname
                }

                if (!TextUtils.isEmpty(data.introduction)) {
                    requireView().findViewById<TextView>(R.id.mineInfoTv)!!.text=data.introduction
                }

            }
        })
    }

    /**
     * Because the reload runs on every resume, the profile is fetched again after the user returns
     * from any screen this fragment starts, the edit screen included.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    /**
     * Opens the store details page for appPkg through a market: URI. A non-empty marketPkg pins
     * the intent to that package; otherwise the system picks the handler. An empty appPkg returns
     * without doing anything. Any exception, such as ActivityNotFoundException when nothing can
     * handle the URI, is caught and only printed.
     */
    private fun startPackageName(mContext: Context, appPkg: String?, marketPkg: String?) {
        try {
            if (TextUtils.isEmpty(appPkg)) return
            val uri = Uri.parse("market://details?id=$appPkg")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg)
            }
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context passed in is
            // not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An id must appear both in this list and in a branch of the when below for its click to have
     * any effect.
     */
    @OnClick( R.id.about_us_click, R.id.clear_click,R.id.collect_click,R.id.edit_click,R.id.encourage_click,R.id.feedback_click,R.id.minePayImg,R.id.out_click,R.id.topic_record_click,R.id.mineHeadView)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.about_us_click -> {      //关于我们
                VersionActivity.startActivity(mContext)
            }
            R.id.encourage_click -> {     //去鼓励
                // Passing an empty market package leaves the choice of store app to the system.
                startPackageName(mContext, "com.seltarel.hushi", "")
            }
            R.id.clear_click -> {         //清理缓存
                // The toast is shown unconditionally after the call; it does not reflect whether
                // cleaning succeeded.
                CacheUtils.cleanInternalCache(mContext)
                ToastUtil.showShort(mContext,"清理成功")
            }
            R.id.feedback_click -> {      //意见反馈
               FeedBackActivity.startActivity(mContext)
            }
            R.id.out_click->{
                // The stored token is cleared before ActivityManager.exit and the relaunch, so any
                // code that reads it afterwards finds null.
                SPUtil.save(mContext,"apptoken","apptoken_key",null)
                ActivityManager.exit()
                MainActivity.startActivity(mContext)
            }
            R.id.edit_click->{
                EditMineDataActivity.startActivity(mContext)
            }
            R.id.collect_click->{
                CollectionActivity.startActivity(mContext)
            }
            R.id.topic_record_click->{
                TopicRecordActivity.startActivity(mContext)
            }
            R.id.minePayImg->{
                PayActivity.startActivity(mContext)
            }
        }
    }

}
