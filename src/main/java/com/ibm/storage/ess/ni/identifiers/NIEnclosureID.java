package com.ibm.storage.ess.ni.identifiers;

import com.ibm.storage.ess.ni.util.NIMtmsParser;

public class NIEnclosureID extends NIResourceID
{

   private static final long serialVersionUID = 1L;
private NIESSID essImage;
   private String type;
   private String model;
   private String sequence;

   /**
     * Creates a new NIEnclosureID object containing the specified enclosure image and type/machine number
     *
     * @param essImage        A NIESSID object for the image that owns the Enclosure
     * @param type        A String object for the enclosure type
     * @param model        A String object for the enclosure model
     * @param sequence        A String object for the enclosure sequence
     *
     **/

   public NIEnclosureID(final NIESSID essImage, final String type, final String model, final String sequence)
   {
      this.essImage = essImage;
      this.type     = type;
      this.model    = model;
      this.sequence = sequence;
   }

   /**
     * Creates a new NIEnclosureID object containing the specified enclosure image and enclosure mtms
     *
     * @param essImage        A NIESSID object for the image that owns the Enclosure
     * @param mtms        A String object for the enclosure mtms
     *
     **/

   public NIEnclosureID(final NIESSID essImage, final String mtms)
   {
      // A null MTMS leaves type, model and sequence null; compareTo and hashCode handle that.
      if (mtms != null)
      {
         final NIMtmsParser mtmsParser  = new NIMtmsParser(mtms);

         type     = mtmsParser.getType();
         model    = mtmsParser.getModel();
         sequence = mtmsParser.getSequence();
      }

      this.essImage = essImage;
   }

   public NIESSID getESS()
   {
      return(essImage);
   }

   public String getType()
   {
      return(type);
   }

   public String getModel()
   {
      return(model);
   }

   public String getSerialNumber()
   {
      return(sequence);
   }

   public String toString()
   {
     return(new StringBuffer()
     .append(essImage.toString())
     .append("/enclosure:")
     .append(type)
     .append(".")
     .append(model)
     .append(".")
     .append(sequence)
     .toString());
   }

   public int compareTo(final Object object)
   {
      int result = -1;

      if ((object == null) ||  (this.getClass() != object.getClass()))
      {
         return result;
      }

      final NIEnclosureID enclosure = (NIEnclosureID) object;

      // Orders by owner first, then type, model and sequence, each descending with a non-null
      // value sorting before null.
      result = essImage.compareTo(enclosure.essImage);

      if (result == 0)
      {
          if ((type != null) && (enclosure.type != null))
          {
              // Reversed operands give descending string order.
              result = enclosure.type.compareTo(type);
          }
          else if (type != null)
          {
              result = -1;
          }
          else if (enclosure.type != null)
          {
              result = 1;
          }
      }

      if (result == 0)
      {
          if ((model != null) && (enclosure.model != null))
          {
              result = enclosure.model.compareTo(model);
          }
          else if (model != null)
          {
              result = -1;
          }
          else if (enclosure.model != null)
          {
              result = 1;
          }
      }

      if (result == 0)
      {
          if ((sequence != null) && (enclosure.sequence != null))
          {
              result = enclosure.sequence.compareTo(sequence);
          }
          else if (sequence != null)
          {
              result = -1;
          }
          else if (enclosure.sequence != null)
          {
              result = 1;
          }
      }

      return(result);
   }

   public int hashCode()
   {
       // A null type, model or sequence, as after construction from a null MTMS, contributes zero.
       return(essImage.hashCode() +  (type == null ? 0 : type.hashCode()) + (model == null ? 0 : model.hashCode()) + (sequence == null ? 0 : sequence.hashCode()) + this.getClass().hashCode());
   }


}
