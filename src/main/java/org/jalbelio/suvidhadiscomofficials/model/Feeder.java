/*
 * Holds one feeder record as three strings: its id, its name and a pssId that matches the field of
 * the same name in Pss. The accessors store and return values as given, with no checks, so null or
 * empty text passes straight through. The ksoap2 KvmSerializable methods expose no properties, and
 * java.io.Serializable lets an instance go through standard Java serialization.
 */
package org.jalbelio.suvidhadiscomofficials.model;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Feeder implements KvmSerializable, Serializable {
    /**
     * Public and non-final, so other code can reassign it. The static block replaces the initial
     * null when the class is initialized.
     */
    public static Class<Feeder> FEEDER_CLASS=null;
    static {
        FEEDER_CLASS = Feeder.class;
    }
    private String feederId;
    private String feederName;
    private String pssId;

    public String getFeederId() {
        return feederId;
    }

    public void setFeederId(String feederId) {
        this.feederId = feederId;
    }

    public String getFeederName() {
        return feederName;
    }

    public void setFeederName(String feederName) {
        this.feederName = feederName;
    }

    public String getPssId() {
        return pssId;
    }

    public void setPssId(String pssId) {
        this.pssId = pssId;
    }

    @Override
    public Object getProperty(int idx) {
        return null;
    }

    /**
     * ksoap2 walks a KvmSerializable by index from 0 up to this count, so returning 0 means none
     * of the three fields is reached through this interface.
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
