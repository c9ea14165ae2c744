/*
 * Answers a page bridge call asking whether an app is installed. It passes the call's data
 * straight to AppUtils.isAppInstalled and replies with a one-character string code.
 */
package com.weltazo.mengplus.common.activity

import com.weltazo.mengplus.common.utils.AppUtils
import com.weltazo.mengplus.js.WeltaZoBridgeHandler
import com.weltazo.mengplus.js.WeltaZoCallBackFunction

object IsInstallAppHandler : WeltaZoBridgeHandler {
    override fun handler(data: String?, function: WeltaZoCallBackFunction) {
        val res = AppUtils.isAppInstalled(data)
        // 已安装返回 "0"，否则返回 "1"
        function.onCallBack(if (res) "0" else "1")
    }
}
