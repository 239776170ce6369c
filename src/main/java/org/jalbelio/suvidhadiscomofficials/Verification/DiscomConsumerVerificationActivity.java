/*
 * Shows one consumer verification record from the launching intent and lets an official view or
 * download its meter and material photos, pick MRU, PSS and feeder for non-smart meters, and
 * approve or reject the record. It then saves the decision locally and tries to upload it. Approve
 * and reject must pass checkSubmissionValidity, which reveals the confirm buttons; confirm must
 * pass the final check, then runs fillAllocation, saveVerification and, when online, the upload
 * task. Spinner listeners, onActivityResult and the fillSelected methods write into one shared
 * Verification object, which save and upload read. Image tasks store photos in the local row and
 * redraw from it.
 */
package org.jalbelio.suvidhadiscomofficials.Verification;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jalbelio.suvidhadiscomofficials.R;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityDiscom;
import org.jalbelio.suvidhadiscomofficials.model.Feeder;
import org.jalbelio.suvidhadiscomofficials.model.Mru;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.model.Verification;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscomVerification;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceDiscomVerification;

/**
 * One listener serves all ten clickable cards, and onClick tells them apart by view id. A card
 * added to the layout needs both setOnClickListener(this) in onCreate and its own case in the
 * switch, or taps on it do nothing.
 */
public class DiscomConsumerVerificationActivity extends AppCompatActivity implements View.OnClickListener{

    //Layouts used in this activity
    CardView cardView_selectedApplicant, cardView_selectedMeter, cardView_approve, cardView_reject, cardView_confirmApprove, cardView_confirmReject,
            cardView_cancel, cardView_selectedFeeder, cardView_selectedPss, cardView_selectedMru, cardView_selectFeeder, cardView_selectPss, cardView_selectMru, cardView_download_meterImage,
            cardView_download_materialImage;
    TextView textView_requestNo, textView_mobileNo, textView_name, textView_address, textView_village, textView_block, textView_district, textView_panchayat,
            textView_pssName, textView_mruName, textView_feederName,
            textView_bodySeal, textView_boxSeal, textView_terminalSeal, textView_holographySeal, textView_tariffId, textView_section, textView_subdivision, textView_division,
            textView_meterMake, textView_meterSerialNo, textView_meterPhase, textView_serviceWireProvider, textView_consumerPhase,
            textView_load, textView_materialProvided, textView_meterType;
    LinearLayout linearLayout_terminalBodySeal, linearLayout_boxHolographySeal, linearLayout_selectMRU, linearLayout_selectPSS,
            linearLayout_selectFeeder, linearLayout_containerPhoto, linearLayout_container_materialPhoto, linearLayout_materialStatus, linearLayout_actionConfirmation, linearLayout_rejectReason;
    EditText editText_rejection_other, editText_reasonForNotOk, editText_remarks;
    ProgressBar progressBar_downloadImage, progressBar_downloadMaterialImage;
    /**
     * The dialogs are kept in fields so their button handlers can dismiss them. Each new dialog
     * overwrites its field, so a handler dismisses whichever dialog was created last. generalAlert
     * serves the offline and upload-result dialogs; alertDialogAllMessages serves alertDialogShow
     * and the exit prompt.
     */
    AlertDialog alertDialogAllMessages, generalAlert;
    /**
     * This is the record read from the SELECTED_VERIFICATION extra in onCreate, changed in place
     * until it is saved. It must be non-null: the listeners, fillVerification and both validation
     * methods dereference it without checks.
     */
    Verification verification;
    String photoCaptured = null;
    Spinner spinner_rejectReason, spinner_materialStatus;
    /**
     * This marker text is searched for with contains() inside the material details. When it is
     * present, onCreate hides the material photo and condition sections, and both validation
     * methods skip their material checks.
     */
    public final String MATERIAL_DENIED = "MATERIAL ERECTION DENIED BY AGENCY";

    //Constants
    public static final int SELECT_MRU = 4;
    /**
     * SELECT_MRU (4), SELECT_PSS (5) and SELECT_FEEDER (6) are request codes for
     * startActivityForResult. onActivityResult switches on them to know which list screen
     * returned, so they must stay distinct.
     */
    public static final int SELECT_PSS = 5;
    public static final int SELECT_FEEDER = 6;

    //Image Variables
    String photoAddress;

    //Selected Resources variables
    Feeder selectedFeeder;
    /**
     * These entries are chosen through the list screens and loaded from the local database in
     * onActivityResult. selectedPss gates the feeder picker, and its id filters both the feeder
     * count and the feeder lookup.
     */
    Mru selectedMru;
    Pss selectedPss;
    /**
     * Intent extra keys: SELECTED_MRU, SELECTED_PSS and SELECTED_FEEDER are read from the list
     * screen's result intent, and SELECTED_VERIFICATION from the launching intent in onCreate.
     */
    public static final String SELECTED_MRU = "SELECTED_MRU";
    public static final String SELECTED_FEEDER = "SELECTED_FEEDER";
    public static final String SELECTED_PSS = "SELECTED_PSS";
    public static final String SELECTED_VERIFICATION = "SELECTED_VERIFICATION";
    public static final String SELECTED_VERIFICATION_BUNDLE = "SELECTED_VERIFICATION_BUNDLE";
    /**
     * These database helpers are created in onCreate. processDiscom is reassigned later by the
     * UploadDiscomVerificationAsync constructor.
     */
    ProcessDiscomVerification processDiscomVerification = null;
    ProcessDiscom processDiscom = null;

    String otp = null;
    String filterName = null;
    String filterValues = null;


    /**
     * Every view is bound by id before anything reads it. Only then is the record loaded, the two
     * spinners and the card listeners wired, and the screen filled last, because fillVerification
     * needs both the views and the record to exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discom_consumer_verification_a12);

        //Selected Applicant Details
        cardView_selectedApplicant = (CardView) findViewById(R.id.a12_cardView_selectedApplicant);

        //Selected Meter Details
        cardView_selectedMeter = (CardView) findViewById(R.id.a12_cardView_selectedMeter);

        //Select Approve Reject Buttons
        cardView_approve = (CardView) findViewById(R.id.a12_cardView_approve);
        cardView_reject = (CardView) findViewById(R.id.a12_cardView_reject);
        cardView_confirmApprove = (CardView) findViewById(R.id.a12_cardView_confirmApprove);
        cardView_confirmReject = (CardView) findViewById(R.id.a12_cardView_confirmReject);
        cardView_cancel = (CardView) findViewById(R.id.a12_cardView_cancel);

        //Selected Feeder Details
        cardView_selectedFeeder = (CardView) findViewById(R.id.a12_cardView_feeder);

        //Selected PSS Details
        cardView_selectedPss = (CardView) findViewById(R.id.a12_cardView_pss);

        //Selected MRU Details
        cardView_selectedMru = (CardView) findViewById(R.id.a12_cardView_mru);

        //Select Card Views for Upward Data to select PSS, Feeder & MRU
        cardView_selectFeeder = (CardView) findViewById(R.id.a12_cardView_selectFeeder);
        cardView_selectPss = (CardView) findViewById(R.id.a12_cardView_selectPss);
        cardView_selectMru = (CardView) findViewById(R.id.a12_cardView_selectMru);

        //Download Images Views
        cardView_download_meterImage = (CardView) findViewById(R.id.a12_cardView_download_meterImage);
        cardView_download_materialImage = (CardView) findViewById(R.id.a12_cardView_download_materialImage);

        //Selected Applicant Views
        textView_requestNo = (TextView) findViewById(R.id.a12_textView_requestNo);
        textView_mobileNo = (TextView) findViewById(R.id.a12_textView_mobileNo);
        textView_name = (TextView) findViewById(R.id.a12_textView_name);
        textView_address = (TextView) findViewById(R.id.a12_textView_address);
        textView_district = (TextView) findViewById(R.id.a12_textView_district);
        textView_block = (TextView) findViewById(R.id.a12_textView_block);
        textView_panchayat = (TextView) findViewById(R.id.a12_textView_panchayat);
        textView_village = (TextView) findViewById(R.id.a12_textView_village);
        textView_division = (TextView) findViewById(R.id.a12_textView_division);
        textView_subdivision = (TextView) findViewById(R.id.a12_textView_subDivision);
        textView_section = (TextView) findViewById(R.id.a12_textView_section);
        textView_load = (TextView) findViewById(R.id.a12_textView_load);
        textView_consumerPhase = (TextView) findViewById(R.id.a12_textView_consumerPhase);
        textView_tariffId = (TextView) findViewById(R.id.a12_textView_tariffId);

        //Selected Meter Views
        textView_meterSerialNo = (TextView) findViewById(R.id.a12_textView_serialNo);
        textView_meterPhase = (TextView) findViewById(R.id.a12_textView_meterPhase);
        textView_meterMake = (TextView) findViewById(R.id.a12_textView_make);
        textView_mruName = (TextView) findViewById(R.id.a12_textView_mruName);
        textView_pssName = (TextView) findViewById(R.id.a12_textView_pssName);
        textView_feederName = (TextView) findViewById(R.id.a12_textView_feederName);
        textView_serviceWireProvider = (TextView) findViewById(R.id.a12_textView_serviceWireProvider);
        textView_materialProvided = (TextView) findViewById(R.id.a12_textView_materialProvided);
        textView_meterType = (TextView) findViewById(R.id.a12_textView_meterType);

        //Linear Layout Views
        linearLayout_terminalBodySeal = (LinearLayout) findViewById(R.id.a12_linearLayout_terminalBodySeal);
        linearLayout_boxHolographySeal = (LinearLayout) findViewById(R.id.a12_linearLayout_boxHolographySeal);
        linearLayout_selectMRU = (LinearLayout) findViewById(R.id.a12_linearLayout_selectMRU);
        linearLayout_selectPSS = (LinearLayout) findViewById(R.id.a12_linearLayout_selectPSS);
        linearLayout_selectFeeder = (LinearLayout) findViewById(R.id.a12_linearLayout_selectFeeder);
        linearLayout_containerPhoto = (LinearLayout) findViewById(R.id.a12_linearLayout_container_photo);
        linearLayout_container_materialPhoto = (LinearLayout) findViewById(R.id.a12_linearLayout_container_materialPhoto);
        linearLayout_materialStatus = (LinearLayout) findViewById(R.id.a12_linearLayout_materialStatus);
        linearLayout_actionConfirmation = (LinearLayout) findViewById(R.id.a12_linearLayout_actionConfirmation);
        linearLayout_rejectReason = (LinearLayout) findViewById(R.id.a12_linearLayout_rejectReason);

        //EditText Object
        editText_rejection_other = (EditText) findViewById(R.id.a12_editText_otherReason);
        editText_remarks = (EditText) findViewById(R.id.a12_editText_remarks);
        editText_reasonForNotOk = (EditText) findViewById(R.id.a12_editText_reasonForNotOk);

        //TextView against seal values
        textView_bodySeal = (TextView) findViewById(R.id.a12_textView_bodySeal);
        textView_boxSeal = (TextView) findViewById(R.id.a12_textView_boxSeal);
        textView_terminalSeal = (TextView) findViewById(R.id.a12_textView_terminalSeal);
        textView_holographySeal = (TextView) findViewById(R.id.a12_textView_holographySeal);

        //Spinner for Rejection Reason
        spinner_rejectReason = (Spinner) findViewById(R.id.a12_spinner_rejectionReason);
        spinner_materialStatus = (Spinner) findViewById(R.id.a12_spinner_materialStatus);

        //Progress Bar
        progressBar_downloadImage = (ProgressBar) findViewById(R.id.a12_progressBar_downloadImage);
        progressBar_downloadMaterialImage = (ProgressBar) findViewById(R.id.a12_progressBar_downloadMaterialImage);

        //Getting Verification Object from Intent
        verification = (Verification) getIntent().getSerializableExtra(SELECTED_VERIFICATION);

        //Initializing Process DB
        processDiscomVerification = new ProcessDiscomVerification(this);
        // processDiscom backs the MRU, PSS and feeder row counts and lookups.
        // processDiscomVerification reads and writes the verification row and its stored images.
        processDiscom = new ProcessDiscom(this);

        // Keeps actionReason in step with the rejection spinner. Position 0 is treated as the
        // placeholder and clears the reason; any other item stores its text. The free-text field
        // is disabled on every selection and enabled again only for Others, compared ignoring
        // case. Moving off Others therefore locks the field but keeps any text already typed.
        spinner_rejectReason.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                        editText_rejection_other.setEnabled(false);
                        if(position == 0){
                            verification.setActionReason(null);
                        }else{
                            verification.setActionReason(adapterView.getSelectedItem().toString());
                            if(adapterView.getSelectedItem().toString().equalsIgnoreCase("Others")){
                                editText_rejection_other.setEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

        // Maps the material spinner to the stored status: Yes gives Y, No gives N and shows the
        // reason field, and any other item, such as the placeholder, gives null. The reason text
        // is cleared whenever the field is hidden, so a reason typed under No does not survive a
        // switch back to Yes.
        spinner_materialStatus.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                        if(spinner_materialStatus.getSelectedItem().toString().equalsIgnoreCase("Yes")){
                            editText_reasonForNotOk.setVisibility(View.GONE);
                            editText_reasonForNotOk.setText(null);
                            verification.setMaterialStatus("Y");
                        }else if(spinner_materialStatus.getSelectedItem().toString().equalsIgnoreCase("No")){
                            editText_reasonForNotOk.setVisibility(View.VISIBLE);
                            verification.setMaterialStatus("N");
                        }else{
                            editText_reasonForNotOk.setVisibility(View.GONE);
                            editText_reasonForNotOk.setText(null);
                            verification.setMaterialStatus(null);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

        //Adding Onclick Listener
        cardView_approve.setOnClickListener(this);
        cardView_reject.setOnClickListener(this);
        cardView_cancel.setOnClickListener(this);
        cardView_confirmApprove.setOnClickListener(this);
        cardView_confirmReject.setOnClickListener(this);
        cardView_selectPss.setOnClickListener(this);
        cardView_selectFeeder.setOnClickListener(this);
        cardView_selectMru.setOnClickListener(this);
        cardView_download_meterImage.setOnClickListener(this);
        cardView_download_materialImage.setOnClickListener(this);

        // The field stays locked until the rejection spinner selects Others.
        editText_rejection_other.setEnabled(false);

        // This section stays hidden until approve or reject passes checkSubmissionValidity in
        // onClick.
        linearLayout_actionConfirmation.setVisibility(View.GONE);

        // The null check comes first because contains() would throw on null details. With the
        // denial marker present, the material photo and condition sections are hidden, matching
        // the validations that skip material checks in that case.
        if(verification.getMaterialDetails() != null && verification.getMaterialDetails().contains(MATERIAL_DENIED) ){
            linearLayout_container_materialPhoto.setVisibility(View.GONE);
            linearLayout_materialStatus.setVisibility(View.GONE);
        }

        fillVerification();

    }

    /**
     * Copies the record's text fields into the views. For each image, it either renders it from
     * the local database when the availability flag is set, or shows the card that starts a
     * download. getMeterType() must be non-null, because it is compared without a null check.
     */
    public void fillVerification(){

        textView_requestNo.setText(verification.getRequestNo());
        textView_mobileNo.setText(verification.getMobileNo());
        textView_name.setText(verification.getConsumerName());
        textView_address.setText(verification.getAddress());
        textView_section.setText(verification.getSectionName());
        textView_load.setText(verification.getLoad());
        textView_consumerPhase.setText(verification.getPhase());
        textView_tariffId.setText(verification.getTarrifId());

        textView_meterSerialNo.setText(verification.getMeterNo());
        textView_meterMake.setText(verification.getMeterMake());
        textView_serviceWireProvider.setText(verification.getServiceWireProvider());
        textView_bodySeal.setText(verification.getBodySeal());
        textView_boxSeal.setText(verification.getBoxSeal());
        textView_terminalSeal.setText(verification.getTerminalSeal());
        textView_holographySeal.setText(verification.getHolographySeal());
        textView_materialProvided.setText(verification.getMaterialDetails());
        textView_meterType.setText(verification.getMeterType());

        // Each flag is read from the record as it was passed in. A later download updates the
        // database row, not this object, and redraws directly.
        if(verification.getMeterImageAvailable()){
            cardView_download_meterImage.setVisibility(View.GONE);
            displayImage();
        }else{
            cardView_download_meterImage.setVisibility(View.VISIBLE);
        }

        if(verification.getMaterialImageAvailable()){
            cardView_download_materialImage.setVisibility(View.GONE);
            displayMaterialImage();
        }else{
            cardView_download_materialImage.setVisibility(View.VISIBLE);
        }

        //Smart meters need no seals, meter image or MRU/PSS/Feeder selection
        if(verification.getMeterType().equalsIgnoreCase("SMART")){
            // This runs after the image branches, so for a smart meter the meter-image download
            // card ends hidden even when no image is stored. checkSubmissionValidity and
            // saveVerification use the same case-insensitive SMART test, so the pickers hidden
            // here are never required for smart meters.
            hideView(new View[]{linearLayout_terminalBodySeal, linearLayout_boxHolographySeal,
                    cardView_download_meterImage, linearLayout_selectMRU, linearLayout_selectPSS,
                    linearLayout_selectFeeder});
        }

    }


    /**
     * Fetches the meter photo for this request as a string and stores it, with
     * METER_IMAGE_AVAILABLE, in the local row matched on both request number and acknowledgement
     * number. On success it redraws through displayImage, which reads the image back from the
     * database by acknowledgement number. The shared in-progress flag is raised in onPreExecute
     * and lowered in onPostExecute; onClick refuses a second download while it is up.
     */
    public class DownloadDiscomVerificationImageAsync extends AsyncTask<Void, Void, Void>{

        /**
         * This helper is built from the context passed to the constructor and shadows the
         * activity's field of the same name inside this task.
         */
        ProcessDiscomVerification processDiscomVerification = null;
        Context context;
        String result = null;
        /**
         * Written in doInBackground and read in onPostExecute. It stays false when the service
         * returns null or an empty string, which leaves the download card visible and the stored
         * row unchanged.
         */
        boolean imageDownloadSuccess = false;

        public DownloadDiscomVerificationImageAsync(Context context) {
            this.context = context;
            processDiscomVerification = new ProcessDiscomVerification(this.context);
        }

        @Override
        protected void onPreExecute() {
            progressBar_downloadImage.setVisibility(View.VISIBLE);
            ApplicationVariables.isDiscomVerificationImageDownloadInProgress.set(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {

                String image = WebServiceDiscomVerification.downloadDiscomVerificationMeterImage(verification.getRequestNo());
                // Only a non-empty response counts. Otherwise nothing is written and the
                // availability flag stays as it was, so a later tap can retry.
                if(image != null && image.length() > 0){
                    imageDownloadSuccess = true;
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("METER_IMAGE_AVAILABLE", Boolean.TRUE.toString());
                    contentValues.put("METER_IMAGE", image);
                    // Columns and values are paired by position: REQUEST_NO with getRequestNo()
                    // and ACK_NO with getAckNo(). The flag is stored as the string form of
                    // Boolean.TRUE.
                    processDiscomVerification.updateVerificationDetail(contentValues, new String[]{"REQUEST_NO", "ACK_NO"}, new String[]{verification.getRequestNo(), verification.getAckNo()});
                }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressBar_downloadImage.setVisibility(View.GONE);
            // The flag is cleared before any redraw so a new download can start even if rendering
            // fails.
            ApplicationVariables.isDiscomVerificationImageDownloadInProgress.set(false);
            if(imageDownloadSuccess){
                displayImage();
            }
        }
    }

    /**
     * Follows the same flow as the meter task but for the material photo, using the MATERIAL_IMAGE
     * and MATERIAL_IMAGE_AVAILABLE columns, its own progress bar and its own in-progress flag. A
     * meter download and a material download can therefore run at the same time.
     */
    public class DownloadDiscomVerificationMaterialImageAsync extends AsyncTask<Void, Void, Void>{

        ProcessDiscomVerification processDiscomVerification = null;
        Context context;
        String result = null;
        boolean imageDownloadSuccess = false;

        public DownloadDiscomVerificationMaterialImageAsync(Context context) {
            this.context = context;
            processDiscomVerification = new ProcessDiscomVerification(this.context);
        }

        @Override
        protected void onPreExecute() {
            progressBar_downloadMaterialImage.setVisibility(View.VISIBLE);
            ApplicationVariables.isDiscomVerificationMaterialImageDownloadInProgress.set(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            String image = WebServiceDiscomVerification.downloadDiscomVerificationMaterialImage(verification.getRequestNo());
            if(image != null && image.length() > 0){
                imageDownloadSuccess = true;
                ContentValues contentValues = new ContentValues();
                contentValues.put("MATERIAL_IMAGE_AVAILABLE", Boolean.TRUE.toString());
                contentValues.put("MATERIAL_IMAGE", image);
                processDiscomVerification.updateVerificationDetail(contentValues, new String[]{"REQUEST_NO", "ACK_NO"}, new String[]{verification.getRequestNo(), verification.getAckNo()});
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressBar_downloadMaterialImage.setVisibility(View.GONE);
            ApplicationVariables.isDiscomVerificationMaterialImageDownloadInProgress.set(false);
            if(imageDownloadSuccess){
                displayMaterialImage();
            }
        }
    }

    /**
     * Shows the stored meter photo as the background of a square container as wide as the screen.
     * The Base64 text is read from the local row by acknowledgement number and decoded. The
     * callers here invoke this only after the availability flag is set or a download succeeded,
     * since a null string would fail in Base64.decode.
     */
    public void displayImage(){
        cardView_download_meterImage.setVisibility(View.GONE);
        linearLayout_containerPhoto.setVisibility(View.VISIBLE);
        String image = processDiscomVerification.getVerificationImageDownloaded(new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
        byte[] imageBytes = Base64.decode(image, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

        // Get the dimensions of the screen
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        float screenheight = displaymetrics.heightPixels;
        float screenWidth = displaymetrics.widthPixels;
        float screenDensity = displaymetrics.density;

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // In this bounds-only pass, BitmapFactory fills outWidth and outHeight without allocating
        // pixels, giving the photo size needed to pick a sample size.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, bmOptions);
        int photoHeightToCompare = bmOptions.outHeight;
        int photoWidthToCompare = bmOptions.outWidth;
        double heightPercentage = (double)screenWidth/photoWidthToCompare;
        int photoHeight = (int)(heightPercentage * photoHeightToCompare);
        int photoWidth = (int)(heightPercentage * photoWidthToCompare);
        int requiredWidth = (int) screenWidth;
        // The target is a square of the screen width in pixels. On a 1080-pixel-wide screen,
        // calculateInSampleSize is asked for 1080 by 1080.
        int requiredHeight = (int) screenWidth;
        // The sample size lets the full decode below skip pixels, so a large camera photo is not
        // held in memory at full resolution.
        bmOptions.inSampleSize = ApplicationFunctions.calculateInSampleSize(bmOptions, requiredWidth, requiredHeight);
        Log.v("UpdateContact","*******************inSampleSize****"+ bmOptions.inSampleSize);
        // This must be reset; otherwise the next decode would again fill only the bounds and
        // return no bitmap.
        bmOptions.inJustDecodeBounds = false;
        Bitmap bitmap2 = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, bmOptions);

        // The container is forced square at screen width and the bitmap becomes its background, so
        // the drawable is stretched across that square whatever the photo's aspect ratio.
        linearLayout_containerPhoto.setLayoutParams(new LinearLayout.LayoutParams((int)screenWidth, (int)screenWidth));
        linearLayout_containerPhoto.setBackground(new BitmapDrawable(bitmap2));
    }

    /**
     * Uses the same decoding and sizing as displayImage, applied to the material image column and
     * the material container.
     */
    public void displayMaterialImage(){
        cardView_download_materialImage.setVisibility(View.GONE);
        linearLayout_container_materialPhoto.setVisibility(View.VISIBLE);
        String image = processDiscomVerification.getVerificationMaterialImageDownloaded(new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
        byte[] imageBytes = Base64.decode(image, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

        // Get the dimensions of the screen
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        float screenheight = displaymetrics.heightPixels;
        float screenWidth = displaymetrics.widthPixels;
        float screenDensity = displaymetrics.density;

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, bmOptions);
        int photoHeightToCompare = bmOptions.outHeight;
        int photoWidthToCompare = bmOptions.outWidth;
        double heightPercentage = (double)screenWidth/photoWidthToCompare;
        int photoHeight = (int)(heightPercentage * photoHeightToCompare);
        int photoWidth = (int)(heightPercentage * photoWidthToCompare);
        int requiredWidth = (int) screenWidth;
        int requiredHeight = (int) screenWidth;
        bmOptions.inSampleSize = ApplicationFunctions.calculateInSampleSize(bmOptions, requiredWidth, requiredHeight);
        Log.v("UpdateContact","*******************inSampleSize****"+ bmOptions.inSampleSize);
        bmOptions.inJustDecodeBounds = false;
        Bitmap bitmap2 = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, bmOptions);

        linearLayout_container_materialPhoto.setLayoutParams(new LinearLayout.LayoutParams((int)screenWidth, (int)screenWidth));
        linearLayout_container_materialPhoto.setBackground(new BitmapDrawable(bitmap2));
    }

    public void setMeterTypeView(){
        if(verification.getMeterType().contains("SMART")){

        }
        else if(verification.getMeterType().contains("NORMAL")){

        }
    }

    public void display2(){

        // Get the dimensions of the screen
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        float screenheight = displaymetrics.heightPixels;
        float screenWidth = displaymetrics.widthPixels;
        float screenDensity = displaymetrics.density;

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoAddress, bmOptions);
        int photoHeightToCompare = bmOptions.outHeight;
        int photoWidthToCompare = bmOptions.outWidth;
        double heightPercentage = (double)screenWidth/photoWidthToCompare;
        int photoHeight = (int)(heightPercentage * photoHeightToCompare);
        int photoWidth = (int)(heightPercentage * photoWidthToCompare);
        int requiredWidth = 1024;
        int requiredHeight = 768;
        bmOptions.inSampleSize = ApplicationFunctions.calculateInSampleSize(bmOptions, requiredWidth, requiredHeight);
        Log.v("UpdateContact","*******************inSampleSize****"+ bmOptions.inSampleSize);
        bmOptions.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(photoAddress, bmOptions);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        linearLayout_containerPhoto.setLayoutParams(new LinearLayout.LayoutParams(photoWidth, photoHeight));
        linearLayout_containerPhoto.setBackground(new BitmapDrawable(bitmap));
        byte[] b = baos.toByteArray();

    }

    //On Click
    @Override
    public void onClick(View view) {
        // Approve and reject work in two steps. The first tap records the action and, if
        // checkSubmissionValidity passes, swaps in the matching confirm button plus cancel. The
        // confirm tap validates again, saves, and then uploads.
        switch (view.getId()){
            // actionTaken is set before validation, so it holds Approved even if the check fails,
            // until the next approve or reject tap overwrites it. The reject-reason section is
            // hidden here and restored by cancel.
            case R.id.a12_cardView_approve:
                verification.setActionTaken("Approved");
                if(!checkSubmissionValidity()) return;
                showView(new View[]{cardView_cancel, cardView_confirmApprove, linearLayout_actionConfirmation});
                hideView(new View[]{cardView_confirmReject, cardView_reject, cardView_approve, linearLayout_rejectReason});
                break;
            // The reject-reason section stays visible so a reason can be picked before confirming;
            // checkFinalVerificationSubmissionValidity enforces that a reason is present.
            case R.id.a12_cardView_reject:
                verification.setActionTaken("Rejected");
                if(!checkSubmissionValidity()) return;
                showView(new View[]{cardView_cancel, cardView_confirmReject, linearLayout_actionConfirmation});
                hideView(new View[]{cardView_confirmApprove, cardView_reject, cardView_approve});
                break;
            // Returns to the first step. actionTaken is not reset here; it changes only on the
            // next approve or reject tap.
            case R.id.a12_cardView_cancel:
                showView(new View[]{cardView_approve, cardView_reject, linearLayout_rejectReason});
                hideView(new View[]{cardView_confirmReject, cardView_confirmApprove, cardView_cancel, linearLayout_actionConfirmation});
                break;
            // The order matters. Validation comes first; then fillAllocation copies remarks and
            // reasons into the record; then saveVerification writes it locally with upload status
            // false before any network call. The work is therefore kept whether or not the upload
            // runs or succeeds.
            case R.id.a12_cardView_confirmReject:
                if(!checkFinalVerificationSubmissionValidity()) return;
                fillAllocation();
                saveVerification();

                //Call for Uploading
                if(ApplicationFunctions.checkInternetConnection(DiscomConsumerVerificationActivity.this)){
                    // Here this is the activity itself, which the task uses for its progress
                    // dialog and database helper.
                    new  UploadDiscomVerificationAsync(this).execute();
                }
                else{
                    // The offline path ends with finish() and never calls setResult, so the caller
                    // receives RESULT_CANCELED, unlike the upload paths, which return RESULT_OK.
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(DiscomConsumerVerificationActivity.this);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle("No Internet Connection!");
                    alertBuilder.setMessage("We have not found any active internet Connection on this device. " +
                            "We have saved your work. Upload it by clicking 'Upload Pending' on main page.");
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
                break;
            // Follows the same sequence as confirm reject. Only the value the approve tap put in
            // actionTaken differs, and the rejection-reason check is skipped for it.
            case R.id.a12_cardView_confirmApprove:
                if(!checkFinalVerificationSubmissionValidity()) return;
                fillAllocation();
                saveVerification();

                //Call for Uploading
                if(ApplicationFunctions.checkInternetConnection(DiscomConsumerVerificationActivity.this)){
                    new UploadDiscomVerificationAsync(this).execute();
                }
                else{
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(DiscomConsumerVerificationActivity.this);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle("No Internet Connection!");
                    alertBuilder.setMessage("We have not found any active internet Connection on this device. " +
                            "We have saved your work. Upload it by clicking 'Upload Pending' on main page.");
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
                break;
            // The MRU list opens only when the downloaded MRU table has rows. The choice comes
            // back to onActivityResult under SELECT_MRU.
            case R.id.a12_cardView_selectMru:
                if(processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_MRU") == 0){
                    ApplicationFunctions.generalAlert(DiscomConsumerVerificationActivity.this,
                            "No Mru Available",
                            "No mru is availble to select. Kindly download and try again.");
                    return;
                }else{
                    Intent mIntent = new Intent(DiscomConsumerVerificationActivity.this, ListActivityDiscom.class);
                    mIntent.putExtra("LIST_TYPE", "MRU_LIST");
                    startActivityForResult(mIntent, SELECT_MRU);
                }
                break;
            // Follows the same pattern as the MRU case, using the downloaded PSS table and
            // SELECT_PSS.
            case R.id.a12_cardView_selectPss:
                if(processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_PSS") == 0){
                    ApplicationFunctions.generalAlert(DiscomConsumerVerificationActivity.this,
                            "No Pss Available",
                            "No Pss is availble to select. Kindly download and try again.");
                    return;
                }else{
                    Intent pIntent = new Intent(DiscomConsumerVerificationActivity.this, ListActivityDiscom.class);
                    pIntent.putExtra("LIST_TYPE", "PSS_LIST");
                    startActivityForResult(pIntent, SELECT_PSS);
                }
                break;
            case R.id.a12_cardView_selectFeeder:
                // Feeders are counted and listed only for the PSS picked earlier, and its id is
                // passed to the list screen. Without a completed PSS selection, the user is
                // asked to select a PSS first.
                if(selectedPss == null){
                    ApplicationFunctions.generalAlert(DiscomConsumerVerificationActivity.this,
                            "No PSS Selected",
                            "Kindly select PSS to continue.");
                    return;
                }
                // Counts only the feeders whose PSS_ID matches the chosen PSS. A table holding
                // feeders of other PSS entries still gives zero here and blocks the list.
                if(processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_FEEDER", new String[]{"PSS_ID"}, new String[]{selectedPss.getPssId()}) == 0){
                    ApplicationFunctions.generalAlert(DiscomConsumerVerificationActivity.this,
                            "No Feeder Available",
                            "No Feeder is availble to select. Kindly download and try again.");
                    return;
                }else{
                    Intent fIntent = new Intent(DiscomConsumerVerificationActivity.this, ListActivityDiscom.class);
                    fIntent.putExtra("LIST_TYPE", "FEEDER_LIST");
                    fIntent.putExtra("PSS_ID", selectedPss.getPssId());
                    startActivityForResult(fIntent, SELECT_FEEDER);
                }
                break;

            // Connectivity is checked first, then the in-progress flag. The flag is a static field
            // on ApplicationVariables, so it also blocks a tap while a download started by an
            // earlier instance of this screen is still running.
            case R.id.a12_cardView_download_meterImage:
                if(!ApplicationFunctions.isOnline(DiscomConsumerVerificationActivity.this)) {
                    ApplicationFunctions.noInternetAlert(DiscomConsumerVerificationActivity.this);
                    return;
                }
                if(ApplicationVariables.isDiscomVerificationImageDownloadInProgress.get()){
                    ApplicationFunctions.generalAlert(DiscomConsumerVerificationActivity.this, "Already in Progress", "Meter Image downloading is already in progress in background.");
                    return;
                }
                new DownloadDiscomVerificationImageAsync(DiscomConsumerVerificationActivity.this).execute();
                break;
            // Applies the same guards using the material flag, which is independent of the meter
            // flag.
            case R.id.a12_cardView_download_materialImage:
                if(!ApplicationFunctions.isOnline(DiscomConsumerVerificationActivity.this)) {
                    ApplicationFunctions.noInternetAlert(DiscomConsumerVerificationActivity.this);
                    return;
                }
                if(ApplicationVariables.isDiscomVerificationMaterialImageDownloadInProgress.get()){
                    ApplicationFunctions.generalAlert(DiscomConsumerVerificationActivity.this, "Already in Progress", "Material Image downloading is already in progress in background.");
                    return;
                }
                new DownloadDiscomVerificationMaterialImageAsync(DiscomConsumerVerificationActivity.this).execute();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A non-OK result from any list screen, such as backing out without choosing, shows the
        // generic error alert and leaves earlier selections untouched.
        switch (requestCode) {

            case SELECT_MRU:
                if(resultCode == RESULT_OK){
                    // The extra carries the book number, wrapped in an array to pair with the
                    // single BOOK_NO condition column.
                    String[] selected = {data.getStringExtra(SELECTED_MRU)};
                    selectedMru = processDiscom.getMruFromLocalDatabase(new String[]{"BOOK_NO"}, selected);
                    // The selection is accepted only when it has a non-empty book number. That
                    // number is mirrored into the record, which checkSubmissionValidity requires
                    // for non-smart meters.
                    if(selectedMru != null && selectedMru.getBookNo().length() != 0 ){
                        verification.setBookNo(selectedMru.getBookNo());
                        fillSelectedMru();
                    }else{
                        ApplicationFunctions.generalAlert(DiscomConsumerVerificationActivity.this,
                                "No MRU Selected!", "No Mru/Book No selected. Please try again.");
                    }
                }else{
                    ApplicationFunctions.generalAlert(DiscomConsumerVerificationActivity.this,
                            "Error!", "Some Error has occured. Please try again.");
                }
                break;
            case SELECT_PSS:
                if(resultCode == RESULT_OK){
                    String[] selected = {data.getStringExtra(SELECTED_PSS)};
                    // Looked up by PSS_ID and accepted only with a non-empty name. On success,
                    // fillSelectedPss also drops any feeder chosen for the previous PSS.
                    selectedPss = processDiscom.getPssFromLocalDatabase(new String[]{"PSS_ID"}, selected);
                    if(selectedPss != null && selectedPss.getPssName() != null && selectedPss.getPssName().length() != 0){
                        fillSelectedPss();
                    }else{
                        ApplicationFunctions.generalAlert(DiscomConsumerVerificationActivity.this,
                                "Error!", "Some Error has occured. Please try again.");
                    }
                }else{
                    ApplicationFunctions.generalAlert(DiscomConsumerVerificationActivity.this,
                            "Error!", "Some Error has occured. Please try again.");
                }
                break;
            case SELECT_FEEDER:
                if(resultCode == RESULT_OK){
                    String feederId = data.getStringExtra(SELECTED_FEEDER);
                    // Matched on both the current PSS id and the returned feeder id, so only a
                    // feeder of the selected PSS is found. selectedPss is non-null here because
                    // onClick refuses to open the feeder list without it.
                    selectedFeeder = processDiscom.getFeederFromLocalDatabase(
                            new String[]{"PSS_ID", "FEEDER_ID"}, new String[]{selectedPss.getPssId(), feederId});
                    // Acceptance is judged by the found feeder carrying a non-empty PSS id.
                    if(selectedFeeder != null && selectedFeeder.getPssId() != null && selectedFeeder.getPssId().length() != 0){
                        fillSelectedFeeder();
                    }else{
                        ApplicationFunctions.generalAlert(DiscomConsumerVerificationActivity.this,
                                "Error!", "Some Error has occured. Please try again.");
                    }
                }else{
                    ApplicationFunctions.generalAlert(DiscomConsumerVerificationActivity.this,
                            "Error!", "Some Error has occured. Please try again.");
                }
                break;
        }
    }

    /**
     * Reports a completed flow as RESULT_OK with SELECT_CONSUMER_FOR_VERIFICATION set to
     * ACTIVITY_ON_NORMAL_EXECUTION. This lets the caller tell it apart from the
     * ACTIVITY_ON_BACK_PRESSED marker sent by onBackPressed. Every upload outcome ends here.
     */
    public void returnBackToPreviousActivity(){
        Intent returnNormalIntent = new Intent();
        returnNormalIntent.putExtra("SELECT_CONSUMER_FOR_VERIFICATION", "ACTIVITY_ON_NORMAL_EXECUTION");
        setResult(RESULT_OK, returnNormalIntent);
        finish();
    }

    //Saves the verification locally before it is uploaded
    public void saveVerification(){
        // Both branches write the same columns to the row matched by ACK_NO. Smart meters store
        // empty strings for MRU, feeder and PSS because those pickers are hidden for them; other
        // meters store the chosen values. ALLOCATED_STATUS becomes true and UPLOAD_STATUS false,
        // which marks the row as pending upload.
        ContentValues contentValues = new ContentValues();
        if(verification.getMeterType().equalsIgnoreCase("SMART")){
            contentValues.put("ALLOCATED_STATUS", Boolean.TRUE.toString());
            contentValues.put("UPLOAD_STATUS", Boolean.FALSE.toString());
            contentValues.put("MRU", "");
            contentValues.put("FEEDER_ID", "");
            contentValues.put("FEEDER_NAME", "");
            contentValues.put("PSS_ID", "");
            contentValues.put("PSS_NAME", "");
            contentValues.put("ACTION_TAKEN", verification.getActionTaken());
            // The timestamp is set on the record as well, so the upload sends the same instant
            // that is saved. It is formatted as day-month-year with 24-hour time.
            verification.setVerificationDate(new Date());
            contentValues.put("VERIFICATION_DATE",
                    ApplicationFunctions.convertToDateToString("dd-MM-yyyy HH:mm:ss",
                            verification.getVerificationDate()));
            // Null fields are left out of the update values rather than written as null.
            if(verification.getActionReason() != null) contentValues.put("ACTION_REASON", verification.getActionReason());
            if(verification.getMaterialStatus() != null) contentValues.put("MATERIAL_STATUS", verification.getMaterialStatus());
            if(verification.getMaterialReason() != null) contentValues.put("MATERIAL_REASON", verification.getMaterialReason());
            if(verification.getRemarks() != null) contentValues.put("REMARKS", verification.getRemarks());

            processDiscomVerification.updateVerificationDetail(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
        }else{
            contentValues.put("ALLOCATED_STATUS", Boolean.TRUE.toString());
            contentValues.put("UPLOAD_STATUS", Boolean.FALSE.toString());
            contentValues.put("MRU", verification.getBookNo());
            contentValues.put("FEEDER_ID", verification.getFeederId());
            contentValues.put("FEEDER_NAME", verification.getFeederName());
            contentValues.put("PSS_ID", verification.getPssId());
            contentValues.put("PSS_NAME", verification.getPssName());
            contentValues.put("ACTION_TAKEN", verification.getActionTaken());
            verification.setVerificationDate(new Date());
            contentValues.put("VERIFICATION_DATE",
                    ApplicationFunctions.convertToDateToString("dd-MM-yyyy HH:mm:ss",
                            verification.getVerificationDate()));
            if(verification.getActionReason() != null) contentValues.put("ACTION_REASON", verification.getActionReason());
            if(verification.getMaterialStatus() != null) contentValues.put("MATERIAL_STATUS", verification.getMaterialStatus());
            if(verification.getMaterialReason() != null) contentValues.put("MATERIAL_REASON", verification.getMaterialReason());
            if(verification.getRemarks() != null) contentValues.put("REMARKS", verification.getRemarks());

            processDiscomVerification.updateVerificationDetail(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
        }

    }

    //AlertBox
    public void alertDialogShow(String message){
        // A cancelable message box whose OK button dismisses it through alertDialogAllMessages, so
        // that field must still hold this dialog when OK is tapped.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DiscomConsumerVerificationActivity.this);
        alertDialog.setCancelable(true);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = alertDialog.create();
        alertDialogAllMessages.show();
    }

    /**
     * Mirrors the chosen book number into the record, where checkSubmissionValidity looks for it,
     * and shows it in the selected-MRU card.
     */
    public void fillSelectedMru(){
        verification.setBookNo(selectedMru.getBookNo());
        cardView_selectedMru.setVisibility(View.VISIBLE);
        textView_mruName.setText(selectedMru.getBookNo());
    }

    /**
     * Copies the PSS into the record as an object, a name and an id. The feeder is reset to an
     * empty Feeder and the record's feeder object to null, so checkSubmissionValidity demands a
     * new feeder after any PSS change.
     */
    public void fillSelectedPss(){
        verification.setPss(selectedPss);
        verification.setPssName(selectedPss.getPssName());
        verification.setPssId(selectedPss.getPssId());
        cardView_selectedPss.setVisibility(View.VISIBLE);
        selectedFeeder = new Feeder();
        verification.setFeeder(null);
        textView_pssName.setText(selectedPss.getPssName());
    }

    /**
     * Stores the feeder object, which checkSubmissionValidity checks, and its id and name, which
     * saveVerification writes to the row.
     */
    public void fillSelectedFeeder(){
        verification.setFeeder(selectedFeeder);
        verification.setFeederId(selectedFeeder.getFeederId());
        verification.setFeederName(selectedFeeder.getFeederName());
        cardView_selectedFeeder.setVisibility(View.VISIBLE);
        textView_feederName.setText(selectedFeeder.getFeederName());
    }

    /**
     * First-step check, run on approve or reject; it alerts and returns false at the first
     * problem. Unless the denial marker is in the material details, both meter types need a
     * material condition other than the item containing Select, and a No needs reason text.
     * Non-smart meters also need a book number, a PSS with an id and a feeder with an id. Example:
     * a normal meter with Yes chosen, MRU and PSS picked but no feeder fails with No Feeder
     * Selected.
     */
    public boolean checkSubmissionValidity(){
        if(verification.getMeterType().equalsIgnoreCase("SMART")){
            if(verification.getMaterialDetails() == null || !verification.getMaterialDetails().contains(MATERIAL_DENIED) ){
                if(spinner_materialStatus.getSelectedItem().toString().contains("Select")){
                    ApplicationFunctions.generalAlert(DiscomConsumerVerificationActivity.this,
                            "Material Condition Not Selected",
                            "Kindly select material condition to continue.");
                    return false;
                }else if(spinner_materialStatus.getSelectedItem().toString().equalsIgnoreCase("No")){
                    if(editText_reasonForNotOk.getText() == null || editText_reasonForNotOk.getText().length() == 0){
                        ApplicationFunctions.generalAlert(DiscomConsumerVerificationActivity.this,
                                "Reason Not Found",
                                "Kindly enter reason for material condition to continue.");
                        return false;
                    }
                }
            }
        }else{
            if(verification.getMaterialDetails() == null || !verification.getMaterialDetails().contains(MATERIAL_DENIED) ){
                if(spinner_materialStatus.getSelectedItem().toString().contains("Select")){
                    ApplicationFunctions.generalAlert(DiscomConsumerVerificationActivity.this,
                            "Material Condition Not Selected",
                            "Kindly select material condition to continue.");
                    return false;
                }else if(spinner_materialStatus.getSelectedItem().toString().equalsIgnoreCase("No")){
                    if(editText_reasonForNotOk.getText() == null || editText_reasonForNotOk.getText().length() == 0){
                        ApplicationFunctions.generalAlert(DiscomConsumerVerificationActivity.this,
                                "Reason Not Found",
                                "Kindly enter reason for material condition to continue.");
                        return false;
                    }
                }
            }

            if(verification.getBookNo() == null || verification.getBookNo().length() == 0){
                ApplicationFunctions.generalAlert(DiscomConsumerVerificationActivity.this,
                        "No Book No/MRU Selected",
                        "Kindly select Book No/MRU to continue.");
                return false;
            }

            if(verification.getPss() == null || verification.getPss().getPssId() == null){
                ApplicationFunctions.generalAlert(DiscomConsumerVerificationActivity.this,
                        "No PSS Selected",
                        "Kindly select PSS to continue.");
                return false;
            }

            if(verification.getFeeder() == null || verification.getFeeder().getFeederId() == null){
                ApplicationFunctions.generalAlert(DiscomConsumerVerificationActivity.this,
                        "No Feeder Selected",
                        "Kindly select Feeder to continue.");
                return false;
            }
        }
            return true;
    }

    /**
     * Second-step check, run on confirm. A rejection needs a non-blank reason, and the exact
     * reason Others also needs typed text. When material details exist without the denial marker,
     * a status of N needs a non-blank reason. getMaterialStatus() is read here without a null
     * check, so it expects the spinner to hold Yes or No, as the first step required.
     */
    public boolean checkFinalVerificationSubmissionValidity(){
        if(verification.getActionTaken().equals("Rejected")){
            if(verification.getActionReason() == null || verification.getActionReason().trim().length() == 0){
                ApplicationFunctions.generalAlert(DiscomConsumerVerificationActivity.this,
                        "No Reason Selected",
                        "Kindly select reason for Rejection.");
                return false;
            }else if(verification.getActionReason().equals("Others") &&
                    editText_rejection_other.getText().toString().trim().length() == 0){
                ApplicationFunctions.generalAlert(DiscomConsumerVerificationActivity.this,
                        "No Others Reason entered",
                        "Kindly type reason in Others for Rejection.");
                return false;
            }
        }

        if(verification.getMaterialDetails() != null &&
                !verification.getMaterialDetails().contains(MATERIAL_DENIED)){
            if(verification.getMaterialStatus().equalsIgnoreCase("N")){
                if(editText_reasonForNotOk.getText().toString() == null ||
                        editText_reasonForNotOk.getText().toString().trim().length() == 0){
                    ApplicationFunctions.generalAlert(DiscomConsumerVerificationActivity.this,
                            "No Reason Selected",
                            "Kindly select reason for material not found ok.");
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Copies the remaining inputs into the record just before saving. The logged-in user is
     * reloaded from the local database into ApplicationVariables and the remarks are trimmed. The
     * material reason is kept only for status N and cleared otherwise, so a stale reason is never
     * saved.
     */
    public void fillAllocation(){
        ApplicationVariables.LoggedUser = processDiscom.getUserDetails();
        verification.setRemarks(editText_remarks.getText().toString().trim());

        if(verification.getMaterialStatus() != null &&
                verification.getMaterialStatus().equalsIgnoreCase("N")){

            verification.setMaterialReason(editText_reasonForNotOk.getText().toString());
        }else{
            verification.setMaterialReason(null);
        }

        // An Others reason gets the typed text appended after a colon; for example, Others plus
        // Meter burnt becomes Others:Meter burnt. That value no longer equals Others, so running
        // this again on a repeated confirm does not append twice.
        if(verification.getActionReason() != null && verification.getActionReason().length() > 0
                && verification.getActionReason().equalsIgnoreCase("Others")){
                verification.setActionReason(verification.getActionReason() + ":" + editText_rejection_other.getText().toString());
        }
        verification.setUploadStatus(Boolean.FALSE.toString());
    }

    /**
     * Sends the record to the server behind a non-cancelable progress dialog and reports the
     * outcome. A reply of exactly SUCCESS deletes the local row by acknowledgement number. Any
     * other reply, or null, keeps the row saved earlier with UPLOAD_STATUS false. Every outcome
     * ends in a non-cancelable dialog whose OK returns RESULT_OK through
     * returnBackToPreviousActivity.
     */
    public class UploadDiscomVerificationAsync extends AsyncTask<Void, Void, Void>{
        ProgressDialog progressDialog;
        Activity activityContext;
        String sendResult = null;

        public UploadDiscomVerificationAsync(Activity context){
            this.activityContext = context;
            processDiscom = new ProcessDiscom(this.activityContext);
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

            // Runs off the UI thread; the reply string alone decides the branch taken in
            // onPostExecute.
            sendResult = WebServiceDiscomVerification.uploadDiscomVerification(verification);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The progress dialog is dismissed before any result dialog is built, so the two never
            // overlap.
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            Toast.makeText(DiscomConsumerVerificationActivity.this, sendResult, Toast.LENGTH_SHORT).show();

            if(sendResult != null){
                // The comparison is exact and case-sensitive; a reply such as success in lower
                // case takes the failure branch.
                if (sendResult.equals("SUCCESS")) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

                    processDiscomVerification.deleteFromTableWithCondition("TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA",
                            new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});

                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(DiscomConsumerVerificationActivity.this);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle("Success!");
                    alertBuilder.setMessage("Data has been uploaded successfully for Acknowledgement No. " + verification.getAckNo());
                    alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            generalAlert.dismiss();
                            returnBackToPreviousActivity();
                        }
                    });
                    generalAlert = alertBuilder.create();
                    generalAlert.show();
                }
                else {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(DiscomConsumerVerificationActivity.this);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle("Upload Failed!");
                    alertBuilder.setMessage("We are facing problem in uploading the data. Your data has been saved " +
                            "and can be viewed in 'My Work' activity. Choose Upload All button to upload all pending uploads.");
                    alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            generalAlert.dismiss();
                            returnBackToPreviousActivity();
                        }
                    });
                    generalAlert = alertBuilder.create();
                    generalAlert.show();
                }
            }else{
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(DiscomConsumerVerificationActivity.this);
                alertBuilder.setCancelable(false);
                alertBuilder.setTitle("Upload Failed!");
                alertBuilder.setMessage("We are facing problem in uploading the data. Your data has been saved " +
                        "and can be viewed in 'My Work' activity. Choose Upload All button to upload all pending uploads.");
                alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        generalAlert.dismiss();
                        returnBackToPreviousActivity();
                    }
                });
                generalAlert = alertBuilder.create();
                generalAlert.show();
            }
        }
    }

    // Makes the given views visible
    public void showView(View[] views) {
        // A null or empty array is ignored; every element must be non-null.
        if (views == null || views.length == 0) {
            return;
        }
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }

    }

    // Hides the given views
    public void hideView(View[] views) {
        // Uses GONE, so hidden views also give up their layout space.
        if (views == null || views.length == 0) {
            return;
        }
        for (View view : views) {
            view.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces the default back action with a confirmation, and super is not called, so the screen
     * stays unless Exit is chosen. Exit returns RESULT_OK with the ACTIVITY_ON_BACK_PRESSED
     * marker. Nothing is saved on this path; only the confirm buttons write the record to the
     * database.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DiscomConsumerVerificationActivity.this);
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Exit Alert!");
        alertDialog.setMessage("All your progress will be lost. You sure want to exit?");
        alertDialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialogAllMessages.dismiss();
                Intent backIntent = new Intent();
                backIntent.putExtra("SELECT_CONSUMER_FOR_VERIFICATION", "ACTIVITY_ON_BACK_PRESSED");
                setResult(RESULT_OK, backIntent);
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

}
