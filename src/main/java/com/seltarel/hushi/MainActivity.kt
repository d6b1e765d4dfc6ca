/*
 * Runs the app's main screen: three tab fragments share one container and are switched by radio
 * buttons, a bundled database is copied out on first run, and the back key must be pressed twice
 * to exit. Each fragment is created the first time its tab is chosen and kept in its nullable
 * field, so later switches only hide and show it and its state survives. setFragment checks for a
 * stored token before opening the third tab. If the "command" flag is "1" at start, getVipData
 * runs and caches the VIP result in shared preferences.
 */
package com.seltarel.hushi

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.RadioButton
import android.widget.Toast
import butterknife.BindView
import butterknife.OnClick
import com.apkfuns.logutils.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.seltarel.hushi.activitys.BaseActivity
import com.seltarel.hushi.activitys.login.LoginActivity
import com.seltarel.hushi.fragments.HomeFragment
import com.seltarel.hushi.fragments.MineFragment
import com.seltarel.hushi.fragments.VideoFragment
import com.seltarel.hushi.net.Api
import com.seltarel.hushi.utils.ActivityManager
import com.seltarel.hushi.utils.MathUtils
import com.seltarel.hushi.utils.PermissionUtils
import com.seltarel.lib_base.funinterfaces.IBaseRequestImp
import com.seltarel.lib_base.net.BaseBack
import com.seltarel.lib_base.utils.SPUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class MainActivity : BaseActivity() {
    override fun getLayoutId()=R.layout.act_main_layout
    override fun getTitleView(): View? = null

    private var mHomeFragment: HomeFragment? = null
    private var mVideoFragment: VideoFragment?=null
    private var mMineFragment: MineFragment?=null

    private var dialog: Dialog? = null

    @BindView(R.id.home_rb)
    lateinit var homeRb: RadioButton

    private val content = "请您先阅读并知悉《用户协议》与《隐私政策》，我们会严格按照协议为您提供服务，保护您的信息安全。点击“同意”即表示您已阅读并同意所有条款," +
            "可以继续使用我们的产品与服务，感谢您的理解与支持"

    /**
     * Set by the first back press and cleared 3000 ms later; a second press while it is true
     * finishes the activity.
     */
    private var hasPressedBack = false

    companion object {
        private val mPermission = arrayOf<String?>(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        )

        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }

    override fun onApiCreate(): Api = Api(mContext)

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()

                    PermissionUtils.init(mContext)

        ActivityManager.addActivity(this)

        // The home fragment is added and shown as soon as the screen is created, before any tab is
        // clicked.
        setFragment(0)

        // The VIP state is refreshed only when the stored command flag is exactly "1"; any other
        // value, or none, skips it.
        if ("1"==SPUtil.getString(mContext,"command","command_key")){
            getVipData()
        }

        initFile("cjhs.db")
    }

    // The app's own files folder, which it may write (LiteOrmManager reads the copy there).
    private val path by lazy { filesDir.absolutePath }
    // Copies the bundled database from assets on first run
    private fun initFile(dbName:String) {
            LogUtils.e("path============"+path + "/" + dbName)
            val dbFile = File(path + "/" + dbName)
            // A copy that failed partway is deleted, so the next start copies again.
            if (!dbFile.exists()) {
                val file = File(path)
                if (!file.exists()) {
                    file.mkdir()
                }
                // i holds the byte count of the latest read, and only that many bytes are written;
                // a 2500-byte asset goes out as 1024, 1024 and 452 bytes, and the loop stops when
                // read returns -1.
                var i = -1
                val buffer = ByteArray(1024)
                var stream: InputStream? = null
                var out: FileOutputStream? = null
                try {
                    stream = assets.open(dbName)
                    out = FileOutputStream(path + "/" + dbName)
                    while (stream.read(buffer).also {  p ->
                            i=p
                        } > 0) {
                        out.write(buffer, 0, i)
                    }
                    out.flush()
                    out.close()
                    stream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                    out?.close()
                    stream?.close()
                    dbFile.delete()
                }
            }
    }
    /**
     * The share button maps to index 2 like the mine button, so it opens the same tab and goes
     * through the same login check.
     */
    @OnClick(R.id.home_rb,R.id.video_rb,R.id.mine_rb,R.id.share_rb)
    fun onViewClicked(view: View) {
        when (view.id) {
            R.id.home_rb -> setFragment(0)
            R.id.video_rb -> setFragment(1)
             R.id.mine_rb -> setFragment(2)
            R.id.share_rb -> setFragment(2)
        }
    }

    fun getVipData(){
        // A cached "1" means the user is already known as VIP, so no request is made; any other
        // value asks the server again.
        if ("1"==SPUtil.getString(mContext,"pay_status","pay_status_key")){//是vip
                return
        }
        val blueId = MathUtils.getBlueId(mContext)
        val api = Api(mContext)
            api.setRedirect(false)
            // Only onRequestSuccess writes the status: empty data stores "0" and anything else
            // stores "1".
            api.getAllVip(blueId, object : IBaseRequestImp<BaseBack> {
                override fun onRequestSuccess(t: BaseBack) {
                    if (TextUtils.isEmpty(t.data)) {//为空
                        SPUtil.save(mContext, "pay_status", "pay_status_key", "0")
                    }else {
                        SPUtil.save(mContext, "pay_status", "pay_status_key", "1")
                    }
                }
            })
    }

    private fun setFragment(indexId: Int) {

        // Every existing fragment is hidden first, so only the one added or shown below stays
        // visible after the commit.
        val transaction = supportFragmentManager.beginTransaction()

        if (mHomeFragment != null) {
            transaction.hide(mHomeFragment!!)
        }
        if (mVideoFragment != null) {
            transaction.hide(mVideoFragment!!)
        }
        if (mMineFragment != null) {
            transaction.hide(mMineFragment!!)
        }

        // Tab 2 needs a stored app token. With none, the login screen opens, the home button is
        // checked again so the bar matches, and home is shown instead. For example, tapping mine
        // before logging in leaves the user on home with login on top.
        if (2 == indexId && TextUtils.isEmpty(SPUtil.getString(mContext, "apptoken", "apptoken_key"))) {
            LoginActivity.startActivity(mContext)
            homeRb.isChecked = true
            if (mHomeFragment == null) {
                mHomeFragment = HomeFragment()
                transaction.add(R.id.main_frg, mHomeFragment!!)
            } else {
                transaction.show(mHomeFragment!!)
            }
            transaction.commit()
            return
        }

        // An index other than 0 to 2 adds and shows nothing, which leaves every fragment hidden.
        when (indexId) {
            0 ->
                if (mHomeFragment == null) {
                    mHomeFragment = HomeFragment()
                    transaction.add(R.id.main_frg, mHomeFragment!!)
                } else {
                    transaction.show(mHomeFragment!!)
                }
            1 ->
                if (mVideoFragment == null) {
                    mVideoFragment = VideoFragment()
                    transaction.add(R.id.main_frg, mVideoFragment!!)
                } else {
                    transaction.show(mVideoFragment!!)
                }
            2 ->
                if (mMineFragment == null) {
                    mMineFragment = MineFragment()
                    transaction.add(R.id.main_frg, mMineFragment!!)
                } else {
                    transaction.show(mMineFragment!!)
                }
        }

        transaction.commit()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 0 s shows the toast and a second press at 2 s finishes the
            // activity; a second press at 4 s comes after the reset, so it shows the toast again.
            if (hasPressedBack) {
                finish()
            } else {
                hasPressedBack = true
                Toast.makeText(
                        this, "再按一次退出", Toast.LENGTH_LONG
                ).show()
                //利用handler延迟发送更改状态信息
                Handler().postDelayed(
                        { hasPressedBack = false }, 3000
                )
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun getPermission(){
        // Both storage permissions are requested only when isGranted reports they are missing; a
        // denial shows a short toast, and a grant does nothing more.
        if (!PermissionUtils.isGranted(*mPermission)){
            val utils= PermissionUtils.permission(*mPermission)
            utils.callback(object :PermissionUtils.SimpleCallback{
                override fun onGranted() {

                }

                override fun onDenied() {
                    Toast.makeText(mContext,"请允许权限",Toast.LENGTH_SHORT).show()
                }

            })
            utils.request()
        }
    }


}
