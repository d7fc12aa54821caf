/*
 * Adds to NIIOPort a settable WWPN and topology, a destination ID and port mask bit index, an
 * anonymous SCSI access flag, and anonymous FICON enablement with a settable port group and a
 * volume group.
 */
package com.ibm.storage.ess.ni.application.resource;

import com.ibm.storage.ess.ni.identifiers.NIVolumeGroupID;
import com.ibm.storage.ess.ni.option.config.NIFabricTopology;

public abstract interface NIFibreChannelPort extends NIIOPort {
	public abstract long getWWPN();

	public abstract void setWWPN(long wwpn);

	public abstract int getDestinationID();

	public abstract int getPortMaskBitIndex();

	public abstract NIFabricTopology getTopology();

	public abstract void setTopology(NIFabricTopology topology);

	public abstract boolean isAnonymousSCSIAccess();

	public abstract void setAnonymousSCSIAccess(boolean anonymousSCSIAccess);

	public abstract boolean isAnonymousFICONEnabled();

	public abstract int getAnonymousFICONPortGroup();

	public abstract void setAnonymousFICONPortGroup(int anonymousFICONPortGroup);

	public abstract NIVolumeGroupID getAnonymousFICONVolumeGroup();
}
