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
 * Handles TABLE_LOG with the same insert-or-update, lookup and day-based cleanup rules as the camp
 * log.
 */
public class LocalDatabaseDiscomLogDiscom extends LocalDatabaseDiscom {

    /*constructor*/
    public LocalDatabaseDiscomLogDiscom(Context context) {
        super(context);
    }

    /*insert new log and if already exists then update*/
    public void insertLog(ApplicationLog applicationLog){

        /*get log if already exists*/
        ApplicationLog availableApplicationLog = getLog(new String[]{"LOG_KEY"},new String[]{applicationLog.getLogKey()});

        // getLog above has already closed its handle, so this opens a fresh writable one. Errors
        // are only printed, so a failed insert or update is silent.
        try {

            /*initialize writable database*/
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

            /*initialize content value for data addition or update*/
            ContentValues contentValues = new ContentValues();

            if(applicationLog.getLogTime() != null){
                // The pattern must match the one used to parse LOG_TIME in getLog, deleteOldLog
                // and getLogList, or stored times will not read back.
                contentValues.put("LOG_TIME", ApplicationFunctions.convertToDateToString("dd-MM-yyyy HH:mm:ss",applicationLog.getLogTime()));
            }

            if(applicationLog.getLogText() != null){
                contentValues.put("LOG_TEXT", applicationLog.getLogText());
            }

            // On update LOG_KEY is not put into the values, so the key is kept. A null time or
            // text leaves the old value in place.
            if(availableApplicationLog == null){

                if(applicationLog.getLogKey() != null){
                    contentValues.put("LOG_KEY",applicationLog.getLogKey());
                }

                /*insert new log to table*/
                sqLiteDatabase.insert("TABLE_LOG",null,contentValues);
            }else {
                /*update log*/
                sqLiteDatabase.update("TABLE_LOG",contentValues," LOG_KEY = ? ",new String[]{applicationLog.getLogKey()});
            }

            /*close database*/
            sqLiteDatabase.close();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*get particular log from local database*/
    public ApplicationLog getLog(String[] selectionConditionColumn, String[] selectionConditionValue){

        /*initialize readable database*/
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        String selection = null;

        // selectionConditionValue is bound as the arguments for the merged clause and must match
        // it. Null columns mean no where clause, and the first row of the table comes back.
        if(selectionConditionColumn != null && selectionConditionColumn.length > 0){

            /*merge where clause conditions*/
            selection = ApplicationFunctions.mergeSelectionConditions(selectionConditionColumn);

        }

        /*fetch data from local database*/
        Cursor cursor = sqLiteDatabase.query("TABLE_LOG", null, selection, selectionConditionValue, null, null, null);

        /*check cursor data is null or not*/
        if(cursor != null && cursor.getCount() != 0) {

            /*move cursor to first item*/
            cursor.moveToFirst();

            /*initialize application log*/
            ApplicationLog applicationLog = new ApplicationLog();

            /*set application log key*/
            applicationLog.setLogKey(cursor.getString(cursor.getColumnIndex("LOG_KEY")));

            /*set application log time*/
            applicationLog.setLogTime(ApplicationFunctions.convertStringToDate("dd-MM-yyyy HH:mm:ss", cursor.getString(cursor.getColumnIndex("LOG_TIME"))));

            /*set application log text*/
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

    /*delete log from local database*/
    public void deleteLog(ApplicationLog applicationLog){

        /*initialize readable database*/
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        /*delete log*/
        sqLiteDatabase.delete("TABLE_LOG", " LOG_KEY = ?", new String[]{applicationLog.getLogKey()});

        /*close sqlite database*/
        sqLiteDatabase.close();
    }

    /*delete logs whose date differs from the current one*/
    public void deleteOldLog(){

        /*initialize readable database*/
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        /*fetch data from local database*/
        Cursor cursor = sqLiteDatabase.query("TABLE_LOG", null,null,null,null,null,null);

        // All rows are read into a list first, because each deleteLog call opens and closes the
        // database.
        if(cursor != null && cursor.getCount() != 0){

            ArrayList<ApplicationLog> applicationLogArrayList = new ArrayList<>();

            cursor.moveToFirst();

            do{
                ApplicationLog applicationLog = new ApplicationLog();

                applicationLog.setLogKey(cursor.getString(cursor.getColumnIndex("LOG_KEY")));

                applicationLog.setLogTime(ApplicationFunctions.convertStringToDate("dd-MM-yyyy HH:mm:ss", cursor.getString(cursor.getColumnIndex("LOG_TIME"))));

                applicationLog.setLogText(cursor.getString(cursor.getColumnIndex("LOG_TEXT")));

                applicationLogArrayList.add(applicationLog);
            }while (cursor.moveToNext());

            // These must be closed before the delete loop, since deleteLog closes the database the
            // cursor depends on.
            cursor.close();
            sqLiteDatabase.close();

            for(ApplicationLog applicationLog : applicationLogArrayList){

                Calendar cal1 =  Calendar.getInstance();
                Calendar cal2 =  Calendar.getInstance();
                cal1.setTime(applicationLog.getLogTime());

                int logDayOfMonth = cal1.get(Calendar.DAY_OF_MONTH);
                int currentDayOfMonth = cal2.get(Calendar.DAY_OF_MONTH);

                // The day of month, month and year are compared, so any log not from today is
                // removed.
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

    /*get list of logs*/
    public ArrayList<ApplicationLog> getLogList(){

        /*initialize readable database*/
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        /*fetch data from local database*/
        Cursor cursor = sqLiteDatabase.query("TABLE_LOG", null,null,null,null,null,null);

        // Returns null, not an empty list, when no logs are stored.
        if(cursor != null && cursor.getCount() != 0){

            ArrayList<ApplicationLog> applicationLogArrayList = new ArrayList<>();

            cursor.moveToFirst();

            do{
                ApplicationLog applicationLog = new ApplicationLog();

                applicationLog.setLogKey(cursor.getString(cursor.getColumnIndex("LOG_KEY")));

                applicationLog.setLogTime(ApplicationFunctions.convertStringToDate("dd-MM-yyyy HH:mm:ss", cursor.getString(cursor.getColumnIndex("LOG_TIME"))));

                applicationLog.setLogText(cursor.getString(cursor.getColumnIndex("LOG_TEXT")));

                applicationLogArrayList.add(applicationLog);
            }while (cursor.moveToNext());

            cursor.close();
            sqLiteDatabase.close();

            return applicationLogArrayList;
        }else {

            /*close cursor and database*/
            cursor.close();
            sqLiteDatabase.close();

            return null;
        }
    }

}
