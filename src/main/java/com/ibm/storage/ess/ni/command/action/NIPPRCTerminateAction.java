package com.ibm.storage.ess.ni.command.action;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NICopyResult;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.option.NIPPRCTerminate;
import com.ibm.storage.ess.ni.server.common.NIServer;

/**
 * This class represents a PPRC terminate action.
 */
public class NIPPRCTerminateAction extends NIPPRCAction
{
    private static final Logger logger =
    NILoggerFactory.getLogger(NIPPRCTerminateAction.class);

    private static final long serialVersionUID = 1L;

    //---------------------------------------------------------------------------
    // attributes
    //---------------------------------------------------------------------------

    /**
     * An array containing the source and target volume pairs.
     * @serial
     */
    private NIResourceIDPair[] volumes;

    /**
     * An array containing the terminate options.
     * @serial
     */
    private NIPPRCTerminate[] options;

    /**
     * An array with information about the results per volume.
     * <br> <b>range:</b> <em>No restriction</em>
     * @serial
     */
    private NICopyResult[] results;

    //---------------------------------------------------------------------------
    // constructor
    //---------------------------------------------------------------------------

    /**
     * Constructs a new instance of the <code>NIPPRCTerminateAction</code> with
     * the specified volume(s) and option(s).
     * @param volumes An array containing the source and target volume pairs.
     * @param options An array containing the terminate options.
     */
    public NIPPRCTerminateAction(NIResourceIDPair[] volumes, NIPPRCTerminate[] options)
    {
        // The arrays are kept as given, not copied, so later changes by the caller to either array
        // show up in this action and in its string form.
        this.volumes = volumes;
        // Options may be null; toStringImpl then prints "null" for them instead of listing
        // entries.
        this.options = options;
    }

    //---------------------------------------------------------------------------
    // action methods
    //---------------------------------------------------------------------------

    public void execute(NIServer server, NIClientInterface nici)
    {
    }

    //---------------------------------------------------------------------------
    // common methods
    //---------------------------------------------------------------------------

    public NIResourceID[] getResources()
    {
        // Returns null rather than an empty array, so callers must check for null before
        // iterating.
        return null;
    }

    /**
     * Gets an array the result of this action.
     * @return an array the result of this action.
     */
    public NICopyResult[] getResults()
    {
        // Stays null until something assigns the results field; nothing in this class sets it.
        return results;
    }

    /**
     * <code>toString</code> method.
     * @return <code>String</code>
     */
    public String toStringImpl()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("volumes: ");
        // A null array is appended directly, which prints "null"; an empty array prints only the
        // label.
        if(volumes == null)
        {
            buffer.append(volumes);
        }
        else
        {
            for (int i = 0; i < volumes.length; i++)
            {
                // Each pair goes on its own line after the label, e.g. two pairs give "volumes:
                // \nA\nB".
                buffer.append('\n').append(volumes[i]);
            }
        }

        buffer.append("\noptions: ");
        if(options == null)
        {
            buffer.append(options);
        }
        else
        {
            for (int i = 0; i < options.length; i++)
            {
                buffer.append('\n').append(options[i]);
            }
        }

        // Results follow options, so the output order is always volumes, options, results.
        buffer.append("\nresults: ");
        if(results == null)
        {
            buffer.append(results);
        }
        else
        {
            for (int i = 0; i < results.length; i++)
            {
                buffer.append('\n').append(results[i]);
            }
        }
        return buffer.toString();
    }
}
