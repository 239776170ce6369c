/*
 * Shows one of several lists read from the local database, chosen by the LIST_TYPE intent extra in
 * onCreate: consumers, material-erection consumers, meters, upload status, work saved to server,
 * MRU, PSS, feeder or log entries. For the filterable kinds the activity keeps a main list as
 * loaded and a temp list holding the current filter result. The filter-name spinner fills the
 * value spinner with distinct location names, a chosen value narrows main into temp, and the
 * search box matches text inside temp (inside main for MRU, PSS and feeder). Each refresh installs
 * a new adapter and a new LinearLayoutManager instead of mutating the current adapter. Tapping a
 * row in the selectable lists hands an identifier back through setResult and finishes, and the
 * upload-status adapter also fills in missing meter makes and rewrites allocation and meter rows.
 */
package org.jalbelio.suvidhadiscomofficials.listActivityPackage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;

import org.jalbelio.suvidhadiscomofficials.R;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.model.Allocation;
import org.jalbelio.suvidhadiscomofficials.model.Allocation_Agency;
import org.jalbelio.suvidhadiscomofficials.model.ApplicationLog;
import org.jalbelio.suvidhadiscomofficials.model.Consumer;
import org.jalbelio.suvidhadiscomofficials.model.ConsumerNSCMaterialErection;
import org.jalbelio.suvidhadiscomofficials.model.Feeder;
import org.jalbelio.suvidhadiscomofficials.model.Meter;
import org.jalbelio.suvidhadiscomofficials.model.Mru;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.process.ProcessAgency;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;

/**
 * All list kinds share one recycler, one search box and two spinners; listType, read once in
 * onCreate, decides which field group, adapter and helper method the listeners below reach.
 */
public class ListActivityAgency extends AppCompatActivity {

    /**
     * The single recycler for every list kind; its adapter and layout manager are replaced on each
     * filter or search step.
     */
    RecyclerView recyclerView_list;
    /**
     * Free-text search box; its afterTextChanged callback re-runs the search for the current list
     * kind on every edit.
     */
    EditText editText_searchValue;
    /**
     * Chooses the location level; positions 2 to 8 are treated as levels and anything else
     * restores the full list.
     */
    Spinner spinner_filterName;
    /**
     * Holds "Select" at position 0 followed by the distinct names found at the chosen level.
     */
    Spinner spinner_filterValues;
    TextView textView_countItems;
    /**
     * Consumers loaded once in onCreate for CONSUMER_LIST; the filter and reset paths read it and
     * leave it unchanged, so it is always the base a new filter starts from.
     */
    ArrayList<Consumer> mainConsumerList;
    /**
     * Material-erection consumers loaded in onCreate for CONSUMER_LIST_NSC_MATERIAL_ERECTION; the
     * base for that list's location filters.
     */
    ArrayList<ConsumerNSCMaterialErection> mainConsumerListMaterialErection;
    /**
     * Current filter result for consumers; the search box narrows this list, not mainConsumerList.
     * It stays null when onCreate loaded nothing, which is why populateTempConsumerList returns
     * early on null.
     */
    ArrayList<Consumer> tempConsumerList;
    /**
     * Current filter result for material-erection consumers; also filled with the merged uploaded
     * and pending rows when the list type is UPLOAD_LIST_MATERIAL_ERECTION.
     */
    ArrayList<ConsumerNSCMaterialErection> tempConsumerListMaterialErection;
    /**
     * Meters from the downloaded meter table, narrowed in onCreate by the phase, subdivision,
     * section and allocation extras.
     */
    ArrayList<Meter> mainMeterList;
    /**
     * Current meter filter result; populateTempMeterList searches inside it.
     */
    ArrayList<Meter> tempMeterList;
    /**
     * New-installation allocations for UPLOAD_LIST. Inside the UploadStatus adapter this name
     * refers to the adapter's own field instead, because the inner field shadows this one.
     */
    ArrayList<Allocation_Agency> uploadList;
    /**
     * Current upload filter result; the select-make confirm handler refreshes it after reloading
     * pending allocations.
     */
    ArrayList<Allocation_Agency> tempUploadList;
    /**
     * Allocations for WORK_SAVED_TO_SERVER_LIST, sorted newest allocation date first in onCreate
     * before the temp copy is made.
     */
    ArrayList<Allocation> workSavedToServerList;
    /**
     * Current filter result for the work-saved list; searches run over it.
     */
    ArrayList<Allocation> tempWorkSavedToServerList;
    /**
     * Material-erection rows for UPLOAD_LIST_MATERIAL_ERECTION: UPLOADED rows first, then
     * PENDING_UPLOAD rows appended after them.
     */
    ArrayList<ConsumerNSCMaterialErection> uploadNSCMaterialConsumer;
    ArrayList<ConsumerNSCMaterialErection> tempUploadNSCMaterialConsumer;
    /**
     * MRU, PSS and feeder lists have no filter bar, so their temp lists are rebuilt from the main
     * list on every search edit rather than narrowed from a previous filter.
     */
    ArrayList<Mru> mainMruList;
    ArrayList<Mru> tempMruList;
    ArrayList<Pss> mainPssList;
    ArrayList<Pss> tempPssList;
    /**
     * Log entries for LOG_LIST; no temp copy is made because this list has neither search nor
     * filter.
     */
    ArrayList<ApplicationLog> mainLogList;
    ArrayList<ApplicationLog> tempLogList;
    ArrayList<Feeder> mainFeederList;
    ArrayList<Feeder> tempFeederList;
    /**
     * Container of both spinners; hidden for MRU, PSS, feeder and log lists.
     */
    LinearLayout linearLayout_filter;
    /**
     * Filter-name adapter built from a string-array resource; METER_LIST replaces the default one.
     */
    ArrayAdapter<String> filterNameAdapter;
    /**
     * Rebuilt whenever a new location level is chosen, from the keys of filterValuesOnFilterName.
     */
    ArrayAdapter<String> filterValuesAdapter;
    /**
     * Replaced together with the adapter on each refresh, so no field keeps an older manager.
     */
    RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the most recently created dialog so its own buttons can dismiss it; creating another
     * dialog overwrites the reference.
     */
    AlertDialog alertDialogAllMessages;
    /**
     * Intent extra keys read in onCreate and in the row click handlers; callers must use these
     * same names with putExtra.
     */
    public static final String VIEW_ONLY = "VIEW_ONLY";
    /**
     * LIST_TYPE selects the branch in onCreate and is required, because its value is dereferenced
     * immediately.
     */
    public static final String LIST_TYPE = "LIST_TYPE";
    /**
     * IS_ALLOCATED is compared with the exact strings "true" and "false"; any other value adds no
     * allocation condition.
     */
    public static final String IS_ALLOCATED = "IS_ALLOCATED";
    /**
     * SECTION_ID, PHASE and SUB_DIV_ID narrow the meter query in onCreate; the section only
     * applies when PHASE is "1".
     */
    public static final String SECTION_ID = "SECTION_ID";
    public static final String PHASE = "PHASE";
    public static final String SUB_DIV_ID = "SUB_DIV_ID";
    /**
     * One adapter field per list kind; each refresh stores a new instance here and hands it to the
     * recycler.
     */
    ConsumerListForDialogAdapter consumerListForDialogAdapter = null;
    ConsumerListForNSCMaterialErectionAdapter consumerListForNSCMaterialErectionAdapter = null;
    MeterListAdapter meterListAdapter = null;
    UploadStatus uploadStatusAdapter = null;
    UploadStatusNSCMaterialConsumer uploadStatusNSCMaterialConsumerAdapter = null;
    WorkedSavedToServerStatus workedSavedToServerStatusAdapter = null;
    FeederListAdapter feederListAdapter = null;
    PssListAdapter pssListAdapter = null;
    MruListAdapter mruListAdapter = null;
    LogListAdapter logListAdapter = null;
    /**
     * Key of the PSS id that FEEDER_LIST needs; an absent or empty value triggers the exit dialog.
     */
    public static final String PSS_ID = "PSS_ID";
    /**
     * Set from LIST_TYPE in onCreate; onCreate compares it case-insensitively, while the listeners
     * and dispatch methods use case-sensitive equals.
     */
    String listType = null;
    /**
     * Location level chosen in the filter-name spinner, for example "DIVISION"; the value filters
     * switch on it, so it must be set before a value other than "Select" is picked.
     */
    String filterName = null;
    String selectedFilterValue = null;
    /**
     * Last position picked in the filter-name spinner, stored on every selection.
     */
    int selectedFilteredPosition = 0;
    /**
     * Maps each distinct location name to its id, with "Select" inserted first; the key order
     * becomes the value spinner's item order.
     */
    LinkedHashMap<String, String> filterValuesOnFilterName = null;
    /**
     * Both helpers are created once per activity and reused by every handler and adapter below.
     */
    ProcessDiscom processDiscom = null;
    ProcessAgency processAgency = null;
    Pss selectedPss = null;
    Feeder selectedFeeder = null;
    /**
     * PSS id passed in for FEEDER_LIST and used as the argument to the feeder query.
     */
    String pssIdForFeeder = null;

    /**
     * Loads the chosen list in one pass, attaches a layout manager, then wires the two spinners
     * and the search box; the listeners rely on the fields the matching branch filled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view lookup below depends on this layout being set first.
        setContentView(R.layout.activity_list_a4);
        recyclerView_list = findViewById(R.id.a4_recyclerView_list);
        editText_searchValue = findViewById(R.id.a4_editText_search);
        spinner_filterName = findViewById(R.id.a4_spinner_filterBy);
        spinner_filterValues = findViewById(R.id.a4_spinner_filterValues);
        linearLayout_filter = findViewById(R.id.a4_linearLayout_filter);
        // Both helpers take this activity as their context.
        processDiscom = new ProcessDiscom(this);
        processAgency = new ProcessAgency(this);


        Intent intent = getIntent();
        // LIST_TYPE must be present: the first branch test calls equalsIgnoreCase on it.
        listType = intent.getStringExtra(LIST_TYPE);
        // Consumer-style lists use this filter-name array; METER_LIST swaps in its own array
        // further down.
        filterNameAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.filter_by_location_search));
        filterNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_filterName.setAdapter(filterNameAdapter);
        filterNameAdapter.notifyDataSetChanged();
        // Each branch loads its own main list, copies it into the temp list and sets an adapter; a
        // null or empty result leaves the recycler blank.
        if (listType.equalsIgnoreCase("CONSUMER_LIST")) {

            // Allocation status extra for the consumer query; absent means no allocation
            // condition.
            String isAllocated = getIntent().getStringExtra(IS_ALLOCATED);

            // Conditions and args grow together, so index i of one array pairs with index i of the
            // other when they are passed on.
            List<String> selectionConditions = new ArrayList<>();
            List<String> selectionArgs = new ArrayList<>();

            // Only the exact string "false" or "true" adds an ALLOCATED_STATUS condition. Example:
            // IS_ALLOCATED="false" gives conditions [ALLOCATED_STATUS] and args [false]; an absent
            // extra passes two empty arrays.
            if (isAllocated != null && isAllocated.length() > 0 && isAllocated.equals(Boolean.FALSE.toString())) {
                selectionConditions.add("ALLOCATED_STATUS");
                selectionArgs.add(Boolean.FALSE.toString());
            }
            if (isAllocated != null && isAllocated.length() > 0 && isAllocated.equals(Boolean.TRUE.toString())) {
                selectionConditions.add("ALLOCATED_STATUS");
                selectionArgs.add(Boolean.TRUE.toString());
            }

            // The conditions and args are converted to arrays of matching length for the database
            // helper.
            mainConsumerList = processDiscom.getConsumerListFromDatabase("TABLE_DOWNLOADED_NEW_CONSUMER",
                    selectionConditions.toArray(new String[selectionConditions.size()]),
                    selectionArgs.toArray(new String[selectionArgs.size()]));

            // On a null or empty result no adapter is set and tempConsumerList stays null.
            if (mainConsumerList != null && mainConsumerList.size() != 0) {
                // Copies the element references so later filtering can replace tempConsumerList
                // without altering mainConsumerList.
                tempConsumerList = new ArrayList<>();
                for (Consumer consumer : mainConsumerList) {
                    tempConsumerList.add(consumer);
                }
                // The adapter receives mainConsumerList itself, not the copy, so the first screen
                // shows the unfiltered list.
                consumerListForDialogAdapter = new ConsumerListForDialogAdapter(mainConsumerList);
                recyclerView_list.setAdapter(consumerListForDialogAdapter);
            }
        } else if (listType.equalsIgnoreCase("CONSUMER_LIST_NSC_MATERIAL_ERECTION")) {

            // The status extra here uses the literal key "STATUS" rather than one of the constants
            // above.
            String status = getIntent().getStringExtra("STATUS");

            List<String> selectionConditions = new ArrayList<>();
            List<String> selectionArgs = new ArrayList<>();

            // Only a STATUS of "DOWNLOADED", ignoring case, narrows the query; any other value
            // passes no condition.
            if (status != null && status.length() > 0 && (status.equalsIgnoreCase("DOWNLOADED"))) {
                selectionConditions.add("STATUS");
                selectionArgs.add("DOWNLOADED");
            }
            mainConsumerListMaterialErection = processDiscom.getConsumerListMaterialErectionFromDatabase("TABLE_CONSUMER_NSC_MATERIAL_ERECTION",
                    selectionConditions.toArray(new String[selectionConditions.size()]),
                    selectionArgs.toArray(new String[selectionArgs.size()]));

            // A null or empty result leaves tempConsumerListMaterialErection null and the recycler
            // blank.
            if (mainConsumerListMaterialErection != null && mainConsumerListMaterialErection.size() != 0) {
                tempConsumerListMaterialErection = new ArrayList<>();
                for (ConsumerNSCMaterialErection consumer : mainConsumerListMaterialErection) {
                    tempConsumerListMaterialErection.add(consumer);
                }
                consumerListForNSCMaterialErectionAdapter = new ConsumerListForNSCMaterialErectionAdapter(mainConsumerListMaterialErection);
                recyclerView_list.setAdapter(consumerListForNSCMaterialErectionAdapter);
            }
        } else if (listType.equalsIgnoreCase("METER_LIST")) {
            // Meter lists use a shorter filter-name array; setTempListBasedOnFilter maps only
            // positions 2 and 3 for them.
            filterNameAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.filter_by_location_search_meters));
            filterNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_filterName.setAdapter(filterNameAdapter);
            filterNameAdapter.notifyDataSetChanged();
            String sectionId = getIntent().getStringExtra(SECTION_ID);
            String phase = getIntent().getStringExtra(PHASE);
            String subDivisionId = getIntent().getStringExtra(SUB_DIV_ID);
            String isAllocated = getIntent().getStringExtra(IS_ALLOCATED);

            List<String> selectionConditions = new ArrayList<>();
            List<String> selectionArgs = new ArrayList<>();
            // Example: PHASE="1", SUB_DIV_ID="S7", SECTION_ID="X2" yields conditions PHASE,
            // SUBDIV, SECTION_ALLOTED with args 1, S7, X2; with PHASE="3" the section id is
            // dropped because that condition needs phase "1".
            if (phase != null && phase.length() > 0) {
                selectionConditions.add("PHASE");
                selectionArgs.add(phase);
            }
            if (subDivisionId != null && subDivisionId.length() > 0) {
                selectionConditions.add("SUBDIV");
                selectionArgs.add(subDivisionId);
            }
            if (phase != null && phase.length() > 0 && phase.equalsIgnoreCase("1") && sectionId != null && sectionId.length() > 0) {
                selectionConditions.add("SECTION_ALLOTED");
                selectionArgs.add(sectionId);
            }
            // Same exact "true"/"false" rule as the consumer list, appended after the location
            // conditions.
            if (isAllocated != null && isAllocated.length() > 0 && isAllocated.equals(Boolean.FALSE.toString())) {
                selectionConditions.add("ALLOCATED_STATUS");
                selectionArgs.add(Boolean.FALSE.toString());
            }
            if (isAllocated != null && isAllocated.length() > 0 && isAllocated.equals(Boolean.TRUE.toString())) {
                selectionConditions.add("ALLOCATED_STATUS");
                selectionArgs.add(Boolean.TRUE.toString());
            }


            // The meter query takes no table name; conditions and args are passed in the order
            // they were added.
            mainMeterList = processDiscom.getMeterListFromLocalDatabase(selectionConditions.toArray(new String[selectionConditions.size()]),
                    selectionArgs.toArray(new String[selectionArgs.size()]));

            // A null or empty result leaves tempMeterList null and the recycler blank.
            if (mainMeterList != null && mainMeterList.size() != 0) {
                tempMeterList = new ArrayList<>();
                for (Meter meter : mainMeterList) {
                    // Writes each meter's number, make, allocation status and phase to the verbose
                    // log while copying.
                    Log.v("ListActivityAgency", "*******" + meter.getMeterNo() + " * " + meter.getMake() + " * " + meter.getAllocatedStatus() + " * " + meter.getMeterPhase());
                    tempMeterList.add(meter);
                }
                meterListAdapter = new MeterListAdapter(mainMeterList);
                recyclerView_list.setAdapter(meterListAdapter);

            }
        } else if (listType.equalsIgnoreCase("UPLOAD_LIST")) {

            // Null conditions and args request new-installation allocations without any filter, so
            // both uploaded and pending rows appear here.
            uploadList = processAgency.getNewInstallationAllocationData(null, null);
            if (uploadList != null && uploadList.size() != 0) {
                tempUploadList = new ArrayList<>();
                for (Allocation_Agency allocation : uploadList) {
                    tempUploadList.add(allocation);
                }
                uploadStatusAdapter = new UploadStatus(uploadList);
                recyclerView_list.setAdapter(uploadStatusAdapter);

            }
        } else if (listType.equalsIgnoreCase("UPLOAD_LIST_MATERIAL_ERECTION")) {

            // Rows already UPLOADED are read first; PENDING_UPLOAD rows are appended after them so
            // saved rows lead the list. When no uploaded rows exist the pending query alone fills
            // the list.
            uploadNSCMaterialConsumer = processDiscom.getConsumerListMaterialErectionFromDatabase("TABLE_CONSUMER_NSC_MATERIAL_ERECTION", new String[]{"STATUS"}, new String[]{"UPLOADED"});
            if (uploadNSCMaterialConsumer != null && uploadNSCMaterialConsumer.size() != 0) {
                ArrayList<ConsumerNSCMaterialErection> tempPendingConsumer =
                        processDiscom.getConsumerListMaterialErectionFromDatabase("TABLE_CONSUMER_NSC_MATERIAL_ERECTION", new String[]{"STATUS"}, new String[]{"PENDING_UPLOAD"});
                if (tempPendingConsumer != null && tempPendingConsumer.size() > 0) {
                    for (ConsumerNSCMaterialErection consumer : tempPendingConsumer) {
                        uploadNSCMaterialConsumer.add(consumer);
                    }
                }
            } else {
                uploadNSCMaterialConsumer = processDiscom.getConsumerListMaterialErectionFromDatabase("TABLE_CONSUMER_NSC_MATERIAL_ERECTION", new String[]{"STATUS"}, new String[]{"PENDING_UPLOAD"});
            }

            System.out.println("Uploaded Consumer:" + uploadNSCMaterialConsumer.size());

            // The merged list is copied into tempConsumerListMaterialErection, which the NSC
            // filter and search methods also use.
            if (uploadNSCMaterialConsumer != null && uploadNSCMaterialConsumer.size() != 0) {
                tempConsumerListMaterialErection = new ArrayList<>();
                for (ConsumerNSCMaterialErection consumer : uploadNSCMaterialConsumer) {
                    tempConsumerListMaterialErection.add(consumer);
                }
                uploadStatusNSCMaterialConsumerAdapter = new UploadStatusNSCMaterialConsumer(uploadNSCMaterialConsumer);
                recyclerView_list.setAdapter(uploadStatusNSCMaterialConsumerAdapter);

            }
        } else if (listType.equalsIgnoreCase("WORK_SAVED_TO_SERVER_LIST")) {

            // The result is cast to ArrayList because the adapter and the copy loop take
            // ArrayList.
            workSavedToServerList = (ArrayList<Allocation>) processAgency.getWorkSavedToServerData();
            if (workSavedToServerList != null && workSavedToServerList.size() != 0) {
                // Comparing o2 to o1 sorts by allocation date descending, so the newest allocation
                // shows first; sorting before the copy gives both lists that order.
                Collections.sort(workSavedToServerList, new Comparator<Allocation>() {
                    @Override
                    public int compare(Allocation o1, Allocation o2) {
                        return o2.getAllocationDate().compareTo(o1.getAllocationDate());
                    }
                });
                tempWorkSavedToServerList = new ArrayList<>();
                for (Allocation allocation : workSavedToServerList) {
                    tempWorkSavedToServerList.add(allocation);
                }
                workedSavedToServerStatusAdapter = new WorkedSavedToServerStatus(workSavedToServerList);
                recyclerView_list.setAdapter(workedSavedToServerStatusAdapter);
            }

        } else if (listType.equalsIgnoreCase("MRU_LIST")) {
            // MRU lists have no location filter, so the filter bar is hidden while search stays
            // visible.
            linearLayout_filter.setVisibility(View.GONE);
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
            // PSS lists also hide the filter bar; search matches PSS names only.
            linearLayout_filter.setVisibility(View.GONE);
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
            pssIdForFeeder = intent.getStringExtra(PSS_ID);
            // A missing or empty PSS_ID shows a non-cancelable dialog whose only button finishes
            // the activity. Showing a dialog does not block, so the feeder query below still runs
            // with that id.
            if (pssIdForFeeder == null || pssIdForFeeder.length() == 0) {
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setCancelable(false);
                alertDialog.setTitle("Invalid PSS!");
                alertDialog.setMessage("Looks like some problem with PSS Id. Kindly try again!");
                alertDialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The button finishes without calling setResult, so the caller gets no
                        // selection.
                        alertDialogAllMessages.dismiss();
                        finish();
                    }
                });
                alertDialogAllMessages = alertDialog.create();
                alertDialogAllMessages.show();


            }
            // Feeder lists hide the filter bar; search matches feeder names only.
            linearLayout_filter.setVisibility(View.GONE);

            // Feeders are queried for the PSS id passed in.
            mainFeederList = processDiscom.getFeederListFromLocalDatabase(pssIdForFeeder);
            if (mainFeederList != null && mainFeederList.size() != 0) {
                tempFeederList = new ArrayList<>();
                for (Feeder feeder : mainFeederList) {
                    tempFeederList.add(feeder);
                }
                feederListAdapter = new FeederListAdapter(mainFeederList);
                recyclerView_list.setAdapter(feederListAdapter);
            }
        } else if (listType.equalsIgnoreCase("LOG_LIST")) {
            // Logs are display-only: search and filter are both hidden and the adapter is set
            // without an emptiness check.
            editText_searchValue.setVisibility(View.GONE);
            linearLayout_filter.setVisibility(View.GONE);
            mainLogList = processDiscom.getLogListFromLocalDatabase();
            logListAdapter = new LogListAdapter(mainLogList);
            recyclerView_list.setAdapter(logListAdapter);
        }


        // One layout manager is attached after whichever branch ran; later refreshes replace it.
        layoutManager = new LinearLayoutManager(this);
        recyclerView_list.setLayoutManager(layoutManager);

        // Runs for the spinner's initial selection as well as for user picks, so the position-0
        // path runs once at start-up.
        spinner_filterName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored before branching, so it always reflects the latest pick.
                selectedFilteredPosition = position;
                // Positions 2 to 8 select a location level and rebuild the value spinner; any
                // other position shows the full main list again for the five filterable kinds. For
                // MRU, PSS, feeder and log lists none of those branches match, so only the layout
                // manager is replaced.
                if (position >= 2 && position <= 8) {
                    setTempListBasedOnFilter(position);
                } else {
                    if (listType.equalsIgnoreCase("CONSUMER_LIST")) {
                        consumerListForDialogAdapter = new ConsumerListForDialogAdapter(mainConsumerList);
                        recyclerView_list.setAdapter(consumerListForDialogAdapter);
                    } else if (listType.equalsIgnoreCase("METER_LIST")) {
                        meterListAdapter = new MeterListAdapter(mainMeterList);
                        recyclerView_list.setAdapter(meterListAdapter);
                    } else if (listType.equalsIgnoreCase("UPLOAD_LIST")) {
                        uploadStatusAdapter = new UploadStatus(uploadList);
                        recyclerView_list.setAdapter(uploadStatusAdapter);

                    } else if (listType.equalsIgnoreCase("WORK_SAVED_TO_SERVER_LIST")) {
                        workedSavedToServerStatusAdapter = new WorkedSavedToServerStatus(workSavedToServerList);
                        recyclerView_list.setAdapter(workedSavedToServerStatusAdapter);
                    } else if (listType.equalsIgnoreCase("CONSUMER_LIST_NSC_MATERIAL_ERECTION")) {
                        consumerListForNSCMaterialErectionAdapter = new ConsumerListForNSCMaterialErectionAdapter(mainConsumerListMaterialErection);
                        recyclerView_list.setAdapter(consumerListForNSCMaterialErectionAdapter);
                    }
                    // A new layout manager accompanies the new adapter, matching every other
                    // refresh path.
                    layoutManager = new LinearLayoutManager(ListActivityAgency.this);
                    recyclerView_list.setLayoutManager(layoutManager);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Position 0 of the value spinner is the "Select" entry and restores the full list; a
        // later position filters the main list into temp by the chosen name.
        spinner_filterValues.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // CONSUMER_LIST sits in its own if, the other kinds in an else-if chain; any list
                // type matches at most one branch.
                if (listType.equals("CONSUMER_LIST")) {

                    setTempListConsumerBasedOnFilterValues(position);
                }

                if (listType.equals("METER_LIST")) {

                    setTempListMeterBasedOnFilterValues(position);
                } else if (listType.equals("UPLOAD_LIST")) {

                    setTempListUploadBasedOnFilterValues(position);
                } else if (listType.equals("WORK_SAVED_TO_SERVER_LIST")) {

                    setTempListWorkSavedToServerBasedOnFilterValues(position);
                } else if (listType.equals("CONSUMER_LIST_NSC_MATERIAL_ERECTION")) {
                    setTempListConsumerNSCMaterialBasedOnFilterValues(position);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only afterTextChanged does work; the other two callbacks are required by TextWatcher.
        editText_searchValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Dispatches to the search for the current list kind; LOG_LIST has no branch
                // because its search box is hidden.
                if (listType.equals("CONSUMER_LIST")) {
                    populateTempConsumerList();
                } else if (listType.equals("METER_LIST")) {

                    populateTempMeterList();
                } else if (listType.equals("UPLOAD_LIST")) {

                    populateTempUploadList();
                } else if (listType.equals("WORK_SAVED_TO_SERVER_LIST")) {
                    populateTempWorkSavedToServerList();
                } else if (listType.equals("MRU_LIST")) {
                    populateTempMruList();
                } else if (listType.equals("PSS_LIST")) {
                    populateTempPssList();
                } else if (listType.equals("FEEDER_LIST")) {
                    populateTempFeederList();
                } else if (listType.equals("CONSUMER_LIST_NSC_MATERIAL_ERECTION")) {
                    populateTempConsumerNSCMaterialList();
                }

            }
        });


    }

    /**
     * Turns a filter-name position into the level stored in filterName. Example: position 4 on the
     * consumer list gives "SECTION", while on the meter list position 3 gives "SECTION". For the
     * meter list positions 4 to 8 match no case and filterName keeps its previous value.
     */
    public void setTempListBasedOnFilter(int position) {
        if (listType.equals("METER_LIST")) {
            switch (position) {
                case 2:
                    filterName = "SUBDIVISION";
                    break;
                case 3:
                    filterName = "SECTION";
                    break;
            }
        } else {
            switch (position) {
                case 2:
                    filterName = "DIVISION";
                    break;
                case 3:
                    filterName = "SUBDIVISION";
                    break;
                case 4:
                    filterName = "SECTION";
                    break;
                case 5:
                    filterName = "DISTRICT";
                    break;
                case 6:
                    filterName = "BLOCK";
                    break;
                case 7:
                    filterName = "PANCHAYAT";
                    break;
                case 8:
                    filterName = "VILLAGE";
                    break;
            }
        }
        // The value spinner is rebuilt straight after the level changes so its names belong to the
        // new level.
        filterValuesBasedOnFilterName();
    }

    /**
     * Routes to the value builder for the current list kind; MRU, PSS, feeder and log lists are
     * absent because their filter bar is hidden.
     */
    public void filterValuesBasedOnFilterName() {

        if (listType.equals("CONSUMER_LIST")) {
            filteringValuesOnFilterNameConsumersList();

        } else if (listType.equals("METER_LIST")) {
            filteringValuesOnFilterNameMeterList();

        } else if (listType.equals("UPLOAD_LIST")) {
            filteringValuesOnFilterNameUploadList();

        } else if (listType.equals("WORK_SAVED_TO_SERVER_LIST")) {

            filteringValuesOnFilterNameWorkSavedToServerList();
        } else if (listType.equals("CONSUMER_LIST_NSC_MATERIAL_ERECTION")) {
            filteringValuesOnFilterNameConsumersNSCMaterialErectionList();

        }


    }

    /**
     * Collects the distinct names at the chosen level from mainConsumerList into a LinkedHashMap
     * keyed by name. A name seen twice keeps its first position while its id is overwritten by the
     * later put. Example: divisions A(1), B(2), A(1) give keys Select, A, B in that order.
     */
    public void filteringValuesOnFilterNameConsumersList() {
        filterValuesOnFilterName = new LinkedHashMap<>();
        // tempConsumerList is emptied here; choosing "Select" or a value in the value spinner
        // refills it.
        tempConsumerList = new ArrayList<>();
        // "Select" goes in first so it lands at position 0, which the value listener treats as
        // reset.
        filterValuesOnFilterName.put("Select", "Select");
        // filterName must be set before this switch; a level outside these seven cases leaves only
        // "Select" in the map.
        switch (filterName) {
            case "DIVISION":
                for (Consumer consumer : mainConsumerList) {
                    filterValuesOnFilterName.put(consumer.getDivName(), consumer.getDivId());
                }
                break;
            case "SUBDIVISION":
                for (Consumer consumer : mainConsumerList) {
                    filterValuesOnFilterName.put(consumer.getSubDivisionName(), consumer.getSubDivId());
                }
                break;
            case "SECTION":
                for (Consumer consumer : mainConsumerList) {
                    filterValuesOnFilterName.put(consumer.getSectionName(), consumer.getSectionId());
                }
                break;
            case "DISTRICT":
                for (Consumer consumer : mainConsumerList) {
                    filterValuesOnFilterName.put(consumer.getDistrictName(), consumer.getDistrictId());
                }
                break;
            case "BLOCK":
                for (Consumer consumer : mainConsumerList) {
                    filterValuesOnFilterName.put(consumer.getBlockName(), consumer.getBlockId());
                }
                break;
            case "PANCHAYAT":
                for (Consumer consumer : mainConsumerList) {
                    filterValuesOnFilterName.put(consumer.getPanchayatName(), consumer.getPanchayatId());
                }
                break;
            case "VILLAGE":
                for (Consumer consumer : mainConsumerList) {
                    filterValuesOnFilterName.put(consumer.getVillageName(), consumer.getVillageId());
                }
                break;
        }

        // Only the names are shown; the item order follows the map's insertion order.
        filterValuesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(filterValuesOnFilterName.keySet()));
        filterValuesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_filterValues.setAdapter(filterValuesAdapter);
        filterValuesAdapter.notifyDataSetChanged();
    }

    /**
     * Same construction as the consumer value list, reading the upper-case getters of the
     * material-erection model; duplicate names collapse the same way.
     */
    public void filteringValuesOnFilterNameConsumersNSCMaterialErectionList() {
        filterValuesOnFilterName = new LinkedHashMap<>();
        // Emptied like the consumer temp list; the value spinner's selection refills it.
        tempConsumerListMaterialErection = new ArrayList<>();
        filterValuesOnFilterName.put("Select", "Select");
        switch (filterName) {
            case "DIVISION":
                for (ConsumerNSCMaterialErection consumer : mainConsumerListMaterialErection) {
                    filterValuesOnFilterName.put(consumer.getDIV_NAME(), consumer.getDIV_ID());
                }
                break;
            case "SUBDIVISION":
                for (ConsumerNSCMaterialErection consumer : mainConsumerListMaterialErection) {
                    filterValuesOnFilterName.put(consumer.getSUBDIVISIONNAME(), consumer.getSUB_DIV_ID());
                }
                break;
            case "SECTION":
                for (ConsumerNSCMaterialErection consumer : mainConsumerListMaterialErection) {
                    filterValuesOnFilterName.put(consumer.getSECTION_NAME(), consumer.getSECTION_ID());
                }
                break;
            case "DISTRICT":
                for (ConsumerNSCMaterialErection consumer : mainConsumerListMaterialErection) {
                    filterValuesOnFilterName.put(consumer.getDISTRICT_NAME(), consumer.getDISTRICT_ID());
                }
                break;
            case "BLOCK":
                for (ConsumerNSCMaterialErection consumer : mainConsumerListMaterialErection) {
                    filterValuesOnFilterName.put(consumer.getBLOCK_NAME(), consumer.getBLOCK_ID());
                }
                break;
            case "PANCHAYAT":
                for (ConsumerNSCMaterialErection consumer : mainConsumerListMaterialErection) {
                    filterValuesOnFilterName.put(consumer.getPANCHAYAT_NAME(), consumer.getPANCHAYAT_ID());

                }
                break;
            case "VILLAGE":
                for (ConsumerNSCMaterialErection consumer : mainConsumerListMaterialErection) {
                    filterValuesOnFilterName.put(consumer.getVILLAGE_NAME(), consumer.getVILLAGE_ID());
                }
                break;
        }
        // The keys, with "Select" first, become the spinner items.
        filterValuesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(filterValuesOnFilterName.keySet()));
        filterValuesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_filterValues.setAdapter(filterValuesAdapter);
        filterValuesAdapter.notifyDataSetChanged();
    }

    /**
     * Narrows mainConsumerList into tempConsumerList by case-sensitive equality of the name at
     * filterName's level with the chosen spinner text, then shows the result.
     */
    public void setTempListConsumerBasedOnFilterValues(int position) {
        if (position == 0) {
            // Position 0 copies the whole main list into temp so a later search covers everything,
            // while the adapter is given main itself.
            tempConsumerList = mainConsumerList != null ? new ArrayList<>(mainConsumerList) : new ArrayList<>();
            consumerListForDialogAdapter = new ConsumerListForDialogAdapter(mainConsumerList);
            recyclerView_list.setAdapter(consumerListForDialogAdapter);
            consumerListForDialogAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        } else {
            // The spinner text is a map key, a location name, so consumers match by name rather
            // than id; two units sharing a name pass together.
            String filterValue = spinner_filterValues.getSelectedItem().toString();

            // A fresh temp list each time means filters never stack: each pick starts again from
            // the full main list.
            tempConsumerList = new ArrayList<>();
            switch (filterName) {
                case "DIVISION":
                    for (Consumer consumer : mainConsumerList) {
                        if (consumer.getDivName().equals(filterValue)) {
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;
                case "SUBDIVISION":
                    for (Consumer consumer : mainConsumerList) {
                        if (consumer.getSubDivisionName().equals(filterValue)) {
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;
                case "SECTION":
                    for (Consumer consumer : mainConsumerList) {
                        if (consumer.getSectionName().equals(filterValue)) {
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;
                case "DISTRICT":
                    for (Consumer consumer : mainConsumerList) {
                        if (consumer.getDistrictName().equals(filterValue)) {
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;
                case "BLOCK":
                    for (Consumer consumer : mainConsumerList) {
                        if (consumer.getBlockName().equals(filterValue)) {
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;
                case "PANCHAYAT":
                    for (Consumer consumer : mainConsumerList) {
                        if (consumer.getPanchayatName().equals(filterValue)) {
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;
                case "VILLAGE":
                    for (Consumer consumer : mainConsumerList) {
                        if (consumer.getVillageName().equals(filterValue)) {
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;
            }

            // A fresh adapter and layout manager replace the old ones; notifyDataSetChanged then
            // runs on the new adapter.
            consumerListForDialogAdapter = new ConsumerListForDialogAdapter(tempConsumerList);
            recyclerView_list.setAdapter(consumerListForDialogAdapter);
            consumerListForDialogAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Material-erection version of the consumer filter, with the same position-0 reset and name
     * matching.
     */
    public void setTempListConsumerNSCMaterialBasedOnFilterValues(int position) {
        if (position == 0) {
            // Position 0 copies the full material-erection list into temp so searches start from
            // everything again.
            tempConsumerListMaterialErection = mainConsumerListMaterialErection != null ? new ArrayList<>(mainConsumerListMaterialErection) : new ArrayList<>();
            consumerListForNSCMaterialErectionAdapter = new ConsumerListForNSCMaterialErectionAdapter(mainConsumerListMaterialErection);
            recyclerView_list.setAdapter(consumerListForNSCMaterialErectionAdapter);
            consumerListForNSCMaterialErectionAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        } else {
            // Compared against the DIV_NAME, SUBDIVISIONNAME, SECTION_NAME and similar getters
            // chosen by filterName.
            String filterValue = spinner_filterValues.getSelectedItem().toString();

            tempConsumerListMaterialErection = new ArrayList<>();
            switch (filterName) {
                case "DIVISION":
                    for (ConsumerNSCMaterialErection consumer : mainConsumerListMaterialErection) {
                        if (consumer.getDIV_NAME().equals(filterValue)) {
                            tempConsumerListMaterialErection.add(consumer);
                        }
                    }
                    break;
                case "SUBDIVISION":
                    for (ConsumerNSCMaterialErection consumer : mainConsumerListMaterialErection) {
                        if (consumer.getSUBDIVISIONNAME().equals(filterValue)) {
                            tempConsumerListMaterialErection.add(consumer);
                        }
                    }
                    break;
                case "SECTION":
                    for (ConsumerNSCMaterialErection consumer : mainConsumerListMaterialErection) {
                        if (consumer.getSECTION_NAME().equals(filterValue)) {
                            tempConsumerListMaterialErection.add(consumer);
                        }
                    }
                    break;
                case "DISTRICT":
                    for (ConsumerNSCMaterialErection consumer : mainConsumerListMaterialErection) {
                        if (consumer.getDISTRICT_NAME().equals(filterValue)) {
                            tempConsumerListMaterialErection.add(consumer);
                        }
                    }
                    break;
                case "BLOCK":
                    for (ConsumerNSCMaterialErection consumer : mainConsumerListMaterialErection) {
                        if (consumer.getBLOCK_NAME().equals(filterValue)) {
                            tempConsumerListMaterialErection.add(consumer);
                        }
                    }
                    break;
                case "PANCHAYAT":
                    for (ConsumerNSCMaterialErection consumer : mainConsumerListMaterialErection) {
                        if (consumer.getPANCHAYAT_NAME().equals(filterValue)) {
                            tempConsumerListMaterialErection.add(consumer);
                        }
                    }
                    break;
                case "VILLAGE":
                    for (ConsumerNSCMaterialErection consumer : mainConsumerListMaterialErection) {
                        if (consumer.getVILLAGE_NAME().equals(filterValue)) {
                            tempConsumerListMaterialErection.add(consumer);
                        }
                    }
                    break;
            }

            // The filtered temp list becomes the adapter data, so taps index into the filtered
            // rows.
            consumerListForNSCMaterialErectionAdapter = new ConsumerListForNSCMaterialErectionAdapter(tempConsumerListMaterialErection);
            recyclerView_list.setAdapter(consumerListForNSCMaterialErectionAdapter);
            consumerListForNSCMaterialErectionAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Searches inside the current filter result, so a search applies on top of any location
     * filter. The query is trimmed; an empty query re-shows tempConsumerList unchanged.
     */
    public void populateTempConsumerList() {

        // Null means onCreate found no consumers and never created the temp list.
        if (tempConsumerList == null) {
            return;
        }
        // Search results go into a local list, leaving tempConsumerList intact for the next edit.
        ArrayList<Consumer> listToShow = new ArrayList<>();
        String search = editText_searchValue.getText().toString().trim();
        if (editText_searchValue.getText().toString().trim().length() == 0) {
            consumerListForDialogAdapter = new ConsumerListForDialogAdapter(tempConsumerList);
            recyclerView_list.setAdapter(consumerListForDialogAdapter);
            consumerListForDialogAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        } else {
            // The else-if chain stops at the first field that contains the query, so each consumer
            // is added at most once. Example: query "ram" matches name "Ramesh" case-insensitively
            // and the consumer is added without checking later fields.
            for (Consumer consumer : tempConsumerList) {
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
                } else if (matchIgnoreCase(consumer.getTarrifId(), search)) {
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
                } else if (matchIgnoreCase(consumer.getDivName(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getSubDivisionName(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getSectionName(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getMobileNo(), search)) {
                    listToShow.add(consumer);
                }
            }
            // Result order follows tempConsumerList, since matches are appended in iteration
            // order.
            consumerListForDialogAdapter = new ConsumerListForDialogAdapter(listToShow);
            recyclerView_list.setAdapter(consumerListForDialogAdapter);
            consumerListForDialogAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Same search as populateTempConsumerList over the material-erection temp list, covering name,
     * request, address, phase, tariff, load, acknowledgement, location and mobile fields.
     */
    public void populateTempConsumerNSCMaterialList() {

        ArrayList<ConsumerNSCMaterialErection> listToShow = new ArrayList<>();
        String search = editText_searchValue.getText().toString().trim();
        // An empty trimmed query shows tempConsumerListMaterialErection as it stands.
        if (editText_searchValue.getText().toString().trim().length() == 0) {
            consumerListForNSCMaterialErectionAdapter = new ConsumerListForNSCMaterialErectionAdapter(tempConsumerListMaterialErection);
            recyclerView_list.setAdapter(consumerListForNSCMaterialErectionAdapter);
            consumerListForNSCMaterialErectionAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        } else {
            // The first matching field adds the consumer, so a row appears once even when several
            // fields match.
            for (ConsumerNSCMaterialErection consumer : tempConsumerListMaterialErection) {
                if (matchIgnoreCase(consumer.getCNAME(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getREQUEST_NO(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getADDRESS(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getREQUEST_NO(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getPHASE(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getTARIFFID(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getLOAD(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getACK_NO(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getDISTRICT_NAME(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getBLOCK_NAME(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getPANCHAYAT_NAME(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getVILLAGE_NAME(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getDIV_NAME(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getSUBDIVISIONNAME(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getSECTION_NAME(), search)) {
                    listToShow.add(consumer);
                } else if (matchIgnoreCase(consumer.getMOBILENO(), search)) {
                    listToShow.add(consumer);
                }
            }
            consumerListForNSCMaterialErectionAdapter = new ConsumerListForNSCMaterialErectionAdapter(listToShow);
            recyclerView_list.setAdapter(consumerListForNSCMaterialErectionAdapter);
            consumerListForNSCMaterialErectionAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Builds the meter value list from subdivision or section names, skipping meters whose name or
     * id is null.
     */
    public void filteringValuesOnFilterNameMeterList() {
        filterValuesOnFilterName = new LinkedHashMap<>();
        // tempMeterList is emptied before the names are gathered, whatever the outcome below.
        tempMeterList = new ArrayList<>();
        filterValuesOnFilterName.put("Select", "Select");
        switch (filterName) {
            case "SUBDIVISION":
                for (Meter meter : mainMeterList) {
                    if (meter.getSubDivisionName() != null && meter.getSubDivisionId() != null) {
                        filterValuesOnFilterName.put(meter.getSubDivisionName(), meter.getSubDivisionId());
                    }
                }
                break;
            case "SECTION":
                for (Meter meter : mainMeterList) {
                    if (meter.getSectionName() != null && meter.getSectionId() != null) {
                        filterValuesOnFilterName.put(meter.getSectionName(), meter.getSectionId());
                    }
                }
                break;
        }
        // If no meter contributed a name only "Select" is in the map, and the method returns
        // without replacing the value spinner's adapter, so any earlier value list stays on
        // screen.
        if (filterValuesOnFilterName.size() == 1) {
            return;
        } else {
            filterValuesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(filterValuesOnFilterName.keySet()));
            filterValuesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_filterValues.setAdapter(filterValuesAdapter);
            filterValuesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Filters mainMeterList by subdivision or section name; position 0 copies the full list back
     * into temp.
     */
    public void setTempListMeterBasedOnFilterValues(int position) {
        if (position == 0) {
            tempMeterList = mainMeterList != null ? new ArrayList<>(mainMeterList) : new ArrayList<>();
            meterListAdapter = new MeterListAdapter(mainMeterList);
            recyclerView_list.setAdapter(meterListAdapter);
            meterListAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        } else {
            // The chosen name is compared with exact, case-sensitive equality.
            String filterValue = spinner_filterValues.getSelectedItem().toString();

            tempMeterList = new ArrayList<>();
            switch (filterName) {
                case "SUBDIVISION":
                    for (Meter meter : mainMeterList) {
                        // Meters with a null or empty name at the chosen level are skipped before
                        // the equality test.
                        if (meter.getSubDivisionName() != null && meter.getSubDivisionName().length() > 0) {
                            if (meter.getSubDivisionName().equals(filterValue)) {
                                tempMeterList.add(meter);
                            }
                        }
                    }
                    break;
                case "SECTION":
                    for (Meter meter : mainMeterList) {
                        if (meter.getSectionName() != null && meter.getSectionName().length() > 0) {
                            if (meter.getSectionName().equals(filterValue)) {
                                tempMeterList.add(meter);
                            }
                        }
                    }
                    break;

            }

            meterListAdapter = new MeterListAdapter(tempMeterList);
            recyclerView_list.setAdapter(meterListAdapter);
            meterListAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Searches tempMeterList by phase, meter number and make, then by subdivision and section
     * names only when those are non-empty; the first match adds the meter once.
     */
    public void populateTempMeterList() {

        ArrayList<Meter> listToShow = new ArrayList<>();
        String search = editText_searchValue.getText().toString().trim();
        // An empty trimmed query shows tempMeterList unchanged.
        if (editText_searchValue.getText().toString().trim().length() == 0) {
            meterListAdapter = new MeterListAdapter(tempMeterList);
            recyclerView_list.setAdapter(meterListAdapter);
            meterListAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        } else {
            for (Meter meter : tempMeterList) {
                if (matchIgnoreCase(meter.getMeterPhase(), search)) {
                    listToShow.add(meter);
                } else if (matchIgnoreCase(meter.getMeterNo(), search)) {
                    listToShow.add(meter);
                } else if (matchIgnoreCase(meter.getMake(), search)) {
                    listToShow.add(meter);
                } else if (meter.getSubDivisionName() != null && meter.getSubDivisionName().length() > 0 && matchIgnoreCase(meter.getSubDivisionName(), search)) {
                    listToShow.add(meter);
                } else if (meter.getSectionName() != null && meter.getSectionName().length() > 0 && matchIgnoreCase(meter.getSectionName(), search)) {
                    listToShow.add(meter);
                }

            }
            meterListAdapter = new MeterListAdapter(listToShow);
            recyclerView_list.setAdapter(meterListAdapter);
            meterListAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Upload-list version of the location value builder, reading each allocation's name and id
     * getters; duplicate names collapse to one entry.
     */
    public void filteringValuesOnFilterNameUploadList() {
        filterValuesOnFilterName = new LinkedHashMap<>();
        // tempUploadList is emptied until the value spinner's selection refills it.
        tempUploadList = new ArrayList<>();
        filterValuesOnFilterName.put("Select", "Select");
        switch (filterName) {
            case "DIVISION":
                for (Allocation_Agency allocation : uploadList) {
                    filterValuesOnFilterName.put(allocation.getDivName(), allocation.getDivId());
                }
                break;
            case "SUBDIVISION":
                for (Allocation_Agency allocation : uploadList) {
                    filterValuesOnFilterName.put(allocation.getSubDivisionName(), allocation.getSubDivId());
                }
                break;
            case "SECTION":
                for (Allocation_Agency allocation : uploadList) {
                    filterValuesOnFilterName.put(allocation.getSectionName(), allocation.getSectionId());
                }
                break;
            case "DISTRICT":
                for (Allocation_Agency allocation : uploadList) {
                    filterValuesOnFilterName.put(allocation.getDistrictName(), allocation.getDistrictId());
                }
                break;
            case "BLOCK":
                for (Allocation_Agency allocation : uploadList) {
                    filterValuesOnFilterName.put(allocation.getBlockName(), allocation.getBlockId());
                }
                break;
            case "PANCHAYAT":
                for (Allocation_Agency allocation : uploadList) {
                    filterValuesOnFilterName.put(allocation.getPanchayatName(), allocation.getPanchayatId());
                }
                break;
            case "VILLAGE":
                for (Allocation_Agency allocation : uploadList) {
                    filterValuesOnFilterName.put(allocation.getVillageName(), allocation.getVillageId());
                }
                break;
        }

        // "Select" remains position 0, which setTempListUploadBasedOnFilterValues treats as reset.
        filterValuesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(filterValuesOnFilterName.keySet()));
        filterValuesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_filterValues.setAdapter(filterValuesAdapter);
        filterValuesAdapter.notifyDataSetChanged();
    }

    /**
     * Filters uploadList by name at the chosen level into tempUploadList, which is then the base
     * for searches.
     */
    public void setTempListUploadBasedOnFilterValues(int position) {
        if (position == 0) {
            // Position 0 copies uploadList into temp and shows uploadList itself.
            tempUploadList = uploadList != null ? new ArrayList<>(uploadList) : new ArrayList<>();
            uploadStatusAdapter = new UploadStatus(uploadList);
            recyclerView_list.setAdapter(uploadStatusAdapter);
            uploadStatusAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        } else {
            // The spinner text is a location name; allocations match by exact name equality.
            String filterValue = spinner_filterValues.getSelectedItem().toString();

            tempUploadList = new ArrayList<>();
            switch (filterName) {
                case "DIVISION":
                    for (Allocation_Agency allocation : uploadList) {
                        if (allocation.getDivName().equals(filterValue)) {
                            tempUploadList.add(allocation);
                        }
                    }
                    break;
                case "SUBDIVISION":
                    for (Allocation_Agency allocation : uploadList) {
                        if (allocation.getSubDivisionName().equals(filterValue)) {
                            tempUploadList.add(allocation);
                        }
                    }
                    break;
                case "SECTION":
                    for (Allocation_Agency allocation : uploadList) {
                        if (allocation.getSectionName().equals(filterValue)) {
                            tempUploadList.add(allocation);
                        }
                    }
                    break;
                case "DISTRICT":
                    for (Allocation_Agency allocation : uploadList) {
                        if (allocation.getDistrictName().equals(filterValue)) {
                            tempUploadList.add(allocation);
                        }
                    }
                    break;
                case "BLOCK":
                    for (Allocation_Agency allocation : uploadList) {
                        if (allocation.getBlockName().equals(filterValue)) {
                            tempUploadList.add(allocation);
                        }
                    }
                    break;
                case "PANCHAYAT":
                    for (Allocation_Agency allocation : uploadList) {
                        if (allocation.getPanchayatName().equals(filterValue)) {
                            tempUploadList.add(allocation);
                        }
                    }
                    break;
                case "VILLAGE":
                    for (Allocation_Agency allocation : uploadList) {
                        if (allocation.getVillageName().equals(filterValue)) {
                            tempUploadList.add(allocation);
                        }
                    }
                    break;
            }

            // The adapter is built on the filtered list, so its rows and their make buttons refer
            // only to the filtered allocations.
            uploadStatusAdapter = new UploadStatus(tempUploadList);
            recyclerView_list.setAdapter(uploadStatusAdapter);
            uploadStatusAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Work-saved version of the location value builder over workSavedToServerList.
     */
    public void filteringValuesOnFilterNameWorkSavedToServerList() {
        filterValuesOnFilterName = new LinkedHashMap<>();
        // Emptied until a value is chosen, like the other temp lists.
        tempWorkSavedToServerList = new ArrayList<>();
        filterValuesOnFilterName.put("Select", "Select");
        switch (filterName) {
            case "DIVISION":
                for (Allocation allocation : workSavedToServerList) {
                    filterValuesOnFilterName.put(allocation.getDivName(), allocation.getDivId());
                }
                break;
            case "SUBDIVISION":
                for (Allocation allocation : workSavedToServerList) {
                    filterValuesOnFilterName.put(allocation.getSubDivisionName(), allocation.getSubDivId());
                }
                break;
            case "SECTION":
                for (Allocation allocation : workSavedToServerList) {
                    filterValuesOnFilterName.put(allocation.getSectionName(), allocation.getSectionId());
                }
                break;
            case "DISTRICT":
                for (Allocation allocation : workSavedToServerList) {
                    filterValuesOnFilterName.put(allocation.getDistrictName(), allocation.getDistrictId());
                }
                break;
            case "BLOCK":
                for (Allocation allocation : workSavedToServerList) {
                    filterValuesOnFilterName.put(allocation.getBlockName(), allocation.getBlockId());
                }
                break;
            case "PANCHAYAT":
                for (Allocation allocation : workSavedToServerList) {
                    filterValuesOnFilterName.put(allocation.getPanchayatName(), allocation.getPanchayatId());
                }
                break;
            case "VILLAGE":
                for (Allocation allocation : workSavedToServerList) {
                    filterValuesOnFilterName.put(allocation.getVillageName(), allocation.getVillageId());
                }
                break;
        }

        // Key order, with "Select" first, fixes the spinner positions.
        filterValuesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(filterValuesOnFilterName.keySet()));
        filterValuesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_filterValues.setAdapter(filterValuesAdapter);
        filterValuesAdapter.notifyDataSetChanged();
    }

    /**
     * Filters workSavedToServerList by name at the chosen level; the sorted order is kept because
     * the loop appends in list order.
     */
    public void setTempListWorkSavedToServerBasedOnFilterValues(int position) {
        if (position == 0) {
            // Position 0 restores the full sorted list into temp.
            tempWorkSavedToServerList = workSavedToServerList != null ? new ArrayList<>(workSavedToServerList) : new ArrayList<>();
            workedSavedToServerStatusAdapter = new WorkedSavedToServerStatus(workSavedToServerList);
            recyclerView_list.setAdapter(workedSavedToServerStatusAdapter);
            workedSavedToServerStatusAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        } else {
            // The chosen location name drives the case-sensitive comparisons below.
            String filterValue = spinner_filterValues.getSelectedItem().toString();

            tempWorkSavedToServerList = new ArrayList<>();
            switch (filterName) {
                case "DIVISION":
                    for (Allocation allocation : workSavedToServerList) {
                        if (allocation.getDivName().equals(filterValue)) {
                            tempWorkSavedToServerList.add(allocation);
                        }
                    }
                    break;
                case "SUBDIVISION":
                    for (Allocation allocation : workSavedToServerList) {
                        if (allocation.getSubDivisionName().equals(filterValue)) {
                            tempWorkSavedToServerList.add(allocation);
                        }
                    }
                    break;
                case "SECTION":
                    for (Allocation allocation : workSavedToServerList) {
                        if (allocation.getSectionName().equals(filterValue)) {
                            tempWorkSavedToServerList.add(allocation);
                        }
                    }
                    break;
                case "DISTRICT":
                    for (Allocation allocation : workSavedToServerList) {
                        if (allocation.getDistrictName().equals(filterValue)) {
                            tempWorkSavedToServerList.add(allocation);
                        }
                    }
                    break;
                case "BLOCK":
                    for (Allocation allocation : workSavedToServerList) {
                        if (allocation.getBlockName().equals(filterValue)) {
                            tempWorkSavedToServerList.add(allocation);
                        }
                    }
                    break;
                case "PANCHAYAT":
                    for (Allocation allocation : workSavedToServerList) {
                        if (allocation.getPanchayatName().equals(filterValue)) {
                            tempWorkSavedToServerList.add(allocation);
                        }
                    }
                    break;
                case "VILLAGE":
                    for (Allocation allocation : workSavedToServerList) {
                        if (allocation.getVillageName().equals(filterValue)) {
                            tempWorkSavedToServerList.add(allocation);
                        }
                    }
                    break;
            }

            // The filtered rows become the adapter data.
            workedSavedToServerStatusAdapter = new WorkedSavedToServerStatus(tempWorkSavedToServerList);
            recyclerView_list.setAdapter(workedSavedToServerStatusAdapter);
            workedSavedToServerStatusAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Search over tempUploadList; besides consumer and location fields it checks the number held
     * by the allocation's new-meter object.
     */
    public void populateTempUploadList() {

        ArrayList<Allocation_Agency> listToShow = new ArrayList<>();
        String search = editText_searchValue.getText().toString().trim();
        // An empty trimmed query shows tempUploadList as it stands.
        if (editText_searchValue.getText().toString().trim().length() == 0) {
            uploadStatusAdapter = new UploadStatus(tempUploadList);
            recyclerView_list.setAdapter(uploadStatusAdapter);
            uploadStatusAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        } else {
            // The first matching field adds the allocation once; location names come after the
            // consumer and meter fields in the chain.
            for (Allocation_Agency allocation : tempUploadList) {
                if (matchIgnoreCase(allocation.getConsumerName(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getPhoneNo(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getAddress(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getRequestNo(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getPhaseFromConsumer(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getTarrifId(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getLoad(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getNewMeter().getMeterNo(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getAckNo(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getDistrictName(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getBlockName(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getPanchayatName(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getVillageName(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getDivName(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getSubDivisionName(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getSectionName(), search)) {
                    listToShow.add(allocation);
                }
            }
            // Matches keep the order of tempUploadList.
            uploadStatusAdapter = new UploadStatus(listToShow);
            recyclerView_list.setAdapter(uploadStatusAdapter);
            uploadStatusAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Search over tempWorkSavedToServerList limited to name, address, request, phase, tariff,
     * load, new meter number and acknowledgement; location names are not searched here.
     */
    public void populateTempWorkSavedToServerList() {

        ArrayList<Allocation> listToShow = new ArrayList<>();
        String search = editText_searchValue.getText().toString().trim();
        // An empty trimmed query shows the current filter result.
        if (editText_searchValue.getText().toString().trim().length() == 0) {
            workedSavedToServerStatusAdapter = new WorkedSavedToServerStatus(tempWorkSavedToServerList);
            recyclerView_list.setAdapter(workedSavedToServerStatusAdapter);
            workedSavedToServerStatusAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        } else {
            for (Allocation allocation : tempWorkSavedToServerList) {
                if (matchIgnoreCase(allocation.getConsumerName(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getAddress(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getRequestNo(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getPhaseFromConsumer(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getTarrifId(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getLoad(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getNewMeterNo(), search)) {
                    listToShow.add(allocation);
                } else if (matchIgnoreCase(allocation.getAckNo(), search)) {
                    listToShow.add(allocation);
                }
            }
            // Matches keep the newest-first order set in onCreate.
            workedSavedToServerStatusAdapter = new WorkedSavedToServerStatus(listToShow);
            recyclerView_list.setAdapter(workedSavedToServerStatusAdapter);
            workedSavedToServerStatusAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * MRU search ignores filters and rebuilds tempMruList from mainMruList on each edit, matching
     * the book number only; an empty query shows mainMruList directly.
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
     * PSS search rebuilds tempPssList from mainPssList on each edit, matching the PSS name only;
     * an empty query shows mainPssList.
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
     * Feeder search rebuilds tempFeederList from mainFeederList on each edit, matching the feeder
     * name only; an empty query shows mainFeederList.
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
     * Sorts the given list in place by allocation date, newest first, because o2 is compared to
     * o1; a null or empty list only writes a log message.
     */
    public void arrangeUploadList(List<Allocation_Agency> uploadList) {

        if (uploadList != null && uploadList.size() > 0) {
            Collections.sort(uploadList, new Comparator<Allocation_Agency>() {
                @Override
                public int compare(Allocation_Agency o1, Allocation_Agency o2) {
                    return o2.getAllocationDate().compareTo(o1.getAllocationDate());
                }
            });
        } else {
            Log.v("ListActAgency", "Arrange Upload List, no data found");
        }
    }

    /**
     * Case-insensitive substring test done by lower-casing both sides with the default locale;
     * both arguments must be non-null. Example: ("Ramesh Kumar", "KUM") becomes "ramesh kumar"
     * containing "kum" and returns true. An empty query would match anything, which the callers
     * avoid by handling the empty case first.
     */
    public boolean matchIgnoreCase(String containerString, String containedString) {
        return containerString.toLowerCase().contains(containedString.toLowerCase());
    }

    public void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * GONE removes the view from layout as well as hiding it, so surrounding views close the gap.
     */
    public void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Applies VISIBLE to each view in the array in order.
     */
    public void showViewList(View[] viewList) {
        for (View view : viewList) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies GONE to each view in the array in order.
     */
    public void hideViewList(View[] viewList) {
        for (View view : viewList) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Consumer rows for CONSUMER_LIST; keeps the caller's list itself rather than a copy, so
     * getItemCount reports that list's size.
     */
    public class ConsumerListForDialogAdapter extends RecyclerView.Adapter<ConsumerListForDialogAdapter.ListViewHolder> {
        ArrayList<Consumer> consumerArrayList = new ArrayList<>();

        public ConsumerListForDialogAdapter(ArrayList<Consumer> list) {
            consumerArrayList = list;
        }

        @Override
        public ConsumerListForDialogAdapter.ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The holder wraps the card found inside the inflated item layout, and binding looks
            // up children from that card.
            CardView cardView = inflater.inflate(R.layout.consumer_list_item_i1, parent, false).findViewById(R.id.i1_cardView_parent);
            ListViewHolder listViewHolder = new ListViewHolder(cardView);
            return listViewHolder;
        }

        @Override
        public void onBindViewHolder(ConsumerListForDialogAdapter.ListViewHolder holder, final int position) {
            CardView cardView = holder.cardView;
            LinearLayout linearLayoutMeteredUnmetered = cardView.findViewById(R.id.i1_linearLayout_meteredUnmetered);
            TextView meteredUnmetered = cardView.findViewById(R.id.i1_textView_meteredUnmetered);
            TextView requestNo = cardView.findViewById(R.id.i1_textView_requestNo);
            TextView mobileNo = cardView.findViewById(R.id.i1_textView_mobileNo);
            TextView name = cardView.findViewById(R.id.i1_textView_name);
            TextView address = cardView.findViewById(R.id.i1_textView_address);
            TextView division = cardView.findViewById(R.id.i1_textView_division);
            TextView subDivision = cardView.findViewById(R.id.i1_textView_subDivision);
            TextView section = cardView.findViewById(R.id.i1_textView_section);
            TextView tariffId = cardView.findViewById(R.id.i1_textView_tariffId);
            TextView load = cardView.findViewById(R.id.i1_textView_load);
            TextView phase = cardView.findViewById(R.id.i1_textView_phase);
            TextView district = cardView.findViewById(R.id.i1_textView_district);
            TextView block = cardView.findViewById(R.id.i1_textView_block);
            TextView panchayat = cardView.findViewById(R.id.i1_textView_panchayat);
            TextView village = cardView.findViewById(R.id.i1_textView_village);
            TextView ackno = cardView.findViewById(R.id.i1_textView_ackNo);

            Consumer consumer = consumerArrayList.get(position);
            ackno.setText(consumer.getAckNo());
            requestNo.setText(consumer.getRequestNo());
            mobileNo.setText(consumer.getMobileNo());
            name.setText(consumer.getConsumerName());
            address.setText(consumer.getAddress());
            division.setText(consumer.getDivName());
            subDivision.setText(consumer.getSubDivisionName());
            section.setText(consumer.getSectionName());
            tariffId.setText(consumer.getTarrifId());
            load.setText(consumer.getLoad());
            phase.setText(consumer.getPhase());
            district.setText(consumer.getDistrictName());
            block.setText(consumer.getBlockName());
            String panchayatName = consumer.getPanchayatName();
            panchayat.setText(panchayatName);
            String villageName = consumer.getVillageName();
            village.setText(villageName);

            // Only an MsUms value of "UM" shows the metered/unmetered row with "UnMetered"; null
            // or any other value hides the row.
            if (consumer.getMsUms() != null && consumer.getMsUms().equals("UM")) {
                linearLayoutMeteredUnmetered.setVisibility(View.VISIBLE);
                meteredUnmetered.setText("UnMetered");
            } else {
                linearLayoutMeteredUnmetered.setVisibility(View.GONE);
                meteredUnmetered.setText("Metered");
            }

            // position is captured as a final parameter at bind time, and the click reads the row
            // from consumerArrayList at that index.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A VIEW_ONLY extra of exactly "true" turns row taps into no-ops; absent,
                    // empty or other values allow selection.
                    if (getIntent().getStringExtra(VIEW_ONLY) != null && getIntent().getStringExtra(VIEW_ONLY).length() > 0) {
                        if (getIntent().getStringExtra(VIEW_ONLY).equals(Boolean.TRUE.toString())) {
                            return;
                        }
                    }
                    Intent consumerSelectIntent = new Intent();
                    // The caller receives the acknowledgement number under SELECTED_CONID with
                    // RESULT_OK, and finish closes the picker.
                    consumerSelectIntent.putExtra("SELECTED_CONID", consumerArrayList.get(position).getAckNo());
                    setResult(Activity.RESULT_OK, consumerSelectIntent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return consumerArrayList.size();
        }

        public class ListViewHolder extends RecyclerView.ViewHolder {

            CardView cardView;

            public ListViewHolder(CardView cardView) {
                super(cardView);
                this.cardView = cardView;
            }
        }
    }

    /**
     * Same card layout as the consumer adapter but bound from the material-erection model; a tap
     * returns the request number instead of the acknowledgement number.
     */
    public class ConsumerListForNSCMaterialErectionAdapter extends RecyclerView.Adapter<ConsumerListForNSCMaterialErectionAdapter.ListViewHolder> {
        ArrayList<ConsumerNSCMaterialErection> consumerArrayList = new ArrayList<>();

        public ConsumerListForNSCMaterialErectionAdapter(ArrayList<ConsumerNSCMaterialErection> list) {
            consumerArrayList = list;
        }

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            CardView cardView = inflater.inflate(R.layout.consumer_list_item_i1, parent, false).findViewById(R.id.i1_cardView_parent);
            ListViewHolder listViewHolder = new ListViewHolder(cardView);
            return listViewHolder;
        }

        @Override
        public void onBindViewHolder(ListViewHolder holder, final int position) {
            CardView cardView = holder.cardView;
            LinearLayout linearLayoutMeteredUnmetered = cardView.findViewById(R.id.i1_linearLayout_meteredUnmetered);
            TextView meteredUnmetered = cardView.findViewById(R.id.i1_textView_meteredUnmetered);
            TextView requestNo = cardView.findViewById(R.id.i1_textView_requestNo);
            TextView mobileNo = cardView.findViewById(R.id.i1_textView_mobileNo);
            TextView name = cardView.findViewById(R.id.i1_textView_name);
            TextView address = cardView.findViewById(R.id.i1_textView_address);
            TextView division = cardView.findViewById(R.id.i1_textView_division);
            TextView subDivision = cardView.findViewById(R.id.i1_textView_subDivision);
            TextView section = cardView.findViewById(R.id.i1_textView_section);
            TextView tariffId = cardView.findViewById(R.id.i1_textView_tariffId);
            TextView load = cardView.findViewById(R.id.i1_textView_load);
            TextView phase = cardView.findViewById(R.id.i1_textView_phase);
            TextView district = cardView.findViewById(R.id.i1_textView_district);
            TextView block = cardView.findViewById(R.id.i1_textView_block);
            TextView panchayat = cardView.findViewById(R.id.i1_textView_panchayat);
            TextView village = cardView.findViewById(R.id.i1_textView_village);
            TextView ackno = cardView.findViewById(R.id.i1_textView_ackNo);
            TextView meterType = cardView.findViewById(R.id.i1_textView_meterType);
            // The row object is final so the click listener below can refer to the same index.
            final ConsumerNSCMaterialErection consumer = consumerArrayList.get(position);
            ackno.setText(consumer.getACK_NO());
            requestNo.setText(consumer.getREQUEST_NO());
            mobileNo.setText(consumer.getMOBILENO());
            name.setText(consumer.getCNAME());
            address.setText(consumer.getADDRESS());
            division.setText(consumer.getDIV_NAME());
            subDivision.setText(consumer.getSUBDIVISIONNAME());
            section.setText(consumer.getSECTION_NAME());
            tariffId.setText(consumer.getTARIFFID());
            load.setText(consumer.getLOAD());
            phase.setText(consumer.getPHASE());
            district.setText(consumer.getDISTRICT_NAME());
            String blockName = consumer.getBLOCK_NAME();
            block.setText(blockName);
            String panchayatName = consumer.getPANCHAYAT_NAME();
            panchayat.setText(panchayatName);
            String villageName = consumer.getVILLAGE_NAME();
            village.setText(villageName);

            // Same "UM" rule as the consumer adapter, read from MSUMS.
            if (consumer.getMSUMS() != null && consumer.getMSUMS().equals("UM")) {
                linearLayoutMeteredUnmetered.setVisibility(View.VISIBLE);
                meteredUnmetered.setText("UnMetered");
            } else {
                linearLayoutMeteredUnmetered.setVisibility(View.GONE);
                meteredUnmetered.setText("Metered");
            }
            // The consumer-type line appears only when CONN_SCHEME has non-blank text after
            // trimming.
            if (consumer.getCONN_SCHEME() != null && consumer.getCONN_SCHEME().trim().length() > 0) {
                meterType.setText("Consumer Type : " + consumer.getCONN_SCHEME());
                meterType.setVisibility(View.VISIBLE);
            } else {
                meterType.setVisibility(View.GONE);
            }

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // VIEW_ONLY "true" blocks selection exactly as in the consumer adapter.
                    if (getIntent().getStringExtra(VIEW_ONLY) != null && getIntent().getStringExtra(VIEW_ONLY).length() > 0) {
                        if (getIntent().getStringExtra(VIEW_ONLY).equals(Boolean.TRUE.toString())) {
                            return;
                        }
                    }
                    Intent consumerSelectIntent = new Intent();
                    // Returned under SELECTED_REQNO with RESULT_OK before the picker finishes.
                    consumerSelectIntent.putExtra("SELECTED_REQNO", consumerArrayList.get(position).getREQUEST_NO());
                    setResult(Activity.RESULT_OK, consumerSelectIntent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return consumerArrayList.size();
        }

        public class ListViewHolder extends RecyclerView.ViewHolder {

            CardView cardView;

            public ListViewHolder(CardView cardView) {
                super(cardView);
                this.cardView = cardView;
            }
        }
    }

    /**
     * Meter rows for METER_LIST; a tap returns the make alongside the number because several
     * downloaded rows can share one meter number, as the make-selection code in UploadStatus
     * handles.
     */
    public class MeterListAdapter extends RecyclerView.Adapter<MeterListAdapter.MeterListViewHolder> {
        ArrayList<Meter> meterList = new ArrayList<>();

        public MeterListAdapter(ArrayList<Meter> list) {
            meterList = list;
        }

        @Override
        public MeterListAdapter.MeterListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Unlike the consumer adapters, the holder wraps the whole inflated view and looks up
            // the card from it on bind.
            View view = inflater.inflate(R.layout.meter_list_item_i2, parent, false);
            MeterListViewHolder meterListViewHolder = new MeterListViewHolder(view);
            return meterListViewHolder;
        }

        @Override
        public void onBindViewHolder(MeterListAdapter.MeterListViewHolder holder, final int position) {
            View view = holder.view;
            CardView cardViewParent = view.findViewById(R.id.i2_cardView_meterParent);
            TextView phase = view.findViewById(R.id.i2_textView_phase);
            TextView meterNo = view.findViewById(R.id.i2_textView_serialNo);
            TextView make = view.findViewById(R.id.i2_textView_make);
            TextView subDivName = view.findViewById(R.id.i2_textView_subDivName);
            TextView secName = view.findViewById(R.id.i2_textView_secName);

            phase.setText(meterList.get(position).getMeterPhase());
            meterNo.setText(meterList.get(position).getMeterNo());
            make.setText(meterList.get(position).getMake());
            subDivName.setText(meterList.get(position).getSubDivisionName());
            // A null or empty section name is shown as blank text.
            if (meterList.get(position).getSectionName() != null && meterList.get(position).getSectionName().length() > 0)
                secName.setText(meterList.get(position).getSectionName());
            else
                secName.setText("");
            // The listener sits on the card inside the item, so taps outside the card do nothing.
            cardViewParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getIntent().getStringExtra(VIEW_ONLY) != null && getIntent().getStringExtra(VIEW_ONLY).length() > 0) {
                        if (getIntent().getStringExtra(VIEW_ONLY).equals(Boolean.TRUE.toString())) {
                            return;
                        }
                    }
                    Intent meterSelectIntent = new Intent();
                    // Meter number and make go back under SELECTED_METERNO and
                    // SELECTED_METER_MAKE.
                    meterSelectIntent.putExtra("SELECTED_METERNO", meterList.get(position).getMeterNo());

                    meterSelectIntent.putExtra("SELECTED_METER_MAKE", meterList.get(position).getMake());
                    setResult(Activity.RESULT_OK, meterSelectIntent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return meterList.size();
        }

        public class MeterListViewHolder extends RecyclerView.ViewHolder {

            View view;

            public MeterListViewHolder(View view) {
                super(view);
                this.view = view;
            }
        }
    }

    /**
     * Upload-status rows for UPLOAD_LIST. Binding a row can write to the database: when a metered
     * allocation has no make, onBindViewHolder tries to resolve it from downloaded meters, and the
     * select-make dialog reassigns ALLOCATED_STATUS on downloaded meter rows.
     */
    public class UploadStatus extends RecyclerView.Adapter<UploadStatus.UploadListViewHolder> {

        /**
         * Shadows the activity's uploadList; inside this adapter and its listeners every plain
         * reference to uploadList means this field.
         */
        ArrayList<Allocation_Agency> uploadList = new ArrayList<>();

        public UploadStatus(ArrayList<Allocation_Agency> uploadList) {
            this.uploadList = uploadList;
        }

        @Override
        public UploadStatus.UploadListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.upload_list_item_i3, parent, false);
            UploadListViewHolder uploadListViewHolder = new UploadListViewHolder(view);
            return uploadListViewHolder;
        }

        /**
         * Rebinds every field and resets error and button visibility first, so a recycled card
         * does not carry flags from the previous allocation.
         */
        @Override
        public void onBindViewHolder(UploadStatus.UploadListViewHolder holder, int position) {
            View cardView = holder.view;
            LinearLayout linearLayoutMeteredUnmetered = cardView.findViewById(R.id.i3_linearLayout_meteredUnmetered);
            LinearLayout linearLayoutInstalledMeterPhaseMake = cardView.findViewById(R.id.i3_linearLayout_installedMeterPhaseMake);
            TextView meteredUnmetered = cardView.findViewById(R.id.i3_textView_meteredUnmetered);
            TextView requestNo = cardView.findViewById(R.id.i3_textView_requestNo);
            TextView mobileNo = cardView.findViewById(R.id.i3_textView_mobileNo);
            TextView name = cardView.findViewById(R.id.i3_textView_name);
            TextView address = cardView.findViewById(R.id.i3_textView_address);
            TextView division = cardView.findViewById(R.id.i3_textView_division);
            TextView subDivision = cardView.findViewById(R.id.i3_textView_subDivision);
            TextView section = cardView.findViewById(R.id.i3_textView_section);
            TextView tariffId = cardView.findViewById(R.id.i3_textView_tariffId);
            TextView load = cardView.findViewById(R.id.i3_textView_load);
            TextView consumerPhase = cardView.findViewById(R.id.i3_textView_consumerPhase);
            TextView district = cardView.findViewById(R.id.i3_textView_district);
            TextView block = cardView.findViewById(R.id.i3_textView_block);
            TextView panchayat = cardView.findViewById(R.id.i3_textView_panchayat);
            TextView village = cardView.findViewById(R.id.i3_textView_village);
            TextView meterPhase = cardView.findViewById(R.id.i3_textView_meterPhase);
            TextView meterNo = cardView.findViewById(R.id.i3_textView_serialNo);
            TextView make = cardView.findViewById(R.id.i3_textView_make);
            TextView uploadStatus = cardView.findViewById(R.id.i3_textView_uploadStatus);
            TextView ackno = cardView.findViewById(R.id.i3_textView_ackNo);
            TextView rejectMeterInstall = cardView.findViewById(R.id.i3_textView_rejectMeterInstall);
            LinearLayout linearLayout_meter = cardView.findViewById(R.id.i3_linearLayout_meter);


            // Final so the make and image listeners act on this row's allocation object.
            final Allocation_Agency allocation = uploadList.get(position);
            ackno.setText(allocation.getAckNo());
            requestNo.setText(allocation.getRequestNo());
            mobileNo.setText(allocation.getPhoneNo());
            name.setText(allocation.getConsumerName());
            address.setText(allocation.getAddress());
            division.setText(allocation.getDivName());
            subDivision.setText(allocation.getSubDivisionName());
            section.setText(allocation.getSectionName());
            tariffId.setText(allocation.getTarrifId());
            load.setText(allocation.getLoad());
            consumerPhase.setText(allocation.getPhaseFromConsumer());
            district.setText(allocation.getDistrictName());
            block.setText(allocation.getBlockName());
            String panchayatName = allocation.getPanchayatName();
            panchayat.setText(panchayatName);
            String villageName = allocation.getVillageName();
            village.setText(villageName);

            LinearLayout linearLayout_error = cardView.findViewById(R.id.i3_linearLayout_error);
            TextView errorText = cardView.findViewById(R.id.i3_textView_error1);

            Button button_selectMeterMake = cardView.findViewById(R.id.i3_button_selectMeterMake);
            Button button_viewImage = cardView.findViewById(R.id.i3_button_viewImage);
            // Error block and make button start hidden; the service-id branch below may show them
            // again.
            linearLayout_error.setVisibility(View.GONE);
            button_selectMeterMake.setVisibility(View.GONE);
            make.setText(allocation.getNewMeterMake());
            // The stored error reason is shown by default; the lookup below may replace it with a
            // more specific message.
            errorText.setText(allocation.getErrorReason());
            // An "UM" allocation hides both meter sections and the make button; other allocations
            // show them.
            if (allocation.getMsUms() != null && allocation.getMsUms().equals("UM")) {
                linearLayoutMeteredUnmetered.setVisibility(View.VISIBLE);
                meteredUnmetered.setText("UnMetered");
                linearLayoutInstalledMeterPhaseMake.setVisibility(View.GONE);
                linearLayout_meter.setVisibility(View.GONE);
                button_selectMeterMake.setVisibility(View.GONE);
            } else {
                linearLayoutMeteredUnmetered.setVisibility(View.GONE);
                meteredUnmetered.setText("Metered");
                linearLayoutInstalledMeterPhaseMake.setVisibility(View.VISIBLE);
                linearLayout_meter.setVisibility(View.VISIBLE);
            }

            // Service id "22" shows installed meter details; "26" shows the rejection text
            // instead. getServiceId must be non-null because equals is called on it.
            if (allocation.getServiceId().equals("22")) {
                meterPhase.setText(allocation.getPhaseFromConsumer());
                meterNo.setText(allocation.getNewMeterNo());
                make.setText(allocation.getNewMeterMake());
                showView(linearLayout_meter);
                hideView(rejectMeterInstall);
                // The make matters only for metered allocations: an empty make with MsUms not "UM"
                // shows the error block and both buttons. The error text line is visible only when
                // getError has content.
                if (((allocation.getNewMeterMake() == null || allocation.getNewMeterMake().length() == 0)) && (allocation.getMsUms() == null || !allocation.getMsUms().equals("UM"))) {
                    linearLayout_error.setVisibility(View.VISIBLE);
                    if (allocation.getError() == null || allocation.getError().length() == 0) {
                        errorText.setVisibility(View.GONE);
                    } else {
                        errorText.setVisibility(View.VISIBLE);
                    }
                    button_selectMeterMake.setVisibility(View.VISIBLE);
                    button_viewImage.setVisibility(View.VISIBLE);

                    // Looks up downloaded meters with this number and the consumer's phase. None
                    // gives a download hint; exactly one with a non-blank make is adopted
                    // automatically; exactly one with a blank make gives a redownload hint; more
                    // than one leaves the buttons for the user to choose.
                    List<Meter> meterList = processDiscom.getMeterListFromLocalDatabase(new String[]{"METERNO", "PHASE"}, new String[]{allocation.getNewMeterNo(), allocation.getPhaseFromConsumer()});
                    if (meterList == null || meterList.size() == 0) {
                        errorText.setText("Unable to fetch Meter Make. Kindly download meter list and try again or check if this entry has been successfully Uploaded on server or not.");
                    } else if (meterList.size() == 1 && (meterList.get(0).getMake() != null && meterList.get(0).getMake().trim().length() > 0)) {
                        // The in-memory allocation now has a make, so a later bind of this row
                        // skips the lookup.
                        allocation.setNewMeterMake(meterList.get(0).getMake());
                        make.setText(allocation.getNewMeterMake());
                        allocation.setError(null);
                        allocation.setErrorReason(null);

                        // Writes the make, cleared errors and any blank field data from the meter
                        // into the allocation row keyed by CONSUMERID equal to the acknowledgement
                        // number.
                        ContentValues values = saveContentValuesMeterToAllocation(meterList.get(0), allocation);
                        processDiscom.updateNewInstallationAllocation("TABLE_NEW_INSTALLATION_AGENCY",
                                values,
                                new String[]{"CONSUMERID"},
                                new String[]{allocation.getAckNo()});

                        // Also records the make on the allocated-meter row, keyed by METERID with
                        // the number from the allocation's new-meter object.
                        ContentValues allocatgedMeterValues = new ContentValues();
                        allocatgedMeterValues.put("MAKE", allocation.getNewMeterMake());
                        processDiscom.updateMeterDetail("TABLE_METERS_ALLOCATED", allocatgedMeterValues,
                                new String[]{"METERID"},
                                new String[]{allocation.getNewMeter().getMeterNo()});
                    } else if (meterList.size() == 1 && (meterList.get(0).getMake() == null || meterList.get(0).getMake().trim().length() == 0)) {
                        errorText.setText("No valid Meter Make found for this entry. Kindly Redownload meter list and try again.");
                    } else if (meterList.size() > 1) {
                        button_selectMeterMake.setVisibility(View.VISIBLE);
                        button_viewImage.setVisibility(View.VISIBLE);
                    }
                }
            } else if (allocation.getServiceId().equals("26")) {
                meterPhase.setText("");
                hideViewList(new View[]{linearLayout_meter});
                showView(rejectMeterInstall);
            }
            // Upload status is decided by the exact string "true"; anything else is shown as
            // pending in red. getUploadedStatus must be non-null.
            if (allocation.getUploadedStatus().equals(Boolean.TRUE.toString())) {
                uploadStatus.setTextColor(getResources().getColor(R.color.green2));
                uploadStatus.setText("SAVED TO SERVER");
            } else {
                uploadStatus.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                uploadStatus.setText("UPLOAD PENDING");
            }

            // Manual make choice. Meter rows are fetched by number only, so every phase is a
            // candidate until the phase check further down.
            button_selectMeterMake.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final List<Meter> meterList = processDiscom.getMeterListFromLocalDatabase(new String[]{"METERNO"}, new String[]{allocation.getNewMeterNo()});
                    if (meterList == null || meterList.size() == 0) {
                        errorText.setText("Unable to fetch Meter Make. Kindly download meter list and try again or check if this entry has been successfully Uploaded on server or not.");
                        return;
                    } else {
                        // Remove already used Make from Meter List

                        List<String> meterMakeListToSelect = new ArrayList<>();
                        // For each other allocation in this adapter's list that uses the same
                        // meter number and has a make, the first candidate with that make and
                        // phase is marked allocated in TABLE_DOWNLOADED_METER with errors cleared
                        // and dropped. Example: rows (M1, make A, phase 1) and (M1, make B, phase
                        // 1), with another allocation on make A phase 1, leave only make B.
                        for (Allocation_Agency allocationToCheck : uploadList) {
                            if (!allocationToCheck.getAckNo().equals(allocation.getAckNo())) {
                                if (allocationToCheck.getNewMeterMake() != null && allocationToCheck.getNewMeterNo().equals(allocation.getNewMeterNo())) {
                                    if (allocationToCheck.getNewMeterMake() != null && allocationToCheck.getNewMeterMake().length() > 0) {
                                        int i = 0;
                                        while (i < meterList.size()) {
                                            if (meterList.get(i).getMake().equals(allocationToCheck.getNewMeterMake()) && meterList.get(i).getMeterPhase().equals(allocationToCheck.getPhaseFromConsumer())) {
                                                Meter meter = meterList.get(i);
                                                meter.setErrorReason(null);
                                                meter.setError(null);
                                                ContentValues allocatgedMeterValues = new ContentValues();
                                                allocatgedMeterValues.put("ERROR", meter.getError());
                                                allocatgedMeterValues.put("ERROR_REASON", meter.getErrorReason());
                                                allocatgedMeterValues.put("ALLOCATED_STATUS", Boolean.TRUE.toString());
                                                processDiscom.updateMeterDetail("TABLE_DOWNLOADED_METER", allocatgedMeterValues,
                                                        new String[]{"METERNO", "MAKE", "PHASE"},
                                                        new String[]{meter.getMeterNo(), meter.getMake(), meter.getMeterPhase()});
                                                break;
                                            }
                                            i++;
                                        }
                                        // i is below the size only when the loop broke on a match,
                                        // so only the matched row is removed.
                                        if (i < meterList.size()) {
                                            meterList.remove(i);
                                        }
                                    }
                                }
                            }
                        }
                        // If the other allocations took every candidate, no dialog opens and the
                        // error text shows the download hint.
                        if (meterList.size() == 0) {
                            errorText.setText("Unable to fetch Meter Make. Kindly download meter list and try again or check if this entry has been successfully Uploaded on server or not.");
                            return;
                        } else {
                            // Only makes whose phase equals the consumer's phase are offered; the
                            // placeholder inserted at index 0 keeps real makes at positions 1 and
                            // up.
                            for (Meter meter : meterList) {
                                if (meter.getMeterPhase().equals(allocation.getPhaseFromConsumer()))
                                    meterMakeListToSelect.add(meter.getMake());
                            }
                            meterMakeListToSelect.add(0, "Select Meter Make");
                            // Non-cancelable dialog stored in alertDialogAllMessages so its Cancel
                            // and Confirm buttons can dismiss it.
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ListActivityAgency.this);
                            alertBuilder.setCancelable(false);
                            View view = View.inflate(ListActivityAgency.this, R.layout.dialog_select_meter_make_d1, null);
                            alertBuilder.setView(view);

                            TextView textView_title = view.findViewById(R.id.d1_textView_meterMakeSelectStatement);
                            Spinner spinner_meterMake = view.findViewById(R.id.d1_spinner_meterMake);

                            Button button_cancel = view.findViewById(R.id.d1_button_cancel);
                            Button button_confirm = view.findViewById(R.id.d1_button_confirm);

                            // The title names the meter number so the user knows which serial the
                            // make belongs to.
                            textView_title.setText("Select Meter make for Meter Serial No " + allocation.getNewMeterNo());

                            ArrayAdapter<String> adapter = new ArrayAdapter<>(ListActivityAgency.this, android.R.layout.simple_spinner_item, meterMakeListToSelect);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_meterMake.setAdapter(adapter);
                            button_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel closes the dialog without touching the allocation or
                                    // any meter row.
                                    alertDialogAllMessages.dismiss();
                                }
                            });
                            button_confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirm does nothing while the placeholder at position 0 is
                                    // selected.
                                    if (spinner_meterMake.getSelectedItemPosition() > 0 && (spinner_meterMake.getSelectedItem().toString().trim().length() > 0)) {
                                        alertDialogAllMessages.dismiss();
                                        // The chosen make and cleared errors are set on the
                                        // in-memory allocation before anything is written.
                                        allocation.setNewMeterMake(spinner_meterMake.getSelectedItem().toString());
                                        allocation.setError(null);
                                        allocation.setErrorReason(null);
                                        Meter selectedMeter = null;
                                        // Takes the first candidate with the chosen make; if none
                                        // is found, the full meter record is fetched by number and
                                        // make instead.
                                        for (Meter selectMeter : meterList) {
                                            if (selectMeter.getMake().equals(allocation.getNewMeterMake())) {
                                                selectedMeter = selectMeter;
                                                break;
                                            }
                                        }
                                        if (selectedMeter == null) {
                                            selectedMeter = processAgency
                                                    .getMeterDetailCompleteFromDatabase(allocation.getNewMeterNo(), allocation.getNewMeterMake());
                                        }
                                        // Builds the allocation update with the same
                                        // fill-only-blank rules as the automatic path.
                                        ContentValues values = saveContentValuesMeterToAllocation(selectedMeter, allocation);
                                        // Saved through processAgency, keyed by CONSUMERID equal
                                        // to the acknowledgement number.
                                        processAgency.updateNewInstallationAllocation(values, new String[]{"CONSUMERID"}, new String[]{allocation.getAckNo()});

                                        // The chosen meter row is marked allocated with errors
                                        // cleared and removed, so the remaining candidates are
                                        // what is left for other allocations.
                                        ListIterator<Meter> listIteratorMeter = meterList.listIterator();

                                        while (listIteratorMeter.hasNext()) {
                                            Meter meter = listIteratorMeter.next();
                                            if (meter.getMake().equals(allocation.getNewMeterMake()) && meter.getMeterPhase().equals(allocation.getPhaseFromConsumer())) {
                                                meter.setErrorReason(null);
                                                meter.setError(null);
                                                ContentValues allocatgedMeterValues = new ContentValues();
                                                allocatgedMeterValues.put("ERROR", meter.getError());
                                                allocatgedMeterValues.put("ERROR_REASON", meter.getErrorReason());
                                                allocatgedMeterValues.put("ALLOCATED_STATUS", Boolean.TRUE.toString());
                                                processAgency.updateMeterDetail("TABLE_DOWNLOADED_METER", allocatgedMeterValues,
                                                        new String[]{"METERNO", "MAKE", "PHASE"},
                                                        new String[]{meter.getMeterNo(), meter.getMake(), meter.getMeterPhase()});
                                                listIteratorMeter.remove();
                                                break;
                                            }
                                        }

                                        // Reloads unuploaded allocations that use the same meter
                                        // number from a fresh ProcessAgency, so the allocated
                                        // flags on the remaining candidates can be rebalanced.
                                        List<Allocation_Agency> allocationUpdatedList = (new ProcessAgency(ListActivityAgency.this))
                                                .getNewInstallationAllocationData(new String[]{"UPLOADED_STATUS", "NEWMETERID"},
                                                        new String[]{ApplicationVariables.FALSE, allocation.getNewMeterNo()});

                                        ListIterator<Allocation_Agency> listIteratorAllocationUpdated = allocationUpdatedList.listIterator();
                                        while (listIteratorAllocationUpdated.hasNext()) {
                                            Allocation_Agency allocationUpdated = listIteratorAllocationUpdated.next();
                                            // The allocation just edited is dropped; its meter was
                                            // handled above.
                                            if (allocationUpdated.getAckNo().equals(allocation.getAckNo())) {
                                                listIteratorAllocationUpdated.remove();
                                                continue;
                                            }

                                            // An allocation with a non-null make claims the first
                                            // candidate of that make and phase, which is marked
                                            // allocated (errors cleared only if one was set) and
                                            // removed; the allocation then leaves the list either
                                            // way. After this loop only allocations with a null
                                            // make remain.
                                            if (allocationUpdated.getNewMeterMake() != null) {
                                                if (meterList.size() > 0) {
                                                    ListIterator<Meter> listIteratorMeterUpdated = meterList.listIterator();
                                                    while (listIteratorMeterUpdated.hasNext()) {
                                                        Meter meter = listIteratorMeterUpdated.next();
                                                        if (meter.getMake().equals(allocationUpdated.getNewMeterMake()) && meter.getMeterPhase().equals(allocationUpdated.getPhaseFromConsumer())) {
                                                            ContentValues allocatgedMeterValues = new ContentValues();
                                                            if (meter.getError() != null && meter.getError().length() > 0) {
                                                                meter.setErrorReason(null);
                                                                meter.setError(null);
                                                                allocatgedMeterValues.put("ERROR", meter.getError());
                                                                allocatgedMeterValues.put("ERROR_REASON", meter.getErrorReason());
                                                            }
                                                            allocatgedMeterValues.put("ALLOCATED_STATUS", Boolean.TRUE.toString());
                                                            processAgency.updateMeterDetail("TABLE_DOWNLOADED_METER", allocatgedMeterValues,
                                                                    new String[]{"METERNO", "PHASE", "MAKE"},
                                                                    new String[]{meter.getMeterNo(), meter.getMeterPhase(), meter.getMake()});
                                                            listIteratorMeterUpdated.remove();
                                                            break;
                                                        }
                                                    }
                                                }
                                                listIteratorAllocationUpdated.remove();
                                            }
                                        }
                                        // With no allocations left, every remaining candidate is
                                        // marked unallocated with errors cleared and removed.
                                        if ((allocationUpdatedList.size() == 0) && (meterList.size() > 0)) {
                                            ListIterator<Meter> listIteratorMeterUpdated = meterList.listIterator();
                                            while (listIteratorMeterUpdated.hasNext()) {
                                                Meter meter = listIteratorMeterUpdated.next();
                                                ContentValues allocatgedMeterValues = new ContentValues();
                                                meter.setErrorReason(null);
                                                meter.setError(null);
                                                allocatgedMeterValues.put("ERROR", meter.getError());
                                                allocatgedMeterValues.put("ERROR_REASON", meter.getErrorReason());
                                                allocatgedMeterValues.put("ALLOCATED_STATUS", Boolean.FALSE.toString());
                                                processAgency.updateMeterDetail("TABLE_DOWNLOADED_METER", allocatgedMeterValues,
                                                        new String[]{"METERNO", "MAKE", "PHASE"},
                                                        new String[]{meter.getMeterNo(), meter.getMake(), meter.getMeterPhase()});
                                                listIteratorMeterUpdated.remove();
                                            }

                                        } else if (allocationUpdatedList.size() > 0 && meterList.size() > 0) {

                                            // Remove allocations that already have a make assigned
                                            ListIterator<Allocation_Agency> listIteratorAllocation = allocationUpdatedList.listIterator();
                                            // Drops allocations whose make has text; this loop's
                                            // allocation variable shadows the row's captured
                                            // allocation.
                                            while (listIteratorAllocation.hasNext()) {
                                                Allocation_Agency allocation = listIteratorAllocation.next();
                                                if (allocation.getNewMeterMake() != null && allocation.getNewMeterMake().length() > 0)
                                                    listIteratorAllocation.remove();
                                            }

                                            // For each remaining allocation, each candidate whose
                                            // phase matches the allocation's phase is marked
                                            // allocated and removed from the candidates.
                                            if (allocationUpdatedList.size() > 0 && meterList.size() > 0) {
                                                listIteratorAllocation = allocationUpdatedList.listIterator();
                                                while (listIteratorAllocation.hasNext()) {
                                                    Allocation_Agency allocation = listIteratorAllocation.next();
                                                    ListIterator<Meter> listIteratorMeterUpdated = meterList.listIterator();
                                                    while (listIteratorMeterUpdated.hasNext()) {
                                                        Meter meter = listIteratorMeterUpdated.next();
                                                        if (meter.getMeterPhase().equals(allocation.getPhaseFromConsumer())) {
                                                            ContentValues allocatgedMeterValues = new ContentValues();
                                                            allocatgedMeterValues.put("ALLOCATED_STATUS", Boolean.TRUE.toString());
                                                            processAgency.updateMeterDetail("TABLE_DOWNLOADED_METER", allocatgedMeterValues,
                                                                    new String[]{"METERNO", "PHASE"},
                                                                    new String[]{meter.getMeterNo(), meter.getMeterPhase()});
                                                            listIteratorMeterUpdated.remove();
                                                        }
                                                    }
                                                }
                                            }
                                            // Candidates still left after matching are marked
                                            // unallocated through processDiscom.
                                            if (meterList != null && meterList.size() > 0) {
                                                ListIterator<Meter> listIteratorMeterLeft = meterList.listIterator();
                                                while (listIteratorMeterLeft.hasNext()) {
                                                    Meter meter = listIteratorMeterLeft.next();
                                                    ContentValues allocatgedMeterValues = new ContentValues();
                                                    allocatgedMeterValues.put("ALLOCATED_STATUS", Boolean.FALSE.toString());
                                                    processDiscom.updateMeterDetail("TABLE_DOWNLOADED_METER", allocatgedMeterValues,
                                                            new String[]{"METERNO", "PHASE", "MAKE"},
                                                            new String[]{meter.getMeterNo(), meter.getMeterPhase(), meter.getMake()});
                                                    listIteratorMeterLeft.remove();
                                                }
                                            }
                                        }
                                        // The reload keeps only rows whose UPLOADED_STATUS is
                                        // false, so after a confirm saved rows no longer appear.
                                        // The assignment targets this adapter's own uploadList;
                                        // tempUploadList is the activity's and is refreshed for
                                        // search. An empty reload leaves the current adapter in
                                        // place.
                                        uploadList = processAgency.getNewInstallationAllocationData(new String[]{"UPLOADED_STATUS"}, new String[]{ApplicationVariables.FALSE});
                                        if (uploadList != null && uploadList.size() != 0) {
                                            tempUploadList = new ArrayList<>();
                                            for (Allocation_Agency allocation : uploadList) {
                                                tempUploadList.add(allocation);
                                            }
                                            uploadStatusAdapter = new UploadStatus(uploadList);
                                            recyclerView_list.setAdapter(uploadStatusAdapter);
                                            uploadStatusAdapter.notifyDataSetChanged();
                                        }
                                        return;
                                    }
                                }
                            });
                            // Created and shown only after both buttons are wired, so the stored
                            // dialog is the one the buttons dismiss.
                            alertDialogAllMessages = alertBuilder.create();
                            alertDialogAllMessages.show();
                        }
                    }
                }
            });
            // Shows the meter photo from the first source with data: the allocation's own photo,
            // then the photo on its new-meter object, then allocated downloaded meters with the
            // same number and phase. When that query returns nothing, the message view is shown
            // instead.
            button_viewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ListActivityAgency.this);
                    alertBuilder.setCancelable(false);
                    View view = View.inflate(ListActivityAgency.this, R.layout.dialog_image_d2, null);
                    alertBuilder.setView(view);

                    TextView textView_message = view.findViewById(R.id.d2_textView_message);
                    ImageView imageView = view.findViewById(R.id.d2_imageView);
                    if (allocation.getNewMeterPhoto() != null && allocation.getNewMeterPhoto().length() != 0) {
                        String base = allocation.getNewMeterPhoto();
                        // The stored text is Base64-decoded with DEFAULT flags and BitmapFactory
                        // turns the bytes into a bitmap for the ImageView.
                        byte[] imageAsBytes = Base64.decode(base.getBytes(), Base64.DEFAULT);
                        imageView.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
                    } else if (allocation.getNewMeter() != null && allocation.getNewMeter().getPhoto() != null && allocation.getNewMeter().getPhoto().length() > 0) {
                        String base = allocation.getNewMeter().getPhoto();
                        byte[] imageAsBytes = Base64.decode(base.getBytes(), Base64.DEFAULT);
                        imageView.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
                    } else {
                        List<Meter> fetchedMeterList = processAgency.getMeterListFromLocalDatabase(new String[]{"METERNO", "ALLOCATED_STATUS", "PHASE"},
                                new String[]{allocation.getNewMeterNo(), ApplicationVariables.TRUE, allocation.getPhaseFromConsumer()});
                        if (fetchedMeterList != null && fetchedMeterList.size() > 0) {
                            // Only the first fetched meter that has a photo is shown; the loop
                            // breaks after it.
                            for (Meter fetchedMeter : fetchedMeterList) {
                                if (fetchedMeter.getPhoto() != null && fetchedMeter.getPhoto().length() > 0) {
                                    String base = fetchedMeter.getPhoto();
                                    byte[] imageAsBytes = Base64.decode(base.getBytes(), Base64.DEFAULT);
                                    imageView.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
                                    break;
                                }
                            }
                        } else textView_message.setVisibility(View.VISIBLE);
                    }
                    // Close dismisses through the shared field, which points at this dialog once
                    // it is shown below.
                    alertBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialogAllMessages.dismiss();
                        }
                    });
                    alertDialogAllMessages = alertBuilder.create();
                    alertDialogAllMessages.show();
                }
            });
        }

        /**
         * MAKE, ERROR and ERROR_REASON are always put; each other column is filled from the meter
         * only when the allocation's own value is null or empty, so data captured on the
         * allocation is kept. Example: an allocation with latitude set and longitude empty gets
         * only LONGITUDE from the meter.
         */
        public ContentValues saveContentValuesMeterToAllocation(Meter meter, Allocation_Agency allocation) {
            ContentValues values = new ContentValues();
            values.put("MAKE", meter.getMake());
            values.put("ERROR", allocation.getError());
            values.put("ERROR_REASON", allocation.getErrorReason());
            if (allocation.getNewMeterLongitude() == null || allocation.getNewMeterLongitude().length() == 0) {
                values.put("LONGITUDE", meter.getLongitude());
            }
            if (allocation.getNewMeterLatitude() == null || allocation.getNewMeterLatitude().length() == 0) {
                values.put("LATITUDE", meter.getLatitude());
            }
            if (allocation.getNewMeterPhoto() == null || allocation.getNewMeterPhoto().length() == 0) {
                values.put("IMAGE", meter.getPhoto());
            }
            if (allocation.getTerminalSealNo() == null || allocation.getTerminalSealNo().length() == 0) {
                values.put("NEWMETERTERMINALSEALNUMBER", meter.getTerminalSealNo());
            }
            if (allocation.getBodySealNo() == null || allocation.getBodySealNo().length() == 0) {
                values.put("NEWMETERBODYSEALNUMBER", meter.getBodySealNo());
            }
            if (allocation.getBoxSeal() == null || allocation.getBoxSeal().length() == 0) {
                values.put("NEWMETERBOXSEALNUMBER", meter.getBoxSeal());
            }
            if (allocation.getHologramSeal() == null || allocation.getHologramSeal().length() == 0) {
                values.put("NEWMETERHOLOGRAMSEALNUMBER", meter.getHologramSeal());
            }

            return values;
        }

        /**
         * Counts this adapter's own list, the one it was constructed with or reassigned after a
         * confirm.
         */
        @Override
        public int getItemCount() {
            return uploadList.size();
        }

        public class UploadListViewHolder extends RecyclerView.ViewHolder {
            View view;

            public UploadListViewHolder(View view) {
                super(view);
                this.view = view;
            }
        }
    }

    /**
     * Upload-status rows for the material-erection list, reusing the upload item layout; meter
     * widgets are hidden and the serial-number field carries a summary of the material provided.
     */
    public class UploadStatusNSCMaterialConsumer extends RecyclerView.Adapter<UploadStatusNSCMaterialConsumer.UploadListViewHolder> {

        ArrayList<ConsumerNSCMaterialErection> uploadList = new ArrayList<>();

        public UploadStatusNSCMaterialConsumer(ArrayList<ConsumerNSCMaterialErection> uploadList) {
            this.uploadList = uploadList;
        }

        @Override
        public UploadListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.upload_list_item_i3, parent, false);
            UploadListViewHolder uploadListViewHolder = new UploadListViewHolder(view);
            return uploadListViewHolder;
        }

        @Override
        public void onBindViewHolder(UploadListViewHolder holder, int position) {
            View cardView = holder.view;
            LinearLayout linearLayoutMeteredUnmetered = cardView.findViewById(R.id.i3_linearLayout_meteredUnmetered);
            LinearLayout linearLayoutInstalledMeterPhaseMake = cardView.findViewById(R.id.i3_linearLayout_installedMeterPhaseMake);
            TextView meteredUnmetered = cardView.findViewById(R.id.i3_textView_meteredUnmetered);
            TextView requestNo = cardView.findViewById(R.id.i3_textView_requestNo);
            TextView mobileNo = cardView.findViewById(R.id.i3_textView_mobileNo);
            TextView name = cardView.findViewById(R.id.i3_textView_name);
            TextView address = cardView.findViewById(R.id.i3_textView_address);
            TextView division = cardView.findViewById(R.id.i3_textView_division);
            TextView subDivision = cardView.findViewById(R.id.i3_textView_subDivision);
            TextView section = cardView.findViewById(R.id.i3_textView_section);
            TextView tariffId = cardView.findViewById(R.id.i3_textView_tariffId);
            TextView load = cardView.findViewById(R.id.i3_textView_load);
            TextView consumerPhase = cardView.findViewById(R.id.i3_textView_consumerPhase);
            TextView district = cardView.findViewById(R.id.i3_textView_district);
            TextView block = cardView.findViewById(R.id.i3_textView_block);
            TextView panchayat = cardView.findViewById(R.id.i3_textView_panchayat);
            TextView village = cardView.findViewById(R.id.i3_textView_village);
            TextView meterPhase = cardView.findViewById(R.id.i3_textView_meterPhase);
            TextView meterNo = cardView.findViewById(R.id.i3_textView_meterNo);
            TextView serialNo = cardView.findViewById(R.id.i3_textView_serialNo);
            // Cleared first because the summary below appends to this view and a recycled card
            // would otherwise keep old text.
            serialNo.setText("");
            TextView make = cardView.findViewById(R.id.i3_textView_make);
            TextView uploadStatus = cardView.findViewById(R.id.i3_textView_uploadStatus);
            TextView ackno = cardView.findViewById(R.id.i3_textView_ackNo);
            TextView rejectMeterInstall = cardView.findViewById(R.id.i3_textView_rejectMeterInstall);
            LinearLayout layout = cardView.findViewById(R.id.i3_linearLayout_meter);
            TextView meterType = cardView.findViewById(R.id.i3_textView_meterType);
            TextView materialInstallationCancellation = cardView.findViewById(R.id.i3_textView_rejectMeterInstall);


            final ConsumerNSCMaterialErection consumer = uploadList.get(position);
            meterNo.setText("Material Provided:");
            // Pipe or angle and service cable are written only when both material-provided and
            // service cable are non-null, then each "Yes" item is appended. Example: pipe "GI
            // Pipe", cable "10m", support wire "Yes", MCB "Yes" gives "GI Pipe, 10m Service Cable,
            // Support GI wire and Earth wire, MCB".
            if (consumer.getMaterialProvided() != null) {
                if (consumer.getServiceCable() != null)
                    serialNo.setText(consumer.getGIPipeGIAngle() + ", " + consumer.getServiceCable() + " Service Cable, ");
            }
            if (consumer.getSupportGIWireEarthWire() != null && consumer.getSupportGIWireEarthWire().equalsIgnoreCase("Yes"))
                serialNo.append("Support GI wire and Earth wire, ");
            if (consumer.getSmcBoard() != null && consumer.getSmcBoard().equalsIgnoreCase("Yes")) {
                serialNo.append("SMC Meter Board, ");
            }
            if (consumer.getMcb() != null && consumer.getMcb().equalsIgnoreCase("Yes")) {
                serialNo.append("MCB");
            }
            // Only when all five material fields are null does the summary read "No".
            if (consumer.getMaterialProvided() == null && consumer.getServiceCable() == null && consumer.getSupportGIWireEarthWire() == null && consumer.getSmcBoard() == null && consumer.getMcb() == null) {
                serialNo.setText("No");
            }
            ackno.setText(consumer.getACK_NO());
            requestNo.setText(consumer.getREQUEST_NO());
            mobileNo.setText(consumer.getMOBILENO());
            name.setText(consumer.getCNAME());
            address.setText(consumer.getADDRESS());
            division.setText(consumer.getDIV_NAME());
            subDivision.setText(consumer.getSUBDIVISIONNAME());
            section.setText(consumer.getSECTION_NAME());
            tariffId.setText(consumer.getTARIFFID());
            load.setText(consumer.getLOAD());
            consumerPhase.setText(consumer.getPHASE());
            district.setText(consumer.getDISTRICT_NAME());
            String blockName = consumer.getBLOCK_NAME();
            block.setText(blockName);
            String panchayatName = consumer.getPANCHAYAT_NAME();
            panchayat.setText(panchayatName);
            String villageName = consumer.getVILLAGE_NAME();
            village.setText(villageName);

            LinearLayout linearLayout_error = cardView.findViewById(R.id.i3_linearLayout_error);
            // The error block, both buttons and both meter rows are hidden on every bind because
            // material rows never use them.
            linearLayout_error.setVisibility(View.GONE);
            TextView errorText = cardView.findViewById(R.id.i3_textView_error1);

            Button button_selectMeterMake = cardView.findViewById(R.id.i3_button_selectMeterMake);
            Button button_viewImage = cardView.findViewById(R.id.i3_button_viewImage);
            button_viewImage.setVisibility(View.GONE);
            button_selectMeterMake.setVisibility(View.GONE);

            linearLayoutMeteredUnmetered.setVisibility(View.GONE);
            linearLayoutInstalledMeterPhaseMake.setVisibility(View.GONE);

            // STATUS must be non-null; exactly "UPLOADED" shows green saved text, anything else
            // red pending text.
            if (consumer.getSTATUS().equals("UPLOADED")) {
                uploadStatus.setTextColor(getResources().getColor(R.color.green2));
                uploadStatus.setText("SAVED TO SERVER");
            } else {
                uploadStatus.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                uploadStatus.setText("UPLOAD PENDING");
            }
            // The consumer-type line appears only when CONN_SCHEME is non-empty.
            if (consumer.getCONN_SCHEME() != null && consumer.getCONN_SCHEME().length() > 0) {
                meterType.setText("Consumer Type : " + consumer.getCONN_SCHEME());
                meterType.setVisibility(View.VISIBLE);
            } else {
                meterType.setVisibility(View.GONE);
            }
            // A SCHEDULE of "MC", after trimming and ignoring case, shows the rejection label;
            // this view and rejectMeterInstall share one id. SCHEDULE must be non-null.
            if (consumer.getSCHEDULE().trim().equalsIgnoreCase("MC")) {
                materialInstallationCancellation.setText("Material Installation Rejected");
                materialInstallationCancellation.setVisibility(View.VISIBLE);
            } else {
                materialInstallationCancellation.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return uploadList.size();
        }

        public class UploadListViewHolder extends RecyclerView.ViewHolder {
            View view;

            public UploadListViewHolder(View view) {
                super(view);
                this.view = view;
            }
        }
    }


    /**
     * Read-only rows for WORK_SAVED_TO_SERVER_LIST; no click handler is set, so taps return
     * nothing.
     */
    public class WorkedSavedToServerStatus extends RecyclerView.Adapter<WorkedSavedToServerStatus.WorkedSavedToServerViewHolder> {

        ArrayList<Allocation> workDoneList = new ArrayList<>();

        public WorkedSavedToServerStatus(ArrayList<Allocation> list) {
            workDoneList = list;
        }

        @Override
        public WorkedSavedToServerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.work_saved_to_server_i7, parent, false);
            WorkedSavedToServerViewHolder workedSavedToServerViewHolder = new WorkedSavedToServerViewHolder(view);
            return workedSavedToServerViewHolder;
        }

        @Override
        public void onBindViewHolder(WorkedSavedToServerViewHolder holder, int position) {
            View cardView = holder.view;
            TextView requestNo = cardView.findViewById(R.id.i7_textView_requestNo);
            TextView name = cardView.findViewById(R.id.i7_textView_name);
            TextView address = cardView.findViewById(R.id.i7_textView_address);
            TextView division = cardView.findViewById(R.id.i7_textView_division);
            TextView subDivision = cardView.findViewById(R.id.i7_textView_subDivision);
            TextView section = cardView.findViewById(R.id.i7_textView_section);
            TextView tariffId = cardView.findViewById(R.id.i7_textView_tariffId);
            TextView load = cardView.findViewById(R.id.i7_textView_load);
            TextView consumerPhase = cardView.findViewById(R.id.i7_textView_consumerPhase);
            TextView district = cardView.findViewById(R.id.i7_textView_district);
            TextView block = cardView.findViewById(R.id.i7_textView_block);
            TextView panchayat = cardView.findViewById(R.id.i7_textView_panchayat);
            TextView village = cardView.findViewById(R.id.i7_textView_village);
            TextView meterPhase = cardView.findViewById(R.id.i7_textView_meterPhase);
            TextView meterNo = cardView.findViewById(R.id.i7_textView_serialNo);
            TextView make = cardView.findViewById(R.id.i7_textView_make);
            TextView ackno = cardView.findViewById(R.id.i7_textView_ackNo);
            TextView conId = cardView.findViewById(R.id.i7_textView_conId);
            TextView rejectMeterInstall = cardView.findViewById(R.id.i7_textView_rejectMeterInstall);
            LinearLayout linearLayout_meter = cardView.findViewById(R.id.i7_linearLayout_meter);
            TextView allocationDate = cardView.findViewById(R.id.i7_textView_allocationDate);

            final Allocation allocation = workDoneList.get(position);
            // Allocation date formatted as dd-MM-yyyy HH:mm:ss through ApplicationFunctions.
            allocationDate.setText(ApplicationFunctions.convertToDateToString("dd-MM-yyyy HH:mm:ss", allocation.getAllocationDate()));
            ackno.setText(allocation.getAckNo());

            // A null or empty consumer number is shown as "Not Available".
            if (allocation.getConsumerNo() == null || allocation.getConsumerNo().length() == 0) {
                conId.setText("Not Available");
            } else {
                conId.setText(allocation.getConsumerNo());
            }
            requestNo.setText(allocation.getRequestNo());
            name.setText(allocation.getConsumerName());
            address.setText(allocation.getAddress());
            division.setText(allocation.getDivName());
            subDivision.setText(allocation.getSubDivisionName());
            section.setText(allocation.getSectionName());
            tariffId.setText(allocation.getTarrifId());
            load.setText(allocation.getLoad());
            consumerPhase.setText(allocation.getPhaseFromConsumer());
            district.setText(allocation.getDistrictName());
            block.setText(allocation.getBlockName());
            panchayat.setText(allocation.getPanchayatName());

            String villageName = allocation.getVillageName();
            village.setText(villageName);

            // Current status "MIC" hides the meter block and shows the rejection text; any other
            // status shows the new meter number. getCurrentStatus must be non-null.
            if (allocation.getCurrentStatus().equals("MIC")) {
                hideViewList(new View[]{linearLayout_meter});
                showView(rejectMeterInstall);
            } else {

                meterNo.setText(allocation.getNewMeterNo());
                showView(linearLayout_meter);
                hideView(rejectMeterInstall);
            }

        }

        @Override
        public int getItemCount() {
            return workDoneList.size();
        }

        public class WorkedSavedToServerViewHolder extends RecyclerView.ViewHolder {
            View view;

            public WorkedSavedToServerViewHolder(View view) {
                super(view);
                this.view = view;
            }
        }
    }

    /**
     * Feeder rows; a tap returns the feeder id under SELECTED_FEEDER. Unlike the consumer and
     * meter adapters it does not check VIEW_ONLY.
     */
    public class FeederListAdapter extends RecyclerView.Adapter<FeederListAdapter.FeederListViewHolder> {
        ArrayList<Feeder> feederList = new ArrayList<>();

        public FeederListAdapter(ArrayList<Feeder> list) {
            feederList = list;
        }

        @Override
        public FeederListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.name_list_i5, parent, false);
            FeederListViewHolder feederListViewHolder = new FeederListViewHolder(view);
            return feederListViewHolder;
        }

        @Override
        public void onBindViewHolder(FeederListViewHolder holder, final int position) {
            View view = holder.view;
            CardView cardViewParent = view.findViewById(R.id.i5_cardView_parent);
            TextView name = view.findViewById(R.id.i5_textView_name);
            // The feeder name is shown, but the id is what the caller receives.
            name.setText(feederList.get(position).getFeederName());
            cardViewParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
     * PSS rows; a tap returns the PSS id under SELECTED_PSS, while the row shows the PSS name.
     */
    public class PssListAdapter extends RecyclerView.Adapter<PssListAdapter.PssListViewHolder> {
        ArrayList<Pss> pssList = new ArrayList<>();

        public PssListAdapter(ArrayList<Pss> list) {
            pssList = list;
        }

        @Override
        public PssListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.name_list_i5, parent, false);
            PssListViewHolder pssListViewHolder = new PssListViewHolder(view);
            return pssListViewHolder;
        }

        @Override
        public void onBindViewHolder(PssListViewHolder holder, final int position) {
            View view = holder.view;
            CardView cardViewParent = view.findViewById(R.id.i5_cardView_parent);
            TextView name = view.findViewById(R.id.i5_textView_name);
            name.setText(pssList.get(position).getPssName());
            cardViewParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mruSelectIntent = new Intent();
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
     * MRU rows; the book number is both the displayed text and the value returned under
     * SELECTED_MRU.
     */
    public class MruListAdapter extends RecyclerView.Adapter<MruListAdapter.MruListViewHolder> {
        ArrayList<Mru> mruList = new ArrayList<>();

        public MruListAdapter(ArrayList<Mru> list) {
            mruList = list;
        }

        @Override
        public MruListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.name_list_i5, parent, false);
            MruListViewHolder mruListViewHolder = new MruListViewHolder(view);
            return mruListViewHolder;
        }

        @Override
        public void onBindViewHolder(MruListViewHolder holder, final int position) {
            View view = holder.view;
            CardView cardViewParent = view.findViewById(R.id.i5_cardView_parent);
            TextView name = view.findViewById(R.id.i5_textView_name);
            name.setText(mruList.get(position).getBookNo());
            cardViewParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mruSelectIntent = new Intent();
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
     * Log rows for LOG_LIST, display only; each row shows the key, the time formatted as
     * dd-MM-yyyy HH:mm:ss, and the text.
     */
    public class LogListAdapter extends RecyclerView.Adapter<LogListAdapter.LogListViewHolder> {
        ArrayList<ApplicationLog> logList;

        public LogListAdapter(ArrayList<ApplicationLog> list) {
            logList = list;
        }

        @Override
        public LogListAdapter.LogListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.error_log_i6, parent, false);
            LogListViewHolder logListViewHolder = new LogListViewHolder(view);
            return logListViewHolder;
        }

        @Override
        public void onBindViewHolder(LogListViewHolder holder, int position) {
            View view = holder.view;
            LinearLayout layout = view.findViewById(R.id.i6_linearLayout_container);
            TextView logKey = view.findViewById(R.id.i6_textView_heading);
            logKey.setText(logList.get(position).getLogKey());
            TextView logDate = view.findViewById(R.id.i6_textView_time);
            // Log time goes through the same date formatter as the work-saved list.
            logDate.setText(ApplicationFunctions.convertToDateToString("dd-MM-yyyy HH:mm:ss", logList.get(position).getLogTime()));
            TextView logText = view.findViewById(R.id.i6_textView_log);
            logText.setText(logList.get(position).getLogText());
        }

        @Override
        public int getItemCount() {
            return logList.size();
        }

        public class LogListViewHolder extends RecyclerView.ViewHolder {
            View view;

            public LogListViewHolder(View view) {
                super(view);
                this.view = view;
            }
        }
    }
}
