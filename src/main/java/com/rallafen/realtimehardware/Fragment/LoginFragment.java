/*
 * Shows the sign-in form, checks it, and on a login tap stores a fixed server host in preferences
 * before starting LoginAsynkTask. The task builds the service URL from that preference, sends a
 * SOAP Login call with the entered user name and password off the main thread, and then reads the
 * reply back on the main thread. A first property of "-1" produces a credentials toast. Any other
 * value is saved as the login type and session id, and for "1" to "5" it opens a matching
 * dashboard and finishes the host activity. The other links swap in sign-up or forgot-password
 * fragments, open the home screen, or show a terms dialog.
 */
package com.rallafen.realtimehardware.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.rallafen.realtimehardware.Activity.DispatchActivity;
import com.rallafen.realtimehardware.Activity.FinalTestingActivity;
import com.rallafen.realtimehardware.Activity.HardwareActivity;
import com.rallafen.realtimehardware.Activity.HomeActivity;
import com.rallafen.realtimehardware.Activity.TestingDashboardActivity;
import com.rallafen.realtimehardware.Activity.UserDashBoardActivity;
import com.rallafen.realtimehardware.R;
import com.rallafen.realtimehardware.Util.CommonMethod;
import com.rallafen.realtimehardware.Util.CustomProgressDialog;
import com.rallafen.realtimehardware.Util.Utility;

import es.dmoral.toasty.Toasty;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Handles clicks for all five tappable views itself through onClick, which setOnClick registers.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {
    View view;
    private static final String TAG = "LoginFragment";
    private TextView tvSkip;
    Button btnLogin;
    TextView tvRegisterNow,forgetPassword;
    CheckBox checkBox;
    EditText etUserName, etPassword;
    TextView tvTermsAndCounditions;
    /**
     * Application context taken in onCreateView; every preference write and the toasts in
     * onPostExecute go through it.
     */
    Context mContext;
    /**
     * Trimmed form values are copied here in onClick just before the task starts, and
     * doInBackground reads these fields instead of the views.
     */
    String loginUser;
    String password;
    CustomProgressDialog customProgressDialog;
    private final String NAMESPACE = "http://tempuri.org/";
    private final String SOAP_ACTION = "http://tempuri.org/Login";
    private final String LOGIN_METHOD_NAME = "Login";
    /**
     * Empty until onPreExecute fills it from the pref_ip preference, so it must be set before
     * doInBackground uses it.
     */
    private String LOGIN_URL = "";
    private String results;
    private ProgressDialog pDialog;
    /**
     * loginType holds the first property of the last login reply.
     */
    String domainName,loginType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login, container, false);
        mContext = getActivity().getApplicationContext();
        Log.i(getClass().getName(), "mcontext is"+mContext.toString());
        customProgressDialog = new CustomProgressDialog(getActivity());

        // init must run before setOnClick and the listeners below, because they use the views it
        // looks up.
        init();
        setOnClick();

        checkBox = (AppCompatCheckBox) view.findViewById(R.id.show_pasword);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (!isChecked) {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

            }
        });


          etUserName.setOnTouchListener(new View.OnTouchListener() {
              @Override
              public boolean onTouch(View view, MotionEvent motionEvent) {


                 // Runs on every touch event, down and up alike; returning false leaves the event
                 // to the EditText, so focus and text entry still work.
                 Utility.EmailFinder(mContext);
                  return false;
              }
          });
        return view;
    }

    private void init() {
        tvRegisterNow = (TextView) view.findViewById(R.id.tv_register_now);
        forgetPassword= (TextView)view.findViewById(R.id.tv_forget_password);
        tvSkip = (TextView) view.findViewById(R.id.tv_skip);
        btnLogin = (Button) view.findViewById(R.id.btn_login);
        etUserName = (EditText) view.findViewById(R.id.et_username);
        etPassword = (EditText) view.findViewById(R.id.et_login_password);
        tvTermsAndCounditions = (TextView) view.findViewById(R.id.tv_terms_and_coundition);
    }

    private void setOnClick() {
        tvRegisterNow.setOnClickListener(this);
        tvSkip.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvTermsAndCounditions.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);

    }

    /**
     * Checks the user name first and stops at the first blank field, so at most one error shows at
     * a time; whitespace-only input counts as blank because of trim.
     */
    private Boolean isValidate() {

        if (etUserName.getText().toString().trim().length() == 0) {
            etUserName.setError("Please enter User Name");
            etUserName.requestFocus();
            return false;

        }

        else if (etPassword.getText().toString().trim().length() == 0) {
            etPassword.setError("Please enter password");
            etPassword.requestFocus();
            return false;

        }

        return true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:

                  // The host is fixed here and written to pref_ip before each attempt;
                  // onPreExecute reads it back to build LOGIN_URL.
                  domainName = "repairdesk.example";

                CommonMethod.setPrefsData(mContext, "pref_ip", domainName);
                // Stored user name, password and user type are cleared on every login tap, even if
                // validation then fails.
                CommonMethod.setPrefsData(mContext, "pref_user_name", "");
                CommonMethod.setPrefsData(mContext, "pref_password", "");
                CommonMethod.setPrefsData(mContext, "pref_user_type", "");


                if (isValidate()) {

                    // The task starts only when validation passes and a connection is reported; a
                    // failed validation shows a field error and being offline shows the toast, and
                    // in both cases nothing is sent.
                    if (CommonMethod.isOnline(mContext)) {

                        // Values are trimmed, so leading or trailing spaces in the password are
                        // not sent.
                        loginUser = etUserName.getText().toString().trim();
                        password = etPassword.getText().toString().trim();
                        new LoginAsynkTask().execute();

                    } else {

                        Toasty.error(getContext(), getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.tv_register_now:

                replaceFragment(new SignupFragment());
                break;

            case R.id.tv_forget_password:

                replaceFragment(new ForgetPasswordFragment());
                break;

            case R.id.tv_skip:

                // The host activity is not finished here, unlike after a successful login.
                Intent intent=new Intent(getActivity(), HomeActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_terms_and_coundition:
                Log.i(getClass().getName(),"in terms&conditions");

                new AlertDialog.Builder(getContext())
                        .setTitle("Terms & Conditions")
                        .setMessage("Are you sure you want to exit Are you sure you want to exit Are you sure you want to exit Are you sure you want to exit Are you sure you want to exit Are you sure you want to exit Are you sure you want to exit Are  you want to exit exit")
                        .create().show();



                break;

        }

    }




    /**
     * Swaps the given fragment into registration_fragment with a slide animation; because the
     * transaction goes on the back stack, Back brings this login form back.
     */
    public void replaceFragment(Fragment newFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Replace whatever is in the registration container with this fragment,
        // and add the transaction to the back stack
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);

        transaction.replace(R.id.registration_fragment, newFragment);

        transaction.addToBackStack(null);
        // Commit the transaction
        transaction.commit();
    }




    /**
     * Runs one login call: dialog and URL setup on the main thread, the SOAP call in the
     * background, then parsing and navigation back on the main thread.
     */
    @SuppressLint("InlinedApi")
    private class LoginAsynkTask extends AsyncTask<String, String, SoapObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");

            // Not cancelable, so the user cannot dismiss it while the call runs; onPostExecute
            // dismisses it before doing anything else.
            pDialog.setCancelable(false);
            pDialog.show();

            LOGIN_URL = "http://" + CommonMethod.getPrefsData(getActivity().getBaseContext(),
                    "pref_ip",
                    "")
                    + "/android.asmx?op=Login";


        }

        @Override
        protected SoapObject doInBackground(String... args) {

            try {

                // The Login request element in the service namespace carries two string
                // parameters, username and pwd, in that order.
                SoapObject request = new SoapObject(NAMESPACE, LOGIN_METHOD_NAME);

                // Set User Name
                PropertyInfo propertyIdUSer = new PropertyInfo();
                propertyIdUSer.setName("username");
                propertyIdUSer.setValue(loginUser);
                propertyIdUSer.setType(String.class);
                request.addProperty(propertyIdUSer);

                // Set Password
                PropertyInfo propertyIdPass = new PropertyInfo();
                propertyIdPass.setName("pwd");
                propertyIdPass.setValue(password);
                propertyIdPass.setType(String.class);
                request.addProperty(propertyIdPass);

                // Declare the version of the SOAP request
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Tells ksoap2 to encode the request the way .NET asmx services read it.
                envelope.dotNet = true;

                // Set output SOAP object
                envelope.setOutputSoapObject(request);

                // Create HTTP call object
                HttpTransportSE androidHttpTransport = new HttpTransportSE(LOGIN_URL);
                // debug keeps the raw request and response text on the transport object.
                androidHttpTransport.debug = true;

                // Invoke web service
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // These logs run only after call returns; a network or SOAP fault jumps straight
                // to the catch blocks below.
                Log.e(TAG, "doInBackground: request" + request.getName());
                Log.e(TAG, "doInBackground: url" + LOGIN_URL);

                // Get the response
                return (SoapObject) envelope.getResponse();

            } catch (RuntimeException rne) {
                // A reply that is not a SoapObject fails the cast with a ClassCastException and
                // lands here; either catch returns null, which onPostExecute reports as a generic
                // failure.
                Log.e(TAG, "doInBackground: REX "+rne.toString());
                return null;

            } catch (Exception e) {

                Log.e(TAG, "doInBackground: E" + e.toString());

                return null;
            }
        }

        @Override
        protected void onPostExecute(SoapObject resultString) {
            super.onPostExecute(resultString);

            // Dismissed before any parsing, so the dialog is gone even if parsing throws.
            pDialog.dismiss();

            try {

                if (resultString != null) {

                loginType= resultString.getProperty(0).toString();
                Log.d(TAG, "onPostExecute: "+resultString.toString());

                Log.e(TAG, "onPostExecute:  "+resultString.getProperty(0) );
                Log.e(TAG, "onPostExecute: "+resultString.getProperty(1));

                   // -1 marks rejected credentials; nothing is stored and the user stays on this
                   // screen.
                   if(resultString.getProperty(0).toString().equalsIgnoreCase("-1")){

                       Toast.makeText(mContext, "Please check login credentials.", Toast.LENGTH_SHORT).show();
                   }else{

                       CommonMethod.setPrefsData(mContext, "pref_login_type",loginType);
                       CommonMethod.setPrefsData(mContext,"pref_is_login","True");
                       // The session id stored here is the same property 0 value that was stored
                       // as the login type.
                       CommonMethod.setPrefsData(mContext, "pref_session_id",resultString.getProperty(0).toString());

                       // Each login type from 1 to 5 opens its own screen with the type as an
                       // extra and finishes the host; any other value is stored but no screen
                       // opens.
                       if(loginType.equalsIgnoreCase("1")){

                           Intent intent = new Intent(getActivity(), UserDashBoardActivity.class);
                           intent.putExtra("loginType", loginType);
                           startActivity(intent);
                           getActivity().finish();
                       }
                       else if(loginType.equalsIgnoreCase("2")){

                           Intent intent = new Intent(getActivity(), HardwareActivity.class);
                           intent.putExtra("loginType", loginType);
                           startActivity(intent);
                           getActivity().finish();

                       }
                       else if(loginType.equalsIgnoreCase("3")){

                           Intent intent = new Intent(getActivity(), TestingDashboardActivity.class);
                           intent.putExtra("loginType", loginType);
                           startActivity(intent);
                           getActivity().finish();

                       }
                       else if(loginType.equalsIgnoreCase("4")){

                           Intent intent = new Intent(getActivity(), DispatchActivity.class);
                           intent.putExtra("loginType", loginType);
                           startActivity(intent);
                           getActivity().finish();

                       }
                       else if(loginType.equalsIgnoreCase("5")){

                           Intent intent = new Intent(getActivity(), FinalTestingActivity.class);
                           intent.putExtra("loginType", loginType);
                           startActivity(intent);
                           getActivity().finish();

                       }

                   }
                } else {
                    // Reached when doInBackground returned null after catching an exception.
                    Toast.makeText(mContext, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Failures while reading the reply get the same message as a failed call.
                e.printStackTrace();
                Toast.makeText(mContext, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
            }

        }

    }
}
