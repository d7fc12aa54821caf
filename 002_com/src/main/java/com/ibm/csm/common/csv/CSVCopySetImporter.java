package com.ibm.csm.common.csv;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.query.CopySetMatches;
import com.ibm.csm.common.results.query.SessionInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CSVCopySetImporter {
	protected CSMClient client = null;
	protected String session = null;
	protected AbstractCSVReader reader = null;
	protected InputStream is = null;
	
	public CSVCopySetImporter(CSMClient inClient, String inSession, InputStream inputStream){
		client = inClient;
		session = inSession;
		is = inputStream;
	}
		
	/**
	 * Reads the header row and maps each session role to its column, then asks the EC manager to
	 * match each data row. Rows shorter than the role count become warnings rather than failures.
	 */
	public CopySetMatches parseAndValidateCopySetsFromCSV() throws CSMException, IOException {
		ArrayList copySetList;
		ArrayList warningList;
		CopySetMatches copysetMatchesObj = null;
		CopySetMatches [] copysetMatches;
		String [] elementList;
		String [] cols;
		String [] columnHeaderRow;
		int[] placementOfColumns;
		boolean allCopysetsProtected = true;

		//Open session and get copyRules
		if (client == null || is == null)
			return new CopySetMatches(new CopySet[0], "IWNE9419E", new String[0]);
		reader = new CSVReader(is);
		SessionMgrInterface sessionMgr = client.getSessionMgr();
		ECMgrInterface ecMgr = client.getECMgr();
		if (reader == null || sessionMgr == null || ecMgr == null || session == null || session.equals("") || reader == null){
			return new CopySetMatches(new CopySet[0], "IWNE9419E", new String[0]);
		}
		
		SessionInfo sessionInfo = null;
		try {
			sessionInfo = sessionMgr.getSessionInfo(session);
		}catch (CSMException cms){
			throw cms;
		}
		
		// Any message key ending in "E" from the session lookup is treated as failure.
		if (sessionInfo.getMsgKey().endsWith("E"))					//return failure.
			return new CopySetMatches(new CopySet[0], "IWNE9423E", new String[0]);
		String[] rolesArray = sessionInfo.getCopyRules().getRoles();	//Roles is the list of roles defined in the copy rules for this session.
		
		//Read in header row of file which must contains labels that match the roles in the rolesArray.
		try {
			columnHeaderRow = reader.readRow();
		}catch (IOException ioce){
			throw ioce;
		}	
		// A file with no data lines at all is reported as a missing header.
		if (columnHeaderRow == null){  
			return new CopySetMatches(new CopySet[0], "IWNE9453E", new String [0]);
		}
		
		//Column header row is not null so need to validate it.
		//Each role in the rolesArray must match a column header in the header row.
		//The columnHeaderRow must have at least the same number of values as the same size as rolesArray.
		//The calculated placementOfColumns is the column in the data file that each role is found.
		//Sole purpose is to map the column header to the column number.
		//Compare the column headers to the role names and record the placement of the roles.
		
		placementOfColumns = new int[rolesArray.length];
		int neededColumns = rolesArray.length;
		
		// The header may hold extra columns, but never fewer than the number of roles.
		if (rolesArray.length > columnHeaderRow.length){
			return new CopySetMatches(new CopySet[0], "IWNE9454E", new String [0]);
		}else {
			//verify and record each element in the session's roles is found within the array the columnHeaderRow.
			for (int i=0; i < rolesArray.length; i++){
				placementOfColumns[i] = -1;
				for (int j=0; j < columnHeaderRow.length; j++){
					// Role matching ignores case, and the first matching column wins when a header
					// repeats a name.
					if (rolesArray[i].equalsIgnoreCase(columnHeaderRow[j])){
						placementOfColumns[i] = j;
						neededColumns = Math.max(neededColumns, j + 1);
						break;
					}
				}
				if (placementOfColumns[i] == -1) {  //Role was not found in columnHeaderRow
					return new CopySetMatches (new CopySet[0], "IWNE9450E", new String [] {rolesArray[i]});
				}
			}
		}
			

		//Have the roles and columns properly mapped.  Process the data rows.

		elementList = new String[rolesArray.length];
		// elementList is reused for every row, so getCopySetMatches receives the same array each
		// time with new contents.
		copySetList = new ArrayList();
		warningList = new ArrayList();
		
		while (true){
			try {
				cols = reader.readRow();
			}catch (IOException ioce){
				throw ioce;
			}	
			if (cols == null)
				break;

			// A row with too few values is kept as a warning holding its values separated by
			// spaces, for example " a b".
			if (cols.length < neededColumns){		//too few values: record a warning with the row's values
				StringBuffer sb = new StringBuffer("");
				for (int i=0; i < cols.length; i++){
					sb.append(" ").append(cols[i]);
				}
				
				copysetMatchesObj = new CopySetMatches(new CopySet[0], "IWNE9451W", new String [] {sb.toString() });
				
				warningList.add(copysetMatchesObj);
			}else{			//size of columne values is same or larger than the number of roles so process it.
	
				for (int i=0; i < elementList.length; i++){
					// Columns beyond the mapped ones are ignored; values are placed in role order,
					// not file order.
					elementList[i]=  cols [placementOfColumns[i]];
				}			
		
				try {
					copysetMatchesObj = ecMgr.getCopySetMatches(session,elementList);
				}catch (CSMException cms){
					throw cms;
				}
				if (copysetMatchesObj != null){
					copySetList.add(copysetMatchesObj);
					// Only when every matched row carries key IWNE9436I does allCopysetsProtected
					// stay true.
					if (!(copysetMatchesObj.getMsgKey().equals("IWNE9436I"))){
						allCopysetsProtected = false;
					}
				}
			}
		}//end of while loop
		//collect the copysetmatches objects into an array.
		copysetMatches = (CopySetMatches[]) copySetList.toArray(new CopySetMatches[copySetList.size()]);
		//create a fully out fledged copysetmatches object to stuff all the returned data.
		
		CopySetMatches[] warningMatches = (CopySetMatches[]) warningList.toArray(new CopySetMatches[warningList.size()]);
		
		copysetMatchesObj = new CopySetMatches(copysetMatches,warningMatches);
		// Also true when no data rows were matched at all, so an empty or all-warning file gets
		// this key too.
		if (allCopysetsProtected){
			copysetMatchesObj.setMsgKey("IWNE9425E");
			copysetMatchesObj.setInserts(new String[0]);
		}
			
		return copysetMatchesObj;
		
	}	

}
