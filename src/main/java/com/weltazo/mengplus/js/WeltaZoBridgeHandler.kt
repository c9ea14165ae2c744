package com.weltazo.mengplus.js

interface WeltaZoBridgeHandler {
    fun handler(data: String?, function: WeltaZoCallBackFunction)
}
