/*
 * Turns calls made through NIMcApiAdapter (query, modify, create, delete, resource actions and
 * class actions) into NI result objects for subclasses. Every execute method follows one pattern:
 * call the adapter to get a result handle, ask the shared static receiver whether it holds an
 * error, then build either a failed result carrying the error code or a successful one from the
 * returned payload via the caller's converter, and release the handle before returning. Overloads
 * without a session argument use NIMcSessionManager.localSession, and create, delete,
 * executeAction and both class-action methods never take one. Failed query actions build an
 * instance of a caller-named result class by reflection.
 */
package com.ibm.storage.ess.ni.agent.common;

import com.ibm.rsct.rmcjni.McActionRsp;
import com.ibm.rsct.rmcjni.McAttribute;
import com.ibm.rsct.rmcjni.McClassActionRsp;
import com.ibm.rsct.rmcjni.McQueryRsp;
import com.ibm.rsct.util.CtStructuredData;
import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.common.convert.NIResourceConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NIResourceCreationConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NIResourceModificationConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NIResourceQueryActionConverter;
import com.ibm.storage.ess.ni.agent.common.convert.NIResourceQueryClassActionConverter;
import com.ibm.storage.ess.ni.agent.common.rmcutil.NIMcApiAdapter;
import com.ibm.storage.ess.ni.agent.common.rmcutil.NIMcSessionManager;
import com.ibm.storage.ess.ni.agent.common.rmcutil.NIResultReceiver;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.application.results.NIConfigCreatedResult;
import com.ibm.storage.ess.ni.application.results.NIConfigQueryResult;
import com.ibm.storage.ess.ni.application.results.NIConfigResult;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.identifiers.NIResourceID;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.results.NIConfigCreatedResultImpl;
import com.ibm.storage.ess.ni.results.NIConfigQueryResultImpl;
import com.ibm.storage.ess.ni.results.NIConfigResultImpl;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

public abstract class NIConfigServiceAgent
{
  /**
   * Used only by getFailedResult, to log a reflective construction that threw.
   */
  private static final Logger logger = NILoggerFactory.getLogger(NIConfigServiceAgent.class);

  /**
   * One receiver shared by every instance and thread of every subclass; each handle returned by
   * the adapter is read through it and then released by the method that obtained it.
   */
  private static final NIResultReceiver rr = NIResultReceiver.getResultReceiver();

  /**
   * Local session, with partial results allowed and an immediate update requested.
   */
  protected NIConfigQueryResult executeQuery(String q_classname, String q_selectString, NIResourceConverter converter)
    throws NIServerException
  {
    return executeQuery(q_classname, q_selectString, converter, NIMcSessionManager.localSession, true, true);
  }

  /**
   * Local session, with the caller's partial and update flags.
   */
  protected NIConfigQueryResult executeQuery(String q_classname, String q_selectString, NIResourceConverter converter, boolean allowPartial, boolean updateNow)
    throws NIServerException
  {
    return executeQuery(q_classname, q_selectString, converter, NIMcSessionManager.localSession, allowPartial, updateNow);
  }

  /**
   * The select string is passed on as the partial query string, with null attribute name, value
   * and operator arrays.
   */
  protected NIConfigQueryResult executeQuery(String q_classname, String q_selectString, NIResourceConverter converter,
      long mcSession, boolean allowPartial, boolean updateNow)
    throws NIServerException
  {
    return executeQuery(q_classname, q_selectString, null, null, null, converter, mcSession, allowPartial, updateNow);
  }

  /**
   * Each row of the returned attribute matrix becomes one resource, in row order; for example
   * three rows give a vector of three resources with success true and error 0.
   */
  protected NIConfigQueryResult executeQuery(String q_classname, String q_partialQueryString,
                                             String partialQueryAttributeNames[], String partialQueryAttributeValues[],
                                             String partialQueryAttributeOperators[],
                                             NIResourceConverter converter, long mcSession,
                                             boolean allowPartial, boolean updateNow)
    throws NIServerException
  {
    NIConfigQueryResultImpl result = null;
    long resultHandle = NIMcApiAdapter.getResource(mcSession, q_classname, q_partialQueryString,
                                                   partialQueryAttributeNames, partialQueryAttributeValues,
                                                   partialQueryAttributeOperators, allowPartial, updateNow);

    if (rr.hasError(resultHandle)) {
      // The receiver's long error code is narrowed to int here; the failed result has a null
      // resource list.
      int error = (int) rr.getErrorCode(resultHandle);
      result = new NIConfigQueryResultImpl(null, false, error);
    } else {
      // Each inner array holds one resource's attributes; an empty outer array yields an empty
      // vector that still reports success.
      McAttribute[][] mcAttrList = (McAttribute[][])rr.getResult(resultHandle);

      Vector resourceList = new Vector();
      for (int ii = 0; ii < mcAttrList.length; ++ii)
        resourceList.add(converter.toResource(mcAttrList[ii]));
      result = new NIConfigQueryResultImpl(resourceList, true, 0L);
    }

    // Reached on both the error and the success branch, so every handle obtained above is handed
    // back.
    rr.releaseHandle(resultHandle);

    return result;
  }

  /**
   * Caller-chosen session, with both flags true.
   */
  protected NIConfigQueryResult executeQuery(String q_classname, String q_selectString, NIResourceConverter converter, long mcSession)
    throws NIServerException
  {
    return executeQuery(q_classname, q_selectString, converter, mcSession, true, true);
  }

  /**
   * Runs on the local session.
   */
  protected NIConfigResult executeModify(String className, NIResource resource, NIResourceModificationConverter converter)
    throws NIServerException
  {
    return executeModify(className, resource, converter, NIMcSessionManager.localSession);
  }

  /**
   * The converter builds a select string from the resource's ID to pick the target and the
   * attribute set to write; the result carries that same ID whether or not the change succeeded.
   */
  protected NIConfigResult executeModify(String className, NIResource resource, NIResourceModificationConverter converter, long mcSession)
    throws NIServerException
  {
    NIConfigResultImpl result = null;

    long resultHandle = NIMcApiAdapter.modifyResource(mcSession, className,
      converter.toSelectString(resource.getID()), converter.toMcAttributes_forModify(resource));

    if (rr.hasError(resultHandle)) {
      int error = (int) rr.getErrorCode(resultHandle);
      result = new NIConfigResultImpl(resource.getID(), false, error);
    }
    else {
      result = new NIConfigResultImpl(resource.getID(), true, 0L);
    }

    rr.releaseHandle(resultHandle);

    return result;
  }

  /**
   * Always uses the local session; on failure the result holds the input resource's ID, and on
   * success the ID the converter reads from the created resource's attributes.
   */
  protected NIConfigCreatedResult executeCreate(String className, NIResource resource, NIResourceCreationConverter converter)
    throws NIServerException
  {
    NIConfigCreatedResultImpl result = null;

    long resultHandle = NIMcApiAdapter.createResource(NIMcSessionManager.localSession,
                                                      className,
                                                      converter.toMcAttributes_forCreate(resource));
    if (rr.hasError(resultHandle)) {
      int error = (int) rr.getErrorCode(resultHandle);
      result = new NIConfigCreatedResultImpl(resource.getID(), false, error);
    }
    else {
      McQueryRsp[] mcAttrList = (McQueryRsp[])rr.getResult(resultHandle);
      
      // there may be more than one attr[] to view if we created more than one resource with this action--easy fix if we ever do so.
      NIResourceID idOfNewResource = converter.toResourceID(mcAttrList[0].getAttributes());
      result = new NIConfigCreatedResultImpl(idOfNewResource, true, 0L);
    }

    rr.releaseHandle(resultHandle);

    return result;
  }

  /**
   * Unlike the other methods, the error code is kept as a long; the result always carries the ID
   * that was passed in.
   */
  protected NIConfigResult executeDelete(String className, NIResourceID id, NIResourceConverter converter)
    throws NIServerException
  {
    NIConfigResultImpl result = null;

    long resultHandle = NIMcApiAdapter.deleteResource(NIMcSessionManager.localSession, className, converter.toSelectString(id));
 
    if (rr.hasError(resultHandle)) {
      long error = rr.getErrorCode(resultHandle);
      result = new NIConfigResultImpl(id, false, error);
    }
    else {
      result = new NIConfigResultImpl(id, true, 0L);
    }

    rr.releaseHandle(resultHandle);

    return result;
  }
  
  /**
   * The action's response payload is never read: success is reported with the input ID, and a
   * failure is built as an NIConfigCreatedResultImpl, which must be assignable to
   * NIConfigResultImpl to compile.
   */
  protected NIConfigResult executeAction(String className, NIResourceID id, NIResourceConverter converter, String actionName, CtStructuredData src)
       throws NIServerException
  {
       NIConfigResultImpl result = null;

       long resultHandle = NIMcApiAdapter.invokeResourceAction(NIMcSessionManager.localSession, className, converter.toSelectString(id), actionName, src);
       if (rr.hasError(resultHandle))
       {
      int error = (int) rr.getErrorCode(resultHandle);
      result = new NIConfigCreatedResultImpl(id, false, error);
    }
    else
    {
         // Note that this assumes a successful result is the id of the resource affected
         result = new NIConfigResultImpl(id, true, 0);
    }

    rr.releaseHandle(resultHandle);

    return result;
  }

  
  /**
   * Local-session form of the query action.
   */
  protected NIResult executeQueryAction(String className, NIResourceID id, NIResourceQueryActionConverter converter, String actionName, CtStructuredData src, Class resultClass)
       throws NIServerException
  {
       return executeQueryAction(className, id, converter, actionName, src, resultClass, NIMcSessionManager.localSession);
  }
  
  /**
   * On success only the first inner array of the McActionRsp matrix is converted, together with
   * the action name and the ESS taken from the ID; on failure the result comes from
   * getFailedResult and is null if construction failed.
   */
  protected NIResult executeQueryAction(String className, NIResourceID id, NIResourceQueryActionConverter converter, String actionName, CtStructuredData src, Class resultClass, long mcSession)
       throws NIServerException
  {
       NIResult result = null;

       long resultHandle = NIMcApiAdapter.invokeResourceAction(mcSession, className, converter.toSelectString(id), actionName, src);
       if (rr.hasError(resultHandle))
       {
      long error = rr.getErrorCode(resultHandle);
      result = getFailedResult(resultClass, error);
    }
    else
    {   	
         McActionRsp[] rsp = ((McActionRsp[][])rr.getResult(resultHandle))[0];
      result = converter.convertQueryAction(actionName, rsp, id.getESS());
    }
    
    rr.releaseHandle(resultHandle);

    return result;
  }
  
  /**
   * A class action names no resource, so no select string is built; the ID only labels the result,
   * and the response payload is not read.
   */
  protected NIConfigResult executeClassAction(String className, NIResourceID id, NIResourceConverter converter, String actionName, CtStructuredData src)
       throws NIServerException
  {
       NIConfigResultImpl result = null;
       long resultHandle = NIMcApiAdapter.invokeClassAction(NIMcSessionManager.localSession, className, actionName, src);       
       if (rr.hasError(resultHandle))
       {
      int error = (int) rr.getErrorCode(resultHandle);
      result = new NIConfigCreatedResultImpl(id, false, error);
    }
    else
    {
         // Note that this assumes a successful result is the id of the resource affected
         result = new NIConfigResultImpl(id, true, 0);
    }
    rr.releaseHandle(resultHandle);
    return result;
  }
  
  /**
   * Same flow as executeQueryAction but on the class, always on the local session; only the first
   * inner array of McClassActionRsp responses reaches the converter.
   */
  protected NIResult executeQueryClassAction(String className, NIResourceID id, NIResourceQueryClassActionConverter converter, String actionName, CtStructuredData src, Class resultClass)
       throws NIServerException
  {
       NIResult result = null;
       long resultHandle = NIMcApiAdapter.invokeClassAction(NIMcSessionManager.localSession, className, actionName, src);       
       if (rr.hasError(resultHandle))
       {
         long error = rr.getErrorCode(resultHandle);
         result = getFailedResult(resultClass, error);
       }
       else
       {   	
         McClassActionRsp[] rsp = ((McClassActionRsp[][])rr.getResult(resultHandle))[0];
         result = converter.convertQueryClassAction(actionName, rsp, id.getESS());
      }
      rr.releaseHandle(resultHandle);
      return result; 
  }
       

  /**
   * Joins the converter's select string for each non-null ID with " OR "; for IDs [a, null, b] the
   * result is "selA OR selB", and an empty or all-null array gives an empty string.
   */
  protected String createIdQueryString(NIResourceID[] ids, NIResourceConverter converter)
    throws NIServerException
  {
    StringBuffer sb = new StringBuffer();

    for (int ii = 0; ii < ids.length; ++ii)
      if (ids[ii] != null) {
        // The separator is added only once something is already in the buffer, so no leading " OR
        // " appears and null entries leave no gap.
        if (sb.length() != 0) sb.append(" OR ");
        sb.append(converter.toSelectString(ids[ii]));
      }

    return sb.toString();
  }
  
  /**
   * Builds a failed result without knowing its type: it takes whichever constructor
   * getConstructors lists first and fills every parameter by type, boolean false, long the error
   * code, int the code narrowed to int, other primitives zero and every object type null; for a
   * constructor (NIResourceID, boolean, long) and error 7 this calls it with (null, false, 7).
   */
  private static NIResult getFailedResult(Class resultClass, long error)
  {
       NIResult result = null;
       Constructor constructor = resultClass.getConstructors()[0];
       Class[] parameterTypes = constructor.getParameterTypes();
    
       Object[] newInstanceArgs = new Object[parameterTypes.length];
       for (int i = 0; i < parameterTypes.length; ++i)
       {
            if (parameterTypes[i].isPrimitive()) {
                if (parameterTypes[i] == boolean.class)
                     newInstanceArgs[i] = new Boolean(false);
                else if (parameterTypes[i] == long.class)
                     newInstanceArgs[i] = new Long(error);
                else if (parameterTypes[i] == int.class)
                     newInstanceArgs[i] = new Integer((int)error);
                else if (parameterTypes[i] == short.class)
                     newInstanceArgs[i] = new Short((short)0);
                else if (parameterTypes[i] == byte.class)
                     newInstanceArgs[i] = new Byte((byte)0);
                else if (parameterTypes[i] == double.class)
                     newInstanceArgs[i] = new Double(0);
                else if (parameterTypes[i] == float.class)
                     newInstanceArgs[i] = new Float(0);
                else if (parameterTypes[i] == char.class)
                     newInstanceArgs[i] = new Character((char)0);
            }
            else {
                 newInstanceArgs[i] = null;
            }
       }
       try
       {
            // Each reflective exception below is logged and swallowed, so the caller receives null
            // instead of a result.
            result = (NIResult)constructor.newInstance(newInstanceArgs);
       }
       catch (IllegalArgumentException e)
       {
            logger.throwable(e);
       }
       catch (InstantiationException e)
       {
            logger.throwable(e);
       }
       catch (IllegalAccessException e)
       {
            logger.throwable(e);
       }
       catch (InvocationTargetException e)
       {
            logger.throwable(e);
       }
    
       return result;
  }
  
}
