/*
 * Collects static helpers for the app's screens: alert dialogs, a connectivity check, SQL
 * selection strings, date parsing and formatting, timestamped photo and JSON files, bitmap
 * down-sampling and view tinting. The date helpers build a new SimpleDateFormat on each call, so
 * no formatter is shared between threads. The only shared state is the credentials Properties.
 * getCredential loads it on first use while holding the class lock, and the six credential getters
 * then read it by key.
 */
package org.jalbelio.suvidhadiscomofficials.ApplicationCommon;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * Static helpers shared by every screen. None of them throws a checked exception: failures give
 * null (or false) instead.
 */
public class ApplicationFunctions {

    /**
     * Null until the first getCredential call, and never null after that. If loading failed it
     * stays an empty Properties, and every key then gives null.
     */
    private static Properties credentials;

    public static void generalAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).show();
    }

    public static void noInternetAlert(Context context) {
        generalAlert(context, "No Internet", "No internet connection. Please check your connection and try again.");
    }

    public static boolean checkInternetConnection(Context context) {
        return isOnline(context);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, and getActiveNetworkInfo gives null when there is no
        // default network; both cases report offline. isConnected means a link is up, not that any
        // server can be reached.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * {"A","B"} gives "A = ? AND B = ?", to be bound with selectionArgs in the same order; null
     * gives null (no selection: every row).
     */
    public static String mergeSelectionConditions(String[] columnNames) {
        if (columnNames == null)
            return null;
        StringBuilder selection = new StringBuilder();
        for (String columnName : columnNames) {
            // The separator goes only between names, so {"A"} gives "A = ?" and an empty array
            // gives "" rather than null.
            if (selection.length() > 0)
                selection.append(" AND ");
            selection.append(columnName).append(" = ?");
        }
        return selection.toString();
    }

    public static Date convertStringToDate(String pattern, String text) {
        if (text == null)
            return null;
        try {
            // Parsing uses the default locale and time zone and ignores trailing text the pattern
            // does not cover. A ParseException, or an invalid or null pattern, ends in null.
            return new SimpleDateFormat(pattern).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    public static String convertToDateToString(String pattern, Date date) {
        if (date == null)
            return null;
        // Only a null date is short-circuited here; an invalid pattern makes the SimpleDateFormat
        // constructor throw IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static File createPhotoFile(String name, String tag) {
        return createFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name, tag);
    }

    public static File createPhotoFile(String name, String tag, Context context) {
        // getExternalFilesDir gives null when shared storage is unavailable, and the internal
        // files directory is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return createFile(dir != null ? dir : context.getFilesDir(), name, tag);
    }

    private static File createFile(File dir, String name, String tag) {
        try {
            dir.mkdirs();
            // Names follow name_tag_yyyyMMdd_HHmmss.jpg at one-second resolution. A second call
            // with the same name and tag in the same second finds the file already there, so
            // createNewFile returns false and that same file is returned.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File file = new File(dir, name + "_" + tag + "_" + timeStamp + ".jpg");
            file.createNewFile();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Uri getFileUri(Context context, File file) {
        // The authority must match a FileProvider declared in the manifest, and the file must lie
        // under one of its configured paths. Otherwise getUriForFile throws
        // IllegalArgumentException, which propagates from here.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * Gives baseName.json in the app's folder on external storage (created empty if missing), or
     * null when it cannot be created.
     */
    public static File createJSONFile(String baseName) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "MeterFieldApp");
            dir.mkdirs();
            File file = new File(dir, baseName + ".json");
            file.createNewFile();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // outHeight and outWidth must already be filled, for example by a decode with
        // inJustDecodeBounds. Example with height 3000 and width 4000 for a request of 750x1000:
        // the halves are 1500 and 2000. The loop passes at 1, then at 2 (750>=750, 1000>=1000),
        // then stops at 4 (375<750). The result is 4, which decodes to 750x1000.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static void tintViewBackground(Context context, View view, int colorRes) {
        ViewCompat.setBackgroundTintList(view, ContextCompat.getColorStateList(context, colorRes));
    }

    public static String getSysId() {
        return getCredential("SYS_ID");
    }

    public static String getSysPassword() {
        return getCredential("SYS_PWD");
    }

    public static String getUserName() {
        return getCredential("USER_NAME");
    }

    public static String getPassword() {
        return getCredential("PASSWORD");
    }

    public static String getUserNameOutage() {
        return getCredential("USER_NAME_OUTAGE");
    }

    public static String getPasswordOutage() {
        return getCredential("PASSWORD_OUTAGE");
    }

    /**
     * The Base64 text of a key in credentials.properties (shipped beside this class), read once.
     */
    private static synchronized String getCredential(String key) {
        // The synchronized check makes concurrent first calls load the file only once; a failed
        // load is never retried.
        if (credentials == null) {
            Properties properties = new Properties();
            // A missing resource gives a null stream, so load throws NullPointerException, which
            // the catch below absorbs.
            try (InputStream in = ApplicationFunctions.class.getResourceAsStream("credentials.properties")) {
                properties.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            credentials = properties;
        }
        return credentials.getProperty(key);
    }
}
