/*
 * Runs the outage screen where a signed-in official records feeder breakdowns at 33KV and 11KV,
 * and restores or extends outages already on record. onCreate binds every view, builds the date
 * formats, downloads the PSS list (and, chained after it, the feeders) when the local table is
 * empty, checks for a newer app version, and lays the form out by user role. The user picks a PSS
 * through OutageList, feeders and voltages through multi-choice dialogs, and dates and times
 * through pickers whose callbacks recompute durations from the text fields; submit validates the
 * form into a BreakDown, previews it and posts it with AsyncUploadData. Restore and extend entries
 * come back from OutageList as an Outage, reuse the 11KV fields, and are posted with
 * UpdateFeederStatusAsync, after which resetAll returns the screen to its menu. The mode flags,
 * the four Calendars, selectedPss, selectedFeederList and the single dialogSuccess field are
 * shared by all these paths.
 */
package org.jalbelio.suvidhadiscomofficials.breakDown;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.jalbelio.suvidhadiscomofficials.R;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.database.LocalDataBaseOutage;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityDiscom;
import org.jalbelio.suvidhadiscomofficials.model.BreakDown;
import org.jalbelio.suvidhadiscomofficials.model.Feeder;
import org.jalbelio.suvidhadiscomofficials.model.Outage;
import org.jalbelio.suvidhadiscomofficials.model.Pss;
import org.jalbelio.suvidhadiscomofficials.model.User;
import org.jalbelio.suvidhadiscomofficials.process.ProcessAgency;
import org.jalbelio.suvidhadiscomofficials.process.ProcessDiscom;
import org.jalbelio.suvidhadiscomofficials.process.ProcessOutage;
import org.jalbelio.suvidhadiscomofficials.webService.WebServiceOutage;

/**
 * One activity handles every tap on the screen: it registers itself as the click listener of most
 * fields, buttons and cards, and onClick dispatches by view id. Results from the list screens it
 * opens come back through onActivityResult, keyed by the request codes below.
 */
public class BreakDownEntry extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the PSS picker. onClick starts the picker with the literal 1 and
     * onActivityResult matches case 1, so those two literals and this constant must stay equal.
     */
    public static final int SELECT_PSS = 1;
    /**
     * Request code for the restore list. onClick and onActivityResult use the literal 10001, so a
     * change here must be made in both places as well.
     */
    public static final int REQUEST_CODE_RESTORE = 10001;
    /**
     * Request code for the extend list. The literal 10002 is used in onClick and onActivityResult,
     * so it must stay in step with this constant.
     */
    public static final int REQUEST_CODE_EXTEND = 10002;
    /**
     * Role code for PSS-level users. Some checks compare it with equalsIgnoreCase (uploads, outage
     * download, onCreate) and others with contains (layout, validation, preview, server time), so
     * a role string that merely contains it is handled as this role by only some of the code.
     */
    public static final String USER_ROLE_PSS = "SBO";
    LinearLayout newVersionUpdateLayout;
    EditText editText_remarks, editText_Pss, editText_breakDownTime_33KV, editText_breakDownDate_11KV, editText_restorationDate_11KV, editText_breakDownTime_11KV, editText_restorationTime_11KV;
    EditText editText_breakDownDate_33KV, editText_restorationDate_33KV, editText_restorationTime_33KV;
    Spinner spinner_breakDownReason_33KV, spinner_breakDownReason_11KV;
    Button button_download_feeder, button_download_pss, button_error_log, button_download_outage;
    CardView cardView_submit, cardView_broadcastOutage, cardView_scheduledOutage, cardView_onGoingOutage;
    CardView cardView_restore, cardView_extendOutageList, cardView_extend;
    TextView textView_extendedDuration_11KV;
    LinearLayout linearLayout_breakDown, linearLayout_userDetails, linearLayout_outageMenu, linearLayout_downloadOutage;
    LinearLayout linearLayout_breakDownEntry, linearLayout_breakDownEntry33KV, linearLayout_breakDownEntry11KV;
    TextView textView_feederCount, textView_pssCount, textView_outageCount;
    TextView textView_userName, textView_userID, textView_userRole, textView_location, textView_selectedFeederCount;
    TextView textView_header;
    TextView textView_breakdownDuration_33KV, textView_breakdownDuration_11KV, textView_selectFeeder;
    /**
     * Duration strings in the form "HH hr MM min", written by calculateDifference33KV and
     * calculateDifference and copied into the BreakDown on submit. The 33KV one becomes null when
     * the restoration time is not after the breakdown time.
     */
    String breakDownDuration_33KV, breakDownDuration_11KV;
    /**
     * Calendars that the date and time pickers change in place. Durations are computed from the
     * text fields rather than from these Calendars, so they serve to seed the pickers and to bound
     * the earliest selectable date.
     */
    Calendar startTime_33KV, endTime_33KV;
    Calendar startTime_11KV, endTime_11KV;
    /**
     * sdfDate and sdfTime build the text fields, and sdfDateTime parses "date time" joined by one
     * space, so the three patterns must agree. sdfDateTime2 reads outage start and end strings in
     * the "dd-MM-yyyy hh:mm:ss a" form.
     */
    SimpleDateFormat sdfDate, sdfTime, sdfDateTime, sdfDateTime2;
    LocalDataBaseOutage localDataBaseOutage;
    LinearLayout linearLayout_outageReason11KV, linearLayout_outageDuration11KV;
    LinearLayout linearLayout_outageToDateTime11KV, linearLayout_downloads, linearLayout_extendDateTime11KV;
    LinearLayout linearLayout_cancel_restore_outage;
    EditText editText_extendedTime_11KV, editText_extendedDate_11KV;
    CheckBox checkBox_11KV, checkBox_33KV;
    ProcessDiscom processDiscom = null;
    ProcessOutage processOutage = null;
    BreakDown breakDown;
    /**
     * isRestore turns off the 30-minute and 24-hour limits on the 11KV duration. isExtendOutage
     * sends calculateDifference to its extended-time branch. resetAll clears both flags.
     */
    boolean isRestore, isExtendOutage;
    /**
     * The PSS chosen in the picker. It is null until a PSS is chosen and again after resetAll, and
     * the checkbox listener, feeder selection and validation all refuse to go on while it is null
     * or has an empty id.
     */
    Pss selectedPss;
    AlertDialog alertDialog, alertDialogAllMessages;
    /**
     * A single field holds whichever custom dialog was built last. Each dialog's buttons dismiss
     * through this field, so a button acts on the dialog the field holds at the moment it is
     * clicked.
     */
    Dialog dialogSuccess;
    Long downloadPssCount = 0L, downloadFeederCount = 0L, downloadOutageCount = 0L;
    /**
     * Ticks of the feeder-voltage dialog, index 0 for 33KV and 1 for 11KV. They persist across
     * openings of that dialog and are not cleared by resetAll.
     */
    boolean is11KVChecked = false, is33KVChecked = false;
    /**
     * mainFeederList is reloaded from the local database each time the feeder dialog opens.
     * selectedFeederList is changed in place by that dialog, cleared when the PSS changes, and
     * passed to the BreakDown on submit.
     */
    ArrayList<Feeder> mainFeederList = null;
    ArrayList<Feeder> selectedFeederList = new ArrayList<>();
    /**
     * Set only by setRestorePSSOutage and setExtendOutage, read when the restore or extend
     * confirmation posts its update, and set back to null by resetAll.
     */
    Outage restoreOutage;
    Outage extendOutage;
    EditText editText_feederVoltage, editText_outageType;
    AlertDialog generalAlert;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge drawing puts content under the system bars, so the listener below pads the
        // root view by the bar insets to keep controls out from under them.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_break_down_entry_a30);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // Starts fetching the server clock early so the pickers can use it as their lower bound.
        // setUserLayout asks for it again once the user role is known.
        getServerDateTime();
        this.editText_breakDownDate_33KV = (EditText) findViewById(R.id.a30_editText_breakDownDate_33KV);
        this.editText_breakDownDate_33KV.setOnClickListener(this);
        this.editText_restorationDate_33KV = (EditText) findViewById(R.id.a30_editText_restorationDate_33KV);
        this.editText_restorationDate_33KV.setOnClickListener(this);
        this.editText_breakDownTime_33KV = (EditText) findViewById(R.id.a30_editText_breakDownTime_33KV);
        this.editText_breakDownTime_33KV.setOnClickListener(this);
        this.editText_restorationTime_33KV = (EditText) findViewById(R.id.a30_editText_restorationTime_33KV);
        this.editText_restorationTime_33KV.setOnClickListener(this);
        this.editText_breakDownDate_11KV = (EditText) findViewById(R.id.a30_editText_breakDownDate_11KV);
        this.editText_breakDownDate_11KV.setOnClickListener(this);
        this.editText_restorationDate_11KV = (EditText) findViewById(R.id.a30_editText_restorationDate_11KV);
        this.editText_restorationDate_11KV.setOnClickListener(this);
        this.editText_breakDownTime_11KV = (EditText) findViewById(R.id.a30_editText_breakDownTime_11KV);
        this.editText_breakDownTime_11KV.setOnClickListener(this);
        this.editText_restorationTime_11KV = (EditText) findViewById(R.id.a30_editText_restorationTime_11KV);
        this.editText_restorationTime_11KV.setOnClickListener(this);
        this.editText_remarks = (EditText) findViewById(R.id.a30_editText_remarks);
        this.editText_remarks.setOnClickListener(this);
        this.editText_Pss = (EditText) findViewById(R.id.a30_editText_Pss);
        this.editText_Pss.setOnClickListener(this);
        this.editText_feederVoltage = (EditText) findViewById(R.id.a30_editText_feederVoltage);
        this.editText_feederVoltage.setOnClickListener(this);
        this.editText_extendedTime_11KV = (EditText) findViewById(R.id.a30_editText_extendedTime_11KV);
        this.editText_extendedTime_11KV.setOnClickListener(this);
        this.editText_extendedDate_11KV = (EditText) findViewById(R.id.a30_editText_extendedDate_11KV);
        this.editText_extendedDate_11KV.setOnClickListener(this);
        this.editText_outageType = (EditText) findViewById(R.id.a30_editText_outageType);
        this.checkBox_11KV = (CheckBox) findViewById(R.id.a30_checkBox_11KV);
        this.checkBox_33KV = (CheckBox) findViewById(R.id.a30_checkBox_33KV);
        this.textView_breakdownDuration_33KV = (TextView) findViewById(R.id.a30_textView_breakdownDuration_33KV);
        this.textView_breakdownDuration_11KV = (TextView) findViewById(R.id.a30_textView_breakdownDuration_11KV);
        this.textView_selectFeeder = (TextView) findViewById(R.id.a30_textView_selectFeeder);
        this.textView_selectFeeder.setOnClickListener(this);
        this.textView_userName = (TextView) findViewById(R.id.a30_textView_userName);
        this.textView_userID = (TextView) findViewById(R.id.a30_textView_userID);
        this.textView_userRole = (TextView) findViewById(R.id.a30_textView_userRole);
        this.textView_location = (TextView) findViewById(R.id.a30_textView_location);
        this.textView_header = (TextView) findViewById(R.id.a30_textView_header);
        this.textView_feederCount = (TextView) findViewById(R.id.a30_textView_feederCount);
        this.textView_outageCount = (TextView) findViewById(R.id.a30_textView_outageCount);
        this.textView_pssCount = (TextView) findViewById(R.id.a30_textView_pssCount);
        this.textView_extendedDuration_11KV = (TextView) findViewById(R.id.a30_textView_extendedDuration_11KV);
        this.textView_selectedFeederCount = (TextView) findViewById(R.id.a30_textView_selectedFeederCount);
        this.button_download_pss = (Button) findViewById(R.id.a30_button_download_pss);
        this.button_download_pss.setOnClickListener(this);
        this.button_download_feeder = (Button) findViewById(R.id.a30_button_download_feeder);
        this.button_download_feeder.setOnClickListener(this);
        this.button_download_outage = (Button) findViewById(R.id.a30_button_download_outage);
        this.button_download_outage.setOnClickListener(this);
        this.cardView_submit = (CardView) findViewById(R.id.a30_cardView_submit);
        this.cardView_submit.setOnClickListener(this);
        this.cardView_broadcastOutage = (CardView) findViewById(R.id.a30_cardView_broadcastOutage);
        this.cardView_broadcastOutage.setOnClickListener(this);
        this.cardView_scheduledOutage = (CardView) findViewById(R.id.a30_cardView_cancelOutageList);
        this.cardView_scheduledOutage.setOnClickListener(this);
        this.cardView_onGoingOutage = (CardView) findViewById(R.id.a30_cardView_restoreOutageList);
        this.cardView_onGoingOutage.setOnClickListener(this);
        this.cardView_restore = (CardView) findViewById(R.id.a30_cardView_restore);
        this.cardView_restore.setOnClickListener(this);
        this.cardView_extendOutageList = (CardView) findViewById(R.id.a30_cardView_extendOutageList);
        this.cardView_extendOutageList.setOnClickListener(this);
        this.cardView_extend = (CardView) findViewById(R.id.a30_cardView_extend);
        this.cardView_extend.setOnClickListener(this);
        this.spinner_breakDownReason_33KV = (Spinner) findViewById(R.id.a30_spinner_breakDownReason_33KV);
        this.spinner_breakDownReason_11KV = (Spinner) findViewById(R.id.a30_spinner_breakDownReason_11KV);
        this.linearLayout_breakDownEntry = (LinearLayout) findViewById(R.id.a30_linearLayout_breakDownEntry);
        this.linearLayout_breakDownEntry11KV = (LinearLayout) findViewById(R.id.a30_linearLayout_breakDownEntry11KV);
        this.linearLayout_breakDownEntry33KV = (LinearLayout) findViewById(R.id.a30_linearLayout_breakDownEntry33KV);
        this.linearLayout_breakDown = (LinearLayout) findViewById(R.id.a30_linearLayout_breakDown);
        this.linearLayout_outageMenu = (LinearLayout) findViewById(R.id.a30_linearLayout_outageMenu);
        this.linearLayout_userDetails = (LinearLayout) findViewById(R.id.a30_linearLayout_userDetails);
        this.linearLayout_outageReason11KV = (LinearLayout) findViewById(R.id.a30_linearLayout_outageReason11KV);
        this.linearLayout_outageDuration11KV = (LinearLayout) findViewById(R.id.a30_linearLayout_outageDuration11KV);
        this.linearLayout_outageToDateTime11KV = (LinearLayout) findViewById(R.id.a30_linearLayout_outageToDateTime11KV);
        this.linearLayout_downloads = (LinearLayout) findViewById(R.id.a30_linearLayout_downloads);
        this.linearLayout_downloadOutage = (LinearLayout) findViewById(R.id.a30_linearLayout_downloadOutage);
        this.linearLayout_cancel_restore_outage = (LinearLayout) findViewById(R.id.a30_linearLayout_cancel_restore_outage);
        this.linearLayout_extendDateTime11KV = (LinearLayout) findViewById(R.id.a30_linearLayout_extendDateTime11KV);
        this.newVersionUpdateLayout = (LinearLayout) findViewById(R.id.a30_newVersion_Layout);
        this.button_error_log = (Button) findViewById(R.id.a30_button_error_log);
        this.button_error_log.setOnClickListener(this);
        // Day, short month name and four-digit year, such as 05-Mar-2024. Locale.ENGLISH keeps the
        // month names the same on every device, so text written here parses back later.
        this.sdfDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        DateFormatSymbols dfs = new DateFormatSymbols(Locale.ENGLISH);
        // Forcing the AM and PM strings keeps formatted times in the form "hh:mm AM" or "hh:mm
        // PM", so sdfDateTime can parse what sdfTime wrote.
        dfs.setAmPmStrings(new String[]{"AM", "PM"});
        this.sdfTime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        this.sdfTime.setDateFormatSymbols(dfs);
        this.sdfDateTime = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH);
        this.sdfDateTime.setDateFormatSymbols(dfs);
        this.sdfDateTime2 = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH);
        this.sdfDateTime2.setDateFormatSymbols(dfs);
        this.startTime_33KV = Calendar.getInstance();
        this.endTime_33KV = Calendar.getInstance();
        this.startTime_11KV = Calendar.getInstance();
        this.endTime_11KV = Calendar.getInstance();
        this.isRestore = false;
        this.processDiscom = new ProcessDiscom(this);
        this.localDataBaseOutage = new LocalDataBaseOutage(this);
        this.processOutage = new ProcessOutage(this);
        this.breakDown = new BreakDown();
        // Both the entry form and its container start hidden (8 is View.GONE). The broadcast card,
        // or a restore or extend result, makes them visible.
        this.linearLayout_breakDownEntry.setVisibility(8);
        this.linearLayout_breakDown.setVisibility(8);
        // The PSS list is downloaded only when the local table is empty. A successful PSS download
        // then starts the feeder download, which walks the stored PSS list.
        long countPssInfo = this.processDiscom.getRowCountFromTable("TABLE_OUTAGE_DOWNLOADED_PSS");
        if (countPssInfo == 0) {
            if (ApplicationFunctions.isOnline(this)) {
                new GetPssDownloadAsync(this).execute(new Void[0]);
            } else {
                ApplicationFunctions.noInternetAlert(this);
            }
        }
        // The version check runs in the background. If a newer version is found, onPostExecute
        // shows the update banner and hides the outage menu.
        new GetLatestAppUpdatesAsync(this).execute(new Void[0]);
        // Before a PSS is chosen the 33KV box cannot stay ticked. Unticking it clears every 33KV
        // field. The 11KV and 33KV sections are then shown or hidden to match the boxes (0 is
        // View.VISIBLE).
        this.checkBox_33KV.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (BreakDownEntry.this.selectedPss == null || BreakDownEntry.this.selectedPss.getPssId().isEmpty()) {
                    BreakDownEntry.this.alertErrorDialogShow(BreakDownEntry.this, "PSS Blank!!!", "Please select PSS.");
                    BreakDownEntry.this.checkBox_33KV.setChecked(false);
                    return;
                }
                if (!isChecked) {
                    BreakDownEntry.this.reset33KVDetails();
                }
                if (BreakDownEntry.this.checkBox_33KV.isChecked() || BreakDownEntry.this.checkBox_11KV.isChecked()) {
                    BreakDownEntry.this.linearLayout_breakDownEntry.setVisibility(0);
                    if (isChecked) {
                        BreakDownEntry.this.linearLayout_breakDownEntry33KV.setVisibility(0);
                    } else {
                        BreakDownEntry.this.linearLayout_breakDownEntry33KV.setVisibility(8);
                    }
                    if (BreakDownEntry.this.checkBox_11KV.isChecked()) {
                        BreakDownEntry.this.linearLayout_breakDownEntry11KV.setVisibility(0);
                    } else {
                        BreakDownEntry.this.linearLayout_breakDownEntry11KV.setVisibility(8);
                    }
                } else {
                    BreakDownEntry.this.linearLayout_breakDownEntry.setVisibility(8);
                }
            }
        });
        // Loading the user also applies the role layout, which ticks the 11KV box. That box has no
        // listener, so ticking it does not trigger the rules above.
        setUserInfo();
        // Outage records are downloaded only for roles other than the PSS role; when the user or
        // its role is missing nothing is downloaded.
        if (this.user != null && this.user.getUserRole() != null && !this.user.getUserRole().equalsIgnoreCase(USER_ROLE_PSS)) {
            new DownloadOutageDetailsAsync(this).execute(new Void[0]);
        }
    }

    /**
     * Downloads the PSS list for the logged-in user's id and location behind a modal progress
     * dialog. On success it refreshes the counters and starts the feeder download.
     */
    public class GetPssDownloadAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext;
        ProgressDialog progressDialog;
        int countDownloaded = 0;
        ProcessDiscom processDiscom = null;

        public GetPssDownloadAsync(Activity activityContext) {
            this.activityContext = activityContext;
            this.processDiscom = new ProcessDiscom(this.activityContext);
        }

        @Override
        protected void onPreExecute() {
            this.progressDialog = new ProgressDialog(this.activityContext);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setTitle("Fetching Info");
            this.progressDialog.setMessage("A moment while we getting PSS info ..");
            this.progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            int attempts = 0;
            // The download returns a count: above zero means rows were stored, zero means none
            // came back, and a negative value means a failure. onPostExecute shows a different
            // message for each case.
            this.countDownloaded = BreakDownEntry.this.processOutage.downloadPssListOutage(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
            // Retry at most twice when nothing was downloaded
            while (this.countDownloaded <= 0 && attempts <= 1) {
                attempts++;
                this.countDownloaded = BreakDownEntry.this.processOutage.downloadPssListOutage(ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Dismissing only while the dialog is showing avoids acting on a dialog that has
            // already been closed.
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            int i = this.countDownloaded;
            // Feeders are fetched only after PSS rows exist, because GetFeederDownloadAsync loops
            // over the PSS list read from local storage.
            if (i > 0) {
                BreakDownEntry.this.updateScoreBoard();
                new GetFeederDownloadAsync(BreakDownEntry.this).execute(new Void[0]);
            } else if (i == 0) {
                BreakDownEntry.this.alertDialogShow("", "We have not received any PSS. Kindly check if PSS available.");
            } else if (i < 0) {
                BreakDownEntry.this.alertDialogShow("", "We are facing problems in fetching PSS required data. Please try after some time while we fix them.");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The branches below either open a picker, check that earlier fields are filled and alert
        // if not, start a background task, or open a list screen; each branch returns right away.
        switch (v.getId()) {
            case R.id.a30_button_download_feeder:
                if (ApplicationFunctions.isOnline(this)) {
                    new GetFeederDownloadAsync(this).execute(new Void[0]);
                    return;
                } else {
                    ApplicationFunctions.noInternetAlert(this);
                    return;
                }
            case R.id.a30_button_download_outage:
                if (ApplicationFunctions.isOnline(this)) {
                    new DownloadOutageDetailsAsync(this).execute(new Void[0]);
                    return;
                } else {
                    ApplicationFunctions.noInternetAlert(this);
                    return;
                }
            case R.id.a30_button_download_pss:
                if (ApplicationFunctions.isOnline(this)) {
                    new GetPssDownloadAsync(this).execute(new Void[0]);
                    return;
                } else {
                    ApplicationFunctions.noInternetAlert(this);
                    return;
                }
            case R.id.a30_button_error_log:
                // Counts the log rows before opening the log list, so an empty log shows this
                // alert instead of an empty screen.
                Long count = Long.valueOf(this.processDiscom.getRowCountFromTable("TABLE_LOG"));
                if (count.longValue() == 0) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(false);
                    alertBuilder.setTitle("No Log Found!");
                    alertBuilder.setMessage("No Log is available to check. All log gets deleted at 12AM. Retry to add further log.");
                    alertBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            BreakDownEntry.this.generalAlert.dismiss();
                        }
                    });
                    this.generalAlert = alertBuilder.create();
                    this.generalAlert.show();
                    return;
                }
                Intent listLogIntent = new Intent(this, ListActivityDiscom.class);
                listLogIntent.putExtra("LIST_TYPE", "LOG_LIST");
                startActivity(listLogIntent);
                return;
            case R.id.a30_cardView_broadcastOutage:
                // The three menu panels slide out at once. The form slides in after 300 ms, the
                // same length as each slide, so it enters as the others finish leaving.
                slideRightViewGone(this.linearLayout_userDetails, 0L);
                slideRightViewGone(this.linearLayout_outageMenu, 0L);
                slideRightViewGone(this.linearLayout_downloads, 0L);
                slideLeftViewVisible(this.linearLayout_breakDown, 300L);
                this.textView_header.setText("Outage Entry");
                return;
            case R.id.a30_cardView_cancelOutageList:
                // The query only decides whether the list screen is opened at all; the screen
                // itself receives just the LIST_TYPE extra.
                String queryPssSelectionForCancel = "Select * from TABLE_OUTAGE where OUTAGE_TYPE='SCHEDULED' AND FEEDER_STAT = 'Scheduled'";
                ArrayList<Outage> tempOutageList = this.localDataBaseOutage.getOutageFromDB(queryPssSelectionForCancel);
                if (tempOutageList != null && tempOutageList.size() > 0) {
                    Intent intentCancelList = new Intent(this, OutageList.class);
                    intentCancelList.putExtra("LIST_TYPE", "CANCEL_OUTAGE_LIST");
                    startActivity(intentCancelList);
                    return;
                }
                alertErrorDialogShow(this, "Outage Not Found!!!", "No outage found for cancellation.");
                return;
            case R.id.a30_cardView_extend:
                if (validateExtendData()) {
                    // The extended time is sent as the date and time texts joined by a space, for
                    // example "05-Mar-2024 04:30 PM", the same form sdfDateTime parses.
                    final String extendTime = this.editText_extendedDate_11KV.getText().toString() + " " + this.editText_extendedTime_11KV.getText().toString();
                    this.dialogSuccess = new Dialog(this, R.style.CustomAlertDialog);
                    View view = View.inflate(this, R.layout.dialogue_alert_confirmation, null);
                    this.dialogSuccess.setContentView(view);
                    this.dialogSuccess.setCancelable(false);
                    ((TextView) view.findViewById(R.id.textTitle)).setText("Extend Outage");
                    ((TextView) view.findViewById(R.id.textMessage)).setText("Are you sure want to extend outage ?\n\n Extend Time : " + extendTime);
                    ((ImageView) view.findViewById(R.id.imageIcon)).setImageResource(R.drawable.ic_extend);
                    view.findViewById(R.id.buttonYes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clickedView) {
                            // The extend update posts the outage picked from the extend list with
                            // the status "EXTEND". The confirm dialog is dismissed once the task
                            // has been started.
                            new UpdateFeederStatusAsync(BreakDownEntry.this, BreakDownEntry.this.user, BreakDownEntry.this.extendOutage, "EXTEND", extendTime).execute(new Void[0]);
                            BreakDownEntry.this.dialogSuccess.dismiss();
                        }
                    });
                    view.findViewById(R.id.buttonNo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clickedView) {
                            BreakDownEntry.this.dialogSuccess.dismiss();
                        }
                    });
                    Window window = this.dialogSuccess.getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                        layoutParams.copyFrom(window.getAttributes());
                        // Width -1 (MATCH_PARENT) and height -2 (WRAP_CONTENT) make the
                        // confirmation span the screen width and grow with its text.
                        layoutParams.width = -1;
                        layoutParams.height = -2;
                        window.setAttributes(layoutParams);
                    }
                    this.dialogSuccess.show();
                    return;
                }
                return;
            case R.id.a30_cardView_extendOutageList:
                // Only scheduled outages that are ongoing or whose status is awaited can be
                // extended, and the list opens only when at least one such row is stored locally.
                String queryPssSelectionForExtend = "Select * from TABLE_OUTAGE where OUTAGE_TYPE='SCHEDULED' AND (FEEDER_STAT='Ongoing' OR FEEDER_STAT='Status Awaited')";
                ArrayList<Outage> extendOutages = this.localDataBaseOutage.getOutageFromDB(queryPssSelectionForExtend);
                if (extendOutages != null && extendOutages.size() > 0) {
                    Intent extendListIntent = new Intent(this, OutageList.class);
                    extendListIntent.putExtra("LIST_TYPE", "EXTEND_OUTAGE_LIST");
                    // The chosen outage comes back as a Serializable "OUTAGE" extra, which
                    // onActivityResult passes to setExtendOutage.
                    startActivityForResult(extendListIntent, 10002);
                    return;
                }
                alertErrorDialogShow(this, "Outage Not Found!!!", "No outage found for extension.");
                return;
            case R.id.a30_cardView_restore:
                // The restore card is made visible only by setRestorePSSOutage, which also sets
                // restoreOutage, so restoreOutage is set whenever this branch runs.
                if (validateRestoreData()) {
                    final String restorationTime = this.editText_restorationDate_11KV.getText().toString() + " " + this.editText_restorationTime_11KV.getText().toString();
                    this.dialogSuccess = new Dialog(this, R.style.CustomAlertDialog);
                    View restoreView = View.inflate(this, R.layout.dialogue_alert_confirmation, null);
                    this.dialogSuccess.setContentView(restoreView);
                    this.dialogSuccess.setCancelable(false);
                    ((TextView) restoreView.findViewById(R.id.textTitle)).setText("Restore");
                    ((TextView) restoreView.findViewById(R.id.textMessage)).setText("Are your sure want to restore outage ?\n\n Feeder : " + this.restoreOutage.getFEEDER_NAME() + "\n Restoration  Time : " + restorationTime);
                    ((ImageView) restoreView.findViewById(R.id.imageIcon)).setImageResource(R.drawable.ic_restore);
                    restoreView.findViewById(R.id.buttonYes).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clickedView) {
                            // Posts status "RESTORED" with the restoration time. The reason sent
                            // is the one validateRestoreData just copied from the spinner into
                            // restoreOutage.
                            new UpdateFeederStatusAsync(BreakDownEntry.this, BreakDownEntry.this.user, BreakDownEntry.this.restoreOutage, "RESTORED", restorationTime).execute(new Void[0]);
                            BreakDownEntry.this.dialogSuccess.dismiss();
                        }
                    });
                    restoreView.findViewById(R.id.buttonNo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clickedView) {
                            BreakDownEntry.this.dialogSuccess.dismiss();
                        }
                    });
                    Window restoreWindow = this.dialogSuccess.getWindow();
                    if (restoreWindow != null) {
                        WindowManager.LayoutParams restoreLayoutParams = new WindowManager.LayoutParams();
                        restoreLayoutParams.copyFrom(restoreWindow.getAttributes());
                        restoreLayoutParams.width = -1;
                        restoreLayoutParams.height = -2;
                        restoreWindow.setAttributes(restoreLayoutParams);
                    }
                    this.dialogSuccess.show();
                    return;
                }
                return;
            case R.id.a30_cardView_restoreOutageList:
                // Every unscheduled outage qualifies for restore, whatever its status, together
                // with scheduled outages that are ongoing or awaiting status.
                String queryPssSelectionForRestore = "Select * from TABLE_OUTAGE where OUTAGE_TYPE='UNSCHEDULED' OR (OUTAGE_TYPE='SCHEDULED' AND (FEEDER_STAT='Status Awaited' or FEEDER_STAT='Ongoing'))";
                ArrayList<Outage> restoreOutages = this.localDataBaseOutage.getOutageFromDB(queryPssSelectionForRestore);
                if (restoreOutages != null && restoreOutages.size() > 0) {
                    Intent restoreListIntent = new Intent(this, OutageList.class);
                    restoreListIntent.putExtra("LIST_TYPE", "RESTORE_EXTEND_OUTAGE_LIST");
                    startActivityForResult(restoreListIntent, 10001);
                    return;
                }
                alertErrorDialogShow(this, "Outage Not Found!!!", "No outage found for restoration");
                return;
            case R.id.a30_cardView_submit:
                // Validation builds a new BreakDown from the form; the preview shows it, and only
                // the preview's OK button uploads it.
                if (validateAndSaveData()) {
                    showPreviewDialogue();
                    return;
                }
                return;
            case R.id.a30_editText_Pss:
                // The PSS picker needs downloaded rows, so an empty table gives a hint to download
                // first instead of opening an empty list.
                long countPssInfo = this.processDiscom.getRowCountFromTable("TABLE_OUTAGE_DOWNLOADED_PSS");
                if (countPssInfo == 0) {
                    alertErrorDialogShow(this, "Pss Not Available", "No Pss is available to select. Kindly download and try again.");
                    return;
                }
                Intent mruSelectIntent = new Intent(this, OutageList.class);
                mruSelectIntent.putExtra("LIST_TYPE", "PSS_LIST");
                startActivityForResult(mruSelectIntent, 1);
                return;
            case R.id.a30_editText_breakDownDate_11KV:
                // The 11KV breakdown date needs at least one feeder. Its earliest selectable date
                // is the last server time, or the device clock when none has been fetched, so past
                // dates are blocked.
                ArrayList<Feeder> arrayList = this.selectedFeederList;
                if (arrayList != null && arrayList.size() != 0) {
                    if (ApplicationVariables.lastServerDateTimeFetched == null) {
                        showDatePicker(this.startTime_11KV, this.editText_breakDownDate_11KV, Calendar.getInstance(), false);
                        return;
                    }
                    Calendar serverTime = Calendar.getInstance();
                    serverTime.setTime(ApplicationVariables.lastServerDateTimeFetched);
                    showDatePicker(this.startTime_11KV, this.editText_breakDownDate_11KV, serverTime, false);
                    return;
                }
                alertDialogShow("Feeder Blank !!!", "Please select 11KV feeder.");
                return;
            case R.id.a30_editText_breakDownDate_33KV:
                // The 33KV breakdown date has no lower bound. Passing null with is33KV true makes
                // showDatePicker clear the 33KV restoration date each time this picker opens.
                showDatePicker(this.startTime_33KV, this.editText_breakDownDate_33KV, null, true);
                return;
            case R.id.a30_editText_breakDownTime_11KV:
                if (!this.editText_breakDownDate_11KV.getText().toString().isEmpty()) {
                    if (ApplicationVariables.lastServerDateTimeFetched == null) {
                        // Passing isFromTime true makes the time callback run checkMinimumFromTime
                        // against the server or device time given here.
                        showTimePicker(this.startTime_11KV, this.editText_breakDownTime_11KV, Calendar.getInstance(), true);
                        return;
                    }
                    Calendar breakDownServerTime = Calendar.getInstance();
                    breakDownServerTime.setTime(ApplicationVariables.lastServerDateTimeFetched);
                    showTimePicker(this.startTime_11KV, this.editText_breakDownTime_11KV, breakDownServerTime, true);
                    return;
                }
                alertDialogShow("Blank!!!", "Please select 11KV feeder Breakdown Date.");
                return;
            case R.id.a30_editText_breakDownTime_33KV:
                if (!this.editText_breakDownDate_33KV.getText().toString().isEmpty()) {
                    // The 33KV breakdown time has no lower bound; only a date must already be
                    // chosen.
                    showTimePicker(this.startTime_33KV, this.editText_breakDownTime_33KV, null, true);
                    return;
                } else {
                    alertDialogShow("Blank!!!", "Please select 33KV feeder Breakdown Date.");
                    return;
                }
            case R.id.a30_editText_extendedDate_11KV:
                // The extended-date picker opens on the outage's recorded end and uses that same
                // moment as its earliest date. If the end cannot be parsed, no picker is shown.
                Calendar finalDate = Calendar.getInstance();
                if (this.extendOutage != null) {
                    try {
                        Date date = this.sdfDateTime2.parse(this.extendOutage.getOUTAGE_END());
                        finalDate.setTime(date);
                        showDatePicker(finalDate, this.editText_extendedDate_11KV, finalDate, false);
                        return;
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            case R.id.a30_editText_extendedTime_11KV:
                if (!this.editText_extendedDate_11KV.getText().toString().isEmpty()) {
                    // The chosen time is written into endTime_11KV only to seed the picker. The
                    // extended duration is computed from the text fields, with the restoration
                    // date and time as the start.
                    showTimePicker(this.endTime_11KV, this.editText_extendedTime_11KV, this.startTime_11KV, false);
                    return;
                } else {
                    alertDialogShow("Blank!!!", "Please select 11KV feeder Extended Date.");
                    return;
                }
            case R.id.a30_editText_feederVoltage:
                // The voltage dialog is offered only after a PSS is chosen, matching the rule on
                // the 33KV checkbox.
                if (this.selectedPss == null || this.selectedPss.getPssId().isEmpty()) {
                    alertErrorDialogShow(this, "PSS Blank!!!", "Please select PSS.");
                    return;
                } else {
                    showFeederVoltageSelectionAlertBox();
                    return;
                }
            case R.id.a30_editText_restorationDate_11KV:
                if (!this.editText_breakDownDate_11KV.getText().toString().isEmpty() && !this.editText_breakDownTime_11KV.getText().toString().isEmpty()) {
                    // The restoration date cannot be earlier than the day held in startTime_11KV,
                    // which the breakdown pickers or setRestorePSSOutage have set.
                    showDatePicker(this.endTime_11KV, this.editText_restorationDate_11KV, this.startTime_11KV, false);
                    return;
                } else {
                    alertDialogShow("Blank!!!", "Please select 11KV feeder Breakdown Date & Time.");
                    return;
                }
            case R.id.a30_editText_restorationDate_33KV:
                if (!this.editText_breakDownDate_33KV.getText().toString().isEmpty() && !this.editText_breakDownTime_33KV.getText().toString().isEmpty()) {
                    // The same lower bound for 33KV, taken from the 33KV breakdown Calendar.
                    showDatePicker(this.endTime_33KV, this.editText_restorationDate_33KV, this.startTime_33KV, true);
                    return;
                } else {
                    alertDialogShow("Blank!!!", "Please select 33KV feeder Breakdown Date & Time.");
                    return;
                }
            case R.id.a30_editText_restorationTime_11KV:
                if (!this.editText_breakDownDate_11KV.getText().toString().isEmpty() && !this.editText_breakDownTime_11KV.getText().toString().isEmpty() && !this.editText_restorationDate_11KV.getText().toString().isEmpty()) {
                    // Restoration times use isFromTime false, so only the duration checks in
                    // calculateDifference apply, not the 30-minute lead over the current time.
                    showTimePicker(this.endTime_11KV, this.editText_restorationTime_11KV, this.startTime_11KV, false);
                    return;
                } else {
                    alertDialogShow("Blank!!!", "Please select 11KV feeder Breakdown Date Time and Restoration Date.");
                    return;
                }
            case R.id.a30_editText_restorationTime_33KV:
                if (!this.editText_breakDownDate_33KV.getText().toString().isEmpty() && !this.editText_breakDownTime_33KV.getText().toString().isEmpty() && !this.editText_restorationDate_33KV.getText().toString().isEmpty()) {
                    showTimePicker(this.endTime_33KV, this.editText_restorationTime_33KV, this.startTime_33KV, false);
                    return;
                } else {
                    alertDialogShow("Blank!!!", "Please select 33KV feeder Breakdown Date Time and Restoration Date.");
                    return;
                }
            case R.id.a30_textView_selectFeeder:
                Pss pss = this.selectedPss;
                // Opening the feeder dialog needs a chosen PSS and at least one stored feeder row
                // whose PSS_ID matches it.
                if (pss != null && pss.getPssId() != null && this.selectedPss.getPssId().length() != 0) {
                    long countFeederInfo = this.processDiscom.getRowCountFromTableWithCondition("TABLE_OUTAGE_DOWNLOADED_FEEDER", new String[]{"PSS_ID"}, new String[]{this.selectedPss.getPssId()});
                    if (countFeederInfo == 0) {
                        alertErrorDialogShow(this, "No Feeder Available", "No Feeder is available to select. Kindly download and try again.");
                        return;
                    } else {
                        showFeederSelectionAlertBox();
                        return;
                    }
                }
                alertErrorDialogShow(this, "Pss not selected!!!", "Kindly select Pss to proceed!");
                return;
            default:
                return;
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows its alert and returns false. A new
     * BreakDown is built on every call, so values from an earlier failed attempt never carry over.
     */
    private boolean validateAndSaveData() {
        this.breakDown = new BreakDown();
        Pss pss = this.selectedPss;
        // With no chosen PSS nothing else is checked; the final alert below runs instead.
        if (pss != null && pss.getPssId() != null && this.selectedPss.getPssId().length() != 0) {
            this.breakDown.setPss(this.selectedPss);
            if (this.checkBox_33KV.isChecked()) {
                this.breakDown.setFeederVoltage33KV(true);
            }
            if (this.checkBox_33KV.isChecked()) {
                if (this.editText_breakDownDate_33KV.getText().toString().isEmpty()) {
                    alertErrorDialogShow(this, "33KV Breakdown Date Blank!!!", "Please select 33KV breakdown date.");
                    return false;
                } else if (this.editText_breakDownTime_33KV.getText().toString().isEmpty()) {
                    alertErrorDialogShow(this, "33KV Breakdown Time Blank!!!", "Please select 33KV breakdown time.");
                    return false;
                } else if (this.editText_restorationDate_33KV.getText().toString().isEmpty()) {
                    alertErrorDialogShow(this, "33KV Restoration Date Blank!!!", "Please select 33KV restoration date.");
                    return false;
                } else if (this.editText_restorationTime_33KV.getText().toString().isEmpty()) {
                    alertErrorDialogShow(this, "33KV Restoration Date Blank!!!", "Please select 33KV restoration date.");
                    return false;
                } else if (this.spinner_breakDownReason_33KV.getSelectedItemPosition() == 0) {
                    alertErrorDialogShow(this, "33KV Breakdown Reason Blank!!!", "Please select 33KV breakdown reason.");
                    return false;
                } else {
                    this.breakDown.setBreakdownDateTime33KV(this.editText_breakDownDate_33KV.getText().toString() + " " + this.editText_breakDownTime_33KV.getText().toString());
                    this.breakDown.setRestorationDateTime33KV(this.editText_restorationDate_33KV.getText().toString() + " " + this.editText_restorationTime_33KV.getText().toString());
                    this.breakDown.setBreakdownReason33KV(this.spinner_breakDownReason_33KV.getSelectedItem().toString());
                    // The duration comes from the last calculateDifference33KV run and is null
                    // when restoration was not after breakdown.
                    this.breakDown.setBreakdownDuration33KV(this.breakDownDuration_33KV);
                }
            }
            if (this.checkBox_11KV.isChecked()) {
                this.breakDown.setFeederVoltage11KV(true);
                if (this.editText_outageType.getText().toString().isEmpty()) {
                    alertErrorDialogShow(this, "Outage Type Blank!!!", "Please select outage type.");
                    return false;
                } else if (this.textView_selectFeeder == null || this.textView_selectFeeder.getText().toString().isEmpty()) {
                    alertErrorDialogShow(this, "11KV Feeder Blank!!!", "Please select 11KV feeder.");
                    return false;
                } else {
                    // Users whose role contains the PSS code skip the reason and the "to" date and
                    // time, sending only the breakdown date and time that GetServerDateTime filled
                    // in.
                    if (!this.user.getUserRole().contains(USER_ROLE_PSS)) {
                        if (this.spinner_breakDownReason_11KV.getSelectedItemPosition() == 0) {
                            alertErrorDialogShow(this, "Outage Reason Blank!!!", "Please select outage reason.");
                            return false;
                        } else if (this.editText_breakDownDate_11KV.getText().toString().isEmpty()) {
                            alertErrorDialogShow(this, "From Date Blank!!!", "Please select from date.");
                            return false;
                        } else if (this.editText_breakDownTime_11KV.getText().toString().isEmpty()) {
                            alertErrorDialogShow(this, "From Time Blank!!!", "Please select from time.");
                            return false;
                        } else if (this.editText_restorationDate_11KV.getText().toString().isEmpty()) {
                            alertErrorDialogShow(this, "To Date Blank!!!", "Please select To date.");
                            return false;
                        } else if (this.editText_restorationTime_11KV.getText().toString().isEmpty()) {
                            alertErrorDialogShow(this, "To time Blank!!!", "Please select To time.");
                            return false;
                        } else {
                            this.breakDown.setBreakdownReason11KV(this.spinner_breakDownReason_11KV.getSelectedItem().toString());
                            this.breakDown.setRestorationDateTime11KV(this.editText_restorationDate_11KV.getText().toString() + " " + this.editText_restorationTime_11KV.getText().toString());
                            this.breakDown.setBreakdownDuration11KV(this.breakDownDuration_11KV);
                        }
                    }
                    // This runs for every role, so the 11KV breakdown date and time are always set
                    // once the 11KV box passes its checks.
                    this.breakDown.setBreakdownDateTime11KV(this.editText_breakDownDate_11KV.getText().toString() + " " + this.editText_breakDownTime_11KV.getText().toString());
                }
            }
            this.breakDown.setFeederList(this.selectedFeederList);
            this.breakDown.setOutageType(this.editText_outageType.getText().toString());
            this.breakDown.setRemarks(this.editText_remarks.getText().toString());
            // This dereferences user, so the form can be submitted only after setUserInfo has
            // found a user.
            this.breakDown.setUserId(this.user.getUserId());
            return true;
        }
        alertErrorDialogShow(this, "Pss not selected!!!", "Kindly select Pss to proceed!");
        return false;
    }

    /**
     * Sets the hour and minute on the given Calendar, writes the time text, and recomputes every
     * duration. For a "from" time it then checks the lead over minDateCalendar.
     */
    private void showTimePicker(final Calendar calendar, final EditText editText, final Calendar minDateCalendar, final boolean isFromTime) {
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Calendar field 11 is HOUR_OF_DAY and 12 is MINUTE, so the date part of the
                // Calendar stays as it was.
                calendar.set(11, hourOfDay);
                calendar.set(12, minute);
                editText.setText(BreakDownEntry.this.sdfTime.format(calendar.getTime()));
                editText.getText().toString();
                BreakDownEntry.this.calculateDifference();
                if (isFromTime) {
                    BreakDownEntry.this.checkMinimumFromTime(minDateCalendar);
                }
            }
        }, calendar.get(11), calendar.get(12), false);
        if (minDateCalendar != null) {
            final Calendar minTimeCalendar = (Calendar) minDateCalendar.clone();
            timePickerDialog.setOnShowListener(dialog -> {
                if (this.startTime_33KV.get(1) == this.endTime_33KV.get(1) && this.startTime_33KV.get(2) == this.endTime_33KV.get(2) && this.startTime_33KV.get(5) == this.endTime_33KV.get(5)) {
                    minTimeCalendar.set(11, this.startTime_33KV.get(11));
                    minTimeCalendar.set(12, this.startTime_33KV.get(12));
                }
            });
        }
        timePickerDialog.show();
    }

    /**
     * Writes the chosen day into the given Calendar and the formatted date into the field, then
     * recomputes durations. The minimum, when given, blocks earlier days in the picker.
     */
    private void showDatePicker(final Calendar calendar, final EditText editText, Calendar minDateCalendar, final boolean is33KV) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The month is
                // zero-based, matching the picker's monthOfYear, so it is stored without
                // adjustment.
                calendar.set(1, year);
                calendar.set(2, monthOfYear);
                calendar.set(5, dayOfMonth);
                String business_date = BreakDownEntry.this.sdfDate.format(calendar.getTime());
                editText.setText(business_date);
                BreakDownEntry.this.calculateDifference();
            }
        }, calendar.get(1), calendar.get(2), calendar.get(5));
        // In the calls above only the 33KV breakdown date passes a null minimum, so in practice
        // this clears the 33KV restoration date whenever that picker opens.
        if (minDateCalendar != null) {
            datePickerDialog.getDatePicker().setMinDate(minDateCalendar.getTimeInMillis());
        } else if (is33KV) {
            this.editText_restorationDate_33KV.setText("");
        } else {
            this.editText_restorationDate_11KV.setText("");
        }
        datePickerDialog.show();
    }

    /**
     * Accepts an 11KV "from" time only when it is at least 30 minutes after the given minimum. For
     * a minimum of 10:00, 10:20 is cleared with an alert, 10:45 is kept, and 09:50 is cleared with
     * a toast.
     */
    private void checkMinimumFromTime(Calendar minDateTimeCalendar) {
        if (!this.editText_breakDownTime_11KV.getText().toString().isEmpty() && !this.editText_breakDownDate_11KV.getText().toString().isEmpty()) {
            try {
                String fromDateTime = this.editText_breakDownDate_11KV.getText().toString() + " " + this.editText_breakDownTime_11KV.getText().toString();
                Date dateFrom = this.sdfDateTime.parse(fromDateTime);
                Date dateToMin = minDateTimeCalendar.getTime();
                // Because dateFrom is after the minimum here, the difference is positive and
                // measures how far ahead the chosen time is.
                if (dateFrom.after(dateToMin)) {
                    long differenceInMillis = Math.abs(dateToMin.getTime() - dateFrom.getTime());
                    long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(differenceInMillis);
                    if (diffMinutes < 30) {
                        this.textView_breakdownDuration_11KV.setText("00 hr 00 min");
                        this.editText_restorationTime_11KV.setText("");
                        this.editText_breakDownTime_11KV.setText("");
                        this.editText_restorationDate_11KV.setText("");
                        alertErrorDialogShow(this, "Time Error", "Please select 'Outage From' time 30 minutes after current time.");
                        return;
                    }
                    return;
                }
                // A "from" time at or before the minimum clears the time, the restoration fields
                // and the duration, so the user must pick again.
                this.textView_breakdownDuration_11KV.setText("00 hr 00 min");
                this.editText_breakDownTime_11KV.setText("");
                this.editText_restorationDate_11KV.setText("");
                this.editText_restorationTime_11KV.setText("");
                Toast.makeText(this, "Please select correct date time", 0).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs only when all four 33KV fields are filled. For example, 09:15 AM to 11:40 AM on the
     * same day gives 145 minutes, shown as "02 hr 25 min". No upper or lower limit applies at
     * 33KV.
     */
    private void calculateDifference33KV() {
        if (!this.editText_breakDownTime_33KV.getText().toString().isEmpty() && !this.editText_restorationTime_33KV.getText().toString().isEmpty() && !this.editText_breakDownDate_33KV.getText().toString().isEmpty() && !this.editText_restorationDate_33KV.getText().toString().isEmpty()) {
            try {
                Date dateFrom = this.sdfDateTime.parse(this.editText_breakDownDate_33KV.getText().toString() + " " + this.editText_breakDownTime_33KV.getText().toString());
                Date dateTo = this.sdfDateTime.parse(this.editText_restorationDate_33KV.getText().toString() + " " + this.editText_restorationTime_33KV.getText().toString());
                if (dateTo.after(dateFrom)) {
                    long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(dateTo.getTime() - dateFrom.getTime());
                    this.breakDownDuration_33KV = String.format(Locale.getDefault(), "%02d hr %02d min", Long.valueOf(diffMinutes / 60), Long.valueOf(diffMinutes % 60));
                } else {
                    this.breakDownDuration_33KV = null;
                }
                // A null duration shows as "00 hr 00 min", and validateAndSaveData then stores
                // that null.
                this.textView_breakdownDuration_33KV.setText(this.breakDownDuration_33KV != null ? this.breakDownDuration_33KV : "00 hr 00 min");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always refreshes the 33KV duration first, then runs at most one 11KV branch: the extend
     * branch when in extend mode with all four relevant fields filled, otherwise the
     * breakdown-to-restoration branch.
     */
    private void calculateDifference() {
        calculateDifference33KV();
        // In extend mode with no extended time yet, control falls to the second branch, which is
        // how setExtendOutage shows the outage's existing duration.
        if (this.isExtendOutage && !this.editText_extendedTime_11KV.getText().toString().isEmpty() && !this.editText_restorationTime_11KV.getText().toString().isEmpty() && !this.editText_extendedDate_11KV.getText().toString().isEmpty() && !this.editText_restorationDate_11KV.getText().toString().isEmpty()) {
            try {
                String fromDateTime = this.editText_restorationDate_11KV.getText().toString() + " " + this.editText_restorationTime_11KV.getText().toString();
                String toDateTime = this.editText_extendedDate_11KV.getText().toString() + " " + this.editText_extendedTime_11KV.getText().toString();
                Date dateFrom = this.sdfDateTime.parse(fromDateTime);
                Date dateTo = this.sdfDateTime.parse(toDateTime);
                // The extension runs from the recorded restoration to the new end and must last 30
                // to 1440 minutes (24 hours). An end at 02:00 PM extended to 03:10 PM gives 70
                // minutes, shown as "01 hr 10 min"; exactly 1440 is allowed.
                if (dateTo.after(dateFrom)) {
                    long differenceInMillis = Math.abs(dateTo.getTime() - dateFrom.getTime());
                    long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(differenceInMillis);
                    if (diffMinutes > 1440) {
                        this.textView_extendedDuration_11KV.setText("00 hr 00 min");
                        this.editText_extendedTime_11KV.setText("");
                        alertErrorDialogShow(this, "Time Exceeds Limit", "Please select outage extended time for maximum duration of 24 hours.");
                    } else if (diffMinutes >= 30) {
                        long hours = diffMinutes / 60;
                        long minutes = diffMinutes % 60;
                        String duration = String.format(Locale.getDefault(), "%02d hr %02d min", Long.valueOf(hours), Long.valueOf(minutes));
                        // The extended duration is only shown; it is not kept in a field or sent
                        // with the update.
                        this.textView_extendedDuration_11KV.setText(duration);
                    } else {
                        this.editText_extendedTime_11KV.setText("");
                        alertErrorDialogShow(this, "Short Duration", "Please select outage extended time for minimum duration of 30 minutes.");
                        this.textView_extendedDuration_11KV.setText("00 hr 00 min");
                    }
                } else {
                    // An extended time at or before the restoration time is cleared, so the user
                    // has to choose again.
                    this.editText_extendedTime_11KV.setText("");
                    Toast.makeText(this, "Please select extended time after restoration time", 0).show();
                    this.textView_extendedDuration_11KV.setText("00 hr 00 min");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!this.editText_breakDownTime_11KV.getText().toString().isEmpty() && !this.editText_restorationTime_11KV.getText().toString().isEmpty() && !this.editText_breakDownDate_11KV.getText().toString().isEmpty() && !this.editText_restorationDate_11KV.getText().toString().isEmpty()) {
            try {
                String fromDateTime = this.editText_breakDownDate_11KV.getText().toString() + " " + this.editText_breakDownTime_11KV.getText().toString();
                String toDateTime = this.editText_restorationDate_11KV.getText().toString() + " " + this.editText_restorationTime_11KV.getText().toString();
                Date dateFrom = this.sdfDateTime.parse(fromDateTime);
                Date dateTo = this.sdfDateTime.parse(toDateTime);
                if (dateTo.after(dateFrom)) {
                    long differenceInMillis = Math.abs(dateTo.getTime() - dateFrom.getTime());
                    long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(differenceInMillis);
                    // In restore mode any positive duration is accepted. Otherwise the duration
                    // must be at least 30 minutes and, outside extend mode, at most 1440 minutes.
                    if (!this.isRestore) {
                        // The isExtendOutage test lets an outage already longer than 24 hours
                        // still show its duration when it is opened for extension.
                        if (diffMinutes > 1440 && !this.isExtendOutage) {
                            this.textView_breakdownDuration_11KV.setText("00 hr 00 min");
                            this.editText_restorationTime_11KV.setText("");
                            alertErrorDialogShow(this, "Time Exceeds Limit (24hrs)", "Please select outage time for maximum duration of 24 hours.");
                        } else if (diffMinutes >= 30) {
                            long hours = diffMinutes / 60;
                            long minutes = diffMinutes % 60;
                            String duration = String.format(Locale.getDefault(), "%02d hr %02d min", Long.valueOf(hours), Long.valueOf(minutes));
                            // Only an accepted duration is written to breakDownDuration_11KV; the
                            // rejection branches clear the restoration time field and leave this
                            // field as it was.
                            this.breakDownDuration_11KV = duration;
                            this.textView_breakdownDuration_11KV.setText(duration);
                        } else {
                            this.textView_breakdownDuration_11KV.setText("00 hr 00 min");
                            this.editText_restorationTime_11KV.setText("");
                            alertErrorDialogShow(this, "Short Duration", "Please select outage time for minimum duration of 30 minutes.");
                        }
                    } else {
                        long hours = diffMinutes / 60;
                        long minutes = diffMinutes % 60;
                        String duration = String.format(Locale.getDefault(), "%02d hr %02d min", Long.valueOf(hours), Long.valueOf(minutes));
                        this.breakDownDuration_11KV = duration;
                        this.textView_breakdownDuration_11KV.setText(duration);
                    }
                } else {
                    // A restoration time at or before the breakdown time is cleared, and the
                    // duration reset, until a later time is chosen.
                    this.textView_breakdownDuration_11KV.setText("00 hr 00 min");
                    this.editText_restorationTime_11KV.setText("");
                    Toast.makeText(this, "Please select correct date time", 0).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the warning-style dialog with the given message. A null or empty title becomes "Alert
     * !!!", and the one button closes the dialog through dialogSuccess.
     */
    public void alertDialogShow(String title, String message) {
        this.dialogSuccess = new Dialog(this, R.style.CustomAlertDialog);
        View view = View.inflate(this, R.layout.dialogue_alert_warning, null);
        this.dialogSuccess.setContentView(view);
        this.dialogSuccess.setCancelable(false);
        ((TextView) view.findViewById(R.id.textMessage)).setText(message);
        if (title == null || title.equalsIgnoreCase("")) {
            ((TextView) view.findViewById(R.id.textTitle)).setText("Alert !!!");
        } else {
            ((TextView) view.findViewById(R.id.textTitle)).setText(title);
        }
        view.findViewById(R.id.buttonAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                BreakDownEntry.this.dialogSuccess.dismiss();
            }
        });
        Window window = this.dialogSuccess.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = -1;
            layoutParams.height = -2;
            window.setAttributes(layoutParams);
            // The animation style is set on the window's live attributes, after the size has been
            // applied.
            this.dialogSuccess.getWindow().getAttributes().windowAnimations = R.style.CustomAlertDialog;
        }
        this.dialogSuccess.show();
    }

    /**
     * The same warning dialog, with the title bar and button tinted red and the icon tinted white.
     * The context given is used to build and inflate the dialog, while the tint helper always
     * receives this activity.
     */
    public void alertErrorDialogShow(Context context, String title, String message) {
        this.dialogSuccess = new Dialog(context, R.style.CustomAlertDialog);
        View view = View.inflate(context, R.layout.dialogue_alert_warning, null);
        this.dialogSuccess.setContentView(view);
        this.dialogSuccess.setCancelable(false);
        ((TextView) view.findViewById(R.id.textMessage)).setText(message);
        ApplicationFunctions.tintViewBackground(this, (TextView) view.findViewById(R.id.textTitle), R.color.red1);
        ApplicationFunctions.tintViewBackground(this, (Button) view.findViewById(R.id.buttonAction), R.color.red1);
        int color = ContextCompat.getColor(context, R.color.white);
        ((ImageView) view.findViewById(R.id.imageIcon)).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        if (title == null || title.equalsIgnoreCase("")) {
            ((TextView) view.findViewById(R.id.textTitle)).setText("Alert !!!");
        } else {
            ((TextView) view.findViewById(R.id.textTitle)).setText(title);
        }
        view.findViewById(R.id.buttonAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                BreakDownEntry.this.dialogSuccess.dismiss();
            }
        });
        Window window = this.dialogSuccess.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = -1;
            layoutParams.height = -2;
            window.setAttributes(layoutParams);
            this.dialogSuccess.getWindow().getAttributes().windowAnimations = R.style.CustomAlertDialog;
        }
        this.dialogSuccess.show();
    }

    /**
     * Reloads the selected PSS's feeders each time and ticks those already in selectedFeederList
     * by case-insensitive id match. If the load returns no feeders, nothing is shown.
     */
    void showFeederSelectionAlertBox() {
        this.mainFeederList = this.processOutage.getFeederListFromLocalDatabaseOutage(this.selectedPss.getPssId());
        ArrayList<Feeder> arrayList = this.mainFeederList;
        if (arrayList == null || arrayList.size() == 0) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Feeder");
        builder.setCancelable(false);
        CharSequence[] feederNames = new CharSequence[this.mainFeederList.size()];
        final boolean[] checkedItems = new boolean[this.mainFeederList.size()];
        for (int i = 0; i < this.mainFeederList.size(); i++) {
            feederNames[i] = this.mainFeederList.get(i).getFeederName();
            for (int j = 0; j < this.selectedFeederList.size(); j++) {
                if (this.mainFeederList.get(i).getFeederId().equalsIgnoreCase(this.selectedFeederList.get(j).getFeederId())) {
                    checkedItems[i] = true;
                }
            }
        }
        // Ticks and unticks change selectedFeederList at once: a tick appends the feeder, an
        // untick removes the first entry with the same id.
        builder.setMultiChoiceItems(feederNames, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int index, boolean isChecked) {
                if (isChecked) {
                    BreakDownEntry.this.selectedFeederList.add(BreakDownEntry.this.mainFeederList.get(index));
                    checkedItems[index] = true;
                    return;
                }
                checkedItems[index] = false;
                int position = 0;
                while (true) {
                    if (position < BreakDownEntry.this.selectedFeederList.size()) {
                        if (!BreakDownEntry.this.selectedFeederList.get(position).getFeederId().equalsIgnoreCase(BreakDownEntry.this.mainFeederList.get(index).getFeederId())) {
                            position++;
                        } else {
                            BreakDownEntry.this.selectedFeederList.remove(position);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        });
        // OK writes the names joined by ", " and the count. Cancel writes the same summary, so any
        // changes made in the dialog are kept either way.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                StringBuilder selectedNames = new StringBuilder();
                for (int j = 0; j < BreakDownEntry.this.selectedFeederList.size(); j++) {
                    selectedNames.append(BreakDownEntry.this.selectedFeederList.get(j).getFeederName());
                    if (j != BreakDownEntry.this.selectedFeederList.size() - 1) {
                        selectedNames.append(", ");
                    }
                }
                BreakDownEntry.this.textView_selectFeeder.setText(selectedNames.toString());
                if (BreakDownEntry.this.selectedFeederList != null && BreakDownEntry.this.selectedFeederList.size() > 0) {
                    BreakDownEntry.this.textView_selectedFeederCount.setText(String.valueOf(BreakDownEntry.this.selectedFeederList.size()));
                } else {
                    BreakDownEntry.this.textView_selectedFeederCount.setText("0");
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                StringBuilder selectedNames = new StringBuilder();
                for (int j = 0; j < BreakDownEntry.this.selectedFeederList.size(); j++) {
                    selectedNames.append(BreakDownEntry.this.selectedFeederList.get(j).getFeederName());
                    if (j != BreakDownEntry.this.selectedFeederList.size() - 1) {
                        selectedNames.append(", ");
                    }
                }
                BreakDownEntry.this.textView_selectFeeder.setText(selectedNames.toString());
                if (BreakDownEntry.this.selectedFeederList != null && BreakDownEntry.this.selectedFeederList.size() > 0) {
                    BreakDownEntry.this.textView_selectedFeederCount.setText(String.valueOf(BreakDownEntry.this.selectedFeederList.size()));
                } else {
                    BreakDownEntry.this.textView_selectedFeederCount.setText("0");
                }
                dialogInterface.dismiss();
            }
        });
        // Clear All empties the selection and the summary; the next opening of the dialog shows
        // nothing ticked.
        builder.setNeutralButton("Clear All", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                BreakDownEntry.this.selectedFeederList.clear();
                BreakDownEntry.this.textView_selectFeeder.setText("");
                BreakDownEntry.this.textView_selectedFeederCount.setText("0");
            }
        });
        builder.show();
    }

    /**
     * Offers 33KV and 11KV as two ticks that start from is33KVChecked and is11KVChecked. Only OK
     * applies them to the layout and fills the field, for example "33KV 11KV ".
     */
    void showFeederVoltageSelectionAlertBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Feeder Voltage");
        builder.setCancelable(false);
        CharSequence[] feederVoltages = {"33 KV", "11 KV"};
        final boolean[] checkedItems = {this.is33KVChecked, this.is11KVChecked};
        // Taps update the flags at once, so a later Cancel keeps them changed even though the
        // layout is left as it was.
        builder.setMultiChoiceItems(feederVoltages, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index, boolean isChecked) {
                if (isChecked) {
                    checkedItems[index] = true;
                    if (index == 0) {
                        BreakDownEntry.this.is33KVChecked = true;
                        return;
                    } else {
                        BreakDownEntry.this.is11KVChecked = true;
                        return;
                    }
                }
                checkedItems[index] = false;
                if (index == 0) {
                    BreakDownEntry.this.is33KVChecked = false;
                } else {
                    BreakDownEntry.this.is11KVChecked = false;
                }
            }
        });
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                StringBuilder selectedFeederVoltage = new StringBuilder();
                // The flags show or hide sections only; the 33KV and 11KV check boxes, which
                // validation and the preview read, are not changed here.
                if (BreakDownEntry.this.is11KVChecked || BreakDownEntry.this.is33KVChecked) {
                    BreakDownEntry.this.linearLayout_breakDownEntry.setVisibility(0);
                    if (BreakDownEntry.this.is33KVChecked) {
                        BreakDownEntry.this.linearLayout_breakDownEntry33KV.setVisibility(0);
                        selectedFeederVoltage.append("33KV ");
                    } else {
                        BreakDownEntry.this.linearLayout_breakDownEntry33KV.setVisibility(8);
                    }
                    if (BreakDownEntry.this.is11KVChecked) {
                        BreakDownEntry.this.linearLayout_breakDownEntry11KV.setVisibility(0);
                        selectedFeederVoltage.append("11KV ");
                    } else {
                        BreakDownEntry.this.linearLayout_breakDownEntry11KV.setVisibility(8);
                    }
                    BreakDownEntry.this.editText_feederVoltage.setText(selectedFeederVoltage.toString());
                    return;
                }
                BreakDownEntry.this.linearLayout_breakDownEntry.setVisibility(8);
                BreakDownEntry.this.editText_feederVoltage.setText("");
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Shows the BreakDown built by validateAndSaveData, using "NA" for any empty part. Cancel
     * closes only the preview, and OK starts the upload.
     */
    void showPreviewDialogue() {
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.dialogue_preview_breakdown, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = -1;
            layoutParams.height = -2;
            window.setAttributes(layoutParams);
        }
        TextView d_textView_PSS = (TextView) dialog.findViewById(R.id.d_textView_PSS);
        TextView d_textView_feederVoltage = (TextView) dialog.findViewById(R.id.d_textView_feederVoltage);
        TextView d_textView_outageType = (TextView) dialog.findViewById(R.id.d_textView_outageType);
        TextView d_textView_breakDownReason_33KV = (TextView) dialog.findViewById(R.id.d_textView_breakDownReason_33KV);
        TextView d_textView_breakDownDateTime_33KV = (TextView) dialog.findViewById(R.id.d_textView_breakDownDateTime_33KV);
        TextView d_textView_restorationDateTime_33KV = (TextView) dialog.findViewById(R.id.d_textView_restorationDateTime_33KV);
        TextView d_textView_breakDownReason_11KV = (TextView) dialog.findViewById(R.id.d_textView_breakDownReason_11KV);
        TextView d_textView_breakDownDateTime_11KV = (TextView) dialog.findViewById(R.id.d_textView_breakDownDateTime_11KV);
        TextView d_textView_restorationDateTime_11KV = (TextView) dialog.findViewById(R.id.d_textView_restorationDateTime_11KV);
        TextView d_textView_feeder = (TextView) dialog.findViewById(R.id.d_textView_feeder);
        TextView d_textView_remarks = (TextView) dialog.findViewById(R.id.d_textView_remarks);
        TextView d_textView_duration_33KV = (TextView) dialog.findViewById(R.id.d_textView_duration_33KV);
        TextView d_textView_duration_11KV = (TextView) dialog.findViewById(R.id.d_textView_duration_11KV);
        // PSS-role users enter no reason, duration or 11KV "from" details, so those rows are
        // hidden in the preview.
        if (this.user.getUserRole().contains(USER_ROLE_PSS)) {
            dialog.findViewById(R.id.d_linearLayout_outageReason11KV).setVisibility(8);
            dialog.findViewById(R.id.d_linearLayout_duration11KV).setVisibility(8);
            dialog.findViewById(R.id.d_linearLayout_fromDateTime11KV).setVisibility(8);
        }
        CardView cardView_ok = (CardView) dialog.findViewById(R.id.d_cardView_ok);
        CardView cardView_cancel = (CardView) dialog.findViewById(R.id.d_cardView_cancel);
        Pss pss = this.selectedPss;
        if (pss != null && pss.getPssName() != null && !this.selectedPss.getPssName().isEmpty()) {
            d_textView_PSS.setText(this.selectedPss.getPssName());
        } else {
            d_textView_PSS.setText("NA");
        }
        if (this.checkBox_33KV.isChecked() || this.checkBox_11KV.isChecked()) {
            if (this.checkBox_33KV.isChecked() && this.checkBox_11KV.isChecked()) {
                d_textView_feederVoltage.setText("33KV, 11KV");
            } else if (this.checkBox_33KV.isChecked()) {
                d_textView_feederVoltage.setText("33KV");
            } else if (this.checkBox_11KV.isChecked()) {
                d_textView_feederVoltage.setText("11KV");
            }
        }
        // getOutageType is read without a null check; validateAndSaveData always sets it from the
        // outage type text just before this dialog opens.
        if (this.breakDown != null && !this.breakDown.getOutageType().isEmpty()) {
            d_textView_outageType.setText(this.breakDown.getOutageType());
        } else {
            d_textView_outageType.setText("NA");
        }
        if (this.breakDown != null && this.breakDown.getBreakdownReason33KV() != null && !this.breakDown.getBreakdownReason33KV().isEmpty()) {
            d_textView_breakDownReason_33KV.setText(this.breakDown.getBreakdownReason33KV());
        } else {
            d_textView_breakDownReason_33KV.setText("NA");
        }
        if (this.breakDown != null && this.breakDown.getBreakdownDateTime33KV() != null && !this.breakDown.getBreakdownDateTime33KV().isEmpty()) {
            d_textView_breakDownDateTime_33KV.setText(this.breakDown.getBreakdownDateTime33KV());
        } else {
            d_textView_breakDownDateTime_33KV.setText("NA");
        }
        if (this.breakDown != null && this.breakDown.getRestorationDateTime33KV() != null && !this.breakDown.getRestorationDateTime33KV().isEmpty()) {
            d_textView_restorationDateTime_33KV.setText(this.breakDown.getRestorationDateTime33KV());
        } else {
            d_textView_restorationDateTime_33KV.setText("NA");
        }
        if (this.breakDown != null && this.breakDown.getBreakdownReason11KV() != null && !this.breakDown.getBreakdownReason11KV().isEmpty()) {
            d_textView_breakDownReason_11KV.setText(this.breakDown.getBreakdownReason11KV());
        } else {
            d_textView_breakDownReason_11KV.setText("NA");
        }
        if (this.breakDown != null && this.breakDown.getBreakdownDateTime11KV() != null && !this.breakDown.getBreakdownDateTime11KV().isEmpty()) {
            d_textView_breakDownDateTime_11KV.setText(this.breakDown.getBreakdownDateTime11KV());
        } else {
            d_textView_breakDownDateTime_11KV.setText("NA");
        }
        if (this.breakDown != null && this.breakDown.getRestorationDateTime11KV() != null && !this.breakDown.getRestorationDateTime11KV().isEmpty()) {
            d_textView_restorationDateTime_11KV.setText(this.breakDown.getRestorationDateTime11KV());
        } else {
            d_textView_restorationDateTime_11KV.setText("NA");
        }
        if (this.breakDown != null && this.breakDown.getRemarks() != null && !this.breakDown.getRemarks().isEmpty()) {
            d_textView_remarks.setText(this.breakDown.getRemarks());
        } else {
            d_textView_remarks.setText("NA");
        }
        if (this.breakDown != null && this.breakDown.getBreakdownDuration11KV() != null && !this.breakDown.getBreakdownDuration11KV().isEmpty()) {
            d_textView_duration_11KV.setText(this.breakDown.getBreakdownDuration11KV());
        } else {
            d_textView_duration_11KV.setText("NA");
        }
        if (this.breakDown != null && this.breakDown.getBreakdownDuration33KV() != null && !this.breakDown.getBreakdownDuration33KV().isEmpty()) {
            d_textView_duration_33KV.setText(this.breakDown.getBreakdownDuration33KV());
        } else {
            d_textView_duration_33KV.setText("NA");
        }
        // The feeder names shown come from selectedFeederList, the same list given to the
        // BreakDown on submit.
        if (this.breakDown != null && this.breakDown.getFeederList() != null && this.breakDown.getFeederList().size() != 0) {
            StringBuilder feederNames = new StringBuilder();
            for (int j = 0; j < this.selectedFeederList.size(); j++) {
                feederNames.append(this.selectedFeederList.get(j).getFeederName());
                if (j != this.selectedFeederList.size() - 1) {
                    feederNames.append(", ");
                }
            }
            d_textView_feeder.setText(feederNames.toString());
        } else {
            d_textView_feeder.setText("NA");
        }
        cardView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cardView_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The preview closes before the upload starts, so the upload's progress dialog is
                // the only one left on screen.
                new AsyncUploadData(BreakDownEntry.this).execute(new Void[0]);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // -1 is Activity.RESULT_OK. Any other result for the PSS picker, including backing
                // out of it, shows the "PSS not selected" alert.
                if (resultCode == -1) {
                    String selectedPssId = data.getStringExtra("SELECTED_PSS");
                    // The picker returns only the PSS id, and the full record is read back from
                    // local storage by that id.
                    this.selectedPss = this.processOutage.getPssFromLocalDatabaseOutage(new String[]{"PSS_ID"}, new String[]{selectedPssId});
                    Pss pss = this.selectedPss;
                    if (pss != null && pss.getPssName() != null && this.selectedPss.getPssName().length() != 0) {
                        this.breakDown.setPss(this.selectedPss);
                        this.editText_Pss.setText(this.selectedPss.getPssName());
                        // Feeders belong to a single PSS, so a new PSS clears the feeder selection
                        // and its summary.
                        this.selectedFeederList.clear();
                        this.textView_selectFeeder.setText("");
                        this.textView_selectedFeederCount.setText("0");
                        this.linearLayout_breakDownEntry.setVisibility(0);
                        this.linearLayout_breakDownEntry11KV.setVisibility(0);
                        return;
                    }
                    alertErrorDialogShow(this, "Error!", "Some Error has occurred. Please try again.");
                    return;
                }
                alertErrorDialogShow(this, "Error!", "PSS not selected. Please try again.");
                return;
            case 10001:
                if (resultCode == -1) {
                    if (data != null) {
                        // The restore list returns the chosen outage as a Serializable extra; a
                        // cancelled restore list changes nothing.
                        Outage outageModel = (Outage) data.getSerializableExtra("OUTAGE");
                        setRestorePSSOutage(outageModel);
                        return;
                    }
                    alertErrorDialogShow(this, "Error", "Some error occurred.");
                    return;
                }
                return;
            case 10002:
                if (resultCode == -1) {
                    if (data != null) {
                        Outage outageModel = (Outage) data.getSerializableExtra("OUTAGE");
                        if (outageModel != null) {
                            setExtendOutage(outageModel);
                            return;
                        }
                        return;
                    }
                    alertErrorDialogShow(this, "Error", "Some error occurred in outage data.");
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Switches the form to extend mode: hides the menus and both action cards, shows the extended
     * date and time, locks the PSS, feeder, reason and original times, and fills them from the
     * outage.
     */
    private void setExtendOutage(Outage outage) {
        Date restoreDate;
        this.textView_header.setText("Extend Outage");
        this.linearLayout_userDetails.setVisibility(8);
        this.linearLayout_outageMenu.setVisibility(8);
        this.linearLayout_downloads.setVisibility(8);
        this.cardView_submit.setVisibility(8);
        this.cardView_restore.setVisibility(8);
        this.linearLayout_extendDateTime11KV.setVisibility(0);
        this.extendOutage = outage;
        this.isExtendOutage = true;
        disableEditText(this.editText_breakDownTime_11KV);
        disableEditText(this.editText_breakDownDate_11KV);
        disableEditText(this.editText_restorationTime_11KV);
        disableEditText(this.editText_restorationDate_11KV);
        disableEditText(this.editText_Pss);
        this.textView_selectFeeder.setEnabled(false);
        this.editText_Pss.setText(outage.getPSS_NAME());
        this.editText_outageType.setText(outage.getOUTAGE_TYPE());
        this.textView_selectFeeder.setText(outage.getFEEDER_NAME());
        String[] reasonArray = getResources().getStringArray(R.array.BreakDown_Reasons);
        if (outage.getREASON() != null) {
            // The stored reason, trimmed, is matched against the reason list so the spinner shows
            // it.
            this.spinner_breakDownReason_11KV.setSelection(Arrays.asList(reasonArray).indexOf(outage.getREASON().trim()));
            this.spinner_breakDownReason_11KV.setEnabled(false);
        }
        Date dateStart = null;
        try {
            // Outage times are stored as "dd-MM-yyyy hh:mm:ss a" and are reformatted into the
            // form's own patterns so calculateDifference can parse them again.
            dateStart = this.sdfDateTime2.parse(outage.getOUTAGE_START());
            restoreDate = this.sdfDateTime2.parse(outage.getOUTAGE_END());
        } catch (ParseException e) {
            e.printStackTrace();
            restoreDate = null;
        }
        this.editText_breakDownDate_11KV.setText(this.sdfDate.format(dateStart));
        this.editText_breakDownTime_11KV.setText(this.sdfTime.format(dateStart));
        this.editText_restorationDate_11KV.setText(this.sdfDate.format(restoreDate));
        this.editText_restorationTime_11KV.setText(this.sdfTime.format(restoreDate));
        // With the extended fields still empty, this shows the duration between the recorded start
        // and end.
        calculateDifference();
        this.linearLayout_breakDown.setVisibility(0);
        this.linearLayout_breakDownEntry.setVisibility(0);
    }

    /**
     * Switches the form to restore mode: the restore card appears, the breakdown date, time and
     * PSS are locked, and the restoration date and time and the reason remain editable.
     */
    private void setRestorePSSOutage(Outage outage) {
        Date startDateTime = null;
        this.linearLayout_userDetails.setVisibility(8);
        this.linearLayout_outageMenu.setVisibility(8);
        this.linearLayout_downloads.setVisibility(8);
        this.cardView_submit.setVisibility(8);
        this.cardView_restore.setVisibility(0);
        this.restoreOutage = outage;
        this.isRestore = true;
        disableEditText(this.editText_breakDownTime_11KV);
        disableEditText(this.editText_breakDownDate_11KV);
        disableEditText(this.editText_Pss);
        this.textView_selectFeeder.setEnabled(false);
        this.editText_Pss.setText(outage.getPSS_NAME());
        this.editText_outageType.setText(outage.getOUTAGE_TYPE());
        try {
            startDateTime = this.sdfDateTime2.parse(outage.getOUTAGE_START());
            // Putting the outage start in startTime_11KV makes it the earliest day the restoration
            // date picker allows.
            this.startTime_11KV.setTime(startDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.textView_header.setText("Restore Outage");
        this.linearLayout_breakDown.setVisibility(0);
        this.linearLayout_breakDownEntry.setVisibility(0);
        this.textView_selectFeeder.setText(outage.getFEEDER_NAME());
        String[] reasonArray = getResources().getStringArray(R.array.BreakDown_Reasons);
        if (outage.getREASON() != null) {
            this.spinner_breakDownReason_11KV.setSelection(Arrays.asList(reasonArray).indexOf(outage.getREASON().trim()));
        }
        try {
            startDateTime = this.sdfDateTime2.parse(outage.getOUTAGE_START());
            this.sdfDateTime2.parse(outage.getOUTAGE_START());
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
        // The breakdown fields show the recorded start, and calculateDifference compares the
        // chosen restoration against it.
        this.editText_breakDownDate_11KV.setText(this.sdfDate.format(startDateTime));
        this.editText_breakDownTime_11KV.setText(this.sdfTime.format(startDateTime));
    }

    /**
     * Checks the reason first and copies it into restoreOutage, which UpdateFeederStatusAsync
     * sends, before checking the restoration date and time.
     */
    public boolean validateRestoreData() {
        if (this.spinner_breakDownReason_11KV.getSelectedItemPosition() == 0) {
            alertErrorDialogShow(this, "Outage Reason Blank!!!", "Please select outage reason.");
            return false;
        }
        this.restoreOutage.setREASON(this.spinner_breakDownReason_11KV.getSelectedItem().toString());
        if (this.editText_restorationDate_11KV.getText().toString().isEmpty()) {
            alertErrorDialogShow(this, "To Date Blank!!!", "Please select To date.");
            return false;
        } else if (this.editText_restorationTime_11KV.getText().toString().isEmpty()) {
            alertErrorDialogShow(this, "To time Blank!!!", "Please select To time.");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only presence is checked here; the 30-minute to 24-hour range was already enforced when the
     * extended time was chosen.
     */
    private boolean validateExtendData() {
        if (this.editText_extendedDate_11KV.getText().toString().isEmpty()) {
            alertErrorDialogShow(this, "Extended Date Blank!!!", "Please select extended date.");
            return false;
        } else if (this.editText_extendedTime_11KV.getText().toString().isEmpty()) {
            alertErrorDialogShow(this, "Extended Time Blank!!!", "Please select extended time.");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads the stored user. With none, the user fields show "NA" and no role layout is applied.
     * With a blank role an error is shown instead of the layout.
     */
    private void setUserInfo() {
        User user = this.processDiscom.getUserDetails();
        this.user = user;
        if (user == null) {
            this.textView_userName.setText("NA");
            this.textView_userID.setText("NA");
            this.textView_userRole.setText("NA");
            this.textView_location.setText("NA");
            return;
        }
        this.textView_userName.setText(user.getUserName());
        this.textView_userID.setText(this.user.getUserId());
        this.textView_userRole.setText(this.user.getUserRole());
        this.textView_location.setText(this.user.getLocName());
        if (this.user.getUserRole() == null || this.user.getUserRole().trim().length() <= 0) {
            alertErrorDialogShow(this, "User Error", "Not getting user role for this id.");
        } else {
            setUserLayout();
        }
    }

    /**
     * Refreshes the server time, ticks 11KV, and hides the restore and extend controls. PSS-role
     * users get a fixed "UNSCHEDULED" type with the "to" and reason rows and the outage menus
     * hidden, and their breakdown date and time locked so only the server time fills them.
     */
    private void setUserLayout() {
        getServerDateTime();
        this.checkBox_11KV.setChecked(true);
        this.cardView_restore.setVisibility(8);
        this.linearLayout_extendDateTime11KV.setVisibility(8);
        if (this.user.getUserRole().contains(USER_ROLE_PSS)) {
            this.editText_outageType.setText("UNSCHEDULED");
            this.linearLayout_outageDuration11KV.setVisibility(8);
            this.linearLayout_outageReason11KV.setVisibility(8);
            this.linearLayout_outageToDateTime11KV.setVisibility(8);
            this.linearLayout_downloadOutage.setVisibility(8);
            this.linearLayout_cancel_restore_outage.setVisibility(8);
            this.editText_breakDownTime_11KV.setEnabled(false);
            this.editText_breakDownTime_11KV.setClickable(false);
            this.editText_breakDownTime_11KV.setFocusable(false);
            this.editText_breakDownTime_11KV.setFocusableInTouchMode(false);
            this.editText_breakDownDate_11KV.setEnabled(false);
            this.editText_breakDownDate_11KV.setClickable(false);
            this.editText_breakDownDate_11KV.setFocusable(false);
            this.editText_breakDownDate_11KV.setFocusableInTouchMode(false);
        } else if (this.user.getUserRole().contains("JEE") || this.user.getUserRole().contains("AEE")) {
            this.editText_outageType.setText("SCHEDULED");
        } else {
            alertErrorDialogShow(this, "User Error", "User role not defined");
        }
    }

    /**
     * Turning off focus and clicks as well as enabled stops taps from opening pickers or the
     * keyboard.
     */
    public void disableEditText(EditText editText) {
        editText.setEnabled(false);
        editText.setClickable(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    /**
     * Focusable stays false so a tap reaches onClick and opens a picker instead of the keyboard.
     * Setting the click listener makes the view clickable again and brings back the picker
     * handling.
     */
    public void enableEditText(EditText editText) {
        editText.setEnabled(true);
        editText.setClickable(true);
        editText.setFocusable(false);
        editText.requestFocus();
        editText.setOnClickListener(this);
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService("input_method");
        if (imm != null) {
            imm.showSoftInput(editText, 1);
        }
    }

    /**
     * Returns to the menu after a submit, update or back. The fields are re-enabled before
     * setUserLayout runs, so that for PSS-role users it locks the breakdown date and time again;
     * the mode flags and selected outages are cleared last.
     */
    public void resetAll() {
        getServerDateTime();
        reset11KVDetails();
        reset33KVDetails();
        this.editText_Pss.setText("");
        enableEditText(this.editText_breakDownTime_11KV);
        enableEditText(this.editText_breakDownDate_11KV);
        enableEditText(this.editText_restorationTime_11KV);
        enableEditText(this.editText_restorationDate_11KV);
        enableEditText(this.editText_Pss);
        this.textView_selectFeeder.setEnabled(true);
        setUserLayout();
        this.editText_extendedDate_11KV.setText("");
        this.editText_extendedTime_11KV.setText("");
        this.textView_extendedDuration_11KV.setText("00 hr 00 min");
        this.selectedPss = null;
        this.textView_header.setText("Outage");
        // Zero delay runs the slide-out and slide-in together, each over 300 ms.
        slideRightViewGone(this.linearLayout_breakDown, 0L);
        slideRightViewGone(this.linearLayout_breakDownEntry, 0L);
        slideLeftViewVisible(this.linearLayout_userDetails, 0L);
        slideLeftViewVisible(this.linearLayout_outageMenu, 0L);
        slideLeftViewVisible(this.linearLayout_downloads, 0L);
        this.cardView_submit.setVisibility(0);
        this.cardView_restore.setVisibility(8);
        updateScoreBoard();
        this.isRestore = false;
        this.isExtendOutage = false;
        this.extendOutage = null;
        this.restoreOutage = null;
    }

    /**
     * Clears the 33KV fields and the matching BreakDown values, so unticking 33KV leaves no 33KV
     * data behind.
     */
    public void reset33KVDetails() {
        this.textView_breakdownDuration_33KV.setText("00 hr 00 min");
        this.spinner_breakDownReason_33KV.setSelection(0);
        this.editText_breakDownDate_33KV.setText("");
        this.editText_breakDownTime_33KV.setText("");
        this.editText_restorationDate_33KV.setText("");
        this.editText_restorationTime_33KV.setText("");
        BreakDown breakDown = this.breakDown;
        if (breakDown != null) {
            breakDown.setBreakdownDuration33KV(null);
            this.breakDown.setBreakdownReason33KV(null);
            this.breakDown.setBreakdownDateTime33KV(null);
            this.breakDown.setRestorationDateTime33KV(null);
        }
    }

    /**
     * Clears the 11KV fields and feeder selection and re-enables the reason spinner, which extend
     * mode disables.
     */
    public void reset11KVDetails() {
        this.textView_breakdownDuration_11KV.setText("00 hr 00 min");
        this.spinner_breakDownReason_11KV.setSelection(0);
        this.editText_breakDownDate_11KV.setText("");
        this.editText_breakDownTime_11KV.setText("");
        this.editText_restorationDate_11KV.setText("");
        this.editText_restorationTime_11KV.setText("");
        this.textView_selectFeeder.setText("");
        this.spinner_breakDownReason_11KV.setEnabled(true);
        BreakDown breakDown = this.breakDown;
        if (breakDown != null) {
            breakDown.setBreakdownDuration11KV(null);
            this.breakDown.setBreakdownReason11KV(null);
            this.breakDown.setBreakdownDateTime11KV(null);
            this.breakDown.setRestorationDateTime11KV(null);
            this.breakDown.setFeederList(null);
            this.selectedFeederList.clear();
            this.textView_selectedFeederCount.setText("0");
        }
    }

    /**
     * Runs only when online. Offline, the last fetched server time stays in ApplicationVariables,
     * and the pickers fall back to the device clock while it is null.
     */
    public void getServerDateTime() {
        if (ApplicationFunctions.isOnline(this)) {
            new GetServerDateTime(this).execute(new Void[0]);
        }
    }

    /**
     * Posts the BreakDown built by validateAndSaveData behind a modal progress dialog and reports
     * the server's reply.
     */
    public class AsyncUploadData extends AsyncTask<Void, Void, Void> {
        Activity activityContext;
        ProgressDialog progressDialog;
        String result;

        public AsyncUploadData(Activity activityContext) {
            this.activityContext = activityContext;
        }

        @Override
        protected void onPreExecute() {
            this.progressDialog = new ProgressDialog(this.activityContext);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setTitle("Broadcasting Outage");
            this.progressDialog.setMessage("Please wait we are broadcasting outage...");
            this.progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // An exact PSS role posts to the PSS save call; every other role uses the general save
            // call.
            if (BreakDownEntry.this.user.getUserRole().equalsIgnoreCase(BreakDownEntry.USER_ROLE_PSS)) {
                this.result = WebServiceOutage.saveOutageDataPSS(BreakDownEntry.this.breakDown);
            } else {
                this.result = WebServiceOutage.saveOutageData(BreakDownEntry.this.breakDown);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            String str = this.result;
            // A null result means the server could not be reached. A reply containing "Success"
            // (case-sensitive) counts as success, and any other reply is shown to the user as it
            // came back.
            if (str != null) {
                if (str.contains("Success")) {
                    StringBuilder message = new StringBuilder();
                    message.append("Outage has been successfully broadcast.\n");
                    try {
                        // The server appends the number of notified consumers after a '$'
                        if (this.result.contains("$")) {
                            // For example "Success$25" gives "25" and adds a line about 25
                            // consumers, while "Success$0" adds no line. A reply with nothing
                            // after the '$' throws here and is caught, so the success dialog still
                            // shows.
                            String consumersSMSCount = this.result.split("\\$")[1];
                            if (!consumersSMSCount.equals("0")) {
                                message.append("Message sent to " + consumersSMSCount + " consumers.\n");
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    BreakDownEntry.this.dialogSuccess = new Dialog(BreakDownEntry.this, R.style.CustomAlertDialog);
                    View view = View.inflate(BreakDownEntry.this, R.layout.dialogue_alert_success, null);
                    BreakDownEntry.this.dialogSuccess.setContentView(view);
                    BreakDownEntry.this.dialogSuccess.setCancelable(false);
                    ((TextView) view.findViewById(R.id.textTitle)).setText("Success");
                    ((TextView) view.findViewById(R.id.textMessage)).setText(message.toString());
                    view.findViewById(R.id.buttonAction).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clickedView) {
                            BreakDownEntry.this.dialogSuccess.dismiss();
                            // After success the form is reset and, for roles other than the PSS
                            // role, the outage list is downloaded again so the counters match the
                            // server.
                            BreakDownEntry.this.resetAll();
                            if (!BreakDownEntry.this.user.getUserRole().equalsIgnoreCase(BreakDownEntry.USER_ROLE_PSS)) {
                                new DownloadOutageDetailsAsync(BreakDownEntry.this).execute(new Void[0]);
                            }
                        }
                    });
                    Window window = BreakDownEntry.this.dialogSuccess.getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                        layoutParams.copyFrom(window.getAttributes());
                        layoutParams.width = -1;
                        layoutParams.height = -2;
                        window.setAttributes(layoutParams);
                    }
                    BreakDownEntry.this.dialogSuccess.show();
                    return;
                }
                BreakDownEntry.this.alertErrorDialogShow(BreakDownEntry.this, "Error occurred!!!", "We are unable to upload your data please try after some time.\n" + this.result);
                return;
            }
            BreakDownEntry.this.alertErrorDialogShow(BreakDownEntry.this, "Server Error!!!", "We are unable to communicate our server please try after some time.");
        }
    }

    /**
     * Recounts the three local tables and shows them. It runs on resume and after downloads,
     * uploads and resets.
     */
    public void updateScoreBoard() {
        this.downloadPssCount = Long.valueOf(this.processDiscom.getRowCountFromTable("TABLE_OUTAGE_DOWNLOADED_PSS"));
        this.downloadFeederCount = Long.valueOf(this.processDiscom.getRowCountFromTable("TABLE_OUTAGE_DOWNLOADED_FEEDER"));
        this.downloadOutageCount = Long.valueOf(this.processDiscom.getRowCountFromTable("TABLE_OUTAGE"));
        this.textView_feederCount.setText(this.downloadFeederCount.toString());
        this.textView_pssCount.setText(this.downloadPssCount.toString());
        this.textView_outageCount.setText(this.downloadOutageCount.toString());
    }

    /**
     * Counting on resume picks up changes made in the list screens this activity opens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateScoreBoard();
    }

    /**
     * While the entry form is showing, back asks before discarding the form and stays on the
     * screen. Otherwise it asks before finishing the activity.
     */
    @Override
    public void onBackPressed() {
        if (this.linearLayout_breakDown.getVisibility() == 0) {
            this.dialogSuccess = new Dialog(this, R.style.CustomAlertDialog);
            View view = View.inflate(this, R.layout.dialogue_alert_confirmation, null);
            this.dialogSuccess.setContentView(view);
            this.dialogSuccess.setCancelable(false);
            ((TextView) view.findViewById(R.id.textTitle)).setText("BACK !!!");
            ((TextView) view.findViewById(R.id.textMessage)).setText("Are you sure want to go back your data will be lost ?");
            ((ImageView) view.findViewById(R.id.imageIcon)).setImageResource(R.drawable.ic_refresh_2);
            view.findViewById(R.id.buttonYes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    BreakDownEntry.this.dialogSuccess.dismiss();
                    BreakDownEntry.this.resetAll();
                }
            });
            view.findViewById(R.id.buttonNo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    BreakDownEntry.this.dialogSuccess.dismiss();
                }
            });
            Window window = this.dialogSuccess.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(window.getAttributes());
                layoutParams.width = -1;
                layoutParams.height = -2;
                window.setAttributes(layoutParams);
                this.dialogSuccess.getWindow().getAttributes().windowAnimations = R.style.CustomAlertDialog;
            }
            this.dialogSuccess.show();
            return;
        }
        this.dialogSuccess = new Dialog(this, R.style.CustomAlertDialog);
        View view = View.inflate(this, R.layout.dialogue_alert_confirmation, null);
        this.dialogSuccess.setContentView(view);
        this.dialogSuccess.setCancelable(false);
        ((TextView) view.findViewById(R.id.textTitle)).setText("BACK !!!");
        ((TextView) view.findViewById(R.id.textMessage)).setText("Are you sure want to go back ?");
        ((ImageView) view.findViewById(R.id.imageIcon)).setImageResource(R.drawable.ic_refresh_2);
        view.findViewById(R.id.buttonYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                BreakDownEntry.this.dialogSuccess.dismiss();
                BreakDownEntry.this.finish();
            }
        });
        view.findViewById(R.id.buttonNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                BreakDownEntry.this.dialogSuccess.dismiss();
            }
        });
        Window window = this.dialogSuccess.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = -1;
            layoutParams.height = -2;
            window.setAttributes(layoutParams);
            this.dialogSuccess.getWindow().getAttributes().windowAnimations = R.style.CustomAlertDialog;
        }
        this.dialogSuccess.show();
    }

    /**
     * Downloads outage records for the user's id, role and location behind a modal progress
     * dialog, then refreshes the counters. Both role branches make the same call with
     * "UNSCHEDULED".
     */
    public class DownloadOutageDetailsAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext;
        ProgressDialog progressDialog;
        int result = 0;
        ProcessOutage processOutage = null;

        public DownloadOutageDetailsAsync(Activity activityContext) {
            this.activityContext = activityContext;
            this.processOutage = new ProcessOutage(this.activityContext);
        }

        @Override
        protected void onPreExecute() {
            this.progressDialog = new ProgressDialog(this.activityContext);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setTitle("Downloading Outage");
            this.progressDialog.setMessage("Please wait we are downloading outage details...");
            this.progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (BreakDownEntry.this.user.getUserRole().equalsIgnoreCase(BreakDownEntry.USER_ROLE_PSS)) {
                this.result = this.processOutage.downloadOutageData(BreakDownEntry.this.user.getUserId(), BreakDownEntry.this.user.getUserRole(), "UNSCHEDULED", BreakDownEntry.this.user.getLocId());
            } else {
                this.result = this.processOutage.downloadOutageData(BreakDownEntry.this.user.getUserId(), BreakDownEntry.this.user.getUserRole(), "UNSCHEDULED", BreakDownEntry.this.user.getLocId());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The counters are refreshed whatever the download returned; no message is shown for
            // an empty or failed download.
            this.progressDialog.dismiss();
            BreakDownEntry.this.updateScoreBoard();
        }
    }

    /**
     * Downloads feeders for every stored PSS behind a modal progress dialog, adding up the rows
     * stored and marking a failure when any PSS ends with a negative result.
     */
    public class GetFeederDownloadAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext;
        ProgressDialog progressDialog;
        int countDownloaded = 0;
        boolean feederDownloadFailed = false;
        ProcessDiscom processDiscom = null;

        public GetFeederDownloadAsync(Activity activityContext) {
            this.activityContext = activityContext;
            this.processDiscom = new ProcessDiscom(this.activityContext);
        }

        @Override
        protected void onPreExecute() {
            this.progressDialog = new ProgressDialog(this.activityContext);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setTitle("Fetching Info");
            this.progressDialog.setMessage("A moment while we are getting feeder details ...");
            this.progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The retry budget is shared by all PSS
            int attempts = 0;
            // With no stored PSS the loop is skipped and the count stays 0, which gives the "not
            // received any Feeder" message.
            List<Pss> pssList = BreakDownEntry.this.processOutage.getPssListFromLocalDatabaseOutage();
            if (pssList != null && pssList.size() > 0) {
                for (Pss pss : pssList) {
                    int result = BreakDownEntry.this.processOutage.downloadFeederListOutage(pss, ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
                    // The loop tests this PSS's own result, within the shared retry budget. A
                    // failed PSS is not added to the total but reported by onPostExecute.
                    while (result <= 0 && attempts <= 1) {
                        attempts++;
                        result = BreakDownEntry.this.processOutage.downloadFeederListOutage(pss, ApplicationVariables.LoggedUser.getUserId(), ApplicationVariables.LoggedUser.getLocId());
                    }
                    // For example, PSS A returning 0, 0, 5 uses both retries and adds 5; PSS B,
                    // coming next, then gets a single call, and a 0 from it adds nothing and is
                    // not marked as a failure.
                    if (result >= 0) {
                        this.countDownloaded += result;
                    } else {
                        this.feederDownloadFailed = true;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            int i = this.countDownloaded;
            if (i > 0) {
                BreakDownEntry.this.updateScoreBoard();
            }
            // A failure on any PSS takes precedence over the zero-count message, even when other
            // PSS stored feeders.
            if (this.feederDownloadFailed) {
                BreakDownEntry.this.alertDialogShow("", "We are facing problems in fetching feeder required data. Please try after some time while we fix them.");
            } else if (i == 0) {
                BreakDownEntry.this.alertDialogShow("", "We have not received any Feeder. Kindly check if Feeders availability.");
            } else if (i < 0) {
                BreakDownEntry.this.alertDialogShow("", "We are facing problems in fetching feeder required data. Please try after some time while we fix them.");
            }
        }
    }

    /**
     * Posts a restore ("RESTORED") or extend ("EXTEND") for one outage behind a modal progress
     * dialog, with endTime as the new end in "dd-MMM-yyyy hh:mm a" text.
     */
    public class UpdateFeederStatusAsync extends AsyncTask<Void, Void, Void> {
        Activity activityContext;
        String endTime;
        Outage outage;
        ProgressDialog progressDialog;
        String result;
        String status;
        User user;

        public UpdateFeederStatusAsync(Activity activityContext, User model, Outage outage, String statusModel, String endTime) {
            this.activityContext = activityContext;
            this.user = model;
            this.outage = outage;
            this.status = statusModel;
            this.endTime = endTime;
        }

        @Override
        protected void onPreExecute() {
            this.progressDialog = new ProgressDialog(this.activityContext);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setTitle("Updating");
            this.progressDialog.setMessage("Please wait...");
            this.progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Sends the outage's SNO, feeder, PSS, type and reason along with the status, new end
            // time, user id and location.
            this.result = WebServiceOutage.updateFeederStatus(this.user.getUserId(), this.outage.getSNO(), this.outage.getFEEDER_ID(), this.outage.getPSS_ID(), this.status, this.endTime, this.outage.getOUTAGE_TYPE(), this.outage.getREASON(), this.user.getLocId());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            this.progressDialog.dismiss();
            String str = this.result;
            if (str != null) {
                // Success here means the reply contains upper-case "SUCCESS", unlike the upload
                // task's "Success".
                if (str.contains("SUCCESS")) {
                    BreakDownEntry.this.dialogSuccess = new Dialog(BreakDownEntry.this, R.style.CustomAlertDialog);
                    View view = View.inflate(BreakDownEntry.this, R.layout.dialogue_alert_success, null);
                    BreakDownEntry.this.dialogSuccess.setContentView(view);
                    BreakDownEntry.this.dialogSuccess.setCancelable(false);
                    ((TextView) view.findViewById(R.id.textTitle)).setText("Success");
                    if (this.status.equalsIgnoreCase("EXTEND")) {
                        ((TextView) view.findViewById(R.id.textMessage)).setText("Outage has been successfully extended.");
                    } else {
                        ((TextView) view.findViewById(R.id.textMessage)).setText("Outage has been successfully restored.");
                    }
                    view.findViewById(R.id.buttonAction).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clickedView) {
                            BreakDownEntry.this.dialogSuccess.dismiss();
                            // After success every role gets a reset and a fresh outage download,
                            // so the restored or extended outage shows its new state in the lists.
                            BreakDownEntry.this.resetAll();
                            new DownloadOutageDetailsAsync(BreakDownEntry.this).execute(new Void[0]);
                        }
                    });
                    Window window = BreakDownEntry.this.dialogSuccess.getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                        layoutParams.copyFrom(window.getAttributes());
                        layoutParams.width = -1;
                        layoutParams.height = -2;
                        window.setAttributes(layoutParams);
                    }
                    BreakDownEntry.this.dialogSuccess.show();
                    return;
                }
                BreakDownEntry.this.alertErrorDialogShow(this.activityContext, "Failed", "Some error occurred while status update.\n" + this.result);
                return;
            }
            BreakDownEntry.this.alertErrorDialogShow(this.activityContext, "Failed", "We are unable to communicate to our server for status update.");
        }
    }

    /**
     * Fetches the server clock with up to three tries, sleeping 2 s after each failed try, then
     * stores it for the pickers and fills the PSS-role breakdown date and time.
     */
    public class GetServerDateTime extends AsyncTask<Void, Void, Void> {
        Activity activity;
        ProcessAgency processAgency;
        String sendResult = null;

        public GetServerDateTime(Activity activity) {
            this.activity = activity;
            this.processAgency = new ProcessAgency(this.activity);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = 0; i < 3; i++) {
                this.sendResult = this.processAgency.getServerDateTime();
                String str = this.sendResult;
                // The first non-empty reply ends the loop; when all three tries fail, the task
                // returns after about 6 s of sleep plus the call times.
                if (str != null && str.length() > 0) {
                    return null;
                }
                try {
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            String str = this.sendResult;
            if (str != null && str.length() > 0) {
                // The reply is read as "dd/MM/yyyy HH:mm:ss" and kept in ApplicationVariables,
                // which the 11KV breakdown pickers use as their lower bound.
                ApplicationVariables.lastServerDateTimeFetched = ApplicationFunctions.convertStringToDate("dd/MM/yyyy HH:mm:ss", this.sendResult);
                if (BreakDownEntry.this.user != null && BreakDownEntry.this.user.getUserRole() != null && BreakDownEntry.this.user.getUserRole().contains(BreakDownEntry.USER_ROLE_PSS)) {
                    BreakDownEntry.this.editText_breakDownDate_11KV.setText(BreakDownEntry.this.sdfDate.format(ApplicationVariables.lastServerDateTimeFetched));
                    BreakDownEntry.this.editText_breakDownTime_11KV.setText(BreakDownEntry.this.sdfTime.format(ApplicationVariables.lastServerDateTimeFetched));
                    return;
                }
                return;
            }
            // When no reply came, PSS-role users get the device time in the breakdown fields, and
            // the stored server time is left unchanged.
            if (BreakDownEntry.this.user != null && BreakDownEntry.this.user.getUserRole() != null && BreakDownEntry.this.user.getUserRole().contains(BreakDownEntry.USER_ROLE_PSS)) {
                BreakDownEntry.this.editText_breakDownDate_11KV.setText(BreakDownEntry.this.sdfDate.format(new Date()));
                BreakDownEntry.this.editText_breakDownTime_11KV.setText(BreakDownEntry.this.sdfTime.format(new Date()));
            }
        }
    }

    /**
     * Compares the latest published version with the installed version name. When the installed
     * one is lower it shows the update banner and hides the outage menu.
     */
    public class GetLatestAppUpdatesAsync extends AsyncTask<Void, Void, Void> {
        String caNo;
        Context context;
        AlertDialog updateTimeAlertDialog;
        String result;
        String url;

        @Override
        protected void onPreExecute() {
        }

        public GetLatestAppUpdatesAsync(Context context) {
            this.context = context;
            this.url = this.url;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            this.result = BreakDownEntry.this.processDiscom.getLatestVersion("DISCOM_OUTAGE");
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            if (this.result != null) {
                // Only the part before the first ':' is read as the version. A value that cannot
                // be parsed hides the banner and stops.
                String[] responceResult = this.result.split(":");
                float latestVersion;
                try {
                    latestVersion = Float.parseFloat(responceResult[0].trim());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    BreakDownEntry.this.newVersionUpdateLayout.setVisibility(8);
                    return;
                }
                float installedVersion;
                try {
                    PackageInfo pInfo = this.context.getPackageManager().getPackageInfo(BreakDownEntry.this.getPackageName(), 0);
                    String version = pInfo.versionName;
                    installedVersion = Float.parseFloat(version);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    BreakDownEntry.this.newVersionUpdateLayout.setVisibility(8);
                    System.out.println("result CA,,,,,," + this.result);
                    Toast.makeText(this.context, "Sorry, we are unable to get app version. Check mannually for any updates on HarGharBijli WebPortal.", 0).show();
                    return;
                }
                // Versions compare as decimal numbers, so "2.5" counts as newer than "2.45". An
                // equal or higher installed version leaves the layout unchanged.
                if (installedVersion < latestVersion) {
                    BreakDownEntry.this.newVersionUpdateLayout.setVisibility(0);
                    BreakDownEntry.this.linearLayout_outageMenu.setVisibility(8);
                }
            }
        }
    }

    /**
     * Slides the view up by its own height over 300 ms, then hides it and resets the offset so it
     * shows in place next time.
     */
    public void slideUpViewGone(final View view, long delay) {
        view.animate().translationY(-view.getHeight()).setDuration(300L).setStartDelay(delay).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(8);
                view.setTranslationY(0.0f);
            }
        });
    }

    /**
     * Starts the view one height above its place, makes it visible and slides it down. The null
     * listener drops any hide action left by an earlier slide-up.
     */
    public void slideDownViewVisible(View view, long delay) {
        view.setTranslationY(-view.getHeight());
        view.setVisibility(0);
        view.animate().translationY(0.0f).setDuration(300L).setStartDelay(delay).setListener(null);
    }

    /**
     * Slides the view right by its width over 300 ms, then sets it to GONE and resets the offset
     * so a later show starts from its normal place.
     */
    public void slideRightViewGone(final View view, long delay) {
        view.animate().translationX(view.getWidth()).setDuration(300L).setStartDelay(delay).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(8);
                view.setTranslationX(0.0f);
            }
        });
    }

    /**
     * Starts the view one width to the left, shows it and slides it into place. A view's animator
     * keeps its listener between runs, so the null listener stops a GONE left by
     * slideRightViewGone from hiding the view again.
     */
    public void slideLeftViewVisible(View view, long delay) {
        view.setTranslationX(-view.getWidth());
        view.setVisibility(0);
        view.animate().translationX(0.0f).setDuration(300L).setStartDelay(delay).setListener(null);
    }
}
