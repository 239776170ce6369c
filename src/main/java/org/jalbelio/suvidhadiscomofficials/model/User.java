/*
 * Holds one user's account strings: device imei, location id and name, password, section id, user
 * id, name and role. userId, userRole and password are public fields that also have accessors, so
 * direct field access and the getters and setters read and write the same storage. Nothing
 * validates or normalizes the values. As in the other model classes, the ksoap2 property methods
 * report no properties and Serializable allows Java serialization.
 */
package org.jalbelio.suvidhadiscomofficials.model;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class User implements KvmSerializable, Serializable {
    /**
     * Assigned User.class in the static block; being public and non-final, it holds whatever was
     * last written to it.
     */
    public static Class<User> USER_CLASS=null;
    static {
        USER_CLASS = User.class;
    }
    private String imei;
    private String locId;
    private String locName;
    /**
     * Public, so code can set it either directly or through setPassword; both change the same
     * field.
     */
    public String password;
    private String sectionId;
    /**
     * Public like userRole; reading user.userId and calling getUserId() return the same value.
     */
    public String userId;
    private String userName;
    public String userRole;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getLocId() {
        return locId;
    }

    public void setLocId(String locId) {
        this.locId = locId;
    }

    public String getLocName() {
        return locName;
    }

    public void setLocName(String locName) {
        this.locName = locName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    /**
     * Returns null for any index, so ksoap2 cannot read a field value through this method.
     */
    @Override
    public Object getProperty(int idx) {
        return null;
    }

    /**
     * A count of 0 keeps ksoap2 from asking for any property by index.
     */
    @Override
    public int getPropertyCount() {
        return 0;
    }

    /**
     * Does nothing with idx or objValue, so values passed in here are dropped.
     */
    @Override
    public void setProperty(int idx, Object objValue) {
    }

    /**
     * Leaves propertyInfo as the caller passed it, since no index is ever valid.
     */
    @Override
    public void getPropertyInfo(int idx, Hashtable hashtable, PropertyInfo propertyInfo) {
    }

}
