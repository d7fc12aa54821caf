package com.ibm.storage.ess.ni.agent.common.rmcutil;

import com.ibm.rsct.rmcjni.McActionRsp;
import com.ibm.rsct.rmcjni.McApi;
import com.ibm.rsct.rmcjni.McAttribute;
import com.ibm.rsct.rmcjni.McClassActionRsp;
import com.ibm.rsct.rmcjni.McClassQueryRsp;
import com.ibm.rsct.rmcjni.McDefRsrcRsp;
import com.ibm.rsct.rmcjni.McEnumResourcesRsp;
import com.ibm.rsct.rmcjni.McErrorAttr;
import com.ibm.rsct.rmcjni.McQueryRsp;
import com.ibm.rsct.rmcjni.McResponse;
import com.ibm.rsct.rmcjni.McSetRsp;
import com.ibm.rsct.rmcjni.McUndefRsrcRsp;
import com.ibm.rsct.util.CtArray;
import com.ibm.rsct.util.CtBinary;
import com.ibm.rsct.util.CtDataType;
import com.ibm.rsct.util.CtFloat32;
import com.ibm.rsct.util.CtFloat32Array;
import com.ibm.rsct.util.CtFloat64;
import com.ibm.rsct.util.CtFloat64Array;
import com.ibm.rsct.util.CtInt32;
import com.ibm.rsct.util.CtInt32Array;
import com.ibm.rsct.util.CtInt64;
import com.ibm.rsct.util.CtInt64Array;
import com.ibm.rsct.util.CtRsrcHandle;
import com.ibm.rsct.util.CtString;
import com.ibm.rsct.util.CtStructuredData;
import com.ibm.rsct.util.CtUint32;
import com.ibm.rsct.util.CtUint32Array;
import com.ibm.rsct.util.CtUint64;
import com.ibm.rsct.util.CtUint64Array;
import com.ibm.rsct.util.CuException;
import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;

import java.util.Vector;
import com.ibm.storage.ess.ni.application.results.NIResult;

/**
 * Provides access to McApi methods and converting response data
 * to ESSNI API specified types.
 */
public class NIMcApiAdapter
{
    /**
     * The logger to use for this class.
     */
    private static final Logger logger = NILoggerFactory.getLogger(NIMcApiAdapter.class);

    /**
     * RMC error ID for missing persistent attributes.
     */
    private static final int RMC_EMISSINGPATTRVALUES = 0x40006;

    /**
     * RMC error ID for missing dynamic attributes.
     */
    private static final int RMC_EMISSINGDATTRVALUES = 0x40019;

    /**
     * RMC error ID for Node Unavailable.
     */
    private static final int RMC_NODE_UNAVAILABLE = 0x40014;


    /**
     * Private constructor so no instances of this create other than through this class.
     */
    private NIMcApiAdapter()
    {
    }   // END private NIMcApiAdapter()


    /**
     * Create specified resource.
     * 
     * @param sessionId
     *                of the session which requested this call.
     * @param resourceClass
     *                class of resource to create.
     * @param attributes
     *                array of attributes and value to set on the resource.
     * @return the result handle to use for result receiver
     * @throws NIServerException
     */
    public static long createResource(long sessionId, String resourceClass, McAttribute attributes[])
            throws NIServerException
    {
        // Every public entry follows the same contract. A reserved handle is returned with either
        // a result or an error set on it. The exception is "no data" from RMC, where the handle is
        // released before NIServerException is thrown, so the caller must not use it.
        NIResultReceiver resultReceiver = NIResultReceiver.getResultReceiver();
        long resultHandle = resultReceiver.reserveHandle();
        long sessionHandle = getSessionHandle(sessionId, resultHandle);

        // The session error was already set on resultHandle by reEstablishSession.
        if (sessionHandle == NIMcSessionManager.sessionClosed)
        {
            // have communicated errors
            return resultHandle;
        }

        McDefRsrcRsp rsrcRsp;
        try
        {
            logger.debug_general("Calling McApi.defineResource_BP(" + sessionHandle + ", " + resourceClass
                    + ", " + NIMcApiAdapter.toMcAttributesString(attributes) + ", " + null + ")");
        	rsrcRsp = McApi.defineResource_BP(sessionHandle, resourceClass, attributes, null); // defResource
        }
        catch (CuException ex)
        {
            // processCuException may mark the session closed, and it must run before the error is
            // set so the next call reconnects.
            processCuException(ex, sessionId, resourceClass);
            resultReceiver.setError(resultHandle, NIMcApiAdapter.convertRasError(ex.getErrorId()));
            return resultHandle;
        }

        if (rsrcRsp == null)
        {
            logger.error("Read no data from RMC when trying to define resource "
                    + resourceClass);
            // The handle is released before throwing, since the caller gets no handle to collect
            // from.
            resultReceiver.releaseHandle(resultHandle);
            throw new NIServerException(0, "Read no data from RMC when trying to define resource " + resourceClass);
        }

        if (rsrcRsp.hasError() == true)
        {
            logger.error("RMC error when trying to define resource " + resourceClass
                    + ".  RMC Error: " + rsrcRsp.getErrorMessage());

            resultReceiver.setError(resultHandle, NIMcApiAdapter.convertRasError(rsrcRsp));
            return resultHandle;
        }

        /*
         * Query the newly created resource
         */
        CtRsrcHandle rsrcHandle = rsrcRsp.getResourceHandle();
        // Defining succeeded but there is nothing to query, so a fixed ESSNI code is reported
        // instead of an RMC one.
        if (rsrcHandle == null)
        {
            logger.error("RMC error when trying to define resource " + resourceClass
                    + ".  RMC returned resourceHandle=null");
            resultReceiver.setError(resultHandle, -1099694074L);
            return resultHandle;
        }

        McQueryRsp queryRsp;
        try
        {
            logger.debug_general("Calling McApi.queryPHandle_BP(" + sessionHandle + ", "
                    + NIMcApiAdapter.toCtDataTypeString(rsrcHandle) + ", " + null + ")");
            // The created resource is re-read so the result holds its full attribute set in the
            // same shape getResource returns.
            queryRsp = McApi.queryPHandle_BP(sessionHandle, rsrcHandle, null); // queryPHandle
        }
        catch (CuException ex)
        {
            processCuException(ex, sessionId, resourceClass);
            resultReceiver.setError(resultHandle, NIMcApiAdapter.convertRasError(ex.getErrorId()));
            return resultHandle;
        }

        if (queryRsp == null)
        {
            logger.error("Read no data from RMC when trying to query created resource "
                    + resourceClass + "  after create succeeded.");
            resultReceiver.releaseHandle(resultHandle);
            throw new NIServerException(0, "Read no data from RMC when trying to query created resource "
                    + resourceClass);
        }

        if (queryRsp.hasError() == true)
        {
            logger.error("RMC error when trying to query created resource " + resourceClass
                    + "  after create succeeded.  RMC Error: " + queryRsp.getErrorMessage());

            resultReceiver.setError(resultHandle, NIMcApiAdapter.convertRasError(queryRsp));
            return resultHandle;
        }

        // Wrapped in a one-element array so receivers handle create results like multi-resource
        // query results.
        resultReceiver.setResult(resultHandle, new McQueryRsp[] {queryRsp});

        return resultHandle;
    }   // END public static long createResource(long sessionId, String resourceClass,

    // McAttribute attributes[])


    /**
     * Delete specified resource.
     * 
     * @param sessionId
     *                of the session which requested this call.
     * @param resourceClass
     *                class of resource to delete.
     * @param selectString
     *                which specifies which resources to delete.
     * @return the result handle to use for result receiver
     * @throws NIServerException
     */
    public static synchronized long deleteResource(long sessionId, String resourceClass, String selectString)
            throws NIServerException
    {
        NIResultReceiver resultReceiver = NIResultReceiver.getResultReceiver();
        long resultHandle = resultReceiver.reserveHandle();
        long sessionHandle = getSessionHandle(sessionId, resultHandle);

        if (sessionHandle == NIMcSessionManager.sessionClosed)
        {
            // have communicated errors
            return resultHandle;
        }

        McEnumResourcesRsp[] enumRspArray;

        try
        {
            logger.debug_general("Calling McApi.enumResources_BP(" + sessionHandle + ", " + resourceClass
                    + ", " + selectString + ")");
        	enumRspArray = McApi.enumResources_BP(sessionHandle, resourceClass, selectString); // enumResources
        }
        catch (CuException ex)
        {
            processCuException(ex, sessionId, resourceClass);
            resultReceiver.setError(resultHandle, NIMcApiAdapter.convertRasError(ex.getErrorId()));
            return resultHandle;
        }

        if (enumRspArray == null)
        {
            logger.error("Read no data from RMC when trying to enumerate resources for delete "
                    + resourceClass);
            resultReceiver.releaseHandle(resultHandle);
            throw new NIServerException(0,
                    "Read no data from RMC when trying to enumerate resources for delete " + resourceClass);
        }

        if (nullElementInResponse((Object[])enumRspArray))
        {
	        resultReceiver.releaseHandle(resultHandle);
	        logger.error(
	        		"Null element(s) in response from RMC when trying to enumerate resources for delete " + resourceClass);
            throw new NIServerException(0,
                    "Null element(s) in response from RMC when trying to enumerate resources for delete " + resourceClass);
        }

        Vector allUndefRsrcResponses = new Vector();
        for (int i = 0; i < enumRspArray.length; i++)
        {

            // A response with no handles and no error adds a placeholder that reports no error,
            // so each response counts in the result even when nothing matched.
            if (enumRspArray[i].getResourceHandles() == null)
            {
                if (enumRspArray[i].hasError() == true)
                {
                    logger.error("RMC error when trying to enumerate resources for delete "
                            + resourceClass + ".  RMC Error: " + enumRspArray[i].getErrorMessage());

                    resultReceiver.setError(resultHandle, NIMcApiAdapter.convertRasError(enumRspArray[i]));
                    return resultHandle;
                }

                allUndefRsrcResponses.add(new McUndefRsrcRsp()
                {
                    public boolean hasError()
                    {
                        return false;
                    }
                }
                );

                continue;
            }

            for (int j = 0; j < enumRspArray[i].getResourceHandles().length; j++)
            {
                McUndefRsrcRsp rsrcRsp;
                try
                {
                    logger.debug_general("Calling McApi.undefineResource_BP(" + sessionHandle + ", "
                            + NIMcApiAdapter.toCtDataTypeString(enumRspArray[i].getResourceHandles()[j]) + ", " + null
                            + ")");
                    // Undefines one handle at a time. The first failure stops the loop, so
                    // resources already undefined stay deleted while the caller sees only the
                    // error.
                    rsrcRsp = McApi.undefineResource_BP(sessionHandle, enumRspArray[i].getResourceHandles()[j], null); // undefResource
                }
                catch (CuException ex)
                {
                    processCuException(ex, sessionId, resourceClass);
                    resultReceiver.setError(resultHandle, NIMcApiAdapter.convertRasError(ex.getErrorId()));
                    return resultHandle;
                }

                if (rsrcRsp == null)
                {
                    logger.error("Read no data from RMC when trying to remove " + resourceClass);
                    resultReceiver.releaseHandle(resultHandle);
                    throw new NIServerException(0, "Read no data from RMC when trying to get "
                            + resourceClass);
                }

                if (rsrcRsp.hasError() == true)
                {
                    logger.error("RMC error when trying to delete resource " + resourceClass
                            + ".  RMC Error: " + rsrcRsp.getErrorMessage());

                    resultReceiver.setError(resultHandle, NIMcApiAdapter.convertRasError(rsrcRsp));
                    return resultHandle;
                }

                allUndefRsrcResponses.add(rsrcRsp);
            }   // END for (int j = 0; j < enumRspArray[i].getResourceHandles().length; j++)
        }   // END for (int i = 0; i < enumRspArray.length; i++)

        // The raw Vector is copied into a typed array because the receiver is given
        // McUndefRsrcRsp[].
        McUndefRsrcRsp undefRespArr[] = new McUndefRsrcRsp[allUndefRsrcResponses.size()];
        allUndefRsrcResponses.toArray(undefRespArr);

        resultReceiver.setResult(resultHandle, undefRespArr);

        return resultHandle;
    }   // END public static synchronized long deleteResource(long sessionId, String

    // resourceClass, String selectString)


    /**
     * Get resources attributes.
     * 
     * @param sessionId
     *                of the session which requested this call.
     * @param resourceClass
     *                class of resource to query.
     * @param selectString
     *                which specifies which resources to query.
     * @param queryDynamic
     *                dynamic attributes were requested, if true
     * @param queryClass
     *                class persistent attributes were requested, if true
     * @return the result handle to use for result receiver
     * @throws NIServerException
     */
    public static long getResource(long sessionId, String resourceClass, String selectString, boolean queryDynamic,
            boolean queryClass)
            throws NIServerException
    {
        return getResource(sessionId, resourceClass, selectString, null, null, null, queryDynamic, queryClass);

    }   // END public static long getResource(long sessionId, String resourceClass, String selectString, boolean queryDynamic, boolean queryClass)


    /**
     * Get resources attributes.
     * 
     * @param sessionId
     *                of the session which requested this call.
     * @param resourceClass
     *                class of resource to query.
     * @param selectString
     *                which specifies which resources to query.
     * @param persistentAttrNames
     *                the requested persistent attributes.
     * @param dynamicAttrNames
     *                the requested dynamic attribute names.
     * @param classAttrNames
     *                the requested class persistent attribute names.
     * @param queryDynamic
     *                dynamic attributes were requested, if true
     * @param queryClass
     *                class persistent attributes were requested, if true
     * @return the result handle to use for result receiver
     * @throws NIServerException
     */
    public static long getResource(long sessionId, String resourceClass, String selectString, String persistentAttrNames[], String dynamicAttrNames[], String classAttrNames[], boolean queryDynamic,
            boolean queryClass)
            throws NIServerException
    {
        NIResultReceiver resultReceiver = NIResultReceiver.getResultReceiver();
        long resultHandle = resultReceiver.reserveHandle();
        long sessionHandle = getSessionHandle(sessionId, resultHandle);

        if (sessionHandle == NIMcSessionManager.sessionClosed)
        {
            // have communicated errors
            return resultHandle;
        }

        McQueryRsp[] pQueryRspArray;
        McQueryRsp[] dQueryRspArray;
        McClassQueryRsp[] cQueryRspArray;
        try
        {
            logger.debug_general("Calling McApi.queryPSelect_BP(" + sessionHandle + ", " + resourceClass
                    + ", " + selectString + ", " + persistentAttrNames + ")");
            pQueryRspArray = McApi.queryPSelect_BP(sessionHandle, resourceClass, selectString, persistentAttrNames); // queryPSelect

            if (queryDynamic)
            {
                logger.debug_general("Calling McApi.queryDSelect_BP(" + sessionHandle + ", "
                        + resourceClass + ", " + selectString + ", " + dynamicAttrNames + ")");
                dQueryRspArray = McApi.queryDSelect_BP(sessionHandle, resourceClass, selectString, dynamicAttrNames); // queryDSelect
            }
            else
            {
                // Empty arrays stand in for skipped queries, so the null and error checks below
                // need no queryDynamic or queryClass branches.
                dQueryRspArray = new McQueryRsp[0];
            }

            if (queryClass)
            {
                logger.debug_general("Calling McApi.classQueryP_BP(" + sessionHandle + ", "
                        + resourceClass + ", " + null + ", " + classAttrNames + ")");
                // A class query has no select string. It returns class-level attributes that get
                // appended to every resource.
                cQueryRspArray = McApi.classQueryP_BP(sessionHandle, resourceClass, null, classAttrNames); // classQueryP
            }
            else
            {
                cQueryRspArray = new McClassQueryRsp[0];
            }
        }
        catch (CuException ex)
        {
            processCuException(ex, sessionId, resourceClass);
            resultReceiver.setError(resultHandle, NIMcApiAdapter.convertRasError(ex.getErrorId()));
            return resultHandle;
        }

        if (pQueryRspArray == null ||
            dQueryRspArray == null ||
            cQueryRspArray == null)
        {
            logger.error(
                    "RMC method returned null when trying to query attributes for "
                    + resourceClass + " with select string of " + selectString);
            resultReceiver.releaseHandle(resultHandle);
            throw new NIServerException(0,
                    "RMC method returned null when trying to query attributes for " + resourceClass);
        }

        // These checks come before any element access, because the code below dereferences
        // elements without null tests.
        if (nullElementInResponse((Object[])pQueryRspArray) ||
            nullElementInResponse((Object[])dQueryRspArray) ||
            nullElementInResponse((Object[])cQueryRspArray))
        {
    	    resultReceiver.releaseHandle(resultHandle);
    	    logger.error(
    	    		"Null element(s) in RMC response when trying to query attributes for "
                    + resourceClass + " with select string of " + selectString);
            throw new NIServerException(0,
                    "Null element(s) in RMC response when trying to query attributes for " + resourceClass);
        }

        // no matching resources: return an empty result
        if (pQueryRspArray[0].hasError() == true && pQueryRspArray[0].getError().getErrorId() == 262152)
        {
            resultReceiver.setResult(resultHandle, new McAttribute[0][0]);
            return resultHandle;
        }

        // The error is already set on resultHandle when this returns true.
        if (hasQueryError(resultHandle, pQueryRspArray, dQueryRspArray, cQueryRspArray))
        {
            // Something went wrong.
            return resultHandle;
        }

        long iNumResources = 0;
        for (int i = 0; i < pQueryRspArray.length; i++)
        {
            // Responses with missing persistent values are still counted as resources. This
            // condition must match the one in the fill loop below, or allAttribArr gets null rows
            // or overflows.
            if ((pQueryRspArray[i].hasError() == false || pQueryRspArray[i].getError().getErrorId() == RMC_EMISSINGPATTRVALUES)
            		&& pQueryRspArray[i].getAttributes() != null)
            {
                iNumResources++;
            }
        }

        // Counted first so the outer array is sized exactly. For example, 3 responses where one
        // has an unexpected error give 2 rows.
        McAttribute allAttribArr[][] = new McAttribute[(int)iNumResources][];

        // turn one response per class into one response for all resources of a class
        McClassQueryRsp cQueryRspArrayRet = null;
        // Only the first class response without an error is used. Its attributes are appended to
        // every resource row.
        for (int x = 0; queryClass && x < cQueryRspArray.length; x++)
        {
            if (cQueryRspArray[x] != null && cQueryRspArray[x].getAttributes() != null &&
                !cQueryRspArray[x].hasError())
            {
                cQueryRspArrayRet = cQueryRspArray[x];
                break;
            }
        }

        int m = 0;
        for (int k = 0; k < pQueryRspArray.length; k++)
        {
            if ((pQueryRspArray[k].hasError() == false || pQueryRspArray[k].getError().getErrorId() == RMC_EMISSINGPATTRVALUES)
            		&& pQueryRspArray[k].getAttributes() != null)
            {
            	McQueryRsp pQueryRsp = pQueryRspArray[k];
                // Dynamic attributes are matched by resource handle, not position, because the two
                // queries may return responses in different orders. A resource with no dynamic
                // match gets persistent and class attributes only.
                McQueryRsp dQueryRsp = getResponse(dQueryRspArray, pQueryRsp.getResourceHandle());

                // The row length is persistent + dynamic + class attribute counts. For example, 4
                // + 2 + 3 gives 9 slots, filled in that order.
                allAttribArr[m] =
                        new McAttribute[pQueryRsp.getAttributes().length
                                + ((dQueryRsp != null && dQueryRsp.getAttributes() != null) ?
                                   dQueryRsp.getAttributes().length : 0)
                                + ((cQueryRspArrayRet != null) ?
                                   cQueryRspArrayRet.getAttributes().length : 0)];

                int n = 0;

                for (int l = 0; l < pQueryRsp.getAttributes().length; l++)
                {
	                allAttribArr[m][n] = pQueryRsp.getAttributes()[l];
                    n++;
                }

                for (int l = 0; dQueryRsp != null && dQueryRsp.getAttributes() != null &&
                    l < dQueryRsp.getAttributes().length; l++)
                {
                    allAttribArr[m][n] = dQueryRsp.getAttributes()[l];
                    n++;
                }

                for (int l = 0; cQueryRspArrayRet != null &&
                    l < cQueryRspArrayRet.getAttributes().length; l++)
                {
                    allAttribArr[m][n] = cQueryRspArrayRet.getAttributes()[l];
                    n++;
                }
	            m++;
            }
        }   // END for (int k = 0; k < pQueryRspArray.length; k++)

        resultReceiver.setResult(resultHandle, allAttribArr);

        return resultHandle;
    }   // END public static long getResource(long sessionId, String resourceClass, String

    // selectString, String persistentAttrNames[], String dynamicAttrNames[], String classAttrNames[],
    // boolean queryDynamic, boolean queryClass)


    /**
     * Get resources attributes, including dynamic and class persistent attributes.
     * 
     * @param sessionId
     *                of the session which requested this call.
     * @param resourceClass
     *                class of resource to query.
     * @param selectString
     *                which specifies which resources to query.
     * @return the result handle to use for result receiver
     * @throws NIServerException
     */
    public static long getResource(long sessionId, String resourceClass, String selectString)
            throws NIServerException
    {
        return getResource(sessionId, resourceClass, selectString, true, true);
    }   // END public static long getResource(long sessionId, String resourceClass, String selectString)


    /**
     * Build a readable description of the given RMC data value for logging.
     * 
     * @param attribute
     *                the value to describe.
     * @return the description, or null if attribute is null.
     */
    private static String toCtDataTypeString(CtDataType attribute)
    {
        String attrData = null;

        // Returns null for null input. Callers concatenate the result, so the log shows "null".
        if (attribute == null)
        {
            return attrData;
        }

        // Type code 12 has no case and falls to default, which logs the numeric type.
        switch (attribute.getType())
        {
            case 1:
                attrData = "CtNone";
                break;

            case 2:
                attrData = "CtInt32 = " + ((CtInt32)attribute).getData();
                break;

            case 3:
                attrData = "CtUint32 = " + ((CtUint32)attribute).getJniData();
                break;

            case 4:
                attrData = "CtInt64 = " + ((CtInt64)attribute).getData();
                break;

            case 5:
                attrData = "CtUint64 = " + ((CtUint64)attribute).getJniData();
                break;

            case 6:
                attrData = "CtFloat32 = " + ((CtFloat32)attribute).getData();
                break;

            case 7:
                attrData = "CtFloat64 = " + ((CtFloat64)attribute).getData();
                break;

            case 8:
                attrData = "CtString = " + ((CtString)attribute).getData().toString();
                break;

            case 9:
                attrData = "CtBinary = " + ((CtBinary)attribute).toString();
                break;

            case 10:
                attrData = "CtRsrcHandle = " + ((CtRsrcHandle)attribute).getData();
                break;

            case 11:
                attrData = "CtStructuredData = " + ((CtStructuredData)attribute).getElementCount();
                break;

            case 13:
                attrData = "CtInt32Array = " + ((CtInt32Array)attribute).getData();
                break;

            case 14:
                attrData = "CtUint32Array = " + ((CtUint32Array)attribute).getData();
                break;

            case 15:
                attrData = "CtInt64Array = " + ((CtInt64Array)attribute).getData();
                break;

            case 16:
                attrData = "CtUint64Array = " + ((CtUint64Array)attribute).getData();
                break;

            case 17:
                attrData = "CtFloat32Array = " + ((CtFloat32Array)attribute).getData();
                break;

            case 18:
                attrData = "CtFloat64Array = " + ((CtFloat64Array)attribute).getData();
                break;

            case 19:
                attrData = "CtArray with CtString objects as elements = " + ((CtArray)attribute).getData();
                break;

            case 20:
                attrData = "CtArray with CtBinary objects as elements  = " + ((CtArray)attribute).getData();
                break;

            case 21:
                attrData = "CtArray with CtRsrcHandle objects as elements = " + ((CtArray)attribute).getData();
                break;

            case 22:
                attrData = "CtArray with CtStructuredData objects as elements = " + ((CtArray)attribute).getData();
                break;

            default:
                attrData = "UNKNOWN: " + attribute.getType();
                break;
        }   // END switch (attribute.getType())

        return attrData;
    }   // END private static String toCtDataTypeString(CtDataType attribute)


    /**
     * Get the response for the specified resource handle from the array of responses.
     */
    private static McQueryRsp getResponse(McQueryRsp[] aResponses, CtRsrcHandle inRsrcHandle)
    {
        // Linear search that assumes every element has a resource handle. Returns null when no
        // response matches.
        for (int i = 0; i < aResponses.length; i++)
        {
            if (aResponses[i].getResourceHandle().equals(inRsrcHandle))
            {
                return aResponses[i];
            }
        }   // END for (int i = 0; i < aResponses.length; i++)

        return null;
    }   // END private static McQueryRsp getResponse(McQueryRsp[] aResponses, CtRsrcHandle

    // inRsrcHandle)


    /**
     * Checks the arrays of query responses for errors.  Returns true if there
     * was an error and false if there were no errors.
     */
    private static boolean hasQueryError(long resultHandle,
                                         McQueryRsp[] pQueryRspArray,
                                         McQueryRsp[] dQueryRspArray,
                                         McClassQueryRsp[] cQueryRspArray)
    {
        NIResultReceiver resultReceiver = NIResultReceiver.getResultReceiver();
        int numUnavilableNodes = 0;

        // Node-unavailable errors are tolerated unless every response has one. For example, 2 of 3
        // unavailable still passes, but 3 of 3 sets -1099694070.
        for (int i = 0; i < pQueryRspArray.length; i++)
        {
            if (pQueryRspArray[i].hasError() && pQueryRspArray[i].getError() != null)
            {
                if ( pQueryRspArray[i].getError().getErrorId() == RMC_NODE_UNAVAILABLE)
                {
                	numUnavilableNodes++;
                    if (numUnavilableNodes >= pQueryRspArray.length)
                    {
    	                logger.error("RMC error when trying to query persistant attributes " +
                        		"(Node Unavilable, w/ no successful query responses).  " +
                        		"RMC Error: " + pQueryRspArray[i].getErrorMessage() + ", ESSNI Error: " +
                        		Long.toHexString(NIResult.REASON_NODE_OFFLINE));

    	                resultReceiver.setError(resultHandle,
    	                						-1099694070l);
    	                return true;
                    }
                }
                else if (pQueryRspArray[i].getError().getErrorId() != RMC_EMISSINGPATTRVALUES)
                {
	                logger.error("RMC error when trying to query persitant attributes.  " +
                        		"RMC Error: " + pQueryRspArray[i].getErrorMessage() + ", ESSNI Error: " +
                        		Long.toHexString(NIMcApiAdapter.convertRasError(pQueryRspArray[i])));

	                resultReceiver.setError(resultHandle,
	                						NIMcApiAdapter.convertRasError(pQueryRspArray[i]));
	                return true;
                }
                else
                {
                    logger.warning("RMC error when trying to query persitant attributes.  " +
                            "RMC Error: " + pQueryRspArray[i].getErrorMessage() + ", ESSNI Error: " +
                            Long.toHexString(NIMcApiAdapter.convertRasError(pQueryRspArray[i])) +
                            "\n***Missing attributes, RM objects seem in different definition levels***");
                }
            }   // END if (pQueryRspArray[i].hasError() && pQueryRspArray[i].getError() != null)
        }   // END for (int i = 0; i < pQueryRspArray.length; i++)

        // The counter is reset because each array is judged against its own length.
        numUnavilableNodes = 0;
        for (int i = 0; i < dQueryRspArray.length; i++)
        {
            if (dQueryRspArray[i].hasError() && dQueryRspArray[i].getError() != null)
            {
                if ( dQueryRspArray[i].getError().getErrorId() == RMC_NODE_UNAVAILABLE)
                {
                	numUnavilableNodes++;
                    if (numUnavilableNodes >= dQueryRspArray.length)
                    {
    	                logger.error("RMC error when trying to query dynamic attributes " +
                        		"(Node Unavilable, w/ no successful query responses).  " +
                        		"RMC Error: " + dQueryRspArray[i].getErrorMessage() + ", ESSNI Error: " +
                        		Long.toHexString(NIResult.REASON_NODE_OFFLINE));

    	                resultReceiver.setError(resultHandle,
    	                						-1099694070l);
    	                return true;
                    }
                }
                else if (dQueryRspArray[i].getError().getErrorId() != RMC_EMISSINGDATTRVALUES)
                {
	                logger.error("RMC error when trying to query dynamic attributes.  " +
                        		"RMC Error: " + dQueryRspArray[i].getErrorMessage() + ", ESSNI Error: " +
                        		Long.toHexString(NIMcApiAdapter.convertRasError(dQueryRspArray[i])));

	                resultReceiver.setError(resultHandle,
	                						NIMcApiAdapter.convertRasError(dQueryRspArray[i]));
	                return true;
                }
                else
                {
                    logger.warning("RMC error when trying to query dynamic attributes.  " +
                            "RMC Error: " + dQueryRspArray[i].getErrorMessage() + ", ESSNI Error: " +
                            Long.toHexString(NIMcApiAdapter.convertRasError(dQueryRspArray[i])) +
                            "\n***Missing attributes, RM objects seem in different definition levels***");
                }
            }   // END if (dQueryRspArray[i].hasError() && dQueryRspArray[i].getError() != null)
        }   // END for (int i = 0; i < dQueryRspArray.length; i++)

        numUnavilableNodes = 0;
        for (int i = 0; i < cQueryRspArray.length; i++)
        {
            if (cQueryRspArray[i].hasError() && cQueryRspArray[i].getError() != null)
            {
                if ( cQueryRspArray[i].getError().getErrorId() == RMC_NODE_UNAVAILABLE)
                {
                	numUnavilableNodes++;
                    if (numUnavilableNodes >= cQueryRspArray.length)
                    {
    	                logger.error("RMC error when trying to query dynamic attributes " +
                        		"(Node Unavilable, w/ no successful query responses).  " +
                        		"RMC Error: " + cQueryRspArray[i].getErrorMessage() + ", ESSNI Error: " +
                        		Long.toHexString(NIResult.REASON_NODE_OFFLINE));

    	                resultReceiver.setError(resultHandle,
    	                						-1099694070l);
    	                return true;
                    }
                }
                else
                {
	                logger.error("RMC error when trying to query persistant class attributes.  " +
                        		"RMC Error: " + cQueryRspArray[i].getErrorMessage() + ", ESSNI Error: " +
                        		Long.toHexString(NIMcApiAdapter.convertRasError(cQueryRspArray[i])));

	                resultReceiver.setError(resultHandle,
	                						NIMcApiAdapter.convertRasError(cQueryRspArray[i]));
	                return true;
                }
            }   // END if (cQueryRspArray[i].hasError() && cQueryRspArray[i].getError() != null)
        }   // END for (int i = 0; i < cQueryRspArray.length; i++)

        return false;
    }   // END private static boolean hasQueryError(long resultHandle, McQueryRsp[]

    // pQueryRspArray, McQueryRsp[] dQueryRspArray, McClassQueryRsp[] cQueryRspArray)


    /**
     * Modify specified resource attributes.
     * 
     * @param sessionId
     *                of the session which requested this call.
     * @param resourceClass
     *                class of resource to modify.
     * @param selectString
     *                which specifies which resources to modify.
     * @param modifyAttributes
     *                the values to set.
     * @return the result handle to use for result receiver
     * @throws NIServerException
     */
    public static long modifyResource(long sessionId, String resourceClass, String selectString,
            McAttribute modifyAttributes[])
            throws NIServerException
    {
        NIResultReceiver resultReceiver = NIResultReceiver.getResultReceiver();
        long resultHandle = resultReceiver.reserveHandle();
        long sessionHandle = getSessionHandle(sessionId, resultHandle);

        if (sessionHandle == NIMcSessionManager.sessionClosed)
        {
            // have communicated errors
            return resultHandle;
        }

        McSetRsp[] setResponseArray;
        try
        {
            logger.debug_general("Calling setSelect_BP(" + sessionHandle + ", " + resourceClass + ", "
                    + selectString + ", " + NIMcApiAdapter.toMcAttributesString(modifyAttributes) + ")");
        	setResponseArray = McApi.setSelect_BP(sessionHandle, resourceClass, selectString, modifyAttributes);
        }
        catch (CuException ex)
        {
            processCuException(ex, sessionId, resourceClass);
            resultReceiver.setError(resultHandle, NIMcApiAdapter.convertRasError(ex.getErrorId()));
            return resultHandle;
        }

        // An empty set response is treated like no data, because success needs at least one
        // response to report.
        if (setResponseArray == null || setResponseArray.length < 1)
        {
            logger.error("Read no data from RMC when trying to modify resource " + resourceClass);
            resultReceiver.releaseHandle(resultHandle);
            throw new NIServerException(0,
                    "Read no data from RMC when trying to modify resource " + resourceClass);
        }

        if (nullElementInResponse((Object[])setResponseArray))
        {
	        logger.error(
	        		"Null element(s) in response from RMC when trying to modify resource"
                    + resourceClass);
            resultReceiver.releaseHandle(resultHandle);
            throw new NIServerException(0,
                    "Null element(s) in response from RMC when trying to modify resource" + resourceClass);
        }

        for (int i = 0; i < setResponseArray.length; i++)
        {
            if (setResponseArray[i].hasError() == true)
            {
                logger.error("RMC error when trying to modify resource " + resourceClass
                        + ".  RMC Error: " + setResponseArray[i].getErrorMessage());

                resultReceiver.setError(resultHandle, NIMcApiAdapter.convertRasError(setResponseArray[i]));
                return resultHandle;
            }

            // A response can succeed overall yet reject individual attributes. Any non-null list,
            // even an empty one, is reported as an error.
            McErrorAttr[] errorAttributes = setResponseArray[i].getErrorAttributes();
            if (errorAttributes != null)
            {
                // With an empty attribute-error list this fallback code is what gets reported.
                long eNIReturnCode = -1099694074L;

                // Log attribute errors until one maps to a specific ESSNI return code.
                for (int k = 0; k < errorAttributes.length && eNIReturnCode == -1099694074L; k++)
                {
                    // Stops at the first attribute whose RMC ID converts to a code other than the
                    // fallback. Later attribute errors are not logged.
                    eNIReturnCode = NIMcApiAdapter.convertRasError(errorAttributes[k].getError().getErrorId());

                    logger.error("RMC error when trying to modify "
                            + errorAttributes[k].getAttributeName() + " for resource " + resourceClass
                            + ".  RMC Error: " + errorAttributes[k].getError().getErrorMessage()
                            + "  ESSNI Return code: " + Long.toHexString(eNIReturnCode));
                }

                resultReceiver.setError(resultHandle, eNIReturnCode);
                return resultHandle;
            }
        }   // END for (int i = 0; i < setResponseArray.length; i++)

        resultReceiver.setResult(resultHandle, setResponseArray);

        return resultHandle;
    }   // END public static long modifyResource(long sessionId, String resourceClass,

    // String selectString, McAttribute modifyAttributes[])


    /**
     * Invoke resource action.
     * 
     * @param sessionId
     *                of the session which requested this call.
     * @param resourceClass
     *                class of the resources to act on.
     * @param selectString
     *                which specifies which resources to act on.
     * @param actionName
     *                the action to invoke.
     * @param actInput
     *                the action input.
     * @return the result handle to use for result receiver
     * @throws NIServerException
     */
    public static long invokeResourceAction(long sessionId, String resourceClass, String selectString,
            String actionName, CtStructuredData actInput)
            throws NIServerException
    {
        NIResultReceiver resultReceiver = NIResultReceiver.getResultReceiver();
        long resultHandle = resultReceiver.reserveHandle();
        long sessionHandle = getSessionHandle(sessionId, resultHandle);

        if (sessionHandle == NIMcSessionManager.sessionClosed)
        {
            // have communicated errors
            return resultHandle;
        }

        McEnumResourcesRsp[] enumRspArray;

        try
        {
            logger.debug_general("Calling McApi.enumResources_BP(" + sessionHandle + ", " + resourceClass
                    + ", " + selectString + ")");
        	enumRspArray = McApi.enumResources_BP(sessionHandle, resourceClass, selectString); // enumResources
        }
        catch (CuException ex)
        {
            processCuException(ex, sessionId, resourceClass);
            resultReceiver.setError(resultHandle, NIMcApiAdapter.convertRasError(ex.getErrorId()));
            return resultHandle;
        }

        if (enumRspArray == null)
        {
            logger.error(
            		"Read no data from RMC when trying to enumerate resources for resource action "
                    + actionName + " for class " + resourceClass);
            resultReceiver.releaseHandle(resultHandle);
            throw new NIServerException(0,
                    "Read no data from RMC when trying to enumerate resources for resource action "
                    + actionName + " for class " + resourceClass);
        }

        if (nullElementInResponse((Object[])enumRspArray))
        {
	        resultReceiver.releaseHandle(resultHandle);
	        logger.error(
	        		"Null element(s) in response from RMC when trying to enumerate resources for resource action " 
                    + actionName + " for class " + resourceClass);
            throw new NIServerException(0,
                    "Null element(s) in response from RMC when trying to enumerate resources for resource action " 
                    + actionName + " for class " + resourceClass);
        }

        // All enumeration errors are checked before any action is invoked, so a bad response
        // causes no partial actions.
        for (int i = 0; i < enumRspArray.length; i++)
        {
            if (enumRspArray[i].hasError() == true)
            {
                logger.error("RMC error when trying to enumerate resource [" + i + "] "
                        + resourceClass + ".  RMC Error: " + enumRspArray[i].getErrorMessage());

                resultReceiver.setError(resultHandle, NIMcApiAdapter.convertRasError(enumRspArray[i]));
                return resultHandle;
            }
        }   // END for (int i = 0; i < enumRspArray.length; i++)

        boolean noResources = false;
        Vector allRsrcActionResponses = new Vector();
        for (int i = 0; i < enumRspArray.length; i++)
        {
            if (enumRspArray[i].getResourceHandles() == null)
            {
                logger.warning("RMC Error: No resources found on enumResource[" + i + "]");
                // A response without handles is only a warning. An error is reported only if no
                // action ran at all.
                noResources = true;
            }
            else
            {
                for (int j = 0; j < enumRspArray[i].getResourceHandles().length; j++)
                {

                    McActionRsp[] rsrcRspArray;
                    try
                    {
                        logger.debug_general("Calling McApi.invokeAction_BP(" + sessionHandle + ", "
                                + NIMcApiAdapter.toCtDataTypeString(enumRspArray[i].getResourceHandles()[j]) + ", "
                                + actionName + ", " + NIMcApiAdapter.toCtDataTypeString(actInput) + ")");
                        rsrcRspArray = McApi.invokeAction_BP(sessionHandle, enumRspArray[i].getResourceHandles()[j],
                                actionName, actInput); // invokeAction
                    }
                    catch (CuException ex)
                    {
                        processCuException(ex, sessionId, resourceClass);
                        resultReceiver.setError(resultHandle, NIMcApiAdapter.convertRasError(ex.getErrorId()));
                        return resultHandle;
                    }

                    if (rsrcRspArray == null)
                    {
                        logger.error("Read no data from RMC when trying resource action " 
                                + actionName + " for resource " + resourceClass);
                        resultReceiver.releaseHandle(resultHandle);
                        throw new NIServerException(0,
                                "Read no data from RMC when trying resource action " 
                                + actionName + " for resource " + resourceClass);
                    }

                    if (nullElementInResponse((Object[])rsrcRspArray))
                    {
                	    resultReceiver.releaseHandle(resultHandle);
                	    logger.error(
                	    		"Null element(s) in response from RMC when trying resource action " 
                                + actionName + " for resource " + resourceClass);
                        throw new NIServerException(0,
                                "Null element(s) in response from RMC when trying resource action " 
                                + actionName + " for resource " + resourceClass);
                    }

                    for (int k = 0; k < rsrcRspArray.length; k++)
                    {
                        if (rsrcRspArray[k].hasError() == true)
                        {
                            logger.error("RMC error when trying resource action " + actionName
                                    + " for resource " + resourceClass + ".  RMC Error: "
                                    + rsrcRspArray[k].getErrorMessage());

                            resultReceiver.setError(resultHandle, NIMcApiAdapter.convertRasError(rsrcRspArray[k]));
                            return resultHandle;
                        }
                    }   // END for (int k = 0; k < rsrcRspArray.length; k++)

                    // Each stored element is the whole response array for one resource, which
                    // gives the result one row per resource.
                    allRsrcActionResponses.add(rsrcRspArray);
                }   // END for (int j = 0; j < enumRspArray[i].getResourceHandles().length; j++)
            }
        }   // END for (int i = 0; i < enumRspArray.length; i++)

        // When every response is empty, this sets -1099694075. If the array itself is empty,
        // noResources stays false and an empty result is returned instead.
        if (noResources && allRsrcActionResponses.size() == 0)
        {
            // An error is reported only if no resource was found at all.
            logger.error("RMC Error: Unable to find any available resource.");
            resultReceiver.setError(resultHandle, -1099694075L);
            return resultHandle;
        }

        McActionRsp allRsrcActionRspArr[][] = new McActionRsp[allRsrcActionResponses.size()][];
        allRsrcActionResponses.toArray(allRsrcActionRspArr);

        resultReceiver.setResult(resultHandle, allRsrcActionRspArr);

        return resultHandle;
    }   // END public static long invokeResourceAction(long sessionId, String

    // resourceClass, String selectString, String actionName, CtStructuredData actInput)


    /**
     * Invoke class action.
     * 
     * @param sessionId
     *                of the session which requested this call.
     * @param resourceClass
     *                class to act on.
     * @param actionName
     *                the action to invoke.
     * @param actInput
     *                the action input.
     * @return the result handle to use for result receiver
     * @throws NIServerException
     */
    public static long invokeClassAction(long sessionId, String resourceClass, String actionName,
            CtStructuredData actInput)
            throws NIServerException
    {
        NIResultReceiver resultReceiver = NIResultReceiver.getResultReceiver();
        long resultHandle = resultReceiver.reserveHandle();
        long sessionHandle = getSessionHandle(sessionId, resultHandle);

        if (sessionHandle == NIMcSessionManager.sessionClosed)
        {
            // have communicated errors
            return resultHandle;
        }

        McClassActionRsp[] classActRspArray;
        try
        {
            logger.debug_general("Calling McApi.invokeClassAction_BP(" + sessionHandle + ", "
                    + resourceClass + ", " + actionName + ", " + "null" + ", " + NIMcApiAdapter.toCtDataTypeString(actInput) + ")");
        	// No select string or count is passed, so the action targets the class itself.
        	classActRspArray = McApi.invokeClassAction_BP(sessionHandle, resourceClass, actionName,
                null, 0, actInput); // invokeClassAction
        }
        catch (CuException ex)
        {
            processCuException(ex, sessionId, resourceClass);
            resultReceiver.setError(resultHandle, NIMcApiAdapter.convertRasError(ex.getErrorId()));
            return resultHandle;
        }

        if (classActRspArray == null)
        {
            logger.error("Read no data from RMC when trying class action " 
                    + actionName + " for class " + resourceClass);
            resultReceiver.releaseHandle(resultHandle);
            throw new NIServerException(0,
                    "Read no data from RMC when trying class action " 
                    + actionName + " for class " + resourceClass);
        }

        if (nullElementInResponse((Object[])classActRspArray))
        {
    	    resultReceiver.releaseHandle(resultHandle);
    	    logger.error(
    	    		"Null element(s) in response from RMC when trying class action " 
                    + actionName + " for class " + resourceClass);
            throw new NIServerException(0,
                    "Null element(s) in response from RMC when trying class action " 
                    + actionName + " for class " + resourceClass);
        }

        for (int i = 0; i < classActRspArray.length; i++)
        {
            if (classActRspArray[i].hasError() == true)
            {
                logger.error("RMC error when trying class action " + actionName + " for class "
                        + resourceClass + ".  RMC Error: " + classActRspArray[i].getErrorMessage());

                resultReceiver.setError(resultHandle, NIMcApiAdapter.convertRasError(classActRspArray[i]));
                return resultHandle;
            }
        }   // END for (int i = 0; i < classActRspArray.length; i++)

        // Wrapped as a single row so the shape matches invokeResourceAction's per-resource rows.
        McClassActionRsp classActRspArrayRet[][] = new McClassActionRsp[1][];
        classActRspArrayRet[0] = classActRspArray;

        resultReceiver.setResult(resultHandle, classActRspArrayRet);

        return resultHandle;
    }   // END public static long invokeClassAction(long sessionId, String

    // resourceClass, String actionName, CtStructuredData actInput)


    /**
     * Convert RMC return code provided by McResponse object into error code expected by ESSNI.
     * 
     * @param response
     *                holding RMC return code.
     * @return long containing ESSNI return code.
     */
    private static long convertRasError(McResponse response)
    {
        // Assumes the response carries an error object. Callers invoke this only after hasError()
        // is true.
        return NIMcApiAdapter.convertRasError(response.getError().getErrorId());
    }   // END private static long convertRasError(McResponse response)


    /**
     * Convert RMC error code into error code expected by ESSNI.
     * 
     * @param rmcErrorCode
     *                RMC SNMP MIB Error.
     * @return long containing ESSNI return code.
     */
    private static long convertRasError(int rmcErrorCode)
    {
    	// Widened to long so the caller always receives an ESSNI-width return code, even when the
    	// value passes through unchanged.
    	long rc = rmcErrorCode;
        // Check rmcErrorId for valid range of RMC MIB error IDs.
        if (rmcErrorCode <= 0xBE000000 || rmcErrorCode >= 0xBEFFFFFF)
        {
            logger.error("RMC rmcErrorID change from " + Integer.toHexString(rmcErrorCode)
					+ " to " + Integer.toHexString(NIResult.REASON_INTERNAL_ERROR_RMC) + "(NIResult.REASON_INTERNAL_ERROR_RMC)");

            rc = -1099694074L;
        }

        return rc;
    }   // END private static long convertRasError(int rmcErrorCode)


    /**
     * Build a readable description of the given attributes for logging.
     */
    private static String toMcAttributesString(
                                               McAttribute attributes[])
    {
        // Returns null for a null array and "McAttribute[]" for an empty one. Null elements print
        // as "null".
        String stringValue = null;

        if (attributes != null)
        {
            stringValue = "McAttribute[";

            if (attributes.length > 0)
            {
                if (attributes[0] == null)
                {
                    stringValue += null;
                }
                else
                {
                    stringValue += attributes[0].getName() + " : " + NIMcApiAdapter
                            .toCtDataTypeString(attributes[0].getValue());
                }

                for (int i = 1; i < attributes.length; i++)
                {
                    stringValue += ", ";

                    if (attributes[i] == null)
                    {
                        stringValue += null;
                    }
                    else
                    {
                        stringValue += attributes[i].getName() + " : " + NIMcApiAdapter
                                .toCtDataTypeString(attributes[i].getValue());
                    }
                }   // END for (int i = 1; i < attributes.length; i++)
            }   // END if (attributes.length > 0)

            stringValue += "]";
        }   // END if (attributes != null )

        return stringValue;
    }   // END private static String toMcAttributesString(McAttribute attributes[])


    /**
     * Log an RMC exception and mark the session as closed if the error
     * indicates that the RMC session is no longer usable.
     * 
     * @param cuEx
     *                RMC SNMP MIB Exception.
     * @param sessionId
     *                of the session which requested the call.
     * @param resourceClass
     *                class of resource the call was made for.
     * @throws NIServerException
     */
    private static void processCuException(CuException cuEx, long sessionId, String resourceClass) throws NIServerException
    {
        // This message mentions define resource for every caller, so check resourceClass and the
        // stack trace for the real operation.
        logger.error("RMC exception when trying to define resource " + resourceClass
                + ".  RMC Error: " + cuEx.getErrorData().getErrorMessage());

        logger.throwable(cuEx);

        Long cuExLong = new Long(cuEx.getErrorId());
        // Error IDs 0x3 and 0x5 mark the shared session closed, so the next getSessionHandle call
        // goes through reEstablishSession instead of reusing the handle.
        if (cuExLong.longValue() == 0x3L ||
            cuExLong.longValue() == 0x5L)

        {
            // mark session as closed
            NIMcSessionManager.getSession(sessionId).setOpen(false);
        }
    }   // END private static void processCuException(CuException cuEx, long sessionId, String resourceClass)


    /**
     * Returns NIMcSessionManager.sessionClosed when reconnecting fails. In that case the error is
     * already recorded on resultHandle, and callers must return the handle without further calls.
     */
    private static long getSessionHandle(long sessionId, long resultHandle)
            throws NIServerException
    {
        NIMcSession session = NIMcSessionManager.getSession(sessionId);
        long sessionHandle;

        // A session marked open can still fail to hand out its handle. That CuException is logged
        // and treated the same as a closed session.
        if (session.isOpen())
        {
            try
            {
                sessionHandle = session.getSessionHandle();
            }
            catch (CuException ex)
            {
                logger.throwable(ex);
                sessionHandle = reEstablishSession(sessionId, session, resultHandle);
            }
        }
        else
        {
            sessionHandle = reEstablishSession(sessionId, session, resultHandle);
        }

        return sessionHandle;
    }   // END private static long getSessionHandle(long sessionId, long resultHandle)


    private static long reEstablishSession(long sessionId, NIMcSession session, long resultHandle)
            throws NIServerException
    {
        NIResultReceiver resultReceiver = NIResultReceiver.getResultReceiver();
        long sessionHandle;

        // RMC session not valid, try to reconnect
        if (NIMcSessionManager.reEstablishSession(sessionId, session))
        {
            NIMcSession nimcSes = NIMcSessionManager.getSession(sessionId);

            // Reads the saved handle from a fresh lookup, because reEstablishSession may have
            // replaced the session object for this id.
            sessionHandle = nimcSes.getSavedSessionHandle();
        }
        else
        {
            // return sessionClosed as the session handle
            sessionHandle = NIMcSessionManager.sessionClosed;

            // RMC session not valid, send error now
            resultReceiver.setError(resultHandle, 2L);
        }

        return sessionHandle;
    }   // END private static long reEstablishSession(long sessionId, NIMcSession

    // session, long resultHandle)


    private static boolean nullElementInResponse(Object[] responseArray)
    {
    	// Treats a null array as containing a null element, so callers raise the same
    	// NIServerException.
    	if (responseArray == null) {
    		logger.error("The responseArray is null.");
    		return true;
    	}
    	for (int i = 0; i < responseArray.length; i++)
        {
    		if (responseArray[i] == null)
    		{
    			StringBuffer logString = new StringBuffer();
    			logString.append("null element found, logging the complete array: responseArray.length = " + responseArray.length);
   			
    			// Logs every element, not just the first null, so the whole response layout
    			// appears in one entry.
    			for (int j = 0; j < responseArray.length; j++)
    			{
    				logString.append(", responseArray[" + j +"] = " + responseArray[j]);
    			}
    			
    			logger.error(logString.toString());
    			
    			return true;
    		}
        }
    	
    	return false;
    }
    
}   // END public class NIMcApiAdapter
