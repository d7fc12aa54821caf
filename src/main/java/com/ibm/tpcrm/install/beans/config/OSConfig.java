package com.ibm.tpcrm.install.beans.config;

import java.io.File;

import com.ibm.tpcrm.install.beans.CommandEnvironment;

/**
 * <p>This class provides some convenience methods to determine
 * what operating system is being used. An enumeration or OS's
 * has been provided followed by a set of methods to provide
 * verification.
 * <br>Of each os there are 2 methods, one is static, the 
 * other requires a CommandEnvironment. Static method is 
 * geared to those objects that can not implement the 
 * CommandEnvironment (so they can't specify the log file 
 * of othe evironment information.
 * </p>
 */
public class OSConfig {
	
	public static final int Unknown = -1;
	/**
	 * Each OS family is its own bit, and the Linux distributions add low bits on top of the Linux
	 * bit, so a mask test by family still matches them.
	 */
	public static final int Windows = 1 << 4;
	public static final int Linux   = 1 << 5;
	public static final int SuSE    = Linux | 1;
	public static final int RedHat  = Linux | 2;
	public static final int AIX     = 1 << 6;

	/**
	 * Gets the ID of the OS that is currently in use.
	 */
	public static final int getOS() {
	      String os = System.getProperty("os.name");
          // The property value is used as a regex inside the literal, so this asks whether the
          // literal contains os.name. For example, "Windows" matches an os.name of "Win". Regex
          // characters in os.name change the result.
          if ( "Windows".matches(".*"+os+".*")) {
              return Windows;
          }
          else if ( os.startsWith("Linux") && new File("/etc/SuSE-release").exists()) {
              return SuSE;
          }
          else if ( os.startsWith("Linux") && new File("/etc/redhat-release").exists()) {
              return RedHat;
          }
          else if( "AIX".matches(".*"+os+".*") ){
              return AIX;
          }
          // other platforms
	      else if ( os.startsWith("Win") ||
	    		    os.startsWith("NT") ) {
	    	  return Windows;
	      }
	      else {
	    	  // Any OS not matched above is treated as plain Linux.
	    	  return Linux;
	      }
	}
	
	/**
	 * Determines if the OS is Windows
	 * @param env
	 */
	public static final boolean isWindows(CommandEnvironment env) {
	      // The env parameter is not used, so both overloads give the same answer.
	      return (getOS() & Windows) == Windows;
	}
	
    /**
     * Shorthand method for environments that do not have a way to 
     * specify a {@link CommandEnvironment}
     */
    public static final boolean isWindows() {
          return (getOS() & Windows) == Windows;
    }

	
	/**
	 * Determines if the OS is Linux.
	 * @param env
	 */
	public static final boolean isLinux(CommandEnvironment env) {
	    return (getOS() & Linux) == Linux;
	}
	
	
    /**
     * Determines if the OS is Linux... static access method for 
     * environments that do not support the specification of a 
     * {@link CommandEnvironment}.
     */
    public static final boolean isLinux() {
        return (getOS() & Linux) == Linux;
    }

    /**
     * Determines if the OS is AIX.
     * @param env
     */
    public static final boolean isAIX(CommandEnvironment env) {
        // 0x40 is the AIX bit, 1 << 6.
        return (getOS() & 0x40) == 0x40;
    }
      
    /**
     * Determines if the OS is AIX... static access method for 
     * environments that do not support the specification of a 
     * {@link CommandEnvironment}.
     */
    public static final boolean isAIX() {
        return (getOS() & 0x40) == 0x40;
    }

}
