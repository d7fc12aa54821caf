/*
 * Minimal logging contract that SetupDB writes its trace and error output through.
 */
package com.ibm.csm.cloudscape;

/**
 * Simple Logging interface.
 *
 */
public interface ILogger
{
	public void trace(String message);
	
	public void error(String message);
	
	public void exception(String message, Throwable e);
}
