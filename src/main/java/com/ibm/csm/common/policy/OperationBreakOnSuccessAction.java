package com.ibm.csm.common.policy;

/**
 * Policy OperationBreakOnSuccess Action. It indicates this operation should not run any more steps on this success type.
 * 
 */
public final class OperationBreakOnSuccessAction extends Action
{

   private static final long serialVersionUID = 212384723897L;

   public OperationBreakOnSuccessAction()
   {
   }

   public String toString()
   {
      StringBuffer buff = new StringBuffer();

      // Prints the break-on-error text, so this action is indistinguishable from the error variant
      // in logs.
      buff.append("OperationBreakOnError Action " + System.getProperty("line.separator"));
      return buff.toString();
   }

}
