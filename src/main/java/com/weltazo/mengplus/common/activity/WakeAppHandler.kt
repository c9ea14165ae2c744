/*
 * Handles the page's wakeApp call by acknowledging first and then asking AppUtils to launch the
 * app given in data. The reply never reflects whether the launch worked, because a failure is only
 * printed.
 */
package com.weltazo.mengplus.common.activity

import com.weltazo.mengplus.common.utils.AppUtils
import com.weltazo.mengplus.js.WeltaZoBridgeHandler
import com.weltazo.mengplus.js.WeltaZoCallBackFunction

object WakeAppHandler: WeltaZoBridgeHandler {
    override fun handler(data: String?, function: WeltaZoCallBackFunction) {
        function.onCallBack("receive wakeApp message success")
        try {
            AppUtils.wakeApp(data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
