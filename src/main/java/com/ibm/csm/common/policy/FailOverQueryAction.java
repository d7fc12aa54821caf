package com.ibm.csm.common.policy;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Policy action that asks which of the given sequences to fail over: the first is the one that
 * goes inactive, the others are the sequences that may take over from it. With no sequences the
 * engine uses the copy rules' proposed inactive sequence.
 */
public class FailOverQueryAction extends Action
{
   private static final long serialVersionUID = 1L;

   private final List<String> sequenceNames;

   public FailOverQueryAction(String... sequenceNames)
   {
      // A read-only view over the varargs array, so no arguments give an empty list. An array
      // passed explicitly and changed later shows through.
      this.sequenceNames = Collections.unmodifiableList(Arrays.asList(sequenceNames));
   }

   public List<String> getSequenceNames()
   {
      return sequenceNames;
   }

   public String toString()
   {
      // The list prints in the given order: the sequence going inactive first.
      return "FailOverQueryAction sequences: " + sequenceNames + System.getProperty("line.separator");
   }
}
