package com.weltazo.mengplus.common.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

object AppUtils {
    lateinit var context: Context

    fun isAppInstalled(packageName: String?): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName ?: return false, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun wakeApp(packageName: String?) {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName ?: return) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
