/*
 * Robolectric tests drive the DISCOM agriculture-camp verification screens as a JEE user would and
 * check what reached the service. Almost every test starts with downloadedList(), which signs in,
 * opens the list screen and waits for the list, documents, MRUs, PSS and feeders to download. A
 * test then opens the first row, fills the form through fill(), approves or rejects it, and reads
 * the service's received calls or its "verifications", "images" and "installations" records.
 * offline() and online() switch the network so that tests can check saved work is sent later.
 * Background work is awaited by polling the ApplicationVariables in-progress flags, which AppTest
 * clears before each test.
 */
package org.jalbelio.suvidhadiscomofficials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.VerificationAgricultureCamp.DiscomAgricultureCampVerificationListActivity;
import org.jalbelio.suvidhadiscomofficials.VerificationAgricultureCamp.DiscomConsumerAgricultureCampVerification;
import org.jalbelio.suvidhadiscomofficials.VerificationAgricultureCamp.DiscomVerificationAgricultureCampHomePage;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityDiscomVerificationAgricultureCamp;
import org.junit.Test;

import java.util.Map;
import java.util.stream.Collectors;

/** Job 6: DISCOM verification of the agency's agriculture-camp installations. */
public class AgricultureCampVerificationTest extends AppTest {
    /**
     * Base of the portal endpoints: service.received is keyed by the full URL, so each SOAP method
     * name is appended to it, while the feeder list is asked for under another base.
     */
    static final String W = "http://portal.example/";

    @Test
    public void downloadsTheListAndTheDocumentsOfEachConnection() {
        DiscomAgricultureCampVerificationListActivity list = downloadedList();
        String row = text(list.findViewById(R.id.a20_recyclerView_pendingVerification));
        assertTrue(row, row.contains("AGC3004") && row.contains("Om Prakash") && row.contains("M3002009"));
        // received returns one parameter map per call in the order the calls came, so get(0) is
        // the first list request.
        Map<String, String> asked = service.received(W + "GetNSCMIVerificationListAgriCamp").get(0);
        assertEquals("jee01 1101 JEE(S)", asked.get("USER_ID") + " " + asked.get("SEC_ID") + " " + asked.get("USER_ROLE"));
        // The eight document requests may run in any order, so their DocType values are sorted
        // before comparing; with single digits, string order matches numeric order.
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8]", service.received(W + "GetNSCDocImgAgriCamp").stream()
                .map(p -> p.get("DocType")).sorted().collect(Collectors.toList()).toString());
        click(list, R.id.a20_cardView_moreOptions);
        DiscomVerificationAgricultureCampHomePage home = follow(list, DiscomVerificationAgricultureCampHomePage.class);
        // text() ends every non-empty TextView with a newline, hence the trailing "\n" in the
        // count.
        assertEquals("1\n", text(home.findViewById(R.id.a18_textView_pendingCount_verification)));
    }

    @Test
    public void approvesWithTheJeeMeterPhotoMruPssAndFeeder() {
        DiscomAgricultureCampVerificationListActivity list = downloadedList();
        DiscomConsumerAgricultureCampVerification screen = openFirst(list);
        String shown = text(screen.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("Om Prakash") && shown.contains("M3002009") && shown.contains("BS3004"));
        ImageView applicant = screen.findViewById(R.id.a19_imageView_applicantImage);
        click(screen, R.id.a19_cardView_applicantImage);
        // The first click starts loading the applicant photo in the background, so the drawable
        // stays null until the looper and the task have run.
        waitFor(() -> applicant.getDrawable() != null);
        assertEquals(16, ((BitmapDrawable) applicant.getDrawable()).getBitmap().getWidth());
        // A second click on the same card, now that the photo is loaded, shows it in a dialog,
        // which pressOk() then closes.
        click(screen, R.id.a19_cardView_applicantImage);
        assertTrue(dialogText().contains("APPLICANT PHOTO"));
        pressOk();

        fillAndApprove(screen);
        waitForDialog("Data has been uploaded successfully for Acknowledgement No .AGC3004");
        Map<String, String> done = service.records("verifications").get(0);
        // Joining the fields makes one assertion whose failure message shows all of them; "JMV" is
        // the action code the app sends for an approval, while rejections below send "JMR".
        assertEquals("AGC3004 JMV BK1101A F0202 jee01", String.join(" ", done.get("CONSUMERID"), done.get("ACTION_TAKEN"),
                done.get("MRU_NAME"), done.get("FEEDER_ID"), done.get("USER_ID")));
        assertEquals("Checked on site", done.get("REMARKS"));

        // The JEE's photo goes with the home page's "Upload Pending Images".
        click(list, R.id.a20_cardView_moreOptions);
        DiscomVerificationAgricultureCampHomePage home = follow(list, DiscomVerificationAgricultureCampHomePage.class);
        // Approving does not upload the JEE photo by itself; it waits until this card is clicked
        // and its confirmation is accepted.
        click(home, R.id.a18_cardView_activity_uploadImagePending);
        pressOk();
        // The upload runs in the background, so the test polls its flag before reading what the
        // service received.
        waitFor(() -> !ApplicationVariables.isDiscomVerificationAgricultureCampImageUploadInProgress.get());
        assertEquals("METER_PHOTO_JEE", service.received(W + "SaveSuvidhaNSCImageAgriCamp").get(0).get("PicFlag"));
        assertTrue(jeePhotoStored());
    }

    @Test
    public void rejectsWithAReasonAndRemarksAndTheConnectionLeavesThePendingList() {
        DiscomAgricultureCampVerificationListActivity list = downloadedList();
        reject(openFirst(list), "Meter details mismatch");
        waitForDialog("Data has been uploaded successfully for Acknowledgement No .AGC3004");
        Map<String, String> done = service.records("verifications").get(0);
        // Remarks arrive with a rejection too, because reject() fills the whole form, remarks
        // included, before rejecting.
        assertEquals("JMR|Meter details mismatch|Checked on site", String.join("|", done.get("ACTION_TAKEN"),
                done.get("ACTION_REASON"), done.get("REMARKS")));
        // The success alert must be dismissed before the list screen behind it is clicked.
        pressOk();
        click(list, R.id.a20_cardView_viewPendingDiscomVerification);
        // A hidden list means that no pending connection is left once the rejection is uploaded.
        assertFalse(list.findViewById(R.id.a20_recyclerView_pendingVerification).isShown());
    }

    @Test
    public void aRejectionNeedsAReasonAndOthersSendsTheTypedText() {
        DiscomConsumerAgricultureCampVerification screen = openFirst(downloadedList());
        // "Select Rejection Reason" is the spinner's first item, so choosing it stands for no
        // reason chosen and the upload is refused.
        reject(screen, "Select Rejection Reason");
        assertTrue(dialogText().contains("No Reason Selected"));
        assertTrue(service.received(W + "UploadNSCMIVerifiedListAgriCamp").isEmpty());
        pressOk();
        choose(screen, R.id.a19_spinner_rejectionReason, "Others");
        type(screen, R.id.a19_editText_otherReason, "pole missing");
        click(screen, R.id.a19_cardView_confirmReject);
        waitForDialog("Data has been uploaded successfully");
        // With "Others", the reason sent is the word "Others:" followed by the typed text.
        assertEquals("Others:pole missing", service.records("verifications").get(0).get("ACTION_REASON"));
    }

    @Test
    public void aRejectionMadeOfflineIsSentByTheUploadThatSendsApprovals() {
        DiscomAgricultureCampVerificationListActivity list = downloadedList();
        DiscomConsumerAgricultureCampVerification screen = openFirst(list);
        // The network goes off only after the download, so the screen is already filled with data
        // while the rejection cannot be sent.
        offline();
        reject(screen, "Photo not clear");
        assertTrue(dialogText().contains("We have saved your work"));
        online();
        click(list, R.id.a20_cardView_moreOptions);
        DiscomVerificationAgricultureCampHomePage home = follow(list, DiscomVerificationAgricultureCampHomePage.class);
        // The same "upload pending" card that sends saved approvals also carries saved rejections.
        click(home, R.id.a18_cardView_activity_uploadPending);
        pressOk();
        waitFor(() -> !ApplicationVariables.isDiscomVerificationAgricultureCampUploadInProgress.get());
        Map<String, String> done = service.records("verifications").get(0);
        assertEquals("JMR Photo not clear", done.get("ACTION_TAKEN") + " " + done.get("ACTION_REASON"));
    }

    @Test
    public void listsShowWhatIsLeftAndTheLog() {
        DiscomAgricultureCampVerificationListActivity list = downloadedList();
        fillAndApprove(openFirst(list));
        waitForDialog("Data has been uploaded successfully");
        // With its only connection verified, the pending list hides and the second download card
        // shows in its place.
        click(list, R.id.a20_cardView_viewPendingDiscomVerification);
        assertTrue(list.findViewById(R.id.a20_cardView_download_verificationData2).isShown());
        assertFalse(list.findViewById(R.id.a20_recyclerView_pendingVerification).isShown());

        click(list, R.id.a20_cardView_moreOptions);
        DiscomVerificationAgricultureCampHomePage home = follow(list, DiscomVerificationAgricultureCampHomePage.class);
        // The approval's details were uploaded but its JEE photo was not, so one image upload
        // stays pending.
        assertEquals("1\n", text(home.findViewById(R.id.a18_textView_pendingCount_imageUpload)));
        click(home, R.id.a18_button_error_log);
        ListActivityDiscomVerificationAgricultureCamp log = follow(home, ListActivityDiscomVerificationAgricultureCamp.class);
        String logs = text(log.findViewById(R.id.a21_recyclerView_list));
        // Each log row shows its fields one per line, so "AGC3004\n" matches the acknowledgement
        // number as a whole field.
        assertTrue(logs, logs.contains("Consumer Dowloaded for Verification:1") && logs.contains("AGC3004\n") && logs.contains("SUCCESS"));
    }

    @Test
    public void withoutNetworkTheVerificationWaitsAndIsSentLater() {
        DiscomAgricultureCampVerificationListActivity list = downloadedList();
        DiscomConsumerAgricultureCampVerification screen = openFirst(list);
        offline();
        fillAndApprove(screen);
        assertTrue(dialogText().contains("We have saved your work"));
        // This card lists the connections whose details or image still wait for upload, each row
        // showing both states.
        click(list, R.id.a20_cardView_viewPending);
        String pending = text(list.findViewById(R.id.a20_recyclerView_pendingVerification));
        assertTrue(pending, pending.contains("AGC3004") && pending.contains("Verification Details Upload Pending")
                && pending.contains("Verification Image Upload Pending"));
        assertTrue(service.received(W + "UploadNSCMIVerifiedListAgriCamp").isEmpty());

        // Back online, the list screen sends the details and the photo when it opens.
        online();
        click(list, R.id.a20_cardView_moreOptions);
        DiscomVerificationAgricultureCampHomePage home = follow(list, DiscomVerificationAgricultureCampHomePage.class);
        // Opening the list screen again while online starts both uploads, details and photo,
        // without any other click.
        click(home, R.id.a18_cardView_activity_verification);
        follow(home, DiscomAgricultureCampVerificationListActivity.class);
        // Both flags must be clear, because the details and the photo are sent by separate
        // background tasks.
        waitFor(() -> !ApplicationVariables.isDiscomVerificationAgricultureCampUploadInProgress.get()
                && !ApplicationVariables.isDiscomVerificationAgricultureCampImageUploadInProgress.get());
        assertEquals("JMV", service.records("verifications").get(0).get("ACTION_TAKEN"));
        assertTrue(jeePhotoStored());
    }

    @Test
    public void approvingAsksForPhotoMruPssAndFeederFirst() {
        DiscomConsumerAgricultureCampVerification screen = openFirst(downloadedList());
        // Each click of Approve reports only the first missing item, in the order photo, MRU, PSS,
        // feeder, so the test supplies them one at a time.
        click(screen, R.id.a19_cardView_approve);
        assertTrue(dialogText().contains("No Meter Image taken. Kindly take meter image to proceed."));
        click(screen, R.id.a19_cardView_getCameraImage);
        takePhoto(screen);
        click(screen, R.id.a19_cardView_approve);
        assertTrue(dialogText().contains("Kindly select Book No/MRU to continue."));
        pick(screen, R.id.a19_cardView_selectMru, "BK1101A");
        click(screen, R.id.a19_cardView_approve);
        assertTrue(dialogText().contains("Kindly select PSS to continue."));
        pick(screen, R.id.a19_cardView_selectPss, "Riverside 33/11 kV PSS");
        click(screen, R.id.a19_cardView_approve);
        assertTrue(dialogText().contains("Kindly select Feeder to continue."));
        // Until every item is present, the confirm card stays hidden and nothing is uploaded.
        assertFalse(screen.findViewById(R.id.a19_cardView_confirmApprove).isShown());
        assertTrue(service.received(W + "UploadNSCMIVerifiedListAgriCamp").isEmpty());
    }

    @Test
    public void aVerificationTheServerRefusesStaysPendingUpload() {
        DiscomAgricultureCampVerificationListActivity list = downloadedList();
        DiscomConsumerAgricultureCampVerification screen = openFirst(list);
        // The connection is marked verified on the server after the download, so the upload that
        // follows is refused.
        verifiedElsewhere("AGC3004");
        fillAndApprove(screen);
        waitForDialog("Upload Failed!");
        assertTrue(service.records("verifications").isEmpty());
        click(list, R.id.a20_cardView_viewPending);
        // A refused upload is kept in the pending list rather than dropped.
        assertTrue(text(list.findViewById(R.id.a20_recyclerView_pendingVerification)).contains("Verification Details Upload Pending"));
    }

    @Test
    public void aFeederNeedsAPssAndAVerificationSentInTwoPartsIsSentOnce() {
        DiscomAgricultureCampVerificationListActivity list = downloadedList();
        DiscomConsumerAgricultureCampVerification screen = openFirst(list);
        // The feeder picker needs a PSS chosen first, and without one it only shows an alert.
        click(screen, R.id.a19_cardView_selectFeeder);
        assertTrue(dialogText().contains("Kindly select PSS to continue."));
        pressOk();
        offline();
        fillAndApprove(screen);
        online();
        click(list, R.id.a20_cardView_moreOptions);
        DiscomVerificationAgricultureCampHomePage home = follow(list, DiscomVerificationAgricultureCampHomePage.class);
        click(home, R.id.a18_cardView_activity_uploadImagePending);
        pressOk();
        waitFor(() -> !ApplicationVariables.isDiscomVerificationAgricultureCampImageUploadInProgress.get());
        // A second upload run after the first one has succeeded must find nothing left to send,
        // which the count of exactly one call below confirms.
        for (int i = 0; i < 2; i++) {
            click(home, R.id.a18_cardView_activity_uploadPending);
            pressOk();
            waitFor(() -> !ApplicationVariables.isDiscomVerificationAgricultureCampUploadInProgress.get());
        }
        assertEquals(1, service.received(W + "UploadNSCMIVerifiedListAgriCamp").size());
        assertTrue(jeePhotoStored());
    }

    /** Signs in as the JEE, opens the agriculture-camp card and downloads the list with its documents, MRUs, PSS and feeders. */
    private DiscomAgricultureCampVerificationListActivity downloadedList() {
        // The third argument picks the DISCOM login rather than the agency one before signing in.
        HomePageDiscom home = follow(signIn("jee01", "jee@123", true), HomePageDiscom.class);
        assertTrue(home.findViewById(R.id.a9_cardView_verificationAgriCamp).isShown());
        click(home, R.id.a9_cardView_verificationAgriCamp);
        DiscomAgricultureCampVerificationListActivity list = follow(home, DiscomAgricultureCampVerificationListActivity.class);
        click(list, R.id.a20_cardView_download_verificationData);
        // The download ends only when all eight document requests and both feeder-list requests
        // have reached the service and every download flag is clear.
        waitFor(() -> service.received(W + "GetNSCDocImgAgriCamp").size() == 8
                && service.received("http://service.example/GetFeederList").size() == 2 && idle());
        return list;
    }

    /** The service holds the JEE's meter photo of AGC3004. */
    private boolean jeePhotoStored() {
        // Reads the service's image records and matches both the acknowledgement number and the
        // JEE meter-photo flag.
        return service.records("images").stream().anyMatch(i -> i.get("ID").equals("AGC3004") && i.get("FLAG").equals("METER_PHOTO_JEE"));
    }

    /** Another officer verified the connection on the server meanwhile. */
    private void verifiedElsewhere(String ackNo) {
        // Changes the service's installation records in place, so the next upload for that number
        // sees it as already verified.
        service.records("installations").stream().filter(i -> ackNo.equals(i.get("ACK_NO"))).forEach(i -> i.put("VERIFIED", "JMV"));
    }

    private static boolean idle() {
        // True only when none of the four background downloads started by the list screen is still
        // running.
        return !ApplicationVariables.isDiscomVerificationAgricultureCampImageDownloadInProgress.get()
                && !ApplicationVariables.isDiscomVerificationMruDownloadInProgress.get()
                && !ApplicationVariables.isDiscomVerificationPssDownloadInProgress.get()
                && !ApplicationVariables.isDiscomVerificationFeederDownloadInProgress.get();
    }

    private DiscomConsumerAgricultureCampVerification openFirst(DiscomAgricultureCampVerificationListActivity list) {
        RecyclerView rows = list.findViewById(R.id.a20_recyclerView_pendingVerification);
        // Assumes the list has laid out at least one row; clicking the first row starts the
        // consumer verification screen, which follow() then builds.
        rows.getChildAt(0).performClick();
        return follow(list, DiscomConsumerAgricultureCampVerification.class);
    }

    /** Takes the JEE meter photo, picks MRU, PSS and feeder and types remarks. */
    private void fill(DiscomConsumerAgricultureCampVerification screen) {
        click(screen, R.id.a19_cardView_getCameraImage);
        takePhoto(screen);
        pick(screen, R.id.a19_cardView_selectMru, "BK1101A");
        pick(screen, R.id.a19_cardView_selectPss, "Riverside 33/11 kV PSS");
        pick(screen, R.id.a19_cardView_selectFeeder, "Canal Feeder");
        type(screen, R.id.a19_editText_remarks, "Checked on site");
    }

    private void fillAndApprove(DiscomConsumerAgricultureCampVerification screen) {
        // Approve only reveals the confirm card once the form is complete, and the upload starts
        // only on confirmation.
        fill(screen);
        click(screen, R.id.a19_cardView_approve);
        click(screen, R.id.a19_cardView_confirmApprove);
    }

    /** Fills the screen, rejects, chooses the reason and confirms. */
    private void reject(DiscomConsumerAgricultureCampVerification screen, String reason) {
        // The form is filled before rejecting, so the rejection screen has the photo and remarks
        // it sends with the reason.
        fill(screen);
        click(screen, R.id.a19_cardView_reject);
        choose(screen, R.id.a19_spinner_rejectionReason, reason);
        click(screen, R.id.a19_cardView_confirmReject);
    }

}
