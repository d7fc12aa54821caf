/*
 * Holds the outcome of a cluster query as a CliResult. It carries a local and a remote Cluster,
 * the partnership between them and a bandwidth, and each is filled in through setters after
 * construction. The partnership arrives as text and is mapped to the nested Partnership enum,
 * which falls back to NONE for anything it does not recognise.
 */
package com.ibm.svc.cli.api.query.result;

import com.ibm.svc.cli.api.CliResult;
import com.ibm.svc.cli.api.config.Cluster;

public class ClusterQueryResult extends CliResult
{
   private Cluster localCluster = null;
   private Cluster remoteCluster = null;
   private Partnership partnership = Partnership.NONE;
   /**
    * Stays at -1 until setBandwidth is called.
    */
   private int bandwidth = -1;

   public ClusterQueryResult()
   {
   }

   public Cluster getLocalCluster()
   {
      return localCluster;
   }

   public void setLocalCluster( Cluster localCluster )
   {
      this.localCluster = localCluster;
   }

   public Cluster getRemoteCluster()
   {
      return remoteCluster;
   }

   public void setRemoteCluster( Cluster remoteCluster )
   {
      this.remoteCluster = remoteCluster;
   }

   public Partnership getPartnership()
   {
      return partnership;
   }

   public void setPartnership( String partnership )
   {
      this.partnership = Partnership.lookup( partnership );
   }

   public int getBandwidth()
   {
      return bandwidth;
   }

   public void setBandwidth( int bandwidth )
   {
      this.bandwidth = bandwidth;
   }

   public static enum Partnership
   {
      NONE( "" ),
      PARTIAL( "partially_configured" ),
      FULL( "fully_configured" );

      private String name;

      private Partnership( String name )
      {
         this.name = name;
      }

      public String toString()
      {
         return name;
      }

      /**
       * A null argument gives NONE before any trimming, so it never throws.
       */
      public static Partnership lookup( String partnership )
      {
         if ( partnership == null ) 
         {
            return NONE;
         }
         
         // Matching trims the input and ignores case, so " Fully_Configured " gives FULL and any
         // other text gives NONE.
         if ( PARTIAL.name.equalsIgnoreCase( partnership.trim() ) )
         {
            return PARTIAL;
         }
         else if ( FULL.name.equalsIgnoreCase( partnership.trim() ) )
         {
            return FULL;
         }
         else
         {
            return NONE;
         }
      }
   }
}
