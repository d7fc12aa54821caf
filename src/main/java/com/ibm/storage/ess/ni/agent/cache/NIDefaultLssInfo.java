package com.ibm.storage.ess.ni.agent.cache;

import com.ibm.storage.ess.ni.commandagent.common.NILssInfo;

/**
 * <p>Title: NIDefaultLssInfo</p>
 * <p>Description: NILssInfo that reports every LSS as existing, of every type and
 * owned by every server, with no volumes defined.</p>
 */
public class NIDefaultLssInfo implements NILssInfo {
	/**
	 * @see NILssInfo#getOwningServerNumber(int)
	 */
	public int getOwningServerNumber(int lssNum) {
		// Always server 0, though isOwnedBy reports every server as owner.
		return 0;
	}
	
	/**
	 * @see NILssInfo#isOwnedBy(int, int)
	 */
	public boolean isOwnedBy(int serverNum, int lssNum) {
		return true;
	}
	
	/**
	 * @see NILssInfo#getLssType(int)
	 */
	public int getLssType(int lssNum) {
		return 0;
	}
	
	/**
	 * @see NILssInfo#isType(int, int)
	 */
	public boolean isType(int lssNum, int type) {
		return true;
	}
	
	/**
	 * @see NILssInfo#exists(int)
	 */
	public boolean exists(int lssNum) {
		return true;
	}
	
	/**
	 * @see NILssInfo#areVolumesDefined(int)
	 */
	public boolean areVolumesDefined(int lssNum) {
		// No volumes anywhere, so callers searching for an LSS with volumes never find one.
		return false;
	}
	
	/**
	 * @see NILssInfo#getFirstVolNum(int)
	 */
	public int getFirstVolNum(int lssNum) {
		return 0;
	}
	
	/**
	 * @see NILssInfo#getLastVolNum(int)
	 */
	public int getLastVolNum(int lssNum) {
		return 0;
	}
	
	/**
	 * @see NILssInfo#getLssVolBitmap(int)
	 */
	public byte[] getLssVolBitmap(int lssNum) {
		// An all-clear bitmap of 32 bytes, one bit per volume, agreeing with areVolumesDefined.
		return new byte[32];
	}
	
	/**
	 * @see NILssInfo#exists(int, int)
	 */
	public boolean exists(int lssNum, int volNum) {
		return false;
	}  
}
