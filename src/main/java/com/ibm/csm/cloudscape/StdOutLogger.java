package com.ibm.csm.cloudscape;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StdOutLogger implements ILogger
{
	private static final String TRACE = "TRACE";
	private static final String ERROR = "ERROR";
	private static final String NEWLINE = System.getProperty("line.separator", "\n");
	
	public void trace(String message)
	{
		this.recordMessage(TRACE, message);
	}
	
	public void error(String message)
	{
		// crude but should be clear to the observer of the error
		this.recordMessage(ERROR, "!!!" + message + "!!!");
	}
	
	/**
	 * Each frame is written as the class name and line number only; the method name is not
	 * included.
	 */
	public void exception(String message, Throwable e)
	{
		// need to record the stack trace as well
		StringBuffer buffer = new StringBuffer();
		
		// crude but should be clear to the observer of the exception
		buffer.append("!!!").append(message).append("!!!");
		
		// add the error message
		buffer.append(e.getMessage());
		buffer.append(NEWLINE);
		
		// add the detailed stack trace
		StackTraceElement[] trace = e.getStackTrace();
		
		for(int index=0;index<trace.length;index++)
		{
			// For example, a frame in SetupDB at line 40 prints as "SetupDB():40", where the "()"
			// follows the class name rather than a method.
			buffer.append("\t").append(trace[index].getClassName()).append("():").append(trace[index].getLineNumber()).append(NEWLINE);
		}
		
		recordMessage(ERROR, buffer.toString());
	}
	
	protected String getCurrentTime()
	{
		Date date = new Date();
		// Uses the default locale's short date-time pattern.
		SimpleDateFormat sdf = new SimpleDateFormat();
		return sdf.format(date);
	}
	
	protected void recordMessage(String logLevel, String message)
	{
		System.out.println("[" + getCurrentTime() + "] " + logLevel + " " + message);
	}
}
