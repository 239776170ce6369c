/*
 * Shows one pickable list chosen by the LIST_TYPE extra: consumers, meters, pending upload
 * entries, Mru, Pss, feeders or log entries. It loads the list from the local database through
 * ProcessDiscom and hands the tapped item's key back to the caller with setResult and finish.
 * Consumer, meter and upload lists each keep a main list loaded once plus a temp list. The
 * filter-name spinner picks a location column, which fills the filter-values spinner with distinct
 * names; picking a value rebuilds the temp list, and the search box then narrows the temp list
 * again. Mru, Pss and feeder searches work straight on their main lists, the two log lists offer
 * neither search nor filter, and filter and search steps show results by building a new adapter
 * rather than editing the shown list. The upload adapter also lets the user fix a missing meter
 * make: it writes the choice to the new-installation table and recomputes ALLOCATED_STATUS for the
 * downloaded meters that share the meter number.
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

public class ListActivityDiscom extends AppCompatActivity {
    /**
     * Intent extra key holding the list kind. onCreate reads it with no null check and compares it
     * case-insensitively against eight names. A caller must therefore supply one of CONSUMER_LIST,
     * METER_LIST, UPLOAD_LIST, MRU_LIST, PSS_LIST, FEEDER_LIST, LOG_LIST or
     * DISCOM_VERIFICATION_LOG; any other text leaves the RecyclerView without an adapter.
     */
    public static final String LIST_TYPE = "LIST_TYPE";
    /**
     * Intent extra key carrying the Pss id. It is read only when the list kind is FEEDER_LIST, and
     * it chooses which feeders are loaded.
     */
    public static final String PSS_ID = "PSS_ID";

    RecyclerView recyclerView_list;
    EditText editText_searchValue;
    Spinner spinner_filterName;
    Spinner spinner_filterValues;
    /**
     * Views looked up once in onCreate. This filter row holds both spinners and is hidden in every
     * onCreate branch except the consumer and upload ones.
     */
    LinearLayout linearLayout_filter;

    /**
     * Only the adapter matching listType is built. Filter and search handlers replace it with a
     * fresh instance over the new list instead of editing the list the current instance holds.
     */
    ConsumerListForDialogAdapter consumerListForDialogAdapter = null;
    MeterListAdapter meterListAdapter = null;
    UploadStatus uploadStatusAdapter = null;
    FeederListAdapter feederListAdapter = null;
    PssListAdapter pssListAdapter = null;
    MruListAdapter mruListAdapter = null;
    LogListAdapter logListAdapter = null;

    RecyclerView.LayoutManager layoutManager;

    /**
     * Set once from the intent. onCreate matches it with equalsIgnoreCase, but the listeners and
     * filter helpers use equals. A value that differs only in case therefore loads its list yet
     * gets no filter or search handling.
     */
    String listType = null;
    /**
     * Column key chosen by setTempListBasedOnFilter and read by the switches that build and match
     * filter values. A spinner position with no case leaves the previous key in place.
     */
    String filterName = null;
    String selectedFilterValue = null;
    int selectedFilteredPosition = 0;

    /**
     * Each main list holds the database result as loaded in onCreate. For consumers, meters and
     * uploads, the matching temp list is a separate ArrayList over the same objects; filter
     * choices rebuild it and text search starts from it. For Mru, Pss and feeders, the temp list
     * holds only the latest search hits.
     */
    ArrayList<Consumer> mainConsumerList;
    ArrayList<Consumer> tempConsumerList = new ArrayList<>();
    ArrayList<Allocation> uploadList;
    ArrayList<Allocation> tempUploadList = new ArrayList<>();
    ArrayList<Meter> mainMeterList;
    ArrayList<Meter> tempMeterList = new ArrayList<>();
    ArrayList<Mru> mainMruList;
    ArrayList<Mru> tempMruList;
    ArrayList<Pss> mainPssList;
    ArrayList<Pss> tempPssList;
    ArrayList<Feeder> mainFeederList;
    ArrayList<Feeder> tempFeederList;
    ArrayList<ApplicationLog> mainLogList;
    ArrayList<ApplicationLog> tempLogList;

    /**
     * Distinct names for the chosen column, mapped to their ids. LinkedHashMap keeps insertion
     * order, so the Select placeholder stays at spinner position 0 and names follow in the order
     * first met. A repeated name keeps a single key. Example: consumers in divisions North, South,
     * North give the keys Select, North, South.
     */
    LinkedHashMap<String, String> filterValuesOnFilterName = null;
    ArrayAdapter<String> filterNameAdapter;
    ArrayAdapter<String> filterValuesAdapter;

    /**
     * Database gateway for every load and update in this class. It is created in onCreate before
     * any list is read, and the upload adapter's click handlers use it too.
     */
    ProcessDiscom processDiscom = null;
    Pss selectedPss = null;
    Feeder selectedFeeder = null;
    String pssIdForFeeder = null;
    /**
     * Single slot shared by the feeder error dialog and the two upload-adapter dialogs. Their
     * buttons dismiss whatever this field holds, so each show stores its dialog here first.
     */
    AlertDialog alertDialogAllMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_a4);

        recyclerView_list = (RecyclerView) findViewById(R.id.a4_recyclerView_list);
        editText_searchValue = findViewById(R.id.a4_editText_search);
        spinner_filterName = findViewById(R.id.a4_spinner_filterBy);
        spinner_filterValues = findViewById(R.id.a4_spinner_filterValues);
        linearLayout_filter = findViewById(R.id.a4_linearLayout_filter);
        processDiscom = new ProcessDiscom(this);

        Intent intent = getIntent();
        listType = intent.getStringExtra(LIST_TYPE);

        // Default filter columns for the consumer and upload lists; METER_LIST swaps in its own
        // array below. Positions 2 to 8 of this array map to column keys in
        // setTempListBasedOnFilter, and the other positions show the whole list.
        filterNameAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.filter_by_location_search));
        filterNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_filterName.setAdapter(filterNameAdapter);
        filterNameAdapter.notifyDataSetChanged();

        // Each branch loads its list. When the result is non-empty, it copies the result into the
        // temp list and attaches an adapter. For the consumer, meter, upload, Mru, Pss and feeder
        // kinds, a null or empty result leaves the RecyclerView without an adapter.
        if (listType.equalsIgnoreCase("CONSUMER_LIST")) {

            List<String> selectionConditions = new ArrayList<>();
            List<String> selectionArgs = new ArrayList<>();

            // Only consumers whose ALLOCATED_STATUS column holds the text false, which
            // Boolean.FALSE.toString() yields, are offered for picking.
            selectionConditions.add("ALLOCATED_STATUS");
            selectionArgs.add(Boolean.FALSE.toString());

            mainConsumerList = processDiscom.getConsumerListFromDatabase("TABLE_DOWNLOADED_NEW_CONSUMER", selectionConditions.toArray(new String[selectionConditions.size()]), selectionArgs.toArray(new String[selectionArgs.size()]));

            if (mainConsumerList != null && mainConsumerList.size() != 0) {
                // A separate ArrayList holding the same Consumer objects. Later filters can then
                // replace tempConsumerList without touching mainConsumerList.
                tempConsumerList = new ArrayList<>();

                for (Consumer consumer : mainConsumerList
                ) {
                    tempConsumerList.add(consumer);
                }

                // The adapter gets the main list itself; the copy only serves as the starting
                // point for filtering and search.
                consumerListForDialogAdapter = new ConsumerListForDialogAdapter(mainConsumerList);
                recyclerView_list.setAdapter(consumerListForDialogAdapter);
            }
        } else if (listType.equalsIgnoreCase("METER_LIST")) {

            // Meter lists use a shorter column array, which matches the two METER_LIST cases in
            // setTempListBasedOnFilter.
            filterNameAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.filter_by_location_search_meters));
            filterNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_filterName.setAdapter(filterNameAdapter);
            filterNameAdapter.notifyDataSetChanged();

            // The filter row is hidden for meters, so the user narrows this list through text
            // search.
            linearLayout_filter.setVisibility(View.GONE);

            List<String> selectionConditions = new ArrayList<>();
            List<String> selectionArgs = new ArrayList<>();

            selectionConditions.add("ALLOCATED_STATUS");
            selectionArgs.add(Boolean.FALSE.toString());

            // Unallocated meters only, selected with the same false-text condition as consumers.
            mainMeterList = processDiscom.getMeterListFromLocalDatabase(selectionConditions.toArray(new String[selectionConditions.size()]), selectionArgs.toArray(new String[selectionArgs.size()]));

            if (mainMeterList != null && mainMeterList.size() != 0) {
                tempMeterList = new ArrayList<>();

                for (Meter meter : mainMeterList
                ) {
                    tempMeterList.add(meter);
                }

                meterListAdapter = new MeterListAdapter(mainMeterList);
                recyclerView_list.setAdapter(meterListAdapter);
            }
        } else if (listType.equalsIgnoreCase("UPLOAD_LIST")) {

            // Pending upload entries: allocations whose UPLOADED_STATUS equals
            // ApplicationVariables.FALSE.
            uploadList = processDiscom.getNewInstallationAllocationData(new String[]{"UPLOADED_STATUS"}, new String[]{ApplicationVariables.FALSE});

            if (uploadList != null && uploadList.size() != 0) {
                tempUploadList = new ArrayList<>();

                for (Allocation allocation : uploadList
                ) {
                    tempUploadList.add(allocation);
                }

                uploadStatusAdapter = new UploadStatus(uploadList);
                recyclerView_list.setAdapter(uploadStatusAdapter);
            }
        } else if (listType.equalsIgnoreCase("MRU_LIST")) {
            linearLayout_filter.setVisibility(View.GONE);

            // Mru, Pss and feeder lists are loaded without conditions (feeders only by Pss id),
            // and the user narrows them through text search alone.
            mainMruList = processDiscom.getMruListFromLocalDatabase();
            if (mainMruList != null && mainMruList.size() != 0) {

                tempMruList = new ArrayList<>();
                for (Mru mru : mainMruList
                ) {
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
                for (Pss pss : mainPssList
                ) {
                    tempPssList.add(pss);
                }

                pssListAdapter = new PssListAdapter(mainPssList);
                recyclerView_list.setAdapter(pssListAdapter);
            }
        } else if (listType.equalsIgnoreCase("FEEDER_LIST")) {

            pssIdForFeeder = intent.getStringExtra(PSS_ID);

            // A null or empty id shows a non-cancelable dialog whose Exit button finishes the
            // activity. onCreate does not stop here: the feeder query below still runs with the
            // same id while the dialog is up.
            if (pssIdForFeeder == null || pssIdForFeeder.length() == 0) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setCancelable(false);
                alertDialog.setTitle("Invalid PSS!");
                alertDialog.setMessage("Looks like some problem with PSS Id. Kindly try again!");
                alertDialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Dismisses through the shared field, which still holds this dialog unless
                        // another dialog has been stored there since.
                        alertDialogAllMessages.dismiss();
                        finish();
                    }
                });
                alertDialogAllMessages = alertDialog.create();
                alertDialogAllMessages.show();
            }

            linearLayout_filter.setVisibility(View.GONE);

            mainFeederList = processDiscom.getFeederListFromLocalDatabase(pssIdForFeeder);

            if (mainFeederList != null && mainFeederList.size() != 0) {
                tempFeederList = new ArrayList<>();
                for (Feeder feeder : mainFeederList
                ) {
                    tempFeederList.add(feeder);
                }

                feederListAdapter = new FeederListAdapter(mainFeederList);
                recyclerView_list.setAdapter(feederListAdapter);
            }
        } else if (listType.equalsIgnoreCase("LOG_LIST")) {
            editText_searchValue.setVisibility(View.GONE);
            linearLayout_filter.setVisibility(View.GONE);

            // Both log branches attach the adapter without the null or empty check used above.
            // They hide search and filter, since afterTextChanged has no log branch.
            mainLogList = processDiscom.getLogListFromLocalDatabase();
            logListAdapter = new LogListAdapter(mainLogList);
            recyclerView_list.setAdapter(logListAdapter);

        } else if (listType.equalsIgnoreCase("DISCOM_VERIFICATION_LOG")) {
            editText_searchValue.setVisibility(View.GONE);
            linearLayout_filter.setVisibility(View.GONE);

            mainLogList = processDiscom.getDicomVerificationLogListFromLocalDatabase();
            logListAdapter = new LogListAdapter(mainLogList);
            recyclerView_list.setAdapter(logListAdapter);
        }

        // One LinearLayoutManager for the initial list. Filter and search paths create a new one
        // each time they swap adapters.
        layoutManager = new LinearLayoutManager(this);
        recyclerView_list.setLayoutManager(layoutManager);

        // Filter-name listener. Positions 2 to 8 choose a column and fill the values spinner. Any
        // other position restores the full list for the consumer, meter or upload kinds and resets
        // the temp list to a copy of it.
        spinner_filterName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedFilteredPosition = i;
                // Worked mapping: position 3 gives SUBDIVISION for consumers or uploads but
                // SECTION for meters. Positions 4 to 8 on a meter list match no case and keep the
                // previous key.
                if (i >= 2 && i <= 8) {
                    setTempListBasedOnFilter(i);
                } else {
                    // For list kinds other than these three, this reset branch only replaces the
                    // layout manager.
                    if (listType.equalsIgnoreCase("CONSUMER_LIST")) {
                        consumerListForDialogAdapter = new ConsumerListForDialogAdapter(mainConsumerList);
                        recyclerView_list.setAdapter(consumerListForDialogAdapter);
                        tempConsumerList = new ArrayList<>();
                        if (mainConsumerList != null) {
                            tempConsumerList.addAll(mainConsumerList);
                        }
                    } else if (listType.equalsIgnoreCase("METER_LIST")) {
                        meterListAdapter = new MeterListAdapter(mainMeterList);
                        recyclerView_list.setAdapter(meterListAdapter);
                        tempMeterList = new ArrayList<>();
                        if (mainMeterList != null) {
                            tempMeterList.addAll(mainMeterList);
                        }
                    } else if (listType.equalsIgnoreCase("UPLOAD_LIST")) {
                        uploadStatusAdapter = new UploadStatus(uploadList);
                        recyclerView_list.setAdapter(uploadStatusAdapter);
                        tempUploadList = new ArrayList<>();
                        if (uploadList != null) {
                            tempUploadList.addAll(uploadList);
                        }
                    }
                    layoutManager = new LinearLayoutManager(ListActivityDiscom.this);
                    recyclerView_list.setLayoutManager(layoutManager);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_filterValues.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Filter-values listener. Position 0 is the Select placeholder and restores the
                // full list; other positions match the chosen name. The consumer test is a
                // separate if ahead of the meter/upload chain, and only one branch applies because
                // listType holds a single value.
                if (listType.equals("CONSUMER_LIST")) {
                    setTempListConsumerBasedOnFilterValues(i);
                }

                if (listType.equals("METER_LIST")) {
                    setTempListMeterBasedOnFilterValues(i);
                } else if (listType.equals("UPLOAD_LIST")) {
                    setTempListUploadBasedOnFilterValues(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Search watcher: only afterTextChanged acts, rebuilding the shown list after each edit
        // from the text as it then stands.
        editText_searchValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Consumer, meter and upload searches start from the temp list, so they narrow the
                // current filter result. Mru, Pss and feeder searches start from the main list.
                // Log kinds fall through with no action.
                if (listType.equals("CONSUMER_LIST")) {
                    populateTempConsumerList();
                } else if (listType.equals("METER_LIST")) {
                    populateTempMeterList();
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
     * Translates a filter-name spinner position into a column key, then rebuilds the values
     * spinner for it. Meter lists know only positions 2 and 3, while consumer and upload lists
     * know 2 to 8. The listener calls this only for positions 2 to 8, and a position with no case
     * keeps the last key.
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

                default:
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

                default:
                    break;
            }
        }

        filterValuesBasedOnFilterName();
    }

    /**
     * Dispatches to the values builder for the current list kind. Other kinds have no filter
     * values, so nothing happens for them.
     */
    public void filterValuesBasedOnFilterName() {

        if (listType.equals("CONSUMER_LIST")) {
            filteringValuesOnFilterNameConsumersList();
        } else if (listType.equals("METER_LIST")) {
            filteringValuesOnFilterNameMeterList();
        } else if (listType.equals("UPLOAD_LIST")) {
            filteringValuesOnFilterNameUploadList();
        }
    }

    /**
     * Collects the distinct names of the chosen column from mainConsumerList into the values
     * spinner. tempConsumerList is emptied here and refilled by
     * setTempListConsumerBasedOnFilterValues once a values position is selected.
     */
    public void filteringValuesOnFilterNameConsumersList() {
        filterValuesOnFilterName = new LinkedHashMap<>();
        tempConsumerList = new ArrayList<>();
        // The placeholder goes in first so it sits at position 0, which the values listener treats
        // as show-all.
        filterValuesOnFilterName.put("Select", "Select");

        // A Java switch on a String throws NullPointerException when the string is null, so a
        // column key must be set before this runs. An unknown key leaves only the placeholder.
        switch (filterName) {
            case "DIVISION":
                for (Consumer consumer : mainConsumerList
                ) {
                    // The name is the key and the id the value, so consumers sharing a division
                    // name collapse into one entry. Matching later compares names, not ids.
                    filterValuesOnFilterName.put(consumer.getDivName(), consumer.getDivId());
                }
                break;

            case "SUBDIVISION":
                for (Consumer consumer : mainConsumerList
                ) {
                    filterValuesOnFilterName.put(consumer.getSubDivisionName(), consumer.getSubDivId());
                }
                break;

            case "SECTION":
                for (Consumer consumer : mainConsumerList
                ) {
                    filterValuesOnFilterName.put(consumer.getSectionName(), consumer.getSectionId());
                }
                break;

            case "DISTRICT":
                for (Consumer consumer : mainConsumerList
                ) {
                    filterValuesOnFilterName.put(consumer.getDistrictName(), consumer.getDistrictId());
                }
                break;

            case "BLOCK":
                for (Consumer consumer : mainConsumerList
                ) {
                    filterValuesOnFilterName.put(consumer.getBlockName(), consumer.getBlockId());
                }
                break;

            case "PANCHAYAT":
                for (Consumer consumer : mainConsumerList
                ) {
                    filterValuesOnFilterName.put(consumer.getPanchayatName(), consumer.getPanchayatId());
                }
                break;

            case "VILLAGE":
                for (Consumer consumer : mainConsumerList
                ) {
                    filterValuesOnFilterName.put(consumer.getVillageName(), consumer.getVillageId());
                }
                break;

            default:
                break;
        }

        // The spinner shows the map's keys in insertion order, placeholder first.
        filterValuesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(filterValuesOnFilterName.keySet()));
        filterValuesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_filterValues.setAdapter(filterValuesAdapter);
        filterValuesAdapter.notifyDataSetChanged();

    }

    /**
     * Position 0 shows the whole main list and resets tempConsumerList to it. Any other
     * position keeps the consumers whose name for the current filter column equals the selected
     * text exactly, case included.
     */
    public void setTempListConsumerBasedOnFilterValues(int position) {
        if (position == 0) {
            // A copy, so later filtering can replace tempConsumerList without altering the list
            // the adapter shows.
            tempConsumerList = mainConsumerList != null ? new ArrayList<>(mainConsumerList) : new ArrayList<>();
            consumerListForDialogAdapter = new ConsumerListForDialogAdapter(mainConsumerList);
            recyclerView_list.setAdapter(consumerListForDialogAdapter);
            consumerListForDialogAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        } else {
            // The selected text is matched with equals against the same getter that produced the
            // spinner entry, so each listed name matches at least one consumer. Example: choosing
            // VILLAGE and then North keeps each consumer whose getVillageName() is exactly North.
            String filterValue = spinner_filterValues.getSelectedItem().toString();
            tempConsumerList = new ArrayList<>();

            switch (filterName) {

                case "DIVISION":
                    for (Consumer consumer : mainConsumerList
                    ) {
                        if (consumer.getDivName().equals(filterValue)) {
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;

                case "SUBDIVISION":
                    for (Consumer consumer : mainConsumerList
                    ) {
                        if (consumer.getSubDivisionName().equals(filterValue)) {
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;

                case "SECTION":
                    for (Consumer consumer : mainConsumerList
                    ) {
                        if (consumer.getSectionName().equals(filterValue)) {
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;

                case "DISTRICT":
                    for (Consumer consumer : mainConsumerList
                    ) {
                        if (consumer.getDistrictName().equals(filterValue)) {
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;

                case "BLOCK":
                    for (Consumer consumer : mainConsumerList
                    ) {
                        if (consumer.getBlockName().equals(filterValue)) {
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;

                case "PANCHAYAT":
                    for (Consumer consumer : mainConsumerList
                    ) {
                        if (consumer.getPanchayatName().equals(filterValue)) {
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;

                case "VILLAGE":
                    for (Consumer consumer : mainConsumerList
                    ) {
                        if (consumer.getVillageName().equals(filterValue)) {
                            tempConsumerList.add(consumer);
                        }
                    }
                    break;

                default:
                    break;
            }

            // The narrowed list becomes both the search base and the adapter's list, because the
            // adapter holds this same reference.
            consumerListForDialogAdapter = new ConsumerListForDialogAdapter(tempConsumerList);
            recyclerView_list.setAdapter(consumerListForDialogAdapter);
            consumerListForDialogAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);

        }
    }

    /**
     * Empty search text shows tempConsumerList. Otherwise a consumer from it is kept if any listed
     * field contains the text, ignoring case. The else-if chain adds a consumer once even when
     * several fields match. Example: search nor against division North and section Northgate adds
     * the consumer once, through the division test.
     */
    public void populateTempConsumerList() {
        ArrayList<Consumer> listToShow = new ArrayList<>();

        // Trimmed, so text made only of spaces counts as empty and shows the unsearched list.
        String search = editText_searchValue.getText().toString().trim();

        if (editText_searchValue.getText().toString().trim().length() == 0) {
            consumerListForDialogAdapter = new ConsumerListForDialogAdapter(tempConsumerList);
            recyclerView_list.setAdapter(consumerListForDialogAdapter);
            consumerListForDialogAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        } else {
            // The search result is kept in listToShow and not written back to tempConsumerList.
            // Deleting characters therefore widens the result again, up to the current filter.
            for (Consumer consumer : tempConsumerList
            ) {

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

            consumerListForDialogAdapter = new ConsumerListForDialogAdapter(listToShow);
            recyclerView_list.setAdapter(consumerListForDialogAdapter);
            consumerListForDialogAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }

    }


    /**
     * Meter filter values cover subdivision and section only. The loops skip meters with a null
     * name for that column (for sections, also a null id), so no null key enters the map.
     */
    public void filteringValuesOnFilterNameMeterList() {
        filterValuesOnFilterName = new LinkedHashMap<>();
        tempMeterList = new ArrayList<>();
        filterValuesOnFilterName.put("Select", "Select");

        switch (filterName) {
            case "SUBDIVISION":
                for (Meter meter : mainMeterList
                ) {
                    if (meter.getSubDivisionName() != null && meter.getSubDivisionName() != null) {
                        filterValuesOnFilterName.put(meter.getSubDivisionName(), meter.getSubDivisionId());
                    }
                }
                break;

            case "SECTION":
                for (Meter meter : mainMeterList
                ) {
                    if (meter.getSectionName() != null && meter.getSectionId() != null) {
                        filterValuesOnFilterName.put(meter.getSectionName(), meter.getSectionId());
                    }
                }
                break;

            default:
                break;
        }

        // Size 1 means only the placeholder was added, so no meter carries that column. The method
        // then returns before replacing the values spinner's adapter: the spinner keeps whatever
        // entries it had, while tempMeterList is already empty.
        if (filterValuesOnFilterName.size() == 1) {
            return;
        }

        filterValuesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(filterValuesOnFilterName.keySet()));
        filterValuesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_filterValues.setAdapter(filterValuesAdapter);
        filterValuesAdapter.notifyDataSetChanged();
    }

    /**
     * Same scheme as the consumer version. Position 0 restores a copy of mainMeterList; any other
     * position keeps meters whose subdivision or section name equals the selected text, and meters
     * with a null name are skipped.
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

                case "SUBDIVISION":
                    for (Meter meter : mainMeterList
                    ) {
                        if (meter.getSubDivisionName() != null && meter.getSubDivisionName().equals(filterValue)) {
                            tempMeterList.add(meter);
                        }
                    }
                    break;

                case "SECTION":
                    for (Meter meter : mainMeterList
                    ) {
                        if (meter.getSectionName() != null && meter.getSectionName().equals(filterValue)) {
                            tempMeterList.add(meter);
                        }
                    }
                    break;

                default:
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
     * Empty text shows tempMeterList. Otherwise a meter stays if its phase, number, make,
     * subdivision name or section name contains the text, ignoring case. Example: search 3p keeps
     * a meter whose phase reads 3P even when its number and make do not match.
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
            for (Meter meter : tempMeterList
            ) {

                if (matchIgnoreCase(meter.getMeterPhase(), search)) {
                    listToShow.add(meter);
                } else if (matchIgnoreCase(meter.getMeterNo(), search)) {
                    listToShow.add(meter);
                } else if (matchIgnoreCase(meter.getMake(), search)) {
                    listToShow.add(meter);
                } else if (meter.getSubDivisionName() != null && meter.getSubDivisionName().length() > 0
                        && matchIgnoreCase(meter.getSubDivisionName(), search)) {
                    listToShow.add(meter);
                } else if (meter.getSectionName() != null && meter.getSectionName().length() > 0
                        && matchIgnoreCase(meter.getSectionName(), search)) {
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
     * Builds the upload values spinner from the activity's uploadList the same way as for
     * consumers. tempUploadList is emptied until a value is picked, and because the name is the
     * key, repeated names appear once.
     */
    public void filteringValuesOnFilterNameUploadList() {
        filterValuesOnFilterName = new LinkedHashMap<>();
        tempUploadList = new ArrayList<>();
        filterValuesOnFilterName.put("Select", "Select");

        switch (filterName) {
            case "DIVISION":

                for (Allocation allocation : uploadList
                ) {
                    filterValuesOnFilterName.put(allocation.getDivName(), allocation.getDivId());
                }
                break;

            case "SUBDIVISION":
                for (Allocation allocation : uploadList
                ) {
                    filterValuesOnFilterName.put(allocation.getSubDivisionName(), allocation.getSubDivId());
                }
                break;

            case "SECTION":
                for (Allocation allocation : uploadList
                ) {
                    filterValuesOnFilterName.put(allocation.getSectionName(), allocation.getSectionId());
                }
                break;

            case "DISTRICT":
                for (Allocation allocation : uploadList
                ) {
                    filterValuesOnFilterName.put(allocation.getDistrictName(), allocation.getDistrictId());
                }
                break;

            case "BLOCK":
                for (Allocation allocation : uploadList
                ) {
                    filterValuesOnFilterName.put(allocation.getBlockName(), allocation.getBlockId());
                }
                break;

            case "PANCHAYAT":
                for (Allocation allocation : uploadList
                ) {
                    filterValuesOnFilterName.put(allocation.getPanchayatName(), allocation.getPanchayatId());
                }
                break;

            case "VILLAGE":
                for (Allocation allocation : uploadList
                ) {
                    filterValuesOnFilterName.put(allocation.getVillageName(), allocation.getVillageId());
                }
                break;

            default:
                break;
        }

        filterValuesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(filterValuesOnFilterName.keySet()));
        filterValuesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_filterValues.setAdapter(filterValuesAdapter);
        filterValuesAdapter.notifyDataSetChanged();

    }

    /**
     * Position 0 restores the activity's uploadList and resets tempUploadList to it. Other positions match the location name
     * exactly, case included.
     */
    public void setTempListUploadBasedOnFilterValues(int position) {
        if (position == 0) {
            tempUploadList = uploadList != null ? new ArrayList<>(uploadList) : new ArrayList<>();
            uploadStatusAdapter = new UploadStatus(uploadList);
            recyclerView_list.setAdapter(uploadStatusAdapter);
            uploadStatusAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        } else {
            // Matching reads the activity's uploadList, not the adapter's list. The result is
            // therefore drawn from all pending entries loaded in onCreate, even after a search has
            // narrowed the screen.
            String filterValue = spinner_filterValues.getSelectedItem().toString();
            tempUploadList = new ArrayList<>();

            switch (filterName) {

                case "DIVISION":
                    for (Allocation allocation : uploadList
                    ) {
                        if (allocation.getDivName().equals(filterValue)) {
                            tempUploadList.add(allocation);
                        }
                    }
                    break;

                case "SUBDIVISION":
                    for (Allocation allocation : uploadList
                    ) {
                        if (allocation.getSubDivisionName().equals(filterValue)) {
                            tempUploadList.add(allocation);
                        }
                    }
                    break;

                case "SECTION":
                    for (Allocation allocation : uploadList
                    ) {
                        if (allocation.getSectionName().equals(filterValue)) {
                            tempUploadList.add(allocation);
                        }
                    }
                    break;

                case "DISTRICT":
                    for (Allocation allocation : uploadList
                    ) {
                        if (allocation.getDistrictName().equals(filterValue)) {
                            tempUploadList.add(allocation);
                        }
                    }
                    break;

                case "BLOCK":
                    for (Allocation allocation : uploadList
                    ) {
                        if (allocation.getBlockName().equals(filterValue)) {
                            tempUploadList.add(allocation);
                        }
                    }
                    break;

                case "PANCHAYAT":
                    for (Allocation allocation : uploadList
                    ) {
                        if (allocation.getPanchayatName().equals(filterValue)) {
                            tempUploadList.add(allocation);
                        }
                    }
                    break;

                case "VILLAGE":
                    for (Allocation allocation : uploadList
                    ) {
                        if (allocation.getVillageName().equals(filterValue)) {
                            tempUploadList.add(allocation);
                        }
                    }
                    break;

                default:
                    break;
            }

            // The narrowed list becomes both the search base and the adapter's list, through the
            // same reference.
            uploadStatusAdapter = new UploadStatus(tempUploadList);
            recyclerView_list.setAdapter(uploadStatusAdapter);
            uploadStatusAdapter.notifyDataSetChanged();

            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);

        }
    }

    /**
     * Empty text shows tempUploadList. Otherwise an entry stays if its consumer name, address,
     * request number, consumer phase, tariff id, load, new meter number or ack number contains the
     * text, ignoring case. The else-if chain adds each entry once.
     */
    public void populateTempUploadList() {
        ArrayList<Allocation> listToShow = new ArrayList<>();

        String search = editText_searchValue.getText().toString().trim();

        if (editText_searchValue.getText().toString().trim().length() == 0) {
            uploadStatusAdapter = new UploadStatus(tempUploadList);
            recyclerView_list.setAdapter(uploadStatusAdapter);
            uploadStatusAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        } else {
            for (Allocation allocation : tempUploadList
            ) {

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

            uploadStatusAdapter = new UploadStatus(listToShow);
            recyclerView_list.setAdapter(uploadStatusAdapter);
            uploadStatusAdapter.notifyDataSetChanged();
            layoutManager = new LinearLayoutManager(this);
            recyclerView_list.setLayoutManager(layoutManager);
        }
    }

    /**
     * Mru search matches only the book number, against the whole main list, so clearing the text
     * restores all entries. tempMruList is rebuilt on each call.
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
            for (Mru mru : mainMruList
            ) {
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
     * Pss search follows the Mru scheme, matching only the Pss name against mainPssList.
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
            for (Pss pss : mainPssList
            ) {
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
     * Feeder search follows the same scheme, matching only the feeder name among the feeders
     * loaded for this Pss id.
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
            for (Feeder feeder : mainFeederList
            ) {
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
     * Case-insensitive substring test used by every search here; a null field gives false. An
     * empty search text would match any non-null field, but every caller reaches this only with
     * non-empty trimmed text. Example: field Book 12A with text 12a gives true.
     */
    public boolean matchIgnoreCase(String containerString, String containedString) {
        if (containerString == null) {
            return false;
        } else {
            return containerString.toLowerCase().contains(containedString.toLowerCase());
        }
    }


    /**
     * Consumer rows for the picker. The adapter keeps the list it is given by reference, so the
     * list the activity passes decides what shows. Tapping a row returns that consumer's ack
     * number under SELECTED_CONID and closes the activity.
     */
    public class ConsumerListForDialogAdapter extends RecyclerView.Adapter<ConsumerListForDialogAdapter.ListViewHolder> {

        ArrayList<Consumer> consumerArrayList = new ArrayList<>();

        public ConsumerListForDialogAdapter(ArrayList<Consumer> list) {
            consumerArrayList = list;
        }

        @NonNull
        @Override
        public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.consumer_list_item_i1, parent, false);
            CardView cardView = view.findViewById(R.id.i1_cardView_parent);

            // The holder's item view is the card found by id in the inflated layout, so the card
            // is what RecyclerView lays out and recycles.
            return new ListViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(@NonNull ListViewHolder holder, final int position) {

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

            // Rows are recycled, so each text field is set on every bind.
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

            // Only the exact value UM shows the UnMetered label; null or any other value hides it.
            // Setting both states keeps a recycled row from showing a stale label.
            if (consumer.getMsUms() != null && consumer.getMsUms().equals("UM")) {
                linearLayoutMeteredUnmetered.setVisibility(View.VISIBLE);
                meteredUnmetered.setText("UnMetered");
            } else {
                linearLayoutMeteredUnmetered.setVisibility(View.GONE);
            }

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent consumerSelectIntent = new Intent();
                    // The returned id is the ack number, not the request number shown on the card.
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

            public ListViewHolder(CardView cardView) {
                super(cardView);
                this.cardView = cardView;
            }
        }
    }

    /**
     * Meter rows for the picker. Tapping one returns both the meter number and the make, under
     * SELECTED_METERNO and SELECTED_METER_MAKE.
     */
    public class MeterListAdapter extends RecyclerView.Adapter<MeterListAdapter.MeterListViewHolder> {

        ArrayList<Meter> meterList = new ArrayList<>();

        public MeterListAdapter(ArrayList<Meter> list) {
            meterList = list;
        }

        @NonNull
        @Override
        public MeterListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meter_list_item_i2, parent, false);
            return new MeterListAdapter.MeterListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MeterListViewHolder holder, final int position) {
            View view = holder.view;

            CardView cardViewParent = view.findViewById(R.id.i2_cardView_meterParent);
            TextView phase = view.findViewById(R.id.i2_textView_phase);
            TextView meterNo = view.findViewById(R.id.i2_textView_serialNo);
            TextView make = view.findViewById(R.id.i2_textView_make);

            phase.setText(meterList.get(position).getMeterPhase());
            meterNo.setText(meterList.get(position).getMeterNo());
            make.setText(meterList.get(position).getMake());

            // Location text views are hidden on every bind, so this row shows only phase, number
            // and make.
            view.findViewById(R.id.i2_textView_secName).setVisibility(View.GONE);
            view.findViewById(R.id.i2_textView_subDivName).setVisibility(View.GONE);

            cardViewParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent meterSelectIntent = new Intent();
                    meterSelectIntent.putExtra("SELECTED_METERNO", meterList.get(position).getMeterNo());
                    meterSelectIntent.putExtra("SELECTED_METER_MAKE", meterList.get(position).getMake());
                    setResult(RESULT_OK, meterSelectIntent);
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
     * Rows for pending upload entries. Its uploadList field shadows the activity field of the same
     * name. Inside this class, including its click handlers, uploadList therefore means the list
     * this adapter was built with, which may be a filtered or searched subset.
     */
    public class UploadStatus extends RecyclerView.Adapter<UploadStatus.UploadListViewHolder> {

        ArrayList<Allocation> uploadList = new ArrayList<>();

        public UploadStatus(ArrayList<Allocation> uploadList) {
            this.uploadList = uploadList;
        }

        @NonNull
        @Override
        public UploadListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_list_item_i3, parent, false);
            return new UploadStatus.UploadListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull UploadListViewHolder holder, int position) {
            final View cardView = holder.view;

            LinearLayout linearLayoutMeteredUnmetered = cardView.findViewById(R.id.i3_linearLayout_meteredUnmetered);
            final LinearLayout linearLayoutInstalledMeterPhaseMake = cardView.findViewById(R.id.i3_linearLayout_installedMeterPhaseMake);
            final TextView meteredUnmetered = cardView.findViewById(R.id.i3_textView_meteredUnmetered);
            final TextView requestNo = cardView.findViewById(R.id.i3_textView_requestNo);
            final TextView mobileNo = cardView.findViewById(R.id.i3_textView_mobileNo);
            final TextView name = cardView.findViewById(R.id.i3_textView_name);
            final TextView address = cardView.findViewById(R.id.i3_textView_address);
            final TextView division = cardView.findViewById(R.id.i3_textView_division);
            final TextView subDivision = cardView.findViewById(R.id.i3_textView_subDivision);
            final TextView section = cardView.findViewById(R.id.i3_textView_section);
            final TextView tariffId = cardView.findViewById(R.id.i3_textView_tariffId);
            final TextView load = cardView.findViewById(R.id.i3_textView_load);
            final TextView phase1 = cardView.findViewById(R.id.i3_textView_consumerPhase);
            final TextView district = cardView.findViewById(R.id.i3_textView_district);
            final TextView block = cardView.findViewById(R.id.i3_textView_block);
            final TextView panchayat = cardView.findViewById(R.id.i3_textView_panchayat);
            final TextView village = cardView.findViewById(R.id.i3_textView_village);
            final TextView phase2 = cardView.findViewById(R.id.i3_textView_meterPhase);
            final TextView meterNo = cardView.findViewById(R.id.i3_textView_serialNo);
            final TextView make = cardView.findViewById(R.id.i3_textView_make);
            final TextView uploadStatus = cardView.findViewById(R.id.i3_textView_uploadStatus);
            final TextView ackno = cardView.findViewById(R.id.i3_textView_ackNo);
            final LinearLayout linearLayout_error = cardView.findViewById(R.id.i3_linearLayout_error);
            final TextView errorText = cardView.findViewById(R.id.i3_textView_error1);
            final Button button_selectMeterMake = cardView.findViewById(R.id.i3_button_selectMeterMake);
            final Button button_viewImage = cardView.findViewById(R.id.i3_button_viewImage);
            final LinearLayout linearLayout_meter = cardView.findViewById(R.id.i3_linearLayout_meter);

            // The error area and the select button are hidden first on each bind, and the
            // missing-make check near the end turns them back on. A recycled row therefore does
            // not carry them over from an earlier entry.
            linearLayout_error.setVisibility(View.GONE);
            button_selectMeterMake.setVisibility(View.GONE);

            // Final, so the click handlers below act on the entry bound to this row.
            final Allocation allocation = uploadList.get(position);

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
            phase2.setText(allocation.getPhaseFromConsumer());
            meterNo.setText(allocation.getNewMeterNo());
            make.setText(allocation.getNewMeterMake());
            errorText.setText(allocation.getErrorReason());

            // For UM entries, the meter block and the select button are hidden; for any other
            // value, the meter block shows.
            if (allocation.getMsUms() != null && allocation.getMsUms().equals("UM")) {
                linearLayoutMeteredUnmetered.setVisibility(View.VISIBLE);
                meteredUnmetered.setText("UnMetered");
                linearLayoutInstalledMeterPhaseMake.setVisibility(View.GONE);
                linearLayout_meter.setVisibility(View.GONE);
                button_selectMeterMake.setVisibility(View.GONE);
            } else {
                linearLayoutMeteredUnmetered.setVisibility(View.GONE);
                linearLayoutInstalledMeterPhaseMake.setVisibility(View.VISIBLE);
                linearLayout_meter.setVisibility(View.VISIBLE);
            }

            // Select Meter Make offers the makes still free for this entry's meter number and
            // phase. It then saves the chosen make and recomputes the allocation flags of the
            // meters sharing that number.
            button_selectMeterMake.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // All downloaded meters with this number, whatever their make, phase or
                    // allocation state. Several rows can share one number and differ by make or
                    // phase.
                    List<Meter> meterList = processDiscom.getMeterListFromLocalDatabase(new String[]{"METERNO"}, new String[]{allocation.getNewMeterNo()});

                    // No meter under this number: the message goes into the error text and no
                    // dialog opens.
                    if (meterList == null || meterList.size() == 0) {
                        errorText.setText("Unable to fetch Meter Make. Kindly download meter list and try again or check if this entry has been successfully Uploaded on server or not.");
                        return;
                    }

                    List<String> meterMakeListToSelect = new ArrayList<>();

                    // Meters already taken by other entries with the same meter number are marked allocated and dropped from the choice
                    for (Allocation allocationToCheck : uploadList
                    ) {
                        // The entry being edited is skipped by ack number, so its own earlier make
                        // does not count as taken.
                        if (allocationToCheck.getAckNo().equals(allocation.getAckNo())) {
                            continue;
                        }

                        // Another entry with the same number and a non-empty make takes the first
                        // meter matching that entry's make and phase. That meter is marked
                        // allocated in the database, its error is cleared, and it is dropped from
                        // the candidates. Example: candidates A/1P, B/1P, C/3P and another entry
                        // holding make B with phase 1P leave A/1P and C/3P.
                        if (allocationToCheck.getNewMeterNo().equals(allocation.getNewMeterNo())) {
                            if (allocationToCheck.getNewMeterMake() != null && allocationToCheck.getNewMeterMake() != null && allocationToCheck.getNewMeterMake().length() > 0) {
                                int i = 0;
                                for (i = 0; i < meterList.size(); i++) {
                                    if (meterList.get(i).getMake().equals(allocationToCheck.getNewMeterMake()) && meterList.get(i).getMeterPhase().equals(allocationToCheck.getPhaseFromConsumer())) {
                                        Meter meter = meterList.get(i);

                                        meter.setErrorReason(null);
                                        meter.setError(null);

                                        ContentValues allocatgedMeterValues = new ContentValues();
                                        allocatgedMeterValues.put("ERROR", meter.getError());
                                        allocatgedMeterValues.put("ERROR_REASON", meter.getErrorReason());
                                        allocatgedMeterValues.put("ALLOCATED_STATUS", Boolean.TRUE.toString());

                                        processDiscom.updateMeterDetail("TABLE_DOWNLOADED_METER", allocatgedMeterValues, new String[]{"METERNO", "MAKE", "PHASE"}, new String[]{meter.getMeterNo(), meter.getMake(), meter.getMeterPhase()});
                                        break;
                                    }
                                }

                                // After a full pass with no match, i equals the list size, so
                                // nothing is removed.
                                if (i < meterList.size()) {
                                    meterList.remove(i);
                                }
                            }
                        }
                    }

                    // Other entries have taken every candidate: the same message is shown and no
                    // dialog opens.
                    if (meterList.size() == 0) {
                        errorText.setText("Unable to fetch Meter Make. Kindly download meter list and try again or check if this entry has been successfully Uploaded on server or not.");
                        return;
                    }
                    // Only makes whose phase equals this entry's consumer phase are offered;
                    // continuing the example, phase 1P offers A only. If no phase matches, the
                    // dialog still opens, holding just the placeholder.
                    for (Meter meter : meterList
                    ) {
                        if (meter.getMeterPhase()
                                .equals(allocation.getPhaseFromConsumer())) {
                            meterMakeListToSelect.add(meter.getMake());
                        }
                    }

                    // The placeholder at index 0 is what the confirm guard rejects.
                    meterMakeListToSelect.add(0, "Select Meter Make");

                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ListActivityDiscom.this);
                    alertBuilder.setCancelable(false);

                    // Non-cancelable custom dialog, closed through Cancel or a valid Confirm. Both
                    // dismiss the dialog stored in alertDialogAllMessages.
                    View view = View.inflate(ListActivityDiscom.this, R.layout.dialog_select_meter_make_d1, null);
                    alertBuilder.setView(view);

                    TextView view1 = view.findViewById(R.id.d1_textView_meterMakeSelectStatement);
                    final Spinner spinner_meterMake = view.findViewById(R.id.d1_spinner_meterMake);
                    Button button_cancel = view.findViewById(R.id.d1_button_cancel);
                    Button button_confirm = view.findViewById(R.id.d1_button_confirm);

                    ArrayAdapter<String> adapter = new ArrayAdapter<>(ListActivityDiscom.this, android.R.layout.simple_spinner_item, meterMakeListToSelect);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_meterMake.setAdapter(adapter);

                    button_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel makes no database or list changes.
                            alertDialogAllMessages.dismiss();
                        }
                    });

                    button_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Position 0 or blank text keeps the dialog open, with nothing saved.
                            if (!(spinner_meterMake.getSelectedItemPosition() > 0)
                                    || spinner_meterMake.getSelectedItem().toString().trim().length() == 0) {
                                return;
                            }

                            alertDialogAllMessages.dismiss();

                            // The chosen make replaces the entry's make and its error state is
                            // cleared in memory. Both are then written to TABLE_NEW_INSTALLATION,
                            // in the row where CONSUMERID equals the ack number.
                            allocation.setNewMeterMake(spinner_meterMake.getSelectedItem().toString());
                            allocation.setError(null);
                            allocation.setErrorReason(null);

                            ContentValues values = new ContentValues();
                            values.put("MAKE", allocation.getNewMeterMake());
                            values.put("ERROR", allocation.getError());
                            values.put("ERROR_REASON", allocation.getErrorReason());

                            processDiscom.updateNewInstallationAllocation("TABLE_NEW_INSTALLATION", values, new String[]{"CONSUMERID"}, new String[]{allocation.getAckNo()});

                            // The first remaining candidate with the chosen make and this entry's
                            // phase is marked allocated, its errors are cleared, and it is removed
                            // from meterList. What remains are meters of this number not claimed
                            // by this entry or by the entries checked before the dialog opened.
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

                                    processDiscom.updateMeterDetail("TABLE_DOWNLOADED_METER", allocatgedMeterValues, new String[]{"METERNO", "MAKE", "PHASE"}, new String[]{meter.getMeterNo(), meter.getMake(), meter.getMeterPhase()});
                                    listIteratorMeter.remove();
                                    break;
                                }
                            }

                            // Re-evaluate allocation state of the remaining meters sharing this meter number
                            List<Allocation> allocationUpdatedList = processDiscom.getNewInstallationAllocationData(new String[]{"UPLOADED_STATUS", "NEWMETERID"}, new String[]{ApplicationVariables.FALSE, allocation.getNewMeterNo()});

                            // Walks the fresh list. This entry is removed, and other entries with
                            // a null make stay. Each other entry with a make marks its matching
                            // candidate allocated, if one is left, and is then removed. After the
                            // loop, the list holds only other entries whose make is null.
                            ListIterator<Allocation> listIteratorAllocationUpdated = allocationUpdatedList.listIterator();
                            Allocation allocationUpdated;
                            while (listIteratorAllocationUpdated.hasNext()) {
                                allocationUpdated = listIteratorAllocationUpdated.next();
                                if (allocationUpdated.getAckNo().equals(allocation.getAckNo())) {
                                    listIteratorAllocationUpdated.remove();
                                    continue;
                                } else if (allocationUpdated.getNewMeterMake() == null) continue;

                                if (meterList.size() > 0) {
                                    Meter meter;
                                    ListIterator<Meter> listIteratorMeterUpdated = meterList.listIterator();
                                    while (listIteratorMeterUpdated.hasNext()) {
                                        meter = listIteratorMeterUpdated.next();
                                        if (meter.getMake().equals(allocationUpdated.getNewMeterMake()) && meter.getMeterPhase().equals(allocationUpdated.getPhaseFromConsumer())) {
                                            ContentValues allocatgedMeterValues = new ContentValues();
                                            // The error columns are written only when the meter
                                            // had an error; otherwise the update touches
                                            // ALLOCATED_STATUS alone.
                                            if (meter.getError() != null && meter.getError().length() > 0) {
                                                meter.setErrorReason(null);
                                                meter.setError(null);
                                                allocatgedMeterValues.put("ERROR", meter.getError());
                                                allocatgedMeterValues.put("ERROR_REASON", meter.getErrorReason());
                                            }
                                            allocatgedMeterValues.put("ALLOCATED_STATUS", Boolean.TRUE.toString());
                                            // Here the where columns are listed as METERNO, PHASE,
                                            // MAKE. Each column lines up with the value at the
                                            // same index of the second array, so both arrays
                                            // follow that order.
                                            processDiscom.updateMeterDetail("TABLE_DOWNLOADED_METER", allocatgedMeterValues, new String[]{"METERNO", "PHASE", "MAKE"}, new String[]{meter.getMeterNo(), meter.getMeterPhase(), meter.getMake()});
                                            listIteratorMeterUpdated.remove();
                                            break;
                                        }
                                    }
                                }
                                listIteratorAllocationUpdated.remove();
                            }

                            // No make-less entry shares the number, so each meter still in
                            // meterList is unclaimed and is set back to ALLOCATED_STATUS false
                            // with its errors cleared. Continuing the example: once A is picked
                            // and B's owner has been handled, C/3P returns to false.
                            if (allocationUpdatedList.size() == 0 && meterList.size() > 0) {
                                Meter meter;
                                ListIterator<Meter> listIteratorMeterUpdated = meterList.listIterator();
                                while (listIteratorMeterUpdated.hasNext()) {
                                    meter = listIteratorMeterUpdated.next();

                                    ContentValues allocatgedMeterValues = new ContentValues();

                                    meter.setErrorReason(null);
                                    meter.setError(null);

                                    allocatgedMeterValues.put("ERROR", meter.getError());
                                    allocatgedMeterValues.put("ERROR_REASON", meter.getErrorReason());
                                    allocatgedMeterValues.put("ALLOCATED_STATUS", Boolean.FALSE.toString());

                                    processDiscom.updateMeterDetail("TABLE_DOWNLOADED_METER", allocatgedMeterValues, new String[]{"METERNO", "MAKE", "PHASE"}, new String[]{meter.getMeterNo(), meter.getMake(), meter.getMeterPhase()});
                                    listIteratorMeterUpdated.remove();
                                }
                            } else if (allocationUpdatedList.size() > 0 && meterList.size() > 0) {

                                // Otherwise only entries with no make are kept for the next step.
                                ListIterator<Allocation> listIteratorAllocation = allocationUpdatedList.listIterator();
                                Allocation otherAllocation;
                                while (listIteratorAllocation.hasNext()) {
                                    otherAllocation = listIteratorAllocation.next();
                                    if (otherAllocation.getNewMeterMake() != null && otherAllocation.getNewMeterMake().length() > 0) {
                                        listIteratorAllocation.remove();
                                    }
                                }

                                // Each remaining make-less entry claims every leftover meter of
                                // its phase. Those meters leave meterList and are marked allocated
                                // by number and phase only, so every make with that number and
                                // phase in the table is updated. Example: a make-less 3P entry
                                // claims C/3P.
                                if (allocationUpdatedList.size() > 0 && meterList.size() > 0) {
                                    listIteratorAllocation = allocationUpdatedList.listIterator();
                                    Meter meter;
                                    while (listIteratorAllocation.hasNext()) {
                                        otherAllocation = listIteratorAllocation.next();

                                        ListIterator<Meter> listIteratorMeterUpdated = meterList.listIterator();
                                        while (listIteratorMeterUpdated.hasNext()) {
                                            meter = listIteratorMeterUpdated.next();
                                            if (meter.getMeterPhase().equals(otherAllocation.getPhaseFromConsumer())) {
                                                ContentValues allocatgedMeterValues = new ContentValues();
                                                allocatgedMeterValues.put("ALLOCATED_STATUS", Boolean.TRUE.toString());
                                                processDiscom.updateMeterDetail("TABLE_DOWNLOADED_METER", allocatgedMeterValues, new String[]{"METERNO", "PHASE"}, new String[]{meter.getMeterNo(), meter.getMeterPhase()});
                                                listIteratorMeterUpdated.remove();
                                            }
                                        }
                                    }
                                }


                                // Meters still left after that step have no claimant and are set
                                // to ALLOCATED_STATUS false.
                                if (meterList != null && meterList.size() > 0) {
                                    ListIterator<Meter> listIteratorMeterLeft = meterList.listIterator();
                                    Meter meter;

                                    while (listIteratorMeterLeft.hasNext()) {
                                        meter = listIteratorMeterLeft.next();

                                        ContentValues allocatgedMeterValues = new ContentValues();
                                        allocatgedMeterValues.put("ALLOCATED_STATUS", Boolean.FALSE.toString());

                                        processDiscom.updateMeterDetail("TABLE_DOWNLOADED_METER", allocatgedMeterValues, new String[]{"METERNO", "PHASE", "MAKE"}, new String[]{meter.getMeterNo(), meter.getMeterPhase(), meter.getMake()});
                                        listIteratorMeterLeft.remove();
                                    }
                                }
                            }

                            // This assignment targets the adapter's own uploadList field, not the
                            // activity's. tempUploadList, an activity field, is refilled from it,
                            // while the activity's uploadList keeps what onCreate loaded.
                            uploadList = processDiscom.getNewInstallationAllocationData(new String[]{"UPLOADED_STATUS"}, new String[]{ApplicationVariables.FALSE});

                            // If no pending entries remain, the current adapter stays on screen
                            // unchanged.
                            if (uploadList != null && uploadList.size() != 0) {
                                tempUploadList = new ArrayList<>();

                                for (Allocation allocationItem : uploadList
                                ) {
                                    tempUploadList.add(allocationItem);
                                }

                                // A new adapter over the reloaded list replaces this one, so rows
                                // rebind with the saved make.
                                uploadStatusAdapter = new UploadStatus(uploadList);
                                recyclerView_list.setAdapter(uploadStatusAdapter);
                                uploadStatusAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    alertDialogAllMessages = alertBuilder.create();
                    alertDialogAllMessages.show();
                }
            });

            button_viewImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ListActivityDiscom.this);
                    alertBuilder.setCancelable(false);

                    View view = View.inflate(ListActivityDiscom.this, R.layout.dialog_image_d2, null);
                    alertBuilder.setView(view);

                    TextView textView_message = view.findViewById(R.id.d2_textView_message);
                    ImageView imageView = view.findViewById(R.id.d2_imageView);

                    // The photo is stored as Base64 text; with none, the layout's message view
                    // shows instead of an image. When the bytes cannot be decoded, BitmapFactory
                    // returns null and the image view stays empty.
                    if (allocation.getNewMeterPhoto() == null || allocation.getNewMeterPhoto().length() == 0) {
                        textView_message.setVisibility(View.VISIBLE);
                    } else {
                        String base = allocation.getNewMeterPhoto();

                        byte[] imageAsBytes = Base64.decode(base.getBytes(), Base64.DEFAULT);
                        imageView.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
                    }

                    alertBuilder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            alertDialogAllMessages.dismiss();
                        }
                    });
                    alertDialogAllMessages = alertBuilder.create();
                    alertDialogAllMessages.show();
                }
            });

            // Compares against the text true; any other non-null value shows a red pending label.
            if (allocation.getUploadedStatus().equals(Boolean.TRUE.toString())) {
                uploadStatus.setText("SAVED TO SEVER");
                uploadStatus.setTextColor(getResources().getColor(R.color.green2));
            } else {
                uploadStatus.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                uploadStatus.setText("UPLOAD PENDING");
            }

            // A metered entry without a make shows the error area and both buttons. If exactly one meter
            // with the same number and phase is already marked allocated and has a non-blank make,
            // that make is taken over and written to both tables. The next bind then finds a make
            // and skips this block, so this write happens during binding, not on a tap.
            if (!"UM".equals(allocation.getMsUms()) && (allocation.getNewMeterMake() == null || allocation.getNewMeterMake().length() == 0)) {

                linearLayout_error.setVisibility(View.VISIBLE);

                button_selectMeterMake.setVisibility(View.VISIBLE);

                button_viewImage.setVisibility(View.VISIBLE);

                // Looks for meters with this number and consumer phase that are already marked
                // allocated.
                List<Meter> meterList = processDiscom.getMeterListFromLocalDatabase(new String[]{"METERNO", "PHASE", "ALLOCATED_STATUS"}, new String[]{allocation.getNewMeterNo(), allocation.getPhaseFromConsumer(), Boolean.TRUE.toString()});

                if (meterList == null || meterList.size() == 0) {
                    errorText.setText("Unable to fetch Meter Make. Kindly download meter list and try again or check if this entry has been successfully Uploaded on server or not.");
                    // The return ends the bind early. The fields set above stay as set, and the
                    // error text explains the missing make.
                    return;
                }

                if (meterList.size() == 1 && meterList.get(0).getMake() != null && meterList.get(0).getMake().trim().length() > 0) {
                    allocation.setNewMeterMake(meterList.get(0).getMake());
                    make.setText(allocation.getNewMeterMake());

                    ContentValues values = new ContentValues();
                    values.put("MAKE", allocation.getNewMeterMake());
                    processDiscom.updateNewInstallationAllocation("TABLE_NEW_INSTALLATION", values, new String[]{"CONSUMERID"}, new String[]{allocation.getAckNo()});

                    ContentValues allocatgedMeterValues = new ContentValues();
                    allocatgedMeterValues.put("MAKE", allocation.getNewMeterMake());
                    // The same make goes to TABLE_METERS_ALLOCATED, in the row where METERID
                    // equals the entry's new meter number.
                    processDiscom.updateMeterDetail("TABLE_METERS_ALLOCATED", allocatgedMeterValues, new String[]{"METERID"}, new String[]{allocation.getNewMeterNo()});

                } else if (meterList.size() == 1 && (meterList.get(0).getMake() == null || meterList.get(0).getMake().trim().length() == 0)) {
                    // One allocated meter fits but its make is blank: nothing is copied and only
                    // the error text changes.
                    errorText.setText("No valid Meter Make found for this entry. Kindly Redownload meter list and try again.");
                } else if (meterList.size() > 1) {
                    // Several allocated meters fit, so no make is chosen automatically; the user
                    // picks one through the select button.
                    button_selectMeterMake.setVisibility(View.VISIBLE);
                    button_viewImage.setVisibility(View.VISIBLE);
                }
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
     * Feeder rows; a tap returns the feeder id under SELECTED_FEEDER. The feeder, Pss and Mru
     * adapters share the name_list_i5 row layout and differ only in the text shown and the key
     * returned.
     */
    public class FeederListAdapter extends RecyclerView.Adapter<FeederListAdapter.FeederListViewHolder> {

        ArrayList<Feeder> feederList = new ArrayList<>();

        public FeederListAdapter(ArrayList<Feeder> list) {
            feederList = list;
        }

        @NonNull
        @Override
        public FeederListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.name_list_i5, parent, false);
            return new FeederListAdapter.FeederListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FeederListViewHolder holder, final int position) {
            View view = holder.view;

            CardView cardViewParent = view.findViewById(R.id.i5_cardView_parent);
            TextView name = view.findViewById(R.id.i5_textView_name);

            name.setText(feederList.get(position).getFeederName());
            cardViewParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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

        public class FeederListViewHolder extends RecyclerView.ViewHolder {
            View view;

            public FeederListViewHolder(View view) {
                super(view);
                this.view = view;
            }
        }
    }

    /**
     * Pss rows; a tap returns the Pss id under SELECTED_PSS while the row shows the Pss name.
     */
    public class PssListAdapter extends RecyclerView.Adapter<PssListAdapter.PssListViewHolder> {

        ArrayList<Pss> pssList = new ArrayList<>();

        public PssListAdapter(ArrayList<Pss> list) {
            pssList = list;
        }

        @NonNull
        @Override
        public PssListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.name_list_i5, parent, false);
            return new PssListAdapter.PssListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PssListViewHolder holder, final int position) {
            View view = holder.view;

            CardView cardViewParent = view.findViewById(R.id.i5_cardView_parent);
            TextView name = view.findViewById(R.id.i5_textView_name);

            name.setText(pssList.get(position).getPssName());
            cardViewParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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

        public class PssListViewHolder extends RecyclerView.ViewHolder {
            View view;

            public PssListViewHolder(View view) {
                super(view);
                this.view = view;
            }
        }
    }

    /**
     * Mru rows; the book number is both the shown text and the value returned under SELECTED_MRU.
     */
    public class MruListAdapter extends RecyclerView.Adapter<MruListAdapter.MruListViewHolder> {
        ArrayList<Mru> mruList = new ArrayList<>();

        public MruListAdapter(ArrayList<Mru> list) {
            mruList = list;
        }

        @NonNull
        @Override
        public MruListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.name_list_i5, parent, false);
            return new MruListAdapter.MruListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MruListViewHolder holder, final int position) {
            View view = holder.view;

            CardView cardViewParent = view.findViewById(R.id.i5_cardView_parent);
            TextView name = view.findViewById(R.id.i5_textView_name);

            name.setText(mruList.get(position).getBookNo());
            cardViewParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mruSelectIntent = new Intent();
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

        public class MruListViewHolder extends RecyclerView.ViewHolder {
            View view;

            public MruListViewHolder(View view) {
                super(view);
                this.view = view;
            }
        }
    }

    /**
     * Read-only rows for both log kinds, showing heading, formatted time and text, with no click
     * handling.
     */
    public class LogListAdapter extends RecyclerView.Adapter<LogListAdapter.LogListViewHolder> {
        ArrayList<ApplicationLog> logList;

        public LogListAdapter(ArrayList<ApplicationLog> list) {
            logList = list;
        }


        @NonNull
        @Override
        public LogListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.error_log_i6, parent, false);
            return new LogListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull LogListViewHolder holder, int position) {
            View view = holder.view;

            LinearLayout layout = view.findViewById(R.id.i6_linearLayout_container);

            TextView logKey = view.findViewById(R.id.i6_textView_heading);
            logKey.setText(logList.get(position).getLogKey());

            TextView logDate = view.findViewById(R.id.i6_textView_time);
            // ApplicationFunctions.convertToDateToString formats the log time as day-month-year
            // with 24-hour time.
            logDate.setText(ApplicationFunctions.convertToDateToString("dd-MM-yyyy HH:mm:ss", logList.get(position).getLogTime()));

            TextView logText = view.findViewById(R.id.i6_textView_log);
            logText.setText(logList.get(position).getLogText());

        }

        @Override
        public int getItemCount() {
            // Reads the held list directly, so the log list handed over in onCreate must be
            // non-null.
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
