/*
 * Builds a home screen with a four-image banner, a vertical list of course entries and shortcut
 * buttons. viewCreated wires the click handlers, then builds the banner and list adapter, then
 * starts loading data. That order matters because every network callback in intData calls
 * homeDataAdapter.notifyDataSetChanged, which needs the adapter to exist. homeArray is shared by
 * the adapter and the item click handler, and everyArray is filled by a background database query
 * and read by the everyday button. The title, teacher and test buttons open their screens only
 * when the storage permissions are granted, and request them otherwise.
 */
package com.seltarel.hushi.fragments

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.seltarel.hushi.R
import com.seltarel.hushi.activitys.TeacherActivity
import com.seltarel.hushi.activitys.TestActivity
import com.seltarel.hushi.activitys.TestDetailActivity
import com.seltarel.hushi.activitys.TitleActivity
import com.seltarel.hushi.activitys.VideoDetailActivity
import com.seltarel.hushi.beans.HomeBean
import com.seltarel.hushi.beans.PlayDetailBean
import com.seltarel.hushi.beans.XbannerDataBean
import com.seltarel.hushi.net.Api
import com.seltarel.hushi.utils.JudgeUtils
import com.seltarel.hushi.utils.PermissionUtils
import com.seltarel.hushi.utils.RecyUtils
import com.seltarel.hushi.utils.baserecycler.RecyclerAdapter
import com.seltarel.hushi.utils.baserecycler.RecyclerViewHolder
import com.seltarel.hushi.utils.dao.LeaflevelDao
import com.seltarel.hushi.utils.dao.LiteOrmManager
import com.seltarel.hushi.utils.dialog.PopUpDialog
import com.seltarel.lib_base.funinterfaces.IBaseRequestImp
import com.seltarel.lib_base.utils.ToastUtil
import com.stx.xhb.xbanner.XBanner
import kotlin.random.Random

class HomeFragment : BaseFragment() {
  companion object {
    /**
     * Both storage permissions must be granted before the title, teacher or test screens open; the
     * array is spread into the PermissionUtils calls.
     */
    private val mPermission = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE)
  }

  /**
   * Assigned in initView, so any use before viewCreated has run would throw.
   */
  lateinit var homeDataAdapter: RecyclerAdapter<HomeBean>

  /**
   * Backing list of the adapter; rows are appended by the playDetail callbacks and indexed by
   * position on item click.
   */
  private var homeArray = arrayListOf<HomeBean>()
  /** 轮播图图源 **/
  private val imgArr =
    intArrayOf(R.drawable.home_banner1, R.drawable.home_banner2, R.drawable.home_banner3,
        R.drawable.home_banner4)

  /**
   * Filled once per initView call with one bean per drawable in imgArr.
   */
  private val xbannerDataBeans = arrayListOf<XbannerDataBean>()

  /**
   * Rows for one random pid, handed whole to the detail screen by the everyday button.
   */
  private var everyArray = arrayListOf<LeaflevelDao>()

  override fun onApiCreate(): Api = Api(mContext)

  override fun getTitleView(): View? = null

  override fun getLayoutId() = R.layout.frg_home_layout

  override fun viewCreated(view: View, savedInstanceState: Bundle?) {
    initClick()
    initView()
    intData()
  }

  /**
   * Starts one database query and five independent playDetail requests; nothing waits for any of
   * them.
   */
  private fun intData() {
    // nextInt's upper bound is exclusive, so playId falls in 1..61.
    val playId = Random.nextInt(1, 62)
    // The query runs on a background thread, so everyArray may still be empty when the user first
    // taps the everyday entry. Its rows replace the list's on the main thread, so it holds one set.
    Thread {
      val rows = LiteOrmManager.getInstance(mContext)
          .getQueryByWhere(LeaflevelDao::class.java, "pid", arrayOf(playId))
      activity?.runOnUiThread {
        everyArray.clear()
        everyArray.addAll(rows)
      }
    }.start()
    // Responses can arrive in any order, so list order follows arrival order rather than call
    // order; only successes add a row.
    api.playDetail("430", object : IBaseRequestImp<PlayDetailBean> {
      override fun onRequestSuccess(t: PlayDetailBean) {
        // content holds the same id that was requested, and the item click passes it on to
        // VideoDetailActivity.
        homeArray.add(HomeBean(R.drawable.home_pic1, t.name, "430"))
        homeDataAdapter.notifyDataSetChanged()
      }
    })
    api.playDetail("431", object : IBaseRequestImp<PlayDetailBean> {
      override fun onRequestSuccess(t: PlayDetailBean) {
        homeArray.add(HomeBean(R.drawable.home_pic2, t.name, "431"))
        homeDataAdapter.notifyDataSetChanged()
      }
    })
    api.playDetail("432", object : IBaseRequestImp<PlayDetailBean> {
      override fun onRequestSuccess(t: PlayDetailBean) {
        homeArray.add(HomeBean(R.drawable.home_pic3, t.name, "432"))
        homeDataAdapter.notifyDataSetChanged()
      }
    })
    api.playDetail("434", object : IBaseRequestImp<PlayDetailBean> {
      override fun onRequestSuccess(t: PlayDetailBean) {
        homeArray.add(HomeBean(R.drawable.home_pic4, t.name, "434"))
        homeDataAdapter.notifyDataSetChanged()
      }
    })
    api.playDetail("435", object : IBaseRequestImp<PlayDetailBean> {
      override fun onRequestSuccess(t: PlayDetailBean) {
        homeArray.add(HomeBean(R.drawable.home_pic5, t.name, "435"))
        homeDataAdapter.notifyDataSetChanged()
      }
    })
  }

  private fun initView() {
    PermissionUtils.init(mContext)
    for (item in imgArr) {
      val bean = XbannerDataBean()
      bean.img = item
      xbannerDataBeans.add(bean)
    }
    view!!.findViewById<XBanner>(R.id.xbanner)?.setBannerData(R.layout.home_img_layout,
        xbannerDataBeans)
    // Each banner page binds by taking the drawable id from its bean and setting it as the
    // background of the page's img view.
    view!!.findViewById<XBanner>(R.id.xbanner)?.loadImage { _, model, view, _ ->
      val mImg: ImageView = view.findViewById(R.id.img)
      mImg.setBackgroundResource((model as XbannerDataBean).img)
    }

    homeDataAdapter = object : RecyclerAdapter<HomeBean>(homeArray) {
      override fun bindData(holder: RecyclerViewHolder, item: HomeBean, position: Int) {
        Glide.with(mContext).load(item.img)
            .into(holder.itemView.findViewById<ImageView>(R.id.adapterImg))
        holder.setText(R.id.adapterTitle, item.title)
        // The count shown is random, from 100 to 999, and changes each time a row is bound again.
        holder.setText(R.id.adapterNumber, Random.nextInt(100, 1000).toString())
      }

      override fun getLayoutIdType(viewType: Int): Int = R.layout.adapter_home
    }
    RecyUtils.setRyLayoutManagerVer(view!!.findViewById(R.id.recyclerView), mContext)
    view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = homeDataAdapter
    // position indexes homeArray directly, which works because the adapter was built on that same
    // list.
    homeDataAdapter.setOnItemClickListener(object : RecyclerAdapter.OnItemClickListener {
      override fun onItemClick(view: View?, position: Int) {
        VideoDetailActivity.startActivity(mContext, homeArray[position].content)
      }
    })
  }

  private fun initClick() {
    view!!.findViewById<TextView>(R.id.everydayClick).setOnClickListener {
      // A non-empty list means the startup query has finished, so its rows can be passed along.
      if (everyArray.size >= 1) {
        TestDetailActivity.startActivity(mContext, everyArray, "NULL")
      } else {
        // When the list is still empty, a fresh query with a new random pid is started and the
        // user is told data is loading, so a second tap is needed.
        val playId = Random.nextInt(1, 62)
        Thread {
          val rows = LiteOrmManager.getInstance(mContext)
              .getQueryByWhere(LeaflevelDao::class.java, "pid", arrayOf(playId))
          activity?.runOnUiThread {
            everyArray.clear()
            everyArray.addAll(rows)
          }
        }.start()
        ToastUtil.showShort(mContext, "数据正在加载中..")
      }
    }
    view!!.findViewById<TextView>(R.id.titleClick).setOnClickListener {
      if (PermissionUtils.isGranted(*mPermission)) {
        // Even with permissions granted, the screen opens only when JudgeUtils.BackgroundUtils
        // returns true; otherwise the tap does nothing.
        if (JudgeUtils.BackgroundUtils(mContext)) TitleActivity.startActivity(mContext)
      } else {
        getPermission()
      }
    }
    view!!.findViewById<TextView>(R.id.teacherClick).setOnClickListener {
      if (PermissionUtils.isGranted(*mPermission)) {
        if (JudgeUtils.BackgroundUtils(mContext)) TeacherActivity.startActivity(mContext)

      } else {
        getPermission()
      }
    }
    view!!.findViewById<TextView>(R.id.testClick).setOnClickListener {
      if (PermissionUtils.isGranted(*mPermission)) {
        if (JudgeUtils.BackgroundUtils(mContext)) TestActivity.startActivity(mContext)

      } else {
        getPermission()
      }
    }
    view!!.findViewById<ImageView>(R.id.downloadClick).setOnClickListener {
      val dialog = PopUpDialog.btmWrapLog(mContext, R.layout.popup_share, Gravity.CENTER)
      dialog.show()
      // The copy button copies a fixed text to the clipboard, opens a fixed link with ACTION_VIEW,
      // then closes the dialog.
      dialog.findViewById<TextView>(R.id.copyClick).setOnClickListener {
        val cmb = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val mClipData = ClipData.newPlainText("Label", "w63v")
        cmb.setPrimaryClip(mClipData)
        val uri = Uri.parse("https://pan.baidu.com/s/1neIyG9KQh5S0IIKDp4ILpA")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
        dialog.dismiss()
      }
    }
  }

  /**
   * Requests the storage permissions only when they are not already granted; granting does nothing
   * more, so the user must tap the button again, while denial shows a toast.
   */
  fun getPermission() {
    if (!PermissionUtils.isGranted(*mPermission)) {
      PermissionUtils.permission(*mPermission).callback(object : PermissionUtils.SimpleCallback {
        override fun onGranted() {
        }

        override fun onDenied() {
          Toast.makeText(mContext, "请允许权限", Toast.LENGTH_SHORT).show()
        }
      }).request()
    }
  }
}
