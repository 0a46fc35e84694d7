package com.selritra.color.util

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * The app's FileProvider, authority "<package>.fileProvider", which shares its files with other
 * apps (camera, system crop).
 */
class AppFileProvider : FileProvider() {

    companion object {
        @JvmStatic
        fun getUriForFile(context: Context, file: File): Uri =
            getUriForFile(context, context.packageName + ".fileProvider", file)
    }
}
