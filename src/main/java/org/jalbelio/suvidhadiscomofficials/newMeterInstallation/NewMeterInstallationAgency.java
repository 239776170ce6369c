/*
 * Lets an agency user pick a downloaded new-connection applicant and then either record a meter
 * installation or file a rejection for that applicant. A single Allocation_Agency object collects
 * every choice as the screen advances: service id "22" for installation or "26" for rejection, the
 * rejection reason, seals, service-wire provider, meter, location and photo. ProcessAgency and
 * ProcessDiscom write it to the local tables. The applicant and meter come back from
 * ListActivityAgency through onActivityResult, and the photo comes back from the camera app. An
 * OTP is sent only after GetServerTimeAsync has synchronized the server time, which then starts
 * SendOtpAsync; the typed code is checked against the stored one before RejectNewInstallationAsync
 * or SendNewInstallationAsync uploads the record.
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

import org.jalbelio.suvidhadiscomofficials.R;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.GpsUtils;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityAgency;
import org.jalbelio.suvidhadiscomofficials.model.Allocation_Agency;
import org.jalbelio.suvidhadiscomofficials.model.Consumer;
import org.jalbelio.suvidhadiscomofficials.model.Meter;
import org.jalbelio.suvidhadiscomofficials.model.User;
import org.jalbelio.suvidhadiscomofficials.process.ProcessAgency;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;

/**
 * Registers itself as the click listener for every card, button and service-wire label, so all
 * taps arrive in one onClick that dispatches on the view id.
 */
public class NewMeterInstallationAgency extends AppCompatActivity implements View.OnClickListener {
    /**
     * Extra keys under which the list screen's result intent carries the chosen acknowledgement
     * number, meter number and meter make; onActivityResult reads them, and SELECTED_CONID is also
     * passed on to the unmetered screen.
     */
    public static final String SELECTED_CONID = "SELECTED_CONID";
    public static final String SELECTED_METERNO = "SELECTED_METERNO";
    public static final String SELECTED_METER_MAKE = "SELECTED_METER_MAKE";
    /**
     * Request codes that onActivityResult switches on to tell the consumer list, the meter list
     * and the camera result apart.
     */
    public static final int SELECT_CONSUMER = 1;
    public static final int SELECT_METER = 2;
    public static final int TAKE_PHOTO = 3;
    String photoCaptured = null;
    /**
     * Latest fix as decimal strings, written by the location callback. They stay null until a fix
     * arrives, and checkGPSStatus resets them to null whenever a provider is off, which blocks
     * photo capture and final submission until a new fix comes in.
     */
    String latitude = null;
    String longitude = null;
    /**
     * generalAlert holds the most recently built dialog from generalAlert(),
     * optionsSelectionAlert, the offline notice and the upload results. Each OK handler dismisses
     * whatever the field holds at click time. alertDialogAllMessages plays the same role for
     * alertDialogShow and the exit prompt.
     */
    AlertDialog alertDialogAllMessages, generalAlert;
    /**
     * Read once in onCreate; a user id starting with "2" skips the OTP step both when a meter is
     * picked and in final validation.
     */
    User user;
    CardView cardView_selectedApplicant;
    CardView cardView_changeApplicant;
    CardView cardView_selectApplicant;
    CardView cardView_selectMeter;
    CardView cardView_selectedMeter;
    CardView cardView_changeMeter;
    CardView cardView_takePhoto;
    CardView cardView_submit;
    CardView cardView_otp;
    CardView cardView_enterOtp;
    LinearLayout linearLayout_options;
    CardView cardView_options_meterInstall;
    CardView cardView_options_rejectMeterInstall;
    CardView cardView_options_changeLoadPhase;
    LinearLayout linearLayout_proceedMeterInstallationConfirmation;
    Button button_proceedMeterInstallation_yes;
    Button button_proceedMeterInstallation_no;
    LinearLayout linearLayout_rejectMeterInstallationConfirmation;
    Button button_rejectMeterInstallation_cancel;
    Button button_rejectMeterInstallation_proceed;
    Button button_rejectMeterInstallation_submit;
    Spinner spinner_rejectMeterInstallation_reason;
    LinearLayout linearLayout_rejectMeterInstallation_submission;
    EditText editText_rejectMeterInstallation_enterOtp;
    Button button_rejectMeterInstallation_resendOtp;
    Button button_rejectMeterInstallation_cancelRejection;
    Button button_resendOtp;
    LinearLayout linearLayout_serviceWire;
    TextView textView_serviceWire_yes;
    TextView textView_serviceWire_no;
    TextView textView_requestNo;
    TextView textView_mobileNo;
    TextView textView_name;
    TextView textView_address;
    TextView textView_district;
    TextView textView_block;
    TextView textView_panchayat;
    TextView textView_village;
    TextView textView_division;
    TextView textView_subdivision;
    TextView textView_section;
    TextView textView_meterSerialNo;
    TextView textView_serviceWire_notSelected;
    TextView textView_load;
    TextView textView_consumerPhase;
    TextView textView_meterPhase;
    TextView textView_meterMake;
    TextView textView_tariffId;
    TextView textView_consumerMobileNoForOtp;
    TextView textView_location_latitude;
    TextView textView_location_longitude;
    LinearLayout linearLayout_rejectMeterInstallation;
    LinearLayout linearLayout_containerPhoto;
    CardView cardView_sendOtp;
    EditText editText_bodySeal;
    EditText editText_boxSeal;
    EditText editText_holographySeal;
    EditText editText_terminalSeal;
    EditText editText_otp;
    /**
     * Record being built for the current applicant; a processed rejection replaces it with a new
     * empty one.
     */
    Allocation_Agency allocation;
    /**
     * onActivityResult treats a null object, or one with no acknowledgement or meter number, as
     * nothing picked. selectedConsumer becomes null after a rejection, and selectedMeter becomes
     * null after a phase mismatch.
     */
    Consumer selectedConsumer;
    Meter selectedMeter;
    ProcessAgency processAgency = null;
    ProcessDiscom processDiscom = null;
    /**
     * Absolute path of the file the camera is told to write, set just before launching it and
     * decoded in the TAKE_PHOTO result.
     */
    String photoAddress;
    /**
     * Last code returned by SendOtpAsync for either service; both the rejection check and the
     * final submission check compare the typed code against it.
     */
    String otp = null;
    /**
     * Latest resend countdown, kept so onDestroy can cancel it.
     */
    CountDownTimer otpTimer = null;
    String filterName = null;
    String filterValues = null;
    /**
     * Created together in initializeLocationParameters, which must run before getLocation or
     * onDestroy touch them.
     */
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    private final boolean isContinue = true;
    private boolean isGPS = false;
    private boolean isGpsButtonClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_meter_installation_agency_a6);
        cardView_selectApplicant = findViewById(R.id.a6_cardView_selectApplicant);
        cardView_selectedApplicant = findViewById(R.id.a6_cardView_selectedApplicant);
        cardView_selectMeter = findViewById(R.id.a6_cardView_selectMeter);
        cardView_selectedMeter = findViewById(R.id.a6_cardView_selectedMeter);
        cardView_takePhoto = findViewById(R.id.a6_cardView_takeMeterPhoto);
        cardView_otp = findViewById(R.id.a6_cardView_sendOtp);
        cardView_enterOtp = findViewById(R.id.a6_cardView_fillOtp);
        cardView_changeApplicant = findViewById(R.id.a6_cardView_changeApplicant);
        cardView_changeMeter = findViewById(R.id.a6_cardView_changeMeter);
        cardView_submit = findViewById(R.id.a6_cardView_submit);
        cardView_options_meterInstall = findViewById(R.id.a6_cardView_proceedMeterInstallation);
        cardView_options_rejectMeterInstall = findViewById(R.id.a6_cardView_rejectMeterInstallation);
        cardView_options_changeLoadPhase = findViewById(R.id.a6_cardView_phaseLoadChange);
        textView_requestNo = findViewById(R.id.a6_textView_requestNo);
        textView_mobileNo = findViewById(R.id.a6_textView_mobileNo);
        textView_name = findViewById(R.id.a6_textView_name);
        textView_address = findViewById(R.id.a6_textView_address);
        textView_district = findViewById(R.id.a6_textView_district);
        textView_block = findViewById(R.id.a6_textView_block);
        textView_panchayat = findViewById(R.id.a6_textView_panchayat);
        textView_village = findViewById(R.id.a6_textView_village);
        textView_division = findViewById(R.id.a6_textView_division);
        textView_subdivision = findViewById(R.id.a6_textView_subDivision);
        textView_section = findViewById(R.id.a6_textView_section);
        textView_load = findViewById(R.id.a6_textView_load);
        textView_consumerPhase = findViewById(R.id.a6_textView_consumerPhase);
        textView_tariffId = findViewById(R.id.a6_textView_tariffId);
        textView_meterSerialNo = findViewById(R.id.a6_textView_serialNo);
        textView_meterPhase = findViewById(R.id.a6_textView_meterPhase);
        textView_meterMake = findViewById(R.id.a6_textView_make);
        textView_serviceWire_yes = findViewById(R.id.a6_textView_serviceWire_yes);
        textView_serviceWire_yes.setOnClickListener(this);
        textView_serviceWire_no = findViewById(R.id.a6_textView_serviceWire_no);
        textView_serviceWire_no.setOnClickListener(this);
        textView_serviceWire_notSelected = findViewById(R.id.a6_textView_serviceWire_notSelected);
        textView_serviceWire_notSelected.setOnClickListener(this);
        textView_location_latitude = findViewById(R.id.a6_textView_location_latitude);
        textView_location_longitude = findViewById(R.id.a6_textView_location_longitude);
        textView_consumerMobileNoForOtp = findViewById(R.id.a6_textView_consumerMobileNoForOtp);
        linearLayout_containerPhoto = findViewById(R.id.a6_linearLayout_container_photo);
        linearLayout_options = findViewById(R.id.a6_linearLayout_options);
        linearLayout_rejectMeterInstallationConfirmation = findViewById(R.id.a6_linearLayout_rejectMeterInstallationConfirmation);
        linearLayout_rejectMeterInstallation_submission = findViewById(R.id.a6_linearLayout_rejectMeterInstallation_submission);
        linearLayout_proceedMeterInstallationConfirmation = findViewById(R.id.a6_linearLayout_proceedMeterInstallationConfirmation);
        linearLayout_rejectMeterInstallation = findViewById(R.id.a6_linearLayout_rejectMeterInstallation);
        linearLayout_serviceWire = findViewById(R.id.a6_linearLayout_serviceWire);
        cardView_sendOtp = findViewById(R.id.a6_cardView_sendOtp);
        editText_bodySeal = findViewById(R.id.a6_editText_bodySeal);
        editText_boxSeal = findViewById(R.id.a6_editText_boxSeal);
        editText_terminalSeal = findViewById(R.id.a6_editText_terminalSeal);
        editText_holographySeal = findViewById(R.id.a6_editText_holographySeal);
        editText_rejectMeterInstallation_enterOtp = findViewById(R.id.a6_editText_rejectMeterInstallation_enterOtp);
        button_resendOtp = findViewById(R.id.a6_button_resendOtp);

        button_rejectMeterInstallation_cancel = findViewById(R.id.a6_button_rejectMeterInstallation_cancel);
        button_rejectMeterInstallation_cancel.setOnClickListener(this);
        button_rejectMeterInstallation_proceed = findViewById(R.id.a6_button_rejectMeterInstallation_proceed);
        button_rejectMeterInstallation_proceed.setOnClickListener(this);
        button_rejectMeterInstallation_resendOtp = findViewById(R.id.a6_button_rejectMeterInstallation_resendOtp);
        button_rejectMeterInstallation_resendOtp.setOnClickListener(this);
        button_rejectMeterInstallation_submit = findViewById(R.id.a6_button_rejectMeterInstallation_submit);
        button_rejectMeterInstallation_submit.setOnClickListener(this);
        button_proceedMeterInstallation_no = findViewById(R.id.a6_button_proceedMeterInstallation_no);
        button_proceedMeterInstallation_no.setOnClickListener(this);
        button_proceedMeterInstallation_yes = findViewById(R.id.a6_button_proceedMeterInstallation_yes);
        button_proceedMeterInstallation_yes.setOnClickListener(this);
        button_rejectMeterInstallation_cancelRejection = findViewById(R.id.a6_button_rejectMeterInstallation_cancelRejection);
        button_rejectMeterInstallation_cancelRejection.setOnClickListener(this);


        spinner_rejectMeterInstallation_reason = findViewById(R.id.a6_spinner_rejectMeterInstallation_reason);
        editText_otp = findViewById(R.id.a6_editText_enterOtp);

        // Empty placeholders that the selection results replace.
        allocation = new Allocation_Agency();
        selectedConsumer = new Consumer();
        selectedMeter = new Meter();

        // Both helpers are built with this activity; the logged-in user is read from local data
        // through ProcessDiscom.
        processAgency = new ProcessAgency(this);

        processDiscom = new ProcessDiscom(this);
        if (processDiscom != null) {
            user = processDiscom.getUserDetails();
        }

        cardView_selectApplicant.setOnClickListener(this);
        cardView_changeApplicant.setOnClickListener(this);
        cardView_changeMeter.setOnClickListener(this);
        cardView_selectMeter.setOnClickListener(this);
        cardView_otp.setOnClickListener(this);
        cardView_takePhoto.setOnClickListener(this);
        cardView_submit.setOnClickListener(this);
        cardView_options_meterInstall.setOnClickListener(this);
        cardView_options_rejectMeterInstall.setOnClickListener(this);
        cardView_options_changeLoadPhase.setOnClickListener(this);

        // Only the applicant picker stays visible at first. The other steps appear one by one as
        // selections, OTP results and the photo come back.
        cardView_selectedApplicant.setVisibility(View.GONE);
        cardView_selectedMeter.setVisibility(View.GONE);
        cardView_enterOtp.setVisibility(View.GONE);
        cardView_otp.setVisibility(View.GONE);
        linearLayout_options.setVisibility(View.GONE);
        linearLayout_serviceWire.setVisibility(View.GONE);
        cardView_takePhoto.setVisibility(View.GONE);
        button_resendOtp.setOnClickListener(this);

        // Position 0 counts as no choice and clears the reason. Any other item keeps only the text
        // before its first hyphen, trimmed, so an item reading "12 - Premises closed" stores "12".
        // checkRejectionSubmissionValidity refuses a null or empty reason.
        spinner_rejectMeterInstallation_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    allocation.setRejectionReason(null);
                } else {
                    allocation.setRejectionReason((parent.getSelectedItem().toString().split("-"))[0].trim());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Counts downloaded applicants not yet allocated. With none, the alert's finish flag
        // closes the screen once OK is tapped.
        long rowCount = processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_NEW_CONSUMER",
                new String[]{"ALLOCATED_STATUS"},
                new String[]{ApplicationVariables.FALSE});
        if (rowCount == 0) {
            generalAlert(this, "No Consumer Available", "No consumer is available for fresh installation. If you still have consumers for New Installation, kindly download and try again.", true);

        }

        // Order matters: the client, request and callback must exist before getLocation asks for
        // updates. The GPS prompt's outcome is reported through gpsStatus, and onActivityResult
        // also handles ApplicationVariables.GPS_REQUESTS.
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

        // Syncs server time now, so lastServerDateTimeFetched and the allocation date are set
        // before any OTP or rejection is sent.
        getServerDateTime();
        showView(cardView_selectApplicant);

    }

    /**
     * Shows the no-internet alert and stops when offline. Otherwise it starts GetServerTimeAsync,
     * whose completion also sends an OTP whenever the allocation already has a service id, so
     * every OTP request passes through here.
     */
    public void getServerDateTime() {
        if (!ApplicationFunctions.isOnline(this)) {
            ApplicationFunctions.noInternetAlert(this);
            return;
        }

        new GetServerTimeAsync(this).execute();
    }

    /**
     * Initialize Location Parameters
     */
    public void initializeLocationParameters() {
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        // High-accuracy updates at a 5-second interval, with the fastest interval equal to it, so
        // fixes are not delivered more often than every 5 seconds.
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
                // A batch can hold several fixes. Each non-null one overwrites both fields and
                // labels, so the last fix in the batch wins.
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
     * Get Location
     * Call this function when you are planning to capture the location.
     */
    public void getLocation() {
        // A null looper makes callbacks run on the calling thread's looper, here the main thread,
        // so the callback can set the TextViews directly. checkGPSStatus calls this again after
        // raising the GPS prompt.
        mFusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    @Override
    protected void onDestroy() {
        // Stops location updates and the resend countdown so neither keeps calling back into a
        // destroyed activity.
        mFusedLocationProviderClient.removeLocationUpdates(locationCallback);
        if(otpTimer != null){
            otpTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Declining the proceed confirmation brings back the reject option that the proceed
            // card had hidden.
            case R.id.a6_button_proceedMeterInstallation_no:
                hideView(linearLayout_proceedMeterInstallationConfirmation);
                showView(cardView_options_rejectMeterInstall);
                break;
            case R.id.a6_button_proceedMeterInstallation_yes:
                // Service id "22" marks an installation: GetServerTimeAsync passes it to
                // SendOtpAsync, and fillAllocation copies meter data only for it. Clearing the
                // reason stops a reason picked earlier from travelling with an installation.
                allocation.setServiceId("22");
                allocation.setRejectionReason(null);
                showView(cardView_options_rejectMeterInstall);
                hideViewList(new View[]{linearLayout_options});
                showSelectMeterButton();
                break;
            // Backing out of the reject confirmation restores the proceed option that the reject
            // card had hidden.
            case R.id.a6_button_rejectMeterInstallation_cancel:
                hideView(linearLayout_rejectMeterInstallationConfirmation);
                showView(cardView_options_meterInstall);
                break;
            // Leaves the rejection OTP panel, restores the proceed option and re-enables the
            // reject card that proceeding with rejection disabled.
            case R.id.a6_button_rejectMeterInstallation_cancelRejection:
                hideView(linearLayout_rejectMeterInstallation_submission);
                showView(cardView_options_meterInstall);
                cardView_options_rejectMeterInstall.setEnabled(true);
                break;
            // No break: resend clears the typed code and then runs the proceed steps below, which
            // request a fresh rejection OTP.
            case R.id.a6_button_rejectMeterInstallation_resendOtp:
                editText_rejectMeterInstallation_enterOtp.setText("");
            case R.id.a6_button_rejectMeterInstallation_proceed:
                // Service id "26" marks a rejection. The reject card is disabled while the
                // submission panel is open, and the time sync below sends the rejection OTP.
                // Offline, the method returns with the panel shown and no OTP sent.
                allocation.setServiceId("26");
                hideView(linearLayout_rejectMeterInstallationConfirmation);
                showView(linearLayout_rejectMeterInstallation_submission);
                cardView_options_rejectMeterInstall.setEnabled(false);

                if (!ApplicationFunctions.isOnline(this)) {
                    ApplicationFunctions.noInternetAlert(this);
                    return;
                }
                getServerDateTime();
                break;
            case R.id.a6_button_rejectMeterInstallation_submit:
                // A reason and a matching OTP are both required before the submission panel closes
                // and anything is sent.
                if (!checkRejectionSubmissionValidity()) return;
                hideView(linearLayout_rejectMeterInstallation_submission);
                // The date is normally already set by the last successful time sync. If it is
                // missing, the later of the last server time and the device clock is used. With
                // server 10:00 and device 10:05 the device time is taken; with server 10:05 and
                // device 10:00 the server time is taken. With no server time at all, the user is
                // warned and a new sync starts instead.
                if (allocation.getAllocationDate() == null) {
                    if (ApplicationVariables.lastServerDateTimeFetched == null) {
                        generalAlert(this, "Synchronization Error!", "We are unable to synchronize with our server as of now. Please try again.", false);
                        getServerDateTime();
                        return;
                    } else if (ApplicationVariables.lastServerDateTimeFetched.before(new Date())) {
                        allocation.setAllocationDate(new Date());
                    } else {
                        allocation.setAllocationDate(ApplicationVariables.lastServerDateTimeFetched);
                    }
                }

                // Uploads the rejection; the task saves it locally whatever the reply.
                new RejectNewInstallationAsync(this).execute();
                break;
            // No break: the send card clears the typed code and then shares the resend path.
            // Consumer and seals must pass sendOtpValidity. The OTP itself goes out from the
            // time-sync task, using the service id set by the proceed choice.
            case R.id.a6_cardView_sendOtp:
                editText_otp.setText("");
            case R.id.a6_button_resendOtp:

                if (sendOtpValidity()) {
                    if (ApplicationFunctions.checkInternetConnection(this)) {
                        getServerDateTime();
                    } else {
                        ApplicationFunctions.noInternetAlert(this);
                    }
                }
                break;
            // Refuses to open the picker when no unallocated applicant is left in the local table.
            // Otherwise it opens the list in consumer mode with IS_ALLOCATED "false", and the pick
            // returns through SELECT_CONSUMER.
            case R.id.a6_cardView_selectApplicant:
            case R.id.a6_cardView_changeApplicant:
                List<String> selectionConditions = new ArrayList<>();
                List<String> selectionArgs = new ArrayList<>();

                selectionConditions.add("ALLOCATED_STATUS");
                selectionArgs.add(Boolean.FALSE.toString());

                if (processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_NEW_CONSUMER", selectionConditions.toArray(new String[selectionConditions.size()]), selectionArgs.toArray(new String[selectionArgs.size()])) <= 0) {
                    generalAlert(this, "No Consumer Found", "No Consumer found for New Meter Installation. ", false);
                    return;
                }

                Intent consumerSelectIntent = new Intent(this, ListActivityAgency.class);
                consumerSelectIntent.putExtra("LIST_TYPE", "CONSUMER_LIST");
                consumerSelectIntent.putExtra("IS_ALLOCATED", Boolean.FALSE.toString());
                startActivityForResult(consumerSelectIntent, SELECT_CONSUMER);
                break;
            case R.id.a6_cardView_changeMeter:
            case R.id.a6_cardView_selectMeter:
                // The applicant's phase, section and subdivision go to the list as extras,
                // alongside the filters built below.
                Intent meterSelectIntent = new Intent(this, ListActivityAgency.class);
                meterSelectIntent.putExtra("PHASE", selectedConsumer.getPhase());
                meterSelectIntent.putExtra("SECTION_ID", selectedConsumer.getSectionId());
                meterSelectIntent.putExtra("SUB_DIV_ID", selectedConsumer.getSubDivId());
                meterSelectIntent.putExtra("IS_ALLOCATED", Boolean.FALSE.toString());

                List<String> meterSelectionConditions = new ArrayList<>();
                List<String> meterSelectionArgs = new ArrayList<>();

                // Phase and subdivision filters are added only when the applicant has them. The
                // section filter is added only for single-phase ("1") applicants. Unallocated
                // status is always added. For a three-phase applicant with a subdivision, the
                // conditions are PHASE, SUBDIV and ALLOCATED_STATUS.
                if (selectedConsumer.getPhase() != null && selectedConsumer.getPhase().length() > 0) {
                    meterSelectionConditions.add("PHASE");
                    meterSelectionArgs.add(selectedConsumer.getPhase());
                }

                if (selectedConsumer.getSubDivId() != null && selectedConsumer.getSubDivId().length() > 0) {
                    meterSelectionConditions.add("SUBDIV");
                    meterSelectionArgs.add(selectedConsumer.getSubDivId());
                }

                if (selectedConsumer.getPhase() != null && (selectedConsumer.getPhase().equalsIgnoreCase("1") && (selectedConsumer.getSectionId() != null && selectedConsumer.getSectionId().length() > 0))) {
                    meterSelectionConditions.add("SECTION_ALLOTED");
                    meterSelectionArgs.add(selectedConsumer.getSectionId());
                }


                meterSelectionConditions.add("ALLOCATED_STATUS");
                meterSelectionArgs.add(Boolean.FALSE.toString());

                processDiscom.getMeterListFromLocalDatabase(meterSelectionConditions.toArray(new String[meterSelectionConditions.size()]), meterSelectionArgs.toArray(new String[meterSelectionArgs.size()]));

                // Counts downloaded meters under the same filters and stops with an alert when
                // none match, so the list is never opened empty.
                if (processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_METER", meterSelectionConditions.toArray(new String[meterSelectionConditions.size()]), meterSelectionArgs.toArray(new String[meterSelectionArgs.size()])) <= 0) {
                    generalAlert(this, "No Meter Found", "No Meter with Phase, SubDivision, Section Combination have been downloaded. ", false);
                    return;
                }

                meterSelectIntent.putExtra("LIST_TYPE", "METER_LIST");
                startActivityForResult(meterSelectIntent, SELECT_METER);

                break;
            // Shows the proceed confirmation and hides the reject option so only one path is open
            // at a time.
            case R.id.a6_cardView_proceedMeterInstallation:
                linearLayout_proceedMeterInstallationConfirmation.setVisibility(View.VISIBLE);
                hideView(cardView_options_rejectMeterInstall);
                break;
            // Shows the reject confirmation and hides both the proceed confirmation and the
            // proceed option.
            case R.id.a6_cardView_rejectMeterInstallation:
                showView(linearLayout_rejectMeterInstallationConfirmation);
                hideViewList(new View[]{linearLayout_proceedMeterInstallationConfirmation, cardView_options_meterInstall});
                break;
            case R.id.a6_cardView_submit:
                if (checkFinalSubmissionValidity()) {
                    // Disabled against double submission; SendNewInstallationAsync re-enables it
                    // when the upload finishes.
                    cardView_submit.setEnabled(false);
                    // Keeps the coordinates captured when the meter was picked and only fills them
                    // from the current fix if they are missing.
                    if (selectedMeter.getLatitude() == null || selectedMeter.getLongitude() == null) {
                        selectedMeter.setLatitude(latitude);
                        selectedMeter.setLongitude(longitude);
                    }
                    // The record is written to the local tables before any upload is tried, so the
                    // offline branch and a failed upload both leave the work saved for later
                    // upload.
                    fillAllocation();
                    saveAllocationNewMeterInstallation();

                    if (ApplicationFunctions.checkInternetConnection(this)) {
                        new SendNewInstallationAsync(this).execute();

                    } else {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                        alertBuilder.setCancelable(false);
                        View view = View.inflate(this, R.layout.general_dialog, null);
                        alertBuilder.setView(view);
                        TextView textView_title = (TextView) view.findViewById(R.id.gen_title);
                        TextView textView_msg1 = (TextView) view.findViewById(R.id.gen_msg1);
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
            case R.id.a6_cardView_takeMeterPhoto:
                // Requires valid seals and a current fix first, and a camera feature and a camera
                // app that can take the intent.
                if (!checkPhotoCaptureValidity()) return;
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    System.out.println("Resolve Activity:" + imageCaptureIntent.resolveActivity(getPackageManager()));
                    if (imageCaptureIntent.resolveActivity(getPackageManager()) != null) {
                        File photoFile = null;
                        // On API levels above 29 the photo file is created through the
                        // context-taking overload; older levels use the plain one. The file is
                        // named from the acknowledgement number and "NSC".
                        if (Build.VERSION.SDK_INT > 29) {
                            photoFile = ApplicationFunctions.createPhotoFile(selectedConsumer.getAckNo(), "NSC", this);
                        } else {
                            photoFile = ApplicationFunctions.createPhotoFile(selectedConsumer.getAckNo(), "NSC");
                        }


                        // The path goes to photoAddress and the URI goes in as EXTRA_OUTPUT, so
                        // the camera writes the full-size image to that file for TAKE_PHOTO to
                        // decode.
                        if (photoFile != null) {
                            String pathToFile = photoFile.getAbsolutePath();
                            Uri photoUri;
                            photoUri = ApplicationFunctions.getFileUri(this, photoFile);
                            photoAddress = pathToFile;
                            imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            startActivityForResult(imageCaptureIntent, TAKE_PHOTO);
                        } else {
                            Toast.makeText(this, "We have not found any Photo path for this pic!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
            // The three labels act as one choice. "no" stores "DISCOM", "yes" stores "AGENCY", and
            // not-selected stores null, which checkFinalSubmissionValidity refuses. The chosen
            // label gets the green check and the other two get the cross.
            case R.id.a6_textView_serviceWire_no:
                allocation.setServiceWireProvider("DISCOM");
                textView_serviceWire_no.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check_green), null, null, null);
                textView_serviceWire_yes.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_cross_black), null, null, null);
                textView_serviceWire_notSelected.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_cross_black), null, null, null);
                break;
            case R.id.a6_textView_serviceWire_notSelected:
                allocation.setServiceWireProvider(null);
                textView_serviceWire_no.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_cross_black), null, null, null);
                textView_serviceWire_yes.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_cross_black), null, null, null);
                textView_serviceWire_notSelected.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check_green), null, null, null);
                break;
            case R.id.a6_textView_serviceWire_yes:
                allocation.setServiceWireProvider("AGENCY");
                textView_serviceWire_no.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_cross_black), null, null, null);
                textView_serviceWire_yes.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check_green), null, null, null);
                textView_serviceWire_notSelected.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_cross_black), null, null, null);
                break;
        }
    }

    /**
     * Needs a reason from the spinner and a typed code equal to otp. Before any OTP arrives otp is
     * null, so the check fails with the mismatch alert.
     */
    public boolean checkRejectionSubmissionValidity() {
        if (allocation.getRejectionReason() == null || allocation.getRejectionReason().length() == 0) {
            ApplicationFunctions.generalAlert(this, "Select Reason to Reject", "Kindly Select Reason to Reject to proceed!");
            return false;
        }

        String rejectOtp = editText_rejectMeterInstallation_enterOtp.getText() == null ? "" : editText_rejectMeterInstallation_enterOtp.getText().toString().trim();
        if (otp == null || !otp.equals(rejectOtp)) {
            ApplicationFunctions.generalAlert(this, "Otp Mismatch!", "OTP entered does not match with OTP sent to applicant. Kindly enter a vaild OTP.");
            return false;
        }

        return true;
    }

    /**
     * Shared gate for sending an OTP, taking the photo and final submission. It needs an applicant
     * with a name and non-blank terminal and body seals. Box and holography seals are required
     * only when the picked meter's phase is "3". Each failure shows its own alert and returns
     * false at the first missing item.
     */
    public boolean sendOtpValidity() {
        if (selectedConsumer == null || (selectedConsumer.getConsumerName() == null || selectedConsumer.getConsumerName().length() == 0)) {
            ApplicationFunctions.generalAlert(this, "Consumer not selected", "Kindly select Consumer to proceed!");
            return false;
        }

        if (editText_terminalSeal.getText() == null || editText_terminalSeal.getText().toString().trim().length() == 0) {
            ApplicationFunctions.generalAlert(this, "Terminal Seal is blank", "Kindly fill Terminal Seal. Kindly!");
            return false;
        }

        if (editText_bodySeal.getText() == null || editText_bodySeal.getText().toString().trim().length() == 0) {
            ApplicationFunctions.generalAlert(this, "Body Seal is blank", "Kindly fill Body Seal. Kindly!");
            return false;
        }

        if (selectedMeter.getMeterPhase().equals("3")) {

            if (editText_boxSeal.getText() == null || editText_boxSeal.getText().toString().trim().length() == 0) {
                ApplicationFunctions.generalAlert(this, "Box Seal is blank", "Kindly fill Box Seal. Kindly!");
                return false;
            }


            if (editText_holographySeal.getText() == null || editText_holographySeal.getText().toString().trim().length() == 0) {
                ApplicationFunctions.generalAlert(this, "Holography Seal is blank", "Kindly fill Holography Seal. Kindly!");
                return false;
            }

        }

        return true;
    }


    /**
     * checkGPSStatus clears latitude and longitude when either provider is off, so the null test
     * right after it reflects the current provider state.
     */
    public boolean checkPhotoCaptureValidity() {
        if (!sendOtpValidity()) return false;
        checkGPSStatus();

        if (latitude == null || longitude == null) {
            ApplicationFunctions.generalAlert(this, "Location not Captured! - स्थान निर्देशांक नहीं मिला", "We are not able to get your geographical location. Kindly turn GPS on and wait for location to be fetched and reflected on top." + "हम आपकी भौगोलिक स्थिति प्राप्त करने में सक्षम नहीं हैं। कृपया GPS चालू करें और लोकेशन के लिए प्रतीक्षा करें और शीर्ष पर प्रतिबिंबित करें।");
            return false;
        }

        return true;
    }


    /**
     * OTP entry is enforced only when the user id does not start with "2" and the connection type
     * is not Agriculture (case-insensitive). A service-wire choice and a location fix are always
     * required.
     */
    public boolean checkFinalSubmissionValidity() {
        if (!sendOtpValidity()) return false;


        if (!user.getUserId().startsWith("2") && !selectedConsumer.getConnectionType().equalsIgnoreCase("Agriculture")) {
            if (editText_otp.getText() == null || editText_otp.getText().toString().trim().length() == 0) {
                ApplicationFunctions.generalAlert(this, "Otp is blank", "Kindly enter OTP sent to Applicant to proceed!");
                return false;
            }

            if (!otp.equals(editText_otp.getText().toString().trim())) {
                ApplicationFunctions.generalAlert(this, "Otp Mismatch!", "OTP entered does not match with OTP sent to applicant. Kindly enter a vaild OTP.");
                return false;
            }
        }

        if (allocation.getServiceWireProvider() == null || allocation.getServiceWireProvider().length() == 0) {
            ApplicationFunctions.generalAlert(this, "No Service Wire provider!", "Kindly select if Service Wire provided by Agency or not.");
            return false;
        }

        if (latitude == null || longitude == null) {
            generalAlert(this, "Location not Captured! - स्थान निर्देशांक नहीं मिला", "We are not able to get your geographical location. Kindly turn GPS on and wait for location to be fetched and reflected on top." + "हम आपकी भौगोलिक स्थिति प्राप्त करने में सक्षम नहीं हैं। कृपया GPS चालू करें और लोकेशन के लिए प्रतीक्षा करें और शीर्ष पर प्रतिबिंबित करें।", false);
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A successful pick hides the picker card. The screen is rebuilt only when the pick
            // differs from the current applicant, so choosing the same acknowledgement number
            // again changes nothing.
            case SELECT_CONSUMER:
                if (resultCode == RESULT_OK) {
                    String conId = data.getStringExtra(SELECTED_CONID);
                    if (conId != null && conId.length() > 0) {
                        cardView_selectApplicant.setVisibility(View.GONE);
                    }

                    // newConsumerSelection resets every later step before the new applicant is
                    // loaded by ACK_NO. An applicant marked "UM" is handed to the unmetered screen
                    // with the same id, and this screen is finished.
                    if (selectedConsumer == null || selectedConsumer.getAckNo() == null || selectedConsumer.getAckNo().length() == 0 || (selectedConsumer.getAckNo().length() > 0 && !selectedConsumer.getAckNo().equals(conId))) {
                        checkGPSStatus();
                        newConsumerSelection();
                        selectedConsumer = processDiscom.getConsumerDetailDownloaded("TABLE_DOWNLOADED_NEW_CONSUMER", new String[]{"ACK_NO"}, new String[]{conId});
                        if (selectedConsumer.getMsUms() != null && selectedConsumer.getMsUms().equals("UM")) {
                            Intent unMeteredConsumerSelectIntent = new Intent(this, NewMeterInstallationAgencyUnmetered.class);
                            unMeteredConsumerSelectIntent.putExtra(SELECTED_CONID, conId);
                            startActivity(unMeteredConsumerSelectIntent);
                            finish();
                        }
                        // Shows the applicant's details, attaches the applicant to the allocation
                        // and shows the mobile number the OTP will go to.
                        fillSelectedConsumer();
                        allocation.setConsumer(selectedConsumer);
                        textView_consumerMobileNoForOtp.setText(selectedConsumer.getMobileNo());
                    }
                } else {
                    // Cancelling with no applicant yet brings back the picker and hides every
                    // later step. With an applicant already chosen, the screen stays as it was.
                    generalAlert(this, "No Consumer Selected!", "You have not selected any Consumer.", false);
                    if (selectedConsumer == null || selectedConsumer.getAckNo() == null) {
                        cardView_selectApplicant.setVisibility(View.VISIBLE);
                        hideViewList(new View[]{linearLayout_options, cardView_otp, cardView_enterOtp, cardView_takePhoto, linearLayout_containerPhoto});
                    }

                }
                break;
            case SELECT_METER:
                if (resultCode == RESULT_OK) {
                    String meterNo = data.getStringExtra(SELECTED_METERNO);
                    String meterMake = data.getStringExtra(SELECTED_METER_MAKE);

                    // Nothing happens when the same meter number and make are picked again.
                    if (selectedMeter == null || selectedMeter.getMeterNo() == null || selectedMeter.getMeterNo().length() == 0 || (!meterNo.equals(selectedMeter.getMeterNo()) || !meterMake.equals(selectedMeter.getMake()))) {

                        // First pick: the meter is accepted only when its phase equals the
                        // applicant's. Agriculture connections and users whose id starts with "2"
                        // go straight to service wire and photo. Other users get the send-OTP
                        // card, and the service wire is reset and hidden until the OTP arrives. A
                        // mismatch sets selectedMeter to null, so the next pick again counts as a
                        // first pick.
                        if (selectedMeter == null || selectedMeter.getMeterNo() == null || selectedMeter.getMeterNo().length() == 0) {
                            selectedMeter = processDiscom.getMeterDetailCompleteFromDatabase(meterNo, meterMake);

                            if (selectedMeter.getMeterPhase().equals(selectedConsumer.getPhase())) {
                                checkGPSStatus();

                                if (selectedConsumer.getConnectionType().equals("Agriculture")) {
                                    showServiceWireSelection();
                                    resetPhoto();
                                    showMeterPhotoButton();
                                } else if (user != null && user.getUserId().trim().length() > 0) {
                                    if (user.getUserId().startsWith("2")) {
                                        showServiceWireSelection();
                                        resetPhoto();
                                        showMeterPhotoButton();
                                    } else {
                                        enableOtp();
                                        hideServiceWireSelection();
                                    }
                                }

                                // Seals are cleared, and coordinates are taken from the current
                                // fix; the submit card refills them only if they are missing.
                                fillSelectedMeter();
                                selectedMeter.setLatitude(latitude);
                                selectedMeter.setLongitude(longitude);
                                allocation.setNewMeter(selectedMeter);

                                hideSelectMeterButton();
                            } else {
                                String meterPhase = selectedMeter.getMeterPhase();
                                selectedMeter = null;
                                generalAlert(this, "Consumer and Meter Phase mismatch!", "Consumer is " + selectedConsumer.getPhase() + " Phase. You have selected meter of " + meterPhase + "Phase. You must match the Phase for both.", false);
                            }
                        } else if (selectedMeter != null && selectedMeter.getMeterNo() != null && (!meterNo.equals(selectedMeter.getMeterNo()) || !meterMake.equals(selectedMeter.getMake()))) {
                            selectedMeter = processDiscom.getMeterDetailCompleteFromDatabase(meterNo, meterMake);
                            resetPhoto();
                            hideSubmitButton();
                            if (selectedMeter.getMeterPhase().equals(selectedConsumer.getPhase())) {
                                checkGPSStatus();
                                fillSelectedMeter();
                                selectedMeter.setLatitude(latitude);
                                selectedMeter.setLongitude(longitude);
                                allocation.setNewMeter(selectedMeter);

                            } else {

                                String meterPhase = selectedMeter.getMeterPhase();
                                selectedMeter = null;
                                generalAlert(this, "Consumer and Meter Phase mismatch!", "Consumer is " + selectedConsumer.getPhase() + " Phase. You have selected meter of " + meterPhase + "Phase. You must match the Phase for both.", false);
                                return;
                            }
                        }
                    }

                } else {
                    ApplicationFunctions.generalAlert(this, "No Meter Selected!", "You have not selected any Meter.");
                }
                break;

            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    linearLayout_containerPhoto.setVisibility(View.VISIBLE);
                    // Despite their names, dpHeight and dpWidth hold the screen size in pixels.
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    float dpHeight = displayMetrics.heightPixels;
                    float dpWidth = displayMetrics.widthPixels;
                    float density = displayMetrics.density;


                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    // The first decode reads only the image size, without loading pixels.
                    BitmapFactory.Options ourOptions = new BitmapFactory.Options();
                    ourOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(photoAddress, ourOptions);

                    int originalImageWidth = ourOptions.outWidth;
                    int originalImageHeight = ourOptions.outHeight;

                    // Scales the preview to the screen width while keeping the aspect. A 4000x3000
                    // photo on a 1080-pixel-wide screen gives a ratio of 0.27 and a 1080x810
                    // container.
                    double ratio = (dpWidth / originalImageWidth);
                    int targetHeightDp = (int) (originalImageHeight * ratio);
                    int targetWidthDp = (int) (originalImageWidth * ratio);

                    // The second decode subsamples by the factor the shared helper picks for a
                    // 1024x768 target. A null bitmap means the file could not be decoded, and no
                    // photo is stored.
                    ourOptions.inSampleSize = ApplicationFunctions.calculateInSampleSize(ourOptions, 1024, 768);
                    Log.v("UpdateContact", "*******************inSampleSize****" + ourOptions.inSampleSize);

                    ourOptions.inJustDecodeBounds = false;
                    Bitmap bm = BitmapFactory.decodeFile(photoAddress, ourOptions);
                    if (bm == null) {
                        ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                        break;
                    }

                    // The JPEG at quality 30 is what gets stored; the preview shows the subsampled
                    // bitmap itself.
                    ByteArrayOutputStream outstr = new ByteArrayOutputStream();
                    bm.compress(Bitmap.CompressFormat.JPEG, 30, outstr);

                    /******************** Decide the height and width of image here *********************/

                    linearLayout_containerPhoto.setLayoutParams(new LinearLayout.LayoutParams(targetWidthDp, targetHeightDp));
                    linearLayout_containerPhoto.setBackground(new BitmapDrawable(bm));
                    // Base64 flag 0 is DEFAULT, which wraps lines. The string goes on
                    // selectedMeter, then into the allocation and the local meter row. The submit
                    // card appears only once a photo is stored.
                    byte[] b = outstr.toByteArray();
                    selectedMeter.setPhoto(Base64.encodeToString(b, 0));
                    cardView_submit.setVisibility(View.VISIBLE);
                    Log.v("UpdateContact", "*******************Size of final image2****" + selectedMeter.getPhoto().length());
                    // Re-checks providers so a location lost during the camera session is noticed
                    // before submission.
                    checkGPSStatus();
                } else {
                    generalAlert(this, "Error!", "Some Error has occured. Please try again.", false);
                }
                break;

            case ApplicationVariables.GPS_REQUESTS: // For gps
                // Records that the user accepted the GPS prompt.
                if (resultCode == Activity.RESULT_OK) {
                    // turn on GPS
                    isGPS = true;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Marks the saved allocation row for this acknowledgement number as uploaded, stamping the
     * device time as dd-MM-yyyy HH:mm:ss.
     */
    public void updateNewMeterInstallationConfirmation() {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        ContentValues newInstallationUpdate = new ContentValues();
        newInstallationUpdate.put("UPLOADED_STATUS", Boolean.TRUE.toString());
        newInstallationUpdate.put("UPLOAD_DATE", simpleDateFormat.format(new Date()));

        processAgency.updateNewInstallationAllocation(
                newInstallationUpdate,
                new String[]{"CONSUMERID"},
                new String[]{allocation.getConsumer().getAckNo()});
    }

    /**
     * A rejection saves the allocation and marks the applicant allocated, but touches no meter
     * row.
     */
    public void saveAllocationRejection() {
        saveAllocation();
        saveConsumer();
    }

    /**
     * An installation saves the allocation, marks the applicant allocated and updates the meter
     * row.
     */
    public void saveAllocationNewMeterInstallation() {
        saveAllocation();
        saveConsumer();
        saveMeter();
    }


    public void saveAllocation() {
        processAgency.saveAgencyAllocation(allocation);
    }

    /**
     * Setting ALLOCATED_STATUS to "true" removes the applicant from the unallocated count and list
     * used by onCreate and the picker. The insert records the acknowledgement number in
     * TABLE_CONSUMERS_ALLOCATED.
     */
    public void saveConsumer() {
        ContentValues newInstallationContentValues = new ContentValues();
        newInstallationContentValues.put("ALLOCATED_STATUS", Boolean.TRUE.toString());
        processAgency.updateConsumerDetail(newInstallationContentValues, new String[]{"ACK_NO"}, new String[]{selectedConsumer.getAckNo()});

        ContentValues allocatedConsumerInsert = new ContentValues();
        allocatedConsumerInsert.put("CONSUMERID", selectedConsumer.getAckNo());
        processDiscom.insertIntoTable("TABLE_CONSUMERS_ALLOCATED", allocatedConsumerInsert);
    }

    /**
     * Updates the downloaded meter row matched by number, make and phase, and marks it allocated
     * so it drops out of the meter filter. Blank seals and a missing photo are skipped rather than
     * written as empty. The meter is then recorded in TABLE_METERS_ALLOCATED by number and make.
     */
    public void saveMeter() {
        ContentValues meterContentValues = new ContentValues();
        meterContentValues.put("LATITUDE", selectedMeter.getLatitude());
        meterContentValues.put("LONGITUDE", selectedMeter.getLongitude());

        if (editText_holographySeal != null && editText_holographySeal.getText() != null && editText_holographySeal.getText().toString() != null && editText_holographySeal.getText().toString().trim().length() > 0) {
            selectedMeter.setHologramSeal(editText_holographySeal.getText().toString().trim());
            meterContentValues.put("NEWMETERHOLOGRAMSEALNUMBER", selectedMeter.getHologramSeal());
        }

        if (editText_bodySeal != null && editText_bodySeal.getText() != null && editText_bodySeal.getText().toString() != null && editText_bodySeal.getText().toString().trim().length() > 0) {
            selectedMeter.setBodySealNo(editText_bodySeal.getText().toString().trim());
            meterContentValues.put("NEWMETERBODYSEALNUMBER", selectedMeter.getBodySealNo());
        }

        if (editText_boxSeal != null && editText_boxSeal.getText() != null && editText_boxSeal.getText().toString() != null && editText_boxSeal.getText().toString().trim().length() > 0) {
            selectedMeter.setBoxSeal(editText_boxSeal.getText().toString().trim());
            meterContentValues.put("NEWMETERBOXSEALNUMBER", selectedMeter.getBoxSeal());
        }
        if (editText_terminalSeal != null && editText_terminalSeal.getText() != null && editText_terminalSeal.getText().toString() != null && editText_terminalSeal.getText().toString().trim().length() > 0) {
            selectedMeter.setTerminalSealNo(editText_terminalSeal.getText().toString().trim());
            meterContentValues.put("NEWMETERTERMINALSEALNUMBER", selectedMeter.getTerminalSealNo());
        }

        if (selectedMeter.getPhoto() != null && selectedMeter.getPhoto().length() > 0) {
            meterContentValues.put("PHOTO", selectedMeter.getPhoto());
        }

        meterContentValues.put("ALLOCATED_STATUS", Boolean.TRUE.toString());
        processAgency.updateMeterDetail(meterContentValues, new String[]{"METERNO", "MAKE", "PHASE"}, new String[]{selectedMeter.getMeterNo(), selectedMeter.getMake(), selectedMeter.getMeterPhase()});

        ContentValues allocatedMeterInsert = new ContentValues();
        allocatedMeterInsert.put("METERID", selectedMeter.getMeterNo());
        allocatedMeterInsert.put("MAKE", selectedMeter.getMake());
        processDiscom.insertIntoTable("TABLE_METERS_ALLOCATED", allocatedMeterInsert);
    }

    /**
     * Cancellable message dialog kept in alertDialogAllMessages, which its OK button dismisses.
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
     * Copies the loaded applicant's details into the applicant card and shows it.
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
     * Also clears all four seal fields so seals typed for a previous meter do not carry over to a
     * new one.
     */
    public void fillSelectedMeter() {
        cardView_selectedMeter.setVisibility(View.VISIBLE);
        textView_meterSerialNo.setText(selectedMeter.getMeterNo());
        textView_meterPhase.setText(selectedMeter.getMeterPhase());
        textView_meterMake.setText(selectedMeter.getMake());
        editText_terminalSeal.setText("");
        editText_bodySeal.setText("");
        editText_boxSeal.setText("");
        editText_holographySeal.setText("");
    }

    /**
     * Refreshes the shared LoggedUser from local data and copies the applicant's details into the
     * allocation. Meter number, make, seals, coordinates and photo are copied only for service
     * "22". The allocation date is reset to the device clock here, replacing the synced server
     * time set earlier.
     */
    public void fillAllocation() {
        ApplicationVariables.LoggedUser = processDiscom.getUserDetails();

        allocation.setUserId(ApplicationVariables.LoggedUser.getUserId());

        allocation.setUploadedStatus(Boolean.FALSE.toString());

        allocation.setRequestNo(selectedConsumer.getRequestNo());
        allocation.setAckNo(selectedConsumer.getAckNo());
        allocation.setConsumerNo(selectedConsumer.getAckNo());

        if (allocation.getServiceId().equals("22")) {
            allocation.setNewMeterNo(selectedMeter.getMeterNo());
            allocation.setNewMeterMake(selectedMeter.getMake());

            allocation.setHologramSeal(editText_holographySeal.getText().toString().trim());
            allocation.setBodySealNo(editText_bodySeal.getText().toString().trim());
            allocation.setBoxSeal(editText_boxSeal.getText().toString().trim());
            allocation.setTerminalSealNo(editText_terminalSeal.getText().toString().trim());
            allocation.setNewMeterLatitude(selectedMeter.getLatitude());
            allocation.setNewMeterLongitude(selectedMeter.getLongitude());
            allocation.setNewMeterPhoto(selectedMeter.getPhoto());
        }

        allocation.setAllocationDate(new Date());
        allocation.setUserId(ApplicationVariables.LoggedUser.getUserId());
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
     * For PROCEED_NEW_METER_INSTALL, OK hides the options and shows the send-OTP card. For
     * Agriculture connections, where enableOtp returns false, it shows the meter picker instead.
     * The other two options only close the dialog.
     */
    public void optionsSelectionAlert(Context context, String title, String message1, final String option) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(false);
        View view = View.inflate(context, R.layout.general_dialog, null);
        alertBuilder.setView(view);
        TextView textView_title = (TextView) view.findViewById(R.id.gen_title);
        TextView textView_msg1 = (TextView) view.findViewById(R.id.gen_msg1);
        textView_title.setText(title);
        textView_msg1.setText(message1);


        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                generalAlert.dismiss();
                if (option.equals("PROCEED_NEW_METER_INSTALL")) {
                    hideSelectionOptions();
                    if (!enableOtp()) {
                        enableMeterSelection();
                    }
                } else if (option.equals("REJECT_NEW_METER_INSTALL")) {

                } else if (option.equals("CHANGE_LOAD_PHASE_NEW_METER_INSTALL")) {

                }

            }
        });

        generalAlert = alertBuilder.create();
        generalAlert.show();
    }


    /**
     * Non-cancellable dialog. With finish true, OK closes the screen; otherwise it re-checks the
     * location providers.
     */
    public void generalAlert(Context context, String title, String message1, final boolean finish) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(false);
        View view = View.inflate(context, R.layout.general_dialog, null);
        alertBuilder.setView(view);
        TextView textView_title = (TextView) view.findViewById(R.id.gen_title);
        TextView textView_msg1 = (TextView) view.findViewById(R.id.gen_msg1);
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
     * Exit finishes the activity and Cancel only closes the prompt; both buttons dismiss the
     * dialog through alertDialogAllMessages.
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
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialogAllMessages.dismiss();
            }
        });

        alertDialogAllMessages = alertDialog.create();
        alertDialogAllMessages.show();

    }

    /**
     * Both the GPS and network providers must be enabled. If either is off, or its query throws
     * and leaves the flag false, the current fix is dropped, the labels show NA, the GPS prompt is
     * raised and updates are requested again. Location checks fail until a new fix arrives.
     */
    private void checkGPSStatus() {
        LocationManager lm = null;
        boolean gps_enabled = false;
        boolean network_enabled = false;
        if (lm == null)
            lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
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
        }
    }

    /**
     * Builds its own ProcessAgency from the passed activity and blocks input with a
     * non-cancellable progress dialog while it runs.
     */
    public class GetServerTimeAsync extends AsyncTask<Void, Void, Void> {

        ProcessAgency processAgency = null;
        String sendResult = null;
        ProgressDialog progressDialog;
        Activity activityContext;


        public GetServerTimeAsync(Activity activity) {
            this.activityContext = activity;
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
        protected Void doInBackground(Void... voids) {
            // Up to 10 attempts, pausing 2 seconds after each empty reply. A server that never
            // answers holds the dialog for about 20 seconds plus the request times.
            for (int pauseCount = 0; pauseCount < 10; pauseCount++) {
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
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The reply is parsed as dd/MM/yyyy HH:mm:ss into the shared lastServerDateTimeFetched
            // and the allocation date. An OTP goes out only when a service id has already been
            // chosen, using the applicant's mobile and acknowledgement numbers.
            if (sendResult != null && sendResult.length() > 0) {
                ApplicationVariables.lastServerDateTimeFetched = ApplicationFunctions.convertStringToDate("dd/MM/yyyy HH:mm:ss", sendResult);
                allocation.setAllocationDate(ApplicationVariables.lastServerDateTimeFetched);
                if (allocation.getServiceId() != null && allocation.getServiceId().length() > 0) {
                    new SendOtpAsync(NewMeterInstallationAgency.this, selectedConsumer.getMobileNo(), selectedConsumer.getAckNo(), allocation.getServiceId()).execute();
                }

            } else {
                ApplicationFunctions.generalAlert(NewMeterInstallationAgency.this, "Synchronization Error!", "Unable to synchronize with the server. Please try again.");
            }
        }

    }

    /**
     * Returns every step after applicant selection to its start: options visible, OTPs cleared and
     * hidden, meter forgotten and seals blank, service wire reset, and photo and submit hidden.
     */
    public void newConsumerSelection() {
        showSelectionOptions();
        hideViewList(new View[]{linearLayout_proceedMeterInstallationConfirmation, linearLayout_rejectMeterInstallationConfirmation});
        resetOtp();
        hideOtpButton();
        cancelMeterSelected();
        removeMeterSeals();
        hideSelectMeterButton();
        hideSelectedMeter();
        hideServiceWireSelection();
        hideMeterPhotoButton();
        resetPhoto();
        hideSubmitButton();
    }

    /**
     * Shows both options, closes every confirmation and submission panel and re-enables the reject
     * card.
     */
    public void showSelectionOptions() {
        showViewList(new View[]{linearLayout_options, cardView_options_meterInstall, cardView_options_rejectMeterInstall});
        hideViewList(new View[]{linearLayout_proceedMeterInstallationConfirmation, linearLayout_rejectMeterInstallationConfirmation, linearLayout_rejectMeterInstallation_submission});
        cardView_options_rejectMeterInstall.setEnabled(true);
    }

    public void hideSelectionOptions() {
        hideView(linearLayout_options);
    }

    /**
     * Clears both codes stored on the allocation and hides the code entry card.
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
     * Shows the send-OTP card unless the applicant is Agriculture, and returns whether it did.
     */
    public boolean enableOtp() {
        if (otpShowConditions()) {
            showView(cardView_sendOtp);
        }
        return otpShowConditions();
    }

    public void enableMeterSelection() {
        showSelectMeterButton();
    }

    /**
     * Replaces the meter with a new Meter; onActivityResult treats a meter without a meter number
     * as nothing picked.
     */
    public void cancelMeterSelected() {
        selectedMeter = new Meter();
    }

    public void removeMeterSeals() {
        editText_bodySeal.setText("");
        editText_boxSeal.setText("");
        editText_holographySeal.setText("");
        editText_terminalSeal.setText("");
    }

    public void hideSelectMeterButton() {
        hideView(cardView_selectMeter);
    }

    public void showSelectMeterButton() {
        showView(cardView_selectMeter);
    }


    public void hideSelectedMeter() {
        hideView(cardView_selectedMeter);
    }

    public void hideServiceWireSelection() {
        resetServiceWireSelection();
        hideView(linearLayout_serviceWire);
    }

    /**
     * Same effect as tapping the not-selected label: no provider stored and the green check on
     * not-selected.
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
     * Only hides the preview; any Base64 photo already on the current meter stays in place.
     */
    public void resetPhoto() {


        hideView(linearLayout_containerPhoto);
    }

    public void hideSubmitButton() {
        hideView(cardView_submit);
    }


    /**
     * True for every connection type except Agriculture, compared case-insensitively.
     */
    public boolean otpShowConditions() {
        if (!selectedConsumer.getConnectionType().equalsIgnoreCase("Agriculture")) {
            return true;
        }
        return false;
    }

    /**
     * GONE rather than INVISIBLE, so hidden cards take no layout space.
     */
    public void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public void showViewList(View[] viewList) {
        for (View v : viewList) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public void hideViewList(View[] viewList) {
        for (View v : viewList) {
            v.setVisibility(View.GONE);
        }
    }


    /**
     * Sends the OTP for one service id and, on success, opens the matching next step and starts
     * the resend countdown on the matching button.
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

        public SendOtpAsync(Activity activity, String mobNo, String conId, String service) {
            this.activityContext = activity;
            processAgency = new ProcessAgency(this.activityContext);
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
        protected Void doInBackground(Void... voids) {
            sendResult = processAgency.sendOtp(conId, mobNo, service);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
            // A reply beginning "SUCCESS" carries the code after its first eight characters, the
            // word plus one separator, so "SUCCESS:482913" yields "482913". A null reply is turned
            // into "FAIL".
            if (sendResult != null && sendResult.length() > 0 && sendResult.startsWith("SUCCESS")) {
                sendResult = sendResult.substring(8).trim();
            } else if (sendResult == null || (sendResult != null && sendResult.equals("FAIL"))) {
                sendResult = "FAIL";
            }

            if (sendResult != null) {
                if (!sendResult.equals("FAIL")) {
                    // Service "22" stores the code as the installation OTP, swaps the send card
                    // for the entry card and opens the service wire and photo steps. Service "26"
                    // stores it as the rejection OTP and shows the rejection submission panel.
                    if (service.equals("22")) {
                        allocation.setOtp_newMeterInstallation(sendResult);
                        buttonView = button_resendOtp;
                        cardView_enterOtp.setVisibility(View.VISIBLE);
                        cardView_otp.setVisibility(View.GONE);
                        showServiceWireSelection();
                        resetPhoto();
                        showMeterPhotoButton();

                    } else if (service.equals("26")) {
                        allocation.setOtp_reject_newMeterInstallation(sendResult);
                        buttonView = button_rejectMeterInstallation_resendOtp;
                        linearLayout_rejectMeterInstallationConfirmation.setVisibility(View.GONE);
                        linearLayout_rejectMeterInstallation_submission.setVisibility(View.VISIBLE);
                    }


                    // The resend button stays disabled and grey during a 120-second countdown.
                    // Each tick shows the remaining seconds, such as "Resend OTP (45)". When it
                    // ends the button is re-enabled in its normal colour. Only the latest timer is
                    // kept in otpTimer.
                    buttonView.setEnabled(false);
                    buttonView.setTextColor(getResources().getColor(R.color.white));
                    buttonView.setBackgroundColor(getResources().getColor(R.color.silver4));
                    // otp is the value both validity checks compare the typed code against.
                    otp = sendResult;


                    alertDialogShow("OTP Sent Successfully to Applicant Mobile No " + mobNo);

                    otpTimer = new CountDownTimer(120000, 1000) {

                        public void onTick(long millisUntilFinished) {
                            buttonView.setText("Resend OTP" + " (" + (millisUntilFinished / 1000) + ")");
                        }

                        public void onFinish() {
                            buttonView.setEnabled(true);
                            buttonView.setVisibility(Button.GONE);
                            buttonView.setVisibility(Button.VISIBLE);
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
     * Uploads a rejection and then saves it locally whatever the outcome.
     */
    public class RejectNewInstallationAsync extends AsyncTask<Void, Void, Void> {

        ProcessAgency processAgency = null;
        String sendResult = null;
        ProgressDialog progressDialog;
        String oldValue = null;
        String newValue = null;
        Activity activityContext;


        public RejectNewInstallationAsync(Activity activity) {
            this.activityContext = activity;
            processAgency = new ProcessAgency(this.activityContext);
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

            // Sends the acknowledgement number, the reason and the allocation date formatted
            // dd-MM-yyyy HH:mm:ss; the submit case ensures the date is set first.
            sendResult = processAgency.rejectNewMeterInstallationRequest(allocation.getConsumer().getAckNo(), allocation.getRejectionReason(), new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(allocation.getAllocationDate()));
            return null;


        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Only the exact reply "SUCCESS" counts as uploaded. On failure the flag stays
            // "false", so the saved rejection remains pending for later upload.
            if (sendResult != null && sendResult.equals("SUCCESS")) {
                ApplicationFunctions.generalAlert(activityContext, "SUCCESS!", "Your request for rejection of New Meter Installation at Applicant premises has been sent for approval. Discom officials will now take further action. " + "आवेदक परिसर में नए मीटर स्थापना की अस्वीकृति के लिए आपका अनुरोध अनुमोदन के लिए भेजा गया है। डिस्कॉम के अधिकारी अब आगे की कार्रवाई करेंगे।");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                allocation.setUploadedStatus(Boolean.TRUE.toString());
                allocation.setDateUploaded(simpleDateFormat.format(new Date()));
            } else {
                ApplicationFunctions.generalAlert(activityContext, "FAILED!", "An error occurred while uploading your request for rejection of New Meter Installation at Applicant premises. We have saved your request, will upload automatically or you can explicitly upload the requests from main page. " + "आवेदक परिसर में नए मीटर स्थापना की अस्वीकृति के लिए आपके अनुरोध को अपलोड करते समय एक त्रुटि हुई। हमने आपका अनुरोध सहेज लिया है, स्वचालित रूप से अपलोड करेगा या आप मुख्य पृष्ठ से अनुरोधों को स्पष्ट रूप से अपलोड कर सकते हैं।");
                allocation.setUploadedStatus(Boolean.FALSE.toString());
            }

            // Saving marks the applicant allocated, so it leaves the picker. The screen then
            // resets to applicant selection with no applicant and a new empty allocation.
            saveAllocationRejection();
            selectedConsumer = null;
            allocation = new Allocation_Agency();

            hideViewList(new View[]{linearLayout_options, cardView_selectedApplicant});
            showViewList(new View[]{cardView_selectApplicant, cardView_options_meterInstall});


        }
    }

    /**
     * Uploads the installation record already saved locally by the submit card and finishes the
     * screen once the user acknowledges the result.
     */
    public class SendNewInstallationAsync extends AsyncTask<Void, Void, Void> {
        ProcessDiscom processDiscom = null;
        ProcessAgency processAgency = null;
        String sendResult = null;
        ProgressDialog progressDialog;
        String oldValue = null;
        String newValue = null;
        Activity activityContext;


        public SendNewInstallationAsync(Activity activity) {
            this.activityContext = activity;
            processDiscom = new ProcessDiscom(this.activityContext);
            processAgency = new ProcessAgency(this.activityContext);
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
            sendResult = processAgency.sendNewMeterAllocation(allocation);
            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Restores the submit card that was disabled when submission started.
            cardView_submit.setEnabled(true);
            if (sendResult != null) {
                // On "SUCCESS" the saved row is flagged uploaded and the meter is removed from the
                // downloaded and allocated meter tables. The downloaded row is matched on the
                // applicant's phase, which equals the meter phase because selection refused
                // mismatches.
                if (sendResult.equals("SUCCESS")) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    allocation.setUploadedStatus(Boolean.TRUE.toString());
                    allocation.setDateUploaded(simpleDateFormat.format(new Date()));
                    updateNewMeterInstallationConfirmation();
                    processAgency.deleteFromTableWithCondition("TABLE_DOWNLOADED_METER", new String[]{"METERNO", "MAKE", "PHASE"}, new String[]{allocation.getNewMeterNo(), allocation.getNewMeterMake(), allocation.getPhaseFromConsumer()});
                    processAgency.deleteFromTableWithCondition("TABLE_METERS_ALLOCATED", new String[]{"METERID", "MAKE"}, new String[]{allocation.getNewMeterNo(), allocation.getNewMeterMake()});

                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(NewMeterInstallationAgency.this);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle("Success!");
                    alertBuilder.setMessage("Data has been uploaded successfully for Acknowledgement No. " + allocation.getConsumer().getAckNo());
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
                    // Any other reply, or none, leaves the locally saved record flagged not
                    // uploaded; OK closes the screen in every case.
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(NewMeterInstallationAgency.this);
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
            } else {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(NewMeterInstallationAgency.this);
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
