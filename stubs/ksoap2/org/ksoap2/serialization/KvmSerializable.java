// Stand-in for ksoap2, written for this project from the calls the app makes (ksoap2 is not
// served by any registry). Only the members the app uses.
package org.ksoap2.serialization;

import java.util.Hashtable;

/** Implemented by the app's model classes; this stand-in never calls it. */
public interface KvmSerializable {
    Object getProperty(int index);

    int getPropertyCount();

    void setProperty(int index, Object value);

    void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);
}
