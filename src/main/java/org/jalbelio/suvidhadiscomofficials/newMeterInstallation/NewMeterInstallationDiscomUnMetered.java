/*
 * Drives the screen where an official records a meter installation for one downloaded new-consumer
 * record. The screen loads the consumer by the acknowledgement number it was started with and
 * shows the consumer's details. The user then captures a meter photo and picks a PSS, a feeder
 * under that PSS, and an MRU from local lists. Non-Agriculture connections must also verify an OTP
 * sent to the consumer's mobile. All of these choices accumulate in one Allocation object, which
 * is saved locally and then uploaded in two steps (photo, then allocation) by an inner AsyncTask.
 * A chain of validity methods enforces the order of these steps.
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
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.model.Mru;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceDiscom;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One onClick handles every tappable card and the resend button, dispatching on the view id.
 */
public class NewMeterInstallationDiscomUnMetered extends AppCompatActivity implements View.OnClickListener {
    /**
     * These are intent extra keys. SELECTED_CONID is read from the starting intent in onCreate.
     * SELECTED_MRU, SELECTED_PSS and SELECTED_FEEDER are read from the list screen's result
     * intents in onActivityResult.
     */
    public static final String SELECTED_CONID = "SELECTED_CONID", SELECTED_METERNO = "SELECTED_METERNO", SELECTED_METER_MAKE = "SELECTED_METER_MAKE",
            SELECTED_FEEDER = "SELECTED_FEEDER", SELECTED_MRU = "SELECTED_MRU", SELECTED_PSS = "SELECTED_PSS";
    TextView textView_requestNo, textView_address, textView_consumerMobileNoForOtp,
            textView_mobileNo, textView_name, textView_district, textView_block, textView_division,
            textView_panchayat, textView_village, textView_subdivision, textView_section
            , textView_load, textView_consumerPhase, textView_tariffId, textView_mruName,
            textView_pssName, textView_feederName;

    /**
     * The "selected" cards stay hidden until a matching record has been chosen and filled in. The
     * "select" cards act as the buttons that open the lists.
     */
    CardView cardView_selectedApplicant, cardView_takePhoto, cardView_otp, cardView_enterOtp, cardView_submit, cardView_selectedFeeder, cardView_selectedMru
            , cardView_selectFeeder, cardView_selectMru, cardView_selectedPss, cardView_selectPss;
    LinearLayout linearLayout_containerPhoto, linearLayout_sendOtp;
    ProcessDiscom processDiscom = null;
    /**
     * This object gathers everything about the installation: the photo as Base64, the PSS, feeder
     * and MRU as they are chosen, and the consumer fields copied by fillAllocation. It is the one
     * object saved locally and uploaded.
     */
    Allocation allocation;
    Consumer selectedConsumer;
    /**
     * These fields are set in onActivityResult only after the picked key is found again in the
     * local database. The validity chain checks them in the order PSS, feeder, MRU.
     */
    Feeder selectedFeeder;
    Mru selectedMru;
    Pss selectedPss;
    Button button_resendOtp;
    /**
     * otp holds the code returned by a successful send; checkFinalSubmissionValidity compares the
     * typed code against it. photoAddress is the file the camera is told to write to, and
     * onActivityResult decodes the photo from this path rather than from the returned intent.
     */
    String otp = null, photoAddress, filterName = null, filterValues = null;
    /**
     * The resend countdown started after a successful send is kept here so onDestroy can cancel
     * it.
     */
    CountDownTimer otpTimer = null;
    /**
     * Dialogs are kept in fields so their own button listeners can dismiss them. Each newly
     * created dialog replaces the stored reference.
     */
    AlertDialog alertDialogAllMessages, generalAlert;

    EditText editText_otp;
    String photoCaptured = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view id used below belongs to this layout; a mismatch would make findViewById
        // return null.
        setContentView(R.layout.activity_new_meter_installation_discom_unmetered26);

        cardView_selectedApplicant = (CardView) findViewById(R.id.a26_cardView_selectedApplicant);
        cardView_takePhoto = (CardView) findViewById(R.id.a26_cardView_takeMeterPhoto);
        cardView_otp = (CardView) findViewById(R.id.a26_cardView_sendOtp);
        cardView_enterOtp = (CardView) findViewById(R.id.a26_cardView_fillOtp);
        cardView_submit = (CardView) findViewById(R.id.a26_cardView_submit);
        cardView_selectedFeeder = findViewById(R.id.a26_cardView_feeder);
        cardView_selectedPss = findViewById(R.id.a26_cardView_pss);
        cardView_selectedMru = findViewById(R.id.a26_cardView_mru);
        cardView_selectFeeder = findViewById(R.id.a26_cardView_selectFeeder);
        cardView_selectPss = findViewById(R.id.a26_cardView_selectPss);
        cardView_selectMru = findViewById(R.id.a26_cardView_selectMru);

        textView_requestNo = (TextView) findViewById(R.id.a26_textView_requestNo);
        textView_mobileNo = (TextView) findViewById(R.id.a26_textView_mobileNo);
        textView_name = (TextView) findViewById(R.id.a26_textView_name);
        textView_address = (TextView) findViewById(R.id.a26_textView_address);
        textView_district = (TextView) findViewById(R.id.a26_textView_district);
        textView_block = (TextView) findViewById(R.id.a26_textView_block);
        textView_panchayat = (TextView) findViewById(R.id.a26_textView_panchayat);
        textView_village = (TextView) findViewById(R.id.a26_textView_village);
        textView_division = (TextView) findViewById(R.id.a26_textView_division);
        textView_subdivision = (TextView) findViewById(R.id.a26_textView_subDivision);
        textView_section = (TextView) findViewById(R.id.a26_textView_section);
        textView_load = (TextView) findViewById(R.id.a26_textView_load);
        textView_consumerPhase = (TextView) findViewById(R.id.a26_textView_consumerPhase);
        textView_tariffId = (TextView) findViewById(R.id.a26_textView_tariffId);
        textView_mruName = (TextView) findViewById(R.id.a26_textView_mruName);
        textView_pssName = (TextView) findViewById(R.id.a26_textView_pssName);
        textView_feederName = (TextView) findViewById(R.id.a26_textView_feederName);
        textView_consumerMobileNoForOtp = (TextView) findViewById(R.id.a26_textView_consumerMobileNoForOtp);

        linearLayout_containerPhoto = (LinearLayout) findViewById(R.id.a26_linearLayout_container_photo);
        linearLayout_sendOtp = (LinearLayout) findViewById(R.id.a26_linearLayout_sendOtp);

        button_resendOtp = (Button) findViewById(R.id.a26_button_resendOtp);
        editText_otp = (EditText) findViewById(R.id.a26_editText_enterOtp);

        // A fresh allocation is made for each activity instance, so nothing from an earlier
        // installation carries over.
        allocation = new Allocation();
        selectedConsumer = new Consumer();
        // This ProcessDiscom instance serves all local database reads and writes on the UI thread.
        // The async tasks build their own instances.
        processDiscom = new ProcessDiscom(this);

        cardView_otp.setOnClickListener(this);
        cardView_takePhoto.setOnClickListener(this);
        cardView_submit.setOnClickListener(this);
        cardView_selectPss.setOnClickListener(this);
        cardView_selectFeeder.setOnClickListener(this);
        cardView_selectMru.setOnClickListener(this);
        // The detail cards and the OTP entry card start hidden. They appear as the consumer, PSS,
        // feeder and MRU are filled and once an OTP has been sent.
        cardView_selectedApplicant.setVisibility(View.GONE);
        cardView_selectedMru.setVisibility(View.GONE);
        cardView_selectedPss.setVisibility(View.GONE);
        cardView_selectedFeeder.setVisibility(View.GONE);
        cardView_enterOtp.setVisibility(View.GONE);
        button_resendOtp.setOnClickListener(this);

        // The caller's acknowledgement number is the only key used to find the consumer. A missing
        // or blank value closes the screen immediately.
        String conId = getIntent().getStringExtra(SELECTED_CONID);
        if (conId == null || conId.trim().length() == 0) {
            Toast.makeText(this, "No Acknowledgement No received in activity", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The consumer is looked up among the downloaded new-consumer rows by ACK_NO. A null
        // result or a blank acknowledgement number also closes the screen, so later code can rely
        // on selectedConsumer being loaded.
        selectedConsumer = processDiscom.getConsumerDetailDownloaded("TABLE_DOWNLOADED_NEW_CONSUMER", new String[]{"ACK_NO"}, new String[]{conId});
        if (selectedConsumer == null || selectedConsumer.getAckNo().trim().length() == 0) {
            Toast.makeText(this, "No Acknowledgement No fetched from DB", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Agriculture connections skip OTP verification. The send section is hidden here, and
        // checkFinalSubmissionValidity skips the OTP checks for the same case-insensitive match.
        if(selectedConsumer.getConnectionType().equalsIgnoreCase("Agriculture")) {
            linearLayout_sendOtp.setVisibility(View.GONE);
        } else {
            linearLayout_sendOtp.setVisibility(View.VISIBLE);
        }
        // The OTP section shows the number the code will go to; SendOtpAsync is given the same
        // getMobileNo value.
        textView_consumerMobileNoForOtp.setText(selectedConsumer.getMobileNo());
        fillSelectedConsumer();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a26_button_resendOtp:
                // Resend goes straight to the async send without the confirmation dialog used for
                // the first send. Both paths call fillAllocation first.
                if (!sendOtpValidity()) break;
                fillAllocation();
                if (ApplicationFunctions.checkInternetConnection(this)) {
                    new SendOtpAsync(this, selectedConsumer.getMobileNo(), selectedConsumer.getAckNo()).execute();
                } else {
                    ApplicationFunctions.noInternetAlert(this);
                }
                break;
            case R.id.a26_cardView_selectFeeder:
                if (!checkFeederSelectValidity()) break;
                // Feeders are filtered by the chosen PSS, so only rows with that PSS_ID are
                // counted. With a count of zero the list is not opened and the user is told to
                // download first.
                if (processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_FEEDER",
                        new String[]{"PSS_ID"},
                        new String[]{selectedPss.getPssId()}) == 0) {
                    ApplicationFunctions.generalAlert(this, "No Feeder Available", "No Feeder is availble to select. Kindly download and try again.");
                    break;
                }
                // The list screen gets the list type and PSS id, and returns the chosen feeder id
                // under SELECTED_FEEDER to the SELECT_FEEDER branch of onActivityResult.
                Intent mruSelectIntent = new Intent(this, ListActivityDiscom.class);
                mruSelectIntent.putExtra("LIST_TYPE", "FEEDER_LIST");
                mruSelectIntent.putExtra("PSS_ID", selectedPss.getPssId());
                startActivityForResult(mruSelectIntent, SELECT_FEEDER);
                break;
            case R.id.a26_cardView_selectMru:
                if (!checkMruSelectValidity()) break;
                // MRU rows are counted across the whole table; unlike feeders, they are not
                // filtered by PSS or feeder.
                if (processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_MRU") == 0) {
                    ApplicationFunctions.generalAlert(this, "No Mru Available", "No mru is availble to select. Kindly download and try again.");
                    break;
                }
                Intent mruSelectIntent1 = new Intent(this, ListActivityDiscom.class);
                mruSelectIntent1.putExtra("LIST_TYPE", "MRU_LIST");
                startActivityForResult(mruSelectIntent1, SELECT_MRU);
                break;
            case R.id.a26_cardView_selectPss:
                if (!checkPssSelectValidity()) break;
                // A PSS can be picked only after checkPssSelectValidity, which requires the meter
                // photo to be stored already.
                if (processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_PSS") == 0) {
                    ApplicationFunctions.generalAlert(this, "No Pss Available", "No Pss is availble to select. Kindly download and try again.");
                    break;
                }
                Intent mruSelectIntent2 = new Intent(this, ListActivityDiscom.class);
                mruSelectIntent2.putExtra("LIST_TYPE", "PSS_LIST");
                startActivityForResult(mruSelectIntent2, SELECT_PSS);
                break;
            // The first send opens a confirmation dialog, and only that dialog's OK button starts
            // SendOtpAsync.
            case R.id.a26_cardView_sendOtp:
                if (!sendOtpValidity()) break;
                fillAllocation();
                if (ApplicationFunctions.checkInternetConnection(this)) {
                    sendOtpCheckMessage(this);
                } else {
                    ApplicationFunctions.noInternetAlert(this);
                }
                break;
            case R.id.a26_cardView_submit:
                // Submission requires a consumer, a PSS, a feeder, an MRU and, for non-Agriculture
                // connections, a matching OTP.
                if (!checkFinalSubmissionValidity()) break;
                // The button is disabled before any work so a second tap cannot start another save
                // and upload. Every outcome below ends in a dialog whose OK calls finish(), so the
                // button is never re-enabled here.
                cardView_submit.setEnabled(false);
                fillAllocation();
                // The allocation is stored locally before any network attempt, so the record
                // survives a skipped or failed upload. Both the offline dialog and the
                // upload-failure dialogs tell the user the work is saved.
                saveAllocation();
                if (ApplicationFunctions.checkInternetConnection(this)) {
                    new SendNewInstallationAsync(this).execute();
                } else {
                    // When offline, a non-cancelable dialog explains that the work is saved, and
                    // its OK closes the screen.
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
                break;
            case R.id.a26_cardView_takeMeterPhoto:
                if (!checkPhotoCaptureValidity()) break;
                // The code checks for any camera, then for an app that handles the capture intent.
                // If no app resolves, nothing happens and no message is shown.
                if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        File photoFile;
                        // On SDK versions above 29, the overload that also takes the activity is
                        // used. Both calls name the file from the acknowledgement number and the
                        // "NSC" tag.
                        if (Build.VERSION.SDK_INT > 29) {
                            photoFile = ApplicationFunctions.createPhotoFile(selectedConsumer.getAckNo(), "NSC", this);
                        } else {
                            photoFile = ApplicationFunctions.createPhotoFile(selectedConsumer.getAckNo(), "NSC");
                        }
                        if (photoFile != null) {
                            String picPath = photoFile.getAbsolutePath();
                            Uri captureFile = ApplicationFunctions.getFileUri(this, photoFile);
                            // The path is remembered before the camera launches because the
                            // TAKE_PHOTO branch reads the image back from photoAddress.
                            photoAddress = picPath;
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureFile);
                            // The camera app writes the full-size image to the Uri passed as
                            // EXTRA_OUTPUT, and the result arrives under TAKE_PHOTO.
                            startActivityForResult(intent, TAKE_PHOTO);
                        } else
                            Toast.makeText(this, "We have not found any Photo pathfor this pic!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * This is the base of the validity chain. A consumer counts as selected only when it has a
     * non-empty name; a failed check shows an alert and returns false.
     */
    public boolean sendOtpValidity() {
        if (selectedConsumer == null || selectedConsumer.getConsumerName() == null || selectedConsumer.getConsumerName().length() == 0) {
            ApplicationFunctions.generalAlert(this, "Consumer not selected", "Kindly select Consumer to proceed!");
            return false;
        }
        return true;
    }

    /**
     * This adds no check beyond sendOtpValidity. The photo itself is checked in
     * checkPssSelectValidity.
     */
    public boolean checkPhotoCaptureValidity() {
        if (!sendOtpValidity()) return false;
        return true;
    }

    /**
     * A PSS may be picked only after a photo is stored, and setNewMeterPhoto is called only after
     * a successful decode in onActivityResult.
     */
    public boolean checkPssSelectValidity() {
        if (!checkPhotoCaptureValidity()) return false;
        if (allocation.getNewMeterPhoto() == null) {
            ApplicationFunctions.generalAlert(this, "Installed Meter Image not taken", "Kindly capture Installed Meter Image  to proceed!");
            return false;
        }
        return true;
    }

    /**
     * This builds on checkPhotoCaptureValidity, not checkPssSelectValidity, so the photo is not
     * rechecked here. It requires a PSS with a non-empty id.
     */
    public boolean checkFeederSelectValidity() {
        if (!checkPhotoCaptureValidity()) return false;
        if (selectedPss == null || selectedPss.getPssId() == null || selectedPss.getPssId().length() == 0) {
            ApplicationFunctions.generalAlert(this, "Pss not selected!", "Kindly select Pss to proceed!");
            return false;
        }
        return true;
    }

    /**
     * A feeder counts as chosen when its PSS id is non-empty; its feeder id is not checked.
     */
    public boolean checkMruSelectValidity() {
        if (!checkFeederSelectValidity()) return false;
        if (selectedFeeder == null || selectedFeeder.getPssId() == null || selectedFeeder.getPssId().length() == 0) {
            ApplicationFunctions.generalAlert(this, "Feeder not selected!", "Kindly select Feeder to proceed!");
            return false;
        }
        return true;
    }


    /**
     * The submission chain runs consumer, PSS and feeder through checkMruSelectValidity, then
     * requires an MRU with a non-empty book number. The photo check is not part of this chain.
     */
    public boolean checkFinalSubmissionValidity() {
        if (!checkMruSelectValidity()) return false;
        if (selectedMru == null || selectedMru.getBookNo() == null || selectedMru.getBookNo().length() == 0) {
            ApplicationFunctions.generalAlert(this, "MRU not selected!", "Kindly select MRU to proceed!");
            return false;
        }
        // For non-Agriculture connections, the typed code is trimmed and must be non-empty and
        // exactly equal to otp. For example, a stored "4821" matches a typed " 4821 ".
        if(!selectedConsumer.getConnectionType().equalsIgnoreCase("Agriculture")) {
            if (editText_otp.getText() == null || editText_otp.getText().toString().trim().length() == 0) {
                ApplicationFunctions.generalAlert(this, "Otp is blank", "Kindly enter OTP sent to Applicant to proceed!");
                return false;
            }
            if (!otp.equals(editText_otp.getText().toString().trim())) {
                ApplicationFunctions.generalAlert(this, "Otp Mismatch!", "OTP entered does not match with OTP sent to applicant. Kindly enter a vaild OTP.");
                return false;
            }
        }
        return true;
    }

    /**
     * This is the confirmation shown before the first send. Its OK button dismisses the dialog and
     * starts SendOtpAsync for the consumer's mobile number and acknowledgement number, while
     * Cancel only dismisses.
     */
    public void sendOtpCheckMessage(Context context) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(false);
        View view = View.inflate(context, R.layout.pre_otp_alert_d1, null);
        alertBuilder.setView(view);

        Button buttonOk = (Button) view.findViewById(R.id.d1_button_ok);
        Button buttonCancel = (Button) view.findViewById(R.id.d1_button_cancel);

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
                new SendOtpAsync(NewMeterInstallationDiscomUnMetered.this, selectedConsumer.getMobileNo(), selectedConsumer.getAckNo()).execute();

            }
        });

        generalAlert = alertBuilder.create();
        generalAlert.show();
    }


    /**
     * These request codes are passed to startActivityForResult; onActivityResult switches on them
     * to tell which screen returned.
     */
    public static final int SELECT_CONSUMER = 1;
    public static final int SELECT_METER = 2;
    public static final int TAKE_PHOTO = 3;
    public static final int SELECT_MRU = 4;
    public static final int SELECT_PSS = 5;
    public static final int SELECT_FEEDER = 6;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // In every handled branch, a result other than RESULT_OK shows the same generic error
        // alert and leaves the earlier selection unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    linearLayout_containerPhoto.setVisibility(View.VISIBLE);
                    // The preview is sized to the screen width while keeping the photo's aspect
                    // ratio. For example, a 1080-pixel-wide screen and a 4000x3000 photo give a
                    // ratio of 0.27 and a 1080x810 container.
                    DisplayMetrics displaymetrics = this.getResources().getDisplayMetrics();
                    float height = displaymetrics.heightPixels;
                    float dpWidth = displaymetrics.widthPixels;
                    float density = displaymetrics.density;
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // First pass only reads the image bounds
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(photoAddress, options);
                    // outHeight and outWidth are filled by the bounds pass without loading any
                    // pixels.
                    int actualHeight = options.outHeight;
                    int actualWidth = options.outWidth;
                    double ratio = dpWidth / actualWidth;
                    int finalHeight = (int) (actualHeight * ratio);
                    int finalWidth = (int) (actualWidth * ratio);
                    // The sample size is chosen from those bounds against a 1024x768 target, so
                    // the second decode loads a reduced bitmap instead of the full camera image.
                    options.inSampleSize = ApplicationFunctions.calculateInSampleSize(options, 1024, 768);
                    Log.v("UpdateContact", "*******************inSampleSize****" + options.inSampleSize);
                    // The second pass decodes the pixels at that sample size. A null bitmap means
                    // the file could not be decoded, and then no photo is stored.
                    options.inJustDecodeBounds = false;
                    Bitmap sampleBitmap = BitmapFactory.decodeFile(photoAddress, options);
                    if (sampleBitmap == null) {
                        ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                        break;
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // JPEG quality 30 keeps the stored string small. The Base64 text of these
                    // bytes is what goes into the allocation and, later, the image upload.
                    sampleBitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                    linearLayout_containerPhoto.setLayoutParams(new LinearLayout.LayoutParams(finalWidth, finalHeight));
                    linearLayout_containerPhoto.setBackground(new BitmapDrawable(sampleBitmap));
                    byte[] b = baos.toByteArray();
                    // Storing the photo is what unlocks PSS selection in checkPssSelectValidity.
                    // Retaking the photo replaces the earlier one.
                    allocation.setNewMeterPhoto(Base64.encodeToString(b, Base64.DEFAULT));
                    Log.v("UpdateContact", "*******************Size of final image2****" + allocation.getNewMeterPhoto().length());

                } else {
                    ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                }
                break;
            case SELECT_MRU:
                if (resultCode == RESULT_OK) {
                    // The list returns only a key, so the full record is reloaded from the local
                    // database. A missing record or blank book number is rejected with an error.
                    String queryValues[] = new String[]{data.getStringExtra(SELECTED_MRU)};
                    selectedMru = processDiscom.getMruFromLocalDatabase(new String[]{"BOOK_NO"}, queryValues);
                    if (selectedMru == null || selectedMru.getBookNo().length() == 0) {
                        ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                        break;
                    }
                    // fillSelectedMru stores the same book number again.
                    allocation.setBookNo(selectedMru.getBookNo());
                    fillSelectedMru();

                } else {
                    ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                }
                break;
            case SELECT_PSS:
                if (resultCode == RESULT_OK) {
                    // The PSS is looked up by the returned PSS_ID and rejected if it has no name.
                    // fillSelectedPss then resets any earlier feeder.
                    String queryValues[] = new String[]{data.getStringExtra(SELECTED_PSS)};
                    selectedPss = processDiscom.getPssFromLocalDatabase(new String[]{"PSS_ID"}, queryValues);
                    if (selectedPss == null || selectedPss.getPssName() == null || selectedPss.getPssName().length() == 0) {
                        ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                        break;
                    }
                    fillSelectedPss();

                } else {
                    ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                }
                break;
            case SELECT_FEEDER:
                if (resultCode == RESULT_OK) {
                    // The feeder lookup matches both the current PSS id and the returned feeder
                    // id, so the feeder found must belong to the selected PSS.
                    String queryValues[] = new String[]{selectedPss.getPssId(),
                            data.getStringExtra(SELECTED_FEEDER)};
                    selectedFeeder = processDiscom.getFeederFromLocalDatabase(new String[]{"PSS_ID", "FEEDER_ID"}, queryValues);
                    if (selectedFeeder == null || selectedFeeder.getPssId() == null || selectedFeeder.getPssId().length() == 0) {
                        ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                        break;
                    }
                    fillSelectedFeeder();
                } else {
                    ApplicationFunctions.generalAlert(this, "Error!", "Some Error has occured. Please try again.");
                }
                break;
        }
    }

    /**
     * This makes three local writes: the allocation row, the consumer's ALLOCATED_STATUS set to
     * "true", and a TABLE_CONSUMERS_ALLOCATED row keyed by the acknowledgement number. A
     * successful upload later deletes the last two and marks the allocation uploaded.
     */
    public void saveAllocation() {
        processDiscom.insertNewInstallationAllocation(allocation);

        ContentValues newInstallationContentValues = new ContentValues();
        newInstallationContentValues.put("ALLOCATED_STATUS", Boolean.TRUE.toString());
        processDiscom.updateConsumerDetail("TABLE_DOWNLOADED_NEW_CONSUMER",
                newInstallationContentValues,
                new String[]{"ACK_NO"},
                new String[]{selectedConsumer.getAckNo()});
        ContentValues allocatedConsumerInsert = new ContentValues();
        allocatedConsumerInsert.put("CONSUMERID", selectedConsumer.getAckNo());
        processDiscom.insertIntoTable("TABLE_CONSUMERS_ALLOCATED", allocatedConsumerInsert);
    }

    /**
     * This shows a generic dismissible message. OK dismisses it through alertDialogAllMessages,
     * which this call overwrites.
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
     * Copies the loaded consumer into the applicant card and shows it; onCreate calls it once
     * after the consumer is found.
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
     * Mirrors the chosen MRU's book number into the allocation and shows it as the MRU name.
     */
    public void fillSelectedMru() {
        allocation.setBookNo(selectedMru.getBookNo());
        cardView_selectedMru.setVisibility(View.VISIBLE);
        textView_mruName.setText(selectedMru.getBookNo());
    }

    /**
     * Choosing a PSS stores it on the allocation, hides the feeder card and replaces
     * selectedFeeder with a new Feeder instance. This way a feeder picked under a previous PSS no
     * longer shows as selected on this screen.
     */
    public void fillSelectedPss() {
        allocation.setPss(selectedPss);
        cardView_selectedPss.setVisibility(View.VISIBLE);
        cardView_selectedFeeder.setVisibility(View.GONE);
        selectedFeeder = new Feeder();
        textView_pssName.setText(selectedPss.getPssName());
    }

    /**
     * Stores the chosen feeder on the allocation and shows its name.
     */
    public void fillSelectedFeeder() {
        allocation.setFeeder(selectedFeeder);
        cardView_selectedFeeder.setVisibility(View.VISIBLE);
        textView_feederName.setText(selectedFeeder.getFeederName());
    }

    /**
     * First reloads the logged-in user from the database into the shared
     * ApplicationVariables.LoggedUser, whose id goes into the allocation. Then copies the
     * consumer's identity, location hierarchy, tariff, load and phase.
     */
    public void fillAllocation() {
        ApplicationVariables.LoggedUser = processDiscom.getUserDetails();
        allocation.setRequestNo(selectedConsumer.getRequestNo());
        allocation.setAckNo(selectedConsumer.getAckNo());
        // The consumer number is set to the acknowledgement number. The success path of
        // SendNewInstallationAsync deletes rows by this value.
        allocation.setConsumerNo(selectedConsumer.getAckNo());
        allocation.setUserId(ApplicationVariables.LoggedUser.getUserId());
        allocation.setAllocationDate(new Date());
        // The status is stored as the string "false", which is the value
        // saveUnUploadedAsJsonToText queries for.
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
     * Cancels the resend countdown so its callbacks stop updating this activity's button after the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if(otpTimer != null){
            otpTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Back asks for confirmation. Exit finishes without saving anything, and Cancel only dismisses
     * the dialog.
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
     * Exports every allocation whose UPLOADED_STATUS is "false" as one JSON array to a file named
     * with the logged user's id. It returns early, writing nothing, when there are none.
     */
    public void saveUnUploadedAsJsonToText() throws Exception {
        List<Allocation> allocationList = processDiscom.getNewInstallationAllocationData(new String[]{"UPLOADED_STATUS"}, new String[]{Boolean.FALSE.toString()});
        if (allocationList == null || allocationList.size() == 0) {
            Log.v("NewMeterInstall", "*********No Data to Upload found");
            return;
        }
        Log.v("JSONPRINT", "*****************SAVING TO JSON");
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < allocationList.size(); i++) {
            Allocation allocation = allocationList.get(i);
            JSONObject jsonObject = new JSONObject();
            // An exception while building one record is caught and printed, so that record is left
            // out and the loop goes on to the next.
            try {

                jsonObject.put("METER_INSTALLER_ID", ApplicationVariables.LoggedUser.getUserId());
                jsonObject.put("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());
                // Null fields are written as empty strings so every object carries the same keys.
                if (allocation.getAckNo() == null)
                    jsonObject.put("CONSUMERID", "");
                else
                    jsonObject.put("CONSUMERID", allocation.getAckNo());

                if (allocation.getNewMeterNo() == null)
                    jsonObject.put("NEWMETERID", "");
                else
                    jsonObject.put("NEWMETERID", allocation.getNewMeterNo());

                if (allocation.getNewMeterPhoto() == null)
                    jsonObject.put("IMAGE", "");
                else
                    jsonObject.put("IMAGE", allocation.getNewMeterPhoto());

                if (allocation.getTerminalSealNo() == null)
                    jsonObject.put("NEWMETERTERMINALSEALNUMBER", "");
                else
                    jsonObject.put("NEWMETERTERMINALSEALNUMBER", allocation.getTerminalSealNo());

                if (allocation.getBodySealNo() == null)
                    jsonObject.put("NEWMETERBODYSEALNUMBER", "");
                else
                    jsonObject.put("NEWMETERBODYSEALNUMBER", allocation.getBodySealNo());

                if (allocation.getBoxSeal() == null)
                    jsonObject.put("NEWMETERBOXSEALNUMBER", "");
                else
                    jsonObject.put("NEWMETERBOXSEALNUMBER", allocation.getBoxSeal());

                if (allocation.getHologramSeal() == null)
                    jsonObject.put("NEWMETERHOLOGRAMSEALNUMBER", "");
                else
                    jsonObject.put("NEWMETERHOLOGRAMSEALNUMBER", allocation.getHologramSeal());

                // Latitude and longitude are written as empty strings for every record.
                jsonObject.put("LATITUDE", "");
                jsonObject.put("LONGITUDE", "");

                if (allocation.getAllocationDate() == null)
                    jsonObject.put("ALLOCATION_DATE", "");
                else
                    jsonObject.put("ALLOCATION_DATE", new SimpleDateFormat("dd-MM-yyyy").format(allocation.getAllocationDate()));

                if (allocation.getBookNo() == null)
                    jsonObject.put("MRU_NAME", "");
                else
                    jsonObject.put("MRU_NAME", allocation.getBookNo());

                // FEEDER_ID is read from the Feeder object held on the allocation.
                if (allocation.getFeeder() == null)
                    jsonObject.put("FEEDER_ID", "");
                else
                    jsonObject.put("FEEDER_ID", allocation.getFeeder().getFeederId());

                jsonArray.put(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        try {
            // A file is created only when at least one record was built. A null file from
            // createJSONFile shows a toast instead of writing.
            if (jsonArray.length() > 0) {
                // The file name comes from the user id field of the shared LoggedUser, so
                // fillAllocation or a login must have set it first.
                File externalFilePath = ApplicationFunctions.createJSONFile("DISCOM_UNUPLOADED_INSTALLATION_" + ApplicationVariables.LoggedUser.userId);
                if (externalFilePath != null) {
                    try {
                        FileWriter writer = new FileWriter(externalFilePath);
                        writer.append(jsonArray.toString());
                        writer.flush();
                        writer.close();
                    } catch (IOException e) {
                        Log.e("Exception", "File write failed: " + e);
                    }
                } else {
                    Toast.makeText(this, "We are unable to store", Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This is an inner, non-static task, so onPostExecute can write the outer otp field, the
     * resend button, the cards and the timer. The network call runs in doInBackground and the UI
     * updates run in onPostExecute.
     */
    public class SendOtpAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        /**
         * The task keeps its own ProcessDiscom built on the given activity rather than sharing the
         * outer one.
         */
        ProcessDiscom processDiscom = null;
        String mobNo = null, conId = null, sendResult = null;
        Activity activityContext;

        public SendOtpAsync(Activity activity, String mobNo, String conId) {
            activityContext = activity;
            processDiscom = new ProcessDiscom(activityContext);
            this.mobNo = mobNo;
            this.conId = conId;
        }

        @Override
        protected void onPreExecute() {
            // A non-cancelable progress dialog blocks the screen while the request runs.
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Sending Otp");
            progressDialog.setMessage("A moment while we send Otp to you ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... list) {
            // The raw reply string is left in sendResult for onPostExecute to interpret.
            sendResult = processDiscom.sendOtp(conId, mobNo);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // This normalises the reply. A value starting with "SUCCESS" loses its first eight
            // characters (the word and one separator) and is trimmed, so "SUCCESS:4821" becomes
            // "4821". A null reply or exactly "FAIL" becomes "FAIL".
            if (sendResult != null && sendResult.length() > 0 && sendResult.startsWith("SUCCESS")) {
                sendResult = sendResult.substring(8).trim();
            } else if (sendResult == null || (sendResult != null && sendResult.equals("FAIL"))) {
                sendResult = "FAIL";
            }
            // After normalisation, only the exact value "FAIL" counts as failure, and any other
            // text is stored as the OTP.
            if (sendResult != null) {
                if (!sendResult.equals("FAIL")) {
                    otp = sendResult;
                    // Resend is disabled and greyed during the countdown, the send card is hidden
                    // and the OTP entry card is shown.
                    button_resendOtp.setEnabled(false);
                    button_resendOtp.setTextColor(getResources().getColor(R.color.white));
                    button_resendOtp.setBackgroundColor(getResources().getColor(R.color.silver4));
                    alertDialogShow("OTP Sent Successfully to Applicant Mobile No " + mobNo);
                    cardView_enterOtp.setVisibility(View.VISIBLE);
                    cardView_otp.setVisibility(View.GONE);
                    // 120000 ms with a 1000 ms tick gives a two-minute countdown shown in whole
                    // seconds, for example "Resend OTP (119)".
                    otpTimer = new CountDownTimer(120000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            button_resendOtp.setText("Resend OTP (" + millisUntilFinished / 1000 + ")");
                        }

                        @Override
                        public void onFinish() {
                            // When the countdown ends, resend is re-enabled with its plain label
                            // and normal colours; the GONE then VISIBLE calls leave the button
                            // visible.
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
            } else {
                alertDialogShow("We are facing problem in sending Otp. Please try after some time while we fix it.");
            }
        }
    }


    /**
     * This task uploads the photo and then the allocation. The local copy written by
     * saveAllocation is marked uploaded only when both steps succeed.
     */
    public class SendNewInstallationAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        ProcessDiscom processDiscom = null;
        String sendResult = null, oldValue = null, newValue = null;
        Activity activityContext;

        public SendNewInstallationAsync(Activity activity) {
            activityContext = activity;
            processDiscom = new ProcessDiscom(activityContext);

        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            // A non-cancelable progress dialog keeps the user on the screen until the upload reply
            // arrives.
            progressDialog.setTitle("Pushing Details");
            progressDialog.setMessage("A moment while we send application to our server ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... list) {

            // The photo is sent first, as an Image tagged "SW_PHOTO" with the acknowledgement
            // number. The allocation is sent only if this returns exactly "SUCCESS", after which
            // sendResult holds the allocation reply instead.
            Image image = new Image();
            image.setImage(allocation.getNewMeterPhoto());
            image.setAckNo(allocation.getAckNo());
            image.setPicFlag("SW_PHOTO");
            sendResult = WebServiceDiscom.sendMIImageAgencyAgriculureCamp(image);
            // On a null reply, the image object is marked not uploaded and its data cleared.
            // sendResult stays null, so onPostExecute reports failure.
            if (sendResult == null) {
                image.setUploadedStatus(Boolean.FALSE.toString());
                image.setImage(null);
            } else if (sendResult.equals("SUCCESS")) {
                Log.v("UploadImage", "Image Uploaded Succesfully");
                sendResult = WebServiceDiscom.sendNewAgricultureUnMeterAllocation(allocation);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Only a final "SUCCESS" counts as success. Null and any other reply show the same
            // failure dialog, and every dialog's OK finishes the activity.
            if (sendResult != null) {
                if (sendResult.equals("SUCCESS")) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    ContentValues values = new ContentValues();
                    // On success, the local allocation is marked uploaded with a timestamp. The
                    // consumer is then removed from the downloaded list and from the
                    // allocated-consumers table, keyed by the consumer number, which equals the
                    // acknowledgement number.
                    values.put("UPLOADED_STATUS", Boolean.TRUE.toString());
                    values.put("UPLOAD_DATE", simpleDateFormat.format(new Date()));
                    processDiscom.updateNewInstallationAllocation("TABLE_NEW_INSTALLATION",
                            values, new String[]{"CONSUMERID"}, new String[]{allocation.getAckNo()});
                    processDiscom.deleteFromTableWithCondition("TABLE_DOWNLOADED_NEW_CONSUMER", new String[]{"ACK_NO"},
                            new String[]{allocation.getConsumerNo()});
                    processDiscom.deleteFromTableWithCondition("TABLE_CONSUMERS_ALLOCATED", new String[]{"CONSUMERID"},
                            new String[]{allocation.getConsumerNo()});
                    // The success dialog cannot be cancelled, so the user must press OK, which
                    // closes the screen.
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(NewMeterInstallationDiscomUnMetered.this);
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

                } else {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(NewMeterInstallationDiscomUnMetered.this);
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
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(NewMeterInstallationDiscomUnMetered.this);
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
