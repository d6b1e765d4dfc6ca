/*
 * Shows a vertical list of twelve identical collection rows in frg_collection_all_layout.
 * viewCreated runs initView first because the lateinit collectionAdapter it creates is needed when
 * initData calls notifyDataSetChanged; swapping the two calls would throw
 * UninitializedPropertyAccessException. No Api is created, and all data is built locally.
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

class QuestionsFragment : BaseFragment() {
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
    private lateinit var collectionAdapter: RecyclerAdapter<CollectionBean>

    private fun initData() {
        // Twelve entries with empty strings give twelve rows. bindData leaves them unbound, so
        // only the count of rows depends on this list.
        collectionArray.add(CollectionBean("", ""))
        collectionArray.add(CollectionBean("", ""))
        collectionArray.add(CollectionBean("", ""))
        collectionArray.add(CollectionBean("", ""))
        collectionArray.add(CollectionBean("", ""))
        collectionArray.add(CollectionBean("", ""))
        collectionArray.add(CollectionBean("", ""))
        collectionArray.add(CollectionBean("", ""))
        collectionArray.add(CollectionBean("", ""))
        collectionArray.add(CollectionBean("", ""))
        collectionArray.add(CollectionBean("", ""))
        collectionArray.add(CollectionBean("", ""))

        collectionAdapter.notifyDataSetChanged()
    }

    private fun initView() {
        // Every viewType maps to adapter_collection. bindData is empty, so the row views keep
        // their layout defaults.
        collectionAdapter = object : RecyclerAdapter<CollectionBean>(collectionArray) {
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


        // The vertical layout manager from RecyUtils is attached, and then the adapter is set on
        // the same RecyclerView, found again by id.
        RecyUtils.setRyLayoutManagerVer(
            requireView().findViewById<RecyclerView>(R.id.recyclerView),
            mContext
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = collectionAdapter
        // The click listener is registered, but its body is empty, so tapping a row has no effect.
        collectionAdapter.setOnItemClickListener(object : RecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, i: Int) {

            }

        })

    }
}
