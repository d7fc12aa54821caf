package com.ibm.csm.common.policy;

/**
 * Policy HyperswapAction. Contains the hypswap command name and sequenceName (if required).
 * The name describe the type of command of HYPERSWAP_CMD to run. There are different types of structure.
 * The built in structure is HyperswapAction(name) and HyperswapAction(name, sequenceName).
 * The DSL supported structure is HyperswapAction(name).on(sequenceName).
 */
public class HyperswapAction extends Action
{

   /**
    * Fixed serialization id, so the class layout must stay compatible with already serialized
    * policies while it is kept unchanged.
    */
   private static final long serialVersionUID = 2L;

   // hyperswap flavors
   public static final String LOAD_TEST = "LOAD_TEST";
   public static final String LOAD_ASYNC = "LOAD_ASYNC";
   public static final String LOAD = "LOAD";
   public static final String RELOAD = "RELOAD";
   /**
    * Unlike its neighbours this flavor's value differs from its constant name; compare against the
    * constant, not the literal name.
    */
   public static final String PURGE = "Purge Action";

   public static final String CRITICAL_PURGE = "CRITICAL_PURGE";
   public static final String SUSPEND = "SUSPEND";
   public static final String HYPERSWAP_CMD = "hyperswap";
   public static final String ENABLE_HYPERSWAP = "ENABLE_HYPERSWAP";
   public static final String DISABLE_HYPERSWAP = "DISABLE_HYPERSWAP";
   public static final String MODE_ACTIVATED = "MODE_ACTIVATED";
   public static final String IOS_DISCONNECT= "IOS_DISCONNECTED";
   public static final String IOS_RECONNECT= "IOS_RECONNECTED";

   // These are not actually hyperswap commands, but look like ones to the system
   public static final String HSCMDAVAILABLE = "[hscmdavail]";
   public static final String HSCAPABLE = "[hscapable]";

   private String name; // hyperswap commmand
   /**
    * Null for actions that are not tied to a copy set sequence; the one-argument constructor
    * leaves it null until on() is called.
    */
   private String sequenceName; // sequence name of the sequence to be hyperswapped, not to be set for non-copy set actions
   private boolean force = false; // indicates how to handle non-critical sequence

   /**
    * The name parameter describe the type of the command that will be run
    * 
    * @param name
    * @param sequenceName
    */
	public HyperswapAction(String name, String sequenceName)
	{
      // Two-argument form defaults force to false.
      this(name, sequenceName, false);

	}

   public HyperswapAction(String name, String sequenceName, boolean force)
   {
      setName(name);
      setSequenceName(sequenceName);
      setForce(force);
   }

   /**
    * Leaves sequenceName null and force false; use on() to attach a sequence in the DSL form.
    */
   public HyperswapAction(String name)
   {
      setName(name);
   }

   private void setName(String name)
   {
      this.name = name;
   }

   private void setSequenceName(String sequenceName)
   {
      this.sequenceName = sequenceName;
   }

   private void setForce(boolean force)
   {
      this.force = force;
   }

   public String getName()
   {
      return name;
   }

   public String getSequenceName()
   {
      return sequenceName;
   }

   public boolean isForce()
   {
      return force;
   }

   /**
    * The on sequenceName parameter describe the name of the sequence to perform the action on
    * 
    * @param sequenceName
    */
   public HyperswapAction on(String sequenceName)
   {
      // Overwrites any sequence name given earlier and returns this same instance so calls can be
      // chained.
      setSequenceName(sequenceName);
      return this;
   }
}
