package com.ibm.csm.common.policy;

import com.ibm.csm.util.SystemConstants;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Policy Operation Contains information about the complete sequence of operations to be performed.
 * 
 */
public class Operation implements Serializable
{

   private static final long serialVersionUID = 2L;

   public String name;

   public Vector<Step> steps = new Vector<Step>(); // list of steps to be performed

   public static final String CHECK_CONSISTENCY_OP = "CHECK_CONSISTENCY_OP";

   public static final String UPON_COMPLETION = "complete";
   public static final String UPON_ERROR = "error";
   public static final String UPON_SUCCESS = "success";

   // Maps an operation outcome (complete / success / error) to the state transition
   // to take when that outcome is reached. Either a single 'complete' entry or
   // 'success'/'error' entries may be defined, not both.
   private Hashtable<String, String> stateTransition = new Hashtable<String, String>();

   public Operation()
   {
   }

   /**
    * Constructor
    * 
    * @param name
    *           Name of the Operation.
    */
   public Operation(String name)
   {
      setName(name);
   }

   /**
    * @param newName
    *           new name of the operation.
    */
   public void setName(String newName)
   {
      this.name = newName;
   }

   public String getName()
   {
      return name;
   }

   public Hashtable<String, String> getStateTransition()
   {
      return stateTransition;
   }

   /**
    * @param steps
    *           list of Step objects
    */
   public void setSteps(Vector<Step> steps)
   {
      this.steps = steps;
   }

   public Vector<Step> getSteps()
   {
      return steps;
   }

   /**
    * @param name
    *           name of the step
    * @return the location of the step; -1 if the step does not exist.
    */
   public int getStepLocation(String name)
   {
      // Linear scan returning the first match, so with duplicate step names only the earliest
      // index is found.
      for (int i = 0; i < steps.size(); i++)
      {
         Step s = steps.get(i);
         // A step with a null name here throws a NullPointerException.
         if (s.getName().equals(name))
            return i;
      }
      return -1;
   }

   public Step getStepByNumber(int ndx)
   {
      // Throws ArrayIndexOutOfBoundsException for an index outside 0..getNumSteps()-1.
      return steps.get(ndx);
   }

   public int getNumSteps()
   {
      return steps.size();
   }

   public String toString()
   {
      StringBuffer buff = new StringBuffer();

      buff.append("Operation name: ").append(getName()).append(SystemConstants.LINE_SEPARATOR);
      buff.append("\tOperation steps: ").append(SystemConstants.LINE_SEPARATOR);
      Vector vSteps = getSteps();
      for (int i = 0; i < vSteps.size(); i++)
      {
         Step step = (Step) vSteps.get(i);
         buff.append("\t\t").append(step).append(SystemConstants.LINE_SEPARATOR);
      }
      return buff.toString();
   }

   /**
    * @return a marshalled string representation of the operation object.
    */
   public String write()
   {
      StringBuffer buff = new StringBuffer();
      // Only the name is written; steps and state transitions are not marshalled.
      buff.append("<operation name=\"").append(name).append("\">");
      buff.append("</operation>");
      return buff.toString();
   }

   /**
    * @return an object corresponding to the marshalled string.
    */
   public Object read(String operationXMLRep)
   {
      // Always returns null.
      return null;
   }
   
   
   /**
    * Either one 'complete' key or any of 'success'/'error' may be present, never both kinds.
    * Re-adding the same non-complete key overwrites it; a second 'complete' is rejected because
    * the table is then non-empty. A null fromPostion throws NullPointerException.
    */
   public void addStateTransition(String fromPostion, String toPosition) throws CopyRulesFormationException{
	      if(fromPostion.equals(Operation.UPON_COMPLETION)) {
	    	  if(stateTransition.size()>0){
	    		  throw new CopyRulesFormationException("Can't add a upon completion rule when success/error already defined");
	    	  }
	      } else {
	    	  if(stateTransition.containsKey(Operation.UPON_COMPLETION)){
	    		  throw new CopyRulesFormationException("Can't add success/error when upon completion is already defined");
	    	  }
	      }
	      stateTransition.put(fromPostion, toPosition);
	   }
   
   public void addStep(Step step){
	   steps.add(step);
   }
   

}
