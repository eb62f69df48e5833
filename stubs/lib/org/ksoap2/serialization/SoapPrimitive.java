/*
 * Stand-in for ksoap2-android, which no registry serves: only what the app calls, written from
 * its callers. See README.md.
 */
package org.ksoap2.serialization;

/**
 * A reply element that holds only text.
 */
public class SoapPrimitive {

    private final String value;

    SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
