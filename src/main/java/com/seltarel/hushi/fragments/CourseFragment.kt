/*
 * Shows a vertical list of CollectionBean rows in the shared frg_collection_all_layout screen and
 * fills it with five items on view creation. The adapter is created with collectionArray and
 * attached in initView. initData then adds the items and triggers a single refresh.
 */
package com.seltarel.hushi.fragments

import android.os.Bundle
import android.view.View

import com.seltarel.hushi.R
import com.seltarel.hushi.beans.CollectionBean
import com.seltarel.hushi.net.Api
import com.seltarel.hushi.utils.RecyUtils
import com.seltarel.hushi.utils.baserecycler.RecyclerAdapter
import com.seltarel.hushi.utils.baserecycler.RecyclerViewHolder

import kotlinx.android.synthetic.main.frg_collection_all_layout.*

class CourseFragment : BaseFragment() {
    // Lateinit and set only by initView, so initData must not run before it.
    private lateinit var collectionAdapter: RecyclerAdapter<CollectionBean>
    private var collectionArray = ArrayList<CollectionBean>()

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        // initView has to come first, because otherwise notifyDataSetChanged in initData would hit
        // an uninitialized adapter.
        initView()
        initData()
    }

    private fun initData() {
        collectionArray.add(CollectionBean("",""))
        collectionArray.add(CollectionBean("",""))
        collectionArray.add(CollectionBean("",""))
        collectionArray.add(CollectionBean("",""))
        collectionArray.add(CollectionBean("",""))
        // Called once after all five adds, so the list redraws one time and shows five rows.
        collectionAdapter.notifyDataSetChanged()
    }

    private fun initView() {
        collectionAdapter = object :RecyclerAdapter<CollectionBean>(collectionArray){
            override fun bindData(
                holder: RecyclerViewHolder,
                item: CollectionBean,
                position: Int
            ) {

            }

            // Returns one layout for any viewType, so all rows share adapter_collection.
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_collection
            }
        }
        // recyclerView comes from the synthetic view binding of the layout that getLayoutId
        // returns.
        RecyUtils.setRyLayoutManagerVer(recyclerView,mContext)
        recyclerView.adapter = collectionAdapter
        collectionAdapter.setOnItemClickListener { view, position ->

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frg_collection_all_layout
    }

    override fun getTitleView(): View? {
        return null
    }

    override fun onApiCreate(): Api? {
        return null
    }
}
