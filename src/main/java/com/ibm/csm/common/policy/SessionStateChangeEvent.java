package com.ibm.csm.common.policy;

/**
 * Policy Session StateChange Event.
 * 
 * Contains information specifying under what conditions an stateChange event
 * happens
 */
public final class SessionStateChangeEvent extends Event
{
   private static final long serialVersionUID = 172457361100671L;

   String newSessionState = null; // Sequence State

   /**
    * Trailing space is part of the value; a trimmed string will not match.
    */
   public static final String ALL = "ALL ";
   public static final String ALLSEQDEF = "ALL SEQUENCES DEFINED";
   public static final String ALLSEQSUS = "ALL SEQUENCES SUSPENDED";
   /**
    * Leading space is part of the value; it reads as a suffix to be appended.
    */
   public static final String CPYING_NOT_RECOVERABLE = " COPYING BUT NOT RECOVERABLE";
   public static final String TGT_AVAIL_OR_DEFINED = " TGT AVAIL OR DEFINED";
   public static final String NOT_SHADOWING = " NOT SHADOWING";
   public static final String SHADOWING = " SHADOWING";
   public static final String HYPERSWAP_SOME_COPY_SETS_SUS_OR_DEF = "HYPERSWAP SOME COPY SETS SUSPENDED OR DEFINED";

   public static final String SEQ_DIVIDER = "/";
   public static final String SEQUENCES = "Sequences ";
   public static final String SPACE = " ";

   public boolean ifHeartbeatOn = false;

   /**
    * @param sessionName
    *           Name of the session on which a event is checked.
    * @param sequenceState
    *           Sequence State
    */
   public SessionStateChangeEvent(String sessionName, String sequenceState)
   {
      setNewSessionState(sequenceState);
      // Session name is stored via the inherited setName; the one-argument constructors leave it
      // unset.
      setName(sessionName);
   }

   /**
    * @param sessionName
    *           Name of the session on which a event is checked.
    * @param sequenceState
    *           Sequence State
    * @param ifHeartbeatOn
    *           If heartbeat is on Eg: if session state changes from
    *           DEFAULT/DEFINED to DEFAULT/ALLS SUSPENDED && heartbeat is on,
    *           then the event will be triggered.This field is particularly used
    *           for XD Hypersap.
    */
   public SessionStateChangeEvent(String sessionName, String sequenceState, boolean ifHeartbeatOn)
   {
      setNewSessionState(sequenceState);
      setName(sessionName);
      setIfHeartbeatOn(ifHeartbeatOn);
   }

   /**
    * Used for 'general' state changes
    * 
    * @param sequenceState
    *           Sequence State
    */
   public SessionStateChangeEvent(String sequenceState)
   {
      // No session name, so the event is not bound to a particular session.
      setNewSessionState(sequenceState);
   }

   /**
    * Used for 'general' state changes
    * 
    * @param sequenceState
    *           Sequence State
    * @param ifHeartbeatOn
    *           If heartbeat is on Eg: if session state changes from
    *           DEFAULT/DEFINED to DEFAULT/ALLS SUSPENDED && heartbeat is on,
    *           then the event will be triggered.This field is particularly used
    *           for XD Hypersap.
    */
   public SessionStateChangeEvent(String sequenceState, boolean ifHeartbeatOn)
   {
      setNewSessionState(sequenceState);
      setIfHeartbeatOn(ifHeartbeatOn);
   }

   /**
    * @return Sequence State
    */
   public String getNewSessionState()
   {
      return newSessionState;
   }

   /**
    * @param newSessionState
    *           Sequence State
    */
   public void setNewSessionState(String newSessionState)
   {
      this.newSessionState = newSessionState;
   }

   /**
    * @return If heartbeat is on Eg: if session state changes from
    *         DEFAULT/DEFINED to DEFAULT/ALLS SUSPENDED && heartbeat is on, then
    *         the event will be triggered.This field is particularly used for XD
    *         Hypersap.
    */
   private boolean isIfHeartbeatOn()
   {
      return ifHeartbeatOn;
   }

   /**
    * @param ifHeartbeatOn
    *           If heartbeat is on Eg: if session state changes from
    *           DEFAULT/DEFINED to DEFAULT/ALLS SUSPENDED && heartbeat is on,
    *           then the event will be triggered.This field is particularly used
    *           for XD Hypersap.
    */
   private void setIfHeartbeatOn(boolean ifHeartbeatOn)
   {
      this.ifHeartbeatOn = ifHeartbeatOn;
   }

}
