package com.weltazo.mengplus.common.utils

import android.content.Context

import com.weltazo.mengplus.common.WeltaZoConstans

object SPUtils {
    fun getInstance() = this

    fun getString(key: String, defaultValue: String = ""): String =
            AppUtils.context.getSharedPreferences(WeltaZoConstans.SP_NAME, Context.MODE_PRIVATE)
                    .getString(key, defaultValue) ?: defaultValue
}
