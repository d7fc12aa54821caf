/*
 * Abstract driver base that sends SVC copy-service commands and queries through a lazily fetched
 * SvcManager. The constructor splits the driver name into source and target system names with
 * SVCHelper.parseName. Each hw* method takes the same path: get the manager from hwGetProxy, trace
 * the parameters, make one manager call, trace the result's message key, and turn any exception
 * into an HWException through hwProxyException. The cached manager reference is the only state
 * these methods share; it is transient, so after deserialization it is null and is fetched again
 * on first use.
 */
package com.ibm.csm.server.session.driver;

import com.ibm.csm.common.hw.base.CopyTypeFlags;
import com.ibm.csm.common.hw.base.svc.FCCGFlags;
import com.ibm.csm.common.hw.base.svc.FCFlags;
import com.ibm.csm.common.hw.base.svc.SVCContinuousRelationship;
import com.ibm.csm.common.hw.base.svc.SVCFCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCPITRelationship;
import com.ibm.csm.common.hw.base.svc.SVCSyncConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.base.svc.SyncCGFlags;
import com.ibm.csm.common.hw.base.svc.SyncFlags;
import com.ibm.csm.common.hw.results.CommandResult;
import com.ibm.csm.common.hw.results.QueryConsistencyGroupResult;
import com.ibm.csm.common.hw.results.RelationshipResult;
import com.ibm.csm.server.CSM;
import com.ibm.csm.server.db.SessionDBCmdHandler;
import com.ibm.csm.server.db.objects.DriverLocal;
import com.ibm.csm.server.hw.svc.SvcManager;
import com.ibm.csm.server.log.RMLog;
import com.ibm.csm.server.session.driver.internal.HWException;
import com.ibm.csm.server.session.driver.internal.ResultPackage;

import java.util.Collection;

/**
 * This class is the basis for the SVC driver class for the Remote Mirror Session handling.  Hardware commands are
 * issued through the SVC storage manager services.  
 */
public abstract class SVCBaseDriver
    extends DriverControl
{
  private static final long serialVersionUID = 1L;

  /**
   * Set once by the constructor from token 1 of the driver name; for "X:sysA::X:sysB" the
   * tokenizer skips the empty token between the double colon, giving X, sysA, X, sysB, so this
   * holds sysA and targetSystemName holds sysB.
   */
  protected String sourceSystemName; // from parsed driver name
  protected String targetSystemName; // from parsed driver name

  // Transient Reference to the SVC manager used to issue hardware commands
  private transient SvcManager hwProxy = null;
  
  SVCBaseDriver(String driverName, String param1, String param2)
  {
    super(driverName, param1, param2);

    RMLog.log.entry(this, "<init>", driverName);
    // The name must split into exactly four colon-separated tokens; otherwise parseName returns
    // null and the indexing on the next line fails with a NullPointerException.
    Object[] tokens = SVCHelper.parseName(driverName);
    sourceSystemName = (String)  tokens[SVCHelper.SOURCE_SYSTEM_NAME];
    targetSystemName = (String)  tokens[SVCHelper.TARGET_SYSTEM_NAME];
    RMLog.log.exit(this, "<init>");  
  }
  protected String getHwConsistencyGroupName( )
  {
    // The consistency group name is not cached; each call looks it up in the session database by
    // the inherited driver, session and sequence names.
    return SessionDBCmdHandler.findDriverCGName(driverName, sessionName, sequenceName);
  }

  /**
   * The SVC volume ID is used unchanged.
   */
  String parseVolumeID(String volName)
  {
    return volName;
  }
    
  /**
   *  returns an object used to communicate to the hardware , in this case , it is a manager
   */
  SvcManager hwGetProxy()
  {
    // The field is null on first use and after deserialization, so this check fetches the manager
    // from CSM once and reuses it for later commands on the same object.
    if (hwProxy == null)
    {
      // Use CSM to get the Manager which allows access to the proxy class that implements the SVC specific code
      hwProxy = CSM.getSvcHwMgr();
    }
    return hwProxy;
  }

  
  /**
   * General hardware exception handler for exceptions coming from the proxy object.
   * @param e - the error from the other layer
   * @return HWException - This is the specific HWException type produced from the thrown exception.
   */
  HWException hwProxyException(Exception e)
  {
    RMLog.log.entry(this, "hwProxyException");

    // The original exception is not passed to the HWException, so this log entry is the only place
    // its stack and message are kept.
    RMLog.log.exception(this, "hwProxyException", e);  
    String errCode = null;

    // Only two message keys result: a NullPointerException maps to IWNR2310E, and every other
    // exception type maps to IWNR2311E.
    if (e instanceof java.lang.NullPointerException)
    	errCode = "IWNR2310E";
    else
    	errCode = "IWNR2311E";
    
    HWException  error = new HWException(errCode);
    RMLog.log.exit(this, "hwProxyException");  
    return error;
  }  

  
  ResultPackage copyCmd(
		  ResultPackage resultPackage, 
		  Collection rspack_source_vols,
          String sourceVolume, 
          CopyTypeFlags copyFlags, 
		  DriverLocal driver_local, 
		  String trace_context_string, 
		  String sourceCG)
  {
    //  Does nothing; always returns null
    return null;
  }
  
  /**
   * FC type issue command on consistency group
   * 
   * @param fccg_parameters command flags
   * @param svc_cgname consistency group
   * @param srcRel relationship
   * @param trace_context command description for tracing
   * @throws HWException
   */
  protected CommandResult hwFCGroupCmd(FCCGFlags fccg_parameters, SVCFCConsistencyGroup svc_cgname, 
                                      SVCPITRelationship srcRel, String trace_context)
      throws HWException
  {
    SvcManager mgr = null;
    CommandResult cmdResult = null;
    Exception ex = null;

    // The manager is fetched outside the try, so an exception from CSM.getSvcHwMgr reaches the
    // caller as is rather than as an HWException.
    mgr = hwGetProxy();
    try
    {
      RMLog.log.trace(this,"fcGroupCommand", new StringBuffer( )
        .append("Issuing command with the following parameters: ")
        .append(" command     ").append(trace_context)
        .append(" flags:        ").append(fccg_parameters)
        .append(" Consistency Group Name:       ").append(svc_cgname.getCGroupName())
        .append(" SVCPITRelationship:             ").append(srcRel).toString());
        
      // Sends the consistency group command with the group, its relationship and the flags in one
      // manager call.
      cmdResult = mgr.fcCGroupCommand(fccg_parameters, svc_cgname, srcRel);

      // If the manager returns null, getMsgKey throws a NullPointerException, which the catch
      // below turns into an HWException with key IWNR2310E.
      RMLog.log.trace(this,"fcGroupCommand",
                      new StringBuffer().append("Command result: ").append(cmdResult.getMsgKey()).toString()); 
    }
    catch(Exception e)
    {
      // Any exception from the command or from tracing its result is held here and converted after
      // the try, so callers see only HWException from this method.
      ex = e;
    }

    if (ex != null)
    {
      throw hwProxyException(ex);
    }

    return cmdResult;
  }
  
  
  /**
   * FC type issue command on volume base
   * 
   * @param fcParameters command flags
   * @param sourceVolume source volumes
   * @param targetVolume target volumes
   * @param trace_context command description for tracing
   * @throws HWException
   */
  protected CommandResult hwFCCmd(FCFlags fcParameters, SVCVolumeIdentification[] sourceVolume, SVCVolumeIdentification[] targetVolume, String trace_context)
      throws HWException
  {
    SvcManager mgr = null;
    CommandResult cmdResult = null;
    Exception ex = null;

    // Same flow as hwFCGroupCmd, but the command targets explicit source and target volume arrays
    // instead of a consistency group.
    mgr = hwGetProxy();
    try
    {
      RMLog.log.trace(this,"fcGroupCommand", new StringBuffer( )
        .append("Issuing command with the following parameters: ")
        .append(" command     ").append(trace_context)
        .append(" flags:        ").append(fcParameters)
        .append(" sourceVolume:       ").append(sourceVolume)
        .append(" sourceVolume:             ").append(targetVolume).toString());
        
      // The volume arrays are handed to the manager as given; this method does not check their
      // lengths or pairing.
      cmdResult = mgr.fcCommand(fcParameters, sourceVolume, targetVolume);

      RMLog.log.trace(this,"fcGroupCommand",
                      new StringBuffer().append("Command result: ").append(cmdResult.getMsgKey()).toString()); 
    }
    catch(Exception e)
    {
      ex = e;
    }

    if (ex != null)
    {
      throw hwProxyException(ex);
    }

    return cmdResult;
  }  
  
  /**
   * Synchronous-copy counterpart of hwFCGroupCmd; the flags argument carries both the copy flags
   * and the group command, and the group object itself, not its name, goes to the trace.
   */
  protected CommandResult hwSyncGroupCmd(
		  SyncCGFlags copy_all_flags_plus_consistency_group_command_all_ored, 
		  SVCSyncConsistencyGroup cgname, 
          SVCContinuousRelationship syncRelationship, String trace_context)
      throws HWException
  {
    SvcManager mgr = null;
    CommandResult cmdResult = null;
    Exception ex = null;

    mgr = hwGetProxy();
    try
    {
      RMLog.log.trace(this,"syncGroupCommand", new StringBuffer( )
        .append("Issuing command with the following parameters: ")
        .append(" command     ").append(trace_context)
        .append(" flags:        ").append(copy_all_flags_plus_consistency_group_command_all_ored)
        .append(" Consistency Group:       ").append(cgname)
        .append(" SVCContinuousRelationship:             ").append(syncRelationship).toString());
        
      // A null result or any thrown exception ends in an HWException, as in the flash-copy
      // methods.
      cmdResult = mgr.syncCopyCGroupCommand(copy_all_flags_plus_consistency_group_command_all_ored, cgname, syncRelationship );

      RMLog.log.trace(this,"syncGroupCommand",
                      new StringBuffer().append("Command result: ").append(cmdResult.getMsgKey()).toString()); 
    }
    catch(Exception e)
    {
      ex = e;
    }

    if (ex != null)
    {
      throw hwProxyException(ex);
    }

    return cmdResult;
  }

  /**
   * Volume-level synchronous copy command; follows the same fetch, trace, call, convert sequence
   * as the other hw* methods.
   */
  protected CommandResult hwSyncCmd(SyncFlags copy_all_flags_ored, 
		  SVCVolumeIdentification[] sourceVolume, 
		  SVCVolumeIdentification[] targetVolume, 
		  String trace_context)
    throws HWException
  {
    SvcManager mgr = null;
    CommandResult cmdResult = null;
    Exception ex = null;

    mgr = hwGetProxy();
    try
    {
      RMLog.log.trace(this,
          "syncCommand", 
    		  new StringBuffer().append("Issuing command with the following parameters: ")
            .append(" command     ").append(trace_context)
            .append(" flags:        ").append(copy_all_flags_ored)
            .append(" sourceVolume:       ").append(sourceVolume)
            .append(" sourceVolume:             ").append(targetVolume)
            .toString()
    	);
        
      // Passes the flags and both volume arrays unchanged to syncCopyCommand.
      cmdResult = mgr.syncCopyCommand( copy_all_flags_ored, sourceVolume, targetVolume);

      RMLog.log.trace(this,
                      "syncCommand",
                      new StringBuffer().append("Command result: ").append(cmdResult.getMsgKey()).toString()); 
    }
    catch(Exception e)
    {
      ex = e;
    }

    if (ex != null)
    {
      throw hwProxyException(ex);
    }

    return cmdResult;
  }  
  
  /**
   * Queries the state of a synchronous consistency group; the overload below is chosen when the
   * group is a flash-copy group, since the compiler picks by the argument's declared type.
   */
  protected QueryConsistencyGroupResult hwQueryGroup(SVCSyncConsistencyGroup cgname)
  throws HWException
  {
	  // One trace context names both the request and the result entries so they can be matched in
	  // the log.
	  String hw_query_trace_context = "queryConsistencyGroup";
	    SvcManager mgr = null;
	    QueryConsistencyGroupResult cmdResult = null;
	    Exception ex = null;

	    mgr = hwGetProxy();
	    try
	    {
	    	RMLog.log.trace(this,
	                  hw_query_trace_context,
	                  new StringBuffer().append("Issuing command with the following parameters: ")
	                  .append(" Consistency Group:       ").append(cgname).toString());
	                    
              // The query result is returned to the caller as received; its message key is only
              // traced here.
              cmdResult = mgr.queryConsistencyGroup(cgname);
	      
	      RMLog.log.trace(this,
	                      hw_query_trace_context,
	                      new StringBuffer().append("Command result: ").append(cmdResult.getMsgKey()).toString()); 
	    }
	    catch(Exception e)
	    {
	      ex = e;
	    }

	    if (ex != null)
	    {
	      throw hwProxyException(ex);
	    }

	    return cmdResult;
  }
  /**
   * Flash-copy group query; it sends the same manager query as the overload above, with the group
   * passed as an SVCFCConsistencyGroup.
   */
  protected QueryConsistencyGroupResult hwQueryGroup(DriverLocal driver_local, SVCFCConsistencyGroup cgname)
  throws HWException
  {
	    String hw_query_trace_context = "queryConsistencyGroup";
	    SvcManager mgr = null;
	    QueryConsistencyGroupResult cmdResult = null;
	    Exception ex = null;

	    mgr = hwGetProxy();
	    try
	    {
	    	RMLog.log.trace(this,
	                  hw_query_trace_context,
	                  new StringBuffer().append("Issuing command with the following parameters: ")
	                  .append(" Consistency Group:       ").append(cgname).toString());
  
              cmdResult = mgr.queryConsistencyGroup(cgname);

	      RMLog.log.trace(this,
	                      hw_query_trace_context,
	                      new StringBuffer().append("Command result: ").append(cmdResult.getMsgKey()).toString()); 
	      
	    }
	    catch(Exception e)
	    {
	      ex = e;
	    }

	    if (ex != null)
	    {
	    	// As in every hw* method, conversion happens after the try so that the HWException is
	    	// built from the exception caught during the query.
	    	throw hwProxyException(ex);
	    }

	    return cmdResult;
}  
  
  // This is an implementation of a proxy call that issues the queryRelationships command to the SVC manager.  The
  // resulting RelationshipResult is passed back to the caller.
  protected RelationshipResult hwQueryPair(SVCVolumeIdentification[] sourceVolume, SVCVolumeIdentification[] targetVolume )
      throws HWException
    {

      RelationshipResult cmdResult = null;
      String hw_query_trace_context = "queryRelationships";
      Exception ex = null;
      // Unlike the other methods, the manager is fetched at declaration, but it is still outside
      // the try, so the same propagation rule holds.
      SvcManager mgr = hwGetProxy();

      try
      {
      RMLog.log.trace(this,
                hw_query_trace_context,
                new StringBuffer().append("Issuing command with the following parameters: ")
                  .append(" sourceVolume:       ").append(sourceVolume)
                  .append(" sourceVolume:       ").append(targetVolume)
                  .toString());
                       
          // Asks the manager for the relationships between the given source and target volumes;
          // the RelationshipResult is returned unchanged after its message key is traced.
          cmdResult = mgr.queryRelationships(sourceVolume, targetVolume);

        RMLog.log.trace(this,
                        hw_query_trace_context,
                        new StringBuffer().append("Command result: ").append(cmdResult.getMsgKey()).toString()); 
      }
      catch(Exception e)
      {
        ex = e;
      }

      if (ex != null)
      {
        // A failed query never returns a partial result: the method either returns the manager's
        // result or throws.
        throw hwProxyException(ex);
      }

      return cmdResult;
    }
  }
