/*
 * Shows the past exam papers stored in the local database and lets the user open one or toggle
 * four filter popups above the list. initData reads every FirstlevelDao row on a worker thread and
 * hands it to the main-thread handler, which appends the rows to titleArray and refreshes
 * titleAdapter on message 1. Tapping a row queries, on another worker thread, the LeaflevelDao
 * rows whose pid matches that paper; any message other than 1 opens TestDetailActivity with them.
 * Each filter button first closes every open popup through resetPopup, then shows or hides its
 * own, while switchTvColor and each popup's onDismiss keep the button's colour and icon in step.
 */
package com.seltarel.hushi.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.tools.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.XPopupCallback
import com.seltarel.hushi.R
import com.seltarel.hushi.net.Api
import com.seltarel.hushi.utils.RecyUtils
import com.seltarel.hushi.utils.baserecycler.RecyclerAdapter
import com.seltarel.hushi.utils.baserecycler.RecyclerViewHolder
import com.seltarel.hushi.utils.dao.FirstlevelDao
import com.seltarel.hushi.utils.dao.LeaflevelDao
import com.seltarel.hushi.utils.dao.LiteOrmManager
import com.seltarel.hushi.utils.dialog.HotPopup
import com.seltarel.hushi.utils.dialog.SortingPopup
import com.seltarel.hushi.utils.dialog.SubjectsPopup
import com.seltarel.hushi.utils.dialog.TypePopup
import com.seltarel.lib_base.utils.ToastUtil

import kotlin.random.Random

/**
 * 标题选择界面
 * */
class TitleActivity : BaseActivity(){
    /**
     * Assigned in initView; handler message 1 calls notifyDataSetChanged on it, so it must be set
     * before that message is handled.
     */
    private lateinit var titleAdapter: RecyclerAdapter<FirstlevelDao>
    /**
     * Each popup field is non-null only while its popup exists: it is built when shown and set
     * back to null by that popup's onDismiss callback, so the next click builds a fresh popup.
     */
    private var subjectsPopup: SubjectsPopup?=null
    private var typePopup: TypePopup?=null
    private var hotPopup: HotPopup?=null
    private var sortingPopup: SortingPopup?=null

    companion object {
        /**
         * Starts this screen from any Context, with no extras in the Intent.
         */
        fun startActivity(context: Context){
            val intent = Intent(context,TitleActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_title_layout
    }

    /**
     * Returns null, so this screen hands no Api object to the base class.
     */
    override fun onApiCreate(): Api?= null
    override fun getTitleView(): View {
        return findViewById(R.id.titleLayout)
    }

    /**
     * initView runs before initData so that titleAdapter exists by the time the loader's messages
     * reach the handler on the main thread.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initClick()
        initView()
        initData()
    }

    /**
     * The rows backing titleAdapter; only the main thread adds to it, through the handler.
     */
    private var titleArray = ArrayList<FirstlevelDao>()
    /**
     * Holds the last detail list received by the handler; it stays empty until a row has been
     * tapped.
     */
    private var testArray = ArrayList<LeaflevelDao>()
    /**
     * If the query returns no rows, message 1 finds titleArray empty, shows a loading toast and
     * leaves the list blank.
     */
    private fun initData() {
        object : Thread(){
            override fun run() {
                // Loaded on a worker thread because the database query must stay off the main
                // thread; the list is shared with the adapter, so only the main thread fills and
                // notifies it.
                val rows = LiteOrmManager.getInstance(mContext).getQueryAll(FirstlevelDao::class.java)
                handler.post { titleArray.addAll(rows) }
                // Message 1, queued after the post, tells the main thread to refresh the list once
                // titleArray has been filled.
                handler.sendEmptyMessage(1)
            }
        }.start()
    }

    private fun initView(){
        setBackTitle("历年真题")
        // The adapter is built over titleArray while that list is still empty; rows appear only
        // after message 1 refreshes it.
        titleAdapter = object : RecyclerAdapter<FirstlevelDao>(titleArray) {
            override fun bindData(holder: RecyclerViewHolder, item: FirstlevelDao, position: Int) {
                holder.setText(R.id.adapterTitle,item.pname)
                // The participant count is a new random number from 1 to 9999 on each bind,
                // because the upper bound of nextInt is exclusive, so the same row can show a
                // different count after scrolling.
                holder.setText(R.id.adapterNumber,"共"+item.pcount+"分 ${Random.nextInt(1, 10000)}人做过")
            }

            override fun getLayoutIdType(viewType: Int): Int = R.layout.adapter_title
        }
        // Sets a vertical layout manager on the list before the adapter is attached.
        RecyUtils.setRyLayoutManagerVer(findViewById(R.id.recyclerView),mContext)
        findViewById<RecyclerView>(R.id.recyclerView).adapter=titleAdapter
        // The click position indexes titleArray directly, so it matches the adapter only while the
        // two hold the same rows in the same order.
        titleAdapter.setOnItemClickListener { view, position ->
            object : Thread(){
                override fun run() {
                    // Each tap's paper travels in its own message, so two quick taps, whose threads
                    // may run at once, each open their own paper.
                    val message = Message()
                    // Selects the LeaflevelDao rows whose pid column equals the tapped paper's
                    // pid, copied into an ArrayList so the handler can cast it back to that type.
                    message.obj = ArrayList(LiteOrmManager.getInstance(mContext).getQueryByWhere(
                        LeaflevelDao::class.java, "pid", arrayOf<Int?>(titleArray[position].pid)))
                    message.what = 2
                    handler.sendMessage(message)
                }
            }.start()
        }
    }

    private fun initClick(){
        // The four button listeners share one pattern: close every open popup, then toggle this
        // button's own popup and set its highlight to match.
        findViewById<TextView>(R.id.subjectsClick).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(v!=null){
                    // Runs before this button's own check, so it also dismisses this button's
                    // popup if that one is showing.
                    resetPopup()//关闭其他的pop
                    if(subjectsPopup!=null){
                        if(subjectsPopup!!.isShow()){
                            subjectsPopup!!.dismiss()
                            switchTvColor(findViewById(R.id.subjectsClick), false)
                        }else{
                            showSubjectsPopupShadow(v)
                            switchTvColor(findViewById(R.id.subjectsClick), true)
                        }
                    }else{
                        showSubjectsPopupShadow(v)
                        switchTvColor(findViewById(R.id.subjectsClick), true)
                    }
                }else{
                    // Reached only when the click callback receives no view.
                    ToastUtils.s(mContext,"暂无其他选项...")
                }
            }
        })
        findViewById<TextView>(R.id.typeClick).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(v!=null){
                    resetPopup()//关闭其他的pop
                    if(typePopup!=null){
                        if(typePopup!!.isShow()){
                            typePopup!!.dismiss()
                            switchTvColor(findViewById(R.id.typeClick), false)
                        }else{
                            showTypePopupShadow(v)
                            switchTvColor(findViewById(R.id.typeClick), true)
                        }
                    }else{
                        showTypePopupShadow(v)
                        switchTvColor(findViewById(R.id.typeClick), true)
                    }
                }else{
                    ToastUtils.s(mContext,"暂无其他选项...")
                }
            }
        })
        findViewById<TextView>(R.id.hotClick).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(v!=null){
                    resetPopup()//关闭其他的pop
                    if(hotPopup!=null){
                        if(hotPopup!!.isShow()){
                            hotPopup!!.dismiss()
                            switchTvColor(findViewById(R.id.hotClick), false)
                        }else{
                            showHotPopupShadow(v)
                            switchTvColor(findViewById(R.id.hotClick), true)
                        }
                    }else{
                        showHotPopupShadow(v)
                        switchTvColor(findViewById(R.id.hotClick), true)
                    }
                }else{
                    ToastUtils.s(mContext,"暂无其他选项...")
                }
            }
        })
        findViewById<TextView>(R.id.sortingClick).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(v!=null){
                    resetPopup()//关闭其他的pop
                    if(sortingPopup!=null){
                        if(sortingPopup!!.isShow()){
                            sortingPopup!!.dismiss()
                            switchTvColor(findViewById(R.id.sortingClick), false)
                        }else{
                            showSortingPopupShadow(v)
                            switchTvColor(findViewById(R.id.sortingClick), true)
                        }
                    }else{
                        showSortingPopupShadow(v)
                        switchTvColor(findViewById(R.id.sortingClick), true)
                    }
                }else{
                    ToastUtils.s(mContext,"暂无其他选项...")
                }
            }
        })
    }

    /**
     * Dismisses each popup that exists and is showing and turns its button back to the normal
     * colour; buttons with no popup, or a hidden one, are left unchanged.
     */
    private fun resetPopup(){
        if(subjectsPopup!=null){
            if(subjectsPopup!!.isShow()){
                subjectsPopup!!.dismiss()
                switchTvColor(findViewById(R.id.subjectsClick), false)
            }
        }
        if(typePopup!=null){
            if(typePopup!!.isShow()){
                typePopup!!.dismiss()
                switchTvColor(findViewById(R.id.typeClick), false)
            }
        }
        if(hotPopup!=null){
            if(hotPopup!!.isShow()){
                hotPopup!!.dismiss()
                switchTvColor(findViewById(R.id.hotClick), false)
            }
        }
        if(sortingPopup!=null){
            if(sortingPopup!!.isShow()){
                sortingPopup!!.dismiss()
                switchTvColor(findViewById(R.id.sortingClick), false)
            }
        }
    }

    /**
     * isOn true gives the orange text and icon, false the black text with a black or gray icon.
     */
    private fun switchTvColor(tv:TextView,isOn:Boolean){
        // Tells the buttons apart by comparing view references: only the sorting button uses the
        // sort icons, and every other button uses the down-arrow icons.
        if(tv==findViewById<TextView>(R.id.sortingClick)){
            if(isOn){
                val drawable = getDrawable(R.drawable.sort_icon_orange)
                tv.setTextColor(ContextCompat.getColor(mContext,R.color.color_orange_deep))
                tv.setCompoundDrawablesWithIntrinsicBounds(null,null, drawable, null)
            }else{
                val drawable = getDrawable(R.drawable.sort_icon_black)
                tv.setTextColor(ContextCompat.getColor(mContext,R.color.color_black_deep))
                tv.setCompoundDrawablesWithIntrinsicBounds(null,null, drawable, null)
            }
        }else{
            if(isOn){
                tv.setTextColor(ContextCompat.getColor(mContext,R.color.color_orange_deep))
                tv.setCompoundDrawablesWithIntrinsicBounds(null,null, getDrawable(R.drawable.arrow_down_orange_icon), null)
            }else{
                tv.setTextColor(ContextCompat.getColor(mContext,R.color.color_black_deep))
                tv.setCompoundDrawablesWithIntrinsicBounds(null,null, getDrawable(R.drawable.arrow_down_gray_icon), null)
            }
        }

    }


    /**
     * The four show methods differ only in the popup class they build, the field they store it in
     * and, for sorting, the icon restored on dismiss.
     */
    private fun showSubjectsPopupShadow(v: View) {
        // The popup is anchored to the clicked view, so it opens next to the button that was
        // tapped.
        subjectsPopup = XPopup.Builder(mContext)
            .atView(v)
            .setPopupCallback(object : XPopupCallback {
                // Resets the anchor button whichever way the popup closes, whether by a second
                // tap, by resetPopup or by a touch outside it.
                override fun onDismiss() {
                    (v as TextView).setTextColor(ContextCompat.getColor(mContext,R.color.color_black_deep))
                    v.setCompoundDrawablesWithIntrinsicBounds(null,null, getDrawable(R.drawable.arrow_down_gray_icon), null)
                    // Clearing the field is what lets the click handler tell that no popup is
                    // showing and build a new one next time.
                    subjectsPopup = null
                }

                override fun onShow() {

                }
            })
            .asCustom(SubjectsPopup(mContext)) as SubjectsPopup
        subjectsPopup!!.show()
    }

    private fun showTypePopupShadow(v: View) {
        typePopup = XPopup.Builder(mContext)
            .atView(v)
            .setPopupCallback(object : XPopupCallback {
                override fun onDismiss() {
                    (v as TextView).setTextColor(ContextCompat.getColor(mContext,R.color.color_black_deep))
                    v.setCompoundDrawablesWithIntrinsicBounds(null,null, getDrawable(R.drawable.arrow_down_gray_icon), null)
                    typePopup = null
                }

                override fun onShow() {

                }
            })
            .asCustom(TypePopup(mContext)) as TypePopup
        typePopup!!.show()
    }
    private fun showHotPopupShadow(v: View) {
        hotPopup = XPopup.Builder(mContext)
            .atView(v)
            .setPopupCallback(object : XPopupCallback {
                override fun onDismiss() {
                    (v as TextView).setTextColor(ContextCompat.getColor(mContext,R.color.color_black_deep))
                    v.setCompoundDrawablesWithIntrinsicBounds(null,null, getDrawable(R.drawable.arrow_down_gray_icon), null)
                    hotPopup = null
                }

                override fun onShow() {

                }
            })
            .asCustom(HotPopup(mContext)) as HotPopup
        hotPopup!!.show()
    }
    private fun showSortingPopupShadow(v: View) {
        sortingPopup = XPopup.Builder(mContext)
            .atView(v)
            .setPopupCallback(object : XPopupCallback {
                override fun onDismiss() {
                    (v as TextView).setTextColor(ContextCompat.getColor(mContext,R.color.color_black_deep))
                    v.setCompoundDrawablesWithIntrinsicBounds(null,null, getDrawable(R.drawable.sort_icon_black), null)
                    sortingPopup = null
                }

                override fun onShow() {

                }
            })
            .asCustom(SortingPopup(mContext)) as SortingPopup
        sortingPopup!!.show()
    }

    /**
     * Built with the no-argument Handler constructor while the activity is created on the main
     * thread, so it binds to the main looper and every handleMessage call runs there.
     */
    var handler: Handler = object : android.os.Handler() {
        override fun handleMessage(msg: Message) {
            // Message 1 comes from initData; the click threads send 2, and every value other than
            // 1 takes the detail branch.
            when (msg.what) {
                1-> {
                    // Refreshes only when rows arrived; with none, it shows a loading toast and
                    // the list stays empty.
                    if(titleArray.size >= 1){
                        titleAdapter.notifyDataSetChanged()
                    }else{
                        ToastUtil.showShort(mContext, "正在加载中..")
                    }
                }
                else-> {//跳转到试卷详情界面
                    // The detail screen receives the paper of the tap that sent this message.
                    @Suppress("UNCHECKED_CAST")
                    testArray = msg.obj as ArrayList<LeaflevelDao>
                    // The list is passed on even when no LeaflevelDao row matched the paper,
                    // together with the fixed string "NULL" as the third argument.
                    TestDetailActivity.startActivity(mContext,testArray,"NULL")
                }
            }
        }
    }



}
