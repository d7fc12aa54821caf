/*
 * Holds back element catalog population until the CIM hardware client has connected.
 * populateElementCatalog polls the client's running state, waiting on a per-populator refresh
 * cache between checks, and only then calls the subclass's startSpecificPopulation.
 * cimClientRefresh calls callNotify on that same cache before it runs the subclass refresh hook.
 */
package com.ibm.csm.server.hw.cim;

import com.ibm.csm.server.hw.ConcurentRefreshCache;
import com.ibm.csm.server.hw.ElementCatalogPopulator;
import com.ibm.csm.server.log.HWLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public abstract class CIMElementCatalogPopulator extends ElementCatalogPopulator implements ICIMClientRefreshListener
{
	private ConcurentRefreshCache cimClientRefreshCache = null;
	
	public CIMElementCatalogPopulator(CIMHardwareClient ehc)
	{
		super(ehc);
		
		// Each populator has one cache, which is the wait and notify point shared by
		// populateElementCatalog and cimClientRefresh.
		this.cimClientRefreshCache = new ConcurentRefreshCache();

		this.cimClientRefreshCache.turnCacheNotifyOn();	
	}
	
	/**
	 * Will use a date formatter to format the benchmark to make it more readable. 
	 */
	protected String formatBenchmarkTime(long time)
	{
		try
		{
			// A millisecond count is formatted as a GMT time of day, so it reads as elapsed hours,
			// minutes and seconds. For example, 3723456 gives "01:02:03.456(3723456 ms)".
			// Durations of a day or more wrap around, because HH only reaches 23.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SS");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

			return   new StringBuffer().
						append(sdf.format(new Date(time))).
						append("(").
						append(time).
						append(" ms").
						append(")").toString();
		}
		catch(Throwable t)
		{
			HWLog.log.exception
			(
					this,
					"formatBenchmarkTime(long)",
					t
			);
			return new StringBuffer().append(time).append(" ms").toString();
		}
	}
	
	public boolean populateElementCatalog(List filterList, List agentOutput, List filterAgentMappings)
	{
		boolean waited = false;
		
		/*
		 * First we wait for the EHC to make a solid connection to the CIMOM 
		 */
		for(int i = 0; i < 10 && ((CIMHardwareClient)this.getHardwareClient()).isRunning() == false && this.isRunning(); i++)
		{
			waited = true;
			
			HWLog.log.trace
			(
				this,
				"populateElementCatalog(List,List)",
				new StringBuffer().
				append("(").
				append(getHardwareLocation()).
				append(") CIMHardwareClient is not running, EC Populator will wait until CIMClient has connected to the ICAT for ").
				append(threadName()).toString()
			);
			
			this.cimClientRefreshCache.callWait(3000);	
		}
		
		if(waited)
		{
			if(((CIMHardwareClient)this.getHardwareClient()).isRunning())
			{
				HWLog.log.trace
				(
					this,
					"run()",
					new StringBuffer().
					append("(").
					append(getHardwareLocation()).
					append(") CIMHardwareClient has connected successfully ").
					append("connected to the CIMOM, EC Populator will now populate elements in the EC for ").
					append(threadName()).toString()
				);
			}
			else
			{
				HWLog.log.warning
				(
					this,
					"run()",
					new StringBuffer().
					append("(").
					append(getHardwareLocation()).
					append(") CIMHardwareClient has NOT connected ").
					append(" to the CIMOM, EC Populator will wait for awhile to populate elements in the EC for ").
					append(threadName()).toString()
				);
			}
		}
		
		/*
		 * If at this point the CH is not running then we assume it timed out and will not populate
		 * the element catalog.
		 */
		if(!((CIMHardwareClient)this.getHardwareClient()).isRunning() || this.isRunning() == false)
		{
			return false;
		}
		else
		{
			try
			{	
				return startSpecificPopulation(filterList, agentOutput, filterAgentMappings);
			}
			catch(Exception e)
			{
				HWLog.log.error
				(
					this,
					"populateElementCatalog(List,List)",
					new StringBuffer().
					append("(").
					append(getHardwareLocation()).
					append(") Error populating the Element Catalog for ").
					append(threadName()).
					append(": ").
					append(e.getMessage()).toString()
				);
				HWLog.log.exception(this, "populateElementCatalog(List,List)", e);
				
				return false;
			}
		}
	}
	
	protected abstract boolean startSpecificPopulation(List filterList, List agentOutput, List filterAgentMappings);

	 public void cimClientRefresh()
	 {
		// callNotify runs before the subclass hook, so it still happens if
		// specificCimClientRefresh throws. That exception is only logged, and the trace below is
		// still written.
		this.cimClientRefreshCache.callNotify();
		
		try
		{
			specificCimClientRefresh();			
		}
		catch(Exception e)
		{
			HWLog.log.exception
			(
				this,
				"cimClientRefresh()",
				e
			);
		}
		
		HWLog.log.trace
		(
			this,
			"cimClientRefresh()",
			new StringBuffer().
			append("(").
			append(this.getHardwareClient().getHardwareLocation()).
			append(") Element Catalog Populator CIMClient Refresh has been Issued").toString()
		);
	 }
	 
	 protected abstract void specificCimClientRefresh();
}
