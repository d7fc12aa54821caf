/*
 * Static helpers for XIV-family storage: checking object names, recognising XIV element IDs and
 * device types, mapping an element ID to a product ID or product name, and turning a 512-byte
 * block count into a Capacity. The element-ID methods split the ID on the separator from
 * XIVECConstants and look only at the first token.
 */
package com.ibm.csm.common.hw.base.xiv;

import com.ibm.csm.common.hw.base.Capacity;
import com.ibm.csm.common.hw.base.CapacityType;
import com.ibm.csm.common.hw.ec.xiv.XIVECConstants;
import com.ibm.replication.hw.StorageSystemType;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XIVUtils {

   private static final String ALL = "ALL";
   private static final String NONE = "NONE";

   /**
    * Accepts 1 to 63 characters, each a letter, digit, tilde, backslash, comma, period,
    * underscore, space or hyphen. The doubled escape in the Java source becomes one literal
    * backslash in the character class.
    */
   private static final String nameCriteria = "^[a-zA-Z0-9~\\\\,._ -]{1,63}$";
   private static final Pattern namePattern = Pattern.compile(nameCriteria);

   private static final long BYTES_PER_MEBIBYTE = 1024 * 1024;// 1048576
   private static final long BLOCK_SIZE = 512L;

   /**
    * Checks that an object name is not empty, not a reserved word and matches the allowed pattern.
    * 
    * @param name
    * @throws IllegalArgumentException
    */
   public static final void validateName(String name) {
      if (name == null) {
         throw new IllegalArgumentException("Name is null");
      }

      // trim whitespace
      name = name.trim();

      if (name.equals("")) {
         throw new IllegalArgumentException("Name is empty string");
      }

      // The comparison ignores case, so "all" and "None" are rejected too.
      if (name.equalsIgnoreCase(ALL)) {
         throw new IllegalArgumentException("Name is \"" + ALL + "\"");
      }

      if (name.equalsIgnoreCase(NONE)) {
         throw new IllegalArgumentException("Name is \"" + NONE + "\"");
      }

      // test whole string against the regex
      Matcher m = namePattern.matcher(name);
      if (!m.matches()) {
         throw new IllegalArgumentException("Name " + name + " doesn't match regex: " + nameCriteria);
      }
   }

   public static boolean isXIVEntity(final String id) {
      // split treats the separator as a regular expression, and a null id throws
      // NullPointerException here.
      String[] prefix = id.split(XIVECConstants.stringSeparator());
      Collection<String> deviceTypeConstants = XIVECConstants.deviceTypeConstants();
      return deviceTypeConstants.contains(prefix[0]);
   }

   public static String getProductIDFromElementID(final String id) {
      if (id != null) {
         String[] prefix = id.split(XIVECConstants.stringSeparator());
         // An ID with any other first token, or a null ID, gets "A14".
         if ("FLASHSYSTEM-A9000".equals(prefix[0])) {
            return "415";
         } else {
            return "A14";
         }
      } else {
         return "A14";
      }
   }

   public static String getProductNameFromElementID(final String id) {
      if (id != null) {
         String[] prefix = id.split(XIVECConstants.stringSeparator());
         if ("FLASHSYSTEM-A9000".equals(prefix[0])) {
            return XIVECConstants.deviceTypeConstantFlashSystemA9000();
         } else {
            return XIVECConstants.deviceTypeConstant();
         }
      } else {
         return XIVECConstants.deviceTypeConstant();
      }
   }

   public static boolean isXIVStorageSystemType(final StorageSystemType sst) {
      return StorageSystemType.getXIVStorageSystemTypes().contains(sst);

   }

   public static boolean isXIVStorageSystemType(final String deviceType) {
      // The input is uppercased before the lookup, and a null deviceType throws
      // NullPointerException.
      return XIVECConstants.deviceTypeConstants().contains(deviceType.toUpperCase());
   }

   /* return the capacity based on the blocks */
   public static Capacity getCapacityFromBlocks(final long blockCount) {
      Capacity capacity;
      // Below one MiB the result stays in bytes; otherwise it is whole MiB and any remainder is
      // dropped. For example, 100 blocks give 51200 bytes, and 2049 blocks give 1049088 bytes,
      // which becomes 1 MiB.
      long bytes = blockCount * BLOCK_SIZE;

      if (bytes < BYTES_PER_MEBIBYTE) {
         capacity = new Capacity(CapacityType.BYTES, bytes);
      } else {
         long mib = bytes / BYTES_PER_MEBIBYTE;
         capacity = new Capacity(CapacityType.MIB, mib);
      }
      return capacity;
   }
}
