/*
 * Builds an XML picture of a replication session from role pairs, sites, recoverable roles and a
 * production role, which callers feed in before calling getXMLDescription. Each addRolePair and
 * addSite call appends one entry, kept in call order. The output root holds a sites section
 * followed by a rolepairs section. Each site role is marked with whether it is the production
 * role. Only when the picture type is NORMAL (0) is each site role also marked with whether it
 * appears in the recoverable roles.
 */
package com.ibm.csm.common.results.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class SessionXMLPicture implements Serializable
{

   private static final long serialVersionUID = 1L;
   private ArrayList rolePairs;
   private ArrayList sites;
   /**
    * Replaced as a whole by setRecoverableRoles; getXMLDescription only tests membership in it, so
    * order and duplicates do not change the output.
    */
   ArrayList recoverableRoles;
   /**
    * Stays null until setProductionRole is called; getXMLDescription calls equals on it for every
    * site role, so it must be set before rendering whenever any site has roles.
    */
   private String productionRole;
   /**
    * Compared only against 0 (NORMAL); any other value, such as CMD_PROMPT, leaves the recoverable
    * element out of each site role.
    */
   private int pictureType;
   private static final String RIGHT = "right";
   private static final String LEFT = "left";
   public static final int NORMAL = 0;
   public static final int CMD_PROMPT = 1;
   public static final int DEFAULT_DISPLAY = 2;

   public SessionXMLPicture(int type)
   {
      this.rolePairs = new ArrayList(4);
      this.sites = new ArrayList(4);
      this.recoverableRoles = new ArrayList(4);
      this.productionRole = null;
      this.pictureType = 0;
      this.pictureType = type;
   }

   /**
    * Each call adds one rolepair element, rendered in call order; a direction of true is written
    * as "right" and false as "left".
    */
   public void addRolePair(String source, String target, String copyType, boolean activeState, boolean direction, boolean isError, boolean isParticipating)
   {
      SessionXMLPicture.RolePairInfo rpi = new SessionXMLPicture.RolePairInfo();
      rpi.role1Name = source;
      rpi.role2Name = target;
      rpi.copyType = copyType;
      rpi.isActive = activeState;
      rpi.direction = direction;
      rpi.isError = isError;
      rpi.isParticipating = isParticipating;
      this.rolePairs.add(rpi);
   }

   public void setProductionRole(String role)
   {
      this.productionRole = role;
   }

   /**
    * Swaps in a new list rather than appending, so a second call discards the roles given earlier.
    */
   public void setRecoverableRoles(String[] roles)
   {
      this.recoverableRoles = new ArrayList(roles.length);

      for(int i = 0; i < roles.length; ++i) {
         this.recoverableRoles.add(roles[i]);
      }

   }

   /**
    * Keeps the given arrays as they are, without copying; both are read at render time and must be
    * non-null by then.
    */
   public void addSite(String[] names, String[] roles)
   {
      SessionXMLPicture.SiteInfo si = new SessionXMLPicture.SiteInfo();
      si.locationNames = names;
      si.roles = roles;
      this.sites.add(si);
   }

   /**
    * The role pairs go into a separate buffer first and are appended after the sites. For example,
    * one site with roles {H1, H2}, production role H1, recoverable {H2} and type NORMAL gives H1
    * recoverable false, production true, and H2 recoverable true, production false.
    */
   public String getXMLDescription()
   {
      StringBuffer sb = new StringBuffer();
      sb.append("<tpcrm_dynamic_image>");
      StringBuffer rp = new StringBuffer();
      rp.append("<rolepairs>");
      Iterator it = this.rolePairs.iterator();

      String active;
      while(it.hasNext()) {
         SessionXMLPicture.RolePairInfo pair = (SessionXMLPicture.RolePairInfo)it.next();
         rp.append("<rolepair>");
         active = Boolean.toString(pair.isActive);
         String direction = pair.direction?"right":"left";
         String errors = Boolean.toString(pair.isError);
         String isParticipating = Boolean.toString(pair.isParticipating);
         rp.append("<role>").append(pair.role1Name).append("</role>");
         rp.append("<role>").append(pair.role2Name).append("</role>");
         rp.append("<cptype>").append(pair.copyType).append("</cptype>");
         rp.append("<active>").append(active).append("</active>");
         rp.append("<participating>").append(isParticipating).append("</participating>");
         rp.append("<direction>").append(direction).append("</direction>");
         rp.append("<errors>").append(errors).append("</errors>");
         rp.append("</rolepair>");
      }

      rp.append("</rolepairs>");
      sb.append("<sites>");
      it = this.sites.iterator();

      while(true) {
         while(it.hasNext()) {
            SessionXMLPicture.SiteInfo siteInfo = (SessionXMLPicture.SiteInfo)it.next();
            sb.append("<site>");
            String[] locationNames = siteInfo.locationNames;
            sb.append("<names>");

            for(int i = 0; i < locationNames.length; ++i) {
               sb.append("<name>");
               sb.append(locationNames[i]);
               sb.append("</name>");
            }

            sb.append("</names>");

            for(int i = 0; i < siteInfo.roles.length; ++i) {
               // The role name becomes the name attribute of the role element, and the nested
               // flags refer to that role.
               sb.append("<role name=\"").append(siteInfo.roles[i]).append("\">");
               if(this.pictureType == 0) {
                  sb.append("<recoverable>");
                  sb.append(Boolean.toString(this.recoverableRoles.contains(siteInfo.roles[i])));
                  sb.append("</recoverable>");
               }

               sb.append("<production>");
               sb.append(Boolean.toString(this.productionRole.equals(siteInfo.roles[i])));
               sb.append("</production>");
               sb.append("</role>");
            }

            sb.append("</site>");
         }

         sb.append("</sites>");
         // Appending the role-pair buffer here puts rolepairs after sites inside the root element.
         sb.append(rp.toString());
         sb.append("</tpcrm_dynamic_image>");
         return sb.toString();
      }
   }

   class SiteInfo
   {
      String[] locationNames;
      String[] roles;
   }

   class RolePairInfo
   {
      String role1Name = null;
      String role2Name = null;
      String copyType = null;
      boolean isActive = false;
      /**
       * Defaults to true ("right"), but addRolePair always overwrites it.
       */
      boolean direction = true;
      boolean isError = false;
      boolean isParticipating = false;
   }

}
