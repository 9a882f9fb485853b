/*
 * Shows the signed-in user's account screen. It loads the profile with a token kept in shared
 * preferences, fills the name, email, mobile, user type, address and picture views, and lets the
 * user edit the address in a dialog or pick a new profile picture. The edit dialog writes the four
 * address properties, then updateAddress sends them and reloads the profile on success. A picked
 * image is decoded to a bitmap, written to a file under the app's external pictures directory,
 * shown at once and uploaded as multipart data. photoFile is shared by the file writers, the
 * camera path and the upload, so it must be set before UpdatePicture runs.
 */
package com.belremex.pargati.paypoint.fragments

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.Geocoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.gson.JsonObject
import com.belremex.pargati.paypoint.R
import com.belremex.pargati.paypoint.activities.DashboardActivity
import com.belremex.pargati.paypoint.api.Api
import com.belremex.pargati.paypoint.api.RetrofitClient
import com.belremex.pargati.paypoint.model.ServiceProviderAllResponse
import com.belremex.pargati.paypoint.model.userProfileResponse

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import utils.Utility

/**
 * Deprecated calls such as startActivityForResult, onActivityResult and
 * MediaStore.Images.Media.getBitmap appear throughout, so their warnings are suppressed for the
 * whole class.
 */
@Suppress("DEPRECATION")
class MyAccountFragment : BaseFragment() {


    /**
     * Tags the Places autocomplete result in onActivityResult, kept apart from SELECT_FILE and
     * REQUEST_CAMERA so the branches there can tell them apart.
     */
    private val REQUEST_CODE_AUTOCOMPLETE = 452
    /**
     * Request code for the gallery chooser that galleryIntent starts.
     */
    val SELECT_FILE = 1
    /**
     * Request code shared by the camera capture intent and the camera permission request; it can
     * be read from outside but is set only inside the class.
     */
    var REQUEST_CAMERA = 0
        private set
    /**
     * File that the current picture is written to and uploaded from; createImageFile or
     * readWriteImageForLollipop set it, while readWriteImage, getPickImageResultUri and
     * UpdatePicture read it.
     */
    var photoFile: File? = null
    /**
     * Whether storage permission is granted; the image view's click opens the gallery only while
     * this is true.
     */
    var result:Boolean = false
    /**
     * Absolute path of the last file made by createImageFile.
     */
    var mCurrentPhotoPath: String? = null
    /**
     * Last bitmap decoded from the gallery, kept so it can be both written to photoFile and shown.
     */
    var bm: Bitmap ?= null
    private var tvName: TextView?=null
    private var tvEmail: TextView?=null
    private var tvMobile: TextView?=null
    private var tvUserType: TextView?=null
     private var tv_address: TextView?=null
    lateinit var tvTitle: TextView
    lateinit var imageView : CircleImageView
    lateinit var ivBack : ImageView
    lateinit var ivAddUsers:ImageView
    private var iv_edit:ImageView?=null
    private var api: Api? = null
    /**
     * Address parts shared by the profile load, the edit dialog and the update call; they start
     * empty, so fields the server never sent show as blank.
     */
    private var address = ""
    private var city = ""
    private var state = ""
    private var country = ""
    private var postalCode = ""
    private var knownName = ""
    /**
     * Token read once in onCreateView and sent by updateAddress; the picture upload and the
     * profile load read it from preferences again.
     */
    private var retrivedToken=""
    internal var token: TextView?=null
    /**
     * getUserProfile is called last so that its callback finds every view already bound.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        var view = inflater.inflate(R.layout.my_account_fragment, container, false)

        // The Places SDK needs this key-based setup before createAutoCompleteIntent can build its
        // intent.
        Places.initialize(context!!, getString(R.string.google_api_place_key))
        ivBack = view.findViewById(R.id.acticity_back)
        iv_edit =view.findViewById(R.id.iv_edit)
        tv_address = view.findViewById(R.id.tv_address)
        ivAddUsers = view.findViewById(R.id.ivAddUsers)
        tvTitle = view.findViewById(R.id.title)
        tvName = view.findViewById(R.id.tvName)
        tvEmail = view.findViewById(R.id.tvEmail)
        tvMobile = view.findViewById(R.id.tvMobile)
        tvUserType = view.findViewById(R.id.tvUserType)
 		api=RetrofitClient.getmInstance().api
        val sp1 = context!!.getSharedPreferences("MY_APP", Context.MODE_PRIVATE)
        // The !! throws if nothing is stored under "TOKEN", so this screen can open only after a
        // token has been saved.
        retrivedToken = sp1.getString("TOKEN", null)!!
        imageView = view.findViewById(R.id.imageView)
        // The add-users icon from the shared toolbar layout is hidden on this screen.
        ivAddUsers.visibility = View.GONE
        tvTitle.text = "My Account"
        ivBack = view.findViewById(R.id.acticity_back)
        // Back goes to the dashboard's home screen instead of popping the fragment; the cast
        // requires the host to be DashboardActivity.
        ivBack.setOnClickListener {
            (activity as DashboardActivity).setHomeScreen()
        }

        iv_edit?.setOnClickListener {
            showAddressDialoug()
        }
        // Read once here; if it is false, it stays false until onRequestPermissionsResult reports
        // a grant for the storage request code.
        result = Utility.checkPermission(activity!!)

        imageView.setOnClickListener(View.OnClickListener {
            if (result)
                galleryIntent()
        })

        getUserProfile()



        return  view
    }

    /**
     * Builds a full-screen Places autocomplete limited to India ("IN") that returns id, name,
     * coordinates and address; the choice comes back in onActivityResult under
     * REQUEST_CODE_AUTOCOMPLETE.
     */
    private fun createAutoCompleteIntent() {
        // Set the fields to specify which types of place data to
        // return after the user has made a selection.
        val fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS)

        // Start the autocomplete intent.
        val intent = Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields).setCountry("IN")
                .build(context!!)
        startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE)
    }

    /**
     * Asks the host activity for the camera permission under REQUEST_CAMERA.
     */
    fun requestPermission() {
        ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA)
    }

    /**
     * True only while the camera permission is granted to the app.
     */
    fun checkPermission(): Boolean {
        return ContextCompat.checkSelfPermission(activity!!, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }


    /**
     * Shows a dialog that cannot be dismissed by back or an outside touch, pre-filled with the
     * current address parts; it closes only through the close icon or a save that passes
     * validation.
     */
    private fun showAddressDialoug(){
        val dialog = Dialog(context!!)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.layout_change_address)


        dialog.findViewById<EditText>(R.id.etUseraddress).setText(address)
        dialog.findViewById<EditText>(R.id.et_city).setText(city)
        dialog.findViewById<EditText>(R.id.et_state).setText(state)
        dialog.findViewById<EditText>(R.id.et_country).setText(country)


        // The fields are stored into the fragment's properties before they are checked, so a
        // rejected save still changes them in memory. They are checked in order, and only the
        // first empty one gets the error and focus. For example, with address "12 Main St" and an
        // empty city, the city field shows its error and nothing is sent.
        dialog.findViewById<Button>(R.id.button_add_address).setOnClickListener {
            address = dialog.findViewById<EditText>(R.id.etUseraddress).text.toString().trim()
            city = dialog.findViewById<EditText>(R.id.et_city).text.toString().trim()
            state = dialog.findViewById<EditText>(R.id.et_state).text.toString().trim()
            country = dialog.findViewById<EditText>(R.id.et_country).text.toString().trim()

            if (address.length == 0) {
                dialog.findViewById<EditText>(R.id.etUseraddress).error = "Please enter your address."
                dialog.findViewById<EditText>(R.id.etUseraddress).requestFocus()
            } else if (city.length == 0) {
                dialog.findViewById<EditText>(R.id.et_city).error = "Please enter your city."
                dialog.findViewById<EditText>(R.id.et_city).requestFocus()
            } else if (state.length == 0) {
                dialog.findViewById<EditText>(R.id.et_state).error = "Please enter your state."
                dialog.findViewById<EditText>(R.id.et_state).requestFocus()
            }else if (country.length == 0) {
                dialog.findViewById<EditText>(R.id.et_country).error = "Please enter your country."
                dialog.findViewById<EditText>(R.id.et_country).requestFocus()
            }

            else
            {
                // updateAddress reads the just-stored properties through getTransferApi, so they
                // must be assigned before this call.
                dialog.dismiss()
              updateAddress()

            }
        }

        // Closing leaves the stored address parts as they were, because they are overwritten only
        // when save is pressed.
        dialog.findViewById<ImageView>(R.id.iv_close).setOnClickListener {

            dialog.dismiss()

        }

        dialog.show()

    }

    /**
     * Opens a chooser for any image type through ACTION_GET_CONTENT; the picked content URI
     * returns in onActivityResult under SELECT_FILE.
     */
    private fun galleryIntent() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT

        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE)

    }

    /**
     * On API 23 and later, the photo goes to a new file from createImageFile, which is shared
     * through a FileProvider URI with read permission granted to the camera app. If no camera app
     * resolves or the file cannot be made, nothing starts. Below API 23 the capture intent is sent
     * without an output file.
     */
    private fun cameraIntent() {

        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (captureIntent.resolveActivity(activity!!.packageManager) != null) {
                try {
                    photoFile = createImageFile()
                } catch (e: IOException) {
                    // Error occurred while creating the File
                    e.printStackTrace()
                }

                if (photoFile != null) {
                    val photoURI = getCaptureImageOutputUri(activity!!, photoFile!!)
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivityForResult(captureIntent, REQUEST_CAMERA)
                }
            }
        } else {
            startActivityForResult(captureIntent, REQUEST_CAMERA)
        }

    }


    /**
     * The authority must match a FileProvider declared in the manifest, and the file must lie
     * under one of its configured paths, or getUriForFile throws IllegalArgumentException.
     */
    fun getCaptureImageOutputUri(context: Context, file: File): Uri {
        val uri = FileProvider.getUriForFile(context, "com.belremex.pargati.paypoint.fileprovider", file)
        return uri
    }


    /**
     * Only the storage request code from Utility is handled. A grant sets result so the image view
     * opens the gallery. A denial, or an empty result array from an interrupted request, leaves
     * the screen through onBackPressed.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {

            Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE -> {

                if (grantResults.size > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    result = true


                } else {
                    activity!!.onBackPressed()

                }
                return
            }

        }


    }

    /**
     * Returns the URI of the picked image: the result data's URI for a gallery pick,
     * otherwise the URI of the camera output file.
     *
     * @param data the returned data of the activity result
     */
    fun getPickImageResultUri(context: Context, data: Intent?): Uri {
        // Assumes a camera result first, and switches to the gallery URI only for a non-null data
        // URI whose action is not image capture. For example, a gallery pick with a content URI
        // and a null action returns that URI, while a camera result with no data falls back to the
        // URI of photoFile.
        var isCamera = true
        if (data != null && data.data != null) {
            val action = data.action
            isCamera = action != null && action == MediaStore.ACTION_IMAGE_CAPTURE
        }
        return if (isCamera || data!!.data == null) getCaptureImageOutputUri(context, photoFile!!) else data.data
    }


    /**
     * Results other than RESULT_OK are ignored entirely.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE && data != null) {
                onSelectFromGalleryResult(data)
            } else if (requestCode == REQUEST_CAMERA) {

                // The camera app has already written photoFile, so that same file is shown and
                // then uploaded.
                val imageUri = getPickImageResultUri(activity!!, data)

                imageView!!.setImageURI(imageUri)

                UpdatePicture(photoFile!!)



            } else if (requestCode == REQUEST_CODE_AUTOCOMPLETE) {
                if (resultCode == Activity.RESULT_OK) {
                    val place = Autocomplete.getPlaceFromIntent(data!!)
                    val geocoder = Geocoder(context!!, Locale.getDefault())
                } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                    val status = Autocomplete.getStatusFromIntent(data!!)
                    Log.e("tag", status.statusMessage!!)
                    Toast.makeText(context, "Sorry, there was an error! " + status.statusMessage!!, Toast.LENGTH_LONG).show()
                }
                Log.e("Data ", "REQUEST_CODE_AUTOCOMPLETE : " + data!!.data + "   " + data!!.extras)
            }
        }
    }

    /**
     * Sends the four address parts with the stored token. A reply whose status is true shows the
     * server's message and reloads the profile, so the summary line shows what the server saved.
     */
    private fun updateAddress() {
        showProgress()
        getTransferApi(retrivedToken!!).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                hideProgress()
                val jsonObjectResult = response.body()
                try
                {
                    // toString gives the JSON text, so a boolean true matches "true" but a string
                    // "true" becomes "\"true\"" and does not match. A missing body or status
                    // throws inside the try, and the exception is only printed.
                    if (jsonObjectResult!!.get("status").toString() == "true")
                    {

                        showMessage(jsonObjectResult.get("message").asString)
                        getUserProfile()

                    } else
                    {
                        showMessage("Something went wrong. Please try again later!")
                    }
                }
                catch (e: Exception)
                {
                    e.printStackTrace()
                }

            }

            // Network and conversion failures land here; the toast is skipped if the fragment is
            // detached or the throwable has no message.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                hideProgress()
                t.printStackTrace()

                if (activity != null && t.message != null) {
                    Toast.makeText(activity!!, "Error: " + t.message, Toast.LENGTH_SHORT).show()
                }

            }
        })

    }
    /**
     * Arguments are passed in the order token, address, city, state, country, which must match the
     * declaration of getAddressUpdate.
     */
    private fun getTransferApi(retrivedToken: String): Call<JsonObject> {
        return api!!.getAddressUpdate(retrivedToken,address, city, state, country)
    }
    /**
     * Decodes the picked image into bm, writes it to photoFile, shows it and uploads it. If
     * decoding fails, the method returns before anything is shown or sent.
     */
    private fun onSelectFromGalleryResult(data: Intent?) {

        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(activity!!.contentResolver, data!!.data)

            } catch (e: IOException) {
                e.printStackTrace()
                // Without a bitmap there is nothing to show or upload.
                return
            }

        }
        if (bm!! != null)

        {
            // Greater than N means API 25 and up get a fresh JPEG temp file; API 24 and below take
            // the PNG path.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                try {
                    photoFile = createImageFile()
                } catch (ignored: IOException) {
                }

                readWriteImage(bm!!)


            } else {
                readWriteImageForLollipop(bm!!)
            }
        }

        // The upload follows straight away, and photoFile!! needs one of the two writers above to
        // have set it.
        imageView.setImageBitmap(bm)
        UpdatePicture(photoFile!!)




    }

    /**
     * Writes the bitmap as PNG into an "easyshyp" folder under the app's external pictures
     * directory. The name is "LK_", then the current time in milliseconds, then ".png". PNG is
     * lossless, so Bitmap.compress ignores the quality value 60.
     */
    fun readWriteImageForLollipop(bitmap: Bitmap): Uri {
        val dbPathFile: File
        val dbFilesDir = activity!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        dbPathFile = File(dbFilesDir, "/easyshyp")
        if (!dbPathFile.exists()) {
            dbPathFile.mkdirs()
        }

        photoFile = File(dbPathFile, "LK_" + System.currentTimeMillis() + ".png")
        val out = FileOutputStream(photoFile)
        bitmap.compress(Bitmap.CompressFormat.PNG, 60, out)
        out.flush()
        out.close()

        return Uri.fromFile(photoFile)

    }

    /**
     * Overwrites the file already in photoFile with a JPEG at quality 60; photoFile must be set
     * before this is called.
     */
    fun readWriteImage(bitmap: Bitmap): Uri {
        val out = FileOutputStream(photoFile)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out)
        out.flush()
        out.close()


        return Uri.fromFile(photoFile)

    }

    /**
     * Creates an empty .jpg with a unique name in a "paypoint" folder under the external pictures
     * directory. The name is "JPEG_", a yyyyMMdd_HHmmss stamp, "_", then digits that
     * createTempFile adds. An IOException reaches the caller.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {

        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val dbPathFile: File
        val dbFilesDir = activity!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        dbPathFile = File(dbFilesDir, "/paypoint")
        if (!dbPathFile.exists()) {
            dbPathFile.mkdirs()
        }


        val image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                dbPathFile      /* directory */
        )

        // The path is recorded alongside the returned file.
        mCurrentPhotoPath = image.absolutePath

        return image

    }

//////Profile Picture api calling..

    fun UpdatePicture(pictureFile: File) {

        // Reads the token from preferences again and sends the file as a multipart part named
        // "image" under its own file name. The reply only drives toasts, because the caller has
        // already updated the image view.
        val sp1 = activity!!.getSharedPreferences("MY_APP", Context.MODE_PRIVATE)
        val retrivedToken = sp1.getString("TOKEN", null)

        val file = File(pictureFile!!.path)

        // create RequestBody instance from file
        val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())

        val body = MultipartBody.Part.createFormData("image", file.name, requestFile)
        val api = RetrofitClient.getmInstance()
        val callAPI = api.getApi().updatePicture(retrivedToken, body)

        showProgress()
        callAPI.enqueue(object : Callback<ServiceProviderAllResponse> {
            override fun onResponse(call: Call<ServiceProviderAllResponse>, response: Response<ServiceProviderAllResponse>) {

                hideProgress()

                val statusCode = response!!.code()
                // Only HTTP 200 counts as success. Other 2xx codes have no error body, so they
                // show nothing.
                if (statusCode == 200)
                {
                    // A toast is shown only when the body carries a non-empty message and the
                    // screen is still attached (it may have been left during the upload).
                    if (activity != null && response.body() != null && response.body()!!.message != null && response.body()!!.message.toString().length != 0) {
                        Toast.makeText(activity!!, "" + response!!.body()!!.message, Toast.LENGTH_SHORT).show()
                    }
                } else if (response.errorBody() != null) {
                    // The error body can only be read once
                    val errorText = response.errorBody()!!.string()
                    if (activity != null && errorText.length != 0) {
                        Toast.makeText(activity!!, "Error: " + errorText, Toast.LENGTH_SHORT).show()
                    }
                }

            }

            override fun onFailure(call: Call<ServiceProviderAllResponse>, t: Throwable) {
                hideProgress()
                t.printStackTrace()

                if (activity != null && t.message != null) {
                    Toast.makeText(activity!!, "Error: " + t.message, Toast.LENGTH_SHORT).show()
                }

            }
        })
    }





    /**
     * Loads the profile with the stored token and fills the views. It also supplies the address
     * parts that the edit dialog shows and that updateAddress sends.
     */
    fun getUserProfile() {
        val sp1 = activity!!.getSharedPreferences("MY_APP", Context.MODE_PRIVATE)
        val retrivedToken = sp1.getString("TOKEN", null)
        showProgress()
        val api = RetrofitClient.getmInstance()
        val callAPI = api.getApi().getMyProfile(retrivedToken)
        callAPI.enqueue(object : Callback<userProfileResponse> {
            override fun onResponse(call: Call<userProfileResponse>, response: Response<userProfileResponse>) {
                hideProgress()
                val statusCode = response!!.code()
                if (statusCode == 200) {
                    if (response!!.body()!!.details != null)
              {
                  // The picture loads only when the URL is non-empty; otherwise the layout's own
                  // image stays. Glide errors are caught and printed.
                  if (response.body()!!.details.profile_picture != null)
                  {
                      if (response.body()!!.details.profile_picture.length != 0) {
                          try {
                              Glide.with(context!!)
                                      .load(response!!.body()!!.details.profile_picture)
                                      .placeholder(R.drawable.ic_profile)
                                      .into(imageView)
                          } catch (e: Exception) {
                              e.printStackTrace()
                          }
                      }
                  }

                        tvName!!.text = response!!.body()!!.details.name
                        tvEmail!!.text = response!!.body()!!.details.email
                        tvMobile!!.text = response!!.body()!!.details.mobile
                        tvUserType!!.text = response!!.body()!!.details.user_type
                        // Each address part is replaced only when the server sends it, so a null
                        // keeps the previous value, which is empty on first load. The summary line
                        // joins the parts with ", ", for example "12 Main St, Pune, MH, India", or
                        // ", , , " when all are empty.
                        if (response!!.body()!!.details.address != null)
                        address = response!!.body()!!.details.address
                        if (response!!.body()!!.details.city != null)
                        city = response!!.body()!!.details.city
                        if (response!!.body()!!.details.state != null)
                        state = response!!.body()!!.details.state
                        if (response!!.body()!!.details.country != null)
                        country = response!!.body()!!.details.country

                        tv_address!!.text=address+", "+city+", "+state+", "+country
                    }
                } else if (response!!.errorBody() != null) {
                    // The error body can only be read once
                    val errorText = response.errorBody()!!.string()
                    // The error body text is shown as it came, even if it is empty, as long as the
                    // fragment is still attached.
                    if (activity != null) {
                        Toast.makeText(activity!!, "Error: " + errorText, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFailure(call: Call<userProfileResponse>, t: Throwable) {
                hideProgress()
                t.printStackTrace()
                if (activity != null && t.message!=null) {
                    Toast.makeText(activity!!, "Error: " + t.message, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }


}
