package com.ibm.csm.common.results.query;

import com.ibm.csm.common.Pair;
import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * @csm.infoList
 * Class that contains the results of Pair queries
 */
public final class PairInfo extends RMCmdResult
{

	/** Common serializable class id */
	private static final long serialVersionUID = 17168131981100531L;

	/** Pairs associated with this PairInfo */
	private Pair[] pairs;

	public PairInfo()
	{
		super();
	}

	public PairInfo(String msgKey, String [] inserts, Date commandDate)
	{
		super(msgKey, inserts, commandDate);
	}

    /**
     * Constructor
     * 
     * @csm:paramList
     * @csm.param msgKey
     * @csm.required
     * @csm.param inserts
     * @csm.required
     * @csm.param commandDate
     * @csm.required date of the command in string format
     * @csm.param pairs
     * @csm.optional
     * @csm:paramList
     */
	public PairInfo(String msgKey, String[]inserts, Date commandDate, Pair[] pairs)
	{
		super(msgKey, inserts, commandDate);
		setPairs(pairs);
	}

	public Pair[] getPairs()
	{
		return this.pairs;
	}

	public void setPairs(Pair[] pairs)
	{
		this.pairs = pairs;
	}

	/**
	 * For printing out information contained in this object.
	 * 
	 * @return a textual representation of this object.
	 */
	public String toString()
	{
		StringBuilder buffer = new StringBuilder("");

        // we successfully exectued on the server
        if(getResultType() > INFO_RESULT)
        {   
           
	        ResourceBundle bundle = null;
	        try
	        {
	            // A null bundle marks the failure below, so no separate flag is needed.
	            bundle = ResourceBundle.getBundle("RMMessages");
	        }
	        catch (MissingResourceException mre)
	        {
	            buffer.append("Error accessing resource bundle: Message text cannot be printed");
	        }
	            
            CmdResult [] res = getResults();
            if (res != null)
            {
                for (int i=0; i<res.length; i++)
                {
                    buffer.append(res[i].toString());
                }
            }
            // this is the final result of the command
            if ( getMsgKey() != null )
            {
                if (bundle != null)
                {
                    // The cast passes the inserts as the varargs array rather than as a single
                    // argument.
                    buffer.append(MessageFormat.format(bundle.getString(getMsgKey()), (Object[]) RMUtil.insertDate(getInserts(), getCommonDate())) + System.getProperty("line.separator"));
                }
                else
                {
                    // Without the bundle the raw key and inserts are printed so the message can
                    // still be identified.
                    buffer.append("MsgKey = " + getMsgKey() + " Inserts = " + Arrays.toString(getInserts()) + System.getProperty("line.separator"));
                }
            }            
            
        }
        else // build the array of pair info
        {
            try
            {
                Pair pair;
          
                // A null pairs array or element throws here and is reported by the catch as the
                // error text.
                for (int i = 0; i < pairs.length; ++i)
                {
                    pair = pairs[i];
                    
                    buffer.append("Pair " + i + " info" + System.getProperty("line.separator"));
                    buffer.append(pair.toString());
                }
            }
            catch (Exception e)
            {
                return "There was an error while creating Pair Information String: " + e.getMessage();
            }
        }       
        
		return buffer.toString();
	}

	/**
	 * For printing out information contained in this object.
	 * 
	 * @return a textual representation of this object.
	 */
	public String toString(int beginIndex, int numPairs)
	{
		StringBuilder buffer = new StringBuilder("");

        // Check that beginIndex is not negative and not past number of available pairs
        if (beginIndex < 0 || beginIndex > pairs.length - 1)
        {
        	return "";
        }
        else
        {
        	// Stops at the array end, so numPairs may overrun; e.g. beginIndex 3, numPairs 5 over
        	// 5 pairs prints pairs 3 and 4.
        	for (int i = beginIndex;  i < pairs.length && i < beginIndex + numPairs; i++)
        	{
        		Pair pair = pairs[i];
                buffer.append("Pair " + i + " info" + System.getProperty("line.separator"));
                buffer.append(pair.toString());
        	}
        }
        return buffer.toString();
	}
}
