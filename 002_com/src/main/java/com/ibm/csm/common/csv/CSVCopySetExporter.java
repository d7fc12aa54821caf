package com.ibm.csm.common.csv;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.CopysetInfo;
import com.ibm.csm.common.results.query.SessionInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CSVCopySetExporter {

	/**
	 * CSV output function
	 * @param sessionName The sessionname to export copysets.
	 * @param outputStream The OutputStream to write.
	 * @param locale The locale to to export for date format.
	 * @param newLineCharacters The delimiter characters for newline.
	 * @return A CmdResults object indicating whether the method was successful, or an error occured.
	 * @throws CSMException
	 * @throws IOException
	 */
	public static CmdResult exportCSVToStream(CSMClient client, String sessionName, OutputStream outputStream, String newLineCharacters, Locale locale) throws CSMException, IOException {
		// Closes the output stream on every early error return, so the caller must not reuse it
		// after this call.
		Locale myLocale;
		SessionMgrInterface sessionMgr = client.getSessionMgr();
		SessionInfo sessionInfo = sessionMgr.getSessionInfo(sessionName);
		if (sessionInfo.getResultType() != 0){
			outputStream.close();
			return sessionInfo;					//return the getSessionInfo error.
		}
		CopysetInfo copysetInfo = sessionMgr.getAllCopysets(sessionName);
		if (copysetInfo.getResultType() != 0){
			outputStream.close();
			return copysetInfo;
		}
		CopySet[] copysets = copysetInfo.getCopysets();
		if (copysets == null){ 
			outputStream.close();
			return new CmdResult ("IWNR1302E", sessionName);
		}

		// An empty copyset array still gets here and writes the header with no data rows, unlike
		// outputCSVToStream.
		CSVWriter writer = new CSVWriter(outputStream,newLineCharacters);

		// A null locale falls back to the JVM default for the date line.
		if (locale == null)
			myLocale = Locale.getDefault();
		else 
			myLocale = locale;

		//Write comment header
		writer.writeComment(sessionName);

		// The date is formatted with MEDIUM date and time style in the chosen locale, for example
		// "Jan 5, 2024 3:04:05 PM" in US English.
		String myDateStr = (DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
				DateFormat.MEDIUM, myLocale)).format(new Date());
		writer.writeComment(sessionInfo.getCopyRules().getName());
		writer.writeComment(myDateStr);
		writer.writeEmptyRow();

		//Write header row
		writer.writeRow( sessionInfo.getCopyRules().getRoles() );

		//Write data rows
		String[] rowStrings = null;
		for (int i=0; i < copysets.length; i++){
			rowStrings = buildStringArrayFromCopySet(copysets[i]);
			writer.writeRow(rowStrings);
		}
		// Closes both the writer and the caller's output stream.
		writer.close();
		return new CmdResult ("IWNR1301I", sessionName);
	}

	/**
	 * CSV output function, writes to standard output.
	 * @param sessionName The sessionname to export copysets.
	 * @param locale The locale to to export for date format.
	 * @return A CmdResults object indicating whether the method was successful, or an error occured.
	 * @throws CSMException
	 * @throws IOException
	 */
	public static CmdResult outputCSVToStream(CSMClient client,String sessionName, Locale locale) throws CSMException, IOException {
		// Writes to System.out and never closes anything, so the caller keeps ownership of all
		// streams.
		SessionMgrInterface sessionMgr = client.getSessionMgr();
		SessionInfo sessionInfo = sessionMgr.getSessionInfo(sessionName);
		if (sessionInfo.getResultType() != 0){
			return sessionInfo;					//return the getSessionInfo error.
		}
		CopysetInfo copysetInfo = sessionMgr.getAllCopysets(sessionName);
		if (copysetInfo.getResultType() != 0){
			return copysetInfo;
		}
		CopySet[] copysets = copysetInfo.getCopysets();
		if (copysets == null){ 
			return new CmdResult ("IWNR1302E", sessionName);
		}
		// An empty copyset array returns a warning and prints nothing.
		if (copysets.length == 0){ 
			return new CmdResult ("IWNR1303W", sessionName);
		}

		//Write comment header
		System.out.println('#' + sessionName);
		// Unlike exportCSVToStream, a null locale is passed straight to DateFormat here.
		String myDateStr = (DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
				DateFormat.MEDIUM, locale)).format(new Date());
		System.out.println('#' + sessionInfo.getCopyRules().getName());
		System.out.println('#' + myDateStr);
		System.out.println();

		//Write header row
		String[] roleNames = sessionInfo.getCopyRules().getRoles();
		System.out.println(arrayToString(roleNames));

		//Write data rows
		String[] rowData = null;
		for (int i=0; i < copysets.length; i++){
			rowData = buildStringArrayFromCopySet(copysets[i]);
			System.out.println(arrayToString(rowData));
		}
		System.out.println();
		
		return new CmdResult ("IWNR1301I", sessionName);
	}
	
	//Takes a copyset and returns a string array of the element IDs.
	public static String[] buildStringArrayFromCopySet(CopySet copyset){
		List elements = copyset.getElements();
		String[] elementStrings = new String[elements.size()];

		int arraySize = elements.size();
		for (int j=0; j < arraySize; j++){
			elementStrings[j] = ((Element)elements.get(j)).getElementID();
		}
		return elementStrings;
	}
	
	/*convert string array into comma delmited string.
	 */

	private static String arrayToString(String[] stringArray){
		// Joins values with commas and no quoting; an empty array gives "" and {"a","b"} gives
		// "a,b".
		StringBuffer sb = new StringBuffer("");
		int i = 0;
		for(i=0;i<stringArray.length-1; i++){
			sb.append(stringArray[i]).append(',');
		}
		if (stringArray.length>0){
			sb.append(stringArray[stringArray.length-1]);
		}
		return sb.toString();
	}

}
