/*
 * Shows one of six pickable lists, chosen by the LIST_TYPE intent extra: unallocated consumers,
 * unallocated meters, allocation upload records, Mru book numbers, PSS entries, or the feeders for
 * one PSS id. Each list is read once from the local database through a Process instance into a
 * "main" list. A "temp" list holds the narrowed view that the filter spinners and the search box
 * produce. Every filter or search change builds a fresh adapter and a fresh LinearLayoutManager
 * rather than mutating the adapter already shown. Tapping a row, in every list except the upload
 * list, puts that row's key into a result intent, calls setResult with RESULT_OK and finishes.
 * Only the consumer and upload lists use the two-level filter: a level picked in the first spinner
 * fills the second with names, and a picked name sets the temp list that searches then run over.
 */
package org.jalbelio.suvidhadiscomofficials.listActivityPackage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.R;
import org.jalbelio.suvidhadiscomofficials.model.Allocation;
import org.jalbelio.suvidhadiscomofficials.model.Consumer;
import org.jalbelio.suvidhadiscomofficials.model.Feeder;
import org.jalbelio.suvidhadiscomofficials.model.Meter;
import org.jalbelio.suvidhadiscomofficials.model.Mru;
import org.jalbelio.suvidhadiscomofficials.model.Pss;

/**
 * Callers read the chosen key from the result intent under SELECTED_CONID, SELECTED_METERNO,
 * SELECTED_FEEDER, SELECTED_PSS or SELECTED_MRU. UploadStatus rows have no click listener, so the
 * upload list only displays and returns nothing.
 */
public class ListActivity extends AppCompatActivity {
    RecyclerView recyclerView_list;
    RecyclerView.LayoutManager layoutManager;
    EditText editText_searchValue;
    Spinner spinner_filterName, spinner_filterValues;
    LinearLayout linearLayout_filter;


    /**
     * All six adapters start null, and onCreate sets at most the one that matches listType. The
     * others stay null for the life of the activity, and the methods that read an adapter run only
     * for their own list type.
     */
    ConsumerListForDialogAdapter consumerListForDialogAdapter = null;
    MeterListAdapter meterListAdapter = null;
    UploadStatus uploadStatusAdapter = null;
    FeederListAdapter feederListAdapter = null;
    PssListAdapter pssListAdapter = null;
    MruListAdapter mruListAdapter = null;


    /**
     * The main lists hold the rows loaded in onCreate and are never changed afterwards. For
     * consumers and uploads the temp list is the base that searches run over and that the filter
     * rewrites. For meters, Mru, PSS and feeders each search rebuilds the temp list from the main
     * list, and nothing reads it back.
     */
    ArrayList<Consumer> mainConsumerList, tempConsumerList;
    ArrayList<Meter> mainMeterList, tempMeterList;
    ArrayList<Allocation> uploadList, tempUploadList;
    ArrayList<Feeder> mainFeederList, tempFeederList;
    ArrayList<Pss> mainPssList, tempPssList;
    ArrayList<Mru> mainMruList, tempMruList;
    String listType = null;

    /**
     * filterName holds one of the seven level keys (DIVISION to VILLAGE) set by
     * setTempListBasedOnFilter, and the value-list and filter switches branch on it.
     * selectedFilteredPosition records the last position chosen in the first spinner.
     */
    String filterName = null, selectedFilterValue = null;
    int selectedFilteredPosition = 0;
    /**
     * Maps each distinct name at the chosen level to its id. Insertion order is kept, so "Select"
     * always comes first and names follow in the order they first appear. A name seen again keeps
     * its place, but its id is overwritten by the later row.
     */
    LinkedHashMap<String, String> filterValuesOnFilterName = null;
    ArrayAdapter<String> filterValuesAdapter;

    /**
     * Created in onCreate with this activity before any list is loaded. All database reads in this
     * class go through it.
     */
    org.jalbelio.suvidhadiscomofficials.process.Process process = null;

    /**
     * Intent extra keys. LIST_TYPE selects the list, and PSS_ID is read only when the list type is
     * FEEDER_LIST.
     */
    public static final String LIST_TYPE = "LIST_TYPE";
    public static final String PSS_ID = "PSS_ID";

    Pss selectedPss = null;
    Feeder selectedFeeder = null;
    /**
     * Taken from the PSS_ID extra and passed as-is to the feeder query.
     */
    String pssIdForFeeder = null;

    /**
     * Kept in a field so the anonymous button listener can reach the dialog it belongs to and
     * dismiss it before finishing.
     */
    AlertDialog alertDialogAllMessages;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_a4);

        recyclerView_list = (RecyclerView)findViewById(R.id.a4_recyclerView_list);
        editText_searchValue = (EditText) findViewById(R.id.a4_editText_search);
        spinner_filterName = (Spinner) findViewById(R.id.a4_spinner_filterBy);
        spinner_filterValues = (Spinner) findViewById(R.id.a4_spinner_filterValues);
        linearLayout_filter = (LinearLayout)findViewById(R.id.a4_linearLayout_filter);

        process = new org.jalbelio.suvidhadiscomofficials.process.Process(ListActivity.this);

        // The LIST_TYPE extra is dereferenced directly in the comparisons below, so the starting
        // intent must carry it. Values are matched case-insensitively here but with case-sensitive
        // equals in the listeners further down.
        Intent intent = getIntent();
        listType = intent.getStringExtra(LIST_TYPE);

        // Asks for rows of TABLE_DOWNLOADED_NEW_CONSUMER whose ALLOCATED_STATUS column equals
        // ApplicationVariables.FALSE. The column array and the value array are paired by index.
        // The filter row stays visible for this list type.
        if(listType.equalsIgnoreCase("CONSUMER_LIST"))
        {
            mainConsumerList = process.getConsumerListFromDatabase("TABLE_DOWNLOADED_NEW_CONSUMER",
                    new String[]{"ALLOCATED_STATUS"}, new String[]{ApplicationVariables.FALSE});

            // On a null or empty result no adapter is set and the temp list stays null until the
            // first search, so the list stays blank.
            if(mainConsumerList!=null && mainConsumerList.size()!=0)
            {
                // The temp list starts as a full copy, so a search typed before any filter runs
                // over every consumer. The adapter gets the main list itself, not the copy.
                tempConsumerList = new ArrayList<>();

                for(Consumer consumer : mainConsumerList)
                {
                    tempConsumerList.add(consumer);
                }

                consumerListForDialogAdapter = new ConsumerListForDialogAdapter(mainConsumerList);
                recyclerView_list.setAdapter(consumerListForDialogAdapter);
            }
        }

        else if (listType.equalsIgnoreCase("METER_LIST"))
        {
            // Meters have no level filter, so the spinner row is hidden and only the search box
            // narrows this list.
            linearLayout_filter.setVisibility(View.GONE);

            // Same paired column/value form as the consumer query: only meters whose
            // ALLOCATED_STATUS equals ApplicationVariables.FALSE are requested.
            mainMeterList = process.getMeterListFromLocalDatabase(new String[]{"ALLOCATED_STATUS"}, new String[]{ApplicationVariables.FALSE});

            if (mainMeterList!=null && mainMeterList.size()!=0){
                tempMeterList = new ArrayList<>();

                for(Meter meter : mainMeterList){
                    tempMeterList.add(meter);
                }

                meterListAdapter = new MeterListAdapter(mainMeterList);
                recyclerView_list.setAdapter(meterListAdapter);
            }

        }

        else if(listType.equalsIgnoreCase("UPLOAD_LIST"))
        {

            // Called with both arguments null, so no selection is passed here. The filter row
            // stays visible because uploads share the level filter with consumers.
            uploadList = process.getNewInstallationAllocationData(null,null);

            if(uploadList!=null && uploadList.size()!=0)
            {
                tempUploadList = new ArrayList<>();

                for(Allocation allocation: uploadList)
                {
                    tempUploadList.add(allocation);
                }

                uploadStatusAdapter = new UploadStatus(uploadList);
                recyclerView_list.setAdapter(uploadStatusAdapter);
            }

        }

        else if (listType.equalsIgnoreCase("MRU_LIST"))
        {
            // Mru entries are searched only by book number, so the filter row is hidden.
            linearLayout_filter.setVisibility(View.GONE);

            mainMruList = process.getMruListFromLocalDatabase();

            if(mainMruList!=null && mainMruList.size()!=0) {
                tempMruList = new ArrayList<>();

                for (Mru mru : mainMruList) {
                    tempMruList.add(mru);
                }

                mruListAdapter = new MruListAdapter(mainMruList);
                recyclerView_list.setAdapter(mruListAdapter);
            }
        }

        else if (listType.equalsIgnoreCase("PSS_LIST"))
        {
            // PSS entries are searched only by name, so the filter row is hidden.
            linearLayout_filter.setVisibility(View.GONE);

            mainPssList = process.getPssListFromLocalDatabase();

            if(mainPssList!=null && mainPssList.size()!=0){
                tempPssList = new ArrayList<>();

                for (Pss pss : mainPssList){
                    tempPssList.add(pss);
                }

                pssListAdapter = new PssListAdapter(mainPssList);
                recyclerView_list.setAdapter(pssListAdapter);
            }
        }

        else if (listType.equalsIgnoreCase("FEEDER_LIST"))
        {
            // The feeder list depends on the PSS id chosen earlier. The caller passes it under
            // PSS_ID.
            pssIdForFeeder = intent.getStringExtra(PSS_ID);

            // A null or empty id shows a dialog that cannot be cancelled, and its only button
            // closes the activity. The lines after this block still run with the same id while the
            // dialog is up.
            if(pssIdForFeeder == null || pssIdForFeeder.length()==0){
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListActivity.this);
                alertDialog.setCancelable(false);
                alertDialog.setTitle("Invalid PSS!");
                alertDialog.setMessage("Looks like some problem with PSS Id. Kindly try again!");
                alertDialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before finish() so it is not left attached to
                        // the closing activity.
                        alertDialogAllMessages.dismiss();
                        finish();
                    }
                });
                alertDialogAllMessages = alertDialog.create();
                alertDialogAllMessages.show();
            }

            linearLayout_filter.setVisibility(View.GONE);

            // The result list, when non-empty, is copied into tempFeederList and shown, the same
            // way as the other list types.
            mainFeederList = process.getFeederListFromLocalDatabase(pssIdForFeeder);

            if(mainFeederList!=null && mainFeederList.size()!=0) {
                tempFeederList = new ArrayList<>();

                for (Feeder feeder : mainFeederList) {
                    tempFeederList.add(feeder);
                }

                feederListAdapter = new FeederListAdapter(mainFeederList);
                recyclerView_list.setAdapter(feederListAdapter);
            }
        }

        // Set once after whichever branch ran. Every later adapter swap in this class also
        // installs a new LinearLayoutManager in the same way.
        layoutManager = new LinearLayoutManager(ListActivity.this);
        recyclerView_list.setLayoutManager(layoutManager);

        // First spinner: positions 2 to 8 pick a filter level, and any other position restores the
        // unfiltered view. A Spinner reports its initial selection once it is laid out, so this
        // listener also runs at start-up.
        spinner_filterName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedFilteredPosition = position;

                // Only this range maps to a level in setTempListBasedOnFilter. For example,
                // position 5 sets filterName to DISTRICT.
                if(position>=2 && position<=8)
                {
                    setTempListBasedOnFilter(position);
                }
                else
                {
                    // Shows the whole main list again. The second spinner keeps whatever names it
                    // last held, and the temp list is not changed here.
                    if(listType.equalsIgnoreCase("CONSUMER_LIST"))
                    {
                        consumerListForDialogAdapter = new ConsumerListForDialogAdapter(mainConsumerList);
                        recyclerView_list.setAdapter(consumerListForDialogAdapter);
                    }

                    else if(listType.equalsIgnoreCase("UPLOAD_LIST"))
                    {
                        uploadStatusAdapter = new UploadStatus(uploadList);
                        recyclerView_list.setAdapter(uploadStatusAdapter);
                    }

                    layoutManager = new LinearLayoutManager(ListActivity.this);
                    recyclerView_list.setLayoutManager(layoutManager);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Second spinner: position 0 is the "Select" placeholder added first to the map, and other
        // positions are names at the chosen level.
        spinner_filterValues.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if(listType.equals("CONSUMER_LIST"))
                {
                    setTempListConsumerBasedOnFilterValues(position);
                }

                else if (listType.equals("UPLOAD_LIST"))
                {
                    setTempListUploadBasedOnFilterValues(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // afterTextChanged runs after every edit, including each keystroke and each deletion. It
        // sends the search to the list type's own method, and each of those methods reads the box
        // again rather than using s.
        editText_searchValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // These comparisons use case-sensitive equals, so only the exact upper-case
                // LIST_TYPE values reach a search method.
                if(listType.equals("CONSUMER_LIST"))
                {
                    populateTempConsumerList();
                }
                else if (listType.equals("METER_LIST")){
                    populateTempMeterList();
                }

                else if(listType.equals("UPLOAD_LIST"))
                {
                    populateTempUploadList();
                }

                else if(listType.equals("MRU_LIST")){
                    populateTempMruList();
                }

                else if(listType.equals("PSS_LIST")){
                    populateTempPssList();
                }

                else if(listType.equals("FEEDER_LIST")){
                    populateTempFeederList();
                }
            }
        });
    }

    /**
     * Maps a first-spinner position to a level key, then refreshes the second spinner. Only
     * positions 2 to 8 arrive from the listener. A position outside that range would leave
     * filterName as it was before.
     */
    public void setTempListBasedOnFilter(int position)
    {
        switch (position)
        {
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

        // Must run after filterName is set, because the value-list builders switch on it.
        filterValuesBasedOnFilterName();
    }

    /**
     * Only the consumer and upload lists have value lists. For other list types this does nothing.
     */
    public void filterValuesBasedOnFilterName()
    {
        if(listType.equals("CONSUMER_LIST"))
        {
            filteringValuesOnFilterNameConsumersList();
        }

        else if(listType.equals("UPLOAD_LIST"))
        {
            filteringValuesOnFilterNameUploadList();
        }

    }

    /**
     * Builds the second spinner's entries from every row of mainConsumerList at the level in
     * filterName. For example, three consumers in divisions "North", "South", "North" give the
     * entries "Select", "North", "South".
     */
    public void filteringValuesOnFilterNameConsumersList(){
        filterValuesOnFilterName = new LinkedHashMap<String, String>();
        // The filtered list is emptied whenever a filter level is chosen. It is refilled when a
        // value is picked, and index 0 refills it with the full list.
        tempConsumerList = new ArrayList<>();

        filterValuesOnFilterName.put("Select","Select");

        // filterName is non-null here on this path, because the only route in passes positions 2
        // to 8, and every one of those sets a level key first.
        switch (filterName)
        {
            case "DIVISION":
                for(Consumer consumer : mainConsumerList)
                {
                    filterValuesOnFilterName.put(consumer.getDivName(), consumer.getDivId());
                }
                break;

            case "SUBDIVISION":
                for(Consumer consumer : mainConsumerList)
                {
                    filterValuesOnFilterName.put(consumer.getSubDivisionName(), consumer.getSubDivId());
                }
                break;

            case "SECTION":
                for(Consumer consumer : mainConsumerList)
                {
                    filterValuesOnFilterName.put(consumer.getSectionName(), consumer.getSectionId());
                }
                break;

            case "DISTRICT":
                for(Consumer consumer : mainConsumerList)
                {
                    filterValuesOnFilterName.put(consumer.getDistrictName(), consumer.getDistrictId());
                }
                break;

            case "BLOCK":
                for(Consumer consumer : mainConsumerList)
                {
                    filterValuesOnFilterName.put(consumer.getBlockName(), consumer.getBlockId());
                }
                break;

            case "PANCHAYAT":
                for(Consumer consumer : mainConsumerList)
                {
                    filterValuesOnFilterName.put(consumer.getPanchayatName(), consumer.getPanchayatId());
                }
                break;

            case "VILLAGE":
                for(Consumer consumer : mainConsumerList)
                {
                    filterValuesOnFilterName.put(consumer.getVillageName(), consumer.getVillageId());
                }
                break;
        }

        // Only the map's keys, the names, become spinner items. The ids stored as values are not
        // shown, so later filtering matches rows by name text.
        filterValuesAdapter = new ArrayAdapter<>(ListActivity.this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<String>(filterValuesOnFilterName.keySet()));
        filterValuesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_filterValues.setAdapter(filterValuesAdapter);
        filterValuesAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds tempConsumerList for the name picked in the second spinner and shows it. Each name
     * match is an exact, case-sensitive equals against the same level field that supplied the
     * spinner entries.
     */
    public void setTempListConsumerBasedOnFilterValues(int position)
    {
        // Index 0 is the "Select" placeholder, so the full list is shown. tempConsumerList is reset
        // to the full list, so a later search covers every consumer.
        if(position==0)
        {
            tempConsumerList = new ArrayList<>(mainConsumerList);
            consumerListForDialogAdapter = new ConsumerListForDialogAdapter(mainConsumerList);
            recyclerView_list.setAdapter(consumerListForDialogAdapter);
            consumerListForDialogAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(ListActivity.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
        else
        {
            // The selected item is the name string, so matching is by name. Rows at that level
            // with different ids but the same name are all kept.
            String filterValue = spinner_filterValues.getSelectedItem().toString();

            // Each pick starts again from the main list, so choosing a second name replaces the
            // first result instead of narrowing it further.
            tempConsumerList = new ArrayList<>();

            switch (filterName)
            {
                case "DIVISION":
                    for(Consumer consumer : mainConsumerList)
                    {
                        if(consumer.getDivName().equals(filterValue))
                        {
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;

                case "SUBDIVISION":
                    for(Consumer consumer : mainConsumerList)
                    {
                        if(consumer.getSubDivisionName().equals(filterValue))
                        {
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;

                case "SECTION":
                    for(Consumer consumer : mainConsumerList)
                    {
                        if(consumer.getSectionName().equals(filterValue))
                        {
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;

                case "DISTRICT":
                    for(Consumer consumer : mainConsumerList)
                    {
                        if(consumer.getDistrictName().equals(filterValue))
                        {
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;

                case "BLOCK":
                    for(Consumer consumer : mainConsumerList)
                    {
                        if(consumer.getBlockName().equals(filterValue))
                        {
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;

                case "PANCHAYAT":
                    for(Consumer consumer : mainConsumerList)
                    {
                        if(consumer.getPanchayatName().equals(filterValue))
                        {
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;

                case "VILLAGE":
                    for(Consumer consumer : mainConsumerList)
                    {
                        if(consumer.getVillageName().equals(filterValue))
                        {
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;
            }

            // Any text already in the search box is not applied again. The next edit of the box
            // searches within this new temp list.
            consumerListForDialogAdapter = new ConsumerListForDialogAdapter(tempConsumerList);
            recyclerView_list.setAdapter(consumerListForDialogAdapter);
            consumerListForDialogAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(ListActivity.this);
            recyclerView_list.setLayoutManager(layoutManager);

        }
    }

    /**
     * Search for the consumer list. It matches the trimmed box text against several consumer
     * fields of each row in tempConsumerList, so any active level filter also limits the search.
     */
    public void populateTempConsumerList()
    {
        ArrayList<Consumer> listToShow = new ArrayList<>();
        // Covers the case where nothing was loaded at start and no filter has run, so the loop and
        // the adapter get an empty list instead of null.
        if(tempConsumerList == null)
        {
            tempConsumerList = new ArrayList<>();
        }
        // Surrounding spaces are trimmed, so "  ram " searches for "ram".
        String search = editText_searchValue.getText().toString().trim();

        // An empty box shows the current temp list, the filtered view or the full copy, instead of
        // running the loop. matchIgnoreCase would accept every row for an empty string anyway.
        if(editText_searchValue.getText().toString().trim().length()==0)
        {
            consumerListForDialogAdapter = new ConsumerListForDialogAdapter(tempConsumerList);
            recyclerView_list.setAdapter(consumerListForDialogAdapter);
            consumerListForDialogAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(ListActivity.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
        else
        {
            // A consumer is added when any checked field contains the text, ignoring case. The
            // first field that matches adds the row and continue skips the rest, so each consumer
            // appears at most once. For example, "12" matching both request number "R-1203" and
            // ack number "A12" still adds the consumer once.
            for(Consumer consumer : tempConsumerList)
            {
                if(matchIgnoreCase(consumer.getConsumerName(), search))
                {
                    listToShow.add(consumer);
                    continue;
                }

                else if(matchIgnoreCase(consumer.getRequestNo(), search))
                {
                    listToShow.add(consumer);
                    continue;
                }

                else if(matchIgnoreCase(consumer.getAddress(), search))
                {
                    listToShow.add(consumer);
                    continue;
                }

                else if(matchIgnoreCase(consumer.getRequestNo(), search))
                {
                    listToShow.add(consumer);
                    continue;
                }

                else if(matchIgnoreCase(consumer.getPhase(), search))
                {
                    listToShow.add(consumer);
                    continue;
                }

                else if(matchIgnoreCase(consumer.getTarrifId(), search))
                {
                    listToShow.add(consumer);
                    continue;
                }

                else if(matchIgnoreCase(consumer.getLoad(), search))
                {
                    listToShow.add(consumer);
                    continue;
                }

                else if(matchIgnoreCase(consumer.getAckNo(), search))
                {
                    listToShow.add(consumer);
                    continue;
                }
            }

            // The results go into a new list and tempConsumerList is left unchanged. Deleting
            // characters from the box therefore widens the results again, back to the filtered
            // view.
            consumerListForDialogAdapter = new ConsumerListForDialogAdapter(listToShow);
            recyclerView_list.setAdapter(consumerListForDialogAdapter);
            consumerListForDialogAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(ListActivity.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Same rules as the consumer version, built over the full uploadList. tempUploadList is
     * emptied here and refilled when a value is chosen; index 0 refills it with the full list.
     */
    public void filteringValuesOnFilterNameUploadList(){
        filterValuesOnFilterName = new LinkedHashMap<String, String>();
        tempUploadList = new ArrayList<>();

        filterValuesOnFilterName.put("Select","Select");

        switch (filterName)
        {
            case "DIVISION":
                for(Allocation allocation : uploadList)
                {
                    filterValuesOnFilterName.put(allocation.getDivName(), allocation.getDivId());
                }
                break;

            case "SUBDIVISION":
                for(Allocation allocation : uploadList)
                {
                    filterValuesOnFilterName.put(allocation.getSubDivisionName(), allocation.getSubDivId());
                }
                break;

            case "SECTION":
                for(Allocation allocation : uploadList)
                {
                    filterValuesOnFilterName.put(allocation.getSectionName(), allocation.getSectionId());
                }
                break;

            case "DISTRICT":
                for(Allocation allocation : uploadList)
                {
                    filterValuesOnFilterName.put(allocation.getDistrictName(), allocation.getDistrictId());
                }
                break;

            case "BLOCK":
                for(Allocation allocation : uploadList)
                {
                    filterValuesOnFilterName.put(allocation.getBlockName(), allocation.getBlockId());
                }
                break;

            case "PANCHAYAT":
                for(Allocation allocation : uploadList)
                {
                    filterValuesOnFilterName.put(allocation.getPanchayatName(), allocation.getPanchayatId());
                }
                break;

            case "VILLAGE":
                for(Allocation allocation : uploadList)
                {
                    filterValuesOnFilterName.put(allocation.getVillageName(), allocation.getVillageId());
                }
                break;
        }

        // The spinner shows the names (the map keys) from uploadList. As with consumers, later
        // filtering matches on name text, not on the stored ids.
        filterValuesAdapter = new ArrayAdapter<>(ListActivity.this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<String>(filterValuesOnFilterName.keySet()));
        filterValuesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_filterValues.setAdapter(filterValuesAdapter);
        filterValuesAdapter.notifyDataSetChanged();
    }

    /**
     * Upload counterpart of the consumer value filter. Position 0 restores the full uploadList,
     * and any other position keeps only the allocations whose field at the chosen level equals the
     * picked name exactly.
     */
    public void setTempListUploadBasedOnFilterValues(int position)
    {
        if(position==0)
        {
            // The temp list is refilled with a copy of the whole list so the next search covers
            // every allocation, while the adapter is given uploadList itself.
            tempUploadList = new ArrayList<>(uploadList);
            uploadStatusAdapter = new UploadStatus(uploadList);
            recyclerView_list.setAdapter(uploadStatusAdapter);
            uploadStatusAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(ListActivity.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
        else
        {
            String filterValue = spinner_filterValues.getSelectedItem().toString();

            // Rebuilt from uploadList on each pick, so successive picks replace rather than
            // combine.
            tempUploadList = new ArrayList<>();

            switch (filterName)
            {
                case "DIVISION":
                    for(Allocation allocation : uploadList)
                    {
                        if(allocation.getDivName().equals(filterValue))
                        {
                            tempUploadList.add(allocation);
                        }
                    }
                    break;

                case "SUBDIVISION":
                    for(Allocation allocation : uploadList)
                    {
                        if(allocation.getSubDivisionName().equals(filterValue))
                        {
                            tempUploadList.add(allocation);
                        }
                    }
                    break;

                case "SECTION":
                    for(Allocation allocation : uploadList)
                    {
                        if(allocation.getSectionName().equals(filterValue))
                        {
                            tempUploadList.add(allocation);
                        }
                    }
                    break;

                case "DISTRICT":
                    for(Allocation allocation : uploadList)
                    {
                        if(allocation.getDistrictName().equals(filterValue))
                        {
                            tempUploadList.add(allocation);
                        }
                    }
                    break;

                case "BLOCK":
                    for(Allocation allocation : uploadList)
                    {
                        if(allocation.getBlockName().equals(filterValue))
                        {
                            tempUploadList.add(allocation);
                        }
                    }
                    break;

                case "PANCHAYAT":
                    for(Allocation allocation : uploadList)
                    {
                        if(allocation.getPanchayatName().equals(filterValue))
                        {
                            tempUploadList.add(allocation);
                        }
                    }
                    break;

                case "VILLAGE":
                    for(Allocation allocation : uploadList)
                    {
                        if(allocation.getVillageName().equals(filterValue))
                        {
                            tempUploadList.add(allocation);
                        }
                    }
                    break;
            }

            // The search text is not applied again. The next edit of the box searches inside this
            // filtered list.
            uploadStatusAdapter = new UploadStatus(tempUploadList);
            recyclerView_list.setAdapter(uploadStatusAdapter);
            uploadStatusAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(ListActivity.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Search for the upload list, run over tempUploadList so an active level filter also limits
     * it. The fields checked include the new meter number and the acknowledgement number, and the
     * first matching field adds the allocation once.
     */
    public void populateTempUploadList(){
        ArrayList<Allocation> listToShow = new ArrayList<>();
        // Needed when uploadList was empty at load, because tempUploadList is then never created
        // before the first search.
        if(tempUploadList == null)
        {
            tempUploadList = new ArrayList<>();
        }
        String search = editText_searchValue.getText().toString().trim();

        if(editText_searchValue.getText().toString().trim().length()==0)
        {
            uploadStatusAdapter = new UploadStatus(tempUploadList);
            recyclerView_list.setAdapter(uploadStatusAdapter);
            uploadStatusAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(ListActivity.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
        else
        {
            for(Allocation allocation : tempUploadList)
            {
                if(matchIgnoreCase(allocation.getConsumerName(), search))
                {
                    listToShow.add(allocation);
                    continue;
                }

                else if(matchIgnoreCase(allocation.getAddress(), search))
                {
                    listToShow.add(allocation);
                    continue;
                }

                else if(matchIgnoreCase(allocation.getRequestNo(), search))
                {
                    listToShow.add(allocation);
                    continue;
                }

                else if(matchIgnoreCase(allocation.getPhaseFromConsumer(), search))
                {
                    listToShow.add(allocation);
                    continue;
                }

                else if(matchIgnoreCase(allocation.getTarrifId(), search))
                {
                    listToShow.add(allocation);
                    continue;
                }

                else if(matchIgnoreCase(allocation.getLoad(), search))
                {
                    listToShow.add(allocation);
                    continue;
                }

                else if(matchIgnoreCase(allocation.getNewMeterNo(), search))
                {
                    listToShow.add(allocation);
                    continue;
                }

                else if(matchIgnoreCase(allocation.getAckNo(), search))
                {
                    listToShow.add(allocation);
                    continue;
                }
            }

            // The matches go into a new list, so tempUploadList keeps the filtered base for the
            // next edit.
            uploadStatusAdapter = new UploadStatus(listToShow);
            recyclerView_list.setAdapter(uploadStatusAdapter);
            uploadStatusAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(ListActivity.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Meter search always starts from mainMeterList, since meters have no level filter. A meter
     * matches on its number, phase or make, ignoring case.
     */
    public void populateTempMeterList(){
        tempMeterList = new ArrayList<>();
        String search = editText_searchValue.getText().toString().trim();

        if(editText_searchValue.getText().toString().trim().length()==0)
        {
            // With an empty box the full main list is shown and the temp list just created stays
            // empty.
            meterListAdapter = new MeterListAdapter(mainMeterList);
            recyclerView_list.setAdapter(meterListAdapter);
            meterListAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(ListActivity.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
        else
        {
            for(Meter meter : mainMeterList)
            {
                if(matchIgnoreCase(meter.getMeterNo(), search))
                {
                    tempMeterList.add(meter);
                    continue;
                }

                else if(matchIgnoreCase(meter.getMeterPhase(), search))
                {
                    tempMeterList.add(meter);
                    continue;
                }

                else if(matchIgnoreCase(meter.getMake(), search))
                {
                    tempMeterList.add(meter);
                    continue;
                }

            }

            // The temp list holds exactly the matches from this run and is replaced by the next
            // one.
            meterListAdapter = new MeterListAdapter(tempMeterList);
            recyclerView_list.setAdapter(meterListAdapter);
            meterListAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(ListActivity.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }

    }

    /**
     * Mru search over mainMruList. An entry matches when its book number contains the trimmed
     * text, ignoring case. For example, "07" matches book "B0712".
     */
    public void populateTempMruList(){
        tempMruList = new ArrayList<>();
        String search = editText_searchValue.getText().toString().trim();

        if(editText_searchValue.getText().toString().trim().length()==0)
        {
            mruListAdapter = new MruListAdapter(mainMruList);
            recyclerView_list.setAdapter(mruListAdapter);
            mruListAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(ListActivity.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
        else
        {
            for(Mru mru : mainMruList)
            {
                if(matchIgnoreCase(mru.getBookNo(), search))
                {
                    tempMruList.add(mru);
                    continue;
                }
            }

            // A search with no match leaves an empty adapter, so the list shows no rows.
            mruListAdapter = new MruListAdapter(tempMruList);
            recyclerView_list.setAdapter(mruListAdapter);
            mruListAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(ListActivity.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }

    }

    /**
     * PSS search over mainPssList by name, ignoring case. An empty box shows every PSS entry
     * again.
     */
    public void populateTempPssList(){
        tempPssList = new ArrayList<>();
        String search = editText_searchValue.getText().toString().trim();

        if(editText_searchValue.getText().toString().trim().length()==0)
        {
            pssListAdapter = new PssListAdapter(mainPssList);
            recyclerView_list.setAdapter(pssListAdapter);
            pssListAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(ListActivity.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
        else
        {
            for(Pss pss : mainPssList)
            {
                if(matchIgnoreCase(pss.getPssName(), search))
                {
                    tempPssList.add(pss);
                    continue;
                }
            }

            pssListAdapter = new PssListAdapter(tempPssList);
            recyclerView_list.setAdapter(pssListAdapter);
            pssListAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(ListActivity.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }

    }

    /**
     * Feeder search over mainFeederList, the feeders loaded for the PSS id given at start,
     * matching on feeder name and ignoring case.
     */
    public void populateTempFeederList(){
        tempFeederList = new ArrayList<>();
        String search = editText_searchValue.getText().toString().trim();

        if(editText_searchValue.getText().toString().trim().length()==0)
        {
            feederListAdapter = new FeederListAdapter(mainFeederList);
            recyclerView_list.setAdapter(feederListAdapter);
            feederListAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(ListActivity.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
        else
        {
            for(Feeder feeder : mainFeederList)
            {
                if(matchIgnoreCase(feeder.getFeederName(), search))
                {
                    tempFeederList.add(feeder);
                    continue;
                }
            }

            // Rows shown here return the feeder id when tapped, even though the search matched on
            // name.
            feederListAdapter = new FeederListAdapter(tempFeederList);
            recyclerView_list.setAdapter(feederListAdapter);
            feederListAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(ListActivity.this);
            recyclerView_list.setLayoutManager(layoutManager);
        }

    }


    /**
     * Case-insensitive substring test: ("Ram Kumar", "KUM") gives true because both sides are
     * lower-cased before contains. An empty search string matches everything, but each caller
     * handles an empty box before calling this. containerString is dereferenced, so every field
     * passed in must be non-null.
     */
    public boolean matchIgnoreCase(String containerString, String containedString){
        if(containerString.toLowerCase().contains(containedString.toLowerCase()))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Displays consumer cards for whatever list it is given. It keeps that list reference, so each
     * change of list means a new adapter.
     */
    public class ConsumerListForDialogAdapter extends RecyclerView.Adapter<ConsumerListForDialogAdapter.ListViewHolder>
    {

        ArrayList<Consumer> consumerArrayList;

        public class ListViewHolder extends RecyclerView.ViewHolder
        {
            CardView cardView;
            public ListViewHolder(CardView cardView) {
                super(cardView);
                this.cardView = cardView;
            }
        }

        public ConsumerListForDialogAdapter(ArrayList<Consumer> consumerArrayList)
        {
            this.consumerArrayList = consumerArrayList;
        }

        @Override
        public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The holder keeps the card view found by id in the inflated item layout. All field
            // lookups in onBindViewHolder search inside that card.
            CardView cardView = (CardView) LayoutInflater.from(parent.getContext()).inflate(R.layout.consumer_list_item_i1, parent, false).findViewById(R.id.i1_cardView_parent);

            return new ListViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {
            CardView cardView = holder.cardView;
            // Views are looked up on every bind rather than cached in the holder. This costs a
            // findViewById per field each time a row scrolls into view.
            TextView requestNo, mobileNo, name, address, division, subDivision, section, tariffId, load, phase, district, block, panchayat, village, ackno;

            requestNo = (TextView)cardView.findViewById(R.id.i1_textView_requestNo);
            mobileNo = (TextView)cardView.findViewById(R.id.i1_textView_mobileNo);
            name = (TextView)cardView.findViewById(R.id.i1_textView_name);
            address = (TextView)cardView.findViewById(R.id.i1_textView_address);
            division = (TextView)cardView.findViewById(R.id.i1_textView_division);
            subDivision = (TextView)cardView.findViewById(R.id.i1_textView_subDivision);
            section = (TextView)cardView.findViewById(R.id.i1_textView_section);
            tariffId = (TextView)cardView.findViewById(R.id.i1_textView_tariffId);
            load = (TextView)cardView.findViewById(R.id.i1_textView_load);
            phase = (TextView)cardView.findViewById(R.id.i1_textView_phase);
            district = (TextView)cardView.findViewById(R.id.i1_textView_district);
            block = (TextView)cardView.findViewById(R.id.i1_textView_block);
            panchayat = (TextView)cardView.findViewById(R.id.i1_textView_panchayat);
            village = (TextView)cardView.findViewById(R.id.i1_textView_village);
            ackno = (TextView)cardView.findViewById(R.id.i1_textView_ackNo);

            // Position indexes the list this adapter was built with, which may be the full,
            // filtered or searched list.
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

            // Tapping a card returns this consumer's ack number as the result under SELECTED_CONID
            // and closes the screen.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent consumerSelectIntent = new Intent();
                    // position is the value captured when this row was bound, read against the
                    // adapter's own list.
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
    }

    /**
     * Shows meter phase, number and make. A tap returns the meter number under SELECTED_METERNO.
     */
    public class MeterListAdapter extends RecyclerView.Adapter<MeterListAdapter.MeterListViewHolder>
    {

        ArrayList<Meter> meterList;

        public class MeterListViewHolder extends RecyclerView.ViewHolder{
            View view;

            public MeterListViewHolder(View view) {
                super(view);
                this.view = view;
            }
        }

        public MeterListAdapter(ArrayList<Meter> meterList)
        {
            this.meterList = meterList;
        }

        @NonNull
        @Override
        public MeterListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The whole inflated view becomes the holder's view. The clickable card is looked up
            // inside it on each bind.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meter_list_item_i2, parent, false);

            return new MeterListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MeterListViewHolder holder, int position) {
            View view = holder.view;
            CardView cardViewParent;
            TextView phase, meterNo, make;

            cardViewParent = (CardView)view.findViewById(R.id.i2_cardView_meterParent);
            phase = (TextView)view.findViewById(R.id.i2_textView_phase);
            meterNo = (TextView)view.findViewById(R.id.i2_textView_serialNo);
            make = (TextView)view.findViewById(R.id.i2_textView_make);

            phase.setText(meterList.get(position).getMeterPhase());
            meterNo.setText(meterList.get(position).getMeterNo());
            make.setText(meterList.get(position).getMake());

            // The listener is set on the inner card, not on the holder view, so only taps on the
            // card select the meter.
            cardViewParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent meterSelectIntent = new Intent();
                    meterSelectIntent.putExtra("SELECTED_METERNO",meterList.get(position).getMeterNo());
                    setResult(RESULT_OK,meterSelectIntent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return meterList.size();
        }
    }

    /**
     * Display-only adapter for allocation records: no click listener is set, so this list never
     * returns a result.
     */
    public class UploadStatus extends RecyclerView.Adapter<UploadStatus.UploadListViewHolder>
    {
        ArrayList<Allocation> uploadList;

        public class UploadListViewHolder extends RecyclerView.ViewHolder
        {
            View view;
            public UploadListViewHolder(View view) {
                super(view);
                this.view = view;
            }
        }

        public UploadStatus(ArrayList<Allocation> uploadList)
        {
            this.uploadList = uploadList;
        }

        @Override
        public UploadListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_list_item_i3, parent, false);

            return new UploadListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull UploadListViewHolder holder, int position) {
            View cardView = holder.view;
            TextView requestNo, mobileNo, name, address, division, subDivision, section, tariffId, load, phase, district, block, panchayat, village, ackno, phase2, uploadStatus, meterNo, make;

            requestNo = (TextView)cardView.findViewById(R.id.i3_textView_requestNo);
            mobileNo = (TextView)cardView.findViewById(R.id.i3_textView_mobileNo);
            name = (TextView)cardView.findViewById(R.id.i3_textView_name);
            address = (TextView)cardView.findViewById(R.id.i3_textView_address);
            division = (TextView)cardView.findViewById(R.id.i3_textView_division);
            subDivision = (TextView)cardView.findViewById(R.id.i3_textView_subDivision);
            section = (TextView)cardView.findViewById(R.id.i3_textView_section);
            tariffId = (TextView)cardView.findViewById(R.id.i3_textView_tariffId);
            load = (TextView)cardView.findViewById(R.id.i3_textView_load);
            phase = (TextView)cardView.findViewById(R.id.i3_textView_consumerPhase);
            district = (TextView)cardView.findViewById(R.id.i3_textView_district);
            block = (TextView)cardView.findViewById(R.id.i3_textView_block);
            panchayat = (TextView)cardView.findViewById(R.id.i3_textView_panchayat);
            village = (TextView)cardView.findViewById(R.id.i3_textView_village);
            phase2 = (TextView)cardView.findViewById(R.id.i3_textView_meterPhase);
            meterNo = (TextView)cardView.findViewById(R.id.i3_textView_serialNo);
            make = (TextView)cardView.findViewById(R.id.i3_textView_make);
            uploadStatus = (TextView)cardView.findViewById(R.id.i3_textView_uploadStatus);
            ackno = (TextView)cardView.findViewById(R.id.i3_textView_ackNo);

            // All displayed fields come from this one allocation, looked up by position in the
            // list given to the constructor.
            Allocation allocation = uploadList.get(position);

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
            phase.setText(allocation.getPhaseFromConsumer());
            district.setText(allocation.getDistrictName());
            block.setText(allocation.getBlockName());
            panchayat.setText(allocation.getPanchayatName());
            village.setText(allocation.getVillageName());
            phase2.setText(allocation.getPhaseFromConsumer());
            meterNo.setText(allocation.getNewMeterNo());
            make.setText(allocation.getNewMeterMake());

            // Compares against Boolean.TRUE.toString(), the string "true". The comparison is exact
            // and case-sensitive, so only "true" gives the saved text and any other value, "TRUE"
            // included, shows "UPLOAD PENDING".
            if(allocation.getUploadedStatus().equals(Boolean.TRUE.toString()))
            {
                uploadStatus.setText("SAVED TO SEVER");
            }
            else
            {
                uploadStatus.setText("UPLOAD PENDING");
            }
        }

        @Override
        public int getItemCount() {
            return uploadList.size();
        }
    }

    /**
     * Lists feeder names using the shared name_list_i5 item layout, which the PSS and Mru adapters
     * also use. A tap returns the feeder's id under SELECTED_FEEDER.
     */
    public class FeederListAdapter extends RecyclerView.Adapter<FeederListAdapter.FeederListViewHolder>{

        ArrayList<Feeder> feederList;

        public class FeederListViewHolder extends RecyclerView.ViewHolder{
            View view;

            public FeederListViewHolder(View view) {
                super(view);
                this.view = view;
            }
        }

        public FeederListAdapter(ArrayList<Feeder> feederList) {
            this.feederList = feederList;
        }

        @NonNull
        @Override
        public FeederListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.name_list_i5, parent, false);

            return new FeederListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FeederListViewHolder holder, int position) {
            View view = holder.view;
            CardView cardViewParent;
            TextView name;

            cardViewParent = (CardView) view.findViewById(R.id.i5_cardView_parent);
            name = (TextView)view.findViewById(R.id.i5_textView_name);

            // The row shows the feeder name, while the result below carries the feeder id.
            name.setText(feederList.get(position).getFeederName());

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
    }

    /**
     * Lists PSS names in the shared name layout. A tap returns the PSS id under SELECTED_PSS.
     */
    public class PssListAdapter extends RecyclerView.Adapter<PssListAdapter.PssListViewHolder>{

        ArrayList<Pss> pssList;

        public class PssListViewHolder extends RecyclerView.ViewHolder{
            View view;

            public PssListViewHolder(View view) {
                super(view);
                this.view = view;
            }
        }

        public PssListAdapter(ArrayList<Pss> pssList) {
            this.pssList = pssList;
        }

        @NonNull
        @Override
        public PssListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.name_list_i5, parent, false);

            return new PssListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PssListViewHolder holder, int position) {
            View view = holder.view;
            CardView cardViewParent;
            TextView name;

            cardViewParent = (CardView) view.findViewById(R.id.i5_cardView_parent);
            name = (TextView)view.findViewById(R.id.i5_textView_name);

            name.setText(pssList.get(position).getPssName());

            cardViewParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mruSelectIntent = new Intent();
                    // The returned value is the id, not the name that was shown and searched.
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
    }

    /**
     * Lists Mru book numbers in the shared name layout. The book number is both the shown text and
     * the value returned under SELECTED_MRU.
     */
    public class MruListAdapter extends RecyclerView.Adapter<MruListAdapter.MruListViewHolder>{

        ArrayList<Mru> mruList;

        public class MruListViewHolder extends RecyclerView.ViewHolder{
            View view;

            public MruListViewHolder(View view) {
                super(view);
                this.view = view;
            }
        }

        public MruListAdapter(ArrayList<Mru> mruList) {
            this.mruList = mruList;
        }

        @NonNull
        @Override
        public MruListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.name_list_i5, parent, false);

            return new MruListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MruListViewHolder holder, int position) {
            View view = holder.view;
            CardView cardViewParent;
            TextView name;

            cardViewParent = (CardView) view.findViewById(R.id.i5_cardView_parent);
            name = (TextView)view.findViewById(R.id.i5_textView_name);

            name.setText(mruList.get(position).getBookNo());

            cardViewParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mruSelectIntent = new Intent();
                    // The same book number string that is displayed and searched is returned, so
                    // no id lookup is involved for this list type.
                    mruSelectIntent.putExtra("SELECTED_MRU", mruList.get(position).getBookNo());
                    setResult(RESULT_OK, mruSelectIntent);
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mruList.size();
        }
    }

}
