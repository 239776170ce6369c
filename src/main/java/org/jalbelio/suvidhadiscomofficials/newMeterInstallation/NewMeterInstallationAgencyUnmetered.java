/*
 * Drives one screen where a field agent either records a new unmetered connection for a downloaded
 * consumer or asks for that installation to be rejected. onCreate loads the consumer whose
 * acknowledgement number arrives in the SELECTED_CONID extra, starts fused location updates and
 * fetches server time. onClick then walks the agent through option cards, OTP entry, service-wire
 * choice and a meter photo. Every OTP goes out from GetServerTimeAsync, which stamps the shared
 * allocation with server time and starts SendOtpAsync once a service id (22 install, 26 reject) is
 * set. Install submission saves locally before SendNewInstallationAsync uploads; rejection uploads
 * through RejectNewInstallationAsync and saves afterwards, and the fields allocation,
 * selectedConsumer, otp, latitude and longitude are the state all of these share.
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
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.process.ProcessAgency;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceAgency;

/**
 * The activity is its own click listener: every setOnClickListener call in onCreate passes this,
 * so all taps on cards, buttons and service-wire labels are routed through onClick and dispatched
 * by view id.
 */
public class NewMeterInstallationAgencyUnmetered extends AppCompatActivity implements View.OnClickListener {

    /**
     * Record built up for local storage and upload. Its service id selects which OTP
     * GetServerTimeAsync requests, its allocation date is filled from server time, and
     * RejectNewInstallationAsync replaces it with a fresh instance after a rejection.
     */
    Allocation_Agency allocation;
    ProcessDiscom processDiscom = null;


    CardView cardView_options_meterInstall, cardView_options_rejectMeterInstall;

    CardView cardView_selectedApplicant, cardView_otp, cardView_sendOtp, cardView_takePhoto, cardView_submit;
    /**
     * Request code for the consumer list opened from the select or change applicant cards;
     * TAKE_PHOTO below is the code matched in onActivityResult for the camera.
     */
    public static final int SELECT_CONSUMER = 1;
    /**
     * Intent extra key carrying the acknowledgement number that onCreate looks up in
     * TABLE_DOWNLOADED_NEW_CONSUMER; a missing or blank value ends the activity with a toast.
     */
    public static final String SELECTED_CONID = "SELECTED_CONID";
    Consumer selectedConsumer;
    ProcessAgency processAgency = null;
    TextView textView_requestNo, textView_mobileNo, textView_name, textView_consumerMobileNoForOtp, textView_address, textView_district, textView_block, textView_panchayat, textView_village, textView_division, textView_subdivision, textView_section, textView_load, textView_consumerPhase, textView_tariffId;
    TextView textView_location_latitude, textView_location_longitude;
    private LocationRequest locationRequest;

    LinearLayout linearLayout_containerPhoto, linearLayout_options;

    CardView cardView_enterOtp;
    AlertDialog alertDialogAllMessages;
    private final boolean isContinue = true;
    private boolean isGPS = false;
    private boolean isGpsButtonClicked = false;

    EditText editText_rejectMeterInstallation_enterOtp;

    /**
     * Absolute path of the file the camera writes into; it is set before the camera starts so
     * onActivityResult can decode the full-size image from that file.
     */
    String photoAddress;

    Spinner spinner_rejectMeterInstallation_reason;
    LinearLayout linearLayout_rejectMeterInstallationConfirmation,
            linearLayout_rejectMeterInstallation_submission,
            linearLayout_proceedMeterInstallationConfirmation,
            linearLayout_rejectMeterInstallation,
            linearLayout_serviceWire;

    Button button_rejectMeterInstallation_cancel,
            button_rejectMeterInstallation_cancelRejection,
            button_rejectMeterInstallation_proceed,
            button_rejectMeterInstallation_resendOtp,
            button_rejectMeterInstallation_submit,
            button_proceedMeterInstallation_no,
            button_proceedMeterInstallation_yes,
            button_resendOtp;

    TextView textView_serviceWire_no, textView_serviceWire_yes, textView_serviceWire_notSelected;


    /**
     * Request code for the camera intent; onActivityResult decodes photoAddress only when this
     * code comes back with RESULT_OK.
     */
    public static final int TAKE_PHOTO = 3;
    String photoCaptured = null;
    /**
     * Holds whichever dialog was created last by generalAlert, optionsSelectionAlert or the submit
     * paths; their OK handlers dismiss through this field, so each one dismisses the most recently
     * created of them.
     */
    AlertDialog generalAlert;
    /**
     * Last fix as decimal strings. Both stay null until the location callback reports a location
     * and are set back to null by checkGPSStatus when a provider is off, which blocks photo
     * capture and final submission.
     */
    String latitude = null, longitude = null;
    private FusedLocationProviderClient mFusedLocationProviderClient;

    private LocationCallback locationCallback;
    EditText editText_otp;
    /**
     * otp holds the code returned by the server in SendOtpAsync; both validity checks compare the
     * trimmed entered text against it with exact string equality.
     */
    String otp = null, filterName = null, filterValues = null;
    /**
     * Countdown driving the resend button, kept in a field so onDestroy can cancel it; each
     * successful OTP send assigns a new timer here.
     */
    CountDownTimer otpTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views are bound and listeners set, the consumer count is checked,
        // location and server time are started, the layout is reset by newConsumerSelection, and
        // only then is the consumer loaded and displayed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_meter_installation_agency_unmetered_a25);

        cardView_selectedApplicant = (CardView) findViewById(R.id.a25_cardView_selectedApplicant);
        cardView_takePhoto = (CardView) findViewById(R.id.a25_cardView_takeMeterPhoto);
        cardView_otp = (CardView) findViewById(R.id.a25_cardView_sendOtp);
        cardView_enterOtp = (CardView) findViewById(R.id.a25_cardView_fillOtp);
        cardView_submit = (CardView) findViewById(R.id.a25_cardView_submit);
        cardView_options_meterInstall = (CardView) findViewById(R.id.a25_cardView_proceedMeterInstallation);
        cardView_options_rejectMeterInstall = (CardView) findViewById(R.id.a25_cardView_rejectMeterInstallation);

        textView_requestNo = (TextView) findViewById(R.id.a25_textView_requestNo);
        textView_mobileNo = (TextView) findViewById(R.id.a25_textView_mobileNo);
        textView_name = (TextView) findViewById(R.id.a25_textView_name);
        textView_address = (TextView) findViewById(R.id.a25_textView_address);

        textView_district = (TextView) findViewById(R.id.a25_textView_district);
        textView_block = (TextView) findViewById(R.id.a25_textView_block);
        textView_panchayat = (TextView) findViewById(R.id.a25_textView_panchayat);
        textView_village = (TextView) findViewById(R.id.a25_textView_village);
        textView_division = (TextView) findViewById(R.id.a25_textView_division);
        textView_subdivision = (TextView) findViewById(R.id.a25_textView_subDivision);
        textView_section = (TextView) findViewById(R.id.a25_textView_section);
        textView_load = (TextView) findViewById(R.id.a25_textView_load);
        textView_consumerPhase = (TextView) findViewById(R.id.a25_textView_consumerPhase);
        textView_tariffId = (TextView) findViewById(R.id.a25_textView_tariffId);
        textView_serviceWire_yes = (TextView) findViewById(R.id.a25_textView_serviceWire_yes);
        // The three service-wire labels act as one choice group handled in onClick; each click
        // rewrites the allocation's provider and the three icons together.
        textView_serviceWire_yes.setOnClickListener(this);
        textView_serviceWire_no = (TextView) findViewById(R.id.a25_textView_serviceWire_no);
        textView_serviceWire_no.setOnClickListener(this);
        textView_serviceWire_notSelected = (TextView) findViewById(R.id.a25_textView_serviceWire_notSelected);
        textView_serviceWire_notSelected.setOnClickListener(this);


        textView_location_latitude = (TextView) findViewById(R.id.a25_textView_location_latitude);
        textView_location_longitude = (TextView) findViewById(R.id.a25_textView_location_longitude);
        textView_consumerMobileNoForOtp = (TextView) findViewById(R.id.a25_textView_consumerMobileNoForOtp);

        linearLayout_containerPhoto = (LinearLayout) findViewById(R.id.a25_linearLayout_container_photo);
        linearLayout_options = (LinearLayout) findViewById(R.id.a25_linearLayout_options);
        linearLayout_rejectMeterInstallationConfirmation = (LinearLayout) findViewById(R.id.a25_linearLayout_rejectMeterInstallationConfirmation);
        linearLayout_rejectMeterInstallation_submission = (LinearLayout) findViewById(R.id.a25_linearLayout_rejectMeterInstallation_submission);
        linearLayout_proceedMeterInstallationConfirmation = (LinearLayout) findViewById(R.id.a25_linearLayout_proceedMeterInstallationConfirmation);
        linearLayout_rejectMeterInstallation = (LinearLayout) findViewById(R.id.a25_linearLayout_rejectMeterInstallation);
        linearLayout_serviceWire = (LinearLayout) findViewById(R.id.a25_linearLayout_serviceWire);

        // Bound to the same id as cardView_otp above, so both fields toggle the same send-OTP
        // card.
        cardView_sendOtp = (CardView) findViewById(R.id.a25_cardView_sendOtp);

        editText_rejectMeterInstallation_enterOtp = (EditText) findViewById(R.id.a25_editText_rejectMeterInstallation_enterOtp);
        button_resendOtp = (Button) findViewById(R.id.a25_button_resendOtp);
        button_rejectMeterInstallation_cancel = (Button) findViewById(R.id.a25_button_rejectMeterInstallation_cancel);
        button_rejectMeterInstallation_cancel.setOnClickListener(this);
        button_rejectMeterInstallation_proceed = (Button) findViewById(R.id.a25_button_rejectMeterInstallation_proceed);
        button_rejectMeterInstallation_proceed.setOnClickListener(this);
        button_rejectMeterInstallation_resendOtp = (Button) findViewById(R.id.a25_button_rejectMeterInstallation_resendOtp);
        button_rejectMeterInstallation_resendOtp.setOnClickListener(this);
        button_rejectMeterInstallation_submit = (Button) findViewById(R.id.a25_button_rejectMeterInstallation_submit);
        button_rejectMeterInstallation_submit.setOnClickListener(this);
        button_proceedMeterInstallation_no = (Button) findViewById(R.id.a25_button_proceedMeterInstallation_no);
        button_proceedMeterInstallation_no.setOnClickListener(this);
        button_proceedMeterInstallation_yes = (Button) findViewById(R.id.a25_button_proceedMeterInstallation_yes);
        button_proceedMeterInstallation_yes.setOnClickListener(this);
        button_rejectMeterInstallation_cancelRejection = (Button) findViewById(R.id.a25_button_rejectMeterInstallation_cancelRejection);
        button_rejectMeterInstallation_cancelRejection.setOnClickListener(this);

        spinner_rejectMeterInstallation_reason = (Spinner) findViewById(R.id.a25_spinner_rejectMeterInstallation_reason);

        editText_otp = (EditText) findViewById(R.id.a25_editText_enterOtp);

        // Fresh model objects; selectedConsumer is replaced by the database lookup further down,
        // and both process helpers are created here before the first query runs.
        allocation = new Allocation_Agency();
        selectedConsumer = new Consumer();
        processAgency = new ProcessAgency(NewMeterInstallationAgencyUnmetered.this);
        processDiscom = new ProcessDiscom(this);

        cardView_otp.setOnClickListener(this);
        cardView_takePhoto.setOnClickListener(this);
        cardView_submit.setOnClickListener(this);
        cardView_options_meterInstall.setOnClickListener(this);
        cardView_options_rejectMeterInstall.setOnClickListener(this);
        // Applicant, OTP entry, send-OTP, option, service-wire and photo sections start hidden;
        // newConsumerSelection below re-shows the option cards.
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
                // Position 0 is treated as no choice and clears the reason. For any other row only
                // the text before the first hyphen is kept, so an item such as "R03 - Premises
                // locked" stores "R03". checkRejectionSubmissionValidity refuses a null or empty
                // reason.
                if (position == 0)
                    allocation.setRejectionReason(null);
                else {
                    allocation.setRejectionReason(parent.getSelectedItem().toString().split("-")[0].trim());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Counts downloaded consumers whose ALLOCATED_STATUS equals ApplicationVariables.FALSE.
        // With none left the alert is created with finish set, so its OK closes the screen, though
        // the rest of onCreate still runs while the dialog is up.
        long rowsAvailable = processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_NEW_CONSUMER", new String[]{"ALLOCATED_STATUS"}, new String[]{ApplicationVariables.FALSE});
        if (rowsAvailable == 0)
            generalAlert(NewMeterInstallationAgencyUnmetered.this, "No Consumer Available", "No consumer is availble for fresh installation. If you still have consumers for New Installation, kindly download and try again.", true);


        // The location client, request and callback must exist before getLocation registers them;
        // turnGPSOn asks the user to enable GPS and reports the outcome into isGPS.
        initializeLocationParameters();
        isGpsButtonClicked = true;

        new GpsUtils(NewMeterInstallationAgencyUnmetered.this).turnGPSOn(new GpsUtils.onGpsListener() {
            @Override
            public void gpsStatus(boolean isGPSEnable) {
                isGPS = isGPSEnable;
            }
        });
        getLocation();

        // Fetches server time now so lastServerDateTimeFetched is available for the rejection
        // path; an OTP is sent from this fetch only if the allocation already carries a non-empty
        // service id.
        getServerDateTime();

        // Resets option cards, stored OTPs, service wire, photo preview and submit card to the
        // starting layout before the consumer is shown.
        newConsumerSelection();

        String conId = getIntent().getStringExtra(SELECTED_CONID);
        // Both checks end the activity with a toast: first when the extra is missing or blank,
        // then when the lookup returns no consumer or one with a blank acknowledgement number.
        if (conId == null || conId.trim().length() == 0) {
            Toast.makeText(NewMeterInstallationAgencyUnmetered.this, "No Acknowledgement No received in activity", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        selectedConsumer = processDiscom.getConsumerDetailDownloaded("TABLE_DOWNLOADED_NEW_CONSUMER", new String[]{"ACK_NO"}, new String[]{conId});
        if (selectedConsumer == null || selectedConsumer.getAckNo().trim().length() == 0) {
            Toast.makeText(NewMeterInstallationAgencyUnmetered.this, "No Acknowledgement No fetched from DB", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The consumer is attached to the allocation so later steps read its acknowledgement
        // number through allocation.getConsumer(), and its mobile number is shown as the OTP
        // destination.
        fillSelectedConsumer();
        allocation.setConsumer(selectedConsumer);
        textView_consumerMobileNoForOtp.setText(selectedConsumer.getMobileNo());
        showView(cardView_selectedApplicant);
    }


    /**
     * Starts GetServerTimeAsync when online and otherwise shows the no-internet alert. Because
     * OTPs are sent only from that task's onPostExecute, this is the entry point for sending or
     * resending an OTP.
     */
    public void getServerDateTime() {
        if (ApplicationFunctions.isOnline(NewMeterInstallationAgencyUnmetered.this))
            new NewMeterInstallationAgencyUnmetered.GetServerTimeAsync(NewMeterInstallationAgencyUnmetered.this).execute();
        else
            ApplicationFunctions.noInternetAlert(NewMeterInstallationAgencyUnmetered.this);
    }

    /**
     * Builds a high-accuracy request with a 5000 ms interval and 5000 ms fastest interval, plus a
     * callback that writes each non-null location into latitude, longitude and the two text views;
     * when a batch holds several locations the last one wins.
     */
    public void initializeLocationParameters() {
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        locationRequest = com.google.android.gms.location.LocationRequest.create();
        locationRequest.setPriority(com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(5000);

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

    public void getLocation() {
        // Registers the callback built in initializeLocationParameters, which must have run first,
        // otherwise the client and request are still null.
        mFusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    @Override
    protected void onDestroy() {
        // Stops location updates and the OTP countdown so neither callback keeps touching this
        // activity's views after it is destroyed.
        if (mFusedLocationProviderClient != null && locationCallback != null)
            mFusedLocationProviderClient.removeLocationUpdates(locationCallback);
        if(otpTimer != null){
            otpTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Two cases have no break and continue into the next one: the reject resend button clears
        // its OTP box then runs the reject-proceed steps, and the send-OTP card clears its OTP box
        // then runs the resend steps.
        switch (view.getId()) {
            case R.id.a25_button_proceedMeterInstallation_no:
                // Declining to proceed closes the confirmation and re-shows the reject card that
                // was hidden when the proceed card was tapped.
                hideView(linearLayout_proceedMeterInstallationConfirmation);
                showView(cardView_options_rejectMeterInstall);
                break;
            case R.id.a25_button_proceedMeterInstallation_yes:
                // Service id 22 marks the install flow, so a later server-time fetch requests an
                // install OTP. Clearing the rejection reason and hiding the options leaves
                // service-wire choice and the photo button as the next steps.
                allocation.setServiceId("22");
                allocation.setRejectionReason(null);
                showView(cardView_options_rejectMeterInstall);
                hideViewList(new View[]{linearLayout_options});
                showServiceWireSelection();
                resetPhoto();
                showMeterPhotoButton();
                break;
            case R.id.a25_button_rejectMeterInstallation_cancel:
                hideView(linearLayout_rejectMeterInstallationConfirmation);
                showView(cardView_options_meterInstall);
                break;
            case R.id.a25_button_rejectMeterInstallation_cancelRejection:
                hideView(linearLayout_rejectMeterInstallation_submission);
                showView(cardView_options_meterInstall);
                cardView_options_rejectMeterInstall.setEnabled(true);
                break;
            case R.id.a25_button_rejectMeterInstallation_resendOtp:
                // Clears the previous entry, then continues into the proceed case below, whose
                // server-time fetch sends a fresh rejection OTP.
                editText_rejectMeterInstallation_enterOtp.setText("");
            case R.id.a25_button_rejectMeterInstallation_proceed:
                // Service id 26 marks the rejection flow. Disabling the reject card keeps the flow
                // from being started again while the submission panel is open, and the server-time
                // fetch that follows sends the rejection OTP.
                allocation.setServiceId("26");
                hideView(linearLayout_rejectMeterInstallationConfirmation);
                showView(linearLayout_rejectMeterInstallation_submission);
                cardView_options_rejectMeterInstall.setEnabled(false);
                if (ApplicationFunctions.isOnline(NewMeterInstallationAgencyUnmetered.this))
                    getServerDateTime();
                else
                    ApplicationFunctions.noInternetAlert(NewMeterInstallationAgencyUnmetered.this);
                break;
            case R.id.a25_button_rejectMeterInstallation_submit:
                // Reason and OTP are checked first. Without an allocation date the later of server
                // and device time is used: server 10:00 with device 10:05 gives 10:05, server
                // 10:05 with device 10:00 gives 10:05. If server time was never fetched, the
                // upload is refused and a new fetch is started.
                if (!checkRejectionSubmissionValidity())
                    return;
                hideView(linearLayout_rejectMeterInstallation_submission);
                if (allocation.getAllocationDate() == null) {
                    if (ApplicationVariables.lastServerDateTimeFetched == null) {
                        generalAlert(NewMeterInstallationAgencyUnmetered.this, "Synchronization Error!", "We are unable to synchronize with our server as of now. Please try again.", false);
                        getServerDateTime();
                        return;
                    }
                    if (ApplicationVariables.lastServerDateTimeFetched.before(new Date()))
                        allocation.setAllocationDate(new Date());
                    else
                        allocation.setAllocationDate(ApplicationVariables.lastServerDateTimeFetched);
                }
                new NewMeterInstallationAgencyUnmetered.RejectNewInstallationAsync(this).execute();
                break;

            case R.id.a25_cardView_sendOtp:
                // Clears the OTP box, then continues into the resend case below.
                editText_otp.setText("");
            case R.id.a25_button_resendOtp:
                // After confirming a consumer is loaded, the OTP is requested indirectly: the
                // server-time task sends it once time is synced, using the allocation's current
                // service id.
                if (sendOtpValidity()) {
                    if (ApplicationFunctions.checkInternetConnection(this)) {
                        getServerDateTime();
                    } else ApplicationFunctions.noInternetAlert(this);
                }
                break;

            case R.id.a25_cardView_changeApplicant:
            case R.id.a25_cardView_selectApplicant:
                // Counts unallocated downloaded consumers, passing the text of Boolean.FALSE as
                // the condition value, and opens ListActivityAgency for a pick only when at least
                // one exists.
                List<String> selectionConditions = new ArrayList<>();
                List<String> selectionArgs = new ArrayList<>();
                selectionConditions.add("ALLOCATED_STATUS");
                selectionArgs.add(Boolean.FALSE.toString());
                long rowsAvailable = processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_NEW_CONSUMER",
                        selectionConditions.toArray(new String[selectionConditions.size()]),
                        selectionArgs.toArray(new String[selectionArgs.size()]));
                if (rowsAvailable <= 0) {
                    generalAlert(NewMeterInstallationAgencyUnmetered.this, "No Consumer Found", "No Consumer found for New Meter Installation. ", false);
                    return;
                }
                Intent consumerSelectIntent = new Intent(NewMeterInstallationAgencyUnmetered.this, ListActivityAgency.class);
                consumerSelectIntent.putExtra("LIST_TYPE", "CONSUMER_LIST");
                consumerSelectIntent.putExtra("IS_ALLOCATED", Boolean.FALSE.toString());
                startActivityForResult(consumerSelectIntent, SELECT_CONSUMER);
                break;
            case R.id.a25_cardView_proceedMeterInstallation:
                // Tapping proceed shows its yes/no confirmation and hides the reject card so only
                // one path is open at a time.
                linearLayout_proceedMeterInstallationConfirmation.setVisibility(View.VISIBLE);
                hideView(cardView_options_rejectMeterInstall);
                break;
            case R.id.a25_cardView_rejectMeterInstallation:
                // Shows the reject confirmation and hides both the proceed confirmation and the
                // proceed card.
                showView(linearLayout_rejectMeterInstallationConfirmation);
                hideViewList(new View[]{linearLayout_proceedMeterInstallationConfirmation, cardView_options_meterInstall});
                break;
            case R.id.a25_cardView_submit:
                // Validation stops here with its own alert. Otherwise submit is disabled against
                // repeated taps until SendNewInstallationAsync re-enables it, the allocation is
                // filled and saved locally with the consumer marked allocated, and only then is an
                // upload tried; offline, the saved record waits for a later upload and OK closes
                // the screen.
                if (!checkFinalSubmissionValidity())
                    break;
                cardView_submit.setEnabled(false);
                fillAllocation();
                saveAllocationNewMeterInstallation();
                if (ApplicationFunctions.checkInternetConnection(this)) {
                    new SendNewInstallationAsync(this).execute();
                } else {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(false);
                    View dialogView = View.inflate(this, R.layout.general_dialog, null);
                    alertBuilder.setView(dialogView);

                    TextView textView_title = (TextView) dialogView.findViewById(R.id.gen_title);
                    TextView textView_msg1 = (TextView) dialogView.findViewById(R.id.gen_msg1);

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


                break;
            case R.id.a25_cardView_takeMeterPhoto:
                // Needs a selected consumer and a current fix. The camera writes into a file from
                // createPhotoFile built from the acknowledgement number and "NSC"; above Android
                // 10 (API 29) the variant taking a context is used. The path is kept in
                // photoAddress because the image is read from that file, not from the result
                // intent.
                if (!checkPhotoCaptureValidity())
                    return;
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Ensure that there's a camera activity to handle the intent
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        File file = null;
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q)
                            file = ApplicationFunctions.createPhotoFile(selectedConsumer.getAckNo(), "NSC", this);
                        else
                            file = ApplicationFunctions.createPhotoFile(selectedConsumer.getAckNo(), "NSC");
                        if (file != null) {
                            String strPath = file.getAbsolutePath();
                            Uri photoURI = ApplicationFunctions.getFileUri(this, file);
                            photoAddress = strPath;
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(intent, TAKE_PHOTO);
                        } else
                            Toast.makeText(this, "We have not found any Photo pathfor this pic!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.a25_textView_serviceWire_no:
                // The three labels behave as one choice: no stores DISCOM, yes stores AGENCY,
                // not-selected stores null. The chosen label gets the green check and the other
                // two get crosses; a null provider fails checkFinalSubmissionValidity.
                allocation.setServiceWireProvider("DISCOM");
                textView_serviceWire_no.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check_green), null, null, null);
                textView_serviceWire_yes.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_cross_black), null, null, null);
                textView_serviceWire_notSelected.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_cross_black), null, null, null);
                break;
            case R.id.a25_textView_serviceWire_notSelected:
                allocation.setServiceWireProvider(null);
                textView_serviceWire_no.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_cross_black), null, null, null);
                textView_serviceWire_yes.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_cross_black), null, null, null);
                textView_serviceWire_notSelected.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check_green), null, null, null);
                break;
            case R.id.a25_textView_serviceWire_yes:
                allocation.setServiceWireProvider("AGENCY");
                textView_serviceWire_no.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_cross_black), null, null, null);
                textView_serviceWire_yes.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_check_green), null, null, null);
                textView_serviceWire_notSelected.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_cross_black), null, null, null);
                break;
        }
    }

    public boolean checkRejectionSubmissionValidity() {
        // Needs a non-empty rejection reason and an entered OTP that, once trimmed, equals the otp
        // field exactly; while no OTP has been received the check fails as a mismatch.
        if (allocation.getRejectionReason() == null || allocation.getRejectionReason().length() == 0) {
            ApplicationFunctions.generalAlert(NewMeterInstallationAgencyUnmetered.this, "Select Reason to Reject", "Kindly Select Reason to Reject to proceed!");
            return false;
        }
        if (otp == null || editText_rejectMeterInstallation_enterOtp.getText() == null
                || !otp.equals(editText_rejectMeterInstallation_enterOtp.getText().toString().trim())) {
            ApplicationFunctions.generalAlert(NewMeterInstallationAgencyUnmetered.this, "Otp Mismatch!", "OTP entered does not match with OTP sent to applicant. Kindly enter a vaild OTP.");
            return false;
        }
        return true;
    }

    public boolean sendOtpValidity() {
        // A consumer counts as selected only when it has a non-empty name. The photo and final
        // checks start with this one, and after a rejection selectedConsumer is null, so it fails
        // from then on.
        if (selectedConsumer == null || selectedConsumer.getConsumerName() == null || selectedConsumer.getConsumerName().length() == 0) {
            ApplicationFunctions.generalAlert(NewMeterInstallationAgencyUnmetered.this, "Consumer not selected", "Kindly select Consumer to proceed!");
            return false;
        }
        return true;
    }

    public boolean checkPhotoCaptureValidity() {
        if (!sendOtpValidity())
            return false;
        // checkGPSStatus runs before the coordinate test, so if either the GPS or the network
        // provider is off the coordinates are cleared and capture is refused until a new fix
        // arrives.
        checkGPSStatus();
        if (latitude == null || longitude == null) {
            ApplicationFunctions.generalAlert(NewMeterInstallationAgencyUnmetered.this, "Location not Captured! - स्थान निर्देशांक नहीं मिला",
                    "We are not able to get your geographical location. Kindly turn GPS on and wait for location to be fetched and reflected on top." +
                            "हम आपकी भौगोलिक स्थिति प्राप्त करने में सक्षम नहीं हैं। कृपया GPS चालू करें और लोकेशन के लिए प्रतीक्षा करें और शीर्ष पर प्रतिबिंबित करें।");
            return false;
        }
        return true;
    }

    public boolean checkFinalSubmissionValidity() {
        // Checks run in this order and the first failure shows its alert: consumer, then OTP
        // unless the connection type is Agriculture (case-insensitive), then service-wire
        // provider, then a meter photo for "UM" consumers, then location.
        if (!sendOtpValidity())
            return false;

        if (!selectedConsumer.getConnectionType().equalsIgnoreCase("Agriculture")) {
            if (editText_otp.getText() == null || editText_otp.getText().toString().trim().length() == 0) {
                ApplicationFunctions.generalAlert(NewMeterInstallationAgencyUnmetered.this, "Otp is blank", "Kindly enter OTP sent to Applicant to proceed!");
                return false;
            }

            if (!otp.equals(editText_otp.getText().toString().trim())) {
                ApplicationFunctions.generalAlert(NewMeterInstallationAgencyUnmetered.this, "Otp Mismatch!", "OTP entered does not match with OTP sent to applicant. Kindly enter a vaild OTP.");
                return false;
            }
        }

        if (allocation.getServiceWireProvider() == null || allocation.getServiceWireProvider().length() == 0) {
            ApplicationFunctions.generalAlert(NewMeterInstallationAgencyUnmetered.this, "No Service Wire provider!", "Kindly select if Service Wire provided by Agency or not.");
            return false;
        }
        // Only an MsUms value of exactly "UM" requires a photo; any other value, or null, lets
        // submission continue without one.
        if (selectedConsumer.getMsUms() != null && selectedConsumer.getMsUms().equals("UM")) {
            if (allocation.getNewMeterPhoto() == null || allocation.getNewMeterPhoto().length() == 0) {
                ApplicationFunctions.generalAlert(NewMeterInstallationAgencyUnmetered.this, "No PoleWire Image captured!", "Kindly capture PoleWire image");
                return false;
            }
        }

        // Unlike checkPhotoCaptureValidity this tests the values last held without calling
        // checkGPSStatus first; the alert's OK does then run checkGPSStatus.
        if (latitude == null || longitude == null) {
            generalAlert(NewMeterInstallationAgencyUnmetered.this, "Location not Captured! - स्थान निर्देशांक नहीं मिला",
                    "We are not able to get your geographical location. Kindly turn GPS on and wait for location to be fetched and reflected on top." +
                            "हम आपकी भौगोलिक स्थिति प्राप्त करने में सक्षम नहीं हैं। कृपया GPS चालू करें और लोकेशन के लिए प्रतीक्षा करें और शीर्ष पर प्रतिबिंबित करें।", false);
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the camera result and the GPS-settings result; a cancelled or failed capture
        // shows an error alert and leaves the earlier photo state unchanged.
        switch (requestCode) {
            case TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    linearLayout_containerPhoto.setVisibility(View.VISIBLE);
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    float screenHeight = dm.heightPixels;
                    float screenWidth = dm.widthPixels;
                    float mDensity = dm.density;
                    new ByteArrayOutputStream();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first decode only reads the stored width and height without loading
                    // pixels; those numbers feed both the on-screen size and the sample size.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(photoAddress, options);
                    int imageHeight = options.outHeight;
                    int imageWidth = options.outWidth;
                    int finalWidth, finalHeight;
                    // Scales the preview to the screen width while keeping the aspect ratio: a
                    // 4000x3000 photo on a 1080-pixel-wide screen gives a factor of 0.27 and a
                    // 1080x810 container.
                    double scaledFactor = (screenWidth / imageWidth);
                    finalHeight = (int) (imageHeight * scaledFactor);
                    finalWidth = (int) (imageWidth * scaledFactor);

                    // calculateInSampleSize is given 1024 and 768 as the target size; the second
                    // decode then loads the image subsampled by that factor, as BitmapFactory
                    // defines inSampleSize.
                    options.inSampleSize = ApplicationFunctions.calculateInSampleSize(options, 1024, 768);

                    Log.v("UpdateContact", "*******************inSampleSize****" + options.inSampleSize);
                    options.inJustDecodeBounds = false;
                    Bitmap bmp = BitmapFactory.decodeFile(photoAddress, options);
                    // A null bitmap means the file could not be decoded; the alert is shown and
                    // the stored photo and submit card stay as they were.
                    if (bmp == null) {
                        ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                        break;
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The bitmap is JPEG-compressed at quality 30 and stored Base64-encoded as the
                    // allocation's meter photo, the string SendNewInstallationAsync uploads; the
                    // submit card appears once a photo exists.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                    linearLayout_containerPhoto.setLayoutParams(new LinearLayout.LayoutParams(finalWidth, finalHeight));
                    linearLayout_containerPhoto.setBackground(new BitmapDrawable(bmp));
                    byte[] b = baos.toByteArray();
                    allocation.setNewMeterPhoto(Base64.encodeToString(b, Base64.DEFAULT));
                    cardView_submit.setVisibility(View.VISIBLE);
                    Log.v("UpdateContact", "*******************Size of final image2****" + allocation.getNewMeterPhoto().length());
                    checkGPSStatus();
                } else {
                    generalAlert(NewMeterInstallationAgencyUnmetered.this, "Error!", "Some Error has occured. Please try again.", false);
                }
                break;
            case ApplicationVariables.GPS_REQUESTS:
                // Result from the GPS-enable request made through GpsUtils; only RESULT_OK changes
                // isGPS.
                if (resultCode == RESULT_OK)
                    isGPS = true;
                break;
        }
    }

    public void updateNewMeterInstallationConfirmation() {
        // Marks the locally saved allocation, keyed by CONSUMERID equal to the acknowledgement
        // number, as uploaded with the current device time in dd-MM-yyyy HH:mm:ss; called after a
        // successful install upload.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        ContentValues cv = new ContentValues();
        cv.put("UPLOADED_STATUS", Boolean.TRUE.toString());
        cv.put("UPLOAD_DATE", sdf.format(new Date()));
        processAgency.updateNewInstallationAllocation(cv, new String[]{"CONSUMERID"}, new String[]{allocation.getConsumer().getAckNo()});
    }

    /**
     * Both save paths do the same two steps in this order: store the allocation, then mark the
     * consumer allocated.
     */
    public void saveAllocationRejection() {
        saveAllocation();
        saveConsumer();
    }

    public void saveAllocationNewMeterInstallation() {
        saveAllocation();
        saveConsumer();
    }

    public void saveAllocation() {
        processAgency.saveAgencyAllocation(allocation);
    }

    public void saveConsumer() {
        // Sets ALLOCATED_STATUS to the text of Boolean.TRUE for this acknowledgement number, which
        // takes the consumer out of the unallocated counts, and records the number in
        // TABLE_CONSUMERS_ALLOCATED.
        ContentValues contentValues_new_installation = new ContentValues();
        contentValues_new_installation.put("ALLOCATED_STATUS", Boolean.TRUE.toString());
        processAgency.updateConsumerDetail(contentValues_new_installation, new String[]{"ACK_NO"}, new String[]{selectedConsumer.getAckNo()});
        ContentValues contentValues_consumer = new ContentValues();
        contentValues_consumer.put("CONSUMERID", selectedConsumer.getAckNo());
        processDiscom.insertIntoTable("TABLE_CONSUMERS_ALLOCATED", contentValues_consumer);
    }

    public void saveMeter() {
    }

    public void alertDialogShow(String message) {
        // Cancelable message dialog kept in alertDialogAllMessages so its OK handler can dismiss
        // it; onBackPressed reuses the same field for its own dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(NewMeterInstallationAgencyUnmetered.this);
        alertDialog.setCancelable(true);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = alertDialog.create();
        alertDialogAllMessages.show();
    }

    public void fillSelectedConsumer() {
        // Copies the display fields of selectedConsumer into the applicant card and makes it
        // visible; selectedConsumer must already be loaded.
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

    public void fillAllocation() {
        // Reloads the logged-in user into ApplicationVariables.LoggedUser, then copies identity,
        // location hierarchy, tariff, load, phase and contact fields from the consumer. The
        // consumer number is set to the acknowledgement number, the allocation date is replaced by
        // device time, and uploaded status starts as false so the record stays pending until an
        // upload succeeds.
        ApplicationVariables.LoggedUser = processDiscom.getUserDetails();
        allocation.setUserId(ApplicationVariables.LoggedUser.getUserId());
        allocation.setUploadedStatus(Boolean.FALSE.toString());
        allocation.setRequestNo(selectedConsumer.getRequestNo());
        allocation.setAckNo(selectedConsumer.getAckNo());
        allocation.setConsumerNo(selectedConsumer.getAckNo());
        // Coordinates are copied as they stand when submit is pressed;
        // checkFinalSubmissionValidity has already required both to be non-null.
        allocation.setNewMeterLatitude(latitude);
        allocation.setNewMeterLongitude(longitude);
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
        allocation.setMsUms(selectedConsumer.getMsUms());
    }

    /**
     * Fetches server date and time off the main thread behind a non-cancelable progress dialog,
     * then decides whether an OTP should be sent.
     */
    public class GetServerTimeAsync extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        ProcessAgency processAgency = null;
        String sendResult = null;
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
        protected Void doInBackground(Void... params) {
            // Up to 10 attempts, stopping at the first non-empty reply, with a 2000 ms pause after
            // each failed one; when all fail the progress dialog stays up for at least 20 seconds.
            for (int i = 0; i < 10; i++) {
                sendResult = processAgency.getServerDateTime();
                if (sendResult != null && sendResult.length() > 0)
                    break;
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            if (sendResult != null && sendResult.length() > 0) {
                // The reply is parsed as dd/MM/yyyy HH:mm:ss and stored both globally and as the
                // allocation date. An OTP is sent only when the allocation has a non-empty service
                // id, using the consumer's mobile and acknowledgement numbers.
                ApplicationVariables.lastServerDateTimeFetched = ApplicationFunctions.convertStringToDate("dd/MM/yyyy HH:mm:ss", sendResult);
                allocation.setAllocationDate(ApplicationVariables.lastServerDateTimeFetched);
                if (allocation.getServiceId() != null && allocation.getServiceId().length() > 0)
                    new NewMeterInstallationAgencyUnmetered.SendOtpAsync(NewMeterInstallationAgencyUnmetered.this, selectedConsumer.getMobileNo(), selectedConsumer.getAckNo(), allocation.getServiceId()).execute();

            } else ApplicationFunctions.generalAlert(NewMeterInstallationAgencyUnmetered.this, "Synchronization Error!", "Unable to synchronize with the server. Please try again.");
        }
    }

    /**
     * Uploads a rejection request with acknowledgement number, reason code and allocation date,
     * then saves the allocation locally whatever the reply.
     */
    public class RejectNewInstallationAsync extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        ProcessAgency processAgency = null;
        String sendResult = null;
        String oldValue = null, newValue = null;

        Activity activityContext;

        public RejectNewInstallationAsync(Activity activity) {
            this.activityContext = activity;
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
        protected Void doInBackground(Void... params) {
            // The submit case sets the allocation date before this task starts, since the date
            // formatter needs a non-null date.
            sendResult = processAgency.rejectNewMeterInstallationRequest(allocation.getConsumer().getAckNo(), allocation.getRejectionReason(), new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(allocation.getAllocationDate()));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            // Only the exact reply SUCCESS counts; null or any other reply marks the allocation
            // not uploaded so it stays pending. Either way it is saved afterwards, then the
            // consumer and allocation are dropped and the option and applicant sections hidden,
            // leaving no consumer for further actions on this screen.
            if (sendResult != null && sendResult.equals("SUCCESS")) {
                ApplicationFunctions.generalAlert(activityContext, "SUCCESS!",
                        "Your request for rejection of New Meter Installation at Applicant premises has been sent for approval. Discom officials will now take further action." +
                                " आवेदक परिसर में नए मीटर स्थापना की अस्वीकृति के लिए आपका अनुरोध अनुमोदन के लिए भेजा गया है। डिस्कॉम के अधिकारी अब आगे की कार्रवाई करेंगे।");
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                allocation.setUploadedStatus(Boolean.TRUE.toString());
                allocation.setDateUploaded(sdf.format(new Date()));
            } else {
                ApplicationFunctions.generalAlert(activityContext, "FAILED!",
                        "An error occurred while uploading your request for rejection of New Meter Installation at Applicant premises. We have saved your request, will upload automatically or you can explicitly upload the requests from main page." +
                                " आवेदक परिसर में नए मीटर स्थापना की अस्वीकृति के लिए आपके अनुरोध को अपलोड करते समय एक त्रुटि हुई। हमने आपका अनुरोध सहेज लिया है, स्वचालित रूप से अपलोड करेगा या आप मुख्य पृष्ठ से अनुरोधों को स्पष्ट रूप से अपलोड कर सकते हैं।");
                allocation.setUploadedStatus(Boolean.FALSE.toString());
            }
            saveAllocationRejection();
            selectedConsumer = null;
            allocation = new Allocation_Agency();
            hideViewList(new View[]{linearLayout_options, cardView_selectedApplicant});
        }
    }

    /**
     * Non-cancelable dialog whose OK runs the branch for the given option; only
     * PROCEED_NEW_METER_INSTALL acts, hiding the options and showing the send-OTP card when the
     * consumer is not Agriculture.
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
                    enableOtp();
                } else if (option.equals("REJECT_NEW_METER_INSTALL")) {

                } else if (option.equals("CHANGE_LOAD_PHASE_NEW_METER_INSTALL")) {

                }
            }
        });
        generalAlert = alertBuilder.create();
        generalAlert.show();
    }

    /**
     * Non-cancelable dialog built from general_dialog. With finish true OK closes the activity;
     * otherwise OK re-runs checkGPSStatus, which clears the current coordinates if a provider is
     * off.
     */
    public void generalAlert(Context context, String title, String message1, boolean finish) {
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
                if (finish)
                    finish();
                else
                    checkGPSStatus();
            }
        });
        generalAlert = alertBuilder.create();
        generalAlert.show();
    }

    /**
     * Requests an OTP for one consumer and service off the main thread, then puts the screen into
     * the OTP-entry state for that service.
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
        protected Void doInBackground(Void... params) {
            sendResult = processAgency.sendOtp(conId, mobNo, service);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // For example a reply of "SUCCESS:4821" becomes "4821" after the first eight
            // characters are dropped; a null reply or exactly FAIL is normalised to FAIL and takes
            // the error message path.
            if (sendResult != null && sendResult.length() > 0 && sendResult.startsWith("SUCCESS")) {
                // the OTP follows the "SUCCESS" prefix and a separator
                sendResult = sendResult.substring(8).trim();
            } else if (sendResult == null || (sendResult != null && sendResult.equals("FAIL"))) {
                sendResult = "FAIL";
            }

            if (sendResult != null) {
                if (!sendResult.equals("FAIL")) {

                    // Service 22 stores the code as the install OTP, reveals OTP entry, hides the
                    // send card and opens the service-wire and photo steps; service 26 stores it
                    // as the rejection OTP and shows the rejection submission panel. The resend
                    // button of the same flow is picked for the countdown.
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
                    buttonView.setEnabled(false);
                    buttonView.setTextColor(getResources().getColor(R.color.white));
                    buttonView.setBackgroundColor(getResources().getColor(R.color.silver4));
                    // The otp field is what both validity checks compare against, so each resend
                    // replaces the earlier code.
                    otp = sendResult;
                    alertDialogShow("OTP Sent Successfully to Applicant Mobile No " + mobNo);
                    // Keeps the resend button disabled for 120000 ms and relabels it every 1000
                    // ms, so it starts near "Resend OTP (119)" and counts down; onFinish
                    // re-enables it with its plain label and normal colours.
                    otpTimer = new CountDownTimer(120000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            buttonView.setText("Resend OTP (" + millisUntilFinished / 1000 + ")");
                        }

                        public void onFinish() {
                            buttonView.setEnabled(true);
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
            } else alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
        }
    }

    @Override
    public void onBackPressed() {
        // Asks for confirmation because leaving discards the unsaved progress on this screen; Exit
        // finishes the activity, Cancel only closes the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(NewMeterInstallationAgencyUnmetered.this);
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Exit Alert!");
        alertDialog.setMessage("All your progress will be lost. You sure want to exit?");
        alertDialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();

                finish();
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = alertDialog.create();
        alertDialogAllMessages.show();
    }

    private void checkGPSStatus() {
        // Queries both the GPS and the network provider, treating a thrown exception as disabled.
        // If either is off, the coordinates are cleared and shown as NA, GPS enabling is requested
        // again and updates are re-registered, so callers checking latitude afterwards see null
        // until a new fix arrives.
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
            new GpsUtils(NewMeterInstallationAgencyUnmetered.this).turnGPSOn(new GpsUtils.onGpsListener() {
                @Override
                public void gpsStatus(boolean isGPSEnable) {
                    isGPS = isGPSEnable;
                }
            });
            getLocation();
        }
    }

    public void newConsumerSelection() {
        // Returns the screen to the choice between proceeding and rejecting: option cards shown,
        // confirmations hidden, both stored OTPs cleared, service wire reset to none, photo
        // preview and submit card hidden.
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
        showViewList(new View[]{linearLayout_options, cardView_options_meterInstall, cardView_options_rejectMeterInstall});
        hideViewList(new View[]{linearLayout_proceedMeterInstallationConfirmation, linearLayout_rejectMeterInstallationConfirmation, linearLayout_rejectMeterInstallation_submission});
        // Also re-enables the reject card, which the reject-proceed case disables.
        cardView_options_rejectMeterInstall.setEnabled(true);
    }

    public void hideSelectionOptions() {
        hideView(linearLayout_options);
    }

    public void resetOtp() {
        allocation.setOtp_reject_newMeterInstallation(null);
        allocation.setOtp_newMeterInstallation(null);
        hideView(cardView_enterOtp);
    }

    public void hideOtpButton() {
        hideView(cardView_sendOtp);
    }

    public boolean enableOtp() {
        // Shows the send-OTP card only for non-Agriculture consumers and returns that same test,
        // matching checkFinalSubmissionValidity, which waives the OTP for Agriculture.
        if (otpShowConditions())
            showView(cardView_sendOtp);

        return otpShowConditions();
    }

    public void hideServiceWireSelection() {
        resetServiceWireSelection();
        hideView(linearLayout_serviceWire);
    }

    public void resetServiceWireSelection() {
        // Resets the choice to not-selected: null provider, crosses on yes and no, and the green
        // check on the not-selected label.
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

    public void resetPhoto() {
        // Hides only the preview; any Base64 photo already stored on the allocation is kept, so
        // checkFinalSubmissionValidity still sees an earlier capture.
        hideView(linearLayout_containerPhoto);
    }

    public void hideSubmitButton() {
        hideView(cardView_submit);
    }

    public boolean otpShowConditions() {
        // Compares the connection type with Agriculture ignoring case; this test gates both the
        // send-OTP card and the OTP requirement.
        if (!selectedConsumer.getConnectionType().equalsIgnoreCase("Agriculture"))
            return true;
        else return false;
    }

    public void showView(View view) {
        // Visibility helpers used throughout; hiding uses GONE, so hidden sections take no layout
        // space.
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
     * Uploads the meter photo and then the allocation, in that order, and records the outcome
     * locally before closing the screen.
     */
    public class SendNewInstallationAsync extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        ProcessDiscom processDiscom = null;
        ProcessAgency processAgency = null;
        String sendResult = null;
        String oldValue = null, newValue = null;

        Activity activityContext;

        public SendNewInstallationAsync(Activity activity) {
            this.activityContext = activity;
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
        protected Void doInBackground(Void... params) {
            // The photo goes first under pic flag SW_PHOTO, keyed by acknowledgement number. The
            // allocation is sent only when the image reply is exactly SUCCESS, so sendResult ends
            // up holding either the image reply or the allocation reply.
            Image image = new Image();
            image.setImage(allocation.getNewMeterPhoto());
            image.setAckNo(allocation.getAckNo());
            image.setPicFlag("SW_PHOTO");

            sendResult = WebServiceAgency.sendMIImageAgencyAgriculureCamp(image);

            if (sendResult == null) {
                image.setUploadedStatus(Boolean.FALSE.toString());
                image.setImage(null);
            } else if (sendResult.equals("SUCCESS")) {
                Log.v("UploadImage", "Image Uploaded Successfully");
                sendResult = WebServiceAgency.sendNewAgricultureUnMeterAllocation(allocation);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();

            // Re-enables submit whatever the outcome; all three result dialogs close the screen on
            // OK, and on failure the saved record stays pending.
            cardView_submit.setEnabled(true);

            if (sendResult != null) {
                // On SUCCESS the allocation is marked uploaded, the local record is updated, and
                // meter rows matching the allocation's meter number, make and consumer phase are
                // deleted from TABLE_DOWNLOADED_METER, and those matching number and make from
                // TABLE_METERS_ALLOCATED.
                if (sendResult.equals("SUCCESS")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    allocation.setUploadedStatus(Boolean.TRUE.toString());
                    allocation.setDateUploaded(sdf.format(new Date()));
                    updateNewMeterInstallationConfirmation();
                    processAgency.deleteFromTableWithCondition("TABLE_DOWNLOADED_METER", new String[]{"METERNO", "MAKE", "PHASE"}, new String[]{allocation.getNewMeterNo(), allocation.getNewMeterMake(), allocation.getPhaseFromConsumer()});
                    processAgency.deleteFromTableWithCondition("TABLE_METERS_ALLOCATED", new String[]{"METERID", "MAKE"}, new String[]{allocation.getNewMeterNo(), allocation.getNewMeterMake()});
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(NewMeterInstallationAgencyUnmetered.this);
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
                    // A non-SUCCESS reply, from either the image call or the allocation call, gets
                    // the same failure dialog as a null reply below.
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(NewMeterInstallationAgencyUnmetered.this);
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
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(NewMeterInstallationAgencyUnmetered.this);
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
