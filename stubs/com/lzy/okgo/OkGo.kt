// Stand-in for OkGo, which no registry serves: a GET on a worker thread with java.net.URL.
package com.lzy.okgo

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import java.net.URL

object OkGo {
    fun getInstance() = this
    fun init(app: Application) = this
    fun <T> get(url: String) = GetRequest<T>(url)
}

class GetRequest<T>(private val url: String) {
    fun execute(callback: StringCallback) = Thread {
        try {
            val body = URL(url).readText()
            Handler(Looper.getMainLooper()).post { callback.onSuccess(Response(body)) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }.start()
}
