/*
 * Loads one fixed web page inside an AgentWeb container built in lin_content and keeps the
 * container in step with the activity. A custom client hands links that are not http or https to
 * other apps. The back key first steps through web history, then exits only on a second press
 * within two seconds. The update check comes from UpdateActivity.
 */
package cn.calvorio.jsw01

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.Toast

import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebViewClient

class H5MainActivity : UpdateActivity() {
    /**
     * Null until onCreate builds it; the lifecycle methods below use !! and so rely on onCreate
     * having run.
     */
    private var mAgentWeb: AgentWeb? = null
    private val h5Url = "https://m.example?usource=app"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_h5_main)

        mAgentWeb = AgentWeb.with(this)
            .setAgentWebParent(
                findViewById<ViewGroup>(R.id.lin_content),
                LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            )
            .useDefaultIndicator(-1, 1)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .setWebViewClient(object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // Any other scheme, such as a tel: link, is sent to the system as ACTION_VIEW;
                    // if no app can open it, the exception is only logged.
                    if (!request?.url.toString().startsWith("http:") && !request?.url.toString().startsWith(
                            "https:"
                        )
                    ) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, request?.url)
                            startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // Returning false lets the WebView load http and https URLs itself.
                        return false
                    }
                    // Only non-web URLs reach here, after the intent attempt.
                    return super.shouldOverrideUrlLoading(view, request)
                }
            })
            .createAgentWeb()
            .ready()
            .go(h5Url)

    }

    /**
     * Starts at 0, so the first back press with no web history always shows the toast instead of
     * exiting.
     */
    private var firstPressedTime: Long = 0// 首次点击时间

    override fun onBackPressed() {
        // back() returns false when there is no page to go back to, and only then does the exit
        // logic run.
        if (!mAgentWeb!!.back()) {
            val secondPressedTime = System.currentTimeMillis()
            // Example: a press at 1000 ms stores the time; a press at 2500 ms is 1500 ms later,
            // under 2000, so the activity finishes.
            if (secondPressedTime - firstPressedTime < 2000) {
                finish()
            } else {
                Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show()
                firstPressedTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * The web view is paused and resumed together with the activity, and super.onResume also
     * starts the update check.
     */
    override fun onPause() {
        mAgentWeb!!.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb!!.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onDestroy() {
        // Releases the web view before the activity is destroyed.
        mAgentWeb!!.webLifeCycle.onDestroy()
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        }
    }

}
