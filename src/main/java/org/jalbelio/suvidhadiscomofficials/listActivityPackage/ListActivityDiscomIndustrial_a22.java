/*
 * Shows one of six lists in a RecyclerView, chosen by the LIST_TYPE intent extra: unallocated
 * industrial consumers, new industrial installations, MRU books, PSS records, the feeders of one
 * PSS, or the industrial log. onCreate loads the rows from the local database through
 * ProcessInstallationIndustrial, ProcessDiscom or LocalDatabaseIndustrialLog, keeps a main list
 * and a temp list, and binds the matching inner adapter. After that, each change to the search box
 * calls one populateTemp method, which filters with matchIgnoreCase and swaps in a new adapter.
 * The consumer, MRU, PSS and feeder adapters work as pickers: a tap puts an id in the result
 * intent with RESULT_OK and finishes. The installation adapter shows each record's readiness and
 * upload state, and its delete, edit and upload buttons change database rows or open the
 * installation screen before finishing.
 */
package org.jalbelio.suvidhadiscomofficials.listActivityPackage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseIndustrialLog;
import org.jalbelio.suvidhadiscomofficials.model.ApplicationLog;
import org.jalbelio.suvidhadiscomofficials.model.ConsumerIndustrial;
import org.jalbelio.suvidhadiscomofficials.model.Feeder;
import org.jalbelio.suvidhadiscomofficials.model.Meter;
import org.jalbelio.suvidhadiscomofficials.model.Mru;
import org.jalbelio.suvidhadiscomofficials.model.NewAppliantIndustrial;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.newMeterInstallation.NewMeterInstallationDiscomIndustrial_a24;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;
import org.jalbelio.suvidhadiscomofficials.process.ProcessInstallationIndustrial;

/**
 * Expects a LIST_TYPE string extra that equals, ignoring case, one of the names tested in
 * onCreate. Any other value loads no rows and sets no adapter, so the screen shows an empty list
 * with a working but inert search box.
 */
public class ListActivityDiscomIndustrial_a22 extends AppCompatActivity {
    RecyclerView recyclerView_list;
    /**
     * Rows loaded for CONSUMER_LIST. The first adapter is built on this list, while
     * tempConsumerList holds a separate list with the same elements, and the consumer search reads
     * only that second list.
     */
    ArrayList<ConsumerIndustrial> mainConsumerList;
    /**
     * Rows loaded for UPLOAD_LIST, mirrored into tempUploadList in the same way as the consumer
     * lists.
     */
    ArrayList<NewAppliantIndustrial> uploadList;
    /**
     * For MRU, PSS and feeder lists the main list is the source every search reads. The matching
     * temp list starts as a copy, but each keystroke replaces it with that search's result.
     */
    ArrayList<Mru> mainMruList;
    ArrayList<Feeder> mainFeederList;
    ArrayList<Pss> mainPssList;
    ArrayList<ApplicationLog> mainLogList;
    ArrayList<ApplicationLog> tempLogList;
    ArrayList<Feeder> tempFeederList;
    ArrayList<Pss> tempPssList;
    ArrayList<Mru> tempMruList;
    /**
     * Starts as an empty list rather than null, so a consumer search after a query that returned
     * no rows loops over nothing instead of failing.
     */
    ArrayList<ConsumerIndustrial> tempConsumerList = new ArrayList<>();
    /**
     * Empty from the start for the same reason as tempConsumerList: the upload search can run even
     * when no installations were loaded.
     */
    ArrayList<NewAppliantIndustrial> tempUploadList = new ArrayList<>();
    ArrayList<Meter> mainMeterList;
    ArrayList<Meter> tempMeterList;
    /**
     * Each adapter field points at the adapter currently shown for its list type; the populate
     * methods replace it on every search.
     */
    ConsumerListForDialogAdapter consumerListForDialogAdapter = null;
    UploadStatus uploadStatusAdapter = null;
    FeederListAdapter feederListAdapter = null;
    PssListAdapter pssListAdapter = null;
    MruListAdapter mruListAdapter = null;
    LogListAdapter logListAdapter = null;
    EditText editText_searchValue;
    /**
     * Read once from the LIST_TYPE extra in onCreate and compared again on every text change to
     * choose which populate method runs.
     */
    String listType = null;
    String filterName = null;
    String selectedFilterValue = null;
    /**
     * Taken from the IS_VIEW_ONLY extra, false when the caller does not supply it.
     */
    boolean isViewOnly = false;
    int selectedFilteredPosition = 0;
    LinkedHashMap<String, String> filterValuesOnFilterName = null;
    ProcessDiscom processDiscom = null;
    ProcessInstallationIndustrial processInstallationIndustrial = null;
    Pss selectedPss = null;
    Feeder selectedFeeder = null;
    /**
     * PSS id from the PSS_ID extra; it selects which feeders are read for FEEDER_LIST.
     */
    String pssIdForFeeder = null;
    /**
     * Holds the invalid-PSS dialog so its Exit button can dismiss it; the field is assigned before
     * show(), so it is set by the time the button can be pressed.
     */
    AlertDialog alertDialogAllMessages;

    ArrayAdapter<String> filterNameAdapter;
    ArrayAdapter<String> filterValuesAdapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the most recent delete or upload confirmation so the buttons inside it can dismiss it.
     * Each new confirmation overwrites the field, and the listeners read it only when clicked.
     */
    AlertDialog generalAlert;
    /**
     * Intent extra keys shared with callers: PSS_ID carries the PSS whose feeders are listed,
     * LIST_TYPE picks the list, and IS_VIEW_ONLY sets isViewOnly.
     */
    public static final String PSS_ID = "PSS_ID";
    public static final String LIST_TYPE = "LIST_TYPE";
    public static final String IS_VIEW_ONLY = "IS_VIEW_ONLY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_discom_industrial_a22);
        // Both views are looked up right after setContentView; every branch below and every
        // populate method use them.
        recyclerView_list = (RecyclerView) findViewById(R.id.a22_recyclerView_list);
        editText_searchValue = (EditText) findViewById(R.id.a22_editText_search);

        // Both processors are built with this activity before any branch reads data, because every
        // list except the log comes from one of them.
        processDiscom = new ProcessDiscom(this);
        processInstallationIndustrial = new ProcessInstallationIndustrial(this);
        Intent intent = getIntent();
        listType = intent.getStringExtra(LIST_TYPE);
        isViewOnly = intent.getBooleanExtra(IS_VIEW_ONLY, false);
        // The list type is matched ignoring case here; each branch loads its own main list and
        // adapter, and only the feeder branch reads an extra beyond the three constants.
        if (listType.equalsIgnoreCase("CONSUMER_LIST")) {
            List<String> selectionConditions = new ArrayList<>();
            List<String> selectionArgs = new ArrayList<>();
            selectionConditions.add("ALLOCATED_STATUS");
            selectionArgs.add(Boolean.FALSE.toString());

            // Only consumers whose ALLOCATED_STATUS column holds the string "false" are listed.
            // The delete action in UploadStatus writes that same string back, which brings a
            // deleted applicant's consumer back into this list.
            mainConsumerList = processInstallationIndustrial.getConsumerIndustrialbyCondition(new String[]{"ALLOCATED_STATUS"}, new String[]{Boolean.FALSE.toString()});
            // A null or empty result sets no adapter, so the list stays blank and the search has
            // nothing to filter.
            if (mainConsumerList != null && mainConsumerList.size() != 0) {
                // The copy is a new list holding the same consumer objects, so filtering never
                // changes the list the first adapter is bound to.
                tempConsumerList = new ArrayList<>();
                for (ConsumerIndustrial consumer : mainConsumerList) {
                    tempConsumerList.add(consumer);
                }
                consumerListForDialogAdapter = new ConsumerListForDialogAdapter(mainConsumerList);
                recyclerView_list.setAdapter(consumerListForDialogAdapter);
            }
        } else if (listType.equalsIgnoreCase("UPLOAD_LIST")) {
            // Called with null selection columns and values, unlike the consumer query above,
            // which filters on ALLOCATED_STATUS.
            uploadList = processInstallationIndustrial.getNewInstallationIndustrial(null, null);
            if (uploadList != null && uploadList.size() != 0) {
                // Same copy step as for consumers: the upload search reads tempUploadList while
                // the first adapter is bound to uploadList.
                tempUploadList = new ArrayList<>();
                for (NewAppliantIndustrial allocation : uploadList) {
                    tempUploadList.add(allocation);
                }
                uploadStatusAdapter = new UploadStatus(uploadList);
                recyclerView_list.setAdapter(uploadStatusAdapter);
            }
        } else if (listType.equalsIgnoreCase("MRU_LIST")) {
            // MRU rows come from the local database through ProcessDiscom; the book number is the
            // only field searched and shown.
            mainMruList = processDiscom.getMruListFromLocalDatabase();
            if (mainMruList != null && mainMruList.size() != 0) {
                tempMruList = new ArrayList<>();
                for (Mru mru : mainMruList) {
                    tempMruList.add(mru);
                }
                mruListAdapter = new MruListAdapter(mainMruList);
                recyclerView_list.setAdapter(mruListAdapter);
            }
        } else if (listType.equalsIgnoreCase("PSS_LIST")) {
            // PSS rows come from the local database; a tap on one returns its PSS id to the
            // caller.
            mainPssList = processDiscom.getPssListFromLocalDatabase();
            if (mainPssList != null && mainPssList.size() != 0) {
                tempPssList = new ArrayList<>();
                for (Pss pss : mainPssList) {
                    tempPssList.add(pss);
                }
                pssListAdapter = new PssListAdapter(mainPssList);
                recyclerView_list.setAdapter(pssListAdapter);
            }
        } else if (listType.equalsIgnoreCase("FEEDER_LIST")) {
            // The feeder list depends on this extra; a null or zero-length id triggers the dialog
            // below.
            pssIdForFeeder = intent.getStringExtra(PSS_ID);
            if (pssIdForFeeder == null || pssIdForFeeder.length() == 0) {
                // The dialog cannot be cancelled, so Exit is the only way out of it. It does not
                // stop onCreate: the feeder query and layout setup below still run while it is on
                // screen, and the activity ends only when Exit is pressed.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setCancelable(false);
                alertDialog.setTitle("Invalid PSS!");
                alertDialog.setMessage("Looks like some problem with PSS Id. Kindly try again!");
                alertDialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialogAllMessages.dismiss();
                        finish();
                    }
                });
                alertDialogAllMessages = alertDialog.create();
                alertDialogAllMessages.show();
            }
            // Feeders are fetched for the PSS id from the intent; as with the other lists, a null
            // or empty result leaves the RecyclerView without an adapter.
            mainFeederList = processDiscom.getFeederListFromLocalDatabase(pssIdForFeeder);
            if (mainFeederList != null && mainFeederList.size() != 0) {
                tempFeederList = new ArrayList<>();
                for (Feeder feeder : mainFeederList) {
                    tempFeederList.add(feeder);
                }
                feederListAdapter = new FeederListAdapter(mainFeederList);
                recyclerView_list.setAdapter(feederListAdapter);
            }
        }
        else if (listType.equalsIgnoreCase("LOG_LIST")) {
            // The search box is hidden for the log, and afterTextChanged has no branch for
            // LOG_LIST, so the log is never filtered.
            editText_searchValue.setVisibility(View.GONE);
            // The log adapter is set without the emptiness check the other branches use, so an
            // empty log still gets an adapter with zero rows.
            mainLogList = new LocalDatabaseIndustrialLog(this).getIndustrialLogList();
            logListAdapter = new LogListAdapter(mainLogList);
            recyclerView_list.setAdapter(logListAdapter);
        }
        // The layout manager is set after whichever branch ran; a RecyclerView lays out no rows
        // until it has one.
        layoutManager = new LinearLayoutManager(this);
        recyclerView_list.setLayoutManager(layoutManager);

        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher and
        // are left empty.
        editText_searchValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs once per edit to the box, so each typed or deleted character rebuilds the
                // shown list from scratch.
                if (listType.equals("CONSUMER_LIST")) {
                    populateTempConsumerList();
                } else if (listType.equals("UPLOAD_LIST")) {
                    populateTempUploadList();
                } else if (listType.equals("MRU_LIST")) {
                    populateTempMruList();
                } else if (listType.equals("PSS_LIST")) {
                    populateTempPssList();
                } else if (listType.equals("FEEDER_LIST")) {
                    populateTempFeederList();
                }
            }
        });
    }

    /**
     * Rebuilds the consumer list from tempConsumerList on every edit. An empty or all-space search
     * shows every loaded consumer again; any other text keeps the consumers with at least one
     * listed field containing it, ignoring case.
     */
    public void populateTempConsumerList() {
        ArrayList<ConsumerIndustrial> listToShow = new ArrayList<>();
        // The search is trimmed, so "  abc " matches like "abc", and a box holding only spaces
        // counts as empty.
        String search = editText_searchValue.getText().toString().trim();
        if (editText_searchValue.getText().toString().trim().length() == 0) {
            // A new adapter and layout manager are set on every call rather than updating the old
            // adapter, so the list is drawn again from its first row.
            consumerListForDialogAdapter = new ConsumerListForDialogAdapter(tempConsumerList);
            recyclerView_list.setAdapter(consumerListForDialogAdapter);
            consumerListForDialogAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        } else {
            // The else-if chain adds each consumer at most once. For example, a search of "north"
            // that matches both the address and the district name adds that consumer only through
            // the address branch.
            for (ConsumerIndustrial consumer : tempConsumerList) {
                if (matchIgnoreCase(consumer.getConsumerName(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getRequestNo(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getAddress(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getRequestNo(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getPhase(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getTariffId(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getLoad(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getAckNo(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getDistrictName(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getBlockName(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getPanchayatName(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getVillageName(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getDivisionName(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getSubDivisionName(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getSectionName(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getMobileNo(), search)) {
                    listToShow.add(consumer);
                }
            }
            // listToShow is a fresh list on every call, so an empty result shows zero rows rather
            // than the previous result.
            consumerListForDialogAdapter = new ConsumerListForDialogAdapter(listToShow);
            recyclerView_list.setAdapter(consumerListForDialogAdapter);
            consumerListForDialogAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Same scheme as the consumer search, over tempUploadList. It checks name, address, request
     * number, phase, tariff, load and new meter id; an empty trimmed search restores the whole
     * list.
     */
    public void populateTempUploadList() {
        ArrayList<NewAppliantIndustrial> listToShow = new ArrayList<>();
        String search = editText_searchValue.getText().toString().trim();
        if (editText_searchValue.getText().toString().trim().length() == 0) {
            uploadStatusAdapter = new UploadStatus(tempUploadList);
            recyclerView_list.setAdapter(uploadStatusAdapter);
            uploadStatusAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        } else {
            // Each installation is added at most once, at the first of the seven fields that
            // contains the search text.
            for (NewAppliantIndustrial allocation : tempUploadList) {
                if (matchIgnoreCase(allocation.getConsumerName(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getAddress(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getRequestNo(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getConsumerPhase(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getTariffId(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getConsumerLoad(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getNewMeterId(), search)) {
                    listToShow.add(allocation);
                }
            }
            uploadStatusAdapter = new UploadStatus(listToShow);
            recyclerView_list.setAdapter(uploadStatusAdapter);
            uploadStatusAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Filters MRUs by book number only. tempMruList is replaced with a fresh list before the
     * check, so it holds only the current result; an empty search rebinds mainMruList itself.
     */
    public void populateTempMruList() {
        tempMruList = new ArrayList<>();
        String search = editText_searchValue.getText().toString().trim();
        if (editText_searchValue.getText().toString().trim().length() == 0) {
            mruListAdapter = new MruListAdapter(mainMruList);
            recyclerView_list.setAdapter(mruListAdapter);
            mruListAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        } else {
            // The loop reads mainMruList, not the temp list, so narrowing and then widening the
            // search still finds every loaded MRU.
            for (Mru mru : mainMruList) {
                if (matchIgnoreCase(mru.getBookNo(), search)) {
                    tempMruList.add(mru);
                }
            }
            mruListAdapter = new MruListAdapter(tempMruList);
            recyclerView_list.setAdapter(mruListAdapter);
            mruListAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Filters PSS records by name only, using the same scheme as the MRU search: mainPssList is
     * the source and tempPssList receives the matches.
     */
    public void populateTempPssList() {
        tempPssList = new ArrayList<>();
        String search = editText_searchValue.getText().toString().trim();
        if (editText_searchValue.getText().toString().trim().length() == 0) {
            pssListAdapter = new PssListAdapter(mainPssList);
            recyclerView_list.setAdapter(pssListAdapter);
            pssListAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        } else {
            // Matching runs over the full main list each time, so deleting characters from the
            // search brings earlier rows back.
            for (Pss pss : mainPssList) {
                if (matchIgnoreCase(pss.getPssName(), search)) {
                    tempPssList.add(pss);
                }
            }
            pssListAdapter = new PssListAdapter(tempPssList);
            recyclerView_list.setAdapter(pssListAdapter);
            pssListAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Filters feeders by name only, using the same scheme as the MRU and PSS searches:
     * mainFeederList is the source and tempFeederList receives the matches.
     */
    public void populateTempFeederList() {
        tempFeederList = new ArrayList<>();
        String search = editText_searchValue.getText().toString().trim();
        if (editText_searchValue.getText().toString().trim().length() == 0) {
            feederListAdapter = new FeederListAdapter(mainFeederList);
            recyclerView_list.setAdapter(feederListAdapter);
            feederListAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        } else {
            // Each feeder whose name contains the search text, ignoring case, is kept in its
            // original order.
            for (Feeder feeder : mainFeederList) {
                if (matchIgnoreCase(feeder.getFeederName(), search)) {
                    tempFeederList.add(feeder);
                }
            }
            feederListAdapter = new FeederListAdapter(tempFeederList);
            recyclerView_list.setAdapter(feederListAdapter);
            feederListAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Case-insensitive substring test used by every search. For example, container "Rampur Road"
     * and search "ROAD" become "rampur road" and "road", so the result is true. A null container
     * gives false, so records with missing fields are skipped instead of failing.
     */
    public boolean matchIgnoreCase(String containerString, String containedString) {
        //returns true if the container string matches the contained string irrespective of lower case or upper case
        if (containerString == null) {
            return false;
        }
        // An empty search string is contained in every non-null string, which is why the populate
        // methods handle an empty search before calling this.
        if (containerString.toLowerCase().contains(containedString.toLowerCase())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Picker adapter for unallocated consumers; it shows the stored fields of each consumer on a
     * card and hands the chosen request number back to the caller.
     */
    public class ConsumerListForDialogAdapter extends RecyclerView.Adapter<ConsumerListForDialogAdapter.ListViewHolder> {
        ArrayList<ConsumerIndustrial> consumerArrayList = new ArrayList<>();

        public ConsumerListForDialogAdapter(ArrayList<ConsumerIndustrial> list) {
            // Keeps the given list itself, so the rows shown are the elements of whichever list
            // the caller passed.
            consumerArrayList = list;
        }

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflated layout is searched for its i10_cardView_parent card, and that card
            // becomes the holder's view; attachToRoot is false because RecyclerView adds the view
            // itself.
            CardView cardView = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.consumerlistitemht_i10, parent, false).findViewById(R.id.i10_cardView_parent);
            ListViewHolder listViewHolder = new ListViewHolder(cardView);
            return listViewHolder;
        }

        @Override
        public void onBindViewHolder(ListViewHolder holder, final int position) {
            // Child views are looked up again on every bind, since the holder keeps only the card.
            CardView cardView = (CardView) holder.cardView;

            TextView requestNo = (TextView) cardView.findViewById(R.id.i10_textView_requestNo);
            TextView mobileNo = (TextView) cardView.findViewById(R.id.i10_textView_mobileNo);
            TextView name = (TextView) cardView.findViewById(R.id.i10_textView_name);
            TextView address = (TextView) cardView.findViewById(R.id.i10_textView_address);
            TextView division = (TextView) cardView.findViewById(R.id.i10_textView_division);
            TextView subDivision = (TextView) cardView.findViewById(R.id.i10_textView_subDivision);
            TextView section = (TextView) cardView.findViewById(R.id.i10_textView_section);
            TextView tariffId = (TextView) cardView.findViewById(R.id.i10_textView_tariffId);
            TextView load = (TextView) cardView.findViewById(R.id.i10_textView_load);
            TextView phase = (TextView) cardView.findViewById(R.id.i10_textView_phase);
            TextView district = (TextView) cardView.findViewById(R.id.i10_textView_district);
            TextView block = (TextView) cardView.findViewById(R.id.i10_textView_block);
            TextView panchayat = (TextView) cardView.findViewById(R.id.i10_textView_panchayat);
            TextView village = (TextView) cardView.findViewById(R.id.i10_textView_village);
            TextView ackno = (TextView) cardView.findViewById(R.id.i10_textView_ackNo);
            TextView allotmentDate = (TextView) cardView.findViewById(R.id.i10_textView_allotmentDate);

            // All sixteen text views are overwritten from this consumer, so a recycled card never
            // keeps another consumer's values.
            ConsumerIndustrial consumer = consumerArrayList.get(position);
            ackno.setText(consumer.getAckNo());
            requestNo.setText(consumer.getRequestNo());
            mobileNo.setText(consumer.getMobileNo());
            name.setText(consumer.getConsumerName());
            address.setText(consumer.getAddress());
            division.setText(consumer.getDivisionName());
            subDivision.setText(consumer.getSubDivisionName());
            section.setText(consumer.getSectionName());
            tariffId.setText(consumer.getTariffId());
            load.setText(consumer.getLoad());
            phase.setText(consumer.getPhase());
            district.setText(consumer.getDistrictName());
            block.setText(consumer.getBlockName());
            panchayat.setText(consumer.getPanchayatName());
            village.setText(consumer.getVillageName());
            allotmentDate.setText(consumer.getAllotmentDate());

            // The position is captured when the row is bound. The tap returns the consumer's
            // request number under SELECTED_CONSUMER with RESULT_OK and closes the picker, so the
            // calling screen reads it in its activity result.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent consumerSelectIntent = new Intent();
                    consumerSelectIntent.putExtra("SELECTED_CONSUMER", consumerArrayList.get(position).getRequestNo());
                    setResult(Activity.RESULT_OK, consumerSelectIntent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count is the size of the list given to the constructor, which is the full or the
            // filtered list.
            return consumerArrayList.size();
        }

        /**
         * Holds only the card; the adapter finds its text views on each bind.
         */
        public class ListViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;

            public ListViewHolder(CardView cardView) {
                super(cardView);
                this.cardView = cardView;
            }
        }
    }

    /**
     * Adapter for new installation records. For each row it shows readiness, captured field values
     * and per-part upload state, and it wires delete, edit and upload buttons that change database
     * rows or open the installation screen.
     */
    public class UploadStatus extends RecyclerView.Adapter<UploadStatus.UploadListViewHolder> {
        ArrayList<NewAppliantIndustrial> uploadList = new ArrayList<>();

        public UploadStatus(ArrayList<NewAppliantIndustrial> uploadList) {
            // Keeps the given list itself; the search swaps in a new adapter rather than changing
            // this list.
            this.uploadList = uploadList;
        }

        @Override
        public UploadListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_list_item_ht_i11, parent, false);
            UploadListViewHolder uploadListViewHolder = new UploadListViewHolder(view);
            return uploadListViewHolder;
        }

        @Override
        public void onBindViewHolder(UploadListViewHolder holder, final int position) {
            // The whole inflated row is the holder's view; every child view and status card below
            // is looked up from it on each bind.
            View cardView = holder.view;

            TextView textView_requestNo = (TextView) cardView.findViewById(R.id.i11_textView_requestNo);
            TextView ackNoView = (TextView) cardView.findViewById(R.id.i11_textView_ackNo);
            TextView textView_name = (TextView) cardView.findViewById(R.id.i11_textView_name);
            TextView textView_mobileNo = (TextView) cardView.findViewById(R.id.i11_textView_mobileNo);
            TextView textView_address = (TextView) cardView.findViewById(R.id.i11_textView_address);
            TextView textView_tariffId = (TextView) cardView.findViewById(R.id.i11_textView_tariffId);
            TextView textView_load = (TextView) cardView.findViewById(R.id.i11_textView_load);
            TextView textView_phase = (TextView) cardView.findViewById(R.id.i11_textView_phase);
            TextView textView_meteringUnitSerialNo = (TextView) cardView.findViewById(R.id.i11_textView_meteringUnitSerialNo);
            TextView textView_meterUnitCapacity = (TextView) cardView.findViewById(R.id.i11_textView_meterUnitCapacity);
            TextView textView_meterUnitYearOfManufacture = (TextView) cardView.findViewById(R.id.i11_textView_meterUnitYearOfManufacture);
            TextView textView_meterUnitMake = (TextView) cardView.findViewById(R.id.i11_textView_meterUnitMake);
            TextView textView_meteUnitBodySeal1 = (TextView) cardView.findViewById(R.id.i11_textView_meteUnitBodySeal1);
            TextView textView_meterUnitBodySeal2 = (TextView) cardView.findViewById(R.id.i11_textView_meterUnitBodySeal2);
            TextView textView_meterUnitTerminalSeal1 = (TextView) cardView.findViewById(R.id.i11_textView_meterUnitTerminalSeal1);
            TextView textView_meterUnitTerminalSeal2 = (TextView) cardView.findViewById(R.id.i11_textView_meterUnitTerminalSeal2);
            TextView textView_meterSerialNo = (TextView) cardView.findViewById(R.id.i11_textView_meterSerialNo);
            TextView textView_meterCapacity = (TextView) cardView.findViewById(R.id.i11_textView_meterCapacity);
            TextView textView_meterMake = (TextView) cardView.findViewById(R.id.i11_textView_meterMake);
            TextView textView_mdResetSeal = (TextView) cardView.findViewById(R.id.i11_textView_mdResetSeal);
            TextView textView_meterOpticalSeal = (TextView) cardView.findViewById(R.id.i11_textView_meterOpticalSeal);
            TextView textView_meterHolographicSeal1 = (TextView) cardView.findViewById(R.id.i11_textView_meterHolographicSeal1);
            TextView textView_meterHolographicSeal2 = (TextView) cardView.findViewById(R.id.i11_textView_meterHolographicSeal2);
            TextView textView_meteBodySeal1 = (TextView) cardView.findViewById(R.id.i11_textView_meteBodySeal1);
            TextView textView_meteBodySeal2 = (TextView) cardView.findViewById(R.id.i11_textView_meteBodySeal2);
            TextView textView_meterTerminalSeal1 = (TextView) cardView.findViewById(R.id.i11_textView_meterTerminalSeal1);
            TextView textView_meterTerminalSeal2 = (TextView) cardView.findViewById(R.id.i11_textView_meterTerminalSeal2);
            TextView textView_meterBoxSeal1 = (TextView) cardView.findViewById(R.id.i11_textView_meterBoxSeal1);
            TextView textView_meterBoxSeal2 = (TextView) cardView.findViewById(R.id.i11_textView_meterBoxSeal2);
            TextView textView_meterMultiplyingFactor = (TextView) cardView.findViewById(R.id.i11_textView_meterMultiplyingFactor);
            TextView textView_meterRoomSeal = (TextView) cardView.findViewById(R.id.i11_textView_meterRoomSeal);
            TextView textView_modemNo = (TextView) cardView.findViewById(R.id.i11_textView_modemNo);
            TextView textView_modemMake = (TextView) cardView.findViewById(R.id.i11_textView_modemMake);
            TextView textView_simNo = (TextView) cardView.findViewById(R.id.i11_textView_simNo);
            TextView textView_simMake = (TextView) cardView.findViewById(R.id.i11_textView_simMake);
            TextView textView_modemMobileNo = (TextView) cardView.findViewById(R.id.i11_textView_modemMobileNo);
            TextView textView_modemIMEINo = (TextView) cardView.findViewById(R.id.i11_textView_modemIMEINo);
            TextView textView_modemSimHolderSealNo = (TextView) cardView.findViewById(R.id.i11_textView_modemSimHolderSealNo);
            TextView textView_remarks = (TextView) cardView.findViewById(R.id.i11_textView_remarks);
            TextView textView_kwhTotal = (TextView) cardView.findViewById(R.id.i11_textView_kwhTotal);
            TextView textView_kwhTod1 = (TextView) cardView.findViewById(R.id.i11_textView_kwhTod1);
            TextView textView_kwhTod2 = (TextView) cardView.findViewById(R.id.i11_textView_kwhTod2);
            TextView textView_kwhTod3 = (TextView) cardView.findViewById(R.id.i11_textView_kwhTod3);
            TextView textView_kvahTotal = (TextView) cardView.findViewById(R.id.i11_textView_kvahTotal);
            TextView textView_kvahTod1 = (TextView) cardView.findViewById(R.id.i11_textView_kvahTod1);
            TextView textView_kvahTod2 = (TextView) cardView.findViewById(R.id.i11_textView_kvahTod2);
            TextView textView_kvahTod3 = (TextView) cardView.findViewById(R.id.i11_textView_kvahTod3);
            TextView textView_dataFilled = (TextView) cardView.findViewById(R.id.i11_textView_dataFilled);
            TextView textView_readyForUpload = (TextView) cardView.findViewById(R.id.i11_textView_readyForUpload);
            TextView textView_dateOfInstallation = (TextView) cardView.findViewById(R.id.i11_textView_dateOfInstallation);

            CardView cardView_uploadStatusData = (CardView) cardView.findViewById(R.id.i11_cardView_uploadStatusData);
            CardView cardView_uploadStatusHTMeter = (CardView) cardView.findViewById(R.id.i11_cardView_uploadStatusHTMeter);
            CardView cardView_uploadStatusMeterUnit = (CardView) cardView.findViewById(R.id.i11_cardView_uploadStatusMeterUnit);
            CardView cardView_uploadStatusInstallationSlip = (CardView) cardView.findViewById(R.id.i11_cardView_uploadStatusInstallationSlip);
            CardView cardView_uploadStatusHTMeterRead = (CardView) cardView.findViewById(R.id.i11_cardView_uploadStatusHTMeterRead);
            CardView cardView_delete = (CardView) cardView.findViewById(R.id.i11_cardView_delete);
            CardView cardView_edit = (CardView) cardView.findViewById(R.id.i11_cardView_edit);
            CardView cardView_upload = (CardView) cardView.findViewById(R.id.i11_cardView_upload);

            ImageView imageView_uploadStatus_data = (ImageView) cardView.findViewById(R.id.i11_imageView_uploadStatus_data);
            ImageView imageView_uploadStatus_htMeter = (ImageView) cardView.findViewById(R.id.i11_imageView_uploadStatus_htMeter);
            ImageView imageView_uploadStatus_meteringUnit = (ImageView) cardView.findViewById(R.id.i11_imageView_uploadStatus_meteringUnit);
            ImageView imageView_uploadStatus_installationSlip = (ImageView) cardView.findViewById(R.id.i11_imageView_uploadStatus_installationSlip);
            ImageView imageView_uploadStatus_htMeterRead = (ImageView) cardView.findViewById(R.id.i11_imageView_uploadStatus_htMeterRead);

            TextView textView_uploadStatus_data = (TextView) cardView.findViewById(R.id.i11_textView_uploadStatus_data);
            TextView textView_uploadStatus_htMeter = (TextView) cardView.findViewById(R.id.i11_textView_uploadStatus_htMeter);
            TextView textView_uploadStatus_meteringUnit = (TextView) cardView.findViewById(R.id.i11_textView_uploadStatus_meteringUnit);
            TextView textView_uploadStatus_installationSlip = (TextView) cardView.findViewById(R.id.i11_textView_uploadStatus_installationSlip);
            TextView textView_uploadStatus_htMeterRead = (TextView) cardView.findViewById(R.id.i11_textView_uploadStatus_htMeterRead);

            // Declared final because the click listeners below read it after binding has finished.
            final NewAppliantIndustrial allocation = uploadList.get(position);

            // Any value other than null or the exact string "false" shows "Yes" in green. For
            // example, "true" gives green "Yes", while null and "false" give black "No".
            if (allocation.getReadyForUpload() != null && !allocation.getReadyForUpload().equals(Boolean.FALSE.toString())) {
                textView_readyForUpload.setText("Yes");
                textView_readyForUpload.setTextColor(getResources().getColor(R.color.lightgreen1));
            } else {
                textView_readyForUpload.setText("No");
                textView_readyForUpload.setTextColor(getResources().getColor(R.color.black));
            }


            // Same three-way rule as the ready label: only null or the exact string "false" gives
            // a black "No".
            if (allocation.getIsAllDataFilled() != null && !allocation.getIsAllDataFilled().equals(Boolean.FALSE.toString())) {
                textView_dataFilled.setText("Yes");
                textView_dataFilled.setTextColor(getResources().getColor(R.color.lightgreen1));
            } else {
                textView_dataFilled.setText("No");
                textView_dataFilled.setTextColor(getResources().getColor(R.color.black));
            }

            // A recycled card still shows the last record's values, so the views filled below
            // are emptied first. Each value is then written only when it is non-null and
            // non-empty. The allocation date fills the date-of-installation view.
            for (TextView textView : new TextView[]{
                    textView_dateOfInstallation, textView_requestNo, textView_name, textView_mobileNo,
                    textView_address, textView_tariffId, textView_load, textView_phase,
                    textView_meteringUnitSerialNo, textView_meterUnitCapacity, textView_meterUnitYearOfManufacture,
                    textView_meterUnitMake, textView_meteUnitBodySeal1, textView_meterUnitBodySeal2,
                    textView_meterUnitTerminalSeal1, textView_meterUnitTerminalSeal2, textView_meterSerialNo,
                    textView_meterCapacity, textView_meterMake, textView_mdResetSeal, textView_meterOpticalSeal,
                    textView_meterHolographicSeal1, textView_meterHolographicSeal2, textView_meteBodySeal1,
                    textView_meteBodySeal2, textView_meterTerminalSeal1, textView_meterTerminalSeal2,
                    textView_meterBoxSeal1, textView_meterBoxSeal2, textView_meterMultiplyingFactor,
                    textView_meterRoomSeal, textView_modemNo, textView_modemMake, textView_simNo, textView_simMake,
                    textView_modemMobileNo, textView_modemIMEINo, textView_modemSimHolderSealNo, textView_remarks,
                    textView_kwhTotal, textView_kwhTod1, textView_kwhTod2, textView_kwhTod3, textView_kvahTotal,
                    textView_kvahTod1, textView_kvahTod2, textView_kvahTod3}) {
                textView.setText("");
            }
            if (allocation.getAllocationDate() != null && allocation.getAllocationDate().length() > 0) {
                textView_dateOfInstallation.setText(allocation.getAllocationDate());
                textView_dateOfInstallation.setTextColor(getResources().getColor(R.color.black));
            }

            // Each check below writes the value and sets black text only when it is non-null and
            // non-empty; a null or empty value leaves the view blank from the clearing loop above.
            if (allocation.getRequestNo() != null && allocation.getRequestNo().length() > 0) {
                textView_requestNo.setText(allocation.getRequestNo());
                textView_requestNo.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getConsumerName() != null && allocation.getConsumerName().length() > 0) {
                textView_name.setText(allocation.getConsumerName());
                textView_name.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getMobileNo() != null && allocation.getMobileNo().length() > 0) {
                textView_mobileNo.setText(allocation.getMobileNo());
                textView_mobileNo.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getAddress() != null && allocation.getAddress().length() > 0) {
                textView_address.setText(allocation.getAddress());
                textView_address.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getTariffId() != null && allocation.getTariffId().length() > 0) {
                textView_tariffId.setText(allocation.getTariffId());
                textView_tariffId.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getConsumerLoad() != null && allocation.getConsumerLoad().length() > 0) {
                textView_load.setText(allocation.getConsumerLoad());
                textView_load.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getConsumerPhase() != null && allocation.getConsumerPhase().length() > 0) {
                textView_phase.setText(allocation.getConsumerPhase());
                textView_phase.setTextColor(getResources().getColor(R.color.black));
            }

            // The metering-unit id fills the metering-unit serial number view; the next three
            // checks fill capacity, year of manufacture and make of the same unit.
            if (allocation.getMeterUnitId() != null && allocation.getMeterUnitId().length() > 0) {
                textView_meteringUnitSerialNo.setText(allocation.getMeterUnitId());
                textView_meteringUnitSerialNo.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getMeteringUnitCapacity() != null && allocation.getMeteringUnitCapacity().length() > 0) {
                textView_meterUnitCapacity.setText(allocation.getMeteringUnitCapacity());
                textView_meterUnitCapacity.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getYearOfManufactureMeteringUnit() != null && allocation.getYearOfManufactureMeteringUnit().length() > 0) {
                textView_meterUnitYearOfManufacture.setText(allocation.getYearOfManufactureMeteringUnit());
                textView_meterUnitYearOfManufacture.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getMeterUnitMake() != null && allocation.getMeterUnitMake().length() > 0) {
                textView_meterUnitMake.setText(allocation.getMeterUnitMake());
                textView_meterUnitMake.setTextColor(getResources().getColor(R.color.black));
            }

            if (allocation.getMeteringUnitBodySealNo1() != null && allocation.getMeteringUnitBodySealNo1().length() > 0) {
                textView_meteUnitBodySeal1.setText(allocation.getMeteringUnitBodySealNo1());
                textView_meteUnitBodySeal1.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getMeteringUnitBodySealNo2() != null && allocation.getMeteringUnitBodySealNo2().length() > 0) {
                textView_meterUnitBodySeal2.setText(allocation.getMeteringUnitBodySealNo2());
                textView_meterUnitBodySeal2.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getMeteringUnitTerminalSealNo1() != null && allocation.getMeteringUnitTerminalSealNo1().length() > 0) {
                textView_meterUnitTerminalSeal1.setText(allocation.getMeteringUnitTerminalSealNo1());
                textView_meterUnitTerminalSeal1.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getMeteringUnitTerminalSealNo2() != null && allocation.getMeteringUnitTerminalSealNo2().length() > 0) {
                textView_meterUnitTerminalSeal2.setText(allocation.getMeteringUnitTerminalSealNo2());
                textView_meterUnitTerminalSeal2.setTextColor(getResources().getColor(R.color.black));
            }

            // The new meter id fills the meter serial number view; the checks that follow cover
            // the meter's capacity, make and its seal numbers.
            if (allocation.getNewMeterId() != null && allocation.getNewMeterId().length() > 0) {
                textView_meterSerialNo.setText(allocation.getNewMeterId());
                textView_meterSerialNo.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getMeterCapacity() != null && allocation.getMeterCapacity().length() > 0) {
                textView_meterCapacity.setText(allocation.getMeterCapacity());
                textView_meterCapacity.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getNewMeterMake() != null && allocation.getNewMeterMake().length() > 0) {
                textView_meterMake.setText(allocation.getNewMeterMake());
                textView_meterMake.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getMdResetSeal() != null && allocation.getMdResetSeal().length() > 0) {
                textView_mdResetSeal.setText(allocation.getMdResetSeal());
                textView_mdResetSeal.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getOpticalSeal() != null && allocation.getOpticalSeal().length() > 0) {
                textView_meterOpticalSeal.setText(allocation.getOpticalSeal());
                textView_meterOpticalSeal.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getNewMeterHolographicSealNo1() != null && allocation.getNewMeterHolographicSealNo1().length() > 0) {
                textView_meterHolographicSeal1.setText(allocation.getNewMeterHolographicSealNo1());
                textView_meterHolographicSeal1.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getNewMeterHolographicSealNo2() != null && allocation.getNewMeterHolographicSealNo2().length() > 0) {
                textView_meterHolographicSeal2.setText(allocation.getNewMeterHolographicSealNo2());
                textView_meterHolographicSeal2.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getNewMeterBodySealNo1() != null && allocation.getNewMeterBodySealNo1().length() > 0) {
                textView_meteBodySeal1.setText(allocation.getNewMeterBodySealNo1());
                textView_meteBodySeal1.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getNewMeterBodySealNo2() != null && allocation.getNewMeterBodySealNo2().length() > 0) {
                textView_meteBodySeal2.setText(allocation.getNewMeterBodySealNo2());
                textView_meteBodySeal2.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getNewMeterTerminalSealNo1() != null && allocation.getNewMeterTerminalSealNo1().length() > 0) {
                textView_meterTerminalSeal1.setText(allocation.getNewMeterTerminalSealNo1());
                textView_meterTerminalSeal1.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getNewMeterTerminalSealNo2() != null && allocation.getNewMeterTerminalSealNo2().length() > 0) {
                textView_meterTerminalSeal2.setText(allocation.getNewMeterTerminalSealNo2());
                textView_meterTerminalSeal2.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getNewMeterBoxSealNo1() != null && allocation.getNewMeterBoxSealNo1().length() > 0) {
                textView_meterBoxSeal1.setText(allocation.getNewMeterBoxSealNo1());
                textView_meterBoxSeal1.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getNewMeterBoxSealNo2() != null && allocation.getNewMeterBoxSealNo2().length() > 0) {
                textView_meterBoxSeal2.setText(allocation.getNewMeterBoxSealNo2());
                textView_meterBoxSeal2.setTextColor(getResources().getColor(R.color.black));
            }
            // Multiplying factor and room seal are shown as stored strings; no arithmetic is done
            // on them here.
            if (allocation.getMultiplyingFactor() != null && allocation.getMultiplyingFactor().length() > 0) {
                textView_meterMultiplyingFactor.setText(allocation.getMultiplyingFactor());
                textView_meterMultiplyingFactor.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getAffixedMeterRoomSeal() != null && allocation.getAffixedMeterRoomSeal().length() > 0) {
                textView_meterRoomSeal.setText(allocation.getAffixedMeterRoomSeal());
                textView_meterRoomSeal.setTextColor(getResources().getColor(R.color.black));
            }
            // The modem, SIM and remark values follow the same non-null, non-empty rule as the
            // meter fields above.
            if (allocation.getModemNo() != null && allocation.getModemNo().length() > 0) {
                textView_modemNo.setText(allocation.getModemNo());
                textView_modemNo.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getModemMake() != null && allocation.getModemMake().length() > 0) {
                textView_modemMake.setText(allocation.getModemMake());
                textView_modemMake.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getSimNo() != null && allocation.getSimNo().length() > 0) {
                textView_simNo.setText(allocation.getSimNo());
                textView_simNo.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getSimMake() != null && allocation.getSimMake().length() > 0) {
                textView_simMake.setText(allocation.getSimMake());
                textView_simMake.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getModemMobileNo() != null && allocation.getModemMobileNo().length() > 0) {
                textView_modemMobileNo.setText(allocation.getModemMobileNo());
                textView_modemMobileNo.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getModemImei() != null && allocation.getModemImei().length() > 0) {
                textView_modemIMEINo.setText(allocation.getModemImei());
                textView_modemIMEINo.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getSimHolderSeal() != null && allocation.getSimHolderSeal().length() > 0) {
                textView_modemSimHolderSealNo.setText(allocation.getSimHolderSeal());
                textView_modemSimHolderSealNo.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getRemarks() != null && allocation.getRemarks().length() > 0) {
                textView_remarks.setText(allocation.getRemarks());
                textView_remarks.setTextColor(getResources().getColor(R.color.black));
            }
            // Energy readings are shown as stored text: the kWh total and three time-of-day
            // values, then the kVAh total and its three time-of-day values.
            if (allocation.getKwhTotal() != null && allocation.getKwhTotal().length() > 0) {
                textView_kwhTotal.setText(allocation.getKwhTotal());
                textView_kwhTotal.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getKwhTod1() != null && allocation.getKwhTod1().length() > 0) {
                textView_kwhTod1.setText(allocation.getKwhTod1());
                textView_kwhTod1.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getKwhTod2() != null && allocation.getKwhTod2().length() > 0) {
                textView_kwhTod2.setText(allocation.getKwhTod2());
                textView_kwhTod2.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getKwhTod3() != null && allocation.getKwhTod3().length() > 0) {
                textView_kwhTod3.setText(allocation.getKwhTod3());
                textView_kwhTod3.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getKvahTotal() != null && allocation.getKvahTotal().length() > 0) {
                textView_kvahTotal.setText(allocation.getKvahTotal());
                textView_kvahTotal.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getKvahTod1() != null && allocation.getKvahTod1().length() > 0) {
                textView_kvahTod1.setText(allocation.getKvahTod1());
                textView_kvahTod1.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getKvahTod2() != null && allocation.getKvahTod2().length() > 0) {
                textView_kvahTod2.setText(allocation.getKvahTod2());
                textView_kvahTod2.setTextColor(getResources().getColor(R.color.black));
            }
            if (allocation.getKvahTod3() != null && allocation.getKvahTod3().length() > 0) {
                textView_kvahTod3.setText(allocation.getKvahTod3());
                textView_kvahTod3.setTextColor(getResources().getColor(R.color.black));
            }

            // The status icons and labels of the last record a recycled card showed are cleared
            // too, so the rules below start from no icon and a black label.
            for (ImageView icon : new ImageView[]{imageView_uploadStatus_data, imageView_uploadStatus_htMeter,
                    imageView_uploadStatus_meteringUnit, imageView_uploadStatus_installationSlip, imageView_uploadStatus_htMeterRead}) {
                icon.setImageDrawable(null);
            }
            for (TextView label : new TextView[]{textView_uploadStatus_data, textView_uploadStatus_htMeter,
                    textView_uploadStatus_meteringUnit, textView_uploadStatus_installationSlip, textView_uploadStatus_htMeterRead}) {
                label.setTextColor(getResources().getColor(R.color.black));
            }

            //upload option is available if data is filled and the status is not set for upload
            if (allocation.getIsAllDataFilled() != null && allocation.getIsAllDataFilled().equals(Boolean.TRUE.toString())
                    && (allocation.getReadyForUpload() == null || allocation.getReadyForUpload().equals(Boolean.FALSE.toString()))) {
                // Only in this case does the data status row get the description icon and a green
                // label. Otherwise it stays blank with black text from the reset above.
                cardView_upload.setVisibility(View.VISIBLE);
                imageView_uploadStatus_data.setImageDrawable(getResources().getDrawable(R.drawable.ic_description_2));
                textView_uploadStatus_data.setTextColor(getResources().getColor(R.color.lightgreen1));
            } else {
                cardView_upload.setVisibility(View.GONE);
            }

            // Combined with the block above: filled "true" and ready "false" shows both upload and
            // delete; filled "true" and ready "true" hides both; filled anything else shows delete
            // but hides upload unless ready is "true", when delete is hidden too.
            if (allocation.getReadyForUpload() != null && allocation.getReadyForUpload().equals(Boolean.TRUE.toString())) {
                //if readyForUpload variable is true, then upload option and delete option would vanish
                cardView_upload.setVisibility(View.GONE);
                cardView_delete.setVisibility(View.GONE);
            } else {
                cardView_delete.setVisibility(View.VISIBLE);
            }

            // All five status cards are shown first so a recycled card does not keep a card hidden
            // for an earlier record; each is then hidden only when its status reads "true",
            // ignoring case.
            cardView_uploadStatusData.setVisibility(View.VISIBLE);
            cardView_uploadStatusHTMeter.setVisibility(View.VISIBLE);
            cardView_uploadStatusMeterUnit.setVisibility(View.VISIBLE);
            cardView_uploadStatusInstallationSlip.setVisibility(View.VISIBLE);
            cardView_uploadStatusHTMeterRead.setVisibility(View.VISIBLE);

            // The data status card hides once basic details are marked uploaded; the upload action
            // below sets this status back to "false".
            if (allocation.getBasicDetailsUploadStatus() != null && allocation.getBasicDetailsUploadStatus().equalsIgnoreCase(Boolean.TRUE.toString())) {
                cardView_uploadStatusData.setVisibility(View.GONE);
            }

            //Here Meter Image is HT Meter image
            if (allocation.getIsMeterImageUploaded() != null && allocation.getIsMeterImageUploaded().equalsIgnoreCase(Boolean.TRUE.toString())) {
                cardView_uploadStatusHTMeter.setVisibility(View.GONE);
            } else if (allocation.getIsMeterImageUploaded() != null && allocation.getIsMeterImageUploaded().equalsIgnoreCase(Boolean.FALSE.toString())) {
                imageView_uploadStatus_htMeter.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_2));
                textView_uploadStatus_htMeter.setTextColor(getResources().getColor(R.color.lightgreen1));
            }

            // Metering-unit image status follows the same three cases as the HT meter image above.
            if (allocation.getIsMeterUnitImageUploaded() != null && allocation.getIsMeterUnitImageUploaded().equalsIgnoreCase(Boolean.TRUE.toString())) {
                cardView_uploadStatusMeterUnit.setVisibility(View.GONE);
            } else if (allocation.getIsMeterUnitImageUploaded() != null && allocation.getIsMeterUnitImageUploaded().equalsIgnoreCase(Boolean.FALSE.toString())) {
                imageView_uploadStatus_meteringUnit.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_2));
                textView_uploadStatus_meteringUnit.setTextColor(getResources().getColor(R.color.lightgreen1));
            }

            // Installation slip image status follows the same three cases.
            if (allocation.getInstallationSlipImageUploaded() != null && allocation.getInstallationSlipImageUploaded().equalsIgnoreCase(Boolean.TRUE.toString())) {
                cardView_uploadStatusInstallationSlip.setVisibility(View.GONE);
            } else if (allocation.getInstallationSlipImageUploaded() != null && allocation.getInstallationSlipImageUploaded().equalsIgnoreCase(Boolean.FALSE.toString())) {
                imageView_uploadStatus_installationSlip.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_2));
                textView_uploadStatus_installationSlip.setTextColor(getResources().getColor(R.color.lightgreen1));
            }

            // HT meter reading image status follows the same three cases.
            if (allocation.getHtMeterReadingImageUploadStatus() != null && allocation.getHtMeterReadingImageUploadStatus().equalsIgnoreCase(Boolean.TRUE.toString())) {
                cardView_uploadStatusHTMeterRead.setVisibility(View.GONE);
            } else if (allocation.getHtMeterReadingImageUploadStatus() != null && allocation.getHtMeterReadingImageUploadStatus().equalsIgnoreCase(Boolean.FALSE.toString())) {
                imageView_uploadStatus_htMeterRead.setImageDrawable(getResources().getDrawable(R.drawable.ic_image_2));
                textView_uploadStatus_htMeterRead.setTextColor(getResources().getColor(R.color.lightgreen1));
            }

            // Delete asks for confirmation first; the dialog can be cancelled by tapping outside
            // it as well as with Cancel.
            cardView_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is built on the activity, not the row view, so it lives as long
                    // as the activity does.
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ListActivityDiscomIndustrial_a22.this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Confirm Delete!");
                    alertBuilder.setMessage("Do you want to delete the this data ? All data entered or saved will be deleted for this applicant.");
                    alertBuilder.setPositiveButton("Yes, Delete", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dismisses through the shared field, which holds this dialog because
                            // it was the last one created.
                            generalAlert.dismiss();
                            //deleting data of new installations
                            processInstallationIndustrial.deleteFromTableWithConditionIndustrial("TABLE_NEW_INSTALLATION_INDUSTRIAL", new String[]{"REQUEST_NO"}, new String[]{allocation.getRequestNo()});

                            //deleting data of installation images
                            processInstallationIndustrial.deleteFromTableWithConditionIndustrial("TABLE_INDUSTRIAL_INSTALLATION_IMAGE", new String[]{"REQUEST_NO"}, new String[]{allocation.getRequestNo()});

                            //resetting the allocation status of the industrial consumer to false
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("ALLOCATED_STATUS", Boolean.FALSE.toString());
                            // All three writes match on the same request number. Writing the
                            // string "false" is what the CONSUMER_LIST query in onCreate selects
                            // on, so the consumer can be picked for allocation again.
                            processInstallationIndustrial.updateTablebySelectionConditions("TABLE_DOWNLOADED_NEW_CONSUMER_INDUSTRIAL", contentValues, new String[]{"REQUEST_NO"}, new String[]{allocation.getRequestNo()});

                            //finishing activity after deletion
                            finish();
                        }
                    });
                    alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            generalAlert.dismiss();
                        }
                    });
                    generalAlert = alertBuilder.create();
                    generalAlert.show();
                }
            });
            // Edit is refused while the shared isUploadingIndustrialData flag reads true, so an
            // upload in progress never sees this record change underneath it.
            cardView_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ApplicationVariables.isUploadingIndustrialData.get()) {
                        ApplicationFunctions.generalAlert(ListActivityDiscomIndustrial_a22.this, "Edit disabled!", "Edit has been disabled as Uploading of data is in progress. Please try again after uploading is finished.");
                    } else {
                        // The installation screen receives the request number under
                        // CONSUMER_ID_PARAMETER, and this list closes so it is loaded fresh the
                        // next time it is opened.
                        Intent consumerEditIntent = new Intent(ListActivityDiscomIndustrial_a22.this, NewMeterInstallationDiscomIndustrial_a24.class);
                        consumerEditIntent.putExtra("CONSUMER_ID_PARAMETER", allocation.getRequestNo());
                        startActivity(consumerEditIntent);
                        finish();
                    }
                }
            });

            // Upload only marks the record ready; the message tells the user that the real sending
            // happens from the home screen's Upload All option.
            cardView_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ListActivityDiscomIndustrial_a22.this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Confirm Ready for Upload!");
                    alertBuilder.setMessage("Do you want to upload this data ? If yes, then also Press 'Upload All' option on HomeScreen.");
                    alertBuilder.setPositiveButton("Yes, Upload", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            generalAlert.dismiss();
                            ContentValues contentValues = new ContentValues();
                            // READY_FOR_UPLOAD "true" makes this row show "Yes" and hide its
                            // delete and upload buttons next time. BASIC_DETAILS_UPLOAD_STATUS
                            // "false" keeps the data status card visible until the basic details
                            // are sent.
                            contentValues.put("READY_FOR_UPLOAD", Boolean.TRUE.toString());
                            contentValues.put("BASIC_DETAILS_UPLOAD_STATUS", Boolean.FALSE.toString());
                            processInstallationIndustrial.updateTablebySelectionConditions("TABLE_NEW_INSTALLATION_INDUSTRIAL", contentValues, new String[]{"REQUEST_NO"}, new String[]{allocation.getRequestNo()});

                            // The image rows of the same request number are marked ready too, so
                            // images and details are flagged together.
                            ContentValues contentValues1 = new ContentValues();
                            contentValues1.put("READY_FOR_UPLOAD", Boolean.TRUE.toString());
                            processInstallationIndustrial.updateTablebySelectionConditions("TABLE_INDUSTRIAL_INSTALLATION_IMAGE", contentValues1, new String[]{"REQUEST_NO"}, new String[]{allocation.getRequestNo()});
                            // The activity closes instead of rebinding the row, so the new ready
                            // state is shown when the list is next opened.
                            finish();
                        }
                    });
                    alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            generalAlert.dismiss();
                        }
                    });
                    generalAlert = alertBuilder.create();
                    generalAlert.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count of the list passed in, which is either every loaded installation or the
            // current search result.
            return uploadList.size();
        }

        /**
         * Holds the whole row view; onBindViewHolder finds every child in it on each bind.
         */
        public class UploadListViewHolder extends RecyclerView.ViewHolder {
            View view;

            public UploadListViewHolder(View view) {
                super(view);
                this.view = view;
            }
        }
    }

    /**
     * Picker adapter for feeders: it shows each feeder name and returns the chosen feeder's id.
     */
    public class FeederListAdapter extends RecyclerView.Adapter<FeederListAdapter.FeederListViewHolder> {
        ArrayList<Feeder> feederList = new ArrayList<>();

        public FeederListAdapter(ArrayList<Feeder> list) {
            feederList = list;
        }

        @Override
        public FeederListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Feeders, PSS records and MRUs share the name_list_i5 row layout, each filling its
            // single name view differently.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.name_list_i5, parent, false);
            FeederListViewHolder feederListViewHolder = new FeederListViewHolder(view);
            return feederListViewHolder;
        }

        @Override
        public void onBindViewHolder(FeederListViewHolder holder, final int position) {
            View view = holder.view;

            CardView cardViewParent = (CardView) view.findViewById(R.id.i5_cardView_parent);
            TextView name = (TextView) view.findViewById(R.id.i5_textView_name);

            // The row shows the feeder name, which is also the field the feeder search matches on.
            name.setText(feederList.get(position).getFeederName());
            cardViewParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns the feeder id under SELECTED_FEEDER with RESULT_OK and closes the
                    // picker.
                    Intent mruSelectIntent = new Intent();
                    mruSelectIntent.putExtra("SELECTED_FEEDER", feederList.get(position).getFeederId());
                    setResult(Activity.RESULT_OK, mruSelectIntent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return feederList.size();
        }

        public class FeederListViewHolder extends RecyclerView.ViewHolder {
            View view;

            public FeederListViewHolder(View view) {
                super(view);
                this.view = view;
            }
        }
    }

    /**
     * Picker adapter for PSS records: it shows the PSS name and returns the PSS id.
     */
    public class PssListAdapter extends RecyclerView.Adapter<PssListAdapter.PssListViewHolder> {
        ArrayList<Pss> pssList = new ArrayList<>();

        public PssListAdapter(ArrayList<Pss> list) {
            pssList = list;
        }

        @Override
        public PssListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.name_list_i5, parent, false);
            PssListViewHolder pssListViewHolder = new PssListViewHolder(view);
            return pssListViewHolder;
        }

        @Override
        public void onBindViewHolder(PssListViewHolder holder, final int position) {
            View view = holder.view;

            CardView cardViewParent = (CardView) view.findViewById(R.id.i5_cardView_parent);
            TextView name = (TextView) view.findViewById(R.id.i5_textView_name);

            // The PSS name is shown and searched, but the id is what goes back to the caller.
            name.setText(pssList.get(position).getPssName());
            cardViewParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mruSelectIntent = new Intent();
                    // Returns the PSS id under SELECTED_PSS with RESULT_OK and ends the activity.
                    mruSelectIntent.putExtra("SELECTED_PSS", pssList.get(position).getPssId());
                    setResult(Activity.RESULT_OK, mruSelectIntent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return pssList.size();
        }

        public class PssListViewHolder extends RecyclerView.ViewHolder {
            View view;

            public PssListViewHolder(View view) {
                super(view);
                this.view = view;
            }
        }
    }

    /**
     * Picker adapter for MRUs; the book number is both the text shown and the value returned.
     */
    public class MruListAdapter extends RecyclerView.Adapter<MruListAdapter.MruListViewHolder> {
        ArrayList<Mru> mruList = new ArrayList<>();

        public MruListAdapter(ArrayList<Mru> list) {
            mruList = list;
        }

        @Override
        public MruListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.name_list_i5, parent, false);
            MruListViewHolder mruListViewHolder = new MruListViewHolder(view);
            return mruListViewHolder;
        }

        @Override
        public void onBindViewHolder(MruListViewHolder holder, final int position) {
            View view = holder.view;

            CardView cardViewParent = (CardView) view.findViewById(R.id.i5_cardView_parent);
            TextView name = (TextView) view.findViewById(R.id.i5_textView_name);

            // The book number fills the name view, matching the field the MRU search checks.
            name.setText(mruList.get(position).getBookNo());
            cardViewParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mruSelectIntent = new Intent();
                    // Returns the book number under SELECTED_MRU with RESULT_OK and closes the
                    // picker.
                    mruSelectIntent.putExtra("SELECTED_MRU", mruList.get(position).getBookNo());
                    setResult(Activity.RESULT_OK, mruSelectIntent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mruList.size();
        }

        public class MruListViewHolder extends RecyclerView.ViewHolder {
            View view;

            public MruListViewHolder(View view) {
                super(view);
                this.view = view;
            }
        }
    }

    /**
     * Read-only adapter for industrial log entries; its rows have no click handling.
     */
    public class LogListAdapter extends RecyclerView.Adapter<LogListAdapter.LogListViewHolder> {
        ArrayList<ApplicationLog> logList;

        public LogListAdapter(ArrayList<ApplicationLog> list) {
            // Stores the log list given by onCreate; the log is never filtered, so this list is
            // never replaced after that.
            logList = list;
        }

        @Override
        public LogListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.error_log_i6, parent, false);
            LogListViewHolder logListViewHolder = new LogListViewHolder(view);
            return logListViewHolder;
        }

        @Override
        public void onBindViewHolder(LogListViewHolder holder, final int position) {
            View view = holder.view;

            LinearLayout layout = (LinearLayout) view.findViewById(R.id.i6_linearLayout_container);
            TextView logKey = (TextView) view.findViewById(R.id.i6_textView_heading);
            // Each row shows the entry's key as its heading, then its time and its text.
            logKey.setText(logList.get(position).getLogKey());
            TextView logDate = (TextView) view.findViewById(R.id.i6_textView_time);
            // The log time is formatted as two-digit day, month and four-digit year, then hours,
            // minutes and seconds on a 24-hour clock, all separated as the pattern shows.
            logDate.setText(ApplicationFunctions.convertToDateToString("dd-MM-yyyy HH:mm:ss", logList.get(position).getLogTime()));
            TextView logText = (TextView) view.findViewById(R.id.i6_textView_log);
            logText.setText(logList.get(position).getLogText());
        }

        @Override
        public int getItemCount() {
            // Row count is the size of the log list read from LocalDatabaseIndustrialLog in
            // onCreate.
            return logList.size();
        }

        /**
         * Holds the row view inflated from error_log_i6; its children are looked up on each bind.
         */
        public class LogListViewHolder extends RecyclerView.ViewHolder {
            View view;

            public LogListViewHolder(View view) {
                super(view);
                this.view = view;
            }
        }
    }
}
