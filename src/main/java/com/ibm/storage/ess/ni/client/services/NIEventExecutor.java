/*
 * Receives event messages from the communication layer, logs each one and hands it to the event
 * service's queue. It also turns three failure signals (lost event, unknown event and lost
 * connection) into synthetic events on the same queue, so listeners learn of them through the
 * normal delivery path.
 */
package com.ibm.storage.ess.ni.client.services;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.communication.NICommunication;
import com.ibm.storage.ess.ni.communication.NICommunicationExecutor;
import com.ibm.storage.ess.ni.event.NIEventLostEventImpl;
import com.ibm.storage.ess.ni.event.NIUnknownEventImpl;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.util.Date;

public class NIEventExecutor extends NICommunicationExecutor
{
    private static final Logger logger = NILoggerFactory.getLogger(NIEventExecutor.class);

    private NIEventServiceImpl eventService;

    public NIEventExecutor(NIEventServiceImpl service)
    {
        this.eventService = service;
    }

    /**
     * The request must be an NIEvent or the cast throws ClassCastException; the same object is
     * returned as the reply.
     */
    public NICommunication executeImpl(NICommunication request)
    {
        NIEvent event = (NIEvent) request;
        logger.debug_general(event.toString());
        eventService.enqueue(event);
        return request;
    }

    public void eventLost()
    {
        NIEventLostEventImpl event = new NIEventLostEventImpl(new Date(), (short) 1);
        eventService.enqueue(event);
        logger.warning("Communication loss", "NIEventExecutor", "eventLost", null);
    }

    public void eventUnknown()
    {
        NIUnknownEventImpl event = new NIUnknownEventImpl();
        eventService.enqueue(event);
        logger.warning("Unknown event", "NIEventExecutor", "eventUnknown", null);
    }

    /**
     * Uses the same event class as eventLost but passes 6 instead of 1, so the two cases differ
     * only in that short code and in the log message.
     */
    public void connectionLost()
    {
        NIEventLostEventImpl event = new NIEventLostEventImpl(new Date(), (short) 6);
        eventService.enqueue(event);
        logger.warning("Connection loss", "NIEventExecutor", "connectionLost", null);
    }

}
