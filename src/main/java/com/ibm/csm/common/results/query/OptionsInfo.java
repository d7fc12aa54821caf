package com.ibm.csm.common.results.query;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.options.Options;
import com.ibm.csm.common.options.RPOOption;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.util.SystemConstants;

import java.text.MessageFormat;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * @csm:infoList
 * Class that contains the results of Options queries
 */
public final class OptionsInfo extends RMCmdResult
{

    /** Common serializable class id */
    private static final long serialVersionUID = 17168131981100506L;

    /** options associated with this OptionsInfo */
    Options[] options;
    
    public OptionsInfo()
    {
        super();
    }
    
    /**
     * Constructor
     * 
     * @csm.paramList
     * @csm.param msgKey
     * @csm.required
     * @csm.param inserts
     * @csm.required
     * @csm:paramList
     */
    public OptionsInfo(String msgKey, String [] inserts)
    {
        super(msgKey, inserts);
    }
        
    /**
     * Constructor
     * 
     * @csm:paramList
     * @csm.param msgKey
     * @csm.required
     * @csm.param inserts
     * @csm.required
     * @csm.param results
     * @csm.optional an array of CmdResult objects associated with this message.
     * @csm:paramList
     */
    public OptionsInfo(String msgKey, String [] inserts, CmdResult [] results)
    {
        super(msgKey, inserts, results);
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
     * @csm:paramList
     */
    public OptionsInfo(String msgKey, String [] inserts, Date commandDate)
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
     * @csm.param results
     * @csm.optional an array of CmdResult objects associated with this message.
     * @csm.param commandDate
     * @csm.required date of the command in string format
     * @csm:paramList
     */
    public OptionsInfo(String msgKey, String [] inserts, CmdResult [] results, Date commandDate)
    {
        super(msgKey, inserts, results, commandDate);
    }
    
    /**
     * Constructor
     * 
     * @csm:paramList
     * @csm.param commandDate
     * @csm.required date of the command in string format
     * @csm:paramList
     */
    public OptionsInfo(Date commandDate)
    {
        super(commandDate);
    }
    
    /**
     * Returns the options of this object.
     * @return the options of this object.
     */
    public Options[] getOptions()
    {
        return this.options;
    }

    /**
     * Sets the options of this object.
     * @param opts the options of this object.
     */
    public void setOptions(Options[] opts)
    {
        this.options = opts;
    }



    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o)
    {
        // Delegates to the base class, so the options array plays no part in equality or the hash
        // code.
        return super.equals(o);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        return super.hashCode();
    }

    /**
     * For printing out information contained in this object.
     * 
     * @return a textual representation of this object.
     */
    public String toString()
    {
        // Positive result types print messages from the bundle; zero or negative types print the
        // options.
        StringBuffer buffer = new StringBuffer("");

        // we successfully exectued on the server
        if(getResultType() > INFO_RESULT)
        {   

            ResourceBundle bundle = null;
            boolean isBundle = false;
            try
            {
                // Looked up each time the text is built; if the bundle is missing, a notice is
                // added and the fallback text is used below.
                bundle = ResourceBundle.getBundle("RMMessages");
                isBundle = true;
            }
            catch (MissingResourceException mre)
            {
                isBundle = false;
                buffer.append("Error accessing resource bundle: Message text cannot be printed");
            }

            CmdResult [] res = getResults();
            if (res != null)
            {
                for (int i=0; i<res.length; i++)
                {
                    // Each nested result is written before this result's own message.
                    buffer.append(res[i].toString());
                }
            }
            // this is the final result of the command
            if ( getMsgKey() != null )
            {
                if (isBundle)
                {
                    // The inserts are passed through RMUtil.insertDate with the command date
                    // before formatting.
                    buffer.append(MessageFormat.format(bundle.getString(getMsgKey()), RMUtil.insertDate(getInserts(), getCommonDate())) + System.getProperty("line.separator"));
                }
                else
                {
                    buffer.append(getMissingBundleString()).append(SystemConstants.LINE_SEPARATOR);
                }
            }
        }
        else // build the array of policy info
        {
            try
            {
            	Options opt;
            	// A null options array throws here; the catch below turns that into the error
            	// text.
            	for(int i = 0; i < options.length; ++i)
            	{
            		opt = options[i];
            		
            		// Only RPOOption entries are printed; other option types are skipped silently.
            		if(opt instanceof RPOOption)
            		{
            			RPOOption rpo = (RPOOption)opt;
            			
            			buffer.append("\tOption Name = " + opt.getOptionsName()).append(SystemConstants.LINE_SEPARATOR);
            			buffer.append("\t\tdesired rpo = " + rpo.getDesiredRPO()).append(SystemConstants.LINE_SEPARATOR);
            		}
            	}
            }
            catch (Exception e)
            {
                // Any failure replaces all text gathered so far with this message.
                return "There was an error while creating Policy Information String: " + e.getMessage();
            }
        }
            
        return buffer.toString();
    }    
}
