/*
 * Sets up the OkGo HTTP client once, when the application starts.
 */
package cn.calvorio.jsw01

import android.app.Application

import com.lzy.okgo.OkGo

class MyApp: Application() {
    override fun onCreate() {
        super.onCreate()
        OkGo.getInstance().init(this)
    }
}
