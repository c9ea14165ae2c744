package com.weltazo.mengplus.js

fun interface WeltaZoCallBackFunction {
    fun onCallBack(data: String?)
}
