/*
 * Shows a banner carousel built from local drawables. viewCreated makes one XbannerDataBean for
 * each id in imgArr, hands the list to XBanner with the home_img_layout page layout, and then
 * registers a loader that draws each page from its model.
 */
package com.seltarel.hushi.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.seltarel.hushi.R
import com.seltarel.hushi.beans.XbannerDataBean
import com.seltarel.hushi.net.Api
import com.stx.xhb.xbanner.XBanner

class RecomFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.frg_recom_layout
    }

    override fun getTitleView(): View? {
        return null
    }

    override fun onApiCreate(): Api? {
        return null
    }

    private val xbannerDataBeans = ArrayList<XbannerDataBean>()
    /**
     * All three entries are the same drawable, so the carousel has three pages that look alike.
     */
    private val imgArr = intArrayOf(
        R.drawable.home_banner, R.drawable.home_banner, R.drawable.home_banner
    )

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {
        // xbannerDataBeans is a field that outlives the view, so it is emptied before the three
        // entries are added for a new view.
        xbannerDataBeans.clear()
        for (stringArr in imgArr) {
            xbannerDataBeans.add(XbannerDataBean().apply {
                img = stringArr
            })
        }

        // The safe calls skip both setBannerData and loadImage if the inflated view has no
        // xbanner.
        requireView().findViewById<XBanner>(R.id.xbanner)?.setBannerData(
            R.layout.home_img_layout,
            xbannerDataBeans
        )

        requireView().findViewById<XBanner>(R.id.xbanner)
            ?.loadImage(XBanner.XBannerAdapter { _, model, view, _ ->
                val img = view.findViewById<ImageView>(R.id.img)
                // The model is cast back to XbannerDataBean because XBanner passes it as a general
                // object. The drawable is set as the ImageView background, not as its image
                // source.
                img.setBackgroundResource((model as XbannerDataBean).img)
            })

    }
}
