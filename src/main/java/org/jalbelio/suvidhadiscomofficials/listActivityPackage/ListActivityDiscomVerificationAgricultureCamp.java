/*
 * Shows one of several pick lists chosen by the LIST_TYPE intent extra: unallocated consumers,
 * unallocated meters, allocations not yet uploaded, MRUs, PSSs, the feeders of one PSS, or
 * application logs. onCreate loads the rows through ProcessDiscom or
 * ProcessDiscomVerificationAgricultureCamp and hands them to one of the inner RecyclerView
 * adapters. For consumer, meter and upload lists, a filter-name spinner and a filter-value spinner
 * narrow the main list into a temp list, and the search box then matches text against that temp
 * list. MRU, PSS and feeder searches run directly against the main list. Tapping a row in a
 * selection adapter puts the chosen id into a result intent with RESULT_OK and finishes, so the
 * caller reads the choice from that result. The upload adapter can also fill in a missing meter
 * make, writing to the allocation and meter tables and then reloading its own rows.
 */
package org.jalbelio.suvidhadiscomofficials.listActivityPackage;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;

import org.jalbelio.suvidhadiscomofficials.R;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.model.Allocation;
import org.jalbelio.suvidhadiscomofficials.model.ApplicationLog;
import org.jalbelio.suvidhadiscomofficials.model.Consumer;
import org.jalbelio.suvidhadiscomofficials.model.Feeder;
import org.jalbelio.suvidhadiscomofficials.model.Meter;
import org.jalbelio.suvidhadiscomofficials.model.Mru;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscomVerificationAgricultureCamp;

/**
 * This is a common list page for discom and has to be called using intents.
 * The type of list is passed in LIST_TYPE :-
 a) CONSUMER_LIST for new connection select
 b) METER_LIST for new connection select
 c) UPLOAD_LIST which shows the entries pending to be uploaded
 d) MRU_LIST / PSS_LIST / FEEDER_LIST (FEEDER_LIST needs PSS_ID)
 e) LOG_LIST for the logs
 */

public class ListActivityDiscomVerificationAgricultureCamp extends AppCompatActivity {

    /**
     * Intent extra key for the PSS whose feeders are listed. It is read in the FEEDER_LIST branch
     * of onCreate and passed to getFeederListFromLocalDatabase.
     */
    public static final String PSS_ID = "PSS_ID";
    /**
     * The main lists hold the rows loaded in onCreate and serve as the unfiltered source for every
     * later rebuild. The temp lists hold the subset left after a location filter value is picked.
     * For consumers, meters and uploads, the text search narrows the temp list further. For MRU,
     * PSS and feeder, the temp list is rebuilt from the main list on each search.
     */
    ArrayList<ApplicationLog> mainLogList;
    ArrayList<ApplicationLog> tempLogList;
    ArrayList<Consumer> mainConsumerList;
    ArrayList<Feeder> mainFeederList;
    ArrayList<Pss> mainPssList;
    ArrayList<Mru> mainMruList;
    ArrayList<Meter> mainMeterList;
    ArrayList<Allocation> uploadList;
    /**
     * Because this starts as an empty list instead of null, populateTempConsumerList can iterate
     * it even when onCreate loaded no consumers.
     */
    ArrayList<Consumer> tempConsumerList = new ArrayList<>();
    ArrayList<Feeder> tempFeederList;
    ArrayList<Pss> tempPssList;
    ArrayList<Mru> tempMruList;
    ArrayList<Meter> tempMeterList = new ArrayList<>();
    ArrayList<Allocation> tempUploadList = new ArrayList<>();

    /**
     * Nothing here notifies an adapter of changed data. Whenever the visible rows change, a new
     * adapter is built over the new list, and these fields just keep the newest one.
     */
    ConsumerListForDialogAdapter consumerListForDialogAdapter = null;
    MeterListAdapter meterListAdapter = null;
    UploadStatus uploadStatusAdapter = null;
    FeederListAdapter feederListAdapter = null;
    PssListAdapter pssListAdapter = null;
    MruListAdapter mruListAdapter = null;
    LogListAdapter logListAdapter = null;
    /**
     * One slot shared by every dialog this screen shows. Each dialog's buttons dismiss through
     * this field, so they act on whichever dialog was assigned to it last.
     */
    AlertDialog alertDialogAllMessages;

    /**
     * Adapter of the filter-name spinner. onCreate replaces it for METER_LIST with a different
     * string array.
     */
    ArrayAdapter<String> filterNameAdapter;
    /**
     * Rebuilt by each filteringValuesOnFilterName* method from the keys of
     * filterValuesOnFilterName, with "Select" first at position 0.
     */
    ArrayAdapter<String> filterValuesAdapter;

    RecyclerView recyclerView_list;
    RecyclerView.LayoutManager layoutManager;
    LinearLayout linearLayout_filter;
    EditText editText_searchValue;
    Spinner spinner_filterName;
    Spinner spinner_filterValues;

    /**
     * Read from the LIST_TYPE extra and compared in every listener and helper to choose the branch
     * for this screen. equalsIgnoreCase is used in onCreate and equals in most helpers, so callers
     * should send the exact upper-case value.
     */
    String listType = null;
    /**
     * The location field picked in the filter-name spinner, set by setTempListBasedOnFilter. The
     * filter-value methods switch on it to decide which getter to read and compare.
     */
    String filterName = null;
    String selectedFilterValue = null;

    /**
     * Spinner index of the last filter-name selection, stored by the filter-name listener.
     */
    int selectedFilteredPosition = 0;

    /**
     * Maps the display name of each location to its id. A LinkedHashMap keeps insertion order, so
     * "Select" stays at spinner position 0 and names follow in first-seen order. A repeated name
     * keeps its first position, and its id is overwritten by the later row.
     */
    LinkedHashMap<String, String> filterValuesOnFilterName = null;
    ProcessDiscom processDiscom = null;
    ProcessDiscomVerificationAgricultureCamp processDiscomVerificationAgricultureCamp = null;

    //variable for feeder list
    Pss selectedPss = null;
    Feeder selectedFeeder = null;
    /**
     * PSS id taken from the PSS_ID extra in the FEEDER_LIST branch.
     */
    String pssIdForFeeder = null;

    /**
     * Key of the extra that selects which list is shown. onCreate reads it with the same literal
     * string.
     */
    public final static String LIST_TYPE = "LIST_TYPE";


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The whole screen is set up here in a fixed order: views, then process helpers, then the
        // list type, then the default filter names, then the data for that type, then the layout
        // manager, and last the spinner and search listeners.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_discom_verification_agriculture_camp_a21);

        //initialising the fields
        recyclerView_list = findViewById(R.id.a21_recyclerView_list);
        editText_searchValue = findViewById(R.id.a21_editText_search);
        spinner_filterName = findViewById(R.id.a21_spinner_filterBy);
        spinner_filterValues = findViewById(R.id.a21_spinner_filterValues);
        linearLayout_filter = findViewById(R.id.a21_linearLayout_filter);

        // Both process helpers are built with this activity as their context before any branch
        // below queries data through them.
        processDiscom = new ProcessDiscom(ListActivityDiscomVerificationAgricultureCamp.this);
        processDiscomVerificationAgricultureCamp = new ProcessDiscomVerificationAgricultureCamp(ListActivityDiscomVerificationAgricultureCamp.this);

        Intent intent = getIntent();
        // Callers must supply this extra. Every branch below calls a method on listType, so a
        // missing extra reaches those calls as null.
        listType = intent.getStringExtra("LIST_TYPE");

        //setting up the default filter name adaptor
        filterNameAdapter = new ArrayAdapter<>(ListActivityDiscomVerificationAgricultureCamp.this ,
                android.R.layout.simple_spinner_dropdown_item , getResources().getStringArray(R.array.filter_by_location_search));
        filterNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_filterName.setAdapter(filterNameAdapter);
        filterNameAdapter.notifyDataSetChanged();

        //for consumer list
        if (listType.equalsIgnoreCase("CONSUMER_LIST")){
            List<String> selectionConditions = new ArrayList<>();
            List<String> selectionArgs = new ArrayList<>();

            selectionConditions.add("ALLOCATED_STATUS");
            selectionArgs.add(Boolean.FALSE.toString());

            // The table name is passed as a literal, and the two lists are turned into String
            // arrays of matching length for the query.
            mainConsumerList = processDiscom.getConsumerListFromDatabase("TABLE_DOWNLOADED_NEW_CONSUMER",
                    selectionConditions.toArray(new String[selectionConditions.size()]), selectionArgs.toArray(new String[selectionArgs.size()]));

            // The temp list gets its own copy of the rows, so a search before any filter starts
            // from the full set. If the query returns null or an empty list, no adapter is set and
            // the list stays empty.
            if (mainConsumerList != null && mainConsumerList.size() !=0){
                tempConsumerList = new ArrayList<>();
                for (Consumer consumer: mainConsumerList){
                    tempConsumerList.add(consumer);
                }

                //create adapter and set it to the recycler view
                consumerListForDialogAdapter = new ConsumerListForDialogAdapter(mainConsumerList);
                recyclerView_list.setAdapter(consumerListForDialogAdapter);
            }

        }

        //for meter list
        else if (listType.equalsIgnoreCase("METER_LIST") ){
            //set the filter name again since we dont have the division field in meter list
            //setting up the filter name adaptor
            filterNameAdapter = new ArrayAdapter<>(ListActivityDiscomVerificationAgricultureCamp.this ,
                    android.R.layout.simple_spinner_dropdown_item , getResources().getStringArray(R.array.filter_by_location_search_meters));
            filterNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_filterName.setAdapter(filterNameAdapter);
            filterNameAdapter.notifyDataSetChanged();

            // The filter row is hidden for meters, so the user narrows this list through the
            // search box alone.
            linearLayout_filter.setVisibility(View.GONE);//hiding the filter

            //we will get the meter list from discom database
            List<String> selectionConditions = new ArrayList<>();
            List<String> selectionArgs = new ArrayList<>();

            // As for consumers, only meters whose ALLOCATED_STATUS is "false" are listed, so
            // meters already tied to an entry cannot be picked again.
            selectionConditions.add("ALLOCATED_STATUS");
            selectionArgs.add(Boolean.FALSE.toString());

            mainMeterList = processDiscom.getMeterListFromLocalDatabase(selectionConditions.toArray(new String[selectionConditions.size()]) , selectionArgs.toArray(new String[selectionArgs.size()]));

            if (mainMeterList != null && mainMeterList.size() != 0){
                tempMeterList = new ArrayList<>();
                for (Meter meter: mainMeterList){
                    tempMeterList.add(meter);
                }

                //create adapter and set it to the recycler view
                meterListAdapter = new MeterListAdapter(mainMeterList);
                recyclerView_list.setAdapter(meterListAdapter);

            }
        }

        //for the upload list
        else if (listType.equalsIgnoreCase("UPLOAD_LIST")){
            //fetch the list of allecated entries from the database  that has not been uploaded yet
            uploadList = processDiscom.getNewInstallationAllocationData(new String[] {"UPLOADED_STATUS"},new String[]{ApplicationVariables.FALSE});
            // If the query returns null or nothing, no adapter is set. The filter listeners then
            // iterate uploadList, which stays null in that case.
            if (uploadList != null && uploadList.size() != 0 ){
                tempUploadList = new ArrayList<>();
                for (Allocation allocation: uploadList){
                    tempUploadList.add(allocation);
                }

                //create adapter and set to the recycler view
                uploadStatusAdapter = new UploadStatus(uploadList);
                recyclerView_list.setAdapter(uploadStatusAdapter);
            }

        }

        //for the mru list
        else if (listType.equalsIgnoreCase("MRU_LIST")){
            // The location filter does not apply to MRUs. The search box matches the book number
            // through populateTempMruList.
            linearLayout_filter.setVisibility(View.GONE);

            mainMruList = processDiscom.getMruListFromLocalDatabase();
            if (mainMruList != null && mainMruList.size() != 0 ){
                tempMruList = new ArrayList<>();
                for (Mru mru : mainMruList){
                    tempMruList.add(mru);
                }

                //create adapter and set to the recycler view
                mruListAdapter = new MruListAdapter(mainMruList);
                recyclerView_list.setAdapter(mruListAdapter);
            }

        }

        //for pss list
        else if (listType.equalsIgnoreCase("PSS_LIST")){
            // The location filter does not apply to PSSs. The search box matches the PSS name
            // through populateTempPssList.
            linearLayout_filter.setVisibility(View.GONE);

            mainPssList = processDiscom.getPssListFromLocalDatabase();
            if (mainPssList != null && mainPssList.size() != 0 ){
                tempPssList = new ArrayList<>();
                for (Pss pss : mainPssList){
                    tempPssList.add(pss);
                }

                //create adapter and set to the recycler view
                pssListAdapter = new PssListAdapter(mainPssList);
                recyclerView_list.setAdapter(pssListAdapter);
            }

        }

        //for the feeder list
        else if (listType.equalsIgnoreCase("FEEDER_LIST")){
            //getting the PSS id whose feeders are listed
            pssIdForFeeder = intent.getStringExtra(PSS_ID);
            // A null or empty id shows a non-cancelable dialog whose Exit button finishes the
            // activity. The dialog does not stop onCreate, so the feeder query below still runs
            // with the same value.
            if (pssIdForFeeder == null || pssIdForFeeder.length() == 0 ){
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListActivityDiscomVerificationAgricultureCamp.this);
                alertDialog.setCancelable(false);
                alertDialog.setTitle("Invalid PSS!");
                alertDialog.setMessage("Looks like some problem with PSS Id. Kindly try again!");
                alertDialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses through the shared dialog field, which at this point holds
                        // this dialog.
                        alertDialogAllMessages.dismiss();
                        finish();
                    }
                });
                alertDialogAllMessages = alertDialog.create();
                alertDialogAllMessages.show();
            }
            // The location filter does not apply to feeders. The search box matches the feeder
            // name through populateTempFeederList.
            linearLayout_filter.setVisibility(View.GONE);

            mainFeederList = processDiscom.getFeederListFromLocalDatabase(pssIdForFeeder);
            if (mainFeederList != null && mainFeederList.size() != 0){
                tempFeederList = new ArrayList<>();
                for (Feeder feeder : mainFeederList){
                    tempFeederList.add(feeder);
                }

                //create adapter and set to the recycler view
                feederListAdapter = new FeederListAdapter(mainFeederList);
                recyclerView_list.setAdapter(feederListAdapter);
            }

        }

        //for the log list
        else if (listType.equalsIgnoreCase("LOG_LIST")){
            // Logs get no search box and no filter row, and afterTextChanged has no branch for
            // LOG_LIST.
            editText_searchValue.setVisibility(View.GONE);
            linearLayout_filter.setVisibility(View.GONE);

            // Camp logs come first and discom logs are appended after them. addAll writes into the
            // list returned by getLogList, so that call must return a non-null, modifiable list.
            mainLogList = processDiscomVerificationAgricultureCamp.getLogList();
            List<ApplicationLog> discomLog = processDiscom.getLogListFromLocalDatabase();
            if (discomLog != null && discomLog.size() > 0){
                mainLogList.addAll(discomLog);
            }

            //create adapter and set ti recycler view
            logListAdapter = new LogListAdapter(mainLogList);
            recyclerView_list.setAdapter(logListAdapter);
        }





        // creating a common linear layout manager irrespective of whether the list will be in horizontal or vertical manner
        layoutManager = new LinearLayoutManager(ListActivityDiscomVerificationAgricultureCamp.this);
        recyclerView_list.setLayoutManager(layoutManager);


        //set event listener when selecting something from spinner
        spinner_filterName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedFilteredPosition = position;

                // Example: position 4 gives "SECTION" for consumers and uploads, which then fills
                // the value spinner with distinct section names. For meters, positions above 3
                // leave filterName as it was.
                if (position >=2 && position <=8){
                    setTempListBasedOnFilter(position);
                }

                else {
                    //createing general adapter for list on selets where we dont have to filter anything like if there is select in the spinner
                    if (listType.equalsIgnoreCase("CONSUMER_LIST")) {
                        consumerListForDialogAdapter = new ConsumerListForDialogAdapter(mainConsumerList);
                        recyclerView_list.setAdapter(consumerListForDialogAdapter);
                    }
                    else if (listType.equalsIgnoreCase("METER_LIST")){
                        meterListAdapter = new MeterListAdapter(mainMeterList);
                        recyclerView_list.setAdapter(meterListAdapter);
                    }
                    else if (listType.equalsIgnoreCase("UPLOAD_LIST")){
                        uploadStatusAdapter = new UploadStatus(uploadList);
                        recyclerView_list.setAdapter(uploadStatusAdapter);
                    }
                    layoutManager = new LinearLayoutManager(ListActivityDiscomVerificationAgricultureCamp.this);
                    recyclerView_list.setLayoutManager(layoutManager);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        //setting event listener when selecting something from filter value
        spinner_filterValues.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (listType.equals("CONSUMER_LIST")){
                    setTempListConsumerBasedOnFilterValues(position);
                }

                if (listType.equals("METER_LIST")){
                    setTempListMeterBasedOnFilterValues(position);
                }
                else if (listType.equals("UPLOAD_LIST")){
                    setTempListUploadBasedOnFilterValues(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        
        //setting on text change to set the list based on the entered strings
        editText_searchValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listType.equals("CONSUMER_LIST")){
                    populateTempConsumerList();
                }

                else if (listType.equals("METER_LIST")){
                   populateTempMeterList();
                }

                else if (listType.equals("UPLOAD_LIST")){
                    populateTempUploadList();
                }
                else  if (listType.equals("MRU_LIST")){
                    populateTempMruList();
                }

                else if (listType.equals("PSS_LIST")){
                    populateTempPssList();
                }

                else if (listType.equals("FEEDER_LIST")){
                    populateTempFeederList();
                }
            }
        });

    }
    /*The following all methods will be used to set up the list of temporary list i.e the list which has to be edited based on the entered search keyword*/

    //this will listen to selected position and prepare the list of selected filter by which will be used to show items in drop down list based on selting of filter
    public void setTempListBasedOnFilter( int position){
        if (listType.equals("METER_LIST")){
            switch (position){
                case 2: filterName = "SUBDIVISION";
                    break;
                case 3: filterName = "SECTION";
                    break;
            }
        }
        else {
            switch (position){
            case 2: filterName = "DIVISION";
                break;
            case 3: filterName = "SUBDIVISION";
                break;
            case 4: filterName = "SECTION";
                break;
            case 5: filterName = "DISTRICT";
                break;
            case 6: filterName = "BLOCK";
                break;
            case 7: filterName = "PANCHAYAT";
                break;
            case 8: filterName = "VILLAGE";
                break;
                }
            }

        //calling the function to show the list of values based on filter name selected
        filterValuesBasedOnFilterName();

    }

    //this will show the list of values oon drop  down menu
    public void filterValuesBasedOnFilterName(){
        if (listType.equals("CONSUMER_LIST")){
           filteringValuesOnFilterNameConsumersList();
        }

        else if (listType.equals("METER_LIST")){
            filteringValuesOnFilterNameMeterList();
        }

        else if (listType.equals("UPLOAD_LIST")){
            filteringValuesOnFilterNameUploadList();
        }
    }

    //this will prepare filter values on the filtername selected in spinner for meter list
    public void filteringValuesOnFilterNameMeterList(){
        filterValuesOnFilterName = new LinkedHashMap<>();
        tempMeterList = new ArrayList<>();
        // The "Select" placeholder goes in first, so it sits at position 0. The value listeners
        // read position 0 as "no filter".
        filterValuesOnFilterName.put("Select" ,"Select");

        switch (filterName){
            case "SUBDIVISION":
                for (Meter meter: mainMeterList){
                    if (meter.getSubDivisionName() != null && meter.getSubDivisionName() != null) {
                        filterValuesOnFilterName.put(meter.getSubDivisionName(), meter.getSubDivisionId());
                    }
                }
                break;

            case "SECTION":
                for (Meter meter: mainMeterList){
                    // Meters without a section name or id are left out, so they never appear as a
                    // choice. A later filter by section also drops them.
                    if (meter.getSectionName() != null && meter.getSectionId() != null){
                        filterValuesOnFilterName.put(meter.getSectionName(), meter.getSectionId());
                    }

                }
                break;

        }

        // If no meter has a usable name, the method returns before replacing the value spinner
        // adapter, so the spinner keeps whatever values it showed before.
        if (filterValuesOnFilterName.size() == 1){ //only select option is there
            return;
        }
        //using the created filter value for meter
        filterValuesAdapter = new ArrayAdapter<String>(ListActivityDiscomVerificationAgricultureCamp.this, android.R.layout.simple_spinner_dropdown_item,new ArrayList(filterValuesOnFilterName.keySet()));
        filterValuesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_filterValues.setAdapter(filterValuesAdapter);
        filterValuesAdapter.notifyDataSetChanged();


    }

    //this will prepare filter values on the filtername selected in spinner for upload list
    public void filteringValuesOnFilterNameUploadList(){
        filterValuesOnFilterName = new LinkedHashMap<>();
        // Empties the temp upload list until a filter value is chosen, so a search made in between
        // has no rows to match.
        tempUploadList = new ArrayList<>();
        filterValuesOnFilterName.put("Select" ,"Select");

        switch (filterName){
            case "DIVISION":
                for (Allocation allocation: uploadList) {
                    filterValuesOnFilterName.put(allocation.getDivName(), allocation.getDivId());
                }
                break;

            case "SUBDIVISION":
                for (Allocation allocation: uploadList) {
                    filterValuesOnFilterName.put(allocation.getSubDivisionName(), allocation.getSubDivId());
                }
                break;

            case "SECTION":
                for (Allocation allocation: uploadList) {
                    filterValuesOnFilterName.put(allocation.getSectionName(), allocation.getSectionId());
                }
                break;

            case "DISTRICT":
                for (Allocation allocation: uploadList) {
                    filterValuesOnFilterName.put(allocation.getDistrictName(), allocation.getDistrictId());
                }
                break;

            case "BLOCK":
                for (Allocation allocation: uploadList) {
                    filterValuesOnFilterName.put(allocation.getBlockName(), allocation.getBlockId());
                }
                break;

            case "PANCHAYAT":
                for (Allocation allocation: uploadList) {
                    filterValuesOnFilterName.put(allocation.getPanchayatName(), allocation.getPanchayatId());
                }
                break;

            case "VILLAGE":
                for (Allocation allocation: uploadList) {
                    filterValuesOnFilterName.put(allocation.getVillageName(), allocation.getVillageId());
                }
                break;
        }
        //using the created filter value for upload
        filterValuesAdapter = new ArrayAdapter<String>(ListActivityDiscomVerificationAgricultureCamp.this, android.R.layout.simple_spinner_dropdown_item,new ArrayList(filterValuesOnFilterName.keySet()));
        filterValuesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_filterValues.setAdapter(filterValuesAdapter);
        filterValuesAdapter.notifyDataSetChanged();

    }

    //this will prepare filter values on the filtername selected in spinner for consumer list
    public void filteringValuesOnFilterNameConsumersList(){
        filterValuesOnFilterName = new LinkedHashMap<>();
        // Empties the temp consumer list until a value is picked in
        // setTempListConsumerBasedOnFilterValues.
        tempConsumerList = new ArrayList<>();
        filterValuesOnFilterName.put("Select" ,"Select");

        switch (filterName){
            case "DIVISION":
                for (Consumer consumer: mainConsumerList){
                    filterValuesOnFilterName.put(consumer.getDivName(), consumer.getDivId());
                }
                break;

            case "SUBDIVISION":
                for (Consumer consumer: mainConsumerList){
                    filterValuesOnFilterName.put(consumer.getSubDivisionName(), consumer.getSubDivId());
                }
                break;

            case "SECTION":
                for (Consumer consumer: mainConsumerList){
                    filterValuesOnFilterName.put(consumer.getSectionName(), consumer.getSectionId());
                }
                break;

            case "DISTRICT":
                for (Consumer consumer: mainConsumerList){
                    filterValuesOnFilterName.put(consumer.getDistrictName(), consumer.getDistrictId());
                }
                break;

            case "BLOCK":
                for (Consumer consumer: mainConsumerList){
                    filterValuesOnFilterName.put(consumer.getBlockName(), consumer.getBlockId());
                }
                break;

            case "PANCHAYAT":
                for (Consumer consumer: mainConsumerList){
                    filterValuesOnFilterName.put(consumer.getPanchayatName(), consumer.getPanchayatId());
                }
                break;

            case "VILLAGE":
                for (Consumer consumer: mainConsumerList){
                    filterValuesOnFilterName.put(consumer.getVillageName(), consumer.getVillageId());
                }
                break;
        }
        //using the created filter value for consumer
        filterValuesAdapter = new ArrayAdapter<>(ListActivityDiscomVerificationAgricultureCamp.this, android.R.layout.simple_spinner_dropdown_item,new ArrayList(filterValuesOnFilterName.keySet()));
        filterValuesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_filterValues.setAdapter(filterValuesAdapter);
        filterValuesAdapter.notifyDataSetChanged();
    }

    //this will set the temp meter list based on selted filter values for meter list
    public void setTempListMeterBasedOnFilterValues(int position){
        if (position == 0){
            meterListAdapter = new MeterListAdapter(mainMeterList);
            recyclerView_list.setAdapter(meterListAdapter);
            meterListAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(ListActivityDiscomVerificationAgricultureCamp.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
        else {
            // The spinner holds names, not ids, so matching is by name. Two subdivisions that
            // share a name both pass the filter.
            String filterValue = spinner_filterValues.getSelectedItem().toString();
            tempMeterList = new ArrayList<>();
            switch (filterName){

                case "SUBDIVISION" :
                    for (Meter meter: mainMeterList){
                        // Meters without the field are skipped instead of compared, so a meter
                        // with no subdivision name never matches.
                        if (meter.getSubDivisionName() != null && meter.getSubDivisionName().equals(filterValue)){
                            tempMeterList.add(meter);
                        }
                    }
                    break;
                case "SECTION" :
                    for (Meter meter: mainMeterList){
                        if (meter.getSectionName() != null && meter.getSectionName().equals(filterValue)){
                            tempMeterList.add(meter);
                        }
                    }
                    break;
            }
            // tempMeterList now holds the filtered meters. populateTempMeterList searches inside
            // it when the user types.
            meterListAdapter = new MeterListAdapter(tempMeterList);
            recyclerView_list.setAdapter(meterListAdapter);
            meterListAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(ListActivityDiscomVerificationAgricultureCamp.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    //this will set the temp upload list based on selted filter values for upload list
    public void setTempListUploadBasedOnFilterValues (int position){
        if (position == 0) {
            uploadStatusAdapter = new UploadStatus(uploadList);
            recyclerView_list.setAdapter(uploadStatusAdapter);
            uploadStatusAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(ListActivityDiscomVerificationAgricultureCamp.this);
            recyclerView_list.setLayoutManager(layoutManager);

        } else {
            // The chosen text is compared with equals against the name getter of each allocation
            // in uploadList. The field compared is picked by the switch on filterName.
            String filterValue = spinner_filterValues.getSelectedItem().toString();
            tempUploadList = new ArrayList<>();
            switch (filterName) {
                case "DIVISION" :
                    for (Allocation allocation: uploadList){
                        if (allocation.getDivName().equals(filterValue)){
                            tempUploadList.add(allocation);
                        }
                    }
                    break;
                case "SUBDIVISION" :
                    for (Allocation allocation: uploadList){
                    if (allocation.getSubDivisionName().equals(filterValue)){
                        tempUploadList.add(allocation);
                    }
                }
                    break;
                case "SECTION" :
                    for (Allocation allocation: uploadList){
                        if (allocation.getSectionName().equals(filterValue)){
                            tempUploadList.add(allocation);
                        }
                    }
                    break;
                case "DISTRICT" :
                    for (Allocation allocation: uploadList){
                        if (allocation.getDistrictName().equals(filterValue)){
                            tempUploadList.add(allocation);
                        }
                    }
                    break;
                case "BLOCK" :
                    for (Allocation allocation: uploadList){
                        if (allocation.getBlockName().equals(filterValue)){
                            tempUploadList.add(allocation);
                        }
                    }
                    break;
                case "PANCHAYAT" :
                    for (Allocation allocation: uploadList){
                        if (allocation.getPanchayatName().equals(filterValue)){
                            tempUploadList.add(allocation);
                        }
                    }
                    break;
                case "VILLAGE" :
                    for (Allocation allocation: uploadList){
                        if (allocation.getVillageName().equals(filterValue)){
                            tempUploadList.add(allocation);
                        }
                    }
                    break;
            }
            uploadStatusAdapter = new UploadStatus(tempUploadList);
            recyclerView_list.setAdapter(uploadStatusAdapter);
            uploadStatusAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(ListActivityDiscomVerificationAgricultureCamp.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    //this will set the temp consumer list based on selted filter values for consumer list
    public void setTempListConsumerBasedOnFilterValues (int position){
        if (position == 0){ // this is for select option which is at 0 position
            consumerListForDialogAdapter = new ConsumerListForDialogAdapter(mainConsumerList);
            recyclerView_list.setAdapter(consumerListForDialogAdapter);
            consumerListForDialogAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(ListActivityDiscomVerificationAgricultureCamp.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
        else {  //for other value of filter selected againt the selected filter name
            // The selected item is the map key, which is the display name. The id stored as the
            // map value is not used for this match.
            String filterValue = spinner_filterValues.getSelectedItem().toString();
            tempConsumerList = new ArrayList<>();
            switch (filterName){

                case "DIVISION" :
                    for (Consumer consumer: mainConsumerList){
                        if (consumer.getDivName().equals(filterValue)){
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;
                case "SUBDIVISION" :
                    for (Consumer consumer: mainConsumerList){
                        if (consumer.getSubDivisionName().equals(filterValue)){
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;
                case "SECTION" :
                    for (Consumer consumer: mainConsumerList){
                        if (consumer.getSectionName().equals(filterValue)){
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;
                case "DISTRICT" :
                    for (Consumer consumer: mainConsumerList){
                        if (consumer.getDistrictName().equals(filterValue)){
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;
                case "BLOCK" :
                    for (Consumer consumer: mainConsumerList){
                        if (consumer.getBlockName().equals(filterValue)){
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;
                case "PANCHAYAT" :
                    for (Consumer consumer: mainConsumerList){
                        if (consumer.getPanchayatName().equals(filterValue)){
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;
                case "VILLAGE" :
                    for (Consumer consumer: mainConsumerList){
                        if (consumer.getVillageName().equals(filterValue)){
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;
            }
            // The filtered list becomes both tempConsumerList and the shown data, so a later
            // search narrows within this location.
            consumerListForDialogAdapter = new ConsumerListForDialogAdapter(tempConsumerList);
            recyclerView_list.setAdapter(consumerListForDialogAdapter);
            consumerListForDialogAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(ListActivityDiscomVerificationAgricultureCamp.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    //this will check the entered text against the consumer list name, add, phone no,  etc to produce the final list what has to be shown to user. This is specifically for consumerlist
    public void populateTempConsumerList (){
        ArrayList<Consumer> listToShow = new ArrayList<>();
        String search = editText_searchValue.getText().toString().trim();
        // The query is trimmed before the emptiness test, so a query of spaces alone counts as
        // empty.
        if (editText_searchValue.getText().toString().trim().length() == 0) { //if the search value is 0 we dont have to filter items
            consumerListForDialogAdapter = new ConsumerListForDialogAdapter(tempConsumerList);
            recyclerView_list.setAdapter(consumerListForDialogAdapter);
            consumerListForDialogAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(ListActivityDiscomVerificationAgricultureCamp.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
        else {
            // The else-if chain stops at the first matching field, so a consumer is added once
            // however many fields match. Example: "ram" matches the name "Ramesh" and the consumer
            // is added without checking the other fields.
            for (Consumer consumer: tempConsumerList ){
                if (matchIgnoreCase(consumer.getConsumerName() , search)){
                    listToShow.add(consumer);
                }
                else if (matchIgnoreCase(consumer.getRequestNo() , search)){
                    listToShow.add(consumer);
                }
                else if (matchIgnoreCase(consumer.getAddress() , search)){
                    listToShow.add(consumer);
                }
                else if (matchIgnoreCase(consumer.getRequestNo() , search)){
                    listToShow.add(consumer);
                }
                else if (matchIgnoreCase(consumer.getPhase() , search)){
                    listToShow.add(consumer);
                }
                else if (matchIgnoreCase(consumer.getTarrifId() , search)){
                    listToShow.add(consumer);
                }
                else if (matchIgnoreCase(consumer.getLoad() , search)){
                    listToShow.add(consumer);
                }
                else if (matchIgnoreCase(consumer.getAckNo() , search)){
                    listToShow.add(consumer);
                }
                else if (matchIgnoreCase(consumer.getDistrictName() , search)){
                    listToShow.add(consumer);
                }
                else if (matchIgnoreCase(consumer.getBlockName() , search)){
                    listToShow.add(consumer);
                }
                else if (matchIgnoreCase(consumer.getPanchayatName() , search)){
                    listToShow.add(consumer);
                }
                else if (matchIgnoreCase(consumer.getVillageName() , search)){
                    listToShow.add(consumer);
                }
                else if (matchIgnoreCase(consumer.getDivName() , search)){
                    listToShow.add(consumer);
                }
                else if (matchIgnoreCase(consumer.getSubDivisionName() , search)){
                    listToShow.add(consumer);
                }
                else if (matchIgnoreCase(consumer.getSectionName() , search)){
                    listToShow.add(consumer);
                }
                else if (matchIgnoreCase(consumer.getMobileNo() , search)){
                    listToShow.add(consumer);
                }
            }

            // The result lives in a local list, so tempConsumerList keeps the filtered rows and
            // clearing the search box brings them back.
            consumerListForDialogAdapter = new ConsumerListForDialogAdapter(listToShow);
            recyclerView_list.setAdapter(consumerListForDialogAdapter);
            consumerListForDialogAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(ListActivityDiscomVerificationAgricultureCamp.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }

    }

    //this will check the entered text against the meter list to add the list to temp meter list
    public void populateTempMeterList (){
        ArrayList<Meter> listToShow = new ArrayList<>();
        String search = editText_searchValue.getText().toString().trim();
        if (editText_searchValue.getText().toString().trim().length() ==0){
            meterListAdapter = new MeterListAdapter(tempMeterList);
            recyclerView_list.setAdapter(meterListAdapter);
            meterListAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(ListActivityDiscomVerificationAgricultureCamp.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }

        else {
            // These are independent ifs, not an else-if chain, so every field of the meter is
            // tested against the query.
            for (Meter meter: tempMeterList){
                if (matchIgnoreCase(meter.getMeterPhase(), search)){
                    listToShow.add(meter);
                }
                if (matchIgnoreCase(meter.getMeterNo(), search)){
                    listToShow.add(meter);
                }
                if (matchIgnoreCase(meter.getMake(), search)){
                    listToShow.add(meter);
                }
                if (meter.getSubDivisionName() != null && meter.getSubDivisionName().length() > 0){
                    if (matchIgnoreCase(meter.getSubDivisionName(), search)){
                        listToShow.add(meter);
                    }
                }
                if (meter.getSectionName() != null && meter.getSectionName().length() > 0 ){
                    if (matchIgnoreCase(meter.getSectionName(), search)){
                        listToShow.add(meter);
                    }
                }

            }

            meterListAdapter = new MeterListAdapter(listToShow);
            recyclerView_list.setAdapter(meterListAdapter);
            meterListAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(ListActivityDiscomVerificationAgricultureCamp.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }

    }

    //this will check the entered text against the upload list to add the list to temp upload list
    public void populateTempUploadList (){
        ArrayList<Allocation> listToShow = new ArrayList<>();
        String search = editText_searchValue.getText().toString().trim();
        if (editText_searchValue.getText().toString().trim().length() == 0) {
            uploadStatusAdapter = new UploadStatus(tempUploadList);
            recyclerView_list.setAdapter(uploadStatusAdapter);
            uploadStatusAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(ListActivityDiscomVerificationAgricultureCamp.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
        else {
            for (Allocation allocation: tempUploadList ){
                if (matchIgnoreCase(allocation.getConsumerName() , search)){
                    listToShow.add(allocation);
                }
                else if (matchIgnoreCase(allocation.getAddress() , search)){
                    listToShow.add(allocation);
                }
                else if (matchIgnoreCase(allocation.getRequestNo() , search)){
                    listToShow.add(allocation);
                }
                else if (matchIgnoreCase(allocation.getPhaseFromConsumer() , search)){
                    listToShow.add(allocation);
                }
                else if (matchIgnoreCase(allocation.getTarrifId() , search)){
                    listToShow.add(allocation);
                }
                else if (matchIgnoreCase(allocation.getLoad() , search)){
                    listToShow.add(allocation);
                }
                else if (matchIgnoreCase(allocation.getNewMeterNo() , search)){
                    listToShow.add(allocation);
                }
                else if (matchIgnoreCase(allocation.getAckNo() , search)){
                    listToShow.add(allocation);
                }
            }

            uploadStatusAdapter = new UploadStatus(listToShow);
            recyclerView_list.setAdapter(uploadStatusAdapter);
            uploadStatusAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(ListActivityDiscomVerificationAgricultureCamp.this);
            recyclerView_list.setLayoutManager(layoutManager);

        }
    }

    //this will populate the temp mru list
    public void populateTempMruList (){
        tempMruList = new ArrayList<>();
        String search = editText_searchValue.getText().toString().trim();
        // An empty query puts back the full main list and leaves tempMruList as the new empty
        // list.
        if (editText_searchValue.getText().toString().trim().length() == 0){
            mruListAdapter = new MruListAdapter(mainMruList);
            recyclerView_list.setAdapter(mruListAdapter);
            mruListAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(ListActivityDiscomVerificationAgricultureCamp.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }else {
            for (Mru mru : mainMruList){
                if (matchIgnoreCase(mru.getBookNo() , search)){
                    tempMruList.add(mru);
                }
            }

            mruListAdapter = new MruListAdapter(tempMruList);
            recyclerView_list.setAdapter(mruListAdapter);
            mruListAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(ListActivityDiscomVerificationAgricultureCamp.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    //this will populate the temp pss list
    public void populateTempPssList (){
        tempPssList = new ArrayList<>();
        String search = editText_searchValue.getText().toString().trim();
        if (editText_searchValue.getText().toString().trim().length() == 0){
            pssListAdapter = new PssListAdapter(mainPssList);
            recyclerView_list.setAdapter(pssListAdapter);
            pssListAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(ListActivityDiscomVerificationAgricultureCamp.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }else {
            for (Pss pss : mainPssList){
                if (matchIgnoreCase(pss.getPssName() , search)){
                    tempPssList.add(pss);
                }
            }

            pssListAdapter = new PssListAdapter(tempPssList);
            recyclerView_list.setAdapter(pssListAdapter);
            pssListAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(ListActivityDiscomVerificationAgricultureCamp.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    //this will populate the temp feeder list
    public void populateTempFeederList (){
        tempFeederList = new ArrayList<>();
        String search = editText_searchValue.getText().toString().trim();
        if (editText_searchValue.getText().toString().trim().length() == 0){
            feederListAdapter = new FeederListAdapter(mainFeederList);
            recyclerView_list.setAdapter(feederListAdapter);
            feederListAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(ListActivityDiscomVerificationAgricultureCamp.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }else {
            for (Feeder feeder : mainFeederList){
                if (matchIgnoreCase(feeder.getFeederName() , search)){
                    tempFeederList.add(feeder);
                }
            }

            feederListAdapter = new FeederListAdapter(tempFeederList);
            recyclerView_list.setAdapter(feederListAdapter);
            feederListAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(ListActivityDiscomVerificationAgricultureCamp.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    //case-insensitive "contains" check, false when the container is null
    public boolean matchIgnoreCase(String containerString, String containedString) {
        // Example: matchIgnoreCase("Ramesh Kumar", "KUM") lowercases both strings and returns
        // true. The contained string must be non-null, and an empty one matches every non-null
        // container. The callers here pass it only after the trimmed query has been checked to be
        // non-empty.
        if (containerString == null) {
            return false;
        }
        return containerString.toLowerCase().contains(containedString.toLowerCase());
    }

    /*The following methods are for the list adapter which will be for recycler view to create a list*/

    //adapter for meter list
    public class MeterListAdapter extends RecyclerView.Adapter<MeterListAdapter.MeterListViewHolder>{

        ArrayList<Meter> meterList = new ArrayList<>();
        /**
         * Keeps the passed list by reference. The filter and search helpers hand it a new list
         * each time instead of changing this one.
         */
        public MeterListAdapter (ArrayList<Meter> list){
            meterList = list;
        }

        @NonNull
        @Override
        //this method will create a view holder object and when that happens it adds the layout to view holder
        public MeterListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meter_list_item_i2, parent, false);
            MeterListViewHolder meterListViewHolder = new MeterListViewHolder(view);
            return meterListViewHolder;

        }

        //will take the view holder object and bind it with data
        @Override
        public void onBindViewHolder(@NonNull MeterListViewHolder holder, final int position) {
            View view = holder.view;
            final CardView cardViewParent = view.findViewById(R.id.i2_cardView_meterParent);
            final TextView phase = view.findViewById(R.id.i2_textView_phase);
            final TextView meterNo = view.findViewById(R.id.i2_textView_serialNo);
            final TextView make = view.findViewById(R.id.i2_textView_make);

            phase.setText(meterList.get(position).getMeterPhase());
            meterNo.setText(meterList.get(position).getMeterNo());
            make.setText(meterList.get(position).getMake());

            //hiding section and subdivision names
            view.findViewById(R.id.i2_textView_secName).setVisibility(View.GONE);
            view.findViewById(R.id.i2_textView_subDivName).setVisibility(View.GONE);
            //code to set a click listener on meter card view when someone will select a meter from the list
            cardViewParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent meterSelectIntent = new Intent();
                    meterSelectIntent.putExtra("SELECTED_METERNO", meterList.get(position).getMeterNo());
                    meterSelectIntent.putExtra("SELECTED_METER_MAKE", meterList.get(position).getMake());
                    setResult(RESULT_OK,meterSelectIntent);
                    finish();
                }
            });
        }

        //this is for view holder class where we will add the layout /view to the view holder object
        public class MeterListViewHolder extends RecyclerView.ViewHolder {
            View view;

            public MeterListViewHolder(@NonNull View itemView) {
                super(itemView);
                view = itemView;
            }
        }

        @Override
        public int getItemCount() {
            return meterList.size();
        }
    }

    //adapter for viewing the upload status of different entries
    public class UploadStatus extends RecyclerView.Adapter<UploadStatus.UploadListViewHolder>{

        ArrayList<Allocation> uploadList = new ArrayList<>();

        //constructor
        public UploadStatus(ArrayList<Allocation> uploadList) {
            this.uploadList = uploadList;
        }

        //view holder class
        public class UploadListViewHolder extends RecyclerView.ViewHolder{

            View view;
            public UploadListViewHolder(@NonNull View itemView) {
                super(itemView);
                view = itemView;
            }
        }

        @NonNull
        @Override
        public UploadStatus.UploadListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_list_item_i3, parent, false);
            UploadStatus.UploadListViewHolder uploadListViewHolder = new UploadStatus.UploadListViewHolder(view);
            return uploadListViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull UploadStatus.UploadListViewHolder holder, final int position) {
            View cardView = holder.view;
            final TextView  requestNo = cardView.findViewById(R.id.i3_textView_requestNo);
            final TextView mobileNo = cardView.findViewById(R.id.i3_textView_mobileNo);
            final TextView name = cardView.findViewById(R.id.i3_textView_name);
            final TextView address = cardView.findViewById(R.id.i3_textView_address);
            final TextView division = cardView.findViewById(R.id.i3_textView_division);
            final TextView subDivision = cardView.findViewById(R.id.i3_textView_subDivision);
            final TextView section = cardView.findViewById(R.id.i3_textView_section);
            final TextView tariffId = cardView.findViewById(R.id.i3_textView_tariffId);
            final TextView load = cardView.findViewById(R.id.i3_textView_load);
            final TextView consumerPhase = cardView.findViewById(R.id.i3_textView_consumerPhase);
            final TextView district = cardView.findViewById(R.id.i3_textView_district);
            final TextView block = cardView.findViewById(R.id.i3_textView_block);
            final TextView panchayat =  cardView.findViewById(R.id.i3_textView_panchayat);
            final TextView village = cardView.findViewById(R.id.i3_textView_village);
            final TextView meterPhase = cardView.findViewById(R.id.i3_textView_meterPhase);
            final TextView meterNo = cardView.findViewById(R.id.i3_textView_serialNo);
            final TextView make = cardView.findViewById(R.id.i3_textView_make);
            final TextView uploadStatus = cardView.findViewById(R.id.i3_textView_uploadStatus);
            final TextView ackno = cardView.findViewById(R.id.i3_textView_ackNo);

            final LinearLayout linearLayout_error= cardView.findViewById(R.id.i3_linearLayout_error);
            final TextView errorText = cardView.findViewById(R.id.i3_textView_error1);
            Button button_selectMeterMake = cardView.findViewById(R.id.i3_button_selectMeterMake);
            Button button_viewImage = cardView.findViewById(R.id.i3_button_viewImage);

            //hiding the error views by default
            linearLayout_error.setVisibility(View.GONE);
            button_selectMeterMake.setVisibility(View.GONE);

            //getting the allecation object from received parameters

            final  Allocation allocation = uploadList.get(position);

            //setting the values in created fields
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
            panchayat.setText(allocation.getPanchayatName());
            village.setText(allocation.getVillageName());

            // The meter phase view shows the consumer's phase, not a phase read from the meter.
            meterPhase.setText(allocation.getPhaseFromConsumer());
            meterNo.setText(allocation.getNewMeterNo());
            make.setText(allocation.getNewMeterMake());

            //showing the error reason of the entry
            String errorReason = allocation.getErrorReason();
            errorText.setText(errorReason);


            // Builds the list of makes the user may pick for this entry's meter number. Makes
            // already claimed by other pending entries with the same meter number are taken out
            // first.
            button_selectMeterMake.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The query matches on METERNO alone, so meters of every make, phase and
                    // allocation status with this number are returned.
                    final List<Meter> meterList = processDiscom.getMeterListFromLocalDatabase(new String []{"METERNO"}, new String[]{allocation.getNewMeterNo()});
                    if (meterList == null || meterList.size() == 0){
                        errorText.setText("Unable to fetch Meter Make. Kindly download meter list and try again or check if this entry has been successfully Uploaded on server or not.");
                    }
                    else {

                        List <String> meterMakeListToSelect = new ArrayList<>();
                        // Walks this adapter's list. Each other entry with the same meter number
                        // and a non-empty make claims the first meter of that make and of the
                        // entry's phase.
                        ListIterator<Allocation> listIteratorAllocation = uploadList.listIterator();
                        while (listIteratorAllocation.hasNext()){
                            Allocation allocationToCheck = listIteratorAllocation.next();
                            if (!allocationToCheck.getAckNo().equals(allocation.getAckNo())){ //skipping the entry itself
                                //we will take similer entries that has the same allocated meter but make has been set since for them we already have the make id
                                if (allocationToCheck.getNewMeterNo().equals(allocation.getNewMeterNo())){//meter number match for same meter number
                                    if (allocationToCheck.getNewMeterMake() != null && allocationToCheck.getNewMeterMake() != null && allocationToCheck.getNewMeterMake().length() > 0){
                                        int i;
                                        // Finds the first meter matching the other entry's make
                                        // and phase. It marks that meter as allocated in
                                        // TABLE_DOWNLOADED_METER with its error fields cleared,
                                        // then leaves the loop.
                                        for (i = 0; i < meterList.size(); i++){
                                            if (meterList.get(i).getMake().equals(allocationToCheck.getNewMeterMake()) &&
                                                    meterList.get(i).getMeterPhase().equals(allocationToCheck.getPhaseFromConsumer())){

                                                //clearing the error in local var
                                                Meter meter = meterList.get(i);
                                                meter.setErrorReason(null);
                                                meter.setError(null);

                                                //updating the meter in database
                                                ContentValues allocatgedMeterValues = new ContentValues();
                                                allocatgedMeterValues.put("ERROR" , meter.getError());
                                                allocatgedMeterValues.put("ERROR_REASON" , meter.getErrorReason());
                                                allocatgedMeterValues.put("ALLOCATED_STATUS" , Boolean.TRUE.toString());

                                                // The condition columns and values are parallel
                                                // arrays matched by index, so the meter is picked by
                                                // number, make and phase together.
                                                processDiscom.updateMeterDetail("TABLE_DOWNLOADED_METER", allocatgedMeterValues,
                                                        new String[]{"METERNO", "MAKE", "PHASE"}, new String[]{meter.getMeterNo(), meter.getMake(), meter.getMeterPhase()});

                                                break;

                                            }
                                        }

                                        // i is below the size only when the loop broke on a match.
                                        // When nothing matched, i equals the size and no meter is
                                        // removed.
                                        if (i < meterList.size()){
                                            meterList.remove(i);
                                        }
                                    }
                                }
                            }
                        }
                        //now we will check the meterlist for the entry
                        if (meterList.size() == 0){
                            errorText.setText("Unable to fetch Meter Make. Kindly download meter list and try again or check if this entry has been successfully Uploaded on server or not.");
                        }

                        else {
                            //collecting the makes of the meters with the consumer's phase
                            for (Meter meter : meterList) {
                                if (meter.getMeterPhase().equals(allocation.getPhaseFromConsumer())) {
                                        meterMakeListToSelect.add(meter.getMake());
                                }
                            }

                            // The placeholder is inserted at index 0 after the makes are
                            // collected. Confirm accepts only positions above 0.
                            meterMakeListToSelect.add(0 , "Select Meter Make");

                            //the dialog is not cancelable so the user has to use the buttons
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ListActivityDiscomVerificationAgricultureCamp.this);
                            alertBuilder.setCancelable(false);

                            View view = View.inflate(ListActivityDiscomVerificationAgricultureCamp.this, R.layout.dialog_select_meter_make_d1, null);

                            alertBuilder.setView(view);

                            final TextView view1 = view.findViewById(R.id.d1_textView_meterMakeSelectStatement);
                            final Spinner spinner_meterMake = view.findViewById(R.id.d1_spinner_meterMake);
                            Button button_cancel = view.findViewById(R.id.d1_button_cancel);
                            Button button_confirm = view.findViewById(R.id.d1_button_confirm);

                            //setting the values to spinner
                            final ArrayAdapter<String> adapter = new ArrayAdapter<>(ListActivityDiscomVerificationAgricultureCamp.this,
                                    android.R.layout.simple_spinner_item, meterMakeListToSelect);
                            // Drop down layout style - list view with radio button
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            spinner_meterMake.setAdapter(adapter);

                            button_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Dismisses through the shared field, which holds this dialog
                                    // because it was assigned just before show.
                                    alertDialogAllMessages.dismiss();
                                }
                            });

                            button_confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Needs a real make: not the placeholder, and not blank after
                                    // trimming.
                                    if (spinner_meterMake.getSelectedItemPosition() > 0 && spinner_meterMake.getSelectedItem().toString().trim().length() > 0){

                                        alertDialogAllMessages.dismiss();

                                        // The in-memory allocation is changed first, so the
                                        // ContentValues below read the new make and the cleared
                                        // error fields from it.
                                        allocation.setNewMeterMake(spinner_meterMake.getSelectedItem().toString());
                                        allocation.setError(null);
                                        allocation.setErrorReason(null);

                                        //updating the make in allocation object in allocation table
                                        ContentValues values = new ContentValues();
                                        values.put("MAKE" , allocation.getNewMeterMake());
                                        values.put("ERROR", allocation.getError());
                                        values.put("ERROR_REASON", allocation.getErrorReason());

                                        // The ack number of the allocation is the value matched
                                        // against the CONSUMERID column of TABLE_NEW_INSTALLATION.
                                        processDiscom.updateNewInstallationAllocation("TABLE_NEW_INSTALLATION",
                                                values, new String[]{"CONSUMERID"}, new String[]{allocation.getAckNo()});

                                        //marking the first meter with the selected make and phase as allocated
                                        ListIterator<Meter> listIteratorMeter = meterList.listIterator();
                                        while ( listIteratorMeter.hasNext()){
                                            Meter meter = listIteratorMeter.next();

                                            if ( meter.getMake().equals(allocation.getNewMeterMake()) &&
                                                    meter.getMeterPhase().equals(allocation.getPhaseFromConsumer())){
                                                meter.setErrorReason(null);
                                                meter.setError(null);

                                                //updating the meter in database
                                                ContentValues allocatgedMeterValues = new ContentValues();
                                                allocatgedMeterValues.put("ERROR" , meter.getError());
                                                allocatgedMeterValues.put("ERROR_REASON" , meter.getErrorReason());
                                                allocatgedMeterValues.put("ALLOCATED_STATUS" , Boolean.TRUE.toString());

                                                processDiscom.updateMeterDetail("TABLE_DOWNLOADED_METER", allocatgedMeterValues,
                                                        new String[]{"METERNO", "MAKE", "PHASE"}, new String[]{meter.getMeterNo(), meter.getMake(), meter.getMeterPhase()});

                                                //removing the item from meter list as it is allocated to another entry
                                                listIteratorMeter.remove();

                                                break;
                                            }
                                        }
                                /*
                                now that one entry has been resolved, we will now take the mismatched allocation entry again to check with allocated meter list that left out
                                if the same meter is allocated to mismatched entry, then both of them should have the same make
                                 */

                                        List<Allocation> allocationUpdatedList = processDiscom.getNewInstallationAllocationData(new String[] {"UPLOADED_STATUS", "NEWMETERID" }, new String[] {ApplicationVariables.FALSE , allocation.getNewMeterNo()});
                                        ListIterator<Allocation> listIteratorAllocationUpdated = allocationUpdatedList.listIterator();
                                        while (listIteratorAllocationUpdated.hasNext()){
                                            Allocation allocationUpdated = listIteratorAllocationUpdated.next();

                                            // The entry just resolved is dropped from the reloaded
                                            // list.
                                            if (allocationUpdated.getAckNo().equals(allocation.getAckNo())) { //removing the entry that was just updated
                                                listIteratorAllocationUpdated.remove();
                                            }

                                            else {
                                                // A sibling entry with a make (even an empty one)
                                                // tries to claim a remaining meter of that make and
                                                // its phase. The entry is then removed from the list
                                                // whether or not a meter matched.
                                                if (allocationUpdated.getNewMeterMake() != null) {
                                                    //if we have left out meter in list, then we will check if any of the mismatched meter is allocated to the valid mismatched entries then both should have same make
                                                    if (meterList.size() > 0) {
                                                        ListIterator<Meter> listIteratorMeterUpdated = meterList.listIterator();
                                                        while (listIteratorMeterUpdated.hasNext()) {
                                                            Meter meter = listIteratorMeterUpdated.next();

                                                            if (meter.getMake().equals(allocationUpdated.getNewMeterMake()) &&
                                                                    meter.getMeterPhase().equals(allocationUpdated.getPhaseFromConsumer())) {

                                                                ContentValues allocatgedMeterValues = new ContentValues();

                                                                //clearing the error for the meter
                                                                if (meter.getError() != null && meter.getError().length() > 0) {
                                                                    meter.setErrorReason(null);
                                                                    meter.setError(null);

                                                                    //updating the meter in database
                                                                    allocatgedMeterValues.put("ERROR", meter.getError());
                                                                    allocatgedMeterValues.put("ERROR_REASON", meter.getErrorReason());
                                                                }
                                                                allocatgedMeterValues.put("ALLOCATED_STATUS" , Boolean.TRUE.toString());
                                                                // The columns are listed in a different order here,
                                                                // but the values follow the same order, so the
                                                                // pairing by index still holds.
                                                                processDiscom.updateMeterDetail("TABLE_DOWNLOADED_METER", allocatgedMeterValues,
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
                                        }


                                        /*
                                        the conditions left now are :
                                         allocationUpdatedList.size() == 0  AND meterList != 0 -> the remaining meters are not allocated to any pending entry
                                         allocationUpdatedList.size() > 0 AND meterList != 0 -> there are pending entries without make and some meters left in meterList
                                         allocationUpdatedList.size() > 0 AND meterList size == 0 -> no meter is left in meter list
                                        */
                                        if (allocationUpdatedList.size() == 0 && meterList.size() > 0) {
                                            ListIterator<Meter> listIteratorMeterUpdated = meterList.listIterator();
                                            while (listIteratorMeterUpdated.hasNext()) {
                                                Meter meter = listIteratorMeterUpdated.next();
                                                //na allocation pending for this entry so setting the flag to false
                                                ContentValues allocatgedMeterValues = new ContentValues();
                                                meter.setErrorReason(null);
                                                meter.setError(null);

                                                //updating the meter in database
                                                allocatgedMeterValues.put("ERROR", meter.getError());
                                                allocatgedMeterValues.put("ERROR_REASON", meter.getErrorReason());
                                                allocatgedMeterValues.put("ALLOCATED_STATUS" , Boolean.FALSE.toString());
                                                processDiscom.updateMeterDetail("TABLE_DOWNLOADED_METER", allocatgedMeterValues,
                                                        new String[]{"METERNO", "MAKE", "PHASE"}, new String[]{meter.getMeterNo(), meter.getMake(), meter.getMeterPhase()});

                                                listIteratorMeterUpdated.remove();
                                            }
                                        } else if (allocationUpdatedList.size() > 0 && meterList.size() > 0){
                                            // Entries with a non-empty make are removed here. What
                                            // remains are entries without a make.
                                            ListIterator<Allocation> listIteratorAllocation = allocationUpdatedList.listIterator();

                                            //removing the allocations that already have a make
                                            while (listIteratorAllocation.hasNext()){
                                                Allocation allocation1 = listIteratorAllocation.next();
                                                if (allocation1.getNewMeterMake() != null && allocation1.getNewMeterMake().length() > 0){
                                                    listIteratorAllocation.remove();
                                                }
                                            }

                                            //Now whatever entry are left in has their make not set, so the meters of their phase are marked as allocated
                                            if (allocationUpdatedList.size() > 0 && meterList.size() > 0){
                                                listIteratorAllocation = allocationUpdatedList.listIterator();
                                                while (listIteratorAllocation.hasNext()){
                                                    Allocation allocation1 = listIteratorAllocation.next();

                                                    ListIterator<Meter> listIteratorMeterUpdated = meterList.listIterator();
                                                    while (listIteratorMeterUpdated.hasNext()){
                                                        Meter meter = listIteratorMeterUpdated.next();

                                                        if (  meter.getMeterPhase().equals(allocation1.getPhaseFromConsumer()) ){

                                                            ContentValues allocatgedMeterValues = new ContentValues();
                                                            allocatgedMeterValues.put("ALLOCATED_STATUS" , Boolean.TRUE.toString());
                                                            processDiscom.updateMeterDetail("TABLE_DOWNLOADED_METER", allocatgedMeterValues,
                                                                    new String[]{"METERNO", "PHASE"}, new String[]{meter.getMeterNo(), meter.getMeterPhase()});

                                                            listIteratorMeterUpdated.remove();
                                                        }
                                                    }
                                                }
                                            }


                                            //now if there are some meters that are left out, we will also remove allocation flag since they are not allocated to any entry
                                            if (meterList != null && meterList.size() > 0){
                                                ListIterator<Meter> listIteratorMeterLeft = meterList.listIterator();
                                                while (listIteratorMeterLeft.hasNext()) {
                                                    Meter meter = listIteratorMeterLeft.next();
                                                    //na allocation pending for this entry so setting the flag to false
                                                    ContentValues allocatgedMeterValues = new ContentValues();
                                                    allocatgedMeterValues.put("ALLOCATED_STATUS" , Boolean.FALSE.toString());
                                                    processDiscom.updateMeterDetail("TABLE_DOWNLOADED_METER", allocatgedMeterValues,
                                                            new String[]{"METERNO", "PHASE", "MAKE"}, new String[]{meter.getMeterNo(), meter.getMeterPhase(), meter.getMake()});

                                                    listIteratorMeterLeft.remove();
                                                }
                                            }

                                        }

                                        //fetching the latest uploadList again from database since the make has been updated

                                        uploadList = processDiscom.getNewInstallationAllocationData(new String[] {"UPLOADED_STATUS" },new String[]{ApplicationVariables.FALSE});

                                        // If the reload is empty or null, no new adapter is set
                                        // and the rows on screen stay as they were.
                                        if (uploadList != null && uploadList.size() != 0 ){
                                            tempUploadList = new ArrayList<>();
                                            for (Allocation allocation1: uploadList){
                                                tempUploadList.add(allocation1);
                                            }

                                            //create adapter and set to the recycler view
                                            uploadStatusAdapter = new UploadStatus(uploadList);
                                            recyclerView_list.setAdapter(uploadStatusAdapter);
                                            uploadStatusAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            });

                            //create the dialog from builder
                            alertDialogAllMessages = alertBuilder.create();
                            alertDialogAllMessages.show();
                            
                        }
                    }

                }
            });


            // Shows the meter photo stored as Base64 text in a dialog. An empty or missing photo
            // shows the message view instead of an image.
            button_viewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ListActivityDiscomVerificationAgricultureCamp.this);
                    alertBuilder.setCancelable(false);

                    View view = View.inflate(ListActivityDiscomVerificationAgricultureCamp.this, R.layout.dialog_image_d2, null);

                    alertBuilder.setView(view);

                    final TextView textView_message = view.findViewById(R.id.d2_textView_message);
                    final ImageView imageView = view.findViewById(R.id.d2_imageView);

                    //setting the imageview
                    if (allocation.getNewMeterPhoto() == null || allocation.getNewMeterPhoto().length() == 0){
                        textView_message.setVisibility(View.VISIBLE);
                    }
                    else {
                        String base = allocation.getNewMeterPhoto();
                        // Base64.decode throws IllegalArgumentException on malformed input.
                        // BitmapFactory.decodeByteArray returns null for bytes it cannot decode,
                        // and the image view then shows nothing.
                        byte [] imageAsBytes = Base64.decode(base.getBytes(), Base64.DEFAULT);
                        imageView.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
                    }

                    alertBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialogAllMessages.dismiss();
                        }
                    });


                    //create the dialog from builder
                    alertDialogAllMessages = alertBuilder.create();
                    alertDialogAllMessages.show();
                }
            });


            // The label depends on whether the uploaded status equals "true", the text of
            // Boolean.TRUE. Any other value counts as pending.
            if (allocation.getUploadedStatus().equals(Boolean.TRUE.toString()) ){
                uploadStatus.setText("SAVED TO SEVER");
               uploadStatus.setTextColor(getResources().getColor(R.color.green2));

            }
            else  {
                uploadStatus.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                uploadStatus.setText("UPLOAD PENDING");
            }

            //when the meter make is missing, show the error and try to take the make from the allocated meter list
            if ( allocation.getNewMeterMake() == null || allocation.getNewMeterMake().length() == 0){
                linearLayout_error.setVisibility(View.VISIBLE);
                button_selectMeterMake.setVisibility(View.VISIBLE);
              button_viewImage.setVisibility(View.VISIBLE);

                //looking for allocated meters with the same meter no and phase
                List <Meter> meterList = processDiscom.getMeterListFromLocalDatabase(new String[] {"METERNO", "PHASE", "ALLOCATED_STATUS"} ,
                        new String[]{allocation.getNewMeterNo(), allocation.getPhaseFromConsumer(), Boolean.TRUE.toString()});

                if (meterList == null || meterList.size() == 0){
                    errorText.setText("Unable to fetch Meter Make. Kindly download meter list and try again or check if this entry has been successfully Uploaded on server or not.");
                }

                else if (meterList.size() == 1 && meterList.get(0).getMake() != null && meterList.get(0).getMake().trim().length() > 0 ){
                    //setting the values in discom database to set the make
                    allocation.setNewMeterMake(meterList.get(0).getMake());
                    make.setText(allocation.getNewMeterMake());
                    ContentValues values = new ContentValues();
                    values.put("MAKE" , allocation.getNewMeterMake());
                    processDiscom.updateNewInstallationAllocation("TABLE_NEW_INSTALLATION", values, new String[]{"CONSUMERID"}, new String[]{allocation.getAckNo()});

                    ContentValues allocatgedMeterValues = new ContentValues();
                    allocatgedMeterValues.put("MAKE" , allocation.getNewMeterMake());
                    // In TABLE_METERS_ALLOCATED the row is picked by matching METERID against the
                    // allocation's new meter number.
                    processDiscom.updateMeterDetail("TABLE_METERS_ALLOCATED", allocatgedMeterValues, new String[]{"METERID"}, new String[]{allocation.getNewMeterNo()});
                }

                else if (meterList.size() == 1 && (meterList.get(0).getMake() == null || meterList.get(0).getMake().trim().length() == 0)){
                    errorText.setText("No valid Meter Make found for this entry. Kindly Redownload meter list and try again.");
                }

                else if (meterList.size() > 1 ){ //more then one entry has same meter id
                    button_selectMeterMake.setVisibility(View.VISIBLE);
                    button_viewImage.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Counts this adapter's list, which the confirm handler may have replaced with the
            // reloaded rows.
            return uploadList.size();
        }
    }

    //adapter for consumer list
    public class ConsumerListForDialogAdapter extends  RecyclerView.Adapter<ConsumerListForDialogAdapter.ListViewHolder>{

        ArrayList<Consumer> consumerArrayList = new ArrayList<>();

        //constuctor
        public ConsumerListForDialogAdapter(ArrayList<Consumer> list){
            consumerArrayList = list;
        }

        //view holder class
        public class ListViewHolder extends RecyclerView.ViewHolder{

            CardView cardView ;
            /**
             * The holder keeps the card found inside the inflated row, and binding looks up the
             * text views through that card.
             */
            public ListViewHolder(@NonNull CardView  cardView) {
                super(cardView);
                this.cardView = cardView;
            }
        }

        @NonNull
        @Override
        public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            //creating a view from the layout file for consumer list
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.consumer_list_item_i1, parent, false);
            //creating the view of the parent card view
            CardView cardView = view.findViewById(R.id.i1_cardView_parent);
            //creating a list view holder object by passing the parent card view
            ListViewHolder listViewHolder = new ListViewHolder(cardView);

            return listViewHolder;

        }

        @Override
        //when the view holder object is passed to this method, we will set the values for the inside editText or textView present in the card view
        public void onBindViewHolder(@NonNull final ListViewHolder holder, final int position) {

            CardView cardView = holder.cardView;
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
            TextView panchayat =  cardView.findViewById(R.id.i1_textView_panchayat);
            TextView village = cardView.findViewById(R.id.i1_textView_village);

            TextView ackno = cardView.findViewById(R.id.i1_textView_ackNo);

            //getting the consumer object using the index passed to the method
            Consumer consumer = consumerArrayList.get(position);

            //setting values in views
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
            String villageName = consumer.getVillageName();
            village.setText(villageName);


            //code to set a click listener on consumer card view so that the selected consumer's ack no is returned to the caller
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent consumerSelectIntent = new Intent();
                    // The ack number is the value sent back under SELECTED_CONID, and the screen
                    // then finishes with RESULT_OK.
                    consumerSelectIntent.putExtra("SELECTED_CONID", consumerArrayList.get(position).getAckNo());
                    setResult(RESULT_OK,consumerSelectIntent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return consumerArrayList.size();
        }
    }

    /**
     * Lists feeder names in the shared name_list_i5 row. A tap returns the feeder id under
     * SELECTED_FEEDER.
     */
    public class FeederListAdapter extends RecyclerView.Adapter<FeederListAdapter.FeederListViewHolder> {

        ArrayList<Feeder> feederList = new ArrayList<>();

        //constructor
        public FeederListAdapter(ArrayList<Feeder> list) {
            feederList = list;
        }

        //this will take view holder object and will create a view holder from layout
        @NonNull
        @Override
        public FeederListAdapter.FeederListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.name_list_i5, parent, false);
            FeederListAdapter.FeederListViewHolder mruListViewHolder = new FeederListAdapter.FeederListViewHolder(view);
            return mruListViewHolder;
        }

        //getting the view holder and will bind the values and also set the click listener
        @Override
        public void onBindViewHolder(@NonNull FeederListAdapter.FeederListViewHolder holder, final int position) {
            View view = holder.view;
            final CardView cardViewParent = view.findViewById(R.id.i5_cardView_parent);
            final TextView name = view.findViewById(R.id.i5_textView_name);
            name.setText(feederList.get(position).getFeederName());

            //code to set a click listener on feeder card view when someone will select a feeder from the list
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
        public int getItemCount() {
            return feederList.size();
        }

        //view holder class
        public class FeederListViewHolder extends RecyclerView.ViewHolder {

            View view;

            public FeederListViewHolder(@NonNull View itemView) {
                super(itemView);
                view = itemView;
            }
        }
    }

    /**
     * Lists PSS names in the shared name_list_i5 row. A tap returns the PSS id under SELECTED_PSS.
     */
    public class PssListAdapter extends RecyclerView.Adapter<PssListAdapter.PssListViewHolder> {

        ArrayList<Pss> pssList = new ArrayList<>();

        //constructor
        public PssListAdapter(ArrayList<Pss> list) {
            pssList = list;
        }

        //this will take view holder object and will create a view holder from layout
        @NonNull
        @Override
        public PssListAdapter.PssListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.name_list_i5, parent, false);
            PssListAdapter.PssListViewHolder mruListViewHolder = new PssListAdapter.PssListViewHolder(view);
            return mruListViewHolder;
        }

        //getting the view holder and will bind the values and also set the click listener
        @Override
        public void onBindViewHolder(@NonNull PssListAdapter.PssListViewHolder holder, final int position) {
            View view = holder.view;
            final CardView cardViewParent = view.findViewById(R.id.i5_cardView_parent);
            final TextView name = view.findViewById(R.id.i5_textView_name);
            name.setText(pssList.get(position).getPssName());

            //code to set a click listener on pss card view when someone will select a pss from the list
            cardViewParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mruSelectIntent = new Intent();
                    mruSelectIntent.putExtra("SELECTED_PSS", pssList.get(position).getPssId());
                    setResult(RESULT_OK, mruSelectIntent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return pssList.size();
        }

        //view holder class
        public class PssListViewHolder extends RecyclerView.ViewHolder {

            View view;

            public PssListViewHolder(@NonNull View itemView) {
                super(itemView);
                view = itemView;
            }
        }
    }

    /**
     * Lists MRU book numbers in the shared name_list_i5 row. A tap returns the book number itself
     * under SELECTED_MRU.
     */
    public class MruListAdapter extends RecyclerView.Adapter<MruListAdapter.MruListViewHolder> {

        ArrayList<Mru> mruList = new ArrayList<>();

        //constructor
        public MruListAdapter(ArrayList<Mru> list) {
            mruList = list;
        }

        //this will take view holder object and will create a view holder from layout
        @NonNull
        @Override
        public MruListAdapter.MruListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.name_list_i5, parent, false);
            MruListViewHolder mruListViewHolder = new MruListViewHolder(view);
            return mruListViewHolder;
        }

        //getting the view holder and will bind the values and also set the click listener
        @Override
        public void onBindViewHolder(@NonNull MruListAdapter.MruListViewHolder holder, final int position) {
            View view = holder.view;
            final CardView cardViewParent = view.findViewById(R.id.i5_cardView_parent);
            final TextView name = view.findViewById(R.id.i5_textView_name);
            name.setText(mruList.get(position).getBookNo());

            //code to set a click listener on mru card view when someone will select an mru from the list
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

        //view holder class
        public class MruListViewHolder extends RecyclerView.ViewHolder {

            View view;

            public MruListViewHolder(@NonNull View itemView) {
                super(itemView);
                view = itemView;
            }

        }

        @Override
        public int getItemCount() {
            return mruList.size();
        }

    }

    /**
     * Read-only log rows showing key, time and text, with no click handling, so this list type
     * returns no result.
     */
    public class LogListAdapter extends RecyclerView.Adapter<LogListAdapter.LogListViewHolder> {

        ArrayList<ApplicationLog> logList;

        public LogListAdapter(ArrayList<ApplicationLog> list) {
            logList = list;
        }

        //will take view holder object and creates a listview holder from layout
        @NonNull
        @Override
        public LogListAdapter.LogListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.error_log_i6, parent, false);
            LogListViewHolder logListViewHolder = new LogListViewHolder(view);
            return logListViewHolder;
        }

        //will take the view holder object and displays the values
        @Override
        public void onBindViewHolder(@NonNull LogListAdapter.LogListViewHolder holder, final int position) {
            View view = holder.view;

            final LinearLayout layout = view.findViewById(R.id.i6_linearLayout_container);
            final TextView logKey = view.findViewById(R.id.i6_textView_heading);
            final TextView logDate = view.findViewById(R.id.i6_textView_time);
            final TextView logText = view.findViewById(R.id.i6_textView_log);

            logKey.setText(logList.get(position).getLogKey());

            logDate.setText(ApplicationFunctions.convertToDateToString("dd-MM-yyyy HH:mm:ss", logList.get(position).getLogTime()));

            logText.setText(logList.get(position).getLogText());

        }

        @Override
        public int getItemCount() {
            return logList.size();
        }

        //view holder class
        public class LogListViewHolder extends RecyclerView.ViewHolder {

            View view;

            public LogListViewHolder(@NonNull View itemView) {
                super(itemView);
                view = itemView;
            }
        }
    }

}
