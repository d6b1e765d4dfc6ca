/*
 * Shows a vertical list of collection rows. viewCreated must call initView before initData:
 * initData calls notifyDataSetChanged on the lateinit adapter that initView assigns, and the
 * reverse order would throw UninitializedPropertyAccessException. Rows come from collectionArray,
 * which is filled first, after which the adapter is notified.
 */
package com.seltarel.hushi.fragments

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.seltarel.hushi.R
import com.seltarel.hushi.beans.CollectionBean
import com.seltarel.hushi.net.Api
import com.seltarel.hushi.utils.RecyUtils
import com.seltarel.hushi.utils.baserecycler.RecyclerAdapter
import com.seltarel.hushi.utils.baserecycler.RecyclerViewHolder

class ProblemFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.frg_collection_all_layout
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

    private val collectionArray = java.util.ArrayList<CollectionBean>()
    private lateinit var collectionAdapter:RecyclerAdapter<CollectionBean>

    private fun initData() {
        // Three CollectionBean entries with empty strings give three rows. bindData fills nothing,
        // so each row shows only the static content of adapter_collection.
        collectionArray.add(CollectionBean("",""))
        collectionArray.add(CollectionBean("",""))
        collectionArray.add(CollectionBean("",""))

        collectionAdapter.notifyDataSetChanged()
    }

    private fun initView() {


        // getLayoutIdType ignores viewType, so every row uses adapter_collection.
        collectionAdapter=object :RecyclerAdapter<CollectionBean>(collectionArray){
            override fun bindData(
                holder: RecyclerViewHolder?,
                item: CollectionBean?,
                position: Int
            ) {

            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_collection
            }

        }


        RecyUtils.setRyLayoutManagerVer(requireView().findViewById<RecyclerView>(R.id.recyclerView), mContext)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter=collectionAdapter
        // Item clicks are received, but the handler does nothing with them.
        collectionAdapter.setOnItemClickListener(object:RecyclerAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, i: Int) {

            }

        })

    }


}
