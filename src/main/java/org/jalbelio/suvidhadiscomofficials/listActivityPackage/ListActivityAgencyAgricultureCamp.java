/*
 * Shows one of eight lists in a single RecyclerView screen, chosen by the LIST_TYPE intent extra:
 * new consumers, meters, upload status, work saved to server, MRUs, PSSs, feeders or the
 * application log. onCreate loads the chosen list from the local database through the two process
 * objects and keeps it as a main list plus a working temp copy. The filter-level spinner fills the
 * values spinner from the main list, a picked value narrows the temp list, and the search box
 * narrows what is shown further. In the consumer, meter, feeder, PSS and MRU lists, tapping a row
 * hands a key back to the caller through setResult and closes the screen.
 */
package org.jalbelio.suvidhadiscomofficials.listActivityPackage;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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

import org.jalbelio.suvidhadiscomofficials.R;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ImageCapture.AgencyAgricultureCampImageCapture;
import org.jalbelio.suvidhadiscomofficials.model.Agency_Agriculture_Camp;
import org.jalbelio.suvidhadiscomofficials.model.Allocation;
import org.jalbelio.suvidhadiscomofficials.model.ApplicationLog;
import org.jalbelio.suvidhadiscomofficials.model.Consumer;
import org.jalbelio.suvidhadiscomofficials.model.Feeder;
import org.jalbelio.suvidhadiscomofficials.model.Meter;
import org.jalbelio.suvidhadiscomofficials.model.Mru;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.process.ProcessAgencyAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;

/**
 * For each list type the activity keeps a triple of fields: a main list loaded once in onCreate, a
 * temp list that filtering and search rebuild, and the adapter currently on the RecyclerView. Only
 * the triple matching listType is filled; the others stay null for the life of the screen. Every
 * filter or search step builds a new adapter and sets it on recyclerView_list rather than changing
 * the existing adapter's data.
 */
public class ListActivityAgencyAgricultureCamp extends AppCompatActivity {

    /**
     * Intent extra keys shared with callers. The ones read here are read with getStringExtra, so
     * flags such as IS_ALLOCATED and VIEW_ONLY must arrive as the text "true" or "false", not as
     * booleans.
     */
    public static final String LIST_TYPE = "LIST_TYPE";
    public static final String IS_ALLOCATED = "IS_ALLOCATED";
    public static final String PHASE = "PHASE";
    public static final String SUB_DIV_ID = "SUB_DIV_ID";
    public static final String SECTION_ID = "SECTION_ID";
    public static final String PSS_ID = "PSS_ID";
    public static final String VIEW_ONLY = "VIEW_ONLY";

    /**
     * Single list view reused by every mode; its adapter is replaced on each filter or search
     * change.
     */
    RecyclerView recyclerView_list;

    RecyclerView.LayoutManager layoutManager;

    /**
     * Free-text search box; each edit runs the populateTemp method for the current listType.
     */
    EditText editText_searchValue;
    /**
     * Chooses the filter level; its positions are mapped to level names in
     * setTempListBasedOnFilter.
     */
    Spinner spinner_filterName;
    /**
     * Holds "Select" followed by the distinct names found at the chosen level; its adapter is
     * rebuilt whenever the level changes.
     */
    Spinner spinner_filterValues;

    LinearLayout linearLayout_filter;

    TextView textView_countItems;

    ArrayAdapter<String> filterNameAdapter;
    ArrayAdapter<String> filterValuesAdapter;

    /**
     * Full consumer list as read from the database; filtering reads from it but never changes it.
     */
    ArrayList<Consumer> mainConsumerList;
    /**
     * Consumers left after the values filter; the search box narrows this list, so a search runs
     * inside the current filter.
     */
    ArrayList<Consumer> tempConsumerList;
    ConsumerListForDialogAdapter consumerListForDialogAdapter = null;

    ArrayList<Meter> mainMeterList;
    ArrayList<Meter> tempMeterList;
    MeterListAdapter meterListAdapter = null;

    /**
     * Allocation records for the upload status view, loaded with no selection conditions.
     */
    ArrayList<Agency_Agriculture_Camp> uploadList;
    ArrayList<Agency_Agriculture_Camp> tempUploadList;
    UploadStatus uploadStatusAdapter = null;

    /**
     * Work records already saved to the server, kept newest first by allocation date.
     */
    ArrayList<Allocation> workSavedToServerList;
    ArrayList<Allocation> tempWorkSavedToServerList;
    WorkedSavedToServerStatus workedSavedToServerStatusAdapter = null;

    ArrayList<Feeder> mainFeederList;
    ArrayList<Feeder> tempFeederList;
    FeederListAdapter feederListAdapter = null;

    ArrayList<Pss> mainPssList;
    ArrayList<Pss> tempPssList;
    PssListAdapter pssListAdapter = null;

    ArrayList<Mru> mainMruList;
    ArrayList<Mru> tempMruList;
    MruListAdapter mruListAdapter = null;

    ArrayList<ApplicationLog> mainLogList;
    ArrayList<ApplicationLog> tempLogList;
    LogListAdapter logListAdapter = null;

    /**
     * Mode string taken from LIST_TYPE; every listener compares it against fixed names such as
     * "CONSUMER_LIST" to choose which triple to work on.
     */
    String listType = null;
    /**
     * Level name set by setTempListBasedOnFilter, for example "DIVISION" or "SECTION"; the
     * filtering methods switch on it, so it must be set before a value is filtered.
     */
    String filterName = null;
    String selectedFilterValue = null;
    /**
     * Position last chosen in the filter-level spinner, recorded on each selection.
     */
    int selectedFilteredPosition = 0;
    /**
     * Maps each distinct name at the chosen level to its id, in first-seen order; only the keys
     * reach the values spinner, so spinner position 0 is always the "Select" entry put in first.
     */
    LinkedHashMap<String, String> filterValuesOnFilterName = null;   // key + value pairs

    /**
     * Supplies the MRU, PSS and feeder lists.
     */
    ProcessDiscom processDiscom = null;
    /**
     * Supplies the consumer, meter, upload, work-saved and log lists for this agency module.
     */
    ProcessAgencyAgricultureCamp processAgency = null;

    // For Feeder
    Pss selectedPss = null;
    Feeder selectedFeeder = null;
    /**
     * PSS id from the PSS_ID extra; the feeder query is limited to feeders of this PSS.
     */
    String pssIdForFeeder = null;

    /**
     * Holds the "Invalid PSS" dialog so its Exit button can dismiss it before closing the screen.
     */
    AlertDialog alertDialogAllMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.activity_list_agency_agriculture_camp_a16);

        recyclerView_list = (RecyclerView) findViewById(R.id.a16_recyclerView_list);
        editText_searchValue = (EditText) findViewById(R.id.a16_editText_search);
        spinner_filterName = (Spinner) findViewById(R.id.a16_spinner_filterBy);
        spinner_filterValues = (Spinner) findViewById(R.id.a16_spinner_filterValues);
        linearLayout_filter = (LinearLayout) findViewById(R.id.a16_linearLayout_filter);

        // Both process objects are created before the mode branch because each branch loads its
        // data through one of them.
        processDiscom = new ProcessDiscom(this);
        processAgency = new ProcessAgencyAgricultureCamp(this);

        Intent intent = getIntent();
        // Callers must supply LIST_TYPE; with no extra, listType is null and the first
        // equalsIgnoreCase call in this method throws.
        listType = intent.getStringExtra(LIST_TYPE);


        // Default filter-level entries, used by every mode except METER_LIST, which swaps in its
        // own array below.
        filterNameAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.filter_by_location_search));
        filterNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_filterName.setAdapter(filterNameAdapter);
        filterNameAdapter.notifyDataSetChanged();


        // Consumer picker: the only possible condition is ALLOCATED_STATUS, taken from
        // IS_ALLOCATED.
        if (listType.equalsIgnoreCase("CONSUMER_LIST")) {
            String isAllocated = getIntent().getStringExtra(IS_ALLOCATED);

            List<String> selectionConditions = new ArrayList<>();
            List<String> selectionArgs = new ArrayList<>();

            // Only the text "true" or "false" adds a condition; a missing, empty or other value
            // leaves both lists empty. The two checks cannot both match, so at most one
            // ALLOCATED_STATUS pair is added.
            if (isAllocated != null && isAllocated.length() > 0 && isAllocated.equals(Boolean.FALSE.toString())) {
                selectionConditions.add("ALLOCATED_STATUS");
                selectionArgs.add(Boolean.FALSE.toString());
            }
            if (isAllocated != null && isAllocated.length() > 0 && isAllocated.equals(Boolean.TRUE.toString())) {
                selectionConditions.add("ALLOCATED_STATUS");
                selectionArgs.add(Boolean.TRUE.toString());
            }

            // Conditions and arguments are passed as parallel arrays, so the i-th column name
            // pairs with the i-th value; both lists are always appended together to keep them
            // aligned.
            mainConsumerList = processAgency.getConsumerListFromDatabaseAgencyAgricultureCamp("TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP", selectionConditions.toArray(new String[selectionConditions.size()]), selectionArgs.toArray(new String[selectionArgs.size()]));
            // Starts as an empty list so the search box has a list to scan even when the query
            // returns nothing.
            tempConsumerList = new ArrayList<>();
            if (mainConsumerList != null && mainConsumerList.size() != 0) {

                // Temp copy holds the same consumer objects in a separate list, so later filtering
                // can clear or rebuild it without touching the main list.
                tempConsumerList = new ArrayList<>();
                for (Consumer consumer : mainConsumerList) {
                    tempConsumerList.add(consumer);
                }

                // The first adapter shows the main list itself; the temp list only drives the view
                // once a filter or search runs.
                consumerListForDialogAdapter = new ConsumerListForDialogAdapter(mainConsumerList);
                recyclerView_list.setAdapter(consumerListForDialogAdapter);
            }
        } else if (listType.equalsIgnoreCase("METER_LIST")) {

            // Meters offer a shorter set of filter levels, so the default filter-name adapter set
            // above is replaced.
            filterNameAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.filter_by_location_search_meters));
            filterNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_filterName.setAdapter(filterNameAdapter);
            filterNameAdapter.notifyDataSetChanged();

            String phase = getIntent().getStringExtra(PHASE);
            String subDivisionId = getIntent().getStringExtra(SUB_DIV_ID);
            String isAllocated = getIntent().getStringExtra(IS_ALLOCATED);

            List<String> selectionConditions = new ArrayList<>();
            List<String> selectionArgs = new ArrayList<>();

            // Each non-empty extra adds one column/value pair. For example, with PHASE and
            // SUB_DIV_ID given and IS_ALLOCATED "false", the conditions become PHASE, SUBDIV,
            // ALLOCATED_STATUS and the arguments become the phase, the sub-division id and
            // "false", in that order.
            if (phase != null && phase.length() > 0) {
                selectionConditions.add("PHASE");
                selectionArgs.add(phase);
            }
            if (subDivisionId != null && subDivisionId.length() > 0) {
                selectionConditions.add("SUBDIV");
                selectionArgs.add(subDivisionId);
            }
            if (isAllocated != null && isAllocated.length() > 0 && isAllocated.equals(Boolean.FALSE.toString())) {
                selectionConditions.add("ALLOCATED_STATUS");
                selectionArgs.add(Boolean.FALSE.toString());
            }
            if (isAllocated != null && isAllocated.length() > 0 && isAllocated.equals(Boolean.TRUE.toString())) {
                selectionConditions.add("ALLOCATED_STATUS");
                selectionArgs.add(Boolean.TRUE.toString());
            }

            mainMeterList = processAgency.getMeterListFromLocalDatabaseAgencyAgricultureCamp(selectionConditions.toArray(new String[selectionConditions.size()]), selectionArgs.toArray(new String[selectionArgs.size()]));
            if (mainMeterList != null && mainMeterList.size() != 0) {
                tempMeterList = new ArrayList<>();
                for (Meter meter : mainMeterList) {

                    // Verbose log of each loaded meter's number, make, allocation status and
                    // phase, written while copying into the temp list.
                    Log.v("ListAgricultureCamp","*******"+meter.getMeterNo()+" * "+meter.getMake()+" * "+meter.getAllocatedStatus()+" * "+meter.getMeterPhase());
                    tempMeterList.add(meter);
                }
                meterListAdapter = new MeterListAdapter(mainMeterList);
                recyclerView_list.setAdapter(meterListAdapter);
            }
        } else if (listType.equalsIgnoreCase("UPLOAD_LIST")) {

            // Both selection arguments are null, so the upload view asks for allocation records
            // without conditions.
            uploadList = processAgency.getNewInstallationAllocationDataAgencyAgricultureCampList(null, null);

            if (uploadList != null && uploadList.size() != 0) {
                tempUploadList = new ArrayList<>();
                for (Agency_Agriculture_Camp allocation : uploadList) {
                    tempUploadList.add(allocation);
                }

                uploadStatusAdapter = new UploadStatus(uploadList);
                recyclerView_list.setAdapter(uploadStatusAdapter);
            }
        } else if (listType.equalsIgnoreCase("WORK_SAVED_TO_SERVER_LIST")) {

            // The returned list is cast to ArrayList because the adapters and temp-copy logic here
            // use ArrayList fields.
            workSavedToServerList = (ArrayList<Allocation>) processAgency.getWorkSavedToServerDataAgencyAgricultureCamp();

            if (workSavedToServerList != null && workSavedToServerList.size() != 0) {

                // Sorts in place, newest first: the comparator compares o2 to o1, so a later
                // allocation date sorts ahead of an earlier one. Every record must have a non-null
                // allocation date or the comparison throws.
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

                // The adapter receives the sorted main list, so the first view matches the sorted
                // order, and the temp copy made above keeps that order too.
                workedSavedToServerStatusAdapter = new WorkedSavedToServerStatus(workSavedToServerList);
                recyclerView_list.setAdapter(workedSavedToServerStatusAdapter);
            }
        } else if (listType.equalsIgnoreCase("MRU_LIST")) {

            // MRU, PSS and feeder lists have no location filter, only name search, so the filter
            // row is hidden.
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

            // A missing or empty PSS id shows a dialog that cannot be cancelled; its only button
            // closes the screen.
            if (pssIdForFeeder == null || pssIdForFeeder.length() == 0) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setCancelable(false);
                alertDialog.setTitle("Invalid PSS!");
                alertDialog.setMessage("Looks like some problem with PSS Id. Kindly try again!");
                alertDialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before finish so it is not left attached to a
                        // closing activity.
                        alertDialogAllMessages.dismiss();
                        finish();
                    }
                });

                alertDialogAllMessages = alertDialog.create();
                alertDialogAllMessages.show();
            }

            linearLayout_filter.setVisibility(View.GONE);

            // The PSS id read above limits the feeder query to that PSS.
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

            // The log view has neither search nor filter, so both inputs are hidden and no temp
            // copy is kept.
            editText_searchValue.setVisibility(View.GONE);
            linearLayout_filter.setVisibility(View.GONE);

            mainLogList = processAgency.getLogListFromLocalDatabaseAgencyAgricultureCamp();

            logListAdapter = new LogListAdapter(mainLogList);
            recyclerView_list.setAdapter(logListAdapter);
        }


        // Set once after the mode branch; each later list swap sets a fresh LinearLayoutManager as
        // well.
        layoutManager = new LinearLayoutManager(this);
        recyclerView_list.setLayoutManager(layoutManager);

        // Level choice drives the values spinner: positions 2 to 8 are filter levels, while any
        // other position (0 and 1) puts the full main list back for the four filterable modes.
        spinner_filterName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selectedFilteredPosition = position;
                // Example: in CONSUMER_LIST, position 4 sets filterName to "SECTION" and fills the
                // values spinner with section names.
                if (position >= 2 && position <= 8) {

                    setTempListBasedOnFilter(position);
                } else {

                    // Only the four filterable modes are reset; MRU, PSS, feeder and log modes
                    // hide the filter row, so they never reach here from a user choice.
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
                    }
                    layoutManager = new LinearLayoutManager(ListActivityAgencyAgricultureCamp.this);
                    recyclerView_list.setLayoutManager(layoutManager);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Value choice narrows the temp list for the current mode; position 0 is "Select" and
        // restores the full list.
        spinner_filterValues.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (listType.equals("CONSUMER_LIST")) {
                    setTempListConsumerBasedOnFilterValues(position);
                }
                if (listType.equals("METER_LIST")) {
                    setTempListMeterBasedOnFilterValues(position);
                } else if (listType.equals("UPLOAD_LIST")) {
                    setTempListUploadBasedOnFilterValues(position);
                } else if (listType.equals("WORK_SAVED_TO_SERVER_LIST")) {
                    setTempListWorkSavedToServerBasedOnFilterValues(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Searching runs after each edit, reading the whole box text rather than the changed
        // range, so the two earlier callbacks have nothing to do.
        editText_searchValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Consumer, meter, upload and work-saved searches scan their temp list, so they
                // respect any value filter; MRU, PSS and feeder searches scan their main list.
                // LOG_LIST hides the box, so it has no branch.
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
                }
            }
        });
    }

    /**
     * Turns a filter-level spinner position into a level name and then rebuilds the values
     * spinner. Meters have two levels at positions 2 and 3; the other modes have seven at
     * positions 2 to 8.
     */
    public void setTempListBasedOnFilter(int position) {

        // Example: position 3 gives "SECTION" for METER_LIST but "SUBDIVISION" for every other
        // mode, because the two spinner arrays list different levels.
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

        // Must follow the switch, since the value builders switch on the filterName set just
        // above.
        filterValuesBasedOnFilterName();
    }

    /**
     * Routes to the values builder for the current mode; modes without a location filter do
     * nothing.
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
        }
    }

    /**
     * Rebuilds the values spinner from the consumer main list for the current filterName and
     * clears the consumer temp list.
     */
    public void filteringValuesOnFilterNameConsumersList() {

        filterValuesOnFilterName = new LinkedHashMap<>();

        // Cleared whenever the filter level changes. The new values list starts at Select, which
        // refills it with every consumer; another value narrows it. The search box reads this list.
        tempConsumerList = new ArrayList<>();

        // Put first so the spinner's position 0 is always "Select", which the value listener
        // treats as "no filter".
        filterValuesOnFilterName.put("Select", "Select");

        // Names are map keys, so a repeated name appears once, at its first position, while the id
        // stored for it is overwritten by the last consumer carrying that name. Example: divisions
        // A, B, A produce the spinner items Select, A, B.
        switch (filterName) {
            case "DIVISION": {

                for (Consumer consumer : mainConsumerList) {
                    filterValuesOnFilterName.put(consumer.getDivName(), consumer.getDivId());
                }
            }
            break;
            case "SUBDIVISION": {

                for (Consumer consumer : mainConsumerList) {
                    filterValuesOnFilterName.put(consumer.getSubDivisionName(), consumer.getSubDivId());
                }
            }
            break;
            case "SECTION": {

                for (Consumer consumer : mainConsumerList) {
                    filterValuesOnFilterName.put(consumer.getSectionName(), consumer.getSectionId());
                }
            }
            break;
            case "DISTRICT": {

                for (Consumer consumer : mainConsumerList) {
                    filterValuesOnFilterName.put(consumer.getDistrictName(), consumer.getDistrictId());
                }
            }
            break;
            case "BLOCK": {

                for (Consumer consumer : mainConsumerList) {
                    filterValuesOnFilterName.put(consumer.getBlockName(), consumer.getBlockId());
                }
            }
            break;
            case "PANCHAYAT": {

                for (Consumer consumer : mainConsumerList) {
                    filterValuesOnFilterName.put(consumer.getPanchayatName(), consumer.getPanchayatId());
                }
            }
            break;
            case "VILLAGE": {

                for (Consumer consumer : mainConsumerList) {
                    filterValuesOnFilterName.put(consumer.getVillageName(), consumer.getVillageId());
                }
            }
            break;
        }

        // Only the names are handed to the spinner; the ids stored as map values are not read by
        // the filtering, which matches on names.
        filterValuesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<String>(filterValuesOnFilterName.keySet()));
        filterValuesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_filterValues.setAdapter(filterValuesAdapter);
        filterValuesAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the chosen value to consumers: position 0 restores the full list, and any other
     * position keeps only consumers whose name at the current level equals the chosen text.
     */
    public void setTempListConsumerBasedOnFilterValues(int position) {

        if (position == 0) {
            // The temp list becomes a copy of the main list so a following search sees every
            // consumer, while the adapter shows the main list directly.
            tempConsumerList = mainConsumerList != null ? new ArrayList<>(mainConsumerList) : new ArrayList<>();
            consumerListForDialogAdapter = new ConsumerListForDialogAdapter(mainConsumerList);
            recyclerView_list.setAdapter(consumerListForDialogAdapter);
            consumerListForDialogAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        } else {
            // The chosen text is read back from the spinner instead of looked up by position, and
            // it is compared with equals, so matching is exact and case-sensitive.
            String filterValue = spinner_filterValues.getSelectedItem().toString();

            tempConsumerList = new ArrayList<>();

            // Each consumer must have a non-null name at the chosen level, since the name is the
            // receiver of equals.
            switch (filterName) {
                case "DIVISION": {

                    for (Consumer consumer : mainConsumerList) {
                        if (consumer.getDivName().equals(filterValue)) {
                            tempConsumerList.add(consumer);
                        }
                    }
                }
                break;
                case "SUBDIVISION": {

                    for (Consumer consumer : mainConsumerList) {
                        if (consumer.getSubDivisionName().equals(filterValue)) {
                            tempConsumerList.add(consumer);
                        }
                    }
                }
                break;
                case "SECTION": {

                    for (Consumer consumer : mainConsumerList) {
                        if (consumer.getSectionName().equals(filterValue)) {
                            tempConsumerList.add(consumer);
                        }
                    }
                }
                break;
                case "DISTRICT": {

                    for (Consumer consumer : mainConsumerList) {
                        if (consumer.getDistrictName().equals(filterValue)) {
                            tempConsumerList.add(consumer);
                        }
                    }
                }
                break;
                case "BLOCK": {

                    for (Consumer consumer : mainConsumerList) {
                        if (consumer.getBlockName().equals(filterValue)) {
                            tempConsumerList.add(consumer);
                        }
                    }
                }
                break;
                case "PANCHAYAT": {

                    for (Consumer consumer : mainConsumerList) {
                        if (consumer.getPanchayatName().equals(filterValue)) {
                            tempConsumerList.add(consumer);
                        }
                    }
                }
                break;
                case "VILLAGE": {

                    for (Consumer consumer : mainConsumerList) {
                        if (consumer.getVillageName().equals(filterValue)) {
                            tempConsumerList.add(consumer);
                        }
                    }
                }
                break;
            }

            // The adapter shows the filtered temp list itself, so a later empty search shows
            // exactly this list again.
            consumerListForDialogAdapter = new ConsumerListForDialogAdapter(tempConsumerList);
            recyclerView_list.setAdapter(consumerListForDialogAdapter);
            consumerListForDialogAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Searches the filtered consumer list across sixteen fields, case-insensitively, and shows the
     * matches; with an empty box it shows the filtered list unchanged.
     */
    public void populateTempConsumerList() {

        ArrayList<Consumer> listToShow = new ArrayList<>();

        // Trimmed, so "  ram " searches for "ram" and a box holding only spaces counts as empty.
        String search = editText_searchValue.getText().toString().trim();

        if (editText_searchValue.getText().toString().trim().length() == 0) {
            consumerListForDialogAdapter = new ConsumerListForDialogAdapter(tempConsumerList);
            recyclerView_list.setAdapter(consumerListForDialogAdapter);
            consumerListForDialogAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        } else {
            // The else-if chain stops at the first matching field, so each consumer is added at
            // most once. Example: searching "ram" adds a consumer named "Ramesh" at the name test
            // and checks no further fields.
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

            // Matches go into a fresh list, so the temp list keeps the filtered result and a
            // shorter search can widen the result again.
            consumerListForDialogAdapter = new ConsumerListForDialogAdapter(listToShow);
            recyclerView_list.setAdapter(consumerListForDialogAdapter);
            consumerListForDialogAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Builds meter filter values at sub-division or section level, skipping meters whose name or
     * id is null.
     */
    public void filteringValuesOnFilterNameMeterList() {

        filterValuesOnFilterName = new LinkedHashMap<>();

        tempMeterList = new ArrayList<>();

        filterValuesOnFilterName.put("Select", "Select");

        switch (filterName) {
            case "SUBDIVISION": {

                for (Meter meter : mainMeterList) {
                    // Meters may lack location data, so a meter missing either the name or the id
                    // adds no entry.
                    if (meter.getSubDivisionName() != null && meter.getSubDivisionId() != null) {
                        filterValuesOnFilterName.put(meter.getSubDivisionName(), meter.getSubDivisionId());
                    }
                }
            }
            break;
            case "SECTION": {

                for (Meter meter : mainMeterList) {
                    if (meter.getSectionName() != null && meter.getSectionId() != null) {
                        filterValuesOnFilterName.put(meter.getSectionName(), meter.getSectionId());
                    }
                }
            }
            break;
        }

        // A size of 1 means only "Select" was added, so the method returns early and the values
        // spinner keeps whatever adapter it already had.
        if (filterValuesOnFilterName.size() == 1) {
            return;
        }

        filterValuesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<String>(filterValuesOnFilterName.keySet()));
        filterValuesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_filterValues.setAdapter(filterValuesAdapter);
        filterValuesAdapter.notifyDataSetChanged();
    }

    /**
     * Same rule as the consumer version, limited to the two meter levels.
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
            String filterValue = spinner_filterValues.getSelectedItem().toString();

            tempMeterList = new ArrayList<>();

            switch (filterName) {
                case "SUBDIVISION": {

                    for (Meter meter : mainMeterList) {
                        // Null and empty names are skipped before equals, so meters without
                        // location data never match a chosen value.
                        if (meter.getSubDivisionName() != null && meter.getSubDivisionName().length() > 0 && meter.getSubDivisionName().equals(filterValue)) {
                            tempMeterList.add(meter);
                        }
                    }
                }
                break;
                case "SECTION": {

                    for (Meter meter : mainMeterList) {
                        if (meter.getSectionName() != null && meter.getSectionName().length() > 0 && meter.getSectionName().equals(filterValue)) {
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
     * Searches the filtered meter list by phase, meter number, make, sub-division and section
     * name.
     */
    public void populateTempMeterList() {

        ArrayList<Meter> listToShow = new ArrayList<>();

        String search = editText_searchValue.getText().toString().trim();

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

            // Shows only the matches; the temp list is not changed, so clearing the box shows the
            // filtered meters again.
            meterListAdapter = new MeterListAdapter(listToShow);
            recyclerView_list.setAdapter(meterListAdapter);
            meterListAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Builds upload-view filter values from the upload main list at any of the seven levels, with
     * the same first-seen order and "Select" first.
     */
    public void filteringValuesOnFilterNameUploadList() {

        filterValuesOnFilterName = new LinkedHashMap<>();

        // Cleared here, as in the consumer version, so the temp list is refilled only when a value
        // or "Select" is chosen.
        tempUploadList = new ArrayList<>();

        filterValuesOnFilterName.put("Select", "Select");

        switch (filterName) {
            case "DIVISION": {

                for (Agency_Agriculture_Camp allocation : uploadList) {
                    filterValuesOnFilterName.put(allocation.getDivName(), allocation.getDivId());
                }
            }
            break;
            case "SUBDIVISION": {

                for (Agency_Agriculture_Camp allocation : uploadList) {
                    filterValuesOnFilterName.put(allocation.getSubDivisionName(), allocation.getSubDivId());
                }
            }
            break;
            case "SECTION": {

                for (Agency_Agriculture_Camp allocation : uploadList) {
                    filterValuesOnFilterName.put(allocation.getSectionName(), allocation.getSectionId());
                }
            }
            break;
            case "DISTRICT": {

                for (Agency_Agriculture_Camp allocation : uploadList) {
                    filterValuesOnFilterName.put(allocation.getDistrictName(), allocation.getDistrictId());
                }
            }
            break;
            case "BLOCK": {

                for (Agency_Agriculture_Camp allocation : uploadList) {
                    filterValuesOnFilterName.put(allocation.getBlockName(), allocation.getBlockId());
                }
            }
            break;
            case "PANCHAYAT": {

                for (Agency_Agriculture_Camp allocation : uploadList) {
                    filterValuesOnFilterName.put(allocation.getPanchayatName(), allocation.getPanchayatId());
                }
            }
            break;
            case "VILLAGE": {

                for (Agency_Agriculture_Camp allocation : uploadList) {
                    filterValuesOnFilterName.put(allocation.getVillageName(), allocation.getVillageId());
                }
            }
            break;
        }

        filterValuesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<String>(filterValuesOnFilterName.keySet()));
        filterValuesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_filterValues.setAdapter(filterValuesAdapter);
        filterValuesAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the chosen value to upload records; position 0 restores the full list, otherwise
     * name equality at the current level decides.
     */
    public void setTempListUploadBasedOnFilterValues(int position) {

        if (position == 0) {
            // Copy for later searches; the adapter shows the main list directly.
            tempUploadList = uploadList != null ? new ArrayList<>(uploadList) : new ArrayList<>();
            uploadStatusAdapter = new UploadStatus(uploadList);
            recyclerView_list.setAdapter(uploadStatusAdapter);
            uploadStatusAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        } else {
            // Every upload record needs a non-null name at the chosen level, since that name is
            // the receiver of equals.
            String filterValue = spinner_filterValues.getSelectedItem().toString();

            tempUploadList = new ArrayList<>();

            switch (filterName) {
                case "DIVISION": {

                    for (Agency_Agriculture_Camp allocation : uploadList) {
                        if (allocation.getDivName().equals(filterValue)) {
                            tempUploadList.add(allocation);
                        }
                    }
                }
                break;
                case "SUBDIVISION": {

                    for (Agency_Agriculture_Camp allocation : uploadList) {
                        if (allocation.getSubDivisionName().equals(filterValue)) {
                            tempUploadList.add(allocation);
                        }
                    }
                }
                break;
                case "SECTION": {

                    for (Agency_Agriculture_Camp allocation : uploadList) {
                        if (allocation.getSectionName().equals(filterValue)) {
                            tempUploadList.add(allocation);
                        }
                    }
                }
                break;
                case "DISTRICT": {

                    for (Agency_Agriculture_Camp allocation : uploadList) {
                        if (allocation.getDistrictName().equals(filterValue)) {
                            tempUploadList.add(allocation);
                        }
                    }
                }
                break;
                case "BLOCK": {

                    for (Agency_Agriculture_Camp allocation : uploadList) {
                        if (allocation.getBlockName().equals(filterValue)) {
                            tempUploadList.add(allocation);
                        }
                    }
                }
                break;
                case "PANCHAYAT": {

                    for (Agency_Agriculture_Camp allocation : uploadList) {
                        if (allocation.getPanchayatName().equals(filterValue)) {
                            tempUploadList.add(allocation);
                        }
                    }
                }
                break;
                case "VILLAGE": {

                    for (Agency_Agriculture_Camp allocation : uploadList) {
                        if (allocation.getVillageName().equals(filterValue)) {
                            tempUploadList.add(allocation);
                        }
                    }
                }
                break;
            }

            // The adapter takes the freshly filtered list, which the search box then narrows
            // further.
            uploadStatusAdapter = new UploadStatus(tempUploadList);
            recyclerView_list.setAdapter(uploadStatusAdapter);
            uploadStatusAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Same value builder for the work-saved list; first-seen order follows the newest-first sort
     * done in onCreate.
     */
    public void filteringValuesOnFilterNameWorkSavedToServerList() {

        filterValuesOnFilterName = new LinkedHashMap<>();

        tempWorkSavedToServerList = new ArrayList<>();

        filterValuesOnFilterName.put("Select", "Select");

        switch (filterName) {
            case "DIVISION": {

                for (Allocation allocation : workSavedToServerList) {
                    filterValuesOnFilterName.put(allocation.getDivName(), allocation.getDivId());
                }
            }
            break;
            case "SUBDIVISION": {

                for (Allocation allocation : workSavedToServerList) {
                    filterValuesOnFilterName.put(allocation.getSubDivisionName(), allocation.getSubDivId());
                }
            }
            break;
            case "SECTION": {

                for (Allocation allocation : workSavedToServerList) {
                    filterValuesOnFilterName.put(allocation.getSectionName(), allocation.getSectionId());
                }
            }
            break;
            case "DISTRICT": {

                for (Allocation allocation : workSavedToServerList) {
                    filterValuesOnFilterName.put(allocation.getDistrictName(), allocation.getDistrictId());
                }
            }
            break;
            case "BLOCK": {

                for (Allocation allocation : workSavedToServerList) {
                    filterValuesOnFilterName.put(allocation.getBlockName(), allocation.getBlockId());
                }
            }
            break;
            case "PANCHAYAT": {

                for (Allocation allocation : workSavedToServerList) {
                    filterValuesOnFilterName.put(allocation.getPanchayatName(), allocation.getPanchayatId());
                }
            }
            break;
            case "VILLAGE": {

                for (Allocation allocation : workSavedToServerList) {
                    filterValuesOnFilterName.put(allocation.getVillageName(), allocation.getVillageId());
                }
            }
            break;
        }

        filterValuesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<String>(filterValuesOnFilterName.keySet()));
        filterValuesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_filterValues.setAdapter(filterValuesAdapter);
        filterValuesAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the chosen value to the work-saved list; the results keep the newest-first order
     * because they are taken in main-list order.
     */
    public void setTempListWorkSavedToServerBasedOnFilterValues(int position) {

        if (position == 0) {
            // Position 0 copies the sorted main list, so order survives into later searches.
            tempWorkSavedToServerList = workSavedToServerList != null ? new ArrayList<>(workSavedToServerList) : new ArrayList<>();
            workedSavedToServerStatusAdapter = new WorkedSavedToServerStatus(workSavedToServerList);
            recyclerView_list.setAdapter(workedSavedToServerStatusAdapter);
            workedSavedToServerStatusAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        } else {
            // Matching is on the exact displayed name at the current level.
            String filterValue = spinner_filterValues.getSelectedItem().toString();

            tempWorkSavedToServerList = new ArrayList<>();

            switch (filterName) {
                case "DIVISION": {

                    for (Allocation allocation : workSavedToServerList) {
                        if (allocation.getDivName().equals(filterValue)) {
                            tempWorkSavedToServerList.add(allocation);
                        }
                    }
                }
                break;
                case "SUBDIVISION": {

                    for (Allocation allocation : workSavedToServerList) {
                        if (allocation.getSubDivisionName().equals(filterValue)) {
                            tempWorkSavedToServerList.add(allocation);
                        }
                    }
                }
                break;
                case "SECTION": {

                    for (Allocation allocation : workSavedToServerList) {
                        if (allocation.getSectionName().equals(filterValue)) {
                            tempWorkSavedToServerList.add(allocation);
                        }
                    }
                }
                break;
                case "DISTRICT": {

                    for (Allocation allocation : workSavedToServerList) {
                        if (allocation.getDistrictName().equals(filterValue)) {
                            tempWorkSavedToServerList.add(allocation);
                        }
                    }
                }
                break;
                case "BLOCK": {

                    for (Allocation allocation : workSavedToServerList) {
                        if (allocation.getBlockName().equals(filterValue)) {
                            tempWorkSavedToServerList.add(allocation);
                        }
                    }
                }
                break;
                case "PANCHAYAT": {

                    for (Allocation allocation : workSavedToServerList) {
                        if (allocation.getPanchayatName().equals(filterValue)) {
                            tempWorkSavedToServerList.add(allocation);
                        }
                    }
                }
                break;
                case "VILLAGE": {

                    for (Allocation allocation : workSavedToServerList) {
                        if (allocation.getVillageName().equals(filterValue)) {
                            tempWorkSavedToServerList.add(allocation);
                        }
                    }
                }
                break;
            }

            // Filtered results go to the view and stay in the temp list for the search box.
            workedSavedToServerStatusAdapter = new WorkedSavedToServerStatus(tempWorkSavedToServerList);
            recyclerView_list.setAdapter(workedSavedToServerStatusAdapter);
            workedSavedToServerStatusAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Searches filtered upload records across sixteen fields, including phone number and new meter
     * number, one match per record.
     */
    public void populateTempUploadList() {

        ArrayList<Agency_Agriculture_Camp> listToShow = new ArrayList<>();

        String search = editText_searchValue.getText().toString().trim();

        if (editText_searchValue.getText().toString().trim().length() == 0) {

            // An empty box shows the value-filtered temp list unchanged.
            uploadStatusAdapter = new UploadStatus(tempUploadList);
            recyclerView_list.setAdapter(uploadStatusAdapter);
            uploadStatusAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        } else {
            // Records are tested field by field in the order below; the first match adds the
            // record and moves on to the next.
            for (Agency_Agriculture_Camp allocation : tempUploadList) {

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
                } else if (matchIgnoreCase(allocation.getNewMeterNo(), search)) {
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

            uploadStatusAdapter = new UploadStatus(listToShow);
            recyclerView_list.setAdapter(uploadStatusAdapter);
            uploadStatusAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Searches the filtered work-saved list across eight fields; unlike the consumer and upload
     * searches, it does not match location names.
     */
    public void populateTempWorkSavedToServerList() {

        ArrayList<Allocation> listToShow = new ArrayList<>();

        String search = editText_searchValue.getText().toString().trim();

        // An empty box shows the value-filtered temp list unchanged.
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

            // Matches keep the temp list's order, so newest first is kept in the search result.
            workedSavedToServerStatusAdapter = new WorkedSavedToServerStatus(listToShow);
            recyclerView_list.setAdapter(workedSavedToServerStatusAdapter);
            workedSavedToServerStatusAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * MRU search matches book numbers in the main list, because this mode has no value filter; the
     * temp list is rebuilt on every call.
     */
    public void populateTempMruList() {

        tempMruList = new ArrayList<>();

        String search = editText_searchValue.getText().toString().trim();

        if (editText_searchValue.getText().toString().trim().length() == 0) {

            // An empty box shows the full main list again.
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
     * PSS search matches PSS names in the main list; the temp list is rebuilt on every call.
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

            // The adapter shows only the PSS entries that matched this search.
            pssListAdapter = new PssListAdapter(tempPssList);
            recyclerView_list.setAdapter(pssListAdapter);
            pssListAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Feeder search matches feeder names in the main list loaded for the chosen PSS.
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

            // The adapter shows only the feeders that matched this search.
            feederListAdapter = new FeederListAdapter(tempFeederList);
            recyclerView_list.setAdapter(feederListAdapter);
            feederListAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Sorts the given list in place, newest allocation date first; a null or empty list is only
     * logged.
     */
    public void arrangeUploadList(List<Agency_Agriculture_Camp> uploadList) {

        if (uploadList != null && uploadList.size() > 0) {
            Collections.sort(uploadList, new Comparator<Agency_Agriculture_Camp>() {
                @Override
                public int compare(Agency_Agriculture_Camp o1, Agency_Agriculture_Camp o2) {
                    // Same newest-first rule as the work-saved sort: o2 is compared to o1, and
                    // each record needs a non-null allocation date.
                    return o2.getAllocationDate().compareTo(o1.getAllocationDate());
                }
            });
        } else {
            Log.v("ListActAgency", "Arrange Upload List, no data found");
        }
    }

    /**
     * Case-insensitive substring test; returns false when either string is null or empty, so an
     * empty field never matches and an empty search matches nothing.
     */
    public boolean matchIgnoreCase(String containerString, String containedString) {
        if (containerString == null || containerString.length() == 0 || containedString == null || containedString.length() == 0) {
            return false;
        }

        // Both sides are lower-cased with the default locale before contains. Example: "Ramesh"
        // and "RAM" become "ramesh" and "ram", so the result is true.
        return containerString.toLowerCase().contains(containedString.toLowerCase());
    }

    /**
     * Small helpers used by the work-saved adapter to toggle its meter and rejection rows.
     */
    public void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Applies VISIBLE to every view in the array; an empty array does nothing.
     */
    public void showViewList(View[] viewList) {
        for (View view : viewList) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies GONE to every view in the array.
     */
    public void hideViewList(View[] viewList) {
        for (View view : viewList) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Binds consumer rows; a tap returns the consumer's ack number to the caller unless the screen
     * was opened with VIEW_ONLY "true".
     */
    public class ConsumerListForDialogAdapter extends RecyclerView.Adapter<ConsumerListForDialogAdapter.ListViewHolder> {

        ArrayList<Consumer> consumerArrayList = new ArrayList<>();

        public ConsumerListForDialogAdapter(ArrayList<Consumer> arrayList) {
            // Keeps the caller's list object itself, replacing the empty list from the field
            // initializer, so getItemCount and binding read that list.
            consumerArrayList = arrayList;
        }

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row root is looked up as a CardView, and the holder keeps that card; bind reads
            // every child view through it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.consumer_list_item_i1, parent, false);

            CardView cardView = view.findViewById(R.id.i1_cardView_parent);

            ListViewHolder holder = new ListViewHolder(cardView);

            return holder;
        }

        @Override
        public void onBindViewHolder(ListViewHolder holder, final int position) {
            CardView cardView = holder.cardView;

            // Child views are looked up again on each bind, since the holder stores only the card.
            LinearLayout linearLayoutMeteredUnmetered = cardView.findViewById(R.id.i1_linearLayout_meteredUnmetered);

            TextView requestNo = cardView.findViewById(R.id.i1_textView_requestNo);
            TextView mobileNo = cardView.findViewById(R.id.i1_textView_mobileNo);
            TextView name = cardView.findViewById(R.id.i1_textView_name);
            TextView address = cardView.findViewById(R.id.i1_textView_address);
            TextView division = cardView.findViewById(R.id.i1_textView_division);
            TextView subDivision = cardView.findViewById(R.id.i1_textView_subDivision);
            TextView meteredUnmetered = cardView.findViewById(R.id.i1_textView_meteredUnmetered);
            TextView section = cardView.findViewById(R.id.i1_textView_section);
            TextView tariffId = cardView.findViewById(R.id.i1_textView_tariffId);
            TextView load = cardView.findViewById(R.id.i1_textView_load);
            TextView phase = cardView.findViewById(R.id.i1_textView_phase);
            TextView district = cardView.findViewById(R.id.i1_textView_district);
            TextView block = cardView.findViewById(R.id.i1_textView_block);
            TextView panchayat = cardView.findViewById(R.id.i1_textView_panchayat);
            TextView village = cardView.findViewById(R.id.i1_textView_village);
            TextView ackno = cardView.findViewById(R.id.i1_textView_ackNo);


            // Binding reads from the adapter's own list, which may be the main list, the temp list
            // or a search result.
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
            panchayat.setText(consumer.getPanchayatName());
            village.setText(consumer.getVillageName());

            // Rows are recycled, so both branches set the visibility: only "UM" shows the
            // unmetered row, and null or any other value hides it.
            if (consumer.getMsUms() != null && consumer.getMsUms().equals("UM")) {
                linearLayoutMeteredUnmetered.setVisibility(View.VISIBLE);
                meteredUnmetered.setText("UnMetered");
            } else {
                linearLayoutMeteredUnmetered.setVisibility(View.GONE);
                meteredUnmetered.setText("Metered");
            }

            // The listener captures the bind position, so a tap returns the item that was at that
            // position when the row was last bound.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // VIEW_ONLY set to the text "true" makes rows display-only: the tap returns
                    // before any result is set.
                    if (getIntent().getStringExtra(VIEW_ONLY) != null && getIntent().getStringExtra(VIEW_ONLY).length() > 0 && getIntent().getStringExtra(VIEW_ONLY).equals(Boolean.TRUE.toString())) {
                        return;
                    }

                    Intent consumerSelectIntent = new Intent();
                    // The caller receives the ack number under SELECTED_CONID, then the screen
                    // closes with RESULT_OK.
                    consumerSelectIntent.putExtra("SELECTED_CONID", consumerArrayList.get(position).getAckNo());
                    setResult(RESULT_OK, consumerSelectIntent);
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

            public ListViewHolder(CardView v) {
                super(v);
                cardView = v;
            }
        }
    }

    /**
     * Binds meter rows; a tap returns meter number, make and phase unless VIEW_ONLY is "true".
     */
    public class MeterListAdapter extends RecyclerView.Adapter<MeterListAdapter.MeterListViewHolder> {
        ArrayList<Meter> meterList = new ArrayList<>();

        public MeterListAdapter(ArrayList<Meter> meterList) {
            this.meterList = meterList;
        }

        @Override
        public void onBindViewHolder(MeterListViewHolder holder, final int position) {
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

            // A null or empty section name is shown as blank text, which also clears text left
            // from a recycled row.
            if (meterList.get(position).getSectionName() != null && meterList.get(position).getSectionName().length() > 0) {
                secName.setText(meterList.get(position).getSectionName());
            } else {
                secName.setText("");
            }

            cardViewParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same display-only check as the consumer rows.
                    if (getIntent().getStringExtra(VIEW_ONLY) != null && getIntent().getStringExtra(VIEW_ONLY).length() > 0 && getIntent().getStringExtra(VIEW_ONLY).equals(Boolean.TRUE.toString())) {
                        return;
                    }

                    Intent meterSelectIntent = new Intent();
                    // Three extras go back together, so the caller gets number, make and phase
                    // from one chosen meter.
                    meterSelectIntent.putExtra("SELECTED_METERNO", meterList.get(position).getMeterNo());
                    meterSelectIntent.putExtra("SELECTED_METER_MAKE", meterList.get(position).getMake());
                    meterSelectIntent.putExtra("SELECTED_METER_PHASE", meterList.get(position).getMeterPhase());
                    setResult(RESULT_OK, meterSelectIntent);
                    finish();
                }
            });
        }

        @Override
        public MeterListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meter_list_item_i2, parent, false);

            MeterListViewHolder viewHolder = new MeterListViewHolder(view);

            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return meterList.size();
        }

        public class MeterListViewHolder extends RecyclerView.ViewHolder {
            View view;

            public MeterListViewHolder(View v) {
                super(v);
                view = v;
            }
        }
    }

    /**
     * Binds upload-status rows, showing whether the basic details and photos of each record
     * reached the server, with a button to open image capture for records whose photos are still
     * pending.
     */
    public class UploadStatus extends RecyclerView.Adapter<UploadStatus.UploadListViewHolder> {

        /**
         * This field has the same name as the activity's uploadList and hides it inside the
         * adapter; here it is the list passed in, which may be filtered.
         */
        ArrayList<Agency_Agriculture_Camp> uploadList = new ArrayList<>();

        public UploadStatus(ArrayList<Agency_Agriculture_Camp> list) {
            uploadList = list;
        }


        @Override
        public void onBindViewHolder(UploadListViewHolder holder, final int position) {
            View view = holder.view;

            TextView requestNo = view.findViewById(R.id.i9_textView_requestNo);
            TextView mobileNo = view.findViewById(R.id.i9_textView_mobileNo);
            TextView name = view.findViewById(R.id.i9_textView_name);
            TextView address = view.findViewById(R.id.i9_textView_address);
            TextView division = view.findViewById(R.id.i9_textView_division);
            TextView subDivision = view.findViewById(R.id.i9_textView_subDivision);
            TextView section = view.findViewById(R.id.i9_textView_section);
            TextView tariffId = view.findViewById(R.id.i9_textView_tariffId);
            TextView load = view.findViewById(R.id.i9_textView_load);
            TextView phase1 = view.findViewById(R.id.i9_textView_consumerPhase);
            TextView district = view.findViewById(R.id.i9_textView_district);
            TextView block = view.findViewById(R.id.i9_textView_block);
            TextView panchayat = view.findViewById(R.id.i9_textView_panchayat);
            TextView village = view.findViewById(R.id.i9_textView_village);
            TextView phase2 = view.findViewById(R.id.i9_textView_meterPhase);
            TextView meterNo = view.findViewById(R.id.i9_textView_serialNo);
            TextView make = view.findViewById(R.id.i9_textView_make);
            TextView uploadStatus = view.findViewById(R.id.i9_textView_uploadStatus);
            TextView ackno = view.findViewById(R.id.i9_textView_ackNo);

            LinearLayout layout = view.findViewById(R.id.i9_linearLayout_meter);


            // Record for this row; it is also captured by the pending-images click listener below.
            Agency_Agriculture_Camp allocation = uploadList.get(position);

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
            phase1.setText(allocation.getPhaseFromConsumer());
            district.setText(allocation.getDistrictName());
            block.setText(allocation.getBlockName());
            panchayat.setText(allocation.getPanchayatName());
            village.setText(allocation.getVillageName());


            meterNo.setText(allocation.getNewMeterNo());
            phase2.setText(allocation.getPhaseFromConsumer());

            make.setText(allocation.getNewMeterMake());
            LinearLayout layout1 = view.findViewById(R.id.i9_linearLayout_images);
            final TextView textView_imagesStatus = view.findViewById(R.id.i9_textView_imagesStatus);
            TextView textView_meterDetailsUploadStatus = view.findViewById(R.id.i9_textView_meterDetailsUploadStatus);
            final Button button_pendingImages = view.findViewById(R.id.i9_button_pendingImages);
            // Hidden first on every bind because rows are recycled; only a record with photos
            // still pending turns the button back on.
            button_pendingImages.setVisibility(View.GONE);

            make.setText(allocation.getNewMeterMake());

            // A null, empty or "false" status counts as pending and is shown in red; any other
            // value counts as saved and is shown in green.
            if (allocation.getBasicDetailsUploadedStatus() == null || allocation.getBasicDetailsUploadedStatus().length() == 0 || allocation.getBasicDetailsUploadedStatus().equals(Boolean.FALSE.toString())) {
                textView_meterDetailsUploadStatus.setText("Meter details Upload Pending");
                textView_meterDetailsUploadStatus.setTextColor(getResources().getColor(R.color.red));
            } else {
                textView_meterDetailsUploadStatus.setText("Meter details Saved to Server");
                textView_meterDetailsUploadStatus.setTextColor(getResources().getColor(R.color.green2));
            }
            // Same three-way test for photos; the pending case is the only one that shows the
            // button.
            if (allocation.getPhotosUploadedStatus() == null || allocation.getPhotosUploadedStatus().length() == 0 || allocation.getPhotosUploadedStatus().equals(Boolean.FALSE.toString())) {
                textView_imagesStatus.setText("Images Upload Pending");
                textView_imagesStatus.setTextColor(getResources().getColor(R.color.red));
                button_pendingImages.setVisibility(View.VISIBLE);
            } else {
                textView_imagesStatus.setText("Images Saved to Server");
                textView_imagesStatus.setTextColor(getResources().getColor(R.color.green2));

            }

            // getUploadedStatus is dereferenced without a null check, so every record must carry a
            // value; "true" shows saved, anything else pending.
            if (allocation.getUploadedStatus().equals(Boolean.TRUE.toString())) {
                uploadStatus.setTextColor(getResources().getColor(R.color.green2));
                uploadStatus.setText("SAVED TO SERVER");
            } else {
                uploadStatus.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                uploadStatus.setText("UPLOAD PENDING");
            }
            button_pendingImages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent showImagesActivityIntent = new Intent(ListActivityAgencyAgricultureCamp.this, AgencyAgricultureCampImageCapture.class);
                    // Image capture is opened for this record's ack number, passed under ACK_NO.
                    showImagesActivityIntent.putExtra("ACK_NO", allocation.getAckNo());
                    startActivity(showImagesActivityIntent);
                }
            });
        }

        /**
         * Builds ContentValues that copy meter data onto an allocation: make and the allocation's
         * error fields are always put, and the other fields are taken from the meter only where
         * the allocation's own value is null or empty.
         */
        public ContentValues saveContentValuesMeterToAllocation(Meter meter, Agency_Agriculture_Camp allocation) {

            ContentValues contentValues = new ContentValues();

            // Make is taken from the meter whatever the allocation holds.
            contentValues.put("MAKE", meter.getMake());

            // The error fields come from the allocation, not the meter, so they carry its current
            // values.
            contentValues.put("ERROR", allocation.getError());
            contentValues.put("ERROR_REASON", allocation.getErrorReason());

            // If allocation's longitude is empty then save the longitude entered in meter module in Allocation
            if (allocation.getNewMeterLongitude() == null || allocation.getNewMeterLongitude().length() == 0) {
                contentValues.put("LONGITUDE", meter.getLongitude());
            }
            // If allocation's latitude is empty then save the latitude entered in meter module in Allocation
            if (allocation.getNewMeterLatitude() == null || allocation.getNewMeterLatitude().length() == 0) {
                contentValues.put("LATITUDE", meter.getLatitude());
            }
            // If allocation's latitude is empty then save the photo entered in meter module in Allocation
            if (allocation.getNewMeterLatitude() == null || allocation.getNewMeterLatitude().length() == 0) {
                contentValues.put("IMAGE", meter.getPhoto());
            }
            // If allocation's terminal seal no is empty then save the terminal seal no entered in meter module in Allocation
            if (allocation.getTerminalSealNo() == null || allocation.getTerminalSealNo().length() == 0) {
                contentValues.put("NEWMETERTERMINALSEALNUMBER", meter.getTerminalSealNo());
            }
            // If allocation's body seal no is empty then save the body seal no entered in meter module in Allocation
            if (allocation.getBodySealNo() == null || allocation.getBodySealNo().length() == 0) {
                contentValues.put("NEWMETERBODYSEALNUMBER", meter.getBodySealNo());
            }
            // If allocation's box seal no is empty then save the box seal no entered in meter module in Allocation
            if (allocation.getBoxSeal() == null || allocation.getBoxSeal().length() == 0) {
                contentValues.put("NEWMETERBOXSEALNUMBER", meter.getBoxSeal());
            }
            // If allocation's hologram seal no is empty then save the hologram seal no entered in meter module in Allocation
            if (allocation.getHologramSeal() == null || allocation.getHologramSeal().length() == 0) {
                contentValues.put("NEWMETERHOLOGRAMSEALNUMBER", meter.getHologramSeal());
            }

            // Contains only the keys put above; a field the allocation already has is left out, so
            // an update with these values keeps the allocation's own value for it.
            return contentValues;
        }

        @Override
        public UploadListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row uses the upload item layout; the holder keeps the root view for lookups in
            // bind.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_list_item_i9, parent, false);

            UploadListViewHolder viewHolder = new UploadListViewHolder(view);

            return viewHolder;
        }

        @Override
        public int getItemCount() {
            // Row count follows whichever list this adapter was built with.
            return uploadList.size();
        }

        public class UploadListViewHolder extends RecyclerView.ViewHolder {
            View view;

            public UploadListViewHolder(View v) {
                super(v);
                view = v;
            }
        }
    }

    /**
     * Binds read-only rows for work saved to the server; these rows have no click action.
     */
    public class WorkedSavedToServerStatus extends RecyclerView.Adapter<WorkedSavedToServerStatus.WorkedSavedToServerViewHolder> {
        ArrayList<Allocation> workDoneList = new ArrayList<>();

        public WorkedSavedToServerStatus(ArrayList<Allocation> list) {
            workDoneList = list;
        }

        @Override
        public void onBindViewHolder(WorkedSavedToServerViewHolder holder, final int position) {
            View view = holder.view;

            TextView requestNo = view.findViewById(R.id.i7_textView_requestNo);
            TextView name = view.findViewById(R.id.i7_textView_name);
            TextView address = view.findViewById(R.id.i7_textView_address);
            TextView division = view.findViewById(R.id.i7_textView_division);
            TextView subDivision = view.findViewById(R.id.i7_textView_subDivision);
            TextView section = view.findViewById(R.id.i7_textView_section);
            TextView tariffId = view.findViewById(R.id.i7_textView_tariffId);
            TextView load = view.findViewById(R.id.i7_textView_load);
            TextView phase1 = view.findViewById(R.id.i7_textView_consumerPhase);
            TextView district = view.findViewById(R.id.i7_textView_district);
            TextView block = view.findViewById(R.id.i7_textView_block);
            TextView panchayat = view.findViewById(R.id.i7_textView_panchayat);
            TextView village = view.findViewById(R.id.i7_textView_village);
            TextView meterPhase = view.findViewById(R.id.i7_textView_meterPhase);
            TextView meterNo = view.findViewById(R.id.i7_textView_serialNo);
            TextView meterMake = view.findViewById(R.id.i7_textView_make);
            TextView ackno = view.findViewById(R.id.i7_textView_ackNo);
            TextView conId = view.findViewById(R.id.i7_textView_conId);
            TextView rejectMeterInstall = view.findViewById(R.id.i7_textView_rejectMeterInstall);
            LinearLayout linearLayout_meter = view.findViewById(R.id.i7_linearLayout_meter);

            TextView allocationDate = view.findViewById(R.id.i7_textView_allocationDate);

            // Taken from the adapter's list, which is newest first whenever it came from the
            // sorted main list.
            Allocation allocation = workDoneList.get(position);

            // The allocation date is shown with day first and a 24-hour clock, including seconds.
            allocationDate.setText(ApplicationFunctions.convertToDateToString("dd-MM-yyyy HH:mm:ss", allocation.getAllocationDate()));

            ackno.setText(allocation.getAckNo());
            // A null or empty consumer number is shown as "Not Available" so the field is never
            // left blank.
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
            phase1.setText(allocation.getPhaseFromConsumer());
            district.setText(allocation.getDistrictName());
            block.setText(allocation.getBlockName());
            panchayat.setText(allocation.getPanchayatName());
            village.setText(allocation.getVillageName());

            // getCurrentStatus must be non-null. "MIC" hides the meter block and shows the
            // rejection text; any other status shows the meter block with the new meter number and
            // hides the rejection text. Both branches set both views because rows are recycled.
            if (allocation.getCurrentStatus().equals("MIC")) {
                hideViewList(new View[]{linearLayout_meter});
                showView(rejectMeterInstall);
            } else {
                showView(linearLayout_meter);
                meterNo.setText(allocation.getNewMeterNo());
                hideView(rejectMeterInstall);
            }

        }

        @Override
        public WorkedSavedToServerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_saved_to_server_i7, parent, false);

            WorkedSavedToServerViewHolder viewHolder = new WorkedSavedToServerViewHolder(view);

            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return workDoneList.size();
        }

        public class WorkedSavedToServerViewHolder extends RecyclerView.ViewHolder {
            View view;

            public WorkedSavedToServerViewHolder(View v) {
                super(v);
                view = v;
            }
        }
    }

    /**
     * Binds feeder names; a tap returns the feeder id under SELECTED_FEEDER.
     */
    public class FeederListAdapter extends RecyclerView.Adapter<FeederListAdapter.FeederListViewHolder> {
        ArrayList<Feeder> feederList = new ArrayList<>();

        public FeederListAdapter(ArrayList<Feeder> feederList) {
            this.feederList = feederList;
        }

        @Override
        public void onBindViewHolder(FeederListViewHolder holder, final int position) {
            View view = holder.view;
            // Feeder, PSS and MRU rows share the name-list layout, so the same card and text ids
            // are read in all three adapters.
            CardView cardViewParent = view.findViewById(R.id.i5_cardView_parent);

            TextView name = view.findViewById(R.id.i5_textView_name);

            name.setText(feederList.get(position).getFeederName());

            // These rows do not check VIEW_ONLY, so a tap always returns a selection and closes
            // the screen.
            cardViewParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mruSelectIntent = new Intent();
                    mruSelectIntent.putExtra("SELECTED_FEEDER", feederList.get(position).getFeederId());
                    setResult(RESULT_OK, mruSelectIntent);
                    finish();
                }
            });
        }

        @Override
        public FeederListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.name_list_i5, parent, false);

            FeederListViewHolder viewHolder = new FeederListViewHolder(view);

            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return feederList.size();
        }

        public class FeederListViewHolder extends RecyclerView.ViewHolder {
            View view;

            public FeederListViewHolder(View v) {
                super(v);
                view = v;
            }
        }
    }

    /**
     * Binds PSS names; a tap returns the PSS id under SELECTED_PSS.
     */
    public class PssListAdapter extends RecyclerView.Adapter<PssListAdapter.PssListViewHolder> {
        ArrayList<Pss> pssList = new ArrayList<>();

        public PssListAdapter(ArrayList<Pss> pssList) {
            this.pssList = pssList;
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
                    // The id, not the displayed name, goes back to the caller.
                    mruSelectIntent.putExtra("SELECTED_PSS", pssList.get(position).getPssId());
                    setResult(RESULT_OK, mruSelectIntent);
                    finish();
                }
            });
        }

        @Override
        public PssListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.name_list_i5, parent, false);

            PssListViewHolder viewHolder = new PssListViewHolder(view);

            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return pssList.size();
        }

        public class PssListViewHolder extends RecyclerView.ViewHolder {
            View view;

            public PssListViewHolder(View v) {
                super(v);
                view = v;
            }
        }
    }

    /**
     * Binds MRU book numbers; a tap returns the same book number that is displayed, under
     * SELECTED_MRU.
     */
    public class MruListAdapter extends RecyclerView.Adapter<MruListAdapter.MruListViewHolder> {
        ArrayList<Mru> mruList = new ArrayList<>();

        public MruListAdapter(ArrayList<Mru> mruList) {
            this.mruList = mruList;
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
                    setResult(RESULT_OK, mruSelectIntent);
                    finish();
                }
            });
        }

        @Override
        public MruListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.name_list_i5, parent, false);

            MruListViewHolder viewHolder = new MruListViewHolder(view);

            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return mruList.size();
        }

        public class MruListViewHolder extends RecyclerView.ViewHolder {
            View view;

            public MruListViewHolder(View v) {
                super(v);
                view = v;
            }
        }
    }

    /**
     * Binds log entries as heading, time and text; rows have no click action.
     */
    public class LogListAdapter extends RecyclerView.Adapter<LogListAdapter.LogListViewHolder> {

        ArrayList<ApplicationLog> logList;

        public LogListAdapter(ArrayList<ApplicationLog> logList) {
            this.logList = logList;
        }

        @Override
        public void onBindViewHolder(LogListViewHolder holder, final int position) {

            View view = holder.view;

            LinearLayout layout = view.findViewById(R.id.i6_linearLayout_container);

            TextView logKey = view.findViewById(R.id.i6_textView_heading);
            logKey.setText(logList.get(position).getLogKey());

            TextView logDate = view.findViewById(R.id.i6_textView_time);
            // Log time is formatted with day first and a 24-hour clock, including seconds.
            logDate.setText(ApplicationFunctions.convertToDateToString("dd-MM-yyyy HH:mm:ss", logList.get(position).getLogTime()));

            TextView logText = view.findViewById(R.id.i6_textView_log);
            logText.setText(logList.get(position).getLogText());
        }

        @Override
        public LogListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.error_log_i6, parent, false);

            LogListViewHolder viewHolder = new LogListViewHolder(view);

            return viewHolder;
        }

        @Override
        public int getItemCount() {

            // Reads the list passed in onCreate; in this mode nothing replaces it, since search
            // and filter are hidden.
            return logList.size();
        }

        public class LogListViewHolder extends RecyclerView.ViewHolder {

            View view;

            public LogListViewHolder(View v) {
                super(v);
                view = v;
            }
        }
    }
}
