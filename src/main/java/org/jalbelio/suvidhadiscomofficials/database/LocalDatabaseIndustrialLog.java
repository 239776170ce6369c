/*
 * Persists timestamped log entries keyed by text in one SQLite table of the shared local database,
 * and can create that table on a supplied handle. insertLog asks getIndustrialLog whether the key
 * is present and then inserts or updates. deleteOldIndustrialLog reads every row and calls
 * deleteIndustrialLog on each entry not dated today. Apart from table creation, each method opens
 * and closes its own handle. Times are kept as text in the dd-MM-yyyy HH:mm:ss pattern via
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

public class LocalDatabaseIndustrialLog extends LocalDatabaseDiscom {

    //TABLE
    public static String industrialInstallationLog = "CREATE TABLE [TABLE_INDUSTRIAL_LOG](" +
            "[LOG_KEY] TEXT PRIMARY KEY, " +
            "[LOG_TIME] TEXT, " +
            "[LOG_TEXT] TEXT" +
            ")";

    public LocalDatabaseIndustrialLog(Context context) {
        super(context);
    }

    //CREATE TABLE
    public void createIndustrialLogTables(SQLiteDatabase db) {
        // The statement runs on the handle the caller passes and has no IF NOT EXISTS. It only
        // succeeds when the table is absent.
        db.execSQL(industrialInstallationLog);
    }

    //INSERT
    public void insertLog(ApplicationLog log) {

        // The existence check sits outside the try block, so its exceptions reach the caller, and
        // it has closed its handle by the time the writable one opens.
        ApplicationLog alreadyInsertedLog = getIndustrialLog(new String[]{"LOG_KEY"}, new String[]{log.getLogKey()});
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();

            // Null fields are omitted, so an update leaves those columns unchanged and an insert
            // leaves them NULL.
            if(log.getLogTime() != null){
                cv.put("LOG_TIME", ApplicationFunctions.convertToDateToString("dd-MM-yyyy HH:mm:ss", log.getLogTime()));
            }
            if(log.getLogText() != null){
                cv.put("LOG_TEXT", log.getLogText());
            }
            // LOG_KEY goes into the values only for a new row, because the update addresses its
            // row by the key.
            if(alreadyInsertedLog == null){
                if(log.getLogKey() != null){
                    cv.put("LOG_KEY", log.getLogKey());
                }
                db.insert("TABLE_INDUSTRIAL_LOG", null, cv);
            }
            else{
                long rowID = db.update("TABLE_INDUSTRIAL_LOG", cv, " LOG_KEY = ? ", new String[]{log.getLogKey()});
            }

            db.close();
        }
        catch (Exception e){
            // Failures here are printed only, and nothing tells the caller the write was lost.
            e.printStackTrace();
        }
    }

    //GET
    public ApplicationLog getIndustrialLog(String[] columnNames, String[] columnValues) {

        SQLiteDatabase db = this.getReadableDatabase();

        String selection = null;
        // With no column names the selection is null and the first row of the table is returned.
        // Otherwise columnValues are the arguments for the merged condition.
        if(columnNames != null && columnNames.length > 0){
            selection = ApplicationFunctions.mergeSelectionConditions(columnNames);
        }
        Cursor cursor = db.query("TABLE_INDUSTRIAL_LOG", null, selection, columnValues,
                null, null, null);

        // No match yields null, which insertLog treats as a new key.
        if (cursor == null || cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return null;
        }

        // Only the first matching row is turned into a log.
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
    public void deleteIndustrialLog(ApplicationLog log) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete("TABLE_INDUSTRIAL_LOG", " LOG_KEY = ?", new String[]{log.getLogKey()});
        db.close();
    }

    //DELETE OLD LOGS
    public void deleteOldIndustrialLog(){
        // Every row is loaded and the cursor and handle are closed before deleting, because
        // deleteIndustrialLog manages its own handle for each row.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_INDUSTRIAL_LOG", null, null, null, null, null, null);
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

        for(ApplicationLog log : logArrayList){
            Calendar logTime = Calendar.getInstance();
            Calendar currentTime = Calendar.getInstance();
            logTime.setTime(log.getLogTime());
            // An entry is kept only when both its year and its day of year equal today's in the
            // default time zone. For example, a 23:59 entry is gone after midnight, and an entry
            // on the same day of year last year is gone too.
            if(logTime.get(Calendar.YEAR) != currentTime.get(Calendar.YEAR) || logTime.get(Calendar.DAY_OF_YEAR) != currentTime.get(Calendar.DAY_OF_YEAR)){
                //delete log
                deleteIndustrialLog(log);
            }
        }

    }

    public ArrayList<ApplicationLog> getIndustrialLogList() {

        SQLiteDatabase db = this.getReadableDatabase();

        // No ORDER BY is given, so the order is SQLite's scan order.
        Cursor cursor = db.query("TABLE_INDUSTRIAL_LOG", null, null, null,
                null, null, null);

        // An empty table gives null instead of an empty list.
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
