/*
 * Stores timestamped log entries keyed by text in a single SQLite table of the shared local
 * database. insertLog first asks getDiscomVerificationLog whether the key exists, then inserts a
 * new row or updates the old one. deleteOldDiscomVerificationLog loads every row and calls
 * deleteDiscomVerificationLog for each entry whose calendar day is not today. Every method obtains
 * and closes its own database handle, so calls share no open connection. LOG_TIME holds text
 * formatted as dd-MM-yyyy HH:mm:ss through ApplicationFunctions.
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

public class LocalDatabaseDiscomVerificationLog extends LocalDatabaseDiscom {

    //TABLE
    public static String discomVerificationLog = "CREATE TABLE [TABLE_DISCOM_VERIFICATION_LOG](" +
            "[LOG_KEY] TEXT PRIMARY KEY, " +
            "[LOG_TIME] TEXT, " +
            "[LOG_TEXT] TEXT" +
            ")";

    public LocalDatabaseDiscomVerificationLog(Context context) {
        super(context);
    }

    //INSERT
    public void insertLog(ApplicationLog log) {

        // This lookup runs before the try block, so its exceptions propagate instead of being
        // printed. Its handle is already closed when the writable one is opened.
        ApplicationLog alreadyInsertedLog = getDiscomVerificationLog(new String[]{"LOG_KEY"}, new String[]{log.getLogKey()});
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();

            // Fields that are null are not put into the values. Existing columns therefore survive
            // an update, and a fresh insert stores NULL for them.
            if(log.getLogTime() != null){
                cv.put("LOG_TIME", ApplicationFunctions.convertToDateToString("dd-MM-yyyy HH:mm:ss", log.getLogTime()));
            }
            if(log.getLogText() != null){
                cv.put("LOG_TEXT", log.getLogText());
            }
            // Only a new row needs LOG_KEY in the values, since the update finds its row through
            // the key in the WHERE clause.
            if(alreadyInsertedLog == null){
                if(log.getLogKey() != null){
                    cv.put("LOG_KEY", log.getLogKey());
                }
                db.insert("TABLE_DISCOM_VERIFICATION_LOG", null, cv);
            }
            else{
                db.update("TABLE_DISCOM_VERIFICATION_LOG", cv, " LOG_KEY = ? ", new String[]{log.getLogKey()});
            }

            db.close();
        }
        catch (Exception e){
            // Write errors are printed and swallowed, so the caller cannot tell whether the row
            // was stored.
            e.printStackTrace();
        }
    }

    //GET
    public ApplicationLog getDiscomVerificationLog(String[] columnNames, String[] columnValues) {

        SQLiteDatabase db = this.getReadableDatabase();

        // A null or empty column list leaves the query unfiltered, and the first row of the table
        // comes back. Otherwise columnValues fill the merged condition as selection arguments.
        String selection = null;
        if(columnNames != null && columnNames.length > 0){
            selection = ApplicationFunctions.mergeSelectionConditions(columnNames);
        }
        Cursor cursor = db.query("TABLE_DISCOM_VERIFICATION_LOG", null, selection, columnValues,
                null, null, null);

        // When nothing matches, null is returned, and insertLog treats that as a new key.
        if (cursor == null || cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return null;
        }

        // Only the first row of the result is mapped, and any others are skipped.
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
    public void deleteDiscomVerificationLog(ApplicationLog log) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete("TABLE_DISCOM_VERIFICATION_LOG", " LOG_KEY = ?", new String[]{log.getLogKey()});
        db.close();
    }

    //DELETE OLD LOGS
    public void deleteOldDiscomVerificationLog(){
        // Rows are gathered into a list and the cursor and handle are closed first, because each
        // delete opens and closes its own handle.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_DISCOM_VERIFICATION_LOG", null, null, null, null, null, null);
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

        // The day of year and the year are both checked against the current time in the default
        // time zone. For example, an entry stamped 23:59 the previous day is purged at 00:00. An
        // entry from the same day of year one year earlier is also purged.
        for(ApplicationLog log : logArrayList){
            Calendar logTime = Calendar.getInstance();
            Calendar currentTime = Calendar.getInstance();
            logTime.setTime(log.getLogTime());
            if(logTime.get(Calendar.YEAR) != currentTime.get(Calendar.YEAR) || logTime.get(Calendar.DAY_OF_YEAR) != currentTime.get(Calendar.DAY_OF_YEAR)){
                //delete log
                deleteDiscomVerificationLog(log);
            }
        }

    }

    public ArrayList<ApplicationLog> getDiscomVerificationLogList() {

        SQLiteDatabase db = this.getReadableDatabase();

        // Without ORDER BY, the list follows SQLite's scan order.
        Cursor cursor = db.query("TABLE_DISCOM_VERIFICATION_LOG", null, null, null,
                null, null, null);

        // Null, not an empty list, signals an empty table.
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
