/*
 * A serializable message describing one synchronization step: its transaction type, the action and
 * object kind for single updates, an optional result, a Vector payload, a resync flag and a
 * transaction ID. The public constructors each fix a common shape and delegate to one private
 * constructor. Single-update messages carry an [object, account name] payload, which
 * getSingleUpdateObject and getAccountName read back. New IDs come from a static counter shared by
 * all instances in the JVM. The other constructors take an ID from the caller or use 0.
 */
package com.ibm.storage.ess.ni.security.common;

import com.ibm.storage.ess.ni.application.results.security.NISecurityResult;

import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

public class NISynchronizationData implements Serializable
{
	private static final long serialVersionUID = 1L;

    /**
     * The transaction type codes are not contiguous (there is no 3), so compare against the
     * constants rather than testing ranges.
     */
    public static final int INVALID_TRANSACTION = -1;

    public static final int SINGLE_UPDATE_BOTH = 1;

    public static final int SINGLE_UPDATE_LOCAL = 2;

    public static final int RESYNC_REPOSITORY_STEP_2 = 4;
    
    public static final int SINGLE_UPDATE_RESPONSE = 5;

    public static final int RESYNC_RESPONSE = 6;

    public static final int RESYNC_REPOSITORY_STEP_1 = 7;

    public static final int OVERWRITE_ACC_ON_PEER = 8;
    
    public static final int ALIVE_MESSAGE = 9;

    public static final int CLEAR_LOCAL_ACCOUNTS_AND_SETTINGS = 10;
    
    public static final int HASH_PASSWORDS = 11;
    
    public static final int HASH_PASSWORDS_LOCAL = 12;
    
    public static final int HASH_PASSWORDS_RESPONSE = 13;
    
    private int typeOfTransaction;

    /**
     * Action codes for single updates. Messages of any other shape store INVALID_ACTION here.
     */
    public static final int INVALID_ACTION = -1;
    public static final int INSERT = 1;

    public static final int MODIFY = 2;

    public static final int DELETE = 3;

    private int singleUpdateAction;

    /**
     * Kinds of object a single update targets. Messages of any other shape store INVALID_OBJECT.
     */
    public static final int INVALID_OBJECT = -1;

    public static final int USER_ACCOUNT = 1;

    public static final int USER_GROUP = 2;

    public static final int SECURITY_SETTINGS = 3;

    private int objectToUpdate;

    private NISecurityResult result;

    /**
     * For single updates, index 0 holds the object and index 1 the account name. Resync
     * constructors store the caller's Vector as given, and type-only messages leave this null.
     */
    private Vector objects;

    private boolean resyncOperation;

    /**
     * Holds the next ID to hand out. Post-increment makes the first ID 0, and after
     * Integer.MAX_VALUE it wraps to Integer.MIN_VALUE.
     */
    public static int lastTransactionID = 0;

    private int transactionID;

    /**
     * When a stream lacks this field, defaultReadObject leaves it at 0, because field initializers
     * do not run on deserialization. readObject treats that as VERSION_0.
     */
    private int version = 1;
    private static final int VERSION_0 = 0;
    private static final int VERSION_1 = 1;

    /**
     * A single update to apply on both sides. It draws a fresh transaction ID.
     */
    public NISynchronizationData(int action, int objectToUpdate, Object obj, String str)
    {
        this(SINGLE_UPDATE_BOTH, action, objectToUpdate, null, new Vector(), false, NISynchronizationData.getNextTransactionID());
        objects.add(obj);
        objects.add(str);
    }

    /**
     * Same payload as above, but marked SINGLE_UPDATE_LOCAL and reusing the caller's transaction
     * ID.
     */
    public NISynchronizationData(int action, int objectToUpdate, Object obj, String str, int transactionID)
    {
        this(SINGLE_UPDATE_LOCAL, action, objectToUpdate, null, new Vector(), false, transactionID);
        objects.add(obj);
        objects.add(str);
    }


    public NISynchronizationData(NISecurityResult result, Vector objects, int transactionID)
    {
        this(RESYNC_RESPONSE, INVALID_ACTION, INVALID_OBJECT, result, objects, false, transactionID);
    }

    public NISynchronizationData(int typeOfTransaction, NISecurityResult result, int transactionID)
    {
        this(typeOfTransaction, INVALID_ACTION, INVALID_OBJECT, result, null, false, transactionID);
    }

    /**
     * Resync step 2 takes a fresh ID, unlike the response constructors, which reuse one.
     */
    public NISynchronizationData(Vector objects, boolean resyncOperation)
    {
        this(RESYNC_REPOSITORY_STEP_2, INVALID_ACTION, INVALID_OBJECT, null, objects, resyncOperation, NISynchronizationData
                .getNextTransactionID());
    }

    public NISynchronizationData(int typeOfTransaction, int transactionID)
    {
        this(typeOfTransaction, INVALID_ACTION, INVALID_OBJECT, null, null, false, transactionID);
    }

    /**
     * The transaction ID is fixed at 0 rather than drawn from the counter.
     */
    public NISynchronizationData(int typeOfTransaction)
    {
        this(typeOfTransaction, INVALID_ACTION, INVALID_OBJECT, null, null, false, 0);
    }

    private NISynchronizationData(int typeOfTransaction, int singleUpdateAction, int objectToUpdate, NISecurityResult result,
            Vector objects, boolean resyncOperation, int transactionID)
    {
        this.typeOfTransaction = typeOfTransaction;
        this.singleUpdateAction = singleUpdateAction;
        this.objectToUpdate = objectToUpdate;
        this.result = result;
        this.objects = objects;
        this.resyncOperation = resyncOperation;
        this.transactionID = transactionID;
    }

    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.defaultReadObject();

        // Data from the oldest version is always treated as a resync operation
        if (version == VERSION_0)
        {
            resyncOperation = true;
        }
    }

    public int getTypeOfTransaction()
    {
        return typeOfTransaction;
    }

    public int getSingleUpdateAction()
    {
        return singleUpdateAction;
    }

    public int getObjectTypeToUpdate()
    {
        return objectToUpdate;
    }

    public Vector getObjects()
    {
        return objects;
    }

    public Object getSingleUpdateObject()
    {
        Object obj = null;
        // Returns null when the payload is null or empty.
        if (objects != null && objects.size() > 0)
        {
            obj = objects.firstElement();
        }
        return obj;
    }

    public String getAccountName()
    {
        String str = null;
        if (objects != null && objects.size() > 1)
        {
            // Throws ClassCastException if index 1 holds something other than a String.
            str = (String) objects.elementAt(1);
        }
        return str;
    }    
    
    public NISecurityResult getResult()
    {
        return result;
    }

    /**
     * Synchronized on the class, so concurrent callers of this method never receive the same ID.
     */
    public synchronized static int getNextTransactionID()
    {
        return lastTransactionID++;
    }

    public int getTransactionID()
    {
        return transactionID;
    }

    public boolean isResyncOperation()
    {
        return resyncOperation;
    }
    
    public String toString()
    {
        StringBuffer szBuf = new StringBuffer();
        szBuf.append("NISynchronizationData: ");
        szBuf.append("[typeOfTransaction=" + typeOfTransaction + ", ");
        szBuf.append("singleUpdateAction=" + singleUpdateAction + ", ");
        szBuf.append("objectToUpdate=" + objectToUpdate + ", ");
        szBuf.append("result=" + result + ", ");
        szBuf.append("objects=" + objects + ", ");
        szBuf.append("resyncOperation=" + resyncOperation + ", ");
        // Prints the ID in hex, so 255 shows as 0xff and -1 as 0xffffffff.
        szBuf.append("transactionID=" + 
                     "0x" + Integer.toHexString(transactionID) + "]");
        return szBuf.toString();
    }
}
