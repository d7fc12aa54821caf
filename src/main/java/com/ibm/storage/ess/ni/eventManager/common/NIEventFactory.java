/*
 * Turns an event type into a new event object by using its ID as the key into the inherited
 * constructor map; any failure is logged and yields null.
 */
package com.ibm.storage.ess.ni.eventManager.common;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

public class	NIEventFactory extends NIFactory
{
	private static final Logger logger	=
		NILoggerFactory.getLogger(
			NIEventFactory.class);

	public NIEventFactory()
	{
	}

	public NIEventImpl createNIEventImplInstance(
		NIEventType a_eventType)
	{
		NIEventImpl eventImpl	= null;

		try
		{
			Object[]	nullObjArray;

			// An empty argument array matches the no-argument constructors that
			// NIEventFactoryBuilder stores.
			nullObjArray	= new Object[0];

			eventImpl	=
				(NIEventImpl)super.createInstance(
					a_eventType.getEventTypeID(),
					nullObjArray);
		}
		catch(Exception ex)
		{
			logger.throwable(
				ex);
		}

		return(eventImpl);
	}
}
