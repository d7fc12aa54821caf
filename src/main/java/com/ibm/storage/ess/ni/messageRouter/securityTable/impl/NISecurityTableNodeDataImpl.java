/*
 * Holds one node's security-table values as a plain serializable record: name, nickname, address,
 * connection status, secured flag, state, encrypted key, code version and code level. The
 * constructors and both argument-list setNodeData overloads fill the fields by plain assignment.
 * The copy constructor and setNodeData(node) read another record through its getters, and
 * getNodeData hands out such a copy. Every setter here assigns and returns true; the boolean
 * result lets the table-backed subclass refuse a change. toString reports the key only as present
 * or null.
 */
package com.ibm.storage.ess.ni.messageRouter.securityTable.impl;

import com.ibm.storage.ess.ni.messageRouter.common.NICodeVersion;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeData;

import java.io.Serializable;
import java.net.InetAddress;

public class NISecurityTableNodeDataImpl
    implements NISecurityTableNodeData, Serializable {

  private static final long serialVersionUID = 1L;
  protected String nodeName;
  protected String nickname = null;
  protected InetAddress nodeIP = null;
  protected int connectionStatus = 0;
  protected boolean secured = false;
  protected int state = 0;
  /**
   * Only the getter and toString's presence check read this; toString never prints the text
   * itself.
   */
  protected String encryptedAuthenticatedKey = null;
  protected NICodeVersion codeVersion = null;
  /**
   * Stays 0 unless the nine-argument constructor or a setter gives it a value; the entry
   * subclass's setSecured(true) lifts a codeLevel of 0 to 1.
   */
  protected int codeLevel = 0;

  /**
   * Only the name is set; every other field keeps its null, zero or false default until a setter
   * fills it.
   */
  public NISecurityTableNodeDataImpl(String nodeName) {
    this.nodeName = nodeName;
  }

  /**
   * Leaves codeLevel at its default of 0.
   */
  public NISecurityTableNodeDataImpl(String nodeName, String nickname,
                                     InetAddress nodeIP,
                                     int connectionStatus, boolean secured,
                                     int state, String encryptedAuthenticatedKey,
                                     NICodeVersion codeVersion) {
    this.nodeName = nodeName;
    this.nickname = nickname;
    this.nodeIP = nodeIP;
    this.connectionStatus = connectionStatus;
    this.secured = secured;
    this.state = state;
    this.encryptedAuthenticatedKey = encryptedAuthenticatedKey;
    this.codeVersion = codeVersion;
  }

  public NISecurityTableNodeDataImpl(String nodeName, String nickname,
                                     InetAddress nodeIP,
                                     int connectionStatus, boolean secured,
                                     int state, String encryptedAuthenticatedKey,
                                     NICodeVersion codeVersion,
                                     int codeLevel) {
    this.nodeName = nodeName;
    this.nickname = nickname;
    this.nodeIP = nodeIP;
    this.connectionStatus = connectionStatus;
    this.secured = secured;
    this.state = state;
    this.encryptedAuthenticatedKey = encryptedAuthenticatedKey;
    this.codeVersion = codeVersion;
    this.codeLevel = codeLevel;
  }

  /**
   * Copies each value through the source's getters, so any NISecurityTableNodeData implementation
   * works as the source. The InetAddress and NICodeVersion fields end up holding the same object
   * references as the source. The entry subclasses' constructors reach this through super(node).
   */
  public NISecurityTableNodeDataImpl(NISecurityTableNodeData node) {
    nodeName = node.getNodeName();
    nickname = node.getNickname();
    nodeIP = node.getNodeIP();
    connectionStatus = node.getConnectionStatus();
    secured = node.isSecured();
    state = node.getState();
    encryptedAuthenticatedKey = node.getEncryptedAuthenticatedKey();
    codeVersion = node.getCodeVersion();
    codeLevel = node.getCodeLevel();
  }

  /**
   * Returns a new record built by the copy constructor, so later changes to the returned object
   * leave this one untouched.
   */
  public NISecurityTableNodeData getNodeData() {
    return new NISecurityTableNodeDataImpl(this);
  }

  /**
   * Overwrites the name, nickname, address, status, secured flag, state, version and code level
   * from the given node's getters, and always reports success. The table-backed subclass calls
   * this only after the table has accepted the node.
   */
  public boolean setNodeData(NISecurityTableNodeData node) {
    nodeName = node.getNodeName();
    nickname = node.getNickname();
    nodeIP = node.getNodeIP();
    connectionStatus = node.getConnectionStatus();
    secured = node.isSecured();
    state = node.getState();
    codeVersion = node.getCodeVersion();
    codeLevel = node.getCodeLevel();

    return true;
  }

  /**
   * Assigns the name, nickname, address, status, secured flag, state and version, then returns
   * true.
   */
  public boolean setNodeData(String nodeName,
                             String nickname,
                             InetAddress nodeIP,
                             int connectionStatus,
                             boolean secured, int state,
                             String encryptedAuthenticatedKey,
                             NICodeVersion codeVersion) {
    this.nodeName = nodeName;
    this.nickname = nickname;
    this.nodeIP = nodeIP;
    this.connectionStatus = connectionStatus;
    this.secured = secured;
    this.state = state;
    this.codeVersion = codeVersion;

    return true;
  }

  /**
   * Works like the eight-argument form and also assigns codeLevel.
   */
  public boolean setNodeData(String nodeName,
                             String nickname,
                             InetAddress nodeIP,
                             int connectionStatus,
                             boolean secured, int state,
                             String encryptedAuthenticatedKey,
                             NICodeVersion codeVersion,
                             int codeLevel) {
    this.nodeName = nodeName;
    this.nickname = nickname;
    this.nodeIP = nodeIP;
    this.connectionStatus = connectionStatus;
    this.secured = secured;
    this.state = state;
    this.codeVersion = codeVersion;
    this.codeLevel = codeLevel;

    return true;
  }

  // common fields (base)
  public String getNodeName() {
    return nodeName;
  }

  /**
   * This is a plain assignment that always succeeds; the entry subclass overrides it to refuse
   * renaming.
   */
  public boolean setNodeName(String nodeName) {
    this.nodeName = nodeName;
    return true;
  }

  public String getNickname() {
    return nickname;
  }

  public boolean setNickname(String nickname) {
    this.nickname = nickname;
    return true;
  }

  public InetAddress getNodeIP() {
    return nodeIP;
  }

  public boolean setNodeIP(InetAddress nodeIP) {
    this.nodeIP = nodeIP;
    return true;
  }

  public int getConnectionStatus() {
    return connectionStatus;
  }

  public boolean setConnectionStatus(int connectionStatus) {
    this.connectionStatus = connectionStatus;
    return true;
  }

  public boolean isSecured() {
    return secured;
  }

  public boolean setSecured(boolean secured) {
    this.secured = secured;
    return true;
  }

  public int getState() {
    return state;
  }

  public boolean setState(int state) {
    this.state = state;
    return true;
  }

  public String getEncryptedAuthenticatedKey() {
    return encryptedAuthenticatedKey;
  }

  public boolean setEncryptedAuthenticatedKey(String encryptedAuthenticatedKey) {
    this.encryptedAuthenticatedKey = encryptedAuthenticatedKey;
    return true;
  }

  public NICodeVersion getCodeVersion() {
    return codeVersion;
  }

  public boolean setCodeVersion(NICodeVersion codeVersion) {
    this.codeVersion = codeVersion;
    return true;
  }

  public int getCodeLevel() {
    return codeLevel;
  }

  public boolean setCodeLevel(int codeLevel) {
    this.codeLevel = codeLevel;
    return true;
  }

  /**
   * Builds one line from the getters: the class, name, nickname, address, version, state, secured
   * flag, key presence, connection status and code level. A key shows only as "Exist" or null.
   */
  public String toString() {
    return new StringBuffer()
        .append(getClass())
        .append(", Name=").append(getNodeName())
        .append(", Nickname").append(getNickname())
        .append(", IP=").append(getNodeIP())
        .append(", Version=").append(getCodeVersion())
        .append(", State=").append(getState())
        .append(", Secured=").append(isSecured())
        .append(", Key=")
        .append((encryptedAuthenticatedKey == null) ? null : "Exist")
        .append(", Connection Status=")
        .append(getConnectionStatus())
        .append(", Code Level=").append(getCodeLevel())
        .toString();
  }
}
