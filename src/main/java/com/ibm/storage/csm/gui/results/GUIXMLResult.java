package com.ibm.storage.csm.gui.results;

import com.ibm.csm.common.results.CmdResult;

/**
 * <p>GUIXMLResult</p>
 *
 * A <tt>GUIResult</tt> that carries, beside its message, the XML data built for the page
 * that asked for it.
 */
public class GUIXMLResult extends GUIResult
{
    /** XML data of this result, "" until set. */
    private String xmlData = "";

    /** Name of the style sheet that the data is meant for, if any. */
    private String xslFileName = null;

    public GUIXMLResult(String msgKey, String[] inserts)
    {
        super(msgKey, inserts);
    }

    public GUIXMLResult(CmdResult result)
    {
        super(result);
    }

    /**
     * Runs the CmdResult constructor, then records the style sheet name. The two constructors that
     * take no name leave it null.
     */
    public GUIXMLResult(CmdResult result, String xslFileName)
    {
        this(result);
        this.xslFileName = xslFileName;
    }

    public GUIXMLResult(String msgKey, String[] inserts, String xslFileName)
    {
        this(msgKey, inserts);
        this.xslFileName = xslFileName;
    }

    /**
     * Returns the XML data of this result.
     */
    public String getXMLData()
    {
        return xmlData;
    }

    /**
     * Null is accepted here, after which getXMLData returns null instead of "".
     */
    public void setXMLData(String xmlData)
    {
        this.xmlData = xmlData;
    }

    public String getXslFileName()
    {
        return xslFileName;
    }
}
