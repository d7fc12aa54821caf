package com.ibm.storage.csm.gui.hw;

import com.ibm.storage.csm.gui.util.XMLUtils;

/**
 * A way to keep track of our cluster nodes.
 * </p>
 * This is pretty much a simple bind class.
 */
public class Cluster {
    /**
     * Fields start as empty strings so getAsXML and toString never hit null for values the
     * constructor did not set.
     */
    private String clustername  =   "";
    private String hostname     =   "";
    /**
     * Default port, used only if a constructor does not set one; every constructor shown does.
     */
    private int port = 2443;
    private String username     =   "";
    private String password     =   "";
    private String state = "";
    private String status = "";

    private static final String CLUSTER_XML_TAGNAME = "cluster";

    /**
     * Constructor
     *
     * @param _hostname     IP address of the close
     * @param _port         Port number for the cluster
     * @param _username     The username for this cluster
     * @param _password     The password for this cluster
     */
    public Cluster(String _hostname, int _port, String _username, String _password) {
        hostname    = _hostname;
        port        = _port;
        username    = _username;
        password    = _password;
    }

    /**
     * Constructor
     *
     * @param _name         The name of the cluster.
     * @param _hostname     IP address of the close
     * @param _port         Port number for the cluster
     * @param _username     The username for this cluster
     */
    public Cluster(String _name, String _hostname, int _port, String _username, String _state) {
        clustername  = _name;
        hostname     = _hostname;
        port         = _port;
        username     = _username;
        // Constructors that take a state keep no password, so getPassword returns an empty string
        // for them.
        password     = "";
        state        = _state;
    }

    public Cluster(String _name, String _hostname, int _port, String _username, String _state, String _status) {
        clustername  = _name;
        hostname     = _hostname;
        port         = _port;
        username     = _username;
        password     = "";
        state        = _state;
        status       = _status;
    }

    /**
     * Get the hostname associated with this cluster
     *
     * @return The hostname of this Cluster
     */
    public String getHostname() {
        return hostname;
    }

    /**
     * Gets the port number of this Cluster intstance
     *
     * @return The port number of this Cluster instance
     */
    public int getPort() {
        return port;
    }

    /**
     * Gets the username of this Cluster instance
     *
     * @return The username of this Cluster instance
     */
    public String getUsername() {
        return username;
    }

    /**
     * Gets the password of this Cluster instance
     *
     * @return The password of this Cluster instance
     */
    public String getPassword() {
        return password;
    }

    /**
     * Gets the user provide name of this Cluster instance
     *
     * @return The name of this Cluster instance
     */
    public String getName() {
        return clustername;
    }

    public String getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String _status) {
        status = _status;
    }

    /**
     * The password is left out of the XML; the port becomes text by concatenating with an empty
     * string.
     */
    public String getAsXML() {
        StringBuffer xml = new StringBuffer();
        xml.append(XMLUtils.createOpenTag(CLUSTER_XML_TAGNAME, new String[]{
            "name", getName(),
            "ipAddress", getHostname(), 
            "portNumber", getPort()+"",
            "userName", getUsername(),
            "state", getState(),
            "status", getStatus() }));
        xml.append(XMLUtils.createCloseTag(CLUSTER_XML_TAGNAME));
        return xml.toString();
    }

    public String toString() {
        StringBuffer b = new StringBuffer("cluster { ");
        // Unlike getAsXML, this text includes the password.
        b.append(getUsername()).append('@').append(getHostname()).append(":").append(getPort()).append(", ").append(getPassword()).append(" }");
        return b.toString();
    }
}
