package org.jalbelio.suvidhadiscomofficials;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationVariables;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;

import androidx.core.content.FileProvider;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.imageio.ImageIO;

import java.util.function.BooleanSupplier;

import standin.StandInService;

/**
 * Shared ground for the tests: a fresh stand-in service for each test (the app's SOAP calls reach
 * it through the soap.endpoint setting), permissions granted, and helpers that act as the user and
 * wait for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StandInService service;
    protected Application app;

    @Before
    public void startService() {
        service = StandInService.start(0);
        System.setProperty("soap.endpoint", service.url());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        // The device has a camera and a camera app that answers capture requests.
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        packages.addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(camera, capture);
        // Location is on, and FileProvider forgets the folders of the device of the test before.
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            // A fresh app start: no upload or download is in progress.
            for (Field flag : ApplicationVariables.class.getFields()) {
                if (flag.getType() == AtomicBoolean.class) ((AtomicBoolean) flag.get(null)).set(false);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ApplicationVariables.LoggedUser = null;
        ApplicationVariables.lastServerDateTimeFetched = null;
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** No network from now on. */
    protected void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The network is back. */
    protected void online() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The text a text view of the screen shows. */
    protected static String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app, screen));
    }

    /** Starts the screen that the given activity started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return start(expected, next);
    }

    /** Runs the main looper until the condition holds, letting background tasks finish meanwhile. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Signs in on the launcher as a user does and waits until it opens a screen or says why not. */
    protected LoginActivity signIn(String user, String password, boolean discom) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.a1_editText_userName, user);
        type(login, R.id.a1_editText_password, password);
        click(login, discom ? R.id.a1_textView_discom : R.id.a1_textView_agency);
        click(login, R.id.a1_cardView_login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || dialogText().length() > 0);
        return login;
    }

    /** All the text the latest dialog shows, or "" when none is open (a progress dialog counts as none). */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog ? "" : text(dialog.getWindow().getDecorView());
    }

    /**
     * Acts as the camera app: takes the capture request the screen started, writes a small JPEG
     * where it asked for the photo, and returns RESULT_OK.
     */
    protected void takePhoto(Activity screen) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).getNextStartedActivity(); // the same start, as follow() would see it
        if (request == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(request.intent.getAction())) {
            throw new AssertionError("no photo was asked for");
        }
        Uri target = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(target)) {
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the card that opens a picker for a result, taps the row that shows the given text in
     * the picker's list, and hands the picker's answer back to the screen.
     */
    protected void pick(Activity screen, int card, String row) {
        click(screen, card);
        answer(screen, row);
    }

    /** In the picker the screen has just opened for a result, taps the row showing the text and hands the answer back. */
    @SuppressWarnings("unchecked")
    protected Activity answer(Activity screen, String row) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).getNextStartedActivity(); // the same start, as follow() would see it
        Activity picker;
        try {
            picker = start((Class<Activity>) Class.forName(request.intent.getComponent().getClassName()), request.intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        clickRow(list(picker.getWindow().getDecorView()), row);
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    /** The rows that the screen's list shows, one line a field. */
    protected static String listText(Activity screen) {
        return rows(list(screen.getWindow().getDecorView()));
    }

    /** The first list under the view. */
    protected static RecyclerView list(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Lays the list out tall enough for every row and gives the text it shows. */
    protected static String rows(RecyclerView rows) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 20000);
        return text(rows);
    }

    /** Taps the list row that shows the text. */
    protected static void clickRow(RecyclerView rows, String shows) {
        rows(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i)).contains(shows)) {
                clickable(rows.getChildAt(i)).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row shows " + shows + " in\n" + text(rows));
    }

    protected static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Acts as the location host: hands the screen's registered location callback a position. */
    protected void giveLocation(Activity screen, double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        for (Class<?> type = screen.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (LocationCallback.class.isAssignableFrom(field.getType())) {
                    try {
                        field.setAccessible(true);
                        LocationCallback callback = (LocationCallback) field.get(screen);
                        if (callback != null) callback.onLocationResult(LocationResult.create(List.of(location)));
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects the spinner's item that shows the text, as a user's choice would. */
    protected void choose(Activity screen, int spinnerId, String item) {
        Spinner spinner = screen.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) spinner.setSelection(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the positive button of the alert that shows last. */
    protected void pressOk() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view of the dialog that shows last. */
    protected void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a dialog shows the given text. */
    protected void waitForDialog(String expected) {
        waitFor(() -> dialogText().contains(expected));
    }

    /** The visible text under a view, one line each. */
    protected static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView field = (TextView) view;
            if (field.getText().length() > 0) out.append(field.getText()).append('\n');
            else if (field.getHint() != null) out.append('[').append(field.getHint()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
