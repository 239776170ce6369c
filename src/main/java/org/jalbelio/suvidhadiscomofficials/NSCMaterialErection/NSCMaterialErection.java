/*
 * Records, for one consumer downloaded to the device, whether service-connection material was
 * erected or the erection was rejected, then saves that result locally and uploads it. The worker
 * picks a consumer through a list activity and then follows one of two paths. The install path
 * runs through the material-provided spinner, the material spinners, an OTP to the consumer's
 * mobile, a geotagged photo and submit; the reject path runs through a reason, an OTP and submit.
 * Spinner listeners copy choices into the shared selectedConsumer object, the validators read them
 * back, and saveConsumerData writes the row as PENDING_UPLOAD before
 * SendNSCMaterialErectionDataAsync pushes it and marks it UPLOADED on success. Fused location
 * updates keep latitude and longitude current, and three AsyncTasks do the server calls off the
 * main thread and update views in onPostExecute.
 */
package org.jalbelio.suvidhadiscomofficials.NSCMaterialErection;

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
import android.location.Location;
import android.location.LocationManager;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.GpsUtils;
import org.jalbelio.suvidhadiscomofficials.R;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscomLogDiscom;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityAgency;
import org.jalbelio.suvidhadiscomofficials.model.ApplicationLog;
import org.jalbelio.suvidhadiscomofficials.model.ConsumerNSCMaterialErection;
import org.jalbelio.suvidhadiscomofficials.process.ProcessAgency;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;

/**
 * Acts as its own click listener: onCreate registers this activity on every button and card, and
 * onClick dispatches on the view id, so a new clickable view needs both a setOnClickListener(this)
 * call and a case in onClick.
 */
public class NSCMaterialErection extends AppCompatActivity implements View.OnClickListener {
    TextView textView_requestNo, textView_mobileNo, textView_name, textView_address, textView_district, textView_block, textView_panchayat, textView_village, textView_division, textView_subdivision, textView_section, textView_load, textView_consumerPhase, textView_tariffId,
            textView_location_latitude, textView_location_longitude, textView_consumerMobileNoForOtp,textView_consumerType;
    Button button_resendOtp, button_proceedMaterialInstallation_yes, button_proceedMaterialInstallation_no, button_rejectMaterialInstallation_cancel, button_rejectMaterialInstallation_proceed,
            button_rejectMaterialInstallation_submit, button_rejectMaterialInstallation_resendOtp, button_rejectMaterialInstallation_cancelRejection;
    LinearLayout linearLayout_containerPhoto, linearLayout_singlePhaseMaterial, linearLayout_options, linearLayout_proceedMaterialInstallationConfirmation, linearLayout_rejectMaterialInstallationConfirmation, linearLayout_rejectMaterialInstallation_submission;
    CardView cardView_selectApplicant, cardView_selectedApplicant, cardView_changeApplicant, cardView_submit, cardView_selectedApplicant_NSCMaterialErection, cardView_takeMaterialPhoto,
            cardView_options_materialInstall, cardView_options_rejectMaterialInstall, cardView_sendOtp, cardView_enterOtp, cardView_materialProvidedYesNo;


    AlertDialog generalAlert, alertDialogAllMessages;

    Spinner spinner_select_pipe_angel, spinner_cable, spinner_support_GI_earth_wire, spinner_SMCMeterBoard, spinner_mcb, spinner_materialProvidedYesNo, spinner_rejectMaterialInstallation_reason;


    /**
     * processAgency performs the row updates, OTP sends and uploads, and processDiscom performs
     * the row count and the consumer lookup; both are built in onCreate.
     */
    ProcessAgency processAgency = null;
    ProcessDiscom processDiscom = null;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult:
     * SELECT_CONSUMER for the consumer list and TAKE_PHOTO for the camera.
     */
    public static final int SELECT_CONSUMER = 101, TAKE_PHOTO = 3;
    CountDownTimer countDownTimer;
    /**
     * Extra key under which the list activity returns the chosen request number; onActivityResult
     * reads it back with this exact key.
     */
    public static final String SELECTED_REQUEST_NO = "SELECTED_REQNO";
    /**
     * Working record for the chosen consumer. It stays null until a consumer is picked, and the
     * spinner listeners, the validators, the save and the upload all read or write this one
     * object.
     */
    ConsumerNSCMaterialErection selectedConsumer;
    EditText editText_otp, editText_rejectMaterialInstallation_enterOtp;
    /**
     * Absolute path of the file the camera is told to write to; onActivityResult decodes the photo
     * from this path rather than from the returned intent.
     */
    String photoAddress;


    private FusedLocationProviderClient mFusedLocationProviderClient;

    private LocationRequest locationRequest;

    private LocationCallback locationCallback;
    /**
     * SCHEDULE value stored when the worker confirms that no material was provided.
     */
    public final String NO_MATERIAL_SCHEDULE_CODE = "NM";
    /**
     * latitude and longitude are the latest fix as strings, null until the first location arrives
     * or after checkGPSStatus clears them. otp holds the install-path OTP returned by the server
     * and is what validateOtp compares against.
     */
    String latitude = null, longitude = null, otp = null;
    private final boolean isContinue = true;
    private boolean isGPS = false;
    private boolean isGpsButtonClicked = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up first because the listeners, and the hide and show calls below, act
        // on these fields.
        setContentView(R.layout.activity_nscmaterial_erection_a29);
        cardView_selectApplicant = findViewById(R.id.a29_cardView_selectApplicant);
        cardView_selectedApplicant = findViewById(R.id.a29_cardView_selectedApplicant_NSCMaterialErection);
        cardView_changeApplicant = findViewById(R.id.a29_cardView_changeApplicant);
        cardView_submit = findViewById(R.id.a29_cardView_submit);
        cardView_selectedApplicant_NSCMaterialErection = findViewById(R.id.a29_cardView_selectedApplicant_NSCMaterialErection);
        cardView_takeMaterialPhoto = findViewById(R.id.a29_cardView_takeMaterialPhoto);
        cardView_sendOtp = findViewById(R.id.a29_cardView_sendOtp);
        cardView_enterOtp = findViewById(R.id.a29_cardView_fillOtp);
        cardView_materialProvidedYesNo = findViewById(R.id.a29_cardView_materialProvidedYesNo);
        cardView_options_materialInstall = findViewById(R.id.a29_cardView_proceedMaterialInstallation);
        cardView_options_rejectMaterialInstall = findViewById(R.id.a29_cardView_rejectMaterialInstallation);
        linearLayout_singlePhaseMaterial = findViewById(R.id.a29_linearLayout_singlePhaseMaterial);
        linearLayout_containerPhoto = findViewById(R.id.a29_linearLayout_container_photo);
        linearLayout_options = findViewById(R.id.a29_linearLayout_options);
        linearLayout_proceedMaterialInstallationConfirmation = findViewById(R.id.a29_linearLayout_proceedMaterialInstallationConfirmation);
        linearLayout_rejectMaterialInstallationConfirmation = findViewById(R.id.a29_linearLayout_rejectMaterialInstallationConfirmation);
        linearLayout_rejectMaterialInstallation_submission = findViewById(R.id.a29_linearLayout_rejectMaterialInstallation_submission);
        textView_requestNo = findViewById(R.id.a29_textView_requestNo);
        textView_mobileNo = findViewById(R.id.a29_textView_mobileNo);
        textView_name = findViewById(R.id.a29_textView_name);
        textView_address = findViewById(R.id.a29_textView_address);
        textView_district = findViewById(R.id.a29_textView_district);
        textView_block = findViewById(R.id.a29_textView_block);
        textView_panchayat = findViewById(R.id.a29_textView_panchayat);
        textView_village = findViewById(R.id.a29_textView_village);
        textView_division = findViewById(R.id.a29_textView_division);
        textView_subdivision = findViewById(R.id.a29_textView_subDivision);
        textView_section = findViewById(R.id.a29_textView_section);
        textView_load = findViewById(R.id.a29_textView_load);
        textView_consumerPhase = findViewById(R.id.a29_textView_consumerPhase);
        textView_tariffId = findViewById(R.id.a29_textView_tariffId);
        textView_location_latitude = findViewById(R.id.a29_textView_location_latitude);
        textView_location_longitude = findViewById(R.id.a29_textView_location_longitude);
        textView_consumerMobileNoForOtp = findViewById(R.id.a29_textView_consumerMobileNoForOtp);
        textView_consumerType = findViewById(R.id.a29_textView_consumerType);
        spinner_select_pipe_angel = findViewById(R.id.a29_spinner_select_pipe_angel);
        spinner_cable = findViewById(R.id.a29_spinner_cable);
        spinner_support_GI_earth_wire = findViewById(R.id.a29_spinner_support_GI_earth_wire);
        spinner_SMCMeterBoard = findViewById(R.id.a29_spinner_SMCMeterBoard);
        spinner_mcb = findViewById(R.id.a29_spinner_mcb);
        spinner_materialProvidedYesNo = findViewById(R.id.a29_spinner_materialProvidedYesNo);
        spinner_rejectMaterialInstallation_reason = findViewById(R.id.a29_spinner_rejectMaterialInstallation_reason);
        button_resendOtp = findViewById(R.id.a29_button_resendOtp);
        editText_otp = findViewById(R.id.a29_editText_enterOtp);
        // The OTP entry card stays hidden until SendOtpAsync reports a successful send for the
        // install path.
        cardView_enterOtp.setVisibility(View.GONE);
        button_proceedMaterialInstallation_no = findViewById(R.id.a29_button_proceedMaterialInstallation_no);
        button_proceedMaterialInstallation_no.setOnClickListener(this);
        button_proceedMaterialInstallation_yes = findViewById(R.id.a29_button_proceedMaterialInstallation_yes);
        button_proceedMaterialInstallation_yes.setOnClickListener(this);
        button_rejectMaterialInstallation_cancel = findViewById(R.id.a29_button_rejectMaterialInstallation_cancel);
        button_rejectMaterialInstallation_cancel.setOnClickListener(this);
        button_rejectMaterialInstallation_proceed = findViewById(R.id.a29_button_rejectMaterialInstallation_proceed);
        button_rejectMaterialInstallation_proceed.setOnClickListener(this);
        button_rejectMaterialInstallation_resendOtp = findViewById(R.id.a29_button_rejectMaterialInstallation_resendOtp);
        button_rejectMaterialInstallation_resendOtp.setOnClickListener(this);
        button_rejectMaterialInstallation_cancelRejection = findViewById(R.id.a29_button_rejectMaterialInstallation_cancelRejection);
        button_rejectMaterialInstallation_cancelRejection.setOnClickListener(this);
        button_rejectMaterialInstallation_submit = findViewById(R.id.a29_button_rejectMaterialInstallation_submit);
        button_rejectMaterialInstallation_submit.setOnClickListener(this);
        editText_rejectMaterialInstallation_enterOtp = findViewById(R.id.a29_editText_rejectMaterialInstallation_enterOtp);
        cardView_selectApplicant.setOnClickListener(this);
        cardView_changeApplicant.setOnClickListener(this);
        cardView_takeMaterialPhoto.setOnClickListener(this);
        cardView_sendOtp.setOnClickListener(this);
        button_resendOtp.setOnClickListener(this);
        cardView_submit.setOnClickListener(this);
        cardView_options_materialInstall.setOnClickListener(this);
        cardView_options_rejectMaterialInstall.setOnClickListener(this);
        processDiscom = new ProcessDiscom(this);
        processAgency = new ProcessAgency(this);
        // The material form and the consumer card start hidden and are revealed only after a
        // consumer is chosen and the install option is confirmed.
        hideViewList(new View[]{cardView_materialProvidedYesNo, cardView_selectedApplicant_NSCMaterialErection, linearLayout_singlePhaseMaterial});
        // initializeLocationParameters must run before getLocation, because getLocation uses the
        // client, request and callback created there.
        initializeLocationParameters();
        isGpsButtonClicked = true;
        new GpsUtils(this).turnGPSOn(new GpsUtils.onGpsListener() {
            @Override
            public void gpsStatus(boolean isGPSEnable) {
                // turn on GPS
                isGPS = isGPSEnable;
            }
        });

        getLocation();
        // Fetches server time once when the screen opens; when offline it only shows the
        // no-internet alert and skips the fetch.
        getServerDateTime();
        showView(cardView_selectApplicant);
        hideView(linearLayout_options);

        // Each material spinner follows the same rule: position 0 is a placeholder stored as null,
        // so checkMaterialDetails treats it as not chosen, and any selection made while no
        // consumer is loaded is ignored.
        spinner_select_pipe_angel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (selectedConsumer != null) {
                    if (position == 0) {
                        selectedConsumer.setGIPipeGIAngle(null);
                    } else {
                        selectedConsumer.setGIPipeGIAngle(spinner_select_pipe_angel.getSelectedItem().toString());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_rejectMaterialInstallation_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (selectedConsumer != null) {
                    if (position == 0) {
                        selectedConsumer.setRejectionReason(null);
                    } else {
                        // Only the text before the first hyphen is kept as the reason code; for
                        // example an entry "R2 - Premises locked" would be stored as "R2".
                        selectedConsumer.setRejectionReason(parent.getSelectedItem().toString().split("-")[0].trim());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_support_GI_earth_wire.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (selectedConsumer != null) {
                    if (position == 0) {
                        selectedConsumer.setSupportGIWireEarthWire(null);
                    } else {
                        selectedConsumer.setSupportGIWireEarthWire(spinner_support_GI_earth_wire.getSelectedItem().toString());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_cable.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (selectedConsumer != null) {
                    if (position == 0) {
                        selectedConsumer.setServiceCable(null);
                    } else {
                        selectedConsumer.setServiceCable(spinner_cable.getSelectedItem().toString());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_SMCMeterBoard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (selectedConsumer != null) {
                    if (position == 0) {
                        selectedConsumer.setSmcBoard(null);
                    } else {
                        selectedConsumer.setSmcBoard(spinner_SMCMeterBoard.getSelectedItem().toString());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_mcb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (selectedConsumer != null) {
                    if (position == 0) {
                        selectedConsumer.setMcb(null);
                    } else {
                        selectedConsumer.setMcb(spinner_mcb.getSelectedItem().toString());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Decides the install path: YES opens the material form, NO asks for confirmation before
        // allowing a submit without material, and the placeholder clears everything entered so
        // far.
        spinner_materialProvidedYesNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (selectedConsumer != null) {
                    if (position == 0) {
                        // Returning to the placeholder wipes the material, schedule, OTP and photo
                        // from the consumer and hides submit, so a half-filled form cannot be
                        // submitted.
                        resetData();
                        hideView(cardView_submit);
                    } else if (parent.getSelectedItem().toString().equalsIgnoreCase("YES")) {
                        selectedConsumer.setMaterialProvided("YES");
                        showView(linearLayout_singlePhaseMaterial);
                        // Submit stays hidden on YES; onActivityResult shows it only after a photo
                        // has been captured.
                        hideView(cardView_submit);
                    } else if (parent.getSelectedItem().toString().equalsIgnoreCase("NO")) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder((NSCMaterialErection.this));
                        alertBuilder.setCancelable(false);
                        View view1 = View.inflate(NSCMaterialErection.this, R.layout.general_dialog, null);
                        alertBuilder.setView(view1);
                        TextView textView_title = view1.findViewById(R.id.gen_title);
                        TextView textView_msg1 = view1.findViewById(R.id.gen_msg1);
                        textView_title.setText("Without Material");
                        textView_msg1.setText("Are you sure want to continue without providing material to consumer.");

                        alertBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // resetData runs first because it nulls materialProvided and
                                // SCHEDULE; setting "NO" and the NM code afterwards keeps them,
                                // and reversing the order would erase both.
                                resetData();
                                selectedConsumer.setMaterialProvided("NO");
                                selectedConsumer.setSCHEDULE(NO_MATERIAL_SCHEDULE_CODE);
                                hideView(linearLayout_singlePhaseMaterial);
                                showView(cardView_submit);
                                generalAlert.dismiss();
                            }
                        });
                        alertBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                resetData();
                                // Declining puts the spinner back on the placeholder, so the
                                // worker must choose again.
                                spinner_materialProvidedYesNo.setSelection(0);
                                hideView(cardView_submit);
                                generalAlert.dismiss();
                            }
                        });
                        generalAlert = alertBuilder.create();
                        generalAlert.show();
                    }
                } else {
                    // Any choice on this spinner before a consumer is selected only produces this
                    // alert and changes no state.
                    ApplicationFunctions.generalAlert(NSCMaterialErection.this, "Consumer not Selected", "Please select consumer and try again.");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Declining the install confirmation brings back the reject card that was hidden when
            // the install option was tapped.
            case R.id.a29_button_proceedMaterialInstallation_no:
                hideView(linearLayout_proceedMaterialInstallationConfirmation);
                showView(cardView_options_rejectMaterialInstall);
                break;
            // Confirming install reveals the consumer details and the material-provided spinner
            // and hides the whole option block, so the reject path cannot be reached afterwards
            // without selecting a consumer again.
            case R.id.a29_button_proceedMaterialInstallation_yes:
                if (cardView_selectedApplicant_NSCMaterialErection.getVisibility() == View.GONE) {
                    cardView_selectedApplicant_NSCMaterialErection.setVisibility(View.VISIBLE);
                }
                if (cardView_materialProvidedYesNo.getVisibility() == View.GONE) {
                    cardView_materialProvidedYesNo.setVisibility(View.VISIBLE);
                }
                hideViewList(new View[]{linearLayout_options});
                break;
            case R.id.a29_button_rejectMaterialInstallation_cancel:
                hideView(linearLayout_rejectMaterialInstallationConfirmation);
                showView(cardView_options_materialInstall);
                break;
            case R.id.a29_button_rejectMaterialInstallation_cancelRejection:
                hideView(linearLayout_rejectMaterialInstallation_submission);
                showView(cardView_options_materialInstall);
                cardView_options_rejectMaterialInstall.setEnabled(true);
                break;
            // The reject card is disabled while the submission panel is open so the option cannot
            // be tapped again; cancelRejection re-enables it.
            case R.id.a29_button_rejectMaterialInstallation_proceed:
                hideView(linearLayout_rejectMaterialInstallationConfirmation);
                showView(linearLayout_rejectMaterialInstallation_submission);
                cardView_options_rejectMaterialInstall.setEnabled(false);
                // When offline the submission panel is still shown but no OTP is sent, so a later
                // submit stops at the "Otp Required" check.
                if (!ApplicationFunctions.isOnline(NSCMaterialErection.this)) {
                    ApplicationFunctions.noInternetAlert(NSCMaterialErection.this);
                    return;
                }
                // The reject path sends with service id "33"; SendOtpAsync stores the returned OTP
                // on the consumer's rejection field rather than in the otp field.
                new NSCMaterialErection.SendOtpAsync(NSCMaterialErection.this, selectedConsumer.getACK_NO(), selectedConsumer.getMOBILENO(), "33").execute();
                break;
            case R.id.a29_button_rejectMaterialInstallation_resendOtp:
                // Clearing the typed OTP before resending prevents a stale code from being matched
                // against the new one.
                editText_rejectMaterialInstallation_enterOtp.setText("");
                if (!ApplicationFunctions.isOnline(NSCMaterialErection.this)) {
                    ApplicationFunctions.noInternetAlert(NSCMaterialErection.this);
                    return;
                }
                new NSCMaterialErection.SendOtpAsync(NSCMaterialErection.this, selectedConsumer.getACK_NO(), selectedConsumer.getMOBILENO(), "33").execute();
                break;
            // Falls through to the resend case after clearing the typed OTP, so first send and
            // resend share the same validation and request.
            case R.id.a29_cardView_sendOtp:
                editText_otp.setText("");
            case R.id.a29_button_resendOtp:
                // An OTP can be sent only once all five material spinners pass
                // checkMaterialDetails, which pins the material choices before the consumer is
                // contacted.
                if (checkMaterialDetails()) {
                    if (ApplicationFunctions.checkInternetConnection(NSCMaterialErection.this)) {
                        // The install path uses service id "32"; SendOtpAsync copies the result
                        // into both otp and the consumer.
                        new NSCMaterialErection.SendOtpAsync(NSCMaterialErection.this, selectedConsumer.getACK_NO(), selectedConsumer.getMOBILENO(), "32").execute();
                    } else {
                        ApplicationFunctions.noInternetAlert(NSCMaterialErection.this);
                    }
                }
                break;
            case R.id.a29_button_rejectMaterialInstallation_submit:
                // Order matters: validate, stamp date, location and schedule MC, save the row
                // locally, then upload. Saving before uploading leaves a PENDING_UPLOAD row if the
                // upload fails.
                if (!checkRejectionSubmissionValidity()) {
                    return;
                }
                setConsumerDataForMaterialCancellation();
                hideView(linearLayout_rejectMaterialInstallation_submission);
                saveConsumerData();
                uploadDataToServer();
                break;
            case R.id.a29_cardView_proceedMaterialInstallation:
                // Opening the install confirmation hides the reject card so only one confirmation
                // is visible at a time.
                linearLayout_proceedMaterialInstallationConfirmation.setVisibility(View.VISIBLE);
                hideView(cardView_options_rejectMaterialInstall);
                break;
            case R.id.a29_cardView_rejectMaterialInstallation:
                showView(linearLayout_rejectMaterialInstallationConfirmation);
                // The reject confirmation replaces both the install card and any open install
                // confirmation.
                hideViewList(new View[]{linearLayout_proceedMaterialInstallationConfirmation, cardView_options_materialInstall});
                break;
            case R.id.a29_cardView_submit:
                if (checkFinalSubmissionValidity()) {
                    // Submit is disabled for the duration of the upload;
                    // SendNSCMaterialErectionDataAsync re-enables it in onPostExecute.
                    cardView_submit.setEnabled(false);
                    // setConsumerData must run before saveConsumerData, because the save reads the
                    // date, location and schedule that it sets.
                    setConsumerData();
                    saveConsumerData();
                    uploadDataToServer();
                }
                break;
            case R.id.a29_cardView_takeMaterialPhoto:
                // A photo can be taken only after the typed OTP matches and a location fix exists,
                // so every stored photo follows OTP verification.
                if (!validateOtp()) {
                    return;
                }
                if (!checkPhotoCaptureValidity()) {
                    return;
                }
                PackageManager pm = getPackageManager();
                // If no app resolves the capture intent, the click does nothing.
                if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    System.out.println("Resolve Activity:" + intent.resolveActivity(getPackageManager()));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        File photoFile;
                        // From API 30 upward the photo file is created through the overload that
                        // takes this activity; older versions use the two-argument form.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            photoFile = ApplicationFunctions.createPhotoFile(selectedConsumer.getACK_NO(), "ME", this);
                        } else {
                            photoFile = ApplicationFunctions.createPhotoFile(selectedConsumer.getACK_NO(), "ME");
                        }
                        if (photoFile != null) {
                            String mCurrentPhotoPath = photoFile.getAbsolutePath();
                            Uri fileUri = ApplicationFunctions.getFileUri(NSCMaterialErection.this, photoFile);
                            // The path is kept in a field because the camera writes the full image
                            // to EXTRA_OUTPUT and the result intent may carry no data, so
                            // onActivityResult decodes from this path.
                            photoAddress = mCurrentPhotoPath;
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                            startActivityForResult(intent, TAKE_PHOTO);
                        } else {
                            Toast.makeText(this, "We have not found any Photo path for this pic!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
            // Change and first selection share one flow: count the rows still in DOWNLOADED status
            // and open the list only if there is at least one.
            case R.id.a29_cardView_changeApplicant:
            case R.id.a29_cardView_selectApplicant:
                List<String> selectionConditions = new ArrayList<>();
                List<String> selectionArgs = new ArrayList<>();
                selectionConditions.add("STATUS");
                selectionArgs.add("DOWNLOADED");
                long rowCount = processDiscom.getRowCountFromTableWithCondition("TABLE_CONSUMER_NSC_MATERIAL_ERECTION", selectionConditions.toArray(new String[selectionConditions.size()]), selectionArgs.toArray(new String[selectionArgs.size()]));
                // With zero matching rows, the list activity is never opened.
                if (rowCount <= 0) {
                    ApplicationFunctions.generalAlert(this, "No Consumer Found", "No Applicants found for Material Erection. ");
                    return;
                }
                Intent consumerSelectIntent = new Intent(this, ListActivityAgency.class);
                // LIST_TYPE and STATUS tell the list activity which table to show and which status
                // to filter on; the result comes back to SELECT_CONSUMER.
                consumerSelectIntent.putExtra("LIST_TYPE", "CONSUMER_LIST_NSC_MATERIAL_ERECTION");
                consumerSelectIntent.putExtra("STATUS", "DOWNLOADED");
                startActivityForResult(consumerSelectIntent, SELECT_CONSUMER);
                break;
        }
    }

    /**
     * Checks run in a fixed order: a reason is chosen, a rejection OTP was received, something was
     * typed, and the trimmed text equals the stored OTP. Each failure shows its own alert and
     * returns false.
     */
    private boolean checkRejectionSubmissionValidity() {
        if (selectedConsumer == null || selectedConsumer.getRejectionReason() == null || selectedConsumer.getRejectionReason().length() == 0) {
            ApplicationFunctions.generalAlert(NSCMaterialErection.this, "Select Reason to Reject", "Kindly Select Reason to Reject to proceed!");
            return false;
        } else {
            if (selectedConsumer.getOtp_reject_newMeterInstallation() == null) {
                ApplicationFunctions.generalAlert(NSCMaterialErection.this, "Otp Required!", "Please send OTP to consumer mobile number and verify.");
                return false;
            }
            if (editText_rejectMaterialInstallation_enterOtp.getText() == null || editText_rejectMaterialInstallation_enterOtp.getText().toString().trim().length() == 0) {
                ApplicationFunctions.generalAlert(NSCMaterialErection.this, "Otp Mismatch!", "Kindly enter a valid OTP.");
                return false;
            }
            if (!editText_rejectMaterialInstallation_enterOtp.getText().toString().trim().equals(selectedConsumer.getOtp_reject_newMeterInstallation())) {
                ApplicationFunctions.generalAlert(NSCMaterialErection.this, "OTP Mismatch!!!", "OTP entered does not match with OTP sent to applicant. Kindly enter a valid OTP.");
                return false;
            }
            return true;
        }
    }

    /**
     * checkGPSStatus runs first and nulls the coordinates if a location provider is off, so the
     * null test also catches a disabled GPS, not just a missing fix.
     */
    public boolean checkPhotoCaptureValidity() {
        checkGPSStatus();
        if (latitude == null || longitude == null) {
            ApplicationFunctions.generalAlert(NSCMaterialErection.this, "Location not Captured! - स्थान निर्देशांक नहीं मिला", "We are not able to get your geographical location. Kindly turn GPS on and wait for location to be fetched and reflected on top.हम आपकी भौगोलिक स्थिति प्राप्त करने में सक्षम नहीं हैं। कृपया GPS चालू करें और लोकेशन के लिए प्रतीक्षा करें और शीर्ष पर प्रतिबिंबित करें।");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Writes the consumer's current fields to its local row, matched by ACK_NO, and sets STATUS to
     * PENDING_UPLOAD. On the reject path the material columns hold whatever the spinners left,
     * usually null.
     */
    private void saveConsumerData() {
        ContentValues values = new ContentValues();
        values.put("SCHEDULE", selectedConsumer.getSCHEDULE());
        values.put("LATITUDE", selectedConsumer.getLatitude());
        values.put("LONGITUDE", selectedConsumer.getLongitude());
        values.put("GIPIPE_GIANGLE", selectedConsumer.getGIPipeGIAngle());
        values.put("SERVICE_CABLE", selectedConsumer.getServiceCable());
        values.put("SUPPORT_GI_EARTH_WIRE", selectedConsumer.getSupportGIWireEarthWire());
        values.put("SMC_METER_BOARD", selectedConsumer.getSmcBoard());
        values.put("MCB", selectedConsumer.getMcb());
        values.put("STATUS", "PENDING_UPLOAD");
        // getDateOfMaterial must already be set by setConsumerData or
        // setConsumerDataForMaterialCancellation, so either must run before this save.
        values.put("DATE", new SimpleDateFormat("dd-MM-yyyy mm:HH:ss").format(selectedConsumer.getDateOfMaterial()));
        // PHOTO is left out of the update values when the photo is empty, so the update does not
        // write that column.
        if (selectedConsumer.getPhoto() != null && selectedConsumer.getPhoto().length() > 0) {
            values.put("PHOTO", selectedConsumer.getPhoto());
        }
        processAgency.updateConsumerNSCMaterialErection(values, new String[]{"ACK_NO"}, new String[]{selectedConsumer.getACK_NO()});
    }

    /**
     * Prepares a rejection: stamps the current time and location and sets SCHEDULE to MC; the
     * material fields are left untouched.
     */
    private void setConsumerDataForMaterialCancellation() {
        if (selectedConsumer != null) {
            selectedConsumer.setDateOfMaterial(new Date());
            selectedConsumer.setLatitude(latitude);
            selectedConsumer.setLongitude(longitude);
            selectedConsumer.setSCHEDULE("MC");
        } else {
            ApplicationFunctions.generalAlert(NSCMaterialErection.this, "Error", "Selected Consumer Found Null.");
        }
    }

    /**
     * Prepares the install submission. On YES it copies the current location and derives SCHEDULE
     * from phase, support type and cable; on NO it clears location and photo and keeps the NM
     * schedule set by the confirmation dialog.
     */
    private void setConsumerData() {
        if (selectedConsumer == null) {
            return;
        }
        selectedConsumer.setDateOfMaterial(new Date());
        // getMaterialProvided is non-null here because checkFinalSubmissionValidity, which runs
        // first on submit, rejects a null value.
        if (selectedConsumer.getMaterialProvided().equalsIgnoreCase("YES")) {
            selectedConsumer.setLatitude(latitude);
            selectedConsumer.setLongitude(longitude);
            // Schedule table: phase "1" with GI Pipe gives A for 4 sq mm and B for 6 sq mm, and
            // with GI Angle gives C and D. Phase "3" gives E for GI Pipe and F for GI Angle, both
            // with 6 sq mm. Any other combination leaves SCHEDULE as it was, which is null after
            // resetData.
            if (selectedConsumer.getPHASE().equals("1")) {
                if (selectedConsumer.getGIPipeGIAngle().equals("GI Pipe")) {
                    selectedConsumer.setGIPipeGIAngle("GI Pipe");
                    if (selectedConsumer.getServiceCable().equals("4 sq mm")) {
                        selectedConsumer.setSCHEDULE("A");
                        selectedConsumer.setServiceCable("4 sq mm");
                    }
                    if (selectedConsumer.getServiceCable().equals("6 sq mm")) {
                        selectedConsumer.setSCHEDULE("B");
                        selectedConsumer.setServiceCable("6 sq mm");
                    }
                }
                if (selectedConsumer.getGIPipeGIAngle().equals("GI Angle")) {
                    selectedConsumer.setGIPipeGIAngle("GI Angle");
                    if (selectedConsumer.getServiceCable().equals("4 sq mm")) {
                        selectedConsumer.setSCHEDULE("C");
                        selectedConsumer.setServiceCable("4 sq mm");
                    }
                    if (selectedConsumer.getServiceCable().equals("6 sq mm")) {
                        selectedConsumer.setSCHEDULE("D");
                        selectedConsumer.setServiceCable("6 sq mm");
                    }
                }
            } else if (selectedConsumer.getPHASE().equals("3")) {
                if (selectedConsumer.getGIPipeGIAngle().equals("GI Pipe")) {
                    selectedConsumer.setGIPipeGIAngle("GI Pipe");
                    if (selectedConsumer.getServiceCable().equals("6 sq mm")) {
                        selectedConsumer.setSCHEDULE("E");
                        selectedConsumer.setServiceCable("6 sq mm");
                    }
                }
                if (selectedConsumer.getGIPipeGIAngle().equals("GI Angle")) {
                    selectedConsumer.setGIPipeGIAngle("GI Angle");
                    if (selectedConsumer.getServiceCable().equals("6 sq mm")) {
                        selectedConsumer.setSCHEDULE("F");
                        selectedConsumer.setServiceCable("6 sq mm");
                    }
                }
            }
        } else {
            // Without material, no location or photo is sent, even if they were captured earlier.
            selectedConsumer.setLatitude(null);
            selectedConsumer.setLongitude(null);
            selectedConsumer.setPhoto(null);
        }
    }

    /**
     * Called only after the server reports success; it changes STATUS to UPLOADED and leaves the
     * other columns as saved.
     */
    private void updateConsumerNSCMaterialErection() {
        ContentValues values = new ContentValues();
        values.put("STATUS", "UPLOADED");
        processAgency.updateConsumerNSCMaterialErection(values, new String[]{"ACK_NO"}, new String[]{selectedConsumer.getACK_NO()});
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A cancelled list shows an alert and keeps the current consumer. A returned request
            // number hides the select card, clears the form and loads the consumer only when it
            // differs from the one already held.
            case SELECT_CONSUMER:
                if (resultCode == Activity.RESULT_OK) {
                    String requestNo = data.getStringExtra(SELECTED_REQUEST_NO);
                    if (requestNo != null && requestNo.length() > 0) {
                        cardView_selectApplicant.setVisibility(View.GONE);
                    }
                    // If this changes the spinner's selection, its listener later runs the
                    // placeholder branch, on top of the explicit resetData below.
                    spinner_materialProvidedYesNo.setSelection(0);
                    // resetData runs against the previous consumer object, clearing its entered
                    // values before it may be replaced.
                    resetData();
                    // Reloads when no consumer is held, when the held one has an empty request
                    // number, or when it has a different number. Picking the same consumer again
                    // keeps the existing object, whose fields resetData has just cleared.
                    if (selectedConsumer == null || selectedConsumer.getREQUEST_NO() == null || selectedConsumer.getREQUEST_NO().length() == 0 || (selectedConsumer.getREQUEST_NO().length() > 0 && !selectedConsumer.getREQUEST_NO().equals(requestNo))) {
                        // Re-checking location and showing the option block here means each new
                        // consumer starts at the install/reject choice with a fresh location
                        // check.
                        checkGPSStatus();
                        newConsumerSelection();
                        selectedConsumer = processDiscom.getConsumerDetailNSCErectionDownloaded("TABLE_CONSUMER_NSC_MATERIAL_ERECTION", new String[]{"REQUEST_NO"}, new String[]{requestNo});
                        fillSelectedConsumer();
                    }
                } else {
                    generalAlert(NSCMaterialErection.this, "No Consumer Selected!", "You have not selected any Consumer.", false);
                }
                break;
            case TAKE_PHOTO:
                // Requires a successful capture, a known file path and a loaded consumer; a
                // cancelled camera also lands in the error branch.
                if (resultCode == RESULT_OK && photoAddress != null && selectedConsumer != null) {
                    linearLayout_containerPhoto.setVisibility(View.VISIBLE);


                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    float deviceDpHeight = displayMetrics.heightPixels;
                    float deviceDpWidth = displayMetrics.widthPixels;
                    float density = displayMetrics.density;
                    ByteArrayOutputStream blob = new ByteArrayOutputStream();


                    // Get the dimensions of the bitmap
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    //Decode image size
                    bmOptions.inJustDecodeBounds = true;

                    BitmapFactory.decodeFile(photoAddress, bmOptions);
                    int photoWidth = bmOptions.outWidth;
                    int photoHeight = bmOptions.outHeight;
                    // Scales the preview to the screen width while keeping the aspect ratio; for
                    // example a 4000x3000 photo on a 1080-pixel-wide screen gives a factor of 0.27
                    // and a 1080x810 preview box.
                    double imgWidthScaleFactor = deviceDpWidth / photoWidth;
                    int scaledwidth = (int) (photoWidth * imgWidthScaleFactor);
                    int scaledHeight = (int) (photoHeight * imgWidthScaleFactor);


                    // The sample size comes from the bounds read above and a 1024x768 target; the
                    // real decode below uses it to load a reduced bitmap.
                    bmOptions.inSampleSize = ApplicationFunctions.calculateInSampleSize(bmOptions, 1024, 768);
                    Log.v("UpdateContact", "*******************inSampleSize****" + bmOptions.inSampleSize);
                    // Decode bitmap with inSampleSize set
                    bmOptions.inJustDecodeBounds = false;

                    Bitmap bitmap = BitmapFactory.decodeFile(photoAddress, bmOptions);


                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The reduced bitmap is re-encoded as JPEG at quality 30 to keep the Base64
                    // string stored on the consumer and uploaded small.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);

                    linearLayout_containerPhoto.setLayoutParams(new LinearLayout.LayoutParams(
                            scaledwidth, scaledHeight));
                    linearLayout_containerPhoto.setBackground(new BitmapDrawable(bitmap));


                    byte[] b = baos.toByteArray();
                    // The photo travels only as Base64 text on the consumer; saveConsumerData and
                    // the upload read it from there.
                    selectedConsumer.setPhoto(Base64.encodeToString(b, Base64.DEFAULT));
                    // Submit becomes visible only here, so on the YES path a photo must exist
                    // before submission is possible.
                    if (cardView_submit.getVisibility() == View.GONE) {
                        cardView_submit.setVisibility(View.VISIBLE);
                    }
                    Log.v("UpdateContact", "*******************Size of final image2****" + selectedConsumer.getPhoto().length());
                    checkGPSStatus();
                } else {
                    generalAlert(NSCMaterialErection.this, "Error!", "Some Error has occurred. Please try again.", false);
                }

        }
    }

    /**
     * Shows a non-cancelable message with one OK button; with finish set to true, OK also closes
     * the activity.
     */
    public void generalAlert(Context context, String title, String message, final boolean finish) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder((context));
        alertBuilder.setCancelable(false);
        View view = View.inflate(context, R.layout.general_dialog, null);
        alertBuilder.setView(view);
        TextView textView_title = view.findViewById(R.id.gen_title);
        TextView textView_msg1 = view.findViewById(R.id.gen_msg1);
        textView_title.setText(title);
        textView_msg1.setText(message);
        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses whatever dialog is stored in generalAlert at the time of the click;
                // every dialog built in this class assigns that field when it is shown.
                generalAlert.dismiss();
                if (finish) {
                    finish();
                }
            }
        });
        generalAlert = alertBuilder.create();
        generalAlert.show();
    }

    /**
     * When either the GPS or the network provider reports disabled, the coordinates are cleared,
     * NA is shown, GpsUtils is asked to enable location and updates are requested again. An
     * exception from a provider query counts as disabled.
     */
    private void checkGPSStatus() {
        LocationManager lm = null;
        boolean gps_enabled = false, network_enabled = false;
        if (lm == null)
            lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }
        // Clearing the coordinates here makes checkPhotoCaptureValidity and
        // checkFinalSubmissionValidity refuse to continue until the callback delivers a new fix.
        if (!gps_enabled || !network_enabled) {
            latitude = null;
            longitude = null;
            textView_location_latitude.setText("NA");
            textView_location_longitude.setText("NA");
            new GpsUtils(this).turnGPSOn(new GpsUtils.onGpsListener() {
                @Override
                public void gpsStatus(boolean isGPSEnable) {
                    // turn on GPS
                    isGPS = isGPSEnable;
                }
            });

            getLocation();
        }
    }

    public void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public void showViewList(View[] viewList) {
        for (View view : viewList) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideViewList(View[] viewList) {
        for (View view : viewList) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Needs connectivity; when offline it shows the alert and the server time is not refreshed.
     */
    public void getServerDateTime() {
        if (!ApplicationFunctions.isOnline(NSCMaterialErection.this)) {
            ApplicationFunctions.noInternetAlert(NSCMaterialErection.this);
            return;
        }
        new NSCMaterialErection.GetServerTimeAsync(NSCMaterialErection.this).execute();
    }

    /**
     * Fetches the server's date-time in the background, retrying while the result is empty, and
     * stores it in ApplicationVariables.lastServerDateTimeFetched.
     */
    public class GetServerTimeAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Activity activityContext;
        ProcessAgency processAgency = null;
        String sendResult = null;

        public GetServerTimeAsync(Activity activityContext) {
            this.activityContext = activityContext;
            processAgency = new ProcessAgency(activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Synchronizing");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... unused) {
            // Up to 10 attempts, with a 2-second sleep after each empty result, so a server that
            // never answers holds the progress dialog for at least 20 seconds.
            int retry = 10;
            for (int i = 0; i < retry; i++) {
                sendResult = processAgency.getServerDateTime();
                if (sendResult != null && sendResult.length() > 0) {
                    break;
                } else {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (sendResult != null && sendResult.length() > 0) {
                // The server string is parsed with the pattern dd/MM/yyyy HH:mm:ss, so a response
                // in another shape will not match that pattern.
                ApplicationVariables.lastServerDateTimeFetched = ApplicationFunctions.convertStringToDate("dd/MM/yyyy HH:mm:ss", sendResult);
            } else {
                ApplicationFunctions.generalAlert(NSCMaterialErection.this, "Synchronization Error!", "Unable to synchronize with the server. Please try again.");
            }
        }
    }

    /**
     * Sets up a high-accuracy request every 5 seconds and a callback that writes each fix into
     * latitude, longitude and the two location labels; getLocation then registers the two.
     */
    public void initializeLocationParameters() {
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000L);
        locationRequest.setFastestInterval(5000L);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                // When several locations arrive in one batch, the last non-null one in the list is
                // the one kept.
                for (Location location : locationResult.getLocations()) {
                    if (location != null) {
                        latitude = Double.toString(location.getLatitude());
                        longitude = Double.toString(location.getLongitude());
                        textView_location_latitude.setText(latitude);
                        textView_location_longitude.setText(longitude);
                    }
                }
            }
        };
    }

    public void newConsumerSelection() {
        showSelectionOptions();
    }

    /**
     * Shows the install/reject option block with both cards and hides every confirmation and
     * submission panel, re-enabling the reject card a previous rejection may have disabled.
     */
    public void showSelectionOptions() {
        showViewList(new View[]{linearLayout_options, cardView_options_materialInstall, cardView_options_rejectMaterialInstall});
        hideViewList(new View[]{linearLayout_proceedMaterialInstallationConfirmation, linearLayout_rejectMaterialInstallationConfirmation, linearLayout_rejectMaterialInstallation_submission});
        cardView_options_rejectMaterialInstall.setEnabled(true);

    }

    private void resetOtp() {
        selectedConsumer.setOtp_NSCMaterialInstallation(null);
        hideView(cardView_enterOtp);
    }

    public void getLocation() {
        // A null Looper delivers callbacks on the calling thread's looper, here the main thread,
        // which lets the callback update views directly; onDestroy removes this registration.
        mFusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null /* Looper */);
    }

    /**
     * Copies the consumer's details into the labels and loads the cable choices that match the
     * phase, so the cable spinner's items always follow the selected consumer.
     */
    public void fillSelectedConsumer() {
        cardView_selectedApplicant.setVisibility(View.VISIBLE);
        textView_requestNo.setText(selectedConsumer.getREQUEST_NO());
        textView_mobileNo.setText(selectedConsumer.getMOBILENO());
        textView_name.setText(selectedConsumer.getCNAME());
        textView_address.setText(selectedConsumer.getADDRESS());
        textView_district.setText(selectedConsumer.getDISTRICT_NAME());
        textView_block.setText(selectedConsumer.getBLOCK_NAME());
        textView_panchayat.setText(selectedConsumer.getPANCHAYAT_NAME());
        textView_village.setText(selectedConsumer.getVILLAGE_NAME());
        textView_division.setText(selectedConsumer.getDIV_NAME());
        textView_subdivision.setText(selectedConsumer.getSUBDIVISIONNAME());
        textView_section.setText(selectedConsumer.getSECTION_NAME());
        textView_load.setText(selectedConsumer.getLOAD());
        textView_consumerPhase.setText(selectedConsumer.getPHASE());
        textView_tariffId.setText(selectedConsumer.getTARIFFID());
        textView_consumerMobileNoForOtp.setText(selectedConsumer.getMOBILENO());
        // Any phase string containing "3" gets the three-phase cable list; every other value gets
        // the single-phase list.
        if (selectedConsumer.getPHASE().contains("3")) {
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.Service_Cable_THREE_PHASE, android.R.layout.simple_spinner_dropdown_item);
            spinner_cable.setAdapter(adapter);
        } else {
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.Service_Cable_SINGLE_PHASE, android.R.layout.simple_spinner_dropdown_item);
            spinner_cable.setAdapter(adapter);
        }
        // The consumer-type label is shown only when CONN_SCHEME has non-blank text.
        if (selectedConsumer.getCONN_SCHEME() != null && selectedConsumer.getCONN_SCHEME().trim().length() > 0) {
            textView_consumerType.setText("Consumer Type : " + selectedConsumer.getCONN_SCHEME().trim());
            textView_consumerType.setVisibility(View.VISIBLE);
        } else {
            textView_consumerType.setVisibility(View.GONE);
        }
    }

    /**
     * Puts every material spinner back on its placeholder and clears the typed OTP and the otp
     * field. When a consumer is loaded, it also nulls that consumer's material, schedule, OTP,
     * photo and material-provided values and restores the send-OTP state of the cards.
     */
    public void resetData() {
        spinner_mcb.setSelection(0);
        spinner_cable.setSelection(0);
        spinner_select_pipe_angel.setSelection(0);
        spinner_SMCMeterBoard.setSelection(0);
        spinner_support_GI_earth_wire.setSelection(0);
        editText_otp.setText(null);
        otp = null;
        if (selectedConsumer != null) {
            selectedConsumer.setMcb(null);
            selectedConsumer.setServiceCable(null);
            selectedConsumer.setGIPipeGIAngle(null);
            selectedConsumer.setSmcBoard(null);
            selectedConsumer.setSupportGIWireEarthWire(null);
            selectedConsumer.setSCHEDULE(null);
            selectedConsumer.setOtp_NSCMaterialInstallation(null);
            selectedConsumer.setPhoto(null);
            selectedConsumer.setMaterialProvided(null);
            linearLayout_containerPhoto.setBackground(null);
            cardView_sendOtp.setVisibility(View.VISIBLE);
            linearLayout_containerPhoto.setVisibility(View.GONE);
            cardView_enterOtp.setVisibility(View.GONE);
            cardView_submit.setVisibility(View.GONE);
        }
        // Cancelling stops the resend countdown from updating its button after the form is reset.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Checks run in order: a consumer with an ACK_NO, a material-provided choice, then for YES a
     * location fix, a photo, a matching OTP and the material details. A NO choice passes straight
     * after the second check, without location, photo or OTP.
     */
    public boolean checkFinalSubmissionValidity() {
        if (selectedConsumer != null && selectedConsumer.getACK_NO() != null && selectedConsumer.getACK_NO().length() != 0) {
            if (selectedConsumer.getMaterialProvided() == null) {
                generalAlert(NSCMaterialErection.this, "Material Provided not Selected", "Please select material provided (Yer/No).", false);
                return false;
            }
            if (selectedConsumer.getMaterialProvided().equalsIgnoreCase("NO")) {
                return true;
            } else if (latitude != null && longitude != null) {
                if (selectedConsumer.getPhoto() != null && selectedConsumer.getPhoto().length() != 0) {
                    if (!validateOtp()) {
                        return false;
                    }

                    if (!checkMaterialDetails()) {
                        return false;
                    }
                    return true;
                } else {
                    generalAlert(NSCMaterialErection.this, "Material Image not Captured!", " Kindly take material image.", false);
                    return false;
                }
            } else {
                generalAlert(NSCMaterialErection.this, "Location not Captured! - स्थान निर्देशांक नहीं मिला", "We are not able to get your geographical location. Kindly turn GPS on and wait for location to be fetched and reflected on top.हम आपकी भौगोलिक स्थिति प्राप्त करने में सक्षम नहीं हैं। कृपया GPS चालू करें और लोकेशन के लिए प्रतीक्षा करें और शीर्ष पर प्रतिबिंबित करें।", false);
                return false;
            }

        } else {
            generalAlert(NSCMaterialErection.this, "Consumer not Selected", "Kindly select consumer for material erection.", false);
            return false;
        }
    }

    /**
     * Each of the five fields must be non-blank. After that, the support wire, SMC board and MCB
     * values must not contain "No", so an erection cannot be submitted without them; the
     * pipe/angle and cable values have no such check.
     */
    public boolean checkMaterialDetails() {
        if (selectedConsumer.getGIPipeGIAngle() == null || selectedConsumer.getGIPipeGIAngle().trim().length() == 0) {
            ApplicationFunctions.generalAlert(NSCMaterialErection.this, "GI Pipe or GI Angle not Found!", "Kindly select GI Pipe or GI Angle which one is provided.");
            return false;
        } else if (selectedConsumer.getServiceCable() == null || selectedConsumer.getServiceCable().trim().length() == 0) {
            ApplicationFunctions.generalAlert(NSCMaterialErection.this, "Service Cable not Found!", "Kindly select type of service cable provided.");
            return false;
        } else if (selectedConsumer.getSupportGIWireEarthWire() == null || selectedConsumer.getSupportGIWireEarthWire().trim().length() == 0) {
            ApplicationFunctions.generalAlert(NSCMaterialErection.this, "Support GI & Earth Wire not Found!", "Kindly select support GI wire and Earth wire is provided or not.");
            return false;
        } else if (selectedConsumer.getSmcBoard() == null || selectedConsumer.getSmcBoard().trim().length() == 0) {
            ApplicationFunctions.generalAlert(NSCMaterialErection.this, "SMC Meter Board not Found!", "Kindly select SMC Board provided or not.");
            return false;
        } else if (selectedConsumer.getMcb() == null || selectedConsumer.getMcb().trim().length() == 0) {
            ApplicationFunctions.generalAlert(NSCMaterialErection.this, "MCB not Found!", "Kindly select MCB provided or not.");
            return false;
        } else {
            if (selectedConsumer.getSupportGIWireEarthWire().contains("No")) {
                ApplicationFunctions.generalAlert(NSCMaterialErection.this, "Support GI Wire and Earth Wire not Found!", "Kindly provide Support GI Wire and Earth Wire for further process.");
                return false;
            } else {
                if (selectedConsumer.getSmcBoard().contains("No")) {
                    ApplicationFunctions.generalAlert(NSCMaterialErection.this, "SMC Meter Board not Found!", "Kindly provide SMC Meter Board for further process.");
                    return false;
                } else {
                    if (selectedConsumer.getMcb().contains("No")) {
                        ApplicationFunctions.generalAlert(NSCMaterialErection.this, "MCB not Found!", "Kindly provide MCB for further process.");
                        return false;
                    } else {
                        return true;
                    }
                }
            }

        }
    }

    /**
     * Compares the trimmed typed text with the otp field filled by SendOtpAsync for service "32".
     * A null otp means no successful send since the last reset, and an empty entry is reported as
     * a mismatch.
     */
    public boolean validateOtp() {
        if (otp == null) {
            ApplicationFunctions.generalAlert(NSCMaterialErection.this, "Otp Required!", "Please send OTP to consumer mobile number and verify.");
            return false;
        }
        if (editText_otp.getText() != null && editText_otp.getText().toString().trim().length() != 0) {
            if (!otp.equals(editText_otp.getText().toString().trim())) {
                ApplicationFunctions.generalAlert(NSCMaterialErection.this, "Otp Mismatch!", "OTP entered does not match with OTP sent to applicant. Kindly enter a valid OTP.");
                return false;
            }
        } else {
            ApplicationFunctions.generalAlert(NSCMaterialErection.this, "Otp Mismatch!", "Kindly enter a valid OTP.");
            return false;
        }
        return true;
    }

    /**
     * Sends an OTP for a consumer in the background and, on success, stores the code on the path
     * given by the service id. It then locks the matching resend button behind a 120-second
     * countdown.
     */
    public class SendOtpAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        String mobNo = null;
        String ackNo = null;
        Activity activityContext;
        String sendResult = null;
        String serviceID = null;
        Button buttonView = null;

        /**
         * serviceID must be "32" for the install path or "33" for the reject path; onPostExecute
         * uses no other values.
         */
        public SendOtpAsync(Activity activityContext, String ackNo, String mobNo, String serviceID) {
            this.activityContext = activityContext;
            this.ackNo = ackNo;
            this.mobNo = mobNo;
            this.serviceID = serviceID;
        }


        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Sending Otp");
            progressDialog.setMessage("A moment while we send Otp ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... unused) {
            sendResult = processAgency.sendOtp(ackNo, mobNo, serviceID);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A reply starting with SUCCESS keeps everything after its first eight characters,
            // that is the word and one separator; for example "SUCCESS:4821" would become "4821".
            // A null reply or one containing FAIL becomes "FAIL".
            if (sendResult != null && sendResult.length() > 0 && sendResult.startsWith("SUCCESS")) {
                sendResult = sendResult.substring(8).trim();
            } else if (sendResult == null || sendResult.contains("FAIL")) {
                sendResult = "FAIL";
            }
            if (sendResult != null) {
                if (!sendResult.equals("FAIL")) {
                    // Install OTPs go to both the consumer and the otp field used by validateOtp.
                    // Reject OTPs go only to the consumer's rejection field, which
                    // checkRejectionSubmissionValidity reads.
                    if (serviceID.equals("32")) {
                        if (selectedConsumer != null) {
                            selectedConsumer.setOtp_NSCMaterialInstallation(sendResult);
                            otp = sendResult;
                            buttonView = button_resendOtp;
                            cardView_enterOtp.setVisibility(View.VISIBLE);
                            cardView_sendOtp.setVisibility(View.GONE);
                        }
                    } else if (serviceID.equals("33")) {
                        selectedConsumer.setOtp_reject_newMeterInstallation(sendResult);
                        buttonView = button_rejectMaterialInstallation_resendOtp;
                        linearLayout_rejectMaterialInstallationConfirmation.setVisibility(View.GONE);
                        linearLayout_rejectMaterialInstallation_submission.setVisibility(View.VISIBLE);
                    }
                    // buttonView is set in one of the two branches above and then greyed out and
                    // disabled until the countdown finishes.
                    buttonView.setEnabled(false);
                    buttonView.setTextColor(getResources().getColor(R.color.white));
                    buttonView.setBackgroundColor(getResources().getColor(R.color.silver4));
                    alertDialogShow("OTP Sent Successfully to Applicant Mobile No " + mobNo);
                    // Counts down 120 seconds with one tick per second, showing the remaining
                    // seconds on the button, for example "Resend OTP (95)". The timer is kept in
                    // countDownTimer so resetData and onDestroy can cancel it.
                    countDownTimer = new CountDownTimer(120000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            buttonView.setText("Resend OTP" + " (" + millisUntilFinished / 1000 + ")");
                        }

                        @Override
                        public void onFinish() {
                            buttonView.setEnabled(true);
                            // The visibility toggle and the resets restore the button's original
                            // look and re-enable it.
                            buttonView.setVisibility(View.GONE);
                            buttonView.setVisibility(View.VISIBLE);
                            buttonView.setText("Resend OTP");
                            buttonView.setTextColor(getResources().getColor(R.color.white));
                            buttonView.setBackgroundColor(getResources().getColor(R.color.color2));
                        }
                    }.start();
                } else {
                    alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
                }
            } else {
                alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
            }
        }
    }

    /**
     * The row has already been saved as PENDING_UPLOAD by the caller, so when offline the dialog
     * only tells the worker to upload later and closes the activity.
     */
    public void uploadDataToServer() {
        if (ApplicationFunctions.checkInternetConnection(NSCMaterialErection.this)) {
            new NSCMaterialErection.SendNSCMaterialErectionDataAsync(NSCMaterialErection.this).execute();
        } else {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder((NSCMaterialErection.this));
            alertBuilder.setCancelable(false);
            View view = View.inflate(NSCMaterialErection.this, R.layout.general_dialog, null);
            alertBuilder.setView(view);
            TextView textView_title = view.findViewById(R.id.gen_title);
            TextView textView_msg1 = view.findViewById(R.id.gen_msg1);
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

    /**
     * Uploads selectedConsumer and reports the outcome. Success marks the local row UPLOADED, a
     * FAIL reply is shown and logged, and any other or null reply shows a generic saved-locally
     * message; every outcome closes the activity on OK.
     */
    public class SendNSCMaterialErectionDataAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Activity activityContext;
        ProcessDiscom processDiscom = null;
        ProcessAgency processAgency = null;
        String sendResult = null;

        public SendNSCMaterialErectionDataAsync(Activity activityContext) {
            this.activityContext = activityContext;
            processDiscom = new ProcessDiscom(activityContext);
            processAgency = new ProcessAgency(activityContext);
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
        protected Void doInBackground(Void... unused) {
            // Reads selectedConsumer at run time, so the consumer must not be changed while this
            // task is running.
            sendResult = processAgency.sendNSCMaterialErection(selectedConsumer);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // All result handling, including re-enabling submit, happens only while the progress
            // dialog is still showing.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                cardView_submit.setEnabled(true);
                ApplicationLog applicationLog;
                if (sendResult != null) {
                    // Only a reply containing SUCCESS moves the row from PENDING_UPLOAD to
                    // UPLOADED; every other outcome leaves it pending for a later upload.
                    if (sendResult.contains("SUCCESS")) {
                        updateConsumerNSCMaterialErection();
                        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder((NSCMaterialErection.this));
                        alertBuilder.setCancelable(false);
                        alertBuilder.setTitle("Success!");
                        alertBuilder.setMessage("Data has been uploaded successfully for Acknowledgement No : " + selectedConsumer.getACK_NO());
                        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                generalAlert.dismiss();
                                finish();
                            }
                        });
                        generalAlert = alertBuilder.create();
                        generalAlert.show();
                    } else {
                        if (sendResult.startsWith("FAIL")) {
                            final AlertDialog.Builder alertBuilder = new AlertDialog.Builder((NSCMaterialErection.this));
                            alertBuilder.setCancelable(false);
                            alertBuilder.setTitle("Upload Failed!");
                            // The first five characters are dropped, so a reply such as
                            // "FAIL:Already submitted" shows "Already submitted".
                            alertBuilder.setMessage(sendResult.substring(5));
                            alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    generalAlert.dismiss();
                                    finish();
                                }
                            });
                            generalAlert = alertBuilder.create();
                            generalAlert.show();
                            // FAIL replies are also written to the local log under a fixed key,
                            // with the ACK_NO prefixed to the raw reply.
                            applicationLog = new ApplicationLog("LOG_KEY_NSC_MATERIAL_ERECTION", new Date(), selectedConsumer.getACK_NO() + sendResult);
                            new LocalDatabaseDiscomLogDiscom(ApplicationVariables.context).insertLog(applicationLog);
                        } else {
                            final AlertDialog.Builder alertBuilder = new AlertDialog.Builder((NSCMaterialErection.this));
                            alertBuilder.setCancelable(false);
                            alertBuilder.setTitle("Upload Failed!");
                            alertBuilder.setMessage("We are facing problem in uploading the data. Your data has been saved and can be viewed in 'My Work' activity. Choose Upload All button to upload all pending uploads.");
                            alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    generalAlert.dismiss();
                                    finish();
                                }
                            });
                            generalAlert = alertBuilder.create();
                            generalAlert.show();
                        }
                    }
                } else {
                    final AlertDialog.Builder alertBuilder = new AlertDialog.Builder((NSCMaterialErection.this));
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle("Upload Failed!");
                    alertBuilder.setMessage("We are facing problem in uploading the data. Your data has been saved and can be viewed in 'My Work' activity. Choose Upload All button to upload all pending uploads.");
                    alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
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

    /**
     * Shows a cancelable message stored in alertDialogAllMessages, the field that onBackPressed
     * also uses, so OK dismisses whichever of the two was created last.
     */
    public void alertDialogShow(String message) {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(true);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = alertDialog.create();
        alertDialogAllMessages.show();
    }

    @Override
    protected void onDestroy() {
        // Removing the location callback and cancelling the countdown here stops both from
        // touching this activity's views after it is destroyed.
        mFusedLocationProviderClient.removeLocationUpdates(locationCallback);
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Back never closes the screen directly; it asks for confirmation, and only Exit calls finish,
     * discarding any unsaved input.
     */
    @Override
    public void onBackPressed() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Exit Alert!");
        alertDialog.setMessage("All your progress will be lost. You sure want to exit?");
        alertDialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                alertDialogAllMessages.dismiss();
                finish();
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface arg0, final int arg1) {
                alertDialogAllMessages.dismiss();
            }
        });

        alertDialogAllMessages = alertDialog.create();
        alertDialogAllMessages.show();
    }
}
