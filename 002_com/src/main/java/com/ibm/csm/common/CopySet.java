/*
 * Groups Element objects into a copy set, keeping them in insertion order along with a validity
 * flag and the CmdResult of the last command run against the set. The set's ID and internal name
 * are not stored but derived on demand from the first element, so reordering or replacing the
 * elements changes them. toString renders the set, the text of its last result from the RMMessages
 * bundle, and each element.
 */
package com.ibm.csm.common;

import com.ibm.csm.common.results.CmdResult;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CopySet implements Serializable
{
    private static final long serialVersionUID = 1L;
    public static final String SEPARATOR = "::";
    /**
     * Null until the first addElement call, or a setElements call that keeps at least one element;
     * readers must handle null.
     */
    private List<Element> volumeList;
    private CmdResult lastResult;
    /**
     * Starts true; only setIsValid changes it.
     */
    private boolean isValid;
    
    
    public CopySet()
    {
        volumeList = null;
        lastResult = null;
        isValid = true;
    }
    
    
    
    /**
     * Appends without duplicate or null checks and creates the list on first use; the first
     * element added decides the set ID.
     */
    public void addElement(Element elem)
    {
        if (volumeList == null)
        {
            volumeList = new ArrayList<Element>();
        }
        volumeList.add(elem);
    }
    

    public String getCopySetID()
    {
        return determineCopySetID();
    }
    
    public List<Element> getElements()
    {
        // Returns the live list, not a copy, so a caller's changes affect the set; may be null.
        return volumeList;
    }
    
    /**
     * Builds a fresh list of the non-null entries and installs it; elementList must not be null.
     * The assignment happens only when an entry is added, so an empty list or one holding only
     * nulls leaves the previous elements in place.
     */
    public void setElements(List<Element> elementList)
    {
        List<Element> tmpList = new ArrayList<Element>();
        Iterator<Element> iterator = elementList.iterator();
        while (iterator.hasNext())
        {
            try
            {
                Element elem = iterator.next();
                if (elem == null) continue;
            
                tmpList.add(elem);
                volumeList = tmpList;
            }
            catch (Exception e)
            {
                continue;
            }
        }
    }
    
    
    public void setLastResult(CmdResult result)
    {
        lastResult = result;
    }
    
    public CmdResult getLastResult()
    {
        return lastResult;
    }
    
    /**
     * Takes the ID of the first element; e.g. elements [V1, V2] give "V1". Null when the list is
     * null or empty, when the first entry is null, or when its ID is the empty string.
     */
    public String determineCopySetID()
    {
        String retval = null;
        
        if (volumeList == null)
        {
            return retval;
        }
        
        if (volumeList.size() == 0)
        {
            return retval;
        }
        
        Element elem = volumeList.get(0);
        if ((elem != null) && (!elem.getElementID().equals("")))
        {
            retval = elem.getElementID();
        }
        
        return retval;
    }
    
    
    public boolean isValid()
    {
        return isValid;
    }
    
    public void setIsValid(boolean isValid)
    {
        this.isValid = isValid;
    }
    

    
    
    public String toString()
    {
        StringBuffer returnValue = new StringBuffer("");
        
        try {
            returnValue.append("Copyset name is " + getCopySetID() + System.getProperty("line.separator"));
            returnValue.append("\tisValid is " + isValid() + System.getProperty("line.separator"));
            
            if (getLastResult() != null)
            {
                try {
                    ResourceBundle resources = ResourceBundle.getBundle("RMMessages");
                    
                    // The message key is looked up in RMMessages and formatted with the result's
                    // inserts; a result with no key adds no line.
                    if ((getLastResult() != null) && (getLastResult().getMsgKey() != null))
                    {
                        returnValue.append("    \tLast Result = " + 
                               MessageFormat.format(resources.getString(getLastResult().getMsgKey()), (Object[])RMUtil.insertDate(getLastResult().getInserts(), null)) +
                               System.getProperty("line.separator"));
                    }
                }
                catch (MissingResourceException ex)
                {
                    // A missing bundle or key falls back to the raw key and inserts, so the
                    // element lines are still built.
                    returnValue.append("\t\tError retrieving property files,  last result text not known: msgID = " + getLastResult().getMsgKey() + 
                          " inserts = " + ((getLastResult().getInserts() == null) ? "null" : Arrays.toString(getLastResult().getInserts())) + 
                          System.getProperty("line.separator"));
                }
                
            } // end has last result
            
            List<Element> elems = getElements();
            
            if ((elems != null))
            {
                Iterator<Element> iter = elems.iterator();  
                
                if (iter != null)
                {
                    Element elem;
                    // Counts only non-null elements, so numbering stays 0, 1, 2 even when nulls
                    // sit in the list.
                    int counter = 0;
                    
                    while (iter.hasNext())
                    {
                        elem = iter.next();
                        
                        if (elem != null)
                        {
                            returnValue.append("\t\tElement " + counter + " is " + elem.getElementID() + 
                                               ", nickname is " + elem.getNickname() + ", capacity = " + elem.getCapacity() +
                                               System.getProperty("line.separator"));
                         
                            counter++;
                        }    
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any other failure returns a one-line error message in place of the partial text.
            e.printStackTrace();
            return "There was an error while creating Copyset String: " + e.getMessage();
        }
        
        return returnValue.toString();
    }
    
    
    /**
     * Uses the same first-element rule as determineCopySetID, including the non-empty ID check,
     * but returns that element's internal name, which may be null even when the ID is set.
     */
    public String getCopysetInternalName()
    {
        String retval = null;
        
        if (volumeList == null)
        {
            return retval;
        }
        
        if (volumeList.size() == 0)
        {
            return retval;
        }
        
        Element elem = volumeList.get(0);
        if ((elem != null) && (!elem.getElementID().equals("")))
        {
            retval = elem.getInternalName();
        }
        
        return retval;
    }
    
}
