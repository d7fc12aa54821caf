package com.ibm.csm.server.hw.ess.ccw;

import com.ibm.csm.common.hw.base.ess.FCFlags;
import com.ibm.csm.common.hw.base.ess.FreezeThawFlags;
import com.ibm.csm.common.hw.base.ess.PPRCFlags;
import com.ibm.ess.api.client.CCWBuffer;
import com.ibm.ess.api.command.CommandCreationException;
import com.ibm.ess.api.command.FlashCopyEstablish;
import com.ibm.ess.api.command.FlashCopyWithdraw;
import com.ibm.ess.api.command.PPRCEstablish;
import com.ibm.ess.api.command.PPRCFreeze;
import com.ibm.ess.api.command.PPRCResume;
import com.ibm.ess.api.command.PPRCSuspend;
import com.ibm.ess.api.command.PPRCTerminate;
import com.ibm.ess.api.command.PPRCThaw;

/**
 * The <code>ESSCcwBuilder</code> class is used to convert a command as configured
 * with a command flag into the proper CCW buffer.
 */
final class ESSCcwBuilder {

	/**
	 * Builds a buffer for a FlashCopy command.
	 * @param flags - The command flags.
	 * @param ess_name - The ESS name.
	 * @param sourceSsid - The source SSID.
	 * @param sourceVols - The source volumes.
	 * @param targetSsid - The target SSID.
	 * @param targetVols - The target volumes.
	 * @param count - The count.
	 * @return The CCWBuffer for the command, or null for an unsupported command.
	 * @throws CommandCreationException - If the command cannot be created.
	 */
	public static CCWBuffer fcCommand(FCFlags flags, String ess_name, int sourceSsid, int[] sourceVols, int targetSsid, int[] targetVols, int count) throws CommandCreationException {
		 // Command 1 is establish and 2 is withdraw; any other code falls through to a null
		 // return.
		 if(flags.getCommand() == 1) {
			 return new FlashCopyEstablish(flags.getAllOptionsArray(), sourceSsid, sourceVols, targetSsid, targetVols, count);
		 } else if(flags.getCommand() == 2) {
			 return new FlashCopyWithdraw(flags.getAllOptionsArray(), sourceSsid, sourceVols, targetSsid, targetVols, count);
		 }
		 // Callers must check for null, since an unsupported command produces no buffer instead of
		 // an exception.
		 return null;
	}

	/**
	 * Builds a buffer for a PPRC command.
	 * @param flags - The command flags.
	 * @param ess_name - The source ESS name.
	 * @param sourceSsid - The source SSID.
	 * @param sourceLogicalSubsystemId - The source logical subsystem id.
	 * @param sourceLVolArray - The source volumes.
	 * @param targetEssName - The target ESS name.
	 * @param targetSsid - The target SSID.
	 * @param targetLogicalSubsystemId - The target logical subsystem id.
	 * @param targetLVolArray - The target volumes.
	 * @param count - The count.
	 * @return The CCWBuffer for the command, or null for an unsupported command.
	 * @throws CommandCreationException - If the command cannot be created.
	 */
	public static CCWBuffer pprcCommand(PPRCFlags flags, String ess_name, int sourceSsid, int sourceLogicalSubsystemId, int[] sourceLVolArray, String targetEssName, int targetSsid, int targetLogicalSubsystemId, int[] targetLVolArray, int count) throws CommandCreationException {
		// The branches are not in numeric order: 1 establish, 3 terminate, 4 suspend, 2 resume.
		if (flags.getCommand() == 1) {
			// Both ESS names are run through ESSStateMonitor.parseEssName before being passed on,
			// unlike the FlashCopy builder, where the name is not used at all.
			return new PPRCEstablish(
						  flags.getAllOptionsArray(),
		    			  ESSStateMonitor.parseEssName(ess_name),
		    			  sourceSsid, sourceLVolArray,
						  sourceLogicalSubsystemId,
						  ESSStateMonitor.parseEssName(targetEssName),
						  targetSsid, targetLVolArray,
						  targetLogicalSubsystemId,
						  count);
		} else if (flags.getCommand() == 3) {
			return new PPRCTerminate(
					flags.getAllOptionsArray(),
					ESSStateMonitor.parseEssName(ess_name),
	    			sourceSsid, sourceLVolArray,
					sourceLogicalSubsystemId,
					ESSStateMonitor.parseEssName(targetEssName),
					targetSsid, targetLVolArray,
					targetLogicalSubsystemId,
					count);
		} else if (flags.getCommand() == 4) {
			return new PPRCSuspend(
					flags.getAllOptionsArray(),
					ESSStateMonitor.parseEssName(ess_name),
	    			sourceSsid, sourceLVolArray,
					sourceLogicalSubsystemId,
					ESSStateMonitor.parseEssName(targetEssName),
					targetSsid, targetLVolArray,
					targetLogicalSubsystemId,
					count);
		} else if (flags.getCommand() == 2) {
			return new PPRCResume(
					flags.getAllOptionsArray(),
					ESSStateMonitor.parseEssName(ess_name), 
	    			sourceSsid, sourceLVolArray,
					sourceLogicalSubsystemId,
					ESSStateMonitor.parseEssName(targetEssName),
					targetSsid, targetLVolArray,
					targetLogicalSubsystemId,
					count);
		}
		// Any command code outside 1 to 4 gets null here and no exception.
		return null;
	}

	/**
	 * Builds a buffer for a FREEZE/THAW command.
	 * @param flags - The command flags.
	 * @param sourceEssName - The source ESS name.
	 * @param sourceSsid - The source SSID.
	 * @param sourceLogicalSubsystemId - The source logical subsystem id.
	 * @param targetEssName - The target ESS name.
	 * @param targetSsid - The target SSID.
	 * @param targetLogicalSubsystemId - The target logical subsystem id.
	 * @param count - The count.
	 * @return The CCWBuffer for the command, or null for an unsupported command.
	 * @throws CommandCreationException - If the command cannot be created.
	 */
	public static CCWBuffer freezeThawCommand(FreezeThawFlags flags, String sourceEssName, int sourceSsid, int sourceLogicalSubsystemId, String targetEssName, int targetSsid, int targetLogicalSubsystemId, int count)
			throws CommandCreationException {

		// Command 1 is freeze and 2 is thaw; both take LSS ids but no volume arrays.
		if(flags.getCommand() == FreezeThawFlags.COMMAND_FREEZE) {
			return new PPRCFreeze(flags.getAllOptionsArray(), ESSStateMonitor.parseEssName(sourceEssName), sourceSsid, sourceLogicalSubsystemId, ESSStateMonitor.parseEssName(targetEssName), targetSsid, targetLogicalSubsystemId, count);
		} else if(flags.getCommand() == FreezeThawFlags.COMMAND_THAW) {
			return new PPRCThaw(flags.getAllOptionsArray(), ESSStateMonitor.parseEssName(sourceEssName), sourceSsid, sourceLogicalSubsystemId, ESSStateMonitor.parseEssName(targetEssName), targetSsid, targetLogicalSubsystemId, count);
		}
		// Any command code other than 1 or 2 returns null, so callers must handle a missing
		// buffer.
		return null;
	}
}
