/*
 * Checks the two web-server port fields of an installer panel before the user may leave it.
 * queryExitTPCRMWASPortDlg reads both values from installer variables and runs its checks in a
 * fixed order. Both must be present, each must be digits within range (via IsValidPort), they must
 * differ from each other, and each must be free to bind (via IsPortInUse). The first failure shows
 * a message and sets the return value false; a format or in-use failure also clears the field at
 * fault. Only when every flag stays clear are the ports recorded as system properties and logged.
 */
package com.installshield.tpcrminstall.event.dialog.swing;

import com.installshield.event.ui.ISDialogQueryContext;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.LogUtils;
import com.installshield.wizard.service.ServiceException;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.regex.Pattern;

public class PanelTPCRMWASPortDlg
{
	private static final String HOST_PORT_ID = "TPCRMDefaultHostPortTxt";
	private static final String SECURE_PORT_ID = "TPCRMDefaultHostSecurePortTxt";
	private static final String HOST_PORT_VAR = "TPCRMDefaultHostPort";
	private static final String SECURE_PORT_VAR = "TPCRMDefaultHostSecurePort";
	
	public void queryExitTPCRMWASPortDlg(ISDialogQueryContext context)
	{
		String sBlank ="";
		int fieldsBlank = 0;
		int validPorts = 1;
		int portInUse = 0;
		int portsMatch = 0;
		String TPCRMHostPort = new String();
		String TPCRMHostSecurePort = new String();
		
		try
		{
			// A failed lookup leaves the empty string, which the blank check below reports.
			TPCRMHostPort = context.getServices().getISDatabase().getVariableValue(HOST_PORT_VAR);
		}
		catch(ServiceException e)
		{
			LogUtils.getLog().logEvent( this, "err", "Exception while retrieving Host port: " + e );
		}
		
		try
		{
			TPCRMHostSecurePort = context.getServices().getISDatabase().getVariableValue(SECURE_PORT_VAR);
		}
		catch(ServiceException e)
		{
			LogUtils.getLog().logEvent( this, "err", "Exception while retrieving Secure Port: " + e);
		}
		
		
		if (TPCRMHostPort.equals(sBlank) || TPCRMHostSecurePort.equals(sBlank))
		{
			context.getWizardUI().displayUserMessage(
					context.getServices().resolveString(context.getISFrame().getTitle()),
					LocalizedStringResolver.resolve( "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","MsgTxtFieldsBlank"),
					1);
			fieldsBlank = 1;			
			/* Set return value to false so installation would not proceed. */
			context.setReturnValue(false);
		}
		else
		{
			//Check Host Port
			if (!IsValidPort(TPCRMHostPort)) 
			{
				// The host port is checked first and the secure port only when the host port
				// passes, so at most one field is cleared.
				context.getISPanel().getTextField(HOST_PORT_ID).setText("");
				validPorts = 0;
			}
			else
			{
				//Check Secure Port
				if (!IsValidPort(TPCRMHostSecurePort))
				{
					context.getISPanel().getTextField(SECURE_PORT_ID).setText("");
					validPorts = 0;
				} 				
			} 
			// One message covers a bad value in either field.
			if (validPorts == 0) 
			{
				context.getWizardUI().displayUserMessage(
						context.getServices().resolveString(context.getISFrame().getTitle()),
						LocalizedStringResolver.resolve( "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","MsgWASInvalidPort"),
						1);
				/* Set return value to false so installation would not proceed. */
				context.setReturnValue(false);
			}
			else
			{
				// check for input validation.
				if (TPCRMHostPort.compareTo(TPCRMHostSecurePort) == 0)
				{
					// Reached when both fields hold the same text; the comparison is on strings,
					// so "80" and "080" count as different ports here.
					context.getWizardUI().displayUserMessage(
							context.getServices().resolveString(context.getISFrame().getTitle()),
							LocalizedStringResolver.resolve( "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","MsgWASPortsMatched"),
							1);
					context.setReturnValue(false);
					portsMatch = 1;
				}
				else if(IsPortInUse(TPCRMHostPort)) 
				{
					// The bind tests run only after the ports differ, and the secure port is
					// tested only when the host port is free.
					context.getISPanel().getTextField(HOST_PORT_ID).setText("");
					portInUse = 1;
				}
				// Check Secure host port
				else if(IsPortInUse(TPCRMHostSecurePort)) 
				{
					context.getISPanel().getTextField(SECURE_PORT_ID).setText("");
					portInUse = 1;
				}
				
			}
			
			// The matching-ports case has already shown its own message, so only in-use failures
			// are reported here.
			if (portInUse == 1)
			{
					context.getWizardUI().displayUserMessage(
							context.getServices().resolveString(context.getISFrame().getTitle()),
							LocalizedStringResolver.resolve( "com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings","MsgWASPortsInuse"),
							1);
					/* Set return value to false so installation would not proceed. */
					context.setReturnValue(false);
			}
		} 
		// Each failure path sets one of these flags, so this block runs only for valid, distinct,
		// free ports. The values go into JVM-wide system properties, which any later code in the
		// same process can read.
		if (fieldsBlank == 0 && validPorts != 0 && portInUse == 0 && portsMatch == 0)
		{
			System.setProperty("TPCRMDefaultHostPort", TPCRMHostPort);
			System.setProperty("TPCRMDefaultHostSecurePort", TPCRMHostSecurePort);
			System.out.println("Host Port : " + TPCRMHostPort);
			System.out.println("Host Secure Port : " + TPCRMHostSecurePort); 
			LogUtils.getLog().logEvent(this, "msg1", "Host Port : " + TPCRMHostPort);
			LogUtils.getLog().logEvent(this, "msg1", "Host Secure Port : " + TPCRMHostSecurePort);
		}
	}

	private boolean IsValidPort(String TPCRMPort){
		// Digits only, so an empty string, a sign or a space is rejected before parsing; "-80" and
		// "8080 " both fail here.
		boolean isNumeric = Pattern.matches("[0-9]+", TPCRMPort);
		boolean isValid=false;
		int iTPCRMPort=0;
		if(isNumeric){
			try
			{
				// A digit string beyond int range, such as "99999999999", throws here; iTPCRMPort
				// then stays 0 and fails the range test.
				iTPCRMPort = Integer.parseInt(TPCRMPort);
			}
			catch(Exception e) 
			 { 
				System.out.println("Port number is too big");
				isValid=false;
			 } 
			// Accepts 1 through 65536 inclusive.
			if(iTPCRMPort>0 && iTPCRMPort<=65536)
			{
				System.out.println("in If valid port condition");
				isValid=true;
			}
		}
		 System.out.println(TPCRMPort+"="+isNumeric+" "+isValid);
		return isValid;
	}
	

	private boolean IsPortInUse(String TPCRMPort)
	{
		ServerSocket ss = null;
		boolean isPortInUse = false;
		int iTPCRMPort = 0;
		try
		{
			iTPCRMPort = Integer.parseInt(TPCRMPort);
			// The bind succeeds only if nothing on this host holds the port; the socket is closed
			// at once, so the check leaves the port free.
			ss = new ServerSocket(iTPCRMPort);	
			ss.close();
		}
		catch(IOException e)
		{
			// A bind failure (IOException) is taken to mean the port is in use.
			isPortInUse=true;
		}
		catch(Exception e) { System.out.println("Port is in use");}
		// Any exception other than IOException is caught without setting the flag, so the result
		// is false.
		return isPortInUse;
	}
	
	private boolean IsPortNo(String Port){
		boolean notPort = false;
		int portNo = 0;
		portNo=Integer.parseInt(Port);
		if(portNo >  65536) { notPort =true;}
		return notPort;
	}
	
	
}
