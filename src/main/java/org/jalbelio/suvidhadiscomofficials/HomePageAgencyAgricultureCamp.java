/*
 * Home screen for agency users working on agriculture-camp meter installation: it shows a
 * scoreboard of local counts, starts downloads and uploads, and opens the list and installation
 * screens. On creation it loads the logged-in user into the shared
 * ApplicationVariables.LoggedUser, which the download tasks later read for the user id, location
 * and role. The scoreboard counts come from row counts that ProcessDiscom and
 * ProcessAgencyAgricultureCamp take over named tables. Each download runs in an inner AsyncTask
 * whose onPostExecute refreshes the scoreboard or shows a message. Uploads run in separate task
 * classes guarded by shared in-progress flags, so a second upload of the same kind is not started
 * while one runs.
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
import org.jalbelio.suvidhadiscomofficials.Async.UploadAsyncTaskAgencyAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.Async.UploadImageMIAgencyAgricultureAsync;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityAgencyAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.model.Allocation_Agency;
import org.jalbelio.suvidhadiscomofficials.model.Meter;
import org.jalbelio.suvidhadiscomofficials.newMeterInstallation.NewMeterInstallationAgencyAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.process.ProcessAgencyAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;

public class HomePageAgencyAgricultureCamp extends AppCompatActivity implements View.OnClickListener {

    ImageButton imageButton_refresh;
    /**
     * Cards on the dashboard; every one registers this activity as its click listener, and onClick
     * tells them apart by view id.
     */
    CardView cardView_activity_newInstallation, cardView_activity_mywork, cardView_download_consumers, cardView_download_meter, cardView_activity_uploadAll;
    CardView cardView_upload_images, cardView_download_savedToServer;
    CardView cardView_activity_viewMetersAll, cardView_activity_viewApplicantsAll;
    /**
     * generalAlert and alertDialogAllMessages hold the most recently built dialog so that the
     * anonymous OK listeners can dismiss it through the field.
     */
    AlertDialog generalAlert, alertDialogAllMessages, updateTimeAlertDialog;
    TextView textView_downloadCount_consumers, textView_downloadCount_meters;
    TextView textView_pendingCount_newInstallation, textView_pendingCount_meters, textView_uploadCount_completed, textView_uploadCount_pending, textView_uploadCount_images_pending, textView_progress, textView_uploadStatus, textView_image_uploadStatus, textView_userId;
    Button button_errorLog;
    LinearLayout newVersionUpdateLayout, linearLayout_activity;
    /**
     * Both process objects are created in onCreate, before updateScoreBoard or any click handler
     * uses them.
     */
    ProcessDiscom processDiscom = null;
    ProcessAgencyAgricultureCamp processAgency = null;
    String url = "https://discom-app.example/WSMobileApp/GetMobilAppDetails.asmx/getMobileAppDetailsByAppname";
    /**
     * Scoreboard values held as boxed Longs; updateScoreBoard overwrites all seven on each call,
     * and onCreate reads uploadPendingCount right after the first refresh.
     */
    Long downloadedConsumerCountNewIntallation = 0L;
    Long downloadedMeterCount = 0L;
    Long pendingNewInstallationCount = 0L;
    Long pendingMeterCount = 0L;
    Long uploadCount = 0L;
    Long uploadPendingCount = 0L;
    Long uploadImagesPendingCount = 0L;

    /**
     * Binds views, loads the user, fills the scoreboard, wires click handling, starts the version
     * check and, when there is pending work and a connection, starts both uploads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_agency_agriculture_camp_a14);


        cardView_activity_newInstallation = findViewById(R.id.a14_cardView_activity_newMeterInstallation_tkc);
        cardView_activity_mywork = findViewById(R.id.a14_cardView_activity_mywork_tkc);
        cardView_download_savedToServer = findViewById(R.id.a14_cardView_download_savedToServer);
        cardView_activity_viewApplicantsAll = findViewById(R.id.a14_cardView_activity_viewConsumersAll);
        cardView_activity_viewMetersAll = findViewById(R.id.a14_cardView_activity_viewMetersAll);
        cardView_upload_images = findViewById(R.id.a14_cardView_activity_upload_images_tkc);
        textView_downloadCount_consumers = findViewById(R.id.a14_textView_downloadCount_newInstallation_tkc);
        textView_downloadCount_meters = findViewById(R.id.a14_textView_downloadCount_meter_tkc);
        textView_pendingCount_newInstallation = findViewById(R.id.a14_textView_pendingCount_newInstallation_tkc);
        textView_pendingCount_meters = findViewById(R.id.a14_textView_pendingCount_meter_tkc);
        textView_uploadCount_pending = findViewById(R.id.a14_textView_uploadCount_pending_tkc);
        textView_uploadCount_images_pending = findViewById(R.id.a14_textView_uploadCount_images_pending_tkc);
        textView_uploadCount_completed = findViewById(R.id.a14_textView_uploadCount_completed_tkc);
        textView_progress = findViewById(R.id.a14_textView_progressPercent_tkc);
        textView_uploadStatus = findViewById(R.id.a14_textView_uploadInProgressStatus_tkc);
        textView_image_uploadStatus = findViewById(R.id.a14_textView_imageUploadInProgressStatus_tkc);
        textView_userId = findViewById(R.id.a14_textView_userId);
        cardView_download_consumers = findViewById(R.id.a14_cardView_download_consumers_tkc);
        cardView_download_meter = findViewById(R.id.a14_cardView_download_meter_tkc);
        button_errorLog = findViewById(R.id.a14_button_error_log);
        imageButton_refresh = findViewById(R.id.a14_imageButton_refresh_tkc);
        cardView_activity_uploadAll = findViewById(R.id.a14_cardView_activity_uploadAll_tkc);
        newVersionUpdateLayout = findViewById(R.id.a14_newVersion_Layout);
        linearLayout_activity = findViewById(R.id.a14_linearLayout_activity);

        processDiscom = new ProcessDiscom(this);
        processAgency = new ProcessAgencyAgricultureCamp(this);
        // The user is stored in a shared static field, so the download tasks and other screens
        // read this same object rather than reloading it.
        ApplicationVariables.LoggedUser = processDiscom.getUserDetails();
        textView_userId.setText(ApplicationVariables.LoggedUser.getUserId());
        // Must run before the pending-upload check below, because that check reads
        // uploadPendingCount, which is 0 until this refresh fills it.
        updateScoreBoard();

        cardView_activity_newInstallation.setOnClickListener(this);
        cardView_activity_mywork.setOnClickListener(this);
        cardView_download_consumers.setOnClickListener(this);
        cardView_download_meter.setOnClickListener(this);
        imageButton_refresh.setOnClickListener(this);
        cardView_activity_uploadAll.setOnClickListener(this);
        cardView_download_savedToServer.setOnClickListener(this);
        cardView_activity_viewApplicantsAll.setOnClickListener(this);
        cardView_activity_viewMetersAll.setOnClickListener(this);
        cardView_upload_images.setOnClickListener(this);
        button_errorLog.setOnClickListener(this);

        //Check for new version avl.
        newVersionUpdateLayout.setVisibility(View.GONE);

        GetLatestAppUpdatesAsync updateChecklAsync = new GetLatestAppUpdatesAsync(HomePageAgencyAgricultureCamp.this);
        updateChecklAsync.execute();

        //Upload work, if pending and Internet available
        if (uploadPendingCount > 0 && ApplicationFunctions.checkInternetConnection(this)) {
            // Each upload kind has its own in-progress flag, so the data upload and the image
            // upload can run at the same time, but not twice each.
            if (!ApplicationVariables.isUploadInProgressAgencyAgricultureCamp.get()) {
                // The application context is passed here, unlike the manual upload buttons, which
                // pass this activity.
                UploadAsyncTaskAgencyAgricultureCamp uploadAsync = new UploadAsyncTaskAgencyAgricultureCamp(getApplicationContext());
                uploadAsync.execute();
            }

            if (!ApplicationVariables.isUploadInProgressAgencyAgricultureCampImage.get()) {
                UploadImageMIAgencyAgricultureAsync uploadImageAsync = new UploadImageMIAgencyAgricultureAsync(getApplicationContext());
                uploadImageAsync.execute();
            }
        }

    }

    /**
     * Groups meters by meter number, keeping meters that share a number together in input order;
     * for meters m1(A), m2(B), m3(A) the result is {A: [m1, m3], B: [m2]}. A null or empty list
     * yields null rather than an empty map, so callers must check for null.
     */
    public Map<String, List<Meter>> returnMeterMapKeyMeterNoFromList(List<Meter> meterList) {
        if (meterList != null && meterList.size() != 0) {
            Map<String, List<Meter>> meterMap = new HashMap<>();
            for (Meter m : meterList) {
                // HashMap accepts a null key, so meters with no meter number are grouped together
                // under null.
                if (meterMap.containsKey(m.getMeterNo())) {
                    List<Meter> list = meterMap.get(m.getMeterNo());
                    list.add(m);
                } else {
                    List<Meter> list = new ArrayList<>();
                    list.add(m);
                    meterMap.put(m.getMeterNo(), list);
                }
            }
            return meterMap;
        } else
            return null;
    }

    /**
     * Same grouping as the meter version but keyed on the allocation's new meter number; a null or
     * empty list also yields null.
     */
    public Map<String, List<Allocation_Agency>> returnAllocationMapKeyMeterNoFromList(List<Allocation_Agency> allocationList) {
        if (allocationList != null && allocationList.size() != 0) {
            Map<String, List<Allocation_Agency>> allocationMap = new HashMap<>();
            for (Allocation_Agency a : allocationList) {
                if (allocationMap.containsKey(a.getNewMeterNo())) {
                    List<Allocation_Agency> list = allocationMap.get(a.getNewMeterNo());
                    list.add(a);
                } else {
                    List<Allocation_Agency> list = new ArrayList<>();
                    list.add(a);
                    allocationMap.put(a.getNewMeterNo(), list);
                }
            }
            return allocationMap;
        } else
            return null;
    }

    /**
     * Starts a server time request only when ApplicationFunctions.isOnline reports a connection;
     * offline it does nothing. The task runs asynchronously, so callers continue without waiting
     * for its result.
     */
    public void getServerDateTime() {
        if (ApplicationFunctions.isOnline(this)) {
            ServerDateTimeAsync serverDateTimeAsync = new ServerDateTimeAsync(this);
            serverDateTimeAsync.execute();
        }
    }


    /**
     * Dispatches on the clicked view's id. The download and upload branches first request server
     * time and then need a connection; the list branches check local row counts before opening a
     * screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.a14_button_error_log: {
                // An empty log table gets a non-cancelable dialog whose only way out is OK;
                // otherwise the shared list screen opens in log mode.
                if (processDiscom.getRowCountFromTable("TABLE_AGENCY_AGRICULTURE_CAMP_LOG") == 0) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(HomePageAgencyAgricultureCamp.this);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle("No Log Found!");
                    alertBuilder.setMessage("No Log is available to check. All log gets deleted at 12AM. Retry to add further log.");

                    alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Dismisses through the field, which at this point holds the dialog
                            // created just below.
                            generalAlert.dismiss();
                        }
                    });
                    generalAlert = alertBuilder.create();
                    generalAlert.show();
                } else {
                    Intent listLogIntent = new Intent(HomePageAgencyAgricultureCamp.this, ListActivityAgencyAgricultureCamp.class);
                    listLogIntent.putExtra("LIST_TYPE", "LOG_LIST");
                    startActivity(listLogIntent);
                }

            }
            break;

            case R.id.a14_cardView_activity_viewConsumersAll: {
                if (processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP") <= 0) {
                    ApplicationFunctions.generalAlert(HomePageAgencyAgricultureCamp.this, "No Consumer Found", "No Applicants found for New Meter Installation. ");
                } else {
                    Intent consumerViewIntent = new Intent(HomePageAgencyAgricultureCamp.this, ListActivityAgencyAgricultureCamp.class);
                    consumerViewIntent.putExtra("LIST_TYPE", "CONSUMER_LIST");
                    // VIEW_ONLY is passed as the string "true", not as a boolean extra, so the
                    // receiver must read it as a string.
                    consumerViewIntent.putExtra("VIEW_ONLY", Boolean.TRUE.toString());
                    startActivity(consumerViewIntent);
                }
            }
            break;

            case R.id.a14_cardView_activity_viewMetersAll: {
                if (processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_METER_AGENCY_AGRICULTURE_CAMP") <= 0) {
                    ApplicationFunctions.generalAlert(HomePageAgencyAgricultureCamp.this, "No Meters Found", "No Meters found for Meter Installation. ");
                } else {
                    Intent meterViewIntent = new Intent(HomePageAgencyAgricultureCamp.this, ListActivityAgencyAgricultureCamp.class);
                    meterViewIntent.putExtra("LIST_TYPE", "METER_LIST");
                    meterViewIntent.putExtra("VIEW_ONLY", Boolean.TRUE.toString());
                    startActivity(meterViewIntent);
                }

            }
            break;

            case R.id.a14_cardView_activity_newMeterInstallation_tkc:
                // Installation needs at least one consumer whose ALLOCATED_STATUS is false; return
                // here leaves onClick with the same effect as break.
                if (processAgency.getRowCountFromTableWithConditionAgencyAgricultureCamp("TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP", new String[]{"ALLOCATED_STATUS"}, new String[]{Boolean.FALSE.toString()}) <= 0) {
                    ApplicationFunctions.generalAlert(this, "No Consumer Found", "No Applicants found for New Meter Installation. ");
                    return;
                }
                // When no unallocated meter remains, the screen still opens if any downloaded
                // consumer has MS_UMS equal to "UM"; only when both counts are zero is the user
                // stopped. For example, 0 free meters and 2 "UM" consumers still opens the
                // installation screen.
                if (processAgency.getRowCountFromTableWithConditionAgencyAgricultureCamp("TABLE_DOWNLOADED_METER_AGENCY_AGRICULTURE_CAMP", new String[]{"ALLOCATED_STATUS"}, new String[]{Boolean.FALSE.toString()}) <= 0) {
                    if (processAgency.getRowCountFromTableWithConditionAgencyAgricultureCamp("TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP", new String[]{"MS_UMS"}, new String[]{"UM"}) <= 0) {
                        ApplicationFunctions.generalAlert(this, "No Meters Found", "No Meters found for Meter Installation. ");
                        return;
                    }
                }
                // The server time request is asynchronous, so the installation screen opens
                // without waiting for it.
                getServerDateTime();
                Intent newMeterInstallationTKC = new Intent(HomePageAgencyAgricultureCamp.this, NewMeterInstallationAgencyAgricultureCamp.class);
                startActivity(newMeterInstallationTKC);
                break;

            case R.id.a14_cardView_activity_mywork_tkc:
                // The work list is blocked while either the data upload or the image upload is
                // running.
                if (ApplicationVariables.isUploadInProgressAgencyAgricultureCampImage.get() || ApplicationVariables.isUploadInProgressAgencyAgricultureCamp.get()) {
                    ApplicationFunctions.generalAlert(this, "Uploading in progress", "Uploading is in progress. Please wait for Uploading to finish.");
                    return;

                } else {
                    // Both branches open the same upload list; the screen is refused only when the
                    // table has no uploaded rows and no not-yet-uploaded rows.
                    if (processAgency.getRowCountFromTableWithConditionAgencyAgricultureCamp("TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP", new String[]{"UPLOADED_STATUS"}, new String[]{Boolean.TRUE.toString()}) <= 0) {
                        if (processAgency.getRowCountFromTableWithConditionAgencyAgricultureCamp("TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP", new String[]{"UPLOADED_STATUS"}, new String[]{Boolean.FALSE.toString()}) <= 0) {
                            ApplicationFunctions.generalAlert(this, "No Data", "No data available to show in this activity.");
                            return;
                        } else {
                            Intent listUploadIntent = new Intent(HomePageAgencyAgricultureCamp.this, ListActivityAgencyAgricultureCamp.class);
                            listUploadIntent.putExtra("LIST_TYPE", "UPLOAD_LIST");
                            startActivity(listUploadIntent);
                        }
                    } else {
                        Intent listUploadIntent = new Intent(HomePageAgencyAgricultureCamp.this, ListActivityAgencyAgricultureCamp.class);
                        listUploadIntent.putExtra("LIST_TYPE", "UPLOAD_LIST");
                        startActivity(listUploadIntent);
                    }
                }
                break;

            case R.id.a14_cardView_activity_upload_images_tkc:
                // Server time is requested before the connection check; getServerDateTime does its
                // own online test, so offline it starts nothing.
                getServerDateTime();
                if (ApplicationFunctions.checkInternetConnection(this)) {
                    // If an image upload is already running, this branch shows nothing and just
                    // breaks.
                    if (ApplicationVariables.isUploadInProgressAgencyAgricultureCampImage.get() == false) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(HomePageAgencyAgricultureCamp.this);
                        alertBuilder.setCancelable(false);
                        alertBuilder.setTitle("Upload All Images Pending!");
                        alertBuilder.setMessage("Upload for all Pending Images will start now. You can check current status by clicking Refresh button in ScoreBoard.");
                        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // The upload starts only after the user confirms with OK; the
                                // dialog cannot be cancelled, so the user must press OK to close
                                // it, and doing so always starts the upload.
                                UploadImageMIAgencyAgricultureAsync uploadAsync = new UploadImageMIAgencyAgricultureAsync(HomePageAgencyAgricultureCamp.this);
                                uploadAsync.execute();
                                generalAlert.dismiss();
                            }
                        });
                        generalAlert = alertBuilder.create();
                        generalAlert.show();
                    }
                    break;
                } else {
                    ApplicationFunctions.noInternetAlert(HomePageAgencyAgricultureCamp.this);
                    break;
                }

            case R.id.a14_cardView_activity_uploadAll_tkc:
                getServerDateTime();
                if (ApplicationFunctions.checkInternetConnection(this)) {
                    // Same flow as the image upload but guarded by the data upload flag and
                    // starting the data upload task.
                    if (ApplicationVariables.isUploadInProgressAgencyAgricultureCamp.get() == false) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(HomePageAgencyAgricultureCamp.this);
                        alertBuilder.setCancelable(false);
                        alertBuilder.setTitle("Upload All Pending!");
                        alertBuilder.setMessage("Upload for all Pending will start now. You can check current status by clicking Refresh button in ScoreBoard.");
                        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                UploadAsyncTaskAgencyAgricultureCamp uploadAsync = new UploadAsyncTaskAgencyAgricultureCamp(HomePageAgencyAgricultureCamp.this);
                                uploadAsync.execute();
                                generalAlert.dismiss();
                            }
                        });
                        generalAlert = alertBuilder.create();
                        generalAlert.show();
                    }
                    break;
                } else {
                    ApplicationFunctions.noInternetAlert(HomePageAgencyAgricultureCamp.this);
                    break;
                }

            case R.id.a14_imageButton_refresh_tkc:
                // Re-reads all counts and the in-progress flags; uploads run in other tasks, so
                // this button is how their progress reaches the screen.
                updateScoreBoard();
                break;

            case R.id.a14_cardView_download_consumers_tkc:
                getServerDateTime();
                if (ApplicationFunctions.checkInternetConnection(this)) {
                    // Each download task shows its own progress dialog and refreshes or reports on
                    // completion.
                    GetNewInstallationConsumerDownloadAsync getConsumerAsyncTask = new GetNewInstallationConsumerDownloadAsync(HomePageAgencyAgricultureCamp.this);
                    getConsumerAsyncTask.execute();
                    break;
                } else {
                    ApplicationFunctions.noInternetAlert(HomePageAgencyAgricultureCamp.this);
                    break;
                }

            case R.id.a14_cardView_download_meter_tkc:
                getServerDateTime();
                if (ApplicationFunctions.checkInternetConnection(this)) {
                    GetMeterDownloadAsync getMeterAsyncTask = new GetMeterDownloadAsync(HomePageAgencyAgricultureCamp.this);
                    getMeterAsyncTask.execute();
                    break;
                } else {
                    ApplicationFunctions.noInternetAlert(HomePageAgencyAgricultureCamp.this);
                    break;
                }

            case R.id.a14_cardView_download_savedToServer:
                getServerDateTime();
                if (ApplicationFunctions.checkInternetConnection(this)) {
                    GetSavedToServerDownloadAsync getSavedAsyncTask = new GetSavedToServerDownloadAsync(HomePageAgencyAgricultureCamp.this);
                    getSavedAsyncTask.execute();
                    break;
                } else {
                    ApplicationFunctions.noInternetAlert(HomePageAgencyAgricultureCamp.this);
                    break;
                }
        }
    }

    /**
     * Shows a cancelable message dialog and stores it in alertDialogAllMessages so the OK listener
     * can dismiss it; the download tasks use this method for their no-data and error messages.
     */
    public void alertDialogShow(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomePageAgencyAgricultureCamp.this);
        alertDialog.setCancelable(true);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = alertDialog.create();
        alertDialogAllMessages.show();
    }

    /**
     * Recomputes every scoreboard value from table row counts, writes them to the text views,
     * derives the installation progress percentage and shows or hides the two upload status
     * labels.
     */
    public void updateScoreBoard() {
        downloadedConsumerCountNewIntallation = processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP");
        downloadedMeterCount = processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_METER_AGENCY_AGRICULTURE_CAMP");
        // Pending means downloaded rows whose ALLOCATED_STATUS is still false, so the downloaded
        // count minus this one is the number already used.
        pendingNewInstallationCount = processAgency.getRowCountFromTableWithConditionAgencyAgricultureCamp("TABLE_DOWNLOADED_NEW_CONSUMER_AGENCY_AGRICULTURE_CAMP", new String[]{"ALLOCATED_STATUS"}, new String[]{ApplicationVariables.FALSE});
        pendingMeterCount = processAgency.getRowCountFromTableWithConditionAgencyAgricultureCamp("TABLE_DOWNLOADED_METER_AGENCY_AGRICULTURE_CAMP", new String[]{"ALLOCATED_STATUS"}, new String[]{ApplicationVariables.FALSE});
        uploadCount = processAgency.getRowCountFromTableWithConditionAgencyAgricultureCamp("TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP", new String[]{"UPLOADED_STATUS"}, new String[]{ApplicationVariables.TRUE});
        uploadPendingCount = processAgency.getRowCountFromTableWithConditionAgencyAgricultureCamp("TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP", new String[]{"UPLOADED_STATUS"}, new String[]{ApplicationVariables.FALSE});
        uploadImagesPendingCount = processAgency.getRowCountFromTableWithConditionAgencyAgricultureCamp("TABLE_NEW_INSTALLATION_AGENCY_AGRICULTURE_CAMP_IMAGE_UPLOAD", new String[]{"UPLOADED_STATUS"}, new String[]{ApplicationVariables.FALSE});

        textView_downloadCount_consumers.setText(downloadedConsumerCountNewIntallation.toString());
        textView_downloadCount_meters.setText(downloadedMeterCount.toString());
        textView_pendingCount_newInstallation.setText(pendingNewInstallationCount.toString());
        textView_pendingCount_meters.setText(pendingMeterCount.toString());
        textView_uploadCount_completed.setText(uploadCount.toString());
        textView_uploadCount_pending.setText(uploadPendingCount.toString());
        textView_uploadCount_images_pending.setText(uploadImagesPendingCount.toString());

        // Progress is the share of downloaded consumers that are no longer pending, truncated by
        // integer division: with 41 downloaded and 10 pending, (31 * 100) / 41 = 3100 / 41 = 75.6,
        // shown as 75.
        Integer percent = 0;
        // The zero test comes first, so the division below never runs with a zero divisor.
        if (downloadedConsumerCountNewIntallation == 0L || pendingNewInstallationCount == downloadedConsumerCountNewIntallation) {
            textView_progress.setText("0");
        } else if (downloadedConsumerCountNewIntallation != 0) {
            percent = (int) (((downloadedConsumerCountNewIntallation - pendingNewInstallationCount) * 100) / downloadedConsumerCountNewIntallation);
            textView_progress.setText(percent.toString());
        }

        // These labels follow the shared upload flags at the moment of the refresh; they do not
        // update on their own when an upload finishes.
        if (ApplicationVariables.isUploadInProgressAgencyAgricultureCamp.get()) {
            textView_uploadStatus.setVisibility(View.VISIBLE);
        } else {
            textView_uploadStatus.setVisibility(View.GONE);
        }

        if (ApplicationVariables.isUploadInProgressAgencyAgricultureCampImage.get()) {
            textView_image_uploadStatus.setVisibility(View.VISIBLE);
        } else {
            textView_image_uploadStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Downloads the consumers assigned to the logged-in user and location. The progress dialog
     * opens on the main thread before the work starts, the download runs in the background, and
     * the result is handled back on the main thread.
     */
    public class GetNewInstallationConsumerDownloadAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        int countDownloaded = 0;
        /**
         * A task-local process object, separate from the activity's processAgency field of the
         * same name.
         */
        ProcessAgencyAgricultureCamp processAgency = null;
        Activity activityContext;

        public GetNewInstallationConsumerDownloadAsync(
                Activity activity) {
            activityContext = activity;
            processAgency = new ProcessAgencyAgricultureCamp(activityContext);
        }


        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            // Non-cancelable, so the user cannot use the screen until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The returned count drives onPostExecute: above zero means rows were stored, zero
            // means nothing was assigned, and a negative value means the fetch failed.
            countDownloaded = processAgency.downloadConsumerListAgencyAgricultureCamp(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Only a successful download refreshes the scoreboard; the other two outcomes leave
            // the counts as they were and show a message instead.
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
     * Same flow as the consumer download, but it fetches the meter list and passes the user's role
     * instead of the location id.
     */
    public class GetMeterDownloadAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        int countDownloaded = 0;
        ProcessAgencyAgricultureCamp processAgency = null;
        Activity activityContext;

        public GetMeterDownloadAsync(
                Activity activity) {
            activityContext = activity;
            processAgency = new ProcessAgencyAgricultureCamp(activityContext);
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
            // Role, not location, is the second argument here, unlike the consumer download.
            countDownloaded = processAgency.downloadMeterListAgencyAgricultureCamp(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getUserRole());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Same three outcomes as the consumer task: refresh on a positive count, a no-meters
            // message on zero and an error message on a negative value.
            if (countDownloaded > 0) {
                updateScoreBoard();
            } else if (countDownloaded == 0) {
                alertDialogShow("We have not received any Meters for your Id. Kindly check if Meters are allotted.");
            } else if (countDownloaded < 0) {
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
            }
        }
    }

    /**
     * Asks the server for the latest version of the app registered as "AGENCY_NSC" and compares it
     * with the installed versionName. When the installed version is lower, it shows the update
     * layout and hides the main activity layout.
     */
    public class GetLatestAppUpdatesAsync extends AsyncTask<Void, Void, Void> {
        String result;
        Context context;
        String caNo;
        String url;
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
            // Runs in the background through the activity's processDiscom; a null result leaves
            // the update layout hidden.
            result = processDiscom.getLatestVersion("AGENCY_NSC");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (result != null) {
                // Only the part before the first ':' is used, as the available version: for
                // "2.1:..." appVersionAvl becomes 2.1.
                String[] parts = result.split(":");
                Float currentVersion = null;
                Float appVersionAvl = null;


                //Get latest version available
                try {
                    appVersionAvl = Float.parseFloat(parts[0].trim());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    newVersionUpdateLayout.setVisibility(View.GONE);
                    return;
                }

                //Get current version
                try {
                    // getPackageName() is the outer activity's, so this reads the installed
                    // version of this app; a versionName of "2.0" parses to 2.0.
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
                    String version = pInfo.versionName;
                    currentVersion = Float.parseFloat(version);
                } catch (PackageManager.NameNotFoundException e) {
                    newVersionUpdateLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                    System.out.println("result CA,,,,,," + result);
                    Toast.makeText(context, "Sorry, we are unable to get app version. Check mannually for any updates on HarGharBijli WebPortal.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The versions are compared as numbers: installed 2.0 against available 2.1 shows
                // the update layout and hides the working area, so the dashboard is no longer
                // usable until the app is updated.
                if (currentVersion < appVersionAvl) {
                    newVersionUpdateLayout.setVisibility(View.VISIBLE);
                    linearLayout_activity.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Downloads work that was already saved to the server and then opens the saved-work list. When
     * nothing new arrives, it offers to show whatever was stored earlier.
     */
    public class GetSavedToServerDownloadAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        int countDownloaded = 0;
        ProcessAgencyAgricultureCamp processAgency = null;
        Activity activityContext;

        public GetSavedToServerDownloadAsync(
                Activity activity) {
            activityContext = activity;
            processAgency = new ProcessAgencyAgricultureCamp(activityContext);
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
            // Unlike the other downloads this call takes no user arguments.
            countDownloaded = processAgency.downloadWorkSavedToServerListAgencyAgricultureCamp();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Zero and failure are treated alike here: both lead to the offer to view data stored
            // earlier.
            if (countDownloaded <= 0) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activityContext);
                alertDialog.setCancelable(true);
                alertDialog.setMessage("Click OK to see any previously saved data.");
                alertDialog.setTitle("No data downloaded!");
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Dismisses through the same field that alertDialogShow uses; it holds
                        // this dialog because the assignment below runs before show.
                        alertDialogAllMessages.dismiss();

                        ProcessDiscom process_objectActivity = new ProcessDiscom(activityContext);
                        // The saved-work table is checked when OK is pressed, and the list opens
                        // only if it has rows; otherwise the dialog just closes.
                        Long rowCount = process_objectActivity.getRowCountFromTable("TABLE_WORK_SAVED_TO_SERVER");
                        if (rowCount > 0) {
                            Intent listLogIntent = new Intent(HomePageAgencyAgricultureCamp.this, ListActivityAgencyAgricultureCamp.class);
                            listLogIntent.putExtra("LIST_TYPE", "WORK_SAVED_TO_SERVER_LIST");
                            startActivity(listLogIntent);
                        }
                    }
                });
                alertDialogAllMessages = alertDialog.create();
                alertDialogAllMessages.show();
            } else {
                // A positive count means fresh rows were stored, so the list opens directly
                // without asking.
                Intent listLogIntent = new Intent(HomePageAgencyAgricultureCamp.this, ListActivityAgencyAgricultureCamp.class);
                listLogIntent.putExtra("LIST_TYPE", "WORK_SAVED_TO_SERVER_LIST");
                startActivity(listLogIntent);
            }
        }
    }

}
