/*
 * Converts between objects and Java-serialized bytes for storage in database fields. One method
 * serializes an object to a byte array, and two others rebuild an object from a Blob's binary
 * stream or from a byte array. Each method logs any failure through RMLog and returns null instead
 * of throwing, so callers must check for null. The methods share no state and can be called in any
 * order.
 */
package com.ibm.csm.server.db;

import com.ibm.csm.server.log.RMLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Blob;
import java.sql.SQLException;

/**
 * This class holds utility functions for the database
 */
public final class DBUtility 
{
	/**
	 * Converts an object to a byte array
	 */
	public static byte[] objectToByteArray( Object obj )
	{
    	// Stays null if serialization fails, for example on an unserializable object, and that
    	// null is what the caller gets.
    	byte[] referentBinData = null;
		
    	ObjectOutputStream oos = null;
    	try 
    	{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream( baos );
			oos.writeObject( obj );
			referentBinData = baos.toByteArray();

	    	
		} 
    	catch (IOException e) 
		{
			RMLog.log.exception("DBUtility", "objectToByteArray", e);
			
		} 
    	finally
    	{
    		if( oos != null )
    		{
    			try 
    			{
					oos.close();
				} 
    			catch (IOException e) 
    			{
    				RMLog.log.exception("DBUtility", "objectToByteArray", e);
				}
    		}
    	}
    	
    	return referentBinData;
	}
	
	/**
	 * Converts a BLOB field from the database to an Object 
	 */
	public static Object blobToObject(Blob blob) 
    {
    	ObjectInputStream ois = null;
    	Object obj = null;
    	try
    	{
			// The ObjectInputStream constructor reads the serialization header at once, so an
			// empty or non-serialized blob fails here with an IOException and the method returns
			// null.
			ois = new ObjectInputStream( blob.getBinaryStream() );
	    	obj = ois.readObject();
		} 
    	catch (ClassNotFoundException e) 
		{
			RMLog.log.exception("DBUtility", "blobToObject", e);
			
		} 
    	catch (IOException e) 
		{
    		RMLog.log.exception("DBUtility", "blobToObject", e);
			
		} 
    	catch (SQLException e) 
    	{
    		RMLog.log.exception("DBUtility", "blobToObject", e);
			
		}
    	finally
    	{
    		// Closing the object stream also closes the Blob's binary stream that it wraps.
    		if( ois != null )
    		{
    			try 
    			{
					ois.close();
				} 
    			catch (IOException e) 
    			{
    				RMLog.log.exception("DBUtility", "blobToObject", e);
				}
    		}
    	}
    	
		return obj;
	}
    
    /**
	 * Converts a serialized byte array to an Object 
     */
	public static Object bytesToObject(byte[] bytes) 
    {
    	ObjectInputStream ois = null;
    	Object obj = null;
    	try
    	{
			// A null array makes the ByteArrayInputStream constructor throw a
			// NullPointerException, which none of these catch blocks handle.
			ois = new ObjectInputStream( new ByteArrayInputStream(bytes) );
	    	obj = ois.readObject();
		} 
    	catch (ClassNotFoundException e) 
		{
    		RMLog.log.exception("DBUtility", "bytesToObject(byte[])", e);
			
		} 
    	catch (IOException e) 
		{
    		RMLog.log.exception("DBUtility", "bytesToObject(byte[])", e);
    	}
    	finally
    	{
    		if( ois != null )
    		{
    			try 
    			{
					ois.close();
				} 
    			catch (IOException e) 
    			{
    				RMLog.log.exception("DBUtility", "bytesToObject(byte[])", e);
    			}
    		}
    	}
    	
		return obj;
	}

}
