package com.ibm.storage.ess.ni.command.event;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.command.NICommand;
import com.ibm.storage.ess.ni.communication.common.NIClientInterface;
import com.ibm.storage.ess.ni.event.NIEventImpl;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.server.common.NIServer;

/**
 * This class represents a command to register events for this client.
 */
public class NIEventRegistrationCommand extends NICommand
{
    private static final Logger logger =
    NILoggerFactory.getLogger(NIEventRegistrationCommand.class);

    private static final long serialVersionUID = 1L;

    /**
     * The events to register.
     */
    private NIEventImpl[] events = null;

    /**
     * The result of the registration.
     */
    private boolean result;

    /**
     * Constructs a new instance of the <code>NIEventRegistrationCommand</code>.
     */
    public NIEventRegistrationCommand()
    {
        // Events are supplied afterwards through setEvents, not through the constructor.
        super();
    }

    public void execute(NIServer server, NIClientInterface nici)
    {
    }

    /**
     * Sets the events of this command.
     *
     * @param events The events to set in this command.
     */
    public void setEvents(NIEventImpl[] events)
    {
        // The array is stored as given, not copied; null and empty arrays are both accepted.
        this.events = events;
    }

    /**
     * Gets the result of the execution of the command.
     *
     * @return True if the command was successfully executed false otherwise.
     */
    public boolean getExecuteResult()
    {
        // Defaults to false and is never set in this class, so it reads false unless assigned
        // elsewhere.
        return result;
    }

    protected String toStringImpl()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("registered event types:\n");
        // Null and empty event arrays are treated alike and both print "null".
        if(events != null && events.length > 0)
        {
            for (int i = 0; i < events.length; i++)
            {
                // Each event ends with a newline, so the "result:" line always starts on a line of
                // its own.
                buffer.append(events[i]).append('\n');
            }
        }
        else
        {
            buffer.append("null");
        }
        buffer.append("result: ").append(result);
        return buffer.toString();
    }
}
