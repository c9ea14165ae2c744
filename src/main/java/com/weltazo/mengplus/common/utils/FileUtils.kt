package com.weltazo.mengplus.common.utils

import android.content.Context
import android.os.Environment

import java.io.File
import java.io.IOException

object FileUtils {
    fun createImageFile(context: Context, name: String): File? {
        val dir = File(context.getExternalFilesDir(null) ?: return null, Environment.DIRECTORY_PICTURES)
        return try {
            dir.mkdirs()
            File(dir, "$name.jpg").takeIf { it.createNewFile() }
        } catch (e: IOException) {
            null
        }
    }
}
