package com.ibm.csm.common.results.query;

import com.ibm.csm.common.Element;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Capture Session Attributes for a Session
 * 
 */
public class SessionAttributes implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Attributes for a Session
   */
  public enum Attribute {
    h1Pool,
    h1CG,
    h2Pool,
    h2CG
  }

  /** Store values keyed by attribute. */
  private Hashtable<Attribute, Value> attributes = new Hashtable<Attribute, Value>();

  /**
   * Put the associated attribute value (if any defined)
   * 
   * @param key
   *          - The attribute.
   * @param value
   *          - The value.
   */
  public void put(Attribute key, Value value) {
    // A null value is dropped rather than stored, because Hashtable rejects null values; an
    // existing entry for the key is left unchanged.
    if (value == null) {
      return;
    }
    attributes.put(key, value);
  }

  /**
   * Get an attribute value.
   * 
   * @param key
   *          - The attribute.
   * @return The value or null.
   */
  public Value get(Attribute key) {
    // Returns null both for an unset attribute and for one whose put was given a null value.
    return attributes.get(key);
  }

  /**
   * An attribute value.
   */
  public static class Value implements Serializable {
    private static final long serialVersionUID = 1L;
    /** The value */
    private final Object theValue;

    /**
     * Construct an Attribute Value with the specified parameter.
     * 
     * @param value
     *          - The value
     */
    public Value(Object value) {
      theValue = value;
    }

    /**
     * Get the value.
     * 
     * @return The value.
     */
    public Object getValue() {
      return theValue;
    }

    /**
     * Get the string representing the value, for toString.
     * 
     * @return The string representing the value.
     */
    public String toString() {
      // Only Element and String values render; any other type prints as an empty string.
      if (theValue == null) {
        return "";
      } else if (theValue instanceof Element) {
        // An Element renders by its nickname, not by its own toString.
        return ((Element) theValue).getNickname();
      } else if (theValue instanceof String) {
        return (String) theValue;
      }
      return "";
    }
  }
}
