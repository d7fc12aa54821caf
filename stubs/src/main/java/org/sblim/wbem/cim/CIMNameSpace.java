/* Stand-in for the CIM client library (org.sblim.wbem): the address of a CIM server (URL) and a namespace in it. */
package org.sblim.wbem.cim;

import java.io.Serializable;
import java.net.URI;

public class CIMNameSpace implements Serializable {
    public static final int DEFAULT_PORT = 5988;

    private final String url;
    private final String nameSpace;
    private final String host;
    private final int port;
    private final String scheme;

    public CIMNameSpace(String url, String nameSpace) {
        this.url = url;
        this.nameSpace = nameSpace;
        URI uri;
        try {
            uri = URI.create(url.contains("://") ? url : "http://" + url);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("invalid CIM server URL: " + url, e);
        }
        this.scheme = uri.getScheme();
        this.host = uri.getHost();
        this.port = uri.getPort() > 0 ? uri.getPort() : ("https".equalsIgnoreCase(scheme) ? 5989 : DEFAULT_PORT);
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public String toString() {
        return url + "/" + nameSpace;
    }
}
