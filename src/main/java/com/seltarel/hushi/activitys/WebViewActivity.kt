/*
 * Web page screen: the url extra from startActivity is loaded into the WebView, and the title bar
 * follows the title each loaded page reports.
 */
package com.seltarel.hushi.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.seltarel.hushi.R
import com.seltarel.hushi.net.Api
import kotlinx.android.synthetic.main.act_webview_layout.*

/** Shows the page at the url it is started with; links open in the same view, the title is the page's. */
class WebViewActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.act_webview_layout

    override fun getTitleView(): View = findViewById(R.id.titleLayout)

    override fun onApiCreate(): Api? = null

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        // Starting with an empty title still wires the back arrow; onReceivedTitle later calls
        // setBackTitle again with the page's title.
        setBackTitle("")
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            // The WebView calls this whenever a page's title becomes known, so the bar changes as
            // links are followed.
            override fun onReceivedTitle(view: WebView, title: String) {
                setBackTitle(title)
            }
        }
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    companion object {
        fun startActivity(context: Context, url: String) {
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("url", url))
        }
    }
}
