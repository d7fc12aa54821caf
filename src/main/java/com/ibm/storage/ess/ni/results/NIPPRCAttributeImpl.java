package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.results.NIPPRCAttribute;
import com.ibm.storage.ess.ni.application.results.NIPPRCState;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * PPRC Attributes.
 *
 */
public class NIPPRCAttributeImpl extends NIAttributeImpl
                                 implements NIPPRCAttribute, Serializable, Cloneable {

    private final static Logger logger = NILoggerFactory.getLogger(NIPPRCAttributeImpl.class);
	private static final long serialVersionUID = 1L;

    private boolean primaryVolAddressed   = false;
    private boolean PPRCPathActive        = false;
    private boolean secRequestRetransmission = false;
    private boolean criticalWriteState    = false;
    private boolean VPDSet                = false;
    private boolean PPRCConsistencyGroup  = false;
    private boolean CKD                   = false;
    private boolean synchronization       = false;
    private boolean secondaryAllowed      = false;
    private boolean synchronous           = false;
    private boolean extendedDistance      = false;
    private boolean orderedVolAsyncPPRC   = false;
    private boolean orderedLSSAsyncPPRC   = false;
    private boolean consistentAsyncPPRC   = false;
    private boolean secVolSE              = false;

    private int firstPassState = -1;
    private boolean secondaryReadEnabled = false;
    private boolean eligibleForAutoUnsuspend = false;
    private boolean incrementalResyncRunning = false;
    private boolean hostWritesAllowedOnSecondary = false;

    /* RASim overlay fields for Hydra/P6 and old 2105 support  */
    private int relationshipState = 1;
    private boolean trustedPrimedForResync = false;
    private int sourceCascadingEnabled = -1;
    private int targetCascadingEnabled = -1;
    private boolean valid = false;
    private int suspendReason = 0;
    private Date whenSuspended = null;
    private Calendar whenSuspendedCalendar = null;
    private Date creationTime = null;
    private Calendar creationTimeCalendar = null;
    private long outofSyncTracks = 0;
    /* End RASim overlay */

    /* New P7 fields */
    private NIPPRCStateImpl newState = null;
    private String timeZoneID;    
    private boolean suspendConsistencyGroup;
    private long errorCode = 0;
    
    /**
     * Create an NIPPRCAttributeImpl instance.  This class encapsulates information about a PPRC LSS connection.
     */
    public NIPPRCAttributeImpl( NIPPRCState NIState,
    							boolean primaryVolAddressed,
    							boolean PPRCPathActive,
                                boolean secRequestRetransmission,
                                boolean criticalWriteState,
                                boolean VPDSet,
                                boolean PPRCConsistencyGroup,
                                boolean CKD,
                                boolean synchronization,
                                boolean secondaryAllowed,
                                boolean synchronous,
                                boolean extendedDistance,
                                boolean orderedVolAsyncPPRC,
                                boolean orderedLSSAsyncPPRC,
                                boolean consistentAsyncPPRC,
                                int firstPassState,
                                boolean secondaryReadEnabled,
                                boolean eligibleForAutoUnsuspend,
                                boolean suspendConsistencyGroup,
                                Date creationTime,
                                Date whenSuspended,
                                long outofSync,
                                boolean valid,
                                int sourceCascadingEnabled,
                                boolean incrRsyncRunning,
                                boolean hostWritesAllowedOnSecondary,
                                boolean secVolSE )  {

        // Throws ClassCastException if the state is any NIPPRCState other than NIPPRCStateImpl; a
        // null state is kept and makes the state getters report false or -1.
        this.newState                = (NIPPRCStateImpl) NIState;

        this.primaryVolAddressed     = primaryVolAddressed;
        this.PPRCPathActive          = PPRCPathActive;
        this.secRequestRetransmission = secRequestRetransmission;
        this.criticalWriteState      = criticalWriteState;
        this.VPDSet                  = VPDSet;
        this.PPRCConsistencyGroup    = PPRCConsistencyGroup;
        this.CKD                     = CKD;
        this.synchronization         = synchronization;
        this.secondaryAllowed        = secondaryAllowed;
        this.synchronous             = synchronous;
        this.extendedDistance        = extendedDistance;
        this.orderedVolAsyncPPRC     = orderedVolAsyncPPRC;
        this.orderedLSSAsyncPPRC     = orderedLSSAsyncPPRC;
        this.consistentAsyncPPRC     = consistentAsyncPPRC;
        this.firstPassState          = firstPassState;
        this.secondaryReadEnabled    = secondaryReadEnabled;
        this.eligibleForAutoUnsuspend =  eligibleForAutoUnsuspend;
        this.suspendConsistencyGroup = suspendConsistencyGroup;
        this.creationTime            = creationTime;
        this.creationTimeCalendar    = null;
        this.whenSuspended           = whenSuspended;
        this.whenSuspendedCalendar   = null;
        // The default zone of this JVM is recorded here so the Calendar getters and serialization
        // use one fixed zone ID.
        this.timeZoneID              = TimeZone.getDefault().getID();
        this.outofSyncTracks         = outofSync;
        this.valid                   = valid;
        this.incrementalResyncRunning = incrRsyncRunning;
        this.hostWritesAllowedOnSecondary = hostWritesAllowedOnSecondary;
        this.secVolSE                = secVolSE;

        // Only the side that was queried gets a definite value; the other side stays -1, meaning
        // unknown. Querying a primary with cascading off gives source 0 and target -1.
        if (1 == sourceCascadingEnabled)
        {
            // cascading enabled: record it on the side of the relationship that was queried
            if (this.primaryVolAddressed)
                this.sourceCascadingEnabled = sourceCascadingEnabled;
            else
                this.targetCascadingEnabled = sourceCascadingEnabled;
        }
        else
        {
            //cascading not enabled
            if (this.primaryVolAddressed)
            {
                // we queried the source
                this.sourceCascadingEnabled = 0;
                this.targetCascadingEnabled = -1;
            }
            else
            {
                // we queried the target
                this.sourceCascadingEnabled = -1;
                this.targetCascadingEnabled = 0;
            }            
        }


        // An invalid attribute always carries a non-zero error code, so callers can test
        // getErrorCode() alone.
        if (false == this.valid)
            errorCode = 1;
    }

    /**
     * Create an NIPPRCAttributeImpl instance.  This class encapsulates information about a PPRC LSS connection.
     * Used for P6 support.
     */
    public NIPPRCAttributeImpl( boolean extendedDistance,
            					boolean synchronous,
                                boolean copyPending,
                                boolean fullDuplex,
                                boolean secondaryCopyPending,
                                boolean secondaryFullDuplex,
                                boolean suspended,
                                boolean secondarySuspended,
                                boolean secondaryReadEnabled,
                                int sourceCascadingEnabled,
                                int targetCascadingEnabled,
                                boolean valid,
                                int suspendReason,
                                Date whenSuspended,
                                boolean eligibleForAutoUnsuspend,
                                boolean trustedPrimedForResync,
                                int firstPassState )  {
    
        this.extendedDistance        = extendedDistance;
        this.synchronous             = synchronous;
        this.secondaryReadEnabled    = secondaryReadEnabled;
        this.sourceCascadingEnabled  = sourceCascadingEnabled;
        this.targetCascadingEnabled  = targetCascadingEnabled;
        this.valid                   = valid;
        this.whenSuspended           = whenSuspended;
        this.eligibleForAutoUnsuspend = eligibleForAutoUnsuspend;
        this.trustedPrimedForResync  = trustedPrimedForResync;
        this.suspendReason           = suspendReason;
        this.firstPassState          = firstPassState;
        this.timeZoneID              = TimeZone.getDefault().getID();


        // The first true flag wins, in this order, so copyPending masks fullDuplex. If no flag is
        // set the field keeps its initial value 1, the same as copyPending.
        if (copyPending == true)
            this.relationshipState = 1;
        else if (fullDuplex == true)
            this.relationshipState = 2;
        else if (secondaryCopyPending == true)
            this.relationshipState = 8;
        else if (secondaryFullDuplex == true)
            this.relationshipState = 16;
        else if (suspended == true)
            this.relationshipState = 4;
        else if (secondarySuspended == true)
            this.relationshipState = 32;
    }

    /**
     * Create an invalid NIPPRCAttributeImpl instance. This class encapsulates information about invalid PPRC LSS connection.
     */
    public NIPPRCAttributeImpl( long errCode )  {
        // Every other field keeps its default, so the state getters return false or -1 until a
        // state is set.
        this.valid                   = false;
        this.errorCode               = errCode;
    }

    /**
     * Convert from current PPRC connection data to an appropriate NIPPRCState,
     * if no state has been set yet.
     */
    public void convertFrom2105Data()
    {

       //this method will be used to convert from 2105 data to whatever the current 
       //data format of the interface is

        if (null == this.newState)
            this.newState = new NIPPRCStateImpl(this.relationshipState, this.suspendReason);

    }


    /**
     * @see NIPPRCState isCopyPending
     */
    public boolean isCopyPending()
    {
        // Every state query answers false until a state is set, either in the constructor, by
        // setPPRCState or by convertFrom2105Data.
        return (((null != newState)) ? newState.isCopyPending() : false);
    }

    /**
     * @see NIPPRCState isFullDuplex
     */

    public boolean isFullDuplex()
    {
        return (((null != newState)) ? newState.isFullDuplex() : false);
    }

    /**
     * @see NIPPRCState isSecondaryCopyPending
     */

    public boolean isSecondaryCopyPending()
    {
        return (((null != newState)) ? newState.isSecondaryCopyPending() : false);
    }

    /**
     * @see NIPPRCState isSecondaryFullDuplex
     */

    public boolean isSecondaryFullDuplex()
    {
        return (((null != newState)) ? newState.isSecondaryFullDuplex() : false);
    }

    /**
     * @see NIPPRCState isSecondarySuspended
     */

    public boolean isSecondarySuspended()
    {
        return (((null != newState)) ? newState.isSecondarySuspended() : false);
    }


    /**
     * @see NIPPRCState isSuspended
     */

    public boolean isSuspended()
    {
        return (((null != newState)) ? newState.isSuspended() : false);
    }

    /**
     * @see NIPPRCAttribute isExtendedDistance
     * Was used only on 2105 model
     */

    public boolean isExtendedDistance()
    {
        return extendedDistance;
    }

    /**
     * @see NIPPRCAttribute isSynchronous
     * Was used only on 2105 model
     */

    public boolean isSynchronous()
    {
        return synchronous;
    }

    /**
     * @see NIPPRCAttribute getRelationshipState
     * Was used only on 2105 model
     */

    public int getRelationshipState()
    {
        // -1 means no state has been set; it is never returned as a real state value.
        return ((null != newState) ? newState.getStateValue() : -1);
    }


    /**
     * @see NIPPRCAttribute getSuspendReason
     * Was used only on 2105 model
     */
    public int getSuspendReason()
    {
        return ((null != newState) ? newState.getSuspendReason() : -1);
    }


    /**
     * @see NIPPRCAttribute isSecondaryReadEnabled
     * Was used only on 2105 model
     */
    public boolean isSecondaryReadEnabled()
    {
        return this.secondaryReadEnabled;
    }

    /**
     * @see NIPPRCAttribute isSourceCascadingEnabled
     * Was used only on 2105 model
     */

    public int isSourceCascadingEnabled()
    {
        return this.sourceCascadingEnabled;
    }

    /**
     * @see NIPPRCAttribute isTargetCascadingEnabled
     * Was used only on 2105 model
     */
    public int isTargetCascadingEnabled()
    {
        return this.targetCascadingEnabled;
    }

    /**
     * @see NIPPRCAttribute whenSuspended
     * Was used only on 2105 model
     */
    public Date whenSuspended()
    {
        return this.whenSuspended;
    }

    /**
     * @see NIPPRCAttribute isValid
     * Was used only on 2105 model
     */
    public boolean isValid()
    {
        return this.valid;
    }

    /**
     * @see NIPPRCAttribute isEligibleForAutoUnsuspend
     */

    public boolean isEligibleForAutoUnsuspend()
    {
        return this.eligibleForAutoUnsuspend;
    }

    /**
     * @see NIPPRCAttribute isTrustedPrimedForResync
     * Was used only on 2105 model
     */

    public boolean isTrustedPrimedForResync()
    {
        return this.trustedPrimedForResync;
    }

    /**
     * @see NIPPRCAttribute getFirstPassState
     */

    public int getFirstPassState()
    {
        return this.firstPassState;
    }

    /**
     * @see NIPPRCAttribute isPrimaryVolAddressed
     */

    public boolean isPrimaryVolAddressed()
    {
        return this.primaryVolAddressed;
    }

    /**
     * @see NIPPRCAttribute isPPRCPathActive
     */

    public boolean isPPRCPathActive()
    {
        return this.PPRCPathActive;
    }

    /**
     * @see NIPPRCAttribute isSecRequestRetransmission
     */

    public boolean isSecRequestRetransmission()
    {
        return this.secRequestRetransmission;
    }

    /**
     * @see NIPPRCAttribute isCriticalWriteState
     */

    public boolean isCriticalWriteState()
    {
        return this.criticalWriteState;
    }

    /**
     * @see NIPPRCAttribute isVPDSet
     */

    public boolean isVPDSet()
    {
        return this.VPDSet;
    }

    /**
     * @see NIPPRCAttribute isPPRCConsistencyGroup
     */

    public boolean isPPRCConsistencyGroup()
    {
        return this.PPRCConsistencyGroup;
    }

    /**
     * @see NIPPRCAttribute isCKD
     */

    public boolean isCKD()
    {
        return this.CKD;
    }

    /**
     * @see NIPPRCAttribute isSynchronization
     */

    public boolean isSynchronization()
    {
        return this.synchronization;
    }

    /**
     * @see NIPPRCAttribute isSecondaryAllowed
     */

    public boolean isSecondaryAllowed()
    {
        return this.secondaryAllowed;
    }

    /**
     * @see NIPPRCAttribute isOrderedVolAsyncPPRC
     */

    public boolean isOrderedVolAsyncPPRC()
    {
        return this.orderedVolAsyncPPRC;
    }

    /**
     * @see NIPPRCAttribute isOrderedLSSAsyncPPRC
     */

    public boolean isOrderedLSSAsyncPPRC()
    {
        return this.orderedLSSAsyncPPRC;
    }

    /**
     * @see NIPPRCAttribute isConsistentAsyncPPRC
     */

    public boolean isConsistentAsyncPPRC()
    {
        return this.consistentAsyncPPRC;
    }

    /**
     * @see NIPPRCAttribute WhenCreated
     */

    public Date WhenCreated()
    {
        return this.creationTime;
    }

    /**
     * @see NIPPRCAttribute getOutofSyncTracks
     */

    public long getOutofSyncTracks()
    {
        return outofSyncTracks;
    }


    /**
     * @see NIPPRCAttribute getState
     */

    public NIPPRCState getState() 
    {
    	return newState;
    }

    /**
     * @see NIPPRCAttribute isSuspendConsistencyGroup
     */

    public boolean isSuspendConsistencyGroup()
    {
        return suspendConsistencyGroup;
    }
    
    public long getErrorCode()
    {
    	return errorCode;
    }
    
    /**
     * @see NIESSPathAttribute isIncrementResyncRunning
     */
    public boolean isIncrementResyncRunning()
    {
        return this.incrementalResyncRunning;
    }

    /**
     * @see NIESSPathAttribute areHostWritesAllowedOnSecondary
     */
    public boolean areHostWritesAllowedOnSecondary()
    {
        return this.hostWritesAllowedOnSecondary;
    }

    /**
     * @see NIPPRCAttribute#toString()
     */
    public String toString() {

        // convert all PPRCAttribute data members to a readable string
        StringBuffer buf = new StringBuffer(">>> 50 Rel: NIPPRCAttributeImpl [");
        
        buf.append("valid = ").append(this.valid).append(", ");
        buf.append("errorCode = ").append(this.errorCode).append(", ");
        buf.append("state = ").append(this.newState).append(", ");
        buf.append("extendedDistance = ").append(this.extendedDistance).append(", ");
        buf.append("synchronous = ").append(this.synchronous).append(", ");
        buf.append("secondaryReadEnabled = ").append(this.secondaryReadEnabled).append(", ");
        buf.append("sourceCascadingEnabled = ").append(this.sourceCascadingEnabled).append(", ");
        buf.append("targetCascadingEnabled = ").append(this.targetCascadingEnabled).append(", ");
        buf.append("whenSuspended = ").append(this.whenSuspended).append(", ");
        buf.append("eligibleForAutoUnsuspend = ").append(this.eligibleForAutoUnsuspend).append(", ");
        buf.append("OOS = ").append(this.outofSyncTracks).append(", ");
        buf.append("pprcConsistencyGroup = ").append(this.PPRCConsistencyGroup).append(", ");
        buf.append("IncrResyncRunning = ").append(this.incrementalResyncRunning).append(", ");
        buf.append("WritesAllowedOnTgt = ").append(this.hostWritesAllowedOnSecondary).append(", ");
        buf.append("secVolSE = ").append(this.secVolSE).append(" ]");
        return buf.toString();
    }

    /**
     * @return  Date parameter as a Calendar.
     */
    public Calendar whenSuspendedCalendar() {
        // If whenSuspended is null, Calendar.setTime throws NullPointerException; the same holds
        // for creationTime below.
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone(this.timeZoneID));
        day.setTime(this.whenSuspended);
        return day;
    }
    /**
     * @return  Date parameter as a Calendar.
     */
    public Calendar WhenCreatedCalendar() {
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone(this.timeZoneID));
        day.setTime(this.creationTime);
        return day;
    }

    /**
     * Set first pass state of all increments.
     */
    public void setFirstPassState(int state)
    {
        this.firstPassState = state;
    }


    /**
     * Set the new state for the PPRC relationship
     */
    public void setPPRCState(NIPPRCStateImpl state) {
        newState = state;
    }

    public boolean isSecondaryVolSpaceEfficient() {
        return this.secVolSE;
    }

  /**
   * Override the superclass' clone() to perform a deep copy of any 
   * reference members.
   */
  public Object clone() {
    // Returns null, not a copy, if cloning is refused; the exception is only logged.
    NIPPRCAttributeImpl object = null;
    
    try{
      // This should create the full copy of the object.
      object = (NIPPRCAttributeImpl)super.clone();
      
      // The state is cloned so the copy and the original do not share a mutable state, while Date
      // fields are still shared.
      if (newState != null)
        object.newState = (NIPPRCStateImpl)newState.clone();
    }
    catch( java.lang.CloneNotSupportedException cnfsEx ){
      // If we get this exception, object will be null and the 
      // caller will have to do something.
      logger.throwable( cnfsEx );
      
    }
    
    return object;
  } 
  
  /**
   * readObject() is overridden here to handle deserializing Object
   * with a Calendar member (whenSuspended) that doesn't have TimeZone
   */ 
  private void readObject( ObjectInputStream in )
    throws IOException, java.lang.ClassNotFoundException {
    // The Calendars are read only so the time zone ID can be recovered from them; they are then
    // dropped, leaving only the Dates and the ID.
    in.defaultReadObject();

    if( whenSuspendedCalendar != null ){
      /* Save the ID of the TimeZone in our data member since we can't save a TimeZone */
      timeZoneID = whenSuspendedCalendar.getTimeZone().getID(); 
      
      /* Clean up the Calendar members */
      whenSuspendedCalendar = null;
      creationTimeCalendar = null;      
    }
  }

  
  /**
   * writeObject() is overridden here to handle serializing Object
   * with a Calendar member (whenSuspended) that doesn't have TimeZone
   */
  private void writeObject( ObjectOutputStream out ) 
    throws IOException, java.lang.ClassNotFoundException {
    // The Calendar fields exist only while writing, so the stream carries the zone. With a null
    // zone ID they stay null and no zone is written.
    if( timeZoneID != null ){
      /* Make sure that Calendar is consistent with the ID of the TimeZone that we saved */
      whenSuspendedCalendar = Calendar.getInstance( TimeZone.getTimeZone( timeZoneID ));
      if( whenSuspended != null )
        whenSuspendedCalendar.setTime( whenSuspended );
      
      /* Make sure that Calendar is consistent with the ID of the TimeZone that we saved */
      creationTimeCalendar = Calendar.getInstance( TimeZone.getTimeZone( timeZoneID ));
      if( creationTime != null )
        creationTimeCalendar.setTime( creationTime );
    }
    
    out.defaultWriteObject();
    
    /* Clean up the Calendar members */
    whenSuspendedCalendar = null;
    // The Calendars are cleared after writing so in memory they stay null, as the constructors
    // leave them.
    creationTimeCalendar = null;
  }
    
}
