package com.ibm.csm.common.policy;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Contains information relating to the source and target of the sequence.
 * 
 */
public final class Sequence implements Serializable
{
   private static final long serialVersionUID = 17168131981100671L;

   // NO_JOB - no job should be placed on this sequence
   public static final String NO_JOB = "NO_JOB";
   /**
    * Relationship keys used in relatedSequences.
    */
   public static final String GM_XD_RELATIONSHIP = "GM_XD_RELATIONSHIP";
   public static final String GM_XD_IR_RELATIONSHIP = "GM_XD_IR_RELATIONSHIP";
   public static final String GM_FC_RELATIONSHIP = "GM_FC_RELATIONSHIP";
   public static final String CASCADING_MM_RELATIONSHIP = "CASCADING_MM_RELATIONSHIP";
   public static final String CASCADING_GC_RELATIONSHIP = "CASCADING_GC_RELATIONSHIP";
   public static final String GM_MASTER_RELATIONSHIP = "GM_MASTER_RELATIONSHIP";
   public static final String GM_MASTER_IR_RELATIONSHIP = "GM_MASTER_IR_RELATIONSHIP";

   public static final String DEFAULT_MODE = "default"; // key of the default sequence options

   /**
    * Placement codes for the target relative to the source, 0 through 7.
    */
   public static final int TGT_RIGHT_OF_SRC = 0;
   public static final int TGT_LEFT_OF_SRC = 1;
   public static final int TGT_BELOW_SRC = 2;
   public static final int TGT_ABOVE_SRC = 3;
   public static final int TGT_RIGHT_DOWN_SRC = 4;
   public static final int TGT_LEFT_DOWN_SRC = 5;
   public static final int TGT_RIGHT_DOWN_OVER_TWO = 6;
   public static final int TGT_LEFT_OVER_TWO = 7;

   public String name; // Name of sequence

   public String internalSeqType; // MM, FC, GC for cascading sequences, else null

   /**
    * NO_JOB marks that no job is placed; the separate int sequenceJob is not touched by
    * getSequenceJob or setSequenceJob.
    */
   public String sequenceJobName = NO_JOB; // Name of job to be placed on this Sequence

   public int sequenceJob = 0;

   public int source; // Index of source

   public int target; // index of target

   public String sourceRole = "";
   public String targetRole = "";
   public int picOrder = 0; // 2 for FC sequences, 0 otherwise unless set explicitly

   public boolean noImage = false; // true if the sequence has no image/underlying copyset

   public boolean isLocationNeeded = true;

   public int sequenceOrder = 0; // Order of sequence, starting at 0

   public int deleteSequenceOrder = 0; // Order to be deleted, starting at 0

   /**
    * Every constructor puts a DEFAULT_MODE entry, so getSequenceOption(null) and toString find an
    * options object unless it is later replaced with null.
    */
   Hashtable sequenceOptions = new Hashtable(); // map of in-progress modes to sequenceOption objects

   private boolean sequenceDirection = true;

   public boolean ignoreOOS = false; // Ignore Out Of Synch state for
						// sequences View
						// IgnoreOOSSequenceView

   public boolean masterSequence = false;
  
   // used for determing create order naming of objects
   
   public boolean assimilateFirst = false;

   // Relationships of this sequence
   public Hashtable relatedSequences = new Hashtable();

   public boolean hyperswapable = false;

   public Sequence()
   {
      // The default options hold a null sequence type here, so toString prints "null" for the
      // type.
      sequenceOptions.put(DEFAULT_MODE, new SequenceOptions(null));
   }

   public Sequence(String namex, String sequenceType, String internalSeqType, int sourcex, int targetx,
         String sourceRolex, String targetRolex)
   {
      setName(namex);
      setSource(sourcex);
      setTarget(targetx);
      setSourceRole(sourceRolex);
      setTargetRole(targetRolex);
      setInternalSeqType(internalSeqType);

      // sequenceType must not be null here or equals throws; "FC" gives picOrder 2, anything else
      // 0.
      if (sequenceType.equals("FC"))
      {
         setPicOrder(2);
      }
      else
      {
         setPicOrder(0);
      }
      sequenceOptions.put(DEFAULT_MODE, new SequenceOptions(sequenceType));
   }

   /**
    * Same as the previous constructor but takes picOrder explicitly with no FC rule applied.
    */
   public Sequence(String namex, String sequenceType, String internalSeqType, int sourcex, int targetx,
         String sourceRolex, String targetRolex, int picOrdex)
   {
      setName(namex);
      setSource(sourcex);
      setTarget(targetx);
      setSourceRole(sourceRolex);
      setTargetRole(targetRolex);
      setInternalSeqType(internalSeqType);
      setPicOrder(picOrdex);
      sequenceOptions.put(DEFAULT_MODE, new SequenceOptions(sequenceType));
   }

   public int getPicOrder()
   {
      return picOrder;
   }

   /**
    * Sets the sequence picture order
    */
   public void setPicOrder(int picOrder)
   {
      this.picOrder = picOrder;
   }

   /**
    * @param name
    *           new name of sequence
    */
   public void setName(String name)
   {
      this.name = name;
   }

   /**
    * @return name of sequence
    */
   public String getName()
   {
      return name;
   }

   /**
    * @param source
    *           new source index
    */
   public void setSource(int source)
   {
      this.source = source;
   }

   /**
    * @return the source of the sequence
    */
   public int getSource()
   {
      return source;
   }

   /**
    * @param target
    *           new target index
    */
   public void setTarget(int target)
   {
      this.target = target;
   }

   /**
    * @return the target of the sequence
    */
   public int getTarget()
   {
      return target;
   }

   public String toString()
   {
      StringBuffer buff = new StringBuffer();
      buff.append("Sequence name: " + getName() + System.getProperty("line.separator"));
      // Throws NullPointerException if the default mode's options were replaced with null.
      buff.append("\t\tSequence type: " + getSequenceOption(DEFAULT_MODE).getSequenceType() + System.getProperty("line.separator"));
      buff.append("\t\tSequence source: " + getSource() + System.getProperty("line.separator"));
      buff.append("\t\tSequence target: " + getTarget() + System.getProperty("line.separator"));

      // Hashtable enumeration order is unspecified, so options may print in any order, including
      // the default.
      Enumeration seqValues = sequenceOptions.elements();
      while (seqValues.hasMoreElements())
      {
         SequenceOptions seqOpt = (SequenceOptions) seqValues.nextElement();
         buff.append("\t\tSequence options: " + seqOpt.toString() + System.getProperty("line.separator"));
      }

      return buff.toString();
   }

   /**
    * @return true if location is needed for this sequence. false otherwise
    */
   public boolean isLocationNeeded()
   {
      return isLocationNeeded;
   }

   /**
    * @param isLocationNeeded
    *           indicates if location is needed for this sequence.
    */
   public void setLocationNeeded(boolean isLocationNeeded)
   {
      this.isLocationNeeded = isLocationNeeded;
   }

   /**
    * @return natural sequence order for this sequence.
    */
   public int getSequenceOrder()
   {
      return sequenceOrder;
   }

   /**
    * @param newOrder
    *           natural sequence order for this sequence.
    */
   public void setSequenceOrder(int newOrder)
   {
      this.sequenceOrder = newOrder;
   }

   /**
    * @return a marshalled string representation of the sequence object.
    */
   public String write()
   {
      StringBuffer buff = new StringBuffer();
      // Writes an empty element; no fields are marshalled.
      buff.append("<sequence/>");
      return buff.toString();
   }

   /**
    * @return the create direction of the sequence; true (the default) for
    *         forward, false for backwards
    */
   public boolean getSequenceDirection()
   {
      return sequenceDirection;
   }

   /**
    * sequence create direction - default for a sequence is true
    */
   public void setSequenceDirection(boolean direction)
   {
      this.sequenceDirection = direction;
   }

   /**
    * Name of job to be placed on sequence
    */
   public String getSequenceJob()
   {
      return sequenceJobName;
   }

   /**
    * @param jobName
    *           Name of job to be placed on this sequence
    */
   public void setSequenceJob(String jobName)
   {
      this.sequenceJobName = jobName;
   }

   /**
    * Used to remember order to be deleted
    */

   public int getDeleteSequenceOrder()
   {
      return deleteSequenceOrder;
   }

   /**
    * Used to remember order to be deleted
    */
   public void setDeleteSequenceOrder(int deleteSequenceOrder)
   {
      this.deleteSequenceOrder = deleteSequenceOrder;
   }

   /**
    * Set to be ignored by create of pairs
    */
   public void setIgnoreOOS(boolean ignore)
   {
      this.ignoreOOS = ignore;
   }

   public boolean isIgnoreOOS()
   {
      return ignoreOOS;
   }

   public String getSourceRole()
   {
      return sourceRole;
   }

   public void setSourceRole(String role)
   {
      this.sourceRole = role;
   }

   public String getTargetRole()
   {
      return targetRole;
   }

   public void setTargetRole(String role)
   {
      this.targetRole = role;
   }

   public boolean isMasterSequence()
   {
      return masterSequence;
   }

   public void setMasterSequence(boolean val)
   {
      this.masterSequence = val;
   }

   public String getInternalSeqType()
   {
      return internalSeqType;
   }

   public void setInternalSeqType(String internalSeqType)
   {
      this.internalSeqType = internalSeqType;
   }

   /**
    * @param sequenceOption
    *           there is a sequence option associated with each in-progress
    *           mode. a null mode means the default mode.
    */
   public void addSequenceOption(String mode, SequenceOptions sequenceOption)
   {
      // A null mode maps to the default entry, replacing the constructor's default options.
      if (mode == null)
         mode = DEFAULT_MODE;
      sequenceOptions.put(mode, sequenceOption);
   }

   /**
    * @return sequence option for an in-progress mode.
    */
   public SequenceOptions getSequenceOption(String mode)
   {
      if (mode == null)
         mode = DEFAULT_MODE;
      return (SequenceOptions) sequenceOptions.get(mode);
   }

   public boolean isNoImage()
   {
      return noImage;
   }

   public void setNoImage(boolean noImage)
   {
      this.noImage = noImage;
   }

   /***************************************************************************
    * set isHyperswapable value. True means it is hyperswapable. False means it
    * is not hyperswapable.
    **************************************************************************/
   public void setHyperswapable(boolean hyperswapable)
   {
      this.hyperswapable = hyperswapable;
   }  

   
   public boolean isAssimilateFirst()
   {
	   return assimilateFirst;
   }
   
   public void setAssimilateFirst(boolean assimilatefirst)
   {
	   this.assimilateFirst = assimilatefirst;
   }

   /**************************************************************************
    * get isHyperswapable value. True means it is hyperswapable. False means it
    * is not hyperswapable.
    **************************************************************************/
   public boolean isHyperswapable()
   {
      return hyperswapable;
   }
   
   /**
    * Behaves exactly like addSequenceOption.
    */
   public void addOptionWhileInMode(String mode, SequenceOptions seqOpt)
   {
	   if(mode == null) mode = DEFAULT_MODE;
	   sequenceOptions.put(mode, seqOpt);
   }

}
