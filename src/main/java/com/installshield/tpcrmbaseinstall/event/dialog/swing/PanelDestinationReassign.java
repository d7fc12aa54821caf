package com.installshield.tpcrmbaseinstall.event.dialog.swing;

import com.installshield.database.ISDatabaseException;
import com.installshield.event.ISQueryContext;
import com.installshield.event.ui.ISDialogContext;
import com.installshield.event.ui.ISDialogQueryContext;
import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.ProductBean;
import com.installshield.product.service.product.ProductService;
import com.installshield.ui.controls.ISBrowseControl;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.LogUtils;
import com.installshield.util.StringUtils;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

/**
 * <code>PanelDestinationReassign</code> initializes and validates the
 * Enter New Installation Directory panel.
 * If the new directory path is at most 60 characters long and its
 * validation succeeds, the variable "IS_DESTINATION" and the properties
 * "OLD_INSTALL_LOC" and "NEW_INSTALL_LOC" are set.
 */

public class PanelDestinationReassign {
	private final static String INSTALL_LOCATION = "installLocation";
	private final static String BROWSE_CONTROL_ID = "ReassignBrowseControl";
	private final static String DESTINATION_VAR_NAME = "IS_DESTINATION";
	private final static String RETURN_VAL = "RETURN_VAL";
	/**
	 * Set by queryEnterDestinationReassign and stored as PROPOSED_LOCATION. It is never put into
	 * the browse control here.
	 */
	private String proposedInstallLocation = "";
		
	/**
	 * This method sets the existing installation directory as default.
	 */
	public void initializeUIDestinationReassign(ISDialogContext context) {
		String existingInstallDir = "";
		try {
			// If this lookup fails, the text field gets an empty string, and that empty value
			// later becomes OLD_INSTALL_LOC.
			existingInstallDir = context.getServices().getISDatabase().getVariableValue(DESTINATION_VAR_NAME);
		}catch (ServiceException e) {
			context.logEvent(this,"err",e);
		}
		// This field keeps the previous directory. queryExitDestinationReassign reads it back
		// because IS_DESTINATION is overwritten there.
		context.getISPanel().getTextField("InstallDirTooLong").setText(existingInstallDir);
	}

	/**
	 * This method proposes a default install location depending on the
	 * operating system and marks the panel result as valid.
	 */
	public void queryEnterDestinationReassign(ISQueryContext context) {
		// Any OS name starting with "Windows" gets the Windows path. Every other name gets the
		// Unix path.
		if (context.resolveString("$J(TPCRMOSName)").startsWith("Windows"))
			proposedInstallLocation = "C:\\Program Files\\IBM\\replication";
		else 
			 proposedInstallLocation ="/opt/IBM/replication";
		
		try {
			context.getServices().getISDatabase().setVariableValue("PROPOSED_LOCATION", proposedInstallLocation);
			// RETURN_VAL becomes "true" only if PROPOSED_LOCATION was written first. A throw from
			// the first write skips this one.
			context.getServices().getISDatabase().setVariableValue(RETURN_VAL, "true");
		}catch (ISDatabaseException be) {
			context.logEvent(this, "err", be);
		}catch (ServiceException e) {
			context.logEvent(this, "err", e);
		}
	}

	/**
	 * This method validates "Enter New Installation Directory" panel, it ensures 
	 * that the new directory path is not more than 60 characters and
	 * is valid and accessible by the current user.
	 */
	public void queryExitDestinationReassign(ISDialogQueryContext context) {
		context.logEvent(this,"dbg","Enter: queryExitDestinationReassign");
		ISBrowseControl browseControl = context.getISPanel().getBrowseControl(BROWSE_CONTROL_ID);
		String proposedName = null;
		try {
			if(browseControl!=null){
				proposedName = browseControl.getFile();

				// A null path or one over 60 characters is rejected before validateDestination
				// runs, so no error dialog appears for it. For example, a 61-character path only
				// gets the debug log line and is written back to the control.
				if((proposedName!=null) && (proposedName.length() <= 60)
						&& validateDestination(context.getWizard(), proposedName, context)){
					// The product tree is updated first. If a database write below throws, the
					// catch falls through to setReturnValue(false) even though the tree already
					// holds the new path.
					updateProductTree((ProductService)context.getService("productService"),
														proposedName);
					context.setReturnValue(true);	
					context.getServices().getISDatabase().setVariableValue(DESTINATION_VAR_NAME, proposedName);
					String InstallDriTooLong = context.getISPanel().getTextField("InstallDirTooLong").getText();
					context.logEvent(this,"dbg","Setting $J(OLD_INSTALL_LOC) = "+InstallDriTooLong);
					// The old location comes from the text field filled by
					// initializeUIDestinationReassign, not from IS_DESTINATION, which was just
					// replaced.
					System.setProperty("OLD_INSTALL_LOC", InstallDriTooLong);
					context.logEvent(this,"dbg","Setting $J(NEW_INSTALL_LOC) = "+proposedName);
					System.setProperty("NEW_INSTALL_LOC", proposedName);
					System.setProperty("TPCRMDB2InstExist", "YES");
					// An existing TPCRMDB2InstName is kept. "TPCRM" is used only when the property
					// is unset.
					System.setProperty("TPCRMDB2InstName",System.getProperty("TPCRMDB2InstName", "TPCRM"));
					context.getServices().getISDatabase().setVariableValue("RETURN_VAL", "true");
					context.logEvent(this,"dbg","Exit: queryExitDestinationReassign - All Setup.");
					return;
				}
				else {
					context.logEvent(this,"dbg","Unable to validate file path.");
					context.getServices().getISDatabase().setVariableValue("RETURN_VAL", "false");
					// The rejected path is put back so the user can edit it.
					browseControl.setFile(proposedName);
				}
			}
			else {
				context.logEvent(this,"dbg","BrowseControl was null.");
			}	
	
		} catch (ServiceException e) {
			// These errors go to the global log and fall through to a false return value.
			LogUtils.getLog().logEvent(this, "err", e);
		} catch (ISDatabaseException e) {
			LogUtils.getLog().logEvent(this, "err", e);
		}
		context.setReturnValue(false);
		context.logEvent(this,"dbg","Exit: queryExitDestinationReassign - Some problem.");
	}
	
	/**
	 * Returns the UID of the product's root bean.
	 * @param context represents the context of current request
	 * 
	 * @return String the product UID, or null if it cannot be determined
	 */
	private String getProductUUID(ISDialogQueryContext context) {
		String uuid = null;
		try {
			ProductService productService = (ProductService) context.getService("productService");
			// Only the "key" property is requested, since only the root bean's key is read.
			ProductBean bean = productService.getSoftwareObjectTree(
										 "/product.xml", new String[] {
										 "key"})
										 .getRoot();
			if(bean instanceof GenericSoftwareObject) {
				uuid = ((GenericSoftwareObject)bean).getKey().getUID();
			}
		}
		catch(ServiceException e) {
			context.logEvent(this, "err", e);
		}

		// Null when the root is not a GenericSoftwareObject or the product service throws.
		return uuid;
	}	
	
	/**
	 * Displays a localized error message.
	 * 
	 * @param wizard the installation wizard implementation.
	 * @param source the class containing the englishMessages.
	 * @param keyMessageName 
	 * @param keyMessageValue
	 * @param format
	 */
	private void showLocalizedErrorMsg(Wizard wizard, String source, String keyMessageName, String keyMessageValue, String[] format)
	{
		String localizedMsgName = null;
		String localizedMsg = null;
		
		try{
			// get the localized names.
			localizedMsgName = LocalizedStringResolver.resolve(source, keyMessageName);
			
			// get the localized msg strings
			if(format.length != 0)
				localizedMsg = LocalizedStringResolver.resolve(source, keyMessageValue, format);
			else
				localizedMsg = LocalizedStringResolver.resolve(source, keyMessageValue);
						
			// Display the corresponding error
			wizard.getServices().displayUserMessage(localizedMsgName,localizedMsg , 4);
		}
		catch(Exception e){
			// Any failure to resolve or display the message becomes an Error. The Exception
			// handlers in the callers do not catch it.
			throw new Error();
		}
	}
	
	/**
	 * This method determines if a String is valid and returns false if the path is bogus
	 * @param wizard
	 * @param fileDir
	 * @param context
	 * @return boolean
	 */
	private boolean validateDestination(Wizard wizard, String fileDir, ISDialogQueryContext context){
		
		String localizedErrorTitle = null;
		
		// verify if filename is specified.
		if(StringUtils.isWhitespace(fileDir)){
			showLocalizedErrorMsg(wizard,
					"com.installshield.product.i18n.ProductResources",
					"DestinationPanel.destinationDirectory",
					"DestinationPanel.specifyDirectory",
					new String[]{});
			return false;
		}
		else{
			// verify if filename is valid.
			try{
				FileService fs = (FileService)wizard.getServices().getService("fileService");
				
				// Spaces are rejected only for these two exact OS names. Other Linux names skip
				// this check.
				if ((context.resolveString("$J(TPCRMOSName)").equals("Red Hat Enterprise Linux")) ||
					(context.resolveString("$J(TPCRMOSName)").equals("SUSE Linux Enterprise Server")))
				{
					if ((fileDir.indexOf(" "))>=0){
						showLocalizedErrorMsg(wizard,
							"com.ibm.tpcrm.install.localization.TPCRMLocalizedStrings",
							"StrProductName",
							"MsgInvalidInstallLocation",
							new String[]{});
						return false;
					}	
				}
				// Its result is not checked. Only a ServiceException from it stops validation,
				// through the catch below.
				fs.validateFileName(fileDir);

				if(!isDirectoryWritable(fs, fileDir)){
					showLocalizedErrorMsg(wizard,
							"com.installshield.product.i18n.ProductResources",
							"DestinationPanel.destinationDirectory",
							"notWritable",
							new String[]{fileDir});
					return false;
				}
				  
			
			}catch(ServiceException e){
				localizedErrorTitle = LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources",
													                  "DestinationPanel.destinationDirectory");
				// The exception text is shown as it is. Only the title is localized.
				showErrorMsg(wizard, localizedErrorTitle, e.getMessage());
				return false;
			}
			return true;
		}
	}
	
	
	/**
	 * Probes writability by creating each missing directory and then deleting it. For
	 * /opt/IBM/replication where only /opt exists, it creates /opt/IBM and then
	 * /opt/IBM/replication, and removes them in reverse. If creation fails partway, directories
	 * already made stay, and false is returned after a warning.
	 */
	private boolean isDirectoryWritable(FileService fs, String dir) {
		try {
			//test to see if the directory exits
			if (fs.fileExists(dir)
					&& (!fs.isDirectoryWritable(dir))) {
				throw new IOException("Directory exists and its read-only");
			}

			Stack s = new Stack();
			String curDir = dir;
			//traverse up the file tree till we reach a file/dir that exists
			while (curDir != null && !fs.fileExists(curDir)) {
				//storing the directories in a stack to be created later (order is top to bottom)
				s.push(curDir);
				curDir = fs.getParent(curDir);
			}

			Vector v = new Vector();
			//create the stacked files (order is top to bottom)
			while (!s.isEmpty()) {
				String name = (String)s.pop();
				fs.createDirectory(name);
				v.addElement(name);
			}

			//for deleting directories bottom to top
			for (int index = v.size()-1; index >= 0; index--) {
				// Deletes in reverse creation order, so each directory is empty when it is
				// removed.
				fs.deleteDirectory((String)v.elementAt(index));
			}

			//return true if its able to write to dir
			return true;
		} catch (Exception e) {
			LogUtils.getLog().logEvent(this, "wrn", e.getMessage());
		}

		//return false if its unable to write to dir
		return false;
	}	
	
	private void showErrorMsg(Wizard wizard, String title, String message){
		
		try{
			wizard.getServices().displayUserMessage(title,message , 4);
		}catch(Exception e){
			throw new Error();
		}
	}
	
	
	/**
	 * Updates the root product node in the progess tree with the new
	 * installation location. We do this so we can reference this location
	 * later during the install.
	 * @param productService product servive
	 * @param proposedInstallLocation install location 
	 */
	private void updateProductTree(ProductService productService, String proposedInstallLocation) {
		try {
			// Stored as installLocation on the root bean of /product.xml so later steps can read
			// it. A failure here is only logged, and the caller still reports success.
			productService.setProductBeanProperty( "/product.xml",
											      null,
											      INSTALL_LOCATION,
											      proposedInstallLocation);
		}
		catch(ServiceException e) {
			LogUtils.getLog().logEvent(this, "err", e);
		}
	}
}
