/*
 * Inflates frg_newest_layout with no title view and no Api. viewCreated does nothing, so the
 * screen shows only what the layout defines.
 */
package com.seltarel.hushi.fragments

import android.os.Bundle
import android.view.View

import com.seltarel.hushi.R
import com.seltarel.hushi.net.Api

class NewestFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.frg_newest_layout
    }

    override fun getTitleView(): View? {
        return null
    }

    override fun onApiCreate(): Api? {
        return null
    }

    override fun viewCreated(view: View?, savedInstanceState: Bundle?) {

    }
}
