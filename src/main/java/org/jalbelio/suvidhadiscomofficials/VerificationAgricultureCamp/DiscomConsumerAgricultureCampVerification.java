/*
 * Drives one screen on which an official checks a single agriculture-camp consumer record passed
 * in through the launching Intent, views its document photos, picks MRU, PSS and feeder from
 * locally downloaded lists, captures a meter photo, and approves or rejects the record. Photos
 * come from a web service through two AsyncTask inner classes and are kept as Base64 text rows in
 * a local table keyed by ack number and picture flag. Per-photo "true"/"false" strings, on the
 * verification object and on its database row, mark which photos are present. Approve or reject
 * first passes checkSubmissionValidity; a confirm tap then runs
 * checkFinalVerificationSubmissionValidity, fillAllocation, saveImageToDatabase and
 * updateVerification in that order before UploadDiscomVerificationAsync sends the record. The
 * shared fields verification, isImageDownloadInProgress, generalAlert and alertDialogAllMessages
 * tie the click handlers, tasks and dialogs together.
 */
package org.jalbelio.suvidhadiscomofficials.VerificationAgricultureCamp;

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
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jalbelio.suvidhadiscomofficials.R;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscomVerificationAgricultureCampLog;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityDiscom;
import org.jalbelio.suvidhadiscomofficials.model.ApplicationLog;
import org.jalbelio.suvidhadiscomofficials.model.Feeder;
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.model.Mru;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.model.VerificationDiscomAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscomVerificationAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceDiscomVerificationAgricultureCamp;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions.checkInternetConnection;
import static org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions.convertToDateToString;
import static org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions.isOnline;
import static org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions.noInternetAlert;

/**
 * Acts as the single click listener for every tappable view wired in onCreate, and as the receiver
 * of the picker and camera results it starts with startActivityForResult.
 */
public class DiscomConsumerAgricultureCampVerification extends AppCompatActivity implements View.OnClickListener {

    /**
     * The record being verified. It is read from the Intent in onCreate, changed by the spinner,
     * the pickers, the download tasks and the confirm flow, and finally handed whole to the upload
     * web service.
     */
    VerificationDiscomAgricultureCamp verification;
    /**
     * Local-database access for verification records and their image rows, created in onCreate
     * with this activity as context.
     */
    ProcessDiscomVerificationAgricultureCamp processDiscomVerification = null;
    /**
     * Local-database access for the downloaded MRU, PSS and feeder lists and the logged-in user;
     * the upload task's constructor replaces it with a new instance built on the activity it is
     * given.
     */
    ProcessDiscom processDiscom = null;
    TextView textView_requestNo, textView_mobileNo, textView_name, textView_address, textView_mruName,
            textView_pssName, textView_feederName, textView_load, textView_consumerPhase, textView_district,
            textView_block, textView_panchayat, textView_village, textView_tariffId, textView_meterSerialNo,
            textView_meterPhase, textView_meterMake, textView_serviceWireProvider, textView_division,
            textView_subdivision, textView_section;
    /**
     * Each cardView_selected* card is revealed once its pick succeeds; each cardView_select* card
     * opens the matching picker.
     */
    CardView cardView_selectedApplicant, cardView_selectedMeter;
    CardView cardView_selectedMru, cardView_selectedFeeder, cardView_selectedPss;
    CardView cardView_selectMru, cardView_selectFeeder, cardView_selectPss;
    /**
     * Tapping one of these image cards shows its photo when that photo's saved flag is set, and
     * otherwise starts a single download for it.
     */
    CardView cardView_download_meterImage, cardView_meterImage, cardView_applicantImage,
            cardView_selfDeclarationImage, cardView_idProofImage, cardView_addressProofFrontImage, cardView_addressProofBackImage,
            cardView_landOwnershipFrontImage, cardView_landOwnershipBackImage;
    ImageView imageView_meterImage, imageView_applicantImage, imageView_selfDeclarationImage, imageView_idProofImage,
            imageView_addressProofFrontImage, imageView_addressProofBackImage, imageView_landOwnershipFrontImage,
            imageView_landOwnershipBackImage;
    /**
     * Per-photo download indicator rows; downloadImages shows one when its download starts and the
     * single-photo task hides it when that download ends, whatever the result.
     */
    LinearLayout linearLayout_meterPhotoDownload, linearLayout_applicantPhotoDownload, linearLayout_selfDeclarationPhotoDownload,
            linearLayout_idProofPhotoDownload, linearLayout_addressProofFrontPhotoDownload, linearLayout_addressProofBackPhotoDownload,
            linearLayout_landOwnershipFrontPhotoDownload, linearLayout_landOwnershipBackPhotoDownload;
    ProgressBar progressBar_addressProofBackPhoto, progressBar_addressProofFrontPhoto, progressBar_applicantPhoto,
            progressBar_idProofPhoto, progressBar_landOwnershipBackPhoto, progressBar_meterPhoto, progressBar_selfDeclarationPhoto, progressBar_landOwnershipFrontPhoto;
    /**
     * Approve and reject lead to the matching confirm button plus cancel; cancel brings back the
     * approve/reject pair.
     */
    CardView cardView_reject, cardView_approve, cardView_confirmApprove, cardView_confirmReject, cardView_cancel,
            cardView_getCameraImage;
    LinearLayout linearLayout_actionConfirmation, linearLayout_rejectReason, linearLayout_containerPhoto;
    EditText editText_remarks, editText_rejection_other;
    Spinner spinner_rejectReason;
    /**
     * Last successful picks. selectedPss must be set before the feeder picker opens, because both
     * the feeder row count and the feeder lookup filter by its PSS id.
     */
    Feeder selectedFeeder;
    Pss selectedPss;
    Mru selectedMru;
    /**
     * Each field holds the most recent dialog built by its helpers, and the OK, Close and Cancel
     * handlers dismiss through the field rather than the dialog argument they receive, so they act
     * on whichever dialog was stored there last.
     */
    AlertDialog generalAlert, alertDialogAllMessages;
    String otp = null, filterName = null, filterValues = null;
    String photoCaptured = null;
    TextView textView_bodySeal, textView_boxSeal, textView_terminalSeal, textView_holographySeal;
    ImageView imageView_meterVerificationPhoto;
    /**
     * Extra keys. SELECTED_VERIFICATION carries the record into this screen; the MRU, PSS and
     * feeder constants hold the same text as the extra names read back from picker results in
     * onActivityResult.
     */
    public static final String SELECTED_VERIFICATION_BUNDLE = "SELECTED_VERIFICATION_BUNDLE";
    public static final String SELECTED_MRU = "SELECTED_MRU";
    public static final String SELECTED_PSS = "SELECTED_PSS";
    public static final String SELECTED_FEEDER = "SELECTED_FEEDER";
    /**
     * Base64 JPEG text of the meter photo captured on this screen. Only a successful camera result
     * sets it, and while it is null or empty approve and reject stop at their first check.
     */
    String discomVerificationMeterPhoto = null;
    public static final String SELECTED_VERIFICATION = "SELECTED_VERIFICATION";

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; METER_IMAGE
     * marks the camera capture, the others the three list pickers.
     */
    public static final int SELECT_MRU = 4;
    public static final int SELECT_PSS = 5;
    public static final int SELECT_FEEDER = 6;
    public static final int METER_IMAGE = 7;
    Button button_redownloadImages;
    ProgressBar progressBar_redownloadAllImages;
    /**
     * True while either download task of this screen runs. The redownload button and
     * downloadImages refuse to start another download while it holds; it is set in onPreExecute
     * and cleared in onPostExecute, both of which run on the main thread.
     */
    AtomicBoolean isImageDownloadInProgress;
    /**
     * Absolute path of the file the camera app was told to write to; onActivityResult decodes the
     * photo from this path rather than from the returned Intent.
     */
    String photoAddress;

    /**
     * Binds every view, reads the record from the Intent, wires listeners and sets the starting
     * visibility before filling the screen from the record.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discom_consumer_agriculture_camp_verification_a19);

        // Created before any listener is attached, since the redownload button and the image card
        // handlers read it on their first tap.
        isImageDownloadInProgress = new AtomicBoolean(false);
        cardView_selectedApplicant = (CardView) findViewById(R.id.a19_cardView_selectedApplicant);
        cardView_selectedMeter = (CardView) findViewById(R.id.a19_cardView_selectedMeter);
        cardView_approve = (CardView) findViewById(R.id.a19_cardView_approve);
        cardView_reject = (CardView) findViewById(R.id.a19_cardView_reject);
        cardView_confirmApprove = (CardView) findViewById(R.id.a19_cardView_confirmApprove);
        cardView_confirmReject = (CardView) findViewById(R.id.a19_cardView_confirmReject);
        cardView_cancel = (CardView) findViewById(R.id.a19_cardView_cancel);
        cardView_selectedFeeder = findViewById(R.id.a19_cardView_feeder);
        cardView_selectedPss = findViewById(R.id.a19_cardView_pss);
        cardView_selectedMru = findViewById(R.id.a19_cardView_mru);
        cardView_selectFeeder = findViewById(R.id.a19_cardView_selectFeeder);
        cardView_selectPss = findViewById(R.id.a19_cardView_selectPss);
        cardView_selectMru = findViewById(R.id.a19_cardView_selectMru);
        cardView_download_meterImage = findViewById(R.id.a19_cardView_meterImage);

        textView_requestNo = (TextView) findViewById(R.id.a19_textView_requestNo);
        textView_mobileNo = (TextView) findViewById(R.id.a19_textView_mobileNo);
        textView_name = (TextView) findViewById(R.id.a19_textView_name);
        textView_address = (TextView) findViewById(R.id.a19_textView_address);
        textView_district = (TextView) findViewById(R.id.a19_textView_district);
        textView_block = (TextView) findViewById(R.id.a19_textView_block);
        textView_panchayat = (TextView) findViewById(R.id.a19_textView_panchayat);
        textView_village = (TextView) findViewById(R.id.a19_textView_village);
        textView_division = (TextView) findViewById(R.id.a19_textView_division);
        textView_subdivision = (TextView) findViewById(R.id.a19_textView_subDivision);
        textView_section = (TextView) findViewById(R.id.a19_textView_section);
        textView_load = (TextView) findViewById(R.id.a19_textView_load);
        textView_consumerPhase = (TextView) findViewById(R.id.a19_textView_consumerPhase);
        textView_tariffId = (TextView) findViewById(R.id.a19_textView_tariffId);
        textView_meterSerialNo = (TextView) findViewById(R.id.a19_textView_serialNo);
        textView_meterPhase = (TextView) findViewById(R.id.a19_textView_meterPhase);
        textView_meterMake = (TextView) findViewById(R.id.a19_textView_make);

        textView_mruName = (TextView) findViewById(R.id.a19_textView_mruName);
        textView_pssName = (TextView) findViewById(R.id.a19_textView_pssName);
        textView_feederName = (TextView) findViewById(R.id.a19_textView_feederName);

        linearLayout_actionConfirmation = (LinearLayout) findViewById(R.id.a19_linearLayout_actionConfirmation);
        linearLayout_rejectReason = (LinearLayout) findViewById(R.id.a19_linearLayout_rejectReason);
        editText_rejection_other = (EditText) findViewById(R.id.a19_editText_otherReason);
        editText_remarks = findViewById(R.id.a19_editText_remarks);
        spinner_rejectReason = findViewById(R.id.a19_spinner_rejectionReason);
        textView_bodySeal = (TextView) findViewById(R.id.a19_textView_bodySeal);
        textView_boxSeal = (TextView) findViewById(R.id.a19_textView_boxSeal);
        textView_terminalSeal = (TextView) findViewById(R.id.a19_textView_terminalSeal);
        textView_holographySeal = (TextView) findViewById(R.id.a19_textView_holographySeal);

        cardView_meterImage = findViewById(R.id.a19_cardView_meterImage);
        cardView_applicantImage = findViewById(R.id.a19_cardView_applicantImage);
        cardView_selfDeclarationImage = findViewById(R.id.a19_cardView_selfDeclarationImage);
        cardView_idProofImage = findViewById(R.id.a19_cardView_idProofImage);
        cardView_addressProofFrontImage = findViewById(R.id.a19_cardView_addressProofFrontImage);
        cardView_addressProofBackImage = findViewById(R.id.a19_cardView_addressProofBackImage);
        cardView_landOwnershipFrontImage = findViewById(R.id.a19_cardView_landOwnershipFrontImage);
        cardView_landOwnershipBackImage = findViewById(R.id.a19_cardView_landOwnershipBackImage);

        imageView_meterImage = findViewById(R.id.a19_imageView_meterImage);
        imageView_applicantImage = findViewById(R.id.a19_imageView_applicantImage);
        imageView_selfDeclarationImage = findViewById(R.id.a19_imageView_selfDeclarationImage);
        imageView_idProofImage = findViewById(R.id.a19_imageView_idProofImage);
        imageView_addressProofFrontImage = findViewById(R.id.a19_imageView_addressProofFrontImage);
        imageView_addressProofBackImage = findViewById(R.id.a19_imageView_addressProofBackImage);
        imageView_landOwnershipFrontImage = findViewById(R.id.a19_imageView_landOwnershipFrontImage);
        imageView_landOwnershipBackImage = findViewById(R.id.a19_imageView_landOwnershipBackImage);

        linearLayout_meterPhotoDownload = findViewById(R.id.a19_linearLayout_meterPhotoDownload);
        linearLayout_applicantPhotoDownload = findViewById(R.id.a19_linearLayout_applicantPhotoDownload);
        linearLayout_selfDeclarationPhotoDownload = findViewById(R.id.a19_linearLayout_selfDeclarationPhotoDownload);
        linearLayout_idProofPhotoDownload = findViewById(R.id.a19_linearLayout_idProofPhotoDownload);
        linearLayout_addressProofFrontPhotoDownload = findViewById(R.id.a19_linearLayout_addressProofFrontPhotoDownload);
        linearLayout_addressProofBackPhotoDownload = findViewById(R.id.a19_linearLayout_addressProofBackPhotoDownload);
        linearLayout_landOwnershipFrontPhotoDownload = findViewById(R.id.a19_linearLayout_landOwnershipFrontPhotoDownload);
        linearLayout_landOwnershipBackPhotoDownload = findViewById(R.id.a19_linearLayout_landOwnershipBackPhotoDownload);

        progressBar_meterPhoto = findViewById(R.id.a19_progressBar_meterPhoto);
        progressBar_applicantPhoto = findViewById(R.id.a19_progressBar_applicantPhoto);
        progressBar_selfDeclarationPhoto = findViewById(R.id.a19_progressBar_selfDeclarationPhoto);
        progressBar_idProofPhoto = findViewById(R.id.a19_progressBar_idProofPhoto);
        progressBar_addressProofFrontPhoto = findViewById(R.id.a19_progressBar_addressProofFrontPhoto);
        progressBar_addressProofBackPhoto = findViewById(R.id.a19_progressBar_addressProofBackPhoto);
        progressBar_landOwnershipFrontPhoto = findViewById(R.id.a19_progressBar_landOwnershipFrontPhoto);
        progressBar_landOwnershipBackPhoto = findViewById(R.id.a19_progressBar_landOwnershipBackPhoto);
        cardView_getCameraImage = findViewById(R.id.a19_cardView_getCameraImage);
        imageView_meterVerificationPhoto = findViewById(R.id.a19_imageView_meterVerificationPhoto);


        button_redownloadImages = findViewById(R.id.a19_button_redownloadImages);
        progressBar_redownloadAllImages = findViewById(R.id.a19_progressBar_redownloadAllImages);

        //***** get saved Verification *****//
        verification = (VerificationDiscomAgricultureCamp) getIntent().getSerializableExtra(SELECTED_VERIFICATION);
        // Both database helpers are built here, before fillVerification, because filling also
        // loads saved photos from the local image table.
        processDiscomVerification = new ProcessDiscomVerificationAgricultureCamp(this);
        processDiscom = new ProcessDiscom(this);

        // Item 0 is the placeholder and clears the reason. The free-text box is enabled only for
        // "Others".
        spinner_rejectReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Disabled first on every selection, so moving from Others to any other item
                // disables the box again; the text already typed in it is kept.
                editText_rejection_other.setEnabled(false);
                if (position == 0) {
                    verification.setActionReason(null);
                } else {
                    verification.setActionReason(adapterView.getSelectedItem().toString());
                    if (adapterView.getSelectedItem().toString().equalsIgnoreCase("Others"))
                        editText_rejection_other.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Every button and card routes into the one onClick switch below, which tells them apart
        // by view id.
        cardView_approve.setOnClickListener(this);
        cardView_reject.setOnClickListener(this);
        cardView_cancel.setOnClickListener(this);
        cardView_confirmApprove.setOnClickListener(this);
        cardView_confirmReject.setOnClickListener(this);
        cardView_selectPss.setOnClickListener(this);
        cardView_selectFeeder.setOnClickListener(this);
        cardView_selectMru.setOnClickListener(this);
        cardView_download_meterImage.setOnClickListener(this);
        cardView_meterImage.setOnClickListener(this);
        cardView_applicantImage.setOnClickListener(this);
        cardView_selfDeclarationImage.setOnClickListener(this);
        cardView_idProofImage.setOnClickListener(this);
        cardView_addressProofFrontImage.setOnClickListener(this);
        cardView_addressProofBackImage.setOnClickListener(this);
        cardView_landOwnershipFrontImage.setOnClickListener(this);
        cardView_landOwnershipBackImage.setOnClickListener(this);
        cardView_getCameraImage.setOnClickListener(this);
        button_redownloadImages.setOnClickListener(this);

        // Starting state: the free-text reason stays disabled until the spinner selects Others,
        // and the confirm row stays hidden until approve or reject passes its checks.
        editText_rejection_other.setEnabled(false);
        linearLayout_actionConfirmation.setVisibility(View.GONE);

        fillVerification();
    }

    /**
     * Copies the record's text fields into the labels, then shows any photos already stored. The
     * MRU, PSS and feeder labels are not filled here; they fill only when a pick returns in
     * onActivityResult.
     */
    public void fillVerification() {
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

        textView_bodySeal.setText(verification.getBodySeal());
        textView_boxSeal.setText(verification.getBoxSeal());
        textView_terminalSeal.setText(verification.getTerminalSeal());
        textView_holographySeal.setText(verification.getHologramSeal());

        showImagesDownloaded();
    }

    /**
     * Loads each photo whose saved flag equals "true", the text of Boolean.TRUE; a null or any
     * other value leaves that ImageView as it is. Also runs after the full download task finishes,
     * to show whatever it fetched. The picture flags used here are the same keys the download
     * tasks insert under and the upload cleanup deletes.
     */
    public void showImagesDownloaded() {
        if (verification.getMeterImageSaved() != null && verification.getMeterImageSaved().equals(TRUE.toString()))
            setImage("METER_PHOTO", imageView_meterImage);
        if (verification.getApplicantPhotoSaved() != null && verification.getApplicantPhotoSaved().equals(TRUE.toString()))
            setImage("PHOTO", imageView_applicantImage);
        if (verification.getSelfDeclarationPhotoSaved() != null && verification.getSelfDeclarationPhotoSaved().equals(TRUE.toString()))
            setImage("SELF_DECLARATION", imageView_selfDeclarationImage);
        if (verification.getIdProofPhotoSaved() != null && verification.getIdProofPhotoSaved().equals(TRUE.toString()))
            setImage("IDPROOF", imageView_idProofImage);
        if (verification.getAddressProofFrontPhotoSaved() != null && verification.getAddressProofFrontPhotoSaved().equals(TRUE.toString()))
            setImage("ADDRESS_PROOF1", imageView_addressProofFrontImage);
        if (verification.getAddressProofBackPhotoSaved() != null && verification.getAddressProofBackPhotoSaved().equals(TRUE.toString()))
            setImage("ADDRESS_PROOF2", imageView_addressProofBackImage);
        if (verification.getLandOwnerPhotoFrontPhotoSaved() != null && verification.getLandOwnerPhotoFrontPhotoSaved().equals(TRUE.toString()))
            setImage("OWNER_PROOF1", imageView_landOwnershipFrontImage);
        if (verification.getLandOwnerPhotoBackPhotoSaved() != null && verification.getLandOwnerPhotoBackPhotoSaved().equals(TRUE.toString()))
            setImage("OWNER_PROOF2", imageView_landOwnershipBackImage);
    }

    /**
     * Queries image rows matching this record's ack number and the given picture flag, and decodes
     * only the first one found.
     */
    public void setImage(String picFlag, ImageView imageView) {
        List<Image> imageList = processDiscomVerification.getdiscomVerificationImageistFromAgencyAgricultureCamp(new String[]{"ACK_NO", "PIC_FLAG"},
                new String[]{verification.getAckNo(), picFlag});
        // A null or empty list, or a row with empty image text, leaves the view unchanged. If the
        // decoded bytes are not a readable image, BitmapFactory returns null and the view is
        // cleared.
        if (imageList != null && imageList.size() > 0) {
            Image image = imageList.get(0);
            if (image.getImage() != null && image.getImage().length() > 0) {
                byte[] imageAsBytes = Base64.decode(image.getImage().getBytes(), android.util.Base64.DEFAULT);
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
            }
        }
    }

    /**
     * Dispatches on view id. Every image card case follows one pattern: if its saved flag is
     * non-null and not "false", the bitmap already in the matching ImageView is shown in a dialog;
     * otherwise downloadImages fetches that picture flag.
     */
    @Override
    public void onClick(View view) {
        // Only the camera case uses these three locals.
        File photoFile;
        String pathToFile;
        Uri photoUri;
        switch (view.getId()) {
            case R.id.a19_button_redownloadImages:
                // Checked before the busy test, so an offline tap never reaches the deletion and
                // flag reset below.
                if(!isOnline(this)){
                    noInternetAlert(this);
                    return;
                }
                // This refuses while a download from this screen runs, or when the app-wide download
                // flag is set for this same ack number. A download running for another consumer does
                // not block it.
                if(isImageDownloadInProgress.get()
                        || (ApplicationVariables.isDiscomVerificationAgricultureCampImageDownloadInProgress.get()
                        && ApplicationVariables.ackNoForImageDownloadDiscomVerificationAgricultureCamp.equals(verification.getAckNo()))){
                    generalAlert(this, "Downloading already in Progress",
                            "Downloading for this Consumer is already in progress.", false);
                    return;
                }
                // Every slot is reset to the download placeholder first, so no old photo stays on
                // screen while its row is being replaced.
                imageView_applicantImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_download_black));
                imageView_meterImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_download_black));
                imageView_selfDeclarationImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_download_black));
                imageView_idProofImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_download_black));
                imageView_addressProofFrontImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_download_black));
                imageView_addressProofBackImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_download_black));
                imageView_landOwnershipFrontImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_download_black));
                imageView_landOwnershipBackImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_download_black));

                // Deleting all image rows for this ack and then setting all eight flags to
                // "false", in memory and in the record's row, is what makes the full download task
                // fetch everything again: that task skips any photo whose flag is already "true"
                // and reuses any row it still finds locally.
                processDiscomVerification.deleteFromTableWithCondition(
                        "TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                        new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
                verification.setMeterImageSaved(FALSE.toString());
                verification.setApplicantPhotoSaved(FALSE.toString());
                verification.setIdProofPhotoSaved(FALSE.toString());
                verification.setSelfDeclarationPhotoSaved(FALSE.toString());
                verification.setAddressProofFrontPhotoSaved(FALSE.toString());
                verification.setAddressProofBackPhotoSaved(FALSE.toString());
                verification.setLandOwnerPhotoFrontPhotoSaved(FALSE.toString());
                verification.setLandOwnerPhotoBackPhotoSaved(FALSE.toString());

                // These column names are the same ones the download tasks set back to "true" after
                // each successful insert.
                ContentValues values = new ContentValues();
                values.put("METER_IMAGE_SAVED", FALSE.toString());
                values.put("APPLICANT_IMAGE_SAVED", FALSE.toString());
                values.put("SELF_DECLARATION_SAVED", FALSE.toString());
                values.put("IDPROOF_SAVED", FALSE.toString());
                values.put("ADDRESS_PROOF_FRONT_SAVED", FALSE.toString());
                values.put("ADDRESS_PROOF_BACK_SAVED", FALSE.toString());
                values.put("LAND_OWNER_FRONT_SAVED", FALSE.toString());
                values.put("LAND_OWNER_BACK_SAVED", FALSE.toString());

                processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(values, new String[]{"ACK_NO"},
                        new String[]{verification.getAckNo()});
                // Started last, after the flags are cleared. AsyncTask.execute runs onPreExecute
                // on this thread before returning, so the busy flag is already set and a second
                // tap is refused until the task ends.
                new DownloadDiscomVerificationImageAsync(this).execute();
                break;
            // ADDRESS_PROOF2 is the picture flag for the back side; ADDRESS_PROOF1, in the next
            // case, is the front. OWNER_PROOF1 and OWNER_PROOF2 follow the same front/back order.
            case R.id.a19_cardView_addressProofBackImage:
                if (verification.getAddressProofBackPhotoSaved() != null && !verification.getAddressProofBackPhotoSaved().equals(FALSE.toString())) {
                    // The dialog shows whatever bitmap setImage or a download last put into this
                    // ImageView; the database row is not read again here.
                    Bitmap bitmap = ((BitmapDrawable) imageView_addressProofBackImage.getDrawable()).getBitmap();
                    showImage("ADDRESS PROOF BACK", "ADDRESS_PROOF2", bitmap);
                } else
                    downloadImages("ADDRESS_PROOF2");
                break;
            case R.id.a19_cardView_addressProofFrontImage:
                if (verification.getAddressProofFrontPhotoSaved() != null && !verification.getAddressProofFrontPhotoSaved().equals(FALSE.toString())) {
                    Bitmap bitmap = ((BitmapDrawable) imageView_addressProofFrontImage.getDrawable()).getBitmap();
                    showImage("ADDRESS PROOF FRONT", "ADDRESS_PROOF1", bitmap);
                } else
                    downloadImages("ADDRESS_PROOF1");
                break;
            case R.id.a19_cardView_applicantImage:
                if (verification.getApplicantPhotoSaved() != null && !verification.getApplicantPhotoSaved().equals(FALSE.toString())) {
                    Bitmap bitmap = ((BitmapDrawable) imageView_applicantImage.getDrawable()).getBitmap();
                    showImage("APPLICANT PHOTO", "PHOTO", bitmap);
                } else
                    downloadImages("PHOTO");
                break;
            case R.id.a19_cardView_approve:
                // The action is stored before validation, so it stays set even when a check fails;
                // the confirm step and updateVerification read it from the record.
                verification.setActionTaken("Approved");
                if (!checkSubmissionValidity())
                    return;
                // Approve hides the rejection reason row and leaves only the confirm-approve
                // button and cancel visible.
                showView(new View[]{cardView_cancel, cardView_confirmApprove, linearLayout_actionConfirmation});
                hideView(new View[]{cardView_confirmReject, cardView_reject, cardView_approve, linearLayout_rejectReason});
                break;
            case R.id.a19_cardView_reject:
                verification.setActionTaken("Rejected");
                if (!checkSubmissionValidity())
                    return;
                // The rejection reason row stays visible, so a reason can still be chosen.
                showView(new View[]{cardView_cancel, cardView_confirmReject, linearLayout_actionConfirmation});
                hideView(new View[]{cardView_confirmApprove, cardView_reject, cardView_approve});
                break;
            case R.id.a19_cardView_cancel:
                // Restores the approve/reject pair and the reason row. The action already stored
                // on the record is kept until the next approve or reject overwrites it.
                showView(new View[]{cardView_approve, cardView_reject, linearLayout_rejectReason});
                hideView(new View[]{cardView_confirmReject, cardView_confirmApprove, cardView_cancel, linearLayout_actionConfirmation});
                break;
            // Steps run in a fixed order: the reason checks and the typed text first, then the
            // captured meter photo row, then the verification record, then the upload. A failed image insert (-1) stops before the
            // record is touched. A record update that matches no row stops before any upload.
            case R.id.a19_cardView_confirmReject:
            case R.id.a19_cardView_confirmApprove:
                // Rejections need a spinner reason, and an Others reason also needs typed text;
                // approvals pass straight through this check.
                if (!checkFinalVerificationSubmissionValidity())
                    return;
                // Copies the remarks and joins any Others text into the reason before anything is
                // written, so the record update below stores the final reason.
                fillAllocation();
                // The captured photo goes in as its own row under picture flag METER_PHOTO_JEE
                // with uploaded status "false", apart from the downloaded document photos.
                if (saveImageToDatabase() == -1) {
                    generalAlert(this, "Image save error", "Verification Meter image could not be saved. Please try again.", false);
                    return;
                }
                // Marks the in-memory record only; the matching VERIFICATION_METER_IMAGE_SAVED
                // column is written by updateVerification.
                verification.setVerificationMeterPhotoSaveStatus(TRUE.toString());

                int updateStatus = updateVerification();
                if (updateStatus <= 0) {
                    generalAlert(this, "Verification data save error", "Verification data could not be saved. Please try again.", false);
                    return;
                }
                // Online, the upload task runs and its dialogs lead back to the caller. Offline,
                // the record stays saved with its upload flags "false", and OK closes the screen
                // without setting a result, so the caller receives RESULT_CANCELED.
                if (checkInternetConnection(this))
                    new UploadDiscomVerificationAsync(this).execute();
                else {
                    //***** show message  *****//
                    final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle("No Internet Connection!");
                    alertBuilder.setMessage("We have not found any active internet Connection on this device. " +
                            "We have saved your work. Upload it by clicking 'Upload Pending' on main page.");
                    alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            generalAlert.dismiss();
                            finish();
                        }
                    });
                    generalAlert = alertBuilder.create();
                    generalAlert.show();
                }
                break;
            case R.id.a19_cardView_getCameraImage:
                // Needs both a camera on the device and an app that handles the capture intent;
                // when no app resolves the intent, nothing happens and no message is shown.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                        // On API levels above 29 the file helper also receives the activity. Both
                        // calls name the file from the ack number plus _METER_PHOTO_JEE and pass
                        // the same second argument.
                        if (Build.VERSION.SDK_INT > 29)
                            photoFile = ApplicationFunctions.createPhotoFile(verification.getAckNo() + "_METER_PHOTO_JEE", "NSC_DISCOM_VERI_AGRI_CAMP", this);
                        else
                            photoFile = ApplicationFunctions.createPhotoFile(verification.getAckNo() + "_METER_PHOTO_JEE", "NSC_DISCOM_VERI_AGRI_CAMP");
                        if (photoFile != null) {
                            pathToFile = photoFile.getAbsolutePath();
                            // The camera app writes the full-size photo to this Uri through
                            // EXTRA_OUTPUT, which is why onActivityResult reads the file at
                            // photoAddress instead of the result Intent.
                            photoUri = ApplicationFunctions.getFileUri(this, photoFile);
                            photoAddress = pathToFile;
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            startActivityForResult(cameraIntent, METER_IMAGE);
                        } else
                            Toast.makeText(this, "We have not found any Photo path" + "for this pic!", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                break;
            case R.id.a19_cardView_idProofImage:
                if (verification.getIdProofPhotoSaved() != null && !verification.getIdProofPhotoSaved().equals(FALSE.toString())) {
                    Bitmap bitmap = ((BitmapDrawable) imageView_idProofImage.getDrawable()).getBitmap();
                    showImage("ID PROOF", "IDPROOF", bitmap);
                } else
                    downloadImages("IDPROOF");
                break;
            case R.id.a19_cardView_landOwnershipBackImage:
                if (verification.getLandOwnerPhotoBackPhotoSaved() != null && !verification.getLandOwnerPhotoBackPhotoSaved().equals(FALSE.toString())) {
                    Bitmap bitmap = ((BitmapDrawable) imageView_landOwnershipBackImage.getDrawable()).getBitmap();
                    showImage("LAND OWNERSHIP BACK", "OWNER_PROOF2", bitmap);
                } else
                    downloadImages("OWNER_PROOF2");
                break;
            case R.id.a19_cardView_landOwnershipFrontImage:
                if (verification.getLandOwnerPhotoFrontPhotoSaved() != null && !verification.getLandOwnerPhotoFrontPhotoSaved().equals(FALSE.toString())) {
                    Bitmap bitmap = ((BitmapDrawable) imageView_landOwnershipFrontImage.getDrawable()).getBitmap();
                    showImage("LAND OWNERSHIP FRONT", "OWNER_PROOF1", bitmap);
                } else
                    downloadImages("OWNER_PROOF1");
                break;
            case R.id.a19_cardView_meterImage:
                if (verification.getMeterImageSaved() != null && !verification.getMeterImageSaved().equals(FALSE.toString())) {
                    Bitmap bitmap = ((BitmapDrawable) imageView_meterImage.getDrawable()).getBitmap();
                    showImage("METER PHOTO", "METER_PHOTO", bitmap);
                } else
                    downloadImages("METER_PHOTO");
                break;
            case R.id.a19_cardView_selectFeeder:
                // The feeder list is filtered by PSS, so a PSS must be picked first and must have
                // at least one downloaded feeder row before the picker opens.
                if (selectedPss == null) {
                    ApplicationFunctions.generalAlert(DiscomConsumerAgricultureCampVerification.this, "No PSS Selected", "Kindly select PSS to continue.");
                    return;
                }
                // Counts downloaded feeder rows for the chosen PSS; the same local variable is
                // reused below for the MRU and PSS table counts.
                long downloadedPssCount = processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_FEEDER", new String[]{"PSS_ID"}, new String[]{selectedPss.getPssId()});
                if (downloadedPssCount == 0) {
                    ApplicationFunctions.generalAlert(DiscomConsumerAgricultureCampVerification.this, "No Feeder Available", "No Feeder is availble to select. Kindly download and try again.");
                    return;
                }
                // The picker receives the list type and, for feeders, the PSS id; it returns the
                // chosen id in an extra that onActivityResult looks up again locally.
                Intent intent_feeder = new Intent(this, ListActivityDiscom.class);
                intent_feeder.putExtra("LIST_TYPE", "FEEDER_LIST");
                intent_feeder.putExtra("PSS_ID", selectedPss.getPssId());
                startActivityForResult(intent_feeder, SELECT_FEEDER);
                break;
            case R.id.a19_cardView_selectMru:
                // The MRU and PSS pickers need only a non-empty downloaded table, with no filter.
                downloadedPssCount = processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_MRU");
                if (downloadedPssCount == 0) {
                    ApplicationFunctions.generalAlert(DiscomConsumerAgricultureCampVerification.this, "No Mru Available", "No mru is availble to select. Kindly download and try again.");
                    return;
                }
                Intent intent_select_mru = new Intent(this, ListActivityDiscom.class);
                intent_select_mru.putExtra("LIST_TYPE", "MRU_LIST");
                startActivityForResult(intent_select_mru, SELECT_MRU);
                break;
            case R.id.a19_cardView_selectPss:
                downloadedPssCount = processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_PSS");
                if (downloadedPssCount == 0) {
                    ApplicationFunctions.generalAlert(DiscomConsumerAgricultureCampVerification.this, "No Pss Available", "No Pss is availble to select. Kindly download and try again.");
                    return;
                }
                Intent intent_select_pss = new Intent(this, ListActivityDiscom.class);
                intent_select_pss.putExtra("LIST_TYPE", "PSS_LIST");
                startActivityForResult(intent_select_pss, SELECT_PSS);
                break;
            case R.id.a19_cardView_selfDeclarationImage:
                if (verification.getSelfDeclarationPhotoSaved() != null && !verification.getSelfDeclarationPhotoSaved().equals(FALSE.toString())) {
                    Bitmap bitmap = ((BitmapDrawable) imageView_selfDeclarationImage.getDrawable()).getBitmap();
                    showImage("SELF DECLARATION", "SELF_DECLARATION", bitmap);
                } else
                    downloadImages("SELF_DECLARATION");
                break;
        }
    }

    /**
     * Shows the given bitmap under its title in a non-cancelable dialog that only its Close button
     * dismisses.
     */
    public void showImage(String photoName, String picFlag, Bitmap bitmap) {
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setCancelable(false);
        View view = View.inflate(this, R.layout.dialog_image_d2, null);
        alertBuilder.setView(view);
        TextView textView_message = (TextView) view.findViewById(R.id.d2_textView_message);
        ImageView imageView = view.findViewById(R.id.d2_imageView);
        textView_message.setVisibility(View.VISIBLE);
        imageView.setImageBitmap(bitmap);
        textView_message.setText(photoName);
        alertBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = alertBuilder.create();
        alertDialogAllMessages.show();
    }

    /**
     * Starts a single-photo download for the given picture flag and shows that photo's progress
     * row. It refuses under the same busy test as the redownload button, and a flag matching none
     * of the eight cases starts nothing.
     */
    public void downloadImages(String picFlag) {
        if(isImageDownloadInProgress.get()
        || (ApplicationVariables.isDiscomVerificationAgricultureCampImageDownloadInProgress.get()
                && ApplicationVariables.ackNoForImageDownloadDiscomVerificationAgricultureCamp.equals(verification.getAckNo()))){
            generalAlert(this, "Downloading already in Progress",
                    "Downloading for this Consumer is already in progress.", false);
            return;
        }
        // execute runs the task's onPreExecute before returning, so the busy flag is already set
        // by the time the progress row appears.
        switch (picFlag) {
            case "METER_PHOTO":
                new DownloadDiscomVerificationAgricultureCampImageAsync(this, "METER_PHOTO").execute();
                showView(new View[]{linearLayout_meterPhotoDownload});
                break;
            case "PHOTO":
                new DownloadDiscomVerificationAgricultureCampImageAsync(this, "PHOTO").execute();
                showView(new View[]{linearLayout_applicantPhotoDownload});
                break;
            case "SELF_DECLARATION":
                new DownloadDiscomVerificationAgricultureCampImageAsync(this, "SELF_DECLARATION").execute();
                showView(new View[]{linearLayout_selfDeclarationPhotoDownload});
                break;
            case "IDPROOF":
                new DownloadDiscomVerificationAgricultureCampImageAsync(this, "IDPROOF").execute();
                showView(new View[]{linearLayout_idProofPhotoDownload});
                break;
            case "ADDRESS_PROOF1":
                new DownloadDiscomVerificationAgricultureCampImageAsync(this, "ADDRESS_PROOF1").execute();
                showView(new View[]{linearLayout_addressProofFrontPhotoDownload});
                break;
            case "ADDRESS_PROOF2":
                new DownloadDiscomVerificationAgricultureCampImageAsync(this, "ADDRESS_PROOF2").execute();
                showView(new View[]{linearLayout_addressProofBackPhotoDownload});
                break;
            case "OWNER_PROOF1":
                new DownloadDiscomVerificationAgricultureCampImageAsync(this, "OWNER_PROOF1").execute();
                showView(new View[]{linearLayout_landOwnershipFrontPhotoDownload});
                break;
            case "OWNER_PROOF2":
                new DownloadDiscomVerificationAgricultureCampImageAsync(this, "OWNER_PROOF2").execute();
                showView(new View[]{linearLayout_landOwnershipBackPhotoDownload});
                break;
        }
    }

    /**
     * A non-OK result from any picker or from the camera shows an error. A successful picker
     * result is looked up again in the local database before the selection is accepted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SELECT_FEEDER:
                if (resultCode == RESULT_OK) {
                    String feederID = data.getStringExtra("SELECTED_FEEDER");
                    // selectedPss is non-null here because the feeder picker opens only after a
                    // PSS is chosen; the feeder is found by both PSS id and feeder id.
                    selectedFeeder = processDiscom.getFeederFromLocalDatabase(new String[]{"PSS_ID", "FEEDER_ID"}, new String[]{selectedPss.getPssId(), feederID});
                    // A missing feeder, or one without a PSS id, shows an error and leaves the
                    // feeder already on the record unchanged.
                    if (selectedFeeder == null || selectedFeeder.getPssId() == null || selectedFeeder.getPssId().length() == 0) {
                        ApplicationFunctions.generalAlert(DiscomConsumerAgricultureCampVerification.this, "Error!", "Some Error has occured. Please try again.");
                        break;
                    }
                    fillSelectedFeeder();
                } else
                    ApplicationFunctions.generalAlert(DiscomConsumerAgricultureCampVerification.this, "Error!", "Some Error has occured. Please try again.");
                break;
            case SELECT_MRU:
                if (resultCode == RESULT_OK) {
                    String MRU_no = data.getStringExtra("SELECTED_MRU");
                    selectedMru = processDiscom.getMruFromLocalDatabase(new String[]{"BOOK_NO"}, new String[]{MRU_no});
                    // The book number must be present and non-empty for the pick to count;
                    // otherwise the record's book number stays as it was.
                    if (selectedMru == null || selectedMru.getBookNo().length() == 0) {
                        ApplicationFunctions.generalAlert(DiscomConsumerAgricultureCampVerification.this, "No MRU Selected!", "No Mru/Book No selected. Please try again.");
                        break;
                    }
                    // Set here and again with the same value inside fillSelectedMru.
                    verification.setBookNo(selectedMru.getBookNo());
                    fillSelectedMru();
                } else
                    ApplicationFunctions.generalAlert(DiscomConsumerAgricultureCampVerification.this, "Error!", "Some Error has occured. Please try again.");
                break;
            case SELECT_PSS:
                if (resultCode == RESULT_OK) {
                    String pssID = data.getStringExtra("SELECTED_PSS");
                    // The PSS is found by id alone and rejected when it has no name.
                    selectedPss = processDiscom.getPssFromLocalDatabase(new String[]{"PSS_ID"}, new String[]{pssID});
                    if (selectedPss == null || selectedPss.getPssName() == null || selectedPss.getPssName().length() == 0) {
                        ApplicationFunctions.generalAlert(DiscomConsumerAgricultureCampVerification.this, "Error!", "Some Error has occured. Please try again.");
                        break;
                    }
                    fillSelectedPss();
                } else
                    ApplicationFunctions.generalAlert(DiscomConsumerAgricultureCampVerification.this, "Error!", "Some Error has occured. Please try again.");
                break;
            case METER_IMAGE:
                //***** collect from camera selected image *****//
                if (resultCode == RESULT_OK) {
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    float height = displayMetrics.heightPixels;
                    float width = displayMetrics.widthPixels;
                    float density = displayMetrics.density;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    final BitmapFactory.Options option = new BitmapFactory.Options();
                    // Decoding runs in two passes: this first one, with inJustDecodeBounds, reads
                    // only the stored width and height into option; the second decodes pixels at
                    // the chosen sample size.
                    option.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(photoAddress, option);
                    final int originalWidth = option.outWidth;
                    final int originalHeight = option.outHeight;

                    float ratio = width / originalWidth;
                    int newHeight = (int) (originalHeight * ratio);
                    int newWidth = (int) (originalWidth * ratio);
                    // The returned value is used as inSampleSize, which makes BitmapFactory decode
                    // at one Nth of each side, rounded down to a power of two. For example, a 4000
                    // by 3000 photo with a sample size of 4 decodes to 1000 by 750.
                    option.inSampleSize = ApplicationFunctions.calculateInSampleSize(option, 1024, 768);
                    Log.v("AgcyAgriCamp", "*******************inSampleSize****" + option.inSampleSize);

                    option.inJustDecodeBounds = false;
                    Bitmap smallBitmap = BitmapFactory.decodeFile(photoAddress, option);
                    // A null bitmap means the file could not be decoded; any meter photo captured
                    // earlier on this screen is kept.
                    if (smallBitmap == null) {
                        generalAlert(this, "Error!", "Some Error has while processing the image. Please try again.", false);
                        break;
                    }
                    // JPEG quality 30 keeps the Base64 string small; that string is what
                    // saveImageToDatabase stores and what checkSubmissionValidity tests.
                    smallBitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                    imageView_meterVerificationPhoto.setImageBitmap(smallBitmap);
                    // Only after this assignment do approve and reject get past their first check.
                    discomVerificationMeterPhoto = android.util.Base64.encodeToString(baos.toByteArray(), android.util.Base64.DEFAULT);
                } else
                    generalAlert(this, "Error!", "Some Error has while processing the image. Please try again.", false);
                break;
        }
    }

    /**
     * Builds an image row for the captured meter photo under this ack and inserts it, returning
     * the insert result narrowed from long to int.
     */
    public int saveImageToDatabase() {
        Image image = new Image();
        image.setAckNo(verification.getAckNo());
        image.setImage(discomVerificationMeterPhoto);
        image.setPicFlag("METER_PHOTO_JEE");
        image.setUploadedStatus(FALSE.toString());
        int insertStatus = (int) processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(image);
        return insertStatus;
    }

    /**
     * Shows a non-cancelable dialog from the general_dialog layout; OK dismisses it and, when
     * finish is true, also closes the activity. This four-argument form is the class's own, while
     * the three-argument calls in this file go to ApplicationFunctions.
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
            public void onClick(DialogInterface dialog, int which) {
                generalAlert.dismiss();
                if (finish) finish();
            }
        });
        generalAlert = alertBuilder.create();
        generalAlert.show();

    }

    /**
     * Sends the whole verification record in the background behind a non-cancelable progress
     * dialog, then reports the outcome. Every outcome ends with a dialog whose OK returns to the
     * caller, and after that dialog is shown the downloaded document photos for this ack are
     * deleted from the local table.
     */
    public class UploadDiscomVerificationAsync extends AsyncTask<Void, Void, Void> {
        String sendResult = null;
        ProgressDialog progressDialog;
        Activity activityContext;

        public UploadDiscomVerificationAsync(Activity activityContext) {
            this.activityContext = activityContext;
            // Replaces the activity's processDiscom field with a new instance on the given
            // activity.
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
            // Runs off the main thread; the web service returns a status string, where only the
            // exact text SUCCESS counts as uploaded.
            sendResult = WebServiceDiscomVerificationAgricultureCamp.uploadDiscomVerification(verification);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            Toast.makeText(DiscomConsumerAgricultureCampVerification.this, sendResult, Toast.LENGTH_SHORT).show();
            // A null result and any text other than SUCCESS lead to the same failure dialog; in
            // both cases BASIC_DETAILS_UPLOADED_STATUS stays "false" as updateVerification wrote
            // it, so the record remains pending for a later upload.
            if (sendResult != null) {
                if (sendResult.equals("SUCCESS")) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

                    ContentValues newInstallationContentValues = new ContentValues();
                    // Only the basic-details flag is set on success; the photo and meter-image
                    // upload flags written as "false" by updateVerification are left as they are.
                    newInstallationContentValues.put("BASIC_DETAILS_UPLOADED_STATUS", TRUE.toString());
                    processDiscomVerification.updateVerificationDetail(newInstallationContentValues, new String[]{"ACK_NO"},
                            new String[]{verification.getAckNo()});

                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(DiscomConsumerAgricultureCampVerification.this);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle("Success!");
                    alertBuilder.setMessage("Data has been uploaded successfully for Acknowledgement No ." + verification.getAckNo());
                    alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            generalAlert.dismiss();
                            returnBackToPreviousActivity();
                        }
                    });
                    generalAlert = alertBuilder.create();
                    generalAlert.show();
                } else {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(DiscomConsumerAgricultureCampVerification.this);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle("Upload Failed!");
                    alertBuilder.setMessage("We are facing problem in uploading the data. Your data has been saved and can be viewed in 'My Work' activity. " +
                            "Choose Upload All button to upload all pending uploads.");
                    alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            generalAlert.dismiss();
                            returnBackToPreviousActivity();
                        }
                    });
                    generalAlert = alertBuilder.create();
                    generalAlert.show();
                }
            } else {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(DiscomConsumerAgricultureCampVerification.this);
                alertBuilder.setCancelable(false);
                alertBuilder.setTitle("Upload Failed!");
                alertBuilder.setMessage("We are facing problem in uploading the data. Your data has been saved and can be viewed in 'My Work' activity. " +
                        "Choose Upload All button to upload all pending uploads.");
                alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        generalAlert.dismiss();
                        returnBackToPreviousActivity();
                    }
                });
                generalAlert = alertBuilder.create();
                generalAlert.show();
            }
            // Runs as soon as the dialog is shown, whatever the upload outcome: the eight
            // downloaded photo rows for this ack are deleted one picture flag at a time. The
            // captured METER_PHOTO_JEE row is not among these flags, so it stays in the table.
            processDiscomVerification.deleteFromTableWithCondition("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                    new String[]{"ACK_NO", "PIC_FLAG"}, new String[]{verification.getAckNo(), "METER_PHOTO"});
            processDiscomVerification.deleteFromTableWithCondition("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                    new String[]{"ACK_NO", "PIC_FLAG"}, new String[]{verification.getAckNo(), "PHOTO"});
            processDiscomVerification.deleteFromTableWithCondition("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                    new String[]{"ACK_NO", "PIC_FLAG"}, new String[]{verification.getAckNo(), "SELF_DECLARATION"});
            processDiscomVerification.deleteFromTableWithCondition("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                    new String[]{"ACK_NO", "PIC_FLAG"}, new String[]{verification.getAckNo(), "IDPROOF"});
            processDiscomVerification.deleteFromTableWithCondition("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                    new String[]{"ACK_NO", "PIC_FLAG"}, new String[]{verification.getAckNo(), "ADDRESS_PROOF1"});
            processDiscomVerification.deleteFromTableWithCondition("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                    new String[]{"ACK_NO", "PIC_FLAG"}, new String[]{verification.getAckNo(), "ADDRESS_PROOF2"});
            processDiscomVerification.deleteFromTableWithCondition("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                    new String[]{"ACK_NO", "PIC_FLAG"}, new String[]{verification.getAckNo(), "OWNER_PROOF1"});
            processDiscomVerification.deleteFromTableWithCondition("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                    new String[]{"ACK_NO", "PIC_FLAG"}, new String[]{verification.getAckNo(), "OWNER_PROOF2"});

        }
    }

    /**
     * Fetches all eight document photos for the ack one after another in the background. A photo
     * whose flag is already "true" is skipped; if a local row for it already exists, its flag is
     * set to "true" and an already-downloaded entry is logged; otherwise it is fetched and, once
     * inserted, its flag is set in memory and in the record's row.
     */
    public class DownloadDiscomVerificationImageAsync extends AsyncTask<Void, Void, Void> {
        Context context;
        String result = null;

        public DownloadDiscomVerificationImageAsync(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // Holds the busy flag, disables the redownload button and shows the spinner;
            // onPostExecute undoes all three.
            isImageDownloadInProgress.set(true);
            button_redownloadImages.setEnabled(false);
            progressBar_redownloadAllImages.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The same three-way logic repeats below for each picture flag in turn; only the
                // flag name, the column name and the getter and setter differ.
                if (verification.getMeterImageSaved() == null || verification.getMeterImageSaved().equals(FALSE.toString())) {
                    long imageExictsCount = processDiscomVerification.getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp
                            ("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                    new String[]{"ACK_NO", "PIC_FLAG"},
                                    new String[]{verification.getAckNo(), "METER_PHOTO"});
                    if (imageExictsCount >= 1) {
                        ContentValues values = new ContentValues();
                        values.put("METER_IMAGE_SAVED", TRUE.toString());
                        verification.setMeterImageSaved(TRUE.toString());
                        processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(values, new String[]{"ACK_NO"},
                                new String[]{verification.getAckNo()});
                        ApplicationLog applicationLog = new ApplicationLog(verification.getAckNo() + "_METER_PHOTO", new Date(), "Image already downloaded");
                        // The log helper is built on the application-wide context held in
                        // ApplicationVariables, not on the task's own context.
                        LocalDatabaseDiscomVerificationAgricultureCampLog localDatabaseLog = new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context);
                        localDatabaseLog.insertLog(applicationLog);
                    } else {
                        // The method named for meter images is called for every picture flag. A
                        // null or empty answer leaves the flag "false", so a later tap or
                        // redownload tries again.
                        String image = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationMeterImage(verification.getAckNo(), "METER_PHOTO");
                        if (image != null && image.length() > 0) {
                            Image imageClass = new Image();
                            imageClass.setImage(image);
                            imageClass.setAckNo(verification.getAckNo());
                            imageClass.setPicFlag("METER_PHOTO");
                            long insertStatus = processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(imageClass);
                            // An insert result of -1 leaves the flag "false" in memory and in the
                            // row.
                            if (insertStatus != -1) {
                                verification.setMeterImageSaved(TRUE.toString());
                                ContentValues values = new ContentValues();
                                values.put("METER_IMAGE_SAVED", TRUE.toString());
                                processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(values, new String[]{"ACK_NO"},
                                        new String[]{verification.getAckNo()});
                            }
                        }
                    }
                }
                if (verification.getApplicantPhotoSaved() == null || verification.getApplicantPhotoSaved().equals(FALSE.toString())) {
                    long imageExistsCount = processDiscomVerification.getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp
                            ("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                    new String[]{"ACK_NO", "PIC_FLAG"},
                                    new String[]{verification.getAckNo(), "PHOTO"});
                    if (imageExistsCount >= 1) {
                        ContentValues values = new ContentValues();
                        values.put("APPLICANT_IMAGE_SAVED", TRUE.toString());
                        verification.setApplicantPhotoSaved(TRUE.toString());
                        processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(values, new String[]{"ACK_NO"},
                                new String[]{verification.getAckNo()});
                        ApplicationLog applicationLog = new ApplicationLog(verification.getAckNo() + "_PHOTO", new Date(), "Image already downloaded");
                        LocalDatabaseDiscomVerificationAgricultureCampLog localDatabaseLog = new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context);
                        localDatabaseLog.insertLog(applicationLog);
                    } else {
                        String image = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationMeterImage(verification.getAckNo(), "PHOTO");
                        if (image != null && image.length() > 0) {
                            Image imageClass = new Image();
                            imageClass.setImage(image);
                            imageClass.setAckNo(verification.getAckNo());
                            imageClass.setPicFlag("PHOTO");
                            long insertStatus = processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(imageClass);
                            if (insertStatus != -1) {
                                verification.setApplicantPhotoSaved(TRUE.toString());
                                ContentValues values = new ContentValues();
                                values.put("APPLICANT_IMAGE_SAVED", TRUE.toString());
                                processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(values, new String[]{"ACK_NO"},
                                        new String[]{verification.getAckNo()});
                            }
                        }
                    }
                }
                if (verification.getSelfDeclarationPhotoSaved() == null || verification.getSelfDeclarationPhotoSaved().equals(FALSE.toString())) {
                    long imageExistsCount = processDiscomVerification.getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp
                            ("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                    new String[]{"ACK_NO", "PIC_FLAG"},
                                    new String[]{verification.getAckNo(), "SELF_DECLARATION"});
                    if (imageExistsCount >= 1) {
                        ContentValues values = new ContentValues();
                        values.put("SELF_DECLARATION_SAVED", TRUE.toString());
                        verification.setSelfDeclarationPhotoSaved(TRUE.toString());
                        processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(values, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
                        ApplicationLog applicationLog = new ApplicationLog(verification.getAckNo() + "_SELF_DECLARATION", new Date(), "Image already downloaded");
                        LocalDatabaseDiscomVerificationAgricultureCampLog localDatabaseLog = new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context);
                        localDatabaseLog.insertLog(applicationLog);
                    } else {
                        String image = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationMeterImage(verification.getAckNo(), "SELF_DECLARATION");
                        if (image != null && image.length() > 0) {
                            Image imageClass = new Image();
                            imageClass.setImage(image);
                            imageClass.setAckNo(verification.getAckNo());
                            imageClass.setPicFlag("SELF_DECLARATION");
                            long insertStatus = processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(imageClass);
                            if (insertStatus != -1) {
                                verification.setSelfDeclarationPhotoSaved(TRUE.toString());
                                ContentValues values = new ContentValues();
                                values.put("SELF_DECLARATION_SAVED", TRUE.toString());
                                processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(values, new String[]{"ACK_NO"},
                                        new String[]{verification.getAckNo()});
                            }
                        }
                    }
                }
                if (verification.getIdProofPhotoSaved() == null || verification.getIdProofPhotoSaved().equals(FALSE.toString())) {
                    long imageExistCount = processDiscomVerification.getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp
                            ("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                    new String[]{"ACK_NO", "PIC_FLAG"},
                                    new String[]{verification.getAckNo(), "IDPROOF"});
                    if (imageExistCount >= 1) {
                        ContentValues values = new ContentValues();
                        values.put("IDPROOF_SAVED", TRUE.toString());
                        verification.setIdProofPhotoSaved(TRUE.toString());
                        processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(values, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
                        ApplicationLog applicationLog = new ApplicationLog(verification.getAckNo() + "_IDPROOF", new Date(), "Image already downloaded");
                        LocalDatabaseDiscomVerificationAgricultureCampLog localDatabaseLog = new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context);
                        localDatabaseLog.insertLog(applicationLog);
                    } else {
                        String image = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationMeterImage(verification.getAckNo(), "IDPROOF");
                        if (image != null && image.length() > 0) {
                            Image imageClass = new Image();
                            imageClass.setImage(image);
                            imageClass.setAckNo(verification.getAckNo());
                            imageClass.setPicFlag("IDPROOF");
                            long insertStatus = processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(imageClass);
                            if (insertStatus != -1) {
                                verification.setIdProofPhotoSaved(TRUE.toString());
                                ContentValues values = new ContentValues();
                                values.put("IDPROOF_SAVED", TRUE.toString());
                                processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(values, new String[]{"ACK_NO"},
                                        new String[]{verification.getAckNo()});
                            }
                        }
                    }
                }
                if (verification.getAddressProofFrontPhotoSaved() == null || verification.getAddressProofFrontPhotoSaved().equals(FALSE.toString())) {
                    long imageExistCount = processDiscomVerification.getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp
                            ("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                    new String[]{"ACK_NO", "PIC_FLAG"},
                                    new String[]{verification.getAckNo(), "ADDRESS_PROOF1"});
                    if (imageExistCount >= 1) {
                        ContentValues values = new ContentValues();
                        values.put("ADDRESS_PROOF_FRONT_SAVED", TRUE.toString());
                        verification.setAddressProofFrontPhotoSaved(TRUE.toString());
                        processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(values, new String[]{"ACK_NO"},
                                new String[]{verification.getAckNo()});
                        ApplicationLog applicationLog = new ApplicationLog(verification.getAckNo() + "_ADDRESS_PROOF1", new Date(), "Image already downloaded");
                        LocalDatabaseDiscomVerificationAgricultureCampLog localDatabaseLog = new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context);
                        localDatabaseLog.insertLog(applicationLog);
                    } else {
                        String image = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationMeterImage(verification.getAckNo(), "ADDRESS_PROOF1");
                        if (image != null && image.length() > 0) {
                            Image imageClass = new Image();
                            imageClass.setImage(image);
                            imageClass.setAckNo(verification.getAckNo());
                            imageClass.setPicFlag("ADDRESS_PROOF1");
                            long insertStatus = processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(imageClass);
                            if (insertStatus != -1) {
                                verification.setAddressProofFrontPhotoSaved(TRUE.toString());
                                ContentValues values = new ContentValues();
                                values.put("ADDRESS_PROOF_FRONT_SAVED", TRUE.toString());
                                processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(values, new String[]{"ACK_NO"},
                                        new String[]{verification.getAckNo()});
                            }
                        }
                    }
                }
                if (verification.getAddressProofBackPhotoSaved() == null || verification.getAddressProofBackPhotoSaved().equals(FALSE.toString())) {
                    long imageExistCount = processDiscomVerification.getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp
                            ("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                    new String[]{"ACK_NO", "PIC_FLAG"},
                                    new String[]{verification.getAckNo(), "ADDRESS_PROOF2"});
                    if (imageExistCount >= 1) {
                        ContentValues values = new ContentValues();
                        values.put("ADDRESS_PROOF_BACK_SAVED", TRUE.toString());
                        verification.setAddressProofBackPhotoSaved(TRUE.toString());
                        processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(values, new String[]{"ACK_NO"},
                                new String[]{verification.getAckNo()});
                        ApplicationLog applicationLog = new ApplicationLog(verification.getAckNo() + "_ADDRESS_PROOF2", new Date(), "Image already downloaded");
                        LocalDatabaseDiscomVerificationAgricultureCampLog localDatabaseLog = new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context);
                        localDatabaseLog.insertLog(applicationLog);
                    } else {
                        String image = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationMeterImage(verification.getAckNo(), "ADDRESS_PROOF2");
                        if (image != null && image.length() > 0) {
                            Image imageClass = new Image();
                            imageClass.setImage(image);
                            imageClass.setAckNo(verification.getAckNo());
                            imageClass.setPicFlag("ADDRESS_PROOF2");
                            long insertStatus = processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(imageClass);
                            if (insertStatus != -1) {
                                verification.setAddressProofBackPhotoSaved(TRUE.toString());
                                ContentValues values = new ContentValues();
                                values.put("ADDRESS_PROOF_BACK_SAVED", TRUE.toString());
                                processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(values, new String[]{"ACK_NO"},
                                        new String[]{verification.getAckNo()});
                            }
                        }
                    }
                }
                if (verification.getLandOwnerPhotoFrontPhotoSaved() == null || verification.getLandOwnerPhotoFrontPhotoSaved().equals(FALSE.toString())) {
                    long imageExistCount = processDiscomVerification.getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp
                            ("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                    new String[]{"ACK_NO", "PIC_FLAG"},
                                    new String[]{verification.getAckNo(), "OWNER_PROOF1"});
                    if (imageExistCount >= 1) {
                        ContentValues values = new ContentValues();
                        values.put("LAND_OWNER_FRONT_SAVED", TRUE.toString());
                        verification.setLandOwnerPhotoFrontPhotoSaved(TRUE.toString());
                        processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(values, new String[]{"ACK_NO"},
                                new String[]{verification.getAckNo()});
                        ApplicationLog applicationLog = new ApplicationLog(verification.getAckNo() + "_OWNER_PROOF1", new Date(), "Image already downloaded");
                        LocalDatabaseDiscomVerificationAgricultureCampLog localDatabaseLog = new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context);
                        localDatabaseLog.insertLog(applicationLog);
                    } else {
                        String image = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationMeterImage(verification.getAckNo(), "OWNER_PROOF1");
                        if (image != null && image.length() > 0) {
                            Image imageClass = new Image();
                            imageClass.setImage(image);
                            imageClass.setAckNo(verification.getAckNo());
                            imageClass.setPicFlag("OWNER_PROOF1");
                            long insertStatus = processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(imageClass);
                            if (insertStatus != -1) {
                                verification.setLandOwnerPhotoFrontPhotoSaved(TRUE.toString());
                                ContentValues values = new ContentValues();
                                values.put("LAND_OWNER_FRONT_SAVED", TRUE.toString());
                                processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(values, new String[]{"ACK_NO"},
                                        new String[]{verification.getAckNo()});
                            }
                        }
                    }
                }
                if (verification.getLandOwnerPhotoBackPhotoSaved() == null || verification.getLandOwnerPhotoBackPhotoSaved().equals(FALSE.toString())) {
                    long imageExistCount = processDiscomVerification.getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp
                            ("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                    new String[]{"ACK_NO", "PIC_FLAG"},
                                    new String[]{verification.getAckNo(), "OWNER_PROOF2"});
                    if (imageExistCount >= 1) {
                        ContentValues values = new ContentValues();
                        values.put("LAND_OWNER_BACK_SAVED", TRUE.toString());
                        verification.setLandOwnerPhotoBackPhotoSaved(TRUE.toString());
                        processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(values, new String[]{"ACK_NO"},
                                new String[]{verification.getAckNo()});
                        ApplicationLog applicationLog = new ApplicationLog(verification.getAckNo() + "_OWNER_PROOF2", new Date(), "Image already downloaded");
                        LocalDatabaseDiscomVerificationAgricultureCampLog localDatabaseLog = new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context);
                        localDatabaseLog.insertLog(applicationLog);
                    } else {
                        String image = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationMeterImage(verification.getAckNo(), "OWNER_PROOF2");
                        if (image != null && image.length() > 0) {
                            Image imageClass = new Image();
                            imageClass.setImage(image);
                            imageClass.setAckNo(verification.getAckNo());
                            imageClass.setPicFlag("OWNER_PROOF2");
                            long insertStatus = processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(imageClass);
                            if (insertStatus != -1) {
                                verification.setLandOwnerPhotoBackPhotoSaved(TRUE.toString());
                                ContentValues values = new ContentValues();
                                values.put("LAND_OWNER_BACK_SAVED", TRUE.toString());
                                processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(values, new String[]{"ACK_NO"},
                                        new String[]{verification.getAckNo()});
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception ends the whole sequence: photos after the failing one are not
                // attempted, while flags already set to "true" stay set.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Re-enables the button, releases the busy flag and reloads every photo whose flag is
            // now "true".
            button_redownloadImages.setEnabled(true);
            progressBar_redownloadAllImages.setVisibility(View.INVISIBLE);
            isImageDownloadInProgress.set(false);
            showImagesDownloaded();
        }
    }

    /**
     * Fetches one photo, given by its picture flag, for the current ack; the web call runs in the
     * background, while storing the row, updating the flag and showing the image happen on the
     * main thread in onPostExecute.
     */
    public class DownloadDiscomVerificationAgricultureCampImageAsync extends AsyncTask<Void, Void, Void> {
        Context context;
        String result = null, picFlag = null, image = null;
        boolean imageDownloadSuccess = false;

        public DownloadDiscomVerificationAgricultureCampImageAsync(Context context, String picFlag) {
            this.context = context;
            this.picFlag = picFlag;
        }

        @Override
        protected void onPreExecute() {
            // Holding the busy flag here blocks both another single download and the redownload
            // button until onPostExecute.
            isImageDownloadInProgress.set(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Only stores the answer; nothing is written to the database on this background
            // thread.
            image = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationMeterImage(verification.getAckNo(), picFlag);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Released before any other step, so a failure further down cannot leave the screen
            // stuck as busy.
            isImageDownloadInProgress.set(false);
            // -1 also stands for no image: when the answer is empty nothing is inserted and every
            // case below skips its flag update, though the progress row is still hidden.
            long insertImagePhoto = -1;
            ContentValues newInstallationContentValues = null;
            // The ContentValues object exists only when an image arrived; the cases below add to
            // it only after a successful insert, so a failed insert leaves it empty.
            if (image != null && image.length() > 0) {
                newInstallationContentValues = new ContentValues();
                Image imageClass = new Image();
                imageClass.setAckNo(verification.getAckNo());
                imageClass.setDocId(null);
                imageClass.setImage(image);
                imageClass.setPicFlag(picFlag);
                insertImagePhoto = processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(imageClass);
            }
            // Example: for IDPROOF with a successful insert, the in-memory flag becomes "true",
            // IDPROOF_SAVED is queued for the row update and the ImageView shows the decoded
            // photo; in every case the matching progress row is hidden.
            switch (picFlag) {
                case "METER_PHOTO":
                    if (insertImagePhoto != -1) {
                        verification.setMeterImageSaved(TRUE.toString());
                        newInstallationContentValues.put("METER_IMAGE_SAVED", TRUE.toString());
                        setImageBitmap(image, imageView_meterImage);
                    }
                    hideView(new View[]{linearLayout_meterPhotoDownload});
                    break;
                case "PHOTO":
                    if (insertImagePhoto != -1) {
                        verification.setApplicantPhotoSaved(TRUE.toString());
                        newInstallationContentValues.put("APPLICANT_IMAGE_SAVED", TRUE.toString());
                        setImageBitmap(image, imageView_applicantImage);
                    }
                    hideView(new View[]{linearLayout_applicantPhotoDownload});
                    break;
                case "SELF_DECLARATION":
                    if (insertImagePhoto != -1) {
                        verification.setSelfDeclarationPhotoSaved(TRUE.toString());
                        newInstallationContentValues.put("SELF_DECLARATION_SAVED", TRUE.toString());
                        setImageBitmap(image, imageView_selfDeclarationImage);
                    }
                    hideView(new View[]{linearLayout_selfDeclarationPhotoDownload});
                    break;
                case "IDPROOF":
                    if (insertImagePhoto != -1) {
                        verification.setIdProofPhotoSaved(TRUE.toString());
                        newInstallationContentValues.put("IDPROOF_SAVED", TRUE.toString());
                        setImageBitmap(image, imageView_idProofImage);
                    }
                    hideView(new View[]{linearLayout_idProofPhotoDownload});
                    break;
                case "ADDRESS_PROOF1":
                    if (insertImagePhoto != -1) {
                        verification.setAddressProofFrontPhotoSaved(TRUE.toString());
                        newInstallationContentValues.put("ADDRESS_PROOF_FRONT_SAVED", TRUE.toString());
                        setImageBitmap(image, imageView_addressProofFrontImage);
                    }
                    hideView(new View[]{linearLayout_addressProofFrontPhotoDownload});
                    break;
                case "ADDRESS_PROOF2":
                    if (insertImagePhoto != -1) {
                        verification.setAddressProofBackPhotoSaved(TRUE.toString());
                        newInstallationContentValues.put("ADDRESS_PROOF_BACK_SAVED", TRUE.toString());
                        setImageBitmap(image, imageView_addressProofBackImage);
                    }
                    hideView(new View[]{linearLayout_addressProofBackPhotoDownload});
                    break;
                case "OWNER_PROOF1":
                    if (insertImagePhoto != -1) {
                        verification.setLandOwnerPhotoFrontPhotoSaved(TRUE.toString());
                        newInstallationContentValues.put("LAND_OWNER_FRONT_SAVED", TRUE.toString());
                        setImageBitmap(image, imageView_landOwnershipFrontImage);
                    }
                    hideView(new View[]{linearLayout_landOwnershipFrontPhotoDownload});
                    break;
                case "OWNER_PROOF2":
                    if (insertImagePhoto != -1) {
                        verification.setLandOwnerPhotoBackPhotoSaved(TRUE.toString());
                        newInstallationContentValues.put("LAND_OWNER_BACK_SAVED", TRUE.toString());
                        setImageBitmap(image, imageView_landOwnershipBackImage);
                    }
                    hideView(new View[]{linearLayout_landOwnershipBackPhotoDownload});
                    break;
                default:
                    break;
            }
            // Writes the one queued saved column to the record's row; a size of 0 means the insert
            // failed and nothing is written.
            if (newInstallationContentValues != null && newInstallationContentValues.size() > 0)
                processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(newInstallationContentValues,
                        new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
        }

        /**
         * Decodes the Base64 text straight from the download rather than reading back the stored
         * row.
         */
        public void setImageBitmap(String image, ImageView imageView) {
            byte[] imageAsBytes = Base64.decode(image.getBytes(), android.util.Base64.DEFAULT);
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
        }
    }

    /**
     * Both exits return RESULT_OK; the caller tells them apart by the
     * SELECT_CONSUMER_FOR_VERIFICATION extra, which is ACTIVITY_ON_NORMAL_EXECUTION here and
     * ACTIVITY_ON_BACK_PRESSED from onBackPressed.
     */
    public void returnBackToPreviousActivity() {
        Intent returnNormalIntent = new Intent();
        returnNormalIntent.putExtra("SELECT_CONSUMER_FOR_VERIFICATION", "ACTIVITY_ON_NORMAL_EXECUTION");
        setResult(RESULT_OK, returnNormalIntent);
        finish();
    }

    /**
     * Writes the decision into the record's row by ack number: every upload flag "false" so the
     * record counts as pending, the captured meter photo marked saved, the MRU, feeder and PSS,
     * the action taken, and a verification date stamped now in dd-MM-yyyy HH:mm:ss form. Returns
     * the number of rows changed.
     */
    public int updateVerification() {
        ContentValues newInstallationContentValues = new ContentValues();
        newInstallationContentValues.put("UPLOAD_STATUS", FALSE.toString());
        newInstallationContentValues.put("VERIFICATION_METER_IMAGE_SAVED", TRUE.toString());
        newInstallationContentValues.put("VERIFICATION_METER_IMAGE_UPLOADED_STATUS", FALSE.toString());
        newInstallationContentValues.put("BASIC_DETAILS_UPLOADED_STATUS", FALSE.toString());
        newInstallationContentValues.put("PHOTOS_UPLOADED_STATUS", FALSE.toString());
        newInstallationContentValues.put("MRU", verification.getBookNo());
        newInstallationContentValues.put("FEEDER_ID", verification.getFeederId());
        newInstallationContentValues.put("FEEDER_NAME", verification.getFeederName());
        newInstallationContentValues.put("PSS_ID", verification.getPssId());
        newInstallationContentValues.put("PSS_NAME", verification.getPssName());
        newInstallationContentValues.put("ACTION_TAKEN", verification.getActionTaken());
        verification.setVerificationDate(new Date());
        newInstallationContentValues.put("VERIFICATION_DATE",
                convertToDateToString("dd-MM-yyyy HH:mm:ss", verification.getVerificationDate()));
        // Reason and remarks are written only when non-null, so a null leaves any stored value in
        // place. In the confirm flow remarks are never null, because fillAllocation sets them from
        // the text box, possibly as an empty string.
        if (verification.getActionReason() != null)
            newInstallationContentValues.put("ACTION_REASON", verification.getActionReason());
        if (verification.getRemarks() != null)
            newInstallationContentValues.put("REMARKS", verification.getRemarks());
        int countUpdateRowsAffected = processDiscomVerification.updateVerificationDetail(newInstallationContentValues,
                new String[]{"ACK_NO"},
                new String[]{verification.getAckNo()});
        return countUpdateRowsAffected;
    }

    /**
     * A cancelable message dialog stored in alertDialogAllMessages, the same field that showImage
     * and onBackPressed use.
     */
    public void alertDialogShow(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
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

    /**
     * Sets the book number on the record and reveals the selected-MRU card showing it.
     */
    public void fillSelectedMru() {
        verification.setBookNo(selectedMru.getBookNo());
        cardView_selectedMru.setVisibility(View.VISIBLE);
        textView_mruName.setText(selectedMru.getBookNo());
    }

    /**
     * Stores the PSS object, name and id on the record, then attaches a new empty Feeder to the
     * record, so a feeder picked under an earlier PSS is detached and a feeder from the new PSS
     * has to be picked.
     */
    public void fillSelectedPss() {
        verification.setPss(selectedPss);
        verification.setPssName(selectedPss.getPssName());
        verification.setPssId(selectedPss.getPssId());
        cardView_selectedPss.setVisibility(View.VISIBLE);
        selectedFeeder = new Feeder();
        verification.setFeeder(selectedFeeder);
        textView_pssName.setText(selectedPss.getPssName());
    }

    /**
     * Stores the feeder object together with its id and name; updateVerification writes the id and
     * name fields, while checkSubmissionValidity tests the object's id.
     */
    public void fillSelectedFeeder() {
        verification.setFeeder(selectedFeeder);
        verification.setFeederId(selectedFeeder.getFeederId());
        verification.setFeederName(selectedFeeder.getFeederName());
        cardView_selectedFeeder.setVisibility(View.VISIBLE);
        textView_feederName.setText(selectedFeeder.getFeederName());
    }

    /**
     * Checks in order the captured meter photo, the book number, the PSS and the feeder; the first
     * failure shows its alert and returns false. PSS and feeder are tested through the objects the
     * pickers attached, not through the separate id fields.
     */
    public boolean checkSubmissionValidity() {
        if (discomVerificationMeterPhoto == null || discomVerificationMeterPhoto.length() == 0) {
            ApplicationFunctions.generalAlert(DiscomConsumerAgricultureCampVerification.this, "Meter Image Error", "No Meter Image taken. Kindly take meter image to proceed.");
            return false;
        }
        if (verification.getBookNo() == null || verification.getBookNo().length() == 0) {
            ApplicationFunctions.generalAlert(DiscomConsumerAgricultureCampVerification.this, "No Book No/MRU Selected", "Kindly select Book No/MRU to continue.");
            return false;
        }
        if (verification.getPss() == null || verification.getPss().getPssId() == null) {
            ApplicationFunctions.generalAlert(DiscomConsumerAgricultureCampVerification.this, "No PSS Selected", "Kindly select PSS to continue.");
            return false;
        }
        if (verification.getFeeder() == null || verification.getFeeder().getFeederId() == null) {
            ApplicationFunctions.generalAlert(DiscomConsumerAgricultureCampVerification.this, "No Feeder Selected", "Kindly select Feeder to continue.");
            return false;
        }
        return true;
    }

    /**
     * Applies only to rejections. getActionTaken is non-null here because the confirm buttons
     * appear only after approve or reject stored an action.
     */
    public boolean checkFinalVerificationSubmissionValidity() {
        //***** check reason for rejection *****//
        if (verification.getActionTaken().equals("Rejected")) {
            if (verification.getActionReason() == null || verification.getActionReason().trim().length() == 0) {
                ApplicationFunctions.generalAlert(DiscomConsumerAgricultureCampVerification.this, "No Reason Selected", "Kindly select reason for Rejection.");
                return false;
            }
            // This comparison is case-sensitive, while the spinner listener matches Others
            // ignoring case.
            if (verification.getActionReason().equals("Others")) {
                if (editText_rejection_other.getText().toString().trim().length() == 0) {
                    ApplicationFunctions.generalAlert(DiscomConsumerAgricultureCampVerification.this, "No Others Reason entered", "Kindly type reason in Others for Rejection.");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Refreshes the logged user from the local database, copies the remarks and marks the
     * verification not uploaded.
     */
    public void fillAllocation() {
        ApplicationVariables.LoggedUser = processDiscom.getUserDetails();
        verification.setRemarks(editText_remarks.getText().toString().trim());
        // Example: reason Others with typed text Meter missing becomes Others:Meter missing; the
        // typed text is joined without trimming, while the remarks above are trimmed.
        if (verification.getActionReason() != null && verification.getActionReason().length() > 0) {
            if (verification.getActionReason().equalsIgnoreCase("Others"))
                verification.setActionReason(verification.getActionReason() + ":" + editText_rejection_other.getText().toString());
        }
        verification.setUploadStatus(FALSE.toString());
    }

    /**
     * GONE removes a view from the layout rather than only hiding it; a null or empty array does
     * nothing, and hideView below follows the same rule.
     */
    public void showView(View[] views) {
        if (views == null || views.length == 0) return;
        for (View view : views) view.setVisibility(View.VISIBLE);
    }

    public void hideView(View[] views) {
        if (views == null || views.length == 0) return;
        for (View view : views) view.setVisibility(View.GONE);
    }

    //***** Entry point when back button is pressed *****//
    @Override
    public void onBackPressed() {
        // A cancelable confirmation; Exit returns RESULT_OK with ACTIVITY_ON_BACK_PRESSED and
        // closes the screen, so picks and a captured photo not yet saved through the confirm flow
        // are not kept.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(true);
        alertDialog.setTitle("Exit Alert!");
        alertDialog.setMessage("All your progress will be lost. You sure want to exit?");
        alertDialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
                Intent backIntent = new Intent();
                backIntent.putExtra("SELECT_CONSUMER_FOR_VERIFICATION", "ACTIVITY_ON_BACK_PRESSED");
                setResult(RESULT_OK, backIntent);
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
}
