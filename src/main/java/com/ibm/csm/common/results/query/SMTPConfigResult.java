/*
 * Result object carrying an SMTP server address and a reply-to string alongside the message key
 * and inserts of the RMCmdResult base; all constructors delegate to the four-argument one, which
 * stores both values through their setters.
 */
package com.ibm.csm.common.results.query;

import com.ibm.csm.common.results.RMCmdResult;

import java.net.InetSocketAddress;

public class SMTPConfigResult extends RMCmdResult {

    private static final long serialVersionUID = 1399616306593439658L;

    /**
     * Both fields stay null unless a constructor or setter supplies them.
     */
    private InetSocketAddress server = null;
    private String replyto = null;

    public SMTPConfigResult() {
        this(null, null, null, null);
    }

    public SMTPConfigResult(String address, int port, String replyto) {
        // InetSocketAddress tries to resolve the host name and throws IllegalArgumentException for
        // a null host or a port outside 0 to 65535, so bad input fails here before the result
        // exists.
        this(null, null, new InetSocketAddress(address, port), replyto);
    }

    public SMTPConfigResult(InetSocketAddress server, String replyto) {
        this(null, null, server, replyto);
    }

    public SMTPConfigResult(String msgKey, String[] inserts) {
        this(msgKey, inserts, null, null);
    }

    /**
     * @param msgKey
     * @param inserts
     * @param server
     * @param replyto
     */
    public SMTPConfigResult(String msgKey, String[] inserts, InetSocketAddress server, String replyto) {
        super(msgKey, inserts);
        setSMTPServer(server);
        setReplyto(replyto);
    }

    /**
     * @return the server
     */
    public InetSocketAddress getSMTPServer() {
        return server;
    }

    /**
     * @param server
     *            the server to set
     */
    public void setSMTPServer(InetSocketAddress server) {
        this.server = server;
    }

    /**
     * @return the replyto
     */
    public String getReplyto() {
        return replyto;
    }

    /**
     * @param replyto
     *            the replyto to set
     */
    public void setReplyto(String replyto) {
        this.replyto = replyto;
    }
}
