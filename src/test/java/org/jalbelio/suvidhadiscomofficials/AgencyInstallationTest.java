/*
 * Robolectric tests drive the SNC agency's meter-installation screens against a fake service from
 * the base class. service.received(url) returns the parameters each endpoint got, in order, and
 * service.records(kind) returns the rows it stored. The private helpers build on each other:
 * homeWithDownloads signs in, opens the home page and sets the home field, and installScreen adds
 * the installation screen with a location fix. After that, proceed, pick, sealsAndOtp and
 * completeAndSubmit walk one installation and must be called in that order. Each test relies on
 * the home field being set before it calls open on home, and one test swaps the soap.endpoint
 * system property and then restores it.
 */
package org.jalbelio.suvidhadiscomofficials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityAgency;
import org.jalbelio.suvidhadiscomofficials.newMeterInstallation.NewMeterInstallationAgency;
import org.jalbelio.suvidhadiscomofficials.newMeterInstallation.NewMeterInstallationAgencyUnmetered;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Job 9: an SNC agency downloads its applicants and meters, installs, rejects and uploads. */
public class AgencyInstallationTest extends AppTest {
    /**
     * Prefix for every endpoint checked through service.received, so a request counts only when it
     * went to this base plus the method name, e.g. A + "GetNSCConsumerList".
     */
    private static final String A = "http://powerutility.example/";
    /**
     * Set only by homeWithDownloads, and installScreen reaches it through that call, so any later
     * open(home, ...) or click on home needs one of them to have run first.
     */
    private HomePageAgency home;

    /** Signs in as the SNC agency, opens its home page from the start page and downloads applicants and meters. */
    private void homeWithDownloads() {
        StartPageNSCAgency start = follow(signIn("agn01", "agn@123", false), StartPageNSCAgency.class);
        click(start, R.id.a28_meterInstallation);
        home = follow(start, HomePageAgency.class);
        click(home, R.id.a5_cardView_download_consumers_tkc);
        // The wait polls the counter the home page shows rather than the request itself; the first
        // test checks that two consumer-list requests were sent, one per SEC_ID, and the count
        // reaching "4" shows their results were stored.
        waitFor(() -> "4".equals(shown(home, R.id.a5_textView_downloadCount_newInstallation_tkc)));
        // Meters are downloaded only after the applicant count shows, so the two downloads run one
        // after the other.
        click(home, R.id.a5_cardView_download_meter_tkc);
        waitFor(() -> "4".equals(shown(home, R.id.a5_textView_downloadCount_meter_tkc)));
    }

    /** Taps a card and follows the screen it opens (once its background work has opened it). */
    private <T extends Activity> T open(Activity from, int card, Class<T> screen) {
        // Clearing the queue first makes the wait below end only on an activity started by this
        // click, not on one an earlier tap left queued.
        shadowOf(from).clearNextStartedActivities();
        click(from, card);
        // The card starts its screen from background work, so follow would find nothing if it were
        // called straight after the click.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from, screen);
    }

    /** The installation screen, once it has the server time. */
    private NewMeterInstallationAgency installScreen() {
        homeWithDownloads();
        NewMeterInstallationAgency screen = open(home, R.id.a5_cardView_activity_newMeterInstallation_tkc, NewMeterInstallationAgency.class);
        // Waits for the screen's start-up request before the location fix is given and anything is
        // tapped.
        settle();
        giveLocation(screen, 25.61, 85.14);
        return screen;
    }

    /** Waits until the screen's start-up request for the server time is done (its progress dialog closed). */
    private void settle() {
        // The condition holds when no dialog was shown, the latest is not a ProgressDialog, or it
        // has closed; only the latest dialog is checked, so a progress dialog covered by a newer
        // dialog is not waited on.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** The rows of a list screen, each bound as the list binds it. */
    private static List<View> rows(Activity list) {
        // Each position gets a fresh holder that is bound directly, so rows exist even though the
        // RecyclerView never laid its children out; clicks on them run the listeners the adapter
        // binds.
        RecyclerView view = list.findViewById(R.id.a4_recyclerView_list);
        RecyclerView.Adapter adapter = view.getAdapter();
        List<View> rows = new ArrayList<>();
        // A list with no adapter yields an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** The first line after the label in each row, e.g. the ack nos. */
    private static List<String> column(Activity list, String label) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            // Example: a row reading "Ack No:\nNSC2001\nName:..." gives "NSC2001" for the label
            // "Ack No:". The label is compared after trimming, but the value is taken untrimmed.
            String[] lines = text(row).split("\n");
            // The loop stops one line short, so a label on a row's last line adds nothing; a label
            // that appears twice in a row adds two entries.
            for (int i = 0; i < lines.length - 1; i++) {
                if (lines[i].trim().equals(label)) {
                    out.add(lines[i + 1]);
                }
            }
        }
        return out;
    }

    /** Opens the list the screen asked for, taps its row and hands the choice back. */
    private void pick(Activity screen, int row) {
        // Takes the request the screen made for a result; calling pick when the screen has made no
        // such request leaves request null and fails at request.intent.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The list is started with the screen's own intent, so it shows the data the screen asked
        // for.
        ListActivityAgency list = start(ListActivityAgency.class, request.intent);
        rows(list).get(row).performClick();
        // The list's result code and intent are handed back as if the user returned to the screen,
        // and idling the looper runs what the screen posts in response.
        shadowOf(screen).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String otp(String ackNo, String serviceId) {
        // Returns the OTP the fake service stored for that ack no and service id; get() throws
        // when none was stored, which fails the test. In these tests the id is 22 for installing
        // and 26 for rejecting.
        return service.records("otps").stream().filter(o -> o.get("ACK_NO").equals(ackNo) && o.get("SERVICE_ID").equals(serviceId))
                .findFirst().get().get("OTP");
    }

    /** Picks the applicant (row of the list) and proceeds with the installation, up to the meter list. */
    private void proceed(NewMeterInstallationAgency screen, int applicant) {
        // Ends with the meter list requested, so the caller must follow with pick(screen,
        // meterRow).
        click(screen, R.id.a6_cardView_selectApplicant);
        pick(screen, applicant);
        click(screen, R.id.a6_cardView_proceedMeterInstallation);
        click(screen, R.id.a6_button_proceedMeterInstallation_yes);
        click(screen, R.id.a6_cardView_selectMeter);
    }

    /** Types the seals of the meter picked and has the OTP sent. */
    private void sealsAndOtp(NewMeterInstallationAgency screen) {
        type(screen, R.id.a6_editText_terminalSeal, "TS1");
        type(screen, R.id.a6_editText_bodySeal, "BS1");
        click(screen, R.id.a6_cardView_sendOtp);
        // The success dialog is the only signal that the OTP request has finished.
        waitForDialog("OTP Sent Successfully to Applicant Mobile No");
    }

    /** Picks the applicant and chooses to reject the installation, which has the OTP sent. */
    private void reject(NewMeterInstallationAgency screen, int applicant) {
        click(screen, R.id.a6_cardView_selectApplicant);
        pick(screen, applicant);
        click(screen, R.id.a6_cardView_rejectMeterInstallation);
        click(screen, R.id.a6_button_rejectMeterInstallation_proceed);
        // Same success dialog as in sealsAndOtp, but this OTP is stored under the rejection's
        // service id.
        waitForDialog("OTP Sent Successfully to Applicant Mobile No");
    }

    /** After the OTP: types it, says the agency laid the service wire and takes the meter photo. */
    private void completeAndSubmit(NewMeterInstallationAgency screen, String otp) {
        type(screen, R.id.a6_editText_enterOtp, otp);
        click(screen, R.id.a6_textView_serviceWire_yes);
        click(screen, R.id.a6_cardView_takeMeterPhoto);
        takePhoto(screen);
        // Submits without waiting; callers wait for the upload dialog or check the offline message
        // themselves.
        click(screen, R.id.a6_cardView_submit);
    }

    private Map<String, String> last(String kind) {
        List<Map<String, String>> records = service.records(kind);
        // Returns the record of that kind stored most recently; it throws when the fake service
        // stored none.
        return records.get(records.size() - 1);
    }

    @Test
    public void downloadsApplicantsAndMetersAndListsThemWithFilters() {
        homeWithDownloads();
        // Joining the two values checks the order: the first consumer-list request is for RAPDRP
        // and the second for NONRAPDRP.
        assertEquals("RAPDRP NONRAPDRP", service.received(A + "GetNSCConsumerList").get(0).get("SEC_ID") + " "
                + service.received(A + "GetNSCConsumerList").get(1).get("SEC_ID"));
        assertEquals(2, service.received(A + "GetNSCMeterList").size());
        ListActivityAgency consumers = open(home, R.id.a5_cardView_activity_viewConsumersAll, ListActivityAgency.class);
        assertEquals(List.of("NSC2001", "NSC2002", "NSC2003", "NSC2004"), column(consumers, "Ack No:"));
        assertTrue(text(rows(consumers).get(3)).contains("UnMetered"));
        ((Spinner) consumers.findViewById(R.id.a4_spinner_filterBy)).setSelection(8);
        // The looper is idled after each spinner selection so its listener has filtered the rows
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) consumers.findViewById(R.id.a4_spinner_filterValues)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("NSC2003", "NSC2004"), column(consumers, "Ack No:"));
        type(consumers, R.id.a4_editText_search, "indu");
        // The search narrows the filtered rows further, leaving one of the two.
        assertEquals(List.of("NSC2004"), column(consumers, "Ack No:"));

        ListActivityAgency meters = open(home, R.id.a5_cardView_activity_viewMetersAll, ListActivityAgency.class);
        // The meter list reads its numbers under a different label, "Meter no:", than the
        // applicant list.
        assertEquals(List.of("M2001001", "M2001002", "M2002001", "M2002002"), column(meters, "Meter no:"));
        type(meters, R.id.a4_editText_search, "secure");
        assertEquals(List.of("M2002002"), column(meters, "Meter no:"));
    }

    @Test
    public void installsAMeterWithOtpAndShowsItAsWorkSavedToServer() {
        NewMeterInstallationAgency screen = installScreen();
        // Applicant row 0 is NSC2001, and the pick after it takes meter row 0, M2001001.
        proceed(screen, 0);
        pick(screen, 0);
        sealsAndOtp(screen);
        assertEquals("Farida Khan", shown(screen, R.id.a6_textView_name));
        assertEquals("M2001001", shown(screen, R.id.a6_textView_serialNo));
        assertEquals("22", last("otps").get("SERVICE_ID"));
        completeAndSubmit(screen, otp("NSC2001", "22"));
        waitForDialog("Data has been uploaded successfully for Acknowledgement No. NSC2001");
        Map<String, String> done = last("installations");
        // The fields are joined into one string so that a mismatch shows all of them at once; the
        // coordinates are the ones installScreen gave.
        assertEquals("NSC2001 M2001001 GENUS TS1 BS1 25.61 85.14 AGENCY", String.join(" ", done.get("ACK_NO"), done.get("METER_NO"),
                done.get("METER_MAKE"), done.get("TERMINAL_SEAL_NO"), done.get("BODY_SEAL_NO"), done.get("LATITUDE"), done.get("LONGITUDE"),
                done.get("SERVICE_CABLE_PROVIDER")));
        // The meter image is stored under ID R2001 rather than under the ack no.
        assertEquals("R2001 METER_IMAGE", last("images").get("ID") + " " + last("images").get("FLAG"));

        // home is the same home page that installScreen opened, now listing the work the server
        // holds.
        ListActivityAgency saved = open(home, R.id.a5_cardView_download_savedToServer, ListActivityAgency.class);
        assertEquals("NSC2001", column(saved, "Ack No:").get(0));
        assertEquals("M2001001", column(saved, "Meter no:").get(0));
    }

    @Test
    public void rejectsAnInstallationWithOtpAndAReason() {
        NewMeterInstallationAgency screen = installScreen();
        // Row 2 is NSC2003; rejecting goes straight to sending the OTP, without picking a meter.
        reject(screen, 2);
        // The OTP dialog names the applicant's mobile number.
        assertTrue(dialogText().contains("9876500013"));
        assertEquals("NSC2003 26", last("otps").get("ACK_NO") + " " + last("otps").get("SERVICE_ID"));
        ((Spinner) screen.findViewById(R.id.a6_spinner_rejectMeterInstallation_reason)).setSelection(2);
        type(screen, R.id.a6_editText_rejectMeterInstallation_enterOtp, otp("NSC2003", "26"));
        click(screen, R.id.a6_button_rejectMeterInstallation_submit);
        waitForDialog("has been sent for approval");
        // Spinner position 2 is stored as cancel reason "02", and the installer is the signed-in
        // user id.
        assertEquals("NSC2003 02 agn01", last("cancellations").get("ACK_NO") + " " + last("cancellations").get("CANCEL_REASON") + " "
                + last("cancellations").get("METER_INSTALLER"));

        ListActivityAgency saved = open(home, R.id.a5_cardView_download_savedToServer, ListActivityAgency.class);
        // The newline after NSC2003 stops a longer ack no that starts with it from matching.
        assertTrue(text(rows(saved).get(0)).contains("NSC2003\n") && text(rows(saved).get(0)).contains("Meter Installation Rejected"));
    }

    @Test
    public void connectsAnUnmeteredApplicant() {
        NewMeterInstallationAgency screen = installScreen();
        click(screen, R.id.a6_cardView_selectApplicant);
        // Row 3 is the UnMetered applicant, so picking it hands over to the unmetered screen
        // instead of staying here.
        pick(screen, 3);
        NewMeterInstallationAgencyUnmetered unmetered = follow(screen, NewMeterInstallationAgencyUnmetered.class);
        assertEquals("Indu Mishra", shown(unmetered, R.id.a25_textView_name));
        // The unmetered screen makes its own start-up request and needs its own location fix.
        settle();
        giveLocation(unmetered, 25.62, 85.15);
        click(unmetered, R.id.a25_cardView_proceedMeterInstallation);
        click(unmetered, R.id.a25_button_proceedMeterInstallation_yes);
        // The service-wire answer here is no, unlike completeAndSubmit, which taps yes.
        click(unmetered, R.id.a25_textView_serviceWire_no);
        click(unmetered, R.id.a25_cardView_takeMeterPhoto);
        takePhoto(unmetered);
        click(unmetered, R.id.a25_cardView_submit);
        waitForDialog("Data has been uploaded successfully for Acknowledgement No. NSC2004");
        // METER_NO is empty for an unmetered connection, which gives the double space in the
        // expected string.
        assertEquals("NSC2004  25.62 85.15", String.join(" ", last("installations").get("ACK_NO"), last("installations").get("METER_NO"),
                last("installations").get("LATITUDE"), last("installations").get("LONGITUDE")));
        // Here the photo is stored under the ack no, with flag SW_PHOTO.
        assertEquals("NSC2004 SW_PHOTO", last("images").get("ID") + " " + last("images").get("FLAG"));
    }

    @Test
    public void withoutNetworkTheInstallationWaitsForUploadAll() {
        NewMeterInstallationAgency screen = installScreen();
        proceed(screen, 2);
        pick(screen, 0);
        sealsAndOtp(screen);
        // The network is cut only after the OTP has been sent, because sending it needs the
        // service.
        offline();
        completeAndSubmit(screen, otp("NSC2003", "22"));
        assertTrue(dialogText().contains("We have saved your work"));
        // The refresh makes the home page reread the counts it shows.
        click(home, R.id.a5_imageButton_refresh_tkc);
        assertEquals("1", shown(home, R.id.a5_textView_uploadCount_pending_tkc));
        assertTrue(service.received(A + "SaveNSCMeterInstallation").isEmpty());

        online();
        click(home, R.id.a5_cardView_activity_uploadAll_tkc);
        // Confirms the prompt the upload card opens.
        pressOk();
        // The upload runs in the background; the shared flag clears once it is over.
        waitFor(() -> !ApplicationVariables.isUploadInProgress.get());
        assertEquals("NSC2003 M2001001 GENUS", String.join(" ", last("installations").get("ACK_NO"), last("installations").get("METER_NO"),
                last("installations").get("METER_MAKE")));
        click(home, R.id.a5_imageButton_refresh_tkc);
        // Uploading moves the one saved installation from the pending count to the completed
        // count.
        assertEquals("0 1", shown(home, R.id.a5_textView_uploadCount_pending_tkc) + " " + shown(home, R.id.a5_textView_uploadCount_completed_tkc));
    }

    @Test
    public void wrongOtpNoMeterAndNoReasonGiveTheCodesAlerts() {
        NewMeterInstallationAgency screen = installScreen();
        proceed(screen, 0);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // Cancelling the meter list with no data is answered by the no-meter alert.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(dialogText().contains("You have not selected any Meter."));

        click(screen, R.id.a6_cardView_selectMeter);
        pick(screen, 0);
        // Asking for the OTP before typing the seals stops at the terminal-seal check.
        click(screen, R.id.a6_cardView_sendOtp);
        assertTrue(dialogText().contains("Kindly fill Terminal Seal."));
        sealsAndOtp(screen);
        // "1" never matches the stored OTP, so the submit is refused and nothing is uploaded.
        completeAndSubmit(screen, "1");
        assertTrue(dialogText().contains("OTP entered does not match with OTP sent to applicant."));
        assertTrue(service.received(A + "SaveNSCMeterInstallation").isEmpty());

        // Rejecting is tried on the same screen after the refused install, using row 2 again.
        reject(screen, 2);
        // Submitting with no reason picked stops at the reason check before any cancellation is
        // sent.
        click(screen, R.id.a6_button_rejectMeterInstallation_submit);
        assertTrue(dialogText().contains("Kindly Select Reason to Reject to proceed!"));
        assertTrue(service.received(A + "UploadNSCMeterCancellation").isEmpty());
    }

    @Test
    public void searchAfterAFilterLevelOrBackToSelectCoversTheFullList() {
        homeWithDownloads();
        ListActivityAgency consumers = open(home, R.id.a5_cardView_activity_viewConsumersAll, ListActivityAgency.class);
        ((Spinner) consumers.findViewById(R.id.a4_spinner_filterBy)).setSelection(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, column(consumers, "Ack No:").size());
        type(consumers, R.id.a4_editText_search, "indu");
        assertEquals(List.of("NSC2004"), column(consumers, "Ack No:"));

        type(consumers, R.id.a4_editText_search, "");
        ((Spinner) consumers.findViewById(R.id.a4_spinner_filterValues)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) consumers.findViewById(R.id.a4_spinner_filterValues)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        type(consumers, R.id.a4_editText_search, "farida");
        assertEquals(List.of("NSC2001"), column(consumers, "Ack No:"));
    }

    @Test
    public void anUnreachableServiceLeavesTheDownloadedApplicants() {
        homeWithDownloads();
        // Points the client at an address where the fake service is not listening, so the next
        // download fails.
        System.setProperty("soap.endpoint", "http://127.0.0.1:1/");
        try {
            click(home, R.id.a5_cardView_download_consumers_tkc);
            waitForDialog("We are facing problems in fetching required data.");
        } finally {
            // Restoring the endpoint in finally keeps the fake service in use even if the wait
            // fails.
            System.setProperty("soap.endpoint", service.url());
        }
        click(home, R.id.a5_imageButton_refresh_tkc);
        // A failed download keeps the applicants downloaded before it: the count is still 4.
        assertEquals("4", shown(home, R.id.a5_textView_downloadCount_newInstallation_tkc));
    }

    @Test
    public void aRejectionWithAWrongOtpIsRefusedAndNotSent() {
        NewMeterInstallationAgency screen = installScreen();
        reject(screen, 2);
        ((Spinner) screen.findViewById(R.id.a6_spinner_rejectMeterInstallation_reason)).setSelection(2);
        type(screen, R.id.a6_editText_rejectMeterInstallation_enterOtp, "1");
        click(screen, R.id.a6_button_rejectMeterInstallation_submit);
        assertTrue(dialogText().contains("OTP entered does not match with OTP sent to applicant."));

        // A fresh installation screen is opened from home to try the unmetered rejection with a
        // wrong OTP as well.
        NewMeterInstallationAgency again = open(home, R.id.a5_cardView_activity_newMeterInstallation_tkc, NewMeterInstallationAgency.class);
        settle();
        click(again, R.id.a6_cardView_selectApplicant);
        pick(again, 3);
        NewMeterInstallationAgencyUnmetered unmetered = follow(again, NewMeterInstallationAgencyUnmetered.class);
        settle();
        click(unmetered, R.id.a25_cardView_rejectMeterInstallation);
        click(unmetered, R.id.a25_button_rejectMeterInstallation_proceed);
        waitForDialog("OTP Sent Successfully to Applicant Mobile No");
        ((Spinner) unmetered.findViewById(R.id.a25_spinner_rejectMeterInstallation_reason)).setSelection(2);
        type(unmetered, R.id.a25_editText_rejectMeterInstallation_enterOtp, "1");
        click(unmetered, R.id.a25_button_rejectMeterInstallation_submit);
        assertTrue(dialogText().contains("OTP entered does not match with OTP sent to applicant."));
        // Neither wrong OTP led to a cancellation being sent.
        assertTrue(service.received(A + "UploadNSCMeterCancellation").isEmpty());
    }

    @Test
    public void aLocationThatArrivesAfterTheMeterIsPickedIsUploaded() {
        homeWithDownloads();
        NewMeterInstallationAgency screen = open(home, R.id.a5_cardView_activity_newMeterInstallation_tkc, NewMeterInstallationAgency.class);
        settle();
        proceed(screen, 0);
        pick(screen, 0);
        sealsAndOtp(screen);
        // Unlike installScreen, the location arrives only after the meter, seals and OTP; the
        // upload must still carry these later coordinates.
        giveLocation(screen, 25.63, 85.16);
        completeAndSubmit(screen, otp("NSC2001", "22"));
        waitForDialog("Data has been uploaded successfully for Acknowledgement No. NSC2001");
        assertEquals("25.63 85.16", last("installations").get("LATITUDE") + " " + last("installations").get("LONGITUDE"));
    }
}
