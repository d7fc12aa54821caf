package com.ibm.csm.server.security;

import com.ibm.csm.common.communication.CommandParameter;
import com.ibm.csm.common.security.CSMPrincipal;
import com.ibm.csm.server.log.RMLog;

import java.security.PrivilegedExceptionAction;
import java.util.HashSet;
import java.util.Set;

import javax.security.auth.Subject;

/**
 * This class provides a way to implement a block of code that will
 * execute with full security privileges.
 */
public abstract class CSMSecurityWrapper
{
	/**
	 * Read-only Subject holding one fixed principal named "Server". The same object is both its
	 * principal and its private credential, and neither set can change after construction.
	 */
	private static final Subject _subject;  
	
	private static final class InternalPrincipal extends CSMPrincipal
	{
		public InternalPrincipal()
		{
			super( "Server" );
		}
		
		public int getType()
		{
			return 3;
		}
	}
	
	static
	{
		Set principals  = new HashSet();
		Set credentials = new HashSet();
		Set publicCredentials = new HashSet();
		
		InternalPrincipal ip = new InternalPrincipal();
		
		principals.add( ip );
		credentials.add( ip );
		
		// Passing true makes the Subject read-only, so its principal and credential sets cannot be
		// changed after the static block.
		_subject = new Subject( true, principals, credentials, publicCredentials );
	}
	
	/**
	 * Performs the "work" in {@link Subject#doAs(Subject, PrivilegedExceptionAction)} 
	 * @return the result of {@link #doWork()}.
	 * @throws Exception
	 */
	public final Object run() throws Exception
	{
		// Checked exceptions from doWork() reach the caller wrapped in a
		// PrivilegedActionException. Runtime exceptions pass through unwrapped.
		return Subject.doAs( _subject, new PrivilegedExceptionAction()
		{
			public Object run() throws Exception
			{
				return doWork();
			}
		});
	}
	
	/**
	 * Call to the "work" that needs to be performed while running with 
	 * Java privileges. Data that needs to be processed by this method 
	 * should be stored as member variables in the object that extends
	 * this class.
	 * @return the result of the processing. Return null if nothing.
	 * @throws Exception
	 */
	public abstract Object doWork() throws Exception;
	
	/**
	 * This method will execute a specified method of an object with full security privileges. The
	 * method is looked up by name and by the types of the given parameters.
	 * @param target 				The object to invoke the method on.
	 * @param methodName			The name of the method to invoke.
	 * @param args					The types and values of the parameters.
	 * @return						The object that is returned from the invocation of this method.
	 */
	public static final Object runAsPrivileged( final Object target, final String methodName, final CommandParameter[] args ) throws Exception
	{
		RMLog.log.entry( CSMSecurityWrapper.class, "runAsPrivileged" );
		// A null target fails here with a NullPointerException, before any privileged code runs.
		RMLog.log.trace( CSMSecurityWrapper.class, "runAsPrivileged", "Executing " + target.getClass().getName() + "." + methodName + " in privileged mode." );
			
		CSMSecurityWrapper wrapper = new CSMSecurityWrapper()
		{
			public Object doWork() throws Exception
			{
				try
				{
					Class targetClass = target.getClass();
					// Null args means a no-argument method is looked up.
					Class[] paramClasses = (args != null) ? new Class[args.length] : new Class[0];
					Object[] paramObjects = new Object[paramClasses.length];				
										
					for( int loop = 0; loop < paramClasses.length; loop++ )
					{
						paramClasses[loop] = args[loop].getType();
						paramObjects[loop] = args[loop].getValue();
					}
					
					
					// getMethod matches only public methods whose declared parameter types equal
					// each CommandParameter's getType() exactly. An exception thrown by the target
					// method arrives wrapped in an InvocationTargetException.
					Object returnObject = targetClass.getMethod( methodName, paramClasses ).invoke( target, paramObjects );
					return returnObject;
				}
				catch( Exception e )
				{
					RMLog.log.exception( this, "doWork", e );
					throw( e );
				}
			}
		};
		
		Object rc = wrapper.run();
		// The exit is logged only when run() returns normally.
		RMLog.log.exit( CSMSecurityWrapper.class, "runAsPrivileged" );
		return rc;
	}
}
