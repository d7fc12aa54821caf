/*
 * Finds the volume elements that match a mask under the given element IDs. When the server answers
 * with an info result, it turns them into a volume protection table cached under the caller's key.
 * The task's output is only a short result tag naming that key, so the rows are read from the
 * cache rather than from the output. A non-info result or a CSMException adds that result or
 * exception and caches nothing.
 */
package com.ibm.storage.csm.gui.tasks;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.storage.csm.gui.servlet.table.CachedTableManager;
import com.ibm.storage.csm.gui.servlet.table.Row;
import com.ibm.storage.csm.gui.servlet.table.VolumeProtectionTable;
import com.ibm.storage.csm.gui.util.XMLUtils;

public class MatchVolumesCommand extends Query {

	private String[] elementIDs;
	private String volumeMask;
	private String key;

	public MatchVolumesCommand(String[] elementIDs, String volumeMask, String key) {
		this.elementIDs = elementIDs;
		this.volumeMask = volumeMask;
		this.key = key;
	}

	public void doWork() {

		CSMClient client = getClient();
		try {
			ElementCatalogResult result = client.getECMgr().getVolumeElementsWithMask(elementIDs, volumeMask);
			if (result.getResultType() == CmdResult.INFO_RESULT) {
				addResult(result);
				Element[] elements = (Element[])result.getEntities();

				// The table is sized for one row per matched element and for the two cells each
				// row carries.
				VolumeProtectionTable volumeProtectionTable = new VolumeProtectionTable(elements.length, 2);
				CachedTableManager cacheMgr = CachedTableManager.getInstance();
				// The lock is held from insertion into the cache through filling and sorting. The
				// table is reachable by key before its rows exist, and any reader that locks the
				// same table waits until the sort is done.
				synchronized (volumeProtectionTable) {
					cacheMgr.insertCachedTable(key, volumeProtectionTable);
					String output = "<result id=\"volumeProtection\" key=\"" + key + "\" >";
					output += "</result>";
					setOutput(output);
					for (int i = 0; i < elements.length; i++) {
						StringBuffer columnRow = new StringBuffer();
						columnRow.append(XMLUtils.createOpenTag("Role", 
							new String[] {"volume", elements[i].getElementID(),"userName",elements[i].getNickname()}));
						columnRow.append(XMLUtils.createCloseTag("Role"));
												
						// The second cell is the protected flag as text, for example "true". The
						// element is linked to the row so later code can get it back from the row.
						Row row = new Row(new String[] {columnRow.toString(), String.valueOf(elements[i].isProtected()) });
						row.setLinkedObject(elements[i]);
						if(elements[i].isProtected())
							row.setSelected(true);
						volumeProtectionTable.setRow(row, i);
					}
					volumeProtectionTable.sort(0, 1, 1);					
				}

			} else {
				addResult(result);
			}
		} catch (CSMException e) {
			logger.error("doWork", "An error occurred while matching", e);
			addException(e);
		}
	}
}
