package com.ibm.csm.common.policy;

import com.ibm.csm.common.policy.flags.CmdFlags;

import java.io.Serializable;

/**
 * Options of a sequence for an in-progress mode.
 * 
 */
public final class SequenceOptions implements Serializable
{
   private static final long serialVersionUID = 17168131981100671L;

   /**
    * Null, which Sequence treats as the default mode key.
    */
   public static final String ALL_NON_SPECIFIED_MODES = null;

   public boolean establishIfActive = false;

   /**
    * May be null; nothing here substitutes defaults.
    */
   public CmdFlags defaultCreateFlags = null;

   public String sequenceType = null; // FC or MM

   public SequenceOptions(String sequenceType)
   {
      setSequenceType(sequenceType);
   }

   /**
    * Constructor
    * 
    * @param establishIfActive
    * @param cmdFlags
    * @param sequenceType
    */
   public SequenceOptions(boolean establishIfActive, CmdFlags cmdFlags, String sequenceType)
   {
      setEstablishIfActive(establishIfActive);
      setDefaultCreateFlags(cmdFlags);
      setSequenceType(sequenceType);
   }

   /**
    * This cons is used with initialization
    * 
    * @param establishIfActive
    * @param cmdFlags
    */
   public SequenceOptions(boolean establishIfActive, CmdFlags cmdFlags)
   {
      setEstablishIfActive(establishIfActive);
      setDefaultCreateFlags(cmdFlags);
   }

   public String toString()
   {
      StringBuffer buff = new StringBuffer();
      buff.append("\t\t\testablish if Active: " + getEstablishIfActive() + System.getProperty("line.separator"));
      buff.append("\t\t\tseqType: " + getSequenceType() + System.getProperty("line.separator"));
      buff.append("\t\t\tdefaultCreateflags: " + getDefaultCreateFlags() + System.getProperty("line.separator"));
      return buff.toString();
   }

   /**
    * @return the command flags used when pairs of the sequence are created
    */
   public CmdFlags getDefaultCreateFlags()
   {
      return defaultCreateFlags;
   }

   /**
    * @param flags
    *           the command flags used when pairs of the sequence are created
    */
   public void setDefaultCreateFlags(CmdFlags flags)
   {
      this.defaultCreateFlags = flags;
   }

   /**
    * @return a marshalled string representation of the sequence object.
    */
   public String write()
   {
      StringBuffer buff = new StringBuffer();
      buff.append("<sequence/>");
      return buff.toString();
   }

   /**
    * return a boolean which indicates that an existing sequence should be
    * established if it is already active
    */
   public boolean getEstablishIfActive()
   {
      return establishIfActive;
   }

   public void setEstablishIfActive(boolean establish)
   {
      establishIfActive = establish;
   }

   public String getSequenceType()
   {
      return sequenceType;
   }

   public void setSequenceType(String type)
   {
      sequenceType = type;
   }

   // ---------------------------------------------
   // methods used to build an instance for cons
   public static SequenceOptions startPairsWithOptions(CmdFlags flags)
   {
      return new SequenceOptions(true, flags);
   }

   public SequenceOptions andShowAsType(String type)
   {
      // Mutates and returns this same instance.
      setSequenceType(type);
      return this;
   }

}
