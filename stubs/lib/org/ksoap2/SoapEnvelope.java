/*
 * Stand-in for ksoap2-android, which no registry serves: only what the app calls, written from
 * its callers. See README.md.
 */
package org.ksoap2;

/**
 * A SOAP envelope; the app only names its version.
 */
public class SoapEnvelope {

    /** SOAP 1.1, the version the app asks for (some callers pass the number itself). */
    public static final int VER11 = 110;
}
