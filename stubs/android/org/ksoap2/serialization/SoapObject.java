// Stand-in for ksoap2's org.ksoap2.serialization.SoapObject: a named element with ordered properties.
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {
    final String namespace;
    final String name;
    final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        properties.put(name, value);
        return this;
    }

    /** The value: a String for simple text, a SoapObject for nested elements. */
    public Object getProperty(String name) {
        if (!properties.containsKey(name)) throw new RuntimeException("illegal property: " + name);
        return properties.get(name);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (Map.Entry<String, Object> e : properties.entrySet())
            sb.append(e.getKey()).append('=').append(e.getValue()).append("; ");
        return sb.append('}').toString();
    }
}
