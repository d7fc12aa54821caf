/*
 * Shared base for path command handlers. It splits colon-separated device and port ids into their
 * parts and builds port ids back from numbers. getExistingPaths reads the "source" and optional
 * "target" parameters and asks the ESS manager for one LSS pair, or for every path of the source
 * LSS. It drops paths and port pairs the hardware reports as inactive and turns each live port
 * pair into a MetaInstance keyed by "sourcePort:targetPort". The two protected wrappers return
 * either those instances or the keys. The string helpers expect ids with at least as many tokens
 * as they skip; a shorter id makes StringTokenizer throw NoSuchElementException.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.hw.ec.ess.ESSECConstants;
import com.ibm.csm.common.hw.results.ess.ESSPathStateResult;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.ArrayList;
import java.util.StringTokenizer;

public abstract class PathBase extends RmMetaClassHandler
{
	public PathBase(String subclassName)
	{
		super(subclassName);
	}

    /**
     * Returns the LSS as two characters taken from the fourth colon-separated token, cut before
     * its '.'; for "T:B:LSS:1A.0X0101" the token is "1A.0X0101" and the result is "1A".
     */
    protected String getLSS(String boxname)
    {
        CSMCLILog.log.entry(this, "getLSS");
        StringTokenizer st = new StringTokenizer(boxname, ":");
        st.nextToken();
        st.nextToken();
        st.nextToken();
        String lssNum = st.nextToken();
        int j = lssNum.indexOf('.');
        lssNum = lssNum.substring(0, j);

        // check for correct length of lssnum
        if (lssNum.length() > 2)
        {
            // Longer values keep only their last two characters, so "123" becomes "23".
            lssNum = lssNum.substring(lssNum.length() - 2);
        }
        else if (lssNum.length() == 1)
        {
            // A single digit is left-padded, so "5" becomes "05"; an empty value, as from
            // ".0X0101", stays empty.
            lssNum = "0" + lssNum;
        }

        CSMCLILog.log.exit(this, "getLSS");
        return (lssNum);
    }

    /**
     * Returns the second token, e.g. "B" from "T:B:LSS:1A.0X0101".
     */
    protected String getTypeSerial(String boxName)
    {
        CSMCLILog.log.entry(this, "getTypeSerial");
        StringTokenizer st = new StringTokenizer(boxName, ":");
        st.nextToken();
        CSMCLILog.log.exit(this, "getTypeSerial");
        return (st.nextToken());
    }

    protected String getType(String boxName)
    {
        CSMCLILog.log.entry(this, "getType");
        StringTokenizer st = new StringTokenizer(boxName, ":");
        CSMCLILog.log.exit(this, "getType");
        return (st.nextToken());
    }

    /**
     * Parses the port text after the '.' in the fourth token as hexadecimal and returns it in a
     * one-element array.
     */
    protected int[] getPorts(String boxName)
    {
        CSMCLILog.log.entry(this, "getPorts");
        StringTokenizer st = new StringTokenizer(boxName, ":");
        st.nextToken();
        st.nextToken();
        st.nextToken();
        String lssNum = st.nextToken();
        int j = lssNum.indexOf('.');
        String port = lssNum.substring(j + 1);

        // strip the '0X' prefix from the port number
        int pos = port.indexOf("0X");
        if (pos != -1)
        {
            // The first two characters are removed, so "0X0101" becomes "0101", which parses as
            // hex to 257.
            port = port.substring("0X".length());
        }

        // The array always has exactly one slot; if the text is not hex the slot keeps its default
        // 0, so a port of 0 can also mean the text did not parse.
        int[] ports = new int[1];
        try
        {
            ports[0] = Integer.parseInt(port, 16);
        }
        catch (NumberFormatException nfe)
        {
            // doesn't matter. at least it tried.
        }

        CSMCLILog.log.exit(this, "getPorts");
        return (ports);
    }

    /**
     * Rebuilds a box id from the first two tokens with "BOX" between them: "T:2105.X:LSS:1A" gives
     * "T:BOX:2105.X".
     */
    protected String getBoxID(String device)
    {
        CSMCLILog.log.entry(this, "getBoxID");
        StringTokenizer st = new StringTokenizer(device, ":");
        String category = st.nextToken();
        String typeSerial = st.nextToken();

        CSMCLILog.log.exit(this, "getBoxID");
        return (new StringBuilder()
            .append(category).append(":").append("BOX").append(":").append(
            typeSerial).toString());

    }

    /**
     * Accepts either a device id or a box id. The second token is the name unless it equals the
     * box constant (ignoring case), in which case the third token is used; the result is
     * upper-cased.
     */
    protected String getBoxName(String device)
    {
        CSMCLILog.log.entry(this, "getBoxName");
        StringBuffer boxName = new StringBuffer("");

        StringTokenizer st = new StringTokenizer(device, ":");
        st.nextToken();
        String token = st.nextToken();

        if (token.equalsIgnoreCase(ECConstants.deviceBoxConstant()))
        {
            token = st.nextToken(); // get the name
        }

        boxName.append(token.toUpperCase());
        CSMCLILog.log.exit(this, "getBoxName");
        return (boxName.toString());
    }

    /**
     * Builds a port id of the form type:box:LSS:lss.port
     * 
     * @param deviceType
     * @param boxname
     * @param lssnum
     * @param portnum
     * @return
     */
    protected String createPortID(String deviceType, String boxname,
                                  int lssnum, int portnum)
    {
        CSMCLILog.log.entry(this, "createPortID");
        StringBuffer buf = new StringBuffer(deviceType);
        buf.append(":").append(boxname).append(":");
        // Integer.toHexString writes the LSS in lowercase without padding, so 26 becomes "1a" and
        // 5 becomes "5"; the port text comes from RmGlobal.toHexString.
        buf.append(ESSECConstants.lssConstant()).append(":").append(
            Integer.toHexString(lssnum));
        buf.append(".").append(RmGlobal.toHexString(portnum));
        CSMCLILog.log.exit(this, "createPortID");
        return buf.toString();
    }

    /**
     * Parses the whole fourth token as hexadecimal, so "1A" gives 26. Unlike getLSS it does not
     * cut at '.', so a token such as "1A.0X0101" does not parse and, like any non-hex text, yields
     * 0 after a trace entry.
     */
    protected int getLSSNum(String device)
    {
        CSMCLILog.log.entry(this, "getLssNum");
        StringTokenizer st = new StringTokenizer(device, ":");
        st.nextToken();
        st.nextToken();
        st.nextToken();
        String lss = st.nextToken();

        int lssNum = 0;
        try
        {
            lssNum = Integer.parseInt(lss, 16);
        }
        catch (NumberFormatException nfe)
        {
            // doesn't matter. at least it tried.
            CSMCLILog.log.trace(this, "private getLssNum()",
                                "lss number not numeric");
        }

        CSMCLILog.log.exit(this, "getLssNum");
        return (lssNum);
    }

    /**
     * Maps the numeric path type to display text. Only 0, 1 and 3 have names; every other value, 2
     * included, gives "Default".
     */
    protected String getPathTypeString(int type)
    {
        switch (type)
        {
            case 0:
                return "ESCON";
            case 1:
                return "Fibre Channel";
            case 3:
                return "Error";
            default:
                return "Default";
        }

    }

    /**
     * The proxy is fetched from the shared RmGlobal on each call.
     */
    protected ESSMgrInterface getEssMgr()
    {
        return (getRmGlobal().getESSHWClientProxy());
    }

    /**
     * This function will validate all information passed in via user, and
     * return the existing paths that fit that criteria.
     * 
     * @param mm
     * @param mc
     * @return
     * @throws CSMException
     * @throws MetaProcessException
     */
    protected ArrayList<MetaInstance> getExistingPathsAsMetaInstance(MetaMethod mm, MetaClass mc) throws CSMException, MetaProcessException
    {
        // The first call, with isExternal false, is made only for its checks. It throws when the
        // manager returns no paths or no active ones, so this method reports an error instead of
        // an empty list. Its result is discarded, and the query is then repeated with isExternal
        // true to build the list.
        getExistingPaths(mm, mc, false);
        ArrayList<PathHelper> pathHelpers = getExistingPaths(mm, mc, true);
        ArrayList<MetaInstance> returnValue = new ArrayList<MetaInstance>(pathHelpers.size());
        for (PathHelper path: pathHelpers)
        {
            returnValue.add(path.pathMetaInstance);
        }        
        return returnValue;            
    }

    /**
     * This function will validate all information passed in via user, and
     * return the existing paths that fit that criteria.
     * 
     * @param mm
     * @param mc
     * @return
     * @throws CSMException
     * @throws MetaProcessException
     */
    protected ArrayList<String> getExistingPathsAsStrings(MetaMethod mm, MetaClass mc) throws CSMException, MetaProcessException
    {
        // Passes isExternal true, so finding no matching paths gives an empty list rather than an
        // error. Each string is the port key in decimal, e.g. "257:258".
        ArrayList<PathHelper> pathHelpers = getExistingPaths(mm, mc, true);
        ArrayList<String> returnValue = new ArrayList<String>(pathHelpers.size());
        for (PathHelper path: pathHelpers)
        {
            returnValue.add(path.pathString);
        }        
        return returnValue;            

    }
    
    /**
     * Pairs each port key with the MetaInstance built for it, so one query result can serve either
     * wrapper.
     */
    private static class PathHelper
    {
        private PathHelper(String pathString, MetaInstance pathMetaInstance)
        {
            this.pathString = pathString;
            this.pathMetaInstance = pathMetaInstance;
        }
        
        private final String pathString;
        private final MetaInstance pathMetaInstance;
        
    }
    
    /**
     * This function will validate all information passed in via user, and
     * return the existing paths that fit that criteria.
     * 
     * @param mm
     * @param mc
     * @param isExternal
     * @return
     * @throws CSMException
     * @throws MetaProcessException
     */
	private ArrayList<PathHelper> getExistingPaths(MetaMethod mm, MetaClass mc, boolean isExternal)
	throws CSMException, MetaProcessException
    {
        /**
         * METHOD_NAME used internally for operation signature
         */
        final String METHOD_NAME = "getExistingPaths";

        ArrayList<PathHelper> pathList = new ArrayList<PathHelper>();

        String source       = ""; /* source hardware id */
        // The source id is upper-cased before it is validated and split.
        source = mm.getParamByName("source").getValue().toUpperCase();

        RmGlobal.validateDeviceLSS(mm, source);
        
        // The id has the shape type:box:LSS:lss.port. The second token is the box name, and the
        // fourth, cut at '.', is the LSS in hex: "1A.0X0101" gives 26.
        StringTokenizer st = new StringTokenizer(source, ":");
        st.nextToken();
        String shortSource = st.nextToken();
        st.nextToken();
        String srclss = st.nextToken();
        StringTokenizer ss = new StringTokenizer(srclss, ".");
        srclss = ss.nextToken();

        int  sourceLSS            = Integer.parseInt(srclss, 16);
        String srcBoxName = shortSource;

        String target = ""; /* target hardware id */
        target = mm.getParamByName("target").getValue().toUpperCase();

        // -1 marks that no target was given and decides below which manager query is made.
        int    targetLSS = -1;
        String tgtlss    = "";
        String tgtBoxName = "";
        if (target != null && (target.length() > 0) && !target.equals(""))
        {
            RmGlobal.validateDeviceLSS(mm, target);
            st = new StringTokenizer(target, ":");
            st.nextToken();
            String shortTarget = st.nextToken();
            st.nextToken();
            tgtlss = st.nextToken();
            ss = new StringTokenizer(tgtlss, ".");
            tgtlss = ss.nextToken();

            targetLSS = Integer.parseInt(tgtlss, 16);
            tgtBoxName = shortTarget;
        }

        ESSMgrInterface essMgr = getEssMgr();

        CSMCLILog.log.trace(this, METHOD_NAME, "Getting paths for: "
            + srcBoxName + ":" + srclss + "  ->  " + tgtBoxName + ":" + tgtlss);

        ESSPathIdentification existingPath = null;
        ESSPathStateResult        exPsresult   = null;
        
        // With a target, only that one source-to-target LSS pair is queried; without one, every
        // path from the source LSS is listed.
        if (targetLSS != -1)
        {
        	existingPath = new ESSPathIdentification (srcBoxName, sourceLSS,
        	                                          tgtBoxName, targetLSS);
        }
        else
        {
        	exPsresult = essMgr.queryAllPaths(srcBoxName, sourceLSS);
        }
        
        // True only in the target branch, so exactly one of the two manager calls runs.
        if(exPsresult == null && existingPath != null)
        {
        	exPsresult = essMgr.queryPathState (existingPath);
        }
        
        // A null answer and a non-INFO result are both errors; the latter becomes an exception
        // built from the result itself.
        if (exPsresult == null)
        {
			CSMCLILog.log.trace(this, METHOD_NAME, "exPsresult was null");
			throw getRmCliMetaProcessException(mm ,
							  "RM_Lspath.lspath.1", 
							  new String[] {RmGlobal.getTimestamp()});
		}
        else if (exPsresult.getResultType() != CmdResult.INFO_RESULT)
		{
            CSMCLILog.log.trace(this, METHOD_NAME, "query paths call failed with result type = ",
                				new String[] {String.valueOf(exPsresult.getResultType())});
            throw getRmMetaProcessException(mm ,exPsresult);
		}
		ESSPathIdentification[] essPaths = exPsresult.getThePaths();
		
		// When nothing comes back, the external call gets the empty list while the internal check
		// call throws.
		if (essPaths == null || essPaths.length == 0)
		{
			CSMCLILog.log.trace(this, METHOD_NAME, "no ess paths were returned");
			
            if (isExternal == true)
            {
                // an empty list may be returned
                return pathList;
            }
            else
            {
                throw getRmCliMetaProcessException(mm ,
                                                   "RM_Lspath.lspath.1",
                                                   new String[] { RmGlobal.getTimestamp() });
            }
            
		}

		// Only the ones which are active in the hardware shall be displayed.
		// The hardware may have more information in its database than the CSM
		// database.
		ArrayList<ESSPathIdentification> rvalList = new ArrayList<ESSPathIdentification>();
		
		// Keeps a path when its state is non-zero or it reports at least one port pair.
		for (int i = 0; i < essPaths.length; i++)
		{
			if ((essPaths[i].getState() != 0) || ((essPaths[i].getNumberOfPaths() > 0)))
			{
				rvalList.add(essPaths[i]);
			}
		}
		
		if (rvalList.size() == 0) 
		{
			CSMCLILog.log.trace(this, METHOD_NAME, "no useful paths were returned");
            if (isExternal == true)
            {
                // an empty list may be returned
                return pathList;
            }
            else
            {
                throw getRmCliMetaProcessException(mm ,
                                                   "RM_Lspath.lspath.1",
                                                   new String[] { RmGlobal.getTimestamp() });
            }
		}
		else
		{
			CSMCLILog.log.trace(this, METHOD_NAME,
					"about to loop with rvalList size of " + rvalList.size());

			for (int i = 0; i < rvalList.size(); i++)
			{
				ESSPathIdentification essPath = rvalList.get(i);
				if (essPath == null) 
				{
					CSMCLILog.log.trace(this, METHOD_NAME, "esspath was null");
				}
				else 
				{
					// The three arrays, and the autogen flags, are read with the same index j, so
					// each must be at least as long as sourcePorts.
					int sourcePorts[] = essPath.getPathSourcePorts();
					int targetPorts[] = essPath.getPathTargetPorts();
					int pathStates[] = essPath.getPathPortStates();

					CSMCLILog.log.trace(this, METHOD_NAME, "about to loop with source ports size of "
							+ sourcePorts.length + "and target ports size of "
							+ targetPorts.length);

					for (int j = 0; j < sourcePorts.length; j++)
					{
						// A port pair with state 0 is skipped and only traced.
						if (pathStates[j] == 0)
						{
							CSMCLILog.log.trace(this, METHOD_NAME, "this pair only exists in the database "
									+ sourcePorts[j] + ":" + targetPorts[j]);
						}
						else
						{
							// key is source:target
							String key = sourcePorts[j] + ":" + targetPorts[j];

							// The key above joins the ports in decimal (257 and 258 give
							// "257:258"), while the id strings below write them in hex.
							String sourceBox = essPath.getSourceBoxName();
							String sourceType = "UNKNOWN";
							// A box name without '.' keeps the type "UNKNOWN"; otherwise the text
							// before the first '.' is mapped to a device type.
							if (sourceBox.indexOf('.') >= 0)
							{
								sourceType = ESSECConstants.deviceTypeConstant(sourceBox.substring(0, sourceBox.indexOf('.') ));
							}
							// Builds type:box:LSS:lss.port with the LSS in lowercase hex, the same
							// order of parts that createPortID uses.
							String sourceStr =
											   new StringBuilder().append(sourceType).append(":").append(sourceBox)
											   .append(":").append("LSS").append(":")
											   .append(Integer.toHexString(essPath.getSourceLSS()))
											   .append(".").append(RmGlobal.toHexString(sourcePorts[j])).toString();

							String targetBox = essPath.getTargetBoxName();
							String targetType = "UNKNOWN";
							if (targetBox.indexOf('.') >= 0)
							{
							    targetType = ESSECConstants.deviceTypeConstant(targetBox.substring(0, targetBox.indexOf('.')));
							}
							
							String targetStr =
											   new StringBuilder().append(targetType).append(":").append(targetBox)
											   .append(":").append("LSS").append(":")
											   .append(Integer.toHexString(essPath.getTargetLSS()))
											   .append(".").append(RmGlobal.toHexString(targetPorts[j])).toString();

							// Attributes are given as name/value pairs; type, status and autogen
							// are turned into display text by the helpers in this class.
							MetaInstance value = createMetaInstance(
									  mc,
									  new String[] { "source", sourceStr, "target", targetStr, "type",
											  		 getPathTypeString(essPath.getPathType())
									  				,"status", getPathStateString(pathStates[j])
									  				,"autogen", getYesOrNoString(essPath.getAutoGenerated()[j]) });

							pathList.add(new PathHelper(key, value));

						}
					}
				}

			}

		}

        return pathList;
    }
    
    /**
     * Only states 1 and 19 give "estab"; every other value gives "Error".
     */
    private String getPathStateString(int pathStatusID)
    {
        String pathStatus;

        // process path status
        if((pathStatusID == 1) || (pathStatusID == 19))
        {
            if((pathStatusID == 16) || (pathStatusID == 20))
            {
                pathStatus = "Error";
            }
            else if(pathStatusID == 3)
            {
                pathStatus = "Error";
            }
            else
            {
                pathStatus = "estab";
            }
        }
        else
        {
            pathStatus = "Error";
        }
        return pathStatus;
    }

    /**
     * Returns the display text stored under the property keys "YES" or "NO".
     */
    protected String getYesOrNoString(boolean isTrue)
    {
        if (isTrue)
        {
            return (RmGlobal.getProperty("Yes".toUpperCase()));
        }
        else
        {
            return (RmGlobal.getProperty("No".toUpperCase()));
        }
    }



}
