/*
 * Carries the outcome of a query-option command and renders it as text. toString picks one of two
 * layouts from getResultType(): a positive type prints the nested results and then a message
 * looked up by key in the RMMessages resource bundle, while zero or below lists the stored
 * options. No constructor fills the options array, so setOptions must be called before a
 * non-message result is printed, or printing yields the error string from the catch.
 */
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
 * OptionsInfo contains all the information that is needed for a "query option"  
 * command.
 */
public class OptionsInfo extends RMCmdResult {
	
	private static final long serialVersionUID = 17168131981100506L;

	
    /**
     * Shared directly with callers: setOptions keeps the given array and getOptions returns the
     * same reference, so later changes to the array show up here.
     */
    Options[] options = null;
   
	

    public OptionsInfo(){
    }
    
    public OptionsInfo(Date date){
        super(date);
    }
    public OptionsInfo(String msgKey, String[] inserts) {
        super(msgKey,inserts);
    }

    public OptionsInfo(String msgKey, String[] inserts, CmdResult[] cmdResults) {
        super(msgKey, inserts, cmdResults);
    }
    
    public OptionsInfo(String msgKey, String[] inserts, CmdResult[] cmdResults,
			Date date) {
    	super(msgKey, inserts, cmdResults,date);
	}
    public OptionsInfo(String msgKey, String[] inserts, Date date) {
		super(msgKey, inserts, date);
	}
    
    /**
     * @return Returns the options array
     */
    public Options[] getOptions() {
        return options;
    }
    /**
     * @param options the option array to set.
     */
    public void setOptions(Options[] options) {
        this.options = options;
    }
    
     /**
      * Delegates to the superclass, so the options array plays no part in equality or in the hash
      * below, and two results with different options can compare equal.
      */
     public boolean equals(Object anObject) {
         return super.equals(anObject);
     }
     
      public int hashCode() {
          return super.hashCode();
      }
 
    public String toString(){
        StringBuffer msg = new StringBuffer("");
		// A result type above zero means a message result, so this branch prints the message and
		// any nested results instead of the options.
		if (getResultType() > 0) //get the string from the resource bundle
		{
			ResourceBundle rb = null;
			boolean foundBundle = false;
			try {
				// If the bundle cannot be loaded, an error line is appended and the nested results
				// are still printed, but the message text falls back to getMissingBundleString().
				rb = ResourceBundle.getBundle("RMMessages"); //$NON-NLS-1$
				foundBundle = true;
			} catch (MissingResourceException mre) {
				msg.append("Error accessing resource bundle: Message text cannot be printed"); //$NON-NLS-1$
			}
			CmdResult[] cmdResults = getResults();
			if (cmdResults != null) {
				for (int i = 0; i < cmdResults.length; i++) {
					msg.append(cmdResults[i].toString());
				}
			}

			String msgKey = getMsgKey();
			if (msgKey != null) {
				if (foundBundle) {
					// All inserts, after RMUtil.insertDate, are passed as separate arguments, so
					// each placeholder in the pattern receives its own insert.
					msg.append(MessageFormat.format(rb.getString(getMsgKey()),
									(Object[]) RMUtil.insertDate(getInserts(), 
													      getCommonDate())
									) + System.getProperty("line.separator")); //$NON-NLS-1$
				} else
					msg.append(getMissingBundleString()).append(
							SystemConstants.LINE_SEPARATOR);
			}
		} else {
        	
            // A null options array or a null element throws inside this block, and the catch turns
            // any such exception into a single error string that discards the text built so far.
            try{
                Options option = null;
                for (int i=0;i<options.length;i++){
                    option = options[i];                
                    // RPOOption entries print their name and desired RPO on two indented lines,
                    // and every other option uses its own toString.
                    if(option instanceof RPOOption){
                        RPOOption op = (RPOOption)option;
                        msg.append("\tOption Name = "+option.getOptionsName()).append(SystemConstants.LINE_SEPARATOR);
                        msg.append("\t\t"+"desired rpo = "+op.getDesiredRPO()).append(SystemConstants.LINE_SEPARATOR);
                    }
                    else{
                        msg.append(option.toString()).append(SystemConstants.LINE_SEPARATOR);
                    }                                      
                }
            }catch(Exception e) {
                return "There was an error while creating Policy Information String: "+e.getMessage();
            }
        }
        return msg.toString();
    }  
   
}
