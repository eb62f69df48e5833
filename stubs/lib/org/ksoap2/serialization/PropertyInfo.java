/*
 * Stand-in for ksoap2-android, which no registry serves: only what the app calls, written from
 * its callers. See README.md.
 */
package org.ksoap2.serialization;

/**
 * One named parameter of a SOAP request.
 */
public class PropertyInfo {

    String name;
    Object value;
    Object type;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
