/*
 * Runs the agriculture camp verification home screen. It shows a score board of local table counts
 * and turns each card tap into a list screen, a background upload or a background download.
 * onCreate binds the views, stores the logged-in user in ApplicationVariables, fills the score
 * board, prunes old log and upload rows, and then starts a version check that can hide the
 * activity cards. Each download is an inner AsyncTask that raises a shared in-progress flag in
 * onPreExecute, does its work in doInBackground, and clears the flag in onPostExecute, where it
 * may refresh the score board or call alertDialogShow. Feeder downloads read the PSS rows stored
 * by the PSS download, so PSS must be fetched first.
 */
package org.jalbelio.suvidhadiscomofficials.VerificationAgricultureCamp;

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

import java.util.Date;
import java.util.List;

import org.jalbelio.suvidhadiscomofficials.R;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.Async.UploadDiscomVerificationAgricultureCampAsync;
import org.jalbelio.suvidhadiscomofficials.Async.UploadImageDiscomVerificationAgricultureCampAsync;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscomVerificationAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.database.LocalDatabaseDiscomVerificationAgricultureCampLog;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityDiscomVerificationAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.model.ApplicationLog;
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.model.VerificationDiscomAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscomVerificationAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceDiscomVerificationAgricultureCamp;

/**
 * One activity acts as the click listener for every card and button that onCreate registers, and
 * onClick tells them apart by view id. The inner task classes are non-static, so they reach this
 * instance's views, processDiscomVerification, updateScoreBoard and alertDialogShow directly, and
 * each holds a reference to the activity while it runs.
 */
public class DiscomVerificationAgricultureCampHomePage extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each download bar is made VISIBLE by its own task's onPreExecute and set back to INVISIBLE
     * in onPostExecute. INVISIBLE rather than GONE keeps the bar's space in the card, so the
     * layout does not jump when a task starts or ends.
     */
    ProgressBar progressBar_uploadPending,
            progressBar_downloadVerification,
            progressBar_downloadMRU,
            progressBar_downloadPss,
            progressBar_downloadFeeder,
            progressBar_download_verificationImages;
    /**
     * The count views get the Long.toString() text of values computed in updateScoreBoard.
     * textView_uploadStatus and textView_imageUploadInProgressStatus are switched between VISIBLE
     * and GONE there, following the global upload flags.
     */
    TextView textView_userId, textView_pendingCount_discomVerification,
            textView_pendingCount_meters,
            textView_uploadCount_pending,
            textView_uploadCount_completed,
            textView_progress,
            textView_downloadCount_meters,
            textView_downloadCount_discomVerification,
            textView_downloadCount_mru,
            textView_downloadCount_pss,
            textView_downloadCount_feeder,
            textView_pendingCount_imageUpload,
            textView_downloadCount_images,
            textView_imageUploadInProgressStatus,
            textView_uploadStatus;
    Button button_errorLog;
    SeekBar seekBar_progress;
    ImageButton imageButton_refresh;
    LinearLayout newVersionUpdateLayout, linearLayout_activity;
    /**
     * The cards double as buttons: onCreate sets this activity as their listener, and onClick
     * dispatches on their view ids.
     */
    CardView cardView_activity_verification,
            cardView_activity_uploadPending,
            cardView_activity_viewPending,
            cardView_download_verification,
            cardView_download_mru,
            cardView_download_pss,
            cardView_download_feeder,
            cardView_download_verificationImages,
            cardView_activity_uploadImagePending;

    /**
     * generalAlert and alertDialogAllMessages are kept in fields so the anonymous OK listeners,
     * which are built before the dialog exists, can dismiss the dialog later. Each new dialog
     * overwrites its field, so an OK listener dismisses whichever dialog the field holds at that
     * moment.
     */
    AlertDialog updateTimeAlertDialog, alertDialogAllMessages, generalAlert;
    /**
     * These counts are overwritten on every updateScoreBoard call. They mirror the database only
     * as of the last refresh and are not kept in step with later inserts or uploads.
     */
    Long
            downloadedDiscomVerification = 0L,
            downloadedMeterCountTkc = 0L,
            pendingNewInstallationCountTkc = 0L,
            pendingMeterCountTkc = 0L,
            uploadCountTkc = 0L,
            uploadPendingDiscomVerification = 0L,
            downloadNewInstallationMruCountTkc = 0L,
            downloadPssCountTkc = 0L,
            downloadFeederCountTkc = 0L,
            uploadImagesPending = 0L,
            downloadVerificationImages = 0L;

    /**
     * Both are created in onCreate and used by updateScoreBoard, onClick, the version task and the
     * verification and image tasks. The feeder, PSS and MRU tasks build their own ProcessDiscom
     * from the activity instead of using this one.
     */
    ProcessDiscom processDiscom = null;
    ProcessDiscomVerificationAgricultureCamp processDiscomVerification = null;


    String url = "https://mobileapp.example/WSMobileApp/GetMobilAppDetails.asmx/getMobileAppDetailsByAppname";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discom_verification_agriculture_camp_a18);
        textView_downloadCount_discomVerification = (TextView) findViewById(R.id.a18_textView_downloadCount_verification);
        textView_downloadCount_mru = (TextView) findViewById(R.id.a18_textView_downloadCount_mru);
        textView_downloadCount_pss = (TextView) findViewById(R.id.a18_textView_downloadCount_pss);
        textView_downloadCount_feeder = (TextView) findViewById(R.id.a18_textView_downloadCount_feeder);
        textView_pendingCount_discomVerification = (TextView) findViewById(R.id.a18_textView_pendingCount_verification);
        textView_uploadCount_pending = (TextView) findViewById(R.id.a18_textView_pendingCount_upload);
        textView_uploadStatus = (TextView) findViewById(R.id.a18_textView_uploadInProgressStatus);

        textView_imageUploadInProgressStatus = (TextView) findViewById(R.id.a18_textView_imageUploadInProgressStatus);
        textView_pendingCount_imageUpload = (TextView) findViewById(R.id.a18_textView_pendingCount_imageUpload);
        textView_downloadCount_images = (TextView) findViewById(R.id.a18_textView_downloadCount_images);

        textView_userId = (TextView) findViewById(R.id.a18_textView_userId);


        progressBar_uploadPending = (ProgressBar) findViewById(R.id.a18_uploadPending_progressBar);
        progressBar_downloadVerification = (ProgressBar) findViewById(R.id.a18_progressBar_download_verification);
        progressBar_downloadMRU = (ProgressBar) findViewById(R.id.a18_progressBar_download_mru);
        progressBar_downloadPss = (ProgressBar) findViewById(R.id.a18_progressBar_download_pss);
        progressBar_downloadFeeder = (ProgressBar) findViewById(R.id.a18_progressBar_download_feeder);
        progressBar_download_verificationImages = (ProgressBar) findViewById(R.id.a18_progressBar_download_verificationImages);
        // Every bar starts hidden; only a running task shows its own bar.
        progressBar_uploadPending.setVisibility(View.INVISIBLE);
        progressBar_downloadVerification.setVisibility(View.INVISIBLE);
        progressBar_downloadMRU.setVisibility(View.INVISIBLE);
        progressBar_downloadPss.setVisibility(View.INVISIBLE);
        progressBar_downloadFeeder.setVisibility(View.INVISIBLE);
        progressBar_download_verificationImages.setVisibility(View.INVISIBLE);

        cardView_activity_verification = (CardView) findViewById(R.id.a18_cardView_activity_verification);
        cardView_download_verification = (CardView) findViewById(R.id.a18_cardView_download_verification);
        cardView_download_verificationImages = (CardView) findViewById(R.id.a18_cardView_download_verificationImages);
        cardView_download_pss = (CardView) findViewById(R.id.a18_cardView_download_pss);
        cardView_download_feeder = (CardView) findViewById(R.id.a18_cardView_download_feeder);
        cardView_download_mru = (CardView) findViewById(R.id.a18_cardView_download_mru);
        button_errorLog = (Button) findViewById(R.id.a18_button_error_log);
        imageButton_refresh = (ImageButton) findViewById(R.id.a18_imageButton_refresh);
        cardView_activity_uploadPending = (CardView) findViewById(R.id.a18_cardView_activity_uploadPending);
        cardView_activity_uploadImagePending = (CardView) findViewById(R.id.a18_cardView_activity_uploadImagePending);
        cardView_activity_viewPending = (CardView) findViewById(R.id.a18_cardView_activity_viewPending);
        newVersionUpdateLayout = (LinearLayout) findViewById(R.id.a18_newVersion_Layout);
        linearLayout_activity = (LinearLayout) findViewById(R.id.a18_linearLayout_activity);

        // These must exist before the user lookup and updateScoreBoard below, since both call into
        // them.
        processDiscom = new ProcessDiscom(this);
        processDiscomVerification = new ProcessDiscomVerificationAgricultureCamp(this);

        // LoggedUser is stored globally because the feeder, PSS and MRU tasks read its user id and
        // location id from their background threads. setText here assumes getUserDetails returned
        // a user.
        ApplicationVariables.LoggedUser = processDiscom.getUserDetails();
        textView_userId.setText(ApplicationVariables.LoggedUser.getUserId());

        // This runs after every count view has been found, because it writes to all of them.
        updateScoreBoard();

        imageButton_refresh.setOnClickListener(this);
        cardView_activity_verification.setOnClickListener(this);
        cardView_activity_uploadPending.setOnClickListener(this);
        cardView_activity_viewPending.setOnClickListener(this);
        cardView_download_verification.setOnClickListener(this);
        cardView_download_pss.setOnClickListener(this);
        cardView_download_feeder.setOnClickListener(this);
        cardView_download_mru.setOnClickListener(this);
        cardView_download_verificationImages.setOnClickListener(this);
        cardView_activity_uploadImagePending.setOnClickListener(this);
        button_errorLog.setOnClickListener(this);

        // The update banner starts hidden. Only GetLatestAppUpdatesAsync can make it visible, and
        // then it also hides the activity cards.
        newVersionUpdateLayout.setVisibility(View.GONE);

        // This housekeeping runs after the first updateScoreBoard call, so rows deleted here still
        // show in the counts until the next refresh.
        new LocalDatabaseDiscomVerificationAgricultureCampLog(this).deleteOldLog();
        new LocalDatabaseDiscomVerificationAgricultureCamp(this).deleteOldNewInstallationUploadSuccess(2);

        // The version lookup runs off the UI thread. Its result is applied in onPostExecute, after
        // the screen is already usable.
        GetLatestAppUpdatesAsync getLatestAppUpdatesAsync = new GetLatestAppUpdatesAsync(this);
        getLatestAppUpdatesAsync.execute();
    }

    /**
     * Each branch opens a screen, shows a dialog or starts one AsyncTask. Download branches check
     * the matching in-progress flag first and the connection second, so a tap while a task runs
     * gets "Already in Progress" instead of a second task. Only a successful check reaches
     * execute().
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a18_button_error_log:
                // The log list opens only when the log table has at least one row. With zero rows,
                // a non-cancelable dialog explains why instead, and OK is its only exit.
                if(processDiscom.getRowCountFromTable("TABLE_DISCOM_VERIFICATION_AGRICULTURE_CAMP_LOG")==0){
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle("No Log Found!");
                    alertBuilder.setMessage("No Log is available to check. All log gets deleted at 12AM. Retry to add further log.");
                    alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is dismissed through the field because the listener is
                            // built before generalAlert is assigned below.
                            generalAlert.dismiss();
                        }
                    });
                    generalAlert = alertBuilder.create();
                    generalAlert.show();
                }else {

                    Intent listLogIntent = new Intent(this, ListActivityDiscomVerificationAgricultureCamp.class);
                    listLogIntent.putExtra("LIST_TYPE", "LOG_LIST");
                    startActivity(listLogIntent);
                }

                break;

            case R.id.a18_cardView_activity_uploadImagePending:
                // A tap only opens a confirmation dialog. The image upload starts on that dialog's
                // OK button, and because the dialog is not cancelable, OK is the only way out of
                // it.
                if (ApplicationVariables.isDiscomVerificationAgricultureCampImageUploadInProgress.get() == false) {
                    if (ApplicationFunctions.checkInternetConnection(this)) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                        alertBuilder.setCancelable(false);
                        alertBuilder.setTitle("Upload All Images Pending!");
                        alertBuilder.setMessage("Upload for all Images Pending will start now. You can check current status by clicking Refresh button in ScoreBoard.");
                        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A new task object is built on each confirmation, since an
                                // AsyncTask instance can be executed only once. It gets the outer
                                // activity as its context, not the dialog.
                                UploadImageDiscomVerificationAgricultureCampAsync uploadPendingAsync =
                                        new UploadImageDiscomVerificationAgricultureCampAsync(DiscomVerificationAgricultureCampHomePage.this);
                                uploadPendingAsync.execute();
                                generalAlert.dismiss();
                            }
                        });
                        generalAlert = alertBuilder.create();
                        generalAlert.show();

                    } else {
                        ApplicationFunctions.noInternetAlert(DiscomVerificationAgricultureCampHomePage.this);
                    }
                } else {
                    ApplicationFunctions.generalAlert(DiscomVerificationAgricultureCampHomePage.this,
                            "Already in Progress",
                            "Verification Uploading is already in progress in background.");
                }
                break;

            case R.id.a18_cardView_activity_uploadPending:

                // This follows the same confirm-then-start pattern as the image upload card, but
                // it checks the record upload flag and starts
                // UploadDiscomVerificationAgricultureCampAsync.
                if (ApplicationVariables.isDiscomVerificationAgricultureCampUploadInProgress.get() == false) {
                    if (ApplicationFunctions.checkInternetConnection(this)) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                        alertBuilder.setCancelable(false);
                        alertBuilder.setTitle("Upload All Pending!");
                        alertBuilder.setMessage("Upload for all Pending will start now. You can check current status by clicking Refresh button in ScoreBoard.");
                        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UploadDiscomVerificationAgricultureCampAsync uploadPendingAsync =
                                        new UploadDiscomVerificationAgricultureCampAsync(DiscomVerificationAgricultureCampHomePage.this);
                                uploadPendingAsync.execute();
                                generalAlert.dismiss();
                            }
                        });
                        generalAlert = alertBuilder.create();
                        generalAlert.show();

                    } else {
                        ApplicationFunctions.noInternetAlert(DiscomVerificationAgricultureCampHomePage.this);
                    }
                } else {
                    ApplicationFunctions.generalAlert(DiscomVerificationAgricultureCampHomePage.this,
                            "Already in Progress",
                            "Verification Uploading is already in progress in background.");
                }
                break;

            case R.id.a18_cardView_activity_verification:
                // The verification list opens with the action-pending list type. finish() then
                // removes this screen from the back stack, so going back from the list does not
                // return here.
                Intent discomVerificationList = new Intent(DiscomVerificationAgricultureCampHomePage.this, DiscomAgricultureCampVerificationListActivity.class);
                discomVerificationList.putExtra("LIST_TYPE", "LIST_TYPE_DISCOM_VERIFICATION_ACTION_PENDING");
                startActivity(discomVerificationList);
                finish();
                break;

            case R.id.a18_cardView_activity_viewPending:
                // This counts rows whose UPLOAD_STATUS equals ApplicationVariables.FALSE. That is
                // a different column from the BASIC_DETAILS_UPLOADED_STATUS used for the score
                // board's upload-pending number, so the two figures need not match.
                Long countVerificationUploadPending = processDiscom.getRowCountFromTableWithCondition(
                        "TABLE_DOWNLOADED_DISCOM_VERIFICATION_AGRICULTURE_CAMP",
                        new String[]{
                                "UPLOAD_STATUS"
                        },
                        new String[]{ApplicationVariables.FALSE}
                );
                // Only a positive count opens the upload-pending list and finishes this screen. A
                // count of zero shows a "No Data" alert and leaves the user here.
                if (countVerificationUploadPending > 0) {
                    Intent listUploadIntent = new Intent(DiscomVerificationAgricultureCampHomePage.this, DiscomAgricultureCampVerificationListActivity.class);
                    listUploadIntent.putExtra("LIST_TYPE", "LIST_TYPE_DISCOM_VERIFICATION_UPLOAD_PENDING");
                    startActivity(listUploadIntent);
                    finish();
                } else {
                    ApplicationFunctions.generalAlert(DiscomVerificationAgricultureCampHomePage.this,
                            "No Data", "No data available to show in this activity.");
                }


                break;

            case R.id.a18_cardView_download_feeder:

                // The flag is true from the feeder task's onPreExecute until its onPostExecute, so
                // a second tap in that window only shows the alert.
                if (ApplicationVariables.isDiscomVerificationFeederDownloadInProgress.get() == true) {
                    ApplicationFunctions.generalAlert(DiscomVerificationAgricultureCampHomePage.this,
                            "Already in Progress",
                            "Feeder Downloading is already in progress in background.");
                } else {
                    if (ApplicationFunctions.checkInternetConnection(this)) {
                        // The feeder task downloads feeders per PSS row already stored on the
                        // device. With no PSS downloaded yet, it makes no calls and reports that
                        // no feeder was received.
                        GetFeederDownloadAsync getFeederDownloadAsync = new GetFeederDownloadAsync(DiscomVerificationAgricultureCampHomePage.this);
                        getFeederDownloadAsync.execute();
                    } else {
                        ApplicationFunctions.noInternetAlert(this);
                    }
                }
                break;
            case R.id.a18_cardView_download_mru:
                if (ApplicationVariables.isDiscomVerificationMruDownloadInProgress.get() == true) {
                    ApplicationFunctions.generalAlert(DiscomVerificationAgricultureCampHomePage.this,
                            "Already in Progress",
                            "MRU Downloading is already in progress in background.");
                } else {
                    if (ApplicationFunctions.checkInternetConnection(this)) {
                        // MRU download needs only the logged-in user's id and location id, so it
                        // does not depend on any earlier download.
                        GetMruDownloadAsync getMruDownloadAsync = new GetMruDownloadAsync(DiscomVerificationAgricultureCampHomePage.this);
                        getMruDownloadAsync.execute();
                    } else {
                        ApplicationFunctions.noInternetAlert(this);
                    }
                }

                break;
            case R.id.a18_cardView_download_pss:
                if (ApplicationVariables.isDiscomVerificationPssDownloadInProgress.get() == true) {
                    ApplicationFunctions.generalAlert(DiscomVerificationAgricultureCampHomePage.this,
                            "Already in Progress",
                            "Pss Downloading is already in progress in background.");
                } else {
                    if (ApplicationFunctions.checkInternetConnection(this)) {
                        GetPssDownloadAsync getPssDownloadAsync = new GetPssDownloadAsync(DiscomVerificationAgricultureCampHomePage.this);
                        getPssDownloadAsync.execute();
                    } else {
                        ApplicationFunctions.noInternetAlert(this);
                    }
                }
                break;
            case R.id.a18_cardView_download_verification:
                // This flag is raised by GetDiscomVerificationDownloadAsync before its progress
                // dialog shows. A tap during the download is normally blocked by that
                // non-cancelable dialog anyway.
                if (ApplicationVariables.isDiscomVerificationAgricultureCampDownloadInProgress.get() == true) {
                    ApplicationFunctions.generalAlert(DiscomVerificationAgricultureCampHomePage.this,
                            "Already in Progress",
                            "Verification Downloading is already in progress in background.");
                } else {
                    if (ApplicationFunctions.checkInternetConnection(this)) {
                        GetDiscomVerificationDownloadAsync getVerificationDownloadAsync = new GetDiscomVerificationDownloadAsync(DiscomVerificationAgricultureCampHomePage.this);
                        getVerificationDownloadAsync.execute();
                    } else {
                        ApplicationFunctions.noInternetAlert(this);
                    }
                }
                break;
            case R.id.a18_cardView_download_verificationImages:
                // The image task works only on verification rows already in the local database, so
                // it should follow a verification download.
                if (ApplicationVariables.isDiscomVerificationAgricultureCampImageDownloadInProgress.get() == true) {
                    ApplicationFunctions.generalAlert(DiscomVerificationAgricultureCampHomePage.this,
                            "Already in Progress",
                            "Verification Downloading is already in progress in background.");
                } else {
                    if (ApplicationFunctions.checkInternetConnection(this)) {
                        DownloadDiscomVerificationImageAsync downloadVerificationImageAsync = new DownloadDiscomVerificationImageAsync(DiscomVerificationAgricultureCampHomePage.this);
                        downloadVerificationImageAsync.execute();
                    } else {
                        ApplicationFunctions.noInternetAlert(this);
                    }
                }
                break;


            case R.id.a18_imageButton_refresh:
                // Refresh re-reads every count and both upload status flags. The upload dialogs
                // point the user here to follow upload progress.
                updateScoreBoard();
                break;
        }
    }

    /**
     * Shows a cancelable message dialog with a single OK button. The download tasks' onPostExecute
     * methods call it to report empty or failed downloads. The dialog is kept in
     * alertDialogAllMessages so the OK listener can dismiss it.
     */
    public void alertDialogShow(String msg) {
        // A download can end after a list card has finished this screen, whose window can no
        // longer show a dialog.
        if (isFinishing())
            return;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(true);
        alertDialog.setMessage(msg);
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
     * Reads every count synchronously on the calling thread and then writes them to the views. It
     * is called from onCreate, the refresh button and the onPostExecute of the PSS, feeder and MRU
     * tasks, all of which run on the UI thread.
     */
    public void updateScoreBoard() {
        downloadedDiscomVerification = processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_DISCOM_VERIFICATION_AGRICULTURE_CAMP");
        // Pairs the columns with the values by position: ACTION_TAKEN must be "Approved" and
        // BASIC_DETAILS_UPLOADED_STATUS must be Boolean.FALSE.toString(), the string "false". For
        // example, three approved rows, one of them already uploaded, give 2.
        uploadPendingDiscomVerification = processDiscom.getRowCountFromTableWithCondition(
                "TABLE_DOWNLOADED_DISCOM_VERIFICATION_AGRICULTURE_CAMP",
                new String[]{"ACTION_TAKEN", "BASIC_DETAILS_UPLOADED_STATUS"},
                new String[]{"Approved", Boolean.FALSE.toString()});
        // Pending verification counts the rows the verification card lists: those with no action taken.
        pendingNewInstallationCountTkc = processDiscomVerification.getNoActionTakenDiscomVerificationCountDiscomAgricultureCamp();

        downloadNewInstallationMruCountTkc = processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_MRU");
        downloadPssCountTkc = processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_PSS");
        downloadFeederCountTkc = processDiscom.getRowCountFromTable("TABLE_DOWNLOADED_FEEDER");

        // Counts image rows whose UPLOADED_STATUS is the string "false", whatever their PIC_FLAG.
        uploadImagesPending = processDiscom.getRowCountFromTableWithCondition(
                "TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                new String[]{"UPLOADED_STATUS"},
                new String[]{Boolean.FALSE.toString()});

        // The downloaded-image total is the sum of eight per-flag counts, one for each PIC_FLAG
        // value the image download task stores; rows with any other PIC_FLAG are left out. For
        // example, 4 METER_PHOTO, 4 PHOTO and 3 IDPROOF rows give 4 + 4 + 3 = 11.
        downloadVerificationImages =
                processDiscom.getRowCountFromTableWithCondition(
                        "TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                        new String[]{"PIC_FLAG"},
                        new String[]{"METER_PHOTO"})
                        + processDiscom.getRowCountFromTableWithCondition(
                        "TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                        new String[]{"PIC_FLAG"},
                        new String[]{"PHOTO"})
                        + processDiscom.getRowCountFromTableWithCondition(
                        "TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                        new String[]{"PIC_FLAG"},
                        new String[]{"SELF_DECLARATION"})
                        + processDiscom.getRowCountFromTableWithCondition(
                        "TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                        new String[]{"PIC_FLAG"},
                        new String[]{"IDPROOF"})
                        + processDiscom.getRowCountFromTableWithCondition(
                        "TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                        new String[]{"PIC_FLAG"},
                        new String[]{"ADDRESS_PROOF1"})
                        + processDiscom.getRowCountFromTableWithCondition(
                        "TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                        new String[]{"PIC_FLAG"},
                        new String[]{"ADDRESS_PROOF2"})
                        + processDiscom.getRowCountFromTableWithCondition(
                        "TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                        new String[]{"PIC_FLAG"},
                        new String[]{"OWNER_PROOF1"})
                        + processDiscom.getRowCountFromTableWithCondition(
                        "TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                        new String[]{"PIC_FLAG"},
                        new String[]{"OWNER_PROOF2"});

        textView_downloadCount_discomVerification.setText(downloadedDiscomVerification.toString());
        textView_downloadCount_mru.setText(downloadNewInstallationMruCountTkc.toString());
        textView_downloadCount_pss.setText(downloadPssCountTkc.toString());
        textView_downloadCount_feeder.setText(downloadFeederCountTkc.toString());
        textView_pendingCount_discomVerification.setText(pendingNewInstallationCountTkc.toString());
        textView_uploadCount_pending.setText(uploadPendingDiscomVerification.toString());
        textView_pendingCount_imageUpload.setText(uploadImagesPending.toString());
        textView_downloadCount_images.setText(downloadVerificationImages.toString());

        Integer progressValue = 0;

        // Each status label reflects its global flag only at the moment of this call. It does not
        // hide itself when the upload later ends; it changes on the next refresh.
        if (ApplicationVariables.isDiscomVerificationAgricultureCampUploadInProgress.get() == true) {
            textView_uploadStatus.setVisibility(View.VISIBLE);
        } else {
            textView_uploadStatus.setVisibility(View.GONE);
        }

        if (ApplicationVariables.isDiscomVerificationAgricultureCampImageUploadInProgress.get() == true) {
            textView_imageUploadInProgressStatus.setVisibility(View.VISIBLE);
        } else {
            textView_imageUploadInProgressStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the latest version for the "DISCOM_NSC" name in the background. If the installed
     * version is lower, it swaps the activity cards for the update banner. No dialog or flag is
     * involved, so the screen stays usable while the check runs.
     */
    public class GetLatestAppUpdatesAsync extends AsyncTask<Void, Void, Void> {
        Context context;
        String result, caNo;
        AlertDialog updateTimeAlertDialog;
        String url;

        public GetLatestAppUpdatesAsync(Context context) {
            this.context = context;
            this.url = this.url;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the background thread and only stores the string. All view changes wait for
            // onPostExecute on the UI thread.
            result = processDiscom.getLatestVersion("DISCOM_NSC");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            Float appVersion;
            // A null result skips the whole check, leaving the banner hidden and the cards shown
            // as onCreate set them.
            if (result != null) {
                // Only the text before the first ':' is read as the version. For example,
                // "2.3:notes" gives the part "2.3", which parses to 2.3f. A first part that does
                // not parse hides the banner and stops.
                String resultArray[] = result.split(":");
                Float latestVersion = 0.0f;
                try {
                    latestVersion = Float.parseFloat(resultArray[0].trim());
                } catch (Exception e) {
                    e.printStackTrace();
                    newVersionUpdateLayout.setVisibility(View.GONE);
                    return;
                }
                try {
                    // versionName is parsed as a float, so "2.1" becomes 2.1f. The comparison
                    // below is therefore numeric, not part by part.
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
                    String version = pInfo.versionName;
                    appVersion = Float.parseFloat(version);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    newVersionUpdateLayout.setVisibility(View.GONE);
                    System.out.println("result CA,,,,,,"+result);
                    Toast.makeText(context, "Sorry, we are unable to get app version. Check mannually for any updates on HarGharBijli WebPortal.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // For example, installed 2.1 against server 2.3 gives 2.1 < 2.3, so the banner is
                // shown and linearLayout_activity is hidden, leaving no card to tap. An equal or
                // higher installed version changes nothing.
                if (appVersion < latestVersion) {
                    newVersionUpdateLayout.setVisibility(View.VISIBLE);
                    linearLayout_activity.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Downloads the verification list for this user behind a non-cancelable progress dialog, with
     * the verification download flag raised. From the messages in onPostExecute, a positive count
     * means rows were stored, zero means the server sent none, and a negative value means the
     * fetch failed.
     */
    public class GetDiscomVerificationDownloadAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Activity activityContext;
        int countDownloaded = 0;

        public GetDiscomVerificationDownloadAsync(Activity activityContext) {
            this.activityContext = activityContext;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();
            progressBar_downloadVerification.setVisibility(View.VISIBLE);
            // The flag is set here on the UI thread before doInBackground starts, so onClick sees
            // it immediately.
            ApplicationVariables.isDiscomVerificationAgricultureCampDownloadInProgress.set(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            int counter = 0;
            // The loop retries while the result is zero or below, and the last result wins. For
            // example, results -1, -1, 4 end with 4 after three calls. Results -1, -1, -1 end with
            // -1, with counter stopping at 2.
            countDownloaded = processDiscomVerification.downloadDiscomVerificationList();
            // retry up to two more times
            while (countDownloaded <= 0) {
                if (counter > 1) {
                    break;
                }
                counter++;
                countDownloaded = processDiscomVerification.downloadDiscomVerificationList();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The flag is cleared before any alert so the card works again even while the message
            // is on screen.
            ApplicationVariables.isDiscomVerificationAgricultureCampDownloadInProgress.set(false);
            progressBar_downloadVerification.setVisibility(View.INVISIBLE);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // A positive count shows no message here and does not refresh the score board. The new
            // rows appear in the counts on the next refresh.
            if (countDownloaded == 0) {
                alertDialogShow("We have not received any Verification Data for your Id. Kindly check if consumers are allotted.");
            } else if (countDownloaded < 0) {
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
            }
        }
    }

    /**
     * For each local verification record whose basic details are not yet uploaded, this fetches up
     * to eight document images, one per PIC_FLAG. Each image goes through the same steps: skip it
     * if its saved flag is already "true"; otherwise mark it saved if a local image row exists;
     * otherwise download it, store it, and then mark it saved.
     */
    public class DownloadDiscomVerificationImageAsync extends AsyncTask<Void, Void, Void> {

        String result = null;
        List<VerificationDiscomAgricultureCamp> verificationList = null;

        Context context;

        public DownloadDiscomVerificationImageAsync(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            ApplicationVariables.isDiscomVerificationAgricultureCampImageDownloadInProgress.set(true);
            progressBar_download_verificationImages.setVisibility(View.VISIBLE);
            // The list is read on the UI thread before doInBackground starts. A null or empty list
            // makes doInBackground return without any network call.
            verificationList = processDiscomVerification.getDiscomVerificationListFromLocalDatabaseAgricultureCamp(null, null);

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                if (verificationList != null && verificationList.size() > 0) {
                    for (VerificationDiscomAgricultureCamp verification : verificationList) {
                        // Records whose basic details status is anything other than null or the
                        // string "false" are skipped entirely, so no images are fetched for them.
                        if (verification.getBasicDetailsUploadedStatus() == null ||
                                verification.getBasicDetailsUploadedStatus().equals(Boolean.FALSE.toString())) {

                            // The global ack number names the record currently being worked on. It
                            // is overwritten for each record and set back to null in
                            // onPostExecute.
                            ApplicationVariables.ackNoForImageDownloadDiscomVerificationAgricultureCamp = verification.getAckNo();

                            //Meter Image
                            if (verification.getMeterImageSaved() == null || verification.getMeterImageSaved().equals(Boolean.FALSE.toString())) {
                                // A local row with this ACK_NO and PIC_FLAG means the image is
                                // already stored. Only the saved flag is then set to "true" and a
                                // log row is written, with no network call. This brings the flag
                                // in line when the image exists but the flag was never set.
                                Long rowCount = processDiscomVerification.getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp(
                                        "TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                        new String[]{"ACK_NO", "PIC_FLAG"},
                                        new String[]{verification.getAckNo(), "METER_PHOTO"}
                                );
                                if (rowCount >= 1) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("METER_IMAGE_SAVED", Boolean.TRUE.toString());
                                    processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});
                                    // The log key is the ack number plus "_" plus the flag; for
                                    // example, ack "A1" gives "A1_METER_PHOTO". The log database
                                    // is opened with ApplicationVariables.context, not this task's
                                    // context.
                                    ApplicationLog applicationLog = new ApplicationLog(verification.getAckNo() + "_METER_PHOTO", new Date(), "Image already downloaded");
                                    LocalDatabaseDiscomVerificationAgricultureCampLog databaseLog = new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context);
                                    databaseLog.insertLog(applicationLog);
                                } else {
                                    // The same web call serves all eight image kinds; only the
                                    // PIC_FLAG argument differs. A null or empty image leaves the
                                    // saved flag unset, so the next run of this task tries that
                                    // image again.
                                    String image = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationMeterImage(verification.getAckNo(), "METER_PHOTO");
                                    if (image != null && image.length() > 0) {
                                        Image img = new Image();
                                        img.setImage(image);
                                        img.setAckNo(verification.getAckNo());
                                        img.setPicFlag("METER_PHOTO");

                                        // A record id of -1 is treated as a failed insert and
                                        // leaves the flag unset. The saved flag therefore turns
                                        // "true" only once the image row exists.
                                        long recordId = processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(img);
                                        if (recordId != -1) {
                                            ContentValues contentValues = new ContentValues();
                                            contentValues.put("METER_IMAGE_SAVED", Boolean.TRUE.toString());
                                            processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});

                                        }
                                    }
                                }
                            }

                            //Applicant Photo
                            if (verification.getApplicantPhotoSaved() == null || verification.getApplicantPhotoSaved().equals(Boolean.FALSE.toString())) {
                                // The applicant photo follows the same steps as the meter image,
                                // with PIC_FLAG "PHOTO" and the APPLICANT_IMAGE_SAVED column.
                                Long rowCount = processDiscomVerification.getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp(
                                        "TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                        new String[]{"ACK_NO", "PIC_FLAG"},
                                        new String[]{verification.getAckNo(), "PHOTO"}
                                );
                                if (rowCount >= 1) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("APPLICANT_IMAGE_SAVED", Boolean.TRUE.toString());
                                    processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});

                                    ApplicationLog applicationLog = new ApplicationLog(verification.getAckNo() + "_PHOTO", new Date(), "Image already downloaded");
                                    LocalDatabaseDiscomVerificationAgricultureCampLog databaseLog = new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context);
                                    databaseLog.insertLog(applicationLog);
                                } else {
                                    String image = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationMeterImage(verification.getAckNo(), "PHOTO");
                                    if (image != null && image.length() > 0) {
                                        Image img = new Image();
                                        img.setImage(image);
                                        img.setAckNo(verification.getAckNo());
                                        img.setPicFlag("PHOTO");

                                        long recordId = processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(img);
                                        if (recordId != -1) {
                                            ContentValues contentValues = new ContentValues();
                                            contentValues.put("APPLICANT_IMAGE_SAVED", Boolean.TRUE.toString());
                                            processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});

                                        }
                                    }
                                }
                            }

                            //Self Declaration
                            if (verification.getSelfDeclarationPhotoSaved() == null || verification.getSelfDeclarationPhotoSaved().equals(Boolean.FALSE.toString())) {
                                // The self declaration follows the same steps, with PIC_FLAG
                                // "SELF_DECLARATION" and the SELF_DECLARATION_SAVED column.
                                Long rowCount = processDiscomVerification.getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp(
                                        "TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                        new String[]{"ACK_NO", "PIC_FLAG"},
                                        new String[]{verification.getAckNo(), "SELF_DECLARATION"}
                                );
                                if (rowCount >= 1) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("SELF_DECLARATION_SAVED", Boolean.TRUE.toString());
                                    processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});

                                    ApplicationLog applicationLog = new ApplicationLog(verification.getAckNo() + "_SELF_DECLARATION", new Date(), "Image already downloaded");
                                    LocalDatabaseDiscomVerificationAgricultureCampLog databaseLog = new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context);
                                    databaseLog.insertLog(applicationLog);
                                } else {
                                    String image = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationMeterImage(verification.getAckNo(), "SELF_DECLARATION");
                                    if (image != null && image.length() > 0) {
                                        Image img = new Image();
                                        img.setImage(image);
                                        img.setAckNo(verification.getAckNo());
                                        img.setPicFlag("SELF_DECLARATION");

                                        long recordId = processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(img);
                                        if (recordId != -1) {
                                            ContentValues contentValues = new ContentValues();
                                            contentValues.put("SELF_DECLARATION_SAVED", Boolean.TRUE.toString());
                                            processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});

                                        }
                                    }
                                }
                            }

                            //Id Proof
                            if (verification.getIdProofPhotoSaved() == null || verification.getIdProofPhotoSaved().equals(Boolean.FALSE.toString())) {
                                // The id proof follows the same steps, with PIC_FLAG "IDPROOF" and
                                // the IDPROOF_SAVED column.
                                Long rowCount = processDiscomVerification.getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp(
                                        "TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                        new String[]{"ACK_NO", "PIC_FLAG"},
                                        new String[]{verification.getAckNo(), "IDPROOF"}
                                );
                                if (rowCount >= 1) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("IDPROOF_SAVED", Boolean.TRUE.toString());
                                    processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});

                                    ApplicationLog applicationLog = new ApplicationLog(verification.getAckNo() + "_IDPROOF", new Date(), "Image already downloaded");
                                    LocalDatabaseDiscomVerificationAgricultureCampLog databaseLog = new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context);
                                    databaseLog.insertLog(applicationLog);
                                } else {
                                    String image = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationMeterImage(verification.getAckNo(), "IDPROOF");
                                    if (image != null && image.length() > 0) {
                                        Image img = new Image();
                                        img.setImage(image);
                                        img.setAckNo(verification.getAckNo());
                                        img.setPicFlag("IDPROOF");

                                        long recordId = processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(img);
                                        if (recordId != -1) {
                                            ContentValues contentValues = new ContentValues();
                                            contentValues.put("IDPROOF_SAVED", Boolean.TRUE.toString());
                                            processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});

                                        }
                                    }
                                }
                            }

                            //Address Proof Front
                            if (verification.getAddressProofFrontPhotoSaved() == null || verification.getAddressProofFrontPhotoSaved().equals(Boolean.FALSE.toString())) {
                                // The front of the address proof uses PIC_FLAG "ADDRESS_PROOF1"
                                // and sets ADDRESS_PROOF_FRONT_SAVED.
                                Long rowCount = processDiscomVerification.getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp(
                                        "TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                        new String[]{"ACK_NO", "PIC_FLAG"},
                                        new String[]{verification.getAckNo(), "ADDRESS_PROOF1"}
                                );
                                if (rowCount >= 1) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("ADDRESS_PROOF_FRONT_SAVED", Boolean.TRUE.toString());
                                    processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});

                                    ApplicationLog applicationLog = new ApplicationLog(verification.getAckNo() + "_ADDRESS_PROOF1", new Date(), "Image already downloaded");
                                    LocalDatabaseDiscomVerificationAgricultureCampLog databaseLog = new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context);
                                    databaseLog.insertLog(applicationLog);
                                } else {
                                    String image = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationMeterImage(verification.getAckNo(), "ADDRESS_PROOF1");
                                    if (image != null && image.length() > 0) {
                                        Image img = new Image();
                                        img.setImage(image);
                                        img.setAckNo(verification.getAckNo());
                                        img.setPicFlag("ADDRESS_PROOF1");

                                        long recordId = processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(img);
                                        if (recordId != -1) {
                                            ContentValues contentValues = new ContentValues();
                                            contentValues.put("ADDRESS_PROOF_FRONT_SAVED", Boolean.TRUE.toString());
                                            processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});

                                        }
                                    }
                                }
                            }

                            //Address Proof Back
                            if (verification.getAddressProofBackPhotoSaved() == null || verification.getAddressProofBackPhotoSaved().equals(Boolean.FALSE.toString())) {
                                // The back of the address proof uses PIC_FLAG "ADDRESS_PROOF2" and
                                // sets ADDRESS_PROOF_BACK_SAVED.
                                Long rowCount = processDiscomVerification.getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp(
                                        "TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                        new String[]{"ACK_NO", "PIC_FLAG"},
                                        new String[]{verification.getAckNo(), "ADDRESS_PROOF2"}
                                );
                                if (rowCount >= 1) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("ADDRESS_PROOF_BACK_SAVED", Boolean.TRUE.toString());
                                    processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});

                                    ApplicationLog applicationLog = new ApplicationLog(verification.getAckNo() + "_ADDRESS_PROOF2", new Date(), "Image already downloaded");
                                    LocalDatabaseDiscomVerificationAgricultureCampLog databaseLog = new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context);
                                    databaseLog.insertLog(applicationLog);
                                } else {
                                    String image = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationMeterImage(verification.getAckNo(), "ADDRESS_PROOF2");
                                    if (image != null && image.length() > 0) {
                                        Image img = new Image();
                                        img.setImage(image);
                                        img.setAckNo(verification.getAckNo());
                                        img.setPicFlag("ADDRESS_PROOF2");

                                        long recordId = processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(img);
                                        if (recordId != -1) {
                                            ContentValues contentValues = new ContentValues();
                                            contentValues.put("ADDRESS_PROOF_BACK_SAVED", Boolean.TRUE.toString());
                                            processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});

                                        }
                                    }
                                }
                            }

                            //Owner Photo Front
                            if (verification.getLandOwnerPhotoFrontPhotoSaved() == null || verification.getLandOwnerPhotoFrontPhotoSaved().equals(Boolean.FALSE.toString())) {
                                // The front of the land owner proof uses PIC_FLAG "OWNER_PROOF1"
                                // and sets LAND_OWNER_FRONT_SAVED.
                                Long rowCount = processDiscomVerification.getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp(
                                        "TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                        new String[]{"ACK_NO", "PIC_FLAG"},
                                        new String[]{verification.getAckNo(), "OWNER_PROOF1"}
                                );
                                if (rowCount >= 1) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("LAND_OWNER_FRONT_SAVED", Boolean.TRUE.toString());
                                    processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});

                                    ApplicationLog applicationLog = new ApplicationLog(verification.getAckNo() + "_OWNER_PROOF1", new Date(), "Image already downloaded");
                                    LocalDatabaseDiscomVerificationAgricultureCampLog databaseLog = new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context);
                                    databaseLog.insertLog(applicationLog);
                                } else {
                                    String image = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationMeterImage(verification.getAckNo(), "OWNER_PROOF1");
                                    if (image != null && image.length() > 0) {
                                        Image img = new Image();
                                        img.setImage(image);
                                        img.setAckNo(verification.getAckNo());
                                        img.setPicFlag("OWNER_PROOF1");

                                        long recordId = processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(img);
                                        if (recordId != -1) {
                                            ContentValues contentValues = new ContentValues();
                                            contentValues.put("LAND_OWNER_FRONT_SAVED", Boolean.TRUE.toString());
                                            processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});

                                        }
                                    }
                                }
                            }
                            //Owner Photo Back
                            if (verification.getLandOwnerPhotoBackPhotoSaved() == null || verification.getLandOwnerPhotoBackPhotoSaved().equals(Boolean.FALSE.toString())) {
                                // The back of the land owner proof uses PIC_FLAG "OWNER_PROOF2"
                                // and sets LAND_OWNER_BACK_SAVED.
                                Long rowCount = processDiscomVerification.getRowCountFromTableWithConditionDiscomVerificationAgricultureCamp(
                                        "TABLE_DOWNLOAD_DISCOM_VERIFICATION_AGRICULTURE_CAMP_IMAGE",
                                        new String[]{"ACK_NO", "PIC_FLAG"},
                                        new String[]{verification.getAckNo(), "OWNER_PROOF2"}
                                );
                                if (rowCount >= 1) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("LAND_OWNER_BACK_SAVED", Boolean.TRUE.toString());
                                    processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});

                                    ApplicationLog applicationLog = new ApplicationLog(verification.getAckNo() + "_OWNER_PROOF2", new Date(), "Image already downloaded");
                                    LocalDatabaseDiscomVerificationAgricultureCampLog databaseLog = new LocalDatabaseDiscomVerificationAgricultureCampLog(ApplicationVariables.context);
                                    databaseLog.insertLog(applicationLog);
                                } else {
                                    String image = WebServiceDiscomVerificationAgricultureCamp.downloadDiscomVerificationMeterImage(verification.getAckNo(), "OWNER_PROOF2");
                                    if (image != null && image.length() > 0) {
                                        Image img = new Image();
                                        img.setImage(image);
                                        img.setAckNo(verification.getAckNo());
                                        img.setPicFlag("OWNER_PROOF2");

                                        long recordId = processDiscomVerification.insertdiscomVerificationImageAgricultureCamp(img);
                                        if (recordId != -1) {
                                            ContentValues contentValues = new ContentValues();
                                            contentValues.put("LAND_OWNER_BACK_SAVED", Boolean.TRUE.toString());
                                            processDiscomVerification.updateDiscomVerificationDetailAgricultureCamp(contentValues, new String[]{"ACK_NO"}, new String[]{verification.getAckNo()});

                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            } catch (Exception e) {
                // One try block covers the whole loop, so an exception on one image stops every
                // later image and record. Images stored before the exception keep their rows and
                // saved flags.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // This shows no alert and does not refresh the score board. The image counts change on
            // the next refresh.
            ApplicationVariables.isDiscomVerificationAgricultureCampImageDownloadInProgress.set(false);
            ApplicationVariables.ackNoForImageDownloadDiscomVerificationAgricultureCamp = null;
            progressBar_download_verificationImages.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Downloads feeders once for each PSS row stored locally and adds up the per-PSS counts. A PSS
     * whose final result is negative sets feederDownloadFailed instead of adding to the total.
     */
    public class GetFeederDownloadAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Activity activityContext;
        int countDownloaded = 0;
        boolean feederDownloadFailed = false;
        ProcessDiscom processDiscom = null;

        public GetFeederDownloadAsync(Activity activityContext) {
            this.activityContext = activityContext;
            // The task builds its own ProcessDiscom from the activity rather than using the outer
            // processDiscom field.
            this.processDiscom = new ProcessDiscom(activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressBar_downloadFeeder.setVisibility(View.VISIBLE);
            ApplicationVariables.isDiscomVerificationFeederDownloadInProgress.set(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            int counter = 0;
            // PSS rows come from the local database, filled by GetPssDownloadAsync. An empty or
            // null list means no calls, a total of 0 and no failure.
            List<Pss> pssList = processDiscom.getPssListFromLocalDatabase();
            if (pssList != null && pssList.size() > 0) {
                for (Pss pss : pssList) {
                    // Each PSS is retried while its own result is zero or below. A failed PSS is
                    // not added to the count but reported.
                    int result = processDiscom.downloadFeederList(pss, ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
                    // retry budget is shared across all PSS
                    while (result <= 0) {
                        if (counter > 1) {
                            break;
                        }
                        counter++;
                        result = processDiscom.downloadFeederList(pss, ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
                    }
                    // A final result of 0 adds nothing and is not a failure. Only a negative
                    // result sets the failure flag.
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
            ApplicationVariables.isDiscomVerificationFeederDownloadInProgress.set(false);

            progressBar_downloadFeeder.setVisibility(View.INVISIBLE);
            // As with PSS, zero and failure are reported separately. Feeders that did arrive
            // update the score board even when another PSS failed.
            if (countDownloaded > 0) {
                updateScoreBoard();
            }
            // The failure message wins over the zero message. For example, with every PSS
            // returning 0 and none failing, the total is 0 and the "not received any Feeder" alert
            // shows.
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
     * Downloads the PSS list for the logged-in user's id and location id, retrying while the
     * result is zero or below. The rows it stores are the input the feeder task later loops over.
     */
    public class GetPssDownloadAsync extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        Activity activityContext;
        int countDownloaded = 0;
        ProcessDiscom processDiscom = null;

        public GetPssDownloadAsync(Activity activityContext) {
            this.activityContext = activityContext;
            this.processDiscom = new ProcessDiscom(activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressBar_downloadPss.setVisibility(View.VISIBLE);
            ApplicationVariables.isDiscomVerificationPssDownloadInProgress.set(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            int counter = 0;
            // This is one call plus at most two retries, the same counting as the verification
            // download. For example, results 0, 0, 7 end with 7 after three calls.
            countDownloaded = processDiscom.downloadPssList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
            while (countDownloaded <= 0) {
                if (counter > 1) {
                    break;
                }
                counter++;
                countDownloaded = processDiscom.downloadPssList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            ApplicationVariables.isDiscomVerificationPssDownloadInProgress.set(false);

            progressBar_downloadPss.setVisibility(View.INVISIBLE);
            // Only a positive count refreshes the score board. Zero and negative results each show
            // their own alert and leave the counts as they were.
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
     * Downloads the MRU list for the logged-in user's id and location id, with the same retry and
     * result handling as the PSS task. It is guarded by its own in-progress flag.
     */
    public class GetMruDownloadAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext;
        int countDownloaded = 0;
        ProcessDiscom processDiscom = null;

        public GetMruDownloadAsync(Activity activityContext) {
            this.activityContext = activityContext;
            this.processDiscom = new ProcessDiscom(activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressBar_downloadMRU.setVisibility(View.VISIBLE);
            ApplicationVariables.isDiscomVerificationMruDownloadInProgress.set(true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            int counter = 0;
            // The first call plus up to two retries. The last result is kept even if it is still
            // zero or negative.
            countDownloaded = processDiscom.downloadMruList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
            while (countDownloaded <= 0) {
                if (counter > 1) {
                    break;
                }
                counter++;
                countDownloaded = processDiscom.downloadMruList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            ApplicationVariables.isDiscomVerificationMruDownloadInProgress.set(false);

            progressBar_downloadMRU.setVisibility(View.INVISIBLE);
            // A positive count refreshes the score board. Zero reports that no MRUs came back, and
            // a negative value reports a fetch problem.
            if (countDownloaded > 0) {
                updateScoreBoard();
            } else if (countDownloaded == 0) {
                alertDialogShow("We have not received any MRUs. Kindly check if MRUs available.");
            } else if (countDownloaded < 0) {
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");
            }
        }
    }
}
