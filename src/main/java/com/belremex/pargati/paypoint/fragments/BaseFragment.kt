/*
 * Gives subclass fragments shared helpers: short toasts, a camera and storage permission check
 * that requests only what is missing, and one blocking progress dialog. The dialog is built on the
 * first showProgress call and reused after that. showProgress and hideProgress share mDialog, so
 * each fragment instance owns at most one dialog. Calling hideProgress before any showProgress
 * does nothing. onClick is an empty default that subclasses may override.
 */
package com.belremex.pargati.paypoint.fragments

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.belremex.pargati.paypoint.R
import com.belremex.pargati.paypoint.storage.SharedPrefCategory

open class BaseFragment : Fragment(), View.OnClickListener {

    private var mDialog: Dialog? = null
    /**
     * Looked up through getInstance with the current context on every read; this fragment does not
     * cache it.
     */
    val sharedInstance: SharedPrefCategory
        get() = SharedPrefCategory.getInstance(context)


    fun showMessage(message: String?) {
        // Null or empty messages show nothing, and neither does a fragment with no context.
        if (!message.isNullOrEmpty() && context != null)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns true only when camera, write storage and read storage are all granted. Otherwise it
     * asks for just the missing ones in a single request and returns false, so callers must wait
     * for the permission result before retrying. For example, if only the camera is denied, the
     * request holds one item. Both arguments must be non-null, or the !! operator throws.
     */
    fun isStoragePermission(context: Context?, activity: Activity?): Boolean {
        val readStorageResult: Int = ContextCompat.checkSelfPermission(
            context!!,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val writeStorageResult: Int = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val cameraResult: Int = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.CAMERA
        )
        val listPermissionsNeeded: MutableList<String> = ArrayList()
        // The order of these checks sets the request order: camera, then write, then read.
        if (cameraResult != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA)
        }
        if (writeStorageResult != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (readStorageResult != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        return if (listPermissionsNeeded.isNotEmpty()) {
            // The results come back tagged with REQUEST_ID_MULTIPLE_PERMISSIONS, which is 456.
            ActivityCompat.requestPermissions(
                activity!!,
                listPermissionsNeeded.toTypedArray(),
                REQUEST_ID_MULTIPLE_PERMISSIONS
            )
            false
        } else true
    }

    fun showProgress() {
        // The dialog is built only once; later calls reuse it and just show it again.
        if (mDialog == null) {
            // Needs an attached context, because context!! throws otherwise.
            mDialog = Dialog(context!!)
            mDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            mDialog!!.setContentView(R.layout.prograss_bar_dialog)
            val window = mDialog!!.window
            if (window != null) {
                // A transparent background leaves only the layout's own views visible.
                window.setBackgroundDrawableResource(android.R.color.transparent)
                window.clearFlags(0)
                val param = window.attributes
                param.gravity = Gravity.CENTER
                param.flags = param.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                param.dimAmount = 0.0f
                window.attributes = param
            }
            val progressBar = mDialog!!.findViewById<ProgressBar>(R.id.progress_bar)
            val progressText = mDialog!!.findViewById<TextView>(R.id.progress_text)
            progressBar.visibility = View.VISIBLE
            // The text view is hidden, so only the indeterminate spinner shows.
            progressText.visibility = View.GONE
            progressBar.isIndeterminate = true
            // Back presses and outside touches cannot dismiss it, so only hideProgress closes it.
            mDialog!!.setCancelable(false)
            mDialog!!.setCanceledOnTouchOutside(false)
        }
        // Skips show when the dialog is already showing, so repeated showProgress calls stay
        // harmless.
        if (mDialog != null && !mDialog!!.isShowing) {
            mDialog!!.show()
        }
    }

    fun hideProgress() {
        if (mDialog != null && mDialog!!.isShowing) {
            // cancel keeps mDialog set, so the next showProgress reuses the same dialog.
            mDialog!!.cancel()
        }
    }

    override fun onClick(v: View) {}

    companion object {
        private const val REQUEST_ID_MULTIPLE_PERMISSIONS = 456
    }


}
