/*
 * Checks the server for a newer build each time a subclass resumes. update fetches JSON from
 * UPDATE_URL, and when code is 1 and version is above the installed version code, it starts
 * AppUpdater with the apk URL.
 */
package cn.calvorio.jsw01

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.king.app.updater.AppUpdater
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

open class UpdateActivity: AppCompatActivity(){
    /**
     * 获取App版本号
     */
    fun getVersionCode(): Int {
        // Stays 0 if the package is not found, so any positive server version then starts an
        // update.
        var versionCode = 0
        try {
            versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionCode
    }

    lateinit var context: Context
    val UPDATE_URL = "https://m.example/app/update/"
    /**
     * 检查更新
     */
    private fun update() {
        LogUtils.d("版本号：${getVersionCode()}")
        OkGo.get<String>(UPDATE_URL).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                val json_update = JSON.parseObject(response.body())
                // Example: installed 3 and server 4 starts the download; server 3 or lower does
                // nothing.
                if (json_update.getIntValue("code") == 1) {
                    //版本号 判断
                    if (json_update.getIntValue("version") > getVersionCode()) {
                        //开始更新
                        val apkUrl = json_update.getString("apk")
                        AppUpdater(context, apkUrl).start()
                    }
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before onResume, so the response callback has a context.
        context = this
    }

    override fun onResume() {
        super.onResume()
        update()
    }
}
