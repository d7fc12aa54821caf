package com.ibm.csm.common.policy;

/**
 * Policy OperationAction. Contains information about the operation to be invoked, and the step it failed on.
 * 
 */
public final class OperationAction extends Action implements IOperation
{

   private static final long serialVersionUID = 17168131981100661L;

   /**
    * Public field; setters are optional for callers.
    */
   public String operationName; // Name of the operation to be taken

   /**
    * Despite the description the step is held as a String, not a number.
    */
   public String step; // step number of the operation

   /**
    * Constructor
    */
   public OperationAction()
   {
   }

   /**
    * Constructor
    * 
    * @param operationName Name of the operation to be taken.
    * @param step step number of the operation
    */
   public OperationAction(String operationName, String step)
   {
      setOperationName(operationName);
      setStep(step);
   }

   /**
    * @param operationName Name of the operation to be taken.
    */
   public void setOperationName(String operationName)
   {
      this.operationName = operationName;
   }

   /**
    * @return Name of the operation to be taken
    */
   public String getOperationName()
   {
      return operationName;
   }

   /**
    * @param step step number of the operation
    */
   public void setStep(String step)
   {
      this.step = step;
   }

   /**
    * @return step number of the operation
    */
   public String getStep()
   {
      return step;
   }

   public String toString()
   {
      StringBuffer buff = new StringBuffer();

      // Uses the JVM line separator property rather than SystemConstants as Operation does.
      buff.append("OperationAction name: " + getOperationName() + System.getProperty("line.separator"));
      buff.append("\t\tOperationAction step: " + getStep() + System.getProperty("line.separator"));
      return buff.toString();
   }


   /** The start role the session must have for the operation to run, or null. */
   private String ifStartRole = null;

   /**
    * Runs the operation only if the session was started from the given role.
    * @return this action, so the call can be chained
    */
   public OperationAction ifStartRole(String role)
   {
      this.ifStartRole = role;
      return this;
   }

   public String getIfStartRole()
   {
      return ifStartRole;
   }
}
