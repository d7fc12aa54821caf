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

/**
 * This class contains helper methods for doing frequently-used actions on CIM objects from the WBEM Services
 * package.
 */
public final class CIMUtils {

  /**
   * Creates CIMProperty object with a String value.
   *
   * @param name the name of the property.
   * @param value the string value of the property.
   *
   * @return the CIMProperty object.
   */
  public static final CIMProperty createProperty(String name, String value) {
    return new CIMProperty(name, stringValue(value));
  }

  /**
   * Creates a CIMProperty object with a UINT8 (unsigned 8 bit) value.
   *
   * @param name the name of the property.
   * @param value the byte value of the property.
   *
   * @return the CIMProperty object.
   */
  public static final CIMProperty createProperty(String name, byte value) {

    return createPropertyUINT8(name, value);
  }

  /**
   * Creates a CIMProperty object with a UINT8 (unsigned 8 bit) value.
   *
   * @param name the name of the property.
   * @param value the byte value of the property.
   *
   * @return the CIMProperty object.
   */
  public static final CIMProperty createPropertyUINT8(String name, byte value) {
    return new CIMProperty(name, uint8Value(value));
  }

  /**
   * Creates a CIMProperty object with a UINT16 (unsigned 16 bit) value.
   *
   * @param name the name of the property.
   * @param value the int value of the property.
   *
   * @return the CIMProperty object.
   */
  public static final CIMProperty createProperty(String name, int value) {

    return createPropertyUINT16(name, value);
  }

  /**
   * Creates a CIMProperty object with a UINT16 (unsigned 16 bit) value.
   *
   * @param name the name of the property.
   * @param value the int value of the property.
   *
   * @return the CIMProperty object.
   */
  public static final CIMProperty createPropertyUINT16(String name, int value) {
    return new CIMProperty(name, uint16Value(value));
  }

  /**
   * Creates a CIMProperty object with a UINT32 (unsigned 32 bit) value.
   *
   * @param name the name of the property.
   * @param value the int value of the property.
   *
   * @return the CIMProperty object.
   */
  public static final CIMProperty createPropertyUINT32(String name, int value) {
    return new CIMProperty(name, uint32Value(value));
  }

  /**
   * Creates a CIMProperty object with a UINT64 (unsigned 64 bit) value.
   *
   * @param name the name of the property.
   * @param value the long value of the property.
   *
   * @return the CIMProperty object.
   */
  public static final CIMProperty createProperty(String name, long value) {

    return createPropertyUINT64(name, value);
  }

  /**
   * Creates a CIMProperty object with a UINT64 (unsigned 64 bit) value.
   *
   * @param name the name of the property.
   * @param value the long value of the property.
   *
   * @return the CIMProperty object.
   */
  public static final CIMProperty createPropertyUINT64(String name, long value) {
    return new CIMProperty(name, uint64Value(value));
  }

  /**
   * Creates a CIMProperty object with a CIMObjectPath reference value.
   *
   * @param name the name of the property.
   * @param value the CIMObjectPath value of the property.
   *
   * @return the CIMProperty object.
   */
  public static final CIMProperty createPropertyRef(String name, CIMObjectPath value) {
    return new CIMProperty(name, refValue(value));
  }

  /**
   * Creates a CIMValue object representing the primitive value passed in.
   */
  public static final CIMValue stringValue(String s) {

    // The predefined type code must match the Java class of the value. Every value factory below
    // pairs its own wrapper class with its own code.
    return new CIMValue(s, CIMDataType.getPredefinedType(8));
  }

  /**
   * Creates a CIMArgument object representing the method argument name and value passed in.
   */
  public static final CIMArgument stringArg(String name, String value) {

    return new CIMArgument(name, stringValue(value));
  }

  /**
   * Creates a CIMValue object representing the primitive value passed in.
   */
  public static final CIMValue uint8Value(byte b) {
    return new CIMValue(new UnsignedInt8(b), CIMDataType.getPredefinedType(0));
  }

  /**
   * Creates a CIMArgument object representing the method argument name and value passed in.
   */
  public static final CIMArgument uint8Arg(String name, byte value) {
    return new CIMArgument(name, uint8Value(value));
  }

  /**
   * Creates a CIMValue object representing the primitive value passed in.
   */
  public static final CIMValue uint16Value(int i) {
    return new CIMValue(new UnsignedInt16(i), CIMDataType.getPredefinedType(2));
  }

  /**
   * Creates a CIMArgument object representing the method argument name and value passed in.
   */
  public static final CIMArgument uint16Arg(String name, int value) {
    return new CIMArgument(name, uint16Value(value));
  }

  /**
   * Creates a CIMValue object representing the primitive value passed in.
   */
  public static final CIMValue uint32Value(int i) {
    return new CIMValue(new UnsignedInt32(i), CIMDataType.getPredefinedType(4));
  }

  /**
   * Creates a CIMArgument object representing the method argument name and value passed in.
   */
  public static final CIMArgument uint32Arg(String name, int value) {
    return new CIMArgument(name, uint32Value(value));
  }

  /**
   * Creates a CIMValue object representing the primitive value passed in.
   */
  public static final CIMValue uint64Value(long l) {

    return new CIMValue(new UnsignedInt64(l), CIMDataType.getPredefinedType(6));
  }

  /**
   * Creates a CIMArgument object representing the method argument name and value passed in.
   */
  public static final CIMArgument uint64Arg(String name, long value) {
    return new CIMArgument(name, uint64Value(value));
  }

  /**
   * Creates a CIMValue object representing the embedded CIMObject passed in (CIM specification has this embedded
   * object as a CIM datatype named reference).
   */
  public static final CIMValue refValue(CIMObjectPath o) {
    // Unlike the other factories, this one builds a new CIMDataType from the code instead of using
    // getPredefinedType.
    return new CIMValue(o, new CIMDataType(14));
  }

  /**
   * Creates a CIMArgument object representing the method argument name and value passed in.
   */
  public static final CIMArgument refArg(String n, CIMObjectPath o) {

    return new CIMArgument(n, refValue(o));
  }

  /**
   * Creates a CIMArgument object representing an array of CIMObject references (CIM specification has this embedded
   * object as a CIM datatype named reference).
   *
   * @param name the name of the reference object in the method argument.
   * @param o the reference objects.
   *
   * @return a CIMArgument object containing an embedded CIMObjectPath array.
   */
  public static final CIMArgument refArrayArg(String name, Vector o) {

    // Nothing here checks that the Vector elements are CIMObjectPath objects. Whatever is in the
    // Vector is passed on as given.
    CIMValue v = new CIMValue(o, CIMDataType.getPredefinedType(30));

    return new CIMArgument(name, v);
  }

  /**
   * Creates a CIMValue object representing the primitive value passed in.
   */
  public static final CIMValue booleanValue(boolean b) {
    return new CIMValue(new Boolean(b), CIMDataType.getPredefinedType(9));
  }

  /**
   * Creates a CIMArgument object representing the method argument name and value passed in.
   */
  public static final CIMArgument booleanArg(String name, boolean value) {

    return new CIMArgument(name, booleanValue(value));
  }

  /**
   * Gets the named CIMProperty string value from the given object path
   *
   * @param name the name of the property
   * @param path the CIMObjectPath that contains the property.
   *
   * @return the CIMProperty string value.
   */
  public static final String getString(String name, CIMObjectPath path) {

    CIMProperty prop = path.getKey(name);

    // String concatenation turns a null value into the text "null" instead of returning null. A
    // missing key throws NullPointerException.
    return "" + prop.getValue().getValue();
  }

  /**
   * Gets the named CIMProperty string value from the given instance
   *
   * @param name the name of the property
   * @param inst the CIMInstance that contains the property.
   *
   * @return the CIMProperty string value.
   */
  public static final String getString(String name, CIMInstance inst) {

    CIMProperty prop = inst.getProperty(name);

    return "" + prop.getValue().getValue();
  }

  /**
   * Gets the named CIMProperty uint8 value from the CIM object path
   *
   * @param name the name of the property.
   * @param cim the CIM object path that contains the property.
   *
   * @return the CIMProperty uint8 value.
   */
  public static final byte getUINT8(String name, CIMObjectPath cim) {

    // The value must be stored as UnsignedInt8, or a ClassCastException is thrown. The same rule
    // holds for each typed getter below.
    UnsignedInt8 val  = (UnsignedInt8) cim.getKey(name).getValue().getValue();
    byte         toRt = val.byteValue();
    return toRt;
  }

  /**
   * Gets the named CIMProperty uint16 value from the CIM object path
   *
   * @param name the name of the property.
   * @param cim the CIM object path that contains the property.
   *
   * @return the CIMProperty uint16 value.
   */
  public static final int getUINT16(String name, CIMObjectPath cim) {
    UnsignedInt16 val = (UnsignedInt16) cim.getKey(name).getValue().getValue();

    return val.intValue();
  }

  /**
   * Gets the named CIMProperty uint16 value from the instance
   *
   * @param name the name of the property.
   * @param ci the CIM instance that contains the property.
   *
   * @return the CIMProperty uint16 value, or Integer.MIN_VALUE if the property is missing.
   */
  public static final int getUINT16(String name, CIMInstance ci) {
    // Integer.MIN_VALUE lies outside the uint16 range of 0 to 65535, so it cannot be confused with
    // a real value.
    return getUINT16(name, ci, Integer.MIN_VALUE);
  }

  /**
   * Gets the named CIMProperty uint16 value from the instance
   *
   * @param name the name of the property.
   * @param ci the CIM instance that contains the property.
   * @param defaultValue the value returned if the property is missing.
   *
   * @return the CIMProperty uint16 value.
   */
  public static final int getUINT16(String name, CIMInstance ci, int defaultValue) {
    // Only a missing property falls back to the default. A property present with a null value
    // still throws NullPointerException.
    CIMProperty prop = ci.getProperty(name);
    if (prop == null) {
      return defaultValue;
    }

    return ((UnsignedInt16) prop.getValue().getValue()).intValue();
  }

  /**
   * Gets the named CIMProperty uint32 value from the CIM object path
   *
   * @param name the name of the property.
   * @param cim the CIM object path that contains the property.
   *
   * @return the CIMProperty uint32 value.
   */
  public static final int getUINT32(String name, CIMObjectPath cim) {
    UnsignedInt32 val = (UnsignedInt32) cim.getKey(name).getValue().getValue();

    // A uint32 value can be as large as 4294967295, which does not fit in an int, because Java's
    // int tops out at 2147483647.
    return val.intValue();
  }

  /**
   * Gets the named CIMProperty uint32 value from the instance
   *
   * @param name the name of the property.
   * @param ci the CIM instance that contains the property.
   *
   * @return the CIMProperty uint32 value.
   */
  public static final int getUINT32(String name, CIMInstance ci) {
    UnsignedInt32 prop = (UnsignedInt32) ci.getProperty(name).getValue().getValue();

    return prop.intValue();
  }

  /**
   * Gets the named CIMProperty uint64 value from the CIM object path
   *
   * @param name the name of the property.
   * @param cim the CIM object path that contains the property.
   *
   * @return the CIMProperty uint64 value.
   */
  public static final long getUINT64(String name, CIMObjectPath cim) {
    UnsignedInt64 val = (UnsignedInt64) cim.getKey(name).getValue().getValue();

    // A uint64 value can exceed 9223372036854775807, Long.MAX_VALUE, and such values do not fit in
    // a long.
    return val.longValue();
  }

  /**
   * Gets the named CIMProperty reference value from the CIM object path
   *
   * @param name the name of the property.
   * @param cim the CIM object path that contains the property.
   *
   * @return the CIMProperty reference value.
   */
  public static final CIMObjectPath getRef(String name, CIMObjectPath cim) {
    return (CIMObjectPath) cim.getKey(name).getValue().getValue();
  }

  /**
   * Gets the named CIMProperty reference value from the instance
   *
   * @param name the name of the property.
   * @param ci the CIM instance that contains the property.
   *
   * @return the CIMProperty reference value.
   */
  public static final CIMObjectPath getRef(String name, CIMInstance ci) {

    return (CIMObjectPath) ci.getProperty(name).getValue().getValue();
  }

  /**
   * Gets the named CIMProperty string array values from the given instance
   *
   * @param name the name of the property
   * @param ci the CIMInstance that contains the property.
   *
   * @return the CIMProperty string values.
   */
  public static final String[] getStringArray(String name, CIMInstance ci) {
    CIMValue val = ci.getProperty(name).getValue();
    // Only a null CIMValue gives null. A missing property throws NullPointerException, and an
    // empty Vector gives an empty array.
    if (val != null) {
      Vector theVector = (Vector) val.getValue();
      // If any element is not a String, toArray throws ArrayStoreException.
      return (String[]) theVector.toArray(new String[theVector.size()]);
    } else {
      return null;
    }
  }

  /**
   * Gets the named CIMProperty uint16 array values from the given instance
   *
   * @param name the name of the property
   * @param ci the CIMInstance that contains the property.
   *
   * @return the CIMProperty uint16 values.
   */
  public static final int[] getUINT16Array(String name, CIMInstance ci) {
    CIMValue val = ci.getProperty(name).getValue();
    if (val != null) {
      Vector        theVector = (Vector) val.getValue();
      int[]         rtVal     = new int[theVector.size()];
      UnsignedInt16 uint16Cnvt;

      for (int j = 0; j < theVector.size(); j++) {
        // Each element must be an UnsignedInt16, or a ClassCastException stops the conversion.
        uint16Cnvt = (UnsignedInt16) theVector.get(j);
        rtVal[j] = uint16Cnvt.intValue();
      }

      return rtVal;
    } else {
      return null;
    }
  }
}
