/*
 * Ties the CSM instance's lifetime to the servlet: init obtains it and destroy shuts it down.
 */
package com.ibm.csm.server.startup;

import com.ibm.csm.server.CSM;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

public class CSMServlet extends HttpServlet implements Servlet
{
	private CSM csm = null;
	
	@Override
	public void destroy() 
	{
		super.destroy();
		// csm is still null if init never ran or getCSM threw.
		if ( csm != null )
			csm.shutdown();
	}

	@Override
	public void init() throws ServletException 
	{
		super.init();
		System.out.println ( "Starting up CSM..." );
		csm = CSM.getCSM();
		System.out.println ( "CSM has been started" );
	}
}
