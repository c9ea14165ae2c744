/*
 * Stateless callback that just logs, under tag "pq", the page's reply to each download progress
 * update.
 */
package com.weltazo.mengplus.common.activity

import com.weltazo.mengplus.common.utils.LogUtils
import com.weltazo.mengplus.js.WeltaZoCallBackFunction

object DownloadProgressCallback : WeltaZoCallBackFunction {
    override fun onCallBack(data: String?) {
        LogUtils.log("pq", "progress data:" + data)
    }
}
