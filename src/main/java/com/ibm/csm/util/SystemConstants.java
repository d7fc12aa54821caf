package com.ibm.csm.util;

public class SystemConstants
{
	
	/** The new line character for the operating system*/
    final public static String LINE_SEPARATOR = System.getProperty("line.separator", "\n");
    
	
}
