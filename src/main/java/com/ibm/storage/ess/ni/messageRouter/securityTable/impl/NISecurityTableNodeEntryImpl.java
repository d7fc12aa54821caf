/*
 * Makes a node record live in the security table. Each field setter first asks the table
 * singleton, through updateTableEntry with a field tag, to apply the change. It sets the local
 * field only when the table accepts, so a refused change leaves this object as it was. setNodeData
 * likewise passes the whole node to updateTableNode before copying, and its argument-list
 * overloads wrap their values in a plain record and take the same path. The name cannot be
 * changed, the key pair and partner link are held here only, and removePartner unlinks both sides.
 */
package com.ibm.storage.ess.ni.messageRouter.securityTable.impl;

import com.ibm.storage.ess.ni.messageRouter.common.NICodeVersion;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTable;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeData;
import com.ibm.storage.ess.ni.messageRouter.securityTable.NISecurityTableNodeEntry;

import java.net.InetAddress;
import java.security.PrivateKey;
import java.security.PublicKey;

public class NISecurityTableNodeEntryImpl
    extends NISecurityTableNodeDataImpl
    implements NISecurityTableNodeEntry {

  private static final long serialVersionUID = 1L;
  /**
   * The key pair is kept on this object only; its setters assign directly and do not go through
   * the table.
   */
  protected PublicKey publicKey = null;
  protected PrivateKey privateKey = null;
  /**
   * Link to another entry; removePartner clears it on both ends.
   */
  protected NISecurityTableNodeEntry partner;

  public NISecurityTableNodeEntryImpl(NISecurityTableNodeData node) {
    super(node);
  }

  /*
    Call SecurityTable API to update
  */
  private boolean updateTableEntry(String fieldname, Object newValue) {
    return NISecurityTable.getSecurityTable().updateTableEntry(
                                                     this, fieldname, newValue);
  }

  // common fields (base)
  public boolean setNodeName(String nodeName) {
    // Always refuses, so an entry keeps the name it was constructed with.
    return false; //setting name of an entry is not allowed
  }

  public boolean setNickname(String nickname) {
    if (!updateTableEntry("NICKNAME", nickname)) {
      return false;
    }

    this.nickname = nickname;
    return true;
  }

  public boolean setNodeIP(InetAddress nodeIP) {
    if (!updateTableEntry("NODEIP", nodeIP)) {
      return false;
    }

    this.nodeIP = nodeIP;
    return true;
  }

  public boolean setConnectionStatus(int connectionStatus) {
    if (!updateTableEntry("CONNECTSTATUS",
                          new Integer(connectionStatus))) {
      return false;
    }

    this.connectionStatus = connectionStatus;
    return true;
  }

  public boolean setSecured(boolean secured) {
    // Marking an entry secured while its codeLevel is still 0 lifts it to 1 through the
    // table-checked setCodeLevel, before the SECURED change is sent.
    if (secured && (codeLevel == 0)) {
      setCodeLevel(1);
    }

    if (!updateTableEntry("SECURED", new Boolean(secured))) {
      return false;
    }

    this.secured = secured;
    return true;
  }

  /**
   * Derives the secured flag from the key. A non-null key is stored and the entry is marked
   * secured; a null key clears the key and marks it unsecured. If the table refuses the key, the
   * flag is not touched.
   */
  public boolean setSecured(String encryptedAuthenticatedKey) {

    boolean secured = encryptedAuthenticatedKey != null;
    if (!setEncryptedAuthenticatedKey(encryptedAuthenticatedKey)) {
      return false;
    }

    return setSecured(secured);
  }

  public boolean setState(int state) {
    if (!updateTableEntry("SECURITYSTATUS",
                          new Integer(state))) {
      return false;
    }

    // The base setter assigns and always returns true, so the result is true once the table has
    // accepted the change.
    return super.setState(state);
  }

  public boolean setEncryptedAuthenticatedKey(String encryptedAuthenticatedKey) {
    if (!updateTableEntry("KEY", encryptedAuthenticatedKey)) {
      return false;
    }

    this.encryptedAuthenticatedKey= encryptedAuthenticatedKey;
    return true;
  }

  public boolean setCodeVersion(NICodeVersion codeVersion) {
    if (!updateTableEntry("CODEVERSION", codeVersion)) {
      return false;
    }

    this.codeVersion= codeVersion;
    return true;
  }

  public boolean setCodeLevel(int codeLevel) {
    if (!updateTableEntry("CODELEVEL", new Integer(codeLevel))) {
      return false;
    }

    return super.setCodeLevel(codeLevel);
  }

  public PrivateKey getPrivateKey() {
    return privateKey;
  }

  public boolean setPrivateKey(PrivateKey privateKey) {
    this.privateKey = privateKey;
    return true;
  }

  public PublicKey getPublicKey() {
    return publicKey;
  }

  public boolean setPublicKey(PublicKey publicKey) {
    this.publicKey = publicKey;
    return true;
  }

  /**
   * Returns a detached plain record, not an entry, so changing it does not reach the table.
   */
  public NISecurityTableNodeData getNodeData() {
    return new NISecurityTableNodeDataImpl(this);
  }

  public boolean setNodeData(NISecurityTableNodeData node) {
    // The table must accept the whole node first; only then are the local fields overwritten.
    if (!NISecurityTable.getSecurityTable().updateTableNode(node)) {
      return false;
    }

    super.setNodeData(node);
    return true;
  }

  /**
   * Wraps the arguments in a plain data object and reuses the table-checked path; codeLevel of
   * that object is this entry's current codeLevel.
   */
  public boolean setNodeData(String nodeName, String nickname, InetAddress nodeIP,
                                   int connectionStatus, boolean secured, int state,
                                   String encryptedAuthenticatedKey,
                                   NICodeVersion codeVersion) {

    NISecurityTableNodeDataImpl data =
        new NISecurityTableNodeDataImpl(nodeName,
                                        nickname,
                                        nodeIP,
                                        connectionStatus,
                                        secured,
                                        state,
                                        encryptedAuthenticatedKey,
                                        codeVersion);
    data.setCodeLevel(codeLevel);
    return setNodeData(data);
  }

  /**
   * The same with the given codeLevel, also through the table-checked path.
   */
  public boolean setNodeData(String nodeName, String nickname, InetAddress nodeIP,
                                   int connectionStatus, boolean secured, int state,
                                   String encryptedAuthenticatedKey,
                                   NICodeVersion codeVersion, int codeLevel) {

    return setNodeData(new NISecurityTableNodeDataImpl(nodeName,
                                                       nickname,
                                                       nodeIP,
                                                       connectionStatus,
                                                       secured,
                                                       state,
                                                       encryptedAuthenticatedKey,
                                                       codeVersion,
                                                       codeLevel));
  }

  public NISecurityTableNodeEntry getPartner() {
    return partner;
  }

  public boolean setPartner(NISecurityTableNodeEntry partner) {
    this.partner = partner;
    return true;
  }

  public boolean removePartner() {

    // Read before this side is cleared so that the other entry's back-link can be dropped too.
    // setPartner(null) alone clears only this side.
    NISecurityTableNodeEntry oldPartner = getPartner();
    if (oldPartner != null) {
      oldPartner.setPartner(null);
    }

    setPartner(null);
    return true;
  }

  public boolean hasPartner() {
    return (partner != null);
  }

  /**
   * Appends a one-line summary of the partner, or null, and shows each key only as "Exist" or
   * null.
   */
  public String toString() {
    String superVal = super.toString();
    return new StringBuffer()
        .append(superVal)
        .append(", Partner=").append(getSummary(partner))
        .append(", PublicKey=")
        .append((publicKey == null) ? null : "Exist")
        .append(", privateKey=")
        .append((privateKey == null) ? null : "Exist")
        .toString();
  }

  protected String getSummary(NISecurityTableNodeEntry theNode) {
    if (theNode == null) {
      return null;
    }

    // Because of this cast, the node must be an NISecurityTableNodeEntryImpl; any other
    // NISecurityTableNodeEntry throws ClassCastException here.
    NISecurityTableNodeEntryImpl nodeEntry =
        (NISecurityTableNodeEntryImpl) theNode;

    // Produces text such as "[Name=..., IP=..., Version=..., Secured=true, ConnectionStatus=...]".
    return new StringBuffer()
        .append("[Name=").append(nodeEntry.getNodeName())
        .append(", IP=").append(nodeEntry.getNodeIP())
        .append(", Version=").append(nodeEntry.getCodeVersion())
        .append(", Secured=").append(nodeEntry.isSecured())
        .append(", ConnectionStatus=")
        .append(nodeEntry.getConnectionStatus())
        .append("]")
        .toString();
  }

  public String getNodeSummary() {
    return getSummary(this);
  }

  private String getShortClassName() {
    // Class.toString gives text like "class a.b.Foo", which the substring after the last dot cuts
    // to "Foo".
    String className = getClass().toString();
    return className.substring(className.lastIndexOf(".") + 1);
  }
}
