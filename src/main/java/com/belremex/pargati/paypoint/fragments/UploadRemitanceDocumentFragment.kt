/*
 * Lets the user pick a front and a back image of a document and sends them through the hosting
 * remittance activity. Each image click records the side in TYPE and then calls pickImage with
 * this fragment as the listener. onIMageSelected reads TYPE to store the encoded image and preview
 * it in the matching view. The upload button needs a front image, but the back image may stay
 * empty. The fragment relies on RemittanceActivity.remitanceActivty being set while it is shown.
 */
package com.belremex.pargati.paypoint.fragments

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.belremex.pargati.paypoint.R
import com.belremex.pargati.paypoint.activities.RemittanceActivity
import com.belremex.pargati.paypoint.model.requests.CreateReceiverRequest
import com.belremex.pargati.paypoint.utils.DateImageListener
import com.belremex.pargati.paypoint.utils.encode
import com.belremex.pargati.paypoint.utils.hideKeyboard
import com.belremex.pargati.paypoint.utils.pickImage
import com.belremex.pargati.paypoint.utils.showErrorMessage

class UploadRemitanceDocumentFragment : BaseFragment(), DateImageListener {

    /**
     * Cached so that the inflated layout is reused when onCreateView runs again for this instance.
     */
    private var myView: View? = null
    /**
     * Encoded front image; while it is empty, upload is refused.
     */
    private var front_side_image:String=""
    /**
     * Encoded back image; it may be sent empty.
     */
    private var back_side_image:String=""
    private var receiverRequest = CreateReceiverRequest()

    private val BACK="back"
    private val FRONT="front"
    // Document side that the next picked image belongs to
    private var TYPE=FRONT

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        if(myView==null){
            myView= inflater.inflate(R.layout.fragment_upload_remittance_document, container, false)
        }
        return myView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replaces the default request with the activity's shared one each time the view is
        // created.
        receiverRequest = RemittanceActivity.remitanceActivty!!.createReceiverRequest
        val title=getString(R.string.upload_document)
        RemittanceActivity.remitanceActivty!!.setTitle(title)
        view.findViewById<ImageView>(R.id.iv_front_side).setOnClickListener {
            // TYPE must be set before pickImage, because the callback reads it to choose the side.
            TYPE=FRONT
           pickImage(requireActivity(),this)
        }
        view.findViewById<ImageView>(R.id.iv_back_photo).setOnClickListener {
            TYPE=BACK
           pickImage(requireActivity(),this)
        }
        view.findViewById<Button>(R.id.btn_upload)
            .setOnClickListener {
                hideKeyboard(this)
                // Only the front is checked; back_side_image is passed on even when empty.
                if(front_side_image.isEmpty()) {
                    onFailure(getString(R.string.please_pick_front_side_image))
                }else{
                    RemittanceActivity.remitanceActivty!!.uploadDocument(front_side_image,back_side_image)
                }
            }
    }

    fun onFailure(message: String) {
        showErrorMessage(message, requireContext())
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }


    fun showImageFullSize(bitmap: Bitmap) {
        val builder = AlertDialog.Builder(requireContext())
        val inflater: LayoutInflater = layoutInflater
        val dialogLayout: View = inflater.inflate(R.layout.show_image_layout, null)
        builder.setView(dialogLayout)
        val imageView = dialogLayout.findViewById<ImageView>(R.id.image_full_size)
        imageView.setImageBitmap(bitmap)
        builder.create().show()
    }

    override fun onIMageSelected(image: String, mimeType: String?) {
        // An empty value is ignored, which leaves both stored images and previews unchanged.
        if(image.isNotEmpty()) {
            if (TYPE==FRONT){
                // Stores the encoded form for upload, while Glide loads the unencoded value for
                // the preview.
                front_side_image= encode(image)
                Glide.with(requireContext())
                    .load(image)
                    .into(view!!.findViewById<ImageView>(R.id.iv_front_side))
            }else{
                // Any TYPE other than FRONT ends up here, so BACK fills the back side.
                back_side_image= encode(image)
                Glide.with(requireContext())
                    .load(image)
                    .into(view!!.findViewById<ImageView>(R.id.iv_back_photo))
            }
        }
    }


}
