/*
 * Reads the text of a message, given its tag, from a resource on the system class path. It tries
 * candidate paths under the client's help location from the most to the least locale-specific, and
 * returns the first file found. The result is the file's lines each ending in a newline, or null
 * when no file exists or reading fails.
 */
package com.ibm.storage.mdm.cli.rm;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.storage.common.cli.CLIEnvironment;
import com.ibm.storage.common.cli.CLIProviderClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Locale;

public class ShowMessage {
	private static final String CLASS_NAME = "ShowMessage";
	private static final String FILENAME_FORMATSPEC = "/msg_{0}.txt";

	public static String getMessage(CLIProviderClient provider, String msgTag) {
		String METHOD_NAME = "getMessage";

		StringBuffer strbuffRet = new StringBuffer();

		// Get message file name
		String[] paths = getMsgPathOptions(provider, msgTag);

		// Read in files
		InputStream is = null;
		BufferedReader bReader = null;
		String line;

		try {
			// The first path that resolves wins, so a less specific file is never opened when a
			// locale-specific one exists.
			for (int i=0; i<paths.length; i++) {
				is = ClassLoader.getSystemResourceAsStream(paths[i]);

				if (is != null)
					break; // Found a usable file for the message ID, so no need to try any more
			} // for each possible file

			if (is == null) {
				// This bare exception only reaches the catch below, which logs it and makes the
				// method return null.
				throw new Exception(); // No usable file for the message ID
			} else {
				bReader = new BufferedReader(new InputStreamReader(is));

				while (true) {
					line = bReader.readLine();

					if (line == null)
						break;
					// Every line gets a newline, so non-empty text always ends with one even if
					// the file's last line has none.
					strbuffRet.append(line + "\n");
				} // while ...
			}

		} catch (Exception ex) {
			CSMCLILog.log.exception("ShowMessage class", METHOD_NAME, ex);

			// Not found, return null
			strbuffRet = null;
		} finally {
			if (bReader != null) {
				try {
					bReader.close();
				} catch (IOException e) {
					CSMCLILog.log.exception(CLASS_NAME, METHOD_NAME, e);
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					CSMCLILog.log.exception(CLASS_NAME, METHOD_NAME, e);
				}
			}
		} // finally

		if (strbuffRet == null)
			return null;
		else
			return strbuffRet.toString(); // Return String of msg text read in
	} // getMessage


	private static String[] getMsgPathOptions(CLIProviderClient provider, String msgTag) {
		Locale locale = Locale.getDefault();
		CLIEnvironment cliEnv = (CLIEnvironment) (Object) provider.getMetaEnv();

		String clientsHelpLocation = cliEnv.getBaseHelpLocale();

		String appMsgFormatSpec = clientsHelpLocation + "/msg{0}";

		String namePart = MessageFormat.format(FILENAME_FORMATSPEC , new String[] { msgTag } );

		String [] arrRet = null;

		// most specific locale first
		arrRet = new String [] {
				MessageFormat.format(appMsgFormatSpec , new String[] {
						"/"+locale.getLanguage()+"/"+locale.getCountry()+namePart } ),
				MessageFormat.format(appMsgFormatSpec , new String[] {
						"/"+locale.getLanguage()+namePart } ),
				MessageFormat.format(appMsgFormatSpec , new String[] {
						namePart } )
		};

		return arrRet;
	}
}
