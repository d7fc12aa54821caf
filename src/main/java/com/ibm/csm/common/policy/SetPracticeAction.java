package com.ibm.csm.common.policy;

/**
 * Policy Set Practice Action.
 * 
 * Contains practice number
 */
public final class SetPracticeAction extends Action
{

   private static final long serialVersionUID = 212384723897768L;

   /**
    * Set only through the constructor; defaults to 0.
    */
   private int practice = 0;

   /**
    * Constructor
    * 
    * @param practice
    *           practice number
    */
   public SetPracticeAction(int practice)
   {
      setPractice(practice);
   }

   /**
    * @return the practice number
    */
   public int getPractice()
   {
      return practice;
   }

   /**
    * @param practice
    *           practice number
    */
   private void setPractice(int practice)
   {
      this.practice = practice;
   }

}
