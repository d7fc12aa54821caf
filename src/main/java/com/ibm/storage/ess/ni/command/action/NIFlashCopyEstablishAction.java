/*
 * Holds a flash copy establish request: an array of volume pairs and an array of establish
 * options, both handed in through the constructor, plus a results array that getResults passes
 * back. execute does no work here and getResources returns null, so callers that ask for resources
 * must cope with null. The main behaviour is toStringImpl, which renders volumes, options and
 * results as labelled sections of text.
 */
package com.ibm.storage.ess.ni.command.action;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NICopyResult;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.NIFlashCopyEstablish;
import com.ibm.storage.ess.ni.server.common.NIServer;

/*******************************************************************************
 * Flash copy establish. Start the flash copy
 *
 * @see <code>NIFlashCopyAction</code>
 */
public class NIFlashCopyEstablishAction extends NIFlashCopyAction
{
	private static final Logger logger = NILoggerFactory
			.getLogger(NIFlashCopyEstablishAction.class);

	private static final long serialVersionUID = 1L;

	private NIResourceIDPair[] volumes;
	private NIFlashCopyEstablish[] options;
	private NICopyResult[] results;

	public NIFlashCopyEstablishAction(NIResourceIDPair[] vols,
			NIFlashCopyEstablish[] opts)
	{
		// The arrays are stored by reference, not copied, so changes the caller later makes to
		// them show up in toStringImpl.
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
		// The internal array is returned directly, so a caller holding it shares it with this
		// object.
		return results;
	}

	public String toStringImpl()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("volumes: "); //$NON-NLS-1$
		// A null array prints as "volumes: null", because StringBuffer.append of a null Object
		// appends "null". An empty array prints the label alone. Otherwise each element goes on
		// its own line, so two pairs A and B give "volumes: \nA\nB".
		if (volumes == null)
			sb.append(volumes);
		else
		{
			for (int i = 0; i < volumes.length; i++)
				sb.append('\n').append(volumes[i]);
		}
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
