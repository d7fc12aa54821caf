/*
 * Static helpers that build sblim CIM properties, values and method arguments from Java primitives
 * and paths, and that read typed key or property values back out. Each create and Arg method wraps
 * the matching Value method, which pairs the Java value with a wrapper class and a predefined type
 * code. The get readers look up a property on a path's keys or on an instance, then cast its value
 * to the expected wrapper.
 */
package com.ibm.csm.server.hw.cim;

import java.util.Vector;

import org.sblim.wbem.cim.CIMArgument;
import org.sblim.wbem.cim.CIMDataType;
import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMProperty;
import org.sblim.wbem.cim.CIMValue;
import org.sblim.wbem.cim.UnsignedInt16;
import org.sblim.wbem.cim.UnsignedInt32;
import org.sblim.wbem.cim.UnsignedInt64;
import org.sblim.wbem.cim.UnsignedInt8;

public final class CIMUtils {
	
	////////////////////////////////////////////////////////////////////////////
	// Property methods
	
	public static final CIMProperty createProperty(String name, String value) {
		return new CIMProperty(name, stringValue(value));
	}
	
	/**
	 * The overload is chosen by Java type: byte maps to UINT8, int to UINT16 and long to UINT64.
	 * An int meant as a 32-bit value must go through createPropertyUINT32 instead.
	 */
	public static final CIMProperty createProperty(String name, byte value) {
		return createPropertyUINT8(name, value);
	}
	
	public static final CIMProperty createPropertyUINT8(String name, byte value) {
		return new CIMProperty(name, uint8Value(value));
	}
	
	public static final CIMProperty createProperty(String name, int value) {
		return createPropertyUINT16(name, value);
	}
	
	public static final CIMProperty createPropertyUINT16(String name,
			int value) {
		return new CIMProperty(name, uint16Value(value));
	}
	
	// UINT32 is represented as an int
	public static final CIMProperty createPropertyUINT32(String name,
			int value) {
		return new CIMProperty(name, uint32Value(value));
	}
	
	public static final CIMProperty createProperty(String name, long value) {
		return createPropertyUINT64(name, value);
	}
	
	public static final CIMProperty createPropertyUINT64(String name,
			long value) {
		return new CIMProperty(name, uint64Value(value));
	}
	
	public static final CIMProperty createPropertyRef(String name,
			CIMObjectPath reference) {
		return new CIMProperty(name, refValue(reference));
	}
	
	////////////////////////////////////////////////////////////////////////////
	// CIMValue methods
	
	public static final CIMValue stringValue(String value) {
		// Every string property and argument goes through this one builder, so its type code
		// applies to createProperty(String,String) and stringArg alike.
		return new CIMValue(value, CIMDataType.getPredefinedType(8));
	}
	
	public static final CIMArgument stringArg(String name, String value) {
		return new CIMArgument(name, stringValue(value));
	}
	
	public static final CIMValue uint8Value(byte value) {
		return new CIMValue(new UnsignedInt8(value),CIMDataType.getPredefinedType(0));
	}
	
	public static final CIMArgument uint8Arg(String string, byte b) {
		return new CIMArgument(string, uint8Value(b));
	}
	
	public static final CIMValue uint16Value(int value) {
		return new CIMValue(new UnsignedInt16(value),CIMDataType.getPredefinedType(2));
	}
	
	public static final CIMArgument uint16Arg(String string, int i) {
		return new CIMArgument(string, uint16Value(i));
	}
	
	public static final CIMValue uint32Value(int value) {
		return new CIMValue(new UnsignedInt32(value),CIMDataType.getPredefinedType(4));
	}
	
	public static final CIMArgument uint32Arg(String string, int i) {
		return new CIMArgument(string, uint32Value(i));
	}
	
	public static final CIMValue uint64Value(long value) {
		return new CIMValue(new UnsignedInt64(value),CIMDataType.getPredefinedType(6));
	}
	
	public static final CIMArgument uint64Arg(String string, long i) {
		return new CIMArgument(string, uint64Value(i));
	}
	
	public static final CIMValue refValue(CIMObjectPath ref) {
		CIMDataType refDataType = new CIMDataType(14);
		return new CIMValue(ref, refDataType);
	}
	
	public static final CIMArgument refArg(String string, CIMObjectPath ref) {
		return new CIMArgument(string, refValue(ref));
	}
	
	/**
	 * The Vector is placed straight into the value; its elements are not checked against the array
	 * type code.
	 */
	public static final CIMArgument refArrayArg(String string, Vector refs) {
		CIMValue value = new CIMValue(
				refs, 
				CIMDataType.getPredefinedType(30));
		return new CIMArgument(string, value);
	}
	
	
	public static final CIMValue booleanValue(boolean value) {
		return new CIMValue(new Boolean(value),CIMDataType.getPredefinedType(9));
	}
	
	public static final CIMArgument booleanArg(String string, boolean b) {
		return new CIMArgument(string, booleanValue(b));
	}
	

	////////////////////////////////////////////////////////////////////////////
	// CIMObjectPath and CIMInstance accessor methods
	
	public static final String getString(String property, CIMObjectPath cop) {
		// Concatenating with "" turns any value into its toString form, and turns a null value
		// into the text "null". A missing key leaves prop null, which fails on the next call.
		CIMProperty prop = cop.getKey(property);
		return "" + prop.getValue().getValue();
	}
	
	public static final String getString(String property, CIMInstance ci) {
		CIMProperty prop = ci.getProperty(property);
		return "" + prop.getValue().getValue();
	}
	
	public static final byte getUINT8(String property, CIMObjectPath cop) {
		CIMProperty prop = cop.getKey(property);
		// Each typed reader casts the stored value to the wrapper class for its width, so a value
		// stored as a different wrapper throws ClassCastException.
		return ((UnsignedInt8) prop.getValue().getValue()).byteValue();
	}
	
	public static final int getUINT16(String property, CIMObjectPath cop) {
		CIMProperty prop = cop.getKey(property);
		return ((UnsignedInt16) prop.getValue().getValue()).intValue();
	}
	
	public static final int getUINT16(String property, CIMInstance ci) {
		CIMProperty prop = ci.getProperty(property);
		// This is the only reader that reports an absent property, using Integer.MIN_VALUE as the
		// marker, which no UINT16 value can equal. Every other reader dereferences the property
		// directly.
		if (prop == null) {
			return Integer.MIN_VALUE;
		}
		return ((UnsignedInt16) prop.getValue().getValue()).intValue();
	}
	
	public static final int getUINT32(String property, CIMObjectPath cop) {
		CIMProperty prop = cop.getKey(property);
		return ((UnsignedInt32) prop.getValue().getValue()).intValue();
	}
	
	public static final int getUINT32(String property, CIMInstance ci) {
		CIMProperty prop = ci.getProperty(property);
		return ((UnsignedInt32) prop.getValue().getValue()).intValue();
	}
	
	public static final long getUINT64(String property, CIMObjectPath cop) {
		CIMProperty prop = cop.getKey(property);
		return ((UnsignedInt64) prop.getValue().getValue()).longValue();
	}
	
	public static final CIMObjectPath getRef(String property, CIMObjectPath cop) {
		CIMProperty prop = cop.getKey(property);
		// Returns the stored CIMObjectPath object as it is, so a value stored as a string fails
		// the cast. CIMStateProcessor.buildCOPFromCIMProperty, by contrast, also parses strings.
		return (CIMObjectPath) prop.getValue().getValue();
	}
	
	public static final CIMObjectPath getRef(String property, CIMInstance ci) {
		CIMProperty prop = ci.getProperty(property);
		return (CIMObjectPath) prop.getValue().getValue();
	}
	
}
