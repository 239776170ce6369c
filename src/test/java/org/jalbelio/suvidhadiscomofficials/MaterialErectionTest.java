/*
 * Drives the NSC material erection screens as the agency user agn01 against the stub service.
 * home() downloads the consumers, erection() picks one by request number through the list screen
 * opened for a result, and materialWithOtpSent fills the erected-material form, sends OTP 32 and
 * gives a location. Tests read back the OTP the stub issued (otp()) and the record it stored
 * (material()), and use busy() to wait for background tasks. The stored MAT_SCHEDULE tells the
 * cases apart: D for material erected, MC for a rejection and NM for no material.
 */
package org.jalbelio.suvidhadiscomofficials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.jalbelio.suvidhadiscomofficials.NSCMaterialErection.NSCMaterialErection;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityAgency;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** Job 11: NSC material erection: download, record with OTP 32, reject with OTP 33, upload later. */
@Config(qualifiers = "h2000dp")
public class MaterialErectionTest extends AppTest {
    /**
     * Base address of the material erection calls; service.received is keyed by base plus method
     * name.
     */
    private static final String NS = "http://powerutility.example/";

    @Test
    public void downloadsTheConsumersAwaitingMaterialErection() {
        HomePageMaterialErection home = home();
        // The list call carries the agency's section, NONRAPDRP.
        assertEquals("NONRAPDRP", service.received(NS + "GetNSCMaterialErectionList").get(0).get("SEC_ID"));
        // Two consumers await erection in the stub; NSC2006 is not among them.
        assertEquals("2", shown(home, R.id.a27_textView_pendingCount_NSCMaterialErection));
        click(home, R.id.a27_cardView_activity_viewConsumersAll);
        String list = text(follow(home, ListActivityAgency.class).getWindow().getDecorView());
        assertTrue(list, list.contains("NSC2003") && list.contains("NSC2004"));
        assertFalse(list.contains("NSC2006"));
    }

    @Test
    public void recordsTheMaterialErectedWithOtp() {
        HomePageMaterialErection home = home();
        NSCMaterialErection screen = materialWithOtpSent(erection(home, "R2003"));
        // The cable list has its placeholder first, so 4 sq mm sits at position 1.
        assertEquals("4 sq mm", ((Spinner) screen.findViewById(R.id.a29_spinner_cable)).getItemAtPosition(1));
        // Reads the OTP the stub issued for this acknowledgement under service 32, the erection
        // OTP.
        type(screen, R.id.a29_editText_enterOtp, otp("NSC2003", "32"));
        click(screen, R.id.a29_cardView_takeMaterialPhoto);
        takePhoto(screen);
        click(screen, R.id.a29_cardView_submit);
        waitForDialog("Data has been uploaded successfully for Acknowledgement No : NSC2003");

        Map<String, String> saved = material("NSC2003");
        // Material erected stores schedule D and the latitude given in materialWithOtpSent.
        assertEquals("D", saved.get("MAT_SCHEDULE"));
        assertEquals("25.61", saved.get("MAT_LAT"));
        // The photo is stored under the request number R2003, while the material record is keyed
        // by acknowledgement number.
        assertEquals(1, service.records("images").stream().filter(i -> "R2003".equals(i.get("ID")) && "MATERIAL_IMAGE".equals(i.get("FLAG"))).count());
        click(home, R.id.a27_cardView_download_consumers_tkc);
        // Waits for the second list call, the one after the upload, and for its progress dialog to
        // close.
        waitFor(() -> service.received(NS + "GetNSCMaterialErectionList").size() == 2 && !busy());
        // The uploaded consumer leaves the pending count and adds one to the completed count.
        assertEquals("1", shown(home, R.id.a27_textView_pendingCount_NSCMaterialErection));
        assertEquals("1", shown(home, R.id.a27_textView_uploadCount_completed_nsc_material_erection));
        click(home, R.id.a27_cardView_activity_mywork_tkc);
        String row = text(follow(home, ListActivityAgency.class).getWindow().getDecorView());
        // Material Provided names the three items answered Yes; the pipe or angle and the cable
        // are not listed.
        assertTrue(row, row.contains("Material Provided:\nSupport GI wire and Earth wire, SMC Meter Board, MCB\n"));
    }

    @Test
    public void rejectsWithAReasonAndOtp() {
        HomePageMaterialErection home = home();
        NSCMaterialErection screen = erection(home, "R2004");
        click(screen, R.id.a29_cardView_rejectMaterialInstallation);
        click(screen, R.id.a29_button_rejectMaterialInstallation_proceed);
        // Rejection sends OTP service 33 to the applicant's number.
        waitForDialog("OTP Sent Successfully to Applicant Mobile No 9876500014");
        assertEquals("33", service.received(NS + "GetNSCMscServicesOTP").get(0).get("SERVICE_ID"));
        choose(screen, R.id.a29_spinner_rejectMaterialInstallation_reason, "02 - Premises locked");
        type(screen, R.id.a29_editText_rejectMaterialInstallation_enterOtp, "1");
        click(screen, R.id.a29_button_rejectMaterialInstallation_submit);
        // A wrong OTP is refused before anything is uploaded.
        assertTrue(dialogText().contains("OTP entered does not match"));
        type(screen, R.id.a29_editText_rejectMaterialInstallation_enterOtp, otp("NSC2004", "33"));
        click(screen, R.id.a29_button_rejectMaterialInstallation_submit);
        waitForDialog("Data has been uploaded successfully for Acknowledgement No : NSC2004");
        // A rejection is stored with schedule MC.
        assertEquals("MC", material("NSC2004").get("MAT_SCHEDULE"));

        // My Work with another consumer's record: a card reused for it shows no rejection.
        NSCMaterialErection other = erection(home, "R2003");
        // Proceeds with no material, then saves offline so My Work holds a second, unuploaded row
        // next to the rejected one.
        click(other, R.id.a29_cardView_proceedMaterialInstallation);
        click(other, R.id.a29_button_proceedMaterialInstallation_yes);
        choose(other, R.id.a29_spinner_materialProvidedYesNo, "NO");
        pressOk();
        offline();
        click(other, R.id.a29_cardView_submit);
        click(home, R.id.a27_cardView_activity_mywork_tkc);
        RecyclerView rows = follow(home, ListActivityAgency.class).findViewById(R.id.a4_recyclerView_list);
        RecyclerView.ViewHolder card = rows.getAdapter().createViewHolder(rows, 0);
        // One holder bound to 0, 1, then 0 again, as scrolling reuses it; it should show the
        // rejection exactly when it shows NSC2004, with the text as the failure message.
        for (int position : new int[] {0, 1, 0}) {
            rows.getAdapter().bindViewHolder(card, position);
            String shown = text(card.itemView);
            assertEquals(shown, shown.contains("NSC2004"), shown.contains("Material Installation Rejected"));
        }
    }

    @Test
    public void withNoNetworkTheRecordWaitsForUploadAll() {
        HomePageMaterialErection home = home();
        NSCMaterialErection screen = erection(home, "R2003");
        click(screen, R.id.a29_cardView_proceedMaterialInstallation);
        click(screen, R.id.a29_button_proceedMaterialInstallation_yes);
        choose(screen, R.id.a29_spinner_materialProvidedYesNo, "NO");
        // Choosing NO warns that the work goes without material; pressOk closes that alert.
        assertTrue(dialogText().contains("Without Material"));
        pressOk();
        offline();
        click(screen, R.id.a29_cardView_submit);
        // Offline, Submit keeps the record locally, and My Work shows it as UPLOAD PENDING.
        assertTrue(dialogText().contains("We have saved your work"));
        click(home, R.id.a27_cardView_activity_mywork_tkc);
        assertTrue(text(follow(home, ListActivityAgency.class).getWindow().getDecorView()).contains("UPLOAD PENDING"));

        online();
        click(home, R.id.a27_cardView_activity_uploadAll_tkc);
        // Answers the alert Upload All shows before the upload runs.
        pressOk();
        // material() returns null until the stub has the record; the upload flag must also be
        // clear so no upload outlives the test.
        waitFor(() -> material("NSC2003") != null && !ApplicationVariables.isUploadInProgress.get());
        // No material is stored with schedule NM.
        assertEquals("NM", material("NSC2003").get("MAT_SCHEDULE"));
        // Refresh recounts: nothing pending and one completed.
        click(home, R.id.a27_imageButton_refresh);
        assertEquals("0", shown(home, R.id.a27_textView_uploadCount_pending_material_erection));
        assertEquals("1", shown(home, R.id.a27_textView_uploadCount_completed_nsc_material_erection));
    }

    @Test
    public void submitNeedsTheServiceCableAndTheRightOtp() {
        NSCMaterialErection screen = materialWithOtpSent(erection(home(), "R2003"));
        type(screen, R.id.a29_editText_enterOtp, otp("NSC2003", "32"));
        click(screen, R.id.a29_cardView_takeMaterialPhoto);
        takePhoto(screen);
        // The cable spinner is set back to its placeholder so Submit finds no cable.
        choose(screen, R.id.a29_spinner_cable, "Select Service Cable");
        click(screen, R.id.a29_cardView_submit);
        assertTrue(dialogText().contains("Service Cable not Found!"));
        choose(screen, R.id.a29_spinner_cable, "4 sq mm");
        // With the cable valid again, a wrong OTP is the only fault.
        type(screen, R.id.a29_editText_enterOtp, "1");
        click(screen, R.id.a29_cardView_submit);
        assertTrue(dialogText().contains("OTP entered does not match with OTP sent to applicant"));
        // Neither refused submit reached the service.
        assertTrue(service.received(NS + "SaveNSCMaterialErection").isEmpty());
    }

    @Test
    public void aConsumerSentWithoutAnOptionalKeyIsStillDownloaded() throws IOException {
        HomePageMaterialErection home = home();
        AtomicInteger calls = new AtomicInteger();
        // Port 0 lets the system choose a free port, read back below for the endpoint.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            calls.incrementAndGet();
            // A list holding one consumer with only REQUEST_NO, ACK_NO and CNAME, and none of the
            // other keys.
            byte[] out = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><GetNSCMaterialErectionListResponse>"
                    + "<GetNSCMaterialErectionListResult>[{\"REQUEST_NO\":\"R2007\",\"ACK_NO\":\"NSC2007\",\"CNAME\":\"Mohan Lal\"}]"
                    + "</GetNSCMaterialErectionListResult></GetNSCMaterialErectionListResponse></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        // Sends the app's SOAP calls to this server instead of the stub.
        System.setProperty("soap.endpoint", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        click(home, R.id.a27_cardView_download_consumers_tkc);
        // Waits until the server was called and the download's progress dialog has closed, then
        // stops the server.
        waitFor(() -> calls.get() > 0 && !busy());
        server.stop(0);
        // The count now shows only the consumer this server sent, so it was stored despite its
        // missing keys.
        assertEquals("1", shown(home, R.id.a27_textView_pendingCount_NSCMaterialErection));
    }

    // ---- helpers ----

    /** Signs in as the SNC agency, opens material erection from its start page and downloads. */
    private HomePageMaterialErection home() {
        StartPageNSCAgency start = follow(signIn("agn01", "agn@123", false), StartPageNSCAgency.class);
        click(start, R.id.a28_button_materialErection);
        HomePageMaterialErection home = follow(start, HomePageMaterialErection.class);
        click(home, R.id.a27_cardView_download_consumers_tkc);
        // Waits for the list call and for its progress dialog to close before the test goes on.
        waitFor(() -> !service.received(NS + "GetNSCMaterialErectionList").isEmpty() && !busy());
        return home;
    }

    /** Opens the erection screen from the home page card and selects the applicant from its list. */
    private NSCMaterialErection erection(HomePageMaterialErection home, String requestNo) {
        click(home, R.id.a27_cardView_activity_newMaterialErection_tkc);
        NSCMaterialErection screen = follow(home, NSCMaterialErection.class);
        click(screen, R.id.a29_cardView_selectApplicant);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        ListActivityAgency list = start(ListActivityAgency.class, request.intent); // the applicant list, opened for a result
        RecyclerView items = list.findViewById(R.id.a4_recyclerView_list);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Clicks each laid-out row that shows the request number, which sets the list's
            // result.
            if (text(items.getChildAt(i)).contains(requestNo)) items.getChildAt(i).performClick();
        }
        // Hands the result to the screen, then idles so the selection shows before it is checked.
        shadowOf(screen).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(requestNo, shown(screen, R.id.a29_textView_requestNo));
        return screen;
    }

    /** Proceeds with erection, chooses GI Angle with 6 sq mm cable and the rest, sends OTP 32 and gives a location. */
    private NSCMaterialErection materialWithOtpSent(NSCMaterialErection screen) {
        click(screen, R.id.a29_cardView_proceedMaterialInstallation);
        click(screen, R.id.a29_button_proceedMaterialInstallation_yes);
        choose(screen, R.id.a29_spinner_materialProvidedYesNo, "YES");
        choose(screen, R.id.a29_spinner_select_pipe_angel, "GI Angle");
        choose(screen, R.id.a29_spinner_cable, "6 sq mm");
        choose(screen, R.id.a29_spinner_support_GI_earth_wire, "Yes");
        choose(screen, R.id.a29_spinner_SMCMeterBoard, "Yes");
        choose(screen, R.id.a29_spinner_mcb, "Yes");
        click(screen, R.id.a29_cardView_sendOtp);
        // The OTP goes to the phone number of R2003's applicant in the stub data.
        waitForDialog("OTP Sent Successfully to Applicant Mobile No 9876500013");
        // Gives the location the saved record carries as MAT_LAT.
        giveLocation(screen, 25.61, 85.14);
        return screen;
    }

    private String otp(String ackNo, String serviceId) {
        return service.records("otps").stream().filter(o -> ackNo.equals(o.get("ACK_NO")) && serviceId.equals(o.get("SERVICE_ID")))
                .findFirst().orElseThrow().get("OTP");
    }

    private Map<String, String> material(String ackNo) {
        // Null until the service stores the record, which the offline test's wait depends on.
        return service.records("materials").stream().filter(m -> ackNo.equals(m.get("ACK_NO"))).findFirst().orElse(null);
    }

    /** A progress dialog still shows: a background task of the screen has not finished. */
    private static boolean busy() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a progress dialog that is still showing counts, so an ordinary alert left open does
        // not block the waits.
        return dialog instanceof ProgressDialog && dialog.isShowing();
    }
}
