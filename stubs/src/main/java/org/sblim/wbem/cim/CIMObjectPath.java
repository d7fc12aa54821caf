/* Stand-in for the CIM client library (org.sblim.wbem): the path of a CIM class or instance (host, namespace,
 * class name and key bindings), written as //host/namespace:Class.key="value",... */
package org.sblim.wbem.cim;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Vector;

public class CIMObjectPath implements Serializable {
    private String host;
    private String nameSpace;
    private String objectName;
    private Vector<CIMProperty> keys = new Vector<>();

    public CIMObjectPath() {
    }

    public CIMObjectPath(String objectName) {
        this.objectName = objectName;
    }

    public CIMObjectPath(String objectName, String nameSpace) {
        this.objectName = objectName;
        this.nameSpace = nameSpace;
    }

    public CIMObjectPath(String objectName, Vector keys) {
        this.objectName = objectName;
        setKeys(keys);
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public String getObjectName() {
        return objectName;
    }

    /** Adds a key binding; one of the same name (case ignored) is replaced. */
    public void addKey(CIMProperty key) {
        for (int i = 0; i < keys.size(); i++) {
            if (keys.get(i).getName().equalsIgnoreCase(key.getName())) {
                keys.set(i, key);
                return;
            }
        }
        keys.add(key);
    }

    public void addKey(String name, CIMValue value) {
        addKey(new CIMProperty(name, value));
    }

    public CIMProperty getKey(String name) {
        for (CIMProperty p : keys) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    public Vector getKeys() {
        return keys;
    }

    public void setKeys(Vector keys) {
        this.keys = new Vector<>();
        if (keys != null) {
            for (Object k : keys) {
                addKey((CIMProperty) k);
            }
        }
    }

    public boolean equals(Object o) {
        if (!(o instanceof CIMObjectPath)) {
            return false;
        }
        CIMObjectPath p = (CIMObjectPath) o;
        if (objectName == null ? p.objectName != null : !objectName.equalsIgnoreCase(p.objectName)) {
            return false;
        }
        return keys.size() == p.keys.size() && new HashSet<>(keys).equals(new HashSet<>(p.keys));
    }

    public int hashCode() {
        return (objectName == null ? 0 : objectName.toLowerCase().hashCode()) + new HashSet<>(keys).hashCode();
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (host != null) {
            sb.append("//").append(host).append('/');
        }
        if (nameSpace != null) {
            sb.append(nameSpace).append(':');
        }
        if (objectName != null) {
            sb.append(objectName);
        }
        for (int i = 0; i < keys.size(); i++) {
            sb.append(i == 0 ? '.' : ',').append(keys.get(i));
        }
        return sb.toString();
    }
}
