/*
 * Shows one of four lists chosen by the LIST_TYPE intent extra: substations (PSS) read through
 * ProcessOutage, or outages read from the local outage table for restore, cancel or extend
 * actions. setRecyclerList loads the rows, sorts outages by start time into tempOutageList and
 * sets an adapter, and the search box filters that list by feeder name. Restore and cancel
 * confirmations start UpdateFeederStatusAsync, whose success dialog starts
 * DownloadOutageDetailsAsync, which then calls setRecyclerList again to reload the list. Extend,
 * some restore cases and PSS selection instead return a result intent to the caller and finish.
 * The adapters, dialogs and tasks share listType, user and the single dialogSuccess field.
 */
package org.jalbelio.suvidhadiscomofficials.breakDown;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.jalbelio.suvidhadiscomofficials.R;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.database.LocalDataBaseOutage;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscom;
import org.jalbelio.suvidhadiscomofficials.model.Outage;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.model.User;
import org.jalbelio.suvidhadiscomofficials.process.ProcessOutage;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceOutage;

public class OutageList extends AppCompatActivity {

    /**
     * Callers pass one of these values as the LIST_TYPE extra; setRecyclerList and the outage
     * adapter compare them case-insensitively against listType, and "PSS_LIST" selects the
     * substation list.
     */
    public static final String RESTORE_OUTAGE_LIST = "RESTORE_EXTEND_OUTAGE_LIST" ;
    public static final String EXTEND_OUTAGE_LIST = "EXTEND_OUTAGE_LIST" ;
    public static final String CANCEL_OUTAGE_LIST = "CANCEL_OUTAGE_LIST" ;
    public static final String LIST_TYPE = "LIST_TYPE" ;
    /**
     * Holds only the most recently built dialog; every confirmation, success and error dialog
     * assigns it, and each button listener dismisses whatever this field holds when clicked.
     */
    Dialog dialogSuccess;
    ProcessOutage processOutage;
    LocalDataBaseOutage localDataBaseOutage;
    LocalDatabaseDiscom localDatabaseDiscom;
    PssListAdapter pssListAdapter = null;
    /**
     * Replaced by a new adapter on every reload and on every search keystroke, so it always refers
     * to the adapter currently attached to recyclerView_list.
     */
    public OutageListForOngoingAwaitedAdapter OutageListForOngoingAwaitedAdapter;

    /**
     * Status and type strings are pasted into the SQL in setRecyclerList and compared
     * case-insensitively in the restore handler, so they must match the stored FEEDER_STAT and
     * OUTAGE_TYPE text.
     */
    public static final String FEEDER_STATUS_SCHEDULED = "Scheduled";
    public static final String FEEDER_STATUS_AWAITED = "Status Awaited";
    public static final String FEEDER_STATUS_ONGOING = "Ongoing";
    public static final String OUTAGE_TYPE_SCHEDULED = "SCHEDULED";
    public static final String OUTAGE_TYPE_UNSCHEDULED = "UNSCHEDULED";

    /**
     * mainPssList feeds the PSS adapter; tempPssList receives a copy of it in setRecyclerList.
     */
    ArrayList<Pss> mainPssList;
    ArrayList<Pss> tempPssList;
    /**
     * mainOutageList holds the raw query result, while tempOutageList is a separate copy that is
     * sorted and used as the source for both the full list and search filtering; both stay null
     * for the PSS list.
     */
    ArrayList<Outage> mainOutageList = null ;
    ArrayList<Outage> tempOutageList = null ;

    RecyclerView recyclerView_list;
    public RecyclerView.LayoutManager layoutManager;
    TextView textView_headerName;
    EditText editText_search;

    /**
     * Set once in onCreate and never changed, so every bind of the outage adapter hides the same
     * action sections.
     */
    String listType = null ;
    /**
     * Read from the local database in onCreate and used by both background tasks and the action
     * handlers to identify the user to the server.
     */
    User user ;

    /**
     * Loads the user before calling setRecyclerList, and the search listener is attached only
     * after the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_outage_list_a31);
        // Edge-to-edge drawing lets content run under the system bars, so the root view is padded
        // by the bar insets each time they are applied.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        recyclerView_list = findViewById(R.id.a31_recyclerView_list);
        textView_headerName = findViewById(R.id.a31_textView_headerName);
        editText_search = findViewById(R.id.a31_editText_search);

        processOutage = new ProcessOutage(OutageList.this);
        localDataBaseOutage = new LocalDataBaseOutage(OutageList.this);
        localDatabaseDiscom = new LocalDatabaseDiscom(OutageList.this);

        // getStringExtra gives null when the extra is absent, and setRecyclerList calls
        // equalsIgnoreCase on listType, so the launching intent must carry LIST_TYPE.
        listType = getIntent().getStringExtra(LIST_TYPE);
        user = localDatabaseDiscom.getUserDetails();

        setRecyclerList();

        editText_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The emptiness test uses the untrimmed text, so typing only spaces goes to the
                // filter branch, trims to an empty search, and because contains("") is true for
                // every name, all rows are shown.
                if(editText_search.getText().toString().isEmpty()){
                    // When tempOutageList is null or empty (the PSS list, or nothing loaded),
                    // typing changes nothing on screen.
                    if (tempOutageList != null && tempOutageList.size() > 0) {
                        OutageListForOngoingAwaitedAdapter = new OutageListForOngoingAwaitedAdapter(tempOutageList);
                        recyclerView_list.setAdapter(OutageListForOngoingAwaitedAdapter);
                        OutageListForOngoingAwaitedAdapter.notifyDataSetChanged();
                        layoutManager = new LinearLayoutManager(OutageList.this);
                        recyclerView_list.setLayoutManager(layoutManager);
                    }
                }else {
                    // Filtering always starts from tempOutageList, not from the currently shown
                    // rows, so deleting characters widens the result again and the start-time
                    // order is kept.
                    ArrayList<Outage> listToShow = new ArrayList<>();
                    String search = editText_search.getText().toString().trim();
                    if (tempOutageList != null && tempOutageList.size() > 0) {
                        for (Outage outage : tempOutageList) {
                            // Case-insensitive substring match: searching "north" keeps a feeder
                            // named "NORTH 11KV" and drops "SOUTH 11KV"; a row whose feeder name
                            // is null would throw here.
                            if (outage.getFEEDER_NAME().toLowerCase().contains(search.toLowerCase())) {
                                listToShow.add(outage);
                            }
                        }

                        // A new adapter and layout manager are created on each keystroke instead
                        // of updating the existing adapter's list.
                        OutageListForOngoingAwaitedAdapter = new OutageListForOngoingAwaitedAdapter(listToShow);
                        recyclerView_list.setAdapter(OutageListForOngoingAwaitedAdapter);
                        OutageListForOngoingAwaitedAdapter.notifyDataSetChanged();
                        layoutManager = new LinearLayoutManager(OutageList.this);
                        recyclerView_list.setLayoutManager(layoutManager);
                    }
                }
            }
        });
    }

    /**
     * Loads the list for the current listType and attaches an adapter; it is called from onCreate
     * and again after each refresh download, so it must be safe to rerun.
     */
    public void setRecyclerList(){
        // PSS mode hides the search box because the text watcher only filters outage rows.
        if(listType.equalsIgnoreCase("PSS_LIST")){
            editText_search.setVisibility(View.GONE);
            textView_headerName.setText("PSS List");
            mainPssList = processOutage.getPssListFromLocalDatabaseOutage();
            // An empty PSS list leaves the screen blank but open, unlike the outage lists, which
            // close the activity when empty.
            if(mainPssList != null && mainPssList.size() != 0){
                tempPssList = new ArrayList<>();
                for(Pss pss:mainPssList){
                    tempPssList.add(pss);
                }
                pssListAdapter = new PssListAdapter(mainPssList);
                recyclerView_list.setAdapter(pssListAdapter);
                pssListAdapter.notifyDataSetChanged();
                layoutManager = new LinearLayoutManager(OutageList.this);
                recyclerView_list.setLayoutManager(layoutManager);
            }
        } else {
            if (listType.equalsIgnoreCase(RESTORE_OUTAGE_LIST)) {
                // Restore shows every UNSCHEDULED outage regardless of status, plus SCHEDULED
                // outages whose status is Status Awaited or Ongoing; the SQL is built only from
                // the class constants.
                String query = "Select * from TABLE_OUTAGE where " +
                        "OUTAGE_TYPE='" + OUTAGE_TYPE_UNSCHEDULED + "' " +
                        "OR (OUTAGE_TYPE='" + OUTAGE_TYPE_SCHEDULED + "' AND " +
                        "(FEEDER_STAT='" + FEEDER_STATUS_AWAITED + "' or " +
                        "FEEDER_STAT='" + FEEDER_STATUS_ONGOING + "'))";
                mainOutageList = localDataBaseOutage.getOutageFromDB(query);
            } else if(listType.equalsIgnoreCase(CANCEL_OUTAGE_LIST)){
                // Cancel shows SCHEDULED outages that are still in the Scheduled status.
                String query = "Select * from TABLE_OUTAGE" +
                        " where OUTAGE_TYPE='" + OUTAGE_TYPE_SCHEDULED + "' " +
                        "AND FEEDER_STAT='" + FEEDER_STATUS_SCHEDULED + "'";
                mainOutageList = localDataBaseOutage.getOutageFromDB(query);
            } else if(listType.equalsIgnoreCase(EXTEND_OUTAGE_LIST)){
                // Extend shows SCHEDULED outages that are Ongoing or Status Awaited.
                String query = "Select * from TABLE_OUTAGE" +
                        " where OUTAGE_TYPE='" + OUTAGE_TYPE_SCHEDULED + "' " +
                        "AND (FEEDER_STAT='" + FEEDER_STATUS_ONGOING +
                        "' OR FEEDER_STAT='" + FEEDER_STATUS_AWAITED + "')";
                mainOutageList = localDataBaseOutage.getOutageFromDB(query);
            }

            // With no matching rows the activity finishes; this also happens on a reload after an
            // update removed the last matching outage.
            if(mainOutageList == null || mainOutageList.size() ==0){
                finish();
            }else {
                // The copy keeps mainOutageList in query order while tempOutageList is sorted and
                // searched.
                tempOutageList = new ArrayList<>();
                for(Outage outage: mainOutageList){
                    tempOutageList.add(outage);
                }
                sortOutagesByStartTime(tempOutageList);
                OutageListForOngoingAwaitedAdapter = new OutageListForOngoingAwaitedAdapter(tempOutageList);
                recyclerView_list.setAdapter(OutageListForOngoingAwaitedAdapter);
                OutageListForOngoingAwaitedAdapter.notifyDataSetChanged();
                layoutManager = new LinearLayoutManager(OutageList.this);
                recyclerView_list.setLayoutManager(layoutManager);
            }
        }
    }

    /**
     * Sorts the given list in place, earliest OUTAGE_START first, by parsing each start string to
     * a Date for every comparison.
     */
    public void sortOutagesByStartTime(ArrayList<Outage> outageList) {
        // Create a DateFormatSymbols object that uses "AM" and "PM"
        DateFormatSymbols symbols = new DateFormatSymbols(Locale.getDefault());
        // The parser needs the literal AM/PM markers; the default locale's own markers might be
        // different words, so they are replaced here.
        symbols.setAmPmStrings(new String[] { "AM", "PM" });

        // Create the SimpleDateFormat with the symbols
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH);
        sdf2.setDateFormatSymbols(symbols);  // Set the symbols for AM/PM

        // Sorting the list by OUTAGE_START string
        Collections.sort(outageList, new Comparator<Outage>() {
            @Override
            public int compare(Outage o1, Outage o2) {
                try {
                    // Parse the OUTAGE_START strings to Date
                    Date date1 = sdf2.parse(o1.getOUTAGE_START());
                    Date date2 = sdf2.parse(o2.getOUTAGE_START());

                    // Compare the parsed dates
                    return date1.compareTo(date2);
                } catch (ParseException e) {
                    // A start time that does not parse makes the pair compare as equal and only
                    // logs the stack trace, so that row keeps no defined position.
                    e.printStackTrace();
                    return 0;
                }
            }
        });
    }

    /**
     * Builds and shows a non-cancelable warning dialog with red title and button and a white icon;
     * its only button just dismisses it.
     */
    public void alertErrorDialogShow(Context context, String alertTitle, String alertMessage){
        // Stored in the shared dialogSuccess field so the button listener below can dismiss this
        // instance.
        dialogSuccess = new Dialog(context, R.style.CustomAlertDialog);
        View vConfirmYN = View.inflate(context, R.layout.dialogue_alert_warning, null);
        dialogSuccess.setContentView(vConfirmYN);
        dialogSuccess.setCancelable(false);
        TextView textMessage = vConfirmYN.findViewById(R.id.textMessage);
        textMessage.setText(alertMessage);
        ApplicationFunctions.tintViewBackground(this, (TextView) vConfirmYN.findViewById(R.id.textTitle), R.color.red1);
        ApplicationFunctions.tintViewBackground(this, (Button) vConfirmYN.findViewById(R.id.buttonAction), R.color.red1);
        int white = ContextCompat.getColor(context, R.color.white);
        ImageView icon = vConfirmYN.findViewById(R.id.imageIcon);
        icon.setColorFilter(white, PorterDuff.Mode.SRC_IN);
        // A null or empty title falls back to "Alert !!!".
        if( alertTitle!= null && !alertTitle.equalsIgnoreCase("")) {((TextView) vConfirmYN.findViewById(R.id.textTitle)).setText(alertTitle);}
        else{((TextView) vConfirmYN.findViewById(R.id.textTitle)).setText("Alert !!!");}

        vConfirmYN.findViewById(R.id.buttonAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSuccess.dismiss();
            }
        });
        // Copies the window's current attributes and changes only width and height, so the dialog
        // spans the screen width and is as tall as its content.
        Window window = dialogSuccess.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        dialogSuccess.show();
    }

    /**
     * Shows a blocking progress dialog, downloads UNSCHEDULED outage data for the current user in
     * the background, and then reloads the list by rerunning setRecyclerList on the UI thread.
     */
    public class DownloadOutageDetailsAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        int result = 0;
        /**
         * This instance is separate from the activity's processOutage and is built from the
         * activity passed in.
         */
        ProcessOutage processOutage = null;
        Activity activityContext;
        public DownloadOutageDetailsAsync(Activity activity){
            activityContext = activity;
            processOutage = new ProcessOutage(activityContext);
        }


        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Refreshing Outage");
            progressDialog.setMessage("Please wait we are refreshing outage details...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Either role branch requests UNSCHEDULED outages with the activity's user id, role
            // and section id.
            if (user.getUserRole().equalsIgnoreCase("SBO")) {
                result = processOutage.downloadOutageData(user.getUserId(), user.getUserRole(), "UNSCHEDULED", user.getSectionId());
            }else{
                result = processOutage.downloadOutageData(user.getUserId(), user.getUserRole(), "UNSCHEDULED", user.getSectionId());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // setRecyclerList rereads the local outage table, and it finishes the activity if no
            // rows match listType any more.
            progressDialog.dismiss();
            setRecyclerList();
        }
    }

    /**
     * Sends one outage's new status to the server in the background and reports the outcome in a
     * dialog; a success response leads to a refresh through DownloadOutageDetailsAsync.
     */
    public class UpdateFeederStatusAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        String result;
        Activity activityContext;
        User user;
        Outage outage;
        String status;
        String endTime;

        /**
         * status is the word sent to the server and also shown lower-cased in the success message;
         * the handlers in this class pass null for endTime.
         */
        public UpdateFeederStatusAsync(Activity activity, User user, Outage outage,String status,String endTime){
            this.activityContext = activity;
            this.user = user;
            this.outage= outage;
            this.status = status;
            this.endTime = endTime;
        }


        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Updating");
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Sends the user id and location with the outage's serial number, feeder, PSS, type
            // and reason, so the server can identify the record from fields held in the Outage
            // object.
            result = WebServiceOutage.updateFeederStatus(user.getUserId(), outage.getSNO(), outage.getFEEDER_ID(), outage.getPSS_ID(),
                    status, endTime, outage.getOUTAGE_TYPE(), outage.getREASON(), user.getLocId());
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            progressDialog.dismiss();
            // A null result shows the cannot-reach-server message; a non-null result without
            // "SUCCESS" shows the server's text after the generic error line.
            if(result != null) {
                // A substring test, so any response that contains SUCCESS counts as success.
                if (result.contains("SUCCESS")) {
                    dialogSuccess = new Dialog(OutageList.this, R.style.CustomAlertDialog);
                    View vConfirmYN = View.inflate(OutageList.this, R.layout.dialogue_alert_success, null);
                    dialogSuccess.setContentView(vConfirmYN);
                    dialogSuccess.setCancelable(false);
                    ((TextView) vConfirmYN.findViewById(R.id.textTitle)).setText("Success");
                    ((TextView) vConfirmYN.findViewById(R.id.textMessage)).setText("Outage has been successfully " + status.toLowerCase() + " .");
                    // For status "CANCELLED" the message above reads "Outage has been successfully
                    // cancelled ."; pressing the button dismisses it and then starts the refresh.
                    vConfirmYN.findViewById(R.id.buttonAction).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogSuccess.dismiss();
                            new DownloadOutageDetailsAsync(activityContext).execute();
                        }
                    });
                    Window window = dialogSuccess.getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                        layoutParams.copyFrom(window.getAttributes());
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(layoutParams);
                    }
                    dialogSuccess.show();
                } else {
                    alertErrorDialogShow(activityContext, "Failed", "Some error occurred while status update.\n" + result);
                }
            }else{
                alertErrorDialogShow(activityContext, "Failed", "We are unable to communicate to our server for status update.");
            }
        }
    }

    /**
     * Lists substation names; tapping a card returns that substation's id to the caller and closes
     * the activity.
     */
    public class PssListAdapter extends RecyclerView.Adapter<PssListAdapter.PssListViewHolder> {
        ArrayList<Pss> pssList = new ArrayList<>();
        public PssListAdapter(ArrayList<Pss> pssList){
            // Keeps the list passed in, which setRecyclerList gives as mainPssList.
            this.pssList = pssList;
        }

        @NonNull
        @Override
        public PssListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.name_list_i5, parent, false);
            PssListViewHolder pssListViewHolder = new PssListViewHolder(v);
            return pssListViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull PssListViewHolder holder, int position) {
            View v = holder.view;
            CardView cardViewParent = v.findViewById(R.id.i5_cardView_parent);
            TextView name = v.findViewById(R.id.i5_textView_name);
            name.setText(pssList.get(position).getPssName());
            cardViewParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mruSelectIntent = new Intent();
                    // The id goes back under SELECTED_PSS with RESULT_OK, so the launching screen
                    // reads it from onActivityResult.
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

        public class  PssListViewHolder extends RecyclerView.ViewHolder {
            View view;
            public PssListViewHolder(@NonNull View itemView) {
                super(itemView);
                view=itemView;
            }
        }
    }

    /**
     * Shows outage cards with one action (cancel, restore or extend) chosen by listType, and each
     * action opens a confirmation dialog before doing anything.
     */
    public class OutageListForOngoingAwaitedAdapter extends RecyclerView.Adapter<OutageListForOngoingAwaitedAdapter.ListViewHolder> {
        ArrayList<Outage> outageArrayList = new ArrayList<>();
        public OutageListForOngoingAwaitedAdapter(ArrayList<Outage> list){
            this.outageArrayList = list;
        }

        @NonNull
        @Override
        public ListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The holder is built around the list_cardView_parent view found in the inflated
            // layout, and binding looks up every child view through that card.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.outage_list, parent, false);
            CardView cardView = v.findViewById(R.id.list_cardView_parent);
            ListViewHolder listViewHolder = new ListViewHolder(cardView);
            return listViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {
            CardView cardView = holder.cardView;
            TextView tv_pss, tv_reason,tv_fromDateTime, tv_toDateTime,tv_duration, tv_feeder, tv_outageType, tv_outageStatus;
            tv_pss = cardView.findViewById(R.id.list_textView_pss);
            tv_reason = cardView.findViewById(R.id.list_textView_reason);
            tv_fromDateTime = cardView.findViewById(R.id.list_textView_fromOutageDateTime);
            tv_toDateTime = cardView.findViewById(R.id.list_textView_toDateTime);
            tv_duration = cardView.findViewById(R.id.list_textView_duration);
            tv_feeder = cardView.findViewById(R.id.list_textView_feeder);
            tv_outageType = cardView.findViewById(R.id.list_textView_outageType);
            tv_outageStatus = cardView.findViewById(R.id.list_textView_outageStatus);

            LinearLayout linearLayout_cancel, linearLayout_restore, linearLayout_extend;
            linearLayout_cancel = cardView.findViewById(R.id.list_linearLayout_cancel);
            linearLayout_restore = cardView.findViewById(R.id.list_linearLayout_restore);
            linearLayout_extend = cardView.findViewById(R.id.list_linearLayout_extend);

            // Only the action that matches listType stays visible; the others are hidden and never
            // shown again, which is consistent because listType is the same for every row.
            if(listType.equalsIgnoreCase(CANCEL_OUTAGE_LIST)){
                linearLayout_restore.setVisibility(View.GONE);
                linearLayout_extend.setVisibility(View.GONE);
            } else if (listType.equalsIgnoreCase(RESTORE_OUTAGE_LIST)) {
                linearLayout_cancel.setVisibility(View.GONE);
                linearLayout_extend.setVisibility(View.GONE);
            } else if (listType.equalsIgnoreCase(EXTEND_OUTAGE_LIST)) {
                linearLayout_restore.setVisibility(View.GONE);
                linearLayout_cancel.setVisibility(View.GONE);
            }

            CardView cardView_cancel, cardView_restore, cardView_extend;
            cardView_cancel= cardView.findViewById(R.id.list_cardView_cancel);
            cardView_restore= cardView.findViewById(R.id.list_cardView_restore);
            cardView_extend= cardView.findViewById(R.id.list_cardView_extend);

            Outage outage = outageArrayList.get(position);

            // An end time that is null, empty or only spaces hides the duration, reason and
            // end-time rows; otherwise they are made visible again in case this view last showed a
            // row without an end.
            if(outage.getOUTAGE_END() == null || outage.getOUTAGE_END().isEmpty() || outage.getOUTAGE_END().trim().isEmpty()){
                cardView.findViewById(R.id.list_linearLayout_duration).setVisibility(View.GONE);
                cardView.findViewById(R.id.list_linearLayout_reason).setVisibility(View.GONE);
                cardView.findViewById(R.id.list_linearLayout_toDateTime).setVisibility(View.GONE);
            } else {
                cardView.findViewById(R.id.list_linearLayout_duration).setVisibility(View.VISIBLE);
                cardView.findViewById(R.id.list_linearLayout_reason).setVisibility(View.VISIBLE);
                cardView.findViewById(R.id.list_linearLayout_toDateTime).setVisibility(View.VISIBLE);
            }
            tv_pss.setText(outage.getPSS_NAME());
            tv_reason.setText(outage.getREASON());
            tv_fromDateTime.setText(outage.getOUTAGE_START());
            tv_toDateTime.setText(outage.getOUTAGE_END());
            tv_duration.setText(outage.getDURATION_OF_OUTAGE());
            tv_feeder.setText(outage.getFEEDER_NAME());
            tv_outageType.setText(outage.getOUTAGE_TYPE());
            tv_outageStatus.setText(outage.getFEEDER_STAT());


            // Restore asks for confirmation and then either sends RESTORED to the server or hands
            // the outage back to the caller.
            cardView_restore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogSuccess = new Dialog(OutageList.this, R.style.CustomAlertDialog);
                    View vConfirmYN = View.inflate(OutageList.this, R.layout.dialogue_alert_confirmation, null);
                    dialogSuccess.setContentView(vConfirmYN);
                    dialogSuccess.setCancelable(false);
                    ((TextView) vConfirmYN.findViewById(R.id.textTitle)).setText("Restore Outage");
                    ((TextView) vConfirmYN.findViewById(R.id.textMessage)).setText("Are you sure want to restore outage ? \n\n" +
                            " From : "+outage.getOUTAGE_START()+"\n Feeder : "+outage.getFEEDER_NAME());
                    ((ImageView) vConfirmYN.findViewById(R.id.imageIcon)).setImageResource(R.drawable.ic_restore);

                    vConfirmYN.findViewById(R.id.buttonYes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogSuccess.dismiss();
                            // Sent straight to the server when the status is Status Awaited, when
                            // it is Ongoing on a SCHEDULED outage, or when it is Ongoing with a
                            // non-blank end time; an Ongoing UNSCHEDULED outage with no end time
                            // goes to the other branch.
                            if(outage.getFEEDER_STAT().equalsIgnoreCase(FEEDER_STATUS_AWAITED) ||
                                    (outage.getFEEDER_STAT().equalsIgnoreCase(FEEDER_STATUS_ONGOING) &&
                                            outage.getOUTAGE_TYPE().equalsIgnoreCase(OUTAGE_TYPE_SCHEDULED)) ||
                                    (outage.getFEEDER_STAT().equalsIgnoreCase(FEEDER_STATUS_ONGOING) &&
                                            outage.getOUTAGE_END() !=null && outage.getOUTAGE_END().trim().length() > 0)){
                                new UpdateFeederStatusAsync(OutageList.this, user, outage, "RESTORED", null).execute();
                            }else{
                                // The outage is returned under OUTAGE with RESULT_OK and the
                                // activity closes, so the launching screen continues the restore
                                // itself.
                                Intent resultIntent = new Intent();
                                resultIntent.putExtra("OUTAGE", outage);
                                setResult(RESULT_OK, resultIntent);
                                finish();
                            }
                        }
                    });
                    vConfirmYN.findViewById(R.id.buttonNo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogSuccess.dismiss();
                        }
                    });
                    Window window = dialogSuccess.getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                        layoutParams.copyFrom(window.getAttributes());
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(layoutParams);
                    }
                    dialogSuccess.show();
                }
            });

            // Cancel always goes through UpdateFeederStatusAsync after confirmation, with status
            // CANCELLED.
            cardView_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogSuccess = new Dialog(OutageList.this, R.style.CustomAlertDialog);
                    View vConfirmYN = View.inflate(OutageList.this, R.layout.dialogue_alert_confirmation, null);
                    dialogSuccess.setContentView(vConfirmYN);
                    dialogSuccess.setCancelable(false);
                    ((TextView) vConfirmYN.findViewById(R.id.textTitle)).setText("Cancel Outage");
                    ((TextView) vConfirmYN.findViewById(R.id.textMessage)).setText("Are you sure want to cancel outage ? \n\n " +
                            "From : "+outage.getOUTAGE_START()+"\n TO : "+outage.getOUTAGE_END()+"\n Feeder : "+outage.getFEEDER_NAME()+
                            "\n Duration : "+outage.getDURATION_OF_OUTAGE());
                    ((ImageView) vConfirmYN.findViewById(R.id.imageIcon)).setImageResource(R.drawable.ic_cancel2);

                    vConfirmYN.findViewById(R.id.buttonYes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogSuccess.dismiss();
                            new UpdateFeederStatusAsync(OutageList.this, user, outage, "CANCELLED", null).execute();
                        }
                    });

                    vConfirmYN.findViewById(R.id.buttonNo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogSuccess.dismiss();
                        }
                    });
                    Window window = dialogSuccess.getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                        layoutParams.copyFrom(window.getAttributes());
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(layoutParams);
                    }
                    dialogSuccess.show();
                }
            });

            // Extend makes no server call here; after confirmation it only returns the outage to
            // the caller.
            cardView_extend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogSuccess = new Dialog(OutageList.this, R.style.CustomAlertDialog);
                    View vConfirmYN = View.inflate(OutageList.this, R.layout.dialogue_alert_confirmation, null);
                    dialogSuccess.setContentView(vConfirmYN);
                    dialogSuccess.setCancelable(false);
                    ((TextView) vConfirmYN.findViewById(R.id.textTitle)).setText("Extend Outage");
                    ((TextView) vConfirmYN.findViewById(R.id.textMessage)).setText("Are you sure want to extend outage ? \n\n " +
                            "Feeder : "+outage.getFEEDER_NAME()+"\n From : "+outage.getOUTAGE_START()+ "\n TO : "+outage.getOUTAGE_END()+
                            "\n Duration : "+outage.getDURATION_OF_OUTAGE());
                    ((ImageView) vConfirmYN.findViewById(R.id.imageIcon)).setImageResource(R.drawable.ic_extend);

                    vConfirmYN.findViewById(R.id.buttonYes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The result is set before finish, so the caller gets RESULT_OK with
                            // the OUTAGE extra.
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("OUTAGE", outage);
                            setResult(RESULT_OK, resultIntent);
                            dialogSuccess.dismiss();
                            finish();
                        }
                    });

                    vConfirmYN.findViewById(R.id.buttonNo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogSuccess.dismiss();
                        }
                    });
                    Window window = dialogSuccess.getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                        layoutParams.copyFrom(window.getAttributes());
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(layoutParams);
                    }
                    dialogSuccess.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return outageArrayList.size();
        }

        /**
         * Holds only the card view, from which onBindViewHolder looks up each child on every bind.
         */
        public class ListViewHolder extends RecyclerView.ViewHolder {
            CardView cardView;

            public ListViewHolder(CardView cardView){
                super(cardView);
                this.cardView = cardView;
            }
        }

    }
}
