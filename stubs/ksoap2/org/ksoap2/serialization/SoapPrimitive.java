// Stand-in for ksoap2, written for this project from the calls the app makes (ksoap2 is not
// served by any registry). Only the members the app uses.
package org.ksoap2.serialization;

/** A reply element that holds text only; toString gives that text. */
public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
