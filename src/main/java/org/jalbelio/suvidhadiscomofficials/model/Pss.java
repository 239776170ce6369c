/*
 * Holds one Pss record as an id and a name, read and written through plain accessors with no
 * checks. Feeder and Verification carry a pssId of their own, but nothing in these classes keeps
 * those values in step with this one. The ksoap2 property methods expose no fields, and
 * Serializable lets the object be written with Java serialization, including when it is nested
 * inside a Verification.
 */
package org.jalbelio.suvidhadiscomofficials.model;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Pss implements KvmSerializable, Serializable {
    /**
     * Starts as null and is set to Pss.class by the static block during class initialization; any
     * code can overwrite it later because it is not final.
     */
    public static Class<Pss> PSS_CLASS=null;
    static {
        PSS_CLASS = Pss.class;
    }
    private String pssId;
    private String pssName;

    public String getPssId() {
        return pssId;
    }

    public void setPssId(String pssId) {
        this.pssId = pssId;
    }

    public String getPssName() {
        return pssName;
    }

    public void setPssName(String pssName) {
        this.pssName = pssName;
    }

    @Override
    public Object getProperty(int idx) {
        return null;
    }

    /**
     * With a count of 0, getPropertyInfo and getProperty are never asked about any index when
     * ksoap2 walks the object.
     */
    @Override
    public int getPropertyCount() {
        return 0;
    }

    @Override
    public void setProperty(int idx, Object objValue) {
    }

    @Override
    public void getPropertyInfo(int idx, Hashtable hashtable, PropertyInfo propertyInfo) {
    }

}
