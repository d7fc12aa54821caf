/*
 * Looks up XIV storage elements for one box through the inherited doQuery. Each lookup fills a
 * Hashtable of attribute filters and passes it to doQuery. A single-element lookup returns the
 * first entity, or null when nothing matches. A collection lookup returns a map built by
 * buildElementMap with a key mapper. The box serial is fixed at construction and scopes every
 * instance query. Static helpers build a box element ID from a serial and recover the serial from
 * an element ID.
 */
package com.ibm.csm.common.hw.ec.xiv;

import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.Element;
import com.ibm.csm.common.Entity;
import com.ibm.csm.common.hw.ec.ECConstants;
import com.ibm.csm.common.hw.ec.ElementHelper;
import com.ibm.csm.common.iface.ECMgrInterface;

import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XIVElementHelper extends ElementHelper {

  /**
   * The patterns are tried in the order listed in ELEMENT_PATTERNS, and a pattern must match the
   * whole ID.
   */
  private static final Pattern XIV_BOX_PATTERN =
      Pattern.compile("XIV:BOX:(.*)");

  private static final Pattern XIV_POOL_PATTERN =
      Pattern.compile("XIV:POOL:(.*):(.*)");

  private static final Pattern XIV_VOLUME_PATTERN =
      Pattern.compile("XIV:VOL:(.*):(.*)");

  private static final Pattern[] ELEMENT_PATTERNS = new Pattern[] {XIV_BOX_PATTERN,
      XIV_POOL_PATTERN, XIV_VOLUME_PATTERN};

  /**
   * Group 1 of every pattern holds the serial. In the pool and volume patterns the first (.*) is
   * greedy, so it takes everything up to the last colon: "XIV:POOL:ABC:p1" gives "ABC".
   */
  private static final int SERIAL_GROUP = 1;

  private String boxSerial;

  public XIVElementHelper(ECMgrInterface ecmi, String boxSerial) {
    super(ecmi);
    // Checked here because every instance query derives the box ID from this serial, and
    // createBoxElementID calls toUpperCase on it.
    if (null == boxSerial || "".equals(boxSerial)) {
      throw new IllegalArgumentException(
          "Box serial specified is invalid. Need non null and non empty string.");
    }
    this.boxSerial = boxSerial;
  }

  public static String createBoxElementID(String boxSerial) {
    // Joins the device type constant "XIV", the separator, the box constant, the separator again
    // and the upper-cased serial. A lower-case serial still yields the same ID as its upper-case
    // form.
    return XIVECConstants.deviceTypeConstant() + ECConstants.stringSeparator()
        + ECConstants.deviceBoxConstant() + ECConstants.stringSeparator()
        + boxSerial.toUpperCase();
  }

  public static String getSerialNumberFromID(String elementID) {
    if (elementID == null) {
      throw new IllegalArgumentException("Null value cannot be specified for elementID");
    }

    Matcher matcher = findMatcher(elementID);

    if (matcher == null) {
      throw new IllegalArgumentException("Unable to determine the format of " + elementID);
    }

    return matcher.group(SERIAL_GROUP);
  }

  /**
   * Returns the first matcher whose pattern matches the whole ID, or null when none does. Because
   * matches() has already succeeded, the caller can read its groups.
   */
  private static Matcher findMatcher(String elementID) {
    for (Pattern pattern : ELEMENT_PATTERNS) {
      Matcher matcher = pattern.matcher(elementID);
      if (matcher.matches()) {
        return matcher;
      }
    }
    return null;
  }

  public Element getBoxElement() throws CSMException {
    Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
    hashtable.put("elementID", createBoxElementID(boxSerial));
    hashtable.put("specificType", XIVECConstants.deviceSpecificTypeConstant());

    Entity[] entities = doQuery(hashtable);

    // If several entities match, only the first one is used.
    if (entities.length == 0) {
      return null;
    } else {
      return (Element) entities[0];
    }
  }

  public Map<String, Element> getPoolElements() throws CSMException {

    Hashtable<String, Object> hasht = new Hashtable<String, Object>();
    hasht.put("specificType", XIVECConstants.deviceSpecificTypeConstant());
    hasht.put("baseType", XIVECConstants.poolConstant());
    // A pool is selected by having the box ID as its direct parentID. The result map is keyed by
    // each pool's nickname.
    hasht.put("parentID", createBoxElementID(boxSerial));

    Entity[] entities = doQuery(hasht);

    return buildElementMap(NICKNAME_KEY_MAPPER, entities);
  }

  public Element getPoolElementForName(String poolName) throws CSMException {

    Hashtable<String, Object> hasht = new Hashtable<String, Object>();
    hasht.put("specificType", XIVECConstants.deviceSpecificTypeConstant());
    hasht.put("parentID", createBoxElementID(boxSerial));
    hasht.put("baseType", XIVECConstants.poolConstant());
    hasht.put("nickname", poolName);

    Entity[] entities = doQuery(hasht);

    if (entities.length == 0) {
      return null;
    } else {
      return (Element) entities[0];
    }
  }

  public Map<String, Element> getVolumeElementsByNickname() throws CSMException {
    return getVolumeElements(NICKNAME_KEY_MAPPER);
  }

  public Element getVolumeElementByNickname(String nickname) throws CSMException {
    Hashtable<String, Object> hasht = new Hashtable<String, Object>();
    hasht.put("specificType", XIVECConstants.deviceSpecificTypeConstant());
    // Volumes are tied to the box through the SUPER_PARENTID key, not through parentID as the pool
    // queries are.
    hasht.put("SUPER_PARENTID", createBoxElementID(boxSerial));
    hasht.put("baseType", XIVECConstants.volumeConstant());
    hasht.put("nickname", nickname);

    Entity[] entities = doQuery(hasht);

    if (entities.length == 0) {
      return null;
    } else {
      return (Element) entities[0];
    }
  }

  public Map<String, Element> getVolumeElementsByPoolName(String poolName) throws CSMException {
    // A pool that is not on the box has no volumes.
    Element poolElement = getPoolElementForName(poolName);
    // The empty map is created here for the pool-not-found case. Otherwise the found pool's
    // element ID is passed on, so that result is keyed by element ID and not by nickname.
    return poolElement == null ? new Hashtable<String, Element>() : getVolumeElementsByPoolID(poolElement.getElementID());
  }

  public Map<String, Element> getVolumeElementsByPoolID(String poolID) throws CSMException {
    Hashtable<String, Object> hasht = new Hashtable<String, Object>();
    hasht.put("specificType", XIVECConstants.deviceSpecificTypeConstant());
    hasht.put("baseType", XIVECConstants.volumeConstant());
    // The pool ID is used exactly as given, with no upper-casing.
    hasht.put("parentID", poolID);

    Entity[] entities = doQuery(hasht);

    return buildElementMap(ELEMENTID_KEY_MAPPER, entities);
  }

  public <T> Map<T, Element> getVolumeElements(KeyMapper<T> mapper) throws CSMException {
    Hashtable<String, Object> hasht = new Hashtable<String, Object>();
    hasht.put("specificType", XIVECConstants.deviceSpecificTypeConstant());
    hasht.put("baseType", XIVECConstants.volumeConstant());
    // Unlike the other volume queries, this one filters on elementID: the upper-cased serial sits
    // between % signs, not on a parent ID. The caller's mapper decides the map keys.
    hasht.put("elementID", "%" + this.boxSerial.toUpperCase() + "%");

    return buildElementMap(mapper, doQuery(hasht));

  }
}
