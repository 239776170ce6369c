/*
 * Home screen for industrial meter installation work: it shows pending-work counts read from local
 * tables and starts downloads, uploads and a version check as AsyncTasks. Flags in
 * ApplicationVariables keep one download chain and one upload from starting twice; each task sets
 * its flag when it is created or executed and clears it on completion. Download All starts the
 * consumer list download and an MRU download that chains into PSS and then feeders, because the
 * feeder task reads PSS rows that the PSS task stored locally. onResume and most task completions
 * call refreshCount, so the counters follow the local tables after every sync step.
 */
package org.jalbelio.suvidhadiscomofficials;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import java.util.ArrayList;
import java.util.List;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityDiscomIndustrial_a22;
import org.jalbelio.suvidhadiscomofficials.model.Image;
import org.jalbelio.suvidhadiscomofficials.model.NewAppliantIndustrial;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.newMeterInstallation.NewMeterInstallationDiscomIndustrial_a24;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;
import org.jalbelio.suvidhadiscomofficials.process.ProcessInstallationIndustrial;

/**
 * The activity is the click listener for all eight cards, and its AsyncTask classes are inner
 * (non-static), so they can change this activity's views and call refreshCount directly.
 */
public class HomePageDiscomIndustrial_a23 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onCreate and used by onClick, refreshCount and GetConsumerIndustrialListAsync, so
     * it must exist before any of them run; onResume always follows onCreate, so refreshCount is
     * safe there.
     */
    ProcessInstallationIndustrial processInstallationIndustrial = null;
    /**
     * Supplies the title user id and is used by GetLatestAppUpdatesAsync for the version lookup;
     * each download task builds its own instance instead.
     */
    ProcessDiscom processDiscom = null;

    CardView cardView_downloadAll;
    CardView cardView_uploadAll;
    CardView cardView_activityInstallMeter;
    /**
     * Bound to the view with id a23_cardView_viewWorkDone, so its clicks reach the
     * a23_cardView_viewWorkDone case in onClick.
     */
    CardView cardView_viewUploadPending;
    CardView cardView_viewLog;
    CardView cardView_downloadInstallation;
    CardView cardView_downloadPss;
    CardView cardView_downloadFeeder;



    TextView textView_title;
    TextView textView_downloadCount;
    TextView textView_pendingCount;
    TextView textView_dataUploadPendingCount;
    TextView textView_imageUploadPendingCount;

    TextView textView_downloadAll;
    ImageView imageView_downloadAll;
    /**
     * Hidden by GetLatestAppUpdatesAsync when the server reports a newer version, which removes
     * access to the cards inside it.
     */
    LinearLayout linearLayout_activity;
    /**
     * Made visible only when the installed version is lower than the server version; set to GONE
     * when either version cannot be read.
     */
    LinearLayout newVersion_Layout;

    TextView textView_uploadAll;
    ImageView imageView_uploadAll;

    TextView textView_downloadInstallations;
    ImageView imageView_downloadInstallation;

    TextView textView_downloadPss;
    ImageView imageView_downloadPss;

    TextView textView_downloadFeeder;
    ImageView imageView_downloadFeeder;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before any findViewById call below, or every lookup
        // returns null.
        setContentView(R.layout.activity_home_page_discom_industrial_a23);

        cardView_downloadAll = (CardView)findViewById(R.id.a23_cardView_downloadAll);
        cardView_uploadAll = (CardView)findViewById(R.id.a23_cardView_uploadAll);
        cardView_downloadInstallation = (CardView) findViewById(R.id.a23_cardView_downloadInstallation);
        cardView_downloadPss = (CardView) findViewById(R.id.a23_cardView_downloadPss);
        cardView_downloadFeeder = (CardView) findViewById(R.id.a23_cardView_downloadFeeder);
        cardView_activityInstallMeter = (CardView) findViewById(R.id.a23_cardView_activityInstallMeter);
        cardView_viewUploadPending = (CardView) findViewById(R.id.a23_cardView_viewWorkDone);
        cardView_viewLog = (CardView) findViewById(R.id.a23_cardView_viewLog);

        imageView_downloadAll = (ImageView)findViewById(R.id.a23_imageView_downloadAll);
        imageView_uploadAll = (ImageView)findViewById(R.id.a23_imageView_uploadAll);
        imageView_downloadInstallation = (ImageView) findViewById(R.id.a23_imageView_downloadInstallation);
        imageView_downloadPss = (ImageView) findViewById(R.id.a23_imageView_downloadPss);
        imageView_downloadFeeder = (ImageView) findViewById(R.id.a23_imageView_downloadFeeder);

        textView_title = (TextView)findViewById(R.id.a23_textView_title);
        textView_downloadAll = (TextView)findViewById(R.id.a23_textView_downloadAll);
        textView_uploadAll = (TextView)findViewById(R.id.a23_textView_uploadAll);
        textView_pendingCount = (TextView)findViewById(R.id.a23_textView_pendingCount);
        textView_dataUploadPendingCount = (TextView)findViewById(R.id.a23_textView_dataUploadPendingCount);
        textView_imageUploadPendingCount = (TextView)findViewById(R.id.a23_textView_imageUploadPendingCount);
        textView_downloadInstallations = (TextView)findViewById(R.id.a23_textView_downloadInstallations);
        textView_downloadPss = (TextView)findViewById(R.id.a23_textView_downloadPss);
        textView_downloadFeeder = (TextView)findViewById(R.id.a23_textView_downloadFeeder);

        linearLayout_activity = (LinearLayout)findViewById(R.id.a23_linearLayout_activity);
        newVersion_Layout = (LinearLayout)findViewById(R.id.a23_newVersion_Layout);

        // All eight cards share this activity as listener, and onClick tells them apart by view
        // id.
        cardView_downloadAll.setOnClickListener(this);
        cardView_uploadAll.setOnClickListener(this);
        cardView_downloadInstallation.setOnClickListener(this);
        cardView_downloadPss.setOnClickListener(this);
        cardView_downloadFeeder.setOnClickListener(this);
        cardView_activityInstallMeter.setOnClickListener(this);
        cardView_viewUploadPending.setOnClickListener(this);
        cardView_viewLog.setOnClickListener(this);

        processInstallationIndustrial = new ProcessInstallationIndustrial(this);
        processDiscom = new ProcessDiscom(this);

        // Needs processDiscom, so it must stay after the line that creates it.
        textView_title.setText(processDiscom.getUserDetails().getUserId());

        // An upload starts each time the screen is created unless one is already in progress,
        // without the online check used by the Upload All card.
        if(!ApplicationVariables.isUploadingIndustrialData.get()){
            // The UploadIndustrialAsync constructor sets the upload flag itself, so a click that
            // arrives before onPreExecute runs is already refused.
            new UploadIndustrialAsync(this).execute();
        }

        // Runs on every creation of the screen; its result can hide the main card area.
        new GetLatestAppUpdatesAsync(this).execute();

    }

    @Override
    public void onClick(View v) {

        // Each case reads the view id, so a card with no matching case does nothing.
        switch (v.getId()){

            case R.id.a23_cardView_downloadAll:
            case R.id.a23_cardView_downloadInstallation:
            case R.id.a23_cardView_downloadPss:
            case R.id.a23_cardView_downloadFeeder:
                // One flag covers all four download cards: while any download task holds it, a new
                // click only shows an alert and starts nothing.
                if(ApplicationVariables.isIndustrialDataDownloadInProgress.get()){
                    ApplicationFunctions.generalAlert(this,"Downloading in progress","Another Downloading in progress. Please try after sometime.");
                }else{

                    if(ApplicationFunctions.isOnline(this)){
                        // Download All fetches the applicants and the MRU, PSS and feeder chain.
                        if(v.getId() == R.id.a23_cardView_downloadPss){
                            // The PSS task starts the feeder task in its onPostExecute, so this
                            // card refreshes feeders too.
                            new GetPssDownloadAsync(this).execute();
                        }else if(v.getId() == R.id.a23_cardView_downloadFeeder){
                            // Feeders are fetched for the PSS rows already in the local database,
                            // so with no stored PSS this downloads nothing.
                            new GetFeederDownloadAsync(this).execute();
                        }else{
                            // Reached by both Download All and Download Installation; only this
                            // task changes the Download All button's icon and text.
                            new GetConsumerIndustrialListAsync(this).execute();
                        }
                        if(v.getId() == R.id.a23_cardView_downloadAll){
                            // Starts the MRU → PSS → feeder chain. With execute(), AsyncTask runs
                            // background work one task at a time in submission order, so the
                            // consumer download's background work runs before the MRU one,
                            // although the MRU progress dialog shows at once.
                            new GetMruDownloadAsync(this).execute();
                        }
                    }else{
                        ApplicationFunctions.noInternetAlert(this);
                    }

                }
                break;

            case R.id.a23_cardView_uploadAll:
                // Same flag the upload started from onCreate holds, so a click during that
                // automatic upload is refused.
                if(ApplicationVariables.isUploadingIndustrialData.get()){
                    ApplicationFunctions.generalAlert(this,"Uploading in progress","Another Uploading in progress. Please try after sometime.");
                }else{
                    if(ApplicationFunctions.isOnline(this)){
                        new UploadIndustrialAsync(this).execute();
                    }else{
                        ApplicationFunctions.noInternetAlert(this);
                    }
                }

                break;

            case R.id.a23_cardView_activityInstallMeter:
                /** Check if we have consumer left for NEW Installation*/
                long installPendingCount = processInstallationIndustrial.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_NEW_CONSUMER_INDUSTRIAL",
                        new String[]{"ALLOCATED_STATUS"},
                        new String[]{Boolean.FALSE.toString()});

                if(installPendingCount == 0){
                    ApplicationFunctions.generalAlert(this,"No Saved Work!", "No saved work is available to show.");
                }else{
                    // Opens the installation screen only when at least one unallocated consumer
                    // exists.
                    Intent consumerEditIntent = new Intent(this, NewMeterInstallationDiscomIndustrial_a24.class);
                    startActivity(consumerEditIntent);
                }

                break;

            case R.id.a23_cardView_viewWorkDone:

                // The running upload deletes finished rows from TABLE_NEW_INSTALLATION_INDUSTRIAL,
                // so the list is not opened while it runs.
                if(ApplicationVariables.isUploadingIndustrialData.get()){
                    ApplicationFunctions.generalAlert(this,"Uploading in progress","Uploading is in progress. Please try after sometime.");
                }else{
                    // A connection is required here even though the count below is read from the
                    // local table.
                    if(ApplicationFunctions.isOnline(this)){
                        /** Return if we dont have consumer in database*/
                        long workDoneCount = processInstallationIndustrial.getRowCountFromTableWithCondition("TABLE_NEW_INSTALLATION_INDUSTRIAL", null, null);
                        if(workDoneCount == 0){
                            ApplicationFunctions.generalAlert(this,"No Saved Work!", "No saved work is available to show.");
                        }else{
                            Intent workDoneIntent = new Intent(this, ListActivityDiscomIndustrial_a22.class);
                            // LIST_TYPE tells ListActivityDiscomIndustrial_a22 which list to show:
                            // UPLOAD_LIST here, LOG_LIST for the log card.
                            workDoneIntent.putExtra("LIST_TYPE","UPLOAD_LIST");
                            startActivity(workDoneIntent);
                        }
                    }else{
                        ApplicationFunctions.noInternetAlert(this);
                    }

                }
                break;

            case R.id.a23_cardView_viewLog:
            /** Return if we dont have any log in database*/
                long logCount = processInstallationIndustrial.getRowCountFromTableWithCondition("TABLE_INDUSTRIAL_LOG", null, null);
                if(logCount == 0){
                    ApplicationFunctions.generalAlert(this,"No Log!", "No log is available to show.");
                }else{
                    Intent logIntent = new Intent(this, ListActivityDiscomIndustrial_a22.class);
                    logIntent.putExtra("LIST_TYPE","LOG_LIST");
                    startActivity(logIntent);
                }
                break;
        }

    }


    /***
     *
     * Async class that uploads the pending installation data and images to the remote server.
     *
     */
    public class UploadIndustrialAsync extends AsyncTask<Void, Void, Void> {

        Context context;
        /**
         * Images uploaded successfully in this run, each already marked uploaded in memory;
         * doInBackground fills it and onPostExecute writes them back to the image table.
         */
        List<Image> industrialImages = null;


        /**
         * Loaded in the constructor, on the thread that creates the task, so it holds the rows
         * whose READY_FOR_UPLOAD is "true" at creation time, not at execution time.
         */
        List<NewAppliantIndustrial> newAppliantIndustrialList = null;
        ProcessInstallationIndustrial processInstallationIndustrial = null;
        String result = null;

        /**
         * Setting the flag in the constructor rather than in onPreExecute closes the gap between
         * creating the task and its first callback.
         */
        public UploadIndustrialAsync(Context context){
            this.context = context;
            processInstallationIndustrial = new ProcessInstallationIndustrial(context);
            newAppliantIndustrialList = processInstallationIndustrial.getNewInstallationIndustrial(new String[]{"READY_FOR_UPLOAD"},
                    new String[]{Boolean.TRUE.toString()});
            ApplicationVariables.isUploadingIndustrialData.set(true);
        }

        @Override
        protected void onPreExecute() {
            // Switches the Upload All card to its busy look; the finally block in onPostExecute
            // restores it.
            imageView_uploadAll.setBackground(getResources().getDrawable(R.drawable.background6));
            imageView_uploadAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_upload_1));
            textView_uploadAll.setText("Uploading...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // With a null or empty list nothing is uploaded, and onPostExecute still refreshes
            // counts, clears the flag and restores the button.
            if(newAppliantIndustrialList!=null && newAppliantIndustrialList.size()!=0){
                industrialImages = new ArrayList<>();
                // For each record, basic details go first, then the meter, meter-unit,
                // installation-slip and HT meter-reading images, each only while its status string
                // is "false". A failed step leaves that status "false", so the next upload retries
                // just that part.
                for (NewAppliantIndustrial newAppliantIndustrial : newAppliantIndustrialList) {
                    String result;

                    // Basic-details status is compared case-sensitively with "false"; the four
                    // image statuses below use equalsIgnoreCase.
                    if(newAppliantIndustrial.getBasicDetailsUploadStatus().equals(Boolean.FALSE.toString())){
                        result = processInstallationIndustrial.uploadNewConnectionIndustrialData(newAppliantIndustrial);
                        // Any other reply, including null, leaves the status "false" and the
                        // record cannot be cleaned up in onPostExecute.
                        if(result!=null && result.equalsIgnoreCase("SUCCESS")){
                            newAppliantIndustrial.setBasicDetailsUploadStatus(Boolean.TRUE.toString());
                        }
                    }

                    if(newAppliantIndustrial.getIsMeterImageUploaded().equalsIgnoreCase(Boolean.FALSE.toString())){
                        // Looks up the stored image by request number and PIC_FLAG, and uploads
                        // only the first match.
                        List<Image> imageList = processInstallationIndustrial.getIndustrialImageList(new String[]{"REQUEST_NO","PIC_FLAG"},
                                new String[]{newAppliantIndustrial.getRequestNo(), "METER_IMAGE"});

                        // If no image with this flag is stored, the status stays "false", so the
                        // record keeps its rows and remains in the local tables after every run.
                        if(imageList!=null && imageList.size() > 0){
                            Image image = imageList.get(0);
                            result = processInstallationIndustrial.uploadImageIndustrial(image);
                            if(result!=null && result.equalsIgnoreCase("SUCCESS")){
                                newAppliantIndustrial.setIsMeterImageUploaded(Boolean.TRUE.toString());
                                // The uploaded status is set only on the in-memory Image; the
                                // table row changes in onPostExecute, when the queued copy
                                // replaces it.
                                image.setUploadedStatus(Boolean.TRUE.toString());
                                industrialImages.add(image);
                            }
                        }

                    }

                    // Same steps as the meter image, for PIC_FLAG MU_IMAGE and the meter-unit
                    // status.
                    if(newAppliantIndustrial.getIsMeterUnitImageUploaded().equalsIgnoreCase(Boolean.FALSE.toString())){

                        List<Image> imageList = processInstallationIndustrial.getIndustrialImageList(new String[]{"REQUEST_NO", "PIC_FLAG"},
                                new String[]{newAppliantIndustrial.getRequestNo(), "MU_IMAGE"});

                        if(imageList!=null && imageList.size() > 0){
                            Image image = imageList.get(0);
                            result = processInstallationIndustrial.uploadImageIndustrial(image);
                            if(result!=null && result.equalsIgnoreCase("SUCCESS")){
                                newAppliantIndustrial.setIsMeterUnitImageUploaded(Boolean.TRUE.toString());
                                image.setUploadedStatus(Boolean.TRUE.toString());
                                industrialImages.add(image);
                            }
                        }

                    }


                    // Same steps for PIC_FLAG INSTALL_SLIP_IMAGE and the installation-slip status.
                    if(newAppliantIndustrial.getInstallationSlipImageUploaded().equalsIgnoreCase(Boolean.FALSE.toString())){

                        List<Image> imageList = processInstallationIndustrial.getIndustrialImageList(new String[]{"REQUEST_NO", "PIC_FLAG"},
                                new String[]{newAppliantIndustrial.getRequestNo(), "INSTALL_SLIP_IMAGE"});

                        if(imageList!=null && imageList.size() > 0){
                            Image image = imageList.get(0);
                            result = processInstallationIndustrial.uploadImageIndustrial(image);
                            if(result!=null && result.equalsIgnoreCase("SUCCESS")){
                                newAppliantIndustrial.setInstallationSlipImageUploaded(Boolean.TRUE.toString());
                                image.setUploadedStatus(Boolean.TRUE.toString());
                                industrialImages.add(image);
                            }
                        }

                    }


                    // Same steps for PIC_FLAG HT_METER_READING and the HT meter-reading status.
                    if(newAppliantIndustrial.getHtMeterReadingImageUploadStatus().equalsIgnoreCase(Boolean.FALSE.toString())){
                        List<Image> imageList = processInstallationIndustrial.getIndustrialImageList(new String[]{"REQUEST_NO", "PIC_FLAG"},
                                new String[]{newAppliantIndustrial.getRequestNo(), "HT_METER_READING"});

                        if(imageList!=null && imageList.size() > 0){
                            Image image = imageList.get(0);
                            result = processInstallationIndustrial.uploadImageIndustrial(image);
                            if(result!=null && result.equalsIgnoreCase("SUCCESS")){
                                newAppliantIndustrial.setHtMeterReadingImageUploadStatus(Boolean.TRUE.toString());
                                image.setUploadedStatus(Boolean.TRUE.toString());
                                industrialImages.add(image);
                            }
                        }
                    }

                }
            }
            // Outcomes travel to onPostExecute through the status fields of
            // newAppliantIndustrialList and through industrialImages, not through the return
            // value.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread and writes every change made in doInBackground back to the
            // local tables.
            try {


                if(newAppliantIndustrialList!=null && newAppliantIndustrialList.size()!=0){
                    for (NewAppliantIndustrial newAppliantIndustrial : newAppliantIndustrialList) {

                        // A record counts as complete only when all five statuses read "true".
                        // Example: basic details uploaded in an earlier run and all four images
                        // uploaded now gives five "true" values, so its rows are deleted; if one
                        // image failed, it is saved and kept.
                        if(newAppliantIndustrial.getIsMeterImageUploaded().equalsIgnoreCase(Boolean.TRUE.toString()) &&
                                newAppliantIndustrial.getIsMeterUnitImageUploaded().equalsIgnoreCase(Boolean.TRUE.toString()) &&
                                newAppliantIndustrial.getInstallationSlipImageUploaded().equalsIgnoreCase(Boolean.TRUE.toString()) &&
                                newAppliantIndustrial.getHtMeterReadingImageUploadStatus().equalsIgnoreCase(Boolean.TRUE.toString()) &&
                                newAppliantIndustrial.getBasicDetailsUploadStatus().equalsIgnoreCase(Boolean.TRUE.toString()))
                        {
                            /** All the image has been uploaded for this request. So no need of it in the local storage.*/
                            processInstallationIndustrial.deleteFromTableWithConditionIndustrial("TABLE_INDUSTRIAL_INSTALLATION_IMAGE",
                                    new String[]{"REQUEST_NO"},
                                    new String[]{newAppliantIndustrial.getRequestNo()});

                            // Once this row is gone, refreshCount and the work-done list no longer
                            // count the request.
                            processInstallationIndustrial.deleteFromTableWithConditionIndustrial("TABLE_NEW_INSTALLATION_INDUSTRIAL",
                                    new String[]{"REQUEST_NO"},
                                    new String[]{newAppliantIndustrial.getRequestNo()});


                            // Also removes the downloaded consumer row, so the request disappears
                            // from the pending count.
                            processInstallationIndustrial.deleteFromTableWithConditionIndustrial("TABLE_DOWNLOADED_NEW_CONSUMER_INDUSTRIAL",
                                    new String[]{"REQUEST_NO"},
                                    new String[]{newAppliantIndustrial.getRequestNo()});
                            // The image rows for this request are already deleted, so updating
                            // their status is skipped.
                            continue;
                        }else{
                            // Saves partial progress, so parts that succeeded in this run are
                            // skipped next time.
                            processInstallationIndustrial.saveOrUpdateNewInstallationIndustrial(newAppliantIndustrial);
                        }

                        /**UPDATING IMAGE STATUS*/
                        if (industrialImages != null && industrialImages.size() > 0) {
                            for (Image industrialImage : industrialImages) {
                                // Each queued image is checked against each record and applied
                                // only to the record with the same request number.
                                if(industrialImage.getRequestNo().equalsIgnoreCase(newAppliantIndustrial.getRequestNo())){
                                    // Deleting and then inserting replaces the stored row for this
                                    // request and PIC_FLAG with the copy marked uploaded.
                                    processInstallationIndustrial.deleteFromTableWithConditionIndustrial("TABLE_INDUSTRIAL_INSTALLATION_IMAGE",
                                            new String[]{"REQUEST_NO","PIC_FLAG"},
                                            new String[]{newAppliantIndustrial.getRequestNo(), industrialImage.getPicFlag()});
                                    processInstallationIndustrial.insertIndustrialInstallationImage(industrialImage);
                                }
                            }
                        }
                    }
                }

            }catch (Exception e){
                // An exception stops work on the remaining records, but the finally block still
                // runs.
                e.printStackTrace();
            }finally {
                // Counts are refreshed, the flag is cleared and the button is restored whether or
                // not an exception occurred, so a failed run does not block later uploads.
                refreshCount();
                ApplicationVariables.isUploadingIndustrialData.set(false);
                imageView_uploadAll.setBackground(getResources().getDrawable(R.drawable.background22));
                imageView_uploadAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_upload_black));
                textView_uploadAll.setText("Upload All");
            }
        }
    }

    /**
     * Downloads the consumer list and shows its progress on the Download All card instead of in a
     * dialog.
     */
    public class GetConsumerIndustrialListAsync extends AsyncTask<Void,Void,Void>
    {

        int countDownloaded = 0;
        Activity activityContext;
        ProcessDiscom processDiscom = null;
        ProgressDialog progressDialog = null;

        public GetConsumerIndustrialListAsync(Activity activity) {
            this.activityContext = activity;
            processDiscom = new ProcessDiscom(activityContext);
        }

        @Override
        protected void onPreExecute() {
            // Set when execute is called, on the UI thread, so the download cards are blocked from
            // then on.
            ApplicationVariables.isIndustrialDataDownloadInProgress.set(true);
            imageView_downloadAll.setBackground(getResources().getDrawable(R.drawable.background6));
            imageView_downloadAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_download_1));
            textView_downloadAll.setText("Downloading...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Uses the activity's processInstallationIndustrial, not the task's own processDiscom.
            countDownloaded = processInstallationIndustrial.downloadConsumerListIndustrial();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            ApplicationVariables.isIndustrialDataDownloadInProgress.set(false);
            // Restores the Download All card and refreshes counts so the newly downloaded
            // consumers appear in the pending total.
            imageView_downloadAll.setBackground(getResources().getDrawable(R.drawable.background22));
            imageView_downloadAll.setImageDrawable(getResources().getDrawable(R.drawable.ic_download_black));
            textView_downloadAll.setText("Download All");
            refreshCount();
        }
    }



    public class GetPssDownloadAsync extends AsyncTask<Void,Void,Void>
    {

        int countDownloaded = 0;
        Activity activityContext;
        ProcessDiscom processDiscom = null;
        ProgressDialog progressDialog ;

        /**
         * The progress dialog is shown in the constructor, before execute, and cannot be
         * cancelled; onPostExecute dismisses it.
         */
        public GetPssDownloadAsync(Activity activity) {
            this.activityContext = activity;
            processDiscom = new ProcessDiscom(activityContext);

            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Pss.");
            progressDialog.setMessage("A moment while we get Pss ..");
            progressDialog.show();
        }

        @Override
        protected void onPreExecute() {
            ApplicationVariables.isIndustrialDataDownloadInProgress.set(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Makes one call, then retries while the count is zero or less, at most twice.
            // Example: results 0, 0, 0 give three calls and countAttempts ends at 3; results 0, 7
            // give two calls and a count of 7.
            int countAttempts = 0;
            // Needs ApplicationVariables.LoggedUser to be set, since its user id and location id
            // go with every call.
            countDownloaded = processDiscom.downloadPssList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());

            while (countDownloaded<=0){
                countAttempts++;
                if (countAttempts>2) break;

                countDownloaded = processDiscom.downloadPssList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            ApplicationVariables.isIndustrialDataDownloadInProgress.set(false);
            progressDialog.dismiss();
            // Feeders are fetched for the PSS rows stored locally, so they are requested only
            // after the PSS download finishes.
            new GetFeederDownloadAsync(activityContext).execute();
        }
    }

    public class GetFeederDownloadAsync extends AsyncTask<Void,Void,Void>
    {

        int countDownloaded = 0;
        Activity activityContext;
        ProcessDiscom processDiscom = null;
        ProgressDialog progressDialog ;

        /**
         * Shows its own non-cancelable dialog in the constructor and dismisses it in
         * onPostExecute.
         */
        public GetFeederDownloadAsync(Activity activity) {
            this.activityContext = activity;
            processDiscom = new ProcessDiscom(activityContext);

            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Pss.");
            progressDialog.setMessage("A moment while we get Pss ..");
            progressDialog.show();
        }

        @Override
        protected void onPreExecute() {
            ApplicationVariables.isDiscomVerificationFeederDownloadInProgress.set(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            int countAttempts = 0;
            // An empty or null local PSS list leaves the total at 0 and makes no network calls.
            List<Pss> pssList = processDiscom.getPssListFromLocalDatabase();
            if(pssList!=null && pssList.size() >0){
                for(Pss pss : pssList) {
                    // Each PSS is retried while its own result is zero or less, and countAttempts
                    // is shared across them, so there are at most two retries in all. A failed
                    // PSS is not added to the total.
                    int result = processDiscom.downloadFeederList(pss, ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());

                    // Example with shared attempts: PSS A returns 0, 0, 4 and uses both retries;
                    // PSS B then returns 0, countAttempts goes to 3 and the loop breaks after one
                    // call, so B adds 0 and the total is 4.
                    while (result<=0){
                        countAttempts++;
                        if (countAttempts>2) break;
                        result = processDiscom.downloadFeederList(pss, ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
                    }
                    // Zero is added without effect; only negative results are left out of the
                    // total.
                    if (result >= 0) {
                        countDownloaded += result;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Dismisses the dialog and refreshes the counts as the last step of the MRU → PSS →
            // feeder chain.
            ApplicationVariables.isIndustrialDataDownloadInProgress.set(false);
            progressDialog.dismiss();
            refreshCount();
        }
    }

    public class GetMruDownloadAsync extends AsyncTask<Void,Void,Void>
    {

        int countDownloaded = 0;
        Activity activityContext;
        ProcessDiscom processDiscom = null;
        ProgressDialog progressDialog = null;

        public GetMruDownloadAsync(Activity activity) {
            this.activityContext = activity;
            // The dialog is shown here, at construction, so it appears as soon as Download All is
            // clicked, even before the task's background work starts.
            processDiscom = new ProcessDiscom(activityContext);
            progressDialog = new ProgressDialog(activityContext);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Mru.");
            progressDialog.setMessage("A moment while we get MRU ..");
            progressDialog.show();
        }

        @Override
        protected void onPreExecute() {
            ApplicationVariables.isIndustrialDataDownloadInProgress.set(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            int countAttempts = 0;
            // Same retry pattern as the PSS task: one call plus up to two retries while the count
            // is zero or less.
            countDownloaded = processDiscom.downloadMruList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());

            while (countDownloaded<=0){
                countAttempts++;
                if (countAttempts>2) break;

                countDownloaded = processDiscom.downloadMruList(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progressDialog.dismiss();
            ApplicationVariables.isIndustrialDataDownloadInProgress.set(false);
            // Starts the PSS step, which then starts the feeder step.
            new GetPssDownloadAsync(activityContext).execute();
        }
    }

    /**
     * Fills the three counters from local tables. The pending counter adds unallocated downloaded
     * consumers to installations that are neither fully filled nor uploaded; for example, 3
     * unallocated consumers and 2 unfinished installations show 5. Filled installations whose
     * basic details are not uploaded make the data counter, and image rows with READY_FOR_UPLOAD
     * "true" make the image counter.
     */
    public void refreshCount(){
        long countDownloadedConsumers = processInstallationIndustrial.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_NEW_CONSUMER_INDUSTRIAL",
                new String[]{"ALLOCATED_STATUS"},
                new String[]{Boolean.FALSE.toString()});

        countDownloadedConsumers = countDownloadedConsumers + processInstallationIndustrial.getRowCountFromTableWithCondition("TABLE_NEW_INSTALLATION_INDUSTRIAL",
                new String[]{"BASIC_DETAILS_UPLOAD_STATUS", "IS_ALL_DATA_FILLED"},
                new String[]{Boolean.FALSE.toString(), Boolean.FALSE.toString()});

        long countPendingDataUpload = processInstallationIndustrial.getRowCountFromTableWithCondition("TABLE_NEW_INSTALLATION_INDUSTRIAL",
                new String[]{"BASIC_DETAILS_UPLOAD_STATUS", "IS_ALL_DATA_FILLED"},
                new String[]{Boolean.FALSE.toString(), Boolean.TRUE.toString()});

        long countImages = processInstallationIndustrial.getRowCountFromTableWithCondition("TABLE_INDUSTRIAL_INSTALLATION_IMAGE",
                new String[]{"READY_FOR_UPLOAD"},
                new String[]{Boolean.TRUE.toString()});

        textView_dataUploadPendingCount.setText(Long.toString(countPendingDataUpload));
        textView_imageUploadPendingCount.setText(Long.toString(countImages));
        textView_pendingCount.setText(Long.toString(countDownloadedConsumers));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the installation or list screens shows counts that include any work saved
        // there.
        refreshCount();
    }

    /**
     * Compares the installed version name with the latest version the server gives for the key
     * DISCOM_MRT and blocks the card area when the app is older.
     */
    public class GetLatestAppUpdatesAsync extends AsyncTask<Void,Void,Void>
    {
        Context context;
        AlertDialog updateTimeAlertDialog;
        String result;
        String url;
        String caNo;

        public GetLatestAppUpdatesAsync(Context context)
        {
            this.context=context;
            this.url=url;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Uses the activity's processDiscom, which onCreate creates before starting this task.
            result = processDiscom.getLatestVersion("DISCOM_MRT");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // With a null result nothing changes, so both layouts keep the visibility set in the
            // layout file.
            if(result!=null) {
                Float android_data_version_no;
                Float version_code;
                // The number before the first colon is the server version; for "2.5:notes",
                // latest_info[0] is "2.5".
                String[] latest_info = result.split(":");
                try {
                    // If that part is not a number, the update banner is hidden and the check
                    // stops.
                    android_data_version_no = Float.parseFloat(latest_info[0].trim());
                } catch (Exception e) {
                    e.printStackTrace();
                    newVersion_Layout.setVisibility(View.GONE);
                    return;
                }

                try {
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
                    String version = pInfo.versionName;
                    // The version name is read as a float, so "2.4" becomes 2.4 for the numeric
                    // comparison below.
                    version_code = Float.parseFloat(version);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    newVersion_Layout.setVisibility(View.GONE);
                    System.out.println("result CA,,,,,," + result);
                    Toast.makeText(context, "Sorry, we are unable to get app version. Check mannually for any updates on HarGharBijli WebPortal.", Toast.LENGTH_SHORT).show();

                    return;
                }

                // Example: installed 2.4 and server 2.5 show the banner and hide the cards; if the
                // versions are equal or the installed one is higher, nothing changes.
                if (version_code < android_data_version_no) {
                    newVersion_Layout.setVisibility(View.VISIBLE);
                    linearLayout_activity.setVisibility(View.GONE);
                }
            }
        }
    }

}
