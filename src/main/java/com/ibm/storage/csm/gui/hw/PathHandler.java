package com.ibm.storage.csm.gui.hw;

import com.ibm.csm.client.CSMClient;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.ess.ESSPPRCCandidatePath;
import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.results.ess.ESSPathStateResult;
import com.ibm.csm.common.hw.results.ess.QueryCandidatePathsResult;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.storage.csm.gui.comm.CSMConnectionAgent;
import com.ibm.storage.csm.gui.comm.ConnectionFactory;
import com.ibm.storage.csm.gui.log.Logger;
import com.ibm.storage.csm.gui.log.LoggerFactory;
import com.ibm.storage.csm.gui.messages.MessageProvider;
import com.ibm.storage.csm.gui.results.GUIXMLResult;
import com.ibm.storage.csm.gui.servlet.ClientProcessor;
import com.ibm.storage.csm.gui.util.ElementIdUtils;
import com.ibm.storage.csm.gui.util.XMLUtils;
import com.ibm.storage.csm.system.CSMSystem;
import com.ibm.storage.csm.system.CacheManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A handler class which hides platform-specific PPRC details in the model.
 */
public class PathHandler {

    /*****************************************************************************************************
     * Logger object for logging error, warning, debug, info, and entry/exit of methods.
     ****************************************************************************************************/
    private static Logger logs = LoggerFactory.getLogger("ServletLogger", PathHandler.class);

    /**
     * The client stays null if the static block below fails; later calls then throw
     * NullPointerException, which the callers' catch blocks turn into error results.
     */
    private static CSMClient client = null;
    /**
     * This instance is created before the static block runs, so the constructor must not use
     * client.
     */
    private static PathHandler instance = new PathHandler();
    static {
        try {
            // Connection failures are logged and not rethrown, so a failure here does not stop the
            // class from loading.
            CSMConnectionAgent agent = (CSMConnectionAgent) ConnectionFactory.getDefaultConnection();
            client = agent.getCSMClient();
        } catch (Exception ex) {
            logs.error("static_initializer", ex.getMessage(), ex);
        }
    }

    /*****************************************************************************************************
     * Uses the core to query CSM for all paths on a device.
     * 
     * @param deviceId the deviceId of the device to query for logical paths
     ****************************************************************************************************/
    public static ESSPathStateResult queryForPathsOnDevice(String deviceId) {
        // The device ID is reduced to its box name, and all paths on that box are queried.
        logs.entry("queryForPathsOnDevice", "deviceId = " + deviceId);
        ESSPathStateResult results = null;
        try {
            String boxName = ElementIdUtils.getBoxName(deviceId);
            results = client.getESSMgr().queryAllPaths(boxName);
        } catch (Exception ex) {
            logs.error("queryForPathsOnDevice", ex.getMessage(), ex);
            logs.exit("queryForPathsOnDevice");
            return null;
        }
        // On success this returns without logging an exit, unlike the error path.
        return results;
    }

    /*****************************************************************************************************
     * Query that gets all pathing information given a source lss and target lss.
     * 
     * @param clientProcessor
     * @param src elementId of the source
     * @param tgt elementId of the target
     * @return
     ****************************************************************************************************/
    public static GUIXMLResult getAllPathingInfo(ClientProcessor clientProcessor, String src, String tgt) {
        logs.entry("getAllPathingInfo(String,String)");
        logs.debug("getAllPathingInfo", "src = " + src + ", tgt = " + tgt);
        GUIXMLResult result = null;
        
            // Candidate ports are queried before the existing paths; if either query fails, the
            // caller gets that result and its error key instead of combined XML.
            StringBuffer xmlMsg = new StringBuffer();
            
            // query the candidate ports first
            result = PathHandler.getPathCandidatePorts(src, tgt);
            
            // if resultType from above != RESULT_SUCCESS, then the candidate ports could not be 
            // found b/c the elements could not be discovered, the lss could not be found, etc.
            // Propagate the error back to the Servlet.
            if (result.getResultType() != CmdResult.INFO_RESULT) {
                logs
                        .error("getAllPathingInfo(String,String)", MessageProvider.getMessage(result
                                .getMsgKey(), result.getInserts()));
                logs.exit("getAllPathingInfo(String,String)");
                return result;
            }
            
            // Runs only after the candidate ports were found, so path info is never queried for
            // LSSs that could not be resolved.
            GUIXMLResult queryResult = PathHandler.queryPathInfo(clientProcessor, src, tgt);
            if (queryResult.getResultType() != CmdResult.INFO_RESULT) {
                logs.error("getAllPathingInfo(String,String)", MessageProvider.getMessage(queryResult
                        .getMsgKey(), queryResult.getInserts()));
                logs.exit("getAllPathingInfo(String,String)");
                return queryResult;
            }
            
            // append each into 1 big xml string.
            xmlMsg.append(result.getXMLData());
            // The combined document is candidate-port XML, a newline, then path XML.
            xmlMsg.append("\n").append(queryResult.getXMLData());

            
            // The candidate-port result object is reused as the return value, so its message key
            // is the one the caller sees.
            result.setXMLData(xmlMsg.toString());
            logs.debug("getAllPathingInfo", "xml = " + xmlMsg.toString());
        logs.exit("getAllPathingInfo(String, String)");
        return result;
    }

    /******************************************************************************************************
     * <p>Queries for logical paths between the source and target LSS.</p>
     * <p>Every path returned is stored in the cache; only the paths between the requested LSSs
     * are included in the XML.</p>  
     * 
     * @param clientProcessor provides session information
     * @param src elementId of the source
     * @param tgt elementId of the target
     *****************************************************************************************************/
    public static GUIXMLResult queryPathInfo(ClientProcessor clientProcessor, String src, String tgt) {
        logs.entry("queryPathInfo");
        logs.debug("queryPathInfo", "src = " + src + ", tgt = " + tgt);
        GUIXMLResult result = null;
        try {
            // NOTE: there is a possibility of other paths appearing in the result, but
            // we only care about the pair being requested.
            StringBuffer xmlDocument = new StringBuffer();
            // Both element IDs are split into box name and LSS number, and these four values drive
            // the query.
            String srcBox = ElementIdUtils.getBoxName(src);
            int srcLssNum = ElementIdUtils.getLssNum(src);
            String tgtBox = ElementIdUtils.getBoxName(tgt);
            int tgtLssNum = ElementIdUtils.getLssNum(tgt);

            // query the ESSs with a complete set of ESSPathIdentifications inbound.
            ESSPathIdentification essPid = new ESSPathIdentification(srcBox, srcLssNum, tgtBox,
                    tgtLssNum);
            ESSPathIdentification[] essPids = client.getESSMgr().queryPathState(essPid).getThePaths();
            
            // One timestamp is taken for the whole batch, so every path cached by this call
            // carries the same time.
            long now = System.currentTimeMillis();
            ESSPath path;
            for (int i = 0; i < essPids.length; i++) {
                path = new ESSPath(essPids[i]);
                
                // only include the path if it pertains to the pair being requested. 
                if (essPids[i].getSourceLSS() == srcLssNum && essPids[i].getTargetLSS() == tgtLssNum)
                    xmlDocument.append(path.getAsXML(clientProcessor)).append("\n");
                
                // put the path into the cache.
                CacheManager.store(path.getCacheKey(), path, now);
            }
            // An empty path list still gives a success result with empty XML data.
            result = new GUIXMLResult("IWNG4000I", null);
            result.setXMLData(xmlDocument.toString());
        } catch (Exception ex) {
            logs.error("queryPathInfo", "IWNG9999E", ex);
            result = new GUIXMLResult("IWNG9998E", null);
        }
        logs.exit("queryPathInfo");
        return result;
    }

    /*****************************************************************************************************
     * Gets a list containing pathing information.
     * 
     * @param src elementId of the source device
     * @param tgt elementId of the target device
     ****************************************************************************************************/
    public static GUIXMLResult getPathCandidatePorts(String src, String tgt) {
        logs.entry("getPathCandidatePorts(String,String)");
        logs.debug("getPathCandidatePorts", "src = " + src + ", tgt = " + tgt);
        GUIXMLResult result = null;
        try {
            // Asks the query for a limit of 1, passed as the first argument.
            int limit = 1;
            
            Hashtable criteria = new Hashtable();
            // Both IDs are looked up in one catalog request under the elementID key.
            criteria.put("elementID", new String[] { src, tgt });

            ElementCatalogResult ecResult = client.getECMgr().getElement(criteria);

            // was the LSS information able to be found?  If there is even one error, then
            // get out asap!
            if (ecResult.getResultType() != CmdResult.INFO_RESULT) {
                result = new GUIXMLResult(ecResult);
                logs.exit("getPathCandidatePorts(String,String)", "Result msgKey = "
                        + result.getMsgKey(), null);
                return result;
            }

            // pull up the list of found elements.  This should be two elements...unless both LSSs are
            // in the same Box, in which case one will be found.
            Element[] elements = (Element[]) ecResult.getEntities();

            // if there is an unexpected # of elements found, handle the error as well.
            if (elements == null || elements.length == 0) {
                logs.error("getPathCandidatePorts(String,String)", "No elements to analyze!  (elements==null) ?= "
                        + (elements==null));
                logs.exit("getPathCandidatePorts(String,String)");
                return new GUIXMLResult("IWNG9997E", null);
            } else if (elements.length==1 && !src.equalsIgnoreCase(tgt)){
                // if entities has an array length of one, but the incoming elementIds are unequal, then
                // that is an error.  Both should have been found.
                logs.error("GetPathCandidatePorts(String,String)", "Information for only one LSS was returned when two were requested: " +
                		"src = "+src+", tgt = "+tgt+", elements[0] = "+elements[0]);
                logs.exit("getPathCandidatePorts(String,String)");
                return new GUIXMLResult("IWNG9997E", null);
            }
            
            // get the lss based on the src parameter
            String srcBoxName = ElementIdUtils.getBoxName(src);
            int srcLssNum = ElementIdUtils.getLssNum(src);
            // The first returned element is taken as the source, so this relies on the catalog
            // returning elements in request order. A nickname that is not a decimal int throws
            // NumberFormatException, which ends as IWNG9998E.
            int srcWwnn = Integer.parseInt(elements[0].getNickname());

            // now get the lss2 based on the tgt parameter
            String tgtBoxName = ElementIdUtils.getBoxName(tgt);
            int tgtLssNum = ElementIdUtils.getLssNum(tgt);
            // When src equals tgt, the single element serves as both source and target.
            int tgtWwnn = Integer.parseInt((elements.length==1 ? elements[0] : elements[1]).getNickname());

            // look up the WWN of each ESS from the registered storage devices
            String srcBox = ((ESSStorageDevice)CSMSystem.getInstance().getStorageDevice(ElementIdUtils.getDeviceId(src))).getESSInformation().getEssWWN();
            String tgtBox = ((ESSStorageDevice)CSMSystem.getInstance().getStorageDevice(ElementIdUtils.getDeviceId(tgt))).getESSInformation().getEssWWN();
            QueryCandidatePathsResult queryResult = client.getESSMgr().queryCandidatePaths(limit,
                    srcBoxName, srcLssNum, srcWwnn, srcBox, tgtBoxName, tgtLssNum, tgtWwnn, tgtBox);
            
            // if an error occurred, return a GUIXMLResult with the code.
            if (queryResult.getResultType() != CmdResult.INFO_RESULT) {
                result = new GUIXMLResult(queryResult);
                logs.exit("getPathCandidatePorts(String,String)");
                return result;
            }
            ESSPPRCCandidatePath[] candidatePaths = queryResult.getCandidatePaths();

            // Maps each source port, as a decimal string, to a list of its target ports as decimal
            // strings.
            Hashtable h = new Hashtable();
            StringBuffer xml = new StringBuffer();
            ArrayList list = null;
            
            // group the target ports by source port
            for (int i = 0; i < candidatePaths.length; i++) {
                logs.debug("getPathCandidatePorts(String,String)", "candidate path[" + i
                        + "] = 0x" + Integer.toHexString(candidatePaths[i].getSourcePort()).toUpperCase() + " -> 0x"
                        + Integer.toHexString(candidatePaths[i].getTargetPort()).toUpperCase());
                
                // Example: candidates 1->2 and 1->3 give key "1" mapped to ["2", "3"].
                String key = Integer.toString(candidatePaths[i].getSourcePort());
                list = (ArrayList) h.get(key);
                // The first time a source port is seen, a new list is created; put then stores the
                // same list again without harm.
                if (list == null) list = new ArrayList();
                list.add(Integer.toString(candidatePaths[i].getTargetPort()));
                h.put(key,list);
            }

            xml.append(XMLUtils.createOpenTag("candidateports", new String[] { 
                    "src", src, 
                    "tgt", tgt })).append(System.getProperty("line.separator"));
            // Hashtable key order is unspecified, so the srcport elements may come out in any
            // order; target order within a port follows the candidate order.
            Enumeration hKeys = h.keys();
            while (hKeys.hasMoreElements()) {
                String key = (String)hKeys.nextElement();
                // Ports are written as four-digit hex, e.g. 256 becomes "0x0100".
                xml.append(XMLUtils.createOpenTag("srcport", new String[]{ "id", Path.toHexString(Integer.parseInt(key))})).append(System.getProperty("line.separator"));
                list = (ArrayList) h.get(key);
                for (int j=0; j < list.size(); j++) {
                    xml.append(XMLUtils.createOpenTag("tgtport", new String[] { "id", Path.toHexString(Integer.parseInt(list.get(j).toString()))})).append(XMLUtils.createCloseTag("tgtport"));
                    xml.append(System.getProperty("line.separator"));
                }
                xml.append(XMLUtils.createCloseTag("srcport")).append(System.getProperty("line.separator"));
            }
            xml.append(XMLUtils.createCloseTag("candidateports")).append(System.getProperty("line.separator"));
            logs.debug("getPathCandidatePorts(String, String)", "new xml format = " + xml.toString());
            // No candidates still gives success, with an empty candidateports element.
            result = new GUIXMLResult("IWNG4000I", null);
            result.setXMLData(xml.toString());
        } catch (Exception e) {
            logs.error("getPathCandidatePorts", e.getMessage(), e);
            result = new GUIXMLResult("IWNG9998E", null);
        }
        logs.exit("getPathCandidatePorts");
        return result;
    }
}
