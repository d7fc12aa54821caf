/*
 * Imports copy sets for a session from a CSV stream and turns them into rows of a shared cached
 * table stored under tableKey. The importer parses and validates the stream once. The session
 * converts each copy set into a row while the table is locked. The single match result becomes the
 * command result. The output holds a result element with the table's row count, followed by a
 * summary of the importer's other messages.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.csv.CSVCopySetImporter;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.CopySetMatches;
import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.servlet.ClientProcessor;
import com.ibm.storage.csm.gui.servlet.table.AddCopySetTable;
import com.ibm.storage.csm.gui.servlet.table.CachedTableManager;
import com.ibm.storage.csm.gui.servlet.table.Row;
import com.ibm.storage.csm.gui.util.XMLUtils;
import com.ibm.storage.csm.system.Session;

import java.io.BufferedInputStream;

public class ImportCopySetsCommand extends Command {

	private Session mSession = null;
	private BufferedInputStream input;
	private String tableKey;
	private ClientProcessor cp;

	private static final String NEW_LINE = System.getProperty("line.separator");

	public ImportCopySetsCommand(BufferedInputStream aInput, String aTableKey, Session aSession, ClientProcessor aCp) {
		input = aInput;
		tableKey = aTableKey;
		mSession = aSession;
		cp = aCp;
		showCommand(false);
	}

	public void doWork() {
		logger.entry("doWork");

		CSMClient client = getClient();
		// Without a client nothing is parsed and no output is set; the failure shows only through
		// the added exception.
		if (client == null)  {
			addException(new IllegalArgumentException("client is null"));
			return;
		}
		try {
			StringBuffer output = new StringBuffer();
			CachedTableManager ctm = CachedTableManager.getInstance();
			CSVCopySetImporter matcher = new CSVCopySetImporter(client, mSession.getSessionName(), input);
			CopySetMatches matches = matcher.parseAndValidateCopySetsFromCSV();
			// res is filled at the index given by matches.getResultType(), and these constants
			// read it back as the info, warning and error slots.
			int info = 0;
			int warn = 1;
			int error = 2;
			CmdResult[] res = new CmdResult[3];
			long numValidCopySets = 0;

			AddCopySetTable table = null;
			// An existing table under the same key is reused, so rows from earlier runs stay and
			// new rows are appended to them.
			if (ctm.getCachedTable(tableKey) != null) {
				table = (AddCopySetTable) ctm.getCachedTable(tableKey);
			} else {
				table = new AddCopySetTable(0, mSession.getRoles().length);
				ctm.insertCachedTable(tableKey, table);
			}

			synchronized (table) { // the cached table is shared, so guard it while filling it
				logger.debug("doWork","matches = " +
						matches.toString(MessageProvider.getProviderName(matches.getMsgKey())));
				if (res[matches.getResultType()] == null)
					res[matches.getResultType()] = matches;

				// With no valid copy sets the cached table is left unchanged, but the match result
				// is still reported below.
				if (matches.getValidCount() > 0) {
					CopySet[] copySets = matches.getCopySets();
					logger.debug("doWork","copyset count = " + copySets.length);

					for (int i = 0; i < copySets.length; i++) {

						Row row = table.createRow(copySets[i]);
						// The session fills the freshly created row from the copy set; a null
						// return means the row has no content, and it is skipped.
						Row newRow = mSession.copySetToAddCopySetRow(copySets[i], row, cp);

						// Add the row if it has content
						if (newRow != null) {
							table.addRow(newRow);
						} //-- end if --//
						if (copySets[i].isValid())
							numValidCopySets++;
					} // end for

					table.sort(1, 0, 1);
				} else {
					logger.info("doWork","no valid copysets, so not updating table");
				}
			} // end sync

			// Only one result is added, chosen by severity: error, then warning, then info. Since
			// res is filled from the single matches object, only the slot for its type is set.
			if (res[error] != null) {
				logger.debug("doWork","setting error as " +
						res[error].toString(MessageProvider.getProviderName(res[error])));
				addResult(res[error]);
			} else if (res[warn] != null) {
				logger.debug("doWork","setting warning as " +
						res[warn].toString(MessageProvider.getProviderName(res[warn])));

				addResult(res[warn]);
			} else {
				logger.debug("doWork","setting info as " + res[info]);

				addResult(res[info]);
			}
			// numRows counts every row in the cached table, including rows left by earlier runs
			// under this key.
			output.append("<result id=\"matchCopySets\" key=\"" + tableKey + "\" numRows=\"" + table.getNumRows() + "\" ></result>").append(NEW_LINE);

			// Write the stuff out
			CmdResult[] res1 = matches.getOtherMessages();
			logger.debug("doWork","res:  " + res1);
			// The importer's other messages are wrapped in a summary element whose msgs attribute
			// is their count, and each is rendered as XML in the user's locale.
			if (res1 != null) {
				logger.debug("doWork","res.length="+res1.length);
				output.append(NEW_LINE);

				output.append(XMLUtils.createOpenTag("summary", new String[] { "msgs", "" + res1.length})).append(NEW_LINE);

				for (int i = 0; i < res1.length; i++) {
					output.append(MessageProvider.getMessageAsXML(res1[i], getUser().getLocale())).append(NEW_LINE);
				}
				output.append(XMLUtils.createCloseTag("summary"));
			}

			setOutput(output.toString());
		}
		catch (CSMException csme) {
			logger.error("doWork", "CSM Client error occurred.", csme);
			addException(csme);
		}
		catch (Exception e) {
			logger.error("doWork","An error occurred while matching", e);
			addException(e);
		} //-- end catch --//

		logger.exit("doWork");
	} //-- end doWork --//
}
