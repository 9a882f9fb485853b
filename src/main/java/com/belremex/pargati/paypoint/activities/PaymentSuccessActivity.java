/*
 * Shows the receipt for one payment from values passed in the launching intent, and lets the user
 * share an app message, open help, go back to the dashboard, or download an invoice PDF. A
 * download tap checks storage permissions, then generatePdf asks the API for a file URL using the
 * saved token and the recharge id. It posts a progress notification and hands the URL and file
 * name to the background DownloadFile task, which writes the file under SamplepayInvoice on
 * external storage and updates that notification. The builders and ids set in generatePdf are
 * shared state that DownloadFile reads afterwards, so generatePdf must run first.
 */
package com.belremex.pargati.paypoint.activities;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.belremex.pargati.paypoint.R;
import com.belremex.pargati.paypoint.api.RetrofitClient;
import com.belremex.pargati.paypoint.downloadInvoice.Download;
import com.belremex.pargati.paypoint.fragments.HelplineFragment;
import com.belremex.pargati.paypoint.model.callback.DownloadInvoiceCallback;
import com.belremex.pargati.paypoint.utils.Commn;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentSuccessActivity extends BaseActivity implements View.OnClickListener {
    ImageView ivBack;
    ImageView ivAddUsers;
    TextView tvTitle;
    ImageView imageView3;
    TextView provider_name;
    TextView tv_mobile;
    TextView textView8_amount;
    TextView textView9_datetime;
    TextView textView10_topup_id;
    TextView textView12_trsctn_id;
    TextView textView7_status;
    Button btn_need_help;
    ImageView tv_share;
    ImageView img_status;
    TextView tv_download;
    ImageView imageView4;
    LinearLayout linear_rechrg_again;
    LinearLayout linear_download;
    Context context=this;
    /**
     * Read from the "recharge_id" extra in onCreate and sent as the invoice key by generatePdf;
     * when it is null or empty, a download tap shows an error toast instead of calling the API.
     */
    String rechargeId = "";
    int id = 1;
    /**
     * Replaced with a new timestamped name each time the invoice API returns a URL, then passed
     * with urlToDownload to DownloadFile.
     */
    String fileNameDownlaoded = "";
    /**
     * Notification id for devices below Android O; onProgressUpdate and onPostExecute post under
     * the same id, so each update replaces that notification rather than adding another.
     */
    int notificationID = 234231;
    String urlToDownload = "";
    /**
     * Assigned in generatePdf only on Android O and later, and read by DownloadFile on those
     * versions, so it stays null until a download has started there.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager mNotifyManager;
    private static final String TAG = "PDF";
    /**
     * Shared by notification0 and the later updates built from notificationBuilder, so on Android
     * O and later each update replaces the notification posted first.
     */
    int notifyID=1;
    private LinearLayout llServiceCharge;
    private TextView serviceChargeTV;
    private BroadcastReceiver mNetworkReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);

        ivBack=findViewById(R.id.ivBack);
        imageView3=findViewById(R.id.imageView3);

        ivAddUsers =findViewById(R.id.ivAddUsers);
        tvTitle =findViewById(R.id.tv_title);
        provider_name=findViewById(R.id.provider_name);
        tv_mobile=findViewById(R.id.tv_mobile);
        textView8_amount=findViewById(R.id.textView8);
        textView9_datetime=findViewById(R.id.textView9);
        textView10_topup_id=findViewById(R.id.textView10);
        textView12_trsctn_id=findViewById(R.id.textView12);
        textView7_status=findViewById(R.id.textView7);
        tv_share=findViewById(R.id.tv_share);
        tv_download=findViewById(R.id.tv_download);
        imageView4=findViewById(R.id.imageView4);
        img_status=findViewById(R.id.img_status);
        linear_rechrg_again=findViewById(R.id.linear_rechrg_again);
        linear_download=findViewById(R.id.linear_download);
        btn_need_help=findViewById(R.id.btn_need_help);
        llServiceCharge=findViewById(R.id.ll_service_charge);
        serviceChargeTV=findViewById(R.id.service_charge);

        ivAddUsers.setVisibility(View.GONE);
        tvTitle.setText("Order Detail");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btn_need_help.setOnClickListener(this);
        imageView4.setOnClickListener(this);
        tv_download.setOnClickListener(this);



        // Missing string extras come back as null, and a missing "amount" becomes 0, so each field
        // below is checked before display or printed as is.
        Intent intent = getIntent();
        String status = intent.getStringExtra("status");
        double amount = intent.getDoubleExtra("amount",0);
        String txn_id = intent.getStringExtra("order_number");
        String datetime = intent.getStringExtra("date_time");
        String transactionId = intent.getStringExtra("transactionId");
        String type = intent.getStringExtra("type");
        String imgStr = intent.getStringExtra("outerImage");
        String providerNmae = intent.getStringExtra("provider_name");
        String mobile = intent.getStringExtra("mobile");
        rechargeId = intent.getStringExtra("recharge_id");
        String serviceCharge = intent.getStringExtra("service_charge");

        // When no image path is passed, imageView3 keeps whatever the layout gives it.
        if (imgStr != null && !imgStr.equals("") && !imgStr.isEmpty()) {
            setImage(imgStr);
        }

        // The provider and mobile rows are hidden rather than left blank when their extras are
        // absent or empty.
        if (providerNmae != null && !providerNmae.equals("") && !providerNmae.isEmpty())
            provider_name.setText(providerNmae);
        else
            provider_name.setVisibility(View.GONE);

        if (mobile != null && !mobile.equals("") && !mobile.isEmpty())
            tv_mobile.setText(mobile);
        else
            tv_mobile.setVisibility(View.GONE);

        // When a service charge is passed, the amount shown is the paid amount minus that charge;
        // the parse below throws NumberFormatException if the extra is not a number.
        if(serviceCharge != null && !serviceCharge.isEmpty() && !serviceCharge.equals("")) {
            llServiceCharge.setVisibility(View.VISIBLE);

            // Rounds the paid amount to two decimals in US format before subtracting, e.g. amount
            // 108.456 becomes "108.46", and a charge of "8.46" leaves 100.00 to display.
            double amountPaid = Double.parseDouble(String.format(Locale.US, "%.2f", amount));
            double serviceChargeAmnt = Double.parseDouble(serviceCharge);
            double transactionAmount = amountPaid - serviceChargeAmnt;

            String amountValue = String.format("%.2f", transactionAmount);

            // Only the exact text "0" hides the fee row and shows the raw amount; "0.00" still
            // reaches the else branch and shows a fee of 0.0.
            if (serviceCharge != null && serviceCharge.equals("0")) {
                llServiceCharge.setVisibility(View.GONE);
                textView8_amount.setText(type + " " + amount);
            } else {
                textView8_amount.setText(type + " " + amountValue);
                // The label text is fixed; the figure after it is the service_charge extra as
                // parsed, not a value computed from the amount.
                serviceChargeTV.setText("Processing fees @ 8% : " + serviceChargeAmnt);
            }
        }
        else
            textView8_amount.setText(type + " " + amount);
        // String concatenation prints "null" for a missing order number or transaction id instead
        // of throwing.
        textView10_topup_id.setText("" + txn_id);
        textView12_trsctn_id.setText("" + transactionId);
        textView9_datetime.setText("" + Commn.convertDateTime(datetime));


        // Status "60" selects the done icon, "80" the error icon, and any other value the warning
        // icon; a missing "status" extra makes equals throw, so the caller must always send it.
        if(status.equals("60")) {
            img_status.setBackgroundResource(R.drawable.ic_assets_done);
        } else if(status.equals("80")) {
            img_status.setBackgroundResource(R.drawable.ic_assets_error);
        } else {
            img_status.setBackgroundResource(R.drawable.ic_assets_warning);
        }

        linear_rechrg_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PaymentSuccessActivity.this, DashboardActivity.class));
                // finishAffinity closes this screen and the activities below it in the task, so
                // back from the dashboard does not return to this receipt.
                finishAffinity();
            }
        });

        tv_share.setOnClickListener(this);

        // Only looks up the manager and the light sensor here; getDefaultSensor returns null on
        // devices without one, and no listener is registered until sensor() runs.
        sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        light = sm.getDefaultSensor(Sensor.TYPE_LIGHT);

        // Starts listening for "message_progress" local broadcasts as soon as the screen is
        // created.
        registerReceiver();

    }

    /**
     * Loads the image by appending imgStr to the fixed API base address, showing the loading
     * drawable until Glide finishes.
     */
    private void setImage(String imgStr) {
        if (imgStr != null && context != null) {
            Glide.with(context)
                    .load("https://www.samplepay.example/api/" + imgStr)
                    .placeholder(R.drawable.loading)
                    .into(imageView3);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The icon and the text both fall through to the same download path.
            case R.id.imageView4:
            case R.id.tv_download:
                // If a permission is missing, the request is sent and nothing else happens; the
                // user must tap again after granting.
                if (isStoragePermissionGranted()) {
                    generatePdf(rechargeId);
                }
                break;
            case R.id.tv_share:
                // Shares a fixed promotional message through the system chooser; nothing about
                // this payment is included.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Hi Samplepay Online is available, Use this app to get best offers");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share via"));
                break;
            case R.id.btn_need_help:
                // Swaps the help fragment into rl_root_view and adds it to the back stack, so back
                // removes the fragment before leaving the screen.
                AppCompatActivity activity = (AppCompatActivity) v.getContext();

                HelplineFragment helplineFragment = new HelplineFragment();

                activity.getSupportFragmentManager().beginTransaction().replace
                        (R.id.rl_root_view, helplineFragment)
                        .addToBackStack(null).commit();
                break;
        }
    }

    /**
     * Returns true only when both write and read external storage are granted; otherwise it
     * requests just the missing ones under code 626, which onRequestPermissionsResult matches, and
     * returns false.
     */
    public boolean isStoragePermissionGranted() {
        int permissionWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int checkReadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionWrite != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (checkReadPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 626);
            return false;
        }

        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecking here re-requests a permission still missing only when this answer granted
        // one; a denial (a permanent one answers at once) is not asked again until the next tap.
        // It does not resume the download, so the user taps again.
        if (requestCode == 626 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            isStoragePermissionGranted();
        }
    }

    /**
     * Fetches the invoice URL for rechargeId and, when allowed, starts the file download with a
     * notification whose builder and id match the device's Android version.
     */
    private void generatePdf(String rechargeId) {
        // The auth token is read from the "MY_APP" preferences under "TOKEN"; a missing or empty
        // token stops the call before any request is sent.
        SharedPreferences pref = getSharedPreferences("MY_APP", Context.MODE_PRIVATE);
        String token = pref.getString("TOKEN", null);

        if (rechargeId != null && !rechargeId.isEmpty() && token != null && !token.isEmpty()) {
            // hideProgress runs in both onResponse and onFailure, so the progress indicator is
            // cleared whatever the outcome.
            showProgress();
            Call<DownloadInvoiceCallback> callBack = RetrofitClient.getmInstance().getApi().generatePdf(token, rechargeId);

            callBack.enqueue(new Callback<DownloadInvoiceCallback>() {
                @Override
                public void onResponse(Call<DownloadInvoiceCallback> call, Response<DownloadInvoiceCallback> response) {
                    hideProgress();
                    // Checks for both an HTTP success and a parsed body; an error response or
                    // empty body shows "Something went wrong."
                    if (response != null && response.body() != null && response.isSuccessful()) {
                        // The server must report status true and a non-empty URL; otherwise no
                        // file name is made and nothing is downloaded.
                        if (response.body().getStatus() && response.body().getUrl_to_download() != null && !response.body().getUrl_to_download().isEmpty()) {
                            urlToDownload = response.body().getUrl_to_download();
                            // The name comes from the current time, e.g. time 12345 gives
                            // "Invoice12345.pdf", so repeated downloads never overwrite one
                            // another.
                            fileNameDownlaoded = getFileName();
                            // Permissions are checked again because they may have changed while
                            // the request was in flight; if one is missing it is requested and
                            // this download is skipped.
                            if (isStoragePermissionGranted()) {
                                // Installs an empty VM policy, which turns off every StrictMode VM
                                // check for the whole process, including the check on exposing
                                // file URIs.
                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                StrictMode.setVmPolicy(builder.build());
                                // mkdir creates only this one folder and returns false without
                                // error when it already exists.
                                String root = Environment.getExternalStorageDirectory().toString();
                                File myDir = new File(root, "SamplepayInvoice");
                                myDir.mkdir();

                                File file = new File(myDir, fileNameDownlaoded);
                                mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                // On Android O and later a notification channel is required, so
                                // this branch builds one; older versions take the
                                // NotificationCompat path below.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    notificationBuilder = new NotificationCompat.Builder(context)
                                            .setSmallIcon(R.drawable.logo_app_store_icon)
                                            .setContentTitle("Samplepay Inovice")
                                            .setContentText("Downloading...")
                                            .setChannelId("my_channel_01")
                                            .setAutoCancel(true);
                                    // This first post uses id 0, while the progress and completion
                                    // updates that follow use notifyID.
                                    mNotifyManager.notify(0, notificationBuilder.build());

                                    // Takes the text after the last dot, "pdf" for names from
                                    // getFileName, and asks MimeTypeMap for the matching MIME
                                    // type.
                                    String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

                                    Intent filIntent = new Intent();
                                    Uri photoURI;

                                    try {
                                        filIntent.setAction(Intent.ACTION_VIEW);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            // FileProvider builds a content URI under the
                                            // authority packageName + ".provider"; it throws
                                            // IllegalArgumentException if the file is outside the
                                            // paths that provider is configured to serve.
                                            photoURI = FileProvider.getUriForFile(context, getPackageName() + ".provider", file);
                                            // The read grant lets the app that opens the
                                            // notification's intent read the content URI.
                                            filIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            filIntent.setDataAndType(photoURI, mimeType);
                                        } else {
                                            filIntent.setDataAndType(Uri.fromFile(file), mimeType);
                                        }
                                    } catch (ActivityNotFoundException e) {
                                        Toast.makeText(context, "No activity found to open this attachment.", Toast.LENGTH_LONG).show();
                                    }

                                    PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, filIntent, 0);

                                    int importance = NotificationManager.IMPORTANCE_HIGH;

                                    String CHANNEL_ID = "my_channel_01";// The id of the channel.
                                    CharSequence CHANNEL_NAME = "cscdcdcd";

                                    // Creating a channel with an id that already exists keeps that
                                    // channel's existing user settings instead of resetting them.
                                    NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);

                                    // Starts as a determinate bar at 0 of 100 that alerts only
                                    // once, so later updates under the same id stay silent.
                                    notification0 = new Notification.Builder(getApplicationContext())
                                            .setContentTitle("Samplepay Invoice")
                                            .setContentText("Downloading...")
                                            .setSmallIcon(R.drawable.logo_app_store_icon)
                                            .setChannelId(CHANNEL_ID)
                                            .setProgress(100, 0, false)
                                            .setContentIntent(pIntent)
                                            .setOnlyAlertOnce(true)
                                            .setAutoCancel(true)
                                            .build();

                                    // Gives the compat builder the same channel, bar and tap
                                    // intent, so the updates DownloadFile posts from it under
                                    // notifyID replace notification0 and look the same.
                                    notificationBuilder.setChannelId(CHANNEL_ID);
                                    notificationBuilder.setProgress(100, 0, false);
                                    notificationBuilder.setContentText("Downloading...");
                                    notificationBuilder.setContentIntent(pIntent);

                                    NotificationManager notificationManager0 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    // The channel must exist before notify is called with it,
                                    // which is why it is created just before notification0 is
                                    // posted.
                                    notificationManager0.createNotificationChannel(mChannel);
                                    notificationManager0.notify(notifyID, notification0);

                                } else {
                                    //creating notification and setting its various attributes
                                    Intent intent = new Intent(Intent.ACTION_VIEW)
                                            .setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                                    FileProvider.getUriForFile(
                                                            context,
                                                            getPackageName() + ".provider",
                                                            file) : Uri.fromFile(file),
                                                    "application/pdf").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    // Below Android O the channel id given to NotificationCompat
                                    // is ignored.
                                    build = new NotificationCompat.Builder(context,"ksjadf87");
                                    // The bar is indeterminate here until onProgressUpdate or
                                    // onPostExecute replaces it.
                                    build.setContentTitle("Samplepay Invoice")
                                            .setProgress(100, 0, true)
                                            .setContentText("Downloading...")
                                            .setContentIntent(pIntent)
                                            .setAutoCancel(true)
                                            .setSmallIcon(R.drawable.logo_app_store_icon);
                                    mNotifyManager.notify(notificationID, build.build());
                                }

                                // Runs only after the notification builders are set, because
                                // DownloadFile's callbacks read whichever builder matches the
                                // Android version.
                                new DownloadFile().execute(urlToDownload, fileNameDownlaoded);
                            }

                        }
                        // This toast follows any successful body, whether or not a download was
                        // actually started.
                        Toast.makeText(PaymentSuccessActivity.this, "Download starts", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PaymentSuccessActivity.this, "Something went wrong." , Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DownloadInvoiceCallback> call, Throwable t) {
                    hideProgress();
                    Toast.makeText(PaymentSuccessActivity.this, "Failure" , Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    private NotificationCompat.Builder build;
    Notification notification0;

    /**
     * Copies the response body of a URL into a given file on the calling thread, so it must be
     * called off the main thread, as DownloadFile does.
     */
    public static class FileDownloader {

        /**
         * 1,048,576 bytes, i.e. 1024 × 1024, used as the read buffer size.
         */
        private static final int MEGABYTE = 1048576;

        /**
         * Despite its name, directory is the target file the bytes are written into.
         */
        public static void downloadFile(String fileUrl, File directory) {
            try {

                URL url = new URL(fileUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                FileOutputStream fileOutputStream = new FileOutputStream(directory);
                int totalSize = urlConnection.getContentLength();

                byte[] buffer = new byte[MEGABYTE];
                int bufferLength = 0;
                // read returns -1 at end of stream, which ends the loop; each chunk is written
                // with its actual length, not the full buffer size.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, bufferLength);
                }
                fileOutputStream.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Background download of one invoice: parameters are the URL then the file name, and its
     * callbacks update the notification set up in generatePdf.
     */
    private class DownloadFile extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Moves the bar to values[0] out of 100 on whichever notification matches this Android
         * version, reusing the id generatePdf posted it under.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder.setProgress(100, values[0], false);
                mNotifyManager.notify(notifyID, notificationBuilder.build());
            } else {
                build.setProgress(100, values[0], false);
                mNotifyManager.notify(notificationID, build.build());
            }
            super.onProgressUpdate(values);
        }

        @Override
        protected Integer doInBackground(String... strings) {
            String urlToDownloadFileFrom = strings[0];
            String fileNameLocal = strings[1];

            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root, "SamplepayInvoice");
            myDir.mkdir();

            File tempfileNameToSave = new File(myDir, fileNameLocal);
            try {
                // Creates an empty file first; if that fails the error is printed and the download
                // still tries to write the file.
                tempfileNameToSave.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileDownloader.downloadFile(urlToDownloadFileFrom, tempfileNameToSave);
            // The result is always null and onPostExecute does not use it.
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Toast.makeText(PaymentSuccessActivity.this, "Download completed", Toast.LENGTH_SHORT).show();
                notificationBuilder.setContentText("Download completed.");
                // A max of 0 removes the progress bar, leaving only the "Download completed."
                // text.
                notificationBuilder.setProgress(0, 0, false);
                mNotifyManager.notify(notifyID, notificationBuilder.build());
            } else {
                Toast.makeText(PaymentSuccessActivity.this, "Download completed", Toast.LENGTH_SHORT).show();
                build.setContentText("Download completed.");
                build.setProgress(0, 0, false);
                mNotifyManager.notify(notificationID, build.build());
            }
        }
    }

    /**
     * Builds "Invoice" plus the current epoch milliseconds plus ".pdf".
     */
    private String getFileName() {
        return "Invoice" + new Date().getTime() + ".pdf";
    }


    /**
     * Handles "message_progress" local broadcasts whose "download" extra carries a Download
     * object, toasting its progress.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("message_progress")) {

                Download download = intent.getParcelableExtra("download");
                Toast.makeText(context, ""+download.getProgress(), Toast.LENGTH_SHORT).show();
                // A progress of exactly 100 shows the completion toast; any other value shows the
                // current and total sizes.
                if(download.getProgress() == 100){

                    Toast.makeText(context, "File Download Complete--"+download.getProgress(), Toast.LENGTH_SHORT).show();

                }else {

                    Toast.makeText(context, "File---" + String.format("Downloaded (%d/%d) MB",download.getCurrentFileSize(),download.getTotalFileSize()), Toast.LENGTH_SHORT).show();

                }

            }
        }
    };

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent through that manager inside this app
     * reach broadcastReceiver.
     */
    private void registerReceiver() {
        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("message_progress");
        bManager.registerReceiver(broadcastReceiver, intentFilter);

    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * catching it keeps onDestroy from crashing.
     */
    protected void unregisterNetworkChanges() {
        try {
            unregisterReceiver(mNetworkReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkChanges();
    }

    SensorManager sm;
    Sensor light;
    SensorEventListener listener;


    /**
     * Registers a light-sensor listener at the fastest rate that copies the reading into the
     * system screen brightness.
     */
    private void sensor() {
        listener = new SensorEventListener() {
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                Toast.makeText(PaymentSuccessActivity.this, "accuracy changed!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSensorChanged(SensorEvent event) {
                // The lux reading is truncated to an int and capped at 255, e.g. 40.7 gives 40 and
                // 800 gives 255.
                int brightness = (int) event.values[0];
                int value = 0;
                if (brightness > 255)
                    value = 255;
                else
                    value = brightness;
                // Writing a system setting needs the write-settings permission, which
                // onActivityResult checks with canWrite before calling sensor().
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);
            }


        };
        sm.registerListener(listener, light, SensorManager.SENSOR_DELAY_FASTEST);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor updates whenever the screen is paused.
        sm.unregisterListener(listener, light);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 is handled, and the brightness listener starts only when
        // write-settings access is granted.
        if (requestCode == 100) {
            if (Settings.System.canWrite(this)) {
                Log.d("TAG", "MainActivity.CODE_WRITE_SETTINGS_PERMISSION success");
                sensor();
            }
        }
    }


}
