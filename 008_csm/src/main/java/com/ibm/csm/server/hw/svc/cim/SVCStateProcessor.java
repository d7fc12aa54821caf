/*
 * Reads copy relationships and consistency groups from a CIM agent through the client's
 * SVCStateMonitor and turns them into relationship and consistency-group objects. The public
 * getters build volume object paths, ask for a synchronization instance, and when none exists they
 * return a placeholder in the "Defined" state rather than null. Found instances pass through a
 * chain of buildRelationship overloads that ends in one private builder, which maps CopyType and
 * SyncState to a pair-state string. Volume identifications are rebuilt from object-path keys,
 * taking the IO group from the memory map or, failing that, from the EC database. Apart from one
 * constant, no fields are kept; each method fetches the state monitor from the hardware client
 * when it runs.
 */
package com.ibm.csm.server.hw.svc.cim;

import com.ibm.csm.common.Element;
import com.ibm.csm.common.hw.base.ConsistencyGroup;
import com.ibm.csm.common.hw.base.Relationship;
import com.ibm.csm.common.hw.base.VolumeIdentification;
import com.ibm.csm.common.hw.base.svc.SVCContinuousRelationship;
import com.ibm.csm.common.hw.base.svc.SVCFCConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCGenericRelationship;
import com.ibm.csm.common.hw.base.svc.SVCPITRelationship;
import com.ibm.csm.common.hw.base.svc.SVCSyncConsistencyGroup;
import com.ibm.csm.common.hw.base.svc.SVCVolumeIdentification;
import com.ibm.csm.common.hw.results.QueryConsistencyGroupResult;
import com.ibm.csm.server.db.ECDBCmdHandler;
import com.ibm.csm.server.hw.HardwareException;
import com.ibm.csm.server.hw.cim.CIMHardwareClient;
import com.ibm.csm.server.hw.cim.CIMHardwareException;
import com.ibm.csm.server.hw.cim.CIMStateProcessor;
import com.ibm.csm.server.hw.svc.ClusterNotFoundException;
import com.ibm.csm.server.hw.svc.SVCMemoryMap;
import com.ibm.csm.server.log.HWLog;

import java.util.StringTokenizer;
import java.util.Vector;

import org.sblim.wbem.cim.CIMDateTime;
import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMProperty;
import org.sblim.wbem.cim.UnsignedInt16;
import org.sblim.wbem.cim.UnsignedInt32;

/**
 * All queries go through the client's state monitor, which every method casts to SVCStateMonitor,
 * so the client must carry that monitor type.
 */
public final class SVCStateProcessor extends CIMStateProcessor
{
  public SVCStateProcessor( CIMHardwareClient client )
  {
    super(client);
  }

  /**
   * Returns null whatever volume is given; no lookup is made.
   */
  public Relationship[] getRelationships( VolumeIdentification volumeId )
      throws HardwareException
  {
    return null;
  }

  
  /**
   * Tries the synchronous copy association first, then flash copy only when both volumes share a
   * system. With neither found it returns an SVCGenericRelationship in "Defined", so callers get
   * an object rather than null.
   */
  public Relationship getRelationship
    ( VolumeIdentification sourceVolume, VolumeIdentification targetVolume )
      throws HardwareException
  {
    HWLog.log.entry
      ( this, "getRelationship(VolumeIdentification,VolumeIdentification)", 
        '(' + getHardwareClient().getHardwareLocation() + ") " +
        "Entering method with source volume " + sourceVolume +
        " and target volume " + targetVolume );

    // The casts require both identifications to be SVCVolumeIdentification; any other type throws
    // ClassCastException before any query.
    SVCVolumeIdentification svcSV = (SVCVolumeIdentification)sourceVolume;
    SVCVolumeIdentification svcTV = (SVCVolumeIdentification)targetVolume;
    SVCStateMonitor stateMonitor = (SVCStateMonitor)getHardwareClient()
      .getStateMonitor();

    // Ask native state instances.
    CIMObjectPath oSVCV = stateMonitor.createVolumeCOP
      ( svcSV.getSystemName(), svcSV.getDeviceID() );

    // Choosing the system decides how the target path is built: a plain volume path on the same
    // system, a paired remote path otherwise.
    boolean sameStorageSystem =
      svcSV.getSystemName().equals( svcTV.getSystemName() );

    CIMObjectPath oTVCOP;

    if ( sameStorageSystem )
    {
      oTVCOP = stateMonitor.createVolumeCOP
        ( svcTV.getSystemName(), svcTV.getDeviceID() );
    }
    else
    {
      // Target volume lives on a remote cluster.
      try
      { 
        // The target is passed first and the source second, so the remote path is resolved
        // relative to the pair from the source's side.
        oTVCOP = stateMonitor.createRemoteVolumeCOPforPair
          ( svcTV, svcSV ); 
      }
      catch ( ClusterNotFoundException e )
      { 
        HWLog.log.exception
          ( this, 
            "getRelationship(VolumeIdentification,VolumeIdentification)" +
            ":createRemoteVolumeCOPforPair", e ); 
        // A missing remote cluster is reported as HardwareException IWNH1204E, with the target's
        // system name as its only insert.
        throw new HardwareException
          ( "IWNH1204E",
            new String[]{ svcTV.getSystemName() } ); 
      }
    }
    
    // The third argument 3 selects the synchronous copy association, as the following trace says;
    // 4 is used below for flash copy.
    CIMObjectPath bbh = stateMonitor.createCIMSynchronization
      ( oSVCV, oTVCOP, 3 );
    HWLog.log.trace
      ( this, "getRelationship(VolumeIdentification,VolumeIdentification)",
        '(' + getHardwareClient().getHardwareLocation() + ") " +
        "Before getInstance for synchronous copy..." + bbh );
    // Null here means the agent reported IWNH1000I, which getInstanceHelper maps to no instance;
    // other agent errors propagate as exceptions.
    CIMInstance instance = getInstanceHelper( stateMonitor, bbh );

    // Check flash.

    if ( sameStorageSystem && instance == null )
    {
      // Check to see if flash exists.
      bbh = stateMonitor.createCIMSynchronization
        ( oSVCV, 
          stateMonitor.createVolumeCOP( svcTV.getSystemName(),
          svcTV.getDeviceID() ), 4 );
      HWLog.log.trace
        ( this, "getRelationship(VolumeIdentification,VolumeIdentification)",
          '(' + getHardwareClient().getHardwareLocation() + ") " +
          "Before getInstance for flash copy..." + bbh );
      // Flash copy is only looked up between volumes on one system, so a cross-system pair with no
      // synchronous instance goes straight to the placeholder.
      instance = getInstanceHelper( stateMonitor, bbh );
    }

    // No relationship was found, construct a generic empty relationship.

    if ( instance == null )
    {
      HWLog.log.exit
        ( this, "getRelationship(VolumeIdentification,VolumeIdentification)",
          '(' + getHardwareClient().getHardwareLocation() + ") " +
          "There is no relationship for the source volume " + svcSV +
          " -> target volume " + svcTV );
      return new SVCGenericRelationship( svcSV, svcTV, "Defined" );
    }

    HWLog.log.exit
      ( this, "getRelationship(VolumeIdentification,VolumeIdentification)",
        '(' + getHardwareClient().getHardwareLocation() + ") " +
        "Exiting method with source volume " + sourceVolume +
        " and target volume " + targetVolume );
    // The concrete type returned depends on the instance's CopyType: 2 or 3 give a continuous
    // relationship, any other value a point-in-time one.
    return buildRelationship( instance, svcSV, svcTV );
  }

  /**
   * Same as getRelationship but only the synchronous association (3) is queried, and the
   * placeholder is an SVCContinuousRelationship in "Defined".
   */
  public SVCContinuousRelationship getSyncCopyRelationship
    ( SVCVolumeIdentification sourceVolume,
      SVCVolumeIdentification targetVolume )
      throws HardwareException
  {
    HWLog.log.entry
      ( this,
        "getSyncCopyRelationship" +
        "(SVCVolumeIdentification,SVCVolumeIdentification)",
        '(' + getHardwareClient().getHardwareLocation() + ") " +
        "Entering method with source volume " + sourceVolume +
        " and target volume " + targetVolume );

    SVCStateMonitor stateMonitor = (SVCStateMonitor)getHardwareClient()
      .getStateMonitor();

    CIMObjectPath oSVCV = stateMonitor.createVolumeCOP
      ( sourceVolume.getSystemName(), sourceVolume.getDeviceID() );
    CIMObjectPath oTVCOP;

    if ( sourceVolume.getSystemName().equals
        ( targetVolume.getSystemName() ) )
    {
      oTVCOP = stateMonitor.createVolumeCOP
        ( targetVolume.getSystemName(), targetVolume.getDeviceID() );
    }
    else
    {
      try
      {
        // A cluster lookup failure becomes IWNH1204E naming the target system, as in
        // getRelationship.
        oTVCOP = stateMonitor.createRemoteVolumeCOPforPair
          ( targetVolume, sourceVolume );
      }
      catch ( ClusterNotFoundException e )
      {
        HWLog.log.exception
          ( this,
            "getSyncCopyRelationship(" +
            "SVCVolumeIdentification,SVCVolumeIdentification)", e );
        throw new HardwareException
          ( "IWNH1204E",
            new String[]{ targetVolume.getSystemName() } ); 
      }
    }

    CIMObjectPath bbh = stateMonitor.createCIMSynchronization
      ( oSVCV, oTVCOP, 3 );
    HWLog.log.trace
      ( this,
        "getSyncCopyRelationship" +
        "(SVCVolumeIdentification,SVCVolumeIdentification)",
        '(' + getHardwareClient().getHardwareLocation() + ") " +
        "Before getInstance for synchronous copy..." + bbh );
    CIMInstance instance = getInstanceHelper( stateMonitor, bbh );

    // No relationship was found, construct a generic empty relationship.

    if ( instance == null )
    {
      HWLog.log.exit
        ( this,
          "getSyncCopyRelationship" +
          "(SVCVolumeIdentification,SVCVolumeIdentification)",
          '(' + getHardwareClient().getHardwareLocation() + ") " +
          "There is no relationship for the source volume " + sourceVolume +
          " -> target volume " + targetVolume );
      return new SVCContinuousRelationship
        ( sourceVolume, targetVolume, "Defined" );
    }
 
    HWLog.log.exit
      ( this,
        "getSyncCopyRelationship" +
          "(SVCVolumeIdentification,SVCVolumeIdentification)",
        '(' + getHardwareClient().getHardwareLocation() + ") " +
        "Exiting method with source volume " + sourceVolume +
        " and target volume " + targetVolume );
    // The cast holds only when the instance's CopyType is 2 or 3; any other value makes the
    // builder produce a point-in-time relationship and the cast throws ClassCastException.
    return (SVCContinuousRelationship)buildRelationship
      ( instance, sourceVolume, targetVolume );
  }

  /**
   * Queries only the flash copy association (4). The target path is always built as a local volume
   * path, so both volumes are expected on one system.
   */
  public SVCPITRelationship getFCRelationship
    ( SVCVolumeIdentification sourceVolume,
      SVCVolumeIdentification targetVolume )
      throws HardwareException
  {
    HWLog.log.entry
      ( this,
        "getFCRelationship" + 
        "(SVCVolumeIdentification,SVCVolumeIdentification)",
        '(' + getHardwareClient().getHardwareLocation() + ") " +
        "Entering method with source volume " + sourceVolume +
        " and target volume " + targetVolume );

    SVCStateMonitor stateMonitor = (SVCStateMonitor)getHardwareClient()
      .getStateMonitor();

    CIMObjectPath oSVCV = stateMonitor.createVolumeCOP
      ( sourceVolume.getSystemName(), sourceVolume.getDeviceID() );

    // Check flash.

    CIMObjectPath bbh = stateMonitor.createCIMSynchronization
      ( oSVCV,
        stateMonitor.createVolumeCOP
        ( targetVolume.getSystemName(), targetVolume.getDeviceID() ), 4 );
    HWLog.log.trace
      ( this,
        "getFCRelationship" + 
        "(SVCVolumeIdentification,SVCVolumeIdentification)",
        '(' + getHardwareClient().getHardwareLocation() + ") " +
        "Before getInstance for synchronous copy..." + bbh );
    CIMInstance instance = getInstanceHelper( stateMonitor, bbh );

    // No relationship was found, construct a generic empty relationship.

    if ( instance == null )
    {
      HWLog.log.exit
        ( this,
          "getFCRelationship" + 
          "(SVCVolumeIdentification,SVCVolumeIdentification)",
          '(' + getHardwareClient().getHardwareLocation() + ") " +
          "There is no relationship for the source volume " + sourceVolume +
          " -> target volume " + targetVolume );
      // With no flash copy instance, a "Defined" SVCPITRelationship is returned instead of null.
      return new SVCPITRelationship( sourceVolume, targetVolume, "Defined" );
    }
 
    HWLog.log.exit
      ( this,
        "getFCRelationship" +
          "(SVCVolumeIdentification,SVCVolumeIdentification)",
        '(' + getHardwareClient().getHardwareLocation() + ") " +
        "Exiting method with source volume " + sourceVolume +
        " and target volume " + targetVolume );
    // The cast holds only when CopyType is neither 2 nor 3; those values yield a continuous
    // relationship and fail the cast.
    return (SVCPITRelationship)buildRelationship
      ( instance, sourceVolume, targetVolume );
  }

  /**
   * Refreshes the given group in place and wraps it in a result. A missing group gives a result
   * carrying IWNH1400E with the group text and hardware location as inserts.
   */
  public QueryConsistencyGroupResult queryConsistencyGroup
    ( ConsistencyGroup consistencyGroup )
      throws HardwareException
  {
    HWLog.log.entry
      ( this,
        "queryConsistencyGroup(ConsistencyGroup)",
        '(' + getHardwareClient().getHardwareLocation() + ") " +
        "Entering method with consistency group " + consistencyGroup );

    // Resetting first means a group that is not found comes back with state 0 and, for sync
    // groups, native state -1, rather than stale values.
    consistencyGroup.setGroupState( 0 );
    if ( consistencyGroup instanceof SVCSyncConsistencyGroup )
    { ((SVCSyncConsistencyGroup)consistencyGroup).setNativeState( -1 ); }

    SVCStateMonitor stateMonitor = (SVCStateMonitor)getHardwareClient()
      .getStateMonitor();
    // The object path depends on both the copy type and the group name, so a group with the wrong
    // copy type is looked up under the wrong class.
    CIMObjectPath cGroupCOP = stateMonitor.createCGroupCOP
      ( consistencyGroup.getCopyType(), consistencyGroup.getCGroupName() );
    HWLog.log.debug
      ( this,
        "queryConsistencyGroup(ConsistencyGroup)",
        '(' + getHardwareClient().getHardwareLocation() + ") " +
        "Before getInstance for consistency group: " + cGroupCOP );
    CIMInstance instance = getInstanceHelper( stateMonitor, cGroupCOP );
    if ( instance == null )
    {
      HWLog.log.exit
        ( this,
          "queryConsistencyGroup(ConsistencyGroup)",
          '(' + getHardwareClient().getHardwareLocation() + ") " +
          "There is no consistency group for the specified group " +
          consistencyGroup );
      return new QueryConsistencyGroupResult
        ( consistencyGroup, "IWNH1400E",
          new String[]{ consistencyGroup.toString(),
                        getHardwareClient().getHardwareLocation() } );
    }
    // buildConsistencyGroup fills in and returns the same object that was passed, so result and
    // consistencyGroup are one instance.
    ConsistencyGroup result = buildConsistencyGroup
      ( instance, consistencyGroup );
    HWLog.log.exit
      ( this,
        "queryConsistencyGroup(ConsistencyGroup)",
        '(' + getHardwareClient().getHardwareLocation() + ") " +
        "Exiting method with consistency group " + result );
    return new QueryConsistencyGroupResult( result );
  }

  /**
   * Turns the agent's "not found" answer into null. A CIMHardwareException whose hwMessage is
   * IWNH1000I yields null; any other one has its stack trace reset to this point and is rethrown
   * as a HardwareException.
   */
  private static final
  CIMInstance getInstanceHelper ( SVCStateMonitor stateMonitor, 
                                  CIMObjectPath    cop )
    throws HardwareException
  {
    try
    { return stateMonitor.getObjectInstance( cop ); }
    catch ( CIMHardwareException e )
    {
      if ( "IWNH1000I".equals( e.hwMessage() ) )
      { return null; }
      // Not a valid null instance exception, rethrow stack trace.
      else { throw (HardwareException)e.fillInStackTrace(); }
    }
  }

  /**
   * Builds a relationship from a synchronization instance alone, resolving both ends from its
   * SystemElement and SyncedElement references; null means a reference was missing or an end could
   * not be resolved.
   */
  protected Relationship buildRelationship
    ( CIMInstance instance )
  {
    CIMObjectPath source = null;
    CIMObjectPath target = null;
    try
    {
      // A missing property or value surfaces as a NullPointerException in this chain, which is
      // caught below and turned into a null result.
      source = (CIMObjectPath)instance.getProperty
        ( "SystemElement" ).getValue().getValue();
      target = (CIMObjectPath)instance.getProperty
        ( "SyncedElement" ).getValue().getValue();
    } 
    catch ( NullPointerException e )
    { 
      HWLog.log.exit
        ( this,
          "buildRelationship(CIMInstance)",
          "Exiting cause SystemElement (" + source + ")" +
          " or SyncedElement (" + target + ")" +
          " were null with instance=" + instance.toString() );
      return null;
    }

    // Only create the relationship on a valid source and target volume.
    SVCVolumeIdentification sourceVID = null;
    // Only IBMTSSVC_StorageVolume sources are resolved; any other class leaves sourceVID null and
    // the method returns null.
    if ( source.getObjectName().equals("IBMTSSVC_StorageVolume") )
    { sourceVID = getLocalVolume( source ); }
    SVCVolumeIdentification targetVID = null;
    // The target is resolved only when it is a local volume; a non-local target leaves its ID
    // null and the method returns null, so no remote lookup happens on this path.
    if ( target.getObjectName().equals("IBMTSSVC_StorageVolume") )
    { targetVID = getLocalVolume( target ); }
    if ( sourceVID == null || targetVID == null )
    {
      HWLog.log.exit
        ( this,
          "buildRelationship(CIMInstance)",
          "Exiting cause SystemElement (" + source + ")" +
          " or SyncedElement (" + target + ")" +
          " were invalid with instance=" + instance.toString() );
      return null;
    }

    return buildRelationship( instance, sourceVID, targetVID );
  }

  /**
   * Reads the state properties from the instance, using the volume identifications the caller
   * already resolved. CopyType and SyncState must be present, since failures reading them are not
   * caught.
   */
  protected Relationship buildRelationship 
    ( CIMInstance                instance, 
      SVCVolumeIdentification    source,
      SVCVolumeIdentification    target )
  {
    int copyType = ((UnsignedInt16)instance.getProperty
                    ( "CopyType" ).getValue().getValue()).intValue();
    int syncState = ((UnsignedInt16)instance.getProperty
                     ( "SyncState" ).getValue().getValue()).intValue();
    // NativeState is optional; if reading it fails for any reason, -1 is passed on.
    int nativeState = -1;
    try
    {
      nativeState = ((UnsignedInt16)instance.getProperty
                     ( "NativeState" ).getValue().getValue()).intValue(); 
    }
    catch ( Exception e ) { /* Do nothing */ }
    // WhenSynced is also optional; any failure leaves it null.
    String whenSynced = null;
    try
    { 
      whenSynced = ((CIMDateTime)instance.getProperty( "WhenSynced" ) 
                    .getValue().getValue()).toString(); 
    }
    catch ( Exception e )
    { /* Do nothing */ } 

    return buildRelationship
      ( source, target, copyType, syncState, nativeState, whenSynced );
  }

  /**
   * Builds a relationship from the keys of a synchronization object path and the given states, so
   * no instance has to be fetched. Unlike the instance-based overload, a target of any class other
   * than a storage volume is resolved as a remote volume.
   */
  protected Relationship buildRelationship( CIMObjectPath syncCOP,
                                            int           copyType,
                                            int           syncState,
                                            int           nativeState,
                                            String        whenSynced )
  {
    CIMObjectPath source = null;
    CIMObjectPath target = null;
    // Scans every key; if a key name repeats, the last match wins.
    Vector keys = syncCOP.getKeys();
    int size = keys.size();
    for ( int i=0; i < size; i++ )
    {
      CIMProperty propertyItem = (CIMProperty)keys.get(i);
      if ( propertyItem.getName().equals("SystemElement") )
      { source = buildCOPFromCIMProperty( propertyItem ); }
      else if ( propertyItem.getName().equals("SyncedElement") )
      { target = buildCOPFromCIMProperty( propertyItem ); }
    }

    // Both references must be among the keys; otherwise nothing is built and null is returned.
    if ( source == null || target == null )
    {
      HWLog.log.exit
        ( this,
          "buildRelationship(CIMObjectPath)",
          "Exiting cause SystemElement (" + source + ")" +
          " or SyncedElement (" + target + ")" +
          " were null with syncCOP=" + syncCOP.toString() );
      return null;
    }
    
    // Only create the relationship on a valid source and target volume.
    SVCVolumeIdentification sourceVID = null;
    if ( source.getObjectName().equals("IBMTSSVC_StorageVolume") )
    { sourceVID = getLocalVolume( source ); }
    SVCVolumeIdentification targetVID = null;
    // A target that is not an IBMTSSVC_StorageVolume is treated as a volume on another cluster and
    // resolved through the memory map's cluster names.
    if ( target.getObjectName().equals("IBMTSSVC_StorageVolume") )
    { targetVID = getLocalVolume( target ); }
    else
    { targetVID = getRemoteVolume( target ); }
    if ( sourceVID == null || targetVID == null )
    {
      HWLog.log.exit
        ( this,
          "buildRelationship(CIMInstance)",
          "Exiting cause SystemElement (" + source + ")" +
          " or SyncedElement (" + target + ")" +
          " were invalid with instance=" + syncCOP.toString() );
      return null;
    }

    return buildRelationship
      ( sourceVID, targetVID, copyType, syncState, nativeState, whenSynced );
  }

  /**
   * Final step shared by every overload: chooses the relationship class from copyType and maps
   * syncState to a pair state. For example, copyType 3, syncState 4 and nativeState 7 give a
   * continuous relationship in "SUSPENDED", while nativeState 1 gives "Defined".
   */
  private Relationship buildRelationship
    ( SVCVolumeIdentification source,
      SVCVolumeIdentification target,
      int                     copyType,
      int                     syncState,
      int                     nativeState,
      String                  whenSynced )
  {
    Relationship result = null;
    // The relationship is given new identification objects built from the arguments rather than
    // the caller's own instances.
    SVCVolumeIdentification copySourceVID = 
      new SVCVolumeIdentification( source );
    SVCVolumeIdentification copyTargetVID = 
      new SVCVolumeIdentification( target );
    String relationshipState = null;

    // Copy types 2 and 3 are continuous copies; anything else is treated
    // as a point-in-time copy.
    if ( copyType != 2 && copyType != 3 )
    {
      result = new SVCPITRelationship( copySourceVID, copyTargetVID );
      // Point-in-time mapping, for example copyType 0 with syncState 5 gives "PIT_ESTABLISHED",
      // and 0x8001 gives "PIT_STOPPED"; other values are only traced.
      if ( syncState == 2 ) { relationshipState = "Defined"; }
      else if ( syncState == 3 ) { relationshipState = "PIT_PREPARING"; }
      else if ( syncState == 4 ) { relationshipState = "PIT_PREPARED"; } 
      else if ( syncState == 5 ) { relationshipState = "PIT_ESTABLISHED"; }
      else if ( syncState == 11 ) { relationshipState = "PIT_IDLE"; }
      else if ( syncState == 12 ) { relationshipState = "PIT_BROKEN"; }
      else if ( syncState == 0x8001 ) { relationshipState = "PIT_STOPPED"; }
      else
      {
        HWLog.log.trace
          ( this,
            "buildRelationship(SVCVolumeIdentification," +
            "SVCVolumeIdentification,int,int)",
            '(' + getHardwareClient().getHardwareLocation() + ") " +
            "Invalid point-in-time copy state " + syncState );
      }
    }
    else
    {
      result = new SVCContinuousRelationship( copySourceVID, copyTargetVID );
      ((SVCContinuousRelationship)result).setNativeState( nativeState );
      // For continuous copies syncState 4 is ambiguous, so nativeState 7 or 4 marks it "SUSPENDED"
      // and any other native state, including the -1 default, means "Defined".
      if ( syncState == 4 )
      {
        // Determine if the copy is simply defined or in stop state.
        if ( nativeState == 7 ||
             nativeState == 4 )
        { relationshipState = "SUSPENDED"; }
        else { relationshipState = "Defined"; }
      }
      else if ( syncState == 5 ) { relationshipState = "SYNCHRONIZING"; }
      else if ( syncState == 6 ) { relationshipState = "DUPLEX"; } 
      else if ( syncState == 12 ) { relationshipState = "BROKEN"; }
      else if ( syncState == 13 ) { relationshipState = "SUSPENDED"; }
      else if ( syncState == 0x8101 ) { relationshipState = "FRACTURED_IDLE"; }
      else
      {
        HWLog.log.trace
          ( this,
            "buildRelationship(SVCVolumeIdentification," +
            "SVCVolumeIdentification,int,int)",
            '(' + getHardwareClient().getHardwareLocation() + ") " +
            "Invalid continuous copy state " + syncState );
      }
    }

    // Unknown states leave the pair state untouched.
    if ( relationshipState != null )
    { result.setPairState( relationshipState ); }
    // The raw copy type and sync state are stored even when the pair state could not be mapped, so
    // callers can still inspect them.
    result.setCopyType( copyType );
    // The same syncState is recorded for both the source and the target side.
    result.setSourceState( syncState );
    result.setTargetState( syncState );

    return result;
  }

  /**
   * Updates and returns the passed group rather than creating a new one. Status must be present,
   * while NativeState is applied only when it can be read.
   */
  protected ConsistencyGroup buildConsistencyGroup
    ( CIMInstance     instance, 
      ConsistencyGroup desired )
  {
    int status = ((UnsignedInt32)instance.getProperty
                 ( "Status" ).getValue().getValue()).intValue();
    // For a group that is not an SVCSyncConsistencyGroup the cast throws and is caught, so its
    // native state is left as it was.
    int nativeState = -1;
    try
    {
      nativeState = ((UnsignedInt16)instance.getProperty
                     ( "NativeState" ).getValue().getValue()).intValue();
      ((SVCSyncConsistencyGroup)desired).setNativeState( nativeState );
    } catch ( Exception e ) { /* Do nothing */ }
    desired.setGroupState( status );
    return desired;
  }

  /**
   * Builds a new group from an object path's InstanceID key, choosing the group class from the
   * path's class name. A null path or a missing InstanceID returns null.
   */
  protected ConsistencyGroup buildConsistencyGroup
    ( CIMObjectPath cGroupCOP, int groupState, int nativeState, String token )
  {
    if ( cGroupCOP == null )
    {
      HWLog.log.exit
        ( this,
          "buildRelationship(CIMObjectPath)",
          "Exiting cause the consistency group COP was null" );
      return null;
    }

    String id  = null;
    Vector keys = cGroupCOP.getKeys();
    int size = keys.size();
    for ( int i=0; i < size; i++ )
    {
      CIMProperty propertyItem = (CIMProperty)keys.get(i);
      if ( propertyItem.getName().equals("InstanceID") )
      { id = (String)propertyItem.getValue().getValue(); }
    } 

    if ( id == null )
    {
      HWLog.log.exit
        ( this,
          "buildRelationship(CIMObjectPath)",
          "Exiting cause the InstanceID from the consistency group COP was " +
          "null with cGroupCOP=" + cGroupCOP.toString() );
      return null;
    }

    // The group name is the InstanceID text before the first colon; for "cg1:5" the name is "cg1"
    // and the full id is kept as the second argument.
    String cgName = new StringTokenizer( id, ":" ).nextToken();
    ConsistencyGroup result = null;
    // IBMTSSVC_FlashCopySynchronizedSet yields a flash copy group and
    // IBMTSSVC_SyncCopySynchronizedSet a sync group. Only the sync group receives nativeState.
    if ( cGroupCOP.getObjectName().equals
         ( "IBMTSSVC_FlashCopySynchronizedSet" ) )
    { result = new SVCFCConsistencyGroup( cgName, id ); }
    else if ( cGroupCOP.getObjectName().equals
              ( "IBMTSSVC_SyncCopySynchronizedSet" ) )
    { result = new SVCSyncConsistencyGroup( cgName, id );
      ((SVCSyncConsistencyGroup)result).setNativeState( nativeState ); }
    // The state and the operation token are set after the class is chosen, so both group kinds
    // carry them.
    result.setGroupState( groupState );
    result.setOperation( token );
    return result;
  }
  
  /**
   * Rebuilds a local volume identification from an object path's SystemName and DeviceID keys and
   * attaches its IO group; returns null only for a null path.
   */
  private SVCVolumeIdentification getLocalVolume( CIMObjectPath copCOP )
  {
    if ( copCOP == null ) { return null; }

    SVCStateMonitor stateMonitor = (SVCStateMonitor)getHardwareClient()
      .getStateMonitor();

    HWLog.log.trace(this, "getLocalVolume", "have to get a remote volume");
    // The placeholder values stay for any key the path lacks, so a path without DeviceID yields
    // device -1.
    SVCVolumeIdentification volumeID = new SVCVolumeIdentification
      ( "null", "-1", -1 );
    // DeviceID is parsed as an int; a non-numeric value throws NumberFormatException, which is not
    // caught here.
    Vector keys = copCOP.getKeys();
    int size = keys.size();
    for ( int i=0; i < size; i++ )
    {
      CIMProperty propertyItem = (CIMProperty)keys.get(i);
      if ( propertyItem.getName().equals("SystemName") )
      { volumeID.setSystemName( (String)propertyItem.getValue().getValue() ); }
      else if ( propertyItem.getName().equals("DeviceID") )
      { volumeID.setDeviceID
        ( Integer.parseInt( (String)propertyItem.getValue().getValue() ) ); }
    } 

    // The in-memory map is asked first; only when it has no IO group for the volume is the EC
    // database consulted.
    String ioGroup = ((SVCMemoryMap)stateMonitor.getMemoryMap())
                     .getIOGroupFromVolume
                      ( volumeID.getSystemName(), volumeID.getDeviceID() );
    if ( ioGroup == null )
    { ioGroup = getIOGroupFromEc( volumeID ); }
    volumeID.setIOGroup( ioGroup );

    return volumeID;
  }

  /**
   * Rebuilds an identification for a volume on another cluster, taking the system name from the
   * ClusterID or AuxClusterID key and the device number from the Name key.
   */
  private SVCVolumeIdentification getRemoteVolume( CIMObjectPath copCOP )
  {
    if ( copCOP == null ) { return null; }

    SVCStateMonitor stateMonitor = (SVCStateMonitor)getHardwareClient()
      .getStateMonitor();

    HWLog.log.trace(this, "getRemoteVolume", "have to get a remote volume");
    SVCMemoryMap memoryMap = (SVCMemoryMap)stateMonitor.getMemoryMap(); 
    SVCVolumeIdentification volumeID = new SVCVolumeIdentification
      ( "null", "-1", -1 );
    Vector keys = copCOP.getKeys();
    int size = keys.size();
    for ( int i=0; i < size; i++ )
    {
      CIMProperty propertyItem = (CIMProperty)keys.get(i);
      // If both cluster keys are present, the later one in key order decides the system name.
      if ( propertyItem.getName().equals("ClusterID") ||
           propertyItem.getName().equals("AuxClusterID") )
      { 
        String stringAttribute = (String)propertyItem.getValue().getValue();
        // If the cluster id cannot be mapped to a system name, the error is logged and
        // UNKNOWN_SYSTEM_NAME is used, so resolution continues with a placeholder system.
        String systemName = SVCStateProcessor.UNKNOWN_SYSTEM_NAME;
        try { systemName = SVCMemoryMap.getSystemName( stringAttribute );
        } catch ( Exception e ) { HWLog.log.exception
          ( this, "getRemoteVolume(CIMObjectPath):SVCMemoryMap.getSystemName:"+
                  stringAttribute, e ); }
        volumeID.setSystemName( systemName );
      }
      else if ( propertyItem.getName().equals("Name") )
      { volumeID.setDeviceID
        ( Integer.parseInt( (String)propertyItem.getValue().getValue() ) ); }
    } 

    // The IO group is looked up with the resolved system name, which may be "UNKNOWN" when the
    // cluster mapping failed.
    String ioGroup = memoryMap.getIOGroupFromVolume
      ( volumeID.getSystemName(), volumeID.getDeviceID() );
    if ( ioGroup == null )
    { ioGroup = getIOGroupFromEc( volumeID ); }
    volumeID.setIOGroup( ioGroup );

    return volumeID;
  }

  /**
   * System name given to remote volumes whose cluster id could not be mapped.
   */
  private final static String UNKNOWN_SYSTEM_NAME = "UNKNOWN";
  /**
   * Falls back to the EC database for a volume's IO group. It searches with a copy of the
   * identification whose IO group is "%", parses the matching element id back into an
   * identification, and returns that IO group.
   */
  private final static String getIOGroupFromEc( SVCVolumeIdentification id )
  {
    SVCVolumeIdentification ioid = new SVCVolumeIdentification( id );
    // The change is made on a copy, so the caller's identification keeps its own IO group.
    ioid.setIOGroup( "%" );
    Element volumeInfo = 
      ECDBCmdHandler.findElementByElementID( ioid.toString() );

    // If a stored element is found but its id cannot be parsed, the error is logged and the method
    // falls through to the default below.
    if ( volumeInfo != null )
    {
        try
        {
          return new SVCVolumeIdentification
            ( volumeInfo.getElementID() ).getIOGroup();
        }
        catch( Exception e )
        { HWLog.log.exception
          ( "SVCStateProcessor", "getIOGroupFromEc():"+ioid.toString(), e ); }
    }

    HWLog.log.debug( "SVCStateProcessor", "getIOGroupFromEc()",
             "The IO group was not found in the EC for the volume "
              + ioid.toString() );
    // With no usable database entry, the identification's own IO group is returned unchanged, so
    // callers always get back the value they already had.
    return id.getIOGroup();
  }
}
