package com.ibm.storage.ess.ni.command.extensions;

import com.ibm.storage.ess.logging.Logger;
import com.ibm.storage.ess.ni.agent.NIAgentProperties;
import com.ibm.storage.ess.ni.application.resource.NIResource;
import com.ibm.storage.ess.ni.application.results.NIResult;
import com.ibm.storage.ess.ni.command.extensions.timeouts.NICommandTimeoutOracle;
import com.ibm.storage.ess.ni.commandagent.common.NIOwnership;
import com.ibm.storage.ess.ni.commandagent.common.NIResponseInterface;
import com.ibm.storage.ess.ni.commandagent.common.NIServicesInterface;
import com.ibm.storage.ess.ni.communication.NICommunication;
import com.ibm.storage.ess.ni.exception.NIServerException;
import com.ibm.storage.ess.ni.exception.NIUnavailableServerException;
import com.ibm.storage.ess.ni.exception.NIUnsupportedException;
import com.ibm.storage.ess.ni.iou.NIIou;
import com.ibm.storage.ess.ni.iou.NIIouCallback;
import com.ibm.storage.ess.ni.logging.NILoggerFactory;
import com.ibm.storage.ess.ni.messageRouter.common.NIMessageRouterAddress;
import com.ibm.storage.ess.ni.resource.NIResourceImpl;
import com.ibm.storage.ess.ni.results.NIResultImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * The command class for NI.   Objects of this class are sent between the agent and the peripheral.
 */
public class NICommand
	implements NICommunication, NIIouCallback
{
    /**
     * Prefixes that define if a method calls is idempotent
     */
    private static final String METHOD_PREFIX_QUERY = "query";
    private static final String METHOD_PREFIX_GET = "get";
    private static final String METHOD_TEST_CONNECTION = "testConnection";
    private static final String METHOD_MODIFY_USER_ACCOUNT_PASSWORD = "modifyUserAccountPassword";
    private static final String METHOD_MODIFY_RM_PASSWORD = "changeRMPassword";

    
  private NICommandAddress address;
  private NICommandID id;
  private boolean idempotent = false;
  protected String methodName = null;
  protected Object[] params = null;
  private transient Class[] paramTypes = null;
  private String[] paramTypesStrings = null;
  private boolean[] paramTypeIsPrimitive = null;
  private Hashtable primitiveClassesTable = null;
  // The NICommand may need to know if resources are owned by the agent
  protected boolean resourcesOnNode;
  
  private Object response;
  protected transient NIResponseInterface responseInterface;
    
  private Exception serverException = null;
  private transient Class service = null;
  private String serviceString = null;
  private transient boolean classesReconstituted = false;
  private String parametersString = null;
  private Map fieldsTable = new HashMap();

    private static final Object[] FIELD_PARAMS                      = {"params"};
    private static final Object[] FIELD_IDEMPOTENT                  = {"idempotent"};
    private static final Object[] FIELD_SERVER_EXCEPTION            = {"serverException"};
    private static final Object[] FIELD_SERVICE_STRING              = {"serviceString"};
    private static final Object[] FIELD_METHOD_NAME                 = {"methodName"};
    private static final Object[] FIELD_ID                          = {"id"};
    private static final Object[] FIELD_PARAMETERS_STRING           = {"parametersString"};
    private static final Object[] FIELD_ADDRESS                     = {"address"};
    private static final Object[] FIELD_RESPONSE                    = {"response"};
    private static final Object[] FIELD_PRIMITIVE_CLASSES_TABLE     = {"primitiveClassesTable"};
    private static final Object[] FIELD_PARAM_TYPES_STRINGS         = {"paramTypesStrings"};
    private static final Object[] FIELD_PARAM_TYPE_IS_PRIMITIVE     = {"paramTypeIsPrimitive"};

  // field to deal with old ECC versions
  private static final Object[] FIELD_SERIALIZATION_VERSION       = {"clientSerializationVersion"};
  
  //so that on retrieve response data, things are executed only with needed
  private static final Object[] FIELD_EXECUTED                  = {"executed"};
  
  private static final Logger logger =  NILoggerFactory.getLogger((NICommand.commandClass == null ? NICommand.commandClass = classForName("com.ibm.storage.ess.ni.command.extensions.NICommand") : NICommand.commandClass));
  private static final long serialVersionUID=2;
  //define the serialization version for when the Serialization was / was not supported
  private static final int SERIALIZATION_VERSION_NONE=0;
  private static final int SERIALIZATION_VERSION_1 = 1; 

  //the current serialization version - default is SERIALIZATION_VERSION_1
  private int serializationVersion = SERIALIZATION_VERSION_1; 
  
  //flag indicating if the response has been serialized yet or not
  private boolean executed = false;
  private long timeout;

  // this is the maximum size of the response that Reef can handle
  private static final int MAX_REEF_RESPONSE_SIZE = 4096;
  
  // cached class objects
  static Class commandClass;
  static Class objectClass;
  static Class mapClass;
  static Class resourceArrayClass;
  static Class objectArrayClass;
  static Class intArrayClass;
  static Class doubleArrayClass;
  static Class charArrayClass;
  static Class booleanArrayClass;
  static Class shortArrayClass;
  static Class longArrayClass;
  static Class floatArrayClass;
  private static  Method MAP_METHOD_REMOVE = null; 
  private static  Method MAP_METHOD_GET    = null; 
  static {
    try {
      MAP_METHOD_REMOVE = (mapClass==null ? mapClass = classForName("java.util.Map") : mapClass).getDeclaredMethod(
              "remove",  new Class[] {objectClass==null ? objectClass=classForName("java.lang.Object"):objectClass});
      MAP_METHOD_GET    = (mapClass==null ? mapClass = classForName("java.util.Map") : mapClass).getDeclaredMethod(
              "get",  new Class[] {objectClass==null ? objectClass=classForName("java.lang.Object"):objectClass});
    } 
    catch (SecurityException se) {
      logger.throwable(se);
    } 
    catch (NoSuchMethodException nsme){
      logger.throwable(nsme);
    }
  }

  /**
   * Default constructor for serialization
   */
  protected NICommand() {
    this(null, null);
  }

  /**
   * Constructs an NICommand object with the specified method and arguments.
   * @param method  command method.
   * @param params  command parameters.
   */
  public NICommand(Method method, Object[] params) {
      this(method, 
           params, 
           method == null ? false : 
                            method.getName().startsWith(METHOD_PREFIX_GET) || 
                            method.getName().startsWith(METHOD_PREFIX_QUERY) ||
                            method.getName().equals(METHOD_TEST_CONNECTION));
  }
  
  /**
   * This constructor can be used if the method name is not initially known, for example for command groups.
   * @param method
   * @param params
   * @param idempotent
   */
  public NICommand(Method method, Object[] params, boolean idempotent) {
	 this.idempotent = idempotent;
     this.params = params;
      
    if(method == null) {
      methodName = "";
      serviceString = "";
    }
    else {
      methodName = method.getName();          
      service = method.getDeclaringClass();
      serviceString = service.getName();
      
      paramTypes = method.getParameterTypes();
      if (paramTypes != null) {
        paramTypesStrings = new String[paramTypes.length];
        paramTypeIsPrimitive = new boolean[paramTypes.length];
        for (int i = 0; i < paramTypes.length; i++)  {
          paramTypesStrings[i] = paramTypes[i].getName();
          paramTypeIsPrimitive[i] = paramTypes[i].isPrimitive();
          if (paramTypeIsPrimitive[i]) {
            if (primitiveClassesTable == null) {
              primitiveClassesTable = new Hashtable();
            }
            primitiveClassesTable.put(paramTypesStrings[i],paramTypes[i]);
          }
        }
      }
    }
    address = new NICommandAddress();
    id = new NICommandID();
    timeout = NICommandTimeoutOracle.getTimeout(method, params);

    serializeCommandData();
  }
  
  /**
   * in order to set the timeout value
   * @return the command timeout
   */
  public long getTimeout() { return timeout; }
  
  public void applyOwnership(NIOwnership owner){
      resourcesOnNode = true;
  }
  
  public boolean areResourceOnNode(){
      return resourcesOnNode;
  }
    
  /**
   * Call back used to get the response to the command
   * This is not a blocking call so that the sender of the command can go to other tasks while waiting for the
   * response to the command.
   * @param response  command response.
   */
  public void callback(Object response) {
    if (response instanceof Exception) {
        setException((Exception)response);
    } else {
      this.response = response;
      
      // Check to see if the command was "removePeer" or "removePeerPlex".
      // If it was successful, then we must assume that the HMC target was taken off the list 
      // of possible failover addresses. Change the return address to be HMC1.
      if ((methodName != null) && 
          ((methodName.compareTo("removePeer") ==0) ||
           (methodName.compareTo("removePeerPlex")==0)) &&
           (response instanceof NIResult) &&
           (((NIResult)response).getCode() == 0)) {
          logger.debug_general("Remove peer did not fail - Changing server name to HMC1");
          NIMessageRouterAddress ret = address.getReturnAddress();
          address.setReturnAddress(new NIMessageRouterAddress(ret.getProcessChannelID(), "HMC1"));
      }
    }

      // update the fields table so that the ECC can pick it up
      serializeCommandData();
      address.reverseAddress();
      responseInterface.send(this);
  }
  
  public void checkException() throws Exception {
      deserializeCommandData(false);
      if (this.serverException!=null) {
          // server unavailable exception needs to have its subexceptions 
          // added as embedded exceptions
          if (this.serverException instanceof NIUnavailableServerException) {
              ((NIUnavailableServerException)this.serverException).throwSubException();
          }
              
          
          //send the one in command
          throw this.serverException;
      }               
  }
  
  /**
   * NICommands can send ResourceSets inside them.  Turn off the set methods for all of them.
   *
   */
  public void clearResourceSetMethods() {
      reconstructParameters(false);
      if (params != null) {
        for (int i = 0; i < params.length; i++) {
          if (params[i] instanceof NIResourceImpl) {
              ((NIResourceImpl)params[i]).clearSetMethods();
          } else if (params[i] != null && 
                     (resourceArrayClass==null ? resourceArrayClass = classForName("[Lcom.ibm.storage.ess.ni.application.resource.NIResource;") : resourceArrayClass).isAssignableFrom(params[i].getClass())) {
              // the elements of the array are resources
              NIResource[] resources = (NIResource[])params[i];
              for (int j = 0; j < resources.length; j++) {
                  if (resources[j] != null) {
                      ((NIResourceImpl)resources[j]).clearSetMethods();
                  }
              }
          }
        }
      }
  }

  public boolean equals(Object obj) {
    return ((this == obj) ||
             ((obj instanceof NICommand) &&
              ((address == null ? address == ((NICommand)obj).address : address.equals(((NICommand)obj).address))) &&
              ((id== null ? id == ((NICommand)obj).id : id.equals(((NICommand)obj).id))) &&
              ((service == null ? service == ((NICommand)obj).service : service.equals(((NICommand)obj).service))) &&
              ((methodName == null ? methodName == ((NICommand)obj).methodName : methodName.equals(((NICommand)obj).methodName))) &&
              ((response == null ? response == ((NICommand)obj).response : response.equals(((NICommand)obj).response))))
           );
  }
  
  /**
   * Execute the command.
   *
   * @param nisi the NIServicesInterface from the server library.
   * @param nri the NIResponseInterface to send the response on.
   */
  public void execute(NIServicesInterface nisi, NIResponseInterface nri) {
    responseInterface = nri;
    Exception exce;
    try {
      reconstituteClasses();
      executed = true; //so that on retrieve response data, things are executed only with needed
      Method method = service.getDeclaredMethod(methodName, paramTypes);
      Object serviceInterface = nisi.getServiceInterface(service);
      Object result = method.invoke(serviceInterface, this.params);
      if (result instanceof NIIou) {
          ((NIIou)result).addCallback(this);
      } else if (result instanceof Object[] && ((Object[])result).length > 0 && ((Object[])result)[0] instanceof NIIou) {
          ((NIIou)((Object[])result)[0]).addCallback(this);
      } else {
          callback(result);
      }
    } catch (ClassNotFoundException e) {
        logger.error("Command not supported where it is being executed.");
        logger.throwable(e);
        // raised if we can't find the class for the service or parameters on the server
        exce = new NIUnsupportedException(e.toString());
        setException(exce);
        callback(null);
    } catch (SecurityException e) {
        logger.error("Command not supported where it is being executed.");
        logger.throwable(e);
        // If a security manager detects a security violation
        // for the method or service
        exce = new NIUnsupportedException(e.toString());
        setException(exce);
        callback(null);
    } catch (NoSuchMethodException e) {
        logger.error("Command not supported where it is being executed.");
        logger.throwable(e);
        // if the method we want to execute can't be found
        exce = new NIUnsupportedException(e.toString());
        setException(exce);
        callback(null);
    } catch (IllegalArgumentException e) {
        logger.error("Command not supported where it is being executed.");
        logger.throwable(e);
        // if the arguments don't match for the method to invoke or the
        // types of the arguments don't match the types of the parameters
        exce = new NIUnsupportedException(e.toString());
        setException(exce);
        callback(null);
    } catch (IllegalAccessException e) {
        logger.error("Command not supported where it is being executed.");
        logger.throwable(e);
        // if security restrictions prevent the execution of the command
        exce = new NIUnsupportedException(e.toString());
        setException(exce);
        callback(null);
    } catch (NIUnsupportedException e) {
        logger.error("Command not supported where it is being executed.");
        logger.throwable(e);
        // UnknownService
        exce = e;
        setException(exce);
        callback(null);
    } catch (java.lang.reflect.InvocationTargetException e) {
        logger.error("InvocationTargetException - printing cause.");
        // don't display the invocation target exception - just the exception that was thrown.
        Throwable t = e.getTargetException();
        logger.throwable(t);
        if (t instanceof NIUnsupportedException) {
            // UnknownMethod
            // UnknownServer
          exce = (NIUnsupportedException)t;
        } else {
            // ServerException
            exce = new NIServerException(0,t.toString());
            exce.initCause(t);
        }
      setException(exce);
      callback(null);
    } catch (NIServerException e) {
        setException(e);
        callback(null);
    }
    catch (Exception e) {
        logger.throwable(e);
        setException(new NIServerException(0));
        callback(null);
    }
  }
  
  /**
   * @return NICommandAddress.
   */
  public NICommandAddress getAddress() {
      return address;
  }
  
  /**
   * @return NICommandID.
   */
  public NICommandID getID() {
      return id;
  }
  
  /**
   * @return Method name associated with this command instance.
   */
  public String getMethodName() {
    if (methodName == null) {
      try {
        methodName = (String) fieldsTable.get(FIELD_METHOD_NAME[0]);
      } catch (Exception e) {
        logger.throwable(e);
      }
    }
    return methodName;
  }

  public Object[] getParameters() {
    reconstructParameters(false);
    return (params == null ? new Object[0] : params);
  }
  
  public Class[] getParamTypes() throws ClassNotFoundException, IllegalAccessException, 
      InvocationTargetException, IOException, NIServerException {
      
      if (paramTypes == null) {
          reconstituteClasses();
      }
      return paramTypes;
  }

  
  protected boolean reconstructParameters(boolean remove){
    boolean ok = true;
    if (params == null) {
      Method method = remove ? MAP_METHOD_REMOVE: MAP_METHOD_GET;
      ok = false;
      try{
        params    = (Object[])deserialize((byte[])method.invoke(fieldsTable, FIELD_PARAMS)); 
        ok = true;
      } catch (Exception e){
          logger.error("Could not reconstruct parameters");
          logger.throwable(e);
          params    = null;
      }
    } else  {
      if(remove){
        fieldsTable.remove(FIELD_PARAMS[0]);
      }
    }         
    return ok;

  }
  
  /**
   * Determines the service associated with the command.
   * @return String Name of the service class.
   */
  public String getServiceName() {
    if (serviceString == null) {
      try {
        serviceString = (String) fieldsTable.get(FIELD_SERVICE_STRING[0]);
      } catch (Exception e) {
          logger.throwable(e);
      }
    }
    return serviceString;
  }
  
  /**
   * used to identify if commands that have not received a response may be either 
   * a) resent across a new connection 
   * b) allowed to fail without impacting the functionality that is using it
   * @return true if the command is idempotent
   */
  public boolean isIdempotent(){
      return idempotent;
  }

  /**
   * retrieve the response gleaned from the ServicesInterface method invocation.  This response
   * will be returned by the response interface execute method.
   *
   * @return Object response data.
   */
  public Object retrieveResponseData() {
    if(response == null){
      try{
        deserializeCommandData(false);                   
      }catch (Exception e ){
          logger.error("Error deserializing response.");
          logger.throwable(e);
      }
    }       
    return response;
  }
  
  /**
   * Sets the address for the command.
   * @param a  NICommandAdress.
   */
  public void setAddress(NICommandAddress a) {
      address = a;
  }
  
  /**
   * Sets the ExceptionInstance in the command.
   * @param e Exception instance.
   */
  public void setException(Exception e) { 
      logger.warning("exception set in command", "NICommand", "setException", new Object[]{e});
      serverException = e; 
  }
  
  /**
   * set the identifier for the command.
   * @param id  NICommandID.
   */
  public void setID(NICommandID id) {
      this.id = id;
  }
  
  /**
   * Converts the command to a printable representation.
   * @return the String representing this command.
   */
  public String toString() {
    return "id: " + id +
        ", Dest: (" + 
	    address.getDestinationAddress() + 
		"), " + 
	    parametersString;
  }

  private void buildParametersString() {
    String serviceBaseName =  (serviceString == null ? null : serviceString.substring(serviceString.lastIndexOf('.') + 1));
    buildParametersString(serviceBaseName, methodName, params);
  }

  /**
   * Build a display string of the format Service.method(arg1, arg2, ...):response,
   * with passwords masked.
   * @param serviceBaseName   Name of the class, without the package (e.g. Io)
   * @param methodName     Name of the method in that class (e.g. getServiceName)
   * @param serviceParams   the command parameters
   */
    private void buildParametersString(String serviceBaseName, String methodName, Object[] serviceParams) {    
      StringBuffer paramString = new StringBuffer();   
      if (methodName != null && methodName.equals(METHOD_MODIFY_USER_ACCOUNT_PASSWORD)) {
          paramString.append(params[0] + ", ********");
      }
      else if (methodName != null && methodName.equals(METHOD_MODIFY_RM_PASSWORD)) {
          paramString.append(params[0] + ", " + params[1] + ", ********, " + params[3]);
      }
      else {
        for (int i = 0; (params!= null) && i < params.length; i++) {
         paramString.append(toString(params[i]));
         if (i != params.length - 1) {
            //Not the last one, so add a comma
            paramString.append(", ");
         }
        }
      }
      parametersString = serviceBaseName + "." + methodName + "(" + paramString + ")" + ":" + toString(response);
      return;
    }

    private String toString(Object thing) {
        String thingStr=null;
        if (thing != null && thing.getClass().isArray()) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("{");
            
            if ((objectArrayClass == null ? objectArrayClass = classForName("[Ljava.lang.Object;") : objectArrayClass).isAssignableFrom(thing.getClass())) {
                Object[] ooo = (Object[])thing;
                if (ooo.length > 8) { 
                    buffer.append(ooo.getClass().getComponentType().getName() + "[" + ooo.length + "]");
                } else {
                    for (int i = 0; i < ooo.length; i++) {
                        buffer.append(toString(ooo[i]));
                        if (i != ooo.length - 1) {
                            //Not the last one, so add a comma
                            buffer.append(", ");
                        }
                    }
                }
            } else if ((intArrayClass == null ? intArrayClass = classForName("[I") : intArrayClass).isAssignableFrom(thing.getClass())) {
                int[] ooo = (int[])thing;
                if (ooo.length > 8) { 
                    buffer.append(ooo.getClass().getComponentType().getName() + "[" + ooo.length + "]");
                } else {
                    for (int i = 0; i < ooo.length; i++) {
                        buffer.append(ooo[i]);
                        if (i != ooo.length - 1) {
                            //Not the last one, so add a comma
                            buffer.append(", ");
                        }
                    }
                }
            } else if ((doubleArrayClass == null ? doubleArrayClass = classForName("[D") : doubleArrayClass).isAssignableFrom(thing.getClass())) {
                double[] ooo = (double[])thing;
                if (ooo.length > 8) { 
                    buffer.append(ooo.getClass().getComponentType().getName() + "[" + ooo.length + "]");
                } else {
                    for (int i = 0; i < ooo.length; i++) {
                        buffer.append(ooo[i]);
                        if (i != ooo.length - 1) {
                            //Not the last one, so add a comma
                            buffer.append(", ");
                        }
                    }
                }
            } else if ((charArrayClass == null ? charArrayClass = classForName("[C") : charArrayClass).isAssignableFrom(thing.getClass())) {
                char[] ooo = (char[])thing;
                if (ooo.length > 8) { 
                    buffer.append(ooo.getClass().getComponentType().getName() + "[" + ooo.length + "]");
                } else {
                    for (int i = 0; i < ooo.length; i++) {
                        buffer.append("" + ooo[i] + "");
                        if (i != ooo.length - 1) {
                            //Not the last one, so add a comma
                            buffer.append(", ");
                        }
                    }
                }
            } else if ((booleanArrayClass == null ? booleanArrayClass = classForName("[Z") : booleanArrayClass).isAssignableFrom(thing.getClass())) {
                boolean[] ooo = (boolean[])thing;
                if (ooo.length > 8) { 
                    buffer.append(ooo.getClass().getComponentType().getName() + "[" + ooo.length + "]");
                } else {
                    for (int i = 0; i < ooo.length; i++) {
                        buffer.append("" + ooo[i] + "");
                        if (i != ooo.length - 1) {
                            //Not the last one, so add a comma
                            buffer.append(", ");
                        }
                    }
                }
            } else if ((shortArrayClass == null ? shortArrayClass = classForName("[S") : shortArrayClass).isAssignableFrom(thing.getClass())) {
                short[] ooo = (short[])thing;
                if (ooo.length > 8) { 
                    buffer.append(ooo.getClass().getComponentType().getName() + "[" + ooo.length + "]");
                } else {
                    for (int i = 0; i < ooo.length; i++) {
                        buffer.append("" + ooo[i] + "");
                        if (i != ooo.length - 1) {
                            //Not the last one, so add a comma
                            buffer.append(", ");
                        }
                    }
                }
            } else if ((longArrayClass == null ? longArrayClass = classForName("[J") : longArrayClass).isAssignableFrom(thing.getClass())) {
                long[] ooo = (long[])thing;
                if (ooo.length > 8) { 
                    buffer.append(ooo.getClass().getComponentType().getName() + "[" + ooo.length + "]");
                } else {
                    for (int i = 0; i < ooo.length; i++) {
                        buffer.append("" + ooo[i] + "");
                        if (i != ooo.length - 1) {
                            //Not the last one, so add a comma
                            buffer.append(", ");
                        }
                    }
                }
            } else if ((floatArrayClass == null ? floatArrayClass = classForName("[F") : floatArrayClass).isAssignableFrom(thing.getClass())) {
                float[] ooo = (float[])thing;
                if (ooo.length > 8) { 
                    buffer.append(ooo.getClass().getComponentType().getName() + "[" + ooo.length + "]");
                } else {
                    for (int i = 0; i < ooo.length; i++) {
                        buffer.append("" + ooo[i] + "");
                        if (i != ooo.length - 1) {
                            //Not the last one, so add a comma
                            buffer.append(", ");
                        }
                    }
                }
            } 
            buffer.append("}");
            thingStr = buffer.toString();

        } else {
            thingStr  = ""+thing;
        }
        return thingStr;
    }

    public boolean verify() {
        NIResourceImpl cmr = null;
        boolean ok = reconstructParameters(false);
        if (params != null) {
            for (int i = 0; ok && i < params.length; i++) {
                if (params[i] instanceof NIResourceImpl) {
                    cmr = (NIResourceImpl)params[i];
                    ok = cmr.validate();
                } else if (params[i] != null && 
                           (resourceArrayClass==null ? resourceArrayClass = classForName("[Lcom.ibm.storage.ess.ni.application.resource.NIResource;") : resourceArrayClass).isAssignableFrom(params[i].getClass())) {
                    // the elements of the array are resources
                    NIResource[] resources = (NIResource[])params[i];
                    for (int j = 0; ok && j < resources.length; j++) {
                        cmr = (NIResourceImpl)resources[j];
                        ok = cmr == null || cmr.validate();
                    }
                }
              }
        }
        if (!ok) {
            String reason = "Methods not validated for " + cmr;
            logger.debug_general(reason);
            setException(new NIUnsupportedException(reason));
        }
        return ok;
    }
    
    private void reconstituteClasses() throws NIServerException, IllegalArgumentException, IOException, ClassNotFoundException, IllegalAccessException, InvocationTargetException {
        deserializeCommandData(false);                               
        if (serviceString != null) {
            service = Class.forName(serviceString);
        }
        if (paramTypesStrings != null) {
            paramTypes = new Class[paramTypesStrings.length];
            for (int i = 0; i < paramTypesStrings.length; i++) {
                // primitive types can't be loaded by name, so they come from the table
                if (paramTypeIsPrimitive[i]) {
                    paramTypes[i] = (Class) primitiveClassesTable.get(paramTypesStrings[i]);
                    
                    if(paramTypes[i] == null){
                        logger.error("Attempted to get class for " + paramTypesStrings[i] + ", but it wasn't there!");
                        throw new NIServerException(2, "Error deserializing command");
                    }
               } else {
                    paramTypes[i] = Class.forName(paramTypesStrings[i]);
                }
            }
        }
    }
      

   /**
    * Writes the command fields as a single table
    * @param out
    * @throws IOException
    */
    private void writeObject(ObjectOutputStream out) throws IOException {
        fieldsTable.put(FIELD_ADDRESS[0], address);
        fieldsTable.put(FIELD_PARAMETERS_STRING[0], parametersString);
        fieldsTable.put(FIELD_ID[0], id);
        fieldsTable.put(FIELD_METHOD_NAME[0], methodName);
        fieldsTable.put(FIELD_SERVER_EXCEPTION[0], serverException);
        fieldsTable.put(FIELD_SERVICE_STRING[0], serviceString);
        fieldsTable.put(FIELD_IDEMPOTENT[0], new Boolean(idempotent));
        fieldsTable.put(FIELD_SERIALIZATION_VERSION[0], new Integer(serializationVersion));
        out.writeUnshared(fieldsTable);
    }    
    
    /**
     * read the object out
     * Reads the fields table and restores the command fields from it
     *      
     * @param in
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      fieldsTable = (HashMap)in.readObject();
      address = (NICommandAddress) fieldsTable.remove(FIELD_ADDRESS[0]);
      parametersString = (String) fieldsTable.remove(FIELD_PARAMETERS_STRING[0]); 
      id = (NICommandID) fieldsTable.remove(FIELD_ID[0]);
      methodName = (String) fieldsTable.remove(FIELD_METHOD_NAME[0]);
      serviceString = (String)fieldsTable.remove(FIELD_SERVICE_STRING[0]);        
      serverException = (Exception) fieldsTable.remove(FIELD_SERVER_EXCEPTION[0]);      
      idempotent = ((Boolean)fieldsTable.remove(FIELD_IDEMPOTENT[0])).booleanValue();
      Integer serversSerializationSupport = (Integer)(fieldsTable.remove(FIELD_SERIALIZATION_VERSION[0]));
      if (serversSerializationSupport == null){//this was an old ECC version
          serializationVersion = SERIALIZATION_VERSION_NONE;
      }else{
          serializationVersion = serversSerializationSupport.intValue();
      }            
    }
      
  /**
   * Before sending a command, place the following attributes in the fields table
   * so that when the command is remoted, it does not have to be serialized
   * when being placed on the wire and deserialized on the ccm side
   */
  private void serializeCommandData(){
      
      buildParametersString();
      fieldsTable.put(FIELD_PARAM_TYPE_IS_PRIMITIVE[0], paramTypeIsPrimitive);
      fieldsTable.put(FIELD_PARAM_TYPES_STRINGS[0], paramTypesStrings);
      fieldsTable.put(FIELD_PRIMITIVE_CLASSES_TABLE[0], primitiveClassesTable);
      fieldsTable.put(FIELD_EXECUTED[0], new Boolean(executed));
       
 
      //start putting parameters into the table
      try {
          fieldsTable.put(FIELD_PARAMS[0], serialize(params));
      } catch (IOException ioExc) {
          logger.error("could not serialize parameters");
          fieldsTable.put(FIELD_PARAMS[0], null);
          if (serverException == null) {
              serverException = ioExc;
          }
      } finally {
          params = null;
      }
      try {
          serializeResponse();
      } catch (IOException ioExc) {
          logger.error("could not serialize response");
          fieldsTable.put(FIELD_RESPONSE[0], null);
          if (serverException == null) {
            serverException = ioExc;
          }
      } finally {
          response = null;
      }    
      
  }
  
  private void serializeResponse() throws IOException{
      //if executed and there's a strict serialization policy, add the response as executed it
      if ((executed) && (serializationVersion != SERIALIZATION_VERSION_NONE)){
          fieldsTable.put(FIELD_RESPONSE[0], response);
          
      }else {// response not pre-executed or there's no support for strict serialization
          if ((findResponseSize() > MAX_REEF_RESPONSE_SIZE)  && (NIAgentProperties.getAgentType() == NIAgentProperties.AGENT_TYPE.ONLINE_1750_CEC)){ // this path is only for local agent
              String errorMsg = "Too many results to be processed";
              serverException = new NIServerException(1, errorMsg);
              fieldsTable.put(FIELD_RESPONSE[0], serialize(null));
          }else {    
              //serialize the response and place it on the table    
              fieldsTable.put(FIELD_RESPONSE[0], serialize(response));
          }
      }
      
  }

  private int findResponseSize() {
      int size = 0;
      if (response != null) {
          if (response instanceof NIResultImpl) {
              size = ((NIResultImpl)response).getSize();
          } else if (response instanceof NIResultImpl[]) {
              size = ((NIResultImpl[])response).length;
          }
      }
      return size;
  }
  
  /**
   * deserializeCommandData restores the variables kept in the fields table.
   * It deserializes all the variables that are needed for smooth flow
   */
  private void deserializeCommandData(boolean remove)
     throws IOException, ClassNotFoundException, IllegalArgumentException, IllegalAccessException, java.lang.reflect.InvocationTargetException       
  {
    
      Method invoker = remove ? MAP_METHOD_REMOVE  : MAP_METHOD_GET;
      
      paramTypeIsPrimitive = (boolean[])invoker.invoke(fieldsTable, FIELD_PARAM_TYPE_IS_PRIMITIVE);
      paramTypesStrings = (String[])invoker.invoke(fieldsTable, FIELD_PARAM_TYPES_STRINGS);
      primitiveClassesTable = (Hashtable)invoker.invoke(fieldsTable, FIELD_PRIMITIVE_CLASSES_TABLE);
      //execution flag
      Boolean executedFlag = (Boolean)invoker.invoke(fieldsTable, FIELD_EXECUTED);
      if (executedFlag == null){
          executed = true;//no support for execution!
      }else {
          executed = executedFlag.booleanValue();
      }
      
      //get the response    
      if (executed && (serializationVersion != SERIALIZATION_VERSION_NONE)){
          response = invoker.invoke(fieldsTable, FIELD_RESPONSE);
     
      }else {
          response = deserialize((byte[])invoker.invoke(fieldsTable, FIELD_RESPONSE));                             
      }
      reconstructParameters(remove);
  }
  
  private byte[] serialize(Object resultsObject) throws IOException {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      ObjectOutputStream ostr = new ObjectOutputStream(bos);
      ostr.writeObject(resultsObject);
      byte[] bytes = bos.toByteArray();
      return bytes;
  }

  
  private Object deserialize(byte[] resultsByteArray) throws IOException, ClassNotFoundException {
      ByteArrayInputStream bis = new ByteArrayInputStream(resultsByteArray);
      ObjectInputStream istr = new ObjectInputStream(bis);
      istr.setObjectInputFilter(NICommunication.CLASS_FILTER);
      Object deserializedResponse = istr.readObject();
      return deserializedResponse;
  }

  public void setResponseInterface(NIResponseInterface responseInterface) {
  	this.responseInterface = responseInterface;   
  }
  
  protected void setTimeout(long timeout) {
      this.timeout = timeout;
  }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
