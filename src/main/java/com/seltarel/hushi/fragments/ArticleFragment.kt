/*
 * Shows a vertical list of CollectionBean rows in the frg_collection_all_layout screen and fills
 * it with seven items when the view is created. viewCreated first builds the adapter around
 * collectionArray and attaches it to recyclerView, then appends the items and notifies the
 * adapter.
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

class ArticleFragment : BaseFragment() {
    // Assigned only in initView; because it is lateinit, any access before initView runs throws
    // UninitializedPropertyAccessException.
    private lateinit var collectionAdapter: RecyclerAdapter<CollectionBean>
    private var collectionArray = ArrayList<CollectionBean>()

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        // The order matters: initData calls notifyDataSetChanged on the lateinit adapter, so
        // running it before initView would throw.
        initView()
        initData()
    }

    private fun initData() {
        collectionArray.add(CollectionBean("",""))
        collectionArray.add(CollectionBean("",""))
        collectionArray.add(CollectionBean("",""))
        collectionArray.add(CollectionBean("",""))
        collectionArray.add(CollectionBean("",""))
        collectionArray.add(CollectionBean("",""))
        collectionArray.add(CollectionBean("",""))
        // One notify after all seven adds refreshes the list once, and the list then shows seven
        // rows.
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

            // viewType is ignored, so every row inflates adapter_collection.
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_collection
            }
        }
        // recyclerView is resolved through the synthetic import of frg_collection_all_layout, the
        // same layout that getLayoutId returns.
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
