/*
 * Converts CIM object paths held in properties into sblim CIMObjectPath objects for
 * state-processing subclasses. buildCOPFromCIMProperty passes an existing path through, or hands a
 * string form to parseCimObjectPathString. That method parses the string with the com.ibm.cim
 * parser and rebuilds every key as an sblim property. Each key's data type goes through
 * convertCIMDataTypeObject, which maps the numeric type code with convertCIMDataTypeInts and then
 * adds reference class names and array sizes. Errors surface as an sblim CIMException, or from
 * buildCOPFromCIMProperty as a logged null.
 */
package com.ibm.csm.server.hw.cim;

import com.ibm.csm.server.hw.StateProcessor;
import com.ibm.csm.server.log.HWLog;

import java.util.Vector;

import org.sblim.wbem.cim.CIMDataType;
import org.sblim.wbem.cim.CIMException;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMProperty;
import org.sblim.wbem.cim.CIMValue;

public abstract class CIMStateProcessor extends StateProcessor {
	 
	public CIMStateProcessor(CIMHardwareClient ehc)
	{
		super(ehc);
	}

	 /**
	  * The value is dispatched on its runtime class: a CIMObjectPath is returned as it is, a
	  * String is parsed, and any other class leaves the result null. A parse failure is traced
	  * with the error ID and the property, logged and turned into null, so callers check for null
	  * rather than catching an exception.
	  */
	 protected final CIMObjectPath buildCOPFromCIMProperty(CIMProperty objectPathProperty)
	 {
		 CIMObjectPath copOP = null;
		 
		 Object propertyValue = objectPathProperty.getValue().getValue();
		 
		 if(propertyValue instanceof CIMObjectPath)
		 {
			 copOP = (CIMObjectPath)objectPathProperty.getValue().getValue();
		 }
		 
		 if(propertyValue instanceof String)
		 {
			 try
			 {
				 copOP = parseCimObjectPathString((String)objectPathProperty.getValue().getValue());
			 }
			 catch(CIMException ce)
			 {
				 HWLog.log.trace
	 				(
	 					this,
	 					"buildCOPFromCIMProperty(CIMProperty)",
	 					new StringBuffer().
	 					append("Error building the CIMObjectPath ").
	 					append(ce.getID()).
	 					append(" from the given property ").
	 					append(objectPathProperty).toString()
	 				);
				 
				 HWLog.log.exception
				 (
						 this,
						 "buildCOPFromCIMProperty(CIMProperty)",
						 ce
				 );
				 return null;
			 }
		 }
		 
		 return copOP;
	 }
	 
	 public static final CIMObjectPath parseCimObjectPathString(
	 		String copString) throws CIMException
	 	{
	 		try {

	 			com.ibm.cim.CIMObjectPath oldPath = new com.ibm.cim.CIMObjectPath();
	 			HWLog.log.debug(CIMStateProcessor.class.getSimpleName(), 
	 				"parseCimObjectPathString()", "copString: " + copString);
	 			
	 			// Only this exact leading prefix is removed before parsing. For example,
	 			// "root/ibm:X.K=1" is parsed as "X.K=1", while any other prefix reaches the parser
	 			// unchanged.
	 			if(copString.startsWith("root/ibm:"))
	 			{
	 				copString = copString.substring("root/ibm:".length());
	 			}
	 			
	 			oldPath.parse(copString);
	 			HWLog.log.debug(CIMStateProcessor.class.getSimpleName(), 
	 				"parseCimObjectPathString()", "Old CIMObjectPath Parsed: " + oldPath.toString());
	 			
	 			Vector oldKeys = oldPath.getKeys();
	 			int size = oldKeys.size();
	 			Vector newKeys = new Vector(size);
	 			
	 			// Each old key becomes a new CIMProperty with the same name and raw value, and a
	 			// data type converted from the old type, so the sblim path carries matching key
	 			// types.
	 			for (int i = 0; i < size; i++) {
	 				com.ibm.cim.CIMProperty oldProperty = (com.ibm.cim.CIMProperty) oldKeys.get(i);
	 				newKeys.add(new CIMProperty(
	 					oldProperty.getName(), new CIMValue(
	 						oldProperty.getValue().getValue(), 
	 						convertCIMDataTypeObject(
	 							oldProperty.getValue().getType()))));
	 			}
	 			// The new path is built only from the parsed object name and the converted keys;
	 			// nothing else from the parsed path is carried over.
	 			CIMObjectPath newPath = new CIMObjectPath(oldPath.getObjectName(), newKeys);
	 			
	 			return newPath;
	 		} catch (com.ibm.cim.CIMException e) {
	 			HWLog.log.exception(CIMStateProcessor.class.getSimpleName(), 
	 				"parseCimObjectPathString(String):CIMException", e);
	 			throw new CIMException(e.getID(), e.getParams());
	 		}
	 		catch(Throwable e)
	 		{
	 			HWLog.log.exception(CIMStateProcessor.class.getSimpleName(), 
	 				"parseCimObjectPathString(String):Throwable", e);
	 			throw new CIMException("CIM_ERR_FAILED",e);
	 		}
	 	}
	 	
	 	private static final CIMDataType convertCIMDataTypeObject(com.ibm.cim.CIMDataType cdt)
	 	{
	 		CIMDataType retVal = CIMDataType.getPredefinedType(
	 				convertCIMDataTypeInts(cdt.getType()));
	 		
	 		// Reference types are rebuilt around the old type's reference class name, and array
	 		// types take the old type's size. A scalar non-reference type keeps the predefined
	 		// instance.
	 		if(retVal.isReferenceType() && !retVal.isArrayType())
	 			retVal = new CIMDataType(cdt.getRefClassName());
	 		else if(retVal.isReferenceType() && retVal.isArrayType())
	 			retVal = new CIMDataType(cdt.getRefClassName(), cdt.getSize());
	 		else if(!retVal.isReferenceType() && retVal.isArrayType())
	 			retVal = new CIMDataType(retVal.getType(), cdt.getSize());
	 			
	 		return retVal;
	 	}
	 	
	 	// Maps a com.ibm.cim data type code to the matching sblim type code, -1 if unknown.
	 	private static final int convertCIMDataTypeInts(int cimDataType)
	 	{
	 		// Codes that match no case leave this at -1; the value is held as a double and
	 		// truncated back to int on return.
	 		double cdtNew = -1;
	 		
	 		switch(cimDataType)
	 		{
	 			case 1: cdtNew = 0;			break;
	 			case 2: cdtNew = 1;			break;
	 			case 3: cdtNew = 2;			break;
	 			case 4: cdtNew = 3;			break;
	 			case 5: cdtNew = 4;			break;
	 			case 6: cdtNew = 5;			break;
	 			case 7: cdtNew = 6;			break;
	 			case 8: cdtNew = 7;			break;
	 			case 9: cdtNew = 8;			break;
	 			case 10: cdtNew = 9;			break;
	 			case 11: cdtNew = 10;			break;
	 			case 12: cdtNew = 11;			break;
	 			case 13: cdtNew = 12;			break;
	 			case 14: cdtNew = 13;			break;
	 				
	 			case 21: cdtNew = 16;			break;
	 			case 22: cdtNew = 17;			break;
	 			case 23: cdtNew = 18;			break;
	 			case 24: cdtNew = 19;			break;
	 			case 25: cdtNew = 20;			break;
	 			case 26: cdtNew = 21;			break;
	 			case 27: cdtNew = 22;			break;
	 			case 28: cdtNew = 23;			break;
	 			case 29: cdtNew = 24;			break;
	 			case 30: cdtNew = 25;			break;
	 			case 31: cdtNew = 26;			break;
	 			case 32: cdtNew = 27;			break;
	 			case 33: cdtNew = 28;			break;
	 			case 34: cdtNew = 29;			break;

	 			case 41: cdtNew = 14;			break;
	 			case 42: cdtNew = 33;			break;
	 			case 43: cdtNew = 31;			break;
	 			case 44: cdtNew = 32;			break;
	 		}
	 		
	 		return (int)cdtNew;
	 	}
}
