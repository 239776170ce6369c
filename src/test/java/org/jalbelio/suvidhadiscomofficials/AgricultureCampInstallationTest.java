/*
 * Robolectric tests drive the agriculture-camp agency's screens, signed in as agr01, against the
 * fake service from the base class, checking both the requests each endpoint received and the rows
 * the service stored. home, downloaded, openInstallation and installMetered build on each other:
 * sign in, download three applicants and three meters, open the installation screen with a
 * location fix, then install M3001001 for AGC3001. After an online install, confirming the success
 * dialog leads to a document-photo screen. capture, chooseDocument and checked work that screen,
 * and uploadImages sends its photos from the home page. Offline installs are kept and sent when
 * the home page is started again online, which the tests detect through the ApplicationVariables
 * upload flags.
 */
package org.jalbelio.suvidhadiscomofficials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.ImageCapture.AgencyAgricultureCampImageCapture;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityAgencyAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.newMeterInstallation.NewMeterInstallationAgencyAgricultureCamp;
import org.jalbelio.suvidhadiscomofficials.newMeterInstallation.NewMeterInstallationAgencyAgricultureCampUnmetered;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Job 10: the agriculture-camp agency (SNC_AGR) downloads, installs and uploads document photos. */
public class AgricultureCampInstallationTest extends AppTest {
    /**
     * CAMP is the base for the camp endpoints, and AGENCY is the base for the work-done list the
     * saved-to-server card fetches.
     */
    static final String CAMP = "http://discom.example/", AGENCY = "http://powerutility.example/";

    /** Signs agr01 in and opens the agriculture-camp home page from the start page. */
    private HomePageAgencyAgricultureCamp home() {
        // This sign-in leads to a different start page from the SNC agency's, and a different card
        // opens the camp home page.
        StartPageAgency start = follow(signIn("agr01", "agr@123", false), StartPageAgency.class);
        click(start, R.id.a13_button_agricultureCamp);
        return follow(start, HomePageAgencyAgricultureCamp.class);
    }

    /** Home page with consumers and meters downloaded. */
    private HomePageAgencyAgricultureCamp downloaded() {
        HomePageAgencyAgricultureCamp home = home();
        click(home, R.id.a14_cardView_download_consumers_tkc);
        // Meters are downloaded only once the applicant count shows 3, so the two downloads do not
        // overlap.
        waitFor(() -> shown(home, R.id.a14_textView_downloadCount_newInstallation_tkc).equals("3"));
        click(home, R.id.a14_cardView_download_meter_tkc);
        waitFor(() -> shown(home, R.id.a14_textView_downloadCount_meter_tkc).equals("3"));
        return home;
    }

    /** Installs meter M3001001 for AGC3001 from the home page; returns the screen left open on success. */
    private NewMeterInstallationAgencyAgricultureCamp installMetered(HomePageAgencyAgricultureCamp home) {
        // openInstallation has already picked the applicant, so only the meter, seals and photo
        // remain.
        NewMeterInstallationAgencyAgricultureCamp install = openInstallation(home, "AGC3001");
        assertEquals("Lalan Mahto", shown(install, R.id.a17_textView_name));
        click(install, R.id.a17_cardView_selectMeter);
        answer(install, "M3001001");
        type(install, R.id.a17_editText_terminalSeal, "TS1");
        type(install, R.id.a17_editText_bodySeal, "BS1");
        click(install, R.id.a17_cardView_takeMeterPhoto);
        takePhoto(install);
        // Returns straight after submitting; callers either wait for the upload dialog or check
        // the offline message.
        click(install, R.id.a17_cardView_submit);
        return install;
    }

    /** Opens the installation card, lets the location host give a fix, and picks the applicant. */
    private NewMeterInstallationAgencyAgricultureCamp openInstallation(HomePageAgencyAgricultureCamp home, String ackNo) {
        click(home, R.id.a14_cardView_activity_newMeterInstallation_tkc);
        NewMeterInstallationAgencyAgricultureCamp install = follow(home, NewMeterInstallationAgencyAgricultureCamp.class);
        // The location fix is given only after the start-up progress dialog closes.
        settle();
        giveLocation(install, 25.61, 85.14);
        click(install, R.id.a17_cardView_selectApplicant);
        answer(install, ackNo);
        return install;
    }

    /** Waits while a progress dialog shows (the screen's background work). */
    private void settle() {
        // Only the latest dialog is checked: the wait ends when it is not a showing
        // ProgressDialog, or when no dialog was shown.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void downloadsConsumersAndMeters() {
        HomePageAgencyAgricultureCamp home = downloaded();
        // The consumer and meter downloads each make one request per section; the first consumer
        // request is RAPDRP and the second meter request is NONRAPDRP.
        assertEquals("RAPDRP", service.received(CAMP + "GetNSCConsumerListAgriCamp").get(0).get("SEC_ID"));
        assertEquals("NONRAPDRP", service.received(CAMP + "GetNSCMeterListAgriCamp").get(1).get("SEC_ID"));
        click(home, R.id.a14_cardView_activity_viewConsumersAll);
        ListActivityAgencyAgricultureCamp applicants = follow(home, ListActivityAgencyAgricultureCamp.class);
        assertTrue(text(applicants.getWindow().getDecorView()).contains("Lalan Mahto"));
        type(applicants, R.id.a16_editText_search, "AGC3003");
        // The looper is idled so the search filter has run before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(applicants.getWindow().getDecorView()).contains("UnMetered"));
    }

    @Test
    public void installsAMeteredConnection() {
        NewMeterInstallationAgencyAgricultureCamp install = installMetered(downloaded());
        waitForDialog("uploaded successfully");
        // NEWMETERID and LATITUDE are checked on the request sent, and TERMINAL_SEAL_NO on the
        // record stored.
        Map<String, String> sent = service.received(CAMP + "SaveNSCMeterInstallationAgriCamp").get(0);
        assertEquals("M3001001", sent.get("NEWMETERID"));
        assertEquals("25.61", sent.get("LATITUDE"));
        assertEquals("TS1", installation("AGC3001").get("TERMINAL_SEAL_NO"));
        // Confirming the success dialog is what moves the installation screen on to the photo
        // screen for the same ack no.
        pressOk();
        AgencyAgricultureCampImageCapture photos = follow(install, AgencyAgricultureCampImageCapture.class);
        assertEquals("AGC3001", shown(photos, R.id.a15_textView_ackNo));
    }

    private Map<String, String> installation(String ackNo) {
        // Returns null when no installation was stored for that ack no, so a missing record fails
        // at the caller's get.
        return service.records("installations").stream().filter(r -> r.get("ACK_NO").equals(ackNo)).findFirst().orElse(null);
    }

    /** Taps a photo card, picks the document type (position, 0 = none) where it asks one, and takes the photo. */
    private void capture(AgencyAgricultureCampImageCapture photos, int card, int documentType) {
        click(photos, card);
        // The document type is chosen after tapping the card and before the camera; a documentType
        // of 0 skips the spinner and leaves it as it is.
        if (documentType > 0) {
            chooseDocument(photos, documentType);
        }
        click(photos, R.id.a15_imageButton_camera);
        takePhoto(photos);
    }

    private void chooseDocument(AgencyAgricultureCampImageCapture photos, int position) {
        ((Spinner) photos.findViewById(R.id.a15_spinner_proof)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean checked(Activity screen, int indicator) {
        // The indicator counts as checked only when its drawable was created from ic_check_green.
        return shadowOf(((ImageView) screen.findViewById(indicator)).getDrawable()).getCreatedFromResId() == R.drawable.ic_check_green;
    }

    /** Starts the image upload from the home page card and waits until it is over. */
    /** Installs a metered connection online and follows to the document photos screen it opens. */
    private AgencyAgricultureCampImageCapture photosAfterInstall(HomePageAgencyAgricultureCamp home) {
        // Fails if the upload does not succeed, since the photo screen opens only after the
        // success dialog is confirmed.
        NewMeterInstallationAgencyAgricultureCamp install = installMetered(home);
        waitForDialog("uploaded successfully");
        pressOk();
        return follow(install, AgencyAgricultureCampImageCapture.class);
    }

    private void uploadImages(HomePageAgencyAgricultureCamp home) {
        // The card asks for confirmation first, and pressOk gives it.
        click(home, R.id.a14_cardView_activity_upload_images_tkc);
        pressOk();
        // Waits on the image-upload flag, not on the one for installation upload.
        waitFor(() -> !ApplicationVariables.isUploadInProgressAgencyAgricultureCampImage.get());
        // The refresh brings the home page counts up to date for the checks that follow.
        click(home, R.id.a14_imageButton_refresh_tkc);
    }

    @Test
    public void capturesDocumentPhotosAndUploadsThem() {
        HomePageAgencyAgricultureCamp home = downloaded();
        AgencyAgricultureCampImageCapture photos = photosAfterInstall(home);
        capture(photos, R.id.a15_cardView_viewApplicantPhoto, 0);
        capture(photos, R.id.a15_cardView_idProofPhoto, 2);
        assertTrue(checked(photos, R.id.a15_imageView_idProofPhoto_saveIndicator));
        assertEquals("Saved", shown(photos, R.id.a15_textView_saveStatus));
        click(photos, R.id.a15_button_saveAndExit);
        assertTrue(photos.isFinishing());
        click(home, R.id.a14_imageButton_refresh_tkc);
        // Three images are pending: the meter photo from the install plus the two captured here.
        assertEquals("3", shown(home, R.id.a14_textView_uploadCount_images_pending_tkc));

        uploadImages(home);
        assertEquals("0", shown(home, R.id.a14_textView_uploadCount_images_pending_tkc));
        // The ID_PROOF request carries DocId "2", the spinner position that was chosen.
        assertEquals("2", service.received(CAMP + "SaveSuvidhaNSCImageAgriCamp").stream()
                .filter(p -> p.get("PicFlag").equals("ID_PROOF")).findFirst().get().get("DocId"));
        assertEquals(3, service.records("images").stream().filter(i -> i.get("ID").equals("AGC3001")).count());

        click(home, R.id.a14_cardView_activity_mywork_tkc);
        ListActivityAgencyAgricultureCamp work = follow(home, ListActivityAgencyAgricultureCamp.class);
        // With images still to go, the work list shows this entry as pending and gives it a button
        // that reopens the photo screen.
        assertTrue(text(work.getWindow().getDecorView()).contains("Images Upload Pending"));
        click(work, R.id.i9_button_pendingImages);
        photos = follow(work, AgencyAgricultureCampImageCapture.class);
        // Photos uploaded earlier show as uploaded when the screen is reopened.
        assertTrue(checked(photos, R.id.a15_imageView_idProofPhoto_uploadIndicator));
        assertTrue(checked(photos, R.id.a15_imageView_meterPhoto_uploadIndicator));
        capture(photos, R.id.a15_cardView_viewAddressProofFrontPhoto, 2);
        capture(photos, R.id.a15_cardView_viewAddressProofBackPhoto, 0);
        // Passing 0 for the back side and the self-declaration means no document type is chosen
        // for them.
        capture(photos, R.id.a15_cardView_viewSelfDeclarationPhoto, 0);
        click(photos, R.id.a15_button_saveAndExit);

        uploadImages(home);
        assertEquals(6, service.records("images").stream().filter(i -> i.get("ID").equals("AGC3001")).count());
        // Position 2 in the address-proof spinner is stored as DOC_ID "10", whereas position 2 for
        // the id proof was sent as 2.
        assertEquals("10", service.records("images").stream().filter(i -> i.get("ID").equals("AGC3001")
                && i.get("FLAG").equals("ADD_PROOF") && i.get("SIDE").equals("front")).findFirst().get().get("DOC_ID"));
        assertEquals("0", shown(home, R.id.a14_textView_uploadCount_pending_tkc));
        click(home, R.id.a14_cardView_activity_mywork_tkc);
        // With nothing left to upload, the work card shows a no-data dialog instead of opening a
        // list.
        assertTrue(dialogText().contains("No data available"));
    }

    @Test
    public void installsAnUnmeteredConnection() {
        NewMeterInstallationAgencyAgricultureCamp install = openInstallation(downloaded(), "AGC3003");
        // AGC3003 is UnMetered, so picking it hands over to the unmetered screen.
        NewMeterInstallationAgencyAgricultureCampUnmetered unmetered = follow(install, NewMeterInstallationAgencyAgricultureCampUnmetered.class);
        settle();
        assertEquals("Nirmala Devi", shown(unmetered, R.id.a32_textView_name));
        click(unmetered, R.id.a32_cardView_proceedMeterInstallation);
        click(unmetered, R.id.a32_button_proceedMeterInstallation_yes);
        // Here the location fix comes after confirming the proceed, not at start-up.
        giveLocation(unmetered, 25.61, 85.14);
        click(unmetered, R.id.a32_cardView_takeMeterPhoto);
        takePhoto(unmetered);
        click(unmetered, R.id.a32_cardView_submit);
        waitForDialog("uploaded successfully");
        assertEquals("AGC3003", service.received(CAMP + "SaveNSCMeterInstallationAgriCamp_UM").get(0).get("CONSUMERID"));
        // The stored installation has an empty meter number.
        assertEquals("", installation("AGC3003").get("METER_NO"));
        pressOk();
        AgencyAgricultureCampImageCapture photos = follow(unmetered, AgencyAgricultureCampImageCapture.class);
        assertEquals("Service Wire", shown(photos, R.id.a15_textView_meter_serviceWire));
        // On this screen the meter card reads Service Wire, and its photo is already marked as
        // saved.
        assertTrue(checked(photos, R.id.a15_imageView_meterPhoto_saveIndicator));
    }

    @Test
    public void proofPhotoWithoutDocumentTypeIsRefused() {
        NewMeterInstallationAgencyAgricultureCamp install = installMetered(downloaded());
        waitForDialog("uploaded successfully");
        pressOk();
        AgencyAgricultureCampImageCapture photos = follow(install, AgencyAgricultureCampImageCapture.class);
        // Taking the id-proof photo with no document type is allowed; the check only comes at save
        // time.
        capture(photos, R.id.a15_cardView_idProofPhoto, 0);
        click(photos, R.id.a15_button_saveAndExit);
        assertTrue(dialogText().contains("Id Proof document type must be selected to proceed."));
        // The refusal keeps the screen open.
        assertFalse(photos.isFinishing());
        pressOk();
        // Choosing a type while the id-proof card is the selected one clears that refusal.
        chooseDocument(photos, 1);
        capture(photos, R.id.a15_cardView_viewAddressProofFrontPhoto, 0);
        click(photos, R.id.a15_button_saveAndExit);
        // Each proof is checked on its own, so the address proof is refused next.
        assertTrue(dialogText().contains("Address Proof document type must be selected to proceed."));
        pressOk();
        chooseDocument(photos, 1);
        click(photos, R.id.a15_button_saveAndExit);
        assertTrue(photos.isFinishing());
    }

    @Test
    public void workDoneOfflineWaitsAndIsSentLater() {
        HomePageAgencyAgricultureCamp home = downloaded();
        // The network is cut before installing, so the submit saves the work on the device and
        // sends nothing.
        offline();
        installMetered(home);
        assertTrue(dialogText().contains("We have saved your work"));
        assertTrue(service.received(CAMP + "SaveNSCMeterInstallationAgriCamp").isEmpty());
        click(home, R.id.a14_imageButton_refresh_tkc);
        assertEquals("1", shown(home, R.id.a14_textView_uploadCount_pending_tkc));
        click(home, R.id.a14_cardView_activity_mywork_tkc);
        String pending = text(follow(home, ListActivityAgencyAgricultureCamp.class).getWindow().getDecorView());
        assertTrue(pending.contains("UPLOAD PENDING") && pending.contains("Meter details Upload Pending"));
        // Passing the text as the assertion message shows the whole list if the division lines are
        // not found.
        assertTrue(pending, pending.contains("Division: \nCentral Division\nSub Division: \nTown Sub-division\nSection: \nNorth Section\n"));

        online();
        // Starting the home page again while online uploads the saved work without any tap; the
        // test waits on both upload flags.
        HomePageAgencyAgricultureCamp reopened = start(HomePageAgencyAgricultureCamp.class);
        waitFor(() -> !ApplicationVariables.isUploadInProgressAgencyAgricultureCamp.get()
                && !ApplicationVariables.isUploadInProgressAgencyAgricultureCampImage.get());
        assertEquals("GENUS", installation("AGC3001").get("METER_MAKE"));
        // Only the meter photo from the install has been uploaded; the document photos are still
        // pending.
        assertEquals(1, service.records("images").stream().filter(i -> i.get("ID").equals("AGC3001")).count());
        click(reopened, R.id.a14_cardView_activity_mywork_tkc);
        String sent = text(follow(reopened, ListActivityAgencyAgricultureCamp.class).getWindow().getDecorView());
        assertTrue(sent.contains("Meter details Saved to Server") && sent.contains("Images Upload Pending"));
    }

    @Test
    public void workSavedToServerIsListed() {
        HomePageAgencyAgricultureCamp home = home();
        click(home, R.id.a14_cardView_download_savedToServer);
        // The saved-to-server card needs no downloads and opens its list from background work, so
        // the test polls for the started activity.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        String shown = text(follow(home, ListActivityAgencyAgricultureCamp.class).getWindow().getDecorView());
        assertTrue(shown.contains("AGC3004") && shown.contains("M3002009"));
        // The work-done list is fetched once per area type, and the second request is for
        // NONRAPDRP.
        assertEquals("NONRAPDRP", service.received(AGENCY + "GetNSCMIWorkDoneList").get(1).get("AREA_TYPE"));
    }

    @Test
    public void installationRules() {
        HomePageAgencyAgricultureCamp home = home();
        click(home, R.id.a14_cardView_activity_newMeterInstallation_tkc);
        // Before any download, the installation card alerts instead of opening a screen.
        assertTrue(dialogText().contains("No Applicants found for New Meter Installation."));
        offline();
        click(home, R.id.a14_cardView_download_consumers_tkc);
        // Offline, the download card sends no request.
        assertTrue(service.received(CAMP + "GetNSCConsumerListAgriCamp").isEmpty());
        online();

        NewMeterInstallationAgencyAgricultureCamp install = openInstallation(downloaded(), "AGC3002");
        click(install, R.id.a17_cardView_selectMeter);
        answer(install, "M3002001");
        type(install, R.id.a17_editText_terminalSeal, "TS2");
        type(install, R.id.a17_editText_bodySeal, "BS2");
        click(install, R.id.a17_cardView_takeMeterPhoto);
        // For this applicant and meter the terminal and body seals are not enough; the photo tap
        // asks for the box seal.
        assertTrue(dialogText().contains("Box Seal is blank"));
        type(install, R.id.a17_editText_boxSeal, "BX2");
        type(install, R.id.a17_editText_holographySeal, "HS2");
        // Turning off the network provider after the earlier fix makes the next photo tap report
        // no location, so the check reads the provider state at tap time.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        click(install, R.id.a17_cardView_takeMeterPhoto);
        assertTrue(dialogText().contains("Location not Captured!"));
    }

    @Test
    public void rejectsAnUnmeteredConnectionWithItsOtp() {
        HomePageAgencyAgricultureCamp home = downloaded();
        NewMeterInstallationAgencyAgricultureCampUnmetered unmetered = follow(openInstallation(home, "AGC3003"), NewMeterInstallationAgencyAgricultureCampUnmetered.class);
        settle();
        click(unmetered, R.id.a32_cardView_proceedMeterInstallation);
        // Declining to proceed leaves the reject card available.
        click(unmetered, R.id.a32_button_proceedMeterInstallation_no);
        click(unmetered, R.id.a32_cardView_rejectMeterInstallation);
        click(unmetered, R.id.a32_button_rejectMeterInstallation_proceed);
        waitForDialog("OTP Sent Successfully to Applicant Mobile No 9876500023");
        String otp = service.records("otps").stream().filter(o -> o.get("ACK_NO").equals("AGC3003") && o.get("SERVICE_ID").equals("26")).findFirst().get().get("OTP");
        choose(unmetered, R.id.a32_spinner_rejectMeterInstallation_reason, "02 - Premises locked");
        // The correct OTP with a "1" appended is refused, and the alert wording differs from the
        // one the SNC screens use.
        type(unmetered, R.id.a32_editText_rejectMeterInstallation_enterOtp, otp + "1");
        click(unmetered, R.id.a32_button_rejectMeterInstallation_submit);
        assertTrue(dialogText().contains("Kindly enter the OTP sent to the Applicant to proceed!"));
        type(unmetered, R.id.a32_editText_rejectMeterInstallation_enterOtp, otp);
        click(unmetered, R.id.a32_button_rejectMeterInstallation_submit);
        // Waits for the full result message before checking that it says the rejection was sent
        // for approval.
        waitFor(() -> dialogText().contains("New Meter Installation at Applicant premises"));
        assertTrue(dialogText(), dialogText().contains("has been sent for approval"));
        assertEquals("02", service.records("cancellations").stream().filter(c -> "AGC3003".equals(c.get("ACK_NO"))).findFirst().get().get("CANCEL_REASON"));
        start(HomePageAgencyAgricultureCamp.class);
        waitFor(() -> !ApplicationVariables.isUploadInProgressAgencyAgricultureCamp.get());
        // Restarting the home page runs the pending uploads, and the rejected applicant is never
        // sent as an installation.
        assertTrue(service.received(CAMP + "SaveNSCMeterInstallationAgriCamp_UM").stream().noneMatch(p -> "AGC3003".equals(p.get("CONSUMERID"))));
    }

    @Test
    public void changingTheMeterAsksForANewPhoto() {
        NewMeterInstallationAgencyAgricultureCamp install = openInstallation(downloaded(), "AGC3001");
        click(install, R.id.a17_cardView_selectMeter);
        answer(install, "M3001001");
        type(install, R.id.a17_editText_terminalSeal, "TS1");
        type(install, R.id.a17_editText_bodySeal, "BS1");
        click(install, R.id.a17_cardView_takeMeterPhoto);
        takePhoto(install);
        // The submit card appears only once the applicant, meter, seals and photo are all in
        // place.
        assertEquals(View.VISIBLE, install.findViewById(R.id.a17_cardView_submit).getVisibility());
        click(install, R.id.a17_cardView_changeMeter);
        answer(install, "M3002002");
        assertEquals("M3002002", shown(install, R.id.a17_textView_serialNo));
        // A new meter hides submit again until a photo of it is taken.
        assertEquals(View.GONE, install.findViewById(R.id.a17_cardView_submit).getVisibility());
        // A three-phase applicant does not fit the meter; changing the meter then still opens the meter list.
        click(install, R.id.a17_cardView_changeApplicant);
        answer(install, "AGC3002");
        assertTrue(dialogText().contains("Consumer and Meter Phase mismatch!"));
        click(install, R.id.a17_cardView_changeMeter);
        // The next activity started for a result is the applicant-and-meter list, not an alert.
        assertEquals(ListActivityAgencyAgricultureCamp.class.getName(), shadowOf(install).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void reopenedIdProofCardKeepsItsDocumentType() {
        HomePageAgencyAgricultureCamp home = downloaded();
        AgencyAgricultureCampImageCapture photos = photosAfterInstall(home);
        capture(photos, R.id.a15_cardView_idProofPhoto, 2);
        click(photos, R.id.a15_cardView_viewApplicantPhoto);
        // Tapping the id-proof card again must not clear the document type picked for it the first
        // time.
        click(photos, R.id.a15_cardView_idProofPhoto);
        click(photos, R.id.a15_button_saveAndExit);
        assertTrue(dialogText(), photos.isFinishing());
        uploadImages(home);
        // The reopened card still uploads DocId "2".
        assertEquals("2", service.received(CAMP + "SaveSuvidhaNSCImageAgriCamp").stream()
                .filter(p -> p.get("PicFlag").equals("ID_PROOF")).findFirst().get().get("DocId"));
    }

    @Test
    public void searchFindsApplicantsAfterAFilterLevelIsPicked() {
        HomePageAgencyAgricultureCamp home = downloaded();
        click(home, R.id.a14_cardView_activity_viewConsumersAll);
        ListActivityAgencyAgricultureCamp applicants = follow(home, ListActivityAgencyAgricultureCamp.class);
        ((Spinner) applicants.findViewById(R.id.a16_spinner_filterBy)).setSelection(2);
        // Position 2 sets the filter level; the search that follows must still reach the UnMetered
        // applicant.
        shadowOf(Looper.getMainLooper()).idle();
        type(applicants, R.id.a16_editText_search, "AGC3003");
        shadowOf(Looper.getMainLooper()).idle();
        String found = listText(applicants);
        assertTrue(found, found.contains("Nirmala Devi"));
    }
}
