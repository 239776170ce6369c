/*
 * Drives one field visit that installs a new meter for an applicant. The user picks an applicant
 * and a meter of the same phase from locally downloaded lists, fills seal numbers, may send and
 * enter an OTP, photographs the installed meter, then picks PSS, feeder and MRU before submitting.
 * Each pick starts ListActivity or the camera with a request code, and onActivityResult loads the
 * chosen record through Process and shows it on its card. A chain of check methods, each calling
 * an earlier one, enforces that order of steps. Submission copies all choices into the shared
 * Allocation, stores it locally, marks the consumer and meter as allocated, and uploads it when a
 * connection is present.
 */
package org.jalbelio.suvidhadiscomofficials.newMeterInstallationTKC;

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
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.R;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivity;
import org.jalbelio.suvidhadiscomofficials.model.Allocation;
import org.jalbelio.suvidhadiscomofficials.model.Consumer;
import org.jalbelio.suvidhadiscomofficials.model.Feeder;
import org.jalbelio.suvidhadiscomofficials.model.Meter;
import org.jalbelio.suvidhadiscomofficials.model.Mru;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.webService.WebService;

/**
 * Implements View.OnClickListener itself, so every tappable card and the resend button route into
 * the single onClick switch on view id.
 */
public class NewMeterInstallationTKC extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
     * which pick or the camera returned, so each must stay distinct.
     */
    public static final int SELECT_CONSUMER = 1;
    public static final int SELECT_METER = 2;
    public static final int TAKE_PHOTO = 3;
    public static final int SELECT_MRU=4;
    public static final int SELECT_PSS=5;
    public static final int SELECT_FEEDER=6;
    /**
     * Extra keys read back from the result Intent in onActivityResult for the chosen consumer ack
     * number, meter number, MRU book number, PSS id and feeder id.
     */
    public static final String SELECTED_CONID = "SELECTED_CONID";
    public static final String SELECTED_METERNO = "SELECTED_METERNO";
    public static final String SELECTED_MRU = "SELECTED_MRU";
    public static final String SELECTED_PSS = "SELECTED_PSS";
    public static final String SELECTED_FEEDER = "SELECTED_FEEDER";
    String photoCaptured = null;

    /**
     * Each select card starts a pick; its matching selected card stays hidden until that pick
     * succeeds and then shows the loaded details.
     */
    CardView cardView_selectApplicant, cardView_selectedApplicant,cardView_selectMeter,
            cardView_selectedMeter,cardView_selectMru,cardView_selectedMru,
            cardView_selectPss,cardView_selectedPss,cardView_selectFeeder,
            cardView_selectedFeeder,cardView_otp, cardView_enterOtp,cardView_takePhoto,cardView_submit ;

    TextView textView_requestNo,textView_mobileNo,textView_name,textView_address,
            textView_district,textView_block,textView_panchayat,textView_village,
            textView_division,textView_subdivision,textView_section,textView_load,
            textView_consumerPhase,textView_tariffId,
            textView_meterSerialNo,textView_meterPhase,textView_meterMake,
            textView_mruName,textView_pssName,textView_feederName,textView_consumerMobileNoForOtp;
    /**
     * Terminal and body seals are required before OTP, photo or any later step; box and holography
     * seals only when the meter phase is "3", as enforced in sendOtpValidity.
     */
    EditText editText_bodySeal,editText_boxSeal,editText_terminalSeal,editText_holographySeal,editText_otp;
    Button button_resendOtp;
    LinearLayout linearLayout_containerPhoto,linearLayout_sendOtp;
    /**
     * Each field holds the last dialog created through it, and button listeners dismiss through
     * the field, so a newer dialog assigned to the same field before the click is the one
     * dismissed.
     */
    AlertDialog alertDialogAllMessages,generalAlert;
    /**
     * Absolute path of the file the camera is told to write; set just before the capture intent
     * and read back in the TAKE_PHOTO result.
     */
    String photoAddress;
    /**
     * Current picks: consumer and meter start as empty objects in onCreate, while PSS, feeder and
     * MRU stay null until chosen, which the check methods test for.
     */
    Meter selectedMeter;
    Feeder selectedFeeder;
    Pss selectedPss;
    Mru selectedMru;
    Consumer selectedConsumer;
    /**
     * Accumulates everything sent to the server: photo, book number, PSS and feeder are set as
     * they are picked, the rest in fillAllocation before an OTP send or submit.
     */
    Allocation allocation;
    org.jalbelio.suvidhadiscomofficials.process.Process process = null;
    /**
     * OTP returned by a successful send; checkFinalSubmissionValidity compares the typed code
     * against it for non-Agriculture connections.
     */
    String otp = null;
    /**
     * Countdown that keeps the resend button disabled after a send; cancelled in onDestroy.
     */
    CountDownTimer otpTimer = null;
    String filterName = null;
    String filterValues = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_meter_installation_tkc_a3);

        cardView_selectApplicant = findViewById(R.id.a3_cardView_selectApplicant);
        cardView_selectedApplicant = findViewById(R.id.a3_cardView_selectedApplicant);
        cardView_selectMeter = findViewById(R.id.a3_cardView_selectMeter);
        cardView_selectedMeter = findViewById(R.id.a3_cardView_selectedMeter);
        cardView_takePhoto = findViewById(R.id.a3_cardView_takeMeterPhoto);
        cardView_otp = findViewById(R.id.a3_cardView_sendOtp);
        cardView_enterOtp = findViewById(R.id.a3_cardView_fillOtp);
        cardView_submit = findViewById(R.id.a3_cardView_submit);
        cardView_selectedFeeder=findViewById(R.id.a3_cardView_feeder);
        cardView_selectedPss=findViewById(R.id.a3_cardView_pss);
        cardView_selectedMru=findViewById(R.id.a3_cardView_mru);
        cardView_selectFeeder=findViewById(R.id.a3_cardView_selectFeeder);
        cardView_selectPss=findViewById(R.id.a3_cardView_selectPss);
        cardView_selectMru=findViewById(R.id.a3_cardView_selectMru);


        textView_requestNo = findViewById(R.id.a3_textView_requestNo);
        textView_mobileNo = findViewById(R.id.a3_textView_mobileNo);
        textView_name = findViewById(R.id.a3_textView_name);
        textView_address = findViewById(R.id.a3_textView_address);
        textView_district = findViewById(R.id.a3_textView_district);
        textView_block = findViewById(R.id.a3_textView_block);
        textView_panchayat = findViewById(R.id.a3_textView_panchayat);
        textView_village = findViewById(R.id.a3_textView_village);
        textView_division = findViewById(R.id.a3_textView_division);
        textView_subdivision = findViewById(R.id.a3_textView_subDivision);
        textView_section = findViewById(R.id.a3_textView_section);
        textView_load = findViewById(R.id.a3_textView_load);
        textView_consumerPhase = findViewById(R.id.a3_textView_consumerPhase);
        textView_tariffId = findViewById(R.id.a3_textView_tariffId);
        textView_meterSerialNo = findViewById(R.id.a3_textView_serialNo);
        textView_meterPhase = findViewById(R.id.a3_textView_meterPhase);
        textView_meterMake = findViewById(R.id.a3_textView_make);
        textView_mruName=findViewById(R.id.a3_textView_mruName);
        textView_pssName = findViewById(R.id.a3_textView_pssName);
        textView_feederName = findViewById(R.id.a3_textView_feederName);

        textView_consumerMobileNoForOtp = findViewById(R.id.a3_textView_consumerMobileNoForOtp);

        linearLayout_containerPhoto = findViewById(R.id.a3_linearLayout_container_photo);
        linearLayout_sendOtp = findViewById(R.id.a3_linearLayout_sendOtp);

        editText_bodySeal = findViewById(R.id.a3_editText_bodySeal);
        editText_boxSeal = findViewById(R.id.a3_editText_boxSeal);
        editText_terminalSeal = findViewById(R.id.a3_editText_terminalSeal);
        editText_holographySeal = findViewById(R.id.a3_editText_holographySeal);

        button_resendOtp = findViewById(R.id.a3_button_resendOtp);
        editText_otp = findViewById(R.id.a3_editText_enterOtp);

        // Consumer and meter begin as empty objects rather than null; the validation methods treat
        // an empty name or meter number as not yet selected.
        allocation = new Allocation();
        selectedConsumer = new Consumer();
        selectedMeter = new Meter();
        // Database helper used by every count, lookup and save in the activity; the two async
        // tasks create their own instances.
        process = new org.jalbelio.suvidhadiscomofficials.process.Process(this);


        cardView_selectApplicant.setOnClickListener(this);
        cardView_selectMeter.setOnClickListener(this);
        cardView_otp.setOnClickListener(this);
        cardView_takePhoto.setOnClickListener(this);
        cardView_submit.setOnClickListener(this);
        cardView_selectPss.setOnClickListener(this);
        cardView_selectFeeder.setOnClickListener(this);
        cardView_selectMru.setOnClickListener(this);

        // Detail cards and OTP entry stay hidden until their pick or a successful OTP send reveals
        // them.
        cardView_selectedApplicant.setVisibility(View.GONE);
        cardView_selectedMeter.setVisibility(View.GONE);
        cardView_selectedMru.setVisibility(View.GONE);
        cardView_selectedPss.setVisibility(View.GONE);
        cardView_selectedFeeder.setVisibility(View.GONE);
        cardView_enterOtp.setVisibility(View.GONE);

        button_resendOtp.setOnClickListener(this);

    }

    /**
     * Single entry for all taps; each case checks its preconditions, then launches a pick, the
     * camera, the OTP send or the submit flow.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.a3_cardView_selectApplicant:
                // Counts downloaded applicants whose ALLOCATED_STATUS equals
                // ApplicationVariables.FALSE; saveAllocation sets this column to "true" for a
                // submitted applicant.
                long counter=process.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_NEW_CONSUMER",new String[]{"ALLOCATED_STATUS"},new String[]{ApplicationVariables.FALSE});

                // With no matching applicants the list is not opened, and the method returns
                // instead of breaking.
                if(counter==0){
                    ApplicationFunctions.generalAlert(NewMeterInstallationTKC.this,"No Consumer Available","No consumer is availble for fresh installation. If you still have consumers for New Installation, kindly download and try again.");
                    return;
                }
                Intent consumerSelectIntent = new Intent(NewMeterInstallationTKC.this, ListActivity.class);
                consumerSelectIntent.putExtra("LIST_TYPE", "CONSUMER_LIST");
                startActivityForResult(consumerSelectIntent, SELECT_CONSUMER);
                break;

            case R.id.a3_cardView_selectFeeder:
                // Feeder pick needs consumer, meter, seals and a chosen PSS; the feeder count and
                // list are limited to the chosen PSS id, passed on as the PSS_ID extra.
                if(!checkFeederSelectValidity())break;
                long counterFeeder=process.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_FEEDER",new String[]{"PSS_ID"},new String[]{selectedPss.getPssId()});

                if(counterFeeder==0){
                    ApplicationFunctions.generalAlert(NewMeterInstallationTKC.this,"No Feeder Available","No Feeder is availble to select. Kindly download and try again.");
                    return;
                }
                Intent mruSelectIntent2 = new Intent(NewMeterInstallationTKC.this, ListActivity.class);
                mruSelectIntent2.putExtra("LIST_TYPE", "FEEDER_LIST");
                mruSelectIntent2.putExtra("PSS_ID", selectedPss.getPssId());
                startActivityForResult(mruSelectIntent2,SELECT_FEEDER);
                break;

            case R.id.a3_cardView_selectMeter:
                // A meter is already chosen: the list is reopened directly so it can be changed,
                // without recounting free meters.
                if(selectedMeter !=null && selectedMeter.getMeterNo()!=null && selectedMeter.getMeterNo().length()>0 ){
                    Intent meterSelectIntent = new Intent(NewMeterInstallationTKC.this, ListActivity.class);
                    meterSelectIntent.putExtra("LIST_TYPE", "METER_LIST");
                    startActivityForResult(meterSelectIntent, SELECT_METER);
                }else if (selectedConsumer !=null && selectedConsumer.getConsumerName()!=null && selectedConsumer.getConsumerName().length()!=0){

                    // First meter pick requires an applicant with a name and at least one
                    // downloaded meter still matching the unallocated status.
                    long counterMeter=process.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_METER",new String[]{"ALLOCATED_STATUS"},new String[]{ApplicationVariables.FALSE});
                    if(counterMeter == 0){
                        ApplicationFunctions.generalAlert(NewMeterInstallationTKC.this,"No Meters Available","No meters is availble for fresh installation. If you still have meters for New Installation, kindly download and try again.");
                        return;
                    }
                    Intent meterSelectIntent = new Intent(NewMeterInstallationTKC.this, ListActivity.class);
                    meterSelectIntent.putExtra("LIST_TYPE", "METER_LIST");
                    startActivityForResult(meterSelectIntent, SELECT_METER);
                } else {
                    // Neither a meter nor an applicant has been picked yet.
                    ApplicationFunctions.generalAlert(NewMeterInstallationTKC.this,"No Consumers Selected!","Kindly select consumer first to continue.");
                }
                break;

            case R.id.a3_cardView_selectPss:
                // PSS pick requires everything up to the meter photo; the list is unfiltered, so
                // only an empty PSS table blocks it.
                if (checkPssSelectValidity()) {
                    long pssCount = process.getRowCountFromTable("TABLE_DOWNLOADED_PSS");
                    if (pssCount == 0) {
                        ApplicationFunctions.generalAlert(NewMeterInstallationTKC.this, "No Pss Available", "No Pss is availble to select. Kindly download and try again.");
                        return;
                    }
                    mruSelectIntent2 = new Intent(NewMeterInstallationTKC.this, ListActivity.class);
                    mruSelectIntent2.putExtra("LIST_TYPE", "PSS_LIST");
                    startActivityForResult(mruSelectIntent2, SELECT_PSS);
                }
                break;

            case R.id.a3_cardView_selectMru:
                // MRU pick requires the feeder check plus a chosen feeder, so PSS and feeder must
                // come first.
                if (checkMruSelectValidity()) {
                    long mruCount = process.getRowCountFromTable("TABLE_DOWNLOADED_MRU");
                    if (mruCount == 0) {
                        ApplicationFunctions.generalAlert(NewMeterInstallationTKC.this, "No Mru Available", "No mru is availble to select. Kindly download and try again.");
                        return;
                    }
                    mruSelectIntent2 = new Intent(NewMeterInstallationTKC.this, ListActivity.class);
                    mruSelectIntent2.putExtra("LIST_TYPE", "MRU_LIST");
                    startActivityForResult(mruSelectIntent2, SELECT_MRU);
                }
                break;

            case R.id.a3_button_resendOtp:
                // Resend skips the confirmation dialog the first send shows and starts the task
                // directly; fillAllocation first refreshes the allocation from the current inputs.
                if (sendOtpValidity()) {
                    fillAllocation();
                        if(ApplicationFunctions.checkInternetConnection(this)){
                            new SendOtpAsync(this,selectedConsumer.getMobileNo(),selectedConsumer.getAckNo()).execute();
                        }else{
                            ApplicationFunctions.noInternetAlert(this);
                        }

                }

                break;

            case R.id.a3_cardView_takeMeterPhoto:

                // The photo is gated by the same checks as the OTP send.
                if (!checkPhotoCaptureValidity()) break;

                // FEATURE_CAMERA_ANY accepts any camera; resolveActivity confirms some app handles
                // ACTION_IMAGE_CAPTURE, and if none does, nothing happens and no message is shown.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {

                    Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (imageCaptureIntent.resolveActivity(getPackageManager()) != null) {

                        // The file is created from the applicant's ack number and the "NSC" tag;
                        // the camera writes into it through EXTRA_OUTPUT, so the result Intent
                        // carries no image and the path must be kept in photoAddress.
                        File photoFile = ApplicationFunctions.createPhotoFile(selectedConsumer.getAckNo(), "NSC");

                        if (photoFile != null) {
                            String path = photoFile.getAbsolutePath();
                            Uri imageUri = ApplicationFunctions.getFileUri(NewMeterInstallationTKC.this, photoFile);
                            photoAddress = path;
                            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                            // The result arrives as TAKE_PHOTO in onActivityResult.
                            startActivityForResult(imageCaptureIntent, TAKE_PHOTO);
                        } else
                            Toast.makeText(NewMeterInstallationTKC.this, "We have not found any Photo path" + "for this pic!", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(NewMeterInstallationTKC.this, "We have not found any camera", Toast.LENGTH_SHORT).show();

                break;

            case R.id.a3_cardView_submit:
               // Disabling the submit card before saving keeps a second tap from inserting the
               // same allocation twice; each outcome below ends in a dialog whose OK calls
               // finish().
               if(checkFinalSubmissionValidity()){
                    cardView_submit.setEnabled(false);
                    // The allocation is filled and stored locally before any upload, so the work
                    // survives a missing connection or a failed request.
                    fillAllocation();
                    saveAllocation();
                    if(ApplicationFunctions.checkInternetConnection(this)){
                        new SendNewInstallationAsync(this).execute();
                    }else{
                        // Offline: the record stays in the local table with the uploaded status
                        // "false" set by fillAllocation, and OK closes the activity.
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                        alertBuilder.setCancelable(false);

                        View view1 = View.inflate(this, R.layout.general_dialog, null);

                        alertBuilder.setView(view1);
                        TextView textView_title = view1.findViewById(R.id.gen_title);
                        TextView textView_msg1 = view1.findViewById(R.id.gen_msg1);

                        textView_title.setText("No Internet Connection!");
                        textView_msg1.setText("We have not found any active internet Connection on this device. We have saved your work." +
                                " Upload it by clicking 'Upload Pending' on main page.");

                        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                generalAlert.dismiss();
                                finish();
                            }
                        });
                        // Stored in generalAlert so the OK listener can dismiss it before
                        // finishing.
                        generalAlert = alertBuilder.create();
                        generalAlert.show();
                    }
               }
               break;

            case R.id.a3_cardView_sendOtp:
                // The first OTP send goes through a confirmation dialog before the network call.
                if (sendOtpValidity()) {
                    fillAllocation();
                    if(ApplicationFunctions.checkInternetConnection(this)){
                        sendOtpCheckMessage(this);
                    }else{
                        ApplicationFunctions.noInternetAlert(this);
                    }

                }
                break;
        }
    }

    /**
     * Base check of the validation chain: a consumer with a name, a meter with a number, terminal
     * and body seals, and for a three-phase meter also box and holography seals. Stops at the
     * first failure, shows its alert and returns false; for example a meter with phase "1" and an
     * empty box seal still passes.
     */
    public boolean sendOtpValidity(){
        if (selectedConsumer == null || selectedConsumer.getConsumerName() == null || selectedConsumer.getConsumerName().length() == 0) {
            ApplicationFunctions.generalAlert(this, "Consumer not selected", "Kindly select Consumer to proceed!");
            return false;
        } else if (selectedMeter == null || selectedMeter.getMeterNo() == null || selectedMeter.getMeterNo().length() == 0) {
            ApplicationFunctions.generalAlert(this, "Meter not selected", "Kindly select Meter to proceed!");
            return false;
        } else if (editText_terminalSeal.getText()==null || editText_terminalSeal.getText().toString().trim().length() ==0) {
            ApplicationFunctions.generalAlert(this, "Terminal Seal is blank", "Kindly fill Terminal Seal. Kindly!");
            return false;
        } else if (editText_bodySeal.getText()==null || editText_bodySeal.getText().toString().trim().length() ==0) {
            ApplicationFunctions.generalAlert(this, "Body Seal is blank", "Kindly fill Body Seal. Kindly!");
            return false;
        } else if(selectedMeter.getMeterPhase().equals("3")){
            if (editText_boxSeal.getText()==null || editText_boxSeal.getText().toString().trim().length() ==0) {
                ApplicationFunctions.generalAlert(this, "Box Seal is blank", "Kindly fill Box Seal. Kindly!");
                return false;
            } else if(editText_holographySeal.getText()==null || editText_holographySeal.getText().toString().trim().length() ==0) {
                ApplicationFunctions.generalAlert(this, "Holography Seal is blank", "Kindly fill Holography Seal. Kindly!");
                return false;
            }
        }
        return  true;
    }

    /**
     * Same checks as sendOtpValidity under the photo step's name.
     */
    public boolean checkPhotoCaptureValidity(){
        return sendOtpValidity();
    }

    /**
     * Adds the captured photo to the base checks; the photo is present once the TAKE_PHOTO result
     * has stored its Base64 text in the allocation.
     */
    public boolean checkPssSelectValidity(){
        if(!checkPhotoCaptureValidity()) return false;
        if((allocation.getNewMeterPhoto()==null)){
            ApplicationFunctions.generalAlert(this, "Installed Meter Image not taken", "Kindly capture Installed Meter Image  to proceed!");
            return false;
        }
        return true;
    }

    /**
     * Builds on the base checks, not on checkPssSelectValidity, and adds a PSS with a non-empty
     * id.
     */
    public boolean checkFeederSelectValidity(){
        if(!checkPhotoCaptureValidity()) return false;
        if((selectedPss==null) ||(selectedPss.getPssId()==null) || (selectedPss.getPssId().length()==0)){
            ApplicationFunctions.generalAlert(this, "Pss not selected!", "Kindly select Pss to proceed!");
            return false;
        }
        return true;
    }

    /**
     * Adds a chosen feeder, judged by its PSS id being non-empty.
     */
    public boolean checkMruSelectValidity(){
        if(!checkFeederSelectValidity()) return false;
        if((selectedFeeder==null) ||(selectedFeeder.getPssId()==null) || (selectedFeeder.getPssId().length()==0)){
            ApplicationFunctions.generalAlert(this, "Feeder not selected!", "Kindly select Feeder to proceed!");
            return false;
        }
        return true;
    }

    /**
     * Last gate before submit: everything from checkMruSelectValidity, an MRU with a book number,
     * and, unless the connection type is Agriculture in any letter case, a typed OTP equal to the
     * stored one after trimming; for example a typed " 4821 " matches a stored "4821".
     */
    public boolean checkFinalSubmissionValidity(){
        if(!checkMruSelectValidity()) return false;
        if((selectedMru==null) ||(selectedMru.getBookNo()==null) || (selectedMru.getBookNo().length()==0)){
            ApplicationFunctions.generalAlert(this, "MRU not selected!", "Kindly select MRU to proceed!");
            return false;
        }
        if (!selectedConsumer.getConnectionType().equalsIgnoreCase("Agriculture")){
            if (editText_otp.getText()==null || editText_otp.getText().toString().trim().length() ==0) {
                ApplicationFunctions.generalAlert(this, "Otp is blank", "Kindly enter OTP sent to Applicant to proceed!");
                return false;
            } else if(!otp.equals(editText_otp.getText().toString().trim())) {
                ApplicationFunctions.generalAlert(this, "Otp Mismatch!", "OTP entered does not match with OTP sent to applicant. Kindly enter a vaild OTP.");
                return false;
            }
        }
        return true;
    }


    /**
     * Confirmation dialog before the first OTP send; OK reads the mobile and ack numbers at tap
     * time and starts SendOtpAsync, and Cancel only closes the dialog. Both buttons dismiss
     * through generalAlert, which is assigned below before the dialog is shown.
     */
    public void sendOtpCheckMessage(Context context){
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(false);

        View view = View.inflate(context, R.layout.pre_otp_alert_d1, null);

        alertBuilder.setView(view);
        Button buttonOk = view.findViewById(R.id.d1_button_ok);
        Button buttonCancel = view.findViewById(R.id.d1_button_cancel);

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generalAlert.dismiss();
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generalAlert.dismiss();
                String mobNo = selectedConsumer.getMobileNo();
                String conId = selectedConsumer.getAckNo();
                new SendOtpAsync(NewMeterInstallationTKC.this,mobNo,conId).execute();
            }
        });
        // Assigned before show so both button listeners can reach this dialog through the field.
        generalAlert = alertBuilder.create();
        generalAlert.show();
    }

    /**
     * Handles every pick and the camera; each case checks RESULT_OK, so backing out of a list or
     * the camera also shows the generic error alert.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SELECT_CONSUMER:
                if (resultCode == RESULT_OK) {
                    String conId = data.getStringExtra(SELECTED_CONID);
                    // Replaces the current consumer with the full downloaded record for the
                    // returned ack number.
                    selectedConsumer = process.getConsumerDetailDownloaded("TABLE_DOWNLOADED_NEW_CONSUMER", new String[]{"ACK_NO"}, new String[]{conId});

                    // Agriculture connections hide the OTP section, matching
                    // checkFinalSubmissionValidity, which skips the OTP for them.
                    if(selectedConsumer.getConnectionType().equalsIgnoreCase("Agriculture")){
                            linearLayout_sendOtp.setVisibility(View.GONE);
                    }else{
                        linearLayout_sendOtp.setVisibility(View.VISIBLE);
                    }

                    // The OTP target number is set before the phase check, so it is shown even if
                    // the applicant is then dropped.
                    textView_consumerMobileNoForOtp.setText(selectedConsumer.getMobileNo());
                    // With a meter already chosen, the new applicant is kept only if its phase
                    // string equals the meter's; otherwise the applicant becomes null and its card
                    // is hidden, so the meter stays and another applicant must be picked.
                    if(selectedMeter !=null && selectedMeter.getMeterNo()!=null && selectedMeter.getMeterNo().length()!=0){
                        if (selectedMeter.getMeterPhase().equals(selectedConsumer.getPhase())) {
                            fillSelectedConsumer();
                        } else {
                            String consumerPhase = selectedConsumer.getPhase();
                            selectedConsumer = null;
                            cardView_selectedApplicant.setVisibility(View.GONE);
                            ApplicationFunctions.generalAlert(this, "Consumer and Meter Phase mismatch!",
                                    "Consumer is " + consumerPhase + " Phase. You have selected meter of " + selectedMeter.getMeterPhase()+" Phase. You must match the Phase for both.");
                        }
                    }else {
                        fillSelectedConsumer();
                    }
                } else {
                    ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                }
                break;

            case SELECT_METER:
                if (resultCode == RESULT_OK) {
                    String meterNo = data.getStringExtra(SELECTED_METERNO);
                    // Meter details are loaded by number; on a phase mismatch the meter is cleared
                    // and the applicant kept, the reverse of the consumer case.
                    selectedMeter = process.getMeterDetailCompleteFromDatabase(meterNo);

                    if(selectedConsumer ==null){
                        fillSelectedMeter();
                    }else {
                        if (selectedMeter.getMeterPhase().equals(selectedConsumer.getPhase())) {
                            fillSelectedMeter();
                        } else {
                            String meterPhase = selectedMeter.getMeterPhase();
                            selectedMeter = null;
                            ApplicationFunctions.generalAlert(this, "Consumer and Meter Phase mismatch!",
                                    "Consumer is " + selectedConsumer.getPhase() + " Phase. You have selected meter of " + meterPhase+"Phase. You must match the Phase for both.");
                        }
                    }

                } else {
                    ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                }
                break;

            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {

                    // The photo is decoded twice: first with inJustDecodeBounds to read only its
                    // size, then for real with a sample size, so the full-resolution camera image
                    // is never loaded whole.
                    linearLayout_containerPhoto.setVisibility(View.VISIBLE);
                    DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                    float height = displaymetrics.heightPixels;
                    float width = displaymetrics.widthPixels;

                    float density = displaymetrics.density;

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    Bitmap bitmap;

                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(photoAddress, o);
                    int dimensionW = o.outWidth;
                    int dimensionH = o.outHeight;

                    // scale the preview to the screen width while keeping the aspect ratio
                    double scale = width / dimensionW;
                    // Example: a screen 1080 px wide and a 4000 by 3000 photo give scale 0.27 and
                    // a preview box of 1080 by 810.
                    int newImageHeightInPixels = (int) (dimensionH * scale);
                    int newImageWidthInPixels = (int) (dimensionW * scale);

                    // inSampleSize makes the decoder keep only every n-th pixel in each direction;
                    // the helper picks n from the recorded size against 1024 by 768.
                    o.inSampleSize = ApplicationFunctions.calculateInSampleSize(o, 1024, 768);
                    Log.v("UpdateContact", "*******************inSampleSize****" + o.inSampleSize);
                    o.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(photoAddress, o);
                    // decodeFile returns null when the file cannot be decoded, for example if the
                    // camera wrote nothing; the photo then stays unset and this case stops.
                    if (bitmap == null) {
                        ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                        break;
                    }

                    baos = new ByteArrayOutputStream();
                    // The downsampled bitmap is recompressed as JPEG at quality 80; these bytes,
                    // not the original file, become the uploaded photo.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

                    LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(newImageWidthInPixels, newImageHeightInPixels);

                    // The container is resized to the screen-width preview and uses the bitmap as
                    // its background.
                    linearLayout_containerPhoto.setLayoutParams(parms);
                    linearLayout_containerPhoto.setBackground(new BitmapDrawable(bitmap));

                    byte[] byteArray = baos.toByteArray();

                    // Storing the Base64 photo here is what lets checkPssSelectValidity pass.
                    allocation.setNewMeterPhoto(Base64.encodeToString(byteArray, 0));
                    Log.v("UpdateContact", "*******************Size of final image2****" + allocation.getNewMeterPhoto().length());

                } else
                    ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                break;

            case SELECT_MRU:
                if (resultCode == RESULT_OK) {
                    String mruName = data.getStringExtra(SELECTED_MRU);
                    // The returned extra is looked up as a BOOK_NO; the result is rejected if null
                    // or if its book number is empty.
                    selectedMru = process.getMruFromLocalDatabase(new String[]{"BOOK_NO"},new String[]{mruName});
                    if(selectedMru==null || selectedMru.getBookNo().length()==0){
                        ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                    }else {
                        allocation.setBookNo(selectedMru.getBookNo());
                        fillSelectedMru();
                    }
                } else {
                    ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                }
                break;

            case SELECT_PSS:
                if (resultCode == RESULT_OK) {
                    String pssName = data.getStringExtra(SELECTED_PSS);
                    // The SELECTED_PSS extra is matched against PSS_ID; a record without a name
                    // counts as a failed lookup.
                    selectedPss = process.getPssFromLocalDatabase(new String[]{"PSS_ID"},new String[]{pssName});

                    if(selectedPss==null || selectedPss.getPssName()==null || selectedPss.getPssName().length()==0){
                        ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                    }else {
                        fillSelectedPss();
                    }
                } else {
                    ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                }
                break;

            case SELECT_FEEDER:
                if (resultCode == RESULT_OK) {
                    String feederName = data.getStringExtra(SELECTED_FEEDER);
                    // The feeder is looked up by the current PSS id together with the returned
                    // feeder id, so it must belong to the chosen PSS.
                    selectedFeeder = process.getFeederFromLocalDatabase(new String[]{"PSS_ID","FEEDER_ID"},new String[]{selectedPss.getPssId(),feederName});

                    if(selectedFeeder==null || selectedFeeder.getPssId()==null || selectedFeeder.getPssId().length()==0){
                        ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                    }else {
                        fillSelectedFeeder();
                    }
                } else {
                    ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                }
                break;
        }

    }

    /**
     * Local persistence of a submission, run before any upload: inserts the allocation, sets
     * ALLOCATED_STATUS to "true" for the applicant by ACK_NO and for the meter by METERNO (the
     * column the selection clicks filter on), then records both ids in the allocated tables.
     */
    public void saveAllocation(){
        process.insertNewInstallationAllocation(allocation);
        ContentValues cv = new ContentValues();
        cv.put("ALLOCATED_STATUS", Boolean.TRUE.toString());
        process.updateConsumerDetail("TABLE_DOWNLOADED_NEW_CONSUMER", cv, new String[]{"ACK_NO"}, new String[]{selectedConsumer.getAckNo()});
        ContentValues cv2 = new ContentValues();
        cv2.put("ALLOCATED_STATUS", Boolean.TRUE.toString());
        process.updateConsumerDetail("TABLE_DOWNLOADED_METER", cv2, new String[]{"METERNO"}, new String[]{selectedMeter.getMeterNo()});

        ContentValues cv3 = new ContentValues();
        cv3.put("CONSUMERID", selectedConsumer.getAckNo());
        process.insertIntoTable("TABLE_CONSUMERS_ALLOCATED", cv3);

        ContentValues cv4 = new ContentValues();
        cv4.put("METERID", selectedMeter.getMeterNo());
        process.insertIntoTable("TABLE_METERS_ALLOCATED", cv4);
    }

    /**
     * Cancelable message dialog with one OK button, used for OTP results; it shares
     * alertDialogAllMessages with the exit dialog.
     */
    public void alertDialogShow(String message) {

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
     * Shows the applicant card and copies the chosen record into it; called only when there is no
     * meter yet or the phases matched.
     */
    public void fillSelectedConsumer() {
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

    public void fillSelectedMeter() {
        cardView_selectedMeter.setVisibility(View.VISIBLE);
        textView_meterSerialNo.setText(selectedMeter.getMeterNo());
        textView_meterPhase.setText(selectedMeter.getMeterPhase());
        textView_meterMake.setText(selectedMeter.getMake());
    }

    /**
     * Sets the MRU book number on the allocation and shows it.
     */
    public void fillSelectedMru(){
        allocation.setBookNo(selectedMru.getBookNo());
        cardView_selectedMru.setVisibility(View.VISIBLE);
        textView_mruName.setText(selectedMru.getBookNo());
    }

    /**
     * A new PSS hides the feeder card and replaces selectedFeeder with a fresh Feeder, so a feeder
     * chosen under an earlier PSS is no longer the selected one.
     */
    public void fillSelectedPss(){
        allocation.setPss(selectedPss);
        cardView_selectedPss.setVisibility(View.VISIBLE);
        cardView_selectedFeeder.setVisibility(View.GONE);
        selectedFeeder = new Feeder();
        textView_pssName.setText(selectedPss.getPssName());
    }

    /**
     * Stores the feeder on the allocation and shows its name.
     */
    public void fillSelectedFeeder(){
        allocation.setFeeder(selectedFeeder);
        cardView_selectedFeeder.setVisibility(View.VISIBLE);
        textView_feederName.setText(selectedFeeder.getFeederName());
    }

    /**
     * Copies the current picks and seal inputs into the allocation; runs before each OTP send and
     * again at submit, so the last call carries the final inputs. It first reloads the logged-in
     * user into ApplicationVariables.LoggedUser and marks the record as not uploaded.
     */
    public void fillAllocation(){
        ApplicationVariables.LoggedUser = process.getUserDetails();
        allocation.setAckNo(selectedConsumer.getAckNo());
        // The consumer number is filled with the ack number as well.
        allocation.setConsumerNo(selectedConsumer.getAckNo());
        allocation.setNewMeterNo(selectedMeter.getMeterNo());
        allocation.setUserId(ApplicationVariables.LoggedUser.getUserId());
        allocation.setHologramSeal(editText_holographySeal.getText().toString().trim());
        allocation.setBodySealNo(editText_bodySeal.getText().toString().trim());
        // Box and holography seals are saved even when empty, which sendOtpValidity allows for
        // meters whose phase is not "3".
        allocation.setBoxSeal(editText_boxSeal.getText().toString().trim());
        allocation.setTerminalSealNo(editText_terminalSeal.getText().toString().trim());
        // The allocation date is taken at each fill, so the submit call replaces the time set at
        // an earlier OTP send.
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
     * Disables the applicant and meter cards once an OTP is sent, so the OTP stays tied to the
     * pair it was sent for.
     */
    public void freezeConsumerMeterSelection(){
        cardView_selectApplicant.setEnabled(false);
        cardView_selectMeter.setEnabled(false);
    }

    /**
     * Background OTP request: shows a non-cancelable progress dialog, calls Process.sendOtp off
     * the main thread, then on the main thread either stores the OTP and starts the resend
     * countdown or shows a failure message.
     */
    public class SendOtpAsync extends AsyncTask<Void, Void, Void> {
        org.jalbelio.suvidhadiscomofficials.process.Process process = null;
        Activity activityContext;
        String sendResult;
        String mobNo=null,conId=null;
        ProgressDialog progressDialog;

        public SendOtpAsync(Activity activity, String mobNo, String conId) {
            sendResult = null;
            activityContext = activity;
            // Uses its own Process built from the given activity rather than the activity's
            // instance.
            process = new org.jalbelio.suvidhadiscomofficials.process.Process(activityContext);
            this.mobNo=mobNo;
            this.conId=conId;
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
        protected Void doInBackground(Void... params) {

            // The network call runs on the worker thread; views are touched only in onPostExecute.
            sendResult = process.sendOtp(conId,mobNo);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            // a successful reply carries the OTP after the "SUCCESS" prefix
            if (sendResult != null && sendResult.length() > 0 && sendResult.startsWith("SUCCESS")) {
                // Takes the characters from index 8 onward, skipping the seven letters of SUCCESS
                // and one more; for example "SUCCESS:4821" yields "4821".
                sendResult = sendResult.substring(8).trim();
            } else if (sendResult == null || (sendResult != null && sendResult.equals("FAIL"))) {
                sendResult = "FAIL";
            }

            if (sendResult != null) {

                // On success the OTP is kept, the resend button is disabled and greyed, the entry
                // card replaces the send card, and a 120-second countdown starts.
                if(!sendResult.equals("FAIL")){
                    freezeConsumerMeterSelection();
                    otp = sendResult;
                    button_resendOtp.setEnabled(false);
                    button_resendOtp.setTextColor(getResources().getColor(R.color.white));
                    button_resendOtp.setBackgroundColor(getResources().getColor(R.color.silver4));

                    alertDialogShow("OTP Sent Successfully to Applicant Mobile No "+mobNo);
                    cardView_enterOtp.setVisibility(View.VISIBLE);
                    cardView_otp.setVisibility(View.GONE);
                    // Ticks once a second with the remaining whole seconds, for example 119500 ms
                    // shows 119; onFinish re-enables the button and restores its colour.
                    otpTimer = new CountDownTimer(120000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            button_resendOtp.setText("Resend OTP (" + millisUntilFinished / 1000 + ")");
                        }
                        public void onFinish() {
                            button_resendOtp.setEnabled(true);
                            button_resendOtp.setVisibility(View.GONE);
                            button_resendOtp.setVisibility(View.VISIBLE);
                            button_resendOtp.setText("Resend OTP");
                            button_resendOtp.setTextColor(getResources().getColor(R.color.white));
                            button_resendOtp.setBackgroundColor(getResources().getColor(R.color.color2));
                        }
                    }.start();

                }else{
                    alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
                }

            } else {
                alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
            }
        }
    }

    /**
     * Uploads the filled allocation through WebService.sendNewMeterAllocation and marks the local
     * TABLE_NEW_INSTALLATION row uploaded only on the exact reply "SUCCESS"; every outcome shows a
     * non-cancelable dialog whose OK closes the activity.
     */
    public class SendNewInstallationAsync extends AsyncTask<Void, Void, Void> {
        org.jalbelio.suvidhadiscomofficials.process.Process process = null;
        Activity activityContext;
        String sendResult = null;
        ProgressDialog progressDialog;
        String oldValue=null,newValue = null;

        public SendNewInstallationAsync(Activity activity) {
            activityContext = activity;
            process = new org.jalbelio.suvidhadiscomofficials.process.Process(activityContext);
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
        protected Void doInBackground(Void... params) {
            // Sends the activity's allocation field, so it must be fully filled before execute().
            sendResult = WebService.sendNewMeterAllocation(allocation);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            if (sendResult != null) {
                if (sendResult.equals("SUCCESS")) {
                    // Upload time is stored as text in dd-MM-yyyy HH:mm:ss, on the row whose
                    // CONSUMERID equals the ack number.
                    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    ContentValues cv = new ContentValues();
                    cv.put( "UPLOADED_STATUS" , Boolean.TRUE.toString());
                    cv.put("UPLOAD_DATE",simpleDateFormat.format(new Date()));
                    process.updateNewInstallationAllocation("TABLE_NEW_INSTALLATION", cv,new String[]{"CONSUMERID"}, new String[]{allocation.getAckNo()});
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(NewMeterInstallationTKC.this);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle("Success!");
                    alertBuilder.setMessage("Data has been uploaded successfully for Acknowledgement No ." + allocation.getAckNo());
                    alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            generalAlert.dismiss();
                            finish();
                        }
                    });
                    generalAlert = alertBuilder.create();
                    generalAlert.show();
                }  else {
                    // Any reply other than the exact "SUCCESS" leaves the local row with uploaded
                    // status "false", so it stays pending for a later upload.
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(NewMeterInstallationTKC.this);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle("Upload Failed!");
                    alertBuilder.setMessage("We are facing problem in uploading the data. " +
                            "Your data has been saved and can be viewed in 'My Work' activity. Choose Upload All button to upload all pending uploads.");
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
            } else {
                // No reply at all is handled like a failed upload.
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(NewMeterInstallationTKC.this);
                alertBuilder.setCancelable(false);
                alertBuilder.setTitle("Upload Failed!");
                alertBuilder.setMessage("We are facing problem in uploading the data. " +
                        "Your data has been saved and can be viewed in 'My Work' activity. Choose Upload All button to upload all pending uploads.");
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

    /**
     * Cancels the countdown so its callbacks do not update the resend button after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if(otpTimer != null){
            otpTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Asks before leaving because picks, seals and photo live only in memory until submit; Exit
     * finishes the activity and Cancel keeps it.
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
        // Assigned to the shared field before show so both button listeners can dismiss it.
        alertDialogAllMessages = alertDialog.create();
        alertDialogAllMessages.show();
    }
}
