/*
 * Drives the screens of another app version through the AppTest helpers, with no sign-in screen.
 * Each test stores a user through Process and starts HomePage. It then presses that page's five
 * download buttons, waiting for each count label in turn. Finally it opens the meter-installation
 * screen, fills it and checks the fields the service received. The helpers build on one another in
 * a fixed order: homePage, then downloaded, then installationWithConsumerAndMeter. The picked
 * consumer, meter, PSS, feeder and MRU are only there once the downloads have finished. The last
 * test only starts two screens and checks that each has a content view.
 */
package org.jalbelio.suvidhadiscomofficials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.jalbelio.suvidhadiscomofficials.Others.ConsumersOptionsActivity;
import org.jalbelio.suvidhadiscomofficials.Verification.MeterInstallationVerificationDiscom;
import org.jalbelio.suvidhadiscomofficials.newMeterInstallationTKC.NewMeterInstallationTKC;
import org.jalbelio.suvidhadiscomofficials.process.Process;
import org.junit.Test;

/** Job 12: the other-version screens, each started by its own Intent. */
public class OtherVersionScreensTest extends AppTest {

    /** That version's own user record, as its sign-in leaves it. */
    private HomePage homePage() {
        // Stores the user record directly instead of signing in. Section id 1101, stored here, is
        // what the consumer download later sends as SEC_ID.
        new Process(app).updateUserDetails("Ravi Kumar", "jee01", "jee@123", null, "JEE(S)", "1101", "North Section");
        return start(HomePage.class);
    }

    /**
     * Clicks one download button, then polls until the count label shows exactly the expected
     * text. A single read right after the click could see the label before the download ends.
     */
    private void download(HomePage home, int button, int count, String expected) {
        click(home, button);
        waitFor(() -> ((TextView) home.findViewById(count)).getText().toString().equals(expected));
    }

    /** Downloads consumers, meters, MRUs, PSS and feeders, each shown by its count. */
    private HomePage downloaded() {
        HomePage home = homePage();
        // Each wait ends before the next button is pressed, so the five downloads run one after
        // another. The expected counts must match what the service holds for this user's section.
        download(home, R.id.a2_button_download_newInstallation_tkc, R.id.a2_textView_downloadCount_newInstallation_tkc, "3");
        download(home, R.id.a2_button_download_meter_tkc, R.id.a2_textView_downloadCount_meter_tkc, "3");
        download(home, R.id.a2_button_download_newInstallationMRU_tkc, R.id.a2_textView_downloadCount_newInstallationMRU_tkc, "2");
        download(home, R.id.a2_button_download_pss_tkc, R.id.a2_textView_downloadCount_pss_tkc, "2");
        download(home, R.id.a2_button_download_feeder_tkc, R.id.a2_textView_downloadCount_feeder_tkc, "4");
        return home;
    }

    @Test
    public void homePageDownloadsEverything() {
        downloaded();
        // get(0) is the first consumer-list request; its SEC_ID must be the section stored in
        // homePage.
        assertEquals("1101", service.received("http://namespace.example/GetNSCConsumerList").get(0).get("SEC_ID"));
    }

    /** Downloads what an installation needs and opens the installation screen with consumer and meter chosen. */
    private NewMeterInstallationTKC installationWithConsumerAndMeter() {
        HomePage home = downloaded();
        // follow picks up the activity the card click started, so the click has to come first.
        click(home, R.id.a2_cardView_activity_newMeterInstallation_tkc);
        NewMeterInstallationTKC screen = follow(home, NewMeterInstallationTKC.class);
        // Applicant and meter are picked by the text shown in their lists; both values come from
        // the records downloaded above.
        pick(screen, R.id.a3_cardView_selectApplicant, "NSC1001");
        pick(screen, R.id.a3_cardView_selectMeter, "M1101001");
        return screen;
    }

    @Test
    public void installsAMeterWithOtpAndUploadsIt() {
        NewMeterInstallationTKC screen = installationWithConsumerAndMeter();
        type(screen, R.id.a3_editText_terminalSeal, "T-11");
        type(screen, R.id.a3_editText_bodySeal, "B-12");
        // The photo card starts the camera request and takePhoto answers it before the PSS, feeder
        // and MRU are chosen.
        click(screen, R.id.a3_cardView_takeMeterPhoto);
        takePhoto(screen);
        pick(screen, R.id.a3_cardView_selectPss, "Town 33/11 kV PSS");
        pick(screen, R.id.a3_cardView_selectFeeder, "Town Feeder 1");
        pick(screen, R.id.a3_cardView_selectMru, "BK1101A");
        // Sending the OTP first shows a confirmation dialog; OK there makes the OTP request, whose
        // success dialog is awaited next.
        click(screen, R.id.a3_cardView_sendOtp);
        clickInDialog(R.id.d1_button_ok);
        String otpAction = "http://namespace.example/GetNSCMeterInstallationOTP";
        waitForDialog("OTP Sent Successfully");
        // A wrong OTP, 0, must give the mismatch alert. The real one is then read as the first
        // record in the service's otps store.
        type(screen, R.id.a3_editText_enterOtp, "0");
        click(screen, R.id.a3_cardView_submit);
        assertTrue(dialogText().contains("OTP entered does not match"));
        type(screen, R.id.a3_editText_enterOtp, service.records("otps").get(0).get("OTP"));
        click(screen, R.id.a3_cardView_submit);
        // The upload happens after submit returns, so the test waits for the first upload request
        // before reading it.
        waitFor(() -> !service.received("http://namespace.example/UploadNSCMeterInstallation").isEmpty());
        assertEquals("NSC1001", service.received(otpAction).get(0).get("ACK_NO"));
        java.util.Map<String, String> sent = service.received("http://namespace.example/UploadNSCMeterInstallation").get(0);
        assertEquals("M1101001", sent.get("NEWMETERID"));
        assertEquals("T-11", sent.get("NEWMETERTERMINALSEALNUMBER"));
        assertEquals("BK1101A", sent.get("MRU_NAME"));
        // The feeder was picked by its name, but the stored installation for NSC1001 must carry
        // the id F0101.
        assertEquals("F0101", service.records("installations").stream().filter(i -> "NSC1001".equals(i.get("ACK_NO"))).findFirst().get().get("FEEDER_ID"));
    }

    @Test
    public void submitWithoutSealsGivesTheAlert() {
        NewMeterInstallationTKC screen = installationWithConsumerAndMeter();
        // Consumer and meter are chosen but no seal is typed, so the alert names the terminal
        // seal.
        click(screen, R.id.a3_cardView_submit);
        assertTrue(dialogText().contains("Kindly fill Terminal Seal"));
    }

    @Test
    public void emptyScreensOpen() {
        // Both screens are only started, not used; a non-null content view shows each was created.
        assertTrue(start(ConsumersOptionsActivity.class).findViewById(android.R.id.content) != null);
        assertTrue(start(MeterInstallationVerificationDiscom.class).findViewById(android.R.id.content) != null);
    }
}
