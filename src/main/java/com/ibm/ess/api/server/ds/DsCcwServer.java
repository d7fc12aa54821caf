package com.ibm.ess.api.server.ds;

import com.ibm.ess.api.server.ESSAPIServer;
import com.ibm.ess.api.server.Logger;
import com.ibm.ess.api.tools.ILogger;
import com.ibm.storage.ess.ni.agent.cache.NIAgentCache;
import com.ibm.storage.ess.ni.application.resource.NILSS;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.commandagent.NICommandAgent;
import com.ibm.storage.ess.ni.identifiers.NIESSID;
import com.ibm.storage.ess.ni.identifiers.NILSSID;
import com.ibm.storage.ess.ni.services.NILogicalConfigurationService;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;

import javax.net.ServerSocketFactory;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;

/**
 * This class contains the methods that are specific to a DS8000 server
 */
public abstract class DsCcwServer extends ESSAPIServer
{
	//
	// Default time to sleep before performing any PPRC operation
	//
	public static final int DEFAULT_PPRC_SLEEP_DURATION_SECS = 0;


	//
	//Array of SERVER 'CCW synchronous operations' that can be issued to ES...
	//
	public static final int CCW_SYNC_INVOKE[] = 
	{
		70
	};

	//
	// Reference to the event manager that manages all events
	//
	private final EventManager eventManager;

	//
	// Cached class reference of the NI logical configuration service
	//
	static Class nilLogicalConfigurationServiceClass;


	/**
	 * DsCcwServer
	 * 
	 * @param hostname
	 * @param port
	 * @param user
	 * @param dsConfig
	 * @param logger
	 */
	public DsCcwServer(String hostname,
	                   String port,
	                   String user,
	                   DsConfiguration dsConfig,
	                   ILogger logger)
	{
		// PPRC sleep is fixed at DEFAULT_PPRC_SLEEP_DURATION_SECS, which is 0, and
		// getPprcSleepDuration returns the same value.
		super(hostname, port, user, new EssCiCommandHandler(), DEFAULT_PPRC_SLEEP_DURATION_SECS, dsConfig, logger);
		this.eventManager = new EventManager(this);
	}


	/**
	 * The event manager is shut down here as well as in specificShutdown. The finally block makes
	 * sure the superclass finalizer still runs if shutdown throws.
	 */
	protected final void finalize() throws Throwable
	{
		try
		{
			if (this.eventManager != null)
			{
				this.eventManager.shutdown();
			}
		}
		finally
		{
			super.finalize();
		}
	}


	/**
	 * Errors are logged and not thrown, so the rest of server shutdown can carry on.
	 */
	protected final void specificShutdown()
	{
		try
		{
			if (this.eventManager != null)
			{
				this.eventManager.shutdown();
			}
		}
		catch (Throwable e)
		{
			Logger.exception(this, "specificShutdown(): exception stopping event manager", e);
		}
	}


	/**
	 * Getter method for the pprcSleepDuration attribute
	 */
	protected final int getPprcSleepDuration()
	{
		return DEFAULT_PPRC_SLEEP_DURATION_SECS;
	}


	/**
	 * Retrieve the LSS freeze timeout from the ESS for the requested LSS number
	 * @param lssNumber
	 * @return the LSS freeze timeout value if found otherwise -1 for no value
	 */
	protected final int getPprcFreezeTimeoutSecs(int lssNumber)
	{
		NIESSID essID = null;
		NILSSID lssID = null;
		NILogicalConfigurationService logicalServiceInterface = null;
		NICommandAgent ni = null;
		NIAgentCache niCache = NIAgentCache.CACHE;
		int attemptCount = 0;
		while (niCache.isStarting() && (attemptCount < 10))
		{
			Logger.debug(this, "getPprcFreezeTimeoutSecs(int)", "NICache it still starting up; try again");
			try
			{
				Thread.sleep(3000);
			}
			catch (InterruptedException e)
			{
				// Nothing
			}
			attemptCount++;
		}
		if (niCache.isStarting())
		{
			Logger.exit(this, "getPprcFreezeTimeoutSecs(int)", "NICache it still starting up; return invalid freeze timeout");
			return -1;
		}
		Logger.debug(this, "getPprcFreezeTimeoutSecs(int)", "NICache running, load command agent");
		ni = NIAgentCache.CACHE.getCommandAgent();
		attemptCount = 0;
		while ((ni == null) && (attemptCount < 10))
		{
			Logger.debug(this, "getPprcFreezeTimeoutSecs(int)", "The NI command agent reference was NULL; will try again");
			try
			{
				Thread.sleep(3000);
			}
			catch (InterruptedException e)
			{
				// Nothing
			}
			attemptCount++;
			ni = NIAgentCache.CACHE.getCommandAgent();
		}
		if (ni == null)
		{
			Logger.error(this, "getPprcFreezeTimeoutSecs(int)", "The NI command agent reference was NULL; return invalid freeze timeout");
			return -1;
		}
		try
		{
			// Retrieve a 'reference' to the NI service interface
			logicalServiceInterface = (NILogicalConfigurationService) ni.getServicesInterface().getServiceInterface(
			                                                                                                        nilLogicalConfigurationServiceClass != null
			                                                                                                                                                   ? nilLogicalConfigurationServiceClass
			                                                                                                                                                   : (nilLogicalConfigurationServiceClass = DsCcwServer.classForName("com.ibm.storage.ess.ni.services.NILogicalConfigurationService")));
		}
		catch (Exception e)
		{
			Logger.error(this, "getPprcFreezeTimeoutSecs(int)", e.getClass().getName() + " obtaining the NI logical configuration service reference: " + e.getMessage());
			Logger.exception(this, "getPprcFreezeTimeoutSecs(int)", e);
			return -1;
		}
		try
		{
			// Find the 'essID' for the specific ESS
			essID = ((DsConfiguration) getConfigQueryHandler()).findEssInfo(ni, logicalServiceInterface);
		}
		catch (Exception e)
		{
			Logger.error(this, "getPprcFreezeTimeoutSecs(int)", "findEssInfo(..) had an exception: " + e.getMessage());
			Logger.exception(this, "getPprcFreezeTimeoutSecs(int)", e);
			return -1;
		}
		if (essID == null)
		{
			Logger.error(this, "getPprcFreezeTimeoutSecs(int)", "The NIESSID object from findEssInfo(..) is NULL");
			return -1;
		}
		NIConfigQueryResult lssData = null;
		try
		{
			// Retrieve the LSS data of the ESS
			lssData = logicalServiceInterface.getLogicalSubsystems(essID);
		}
		catch (Throwable t)
		{
			Logger.error(this, "getPprcFreezeTimeoutSecs(int)", t.getClass().getName() + " gathering LSS data from ESS: " + t.getMessage());
			Logger.exception(this, "getPprcFreezeTimeoutSecs(int)", t);
			return -1;
		}
		if (lssData == null)
		{
			Logger.error(this, "getPprcFreezeTimeoutSecs(int)", "The LSS data from ESS was NULL; return invalid freeze timeout");
			return -1;
		}
		List lssList = lssData.getResourceList();
		if (lssList == null)
		{
			Logger.error(this, "getPprcFreezeTimeoutSecs(int)", "The LSS list from ESS was NULL; return invalid freeze timeout");
			return -1;
		}
		NILSS lss = null;
		for (int index = 0, lssListSize = lssList.size(); index < lssListSize; index++)
		{
			lss = (NILSS) lssList.get(index);
			if (lss == null)
			{
				continue;
			}
			lssID = (NILSSID) lss.getID();
			// The first LSS with a matching number wins. Null list entries are skipped.
			if (lssID.getLSSNumber() == lssNumber)
			{
				int freezeTimeout = lss.getELBActiveTime();
				Logger.info(this, "getPprcFreezeTimeoutSecs(int)", "The LSS freeze timeout time for LSS " + lssNumber + " is " + freezeTimeout);
				return freezeTimeout;
			}
		}
		Logger.warn(this, "getPprcFreezeTimeoutSecs(int)", "Unable to find the LSS freeze timeout time for LSS " + lssNumber);
		return -1;
	}


	/**
	 * Authenticates the provided user and password
	 * 
	 * @param trace
	 * @param user The user to validate
	 * @param password The plain text password to validate
	 * @return boolean Returns true if the user was authenticated
	 */
	protected final boolean isAuthorizedUser(final String trace,
	                                         final String user,
	                                         final String password)
	{
		// If the user could not even be authenticated...
		try
		{
			return (getDsLogin().login(trace, user, password));
		}
		catch (Throwable t)
		{
			Logger.exception(this, new StringBuffer("isAuthorizedUser():trace=[").append(trace).append("]:user=").append(user).toString(), t);
		}
		return (false);
	}


	protected abstract DsUserLogin getDsLogin();


	/**
	 * Resets the server socket factory for the next server socket session
	 */
	protected final void resetServerSocketFactory()
	{
		this.sslServerSocketFactory = null;
	}


	/**
	 * Getter method for the SSL server socket factory
	 */
	protected final ServerSocketFactory getSSLServerSocketFactory()
	{
		if (this.sslServerSocketFactory != null)
			return this.sslServerSocketFactory;
		try
		{
			KeyManager[] keyManagers = getKeyManagers();
			SSLContext context = SSLContext.getInstance("SSL");
			// Passing null trust managers and a null random source makes the JSSE defaults apply
			// for those parts.
			context.init(keyManagers, null, null);
			this.sslServerSocketFactory = context.getServerSocketFactory();
		}
		catch (Exception e)
		{
			Logger.exception("SocketConnectionMonitor", "getSSLServerSocketFactory()", e);
			this.sslServerSocketFactory = SSLServerSocketFactory.getDefault();
		}
		return this.sslServerSocketFactory;
	}


	protected final KeyManager[] getKeyManagers() throws IOException, GeneralSecurityException
	{
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		InputStream jks = new FileInputStream(KEY_STORE);
		KeyStore ks = KeyStore.getInstance("jks");
		char[] passphrase = KEY_STORE_PASSWORD.toCharArray();
		// If load throws, the close below is skipped.
		ks.load(jks, passphrase);
		jks.close();
		factory.init(ks, passphrase);
		return factory.getKeyManagers();
	}


	/**
	 * @param className
	 * @return Class
	 */
	static final Class classForName(String className)
	{
		// The ClassNotFoundException is wrapped as a NoClassDefFoundError, and rethrow then throws
		// it unchecked so callers need no throws clause.
		try
		{
			try
			{
				return Class.forName(className);
			}
			catch (ClassNotFoundException ex)
			{
				throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
			}
		}
		catch (Throwable $ex) {
			throw rethrow($ex);
		}}


	/**
	 * With an inferred T, the unchecked cast lets any Throwable escape without being declared. The
	 * method never actually returns.
	 */
	private static  <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T
	{
		throw (T)throwable;
	}
}
