// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapObject (not served by any registry here):
// the method element of a SOAP request, with its namespace and its properties in the order added.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    final String namespace;
    final String name;
    final List<Object[]> properties = new ArrayList<Object[]>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /** Adds a property. */
    public SoapObject addProperty(String name, Object value) {
        properties.add(new Object[] { name, value });
        return this;
    }
}
