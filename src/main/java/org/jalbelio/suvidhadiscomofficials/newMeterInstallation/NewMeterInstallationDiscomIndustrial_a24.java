/*
 * Records the installation of a new industrial meter for one consumer request and keeps it in
 * local database tables. Started with a request number, it loads the consumer and the saved
 * installation record; started without one, it first sends the user to a consumer list and waits
 * for the choice. The form collects seal numbers, kWh and kVAh readings, modem and SIM details,
 * MRU, PSS and feeder choices, four photos and a GPS fix, all gathered into one shared
 * `NewAppliantIndustrial` object named `allocation`. Photos go from the camera app through
 * `onActivityResult` and `processImage` into pending Base64 strings. The image panel's save button
 * moves them into `allocation`, and `saveEntriesToDB` writes them after `setDataToAllocation` has
 * copied the form in.
 */
package org.jalbelio.suvidhadiscomofficials.newMeterInstallation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import java.util.Date;
import java.util.List;

import org.jalbelio.suvidhadiscomofficials.R;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.GpsUtils;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityDiscom;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityDiscomIndustrial_a22;
import org.jalbelio.suvidhadiscomofficials.model.ConsumerIndustrial;
import org.jalbelio.suvidhadiscomofficials.model.Feeder;
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.model.Mru;
import org.jalbelio.suvidhadiscomofficials.model.NewAppliantIndustrial;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;
import org.jalbelio.suvidhadiscomofficials.process.ProcessInstallationIndustrial;

/**
 * The activity is its own click listener: `onCreate` points every card and button at `onClick`,
 * which dispatches on the view id.
 */
public class NewMeterInstallationDiscomIndustrial_a24 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra carrying the request number to open. When the extra is missing or empty,
     * `onCreate` creates a blank record and launches the consumer list instead.
     */
    public static final String REQUEST_ID_AS_PARAMETER = "CONSUMER_ID_PARAMETER";
    /**
     * Keys read from the result intents of the list activities: the chosen consumer's request
     * number, the MRU book number, the PSS id and the feeder id.
     */
    public static final String SELECTED_CONSUMER_REQUEST_NO = "SELECTED_CONSUMER";
    public static final String SELECTED_MRU = "SELECTED_MRU";
    public static final String SELECTED_PSS = "SELECTED_PSS";
    public static final String SELECTED_FEEDER = "SELECTED_FEEDER";
    /**
     * Request codes for the list activities. They are kept apart from the photo codes 1 to 4 so
     * that one switch in `onActivityResult` can tell a selection result from a camera result.
     */
    public static final int SELECT_CONSUMER = 5;
    public static final int SELECT_MRU = 6;
    public static final int SELECT_PSS = 7;
    public static final int SELECT_FEEDER = 8;

    /**
     * Photo codes serve three roles: request code for the camera intent, value of `idForPhoto`,
     * and selector for the pending string that `processImage` fills.
     */
    public static final int TAKE_HT_METER_PHOTO = 1;
    public static final int TAKE_METER_UNIT_PHOTO = 2;
    public static final int TAKE_METER_INSTALLATION_SLIP_PHOTO = 3;
    public static final int TAKE_HT_METER_READ_PHOTO = 4;

    /**
     * Holds the dialog created most recently. Button listeners dismiss through this field rather
     * than through their `dialog` argument, so each dialog is stored here before it is shown.
     */
    AlertDialog generalAlert = null;

    /**
     * Stays null until a consumer is loaded. The four photo cards refuse to open while it is null,
     * and `saveEntriesToDB` reads its request, acknowledgement and consumer ids for every image
     * row.
     */
    ConsumerIndustrial selectedConsumerIndustrial;
    /**
     * The single record that every method fills and that `saveEntriesToDB` persists. It is a new
     * empty object in selection mode, or the first saved row for the request number otherwise.
     */
    NewAppliantIndustrial allocation;

    ProcessInstallationIndustrial processInstallationIndustrial;
    ProcessDiscom processDiscom;

    /**
     * Absolute path of the file the camera was last told to write. `getCameraIntent` sets it and
     * `processImage` reads it, so only the most recently requested photo can be processed.
     */
    String photoAddress = null;
    String requestIdAsParameter = null;
    /**
     * Copied from the record in `initializeParameters`; the save checks read the record's own
     * value instead.
     */
    String isAllDataFilled = Boolean.FALSE.toString();
    /**
     * Base64 JPEG text of the last captured photo of each kind. Each stays pending until the image
     * panel's save button copies it into `allocation`, and is cleared by the delete button.
     */
    String meterImage = null;
    String meterUnitImage = null;
    String installationSlipImage = null;
    String htMeterReadImage = null;

    /**
     * Set to true by `setDataToAllocation` when any editable field holds text. `exitConfirmation`
     * uses it to choose between the save prompt and a plain exit prompt.
     */
    boolean hasDataEditedAtleastOnce = false;
    boolean hasDataSavedAtLeastOncethisSession = false;
    /**
     * Each "edited" flag turns true when its photo is saved from the image panel.
     * `saveEntriesToDB` writes a photo only when its flag is set. The delete button removes the
     * stored database row only while the flag is still false.
     */
    boolean hasMeterImageEditedAtLeastOnce = false;
    boolean hasMeterImageSavedAtLeastOncethisSession = false;
    boolean hasMeterUnitImageEditedAtLeastOnce = false;
    boolean hasMeterUnitImageSavedAtLeastOncethisSession = false;
    boolean hasHtMeterReadImageEditedAtLeastOnce = false;
    boolean hasHtMeterReadImageSavedAtLeastOncethisSession = false;
    boolean hasInstallationSlipImageEditedAtLeastOnce = false;
    boolean hasInstallationSlipImageSavedAtLeastOncethisSession = false;
    /**
     * Which photo the shared image panel currently shows, using the photo codes. It is 0 until a
     * photo card is clicked. With 0, `getCameraIntent` creates no file and shows its "no path"
     * toast.
     */
    int idForPhoto = 0;
    /**
     * Set from list results in `onActivityResult`. A feeder can be chosen only after `selectedPss`
     * is set in this session, because the feeder lookup is keyed by its PSS id.
     */
    Mru selectedMru;
    Pss selectedPss;
    Feeder selectedFeeder;


    Button button_saveEntries;
    Button button_exit;
    TextView textView_title;
    TextView textView_requestNo;
    TextView textView_ackNo;
    TextView textView_name;
    TextView textView_mobileNo;
    TextView textView_address;
    TextView textView_tariffId;
    TextView textView_load;
    TextView textView_phase;
    TextView textView_section;
    TextView textView_subDivision;
    TextView textView_division;
    TextView textView_village;
    TextView textView_panchayat;
    TextView textView_district;
    TextView textView_meteringUnitSerialNo;
    TextView textView_meterUnitYearOfManufacture;
    TextView textView_meterUnitMake;
    EditText editText_meterUnitBodySeal1;
    EditText editText_meterUnitBodySeal2;
    EditText editText_meterUnitTerminalSeal1;
    EditText editText_meterUnitTerminalSeal2;
    TextView textView_meterSerialNo;
    TextView textView_meterYearOfManufacture;
    TextView textView_meterMake;

    EditText editText_mdResetSeal;
    EditText editText_opticalSeal;
    EditText editText_holographicSeal1;
    EditText editText_holographicSeal2;
    EditText editText_bodySeal1;
    EditText editText_bodySeal2;
    EditText editText_terminalSeal1;
    EditText editText_terminalSeal2;
    EditText editText_boxSeal1;
    EditText editText_boxSeal2;
    EditText editText_multiplyingFactor;
    EditText editText_meterRoomSeal;

    EditText editText_kwhTotal;
    EditText editText_kwhTod1;
    EditText editText_kwhTod2;
    EditText editText_kwhTod3;
    EditText editText_kvahTotal;
    EditText editText_kvahTod1;
    EditText editText_kvahTod2;
    EditText editText_kvahTod3;

    EditText editText_modemNo;
    EditText editText_modemMake;
    EditText editText_modemIMEINo;
    EditText editText_simNo;
    EditText editText_simMake;
    EditText editText_simHolderSealNo;
    EditText editText_modemMobileNo;
    EditText editText_remarks;

    TextView textView_installationSlip;
    TextView textView_meterUnit;
    TextView textView_htMeter;
    TextView textView_htMeterRead;
    TextView textView_mruName;
    TextView textView_pssName;
    TextView textView_feederName;

    CardView cardViewSelectConsumer;
    CardView cardViewGetImage;
    CardView cardViewEntryDetails;
    CardView cardViewSubmit;

    CardView cardView_htMeterRead;
    CardView cardView_camera;
    CardView cardView_deleteImage;
    CardView cardView_uploadImage;
    CardView cardView_hTMeter;
    CardView cardView_installationSlip;
    CardView cardView_meterUnit;
    CardView cardView_selectedFeeder;
    CardView cardView_selectedMru;
    CardView cardView_selectedPss;
    CardView cardView_selectFeeder;
    CardView cardView_selectMru;
    CardView cardView_selectPss;

    /**
     * Preview shared by all four photos in the image panel. The four small image views further
     * down only show a placeholder or a "saved" icon for each photo.
     */
    ImageView imageView_imageCaptured;
    ImageView imageView_installationSlip;
    ImageView imageView_meterUnit;
    ImageView imageView_htMeter;
    ImageView imageView_htMeterRead;

    /**
     * The image panel and the form scroll view are toggled together: each switch makes one visible
     * and sets the other to GONE, and `onBackPressed` reads their visibility to decide what Back
     * does.
     */
    LinearLayout linearLayout_selectImage;
    LinearLayout linearLayout_title;
    LinearLayout linearLayout_imageList;

    ScrollView scrollView_enterData;

    /**
     * Location client, request and callback are created by `initializeLocationParameters` and stay
     * null until then. `onDestroy` checks for null before removing updates.
     */
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;
    private final boolean isContinue = true;
    /**
     * `isGPS` receives the result from the `GpsUtils` callback, and `isGpsButtonClicked` is set
     * true each time location tracking starts.
     */
    private boolean isGPS = false;
    private boolean isGpsButtonClicked = false;

    /**
     * Binds the views, then takes one of three paths. With no request number it opens the consumer
     * list. If the consumer or its record cannot be loaded, it shows a blocking error and
     * finishes. Otherwise it fills the form and either locks fields or starts or offers location
     * capture.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the `findViewById` calls below, or every lookup
        // returns null.
        setContentView(R.layout.activity_new_meter_installation_discom_industrial_a24);


        button_saveEntries = findViewById(R.id.a24_button_saveEntries);
        button_exit = findViewById(R.id.a24_button_exit);
        scrollView_enterData = findViewById(R.id.a24_scrollView_enterData);
        textView_title = findViewById(R.id.a24_textView_title);
        textView_requestNo = findViewById(R.id.a24_textView_requestNo);
        textView_name = findViewById(R.id.a24_textView_name);
        textView_mobileNo = findViewById(R.id.a24_textView_mobileNo);
        textView_address = findViewById(R.id.a24_textView_address);
        textView_tariffId = findViewById(R.id.a24_textView_tariffId);
        textView_load = findViewById(R.id.a24_textView_load);
        textView_phase = findViewById(R.id.a24_textView_phase);
        textView_section = findViewById(R.id.a24_textView_section);
        textView_subDivision = findViewById(R.id.a24_textView_subDivision);
        textView_division = findViewById(R.id.a24_textView_division);
        textView_village = findViewById(R.id.a24_textView_village);
        textView_panchayat = findViewById(R.id.a24_textView_panchayat);
        textView_district = findViewById(R.id.a24_textView_district);
        textView_meteringUnitSerialNo = findViewById(R.id.a24_textView_meteringUnitSerialNo);
        textView_meterUnitYearOfManufacture = findViewById(R.id.a24_textView_meterUnitYearOfManufacture);
        textView_meterUnitMake = findViewById(R.id.a24_textView_meterUnitMake);
        editText_meterUnitBodySeal1 = findViewById(R.id.a24_editText_meterUnitBodySeal1);
        editText_meterUnitBodySeal2 = findViewById(R.id.a24_editText_meterUnitBodySeal2);
        editText_meterUnitTerminalSeal1 = findViewById(R.id.a24_editText_meterUnitTerminalSeal1);
        editText_meterUnitTerminalSeal2 = findViewById(R.id.a24_editText_meterUnitTerminalSeal2);
        textView_meterSerialNo = findViewById(R.id.a24_textView_meterSerialNo);
        textView_meterYearOfManufacture = findViewById(R.id.a24_textView_meterYearOfManufacture);
        textView_meterMake = findViewById(R.id.a24_textView_meterMake);
        textView_installationSlip = findViewById(R.id.a24_textView_installationSlip);
        textView_meterUnit = findViewById(R.id.a24_textView_meterUnit);
        textView_mruName = findViewById(R.id.a24_textView_mruName);
        textView_pssName = findViewById(R.id.a24_textView_pssName);
        textView_feederName = findViewById(R.id.a24_textView_feederName);
        textView_htMeter = findViewById(R.id.a24_textView_htMeter);
        editText_mdResetSeal = findViewById(R.id.a24_editText_mdResetSeal);
        editText_opticalSeal = findViewById(R.id.a24_editText_opticalSeal);
        editText_holographicSeal1 = findViewById(R.id.a24_editText_holographicSeal1);
        editText_holographicSeal2 = findViewById(R.id.a24_editText_holographicSeal2);
        editText_bodySeal1 = findViewById(R.id.a24_editText_bodySeal1);
        editText_bodySeal2 = findViewById(R.id.a24_editText_bodySeal2);
        editText_terminalSeal1 = findViewById(R.id.a24_editText_terminalSeal1);
        editText_terminalSeal2 = findViewById(R.id.a24_editText_terminalSeal2);
        editText_boxSeal1 = findViewById(R.id.a24_editText_boxSeal1);
        editText_boxSeal2 = findViewById(R.id.a24_editText_boxSeal2);
        editText_multiplyingFactor = findViewById(R.id.a24_editText_multiplyingFactor);
        editText_meterRoomSeal = findViewById(R.id.a24_editText_meterRoomSeal);
        editText_kwhTotal = findViewById(R.id.a24_editText_kwhTotal);
        editText_kwhTod1 = findViewById(R.id.a24_editText_kwhTod1);
        editText_kwhTod2 = findViewById(R.id.a24_editText_kwhTod2);
        editText_kwhTod3 = findViewById(R.id.a24_editText_kwhTod3);
        editText_kvahTotal = findViewById(R.id.a24_editText_kvahTotal);
        editText_kvahTod1 = findViewById(R.id.a24_editText_kvahTod1);
        editText_kvahTod2 = findViewById(R.id.a24_editText_kvahTod2);
        editText_kvahTod3 = findViewById(R.id.a24_editText_kvahTod3);
        editText_modemNo = findViewById(R.id.a24_editText_modemNo);
        editText_modemMake = findViewById(R.id.a24_editText_modemMake);
        editText_modemIMEINo = findViewById(R.id.a24_editText_modemIMEINo);
        editText_simNo = findViewById(R.id.a24_editText_simNo);
        editText_simMake = findViewById(R.id.a24_editText_simMake);
        editText_simHolderSealNo = findViewById(R.id.a24_editText_simHolderSealNo);
        editText_modemMobileNo = findViewById(R.id.a24_editText_modemMobileNo);
        editText_remarks = findViewById(R.id.a24_editText_remarks);
        cardView_hTMeter = findViewById(R.id.a24_cardView_hTMeter);
        cardView_meterUnit = findViewById(R.id.a24_cardView_meterUnit);
        cardView_installationSlip = findViewById(R.id.a24_cardView_installationSlip);
        cardView_camera = findViewById(R.id.a24_cardView_camera);
        cardView_deleteImage = findViewById(R.id.a24_cardView_deleteImage);
        cardView_uploadImage = findViewById(R.id.a24_cardView_saveImage);
        cardView_selectedFeeder = findViewById(R.id.a24_cardView_feeder);
        cardView_selectedPss = findViewById(R.id.a24_cardView_pss);
        cardView_selectedMru = findViewById(R.id.a24_cardView_mru);
        cardView_selectFeeder = findViewById(R.id.a24_cardView_selectFeeder);
        cardView_selectPss = findViewById(R.id.a24_cardView_selectPss);
        cardView_selectMru = findViewById(R.id.a24_cardView_selectMru);
        imageView_installationSlip = findViewById(R.id.a24_imageView_installationSlip);
        imageView_meterUnit = findViewById(R.id.a24_imageView_meterUnit);
        imageView_htMeter = findViewById(R.id.a24_imageView_htMeter);
        linearLayout_selectImage = findViewById(R.id.a24_linearLayout_selectImage);
        linearLayout_title = findViewById(R.id.a24_linearLayout_title);
        imageView_imageCaptured = findViewById(R.id.a24_imageView_imageCaptured);
        linearLayout_imageList = findViewById(R.id.a24_linearLayout_imageList);
        cardView_htMeterRead = findViewById(R.id.a24_cardView_htMeterRead);
        imageView_htMeterRead = findViewById(R.id.a24_imageView_htMeterRead);
        textView_htMeterRead = findViewById(R.id.a24_textView_htMeterRead);

        // An empty string is treated like a missing extra by the check below.
        Intent i = getIntent();
        requestIdAsParameter = i.getStringExtra(REQUEST_ID_AS_PARAMETER);

        // Both process helpers take this activity as context and are used for every database read
        // and write below.
        processDiscom = new ProcessDiscom(this);
        processInstallationIndustrial = new ProcessInstallationIndustrial(this);

        // Selection mode: a blank record is created first, because `onClick` and `getCameraIntent`
        // dereference `allocation` before any consumer result arrives.
        if (requestIdAsParameter == null || requestIdAsParameter.length() == 0) {
            allocation = new NewAppliantIndustrial();
            // `IS_VIEW_ONLY` "false" and `LIST_TYPE` "CONSUMER_LIST" ask the list for a pickable
            // consumer list; the answer returns through `onActivityResult` under
            // `SELECT_CONSUMER`.
            Intent selectConsumerIntent = new Intent(this, ListActivityDiscomIndustrial_a22.class);
            selectConsumerIntent.putExtra("IS_VIEW_ONLY", Boolean.FALSE.toString());
            selectConsumerIntent.putExtra("LIST_TYPE", "CONSUMER_LIST");
            startActivityForResult(selectConsumerIntent, SELECT_CONSUMER);
        } else {
            // Column names and values are parallel arrays, giving one condition `REQUEST_NO =
            // requestIdAsParameter`. If several rows match, the first is used.
            List<ConsumerIndustrial> consumerIndustrialList = processInstallationIndustrial.getConsumerIndustrialbyCondition(new String[]{"REQUEST_NO"}, new String[]{requestIdAsParameter});
            if (consumerIndustrialList != null && consumerIndustrialList.size() > 0) {
                selectedConsumerIndustrial = consumerIndustrialList.get(0);
                // Loads the saved installation record for the same request. It must exist,
                // otherwise the "Unable to fetch all saved data" dialog closes the screen.
                List<NewAppliantIndustrial> allocationList = processInstallationIndustrial.getNewInstallationIndustrial(new String[]{"REQUEST_NO"}, new String[]{requestIdAsParameter});
                if (allocationList != null && allocationList.size() > 0) {
                    allocation = allocationList.get(0);
                    // Runs after `allocation` is assigned, because its second half copies the
                    // record's saved values into the edit texts.
                    initializeParameters();

                    // Once the record is marked ready for upload, the image panel's delete button
                    // is hidden and disabled, so stored photos cannot be removed. Retaking and
                    // saving over them is still possible.
                    if (allocation.getReadyForUpload() != null  && allocation.getReadyForUpload().equals(Boolean.TRUE.toString())) {
                        cardView_deleteImage.setVisibility(View.INVISIBLE);
                        cardView_deleteImage.setEnabled(false);
                    }

                    // When basic details are already uploaded, every edit text is locked and no
                    // location is requested. `setDataToAllocation` also returns early in this
                    // state, so form values can no longer change the record.
                    if (allocation.getBasicDetailsUploadStatus() != null && allocation.getBasicDetailsUploadStatus().equals(Boolean.TRUE.toString())) {
                        setEditTextEnabledProperty(false);
                    } else {
                        // If no latitude is stored yet, tracking starts at once without asking. A
                        // blank or whitespace-only latitude counts as missing.
                        if (allocation.getLatitude() == null || allocation.getLatitude().trim().length() == 0) {
                            initializeLocationParameters();
                            isGpsButtonClicked = true;
                            // `turnGPSOn` reports through a callback whether GPS is enabled. The
                            // update request below is issued without waiting for that answer.
                            new GpsUtils(NewMeterInstallationDiscomIndustrial_a24.this).turnGPSOn(new GpsUtils.onGpsListener() {
                                @Override
                                public void gpsStatus(boolean isGPSEnable) {
                                    isGPS = isGPSEnable;
                                }
                            });
                            getLocation();
                        } else {
                            // A location is already stored, so the user is asked first. "Yes"
                            // starts the same tracking as above and overwrites the coordinates
                            // with each new fix; "No" keeps the stored ones.
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                            alertBuilder.setCancelable(false);
                            alertBuilder.setTitle("Location!");
                            alertBuilder.setMessage("Location has already been saved for this Consumer. Do you again want to set and save location?");
                            alertBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    generalAlert.dismiss();
                                    initializeLocationParameters();
                                    isGpsButtonClicked = true;
                                    new GpsUtils(NewMeterInstallationDiscomIndustrial_a24.this).turnGPSOn(new GpsUtils.onGpsListener() {
                                        @Override
                                        public void gpsStatus(boolean isGPSEnable) {
                                            isGPS = isGPSEnable;
                                        }
                                    });
                                    getLocation();
                                }
                            });
                            alertBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    generalAlert.dismiss();
                                }
                            });
                            generalAlert = alertBuilder.create();
                            generalAlert.show();
                        }
                    }
                } else {
                    // Both load failures show non-cancelable dialogs, so the only way out is OK,
                    // which finishes the activity.
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle("Data Error!");
                    alertBuilder.setMessage("Error, Unable to fetch all saved data of work done for the consumer.");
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
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setCancelable(false);
                alertBuilder.setTitle("Data Error!");
                alertBuilder.setMessage("Error, Unable to fetch data of consumer.");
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

        // Listeners are registered after every branch, including the error branches, so the views
        // respond even while an error dialog is pending.
        cardView_hTMeter.setOnClickListener(this);
        cardView_meterUnit.setOnClickListener(this);
        cardView_installationSlip.setOnClickListener(this);
        cardView_htMeterRead.setOnClickListener(this);
        cardView_camera.setOnClickListener(this);
        cardView_deleteImage.setOnClickListener(this);
        cardView_uploadImage.setOnClickListener(this);
        cardView_selectMru.setOnClickListener(this);
        cardView_selectPss.setOnClickListener(this);
        cardView_selectFeeder.setOnClickListener(this);
        button_exit.setOnClickListener(this);
        button_saveEntries.setOnClickListener(this);
        // Runs on every start, whichever branch was taken.
        getServerDateTime();
    }

    /**
     * Prepares high-accuracy updates every 5000 ms (5 s), with the fastest interval also 5 s. The
     * callback writes each fix into `allocation` as decimal strings from `Double.toString`; for
     * example, latitude 23.5 becomes "23.5". Coordinates reach the database only when
     * `saveEntriesToDB` next runs.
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
                // A null result is ignored and leaves any earlier coordinates in place.
                if (locationResult == null) {
                    return;
                }
                // Every non-null location in a batch overwrites the previous one, so after a batch
                // the record holds the last location of that batch.
                for (Location location : locationResult.getLocations()) {
                    if (location != null) {
                        String longitude = Double.toString(location.getLongitude());
                        String latitude = Double.toString(location.getLatitude());
                        allocation.setLatitude(latitude);
                        allocation.setLongitude(longitude);
                    }
                }
            }
        };
    }

    /**
     * Must follow `initializeLocationParameters`, because it uses the client, request and callback
     * that method creates. Updates keep arriving until `onDestroy` removes the callback.
     */
    @SuppressLint("MissingPermission")
    public void getLocation() {
        mFusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    @Override
    protected void onDestroy() {
        // Stops the repeating location requests so the callback no longer runs and no longer
        // writes into `allocation` after the screen is gone.
        if (mFusedLocationProviderClient != null && locationCallback != null) {
            mFusedLocationProviderClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }

    /**
     * Only checks connectivity: when `ApplicationFunctions.isOnline` is false it shows that
     * helper's no-internet alert. Nothing else happens here.
     */
    public void getServerDateTime() {
        if (!ApplicationFunctions.isOnline(this)) {
            ApplicationFunctions.noInternetAlert(this);
        }
    }

    /**
     * Dispatches on the clicked view's id. The photo cards share one pattern: refuse with an alert
     * if no consumer is loaded or the photo is already uploaded; otherwise open the image panel
     * and show the best available copy.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a24_button_exit: {
                exitConfirmation();
                break;
            }
            case R.id.a24_button_saveEntries: {
                // The form is copied into the record first, so the completeness check below sees
                // current values. A save is blocked only when the record is ready for upload
                // ("true") and some field or photo status is missing ("false").
                setDataToAllocation();
                if (allocation.getReadyForUpload() != null && allocation.getReadyForUpload().equals(Boolean.TRUE.toString()) && allocation.getIsAllDataFilled() != null && allocation.getIsAllDataFilled().equals(Boolean.FALSE.toString())) {
                    ApplicationFunctions.generalAlert(this, "Data not filled", "Upload has been enabled for the Consumer. No entry now can be left blank. Please fill all dta to save and continue. ");
                } else {
                    saveEntriesToDB();
                }
                break;
            }
            case R.id.a24_cardView_camera: {
                // Retakes the photo that the panel currently shows; `idForPhoto` was set by the
                // card that opened it.
                getCameraIntent(idForPhoto);
                break;
            }
            case R.id.a24_cardView_deleteImage: {
                // Clears the preview and the pending and in-memory copies of the current photo.
                // The stored row, its status and the card icon are reset only when the edited flag
                // is false. For example, after "save image" in this session only the in-memory
                // copies are cleared, and the database row stays.
                imageView_imageCaptured.setImageBitmap(null);
                switch (idForPhoto) {
                    case TAKE_HT_METER_PHOTO: {
                        allocation.setMeterImage(null);
                        meterImage = null;
                        if (!hasMeterImageEditedAtLeastOnce) {
                            allocation.setIsMeterImageUploaded(null);
                            // Deletes rows matching both the request number and this photo's
                            // `PIC_FLAG` value. Setting the status to null makes
                            // `setImageDataToAllocation` mark the record incomplete.
                            processInstallationIndustrial.deleteFromTableWithConditionIndustrial("TABLE_INDUSTRIAL_INSTALLATION_IMAGE", new String[]{"REQUEST_NO", "PIC_FLAG"}, new String[]{allocation.getRequestNo(), "METER_IMAGE"});
                            imageView_htMeter.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_1));
                            textView_htMeter.setTextColor(getResources().getColor(R.color.red));
                        }
                        break;
                    }
                    case TAKE_METER_UNIT_PHOTO: {
                        allocation.setMeterUnitImage(null);
                        meterUnitImage = null;
                        if (!hasMeterUnitImageEditedAtLeastOnce) {
                            allocation.setIsMeterUnitImageUploaded(null);
                            processInstallationIndustrial.deleteFromTableWithConditionIndustrial("TABLE_INDUSTRIAL_INSTALLATION_IMAGE", new String[]{"REQUEST_NO", "PIC_FLAG"}, new String[]{allocation.getRequestNo(), "MU_IMAGE"});
                            imageView_meterUnit.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_1));
                            textView_meterUnit.setTextColor(getResources().getColor(R.color.red));
                        }
                        break;
                    }
                    case TAKE_METER_INSTALLATION_SLIP_PHOTO: {
                        allocation.setInstallationSlipImage(null);
                        installationSlipImage = null;
                        if (!hasInstallationSlipImageEditedAtLeastOnce) {
                            allocation.setInstallationSlipImageUploaded(null);
                            processInstallationIndustrial.deleteFromTableWithConditionIndustrial("TABLE_INDUSTRIAL_INSTALLATION_IMAGE", new String[]{"REQUEST_NO", "PIC_FLAG"}, new String[]{allocation.getRequestNo(), "INSTALL_SLIP_IMAGE"});
                            imageView_installationSlip.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_1));
                            textView_installationSlip.setTextColor(getResources().getColor(R.color.red));
                        }
                        break;
                    }
                    case TAKE_HT_METER_READ_PHOTO: {
                        allocation.setHtMeterReadingImage(null);
                        htMeterReadImage = null;
                        if (!hasHtMeterReadImageEditedAtLeastOnce) {
                            allocation.setHtMeterReadingImageUploadStatus(null);
                            processInstallationIndustrial.deleteFromTableWithConditionIndustrial("TABLE_INDUSTRIAL_INSTALLATION_IMAGE", new String[]{"REQUEST_NO", "PIC_FLAG"}, new String[]{allocation.getRequestNo(), "HT_METER_READING"});
                            imageView_htMeterRead.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_1));
                            textView_htMeterRead.setTextColor(getResources().getColor(R.color.red));
                        }
                        break;
                    }
                }
                break;
            }
            case R.id.a24_cardView_hTMeter: {
                // Three outcomes: an alert when no consumer is loaded, an alert when the HT meter
                // photo status is "true", or the image panel opens for `TAKE_HT_METER_PHOTO`.
                if (selectedConsumerIndustrial == null) {
                    ApplicationFunctions.generalAlert(this, "Error!", "No Consumer selected for installation.");
                } else if (allocation.getIsMeterImageUploaded() != null && allocation.getIsMeterImageUploaded().equals(Boolean.TRUE.toString())) {
                    ApplicationFunctions.generalAlert(this, "Already Uploaded", "HT Meter Image has already been uploaded, hence no modification is allowed.");
                } else {
                    idForPhoto = TAKE_HT_METER_PHOTO;
                    linearLayout_selectImage.setVisibility(View.VISIBLE);
                    scrollView_enterData.setVisibility(View.GONE);

                    // The preview source is chosen in order: the in-memory copy on the record,
                    // then the first stored row for this request and `METER_IMAGE` flag, and
                    // otherwise the camera opens directly.
                    if (allocation.getMeterImage() != null && allocation.getMeterImage().length() > 0) {
                        // The stored text is Base64 of JPEG bytes from `processImage`. It is
                        // decoded back to bytes and then to a bitmap for the preview.
                        byte[] imageAsBytes = Base64.decode(allocation.getMeterImage().getBytes(), Base64.DEFAULT);
                        imageView_imageCaptured.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
                    } else {
                        List<Image> imageList = processInstallationIndustrial.getIndustrialImageList(new String[]{"REQUEST_NO", "PIC_FLAG"}, new String[]{selectedConsumerIndustrial.getRequestNo(), "METER_IMAGE"});
                        if (imageList != null && imageList.size() > 0) {
                            Image image = imageList.get(0);
                            byte[] imageAsBytes = Base64.decode(image.getImage().getBytes(), Base64.DEFAULT);
                            imageView_imageCaptured.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
                            // Caches the stored image on the record so the next open skips the
                            // query. The edited flag is not set, so `saveEntriesToDB` does not
                            // write this copy back.
                            allocation.setMeterImage(image.getImage());
                        } else {
                            imageView_imageCaptured.setImageBitmap(null);
                            getCameraIntent(TAKE_HT_METER_PHOTO);
                        }
                    }
                }
                break;
            }
            // Same flow as the HT meter card, using the HT meter reading status and the
            // `HT_METER_READING` flag. The card may already be disabled by `initializeParameters`,
            // in which case its clicks never reach here.
            case R.id.a24_cardView_htMeterRead: {
                if (selectedConsumerIndustrial == null) {
                    ApplicationFunctions.generalAlert(this, "Error!", "No Consumer selected for installation.");
                } else if (allocation.getHtMeterReadingImageUploadStatus() != null && allocation.getHtMeterReadingImageUploadStatus().equals(Boolean.TRUE.toString())) {
                    ApplicationFunctions.generalAlert(NewMeterInstallationDiscomIndustrial_a24.this, "Already Uploaded", "HT Meter Read Image has already been uploaded, hence no modification is allowed.");
                } else {
                    idForPhoto = TAKE_HT_METER_READ_PHOTO;
                    linearLayout_selectImage.setVisibility(View.VISIBLE);
                    scrollView_enterData.setVisibility(View.GONE);
                    if (allocation.getHtMeterReadingImage() != null && allocation.getHtMeterReadingImage().length() > 0) {
                        byte[] imageAsBytes = Base64.decode(allocation.getHtMeterReadingImage().getBytes(), Base64.DEFAULT);
                        imageView_imageCaptured.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
                    } else {
                        List<Image> imageList = processInstallationIndustrial.getIndustrialImageList(new String[]{"REQUEST_NO", "PIC_FLAG"}, new String[]{selectedConsumerIndustrial.getRequestNo(), "HT_METER_READING"});
                        if (imageList != null && imageList.size() > 0) {
                            Image image = imageList.get(0);
                            byte[] imageAsBytes = Base64.decode(image.getImage().getBytes(), Base64.DEFAULT);
                            imageView_imageCaptured.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
                            allocation.setHtMeterReadingImage(image.getImage());
                        } else {
                            imageView_imageCaptured.setImageBitmap(null);
                            getCameraIntent(TAKE_HT_METER_READ_PHOTO);
                        }
                    }
                }
                break;
            }
            // Same flow for the installation slip, with the `INSTALL_SLIP_IMAGE` flag.
            // `initializeParameters` disables this card once any status is stored.
            case R.id.a24_cardView_installationSlip: {
                if (selectedConsumerIndustrial == null) {
                    ApplicationFunctions.generalAlert(this, "Error!", "No Consumer selected for installation.");
                } else if (allocation.getInstallationSlipImageUploaded() != null && allocation.getInstallationSlipImageUploaded().equals(Boolean.TRUE.toString())) {
                    ApplicationFunctions.generalAlert(NewMeterInstallationDiscomIndustrial_a24.this, "Already Uploaded", "Installation Slip Image has already been uploaded, hence no modification is allowed.");
                } else {
                    idForPhoto = TAKE_METER_INSTALLATION_SLIP_PHOTO;
                    linearLayout_selectImage.setVisibility(View.VISIBLE);
                    scrollView_enterData.setVisibility(View.GONE);
                    if (allocation.getInstallationSlipImage() != null && allocation.getInstallationSlipImage().length() > 0) {
                        byte[] imageAsBytes = Base64.decode(allocation.getInstallationSlipImage().getBytes(), Base64.DEFAULT);
                        imageView_imageCaptured.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
                    } else {
                        List<Image> imageList = processInstallationIndustrial.getIndustrialImageList(new String[]{"REQUEST_NO", "PIC_FLAG"}, new String[]{selectedConsumerIndustrial.getRequestNo(), "INSTALL_SLIP_IMAGE"});
                        if (imageList != null && imageList.size() > 0) {
                            Image image = imageList.get(0);
                            byte[] imageAsBytes = Base64.decode(image.getImage().getBytes(), Base64.DEFAULT);
                            imageView_imageCaptured.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
                            allocation.setInstallationSlipImage(image.getImage());
                        } else {
                            imageView_imageCaptured.setImageBitmap(null);
                            getCameraIntent(TAKE_METER_INSTALLATION_SLIP_PHOTO);
                        }
                    }
                }
                break;
            }
            // Same flow for the meter unit photo, with the `MU_IMAGE` flag and its own upload
            // status.
            case R.id.a24_cardView_meterUnit: {
                if (selectedConsumerIndustrial == null) {
                    ApplicationFunctions.generalAlert(this, "Error!", "No Consumer selected for installation.");
                } else if (allocation.getIsMeterUnitImageUploaded() != null && allocation.getIsMeterUnitImageUploaded().equals(Boolean.TRUE.toString())) {
                    ApplicationFunctions.generalAlert(NewMeterInstallationDiscomIndustrial_a24.this, "Already Uploaded", "Meter Unit Image has already been uploaded, hence no modification is allowed.");
                } else {
                    idForPhoto = TAKE_METER_UNIT_PHOTO;
                    linearLayout_selectImage.setVisibility(View.VISIBLE);
                    scrollView_enterData.setVisibility(View.GONE);
                    if (allocation.getMeterUnitImage() != null && allocation.getMeterUnitImage().length() > 0) {
                        byte[] imageAsBytes = Base64.decode(allocation.getMeterUnitImage().getBytes(), Base64.DEFAULT);
                        imageView_imageCaptured.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
                    } else {
                        List<Image> imageList = processInstallationIndustrial.getIndustrialImageList(new String[]{"REQUEST_NO", "PIC_FLAG"}, new String[]{selectedConsumerIndustrial.getRequestNo(), "MU_IMAGE"});
                        if (imageList != null && imageList.size() > 0) {
                            Image image = imageList.get(0);
                            byte[] imageAsBytes = Base64.decode(image.getImage().getBytes(), Base64.DEFAULT);
                            imageView_imageCaptured.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
                            allocation.setMeterUnitImage(image.getImage());
                        } else {
                            imageView_imageCaptured.setImageBitmap(null);
                            getCameraIntent(TAKE_METER_UNIT_PHOTO);
                        }
                    }
                }
                break;
            }
            // Confirms the panel's photo: it sets that photo's edited flag, which
            // `saveEntriesToDB` requires, copies the pending Base64 text into the record, and
            // returns to the form. Nothing is written to the database until a save runs.
            case R.id.a24_cardView_saveImage: {
                switch (idForPhoto) {
                    case TAKE_HT_METER_PHOTO: {
                        hasMeterImageEditedAtLeastOnce = true;
                        allocation.setMeterImage(meterImage);
                        Toast.makeText(this, "Image saved.", Toast.LENGTH_SHORT).show();
                        linearLayout_selectImage.setVisibility(View.GONE);
                        scrollView_enterData.setVisibility(View.VISIBLE);
                        break;
                    }
                    case TAKE_HT_METER_READ_PHOTO: {
                        hasHtMeterReadImageEditedAtLeastOnce = true;
                        allocation.setHtMeterReadingImage(htMeterReadImage);
                        Toast.makeText(this, "Image saved.", Toast.LENGTH_SHORT).show();
                        linearLayout_selectImage.setVisibility(View.GONE);
                        scrollView_enterData.setVisibility(View.VISIBLE);
                        break;
                    }
                    case TAKE_METER_UNIT_PHOTO: {
                        hasMeterUnitImageEditedAtLeastOnce = true;
                        allocation.setMeterUnitImage(meterUnitImage);
                        Toast.makeText(this, "Image saved.", Toast.LENGTH_SHORT).show();
                        linearLayout_selectImage.setVisibility(View.GONE);
                        scrollView_enterData.setVisibility(View.VISIBLE);
                        break;
                    }
                    case TAKE_METER_INSTALLATION_SLIP_PHOTO: {
                        hasInstallationSlipImageEditedAtLeastOnce = true;
                        allocation.setInstallationSlipImage(installationSlipImage);
                        Toast.makeText(this, "Image saved.", Toast.LENGTH_SHORT).show();
                        linearLayout_selectImage.setVisibility(View.GONE);
                        scrollView_enterData.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                break;
            }
            // A feeder list needs a chosen PSS from this session. The count of downloaded feeders
            // for that PSS id decides between the "No Feeder Available" alert and launching the
            // list.
            case R.id.a24_cardView_selectFeeder: {
                if (selectedPss == null) {
                    ApplicationFunctions.generalAlert(this, "No Pss Selected", "Kindly select Pss and try again.");
                    break;
                }
                // A count of 0 means none were downloaded for this PSS, so the list is never
                // opened empty.
                long rowCount = processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_FEEDER", new String[]{"PSS_ID"}, new String[]{selectedPss.getPssId()});
                if (rowCount == 0) {
                    ApplicationFunctions.generalAlert(this, "No Feeder Available", "No Feeder is availble to select. Kindly download and try again.");
                } else {
                    Intent mruSelectIntent = new Intent(this, ListActivityDiscom.class);
                    mruSelectIntent.putExtra("LIST_TYPE", "FEEDER_LIST");
                    mruSelectIntent.putExtra("PSS_ID", selectedPss.getPssId());
                    startActivityForResult(mruSelectIntent, SELECT_FEEDER);
                }
                break;
            }
            case R.id.a24_cardView_selectMru: {
                // MRU and PSS lists are unfiltered; only the total row count of each downloaded
                // table is checked before the list opens.
                long rowCount = processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_MRU");
                if (rowCount == 0) {
                    ApplicationFunctions.generalAlert(this, "No Mru Available", "No mru is availble to select. Kindly download and try again.");
                } else {
                    Intent mruSelectIntent = new Intent(this, ListActivityDiscom.class);
                    mruSelectIntent.putExtra("LIST_TYPE", "MRU_LIST");
                    startActivityForResult(mruSelectIntent, SELECT_MRU);
                }
                break;
            }
            case R.id.a24_cardView_selectPss: {
                long rowCount = processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_PSS");
                if (rowCount == 0) {
                    ApplicationFunctions.generalAlert(this, "No Pss Available", "No Pss is availble to select. Kindly download and try again.");
                } else {
                    Intent mruSelectIntent = new Intent(this, ListActivityDiscom.class);
                    mruSelectIntent.putExtra("LIST_TYPE", "PSS_LIST");
                    startActivityForResult(mruSelectIntent, SELECT_PSS);
                }
                break;
            }
        }
    }

    /**
     * Launches the camera for the given photo code. It needs a camera feature and an app that
     * resolves the capture intent. It creates a file named from the request number and a per-photo
     * label, then launches with the code as request code so `onActivityResult` knows which photo
     * returned.
     */
    public void getCameraIntent(int id) {
        PackageManager packageManager = getPackageManager();
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (imageCaptureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                if (id == TAKE_HT_METER_PHOTO) {
                    // On API levels above 29 the helper overload that also takes this context is
                    // used; older versions call the two-argument form.
                    if (Build.VERSION.SDK_INT > 29) {
                        photoFile = ApplicationFunctions.createPhotoFile(allocation.getRequestNo(), "NSC_HT_METER_PHOTO", this);
                    } else {
                        photoFile = ApplicationFunctions.createPhotoFile(allocation.getRequestNo(), "NSC_HT_METER_PHOTO");
                    }
                } else if (id == TAKE_METER_UNIT_PHOTO) {
                    if (Build.VERSION.SDK_INT > 29) {
                        photoFile = ApplicationFunctions.createPhotoFile(allocation.getRequestNo(), "NSC_HT_METER_UNIT_PHOTO", this);
                    } else {
                        photoFile = ApplicationFunctions.createPhotoFile(allocation.getRequestNo(), "NSC_HT_METER_UNIT_PHOTO");
                    }
                } else if (id == TAKE_METER_INSTALLATION_SLIP_PHOTO) {
                    if (Build.VERSION.SDK_INT > 29) {
                        photoFile = ApplicationFunctions.createPhotoFile(allocation.getRequestNo(), "NSC_HT_METER_INSTALLATION_SLIP_PHOTO", this);
                    } else {
                        photoFile = ApplicationFunctions.createPhotoFile(allocation.getRequestNo(), "NSC_HT_METER_INSTALLATION_SLIP_PHOTO");
                    }
                } else if (id == TAKE_HT_METER_READ_PHOTO) {
                    if (Build.VERSION.SDK_INT > 29) {
                        photoFile = ApplicationFunctions.createPhotoFile(allocation.getRequestNo(), "NSC_HT_METER_READ_PHOTO", this);
                    } else {
                        photoFile = ApplicationFunctions.createPhotoFile(allocation.getRequestNo(), "NSC_HT_METER_READ_PHOTO");
                    }
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // The path is remembered before launch because `processImage` later reads the
                    // file from this path, not from the result intent.
                    String imageToUploadPath = photoFile.getAbsolutePath();
                    Uri photoURI = ApplicationFunctions.getFileUri(this, photoFile);
                    photoAddress = imageToUploadPath;
                    // `EXTRA_OUTPUT` makes the camera app write the full-size image to the given
                    // URI instead of returning a thumbnail.
                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(imageCaptureIntent, id);
                } else {
                    // Reached when the helper returned no file, including when `id` matches none
                    // of the four photo codes.
                    Toast.makeText(this, "We have not found any Photo pathfor this pic!", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, "We have not found any camera", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The MRU is identified and displayed by its book number, which is also stored as the record's
     * MRU name.
     */
    public void fillSelectedMru() {
        allocation.setMruName(selectedMru.getBookNo());
        cardView_selectedMru.setVisibility(View.VISIBLE);
        textView_mruName.setText(selectedMru.getBookNo());
    }

    /**
     * Choosing a PSS stores its id and name, hides the feeder card and replaces `selectedFeeder`
     * with an empty object. The record's feeder id and name are changed only when a new feeder is
     * chosen.
     */
    public void fillSelectedPss() {
        allocation.setPssId(selectedPss.getPssId());
        allocation.setPssName(selectedPss.getPssName());
        cardView_selectedPss.setVisibility(View.VISIBLE);
        cardView_selectedFeeder.setVisibility(View.GONE);
        selectedFeeder = new Feeder();
        textView_pssName.setText(selectedPss.getPssName());
    }

    /**
     * Copies the chosen feeder's id and name into the record and shows the feeder card.
     */
    public void fillSelectedFeeder() {
        allocation.setFeederId(selectedFeeder.getFeederId());
        allocation.setFeederName(selectedFeeder.getFeederName());
        cardView_selectedFeeder.setVisibility(View.VISIBLE);
        textView_feederName.setText(selectedFeeder.getFeederName());
    }

    /**
     * Photo codes hand a successful capture to `processImage`; any other result code only shows a
     * toast, leaving the previous pending photo intact. Selection codes load the chosen row from
     * the local database by the returned key.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_HT_METER_PHOTO: {
                if (resultCode == RESULT_OK) {
                    processImage(TAKE_HT_METER_PHOTO);
                } else {
                    Toast.makeText(NewMeterInstallationDiscomIndustrial_a24.this, "Image Capture failed", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case TAKE_HT_METER_READ_PHOTO: {
                if (resultCode == RESULT_OK) {
                    processImage(TAKE_HT_METER_READ_PHOTO);
                } else {
                    Toast.makeText(NewMeterInstallationDiscomIndustrial_a24.this, "Image Capture failed", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case TAKE_METER_INSTALLATION_SLIP_PHOTO: {
                if (resultCode == RESULT_OK) {
                    processImage(TAKE_METER_INSTALLATION_SLIP_PHOTO);
                } else {
                    Toast.makeText(NewMeterInstallationDiscomIndustrial_a24.this, "Image Capture failed", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case TAKE_METER_UNIT_PHOTO: {
                if (resultCode == RESULT_OK) {
                    processImage(TAKE_METER_UNIT_PHOTO);
                } else {
                    Toast.makeText(NewMeterInstallationDiscomIndustrial_a24.this, "Image Capture failed", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case SELECT_CONSUMER: {
                if (resultCode == RESULT_OK) {
                    // A result without a request number, or an empty one, takes the else branch
                    // below; a result other than `RESULT_OK` does nothing, leaving the form blank.
                    String requestNo = data.getStringExtra(SELECTED_CONSUMER_REQUEST_NO);
                    if (requestNo != null && requestNo.length() > 0) {
                        List<ConsumerIndustrial> consumerIndustrialList = processInstallationIndustrial.getConsumerIndustrialbyCondition(new String[]{"REQUEST_NO"}, new String[]{requestNo});
                        if (consumerIndustrialList != null && consumerIndustrialList.size() > 0) {
                            selectedConsumerIndustrial = consumerIndustrialList.get(0);
                            // Only the consumer's fields are shown here. The record stays the
                            // blank object created in `onCreate`, and its request number is taken
                            // from the request number text view at the next `setDataToAllocation`.
                            initializeParameters();
                        } else {
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                            alertBuilder.setCancelable(false);
                            alertBuilder.setTitle("Error!");
                            alertBuilder.setMessage("Unable to fetch data of selected Consumer.");
                            alertBuilder.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    generalAlert.dismiss();
                                    Intent selectConsumerIntent = new Intent(NewMeterInstallationDiscomIndustrial_a24.this, ListActivityDiscomIndustrial_a22.class);
                                    selectConsumerIntent.putExtra("IS_VIEW_ONLY", Boolean.FALSE.toString());
                                    selectConsumerIntent.putExtra("LIST_TYPE", "CONSUMER_LIST");
                                    startActivityForResult(selectConsumerIntent, SELECT_CONSUMER);
                                }
                            });
                            alertBuilder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    generalAlert.dismiss();
                                    finish();
                                }
                            });
                            generalAlert = alertBuilder.create();
                            generalAlert.show();
                        }
                        // Location tracking starts whenever a non-empty request number came back,
                        // after the lookup branch above.
                        initializeLocationParameters();
                        isGpsButtonClicked = true;
                        new GpsUtils(NewMeterInstallationDiscomIndustrial_a24.this).turnGPSOn(new GpsUtils.onGpsListener() {
                            @Override
                            public void gpsStatus(boolean isGPSEnable) {
                                isGPS = isGPSEnable;
                            }
                        });
                        getLocation();
                    } else {
                        // The "try again or exit" prompt appears only when no consumer has been
                        // loaded yet; with one already loaded an empty result is ignored.
                        if (selectedConsumerIndustrial == null) {
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                            alertBuilder.setCancelable(false);
                            alertBuilder.setTitle("Error!");
                            alertBuilder.setMessage("No Consumer selected for installation.");
                            alertBuilder.setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    generalAlert.dismiss();
                                    Intent selectConsumerIntent = new Intent(NewMeterInstallationDiscomIndustrial_a24.this, ListActivityDiscomIndustrial_a22.class);
                                    selectConsumerIntent.putExtra("IS_VIEW_ONLY", Boolean.FALSE.toString());
                                    selectConsumerIntent.putExtra("LIST_TYPE", "CONSUMER_LIST");
                                    startActivityForResult(selectConsumerIntent, SELECT_CONSUMER);
                                }
                            });
                            alertBuilder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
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
                break;
            }
            case SELECT_MRU: {
                if (resultCode == RESULT_OK) {
                    // The list returns a book number, and the MRU row is looked up by `BOOK_NO`.
                    // An empty book number on the result counts as a failed lookup.
                    String[] selectedMruId = {data.getStringExtra(SELECTED_MRU)};
                    selectedMru = processDiscom.getMruFromLocalDatabase(new String[]{"BOOK_NO"}, selectedMruId);
                    if (selectedMru != null && selectedMru.getBookNo().length() != 0) {
                        allocation.setMruName(selectedMru.getBookNo());
                        fillSelectedMru();
                    } else {
                        ApplicationFunctions.generalAlert(NewMeterInstallationDiscomIndustrial_a24.this, "Error!", "Some Error has occured. Please try again.");
                    }
                } else {
                    ApplicationFunctions.generalAlert(NewMeterInstallationDiscomIndustrial_a24.this, "Error!", "Some Error has occured. Please try again.");
                }
                break;
            }
            case SELECT_PSS: {
                if (resultCode == RESULT_OK) {
                    String[] selectedPssId = {data.getStringExtra(SELECTED_PSS)};
                    // The PSS row is looked up by `PSS_ID`; a null or empty PSS name counts as a
                    // failed lookup.
                    selectedPss = processDiscom.getPssFromLocalDatabase(new String[]{"PSS_ID"}, selectedPssId);
                    if (selectedPss != null && selectedPss.getPssName() != null && selectedPss.getPssName().length() != 0) {
                        fillSelectedPss();
                    } else {
                        ApplicationFunctions.generalAlert(NewMeterInstallationDiscomIndustrial_a24.this, "Error!", "Some Error has occured. Please try again.");
                    }
                } else {
                    ApplicationFunctions.generalAlert(NewMeterInstallationDiscomIndustrial_a24.this, "Error!", "Some Error has occured. Please try again.");
                }
                break;
            }
            case SELECT_FEEDER: {
                if (resultCode == RESULT_OK) {
                    String feederId = data.getStringExtra(SELECTED_FEEDER);
                    // The feeder key combines the current PSS id with the returned feeder id.
                    // `selectedPss` is set here because the feeder list is only launched after the
                    // PSS check in `onClick`.
                    String[] selectedFeederId = {selectedPss.getPssId(), feederId};
                    selectedFeeder = processDiscom.getFeederFromLocalDatabase(new String[]{"PSS_ID", "FEEDER_ID"}, selectedFeederId);
                    if (selectedFeeder != null && selectedFeeder.getPssId() != null && selectedFeeder.getPssId().length() != 0) {
                        fillSelectedFeeder();
                    } else {
                        ApplicationFunctions.generalAlert(NewMeterInstallationDiscomIndustrial_a24.this, "Error!", "Some Error has occured. Please try again.");
                    }
                } else {
                    ApplicationFunctions.generalAlert(NewMeterInstallationDiscomIndustrial_a24.this, "Error!", "Some Error has occured. Please try again.");
                }
            }
        }
    }

    /**
     * Turns the photo file at `photoAddress` into Base64 JPEG text. It reads the dimensions,
     * chooses a subsampling factor, decodes the reduced bitmap, re-encodes it as JPEG at quality
     * 70, shows it in the panel preview, and stores the text in the pending field that matches
     * `id`.
     */
    public void processImage(int id) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        float dpHeight = displayMetrics.heightPixels;
        float dpWidth = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();


        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // With `inJustDecodeBounds` true the decoder returns no bitmap and only fills `outWidth`
        // and `outHeight`, so a large photo is measured without loading its pixels.
        bmOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(photoAddress, bmOptions);
        int w = bmOptions.outWidth;
        int h = bmOptions.outHeight;


        // Scale factor to the screen width in pixels. For a 1080-pixel-wide screen and a 4000 by
        // 3000 photo, `d` is 0.27, giving `width` 1080 and `height` 810.
        double d = dpWidth / w;
        int height = (int) (h * d);
        int width = (int) (w * d);

        // The helper picks the factor from the measured size and a 1024 by 768 target. A factor of
        // 4 makes the decoder read a 4000 by 3000 photo as 1000 by 750.
        bmOptions.inSampleSize = ApplicationFunctions.calculateInSampleSize(bmOptions, 1024, 768);
        Log.v("UpdateContact", "*******************inSampleSize****" + bmOptions.inSampleSize);

        // Decode the image file into a downsampled Bitmap
        bmOptions.inJustDecodeBounds = false;

        // A null bitmap (missing or unreadable file) ends processing with a toast, leaving the
        // pending string from any earlier capture untouched.
        Bitmap bi = BitmapFactory.decodeFile(photoAddress, bmOptions);
        if (bi == null) {
            Toast.makeText(this, "Image Capture failed", Toast.LENGTH_SHORT).show();
            return;
        }
        // Compresses the reduced bitmap at quality 70 into the in-memory stream. The bytes are
        // only read after this call has filled the stream.
        bi.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        imageView_imageCaptured.setImageBitmap(bi);
        byte[] imageBytes = baos.toByteArray();
        // `Base64.DEFAULT` output includes line breaks; the preview code decodes with the same
        // flag, so the stored text round-trips.
        if (id == TAKE_HT_METER_PHOTO) {
            meterImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } else if (id == TAKE_METER_UNIT_PHOTO) {
            meterUnitImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } else if (id == TAKE_METER_INSTALLATION_SLIP_PHOTO) {
            installationSlipImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } else if (id == TAKE_HT_METER_READ_PHOTO) {
            htMeterReadImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        }
    }

    /**
     * Writes the pending images and the allocation to the local database. Each of the four images
     * is written only if it was saved from the image panel this session and is not blank. Its
     * status then becomes "false", meaning stored but not uploaded. Any exception is caught,
     * printed and reported by a toast; only the "Work Saved" toast means everything succeeded.
     */
    public void saveEntriesToDB() {
        // The allocation date is set only on the first save, as day-month-year with a 24-hour
        // time, and is never changed afterwards.
        if (allocation.getAllocationDate() == null || allocation.getAllocationDate().length() == 0) {
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date today = new Date();
            allocation.setAllocationDate(formatter.format(today));
        }
        ContentValues contentValues = new ContentValues();
        try {
            // One `Image` object is reused for all four photos. Request, acknowledgement and
            // consumer ids and both statuses are set once, and only the image text and `PIC_FLAG`
            // change per photo. New rows take the record's ready-for-upload value, or "false" when
            // it is null.
            Image image = new Image();
            image.setRequestNo(selectedConsumerIndustrial.getRequestNo());
            image.setAckNo(selectedConsumerIndustrial.getAckNo());
            image.setConsumerId(selectedConsumerIndustrial.getConId());
            image.setUploadedStatus(Boolean.FALSE.toString());
            image.setReadyForUpload(Boolean.FALSE.toString());
            if (allocation.getReadyForUpload() != null) {
                image.setReadyForUpload(allocation.getReadyForUpload());
            }

            long countAlreadySaved;
            if (hasMeterImageEditedAtLeastOnce && allocation.getMeterImage() != null && allocation.getMeterImage().trim().length() > 0) {
                image.setImage(allocation.getMeterImage());
                image.setPicFlag("METER_IMAGE");
                // Counts rows for this request and flag: with 0 a full row is inserted; otherwise
                // only the `IMAGE` column of the existing row is updated, so its other columns
                // keep their earlier values.
                countAlreadySaved = processInstallationIndustrial.getRowCountFromTableWithCondition("TABLE_INDUSTRIAL_INSTALLATION_IMAGE", new String[]{"REQUEST_NO", "PIC_FLAG"}, new String[]{allocation.getRequestNo(), "METER_IMAGE"});

                if (countAlreadySaved == 0) {
                    processInstallationIndustrial.insertIndustrialInstallationImage(image);
                } else {
                    contentValues = new ContentValues();
                    contentValues.put("IMAGE", allocation.getMeterImage());
                    processInstallationIndustrial.updateTablebySelectionConditions("TABLE_INDUSTRIAL_INSTALLATION_IMAGE", contentValues, new String[]{"REQUEST_NO", "PIC_FLAG"}, new String[]{allocation.getRequestNo(), "METER_IMAGE"});
                }
                // A status of "false" marks the photo as stored but not uploaded.
                // `initializeParameters` treats any non-null status as saved and shows the green
                // icon.
                allocation.setIsMeterImageUploaded(Boolean.FALSE.toString());
            }
            if (hasMeterUnitImageEditedAtLeastOnce && allocation.getMeterUnitImage() != null && allocation.getMeterUnitImage().trim().length() > 0) {
                image.setImage(allocation.getMeterUnitImage());
                image.setPicFlag("MU_IMAGE");
                countAlreadySaved = processInstallationIndustrial.getRowCountFromTableWithCondition("TABLE_INDUSTRIAL_INSTALLATION_IMAGE", new String[]{"REQUEST_NO", "PIC_FLAG"}, new String[]{allocation.getRequestNo(), "MU_IMAGE"});

                if (countAlreadySaved == 0) {
                    processInstallationIndustrial.insertIndustrialInstallationImage(image);
                } else {
                    contentValues = new ContentValues();
                    contentValues.put("IMAGE", allocation.getMeterUnitImage());
                    processInstallationIndustrial.updateTablebySelectionConditions("TABLE_INDUSTRIAL_INSTALLATION_IMAGE", contentValues, new String[]{"REQUEST_NO", "PIC_FLAG"}, new String[]{allocation.getRequestNo(), "MU_IMAGE"});
                }
                allocation.setIsMeterUnitImageUploaded(Boolean.FALSE.toString());
            }
            if (hasInstallationSlipImageEditedAtLeastOnce && allocation.getInstallationSlipImage() != null && allocation.getInstallationSlipImage().trim().length() > 0) {
                image.setImage(allocation.getInstallationSlipImage());
                image.setPicFlag("INSTALL_SLIP_IMAGE");
                countAlreadySaved = processInstallationIndustrial.getRowCountFromTableWithCondition("TABLE_INDUSTRIAL_INSTALLATION_IMAGE", new String[]{"REQUEST_NO", "PIC_FLAG"}, new String[]{allocation.getRequestNo(), "INSTALL_SLIP_IMAGE"});

                if (countAlreadySaved == 0) {
                    processInstallationIndustrial.insertIndustrialInstallationImage(image);
                } else {
                    contentValues = new ContentValues();
                    contentValues.put("IMAGE", allocation.getInstallationSlipImage());
                    processInstallationIndustrial.updateTablebySelectionConditions("TABLE_INDUSTRIAL_INSTALLATION_IMAGE", contentValues, new String[]{"REQUEST_NO", "PIC_FLAG"}, new String[]{allocation.getRequestNo(), "INSTALL_SLIP_IMAGE"});
                }
                allocation.setInstallationSlipImageUploaded(Boolean.FALSE.toString());
            }
            if (hasHtMeterReadImageEditedAtLeastOnce && allocation.getHtMeterReadingImage() != null && allocation.getHtMeterReadingImage().trim().length() > 0) {
                image.setImage(allocation.getHtMeterReadingImage());
                image.setPicFlag("HT_METER_READING");
                countAlreadySaved = processInstallationIndustrial.getRowCountFromTableWithCondition("TABLE_INDUSTRIAL_INSTALLATION_IMAGE", new String[]{"REQUEST_NO", "PIC_FLAG"}, new String[]{allocation.getRequestNo(), "HT_METER_READING"});

                if (countAlreadySaved == 0) {
                    processInstallationIndustrial.insertIndustrialInstallationImage(image);
                } else {
                    contentValues = new ContentValues();
                    contentValues.put("IMAGE", allocation.getHtMeterReadingImage());
                    processInstallationIndustrial.updateTablebySelectionConditions("TABLE_INDUSTRIAL_INSTALLATION_IMAGE", contentValues, new String[]{"REQUEST_NO", "PIC_FLAG"}, new String[]{allocation.getRequestNo(), "HT_METER_READING"});
                }
                allocation.setHtMeterReadingImageUploadStatus(Boolean.FALSE.toString());
            }
            // Lowers the completeness flag to "false" if any photo status is still null, after the
            // statuses above were updated.
            setImageDataToAllocation();
            // The record and the consumer's `ALLOCATED_STATUS` are written only while basic
            // details are not uploaded (null or "false"). After upload, a save writes photos only.
            if (allocation.getBasicDetailsUploadStatus() == null || (allocation.getBasicDetailsUploadStatus() != null && allocation.getBasicDetailsUploadStatus().equals(Boolean.FALSE.toString()))) {
                allocation.setBasicDetailsUploadStatus(Boolean.FALSE.toString());
                processInstallationIndustrial.saveOrUpdateNewInstallationIndustrial(allocation);
                contentValues = new ContentValues();
                contentValues.put("ALLOCATED_STATUS", Boolean.TRUE.toString());
                // Marks the downloaded consumer row with `REQUEST_NO` equal to this request as
                // allocated.
                processInstallationIndustrial.updateTablebySelectionConditions("TABLE_DOWNLOADED_NEW_CONSUMER_INDUSTRIAL", contentValues, new String[]{"REQUEST_NO"}, new String[]{allocation.getRequestNo()});
            }
            // `exitConfirmation` reads this flag right after saving and closes the screen only
            // when it is true.
            hasDataSavedAtLeastOncethisSession = true;
            Toast.makeText(NewMeterInstallationDiscomIndustrial_a24.this, "Work Saved", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            hasDataSavedAtLeastOncethisSession = false;
            Toast.makeText(NewMeterInstallationDiscomIndustrial_a24.this, "Unable to save work. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the form into the record unless basic details are uploaded. The completeness flag
     * starts at "true" and any blank editable field lowers it. Read-only text views are copied
     * only when non-empty, so a blank one keeps the record's earlier value. Blank edit texts are
     * stored as "". For example, with every field filled but remarks blank, the flag ends as
     * "false".
     */
    public void setDataToAllocation() {
        if (allocation.getBasicDetailsUploadStatus() != null && allocation.getBasicDetailsUploadStatus().equals(Boolean.TRUE.toString()))
            return;

        allocation.setIsAllDataFilled(Boolean.TRUE.toString());
        // Request number, name, contact and meter identity come from read-only views filled by
        // `initializeParameters`, so they follow the loaded consumer.
        if (textView_requestNo.getText() != null && textView_requestNo.getText().toString().trim().length() > 0) {
            allocation.setRequestNo(textView_requestNo.getText().toString().trim());
        }
        if (textView_name.getText() != null && textView_name.getText().toString().trim().length() > 0) {
            allocation.setConsumerName(textView_name.getText().toString().trim());
        }
        if (textView_mobileNo.getText() != null && textView_mobileNo.getText().toString().trim().length() > 0) {
            allocation.setMobileNo(textView_mobileNo.getText().toString().trim());
        }
        if (textView_address.getText() != null && textView_address.getText().toString().trim().length() > 0) {
            allocation.setAddress(textView_address.getText().toString().trim());
        }
        if (textView_tariffId.getText() != null && textView_tariffId.getText().toString().trim().length() > 0) {
            allocation.setTariffId(textView_tariffId.getText().toString().trim());
        }
        if (textView_load.getText() != null && textView_load.getText().toString().trim().length() > 0) {
            allocation.setConsumerLoad(textView_load.getText().toString().trim());
        }
        if (textView_phase.getText() != null && textView_phase.getText().toString().trim().length() > 0) {
            allocation.setConsumerPhase(textView_phase.getText().toString().trim());
        }
        if (textView_meteringUnitSerialNo.getText() != null && textView_meteringUnitSerialNo.getText().toString().trim().length() > 0) {
            allocation.setMeterUnitId(textView_meteringUnitSerialNo.getText().toString().trim());
        }
        if (textView_meterUnitYearOfManufacture.getText() != null && textView_meterUnitYearOfManufacture.getText().toString().trim().length() > 0) {
            allocation.setYearOfManufactureMeteringUnit(textView_meterUnitYearOfManufacture.getText().toString().trim());
        }
        if (textView_meterUnitMake.getText() != null && textView_meterUnitMake.getText().toString().trim().length() > 0) {
            allocation.setMeterUnitMake(textView_meterUnitMake.getText().toString().trim());
        }
        if (textView_meterSerialNo.getText() != null && textView_meterSerialNo.getText().toString().trim().length() > 0) {
            allocation.setNewMeterId(textView_meterSerialNo.getText().toString().trim());
        }
        if (textView_meterYearOfManufacture.getText() != null && textView_meterYearOfManufacture.getText().toString().trim().length() > 0) {
            allocation.setMeterCapacity(textView_meterYearOfManufacture.getText().toString().trim());
        }
        if (textView_meterMake.getText() != null && textView_meterMake.getText().toString().trim().length() > 0) {
            allocation.setNewMeterMake(textView_meterMake.getText().toString().trim());
        }
        // From here each editable field sets `hasDataEditedAtleastOnce` when it holds text, and
        // stores "" and lowers the completeness flag when blank. Surrounding spaces are trimmed
        // first, so a field of spaces counts as blank.
        if (editText_meterUnitBodySeal1.getText() != null && editText_meterUnitBodySeal1.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setMeteringUnitBodySealNo1(editText_meterUnitBodySeal1.getText().toString().trim());
        } else {
            allocation.setMeteringUnitBodySealNo1("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_meterUnitBodySeal2.getText() != null && editText_meterUnitBodySeal2.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setMeteringUnitBodySealNo2(editText_meterUnitBodySeal2.getText().toString().trim());

        } else {
            allocation.setMeteringUnitBodySealNo2("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_meterUnitTerminalSeal1.getText() != null && editText_meterUnitTerminalSeal1.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setMeteringUnitTerminalSealNo1(editText_meterUnitTerminalSeal1.getText().toString().trim());
        } else {
            allocation.setMeteringUnitTerminalSealNo1("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_meterUnitTerminalSeal2.getText() != null && editText_meterUnitTerminalSeal2.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setMeteringUnitTerminalSealNo2(editText_meterUnitTerminalSeal2.getText().toString().trim());
        } else {
            allocation.setMeteringUnitTerminalSealNo2("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_mdResetSeal.getText() != null && editText_mdResetSeal.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setMdResetSeal(editText_mdResetSeal.getText().toString().trim());
        } else {
            allocation.setMdResetSeal("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_opticalSeal.getText() != null && editText_opticalSeal.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setOpticalSeal(editText_opticalSeal.getText().toString().trim());
        } else {
            allocation.setOpticalSeal("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_holographicSeal1.getText() != null && editText_holographicSeal1.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setNewMeterHolographicSealNo1(editText_holographicSeal1.getText().toString().trim());
        } else {
            allocation.setNewMeterHolographicSealNo1("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_holographicSeal2.getText() != null && editText_holographicSeal2.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setNewMeterHolographicSealNo2(editText_holographicSeal2.getText().toString().trim());
        } else {
            allocation.setNewMeterHolographicSealNo2("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_bodySeal1.getText() != null && editText_bodySeal1.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setNewMeterBodySealNo1(editText_bodySeal1.getText().toString().trim());
        } else {
            allocation.setNewMeterBodySealNo1("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_bodySeal2.getText() != null && editText_bodySeal2.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setNewMeterBodySealNo2(editText_bodySeal2.getText().toString().trim());
        } else {
            allocation.setNewMeterBodySealNo2("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_terminalSeal1.getText() != null && editText_terminalSeal1.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setNewMeterTerminalSealNo1(editText_terminalSeal1.getText().toString().trim());
        } else {
            allocation.setNewMeterTerminalSealNo1("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_terminalSeal2.getText() != null && editText_terminalSeal2.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setNewMeterTerminalSealNo2(editText_terminalSeal2.getText().toString().trim());
        } else {
            allocation.setNewMeterTerminalSealNo2("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_boxSeal1.getText() != null && editText_boxSeal1.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setNewMeterBoxSealNo1(editText_boxSeal1.getText().toString().trim());
        } else {
            allocation.setNewMeterBoxSealNo1("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_boxSeal2.getText() != null && editText_boxSeal2.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setNewMeterBoxSealNo2(editText_boxSeal2.getText().toString().trim());
        } else {
            allocation.setNewMeterBoxSealNo2("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_multiplyingFactor.getText() != null && editText_multiplyingFactor.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setMultiplyingFactor(editText_multiplyingFactor.getText().toString().trim());
        } else {
            allocation.setMultiplyingFactor("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_meterRoomSeal.getText() != null && editText_meterRoomSeal.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setAffixedMeterRoomSeal(editText_meterRoomSeal.getText().toString().trim());
        } else {
            allocation.setAffixedMeterRoomSeal("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_kwhTotal.getText() != null && editText_kwhTotal.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setKwhTotal(editText_kwhTotal.getText().toString().trim());
        } else {
            allocation.setKwhTotal("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_kwhTod1.getText() != null && editText_kwhTod1.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setKwhTod1(editText_kwhTod1.getText().toString().trim());
        } else {
            allocation.setKwhTod1("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_kwhTod2.getText() != null && editText_kwhTod2.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setKwhTod2(editText_kwhTod2.getText().toString().trim());
        } else {
            allocation.setKwhTod2("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_kwhTod3.getText() != null && editText_kwhTod3.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setKwhTod3(editText_kwhTod3.getText().toString().trim());
        } else {
            allocation.setKwhTod3("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_kvahTotal.getText() != null && editText_kvahTotal.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setKvahTotal(editText_kvahTotal.getText().toString().trim());
        } else {
            allocation.setKvahTotal("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_kvahTod1.getText() != null && editText_kvahTod1.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setKvahTod1(editText_kvahTod1.getText().toString().trim());
        } else {
            allocation.setKvahTod1("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_kvahTod2.getText() != null && editText_kvahTod2.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setKvahTod2(editText_kvahTod2.getText().toString().trim());
        } else {
            allocation.setKvahTod2("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_kvahTod3.getText() != null && editText_kvahTod3.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setKvahTod3(editText_kvahTod3.getText().toString().trim());
        } else {
            allocation.setKvahTod3("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_modemNo.getText() != null && editText_modemNo.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setModemNo(editText_modemNo.getText().toString().trim());
        } else {
            allocation.setModemNo("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_modemMake.getText() != null && editText_modemMake.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setModemMake(editText_modemMake.getText().toString().trim());
        } else {
            allocation.setModemMake("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_modemIMEINo.getText() != null && editText_modemIMEINo.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setModemImei(editText_modemIMEINo.getText().toString().trim());
        } else {
            allocation.setModemImei("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_simNo.getText() != null && editText_simNo.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setSimNo(editText_simNo.getText().toString().trim());
        } else {
            allocation.setSimNo("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_simMake.getText() != null && editText_simMake.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setSimMake(editText_simMake.getText().toString().trim());
        } else {
            allocation.setSimMake("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_simHolderSealNo.getText() != null && editText_simHolderSealNo.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setSimHolderSeal(editText_simHolderSealNo.getText().toString().trim());
        } else {
            allocation.setSimHolderSeal("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_modemMobileNo.getText() != null && editText_modemMobileNo.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setModemMobileNo(editText_modemMobileNo.getText().toString().trim());
        } else {
            allocation.setModemMobileNo("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        if (editText_remarks.getText() != null && editText_remarks.getText().toString().trim().length() > 0) {
            hasDataEditedAtleastOnce = true;
            allocation.setRemarks(editText_remarks.getText().toString().trim());
        } else {
            allocation.setRemarks("");
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
        // Resets the basic-details status to "false" after the copy; the early return means this
        // line never runs when the status is already "true".
        allocation.setBasicDetailsUploadStatus(Boolean.FALSE.toString());
    }

    /**
     * Only ever lowers completeness: if any of the four photo statuses is null, the flag becomes
     * "false", and nothing here sets it to "true". It depends on `setDataToAllocation` having set
     * the starting value.
     */
    public void setImageDataToAllocation() {
        if (allocation.getIsMeterImageUploaded() == null || allocation.getIsMeterUnitImageUploaded() == null || allocation.getInstallationSlipImageUploaded() == null || allocation.getHtMeterReadingImageUploadStatus() == null) {
            allocation.setIsAllDataFilled(Boolean.FALSE.toString());
        }
    }

    /**
     * Shows the consumer's fields in the read-only views, then copies the record's saved values
     * into the edit texts and selection names. Tariff, load and phase are cleared when empty;
     * other views keep their layout text. Last, the photo icons turn green for any photo with a
     * stored status.
     */
    public void initializeParameters() {
        if (selectedConsumerIndustrial != null) {
            if (selectedConsumerIndustrial.getSectionName() != null && selectedConsumerIndustrial.getSectionName().length() > 0) {
                textView_section.setText(selectedConsumerIndustrial.getSectionName());
            }
            if (selectedConsumerIndustrial.getTariffId() != null && selectedConsumerIndustrial.getTariffId().length() > 0) {
                textView_tariffId.setText(selectedConsumerIndustrial.getTariffId());
            } else textView_tariffId.setText("");
            if (selectedConsumerIndustrial.getLoad() != null && selectedConsumerIndustrial.getLoad().length() > 0) {
                textView_load.setText(selectedConsumerIndustrial.getLoad());
            } else textView_load.setText("");
            if (selectedConsumerIndustrial.getPhase() != null && selectedConsumerIndustrial.getPhase().length() > 0) {
                textView_phase.setText(selectedConsumerIndustrial.getPhase());
            } else textView_phase.setText("");
            if (selectedConsumerIndustrial.getSubDivisionName() != null && selectedConsumerIndustrial.getSubDivisionName().length() > 0) {
                textView_subDivision.setText(selectedConsumerIndustrial.getSubDivisionName());
            }
            if (selectedConsumerIndustrial.getDivisionName() != null && selectedConsumerIndustrial.getDivisionName().length() > 0) {
                textView_division.setText(selectedConsumerIndustrial.getDivisionName());
            }
            if (selectedConsumerIndustrial.getVillageName() != null && selectedConsumerIndustrial.getVillageName().length() > 0) {
                textView_village.setText(selectedConsumerIndustrial.getVillageName());
            }
            if (selectedConsumerIndustrial.getPanchayatName() != null && selectedConsumerIndustrial.getPanchayatName().length() > 0) {
                textView_panchayat.setText(selectedConsumerIndustrial.getPanchayatName());
            }
            if (selectedConsumerIndustrial.getDistrictName() != null && selectedConsumerIndustrial.getDistrictName().length() > 0) {
                textView_district.setText(selectedConsumerIndustrial.getDistrictName());
            }
            if (selectedConsumerIndustrial.getMeterUnitMake() != null && selectedConsumerIndustrial.getMeterUnitMake().length() > 0) {
                textView_meterUnitMake.setText(selectedConsumerIndustrial.getMeterUnitMake());
            }
            if (selectedConsumerIndustrial.getMeterMake() != null && selectedConsumerIndustrial.getMeterMake().length() > 0) {
                textView_meterMake.setText(selectedConsumerIndustrial.getMeterMake());
            }
            if (selectedConsumerIndustrial.getMeterUnitManufactureYear() != null && selectedConsumerIndustrial.getMeterUnitManufactureYear().length() > 0) {
                textView_meterUnitYearOfManufacture.setText(selectedConsumerIndustrial.getMeterUnitManufactureYear());
            }
            if (selectedConsumerIndustrial.getMeterManufactureYear() != null && selectedConsumerIndustrial.getMeterManufactureYear().length() > 0) {
                textView_meterYearOfManufacture.setText(selectedConsumerIndustrial.getMeterManufactureYear());
            }
            if (selectedConsumerIndustrial.getRequestNo() != null && selectedConsumerIndustrial.getRequestNo().length() > 0) {
                textView_requestNo.setText(selectedConsumerIndustrial.getRequestNo());
            }
            if (selectedConsumerIndustrial.getConsumerName() != null && selectedConsumerIndustrial.getConsumerName().length() > 0) {
                textView_name.setText(selectedConsumerIndustrial.getConsumerName());
            }
            if (selectedConsumerIndustrial.getMobileNo() != null && selectedConsumerIndustrial.getMobileNo().length() > 0) {
                textView_mobileNo.setText(selectedConsumerIndustrial.getMobileNo());
            }
            if (selectedConsumerIndustrial.getAddress() != null && selectedConsumerIndustrial.getAddress().length() > 0) {
                textView_address.setText(selectedConsumerIndustrial.getAddress());
            }
            if (selectedConsumerIndustrial.getMeterUnitSerialNo() != null && selectedConsumerIndustrial.getMeterUnitSerialNo().length() > 0) {
                textView_meteringUnitSerialNo.setText(selectedConsumerIndustrial.getMeterUnitSerialNo());
            }
            if (selectedConsumerIndustrial.getMeterNo() != null && selectedConsumerIndustrial.getMeterNo().length() > 0) {
                textView_meterSerialNo.setText(selectedConsumerIndustrial.getMeterNo());
            }
        }
        // Stops here when no record exists yet, since every line below reads it.
        if (allocation == null) return;
        if (allocation.getMeteringUnitBodySealNo1() != null && allocation.getMeteringUnitBodySealNo1().length() > 0) {
            editText_meterUnitBodySeal1.setText(allocation.getMeteringUnitBodySealNo1());
        }
        if (allocation.getMeteringUnitBodySealNo2() != null && allocation.getMeteringUnitBodySealNo2().length() > 0) {
            editText_meterUnitBodySeal2.setText(allocation.getMeteringUnitBodySealNo2());
        }
        if (allocation.getMeteringUnitTerminalSealNo1() != null && allocation.getMeteringUnitTerminalSealNo1().length() > 0) {
            editText_meterUnitTerminalSeal1.setText(allocation.getMeteringUnitTerminalSealNo1());
        }
        if (allocation.getMeteringUnitTerminalSealNo2() != null && allocation.getMeteringUnitTerminalSealNo2().length() > 0) {
            editText_meterUnitTerminalSeal2.setText(allocation.getMeteringUnitTerminalSealNo2());
        }
        if (allocation.getMdResetSeal() != null && allocation.getMdResetSeal().length() > 0) {
            editText_mdResetSeal.setText(allocation.getMdResetSeal());
        }
        if (allocation.getOpticalSeal() != null && allocation.getOpticalSeal().length() > 0) {
            editText_opticalSeal.setText(allocation.getOpticalSeal());
        }
        if (allocation.getNewMeterHolographicSealNo1() != null && allocation.getNewMeterHolographicSealNo1().length() > 0) {
            editText_holographicSeal1.setText(allocation.getNewMeterHolographicSealNo1());
        }
        if (allocation.getNewMeterHolographicSealNo2() != null && allocation.getNewMeterHolographicSealNo2().length() > 0) {
            editText_holographicSeal2.setText(allocation.getNewMeterHolographicSealNo2());
        }
        if (allocation.getNewMeterBodySealNo1() != null && allocation.getNewMeterBodySealNo1().length() > 0) {
            editText_bodySeal1.setText(allocation.getNewMeterBodySealNo1());
        }
        if (allocation.getNewMeterBodySealNo2() != null && allocation.getNewMeterBodySealNo2().length() > 0) {
            editText_bodySeal2.setText(allocation.getNewMeterBodySealNo2());
        }
        if (allocation.getNewMeterTerminalSealNo1() != null && allocation.getNewMeterTerminalSealNo1().length() > 0) {
            editText_terminalSeal1.setText(allocation.getNewMeterTerminalSealNo1());
        }
        if (allocation.getNewMeterTerminalSealNo2() != null && allocation.getNewMeterTerminalSealNo2().length() > 0) {
            editText_terminalSeal2.setText(allocation.getNewMeterTerminalSealNo2());
        }
        if (allocation.getNewMeterBoxSealNo1() != null && allocation.getNewMeterBoxSealNo1().length() > 0) {
            editText_boxSeal1.setText(allocation.getNewMeterBoxSealNo1());
        }
        if (allocation.getNewMeterBoxSealNo2() != null && allocation.getNewMeterBoxSealNo2().length() > 0) {
            editText_boxSeal2.setText(allocation.getNewMeterBoxSealNo2());
        }
        if (allocation.getMultiplyingFactor() != null && allocation.getMultiplyingFactor().length() > 0) {
            editText_multiplyingFactor.setText(allocation.getMultiplyingFactor());
        }
        if (allocation.getAffixedMeterRoomSeal() != null && allocation.getAffixedMeterRoomSeal().length() > 0) {
            editText_meterRoomSeal.setText(allocation.getAffixedMeterRoomSeal());
        }
        if (allocation.getKwhTotal() != null && allocation.getKwhTotal().length() > 0) {
            editText_kwhTotal.setText(allocation.getKwhTotal());
        }
        if (allocation.getKwhTod1() != null && allocation.getKwhTod1().length() > 0) {
            editText_kwhTod1.setText(allocation.getKwhTod1());
        }
        if (allocation.getKwhTod2() != null && allocation.getKwhTod2().length() > 0) {
            editText_kwhTod2.setText(allocation.getKwhTod2());
        }
        if (allocation.getKwhTod3() != null && allocation.getKwhTod3().length() > 0) {
            editText_kwhTod3.setText(allocation.getKwhTod3());
        }
        if (allocation.getKvahTotal() != null && allocation.getKvahTotal().length() > 0) {
            editText_kvahTotal.setText(allocation.getKvahTotal());
        }
        if (allocation.getKvahTod1() != null && allocation.getKvahTod1().length() > 0) {
            editText_kvahTod1.setText(allocation.getKvahTod1());
        }
        if (allocation.getKvahTod2() != null && allocation.getKvahTod2().length() > 0) {
            editText_kvahTod2.setText(allocation.getKvahTod2());
        }
        if (allocation.getKvahTod3() != null && allocation.getKvahTod3().length() > 0) {
            editText_kvahTod3.setText(allocation.getKvahTod3());
        }
        if (allocation.getModemNo() != null && allocation.getModemNo().length() > 0) {
            editText_modemNo.setText(allocation.getModemNo());
        }
        if (allocation.getModemMake() != null && allocation.getModemMake().length() > 0) {
            editText_modemMake.setText(allocation.getModemMake());
        }
        if (allocation.getModemImei() != null && allocation.getModemImei().length() > 0) {
            editText_modemIMEINo.setText(allocation.getModemImei());
        }
        if (allocation.getSimNo() != null && allocation.getSimNo().length() > 0) {
            editText_simNo.setText(allocation.getSimNo());
        }
        if (allocation.getSimMake() != null && allocation.getSimMake().length() > 0) {
            editText_simMake.setText(allocation.getSimMake());
        }
        if (allocation.getSimHolderSeal() != null && allocation.getSimHolderSeal().length() > 0) {
            editText_simHolderSealNo.setText(allocation.getSimHolderSeal());
        }
        if (allocation.getModemMobileNo() != null && allocation.getModemMobileNo().length() > 0) {
            editText_modemMobileNo.setText(allocation.getModemMobileNo());
        }
        if (allocation.getRemarks() != null && allocation.getRemarks().length() > 0) {
            editText_remarks.setText(allocation.getRemarks());
        }
        // Only the names are shown. `selectedPss`, `selectedFeeder` and `selectedMru` stay null,
        // so choosing a feeder still needs a PSS picked in this session.
        if (allocation.getPssName() != null && allocation.getPssName().length() > 0) {
            textView_pssName.setText(allocation.getPssName());
        }
        if (allocation.getFeederName() != null && allocation.getFeederName().length() > 0) {
            textView_feederName.setText(allocation.getFeederName());
        }
        if (allocation.getMruName() != null && allocation.getMruName().length() > 0) {
            textView_mruName.setText(allocation.getMruName());
        }

        isAllDataFilled = allocation.getIsAllDataFilled();

        // Either stored status, "true" (uploaded) or "false" (saved locally), compared
        // case-insensitively, gives the green icon; only null keeps the red one. The slip and
        // meter reading cards are also disabled, so their clicks no longer reach `onClick`.
        if ((allocation.getIsMeterImageUploaded() != null && allocation.getIsMeterImageUploaded().equalsIgnoreCase(Boolean.TRUE.toString())) || (allocation.getIsMeterImageUploaded() != null && allocation.getIsMeterImageUploaded().equalsIgnoreCase(Boolean.FALSE.toString()))) {
            imageView_htMeter.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_2));
            textView_htMeter.setTextColor(getResources().getColor(R.color.lightgreen1));
        }
        if ((allocation.getIsMeterUnitImageUploaded() != null && allocation.getIsMeterUnitImageUploaded().equalsIgnoreCase(Boolean.TRUE.toString())) || (allocation.getIsMeterUnitImageUploaded() != null && allocation.getIsMeterUnitImageUploaded().equalsIgnoreCase(Boolean.FALSE.toString()))) {
            imageView_meterUnit.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_2));
            textView_meterUnit.setTextColor(getResources().getColor(R.color.lightgreen1));
        }
        if ((allocation.getInstallationSlipImageUploaded() != null && allocation.getInstallationSlipImageUploaded().equalsIgnoreCase(Boolean.TRUE.toString())) || (allocation.getInstallationSlipImageUploaded() != null && allocation.getInstallationSlipImageUploaded().equalsIgnoreCase(Boolean.FALSE.toString()))) {
            imageView_installationSlip.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_2));
            textView_installationSlip.setTextColor(getResources().getColor(R.color.lightgreen1));
            cardView_installationSlip.setEnabled(false);
        }
        if ((allocation.getHtMeterReadingImageUploadStatus() != null && allocation.getHtMeterReadingImageUploadStatus().equalsIgnoreCase(Boolean.TRUE.toString())) || (allocation.getHtMeterReadingImageUploadStatus() != null && allocation.getHtMeterReadingImageUploadStatus().equalsIgnoreCase(Boolean.FALSE.toString()))) {
            imageView_htMeterRead.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_2));
            textView_htMeterRead.setTextColor(getResources().getColor(R.color.lightgreen1));
            cardView_htMeterRead.setEnabled(false);
        }
    }

    /**
     * Back first closes the image panel without saving the photo. From the form it routes through
     * `exitConfirmation`. The superclass is never called, so Back never closes the screen
     * directly.
     */
    @Override
    public void onBackPressed() {
        if (linearLayout_selectImage.getVisibility() == View.VISIBLE) {
            linearLayout_selectImage.setVisibility(View.GONE);
            scrollView_enterData.setVisibility(View.VISIBLE);
        } else {
            if (scrollView_enterData.getVisibility() == View.VISIBLE) {
                exitConfirmation();
            }
        }
    }

    /**
     * Copies the form and photo state into the record so the edited flags and completeness are
     * current, then picks a dialog. A loaded request or any edited field brings up a save-or-exit
     * prompt when any field or photo changed, otherwise a plain exit prompt. With neither, a
     * cancel-or-exit prompt appears.
     */
    public void exitConfirmation() {
        setDataToAllocation();
        setImageDataToAllocation();
        // A screen opened with a request number always gets the first group of dialogs, even when
        // nothing was edited.
        if ((requestIdAsParameter != null && requestIdAsParameter.length() > 0) || hasDataEditedAtleastOnce) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setCancelable(true);
            if (hasDataEditedAtleastOnce || hasMeterImageEditedAtLeastOnce || hasMeterUnitImageEditedAtLeastOnce || hasInstallationSlipImageEditedAtLeastOnce || hasHtMeterReadImageEditedAtLeastOnce) {
                alertBuilder.setTitle("Confirm Save & Exit!");
                alertBuilder.setMessage("Do you want save any changes made ?");
                alertBuilder.setPositiveButton("Yes, Save & Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        generalAlert.dismiss();
                        // Uses the same completeness rule as the save button. When blocked or when
                        // the save fails, the screen stays open so the user can fix entries.
                        if (allocation.getReadyForUpload() != null && allocation.getReadyForUpload().equals(Boolean.TRUE.toString()) && allocation.getIsAllDataFilled() != null && allocation.getIsAllDataFilled().equals(Boolean.FALSE.toString())) {
                            ApplicationFunctions.generalAlert(NewMeterInstallationDiscomIndustrial_a24.this, "Data not filled", "Upload has been enabled for the Consumer. No entry now can be left blank. Please fill all dta to save and continue. ");
                        } else {
                            saveEntriesToDB();
                            if (hasDataSavedAtLeastOncethisSession) finish();
                        }
                    }
                });
                alertBuilder.setNegativeButton("No, Just Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        generalAlert.dismiss();
                        finish();
                    }
                });
            } else {
                // Nothing changed, so only an exit button is offered; dismissing the cancelable
                // dialog keeps the screen open.
                alertBuilder.setTitle("Confirm Exit!");
                alertBuilder.setMessage("Are you sure you want to exit ?");
                alertBuilder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        generalAlert.dismiss();
                        finish();
                    }
                });
            }
            generalAlert = alertBuilder.create();
            generalAlert.show();
        } else {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setCancelable(true);
            alertBuilder.setTitle("Confirm Exit!");
            alertBuilder.setMessage("Are you sure you want to Exit ?");
            alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    generalAlert.dismiss();
                }
            });
            alertBuilder.setPositiveButton("Yes, Exit", new DialogInterface.OnClickListener() {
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
     * Toggles only the editable text fields. Photo cards, location and the MRU, PSS and feeder
     * selection cards keep their state. `onCreate` calls it with false once basic details are
     * uploaded.
     */
    public void setEditTextEnabledProperty(boolean enable) {

        editText_meterUnitBodySeal1.setEnabled(enable);
        editText_meterUnitBodySeal2.setEnabled(enable);
        editText_meterUnitTerminalSeal1.setEnabled(enable);
        editText_meterUnitTerminalSeal2.setEnabled(enable);

        editText_mdResetSeal.setEnabled(enable);
        editText_opticalSeal.setEnabled(enable);
        editText_holographicSeal1.setEnabled(enable);
        editText_holographicSeal2.setEnabled(enable);
        editText_bodySeal1.setEnabled(enable);
        editText_bodySeal2.setEnabled(enable);
        editText_terminalSeal1.setEnabled(enable);
        editText_terminalSeal2.setEnabled(enable);
        editText_boxSeal1.setEnabled(enable);
        editText_boxSeal2.setEnabled(enable);
        editText_multiplyingFactor.setEnabled(enable);
        editText_meterRoomSeal.setEnabled(enable);

        editText_kwhTotal.setEnabled(enable);
        editText_kwhTod1.setEnabled(enable);
        editText_kwhTod2.setEnabled(enable);
        editText_kwhTod3.setEnabled(enable);
        editText_kvahTotal.setEnabled(enable);
        editText_kvahTod1.setEnabled(enable);
        editText_kvahTod2.setEnabled(enable);
        editText_kvahTod3.setEnabled(enable);

        editText_modemNo.setEnabled(enable);
        editText_modemMake.setEnabled(enable);
        editText_modemIMEINo.setEnabled(enable);
        editText_simNo.setEnabled(enable);
        editText_simMake.setEnabled(enable);
        editText_simHolderSealNo.setEnabled(enable);
        editText_modemMobileNo.setEnabled(enable);
        editText_remarks.setEnabled(enable);
    }
}
