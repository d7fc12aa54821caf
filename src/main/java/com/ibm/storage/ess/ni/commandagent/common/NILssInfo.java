package com.ibm.storage.ess.ni.commandagent.common;

/**
 * What a storage facility image reports about its logical subsystems (LSS): existence, type,
 * owning server and the volumes defined in each.
 */
public interface NILssInfo {

    public int getOwningServerNumber(int lssNum);

    public boolean isOwnedBy(int serverNum, int lssNum);

    public int getLssType(int lssNum);

    public boolean isType(int lssNum, int type);

    public boolean exists(int lssNum);

    /**
     * This overload asks about one volume inside the LSS, not just the LSS.
     */
    public boolean exists(int lssNum, int volNum);

    /**
     * Whether any volumes are defined in the LSS at all.
     */
    public boolean areVolumesDefined(int lssNum);

    public int getFirstVolNum(int lssNum);

    public int getLastVolNum(int lssNum);

    public byte[] getLssVolBitmap(int lssNum);
}
