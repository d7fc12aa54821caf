package com.ibm.replication;

public class Copyright
{
// @formatter:off
   public static final String COPYRIGHT =
           "Licensed Materials - Property of Example Vendor\n" +
           "5725-F92, 5725-F93, 5698-Z11, 5698-Z12\n" +
           "(C)Copyright Example Vendor 2000, 2012 All Rights Reserved.\n" +
           "US Government Users Restricted Rights - Use, duplication \n" +
           "or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
// @formatter:on

}
