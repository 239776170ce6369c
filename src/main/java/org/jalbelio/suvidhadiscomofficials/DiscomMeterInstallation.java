/*
 * Drives a screen for new meter installation work. It reads row counts from the local database
 * into a scoreboard and downloads consumers, meters, MRUs, PSS and feeders through inner
 * AsyncTasks. It also opens the list and installation screens. onCreate must run first, because it
 * stores the logged user in ApplicationVariables.LoggedUser, which every download, the JSON backup
 * and the user id label read. Each download task shows a blocking progress dialog, retries its
 * server call, then calls back into the activity's updateScoreBoard or alertDialogShow. Uploads
 * run in separate tasks governed by the shared ApplicationVariables.isUploadInProgress flag, and a
 * version check can swap the main layout for an update notice.
 */
package org.jalbelio.suvidhadiscomofficials;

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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.Async.UploadAsyncTask;
import org.jalbelio.suvidhadiscomofficials.Async.UploadAsyncTaskAgency;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseAgency;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscomLogDiscom;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityDiscom;
import org.jalbelio.suvidhadiscomofficials.model.Allocation;
import org.jalbelio.suvidhadiscomofficials.model.Meter;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.newMeterInstallation.NewMeterInstallationDiscom;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every clickable view is routed to the single onClick switch below, so a new button needs both a
 * setOnClickListener call in onCreate and a matching case there.
 */
public class DiscomMeterInstallation extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the dialog most recently built by either alertDialogShow overload, so that overload's
     * OK listener can reach it and dismiss it.
     */
    AlertDialog alertDialogAllMessages;

    CardView cardView_activity_newInstallation_tkc,cardView_activity_mywork_tkc, cardView_activity_uploadAll_tkc;
    TextView textView_downloadCount_newInstallation_tkc, textView_downloadCount_meters_tkc, textView_downloadCount_mru_tkc, textView_downloadCount_pss_tkc,textView_downloadCount_feeder_tkc;
    TextView textView_pendingCount_newInstallation_tkc, textView_pendingCount_meters_tkc, textView_uploadCount_pending_tkc, textView_uploadCount_completed_tkc;
    TextView textView_progress_tkc, textView_uploadStatus_tkc;
    SeekBar seekBar_progress_tkc;
    ImageButton imageButton_refresh_tkc;
    Button button_download_newInstallation_tkc, button_download_meter_tkc, button_download_pss_tkc,button_download_feeder_tkc, button_download_mru_tkc, button_errorLog, button_saveNotUploadedToFile;
    LinearLayout linearLayout_activity, newVersionUpdateLayout;
    TextView textView_userId;

    AlertDialog updateTimeAlertDialog;

    /**
     * Scoreboard figures, all refilled from local tables by updateScoreBoard; they stay zero until
     * its first call, and onCreate reads uploadPendingCountTkc only after that call to decide on
     * an automatic upload.
     */
    Long downloadedConsumerCountNewIntallationTkc = 0L, downloadedMeterCountTkc = 0L;
    Long pendingNewInstallationCountTkc = 0L, pendingMeterCountTkc = 0L;
    Long uploadCountTkc = 0L, uploadPendingCountTkc = 0L;
    Long downloadNewInstallationMruCountTkc = 0L, downloadPssCountTkc = 0L, downloadFeederCountTkc = 0L;

    /**
     * Shared by the log and upload-all confirmation dialogs; each OK listener dismisses whatever
     * dialog this field holds at the moment it is pressed.
     */
    AlertDialog generalAlert;

    /**
     * Activity-level data access, null until onCreate runs, so no method here can be used before
     * onCreate; the download tasks create their own instance, while the version check and the save
     * helpers use this one.
     */
    ProcessDiscom processDiscom = null;

    String url = "https://utility.example/WSMobileApp/GetMobilAppDetails.asmx/getMobileAppDetailsByAppname";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_a2);

        //************************************* Found View By ID ***********************************//
        cardView_activity_newInstallation_tkc = (CardView) findViewById(R.id.a2_cardView_activity_newMeterInstallation_tkc);
        cardView_activity_mywork_tkc = (CardView) findViewById(R.id.a2_cardView_activity_mywork_tkc);

        textView_downloadCount_newInstallation_tkc = (TextView) findViewById(R.id.a2_textView_downloadCount_newInstallation_tkc);
        textView_downloadCount_meters_tkc = (TextView) findViewById(R.id.a2_textView_downloadCount_meter_tkc);
        textView_downloadCount_mru_tkc = (TextView) findViewById(R.id.a2_textView_downloadCount_newInstallationMRU_tkc);
        textView_downloadCount_pss_tkc = (TextView) findViewById(R.id.a2_textView_downloadCount_pss_tkc);
        textView_downloadCount_feeder_tkc = (TextView) findViewById(R.id.a2_textView_downloadCount_feeder_tkc);

        textView_pendingCount_newInstallation_tkc = (TextView) findViewById(R.id.a2_textView_pendingCount_newInstallation_tkc);
        textView_pendingCount_meters_tkc = (TextView) findViewById(R.id.a2_textView_pendingCount_meter_tkc);
        textView_uploadCount_pending_tkc = (TextView) findViewById(R.id.a2_textView_uploadCount_pending_tkc);
        textView_uploadCount_completed_tkc = (TextView) findViewById(R.id.a2_textView_uploadCount_completed_tkc);
        textView_progress_tkc = (TextView) findViewById(R.id.a2_textView_progressPercent_tkc);
        textView_uploadStatus_tkc = (TextView) findViewById(R.id.a2_textView_uploadInProgressStatus_tkc);
        textView_userId = (TextView) findViewById(R.id.a2_textView_userId);

        button_download_newInstallation_tkc = (Button) findViewById(R.id.a2_button_download_newInstallation_tkc);
        button_download_meter_tkc = (Button) findViewById(R.id.a2_button_download_meter_tkc);
        button_download_pss_tkc = (Button) findViewById(R.id.a2_button_download_pss_tkc);
        button_download_feeder_tkc = (Button) findViewById(R.id.a2_button_download_feeder_tkc);
        button_download_mru_tkc = (Button) findViewById(R.id.a2_button_download_newInstallationMRU_tkc);
        button_errorLog = (Button) findViewById(R.id.a2_button_error_log);
        button_saveNotUploadedToFile = (Button) findViewById(R.id.a2_button_backupToFile);

        seekBar_progress_tkc = (SeekBar) findViewById(R.id.a2_seekBar_progress_tkc);
        imageButton_refresh_tkc = (ImageButton) findViewById(R.id.a2_imageButton_refresh_tkc);
        cardView_activity_uploadAll_tkc = (CardView) findViewById(R.id.a2_cardView_activity_uploadAll_tkc);

        newVersionUpdateLayout = (LinearLayout) findViewById(R.id.a2_newVersion_Layout);
        linearLayout_activity = (LinearLayout) findViewById(R.id.a2_linearLayout_activity);

        //************************************* Initialize required *******************************//
        processDiscom = new ProcessDiscom(this);
        // Must come before the setText below and before any download task, since they all read
        // LoggedUser; if getUserDetails returns null, the getUserId call on the next line throws.
        ApplicationVariables.LoggedUser = processDiscom.getUserDetails();

        //************************************* Work on Start Up **********************************//
        textView_userId.setText(ApplicationVariables.LoggedUser.getUserId());
        // Has to run before the automatic upload check at the end of onCreate, which relies on
        // uploadPendingCountTkc being filled here; without this call that check would always see
        // zero.
        updateScoreBoard();


        //************************************* Set onClickListeners ******************************//
        cardView_activity_newInstallation_tkc.setOnClickListener(this);
        cardView_activity_mywork_tkc.setOnClickListener(this);
        button_download_newInstallation_tkc.setOnClickListener(this);

        button_download_meter_tkc.setOnClickListener(this);
        imageButton_refresh_tkc.setOnClickListener(this);
        cardView_activity_uploadAll_tkc.setOnClickListener(this);

        button_download_pss_tkc.setOnClickListener(this);
        button_download_feeder_tkc.setOnClickListener(this);
        button_download_mru_tkc.setOnClickListener(this);
        button_errorLog.setOnClickListener(this);
        button_saveNotUploadedToFile.setOnClickListener(this);



        // The update notice stays hidden unless GetLatestAppUpdatesAsync later finds a newer
        // server version.
        newVersionUpdateLayout.setVisibility(View.GONE);


        //>>> Check if any new Meter alloted that is not updated .

        List<Allocation> allocationList = processDiscom.getNewInstallationAllocationData(
                new String[]{"UPLOADED_STATUS"},
                new String[]{Boolean.FALSE.toString()});

        // Scans the allocations that are not yet uploaded; the first metered one with a blank make
        // triggers a meter-list download, or, when offline, an alert and closing of the screen.
        if (allocationList != null && allocationList.size() > 0) {
            for (Allocation allocation : allocationList) {
                // Unmetered allocations have no meter. For the others a null or empty make counts as missing.
                if (!"UM".equals(allocation.getMsUms()) && (allocation.getNewMeterMake() == null || allocation.getNewMeterMake().length() == 0)) {
                    // isOnline gates the call here, and the click handler then checks again with
                    // checkInternetConnection before starting the task.
                    if (ApplicationFunctions.isOnline(this)) {
                        // callOnClick routes through onClick's meter-download case, which starts
                        // GetMeterDownloadAsync with its progress dialog.
                        button_download_meter_tkc.callOnClick();
                    } else {
                        ApplicationFunctions.noInternetAlert(this);
                        // finish does not return from onCreate, so the cleanup, version check and
                        // upload steps below are still started.
                        finish();
                    }
                    // One blank make is enough; stopping here keeps the loop from starting a
                    // separate download for every matching allocation.
                    break;
                }
            }
        }

        // Both upload tasks set the same in-progress flag when created, so it is read once here.
        boolean uploadInProgress = ApplicationVariables.isUploadInProgress.get();
        //>>> Upload Agency Info when available
        if (!uploadInProgress)
            new UploadAsyncTaskAgency(getApplicationContext()).execute();

        //>>> Delete Old Log
        new LocalDatabaseDiscomLogDiscom(this).deleteOldLog();

        //Delete unnecessary data from Local Database
        new LocalDatabaseAgency(this).deleteOldNewInstallationUploadSuccess(2);

        //>>>> Check Server Version for update
        new GetLatestAppUpdatesAsync(this).execute();


        //>>>> Check and start upload if any
        if (!uploadInProgress && uploadPendingCountTkc > 0 && ApplicationFunctions.checkInternetConnection(this)) {
            // Starts only when no upload is running, the scoreboard read above found at least one
            // pending allocation, and a connection exists; the task receives the application
            // context rather than the activity.
            new UploadAsyncTask(getApplicationContext()).execute();
        }


    }


    //**************************** General Methods ***************************************//

    public void updateMeterErrorAndSave(Meter meter) {


        // Copies the meter's error flag and reason into TABLE_DOWNLOADED_METER for the row matched
        // on both METERNO and MAKE; the column and value arrays pair by position.
        ContentValues contentValues = new ContentValues();

        contentValues.put("ERROR", meter.getError());
        contentValues.put("ERROR_REASON", meter.getErrorReason());

        processDiscom.updateConsumerDetail("TABLE_DOWNLOADED_METER",
                contentValues,
                new String[]{"METERNO", "MAKE"},
                new String[]{meter.getMeterNo(), meter.getMake()});

    }

    /**
     * Writes only ERROR and ERROR_REASON of the allocation into its TABLE_NEW_INSTALLATION row,
     * matched on ACK_NO alone.
     */
    public void updateAllocationErrorAndSave(Allocation allocation) {


        ContentValues contentValues = new ContentValues();

        contentValues.put("ERROR", allocation.getError());
        contentValues.put("ERROR_REASON", allocation.getErrorReason());

        processDiscom.updateConsumerDetail("TABLE_NEW_INSTALLATION",
                contentValues,
                new String[]{"ACK_NO"},
                new String[]{allocation.getAckNo()});

    }


    /**
     * Stores the allocation's new meter make in the MAKE column of its TABLE_NEW_INSTALLATION row,
     * again matched on ACK_NO.
     */
    public void updateAllocationMakeAndSave(Allocation allocation) {


        ContentValues contentValues = new ContentValues();

        contentValues.put("MAKE", allocation.getNewMeterMake());

        processDiscom.updateConsumerDetail("TABLE_NEW_INSTALLATION",
                contentValues,
                new String[]{"ACK_NO"},
                new String[]{allocation.getAckNo()});

    }

    /**
     * Groups meters by meter number, keeping input order inside each group. For example, [A/x,
     * A/y, B/z] gives {A=[A/x, A/y], B=[B/z]}. Null or empty input returns null rather than an
     * empty map, so callers must check for null. HashMap accepts a null key, so meters without a
     * number share one group.
     */
    public Map<String, List<Meter>> returnMeterMapKeyMeterNoFromList(List<Meter> meterList) {
        Map<String, List<Meter>> meterListMap = null;

        if (meterList != null && meterList.size() != 0) {
            meterListMap = new HashMap<>();
            for (Meter meter : meterList) {
                // When the number is already present, the existing list is extended, so later
                // meters with the same number are appended instead of replacing the group.
                if (meterListMap.containsKey(meter.getMeterNo())) {
                    List<Meter> meterListGroup = meterListMap.get(meter.getMeterNo());
                    meterListGroup.add(meter);
                } else {
                    List<Meter> meterListGroup = new ArrayList<>();
                    meterListGroup.add(meter);
                    meterListMap.put(meter.getMeterNo(), meterListGroup);
                }
            }
        }


        return meterListMap;
    }

    /**
     * Same grouping as the meter version, keyed by each allocation's new meter number, so
     * allocations naming one meter collect in one list; null or empty input also yields null.
     */
    public Map<String, List<Allocation>> returnAllocationMapKeyMeterNoFromList(List<Allocation> allocationList) {
        Map<String, List<Allocation>> allocationListMap = null;

        if (allocationList != null && allocationList.size() != 0) {
            allocationListMap = new HashMap<>();
            for (Allocation allocation : allocationList) {
                if (allocationListMap.containsKey(allocation.getNewMeterNo())) {
                    List<Allocation> allocationGroup = allocationListMap.get(allocation.getNewMeterNo());
                    allocationGroup.add(allocation);
                } else {
                    List<Allocation> allocationGroup = new ArrayList<>();
                    allocationGroup.add(allocation);
                    allocationListMap.put(allocation.getNewMeterNo(), allocationGroup);
                }
            }
        }


        return allocationListMap;
    }


    //************************** Click Listeners *****************************************//

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each download case checks the connection first and otherwise shows the no-internet
        // alert; the started task handles its own progress dialog and refreshes the scoreboard
        // when rows arrive.
        switch (v.getId()) {

            case R.id.a2_button_download_newInstallation_tkc:
                if (ApplicationFunctions.checkInternetConnection(this)) {
                    new GetNewInstallationConsumerDownloadAsync(this).execute();
                } else {
                    ApplicationFunctions.noInternetAlert(this);

                }
                break;


            case R.id.a2_button_download_meter_tkc:
                if (ApplicationFunctions.checkInternetConnection(this)) {
                    new GetMeterDownloadAsync(this).execute();
                } else {
                    ApplicationFunctions.noInternetAlert(this);

                }
                break;

            case R.id.a2_button_download_pss_tkc:
                if (ApplicationFunctions.checkInternetConnection(this)) {
                    new GetPssDownloadAsync(this).execute();
                } else {
                    ApplicationFunctions.noInternetAlert(this);

                }
                break;

            case R.id.a2_button_download_feeder_tkc:
                if (ApplicationFunctions.checkInternetConnection(this)) {
                    new GetFeederDownloadAsync(this).execute();
                } else {
                    ApplicationFunctions.noInternetAlert(this);

                }
                break;

            case R.id.a2_button_download_newInstallationMRU_tkc:
                if (ApplicationFunctions.checkInternetConnection(this)) {
                    new GetMruDownloadAsync(this).execute();
                } else {
                    ApplicationFunctions.noInternetAlert(this);

                }
                break;

            case R.id.a2_button_error_log:
                // With an empty TABLE_LOG there is nothing to list, so an alert replaces the list
                // screen.
                if (processDiscom.getRowCountFromTable("TABLE_LOG") == 0) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle("No Log Found!");
                    alertBuilder.setMessage("No Log is available to check. All log gets deleted at 12AM. Retry to add further log.");
                    alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            new UploadAsyncTask(DiscomMeterInstallation.this).execute();

                            generalAlert.dismiss();
                        }
                    });
                    generalAlert = alertBuilder.create();
                    generalAlert.show();
                } else {
                    Intent intentErrorLog = new Intent(this, ListActivityDiscom.class);
                    // LIST_TYPE tells ListActivityDiscom which list to build: LOG_LIST here,
                    // UPLOAD_LIST for the my-work card.
                    intentErrorLog.putExtra("LIST_TYPE", "LOG_LIST");
                    startActivity(intentErrorLog);
                }

                break;



            case R.id.a2_button_backupToFile:
                // The backup method declares Exception; anything that escapes it is only printed,
                // and the user sees no message for it.
                try {
                    saveUnUploadedAsJsonToText();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.a2_cardView_activity_mywork_tkc:
                // Opens the pending-upload list only when TABLE_NEW_INSTALLATION has at least one
                // row whose UPLOADED_STATUS is the FALSE value; otherwise a no-data alert is
                // shown.
                if (processDiscom.getRowCountFromTableWithCondition("TABLE_NEW_INSTALLATION",
                        new String[]{"UPLOADED_STATUS"}, new String[]{ApplicationVariables.FALSE}) > 0) {
                    intent = new Intent(this, ListActivityDiscom.class);
                    intent.putExtra("LIST_TYPE", "UPLOAD_LIST");
                    startActivity(intent);
                }else {
                    ApplicationFunctions.generalAlert(this,"No Data","No data available to show in this activity.");
                }

                break;


            case R.id.a2_cardView_activity_uploadAll_tkc:
                // If an upload is already running, the tap does nothing and shows no message;
                // otherwise the user must confirm before UploadAsyncTask starts.
                if (!ApplicationVariables.isUploadInProgress.get()) {
                    if (ApplicationFunctions.checkInternetConnection(this)) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                        alertBuilder.setCancelable(false);
                        alertBuilder.setTitle("Upload All Pending!");
                        alertBuilder.setMessage("Upload for all Pending will start now. You can check current status by clicking Refresh button in ScoreBoard.");
                        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // This run gets the activity as its context, unlike the automatic
                                // start in onCreate, which passes the application context.
                                new UploadAsyncTask(DiscomMeterInstallation.this).execute();

                                generalAlert.dismiss();
                            }
                        });
                        generalAlert = alertBuilder.create();
                        generalAlert.show();
                    } else {
                        ApplicationFunctions.noInternetAlert(this);
                    }

                }

                break;


            // Opens the installation form without any precondition; the counts on this screen
            // change only after a refresh or a later download.
            case R.id.a2_cardView_activity_newMeterInstallation_tkc:
                Intent newMeterInstallationTKC = new Intent(this, NewMeterInstallationDiscom.class);
                startActivity(newMeterInstallationTKC);

                break;



            case R.id.a2_imageButton_refresh_tkc:
                // Refresh only re-reads local row counts and the upload flag; it fetches nothing
                // from the server.
                updateScoreBoard();
                break;


        }
    }


    /**
     * Shows a non-cancelable message dialog, so back presses and outside touches don't close it,
     * only its OK button. The download tasks call this from onPostExecute, which runs on the UI
     * thread.
     */
    public void alertDialogShow(String message) {


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DiscomMeterInstallation.this);
        alertDialog.setCancelable(false);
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
     * Same as the one-argument overload, with a title added.
     */
    public void alertDialogShow(String title, String message) {


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DiscomMeterInstallation.this);
        alertDialog.setTitle(title);
        alertDialog.setCancelable(false);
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


    //************************** Update Scoreboard ***************************************//


    public void updateScoreBoard() {

        // Every figure is a fresh row count from the local tables. Pending counts match
        // ALLOCATED_STATUS or UPLOADED_STATUS against ApplicationVariables.FALSE, and completed
        // uploads match UPLOADED_STATUS against ApplicationVariables.TRUE.
        downloadedConsumerCountNewIntallationTkc = processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_NEW_CONSUMER");
        downloadedMeterCountTkc = processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_METER");

        pendingNewInstallationCountTkc = processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_NEW_CONSUMER",
                new String[]{"ALLOCATED_STATUS"},
                new String[]{ApplicationVariables.FALSE});
        pendingMeterCountTkc = processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_METER",
                new String[]{"ALLOCATED_STATUS"},
                new String[]{ApplicationVariables.FALSE});

        uploadCountTkc = processDiscom.getRowCountFromTableWithCondition("TABLE_NEW_INSTALLATION",
                new String[]{"UPLOADED_STATUS"},
                new String[]{ApplicationVariables.TRUE});
        uploadPendingCountTkc = processDiscom.getRowCountFromTableWithCondition("TABLE_NEW_INSTALLATION",
                new String[]{"UPLOADED_STATUS"},
                new String[]{ApplicationVariables.FALSE});


        // MRU, PSS and feeder figures are plain table sizes with no status filter.
        downloadNewInstallationMruCountTkc = processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_MRU");
        downloadPssCountTkc = processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_PSS");
        downloadFeederCountTkc = processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_FEEDER");

        textView_downloadCount_newInstallation_tkc.setText(downloadedConsumerCountNewIntallationTkc.toString());
        textView_downloadCount_meters_tkc.setText(downloadedMeterCountTkc.toString());
        textView_downloadCount_mru_tkc.setText(downloadNewInstallationMruCountTkc.toString());
        textView_downloadCount_pss_tkc.setText(downloadPssCountTkc.toString());
        textView_downloadCount_feeder_tkc.setText(downloadFeederCountTkc.toString());

        textView_pendingCount_newInstallation_tkc.setText(pendingNewInstallationCountTkc.toString());
        textView_pendingCount_meters_tkc.setText(pendingMeterCountTkc.toString());

        textView_uploadCount_completed_tkc.setText(uploadCountTkc.toString());
        textView_uploadCount_pending_tkc.setText(uploadPendingCountTkc.toString());

        // Progress is the share of downloaded consumers that are no longer pending, truncated by
        // integer division: 40 downloaded with 10 pending gives (30 * 100) / 40 = 75, and 3
        // downloaded with 2 pending gives 100 / 3 = 33. With nothing downloaded, the text shows 0
        // and the bar stays at 0.
        Integer progressPercent = 0;
        if (downloadedConsumerCountNewIntallationTkc != 0 && (pendingNewInstallationCountTkc != downloadedConsumerCountNewIntallationTkc)) {
            progressPercent = (int) (((downloadedConsumerCountNewIntallationTkc - pendingNewInstallationCountTkc) * 100) / downloadedConsumerCountNewIntallationTkc);
            textView_progress_tkc.setText(progressPercent.toString());
        } else {
            textView_progress_tkc.setText("0");
        }


        // The seek bar only displays the value; disabling it stops the user from dragging it away
        // from the computed percent.
        seekBar_progress_tkc.setEnabled(false);
        seekBar_progress_tkc.setProgress(progressPercent);


        //>>>>>>>> Show upload status only while an upload is in progress

        if (ApplicationVariables.isUploadInProgress.get()) {
            textView_uploadStatus_tkc.setVisibility(View.VISIBLE);
        } else {
            textView_uploadStatus_tkc.setVisibility(View.GONE);
        }


    }

    /**
     * Writes every not-yet-uploaded allocation as one JSON array to a file named after the logged
     * user. A failed read leaves the list null, and then nothing is written and only a log line
     * appears.
     */
    public void saveUnUploadedAsJsonToText() throws Exception {
        List<Allocation> allocationList = null;
        try {
            allocationList = processDiscom.getNewInstallationAllocationData(
                    new String[]{"UPLOADED_STATUS"},
                    new String[]{Boolean.FALSE.toString()});

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (allocationList != null && allocationList.size() != 0) {

            Log.v("JSONPRINT", "*****************SAVING TO JSON");

            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < allocationList.size(); i++) {
                try {
                    Allocation allocation = allocationList.get(i);

                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Every object gets the same key set: installer id and role from
                        // LoggedUser, then allocation fields with null replaced by an empty
                        // string.
                        jsonObject.put("METER_INSTALLER_ID", ApplicationVariables.LoggedUser.getUserId());
                        jsonObject.put("USER_ROLE", ApplicationVariables.LoggedUser.getUserRole());

                        if (allocation.getAckNo() == null) {
                            jsonObject.put("CONSUMERID", "");
                        } else {
                            jsonObject.put("CONSUMERID", allocation.getAckNo());
                        }
                        if (allocation.getNewMeterNo() == null) {
                            jsonObject.put("NEWMETERID", "");
                        } else {
                            jsonObject.put("NEWMETERID", allocation.getNewMeterNo());
                        }
                        if (allocation.getTerminalSealNo() == null) {
                            jsonObject.put("NEWMETERTERMINALSEALNUMBER", "");
                        } else {
                            jsonObject.put("NEWMETERTERMINALSEALNUMBER", allocation.getTerminalSealNo());
                        }
                        if (allocation.getBodySealNo() == null) {
                            jsonObject.put("NEWMETERBODYSEALNUMBER", "");
                        } else {
                            jsonObject.put("NEWMETERBODYSEALNUMBER", allocation.getBodySealNo());
                        }
                        if (allocation.getBoxSeal() == null) {
                            jsonObject.put("NEWMETERBOXSEALNUMBER", "");
                        } else {
                            jsonObject.put("NEWMETERBOXSEALNUMBER", allocation.getBoxSeal());
                        }
                        if (allocation.getHologramSeal() == null) {
                            jsonObject.put("NEWMETERHOLOGRAMSEALNUMBER", "");
                        } else {
                            jsonObject.put("NEWMETERHOLOGRAMSEALNUMBER", allocation.getHologramSeal());
                        }

                        // Coordinates are always written empty in this backup.
                        jsonObject.put("LATITUDE", "");
                        jsonObject.put("LONGITUDE", "");

                        if (allocation.getAllocationDate() == null) {
                            jsonObject.put("ALLOCATION_DATE", "");
                        } else {
                            // The date is formatted as two-digit day, two-digit month and
                            // four-digit year, using the device's default locale and time zone.
                            jsonObject.put("ALLOCATION_DATE", new SimpleDateFormat("dd-MM-yyyy").format(allocation.getAllocationDate()));
                        }
                        if (allocation.getBookNo() == null) {
                            jsonObject.put("MRU_NAME", "");
                        } else {
                            jsonObject.put("MRU_NAME", allocation.getBookNo());
                        }
                        if (allocation.getFeeder() == null) {
                            jsonObject.put("FEEDER_ID", "");
                        } else {
                            // Only the feeder's id is written, not the whole feeder object.
                            jsonObject.put("FEEDER_ID", allocation.getFeeder().getFeederId() );
                        }

                        if (allocation.getNewMeterPhoto() == null) {
                            jsonObject.put("IMAGE", "");
                        } else {
                            jsonObject.put("IMAGE", allocation.getNewMeterPhoto());
                        }


                        jsonArray.put(jsonObject);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // stop collecting when an allocation cannot be read
                    break;
                }
            }

            try {
                // When no object was built, no file is created or written.
                if (jsonArray.length() > 0) {

                    File file = ApplicationFunctions.createJSONFile("DISCOM_UPLOAD_PENDING_INSTALLATION" + "_" + ApplicationVariables.LoggedUser.userId);
                    if (file != null) {
                        try {
                            // FileWriter opened without append mode replaces any earlier content
                            // of the file instead of adding to it, so each backup holds only the
                            // current pending set.
                            FileWriter fw = new FileWriter(file);
                            fw.append(jsonArray.toString());
                            fw.flush();
                            fw.close();
                        } catch (IOException e) {
                            Log.e("Exception", "File write failed: " + e.toString());
                        }
                    } else {
                        // A null file means createJSONFile could not provide one; the user gets a
                        // short toast and nothing is written.
                        Toast.makeText(this, "We are unable to store", Toast.LENGTH_SHORT).show();
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            Log.v("NewMeterInstall", "*********No Data to Upload found");
        }
    }


    /**
     * Downloads the meter list for the logged user's id, location and role. Like the other
     * download tasks, it anchors its dialog on the given activity, keeps its own ProcessDiscom and
     * reports back through the outer activity's methods.
     */
    public class GetMeterDownloadAsync extends AsyncTask<Void, Void, Void> {


        int countDownloaded = 0;
        ProgressDialog progressDialog;
        ProcessDiscom processDiscom = null;
        Activity activityContext;

        /**
         * The stored activity anchors the progress dialog and builds this task's own
         * ProcessDiscom, which shadows the activity's field inside the task.
         */
        public GetMeterDownloadAsync(Activity activity) {
            this.activityContext = activity;
            processDiscom = new ProcessDiscom(this.activityContext);
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            int webFailed = 0;

            countDownloaded = processDiscom.downloadMeterList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId(), ApplicationVariables.LoggedUser.getUserRole());
            // Retries while the result is zero or less. webFailed goes from 0 to 1 to 2 over the
            // retries, and the check breaks once it exceeds 1, so the server is asked at most
            // three times. A final zero therefore means no meters after three attempts.
            while (countDownloaded <= 0) {

                if (webFailed > 1) {
                    break;
                }
                countDownloaded = processDiscom.downloadMeterList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId(), ApplicationVariables.LoggedUser.getUserRole());
                webFailed++;
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The non-cancelable progress dialog is closed before any alert opens.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A positive count means rows were stored, zero is reported as no meters allotted, and
            // a negative value is reported as a fetch problem.
            if (countDownloaded > 0) {
                updateScoreBoard();
                processDiscom.getMeterListFromLocalDatabase(null, null);
            } else if (countDownloaded == 0) {
                alertDialogShow("We have not received any Meters for your Id. Kindly check if Meters are allotted.");
            } else if (countDownloaded < 0) {
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
            }
        }
    }

    /**
     * Fetches feeders once for each PSS already stored locally, so PSS must be downloaded first;
     * with no local PSS, nothing is fetched and the no-feeder alert appears.
     */
    public class GetFeederDownloadAsync extends AsyncTask<Void, Void, Void> {


        int countDownloaded = 0;
        /**
         * Set when any PSS still returns a negative result after its retries; onPostExecute checks
         * it before the count.
         */
        boolean feederDownloadFailed = false;
        ProgressDialog progressDialog;
        ProcessDiscom processDiscom = null;
        Activity activityContext;

        public GetFeederDownloadAsync(Activity activity) {
            this.activityContext = activity;
            processDiscom = new ProcessDiscom(this.activityContext);
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            int webFailed = 0;

            List<Pss> pssList = processDiscom.getPssListFromLocalDatabase();
            if (pssList!=null && pssList.size()>0){
                for (Pss pss : pssList){


                    // Each PSS is retried while its own result is zero or less. webFailed is
                    // shared across the loop, so the whole run gets at most two retries. A failed
                    // PSS is not added to the count but reported.
                    int result = processDiscom.downloadFeederList(pss,ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
                    while ((result <= 0)) {

                        if (webFailed > 1) {
                            break;
                        }
                        result = processDiscom.downloadFeederList(pss,ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
                        webFailed++;
                    }
                    // Zero from a PSS adds nothing but does not count as a failure; only a
                    // negative final result sets the flag. For example, final results 5, 0 and -1
                    // give countDownloaded 5 and the failure alert.
                    if (result >= 0) {
                        countDownloaded += result;
                    } else {
                        feederDownloadFailed = true;
                    }

                }
            }





            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The scoreboard is refreshed whenever any feeder was stored, even if another PSS
            // failed, so the new count and the error alert can both appear.
            if (countDownloaded > 0) {
                updateScoreBoard();
            }
            if (feederDownloadFailed) {
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
            } else if (countDownloaded == 0) {
                alertDialogShow("We have not received any Feeder. Kindly check if Feeders availability.");
            } else if (countDownloaded < 0) {
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
            }
        }
    }




    /**
     * Downloads MRUs for the user's id and location, with the same retry limit and result handling
     * as the meter task but without the role argument.
     */
    public class GetMruDownloadAsync extends AsyncTask<Void, Void, Void> {


        int countDownloaded = 0;
        ProgressDialog progressDialog;
        ProcessDiscom processDiscom = null;
        Activity activityContext;

        public GetMruDownloadAsync(Activity activity) {
            this.activityContext = activity;
            processDiscom = new ProcessDiscom(this.activityContext);
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            int webFailed = 0;

            countDownloaded = processDiscom.downloadMruList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
            // Same three-attempt limit as the meter task: the first call plus at most two retries
            // while the result stays zero or below.
            while ((countDownloaded <= 0)) {

                if (webFailed > 1) {
                    break;
                }
                countDownloaded = processDiscom.downloadMruList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
                webFailed++;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (countDownloaded > 0) {
                updateScoreBoard();
            } else if (countDownloaded == 0) {
                alertDialogShow("We have not received any MRUs. Kindly check if MRUs available.");
            } else if (countDownloaded < 0) {
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
            }
        }
    }




    /**
     * Downloads the PSS rows that GetFeederDownloadAsync later reads from the local database to
     * request feeders.
     */
    public class GetPssDownloadAsync extends AsyncTask<Void, Void, Void> {


        int countDownloaded = 0;
        ProgressDialog progressDialog;
        ProcessDiscom processDiscom = null;
        Activity activityContext;


        public GetPssDownloadAsync(Activity activity) {
            this.activityContext = activity;
            processDiscom = new ProcessDiscom(this.activityContext);
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            int webFailed = 0;

            countDownloaded = processDiscom.downloadPssList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
            while ((countDownloaded <= 0)) {

                if (webFailed > 1) {
                    break;
                }
                countDownloaded = processDiscom.downloadPssList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
                webFailed++;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (countDownloaded > 0) {
                updateScoreBoard();
            } else if (countDownloaded == 0) {
                alertDialogShow("We have not received any PSS. Kindly check if PSS available.");
            } else if (countDownloaded < 0) {
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
            }
        }
    }


    /**
     * Downloads the consumer list for the user's id and location, with the same retry limit and
     * zero versus negative handling as the meter task.
     */
    public class GetNewInstallationConsumerDownloadAsync extends AsyncTask<Void, Void, Void> {


        int countDownloaded = 0;
        ProgressDialog progressDialog;
        ProcessDiscom processDiscom = null;
        Activity activityContext;


        public GetNewInstallationConsumerDownloadAsync(Activity activity) {
            this.activityContext = activity;
            processDiscom = new ProcessDiscom(this.activityContext);
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            int webFailed = 0;

            countDownloaded = processDiscom.downloadConsumerList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
            while ((countDownloaded <= 0)) {

                if (webFailed > 1) {
                    break;
                }
                countDownloaded = processDiscom.downloadConsumerList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
                webFailed++;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (countDownloaded > 0) {
                updateScoreBoard();

            } else if (countDownloaded == 0) {
                alertDialogShow("We have not received any Consumers for your Id. Kindly check if consumers are allotted.");
            } else if (countDownloaded < 0) {
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
            }
        }
    }


    /**
     * Asks the server for the latest version under the app name DISCOM_NSC, using the activity's
     * processDiscom, and compares it with the installed versionName.
     */
    public class GetLatestAppUpdatesAsync extends AsyncTask<Void, Void, Void> {
        Context context;
        String url;
        String result;
        String caNo;
        AlertDialog updateTimeAlertDialog;


        public GetLatestAppUpdatesAsync (Context context){
            this.context = context;
            this.url =  this.url;
        }
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Runs off the UI thread; every view change waits for onPostExecute.
            result = processDiscom.getLatestVersion("DISCOM_NSC");

            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {

            // A null reply leaves the screen unchanged.
            if (result != null) {
                // Only the text before the first colon is read as the version, so a reply of
                // 2.5:notes gives 2.5. If that part is not numeric, the notice stays hidden and
                // the main layout stays visible.
                String[] result1 = result.split(":");
                Float result2;
                try {
                    result2 = Float.parseFloat(result1[0].trim());
                } catch (Exception e) {
                    e.printStackTrace();
                    newVersionUpdateLayout.setVisibility(View.GONE);
                    return;
                }
                Float currentVersion;
                try {

                    // The installed versionName is parsed as a float as well, so the comparison
                    // below is numeric.
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
                    String version = pInfo.versionName;
                    currentVersion = Float.parseFloat(version);
                } catch (PackageManager.NameNotFoundException e) {
                    // If the package lookup fails, the notice stays hidden and a short toast asks
                    // the user to check for updates by hand.
                    e.printStackTrace();
                    newVersionUpdateLayout.setVisibility(View.GONE);
                    System.out.println("result CA,,,,,,"+result);
                    Toast.makeText(context, "Sorry, we are unable to get app version. Check manually for any updates on HarGharBijli WebPortal.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An installed version lower than the server's shows the update layout and hides
                // the main activity layout, leaving only the update notice; equal or higher
                // versions change nothing.
                if (currentVersion < result2) {
                    newVersionUpdateLayout.setVisibility(View.VISIBLE);
                    linearLayout_activity.setVisibility(View.GONE);
                }
            }

        }
    }



}
