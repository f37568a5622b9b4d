// Stand-in for OkGo, which no registry serves.
package com.lzy.okgo.callback

import com.lzy.okgo.model.Response

abstract class StringCallback {
    abstract fun onSuccess(response: Response<String>)
}
