/*
 * Runs the new metered connection installation flow: an official picks a downloaded applicant and
 * a downloaded meter, enters seal numbers, photographs the installed meter, picks a PSS, a feeder
 * and an MRU, verifies an OTP sent to the applicant's mobile, then saves and uploads the record.
 * Taps arrive in onClick, and each pick opens ListActivityDiscom with startActivityForResult. The
 * chosen id comes back in onActivityResult, which loads the full record through ProcessDiscom and
 * fills the matching card. A chain of validity methods makes each step wait for the earlier ones.
 * The shared Allocation field collects values across the steps, and the otp field set by
 * SendOtpAsync is compared at submit. Submission saves the allocation to local tables first, then
 * SendNewInstallationAsync uploads it and, on success, marks it uploaded and deletes the matching
 * downloaded consumer and meter rows.
 */
package org.jalbelio.suvidhadiscomofficials.newMeterInstallation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.jalbelio.suvidhadiscomofficials.R;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityDiscom;
import org.jalbelio.suvidhadiscomofficials.model.Allocation;
import org.jalbelio.suvidhadiscomofficials.model.Consumer;
import org.jalbelio.suvidhadiscomofficials.model.Feeder;
import org.jalbelio.suvidhadiscomofficials.model.Meter;
import org.jalbelio.suvidhadiscomofficials.model.Mru;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceDiscom;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so a single onClick handles every selection card, the send,
 * photo and submit cards, and the resend button, switching on the view id.
 */
public class NewMeterInstallationDiscom extends AppCompatActivity implements View.OnClickListener{

    /**
     * Extra keys that onActivityResult reads from the result Intent. If the list screen returns
     * the id under a different key, getStringExtra gives null and the database lookup that follows
     * receives null.
     */
    public static final String SELECTED_CONID = "SELECTED_CONID";
    public static final String SELECTED_METERNO = "SELECTED_METERNO";
    public static final String SELECTED_METER_MAKE = "SELECTED_METER_MAKE";
    public static final String SELECTED_MRU = "SELECTED_MRU";
    public static final String SELECTED_PSS = "SELECTED_PSS";
    public static final String SELECTED_FEEDER = "SELECTED_FEEDER";

    /**
     * Request codes passed to startActivityForResult and matched again in the switch in
     * onActivityResult to tell which pick or capture returned.
     */
    public static final int SELECT_CONSUMER = 1;
    public static final int SELECT_METER = 2;
    public static final int TAKE_PHOTO = 3;
    public static final int SELECT_MRU = 4;
    public static final int SELECT_PSS = 5;
    public static final int SELECT_FEEDER = 6;

    CardView cardView_selectApplicant, cardView_selectedApplicant;
    CardView cardView_takePhoto, cardView_submit, cardView_otp;
    CardView cardView_selectMeter, cardView_selectedMeter;
    CardView cardView_selectFeeder, cardView_selectedFeeder;
    CardView cardView_selectPss, cardView_selectedPss;
    CardView cardView_selectMru, cardView_selectedMru;
    CardView cardView_enterOtp;

    TextView textView_requestNo, textView_mobileNo, textView_name, textView_address, textView_district;
    TextView textView_block, textView_panchayat, textView_village, textView_division, textView_subdivision;
    TextView textView_section, textView_load, textView_consumerPhase, textView_tariffId;
    TextView textView_meterSerialNo, textView_meterPhase, textView_meterMake;
    TextView textView_mruName, textView_pssName, textView_feederName;
    TextView textView_consumerMobileNoForOtp;

    EditText editText_bodySeal, editText_boxSeal, editText_terminalSeal, editText_holographySeal,editText_otp;
    Button button_resendOtp;
    LinearLayout linearLayout_containerPhoto;
    LinearLayout linearLayout_sendOtp;

    /**
     * Absolute path of the file the camera is told to write to. It is set just before the camera
     * starts and read back in the TAKE_PHOTO branch, so it must not change between those two
     * points.
     */
    String photoAddress;

    /**
     * Hold the most recently created dialog so that button callbacks can dismiss it. Each new
     * dialog overwrites the field, so a callback dismisses whichever dialog was stored last.
     */
    AlertDialog alertDialogAllMessages, generalAlert;

    String photoCaptured = null;
    /**
     * Start as empty objects in onCreate and become null after a phase mismatch. The checks treat
     * null, a null name or number, and an empty name or number all as "not selected".
     */
    Consumer selectedConsumer;
    Meter selectedMeter;



    /**
     * Collects installation fields across steps: the photo comes from TAKE_PHOTO, PSS, feeder and
     * book number come from the fill methods, and the rest comes from fillAllocation. The object
     * is stored locally and uploaded at submit.
     */
    Allocation allocation;
    ProcessDiscom processDiscom = null;
    /**
     * Code returned by the server after a successful send. checkFinalSubmissionValidity compares
     * it with what the user typed.
     */
    String otp = null;
    /**
     * Resend countdown. It is cancelled in onDestroy so its callbacks stop touching this screen's
     * views.
     */
    CountDownTimer otpTimer = null;
    Mru selectedMru;
    String filterName = null, filterValues = null;
    Pss selectedPss;
    Feeder selectedFeeder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_meter_installation_discom_a3);
        cardView_selectApplicant = (CardView)findViewById(R.id.a3_cardView_selectApplicant);
        cardView_selectedApplicant = (CardView)findViewById(R.id.a3_cardView_selectedApplicant);
        cardView_selectMeter = (CardView)findViewById(R.id.a3_cardView_selectMeter);
        cardView_selectedMeter = (CardView)findViewById(R.id.a3_cardView_selectedMeter);
        cardView_takePhoto = (CardView)findViewById(R.id.a3_cardView_takeMeterPhoto);
        cardView_otp = (CardView)findViewById(R.id.a3_cardView_sendOtp);
        cardView_enterOtp = (CardView)findViewById(R.id.a3_cardView_fillOtp);
        cardView_submit = (CardView)findViewById(R.id.a3_cardView_submit);
        cardView_selectedFeeder = (CardView)findViewById(R.id.a3_cardView_feeder);
        cardView_selectedPss = (CardView)findViewById(R.id.a3_cardView_pss);
        cardView_selectedMru = (CardView)findViewById(R.id.a3_cardView_mru);
        cardView_selectFeeder = (CardView)findViewById(R.id.a3_cardView_selectFeeder);
        cardView_selectPss = (CardView)findViewById(R.id.a3_cardView_selectPss);
        cardView_selectMru = (CardView)findViewById(R.id.a3_cardView_selectMru);

        textView_requestNo = (TextView)findViewById(R.id.a3_textView_requestNo);
        textView_mobileNo = (TextView)findViewById(R.id.a3_textView_mobileNo);
        textView_name = (TextView)findViewById(R.id.a3_textView_name);
        textView_address = (TextView)findViewById(R.id.a3_textView_address);
        textView_district = (TextView)findViewById(R.id.a3_textView_district);
        textView_block = (TextView)findViewById(R.id.a3_textView_block);
        textView_panchayat = (TextView)findViewById(R.id.a3_textView_panchayat);
        textView_village = (TextView)findViewById(R.id.a3_textView_village);
        textView_division = (TextView)findViewById(R.id.a3_textView_division);
        textView_subdivision = (TextView)findViewById(R.id.a3_textView_subDivision);
        textView_section = (TextView)findViewById(R.id.a3_textView_section);
        textView_load = (TextView)findViewById(R.id.a3_textView_load);
        textView_consumerPhase = (TextView)findViewById(R.id.a3_textView_consumerPhase);
        textView_tariffId = (TextView)findViewById(R.id.a3_textView_tariffId);
        textView_meterSerialNo = (TextView)findViewById(R.id.a3_textView_serialNo);
        textView_meterPhase = (TextView)findViewById(R.id.a3_textView_meterPhase);
        textView_meterMake = (TextView)findViewById(R.id.a3_textView_make);
        textView_mruName = (TextView)findViewById(R.id.a3_textView_mruName);
        textView_pssName = (TextView)findViewById(R.id.a3_textView_pssName);
        textView_feederName = (TextView)findViewById(R.id.a3_textView_feederName);

        textView_consumerMobileNoForOtp = (TextView)findViewById(R.id.a3_textView_consumerMobileNoForOtp);

        linearLayout_containerPhoto = (LinearLayout)findViewById(R.id.a3_linearLayout_container_photo);
        linearLayout_sendOtp = (LinearLayout)findViewById(R.id.a3_linearLayout_sendOtp);

        editText_bodySeal = (EditText)findViewById(R.id.a3_editText_bodySeal);
        editText_boxSeal = (EditText)findViewById(R.id.a3_editText_boxSeal);
        editText_terminalSeal = (EditText)findViewById(R.id.a3_editText_terminalSeal);
        editText_holographySeal = (EditText)findViewById(R.id.a3_editText_holographySeal);
        button_resendOtp = (Button)findViewById(R.id.a3_button_resendOtp);
        editText_otp = (EditText)findViewById(R.id.a3_editText_enterOtp);



        // Empty model objects, so the later null-or-empty checks have an object to inspect before
        // any selection is made.
        allocation = new Allocation();

        selectedConsumer = new Consumer();
        selectedMeter = new Meter();

        // Shared local database helper for this activity. Each AsyncTask below creates its own
        // instance.
        processDiscom = new ProcessDiscom(this);

        // The "selected" result cards get no listener. Only the pick cards, the send card, the
        // photo card, the submit card and the resend button react to taps.
        cardView_selectApplicant.setOnClickListener(this);
        cardView_selectMeter.setOnClickListener(this);
        cardView_otp.setOnClickListener(this);
        cardView_takePhoto.setOnClickListener(this);
        cardView_submit.setOnClickListener(this);
        cardView_selectPss.setOnClickListener(this);
        cardView_selectFeeder.setOnClickListener(this);
        cardView_selectMru.setOnClickListener(this);


        // Result cards stay hidden until a successful pick fills them through the fill methods.
        cardView_selectedApplicant.setVisibility(View.GONE);
        cardView_selectedMeter.setVisibility(View.GONE);
        cardView_selectedMru.setVisibility(View.GONE);
        cardView_selectedPss.setVisibility(View.GONE);
        cardView_selectedFeeder.setVisibility(View.GONE);

        // OTP entry stays hidden until SendOtpAsync reports a successful send, then it replaces
        // the send card.
        cardView_enterOtp.setVisibility(View.GONE);

        button_resendOtp.setOnClickListener(this);



    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Resend runs the same validation and refresh as the send card but skips the
            // confirmation dialog and starts SendOtpAsync directly.
            case R.id.a3_button_resendOtp:
                if(sendOtpValidity()){
                    fillAllocation();
                    if(ApplicationFunctions.checkInternetConnection(this)){
                        SendOtpAsync sendOtpAsync = new SendOtpAsync(this, selectedConsumer.getMobileNo(), selectedConsumer.getAckNo());
                        sendOtpAsync.execute();
                    } else{
                        ApplicationFunctions.noInternetAlert(this);
                    }
                }
                break;
            case R.id.a3_cardView_selectApplicant:
                // Counts only downloaded consumers whose ALLOCATED_STATUS matches
                // ApplicationVariables.FALSE. saveAllocation writes Boolean.TRUE's string into
                // that column, so consumers already used drop out of this count.
                long rowCount = processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_NEW_CONSUMER", new String[]{"ALLOCATED_STATUS"}, new String[]{ApplicationVariables.FALSE});
                if(rowCount==0){
                    ApplicationFunctions.generalAlert(this, "No Consumer Available", "No consumer is availble for fresh installation. If you still have consumers for New Installation, kindly download and try again.");
                    return;
                }
                Intent consumerSelectIntent = new Intent(this, ListActivityDiscom.class);
                consumerSelectIntent.putExtra("LIST_TYPE", "CONSUMER_LIST");
                startActivityForResult(consumerSelectIntent, SELECT_CONSUMER);
                break;
            case R.id.a3_cardView_selectMeter:
                Intent meterSelectIntent;
                // With no meter chosen yet, the consumer must be picked first and unallocated
                // meters must exist. Once a meter is chosen, the list opens without those checks
                // so the meter can be changed.
                if (selectedMeter == null || selectedMeter.getMeterNo() == null || selectedMeter.getMeterNo().length() <= 0) {
                    if (selectedConsumer == null || selectedConsumer.getConsumerName()==null || selectedConsumer.getConsumerName().length()==0) {
                        ApplicationFunctions.generalAlert(this, "No Consumers Selected!", "Kindly select consumer first to continue.");
                        return;
                    }
                    rowCount = processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_METER", new String[]{"ALLOCATED_STATUS"}, new String[]{ApplicationVariables.FALSE});
                    if(rowCount==0){
                        ApplicationFunctions.generalAlert(this, "No Meters Available", "No meters is availble for fresh installation. If you still have meters for New Installation, kindly download and try again.");
                        return;
                    }
                    meterSelectIntent = new Intent(this, ListActivityDiscom.class);
                    meterSelectIntent.putExtra("LIST_TYPE", "METER_LIST");
                    startActivityForResult(meterSelectIntent, SELECT_METER);
                } else {
                    meterSelectIntent = new Intent(this, ListActivityDiscom.class);
                    meterSelectIntent.putExtra("LIST_TYPE", "METER_LIST");
                    startActivityForResult(meterSelectIntent, SELECT_METER);
                }
                break;

            // Send card: validate, copy the current form into allocation, then ask for
            // confirmation through sendOtpCheckMessage, which starts the send.
            case R.id.a3_cardView_sendOtp:
                if(sendOtpValidity()){
                    fillAllocation();
                    if(ApplicationFunctions.checkInternetConnection(this)){
                        sendOtpCheckMessage(this);
                    } else{
                        ApplicationFunctions.noInternetAlert(this);
                    }
                }
                break;
            case R.id.a3_cardView_submit:
                // checkFinalSubmissionValidity runs the whole chain: seals, PSS, feeder, MRU and,
                // for non-Agriculture connections, the OTP.
                if(checkFinalSubmissionValidity()){

                    // Disabled before anything else so a second tap cannot save and upload the
                    // same allocation again.
                    cardView_submit.setEnabled(false);
                    fillAllocation();
                    // The local save happens before the network check, so the record persists
                    // whether the upload runs, fails, or there is no connection.
                    saveAllocation();
                    if(ApplicationFunctions.checkInternetConnection(this)){
                        SendNewInstallationAsync sendNewInstallationAsync = new SendNewInstallationAsync(this);
                        sendNewInstallationAsync.execute();
                    } else {
                        // Offline path: the record is already stored with an unuploaded status, so
                        // the dialog only informs the user and closes the screen on OK.
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                        alertBuilder.setCancelable(false);
                        View view1 = View.inflate(this, R.layout.general_dialog, null);
                        alertBuilder.setView(view1);
                        TextView textView_title, textView_msg1;
                        textView_title = (TextView)view1.findViewById(R.id.gen_title);
                        textView_msg1=  (TextView)view1.findViewById(R.id.gen_msg1);
                        textView_title.setText("No Internet Connection!");
                        textView_msg1.setText("We have not found any active internet Connection on this device. We have saved your work. Upload it by clicking 'Upload Pending' on main page.");
                        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                generalAlert.dismiss();
                                finish();
                            }
                        });
                        generalAlert = alertBuilder.create();
                        generalAlert.show();

                    }
                }


                break;

            case R.id.a3_cardView_takeMeterPhoto:
                // Photo capture needs the same conditions as sending an OTP: consumer, meter,
                // terminal and body seals, plus box and holography seals for phase "3" meters.
                if(!checkPhotoCaptureValidity()){
                    return;
                }
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)){

                    // EXTRA_OUTPUT below points the camera at photoFile, so the full-size image is
                    // written to that path. The TAKE_PHOTO branch decodes it from photoAddress
                    // rather than from the result Intent.
                    Intent imageCaptureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    // Ensure that there's a camera activity to handle the intent
                    if (imageCaptureIntent.resolveActivity(this.getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        // Above Android Q, the createPhotoFile overload that also takes this
                        // Context is used. Both calls name the file from the acknowledgement
                        // number and "NSC".
                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q){
                            photoFile = ApplicationFunctions.createPhotoFile(selectedConsumer.getAckNo(), "NSC", this);
                        } else {
                            photoFile = ApplicationFunctions.createPhotoFile(selectedConsumer.getAckNo(), "NSC");
                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            // The path is kept for decoding after capture, and the Uri from
                            // getFileUri is what is handed to the camera app.
                            String pathToFile = photoFile.getAbsolutePath();
                            Uri photoUri = ApplicationFunctions.getFileUri(this, photoFile);
                            photoAddress = pathToFile;
                            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            startActivityForResult(imageCaptureIntent, TAKE_PHOTO);

                        } else {
                            Toast.makeText(this, "We have not found any Photo path for this pic!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(NewMeterInstallationDiscom.this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }


                break;

            case R.id.a3_cardView_selectMru:
                // MRU pick requires a selected feeder, which in turn requires a selected PSS. It
                // also requires at least one downloaded MRU row.
                if(checkMruSelectValidity()){
                    rowCount = processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_MRU");
                    if(rowCount==0){
                        ApplicationFunctions.generalAlert(this, "No Mru Available", "No mru is availble to select. Kindly download and try again.");
                        return;
                    }
                    meterSelectIntent = new Intent(this, ListActivityDiscom.class);
                    meterSelectIntent.putExtra("LIST_TYPE", "MRU_LIST");
                    startActivityForResult(meterSelectIntent, SELECT_MRU);
                }


                break;

            case R.id.a3_cardView_selectFeeder:
                if(checkFeederSelectValidity()){
                    // Feeders are counted and listed only for the selected PSS. Its id goes both
                    // into the count condition and as the "PSS_ID" extra for the list screen.
                    rowCount = processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_FEEDER", new String[]{"PSS_ID"}, new String[]{selectedPss.getPssId()});
                    if(rowCount==0){
                        ApplicationFunctions.generalAlert(this, "No Feeder Available", "No Feeder is availble to select. Kindly download and try again.");
                        return;
                    }
                    meterSelectIntent = new Intent(this, ListActivityDiscom.class);
                    meterSelectIntent.putExtra("LIST_TYPE", "FEEDER_LIST");
                    meterSelectIntent.putExtra("PSS_ID", selectedPss.getPssId());
                    startActivityForResult(meterSelectIntent, SELECT_FEEDER);
                }


                break;

            case R.id.a3_cardView_selectPss:
                // PSS pick requires a captured meter photo in allocation on top of the seal and
                // selection checks.
                if(checkPssSelectValidity()){
                    rowCount = processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_PSS");
                    if(rowCount==0){
                        ApplicationFunctions.generalAlert(this, "No Pss Available", "No Pss is availble to select. Kindly download and try again.");
                        return;
                    }
                    meterSelectIntent = new Intent(this, ListActivityDiscom.class);
                    meterSelectIntent.putExtra("LIST_TYPE", "PSS_LIST");
                    startActivityForResult(meterSelectIntent, SELECT_PSS);
                }


                break;



        }

    }

    /**
     * Returns false at the first failing check after showing an alert. Order: consumer, meter,
     * terminal seal, body seal, then box and holography seals only when the meter phase is exactly
     * "3". For example, a phase "1" meter with empty box and holography fields still passes.
     */
    public boolean sendOtpValidity(){
        if (selectedConsumer == null || selectedConsumer.getConsumerName()==null || selectedConsumer.getConsumerName().length()==0) {
            ApplicationFunctions.generalAlert(this, "Consumer not selected", "Kindly select Consumer to proceed!");
            return false;
        }
        if (selectedMeter == null || selectedMeter.getMeterNo() == null || selectedMeter.getMeterNo().length() == 0){
            ApplicationFunctions.generalAlert(this, "Meter not selected", "Kindly select Meter to proceed!");
            return false;
        }

        if(editText_terminalSeal.getText() == null || editText_terminalSeal.getText().toString().trim().length() == 0){
            ApplicationFunctions.generalAlert(this, "Terminal Seal is blank", "Kindly fill Terminal Seal. Kindly!");
            return false;
        }

        if(editText_bodySeal.getText() == null || editText_bodySeal.getText().toString().trim().length() == 0){
            ApplicationFunctions.generalAlert(this, "Body Seal is blank", "Kindly fill Body Seal. Kindly!");
            return false;
        }

        if(selectedMeter.getMeterPhase().equals("3")){
            if(editText_boxSeal.getText() == null || editText_boxSeal.getText().toString().trim().length() == 0){
                ApplicationFunctions.generalAlert(this, "Box Seal is blank", "Kindly fill Box Seal. Kindly!");
                return false;
            }
            if(editText_holographySeal.getText() == null || editText_holographySeal.getText().toString().trim().length() == 0){
                ApplicationFunctions.generalAlert(this, "Holography Seal is blank", "Kindly fill Holography Seal. Kindly!");
                return false;
            }
        }

        return true;
    }

    /**
     * Currently identical to sendOtpValidity, so a photo can be taken before or after the OTP is
     * sent.
     */
    public boolean checkPhotoCaptureValidity() {
        if(!sendOtpValidity()){
            return false;
        }

        return true;
    }

    /**
     * Adds the photo requirement. allocation.getNewMeterPhoto stays null until a capture decodes
     * successfully in onActivityResult.
     */
    public boolean checkPssSelectValidity(){
        if(!checkPhotoCaptureValidity()){
            return false;
        }
        if (allocation.getNewMeterPhoto() == null){
            ApplicationFunctions.generalAlert(this, "Installed Meter Image not taken", "Kindly capture Installed Meter Image  to proceed!");
            return false;
        }

        return true;
    }

    /**
     * Calls checkPhotoCaptureValidity, not checkPssSelectValidity, so the photo is not rechecked
     * here. A PSS can only have been chosen after a photo existed, though.
     */
    public boolean checkFeederSelectValidity(){
        if(!checkPhotoCaptureValidity()){
            return false;
        }
       if (selectedPss==null || selectedPss.getPssId() == null || selectedPss.getPssId().length()==0){
           ApplicationFunctions.generalAlert(this, "Pss not selected!", "Kindly select Pss to proceed!");
           return false;
       }

        return true;
    }


    /**
     * The feeder counts as chosen only when its PSS id is non-empty. fillSelectedPss swaps in an
     * empty Feeder, so after picking another PSS this fails until a feeder is picked again.
     */
    public boolean checkMruSelectValidity(){

        if(!checkFeederSelectValidity()){
            return false;
        }
        if (selectedFeeder==null || selectedFeeder.getPssId() == null || selectedFeeder.getPssId().length()==0){
            ApplicationFunctions.generalAlert(this, "Feeder not selected!", "Kindly select Feeder to proceed!");
            return false;
        }
        return true;
    }


    /**
     * The OTP check is skipped when the connection type equals "Agriculture" ignoring case, which
     * matches the case where onActivityResult hides the OTP section. For other types, the trimmed
     * input must equal otp exactly.
     */
    public boolean checkFinalSubmissionValidity(){
        if(!checkMruSelectValidity()){
            return false;
        }

        if(selectedMru==null || selectedMru.getBookNo() == null || selectedMru.getBookNo().length()==0){
            ApplicationFunctions.generalAlert(this, "MRU not selected!", "Kindly select MRU to proceed!");
            return false;
        }

        if(!selectedConsumer.getConnectionType().equalsIgnoreCase("Agriculture")){
            if(editText_otp.getText() == null || editText_otp.getText().toString().trim().length()==0){
                ApplicationFunctions.generalAlert(this, "Otp is blank", "Kindly enter OTP sent to Applicant to proceed!");
                return false;
            }

            if(!otp.equals(editText_otp.getText().toString().trim())){
                ApplicationFunctions.generalAlert(this, "Otp Mismatch!", "OTP entered does not match with OTP sent to applicant. Kindly enter a vaild OTP.");
                return false;
            }
        }

        return true;
    }


    /**
     * Confirmation dialog with a custom layout. Cancel only dismisses, and OK dismisses and starts
     * SendOtpAsync with the consumer's mobile and acknowledgement numbers. The dialog is kept in
     * generalAlert so both buttons can dismiss it.
     */
    public void sendOtpCheckMessage(Context context){
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(false);
        View view = View.inflate(context, R.layout.pre_otp_alert_d1, null);
        alertBuilder.setView(view);
        Button buttonOk, buttonCancel;
        buttonOk = (Button)view.findViewById(R.id.d1_button_ok);
        buttonCancel = (Button)view.findViewById(R.id.d1_button_cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generalAlert.dismiss();
            }
        });
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generalAlert.dismiss();
                SendOtpAsync sendOtpAsync = new SendOtpAsync(NewMeterInstallationDiscom.this, selectedConsumer.getMobileNo(), selectedConsumer.getAckNo());
                sendOtpAsync.execute();
            }
        });

        generalAlert = alertBuilder.create();
        generalAlert.show();
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every branch treats a result code other than RESULT_OK, such as a cancelled pick or
        // capture, as an error and shows a generic alert.
        switch (requestCode){
            case SELECT_CONSUMER:
                if(resultCode == RESULT_OK){
                    // The returned id is used as the ACK_NO key of the downloaded consumer table.
                    String conId = data.getStringExtra(SELECTED_CONID);
                    selectedConsumer = processDiscom.getConsumerDetailDownloaded("TABLE_DOWNLOADED_NEW_CONSUMER", new String[]{"ACK_NO"}, new String[]{conId});

                        // Consumers marked "UM" are handed to NewMeterInstallationDiscomUnMetered
                        // with the same id, and this screen finishes. finish() does not stop this
                        // method, so the lines below still run for this result.
                        if(selectedConsumer.getMsUms()!=null && selectedConsumer.getMsUms().equals("UM")){
                            //Proceed for UM Installation
                            Intent unMeteredConsumerSelectIntent =  new Intent(this, NewMeterInstallationDiscomUnMetered.class);
                            unMeteredConsumerSelectIntent.putExtra("SELECTED_CONID", conId);
                            startActivity(unMeteredConsumerSelectIntent);
                            this.finish();

                        }

                    // Agriculture connections hide the OTP section, since final submission does
                    // not ask them for an OTP.
                    if(selectedConsumer.getConnectionType().equalsIgnoreCase("Agriculture")){
                        linearLayout_sendOtp.setVisibility(View.GONE);
                    } else{
                        linearLayout_sendOtp.setVisibility(View.VISIBLE);
                    }
                    textView_consumerMobileNoForOtp.setText(selectedConsumer.getMobileNo());
                    // Phase check against an already chosen meter. For example, a phase "3" meter
                    // with a phase "1" consumer clears selectedConsumer, hides its card and shows
                    // both phases in the alert. With no meter yet, or equal phases, the consumer
                    // card is filled.
                    if(selectedMeter == null || selectedMeter.getMeterNo() == null || selectedMeter.getMeterNo().length() == 0){
                        //No meter selected - no chances of phase mismatch
                        fillSelectedConsumer();
                    } else if(selectedMeter.getMeterPhase().equals(selectedConsumer.getPhase())){
                        //Meter phase matches the consumer phase.
                        fillSelectedConsumer();
                    } else{
                        String phase = selectedConsumer.getPhase();
                        // Nulling the consumer makes later validity checks report "not selected".
                        // The phase is copied first because it is needed for the alert text.
                        selectedConsumer = null;
                        cardView_selectedApplicant.setVisibility(View.GONE);
                        ApplicationFunctions.generalAlert(this, "Consumer and Meter Phase mismatch!", "Consumer is "+phase+" Phase. You have selected meter of "+ selectedMeter.getMeterPhase()+" Phase. You must match the Phase for both.");
                    }

                }else{
                    ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occurred. Please try again.");
                }




                break;
            case SELECT_METER:
                if(resultCode == RESULT_OK){
                    String meterNo = data.getStringExtra(SELECTED_METERNO);
                    String meterMake = data.getStringExtra(SELECTED_METER_MAKE);
                    selectedMeter = processDiscom.getMeterDetailCompleteFromDatabase(meterNo, meterMake);

                        // Mirror of the consumer phase check. A mismatching meter is discarded by
                        // setting selectedMeter to null, while the earlier meter card, if any,
                        // stays on screen.
                        if(selectedConsumer == null){
                            //No Consumer selected - no chances of phase mismatch
                            fillSelectedMeter();
                        } else if(selectedMeter.getMeterPhase().equals(selectedConsumer.getPhase())) {
                            //Consumer Phase matches meter Phase
                            fillSelectedMeter();
                        } else{
                            String phase = selectedMeter.getMeterPhase();
                            selectedMeter = null;
                            ApplicationFunctions.generalAlert(this, "Consumer and Meter Phase mismatch!", "Consumer is "+selectedConsumer.getPhase()+" Phase. You have selected meter of "+phase+"Phase. You must match the Phase for both.");
                        }

                }else{
                    ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                }
                break;

            case TAKE_PHOTO:
                if(resultCode == RESULT_OK){

                    linearLayout_containerPhoto.setVisibility(View.VISIBLE);

                    // heightPixels and widthPixels are raw pixel counts. Only the width feeds the
                    // scaling below.
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    final float dpHeight = displayMetrics.heightPixels;
                    final float dpWidth = displayMetrics.widthPixels;
                    final float scale = displayMetrics.density;

                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();



                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // First decode reads only the image size into options, without allocating
                    // pixels, so the sample size and display size can be worked out before
                    // loading.
                    options.inJustDecodeBounds = true;

                    BitmapFactory.decodeFile(photoAddress, options);
                    int width = options.outWidth;
                    int height = options.outHeight;
                    // Ratio of screen width to photo width, used to scale the preview so it spans
                    // the screen width with the photo's aspect ratio. For example, a
                    // 1080-pixel-wide screen and a 4000x3000 photo give 0.27 and a 1080x810
                    // container.
                    double perc = dpWidth / width;
                    int reqHeight = (int) (height * perc);
                    int reqWidth = (int) (width * perc);

                    // Sample size is computed by ApplicationFunctions from the bounds against a
                    // 1024 by 768 target. The second decode then loads only the downsampled
                    // pixels.
                    options.inSampleSize = ApplicationFunctions.calculateInSampleSize(options, 1024, 768);
                    Log.v("UpdateContact", "*******************inSampleSize****"+options.inSampleSize);
                    options.inJustDecodeBounds = false;
                    Bitmap smallBitmap = BitmapFactory.decodeFile(photoAddress, options);
                    // A failed decode leaves the allocation photo unset, so checkPssSelectValidity
                    // keeps blocking the PSS pick until a capture succeeds.
                    if(smallBitmap == null){
                        ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                        break;
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Recompressed as JPEG at quality 30, and this smaller copy is what gets
                    // stored and uploaded. The full-size file on disk is not changed here.
                    smallBitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                    linearLayout_containerPhoto.setLayoutParams(new LinearLayout.LayoutParams(reqWidth, reqHeight));
                    linearLayout_containerPhoto.setBackground(new BitmapDrawable(smallBitmap));

                    byte[] b = baos.toByteArray();
                    // Base64.DEFAULT inserts line breaks in the output. The string is what
                    // saveUnUploadedAsJsonToText writes as IMAGE and what the upload sends.
                    allocation.setNewMeterPhoto(Base64.encodeToString(b, Base64.DEFAULT));
                    Log.v("UpdateContact", "*******************Size of final image2****"+allocation.getNewMeterPhoto().length());
                }else{
                    ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                }

                break;

            case SELECT_MRU:
                if(resultCode == RESULT_OK){
                    String bookNo = data.getStringExtra(SELECTED_MRU);
                    // Looks up the MRU by BOOK_NO. A null result or an empty book number shows an
                    // error and leaves allocation's book number as it was.
                    selectedMru = processDiscom.getMruFromLocalDatabase(new String[]{"BOOK_NO"}, new String[]{bookNo});

                    if(selectedMru==null ||selectedMru.getBookNo().length()==0){
                        ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                    } else {
                        allocation.setBookNo(selectedMru.getBookNo());
                        fillSelectedMru();
                    }


                }else{
                    ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                }
                break;

            case SELECT_PSS:
                if(resultCode == RESULT_OK){
                    String pssId = data.getStringExtra(SELECTED_PSS);
                    // A PSS counts as found only if it has a non-empty name. Otherwise selectedPss
                    // keeps the looked-up value, but no card is filled.
                    selectedPss = processDiscom.getPssFromLocalDatabase(new String[]{"PSS_ID"}, new String[]{pssId});

                    if(selectedPss==null ||selectedPss.getPssName()==null||selectedPss.getPssName().length()==0){
                        ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                    } else {

                        fillSelectedPss();
                    }


                }else{
                    ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                }
                break;

            case SELECT_FEEDER:
                if(resultCode == RESULT_OK){
                    String feederId = data.getStringExtra(SELECTED_FEEDER);
                    // Feeders are resolved by both PSS_ID and FEEDER_ID, so the same feeder id
                    // under another PSS is not matched.
                    selectedFeeder = processDiscom.getFeederFromLocalDatabase(new String[]{"PSS_ID", "FEEDER_ID"}, new String[]{selectedPss.getPssId(), feederId});

                    if(selectedFeeder==null ||selectedFeeder.getPssId()==null||selectedFeeder.getPssId().length()==0){
                        ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                    } else {
                        fillSelectedFeeder();
                    }


                }else{
                    ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                }
                break;

        }
    }

    /**
     * Stores the allocation, then marks the consumer and the meter as allocated so they drop out
     * of the counts checked in onClick. It also records both in the allocated tables. The meter is
     * keyed by number and make together, so identical numbers from different makes stay separate.
     */
    public void saveAllocation(){
        processDiscom.insertNewInstallationAllocation(allocation);
        ContentValues contentValuesUpdateNewConsumerAllocationTable = new ContentValues();
        contentValuesUpdateNewConsumerAllocationTable.put("ALLOCATED_STATUS", Boolean.TRUE.toString());
        processDiscom.updateConsumerDetail("TABLE_DOWNLOADED_NEW_CONSUMER", contentValuesUpdateNewConsumerAllocationTable, new String[]{"ACK_NO"}, new String[]{selectedConsumer.getAckNo()});

        ContentValues contentValuesK = new ContentValues();
        contentValuesK.put("ALLOCATED_STATUS", Boolean.TRUE.toString());
        processDiscom.updateConsumerDetail("TABLE_DOWNLOADED_METER", contentValuesK, new String[]{"METERNO", "MAKE"}, new String[]{selectedMeter.getMeterNo(), selectedMeter.getMake()});

        ContentValues contentValuesj = new ContentValues();
        contentValuesj.put("CONSUMERID", selectedConsumer.getAckNo());
        processDiscom.insertIntoTable("TABLE_CONSUMERS_ALLOCATED", contentValuesj);

        ContentValues contentValuesi = new ContentValues();
        contentValuesi.put("METERID", selectedMeter.getMeterNo());
        contentValuesi.put("MAKE", selectedMeter.getMake());
        processDiscom.insertIntoTable("TABLE_METERS_ALLOCATED", contentValuesi);

    }

    /**
     * Cancelable single-button message dialog. It is kept in alertDialogAllMessages so its OK
     * button can dismiss it.
     */
    public void alertDialogShow(String message){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(true);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = alertDialog.create();
        alertDialogAllMessages.show();
    }

    /**
     * Shows the applicant card and copies the consumer's text fields into it. Callers have already
     * resolved any phase mismatch.
     */
    public void fillSelectedConsumer(){
        cardView_selectedApplicant.setVisibility(View.VISIBLE);
        textView_requestNo.setText(selectedConsumer.getRequestNo());
        textView_mobileNo.setText(selectedConsumer.getMobileNo());
        textView_name.setText(selectedConsumer.getConsumerName());
        textView_address.setText(selectedConsumer.getAddress());
        textView_district.setText(selectedConsumer.getDistrictName());
        textView_block.setText(selectedConsumer.getBlockName());
        textView_panchayat.setText(selectedConsumer.getPanchayatName());
        textView_village.setText(selectedConsumer.getVillageName());
        textView_division.setText(selectedConsumer.getDivName());
        textView_subdivision.setText(selectedConsumer.getSubDivisionName());
        textView_section.setText(selectedConsumer.getSectionName());
        textView_load.setText(selectedConsumer.getLoad());
        textView_consumerPhase.setText(selectedConsumer.getPhase());
        textView_tariffId.setText(selectedConsumer.getTarrifId());

    }

    public void fillSelectedMeter(){
        cardView_selectedMeter.setVisibility(View.VISIBLE);
        textView_meterSerialNo.setText(selectedMeter.getMeterNo());
        textView_meterPhase.setText(selectedMeter.getMeterPhase());
        textView_meterMake.setText(selectedMeter.getMake());
    }


    /**
     * Book number is set on allocation here as well as in the SELECT_MRU branch, so either path
     * leaves it current.
     */
    public void fillSelectedMru(){
        allocation.setBookNo(selectedMru.getBookNo());
        cardView_selectedMru.setVisibility(View.VISIBLE);
        textView_mruName.setText(selectedMru.getBookNo());
    }

    /**
     * Picking a PSS hides the feeder card and replaces selectedFeeder with an empty Feeder,
     * forcing a new feeder pick under the new PSS before MRU or submission.
     */
    public void fillSelectedPss(){

        allocation.setPss(selectedPss);
        cardView_selectedPss.setVisibility(View.VISIBLE);

        cardView_selectedFeeder.setVisibility(View.GONE);
        selectedFeeder = new Feeder();
        textView_pssName.setText(selectedPss.getPssName());
    }

    public void fillSelectedFeeder(){

        allocation.setFeeder(selectedFeeder);
        cardView_selectedFeeder.setVisibility(View.VISIBLE);
        textView_feederName.setText(selectedFeeder.getFeederName());
    }

    /**
     * Refreshes the logged-in user from the local database, then copies consumer, meter and
     * trimmed seal values into allocation. It stamps the current date and an unuploaded status. It
     * runs before sending an OTP and again at submit, so the stored date is the submission time.
     * Photo, PSS, feeder and book number are not touched here.
     */
    public void fillAllocation() {
        ApplicationVariables.LoggedUser = processDiscom.getUserDetails();
        allocation.setRequestNo(selectedConsumer.getRequestNo());
        allocation.setAckNo(selectedConsumer.getAckNo());
        // Consumer number is set to the acknowledgement number. The success branch of
        // SendNewInstallationAsync deletes downloaded and allocated consumer rows by this value.
        allocation.setConsumerNo(selectedConsumer.getAckNo());
        allocation.setNewMeterNo(selectedMeter.getMeterNo());
        allocation.setNewMeterMake(selectedMeter.getMake());
        allocation.setUserId(ApplicationVariables.LoggedUser.getUserId());
        allocation.setHologramSeal(editText_holographySeal.getText().toString().trim());
        allocation.setBodySealNo(editText_bodySeal.getText().toString().trim());
        allocation.setBoxSeal(editText_boxSeal.getText().toString().trim());
        allocation.setTerminalSealNo(editText_terminalSeal.getText().toString().trim());
        allocation.setAllocationDate(new Date());
        allocation.setUploadedStatus(Boolean.FALSE.toString());
        allocation.setDistrictId(selectedConsumer.getDistrictId());
        allocation.setDistrictName(selectedConsumer.getDistrictName());
        allocation.setBlockId(selectedConsumer.getBlockId());
        allocation.setBlockName(selectedConsumer.getBlockName());
        allocation.setPanchayatId(selectedConsumer.getPanchayatId());
        allocation.setPanchayatName(selectedConsumer.getPanchayatName());
        allocation.setVillageName(selectedConsumer.getVillageName());
        allocation.setVillageId(selectedConsumer.getVillageId());
        allocation.setDivId(selectedConsumer.getDivId());
        allocation.setDivName(selectedConsumer.getDivName());
        allocation.setSubDivId(selectedConsumer.getSubDivId());
        allocation.setSubDivisionName(selectedConsumer.getSubDivisionName());
        allocation.setSectionId(selectedConsumer.getSectionId());
        allocation.setSectionName(selectedConsumer.getSectionName());
        allocation.setTarrifId(selectedConsumer.getTarrifId());
        allocation.setLoad(selectedConsumer.getLoad());
        allocation.setPhaseFromConsumer(selectedConsumer.getPhase());
        allocation.setAddress(selectedConsumer.getAddress());
        allocation.setConsumerName(selectedConsumer.getConsumerName());
        allocation.setPhoneNo(selectedConsumer.getMobileNo());


    }

    /**
     * Called after a successful OTP send, so the applicant and meter the OTP was issued for can no
     * longer be changed from this screen.
     */
    public void freezeConsumerMeterSelection(){
        cardView_selectApplicant.setEnabled(false);
        cardView_selectMeter.setEnabled(false);
    }


    /**
     * The timer is stopped before the activity is torn down so its onTick and onFinish no longer
     * update the resend button.
     */
    @Override
    protected void onDestroy() {
        if(otpTimer != null){
            otpTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Replaces the default back action with a confirmation. super is not called, so the screen
     * closes only through the Exit button's finish().
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Exit Alert!");
        alertDialog.setMessage("All your progress will be lost. You sure want to exit?");
        alertDialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
                finish();
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = alertDialog.create();
        alertDialogAllMessages.show();
    }

    /**
     * Reads every allocation whose UPLOADED_STATUS is Boolean.FALSE's string and builds one JSON
     * object per record. Null fields become empty strings and latitude and longitude are always
     * blank. The array is written to a file named with the logged-in user's id. If no records are
     * found, nothing is written.
     */
    public void saveUnUploadedAsJsonToText() throws Exception{
        List<Allocation> allocationList = processDiscom.getNewInstallationAllocationData(new String[]{"UPLOADED_STATUS"}, new String[]{Boolean.FALSE.toString()});
        if(allocationList==null || allocationList.size()==0){
            Log.v("NewMeterInstall", "*********No Data to Upload found");
            return;
        }
        Log.v("JSONPRINT", "*****************SAVING TO JSON");
        JSONArray jsonArrayGenerated = new JSONArray();
        for(int i=0; i<allocationList.size(); i++){
            Allocation allocationj = allocationList.get(i);

            //now fill json
            JSONObject jsonObject = new JSONObject();
            // An exception while building one object skips only that record. The loop continues
            // with the next allocation.
            try{

                jsonObject.put("METER_INSTALLER_ID", ApplicationVariables.LoggedUser.getUserId());
                jsonObject.put("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());
                if (allocationj.getAckNo() == null){
                    jsonObject.put("CONSUMERID", "");
                } else {
                    jsonObject.put("CONSUMERID", allocationj.getAckNo());
                }


                if (allocationj.getNewMeterNo() == null){
                    jsonObject.put("NEWMETERID", "");
                } else {
                    jsonObject.put("NEWMETERID", allocationj.getNewMeterNo());
                }


                if (allocationj.getNewMeterPhoto() == null){
                    jsonObject.put("IMAGE", "");
                } else {
                    jsonObject.put("IMAGE", allocationj.getNewMeterPhoto());
                }



                if (allocationj.getTerminalSealNo() == null){
                    jsonObject.put("NEWMETERTERMINALSEALNUMBER", "");
                } else {
                    jsonObject.put("NEWMETERTERMINALSEALNUMBER", allocationj.getTerminalSealNo());
                }



                if (allocationj.getBodySealNo() == null){
                    jsonObject.put("NEWMETERBODYSEALNUMBER", "");
                } else {
                    jsonObject.put("NEWMETERBODYSEALNUMBER", allocationj.getBodySealNo());
                }



                if (allocationj.getBoxSeal() == null){
                    jsonObject.put("NEWMETERBOXSEALNUMBER", "");
                } else {
                    jsonObject.put("NEWMETERBOXSEALNUMBER", allocationj.getBoxSeal());
                }


                if (allocationj.getHologramSeal() == null){
                    jsonObject.put("NEWMETERHOLOGRAMSEALNUMBER", "");
                } else {
                    jsonObject.put("NEWMETERHOLOGRAMSEALNUMBER", allocationj.getHologramSeal());
                }


                jsonObject.put("LATITUDE", "");
                jsonObject.put("LONGITUDE", "");

                if (allocationj.getAllocationDate() == null){
                    jsonObject.put("ALLOCATION_DATE", "");
                } else {
                    // Dates are written as day-month-year, for example 05-03-2024, without a time
                    // part.
                    jsonObject.put("ALLOCATION_DATE", new SimpleDateFormat("dd-MM-yyyy").format(allocationj.getAllocationDate()));
                }


                if (allocationj.getBookNo() == null){
                    jsonObject.put("MRU_NAME", "");
                } else {
                    jsonObject.put("MRU_NAME", allocationj.getBookNo());
                }


                // FEEDER_ID comes from the Feeder object held in the allocation, so a missing
                // feeder gives an empty string instead of an exception.
                if (allocationj.getFeeder() == null){
                    jsonObject.put("FEEDER_ID", "");
                } else {
                    jsonObject.put("FEEDER_ID", allocationj.getFeeder().getFeederId());
                }


                jsonArrayGenerated.put(jsonObject);

            }

            catch (Exception e){
                e.printStackTrace();
            }

        }


        try{
            // A file is created only when at least one object was built, so an all-failing loop
            // writes nothing.
            if(jsonArrayGenerated.length()>0){
                File file2 = ApplicationFunctions.createJSONFile("DISCOM_UNUPLOADED_INSTALLATION_"+ApplicationVariables.LoggedUser.userId);
                if(file2!=null){
                    try{
                        // FileWriter(File) truncates the file, so append here writes the whole
                        // array into an emptied file rather than adding to earlier content.
                        FileWriter fw = new FileWriter(file2);
                        fw.append(jsonArrayGenerated.toString());
                        fw.flush();
                        fw.close();

                    }catch(IOException e){
                        Log.e("Exception", "File write failed: " + e);
                    }
                } else {
                    Toast.makeText(this, "We are unable to store", Toast.LENGTH_SHORT).show();
                }

            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the OTP on a background thread behind a non-cancelable progress dialog. On success it
     * stores the returned code in otp, locks the consumer and meter cards, switches the UI to OTP
     * entry and starts a two-minute resend countdown.
     */
    public class SendOtpAsync extends AsyncTask<Void, Void, Void>{

        Activity activityContext;
        ProgressDialog progressDialog;
        ProcessDiscom processDiscom = null;
        String mobNo = null, conId = null;
        String sendResult = null;

        /**
         * Uses its own ProcessDiscom built on the given activity, independent of the activity's
         * instance.
         */
        public  SendOtpAsync(Activity activity, String mobNo, String conId){
            this.activityContext = activity;
            processDiscom = new ProcessDiscom(activityContext);
            this.mobNo = mobNo;
            this.conId = conId;

        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Sending Otp");
            progressDialog.setMessage("A moment while we send Otp to you ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Network call off the UI thread. The raw reply is kept for onPostExecute, which runs
            // back on the UI thread.
            sendResult = processDiscom.sendOtp(conId, mobNo);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }


            // A reply starting with "SUCCESS" has its first eight characters removed and the rest
            // trimmed, leaving the code. For example, "SUCCESS:123456" becomes "123456". A null
            // reply or exactly "FAIL" is normalised to "FAIL".
            if(sendResult != null && sendResult.length()>0 && sendResult.startsWith("SUCCESS") ){
                sendResult = sendResult.substring(8).trim();
            } else if (sendResult==null || (sendResult != null && sendResult.equals("FAIL"))){
                sendResult = "FAIL";
            }

            if(sendResult!=null){
                if(!sendResult.equals("FAIL")){
                    // Success path: lock the selections, remember the code, grey out the resend
                    // button, confirm to the user, and swap the send card for the OTP entry card.
                    freezeConsumerMeterSelection();
                    otp = sendResult;
                    button_resendOtp.setEnabled(false);
                    button_resendOtp.setTextColor(getResources().getColor(R.color.white));
                    button_resendOtp.setBackgroundColor(getResources().getColor(R.color.silver4));
                    alertDialogShow("OTP Sent Successfully to Applicant Mobile No "+mobNo);
                    cardView_enterOtp.setVisibility(View.VISIBLE);
                    cardView_otp.setVisibility(View.GONE);



                    // Counts down 120000 ms in 1000 ms steps. Each tick shows whole seconds left
                    // using integer division, so 45300 ms displays "Resend OTP (45)".
                    otpTimer = new CountDownTimer(1_20_000, 1000){
                        @Override
                        public void onTick(long millis){
                            button_resendOtp.setText("Resend OTP ("+millis/1000+")");
                        }

                        @Override
                        public void onFinish(){
                            // When the countdown ends, resend becomes tappable again and regains
                            // its active colours and plain label.
                            button_resendOtp.setEnabled(true);
                            button_resendOtp.setVisibility(View.GONE);
                            button_resendOtp.setVisibility(View.VISIBLE);
                            button_resendOtp.setText("Resend OTP");
                            button_resendOtp.setTextColor(getResources().getColor(R.color.white));
                            button_resendOtp.setBackgroundColor(getResources().getColor(R.color.color2));


                        }
                    }.start();

                } else {
                    alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
                }

            } else{
                alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
            }

        }
    }

    /**
     * Uploads the activity's allocation field in the background. On an exact "SUCCESS" reply it
     * marks the local record uploaded and clears the now-used downloaded and allocated rows. Every
     * outcome ends in a dialog whose OK closes the screen.
     */
    public class SendNewInstallationAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext;
        ProgressDialog progressDialog;
        ProcessDiscom processDiscom = null;
        String sendResult = null, oldValue = null, newValue = null;

        public  SendNewInstallationAsync(Activity activity){
            this.activityContext = activity;
            processDiscom = new ProcessDiscom(activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Pushing Details");
            progressDialog.setMessage("A moment while we send application to our server ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Reads the outer activity's allocation, which fillAllocation and saveAllocation
            // prepared just before this task started.
            sendResult = WebServiceDiscom.sendNewMeterAllocation(allocation);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            if (sendResult!=null){
                // Only the exact string "SUCCESS" counts. Any other reply falls through to the
                // failure dialog with the local record still unuploaded.
                if(sendResult.equals("SUCCESS")){
                    SimpleDateFormat simpleDateFormat =  new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    ContentValues contentValues2 = new ContentValues();
                    // The record is marked uploaded with a day-month-year, 24-hour timestamp and
                    // matched on CONSUMERID, which holds the acknowledgement number. Consumer
                    // deletions use getConsumerNo, which fillAllocation set to the same number.
                    contentValues2.put("UPLOADED_STATUS", Boolean.TRUE.toString());
                    contentValues2.put("UPLOAD_DATE", simpleDateFormat.format(new Date()));
                    processDiscom.updateNewInstallationAllocation("TABLE_NEW_INSTALLATION", contentValues2, new String[]{"CONSUMERID"}, new String[]{allocation.getAckNo()});
                    processDiscom.deleteFromTableWithCondition("TABLE_DOWNLOADED_NEW_CONSUMER", new String[]{"ACK_NO"}, new String[]{allocation.getConsumerNo()});
                    // Meter rows are deleted by number and make together, matching how
                    // saveAllocation marked and recorded them.
                    processDiscom.deleteFromTableWithCondition("TABLE_DOWNLOADED_METER", new String[]{"METERNO", "MAKE"}, new String[]{allocation.getNewMeterNo(), allocation.getNewMeterMake()});
                    processDiscom.deleteFromTableWithCondition("TABLE_CONSUMERS_ALLOCATED", new String[]{"CONSUMERID"}, new String[]{allocation.getConsumerNo()});
                    processDiscom.deleteFromTableWithCondition("TABLE_METERS_ALLOCATED", new String[]{"METERID", "MAKE"}, new String[]{allocation.getNewMeterNo(), allocation.getNewMeterMake()});
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(NewMeterInstallationDiscom.this);

                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle("Success!");
                    alertBuilder.setMessage("Data has been uploaded successfully for Acknowledgement No ."+allocation.getAckNo());

                    alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            generalAlert.dismiss();
                            finish();
                        }
                    });

                    generalAlert = alertBuilder.create();
                    generalAlert.show();
                } else {
                    // Failure leaves the saved allocation with its unuploaded status from
                    // saveAllocation, so it stays available for the pending-upload path the
                    // message points to.
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(NewMeterInstallationDiscom.this);

                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle("Upload Failed!");
                    alertBuilder.setMessage("We are facing problem in uploading the data. Your data has been saved and can be viewed in 'My Work' activity. Choose Upload All button to upload all pending uploads.");

                    alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            generalAlert.dismiss();
                            finish();
                        }
                    });

                    generalAlert = alertBuilder.create();
                    generalAlert.show();
                }
            } else{
                // A null reply is handled the same as any other non-success reply: same message,
                // and the screen closes on OK.
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(NewMeterInstallationDiscom.this);

                alertBuilder.setCancelable(false);
                alertBuilder.setTitle("Upload Failed!");
                alertBuilder.setMessage("We are facing problem in uploading the data. Your data has been saved and can be viewed in 'My Work' activity. Choose Upload All button to upload all pending uploads.");

                alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        generalAlert.dismiss();
                        finish();
                    }
                });

                generalAlert = alertBuilder.create();
                generalAlert.show();
            }


        }
    }
}
