package com.ibm.storage.csm.gui.messages;

import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.results.GUIResult;
import com.ibm.storage.csm.gui.servlet.ClientProcessor;
import com.ibm.storage.csm.gui.util.EncodingUtils;
import com.ibm.storage.csm.gui.util.XMLUtils;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides access to the message catalogs.
 */
public class MessageProvider {

	/** Directory name for help information. */
	private static final String	BASE_HELP_DIR = "help/";
	/** Initailizing the Logger instance. */
	private static final Logger logger = LoggerFactory.getLogger("ServletLogger", MessageProvider.class);
	
	private static final String SVC_INFOCENTER_URL = "http://publib.boulder.ibm.com/infocenter/systems/index.jsp?topic=/com.ibm.storage.svc.console.doc/msg_";
	
	/**
	 * Returns the current timestamp, formatted in medium length, using the specified locale.
	 * 
	 * @param locale the locale to be used to format the date
	 * @return the formatted timestamp
	 */
	public static String getFormattedDate(Locale locale) {
		return getFormattedDate(locale, new Date());
	}
	
	/**
	 * Returns the given timestamp, formatted in medium length, using the specified locale.
	 * 
	 * @param locale the locale to be used to format the date
	 * @return the formatted timestamp
	 */
	public static String getFormattedDate(Locale locale, Date date) {
		// A null locale falls back to the JVM default locale rather than failing.
		if (locale == null) {
			logger.debug("getFormattedDate","Locale specified is null!");
			locale = Locale.getDefault();
		}

		DateFormat dateFormat = DateFormat.getDateTimeInstance(
				DateFormat.MEDIUM,
				DateFormat.MEDIUM,
				locale);

		// The null check comes after the locale fallback, so a null date yields "n/a" instead of
		// throwing.
		if (date == null) return "n/a";
		return EncodingUtils.convertString(dateFormat.format(date));
	}

	/**
	 * Inserts the current date as the first element in the inserts string array.
	 * 
	 * @param inserts the array of insertion strings to be inserted beyond the timestamp
	 * @param locale  the locale to be used to format the date
	 * @return the new array of insertions
	 */
	private static String[] insertDate(String[] inserts, Locale locale) {
		return insertDate(inserts, new Date(), locale);
	}

	/**
	 * Inserts the given date as the first element in the inserts string array.
	 * 
	 * @param inserts the array of insertion strings to be inserted beyond the timestamp
	 * @param locale  the locale to be used to format the date
	 * @return the new array of insertions
	 */
	public static String[] insertDate(String[] inserts, Date date, Locale locale) {
		String[] newInserts;
		
		if(inserts != null) {
			// The date takes slot 0, and the inserts are shifted one slot right. For example,
			// {"a","b"} becomes {date,"a","b"}.
			newInserts = new String[inserts.length + 1];
			newInserts[0] = getFormattedDate(locale, date);
			System.arraycopy(inserts,0,newInserts,1,inserts.length);			
		} else {
			newInserts = new String[1];
			// With null inserts, the current time is used even when a date was passed in.
			newInserts[0] = getFormattedDate(locale);
		}		
		
		return newInserts;
	}

	/**
	 * Returns the formatted message for the message key and inserts specified. The 
	 * timestamp of the message is the current time.
	 * 
	 * @param msgKey	the key for the message
	 * @param inserts	the array of insertion strings to be inserted beyond the timestamp
	 * @return			the resultant message
	 */
	public static String getMessage(String msgKey, String[] inserts) {
		// The root locale selects the base bundle, regardless of the JVM default locale.
		return getMessageFromNamedProvider(getProviderName(msgKey), msgKey, inserts, new Locale(""));  
	}

	/**
	 * Returns the formatted message for the message key, locale, and inserts specified. The
	 * timestamp of the message is the current time.
	 *  
	 * @param msgKey	the key for the message
	 * @param inserts	the array of insertion strings to be inserted beyond the timestamp
	 * @param locale the locale to be used for the message
	 * @param insertDate if true, inserts the date as the first parameter of the given inserts array
	 * @return       the resultant message
	 */
    public static String getMessage(String msgKey, String[] inserts, Locale locale, boolean insertDate) {
        // Help-link anchors are never added on this path. Only the date insertion follows the
        // flag.
        return getMessageFromNamedProvider(getProviderName(msgKey), msgKey, inserts, locale, false, insertDate);
    }

	/**
	 * Returns the formatted message for the message key, locale, and inserts specified. The
	 * timestamp of the message is the current time. Help links will not have an anchor in
	 * them.
	 * 
	 * @param msgKey	the key for the message
	 * @param inserts	the array of insertion strings to be inserted beyond the timestamp
	 * @param locale the locale to be used for the message
	 * @return       the resultant message
	 */
	public static String getMessage(String msgKey, String[] inserts, Locale locale) {
		return getMessageFromNamedProvider(getProviderName(msgKey), msgKey, inserts, locale);
	}
	
	/**
	 * Returns the formatted message for the message key, locale, and inserts specified. The
	 * timestamp of the message is the current time. Help links will contain an anchor, so 
	 * clicking on them will capture help content.
	 * 
	 * @param msgKey	the key for the message
	 * @param inserts	the array of insertion strings to be inserted beyond the timestamp
	 * @param locale the locale to be used for the message
	 * @return       the resultant message
	 */
	public static String getMessageWithHelpLinks(String msgKey, String[] inserts, Locale locale) {
		return getMessageFromNamedProvider(getProviderName(msgKey), msgKey, inserts, locale, true, true);
	}
	
	/**
	 * Returns the message given the provider, message key, locale and inserts specified. This
	 * message has a timestamp and does not have anchors added to the help links.  
	 * 
	 * @param messageProviderName	the bundle name of the message provider
	 * @param msgKey				the key for the message
	 * @param inserts				the array of insertion strings to be inserted beyond the timestamp
	 * @param locale				the locale to be used for the message
	 * @return						a formatted message 	
	 */
	public static String getMessageFromNamedProvider(String messageProviderName, String msgKey, String[] inserts, Locale locale) {
		return getMessageFromNamedProvider(messageProviderName, msgKey, inserts, locale, false, true);
	}
	
	/**
	 * Returns the message that contains the given provider, message key, locale and inserts. Date parameters 
	 * are accepted if applicable. Anchors for help links considered.
	 * 
	 * @param msgKeyBundlePartialName  the bundle name of the message provider
	 * @param msgKey  the key for the message
	 * @param inserts the array of insertion strings to be inserted beyond the timestamp
	 * @param locale  the locale to be used for the message
	 * @param addHelpLinkAnchor if a message with a help link is constructed, this will cause the
	 *                          help link to contain <em>an anchor</em> to that part of the help that
	 *                          contains information about the message.
	 * @param insertDate        if true, inserts the date as the first parameter of the given inserts array
	 * @return       an assembled message 
	 */
    public static String getMessageFromNamedProvider(String msgKeyBundlePartialName, String msgKey, String[] inserts, Locale locale, boolean addHelpLinkAnchor, boolean insertDate) {
	
		StringBuffer resultantmsg = new StringBuffer();
		boolean tryCount = false;
		ResourceBundle bundle = null;

		try {
			bundle = ResourceBundle.getBundle(msgKeyBundlePartialName, locale);
			tryCount = true;
		} catch (MissingResourceException e) {
			logger.error("getMessageFromNamedProvider", "Unable to find resource bundle: provider = " + msgKeyBundlePartialName + ", msg_id = " + msgKey + ", inserts = " + inserts + ", locale = " + locale, e);
			try {
				// Retries with the root locale, so a missing translation falls back to the base
				// bundle before giving up.
				bundle = ResourceBundle.getBundle(msgKeyBundlePartialName, new Locale(""));
				tryCount = true;
			} catch (Exception ee) {
				resultantmsg.append("Error accessing resource bundle: Message text cannot be printed\n");
				logger.error("getMessageFromNamedProvider", "Unable to find resource bundle for default locale: provider = " + msgKeyBundlePartialName + ", msg_id = " + msgKey + ", inserts = " + inserts, ee);
			}
		}
		
        // If one of the inserts looks like a site number, we are going to turn it into
        // GBL_SITE -- "Site #" for translation.
        Pattern sitePattern = Pattern.compile("^Site (\\d+)$");
        // The inserts array is rewritten in place, so the caller's array sees the localized site
        // text after this call.
        if (inserts != null) {
            for (int lp = 0 ; lp < inserts.length ; lp++ ) {
                // Every insert must be non-null here, or matcher() throws.
                Matcher matcher = sitePattern.matcher(inserts[lp]);
                if (matcher.matches() && matcher.groupCount() > 0) {
                    inserts[lp] = replaceSite(locale, inserts[lp], matcher.group(1));
                }
            }
        }
		
		// tryCount is true only when a bundle was loaded. It is reset to false if the key is
		// missing, so the fallback text below is appended after the error prefix.
		if ( tryCount == true ){
			try{
			    // This takes care of processing bad strings that the developers
			    // have put into the resource bundles.  Looking for single 
			    // apostrophes not followed by another apostrophe.  If we 
			    // find one, then we add an apostrophe.
				String fixedString = FixMessageFormat.fixPattern( bundle.getString(msgKey) );  
				if (addHelpLinkAnchor) {
					StringBuffer helpLinkBuffer = new StringBuffer("");
					helpLinkBuffer.append("<a href=\"");
					helpLinkBuffer.append((doubleApostrophes(MessageProvider.getHelpURL(msgKey))));
					helpLinkBuffer.append("\" >").append(msgKey).append("</a>");
					// Replace the first instance of the message id with instances decorated
					// with a href's and anchors.
					fixedString = fixedString.replaceFirst(msgKey, helpLinkBuffer.toString());
				}
				// MessageFormat treats apostrophes as quote characters, which is why the href is
				// doubled in doubleApostrophes above. With insertDate set, the timestamp becomes
				// argument {0}, and the caller's inserts start at {1}.
				resultantmsg.append( MessageFormat.format(fixedString, insertDate ? insertDate(inserts, locale) : inserts ) );
		    } catch (MissingResourceException e){
		        tryCount = false;
				resultantmsg.append("Error accessing resource bundle: Message key not found: ");
				logger.error("getMessageFromNamedProvider", "Error accessing resource bundle: Message key not found: provider = " + msgKeyBundlePartialName + ", msg_id = " + msgKey + ", inserts = " + inserts + ", locale = " + locale + ", bundle = " + bundle + ", bundle.getLocale = " + (bundle == null ? null : bundle.getLocale()), e);
		    }
		}
		
		// This fallback lists the key and the raw inserts, so a message still reaches the user
		// when its bundle or key is absent. Each insert is followed by ", ", including the last
		// one.
		if ( tryCount == false ){
			resultantmsg.append("MsgKey = ").append(msgKey).append(" Inserts = ");
			if (inserts != null) {
				for (int i = 0; i < inserts.length; i++) {
					resultantmsg.append(inserts[i]).append(", ");
				}
			}
		}
			
		return resultantmsg.toString();
	}
	
    private static String doubleApostrophes(String s) {
    	// Apostrophes are doubled so that they survive MessageFormat, which otherwise treats them
    	// as quotes and drops them.
    	return s.replaceAll("'", "''");
    }

    /**
     * Returns the name of the message bundle for the message key of the given result.
     * 
     * @param result	the result object
     * @return			the correct ResourceBundle string to use
     */
	public static String getProviderName(com.ibm.csm.common.results.CmdResult result) {
		return getProviderName(result.getMsgKey());
	}
	
	/**
	 * Returns an XML message corresponding to the given CmdResult object. The timestamp of the message is the current time.
	 * This is the same as calling getLongMessageAsXML(result, "", locale)
	 * 
	 * @param result the CmdResult of the message
	 * @param locale the locale of the message
	 * @return       an XML message
	 */
	public static String getMessageAsXML(com.ibm.csm.common.results.CmdResult result, Locale locale) {
		return getLongMessageAsXML( result, /* username */ null, locale );
	}

	/**
	 * Returns an XML message corresponding to the given CmdResult object. The timestamp of the message is the current time.
	 * This is the same as calling getLongMessageAsXML(result, "", locale)
	 * 
	 * @param result the GUIResult of the message
	 * @param locale the locale of the message
	 * @return       an XML message
	 */
	public static String getMessageAsXML(GUIResult result, Locale locale) {
		return getLongMessageAsXML( result, /* username */ null, locale );
	}

	/**
	 * Returns an XML message corresponding to the given message key. The timestamp of the message is the current time.
	 * This is the same as calling getLongMessageAsXML(new CmdResult(msgKey, inserts), null, locale)
	 * 
	 * @param msgKey  the message key
	 * @param inserts the array of inserts
	 * @param locale  the locale of the message 
	 * @return        an XML message
	 */
	public static String getMessageAsXML(String msgKey, String[] inserts, Locale locale) {
		return getLongMessageAsXML( new com.ibm.csm.common.results.CmdResult( msgKey, inserts), null, locale);
	}

	/**
	 * Returns an XML message corresponding to the given CmdResult object. The timestamp of the message is the current time.
	 * 
	 * @param clientProcessor the client whose username and locale are used
	 * @param result          the CmdResult of the message
	 * @return                an XML message
	 */
	public static String getLongMessageAsXML(ClientProcessor clientProcessor, com.ibm.csm.common.results.CmdResult result) {
		// When there is no client, the message is built with no user and the default locale.
		if (clientProcessor == null) {
            logger.error("getLongMessageAsXML(...)", "******* NULL client found!" );
			return getLongMessageAsXML(result, null, null);
		} else {
			return getLongMessageAsXML(result, clientProcessor.getUsername(), clientProcessor.getLocale());
		}
	}

	/**
	 * Returns an XML message corresponding to the given CmdResult object with inserts. The timestamp of the message is the current time.
	 * 
	 * @param result   the CmdResult of the message
	 * @param username the username
	 * @param locale   the locale of the message
	 * @return         an XML message
	 */
	private static String getLongMessageAsXML(com.ibm.csm.common.results.CmdResult result, String username, Locale locale) {
		
		StringBuffer xml = new StringBuffer();
		ResourceBundle bundle = null;
		
		String bundleName = "";
		String msg = "";
		
		// Callers receive null for a null result, not an empty string.
		if (result == null) {
            logger.error("getLongMessageAsXML(...)", "******** NULL result found ", new Exception("NULL Result found"));
			return null;
		}

        logger.debug("getLongMessageAsXML(...)", "result.getMsgKey() = " + result.getMsgKey() + ", username = " + username + ", locale = " + locale);

		// The base date is stored back into the result, so repeated renderings of the same result
		// show the same time.
		Date dateToUse = result.getBaseDate();
		if (dateToUse == null) {
			dateToUse = new Date();
			result.setBaseDate(dateToUse);
		}
		String date = getFormattedDate(locale, dateToUse);

		try {
			if (locale == null) {
                logger.debug("getLongMessageAsXML(...)", "The locale is null - now resetting to the default of " + Locale.getDefault() );
				locale = Locale.getDefault();
			}
			try {
				bundle = ResourceBundle.getBundle(getProviderName(result), locale);
                logger.debug("getLongMessageAsXML(...)", "Loaded resource bundle with locale: " + bundle.getLocale() );
			} catch ( MissingResourceException e ){
                logger.error("getLongMessageAsXML(...)", "Resource not found for locale " + locale, e  );
				try{
					bundle = ResourceBundle.getBundle(getProviderName(result), new Locale(""));
                    logger.debug("getLongMessageAsXML(...)", "2. Loaded resource bundle with locale: " + bundle.getLocale() );
				} catch (MissingResourceException ee){
	                logger.error("getLongMessageAsXML(...)", "Unable to find resource for default locale!!", ee );
				}
			}
			try{
                logger.info("getLongMessageAsXML(...)", result.toString(getProviderName(result)) );
			} catch ( Exception e ){
                logger.error("getLongMessageAsXML(...)", "", e );
			}

			if ( result.getMsgKey() != null ){
				bundleName = getProviderName(result);
				msg = result.getMsgKey();
			} else {
                logger.error("getLongMessageAsXML(...)", "******  RESULT MSGKEY is null!!!" );
				// A result without a key is replaced by a generic IWNG9998E result with no
				// inserts. This lets the XML still carry a valid id, type and help URL.
				result = new com.ibm.csm.common.results.CmdResult("IWNG9998E", new String[0] );
				bundleName = getProviderName(result);
				msg = result.getMsgKey();
			}

			String[] inserts = result.getInserts();
			
	        // If one of the inserts looks like a site number, we are going to turn it into
	        // GBL_SITE -- "Site #" for translation.
	        Pattern sitePattern = Pattern.compile("^Site (\\d+)$");
	        if (inserts != null) {
	            for (int lp = 0 ; lp < inserts.length ; lp++ ) {
	                Matcher matcher = sitePattern.matcher(inserts[lp]);
	                if (matcher.matches() && matcher.groupCount() > 0) {
	                    inserts[lp] = replaceSite(locale, inserts[lp], matcher.group(1));
	                }
	            }
	        }
			
			/*
			 * Replace any inserts starting with "IWN" with a href's, because these
			 * are part of other messages.
			 */
			inserts = replaceInsertsWithHelpLinks(result.getMsgKey(), inserts, locale);
			
			try{
                // If bundle is still null because both lookups failed, this throws. The generic
                // catch below then builds the "MsgKey=" fallback text.
                logger.debug("getLongMessageAsXML(...)", "bundle locale = " + bundle.getLocale() + ", and string = " + bundle.getString(result.getMsgKey()) );
				String fixedString = FixMessageFormat.fixPattern( bundle.getString(result.getMsgKey()) );
				logger.debug("getLongMessageAsXML(...)", "corrected up pattern = " + fixedString );
				// The timestamp is always argument {0} in the long XML form. The result's inserts
				// start at {1}.
				msg = MessageFormat.format( fixedString, insertDate(inserts, dateToUse, locale) );
			} catch (Exception e){
                logger.error("getLongMessageAsXML(...)", "unable to find message", e );
				StringBuffer buffer = new StringBuffer();
				// This fallback uses the inserts after help-link processing, so it may contain
				// anchor markup.
				buffer.append("MsgKey=").append(msg).append(", inserts = [");
				for (int i = 0; (inserts != null) && (i < inserts.length); i++){
					if (i != 0) buffer.append(", ");
					buffer.append(inserts[i]);
				}
				buffer.append("]");
				msg = buffer.toString();
			}

			xml.append( XMLUtils.createOpenTag("message", new String[] {"type", getMessageTypeName(result.getMsgKey()),
																		"id", result.getMsgKey(),
																		"time", date,
																		"user", username == null ? "" : username,
																		"helpurl", MessageProvider.getHelpURL(result),
																		"text", XMLUtils.escapeString(msg)} ) )
						.append( XMLUtils.createCloseTag("message") );
		} catch ( NullPointerException e ){
            logger.error("getLongMessageAsXML", "Unable to create message.", e );
			xml = null;
		}
		// Non-ASCII characters are converted for output. Both the XML and the empty fallback pass
		// through this conversion.
		return EncodingUtils.unicodeToAscii( (xml == null) ? "" : xml.toString() );
	}

	/**
	 * Turns message ids, CCW return codes and SVC ids among the inserts into help links, and
	 * escapes all other inserts. A copy is changed and returned, so a result shown again is not
	 * escaped twice. A null or empty array is returned untouched.
	 */
	protected static String[] replaceInsertsWithHelpLinks(String msgKey, String[] inserts, Locale locale) {
		// If there are no inserts, skip the rest of this method
		if ( (inserts == null) || (inserts.length == 0)) return inserts;
		inserts = inserts.clone();
		
        // Looking for "Site ##" inserts, which should be translated.
        Pattern sitePattern = Pattern.compile("^Site (\\d+)$");
        
        // Once set, all following codes are linked to the SVC information center
        boolean foundSvc = false;
        
		// Each element must be non-null, because the matcher and startsWith are called on it
		// directly.
		for (int i = 0; i < inserts.length; i++) {
			
            Matcher matcher = sitePattern.matcher(inserts[i]);
            if (matcher.matches() && matcher.groupCount() > 0) {
            	// replaceSite will do all of the required translating and hoops
                inserts[i] = replaceSite(locale, inserts[i], matcher.group(1));	
            }
			
			// Once any insert contains "SVC:", every later code in the same array links to
			// SVC_INFOCENTER_URL instead of the CCW page. The order of the inserts therefore
			// matters.
			if ( inserts[i].indexOf("SVC:") >= 0 ) {
				foundSvc = true;
			}
			
			String providerName = "";
			
			// An insert that is itself a message id links to its own bundle page, with the id as
			// the anchor. For example, "IWNR1000I" links to "RMMessages.html#IWNR1000I".
			if (inserts[i].startsWith("IWN")) {
				providerName = MessageProvider.getProviderName(inserts[i]) + ".html";
				providerName += "#" + inserts[i];
			} else {
				/*
				 * If the insert is a hex number (CCW return or reason code) or an SVC message id,
				 * and the message is one whose inserts may contain such codes
				 */
				if ( (msgKey.startsWith("IWNH") || msgKey.startsWith("IWNR2108")
						|| msgKey.startsWith("IWNR2031") || msgKey.startsWith("IWNR2109")
						|| msgKey.startsWith("IWNR2320") || msgKey.startsWith("IWNR2322")
						|| msgKey.startsWith("IWNR2700") || msgKey.startsWith("IWNR2704")
						|| msgKey.startsWith("IWNR2174")) && 
					 // discard first number in IWNR2108 message
					 // discard fifth number in IWNR2704 message
					 ( !(msgKey.startsWith("IWNR2108") && (i == 0)) && !(msgKey.startsWith("IWNR2704") && (i == 4)) &&
						// discard second and fourth numbers in IWNR2320W message
						!(msgKey.startsWith("IWNR2320W") && ((i == 1) || (i == 3) ) )) &&
					!msgKey.startsWith("IWNH1350E") && !msgKey.startsWith("IWNH1560E") && !msgKey.startsWith("IWNH0006I") &&
					!msgKey.startsWith("IWNH1622I") && !msgKey.startsWith("IWNH1620I") && !msgKey.startsWith("IWNH1621I") &&
					!msgKey.startsWith("IWNH1650E") && !msgKey.startsWith("IWNH1602E") && !msgKey.startsWith("IWNH1031E") && 
					!msgKey.startsWith("IWNH1406E")
                    ) {
					try {
						// SVC message ids are linked to the SVC information center
						if(inserts[i].startsWith("CMMVC")) {
							foundSvc = true;
						} else {
							// This only checks that the insert is a hexadecimal number. A
							// NumberFormatException means the insert is plain text and gets no
							// link. An empty string also fails here, so it stays unlinked.
							Integer.parseInt(inserts[i],16);
						}
						String ccwReturnCode = inserts[i];
						
						if (foundSvc) {
							// SVC ids are lower-cased into the page name. For example,
							// "CMMVC5753E" becomes "msg_cmmvc5753e.html" appended to the base URL.
							providerName = SVC_INFOCENTER_URL + inserts[i].toLowerCase() + ".html";
						} else {

							// The value "00000f10" keeps its lower case as the anchor. Every other
							// code is upper-cased to match its anchor name.
							if (!ccwReturnCode.equals("00000f10")) {
								ccwReturnCode = ccwReturnCode.toUpperCase();
							}
							// A code with a leading zero gets an "x" prefix on its anchor. For
							// example, "0000ABCD" becomes the anchor "#x0000ABCD" in the
							// CCWReturnCodes page.
							if (inserts[i].startsWith("0")) {
								ccwReturnCode = "x" + ccwReturnCode;
							}
							providerName = MessageProvider.getProviderName("CCW") + ".html";
							providerName += "#" + ccwReturnCode;
						}
					} catch (NumberFormatException nfe) {
						// not a valid CCW return code
						providerName = "";
					}
				}
			} 
			// Every insert is HTML-escaped, linked or not, because the result is placed in message
			// markup. Linked inserts keep their escaped text as the visible label.
			String insertText = escapeHtml(inserts[i]);
			if (!providerName.equals("")) {
				// The provider name is JavaScript-escaped first, because it becomes a
				// single-quoted string argument, and then HTML-escaped, because the whole call
				// sits inside a double-quoted href attribute. Reversing the order would let the
				// quotes added by the JavaScript step break the attribute.
				inserts[i] = "<a href=\"javascript:openHelp('" + escapeHtml(escapeJsString(providerName)) + "');\">" + insertText + "</a>";
			} else {
				inserts[i] = insertText;
			}
		}	
		
		return inserts;
	}

	private static String escapeHtml(String s) {
		// Five characters are replaced with entities, including the apostrophe. This makes the
		// result usable in both single-quoted and double-quoted attributes.
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private static String escapeJsString(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"') {
				sb.append('\\').append(c);
			} else if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int p = hex.length(); p < 4; p++) {
					sb.append('0');
				}
				sb.append(hex);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

    /**
     * Replaces Site # in the given message with the real localized text. If a proper replacement
     * cannot be made, copies the original text.
     * 
     * @param locale The locale
     * @param message The original message
     * @param siteNumber the ending site number
     * @return a String with the full message
     */
    private static String replaceSite(Locale locale, String message, String siteNumber) {
        String replacedString, sitePhrase;
        StringBuffer sb = new StringBuffer("");
        
        // The localized phrase comes from GBL_SITE in StrReplacementStrings.js, and "Site {0}" is
        // used when the variable is absent. Only the first "{0}" is replaced. For example, "Site
        // {0}" with number 2 gives "Site 2".
        sitePhrase = JSVariableReader.getVariableFromFile("StrReplacementStrings.js", "GBL_SITE", locale, "Site {0}");
        
        // Parse the site phrase looking for {0}
        Pattern pattern0 = Pattern.compile("[{]0[}]");
        Matcher matcher0 = pattern0.matcher(sitePhrase);
        if (matcher0.find()) {
            // appendReplacement gives '$' and '\' a special meaning. The site number holds only
            // digits, as guaranteed by the \d+ pattern, so it is inserted literally.
            matcher0.appendReplacement(sb, siteNumber);
            matcher0.appendTail(sb);
            replacedString = sb.toString();
        } else {
            // If the phrase has no placeholder, the original insert is kept unchanged.
            replacedString = message;
        }
        return replacedString;
    }
	
	/**
	 * Returns the help URL for a given message.
	 * 
	 * @param result the CmdResult of the message
	 * @return       the help URL for the given message
	 */
	private static String getHelpURL(com.ibm.csm.common.results.CmdResult result) {
		
		StringBuffer helpURL = new StringBuffer("javascript:openHelp('");
		
		helpURL.append( getProviderName( result ) );
		// The link has the form javascript:openHelp('<bundle>.html#<key>'), for example
		// openHelp('RMMessages.html#IWNR2108E').
		helpURL.append( ".html#" ).append(result.getMsgKey()).append("');" );
		
		return helpURL.toString();
	}

	/**
	 * Returns the help URL for a given message.
	 * 
	 * @param msgKey  the message key
	 * @return        the help URL for the given message
	 */
	public static String getHelpURL(String msgKey) {
		
		StringBuffer helpURL = new StringBuffer("javascript:openHelp('");
		
		helpURL.append( getProviderName( msgKey ) );
		helpURL.append( ".html#" ).append(msgKey).append("');" );
		
		return helpURL.toString();
	}

	/**
	 * Returns the type of the message, based on the message key.
	 * 
	 * @param msgKey the message key
	 * @return       the type of the message
	 */
	public static String getMessageTypeName(String msgKey) {
		
		// Only the last character decides the type. For example, "IWNR2108E" gives ERROR. A null
		// key throws.
		if (msgKey.endsWith("I")) {
			return "INFO";
		} else if (msgKey.endsWith("W")) {
			return "WARN";
		} else if (msgKey.endsWith("E")) {
			return "ERROR";
		} else {
			return "UNKNOWN";
		}
	}

	/**
	 * Returns the appropriate messages bundle for the given message key. The following messages
	 * are recognized:
	 * IWNRxxxx  -  RMMessages
	 * IWNHxxxx  -  HWMessages
	 * IWNExxxx  -  ECMessage
	 * IWNGxxxx  -  CGMessages
	 * Cxxxxxxx  -  CCWReturnCodes
	 *     SVCxx  -  SVCReturnCodes
	 * 
	 * Any unknown message will return an empty String.
	 * 
	 * @param msgKey the message key
	 * @return       the appropriate message bundle
	 */
	public static String getProviderName(String msgKey) {
		
		// The key is classified by its fourth character. For example, "IWNR2108E" maps to
		// RMMessages. A key starting with 'I' whose fourth character matches none of these returns
		// "", the same result as an unknown key.
		if ( msgKey.length() > 3 && msgKey.charAt(0) == 'I' ) {
			if ( msgKey.charAt(3) == 'R' ) {
				return "RMMessages";
			} else if ( msgKey.charAt(3) == 'H' ) {
				return "HWMessages";
			} else if ( msgKey.charAt(3) == 'E' ) {
				return "ECMessage";
			} else if ( msgKey.charAt(3) == 'G' ) {
				return "CGMessages";
			}
		} else if ( msgKey.length() > 0 && msgKey.charAt(0) == 'C' ) {
			// These are CCW return codes
			return "CCWReturnCodes";
		} else if ( msgKey.length() > 0 && msgKey.startsWith("SVC") ) {
			// These are SVC return codes
			return "SVCReturnCodes";
		}
		// An empty name makes ResourceBundle.getBundle fail, which leads callers into their
		// missing-bundle fallback. A null key throws a NullPointerException.
		return "";
	}
}
