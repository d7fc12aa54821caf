package com.ibm.storage.ess.ni.identifiers;

/**
 * Identifies an extent pool by its owning ESS image and pool number.
 */
public class NIExtentPoolID extends NIResourceID
{

   private static final long serialVersionUID = 1L;
	private NIESSID essImage;
   private int extentPoolNumber;

   /**
     * Creates a new NIExtentPoolID object given a valid NIESSID and number
     *
     * @param essImage        A NIESSID object for the image that owns the extent pool
     * @param extentPoolNumber        A number
     *
     **/

   public NIExtentPoolID(final NIESSID essImage, final int extentPoolNumber)
   {
      this.essImage     = essImage;
      this.extentPoolNumber = extentPoolNumber;
   }

   public NIESSID getESS()
   {
      return(essImage);
   }

   public int getExtentPoolNumber()
   {
      return(extentPoolNumber);
   }

   public String toString()
   {
      // Printed as the image followed by "/P" and the number, e.g. image text then "/P0".
      return(new StringBuffer().append(essImage.toString()).append("/P").append(extentPoolNumber).toString());
   }

   public int compareTo(final Object object)
   {
      int result = -1;

      if ((object == null) ||  (this.getClass() != object.getClass()))
      {
         return result;
      }

      final NIExtentPoolID extentPool = (NIExtentPoolID) object;

      result = essImage.compareTo(extentPool.essImage);

      if (result == 0)
      {
          // Pools on one image order by ascending number, exact while the difference fits in an
          // int.
          result =  extentPoolNumber - extentPool.extentPoolNumber;
      }

      return(result);
   }

   public int hashCode()
   {
       // The class hash keeps pools from colliding with arrays or sites that share image and
       // number.
       return(essImage.hashCode() +  extentPoolNumber + this.getClass().hashCode());
   }

}
