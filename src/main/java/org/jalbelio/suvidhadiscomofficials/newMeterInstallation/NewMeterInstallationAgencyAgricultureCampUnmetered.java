/*
 * Runs one installation job for a single downloaded agriculture-camp consumer. The job either
 * records an installation, with a pole/wire photo and a GPS position, or sends a rejection with a
 * reason code that the applicant confirms by OTP. onCreate looks up the consumer by the
 * acknowledgement number passed in the intent, starts 5-second location updates and fetches the
 * server time. onClick then moves the screen through its stages by showing and hiding panels.
 * GetServerTimeAsync stores the server time and, once a service id ("22" to install, "26" to
 * reject) is on the allocation, chains into SendOtpAsync. Submission saves the allocation locally
 * first and then uploads it through SendNewInstallationAsync or RejectNewInstallationAsync. These
 * steps share state through the activity fields allocation, selectedConsumer, otp,
 * latitude/longitude and the generalAlert dialog.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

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

import org.jalbelio.suvidhadiscomofficials.R;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.GpsUtils;
import org.jalbelio.suvidhadiscomofficials.ImageCapture.AgencyAgricultureCampImageCapture;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityAgency;
import org.jalbelio.suvidhadiscomofficials.model.Agency_Agriculture_Camp;
import org.jalbelio.suvidhadiscomofficials.model.Consumer;
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.process.ProcessAgency;
import org.jalbelio.suvidhadiscomofficials.process.ProcessAgencyAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;

public class NewMeterInstallationAgencyAgricultureCampUnmetered extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra key whose value is the acknowledgement number looked up in the
     * downloaded-consumer table; onCreate closes the screen when it is missing or blank.
     */
    public static final String SELECTED_CONID = "SELECTED_CONID";
    /**
     * Request code used when the consumer list screen is started from the select/change applicant
     * cards.
     */
    public static final int SELECT_CONSUMER = 1;
    /**
     * Request code for the camera intent; onActivityResult decodes the file at photoAddress when
     * this code returns with RESULT_OK.
     */
    public static final int TAKE_PHOTO = 3;
    /**
     * Dialog created by alertDialogShow; kept in a field so its OK button can dismiss it, and
     * replaced on every call.
     */
    AlertDialog alertDialogAllMessages;
    /**
     * The record being built for the selected consumer: service id, OTPs, rejection reason,
     * service wire choice, Base64 photo, position and status flags. It is saved locally and
     * uploaded, and a fresh instance replaces it after a rejection upload finishes.
     */
    Agency_Agriculture_Camp allocation;
    Button button_proceedMeterInstallation_no;
    Button button_proceedMeterInstallation_yes;
    Button button_rejectMeterInstallation_cancel;
    Button button_rejectMeterInstallation_cancelRejection;
    Button button_rejectMeterInstallation_proceed;
    Button button_rejectMeterInstallation_resendOtp;
    Button button_rejectMeterInstallation_submit;
    Button button_resendOtp;
    CardView cardView_enterOtp;
    CardView cardView_options_meterInstall;
    CardView cardView_options_rejectMeterInstall;
    CardView cardView_otp;
    CardView cardView_selectedApplicant;
    CardView cardView_sendOtp;
    CardView cardView_submit;
    CardView cardView_takePhoto;
    EditText editText_otp;
    EditText editText_rejectMeterInstallation_enterOtp;
    /**
     * Holds the most recently created blocking dialog; every OK/Retry/Goto handler that uses it
     * dismisses whatever this field holds when the button is pressed.
     */
    AlertDialog generalAlert;
    LinearLayout linearLayout_containerPhoto;
    LinearLayout linearLayout_options;
    LinearLayout linearLayout_proceedMeterInstallationConfirmation;
    LinearLayout linearLayout_rejectMeterInstallation;
    LinearLayout linearLayout_rejectMeterInstallationConfirmation;
    LinearLayout linearLayout_rejectMeterInstallation_submission;
    LinearLayout linearLayout_serviceWire;
    /**
     * The location client, request and callback are created together in
     * initializeLocationParameters, which must run before getLocation or onDestroy use them.
     */
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Absolute path of the file the camera app is told to write to; onActivityResult decodes the
     * photo from this path.
     */
    String photoAddress;
    /**
     * Loaded from the local table by ACK_NO in onCreate; set to null once a rejection upload
     * completes.
     */
    Consumer selectedConsumer;
    Spinner spinner_rejectMeterInstallation_reason;
    TextView textView_address;
    TextView textView_block;
    TextView textView_consumerMobileNoForOtp;
    TextView textView_consumerPhase;
    TextView textView_district;
    TextView textView_division;
    TextView textView_load;
    TextView textView_location_latitude;
    TextView textView_location_longitude;
    TextView textView_meterPhase;
    TextView textView_mobileNo;
    TextView textView_name;
    TextView textView_panchayat;
    TextView textView_requestNo;
    TextView textView_section;
    TextView textView_serviceWire_no;
    TextView textView_serviceWire_notSelected;
    TextView textView_serviceWire_yes;
    TextView textView_subdivision;
    TextView textView_tariffId;
    TextView textView_village;
    /**
     * The string forms "true" and "false", used for the status flags that fillAllocation writes.
     */
    private final String boolean_true = Boolean.TRUE.toString();
    private final String boolean_false = Boolean.FALSE.toString();
    String photoCaptured = null;
    /**
     * Set as decimal strings by the location callback and cleared by checkGPSStatus when a
     * provider is off. Photo capture and final submission both require both values to be non-null.
     */
    String latitude = null;
    String longitude = null;
    ProcessAgency processAgency = null;
    ProcessDiscom processDiscom = null;
    ProcessAgencyAgricultureCamp processAgencyAgricultureCamp = null;
    /**
     * Last OTP returned by the server through SendOtpAsync, for either service;
     * checkRejectionSubmissionValidity compares it with the typed text.
     */
    String otp = null;
    /**
     * Countdown that keeps a resend button disabled after an OTP is sent; onDestroy cancels it.
     */
    CountDownTimer otpTimer = null;
    String filterName = null;
    String filterValues = null;
    private final boolean isContinue = true;
    /**
     * Updated from the GpsUtils callbacks and from a GPS_REQUESTS activity result with RESULT_OK.
     */
    private boolean isGPS = false;
    private boolean isGpsButtonClicked = false;

    /**
     * Binds views and listeners, sets the first visible state, starts location and server-time
     * work, then loads and shows the consumer named by SELECTED_CONID, or closes the screen if
     * none is found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_new_meter_installation_agency_agriculture_camp_unmetered_a32);
        // Pads the root view by the system bar insets so that, with edge-to-edge drawing on,
        // content is not drawn under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        cardView_selectedApplicant = (CardView) findViewById(R.id.a32_cardView_selectedApplicant);
        cardView_takePhoto = (CardView) findViewById(R.id.a32_cardView_takeMeterPhoto);
        cardView_otp = (CardView) findViewById(R.id.a32_cardView_sendOtp);
        cardView_enterOtp = (CardView) findViewById(R.id.a32_cardView_fillOtp);
        cardView_submit = (CardView) findViewById(R.id.a32_cardView_submit);
        cardView_options_meterInstall = (CardView) findViewById(R.id.a32_cardView_proceedMeterInstallation);
        cardView_options_rejectMeterInstall = (CardView) findViewById(R.id.a32_cardView_rejectMeterInstallation);

        textView_requestNo = (TextView) findViewById(R.id.a32_textView_requestNo);
        textView_mobileNo = (TextView) findViewById(R.id.a32_textView_mobileNo);
        textView_name = (TextView) findViewById(R.id.a32_textView_name);
        textView_address = (TextView) findViewById(R.id.a32_textView_address);
        textView_district = (TextView) findViewById(R.id.a32_textView_district);
        textView_block = (TextView) findViewById(R.id.a32_textView_block);
        textView_panchayat = (TextView) findViewById(R.id.a32_textView_panchayat);
        textView_village = (TextView) findViewById(R.id.a32_textView_village);
        textView_division = (TextView) findViewById(R.id.a32_textView_division);
        textView_subdivision = (TextView) findViewById(R.id.a32_textView_subDivision);
        textView_section = (TextView) findViewById(R.id.a32_textView_section);
        textView_load = (TextView) findViewById(R.id.a32_textView_load);
        textView_consumerPhase = (TextView) findViewById(R.id.a32_textView_consumerPhase);
        textView_tariffId = (TextView) findViewById(R.id.a32_textView_tariffId);

        textView_serviceWire_yes = (TextView) findViewById(R.id.a32_textView_serviceWire_yes);
        // The three service wire labels act as a radio group: each click stores a provider value
        // and swaps the check/cross icons.
        textView_serviceWire_yes.setOnClickListener(this);
        textView_serviceWire_no = (TextView) findViewById(R.id.a32_textView_serviceWire_no);
        textView_serviceWire_no.setOnClickListener(this);
        textView_serviceWire_notSelected = (TextView) findViewById(R.id.a32_textView_serviceWire_notSelected);
        textView_serviceWire_notSelected.setOnClickListener(this);

        textView_location_latitude = (TextView) findViewById(R.id.a32_textView_location_latitude);
        textView_location_longitude = (TextView) findViewById(R.id.a32_textView_location_longitude);
        textView_consumerMobileNoForOtp = (TextView) findViewById(R.id.a32_textView_consumerMobileNoForOtp);


        linearLayout_containerPhoto = (LinearLayout) findViewById(R.id.a32_linearLayout_container_photo);
        linearLayout_options = (LinearLayout) findViewById(R.id.a32_linearLayout_options);
        linearLayout_rejectMeterInstallationConfirmation = (LinearLayout) findViewById(R.id.a32_linearLayout_rejectMeterInstallationConfirmation);
        linearLayout_rejectMeterInstallation_submission = (LinearLayout) findViewById(R.id.a32_linearLayout_rejectMeterInstallation_submission);
        linearLayout_proceedMeterInstallationConfirmation = (LinearLayout) findViewById(R.id.a32_linearLayout_proceedMeterInstallationConfirmation);
        linearLayout_rejectMeterInstallation = (LinearLayout) findViewById(R.id.a32_linearLayout_rejectMeterInstallation);
        linearLayout_serviceWire = (LinearLayout) findViewById(R.id.a32_linearLayout_serviceWire);
        // Same view id as cardView_otp, so both fields refer to one view; hiding either one hides
        // the send-OTP card.
        cardView_sendOtp = (CardView) findViewById(R.id.a32_cardView_sendOtp);
        editText_rejectMeterInstallation_enterOtp = (EditText) findViewById(R.id.a32_editText_rejectMeterInstallation_enterOtp);
        button_resendOtp = (Button) findViewById(R.id.a32_button_resendOtp);
        button_rejectMeterInstallation_cancel = (Button) findViewById(R.id.a32_button_rejectMeterInstallation_cancel);
        button_rejectMeterInstallation_cancel.setOnClickListener(this);
        button_rejectMeterInstallation_proceed = (Button) findViewById(R.id.a32_button_rejectMeterInstallation_proceed);
        button_rejectMeterInstallation_proceed.setOnClickListener(this);
        button_rejectMeterInstallation_resendOtp = (Button) findViewById(R.id.a32_button_rejectMeterInstallation_resendOtp);
        button_rejectMeterInstallation_resendOtp.setOnClickListener(this);
        button_rejectMeterInstallation_submit = (Button) findViewById(R.id.a32_button_rejectMeterInstallation_submit);
        button_rejectMeterInstallation_submit.setOnClickListener(this);
        button_proceedMeterInstallation_no = (Button) findViewById(R.id.a32_button_proceedMeterInstallation_no);
        button_proceedMeterInstallation_no.setOnClickListener(this);
        button_proceedMeterInstallation_yes = (Button) findViewById(R.id.a32_button_proceedMeterInstallation_yes);
        button_proceedMeterInstallation_yes.setOnClickListener(this);
        button_rejectMeterInstallation_cancelRejection = (Button) findViewById(R.id.a32_button_rejectMeterInstallation_cancelRejection);
        button_rejectMeterInstallation_cancelRejection.setOnClickListener(this);
        spinner_rejectMeterInstallation_reason = (Spinner) findViewById(R.id.a32_spinner_rejectMeterInstallation_reason);

        editText_otp = (EditText) findViewById(R.id.a32_editText_enterOtp);

        // Starts with an empty allocation and a placeholder consumer; the consumer is replaced by
        // the database lookup further down.
        allocation = new Agency_Agriculture_Camp();
        selectedConsumer = new Consumer();
        processAgency = new ProcessAgency(this);
        processDiscom = new ProcessDiscom(this);
        processAgencyAgricultureCamp = new ProcessAgencyAgricultureCamp(this);

        cardView_otp.setOnClickListener(this);
        cardView_takePhoto.setOnClickListener(this);
        cardView_submit.setOnClickListener(this);
        cardView_options_meterInstall.setOnClickListener(this);
        cardView_options_rejectMeterInstall.setOnClickListener(this);

        // Everything after the applicant details starts hidden; newConsumerSelection and later
        // clicks reveal the panels stage by stage.
        cardView_selectedApplicant.setVisibility(View.GONE);
        cardView_enterOtp.setVisibility(View.GONE);
        cardView_otp.setVisibility(View.GONE);
        linearLayout_options.setVisibility(View.GONE);
        linearLayout_serviceWire.setVisibility(View.GONE);
        cardView_takePhoto.setVisibility(View.GONE);


        button_resendOtp.setOnClickListener(this);

        spinner_rejectMeterInstallation_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 counts as "no reason" and clears the field, so
                // checkRejectionSubmissionValidity blocks submission. For any other item, the
                // trimmed text before the first "-" is kept: an item "12 - Premises locked" gives
                // "12". An item with no "-" is kept whole.
                if (position == 0) {
                    allocation.setRejectionReason(null);
                } else {
                    // The reason code is the part before the first "-"
                    allocation.setRejectionReason(parent.getSelectedItem().toString().split("-")[0].trim());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Counts downloaded rows not yet marked allocated. When none remain, the alert's OK button
        // closes the screen (finish = true), but the rest of onCreate still runs because the
        // dialog does not block.
        if (processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP", new String[]{"ALLOCATED_STATUS"}, new String[]{ApplicationVariables.FALSE}) == 0) {
            generalAlert(NewMeterInstallationAgencyAgricultureCampUnmetered.this, "No Consumer Available", "No consumer is available for fresh installation. If you still have consumers for New Installation, kindly download and try again.", true);

        }


        // Must come before getLocation, which uses the client, request and callback created here.
        initializeLocationParameters();
        isGpsButtonClicked = true;
        // Asks GpsUtils to turn GPS on; its callback only records the result in isGPS.
        new GpsUtils(this).turnGPSOn(new GpsUtils.onGpsListener() {
            @Override
            public void gpsStatus(boolean isGPSEnable) {
                isGPS = isGPSEnable;
            }
        });
        // Starts updates; every 5 seconds the callback overwrites latitude/longitude and the two
        // on-screen labels.
        getLocation();
        // No service id is set yet, so GetServerTimeAsync only stores the server time and the
        // allocation date and sends no OTP.
        getServerDateTime();
        newConsumerSelection();

        //Check if this screen began with a consumer selected.
        String conId = getIntent().getStringExtra(SELECTED_CONID);

        // A missing or blank acknowledgement number ends the screen immediately; the server-time
        // and location requests started above are already under way.
        if (conId == null || conId.trim().length() == 0) {
            Toast.makeText(this, "No Acknowledgement No received in activity", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Looks up the consumer in the downloaded table whose ACK_NO equals the value passed in
        // the intent.
        selectedConsumer = processAgencyAgricultureCamp.getConsumerDetailDownloadedAgencyAgricultureCamp("TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP", new String[]{"ACK_NO"}, new String[]{conId});

        // A missing row, or a row whose acknowledgement number is blank after trimming, also
        // closes the screen.
        if (selectedConsumer == null || selectedConsumer.getAckNo().trim().length() == 0) {
            Toast.makeText(this, "No Acknowledgement No fetched from DB", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        fillSelectedConsumer();
        // Shows the applicant's mobile number next to the OTP controls, since SendOtpAsync sends
        // the OTP to this number.
        textView_consumerMobileNoForOtp.setText(selectedConsumer.getMobileNo());
        showView(cardView_selectedApplicant);
    }

    /**
     * Handles every registered click by view id. The proceed path runs yes, photo, then submit.
     * The reject path runs proceed (OTP), reason and OTP entry, then submit. The OTP cases go
     * through getServerDateTime so that the OTP is sent only after a fresh server time arrives.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the yes/no confirmation for installing and hides the reject card so that only
            // one path is open.
            case R.id.a32_cardView_proceedMeterInstallation:
                linearLayout_proceedMeterInstallationConfirmation.setVisibility(View.VISIBLE);
                hideView(cardView_options_rejectMeterInstall);
                break;
            // Opens the reject confirmation and hides the proceed card and its confirmation.
            case R.id.a32_cardView_rejectMeterInstallation:
                showView(linearLayout_rejectMeterInstallationConfirmation);
                hideViewList(new View[]{linearLayout_proceedMeterInstallationConfirmation, cardView_options_meterInstall});
                break;

            case R.id.a32_button_proceedMeterInstallation_yes:
                // Service id "22" marks the installation path; GetServerTimeAsync and SendOtpAsync
                // both branch on this value. The rejection reason is cleared so that a reason
                // chosen earlier does not travel with an installation.
                allocation.setServiceId("22");
                allocation.setRejectionReason(null);
                showView(cardView_options_rejectMeterInstall);
                hideViewList(new View[]{linearLayout_options});

                // The photo button is shown straight away; this path does not wait for an OTP
                // before the photo can be taken.
                resetPhoto();
                showMeterPhotoButton();
                break;
            case R.id.a32_button_proceedMeterInstallation_no:
                hideView(linearLayout_proceedMeterInstallationConfirmation);
                showView(cardView_options_rejectMeterInstall);
                break;
            case R.id.a32_button_rejectMeterInstallation_resendOtp:
                // Clears the typed rejection OTP, then runs the same steps as Proceed so that a
                // new OTP is requested.
                editText_rejectMeterInstallation_enterOtp.setText("");
                // falls through: resending repeats the proceed steps
            case R.id.a32_button_rejectMeterInstallation_proceed:
                // Service id "26" marks the rejection path. getServerDateTime then chains
                // GetServerTimeAsync into SendOtpAsync with this id, and that task stores the OTP
                // in the rejection field.
                allocation.setServiceId("26");

                hideView(linearLayout_rejectMeterInstallationConfirmation);
                showView(linearLayout_rejectMeterInstallation_submission);
                // Disables the reject card while a rejection is in progress; Cancel Rejection and
                // showSelectionOptions turn it back on.
                cardView_options_rejectMeterInstall.setEnabled(false);
                // When offline, only the no-internet alert appears, and the submission panel stays
                // open without an OTP being sent.
                if (!ApplicationFunctions.isOnline(this)) {
                    ApplicationFunctions.noInternetAlert(this);
                } else {
                    getServerDateTime();
                }
                break;
            case R.id.a32_button_rejectMeterInstallation_submit:
                // Requires a reason code and an entered OTP equal to the one the server returned.
                if (checkRejectionSubmissionValidity() == false) {
                    return;
                }

                hideView(linearLayout_rejectMeterInstallation_submission);
                allocation.setAckNo(selectedConsumer.getAckNo());
                // The consumer number is filled with the acknowledgement number, as it is in
                // fillAllocation.
                allocation.setConsumerNo(selectedConsumer.getAckNo());
                allocation.setRequestNo(selectedConsumer.getRequestNo());
                // The allocation date is normally set by GetServerTimeAsync. If it is still null,
                // the later of the last fetched server time and the device clock is used; for
                // example, server 10:00 and device 10:05 give 10:05. When no server time has ever
                // been fetched, the code alerts, starts a new fetch and returns without uploading.
                if (allocation.getAllocationDate() == null) {
                    if (ApplicationVariables.lastServerDateTimeFetched == null) {
                        generalAlert(NewMeterInstallationAgencyAgricultureCampUnmetered.this, "Synchronization Error!", "We are unable to synchronize with our server as of now. Please try again.", false);
                        getServerDateTime();
                        return;
                    } else {
                        if(ApplicationVariables.lastServerDateTimeFetched.before(new Date())){
                            allocation.setAllocationDate(new Date());
                        } else {
                            allocation.setAllocationDate(ApplicationVariables.lastServerDateTimeFetched);
                        }
                    }

                }
                // The date is now guaranteed non-null, which the rejection task needs because it
                // formats this date.
                new RejectNewInstallationAsync(NewMeterInstallationAgencyAgricultureCampUnmetered.this).execute();
                break;
            case R.id.a32_button_rejectMeterInstallation_cancel:
                hideView(linearLayout_rejectMeterInstallationConfirmation);
                // Cancelling the confirmation brings back the proceed card that was hidden when
                // Reject was pressed.
                showView(cardView_options_meterInstall);
                break;
            case R.id.a32_button_rejectMeterInstallation_cancelRejection:
                hideView(linearLayout_rejectMeterInstallation_submission);
                showView(cardView_options_meterInstall);
                // Re-enables the reject card that was disabled when the rejection OTP was
                // requested.
                cardView_options_rejectMeterInstall.setEnabled(true);
                break;
            //Send Otp - Take Photo Part
            case R.id.a32_cardView_sendOtp:
                // Clears any previously typed installation OTP, then shares the resend steps
                // below.
                editText_otp.setText("");
                // falls through: sending and resending share the same steps
            case R.id.a32_button_resendOtp:
                // Needs a selected consumer with a name. Online, the server time is refreshed, and
                // GetServerTimeAsync sends an OTP only if a service id is already set on the
                // allocation.
                if (sendOtpValidity()) {
                    if (ApplicationFunctions.checkInternetConnection(this)) {
                        getServerDateTime();
                    } else {
                        ApplicationFunctions.noInternetAlert(this);
                    }
                }
                break;


            case R.id.a32_cardView_changeApplicant:
            case R.id.a32_cardView_selectApplicant:
                List<String> selectionConditions = new ArrayList<>();
                List<String> selectionArgs = new ArrayList<>();
                selectionConditions.add("ALLOCATED_STATUS");
                selectionArgs.add(Boolean.toString(false));
                // Only rows with ALLOCATED_STATUS "false" count; saveConsumer flips rows to
                // "true", so consumers already handled are excluded.
                long savedCount = processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP", selectionConditions.toArray(new String[selectionConditions.size()]), selectionArgs.toArray(new String[selectionArgs.size()]));
                if (savedCount <= 0) {
                    generalAlert(NewMeterInstallationAgencyAgricultureCampUnmetered.this, "No Consumer Found", "No Consumer found for New Meter Installation. ", false);
                } else {
                    Intent consumerSelectIntent = new Intent(this, ListActivityAgency.class);
                    consumerSelectIntent.putExtra("LIST_TYPE", "CONSUMER_LIST");
                    consumerSelectIntent.putExtra("IS_ALLOCATED", Boolean.FALSE.toString());
                    // Opens the consumer list, filtered to unallocated consumers through the
                    // extras, with request code SELECT_CONSUMER.
                    startActivityForResult(consumerSelectIntent, SELECT_CONSUMER);
                }
                break;

            case R.id.a32_cardView_takeMeterPhoto:

                // Needs a selected consumer and a current position; that check may first clear the
                // position through checkGPSStatus.
                if (checkPhotoCaptureValidity() == false) {
                    return;
                }

                // Needs a device camera and an app that can handle the capture intent; when no app
                // resolves, the click does nothing.
                if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (takePictureIntent.resolveActivity(this.getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;

                        // On API levels above 29, the overload that takes this activity is used to
                        // create the file.
                        if (Build.VERSION.SDK_INT > 29)
                            photoFile = ApplicationFunctions.createPhotoFile(selectedConsumer.getAckNo(), "NSC", this);
                        else
                            photoFile = ApplicationFunctions.createPhotoFile(selectedConsumer.getAckNo(), "NSC");

                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            // This local variable shadows the field of the same name; the path is
                            // kept in photoAddress for onActivityResult.
                            String photoCaptured = photoFile.getAbsolutePath();
                            // The file URI is passed as EXTRA_OUTPUT, so the camera app writes the
                            // full image to that file. onActivityResult therefore reads the file
                            // and not the returned intent.
                            Uri photoURI = ApplicationFunctions.getFileUri(this, photoFile);
                            photoAddress = photoCaptured;
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(takePictureIntent, TAKE_PHOTO);
                        } else
                            Toast.makeText(this, "We have not found any Photo pathfor this pic!", Toast.LENGTH_SHORT).show();

                    }
                } else
                    Toast.makeText(this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                break;


            case R.id.a32_cardView_submit:
                //Save to local DB, then submit to server if online

                if (checkFinalSubmissionValidity() == false) {
                    return;
                } else {
                    // Blocks double submission. SendNewInstallationAsync re-enables the card when
                    // it finishes; on the offline path the screen closes instead.
                    cardView_submit.setEnabled(false);
                    // Must run before saving, because it copies the consumer, user, position and
                    // status flags into the allocation that is saved and uploaded.
                    fillAllocation();
                    // Saves locally before any network attempt, so the offline dialog can tell the
                    // user the work is kept.
                    saveAllocationNewMeterInstallation();
                    if (!ApplicationFunctions.checkInternetConnection(this)) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                        alertBuilder.setCancelable(false);
                        View dialogView = View.inflate(this, R.layout.general_dialog, null);
                        alertBuilder.setView(dialogView);
                        TextView textView_title = dialogView.findViewById(R.id.gen_title);
                        TextView textView_msg1 = dialogView.findViewById(R.id.gen_msg1);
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
                    } else {
                        // Uploads the allocation that was just saved; the task updates the local
                        // row and removes the downloaded consumer on success.
                        new SendNewInstallationAsync(this).execute();
                    }
                }

                break;
            case R.id.a32_textView_serviceWire_yes:
                // "AGENCY" is stored for this choice and "DISCOM" for the other; "not selected"
                // stores null. Only the chosen label gets the green check.
                allocation.setServiceWireProvider("AGENCY");
                textView_serviceWire_no.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_cross_black), null, null, null);
                textView_serviceWire_yes.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check_green), null, null, null);
                textView_serviceWire_notSelected.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_cross_black), null, null, null);
                break;
            case R.id.a32_textView_serviceWire_no:
                allocation.setServiceWireProvider("DISCOM");
                textView_serviceWire_no.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check_green), null, null, null);
                textView_serviceWire_yes.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_cross_black), null, null, null);
                textView_serviceWire_notSelected.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_cross_black), null, null, null);
                break;
            case R.id.a32_textView_serviceWire_notSelected:
                allocation.setServiceWireProvider(null);
                textView_serviceWire_no.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_cross_black), null, null, null);
                textView_serviceWire_yes.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_cross_black), null, null, null);
                textView_serviceWire_notSelected.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check_green), null, null, null);
                break;
            default:
                break;


        }
    }

    /**
     * Shows a non-cancelable dialog built from general_dialog and stores it in generalAlert. OK
     * dismisses it and then either closes the screen or, when finish is false, re-runs
     * checkGPSStatus, which can clear the current position.
     */
    public void generalAlert(Context context, String title, String message1, boolean finish) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(false);
        View view = View.inflate(context, R.layout.general_dialog, null);
        alertBuilder.setView(view);
        TextView textView_title = view.findViewById(R.id.gen_title);
        TextView textView_msg1 = view.findViewById(R.id.gen_msg1);
        textView_title.setText(title);
        textView_msg1.setText(message1);
        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                generalAlert.dismiss();
                if (finish) {

                    finish();
                } else {
                    checkGPSStatus();
                }

            }
        });
        generalAlert = alertBuilder.create();
        generalAlert.show();
    }

    /**
     * Checks, in order, that a consumer is selected, that a photo exists when the consumer's MsUms
     * value is "UM", and that a position is known. Each failure shows its own alert and returns
     * false; consumers with any other MsUms value skip the photo check.
     */
    public boolean checkFinalSubmissionValidity() {
        if (sendOtpValidity() == false) {
            return false;
        }
        if (selectedConsumer.getMsUms() != null && selectedConsumer.getMsUms().equals("UM")) {
            if (allocation.getNewMeterPhoto() == null || allocation.getNewMeterPhoto().length() == 0) {
                ApplicationFunctions.generalAlert(this, "No PoleWire Image captured!", "Kindly capture PoleWire image");
                return false;
            }
        }
        if (latitude != null && longitude != null) {
            return true;
        } else {
            generalAlert(NewMeterInstallationAgencyAgricultureCampUnmetered.this, "Location not Captured! - स्थान निर्देशांक नहीं मिला", "We are not able to get your geographical location. Kindly turn GPS on and wait for location to be fetched and reflected on top.हम आपकी भौगोलिक स्थिति प्राप्त करने में सक्षम नहीं हैं। कृपया GPS चालू करें और लोकेशन के लिए प्रतीक्षा करें और शीर्ष पर प्रतिबिंबित करें।", false);
            return false;
        }
    }

    /**
     * Used by the Retry button after a failed upload. Offline, it shows an alert whose OK button
     * closes the screen; online, it uploads the same allocation again in a new
     * SendNewInstallationAsync.
     */
    public void retryUploadingBasicDetails() {
        if (!ApplicationFunctions.checkInternetConnection(this)) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setCancelable(false);
            View dialogView = View.inflate(this, R.layout.general_dialog, null);
            alertBuilder.setView(dialogView);
            TextView textView_title = dialogView.findViewById(R.id.gen_title);
            TextView textView_msg1 = dialogView.findViewById(R.id.gen_msg1);
            textView_title.setText("No Internet Connection!");
            textView_msg1.setText("We have not found any active internet Connection on this device. Check your device Internet Connection and try again.");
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
            new SendNewInstallationAsync(this).execute();
        }

    }

    /**
     * Writes only BASIC_DETAILS_UPLOADED_STATUS, taken from the allocation, into the local
     * allocation row with this acknowledgement number.
     */
    public void updateNewMeterInstallationConfirmation() {
        ContentValues values = new ContentValues();

        values.put("BASIC_DETAILS_UPLOADED_STATUS", allocation.getBasicDetailsUploadedStatus());
        processAgencyAgricultureCamp.updateNewInstallationAllocationAgencyAgricultureCamp(values, new String[]{"ACK_NO"}, new String[]{allocation.getAckNo()});
    }

    /**
     * Sets up high-accuracy updates every 5000 ms, with the same fastest interval. In each batch,
     * the callback writes every non-null location in turn, so the last one wins, and mirrors it
     * into the two labels.
     */
    public void initializeLocationParameters() {
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5 * 1000);
        locationRequest.setFastestInterval(5 * 1000);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }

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

    /**
     * Order: the allocation row, then the photo row, then the consumer marked as allocated so it
     * drops out of the unallocated counts.
     */
    public void saveAllocationNewMeterInstallation() {
        saveAllocation();
        saveMeterImage();
        saveConsumer();
    }

    public void saveAllocation() {
        processAgencyAgricultureCamp.saveAgencyAllocationAgencyAgricultureCamp(allocation);
    }

    /**
     * Stores the Base64 photo as an image row tagged "SW_PHOTO" for this acknowledgement number,
     * marked as not uploaded.
     */
    public void saveMeterImage() {
        Image image = new Image();
        image.setImage(allocation.getNewMeterPhoto());
        image.setPicFlag("SW_PHOTO");
        image.setAckNo(selectedConsumer.getAckNo());
        image.setUploadedStatus(Boolean.FALSE.toString());
        processAgencyAgricultureCamp.insertImageMeterInstallationAgencyAgricultureCamp(image);
        ApplicationVariables.isUploadInProgressAgencyAgricultureCampImage.get();
    }

    /**
     * Calls checkGPSStatus before testing the position. If either the GPS or the network provider
     * is off, that call clears latitude/longitude, so this check fails even when a position had
     * been received.
     */
    public boolean checkPhotoCaptureValidity() {
        if (sendOtpValidity() == false) {
            return false;
        } else {
            checkGPSStatus();
            if (latitude != null && longitude != null) {
                return true;
            } else {
                ApplicationFunctions.generalAlert(this, "Location not Captured! - स्थान निर्देशांक नहीं मिला", "We are not able to get your geographical location. Kindly turn GPS on and wait for location to be fetched and reflected on top." +
                        "हम आपकी भौगोलिक स्थिति प्राप्त करने में सक्षम नहीं हैं। कृपया GPS चालू करें और लोकेशन के लिए प्रतीक्षा करें और शीर्ष पर प्रतिबिंबित करें।");
                return false;
            }

        }
    }

    /**
     * Shows the send-OTP card when otpShowConditions holds and returns the same condition.
     */
    public boolean enableOtp() {
        if (otpShowConditions() == true) {
            showView(cardView_sendOtp);
        }
        return otpShowConditions();
    }

    /**
     * Marks the downloaded consumer row with ALLOCATED_STATUS "true", which removes it from the
     * counts made in onCreate and in the select-applicant case.
     */
    public void saveConsumer() {
        ContentValues newInstallationContentValues = new ContentValues();
        newInstallationContentValues.put("ALLOCATED_STATUS", Boolean.TRUE.toString());
        processAgencyAgricultureCamp.updateConsumerDetailAgencyAgricultureCamp(newInstallationContentValues, new String[]{"ACK_NO"}, new String[]{selectedConsumer.getAckNo()});
    }

    /**
     * Checks the connection itself, so callers that already checked show the offline alert at most
     * once on this path.
     */
    public void getServerDateTime() {
        if (!ApplicationFunctions.isOnline(this)) {
            ApplicationFunctions.noInternetAlert(this);
        } else {
            new GetServerTimeAsync(NewMeterInstallationAgencyAgricultureCampUnmetered.this).execute();
        }
    }


    /**
     * Unlike the installation save, no image row is written for a rejection.
     */
    public void saveAllocationRejection() {
        saveAllocation();
        saveConsumer();
    }

    /**
     * Passing null as the looper makes callbacks arrive on the calling thread's looper; both
     * callers run on the main thread, so the callback may update views directly.
     */
    public void getLocation() {
        mFusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    /**
     * Stops location updates and any resend countdown so that neither keeps touching this screen's
     * views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        mFusedLocationProviderClient.removeLocationUpdates(locationCallback);
        if(otpTimer != null){
            otpTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Checks the reason first, then the OTP. The typed text is trimmed before comparison; if no
     * OTP has arrived yet, otp is null and any entry fails.
     */
    public boolean checkRejectionSubmissionValidity() {

        if (allocation.getRejectionReason() == null || allocation.getRejectionReason().length() == 0) {
            ApplicationFunctions.generalAlert(this, "Select Reason to Reject", "Kindly Select Reason to Reject to proceed!");
            return false;
        } else if (otp == null || !otp.equals(editText_rejectMeterInstallation_enterOtp.getText().toString().trim())) {
            ApplicationFunctions.generalAlert(this, "Invalid OTP", "Kindly enter the OTP sent to the Applicant to proceed!");
            return false;
        } else {
            return true;
        }
    }

    /**
     * A consumer counts as selected only when it exists and has a non-empty name; every OTP, photo
     * and submission check starts here.
     */
    public boolean sendOtpValidity() {
        if (selectedConsumer == null || selectedConsumer.getConsumerName() == null || selectedConsumer.getConsumerName().length() == 0) {
            ApplicationFunctions.generalAlert(this, "Consumer not selected", "Kindly select Consumer to proceed!");
            return false;
        } else {
            return true;
        }

    }

    /**
     * Resets the screen to the choice between proceeding and rejecting, with the OTP, service
     * wire, photo and submit controls hidden and reset.
     */
    public void newConsumerSelection() {
        showSelectionOptions();
        hideViewList(new View[]{linearLayout_proceedMeterInstallationConfirmation, linearLayout_rejectMeterInstallationConfirmation});
        resetOtp();
        hideOtpButton();
        hideServiceWireSelection();
        hideMeterPhotoButton();
        resetPhoto();
        hideSubmitButton();
    }

    public void showSelectionOptions() {
        showViewList(new View[]{linearLayout_options, cardView_options_meterInstall});
        // The reject card is hidden here as well as enabled, so it appears again only through the
        // proceed "No" button or after another path shows it.
        hideViewList(new View[]{linearLayout_proceedMeterInstallationConfirmation, linearLayout_rejectMeterInstallationConfirmation, linearLayout_rejectMeterInstallation_submission, cardView_options_rejectMeterInstall});
        cardView_options_rejectMeterInstall.setEnabled(true);
    }

    public void hideSelectionOptions() {
        hideView(linearLayout_options);
    }

    /**
     * Clears both OTPs stored on the allocation and hides the entry card; the otp field used for
     * rejection checks is left as it is.
     */
    public void resetOtp() {
        allocation.setOtp_reject_newMeterInstallation(null);
        allocation.setOtp_newMeterInstallation(null);
        hideView(cardView_enterOtp);
    }

    public void hideOtpButton() {
        hideView(cardView_sendOtp);
    }

    /**
     * True for every connection type except "Agriculture", compared without regard to case.
     */
    public boolean otpShowConditions() {
        return !selectedConsumer.getConnectionType().equalsIgnoreCase("Agriculture");
    }

    public void hideServiceWireSelection() {
        resetServiceWireSelection();
        hideView(linearLayout_serviceWire);
    }

    /**
     * Returns the choice to "not selected": a null provider and the green check on the third
     * label.
     */
    public void resetServiceWireSelection() {
        allocation.setServiceWireProvider(null);
        textView_serviceWire_no.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_cross_black), null, null, null);
        textView_serviceWire_yes.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_cross_black), null, null, null);
        textView_serviceWire_notSelected.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check_green), null, null, null);
    }

    public void showServiceWireSelection() {
        showView(linearLayout_serviceWire);
    }

    public void hideMeterPhotoButton() {
        hideView(cardView_takePhoto);
    }

    public void showMeterPhotoButton() {
        showView(cardView_takePhoto);
    }

    /**
     * Only hides and resets the preview; any photo already on the allocation is kept.
     */
    public void resetPhoto() {
        hideView(linearLayout_containerPhoto);
    }

    public void hideSubmitButton() {
        hideView(cardView_submit);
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
     * Fetches the server clock off the main thread behind a non-cancelable progress dialog. When a
     * time arrives, it updates the shared last-fetched time and the allocation date, then sends an
     * OTP when a service id is set.
     */
    public class GetServerTimeAsync extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        ProcessAgency processAgency = null;
        String sendResult = null;

        Activity activityContext;


        public GetServerTimeAsync(Activity activity) {

            activityContext = activity;

            // Uses its own ProcessAgency built on the activity it was given, not the activity's
            // field.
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
        protected Void doInBackground(Void... param) {
            // Up to 10 attempts, 2 seconds apart
            for (int i = 0; i < 10; i++) {
                // A null or empty reply counts as a failure and is retried. With ten failures, the
                // loop sleeps ten times, about 20 seconds in total plus the request times.
                sendResult = processAgency.getServerDateTime();
                if (sendResult == null || sendResult.length() <= 0) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException exc) {
                        // An interrupt is only logged, and the loop goes on to the next attempt.
                        exc.printStackTrace();
                    }
                } else {
                    break;
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // After all attempts fail, only an alert is shown: the allocation date is left as it
            // was and no OTP is sent.
            if (sendResult == null || sendResult.length() <= 0) {
                ApplicationFunctions.generalAlert(NewMeterInstallationAgencyAgricultureCampUnmetered.this, "Synchronization Error!", "Unable to synchronize with the server. Please try again.");
            } else {
                // The reply is parsed with the pattern day/month/year and 24-hour time; the result
                // is shared through ApplicationVariables so that the rejection submit can fall
                // back on it.
                ApplicationVariables.lastServerDateTimeFetched = ApplicationFunctions.convertStringToDate("dd/MM/yyyy HH:mm:ss", sendResult);
                allocation.setAllocationDate(ApplicationVariables.lastServerDateTimeFetched);
                // Service "22" or "26" is set only by the proceed/reject buttons, so the fetch
                // made by onCreate never sends an OTP.
                if(allocation.getServiceId()!=null && allocation.getServiceId().length() > 0){
                    new SendOtpAsync(NewMeterInstallationAgencyAgricultureCampUnmetered.this, selectedConsumer.getMobileNo(), selectedConsumer.getAckNo(), allocation.getServiceId()).execute();

                }
            }
        }
    }

    /**
     * Uploads the filled allocation through the agriculture-camp process class. A "SUCCESS" reply
     * updates the local upload flag and removes the downloaded consumer; any other reply offers
     * Retry. Both dialogs can open the image-capture screen for the same acknowledgement number
     * and close this one.
     */
    public class SendNewInstallationAsync extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        ProcessDiscom processDiscom = null;
        /**
         * A separate ProcessAgencyAgricultureCamp instance on the given activity, even though the
         * field is named processAgency.
         */
        ProcessAgencyAgricultureCamp processAgency = null;
        String sendResult = null;
        String oldValue = null;
        String newValue = null;

        Activity activityContext;


        public SendNewInstallationAsync(Activity activity) {

            activityContext = activity;

            processAgency = new ProcessAgencyAgricultureCamp(activityContext);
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
        protected Void doInBackground(Void... param) {

            // Runs on a background thread and reads the activity's allocation directly, so the
            // allocation must not be replaced while the upload runs.
            sendResult = processAgency.sendNewMeterAllocationAgencyAgricultureCamp_UM(allocation);


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Re-enabled on both outcomes so the user can submit again after a failure.
            cardView_submit.setEnabled(true);
            // Only an exact "SUCCESS" counts; null, empty or any other text takes the failure
            // branch.
            if (sendResult != null && sendResult.length() > 0 && sendResult.equals("SUCCESS")) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

                // The flag is set on the allocation first because
                // updateNewMeterInstallationConfirmation reads it from there.
                allocation.setBasicDetailsUploadedStatus(Boolean.TRUE.toString());
                updateNewMeterInstallationConfirmation();
                // Removes the downloaded consumer row after a successful upload; the allocation
                // row saved earlier stays, with its basic-details flag now "true".
                processAgencyAgricultureCamp.deleteFromTableWithConditionAgencyAgricultureCamp("TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP",
                        new String[]{"ACK_NO"}, new String[]{allocation.getAckNo()});
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(NewMeterInstallationAgencyAgricultureCampUnmetered.this);
                alertBuilder.setCancelable(false);
                alertBuilder.setTitle("Success!");
                alertBuilder.setMessage("Consumer data has been uploaded successfully for Acknowledgement No ." + allocation.getAckNo() + "\nClick 'Goto Images' to complete the Meter Installation");

                alertBuilder.setPositiveButton("Goto Images", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        generalAlert.dismiss();
                        Intent showImagesActivityIntent = new Intent(NewMeterInstallationAgencyAgricultureCampUnmetered.this, AgencyAgricultureCampImageCapture.class);
                        showImagesActivityIntent.putExtra("ACK_NO", allocation.getAckNo());
                        // Opens the image-capture screen for the same acknowledgement number, then
                        // closes this screen.
                        startActivity(showImagesActivityIntent);
                        finish();
                    }
                });
                generalAlert = alertBuilder.create();
                generalAlert.show();
            } else {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(NewMeterInstallationAgencyAgricultureCampUnmetered.this);
                alertBuilder.setCancelable(false);
                alertBuilder.setTitle("Upload Failed!");
                alertBuilder.setMessage("We are facing problem in uploading the data. Your data has been saved and can be viewed in 'My Work' activity. Choose Upload All button to upload all pending uploads. \nClick 'Retry' to attempt upload again or Click 'Goto Images' to complete the Meter Installation data.");
                alertBuilder.setNegativeButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        generalAlert.dismiss();
                        // Retry starts a fresh upload, or closes the screen when there is no
                        // connection.
                        retryUploadingBasicDetails();
                    }
                });
                alertBuilder.setPositiveButton("Goto Images", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        generalAlert.dismiss();
                        Intent showImagesActivityIntent = new Intent(NewMeterInstallationAgencyAgricultureCampUnmetered.this, AgencyAgricultureCampImageCapture.class);
                        showImagesActivityIntent.putExtra("ACK_NO", allocation.getAckNo());
                        startActivity(showImagesActivityIntent);
                        finish();
                    }
                });
                generalAlert = alertBuilder.create();
                generalAlert.show();
            }
        }
    }


    /**
     * Sends the rejection reason code and the allocation date, formatted as day-month-year with
     * 24-hour time, to the server. Whatever the outcome, it saves the rejection locally and clears
     * the screen.
     */
    public class RejectNewInstallationAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        ProcessAgency processAgency = null;
        String sendResult = null;
        String oldValue = null;
        String newValue = null;

        Activity activityContext;


        public RejectNewInstallationAsync(Activity activity) {


            activityContext = activity;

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
        protected Void doInBackground(Void... param) {
            // The allocation date must be non-null here because it is formatted; the submit
            // handler makes sure of this before starting the task.
            sendResult = processAgency.rejectNewMeterInstallationRequest(allocation.getAckNo(), allocation.getRejectionReason(), new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(allocation.getAllocationDate()));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The reply must equal "SUCCESS"; anything else, including null, is recorded as not
            // uploaded.
            if (sendResult != null && sendResult.equals("SUCCESS")) {
                ApplicationFunctions.generalAlert(activityContext, "SUCCESS!", "Your request for rejection of New Meter Installation at Applicant premises has been sent for approval. Discom officials will now take further action. " +
                        "आवेदक परिसर में नए मीटर स्थापना की अस्वीकृति के लिए आपका अनुरोध अनुमोदन के लिए भेजा गया है। डिस्कॉम के अधिकारी अब आगे की कार्रवाई करेंगे।");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                allocation.setUploadedStatus(Boolean.TRUE.toString());
                // The uploaded date comes from the device clock and not from the server time.
                allocation.setDateUploaded(simpleDateFormat.format(new Date()));
            } else {
                ApplicationFunctions.generalAlert(activityContext, "FAILED!", "An error occurred while uploading your request for rejection of New Meter Installation at Applicant premises. We have saved your request, will upload automatically or you can explicitly upload the requests from main page. " +
                        "आवेदक परिसर में नए मीटर स्थापना की अस्वीकृति के लिए आपके अनुरोध को अपलोड करते समय एक त्रुटि हुई। हमने आपका अनुरोध सहेज लिया है, स्वचालित रूप से अपलोड करेगा या आप मुख्य पृष्ठ से अनुरोधों को स्पष्ट रूप से अपलोड कर सकते हैं।");
                allocation.setUploadedStatus(Boolean.FALSE.toString());
            }
            // Saves after the uploaded status is set, so the local row records whether the upload
            // succeeded. It must run before the allocation is replaced below.
            saveAllocationRejection();

            // After a rejection, the screen has no consumer and a blank allocation; the options
            // and applicant card are hidden and the screen stays open.
            selectedConsumer = null;
            allocation = new Agency_Agriculture_Camp();

            hideViewList(new View[]{linearLayout_options, cardView_selectedApplicant});
        }
    }


    /**
     * Asks the server to send an OTP for one service to the applicant's mobile. On success, it
     * stores the OTP, moves the matching panel forward and locks that path's resend button for two
     * minutes.
     */
    public class SendOtpAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        ProcessAgency processAgency = null;
        String mobNo = null;
        String conId = null;
        String sendResult = null;
        String service = null;
        Button buttonView = null;

        Activity activityContext;


        /**
         * conId receives the acknowledgement number; the call in the background swaps the order,
         * passing conId first and then the mobile number.
         */
        public SendOtpAsync(Activity activity, String mobNo, String conId, String service) {


            activityContext = activity;

            processAgency = new ProcessAgency(activityContext);
            this.mobNo = mobNo;
            this.conId = conId;
            this.service = service;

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
        protected Void doInBackground(Void... param) {
            sendResult = processAgency.sendOtp(conId, mobNo, service);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A successful reply carries the OTP after the "SUCCESS" prefix
            if (sendResult != null && sendResult.length() > 0 && sendResult.startsWith("SUCCESS")) {
                // "SUCCESS" is 7 characters, so index 8 skips it plus one separator character:
                // "SUCCESS 482913" becomes "482913". This needs a reply of at least 8 characters.
                sendResult = sendResult.substring(8).trim();
            } else if (sendResult == null || sendResult != null && sendResult.equals("FAIL")) {
                sendResult = "FAIL";
            }
            if (sendResult != null) {
                if (sendResult.equals("FAIL")) {
                    alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
                } else {

                    // "22" stores the installation OTP, uses the main resend button and opens the
                    // OTP entry card and the photo button. "26" stores the rejection OTP, uses the
                    // reject resend button and opens the reason/OTP submission panel.
                    if (service.equals("22")) {
                        allocation.setOtp_newMeterInstallation(sendResult);
                        buttonView = button_resendOtp;
                        cardView_enterOtp.setVisibility(View.VISIBLE);
                        cardView_otp.setVisibility(View.GONE);
                        resetPhoto();
                        showMeterPhotoButton();
                    } else if (service.equals("26")) {
                        allocation.setOtp_reject_newMeterInstallation(sendResult);
                        buttonView = button_rejectMeterInstallation_resendOtp;
                        linearLayout_rejectMeterInstallationConfirmation.setVisibility(View.GONE);
                        linearLayout_rejectMeterInstallation_submission.setVisibility(View.VISIBLE);
                    }

                    // The chosen resend button is disabled and greyed until the countdown ends.
                    buttonView.setEnabled(false);
                    buttonView.setTextColor(getResources().getColor(R.color.white));
                    buttonView.setBackgroundColor(getResources().getColor(R.color.silver4));


                    // One field serves both services; the rejection submit check compares the
                    // typed text against it.
                    otp = sendResult;

                    alertDialogShow("OTP Sent Successfully to Applicant Mobile No " + mobNo);
                    // Resend is disabled for two minutes
                    otpTimer = new CountDownTimer(120000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            buttonView.setText("Resend OTP (" + millisUntilFinished / 1000 + ")");

                        }

                        @Override
                        public void onFinish() {
                            buttonView.setEnabled(true);
                            buttonView.setVisibility(View.GONE);
                            buttonView.setVisibility(View.VISIBLE);
                            buttonView.setText("Resend OTP");
                            buttonView.setTextColor(getResources().getColor(R.color.white));
                            buttonView.setBackgroundColor(getResources().getColor(R.color.color2));
                        }
                    }.start();
                }
            } else {
                alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
            }
        }
    }


    /**
     * Reads whether the GPS and network providers are on; an exception while reading leaves that
     * flag false. Unless both are on, it clears the position, shows "NA", asks GpsUtils to turn
     * GPS on and requests updates again, so a new fix must arrive before the position checks pass.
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
            return;

        }
    }

    /**
     * Copies everything the upload needs into the allocation: the logged-in user (reloaded into
     * the shared ApplicationVariables.LoggedUser), the consumer's identifiers, location names and
     * tariff details, the status flags and the current position.
     */
    public void fillAllocation() {
        ApplicationVariables.LoggedUser = processDiscom.getUserDetails();
        allocation.setUserId(ApplicationVariables.LoggedUser.getUserId());
        allocation.setUploadedStatus(Boolean.FALSE.toString());
        allocation.setRequestNo(selectedConsumer.getRequestNo());
        allocation.setAckNo(selectedConsumer.getAckNo());
        allocation.setConsumerNo(selectedConsumer.getAckNo());
        // Overwrites any server-based date set earlier with the device clock at submission time.
        allocation.setAllocationDate(new Date());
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
        allocation.setMsUms(selectedConsumer.getMsUms());


        allocation.setBasicDetailsUploadedStatus(Boolean.FALSE.toString());
        allocation.setPhotosUploadedStatus(Boolean.FALSE.toString());
        // Marked as saved because saveAllocationNewMeterInstallation stores the photo immediately
        // after this method; every other photo flag starts as "false".
        allocation.setNewMeterPhotoSavedStatus(Boolean.TRUE.toString());
        allocation.setNewMeterPhotoUploadStatus(boolean_false);
        allocation.setApplicantPhotoSavedStatus(boolean_false);
        allocation.setApplicantPhotoUploadStatus(boolean_false);
        allocation.setSelfDeclarationPhotoSavedStatus(boolean_false);
        allocation.setSelfDeclarationPhotoUploadStatus(boolean_false);
        allocation.setAddressProofPhotoFrontSavedStatus(boolean_false);
        allocation.setAddressProofPhotoUploadStatusFront(boolean_false);
        allocation.setAddressProofPhotoBackSavedStatus(boolean_false);
        allocation.setAddressProofPhotoUploadStatusBack(boolean_false);
        allocation.setLandOwnershipProofPhotoFrontSavedStatus(boolean_false);
        allocation.setLandOwnershipPhotoUploadStatusFront(boolean_false);
        allocation.setLandOwnershipPhotoBackSavedStatus(boolean_false);
        allocation.setLandOwnershipPhotoUploadStatusBack(boolean_false);
        allocation.setIdProofPhotoSavedStatus(boolean_false);
        allocation.setIdProofPhotoUploadStatus(boolean_false);


        // The position is copied at submission time; checkFinalSubmissionValidity has already
        // required both values to be non-null.
        allocation.setNewMeterLatitude(this.latitude);
        allocation.setNewMeterLongitude(this.longitude);
    }

    /**
     * Shows the applicant card and fills its labels from selectedConsumer; the values are shown as
     * they are stored, with no formatting.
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

    /**
     * Handles the camera result by decoding, previewing and storing the photo, and handles the GPS
     * settings result. SELECT_CONSUMER and any other code fall to the default branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    linearLayout_containerPhoto.setVisibility(View.VISIBLE);
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    float dpHeight = displayMetrics.heightPixels;
                    float dpWidth = displayMetrics.widthPixels;
                    float dp = displayMetrics.density;
                    ByteArrayOutputStream baos;

                    Bitmap bitmap;

                    // Read only the image bounds first to work out the scaling
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(photoAddress, options);
                    int imageHeight = options.outHeight;
                    int imageWidth = options.outWidth;
                    // Scales the preview to the screen width in pixels: with a screen 1080 wide
                    // and a 4000×3000 photo, the ratio is 0.27, giving a 1080×810 preview.
                    double aspectRatio = dpWidth / imageWidth;


                    int finalHeight = (int) (aspectRatio * imageHeight);
                    int finalWidth = (int) (aspectRatio * imageWidth);

                    // The first decode read only the bounds; the sample size, worked out against
                    // 1024×768, shrinks the full decode that follows to reduce memory use.
                    options.inSampleSize = ApplicationFunctions.calculateInSampleSize(options, 1024, 768);
                    Log.v("UpdateContact", "*******************inSampleSize****" + options.inSampleSize);
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(photoAddress, options);
                    // A failed decode stops here, so neither the photo nor the submit card is set.
                    if (bitmap == null) {
                        ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                        break;
                    }
                    baos = new ByteArrayOutputStream();
                    // JPEG quality 30 out of 100 keeps the stored Base64 string small.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);

                    linearLayout_containerPhoto.setLayoutParams(new LinearLayout.LayoutParams(finalWidth,
                            finalHeight));

                    BitmapDrawable background = new BitmapDrawable(bitmap);

                    linearLayout_containerPhoto.setBackground(background);
                    byte[] b = baos.toByteArray();
                    // Base64.DEFAULT inserts line breaks into the string. This string is what
                    // saveMeterImage stores and what checkFinalSubmissionValidity requires to be
                    // non-empty for "UM" consumers.
                    allocation.setNewMeterPhoto(Base64.encodeToString(b, Base64.DEFAULT));


                    // The submit card appears only after a photo has been decoded and stored.
                    cardView_submit.setVisibility(View.VISIBLE);
                    Log.v("UpdateContact", "*******************Size of final image2****" + allocation.getNewMeterPhoto().length());
                    // Checks the providers again after returning from the camera; if either one is
                    // off, the position is cleared and must be fetched again before submission.
                    checkGPSStatus();
                } else {
                    generalAlert(NewMeterInstallationAgencyAgricultureCampUnmetered.this, "Error!", "Some Error has occurred. Please try again.", false);
                }

                break;

            case ApplicationVariables.GPS_REQUESTS:
                if (resultCode == Activity.RESULT_OK) {
                    // Only RESULT_OK sets isGPS; any other result leaves the flag as it was.
                    isGPS = true;
                }
                break;
            default:
                break;

        }
    }

    /**
     * Shows a cancelable message dialog kept in alertDialogAllMessages, so its OK button can
     * dismiss it; each call replaces the previous reference.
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

}
