package com.ibm.tpcrm.install.beans.config;

/**
 * This auxiliary class encapsulates the details regarding how the 
 * properties are accessed.  Primarily, which properties are accessed
 * via <code>System.getProperty()</code>, which are the InstallShield
 * variables and which are Panel properties.
 */
public class PropHandler {
	public static final int PROP_TYPE_$J_JAVA            = 0;
	/**
	 * Only the $J type is handled below; a Prop of any other type throws on both get and set.
	 */
	public static final int PROP_TYPE_$V_INSTALL_SHIELD  = 1;
	public static final int PROP_TYPE_$P                 = 2;

	public static final Prop WEBSPHERE_STOP_FAILED = 
		new Prop("websphere.stop.failed", PROP_TYPE_$J_JAVA);
	
	public static class Prop {
		public final String name;
		public final int type;
		private String value;
		
		/**
		 * The constructor is private, so only the constants declared in this class exist.
		 */
		private Prop(String name, int type) {
			this.name = name;
			this.type = type;
		}
		
		public void setValue(String value) {
			this.value = value;
			switch (type) {
			   case PROP_TYPE_$J_JAVA:
				   // System.setProperty throws NullPointerException on a null value, but
				   // this.value has already been assigned by then.
				   System.setProperty(name, value);
				   break;
			   default:
				   throw new UnsupportedOperationException("Variable type not supported.");
			}
		}
		
		public String getValue() {
			switch (type) {
				case PROP_TYPE_$J_JAVA:
					return System.getProperty(name);
				default:
					throw new UnsupportedOperationException("Variable type not supported.");
			}
		}
	
		public boolean isTrue() {
			// Matching is exact and case-sensitive; an unset property reads as false.
			if ("YES".equals(getValue()))
				return true;
			
			return false;
		}
	}
}
