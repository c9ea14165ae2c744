package com.weltazo.mengplus.common

object WeltaZoConstans {
    var IS_OPEN_WEBVIEW_ONPAUSE = true
    var IS_OPEN_TITLE_STYLE_BOLD = false
    /** 接入方写入配置的 SharedPreferences 文件 */
    const val SP_NAME = "weltazo_mengplus"
    const val ACTION_CUSTOM_EVENT = "com.weltazo.mengplus.CUSTOM_EVENT"
    const val EXTRA_CUSTOM_EVENT_DATA = "data"
}
