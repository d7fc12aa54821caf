/*
 * Routes proxy calls either to a wrapped real object or to a fallback InvocationHandler. The
 * constructor sorts the real object's declared methods once with methodComparator. Each invoke
 * binary-searches that array for the called Method: a match runs reflectively on the real object,
 * and a miss goes to the handler.
 */
package com.ibm.storage.ess.ni.client.extensions.services;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;

public class NIProxyService implements
                            InvocationHandler
{
    private InvocationHandler invocationHandler = null;
	private java.lang.Object realObject = null;
	/**
	 * Orders methods by name, then parameter count, then each parameter type's hash code; the
	 * return type is ignored, so an interface Method can match a method with the same signature
	 * declared on the real class. Example: send(String) sorts before send(String,int) because 1 -
	 * 2 = -1.
	 */
	private Comparator methodComparator = new java.util.Comparator()
	{
		public int compare(Object arg1, Object arg2)
		{
			Method m1 = (Method)arg1;
			Method m2 = (Method)arg2;
			
			int result = m1.getName().compareTo(m2.getName());
			if (result == 0)
			{
				Class[] params1 = m1.getParameterTypes();
				Class[] params2 = m2.getParameterTypes();
				
				result = params1.length - params2.length;
				for(int i = 0; i < params1.length && result == 0; i++)
				{
					result = params1[i].hashCode() - params2[i].hashCode();
				}
			}

			return result;	
		}
	};
	
	private Method[] implementedMethods = null;

	public NIProxyService(
				InvocationHandler invocationHandler,
				Object real)
	{
		this.realObject = real;
        this.invocationHandler = invocationHandler;
        
		if (this.realObject != null)
		{
			// Only methods declared directly on the real class are searched, so inherited ones
			// fall through to the handler; the sort is what makes binarySearch in invoke valid.
			this.implementedMethods = this.realObject.getClass().getDeclaredMethods();
			Arrays.sort(this.implementedMethods, this.methodComparator);
		}
	}

	public java.lang.Object invoke(Object proxy,
                                   Method method, 
                                   Object[] args) 
			throws Throwable
	{
		java.lang.Object result = null;
		
		// without a real object every call goes to the handler
		int methodIndex = -1;
		if (this.implementedMethods != null)
			methodIndex = Arrays.binarySearch(this.implementedMethods, method, 
					this.methodComparator);

		if (methodIndex >= 0)
		{
			try
			{
				result = this.implementedMethods[methodIndex].invoke(this.realObject, args);
			}
			catch (InvocationTargetException e)
			{
				// Unwraps the reflection wrapper so the caller sees the real object's own
				// exception.
				throw e.getTargetException();
			}
		}
		else
			result = this.invocationHandler.invoke(proxy, method, args);
		
		return result;
	}

};
