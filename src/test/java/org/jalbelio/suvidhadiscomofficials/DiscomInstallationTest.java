/*
 * Drives the DISCOM meter installation screens under Robolectric and checks both what each screen
 * shows and what the service at D received or recorded. Every test starts with openInstallation
 * and nearly all with downloadAll, because the new-installation, unmetered and list screens only
 * have consumers, meters, PSS, feeders and MRUs to offer after the downloads. The helpers must run
 * in a fixed order: newInstallation picks the consumer, fillInstallation adds meter, seals, photo
 * and supply, and sendOtp must run before a successful submit because the OTP is read back from
 * the service's otps records. Network state is switched with offline and online, and the endpoint
 * is redirected through the soap.endpoint system property.
 */
package org.jalbelio.suvidhadiscomofficials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityDiscom;
import org.jalbelio.suvidhadiscomofficials.newMeterInstallation.NewMeterInstallationDiscom;
import org.jalbelio.suvidhadiscomofficials.newMeterInstallation.NewMeterInstallationDiscomUnMetered;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Job 4: DISCOM meter installation, from the home page's installation card to the service. */
public class DiscomInstallationTest extends AppTest {
    /**
     * Base URL that request keys are built from: each call is looked up in service.received as D
     * followed by the method name.
     */
    private static final String D = "http://service.example/";

    @Test
    public void downloadsFillTheScoreboard() {
        DiscomMeterInstallation home = openInstallation();
        downloadAll(home);
        assertEquals("3", shown(home, R.id.a2_textView_downloadCount_newInstallation_tkc));
        assertEquals("3", shown(home, R.id.a2_textView_downloadCount_meter_tkc));
        assertEquals("2", shown(home, R.id.a2_textView_downloadCount_newInstallationMRU_tkc));
        assertEquals("2", shown(home, R.id.a2_textView_downloadCount_pss_tkc));
        assertEquals("4", shown(home, R.id.a2_textView_downloadCount_feeder_tkc));
        // The consumer list request must carry the signed-in user's section id, 1101.
        assertEquals("1101", service.received(D + "GetNSCConsumerList").get(0).get("SEC_ID"));
        assertEquals(2, service.received(D + "GetFeederList").size());
    }

    @Test
    public void installsAMeterWithTheOtpSent() {
        DiscomMeterInstallation home = openInstallation();
        downloadAll(home);
        NewMeterInstallationDiscom screen = fillInstallation(home, "Anil Sharma", "HPL");
        String otp = sendOtp(screen, "NSC1001");
        assertTrue(dialogText().contains("OTP Sent Successfully to Applicant Mobile No 9876500001"));
        // Appending a digit makes the typed code one character longer than the real OTP, so it can
        // never match.
        type(screen, R.id.a3_editText_enterOtp, otp + "9");
        click(screen, R.id.a3_cardView_submit);
        assertTrue(dialogText().contains("Otp Mismatch!"));
        // Proves the mismatch is caught before any save request goes out.
        assertTrue(service.received(D + "SaveNSCMeterInstallation").isEmpty());

        type(screen, R.id.a3_editText_enterOtp, otp);
        click(screen, R.id.a3_cardView_submit);
        waitForDialog("Success!");
        Map<String, String> done = record("installations", "ACK_NO", "NSC1001");
        // Only the terminal and body seals are checked here; the box and holography seals typed by
        // fillInstallation are not part of this string.
        assertEquals("M1101001 HPL TS1 BS1 BK1101B F0102", String.join(" ", done.get("METER_NO"), done.get("METER_MAKE"),
                done.get("TERMINAL_SEAL_NO"), done.get("BODY_SEAL_NO"), done.get("MRU_NAME"), done.get("FEEDER_ID")));
        // The metered path files its photo under the request number, unlike the unmetered path,
        // which uses the acknowledgement number.
        assertEquals("METER_IMAGE", record("images", "ID", "R1001").get("FLAG"));

        // After a refresh the page counts one completed upload, and a fresh consumer download
        // returns one fewer consumer (3 to 2) because the installed one has left the service's
        // list.
        click(home, R.id.a2_imageButton_refresh_tkc);
        assertEquals("1", shown(home, R.id.a2_textView_uploadCount_completed_tkc));
        click(home, R.id.a2_button_download_newInstallation_tkc);
        settle();
        assertEquals("2", shown(home, R.id.a2_textView_downloadCount_newInstallation_tkc));
    }

    @Test
    public void unmeteredConsumerGetsTheUnmeteredScreen() {
        DiscomMeterInstallation home = openInstallation();
        downloadAll(home);
        NewMeterInstallationDiscomUnMetered screen = unmetered(home, "Chandan Yadav");
        assertEquals("R1003", shown(screen, R.id.a26_textView_requestNo));
        click(screen, R.id.a26_cardView_submit);
        waitForDialog("Success!");
        // The unmetered photo goes through a different save call, flagged SW_PHOTO.
        assertEquals("SW_PHOTO", service.received(D + "SaveSuvidhaNSCImageAgriCamp").get(0).get("PicFlag"));
        Map<String, String> done = record("installations", "ACK_NO", "NSC1003");
        assertEquals("F0202 BK1101A", done.get("FEEDER_ID") + " " + done.get("MRU_NAME"));
        // Here the image record is keyed by acknowledgement number NSC1003, not by request number
        // R1003.
        assertEquals("SW_PHOTO", record("images", "ID", "NSC1003").get("FLAG"));
    }

    @Test
    public void offlineInstallationsAreKeptAndUploadedLater() {
        DiscomMeterInstallation home = openInstallation();
        downloadAll(home);
        NewMeterInstallationDiscom screen = fillInstallation(home, "Anil Sharma", "GENUS");
        type(screen, R.id.a3_editText_enterOtp, sendOtp(screen, "NSC1001"));
        offline();
        click(screen, R.id.a3_cardView_submit);
        assertTrue(dialogText().contains("We have saved your work"));
        NewMeterInstallationDiscomUnMetered unmetered = unmetered(home, "Chandan Yadav");
        click(unmetered, R.id.a26_cardView_submit);
        assertTrue(dialogText().contains("We have saved your work"));
        // Nothing may reach the service while offline.
        assertTrue(service.received(D + "SaveNSCMeterInstallation").isEmpty());

        // Signs in again with the network still off, choosing the offline login offered in the
        // dialog, and reaches the installation page directly.
        LoginActivity login = signIn("jee01", "jee@123", true);
        clickInDialog(R.id.i4_textView_loginOffline);
        home = follow(login, DiscomMeterInstallation.class);
        assertEquals("2", shown(home, R.id.a2_textView_uploadCount_pending_tkc));
        click(home, R.id.a2_cardView_activity_mywork_tkc);
        // The my-work list must show both pending entries with their consumer, meter make and
        // unmetered marker.
        String pending = listText(follow(home, ListActivityDiscom.class));
        assertTrue(pending, pending.contains("Anil Sharma") && pending.contains("GENUS") && pending.contains("UPLOAD PENDING")
                && pending.contains("Chandan Yadav") && pending.contains("UnMetered") && pending.contains("Meter No: \nM1101"));

        online();
        click(home, R.id.a2_cardView_activity_uploadAll_tkc);
        // Upload-all asks for confirmation first; the wait then polls the shared upload flag until
        // the background upload clears it.
        pressOk();
        waitFor(() -> !ApplicationVariables.isUploadInProgress.get());
        assertEquals("GENUS", record("installations", "ACK_NO", "NSC1001").get("METER_MAKE"));
        assertEquals("BK1101A", record("installations", "ACK_NO", "NSC1003").get("MRU_NAME"));
        click(home, R.id.a2_imageButton_refresh_tkc);
        // Both pending entries move to completed: 2 pending and 0 completed become 0 and 2.
        assertEquals("0 2", shown(home, R.id.a2_textView_uploadCount_pending_tkc) + " " + shown(home, R.id.a2_textView_uploadCount_completed_tkc));
        assertEquals("2", shown(home, R.id.a2_textView_downloadCount_meter_tkc)); // the used meter is gone, as online
    }

    @Test
    public void listsShowWhatTheDatabaseHolds() {
        DiscomMeterInstallation home = openInstallation();
        downloadAll(home);
        click(home, R.id.a2_button_error_log);
        String logs = listText(follow(home, ListActivityDiscom.class));
        assertTrue(logs, logs.contains("Consumer Dowloaded 3") && logs.contains("Meter Dowloaded 3"));

        click(home, R.id.a2_cardView_activity_newMeterInstallation_tkc);
        NewMeterInstallationDiscom screen = follow(home, NewMeterInstallationDiscom.class);
        click(screen, R.id.a3_cardView_selectApplicant);
        // Robolectric records a started-for-result activity without launching it, so the test
        // takes the recorded intent and starts the list activity itself to read its rows.
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        String consumers = listText(start(ListActivityDiscom.class, request));
        assertTrue(consumers, consumers.contains("Anil Sharma") && consumers.contains("Bimla Devi") && consumers.contains("UnMetered"));
        // answer returns the chosen row as the list's result, so the screen fills in the consumer
        // as if the list had closed.
        answer(screen, "Bimla Devi");
        assertEquals("Bimla Devi", shown(screen, R.id.a3_textView_name));
        click(screen, R.id.a3_cardView_selectMeter);
        request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        String meters = listText(start(ListActivityDiscom.class, request));
        assertTrue(meters, meters.contains("M1101001") && meters.contains("HPL") && meters.contains("SECURE"));
    }

    @Test
    public void meterOfAnotherPhaseIsRefused() {
        DiscomMeterInstallation home = openInstallation();
        downloadAll(home);
        NewMeterInstallationDiscom screen = newInstallation(home, "Bimla Devi");
        click(screen, R.id.a3_cardView_selectMeter);
        answer(screen, "HPL");
        assertTrue(dialogText().contains("Consumer is 3 Phase. You have selected meter of 1Phase."));
        assertFalse(screen.findViewById(R.id.a3_cardView_selectedMeter).isShown());
        click(screen, R.id.a3_cardView_selectPss);
        assertTrue(dialogText().contains("Meter not selected"));
    }

    @Test
    public void unreachableServiceKeepsTheInstallationPending() {
        DiscomMeterInstallation home = openInstallation();
        downloadAll(home);
        NewMeterInstallationDiscom screen = fillInstallation(home, "Bimla Devi", "SECURE");
        type(screen, R.id.a3_editText_enterOtp, sendOtp(screen, "NSC1002"));
        // This property is not restored afterwards, so any later service call in this test would
        // also fail.
        System.setProperty("soap.endpoint", "http://127.0.0.1:1/");
        click(screen, R.id.a3_cardView_submit);
        waitForDialog("Upload Failed!");
        click(home, R.id.a2_imageButton_refresh_tkc);
        assertEquals("1 0", shown(home, R.id.a2_textView_uploadCount_pending_tkc) + " " + shown(home, R.id.a2_textView_uploadCount_completed_tkc));
        assertEquals("2", shown(home, R.id.a2_textView_pendingCount_newInstallation_tkc));
    }

    @Test
    public void submitWithAFieldLeftEmptyGivesTheAlert() {
        DiscomMeterInstallation home = openInstallation();
        click(home, R.id.a2_cardView_activity_newMeterInstallation_tkc);
        NewMeterInstallationDiscom screen = follow(home, NewMeterInstallationDiscom.class);
        click(screen, R.id.a3_cardView_selectApplicant);
        assertTrue(dialogText().contains("No Consumer Available"));
        click(screen, R.id.a3_cardView_submit);
        assertTrue(dialogText().contains("Consumer not selected"));

        downloadAll(home);
        screen = fillInstallation(home, "Bimla Devi", "SECURE");
        click(screen, R.id.a3_cardView_submit);
        assertTrue(dialogText().contains("Otp is blank"));
        type(screen, R.id.a3_editText_boxSeal, "");
        click(screen, R.id.a3_cardView_submit);
        assertTrue(dialogText().contains("Box Seal is blank"));
        // A single space counts as blank, and send-OTP checks the seals before calling the
        // service, so no OTP request is made.
        type(screen, R.id.a3_editText_terminalSeal, " ");
        click(screen, R.id.a3_cardView_sendOtp);
        assertTrue(dialogText().contains("Terminal Seal is blank"));
        assertTrue(service.received(D + "GetNSCMeterInstallationOTP").isEmpty());
    }

    /** Opens a new installation from its card and picks the consumer. */
    private NewMeterInstallationDiscom newInstallation(DiscomMeterInstallation home, String consumer) {
        click(home, R.id.a2_cardView_activity_newMeterInstallation_tkc);
        NewMeterInstallationDiscom screen = follow(home, NewMeterInstallationDiscom.class);
        click(screen, R.id.a3_cardView_selectApplicant);
        // answer feeds the consumer's row back as the list's result.
        answer(screen, consumer);
        return screen;
    }

    /** Picks an unmetered consumer on a new installation, then on the screen that opens the photo, PSS, feeder and MRU. */
    private NewMeterInstallationDiscomUnMetered unmetered(DiscomMeterInstallation home, String consumer) {
        NewMeterInstallationDiscom metered = newInstallation(home, consumer);
        // Picking an unmetered consumer makes the metered screen finish and open the unmetered
        // one, and the assertion holds the test to that hand-over.
        NewMeterInstallationDiscomUnMetered screen = follow(metered, NewMeterInstallationDiscomUnMetered.class);
        assertTrue(metered.isFinishing());
        photoAndSupply(screen, new int[] {R.id.a26_cardView_takeMeterPhoto, R.id.a26_cardView_selectPss,
                R.id.a26_cardView_selectFeeder, R.id.a26_cardView_selectMru}, "Riverside 33/11", "Canal Feeder", "BK1101A");
        return screen;
    }

    /** Opens a new installation and picks consumer, meter, seals, photo, PSS, feeder and MRU. */
    private NewMeterInstallationDiscom fillInstallation(DiscomMeterInstallation home, String consumer, String make) {
        NewMeterInstallationDiscom screen = newInstallation(home, consumer);
        click(screen, R.id.a3_cardView_selectMeter);
        // The make picks the first matching meter row; the phase test shows a pick can be refused,
        // so callers pass a make that fits the consumer's phase.
        answer(screen, make);
        type(screen, R.id.a3_editText_terminalSeal, "TS1");
        type(screen, R.id.a3_editText_bodySeal, "BS1");
        type(screen, R.id.a3_editText_boxSeal, "BX1");
        type(screen, R.id.a3_editText_holographySeal, "HG1");
        photoAndSupply(screen, new int[] {R.id.a3_cardView_takeMeterPhoto, R.id.a3_cardView_selectPss,
                R.id.a3_cardView_selectFeeder, R.id.a3_cardView_selectMru}, "Town 33/11", "Market Feeder", "BK1101B");
        return screen;
    }

    /** Takes the meter photo and picks PSS, feeder and MRU with the screen's cards for them, in that order. */
    private void photoAndSupply(Activity screen, int[] cards, String pss, String feeder, String mru) {
        // cards[0] must be the photo card, and cards[1] to cards[3] pair by index with the PSS,
        // feeder and MRU labels, so callers must pass the cards in that order.
        click(screen, cards[0]);
        takePhoto(screen);
        String[] labels = {pss, feeder, mru};
        for (int i = 0; i < labels.length; i++) {
            click(screen, cards[i + 1]);
            answer(screen, labels[i]);
        }
    }

    /** Sends the OTP as the user confirms it and gives the one the service sent the applicant. */
    private String sendOtp(NewMeterInstallationDiscom screen, String ackNo) {
        // Send-OTP opens a confirmation dialog; only after OK is the request made and the success
        // dialog awaited.
        click(screen, R.id.a3_cardView_sendOtp);
        clickInDialog(R.id.d1_button_ok);
        waitForDialog("OTP Sent Successfully");
        // Returns the code the service generated for this acknowledgement number, so the test
        // types exactly what the applicant would have received.
        return record("otps", "ACK_NO", ackNo).get("OTP");
    }

    /** The service's record of the kind whose field holds the value. */
    private Map<String, String> record(String kind, String field, String value) {
        // Returns the first record whose field equals the value; a record without the field fails
        // the match without error, and if nothing matches, orElseThrow fails the test.
        return service.records(kind).stream().filter(r -> value.equals(r.get(field))).findFirst().orElseThrow();
    }

    /** Signs in as a section JEE and opens meter installation from the home page's card. */
    private DiscomMeterInstallation openInstallation() {
        HomePageDiscom home = follow(signIn("jee01", "jee@123", true), HomePageDiscom.class);
        click(home, R.id.a9_cardView_installation);
        return follow(home, DiscomMeterInstallation.class);
    }

    /**
     * Runs the five download buttons in a fixed order: consumers, meters, MRUs, PSS, feeders.
     */
    private void downloadAll(DiscomMeterInstallation home) {
        for (int button : new int[] {R.id.a2_button_download_newInstallation_tkc, R.id.a2_button_download_meter_tkc,
                R.id.a2_button_download_newInstallationMRU_tkc, R.id.a2_button_download_pss_tkc, R.id.a2_button_download_feeder_tkc}) {
            click(home, button);
            // Each download must finish before the next click, so the downloads never overlap.
            settle();
        }
    }

    /** Waits until no progress dialog shows (the screen's background work is done). */
    private void settle() {
        // Polls Robolectric's shown dialogs until no ProgressDialog is still showing.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

}
