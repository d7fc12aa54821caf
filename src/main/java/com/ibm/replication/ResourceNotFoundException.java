package com.ibm.replication;

/**
 * Thrown when a resource named in a request (a volume, a storage system) is not known to the
 * server.
 */
public class ResourceNotFoundException extends ClientException
{
   private static final long serialVersionUID = 1L;

   /**
    * The key and inserts go to ClientException unchanged.
    */
   public ResourceNotFoundException(String key, String... inserts)
   {
      super(key, inserts);
   }
}
