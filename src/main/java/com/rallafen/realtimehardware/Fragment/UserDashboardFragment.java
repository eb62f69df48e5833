/*
 * Collects a customer intake: company, location and receipt details typed into the form, plus a
 * local queue of devices (model, serial, problem, warranty, amount with tax, up to four photo
 * paths) kept through MachineViewModel and listed in a RecyclerView. Save posts the company
 * details to a SOAP service on the host stored under "pref_ip", and the reply becomes the master
 * id. addDeviceCall then starts one AddDeviceAsync per queued device, sending that id, the device
 * fields and Base64 photos, and deleting each row the server accepts. One progress dialog spans
 * the whole chain.
 */
package com.rallafen.realtimehardware.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.rallafen.realtimehardware.Activity.UserDashBoardActivity;
import com.rallafen.realtimehardware.Adapter.MachineAdapter;
import com.rallafen.realtimehardware.R;
import com.rallafen.realtimehardware.RoomDatabase.MachineEntity;
import com.rallafen.realtimehardware.Util.CommonMethod;
import com.rallafen.realtimehardware.Util.SpinnerAdapter;
import com.rallafen.realtimehardware.ViewModel.MachineViewModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Acts as its own click listener for the form buttons and as the adapter's delete listener, so one
 * onClick switch and onDeleteButtonClicked handle the user's actions.
 */
public class UserDashboardFragment extends Fragment implements View.OnClickListener, MachineAdapter.OnDeleteButtonClickListener {

    private static final String TAG = "UserDashboardFragment";
    View view;
    Context mContext;
    /**
     * Request codes let onActivityResult tell a gallery pick (100) from a camera capture (101);
     * the two values must stay distinct.
     */
    private static final int GALLERY_REQUEST_CODE = 100;
    private static final int CAMERA_REQUEST_CODE = 101;
    /**
     * Absolute path of the latest photo: set by createImageFile before the camera starts and by
     * the gallery branch from the MediaStore query, then copied into the slot chosen by
     * buttonClickId.
     */
    private String mCurrentPhotoPath;
    private Uri pickedImage;
    private byte[] b;
    /**
     * One dialog shared by the save task, addDeviceCall and every AddDeviceAsync; whichever path
     * ends the batch dismisses it.
     */
    private ProgressDialog pDialog;
    /**
     * Endpoint of the save call, rebuilt in each UserDashboardSaveAsync.onPreExecute from the
     * stored host, so a changed host takes effect on the next save.
     */
    private String USER_DASHBOARD_DATA;
    /**
     * SOAPAction header for the save call; it must name the same operation as the request object
     * built in UserDashboardSaveAsync.
     */
    private final String SOAP_ACTION = "http://tempuri.org/SaveUserDashBoardData";
    private final String METHOD_NAME = "SaveUserDashBoardData";
    /**
     * Action and operation for the per-device call; ADD_DEVICE_METHOD_NAME is used as the request
     * name in AddDeviceAsync.
     */
    private final String ADD_DEVICE_SOAP_ACTION = "http://tempuri.org/AddDeviceDetails";
    private final String ADD_DEVICE_METHOD_NAME = "AddDeviceDetails";
    private String ADD_DEVICE_URL;
    Button btnImageOne, btnImageTwo, btnImageThree, btnImageFour;
    Button btnAdd, btnDelete, btnClear;
    /**
     * Which of the four photo slots the user last tapped; set in onClick before the picker opens
     * and read in onActivityResult to decide which path and button to update.
     */
    String buttonClickId = "";

    //    EditText Parameter
    EditText edtCompanyName, edtContactPerson, edtContactNumber;
    EditText edtEmailId;
    EditText edtState, edtCity, edtCompanyAdd, edtPinNo, edtPersonName, edtContactNo;
    EditText edtCourierName, edtDocketNo;
    Spinner spinnerReciveType, spinner;
    String selectRecivedType;
    /**
     * Index 0 of each array is a placeholder label; the Save check and the visibility switch
     * compare against these exact strings, so renaming an entry means changing those comparisons
     * too.
     */
    String[] recivedTypeSpinnerArray = {"Received Type", "By Hand", "By Courier"};
    String[] warrantyTypeArray = {"Warranty Type", "On Warranty", "Out Of Warranty"};
    SpinnerAdapter spinnerAdapter;
    Button btnSave;
    EditText edtAmount, edtGst, edtTotel;
    String masterId;
    EditText edtDeviceModel, edtDeviceSerialNo, edtProblem;


    //    Image path
    String imageOnePath = "", imageTwoPath = "", imageThreePath = "", imageFourPath = "";
    RecyclerView recyclerView;
    /**
     * Reply of the save call, read by every AddDeviceAsync as masterId; it must be set before
     * addDeviceCall starts those tasks.
     */
    String uniqeId;
    /**
     * Status handed to each AddDeviceAsync: "pending" for every queued device but the last, "done"
     * for the last.
     */
    String sts;


    //    Database
    private MachineAdapter machineAdapter;
    private MachineViewModel machineViewModel;
    /**
     * Snapshot of queued devices taken in addDeviceCall; its entries are what get passed to the
     * upload tasks.
     */
    List<MachineEntity> machineEntityList;

    public UserDashboardFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_user_dashboard, container, false);
        // init must run first: it finds the buttons that setOnClickListner registers and the views
        // the other steps use.
        init();
        setOnClickListner();
        setUpRecyclerView();
        return view;


    }

    private void setUpRecyclerView() {
        machineAdapter = new MachineAdapter(getContext(), this);
        // ViewModel scoped to this fragment, so the queued list survives configuration changes;
        // the same instance serves add, delete, clear and the upload loop.
        machineViewModel = ViewModelProviders.of(this).get(MachineViewModel.class);
        // The observer is tied to this fragment's lifecycle, so it stops once the fragment is
        // destroyed; each change hands the full list to the adapter, which is how adds, deletes
        // and server-confirmed removals show up.
        machineViewModel.getAllMachineList().observe(this, new Observer<List<MachineEntity>>() {
            @Override
            public void onChanged(@Nullable List<MachineEntity> machineEntities) {
                machineAdapter.setData(machineEntities);
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rvPostsLis);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells the list that its own size does not depend on its content, which lets it skip
        // relayout when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(machineAdapter);

    }

    private void setOnClickListner() {
        btnSave.setOnClickListener(this);
        btnImageOne.setOnClickListener(this);
        btnImageTwo.setOnClickListener(this);
        btnImageThree.setOnClickListener(this);
        btnImageFour.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
    }

    private void init() {
        // Sets the title through a static field on UserDashBoardActivity, so that activity must
        // have created its toolbar before this fragment's view is built.
        UserDashBoardActivity.toolbarText.setText("User Dashboard");
        // The hosting activity, used later for toasts.
        mContext = getActivity();
        edtCompanyName = (EditText) view.findViewById(R.id.et_company_name);
        edtContactPerson = (EditText) view.findViewById(R.id.et_contact_person);
        edtContactNumber = (EditText) view.findViewById(R.id.et_contact_number);
        edtEmailId = (EditText) view.findViewById(R.id.et_email_id);
        edtState = (EditText) view.findViewById(R.id.et_state);
        edtCity = (EditText) view.findViewById(R.id.et_city);
        edtCompanyAdd = (EditText) view.findViewById(R.id.et_company_address);
        edtPinNo = (EditText) view.findViewById(R.id.et_pin_no);
        edtPersonName = (EditText) view.findViewById(R.id.et_person_name);
        edtContactNo = (EditText) view.findViewById(R.id.et_contact_no);
        spinnerReciveType = (Spinner) view.findViewById(R.id.spinner_recived_type);
        btnSave = (Button) view.findViewById(R.id.btn_save);
        btnImageOne = (Button) view.findViewById(R.id.btn_image_one);
        btnImageTwo = (Button) view.findViewById(R.id.btn_image_two);
        btnImageThree = (Button) view.findViewById(R.id.btn_image_three);
        btnImageFour = (Button) view.findViewById(R.id.btn_image_four);
        btnAdd = (Button) view.findViewById(R.id.btnAdd);
        btnDelete = (Button) view.findViewById(R.id.btnDelete);
        btnClear = (Button) view.findViewById(R.id.btnClear);
        edtDeviceModel = (EditText) view.findViewById(R.id.et_device_model);
        edtDeviceSerialNo = (EditText) view.findViewById(R.id.et_device_serial_no);
        edtProblem = (EditText) view.findViewById(R.id.et_problem);
        spinner = (Spinner) view.findViewById(R.id.spinner_warranty_type);
        edtAmount = (EditText) view.findViewById(R.id.et_Amount);
        edtGst = (EditText) view.findViewById(R.id.et_gst);
        edtTotel = (EditText) view.findViewById(R.id.et_total);
        edtCourierName = (EditText) view.findViewById(R.id.et_courior_name);
        edtDocketNo = (EditText) view.findViewById(R.id.et_docket_no);

//        Received Type
        ArrayAdapter stringArrayAdapter = new ArrayAdapter<String>(getActivity()
                , android.R.layout.simple_spinner_item, recivedTypeSpinnerArray);
        // The received-type dropdown uses the platform's simple spinner layouts.
        stringArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerReciveType.setAdapter(stringArrayAdapter);
        // Shows the two hand-delivery fields or the two courier fields depending on the selection;
        // hidden fields keep their text and are still read by the save task.
        spinnerReciveType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e(TAG, "onItemSelected: " + spinnerReciveType.getSelectedItem().toString());
                // Cached for the Save check in onClick, which reads this field rather than the
                // spinner.
                selectRecivedType = spinnerReciveType.getSelectedItem().toString();
                if (selectRecivedType.equalsIgnoreCase("By Hand")) {
                    edtCourierName.setVisibility(View.GONE);
                    edtDocketNo.setVisibility(View.GONE);
                    edtPersonName.setVisibility(View.VISIBLE);
                    edtContactNo.setVisibility(View.VISIBLE);
                } else if (selectRecivedType.equalsIgnoreCase("By Courier")) {
                    edtCourierName.setVisibility(View.VISIBLE);
                    edtDocketNo.setVisibility(View.VISIBLE);
                    edtPersonName.setVisibility(View.GONE);
                    edtContactNo.setVisibility(View.GONE);
                } else if(selectRecivedType.equalsIgnoreCase("Received Type")){
                    edtCourierName.setVisibility(View.GONE);
                    edtDocketNo.setVisibility(View.GONE);
                    edtPersonName.setVisibility(View.VISIBLE);
                    edtContactNo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

//        Device Warranty Type
        ArrayAdapter stringArrayAdapter1 = new ArrayAdapter<String>(getActivity()
                , android.R.layout.simple_spinner_item, warrantyTypeArray);
        stringArrayAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // No listener here: the warranty choice is read with getSelectedItem when a device is
        // added, so the placeholder is stored as-is if left unchanged.
        spinner.setAdapter(stringArrayAdapter1);

        // Recomputes the total from a whole-number amount and percentage; any text that does not
        // parse as an int (empty, decimal such as 12.5, or a missing GST) throws, is caught, and
        // leaves the total as it was.
        edtAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int totelAmount = Integer.parseInt(edtAmount.getText().toString());
                    // Takes the part before the first percent sign, so "18%" and "18" both give
                    // 18.
                    int amountWithTaxAmount = Integer.parseInt(edtGst.getText().toString().split("%")[0]);
                    // Integer arithmetic truncates the tax: amount 1000 with GST 18 gives 1000 +
                    // 18000/100 = 1180, while 999 with 5 gives 999 + 4995/100 = 999 + 49 = 1048.
                    int finalAmount = totelAmount + (totelAmount * amountWithTaxAmount) / 100;
                    edtTotel.setText(finalAmount + "");
                    Log.e(TAG, "afterTextChanged: " + finalAmount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Keeps the GST box from staying blank and recomputes the total on each edit, mirroring
        // the amount watcher.
        edtGst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blanking the box restores "0%"; that setText re-enters this watcher with
                // non-empty text, so the total is recomputed with zero tax instead of failing to
                // parse.
                if (isEmpty(edtGst)) {
                    edtGst.setText("0%");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    int totelAmount = Integer.parseInt(edtAmount.getText().toString());
                    int amountWithTaxAmount = Integer.parseInt(edtGst.getText().toString().split("%")[0]);

                    // Same formula as the amount watcher with the factors reordered: amount 500
                    // and "12%" gives 500 + 12*500/100 = 560.
                    int finalAmount = totelAmount + ((isEmpty(edtGst)) ? 0 : amountWithTaxAmount) * (totelAmount) / 100;
                    edtTotel.setText(finalAmount + "");
                    Log.e(TAG, "afterTextChanged: " + finalAmount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Whitespace-only text counts as empty because of the trim.
     */
    private boolean isEmpty(EditText editText) {
        return !(editText.getText().toString().trim().length() > 0);
    }

    private boolean isValidEmail(String email) {
        String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" +
                "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        // Compiled on every call; matches() requires the whole string to fit, not just a part of
        // it.
        Pattern pattern = Pattern.compile(emailPattern);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public void onClick(View view) {
        // Photo buttons only record the slot before asking for permissions, because the picked
        // image arrives later in onActivityResult.
        switch (view.getId()) {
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
            case R.id.btn_save:
                // selectRecivedType is filled by the spinner listener; an invalid email falls
                // through with no message and no request.
                if (selectRecivedType.equalsIgnoreCase("Received Type")) {
                    Toast.makeText(mContext, "Please select Received Type.", Toast.LENGTH_SHORT).show();
                } else if (isValidEmail(edtEmailId.getText().toString())) {
                    // Starts the chain: save company details, then, on a reply, upload each queued
                    // device.
                    new UserDashboardSaveAsync().execute();
                }
                break;
            case R.id.btnAdd:
                Log.e(TAG, "onClick: ");
                // Queues the device locally from the current form values; amount, GST and total
                // are stored as the text shown, and photos as the four paths picked so far.
                machineViewModel.savePost(new MachineEntity(edtDeviceModel.getText().toString()
                        , edtDeviceSerialNo.getText().toString()
                        , edtProblem.getText().toString()
                        , spinner.getSelectedItem().toString()
                        , edtAmount.getText().toString()
                        , edtGst.getText().toString()
                        , edtTotel.getText().toString()
                        , imageOnePath
                        , imageTwoPath
                        , imageThreePath
                        , imageFourPath));
                break;
            case R.id.btnClear:
                // Drops every queued device locally; nothing is sent to the server.
                machineViewModel.clearAllMachinesList();
                break;

        }
    }


    public void uploadImage() {
        // Asks for camera and storage access together; the picture dialog opens once the check
        // completes whatever was granted, and openCamera checks the camera grant again itself.
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        showPictureDialog();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing an explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void showPictureDialog() {
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(getActivity());
        pictureDialog.setTitle("Select Action");
        String[] pictureDialogItems = {
                "Select photo from gallery",
                "Capture photo from camera"};
        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row index in pictureDialogItems, so the order of those two
                        // strings decides which action each row starts.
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


    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Launches only if some app can handle the capture intent and the camera permission is
        // held; otherwise the tap does nothing.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null
                && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // On failure photoFile stays null and the camera is not started.
                Log.d("", "Couldn't create File");
            }

            if (photoFile != null) {
                // The camera app writes the image into this file through a content URI; the
                // authority string must match the FileProvider authority the app declares.
                Uri photoUri = FileProvider.getUriForFile(getActivity(), "com.rallafen.realtimehardware.photo_editor_fileprovider", photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, CAMERA_REQUEST_CODE);
            }
        }
    }

    private File createImageFile() throws IOException {

        // The seconds-level timestamp plus the random digits createTempFile adds keep names
        // distinct, in the form JPEG_<stamp>_<digits>.jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // App-specific pictures directory on external storage, so the file belongs to this app.
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // Recorded before the camera starts, since onActivityResult reads the capture's path from
        // here rather than from the result intent.
        mCurrentPhotoPath = image.getAbsolutePath();
        Log.e(TAG, "createImageFile: " + mCurrentPhotoPath);
        return image;
    }


    public void galleryIntent() {
        // Picks from the shared images collection; the chosen item's content URI comes back
        // through data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves every slot and button as they were.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                pickedImage = data.getData();
                // Reads the DATA column to turn the picked content URI into a file path, which is
                // what the slots store.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(pickedImage, filePathColumn, null, null, null);
                // The first row's path is taken and the cursor closed right away, before the path
                // is used.
                cursor.moveToFirst();
                mCurrentPhotoPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                cursor.close();
                // Encoding here only proves the file can be decoded; the text is logged and
                // dropped, and encoding is repeated at upload.
                String image = convertFilePathToImage(mCurrentPhotoPath);
                Log.e(TAG, "onActivityResult: " + image);
                if (image.isEmpty()) {
                    Toast.makeText(mContext, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The slot chosen in onClick receives the path, and its button turns green with a
                // check mark and the text Done.
                if (buttonClickId.equalsIgnoreCase("imageOne")) {
                    imageOnePath = mCurrentPhotoPath;
                    btnImageOne.setBackgroundColor(getContext().getResources().getColor(R.color.green));
                    btnImageOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white_24dp, 0, 0, 0);
                    btnImageOne.setText("Done");
                } else if (buttonClickId.equalsIgnoreCase("imageTwo")) {
                    imageTwoPath = mCurrentPhotoPath;
                    btnImageTwo.setBackgroundColor(getContext().getResources().getColor(R.color.green));
                    btnImageTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white_24dp, 0, 0, 0);
                    btnImageTwo.setText("Done");
                } else if (buttonClickId.equalsIgnoreCase("imageThree")) {
                    imageThreePath = mCurrentPhotoPath;
                    btnImageThree.setBackgroundColor(getContext().getResources().getColor(R.color.green));
                    btnImageThree.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white_24dp, 0, 0, 0);
                    btnImageThree.setText("Done");
                } else if (buttonClickId.equalsIgnoreCase("imageFour")) {
                    imageFourPath = mCurrentPhotoPath;
                    btnImageFour.setBackgroundColor(getContext().getResources().getColor(R.color.green));
                    btnImageFour.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white_24dp, 0, 0, 0);
                    btnImageFour.setText("Done");
                }
            }
        }
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (resultCode == Activity.RESULT_OK) {
                // For the camera the path comes from createImageFile, set before the capture
                // intent was sent, and goes through the same decode check and slot update as the
                // gallery branch.
                String image = convertFilePathToImage(mCurrentPhotoPath);
                Log.e(TAG, "onActivityResult: " + image);
                if (image.isEmpty()) {
                    Toast.makeText(mContext, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (buttonClickId.equalsIgnoreCase("imageOne")) {
                    imageOnePath = mCurrentPhotoPath;
                    btnImageOne.setBackgroundColor(getContext().getResources().getColor(R.color.green));
                    btnImageOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white_24dp, 0, 0, 0);
                    btnImageOne.setText("Done");
                } else if (buttonClickId.equalsIgnoreCase("imageTwo")) {
                    imageTwoPath = mCurrentPhotoPath;
                    btnImageTwo.setBackgroundColor(getContext().getResources().getColor(R.color.green));
                    btnImageTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white_24dp, 0, 0, 0);
                    btnImageTwo.setText("Done");
                } else if (buttonClickId.equalsIgnoreCase("imageThree")) {
                    imageThreePath = mCurrentPhotoPath;
                    btnImageThree.setBackgroundColor(getContext().getResources().getColor(R.color.green));
                    btnImageThree.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white_24dp, 0, 0, 0);
                    btnImageThree.setText("Done");
                } else if (buttonClickId.equalsIgnoreCase("imageFour")) {
                    imageFourPath = mCurrentPhotoPath;
                    btnImageFour.setBackgroundColor(getContext().getResources().getColor(R.color.green));
                    btnImageFour.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white_24dp, 0, 0, 0);
                    btnImageFour.setText("Done");
                }
            }
        }
    }

    /**
     * Decodes the file, re-encodes it as JPEG at quality 50 and returns Base64 text with the line
     * breaks of Base64.DEFAULT. A missing or undecodable file makes decodeFile return null, so
     * compress throws and the empty string comes back; the same happens on OutOfMemoryError for a
     * large photo.
     */
    public String convertFilePathToImage(String filePath) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] byteArrayImage = baos.toByteArray();
            return Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
        } catch (Exception | OutOfMemoryError e) {
            return "";
        }
    }


    @Override
    public void onDeleteButtonClicked(MachineEntity machineEntity) {
        // Removing the row changes the observed list, so the adapter refreshes through the
        // observer set up in setUpRecyclerView.
        machineViewModel.deletePost(machineEntity);
        Log.e(TAG, "onDeleteButtonClicked: " + machineEntity);
    }

    //    Async Server Call
    @SuppressLint("InlinedApi")
    private class UserDashboardSaveAsync extends AsyncTask<String, String, SoapPrimitive> {

        /**
         * Copies of the form values taken on the UI thread in onPreExecute, so doInBackground
         * never touches views.
         */
        String companyNameString, contactpersonString, contactnumberString, emailidString;
        String stateString, cityString, companyaddressString, pinnoString;
        String reciveModeString, personnameString, contactnoString, courierName, docketNo;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so it stays up through the save and the device uploads that follow.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
            // Host read from preferences at each save; an empty preference yields a URL with no
            // host, so the call fails into the catch blocks.
            USER_DASHBOARD_DATA = "http://" + CommonMethod.getPrefsData(getActivity().getBaseContext(), "pref_ip", "") + "/android.asmx?op=SaveUserDashBoardData";

//               Company Details
            companyNameString = edtCompanyName.getText().toString();
            contactpersonString = edtContactPerson.getText().toString();
            contactnumberString = edtContactNumber.getText().toString();
            emailidString = edtEmailId.getText().toString();

//               Location Details
            stateString = edtState.getText().toString();
            cityString = edtCity.getText().toString();
            companyaddressString = edtCompanyAdd.getText().toString();
            pinnoString = edtPinNo.getText().toString();

//            Recieved Details
            reciveModeString = spinnerReciveType.getSelectedItem().toString();
            personnameString = edtPersonName.getText().toString();
            contactnoString = edtContactNo.getText().toString();
            // Courier and hand-delivery fields are all read whatever type is selected.
            courierName = edtCourierName.getText().toString();
            docketNo = edtDocketNo.getText().toString();
        }

        @Override
        protected SoapPrimitive doInBackground(String... params) {
            try {
                // Namespace and operation name must match the service's method; the parameter
                // names below are matched by the service with their exact spelling and case.
                SoapObject request = new SoapObject("http://tempuri.org/", "SaveUserDashBoardData");
                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("companyname");
                pi1.setValue(companyNameString);
                pi1.setType(String.class);
                request.addProperty(pi1);

                PropertyInfo pi2 = new PropertyInfo();
                pi2.setName("contactperson");
                pi2.setValue(contactpersonString);
                pi2.setType(String.class);
                request.addProperty(pi2);

                PropertyInfo pi3 = new PropertyInfo();
                pi3.setName("Emailid");
                pi3.setValue(emailidString);
                pi3.setType(String.class);
                request.addProperty(pi3);

                PropertyInfo pi4 = new PropertyInfo();
                pi4.setName("States");
                pi4.setValue(stateString);
                pi4.setType(String.class);
                request.addProperty(pi4);

                PropertyInfo pi5 = new PropertyInfo();
                pi5.setName("city");
                pi5.setValue(cityString);
                pi5.setType(String.class);
                request.addProperty(pi5);


                PropertyInfo pi6 = new PropertyInfo();
                pi6.setName("CompanyAddress");
                pi6.setValue(companyaddressString);
                pi6.setType(String.class);
                request.addProperty(pi6);

                PropertyInfo pi7 = new PropertyInfo();
                pi7.setName("pin");
                pi7.setValue(pinnoString);
                pi7.setType(String.class);
                request.addProperty(pi7);

                PropertyInfo pi8 = new PropertyInfo();
                pi8.setName("Recivedtype");
                pi8.setValue(reciveModeString);
                pi8.setType(String.class);
                request.addProperty(pi8);

                PropertyInfo pi9 = new PropertyInfo();
                pi9.setName("CourierName");
                pi9.setValue(courierName);
                pi9.setType(String.class);
                request.addProperty(pi9);

                PropertyInfo pi10 = new PropertyInfo();
                pi10.setName("DocketNO");
                pi10.setValue(docketNo);
                pi10.setType(String.class);
                request.addProperty(pi10);

                PropertyInfo pi11 = new PropertyInfo();
                // repairmode and sessionId are always sent empty.
                pi11.setName("repairmode");
                pi11.setValue("");
                pi11.setType(String.class);
                request.addProperty(pi11);

                PropertyInfo pi12 = new PropertyInfo();
                pi12.setName("sessionId");
                pi12.setValue("");
                pi12.setType(String.class);
                request.addProperty(pi12);

                PropertyInfo pi13 = new PropertyInfo();
                pi13.setName("contactNumber");
                pi13.setValue(contactnumberString);
                pi13.setType(String.class);
                request.addProperty(pi13);

                Log.e(TAG, "doInBackground: request" + request);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Makes ksoap2 write the request in its .NET-compatible form.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE(USER_DASHBOARD_DATA);
                httpTransport.debug = true;
                // Blocking network call; it runs here because doInBackground is off the main
                // thread.
                httpTransport.call(SOAP_ACTION, envelope);
                Log.e(TAG, "doInBackground: request" + request);
                Log.e(TAG, "doInBackground: url" + USER_DASHBOARD_DATA);
                // The save operation is expected to return a single primitive, which becomes the
                // master id; any other reply type throws ClassCastException, caught below, and
                // null is returned.
                return (SoapPrimitive) envelope.getResponse();
            } catch (RuntimeException e) {
                pDialog.dismiss();
                Log.e(TAG, "doInBackground: REX " + e.toString());
            } catch (Exception e) {
                pDialog.dismiss();
                Log.e(TAG, "doInBackground: E" + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapPrimitive result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // Stored before addDeviceCall because every device task reads uniqeId when it
                    // builds its request.
                    uniqeId = String.valueOf(result);
                    addDeviceCall();
                    Log.e(TAG, "onPostExecute: " + result.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends each queued device to the server under the master id returned by the save call.
     */
    public void addDeviceCall() {
        // The list is read once here; devices added after this point are not part of this batch.
        machineEntityList = machineViewModel.getAllMachine();
        // With nothing queued the dialog is closed here, since no task exists to close it later;
        // no message is shown.
        if (machineEntityList.isEmpty()) {
            pDialog.dismiss();
        }
        sts = "pending";
        for (int i = 0; i < machineEntityList.size(); i++) {
            Log.e(TAG, "addDeviceCall: ");
            // Only the last index gets "done": with three devices the statuses are pending,
            // pending, done, and only the task holding "done" closes the dialog.
            if (i == machineEntityList.size() - 1) {
                sts = "done";
                Log.e(TAG, "addDeviceCall: last index" + i);
            }
            // Arguments are positional and must stay in the order AddDeviceAsync.doInBackground
            // reads them: id at 0, the fields at 1 to 7, the four image paths at 8 to 11 and the
            // status at 12. On AsyncTask's default serial executor the requests run one after
            // another in list order.
            new AddDeviceAsync().execute(
                    String.valueOf(machineEntityList.get(i).getId())
                    , machineEntityList.get(i).getDeviceModel()
                    , machineEntityList.get(i).getDeviceSerialNo()
                    , machineEntityList.get(i).getProblem()
                    , machineEntityList.get(i).getWarrantyType()
                    , machineEntityList.get(i).getAmount()
                    , machineEntityList.get(i).getGst()
                    , machineEntityList.get(i).getTotal()
                    , machineEntityList.get(i).getImageOne()
                    , machineEntityList.get(i).getImageTwo()
                    , machineEntityList.get(i).getImageThree()
                    , machineEntityList.get(i).getImageFour(),
                    sts);
        }
    }

    //    Async Server Call
    @SuppressLint("InlinedApi")
    private class AddDeviceAsync extends AsyncTask<String, String, SoapObject> {
        /**
         * Per-task copies of the arguments, so each request keeps its own values while several
         * tasks are queued.
         */
        private String id;
        private String deviceModel;
        private String deviceSerialNo;
        private String problem;
        private String warrantyType;
        private String amount;
        private String gst;
        private String total;
        private String imageOne;
        private String imageTwo;
        private String imageThree;
        private String imageFour;
        /**
         * Own copy of the status, independent of the fragment's sts, which the loop keeps
         * changing.
         */
        private String sts;
        /**
         * Rebuilt entity carrying the local row's id, handed to deletePost once the server accepts
         * the device.
         */
        MachineEntity machineEntity;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task rebuilds the endpoint from the same preference as the save call.
            ADD_DEVICE_URL = "http://" + CommonMethod.getPrefsData(getActivity().getBaseContext(), "pref_ip", "") + "/android.asmx?op=AddDeviceDetails";

        }

        @Override
        protected SoapObject doInBackground(String... params) {
            try {

                id = params[0];
                deviceModel = params[1];
                deviceSerialNo = params[2];
                problem = params[3];
                warrantyType = params[4];
                amount = params[5];
                gst = params[6];
                total = params[7];
                imageOne = params[8];
                imageTwo = params[9];
                imageThree = params[10];
                imageFour = params[11];
                sts = params[12];

//                Create Object
                machineEntity = new MachineEntity();
                // Integer.parseInt undoes the String.valueOf done in addDeviceCall, restoring the
                // row id.
                machineEntity.setId(Integer.parseInt(id));
                machineEntity.setDeviceModel(deviceModel);
                machineEntity.setDeviceSerialNo(deviceSerialNo);
                machineEntity.setProblem(problem);
                machineEntity.setWarrantyType(warrantyType);
                machineEntity.setAmount(amount);
                machineEntity.setGst(gst);
                machineEntity.setTotal(total);
                machineEntity.setImageOne(imageOne);
                machineEntity.setImageTwo(imageTwo);
                machineEntity.setImageThree(imageThree);
                machineEntity.setImageFour(imageFour);


                SoapObject request = new SoapObject("http://tempuri.org/", ADD_DEVICE_METHOD_NAME);

                // Status goes first, then masterId; the server receives "done" only with the last
                // device of the batch.
                PropertyInfo pi16 = new PropertyInfo();
                pi16.setName("status");
                pi16.setValue(sts);
                pi16.setType(String.class);
                request.addProperty(pi16);
                Log.e(TAG, "doInBackground: status " + sts);

                PropertyInfo pi1 = new PropertyInfo();
                pi1.setName("masterId");
                pi1.setValue(uniqeId);
                pi1.setType(String.class);
                request.addProperty(pi1);

                PropertyInfo pi7 = new PropertyInfo();
                pi7.setName("img1");
                // An empty path sends an empty image; otherwise the photo is read and
                // Base64-encoded here on the background thread, and a file that cannot be decoded
                // also yields an empty value.
                if (!imageOne.equalsIgnoreCase("")) {
                    pi7.setValue(convertFilePathToImage(imageOne));
                } else {
                    pi7.setValue("");
                }
                pi7.setType(String.class);
                request.addProperty(pi7);

                PropertyInfo pi8 = new PropertyInfo();
                pi8.setName("img2");
                if (!imageTwo.equalsIgnoreCase("")) {
                    pi8.setValue(convertFilePathToImage(imageTwo));
                } else {
                    pi8.setValue("");
                }
                pi8.setType(String.class);
                request.addProperty(pi8);

                PropertyInfo pi9 = new PropertyInfo();
                pi9.setName("img3");
                if (!imageThree.equalsIgnoreCase("")) {
                    pi9.setValue(convertFilePathToImage(imageThree));
                } else {
                    pi9.setValue("");
                }
                pi9.setType(String.class);
                request.addProperty(pi9);

                PropertyInfo pi10 = new PropertyInfo();
                pi10.setName("img4");
                if (!imageFour.equalsIgnoreCase("")) {
                    pi10.setValue(convertFilePathToImage(imageFour));
                } else {
                    pi10.setValue("");
                }
                pi10.setType(String.class);
                request.addProperty(pi10);


                // Parameter names such as DeviecModel and DeviceSrno are matched by the service
                // and must be kept exactly as written.
                PropertyInfo pi2 = new PropertyInfo();
                pi2.setName("DeviecModel");
                pi2.setValue(deviceModel);
                pi2.setType(String.class);
                request.addProperty(pi2);

                PropertyInfo pi3 = new PropertyInfo();
                pi3.setName("DeviceSrno");
                pi3.setValue(deviceSerialNo);
                pi3.setType(String.class);
                request.addProperty(pi3);

                PropertyInfo pi5 = new PropertyInfo();
                pi5.setName("Remark");
                pi5.setValue(problem);
                pi5.setType(String.class);
                request.addProperty(pi5);

                // RecivedID is always sent empty.
                PropertyInfo pi11 = new PropertyInfo();
                pi11.setName("RecivedID");
                pi11.setValue("");
                pi11.setType(String.class);
                request.addProperty(pi11);

                PropertyInfo pi12 = new PropertyInfo();
                pi12.setName("Amount");
                pi12.setValue(amount);
                pi12.setType(String.class);
                request.addProperty(pi12);

                // Tax is sent as typed, such as "18%", and amountwithtax is the total the watchers
                // computed when the device was added.
                PropertyInfo pi13 = new PropertyInfo();
                pi13.setName("Tax");
                pi13.setValue(gst);
                pi13.setType(String.class);
                request.addProperty(pi13);

                PropertyInfo pi14 = new PropertyInfo();
                pi14.setName("amountwithtax");
                pi14.setValue(total);
                pi14.setType(String.class);
                request.addProperty(pi14);

                PropertyInfo pi15 = new PropertyInfo();
                pi15.setName("w_type");
                pi15.setValue(warrantyType);
                pi15.setType(String.class);
                request.addProperty(pi15);

                Log.e(TAG, "doInBackground: request" + request);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE(ADD_DEVICE_URL);
                httpTransport.debug = true;
                httpTransport.call(ADD_DEVICE_SOAP_ACTION, envelope);
                Log.e(TAG, "doInBackground: request" + request);
                Log.e(TAG, "doInBackground: url" + ADD_DEVICE_URL);
                // The add operation replies with a complex object; its text form is what
                // onPostExecute checks.
                return (SoapObject) envelope.getResponse();
            } catch (RuntimeException e) {
                pDialog.dismiss();
                Log.e(TAG, "doInBackground: REX " + e.toString());
            } catch (Exception e) {
                pDialog.dismiss();
                Log.e(TAG, "doInBackground: E" + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // The dialog closes when the last task finishes, whether or not its request succeeded.
            if (sts.equalsIgnoreCase("done")) {
                pDialog.dismiss();
            }
            if (result != null) {
                try {
                    // getProperty(0) throws if the reply has no properties; the catch then skips
                    // the deletion below.
                    Log.e(TAG, "onPostExecute: " + result.getProperty(0));
                    // An empty NewDataSet in the reply's text is taken as success: the local row
                    // is deleted and leaves the list through the observer.
                    if (result.toString().contains("<NewDataSet />")) {
                        machineViewModel.deletePost(machineEntity);
                        // The toast needs both the server's exact wording and the last task, so at
                        // most one message is shown per batch.
                        if (result.toString().contains("Device Add Sucessfully") && sts.equalsIgnoreCase("done")) {
                            Toast.makeText(mContext, "Device Add Successfully", Toast.LENGTH_SHORT).show();
                        }
                    }
                    Log.e(TAG, "onPostExecute: " + result.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
