/*
 * Shows locally stored meter verification records in a searchable list, switching between records
 * with no action yet and records that have been actioned but not uploaded. The shared listType
 * string decides which list is loaded, whether the search box refilters, and whether tapping a row
 * opens the verification screen. On creation it also starts a background upload of actioned
 * records when online, and checks the server's latest app version to decide whether to show the
 * update layout instead of the activity layout. A download card fetches fresh verification data
 * behind a progress dialog, reloads the list, and then starts the MRU, PSS or feeder and image
 * downloads. Flags in ApplicationVariables, read with get and set, keep each of these background
 * jobs from being started while one is already running.
 */
package org.jalbelio.suvidhadiscomofficials.Verification;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.jalbelio.suvidhadiscomofficials.R;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.Async.DownloadDiscomFeederAsync;
import org.jalbelio.suvidhadiscomofficials.Async.DownloadDiscomMruAsync;
import org.jalbelio.suvidhadiscomofficials.Async.DownloadDiscomPssAsync;
import org.jalbelio.suvidhadiscomofficials.Async.DownloadDiscomVerificationImageAsync;
import org.jalbelio.suvidhadiscomofficials.model.Verification;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscomVerification;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceDiscomVerification;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * Implements View.OnClickListener so that all five cards send their taps to the single onClick
 * switch below.
 */
public class DiscomMeterVerificationListActivity extends AppCompatActivity implements View.OnClickListener {

    EditText editText_searchValue;
    TextView textView_listType;
    RecyclerView recyclerView_verificationList;
    RecyclerView.LayoutManager layoutManager;

    DiscomVerificationListForDialogAdapter discomVerificationListForDialogAdapter;

    /**
     * Holds the records last read from storage for the list being shown; each populate method
     * replaces it.
     */
    ArrayList<Verification> mainDiscomVerificationList;
    /**
     * A separate list holding the same Verification objects as mainDiscomVerificationList; the
     * search box always filters this list, not the one read from storage.
     */
    ArrayList<Verification> tempDiscomVerificationList;
    AlertDialog alertDialogAllMessages;
    ProcessDiscomVerification processDiscomVerification = null;
    /**
     * Holds either "LIST_TYPE_DISCOM_VERIFICATION_ACTION_PENDING" or
     * "LIST_TYPE_DISCOM_VERIFICATION_UPLOAD_PENDING"; it is set from the launching intent and
     * again by the card handlers, and row clicks read it at tap time.
     */
    String listType = null;
    String filterName = null, selectedFilterValue = null;
    CardView cardView_downloadVerification, cardView_uploadPending, cardView_viewPending, cardView_moreOptions, cardView_downloadVerification2;
    LinearLayout linearLayout_activity;

    ProcessDiscom processDiscom;

    ArrayAdapter<String> filterNameAdapter,filterValuesAdapter;

    LinkedHashMap<String, String> filterValuesOnFilterName = null;

    int selectedFilteredPosition = 0;

    /**
     * Filled only by the view-pending card, so it can decide whether to show the "No Data Pending"
     * alert.
     */
    List<Verification> pendingVerificationList;

    /**
     * Intent extra key; the launching screen puts one of the two list-type strings under it.
     */
    public static final String LIST_TYPE = "LIST_TYPE";

    LinearLayout newVersionUpdateLayout;
    /**
     * Result extra key and request code used with the verification screen started from a row tap.
     */
    public static final String SELECT_CONSUMER_FOR_VERIFICATION = "SELECT_CONSUMER_FOR_VERIFICATION";
    public static final int SELECT_CONSUMER_FOR_VERIFICATION_NUM = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those calls find no views.
        setContentView(R.layout.activity_discom_meter_verification_a10);

        //Generate and Tag views
        textView_listType = (TextView) findViewById(R.id.a10_textView_listType) ;
        editText_searchValue = (EditText) findViewById(R.id.a10_editText_searchValue);
        cardView_downloadVerification = (CardView) findViewById(R.id.a10_cardView_download_verificationData);
        cardView_downloadVerification.setOnClickListener(this);
        cardView_uploadPending = (CardView) findViewById(R.id.a10_cardView_viewPendingDiscomVerification);
        cardView_uploadPending.setOnClickListener(this);
        cardView_viewPending = (CardView) findViewById(R.id.a10_cardView_viewPending);
        cardView_viewPending.setOnClickListener(this);
        cardView_moreOptions = (CardView) findViewById(R.id.a10_cardView_moreOptions);
        cardView_moreOptions.setOnClickListener(this);
        cardView_downloadVerification2 = (CardView) findViewById(R.id.a10_cardView_download_verificationData2);
        cardView_downloadVerification2.setOnClickListener(this);
        recyclerView_verificationList = (RecyclerView) findViewById(R.id.a10_recyclerView_pendingVerification);
        newVersionUpdateLayout = (LinearLayout) findViewById(R.id.a10_newVersion_Layout);
        linearLayout_activity = (LinearLayout) findViewById(R.id.a10_linearLayout_activity);

        //Instantiate Classes
        processDiscomVerification = new ProcessDiscomVerification(this);
        processDiscom = new ProcessDiscom(this);

        //Initialization
        listType = getIntent().getStringExtra(LIST_TYPE);
        // Starts hidden; populateDiscomVerificationList shows it again when the action-pending
        // list turns out to be empty.
        cardView_downloadVerification2.setVisibility(GONE);

        // An extra with any other value populates nothing, and the list stays empty until a card
        // is tapped.
        if (listType.equalsIgnoreCase("LIST_TYPE_DISCOM_VERIFICATION_ACTION_PENDING")) {
            populateDiscomVerificationList();
        } else if (listType.equalsIgnoreCase("LIST_TYPE_DISCOM_VERIFICATION_UPLOAD_PENDING")) {
            populateUploadPendingDiscomVerificationList();
        }

        // Every edit to the search box rebuilds the shown list from tempDiscomVerificationList.
        editText_searchValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This is a case-sensitive comparison; the card handlers and onActivityResult
                // assign these exact strings.
                if (listType.equals("LIST_TYPE_DISCOM_VERIFICATION_ACTION_PENDING")
                        || listType.equals("LIST_TYPE_DISCOM_VERIFICATION_UPLOAD_PENDING")) {
                    populateTempDiscomVerificationList();
                }
            }
        });


        // Runs the upload silently, with no dialog, and only when no upload is already running and
        // the device is online; records that are not uploaded stay stored for a later run.
        if (!ApplicationVariables.isDiscomVerificationUploadInProgress.get()) {
            if (ApplicationFunctions.isOnline(DiscomMeterVerificationListActivity.this)) {
                new UploadDiscomVerificationAsyncTask(DiscomMeterVerificationListActivity.this).execute();
            }
        }

        // The version check runs on every creation, whatever the connection state; a null result
        // leaves the screen unchanged.
        new GetLatestAppUpdatesAsync(DiscomMeterVerificationListActivity.this).execute();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This card reloads the list of records that have no action yet.
            case R.id.a10_cardView_viewPendingDiscomVerification: {
                listType = "LIST_TYPE_DISCOM_VERIFICATION_ACTION_PENDING";
                populateDiscomVerificationList();
                break;
            }
            // The pending list is read here only to decide on the alert.
            // populateUploadPendingDiscomVerificationList reads it again, so the list still
            // switches mode and is hidden when empty.
            case R.id.a10_cardView_viewPending: {
                listType = "LIST_TYPE_DISCOM_VERIFICATION_UPLOAD_PENDING";
                pendingVerificationList =
                        processDiscomVerification.getActionTakenUploadPendingDiscomVerificationList();

                if (pendingVerificationList == null || pendingVerificationList.size() == 0) {
                    ApplicationFunctions.generalAlert(DiscomMeterVerificationListActivity.this, "No Data Pending",
                            "No Data pending for Upload found.");
                }

                populateUploadPendingDiscomVerificationList();
                break;
            }
            case R.id.a10_cardView_moreOptions: {
                // finish() removes this screen, so going back from the home page does not return
                // here.
                startActivity(new Intent(DiscomMeterVerificationListActivity.this,
                        DiscomMeterVerificationHomePage.class));
                finish();
                break;
            }
            // Both download cards share this path. listType is switched to action-pending before
            // the checks, so even the offline and already-running outcomes leave the screen in
            // that mode for the next reload.
            case R.id.a10_cardView_download_verificationData2:
            case R.id.a10_cardView_download_verificationData:
                listType = "LIST_TYPE_DISCOM_VERIFICATION_ACTION_PENDING";
                if (!ApplicationFunctions.isOnline(DiscomMeterVerificationListActivity.this)) {
                    ApplicationFunctions.noInternetAlert(DiscomMeterVerificationListActivity.this);
                    return;
                } else if (ApplicationVariables.isDiscomVerificationDownloadInProgress.get()) {
                    ApplicationFunctions.generalAlert(DiscomMeterVerificationListActivity.this, "Already in Progress", "Verification " +
                            "downloading is already in progress in background.");
                } else {
                    new GetDiscomVerificationDownloadAsync(DiscomMeterVerificationListActivity.this).execute();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the verification screen are handled. The list is reloaded only when
        // that screen returns RESULT_OK with the extra "ACTIVITY_ON_NORMAL_EXECUTION"; any other
        // outcome leaves the current list as it is.
        if (requestCode == SELECT_CONSUMER_FOR_VERIFICATION_NUM) {
            if (resultCode == RESULT_OK) {
                if (data.getStringExtra(SELECT_CONSUMER_FOR_VERIFICATION)
                        .equals("ACTIVITY_ON_NORMAL_EXECUTION")) {
                    listType = "LIST_TYPE_DISCOM_VERIFICATION_ACTION_PENDING";
                    populateDiscomVerificationList();
                }
            }
        }
    }

    /**
     * Builds a new adapter and layout manager on every search edit instead of changing the
     * existing adapter; the list shown depends only on tempDiscomVerificationList and the current
     * query.
     */
    public void populateTempDiscomVerificationList() {
        ArrayList<Verification> searchedDiscomVerificationList = new ArrayList<>();
        // The query is trimmed, so "  ram " searches for "ram" and matches a consumer name such as
        // "Ram Kumar".
        String charSequence = editText_searchValue.getText().toString().trim();
        // A blank or whitespace-only query shows the whole temp list again.
        if (editText_searchValue.getText().toString().trim().length() == 0) {
            discomVerificationListForDialogAdapter = new
                    DiscomVerificationListForDialogAdapter(tempDiscomVerificationList);
            recyclerView_verificationList.setAdapter(discomVerificationListForDialogAdapter);
            discomVerificationListForDialogAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_verificationList.setLayoutManager(layoutManager);
        } else {
            // The else-if chain adds each record at most once, even when several of its fields
            // match. For example, the query "98" adds a record whose mobile number starts with 98
            // only once, even if its request number also contains 98.
            for (Verification verification : tempDiscomVerificationList) {
                if (matchIgnoreCase(verification.getConsumerName(), charSequence)) {
                    searchedDiscomVerificationList.add(verification);
                } else if (matchIgnoreCase(verification.getMobileNo(), charSequence)) {
                    searchedDiscomVerificationList.add(verification);
                } else if (matchIgnoreCase(verification.getAddress(), charSequence)) {
                    searchedDiscomVerificationList.add(verification);
                } else if (matchIgnoreCase(verification.getRequestNo(), charSequence)) {
                    searchedDiscomVerificationList.add(verification);
                } else if (matchIgnoreCase(verification.getPhase(), charSequence)) {
                    searchedDiscomVerificationList.add(verification);
                } else if (matchIgnoreCase(verification.getTarrifId(), charSequence)) {
                    searchedDiscomVerificationList.add(verification);
                } else if (matchIgnoreCase(verification.getLoad(), charSequence)) {
                    searchedDiscomVerificationList.add(verification);
                } else if (matchIgnoreCase(verification.getMeterNo(), charSequence)) {
                    searchedDiscomVerificationList.add(verification);
                } else if (matchIgnoreCase(verification.getAckNo(), charSequence)) {
                    searchedDiscomVerificationList.add(verification);
                } else if (matchIgnoreCase(verification.getDistrictName(), charSequence)) {
                    searchedDiscomVerificationList.add(verification);
                } else if (matchIgnoreCase(verification.getBlockName(), charSequence)) {
                    searchedDiscomVerificationList.add(verification);
                } else if (matchIgnoreCase(verification.getPanchayatName(), charSequence)) {
                    searchedDiscomVerificationList.add(verification);
                } else if (matchIgnoreCase(verification.getVillageName(), charSequence)) {
                    searchedDiscomVerificationList.add(verification);
                } else if (matchIgnoreCase(verification.getDivName(), charSequence)) {
                    searchedDiscomVerificationList.add(verification);
                } else if (matchIgnoreCase(verification.getSubDivisionName(), charSequence)) {
                    searchedDiscomVerificationList.add(verification);
                } else if (matchIgnoreCase(verification.getSectionName(), charSequence)) {
                    searchedDiscomVerificationList.add(verification);
                }
            }
            discomVerificationListForDialogAdapter = new
                    DiscomVerificationListForDialogAdapter(searchedDiscomVerificationList);
            recyclerView_verificationList.setAdapter(discomVerificationListForDialogAdapter);
            discomVerificationListForDialogAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_verificationList.setLayoutManager(layoutManager);
        }
    }

    /**
     * Matches a case-insensitive substring, and a null field never matches. For example, source
     * "Patna" and query "TN" become "patna" and "tn", so the result is true.
     */
    public boolean matchIgnoreCase(String source, String charSequence) {
        if (source == null) {
            return false;
        }
        return source.toLowerCase().contains(charSequence.toLowerCase());
    }

    /**
     * Builds a new dialog on each call and keeps it in alertDialogAllMessages so the OK listener
     * can reach it to dismiss it.
     */
    public void alertDialogShow(String message) {
        AlertDialog.Builder alertDialogBuilderAllMessages = new AlertDialog.Builder(DiscomMeterVerificationListActivity.this);
        alertDialogBuilderAllMessages.setCancelable(true);
        alertDialogBuilderAllMessages.setMessage(message);
        alertDialogBuilderAllMessages.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = alertDialogBuilderAllMessages.create();
        alertDialogAllMessages.show();
    }

    /**
     * Loads the records with no action yet. The cast assumes the process layer returns an
     * ArrayList, and a null or empty result swaps the list and search box for the second download
     * card.
     */
    public void populateDiscomVerificationList() {
        textView_listType.setText("Verification List");
        mainDiscomVerificationList = (ArrayList<Verification>) processDiscomVerification.getNoActionTakenDiscomVerificationList();
        if (mainDiscomVerificationList == null || mainDiscomVerificationList.size() == 0) {
            cardView_downloadVerification2.setVisibility(VISIBLE);
            recyclerView_verificationList.setVisibility(GONE);
            editText_searchValue.setVisibility(GONE);
        } else {
            cardView_downloadVerification2.setVisibility(GONE);
            editText_searchValue.setVisibility(VISIBLE);
            recyclerView_verificationList.setVisibility(VISIBLE);
            // Copies the references into a new list so that search has its own list to filter.
            tempDiscomVerificationList = new ArrayList<>();
            for (Verification verification : mainDiscomVerificationList) {
                tempDiscomVerificationList.add(verification);
            }
            discomVerificationListForDialogAdapter = new
                    DiscomVerificationListForDialogAdapter(tempDiscomVerificationList);
            recyclerView_verificationList.setAdapter(discomVerificationListForDialogAdapter);
            discomVerificationListForDialogAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_verificationList.setLayoutManager(layoutManager);
        }

    }

    public void populateUploadPendingDiscomVerificationList() {
        // Upload-pending records have already been downloaded, so the second download card stays
        // hidden here even when the list is empty.
        cardView_downloadVerification2.setVisibility(GONE);
        textView_listType.setText("Upload Pending");
        mainDiscomVerificationList = (ArrayList<Verification>) processDiscomVerification.getActionTakenUploadPendingDiscomVerificationList();
        if (mainDiscomVerificationList == null || mainDiscomVerificationList.size() == 0) {
            recyclerView_verificationList.setVisibility(GONE);
            editText_searchValue.setVisibility(GONE);
        } else {
            recyclerView_verificationList.setVisibility(VISIBLE);
            editText_searchValue.setVisibility(VISIBLE);
            tempDiscomVerificationList = new ArrayList<>();
            for (Verification verification : mainDiscomVerificationList) {
                tempDiscomVerificationList.add(verification);
            }
            // The adapter is given the list read from storage, while search filters the temp copy;
            // both hold the same Verification objects.
            discomVerificationListForDialogAdapter = new
                    DiscomVerificationListForDialogAdapter(mainDiscomVerificationList);
            recyclerView_verificationList.setAdapter(discomVerificationListForDialogAdapter);
            discomVerificationListForDialogAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_verificationList.setLayoutManager(layoutManager);
        }
    }


    /**
     * Binds each Verification to a row of the i8 layout; it keeps the list it is given by
     * reference and does not copy it.
     */
    public class DiscomVerificationListForDialogAdapter extends
            RecyclerView.Adapter<DiscomVerificationListForDialogAdapter.VerificationListViewHolder> {

        ArrayList<Verification> verificationArrayList = new ArrayList<>();

        public DiscomVerificationListForDialogAdapter(ArrayList<Verification> verificationArrayList) {
            this.verificationArrayList = verificationArrayList;
        }

        @Override
        public VerificationListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.discom_verification_list_i8, parent, false);
            return new VerificationListViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(VerificationListViewHolder holder, int position) {


            // Child views are looked up on every bind, because the holder stores only the row's
            // root view.
            View view = holder.view;

            TextView textView_requestNo = (TextView) view.findViewById(R.id.i8_textView_requestNo);
            TextView textView_mobileNo = (TextView) view.findViewById(R.id.i8_textView_mobileNo);
            TextView textView_name = (TextView) view.findViewById(R.id.i8_textView_name);
            TextView textView_address = (TextView) view.findViewById(R.id.i8_textView_address);
            TextView textView_division = (TextView) view.findViewById(R.id.i8_textView_division);
            TextView textView_subDivision = (TextView) view.findViewById(R.id.i8_textView_subDivision);
            TextView textView_section = (TextView) view.findViewById(R.id.i8_textView_section);
            TextView textView_tariffId = (TextView) view.findViewById(R.id.i8_textView_tariffId);
            TextView textView_load = (TextView) view.findViewById(R.id.i8_textView_load);
            TextView textView_consumerPhase = (TextView) view.findViewById(R.id.i8_textView_consumerPhase);
            TextView textView_district = (TextView) view.findViewById(R.id.i8_textView_district);
            TextView textView_block = (TextView) view.findViewById(R.id.i8_textView_block);
            TextView textView_panchayat = (TextView) view.findViewById(R.id.i8_textView_panchayat);
            TextView textView_village = (TextView) view.findViewById(R.id.i8_textView_village);
            TextView textView_meterPhase = (TextView) view.findViewById(R.id.i8_textView_meterPhase);
            TextView textView_serialNo = (TextView) view.findViewById(R.id.i8_textView_serialNo);
            TextView textView_make = (TextView) view.findViewById(R.id.i8_textView_make);
            TextView textView_installationDate = (TextView) view.findViewById(R.id.i8_textView_installationDate);
            TextView textView_verficationDate = (TextView) view.findViewById(R.id.i8_textView_verficationDate);
            TextView textView_verificationDataUploadStatus = (TextView) view.findViewById(R.id.i8_textView_verificationDataUploadStatus);
            TextView textView_ackNo = (TextView) view.findViewById(R.id.i8_textView_ackNo);
            TextView textView_installerId = (TextView) view.findViewById(R.id.i8_textView_installerId);
            TextView textView_action = (TextView) view.findViewById(R.id.i8_textView_action);
            TextView textView_reason = (TextView) view.findViewById(R.id.i8_textView_reason);
            LinearLayout linearLayout_meter = (LinearLayout) view.findViewById(R.id.i8_linearLayout_meter);
            LinearLayout linearLayout_action = (LinearLayout) view.findViewById(R.id.i8_linearLayout_action);
            // Rows are recycled, so the action section and the verification date are hidden on
            // every bind and shown again only for records that have an action.
            linearLayout_action.setVisibility(GONE);


            Verification verification = verificationArrayList.get(position);
            textView_ackNo.setText(verification.getAckNo());
            textView_requestNo.setText(verification.getRequestNo());
            textView_mobileNo.setText(verification.getMobileNo());
            textView_name.setText(verification.getConsumerName());
            textView_address.setText(verification.getAddress());
            textView_division.setText(verification.getDivName());
            textView_subDivision.setText(verification.getSubDivisionName());
            textView_section.setText(verification.getSectionName());
            textView_tariffId.setText(verification.getTarrifId());
            textView_load.setText(verification.getLoad());
            textView_consumerPhase.setText(verification.getPhase());
            textView_district.setText(verification.getDistrictName());
            textView_block.setText(verification.getBlockName());
            textView_panchayat.setText(verification.getPanchayatName());
            textView_village.setText(verification.getVillageName());
            textView_installerId.setText(verification.getIntalledBy());
            textView_action.setText(verification.getActionTaken());
            textView_verficationDate.setVisibility(GONE);

            // The connection date is shown in dd-MM-yyyy form.
            String connDate = ApplicationFunctions.convertToDateToString("dd-MM-yyyy", verification.getConnectionDate());
            textView_installationDate.setText(connDate);

            // A null or empty meter number both show the cancellation text in place of a serial
            // number.
            if (verification.getMeterNo() != null) {
                if (verification.getMeterNo().length() != 0) {
                    textView_serialNo.setText("" + verification.getMeterNo());
                } else {
                    textView_serialNo.setText("Meter Installation Cancelled By Agency");
                }
            } else {
                textView_serialNo.setText("Meter Installation Cancelled By Agency");
            }


            // A non-null action marks a record that has been actioned; only these rows show the
            // verification date, the reason and the upload status.
            if (verification.getActionTaken() != null) {
                textView_verficationDate.setVisibility(VISIBLE);
                textView_verficationDate.setText(ApplicationFunctions.convertToDateToString("dd-MM-yyyy",
                        verification.getVerificationDate()));
                linearLayout_action.setVisibility(VISIBLE);

                if (verification.getActionReason() != null) {
                    if (verification.getActionReason().length() > 0){
                        // Recycled rows may have hidden the reason earlier
                        textView_reason.setVisibility(VISIBLE);
                        textView_reason.setText(verification.getActionReason());
                    } else {
                        textView_reason.setVisibility(GONE);
                    }
                } else {
                    textView_reason.setVisibility(GONE);
                }

                // Only the stored string "true" (Boolean.TRUE.toString()) shows a green "Upload
                // Success"; other strings show a red "Upload Pending".
                if (verification.getUploadStatus().equals(Boolean.TRUE.toString())) {
                    textView_verificationDataUploadStatus.setTextColor(getResources().getColor(R.color.green2));
                    textView_verificationDataUploadStatus.setText("Upload Success");
                } else {
                    textView_verificationDataUploadStatus.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                    textView_verificationDataUploadStatus.setText("Upload Pending");
                }

            }

            // Upload-pending rows are read-only. Other rows open the verification screen with the
            // record passed as an extra, which the putExtra overload allows only for a
            // Serializable or Parcelable type, and they wait for a result under
            // SELECT_CONSUMER_FOR_VERIFICATION_NUM.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listType.equals("LIST_TYPE_DISCOM_VERIFICATION_UPLOAD_PENDING")) {
                        return;
                    } else {
                        Intent intent = new Intent(DiscomMeterVerificationListActivity.this,
                                DiscomConsumerVerificationActivity.class);
                        intent.putExtra("SELECTED_VERIFICATION",
                                (verificationArrayList.get(position)));
                        startActivityForResult(intent, SELECT_CONSUMER_FOR_VERIFICATION_NUM);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return verificationArrayList.size();
        }

        /**
         * Holds only the row's root view; onBindViewHolder looks up the child views each time.
         */
        public class VerificationListViewHolder extends RecyclerView.ViewHolder {
            View view;

            public VerificationListViewHolder(View view) {
                super(view);
                this.view = view;
            }
        }
    }


    /**
     * Uploads actioned records one at a time on a background thread, then deletes those the server
     * accepted from the downloaded-verification table on the UI thread. It uses its own
     * ProcessDiscomVerification built from the given context.
     */
    public class UploadDiscomVerificationAsyncTask extends AsyncTask<Void, Void, Void> {

        Context context;
        ProcessDiscomVerification processDiscomVerification = null;
        String result = null;
        // Read when the task is created, so the view-pending card cannot swap it during a run.
        List<Verification> pendingVerificationList;

        public UploadDiscomVerificationAsyncTask(Context context) {
            this.context = context;
            processDiscomVerification = new ProcessDiscomVerification(context);
            pendingVerificationList = processDiscomVerification.getActionTakenUploadPendingDiscomVerificationList();
        }

        @Override
        protected void onPreExecute() {
            // The flag is set on the UI thread before the work begins, so onCreate, if run again,
            // does not start a second upload alongside this one.
            ApplicationVariables.isDiscomVerificationUploadInProgress.set(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The task uploads the upload-pending rows it read when it was created.
            if (pendingVerificationList != null) {
                if (pendingVerificationList.size() > 0) {
                    for (Verification verification : pendingVerificationList) {
                        result = WebServiceDiscomVerification.uploadDiscomVerification(verification);
                        // Only an exact "SUCCESS" marks the record as uploaded. A null reply or
                        // any other string leaves its status unchanged, so the record is not
                        // deleted after the run.
                        if (result != null) {
                            if (result.equals("SUCCESS")) {
                                verification.setUploadStatus(Boolean.TRUE.toString());
                            }
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The in-progress flag is cleared before the deletes, and each delete matches a single
            // ACK_NO. For example, if two of three records returned "SUCCESS", only those two rows
            // are removed.
            cardView_uploadPending.setEnabled(true);
            ApplicationVariables.isDiscomVerificationUploadInProgress.set(false);
            if (pendingVerificationList != null) {
                if (pendingVerificationList.size() > 0) {
                    for (Verification verification : pendingVerificationList) {
                        if (verification.getUploadStatus().equals(Boolean.TRUE.toString()))
                            processDiscomVerification.deleteFromTableWithCondition(
                                    "TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA",
                                    new String[]{"ACK_NO"},
                                    new String[]{verification.getAckNo()});
                    }
                }
            }

        }


    }


    /**
     * Downloads verification data for the logged-in user and location behind a progress dialog
     * that cannot be cancelled. Its count is read as the number of records when positive, as "none
     * allotted" when zero, and as a fetch failure when negative.
     */
    public class GetDiscomVerificationDownloadAsync extends AsyncTask<Void, Void, Void> {

        Activity activityContext;
        ProgressDialog progressDialog;
        int countDownloaded = 0;
        ProcessDiscomVerification processDiscomVerification = null;

        public GetDiscomVerificationDownloadAsync(Activity activityContext) {
            this.activityContext = activityContext;
            this.processDiscomVerification = new ProcessDiscomVerification(this.activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();
            // The flag makes the download cards show "Already in Progress" until onPostExecute
            // clears it.
            ApplicationVariables.isDiscomVerificationDownloadInProgress.set(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            countDownloaded = processDiscomVerification.
                    downloadDiscomVerificationList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
            // For example, if the first call returns 0 and the second returns 5, the loop ends
            // after the second call with a count of 5. If every call returns -1, the loop breaks
            // once countAttempts reaches 2, with the failure count kept.
            int countAttempts = 0;
            // Retry at most twice while nothing has been downloaded
            while (countDownloaded <= 0) {
                if (countAttempts > 1)
                    break;
                countDownloaded = processDiscomVerification.downloadDiscomVerificationList(
                        ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
                countAttempts++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The flag is cleared first, so a failed download can be retried from the cards
            // straight away.
            ApplicationVariables.isDiscomVerificationDownloadInProgress.set(false);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Positive counts show no message; zero and negative counts each get their own alert.
            if (countDownloaded == 0) {
                alertDialogShow("We have not received any Verification Data for your Id. " +
                        "Kindly check if consumers are allotted.");
            } else if (countDownloaded < 0) {
                alertDialogShow("We are facing problems in fetching required data. " +
                        "Please try after some time while we fix them.");
            }

            if (countDownloaded > 0) {
                cardView_downloadVerification2.setVisibility(GONE);
            }

            // The list is reloaded whatever the outcome, so an empty result brings the second
            // download card back.
            populateDiscomVerificationList();

            // The MRU download starts only when its table has no rows and no MRU download is
            // running.
            if (!(new ProcessDiscom(activityContext).getRowCountFromTable("TABLE_DOWNLOADED_MRU") > 0) &&
                    !ApplicationVariables.isDiscomVerificationMruDownloadInProgress.get()) {
                new DownloadDiscomMruAsync(activityContext).execute();
            }

            // PSS takes priority over feeder. The feeder download is considered only when the PSS
            // table has rows or a PSS download is running, so an empty feeder table waits for a
            // later download once PSS is filled.
            if (!(new ProcessDiscom(activityContext).getRowCountFromTable("TABLE_DOWNLOADED_PSS") > 0) &&
                    !ApplicationVariables.isDiscomVerificationPssDownloadInProgress.get()) {
                new DownloadDiscomPssAsync(activityContext).execute();
            } else if (!(new ProcessDiscom(activityContext).getRowCountFromTable("TABLE_DOWNLOADED_FEEDER") > 0) &&
                    !ApplicationVariables.isDiscomVerificationFeederDownloadInProgress.get()) {
                new DownloadDiscomFeederAsync(activityContext).execute();
            }
            // The image download is started after every verification download unless one is
            // already running.
            if (!ApplicationVariables.isDiscomVerificationImageDownloadInProgress.get()) {
                new DownloadDiscomVerificationImageAsync(activityContext).execute();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }



    /**
     * Fetches the server's latest version for "DISCOM_NSC" in the background and compares it on
     * the UI thread with the installed versionName, both parsed as floats.
     */
    public class GetLatestAppUpdatesAsync extends AsyncTask<Void, Void, Void> {
        Context context;
        String caNo;
        String url, result;
        AlertDialog updateTimeAlertDialog;

        public GetLatestAppUpdatesAsync(Context context) {
            this.context = context;
            this.url = url;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // processDiscom here is the activity's field, so this task needs the activity to have
            // been created.
            result = processDiscom.getLatestVersion("DISCOM_NSC");
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {

            if (result != null) {
                // The version is the text before the first colon; for example "2.5:notes" gives
                // 2.5, and a string with no colon is parsed whole.
                String[] strList = result.split(":");
                Float serverLatestVersion;
                try {
                     // If the server text is not a number, the update layout is hidden and the
                     // check stops there.
                     serverLatestVersion = Float.parseFloat(strList[0].trim());
                } catch (Exception e) {
                    e.printStackTrace();
                    newVersionUpdateLayout.setVisibility(GONE);
                    return;
                }
                Float appInstalledVersion;
                try {
                    // If the package is not found, the update layout is hidden and a toast asks
                    // the user to check for updates by hand.
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
                    String version = pInfo.versionName;
                    appInstalledVersion = Float.parseFloat(version);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    newVersionUpdateLayout.setVisibility(GONE);
                    System.out.println("result CA,,,,,,"+result);
                    Toast.makeText(context, "Sorry, we are unable to get app version. " +
                            "Check manually for any updates on HarGharBijli WebPortal.", Toast.LENGTH_SHORT).show();
                    return;
                }


                // For example, installed 2.4 against server 2.5 shows the update layout and hides
                // the whole activity layout; an installed version equal to or newer than the
                // server's leaves both layouts as they are.
                if (appInstalledVersion < serverLatestVersion) {
                    newVersionUpdateLayout.setVisibility(VISIBLE);
                    linearLayout_activity.setVisibility(GONE);
                }
            }
        }
    }


}
