package com.weltazo.mengplus.common.utils

import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.content.FileProvider

object ProviderUtils {
    fun getAuthority(context: Context): String =
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS)
                    .providers.first { it.name == FileProvider::class.java.name }.authority
}
