/*
 * Keeps timestamped key-to-text log entries in one SQLite table of the shared local database. It
 * supports insert-or-update, single-row lookup, full listing and a purge of entries not from
 * today. insertLog calls getLog to choose between insert and update, and deleteOldLog reads every
 * row and then calls deleteLog for each stale entry. Each method opens its own handle from the
 * inherited helper and closes it before returning, so no connection is held between calls. Times
 * are stored as text in the pattern dd-MM-yyyy HH:mm:ss, converted both ways by
 * ApplicationFunctions.
 */
package org.jalbelio.suvidhadiscomofficials.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.model.ApplicationLog;

public class LocalDatabaseDiscomVerificationAgricultureCampLog extends LocalDatabaseDiscom {

    //TABLE
    public static String discomVerificationAgricultureCampLog = "CREATE TABLE [TABLE_DISCOM_VERIFICATION_AGRICULTURE_CAMP_LOG](" +
            "[LOG_KEY] TEXT PRIMARY KEY, " +
            "[LOG_TIME] TEXT, " +
            "[LOG_TEXT] TEXT" +
            ")";

    public LocalDatabaseDiscomVerificationAgricultureCampLog(Context context) {
        super(context);
    }

    //INSERT
    public void insertLog(ApplicationLog log) {

        // The lookup sits outside the try block, so an exception there reaches the caller instead
        // of being printed. getLog closes its own handle before the writable one below is opened.
        ApplicationLog alreadyInsertedLog = getLog(new String[]{"LOG_KEY"}, new String[]{log.getLogKey()});
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();

            // A null time or text is left out of the values. An update then keeps the stored
            // column, and an insert leaves it NULL.
            if(log.getLogTime() != null){
                cv.put("LOG_TIME", ApplicationFunctions.convertToDateToString("dd-MM-yyyy HH:mm:ss", log.getLogTime()));
            }
            if(log.getLogText() != null){
                cv.put("LOG_TEXT", log.getLogText());
            }
            // The key is added only on the insert path, because the update path already selects
            // the row by it in the WHERE clause.
            if(alreadyInsertedLog == null){
                if(log.getLogKey() != null){
                    cv.put("LOG_KEY", log.getLogKey());
                }
                db.insert("TABLE_DISCOM_VERIFICATION_AGRICULTURE_CAMP_LOG", null, cv);
            }
            else{
                db.update("TABLE_DISCOM_VERIFICATION_AGRICULTURE_CAMP_LOG", cv, " LOG_KEY = ? ", new String[]{log.getLogKey()});
            }

            db.close();
        }
        catch (Exception e){
            // A failed write is only printed, and the caller gets no signal that nothing was
            // stored.
            e.printStackTrace();
        }
    }

    //GET
    public ApplicationLog getLog(String[] columnNames, String[] columnValues) {

        SQLiteDatabase db = this.getReadableDatabase();

        // With null or empty columnNames the selection stays null, so the query has no WHERE
        // clause and the first row of the whole table is returned. Otherwise columnValues are
        // passed as the selection arguments of the merged condition.
        String selection = null;
        if(columnNames != null && columnNames.length > 0){
            selection = ApplicationFunctions.mergeSelectionConditions(columnNames);
        }
        Cursor cursor = db.query("TABLE_DISCOM_VERIFICATION_AGRICULTURE_CAMP_LOG", null, selection, columnValues,
                null, null, null);

        // No match returns null, which insertLog reads as a new key.
        if (cursor == null || cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return null;
        }

        // Only the first matching row is read, and any further matches are ignored.
        cursor.moveToFirst();

        ApplicationLog log = new ApplicationLog();

        log.setLogKey(cursor.getString(cursor.getColumnIndex("LOG_KEY")));
        log.setLogTime(ApplicationFunctions.convertStringToDate("dd-MM-yyyy HH:mm:ss", cursor.getString(cursor.getColumnIndex("LOG_TIME"))));
        log.setLogText(cursor.getString(cursor.getColumnIndex("LOG_TEXT")));

        cursor.close();
        db.close();

        return log;
    }

    //DELETE
    public void deleteLog(ApplicationLog log) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete("TABLE_DISCOM_VERIFICATION_AGRICULTURE_CAMP_LOG", " LOG_KEY = ?", new String[]{log.getLogKey()});
        db.close();
    }

    //DELETE OLD LOGS
    public void deleteOldLog(){
        // All rows are copied into a list, and the cursor and handle are closed before any delete,
        // because deleteLog opens and closes a handle for each row.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_DISCOM_VERIFICATION_AGRICULTURE_CAMP_LOG", null, null, null, null, null, null);
        if(cursor == null || cursor.getCount() == 0){
            cursor.close();
            db.close();
            return;
        }
        ArrayList<ApplicationLog> logArrayList = new ArrayList<>();
        cursor.moveToFirst();
        do{
            ApplicationLog log = new ApplicationLog();
            log.setLogKey(cursor.getString(cursor.getColumnIndex("LOG_KEY")));
            log.setLogTime(ApplicationFunctions.convertStringToDate("dd-MM-yyyy HH:mm:ss", cursor.getString(cursor.getColumnIndex("LOG_TIME"))));
            log.setLogText(cursor.getString(cursor.getColumnIndex("LOG_TEXT")));
            logArrayList.add(log);
        }while (cursor.moveToNext());

        cursor.close();
        db.close();

        // An entry survives only if both its day of year and its year match today's in the default
        // time zone. One written at 23:59 yesterday is removed a minute later. One from the same
        // day of year in an earlier year is removed too.
        for(ApplicationLog log : logArrayList){
            Calendar logTime = Calendar.getInstance();
            Calendar currentTime = Calendar.getInstance();
            logTime.setTime(log.getLogTime());
            if(logTime.get(Calendar.DAY_OF_YEAR) != currentTime.get(Calendar.DAY_OF_YEAR) || logTime.get(Calendar.YEAR) != currentTime.get(Calendar.YEAR)){
                //delete log
                deleteLog(log);
            }
        }

    }

    public ArrayList<ApplicationLog> getLogList() {

        SQLiteDatabase db = this.getReadableDatabase();

        // No ORDER BY is given, so rows come back in SQLite's scan order.
        Cursor cursor = db.query("TABLE_DISCOM_VERIFICATION_AGRICULTURE_CAMP_LOG", null, null, null,
                null, null, null);

        // An empty table yields null rather than an empty list, so callers must null-check.
        if (cursor == null || cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return null;
        }

        ArrayList<ApplicationLog> logArrayList = new ArrayList<>();

        cursor.moveToFirst();
        do{
            ApplicationLog log = new ApplicationLog();

            log.setLogKey(cursor.getString(cursor.getColumnIndex("LOG_KEY")));
            log.setLogTime(ApplicationFunctions.convertStringToDate("dd-MM-yyyy HH:mm:ss", cursor.getString(cursor.getColumnIndex("LOG_TIME"))));
            log.setLogText(cursor.getString(cursor.getColumnIndex("LOG_TEXT")));

            logArrayList.add(log);

        }while(cursor.moveToNext());

        cursor.close();
        db.close();

        return logArrayList;
    }
}
