/*
 * Turns a flag object's numeric command code into the matching ESS command object, returned as a
 * CCWBuffer, for FlashCopy, PPRC and freeze/thaw operations. Each static method reads
 * flags.getCommand(), passes the flags' full option array and the source and target addressing to
 * the chosen command's constructor, and returns null for any other code. The PPRC and freeze/thaw
 * builders convert both storage names with CCWUtils.parseEssName first. Constructor failures
 * propagate as CommandCreationException.
 */
package com.ibm.csm.server.hw.ess.ccw;

import com.ibm.csm.common.hw.base.ess.FCFlags;
import com.ibm.csm.common.hw.base.ess.FreezeThawFlags;
import com.ibm.csm.common.hw.base.ess.PPRCFlags;
import com.ibm.csm.server.util.CCWUtils;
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
 * Package-private and final, with static builders only, so it is used without instances.
 */
final class ESSCcwBuilder
{
	// command 1 = establish, 2 = withdraw
	public static CCWBuffer fcCommand(FCFlags flags, String sessName, int sLss, int[] sourceExtent, int tLss,
			int[] targetExtent, int flashCopy) throws CommandCreationException
	{
		if (flags.getCommand() == 1)
		{
			// Arguments go source first (LSS, extent), then target, then the flashCopy value.
			return new FlashCopyEstablish(flags.getAllOptionsArray(), sLss, sourceExtent, // source
					tLss, targetExtent, // target
					flashCopy);
		}
		else if (flags.getCommand() == 2)
		{
			return new FlashCopyWithdraw(flags.getAllOptionsArray(), sLss, sourceExtent, tLss, targetExtent,
					flashCopy);
		}
		else
		{
			// An unrecognised code yields null rather than an exception, so the caller gets no
			// command to send.
			return null;
		}
	}

	// command 1 = establish, 2 = resume, 3 = terminate, 4 = suspend
	public static CCWBuffer pprcCommand(PPRCFlags flags, String sSeName, int sLss, int sDev, int[] sourceExtent,
			String tSeName, int tLss, int tDev, int[] targetExtent, int flashCopy) throws CommandCreationException
	{
		if (flags.getCommand() == 1)
		{
			// PPRC constructors take, per side, the parsed name, LSS, extent and device, in that
			// order.
			return new PPRCEstablish(flags.getAllOptionsArray(), CCWUtils.parseEssName(sSeName), sLss, // source
					sourceExtent, sDev, CCWUtils.parseEssName(tSeName), tLss, // target
					targetExtent, tDev, flashCopy);
		}
		else if (flags.getCommand() == 3)
		{
			return new PPRCTerminate(flags.getAllOptionsArray(), CCWUtils.parseEssName(sSeName), sLss, // source
					sourceExtent, sDev, CCWUtils.parseEssName(tSeName), tLss, // target
					targetExtent, tDev, flashCopy);
		}
		else if (flags.getCommand() == 4)
		{
			return new PPRCSuspend(flags.getAllOptionsArray(), CCWUtils.parseEssName(sSeName), sLss, // source
					sourceExtent, sDev, CCWUtils.parseEssName(tSeName), tLss, // target
					targetExtent, tDev, flashCopy);
		}
		else if (flags.getCommand() == 2)
		{
			// Code 2 is tested last, but the codes are exclusive, so branch order does not change
			// the result.
			return new PPRCResume(flags.getAllOptionsArray(), CCWUtils.parseEssName(sSeName), sLss, // source
					sourceExtent, sDev, CCWUtils.parseEssName(tSeName), tLss, // target
					targetExtent, tDev, flashCopy);
		}
		else
		{
			return null;
		}
	}

	// command 1 = freeze, 2 = thaw
	public static CCWBuffer freezeThawCommand(FreezeThawFlags flags, String sSeName, int sLss, int sDev, String tSeName,
			int tLss, int tDev, int flashCopy) throws CommandCreationException
	{
		if (flags.getCommand() == 1)
		{
			// Freeze and thaw carry no extents, only name, LSS and device for each side.
			return new PPRCFreeze(flags.getAllOptionsArray(), CCWUtils.parseEssName(sSeName), sLss, // source
					sDev, CCWUtils.parseEssName(tSeName), tLss, // target
					tDev, flashCopy);
		}
		else if (flags.getCommand() == 2)
		{
			return new PPRCThaw(flags.getAllOptionsArray(), CCWUtils.parseEssName(sSeName), sLss, // source
					sDev, CCWUtils.parseEssName(tSeName), tLss, // target
					tDev, flashCopy);
		}
		else
		{
			return null;
		}
	}

}
