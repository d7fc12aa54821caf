/*
 * Holds a flash copy withdraw request that also names a conduit LSS, along with volume pairs,
 * withdraw options and a results array. The constructor stores the inputs, execute does no work,
 * and getResources returns null. toStringImpl writes the conduit first, then the volumes, options
 * and results sections.
 */
package com.ibm.storage.ess.ni.command.action;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NICopyResult;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.NIFlashCopyWithdraw;
import com.ibm.storage.ess.ni.server.common.NIServer;

/*******************************************************************************
 * Stop a flash copy over PPRC
 *
 * @see <code>NIFlashCopyAction</code>
 */
public class NIFlashCopyWithdrawOverPPRCAction extends NIFlashCopyAction
{
	private static final Logger logger = NILoggerFactory
			.getLogger(NIFlashCopyWithdrawOverPPRCAction.class);

	private static final long serialVersionUID = 1L;

	private NILSSID conduitLSS;
	private NIResourceIDPair[] volumes;
	private NIFlashCopyWithdraw[] options;
	private NICopyResult[] results;

	public NIFlashCopyWithdrawOverPPRCAction(NILSSID cLss,
			NIResourceIDPair[] vols, NIFlashCopyWithdraw[] opts)
	{
		// The conduit and arrays are stored as given, with no copying and no null check.
		this.conduitLSS=cLss;
		this.volumes=vols;
		this.options=opts;
	}

	public void execute(NIServer nis, NIClientInterface nici)
	{
		// do nothing
	}

	public NIResourceID[] getResources()
	{
		return null;
	}

	public NICopyResult[] getResults()
	{
		// The stored array is handed back without copying.
		return results;
	}
	public String toStringImpl()
	{
		StringBuffer sb = new StringBuffer();
		// The newline after the conduit value makes "volumes: " start a new line. A null conduit
		// prints as "conduit: null".
		sb.append("conduit: ").append(conduitLSS).append('\n'); //$NON-NLS-1$
		sb.append("volumes: "); //$NON-NLS-1$
		// A null array prints as the label followed by "null". An empty array prints the label
		// alone, and otherwise each element goes on its own line.
		if (volumes == null)
			sb.append(volumes);
		else
		{
			for (int i = 0; i < volumes.length; i++)
				sb.append('\n').append(volumes[i]);
		}
		// options
		sb.append("\noptions: "); //$NON-NLS-1$
		if (options == null)
			sb.append(options);
		else
		{
			for (int i = 0; i < options.length; i++)
				sb.append('\n').append(options[i]);
		}
		// results
		sb.append("\nresults: "); //$NON-NLS-1$
		if (results == null)
			sb.append(results);
		else
		{
			for (int i = 0; i < results.length; i++)
				sb.append('\n').append(results[i]);
		}
		return sb.toString();
	}
}
