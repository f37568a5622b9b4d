// Stand-in for OkGo, which no registry serves.
package com.lzy.okgo.model

class Response<T>(private val body: T) {
    fun body() = body
}
