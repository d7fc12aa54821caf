package com.ibm.storage.ess.ni.identifiers;

/**
 * Identifies an array by its owning ESS image and array number.
 */
public class NIArrayID extends NIResourceID
{
   private static final long serialVersionUID = 1L;
	private NIESSID essImage;
   private int arrayNumber;

   /**
     * Creates a new NIArrayID object given a valid NIESSID and number
     *
     * @param essImage        A NIESSID object for the image that owns the array
     * @param arrayNumber        A number identifying the array
     *
     **/

   public NIArrayID(NIESSID essImage, int arrayNumber)
   {
      this.essImage = essImage;
      this.arrayNumber    = arrayNumber;
   }

   public NIESSID getESS()
   {
      return(essImage);
   }

   public int getArrayNumber()
   {
      return(arrayNumber);
   }

   public String toString()
   {
      // Printed as the image followed by "/A" and the number, e.g. image text then "/A3".
      return(new StringBuffer().append(essImage).append("/A").append(arrayNumber).toString());
   }

   public int compareTo(Object object)
   {
       int result = -1;

       if ((object == null) || (this.getClass() != object.getClass()))
       {
           return result;
       }

       NIArrayID array = (NIArrayID) object;

       result = essImage.compareTo(array.essImage);

       if (result == 0)
       {
           // Subtraction gives the sign of the number difference while it does not overflow int.
           result =  arrayNumber - array.arrayNumber;
       }

       return(result);
   }

   public int hashCode()
   {
       // The class hash separates this from other identifiers built on the same image and number.
       return(essImage.hashCode() +  arrayNumber + this.getClass().hashCode());
   }

}
