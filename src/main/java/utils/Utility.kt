package utils

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Storage permissions and file downloads for the report and account screens.
 */
object Utility {
    /** Request code of the permission request made by checkPermission. */
    const val MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123
    private const val REQUEST_STORAGE = 124

    /**
     * True when storage may be read and written. Otherwise asks for what is missing and answers
     * false; the caller acts on a later try.
     */
    fun isStoragePermission(context: Context, activity: Activity): Boolean {
        val missing = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) return true
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_STORAGE)
        return false
    }

    /**
     * True when storage may be read. Otherwise asks for it with
     * MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE and answers false.
     */
    fun checkPermission(activity: Activity): Boolean {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true
        }
        ActivityCompat.requestPermissions(
            activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE
        )
        return false
    }

    /**
     * Hands the file at fileUrl to the system's download service, which saves it under Downloads
     * and shows its progress; the server wants the user's token with the request.
     */
    fun beginDownload(context: Context, fileUrl: String, token: String) {
        val uri = Uri.parse(fileUrl)
        val name = uri.lastPathSegment ?: "download"
        val request = DownloadManager.Request(uri)
            .addRequestHeader("Authorization", token)
            .setTitle(name)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name)
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }
}
