/*
 * Turns storage-management command results into localized CLI text and errors, and gives
 * subclasses shared helpers for copy types, yes/no values and file export. A result's message key
 * is looked up in four resource bundles that the static initializer loads once. Some inserts are
 * rewritten into readable values, and the text is formatted with the current date as argument {0}.
 * buildStringFromCmdResult puts a parent result's message ahead of its child results' messages,
 * and getRmMetaProcessException wraps that text in a MetaProcessException that is returned rather
 * than thrown. The export helpers check a directory, then write a successful FileDataCmdResult
 * into it and read it back as a ZIP.
 */
package com.ibm.storage.mdm.cli.rm;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.GenericPathStateResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.common.hw.results.ServerMappingResult;
import com.ibm.csm.common.hw.results.ess.ESSPathStateResult;
import com.ibm.csm.common.hw.results.ess.VolumeStateResult;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.policy.rules.ESESizerRules;
import com.ibm.csm.common.policy.rules.FCRules;
import com.ibm.csm.common.policy.rules.GMBasicRules;
import com.ibm.csm.common.policy.rules.GMBasicSVCRules;
import com.ibm.csm.common.policy.rules.GMCVSVCRules;
import com.ibm.csm.common.policy.rules.GMPracticeOneSiteRules;
import com.ibm.csm.common.policy.rules.GMPracticeOneSiteSVCRules;
import com.ibm.csm.common.policy.rules.GMPracticeTwoSiteRules;
import com.ibm.csm.common.policy.rules.GMRules;
import com.ibm.csm.common.policy.rules.GMSVCRules;
import com.ibm.csm.common.policy.rules.GMTwoSiteRules;
import com.ibm.csm.common.policy.rules.GMXIVRules;
import com.ibm.csm.common.policy.rules.MGMRules;
import com.ibm.csm.common.policy.rules.MMBasicRules;
import com.ibm.csm.common.policy.rules.MMCVSVCRules;
import com.ibm.csm.common.policy.rules.MMHyperswapRules;
import com.ibm.csm.common.policy.rules.MMPracticeOneSiteRules;
import com.ibm.csm.common.policy.rules.MMPracticeOneSiteSVCRules;
import com.ibm.csm.common.policy.rules.MMRules;
import com.ibm.csm.common.policy.rules.MMXIVRules;
import com.ibm.csm.common.policy.rules.MT_MM_GMPracticeRules;
import com.ibm.csm.common.policy.rules.MT_MM_GMRules;
import com.ibm.csm.common.policy.rules.MT_MM_GM_4SiteRules;
import com.ibm.csm.common.policy.rules.MT_MM_GM_XIVRules;
import com.ibm.csm.common.policy.rules.MT_MM_MMRules;
import com.ibm.csm.common.policy.rules.MT_MM_MM_4SiteRules;
import com.ibm.csm.common.policy.rules.MigrationRules;
import com.ibm.csm.common.policy.rules.SGCRules;
import com.ibm.csm.common.policy.rules.SGCSVCRules;
import com.ibm.csm.common.policy.rules.SnapshotRules;
import com.ibm.csm.common.policy.rules.SnapshotSVCRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.FileDataCmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.CopySetMatches;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.csm.util.SystemUtils;
import com.ibm.storage.common.IBMErrorString;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Subclasses pass their meta class name up. The message bundles are static and shared by every
 * handler, while each instance holds its own RmGlobal reference and its own lazily built
 * copy-rules table.
 */
public abstract class RmMetaClassHandler extends MetaClassHandler {
	
	private RmGlobal m_rmGlobal;	
	/**
	 * The four bundles are set together in one try block, so a failure loading one leaves it and
	 * every bundle after it null; the lookup code skips null bundles.
	 */
	private static PropertyResourceBundle s_rmMessages;
	private static PropertyResourceBundle s_hwMessages;
	private static PropertyResourceBundle s_ecMessages;
	public static PropertyResourceBundle s_cliMessages;

	protected RmMetaClassHandler (String metaClassName) {
		super(metaClassName);
		
		// initializeRmGlobal is public and can be overridden, and it runs here before a subclass's
		// field initializers, so an override must not depend on subclass fields.
		m_rmGlobal = initializeRmGlobal();	
	}	

	public RmGlobal initializeRmGlobal()
	{
		return RmGlobal.getInstance();
	}
	
	public RmGlobal getRmGlobal()
	{
		return m_rmGlobal;
	}	 

	/** Format the RM message **/
	public String formatRmMessageLocal(MetaMethod mm, CmdResult res) throws MetaProcessException {
		return formatRmMessage(mm, res);
	
	} // end formatRmMessageLocal 
	
	/** Format the RM message - put in static so it can be used by other classes. **/
	public static String formatRmMessage(MetaMethod mm, CmdResult res) throws MetaProcessException {
   	    // The date is taken when formatting happens, not when the result was created, and is
   	    // always argument {0}, so message inserts start at {1}.
   	    DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault());
	    String date = df.format(new Date());
		// A key found in none of the bundles is reported as common.missingMessage with the
		// timestamp and the unknown key, instead of printing a bare key.
		String msg = getStringFromAnyBundle(res);
		if (msg == null) {
			CSMCLILog.log.trace("RmMetaClassHandler class", "formatRmMessage", "Unknown key" + res.getMsgKey());
			throw new MetaProcessException(mm, "common.missingMessage", new String[] { RmGlobal.getTimestamp(), res.getMsgKey() });
		}
		String []inserts = res.getInserts();
		// With no inserts, the pattern gets only the date, so any {1} or higher placeholder in it
		// has no value.
		Object [] arguments = {date};
		if (inserts != null) {
			arguments = new Object[inserts.length + 1];
			arguments[0] = date;
			// The whole insert must match, so "Site 2" is rewritten but "Site 2a" or "Main Site 2"
			// is left as it is.
			Pattern p = Pattern.compile("^Site ([0-9]+)$");
			for(int j=0; j<inserts.length; j++) {
			    if( inserts[j] != null && inserts[j].length() > 0 ) {
			        Matcher m = p.matcher(inserts[j]);
			        if (m.matches() && m.groupCount() > 0) {
			        	inserts[j] = replaceSite(Locale.getDefault(), inserts[j], m.group(1));
			        } else if (inserts[j].length() == 71 && inserts[j].startsWith("000003") &&
			            inserts[j].endsWith("-00000000-00000000-00000000-00000000-00000000-00000000-00000000")) {
			            // Characters 5 to 7 are read as hexadecimal and printed in decimal; for a
			            // first group of "0000031F", the substring is "31F" and the insert becomes
			            // "799".
			            String insert = inserts[j].substring(5, 8);
			            try {
			                int num = Integer.parseInt(insert, 16);
			                inserts[j] = Integer.toString(num);
			            } catch (Exception e) {
			                // If the three characters are not valid hexadecimal, the raw substring
			                // is used, so the long form is still replaced by something short.
			                CSMCLILog.log.exception("formatRmMessage", "Exception occurred", e);
			                inserts[j] = insert;
			            }
			        } else if (inserts[j].length() == 71 &&
			            inserts[j].equals("00080028-00000000-00000000-00000000-00000000-00000000-00000000-00000000")) {
			            inserts[j] = "00080028";
			        } else if (inserts[j].length() == 71 &&
			            inserts[j].equals("51000000-00000000-00000000-00000000-00000000-00000000-00000000-00000000")) {
			            inserts[j] = "51000000";
			        } else if (inserts[j].length() == 8){
			        	String ec = inserts[j];
			        	try
			        	{
			        		//test if hex number is good
			        		Long.parseLong(ec, 16);
				        	ResourceBundle niProperties  = ResourceBundle.getBundle("EssniMessages");
				        	String cmunCode = niProperties.getString(ec.toUpperCase());
				        	if(null != cmunCode)
				        	{
				        		// Only the text before the first space of the bundle value is
				        		// kept, so "CODE1 more text" becomes "CODE1".
				        		cmunCode = cmunCode.split(" ")[0]; //we want the first CMUN number in the cmun message  
				        		inserts[j] = cmunCode;
				        	}
			        	}
			        	catch(NumberFormatException nfe)
			        	{
			        		//the parse did not work, so the insert is left unchanged
			        	}
						catch (NullPointerException npe)
			        	{
			        		//leave the insert unchanged
			        	}
						catch (MissingResourceException mre)
			        	{
			        		//this might not have to be caught, but will deal with it anyway
			        	}
						catch(ClassCastException cce)
			        	{
			        		//this might not have to be caught, but will deal with it anyway
			        	}
			        } else if (inserts[j].equals("None")) {
			        	// Each of these fixed tokens is replaced by the RmGlobal property of the
			        	// same name, which lets the CLI show localized text in their place.
			        	inserts[j] = RmGlobal.getProperty("NONE");
			        } else if (inserts[j].equals("ESSNI_COMMAND_NOT_AUTHORIZED")) {
			        	inserts[j] = RmGlobal.getProperty("ESSNI_COMMAND_NOT_AUTHORIZED");
			        } else if (inserts[j].equals("ESSNI_DISCONNECTED")) {
			        	inserts[j] = RmGlobal.getProperty("ESSNI_DISCONNECTED");
			        } else if (inserts[j].equals("ESSNI_MAX_CLIENTS")) {
			        	inserts[j] = RmGlobal.getProperty("ESSNI_MAX_CLIENTS");
			        } else if (inserts[j].equals("ESSNI_NEW_ACCOUNT_PWD_EXPIRED")) {
			        	inserts[j] = RmGlobal.getProperty("ESSNI_NEW_ACCOUNT_PWD_EXPIRED");
			        } else if (inserts[j].equals("ESSNI_PASSWORD_EXPIRED")) {
			        	inserts[j] = RmGlobal.getProperty("ESSNI_PASSWORD_EXPIRED");
			        } else if (inserts[j].equals("ESSNI_REFUSED")) {
			        	inserts[j] = RmGlobal.getProperty("ESSNI_REFUSED");
			        } else if (inserts[j].equals("ESSNI_STORAGE_SERVER_UNAVAILABLE")) {
			        	inserts[j] = RmGlobal.getProperty("ESSNI_STORAGE_SERVER_UNAVAILABLE");
			        } else if (inserts[j].equals("ESSNI_UNKNOWN_ERROR")) {
			        	inserts[j] = RmGlobal.getProperty("ESSNI_UNKNOWN_ERROR");
			        }
			    }
				// Every insert, including null or empty ones that skipped the rewrites, is copied
				// one slot to the right because slot 0 holds the date.
				arguments[j+1] = inserts[j];
			} // end for
			
		} // end if
		
		msg = FixMessageFormat.fixPattern(msg);
		try
		{
		    return MessageFormat.format(msg, arguments);
		}
		catch (IllegalArgumentException iae)
        {
		    CSMCLILog.log.warning("RmMetaClassHandler class", "formatRmMessage", iae.toString());
			// When the pattern cannot be parsed, the same arguments are formatted into the text
			// returned by IBMErrorString.formatError, so the caller still gets a message rather
			// than an exception.
			return MessageFormat.format(IBMErrorString.formatError(mm, msg), arguments);
        }
	}
	
	/**
	 * Puts the site number into the first {0} of the SITE_NUMBER property; if that property has no
	 * {0}, the original insert such as "Site 2" is returned unchanged.
	 */
	private static String replaceSite( Locale locale, String insert, String siteNumber ) {
	    String insertString = RmGlobal.getProperty("SITE_NUMBER");
	    Pattern p = Pattern.compile("[{]0[}]");
	    Matcher m = p.matcher(insertString);
	    StringBuffer sb = new StringBuffer("");
	    if (m.find()) {
	        // appendReplacement gives special meaning to '$' and '\\' in the replacement, but
	        // siteNumber comes from the ([0-9]+) group and so holds digits only.
	        m.appendReplacement(sb, siteNumber);
	        m.appendTail(sb);
	        insert = sb.toString();
	    }
	    return insert;
	}
	
	/**
	 * Runs once per class load; failures are logged and printed, not rethrown, so the class still
	 * loads with some bundles possibly null.
	 */
	static
	{
		try
		{
			s_rmMessages = (PropertyResourceBundle)ResourceBundle.getBundle("RMMessages");
			s_hwMessages = (PropertyResourceBundle)ResourceBundle.getBundle("HWMessages");
			s_ecMessages = (PropertyResourceBundle)ResourceBundle.getBundle("ECMessage");
			s_cliMessages = (PropertyResourceBundle)ResourceBundle.getBundle(
					"com.ibm.storage.mdm.cli.rm.meta.deviceerrors");
		}
		catch(MissingResourceException mre)
		{
			CSMCLILog.log.exception("RmMetaClassHandler class", "static initializer", mre);
			mre.printStackTrace();
		}
		catch(Exception e)
		{
			CSMCLILog.log.exception("RmMetaClassHandler class", "static initializer", e);
			e.printStackTrace();
		}		
	}
		
	/**
	 * Bundles are searched in a fixed order, RM, HW, EC and then CLI device errors, and the first
	 * one that has the key wins. A key defined in several bundles therefore resolves to the
	 * earliest one, and null means no loaded bundle has it.
	 */
	private static String getStringFromAnyBundle(CmdResult result)
	{
		try
		{
			if (s_rmMessages != null)
				return s_rmMessages.getString(result.getMsgKey());
		}
		catch (MissingResourceException e) {}

		try
		{
			if (s_hwMessages != null)
				return s_hwMessages.getString(result.getMsgKey());
		}
		catch (MissingResourceException e) {}

		try
		{
			if (s_ecMessages != null)
				return s_ecMessages.getString(result.getMsgKey());
		}
		catch (MissingResourceException e) {}
		
		try
		{
			if (s_cliMessages != null)
				return s_cliMessages.getString(result.getMsgKey());
		}
		catch (MissingResourceException e) {
		}
		return null;		
	}
	
	/**
	 * The exception is returned, not thrown. If building the text itself fails with a
	 * MetaProcessException, such as a missing key, that exception is returned in place of the
	 * dynamic-error one.
	 */
	private static final MetaProcessException getMetaProcessException(MetaMethod mm, CmdResult res)
	{
		final String METHOD = "getMetaProcessException";
		try {
			String message = buildStringFromCmdResult(mm, res);
			return new MetaProcessException(mm, "common.dynamicError.1", new Object[] { message });
		} catch (MetaProcessException e) {
			return e;
		}
	}		
	
	/** Build a message from a list of CmdResults */
	private static final MetaProcessException getMetaProcessException(MetaMethod mm, List<CmdResult> results)
	{
		final String METHOD = "getMetaProcessException (List<CmdResult>)";
		// Each result's text is separated from the next by a blank line. An empty list gives an
		// exception with empty text, and the first failing result makes the method return that
		// failure and drop the rest.
		StringBuilder sb = new StringBuilder();

		try {
			for (CmdResult res : results) {
				if (sb.length() > 0) {
					sb.append("\n\n");
				}
				String message = buildStringFromCmdResult(mm, res);
				sb.append(message);
			}
			return new MetaProcessException(mm, "common.dynamicError.1", new Object[] { sb.toString() });
		} catch (MetaProcessException e) {
			return e;
		}
	}
	
	/** Build a message from a CmdResult */
	private static String buildStringFromCmdResult(MetaMethod mm, CmdResult res) throws MetaProcessException {

		final String METHOD = "buildStringFromCmdResult";
		// os collects the child results whose messages follow the parent's. Only the first
		// instanceof branch that matches is taken, so the order of these checks matters for types
		// that extend one another.
		StringBuffer sb = new StringBuffer();
		Object[] os = null;

		if (res instanceof RMCmdResult)
		{
			// Child messages that repeat the parent's key are dropped so the same text is not
			// printed twice.
			os = filterRemoveDuplicateOfParent(res, ((RMCmdResult)res).getResults());
		} 
		else if (res instanceof ServerMappingResult) 
		{
			// no other messages
		} 
		else if (res instanceof ElementCatalogResult) 
		{
			os = ((ElementCatalogResult)res).getECresults();
		} 
		else if (res instanceof CommandResult) 
		{
			os = ((CommandResult)res).getTheResults();
		} 
		else if ((Object) res instanceof RelationshipResult) 
		{
			os = ((RelationshipResult)(Object)res).getTheResults();
		} 
		else if ((Object) res instanceof VolumeStateResult) 
		{
			os = ((VolumeStateResult)(Object)res).getTheResults();
		} 
		else if ((Object) res instanceof GenericPathStateResult) 
		{
			os = ((GenericPathStateResult)(Object)res).getFailureReport();
		} 
		else if (res instanceof ESSPathStateResult) 
		{
			os = ((ESSPathStateResult)res).getTheResults();
		} 
		else if (res instanceof CopySetMatches) 
		{
			os = ((CopySetMatches)res).getOtherMessages();
			// Copy sets are added after the other messages, but a copy set's last result is
			// skipped when its key equals the parent's.
			CopySet[] copysets = ((CopySetMatches)res).getCopySets();
			if (copysets != null) 
			{
				if (os == null) 
				{
					// A null message array becomes empty so the copy-set results can still be
					// gathered into one list.
					os = new CmdResult[0];
				}
				ArrayList<CmdResult> list = new ArrayList<CmdResult>();
				for (int i = 0; i < os.length; i++) 
				{
					list.add((CmdResult) os[i]);
				}
				for (int i = 0; i < copysets.length; i++) 
				{
					if (copysets[i].getLastResult().getMsgKey().equals(res.getMsgKey()) == false) 
					{
						list.add(copysets[i].getLastResult());
					}
				}
				os = list.toArray(new CmdResult[list.size()]);
			}
		} 
		else 
		{
			CSMCLILog.log.trace("RmMetaClassHandler class", METHOD, "res is of unknown type; res = " + res.toString());	
		}
		
		// With or without children, the parent's message comes first; each child element must be a
		// CmdResult and is added after a blank line.
		if (os == null || os.length == 0) 
		{
			CSMCLILog.log.trace("RmMetaClassHandler class", METHOD, "no results were found; res = " + res.toString());
			try
			{
				sb.append(formatRmMessage(mm, res));
			}
			catch(MetaProcessException mpe) 
			{
				throw mpe;
			}
		}
		else
		{
			try
			{
				sb.append(formatRmMessage(mm, res));
			}
			catch(MetaProcessException mpe) 
			{
				throw mpe;
			}
			for (int i = 0; i < os.length; i++) 
			{
				sb.append("\n\n");
				try
				{
					sb.append(formatRmMessage(mm, (CmdResult) os[i]));
				}
				catch(MetaProcessException mpe) 
				{
					throw mpe;
				}
			}
		}
		
		// Reached only when every formatted message was empty.
		if (sb.length() == 0) 
		{
			CSMCLILog.log.trace("RmMetaClassHandler", METHOD, "got an unknown or invalid message returned.");
			throw new MetaProcessException(mm, "common.unknownMessageReturned", new Object[]{});
		}
		String message = sb.toString();
		return message;
	}

	/** Filter any message with the same key as the parent */
	protected static final CmdResult[] filterRemoveDuplicateOfParent(CmdResult parent, CmdResult[] children) {
		// When there is nothing to compare against, the original array is returned as is,
		// including any null entries.
		if ((parent.getMsgKey() == null) || (children == null)) {
			return children;
		}
		// A new array is built that has no null entries, no entries with a null key and no entries
		// with the parent's key; for parent key "A" and children [A, null, B], the result is [B].
		ArrayList<CmdResult> list = new ArrayList<CmdResult>();
		for (CmdResult res : children) {
			if (res == null) {
				continue;
			}
			if (res.getMsgKey() == null) {
				continue;
			}
			if (res.getMsgKey().equals(parent.getMsgKey())) {
				continue;
			}
			list.add(res);
		}
		return list.toArray(new CmdResult[list.size()]);
	}

	
	protected MetaProcessException getRmMetaProcessExceptionLocal(MetaMethod mm, CmdResult res)
	{
		return getRmMetaProcessException(mm, res);
	}
	
	protected MetaProcessException getRmMetaProcessExceptionLocal(MetaMethod mm, List<CmdResult> results)
	{
		return getRmMetaProcessException(mm, results);
	}
	
	
	/**
	 * MissingResourceException is unchecked and is not caught inside getMetaProcessException, so
	 * it is caught here and turned into a common.missingMessage exception that names the key.
	 */
	public static final MetaProcessException getRmMetaProcessException(MetaMethod mm, CmdResult res)
	{
		try
		{
			return getMetaProcessException(mm, res);
		}
		catch(MissingResourceException mre)
		{
			CSMCLILog.log.trace("RmMetaClassHandler class", "getRmMetaProcessException", "Unknown key " + res.getMsgKey());
			return new MetaProcessException(mm, "common.missingMessage", new String[] { RmGlobal.getTimestamp(), res.getMsgKey() });
		}
	}
	
	public static final MetaProcessException getRmMetaProcessException(MetaMethod mm, List<CmdResult> results)
	{
		try
		{
			return getMetaProcessException(mm, results);
		}
		catch(MissingResourceException mre)
		{
			// There is no single key to report for a list, so only the timestamp is passed as an
			// insert.
			CSMCLILog.log.trace("RmMetaClassHandler class", "getRmMetaProcessException", "Unknown key ");
			return new MetaProcessException(mm, "common.missingMessage", new String[] { RmGlobal.getTimestamp() });
		}
	}
	
	protected MetaProcessException getRmCliMetaProcessExceptionLocal(MetaMethod mm, String errorKey, Object[] sprint)
	{
		return getRmCliMetaProcessException(mm, errorKey, sprint);
	}
	
	/**
	 * sprint must have at least one element, and all of them must be Strings. Element 0 is dropped
	 * because formatRmMessage adds its own date as {0}; for { timestamp, "/out" }, the inserts are
	 * ["/out"] and the final arguments are { date, "/out" }.
	 */
	public static final MetaProcessException getRmCliMetaProcessException(MetaMethod mm, String errorKey, Object[] sprint)
	{
		String[] inserts = new String[sprint.length - 1];
		for(int i = 1 ; i < sprint.length ; i++)
		{
			inserts[i-1] = (String) sprint[i];
		}
		CmdResult res = new CmdResult(errorKey, inserts);
		return getRmMetaProcessException(mm, res);
	}
	
	protected String getProperty(String key)
	{
		return RmGlobal.getProperty(key);
	}
	
	public void printMessageAboutIgnoredParameter(MetaParameter ignoredParameter)
	{
		// s_cliMessages must have loaded; the name is formatted as argument {1} after the
		// timestamp and printed straight to standard output.
		String message = s_cliMessages.getString("common.parameterIgnored");
		
		message = FixMessageFormat.fixPattern(message);
		message = MessageFormat.format(message, (Object[]) new String[]{RmGlobal.getTimestamp(), ignoredParameter.getDisplayName()});
		System.out.println(message);
	}
	
	protected boolean isYesValue(String value)
	{
		// Matches Y, Yes, True or T in any case, or the localized YES property. value must not be
		// null, and a missing property simply fails to match because equalsIgnoreCase(null) is
		// false.
		return (value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("Yes") || value.equalsIgnoreCase("True") || value.equalsIgnoreCase("T") || value.equalsIgnoreCase(RmGlobal.getProperty("Yes".toUpperCase())));
	}
	
	protected boolean isNoValue(String value)
	{
		// Same as isYesValue, with N, No, False and F and the localized NO property.
		return (value.equalsIgnoreCase("N") || value.equalsIgnoreCase("No") || value.equalsIgnoreCase("False") || value.equalsIgnoreCase("F") || value.equalsIgnoreCase(RmGlobal.getProperty("No".toUpperCase())));
	}
	
	
	/**
	 * Built on the first getCopyRules call and kept per instance; its insertion order is the order
	 * in which valid copy types are listed in errors.
	 */
	private LinkedHashMap<String,CopyRules> cmds = null;
	protected CopyRules getCopyRules(String cpType, MetaMethod mm) throws MetaProcessException {
		if (cmds == null)
			initCopyRules();
		CopyRules copyRules = cmds.get(cpType);
		if (copyRules == null) 
		{
			// The trace and the error show the value of the "cptype" parameter on mm, not the
			// cpType argument, so the two should match.
			CSMCLILog.log.trace(this, this.getMetaClassName().substring(3).toLowerCase(), "invalid copytype " + mm.getParamByName("cptype").getValue());
			Set<String> sessionKeys = cmds.keySet();
			StringBuilder buff = new StringBuilder();
			for (String sessionKey : sessionKeys) 
			{
				if (buff.length() > 0) 
				{
					buff.append(", ");
				}
				buff.append(sessionKey);
			}
			// The valid keys are joined with ", " in insertion order, for example "fc, esesizer,
			// mmsd, ...", and the list leaves out any types whose reflective load failed.
			throw getRmCliMetaProcessExceptionLocal(mm, "RmMetaClassHandler.invalidcopytype",
					new String[] { RmGlobal.getTimestamp(), mm.getParamByName("cptype").getValue(), buff.toString() });
		}
		return copyRules;
	}
	
	/**
	 * Copy types whose rules are not part of this build are looked up by name, as the server does,
	 * and are not offered when they cannot be created.
	 */
	private static void putRulesByName(LinkedHashMap<String, CopyRules> cmds, String cptype, String rulesName) {
		try {
			// The class name is the rules package plus rulesName plus "Rules", so
			// "MGMPracticeOneSite" loads MGMPracticeOneSiteRules; the class needs a public
			// no-argument constructor.
			cmds.put(cptype, (CopyRules) Class.forName("com.ibm.csm.common.policy.rules." + rulesName + "Rules")
					.getConstructor().newInstance());
		} catch (Throwable t) {
			// Throwable is caught so that missing classes and linkage errors also just leave the
			// copy type out of the table.
			CSMCLILog.log.trace(RmMetaClassHandler.class, "initCopyRules", "copy type " + cptype + " not available: " + t);
		}
	}

	private void initCopyRules() {

		// The table is filled in a local map and assigned only at the end, so within one thread
		// cmds is never seen half-built.
		LinkedHashMap<String,CopyRules> tmpCmds = new LinkedHashMap<String, CopyRules>();

		tmpCmds.put("fc", new FCRules());
		tmpCmds.put("esesizer", new ESESizerRules());
		tmpCmds.put("mmsd", new MMBasicRules());
		tmpCmds.put("mmfofb", new MMRules());
		tmpCmds.put("mmfofbxiv", new MMXIVRules());
		tmpCmds.put("mmcvsvc", new MMCVSVCRules());
		tmpCmds.put("migration", new MigrationRules());
		tmpCmds.put("gmsd", new GMBasicRules());
		tmpCmds.put("gmsdsvc", new GMBasicSVCRules());
		tmpCmds.put("gmfofb", new GMRules());
		tmpCmds.put("gmfofbsvc", new GMSVCRules());
		tmpCmds.put("gmfofbxiv", new GMXIVRules());
		tmpCmds.put("gmcvsvc", new GMCVSVCRules());
		tmpCmds.put("gm2s", new GMTwoSiteRules());
		tmpCmds.put("mgm", new MGMRules());
		tmpCmds.put("hs", new MMHyperswapRules());
		tmpCmds.put("pmm", new MMPracticeOneSiteRules());
		tmpCmds.put("pmmsvc", new MMPracticeOneSiteSVCRules());
		tmpCmds.put("pgm", new GMPracticeOneSiteRules());
		tmpCmds.put("pgmsvc", new GMPracticeOneSiteSVCRules());
		tmpCmds.put("pgm2s", new GMPracticeTwoSiteRules());
		// Types loaded by name keep their place in the order when they are present and are simply
		// absent otherwise.
		putRulesByName(tmpCmds, "pmgm", "MGMPracticeOneSite");
		tmpCmds.put("snap", new SnapshotRules());
		tmpCmds.put("snapsvc", new SnapshotSVCRules());
		tmpCmds.put("sgc", new SGCRules());
		tmpCmds.put("sgcsvc", new SGCSVCRules());
		tmpCmds.put("mm_mm", new MT_MM_MMRules());
		tmpCmds.put("mm_gm_xiv", new MT_MM_GM_XIVRules());
		tmpCmds.put("mm_gm", new MT_MM_GMRules());
		tmpCmds.put("mm_gmp", new MT_MM_GMPracticeRules());
		putRulesByName(tmpCmds, "mm_gm_s3gm", "MT_MM_GM_Site3GM");
		tmpCmds.put("mm_gm_4s", new MT_MM_GM_4SiteRules());
		tmpCmds.put("mm_mm_4s", new MT_MM_MM_4SiteRules());

		this.cmds = tmpCmds;
	}
	
	/** Re-encode the file data in the platform charset */
	protected byte[] convertIfNeccessary(FileDataCmdResult result) {

		final String METHOD = "convertIfNeccessary";
		String s;
		try {
			// The bytes are decoded with the encoding named by the result; an unsupported name
			// falls back to the JVM default charset.
			s = new String(result.getData(), result.getEncoding());
		} catch (UnsupportedEncodingException e) {
			CSMCLILog.log.exception(this, METHOD, e);
			CSMCLILog.log.trace(this, METHOD, "Character encoding exception, using no encoding to convert.");
			s = new String(result.getData());
		}
		// The text is then re-encoded in the charset that SystemUtils reports for the platform.
		return s.getBytes(SystemUtils.getPlatformCharset());
	}
	
	protected void validateOutputDirectory(MetaMethod mm, String outputDirectory) throws MetaProcessException {

		// An empty string skips every check, and writeToFileSystem then resolves the file name
		// against the current working directory. The checks run in order so the first failing one
		// gives the most specific message: does not exist, not a directory, not writable.
		if (!outputDirectory.isEmpty()) {
			// does the path exist?
			Path path = Paths.get(outputDirectory);
			if (!Files.exists(path)) {
				throw getRmCliMetaProcessException(mm, "common.pathDoesNotExist",
						new String[] { RmGlobal.getTimestamp(), outputDirectory });
			}
			// is it a directory?
			if (!Files.isDirectory(path)) {
				throw getRmCliMetaProcessException(mm, "common.pathNotDirectory",
						new String[] { RmGlobal.getTimestamp(), outputDirectory });
			}

			// do we have permission?
			if (!Files.isWritable(path)) {
				throw getRmCliMetaProcessException(mm, "common.pathPermissionDenied",
						new String[] { RmGlobal.getTimestamp(), outputDirectory });
			}
		}
	}
	
	/** export data from the sm elements to the file system */
	protected CmdResult writeToFileSystem(MetaMethod mm, FileDataCmdResult fcr, String outputDirectory, boolean convertTestEncoding) throws MetaProcessException
	{
		final String METHOD = "writeToFileSystem";
		CmdResult cmdResult = fcr;
		CSMCLILog.log.trace(this, "writeToFileSystem", "File command result " + fcr.getMsgKey());					
		// A failed result is returned unchanged and nothing is written.
		if (fcr.isSuccessful()) 
		{
			cmdResult = fcr;
			String filename = fcr.getFilename();
			CSMCLILog.log.trace(this, "writeToFileSystem", "Successful result, file " + filename);
			Path path = Paths.get(outputDirectory, filename);
			byte[] data = null;
			if (convertTestEncoding)
				data = convertIfNeccessary(fcr);
			else
				data = fcr.getData();
			try 
			{
				// normalize resolves ".." parts, so a file name such as "../x" under "/out"
				// becomes "/x" and is rejected. A name that resolves to the directory itself, such
				// as "" or ".", is rejected too.
				Path baseDir = Paths.get(outputDirectory).toAbsolutePath().normalize();
				Path target = path.toAbsolutePath().normalize();
				if (!target.startsWith(baseDir) || target.equals(baseDir))
				{
					throw new IOException("File name is outside the output directory: " + filename);
				}
				// The file is created or overwritten before it is checked, so data that fails the
				// ZIP test below stays on disk even though an error is reported.
				Files.write(path, data);
				// test zip file
				try (ZipFile zipTest = new ZipFile(path.toFile())) {
					// Opening the file as a ZIP and listing its entries checks that the written
					// data is a readable archive; a non-ZIP file throws an IOException that is
					// reported below as common.csmexception.
					Enumeration<? extends ZipEntry> e = zipTest.entries();
					String entryName;
					ZipEntry entry;
					CSMCLILog.log.trace(this, METHOD, "Testing zip " + path);
					while(e.hasMoreElements()){
						   entry = e.nextElement();
						   entryName = entry.getName();
						   CSMCLILog.log.trace(this, METHOD, entryName );
						}
				}
			} catch (IOException e) {
				throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception",
						new String[] { RmGlobal.getTimestamp(), e.getMessage() });
			}
			// On success the caller gets a new result whose only insert is the written path as
			// given, not in normalized form.
			cmdResult = new CmdResult("common.exportdata.location", new String[] { path.toString() });
		}
		return cmdResult;
	}
}
