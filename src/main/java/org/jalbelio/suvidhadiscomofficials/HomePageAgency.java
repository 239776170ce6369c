/*
 * Runs the agency home screen. onCreate binds the scoreboard views, loads the logged-in user into
 * ApplicationVariables.LoggedUser and fills the counts, then starts housekeeping, a version check
 * and any pending uploads. Taps on the cards all go through onClick, which checks local table row
 * counts before it opens a list or the installation screen, or starts one of the inner AsyncTask
 * downloaders. Each downloader shows a non-cancelable progress dialog, runs a ProcessAgency or
 * ProcessDiscom call off the UI thread, and on return refreshes the scoreboard or shows a message
 * through alertDialogShow. The count fields and the generalAlert and alertDialogAllMessages
 * dialogs are shared by all these paths, and the counts are only current right after
 * updateScoreBoard runs.
 */
package org.jalbelio.suvidhadiscomofficials;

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
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.Async.ServerDateTimeAsync;
import org.jalbelio.suvidhadiscomofficials.Async.UploadAsyncTask;
import org.jalbelio.suvidhadiscomofficials.Async.UploadAsyncTaskAgency;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseAgency;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscomLogDiscom;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityAgency;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityDiscom;
import org.jalbelio.suvidhadiscomofficials.model.Allocation_Agency;
import org.jalbelio.suvidhadiscomofficials.model.Meter;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.newMeterInstallation.NewMeterInstallationAgency;
import org.jalbelio.suvidhadiscomofficials.process.ProcessAgency;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;

/**
 * Registers itself as the click listener for every card and button in onCreate, so every tap on
 * this screen ends up in the single onClick switch, which is keyed by view id.
 */
public class HomePageAgency extends AppCompatActivity implements View.OnClickListener {

    /**
     * Compares the installed versionName with the latest version reported for "AGENCY_NSC". When
     * the installed one is lower, it swaps the activity cards for the update banner. A null
     * result, equal versions or a newer installed version leave the screen as it is.
     */
    public class GetLatestAppUpdatesAsync extends AsyncTask<Void, Void, Void> {
        Context context;
        String url;
        String result;
        String caNo;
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

            // Has no processDiscom of its own, so this uses the activity's field. onCreate sets
            // that field before it executes this task.
            result = processDiscom.getLatestVersion("AGENCY_NSC");
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            if (result != null) {
                // Only the text before the first colon is treated as the version. For example, a
                // result starting with "3.2:" gives 3.2.
                String arrResult[] = result.split(":");

                Float latestVersion;
                Float installedVersion;

                try {
                    latestVersion = Float.parseFloat(arrResult[0].trim());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // An unparseable latest version hides the banner and returns before any
                    // comparison is made.
                    newVersionUpdateLayout.setVisibility(View.GONE);
                    return;
                }
                try {

                    // getPackageName() is the outer activity's method. The installed versionName
                    // must parse as a float for the comparison below.
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
                    String version = pInfo.versionName;

                    installedVersion = Float.parseFloat(version);
                } catch (PackageManager.NameNotFoundException ex) {
                    ex.printStackTrace();
                    newVersionUpdateLayout.setVisibility(View.GONE);
                    System.out.println("result CA,,,,,," + result);
                    Toast.makeText(context, "Sorry, we are unable to get app version. Check manually for any updates on HarGharBijli WebPortal.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Example: with installed 3.1 and latest 3.2 the banner becomes visible and
                // linearLayout_activity is hidden, which takes the cards off the screen.
                if (installedVersion < latestVersion) {
                    newVersionUpdateLayout.setVisibility(View.VISIBLE);
                    linearLayout_activity.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Downloads the consumers allotted to the logged-in user id and location id through
     * ProcessAgency. The returned count alone decides what the user sees afterwards.
     */
    public class GetNewInstallationConsumerDownloadAsync extends AsyncTask<Void, Void, Void> {

        int countDownloaded = 0;
        ProgressDialog progressDialog;
        Activity activityContext;
        ProcessDiscom processDiscom = null;
        ProcessAgency processAgency = null;


        public GetNewInstallationConsumerDownloadAsync(Activity context) {
            activityContext = context;
            this.processDiscom = new ProcessDiscom(activityContext);
            this.processAgency = new ProcessAgency(activityContext);
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(activityContext);
            // The dialog is non-cancelable, so it stays up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Reads the global LoggedUser, so it relies on onCreate having loaded the user before
            // any download is started.
            countDownloaded = processAgency.downloadConsumerList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The isShowing check avoids dismissing a dialog that is no longer on screen.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The sign of the count decides the outcome. A positive count re-reads the scoreboard
            // from the local tables, zero is reported as nothing allotted, and a negative count is
            // reported as a fetch failure.
            if (countDownloaded > 0) {
                updateScoreBoard();
            } else if (countDownloaded == 0)
                alertDialogShow("We have not received any Consumers for your Id. Kindly check if consumers are allotted.");
            else if (countDownloaded < 0) {
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
            }
        }
    }


    /**
     * Follows the same flow as the consumer download. The difference is that downloadMeterList
     * receives the user role instead of the location id.
     */
    public class GetMeterDownloadAsync extends AsyncTask<Void, Void, Void> {

        int countDownloaded = 0;
        ProgressDialog progressDialog;
        Activity activityContext;
        ProcessAgency processAgency = null;


        public GetMeterDownloadAsync(Activity context) {
            activityContext = context;
            this.processAgency = new ProcessAgency(activityContext);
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

            // Runs off the UI thread. The count is read only in onPostExecute, which runs on the
            // UI thread after this returns.
            countDownloaded = processAgency.downloadMeterList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getUserRole());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (countDownloaded > 0)
                updateScoreBoard();
            else if (countDownloaded == 0)
                alertDialogShow("We have not received any Meters for your Id. Kindly check if Meters are allotted.");
            else if (countDownloaded < 0)
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
        }
    }

    /**
     * Fetches work already saved on the server. Whenever there is something to show, whether it
     * was just downloaded or stored earlier, it ends on the WORK_SAVED_TO_SERVER_LIST screen.
     */
    public class GetSavedToServerDownloadAsync extends AsyncTask<Void, Void, Void> {

        int countDownloaded = 0;
        ProgressDialog progressDialog;
        Activity activityContext;
        ProcessAgency processAgency = null;


        public GetSavedToServerDownloadAsync(Activity context) {
            activityContext = context;
            this.processAgency = new ProcessAgency(activityContext);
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

            countDownloaded = processAgency.downloadWorkSavedToServerList();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Zero and negative counts are handled alike here. Instead of an error message, the
            // user is offered any rows already stored in TABLE_WORK_SAVED_TO_SERVER.
            if (countDownloaded <= 0) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityContext);
                alertDialog.setCancelable(true);
                alertDialog.setMessage("Click OK to see any previously saved data.");
                alertDialog.setTitle("No data downloaded!");
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses through the shared field that is assigned just below, so that
                        // assignment has to happen before the dialog is shown.
                        alertDialogAllMessages.dismiss();

                        ProcessDiscom processDiscom1 = new ProcessDiscom(activityContext);
                        // If this table is empty as well, OK only closes the dialog and no list
                        // opens.
                        long countSavedData = processDiscom1.getRowCountFromTable("TABLE_WORK_SAVED_TO_SERVER");
                        if (countSavedData > 0) {
                            Intent listLogIntent = new Intent(HomePageAgency.this, ListActivityAgency.class);
                            listLogIntent.putExtra("LIST_TYPE", "WORK_SAVED_TO_SERVER_LIST");
                            startActivity(listLogIntent);
                        }
                    }
                });
                alertDialogAllMessages = alertDialog.create();
                alertDialogAllMessages.show();
            } else {
                // A positive count opens the list straight away, without a dialog.
                Intent listLogIntent = new Intent(HomePageAgency.this, ListActivityAgency.class);
                listLogIntent.putExtra("LIST_TYPE", "WORK_SAVED_TO_SERVER_LIST");
                startActivity(listLogIntent);
            }
        }
    }

    /**
     * Downloads feeders for each PSS already stored locally, so the PSS list has to be downloaded
     * first. A null or empty local PSS list leaves the count at 0, which leads to the no-feeder
     * message.
     */
    public class GetFeederDownloadAsync extends AsyncTask<Void, Void, Void> {

        int countDownloaded = 0;
        ProgressDialog progressDialog;
        Activity activityContext;
        ProcessDiscom processDiscom = null;


        public GetFeederDownloadAsync(Activity context) {
            activityContext = context;
            this.processDiscom = new ProcessDiscom(activityContext);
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

            int countAttemps = 0;
            List<Pss> pssList = processDiscom.getPssListFromLocalDatabase();
            if (pssList != null && pssList.size() > 0) {
                for (Pss pss : pssList) {
                    countDownloaded += processDiscom.downloadFeederList(pss, ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
                    // countDownloaded is a running total across all PSS, and countAttemps is
                    // shared by the whole loop. So at most two retries happen in all, and only
                    // while the total is still zero or below. Example: the first PSS returns 0, 0,
                    // then 4; the total becomes 4 and every later PSS gets a single call.
                    while (countDownloaded <= 0 && countAttemps++ <= 1) {
                        countDownloaded += processDiscom.downloadFeederList(pss, ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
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

            if (countDownloaded > 0)
                updateScoreBoard();
            else if (countDownloaded == 0)
                alertDialogShow("We have not received any Feeder. Kindly check if Feeders availability.");
            else if (countDownloaded < 0)
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
        }
    }

    /**
     * Downloads the PSS list for the logged-in user id and location id. It retries while the
     * returned count is zero or below.
     */
    public class GetPssDownloadAsync extends AsyncTask<Void, Void, Void> {

        int countDownloaded = 0;
        ProgressDialog progressDialog;
        Activity activityContext;
        ProcessDiscom processDiscom = null;


        public GetPssDownloadAsync(Activity context) {
            activityContext = context;
            this.processDiscom = new ProcessDiscom(activityContext);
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

            int countAttemps = 0;
            countDownloaded = processDiscom.downloadPssList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
            // countAttemps++ <= 1 passes for 0 and 1, so there are at most three calls in all.
            // Unlike the feeder loop, each retry replaces the count instead of adding to it; for
            // example, -1 then 0 then 6 ends at 6.
            while (countDownloaded <= 0 && countAttemps++ <= 1) {
                countDownloaded = processDiscom.downloadPssList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (countDownloaded > 0)
                updateScoreBoard();
            else if (countDownloaded == 0)
                alertDialogShow("We have not received any PSS. Kindly check if PSS available.");
            else if (countDownloaded < 0)
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
        }
    }

    /**
     * Uses the same retry pattern as the PSS download, applied to MRUs for the logged-in user id
     * and location id.
     */
    public class GetMruDownloadAsync extends AsyncTask<Void, Void, Void> {

        int countDownloaded = 0;
        ProgressDialog progressDialog;
        Activity activityContext;
        ProcessDiscom processDiscom = null;

        public GetMruDownloadAsync(Activity context) {
            activityContext = context;
            this.processDiscom = new ProcessDiscom(activityContext);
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

            int countAttemps = 0;
            countDownloaded = processDiscom.downloadMruList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
            // Up to two retries after the first call, stopping at the first positive count.
            while (countDownloaded <= 0 && countAttemps++ <= 1) {
                countDownloaded = processDiscom.downloadMruList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (countDownloaded > 0)
                updateScoreBoard();
            else if (countDownloaded == 0)
                alertDialogShow("We have not received any MRUs. Kindly check if MRUs available.");
            else if (countDownloaded < 0)
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
        }
    }

    /**
     * Scoreboard counts. updateScoreBoard refreshes all six together, and onCreate reads
     * uploadPendingCount to decide whether to start the agency upload.
     */
    Long downloadedConsumerCountNewIntallation = Long.valueOf(0), downloadedMeterCount = Long.valueOf(0), pendingNewInstallationCount = Long.valueOf(0), pendingMeterCount = Long.valueOf(0), uploadCount = Long.valueOf(0), uploadPendingCount = Long.valueOf(0);
    CardView cardView_activity_newInstallation, cardView_activity_mywork, cardView_download_consumers, cardView_download_meter, cardView_download_savedToServer, cardView_activity_uploadAll, cardView_activity_viewApplicantsAll, cardView_activity_viewMetersAll;
    TextView textView_downloadCount_consumers, textView_downloadCount_meters, textView_pendingCount_newInstallation, textView_pendingCount_meters, textView_uploadCount_pending, textView_uploadCount_completed, textView_progress, textView_uploadStatus, textView_userId;
    ImageButton imageButton_refresh;
    Button button_errorLog;
    /**
     * Holds the last dialog built by onClick so that the dialog's own OK handler can dismiss it.
     * Building a new dialog replaces the reference.
     */
    AlertDialog generalAlert;
    /**
     * Holds the last dialog built by alertDialogShow or by the saved-to-server download. Each OK
     * handler dismisses whatever this field holds at the moment of the tap.
     */
    AlertDialog alertDialogAllMessages;
    AlertDialog updateTimeAlertDialog;
    /**
     * Container of the activity cards. The version check hides it when an update is available.
     */
    LinearLayout linearLayout_activity;
    /**
     * Created in onCreate and used by onClick and updateScoreBoard, so neither may run before
     * onCreate has set them.
     */
    ProcessDiscom processDiscom = null;
    ProcessAgency processAgency = null;
    LinearLayout newVersionUpdateLayout;
    String url = "https://discom-portal.example/WSMobileApp/GetMobilAppDetails.asmx/getMobileAppDetailsByAppname";

    public HomePageAgency() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_home_page_agency_a5);

        cardView_activity_newInstallation = (CardView) findViewById(R.id.a5_cardView_activity_newMeterInstallation_tkc);
        cardView_activity_mywork = (CardView) findViewById(R.id.a5_cardView_activity_mywork_tkc);
        cardView_download_savedToServer = (CardView) findViewById(R.id.a5_cardView_download_savedToServer);
        cardView_activity_viewApplicantsAll = (CardView) findViewById(R.id.a5_cardView_activity_viewConsumersAll);
        cardView_activity_viewMetersAll = (CardView) findViewById(R.id.a5_cardView_activity_viewMetersAll);
        textView_downloadCount_consumers = (TextView) findViewById(R.id.a5_textView_downloadCount_newInstallation_tkc);
        textView_downloadCount_meters = (TextView) findViewById(R.id.a5_textView_downloadCount_meter_tkc);
        textView_pendingCount_newInstallation = (TextView) findViewById(R.id.a5_textView_pendingCount_newInstallation_tkc);
        textView_pendingCount_meters = (TextView) findViewById(R.id.a5_textView_pendingCount_meter_tkc);
        textView_uploadCount_pending = (TextView) findViewById(R.id.a5_textView_uploadCount_pending_tkc);
        textView_uploadCount_completed = (TextView) findViewById(R.id.a5_textView_uploadCount_completed_tkc);
        textView_progress = (TextView) findViewById(R.id.a5_textView_progressPercent_tkc);
        textView_uploadStatus = (TextView) findViewById(R.id.a5_textView_uploadInProgressStatus_tkc);
        textView_userId = (TextView) findViewById(R.id.a5_textView_userId);
        cardView_download_consumers = (CardView) findViewById(R.id.a5_cardView_download_consumers_tkc);
        cardView_download_meter = (CardView) findViewById(R.id.a5_cardView_download_meter_tkc);
        linearLayout_activity = (LinearLayout) findViewById(R.id.a5_linearLayout_activity);
        button_errorLog = (Button) findViewById(R.id.a5_button_error_log);
        imageButton_refresh = (ImageButton) findViewById(R.id.a5_imageButton_refresh_tkc);
        cardView_activity_uploadAll = (CardView) findViewById(R.id.a5_cardView_activity_uploadAll_tkc);
        newVersionUpdateLayout = (LinearLayout) findViewById(R.id.a5_newVersion_Layout);

        processDiscom = new ProcessDiscom(this);
        processAgency = new ProcessAgency(this);


        // Loads the user from the local database into the global LoggedUser. The user id label and
        // every download task read it, so this must run first.
        ApplicationVariables.LoggedUser = processDiscom.getUserDetails();
        textView_userId.setText(ApplicationVariables.LoggedUser.getUserId());
        // Fills the counts now. uploadPendingCount is read again by the upload check at the end of
        // onCreate.
        updateScoreBoard();

        //setting onClick listeners for Cards
        cardView_activity_newInstallation.setOnClickListener(this);
        cardView_activity_mywork.setOnClickListener(this);
        cardView_download_consumers.setOnClickListener(this);
        cardView_download_meter.setOnClickListener(this);
        imageButton_refresh.setOnClickListener(this);
        cardView_activity_uploadAll.setOnClickListener(this);
        cardView_download_savedToServer.setOnClickListener(this);
        cardView_activity_viewApplicantsAll.setOnClickListener(this);
        cardView_activity_viewMetersAll.setOnClickListener(this);
        button_errorLog.setOnClickListener(this);
        // Hidden at start. The version check started below may show it again.
        newVersionUpdateLayout.setVisibility(View.GONE);

        // Scans allocations that are not yet uploaded. The first one with an empty or null new
        // meter make triggers a meter download when online. When offline, it shows a no-internet
        // alert and closes this screen instead. One match is enough, hence the break.
        List<Allocation_Agency> listAllocationWithoutMeterNumber = processAgency.getNewInstallationAllocationData(new String[]{"UPLOADED_STATUS"}, new String[]{Boolean.FALSE.toString()});
        if (listAllocationWithoutMeterNumber != null && listAllocationWithoutMeterNumber.size() > 0) {
            for (Allocation_Agency allocation : listAllocationWithoutMeterNumber) {
                if (allocation.getNewMeterMake() == null || allocation.getNewMeterMake().length() == 0) {
                    if (ApplicationFunctions.isOnline(this)) {
                        // callOnClick goes through onClick's meter download case, which also
                        // requests the server time and checks the connection again.
                        cardView_download_meter.callOnClick();
                    } else {
                        ApplicationFunctions.noInternetAlert(this);
                        this.finish();
                    }
                    break;
                }
            }
        }

        //delete Old Log
        new LocalDatabaseDiscomLogDiscom(this).deleteOldLog();

        new LocalDatabaseAgency(this).deleteOldNewInstallationUploadSuccess(2);

        //calling Update background async task
        new GetLatestAppUpdatesAsync(this).execute();
        //initiate upload in case having old data
        // Both upload tasks set the same in-progress flag when created, so it is read once here.
        boolean uploadInProgress = ApplicationVariables.isUploadInProgress.get();
        // Both startup uploads are given the application context rather than the activity.
        if (!uploadInProgress)
            new UploadAsyncTask(getApplicationContext()).execute();

        // The agency upload also needs pending rows, as counted by updateScoreBoard above, and a
        // connection. For example, with uploadPendingCount 3 and no network it is skipped
        // silently, whereas the Upload All card shows an alert in that case.
        if (!uploadInProgress && uploadPendingCount.longValue() > 0 && ApplicationFunctions.checkInternetConnection(this)) {
            new UploadAsyncTaskAgency(getApplicationContext()).execute();
        }
    }

    /**
     * Groups meters by meter number and keeps input order within each group. For example, meters
     * numbered A, B, A give {A: [first, third], B: [second]}. A null meter number is grouped under
     * HashMap's null key.
     */
    public Map<String, List<Meter>> returnMeterMapKeyMeterNoFromList(List<Meter> listGet) //returns null if the list is null or empty
    {
        if (listGet == null || listGet.size() == 0)
            return null;
        Map<String, List<Meter>> mapMeterNoMeters = new HashMap<String, List<Meter>>();

        for (Meter meter : listGet) {
            if (mapMeterNoMeters.containsKey(meter.getMeterNo())) {
                mapMeterNoMeters.get(meter.getMeterNo()).add(meter);
            } else {
                List<Meter> list = new ArrayList<Meter>();
                list.add(meter);
                mapMeterNoMeters.put(meter.getMeterNo(), list);
            }
        }
        return mapMeterNoMeters;
    }

    /**
     * Groups allocations the same way, keyed by new meter number, and also returns null for a null
     * or empty list.
     */
    public Map<String, List<Allocation_Agency>> returnAllocationMapKeyMeterNoFromList(List<Allocation_Agency> listGet) //returns null if the list is null or empty
    {
        if (listGet == null || listGet.size() == 0)
            return null;
        Map<String, List<Allocation_Agency>> mapAllocation = new HashMap<String, List<Allocation_Agency>>();

        for (Allocation_Agency allocation : listGet) {
            if (mapAllocation.containsKey(allocation.getNewMeterNo())) {
                mapAllocation.get(allocation.getNewMeterNo()).add(allocation);
            } else {
                List<Allocation_Agency> list = new ArrayList<Allocation_Agency>();
                list.add(allocation);
                mapAllocation.put(allocation.getNewMeterNo(), list);
            }
        }
        return mapAllocation;
    }

    /**
     * Starts a server time fetch only when online and returns at once. Callers carry on without
     * waiting for the result, and offline nothing happens.
     */
    public void getServerDateTime() {
        //getting current time datetime
        if (ApplicationFunctions.isOnline(this)) {

            new ServerDateTimeAsync(this).execute();
        }
    }

    @Override
    public void onClick(View v) {
        // Each case checks local row counts or the connection first, so empty data or being
        // offline ends in an alert instead of a blank screen.
        switch (v.getId()) {
            case R.id.a5_button_error_log:
                // An empty log table shows a message instead of opening an empty list.
                if (processDiscom.getRowCountFromTable("TABLE_LOG") == 0L) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle("No Log Found!");
                    alertBuilder.setMessage("No Log is available to check. All log gets deleted at 12AM. Retry to add further log.");
                    alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            generalAlert.dismiss();
                        }
                    });
                    generalAlert = alertBuilder.create();
                    generalAlert.show();
                    break;
                }
                Intent listLogIntent = new Intent(this, ListActivityDiscom.class);
                listLogIntent.putExtra("LIST_TYPE", "LOG_LIST");
                startActivity(listLogIntent);
                break;
            case R.id.a5_cardView_activity_mywork_tkc:
                // Opens the upload list when the agency installation table has any row whose
                // UPLOADED_STATUS is true or false. Rows holding any other value are not counted.
                if (processDiscom.getRowCountFromTableWithCondition("TABLE_NEW_INSTALLATION_AGENCY", new String[]{"UPLOADED_STATUS"}, new String[]{Boolean.TRUE.toString()}) > 0 ||
                        processDiscom.getRowCountFromTableWithCondition("TABLE_NEW_INSTALLATION_AGENCY", new String[]{"UPLOADED_STATUS"}, new String[]{Boolean.FALSE.toString()}) > 0) {
                    Intent listUploadIntent = new Intent(this, ListActivityAgency.class);
                    listUploadIntent.putExtra("LIST_TYPE", "UPLOAD_LIST");
                    startActivity(listUploadIntent);
                    break;
                }
                ApplicationFunctions.generalAlert(this, "No Data", "No data available to show in this activity.");
                break;
            case R.id.a5_cardView_activity_viewConsumersAll:
                // Opens in view-only mode via the VIEW_ONLY extra. An empty consumer table shows
                // an alert instead.
                if (processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_NEW_CONSUMER") <= 0) {
                    ApplicationFunctions.generalAlert(this, "No Consumer Found", "No Applicants found for New Meter Installation. ");
                    break;
                }
                Intent consumerViewIntent = new Intent(this, ListActivityAgency.class);
                consumerViewIntent.putExtra("LIST_TYPE", "CONSUMER_LIST");
                consumerViewIntent.putExtra("VIEW_ONLY", Boolean.TRUE.toString());
                startActivity(consumerViewIntent);
                break;
            case R.id.a5_cardView_activity_viewMetersAll:
                if (processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_METER") <= 0) {
                    ApplicationFunctions.generalAlert(this, "No Meters Found", "No Meters found for Meter Installation. ");
                    break;
                }
                Intent meterViewIntent = new Intent(this, ListActivityAgency.class);
                meterViewIntent.putExtra("LIST_TYPE", "METER_LIST");
                meterViewIntent.putExtra("VIEW_ONLY", Boolean.TRUE.toString());
                startActivity(meterViewIntent);
                break;
            case R.id.a5_cardView_activity_newMeterInstallation_tkc:
                // Installation needs at least one consumer whose ALLOCATED_STATUS is false.
                if (processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_NEW_CONSUMER", new String[]{"ALLOCATED_STATUS"}, new String[]{Boolean.FALSE.toString()}) <= 0) {
                    ApplicationFunctions.generalAlert(this, "No Consumer Found", "No Applicants found for New Meter Installation. ");
                    return;
                }
                // Meters are required only when no consumer has MS_UMS set to UM. For example,
                // zero unallocated meters but one UM consumer still opens the installation screen.
                if (processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_METER", new String[]{"ALLOCATED_STATUS"}, new String[]{Boolean.FALSE.toString()}) <= 0 && processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_NEW_CONSUMER", new String[]{"MS_UMS"}, new String[]{"UM"}) <= 0) {
                    ApplicationFunctions.generalAlert(this, "No Meters Found", "No Meters found for Meter Installation. ");
                    return;
                }
                // Server time is requested before the installation screen opens, without waiting
                // for the answer.
                getServerDateTime();
                Intent newMeterInstallationTKC = new Intent(this, NewMeterInstallationAgency.class);
                startActivity(newMeterInstallationTKC);
                break;
            case R.id.a5_cardView_activity_uploadAll_tkc:
                getServerDateTime();
                // A running upload makes this tap do nothing, and no message is shown.
                if (ApplicationVariables.isUploadInProgress.get()) {
                    break;
                }
                if (ApplicationFunctions.checkInternetConnection(this)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle("Upload All Pending!");
                    alertBuilder.setMessage("Upload for all Pending will start now. You can check current status by clicking Refresh button in ScoreBoard.");
                    alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Started with the activity as its context, unlike the startup upload,
                            // which gets the application context.
                            new UploadAsyncTaskAgency(HomePageAgency.this).execute();
                            generalAlert.dismiss();
                        }
                    });
                    generalAlert = alertBuilder.create();
                    generalAlert.show();
                    break;
                }
                ApplicationFunctions.noInternetAlert(this);
                break;
            case R.id.a5_cardView_download_consumers_tkc:
                getServerDateTime();
                if (ApplicationFunctions.checkInternetConnection(this)) {
                    // Starts the consumer download only when connected. Otherwise it falls through
                    // to the no-internet alert.
                    new GetNewInstallationConsumerDownloadAsync(this).execute();
                    break;
                }
                ApplicationFunctions.noInternetAlert(this);
                break;
            case R.id.a5_cardView_download_meter_tkc:
                getServerDateTime();
                if (ApplicationFunctions.checkInternetConnection(this)) {
                    new GetMeterDownloadAsync(this).execute();
                    break;
                }
                ApplicationFunctions.noInternetAlert(this);
                break;
            case R.id.a5_cardView_download_savedToServer:
                getServerDateTime();
                if (ApplicationFunctions.checkInternetConnection(this)) {
                    new GetSavedToServerDownloadAsync(this).execute();
                    break;
                }
                ApplicationFunctions.noInternetAlert(this);
                break;
            case R.id.a5_imageButton_refresh_tkc:
                // Refresh only re-reads the local counts. It makes no network call.
                updateScoreBoard();
                break;
        }

    }

    /**
     * Shows a cancelable dialog with the given message. Its OK handler dismisses whatever
     * alertDialogAllMessages points to at the time of the tap, which is this dialog unless another
     * one has been built since.
     */
    public void alertDialogShow(final String str) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomePageAgency.this);
        alertDialog.setCancelable(true);
        alertDialog.setMessage(str);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = alertDialog.create();
        alertDialogAllMessages.show();
    }

    /**
     * Re-reads six counts from the local tables, shows them, derives the progress percent from the
     * consumer counts, and shows or hides the upload status label.
     */
    public void updateScoreBoard() {
        downloadedConsumerCountNewIntallation = processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_NEW_CONSUMER");
        downloadedMeterCount = processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_METER");
        pendingNewInstallationCount = processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_NEW_CONSUMER", new String[]{"ALLOCATED_STATUS"}, new String[]{ApplicationVariables.FALSE});
        pendingMeterCount = processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_METER", new String[]{"ALLOCATED_STATUS"}, new String[]{ApplicationVariables.FALSE});
        uploadCount = processDiscom.getRowCountFromTableWithCondition("TABLE_NEW_INSTALLATION_AGENCY", new String[]{"UPLOADED_STATUS"}, new String[]{ApplicationVariables.TRUE});
        uploadPendingCount = processDiscom.getRowCountFromTableWithCondition("TABLE_NEW_INSTALLATION_AGENCY", new String[]{"UPLOADED_STATUS"}, new String[]{ApplicationVariables.FALSE});

        textView_downloadCount_consumers.setText(downloadedConsumerCountNewIntallation.toString());
        textView_downloadCount_meters.setText(downloadedMeterCount.toString());
        textView_pendingCount_newInstallation.setText(pendingNewInstallationCount.toString());
        textView_pendingCount_meters.setText(pendingMeterCount.toString());
        textView_uploadCount_completed.setText(uploadCount.toString());
        textView_uploadCount_pending.setText(uploadPendingCount.toString());

        Integer percent = 0;
        long partPending = 0;
        long percentTemp;
        // Progress is the share of downloaded consumers that are no longer pending, rounded down.
        // For example, 40 downloaded with 10 pending gives 100 * 30 / 40 = 75, and 3 with 2
        // pending gives 33. Multiplying before dividing keeps the integer result from dropping to
        // 0. With no downloads the label shows 0.
        if (downloadedConsumerCountNewIntallation != 0 && pendingNewInstallationCount != downloadedConsumerCountNewIntallation) {
            partPending = downloadedConsumerCountNewIntallation - pendingNewInstallationCount;
            percentTemp = 100 * partPending / downloadedConsumerCountNewIntallation;
            percent = (int) percentTemp;
            textView_progress.setText(percent.toString());
        } else
            textView_progress.setText("0");


        // The label reflects the shared upload flag only when this method runs. It does not change
        // on its own, so the Refresh button has to be tapped to see a change.
        if (ApplicationVariables.isUploadInProgress.get())
            textView_uploadStatus.setVisibility(View.VISIBLE);
        else
            textView_uploadStatus.setVisibility(View.GONE);
    }
}
