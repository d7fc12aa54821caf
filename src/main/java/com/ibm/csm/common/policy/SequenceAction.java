package com.ibm.csm.common.policy;

/**
 * Policy SequenceAction. Contains information about the sequence on which the action is to be chanced and the action.
 * 
 */
public final class SequenceAction extends Action
{

   private static final long serialVersionUID = 212384723897L;

   /**
    * Int action codes; getDirString maps each to its display string.
    */
   public final static int NO_CHANGE = 0;
   public final static String NO_CHANGE_STR = "no change";
   public final static int REVERSE_DIRECTION = 1;
   public final static String REVERSE_DIR_STR = "reversed";
   public final static int FORWARD_DIRECTION = 2;
   public final static String FORWARD_DIR_STR = "forward";
   public final static int BACKWARDS_DIRECTION = 3;
   public final static String BACKWARDS_DIR_STR = "backwards";

   /**
    * Action codes that change a sequence's mode rather than its direction.
    */
   public final static int GC_ONLY_MODE_DISABLE = 5;
   public final static int GC_ONLY_MODE_ENABLE = 6;
   public final static int CLEAR_GC_ROLE = 7;
   public final static int REMOVE_GM_LEG_SUSPENDED = 8;
   public final static int SET_COPY_TYPE = 9;
   public final static int ALLOW_FLASH = 14;

   /** The value the action sets, such as the copy type for SET_COPY_TYPE; null otherwise. */
   private String value = null;

   private String sequenceName = null; // The sequence name on which action is to be taken.

   /**
    * Defaults to NO_CHANGE.
    */
   private int action = 0; // Action to be taken

   /**
    * Constructor
    * 
    * @param sequenceName
    *           Sequence name on which action is to be taken.
    * @param action
    *           Action to be taken
    */
   public SequenceAction(String sequenceName, int action)
   {
      setSequenceName(sequenceName);
      setAction(action);
   }

   /**
    * An action that sets a value on the sequence, such as its copy type.
    */
   public SequenceAction(String sequenceName, int action, String value)
   {
      this(sequenceName, action);
      this.value = value;
   }

   public String getValue()
   {
      return value;
   }

   /**
    * @param name
    *           Sequence name on which action is to be taken.
    */
   private void setSequenceName(String name)
   {
      this.sequenceName = name;
   }

   /**
    * @return the current value for the change Sequence Action for the Sequence Action object.
    */
   public String getSequenceName()
   {
      return sequenceName;
   }

   /**
    * @return the current value for the change Action for the Sequence Action object.
    */
   public int getAction()
   {
      return action;
   }

   /**
    * @param action
    *           Action to be taken
    */
   private void setAction(int action)
   {
      this.action = action;
   }

   public String toString()
   {
      StringBuffer buff = new StringBuffer();

      buff.append("SequenceAction name: " + System.getProperty("line.separator"));
      buff.append("\t\tsequenceName: " + getSequenceName() + System.getProperty("line.separator"));
      buff.append("\t\taction: " + getAction() + System.getProperty("line.separator"));
      return buff.toString();
   }
   
   public static String getDirString(int i)
   {
      switch(i)
      {
         case BACKWARDS_DIRECTION:    return BACKWARDS_DIR_STR;
         case REVERSE_DIRECTION:      return REVERSE_DIR_STR;
         case FORWARD_DIRECTION:      return FORWARD_DIR_STR;
         // Any unknown code also reports "no change" rather than failing.
         case NO_CHANGE:              
         default:                     return NO_CHANGE_STR;
      }
   }

}
