package com.ibm.storage.ess.ni.messageRouter.securityTable;

import com.ibm.storage.ess.ni.messageRouter.common.NICodeVersion;
import java.net.InetAddress;

/**
 * The data the security table keeps for one node: name, nickname, address, connection status,
 * secured flag and key, fence state and code level.
 */
public interface NISecurityTableNodeData {

    /**
     * NISecurityTableAllNodes stores the result in its serialized list, so the returned object
     * must be Serializable. Otherwise, sending the snapshot throws NotSerializableException.
     */
    NISecurityTableNodeData getNodeData();

    boolean setNodeData(NISecurityTableNodeData node);

    boolean setNodeData(String nodeName, String nickname, InetAddress nodeIP, int connectionStatus, boolean secured, int state, String encryptedAuthenticatedKey, NICodeVersion codeVersion);

    /**
     * Also takes the code level, which the shorter overload above does not.
     */
    boolean setNodeData(String nodeName, String nickname, InetAddress nodeIP, int connectionStatus, boolean secured, int state, String encryptedAuthenticatedKey, NICodeVersion codeVersion, int codeLevel);

    String getNodeName();

    boolean setNodeName(String nodeName);

    String getNickname();

    boolean setNickname(String nickname);

    InetAddress getNodeIP();

    boolean setNodeIP(InetAddress nodeIP);

    int getConnectionStatus();

    boolean setConnectionStatus(int connectionStatus);

    boolean isSecured();

    boolean setSecured(boolean secured);

    int getState();

    boolean setState(int state);

    String getEncryptedAuthenticatedKey();

    boolean setEncryptedAuthenticatedKey(String encryptedAuthenticatedKey);

    NICodeVersion getCodeVersion();

    boolean setCodeVersion(NICodeVersion codeVersion);

    int getCodeLevel();

    boolean setCodeLevel(int codeLevel);
}
