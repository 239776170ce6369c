/*
 * Lets a field user photograph up to eight documents for one application, identified by an
 * acknowledgement number, and preview the images already stored for it. onCreate loads the
 * application record through ProcessAgencyAgricultureCamp and routes every card and button to the
 * single onClick. Tapping a card sets selectedPhotoText, and the camera launch, onActivityResult,
 * the remove button and showImage all branch on that value. Each capture is downscaled,
 * JPEG-compressed and held as a Base64 string in a per-document field until Save and Exit inserts
 * one image row per held photo. The same step then writes the record's saved-status columns in one
 * update. The record object's "true"/"false" status strings drive both the red and green
 * indicators and which parts of the preview panel are shown.
 */
package org.jalbelio.suvidhadiscomofficials.ImageCapture;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jalbelio.suvidhadiscomofficials.R;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.model.Agency_Agriculture_Camp;
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.process.ProcessAgencyAgricultureCamp;

public class AgencyAgricultureCampImageCapture extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult, one per document card. onActivityResult
     * never reads the code back; it picks the target field from selectedPhotoText, so these
     * numbers only have to be distinct non-negative ints.
     */
    public static final int APPLICANT_INT           = 1;
    public static final int METER_INT               = 2;
    public static final int SELF_DECLARATION_INT    = 3;
    public static final int OWNER_PROOF_FRONT_INT   = 4;
    public static final int OWNER_PROOF_BACK_INT    = 5;
    public static final int IDPROOF_INT             = 6;
    public static final int ADDRESS_PROOF_FRONT_INT = 7;
    public static final int ADDRESS_PROOF_BACK_INT  = 8;

    /**
     * Used both as the Intent extra key that brings the acknowledgement number in and as the
     * column name in the record lookup in onCreate.
     */
    public static final String ACK_NO               =   "ACK_NO";

    /**
     * Rebuilt by the spinner listener from the id array of the current proof kind every time a
     * non-zero row is picked.
     */
    ArrayList<String> proofCodeList = null;
    /**
     * Wraps the display-name array for the current proof kind; it is replaced each time
     * setProofSpinnerAdapter runs.
     */
    ArrayAdapter<String> proofAdapter = null;

    ProcessAgencyAgricultureCamp processAgencyAgricultureCamp = null;
    Agency_Agriculture_Camp agency_agriculture_camp = null;

    /**
     * Absolute path of the file the camera app is told to write into. It is set just before
     * launch, read back in onActivityResult, and carried across activity recreation by
     * onSaveInstanceState.
     */
    String photoAddress = null;
    String ackNo = null;

    /**
     * PIC_FLAG of the card last tapped, such as "PHOTO", "IDPROOF", "SW_PHOTO" or "OWNER_PROOF2",
     * and null until a card is tapped. The camera file name, the spinner listener, showImage,
     * remove and onActivityResult all switch on it, so a new document kind needs a case in each of
     * them.
     */
    String selectedPhotoText                = null;

    /**
     * Base64 JPEGs captured in this session and not yet written. Save and Exit inserts each
     * non-empty one and then sets it back to null; remove also nulls the current one.
     */
    String newMeterPhoto                    = null;
    String applicantPhoto                   = null;
    String selfDeclarationPhoto             = null;
    String idProofPhoto                     = null;
    String addressProofPhotoFront           = null;
    String addressProofPhotoBack            = null;
    String landOwnershipPhotoFront          = null;
    String landOwnershipPhotoBack           = null;

    /**
     * Per-document cache of the stored image, filled the first time showImage reads it from the
     * database so that later taps skip the query. showImage prefers the pending field above over
     * this cache, and capture and remove leave these values untouched.
     */
    String tempnewMeterPhoto                = null;
    String tempapplicantPhoto               = null;
    String tempselfDeclarationPhoto         = null;
    String tempidProofPhoto                 = null;
    String tempaddressProofPhotoFront       = null;
    String tempaddressProofPhotoBack        = null;
    String templandOwnershipPhotoFront      = null;
    String templandOwnershipPhotoBack       = null;

    /**
     * Document-type codes read from the id arrays at the chosen spinner row. Only ID proof and the
     * front of the address proof carry one, and Save and Exit stops if either of those photos is
     * held while its code is null or empty.
     */
    String docId_idProof = null;
    String docId_addressProof = null;

    /**
     * Current request code, one of the *_INT constants above; 0 until a card is tapped.
     */
    int selectedPhotoOption = 0;

    /**
     * Last dialog built by generalAlert; its OK handler dismisses through this field, so it always
     * acts on the most recently created dialog.
     */
    AlertDialog generalAlert;

    CardView cardView_viewMeterPhoto;//meter_serviceWire
    CardView cardView_viewApplicantPhoto;
    CardView cardView_idProofPhoto;
    CardView cardView_viewSelfDeclarationPhoto;


    CardView cardView_viewLandOwnershipFrontPhoto;
    CardView cardView_viewLandOwnershipBackPhoto;

    CardView cardView_viewAddressProofFrontPhoto;
    CardView cardView_viewAddressProofBackPhoto;

    ImageView imageView_meterPhoto_saveIndicator;
    ImageView imageView_applicantPhoto_saveIndicator;
    ImageView imageView_idProofPhoto_saveIndicator;
    ImageView imageView_selfDeclarationPhoto_saveIndicator;
    ImageView imageView_addressProofFrontPhoto_saveIndicator;
    ImageView imageView_addressProofBackPhoto_saveIndicator;
    ImageView imageView_landOwnershipFrontPhoto_saveIndicator;
    ImageView imageView_landOwnershipBackPhoto_saveIndicator;

    ImageView imageView_meterPhoto_uploadIndicator;
    ImageView imageView_applicantPhoto_uploadIndicator;
    ImageView imageView_idProofPhoto_uploadIndicator;
    ImageView imageView_selfDeclarationPhoto_uploadIndicator;
    ImageView imageView_addressProofFrontPhoto_uploadIndicator;
    ImageView imageView_addressProofBackPhoto_uploadIndicator;
    ImageView imageView_landOwnershipFrontPhoto_uploadIndicator;
    ImageView imageView_landOwnershipBackPhoto_uploadIndicator;

    Spinner spinner_proof;

    TextView textView_applicantName;
    TextView textView_ackNo;
    TextView textView_photoType;
    TextView textView_saveStatus;
    TextView textView_uploadStatus;
    TextView textView_meter_serviceWire;

    ImageButton imageButton_camera;
    ImageButton imageButton_remove;

    Button button_saveAndExit;

    ImageView imageView_photo;

    LinearLayout linearLayout_proof;
    LinearLayout linearLayout_meterPhoto;
    LinearLayout linearLayout_meterPhoto_operations;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency_agriculture_camp_image_capture_a15);
        // The acknowledgement number is the key for everything on this screen: header text, the
        // record lookup, camera file names and every image row written on save.
        this.ackNo = getIntent().getExtras().getString(ACK_NO);

        // A missing number, or no matching row below, shows a toast and finishes before any view
        // is bound. Later code can therefore assume agency_agriculture_camp is non-null.
        if(this.ackNo == null || this.ackNo.length() == 0){
            Toast.makeText(this,"Acknowledgement No is passed NULL.",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        this.processAgencyAgricultureCamp = new ProcessAgencyAgricultureCamp(this);
        // Looks up rows where column ACK_NO equals the passed number. If more than one row
        // matches, only the first is used.
        List<Agency_Agriculture_Camp> agency_agriculture_campList = this.processAgencyAgricultureCamp.getNewInstallationAllocationDataAgencyAgricultureCampList(new String[]{ACK_NO}, new String[]{this.ackNo});
        if(agency_agriculture_campList == null || agency_agriculture_campList.size() == 0){
            Toast.makeText(this,"No data for Acknowledgement No " + this.ackNo + " is available.",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        this.agency_agriculture_camp = agency_agriculture_campList.get(0);

        this.textView_meter_serviceWire                     = findViewById(R.id.a15_textView_meter_serviceWire);

        this.cardView_viewMeterPhoto                     = findViewById(R.id.a15_cardView_viewMeterPhoto);
        this.cardView_viewApplicantPhoto                     = findViewById(R.id.a15_cardView_viewApplicantPhoto);
        this.cardView_idProofPhoto                            = findViewById(R.id.a15_cardView_idProofPhoto);
        this.cardView_viewSelfDeclarationPhoto               = findViewById(R.id.a15_cardView_viewSelfDeclarationPhoto);
        this.cardView_viewAddressProofFrontPhoto              = findViewById(R.id.a15_cardView_viewAddressProofFrontPhoto);
        this.cardView_viewAddressProofBackPhoto         = findViewById(R.id.a15_cardView_viewAddressProofBackPhoto);
        this.cardView_viewLandOwnershipFrontPhoto        = findViewById(R.id.a15_cardView_viewLandOwnershipFrontPhoto);
        this.cardView_viewLandOwnershipBackPhoto          = findViewById(R.id.a15_cardView_viewLandOwnershipBackPhoto);

        this.imageView_meterPhoto_saveIndicator          = findViewById(R.id.a15_imageView_meterPhoto_saveIndicator);
        this.imageView_meterPhoto_uploadIndicator        = findViewById(R.id.a15_imageView_meterPhoto_uploadIndicator);
        this.imageView_applicantPhoto_saveIndicator          = findViewById(R.id.a15_imageView_applicantPhoto_saveIndicator);
        this.imageView_applicantPhoto_uploadIndicator        = findViewById(R.id.a15_imageView_applicantPhoto_uploadIndicator);
        this.imageView_idProofPhoto_saveIndicator             = findViewById(R.id.a15_imageView_idProofPhoto_saveIndicator);
        this.imageView_idProofPhoto_uploadIndicator           = findViewById(R.id.a15_imageView_idProofPhoto_uploadIndicator);
        this.imageView_selfDeclarationPhoto_saveIndicator    = findViewById(R.id.a15_imageView_selfDeclarationPhoto_saveIndicator);
        this.imageView_selfDeclarationPhoto_uploadIndicator  = findViewById(R.id.a15_imageView_selfDeclarationPhoto_uploadIndicator);
        this.imageView_addressProofFrontPhoto_saveIndicator   = findViewById(R.id.a15_imageView_addressProofFrontPhoto_saveIndicator);
        this.imageView_addressProofFrontPhoto_uploadIndicator = findViewById(R.id.a15_imageView_addressProofFrontPhoto_uploadIndicator);
        this.imageView_addressProofBackPhoto_saveIndicator    = findViewById(R.id.a15_imageView_addressProofBackPhoto_saveIndicator);
        this.imageView_addressProofBackPhoto_uploadIndicator  = findViewById(R.id.a15_imageView_addressProofBackPhoto_uploadIndicator);
        this.imageView_landOwnershipFrontPhoto_saveIndicator  = findViewById(R.id.a15_imageView_landOwnershipFrontPhoto_saveIndicator);
        this.imageView_landOwnershipFrontPhoto_uploadIndicator = findViewById(R.id.a15_imageView_landOwnershipFrontPhoto_uploadIndicator);
        this.imageView_landOwnershipBackPhoto_saveIndicator   = findViewById(R.id.a15_imageView_landOwnershipBackPhoto_saveIndicator);
        this.imageView_landOwnershipBackPhoto_uploadIndicator = findViewById(R.id.a15_imageView_landOwnershipBackPhoto_uploadIndicator);

        this.spinner_proof                                       = findViewById(R.id.a15_spinner_proof);

        this.textView_applicantName                             = findViewById(R.id.a15_textView_applicantName);
        this.textView_ackNo                                     = findViewById(R.id.a15_textView_ackNo);
        this.textView_photoType                                 = findViewById(R.id.a15_textView_photoType);
        this.textView_saveStatus                                = findViewById(R.id.a15_textView_saveStatus);
        this.textView_uploadStatus                              = findViewById(R.id.a15_textView_uploadStatus);


        this.imageButton_camera                                 = findViewById(R.id.a15_imageButton_camera);
        this.imageButton_remove                                 = findViewById(R.id.a15_imageButton_remove);

        this.button_saveAndExit                                  = findViewById(R.id.a15_button_saveAndExit);

        this.imageView_photo                                     = findViewById(R.id.a15_imageView_photo);

        this.linearLayout_proof                                 = findViewById(R.id.a15_linearLayout_proof);
        this.linearLayout_meterPhoto                            = findViewById(R.id.a15_linearLayout_meterPhoto);
        this.linearLayout_meterPhoto_operations                      = findViewById(R.id.a15_linearLayout_meterPhoto_operations);

        // All eight cards and the three buttons share this activity's onClick, which dispatches on
        // the view id.
        this.cardView_viewMeterPhoto.setOnClickListener(this);
        this.cardView_viewApplicantPhoto.setOnClickListener(this);
        this.cardView_idProofPhoto.setOnClickListener(this);
        this.cardView_viewSelfDeclarationPhoto.setOnClickListener(this);
        this.cardView_viewAddressProofFrontPhoto.setOnClickListener(this);
        this.cardView_viewAddressProofBackPhoto.setOnClickListener(this);
        this.cardView_viewLandOwnershipFrontPhoto.setOnClickListener(this);
        this.cardView_viewLandOwnershipBackPhoto.setOnClickListener(this);

        this.imageButton_camera.setOnClickListener(this);
        this.imageButton_remove.setOnClickListener(this);
        this.button_saveAndExit.setOnClickListener(this);

        // The proof-type row, the camera/remove row and the whole preview panel start hidden.
        // showHidePhotoLinearLayout reveals the right subset once a card is picked.
        this.linearLayout_proof.setVisibility(View.GONE);
        this.linearLayout_meterPhoto_operations.setVisibility(View.GONE);
        this.linearLayout_meterPhoto.setVisibility(View.GONE);

        // Turns a spinner row into a document code for the current proof kind. Row 0 clears that
        // kind's code, and any other row reads the id array at the same index. The name array
        // shown by the adapter and the id array must therefore list the same documents in the same
        // order. Selections made before a card is tapped, or while a non-proof card is current,
        // change nothing.
        this.spinner_proof.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(selectedPhotoText == null) return;
                String[] proofCodeArray;

                if(selectedPhotoText.equals("IDPROOF")){
                    if(position == 0) {
                        docId_idProof = null;
                        return;
                    }
                    proofCodeArray = getResources().getStringArray(R.array.Id_Proof_Docs_List_Id);

                } else if(selectedPhotoText.equals("ADDRESS_PROOF1")){
                    if(position == 0) {
                        docId_addressProof = null;
                        return;
                    }
                    proofCodeArray = getResources().getStringArray(R.array.Address_Proof_Docs_List_Id);
                } else return;

                // The id array is reloaded on every selection, so the index always refers to the
                // array for the proof kind now on screen.
                proofCodeList = new ArrayList<String>(Arrays.asList(proofCodeArray));

                if(selectedPhotoText.equals("IDPROOF")){
                    docId_idProof = proofCodeList.get(position);
                } else if(selectedPhotoText.equals("ADDRESS_PROOF1")){
                    docId_addressProof = proofCodeList.get(position);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });

        // Restores the capture path and the current document after the activity is recreated,
        // which Android may do while the camera app is in front. Without this, onActivityResult
        // would have no file to decode and no field to route the photo to. Only these two values
        // are kept in the bundle.
        if (savedInstanceState != null) {
            this.photoAddress = savedInstanceState.getString("photoAddress");
            this.selectedPhotoText = savedInstanceState.getString("selectedPhotoText");
        }

        // Must run after the record check and the view binding above, because it writes to both.
        this.initialize();
    }


    /**
     * Fills the header and paints the sixteen indicators, a saved and an uploaded indicator for
     * each of the eight documents, from the record's status strings.
     */
    public void initialize(){
        this.textView_ackNo.setText(this.agency_agriculture_camp.getAckNo());
        this.textView_applicantName.setText(this.agency_agriculture_camp.getConsumerName());

        // An MsUms value of exactly "UM" relabels the meter card as service wire. onClick and Save
        // and Exit apply the same test when choosing between the SW_PHOTO and METER_PHOTO flags.
        if(this.agency_agriculture_camp.getMsUms() != null && this.agency_agriculture_camp.getMsUms().trim().length() > 0 && this.agency_agriculture_camp.getMsUms().equals("UM")){
            this.textView_meter_serviceWire.setText("Service Wire");
        }


        this.assignColorIndicators(this.imageView_meterPhoto_saveIndicator,this.agency_agriculture_camp.getNewMeterPhotoSavedStatus());
        this.assignColorIndicators(this.imageView_meterPhoto_uploadIndicator,this.agency_agriculture_camp.getNewMeterPhotoUploadStatus());

        this.assignColorIndicators(this.imageView_applicantPhoto_saveIndicator,this.agency_agriculture_camp.getApplicantPhotoSavedStatus());
        this.assignColorIndicators(this.imageView_applicantPhoto_uploadIndicator,this.agency_agriculture_camp.getApplicantPhotoUploadStatus());

        this.assignColorIndicators(this.imageView_idProofPhoto_saveIndicator,this.agency_agriculture_camp.getIdProofPhotoSavedStatus());
        this.assignColorIndicators(this.imageView_idProofPhoto_uploadIndicator,this.agency_agriculture_camp.getIdProofPhotoUploadStatus());

        this.assignColorIndicators(this.imageView_selfDeclarationPhoto_saveIndicator,this.agency_agriculture_camp.getSelfDeclarationPhotoSavedStatus());
        this.assignColorIndicators(this.imageView_selfDeclarationPhoto_uploadIndicator,this.agency_agriculture_camp.getSelfDeclarationPhotoUploadStatus());

        this.assignColorIndicators(this.imageView_addressProofFrontPhoto_saveIndicator,this.agency_agriculture_camp.getAddressProofPhotoFrontSavedStatus());
        this.assignColorIndicators(this.imageView_addressProofFrontPhoto_uploadIndicator,this.agency_agriculture_camp.getAddressProofPhotoUploadStatusFront());

        this.assignColorIndicators(this.imageView_addressProofBackPhoto_saveIndicator,this.agency_agriculture_camp.getAddressProofPhotoBackSavedStatus());
        this.assignColorIndicators(this.imageView_addressProofBackPhoto_uploadIndicator,this.agency_agriculture_camp.getAddressProofPhotoUploadStatusBack());

        this.assignColorIndicators(this.imageView_landOwnershipFrontPhoto_saveIndicator,this.agency_agriculture_camp.getLandOwnershipProofPhotoFrontSavedStatus());
        this.assignColorIndicators(this.imageView_landOwnershipFrontPhoto_uploadIndicator,this.agency_agriculture_camp.getLandOwnershipPhotoUploadStatusFront());

        this.assignColorIndicators(this.imageView_landOwnershipBackPhoto_saveIndicator,this.agency_agriculture_camp.getLandOwnershipPhotoBackSavedStatus());
        this.assignColorIndicators(this.imageView_landOwnershipBackPhoto_uploadIndicator,this.agency_agriculture_camp.getLandOwnershipPhotoUploadStatusBack());

    }


    /**
     * Loads the display-name array for the current proof kind into the spinner. It is called only
     * from the IDPROOF and ADDRESS_PROOF1 cases of onClick, so one of the two branches always
     * assigns a fresh adapter before it is used.
     */
    public void setProofSpinnerAdapter(){
        if(this.selectedPhotoText.equals("ADDRESS_PROOF1")) {
            this.proofAdapter = new ArrayAdapter<String>(this, R.layout.textview_20dp, getResources().getStringArray(R.array.Address_Proof_Docs_List_Name));
        } else if(this.selectedPhotoText.equals("IDPROOF")) {
            this.proofAdapter = new ArrayAdapter<String>(this, R.layout.textview_20dp, getResources().getStringArray(R.array.Id_Proof_Docs_List_Name));
        }

        this.proofAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinner_proof.setAdapter(this.proofAdapter);
        this.proofAdapter.notifyDataSetChanged();
    }


    /**
     * Only the exact string "true" gives the green check. null, empty, "false" and any other text,
     * such as "TRUE" or "1", give the red cross, because the comparison is case-sensitive.
     */
    public void assignColorIndicators(ImageView imageView, String condition){

        if(condition == null || condition.length() == 0 || condition.equals(Boolean.FALSE.toString())){
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_red));
        } else if(condition.equals(Boolean.TRUE.toString())){
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_green));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_red));
        }
    }


    @Override
    public void onClick(View view) {
        // Card taps choose the current document and refresh the preview panel from the record's
        // status strings. The camera, remove and save buttons then act on whichever document was
        // tapped last.
        switch(view.getId()){
            // Unlike the other non-proof cards, this case does not hide the proof row itself.
            // showHidePhotoLinearLayout hides it in its saved and unsaved branches.
            case R.id.a15_cardView_viewMeterPhoto:
                this.selectedPhotoOption  = METER_INT;
                this.selectedPhotoText = "METER_PHOTO";
                if(this.agency_agriculture_camp.getMsUms() != null && this.agency_agriculture_camp.getMsUms().trim().length() > 0 && this.agency_agriculture_camp.getMsUms().equals("UM")){
                    this.selectedPhotoText = "SW_PHOTO";
                }
                this.textView_photoType.setText(this.selectedPhotoText);
                // Resets the preview to the app logo so the previous document's image does not
                // linger. showImage replaces it only when a pending, cached or stored image
                // exists.
                this.imageView_photo.setImageDrawable(getResources().getDrawable(R.drawable.applogo3));
                this.setSaveStatus(this.agency_agriculture_camp.getNewMeterPhotoSavedStatus());
                this.setUploadStatus(this.agency_agriculture_camp.getNewMeterPhotoUploadStatus());
                this.showHidePhotoLinearLayout(this.agency_agriculture_camp.getNewMeterPhotoSavedStatus(),this.agency_agriculture_camp.getNewMeterPhotoUploadStatus());
                break;

            case R.id.a15_cardView_viewApplicantPhoto:
                this.hideViewList(new View[]{this.linearLayout_proof});
                this.selectedPhotoOption  = APPLICANT_INT;
                this.selectedPhotoText = "PHOTO";

                this.textView_photoType.setText(this.selectedPhotoText);
                this.imageView_photo.setImageDrawable(getResources().getDrawable(R.drawable.applogo3));
                this.setSaveStatus(this.agency_agriculture_camp.getApplicantPhotoSavedStatus());
                this.setUploadStatus(this.agency_agriculture_camp.getApplicantPhotoUploadStatus());
                this.showHidePhotoLinearLayout(this.agency_agriculture_camp.getApplicantPhotoSavedStatus(),this.agency_agriculture_camp.getApplicantPhotoUploadStatus());
                break;

            case R.id.a15_cardView_idProofPhoto:

                // The proof-type row is shown before the panel logic runs.
                // showHidePhotoLinearLayout shows it again for this kind in both its saved and
                // unsaved branches.
                this.showViewList(new View[]{this.linearLayout_proof});
                this.selectedPhotoOption  = IDPROOF_INT;
                this.selectedPhotoText = "IDPROOF";
                this.textView_photoType.setText(this.selectedPhotoText);
                this.imageView_photo.setImageDrawable(getResources().getDrawable(R.drawable.applogo3));
                this.setSaveStatus(this.agency_agriculture_camp.getIdProofPhotoSavedStatus());
                this.setUploadStatus(this.agency_agriculture_camp.getIdProofPhotoUploadStatus());
                // The spinner is rebuilt before any earlier choice is restored. setSelection below
                // then refers to rows of the ID-proof name array.
                this.setProofSpinnerAdapter();
                // The stored code is used directly as the spinner row, so a code of "3" selects
                // row 3. Codes must be numeric strings here, because parseInt throws on anything
                // else. Selecting a row fires the listener, which recomputes docId_idProof from
                // the id array at that row.
                if (this.docId_idProof != null && this.docId_idProof.length() > 0 && Integer.parseInt(this.docId_idProof) > 0) {
                    int position = Integer.parseInt(this.docId_idProof);
                    this.spinner_proof.setSelection(position);
                }
                this.showHidePhotoLinearLayout(this.agency_agriculture_camp.getIdProofPhotoSavedStatus(),this.agency_agriculture_camp.getIdProofPhotoUploadStatus());
                break;

            case R.id.a15_cardView_viewSelfDeclarationPhoto:
                this.hideViewList(new View[]{this.linearLayout_proof});
                this.selectedPhotoOption  = SELF_DECLARATION_INT;
                this.selectedPhotoText = "SELF_DECLARATION";

                this.imageView_photo.setImageDrawable(getResources().getDrawable(R.drawable.applogo3));
                this.textView_photoType.setText(this.selectedPhotoText);
                this.setSaveStatus(this.agency_agriculture_camp.getSelfDeclarationPhotoSavedStatus());
                this.setUploadStatus(this.agency_agriculture_camp.getSelfDeclarationPhotoUploadStatus());
                this.showHidePhotoLinearLayout(this.agency_agriculture_camp.getSelfDeclarationPhotoSavedStatus(),this.agency_agriculture_camp.getSelfDeclarationPhotoUploadStatus());
                break;

            case R.id.a15_cardView_viewAddressProofFrontPhoto:
                this.showViewList(new View[]{this.linearLayout_proof});
                this.selectedPhotoOption  = ADDRESS_PROOF_FRONT_INT;
                this.selectedPhotoText = "ADDRESS_PROOF1";

                this.textView_photoType.setText(this.selectedPhotoText);
                this.imageView_photo.setImageDrawable(getResources().getDrawable(R.drawable.applogo3));
                this.setSaveStatus(this.agency_agriculture_camp.getAddressProofPhotoFrontSavedStatus());
                this.setUploadStatus(this.agency_agriculture_camp.getAddressProofPhotoUploadStatusFront());
                this.setProofSpinnerAdapter();
                // For the address proof the row is the stored code minus 8, so a code of "10"
                // selects row 2 and a code of "9" selects row 1. As with ID proof, the listener
                // then recomputes docId_addressProof from the id array at that row.
                if (this.docId_addressProof != null && this.docId_addressProof.length() > 0 && Integer.parseInt(this.docId_addressProof) > 0) {
                    int position = Integer.parseInt(this.docId_addressProof);
                    this.spinner_proof.setSelection(position - 8);
                }
                // The panel logic runs last so that it can override the proof row's visibility set
                // at the start of this case.
                this.showHidePhotoLinearLayout(this.agency_agriculture_camp.getAddressProofPhotoFrontSavedStatus(),this.agency_agriculture_camp.getAddressProofPhotoUploadStatusFront());

                break;

            case R.id.a15_cardView_viewAddressProofBackPhoto:
                this.hideViewList(new View[]{this.linearLayout_proof});
                this.selectedPhotoOption  = ADDRESS_PROOF_BACK_INT;
                this.selectedPhotoText = "ADDRESS_PROOF2";

                this.textView_photoType.setText(this.selectedPhotoText);
                this.imageView_photo.setImageDrawable(getResources().getDrawable(R.drawable.applogo3));
                this.setSaveStatus(this.agency_agriculture_camp.getAddressProofPhotoBackSavedStatus());
                this.setUploadStatus(this.agency_agriculture_camp.getAddressProofPhotoUploadStatusBack());
                this.showHidePhotoLinearLayout(this.agency_agriculture_camp.getAddressProofPhotoBackSavedStatus(),this.agency_agriculture_camp.getAddressProofPhotoUploadStatusBack());
                break;

            case R.id.a15_cardView_viewLandOwnershipFrontPhoto:
                this.hideViewList(new View[]{this.linearLayout_proof});
                this.selectedPhotoOption  = OWNER_PROOF_FRONT_INT;
                this.selectedPhotoText = "OWNER_PROOF1";

                this.textView_photoType.setText(this.selectedPhotoText);
                this.imageView_photo.setImageDrawable(getResources().getDrawable(R.drawable.applogo3));
                this.setSaveStatus(this.agency_agriculture_camp.getLandOwnershipProofPhotoFrontSavedStatus());
                this.setUploadStatus(this.agency_agriculture_camp.getLandOwnershipPhotoUploadStatusFront());
                this.showHidePhotoLinearLayout(this.agency_agriculture_camp.getLandOwnershipProofPhotoFrontSavedStatus(),this.agency_agriculture_camp.getLandOwnershipPhotoUploadStatusFront());
                break;

            case R.id.a15_cardView_viewLandOwnershipBackPhoto:
                this.hideViewList(new View[]{this.linearLayout_proof});
                this.selectedPhotoOption  = OWNER_PROOF_BACK_INT;
                this.selectedPhotoText = "OWNER_PROOF2";

                this.textView_photoType.setText(this.selectedPhotoText);
                this.imageView_photo.setImageDrawable(getResources().getDrawable(R.drawable.applogo3));
                this.setSaveStatus(this.agency_agriculture_camp.getLandOwnershipPhotoBackSavedStatus());
                this.setUploadStatus(this.agency_agriculture_camp.getLandOwnershipPhotoUploadStatusBack());
                this.showHidePhotoLinearLayout(this.agency_agriculture_camp.getLandOwnershipPhotoBackSavedStatus(),this.agency_agriculture_camp.getLandOwnershipPhotoUploadStatusBack());
                break;

            // Launches the camera only when the device reports one and some app can handle
            // ACTION_IMAGE_CAPTURE. If no such app exists, nothing happens and no message is
            // shown.
            case R.id.a15_imageButton_camera:
                if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (intent.resolveActivity(this.getPackageManager()) != null) {
                        File photoFile;

                        // Above API level 29 the context-taking overload of createPhotoFile is
                        // used. Both calls get the same name, built from the acknowledgement
                        // number and PIC_FLAG (for example "12345_PHOTO"), and the same second
                        // argument.
                        if (Build.VERSION.SDK_INT>29){
                            photoFile = ApplicationFunctions.createPhotoFile(this.ackNo + "_" + this.selectedPhotoText,"NSC_AGENCY_AGRI_CAMP",this);
                        } else {
                            photoFile = ApplicationFunctions.createPhotoFile(this.ackNo + "_" + this.selectedPhotoText,"NSC_AGENCY_AGRI_CAMP");
                        }

                        if (photoFile != null) {
                            String path = photoFile.getAbsolutePath();
                            // Passing EXTRA_OUTPUT makes the camera write the full-size image to
                            // this URI rather than return a thumbnail in the result Intent.
                            // photoAddress keeps the matching file path for decoding later.
                            Uri photoURI = ApplicationFunctions.getFileUri(this,photoFile);
                            this.photoAddress = path;
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            // The path must be stored before this call, because the result arrives
                            // in a later callback and possibly in a recreated activity.
                            this.startActivityForResult(intent, this.selectedPhotoOption);
                        } else {
                            Toast.makeText(this, "We have not found any Photo path" + "for this pic!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "We have not found any camera", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.a15_button_saveAndExit:

                // Both proof checks run before any insert. A missing document type therefore stops
                // the whole save: nothing is written, the activity stays open and the held photos
                // are kept.
                if(this.idProofPhoto != null && this.idProofPhoto.length() > 0 && (this.docId_idProof == null || this.docId_idProof.length() == 0)){
                    generalAlert(this,"ERROR : ID Proof document","Id Proof document type must be selected to proceed.",false);
                    break;
                }
                if(this.addressProofPhotoFront != null && this.addressProofPhotoFront.length() > 0 && (this.docId_addressProof == null || this.docId_addressProof.length() == 0)){
                    generalAlert(this,"ERROR : Address Proof document","Address Proof document type must be selected to proceed.",false);
                    break;
                }
                // Gathers one saved-status column per successful insert so that the record row is
                // updated in a single call after all eight blocks.
                ContentValues contentValues = new ContentValues();
                Image image;
                long returnVal;

                // The eight blocks share one pattern. Each builds an Image row with upload status
                // "false" and inserts it. On a non-negative return it marks the in-memory record
                // and queues the matching status column. The pending field is then nulled whether
                // or not the insert succeeded.
                if(this.newMeterPhoto != null && this.newMeterPhoto.length() > 0){
                    image = new Image();
                    image.setAckNo(this.agency_agriculture_camp.getAckNo());
                    image.setDocId(null);
                    // The flag is recomputed from MsUms rather than taken from selectedPhotoText,
                    // because the current card may be a different document when Save and Exit is
                    // tapped.
                    image.setPicFlag(this.agency_agriculture_camp.getMsUms() != null && this.agency_agriculture_camp.getMsUms().equals("UM") ? "SW_PHOTO" : "METER_PHOTO");
                    image.setImage(this.newMeterPhoto);
                    image.setUploadedStatus(Boolean.FALSE.toString());

                    returnVal = this.processAgencyAgricultureCamp.insertImageMeterInstallationAgencyAgricultureCamp(image);
                    if(returnVal > -1){
                        this.agency_agriculture_camp.setNewMeterPhotoSavedStatus(Boolean.TRUE.toString());
                        contentValues.put("NEW_METER_IMAGE_SAVE_STATUS",Boolean.TRUE.toString());
                    }
                    this.newMeterPhoto = null;
                }

                if(this.applicantPhoto != null && this.applicantPhoto.length() > 0){
                    image = new Image();
                    image.setAckNo(this.agency_agriculture_camp.getAckNo());
                    image.setDocId(null);
                    image.setPicFlag("PHOTO");
                    image.setImage(this.applicantPhoto);
                    image.setUploadedStatus(Boolean.FALSE.toString());

                    returnVal = this.processAgencyAgricultureCamp.insertImageMeterInstallationAgencyAgricultureCamp(image);
                    if(returnVal > -1){
                        this.agency_agriculture_camp.setApplicantPhotoSavedStatus(Boolean.TRUE.toString());
                        contentValues.put("APPLICANT_PHOTO_SAVE_STATUS",Boolean.TRUE.toString());
                    }
                    this.applicantPhoto = null;
                }

                if(this.selfDeclarationPhoto != null && this.selfDeclarationPhoto.length() > 0){
                    image = new Image();
                    image.setAckNo(this.agency_agriculture_camp.getAckNo());
                    image.setDocId(null);
                    image.setPicFlag("SELF_DECLARATION");
                    image.setImage(this.selfDeclarationPhoto);
                    image.setUploadedStatus(Boolean.FALSE.toString());

                    returnVal = this.processAgencyAgricultureCamp.insertImageMeterInstallationAgencyAgricultureCamp(image);
                    if(returnVal > -1){
                        this.agency_agriculture_camp.setSelfDeclarationPhotoSavedStatus(Boolean.TRUE.toString());
                        contentValues.put("SELF_DECLARATION_PHOTO_SAVE_STATUS",Boolean.TRUE.toString());
                    }
                    this.selfDeclarationPhoto = null;
                }

                if(this.idProofPhoto != null && this.idProofPhoto.length() > 0){
                    image = new Image();
                    image.setAckNo(this.agency_agriculture_camp.getAckNo());
                    // ID proof is one of only two rows that carry a document code; the check at
                    // the top guarantees it is non-empty here.
                    image.setDocId(this.docId_idProof);
                    image.setPicFlag("IDPROOF");
                    image.setImage(this.idProofPhoto);
                    image.setUploadedStatus(Boolean.FALSE.toString());

                    returnVal = this.processAgencyAgricultureCamp.insertImageMeterInstallationAgencyAgricultureCamp(image);
                    if(returnVal > -1){
                        this.agency_agriculture_camp.setIdProofPhotoSavedStatus(Boolean.TRUE.toString());
                        contentValues.put("IDPROOF_PHOTO_SAVE_STATUS",Boolean.TRUE.toString());
                    }
                    this.idProofPhoto = null;
                }

                if(this.addressProofPhotoFront != null && this.addressProofPhotoFront.length() > 0){
                    image = new Image();
                    image.setAckNo(this.agency_agriculture_camp.getAckNo());
                    // The address-proof front carries the code chosen in the spinner, while the
                    // back row below is written with a null code.
                    image.setDocId(this.docId_addressProof);
                    image.setPicFlag("ADDRESS_PROOF1");
                    image.setImage(this.addressProofPhotoFront);
                    image.setUploadedStatus(Boolean.FALSE.toString());

                    returnVal = this.processAgencyAgricultureCamp.insertImageMeterInstallationAgencyAgricultureCamp(image);
                    if(returnVal > -1){
                        this.agency_agriculture_camp.setAddressProofPhotoFrontSavedStatus(Boolean.TRUE.toString());
                        contentValues.put("ADDRESS_PHOTO_FRONT_SAVE_STATUS",Boolean.TRUE.toString());
                    }
                    this.addressProofPhotoFront = null;
                }

                if(this.addressProofPhotoBack != null && this.addressProofPhotoBack.length() > 0){
                    image = new Image();
                    image.setAckNo(this.agency_agriculture_camp.getAckNo());
                    image.setDocId(null);
                    image.setPicFlag("ADDRESS_PROOF2");
                    image.setImage(this.addressProofPhotoBack);
                    image.setUploadedStatus(Boolean.FALSE.toString());

                    returnVal = this.processAgencyAgricultureCamp.insertImageMeterInstallationAgencyAgricultureCamp(image);
                    if(returnVal > -1){
                        this.agency_agriculture_camp.setAddressProofPhotoBackSavedStatus(Boolean.TRUE.toString());
                        contentValues.put("ADDRESS_PHOTO_BACK_SAVE_STATUS",Boolean.TRUE.toString());
                    }
                    this.addressProofPhotoBack = null;
                }

                if(this.landOwnershipPhotoFront != null && this.landOwnershipPhotoFront.length() > 0){
                    image = new Image();
                    image.setAckNo(this.agency_agriculture_camp.getAckNo());
                    image.setDocId(null);
                    image.setPicFlag("OWNER_PROOF1");
                    image.setImage(this.landOwnershipPhotoFront);
                    image.setUploadedStatus(Boolean.FALSE.toString());

                    returnVal = this.processAgencyAgricultureCamp.insertImageMeterInstallationAgencyAgricultureCamp(image);
                    if(returnVal > -1){
                        this.agency_agriculture_camp.setLandOwnershipProofPhotoFrontSavedStatus(Boolean.TRUE.toString());
                        contentValues.put("LAND_OWNER_PHOTO_FRONT_SAVE_STATUS",Boolean.TRUE.toString());
                    }
                    this.landOwnershipPhotoFront = null;
                }

                if(this.landOwnershipPhotoBack != null && this.landOwnershipPhotoBack.length() > 0){
                    image = new Image();
                    image.setAckNo(this.agency_agriculture_camp.getAckNo());
                    image.setDocId(null);
                    image.setPicFlag("OWNER_PROOF2");
                    image.setImage(this.landOwnershipPhotoBack);
                    image.setUploadedStatus(Boolean.FALSE.toString());

                    returnVal = this.processAgencyAgricultureCamp.insertImageMeterInstallationAgencyAgricultureCamp(image);
                    if(returnVal > -1){
                        this.agency_agriculture_camp.setLandOwnershipPhotoBackSavedStatus(Boolean.TRUE.toString());
                        contentValues.put("LAND_OWNER_PHOTO_BACK_SAVE_STATUS",Boolean.TRUE.toString());
                    }
                    this.landOwnershipPhotoBack = null;
                }

                // Skipped when no insert succeeded. For example, tapping Save and Exit with no new
                // captures just closes the screen.
                if(contentValues.size() > 0) {
                    this.processAgencyAgricultureCamp.updateNewInstallationAllocationAgencyAgricultureCamp(contentValues,new String[]{"ACK_NO"},new String[]{this.agency_agriculture_camp.getAckNo()});
                }

                // The screen closes after any save attempt that passes the proof checks, even if
                // some inserts failed.
                this.finish();
                break;

            // Affects only the current document. It drops the pending capture, sets the in-memory
            // saved flag to "false" and repaints the saved indicator red. No database call is made
            // here, and the cached temp copy of the stored image stays in its field.
            case R.id.a15_imageButton_remove:

                this.imageView_photo.setImageDrawable(getResources().getDrawable(R.drawable.applogo3));
                // Both status texts drop to their red state at once, whatever the record's upload
                // status was.
                this.setSaveStatus(Boolean.FALSE.toString());
                this.setUploadStatus(Boolean.FALSE.toString());

                switch (this.selectedPhotoText){
                    case "SW_PHOTO":
                    case "METER_PHOTO":
                        this.newMeterPhoto = null;
                        this.agency_agriculture_camp.setNewMeterPhotoSavedStatus(Boolean.FALSE.toString());
                        this.assignColorIndicators(this.imageView_meterPhoto_saveIndicator,Boolean.FALSE.toString());
                        break;
                    case "PHOTO":
                        this.applicantPhoto = null;
                        this.agency_agriculture_camp.setApplicantPhotoSavedStatus(Boolean.FALSE.toString());
                        this.assignColorIndicators(this.imageView_applicantPhoto_saveIndicator,Boolean.FALSE.toString());
                        break;
                    case "SELF_DECLARATION":
                        this.selfDeclarationPhoto = null;
                        this.agency_agriculture_camp.setSelfDeclarationPhotoSavedStatus(Boolean.FALSE.toString());
                        this.assignColorIndicators(this.imageView_selfDeclarationPhoto_saveIndicator,Boolean.FALSE.toString());
                        break;
                    case "IDPROOF":
                        this.idProofPhoto = null;
                        this.agency_agriculture_camp.setIdProofPhotoSavedStatus(Boolean.FALSE.toString());
                        this.assignColorIndicators(this.imageView_idProofPhoto_saveIndicator,Boolean.FALSE.toString());
                        break;
                    case "ADDRESS_PROOF1":
                        this.addressProofPhotoFront = null;
                        this.agency_agriculture_camp.setAddressProofPhotoFrontSavedStatus(Boolean.FALSE.toString());
                        this.assignColorIndicators(this.imageView_addressProofFrontPhoto_saveIndicator,Boolean.FALSE.toString());
                        break;
                    case "ADDRESS_PROOF2":
                        this.addressProofPhotoBack = null;
                        this.agency_agriculture_camp.setAddressProofPhotoBackSavedStatus(Boolean.FALSE.toString());
                        this.assignColorIndicators(this.imageView_addressProofBackPhoto_saveIndicator,Boolean.FALSE.toString());
                        break;
                    case "OWNER_PROOF1":
                        this.landOwnershipPhotoFront = null;
                        this.agency_agriculture_camp.setLandOwnershipProofPhotoFrontSavedStatus(Boolean.FALSE.toString());
                        this.assignColorIndicators(this.imageView_landOwnershipFrontPhoto_saveIndicator,Boolean.FALSE.toString());
                        break;
                    case "OWNER_PROOF2":
                        this.landOwnershipPhotoBack = null;
                        this.agency_agriculture_camp.setLandOwnershipPhotoBackSavedStatus(Boolean.FALSE.toString());
                        this.assignColorIndicators(this.imageView_landOwnershipBackPhoto_saveIndicator,Boolean.FALSE.toString());
                        break;
                }

                break;
        }
    }


    /**
     * Three cases, tested in this order. If the document is uploaded, the whole panel is hidden,
     * so no re-capture is possible. If it is saved, the image is shown but the camera/remove row
     * is hidden. If it is unsaved (null or "false"), the full panel with its operations is shown.
     * Any other saved string, such as an empty one, matches none of these, and the previous
     * visibility stays as it was.
     */
    public void showHidePhotoLinearLayout(String savedStatus,String uploadStatus){
        if(uploadStatus != null && uploadStatus.equals(Boolean.TRUE.toString())){
            this.hideViewList(new View[]{this.linearLayout_meterPhoto});
        } else if (savedStatus != null && savedStatus.equals(Boolean.TRUE.toString())) {
            // The proof row is hidden here first and shown again just below only for the two proof
            // kinds, so switching from a proof card to another saved card leaves it hidden.
            this.hideViewList(new View[]{this.linearLayout_proof,this.linearLayout_meterPhoto_operations});
            this.showViewList(new View[]{this.linearLayout_meterPhoto,this.imageView_photo});
            if(this.selectedPhotoText.equals("IDPROOF") || this.selectedPhotoText.equals("ADDRESS_PROOF1")){
                this.showViewList(new View[]{this.linearLayout_proof});
            }

            // showImage runs only in the saved case; the unsaved case keeps the logo placed by
            // onClick.
            this.showImage();
        }else if(savedStatus == null || savedStatus.equals(Boolean.FALSE.toString())){
            if(this.selectedPhotoText.equals("IDPROOF") || this.selectedPhotoText.equals("ADDRESS_PROOF1")){
                this.showViewList(new View[]{this.linearLayout_proof});
            } else {
                this.hideViewList(new View[]{this.linearLayout_proof});
            }
            this.showViewList(new View[]{this.linearLayout_meterPhoto,this.imageView_photo,this.linearLayout_meterPhoto_operations});
        }
    }


    /**
     * For the current document, shows the first available image from three sources, in priority
     * order: the pending capture from this session, the cached stored copy, and a database query
     * by acknowledgement number and PIC_FLAG. A query hit is cached in the matching temp field. If
     * all three come up empty, the logo set by onClick stays.
     */
    public void showImage(){
        List<Image> imageList;
        switch(this.selectedPhotoText){
            // The service-wire and meter cards share newMeterPhoto and tempnewMeterPhoto.
            // Whichever flag is current, the first one to fill the cache supplies the image for
            // both.
            case "SW_PHOTO":

                if(this.newMeterPhoto != null && this.newMeterPhoto.length() > 0){
                    this.setImage(this.newMeterPhoto);
                } else if(this.tempnewMeterPhoto != null && this.tempnewMeterPhoto.length() > 0){
                    this.setImage(this.tempnewMeterPhoto);
                } else {
                    // Selects column IMAGE where ACK_NO and PIC_FLAG both match. Only the first
                    // row returned is shown and cached.
                    imageList = this.processAgencyAgricultureCamp.getSpecificValuesfromImageWithConditionList(new String[]{"IMAGE"},
                            new String[]{"ACK_NO","PIC_FLAG"},
                            new String[]{this.agency_agriculture_camp.getAckNo(),"SW_PHOTO"});

                    if(imageList != null && imageList.size() > 0 && imageList.get(0).getImage() != null && imageList.get(0).getImage().length() > 0){
                        this.tempnewMeterPhoto = imageList.get(0).getImage();
                        this.setImage(this.tempnewMeterPhoto);
                    }
                }
                break;

            case "METER_PHOTO":
                if(this.newMeterPhoto != null && this.newMeterPhoto.length() > 0){
                    this.setImage(this.newMeterPhoto);
                } else if(this.tempnewMeterPhoto != null && this.tempnewMeterPhoto.length() > 0){
                    this.setImage(this.tempnewMeterPhoto);
                } else {
                    imageList = this.processAgencyAgricultureCamp.getSpecificValuesfromImageWithConditionList(new String[]{"IMAGE"},
                                                    new String[]{"ACK_NO","PIC_FLAG"},
                                                    new String[]{this.agency_agriculture_camp.getAckNo(),this.selectedPhotoText});

                    if(imageList != null && imageList.size() > 0 && imageList.get(0).getImage() != null && imageList.get(0).getImage().length() > 0){
                        this.tempnewMeterPhoto = imageList.get(0).getImage();
                        this.setImage(this.tempnewMeterPhoto);
                    }
                }
                break;

            case "PHOTO":

                if(this.applicantPhoto != null && this.applicantPhoto.length() > 0){
                    this.setImage(this.applicantPhoto);
                } else if(this.tempapplicantPhoto != null && this.tempapplicantPhoto.length() > 0){
                    this.setImage(this.tempapplicantPhoto);
                } else {
                    imageList = this.processAgencyAgricultureCamp.getSpecificValuesfromImageWithConditionList(new String[]{"IMAGE"},
                            new String[]{"ACK_NO","PIC_FLAG"},
                            new String[]{this.agency_agriculture_camp.getAckNo(),this.selectedPhotoText});

                    if(imageList != null && imageList.size() > 0 && imageList.get(0).getImage() != null && imageList.get(0).getImage().length() > 0){
                        this.tempapplicantPhoto = imageList.get(0).getImage();
                        this.setImage(this.tempapplicantPhoto);
                    }
                }
                break;

            case "IDPROOF":

                if(this.idProofPhoto != null && this.idProofPhoto.length() > 0){
                    this.setImage(this.idProofPhoto);
                } else if(this.tempidProofPhoto != null && this.tempidProofPhoto.length() > 0){
                    this.setImage(this.tempidProofPhoto);
                } else {
                    imageList = this.processAgencyAgricultureCamp.getSpecificValuesfromImageWithConditionList(new String[]{"IMAGE"},
                            new String[]{"ACK_NO","PIC_FLAG"},
                            new String[]{this.agency_agriculture_camp.getAckNo(),this.selectedPhotoText});

                    if(imageList != null && imageList.size() > 0 && imageList.get(0).getImage() != null && imageList.get(0).getImage().length() > 0){
                        this.tempidProofPhoto = imageList.get(0).getImage();
                        this.setImage(this.tempidProofPhoto);
                    }
                }
                break;

            case "SELF_DECLARATION":

                if(this.selfDeclarationPhoto != null && this.selfDeclarationPhoto.length() > 0){
                    this.setImage(this.selfDeclarationPhoto);
                } else if(this.tempselfDeclarationPhoto != null && this.tempselfDeclarationPhoto.length() > 0){
                    this.setImage(this.tempselfDeclarationPhoto);
                } else {
                    imageList = this.processAgencyAgricultureCamp.getSpecificValuesfromImageWithConditionList(new String[]{"IMAGE"},
                            new String[]{"ACK_NO","PIC_FLAG"},
                            new String[]{this.agency_agriculture_camp.getAckNo(),this.selectedPhotoText});

                    if(imageList != null && imageList.size() > 0 && imageList.get(0).getImage() != null && imageList.get(0).getImage().length() > 0){
                        this.tempselfDeclarationPhoto = imageList.get(0).getImage();
                        this.setImage(this.tempselfDeclarationPhoto);
                    }
                }
                break;

            case "ADDRESS_PROOF1":

                if(this.addressProofPhotoFront != null && this.addressProofPhotoFront.length() > 0){
                    this.setImage(this.addressProofPhotoFront);
                } else if(this.tempaddressProofPhotoFront != null && this.tempaddressProofPhotoFront.length() > 0){
                    this.setImage(this.tempaddressProofPhotoFront);
                } else {
                    imageList = this.processAgencyAgricultureCamp.getSpecificValuesfromImageWithConditionList(new String[]{"IMAGE"},
                            new String[]{"ACK_NO","PIC_FLAG"},
                            new String[]{this.agency_agriculture_camp.getAckNo(),this.selectedPhotoText});

                    if(imageList != null && imageList.size() > 0 && imageList.get(0).getImage() != null && imageList.get(0).getImage().length() > 0){
                        this.tempaddressProofPhotoFront = imageList.get(0).getImage();
                        this.setImage(this.tempaddressProofPhotoFront);
                    }
                }
                break;
            case "ADDRESS_PROOF2":

                if(this.addressProofPhotoBack != null && this.addressProofPhotoBack.length() > 0){
                    this.setImage(this.addressProofPhotoBack);
                } else if(this.tempaddressProofPhotoBack != null && this.tempaddressProofPhotoBack.length() > 0){
                    this.setImage(this.tempaddressProofPhotoBack);
                } else {
                    imageList = this.processAgencyAgricultureCamp.getSpecificValuesfromImageWithConditionList(new String[]{"IMAGE"},
                            new String[]{"ACK_NO","PIC_FLAG"},
                            new String[]{this.agency_agriculture_camp.getAckNo(),this.selectedPhotoText});

                    if(imageList != null && imageList.size() > 0 && imageList.get(0).getImage() != null && imageList.get(0).getImage().length() > 0){
                        this.tempaddressProofPhotoBack = imageList.get(0).getImage();
                        this.setImage(this.tempaddressProofPhotoBack);
                    }
                }
                break;

            case "OWNER_PROOF1":

                if(this.landOwnershipPhotoFront != null && this.landOwnershipPhotoFront.length() > 0){
                    this.setImage(this.landOwnershipPhotoFront);
                } else if(this.templandOwnershipPhotoFront != null && this.templandOwnershipPhotoFront.length() > 0){
                    this.setImage(this.templandOwnershipPhotoFront);
                } else {
                    imageList = this.processAgencyAgricultureCamp.getSpecificValuesfromImageWithConditionList(new String[]{"IMAGE"},
                            new String[]{"ACK_NO","PIC_FLAG"},
                            new String[]{this.agency_agriculture_camp.getAckNo(),this.selectedPhotoText});

                    if(imageList != null && imageList.size() > 0 && imageList.get(0).getImage() != null && imageList.get(0).getImage().length() > 0){
                        this.templandOwnershipPhotoFront = imageList.get(0).getImage();
                        this.setImage(this.templandOwnershipPhotoFront);
                    }
                }
                break;
            case "OWNER_PROOF2":

                if(this.landOwnershipPhotoBack != null && this.landOwnershipPhotoBack.length() > 0){
                    this.setImage(this.landOwnershipPhotoBack);
                } else if(this.templandOwnershipPhotoBack != null && this.templandOwnershipPhotoBack.length() > 0){
                    this.setImage(this.templandOwnershipPhotoBack);
                } else {
                    imageList = this.processAgencyAgricultureCamp.getSpecificValuesfromImageWithConditionList(new String[]{"IMAGE"},
                            new String[]{"ACK_NO","PIC_FLAG"},
                            new String[]{this.agency_agriculture_camp.getAckNo(),this.selectedPhotoText});

                    if(imageList != null && imageList.size() > 0 && imageList.get(0).getImage() != null && imageList.get(0).getImage().length() > 0){
                        this.templandOwnershipPhotoBack = imageList.get(0).getImage();
                        this.setImage(this.templandOwnershipPhotoBack);
                    }
                }
                break;
        }
    }

    /**
     * Decodes the Base64 text, as produced in onActivityResult, back to JPEG bytes and displays
     * them. Callers pass only non-empty strings. If the bytes do not form an image,
     * decodeByteArray returns null and the view is left with no bitmap.
     */
    public void setImage(String photo){
        byte[] imageAsBytes = Base64.decode(photo.getBytes(), Base64.DEFAULT);
        this.imageView_photo.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
    }


    /**
     * Uses the same rule as assignColorIndicators: only exact "true" reads "Saved" in green, and
     * every other value reads as missing in red.
     */
    public void setSaveStatus(String value){
        if(value == null || value.length() == 0 || value.equals(Boolean.FALSE.toString())){
            this.textView_saveStatus.setText("No Image available");
            this.textView_saveStatus.setTextColor(getResources().getColor(R.color.red));
        } else if(value.equals(Boolean.TRUE.toString())){
            this.textView_saveStatus.setText("Saved");
            this.textView_saveStatus.setTextColor(getResources().getColor(R.color.green2));
        } else {
            this.textView_saveStatus.setText("No Image available");
            this.textView_saveStatus.setTextColor(getResources().getColor(R.color.red));
        }
    }

    /**
     * Only exact "true" reads as uploaded. null, empty, "false" and any other text all show the
     * pending message in red.
     */
    public void setUploadStatus(String value){
        if (value == null || value.length() == 0 || value.equals(Boolean.FALSE.toString())){
            this.textView_uploadStatus.setText("Upload Pending");
            this.textView_uploadStatus.setTextColor(getResources().getColor(R.color.red));
        } else if (value.equals(Boolean.TRUE.toString())){
            this.textView_uploadStatus.setText("Image Uploaded");
            this.textView_uploadStatus.setTextColor(getResources().getColor(R.color.green2));
        } else {
            this.textView_uploadStatus.setText("Upload Pending");
            this.textView_uploadStatus.setTextColor(getResources().getColor(R.color.red));
        }
    }


    /**
     * A null or empty array does nothing; every element must be non-null.
     */
    public void showViewList(View[] list){
        if(list == null || list.length == 0) return;
        for(View view:list){
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden rows also give up their layout space.
     */
    public void hideViewList(View[] list){
        if(list == null || list.length == 0) return;
        for(View view:list){
            view.setVisibility(View.GONE);
        }
    }




    /**
     * Keeps the two values onActivityResult needs if Android destroys this activity while the
     * camera app is in front.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoAddress", this.photoAddress);
        outState.putString("selectedPhotoText", this.selectedPhotoText);
    }


    /**
     * Any result other than RESULT_OK, including the user cancelling the camera, shows an error
     * dialog and leaves the pending fields as they were. The request code is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            DisplayMetrics displaysmatrix = getResources().getDisplayMetrics();
            float height = displaysmatrix.heightPixels;
            float width = displaysmatrix.widthPixels;
            float density = displaysmatrix.density;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // First pass reads only the bounds of the captured image
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(this.photoAddress, options);
            int bitmapWidth = options.outWidth;
            int bitmapHeight = options.outHeight;

            double ratio = ((width / bitmapWidth));
            bitmapHeight = (int) (bitmapHeight * ratio);
            bitmapWidth = (int)(bitmapWidth*ratio);
            // The sample size is computed from the bounds read above against a 1024x768 target.
            // The decoder then keeps one pixel in every N along each axis; with 4, a 4000x3000
            // capture decodes to 1000x750.
            int sampleSize = ApplicationFunctions.calculateInSampleSize(options,1024,768);
            options.inSampleSize = sampleSize;
            Log.v("AgcyAgriCamp","*******************inSampleSize****"+options.inSampleSize);
            // Must be reset before the second decode, or decodeFile would again return only bounds
            // and no bitmap.
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(this.photoAddress, options);

            // Compresses at JPEG quality 40 into the buffer. The preview shows the decoded bitmap,
            // while the stored string holds these recompressed bytes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
            this.imageView_photo.setImageBitmap(bitmap);

            byte[] imageByte = baos.toByteArray();
            // Base64.DEFAULT output contains line breaks, and the DEFAULT decode in setImage
            // accepts them, so the two flags must stay matched.
            String photo = Base64.encodeToString(imageByte, Base64.DEFAULT);
            this.textView_saveStatus.setText("Saved");
            this.setSaveStatus(Boolean.TRUE.toString());

            // Routes the new photo by the current document. The in-memory saved flag is set to
            // "true" and the indicator turns green before anything is written, because the row
            // only reaches the database when Save and Exit runs.
            switch(this.selectedPhotoText){
                case "SW_PHOTO":
                case "METER_PHOTO":
                    this.newMeterPhoto = photo;
                    this.agency_agriculture_camp.setNewMeterPhotoSavedStatus(Boolean.TRUE.toString());
                    this.assignColorIndicators(this.imageView_meterPhoto_saveIndicator,Boolean.TRUE.toString());
                    break;

                case "PHOTO":
                    this.applicantPhoto = photo;
                    this.agency_agriculture_camp.setApplicantPhotoSavedStatus(Boolean.TRUE.toString());
                    this.assignColorIndicators(this.imageView_applicantPhoto_saveIndicator,Boolean.TRUE.toString());
                    break;

                case "IDPROOF":
                    this.idProofPhoto = photo;
                    this.agency_agriculture_camp.setIdProofPhotoSavedStatus(Boolean.TRUE.toString());
                    this.assignColorIndicators(this.imageView_idProofPhoto_saveIndicator,Boolean.TRUE.toString());
                    break;

                case "SELF_DECLARATION":
                    this.selfDeclarationPhoto = photo;
                    this.agency_agriculture_camp.setSelfDeclarationPhotoSavedStatus(Boolean.TRUE.toString());
                    this.assignColorIndicators(this.imageView_selfDeclarationPhoto_saveIndicator,Boolean.TRUE.toString());
                    break;

                case "ADDRESS_PROOF1":
                    this.addressProofPhotoFront = photo;
                    this.agency_agriculture_camp.setAddressProofPhotoFrontSavedStatus(Boolean.TRUE.toString());
                    this.assignColorIndicators(this.imageView_addressProofFrontPhoto_saveIndicator,Boolean.TRUE.toString());
                    break;

                case "ADDRESS_PROOF2":
                    this.addressProofPhotoBack = photo;
                    this.agency_agriculture_camp.setAddressProofPhotoBackSavedStatus(Boolean.TRUE.toString());
                    this.assignColorIndicators(this.imageView_addressProofBackPhoto_saveIndicator,Boolean.TRUE.toString());
                    break;

                case "OWNER_PROOF1":
                    this.landOwnershipPhotoFront = photo;
                    this.agency_agriculture_camp.setLandOwnershipProofPhotoFrontSavedStatus(Boolean.TRUE.toString());
                    this.assignColorIndicators(this.imageView_landOwnershipFrontPhoto_saveIndicator,Boolean.TRUE.toString());
                    break;
                case "OWNER_PROOF2":
                    this.landOwnershipPhotoBack = photo;
                    this.agency_agriculture_camp.setLandOwnershipPhotoBackSavedStatus(Boolean.TRUE.toString());
                    this.assignColorIndicators(this.imageView_landOwnershipBackPhoto_saveIndicator,Boolean.TRUE.toString());
                    break;
            }

            return;
        } else {
            generalAlert(this,"Error!","Some Error has while processing the image. Please try again.",false);
        }
    }


    /**
     * Shows a modal dialog with a custom title and message. With finish set to true, pressing OK
     * also closes the activity; every caller in this class passes false.
     */
    public void generalAlert(Context context, String title, String message1, final boolean finish) {
        android.app.AlertDialog.Builder alertbuilder = new android.app.AlertDialog.Builder(context);
        // Non-cancelable, so OK is the only way to dismiss it; Back and outside taps are ignored.
        alertbuilder.setCancelable(false);
        View generalAlertView = android.view.View.inflate(context, R.layout.general_dialog, null);
        alertbuilder.setView(generalAlertView);
        TextView textView_title = generalAlertView.findViewById(R.id.gen_title);
        TextView textView_msg1 = generalAlertView.findViewById(R.id.gen_msg1);
        textView_title.setText(title);
        textView_msg1.setText(message1);
        alertbuilder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Dismisses through the field, which by then holds the most recently
                        // created dialog rather than necessarily the one whose button was pressed.
                        generalAlert.dismiss();
                        if (finish) finish();
                    }
                }
        );
        // Overwrites any earlier dialog reference, which is why the OK handler always sees the
        // latest one.
        this.generalAlert = alertbuilder.create();
        this.generalAlert.show();
    }
}
