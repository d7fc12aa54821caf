package com.ibm.storage.csm.gui.results;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.csm.gui.messages.MessageProvider;

/**
 * This result object takes in CmdResult objects that contain user notification
 * messages. The <tt>getXMLData</tt> method returns the long message text of
 * each of them as XML.
 * 
 */

public class GUIXMLSessionMessagesResult extends GUIXMLResult
{
    /**
     * This stays null unless the constructor taking a CmdResult array is used. In that case
     * getXMLData returns an empty string.
     */
    private CmdResult[] cmdResults = null;
    
    /**
     * Constructor for GUIXMLSessionMessagesResult.
     */
    public GUIXMLSessionMessagesResult(String msgKey, String[] inserts)
    {
        super(msgKey, inserts);
    }     
    
    public GUIXMLSessionMessagesResult(String msgKey, String[] inserts, CmdResult[] results)
    {
        this(msgKey, inserts);
        // The array is stored without copying, so changes the caller makes afterwards affect
        // getXMLData.
        this.cmdResults = results;
    }    

    public GUIXMLSessionMessagesResult(CmdResult result)
    {
        super(result);
    }    

    public GUIXMLSessionMessagesResult(CmdResult result, String xslFileName)
    {
        super(result, xslFileName);
    }

    public GUIXMLSessionMessagesResult(String msgKey, String[] inserts, String xslFileName)
    {
        super(msgKey, inserts, xslFileName);
    }
    
    /**
     * Return a string representation of the XML output.
     * 
     * @see com.ibm.storage.csm.gui.results.GUIXMLResult#getXMLData()
     */
    public String getXMLData() 
    {
        if(cmdResults == null)
            return "";
        
        StringBuffer buffer = new StringBuffer();
        for(int i=0; i<cmdResults.length; i++)
        {
            // A null element in the array is passed through unchanged to MessageProvider.
            String longMsg = MessageProvider.getLongMessageAsXML(null, cmdResults[i]);
            // Results with no long message are skipped, but i still counts them, so numbering can
            // skip. For example, if only entries 0 and 2 have text, the output is "0) ..." and "2)
            // ...".
            if(longMsg != null)
                buffer.append(i).append(") ").append(longMsg).append("\n");
        }
        return buffer.toString();
    }
}
