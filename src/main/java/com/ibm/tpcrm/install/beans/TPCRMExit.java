/*
 * Ends the wizard with exit code 1000 on both paths, first showing a dialog when there is an error
 * to report. When the ExitErrorMessage system property resolves to non-empty text, the dialog
 * joins it with a localized failure message. That message takes the product name and a location:
 * the install location during uninstall, the user home otherwise. systemUtilService is declared as
 * required at build time.
 */
package com.ibm.tpcrm.install.beans;

import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import javax.swing.JOptionPane;

/**
 * Shows the pending exit error message, if any, together with the
 * install or uninstall failure message, and exits the wizard with code 1000.
 */

public class TPCRMExit extends WizardAction
{

    public TPCRMExit()
    {
    }

   public void execute(WizardBeanEvent wizardbeanevent)
    {	
	System.out.println( "Entering TPCRMexit");
	logEvent( this, "dbg", "Entering TPCRMExit");

	/*
	ExitErrorMessage -
		if this system property is set then TPCRMExit action class
		will display its value along with the failure message
 	*/
	String exiterrmsg = getServices().resolveString("$J(ExitErrorMessage)");
	// compareTo returns 0 only for an equal string, so any non-empty message takes this branch.
	if((exiterrmsg.compareTo("")) != 0)
	{
		System.out.println( "exiterrmsg is: " + exiterrmsg);
		logEvent(this, "dbg", "ExitErrMsg is: " + exiterrmsg);

		String szProdName = 
				LocalizedStringResolver.resolve(
					"com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
					"StrProductName");
		String szInstallFailedMessage = "";

		if("YES".equals(resolveString("$J(Uninstalling)")))
		{
			String szInstallLocation = resolveString("$P(absoluteInstallLocation)");
		 	
			szInstallFailedMessage = LocalizedStringResolver.resolve(
									"com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
									"MsgUnInstallFailed",new String[] {
										szProdName,
										szInstallLocation
									});

			// replaceAll takes a regular expression; the unescaped dots also match literal dots,
			// so the uninstall log name in the message becomes the install log name.
			szInstallFailedMessage = szInstallFailedMessage.replaceAll("TPCRMUninstall.log","TPCRMInstall.Log");
			JOptionPane.showMessageDialog(null, (exiterrmsg + " " + szInstallFailedMessage));
		}
		else
		{
			String szInstallLocation = resolveString("$D(home)");
		 	String[] astrArgs = new String[] {
										szProdName,
										szInstallLocation
									};

			szInstallFailedMessage = LocalizedStringResolver.resolve(
									"com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
									"MsgInstallFailed", astrArgs);
			// The install dialog separates the two messages with a newline where the uninstall
			// dialog uses a space.
			JOptionPane.showMessageDialog(null, (exiterrmsg + "\n" + szInstallFailedMessage));
		}

		logEvent( this, "dbg", "Exiting Install. Exit Code is: 1000");
		getWizard().exit(1000);
	}

	else
	{
		logEvent( this, "dbg", "Exiting TPCRMExit");
		getWizard().exit(1000);
		}
 
  	}

 	public void build(WizardBuilderSupport wizardbuildersupport){
		super.build(wizardbuildersupport);			

		wizardbuildersupport.putRequiredService("systemUtilService");
 
	}
}
