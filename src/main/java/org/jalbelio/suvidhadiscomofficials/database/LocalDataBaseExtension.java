/*
 * Keeps the MRU, PSS and feeder records downloaded from the server in three tables of the database
 * that LocalDatabase opens, and reads them back as model objects. Each kind has an insert method
 * that writes one record, a list method that returns every row, and a lookup method that turns an
 * array of column names into an equality WHERE clause and returns the first matching row. Feeders
 * can also be listed for one PSS through their PSS_ID column, which links them to the PSS rows.
 * Each method opens its own database handle and closes it before a normal return. The read methods
 * return null rather than an empty list or object when nothing matches.
 */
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
 * Adds table access for the downloaded MRU, PSS and feeder data on top of LocalDatabase, which
 * supplies getWritableDatabase and getReadableDatabase.
 */
public class LocalDataBaseExtension extends LocalDatabase {


    public LocalDataBaseExtension(Context context) {
        super(context);
    }

    /**
     * Writes one row holding the MRU book number. A null book number is left out, so the
     * ContentValues stay empty. Any exception is printed and swallowed, so the caller gets no sign
     * of whether the row was stored.
     */
    public void insertMruDataDownloaded(Mru mru) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (mru.getBookNo() != null)
                values.put("BOOK_NO", mru.getBookNo());
            db.insert("TABLE_DOWNLOADED_MRU", null, values);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every row of the MRU table into Mru objects that carry only the book number, in the
     * order the cursor returns them. An empty table gives null, not an empty list, so callers must
     * check for null before iterating.
     */
    public ArrayList<Mru> getMruListFromLocalDatabase() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Mru> mruArrayList;

        String columns[] = null;
        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;

        // With every clause null, the query selects all columns of all rows.
        Cursor cursor = db.query("TABLE_DOWNLOADED_MRU", columns,
                selection, selectionArgs, groupBy, having, orderBy);
        if (cursor != null && cursor.getCount() != 0) {
            mruArrayList = new ArrayList<>();
            // The do-while reads the current row before advancing, so the cursor must first be
            // placed on row one; the count check above guarantees that row exists.
            cursor.moveToFirst();
            do {
                Mru mru = new Mru();
                mru.setBookNo(cursor.getString(cursor.getColumnIndex("BOOK_NO")));
                mruArrayList.add(mru);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
            return mruArrayList;
        } else {
            cursor.close();
            db.close();
            return null;
        }
    }

    /**
     * Returns the first MRU row whose named columns equal the given values, or null if no row
     * matches. selectionConditions holds column names and selectionArgs holds their values in the
     * same order, one value for each "?" the loop produces.
     */
    public Mru getMruFromLocalDatabase(String[] selectionConditions, String[] selectionArgs) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = null;

        String columns[] = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;


        // With a null or empty name array, selection stays null and the query matches every row,
        // so the first row of the table is returned.
        if (selectionConditions != null && selectionConditions.length > 0) {
            StringBuilder propertyStringBuilder = new StringBuilder();
            for (String property : selectionConditions) {
                // Each name becomes " NAME = ? AND". For example {"BOOK_NO"} gives " BOOK_NO = ?
                // AND", and the delete below cuts from the final AND to the end, leaving " BOOK_NO
                // = ? ". Two names give " A = ? AND B = ? ".
                propertyStringBuilder.append(" " + property + " = ? AND");
            }
            propertyStringBuilder.delete(propertyStringBuilder.lastIndexOf("AND"), propertyStringBuilder.length());
            if (propertyStringBuilder.length() == 0) {
                selection = null;
                selectionArgs = null;
            } else {
                selection = propertyStringBuilder.toString();
            }
        }

        Cursor cursor = db.query("TABLE_DOWNLOADED_MRU", columns,
                selection, selectionArgs, groupBy, having, orderBy);
        if (cursor != null && cursor.getCount() != 0) {
            // Only the first matching row is read; any further matches are ignored.
            cursor.moveToFirst();
            Mru mru = new Mru();
            mru.setBookNo(cursor.getString(cursor.getColumnIndex("BOOK_NO")));
            cursor.close();
            db.close();
            return mru;
        } else {
            cursor.close();
            db.close();
            return null;
        }
    }

    /**
     * Writes one PSS row with its name and id, leaving out whichever of them is null. Errors are
     * printed and swallowed, as in the MRU insert.
     */
    public void insertPssDataDownloaded(Pss pss) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (pss.getPssName() != null)
                values.put("PSS_NAME", pss.getPssName());
            if (pss.getPssId() != null)
                values.put("PSS_ID", pss.getPssId());
            db.insert("TABLE_DOWNLOADED_PSS", null, values);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads all PSS rows into Pss objects with name and id, or returns null when the table is
     * empty.
     */
    public ArrayList<Pss> getPssListFromLocalDatabase() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Pss> pssArrayList;

        String columns[] = null;
        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;

        Cursor cursor = db.query("TABLE_DOWNLOADED_PSS", columns,
                selection, selectionArgs, groupBy, having, orderBy);
        if (cursor != null && cursor.getCount() != 0) {
            pssArrayList = new ArrayList<>();
            cursor.moveToFirst();
            do {
                Pss pss = new Pss();
                pss.setPssName(cursor.getString(cursor.getColumnIndex("PSS_NAME")));
                pss.setPssId(cursor.getString(cursor.getColumnIndex("PSS_ID")));
                pssArrayList.add(pss);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
            return pssArrayList;
        } else {
            cursor.close();
            db.close();
            return null;
        }
    }

    /**
     * Looks up the first PSS row matching the given columns, building the clause the same way as
     * the MRU lookup. For example, names {"PSS_ID"} and values {"7"} query " PSS_ID = ? " bound to
     * 7. Returns null when nothing matches.
     */
    public Pss getPssFromLocalDatabase(String[] selectionConditions, String[] selectionArgs) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = null;

        String columns[] = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;


        if (selectionConditions != null && selectionConditions.length > 0) {
            StringBuilder propertyStringBuilder = new StringBuilder();
            for (String property : selectionConditions) {
                propertyStringBuilder.append(" " + property + " = ? AND");
            }
            propertyStringBuilder.delete(propertyStringBuilder.lastIndexOf("AND"), propertyStringBuilder.length());
            if (propertyStringBuilder.length() == 0) {
                selection = null;
                selectionArgs = null;
            } else {
                selection = propertyStringBuilder.toString();
            }
        }

        Cursor cursor = db.query("TABLE_DOWNLOADED_PSS", columns,
                selection, selectionArgs, groupBy, having, orderBy);
        if (cursor != null && cursor.getCount() != 0) {
            Pss pss = new Pss();
            cursor.moveToFirst();

            pss.setPssName(cursor.getString(cursor.getColumnIndex("PSS_NAME")));
            pss.setPssId(cursor.getString(cursor.getColumnIndex("PSS_ID")));
            cursor.close();
            db.close();
            return pss;
        } else {
            cursor.close();
            db.close();
            return null;
        }
    }

    /**
     * Writes one feeder row with name, owning PSS id and feeder id, skipping null fields. The
     * stored PSS_ID is what getFeederListFromLocalDatabase filters on, so a feeder saved without
     * it is not returned by that method.
     */
    public void insertFeederDataDownloaded(Feeder feeder) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            if (feeder.getFeederName() != null)
                values.put("FEEDER_NAME", feeder.getFeederName());
            if (feeder.getPssId() != null)
                values.put("PSS_ID", feeder.getPssId());
            if (feeder.getFeederId() != null)
                values.put("FEEDER_ID", feeder.getFeederId());
            db.insert("TABLE_DOWNLOADED_FEEDER", null, values);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the feeders whose PSS_ID equals selectedPssId, as Feeder objects with id, PSS id and
     * name. The id is bound as a query argument instead of being pasted into the SQL text. If no
     * feeder belongs to that PSS, the result is null.
     */
    public ArrayList<Feeder> getFeederListFromLocalDatabase(String selectedPssId) {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Feeder> feederArrayList;

        String columns[] = null;
        String selection = " PSS_ID = ? ";
        String[] selectionArgs = {selectedPssId};
        String groupBy = null;
        String having = null;
        String orderBy = null;

        Cursor cursor = db.query("TABLE_DOWNLOADED_FEEDER", columns,
                selection, selectionArgs, groupBy, having, orderBy);
        if (cursor != null && cursor.getCount() != 0) {
            feederArrayList = new ArrayList<>();
            cursor.moveToFirst();
            do {
                Feeder feeder = new Feeder();
                feeder.setFeederId(cursor.getString(cursor.getColumnIndex("FEEDER_ID")));
                feeder.setPssId(cursor.getString(cursor.getColumnIndex("PSS_ID")));
                feeder.setFeederName(cursor.getString(cursor.getColumnIndex("FEEDER_NAME")));
                feederArrayList.add(feeder);
            } while (cursor.moveToNext());
            cursor.close();
            db.close();
            return feederArrayList;
        } else {
            cursor.close();
            db.close();
            return null;
        }
    }

    /**
     * Returns the first feeder row matching the given column names and values, with the clause
     * built as in the MRU lookup, or null when none matches.
     */
    public Feeder getFeederFromLocalDatabase(String[] selectionConditions, String[] selectionArgs) {
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = null;

        String columns[] = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;


        if (selectionConditions != null && selectionConditions.length > 0) {
            StringBuilder propertyStringBuilder = new StringBuilder();
            for (String property : selectionConditions) {
                propertyStringBuilder.append(" " + property + " = ? AND");
            }
            propertyStringBuilder.delete(propertyStringBuilder.lastIndexOf("AND"), propertyStringBuilder.length());
            if (propertyStringBuilder.length() == 0) {
                selection = null;
                selectionArgs = null;
            } else {
                selection = propertyStringBuilder.toString();
            }
        }

        Cursor cursor = db.query("TABLE_DOWNLOADED_FEEDER", columns,
                selection, selectionArgs, groupBy, having, orderBy);
        if (cursor != null && cursor.getCount() != 0) {
            Feeder feeder = new Feeder();
            cursor.moveToFirst();

            // All three feeder fields are filled from the single row, the same as in the list
            // method.
            feeder.setFeederId(cursor.getString(cursor.getColumnIndex("FEEDER_ID")));
            feeder.setPssId(cursor.getString(cursor.getColumnIndex("PSS_ID")));
            feeder.setFeederName(cursor.getString(cursor.getColumnIndex("FEEDER_NAME")));
            cursor.close();
            db.close();
            return feeder;
        } else {
            cursor.close();
            db.close();
            return null;
        }
    }
}
