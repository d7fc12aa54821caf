/*
 * Holds a meta class name and an optional provider client, and builds MetaInstance objects for a
 * MetaClass from flat property name/value argument arrays. The provider client's listener is the
 * observer passed to MetaInstanceFactory, so an instance built before setProviderClient is called
 * gets a null observer. Error ids are plain strings that are either a bare code or qualified as
 * parentName.methodName.code, taken from a MetaMethod.
 */
package com.ibm.storage.mdm.cli.rm;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.client.CSMClientException;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaInstance;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.common.meta.client.MetaProperty;
import com.ibm.storage.common.meta.client.MetaProviderClient;
import com.ibm.storage.mdm.cli.common.MetaInstanceFactory;

import java.util.Observer;

public class MetaClassHandler
{
    private String m_metaClassName;
    private MetaProviderClient m_providerClient;
    
    private MetaClassHandler()
    {
        // default no-arg constructor
    }
    
    public MetaClassHandler( String metaClassName )
    {
        m_metaClassName = metaClassName;
    }
    
    public final String getMetaClassName()
    {
        return m_metaClassName;
    }

	public final void setProviderClient( MetaProviderClient providerClient )
    {
        m_providerClient = providerClient;
    }

    public final MetaProviderClient getProviderClient()
    {
        return m_providerClient;
    }
    
    /**
     * Returns null rather than failing when no provider client has been set.
     */
    public final Observer getObserver()
    {
        return( getProviderClient() == null )
            ? null
            : getProviderClient().getListener();
    }
    
    /**
     * Client exceptions keep the bare code "99"; any other exception is qualified, e.g. parent
     * "Copy" and method "start" give "Copy.start.99".
     */
    protected String formatErrorId( MetaMethod metaMethod, Exception e )
    {
        String errorId = "99";
        if( e instanceof CSMClientException )
        {
			CSMCLILog.log.trace( this, "formatErrorId", "Error ID:" + errorId );
            return( errorId );
        }
        else
        {
			CSMCLILog.log.trace( this, "formatErrorId", "Error ID:" + metaMethod.getParent().getName() + "." + metaMethod.getName() + "." + errorId );
            return( metaMethod.getParent().getName() + "." + metaMethod.getName() + "." + errorId );
        }
    }
    
    /**
     * Same qualified format as above, but with a caller-supplied code instead of the fixed one.
     */
    protected String formatErrorId( MetaMethod metaMethod, String errorId )
    {
        return( metaMethod.getParent().getName() + "." + metaMethod.getName() + "." + errorId );
    }


    /**
     * Delegates to the three-argument overload with a null method.
     */
    protected MetaInstance createMetaInstance( MetaClass metaClass, String[] modifiedArguments ) throws MetaProcessException
    {
        return( createMetaInstance( null, metaClass, modifiedArguments ) );
    }

    protected MetaInstance createMetaInstance( MetaMethod metaMethod, MetaClass metaClass, String[] modifiedArguments ) throws MetaProcessException
    {
        MetaInstance metaInstance = MetaInstanceFactory.createMetaInstance( metaClass, getObserver() );
        
        // Rejects an odd-length array with a RuntimeException; the instance created above is then
        // discarded.
        if( modifiedArguments.length % 2 != 0 )
        {
            CSMCLILog.log.trace( this, "createMetaInstance", "Property array must consist of property name/value pairs!" );
            throw new RuntimeException( "Property array must consist of property name/value pairs!" );
        }
        // Walks the array two entries at a time: even index is the property name, the next index
        // is its value.
        for( int i = 0; i < modifiedArguments.length; i+=2 )
        {
            MetaProperty metaProperty = metaClass.getPropertyByName( modifiedArguments[i] );
			// Null values are skipped, so {"size","10","label",null} adds only size.
			if( modifiedArguments[i+1] != null )
				{
            		metaInstance.addProperty( metaProperty, modifiedArguments[i+1] );
                }
        }
        return( metaInstance );	
    }
}
