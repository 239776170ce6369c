/*
 * Wraps a single bookNo string behind a getter and setter with no validation. It follows the same
 * layout as Feeder: a static MRU_CLASS holding the class object, ksoap2 property methods that
 * report nothing, and Serializable for Java serialization.
 */
package org.jalbelio.suvidhadiscomofficials.model;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Mru implements KvmSerializable, Serializable {
    /**
     * Not final; the static block assigns Mru.class once the class is initialized.
     */
    public static Class<Mru> MRU_CLASS=null;
    static {
        MRU_CLASS = Mru.class;
    }
    private String bookNo;

    public String getBookNo() {
        return bookNo;
    }

    public void setBookNo(String bookNo) {
        this.bookNo = bookNo;
    }

    /**
     * Returns null for every idx, including negative or out-of-range values, so it never throws.
     */
    @Override
    public Object getProperty(int idx) {
        return null;
    }

    @Override
    public int getPropertyCount() {
        return 0;
    }

    /**
     * Ignores both arguments, so a value handed in here never reaches bookNo.
     */
    @Override
    public void setProperty(int idx, Object objValue) {
    }

    @Override
    public void getPropertyInfo(int idx, Hashtable hashtable, PropertyInfo propertyInfo) {
    }

}
