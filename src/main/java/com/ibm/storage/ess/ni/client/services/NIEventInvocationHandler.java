/*
 * Acts as the handler behind a dynamic proxy that wraps a listener. An equals call compares the
 * wrapped listeners of both proxies, and every other call is taken as an event delivery, converted
 * with convertTo2107 and passed to the listener's process method.
 */
package com.ibm.storage.ess.ni.client.services;

import com.ibm.storage.ess.ni.application.event.NIEvent;
import com.ibm.storage.ess.ni.application.event.NIEventListener;
import com.ibm.storage.ess.ni.event.NIEventImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Wrapper around users event listener to deal with conversion issues.
 * Also provides an equals method that works properly.
 */
public class NIEventInvocationHandler implements InvocationHandler
{
    private NIEventListener newListener;

    public NIEventInvocationHandler(NIEventListener newListener)
    {
        super();
        this.newListener = newListener;
    }

    public Object invoke(Object proxy, Method method, Object[] args)
    {
        if (method.getName().equals("equals"))
        {
            // The argument must itself be a proxy backed by this handler class, else
            // Proxy.getInvocationHandler or the cast throws.
            NIEventInvocationHandler obj2 = (NIEventInvocationHandler) (Proxy.getInvocationHandler(args[0]));
            return new Boolean(newListener.equals(obj2.newListener));
        }
        else
        {
            NIEventImpl oldStyle = (NIEventImpl) (args[0]);
            NIEvent newStyle = oldStyle.convertTo2107();
            newListener.process(newStyle);
            return null;
        }
    }
}
