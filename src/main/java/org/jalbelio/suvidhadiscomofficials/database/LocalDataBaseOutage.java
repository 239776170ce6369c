/*
 * Keeps outage records and the lists of PSS and feeder entries in local SQLite tables, and reads
 * them back. Each insert method copies a model's non-null getters into ContentValues and writes
 * one row. Each read method runs a query, builds a fresh model per cursor row by column name, and
 * returns null rather than an empty list when nothing matches. Several methods build an equality
 * WHERE clause from a column-name array, with one "?" per name, so the value array must line up
 * with it by position. Database access comes from the inherited getReadableDatabase and
 * getWritableDatabase.
 */
package org.jalbelio.suvidhadiscomofficials.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.jalbelio.suvidhadiscomofficials.model.Feeder;
import org.jalbelio.suvidhadiscomofficials.model.Outage;
import org.jalbelio.suvidhadiscomofficials.model.Pss;

public class LocalDataBaseOutage extends LocalDatabaseDiscom {

    public LocalDataBaseOutage(Context context) {
        super(context);
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails. It
     * returns -2 when building or inserting throws. The long id is narrowed to int for callers.
     */
    public int insertOutageDataDownloaded(Outage outage) {
        long id = -1;

        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            // Each column is put only when its getter is non-null. A null field is left out of the
            // row, so that column takes the table's default instead of an explicit NULL value.
            if (outage.getSNO() != null) {
                values.put("SNO", outage.getSNO());
            }
            if (outage.getSUB_DIV_ID() != null) {
                values.put("SUB_DIV_ID", outage.getSUB_DIV_ID());
            }
            if (outage.getAREA_TYPE() != null) {
                values.put("AREA_TYPE", outage.getAREA_TYPE());
            }
            if (outage.getPSS_NAME() != null) {
                values.put("PSS_NAME", outage.getPSS_NAME());
            }
            if (outage.getREASON() != null) {
                values.put("REASON", outage.getREASON());
            }
            if (outage.getFEEDER_NAME() != null) {
                values.put("FEEDER_NAME", outage.getFEEDER_NAME());
            }
            if (outage.getFEEDER_ID() != null) {
                values.put("FEEDER_ID", outage.getFEEDER_ID());
            }
            if (outage.getDATE_OUTAGE() != null) {
                values.put("DATE_OUTAGE", outage.getDATE_OUTAGE());
            }
            if (outage.getOUTAGE_START() != null) {
                values.put("OUTAGE_START", outage.getOUTAGE_START());
            }
            if (outage.getOUTAGE_END() != null) {
                values.put("OUTAGE_END", outage.getOUTAGE_END());
            }
            if (outage.getSTATUS() != null) {
                values.put("STATUS", outage.getSTATUS());
            }
            if (outage.getCONS_COUNT() != null) {
                values.put("CONS_COUNT", outage.getCONS_COUNT());
            }
            if (outage.getENT_USER() != null) {
                values.put("ENT_USER", outage.getENT_USER());
            }
            if (outage.getOUTAGE_TYPE() != null) {
                values.put("OUTAGE_TYPE", outage.getOUTAGE_TYPE());
            }
            if (outage.getFEEDER_STAT() != null) {
                values.put("FEEDER_STAT", outage.getFEEDER_STAT());
            }
            if (outage.getDURATION_OF_OUTAGE() != null) {
                values.put("DURATION_OF_OUTAGE", outage.getDURATION_OF_OUTAGE());
            }
            if (outage.getPSS_ID() != null) {
                values.put("PSS_ID", outage.getPSS_ID());
            }

            id = db.insert("TABLE_OUTAGE", null, values);

        } catch (Exception e) {
            e.printStackTrace();
            id = -2;
        }
        // This close comes after the try/catch, so it runs on both the success and the -2 path.
        db.close();

        return (int) id;
    }

    /**
     * Reads outage rows matching an AND of equality tests. A null or empty conditions array yields
     * a null selection, which returns every row in the table. It returns null both when no row
     * matches and when any step throws, so callers cannot tell the two apart.
     */
    public ArrayList<Outage> getOutageFromDB(String table, String[] conditions, String[] conditionValues) {
        ArrayList<Outage> outageArrayList = null;
        Outage outage;

        try {
            SQLiteDatabase db = this.getReadableDatabase();

            String conditionPreparedString = null;

            if (conditions != null && conditions.length > 0) {
                StringBuilder conditionSB = new StringBuilder();
                for (String c : conditions) {
                    // Each name adds " name = ? AND". For example, {"PSS_ID","STATUS"} builds "
                    // PSS_ID = ? AND STATUS = ? AND" here, and the next delete cuts it to " PSS_ID
                    // = ? AND STATUS = ? ". The values are bound in array order, so
                    // conditionValues[0] goes to PSS_ID.
                    conditionSB.append(" " + c + " = ? AND");
                }
                // lastIndexOf finds only the trailing "AND" this loop appended. Any AND inside a
                // column name sits earlier in the string and is not touched.
                conditionSB.delete(conditionSB.lastIndexOf("AND"), conditionSB.length());
                if (conditionSB.length() != 0)
                    conditionPreparedString = conditionSB.toString();
                else
                    conditionValues = null;
            }

            Cursor cursor = db.query(table, null, conditionPreparedString, conditionValues, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                System.out.println("**************************************cursor for new consumer is null");
                cursor.close();
                return null;
            }
            outageArrayList = new ArrayList<>();
            // The count check above guarantees at least one row, so the do/while can read the
            // first row before calling moveToNext.
            cursor.moveToFirst();
            do {
                outage = new Outage();
                // getColumnIndex returns -1 for a column the result lacks, and getString(-1)
                // throws. That exception is caught below, so a missing column makes the whole call
                // return null.
                outage.setSNO(cursor.getString(cursor.getColumnIndex("SNO")));
                outage.setSUB_DIV_ID(cursor.getString(cursor.getColumnIndex("SUB_DIV_ID")));
                outage.setAREA_TYPE(cursor.getString(cursor.getColumnIndex("AREA_TYPE")));
                outage.setPSS_NAME(cursor.getString(cursor.getColumnIndex("PSS_NAME")));
                outage.setREASON(cursor.getString(cursor.getColumnIndex("REASON")));
                outage.setFEEDER_NAME(cursor.getString(cursor.getColumnIndex("FEEDER_NAME")));
                outage.setFEEDER_ID(cursor.getString(cursor.getColumnIndex("FEEDER_ID")));
                outage.setDATE_OUTAGE(cursor.getString(cursor.getColumnIndex("DATE_OUTAGE")));
                outage.setOUTAGE_START(cursor.getString(cursor.getColumnIndex("OUTAGE_START")));
                outage.setOUTAGE_END(cursor.getString(cursor.getColumnIndex("OUTAGE_END")));
                outage.setDURATION_OF_OUTAGE(cursor.getString(cursor.getColumnIndex("DURATION_OF_OUTAGE")));
                outage.setSTATUS(cursor.getString(cursor.getColumnIndex("STATUS")));
                outage.setCONS_COUNT(cursor.getString(cursor.getColumnIndex("CONS_COUNT")));
                outage.setENT_USER(cursor.getString(cursor.getColumnIndex("ENT_USER")));
                outage.setOUTAGE_TYPE(cursor.getString(cursor.getColumnIndex("OUTAGE_TYPE")));
                outage.setFEEDER_STAT(cursor.getString(cursor.getColumnIndex("FEEDER_STAT")));
                outage.setPSS_ID(cursor.getString(cursor.getColumnIndex("PSS_ID")));
                outageArrayList.add(outage);

            } while (cursor.moveToNext());
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return outageArrayList;
    }

    /**
     * Runs a caller-supplied SQL string with no bound arguments. It maps the rows the same way as
     * the overload above, so the SELECT must return every outage column by these exact names, or
     * the lookup throws and the method returns null.
     */
    public ArrayList<Outage> getOutageFromDB(String query) {
        ArrayList<Outage> outageArrayList = null;
        Outage outage;

        try {
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.rawQuery(query, null);
            if (cursor == null || cursor.getCount() == 0) {
                System.out.println("**************************************cursor for new consumer is null");
                cursor.close();
                return null;
            }
            outageArrayList = new ArrayList<>();
            cursor.moveToFirst();
            do {
                outage = new Outage();
                outage.setSNO(cursor.getString(cursor.getColumnIndex("SNO")));
                outage.setSUB_DIV_ID(cursor.getString(cursor.getColumnIndex("SUB_DIV_ID")));
                outage.setAREA_TYPE(cursor.getString(cursor.getColumnIndex("AREA_TYPE")));
                outage.setPSS_NAME(cursor.getString(cursor.getColumnIndex("PSS_NAME")));
                outage.setREASON(cursor.getString(cursor.getColumnIndex("REASON")));
                outage.setFEEDER_NAME(cursor.getString(cursor.getColumnIndex("FEEDER_NAME")));
                outage.setFEEDER_ID(cursor.getString(cursor.getColumnIndex("FEEDER_ID")));
                outage.setDATE_OUTAGE(cursor.getString(cursor.getColumnIndex("DATE_OUTAGE")));
                outage.setOUTAGE_START(cursor.getString(cursor.getColumnIndex("OUTAGE_START")));
                outage.setOUTAGE_END(cursor.getString(cursor.getColumnIndex("OUTAGE_END")));
                outage.setDURATION_OF_OUTAGE(cursor.getString(cursor.getColumnIndex("DURATION_OF_OUTAGE")));
                outage.setSTATUS(cursor.getString(cursor.getColumnIndex("STATUS")));
                outage.setCONS_COUNT(cursor.getString(cursor.getColumnIndex("CONS_COUNT")));
                outage.setENT_USER(cursor.getString(cursor.getColumnIndex("ENT_USER")));
                outage.setOUTAGE_TYPE(cursor.getString(cursor.getColumnIndex("OUTAGE_TYPE")));
                outage.setFEEDER_STAT(cursor.getString(cursor.getColumnIndex("FEEDER_STAT")));
                outage.setPSS_ID(cursor.getString(cursor.getColumnIndex("PSS_ID")));

                outageArrayList.add(outage);

            } while (cursor.moveToNext());
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return outageArrayList;
    }

    /**
     * Returns the rows of the given table whose OUTAGE_TYPE equals outageType and whose
     * FEEDER_STAT equals either of the two status arguments. Unlike the other outage readers, this
     * one closes both the cursor and the database in finally, on every exit path.
     */
    public ArrayList<Outage> getOutageFromDB(String table, String outageType, String feederStatSchAll, String feederStatOffSingle) {
        ArrayList<Outage> outageArrayList = null;
        Outage outage;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.getReadableDatabase();
            outageArrayList = new ArrayList<>();

            String conditionPreparedString;
            // The parentheses are needed because AND binds tighter than OR. Without them, any row
            // with FEEDER_STAT equal to the third value would match whatever its OUTAGE_TYPE.
            conditionPreparedString = "OUTAGE_TYPE = ? AND (FEEDER_STAT = ? OR FEEDER_STAT = ?)";
            // The order here must follow the three placeholders in the clause above: the type
            // first, then the two status values.
            String[] conditionValues = {outageType, feederStatSchAll, feederStatOffSingle};

            cursor = db.query(table, null, conditionPreparedString, conditionValues, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                System.out.println("**************************************cursor for new consumer is null");
                // The list was already created, but this path still returns null. The finally
                // block closes the cursor and the database before the value leaves the method.
                return null;
            }

            cursor.moveToFirst();
            do {
                outage = new Outage();
                outage.setSNO(cursor.getString(cursor.getColumnIndex("SNO")));
                outage.setSUB_DIV_ID(cursor.getString(cursor.getColumnIndex("SUB_DIV_ID")));
                outage.setAREA_TYPE(cursor.getString(cursor.getColumnIndex("AREA_TYPE")));
                outage.setPSS_NAME(cursor.getString(cursor.getColumnIndex("PSS_NAME")));
                outage.setREASON(cursor.getString(cursor.getColumnIndex("REASON")));
                outage.setFEEDER_NAME(cursor.getString(cursor.getColumnIndex("FEEDER_NAME")));
                outage.setFEEDER_ID(cursor.getString(cursor.getColumnIndex("FEEDER_ID")));
                outage.setDATE_OUTAGE(cursor.getString(cursor.getColumnIndex("DATE_OUTAGE")));
                outage.setOUTAGE_START(cursor.getString(cursor.getColumnIndex("OUTAGE_START")));
                outage.setOUTAGE_END(cursor.getString(cursor.getColumnIndex("OUTAGE_END")));
                outage.setDURATION_OF_OUTAGE(cursor.getString(cursor.getColumnIndex("DURATION_OF_OUTAGE")));
                outage.setSTATUS(cursor.getString(cursor.getColumnIndex("STATUS")));
                outage.setCONS_COUNT(cursor.getString(cursor.getColumnIndex("CONS_COUNT")));
                outage.setENT_USER(cursor.getString(cursor.getColumnIndex("ENT_USER")));
                outage.setOUTAGE_TYPE(cursor.getString(cursor.getColumnIndex("OUTAGE_TYPE")));
                outage.setFEEDER_STAT(cursor.getString(cursor.getColumnIndex("FEEDER_STAT")));
                outage.setPSS_ID(cursor.getString(cursor.getColumnIndex("PSS_ID")));
                outageArrayList.add(outage);

            } while (cursor.moveToNext());

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
        return outageArrayList;
    }

    @Override
    public void insertIntoTable(String table, ContentValues values) {
        SQLiteDatabase db = this.getReadableDatabase();
        db.insert(table, null, values);
        db.close();
    }

    @Override
    public void deleteFromTable(String table) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Passing a null where clause and null arguments deletes every row while keeping the table
        // itself.
        db.delete(table, null, null);
        db.close();
    }

    @Override
    public void deleteFromTableWithCondition(String table, String[] conditions, String[] conditionValues) {
        StringBuilder conditionSB = new StringBuilder();

        for (String c : conditions) {
            conditionSB.append(" " + c + " = ? AND");
        }
        conditionSB.delete(conditionSB.lastIndexOf("AND"), conditionSB.length());
        String conditionPreparedString = null;
        if (conditionSB.length() != 0)
            conditionPreparedString = conditionSB.toString();
        else
            conditionValues = null;

        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(table, conditionPreparedString, conditionValues);
        db.close();
    }

    @Override
    public long getRowCountFromTable(String tableName) {
        SQLiteDatabase database = this.getReadableDatabase();
        // queryNumEntries counts all rows in the table with a COUNT(*) query.
        long count = DatabaseUtils.queryNumEntries(database, tableName);
        return count;
    }

    @Override
    public long getRowCountFromTableWithCondition(String tableName, String[] conditionProperties, String[] conditionValues) {
        StringBuilder conditionSB = new StringBuilder();

        for (String c : conditionProperties) {
            conditionSB.append(" " + c + " = ? AND");
        }
        conditionSB.delete(conditionSB.lastIndexOf("AND"), conditionSB.length());
        String conditionPreparedString = null;
        if (conditionSB.length() != 0)
            conditionPreparedString = conditionSB.toString();
        else
            conditionValues = null;

        SQLiteDatabase database = this.getReadableDatabase();
        // A null selection, if passed here, makes queryNumEntries count the whole table.
        long count = DatabaseUtils.queryNumEntries(database, tableName, conditionPreparedString, conditionValues);
        return count;
    }

    /**
     * Writes one PSS row with only its non-null name and id. Any exception is printed and
     * swallowed, so the caller gets neither a row id nor a failure signal.
     */
    public void insertPssDataDownloadedOutage(Pss pss) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            if (pss.getPssName() != null) {
                values.put("PSS_NAME", pss.getPssName());
            }
            if (pss.getPssId() != null) {
                values.put("PSS_ID", pss.getPssId());
            }

            db.insert("TABLE_OUTAGE_DOWNLOADED_PSS", null, values);

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every downloaded PSS row in the order the query yields, or null when the table is
     * empty.
     */
    public ArrayList<Pss> getPssListFromLocalDatabaseOutage() {
        Pss pss;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("TABLE_OUTAGE_DOWNLOADED_PSS", null, null, null, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return null;
        }

        ArrayList<Pss> pssArrayList = new ArrayList<>();
        cursor.moveToFirst();
        do {
            pss = new Pss();
            pss.setPssName(cursor.getString(cursor.getColumnIndex("PSS_NAME")));
            pss.setPssId(cursor.getString(cursor.getColumnIndex("PSS_ID")));
            pssArrayList.add(pss);
        } while (cursor.moveToNext());
        cursor.close();

        db.close();

        return pssArrayList;
    }

    /**
     * Looks up PSS rows with the same equality-clause builder, where null or empty conditions
     * select all rows. It maps only the first row the cursor yields. If several rows match, the
     * rest are ignored, and with no ORDER BY which one comes first is up to SQLite.
     */
    public Pss getPssFromLocalDatabaseOutage(String[] conditions, String[] conditionValues) {
        Pss pss;

        SQLiteDatabase db = this.getReadableDatabase();
        String conditionPreparedString = null;

        if (conditions != null && conditions.length > 0) {
            StringBuilder conditionSB = new StringBuilder();
            for (String c : conditions) {
                conditionSB.append(" " + c + " = ? AND");
            }
            conditionSB.delete(conditionSB.lastIndexOf("AND"), conditionSB.length());
            if (conditionSB.length() != 0)
                conditionPreparedString = conditionSB.toString();
            else
                conditionValues = null;
        }

        Cursor cursor = db.query("TABLE_OUTAGE_DOWNLOADED_PSS", null, conditionPreparedString, conditionValues, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return null;
        }

        pss = new Pss();
        cursor.moveToFirst();
        pss.setPssName(cursor.getString(cursor.getColumnIndex("PSS_NAME")));
        pss.setPssId(cursor.getString(cursor.getColumnIndex("PSS_ID")));
        cursor.close();
        db.close();
        return pss;
    }

    /**
     * Writes one feeder row, with each field added only when its getter is non-null. Exceptions
     * are printed and swallowed, as in the PSS insert.
     */
    public void insertFeederDataDownloadedOutage(Feeder feeder) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            if (feeder.getFeederName() != null) {
                values.put("FEEDER_NAME", feeder.getFeederName());
            }
            if (feeder.getPssId() != null) {
                values.put("PSS_ID", feeder.getPssId());
            }
            if (feeder.getFeederId() != null) {
                values.put("FEEDER_ID", feeder.getFeederId());
            }

            db.insert("TABLE_OUTAGE_DOWNLOADED_FEEDER", null, values);

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the feeders whose PSS_ID equals pssId, giving the feeder list for one selected PSS.
     * It returns null when that PSS has none.
     */
    public ArrayList<Feeder> getFeederListFromLocalDatabaseOutage(String pssId) {
        Feeder feeder;

        SQLiteDatabase db = this.getReadableDatabase();

        // A single bound placeholder filters on PSS_ID, and pssId is passed as its only argument.
        String selection = " PSS_ID = ? ";
        String[] selectionVal = {pssId};

        Cursor cursor = db.query("TABLE_OUTAGE_DOWNLOADED_FEEDER", null, selection, selectionVal, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return null;
        }

        ArrayList<Feeder> feederArrayList = new ArrayList<>();
        cursor.moveToFirst();
        do {
            feeder = new Feeder();
            feeder.setFeederId(cursor.getString(cursor.getColumnIndex("FEEDER_ID")));
            feeder.setPssId(cursor.getString(cursor.getColumnIndex("PSS_ID")));
            feeder.setFeederName(cursor.getString(cursor.getColumnIndex("FEEDER_NAME")));
            feederArrayList.add(feeder);
        } while (cursor.moveToNext());
        cursor.close();

        db.close();

        return feederArrayList;
    }

    /**
     * Like getPssFromLocalDatabaseOutage, this returns only the first matching feeder row, or null
     * when none match. A null or empty conditions array makes it return whichever feeder row the
     * table yields first.
     */
    public Feeder getFeederFromLocalDatabaseOutage(String[] conditions, String[] conditionValues) {
        Feeder feeder;

        SQLiteDatabase db = this.getReadableDatabase();
        String conditionPreparedString = null;

        if (conditions != null && conditions.length > 0) {
            StringBuilder conditionSB = new StringBuilder();
            for (String c : conditions) {
                conditionSB.append(" " + c + " = ? AND");
            }
            conditionSB.delete(conditionSB.lastIndexOf("AND"), conditionSB.length());
            if (conditionSB.length() != 0)
                conditionPreparedString = conditionSB.toString();
            else
                conditionValues = null;
        }

        Cursor cursor = db.query("TABLE_OUTAGE_DOWNLOADED_FEEDER", null, conditionPreparedString, conditionValues, null, null, null);
        if (cursor == null || cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return null;
        }

        feeder = new Feeder();
        cursor.moveToFirst();
        feeder.setFeederId(cursor.getString(cursor.getColumnIndex("FEEDER_ID")));
        feeder.setPssId(cursor.getString(cursor.getColumnIndex("PSS_ID")));
        feeder.setFeederName(cursor.getString(cursor.getColumnIndex("FEEDER_NAME")));
        cursor.close();
        db.close();
        return feeder;
    }

}
