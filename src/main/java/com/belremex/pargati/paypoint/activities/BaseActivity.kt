/*
 * Supplies shared UI helpers for activities that extend it: a reusable progress dialog that the
 * user cannot dismiss, dimming of a view group through its overlay, and error and toast messages.
 * showProgress builds the dialog on its first call and keeps it in a field, so later showProgress
 * and hideProgress calls reuse that same instance. applyDim adds a drawable to a parent's overlay
 * and clearDim empties the overlay again.
 */
package com.belremex.pargati.paypoint.activities

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.PersistableBundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroupOverlay
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.belremex.pargati.paypoint.R
import com.belremex.pargati.paypoint.utils.showErrorMessage

open class BaseActivity : AppCompatActivity() {

    /**
     * Progress dialog, null until the first showProgress call, then kept for the activity's
     * lifetime.
     */
    private var mDialog: Dialog? = null

    companion object {
        /**
         * Holds the latest instance whose two-argument onCreate ran; reading it before any
         * assignment throws UninitializedPropertyAccessException.
         */
        lateinit var baseActivity: BaseActivity
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        baseActivity=this

    }
    fun showProgress() {
        if (mDialog == null) {
            mDialog = Dialog(this)
            mDialog!!.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE)

            mDialog!!.setContentView(R.layout.prograss_bar_dialog)

            if (mDialog!!.window != null) {
                mDialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)

                mDialog!!.window!!.clearFlags(0)

                val windowParams = mDialog!!.window!!.attributes

                windowParams.gravity = Gravity.CENTER
                // The dim flag is added, but dimAmount is zero, so the content behind the dialog
                // stays fully visible.
                windowParams.flags = windowParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                windowParams.dimAmount = 0.0f
                mDialog!!.window!!.attributes = windowParams


            }
            val progressBar = mDialog!!.findViewById<ProgressBar>(R.id.progress_bar)
            val progressLabel = mDialog!!.findViewById<TextView>(R.id.progress_text)

            progressBar.visibility = View.VISIBLE
            progressLabel.visibility = View.GONE

            progressBar.isIndeterminate = true
            // Back presses and outside touches cannot close the dialog; only hideProgress does.
            mDialog!!.setCancelable(false)
            mDialog!!.setCanceledOnTouchOutside(false)
        }

        // A finishing activity never shows the dialog, and the isShowing check keeps repeated
        // calls from showing it twice.
        if (!isFinishing) {
            if (mDialog != null) {
                if (!mDialog!!.isShowing) {
                    mDialog!!.show()

                }
            }
        }

    }

    fun hideProgress() {

        if (!isFinishing) {
            if (mDialog != null) {
                if (mDialog!!.isShowing) {

                    // cancel still closes a non-cancelable dialog when called from code, and the
                    // instance stays in mDialog for reuse.
                    mDialog!!.cancel()
                }
            }
        }

    }
    open fun applyDim(parent: ViewGroup, dimAmount: Float) {
        val dim: Drawable = ColorDrawable(Color.BLACK)
        // Bounds come from the parent's current size, so the parent must already be laid out; at
        // zero size the dim covers nothing.
        dim.setBounds(0, 0, parent.width, parent.height)
        // Maps 0..1 onto alpha 0..255, e.g. 0.5 gives 127 after truncation.
        dim.alpha = (255 * dimAmount).toInt()
        val overlay: ViewGroupOverlay = parent.overlay
        overlay.add(dim)
    }
    open fun clearDim(parent: ViewGroup) {
        val overlay: ViewGroupOverlay = parent.overlay
        // Removes every drawable in the overlay, not only those that applyDim added.
        overlay.clear()
    }
    fun showMessage(message: String) {
        showErrorMessage(message, this)
    }

    fun showToastMessage(message: String) {

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    }
}
