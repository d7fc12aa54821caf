/*
 * Validates the server IPv4 address entered on an installer panel. The exit query reads the
 * address from the installer variable database. It shows a localized message when the value is
 * empty, or when isValidIPAddress rejects it, clearing the text field in that case. When neither
 * message was shown, it publishes the address as a JVM system property and logs it.
 * isValidIPAddress matches a pattern of four dot-separated groups of one to three digits, then
 * checks the numeric range of each group.
 */
package com.installshield.tpcrminstall.event.dialog.swing;

import com.installshield.event.ui.ISDialogQueryContext;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.LogUtils;
import com.installshield.wizard.service.ServiceException;

import java.util.regex.Pattern;

@SuppressWarnings("all")
public class PanelTPCRMServerIPTitleDlg {

    private final static String TPCRM_IP_ID = "TPCRMServerIPTxt";
    
	private final static String TPCRM_IP_VAR = "TPCRMServerIP";

    public void queryExitTPCRMServerIPTitleDlg(ISDialogQueryContext argsQC) {

        String uId = "";
	String ip = new String();
	boolean exitVal = false;
	boolean validIP = true;
		
	try {
	    // If the lookup throws, ip keeps the empty string it was given above, so the blank-field
	    // message is shown.
	    ip = argsQC.getServices().getISDatabase().getVariableValue(TPCRM_IP_VAR);

	} 
	catch (ServiceException e) {
            LogUtils.getLog().logEvent(
                this,
                "err", "Exception while retrieving TPCRM Server IP: " + e );
        }
	
	if (ip.equals(uId)) {
            argsQC.getWizardUI().displayUserMessage(
                argsQC.getServices().
                resolveString(argsQC.getISFrame().getTitle()),
		LocalizedStringResolver.resolve(
    		    "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
		    "MsgTxtFieldsBlank"),
                1);

                argsQC.setReturnValue(exitVal);
		// Setting exitVal here keeps the property and log step below from running for a blank
		// value.
		exitVal = true;
		
	}
		
	else
	{
	    if(!isValidIPAddress(ip))
	    {
		 argsQC.getISPanel().getTextField(TPCRM_IP_ID).
		    setText("");
		 argsQC.getWizardUI().displayUserMessage(
		     argsQC.getServices().
		     resolveString(argsQC.getISFrame().getTitle()),
		     LocalizedStringResolver.resolve(
		     "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
		     "MsgRMServerIPInvalid"),
		     1);
	    
		 argsQC.setReturnValue(exitVal);
		 validIP = false;
	    }
	}
	if (!exitVal && validIP) {
	    System.setProperty("TPCRMServerIP", ip);
	    System.out.println("TPCRM Server IP Address : "+ip);
	    LogUtils.getLog().logEvent(
                this,
                "msg2",
                "TPCRM Server IP Address : " + ip);
    	}
    }
    
    boolean isValidIPAddress( String ip )
    {
    	try{    		
    		//Regular Expression to accept an IP address.
			String regex1 = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";	
    		
			if( Pattern.matches( regex1 , ip ) )
			{
				// The regex guarantees exactly four numeric parts, so the parseInt calls below get
				// only digit strings.
				String[] ipParts = ip.split("\\.");
								
				//the first part of the IP address should not be zero. Ex:0.0.0.0 OR 0.1.1.1 is not acceptable.	
				if( Integer.parseInt(ipParts[0]) <=0 )
					return false;
				
				//all parts of the IP address should be less than 256. Ex: 255.255.199.255 is acceptable 
				for( int i = 0 ; i < ipParts.length ; i++ )
				{
					if( Integer.parseInt(ipParts[i]) > 255 )
						return false;
				}
				
			}
			else 
				 return false;
    	}
    	catch( Exception exp )
    	{
        	System.out.println("Exception in Server Ip dialog box");
    		// Any exception is treated as an invalid address.
    		return false;
    	}
    	
		return true; 
    	
    }
		
}
