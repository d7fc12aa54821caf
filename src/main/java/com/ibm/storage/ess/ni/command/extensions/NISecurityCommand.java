package com.ibm.storage.ess.ni.command.extensions;

import java.lang.reflect.Method;

/**
 * A call of the security service; the server runs it on whichever side receives it, also in
 * simulation.
 */
public class NISecurityCommand extends NICommand
{
    private static final long serialVersionUID = 1L;

    /**
     * Hands the service method and its arguments to NICommand unchanged.
     */
    public NISecurityCommand(Method method, Object[] params)
    {
        super(method, params);
    }
}
