/* Stand-in for the CIM client library (org.sblim.wbem): a CIM instance: its class, path and properties. */
package org.sblim.wbem.cim;

import java.io.Serializable;
import java.util.Vector;

public class CIMInstance implements Serializable {
    private String className;
    private CIMObjectPath objectPath;
    private final Vector<CIMProperty> properties = new Vector<>();

    public CIMInstance() {
    }

    public CIMInstance(String className) {
        this.className = className;
    }

    public CIMInstance(CIMObjectPath path, Vector properties) {
        this.objectPath = path;
        this.className = path == null ? null : path.getObjectName();
        if (properties != null) {
            for (Object p : properties) {
                updateProperty((CIMProperty) p);
            }
        }
    }

    public String getClassName() {
        return className;
    }

    /** The path of this instance; when none was set it is made from the class name and the key properties. */
    public CIMObjectPath getObjectPath() {
        if (objectPath != null) {
            return objectPath;
        }
        return new CIMObjectPath(className, getKeyValuePairs());
    }

    public void setObjectPath(CIMObjectPath path) {
        this.objectPath = path;
    }

    public CIMProperty getProperty(String name) {
        for (CIMProperty p : properties) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    public Vector getProperties() {
        return properties;
    }

    /** The key properties, or, for an instance whose keys are unknown, the key bindings of its path. */
    public Vector getKeyValuePairs() {
        Vector<CIMProperty> keys = new Vector<>();
        for (CIMProperty p : properties) {
            if (p.isKey()) {
                keys.add(p);
            }
        }
        if (keys.isEmpty() && objectPath != null) {
            keys.addAll(objectPath.getKeys());
        }
        return keys;
    }

    public void setProperty(String name, CIMValue value) {
        CIMProperty p = getProperty(name);
        if (p == null) {
            properties.add(new CIMProperty(name, value));
        } else {
            p.setValue(value);
        }
    }

    /** Puts the property in place of one of the same name, or adds it. */
    public void updateProperty(CIMProperty property) {
        for (int i = 0; i < properties.size(); i++) {
            if (properties.get(i).getName().equalsIgnoreCase(property.getName())) {
                properties.set(i, property);
                return;
            }
        }
        properties.add(property);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("instance of ").append(className).append(" {");
        for (CIMProperty p : properties) {
            sb.append(' ').append(p).append(';');
        }
        return sb.append(" }").toString();
    }
}
