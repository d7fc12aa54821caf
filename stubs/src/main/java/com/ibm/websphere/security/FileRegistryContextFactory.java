/* Stand-in for the app server's naming service (the app server is a host that is not rebuilt): an initial context
 * that holds only the user registry, a FileUserRegistry over the file named by the system property
 * com.ibm.websphere.security.registryFile. Selected with -Djava.naming.factory.initial=<this class>. */
package com.ibm.websphere.security;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.NoInitialContextException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

public class FileRegistryContextFactory implements InitialContextFactory {
    public static final String REGISTRY_FILE_PROPERTY = "com.ibm.websphere.security.registryFile";

    public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
        String path = System.getProperty(REGISTRY_FILE_PROPERTY);
        if (path == null) {
            throw new NoInitialContextException(REGISTRY_FILE_PROPERTY + " is not set");
        }
        final UserRegistry registry = new FileUserRegistry(new File(path));
        return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] {Context.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "lookup":
                        if ("UserRegistry".equals(String.valueOf(args[0]))) {
                            return registry;
                        }
                        throw new NameNotFoundException(String.valueOf(args[0]));
                    case "close":
                        return null;
                    case "toString":
                        return "FileRegistryContext(" + path + ")";
                    default:
                        throw new OperationNotSupportedException(method.getName());
                    }
                });
    }
}
