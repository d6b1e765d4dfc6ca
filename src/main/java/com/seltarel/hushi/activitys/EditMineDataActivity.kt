/*
 * Profile editor screen: on open it asks the server for the profile and fills the two fields when
 * the answer arrives, and tapping save posts both fields' current text and closes on success.
 */
package com.seltarel.hushi.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.seltarel.hushi.R
import com.seltarel.hushi.net.Api
import com.seltarel.lib_base.utils.ToastUtil
import kotlinx.android.synthetic.main.act_edit_mine_data_layout.*

/** Edit nickname and introduction; the fields start from the server's profile and are saved to it. */
class EditMineDataActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.act_edit_mine_data_layout

    override fun getTitleView(): View = findViewById(R.id.titleLayout)

    override fun onApiCreate(): Api = Api(mContext)

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        setBackTitle("编辑资料")
        // The fields are filled only after a code-200 answer, so text typed before then is
        // overwritten, and with no such answer they keep whatever they hold.
        api.mineData { t ->
            editNameEt.setText(t.user_info.nickname)
            editInfoEt.setText(t.user_info.introduction)
        }
        editSaveBtn.setOnClickListener {
            api.editMineData(editNameEt.text.toString(), editInfoEt.text.toString()) {
                ToastUtil.showShort(mContext, "保存成功")
                finish()
            }
        }
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, EditMineDataActivity::class.java))
        }
    }
}
