/*
 * Removes one ESS path between a source and a target for the RM_Rmpath command. rmpath uppercases
 * and validates both path strings. It then makes four element-catalog lookups through the EC
 * client proxy, box and LSS for the source and then for the target, and takes each first element's
 * nickname as the source WWNN, source SSID, target WWNN and target SSID. Next it reads the
 * existing paths as strings and drops the one whose first source and target ports match. A single
 * pathCommand through the ESS hardware proxy then either re-establishes the remaining port pairs
 * or removes the last one. Any failed step ends in a MetaProcessException, and the pathCommand
 * result is thrown as one too, so the method never returns normally.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;
import com.ibm.csm.common.hw.base.ess.PathFlags;
import com.ibm.csm.common.iface.ECMgrInterface;
import com.ibm.csm.common.iface.ESSMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.ElementCatalogResult;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class RmpathHandler
  extends PathBase
{
  public RmpathHandler()
  {
    super("RM_Rmpath");
  }
  
  public void rmpath(MetaMethod mm, MetaClass mc)
    throws MetaProcessException
  {
    CSMCLILog.log.entry(this, "rmpath");
    CmdResult cmdResult = null;
    String source = mm.getParamByName("source").getValue().toUpperCase();
    RmGlobal.validatePath(mm, source);
    String target = mm.getParamByName("target").getValue().toUpperCase();
    RmGlobal.validatePath(mm, target);
    try
    {
      ECMgrInterface ecMgr = getRmGlobal().getECClientProxy();
      

      // Each lookup sends a fresh Hashtable holding only elementID. A null result or an empty
      // entity array is reported as common.devicenotfound, while a non-INFO result is thrown as
      // the service's own result.
      Hashtable<String, String> hashtable = new Hashtable<>();
      hashtable.put("elementID", getBoxID(source));
      CSMCLILog.log.trace(this, "rmpath", "calling get element with source path = " + source);
      cmdResult = ecMgr.getElement(hashtable);
      if (cmdResult == null)
      {
        CSMCLILog.log.trace(this, "rmpath", "no source box elements were returned; null cmdResult");
        throw getRmCliMetaProcessException(mm, "common.devicenotfound", new String[] { RmGlobal.getTimestamp(), getBoxID(source) });
      }
      if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
      {
        CSMCLILog.log.trace(this, "rmpath", "get source box element call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
        
        throw getRmMetaProcessException(mm, cmdResult);
      }
      ElementCatalogResult ecr = (ElementCatalogResult)cmdResult;
      Object[] objects = ecr.getEntities();
      if ((objects == null) || (objects.length == 0))
      {
        CSMCLILog.log.trace(this, "rmpath", "no source box elements were returned; null or zero objects");
        throw getRmCliMetaProcessException(mm, "common.devicenotfound", new String[] { RmGlobal.getTimestamp(), getBoxID(source) });
      }
      // The cast needs the runtime array type to be Element[]; only the first element is used, and
      // its nickname serves as the source WWNN.
      Element[] elements = (Element[])objects;
      String sourceWWNN = elements[0].getNickname();
      
      hashtable = new Hashtable<>();
      // The LSS element ID joins the parsed type, the type serial, the literal LSS and the LSS
      // value with colons.
      hashtable.put("elementID", getType(source) + ":" + getTypeSerial(source) + ":" + "LSS" + ":" + getLSS(source));
      
      CSMCLILog.log.trace(this, "rmpath", "HAROLD = " + getType(source) + ":" + getTypeSerial(source) + ":" + "LSS" + ":" + getLSS(source));
      
      CSMCLILog.log.trace(this, "rmpath", "calling get element with element id = elementID, source = " + source);
      cmdResult = ecMgr.getElement(hashtable);
      if (cmdResult == null)
      {
        CSMCLILog.log.trace(this, "rmpath", "no source lss results were returned");
        throw getRmCliMetaProcessException(mm, "common.devicenotfound", new String[] { RmGlobal.getTimestamp(), getBoxID(source) + ":" + getLSS(source) });
      }
      if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
      {
        CSMCLILog.log.trace(this, "rmpath", "get source lss element call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
        
        throw getRmMetaProcessException(mm, cmdResult);
      }
      ecr = (ElementCatalogResult)cmdResult;
      Object[] items = ecr.getEntities();
      if ((items == null) || (items.length == 0))
      {
        CSMCLILog.log.trace(this, "rmpath", "no source lss elements were returned");
        throw getRmCliMetaProcessException(mm, "common.devicenotfound", new String[] { RmGlobal.getTimestamp(), getBoxID(source) + ":" + getLSS(source) });
      }
      elements = (Element[])items;
      String sourceSSID = elements[0].getNickname();
      
      hashtable = new Hashtable<>();
      // The target lookups repeat the source steps; their error messages name the target box, or
      // box:LSS for the LSS lookup.
      hashtable.put("elementID", getBoxID(target));
      CSMCLILog.log.trace(this, "rmpath", "calling get element with target path = " + target);
      cmdResult = ecMgr.getElement(hashtable);
      if (cmdResult == null)
      {
        CSMCLILog.log.trace(this, "rmpath", "no target box elements were returned; null cmdResult");
        throw getRmCliMetaProcessException(mm, "common.devicenotfound", new String[] { RmGlobal.getTimestamp(), getBoxID(target) });
      }
      if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
      {
        CSMCLILog.log.trace(this, "rmpath", "get target box element call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
        
        throw getRmMetaProcessException(mm, cmdResult);
      }
      ecr = (ElementCatalogResult)cmdResult;
      elements = (Element[])ecr.getEntities();
      if ((elements == null) || (elements.length == 0))
      {
        CSMCLILog.log.trace(this, "rmpath", "no target box elements were returned");
        throw getRmCliMetaProcessException(mm, "common.devicenotfound", new String[] { RmGlobal.getTimestamp(), getBoxID(target) });
      }
      String targetWWNN = elements[0].getNickname();
      
      hashtable = new Hashtable<>();
      hashtable.put("elementID", getType(target) + ":" + getTypeSerial(target) + ":" + "LSS" + ":" + getLSS(target));
      
      CSMCLILog.log.trace(this, "rmpath", "calling get element with element id = elementID, target = " + target);
      cmdResult = ecMgr.getElement(hashtable);
      if (cmdResult == null)
      {
        CSMCLILog.log.trace(this, "rmpath", "no target lss results were returned");
        throw getRmCliMetaProcessException(mm, "common.devicenotfound", new String[] { RmGlobal.getTimestamp(), getBoxID(target) + ":" + getLSS(target) });
      }
      if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
      {
        CSMCLILog.log.trace(this, "rmpath", "get target lss element call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
        
        throw getRmMetaProcessException(mm, cmdResult);
      }
      ecr = (ElementCatalogResult)cmdResult;
      elements = (Element[])ecr.getEntities();
      if ((elements == null) || (elements.length == 0))
      {
        CSMCLILog.log.trace(this, "rmpath", "no target lss elements were returned");
        throw getRmCliMetaProcessException(mm, "common.devicenotfound", new String[] { RmGlobal.getTimestamp(), getBoxID(target) + ":" + getLSS(target) });
      }
      String targetSSID = elements[0].getNickname();
      
      // All four lookups finish before the existing paths are read, so a missing element stops the
      // command before any path is changed. Each entry is parsed as a source port and a target
      // port separated by a colon, and only the first port of each parsed path string is compared.
      ArrayList<String> portList = getExistingPathsAsStrings(mm, mc);
      int srcPort = getPorts(source)[0];
      int tgtPort = getPorts(target)[0];
      int found = -1;
      for (int i = 0; i < portList.size(); i++)
      {
        // The first entry whose pair equals srcPort:tgtPort is chosen; for example, entries 1:2
        // and 3:4 with srcPort 3 and tgtPort 4 give found = 1.
        StringTokenizer st = new StringTokenizer(portList.get(i), ":");
        int s = Integer.parseInt(st.nextToken());
        int t = Integer.parseInt(st.nextToken());
        if ((s == srcPort) && (t == tgtPort))
        {
          found = i;
          break;
        }
      }
      if (found == -1)
      {
        CSMCLILog.log.trace(this, "rmpath", "specified ports " + srcPort + " and " + tgtPort + " were not found");
        
        // A pair that is not among the existing paths is reported with common.devicenotfound,
        // naming the target box and LSS.
        throw getRmCliMetaProcessException(mm, "common.devicenotfound", new String[] { RmGlobal.getTimestamp(), getBoxID(target) + ":" + getLSS(target) });
      }
      // Removing the match leaves the port pairs that must survive, and whether any remain decides
      // which PathFlags are sent.
      portList.remove(found);
      int[] sourcePorts = null;
      int[] targetPorts = null;
      PathFlags pathFlags = null;
      // other paths remain: re-establish them without the removed one; otherwise remove the last path
      if (portList.size() > 0)
      {
        // With pairs left, flag 1 and an empty int array go with the remaining pairs; for example,
        // entries 1:2 and 3:4 with 1:2 removed give sourcePorts {3} and targetPorts {4}.
        pathFlags = new PathFlags(1, new int[0]);
        
        sourcePorts = new int[portList.size()];
        targetPorts = new int[portList.size()];
        for (int i = 0; i < portList.size(); i++)
        {
          StringTokenizer st = new StringTokenizer(portList.get(i), ":");
          sourcePorts[i] = Integer.parseInt(st.nextToken());
          targetPorts[i] = Integer.parseInt(st.nextToken());
        }
      }
      else
      {
        // With no pairs left, flag 0 goes with the single pair being removed, so the path command
        // names that pair.
        pathFlags = new PathFlags(0);
        
        sourcePorts = new int[1];
        sourcePorts[0] = srcPort;
        
        targetPorts = new int[1];
        targetPorts[0] = tgtPort;
      }
      // LSS values are parsed as hexadecimal, so 1A gives 26, while the SSIDs taken from element
      // nicknames below are parsed as decimal. A non-numeric value throws NumberFormatException,
      // which the CSMException catch does not handle.
      ESSPathIdentification path = new ESSPathIdentification(getTypeSerial(source), Integer.parseInt(getLSS(source), 16), getTypeSerial(target), Integer.parseInt(getLSS(target), 16), sourcePorts, targetPorts);
      
      // Path type 1 is set on every call, whether the path set is being rewritten or its last pair
      // removed.
      path.setPathType(1);
      path.setSourceWWNN(sourceWWNN);
      path.setSourceSSID(Integer.parseInt(sourceSSID));
      path.setTargetWWNN(targetWWNN);
      path.setTargetSSID(Integer.parseInt(targetSSID));
      
      ESSMgrInterface essMgr = getRmGlobal().getESSHWClientProxy();
      
      CSMCLILog.log.trace(this, "rmpath", "calling path command with flag = 0, path identification = 1, source wwnn = " + sourceWWNN + ", source ssid = " + sourceSSID + ", target wwnn = " + targetWWNN + ", and target ssid = " + targetSSID);
      
      // Only a non-INFO result is thrown here; an INFO result falls through to the final throw
      // after the exit log.
      cmdResult = essMgr.pathCommand(pathFlags, path);
      if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
      {
        CSMCLILog.log.trace(this, "rmpath", "get path command call failed with result type = ", new String[] { String.valueOf(cmdResult.getResultType()) });
        
        throw getRmMetaProcessException(mm, cmdResult);
      }
    }
    catch (CSMException exception)
    {
      CSMCLILog.log.exception(this, "rmpath", exception);
      throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { RmGlobal.getTimestamp(), exception.getMessage() });
    }
    CSMCLILog.log.exit(this, "rmpath");
    throw getRmMetaProcessException(mm, cmdResult);
  }
}
