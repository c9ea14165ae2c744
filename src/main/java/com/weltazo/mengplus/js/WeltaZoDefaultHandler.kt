package com.weltazo.mengplus.js

class WeltaZoDefaultHandler : WeltaZoBridgeHandler {
    override fun handler(data: String?, function: WeltaZoCallBackFunction) {
        function.onCallBack("DefaultHandler response data")
    }
}
