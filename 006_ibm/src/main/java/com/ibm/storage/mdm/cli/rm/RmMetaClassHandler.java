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
import com.ibm.csm.common.policy.rules.FCRules;
import com.ibm.csm.common.policy.rules.GMBasicRules;
import com.ibm.csm.common.policy.rules.GMBasicSVCRules;
import com.ibm.csm.common.policy.rules.GMCVSVCRules;
import com.ibm.csm.common.policy.rules.GMPracticeOneSiteRules;
import com.ibm.csm.common.policy.rules.GMPracticeOneSiteSVCRules;
import com.ibm.csm.common.policy.rules.GMPracticeTwoSiteRules;
import com.ibm.csm.common.policy.rules.GMRules;
import com.ibm.csm.common.policy.rules.GMSVCRules;
import com.ibm.csm.common.policy.rules.GMXIVRules;
import com.ibm.csm.common.policy.rules.MGMPracticeOneSiteRules;
import com.ibm.csm.common.policy.rules.MGMRules;
import com.ibm.csm.common.policy.rules.MMBasicRules;
import com.ibm.csm.common.policy.rules.MMHyperswapRules;
import com.ibm.csm.common.policy.rules.MMPracticeOneSiteRules;
import com.ibm.csm.common.policy.rules.MMPracticeOneSiteSVCRules;
import com.ibm.csm.common.policy.rules.MMRules;
import com.ibm.csm.common.policy.rules.MMXIVRules;
import com.ibm.csm.common.policy.rules.MT_MM_GMPracticeRules;
import com.ibm.csm.common.policy.rules.MT_MM_GMRules;
import com.ibm.csm.common.policy.rules.MT_MM_MMRules;
import com.ibm.csm.common.policy.rules.SnapshotRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.RMCmdResult;
import com.ibm.csm.common.results.query.CopySetMatches;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.storage.common.IBMErrorString;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base for CLI handlers that turn command results into localized messages and look up copy-type
 * rules; the message bundles are loaded once per class in the static initializer.
 */
public abstract class RmMetaClassHandler extends MetaClassHandler
{
	private RmGlobal m_rmGlobal;

	private static PropertyResourceBundle s_rmMessages;
	private static PropertyResourceBundle s_hwMessages;
	private static PropertyResourceBundle s_ecMessages;
	public static PropertyResourceBundle s_cliMessages;
	
	protected RmMetaClassHandler(String metaClassName) 
	{
		super(metaClassName);
		m_rmGlobal = initializeRmGlobal();
	}

	public RmGlobal initializeRmGlobal()
	{
		return ( RmGlobal.getInstance() );
	}
	
	public RmGlobal getRmGlobal() 
	{
		return m_rmGlobal;
	}
	
	public String formatRmMessageLocal(MetaMethod mm, CmdResult res) throws MetaProcessException {
		return(formatRmMessage(mm,res));
	}
	/**
	 * Format a message (prepend a date/time and replace all parameters
	 * with appropriate values depending on the locale)
	 * @param mm a MetaMethod to which this should get called.
	 * @param res a CmdResult to get a String from.
	 * @return a String containing data on the date and time with all parameters
	 * altered to depend on the locale.
	 * @throws a MetaProcessExcpetion if there was an error.
	 */
	public static String formatRmMessage(MetaMethod mm, CmdResult res) throws MetaProcessException
	{
		// build up current date and time
		DateFormat df = DateFormat.getDateTimeInstance( DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault() );
		String date = df.format(new Date());
		
		// The message key is looked up in the RM, HW, EC and CLI bundles in that order; the first
		// bundle that holds the key wins.
		String msg = getStringFromAnyBundle(res);

		if ( msg == null )
		{
			CSMCLILog.log.trace("RmMetaClassHandler class", "formatRmMessage", "Unknown key"+ res.getMsgKey() );
			throw new MetaProcessException(
					mm,
					"common.missingMessage",
					new String[] { RmGlobal.getTimestamp(), res.getMsgKey() } );
		}

		// Inserts are rewritten in place, so the caller's result array is changed as well as the
		// arguments built from it.
		String [] inserts = res.getInserts();
		
		// Placeholder {0} is always the date and time, so insert j becomes argument j+1; a null
		// insert array leaves only the date.
		Object [] arguments = new Object[] { date };
		if ( inserts != null )
		{
			arguments = new Object[ inserts.length + 1 ];
			arguments[0] = date;
			// An insert that is exactly "Site " followed by digits, e.g. "Site 2", is replaced
			// with the localized site text carrying the same number.
			Pattern p = Pattern.compile("^Site (\\d+)$");

			for (int j=0; j<inserts.length; j++)
			{
				if ( inserts[j] != null && inserts[j].length() > 0)
				{
					Matcher m = p.matcher(inserts[j]);
					if(m.matches() && m.groupCount() > 0) {
						inserts[j] = replaceSite(Locale.getDefault(), inserts[j], m.group(1));
					} else if (inserts[j].length() == 71
							   && inserts[j].startsWith("000003")
							   && inserts[j].endsWith("-00000000-00000000-00000000-00000000-00000000-00000000-00000000") ) {
						// Characters 5 to 7 of the 71-character insert are read as hex and shown
						// in decimal, e.g. "00A" becomes "10"; if parsing fails the raw three
						// characters are kept.
						String insert = inserts[j].substring(5, 8);
						try {
							int num = Integer.parseInt(insert, 16);
							inserts[j] = Integer.toString(num);
						} catch (Exception e) {
							CSMCLILog.log.exception("formatRmMessage", "Exception occurred", e );
							inserts[j] = insert;
						}
					} else if (inserts[j].length() == 71 && inserts[j].equals("00080028-00000000-00000000-00000000-00000000-00000000-00000000-00000000") ) {
						inserts[j] = "00080028";
					} else if (inserts[j].length() == 71 && inserts[j].equals("51000000-00000000-00000000-00000000-00000000-00000000-00000000-00000000") ) {
						inserts[j] = "51000000";
					} else if (inserts[j].length() == 8) {
						// Any other 8-character insert is treated as a possible hex error code; a
						// non-hex value or a missing bundle or key leaves it unchanged.
						String ec = inserts[j];

						// A hexadecimal error code is replaced by the first word of its ESSNI message text
						try {
							Long.parseLong(ec, 16);
							ResourceBundle niProperties = ResourceBundle
									.getBundle("EssniMessages");
							String cmunCode = (String) niProperties.getString(ec.toUpperCase());
							
							if (null != cmunCode){
								// Only the text before the first space of the bundle entry is
								// kept.
								cmunCode = cmunCode.split(" ")[0];
								inserts[j] = cmunCode;
							}
							// on failure the insert is kept unchanged
						} catch (NumberFormatException | NullPointerException|
								MissingResourceException | ClassCastException e) {
							
						}
					} else if(inserts[j].equals("None")){
						inserts[j] = RmGlobal.getProperty("NONE");
					} else if(inserts[j].equals("ESSNI_COMMAND_NOT_AUTHORIZED")){
						inserts[j] = RmGlobal.getProperty("ESSNI_COMMAND_NOT_AUTHORIZED");
					} else if(inserts[j].equals("ESSNI_DISCONNECTED")){
						inserts[j] = RmGlobal.getProperty("ESSNI_DISCONNECTED");
					} else if(inserts[j].equals("ESSNI_MAX_CLIENTS")){
						inserts[j] = RmGlobal.getProperty("ESSNI_MAX_CLIENTS");
					} else if(inserts[j].equals("ESSNI_NEW_ACCOUNT_PWD_EXPIRED")){
						inserts[j] = RmGlobal.getProperty("ESSNI_NEW_ACCOUNT_PWD_EXPIRED");
					} else if(inserts[j].equals("ESSNI_PASSWORD_EXPIRED")){
						inserts[j] = RmGlobal.getProperty("ESSNI_PASSWORD_EXPIRED");
					} else if(inserts[j].equals("ESSNI_REFUSED")){
						inserts[j] = RmGlobal.getProperty("ESSNI_REFUSED");
					} else if(inserts[j].equals("ESSNI_STORAGE_SERVER_UNAVAILABLE")){
						inserts[j] = RmGlobal.getProperty("ESSNI_STORAGE_SERVER_UNAVAILABLE");
					} else if(inserts[j].equals("ESSNI_UNKNOWN_ERROR")){
						inserts[j] = RmGlobal.getProperty("ESSNI_UNKNOWN_ERROR");
					}
				}

				// Null and empty inserts are passed through unchanged.
				arguments[j+1] = inserts[j];
			}

		}

		// This is the actual format point. MessageFormat may throw an
		// IllegalArgumentException if the message string is malformed, so the
		// string is repaired first; if it still fails, the error text is
		// formatted explicitly instead.
		msg = FixMessageFormat.fixPattern(msg);
		// If the repaired pattern still fails, the error text built from the method and the raw
		// message is formatted with the same arguments.
		try {
			return(MessageFormat.format( msg, arguments ));
		} catch( IllegalArgumentException iae ) {
			CSMCLILog.log.warning("RmMetaClassHandler class", "formatRmMessage", iae.toString());
			return(MessageFormat.format( IBMErrorString.formatError(mm, msg), arguments ));
		}
	}

	/**
	 * Replace a "Site n" insert with the localized site text.
	 * @param locale the locale (not used)
	 * @param insert the original insert
	 * @param siteNumber the site number to put into the localized text
	 * @return the localized insert, or the original one if the localized text has no placeholder
	 */
	private static String replaceSite(Locale locale, String insert, String siteNumber) {
		// Only the first {0} in the localized text is replaced; without a {0} the original insert
		// is returned. A site number is digits only, so it holds no characters that
		// appendReplacement would interpret.
		String insertString = RmGlobal.getProperty("SITE_NUMBER");
		Pattern p = Pattern.compile("[{]0[}]");
		Matcher m = p.matcher(insertString);
		StringBuffer sb = new StringBuffer("");
		if(m.find()) {
			// substitute the site number
			m.appendReplacement(sb, siteNumber);
			m.appendTail(sb);
			insert = sb.toString();
		}

		return insert;
	}

	/**
	 * Return a String from any existing key bundle.
	 * We check to see what getKey() in result matches.
	 * @param result a CmdResult to go through.
	 */
	private static String getStringFromAnyBundle( CmdResult result )
	{
		// A bundle that failed to load is skipped, and a missing key falls through to the next
		// bundle. If the CLI bundle is null, null is returned at once.
		try
		{
			
			if (s_rmMessages != null)
				return(s_rmMessages.getString(result.getMsgKey()));
		} catch(MissingResourceException mre ) {}
		
		try
		{
			if (s_hwMessages != null)
				return(s_hwMessages.getString(result.getMsgKey()));
		} catch(MissingResourceException mre ) {}
		
		try
		{
			if (s_ecMessages != null)
				return(s_ecMessages.getString(result.getMsgKey()));
		} catch( MissingResourceException mre ) {}
		
		try
		{
			if (s_cliMessages == null)
				return(null);
			else
				return(s_cliMessages.getString( result.getMsgKey() ));
		} catch( MissingResourceException mre ) {}
		
		return(null);
	}
	
	/**
	 * Return a MetaProcessException for a CmdResult<br><br>
	 * 
	 * The message of the result is followed by the messages of all its
	 * sub-results, if there are any.
	 * @param mm a MetaMethod to which this should get called.
	 * @param res a CmdResult to get a String from.
	 * @return a MetaProcessException containing some data related to the CmdResult.
	 */
	private static final MetaProcessException getMetaProcessException( MetaMethod mm, CmdResult res )
	{
		final String METHOD = "getMetaProcessException";

		// The result type decides where sub-results come from; the checks run in order, so a
		// result matching several types takes the first branch.
		Object[] os = null;
		StringBuffer sb = new StringBuffer();
		int i;

		// try to resolve sub-messages... (this is used in hardware errors)
		if ( res instanceof RMCmdResult ) 		// Result type (Map)
		{
			// sub-results with the same message key as the parent are left out
			os = filterRemoveDuplicateOfParent( res, ((RMCmdResult)res).getResults() ); 
		}
		else if ( res instanceof ServerMappingResult ) 
		{
			// no sub-messages
		}
		else if ( res instanceof ElementCatalogResult ) 
		{
			os = ((ElementCatalogResult)res).getECresults();
		}
		else if ( res instanceof CommandResult )
		{
			os = ((CommandResult)res).getTheResults();
		}
		else if ( (Object)res instanceof RelationshipResult )
		{
			os = ((RelationshipResult)(Object)res).getTheResults();
		}
		else if ( (Object)res instanceof VolumeStateResult )
		{
			os = ((VolumeStateResult)(Object)res).getTheResults();
		}
		else if ( (Object)res instanceof GenericPathStateResult )
		{
			os = ((GenericPathStateResult)(Object)res).getFailureReport();
		}
		else if ( res instanceof ESSPathStateResult )
		{
			os = ((ESSPathStateResult)res).getTheResults();
		}
		else if ( res instanceof CopySetMatches) 	// snapshot
		{
			// Both the other messages and the copy set results are listed.

			// Other messages are collected at the beginning of the array
			os = ((CopySetMatches)res).getOtherMessages();

			// Copy set results will be appended at the end of this newly created array
			CopySet[] copysets = ((CopySetMatches)res).getCopySets();
			if( copysets != null ) {
	
				// An absent list of other messages is treated as empty so that the copy set
				// results can still be appended.
				if( os == null )
					os = new CmdResult[0];
	
				ArrayList<Object> str = new ArrayList<Object>();
				// Initially inject all other messages
				for( int i1 = 0; i1 < os.length; i1++ )
					str.add( os[i1] );
	
				// Add the last result of each copy set unless it has the same message key as the parent
				for (i=0; i<copysets.length; i++) {
					// The last result of every copy set must be non-null and have a message key,
					// or this comparison throws.
					if (!copysets[i].getLastResult().getMsgKey().equals(res.getMsgKey())) {
						str.add( copysets[i].getLastResult() );
					}
				}
				// Overwrite original object
				os = str.toArray( new CmdResult[str.size()] );
			}
		}
		else
		{
			CSMCLILog.log.trace( "RmMetaClassHandler class", METHOD, "res is of unknown type; res = " + res.toString() );
		}

		// The parent message comes first, then each sub-message after a blank line. If any message
		// key cannot be resolved, the exception for the missing key is returned instead of the
		// combined text.
		if ( os != null && os.length != 0 )
		{
			try
			{
				sb.append( formatRmMessage( mm, res ) );
				for ( i = 0; i < os.length; i++ )
				{
					sb.append( "\n\n" );
					sb.append( formatRmMessage( mm, (CmdResult)os[i] ) );

				}
			}
			catch ( MetaProcessException mpe )
			{
				return( mpe );
			}
		}
		else
		{
			CSMCLILog.log.trace( "RmMetaClassHandler class", METHOD, "no results were found; res = " + res.toString() );
			try
			{
				sb.append( formatRmMessage( mm, res ) );
			}
			catch ( MetaProcessException mpe )
			{
				return( mpe );
			}
		}
		
		if ( sb.length() == 0 )
		{
			CSMCLILog.log.trace( "RmMetaClassHandler", METHOD, "got an unknown or invalid message returned." );
			return( new MetaProcessException( mm, "common.unknownMessageReturned", new Object[0] ) );
		}
		
		return( new MetaProcessException( mm, "common.dynamicError.1", new Object[] { sb.toString() } ) );
	}

	/**
	 * This filter removes the entries from an array of CmdResults whose
	 * message key is equal to the message key of their parent. Entries that
	 * are null or have no message key are removed as well.
	 */
	protected static final CmdResult[] filterRemoveDuplicateOfParent( CmdResult parent, CmdResult[] children )
	{
		// With no parent key, or with no children, the array is returned as it is, including any
		// null entries.
		if( parent.getMsgKey() == null || children == null ) return children;

		ArrayList<CmdResult> list = new ArrayList<CmdResult>();

		for( CmdResult res : children )
		{
			if( res == null || res.getMsgKey() == null ) continue;

			if( !res.getMsgKey().equals( parent.getMsgKey() ) )
				list.add( res );
		}

		return( list.toArray( new CmdResult[list.size()] ) );
	}

	/**
	 * Return a MetaProcessException for a CmdResult
	 * @param mm a MetaMethod to which this should get called.
	 * @param res a CmdResult to get a String from.
	 * @return a MetaProcessException from where to get info from.
	 */
	protected MetaProcessException getRmMetaProcessExceptionLocal( MetaMethod mm, CmdResult res )
	{
		return( RmMetaClassHandler.getRmMetaProcessException(mm,res) );
	}
	
	/**
	 * Return a MetaProcessException for a CmdResult
	 * @param mm a MetaMethod to which this should get called.
	 * @param res a CmdResult to get a String from.
	 * @return a MetaProcessException from where to get information from.
	 */
	public static final MetaProcessException getRmMetaProcessException( MetaMethod mm, CmdResult res )
	{
		try
		{
			return( getMetaProcessException( mm, res) );
		}
		catch( MissingResourceException mre )
		{
			CSMCLILog.log.trace( "RmMetaClassHandler class", "getRmMetaProcessException", "Unknown key " + res.getMsgKey() );
			return( new MetaProcessException( mm, "common.missingMessage", new String[] { RmGlobal.getTimestamp(), res.getMsgKey() } ) );
		}
	}

	/** 
	 * Return a MetaProcessException from a list and key
	 * @param mm a MetaMethod to which this should get called.
	 * @param errorKey a key to refer to.
	 * @param sprint a list to get the MetaProcessException from.
	 * @return a MetaProcessException containing information on the method, errorkey and sprint.
	 */
	protected MetaProcessException getRmCliMetaProcessExceptionLocal( MetaMethod mm, String errorKey,
			Object[] sprint )
	{
		return( RmMetaClassHandler.getRmCliMetaProcessException(mm,errorKey,sprint) );
	}

	/** 
	 * Return a MetaProcessException from a list and key
	 * @param mm a MetaMethod to which this should get called.
	 * @param errorKey a key to refer to.
	 * @param sprint a list to get the MetaProcessException from.
	 * @return a MetaProcessException containing information on the method, errorkey and sprint.
	 */
	public static final MetaProcessException getRmCliMetaProcessException( MetaMethod mm, String errorKey,
			Object[] sprint )
	{
		// The first element of sprint is skipped and the rest become the inserts, because
		// formatRmMessage always supplies the date as {0}. Every element after the first must be a
		// String, and an empty array throws.
		String [] inserts = new String[sprint.length - 1];
		for (int i=1; i<sprint.length; i++) {
			inserts[i-1] = (String) sprint[i];
		}
		CmdResult res = new CmdResult(errorKey, inserts);

		return( getRmMetaProcessException(mm,res) );
	}
	
	protected String getProperty(String key) 
	{
		return( RmGlobal.getProperty(key) );
	}
	
	/**
	 * Notify the user about the fact that a certain parameter has been correctly but still
	 * discarded due to server-specifics. The message will be printed immediately.
	 * 
	 * @param ignoredParameter : the ignored parameter.
	 */
	public void printMessageAboutIgnoredParameter(MetaParameter ignoredParameter) 
	{
		// This needs the CLI bundle; if it failed to load, this throws.
		String message = s_cliMessages.getString( "common.parameterIgnored" );
		message =  FixMessageFormat.fixPattern( message );
		message = MessageFormat.format( message, (Object [])(new String [] { RmGlobal.getTimestamp(), ignoredParameter.getDisplayName() }) );
		System.out.println( message );
	}

	protected boolean isYesValue( String value )
	{
		// The value must not be null. The localized word is matched besides the fixed English
		// forms.
		return( value.equalsIgnoreCase("Y") ||
			value.equalsIgnoreCase("Yes") ||
			value.equalsIgnoreCase("True") ||
			value.equalsIgnoreCase("T") ||
			value.equalsIgnoreCase( RmGlobal.getProperty("Yes".toUpperCase()) ) );
	}
	
	protected boolean isNoValue( String value )
	{
		return( value.equalsIgnoreCase("N") ||
			value.equalsIgnoreCase("No") ||
			value.equalsIgnoreCase("False") ||
			value.equalsIgnoreCase("F") ||
			value.equalsIgnoreCase( RmGlobal.getProperty("No".toUpperCase()) ) );
	}
	
	static
	{
		try
		{
			// The bundles load in order, so a failure leaves that bundle and every later one null;
			// lookups then skip them.
			s_rmMessages = (PropertyResourceBundle)ResourceBundle.getBundle("RMMessages");
			s_hwMessages = (PropertyResourceBundle)ResourceBundle.getBundle("HWMessages");
			s_ecMessages = (PropertyResourceBundle)ResourceBundle.getBundle("ECMessage");
			s_cliMessages = (PropertyResourceBundle)ResourceBundle.getBundle("com.ibm.storage.mdm.cli.rm.meta.deviceerrors");
		}
		catch( MissingResourceException mre )
		{
			CSMCLILog.log.exception("RmMetaClassHandler class", "static initializer", mre);
			mre.printStackTrace();
		}
		catch (Exception e)
		{
			CSMCLILog.log.exception("RmMetaClassHandler class", "static initializer", e);
			e.printStackTrace();
		}
	}

	/**
	 * Built lazily on the first lookup.
	 */
	private LinkedHashMap<String, CopyRules> cmds = null;

	private void initCopyRules() {
		// The insertion order is the order in which the copy types are listed
		LinkedHashMap<String, CopyRules> tmpCmds = new LinkedHashMap<String, CopyRules>();

		tmpCmds.put("fc", new FCRules());
		tmpCmds.put("mmsd", new MMBasicRules());
		tmpCmds.put("mmfofb", new MMRules());
		tmpCmds.put("mmfofbxiv", new MMXIVRules());    //for XIV
		tmpCmds.put("gmsd", new GMBasicRules());
		tmpCmds.put("gmsdsvc", new GMBasicSVCRules());
		tmpCmds.put("gmfofb", new GMRules());
		tmpCmds.put("gmfofbsvc", new GMSVCRules());
		tmpCmds.put("gmfofbxiv", new GMXIVRules());     //for XIV
		tmpCmds.put("gmcvsvc", new GMCVSVCRules());
		tmpCmds.put("mgm", new MGMRules());
		tmpCmds.put("hs", new MMHyperswapRules());
		tmpCmds.put("pmm", new MMPracticeOneSiteRules());
		tmpCmds.put("pmmsvc", new MMPracticeOneSiteSVCRules());
		tmpCmds.put("pgm", new GMPracticeOneSiteRules());
		tmpCmds.put("pgmsvc", new GMPracticeOneSiteSVCRules());
		tmpCmds.put("pgm2s", new GMPracticeTwoSiteRules());
		tmpCmds.put("pmgm", new MGMPracticeOneSiteRules());
		tmpCmds.put("snap", new SnapshotRules());
		tmpCmds.put("mm_mm", new MT_MM_MMRules());
		tmpCmds.put("mm_gm", new MT_MM_GMRules());
		tmpCmds.put("mm_gmp", new MT_MM_GMPracticeRules());

		// The map is published only when complete, so a failed build never leaves a partial map
		// visible.
		cmds = tmpCmds; //carry references safely over, only if all has been done...
	}

	protected CopyRules getCopyRules( String cpType, MetaMethod mm ) throws MetaProcessException {
		if (cmds == null)
			initCopyRules();

		// The copy type must match a key exactly, including case.
		CopyRules copyRules = (CopyRules) cmds.get(cpType);
		if (copyRules == null) {
			// The meta class name must be at least 3 characters long, and the method must have a
			// cptype parameter.
			CSMCLILog.log.trace(this, getMetaClassName().substring(3).toLowerCase(), "invalid copytype " + mm.getParamByName("cptype").getValue());
			Set<String> sessionKeys = cmds.keySet();
			StringBuilder buff = new StringBuilder();
			for (String sessionKey : sessionKeys) {
				if (buff.length() > 0) buff.append(", ");
				buff.append(sessionKey);
			}
			// The error lists every valid copy type in insertion order, separated by commas.
			throw getRmCliMetaProcessExceptionLocal(mm, "RmMetaClassHandler.invalidcopytype", new String[] { RmGlobal.getTimestamp(), mm.getParamByName("cptype").getValue(), buff.toString() } );
		}
		return copyRules;
	}
}
