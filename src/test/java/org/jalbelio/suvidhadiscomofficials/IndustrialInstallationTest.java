/*
 * Drives the industrial (HT) installation screens end to end under Robolectric against the stub
 * SOAP service, then checks what the service stored. Each test starts with downloaded(), which
 * signs in and runs Download All. install() then picks an applicant from the list screen the form
 * opens for a result and fills the whole form. saveAndExit, workDone, markReady and uploadAll move
 * that record through saving, marking it ready and uploading, so a record must be saved before
 * workDone can return its card and marked ready before Upload All sends it. Home-page counts are
 * read through text(), which ends each view's text with a line break, so they compare as "1\n".
 */
package org.jalbelio.suvidhadiscomofficials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityDiscomIndustrial_a22;
import org.jalbelio.suvidhadiscomofficials.newMeterInstallation.NewMeterInstallationDiscomIndustrial_a24;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Job 7: DISCOM industrial (HT) meter installation: download the HT applicants, record an
 * installation with readings, seals, modem, four photos and location, mark it for upload and send
 * it with Upload All.
 */
public class IndustrialInstallationTest extends AppTest {
    /**
     * The applicant list call (GetNSCConsumerList) goes to I, and the MRU, PSS and feeder list
     * calls go to D; service.received is keyed by base address plus method name.
     */
    private static final String I = "http://utility.example/", D = "http://service.example/";
    /**
     * install() taps the photo cards in this order, and the upload test expects the stored photo
     * flags in the matching order.
     */
    private static final int[] PHOTOS = {R.id.a24_cardView_hTMeter, R.id.a24_cardView_meterUnit,
            R.id.a24_cardView_installationSlip, R.id.a24_cardView_htMeterRead};

    @Test
    public void downloadAllBringsTheHtApplicantsToTheList() {
        HomePageDiscomIndustrial_a23 ht = downloaded();
        // The first applicant-list call carries the section and role of the signed-in jee01 user.
        Map<String, String> asked = service.received(I + "GetNSCConsumerList").get(0);
        assertEquals("1101", asked.get("SEC_ID"));
        assertEquals("JEE(S)", asked.get("USER_ROLE"));
        // The stub holds two HT applicants, so the pending count starts at 2.
        assertEquals("2\n", text(ht.findViewById(R.id.a23_textView_pendingCount)));

        click(ht, R.id.a23_cardView_activityInstallMeter);
        NewMeterInstallationDiscomIndustrial_a24 form = follow(ht, NewMeterInstallationDiscomIndustrial_a24.class);
        // Robolectric only records the intent the form starts for a result, so the test starts the
        // list screen itself from that intent.
        ListActivityDiscomIndustrial_a22 list = start(ListActivityDiscomIndustrial_a22.class, shadowOf(form).getNextStartedActivityForResult().intent);
        String shown = text(list.findViewById(R.id.a22_recyclerView_list));
        assertTrue(shown.contains("HTR5001\n") && shown.contains("Sunrise Rice Mill") && shown.contains("HTS-I"));
        type(list, R.id.a22_editText_search, "Ganga");
        // Idling the main looper lets the work the search queued finish before the list is read
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        shown = text(list.findViewById(R.id.a22_recyclerView_list));
        assertTrue(shown.contains("HTR5002\n") && !shown.contains("HTR5001"));
    }

    @Test
    public void recordedInstallationIsUploadedWithItsFourPhotosAndLeavesTheList() {
        HomePageDiscomIndustrial_a23 ht = downloaded();
        NewMeterInstallationDiscomIndustrial_a24 form = install(ht);
        // fill() never types HTM9001, so the value reaches the form with the chosen applicant, and
        // it is later saved as NEWMETERID.
        assertTrue(text(form.findViewById(R.id.a24_scrollView_enterData)).contains("HTM9001\n"));
        saveAndExit(form);
        // back() makes the home page resume, and one saved installation now waits for data upload.
        assertEquals("1\n", text(back(ht).findViewById(R.id.a23_textView_dataUploadPendingCount)));

        View item = workDone(ht);
        // A record with every field filled is complete but not ready for upload until markReady.
        assertTrue(text(item).contains("Data Filled: \nYes\nReady For Upload: \nNo"));
        markReady(item);
        uploadAll(ht);

        Map<String, String> saved = service.records("ht_installations").get(0);
        // The fields are joined into one string so a failure shows them all; the location comes
        // from giveLocation(25.61, 85.14) and the installer id is the signed-in user.
        assertEquals("HTR5001 HTM9001 MU7001 ABB jee01 25.61 85.14", String.join(" ", saved.get("CONSUMERID"), saved.get("NEWMETERID"),
                saved.get("MU_NO"), saved.get("MU_MAKE"), saved.get("METER_INSTALLER_ID"), saved.get("LATITUDE"), saved.get("LONGITUDE")));
        // fill() types each field's own id name in capitals, for example a24_editText_mdResetSeal
        // becomes MDRESETSEAL, so each value shows which form field fed which stored column.
        assertEquals("KWHTOTAL MDRESETSEAL BOXSEAL2 MODEMNO SIMHOLDERSEALNO METERUNITTERMINALSEAL2", String.join(" ", saved.get("KWHTOTAL"),
                saved.get("MD_RESET_SEAL"), saved.get("BOX_SEAL2"), saved.get("MODEM_NO"), saved.get("SIM_HOLDER_SEAL_NO"), saved.get("MU_TERMINAL_SEAL2")));
        assertEquals(List.of("METER_IMAGE", "MU_IMAGE", "INSTALL_SLIP_IMAGE", "HT_METER_READING"), photosOf("HTR5001"));
        // The uploaded applicant leaves the pending list (2 becomes 1) and no photo waits for
        // upload.
        assertEquals("1\n", text(ht.findViewById(R.id.a23_textView_pendingCount)));
        assertEquals("0\n", text(ht.findViewById(R.id.a23_textView_imageUploadPendingCount)));
        click(ht, R.id.a23_cardView_viewWorkDone);
        assertTrue(dialogText().contains("No saved work is available to show."));
    }

    @Test
    public void aCardReusedForAnotherInstallationShowsNoneOfTheOthersValues() {
        HomePageDiscomIndustrial_a23 ht = downloaded();
        saveAndExit(install(ht));
        NewMeterInstallationDiscomIndustrial_a24 second = install(ht);
        // Blanking the remarks makes the second record differ from the first only there, so a card
        // showing stale remarks is caught below.
        type(second, R.id.a24_editText_remarks, "");
        saveAndExit(second);
        // The work-done card's parent is the list's RecyclerView, whose adapter the test drives
        // directly.
        RecyclerView list = (RecyclerView) workDone(ht).getParent();
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder card = adapter.createViewHolder(list, 0);
        // One card bound to each installation after the other, as scrolling reuses it.
        for (int position : new int[] {0, 1, 0}) {
            // The second install picked HTR5002, since HTR5001 had left the pending list, so a
            // card should show REMARKS exactly when it shows HTR5001; the text is the failure
            // message.
            adapter.bindViewHolder(card, position);
            String shown = text(card.itemView);
            assertEquals(shown, shown.contains("HTR5001"), shown.contains("REMARKS"));
        }
    }

    @Test
    public void mruPssAndFeedersDownloadOnTheHomePageAndArePickedOnTheForm() {
        HomePageDiscomIndustrial_a23 ht = downloaded();
        // Download All already fetched the MRU list once.
        assertEquals(1, service.received(D + "GetMRUList").size());
        click(ht, R.id.a23_cardView_downloadPss);
        // Two feeder calls came with Download All and Download PSS adds one per PSS, two more,
        // giving 4; waiting for the progress dialog to close keeps the chain from overlapping the
        // steps after it.
        waitFor(() -> service.received(D + "GetFeederList").size() == 4 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, service.received(D + "GetPSSList").size());

        NewMeterInstallationDiscomIndustrial_a24 form = install(ht);
        pick(form, R.id.a24_cardView_selectMru, "BK1101A");
        pick(form, R.id.a24_cardView_selectPss, "Riverside 33/11 kV PSS");
        pick(form, R.id.a24_cardView_selectFeeder, "Canal Feeder");
        saveAndExit(form);
        markReady(workDone(ht));
        uploadAll(ht);
        Map<String, String> saved = service.records("ht_installations").get(0);
        // Picking Canal Feeder under the Riverside PSS stores feeder id F0202 from the stub data
        // together with the chosen MRU.
        assertEquals("BK1101A F0202", saved.get("MRU_NAME") + " " + saved.get("FEEDER_ID"));
    }

    @Test
    public void withoutNetworkTheInstallationWaitsAndUploadAllSendsItLater() {
        HomePageDiscomIndustrial_a23 ht = downloaded();
        saveAndExit(install(ht));
        markReady(workDone(ht));
        offline();
        // Moves the SOAP endpoint off the stub, so no call made while offline reaches the stored
        // records.
        System.setProperty("soap.endpoint", "http://127.0.0.1:9/");

        click(ht, R.id.a23_cardView_uploadAll);
        assertTrue(dialogText().contains("No internet connection."));
        // Opening the screen again tries an upload at once; without a network it fails and the work stays.
        HomePageDiscomIndustrial_a23 again = idle(start(HomePageDiscomIndustrial_a23.class));
        // idle() waits for the upload the new screen starts; the record and its four photos still
        // wait.
        assertEquals("1\n", text(again.findViewById(R.id.a23_textView_dataUploadPendingCount)));
        assertEquals("4\n", text(again.findViewById(R.id.a23_textView_imageUploadPendingCount)));
        assertTrue(service.records("ht_installations").isEmpty());

        online();
        // Points calls back at the stub before Upload All runs again.
        System.setProperty("soap.endpoint", service.url());
        uploadAll(again);
        assertEquals("HTR5001", service.records("ht_installations").get(0).get("CONSUMERID"));
        assertEquals(4, photosOf("HTR5001").size());
        assertEquals("0\n", text(again.findViewById(R.id.a23_textView_dataUploadPendingCount)));
    }

    @Test
    public void onceReadyForUploadASaveWithAnEmptyReadingOrSealGivesTheAlert() {
        HomePageDiscomIndustrial_a23 ht = downloaded();
        NewMeterInstallationDiscomIndustrial_a24 form = install(ht);
        // With the kWh reading blank the record saves as incomplete, and its upload card stays
        // hidden.
        type(form, R.id.a24_editText_kwhTotal, "");
        saveAndExit(form);
        View item = workDone(ht);
        assertTrue(text(item).contains("Data Filled: \nNo"));
        assertFalse(item.findViewById(R.id.i11_cardView_upload).isShown());

        form = edit(item);
        type(form, R.id.a24_editText_kwhTotal, "1250.5");
        saveAndExit(form);
        markReady(workDone(ht));
        // Once the record is marked ready, blanking either a reading or a seal is refused on save;
        // each pass reopens the form from the work-done card.
        for (int field : new int[] {R.id.a24_editText_kwhTotal, R.id.a24_editText_mdResetSeal}) {
            form = edit(workDone(ht));
            type(form, field, "");
            click(form, R.id.a24_button_saveEntries);
            assertTrue(dialogText().contains("Upload has been enabled for the Consumer. No entry now can be left blank."));
        }
        uploadAll(ht);
        // The refused saves left the earlier reading in place, so 1250.5 is what is uploaded.
        assertEquals("1250.5", service.records("ht_installations").get(0).get("KWHTOTAL"));
    }

    @Test
    public void deletedWorkReturnsTheApplicantAndADownloadKeepsSavedWork() {
        HomePageDiscomIndustrial_a23 ht = downloaded();
        saveAndExit(install(ht));
        // A second Download All leaves the saved applicant out of the pending list (1) and keeps
        // the saved work (1).
        downloadAll(ht);
        assertEquals("1\n", text(ht.findViewById(R.id.a23_textView_pendingCount)));
        assertEquals("1\n", text(ht.findViewById(R.id.a23_textView_dataUploadPendingCount)));

        workDone(ht).findViewById(R.id.i11_cardView_delete).performClick();
        // Confirms the delete; back() then recounts, the applicant returns to pending (2) and its
        // photos no longer wait.
        answer(AlertDialog.BUTTON_POSITIVE);
        back(ht);
        assertEquals("2\n", text(ht.findViewById(R.id.a23_textView_pendingCount)));
        assertEquals("0\n", text(ht.findViewById(R.id.a23_textView_imageUploadPendingCount)));
    }

    @Test
    public void feederBeforeAPssAndAPhotoWithoutAConsumerGiveTheAlerts() {
        HomePageDiscomIndustrial_a23 ht = downloaded();
        click(ht, R.id.a23_cardView_activityInstallMeter);
        NewMeterInstallationDiscomIndustrial_a24 form = follow(ht, NewMeterInstallationDiscomIndustrial_a24.class);
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        ListActivityDiscomIndustrial_a22 list = start(ListActivityDiscomIndustrial_a22.class, request.intent);
        list.onBackPressed(); // the user backs out of the consumer picker
        // Delivers the list's result to the form after backing out, so the form has no consumer.
        shadowOf(form).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // A photo card tapped without a consumer gives an alert, and so does the feeder picker
        // with no PSS chosen.
        click(form, R.id.a24_cardView_hTMeter);
        assertTrue(dialogText().contains("No Consumer selected for installation."));
        click(form, R.id.a24_cardView_selectFeeder);
        assertTrue(dialogText().contains("Kindly select Pss and try again."));

        form = install(ht);
        pick(form, R.id.a24_cardView_selectPss, "Riverside 33/11 kV PSS");
        saveAndExit(form);
        form = edit(workDone(ht)); // the saved record shows the PSS name only
        click(form, R.id.a24_cardView_selectFeeder);
        // The reopened form has no PSS chosen for the picker, so it gives the same alert as when
        // none was picked.
        assertTrue(dialogText().contains("Kindly select Pss and try again."));
    }

    /** Signs in, opens the industrial card of the home page and downloads the HT applicants. */
    private HomePageDiscomIndustrial_a23 downloaded() {
        // Passing true signs in as the Discom type; the agency sign-ins in LoginTest pass false.
        HomePageDiscom home = follow(signIn("jee01", "jee@123", true), HomePageDiscom.class);
        click(home, R.id.a9_cardView_industrial);
        // idle() waits for the upload the home page starts when it opens, so Download All does not
        // overlap it.
        HomePageDiscomIndustrial_a23 ht = idle(follow(home, HomePageDiscomIndustrial_a23.class));
        downloadAll(ht);
        return ht;
    }

    /**
     * Taps Download All and waits for the applicants and for the MRU, PSS and feeder chain (two PSS,
     * so two feeder calls), so that no task of the chain outlives the test with its flag set.
     */
    private void downloadAll(HomePageDiscomIndustrial_a23 ht) {
        // The feeder-call count is taken first, so the wait can look for exactly two more calls,
        // one per PSS.
        int feeders = service.received(D + "GetFeederList").size();
        click(ht, R.id.a23_cardView_downloadAll);
        waitFor(() -> text(ht.findViewById(R.id.a23_textView_downloadAll)).equals("Download All\n")
                && service.received(D + "GetFeederList").size() == feeders + 2 && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Waits until the upload the screen starts on opening has finished. */
    private HomePageDiscomIndustrial_a23 idle(HomePageDiscomIndustrial_a23 ht) {
        waitFor(() -> text(ht.findViewById(R.id.a23_textView_uploadAll)).equals("Upload All\n"));
        return ht;
    }

    /** Returns to the screen as Android does when the screen it opened closes. */
    private HomePageDiscomIndustrial_a23 back(HomePageDiscomIndustrial_a23 ht) {
        // Pausing then resuming makes the screen run its resume step again, which the count
        // assertions after back() rely on.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(ht);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(ht);
        return ht;
    }

    private void uploadAll(HomePageDiscomIndustrial_a23 ht) {
        click(ht, R.id.a23_cardView_uploadAll);
        // Waits until the upload label returns, so stored records are read only after the upload
        // finishes.
        idle(ht);
    }

    /** Install Meter: picks the first applicant, fills every field, gives the location and takes the four photos. */
    private NewMeterInstallationDiscomIndustrial_a24 install(HomePageDiscomIndustrial_a23 ht) {
        click(ht, R.id.a23_cardView_activityInstallMeter);
        NewMeterInstallationDiscomIndustrial_a24 form = follow(ht, NewMeterInstallationDiscomIndustrial_a24.class);
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // Clicking the first row picks the first applicant and sets the list's result, which is
        // then handed back to the form.
        ListActivityDiscomIndustrial_a22 list = start(ListActivityDiscomIndustrial_a22.class, request.intent);
        ((RecyclerView) list.findViewById(R.id.a22_recyclerView_list)).getChildAt(0).performClick();
        shadowOf(form).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        fill(form.findViewById(R.id.a24_scrollView_enterData));
        // These coordinates come back as the stored LATITUDE and LONGITUDE.
        giveLocation(form, 25.61, 85.14);
        for (int photo : PHOTOS) {
            click(form, photo);
            takePhoto(form);
            // Each photo is saved before the next card is tapped.
            click(form, R.id.a24_cardView_saveImage);
        }
        return form;
    }

    /** Types into every field a value named after it (kwhTotal gets KWHTOTAL). */
    private void fill(View view) {
        // Recurses through every ViewGroup so nested fields are filled, for example
        // a24_editText_kwhTotal gets KWHTOTAL; views that are neither are skipped.
        if (view instanceof EditText) {
            ((EditText) view).setText(view.getResources().getResourceEntryName(view.getId()).replace("a24_editText_", "").toUpperCase());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) fill(((ViewGroup) view).getChildAt(i));
        }
    }

    private void saveAndExit(NewMeterInstallationDiscomIndustrial_a24 form) {
        // Saves, exits and confirms the exit alert; isFinishing proves the form closed.
        click(form, R.id.a24_button_saveEntries);
        click(form, R.id.a24_button_exit);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
    }

    /** View Work Done: the card of the first saved installation. */
    private View workDone(HomePageDiscomIndustrial_a23 ht) {
        click(ht, R.id.a23_cardView_viewWorkDone);
        ListActivityDiscomIndustrial_a22 list = follow(ht, ListActivityDiscomIndustrial_a22.class);
        // Only the first card is returned; the tests reach one record this way.
        return ((RecyclerView) list.findViewById(R.id.a22_recyclerView_list)).getChildAt(0);
    }

    private void markReady(View item) {
        // Taps the upload card and confirms, which marks the record ready for upload.
        item.findViewById(R.id.i11_cardView_upload).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
    }

    /** Edit on a work-done card opens the form for that request; the saved location is kept. */
    private NewMeterInstallationDiscomIndustrial_a24 edit(View item) {
        item.findViewById(R.id.i11_cardView_edit).performClick();
        NewMeterInstallationDiscomIndustrial_a24 form = follow((Activity) item.getContext(), NewMeterInstallationDiscomIndustrial_a24.class);
        // Reopening asks whether to take the location again, and the negative answer keeps the
        // saved one.
        assertTrue(dialogText().contains("Location has already been saved"));
        answer(AlertDialog.BUTTON_NEGATIVE);
        return form;
    }

    /** Presses a button of the alert that shows last. */
    private void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs what the button click queued before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> photosOf(String request) {
        // Returns the FLAG of each stored image whose ID is the request, in the order the service
        // stored them.
        return service.records("images").stream().filter(i -> i.get("ID").equals(request)).map(i -> i.get("FLAG")).collect(Collectors.toList());
    }
}
