/*
 * Shows one copy set of a session. It checks the session name and the H1 volume, fetches the copy
 * sets for that session and volume, and picks the one whose ID matches the volume. For an SVC or
 * XIV volume a copy set also counts when its first element's nickname and cluster or box ID match.
 * It then formats the copy set's last result, pairs each role from the session's copy rules with
 * the element at the same position, and prints one horizontal table row. The result is reported by
 * throwing an exception built from the copy set query result, and a CSMException becomes the
 * common.csmexception message.
 */
package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.CopySet;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.svc.SVCUtils;
import com.ibm.csm.common.hw.base.xiv.XIVUtils;
import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.hw.ec.ess.ESSECConstants;
import com.ibm.csm.common.hw.ec.svc.SVCECConstants;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.policy.CopyRules;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.results.query.CopysetInfo;
import com.ibm.csm.common.results.query.SessionInfo;
import com.ibm.storage.common.cli.Formatter;
import com.ibm.storage.common.cli.Table;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Handler to process the RM_Showcpset command.
 */
public class ShowcpsetHandler extends RmMetaClassHandler
{
  /**
   * Constructor for ShowcpsetHandler.
   */
  public ShowcpsetHandler()
  {
    super("RM_Showcpset");
  }

  /**
   * Method to query copy set information.
   * 
   * @param mm The meta method.
   * 
   * @param mc The meta class.
   */
  public void showcpset(MetaMethod mm, MetaClass mc) throws MetaProcessException
  {
    final String METHOD = "showcpset";
    CSMCLILog.log.entry(this, METHOD);

    // Get our parameter values and validate the session name.
    String sessionName = mm.getParamByName("session_name").getValue();
    RmGlobal.validateSessionName(mm, sessionName);
    String h1vol = mm.getParamByName("h1").getValue();
    // Old-style SVC volume IDs are converted before validation, so both the validation and the
    // later ID match see the converted form.
    h1vol = RmGlobal.convertOldSVCVolID(h1vol);
    RmGlobal.validateVolume(mm, h1vol);

    CmdResult cmdResult = null;
    CopysetInfo copysetInfo = null;

    try
    {
      // Get our RM client proxy.
      SessionMgrInterface rmClient = getRmGlobal().getRMClientProxy();

      // Call the show copy set command.
      CSMCLILog.log.trace(this, METHOD, "calling get get all copy sets with session name = " + sessionName);

      cmdResult = rmClient.getCopyset(sessionName, h1vol);
      if (cmdResult.getResultType() != CmdResult.INFO_RESULT)
      {
        CSMCLILog.log.trace(this, METHOD, "get all copysets call failed with result type = ", new String[] { String
            .valueOf(cmdResult.getResultType()) });
        throw getRmMetaProcessExceptionLocal(mm, cmdResult);
      }

      copysetInfo = (CopysetInfo) cmdResult;

      // Check if results were returned from the Copy Services manager.
      CopySet[] copysets = copysetInfo.getCopysets();
      if (copysets == null || copysets.length == 0)
      {
        CSMCLILog.log.trace(this, METHOD, "no copysets were returned");
        throw getRmCliMetaProcessExceptionLocal(mm, "RM_Showcpset.showcpset.1", new String[] { RmGlobal.getTimestamp() });
      }

      // use the copyset matching the input volume id
      CopySet copyset = null;
      // The first copy set that matches wins, and copy set IDs are compared without regard to
      // case.
      for (int i = 0; i < copysets.length; i++)
      {
    	  if(copysets[i].getCopySetID().equalsIgnoreCase(h1vol) 
    			  || isSvcOrXivAndNicknameMatches(h1vol, copysets[i])){
          copyset = copysets[i];
          break;
      	}
      }

      if (copyset == null)
      {
        throw getRmCliMetaProcessExceptionLocal(mm, "RM_Showcpset.showcpset.2", new String[] { RmGlobal.getTimestamp() });
      }

      // Get the last result from the copyset.
      String lastResult = null;

      if (copyset.getLastResult() != null)
      {
        // The date is the current time, formatted short, not the time of the last result; it
        // always goes in as argument {0}.
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        String date = df.format(new Date());

        String message = null;

        try
        {
          // The message pattern comes from the RMMessages bundle; if the key is missing, the
          // exception is logged and the raw key itself is used as the pattern.
          PropertyResourceBundle prb = (PropertyResourceBundle) ResourceBundle.getBundle("RMMessages");
          message = prb.getString(copyset.getLastResult().getMsgKey());
        }
        catch (MissingResourceException mre)
        {
          CSMCLILog.log.exception(this, METHOD, mre);
        }

        if (message == null)
        {
          CSMCLILog.log.trace(this, METHOD, "unknown message key " + copyset.getLastResult().getMsgKey());
          message = copyset.getLastResult().getMsgKey();
        }

        // The inserts move up by one place after the date: inserts ["A","B"] give arguments {date,
        // "A", "B"}, so {1} in the pattern is the first insert.
        String[] inserts = copyset.getLastResult().getInserts();
        Object[] arguments = { date };

        if (inserts != null)
        {
          arguments = new Object[inserts.length + 1];
          arguments[0] = date;

          for (int j = 0; j < inserts.length; j++)
          {
            arguments[j + 1] = inserts[j];
          }
        }

        lastResult = MessageFormat.format(message, arguments);
      }
      else
      {
        // With no last result, the column shows the text of the NONE property.
        lastResult = getProperty("NONE".toUpperCase());
      }

      // Query the session information.
      CSMCLILog.log.trace(this, METHOD, "calling get session info with session name = " + sessionName);
      cmdResult = rmClient.getSessionInfo(sessionName);

      // A result with message key IWNR1598E is let through even though it is not an info result,
      // and it is then read as session info.
      if (cmdResult.getResultType() != CmdResult.INFO_RESULT && !cmdResult.getMsgKey().equals("IWNR1598E"))
      {
        CSMCLILog.log.trace(this, METHOD, "get session info call failed with result type = ", new String[] { String
            .valueOf(cmdResult.getResultType()) });
        throw getRmMetaProcessExceptionLocal(mm, cmdResult);
      }

      SessionInfo sessionInfo = (SessionInfo) cmdResult;

      // Check if the copy rules were returned.
      CopyRules copyRules = sessionInfo.getCopyRules();
      if (copyRules == null)
      {
        CSMCLILog.log.trace(this, METHOD, "no copy rules were returned");
        throw getRmCliMetaProcessExceptionLocal(mm, "RM_Showcpset.showcpset.3", new String[] { RmGlobal.getTimestamp() });
      }

      // Check if the roles were returned.
      String[] roles = copyRules.getRoles();
      if (roles == null || roles.length == 0)
      {
        CSMCLILog.log.trace(this, METHOD, "no roles were returned");
        throw getRmCliMetaProcessExceptionLocal(mm, "RM_Showcpset.showcpset.4", new String[] { RmGlobal.getTimestamp() });
      }

      // Check if the number of roles equals the number of volumes.
      List<Element> elementVector = copyset.getElements();
      // Roles and elements are paired by index, so the counts must be equal or the role labels
      // would be wrong.
      if (roles.length != elementVector.size())
      {
        CSMCLILog.log.trace(this, METHOD, "mismatch between " + roles.length + " roles and " + elementVector.size()
            + " volumes");
        throw getRmCliMetaProcessExceptionLocal(mm, "RM_Showcpset.showcpset.5", new String[] { RmGlobal.getTimestamp(),
            String.valueOf(roles.length), String.valueOf(elementVector.size()) });
      }

      // Build the string representation of the volumes.
      StringBuilder volumes = new StringBuilder();
      boolean firstPass = true;

      for (int i = 0; i < elementVector.size(); i++)
      {
        Element element = elementVector.get(i);


        if (firstPass)
        {
          firstPass = false;
        }
        else
        {
          volumes.append(", ");
        }

        // For example, roles ["H1","H2"] with elements X and Y give "H1-X, H2-Y".
        volumes.append(roles[i]).append("-").append(element.getElementID());
      }

      // Create a new instance of the RM_Showcpset meta class to contain the results.
      MetaInstance mi = null;

      // The values are given as name/value pairs for the result meta instance's properties.
      mi = createMetaInstance(mc, new String[] { "source", copyset.getCopySetID(), "session_name", sessionName, "num_vols",
          volumes.toString(), "last_res", lastResult });

      // Build and print the table.
      buildAndPrintTable(mi);
    }
    catch (CSMException exception)
    {
      CSMCLILog.log.exception(this, METHOD, exception);
      throw getRmCliMetaProcessExceptionLocal(mm, "common.csmexception", new String[] { RmGlobal.getTimestamp(),
          exception.getMessage() });
    }

    CSMCLILog.log.exit(this, METHOD);
    // On success the copy set query result carries the message reported to the user.
    throw getRmMetaProcessExceptionLocal(mm, copysetInfo);
  }
  
  // For SVC or XIV volumes, match the volume nickname and super parent of the first copy set element.
  private boolean isSvcOrXivAndNicknameMatches(String h1vol, CopySet copyset){
	  // Only SVC or XIV IDs are matched this way, and only against the copy set's first element.
	  if(!(XIVUtils.isXIVEntity(h1vol) || SVCUtils.isSVCEntity(h1vol)) || copyset.getElements().isEmpty()){
		  return false;
	  }
	  
	  // The last fragment of the volume ID is compared with the element's nickname; an ID with no
	  // separator cannot match.
	  String[] fragments = h1vol.split(ECConstants.stringSeparator());
	  if(fragments.length < 2){
		  return false;
	  }
	  	  
	  Element element = copyset.getElements().get(0);
	  // Both checks must hold: the nickname matches, and the cluster or box ID built from the
	  // volume ID equals the element's super parent ID, both without regard to case.
	  if(element.getNickname().equalsIgnoreCase(fragments[fragments.length-1]) &&
			  buildSuperParentID(h1vol).equalsIgnoreCase(element.getSuperParentID())){
		  return true;
	  }
	  return false;
  }

  /**
   * Method to build and print the showcpsets header and contents table.
   * 
   * @param mi The output meta instance.
   */
  protected void buildAndPrintTable(MetaInstance mi)
  {
    // The meta instance's properties are laid out as a horizontal table and printed to standard
    // output.
    Table t = Formatter.buildHorizontalTable(mi.getProperties(2));
    System.out.println(t.toString());
  }

  // Derive the ID of the cluster or device box that contains the given element.
  protected static String buildSuperParentID(String elementID){
		// A null ID is returned as null.
		if (null == elementID) return elementID;
		
		String SEP = ECConstants.stringSeparator();
		if (SVCUtils.isSVCEntity(elementID)){
			String superParentType = SVCECConstants.clusterConstant();
			// For SVC, the last segment is dropped and the volume constant is replaced by the
			// cluster constant; an ID with no separator makes substring throw.
			int lastDelimIndex = elementID.lastIndexOf(SEP);
			return elementID.substring(0, lastDelimIndex).replace(ECConstants.volumeConstant(), superParentType);
		} else if (XIVUtils.isXIVEntity(elementID)){
			String superParentType = ECConstants.deviceBoxConstant();
			// For XIV the same truncation is used, but the volume constant is replaced by the
			// device box constant.
			return elementID.substring(0, elementID.lastIndexOf(SEP)).replace(ECConstants.volumeConstant(), superParentType);
		} else {
			ECConstants.deviceBoxConstant();
			// Any other ID is rebuilt from its first two parts with the ESS device box constant
			// between them; parts after the second are dropped, and an ID with fewer than two
			// parts throws ArrayIndexOutOfBoundsException.
			String[] parts = elementID.split(SEP);
			return parts[0] + SEP + ESSECConstants.deviceBoxConstant() + SEP + parts[1];
		}
	}
}
