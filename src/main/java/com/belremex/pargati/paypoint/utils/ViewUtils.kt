/*
 * Top-level helpers and extension functions that screens share: view visibility, toasts, snackbars
 * and dialogs, starting activities with a single string extra under the key "data", form checks,
 * date and size formatting, keyboard control and image handling. For the camera, createDiectory
 * makes an empty file in the external cache, and openCamera or openCameraActivity wraps it in a
 * FileProvider Uri, which the caller keeps. saveImage or saveBitmapImage writes a JPEG and returns
 * its path, and openShareIntent can turn that path back into a provider Uri. For picking,
 * pickImage passes a file path and MIME type to a DateImageListener, and encode turns such a path
 * into Base64 text. The functions hold no mutable state; each call builds its own Gson, formatter
 * or stream.
 */
package com.belremex.pargati.paypoint.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.ClipboardManager
import android.text.InputType
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.util.Base64
import android.util.Base64OutputStream
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.belremex.pargati.paypoint.R

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Random
import java.util.TimeZone

/**
 * GONE takes the bar out of layout, so nearby views close the gap; show() makes it visible again.
 */
fun ProgressBar.show() {
    visibility = View.VISIBLE
}

fun ProgressBar.hide() {
    visibility = View.GONE
}


/**
 * Long-duration snackbar whose "Ok" action only dismisses it; it attaches to the nearest suitable
 * parent of this view.
 */
fun View.snackbar(message: String) {
    val snack = Snackbar.make(this, message, Snackbar.LENGTH_LONG)
    snack.setAction("Ok") {
        snack.dismiss()
    }.show()
}

fun Context.navigate(clazz: Class<*>, data: String) {
    val intent = Intent(this, clazz)
    intent.putExtra("data", data)
    startActivity(intent)
}

fun Context.navigateWithCurrentFinish(clazz: Class<*>, data: String) {
    val intent = Intent(this, clazz)
    // FLAG_ACTIVITY_NO_HISTORY applies to the activity being started, not the caller: the new
    // screen is dropped once the user leaves it, and the calling activity stays on the stack.
    intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
    intent.putExtra("data", data)
    startActivity(intent)
}

fun Context.navigateWithAllFinish(clazz: Class<*>, data: String) {
    val intent = Intent(this, clazz)
    // CLEAR_TASK takes effect only together with NEW_TASK; together they empty the current task so
    // the started activity becomes its root and Back leaves the app.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.putExtra("data", data)
    startActivity(intent)
}


fun TextView.hide() {
    visibility = View.GONE
}

fun TextView.show() {
    visibility = View.VISIBLE
}

/**
 * Writes the bitmap as a JPEG at quality 90 into a fixed folder on external storage and returns
 * that File even if writing failed, since the exception is only printed.
 */
fun getBitmapImage(finalBitmap: Bitmap): File {
    val root = Environment.getExternalStorageDirectory().toString()
    val myDir = File("$root/NepalRecharge")
    myDir.mkdirs()
    val generator = Random()
    var n = 10000
    // n is a random value from 0 to 9999, so two calls can pick the same name, and the later write
    // replaces the earlier image.
    n = generator.nextInt(n)
    val fname = "Image-$n.jpg"
    val file = File(myDir, fname)
    try {
        val out = FileOutputStream(file)
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        out.flush()
        out.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return file
}

/**
 * Serialises any object to JSON with Gson, logs it tagged with the object's simple class name, and
 * returns the JSON text.
 */
fun getStringFromModel(body: Any): String {
    val data = Gson().toJson(body)
    try {
        Log.d("" + body.javaClass.simpleName, " : " + data)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return data
}

/**
 * Parses JSON into an instance of clazz; callers cast the returned Any to the type they passed.
 */
fun getModelValuesFromString(body: String, clazz: Class<*>): Any {
    val data = Gson().fromJson(body, clazz)
    Log.d("" + clazz.javaClass.simpleName, " : " + data)
    return data
}

/**
 * Turns a UTC timestamp such as "2020-01-05T10:00:00.000Z" into "Jan 05,2020" using the device
 * time zone and locale.
 */
fun getActualDateTime(date: String): String {
    try {

        // The 'Z' is a quoted literal, so the time zone is set: the server's timestamps are UTC.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        var d: Date? = null
        try {
            // On a parse failure d stays null, formatting it below throws, and the outer catch
            // returns an empty string.
            d = sdf.parse(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val formatter = SimpleDateFormat("MMM dd,yyyy")
        return formatter.format(d)
    } catch (e: Exception) {
        e.printStackTrace()
        return ""
    }
}

val EMAIL_REGEX = "^[A-Za-z](.*)([@]{1})(.{1,})(\\.)(.{1,})"

fun isEmailValid(email: String): Boolean {
    return email.matches(EMAIL_REGEX.toRegex())
}

/**
 * Empty input is rejected before the platform PHONE pattern is tried, and the pattern must match
 * the whole string.
 */
fun isValidPhoneNumber(phoneNumber: String): Boolean {
    return if (!TextUtils.isEmpty(phoneNumber)) {
        Patterns.PHONE.matcher(phoneNumber).matches()
    } else false
}

/**
 * Checks length only, not digits: category id "53" needs exactly 11 characters and any other id
 * exactly 10; empty input is always false.
 */
fun isValidPhoneNumberLength(phoneNumber: String, catID: String): Boolean {
    var flag = false
    if (!TextUtils.isEmpty(phoneNumber)) {
        if (catID.equals("53")) {
            if (phoneNumber.length == 11) {
                flag = true
            }
        } else {
            if (phoneNumber.length == 10) {
                flag = true
            }
        }
    }
    return flag
}

/**
 * Accepts any password of four or more characters.
 */
fun isValidPassword(password: String): Boolean {
    return password.length > 3
}

/**
 * Toggles the field between shown and masked text and swaps the eye icon to match; the current
 * state is read only from whether inputType equals the visible-password variation.
 */
fun isVisibleOrNot(editText: EditText, imageView: ImageView) {
    Log.e("Check : ", "" + editText.inputType)
    if (editText.inputType == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {

        // Setting the input type alone does not mask existing text, so the password transformation
        // is set as well; the visible branch clears it to null.
        editText.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
        editText.transformationMethod = PasswordTransformationMethod()
        editText.setSelection(editText.text.length) // if you click [eye symbol] the cursor will always remain at the end
        imageView.setImageResource(R.drawable.ic_invisible)

    } else {
        editText.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        editText.transformationMethod = null
        editText.setSelection(editText.text.length)
        imageView.setImageResource(R.drawable.ic_visible)

    }
}


fun toast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/**
 * Modal "Alert" dialog that cannot be dismissed with Back or an outside tap, so only "Ok" closes
 * it.
 */
fun showAlertMessage(message: String, mContext: Context) {
    val alertDialog = AlertDialog.Builder(mContext)
    alertDialog.setMessage(message)
        .setCancelable(false)
        .setPositiveButton(
            "Ok"
        ) { dialog, id ->
            dialog.cancel()
        }
    val alert = alertDialog.create()
    alert.setTitle("Alert")
    alert.show()
}

/**
 * Renders the view into a new ARGB bitmap of the view's current size; the view must already be
 * laid out, because a zero width or height makes createBitmap throw.
 */
fun convertToBitmap(view: View, defaultColor: Int): Bitmap {
    val bitmap = Bitmap.createBitmap(
        view.width,
        view.height, Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    // The colour is drawn first so transparent parts of the view come out in defaultColor instead
    // of staying transparent.
    canvas.drawColor(defaultColor)
    view.draw(canvas)
    return bitmap
}


/**
 * Saves a JPEG at quality 80 to a fixed folder on external storage and returns its absolute path,
 * or an empty string on an IOException.
 */
fun saveBitmapImage(mContext: Context, source: Bitmap): String {
    var height = source.height
    val width = source.width
    if (height <= 0) {
        height = 500
    }
    // A zero height becomes 500 and a zero width becomes 600; otherwise the bitmap is scaled to
    // its own size, which makes a copy.
    val myBitmap: Bitmap? = Bitmap.createScaledBitmap(source, if (width > 0) width else 600, height, false)
    if (myBitmap != null) {
        val bytes = ByteArrayOutputStream()
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes)
        val rightNow = Calendar.getInstance()
        val folder =
            File(Environment.getExternalStorageDirectory().toString() + "/PargatiOnline")
        Log.d("fee", "" + folder.toString())
        if (!folder.exists()) {
            folder.mkdirs()
        }
        try {
            Log.d("heel", "" + folder.toString())
            // The file is named by the current time in milliseconds, so saves in separate
            // milliseconds do not collide.
            val file = File(folder, "${rightNow.getTimeInMillis()}" + ".jpg")
            file.createNewFile()
            val fos = FileOutputStream(file)
            fos.write(bytes.toByteArray())
            // The media scanner is asked to index the file as image/jpeg so gallery apps can list
            // it.
            MediaScannerConnection.scanFile(
                mContext,
                arrayOf(file.path),
                arrayOf("image/jpeg"),
                null
            )
            fos.close()
            Log.d("TAG", "File Saved::--->" + file.absolutePath)

            return file.absolutePath
        } catch (e1: IOException) {
            e1.printStackTrace()
        }

    }
    return ""
}

/**
 * Unlike saveBitmapImage, always stretches to 800 by 800 regardless of aspect ratio, uses quality
 * 100 and writes under the app's internal cache directory.
 */
fun saveImage(myBitmapImage: Bitmap, mContext: Context): String {
    var myBitmap = Bitmap.createScaledBitmap(myBitmapImage, 800, 800, false)
    val bytes = ByteArrayOutputStream()
    myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
    val rightNow = Calendar.getInstance()
    val folder = File(mContext.cacheDir.toString() + "/PargatiOnline")
    Log.d("fee", "" + folder.toString())
    if (!folder.exists()) {
        folder.mkdirs()
    }
    try {
        Log.d("heel", "" + folder.toString())
        val file = File(folder, "${rightNow.getTimeInMillis()}" + ".jpg")
        file.createNewFile()
        val fos = FileOutputStream(file)
        fos.write(bytes.toByteArray())
        MediaScannerConnection.scanFile(mContext, arrayOf(file.path), arrayOf("image/jpeg"), null)
        fos.close()
        Log.d("TAG", "File Saved::--->" + file.absolutePath)

        return file.absolutePath
    } catch (e1: IOException) {
        e1.printStackTrace()
    }
    return ""
}


/**
 * imageUri is a plain file path; getUriForFile throws IllegalArgumentException unless the path
 * lies in a directory declared for the provider whose authority is the package name plus
 * ".provider".
 */
fun openShareIntent(imageUri: String, text: CharSequence, mContext: Context) {
    val imagePath = File(imageUri)
    val uri = FileProvider.getUriForFile(
        mContext,
        mContext.packageName + ".provider",
        imagePath
    )
    var listUri = arrayListOf(uri)
    var shareIntent = Intent()
    // A single image is still sent as a one-item list through ACTION_SEND_MULTIPLE.
    shareIntent.action = Intent.ACTION_SEND_MULTIPLE
    shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, listUri)
    shareIntent.type = "image/*"
    mContext.startActivity(Intent.createChooser(shareIntent, "Share Via..."))
}


/**
 * The picked image arrives in the fragment's onActivityResult under the given request code;
 * openGalleryActivity does the same for an activity.
 */
fun openGallery(code: Int, fragment: Fragment) {
    fragment.startActivityForResult(
        Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        ), code
    )
}

fun openGalleryActivity(code: Int, activity: Activity) {
    activity.startActivityForResult(
        Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        ), code
    )
}

/**
 * Creates an empty file via createDiectory and asks the camera to write into it through a provider
 * Uri. The Uri is returned so the caller can read the photo once the result for code arrives.
 */
fun openCamera(mContext: Context, code: Int, fragment: Fragment): Uri {
    val file = File(createDiectory(mContext))
    val applicationContext = mContext.getApplicationContext()
    val photoUri =
        FileProvider.getUriForFile(
            mContext,
            applicationContext.getPackageName() + ".provider",
            file
        )
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
    fragment.startActivityForResult(
        intent,
        code
    )
    return photoUri
}

fun openCameraActivity(mContext: Context, code: Int, activity: AppCompatActivity): Uri {
    val file = File(createDiectory(mContext))
    val applicationContext = mContext.getApplicationContext()
    val photoUri =
        FileProvider.getUriForFile(
            mContext,
            applicationContext.getPackageName() + ".provider",
            file
        )
    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
    activity.startActivityForResult(intent, code)
    return photoUri
}

/**
 * A result Intent without data is read as a bitmap in the "data" extra, and one with data is
 * loaded through the content resolver. If the result is not RESULT_OK or loading fails, bitmap
 * stays null and the final !! throws.
 */
fun getImageFromResult(context: Context, resultCode: Int, imageReturnedIntent: Intent): Bitmap {
    Log.e("APPUTIL", "getImageFromResult, resultCode: " + resultCode)
    var bitmap: Bitmap? = null
    if (resultCode == Activity.RESULT_OK) {
        val selectedImage = imageReturnedIntent.getData()
        if (imageReturnedIntent.getData() == null) {
            bitmap = imageReturnedIntent.getExtras()!!["data"] as Bitmap
        } else {
            try {
                bitmap =
                    MediaStore.Images.Media.getBitmap(context.getContentResolver(), selectedImage)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
    return bitmap!!
}


/**
 * The layout is inflated with a null parent because the dialog supplies the container; the lint
 * check for that is suppressed. The dialog shows the given bitmap in image_full_size.
 */
@SuppressLint("InflateParams")
fun showImageFullSize(bitmap: Bitmap, mContext: Activity) {
    val mBuilder = android.app.AlertDialog.Builder(mContext)
    val inflater: LayoutInflater = mContext.layoutInflater
    val pickerView = inflater.inflate(R.layout.show_image_layout, null)
    mBuilder.setView(pickerView)
    val imageFullSize = pickerView.findViewById<ImageView>(R.id.image_full_size)
    imageFullSize.setImageBitmap(bitmap)
    mBuilder.create().show()
}


/**
 * Same dialog as showImageFullSize, but Glide loads the URL with the logo as placeholder; an empty
 * URL skips loading, and the image view shows whatever its layout sets.
 */
@SuppressLint("InflateParams")
fun showImageFullSizeString(url: String, mContext: Activity) {
    val mBuilder = android.app.AlertDialog.Builder(mContext)
    val inflater: LayoutInflater = mContext.layoutInflater
    val pickerView = inflater.inflate(R.layout.show_image_layout, null)
    mBuilder.setView(pickerView)
    val imageFullSize = pickerView.findViewById<ImageView>(R.id.image_full_size)
    if (url.length != 0) {
        Glide.with(mContext).load(url)
            .apply(RequestOptions().placeholder(R.drawable.logo))
            .into(imageFullSize)
    }
    mBuilder.create().show()
}

fun showErrorMessage(message: String, context: Context) {
    val alertDialog = AlertDialog.Builder(context)
    alertDialog.setMessage(message)
        .setCancelable(false)
        .setPositiveButton(
            "Ok"
        ) { dialog, id ->
            dialog.cancel()
        }
    val alert = alertDialog.create()
    alert.setTitle("Alert")
    alert.show()
}


/**
 * Offers plain text through the system chooser, with the app name as the subject.
 */
fun share(text: String, context: Context) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "text/plain"

    intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name))
    intent.putExtra(Intent.EXTRA_TEXT, text)
    context.startActivity(Intent.createChooser(intent, "Share via"))
}


fun setClipboard(context: Context, text: String) {
    // Devices before Honeycomb only have the text-only clipboard service; newer ones get a
    // labelled ClipData.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        val clipboard = context
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.text = text
    } else {
        val clipboard = context
            .getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        val clip = ClipData
            .newPlainText("Reciept Detail", text)
        clipboard.setPrimaryClip(clip)
    }
}


/**
 * Returns a fresh path named photo_<yyyyMMdd_HHmmss>.jpg in a folder under the external cache;
 * opening an output stream creates the empty file, so FileProvider has an existing file to map.
 */
fun createDiectory(mContext: Context): String {
    val storageDir: File = File(
        mContext.externalCacheDir.toString() + "/PargatiOnline"
    )

    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
    storageDir.mkdirs()
    val outputPath = File(storageDir, "/photo_$timeStamp.jpg")
    try {
        FileOutputStream(outputPath)
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    }
    Log.e("outputPAth : ", "  " + outputPath.path)
    return outputPath.path
}


/**
 * Missing files are ignored; for existing ones the outcome of delete is printed to standard
 * output.
 */
fun deleteFile(strPath: String) {
    try {
        val file = File(strPath)
        if (file.exists()) {
            val deleted = file.delete()
            if (deleted) {
                System.out.println("file Deleted :$strPath")
            } else {
                System.out.println("file not Deleted :$strPath")
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}



/**
 * Does nothing when the fragment has no view or is not attached to an activity, because both are
 * needed to reach the window token.
 */
fun Fragment.hideKeyboard() {
    try {
        view?.let { v ->
            activity?.let { a ->
                a.hideKeyboard(v)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}


/**
 * At JVM level this wrapper and the Fragment.hideKeyboard extension would both compile to a static
 * hideKeyboard(Fragment) in this file's class, so the wrapper is renamed.
 */
@JvmName("hideKeyboardOf")
fun hideKeyboard(fragment: Fragment) = fragment.hideKeyboard()


fun Activity.hideKeyboard() {
    try {
        // With nothing focused a new unattached View is passed in its place.
        hideKeyboard(currentFocus ?: View(this))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}


fun showKeyboard(activity: Activity) {
    var view = activity.currentFocus
    val methodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    methodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}


/**
 * Hides the soft keyboard of the window the view belongs to, found through its window token; the
 * other hideKeyboard variants all end here.
 */
fun Context.hideKeyboard(view: View) {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}


/**
 * Rounds to two decimals with the default locale: 3.14159 gives "3.14", and some locales print a
 * comma instead of the dot.
 */
fun getTwoDecimalString(value: Double): String {
    return String.format("%.2f", value)
}

/**
 * Opens the image picker limited to PNG and JPEG and asks it to compress to about 500 KB. On
 * success the listener gets the file path and its MIME type, a picker error shows a dialog, and
 * any other result shows "Task Cancelled".
 */
fun pickImage(activity: Activity, listener: DateImageListener) {
    ImagePicker.with(activity)
        .compress(500)
        .galleryMimeTypes(
            mimeTypes = arrayOf(
                "image/png",
                "image/jpg",
                "image/jpeg"
            )
        )
        .start { resultCode, data ->
            if (resultCode == AppCompatActivity.RESULT_OK) {
                val fileUri = data?.data
                printLog("fileUri", "" + fileUri)
                // On success the picker is expected to return a file; the !! throws if it returns
                // none.
                val file = ImagePicker.getFile(data)!!
                val imageSize = file.length()
                printLog("file", "$file  ->  ${getStringSizeLengthFile(imageSize)}")
                val filePath = ImagePicker.getFilePath(data)!!
                val mimeType = getMimeType(filePath)
                printLog("filePath", "" + filePath)
                listener.onIMageSelected(filePath, mimeType)
            } else if (resultCode == ImagePicker.RESULT_ERROR) {
                showErrorMessage(ImagePicker.getError(data), activity)

            } else {
                toast(activity, "Task Cancelled")
            }
        }
}

/**
 * Takes the extension from the path or URL and maps it: "/a/photo.jpg" gives "jpg" and then
 * "image/jpeg". An extension the platform does not know yields null.
 */
fun getMimeType(url: String?): String? {
    var type: String? = null
    MimeTypeMap.getFileExtensionFromUrl(url)?.let {
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(it)
    }
    return type
}

/**
 * Reads the whole file at filePath into Base64 text, logs it and returns it.
 */
fun encode(filePath: String): String {
    val encode = convertImageFileToBase64(File(filePath))
    printLog("encode", "  ->   " + encode)
    return encode
}

/**
 * Streams the file through a Base64 encoder into memory. Base64.DEFAULT wraps the output with line
 * breaks, so the text contains newlines.
 */
fun convertImageFileToBase64(imageFile: File): String {
    return FileInputStream(imageFile).use { inputStream ->
        ByteArrayOutputStream().use { outputStream ->
            Base64OutputStream(outputStream, Base64.DEFAULT).use { base64FilterStream ->
                inputStream.copyTo(base64FilterStream)
                // The encoder writes its final bytes and padding only when closed, so it is closed
                // before the buffer is read.
                base64FilterStream.close()
                return@convertImageFileToBase64 outputStream.toString()
            }
        }
    }
}

fun printLog(key : String, value : String){
    Log.e("$key  :  ", value)
}

/**
 * Picks the largest unit below the size with two decimals, counting 1024 per step: 1536 gives
 * "1.50 Kb" and 5242880 gives "5.00 Mb". Sizes below 1 Kb still print in Kb, and sizes of a
 * terabyte or more return an empty string.
 */
fun getStringSizeLengthFile(size: Long): String {
    val df = DecimalFormat("0.00")
    val sizeKb = 1024.0f
    val sizeMb = sizeKb * sizeKb
    val sizeGb = sizeMb * sizeKb
    val sizeTerra = sizeGb * sizeKb
    if (size < sizeMb)
        return df.format(size / sizeKb) + " Kb"
    else if (size < sizeGb)
        return df.format(size / sizeMb) + " Mb"
    else if (size < sizeTerra)
        return df.format(size / sizeGb) + " Gb"
    return ""
}

/**
 * Always reports kilobytes with no unit: 2048 gives "2.00".
 */
fun getSizeinKB(size: Long): String {
    val df = DecimalFormat("0.00")
    val sizeKb = 1024.0f
    return df.format(size  / sizeKb)
}

/**
 * Parses the birth date with the given pattern and returns 0 if it cannot be parsed.
 */
fun getAge(dobString: String, dateFormatString: String): Int {
    var date: Date? = null
    val sdf = SimpleDateFormat(dateFormatString)
    try {
        date = sdf.parse(dobString)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    if (date == null) return 0
    val dob = Calendar.getInstance()
    val today = Calendar.getInstance()
    dob.setTime(date)
    val year = dob.get(Calendar.YEAR)
    val month = dob.get(Calendar.MONTH)
    val day = dob.get(Calendar.DAY_OF_MONTH)
    dob.set(year, month, day)
    // A year is taken off while this year's birthday is still to come.
    var age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR)
    // Example: with a year difference of 30, the same month as the birthday and today's day 14
    // before birth day 15, the age becomes 29.
    if (today.get(Calendar.MONTH) < month || (today.get(Calendar.MONTH) == month && today.get(Calendar.DAY_OF_MONTH) < day)) age--
    return age
}
