package com.weltazo.mengplus.common.utils

import android.util.Log

object FormatLog {
    fun print(msg: String?) {
        Log.d("FormatLog", msg.toString())
    }
}
