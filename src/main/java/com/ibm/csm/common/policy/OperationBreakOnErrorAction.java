package com.ibm.csm.common.policy;

/**
 * Policy OperationBreakOnError Action. It indicates this operation should not run any more steps on this error type. 
 * 
 */
public final class OperationBreakOnErrorAction extends Action
{

   private static final long serialVersionUID = 212384723897L;

   public OperationBreakOnErrorAction()
   {
   }

   public String toString()
   {
      StringBuffer buff = new StringBuffer();

      // Carries no data; the class type alone signals the break.
      buff.append("OperationBreakOnError Action " + System.getProperty("line.separator"));
      return buff.toString();
   }
}
