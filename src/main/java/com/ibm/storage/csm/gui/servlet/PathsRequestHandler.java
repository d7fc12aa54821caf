package com.ibm.storage.csm.gui.servlet;

import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.results.GUIXMLResult;

import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Handles path requests; each method reads request parameters, fills template replacements or
 * calls the system, and returns XML text.
 */
public class PathsRequestHandler extends AbstractRequestHandler {
	
	/**
	 * Needs no parameters; fills ${pathOverviews} and ${message}, then renders ESS_DS_Paths.xml.
	 */
	public String getPathOverview(Map params, String queryString, ClientProcessor client, Hashtable replacements) throws Exception {

        // get the XML Document with the path overview information
        GUIXMLResult result = system.getPathOverviewsAsXML();

        // add the document to the replacement list
        replacements.put("${pathOverviews}", result.getXMLData());

        // Put the status message in the replacement list
        replacements.put("${message}", MessageProvider.getLongMessageAsXML(client, result));
        
        // return the formatted XML
        return xformat.getFormattedXML("ESS_DS_Paths.xml", replacements);
	}
	
	/**
	 * The LSS is read from the "device" parameter; without it an IWNG5002E error message is
	 * returned instead of the page.
	 */
	public String getPathDetails(Map params, String queryString, ClientProcessor client, Hashtable replacements) throws Exception {

        String lss = getArg(params, PageCommands.DEVICE_NAME);
        if (lss == null) {
            return getErrorMessage("IWNG5002E", null, client, "getPathDetails()");
        }
        
        // get the XML Document with the path detail information
        GUIXMLResult result = system.getPathDetailsAsXML(client, lss);
        // add the document to the replacement list
        replacements.put("${paths}", result.getXMLData());
        // Put the status message in the replacement list
        replacements.put("${message}", MessageProvider.getLongMessageAsXML(client, result));
        
        // return the formatted XML
        return xformat.getFormattedXML("ESS_DS_Paths_Detail.xml", replacements);
	}
	
	/**
	 * Both LSS parameters are required; the source is checked first, so when both are missing only
	 * IWNG5025E is reported.
	 */
	public String getCandidatePaths(Map params, String queryString, ClientProcessor client,
			Hashtable replacements) throws Exception {
	
		// check if a source and target were specified
        String srcLSS = getArg(params, "srcLSS");
        // Read by literal name, which must stay equal to PageCommands.TARGET_LSS.
        String tgtLSS = getArg(params, "tgtLSS");

        if (srcLSS == null) {
            return getErrorMessage("IWNG5025E", null, client, "getCandidatePaths()");
        }
        if (tgtLSS == null) {
            return getErrorMessage("IWNG5026E", null, client, "getCandidatePaths()");
        }
        
        // get the XML Document with the possible path information
        replacements.put("${pathInfo}", system.getPathingInfo(client, srcLSS, tgtLSS).getXMLData());
        
        // return the formatted XML
        return xformat.getFormattedXML("AddPathsPorts.xml", replacements);
	}
	
	/**
	 * Runs the paths command for source and target ports listed in the raw query string; a missing
	 * LSS gives IWNG5013E with the command type filled in.
	 */
	public String paths(Map params, String queryString, ClientProcessor client, Hashtable replacements) throws Exception {
        String code = getArg(params, "type");
        String srcLss = getArg(params, "srcLSS");
        int source[];
        String tgtLss = getArg(params, "tgtLSS");
        int target[];
        if (srcLss == null || tgtLss == null) {
            return getErrorMessage("IWNG5013E", new String[] {code}, client, "paths()");
        }

        // The source and target ports alternate, separated by '-'
        StringTokenizer t =new StringTokenizer (queryString,"-");
        // The query string is split on '-' and its tokens are read in pairs as source then target,
        // e.g. "0x10-0x20-11-21" gives source {16,17} and target {32,33}.
        int tokenCount = t.countTokens();
        
        // With fewer than two tokens no ports are parsed and empty arrays are sent.
        if (tokenCount < 2)
        	tokenCount = 0;    
        
        // Integer division drops a trailing odd token from the array size.
        source = new int[tokenCount/2];
        target  = new int[tokenCount/2];
        String current;
        int index=0;
     
        // Each pass uses two tokens, so i is bumped again inside the loop; a trailing odd token is
        // ignored.
        for (int i = 0; i + 1 < tokenCount; i++) {
        	current = t.nextToken();
        	// An optional "0x" prefix is removed before parsing, so "0x1A" and "1A" both parse as
        	// 26; a token that is not hex makes parseInt throw.
        	if(current.startsWith("0x")) {
        		current = current.substring(2);
        	}
            source[index] = Integer.parseInt(current, 16);
            i++; 
            current = t.nextToken();
        	if(current.startsWith("0x")) {
        		current = current.substring(2);
        	}
            target[index] = Integer.parseInt(current, 16);
            log.info("paths()", "Stripped this source: " + source[index]);
            log.info("paths()", "Stripped this target: " + target[index]);
            index++;          			
		}
         
        log.info("paths()", "Running paths command");
        return system.runPathsCommand(client, srcLss, source,
        		tgtLss, target);	
    }
	
	/**
	 * Same port parsing as paths(), except there is no check for fewer than two tokens; returns
	 * the result of system.removePath.
	 */
	public String removePath(Map params, String queryString, ClientProcessor client, Hashtable replacements) throws Exception {
    	String commandName = getArg(params, "type");
    	
        String srcLss = getArg(params, "srcLSS");
        String tgtLss = getArg(params, "tgtLSS");
        if (srcLss == null || tgtLss == null) {
            return getErrorMessage("IWNG5013E", new String[] {commandName}, client, "removePath()");
        }
        
        // Convert the source/target string parm to arrays of ports
        StringTokenizer t =new StringTokenizer (queryString,"-");
        // A single token gives zero-length arrays and the loop does not run; a trailing odd
        // token is ignored.
        int tokenCount = t.countTokens();
        
        int source[]; 
        source = new int[tokenCount/2];
        
        int target[]; 
        target  = new int[tokenCount/2];
        String current;
        int index=0;
     
        // Tokens pair up as source then target; i moves by two each pass.
        for (int i = 0; i + 1 < tokenCount; i++) {
        	current = t.nextToken();
        	if(current.startsWith("0x")) {
        		current = current.substring(2);
        	}
            source[index] = Integer.parseInt(current, 16);
            
            // Get next token as target port:
            i++; 
            current = t.nextToken();
        	if(current.startsWith("0x")) {
        		current = current.substring(2);
        	}
        	target[index] = Integer.parseInt(current, 16);
            
            log.info("removePath()", "Stripped this source: " + source[index]);
            log.info("removePath()", "Stripped this target: " + target[index]);
            
            index++;          			
		}
         
        log.info("removePath()", "Running paths command");
        
        return system.removePath(client, srcLss, source,
            tgtLss, target); 
        
    }

}
