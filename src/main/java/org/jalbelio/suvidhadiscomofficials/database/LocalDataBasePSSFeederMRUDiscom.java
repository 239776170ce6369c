package org.jalbelio.suvidhadiscomofficials.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.jalbelio.suvidhadiscomofficials.model.Feeder;
import org.jalbelio.suvidhadiscomofficials.model.Mru;
import org.jalbelio.suvidhadiscomofficials.model.Pss;

/**
 * Reads and writes the downloaded MRU, PSS and feeder tables. Every method opens its own database
 * handle and closes it before returning, so no handle or cursor is kept between calls.
 */
public class LocalDataBasePSSFeederMRUDiscom extends LocalDatabaseDiscom {

    /*constructor*/
    public LocalDataBasePSSFeederMRUDiscom(Context context) {
        super(context);
    }

    /*Insert Downloaded MRU in local database*/
    public void insertMruDataDownloaded(Mru mru){

        // Failures are only printed, so the caller gets no signal that the row was not stored.
        // SQLiteDatabase.insert reports a failed insert by returning -1, and that value is ignored
        // here.
        try {

            /*initialize writable database*/
            SQLiteDatabase db = this.getWritableDatabase();

            /*initialize values to be inserted in local database*/
            ContentValues values = new ContentValues();

            // A null book number leaves the column out. With no other column and a null
            // nullColumnHack, the values are then empty and insert writes no row.
            if(mru.getBookNo() != null){
                values.put("BOOK_NO",mru.getBookNo());
            }

            /*insert values to database*/
            db.insert("TABLE_DOWNLOADED_MRU",null, values);
            db.close();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*get list of downloaded MRU list*/
    public ArrayList<Mru> getMruListFromLocalDatabase() {

        /*initialize readable database*/
        SQLiteDatabase db = this.getReadableDatabase();

        // There is no ORDER BY, so the list follows SQLite's row order and is not sorted by book
        // number.
        Cursor cursor = db.query("TABLE_DOWNLOADED_MRU", null, null, null, null, null, null);

        // An empty table gives null rather than an empty list, so callers must check for null.
        if(cursor != null && cursor.getCount() != 0) {

            /*Mru list*/
            ArrayList<Mru> mruArrayList = new ArrayList<>();

            /*move cursor to first item*/
            cursor.moveToFirst();

            /*fetch all items in cursor*/
            do{

                /*initialize new MRU*/
                Mru mru = new Mru();

                /*set MRU book number*/
                mru.setBookNo(cursor.getString(cursor.getColumnIndex("BOOK_NO")));

                /*add new MRU to MRU list*/
                mruArrayList.add(mru);

                /*fetch all items in cursor*/
            }while (cursor.moveToNext());

            /*close cursor and database*/
            cursor.close();
            db.close();

            /*return MRU list*/
            return mruArrayList;

        }else {

            /*close cursor and database*/
            cursor.close();
            db.close();

            /*return null*/
            return null;
        }

    }

    /*get particular MRU from local database*/
    public Mru getMruFromLocalDatabase(String[] selectionConditions, String[] selectionArguments) {

        /*initialize readable database*/
        SQLiteDatabase db = this.getReadableDatabase();

        /*object to hold where clause*/
        String selection = null;

        // Each condition becomes "column = ?" and the parts are joined by AND. For {"A","B"} the
        // builder holds " A = ? AND B = ? AND", and after the last AND is removed it holds " A = ?
        // AND B = ? ". selectionArguments binds to these placeholders in the same order and count.
        if (selectionConditions != null && selectionConditions.length > 0) {

            /*initialize where clause*/
            StringBuilder selectionBuilder = new StringBuilder();

            /*append condition to where clause*/
            for (String condition : selectionConditions) {
                selectionBuilder.append(" " + condition + " = ? AND");
            }

            /*delete last AND*/
            selectionBuilder.delete(selectionBuilder.lastIndexOf("AND"), selectionBuilder.length());

            if (selectionBuilder.length() == 0) {
                /*no where clause left, query without conditions*/
                selection = null;
                selectionArguments = null;
            } else {
                selection = selectionBuilder.toString();
            }
        }

        // With null conditions there is no where clause and the first row of the whole table is
        // returned. selectionArguments should then be null, because bind values with no
        // placeholders make the query fail.
        Cursor cursor = db.query("TABLE_DOWNLOADED_MRU", null, selection, selectionArguments, null, null, null);

        // Only the first matching row is read and any further matches are ignored. No order is
        // set, so with duplicate matches it is not defined which one comes back.
        if(cursor != null && cursor.getCount() != 0) {

            cursor.moveToFirst();

            /*initialize new MRU*/
            Mru mru = new Mru();

            /*set MRU book number*/
            mru.setBookNo(cursor.getString(cursor.getColumnIndex("BOOK_NO")));

            /*close cursor and database*/
            cursor.close();
            db.close();

            /*return MRU*/
            return mru;

        }else {

            /*close cursor and database*/
            cursor.close();
            db.close();

            /*return null*/
            return null;
        }
    }

    /*Insert Downloaded PSS in local database*/
    public void insertPssDataDownloaded(Pss pss){

        try {

            /*initialize writable database*/
            SQLiteDatabase db = this.getWritableDatabase();

            /*initialize values to be inserted in local database*/
            ContentValues values = new ContentValues();

            // Null fields are left out, so the stored row holds NULL in those columns. A PSS with
            // every field null gives empty values, and no row is written.
            if(pss.getPssName() != null){
                values.put("PSS_NAME",pss.getPssName());
            }

            if(pss.getPssId() != null){
                values.put("PSS_ID",pss.getPssId());
            }

            /*insert values to database*/
            db.insert("TABLE_DOWNLOADED_PSS",null, values);
            db.close();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /*get list of downloaded PSS list*/
    public ArrayList<Pss> getPssListFromLocalDatabase() {

        /*initialize readable database*/
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("TABLE_DOWNLOADED_PSS", null, null, null, null, null, null);

        if(cursor != null && cursor.getCount() != 0) {

            /*PSS list*/
            ArrayList<Pss> pssArrayList = new ArrayList<>();

            /*move cursor to first item*/
            cursor.moveToFirst();

            /*fetch all items in cursor*/
            do{

                /*initialize new PSS*/
                Pss pss = new Pss();

                /*set PSS name*/
                pss.setPssName(cursor.getString(cursor.getColumnIndex("PSS_NAME")));

                /*set PSS id*/
                pss.setPssId(cursor.getString(cursor.getColumnIndex("PSS_ID")));

                /*add new PSS to PSS list*/
                pssArrayList.add(pss);

                /*fetch all items in cursor*/
            }while (cursor.moveToNext());

            /*close cursor and database*/
            cursor.close();
            db.close();

            /*return PSS list*/
            return pssArrayList;

        }else {

            /*close cursor and database*/
            cursor.close();
            db.close();

            /*return null*/
            return null;
        }

    }

    /*get particular PSS from local database*/
    public Pss getPssFromLocalDatabase(String[] selectionConditions, String[] selectionArguments) {

        /*initialize readable database*/
        SQLiteDatabase db = this.getReadableDatabase();

        /*object to hold where clause*/
        String selection = null;

        // This builds the where clause the same way as for MRU: one "column = ?" per condition,
        // the last AND removed, and the arguments bound in order.
        if (selectionConditions != null && selectionConditions.length > 0) {

            /*initialize where clause*/
            StringBuilder selectionBuilder = new StringBuilder();

            /*append condition to where clause*/
            for (String condition : selectionConditions) {
                selectionBuilder.append(" " + condition + " = ? AND");
            }

            /*delete last AND*/
            selectionBuilder.delete(selectionBuilder.lastIndexOf("AND"), selectionBuilder.length());

            if (selectionBuilder.length() == 0) {
                /*no where clause left, query without conditions*/
                selection = null;
                selectionArguments = null;
            } else {
                selection = selectionBuilder.toString();
            }
        }

        Cursor cursor = db.query("TABLE_DOWNLOADED_PSS", null, selection, selectionArguments, null, null, null);

        // Only the first matching row is read, and SQLite's row order decides which one that is.
        if(cursor != null && cursor.getCount() != 0) {

            /*initialize new PSS*/
            Pss pss = new Pss();

            /*move cursor to first item*/
            cursor.moveToFirst();

            /*set PSS name*/
            pss.setPssName(cursor.getString(cursor.getColumnIndex("PSS_NAME")));

            /*set PSS id*/
            pss.setPssId(cursor.getString(cursor.getColumnIndex("PSS_ID")));

            /*close cursor and database*/
            cursor.close();
            db.close();

            /*return PSS*/
            return pss;

        }else {

            /*close cursor and database*/
            cursor.close();
            db.close();

            /*return null*/
            return null;
        }
    }

    /*Insert Downloaded FEEDER in local database*/
    public void insertFeederDataDownloaded(Feeder feeder){

        try {

            /*initialize writable database*/
            SQLiteDatabase db = this.getWritableDatabase();

            /*initialize values to be inserted in local database*/
            ContentValues values = new ContentValues();

            // Null fields are left out of the row. If all three are null the values are empty, and
            // no row is written.
            if(feeder.getFeederName() != null){
                values.put("FEEDER_NAME",feeder.getFeederName());
            }

            if(feeder.getPssId() != null){
                values.put("PSS_ID",feeder.getPssId());
            }

            if(feeder.getFeederId() != null){
                values.put("FEEDER_ID",feeder.getFeederId());
            }

            /*insert values to database*/
            db.insert("TABLE_DOWNLOADED_FEEDER",null, values);
            db.close();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /*get list of downloaded FEEDER list*/
    public ArrayList<Feeder> getFeederListFromLocalDatabase(String pssId) {

        /*initialize readable database*/
        SQLiteDatabase db = this.getReadableDatabase();

        // Only feeders whose PSS_ID equals pssId exactly are returned.
        String selection = " PSS_ID = ? ";

        String[] selectionArg = {pssId};

        Cursor cursor = db.query("TABLE_DOWNLOADED_FEEDER", null, selection, selectionArg, null, null, null);

        // Returns null, not an empty list, when no feeder has that PSS id.
        if(cursor != null && cursor.getCount() != 0) {

            /*FEEDER list*/
            ArrayList<Feeder> feederArrayList = new ArrayList<>();

            /*move cursor to first item*/
            cursor.moveToFirst();

            /*fetch all items in cursor*/
            do{

                /*initialize new FEEDER*/
                Feeder feeder = new Feeder();

                /*set FEEDER id*/
                feeder.setFeederId(cursor.getString(cursor.getColumnIndex("FEEDER_ID")));

                /*set FEEDER PSS id*/
                feeder.setPssId(cursor.getString(cursor.getColumnIndex("PSS_ID")));

                /*set FEEDER name*/
                feeder.setFeederName(cursor.getString(cursor.getColumnIndex("FEEDER_NAME")));

                /*add new FEEDER to FEEDER list*/
                feederArrayList.add(feeder);

                /*fetch all items in cursor*/
            }while (cursor.moveToNext());

            /*close cursor and database*/
            cursor.close();
            db.close();

            /*return FEEDER list*/
            return feederArrayList;

        }else {

            /*close cursor and database*/
            cursor.close();
            db.close();

            /*return null*/
            return null;
        }

    }

    /*get particular FEEDER from local database*/
    public Feeder getFeederFromLocalDatabase(String[] selectionConditions, String[] selectionArguments) {

        /*initialize readable database*/
        SQLiteDatabase db = this.getReadableDatabase();

        /*object to hold where clause*/
        String selection = null;

        // This uses the same where-clause building as for MRU and PSS. The arguments must follow
        // the conditions in order and count.
        if (selectionConditions != null && selectionConditions.length > 0) {

            /*initialize where clause*/
            StringBuilder selectionBuilder = new StringBuilder();

            /*append condition to where clause*/
            for (String condition : selectionConditions) {
                selectionBuilder.append(" " + condition + " = ? AND");
            }

            /*delete last AND*/
            selectionBuilder.delete(selectionBuilder.lastIndexOf("AND"), selectionBuilder.length());

            if (selectionBuilder.length() == 0) {
                /*no where clause left, query without conditions*/
                selection = null;
                selectionArguments = null;
            } else {
                selection = selectionBuilder.toString();
            }
        }

        Cursor cursor = db.query("TABLE_DOWNLOADED_FEEDER", null, selection, selectionArguments, null, null, null);

        // Only the first matching row is read, and further matches are ignored.
        if(cursor != null && cursor.getCount() != 0) {

            /*initialize new FEEDER*/
            Feeder feeder = new Feeder();

            /*move cursor to first item*/
            cursor.moveToFirst();

            /*set FEEDER id*/
            feeder.setFeederId(cursor.getString(cursor.getColumnIndex("FEEDER_ID")));

            /*set FEEDER PSS id*/
            feeder.setPssId(cursor.getString(cursor.getColumnIndex("PSS_ID")));

            /*set FEEDER name*/
            feeder.setFeederName(cursor.getString(cursor.getColumnIndex("FEEDER_NAME")));

            /*close cursor and database*/
            cursor.close();
            db.close();

            /*return FEEDER*/
            return feeder;

        }else {

            /*close cursor and database*/
            cursor.close();
            db.close();

            /*return null*/
            return null;
        }
    }

}
