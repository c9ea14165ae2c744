/*
 * Stateless callback that just logs, under tag "pq", the page's reply to a still-downloading state
 * notice.
 */
package com.weltazo.mengplus.common.activity

import com.weltazo.mengplus.common.utils.LogUtils
import com.weltazo.mengplus.js.WeltaZoCallBackFunction

object DownloadingCallback : WeltaZoCallBackFunction {
    override fun onCallBack(data: String?) {
        LogUtils.log("pq", "DOWNLOADING data:" + data)
    }
}
