// Stand-in for AgentWeb, which no registry serves: the calls this app makes, on a plain WebView.
package com.just.agentweb

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView

class AgentWeb(activity: Activity) {
    enum class SecurityType { STRICT_CHECK }

    private val webView = WebView(activity)
    val webLifeCycle get() = this

    fun setAgentWebParent(parent: ViewGroup?, params: ViewGroup.LayoutParams) = apply { parent?.addView(webView, params) }
    fun useDefaultIndicator(color: Int, height: Int) = this
    fun setSecurityType(type: SecurityType) = this
    fun setMainFrameErrorView(layout: Int, clickId: Int) = this
    fun setOpenOtherPageWays(ways: DefaultWebClient.OpenOtherPageWays) = this
    fun interceptUnkownUrl() = this
    fun setWebViewClient(client: WebViewClient) = apply { webView.webViewClient = client }
    fun createAgentWeb() = this
    fun ready() = this
    fun go(url: String) = apply { webView.loadUrl(url) }
    fun back() = webView.canGoBack().also { if (it) webView.goBack() }
    fun onPause() = webView.onPause()
    fun onResume() = webView.onResume()
    fun onDestroy() = webView.destroy()

    companion object {
        fun with(activity: Activity) = AgentWeb(activity)
    }
}

class DefaultWebClient {
    enum class OpenOtherPageWays { ASK }
}

// As with interceptUnkownUrl set: a link that is not http(s) is kept from the page.
open class WebViewClient : android.webkit.WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?) =
        request?.url?.scheme?.startsWith("http") != true
}
