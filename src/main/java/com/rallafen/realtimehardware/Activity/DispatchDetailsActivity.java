/*
 * Lets the user attach up to four photos and a text remark to the record whose "id" comes in the
 * launching intent, then sends them in one SOAP call. Tapping a photo button stores the slot key
 * in buttonClickId, requests camera and storage permissions through Dexter, and offers a
 * gallery-or-camera chooser. The picked or captured file comes back through onActivityResult,
 * which turns it into compressed Base64 and stores it in that slot's field. The status button runs
 * SetDeviceDetailsDispactchAsync, which sends id, remark and all four slot strings to a host read
 * from the "pref_ip" preference. buttonClickId and mCurrentPhotoPath carry state from the click to
 * the activity result.
 */
package com.rallafen.realtimehardware.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.rallafen.realtimehardware.R;
import com.rallafen.realtimehardware.Util.CommonMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DispatchDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The four photo buttons double as status markers: onActivityResult turns one green with
     * "Done" once its slot holds a photo.
     */
    Button btnImageOne, btnImageTwo, btnImageThree, btnImageFour;
    Button btnSetStatus;
    EditText editText;
    private static final String TAG = "DispatchDetailsActivity";
    private static final String METHOD_NAME = "DispatchRemarkUpdate";
    private static final String SOAP_ACTION = "http://tempuri.org/DispatchRemarkUpdate";
    private ProgressDialog pDialog;
    /**
     * Endpoint URL, rebuilt from preferences before every send in onPreExecute.
     */
    private String DISPATCH_DATA;
    /**
     * Despite the names, the four image fields hold Base64 JPEG text, not file paths; a slot never
     * filled stays null and is sent as null. buttonClickId holds "imageOne" to "imageFour" and
     * decides which slot the next result fills.
     */
    private String imageOnePath, imageTwoPath, imageThreePath, imageFourPath, buttonClickId;
    private Bundle bundle;
    /**
     * Sent as "qsid"; stays null when the intent has no extras.
     */
    private String id;

    private static final int GALLERY_REQUEST_CODE = 100, CAMERA_REQUEST_CODE = 101;
    private Uri pickedImage;
    /**
     * Set by createImageFile before the camera starts and by the gallery query; the camera result
     * reads it back because that result carries no path of its own.
     */
    private String mCurrentPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_details);

        // init must run before setOnClick, which attaches listeners to the views init looks up.
        init();
        setData();
        setOnClick();
    }

    private void setData() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            Log.e(TAG, "setData: " + id + " : ");
        }
    }

    private void setOnClick() {
        btnImageOne.setOnClickListener(this);
        btnImageTwo.setOnClickListener(this);
        btnImageThree.setOnClickListener(this);
        btnImageFour.setOnClickListener(this);
        btnSetStatus.setOnClickListener(this);
    }

    private void init() {
        editText = (EditText) findViewById(R.id.et_editext);
        btnImageOne = (Button) findViewById(R.id.btn_image_one);
        btnImageTwo = (Button) findViewById(R.id.btn_image_two);
        btnImageThree = (Button) findViewById(R.id.btn_image_three);
        btnImageFour = (Button) findViewById(R.id.btn_image_four);
        btnSetStatus = (Button) findViewById(R.id.btnSetDispatchData);
    }

    @Override
    public void onClick(View v) {
        // The four photo cases differ only in the slot key they record before starting the same
        // permission and chooser flow.
        switch (v.getId()) {

            case R.id.btn_image_one:
                buttonClickId = "imageOne";
                uploadImage();
                break;

            case R.id.btn_image_two:
                buttonClickId = "imageTwo";
                uploadImage();
                break;

            case R.id.btn_image_three:
                buttonClickId = "imageThree";
                uploadImage();
                break;

            case R.id.btn_image_four:
                buttonClickId = "imageFour";
                uploadImage();
                break;

            case R.id.btnSetDispatchData:
                // An empty remark sends nothing and shows no message; photos are optional, so a
                // remark alone is enough to send.
                if (!editText.getText().toString().equalsIgnoreCase("")) {
                    new SetDeviceDetailsDispactchAsync().execute();
                }
                break;
        }
    }

    public void uploadImage() {
        // Asks for all three permissions at once.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // The chooser opens whatever the report says; a denied camera permission is caught
                // later by the check in openCamera, which then does nothing.
                showPictureDialog();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continuing lets the system permission dialog appear instead of stopping at the
                // rationale.
                token.continuePermissionRequest();
            }
        }).check();
    }

    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Select photo from gallery",
                "Capture photo from camera"};
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into pictureDialogItems: 0 is the gallery, 1 the
                        // camera.
                        switch (which) {
                            case 0:
                                galleryIntent();
                                break;
                            case 1:
                                openCamera();
                                break;
                        }
                    }
                });
        pictureDialog.show();
    }

    public void galleryIntent() {
        // Picks from the shared external image collection; the result carries a content Uri that
        // onActivityResult resolves to a file path.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, GALLERY_REQUEST_CODE);
    }

    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent, and that the camera may be used
        if (takePictureIntent.resolveActivity(getPackageManager()) != null
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

            // Stays null if the temp file can't be created, and the camera is then not started.
            File photoFile = null;

            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                Log.d("", "Couldn't create File");

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {

                // FileProvider.getUriForFile throws IllegalArgumentException unless this authority
                // matches a provider declared by the app and the file lies in one of its
                // configured paths.
                Uri photoURI = FileProvider.getUriForFile(DispatchDetailsActivity.this,
                        "com.rallafen.realtimehardware.photo_editor_fileprovider",
                        photoFile);

                // With EXTRA_OUTPUT the camera writes the full-size photo into the file, and the
                // result intent need not carry image data.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE);
            }
        }
    }

    /**
     * Names the file "JPEG_" plus a yyyyMMdd_HHmmss timestamp; createTempFile adds a unique
     * suffix, so two captures in the same second still get separate files in the app's own
     * external Pictures directory.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        // Recorded here so the camera branch of onActivityResult can find the file.
        mCurrentPhotoPath = image.getAbsolutePath();
        Log.e(TAG, "createImageFile: " + mCurrentPhotoPath);
        return image;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or capture leaves the slot and its button as they were.
        if (resultCode == RESULT_CANCELED) {
            return;
        } else if (requestCode == GALLERY_REQUEST_CODE && resultCode == RESULT_OK && null != data) {
            // Gallery branch: resolves the content Uri to a filesystem path through the MediaStore
            // DATA column, then encodes that file.
            pickedImage = data.getData();

            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(pickedImage, filePathColumn, null, null, null);
            // Only the first row is read; a pick yields a single image.
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            mCurrentPhotoPath = cursor.getString(columnIndex);
            cursor.close();
            String image = convertFilePathToImage(mCurrentPhotoPath);
            Log.e(TAG, "onActivityResult: " + image);
            // An empty string is convertFilePathToImage's failure signal; the slot and button stay
            // unchanged.
            if (image.isEmpty()) {
                Toast.makeText(this, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Each result with a readable photo overwrites whichever slot was last tapped and marks
            // its button green with "Done".
            if (buttonClickId.equalsIgnoreCase("imageOne")) {
                imageOnePath = image;
                btnImageOne.setBackgroundColor(getResources().getColor(R.color.green));
                btnImageOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white_24dp, 0, 0, 0);
                btnImageOne.setText("Done");
            } else if (buttonClickId.equalsIgnoreCase("imageTwo")) {
                imageTwoPath = image;
                btnImageTwo.setBackgroundColor(getResources().getColor(R.color.green));
                btnImageTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white_24dp, 0, 0, 0);
                btnImageTwo.setText("Done");
            } else if (buttonClickId.equalsIgnoreCase("imageThree")) {
                imageThreePath = image;
                btnImageThree.setBackgroundColor(getResources().getColor(R.color.green));
                btnImageThree.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white_24dp, 0, 0, 0);
                btnImageThree.setText("Done");
            } else if (buttonClickId.equalsIgnoreCase("imageFour")) {
                imageFourPath = image;
                btnImageFour.setBackgroundColor(getResources().getColor(R.color.green));
                btnImageFour.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white_24dp, 0, 0, 0);
                btnImageFour.setText("Done");
            }
        }

        // Camera branch: no data check, because with EXTRA_OUTPUT the photo is in the file at
        // mCurrentPhotoPath rather than in the intent.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            if (resultCode == RESULT_OK) {
                String image = convertFilePathToImage(mCurrentPhotoPath);
                Log.e(TAG, "onActivityResult: "+image );
                if (image.isEmpty()) {
                    Toast.makeText(this, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same slot mapping as the gallery branch; each new photo replaces whatever the
                // slot held.
                if (buttonClickId.equalsIgnoreCase("imageOne")) {
                    imageOnePath = image;
                    btnImageOne.setBackgroundColor(getResources().getColor(R.color.green));
                    btnImageOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white_24dp, 0, 0, 0);
                    btnImageOne.setText("Done");
                } else if (buttonClickId.equalsIgnoreCase("imageTwo")) {
                    imageTwoPath = image;
                    btnImageTwo.setBackgroundColor(getResources().getColor(R.color.green));
                    btnImageTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white_24dp, 0, 0, 0);
                    btnImageTwo.setText("Done");
                } else if (buttonClickId.equalsIgnoreCase("imageThree")) {
                    imageThreePath = image;
                    btnImageThree.setBackgroundColor(getResources().getColor(R.color.green));
                    btnImageThree.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white_24dp, 0, 0, 0);
                    btnImageThree.setText("Done");
                } else if (buttonClickId.equalsIgnoreCase("imageFour")) {
                    imageFourPath = image;
                    btnImageFour.setBackgroundColor(getResources().getColor(R.color.green));
                    btnImageFour.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white_24dp, 0, 0, 0);
                    btnImageFour.setText("Done");
                }
            }

        }
    }

    /**
     * Decodes the file, re-encodes it as JPEG at quality 40 and returns it as Base64, with the
     * line breaks that Base64.DEFAULT inserts. Base64 takes 4 characters per 3 bytes, so a
     * 30,000-byte JPEG becomes 40,000 characters plus newlines. Any failure, including an
     * undecodable path or running out of memory, returns "" instead of throwing.
     */
    public String convertFilePathToImage(String mCurrentPhotoPath) {
        String image;
        try {
            Bitmap bitmapImage = BitmapFactory.decodeFile(mCurrentPhotoPath);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 40, bos);
            byte[] b = bos.toByteArray();
            image = Base64.encodeToString(b, Base64.DEFAULT);

            return image;
        } catch (Exception | OutOfMemoryError e) {
            return "";
        }
    }

    /**
     * The public (View) signature is the form an android:onClick layout attribute requires.
     */
    public void closeDeviceDetails(View view) {
        finish();
    }

    @SuppressLint("InlinedApi")
    private class SetDeviceDetailsDispactchAsync extends AsyncTask<String, String, SoapPrimitive> {
        String edtText;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(DispatchDetailsActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
            DISPATCH_DATA = "http://" + CommonMethod.getPrefsData(getBaseContext(), "pref_ip", "") + "/android.asmx?op=" + METHOD_NAME;
            // The remark is read here, on the UI thread, because views must not be touched from
            // doInBackground.
            edtText = editText.getText().toString();
        }

        @Override
        protected SoapPrimitive doInBackground(String... params) {
            SoapObject request;
            try {
                // The namespace and METHOD_NAME must agree with SOAP_ACTION for the service to
                // route the call.
                request = new SoapObject("http://tempuri.org/", METHOD_NAME);


                // Parameters are added in the order qsid, deviceStatus, img1 to img4, each typed
                // as a string.
                PropertyInfo qsidPI = new PropertyInfo();
                qsidPI.setName("qsid");
                qsidPI.setValue(id);
                qsidPI.setType(String.class);
                request.addProperty(qsidPI);

                PropertyInfo deviceStatusPI = new PropertyInfo();
                deviceStatusPI.setName("deviceStatus");
                deviceStatusPI.setValue(edtText);
                deviceStatusPI.setType(String.class);
                request.addProperty(deviceStatusPI);

                PropertyInfo img1Info = new PropertyInfo();
                img1Info.setName("img1");
                img1Info.setValue(imageOnePath);
                img1Info.setType(String.class);
                request.addProperty(img1Info);

                PropertyInfo img2Info = new PropertyInfo();
                img2Info.setName("img2");
                img2Info.setValue(imageTwoPath);
                img2Info.setType(String.class);
                request.addProperty(img2Info);

                PropertyInfo img3Info = new PropertyInfo();
                img3Info.setName("img3");
                img3Info.setValue(imageThreePath);
                img3Info.setType(String.class);
                request.addProperty(img3Info);

                PropertyInfo img4Info = new PropertyInfo();
                img4Info.setName("img4");
                img4Info.setValue(imageFourPath);
                img4Info.setType(String.class);
                request.addProperty(img4Info);

                Log.e(TAG, "doInBackground: request" + request);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet makes ksoap2 serialize parameters the way a .NET ASMX service expects.
                envelope.dotNet = true;

                envelope.setOutputSoapObject(request);
                HttpTransportSE transport = new HttpTransportSE(DISPATCH_DATA);

                // Keeps the raw request and response dumps on the transport.
                transport.debug = true;

                transport.call(SOAP_ACTION, envelope);

                Log.e(TAG, "doInBackground: request" + request);
                Log.e(TAG, "doInBackground: url" + DISPATCH_DATA);

                // A response that is not a primitive makes this cast throw ClassCastException,
                // which the RuntimeException branch below turns into null.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                return response;
            } catch (RuntimeException rex) {
                // RuntimeException is caught separately from checked exceptions such as
                // IOException or XmlPullParserException from transport.call; both end the same
                // way.
                pDialog.dismiss();
                Log.e(TAG, "doInBackground: REX " + rex.toString());

                // Any failure returns null. onPostExecute then dismisses the dialog and shows an error.
                return null;
            } catch (Exception ex) {
                pDialog.dismiss();
                Log.e(TAG, "doInBackground: E" + ex.toString());

                return null;
            }
        }

        /**
         * A toast appears only when the reply equals "Dispatch Remark Updated", ignoring case; any
         * other non-null reply is only logged.
         */
        protected void onPostExecute(SoapPrimitive result) {
            super.onPostExecute(result);
            try {
                pDialog.dismiss();
                if (result != null) {
                    if (result.toString().equalsIgnoreCase("Dispatch Remark Updated")) {
                        Toast.makeText(DispatchDetailsActivity.this, "" + result, Toast.LENGTH_SHORT).show();
                    }
                    Log.e(TAG, "onPostExecute: " + result.toString());
                } else {
                    Toast.makeText(DispatchDetailsActivity.this, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
