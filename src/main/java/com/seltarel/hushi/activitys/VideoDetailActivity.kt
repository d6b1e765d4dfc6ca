/*
 * Course player: reads the id extra set by startActivity, asks the server for that course and,
 * once the answer arrives, shows its name and starts its video.
 */
package com.seltarel.hushi.activitys

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.seltarel.hushi.R
import com.seltarel.hushi.net.Api
import kotlinx.android.synthetic.main.act_video_detail_layout.*

/** The course that playDetail(id) describes: its name, and its video played from the given address. */
class VideoDetailActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.act_video_detail_layout

    override fun getTitleView(): View = findViewById(R.id.titleLayout)

    override fun onApiCreate(): Api = Api(mContext)

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        setBackTitle("课程详情")
        // Without an id extra an empty id is sent, and nothing plays unless the server answers
        // code 200.
        api.playDetail(intent.getStringExtra("id") ?: "") { t ->
            videoNameTv.text = t.name
            // start is called straight after setVideoURI; VideoView begins playing once the stream
            // is prepared.
            videoView.setVideoURI(Uri.parse(t.video_url))
            videoView.start()
        }
    }

    companion object {
        fun startActivity(context: Context, id: String) {
            context.startActivity(Intent(context, VideoDetailActivity::class.java).putExtra("id", id))
        }
    }
}
