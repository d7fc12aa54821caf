/*
 * Gives CIM state processors a way to turn a property value into an sblim CIMObjectPath. A value
 * already of that type is used as is; a string goes through parseCimObjectPathString. That method
 * parses with the com.ibm.cim parser and rebuilds each key binding as an sblim property. The two
 * private converters map the parser's numeric type codes, and its reference and array details,
 * onto sblim CIMDataType.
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
	
	public CIMStateProcessor(CIMHardwareClient aCIMHardwareClient) {
		super(aCIMHardwareClient);
	}

	/**
	 * Builds a CIMObjectPath from a property holding either a CIMObjectPath
	 * or its string form; returns null if neither applies or parsing fails.
	 */
	protected final CIMObjectPath buildCOPFromCIMProperty(CIMProperty aProperty) {
		CIMObjectPath cop = null;
		
		Object theValue = aProperty.getValue().getValue();
		if (theValue instanceof CIMObjectPath) {
			cop = (CIMObjectPath)aProperty.getValue().getValue();
		}
		//If the value is a string, parse it into a CIMObjectPath
		if (theValue instanceof String) {
			try {
				cop = parseCimObjectPathString((String)aProperty.getValue().getValue());
			} catch (CIMException e) {
				
				HWLog.log.trace(this, "buildCOPFromCIMProperty(CIMProperty)", "Error building the CIMObjectPath " +
						e.getID() + 
						" from the given property " + aProperty);
				HWLog.log.exception(this, "buildCOPFromCIMProperty(CIMProperty)", e);
				
				
				
				// Parse failures are logged and turned into null, so callers must check for null
				// rather than catch an exception.
				cop = null;
			}
		}
		return cop;
	}
	/**
	 * Parses a CIMObjectPath string with the com.ibm.cim parser and converts
	 * the result into an sblim CIMObjectPath.
	 */
	public static final CIMObjectPath parseCimObjectPathString(String aCOPString) throws CIMException {

        try {
            com.ibm.cim.CIMObjectPath cimParser = new com.ibm.cim.CIMObjectPath();
            cimParser.parse(aCOPString);
            Vector aKeyBindings = cimParser.getKeys();
            com.ibm.cim.CIMProperty tmpKeyBinding = null;
            int length = aKeyBindings.size();
            Vector newZdkVector = new Vector(length);
            CIMValue val = null;
            // Copies every key binding in order. Each value keeps its raw object but gets a type
            // converted to the sblim form.
            for (int i = 0; i < length; i++) {
                tmpKeyBinding = (com.ibm.cim.CIMProperty) aKeyBindings.get(i);
                val = new CIMValue(tmpKeyBinding.getValue().getValue(),convertCIMDataTypeObject(tmpKeyBinding.getValue().getType()));
                newZdkVector.add(new CIMProperty(tmpKeyBinding.getName(), val));
            }
            CIMObjectPath newKey = new CIMObjectPath(cimParser.getObjectName(), newZdkVector);
            return newKey;
        } catch (com.ibm.cim.CIMException e) {
            HWLog.log.exception("CIMStateProcessor", "parseCimObjectPathString(String):CIMException", e);
            throw new CIMException(e.getID(), e.getParams());
        } catch (Throwable t) {
            HWLog.log.exception("CIMStateProcessor", "parseCimObjectPathString(String):Throwable", t);
            throw new CIMException("CIM_ERR_FAILED", t);
        }
	}
	
	
	/**
	 * Looks up the predefined type for the mapped code. When that type is a reference or array, it
	 * builds a new type instead, carrying over the source's reference class name and/or array
	 * size.
	 */
	private static final CIMDataType convertCIMDataTypeObject(com.ibm.cim.CIMDataType dataType) {
		
		//convert the type 
		CIMDataType type = CIMDataType.getPredefinedType(convertCIMDataTypeInts(dataType.getType()));
		
		//reference and array types need the class name and/or size of the source type
		if (type.isReferenceType() && !type.isArrayType()) {
			type = new CIMDataType(dataType.getRefClassName());
		} else if (type.isReferenceType() && type.isArrayType()) {
			type = new CIMDataType(dataType.getRefClassName(), dataType.getSize());
		} else if (!type.isReferenceType() && type.isArrayType()) {
			type = new CIMDataType(type.getType(), dataType.getSize());
		}
		
		return type;
	}
	
	/* Maps com.ibm.cim data type codes to sblim CIMDataType codes; -1 if unknown. */
	private static final int convertCIMDataTypeInts(int dataType){
		int type = -1;

		// Codes 1 to 14 map to one less (5 gives 4). Codes 21 to 34 map to five less (25 gives
		// 20). Codes 41 to 44 are mapped one by one to 14, 33, 31 and 32. Anything else, such as
		// 15, falls to the default of -1.
		switch (dataType){
		case  1:
			type = 0;
			break;
		case  2:
			type = 1;
			break;
		case  3:
			type = 2;
			break;
		case  4:
			type = 3;
			break;
		case  5:
			type = 4;
			break;
		case  6:
			type = 5;
			break;
		case  7:
			type = 6;
			break;
		case  8:
			type = 7;
			break;
		case  9:
			type = 8;
			break;
		case 10:
			type = 9;
			break;
		case 11:
			type = 10;
			break;
		case 12:
			type = 11;
			break;
		case 13:
			type = 12;
			break;
		case 14:
			type = 13;
			break;
		case 21:
			type = 16;
			break;
		case 22:
			type = 17;
			break;
		case 23:
			type = 18;
			break;
		case 24:
			type = 19;
			break;
		case 25:
			type = 20;
			break;
		case 26:
			type = 21;
			break;
		case 27:
			type = 22;
			break;
		case 28:
			type = 23;
			break;
		case 29:
			type = 24;
			break;
		case 30:
			type = 25;
			break;
		case 31:
			type = 26;
			break;
		case 32:
			type = 27;
			break;
		case 33:
			type = 28;
			break;
		case 34:
			type = 29;
			break;
		case 41:
			type = 14; 
			break;
		case 42:
			type = 33; 
			break;
		case 43:
			type = 31; 
			break;
		case 44:
			type = 32; 
			break;
		default:
			type = -1;

		}
		
		return type;
	}
}//end class CIMStateProcessor
