/*
 * Shows the field user's home dashboard. It counts what is stored locally (new-installation
 * consumers, meters, MRUs, PSS, feeders and uploads) and offers buttons that fetch each list from
 * the server. onCreate builds a Process helper over local storage, loads the logged-in user into
 * ApplicationVariables, fills the scoreboard and starts a background check for a newer app
 * version. Each download button starts its own AsyncTask, which shows a blocking progress dialog
 * and calls Process on a worker thread with retries. Back on the UI thread it either refreshes the
 * scoreboard through updateScoreBoard or reports the outcome through alertDialogShow. Uploads are
 * left to UploadAsyncTask and are gated on the shared isUploadInProgress flag.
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
import android.net.Uri;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.Async.UploadAsyncTask;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivity;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.newMeterInstallationTKC.NewMeterInstallationTKC;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Acts as the click listener for every card and button it wires up, so all taps arrive in onClick,
 * which dispatches on the view id.
 */
public class HomePage extends AppCompatActivity implements View.OnClickListener {

    /**
     * Views bound once in onCreate from the activity_home_page_a2 layout and used for the rest of
     * the activity's life.
     */
    CardView cardView_activity_mywork_tkc, cardView_activity_newInstallation_tkc;
    TextView textView_downloadCount_newInstallation_tkc, textView_downloadCount_meters_tkc, textView_downloadCount_mru_tkc,
            textView_downloadCount_pss_tkc, textView_downloadCount_feeder_tkc,
            textView_pendingCount_newInstallation_tkc, textView_pendingCount_meters_tkc, textView_progress_tkc,
            textView_uploadCount_completed_tkc, textView_uploadCount_pending_tkc, textView_uploadStatus_tkc, textView_userId;
    Button button_download_newInstallation_tkc, button_download_meter_tkc, button_download_mru_tkc, button_download_pss_tkc, button_download_feeder_tkc;
    SeekBar seekBar_progress_tkc;
    ImageButton imageButton_refresh_tkc;
    CardView cardView_activity_uploadAll_tkc;
    LinearLayout newVersionUpdateLayout;

    /**
     * Scoreboard counters start at 0 and are overwritten by updateScoreBoard with local row
     * counts. uploadPendingCountTkc is also read by onCreate to decide whether to start an upload.
     */
    Long downloadedConsumerCountNewIntallationTkc = 0L, downloadedMeterCountTkc = 0L, pendingNewInstallationCountTkc = 0L,
            pendingMeterCountTkc = 0L, uploadCountTkc = 0L, uploadPendingCountTkc = 0L;
    Long downloadNewInstallationMruCountTkc = 0L, downloadPssCountTkc = 0L, downloadFeederCountTkc = 0L;

    /**
     * Local-data helper for this activity, created in onCreate. It must exist before
     * updateScoreBoard or onClick run, because both query it. The download tasks build their own
     * instances instead of using this one.
     */
    org.jalbelio.suvidhadiscomofficials.process.Process process = null;

    /**
     * Dialogs are held in fields so that an OK listener, created before its dialog, can still
     * reach that dialog and dismiss it.
     */
    AlertDialog generalAlert;
    AlertDialog updateTimeAlertDialog, alertDialogAllMessages;

    /**
     * Base address of the app-details service. GetLatestAppUpdatesAsync copies it and appends the
     * app-name parameter to its own copy, so this field stays unchanged between checks.
     */
    String url = "https://mobile-services.example/WSMobileApp/GetMobilAppDetails.asmx/getMobileAppDetailsByAppname";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_a2);

        cardView_activity_newInstallation_tkc = findViewById(R.id.a2_cardView_activity_newMeterInstallation_tkc);
        cardView_activity_mywork_tkc = findViewById(R.id.a2_cardView_activity_mywork_tkc);

        textView_downloadCount_newInstallation_tkc = findViewById(R.id.a2_textView_downloadCount_newInstallation_tkc);
        textView_downloadCount_meters_tkc = findViewById(R.id.a2_textView_downloadCount_meter_tkc);
        textView_downloadCount_mru_tkc = findViewById(R.id.a2_textView_downloadCount_newInstallationMRU_tkc);
        textView_downloadCount_pss_tkc = findViewById(R.id.a2_textView_downloadCount_pss_tkc);
        textView_downloadCount_feeder_tkc = findViewById(R.id.a2_textView_downloadCount_feeder_tkc);
        textView_pendingCount_newInstallation_tkc = findViewById(R.id.a2_textView_pendingCount_newInstallation_tkc);
        textView_pendingCount_meters_tkc = findViewById(R.id.a2_textView_pendingCount_meter_tkc);
        textView_uploadCount_pending_tkc = findViewById(R.id.a2_textView_uploadCount_pending_tkc);
        textView_uploadCount_completed_tkc = findViewById(R.id.a2_textView_uploadCount_completed_tkc);
        textView_progress_tkc = findViewById(R.id.a2_textView_progressPercent_tkc);
        textView_uploadStatus_tkc = findViewById(R.id.a2_textView_uploadInProgressStatus_tkc);
        textView_userId = findViewById(R.id.a2_textView_userId);

        button_download_newInstallation_tkc = findViewById(R.id.a2_button_download_newInstallation_tkc);
        button_download_meter_tkc = findViewById(R.id.a2_button_download_meter_tkc);
        button_download_pss_tkc = findViewById(R.id.a2_button_download_pss_tkc);
        button_download_feeder_tkc = findViewById(R.id.a2_button_download_feeder_tkc);
        button_download_mru_tkc = findViewById(R.id.a2_button_download_newInstallationMRU_tkc);
        seekBar_progress_tkc = findViewById(R.id.a2_seekBar_progress_tkc);
        imageButton_refresh_tkc = findViewById(R.id.a2_imageButton_refresh_tkc);
        cardView_activity_uploadAll_tkc = findViewById(R.id.a2_cardView_activity_uploadAll_tkc);
        newVersionUpdateLayout = findViewById(R.id.a2_newVersion_Layout);
        //Getting process ready
        process = new org.jalbelio.suvidhadiscomofficials.process.Process(HomePage.this);
        // Loads the user details from local storage into the global LoggedUser. Every download
        // task later reads user id, location id and role from it, so it must be set before any
        // button can fire.
        ApplicationVariables.LoggedUser = process.getUserDetails();
        textView_userId.setText(ApplicationVariables.LoggedUser.getUserId());
        // Runs before the upload check below, because that check reads uploadPendingCountTkc,
        // which stays 0 until this call fills it.
        updateScoreBoard();

        //Setting onclick listeners
        cardView_activity_newInstallation_tkc.setOnClickListener(HomePage.this);
        cardView_activity_mywork_tkc.setOnClickListener(HomePage.this);
        button_download_newInstallation_tkc.setOnClickListener(HomePage.this);
        button_download_meter_tkc.setOnClickListener(HomePage.this);
        imageButton_refresh_tkc.setOnClickListener(HomePage.this);
        cardView_activity_uploadAll_tkc.setOnClickListener(HomePage.this);
        button_download_pss_tkc.setOnClickListener(HomePage.this);
        button_download_feeder_tkc.setOnClickListener(HomePage.this);
        button_download_mru_tkc.setOnClickListener(HomePage.this);
        //Upload section on onCreate
        newVersionUpdateLayout.setVisibility(View.GONE);
        GetLatestAppUpdatesAsync getLatestAppUpdatesAsync = new GetLatestAppUpdatesAsync(this, url);
        // doInBackground runs off the UI thread. onPostExecute then runs back on the UI thread,
        // which is why it can change the banner views directly.
        getLatestAppUpdatesAsync.execute();

        // Starts an upload on launch only when none is running, at least one new-installation row
        // has UPLOADED_STATUS false, and a connection exists. Otherwise the user starts it from
        // the Upload All card.
        if (!ApplicationVariables.isUploadInProgress.get() && uploadPendingCountTkc > 0 && ApplicationFunctions.checkInternetConnection(HomePage.this)) {
            // The application context is passed here, while the Upload All card passes the
            // activity itself.
            UploadAsyncTask uploadAsyncTask = new UploadAsyncTask(getApplicationContext());
            uploadAsyncTask.execute();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Every download case checks connectivity first. Without a connection the task is
            // never created and a no-internet alert is shown instead.
            case R.id.a2_button_download_feeder_tkc:
                if (ApplicationFunctions.checkInternetConnection(HomePage.this)) {
                    GetFeederDownloadAsync getFeederDownloadAsync = new GetFeederDownloadAsync(this);
                    getFeederDownloadAsync.execute();
                } else {
                    ApplicationFunctions.noInternetAlert(this);
                }
                break;
            case R.id.a2_button_download_meter_tkc:
                if (ApplicationFunctions.checkInternetConnection(HomePage.this)) {
                    GetMeterDownloadAsync getMeterDownloadAsync = new GetMeterDownloadAsync(this);
                    getMeterDownloadAsync.execute();
                } else {
                    ApplicationFunctions.noInternetAlert(this);
                }
                break;
            case R.id.a2_button_download_newInstallationMRU_tkc:
                if (ApplicationFunctions.checkInternetConnection(HomePage.this)) {
                    GetMruDownloadAsync getMruDownloadAsync = new GetMruDownloadAsync(this);
                    getMruDownloadAsync.execute();
                } else {
                    ApplicationFunctions.noInternetAlert(this);
                }
                break;
            case R.id.a2_button_download_newInstallation_tkc:
                if (ApplicationFunctions.checkInternetConnection(HomePage.this)) {
                    GetNewInstallationConsumerDownloadAsync getNewInstallationConsumerDownloadAsync = new GetNewInstallationConsumerDownloadAsync(this);
                    getNewInstallationConsumerDownloadAsync.execute();
                } else {
                    ApplicationFunctions.noInternetAlert(this);
                }
                break;
            case R.id.a2_button_download_pss_tkc:
                if (ApplicationFunctions.checkInternetConnection(HomePage.this)) {
                    GetPssDownloadAsync getPssDownloadAsync = new GetPssDownloadAsync(this);
                    getPssDownloadAsync.execute();
                } else {
                    ApplicationFunctions.noInternetAlert(this);
                }
                break;
            case R.id.a2_cardView_activity_mywork_tkc:

                // Opens the work list only when TABLE_NEW_INSTALLATION has rows marked either
                // uploaded or not uploaded. Rows holding any other status value do not count
                // toward this check.
                if (process.getRowCountFromTableWithCondition("TABLE_NEW_INSTALLATION",
                        new String[]{"UPLOADED_STATUS"}, new String[]{ApplicationVariables.TRUE.toString()}) > 0
                        || process.getRowCountFromTableWithCondition("TABLE_NEW_INSTALLATION",
                        new String[]{"UPLOADED_STATUS"}, new String[]{ApplicationVariables.FALSE.toString()}) > 0) {
                    Intent myWorkIntent = new Intent(HomePage.this, ListActivity.class);
                    // The LIST_TYPE extra tells ListActivity which list to build.
                    myWorkIntent.putExtra("LIST_TYPE", "UPLOAD_LIST");
                    startActivity(myWorkIntent);
                } else {
                    ApplicationFunctions.generalAlert(HomePage.this, "No Data", "No data available to show in this activity.");
                }
                break;
            case R.id.a2_cardView_activity_newMeterInstallation_tkc:
                Intent newMeterInstallationTKC = new Intent(HomePage.this, NewMeterInstallationTKC.class);
                startActivity(newMeterInstallationTKC);
                break;
            case R.id.a2_cardView_activity_uploadAll_tkc:
                // A tap while an upload is running does nothing and shows no message.
                if (!ApplicationVariables.isUploadInProgress.get()) {
                    if (ApplicationFunctions.checkInternetConnection(HomePage.this)) {
                        //Alert Builder
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(HomePage.this);
                        // The dialog cannot be cancelled, so pressing OK is the only way to close
                        // it, and that press also starts the upload.
                        alertBuilder.setCancelable(false);
                        alertBuilder.setTitle("Upload All Pending!");
                        alertBuilder.setMessage("Upload for all Pending will start now. You can check current status by clicking Refresh button in ScoreBoard.");
                        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The upload starts only after OK is pressed. generalAlert is
                                // dismissed through the field because the dialog is created after
                                // this listener.
                                new UploadAsyncTask(HomePage.this).execute();
                                generalAlert.dismiss();
                            }
                        });
                        generalAlert = alertBuilder.create();
                        generalAlert.show();
                    } else {
                        ApplicationFunctions.noInternetAlert(HomePage.this);
                    }
                }
                break;
            case R.id.a2_imageButton_refresh_tkc:
                // Re-reads every count from local tables, which is how the user sees upload
                // progress move while UploadAsyncTask works.
                updateScoreBoard();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the app's published details, compares the VER value with this install's versionName
     * and shows the update banner with the server's message when the server version is higher.
     * Network work happens in doInBackground. Parsing and all view changes happen in
     * onPostExecute.
     */
    public class GetLatestAppUpdatesAsync extends AsyncTask<Void, Void, Void> {
        Context context;
        String url;
        String caNo;
        /**
         * Raw response body. It stays null when the request fails, and onPostExecute treats that
         * as no result.
         */
        String responseData;
        AlertDialog updateTimeAlertDialog;

        public GetLatestAppUpdatesAsync(Context context, String url) {

            this.context = context;
            this.url = url;
            Log.v("DwnlodCompleteBillAsync", "***********Going inside UPdate Async task to execute.");

        }

        @Override
        protected void onPreExecute() {

        }


        @Override
        protected Void doInBackground(Void... data) {

            Uri.Builder builder;

            try {
                HttpParams my_httpParams = new BasicHttpParams();
                // Connect and read timeouts are both 20000 ms, so a stalled server ends the
                // request after about 20 seconds in either phase.
                HttpConnectionParams.setConnectionTimeout(my_httpParams, 20000);

                HttpConnectionParams.setSoTimeout(my_httpParams, 20000);
                HttpClient httpClient = new DefaultHttpClient(my_httpParams);
                // Builds the request address from the base plus strAppName. The result replaces
                // this task's own url field, which shadows the activity's field.
                builder = Uri.parse(url).buildUpon();
                builder.appendQueryParameter("strAppName", "SUVIDHA ONE DISCOM");
                url = builder.build().toString();

                HttpGet request = new HttpGet(url);
                Log.v("Update App Async", "*******url**" + url);
                HttpResponse response = httpClient.execute(request);
                // The status code is only logged. The body is read whatever the status, so a
                // non-XML error body reaches the parser and ends in a hidden banner.
                int status = response.getStatusLine().getStatusCode();
                Log.e("StartPageA1", "***********Status Returned ***" + status + "***" + response.toString().length());
                // Reading data line by line using BufferedRedader.
                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                // Line breaks are dropped as the lines are joined into one string.
                StringBuffer readCompleteBillXmlToString = new StringBuffer();
                try {
                    while ((line = rd.readLine()) != null) {
                        readCompleteBillXmlToString.append(line);
                    }
                } finally {
                    // Closing in finally releases the stream even when a read throws partway
                    // through.
                    rd.close();
                }
                responseData = readCompleteBillXmlToString.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (final IOException e) {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void args) {

            // Returns early, leaving the banner in the hidden state set by onCreate.
            if (responseData == null) {
                Log.v("Update App Async", "*********Update data Returned Null*************");
                return;
            }

            try {
                DocumentBuilder db1 = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // External entities in the server response are never resolved.
                db1.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                InputSource is = new InputSource();
                is.setCharacterStream(new StringReader(responseData));
                Document doc = db1.parse(is);
                String newVersion = null;

                // Takes the first VER element. If there is none, item(0) returns null and the call
                // throws, and the final catch then hides the banner.
                newVersion = doc.getElementsByTagName("VER").item(0).getTextContent();


                //To find the current version of the application and if it is
                //existing latest version or not.
                try {
                    // getPackageName refers to the enclosing activity, so this reads the installed
                    // app's own version.
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
                    String version = pInfo.versionName;
                    // versionName must parse as a float, for example "2.0". Otherwise
                    // NumberFormatException is caught below and the banner stays hidden.
                    float currentVersion = Float.parseFloat(version);
                    //if current version is older than that is on server then show update layout.
                    if (newVersion != null && !newVersion.equalsIgnoreCase("null") && newVersion.length() > 0) {
                        float newVersionFloat = Float.parseFloat(newVersion);
                        // Example: server 2.1 against installed 2.0 shows the banner, while equal
                        // or lower values hide it.
                        if (newVersionFloat > currentVersion) {

                            newVersionUpdateLayout.setVisibility(View.VISIBLE);
                            Log.v("Update App Async", "*******url**" + newVersion);
                            // The server date is expected as month/day/year on a 12-hour clock
                            // with an AM/PM marker. The formatter uses English markers regardless
                            // of the device locale.
                            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
                            // UPDATEDDATETIME is read before the message. If it is missing, the
                            // throw hides the banner again even though a newer version was found.
                            String updateDateTime = doc.getElementsByTagName("UPDATEDDATETIME").item(0).getTextContent();
                            String updateMessage = "";
                            try {
                                // The update message is optional. When it is missing, the text
                                // falls back to empty and the banner still shows.
                                updateMessage = doc.getElementsByTagName("UPDATEMSG").item(0).getTextContent();
                            } catch (Exception e) {
                                e.printStackTrace();
                                updateMessage = "";
                            }

                            TextView textView_updates = HomePage.this.findViewById(R.id.a2_textView_updateIncludes);
                            textView_updates.setText(updateMessage);
                            Log.v("Update App Async", "*******url date **" + updateDateTime);
                            // A date that does not match the pattern throws
                            // java.text.ParseException. Only the general Exception catch handles
                            // it, so the banner is hidden again after being made visible.
                            Date updateVersionDate = formatter.parse(updateDateTime);


                            Calendar NowDate = Calendar.getInstance();
                            Calendar updateVersionDatePlus30Days = Calendar.getInstance();
                            updateVersionDatePlus30Days.setTimeInMillis(updateVersionDate.getTime());
                            // Adds 30 calendar days to the server's update time. The result is
                            // written only to the verbose log.
                            updateVersionDatePlus30Days.add(Calendar.DATE, 30);
                            Log.v("Update App Async", "*********Update data *************" + updateVersionDate);
                            Log.v("Update App Async", "*********Update data *************" + new Date(updateVersionDatePlus30Days.getTimeInMillis()));

                        } else {
                            newVersionUpdateLayout.setVisibility(View.GONE);
                        }
                    } else {
                        newVersionUpdateLayout.setVisibility(View.GONE);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    newVersionUpdateLayout.setVisibility(View.GONE);
                    System.out.println("result CA,,,,,," + responseData);
                    Toast.makeText(context, "Sorry, we are unable to get app version. Check mannually for any updates on Google Play Store.",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                newVersionUpdateLayout.setVisibility(View.GONE);
            } catch (SAXException e) {
                e.printStackTrace();
                newVersionUpdateLayout.setVisibility(View.GONE);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                newVersionUpdateLayout.setVisibility(View.GONE);
            } catch (ParseException e) {
                e.printStackTrace();
                newVersionUpdateLayout.setVisibility(View.GONE);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                newVersionUpdateLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                newVersionUpdateLayout.setVisibility(View.GONE);
            }
            System.out.println("result CA,,,,,," + responseData);

        }
    }

    /**
     * Downloads the meter list for the logged user's id, location and role into local storage and
     * shows a progress dialog while it runs.
     */
    public class GetMeterDownloadAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Holds the result of the last attempt. The branches in onPostExecute treat above zero as
         * rows received, zero as nothing allotted and below zero as a fetch failure.
         */
        int countDownloaded = 0;
        ProgressDialog progressDialog;
        Activity activityContext;
        org.jalbelio.suvidhadiscomofficials.process.Process process = null;

        public GetMeterDownloadAsync(Activity activity) {
            this.activityContext = activity;
            // Each task builds its own Process for the given activity instead of sharing the
            // activity's field.
            process = new org.jalbelio.suvidhadiscomofficials.process.Process(activityContext);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(activityContext);
            // Not cancelable, so the user cannot dismiss the dialog and act on the screen while
            // the worker thread runs.
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Fetching Info");
            progressDialog.setMessage("A moment while we get info ..");
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            int counterTestDownload = 0;

            countDownloaded = process.downloadMeterList(ApplicationVariables.LoggedUser.getUserId(),
                    ApplicationVariables.LoggedUser.getLocId(), ApplicationVariables.LoggedUser.getUserRole());


            // Retries while the result is not positive, so an empty list is retried as well. The
            // counter is checked before it is incremented, so the loop makes at most two more
            // calls, three in total.
            while (countDownloaded <= 0 && counterTestDownload <= 1) {
                counterTestDownload++;
                countDownloaded = process.downloadMeterList(ApplicationVariables.LoggedUser.getUserId(),
                        ApplicationVariables.LoggedUser.getLocId(), ApplicationVariables.LoggedUser.getUserRole());

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The dialog is dismissed before the outcome is shown, so the message alert appears
            // without the progress dialog behind it.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Only a positive count refreshes the scoreboard. The other outcomes each get their
            // own alert text.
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
     * Downloads new-installation consumers for the user's id and location, with the same dialog,
     * up to three attempts and outcome handling as the meter download.
     */
    public class GetNewInstallationConsumerDownloadAsync extends AsyncTask<Void, Void, Void> {

        int countDownloaded = 0;
        ProgressDialog progressDialog;
        Activity activityContext;
        org.jalbelio.suvidhadiscomofficials.process.Process process = null;

        public GetNewInstallationConsumerDownloadAsync(Activity activity) {
            this.activityContext = activity;
            process = new org.jalbelio.suvidhadiscomofficials.process.Process(activityContext);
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

            int counterTestDownload = 0;
            countDownloaded = process.downloadConsumerList(ApplicationVariables.LoggedUser.getUserId(),
                    ApplicationVariables.LoggedUser.getLocId());
            // Up to two retries after the first call, covering empty and failed results alike.
            while (countDownloaded <= 0 && counterTestDownload <= 1) {
                counterTestDownload++;
                countDownloaded = process.downloadConsumerList(ApplicationVariables.LoggedUser.getUserId(),
                        ApplicationVariables.LoggedUser.getLocId());

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A positive count refreshes the scoreboard, so the consumer totals and the progress
            // percent pick up the new rows.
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
     * Downloads the MRU list for the user's id and location. It uses the same three-attempt
     * pattern and differs only in the Process call and the empty-result message.
     */
    public class GetMruDownloadAsync extends AsyncTask<Void, Void, Void> {

        int countDownloaded = 0;
        ProgressDialog progressDialog;
        Activity activityContext;
        org.jalbelio.suvidhadiscomofficials.process.Process process = null;

        public GetMruDownloadAsync(Activity activity) {
            this.activityContext = activity;
            process = new org.jalbelio.suvidhadiscomofficials.process.Process(activityContext);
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

            int counterTestDownload = 0;
            countDownloaded = process.downloadMruList(ApplicationVariables.LoggedUser.getUserId(),
                    ApplicationVariables.LoggedUser.getLocId());
            // Up to two retries after the first call while the result is zero or negative.
            while (countDownloaded <= 0 && counterTestDownload <= 1) {
                counterTestDownload++;
                countDownloaded = process.downloadMruList(ApplicationVariables.LoggedUser.getUserId(),
                        ApplicationVariables.LoggedUser.getLocId());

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
     * Downloads the PSS list for the user's id and location. The feeder download later reads this
     * list from local storage, so it needs this download to have run first.
     */
    public class GetPssDownloadAsync extends AsyncTask<Void, Void, Void> {

        int countDownloaded = 0;
        ProgressDialog progressDialog;
        Activity activityContext;
        org.jalbelio.suvidhadiscomofficials.process.Process process = null;

        public GetPssDownloadAsync(Activity activity) {
            this.activityContext = activity;
            process = new org.jalbelio.suvidhadiscomofficials.process.Process(activityContext);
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

            int counterTestDownload = 0;
            countDownloaded = process.downloadPssList(ApplicationVariables.LoggedUser.getUserId(),
                    ApplicationVariables.LoggedUser.getLocId());
            // Up to two retries after the first call while the result is zero or negative.
            while (countDownloaded <= 0 && counterTestDownload <= 1) {
                counterTestDownload++;
                countDownloaded = process.downloadPssList(ApplicationVariables.LoggedUser.getUserId(),
                        ApplicationVariables.LoggedUser.getLocId());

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
     * Downloads feeders for each PSS already stored locally. With no stored PSS, nothing is
     * requested and the user sees the no-feeder message.
     */
    public class GetFeederDownloadAsync extends AsyncTask<Void, Void, Void> {

        int countDownloaded = 0;
        /**
         * Set when any PSS still returns a negative result after its attempts.
         */
        boolean feederDownloadFailed = false;
        ProgressDialog progressDialog;
        Activity activityContext;
        org.jalbelio.suvidhadiscomofficials.process.Process process = null;

        public GetFeederDownloadAsync(Activity activity) {
            this.activityContext = activity;
            process = new org.jalbelio.suvidhadiscomofficials.process.Process(activityContext);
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

            // The retry counter is declared once for the whole loop, so all PSS share the retries:
            // at most two extra calls in total, spent on the first results that are not positive.
            int counterTestDownload = 0;
            List<Pss> pssList = process.getPssListFromLocalDatabase();
            if (pssList != null && pssList.size() > 0) {
                for (Pss pss : pssList) {
                    int result = process.downloadFeederList(pss, ApplicationVariables.LoggedUser.getUserId(),
                            ApplicationVariables.LoggedUser.getLocId());
                    while (result <= 0 && counterTestDownload <= 1) {
                        counterTestDownload++;
                        result = process.downloadFeederList(pss, ApplicationVariables.LoggedUser.getUserId(),
                                ApplicationVariables.LoggedUser.getLocId());

                    }
                    // A zero result counts toward the total. A negative result is left out of the
                    // sum and marks a failure instead. Example: results 5, 0 and -1 give
                    // countDownloaded 5 and feederDownloadFailed true.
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
            // The refresh runs even when some PSS failed, so partial results appear. The failure
            // alert then takes priority over the empty message.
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
     * Shows a cancelable dialog with one OK button. The dialog is stored in alertDialogAllMessages
     * so its OK listener can dismiss it, and each call overwrites the field with the newest
     * dialog.
     */
    public void alertDialogShow(String message) {
        //Alert Builder
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(HomePage.this);
        alertBuilder.setCancelable(true);
        alertBuilder.setMessage(message);
        alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses whichever dialog the field holds at the moment OK is pressed.
                alertDialogAllMessages.dismiss();
            }
        });
        alertDialogAllMessages = alertBuilder.create();
        alertDialogAllMessages.show();
    }

    /**
     * Reads every counter from local tables through process and writes them to the scoreboard. It
     * runs on the UI thread from onCreate, the refresh button and successful downloads.
     */
    public void updateScoreBoard() {
        downloadedConsumerCountNewIntallationTkc = process.getRowCountFromTable("TABLE_DOWNLOADED_NEW_CONSUMER");
        downloadedMeterCountTkc = process.getRowCountFromTable("TABLE_DOWNLOADED_METER");
        // Pending means downloaded rows whose ALLOCATED_STATUS is still false, for both consumers
        // and meters.
        pendingNewInstallationCountTkc = process.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_NEW_CONSUMER",
                new String[]{"ALLOCATED_STATUS"}, new String[]{ApplicationVariables.FALSE});
        pendingMeterCountTkc = process.getRowCountFromTableWithCondition("TABLE_DOWNLOADED_METER",
                new String[]{"ALLOCATED_STATUS"}, new String[]{ApplicationVariables.FALSE});
        // Uploaded and pending upload totals split TABLE_NEW_INSTALLATION by UPLOADED_STATUS true
        // or false.
        uploadCountTkc = process.getRowCountFromTableWithCondition("TABLE_NEW_INSTALLATION",
                new String[]{"UPLOADED_STATUS"}, new String[]{ApplicationVariables.TRUE.toString()});
        uploadPendingCountTkc = process.getRowCountFromTableWithCondition("TABLE_NEW_INSTALLATION",
                new String[]{"UPLOADED_STATUS"}, new String[]{ApplicationVariables.FALSE.toString()});

        // MRU, PSS and feeder counts are plain totals of their downloaded tables, with no status
        // filter.
        downloadNewInstallationMruCountTkc = process.getRowCountFromTable("TABLE_DOWNLOADED_MRU");
        downloadPssCountTkc = process.getRowCountFromTable("TABLE_DOWNLOADED_PSS");
        downloadFeederCountTkc = process.getRowCountFromTable("TABLE_DOWNLOADED_FEEDER");

        textView_downloadCount_newInstallation_tkc.setText(downloadedConsumerCountNewIntallationTkc.toString());
        textView_downloadCount_meters_tkc.setText(downloadedMeterCountTkc.toString());
        textView_downloadCount_mru_tkc.setText(downloadNewInstallationMruCountTkc.toString());
        textView_downloadCount_pss_tkc.setText(downloadPssCountTkc.toString());
        textView_downloadCount_feeder_tkc.setText(downloadFeederCountTkc.toString());
        textView_pendingCount_newInstallation_tkc.setText(pendingNewInstallationCountTkc.toString());
        textView_pendingCount_meters_tkc.setText(pendingMeterCountTkc.toString());
        textView_uploadCount_completed_tkc.setText(uploadCountTkc.toString());
        textView_uploadCount_pending_tkc.setText(uploadPendingCountTkc.toString());

        // Progress is the share of downloaded consumers that are no longer pending, using integer
        // division. 40 downloaded with 10 pending gives 3000/40 = 75, and 3 downloaded with 1
        // pending gives 200/3 = 66.
        Integer percent = 0;
        // The first test skips the division when nothing has been downloaded, which avoids
        // dividing by zero.
        if (downloadedConsumerCountNewIntallationTkc != 0
                && pendingNewInstallationCountTkc != downloadedConsumerCountNewIntallationTkc) {
            percent = (int) ((downloadedConsumerCountNewIntallationTkc - pendingNewInstallationCountTkc) * 100 / downloadedConsumerCountNewIntallationTkc);
            textView_progress_tkc.setText(percent.toString());
        } else {
            textView_progress_tkc.setText("0");
        }
        // Disabled so the bar only displays progress and cannot be dragged.
        seekBar_progress_tkc.setEnabled(false);
        seekBar_progress_tkc.setProgress(percent);

        // The status text reflects the upload flag only as of this call. It changes again only on
        // the next refresh.
        if (ApplicationVariables.isUploadInProgress.get()) {
            textView_uploadStatus_tkc.setVisibility(View.VISIBLE);
        } else {
            textView_uploadStatus_tkc.setVisibility(View.GONE);
        }

    }

}
