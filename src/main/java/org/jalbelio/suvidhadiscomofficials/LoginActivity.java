/*
 * Runs the login screen: it reads the app version and a device identifier, asks for any runtime
 * permissions not yet granted, and checks in the background whether a newer version exists. The
 * user types a username and password and taps one of two labels to pick the agency or discom role.
 * With internet, the inner Authenticate task sends these to ProcessDiscom and routes by the reply.
 * Without internet, the typed values are compared with the user stored locally. State shared
 * across these steps lives in userType, loginUser and the static fields of ApplicationVariables
 * (context, imei, appVersion, LoggedUser), which other screens read after login.
 */
package org.jalbelio.suvidhadiscomofficials;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.Async.ServerDateTimeAsync;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseAgency;
import org.jalbelio.suvidhadiscomofficials.model.User;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscomVerification;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private EditText edit_UserName,edit_Password;
    private TextView text_Imei;
    private TextView appVersion;

    private TextView textView_discom,textView_agency;
    LinearLayout newVersion_Layout;
    LinearLayout linearLayout_login;

    /**
     * Stays null until one of the two role labels is tapped; checkValidityLogin rejects null, and
     * later steps branch on the exact strings "DISCOM" and "AGENCY".
     */
    String userType = null;
    private boolean previouslyAskedPermission;
    /**
     * Request code that onRequestPermissionsResult matches to recognise replies to the requests
     * made by this screen.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 6;
    AlertDialog permissionsAlertDialog;
    AlertDialog generalAlert;
    /**
     * Holds the permissions still missing: onCreate adds each one not yet granted, and
     * onRequestPermissionsResult removes the ones granted, so whatever remains is what the user
     * denied and what gets requested again.
     */
    List<String> permissionsList = new CopyOnWriteArrayList<>();

    /**
     * Built once in onCreate and refilled with the trimmed username, password and role on every
     * login tap; both the offline check and Authenticate read it.
     */
    User loginUser = null;
    /**
     * Activity-level helper used for the stored user, the version lookup and the cleanup of a
     * previous user's data; Authenticate creates a separate instance of its own.
     */
    ProcessDiscom processDiscom = null;
    private String mUserName;
    private String mPassword;

    CardView mCardView_login;
    RadioGroup radioGroup_userType;
    RadioButton radioButton_agency,radioButton_discom;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_a1);

        newVersion_Layout =findViewById(R.id.a1_newVersion_Layout);
        linearLayout_login =findViewById(R.id.a1_linearLayout_login);

        mCardView_login = (CardView) findViewById(R.id.a1_cardView_login);
         radioGroup_userType = (RadioGroup) findViewById(R.id.a1_radioGroup_selectUserType);
         radioButton_agency = (RadioButton) findViewById(R.id.a1_radioButton_agency);
         radioButton_discom = (RadioButton) findViewById(R.id.a1_radioButton_discom);
        edit_UserName = (EditText) findViewById(R.id.a1_editText_userName);
        edit_Password = (EditText) findViewById(R.id.a1_editText_password);
        text_Imei = (TextView) findViewById(R.id.a1_textView_imei);
        appVersion = (TextView) findViewById(R.id.a1_textView_version);
        textView_discom = (TextView) findViewById(R.id.a1_textView_discom);
        textView_agency = (TextView) findViewById(R.id.a1_textView_agency);

        // Set here and again in onResume, so shared helpers that read this static field get the
        // activity currently in front.
        ApplicationVariables.context = this;
        loginUser = new User();
        processDiscom = new ProcessDiscom(this);

        String version = null;

        // If the package lookup fails, version stays null and the label shows a fallback text
        // while the shared appVersion becomes an empty string.
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (version != null) {
            appVersion.setText(version);
            ApplicationVariables.appVersion = version;
        } else {
            appVersion.setText("Could not retrieve.");
            ApplicationVariables.appVersion = "";
        }

        // Started before the permission checks; it works in the background and later hides the
        // login form if a newer version is published.
        new GetLatestAppUpdatesAsync(this).execute();

        // Getting Permission.

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Each check below adds a permission only when it is not yet granted, so the single
            // request further down asks only for what is missing.
            permissionsList.add(Manifest.permission.CAMERA);
        }

            // Storage permissions differ from API 33 (TIRAMISU) on
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {

                // Below API 33 both write and read external-storage permissions are asked for;
                // from API 33 only READ_MEDIA_IMAGES is asked for.
                int WES = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (WES != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                int RMI = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_MEDIA_IMAGES);
                if (RMI != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(Manifest.permission.READ_MEDIA_IMAGES);
                }
            } else {
                int RES = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                if (RES != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }

        int wifiStatePermission = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_WIFI_STATE);
        int courseLocationPermission = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineLocationPermission = ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);

        if (wifiStatePermission != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.ACCESS_WIFI_STATE);
        }
        if (courseLocationPermission != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (fineLocationPermission != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }



        // With the permission already granted the identifier is read now; otherwise the label
        // shows a message and getImei runs from onRequestPermissionsResult once the user grants
        // it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            text_Imei.setText("Permission to read IMEI not provided!");
            permissionsList.add(Manifest.permission.READ_PHONE_STATE);
        }else{
            getImei();
        }

        // The system dialog is shown only when at least one permission is missing; its answer
        // arrives in onRequestPermissionsResult.
        if (permissionsList != null && permissionsList.size() > 0) {
            ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
        }

        // The role comes from tapping these two labels: each tap sets userType and swaps the green
        // check and black cross icons, so exactly one label shows as chosen.
        textView_agency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userType = "AGENCY";
                textView_agency.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check_green), null, null, null);
                textView_discom.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_cross_black), null, null, null);
            }
        });
        textView_discom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userType = "DISCOM";
                textView_discom.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check_green), null, null, null);
                textView_agency.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_cross_black), null, null, null);

            }
        });

        // Nothing is sent until checkValidityLogin passes; then the trimmed fields and role are
        // copied into loginUser before the online or offline path reads them.
        mCardView_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (checkValidityLogin()) {
                    loginUser.setUserId(edit_UserName.getText().toString().trim());
                    loginUser.setPassword(edit_Password.getText().toString().trim());
                    loginUser.setUserRole(userType);

                    if (ApplicationFunctions.checkInternetConnection(LoginActivity.this)) { //Online
                        // Both tasks are started with execute(), which uses the default serial
                        // executor, so the server-time request's background work runs before
                        // authentication's.
                        new ServerDateTimeAsync(LoginActivity.this).execute();//server date time will be taken here.
                        new Authenticate().execute();
                    } else{ //No Internet FOR OFFLINE Login
                        // Without a connection the user sees the no-internet alert and then the
                        // prompt to continue offline.
                        ApplicationFunctions.noInternetAlert(LoginActivity.this);
                        loginOffline();
                    }

                }
            }
        });



        // Server time is also requested once at startup, whether or not a connection is present.
        new ServerDateTimeAsync(LoginActivity.this).execute();
    }

    /**
     * Checks username, then password, then role, and stops at the first failure with one alert;
     * input is trimmed first, so a username of only spaces counts as blank.
     */
    public boolean checkValidityLogin() {
        boolean result;
        if (edit_UserName.getText() == null || edit_UserName.getText().toString().trim().length() == 0) {
            ApplicationFunctions.generalAlert(this, "Username is blank", "Username cannot be blank. Kindly enter username.");
            result = false;
        } else if (edit_Password.getText() == null || edit_Password.getText().toString().trim().length() == 0) {
            ApplicationFunctions.generalAlert(this, "Password is blank", "Password cannot be blank. Kindly enter Password.");
            result = false;
        } else if (userType == null || userType.length() == 0) {
            ApplicationFunctions.generalAlert(this, "User Type not selected", "Select either Agency or Discom type.");
            result = false;
        } else
            result = true;

        return result;
    }
    //OFFLINE Login
    public void loginOffline() {

        // Builds a dialog that asks whether to log in offline; the generalAlert field holds it so
        // both click handlers can dismiss it, and they can only fire after show, by which time the
        // field is set.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        View layout = View.inflate(this, R.layout.continue_offline_i4, null);
        alertBuilder.setView(layout);

        TextView textView_cancel = (TextView) layout.findViewById(R.id.i4_textView_loginOnline);

        TextView textView_okLoginOffline = (TextView) layout.findViewById(R.id.i4_textView_loginOffline);

        textView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generalAlert.dismiss();

            }
        });
        textView_okLoginOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generalAlert.dismiss();
                checkCredentialsForOfflineLoginAndValidate();
            }
        });
        generalAlert = alertBuilder.create();
        generalAlert.show();
    }

    /**
     * The stored user must exist; then id and password must match exactly (case-sensitive) and the
     * typed role must equal the stored role mapped to two groups: "AGENCY" or "SNC_AGR" map to
     * AGENCY, anything else to DISCOM. Example: stored role SNC_AGR, typed AGENCY with matching id
     * and password, opens HomePageAgency.
     */
    public void checkCredentialsForOfflineLoginAndValidate(){
        if (getUserDetails() != null){
            ApplicationVariables.LoggedUser = getUserDetails();
            if(loginUser.getUserId().equals(ApplicationVariables.LoggedUser.getUserId()) && loginUser.getPassword().equals(ApplicationVariables.LoggedUser.getPassword()) && loginUser.getUserRole().equals(
                    ApplicationVariables.LoggedUser.getUserRole().equals("AGENCY") || ApplicationVariables.LoggedUser.getUserRole().equals("SNC_AGR") ? "AGENCY" : "DISCOM")){
                // Offline, a discom user opens DiscomMeterInstallation, while the online path
                // sends a discom user to HomePageDiscom.
                if (userType.equals("DISCOM")){
                    ApplicationVariables.LoggedUser = processDiscom.getUserDetails();
                    Intent intent = new Intent(this, DiscomMeterInstallation.class);
                    startActivity(intent);
                }else if (userType.equals("AGENCY")){
                    ApplicationVariables.LoggedUser = processDiscom.getUserDetails();
                    Intent intent = new Intent(this, HomePageAgency.class);
                    startActivity(intent);
                }
            }else{
                ApplicationFunctions.generalAlert(this, "Offline Authentication Error", "Username or Password is wrong. Try again or connect to internet and try again!");
            }
        }else{
            ApplicationFunctions.generalAlert(this, "Offline Authentication Error", "We are not able to authenticate you Offline. Kindly ApplicationLog In Online.");
        }
    }

    /**
     * Reads the user saved by a previous successful online login; callers treat null as no stored
     * user.
     */
    public User getUserDetails(){

        return processDiscom.getUserDetails();
    }

    /**
     * Removes every granted permission from permissionsList, reads the device identifier if
     * phone-state access is now granted, and if anything is still missing shows a dialog that
     * cannot be cancelled. "Ok" requests only the remaining ones, which brings control back here;
     * "No" closes the screen. Example: camera and fine location are asked for and only camera is
     * granted, so the list becomes [fine location] and only that is requested again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS:
                List<String> perms = new ArrayList<>();
                // permissions and grantResults are parallel arrays, so index i pairs each name
                // with its result.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionsList.remove(permissions[i]);
                    }
                }
                if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    getImei();
                }
                if (permissionsList != null && permissionsList.size() > 0) {
                    AlertDialog.Builder permissionsDeniedDialog = new AlertDialog.Builder(LoginActivity.this);
                    permissionsDeniedDialog.setMessage("Enable all requested permissionsList to proceed.");
                    permissionsDeniedDialog.setTitle("Required Permissions Denied!");
                    permissionsDeniedDialog.setCancelable(false);
                    permissionsDeniedDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // permissionsAlertDialog is assigned before show, so it is set by the
                            // time either button is pressed.
                            permissionsAlertDialog.dismiss();
                            if (permissionsList != null && permissionsList.size() > 0) {
                                ActivityCompat.requestPermissions(LoginActivity.this, permissionsList.toArray(new String[permissionsList.size()]), LoginActivity.REQUEST_ID_MULTIPLE_PERMISSIONS);
                            }
                        }
                    });
                    permissionsDeniedDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            permissionsAlertDialog.dismiss();
                            finish();
                        }
                    });
                    permissionsAlertDialog = permissionsDeniedDialog.create();
                    permissionsAlertDialog.show();
                }
        }
    }

    /**
     * Shows a progress dialog, calls authenticateUser off the main thread, then handles the reply
     * string on the main thread: a reply starting with "SUCCESS" saves the user locally and opens
     * the screen for its role, and the other replies show an alert.
     */
    public class Authenticate extends AsyncTask<Void, Void, Void> {
        private final ProgressDialog dialog1 = new ProgressDialog(LoginActivity.this);
        private final boolean isOnline = false;
        ProcessDiscom processDiscom = null;
        String result = null;

        @Override
        protected void onPreExecute() {
            this.dialog1.setCanceledOnTouchOutside(false);
            this.dialog1.setMessage("Authenticating...");
            this.dialog1.show();
            // Created on the main thread before the background call; this field hides the
            // activity's processDiscom, so saving and reading the user in onPostExecute go through
            // this instance, while isSamePreviousUser and deletePreviousUserData use the
            // activity's.
            processDiscom = new ProcessDiscom(LoginActivity.this);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Discom users go through the three-argument overload and agency users through the
            // four-argument one, which also sends the role; if userType were neither, result stays
            // null and is reported as a communication failure.
            if (userType.equals("DISCOM"))
                result = processDiscom.authenticateUser(loginUser.getUserId(), loginUser.password, ApplicationVariables.imei);
            else if (userType.equals("AGENCY"))
                result = processDiscom.authenticateUser(loginUser.getUserId(), loginUser.password, ApplicationVariables.imei, loginUser.getUserRole());
            return null;
        }

        @Override
        protected void onPostExecute(Void result1) {

            if (dialog1.isShowing())
                dialog1.dismiss();

            // A null reply is taken as the server being unreachable.
            if (result == null) {
                ApplicationFunctions.generalAlert(LoginActivity.this, "ApplicationLog In Error", "We are unable to communicate with our server at this time. Kindly try again.");
            } else if (result.startsWith("SUCCESS")) {
                // Fields 1 to 4 are read, so a success reply must carry at least five
                // colon-separated parts. Example: "SUCCESS:a:b:c:d" gives resultString[1]="a"
                // through resultString[4]="d".
                String[] resultString = result.split(":");

                // Must run before updateUserDetails replaces the stored user; afterwards the
                // stored id would always equal the typed one and old data would never be cleared.
                if (!isSamePreviousUser())
                    deletePreviousUserData();

                ApplicationVariables.LoggedUser = new User();

                if (userType.equals("DISCOM")) {
                    processDiscom.updateUserDetails(resultString[1].trim(), loginUser.getUserId().trim(), loginUser.getPassword().trim(),
                            ApplicationVariables.imei, resultString[2].trim(), resultString[3].trim(), resultString[4].trim());
                    ApplicationVariables.LoggedUser = processDiscom.getUserDetails();

                    Intent intent = new Intent(LoginActivity.this, HomePageDiscom.class);
                    startActivity(intent);

                } else if (userType.equals("AGENCY")) {
                    // Field 2 is the agency's role: SNC_AGR is stored as is and opens
                    // StartPageAgency; SNC is stored as "AGENCY" and opens StartPageNSCAgency; any
                    // other value leaves the user on this screen with no message.
                    if (resultString[2] != null && resultString[2].trim().length() > 0) {// avoid an empty user role
                        if (resultString[2].trim().equals("SNC_AGR")) {

                            processDiscom.updateUserDetails(resultString[1].trim(), loginUser.getUserId().trim(), loginUser.getPassword().trim(),
                                    ApplicationVariables.imei, resultString[2].trim(), resultString[3].trim(), resultString[4].trim());
                            ApplicationVariables.LoggedUser = processDiscom.getUserDetails();

                            startActivity(new Intent(LoginActivity.this, StartPageAgency.class));

                        } else if (resultString[2].trim().equals("SNC")) {

                            // Storing "AGENCY" here means the offline check maps this user to the
                            // AGENCY group later.
                            processDiscom.updateUserDetails(resultString[1].trim(), loginUser.getUserId().trim(), loginUser.getPassword().trim(),
                                    ApplicationVariables.imei, "AGENCY", resultString[3].trim(), resultString[4].trim());
                            ApplicationVariables.LoggedUser = processDiscom.getUserDetails();

                            startActivity(new Intent(LoginActivity.this, StartPageNSCAgency.class));

                        }
                    }
                }
            } else if (result.equalsIgnoreCase("INCORRECT CREDENTIALS")) {
                ApplicationFunctions.generalAlert(LoginActivity.this, "Authentication Error", "Username or Password is wrong. Kindly check your credentials and try again!");
            }else if (result.equalsIgnoreCase("NotForDiscom")) {

                ApplicationFunctions.generalAlert(LoginActivity.this, "Error", "This app is only for agency.");

            } else {
                ApplicationFunctions.generalAlert(LoginActivity.this, "Error","Error has occurred while authenticating. Details : " + result);
            }
        }
    }

    /**
     * From Android 10 the value comes from Settings.Secure.ANDROID_ID, which needs no runtime
     * permission; before that it comes from TelephonyManager.getDeviceId only when phone-state
     * access is granted. Otherwise ApplicationVariables.imei keeps its previous value, and the
     * label shows whatever it holds.
     */
    private void getImei() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String androidId = Settings.Secure.getString(
                    getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            ApplicationVariables.imei = androidId;
            text_Imei.setText(ApplicationVariables.imei);
           } else {

            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            if (ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                ApplicationVariables.imei = telephonyManager.getDeviceId();
            }
            text_Imei.setText(ApplicationVariables.imei);
         }

    }

    /**
     * Compares the stored user id with the typed one ignoring case, so "abc" stored and "ABC"
     * typed count as the same user and keep local data; a missing user or id gives false, which
     * makes the caller clear data.
     */
    public boolean isSamePreviousUser() {
        User user = processDiscom.getUserDetails();

        // no stored user means a different (first) user
        return user != null && user.getUserId() != null && user.getUserId().equalsIgnoreCase(loginUser.getUserId());
    }

    /**
     * Clears a previous user's local data from both LocalDatabaseAgency and ProcessDiscom before a
     * different user is saved. Downloaded lists, saved-work records, the log and outage tables are
     * emptied, the verification table drops entries with no action taken, and the meter and
     * new-consumer tables keep rows whose ALLOCATED_STATUS is not ApplicationVariables.FALSE.
     */
    public void deletePreviousUserData() {

        new LocalDatabaseAgency(this).deleteOldNewInstallationUploadSuccess(0);//uploaded data to server
         processDiscom.deleteOldNewInstallationUploadSuccess(0);//uploaded data to server

        // Clear downloaded data for a new user
        processDiscom.deleteFromTable("TABLE_DOWNLOADED_MRU");
        processDiscom.deleteFromTable("TABLE_DOWNLOADED_FEEDER");
        processDiscom.deleteFromTable("TABLE_DOWNLOADED_PSS");

        processDiscom.deleteFromTable("TABLE_CONSUMER_NSC_MATERIAL_ERECTION");
        processDiscom.deleteFromTable("TABLE_WORK_SAVED_TO_SERVER");
        processDiscom.deleteFromTable("TABLE_LOG");

        //instead of deleting allocated records, non allocated records are deleted from download tables
        processDiscom.deleteFromTableWithCondition("TABLE_DOWNLOADED_METER", new String[]{"ALLOCATED_STATUS"}, new String[]{ApplicationVariables.FALSE});
        processDiscom.deleteFromTableWithCondition("TABLE_DOWNLOADED_NEW_CONSUMER", new String[]{"ALLOCATED_STATUS"}, new String[]{ApplicationVariables.FALSE});


        ProcessDiscomVerification processDiscomVerification = new ProcessDiscomVerification(this);
        processDiscomVerification.deleteNoActionTakenDataFromDiscomVerificationTable();
        processDiscom.deleteFromTable("TABLE_OUTAGE");
        processDiscom.deleteFromTable("TABLE_OUTAGE_DOWNLOADED_PSS");
        processDiscom.deleteFromTable("TABLE_OUTAGE_DOWNLOADED_FEEDER");


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restores the shared context when returning from another screen that may have replaced
        // it.
        ApplicationVariables.context = this;
    }


    /**
     * Builds ten objects from Name0/Class0 to Name9/Class9, logs each pair, and writes the whole
     * array as JSON text to the file from createJSONFile("TempFile"). Example: entry 3 is
     * {"Name":"Name3","Class":"Class3"}. A null file gives a short toast, and a write error is
     * only logged.
     */
    public void saveToText(){
        Log.v("JSONPRINT","*****************SAVING TO JSON");
        JSONArray jsonArray = new JSONArray();
        for(int i=0;i<10;i++){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Name","Name"+i);
                jsonObject.put("Class","Class"+i);
                jsonArray.put(jsonObject);
            }catch (Exception E){
                E.printStackTrace();
            }
        }

        if(jsonArray.length()>0){
            for(int j=0;j<jsonArray.length();j++){
                JSONObject jsonObject = null;
                try {
                    jsonObject = jsonArray.getJSONObject(j);
                    Log.v("JSONPRINT","****************** "+jsonObject.get("Name")+" ******* "+jsonObject.get("Class"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        File file = ApplicationFunctions.createJSONFile("TempFile");
        if (file != null) {
            String outputFile = file.getAbsolutePath();
            FileWriter fileWriter = null;
            try {
                fileWriter = new FileWriter(file);
                fileWriter.append(jsonArray.toString());
                fileWriter.flush();
                fileWriter.close();
            } catch (IOException e) {
                Log.e("Exception", "File write failed: " + e.toString());
            }
        } else {
            Toast.makeText(this,"We are unable to store",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Asks ProcessDiscom for the latest published version under the key "DISCOM_NSC" and compares
     * the first colon-separated field, as a float, with the installed versionName. If the
     * installed version is lower, the update layout replaces the login form, so login cannot go
     * on.
     */
    public class GetLatestAppUpdatesAsync extends AsyncTask<Void, Void, Void> {
        String result;
        Context context;
        AlertDialog updateTimeAlertDialog;
        String url, caNo;

        public GetLatestAppUpdatesAsync(Context context) {
            this.context = context;
            this.url = url;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {
            result = processDiscom.getLatestVersion("DISCOM_NSC");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A null reply leaves both layouts as they are, so login stays available.
            if (result != null) {
                String[] latestVersionArray = result.split(":");
                Float latest;
                try {
                    // If the latest version cannot be parsed, the update notice is hidden and the
                    // check ends without comparing.
                    latest = Float.parseFloat(latestVersionArray[0].trim());
                } catch (Exception e) {
                    e.printStackTrace();
                    newVersion_Layout.setVisibility(View.GONE);
                    return;
                }

                Float installed;
                try {
                    PackageInfo pInfo = null;

                    pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
                    String version = pInfo.versionName;
                    installed = Float.parseFloat(version);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    newVersion_Layout.setVisibility(View.GONE);
                    System.out.println("result CA,,,,,," + result);
                    Toast.makeText(context, "Sorry, we are unable to get app version. Check manually for any updates on HarGharBijli WebPortal.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Example: a reply of "2.5:..." with versionName "2.4" gives 2.4 < 2.5, so the
                // update layout shows and the login form is hidden; equal or higher versions
                // change nothing.
                if (installed < latest) {
                    newVersion_Layout.setVisibility(View.VISIBLE);
                    linearLayout_login.setVisibility(View.GONE);
                }
            }
        }
    }
}
