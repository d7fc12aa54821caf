/*
 * Routes each proxied call either to the local offline path inherited from
 * NIOfflineInvocationHandler or to a separate online handler. The choice depends on whether the
 * first resource-typed parameter refers to an offline resource. It is made again for every call
 * from that call's arguments, and a call with no such parameter takes the offline path.
 */
package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.identifiers.NIResourceIDPair;

import java.lang.reflect.Method;

public class NIHybridInvocationHandler extends NIOfflineInvocationHandler

{

    /**
     * Receives every call whose target resource is not offline; it is set in the constructor and
     * never replaced.
     */
    private NIInvocationHandler onlineInvocationHandler;

    public NIHybridInvocationHandler(NIReliableCommunicationsClient a_rcc, NIInvocationHandler online) {
        super(a_rcc);
        onlineInvocationHandler = online;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Class[] parameterTypes = method.getParameterTypes();

        int index = 0;
        // Starts as true, so a method with no resource-typed parameter is handled offline.
        boolean offlineCommand = true;

        try {
            // parse the parameters to find whether the target resource is offline
            for (index = 0; index < parameterTypes.length; index++)
            {
                // Only the first parameter that matches one of the six types decides, since every
                // branch breaks after reading it. For array parameters only the element at index 0
                // is checked.
                if (NIResourceID.class.isAssignableFrom(parameterTypes[index]))
                {
                    offlineCommand = ((NIResourceID)args[index]).isOffline();
                    break;
                }
                if (NIResource.class.isAssignableFrom(parameterTypes[index]))
                {
                    offlineCommand = ((NIResource)args[index]).getID().isOffline();
                    break;
                }
                if (NIResourceIDPair.class.isAssignableFrom(parameterTypes[index]))
                {
                    offlineCommand = ((NIResourceIDPair)args[index]).getSource().isOffline();
                    break;
                }
                if (NIResourceID[].class.isAssignableFrom(parameterTypes[index]))
                {
                    offlineCommand = ((NIResourceID[])args[index])[0].isOffline();
                    break;
                }
                if (NIResource[].class.isAssignableFrom(parameterTypes[index]))
                {
                    offlineCommand = ((NIResource[])args[index])[0].getID().isOffline();
                    break;
                }
                if (NIResourceIDPair[].class.isAssignableFrom(parameterTypes[index]))
                {
                    offlineCommand = ((NIResourceIDPair[])args[index])[0].getSource().isOffline();
                    break;
                }
            }
        }
        catch (Exception e)
        {
            // A null argument, an empty array or a wrong-typed value lands here. index still
            // points at the parameter being examined, so the exception carries that argument.
            throw new NIParameterInvalidServerException(2, args[index]);
        }

        Object ret = null;
        // Offline calls use the inherited invoke, which sends one command through sendLocal. Other
        // calls get the online handler's own routing and result handling.
        if (offlineCommand == true) {
            ret = super.invoke(proxy, method, args );
        }
        else {
            ret = onlineInvocationHandler.invoke(proxy, method, args );
        }

        return ret;
    }

}
