/*
 * Builds a picker that opens the system content chooser for the allowed image types and copies the
 * chosen image into the cache. While the copy exceeds the compress limit, it re-encodes it as JPEG
 * at falling quality, then reports the file or an error to the handler. The library instead opens
 * its own screen offering camera or gallery; this stub offers only ACTION_GET_CONTENT.
 */
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import java.io.File
import java.io.FileOutputStream

/**
 * Stand-in for the dhaval2404 ImagePicker library, which no registry serves. It keeps only the
 * members PayPoint calls: the picker asks the system for an image of the allowed types, copies
 * it into the app's cache, shrinks it to the compress limit, and hands the file to the caller.
 */
class ImagePicker {

    class Builder(private val activity: Activity) {
        private var maxSizeKb = 0
        private var mimeTypes: Array<String> = arrayOf("image/*")

        fun compress(maxSize: Int): Builder {
            maxSizeKb = maxSize
            return this
        }

        fun galleryMimeTypes(mimeTypes: Array<String>): Builder {
            this.mimeTypes = mimeTypes
            return this
        }

        fun start(completionHandler: (resultCode: Int, data: Intent?) -> Unit) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            var launcher: ActivityResultLauncher<Intent>? = null
            launcher = (activity as ComponentActivity).activityResultRegistry.register(
                "ImagePicker" + System.nanoTime(), ActivityResultContracts.StartActivityForResult()
            ) { result ->
                launcher?.unregister()
                val uri = result.data?.data
                if (result.resultCode != Activity.RESULT_OK || uri == null) {
                    completionHandler(Activity.RESULT_CANCELED, null)
                    return@register
                }
                try {
                    val file = copyToCache(uri)
                    completionHandler(Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)).putExtra(EXTRA_FILE_PATH, file.absolutePath))
                } catch (e: Exception) {
                    completionHandler(RESULT_ERROR, Intent().putExtra(EXTRA_ERROR, e.message ?: "Failed to read the image"))
                }
            }
            launcher.launch(intent)
        }

        private fun copyToCache(uri: Uri): File {
            val type = activity.contentResolver.getType(uri)
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type)
                ?: MimeTypeMap.getFileExtensionFromUrl(uri.toString()).ifEmpty { "jpg" }
            val dir = File(activity.cacheDir, "image_picker").apply { mkdirs() }
            val file = File(dir, "IMG_" + System.currentTimeMillis() + "." + extension)
            activity.contentResolver.openInputStream(uri)!!.use { input ->
                FileOutputStream(file).use { input.copyTo(it) }
            }
            return if (maxSizeKb > 0 && file.length() > maxSizeKb * 1024L) shrink(file) else file
        }

        /** Re-encodes the image as JPEG, lowering the quality until it fits the limit. */
        private fun shrink(file: File): File {
            val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return file
            val jpeg = File(file.parentFile, file.nameWithoutExtension + "_small.jpg")
            var quality = 90
            do {
                FileOutputStream(jpeg).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
                quality -= 10
            } while (jpeg.length() > maxSizeKb * 1024L && quality > 10)
            file.delete()
            return jpeg
        }
    }

    companion object {
        const val RESULT_ERROR = 64
        private const val EXTRA_FILE_PATH = "extra.file_path"
        private const val EXTRA_ERROR = "extra.error"

        fun with(activity: Activity): Builder = Builder(activity)

        fun getFilePath(data: Intent?): String? = data?.getStringExtra(EXTRA_FILE_PATH)

        fun getFile(data: Intent?): File? = getFilePath(data)?.let { File(it) }

        fun getError(data: Intent?): String = data?.getStringExtra(EXTRA_ERROR) ?: "Unknown error"
    }
}
