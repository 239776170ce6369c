package org.jalbelio.suvidhadiscomofficials.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;

import org.jalbelio.suvidhadiscomofficials.ApplicationCommon.ApplicationFunctions;
import org.jalbelio.suvidhadiscomofficials.model.ApplicationLog;

/**
 * Stores camp log entries keyed by LOG_KEY, one row per key, with the time kept as text.
 */
public class LocalDatabaseAgencyAgricultureCampLog extends LocalDatabaseDiscom {

    /*sql query to create a table to store logs*/
    public static String agencyAgricultureCampLog = "CREATE TABLE [TABLE_AGENCY_AGRICULTURE_CAMP_LOG]("
            + "[LOG_KEY] TEXT PRIMARY KEY, [LOG_TIME] TEXT, [LOG_TEXT] TEXT)";

    /*constructor*/
    public LocalDatabaseAgencyAgricultureCampLog(Context context) {
        super(context);
    }

    /*insert agency log to table and if exists then update*/
    public void insertLog(ApplicationLog applicationLog){

        /*get log already exists or not*/
        ApplicationLog availableApplicationLog = getLog(new String[]{"LOG_KEY"},new String[]{applicationLog.getLogKey()});

        // The lookup above has already opened and closed its own handle before this writable one
        // is opened. Errors here are only printed, so a failed insert or update is silent.
        try {

            /*initialize writeable database*/
            SQLiteDatabase sqLiteDatabase = getWritableDatabase();

            /*initialize content values to add data*/
            ContentValues contentValues = new ContentValues();

            // LOG_TIME is written with the pattern "dd-MM-yyyy HH:mm:ss", and getLog, deleteOldLog
            // and getLogList read it back with the same pattern. Changing one without the others
            // breaks parsing of stored rows. Seconds are the finest precision kept, and because
            // the day comes first the text does not sort by time.
            if(applicationLog.getLogTime() != null){
                contentValues.put("LOG_TIME", ApplicationFunctions.convertToDateToString("dd-MM-yyyy HH:mm:ss",applicationLog.getLogTime()));
            }

            if(applicationLog.getLogText() != null){
                contentValues.put("LOG_TEXT", applicationLog.getLogText());
            }

            // On update LOG_KEY is not put into the values, so the key stays and only the time and
            // text change. A null time or text keeps the stored value.
            if(availableApplicationLog == null){

                if(applicationLog.getLogKey() != null){
                    contentValues.put("LOG_KEY",applicationLog.getLogKey());
                }

                /*insert data in table*/
                sqLiteDatabase.insert("TABLE_AGENCY_AGRICULTURE_CAMP_LOG",null,contentValues);
            }else {
                /*update data in table*/
                sqLiteDatabase.update("TABLE_AGENCY_AGRICULTURE_CAMP_LOG",contentValues," LOG_KEY = ? ",new String[]{applicationLog.getLogKey()});
            }

            /*close sqlite database*/
            sqLiteDatabase.close();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /*get log from local database*/
    public ApplicationLog getLog(String[] selectionConditionColumn, String[] selectionConditionValue){

        /*initialize readable database*/
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        /*object to hold where clause*/
        String selection = null;

        // selectionConditionValue is passed as the bind arguments for the merged clause, so it has
        // to line up with the columns. With no columns there is no where clause, and the first row
        // of the table is returned.
        if(selectionConditionColumn != null && selectionConditionColumn.length > 0){

            /*merge where clause conditions*/
            selection = ApplicationFunctions.mergeSelectionConditions(selectionConditionColumn);
        }

        /*fetch values from table*/
        Cursor cursor = sqLiteDatabase.query("TABLE_AGENCY_AGRICULTURE_CAMP_LOG",null,selection,selectionConditionValue,null,null,null);

        // Returns only the first row, or null when nothing matches. insertLog uses that null to
        // choose insert over update.
        if(cursor != null && cursor.getCount() != 0){

            /*move cursor to 1st position*/
            cursor.moveToFirst();

            /*initialize log*/
            ApplicationLog applicationLog = new ApplicationLog();

            /*set log key*/
            applicationLog.setLogKey(cursor.getString(cursor.getColumnIndex("LOG_KEY")));

            /*set log time*/
            applicationLog.setLogTime(ApplicationFunctions.convertStringToDate("dd-MM-yyyy HH:mm:ss", cursor.getString(cursor.getColumnIndex("LOG_TIME"))));

            /*set log text*/
            applicationLog.setLogText(cursor.getString(cursor.getColumnIndex("LOG_TEXT")));

            /*close cursor and database*/
            cursor.close();
            sqLiteDatabase.close();

            /*return log*/
            return applicationLog;
        }else {

            /*close cursor and database*/
            cursor.close();
            sqLiteDatabase.close();

            /*return null*/
            return null;
        }

    }

    /*delete selected log from local database*/
    public void deleteLog(ApplicationLog applicationLog){

        /*initialize readable database*/
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        /*delete selected log from table*/
        sqLiteDatabase.delete("TABLE_AGENCY_AGRICULTURE_CAMP_LOG", " LOG_KEY = ?", new String[]{applicationLog.getLogKey()});

        /*close database*/
        sqLiteDatabase.close();
    }

    /*delete logs whose date differs from the current one*/
    public void deleteOldLog(){

        /*initialize readable database*/
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        // The rows are copied into a list, and the cursor and database are closed before any
        // delete. This is needed because deleteLog opens and closes the database itself for each
        // row.
        Cursor cursor = sqLiteDatabase.query("TABLE_AGENCY_AGRICULTURE_CAMP_LOG", null,null,null,null,null,null);

        if(cursor != null && cursor.getCount() != 0){

            /*initialize log list*/
            ArrayList<ApplicationLog> applicationLogArrayList = new ArrayList<>();

            /*move cursor to 1st position*/
            cursor.moveToFirst();

            /*iterate cursor*/
            do{

                /*initialize log*/
                ApplicationLog applicationLog = new ApplicationLog();

                /*set log key*/
                applicationLog.setLogKey(cursor.getString(cursor.getColumnIndex("LOG_KEY")));

                /*set log time*/
                applicationLog.setLogTime(ApplicationFunctions.convertStringToDate("dd-MM-yyyy HH:mm:ss", cursor.getString(cursor.getColumnIndex("LOG_TIME"))));

                /*set log text*/
                applicationLog.setLogText(cursor.getString(cursor.getColumnIndex("LOG_TEXT")));

                /*add log to list*/
                applicationLogArrayList.add(applicationLog);

                /*iterate cursor*/
            }while (cursor.moveToNext());

            /*close cursor and database*/
            cursor.close();
            sqLiteDatabase.close();

            /*iterate log list*/
            for(ApplicationLog applicationLog : applicationLogArrayList){

                /*initialize calendar*/
                Calendar cal1 =  Calendar.getInstance();
                Calendar cal2 =  Calendar.getInstance();

                /*set log time into calendar*/
                cal1.setTime(applicationLog.getLogTime());

                /*get day of month*/
                int logDayOfMonth = cal1.get(Calendar.DAY_OF_MONTH);
                int currentDayOfMonth = cal2.get(Calendar.DAY_OF_MONTH);

                // The day of month, month and year are compared, so any log not from today is
                // deleted.
                if(logDayOfMonth != currentDayOfMonth
                        || cal1.get(Calendar.MONTH) != cal2.get(Calendar.MONTH)
                        || cal1.get(Calendar.YEAR) != cal2.get(Calendar.YEAR)){
                    deleteLog(applicationLog);
                }
            }

        }else {

            /*close cursor and database*/
            cursor.close();
            sqLiteDatabase.close();

        }
    }

    /*get list of logs from local database*/
    public ArrayList<ApplicationLog> getLogList(){

        /*initialize readable database*/
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        /*fetch values from table*/
        Cursor cursor = sqLiteDatabase.query("TABLE_AGENCY_AGRICULTURE_CAMP_LOG",null,null,null,null,null,null);

        // Returns null, not an empty list, when the table has no rows.
        if(cursor != null && cursor.getCount() != 0){

            /*initialize log list*/
            ArrayList<ApplicationLog> applicationLogArrayList = new ArrayList<>();

            /*move cursor to 1st position*/
            cursor.moveToFirst();

            /*iterate cursor*/
            do{

                /*initialize log*/
                ApplicationLog applicationLog = new ApplicationLog();

                /*set log key*/
                applicationLog.setLogKey(cursor.getString(cursor.getColumnIndex("LOG_KEY")));

                /*set log time*/
                applicationLog.setLogTime(ApplicationFunctions.convertStringToDate("dd-MM-yyyy HH:mm:ss", cursor.getString(cursor.getColumnIndex("LOG_TIME"))));

                /*set log text*/
                applicationLog.setLogText(cursor.getString(cursor.getColumnIndex("LOG_TEXT")));

                /*add log to list*/
                applicationLogArrayList.add(applicationLog);

                /*iterate cursor*/
            }while (cursor.moveToNext());

            /*close cursor and database*/
            cursor.close();
            sqLiteDatabase.close();

            /*return log list*/
            return applicationLogArrayList;
        }else {

            /*close cursor and database*/
            cursor.close();
            sqLiteDatabase.close();

            /*return null*/
            return null;
        }
    }

}
