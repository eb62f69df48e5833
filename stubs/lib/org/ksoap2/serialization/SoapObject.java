/*
 * Stand-in for ksoap2-android, which no registry serves: only what the app calls, written from
 * its callers. See README.md.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * A SOAP element with child elements: the method of a request, or a structured reply whose
 * properties are its children (a SoapPrimitive for a text-only child).
 */
public class SoapObject {

    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo propertyInfo) {
        properties.add(propertyInfo);
        return this;
    }

    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    public String getName() {
        return name;
    }

    /** The name with each property as name=value, for example Result{string=1; string=admin; }. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name).append('{');
        for (PropertyInfo property : properties) {
            text.append(property.name).append('=').append(property.value).append("; ");
        }
        return text.append('}').toString();
    }
}
