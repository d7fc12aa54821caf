/*
 * Base for the proxy handlers. invoke asks a subclass for a call's commands, sends them as one
 * group over the shared reliable client, and hands the returned commands back to the subclass to
 * turn into the call's result. Subclasses supply getCommands and processResults.
 */
package com.ibm.storage.ess.ni.client.extensions.services;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.command.extensions.NICommand;
import com.ibm.storage.ess.ni.communication.extensions.reliable.NIReliableCommunicationsClient;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public abstract class NIInvocationHandler implements InvocationHandler {

    private static final Logger logger = NILoggerFactory.getLogger(NIInvocationHandler.class);
    protected NIReliableCommunicationsClient rcc;

    public NIInvocationHandler(NIReliableCommunicationsClient a_rcc) {
        rcc = a_rcc;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        Class[] parameterTypes = method.getParameterTypes();

        // toString is answered locally with the interface's class description, so no command is
        // sent for it.
        if (method.getName().equals("toString")) {
            return method.getDeclaringClass().toString();
        }

        NICommand[] commands = getCommands(method, args, parameterTypes);

        // processResults receives exactly what sendGroup returns.
        return processResults(rcc.sendGroup(commands));

    }

    protected abstract Object processResults(NICommand[] commands) throws Exception;
    protected abstract NICommand[] getCommands(Method method, Object[] args, Class[] parameterTypes) throws NIParameterInvalidServerException;

    /**
     * Delegates straight to the client, so it affects every handler built on that client.
     */
    public void updateConnectionPassword(String oldPassword, String newPassword) {
        rcc.updateConnectionPassword(oldPassword, newPassword);
    }

}
