/*
 * Walks an agency user through one new meter installation for an agriculture camp consumer. The
 * user picks an unallocated consumer from the local list, then an unallocated meter of the same
 * phase, then enters seal numbers and photographs the meter while a GPS fix is present, and
 * finally submits. The screen's state lives in selectedConsumer, selectedMeter, allocation,
 * latitude and longitude; onClick opens the list and camera screens, and onActivityResult fills
 * these fields as each one returns. On submit, fillAllocation copies everything into allocation,
 * the record and photo are written to the local database, and SendNewInstallationAsync uploads
 * them when a connection exists. Location updates start in onCreate and stop in onDestroy.
 */
package org.jalbelio.suvidhadiscomofficials.newMeterInstallation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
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
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import org.jalbelio.suvidhadiscomofficials.ImageCapture.AgencyAgricultureCampImageCapture;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityAgencyAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.model.Agency_Agriculture_Camp;
import org.jalbelio.suvidhadiscomofficials.model.Consumer;
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.model.Meter;
import org.jalbelio.suvidhadiscomofficials.process.ProcessAgency;
import org.jalbelio.suvidhadiscomofficials.process.ProcessAgencyAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;

public class NewMeterInstallationAgencyAgricultureCamp extends AppCompatActivity implements View.OnClickListener {
    String photoCaptured=null;
    AlertDialog alertDialogAllMessages,generalAlert;
    /**
     * Coordinates are kept as decimal strings from Double.toString. Both stay null until the first
     * location callback, and checkGPSStatus sets them back to null whenever a provider is off; the
     * photo and submit checks test for that null. photoAddress holds the absolute path of the file
     * handed to the camera, which is decoded again when the photo result arrives.
     */
    String latitude=null,longitude=null, photoAddress;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;
    /**
     * Extra keys used to read the list screen's result intent in onActivityResult; SELECTED_CONID
     * is also used to pass the consumer id on to the unmetered installation screen.
     */
    public static final String SELECTED_CONID="SELECTED_CONID";
    public static final String SELECTED_MRU="SELECTED_MRU";
    public static final String SELECTED_FEEDER="SELECTED_FEEDER";
    public static final String SELECTED_PSS="SELECTED_PSS";
    public static final String SELECTED_METERNO="SELECTED_METERNO";
    public static final String SELECTED_METER_MAKE="SELECTED_METER_MAKE";
    public static final String SELECTED_METER_PHASE="SELECTED_METER_PHASE";

    ProcessAgencyAgricultureCamp processAgency = null;
    ProcessDiscom processDiscom = null;

    /**
     * allocation is the record that gets saved and uploaded. The server time may set its date,
     * meter selection sets its meter number and make, and fillAllocation sets every other field at
     * submit.
     */
    Agency_Agriculture_Camp allocation;
    Consumer selectedConsumer;
    Meter selectedMeter;
    /**
     * Request codes for startActivityForResult. onActivityResult switches on them together with
     * ApplicationVariables.GPS_REQUESTS, so a duplicate value would not compile as a case label.
     */
    public static final int SELECT_CONSUMER=1;
    public static final int SELECT_METER=2;
    public static final int TAKE_PHOTO=3;

    CardView cardView_selectApplicant,cardView_selectedApplicant,cardView_selectMeter,cardView_selectedMeter,cardView_takePhoto,cardView_submit;
    CardView cardView_changeApplicant,cardView_changeMeter;
    TextView textView_requestNo,textView_mobileNo,textView_name,textView_address,textView_district,textView_block,textView_panchayat,textView_village;
    TextView textView_division,textView_subdivision,textView_section,textView_load,textView_consumerPhase,textView_tariffId;
    TextView textView_meterSerialNo,textView_meterPhase,textView_meterMake,textView_location_latitude,textView_location_longitude;
    LinearLayout linearLayout_containerPhoto;
    EditText editText_bodySeal,editText_boxSeal,editText_holographySeal,editText_terminalSeal;

    /**
     * The strings "false" and "true", as Boolean.toString produces them, used to fill the many
     * status columns of allocation.
     */
    private final String boolean_false=Boolean.FALSE.toString(),boolean_true=Boolean.TRUE.toString();

    String filterName=null,filterValues=null;

    private final boolean isContinue=true;
    private boolean isGPS = false;
    private boolean isGpsButtonClicked=false;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Binds the views and starts with only the select-consumer card in view. If no downloaded
     * consumer is unallocated, a finishing alert closes the screen. initializeLocationParameters
     * must run before getLocation, because getLocation uses the client, request and callback that
     * it creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_meter_installation_agency_agriculture_camp_a17);
        cardView_selectApplicant=(CardView)findViewById(R.id.a17_cardView_selectApplicant);
        cardView_selectedApplicant=(CardView)findViewById(R.id.a17_cardView_selectedApplicant);
        cardView_selectMeter=(CardView)findViewById(R.id.a17_cardView_selectMeter);
        cardView_selectedMeter=(CardView)findViewById(R.id.a17_cardView_selectedMeter);
        cardView_takePhoto=(CardView)findViewById(R.id.a17_cardView_takeMeterPhoto);
        cardView_changeApplicant=(CardView)findViewById(R.id.a17_cardView_changeApplicant);
        cardView_changeMeter=(CardView)findViewById(R.id.a17_cardView_changeMeter);
        cardView_submit=(CardView)findViewById(R.id.a17_cardView_submit);

        textView_requestNo=(TextView)findViewById(R.id.a17_textView_requestNo);
        textView_mobileNo=(TextView)findViewById(R.id.a17_textView_mobileNo);
        textView_name=(TextView)findViewById(R.id.a17_textView_name);
        textView_address=(TextView)findViewById(R.id.a17_textView_address);
        textView_district=(TextView)findViewById(R.id.a17_textView_district);
        textView_block=(TextView)findViewById(R.id.a17_textView_block);
        textView_panchayat=(TextView)findViewById(R.id.a17_textView_panchayat);
        textView_village=(TextView)findViewById(R.id.a17_textView_village);
        textView_division=(TextView)findViewById(R.id.a17_textView_division);
        textView_subdivision=(TextView)findViewById(R.id.a17_textView_subDivision);
        textView_section=(TextView)findViewById(R.id.a17_textView_section);
        textView_load=(TextView)findViewById(R.id.a17_textView_load);
        textView_consumerPhase=(TextView)findViewById(R.id.a17_textView_consumerPhase);
        textView_tariffId=(TextView)findViewById(R.id.a17_textView_tariffId);

        textView_meterSerialNo=(TextView)findViewById(R.id.a17_textView_serialNo);
        textView_meterPhase=(TextView)findViewById(R.id.a17_textView_meterPhase);
        textView_meterMake=(TextView)findViewById(R.id.a17_textView_make);
        textView_location_latitude=(TextView)findViewById(R.id.a17_textView_location_latitude);
        textView_location_longitude=(TextView)findViewById(R.id.a17_textView_location_longitude);

        linearLayout_containerPhoto=(LinearLayout)findViewById(R.id.a17_linearLayout_container_photo);
        editText_bodySeal=(EditText)findViewById(R.id.a17_editText_bodySeal);
        editText_boxSeal=(EditText)findViewById(R.id.a17_editText_boxSeal);
        editText_terminalSeal=(EditText)findViewById(R.id.a17_editText_terminalSeal);
        editText_holographySeal=(EditText)findViewById(R.id.a17_editText_holographySeal);

        // Empty objects rather than null, so that getter checks such as selectedMeter.getMeterNo()
        // in onActivityResult work before any pick is made.
        allocation=new Agency_Agriculture_Camp();
        selectedConsumer=new Consumer();
        selectedMeter=new Meter();

        // processAgency reads and updates the camp consumer, meter, image and allocation tables.
        // processDiscom counts rows and loads the logged-in user.
        processAgency=new ProcessAgencyAgricultureCamp(this);
        processDiscom=new ProcessDiscom(this);

        cardView_selectApplicant.setOnClickListener(this);
        cardView_changeApplicant.setOnClickListener(this);
        cardView_changeMeter.setOnClickListener(this);
        cardView_selectMeter.setOnClickListener(this);
        cardView_takePhoto.setOnClickListener(this);
        cardView_submit.setOnClickListener(this);

        // These cards appear only as each step completes. The submit card is shown only after a
        // photo decodes, and it is hidden again when the meter is replaced.
        cardView_selectedApplicant.setVisibility(View.GONE);
        cardView_selectedMeter.setVisibility(View.GONE);
        cardView_takePhoto.setVisibility(View.GONE);

        // Counts consumers whose ALLOCATED_STATUS column equals ApplicationVariables.FALSE.
        // Passing true to generalAlert makes its OK button finish the activity, so with zero rows
        // the user cannot stay on this screen.
        String[] selectionColumnsNewConsumer=new String[1];
        selectionColumnsNewConsumer[0]="ALLOCATED_STATUS";
        String[] arguments=new String[1];
        arguments[0]=ApplicationVariables.FALSE;
        long count=processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP",selectionColumnsNewConsumer,arguments);
        if(count==0){
            generalAlert(NewMeterInstallationAgencyAgricultureCamp.this,"No Consumer Available","No consumer is availble for fresh installation. If you still have consumers for New Installation, kindly download and try again.",true);
        }

        // GpsUtils is asked to switch GPS on and its answer is kept in isGPS. High-accuracy
        // updates then start, one every 5 seconds.
        initializeLocationParameters();
        isGpsButtonClicked=true;
        new GpsUtils(this).turnGPSOn(new GpsUtils.onGpsListener() {
            @Override
            public void gpsStatus(boolean isGPSEnable) {
                isGPS = isGPSEnable;
            }
        });
        getLocation();
        // Server time is fetched in the background so that allocation can carry it. Without a
        // connection, getServerDateTime shows an alert and skips the fetch.
        getServerDateTime();
        showView(cardView_selectApplicant);
    }
    /**
     * Starts GetServerTimeAsync only when ApplicationFunctions.isOnline reports a connection.
     * Otherwise it shows the no-internet alert, and allocation keeps no server time.
     */
    public void getServerDateTime(){
        boolean result= ApplicationFunctions.isOnline(this);
        if(!result){
            ApplicationFunctions.noInternetAlert(this);
            return;
        }
        GetServerTimeAsync getServerTimeAsync=new GetServerTimeAsync(this);
        getServerTimeAsync.execute();
    }
    /**
     * Builds the fused location client and a high-accuracy request every 5000 ms, with the fastest
     * interval also 5000 ms. It also builds a callback that copies each fix into latitude,
     * longitude and the two location text views. getLocation passes all three objects to the
     * client.
     */
    @SuppressLint("MissingPermission")
    public void initializeLocationParameters() {
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(5000);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                // When a result carries several locations they are applied in order, so the last
                // non-null one is what stays in the fields and views.
                for (Location location : locationResult.getLocations()) {
                    // Update UI with location data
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
     * Subscribes locationCallback to updates. A null Looper makes callbacks arrive on the calling
     * thread. checkGPSStatus calls this again with the same callback.
     */
    @SuppressLint("MissingPermission")
    public void getLocation() {
        mFusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    /**
     * Routes the six cards: consumer select or change, meter select or change, take photo, and
     * submit. The select and change cards of each pair share one path, so changing works the same
     * as picking afresh.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.a17_cardView_selectApplicant:
            case R.id.a17_cardView_changeApplicant:
                    String[] selectionColumnsNewConsumer=new String[1];
                    selectionColumnsNewConsumer[0]= "ALLOCATED_STATUS";
                    String[] arguments=new String[1];
                    arguments[0]=Boolean.FALSE.toString();
                    // The count of unallocated consumers is taken again on each tap, because a
                    // submit marks the chosen consumer allocated. With no rows, a non-finishing
                    // alert is shown instead of opening an empty list.
                    long count=processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP",selectionColumnsNewConsumer,arguments);
                    if(count<=0){
                        generalAlert(NewMeterInstallationAgencyAgricultureCamp.this,"No Consumer Found","No Consumer found for New Meter Installation. ",false);
                        return;
                    }
                    // Opens the list screen in consumer mode, limited to unallocated rows; its
                    // answer comes back under SELECT_CONSUMER.
                    Intent consumerSelectIntent=new Intent(this, ListActivityAgencyAgricultureCamp.class);
                    consumerSelectIntent.putExtra("LIST_TYPE","CONSUMER_LIST");
                    consumerSelectIntent.putExtra("IS_ALLOCATED",Boolean.FALSE.toString());
                    startActivityForResult(consumerSelectIntent,SELECT_CONSUMER);
                break;
            // The meter list is filtered by the consumer's phase and subdivision. These are passed
            // both as intent extras and as the column filter used to count matching rows first.
            case R.id.a17_cardView_selectMeter:
            case R.id.a17_cardView_changeMeter:
                Intent meterSelectIntent=new Intent(this, ListActivityAgencyAgricultureCamp.class);
                meterSelectIntent.putExtra("PHASE",selectedConsumer.getPhase());
                meterSelectIntent.putExtra("SUB_DIV_ID",selectedConsumer.getSubDivId());
                meterSelectIntent.putExtra("IS_ALLOCATED",Boolean.FALSE.toString());
                List<String> filterOptionsList=new ArrayList<>();
                List<String> filterValuesList=new ArrayList<>();
                // A filter is added only when the consumer value is non-empty. For example, phase
                // "1" with an empty subdivision gives columns {PHASE, ALLOCATED_STATUS} and values
                // {"1", "false"}, so meters from any subdivision match.
                if(selectedConsumer.getPhase()!=null && selectedConsumer.getPhase().length()>0){
                    filterOptionsList.add("PHASE");
                    filterValuesList.add(selectedConsumer.getPhase());
                }
                if(selectedConsumer.getSubDivId()!=null && selectedConsumer.getSubDivId().length()>0){
                    filterOptionsList.add("SUBDIV");
                    filterValuesList.add(selectedConsumer.getSubDivId());
                }
                // ALLOCATED_STATUS "false" always ends the filter, so meters already used in a
                // saved installation never appear.
                filterOptionsList.add("ALLOCATED_STATUS");
                filterValuesList.add(Boolean.FALSE.toString());
                processAgency.getMeterListFromLocalDatabaseAgencyAgricultureCamp(filterOptionsList.toArray(new String[filterOptionsList.size()]),filterValuesList.toArray(new String[filterValuesList.size()]));
                // The count uses the same column and value arrays as the list query. When it is
                // zero, an alert is shown and the list screen is not opened.
                long rowCount= processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_METER_AGENCY_AGRICULTURE_CAMP",filterOptionsList.toArray(new String[filterOptionsList.size()]),filterValuesList.toArray(new String[filterValuesList.size()]));
                if(rowCount<=0){
                    generalAlert(NewMeterInstallationAgencyAgricultureCamp.this,"No Meter Found","No Meter with Phase, SubDivision, Section Combination have been downloaded. ",false);
                    return;
                }
                meterSelectIntent.putExtra("LIST_TYPE","METER_LIST");
                startActivityForResult(meterSelectIntent,SELECT_METER);
                break;
            // The card is disabled before anything is saved, so a second tap cannot start this
            // path again while the upload runs. SendNewInstallationAsync enables it again when the
            // upload ends.
            case R.id.a17_cardView_submit:
                if(checkFinalSubmissionValidity()) {
                    cardView_submit.setEnabled(false);
                    // fillAllocation must run before saving, because saveAllocation stores the
                    // allocation object as it stands, and the upload later reads the same object.
                    fillAllocation();
                    saveAllocationNewMeterInstallation();
                    // When offline, the work is already in the local database. The dialog only
                    // tells the user to upload it later, and its OK button finishes the activity.
                    boolean hasConnection=ApplicationFunctions.checkInternetConnection(this);
                    if(hasConnection){
                        SendNewInstallationAsync sendNewInstallationAsync=new SendNewInstallationAsync(this);
                        sendNewInstallationAsync.execute();
                    }else{
                        AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
                        alertDialog.setCancelable(false);
                        View view=View.inflate(this,R.layout.general_dialog,null);
                        alertDialog.setView(view);
                        TextView textView_title=(TextView) view.findViewById(R.id.gen_title);
                        TextView textView_msg1=(TextView) view.findViewById(R.id.gen_msg1);
                        textView_title.setText("No Internet Connection!");
                        textView_msg1.setText("We have not found any active internet Connection on this device. We have saved your work. Upload it by clicking 'Upload Pending' on main page.");
                        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                generalAlert.dismiss();
                                finish();
                            }
                        });
                        generalAlert=alertDialog.create();
                        generalAlert.show();
                    }
                }
                break;
            // Consumer, seals and coordinates are checked first. The device must then have a
            // camera and an activity able to handle ACTION_IMAGE_CAPTURE; if no such activity
            // resolves, nothing happens and no message is shown.
            case R.id.a17_cardView_takeMeterPhoto:
                boolean validity=checkPhotoCaptureValidity();
                if(!validity){
                    return;
                }
                PackageManager packageManager=getPackageManager();
                boolean result= packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
                if(result){
                    Intent startCameraIntent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    ComponentName componentName=startCameraIntent.resolveActivity(getPackageManager());
                    if(componentName!=null){
                        File photoFile=null;
                        // On API levels above 29, the createPhotoFile overload that takes this
                        // activity as context is used. Both overloads receive the consumer's
                        // acknowledgement number and "NSC".
                        if(Build.VERSION.SDK_INT>29) {
                            photoFile = ApplicationFunctions.createPhotoFile(selectedConsumer.getAckNo(), "NSC", this);
                        }else{
                            photoFile = ApplicationFunctions.createPhotoFile(selectedConsumer.getAckNo(), "NSC");
                        }
                        // When no file can be created, a toast is shown and the camera is not
                        // started.
                        if(photoFile!=null){
                            String pathToFile=photoFile.getAbsolutePath();
                            Uri photoURI=ApplicationFunctions.getFileUri(this,photoFile);
                            // The path is kept because the camera writes the full image to the URI
                            // given in EXTRA_OUTPUT. The TAKE_PHOTO result decodes from
                            // photoAddress and never reads the returned intent.
                            photoAddress =pathToFile;
                            startCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,photoURI);
                            startActivityForResult(startCameraIntent,TAKE_PHOTO);
                        }else{
                            Toast.makeText(this, "We have not found any Photo pathfor this pic!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Toast.makeText(this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }
    /**
     * Checks in a fixed order and stops at the first failure with an alert. A consumer must be
     * selected (non-empty name), and the terminal and body seals must be non-blank after trimming.
     * For a meter of phase "3", the box and holography seals are also required. Other meters may
     * leave those two blank, and fillAllocation then stores them as empty strings.
     */
    public boolean sendOtpValidity(){
        if(selectedConsumer==null||selectedConsumer.getConsumerName()==null||selectedConsumer.getConsumerName().length()==0){
            ApplicationFunctions.generalAlert(this,"Consumer not selected","Kindly select Consumer to proceed!");
            return false;
        }
        else if(editText_terminalSeal.getText()==null||editText_terminalSeal.getText().toString().trim().length()==0){
            ApplicationFunctions.generalAlert(this,"Terminal Seal is blank","Kindly fill Terminal Seal. Kindly!");
            return false;
        }else if(editText_bodySeal.getText()==null||editText_bodySeal.getText().toString().trim().length()==0){
            ApplicationFunctions.generalAlert(this,"Body Seal is blank","Kindly fill Body Seal. Kindly!");
            return false;
        }
        ////////For 3 phase meter
        if(selectedMeter.getMeterPhase().equals("3")){
            if(editText_boxSeal.getText()==null||editText_boxSeal.getText().toString().trim().length()==0){
                ApplicationFunctions.generalAlert(this,"Box Seal is blank","Kindly fill Box Seal. Kindly!");
                return false;
            }else if(editText_holographySeal.getText()==null||editText_holographySeal.getText().toString().trim().length()==0){
                ApplicationFunctions.generalAlert(this,"Holography Seal is blank","Kindly fill Holography Seal. Kindly!");
                return false;
            }
        }
        return true;
    }
    /**
     * After the field checks, checkGPSStatus runs first. If either the GPS or network provider is
     * off, it clears the coordinates, so this check then fails even when a fix had arrived
     * earlier.
     */
    public boolean checkPhotoCaptureValidity(){
        boolean result=sendOtpValidity();
        if(result==false){
            return result;
        }
        else {
            checkGPSStatus();
            if (latitude == null || longitude == null) {
                ApplicationFunctions.generalAlert(this, "Location not Captured! - स्थान निर्देशांक नहीं मिला", "We are not able to get your geographical location. Kindly turn GPS on and wait for location to be fetched and reflected on top." +
                        "हम आपकी भौगोलिक स्थिति प्राप्त करने में सक्षम नहीं हैं। कृपया GPS चालू करें और लोकेशन के लिए प्रतीक्षा करें और शीर्ष पर प्रतिबिंबित करें।");
                return false;
            }
            else{
                return  true;
            }
        }
    }
    /**
     * Unlike the photo check, this does not call checkGPSStatus itself and accepts the callback
     * coordinates as they are. The alert's OK button (finish false) runs checkGPSStatus
     * afterwards.
     */
    public boolean checkFinalSubmissionValidity(){
        boolean result=sendOtpValidity();
        if(result==false){
            return result;
        }else if(latitude==null||longitude==null){
            generalAlert(this,"Location not Captured! - स्थान निर्देशांक नहीं मिला",
                    "We are not able to get your geographical location. " +
                            "Kindly turn GPS on and wait for location to be fetched and reflected on top." +
                            "हम आपकी भौगोलिक स्थिति प्राप्त करने में सक्षम नहीं हैं। कृपया GPS चालू करें और लोकेशन के लिए प्रतीक्षा करें और शीर्ष पर प्रतिबिंबित करें।"
                    ,false);
            return false;
        }
        else{
            return  true;
        }
    }

    /**
     * Handles the answers from the consumer list, the meter list, the camera and the GPS enabling
     * dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode){
            case SELECT_CONSUMER:
                if(resultCode==RESULT_OK){
                    String[] whereARgs=new String[1];
                    // The returned id is used as the ACK_NO key to load the full consumer row from
                    // the downloaded consumer table.
                    String conId=data.getStringExtra(SELECTED_CONID);
                    whereARgs[0]=conId;
                    selectedConsumer=processAgency.getConsumerDetailDownloadedAgencyAgricultureCamp("TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP",new String[]{"ACK_NO"},whereARgs);
                    // A consumer whose MsUms value is "UM" is handed to
                    // NewMeterInstallationAgencyAgricultureCampUnmetered with the same id, and
                    // this screen finishes.
                    if(selectedConsumer!=null && selectedConsumer.getMsUms()!=null && selectedConsumer.getMsUms().equals("UM")){
                        Intent unMeteredConsumerSelectIntent = new Intent(this, NewMeterInstallationAgencyAgricultureCampUnmetered.class);
                        unMeteredConsumerSelectIntent.putExtra(SELECTED_CONID, conId);
                        startActivity(unMeteredConsumerSelectIntent);
                        finish();
                    }

                    // When a meter is already chosen, a newly picked consumer must match its phase
                    // and subdivision. A mismatching consumer is dropped, with selectedConsumer
                    // set to an empty Consumer and its card hidden, while the meter stays selected.
                    if(selectedMeter!=null && selectedMeter.getMeterNo()!=null && selectedMeter.getMeterNo().length()!=0) {
                        if(!selectedMeter.getMeterPhase().equals(selectedConsumer.getPhase())|| !selectedMeter.getSubDivisionId().equals(selectedConsumer.getSubDivId())){
                            // Keep the rejected consumer for the mismatch message
                            Consumer mismatchedConsumer=selectedConsumer;
                            selectedConsumer=new Consumer();
                            cardView_selectedApplicant.setVisibility(View.GONE);
                            if(!selectedMeter.getMeterPhase().equals(mismatchedConsumer.getPhase())){
                                ApplicationFunctions.generalAlert(this,"Consumer and Meter Phase mismatch!","Consumer is "+mismatchedConsumer.getPhase()+" Phase. You have selected meter of " + selectedMeter.getMeterPhase()+ " Phase. You must match the Phase for both.");
                            }else if(!selectedMeter.getSubDivisionId().equals(mismatchedConsumer.getSubDivId())){
                                ApplicationFunctions.generalAlert(this,"Consumer and Meter SubDivisionId mismatch!","Consumer is "+mismatchedConsumer.getSubDivId()+" Phase. You have selected meter of " + selectedMeter.getSubDivisionId()+ " Phase. You must match the Phase for both.");
                            }
                        }
                        else {
                            fillSelectedConsumer();
                        }
                    }else {
                        // With no meter chosen yet, the consumer is shown and the select-meter
                        // card revealed, so that meters can be filtered by this consumer's phase
                        // and subdivision.
                        fillSelectedConsumer();
                        cardView_selectMeter.setVisibility(View.VISIBLE);
                    }
                }else{
                    // The list was cancelled. If a consumer was already chosen (non-null
                    // acknowledgement number), the screen stays as it was. Otherwise the select
                    // card is shown again, and the photo card and preview are hidden.
                    generalAlert(this, "No Consumer Selected!", "You have not selected any Consumer.",false);
                    if(selectedConsumer!=null && selectedConsumer.getAckNo()!=null)
                    {}
                    else {
                        cardView_selectApplicant.setVisibility(View.VISIBLE);
                        hideViewList(new View[]{cardView_takePhoto,linearLayout_containerPhoto});
                    }
                }
                break;
            case SELECT_METER:
                if(resultCode==RESULT_OK){
                    // All three values are needed, because a meter row is identified by number,
                    // make and phase together.
                    String meterNo=data.getStringExtra(SELECTED_METERNO);
                    String meterMake=data.getStringExtra(SELECTED_METER_MAKE);
                    String meterPhase=data.getStringExtra(SELECTED_METER_PHASE);
                    // Choosing the same meter again (same number and make) changes nothing,
                    // including any photo already taken.
                    if((selectedMeter!=null && selectedMeter.getMeterNo()!=null && selectedMeter.getMeterNo().length()!=0 && meterNo.equals(selectedMeter.getMeterNo())&& meterMake.equals(selectedMeter.getMake()))){
                        break;
                    }
                    // This is the first meter for the current consumer, or the previous one was
                    // discarded after a mismatch and set to null.
                    if(selectedMeter ==null||selectedMeter.getMeterNo()==null|| selectedMeter.getMeterNo().length()==0){
                        selectedMeter=processAgency.getMeterDetailCompleteFromDatabaseAgencyAgricultureCamp(meterNo,meterMake,meterPhase);
                        // Only phase is compared here; subdivision matching relies on the list
                        // filter. For example, a consumer of phase "1" with a meter of phase "3"
                        // discards the meter and shows an alert. The select-meter card stays
                        // visible so that another meter can be picked.
                        if(selectedMeter.getMeterPhase().equals(selectedConsumer.getPhase())){
                            // checkGPSStatus may clear the coordinates before they are stamped.
                            // resetPhoto hides any old preview. fillSelectedMeter clears the seal
                            // fields, so seals typed before this point are lost.
                            checkGPSStatus();
                            resetPhoto();
                            showMeterPhotoButton();
                            fillSelectedMeter();
                            // The meter is stamped with the coordinates current at selection time,
                            // and fillAllocation later copies the latest fix rather than these
                            // stamped values. checkGPSStatus just above may have set them to null if a
                            // provider was off.
                            selectedMeter.setLatitude(latitude);
                            selectedMeter.setLongitude(longitude);
                            allocation.setNewMeterNo(selectedMeter.getMeterNo());
                            allocation.setNewMeterMake(selectedMeter.getMake());
                            hideSelectMeterButton();
                        }
                        else{
                            // The phase is kept before the meter is nulled so that the alert can
                            // still name it.
                            String oldPhase=selectedMeter.getMeterPhase();
                            selectedMeter=null;
                            generalAlert(this,"Consumer and Meter Phase mismatch!","Consumer is "+selectedConsumer.getPhase()+" Phase. You have selected meter of " + oldPhase+ "Phase. You must match the Phase for both.",false);
                        }
                    }else {
                        // This branch replaces an already chosen meter with a different one. The
                        // photo view and submit button are hidden until the new meter is
                        // photographed, and fillAllocation
                        // copies the number and make again at submit.
                        if(selectedMeter!=null && selectedMeter.getMeterNo()!=null && !(meterNo.equals(selectedMeter.getMeterNo())&& meterMake.equals(selectedMeter.getMake())))
                        {
                            selectedMeter=processAgency.getMeterDetailCompleteFromDatabaseAgencyAgricultureCamp(meterNo,meterMake,meterPhase);
                            resetPhoto();
                            hideSubmitButton();
                            // The replacement meter is checked against the consumer's phase only.
                            // On a mismatch, selectedMeter becomes null, the preview and submit
                            // stay hidden, and the meter card keeps showing the previous meter's
                            // details.
                            if(selectedMeter.getMeterPhase().equals(selectedConsumer.getPhase())){
                                checkGPSStatus();
                                fillSelectedMeter();
                                selectedMeter.setLatitude(latitude);
                                selectedMeter.setLongitude(longitude);
                                allocation.setNewMeterNo(selectedMeter.getMeterNo());
                            }
                            else{
                                String oldPhase=selectedMeter.getMeterPhase();
                                selectedMeter=null;
                                generalAlert(this,"Consumer and Meter Phase mismatch!","Consumer is "+selectedConsumer.getPhase()+" Phase. You have selected meter of " + oldPhase+ "Phase. You must match the Phase for both.",false);
                            }
                        }
                    }

                }else{
                    // A cancelled meter list leaves any earlier meter, photo and seals as they
                    // were.
                    ApplicationFunctions.generalAlert(this, "No Meter Selected!", "You have not selected any Meter.");
                }
                break;
            // Decodes the photo written to photoAddress, shows it scaled to the screen width, and
            // stores a Base64 JPEG in selectedMeter. The submit card appears only when decoding
            // succeeds.
            case TAKE_PHOTO:{
                if(resultCode==RESULT_OK){
                    linearLayout_containerPhoto.setVisibility(View.VISIBLE);
                    // Get the display dimensions
                    DisplayMetrics displayMetrics=getResources().getDisplayMetrics();
                    float height=displayMetrics.heightPixels;
                    float width=displayMetrics.widthPixels;
                    float ratio=displayMetrics.density;
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    // This first pass reads only the image dimensions into outWidth and outHeight,
                    // without loading any pixels.
                    bitmapOptions.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(photoAddress, bitmapOptions);
                    int photoWidth = bitmapOptions.outWidth;
                    int photoHeight = bitmapOptions.outHeight;
                    // The preview is scaled to the full screen width while keeping the aspect
                    // ratio. For example, a 1080 px wide screen and a 4000×3000 photo give a
                    // factor of 0.27 and a preview of 1080×810.
                    double widthFactor=width/photoWidth;
                    int finalImageHeightOnScreen=(int)(photoHeight*widthFactor);
                    int finalImageWidthOnScreen=(int)(photoWidth*widthFactor);
                    // The second decode subsamples by the factor calculateInSampleSize returns for
                    // a 1024×768 target, which limits memory before compression.
                    bitmapOptions.inSampleSize = ApplicationFunctions.calculateInSampleSize(bitmapOptions, 1024, 768);
                    Log.v("UpdateContact", "*******************inSampleSize****" + bitmapOptions.inSampleSize);
                    bitmapOptions.inJustDecodeBounds = false;
                    Bitmap photo= BitmapFactory.decodeFile(photoAddress, bitmapOptions);
                    // A null bitmap, such as one from an unreadable file, leaves the earlier photo
                    // and the submit card's visibility unchanged.
                    if (photo == null) {
                        ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                        break;
                    }
                    // The compressed stream at JPEG quality 30, not the camera file, becomes the
                    // stored photo.
                    photo.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
                    linearLayout_containerPhoto.setLayoutParams(new LinearLayout.LayoutParams(finalImageWidthOnScreen,finalImageHeightOnScreen));
                    linearLayout_containerPhoto.setBackground(new BitmapDrawable(photo));
                    byte[] byteArray = byteArrayOutputStream .toByteArray();
                    // Base64.DEFAULT wraps the output with line breaks; saveMeterImage stores this
                    // string.
                    selectedMeter.setPhoto(Base64.encodeToString(byteArray, Base64.DEFAULT));
                    cardView_submit.setVisibility(View.VISIBLE);
                    Log.v("UpdateContact", "*******************Size of final image2****" + selectedMeter.getPhoto().length());
                    // Providers are checked again after the camera returns. A provider switched
                    // off meanwhile clears the coordinates, which then blocks submit.
                    checkGPSStatus();
                }else{
                    generalAlert(this, "Error!", "Some Error has occured. Please try again.",false);

                }
            }
            break;
            // Result of the GPS enabling dialog. Only success is recorded; a refusal leaves isGPS
            // unchanged.
            case ApplicationVariables.GPS_REQUESTS:
                if(resultCode==RESULT_OK){
                    isGPS=true;
                }
                break;
        }
    }

    /**
     * Runs the upload again with the allocation that was already filled and saved. fillAllocation
     * is not called again, so the same values are sent. When offline, the dialog's OK button
     * finishes the activity.
     */
    public void retryUploadingBasicDetails(){
        boolean hasConnection=ApplicationFunctions.checkInternetConnection(this);
        if(hasConnection){
            SendNewInstallationAsync sendNewInstallationAsync=new SendNewInstallationAsync(this);
            sendNewInstallationAsync.execute();
        }else{
            AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
            alertDialog.setCancelable(false);
            View view=View.inflate(this,R.layout.general_dialog,null);
            alertDialog.setView(view);
            TextView textView_title=(TextView) view.findViewById(R.id.gen_title);
            TextView textView_msg1=(TextView) view.findViewById(R.id.gen_msg1);
            textView_title.setText("No Internet Connection!");
            textView_msg1.setText("We have not found any active internet Connection on this device. Check your device Internet Connection and try again.");
            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    generalAlert.dismiss();
                    finish();
                }
            });
            generalAlert=alertDialog.create();
            generalAlert.show();
        }
    }


    /**
     * Writes only the BASIC_DETAILS_UPLOADED_STATUS column of the allocation row matched by
     * ACK_NO, after onPostExecute has set it to "true" on the object.
     */
    public void updateNewMeterInstallationConfirmation(){
        ContentValues contentValues=new ContentValues();
        contentValues.put("BASIC_DETAILS_UPLOADED_STATUS",allocation.getBasicDetailsUploadedStatus());
        processAgency.updateNewInstallationAllocationAgencyAgricultureCamp(contentValues,new String[]{"ACK_NO"},new String[]{allocation.getAckNo()});
    }

    /**
     * Saves in this order: the allocation row, the meter photo, then the consumer and the meter
     * marked allocated. Marking them "true" drops them from the unallocated counts and lists used
     * in onCreate and onClick.
     */
    public void saveAllocationNewMeterInstallation(){
        saveAllocation();
        saveMeterImage();
        saveConsumer();
        saveMeter();
    }
    public void saveAllocation(){
        processAgency.saveAgencyAllocationAgencyAgricultureCamp(allocation);
    }

    /**
     * The photo row is keyed by the consumer's acknowledgement number, with flag "METER_PHOTO" and
     * uploaded status "false".
     */
    public void saveMeterImage(){
        Image meterImage=new Image();
        meterImage.setImage(selectedMeter.getPhoto());
        meterImage.setPicFlag("METER_PHOTO");
        meterImage.setAckNo(selectedConsumer.getAckNo());
        meterImage.setUploadedStatus(Boolean.FALSE.toString());
        processAgency.insertImageMeterInstallationAgencyAgricultureCamp(meterImage);
        boolean uploadStatus= ApplicationVariables.isUploadInProgressAgencyAgricultureCampImage.get();
    }
    public void saveConsumer(){
        ContentValues consumerDetailContentValues=new ContentValues();
        consumerDetailContentValues.put("ALLOCATED_STATUS",Boolean.TRUE.toString());
        processAgency.updateConsumerDetailAgencyAgricultureCamp(consumerDetailContentValues,new String[]{"ACK_NO"},new String[]{selectedConsumer.getAckNo()});
    }

    /**
     * The meter row is matched by number, make and phase together. These are the same three keys
     * used to load it and to delete it after a successful upload.
     */
    public void saveMeter(){
        ContentValues meterContentValues=new ContentValues();
        meterContentValues.put("ALLOCATED_STATUS",Boolean.TRUE.toString());
        processAgency.updateMeterDetailAgencyAgricultureCamp(meterContentValues,new String[]{"METERNO","MAKE","PHASE"},new String[]{selectedMeter.getMeterNo(),selectedMeter.getMake(),selectedMeter.getMeterPhase()});
    }
    /**
     * Shows a cancelable message dialog. It shares alertDialogAllMessages with the back-press
     * dialog, and OK dismisses whichever dialog that field holds at the time.
     */
    public void alertDialogShow(String message){
        AlertDialog.Builder alertDialogAllMessagesBuilder=new AlertDialog.Builder(this);
        alertDialogAllMessagesBuilder.setCancelable(true);
        alertDialogAllMessagesBuilder.setMessage(message);
        alertDialogAllMessagesBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages=alertDialogAllMessagesBuilder.create();
        alertDialogAllMessages.show();

    }
    /**
     * Copies the chosen consumer's details into the consumer card and makes the card visible.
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
    /**
     * Shows the meter card and clears all four seal fields, so the seals always belong to the
     * meter currently shown.
     */
    public void fillSelectedMeter(){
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
     * Builds the full record at submit time from the selected consumer, the selected meter, the
     * seal fields and the current coordinates.
     */
    public void fillAllocation(){
        // Reloads the logged-in user from the database into the shared
        // ApplicationVariables.LoggedUser before its id goes into the record.
        ApplicationVariables.LoggedUser=processDiscom.getUserDetails();
        allocation.setUserId(ApplicationVariables.LoggedUser.getUserId());
        allocation.setUploadedStatus(Boolean.FALSE.toString());
        allocation.setRequestNo(selectedConsumer.getRequestNo());
        allocation.setAckNo(selectedConsumer.getAckNo());
        // The acknowledgement number is stored as both the ack number and the consumer number.
        allocation.setConsumerNo(selectedConsumer.getAckNo());
        // The device clock replaces any server time that GetServerTimeAsync placed here.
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
        // Status flags start as "false" for uploads and for every document photo except the new
        // meter photo. That one is marked saved because saveMeterImage stores it right after this
        // method runs.
        allocation.setBasicDetailsUploadedStatus(Boolean.FALSE.toString());
        allocation.setPhotosUploadedStatus((Boolean.FALSE.toString()));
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
        // Number and make are copied again, so the record always carries the meter selected at
        // submit time.
        allocation.setNewMeterNo(selectedMeter.getMeterNo());
        allocation.setNewMeterMake(selectedMeter.getMake());
        allocation.setHologramSeal(editText_holographySeal.getText().toString().trim());
        allocation.setBodySealNo(editText_bodySeal.getText().toString().trim());
        allocation.setBoxSeal(editText_boxSeal.getText().toString().trim());
        allocation.setTerminalSealNo(editText_terminalSeal.getText().toString().trim());
        // Uses the latest callback coordinates, not the ones stamped on selectedMeter at selection
        // time.
        allocation.setNewMeterLatitude(latitude);
        allocation.setNewMeterLongitude(longitude);
    }

    /**
     * Uploads allocation on a background thread behind a blocking progress dialog. Back on the UI
     * thread, it either records success and clears the downloaded rows, or offers Retry. Both
     * outcomes can lead to AgencyAgricultureCampImageCapture with the acknowledgement number.
     */
    public class SendNewInstallationAsync extends AsyncTask<Void,Void,Void> {
        ProcessDiscom processDiscom=null;
        ProgressDialog progressDialog;
        ProcessAgencyAgricultureCamp processAgency=null;
        Activity activityContext;
        String sendResult=null,oldValue=null,newValue=null;
        /**
         * Creates its own ProcessAgencyAgricultureCamp from the activity. allocation,
         * selectedMeter and the dialogs it uses are the outer activity's fields.
         */
        public SendNewInstallationAsync(Activity activity){
            this.activityContext =activity;
            processAgency=new ProcessAgencyAgricultureCamp(activityContext);
        }
        @Override
        protected void onPreExecute() {
            progressDialog=new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Pushing Details");
            progressDialog.setMessage("A moment while we send application to our server ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Only the network call runs off the UI thread; onPostExecute reads sendResult
            // afterwards.
            sendResult=processAgency.sendNewMeterAllocationAgencyAgricultureCamp(allocation);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // The submit card is enabled again on both outcomes.
            cardView_submit.setEnabled(true);
            // Only the exact string "SUCCESS" counts. A null, empty or other reply goes to the
            // failure branch, where the local data is kept.
            if(sendResult!=null && sendResult.length()>0 && sendResult.equals("SUCCESS")){
                SimpleDateFormat outputDate=new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                // The flag is set on the object first, because
                // updateNewMeterInstallationConfirmation reads it from there.
                allocation.setBasicDetailsUploadedStatus(Boolean.TRUE.toString());
                updateNewMeterInstallationConfirmation();
                String[] whereArgs=new String[3];
                whereArgs[0]=selectedMeter.getMeterNo();
                whereArgs[1]=selectedMeter.getMake();
                whereArgs[2]=selectedMeter.getMeterPhase();

                // After a successful upload, the meter and consumer are removed from the
                // downloaded tables. On failure they stay, already marked allocated by saveMeter
                // and saveConsumer.
                processAgency.deleteFromTableWithConditionAgencyAgricultureCamp("TABLE_DOWNLOADED_METER_AGENCY_AGRICULTURE_CAMP",new String[]{"METERNO","MAKE","PHASE"},whereArgs);

                String[] whereDownloadedArgs=new String[1];
                whereDownloadedArgs[0]=allocation.getAckNo();
                processAgency.deleteFromTableWithConditionAgencyAgricultureCamp("TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP",new String[]{"ACK_NO"},whereDownloadedArgs);
                // The success dialog cannot be cancelled. Its only button opens image capture for
                // this acknowledgement number and finishes this screen.
                AlertDialog.Builder alertDialog=new AlertDialog.Builder(NewMeterInstallationAgencyAgricultureCamp.this);
                alertDialog.setCancelable(false);
                alertDialog.setTitle("Success!");
                alertDialog.setMessage("Consumer and Meter data has been uploaded successfully for Acknowledgement No ."+allocation.getAckNo() +"\n" +
                        "Click 'Goto Images' to complete the Meter Installation");
                //Button positive
                alertDialog.setPositiveButton("Goto Images", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        generalAlert.dismiss();
                        Intent showImagesActivityIntent = new Intent(NewMeterInstallationAgencyAgricultureCamp.this,AgencyAgricultureCampImageCapture.class);
                        showImagesActivityIntent.putExtra("ACK_NO",allocation.getAckNo());
                        startActivity(showImagesActivityIntent);
                        finish();
                    }
                });
                generalAlert=alertDialog.create();
                generalAlert.show();
            }
            else{
                // Retry runs the upload again through retryUploadingBasicDetails. Goto Images
                // moves on while the basic details are still marked as not uploaded.
                AlertDialog.Builder alertDialog=new AlertDialog.Builder(NewMeterInstallationAgencyAgricultureCamp.this);
                alertDialog.setCancelable(false);
                alertDialog.setTitle("Upload Failed!");
                alertDialog.setMessage("We are facing problem in uploading the data. Your data has been saved and can be viewed in 'My Work' activity. Choose Upload All button to upload all pending uploads. \n" +
                        "Click 'Retry' to attempt upload again or Click 'Goto Images' to complete the Meter Installation data.");
                //Button negative
                alertDialog.setNegativeButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        generalAlert.dismiss();
                        retryUploadingBasicDetails();
                    }
                });

                //Button positive
                alertDialog.setPositiveButton("Goto Images", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        generalAlert.dismiss();
                        Intent showImagesActivityIntent = new Intent(NewMeterInstallationAgencyAgricultureCamp.this,AgencyAgricultureCampImageCapture.class);
                        showImagesActivityIntent.putExtra("ACK_NO",allocation.getAckNo());
                        startActivity(showImagesActivityIntent);
                        finish();
                    }
                });
                generalAlert=alertDialog.create();
                generalAlert.show();
            }
        }
    }
    /**
     * Asks the server for its time up to 10 times, sleeping 2000 ms after each empty reply. In the
     * worst case that is about 20 seconds of sleeping plus the call times, behind a dialog that
     * cannot be cancelled.
     */
    public class GetServerTimeAsync extends AsyncTask<Void,Void,Void> {
        ProgressDialog progressDialog;
        ProcessAgency processAgency=null;
        Activity activityContext;
        String sendResult=null;
        public GetServerTimeAsync(Activity activity){
            this.activityContext =activity;
            processAgency=new ProcessAgency(activityContext);
        }
        @Override
        protected void onPreExecute() {
            progressDialog=new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Synchronizing");
            progressDialog.show();
        }
        @Override
        protected Void doInBackground(Void... params) {
            for(int i=0;i<10;i++) {
                sendResult = processAgency.getServerDateTime();
                if(sendResult==null || sendResult.length()<=0) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }else{
                    break;
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // The reply is parsed with the pattern "dd/MM/yyyy HH:mm:ss". It is kept globally in
            // ApplicationVariables.lastServerDateTimeFetched and set as the allocation date.
            if(sendResult!=null && sendResult.length()>0){
                ApplicationVariables.lastServerDateTimeFetched=ApplicationFunctions.convertStringToDate("dd/MM/yyyy HH:mm:ss",sendResult);
                allocation.setAllocationDate(ApplicationVariables.lastServerDateTimeFetched);
            }else{
                ApplicationFunctions.generalAlert(NewMeterInstallationAgencyAgricultureCamp.this,"Synchronization Error!","Unable to synchronize with the server. Please try again.");
            }
        }
    }
    /**
     * Shows a non-cancelable dialog built from the general_dialog layout. With finish true, OK
     * closes the activity; otherwise OK runs checkGPSStatus, so every alert shown with finish
     * false also rechecks the location providers. The generalAlert field holds the latest dialog
     * built by any of these helpers, and OK dismisses that one.
     */
    public void generalAlert(Context context,String title,String message1, boolean finish){
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(context);
        alertDialog.setCancelable(false);
        View view=View.inflate(context,R.layout.general_dialog,null);
        alertDialog.setView(view);
        TextView textView_title=(TextView) view.findViewById(R.id.gen_title);
        TextView textView_msg1=(TextView) view.findViewById(R.id.gen_msg1);
        textView_title.setText(title);
        textView_msg1.setText(message1);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                generalAlert.dismiss();
                if(finish){
                    finish();
                }else {
                    checkGPSStatus();
                }
            }
        });
        generalAlert=alertDialog.create();
        generalAlert.show();
    }

    /**
     * Stops location updates so that the callback no longer writes to this activity's views after
     * it is destroyed.
     */
    @Override
    protected void onDestroy() {
        mFusedLocationProviderClient.removeLocationUpdates(locationCallback);
        super.onDestroy();
    }

    /**
     * Back asks for confirmation first. Exit finishes without saving anything and Cancel keeps the
     * screen. The dialog is stored in alertDialogAllMessages so that both buttons can dismiss it.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Exit Alert!");
        alertDialog.setMessage("All your progress will be lost. You sure want to exit?");
        alertDialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                alertDialogAllMessages.dismiss();
                finish();
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages=alertDialog.create();
        alertDialogAllMessages.show();
    }

    /**
     * Treats location as unusable unless both the GPS and the network providers are enabled. It
     * then clears the coordinates, shows "NA", asks GpsUtils to turn GPS on, and requests updates
     * again so that a new fix refills the fields.
     */
    private void checkGPSStatus() {
        LocationManager lm = null;
        boolean gps_enabled = false, network_enabled = false;
        // lm is always null at this point, so a LocationManager is fetched on every call.
        if (lm == null)
            lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // An exception from isProviderEnabled leaves that flag false, which counts as disabled.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }
        // For example, GPS on with the network provider off still clears the coordinates.
        if (!gps_enabled || !network_enabled) {
            latitude=null; longitude=null;
            textView_location_latitude.setText("NA"); textView_location_longitude.setText("NA");
            new GpsUtils(this).turnGPSOn(new GpsUtils.onGpsListener() {
                @Override
                public void gpsStatus(boolean isGPSEnable) {
                    isGPS = isGPSEnable;
                }
            });
            getLocation();
        }
    }


    /**
     * Resets every meter-related part of the screen for a consumer change. It sets an empty Meter
     * and blank seals, and hides the select-meter card, the meter card, the photo button, the
     * preview and submit.
     */
    public void newConsumerSelection(){
        cancelMeterSelected();
        removeMeterSeals();
        hideSelectMeterButton();
        hideSelectedMeter();
        hideMeterPhotoButton();
        resetPhoto();
        hideSubmitButton();
    }
    /**
     * Only reveals the select-meter card; no meter state is changed.
     */
    public void enableMeterSelection(){
        showSelectMeterButton();
    }
    /**
     * Uses an empty Meter instead of null, so the getMeterNo checks in onActivityResult treat it
     * as no meter chosen.
     */
    public void cancelMeterSelected(){
        selectedMeter=new Meter();
    }
    /**
     * Clears all four seal fields, including box and holography, which single-phase meters do not
     * require.
     */
    public void removeMeterSeals(){
        editText_bodySeal.setText("");
        editText_boxSeal.setText("");
        editText_holographySeal.setText("");
        editText_terminalSeal.setText("");
    }
    public void hideSelectMeterButton(){
        hideView(cardView_selectMeter);
    }
    public void showSelectMeterButton(){
        showView(cardView_selectMeter);
    }
    public void hideSelectedMeter(){
        hideView(cardView_selectedMeter);
    }
    public void hideMeterPhotoButton(){
        hideView(cardView_takePhoto);
    }
    public void showMeterPhotoButton(){
        showView(cardView_takePhoto);
    }
    /**
     * Hides only the preview. The Base64 photo stays in selectedMeter until a new photo replaces
     * it.
     */
    public void resetPhoto(){
        hideView(linearLayout_containerPhoto);
    }
    public void hideSubmitButton(){
        hideView(cardView_submit);
    }

    /**
     * GONE, unlike INVISIBLE, also removes the view from the layout, so the cards below it move
     * up.
     */
    public void showView(View view){
        view.setVisibility(View.VISIBLE);
    }
    public void hideView(View view){
        view.setVisibility(View.GONE);
    }
    /**
     * Applies the same visibility to every view in the array; an empty array changes nothing.
     */
    public void showViewList(View[] viewList){
        for(View view:viewList){
            view.setVisibility(View.VISIBLE);
        }
    }
    public void hideViewList(View[] viewList){
        for(View view:viewList){
            view.setVisibility(View.GONE);
        }
    }
}
