package com.ibm.storage.ess.ni.resource;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.application.resource.NIResourceFactory;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroup;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroupMap;
import com.ibm.storage.ess.ni.application.resource.NIVolumeGroupVolumeList;
import com.ibm.storage.ess.ni.exception.NIParameterInvalidServerException;
import com.ibm.storage.ess.ni.identifiers.NIVolumeID;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupType;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSI520Map256;
import com.ibm.storage.ess.ni.option.config.NIVolumeGroupTypeSCSIMap256;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Base class for NI resources; tracks which set methods were called on an instance
 * and checks them against the methods supported by the agent.
 */
public class NIResourceImpl implements Cloneable, Serializable
{
	private static final List ignorePackages = new ArrayList(); 
	private static final Logger logger = com.ibm.storage.ess.ni.logging.NILoggerFactory.getLogger(NIResourceImpl.class);

	protected static Properties methodProperties = null;
	private static final long serialVersionUID = 1L;
	protected static Hashtable supportedMethods = new Hashtable();
	protected static final String VERSION_1750 = "supported1750.properties"; 
	protected static final String VERSION_2107 = "supported2107.properties"; 
	protected static final String VERSION_ALL = "supportedAll.properties"; 
	protected static final String CLIENT_SIDE = "client side";

	/**
	 * A list of set methods in this object instance.
	 */
	protected List setMethods = new ArrayList();

	static
	{
		ignorePackages.add("com.ibm.storage.ess.ni.identifiers");
		ignorePackages.add("com.ibm.storage.ess.ni.option");
		ignorePackages.add("com.ibm.storage.ess.ni.option.config");

		// The support table is filled only when the agent properties system property is set; on
		// the client side supportedMethods stays empty, so validate() would find no list for any
		// class.
		if (!System.getProperty("com.ibm.storage.ess.ni.agent.properties", CLIENT_SIDE).equals(CLIENT_SIDE))
		{
			populateSupportedMethods();
		}
	}

	/**
	 * Loads the properties once and caches them; after a failed load the cache is reset to null,
	 * so the next call tries again.
	 */
	private static Properties getMethodProperties()
	{

		if (methodProperties == null)
		{
			methodProperties = new Properties();
			InputStream s = null;
			File f = null;
			try
			{
				String file = VERSION_ALL;
				int agentType = NIAgentProperties.getAgentType();
				// Agent types 1 and 4 read the 1750 list, 2 and 3 read the 2107 list, and any
				// other type reads the combined list.
				if (agentType == NIAgentProperties.AGENT_TYPE.ONLINE_1750_SSMC || agentType == NIAgentProperties.AGENT_TYPE.ONLINE_1750_CEC)
				{
					file = VERSION_1750;
				}
				else if (agentType == NIAgentProperties.AGENT_TYPE.ONLINE_2107_MC || agentType == NIAgentProperties.AGENT_TYPE.ONLINE_2107_CEC)
				{
					file = VERSION_2107;
				}

				// a file in the working directory takes precedence over the bundled resource
				f = new File(file);
				if (f.exists())
				{
					s = new FileInputStream(f);
				}
				else
				{
					s = NIResourceImpl.class.getResourceAsStream(file);
				}
				// If neither the file nor the bundled resource exists, s is null and load throws,
				// which is not caught here.
				methodProperties.load(s);
			}
			catch (FileNotFoundException ex)
			{
				// A missing file leaves methodProperties null, and populateSupportedMethods then
				// fails on p.keySet().
				methodProperties = null;
				logger.throwable(ex);
			}
			catch (IOException ex)
			{
				methodProperties = null;
				logger.throwable(ex);
			}
		}
		return methodProperties;
	}

	private static void populateSupportedMethods()
	{
		Properties p = getMethodProperties();
		Set s = p.keySet();
		Iterator i = s.iterator();
		while (i.hasNext())
		{
			// keys have the form <className>_<methodName>
			String key = (String) i.next();
			// Splits only at the first underscore, so "Foo_set_Bar" gives class "Foo" and method
			// "set_Bar"; a key with no underscore has no k[1] and throws.
			String[] k = key.split("_", 2);

			List methodsForClass = (List) supportedMethods.get(k[0]);
			if (methodsForClass == null)
			{
				methodsForClass = new ArrayList();
				supportedMethods.put(k[0], methodsForClass);
			}
			methodsForClass.add(k[1]);
		}
	}

	/**
	 * Adds a new method to the changed methods list.
	 * 
	 * @param s - the method to add
	 */
	public void addChangedMethod(String s)
	{
		// Each method name is recorded once, however many times the setter is called.
		if (!setMethods.contains(s))
		{
			setMethods.add(s);
		}
	}

	/**
	 * Clears all of the members of the setMethods list.
	 */
	public void clearSetMethods()
	{
		if (setMethods != null)
		{
			setMethods.clear();
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone()
	{
		Object newClass = null;
		
		try
		{
			// A class without a public no-argument constructor starts from a copy of this
			// object's fields instead, with its own empty list of set methods.
			newClass = getClass().newInstance();
		}
		catch (InstantiationException e)
		{
			try
			{
				newClass = super.clone();
				((NIResourceImpl) newClass).setMethods = new ArrayList();
			}
			catch (CloneNotSupportedException ex)
			{
				ex.printStackTrace();
			}
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		
		// Only fields declared by the runtime class are copied, so fields inherited from
		// superclasses keep the new instance's defaults, or this object's values after a field copy.
		Field[] fields = getClass().getDeclaredFields();
		for (int i=0; i<fields.length; i++)
		{
			try
			{
				Class type = fields[i].getType();
				// private fields are skipped, they can't be set without changing their accessibility
				if (!java.lang.reflect.Modifier.isPrivate(fields[i].getModifiers()))
				{
					// A nested resource field is deep-copied by its own clone(); a null value
					// stays null.
					if (NIResourceImpl.class.isAssignableFrom(type))
					{
						fields[i].set(newClass, fields[i].get(this) == null ? null : ((NIResourceImpl)(fields[i].get(this))).clone());
					}
					else if (NIVolumeGroupVolumeList.class.isAssignableFrom(type))
					{
						// Assumes any object holding a volume list field is an NIVolumeGroup; the
						// two 256-map types store an NIVolumeGroupMap and are read through
						// getMapContents.
						NIVolumeGroupType volGroupType = ((NIVolumeGroup) this).getType();
						NIVolumeID[] iDs = null;
						if (volGroupType instanceof NIVolumeGroupTypeSCSI520Map256 ||
						    volGroupType instanceof NIVolumeGroupTypeSCSIMap256)
						{
							List set = ((NIVolumeGroupMap) (fields[i].get(this))).getMapContents();
							iDs = (NIVolumeID[])set.toArray(new NIVolumeID[0]);
						}
						else
						{
							List set = ((NIVolumeGroupVolumeList) (fields[i].get(this))).getVolumesInVolumeGroup();
							iDs = (NIVolumeID[])set.toArray(new NIVolumeID[0]);
						}
						NIVolumeGroupVolumeList list = null;
						try
						{
							list = NIResourceFactory.newVolumeGroupVolumeList(iDs, volGroupType);
						}
						catch (NIParameterInvalidServerException ex)
						{
							// If the volume IDs are rejected, the clone gets an empty list of the
							// same type and the error is only logged.
							list = NIResourceFactory.newVolumeGroupVolumeList(volGroupType);
							logger.throwable(ex);
						}
						fields[i].set(newClass, list);
					}
					else
					{
						// All other fields are shared by reference, not copied.
						fields[i].set(newClass, fields[i].get(this));
					}
				}
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
		}
		return newClass;
	}	
	
	/**
	 * Gets the instance variable setMethods.
	 * 
	 * @return the setMethods
	 */
	public List getSetMethods()
	{
		return setMethods;
	}

	/**
	 * Gets the instance variable supportedMethods.
	 * 
	 * @return the supportedMethods
	 */
	public Hashtable getSupportedMethods()
	{
		return supportedMethods;
	}

	/**
	 * Validate the NIResource object to make sure it is supported by the resource.<br>
	 * Every set method called on this object must be listed as supported for its class.
	 * 
	 * @return true if the NIResource object is supported by the resource.
	 */
	public boolean validate()
	{
		boolean result = true;
		String className = this.getClass().getName();
		// A class with no entry in the table gives null here, so any recorded set method counts
		// as unsupported.
		List allAllowedSetMethods = (List) supportedMethods.get(className);

		int n = setMethods.size();
		// Stops at the first unsupported method, so only that one is logged.
		for (int i = 0; result && i < n; i++)
		{
			result = allAllowedSetMethods != null && allAllowedSetMethods.contains(setMethods.get(i));
			if (!result)
			{
				logger.warning(className + "." + setMethods.get(i) + " set but not supported");
			}
		}

		return result;
	}

	/**
	 * Method xmlEncode. Maps the 3 delimiter characters < > &, as well as the quote character &quot ( " )
	 * and the apostrophe ' to their XML entities.
	 * 
	 * @return the encoded string
	 */
	public String xmlEncode(String s)
	{
		// The ampersand must be replaced first; otherwise the "&" in entities added by the later
		// replacements would be encoded again.
		String retVal = s.replaceAll("&", "&amp;");
		retVal = retVal.replaceAll("<", "&lt;");
		retVal = retVal.replaceAll(">", "&gt;");
		retVal = retVal.replaceAll("'", "&apos;");
		retVal = retVal.replaceAll("\\\"", "&quot;");
		return retVal;
	}
}
