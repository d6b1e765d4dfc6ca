/*
 * Shows a cover page titled from the "TITLE" extra. Tapping start queries the LeaflevelDao rows
 * whose pid equals the "TYPE" extra on a new thread. The handler then fills testArray on the main
 * thread and, if it holds any rows, opens TestDetailActivity with the type "TEST".
 */
package com.seltarel.hushi.activitys

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.seltarel.hushi.R
import com.seltarel.hushi.net.Api
import com.seltarel.hushi.utils.dao.LeaflevelDao
import com.seltarel.hushi.utils.dao.LiteOrmManager
import com.seltarel.lib_base.utils.ToastUtil
import kotlinx.android.synthetic.main.act_cover_layout.*

class CoverActivity : BaseActivity() {
    // Queried on a worker thread, then cleared, refilled and read on the main thread; each tap on
    // start clears and refills it.
    var testArray=ArrayList<LeaflevelDao>()

    override fun getTitleView(): View? {
        return null
    }
    override fun getLayoutId(): Int {
        return R.layout.act_cover_layout
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initClick()
        initView()
    }

    private fun initView() {
        ImmersionBar.with(this)
            .init()
        val title=intent.getStringExtra("TITLE")
        titleTv.text=title
    }

    private fun initClick() {
        backClick.setOnClickListener {
            finish()
        }
        startClick.setOnClickListener {
            val type=intent.getStringExtra("TYPE")
            val thread= Thread(Runnable {
                // The database query runs off the main thread; the result is handed back through
                // handler, before the message that reads it.
                val rows = LiteOrmManager.getInstance(mContext).getQueryByWhere(LeaflevelDao::class.java,"pid", arrayOf(type))
                handler.post {
                    testArray.clear()
                    testArray.addAll(rows)
                }
                val msg= Message()
                msg.obj="TEST"
                msg.what=1
                handler.sendMessage(msg)
            })
            thread.start()
        }

    }

    override fun onApiCreate(): Api? {
        return null
    }

//    处理界面
    var handler=object :Handler(){
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            if (msg.what==1){
                // An empty query result shows the loading toast; another tap runs the query again.
                if (testArray.size>=1) {
                    TestDetailActivity.startActivity(mContext,testArray,msg.obj.toString())
                }else{
                    ToastUtil.showShort(mContext,"正在加载中..")
                }
            }
        }
    }

    companion object{
        fun startActivity(context: Context, title:String,type:String){
            val intent=Intent(context,CoverActivity::class.java)
            intent.putExtra("TYPE",type)
            intent.putExtra("TITLE",title)
            context.startActivity(intent)
        }
    }

}
