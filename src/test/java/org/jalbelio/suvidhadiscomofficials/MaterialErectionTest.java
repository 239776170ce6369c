package org.jalbelio.suvidhadiscomofficials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.jalbelio.suvidhadiscomofficials.NSCMaterialErection.NSCMaterialErection;
import org.jalbelio.suvidhadiscomofficials.listActivityPackage.ListActivityAgency;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Job 11: NSC material erection: download, record with OTP 32, reject with OTP 33, upload later. */
@Config(qualifiers = "h2000dp")
public class MaterialErectionTest extends AppTest {
    private static final String NS = "http://powerutility.example/";

    /** The device has its location providers on and a camera app, as the screen checks. */
    @Before
    public void device() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @Test
    public void downloadsTheConsumersAwaitingMaterialErection() {
        HomePageMaterialErection home = home();
        assertEquals("NONRAPDRP", service.received(NS + "GetNSCMaterialErectionList").get(0).get("SEC_ID"));
        assertEquals("2", shown(home, R.id.a27_textView_pendingCount_NSCMaterialErection));
        click(home, R.id.a27_cardView_activity_viewConsumersAll);
        String list = text(follow(home, ListActivityAgency.class).getWindow().getDecorView());
        assertTrue(list, list.contains("NSC2003") && list.contains("NSC2004"));
        assertFalse(list.contains("NSC2006"));
    }

    @Test
    public void recordsTheMaterialErectedWithOtp() {
        HomePageMaterialErection home = home();
        NSCMaterialErection screen = erection(home, "R2003");
        click(screen, R.id.a29_cardView_proceedMaterialInstallation);
        click(screen, R.id.a29_button_proceedMaterialInstallation_yes);
        pick(screen, R.id.a29_spinner_materialProvidedYesNo, "YES");
        pick(screen, R.id.a29_spinner_select_pipe_angel, "GI Angle");
        pick(screen, R.id.a29_spinner_cable, "6 sq mm");
        pick(screen, R.id.a29_spinner_support_GI_earth_wire, "Yes");
        pick(screen, R.id.a29_spinner_SMCMeterBoard, "Yes");
        pick(screen, R.id.a29_spinner_mcb, "Yes");
        click(screen, R.id.a29_cardView_sendOtp);
        waitForDialog("OTP Sent Successfully");
        type(screen, R.id.a29_editText_enterOtp, otp("NSC2003", "32"));
        giveLocation(screen, 25.61, 85.14);
        click(screen, R.id.a29_cardView_takeMaterialPhoto);
        takePhoto(screen);
        click(screen, R.id.a29_cardView_submit);
        waitForDialog("Data has been uploaded successfully for Acknowledgement No : NSC2003");

        Map<String, String> saved = material("NSC2003");
        assertEquals("D", saved.get("MAT_SCHEDULE"));
        assertEquals("25.61", saved.get("MAT_LAT"));
        assertEquals(1, service.records("images").stream().filter(i -> "R2003".equals(i.get("ID")) && "MATERIAL_IMAGE".equals(i.get("FLAG"))).count());
        click(home, R.id.a27_cardView_download_consumers_tkc);
        waitFor(() -> service.received(NS + "GetNSCMaterialErectionList").size() == 2 && !busy());
        assertEquals("1", shown(home, R.id.a27_textView_pendingCount_NSCMaterialErection));
        assertEquals("1", shown(home, R.id.a27_textView_uploadCount_completed_nsc_material_erection));
    }

    // ---- helpers ----

    /** Signs in as the SNC agency, opens material erection from its start page and downloads. */
    private HomePageMaterialErection home() {
        StartPageNSCAgency start = follow(signIn("agn01", "agn@123", false), StartPageNSCAgency.class);
        click(start, R.id.a28_button_materialErection);
        HomePageMaterialErection home = follow(start, HomePageMaterialErection.class);
        click(home, R.id.a27_cardView_download_consumers_tkc);
        waitFor(() -> !service.received(NS + "GetNSCMaterialErectionList").isEmpty() && !busy());
        return home;
    }

    /** Opens the erection screen from the home page card and selects the applicant from its list. */
    private NSCMaterialErection erection(HomePageMaterialErection home, String requestNo) {
        click(home, R.id.a27_cardView_activity_newMaterialErection_tkc);
        NSCMaterialErection screen = follow(home, NSCMaterialErection.class);
        waitFor(() -> !busy());
        click(screen, R.id.a29_cardView_selectApplicant);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        ListActivityAgency list = start(ListActivityAgency.class, request.intent);
        RecyclerView items = list.findViewById(R.id.a4_recyclerView_list);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (text(items.getChildAt(i)).contains(requestNo)) items.getChildAt(i).performClick();
        }
        shadowOf(screen).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(requestNo, shown(screen, R.id.a29_textView_requestNo));
        return screen;
    }

    private void pick(NSCMaterialErection screen, int spinnerId, String item) {
        Spinner spinner = screen.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) spinner.setSelection(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String otp(String ackNo, String serviceId) {
        return service.records("otps").stream().filter(o -> ackNo.equals(o.get("ACK_NO")) && serviceId.equals(o.get("SERVICE_ID")))
                .findFirst().orElseThrow().get("OTP");
    }

    private Map<String, String> material(String ackNo) {
        return service.records("materials").stream().filter(m -> ackNo.equals(m.get("ACK_NO"))).findFirst().orElse(null);
    }

    private static String shown(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A progress dialog still shows: a background task of the screen has not finished. */
    private static boolean busy() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProgressDialog && dialog.isShowing();
    }
}
