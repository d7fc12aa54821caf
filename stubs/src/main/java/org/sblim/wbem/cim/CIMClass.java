/* Stand-in for the CIM client library (org.sblim.wbem): a CIM class with its properties. */
package org.sblim.wbem.cim;

import java.io.Serializable;
import java.util.Vector;

public class CIMClass implements Serializable {
    private final String name;
    private final Vector<CIMProperty> properties = new Vector<>();

    public CIMClass(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Vector getProperties() {
        return properties;
    }

    public void addProperty(CIMProperty property) {
        properties.add(property);
    }

    /** A new instance of this class carrying the class's properties and their default values. */
    public CIMInstance newInstance() {
        CIMInstance instance = new CIMInstance(name);
        for (CIMProperty p : properties) {
            CIMProperty copy = new CIMProperty(p.getName(), p.getValue());
            copy.setKey(p.isKey());
            instance.updateProperty(copy);
        }
        return instance;
    }
}
