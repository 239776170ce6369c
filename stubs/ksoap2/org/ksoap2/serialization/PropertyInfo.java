// Stand-in for ksoap2, written for this project from the calls the app makes (ksoap2 is not
// served by any registry). The app uses this only as a parameter type of KvmSerializable.
package org.ksoap2.serialization;

public class PropertyInfo {
}
