package com.ibm.csm.common.csv;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.client.InternalClient;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.hw.ec.xiv.XIVECConstants;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.CopysetInfo;
import com.ibm.csm.common.results.query.SessionInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CSVCopySetExporter {

    /**
     * Writes a session to CSV output stream
     * @param client
     * @param sessionName the session name to be written raw
     * @param newlineChars newline represented as a new line characters. 
     * @return an CmdResult
     * @throws CSMException
     * @throws IOException
     */
    public static CmdResult exportCSVToStream(InternalClient client, String sessionName, OutputStream output, String newlineChars, Locale locale) throws CSMException, IOException
    {
    	return exportCSVToStream(client.getSessionMgr(), sessionName, output, newlineChars, locale);
    }
    
    /**
     * Writes a session to CSV output stream
     * @param sessionMgr instance of SessionMrgInterface
     * @param sessionName the session name to be written raw
     * @param newlineChars newline represented as a new line characters. 
     * @return an CmdResult
     * @throws CSMException
     * @throws IOException
     */
    public static CmdResult exportCSVToStream(SessionMgrInterface sessionMgr, String sessionName, OutputStream output, String newlineChars, Locale locale) throws CSMException, IOException
    {   
        SessionInfo sessionInfo = sessionMgr.getSessionInfo(sessionName);
        
        // An inactive session (IWNR1598E) can still be exported. Any other non-zero result is
        // returned as is.
        if (sessionInfo.getResultType() != 0 
        		&& !sessionInfo.getMsgKey().equals("IWNR1598E")) { // 1598 the session is inactive 
        	// Every early return closes the caller's stream, so callers must not write to it after
        	// this method returns.
        	output.close();
            return sessionInfo;
        }
        
        CopysetInfo copysetInfo = sessionMgr.getAllCopysetsMinimal(sessionName);
        
        if (copysetInfo.getResultType() != 0) {
        	output.close();
            return copysetInfo;
        }
        
        // A null array is an error, but an empty array still writes the header and roles rows.
        CopySet[] copysets = copysetInfo.getCopysets();
        
        if (copysets == null) {
        	output.close();
            return new CmdResult("IWNR1302E", sessionName);
        }
        
        // Sort the copy sets by their ID.
        Arrays.sort(copysets, new CopySetComparator());

        CSVWriter writer = new CSVWriter(output, newlineChars);
        if(locale == null) {
        	locale = Locale.getDefault();
        }

        writer.writeComment(sessionName);
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM,locale);
        String date = df.format(new Date());
        // The comment lines are written in a fixed order: session name, copy rules name, then the
        // export time formatted in the locale.
        writer.writeComment(sessionInfo.getCopyRules().getName());
        writer.writeComment(date);
        writer.writeEmptyRow(); //empty line

        String [] roles = sessionInfo.getCopyRules().getRoles();
        writer.writeRow(roles);

        int len = copysets.length;
        for (int i = 0; i < len; i++) {
            String [] row = buildStringArrayFromCopySet(copysets[i]);
            writer.writeRow(row);
        }
        
        writer.close();
        return new CmdResult("IWNR1301I", sessionName);
    }
    
    /**
     * Exports copysets in session in CSV format to SYSOUT using the # to comment columns
     * @param client the csm client connection
     * @param sessionName the session name to be exported
     * @param locale the locale to use, in case this is null, the system locale would be used
     * @return the result of the export
     * @throws CSMException
     * @throws IOException
     */
    public static CmdResult outputCSVToStream(CSMClient client, String sessionName, Locale locale) throws CSMException, IOException
    {   
        SessionMgrInterface sessionMgr = client.getSessionMgr();
        SessionInfo sessionInfo = sessionMgr.getSessionInfo(sessionName);
        
        // Unlike the stream export, this variant reports IWNR1303W when the session has no copy
        // sets.
        if (sessionInfo.getResultType() != 0 && !sessionInfo.getMsgKey().equals("IWNR1598E")) { // 1598 the session is inactive
            return sessionInfo;
        }
        
        CopysetInfo copysetInfo = sessionMgr.getAllCopysetsMinimal(sessionName);
        
        if (copysetInfo.getResultType() != 0) {
            return copysetInfo;
        }
        
        CopySet[] copysets = copysetInfo.getCopysets();

        
        if (copysets == null) {
            return new CmdResult("IWNR1302E", sessionName);
        }
        
        if (copysets.length == 0) {
            return new CmdResult("IWNR1303W", sessionName);
        }

        if(locale == null) {
        	locale = Locale.getDefault();
        }

        System.out.println("#" + sessionName);
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.MEDIUM,locale);
        String date = df.format(new Date());
        System.out.println("#" +  sessionInfo.getCopyRules().getName());
        System.out.println("#" + date); 
        System.out.println();
        
        String [] roles = sessionInfo.getCopyRules().getRoles();
        System.out.println(arrayToString(roles));
        
        int len = copysets.length;
        for (int i = 0; i < len; i++) {
            String[] str = buildStringArrayFromCopySet(copysets[i]);
            System.out.println(arrayToString(str));
        }
        System.out.println();
        
        return new CmdResult("IWNR1301I", sessionName);
    }
    
    public static String[] buildStringArrayFromCopySet(CopySet copyset) {
    	
		List<Element> elements = copyset.getElements();
    	String[] row = new String[elements.size()];
    	// Each row holds one element ID per role position, in the element list order.
    	String seperator = ECConstants.stringSeparator();
    	
    	int len = elements.size();
        for (int i = 0; i < len; i++) {
        	Element element = elements.get(i);
        			
        	/*
        	 * For XIV and SVC elements the trailing ID of the element ID
        	 * is replaced by the element's nickname.
        	 */
        	if (XIVECConstants.deviceSpecificTypeConstant().equals(element.getSpecificType())
        			|| SVCECConstants.deviceSpecificTypeConstant().equals(element.getSpecificType())){
        		String nickname = element.getElementID();
        		int lastSemicolon = nickname.lastIndexOf(seperator);
        		nickname = nickname.substring(0, lastSemicolon); // cut off id
        		nickname = nickname + seperator + element.getNickname(); // add nickname
        		row[i] = nickname;
        	} else {
                row[i] = element.getElementID();
        	}
        }
        
        return row;
	}
    
	private static class CopySetComparator implements Comparator<CopySet> {
        @Override
        public int compare(CopySet o1, CopySet o2) {
            if (null == o1 && null == o2) {
                return 0;
            } else if (null == o1) {
                return -1;
            } else if (null == o2) {
                return 1;
            } else {
                return (o1.getCopySetID().compareTo(o2.getCopySetID()));
            }
        }         
        
    }

    /**
     * Joins the values with commas and no quoting or escaping. For example, {"a","b","c"} becomes
     * "a,b,c", and an empty array gives "".
     */
    private static String arrayToString(String [] in)
    {
        StringBuffer sb = new StringBuffer("");
        int last = in.length-1;
        int len = last;
        for (int i = 0; i < len; i++) {
            sb.append(in[i]).append(',');
        }

        if(in.length > 0){
        sb.append(in[in.length - 1]);  //Don't put comma on last element
        }

        return sb.toString();
    }

}
