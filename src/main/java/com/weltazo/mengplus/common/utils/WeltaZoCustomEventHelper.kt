package com.weltazo.mengplus.common.utils

import android.app.Activity
import android.content.Intent

import com.weltazo.mengplus.common.WeltaZoConstans

object WeltaZoCustomEventHelper {
    fun handleEvent(activity: Activity, data: String?) {
        activity.sendBroadcast(Intent(WeltaZoConstans.ACTION_CUSTOM_EVENT)
                .setPackage(activity.packageName)
                .putExtra(WeltaZoConstans.EXTRA_CUSTOM_EVENT_DATA, data))
    }
}
