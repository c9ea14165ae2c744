package com.weltazo.mengplus.common.utils

import android.content.Context
import android.os.Build
import android.provider.Settings

import org.json.JSONObject

object DeviceInfoUtils {
    private var androidId: String? = null

    fun init(context: Context) {
        androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    fun fillParams(json: JSONObject) {
        json.put("android_id", androidId)
        json.put("brand", Build.BRAND)
        json.put("model", Build.MODEL)
    }
}
