/*
 * Loads XML page templates from the servlet context's "/xml/" resources, caches each by file name,
 * and returns them with every insert key replaced by its value. Callers use the single shared
 * instance from getInstance. setServletContext must run before the first call that loads an
 * uncached template, because loading reads from that context.
 */
package com.ibm.storage.csm.gui.servlet;

import com.ibm.storage.csm.gui.log.LoggerFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.ServletContext;

public class XMLFormatter
{
	private static String TEMPLATE_DIR = ".";
	
	/**
	 * Maps each template file name to its text; both lookups and stores hold its lock because
	 * request threads share it.
	 */
	private Hashtable loadedTemplates = new Hashtable ();
	
	private static XMLFormatter selfReference = new XMLFormatter();

	private static ServletContext context = null;

	private XMLFormatter()
	{
		// Dump the list of available charsets to the log.
		Iterator iterator = Charset.availableCharsets().values().iterator ();
		
		StringBuffer message = new StringBuffer ("Available charSets = { ");
		
		boolean wentAround = false;
		int paramIndex = 0;
		
		while (iterator.hasNext())
		{
			// Every tenth charset, counting from the first, starts a new tab-indented line and
			// gets no trailing comma; the others are followed by ", ".
			wentAround = (paramIndex % 10 == 0) ? true : false;
			
			if (wentAround)
			{
				message.append (System.getProperty ("line.separator")).append ("\t");
			}
			
			message.append (iterator.next ());
			
			if (!wentAround) { message.append (", "); }
	
			paramIndex++;    
	
		}
		
		// The last name did not start a line, so it ended with ", ", and a line break goes before
		// the closing brace.
		if (!wentAround) { message.append (System.getProperty ("line.separator")); }
		
		message.append (" }");
		
		LoggerFactory.getLogger ("ServletLogger",getClass ()).debug("getTemplateContents", message.toString ());
	}
	
	public static void setServletContext (ServletContext context)
	{
		XMLFormatter.context = context;
	}
	
	public static XMLFormatter getInstance()
	{
		return selfReference;
	}

	public void setTemplateDirectory (String templateDirectory)
	{
		if (templateDirectory != null)
		{
			TEMPLATE_DIR = templateDirectory;
		}
	}
	
	/**
	 * Given a template file name, returns a xml formatted value page with all of the supported tags replaced by the values in the supplied inserts parameter.
	 * 
	 * @param filename The name of the file you want to read in.
	 * @param inserts The list of fields we need to insert into the template that we've read in.
	 * @return A value formatted xml page.
	 * @throws Exception
	 */
	public String getFormattedXML (String filename, Hashtable inserts) throws Exception
	{
		StringBuffer template = getTemplateContents (filename);
		StringBuffer formattedXML = replaceInserts (template, inserts);
		
		return formattedXML.toString ();
	}
	
	private StringBuffer getTemplateContents (String filename) throws Exception
	{
		StringBuffer buffer = null;
		
		synchronized (loadedTemplates)
		{
			buffer = (StringBuffer) loadedTemplates.get(filename);
		}

		// The file is read outside the lock, so two threads may both load the same template. Only
		// the first one stored is kept, but each thread returns the copy it read.
		if (buffer == null)
		{
			// We haven't loaded this template yet.
			String path = "/xml/" + filename;
			
			System.out.println ("Attempting to open resource: " + path);
			
			InputStream is = context.getResourceAsStream (path);
			
			if (is == null)
			{
				System.out.println ("Could not open resource: " + path);
				
				// A missing resource yields this text instead of an exception and is not cached,
				// so a later call tries to load it again.
				return new StringBuffer ("ERROR - Requested template does not exist!");
			}

			// Lines are decoded as ISO-8859-1 and joined with "\n", whatever line endings the file
			// had.
			BufferedReader reader = new BufferedReader (new InputStreamReader (is, Charset.forName ("ISO-8859-1")));
			buffer = new StringBuffer ();
       		   
			String tempString; 
    	       	
			while ((tempString = reader.readLine ()) != null)
			{
				buffer.append (tempString);
				buffer.append ("\n");
			}
    	       	
			synchronized (loadedTemplates)
			{
				if (null == loadedTemplates.get (filename))
				{
					loadedTemplates.put(filename,buffer);
				}
			}
       	}
       return buffer;
	}
	
    private StringBuffer replaceInserts(StringBuffer template, Hashtable inserts)
    {
		if (null != inserts && inserts.size() > 0)
		{
			// The work is done on a copy so the cached template keeps its placeholders.
			StringBuffer resultBuf = new StringBuffer (template.toString ());
                
			for (Enumeration e = inserts.keys(); e.hasMoreElements(); )
			{
				String searchStr = (String)e.nextElement();
				String replaceStr = (String)inserts.get(searchStr);
                    
				// Each search restarts from the beginning after a replacement. For example,
				// "${message}" mapped to "" removes every occurrence. Keys come in Hashtable
				// order, so whether text inserted by one key is searched for another depends on
				// that order.
				int idx = resultBuf.toString().indexOf(searchStr);
					
				while (idx >= 0)
				{
					resultBuf.replace(idx, idx + searchStr.length(), replaceStr);
					idx = resultBuf.toString().indexOf(searchStr);
				}
			}
			return resultBuf;
		}
		else
		{
			// With no inserts, the cached buffer itself is returned.
			return template;
		}
    }

    /**
     * Prints every available charset's name and charset pair on one comma-separated line.
     */
    public static void main (String[] args)
    {
    	Iterator iterator = Charset.availableCharsets().entrySet().iterator();
    	
    	StringBuffer message = new StringBuffer ("Available charSets = { ");
    	
    	int paramIndex = 0;
    	
    	while (iterator.hasNext())
    	{
    		if (paramIndex != 0) { message.append (", "); }
    		message.append (iterator.next());
    		paramIndex++;    		
    	}
    	
    	message.append (" }");
    	
    	System.out.println (message.toString());
    }
}
