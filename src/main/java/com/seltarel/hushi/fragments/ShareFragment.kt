/*
 * Shows a fixed list of twelve article titles, each paired with a link; tapping a row opens its
 * link through WebViewActivity.startActivity. viewCreated runs initView first so the lateinit
 * shareAdapter exists when initData fills shareArray and notifies it. The click handler reads
 * shareArray by position, so the on-screen order is the order of the add calls.
 */
package com.seltarel.hushi.fragments

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.seltarel.hushi.R
import com.seltarel.hushi.activitys.WebViewActivity
import com.seltarel.hushi.beans.ShareBean
import com.seltarel.hushi.net.Api
import com.seltarel.hushi.utils.RecyUtils
import com.seltarel.hushi.utils.baserecycler.RecyclerAdapter
import com.seltarel.hushi.utils.baserecycler.RecyclerViewHolder

import kotlin.random.Random

class ShareFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.frg_template_layout
    }

    override fun getTitleView(): View? {
        return null
    }

    override fun onApiCreate(): Api? {
        return null
    }

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    private val shareArray = java.util.ArrayList<ShareBean>()
    private lateinit var shareAdapter: RecyclerAdapter<ShareBean>

    private fun initData() {
        // Each ShareBean pairs a title, shown in adapterTitle, with the url passed on click.
        shareArray.add(ShareBean("55分合格！这些地区2020年卫生中级资格考试省定合格标准确定！","https://mp.weixin.qq.com/s/CniB49mOmN5LoXDdmjVK0w"))
        shareArray.add(ShareBean("新年新风向！医护人员薪酬大调整来了","https://mp.weixin.qq.com/s/A-80H5oyXoJnE90LGFPobA"))
        shareArray.add(ShareBean("护士如何考省级事业单位？包含各种解答","https://mp.weixin.qq.com/s/FczzVeSDUUw1tUO-bRAoIg"))
        shareArray.add(ShareBean("确定了！这些地区2020年卫生资格考试定合格标准确定！","https://mp.weixin.qq.com/s/7Z02iBQ9R7cokuptsDXnQQ"))
        shareArray.add(ShareBean("2021年卫生考试缴费通知","https://mp.weixin.qq.com/s/Ikoiro597NNDcVSY7QrfOg"))
        shareArray.add(ShareBean("医护人员的新年愿望…","https://mp.weixin.qq.com/s/hBE7pHsJjQXcW2bLIz99Ug"))
        shareArray.add(ShareBean("跟医护人员比年终奖，你弱爆了！","https://mp.weixin.qq.com/s/teHK2_0yrlaIfZ_6unRnCA"))
        shareArray.add(ShareBean("扩编！该省新增10000名卫生人员事业编，含及在岗不在编人员","https://mp.weixin.qq.com/s/JmspUgMUErLOByDsfDbelA"))
        shareArray.add(ShareBean("护考常用公式归纳","https://mp.weixin.qq.com/s/QKLkD7QzPtJOmQ8HnPIDLQ"))
        shareArray.add(ShareBean("每满3年补贴3万！这类医生赚大了！","https://mp.weixin.qq.com/s/0lUfI-axm3D2IVzyOTYrVA"))
        shareArray.add(ShareBean("【网上缴费提醒】请在本月26日前登录缴费","https://mp.weixin.qq.com/s/PKfxhocTSfPjXtHuxgLGfg"))
        shareArray.add(ShareBean("通知：部分地区2020年卫生资格证书领取时间汇总！","https://mp.weixin.qq.com/s/5kNtYu0cOaztnHU_l2lrNA"))

        shareAdapter.notifyDataSetChanged()
    }

    private fun initView() {
        shareAdapter = object : RecyclerAdapter<ShareBean>(shareArray) {
            override fun bindData(
                holder: RecyclerViewHolder,
                item: ShareBean,
                position: Int
            ) {
                holder.setText(R.id.adapterTitle,item.name)
                // The read count is not stored. Random.nextInt(100, 10000) returns 100 through
                // 9999 and is drawn again on every bind, so a row scrolled away and back can show,
                // for example, 4821 and then 377.
                holder.setText(R.id.adapterDetail, Random.nextInt(100,10000).toString()+"人阅读")
            }

            // A single row layout, adapter_share, is used for every viewType.
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_share
            }

        }


        RecyUtils.setRyLayoutManagerVer(
            requireView().findViewById<RecyclerView>(R.id.recyclerView),
            mContext
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = shareAdapter
        shareAdapter.setOnItemClickListener(object : RecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, i: Int) {
                // i indexes shareArray directly, so the list and the adapter must hold the same
                // rows in the same order.
                WebViewActivity.startActivity(mContext,shareArray[i].url)
            }

        })

    }
}
