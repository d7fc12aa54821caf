/*
 * Holds one node's broadcast advertisement and converts it to and from '/'-separated text. The
 * fields are server name, two IP addresses, primary and secondary port, domain group ID and
 * storage plex name. The byte-array constructor parses a received buffer into these fields, the
 * other two constructors build a message locally, and toString renders it back to text. When only
 * one port is given, the secondary port copies the primary one.
 */
package com.ibm.storage.ess.ni.messageRouter;

import java.net.InetAddress;
import java.util.StringTokenizer;

public class NIBroadcastMessage {
    /**
     * At least this many tokens are needed to parse a message; exactly this many selects the
     * single-port layout, and one more selects the layout that also carries a secondary port.
     */
    private static final int N_MESSAGE_FIELDS = 7;
    private static final char FIELD_SEPARATOR = '/';
    private InetAddress ip1;
    private InetAddress ip2;
    private String serverName;
    private int port;
    private int secondaryPort;
    private String domainGroupID;
    private String storagePlexName;

    /**
     * Decodes buf with the platform default charset and splits it on '/'. StringTokenizer skips
     * empty fields, so "a//b" counts as two tokens, not three. Fewer than seven tokens throws
     * NIMessageRouterException, which names the first token as the sender when there is one.
     * Errors from getByName or parseInt are rethrown unchanged.
     */
    public NIBroadcastMessage(byte buf[]) throws Exception {
        String message = new String(buf);
        StringTokenizer tokenizer = new StringTokenizer(message,"" + FIELD_SEPARATOR);
        int nTokens = tokenizer.countTokens();
        if (nTokens < N_MESSAGE_FIELDS && nTokens >= 1) {
            throw new NIMessageRouterException("MR Broadcast Exception: Incomplete message from " + tokenizer.nextToken());
        } else if (nTokens < N_MESSAGE_FIELDS){
        		throw new NIMessageRouterException("MR Broadcast Exception: Incomplete broadcast message.  Unable to read message.");
        }else if(nTokens == 8){ // Broadcasting two port numbers ,secPrt doming group StoragePlex
        	try {
        		serverName = tokenizer.nextToken();
	            ip1 = InetAddress.getByName(tokenizer.nextToken());
	            ip2 = InetAddress.getByName(tokenizer.nextToken());
	            port = Integer.parseInt(tokenizer.nextToken());
	            domainGroupID = tokenizer.nextToken();
	            storagePlexName = tokenizer.nextToken();
	            secondaryPort = Integer.parseInt(tokenizer.nextToken());
        	} catch(Exception e){
        		throw e;
        	}
        }else if (nTokens == N_MESSAGE_FIELDS){ //Broadcasting one port no 
            try {
            	serverName = tokenizer.nextToken();
	            ip1 = InetAddress.getByName(tokenizer.nextToken());
	            ip2 = InetAddress.getByName(tokenizer.nextToken());
	            port = Integer.parseInt(tokenizer.nextToken());
	            // Only one port is sent in this layout.
	            secondaryPort = port;
	            domainGroupID = tokenizer.nextToken();
	            storagePlexName = tokenizer.nextToken();    
            	} catch(Exception e) {
            		throw e;
            	}
        }
    }

    public NIBroadcastMessage(InetAddress address1, InetAddress address2, int channelPort, String essServerName, String essDomainGroupID, String essStoragePlex){
        ip1 = address1;
        ip2 = address2;
        serverName = essServerName;
        domainGroupID = essDomainGroupID;
        port = channelPort;
        secondaryPort = port;
        storagePlexName = essStoragePlex;
    }

    /**
     * Runs the six-argument constructor, which sets secondaryPort equal to channelPort, and then
     * overrides it with secPort.
     */
    public NIBroadcastMessage(InetAddress address1, InetAddress address2, int channelPort, String essServerName, String essDomainGroupID, String essStoragePlex, int secPort){
    	this(address1,address2,channelPort,essServerName,essDomainGroupID,essStoragePlex);
    	secondaryPort = secPort;
    }
    
    /**
     * Writes the seven fields in the order the eight-token branch reads them, each followed by
     * '/', so the text ends with a separator. A null IP is written as " null ". The capacity of 47
     * only sizes the first buffer, which grows as needed.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer(47);
        buffer.append(serverName + FIELD_SEPARATOR);
        if (ip1 != null) {
            buffer.append(ip1.getHostAddress() + FIELD_SEPARATOR);
        } else {
            buffer.append(" null " + FIELD_SEPARATOR);
        }
        if (ip2 != null) {
            buffer.append(ip2.getHostAddress() + FIELD_SEPARATOR);
        } else {
            buffer.append(" null " + FIELD_SEPARATOR);
        }
        buffer.append(String.valueOf(port) + FIELD_SEPARATOR);
        buffer.append(domainGroupID + FIELD_SEPARATOR);
        buffer.append(storagePlexName + FIELD_SEPARATOR);
        buffer.append(String.valueOf(secondaryPort) + FIELD_SEPARATOR);

        return buffer.toString();
    }

    protected InetAddress getIPAddress1() {
        return ip1;
    }

    protected InetAddress getIPAddress2() {
        return ip2;
    }

    protected String getServerName() {
        return serverName;
    }

    protected String getDomainGroupID() {
        return domainGroupID;
    }

    protected void setStoragePlexName(String storagePlexName) {
        this.storagePlexName = storagePlexName;
    }

    protected String getStoragePlexName() {
        return storagePlexName;
    }

    protected int getPortNumber() {
        return port;
    }
    
    protected int getSecondaryPortNumber(){
    	return secondaryPort;
    }

    protected void setIPAddress1(InetAddress ip){
        ip1 = ip;
    }
    
    protected void setIPAddress2(InetAddress ip){
        ip2 = ip;
    }

}
