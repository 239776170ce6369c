/*
 * Runs the meter-verification home screen. It shows row counts from the local database, starts
 * background downloads of verification records, PSS, feeders, MRUs and meter images, uploads
 * verifications that have an action but are not yet uploaded, and checks whether a newer app
 * version exists. Each download and upload task is an inner AsyncTask that sets its own flag in
 * ApplicationVariables, and that flag is checked before another copy of the task is started.
 * Successful downloads re-read the counts through updateScoreBoard. Empty or failed downloads are
 * reported through alertDialogShow.
 */
package org.jalbelio.suvidhadiscomofficials.Verification;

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
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.List;

import org.jalbelio.suvidhadiscomofficials.R;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.Async.UploadAsyncTask;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseAgency;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscomLogDiscom;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityDiscom;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.model.Verification;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscomVerification;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceDiscomVerification;

/**
 * The activity is its own click listener for every card and button, and onClick dispatches on the
 * view id. The inner tasks are non-static, so they use this activity's progress bars, counters and
 * helpers directly.
 */
public class DiscomMeterVerificationHomePage extends AppCompatActivity implements View.OnClickListener {

    /**
     * These helpers are created in onCreate and must exist before updateScoreBoard or onClick
     * runs, because both read counts through them.
     */
    ProcessDiscom processDiscom;
    ProcessDiscomVerification processDiscomVerification;

    CardView cardView_activity_verification, cardView_activity_uploadPending, cardView_activity_viewPending, cardView_download_verification,
            cardView_download_pss, cardView_download_feeder, cardView_download_mru;
    TextView textView_downloadCount_discomVerification, textView_pendingCount_discomVerification, textView_uploadCount_completed, textView_uploadCount_pending,
            textView_progress, textView_uploadStatus, textView_downloadCount_mru, textView_downloadCount_pss, textView_downloadCount_feeder,
            textView_downloadCount_meters, textView_pendingCount_meters;
    ProgressBar progressBar_uploadPending, progressBar_downloadVerification, progressBar_downloadMRU,
            progressBar_downloadPss, progressBar_downloadFeeder;
    SeekBar seekBar_progress;
    ImageButton imageButton_refresh;
    Button button_errorLog;
    AlertDialog alertDialogAllMessages, generalAlert;
    /**
     * These counters hold the last counts read by updateScoreBoard. onCreate reads
     * uploadPendingDiscomVerification to decide whether to start an upload.
     */
    Long downloadedDiscomVerification = 0L, downloadedMeterCountTkc = 0L, pendingNewInstallationCountTkc = 0L,
            pendingMeterCountTkc = 0L, uploadCountTkc = 0L, uploadPendingDiscomVerification = 0L, downloadNewInstallationMruCountTkc = 0L,
            downloadPssCountTkc = 0L, downloadFeederCountTkc = 0L;

    /**
     * Sets up the screen in a fixed order: bind views, create the helpers, load the user, fill the
     * scoreboard, attach listeners, clear old local records, then start the version check and
     * possibly an upload. Later steps read values that earlier steps set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discom_meter_verification_home_page_a11);

        textView_downloadCount_discomVerification = (TextView) findViewById(R.id.a11_textView_downloadCount_verification);
        textView_downloadCount_mru = (TextView) findViewById(R.id.a11_textView_downloadCount_mru);
        textView_downloadCount_pss = (TextView) findViewById(R.id.a11_textView_downloadCount_pss);
        textView_downloadCount_feeder = (TextView) findViewById(R.id.a11_textView_downloadCount_feeder);
        textView_pendingCount_discomVerification = (TextView) findViewById(R.id.a11_textView_pendingCount_verification);
        textView_uploadCount_pending = (TextView) findViewById(R.id.a11_textView_pendingCount_upload);
        textView_uploadStatus = (TextView) findViewById(R.id.a11_textView_uploadInProgressStatus);
        textView_userId = (TextView) findViewById(R.id.a11_textView_userId);

        progressBar_uploadPending = (ProgressBar) findViewById(R.id.a11_uploadPending_progressBar);
        progressBar_uploadPending.setVisibility(View.INVISIBLE);
        progressBar_downloadVerification = (ProgressBar) findViewById(R.id.a11_progressBar_download_verification);
        progressBar_downloadVerification.setVisibility(View.INVISIBLE);
        progressBar_downloadMRU = (ProgressBar) findViewById(R.id.a11_progressBar_download_mru);
        progressBar_downloadMRU.setVisibility(View.INVISIBLE);
        progressBar_downloadPss = (ProgressBar) findViewById(R.id.a11_progressBar_download_pss);
        progressBar_downloadPss.setVisibility(View.INVISIBLE);
        progressBar_downloadFeeder = (ProgressBar) findViewById(R.id.a11_progressBar_download_feeder);
        progressBar_downloadFeeder.setVisibility(View.INVISIBLE);

        cardView_activity_verification = (CardView) findViewById(R.id.a11_cardView_activity_verification);
        cardView_download_verification = (CardView) findViewById(R.id.a11_cardView_download_verification);
        cardView_download_pss = (CardView) findViewById(R.id.a11_cardView_download_pss);
        cardView_download_feeder = (CardView) findViewById(R.id.a11_cardView_download_feeder);
        cardView_download_mru = (CardView) findViewById(R.id.a11_cardView_download_mru);

        button_errorLog = (Button) findViewById(R.id.a11_button_error_log);
        imageButton_refresh = (ImageButton) findViewById(R.id.a11_imageButton_refresh);
        cardView_activity_uploadPending = (CardView) findViewById(R.id.a11_cardView_activity_uploadPending);
        cardView_activity_viewPending = (CardView) findViewById(R.id.a11_cardView_activity_viewPending);
        newVersionUpdateLayout = (LinearLayout) findViewById(R.id.a11_newVersion_Layout);
        linearLayout_activity = (LinearLayout) findViewById(R.id.a11_linearLayout_activity);

        processDiscom = new ProcessDiscom(this);
        processDiscomVerification = new ProcessDiscomVerification(this);

        // The user is stored in the shared ApplicationVariables.LoggedUser before any task is
        // started. Every download reads its user id and location id from it.
        ApplicationVariables.LoggedUser = processDiscom.getUserDetails();
        textView_userId.setText(ApplicationVariables.LoggedUser.getUserId());

        // This has to run before the auto-upload check below, because that check uses
        // uploadPendingDiscomVerification, which is only filled here.
        updateScoreBoard();

        imageButton_refresh.setOnClickListener(this);
        cardView_activity_verification.setOnClickListener(this);
        cardView_activity_uploadPending.setOnClickListener(this);
        cardView_activity_viewPending.setOnClickListener(this);
        cardView_download_verification.setOnClickListener(this);
        cardView_download_pss.setOnClickListener(this);
        cardView_download_feeder.setOnClickListener(this);
        cardView_download_mru.setOnClickListener(this);
        button_errorLog.setOnClickListener(this);

        // The update banner starts hidden. Only GetLatestAppUpdatesAsync shows it, and only when
        // the server reports a higher version.
        newVersionUpdateLayout.setVisibility(View.GONE);

        //Delete old log
        new LocalDatabaseDiscomLogDiscom(this).deleteOldLog();
        new LocalDatabaseAgency(this).deleteOldNewInstallationUploadSuccess(2);

        // The version check runs in the background. When the installed version is lower, its
        // onPostExecute replaces the main activity layout with the update layout.
        new GetLatestAppUpdatesAsync(this).execute();

        // The upload starts on its own only if rows are waiting, the device is online, and no
        // verification upload is already running. Otherwise the user starts it from the
        // upload-pending card.
        if (uploadPendingDiscomVerification > 0 && ApplicationFunctions.isOnline(this) && !ApplicationVariables.isDiscomVerificationUploadInProgress.get()) {
            new UploadDiscomVerificationAsync(this).execute();
        }
    }

    /**
     * Handles every click on this screen. The download cards all follow the same guard order:
     * first the task's in-progress flag, then the internet check, and only then a new task.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.a11_button_error_log:
                // With an empty log table, a dialog is shown instead of opening the log list. Its
                // OK button also starts an UploadAsyncTask before it closes.
                if (processDiscom.getRowCountFromTable("TABLE_DISCOM_VERIFICATION_LOG") == 0) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle("No Log Found!");
                    alertBuilder.setMessage("No Log is available to check. All log gets deleted at 12AM. Retry to add further log.");
                    alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface di, int i) {
                            new UploadAsyncTask(DiscomMeterVerificationHomePage.this).execute();
                            generalAlert.dismiss();
                        }
                    });
                    generalAlert = alertBuilder.create();
                    generalAlert.show();
                } else {
                    intent = new Intent(this, ListActivityDiscom.class);
                    intent.putExtra("LIST_TYPE", "DISCOM_VERIFICATION_LOG");
                    startActivity(intent);
                }
                break;
            case R.id.a11_cardView_activity_uploadPending:
                // The flag is checked before asking for confirmation. The upload only begins when
                // OK is pressed, and the UploadDiscomVerificationAsync constructor sets the flag
                // then.
                if (!ApplicationVariables.isDiscomVerificationUploadInProgress.get()) {
                    if (ApplicationFunctions.checkInternetConnection(this)) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                        alertBuilder.setCancelable(false);
                        alertBuilder.setTitle("Upload All Pending!");
                        alertBuilder.setMessage("Upload for all Pending will start now. You can check current status by clicking Refresh button in ScoreBoard.");
                        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface di, int i) {
                                new UploadDiscomVerificationAsync(DiscomMeterVerificationHomePage.this).execute();
                                generalAlert.dismiss();
                            }
                        });
                        generalAlert = alertBuilder.create();
                        generalAlert.show();
                    } else {
                        ApplicationFunctions.noInternetAlert(this);
                    }
                } else {
                    ApplicationFunctions.generalAlert(this, "Already in Progress", "Verification Uploading is already in progress in background.");
                }
                break;
            case R.id.a11_cardView_activity_verification:
                // The verification list replaces this screen, so the activity finishes. The list
                // has to start a new home page to show fresh counts.
                intent = new Intent(this, DiscomMeterVerificationListActivity.class);
                intent.putExtra("LIST_TYPE", "LIST_TYPE_DISCOM_VERIFICATION_ACTION_PENDING");
                startActivity(intent);
                finish();
                break;
            case R.id.a11_cardView_activity_viewPending:
                // This counts the same rows as the upload-pending scoreboard figure (UPLOAD_STATUS
                // equal to ApplicationVariables.FALSE). The list opens only when that count is
                // above zero.
                if (processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA", new String[]{"UPLOAD_STATUS"}, new String[]{ApplicationVariables.FALSE}) > 0) {
                    intent = new Intent(this, DiscomMeterVerificationListActivity.class);
                    intent.putExtra("LIST_TYPE", "LIST_TYPE_DISCOM_VERIFICATION_UPLOAD_PENDING");
                    startActivity(intent);
                    finish();
                } else {
                    ApplicationFunctions.generalAlert(this, "No Data", "No data available to show in this activity.");
                }
                break;
            case R.id.a11_cardView_download_feeder:
                // Each download card has its own flag, so feeder, MRU, PSS and verification
                // downloads can run at the same time. Only a second copy of the same kind is
                // refused.
                if (!ApplicationVariables.isDiscomVerificationFeederDownloadInProgress.get()) {
                    if (ApplicationFunctions.checkInternetConnection(this)) {
                        new GetFeederDownloadAsync(this).execute();
                    } else {
                        ApplicationFunctions.noInternetAlert(this);
                    }
                } else {
                    ApplicationFunctions.generalAlert(this, "Already in Progress", "Feeder Downloading is already in progress in background.");
                }
                break;
            case R.id.a11_cardView_download_mru:
                if (!ApplicationVariables.isDiscomVerificationMruDownloadInProgress.get()) {
                    if (ApplicationFunctions.checkInternetConnection(this)) {
                        new GetMruDownloadAsync(this).execute();
                    } else {
                        ApplicationFunctions.noInternetAlert(this);
                    }
                } else {
                    ApplicationFunctions.generalAlert(this, "Already in Progress", "MRU Downloading is already in progress in background.");
                }
                break;
            case R.id.a11_cardView_download_pss:
                if (!ApplicationVariables.isDiscomVerificationPssDownloadInProgress.get()) {
                    if (ApplicationFunctions.checkInternetConnection(this)) {
                        new GetPssDownloadAsync(this).execute();
                    } else {
                        ApplicationFunctions.noInternetAlert(this);
                    }
                } else {
                    ApplicationFunctions.generalAlert(this, "Already in Progress", "Pss Downloading is already in progress in background.");
                }
                break;
            case R.id.a11_cardView_download_verification:
                if (!ApplicationVariables.isDiscomVerificationDownloadInProgress.get()) {
                    if (ApplicationFunctions.checkInternetConnection(this)) {
                        new GetDiscomVerificationDownloadAsync(this).execute();
                    } else {
                        ApplicationFunctions.noInternetAlert(this);
                    }
                } else {
                    ApplicationFunctions.generalAlert(this, "Already in Progress", "Verification Downloading is already in progress in background.");
                }
                break;
            case R.id.a11_imageButton_refresh:
                updateScoreBoard();
                break;
        }
    }

    /**
     * Shows a dismissible message. The dialog is kept in alertDialogAllMessages so its OK button
     * can close it. A newer message overwrites that field, so OK then dismisses the latest dialog.
     */
    public void alertDialogShow(String message) {
        // A download can end after a list card has finished this screen, whose window can no
        // longer show a dialog.
        if (isFinishing())
            return;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(true);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = alertDialog.create();
        alertDialogAllMessages.show();
    }

    /**
     * Re-reads every count from the local tables on the calling thread and writes it to the
     * screen. The tasks call it from onPostExecute, which runs on the UI thread.
     */
    public void updateScoreBoard() {
        downloadedDiscomVerification = processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA");
        // The upload-pending count includes every downloaded row whose UPLOAD_STATUS equals
        // ApplicationVariables.FALSE, whether or not an action has been taken on it.
        uploadPendingDiscomVerification = processDiscom.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA", new String[]{"UPLOAD_STATUS"}, new String[]{ApplicationVariables.FALSE});
        // Pending verification counts the rows the verification card lists: those with no action taken.
        pendingNewInstallationCountTkc = processDiscomVerification.getNoActionTakenDiscomVerificationCount();
        downloadNewInstallationMruCountTkc = processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_MRU");
        downloadPssCountTkc = processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_PSS");
        downloadFeederCountTkc = processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_FEEDER");

        textView_downloadCount_discomVerification.setText(downloadedDiscomVerification.toString());
        textView_downloadCount_mru.setText(downloadNewInstallationMruCountTkc.toString());
        textView_downloadCount_pss.setText(downloadPssCountTkc.toString());
        textView_downloadCount_feeder.setText(downloadFeederCountTkc.toString());
        textView_pendingCount_discomVerification.setText(pendingNewInstallationCountTkc.toString());
        textView_uploadCount_pending.setText(uploadPendingDiscomVerification.toString());

        Integer tkc = 0;
        // The upload status text follows the shared ApplicationVariables.isUploadInProgress flag,
        // which is read afresh on each refresh.
        if (ApplicationVariables.isUploadInProgress.get()) {
            textView_uploadStatus.setVisibility(View.VISIBLE);
        } else {
            textView_uploadStatus.setVisibility(View.GONE);
        }
    }
    TextView textView_userId;
    /**
     * The update check toggles these two layouts. newVersionUpdateLayout is shown and
     * linearLayout_activity is hidden when a newer version is found.
     */
    LinearLayout linearLayout_activity, newVersionUpdateLayout;
    String url = "https://mobileapp-service.example/WSMobileApp/GetMobilAppDetails.asmx/getMobileAppDetailsByAppname";
    AlertDialog updateTimeAlertDialog;

    /**
     * Asks the server for the latest version of "DISCOM_NSC" and compares it with the installed
     * versionName. The server reply is parsed in onPostExecute on the UI thread.
     */
    public class GetLatestAppUpdatesAsync extends AsyncTask<Void, Void, Void> {
        AlertDialog updateTimeAlertDialog;
        String result;
        String caNo;
        String url;
        Context context;

        public GetLatestAppUpdatesAsync(Context context) {
            this.context = context;
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... Voids) {
            // The result is kept in a field because doInBackground returns nothing. onPostExecute
            // reads it after the call finishes. A null result leaves the screen as it is.
            result = processDiscom.getLatestVersion("DISCOM_NSC");
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            Float latestVersion;

            if (result != null) {
                // Only the text before the first colon is used as the version. For example, a
                // reply of "2.5:notes" gives tokens[0] = "2.5" and latestVersion 2.5f.
                String[] tokens = result.split(":");
                try {
                    // If that token is not a number, the check stops and the banner stays hidden.
                    latestVersion = Float.parseFloat(tokens[0].trim());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    newVersionUpdateLayout.setVisibility(View.GONE);
                    return;
                }

                Float installedVersion;

                // The installed versionName is parsed as a float too, so both sides compare as
                // plain decimals. An installed "2.4" against a latest 2.5 shows the banner.
                try {
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
                    String version = pInfo.versionName;
                    installedVersion = Float.parseFloat(version);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    newVersionUpdateLayout.setVisibility(View.GONE);
                    System.out.println("result CA,,,,,," + result);
                    Toast.makeText(context, "Sorry, we are unable to get app version. Check mannually for any updates on HarGharBijli WebPortal.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // If the versions are equal or the installed one is higher, nothing changes. Only
                // a strictly higher server version hides the main layout.
                if (installedVersion < latestVersion) {
                    newVersionUpdateLayout.setVisibility(View.VISIBLE);
                    linearLayout_activity.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Uploads each verification that has an action taken but is not yet uploaded. Rows the server
     * accepts are then deleted from the local table.
     */
    public class UploadDiscomVerificationAsync extends AsyncTask<Void, Void, Void> {

        String result = null;
        Context context;
        List<Verification> verificationList;
        ProcessDiscomVerification processDiscomVerification;

        /**
         * The list is loaded and the in-progress flag is set here, on the thread that creates the
         * task, before execute is called. That closes the gap between the flag check in onClick or
         * onCreate and the start of the task.
         */
        public UploadDiscomVerificationAsync(Context context) {
            this.context = context;
            processDiscomVerification = new ProcessDiscomVerification(this.context);

            verificationList = processDiscomVerification.getActionTakenUploadPendingDiscomVerificationList();
            ApplicationVariables.isDiscomVerificationUploadInProgress.set(true);
        }

        @Override
        protected void onPreExecute() {
            progressBar_uploadPending.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... Voids) {
            // Uploads run one after another. Only a reply exactly equal to "SUCCESS" marks an
            // item, and the mark is made on the in-memory object only. Failed items keep their
            // stored status and are picked up again by a later upload.
            if (verificationList != null && verificationList.size() > 0) {
                for (Verification verification : verificationList) {
                    result = WebServiceDiscomVerification.uploadDiscomVerification(verification);
                    if (result != null && result.equals("SUCCESS")) {
                        verification.setUploadStatus(Boolean.TRUE.toString());
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void Void) {
            progressBar_uploadPending.setVisibility(View.INVISIBLE);
            // The flag is cleared before the deletes, on the UI thread. The scoreboard is not
            // refreshed here, so the counts change only after Refresh or another refresh call.
            ApplicationVariables.isDiscomVerificationUploadInProgress.set(false);
            if (verificationList != null && verificationList.size() > 0) {
                for (Verification verification : verificationList) {
                    // Each marked item is removed by its ACK_NO. For example, three items with two
                    // successful uploads delete two rows and leave one pending.
                    if (verification.getUploadStatus().equals(Boolean.TRUE.toString())) {
                        processDiscomVerification.deleteFromTableWithCondition("TABLE_DOWNLOADED_DISCOM_VERIFICATION_DATA",
                                new String[]{"ACK_NO"},
                                new String[]{verification.getAckNo()});
                    }
                }
            }
        }
    }

    /**
     * Downloads the verification list for the logged-in user and location. On success it starts
     * the meter-image download.
     */
    public class GetDiscomVerificationDownloadAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        int countDownloaded = 0;
        ProcessDiscomVerification processDiscomVerification = null;
        Activity activityContext;

        public GetDiscomVerificationDownloadAsync(Activity activityContext) {
            this.activityContext = activityContext;
            processDiscomVerification = new ProcessDiscomVerification(this.activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressBar_downloadVerification.setVisibility(View.VISIBLE);
            ApplicationVariables.isDiscomVerificationDownloadInProgress.set(true);
        }

        @Override
        protected Void doInBackground(Void... Voids) {
            // There is one call plus up to two retries while the result is zero or below. Trace:
            // the first call fails, countAttempts goes 0 to 1 and call two runs; that fails, the
            // counter goes 1 to 2 and call three runs; that fails, and 2 > 1 breaks the loop.
            int countAttempts = 0;
            countDownloaded = processDiscomVerification.downloadDiscomVerificationList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
            while (countDownloaded <= 0) {
                if (countAttempts > 1)
                    break;
                countAttempts++;
                countDownloaded = processDiscomVerification.downloadDiscomVerificationList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void Void) {
            ApplicationVariables.isDiscomVerificationDownloadInProgress.set(false);
            progressBar_downloadVerification.setVisibility(View.INVISIBLE);
            // The final result picks the outcome. A positive count refreshes the scoreboard, zero
            // means no consumers came back, and a negative count is shown as a fetch problem.
            if (countDownloaded > 0) {
                updateScoreBoard();
                // The image download starts only if none is running, because its flag is shared
                // with any earlier image task.
                if (!ApplicationVariables.isDiscomVerificationImageDownloadInProgress.get())
                    new DownloadDiscomVerificationImageAsync(activityContext).execute();
            } else if (countDownloaded == 0) {
                alertDialogShow("We have not received any Consumers for your Id. Kindly check if consumers are allotted.");
            } else if (countDownloaded < 0) {
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
            }
        }
    }

    /**
     * Downloads feeders for every PSS already stored locally, so the PSS list has to be downloaded
     * first. With no stored PSS, countDownloaded stays 0 and the "no Feeder" message is shown.
     */
    public class GetFeederDownloadAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        int countDownloaded = 0;
        boolean feederDownloadFailed = false;
        ProcessDiscom processDiscom = null;
        Activity activityContext;

        public GetFeederDownloadAsync(Activity activityContext) {
            this.activityContext = activityContext;
            processDiscom = new ProcessDiscom(this.activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressBar_downloadFeeder.setVisibility(View.VISIBLE);
            ApplicationVariables.isDiscomVerificationFeederDownloadInProgress.set(true);
        }

        @Override
        protected Void doInBackground(Void... Voids) {
            int countAttempts = 0;
            List<Pss> pssList = processDiscom.getPssListFromLocalDatabase();
            if (pssList != null && pssList.size() > 0) {
                for (Pss pss : pssList) {
                    // Each PSS is retried while its own result is zero or below. countAttempts is
                    // never reset, so the two retries are shared by all PSS. A failed PSS is not
                    // added to the count but reported.
                    int result = processDiscom.downloadFeederList(pss, ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
                    while (result <= 0) {
                        if (countAttempts > 1)
                            break;
                        countAttempts++;
                        result = processDiscom.downloadFeederList(pss, ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
                    }
                    // A result of zero after the retries adds nothing and is not a failure. Only a
                    // negative result sets feederDownloadFailed.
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
        protected void onPostExecute(Void Void) {
            ApplicationVariables.isDiscomVerificationFeederDownloadInProgress.set(false);
            progressBar_downloadFeeder.setVisibility(View.INVISIBLE);
            // A partial success still refreshes the counts. For example, three PSS returning 5, 0
            // and -1 give countDownloaded 5 and feederDownloadFailed true. The scoreboard updates
            // and then the problem message is shown.
            if (countDownloaded > 0) {
                updateScoreBoard();
            }
            // A failure message takes priority over the empty message, so a run with some failed
            // PSS never reports "no Feeder".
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
     * Downloads the PSS list for the logged-in user and location, with the same retry and result
     * handling as the verification download.
     */
    public class GetPssDownloadAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        int countDownloaded = 0;
        ProcessDiscom processDiscom = null;
        Activity activityContext;

        public GetPssDownloadAsync(Activity activityContext) {
            this.activityContext = activityContext;
            processDiscom = new ProcessDiscom(this.activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressBar_downloadPss.setVisibility(View.VISIBLE);
            ApplicationVariables.isDiscomVerificationPssDownloadInProgress.set(true);
        }

        @Override
        protected Void doInBackground(Void... Voids) {
            // There are at most three calls in total. A result still zero after them reports no
            // PSS, and a negative one reports a fetch problem.
            int countAttempts = 0;
            countDownloaded = processDiscom.downloadPssList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
            while (countDownloaded <= 0) {
                if (countAttempts > 1)
                    break;
                countAttempts++;
                countDownloaded = processDiscom.downloadPssList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void Void) {
            ApplicationVariables.isDiscomVerificationPssDownloadInProgress.set(false);
            progressBar_downloadPss.setVisibility(View.INVISIBLE);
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
     * Downloads the MRU list for the logged-in user and location, with the same retry rule of one
     * call plus two retries while the result is zero or below.
     */
    public class GetMruDownloadAsync extends AsyncTask<Void, Void, Void> {
        int countDownloaded = 0;
        ProcessDiscom processDiscom = null;
        Activity activityContext;

        public GetMruDownloadAsync(Activity activityContext) {
            this.activityContext = activityContext;
            processDiscom = new ProcessDiscom(this.activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressBar_downloadMRU.setVisibility(View.VISIBLE);
            ApplicationVariables.isDiscomVerificationMruDownloadInProgress.set(true);
        }

        @Override
        protected Void doInBackground(Void... Voids) {
            int countAttempts = 0;
            countDownloaded = processDiscom.downloadMruList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
            while (countDownloaded <= 0) {
                if (countAttempts > 1)
                    break;
                countAttempts++;
                countDownloaded = processDiscom.downloadMruList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void Void) {
            ApplicationVariables.isDiscomVerificationMruDownloadInProgress.set(false);
            progressBar_downloadMRU.setVisibility(View.INVISIBLE);
            // Only a positive count refreshes the scoreboard. The two other outcomes each show
            // their own message.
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
     * Fetches the meter image for every local verification row whose METER_IMAGE_AVAILABLE is
     * "false", and stores each image in its row.
     */
    public class DownloadDiscomVerificationImageAsync extends AsyncTask<Void, Void, Void> {

        ProcessDiscomVerification processDiscomVerification = null;
        String result = null;
        Context context;
        List<String[]> verificationData;

        public DownloadDiscomVerificationImageAsync(Context context) {
            this.context = context;

            this.processDiscomVerification = new ProcessDiscomVerification(this.context);
            this.verificationData = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            ApplicationVariables.isDiscomVerificationImageDownloadInProgress.set(true);
        }

        @Override
        protected Void doInBackground(Void... Voids) {
            // Each entry holds the selected columns in order, so data[0] is REQUEST_NO and data[1]
            // is ACK_NO.
            verificationData = processDiscomVerification.getCustomColumnVerificationListFromLocalDatabase(
                    new String[]{"REQUEST_NO", "ACK_NO"},
                    new String[]{"METER_IMAGE_AVAILABLE"},
                    new String[]{Boolean.FALSE.toString()});
            if (verificationData != null && verificationData.size() != 0) {
                for (String[] data : verificationData) {
                    // Rows without a request number are skipped, because the image is fetched by
                    // that number.
                    if (data != null && data[0] != null && data[0].length() != 0) {
                        String image = WebServiceDiscomVerification.downloadDiscomVerificationMeterImage(data[0]);
                        // An empty or null image leaves the row marked unavailable, so the next
                        // image download tries it again.
                        if (image != null && image.length() > 0) {
                            ContentValues values = new ContentValues();
                            values.put("METER_IMAGE_AVAILABLE", Boolean.TRUE.toString());
                            values.put("METER_IMAGE", image);
                            // The update matches on both REQUEST_NO and ACK_NO, so only the row
                            // the image was fetched for is changed.
                            processDiscomVerification.updateVerificationDetail(values,
                                    new String[]{"REQUEST_NO", "ACK_NO"},
                                    new String[]{data[0], data[1]});
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void Void) {
            // The flag is cleared and the counts are always refreshed, whether or not any image
            // was stored, so a later verification download can start a new image task.
            ApplicationVariables.isDiscomVerificationImageDownloadInProgress.set(false);
            updateScoreBoard();
        }
    }
}
