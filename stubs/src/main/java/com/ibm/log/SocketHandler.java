/* Stand-in for the vendor logging toolkit (com.ibm.log): sends log lines over TCP to server:port. When the
 * connection can't be made the lines are dropped and the next line tries again. */
package com.ibm.log;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class SocketHandler extends StreamHandler {
    private String server = "localhost";
    private int port;
    private Socket socket;

    public void setServer(String server) {
        this.server = server;
    }

    public String getServer() {
        return server;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }

    protected Writer open() throws IOException {
        if (server == null || port <= 0) {
            return null;
        }
        socket = new Socket();
        socket.connect(new InetSocketAddress(server, port), 5000);
        return new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
    }

    protected synchronized void closeStream() {
        super.closeStream();
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // closing anyway
            }
            socket = null;
        }
    }
}
