/*
 * Lists agriculture-camp verification records kept in the local database, in one of two modes:
 * records still waiting for an official's action, or records with action taken whose details or
 * photos are still waiting to upload. The mode string in listType is shared state. It is set from
 * the LIST_TYPE extra or by the cards, and the search watcher and each card's click handler read
 * it. A download task fetches the list from the server, refills the screen, and then starts
 * reference-data and image downloads. Shared in-progress flags in ApplicationVariables keep each
 * background download or upload from being started twice. On start the screen also removes records
 * that are fully uploaded, starts pending uploads, and checks the server for a newer app version.
 */
package org.jalbelio.suvidhadiscomofficials.VerificationAgricultureCamp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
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
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.jalbelio.suvidhadiscomofficials.R;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.Async.DownloadDiscomFeederAsync;
import org.jalbelio.suvidhadiscomofficials.Async.DownloadDiscomMruAsync;
import org.jalbelio.suvidhadiscomofficials.Async.DownloadDiscomPssAsync;
import org.jalbelio.suvidhadiscomofficials.Async.UploadDiscomVerificationAgricultureCampAsync;
import org.jalbelio.suvidhadiscomofficials.Async.UploadImageDiscomVerificationAgricultureCampAsync;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscomVerificationAgricultureCampLog;
import org.jalbelio.suvidhadiscomofficials.model.ApplicationLog;
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.model.VerificationDiscomAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscomVerificationAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceDiscomVerificationAgricultureCamp;

/**
 * One onClick method handles all five cards; it picks the action from the clicked view's id, and
 * most branches first change listType.
 */
public class DiscomAgricultureCampVerificationListActivity extends AppCompatActivity implements View.OnClickListener {
    TextView textView_listType;
    CardView cardView_downloadVerification, cardView_downloadVerification2, cardView_moreOptions;
    CardView cardView_uploadPending, cardView_viewPending;

    RecyclerView recyclerView_verificationList;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Filled only by the view-pending card, where it decides whether to show the "No Data Pending"
     * alert; the list shown on screen comes from its own query in
     * populateUploadPendingDiscomVerificationList.
     */
    List<VerificationDiscomAgricultureCamp> pendingVerificationList;

    /**
     * The main list holds the records read from the database for the current mode; the temp list
     * is a separate ArrayList over the same record objects, and search filters read from it so the
     * main list stays unchanged.
     */
    ArrayList<VerificationDiscomAgricultureCamp> mainDiscomVerificationList, tempDiscomVerificationList;
    ProcessDiscomVerificationAgricultureCamp processDiscomVerification = null;

    /**
     * Holds the current mode, either "LIST_TYPE_DISCOM_VERIFICATION_ACTION_PENDING" or
     * "LIST_TYPE_DISCOM_VERIFICATION_UPLOAD_PENDING"; it is read when each event happens, so a
     * change here affects search and card clicks at once.
     */
    String listType = null;

    /**
     * Intent extra key that the starting intent uses to carry the mode string read in onCreate.
     */
    public static final String LIST_TYPE = "LIST_TYPE";
    /**
     * Result extra key; onActivityResult reloads the list only when this extra equals
     * "ACTIVITY_ON_NORMAL_EXECUTION".
     */
    public static final String SELECT_CONSUMER_FOR_VERIFICATION = "SELECT_CONSUMER_FOR_VERIFICATION";
    /**
     * Request code passed to startActivityForResult when a card is tapped, and matched again in
     * onActivityResult.
     */
    public static final int SELECT_CONSUMER_FOR_VERIFICATION_NUM = 1;

    LinearLayout linearLayout_filter, linearLayout_activity;
    String filterName = null, selectedFilterValue = null;
    LinkedHashMap<String, String> filterValuesOnFilterName = null;
    ArrayAdapter<String> filterNameAdapter, filterValuesAdapter;
    int selectedFilteredPosition = 0;

    DiscomVerificationListForDialogAdapter discomVerificationListForDialogAdapter = null;
    EditText editText_searchValue;

    /**
     * Keeps the most recent dialog built by alertDialogShow so that its OK listener can dismiss
     * it; each new call replaces the reference.
     */
    AlertDialog alertDialogAllMessages;

    /**
     * Made visible, with linearLayout_activity hidden, when the server reports a version newer
     * than the installed one.
     */
    LinearLayout newVersionUpdateLayout;

    ProcessDiscom processDiscom = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below; each lookup returns a
        // view from this a20 layout.
        setContentView(R.layout.activity_discom_agriculture_camp_verification_list_a20);

        textView_listType = findViewById(R.id.a20_textView_listType);
        editText_searchValue = findViewById(R.id.a20_editText_searchValue);

        cardView_downloadVerification = findViewById(R.id.a20_cardView_download_verificationData);
        cardView_downloadVerification.setOnClickListener(this);

        cardView_uploadPending = findViewById(R.id.a20_cardView_viewPendingDiscomVerification);
        cardView_uploadPending.setOnClickListener(this);

        cardView_viewPending = findViewById(R.id.a20_cardView_viewPending);
        cardView_viewPending.setOnClickListener(this);

        cardView_moreOptions = findViewById(R.id.a20_cardView_moreOptions);
        cardView_moreOptions.setOnClickListener(this);

        cardView_downloadVerification2 = findViewById(R.id.a20_cardView_download_verificationData2);
        cardView_downloadVerification2.setOnClickListener(this);

        recyclerView_verificationList = findViewById(R.id.a20_recyclerView_pendingVerification);

        newVersionUpdateLayout = findViewById(R.id.a20_newVersion_Layout);
        linearLayout_activity = findViewById(R.id.a20_linearLayout_activity);

        // Both process objects must exist before the populate calls below, because those calls
        // read records through processDiscomVerification.
        processDiscomVerification = new ProcessDiscomVerificationAgricultureCamp(this);

        processDiscom = new ProcessDiscom(this);

        // The starting intent must supply LIST_TYPE, because the equalsIgnoreCase call below is
        // made on this value; any value other than the two handled modes leaves the list unfilled
        // until a card is tapped.
        listType = getIntent().getStringExtra(LIST_TYPE);

        // The second download card is hidden at first; populateDiscomVerificationList shows it
        // again only when there are no records waiting for action.
        cardView_downloadVerification2.setVisibility(View.GONE);

        // The mode is matched ignoring case here, but the search watcher and the card click
        // handler use equals, so callers should pass the exact upper-case strings.
        if (listType.equalsIgnoreCase("LIST_TYPE_DISCOM_VERIFICATION_ACTION_PENDING")) {
            populateDiscomVerificationList();
        } else if (listType.equalsIgnoreCase("LIST_TYPE_DISCOM_VERIFICATION_UPLOAD_PENDING")) {
            populateUploadPendingDiscomVerificationList();
        }

        // Only afterTextChanged does any work; the other two callbacks are required by TextWatcher
        // and are left empty.
        editText_searchValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-filters on every edit, in either mode; populateTempDiscomVerificationList
                // rebuilds the adapter from the full temp list each time, so deleting characters
                // widens the result again.
                if (listType.equals("LIST_TYPE_DISCOM_VERIFICATION_ACTION_PENDING")
                        || listType.equals("LIST_TYPE_DISCOM_VERIFICATION_UPLOAD_PENDING")) {
                    populateTempDiscomVerificationList();
                }
            }
        });

        processDiscomVerification.deleteOldLog();

        // The version check runs in the background; its onPostExecute may replace the whole
        // activity layout with the update notice.
        new GetLatestAppUpdatesAsync(this).execute();

        // Records whose details and photos are both uploaded are removed from the local tables
        List<VerificationDiscomAgricultureCamp> verificationCompletedList =
                processDiscomVerification.getDiscomVerificationListFromLocalDatabaseAgricultureCamp(new String[]{
                        "BASIC_DETAILS_UPLOADED_STATUS",
                        "PHOTOS_UPLOADED_STATUS"},
                        new String[]{Boolean.TRUE.toString(), Boolean.TRUE.toString()});

        // A null or empty result skips the cleanup, so a first run with no local data does nothing
        // here.
        if (verificationCompletedList != null && verificationCompletedList.size() > 0) {
            for (VerificationDiscomAgricultureCamp verification : verificationCompletedList) {
                // The details row and the image rows are both deleted by acknowledgement number; a
                // failure while deleting images is only printed, and the loop goes on to the next
                // record.
                processDiscomVerification.deleteFromTableWithCondition("TABLE_DOWNLOADED_DISCOM_VERIFICATION_AGRICULTURE_CAMP",
                        new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});

                try {
                    processDiscomVerification.deleteFromTableWithCondition("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                            new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Uploads start only when the device is online, and each one only if its own flag shows it
        // is not already running, so reopening this screen does not start a second parallel
        // upload; the application context is passed so the tasks do not hold this activity.
        if (ApplicationFunctions.isOnline(getApplicationContext())) {
            if (!ApplicationVariables.isDiscomVerificationAgricultureCampUploadInProgress.get())
                new UploadDiscomVerificationAgricultureCampAsync(getApplicationContext()).execute();
            if (!ApplicationVariables.isDiscomVerificationAgricultureCampImageUploadInProgress.get())
                new UploadImageDiscomVerificationAgricultureCampAsync(getApplicationContext()).execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a20_cardView_download_verificationData:
            case R.id.a20_cardView_download_verificationData2:
                // Both download cards switch to the action-pending mode, because the download task
                // ends by calling populateDiscomVerificationList to show the new records.
                listType = "LIST_TYPE_DISCOM_VERIFICATION_ACTION_PENDING";

                // Three outcomes: offline shows the no-internet alert, a running download shows
                // "Already in Progress", and otherwise a new download task starts.
                if (!ApplicationFunctions.isOnline(this)) {
                    ApplicationFunctions.noInternetAlert(this);
                } else if (ApplicationVariables.isDiscomVerificationAgricultureCampDownloadInProgress.get()) {
                    ApplicationFunctions.generalAlert(this, "Already in Progress",
                            "Verification downloading is already in progress in background.");
                } else {
                    new GetDiscomVerificationDownloadAsync(this).execute();
                }
                break;

            case R.id.a20_cardView_moreOptions:

                // Opens the agriculture-camp home page and finishes this activity, so pressing
                // back from there does not come back to this list.
                Intent intent = new Intent(DiscomAgricultureCampVerificationListActivity.this, DiscomVerificationAgricultureCampHomePage.class);
                startActivity(intent);
                finish();
                break;

            case R.id.a20_cardView_viewPending:
                listType = "LIST_TYPE_DISCOM_VERIFICATION_UPLOAD_PENDING";

                // Queried here only to decide on the alert;
                // populateUploadPendingDiscomVerificationList runs the same query again for the
                // list it shows.
                pendingVerificationList = processDiscomVerification.getActionTakenUploadPendingDiscomVerificationListAgricultureCamp();

                // The alert appears, but the list is still repopulated below, which hides the
                // recycler view and the search box when nothing is pending.
                if (pendingVerificationList == null || pendingVerificationList.size() == 0) {
                    ApplicationFunctions.generalAlert(DiscomAgricultureCampVerificationListActivity.this, "No Data Pending", "No Data pending for Upload found.");
                }

                populateUploadPendingDiscomVerificationList();
                break;

            case R.id.a20_cardView_viewPendingDiscomVerification:
                // Shows the action-pending records already stored locally, without contacting the
                // server.
                listType = "LIST_TYPE_DISCOM_VERIFICATION_ACTION_PENDING";
                populateDiscomVerificationList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 1 with RESULT_OK are handled; the returned intent must
        // carry the SELECT_CONSUMER_FOR_VERIFICATION extra, because equals is called on it.
        if (requestCode == SELECT_CONSUMER_FOR_VERIFICATION_NUM && resultCode == RESULT_OK) {
            if (data.getStringExtra(SELECT_CONSUMER_FOR_VERIFICATION).equals("ACTIVITY_ON_NORMAL_EXECUTION")) {
                // Reloading the action-pending list removes the record that was just acted on,
                // since the query returns only records with no action taken.
                listType = "LIST_TYPE_DISCOM_VERIFICATION_ACTION_PENDING";
                populateDiscomVerificationList();
            }
        }
    }

    /**
     * Rebuilds the visible list from the search text. Empty text shows the whole temp list.
     * Otherwise each record is kept if any of sixteen text fields contains the text, ignoring
     * case. The checks form an else-if chain, so a record is added at most once: searching "ram"
     * keeps a record whose consumer name is "Ramesh" after the first check, and its other fields
     * are not examined.
     */
    public void populateTempDiscomVerificationList() {
        ArrayList<VerificationDiscomAgricultureCamp> listToShow = new ArrayList<>();

        // Trimmed, so typing " 9876 " searches for "9876"; text made only of spaces counts as
        // empty and shows the full list.
        String search = editText_searchValue.getText().toString().trim();

        if (editText_searchValue.getText().toString().trim().length() == 0) {
            // A new adapter is created on every call rather than changing the old adapter's data,
            // and notifyDataSetChanged follows so the RecyclerView binds the new contents.
            discomVerificationListForDialogAdapter = new DiscomVerificationListForDialogAdapter(tempDiscomVerificationList);
            recyclerView_verificationList.setAdapter(discomVerificationListForDialogAdapter);
            discomVerificationListForDialogAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(this);
            recyclerView_verificationList.setLayoutManager(layoutManager);
        } else {
            // The temp list is filled only when a populate call found records; the search box is
            // hidden whenever the list is empty, so this loop normally runs only after the temp
            // list has been built.
            for (VerificationDiscomAgricultureCamp verification : tempDiscomVerificationList) {
                if (matchIgnoreCase(verification.getConsumerName(), search)) {
                    listToShow.add(verification);
                } else if (matchIgnoreCase(verification.getMobileNo(), search)) {
                    listToShow.add(verification);
                } else if (matchIgnoreCase(verification.getAddress(), search)) {
                    listToShow.add(verification);
                } else if (matchIgnoreCase(verification.getRequestNo(), search)) {
                    listToShow.add(verification);
                } else if (matchIgnoreCase(verification.getPhase(), search)) {
                    listToShow.add(verification);
                } else if (matchIgnoreCase(verification.getTarrifId(), search)) {
                    listToShow.add(verification);
                } else if (matchIgnoreCase(verification.getLoad(), search)) {
                    listToShow.add(verification);
                } else if (matchIgnoreCase(verification.getMeterNo(), search)) {
                    listToShow.add(verification);
                } else if (matchIgnoreCase(verification.getAckNo(), search)) {
                    listToShow.add(verification);
                } else if (matchIgnoreCase(verification.getDistrictName(), search)) {
                    listToShow.add(verification);
                } else if (matchIgnoreCase(verification.getBlockName(), search)) {
                    listToShow.add(verification);
                } else if (matchIgnoreCase(verification.getPanchayatName(), search)) {
                    listToShow.add(verification);
                } else if (matchIgnoreCase(verification.getVillageName(), search)) {
                    listToShow.add(verification);
                } else if (matchIgnoreCase(verification.getDivName(), search)) {
                    listToShow.add(verification);
                } else if (matchIgnoreCase(verification.getSubDivisionName(), search)) {
                    listToShow.add(verification);
                } else if (matchIgnoreCase(verification.getSectionName(), search)) {
                    listToShow.add(verification);
                }
            }

            // The filtered list is passed to the adapter, so tapping a card opens the record at
            // that position in the filtered results, not in the full list.
            discomVerificationListForDialogAdapter = new DiscomVerificationListForDialogAdapter(listToShow);
            recyclerView_verificationList.setAdapter(discomVerificationListForDialogAdapter);
            discomVerificationListForDialogAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(this);
            recyclerView_verificationList.setLayoutManager(layoutManager);
        }
    }

    /**
     * Case-insensitive substring test used by the search; a null field never matches. For example,
     * ("Canal Road", "road") lowercases to "canal road" and "road" and returns true. The search
     * text must not be null, and the caller handles empty search text before calling this.
     */
    public boolean matchIgnoreCase(String containerString, String containedString) {
        if (containerString == null) {
            return false;
        } else {
            return containerString.toLowerCase().contains(containedString.toLowerCase());
        }
    }

    /**
     * Builds a cancelable dialog with a single OK button; the dialog is stored in
     * alertDialogAllMessages before it is shown, so the OK listener can reach it when tapped.
     */
    public void alertDialogShow(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DiscomAgricultureCampVerificationListActivity.this);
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
     * Loads the records with no action taken and switches the screen layout. With no records, the
     * second download card is shown and the list and search box are hidden. Otherwise the card is
     * hidden and the list and search box are shown. The cast means the process method must return
     * an ArrayList, or a ClassCastException follows.
     */
    public void populateDiscomVerificationList() {
        textView_listType.setText("Verification List");
        mainDiscomVerificationList = (ArrayList<VerificationDiscomAgricultureCamp>) processDiscomVerification.getNoActionTakenDiscomVerificationListDiscomAgricultureCamp();

        if (mainDiscomVerificationList == null || mainDiscomVerificationList.size() == 0) {
            cardView_downloadVerification2.setVisibility(View.VISIBLE);
            recyclerView_verificationList.setVisibility(View.GONE);
            editText_searchValue.setVisibility(View.GONE);
        } else {
            cardView_downloadVerification2.setVisibility(View.GONE);
            editText_searchValue.setVisibility(View.VISIBLE);
            recyclerView_verificationList.setVisibility(View.VISIBLE);

            tempDiscomVerificationList = new ArrayList<>();
            // Copies element by element into a new list, so filtering can replace which records
            // are shown without touching mainDiscomVerificationList; both lists share the same
            // record objects.
            for (VerificationDiscomAgricultureCamp verification : mainDiscomVerificationList) {
                tempDiscomVerificationList.add(verification);
            }

            discomVerificationListForDialogAdapter = new DiscomVerificationListForDialogAdapter(tempDiscomVerificationList);
            recyclerView_verificationList.setAdapter(discomVerificationListForDialogAdapter);
            discomVerificationListForDialogAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(this);
            recyclerView_verificationList.setLayoutManager(layoutManager);
        }
    }

    /**
     * Shows records with action taken whose upload is pending; the second download card is always
     * hidden in this mode, even when the list is empty.
     */
    public void populateUploadPendingDiscomVerificationList() {
        cardView_downloadVerification2.setVisibility(View.GONE);
        textView_listType.setText("Upload Pending");

        mainDiscomVerificationList = (ArrayList<VerificationDiscomAgricultureCamp>)
                processDiscomVerification.getActionTakenUploadPendingDiscomVerificationListAgricultureCamp();

        if (mainDiscomVerificationList == null || mainDiscomVerificationList.size() == 0) {
            recyclerView_verificationList.setVisibility(View.GONE);
            editText_searchValue.setVisibility(View.GONE);
        } else {
            recyclerView_verificationList.setVisibility(View.VISIBLE);
            editText_searchValue.setVisibility(View.VISIBLE);

            // The temp copy is kept for the search watcher, while the adapter below gets the main
            // list; both start with the same records in the same order.
            tempDiscomVerificationList = new ArrayList<>();
            for (VerificationDiscomAgricultureCamp verification : mainDiscomVerificationList) {
                tempDiscomVerificationList.add(verification);
            }

            discomVerificationListForDialogAdapter = new DiscomVerificationListForDialogAdapter(mainDiscomVerificationList);
            recyclerView_verificationList.setAdapter(discomVerificationListForDialogAdapter);
            discomVerificationListForDialogAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(this);
            recyclerView_verificationList.setLayoutManager(layoutManager);
        }
    }

    /**
     * Does nothing beyond the superclass, so the list is not refreshed on return; reloading after
     * a verification happens in onActivityResult.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Adapter for the cards in both modes; it keeps the list reference given to its constructor,
     * and each populate or search call creates a new instance.
     */
    public class DiscomVerificationListForDialogAdapter
            extends RecyclerView.Adapter<DiscomVerificationListForDialogAdapter.VerificationListViewHolder> {

        /**
         * The empty list assigned here is replaced straight away by the constructor argument.
         */
        ArrayList<VerificationDiscomAgricultureCamp> verificationArrayList = new ArrayList<>();

        public DiscomVerificationListForDialogAdapter(ArrayList<VerificationDiscomAgricultureCamp> verificationArrayList) {
            this.verificationArrayList = verificationArrayList;
        }

        /**
         * Keeps only the root card view; every child view is looked up again in onBindViewHolder.
         */
        public class VerificationListViewHolder extends RecyclerView.ViewHolder {
            View view;

            public VerificationListViewHolder(View v) {
                super(v);
                view = v;
            }
        }

        @Override
        public DiscomVerificationListForDialogAdapter.VerificationListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.discom_verification_list_i8, parent, false);
            VerificationListViewHolder vh = new VerificationListViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(VerificationListViewHolder holder, int position) {
            // Each bind fills every text field and resets every conditional view, because a
            // recycled card may still show values from the record it displayed before.
            View cardView = holder.view;

            TextView requestNo, mobileNo, name, verficationDate, ackno, installerId, address, tariffId, load,
                    consumerPhase, division, subDivision, section, district, block, panchayat, village, meterNo, action,
                    meterPhase, make, installationDate, uploadStatus, verificationImageUploadStatus, reason;
            LinearLayout layout, linearLayout_action;


            requestNo = (TextView) cardView.findViewById(R.id.i8_textView_requestNo);
            mobileNo = (TextView) cardView.findViewById(R.id.i8_textView_mobileNo);
            name = (TextView) cardView.findViewById(R.id.i8_textView_name);
            address = (TextView) cardView.findViewById(R.id.i8_textView_address);
            division = (TextView) cardView.findViewById(R.id.i8_textView_division);
            subDivision = (TextView) cardView.findViewById(R.id.i8_textView_subDivision);
            section = (TextView) cardView.findViewById(R.id.i8_textView_section);
            tariffId = (TextView) cardView.findViewById(R.id.i8_textView_tariffId);
            load = (TextView) cardView.findViewById(R.id.i8_textView_load);
            consumerPhase = (TextView) cardView.findViewById(R.id.i8_textView_consumerPhase);
            district = (TextView) cardView.findViewById(R.id.i8_textView_district);
            block = (TextView) cardView.findViewById(R.id.i8_textView_block);
            panchayat = (TextView) cardView.findViewById(R.id.i8_textView_panchayat);
            village = (TextView) cardView.findViewById(R.id.i8_textView_village);
            meterPhase = (TextView) cardView.findViewById(R.id.i8_textView_meterPhase);
            meterNo = (TextView) cardView.findViewById(R.id.i8_textView_serialNo);
            make = (TextView) cardView.findViewById(R.id.i8_textView_make);
            installationDate = (TextView) cardView.findViewById(R.id.i8_textView_installationDate);
            verficationDate = (TextView) cardView.findViewById(R.id.i8_textView_verficationDate);
            uploadStatus = (TextView) cardView.findViewById(R.id.i8_textView_verificationDataUploadStatus);
            ackno = (TextView) cardView.findViewById(R.id.i8_textView_ackNo);
            installerId = (TextView) cardView.findViewById(R.id.i8_textView_installerId);
            action = (TextView) cardView.findViewById(R.id.i8_textView_action);
            reason = (TextView) cardView.findViewById(R.id.i8_textView_reason);
            verificationImageUploadStatus = (TextView) cardView.findViewById(R.id.i8_textView_verificationImageUploadStatus);
            layout = (LinearLayout) cardView.findViewById(R.id.i8_linearLayout_meter);
            linearLayout_action = (LinearLayout) cardView.findViewById(R.id.i8_linearLayout_action);

            // The action section is hidden first and shown again below only for records that have
            // an action, so recycled cards do not keep another record's action details.
            linearLayout_action.setVisibility(View.GONE);
            VerificationDiscomAgricultureCamp verification = this.verificationArrayList.get(position);

            ackno.setText(verification.getAckNo());
            requestNo.setText(verification.getRequestNo());
            mobileNo.setText(verification.getMobileNo());
            name.setText(verification.getConsumerName());
            address.setText(verification.getAddress());
            division.setText(verification.getDivName());
            subDivision.setText(verification.getSubDivisionName());
            section.setText(verification.getSectionName());
            tariffId.setText(verification.getTarrifId());
            load.setText(verification.getLoad());
            consumerPhase.setText(verification.getPhase());
            district.setText(verification.getDistrictName());
            block.setText(verification.getBlockName());
            panchayat.setText(verification.getPanchayatName());
            village.setText(verification.getVillageName());

            installerId.setText(verification.getIntalledBy());
            action.setText(verification.getActionTaken());
            // The verification date starts hidden and is shown again in the action-taken branch
            // below.
            verficationDate.setVisibility(View.GONE);
            verificationImageUploadStatus.setVisibility(View.VISIBLE);
            // The install date is passed to ApplicationFunctions.convertToDateToString with the
            // pattern "dd-MM-yyyy", and the returned string is shown as is.
            String meterInsDate1 = ApplicationFunctions.convertToDateToString("dd-MM-yyyy", verification.getMeterInstallDate());
            installationDate.setText(meterInsDate1);

            // A null or empty meter number both show "Meter Installation Cancelled By Agency"; for
            // example, "" has length 0 and takes the inner else branch.
            if (verification.getMeterNo() != null) {
                if (verification.getMeterNo().length() != 0) {
                    meterNo.setText("" + verification.getMeterNo());
                } else {
                    meterNo.setText("Meter Installation Cancelled By Agency");
                }
            } else {
                meterNo.setText("Meter Installation Cancelled By Agency");
            }

            // A non-null action marks a record that has been acted on: it shows the verification
            // date, the action section, an optional reason and two upload-status lines.
            if (verification.getActionTaken() != null) {
                verficationDate.setVisibility(View.VISIBLE);
                verficationDate.setText(ApplicationFunctions.convertToDateToString("dd-MM-yyyy", verification.getVerificationDate()));
                linearLayout_action.setVisibility(View.VISIBLE);
                // The reason view is shown only for a non-empty reason, and set to GONE otherwise
                // so a recycled card does not keep an earlier reason.
                if (verification.getActionReason() != null && verification.getActionReason().length() > 0) {
                    reason.setVisibility(View.VISIBLE);
                    reason.setText(verification.getActionReason());
                } else {
                    reason.setVisibility(View.GONE);
                }

                // Status flags are stored as the strings "true" or "false"; here equals is called
                // on the value, so records with an action must carry a non-null details status.
                // "true" shows green saved text; anything else shows red pending text.
                if (verification.getBasicDetailsUploadedStatus().equals(Boolean.TRUE.toString())) {
                    uploadStatus.setTextColor(getResources().getColor(R.color.green2));
                    uploadStatus.setText("Verification Details Saved to Server.");
                } else {
                    uploadStatus.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                    uploadStatus.setText("Verification Details Upload Pending");
                }

                // Same rule for the photo status: exactly "true" shows the green saved text, and
                // any other non-null value shows the red pending text.
                if (verification.getPhotosUploadedStatus().equals(Boolean.TRUE.toString())) {
                    verificationImageUploadStatus.setTextColor(getResources().getColor(R.color.green2));
                    verificationImageUploadStatus.setText("Verification Image Saved to Server.");
                } else {
                    verificationImageUploadStatus.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                    verificationImageUploadStatus.setText("Verification Image Upload Pending");
                }
            }

            // The click handler reads listType at click time, so cards do nothing in
            // upload-pending mode. In action-pending mode it passes the record at the bound
            // position to the verification screen with request code 1, so onActivityResult can
            // reload the list afterwards.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listType.equals("LIST_TYPE_DISCOM_VERIFICATION_UPLOAD_PENDING")) {
                        return;
                    }
                    Intent intent = new Intent(DiscomAgricultureCampVerificationListActivity.this, DiscomConsumerAgricultureCampVerification.class);
                    intent.putExtra("SELECTED_VERIFICATION", verificationArrayList.get(position));
                    startActivityForResult(intent, SELECT_CONSUMER_FOR_VERIFICATION_NUM);
                }
            });
        }

        /**
         * Counts the list given to this adapter, which is either the full list or the filtered
         * search results.
         */
        @Override
        public int getItemCount() {
            return verificationArrayList.size();
        }
    }

    /**
     * Downloads the verification list from the server behind a modal progress dialog. Afterwards
     * it reports the outcome, refreshes the action-pending list, and starts the MRU, PSS or
     * feeder, and image downloads that are needed. The download flag stays set from onPreExecute
     * until onPostExecute.
     */
    public class GetDiscomVerificationDownloadAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        /**
         * Result of the last download attempt as onPostExecute reads it: above zero means records
         * arrived, zero shows the no-allotment message, and below zero shows the fetch-problem
         * message.
         */
        int countDownloaded = 0;
        Activity activityContext;

        public GetDiscomVerificationDownloadAsync(Activity activity) {
            this.activityContext = activity;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            // Not cancelable, so the dialog blocks the screen until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();

            // Set on the UI thread before doInBackground starts, so a tap on a download card
            // during the download sees the flag and shows "Already in Progress".
            ApplicationVariables.isDiscomVerificationAgricultureCampDownloadInProgress.set(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Up to two retries when nothing was downloaded
            countDownloaded = processDiscomVerification.downloadDiscomVerificationList();
            // Counts retries. With results 0, 0, 0 the loop runs twice: after the second retry
            // countAttempts reaches 2 and the loop breaks, so there are at most three calls in
            // total. With results -1 then 7, the loop ends after one retry because 7 fails the
            // loop condition.
            int countAttempts = 0;
            while (countDownloaded <= 0) {
                countDownloaded = processDiscomVerification.downloadDiscomVerificationList();
                if (++countAttempts > 1) {
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The flag is cleared first, so a new download can start even if a later step in this
            // method throws.
            ApplicationVariables.isDiscomVerificationAgricultureCampDownloadInProgress.set(false);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Exactly one of the two messages appears when nothing usable was downloaded; a
            // positive count shows no message.
            if (countDownloaded == 0) {
                alertDialogShow("We have not received any Verification Data for your Id. Kindly check if consumers are allotted.");
            } else if (countDownloaded < 0) {
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
            }

            if (countDownloaded > 0) {
                cardView_downloadVerification2.setVisibility(View.GONE);
            }

            // The list is refreshed whatever the result, so records downloaded on an earlier run
            // still appear after a failed download.
            populateDiscomVerificationList();

            // The MRU download starts only when its local table has no rows and no MRU download is
            // already running.
            if (processDiscomVerification.getRowCountFromTableDiscomVerificationAgricultureCamp("TABLE_DOWNLOADED_MRU") <= 0
                    && !ApplicationVariables.isDiscomVerificationMruDownloadInProgress.get()) {
                new DownloadDiscomMruAsync(activityContext).execute();
            }

            // PSS and feeder are in an else-if chain: the feeder check runs only when the PSS
            // table already has rows or a PSS download is running. With both tables empty, only
            // PSS starts here, and feeder waits for a later download.
            if (new ProcessDiscom(activityContext).getRowCountFromTable("TABLE_DOWNLOADED_PSS") <= 0
                    && !ApplicationVariables.isDiscomVerificationPssDownloadInProgress.get()) {
                new DownloadDiscomPssAsync(activityContext).execute();
            } else if (new ProcessDiscom(activityContext).getRowCountFromTable("TABLE_DOWNLOADED_FEEDER") <= 0
                    && !ApplicationVariables.isDiscomVerificationFeederDownloadInProgress.get()) {
                new DownloadDiscomFeederAsync(activityContext).execute();
            }

            // Image downloads follow each list download, unless an earlier image task has not
            // finished yet.
            if (!ApplicationVariables.isDiscomVerificationAgricultureCampImageDownloadInProgress.get()) {
                new DownloadDiscomVerificationImageAsync(activityContext).execute();
            }
        }
    }

    /**
     * Walks the locally stored records whose details are not yet uploaded, and for each fetches
     * any of eight image types not yet marked saved. Each image is stored in the image table by
     * acknowledgement number and picture flag, and the matching saved column is then set to
     * "true". The image-download flag and the shared acknowledgement number stay set until
     * onPostExecute.
     */
    public class DownloadDiscomVerificationImageAsync extends AsyncTask<Void, Void, Void> {

        String result = null;
        List<VerificationDiscomAgricultureCamp> verificationList = null;
        Context context;

        public DownloadDiscomVerificationImageAsync(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // The flag is set and the records are read on the UI thread before the background work
            // starts; null columns and values mean no filter, unlike the fully-uploaded query in
            // onCreate.
            ApplicationVariables.isDiscomVerificationAgricultureCampImageDownloadInProgress.set(true);
            verificationList = processDiscomVerification.getDiscomVerificationListFromLocalDatabaseAgricultureCamp(null, null);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // One try block wraps the whole loop, so any exception ends the pass; records after
            // the one that failed are handled on a later run.
            try {
                if (verificationList != null && verificationList.size() > 0) {
                    for (VerificationDiscomAgricultureCamp verification : verificationList) {
                        // Each image type is downloaded only if it is neither flagged as saved nor already stored locally
                        if (verification.getBasicDetailsUploadedStatus() == null || verification.getBasicDetailsUploadedStatus().equals(Boolean.FALSE.toString())) {
                            // Publishes the acknowledgement number of the record being processed;
                            // onPostExecute resets it to null.
                            ApplicationVariables.ackNoForImageDownloadDiscomVerificationAgricultureCamp = verification.getAckNo();

                            // A saved column that is null or "false" means the meter photo still
                            // has to be checked; "true" skips it.
                            if (verification.getMeterImageSaved() == null || verification.getMeterImageSaved().equals(Boolean.FALSE.toString())) {
                                // A local row for this acknowledgement number and "METER_PHOTO"
                                // means the image is already stored; only a count below 1 leads to
                                // a server request.
                                if (processDiscomVerification.getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE", new String[]{"ACK_NO", "PIC_FLAG"}, new String[]{verification.getAckNo(), "METER_PHOTO"}) < 1) {
                                    // The same web-service method serves every image type; its
                                    // second argument chooses which image comes back.
                                    String imageResult = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationMeterImage(verification.getAckNo(), "METER_PHOTO");
                                    // A null or empty reply stores nothing and leaves the saved
                                    // column unset, so the next run asks for the image again.
                                    if (imageResult != null && imageResult.length() > 0) {
                                        Image image = new Image();
                                        image.setImage(imageResult);
                                        image.setAckNo(verification.getAckNo());
                                        image.setPicFlag("METER_PHOTO");
                                        // Only an insert result other than -1 sets the saved
                                        // column; on -1 the column stays unset and the image is
                                        // requested again later.
                                        long flag = processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(image);
                                        if (flag != -1) {
                                            ContentValues contentValues = new ContentValues();
                                            contentValues.put("METER_IMAGE_SAVED", Boolean.TRUE.toString());
                                            processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
                                        }
                                    }
                                } else {
                                    // The image row already exists, so the saved column is set
                                    // without downloading, and a log entry keyed by
                                    // acknowledgement number plus "_METER_PHOTO" records that the
                                    // image was already downloaded.
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("METER_IMAGE_SAVED", Boolean.TRUE.toString());
                                    processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
                                    ApplicationLog log = new ApplicationLog(verification.getAckNo() + "_METER_PHOTO", new Date(), "Image already downloaded");
                                    new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context).insertLog(log);
                                }
                            }

                            // Same steps as the meter photo, with picture flag "PHOTO" and saved
                            // column APPLICANT_IMAGE_SAVED.
                            if (verification.getApplicantPhotoSaved() == null || verification.getApplicantPhotoSaved().equals(Boolean.FALSE.toString())) {
                                if (processDiscomVerification.getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE", new String[]{"ACK_NO", "PIC_FLAG"}, new String[]{verification.getAckNo(), "PHOTO"}) < 1) {
                                    String imageResult = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationMeterImage(verification.getAckNo(), "PHOTO");
                                    if (imageResult != null && imageResult.length() > 0) {
                                        Image image = new Image();
                                        image.setImage(imageResult);
                                        image.setAckNo(verification.getAckNo());
                                        image.setPicFlag("PHOTO");
                                        long flag = processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(image);
                                        if (flag != -1) {
                                            ContentValues contentValues = new ContentValues();
                                            contentValues.put("APPLICANT_IMAGE_SAVED", Boolean.TRUE.toString());
                                            processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
                                        }
                                    }
                                } else {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("APPLICANT_IMAGE_SAVED", Boolean.TRUE.toString());
                                    processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
                                    ApplicationLog log = new ApplicationLog(verification.getAckNo() + "_PHOTO", new Date(), "Image already downloaded");
                                    new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context).insertLog(log);
                                }
                            }

                            // Same steps with picture flag "SELF_DECLARATION" and saved column
                            // SELF_DECLARATION_SAVED.
                            if (verification.getSelfDeclarationPhotoSaved() == null || verification.getSelfDeclarationPhotoSaved().equals(Boolean.FALSE.toString())) {
                                if (processDiscomVerification.getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE", new String[]{"ACK_NO", "PIC_FLAG"}, new String[]{verification.getAckNo(), "SELF_DECLARATION"}) < 1) {
                                    String imageResult = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationMeterImage(verification.getAckNo(), "SELF_DECLARATION");
                                    if (imageResult != null && imageResult.length() > 0) {
                                        Image image = new Image();
                                        image.setImage(imageResult);
                                        image.setAckNo(verification.getAckNo());
                                        image.setPicFlag("SELF_DECLARATION");
                                        long flag = processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(image);
                                        if (flag != -1) {
                                            ContentValues contentValues = new ContentValues();
                                            contentValues.put("SELF_DECLARATION_SAVED", Boolean.TRUE.toString());
                                            processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
                                        }
                                    }
                                } else {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("SELF_DECLARATION_SAVED", Boolean.TRUE.toString());
                                    processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
                                    ApplicationLog log = new ApplicationLog(verification.getAckNo() + "_SELF_DECLARATION", new Date(), "Image already downloaded");
                                    new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context).insertLog(log);
                                }
                            }

                            // Same steps with picture flag "IDPROOF" and saved column
                            // IDPROOF_SAVED.
                            if (verification.getIdProofPhotoSaved() == null || verification.getIdProofPhotoSaved().equals(Boolean.FALSE.toString())) {
                                if (processDiscomVerification.getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE", new String[]{"ACK_NO", "PIC_FLAG"}, new String[]{verification.getAckNo(), "IDPROOF"}) < 1) {
                                    String imageResult = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationMeterImage(verification.getAckNo(), "IDPROOF");
                                    if (imageResult != null && imageResult.length() > 0) {
                                        Image image = new Image();
                                        image.setImage(imageResult);
                                        image.setAckNo(verification.getAckNo());
                                        image.setPicFlag("IDPROOF");
                                        long flag = processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(image);
                                        if (flag != -1) {
                                            ContentValues contentValues = new ContentValues();
                                            contentValues.put("IDPROOF_SAVED", Boolean.TRUE.toString());
                                            processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
                                        }
                                    }
                                } else {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("IDPROOF_SAVED", Boolean.TRUE.toString());
                                    processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
                                    ApplicationLog log = new ApplicationLog(verification.getAckNo() + "_IDPROOF", new Date(), "Image already downloaded");
                                    new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context).insertLog(log);
                                }
                            }

                            // Same steps with picture flag "ADDRESS_PROOF1", recorded in
                            // ADDRESS_PROOF_FRONT_SAVED.
                            if (verification.getAddressProofFrontPhotoSaved() == null || verification.getAddressProofFrontPhotoSaved().equals(Boolean.FALSE.toString())) {
                                if (processDiscomVerification.getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE", new String[]{"ACK_NO", "PIC_FLAG"}, new String[]{verification.getAckNo(), "ADDRESS_PROOF1"}) < 1) {
                                    String imageResult = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationMeterImage(verification.getAckNo(), "ADDRESS_PROOF1");
                                    if (imageResult != null && imageResult.length() > 0) {
                                        Image image = new Image();
                                        image.setImage(imageResult);
                                        image.setAckNo(verification.getAckNo());
                                        image.setPicFlag("ADDRESS_PROOF1");
                                        long flag = processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(image);
                                        if (flag != -1) {
                                            ContentValues contentValues = new ContentValues();
                                            contentValues.put("ADDRESS_PROOF_FRONT_SAVED", Boolean.TRUE.toString());
                                            processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
                                        }
                                    }
                                } else {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("ADDRESS_PROOF_FRONT_SAVED", Boolean.TRUE.toString());
                                    processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
                                    ApplicationLog log = new ApplicationLog(verification.getAckNo() + "_ADDRESS_PROOF1", new Date(), "Image already downloaded");
                                    new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context).insertLog(log);
                                }
                            }

                            // Same steps with picture flag "ADDRESS_PROOF2", recorded in
                            // ADDRESS_PROOF_BACK_SAVED.
                            if (verification.getAddressProofBackPhotoSaved() == null || verification.getAddressProofBackPhotoSaved().equals(Boolean.FALSE.toString())) {
                                if (processDiscomVerification.getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE", new String[]{"ACK_NO", "PIC_FLAG"}, new String[]{verification.getAckNo(), "ADDRESS_PROOF2"}) < 1) {
                                    String imageResult = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationMeterImage(verification.getAckNo(), "ADDRESS_PROOF2");
                                    if (imageResult != null && imageResult.length() > 0) {
                                        Image image = new Image();
                                        image.setImage(imageResult);
                                        image.setAckNo(verification.getAckNo());
                                        image.setPicFlag("ADDRESS_PROOF2");
                                        long flag = processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(image);
                                        if (flag != -1) {
                                            ContentValues contentValues = new ContentValues();
                                            contentValues.put("ADDRESS_PROOF_BACK_SAVED", Boolean.TRUE.toString());
                                            processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
                                        }
                                    }
                                } else {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("ADDRESS_PROOF_BACK_SAVED", Boolean.TRUE.toString());
                                    processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
                                    ApplicationLog log = new ApplicationLog(verification.getAckNo() + "_ADDRESS_PROOF2", new Date(), "Image already downloaded");
                                    new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context).insertLog(log);
                                }
                            }

                            // Same steps with picture flag "OWNER_PROOF1", recorded in
                            // LAND_OWNER_FRONT_SAVED.
                            if (verification.getLandOwnerPhotoFrontPhotoSaved() == null || verification.getLandOwnerPhotoFrontPhotoSaved().equals(Boolean.FALSE.toString())) {
                                if (processDiscomVerification.getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE", new String[]{"ACK_NO", "PIC_FLAG"}, new String[]{verification.getAckNo(), "OWNER_PROOF1"}) < 1) {
                                    String imageResult = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationMeterImage(verification.getAckNo(), "OWNER_PROOF1");
                                    if (imageResult != null && imageResult.length() > 0) {
                                        Image image = new Image();
                                        image.setImage(imageResult);
                                        image.setAckNo(verification.getAckNo());
                                        image.setPicFlag("OWNER_PROOF1");
                                        long flag = processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(image);
                                        if (flag != -1) {
                                            ContentValues contentValues = new ContentValues();
                                            contentValues.put("LAND_OWNER_FRONT_SAVED", Boolean.TRUE.toString());
                                            processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
                                        }
                                    }
                                } else {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("LAND_OWNER_FRONT_SAVED", Boolean.TRUE.toString());
                                    processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
                                    ApplicationLog log = new ApplicationLog(verification.getAckNo() + "_OWNER_PROOF1", new Date(), "Image already downloaded");
                                    new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context).insertLog(log);
                                }
                            }

                            // Same steps with picture flag "OWNER_PROOF2", recorded in
                            // LAND_OWNER_BACK_SAVED.
                            if (verification.getLandOwnerPhotoBackPhotoSaved() == null || verification.getLandOwnerPhotoBackPhotoSaved().equals(Boolean.FALSE.toString())) {
                                if (processDiscomVerification.getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp("TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE", new String[]{"ACK_NO", "PIC_FLAG"}, new String[]{verification.getAckNo(), "OWNER_PROOF2"}) < 1) {
                                    String imageResult = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationMeterImage(verification.getAckNo(), "OWNER_PROOF2");
                                    if (imageResult != null && imageResult.length() > 0) {
                                        Image image = new Image();
                                        image.setImage(imageResult);
                                        image.setAckNo(verification.getAckNo());
                                        image.setPicFlag("OWNER_PROOF2");
                                        long flag = processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(image);
                                        if (flag != -1) {
                                            ContentValues contentValues = new ContentValues();
                                            contentValues.put("LAND_OWNER_BACK_SAVED", Boolean.TRUE.toString());
                                            processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
                                        }
                                    }
                                } else {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("LAND_OWNER_BACK_SAVED", Boolean.TRUE.toString());
                                    processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
                                    ApplicationLog log = new ApplicationLog(verification.getAckNo() + "_OWNER_PROOF2", new Date(), "Image already downloaded");
                                    new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context).insertLog(log);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // The exception is only printed; onPostExecute still runs, so the in-progress flag
                // is cleared and a later download can start.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Clearing the flag lets the next list download start another image pass; the shared
            // acknowledgement number goes back to null.
            ApplicationVariables.isDiscomVerificationAgricultureCampImageDownloadInProgress.set(false);
            ApplicationVariables.ackNoForImageDownloadDiscomVerificationAgricultureCamp = null;
        }
    }

    /**
     * Asks the server for the latest version string under the key "DISCOM_NSC" and compares it
     * with the installed versionName, both parsed as floats. If the installed version is lower,
     * the update notice replaces the main layout.
     */
    public class GetLatestAppUpdatesAsync extends AsyncTask<Void, Void, Void> {
        String result;
        Context context;
        String url;
        AlertDialog updateTimeAlertDialog;
        String caNo;

        public GetLatestAppUpdatesAsync(Context context) {
            this.context = context;
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Uses the activity's processDiscom field, which onCreate creates before this task is
            // started.
            result = processDiscom.getLatestVersion("DISCOM_NSC");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A null result changes nothing on screen.
            if (result != null) {
                // The latest version is the part before the first ':'
                String[] resultParts = result.split(":");
                Float latestVersion, installedVersion;
                try {
                    // For a reply such as "2.5:notes", the first part "2.5" parses to 2.5; a part
                    // that is not a number hides the update notice and ends the check.
                    latestVersion = Float.parseFloat(resultParts[0].trim());
                } catch (Exception e) {
                    newVersionUpdateLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                    return;
                }

                try {
                    // The installed version comes from this package's versionName, which must also
                    // parse as a float for the comparison; a missing package info hides the notice
                    // and shows a toast.
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
                    String version = pInfo.versionName;
                    installedVersion = Float.parseFloat(version);
                } catch (PackageManager.NameNotFoundException e) {
                    newVersionUpdateLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                    System.out.println("result CA,,,,,," + result);
                    Toast.makeText(context, "Sorry, we are unable to get app version. Check manually for any updates on HarGharBijli WebPortal.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Numeric comparison: installed 2.3 and latest 2.5 shows the notice. The strings
                // are read as decimals, so "2.10" becomes 2.1 and is lower than "2.9". An equal or
                // higher installed version leaves both layouts as they are.
                if (installedVersion < latestVersion) {
                    newVersionUpdateLayout.setVisibility(View.VISIBLE);
                    linearLayout_activity.setVisibility(View.GONE);
                }
            }
        }
    }
}
