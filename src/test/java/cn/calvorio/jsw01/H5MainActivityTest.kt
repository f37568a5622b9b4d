/*
 * Robolectric tests launch H5MainActivity and check its start page, link handling, back-press exit
 * and update check on resume. The companion's URL handler factory answers every https request with
 * the shared reply string, so reply must be set before start or resume. start sets the activity
 * up, then answer drains the paused main looper so the reply posted from the worker thread is
 * delivered. web takes the WebView as lin_content's first child, and link fakes a
 * WebResourceRequest whose methods all return the parsed Uri.
 */
package cn.calvorio.jsw01

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.webkit.*
import com.king.app.updater.service.DownloadService
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.lang.reflect.Proxy
import java.net.*

@RunWith(RobolectricTestRunner::class)
class H5MainActivityTest {
    companion object {
        var reply = "{}"

        // Plays the update server: each https request gets the reply.
        @BeforeClass @JvmStatic
        fun serve() = URL.setURLStreamHandlerFactory {
            // Returning null for other protocols leaves them to the JVM's default handlers.
            if (it != "https") null else object : URLStreamHandler() {
                override fun openConnection(u: URL) = object : URLConnection(u) {
                    override fun connect() {}
                    override fun getInputStream() = reply.byteInputStream()
                }
            }
        }
    }

    private fun start() = Robolectric.buildActivity(H5MainActivity::class.java).setup().also { answer() }
    // poll waits up to 9000 ms for the worker thread's post to arrive, then idle runs everything
    // queued.
    private fun answer() = (shadowOf(Looper.getMainLooper()) as ShadowPausedLooper).run { poll(9000); idle() }
    private fun web(a: Activity) = a.findViewById<ViewGroup>(R.id.lin_content)!!.getChildAt(0) as WebView
    private fun link(url: String) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> Uri.parse(url) } as WebResourceRequest

    @Test
    fun launcherOpensSiteInLinContent() {
        val a = start().get()
        assertTrue(a.application is MyApp)
        assertEquals(a.javaClass.name, a.packageManager.getLaunchIntentForPackage(a.packageName)!!.component!!.className)
        assertEquals("https://m.example?usource=app", shadowOf(web(a)).lastLoadedUrl)
    }

    @Test
    fun otherAppsLinksGoToTheSystem() {
        val a = start().get()
        val client = shadowOf(web(a)).webViewClient
        // tel is not http(s), so the client claims the link and the activity is expected to hand
        // it to the system as ACTION_VIEW.
        assertTrue(client.shouldOverrideUrlLoading(web(a), link("tel:10086")))
        assertTrue(Intent(Intent.ACTION_VIEW, Uri.parse("tel:10086")).filterEquals(shadowOf(a).nextStartedActivity))
        assertFalse(client.shouldOverrideUrlLoading(web(a), link("https://m.example/b")))
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun backOnFirstPageExitsOnSecondPressWithin2s() {
        val a = start().get()
        a.onBackPressed()
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)
        // Pressed again at once, well inside the two-second window.
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }

    @Test
    fun eachResumeAsksAndOnlyANewerVersionDownloads() {
        reply = """{"code":1,"version":1,"apk":"https://m.example/a.apk"}"""
        val c = start()
        val app = shadowOf(c.get().application)
        // Version 1 must not count as newer, so no download starts.
        assertNull(app.nextStartedService)
        reply = reply.replace("\"version\":1", "\"version\":2")
        // Resuming must ask again; answer lets the version 2 reply arrive.
        c.pause().resume()
        answer()
        assertEquals(DownloadService::class.java.name, app.nextStartedService.component!!.className)
    }
}
