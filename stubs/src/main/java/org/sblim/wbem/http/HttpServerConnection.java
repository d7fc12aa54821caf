/* Stand-in for the CIM client library (org.sblim.wbem): the HTTP listener that CIM servers post indications to.
 * The CIM server is a device that is not rebuilt, so this plain stand-in opens no socket: it only keeps its
 * port, name and running state. */
package org.sblim.wbem.http;

public class HttpServerConnection {
    private final HttpConnectionHandler handler;
    private final int port;
    private String name = "HttpServerConnection";
    private volatile boolean running;

    public HttpServerConnection(HttpConnectionHandler handler, int port) {
        if (port < 0 || port > 65535) {
            throw new IllegalArgumentException("invalid port " + port);
        }
        this.handler = handler;
        this.port = port;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getPort() {
        return port;
    }

    public void start() {
        running = true;
    }

    public boolean isRunning() {
        return running;
    }

    public void close() {
        running = false;
    }
}
