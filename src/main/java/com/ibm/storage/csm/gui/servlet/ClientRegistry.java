package com.ibm.storage.csm.gui.servlet;

import java.util.Hashtable;

/**
 * Keeps one {@link ClientProcessor} per client id (the user name, or the remote host when no
 * user is logged in), shared by all requests of that client.
 */
public class ClientRegistry
{
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ClientRegistry instance = new ClientRegistry();

    private final Hashtable clients = new Hashtable();

    private ClientRegistry()
    {
    }

    public static ClientRegistry getInstance()
    {
        return instance;
    }

    /**
     * Returns the client's processor, made on the client's first request.
     */
    public synchronized ClientProcessor getClientProcessor(String clientID)
    {
        // The method is synchronized so that the lookup and put are atomic: two first requests of
        // one client get the same processor.
        ClientProcessor cp = (ClientProcessor) clients.get(clientID);
        if (cp == null)
        {
            cp = new ClientProcessor(clientID);
            clients.put(clientID, cp);
        }
        return cp;
    }
}
