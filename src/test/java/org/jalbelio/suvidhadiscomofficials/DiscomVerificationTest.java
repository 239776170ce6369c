/*
 * Drives DISCOM verification of agency installations under Robolectric. The list screen downloads
 * the verification rows, which also brings in MRU, PSS, feeder and meter-image data, and the
 * consumer screen approves or rejects a row with MRU, PSS, feeder and material status. Results are
 * checked on the list, on the verification home page's counts, and in the service's verifications
 * records. Tests share the list field, which pendingList sets, and the static ApplicationVariables
 * action map and six busy flags, which freshProcess resets before each test. download treats the
 * work as finished only once the feeder list has been requested twice and every busy flag is
 * false.
 */
package org.jalbelio.suvidhadiscomofficials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.Verification.DiscomConsumerVerificationActivity;
import org.jalbelio.suvidhadiscomofficials.Verification.DiscomMeterVerificationHomePage;
import org.jalbelio.suvidhadiscomofficials.Verification.DiscomMeterVerificationListActivity;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** Job 5: DISCOM verification of agency installations: download, approve, reject, upload later. */
public class DiscomVerificationTest extends AppTest {
    /**
     * Base URL for the keys under which service.received stores each call.
     */
    private static final String V = "http://service.example/";
    /**
     * Set by pendingList, or by the home-card test. The approve test hands results back to it, and
     * the offline and refused tests click it, so open or pendingList must run first.
     */
    private DiscomMeterVerificationListActivity list;

    /** The app keeps these for its whole process; each test is a fresh process. */
    @Before
    public void freshProcess() {
        // Without this reset, a flag left true by an earlier test could hold up a wait or block a
        // download here, and an old action-taken entry could carry over into this test.
        ApplicationVariables.actionTakenVerificationMap = new HashMap<>();
        for (AtomicBoolean busy : busy()) busy.set(false);
    }

    /**
     * Flags for the verification, MRU, PSS, feeder and image downloads and for the upload; the
     * waits treat the app as idle only when all six are false.
     */
    private static AtomicBoolean[] busy() {
        return new AtomicBoolean[] {ApplicationVariables.isDiscomVerificationDownloadInProgress, ApplicationVariables.isDiscomVerificationMruDownloadInProgress,
            ApplicationVariables.isDiscomVerificationPssDownloadInProgress, ApplicationVariables.isDiscomVerificationFeederDownloadInProgress,
            ApplicationVariables.isDiscomVerificationImageDownloadInProgress, ApplicationVariables.isDiscomVerificationUploadInProgress};
    }

    @Test
    public void downloadFillsListAndChainsMruPssFeederAndImages() {
        HomePageDiscom home = follow(signIn("jee01", "jee@123", true), HomePageDiscom.class);
        click(home, R.id.a9_cardView_verification);
        list = follow(home, DiscomMeterVerificationListActivity.class);
        download(list);
        String shown = rows(list.findViewById(R.id.a10_recyclerView_pendingVerification));
        assertTrue(shown, shown.contains("NSC2005") && shown.contains("Kamla Singh") && shown.contains("M2002009"));
        assertEquals("1101", service.received(V + "GetNSCMIVerificationList").get(0).get("SEC_ID"));
        assertEquals(1, service.received(V + "GetMRUList").size());
        assertEquals("R2005", service.received(V + "GetNSCMeterImg").get(0).get("ReqNo"));
    }

    @Test
    public void approveWithMruPssFeederAndMaterialStatus() {
        // A full approval that first downloads the meter photo and then confirms, after which the
        // service holds one matching verification.
        DiscomConsumerVerificationActivity screen = open("NSC2005");
        assertTrue(text(screen.findViewById(R.id.a12_cardView_selectedApplicant)).contains("Jagdish Prasad"));
        assertTrue(screen.findViewById(R.id.a12_cardView_download_meterImage).isShown());
        click(screen, R.id.a12_cardView_download_meterImage);
        // The photo counts as loaded once the container has a background set.
        waitFor(() -> screen.findViewById(R.id.a12_linearLayout_container_photo).getBackground() != null);
        chooseAll(screen);
        click(screen, R.id.a12_cardView_approve);
        click(screen, R.id.a12_cardView_confirmApprove);
        waitForDialog("Data has been uploaded successfully for Acknowledgement No. NSC2005");
        // The string is consumer, action, MRU, feeder and material status, built by recorded.
        assertEquals("NSC2005 JMV BK1101B F0202 Y", recorded());

        pressOk();
        // Robolectric does not deliver activity results on its own, so the test passes the
        // screen's result code and intent to the list, which must drop the approved row.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertFalse(rows(list.findViewById(R.id.a10_recyclerView_pendingVerification)).contains("NSC2005"));
        download(list);
        // A fresh download must not bring the approved row back.
        assertFalse(rows(list.findViewById(R.id.a10_recyclerView_pendingVerification)).contains("NSC2005"));
    }

    @Test
    public void rejectWithOthersAndItsText() {
        DiscomConsumerVerificationActivity screen = open("NSC2006");
        chooseAll(screen);
        click(screen, R.id.a12_cardView_reject);
        // Position 5 is the reason that needs typed text; the service stores it as "Others:"
        // directly followed by that text.
        select(screen, R.id.a12_spinner_rejectionReason, 5);
        type(screen, R.id.a12_editText_otherReason, "meter fixed on wrong pole");
        click(screen, R.id.a12_cardView_confirmReject);
        waitForDialog("Data has been uploaded successfully");
        assertEquals("NSC2006 JMR BK1101B F0202 Y", recorded());
        assertEquals("Others:meter fixed on wrong pole", service.records("verifications").get(0).get("ACTION_REASON"));
    }

    @Test
    public void offlineActionIsKeptAndUploadPendingSendsIt() {
        DiscomConsumerVerificationActivity screen = open("NSC2005");
        chooseAll(screen);
        offline();
        click(screen, R.id.a12_cardView_approve);
        click(screen, R.id.a12_cardView_confirmApprove);
        assertTrue(dialogText().contains("We have saved your work"));
        click(list, R.id.a10_cardView_viewPending);
        String pending = rows(list.findViewById(R.id.a10_recyclerView_pendingVerification));
        assertTrue(pending, pending.contains("NSC2005") && pending.contains("Upload Pending"));

        click(list, R.id.a10_cardView_moreOptions);
        DiscomMeterVerificationHomePage home = follow(list, DiscomMeterVerificationHomePage.class);
        // Both the upload count and the verification count read 1 for the one stored action.
        assertEquals("1", text(home.findViewById(R.id.a11_textView_pendingCount_upload)).trim());
        assertEquals("1", text(home.findViewById(R.id.a11_textView_pendingCount_verification)).trim());
        online();
        click(home, R.id.a11_cardView_activity_uploadPending);
        pressOk();
        // Upload-pending needs an OK first; the wait then polls the upload flag until the
        // background upload ends.
        waitFor(() -> !ApplicationVariables.isDiscomVerificationUploadInProgress.get());
        assertEquals("NSC2005 JMV BK1101B F0202 Y", recorded());
        click(home, R.id.a11_imageButton_refresh);
        assertEquals("0", text(home.findViewById(R.id.a11_textView_pendingCount_upload)).trim());
    }

    @Test
    public void refusedUploadStaysPending() {
        DiscomConsumerVerificationActivity screen = open("NSC2005");
        chooseAll(screen);
        // Meanwhile another official verified this installation.
        service.records("installations").stream().filter(i -> "NSC2005".equals(i.get("ACK_NO"))).findFirst().get().put("VERIFIED", "JMV");
        click(screen, R.id.a12_cardView_approve);
        click(screen, R.id.a12_cardView_confirmApprove);
        waitForDialog("Upload Failed!");
        assertTrue(service.records("verifications").isEmpty());
        click(list, R.id.a10_cardView_viewPending);
        assertTrue(rows(list.findViewById(R.id.a10_recyclerView_pendingVerification)).contains("NSC2005"));

        offline();
        click(list, R.id.a10_cardView_download_verificationData);
        // While offline, the download refuses with a no-connection dialog.
        assertTrue(dialogText().contains("No internet connection."));
    }

    @Test
    public void approveAndRejectNeedWhatTheCodeAsksFor() {
        DiscomConsumerVerificationActivity screen = open("NSC2005");
        click(screen, R.id.a12_cardView_approve);
        assertTrue(dialogText().contains("Kindly select material condition to continue."));
        select(screen, R.id.a12_spinner_materialStatus, 1);
        click(screen, R.id.a12_cardView_approve);
        assertTrue(dialogText().contains("Kindly select Book No/MRU to continue."));
        pick(screen, R.id.a12_cardView_selectMru, "BK1101A");
        click(screen, R.id.a12_cardView_approve);
        assertTrue(dialogText().contains("Kindly select PSS to continue."));

        chooseAll(screen);
        click(screen, R.id.a12_cardView_reject);
        click(screen, R.id.a12_cardView_confirmReject);
        assertTrue(dialogText().contains("Kindly select reason for Rejection."));
        select(screen, R.id.a12_spinner_rejectionReason, 5);
        click(screen, R.id.a12_cardView_confirmReject);
        assertTrue(dialogText().contains("Kindly type reason in Others for Rejection."));
        assertTrue(service.received(V + "UploadNSCMIVerifiedList").isEmpty());
    }

    @Test
    public void aFeederNeedsItsPssAndAnotherPssDropsIt() {
        DiscomConsumerVerificationActivity screen = open("NSC2005");
        click(screen, R.id.a12_cardView_selectFeeder);
        assertTrue(dialogText().contains("Kindly select PSS to continue."));
        pressOk();
        chooseAll(screen);
        pick(screen, R.id.a12_cardView_selectPss, "Town");
        click(screen, R.id.a12_cardView_approve);
        assertTrue(dialogText().contains("Kindly select Feeder to continue."));
        assertFalse(screen.findViewById(R.id.a12_cardView_confirmApprove).isShown());
    }

    @Test
    public void aFailedDownloadKeepsThePendingList() {
        pendingList();
        System.setProperty("soap.endpoint", "http://127.0.0.1:1/");
        click(list, R.id.a10_cardView_download_verificationData);
        // Waits for all six flags to clear before restoring the endpoint, so no chained call is
        // still going to the failing address.
        waitFor(() -> Arrays.stream(busy()).noneMatch(AtomicBoolean::get));
        System.setProperty("soap.endpoint", service.url());
        assertTrue(dialogText().contains("We are facing problems in fetching required data."));
        String pending = rows(list.findViewById(R.id.a10_recyclerView_pendingVerification));
        assertTrue(pending, pending.contains("NSC2005") && pending.contains("NSC2006"));
    }

    @Test
    public void aDownloadEndingAfterTheHomePageClosedShowsNoDialog() throws IOException {
        pendingList();
        click(list, R.id.a10_cardView_moreOptions);
        DiscomMeterVerificationHomePage home = follow(list, DiscomMeterVerificationHomePage.class);
        // Port 0 asks the system for any free port. The socket closes when the try block ends,
        // after both clicks, so the download fails only after the home page has been left.
        try (ServerSocket silent = new ServerSocket(0)) { // takes the call and answers only by closing
            System.setProperty("soap.endpoint", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            click(home, R.id.a11_cardView_download_pss);
            click(home, R.id.a11_cardView_activity_verification);
        }
        waitFor(() -> !ApplicationVariables.isDiscomVerificationPssDownloadInProgress.get());
        assertTrue(home.isFinishing());
        // dialogText is empty, meaning no dialog appeared.
        assertEquals("", dialogText());
    }

    /** Signs in as the JEE, downloads the verification list and opens the row of the given consumer. */
    private DiscomConsumerVerificationActivity open(String ackNo) {
        pendingList();
        // Clicks the row whose text holds the acknowledgement number, which starts the consumer
        // screen.
        clickRow(list.findViewById(R.id.a10_recyclerView_pendingVerification), ackNo);
        return follow(list, DiscomConsumerVerificationActivity.class);
    }

    /** Signs in as the JEE and downloads the list of verifications pending action. */
    private void pendingList() {
        follow(signIn("jee01", "jee@123", true), HomePageDiscom.class);
        // Opens the list straight from an intent with the action-pending list type, instead of
        // through the home card.
        Intent intent = new Intent(app, DiscomMeterVerificationListActivity.class);
        intent.putExtra(DiscomMeterVerificationListActivity.LIST_TYPE, "LIST_TYPE_DISCOM_VERIFICATION_ACTION_PENDING");
        list = start(DiscomMeterVerificationListActivity.class, intent);
        download(list);
    }

    /** Picks MRU BK1101B, PSS02 with its Canal Feeder, and material condition Yes. */
    private void chooseAll(DiscomConsumerVerificationActivity screen) {
        // PSS is picked before the feeder because the feeder card refuses to open without one.
        pick(screen, R.id.a12_cardView_selectMru, "BK1101B");
        pick(screen, R.id.a12_cardView_selectPss, "Riverside");
        pick(screen, R.id.a12_cardView_selectFeeder, "Canal Feeder");
        select(screen, R.id.a12_spinner_materialStatus, 1);
    }

    private static void select(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        // Idling the main looper lets the spinner's selection be handled before the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Consumer, action, MRU, feeder and material status of the one verification the service holds. */
    private String recorded() {
        // Requiring exactly one record makes a duplicate or missing upload fail the test.
        assertEquals(1, service.records("verifications").size());
        Map<String, String> v = service.records("verifications").get(0);
        return v.get("CONSUMERID") + " " + v.get("ACTION_TAKEN") + " " + v.get("MRU_NAME") + " " + v.get("FEEDER_ID") + " " + v.get("MATERIAL_STATUS");
    }

    private void download(DiscomMeterVerificationListActivity list) {
        click(list, R.id.a10_cardView_download_verificationData);
        // The feeder-call count is cumulative across the test, so on a second download it is
        // already 2 and only the busy flags hold the wait.
        waitFor(() -> service.received(V + "GetFeederList").size() == 2 && Arrays.stream(busy()).noneMatch(AtomicBoolean::get));
    }

}
