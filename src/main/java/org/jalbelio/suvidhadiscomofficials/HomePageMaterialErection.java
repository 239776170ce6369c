/*
 * Runs the home screen for material erection on new connections: it counts rows in
 * TABLE_CONSUMER_NSC_MATERIAL_ERECTION by STATUS (DOWNLOADED, PENDING_UPLOAD, UPLOADED) and turns
 * card clicks into download, entry, list and upload actions. onCreate binds the views, stores the
 * logged user in ApplicationVariables.LoggedUser and starts a version check that can hide the
 * activity cards. onResume, the refresh button and a successful download all call updateScoreBoard
 * to recompute the counters. The shared ApplicationVariables.isUploadInProgress flag decides
 * whether a new upload may start and whether the upload status label shows.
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

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.Async.ServerDateTimeAsync;
import org.jalbelio.suvidhadiscomofficials.Async.UploadAsyncTaskNSCMaterialErection;
import org.jalbelio.suvidhadiscomofficials.NSCMaterialErection.NSCMaterialErection;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityAgency;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityDiscom;
import org.jalbelio.suvidhadiscomofficials.process.ProcessAgency;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;

/**
 * Registers itself as the click listener, so one onClick serves every registered view and picks
 * the action by view id.
 */
public class HomePageMaterialErection extends AppCompatActivity implements View.OnClickListener{
    CardView cardView_download_consumers,cardView_activity_newMaterialErection_tkc,cardView_activity_viewConsumersAll,cardView_activity_mywork_tkc, cardView_activity_uploadAll_tkc;
    TextView textView_userId,textView_downloadCount_NSCMaterialErection,textView_pendingCount_NSCMaterialErection,textView_uploadCount_pending_material_erection, textView_uploadCount_completed_nsc_material_erection,textView_progress,textView_uploadStatus;
    ImageButton imageButton_refresh;
    Button button_error_log;
    /**
     * These hold the most recently built dialog so its OK listener can dismiss it; building a new
     * dialog replaces the reference.
     */
    AlertDialog alertDialogAllMessages,generalAlert;
    LinearLayout linearLayout_progressPercentage,linearLayout_activity,newVersionUpdateLayout;
    /**
     * Counts cached by updateScoreBoard; they start at zero until the first refresh.
     */
    Long downloadedConsumerCountNewIntallation=Long.valueOf(0), pendingNewInstallationCount=Long.valueOf(0),uploadCount=Long.valueOf(0),uploadPendingCount=Long.valueOf(0);
    /**
     * Created in onCreate; onClick and updateScoreBoard use them, so both depend on onCreate
     * having run first.
     */
    ProcessDiscom processDiscom=null;
    ProcessAgency processAgency=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_meter_erection_a27);
        cardView_download_consumers=findViewById(R.id.a27_cardView_download_consumers_tkc);
        cardView_activity_newMaterialErection_tkc=findViewById(R.id.a27_cardView_activity_newMaterialErection_tkc);
        cardView_activity_viewConsumersAll=findViewById(R.id.a27_cardView_activity_viewConsumersAll);
        cardView_activity_mywork_tkc=findViewById(R.id.a27_cardView_activity_mywork_tkc);
        cardView_activity_uploadAll_tkc=findViewById(R.id.a27_cardView_activity_uploadAll_tkc);
        textView_userId=findViewById(R.id.a27_textView_userId);
        textView_downloadCount_NSCMaterialErection =findViewById(R.id.a27_textView_downloadCount_NSCMaterialErection);
        textView_pendingCount_NSCMaterialErection=findViewById(R.id.a27_textView_pendingCount_NSCMaterialErection);
        textView_uploadCount_pending_material_erection =findViewById(R.id.a27_textView_uploadCount_pending_material_erection);
        textView_uploadCount_completed_nsc_material_erection=findViewById(R.id.a27_textView_uploadCount_completed_nsc_material_erection);
        textView_progress=findViewById(R.id.a27_textView_progressPercent_tkc);
        textView_uploadStatus= findViewById(R.id.a27_textView_uploadInProgressStatus_tkc);
        button_error_log=findViewById(R.id.a27_button_error_log);

        imageButton_refresh=findViewById(R.id.a27_imageButton_refresh);

        linearLayout_progressPercentage=findViewById(R.id.a27_linearLayout_progressPercentage);
        linearLayout_activity=findViewById(R.id.a27_linearLayout_activity);

        newVersionUpdateLayout=findViewById(R.id.a5_newVersion_Layout);

        // These registrations route the clicks to onClick below.
        cardView_download_consumers.setOnClickListener(this);
        cardView_activity_newMaterialErection_tkc.setOnClickListener(this);
        cardView_activity_viewConsumersAll.setOnClickListener(this);
        cardView_activity_mywork_tkc.setOnClickListener(this);
        cardView_activity_uploadAll_tkc.setOnClickListener(this);
        textView_downloadCount_NSCMaterialErection.setOnClickListener(this);
        imageButton_refresh.setOnClickListener(this);
        button_error_log.setOnClickListener(this);

        processDiscom =new ProcessDiscom(this);
        processAgency=new ProcessAgency(this);
        // LoggedUser must be set here before anything reads it; the download task reads its user
        // id and role on a background thread.
        ApplicationVariables.LoggedUser=processDiscom.getUserDetails();
        textView_userId.setText("User ID : "+ ApplicationVariables.LoggedUser.getUserId());
        // The version check runs once per activity creation and can hide linearLayout_activity
        // when the server reports a newer version.
        new GetLatestAppUpdatesAsync(this).execute();

    }
    @Override
    public void onClick(View view) {
        Intent intent;
        AlertDialog.Builder alertBuilder;

        switch (view.getId()){
            case R.id.a27_button_error_log:
                //********Check if log exists************//
                if(processDiscom.getRowCountFromTable("TABLE_LOG")==0L){
                    alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle("No Log Found!");
                    alertBuilder.setMessage("No Log is available to check. All log gets deleted at 12AM. Retry to add further log.");
                    alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            generalAlert.dismiss();
                        }
                    });
                    generalAlert = alertBuilder.create();
                    generalAlert.show();
                }
                else {
                    //****Pass Activity to list log as ListActivityDiscom, LIST_TYPE as LOG_LIST****//
                    intent = new Intent(this, ListActivityDiscom.class);
                    intent.putExtra("LIST_TYPE", "LOG_LIST");
                    startActivity(intent);
                }
                break;
            case R.id.a27_cardView_activity_mywork_tkc:
                // My Work opens when at least one row is UPLOADED or PENDING_UPLOAD; the statuses
                // are counted separately and the second count runs only if the first is zero.
                if(processDiscom.getRowCountFromTableWithCondition("TABLE_CONSUMER_NSC_MATERIAL_ERECTION", new String[]{"STATUS"},new String[]{"UPLOADED"})>0 || processDiscom.getRowCountFromTableWithCondition("TABLE_CONSUMER_NSC_MATERIAL_ERECTION", new String[]{"STATUS"},new String[]{"PENDING_UPLOAD"})>0) {
                    intent = new Intent(this, ListActivityAgency.class);
                    intent.putExtra("LIST_TYPE", "UPLOAD_LIST_MATERIAL_ERECTION");
                    startActivity(intent);
                }
                else{
                    ApplicationFunctions.generalAlert(this,"No Data","No data available to show in this activity. ");
                }
                break;
            case R.id.a27_cardView_download_consumers_tkc:
                // The server-time fetch runs its own online check and is asynchronous, so nothing
                // orders it against the download task started next.
                getServerDateTime();
                if(ApplicationFunctions.checkInternetConnection(this))
                    new GetNSCMaterialConsumerDownloadAsync(this).execute();
                else ApplicationFunctions.noInternetAlert(this);
                break;
            case R.id.a27_cardView_activity_newMaterialErection_tkc:
                // The DOWNLOADED count is queried twice, once for this console print and once for
                // the check below.
                System.out.println("Button Clicked:"+processDiscom.getRowCountFromTableWithCondition("TABLE_CONSUMER_NSC_MATERIAL_ERECTION",new String[]{"STATUS"},new String[]{"DOWNLOADED"}));
                if(processDiscom.getRowCountFromTableWithCondition("TABLE_CONSUMER_NSC_MATERIAL_ERECTION",new String[]{"STATUS"},new String[]{"DOWNLOADED"})>0) {
                    getServerDateTime();
                    intent = new Intent(this, NSCMaterialErection.class);
                    startActivity(intent);
                }
                else ApplicationFunctions.generalAlert(this,"No Consumer Found","No Applicants found for material erection. ");
                break;

            case R.id.a27_cardView_activity_viewConsumersAll:
                // The view-only list needs at least one DOWNLOADED row and passes VIEW_ONLY as the
                // string "true".
                if(processDiscom.getRowCountFromTableWithCondition("TABLE_CONSUMER_NSC_MATERIAL_ERECTION",new String[]{"STATUS"},new String[]{"DOWNLOADED"})>0) {
                    intent = new Intent(this, ListActivityAgency.class);
                    intent.putExtra("LIST_TYPE", "CONSUMER_LIST_NSC_MATERIAL_ERECTION");
                    intent.putExtra("VIEW_ONLY", Boolean.TRUE.toString());
                    startActivity(intent);
                }
                else ApplicationFunctions.generalAlert(this,"No Consumer Found","No Applicants found for material erection. ");
                break;
            case R.id.a27_cardView_activity_uploadAll_tkc:
                // Starting an upload needs three things: at least one PENDING_UPLOAD row, no
                // upload already running, and an internet connection. While an upload is running
                // the click shows nothing.
                if(processDiscom.getRowCountFromTableWithCondition("TABLE_CONSUMER_NSC_MATERIAL_ERECTION",new String[]{"STATUS"},new String[]{"PENDING_UPLOAD"})>0) {
                    getServerDateTime();
                    if(!ApplicationVariables.isUploadInProgress.get()) {
                        if(ApplicationFunctions.checkInternetConnection(this)) {
                        alertBuilder = new AlertDialog.Builder(this);
                        alertBuilder.setCancelable(false);
                        alertBuilder.setTitle("Upload All Pending!");
                        alertBuilder.setMessage("Upload for all Pending will start now. You can check current status by clicking Refresh button in ScoreBoard.");
                        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The task starts only after the user confirms.
                                // HomePageMaterialErection.this is needed because inside the
                                // anonymous listener "this" is the listener.
                                new UploadAsyncTaskNSCMaterialErection(HomePageMaterialErection.this).execute();
                                generalAlert.dismiss();
                            }
                        });
                        generalAlert = alertBuilder.create();
                        generalAlert.show();
                        }
                        else ApplicationFunctions.noInternetAlert(this);
                    }
                } else {
                    ApplicationFunctions.generalAlert(this,"No Consumer Found","No pending applicants found for upload. ");
                }
                break;

            case R.id.a27_imageButton_refresh:
                updateScoreBoard();
                break;


        }
    }

    /**
     * Starts the server-time task only when isOnline reports a connection; this method does not
     * handle the task's result.
     */
    public void getServerDateTime(){
        if(ApplicationFunctions.isOnline(this)) {
            new ServerDateTimeAsync(this).execute();
        }
    }

    /**
     * Unlike the other dialogs this one is cancelable. It stores itself in alertDialogAllMessages
     * so the OK button can dismiss it.
     */
    public void alertDialogShow(String message){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(true);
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
    public void updateScoreBoard(){
        // The total counts every row whatever its status; the next three queries split it by
        // STATUS.
        downloadedConsumerCountNewIntallation =processDiscom.getRowCountFromTable("TABLE_CONSUMER_NSC_MATERIAL_ERECTION");
        pendingNewInstallationCount=processDiscom.getRowCountFromTableWithCondition("TABLE_CONSUMER_NSC_MATERIAL_ERECTION",new String[]{"STATUS"},new String[]{"DOWNLOADED"});
        uploadCount=processDiscom.getRowCountFromTableWithCondition("TABLE_CONSUMER_NSC_MATERIAL_ERECTION",new String[]{"STATUS"},new String[]{"UPLOADED"});
        uploadPendingCount=processDiscom.getRowCountFromTableWithCondition("TABLE_CONSUMER_NSC_MATERIAL_ERECTION",new String[]{"STATUS"},new String[]{"PENDING_UPLOAD"});

        textView_downloadCount_NSCMaterialErection.setText(downloadedConsumerCountNewIntallation.toString());
        textView_pendingCount_NSCMaterialErection.setText(pendingNewInstallationCount.toString());
        textView_uploadCount_completed_nsc_material_erection.setText(uploadCount.toString());
        textView_uploadCount_pending_material_erection.setText(uploadPendingCount.toString());

        Integer progress=0;

        // Progress is the share of rows no longer DOWNLOADED, computed in long arithmetic with
        // truncating division. For example, 40 rows with 10 still DOWNLOADED gives (30*100)/40 =
        // 75, and 3 of 7 done gives 300/7 = 42. The zero check prevents a division by zero, and
        // when all rows are still DOWNLOADED the percentage is hidden.
        if (downloadedConsumerCountNewIntallation!= 0 && !pendingNewInstallationCount.equals(downloadedConsumerCountNewIntallation)) {
            progress = (int) (((downloadedConsumerCountNewIntallation - pendingNewInstallationCount) * 100) / downloadedConsumerCountNewIntallation);
            textView_progress.setText(progress.toString());
            linearLayout_progressPercentage.setVisibility(View.VISIBLE);

        } else {
            textView_progress.setText("0");
            linearLayout_progressPercentage.setVisibility(View.GONE);
        }

        // The label reflects the flag only at the moment of the refresh; it does not update on its
        // own when the upload finishes.
        if(ApplicationVariables.isUploadInProgress.get()){
            textView_uploadStatus.setVisibility(View.VISIBLE);
        }
        else
            textView_uploadStatus.setVisibility(View.GONE);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Recomputing on resume picks up rows changed by the screens started from here.
        updateScoreBoard();
    }

    //*****************ASYNC CLASS****************//

    public class GetNSCMaterialConsumerDownloadAsync extends AsyncTask<Void,Void,Void> {
        Activity activityContext;
        ProgressDialog progressDialog;
        int countDownloaded = 0;
        ProcessDiscom processDiscom = null;
        ProcessAgency processAgency = null;
        public GetNSCMaterialConsumerDownloadAsync(Activity activity){
            this.activityContext = activity;
            processDiscom = new ProcessDiscom(activityContext);
            processAgency = new ProcessAgency(activityContext);
        }

        @Override
        protected void onPreExecute() {
            // A non-cancelable progress dialog blocks the screen until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread. The returned count drives onPostExecute: positive means rows
            // arrived, zero means none, and negative is treated as a fetch failure.
            countDownloaded = processAgency.downloadConsumerForNSCMaterialErection(ApplicationVariables.LoggedUser.getUserId(), "NONRAPDRP", ApplicationVariables.LoggedUser.getUserRole());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The isShowing check avoids dismissing a dialog that is already gone.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            System.out.println("Download Consumer Count:" + countDownloaded);
            // Only a positive count refreshes the scoreboard; the other two cases leave the
            // counters as they were and show a message instead.
            if (countDownloaded > 0) {
                updateScoreBoard();
            } else if (countDownloaded == 0) {
                alertDialogShow("We have not received any Consumers for your Id. Kindly check if consumers are allotted.");
            } else if (countDownloaded < 0) {
                alertDialogShow("We are facing problems in fetching required data. Please try after some time while we fix them.");

            }

        }
    }


    //**********************Async class*************************//

    public class GetLatestAppUpdatesAsync extends AsyncTask<Void,Void, Void> {
        /**
         * Reads the activity's processDiscom and its view fields directly, so it must run after
         * onCreate has set them.
         */
        Context context;
        String caNo,result,url;
        AlertDialog updateTimeAlertDialog;
        public GetLatestAppUpdatesAsync(Context context){
            this.context=context;
            this.url=url;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The server lookup runs on the background thread; a null result means onPostExecute
            // does nothing.
            result=processDiscom.getLatestVersion("AGENCY_NSC");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(result!=null){
                // Only the text before the first colon is parsed as the server version, so
                // "2.5:notes" gives 2.5; a string without a colon is parsed whole.
                String strArray[] =result.split(":");
                Float versionOnServer;
                try{
                    versionOnServer=Float.parseFloat(strArray[0].trim());
                } catch(Exception e){
                    e.printStackTrace();
                    newVersionUpdateLayout.setVisibility(View.GONE);
                    return;
                }

                Float versionCodeInstalled;
                try {
                    // The installed versionName is parsed as a float so it can be compared
                    // numerically with the server value.
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
                    String version = pInfo.versionName;
                    versionCodeInstalled=Float.parseFloat(version);

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    newVersionUpdateLayout.setVisibility(View.GONE);
                    System.out.println("result CA,,,,,,"+result);

                    Toast.makeText(context, "Sorry, we are unable to get app version. Check manually for any updates on HarGharBijli WebPortal.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // When the installed version is lower, the update banner shows and the activity
                // cards are hidden, which blocks all actions on this screen. Otherwise both
                // layouts keep the visibility they already had.
                if(versionCodeInstalled<versionOnServer){
                    newVersionUpdateLayout.setVisibility(View.VISIBLE);
                    linearLayout_activity.setVisibility(View.GONE);
                }
            }
        }
    }// GetLatestAppUpdates class ends//

}
