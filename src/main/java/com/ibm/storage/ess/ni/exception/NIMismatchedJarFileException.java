package com.ibm.storage.ess.ni.exception;

/** 
 * When integrating the jar files producecd by TPC-R feature teams, it is possible that
 * one or more of the jars is out of sync with the other, this exception tries to ensure 
 * that that case is detected.
 */
public class NIMismatchedJarFileException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Row 0 holds the first jar's name and version, row 1 the second's.
	 */
	private String[][] jarInfo = new String[2][2];
	
	public NIMismatchedJarFileException(String name1, String ver1, String name2, String ver2)
	{
		jarInfo[0][0] = name1;
		jarInfo[0][1] = ver1;
		jarInfo[1][0] = name2;
		jarInfo[1][1] = ver2;
	}
	
	public String getMessage()
	{
		// Each pair prints as "name=version" followed by two spaces, so the message ends with
		// trailing blanks.
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < jarInfo.length; i++)
		{
			buf.append(jarInfo[i][0]);
			buf.append("=");
			buf.append(jarInfo[i][1]);
			buf.append("  ");
		}
		return buf.toString();
	}
}
