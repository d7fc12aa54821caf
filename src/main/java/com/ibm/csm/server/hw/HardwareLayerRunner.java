/*
 * Runs one named public method of a hardware client by reflection on this thread and keeps its
 * return value as an HWCmdResult. The constructor only stores the client, method name, parameter
 * types and arguments; nothing is looked up until run. Run finds the method on the client's
 * runtime class and invokes it. On any lookup or invocation failure it logs the error and stores a
 * new instance of the return type carrying IWNH1215E. Until run has stored something, getResult
 * gives null, so the result is read after the thread ends.
 */
package com.ibm.csm.server.hw;

import com.ibm.csm.common.hw.results.HWCmdResult;
import com.ibm.csm.server.log.HWLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class runs a hardware client method by reflection in its own thread.
 */
public class HardwareLayerRunner extends Thread{
    private HardwareClient hardwareClient = null;
    private String command = null;
    private Class returnType = null;
    private Class[] paramTypes = null;
    private Object[] parameters = null;
    
    /**
     * Written only by run and read by getResult; stays null before run finishes, or when the
     * failure result cannot be built.
     */
    private HWCmdResult cmdResult = null;

    /**
     * Creates a new instance.
     * 
     * @param dev The device on which to execute the method.
     * @param command The command to execute
     * @param returnType The return type.
     * @param paramTypes The parameter types
     * @param parameters The parameters
     */
	public HardwareLayerRunner(HardwareClient dev, String command, Class returnType, Class[] paramTypes, Object[] parameters){
        this.hardwareClient = dev;
        this.command = command;
        this.returnType = returnType;
        this.paramTypes = paramTypes;
        this.parameters = parameters;
    }

	
	/**
	 * Creates a result.
	 * 
	 * @param msgKey The message key to use.
	 * @param msgInserts The message inserts to use.
	 * 
	 * @return The newly created result object instance.
	 */
	private HWCmdResult createResult(String msgKey, String[] msgInserts)
	{
		// Builds the failure result through the no-argument constructor of returnType. If that
		// construction throws, it logs the error and returns null, so cmdResult can remain null
		// even after run completes.
		HWCmdResult result = null;
		try {
			result=(HWCmdResult)returnType.newInstance();
		} catch (InstantiationException ie) {
			HWLog.log.exception(this, "createResult(String,String[])", ie);
			return null;
		} catch (IllegalAccessException iae) {
			HWLog.log.exception(this, "createResult(String,String[])", iae);
			return null;			
		}
		
		result.setMsgKey(msgKey);
		result.setInserts(msgInserts);
		return result;
	}
	
    public void run(){
	
        Method method = null;
        try{
            // getMethod searches the client's runtime class, so public methods declared by
            // subclasses are found. paramTypes must match the declared parameter types exactly,
            // e.g. int.class rather than Integer.class.
            method = hardwareClient.getClass().getMethod(command, paramTypes);
        } catch (NoSuchMethodException e){
        	HWLog.log.trace(this, "run()", "NoSuchMethodException: " + command + " [" + e.getMessage() + "]");
        	HWLog.log.exception(this, "run()", e);
        	cmdResult = createResult("IWNH1215E", new String[]{});
            return;
        } catch (SecurityException e){
        	HWLog.log.trace(this, "run()", "SecurityException: " + command + " [" + e.getMessage() + "]");
        	HWLog.log.exception(this, "run()", e);
            cmdResult = createResult("IWNH1215E", new String[]{});
            return;
        }     

        try {
            // The reflective return value is cast straight to HWCmdResult. An exception thrown
            // inside the client method arrives wrapped in InvocationTargetException below.
            cmdResult = (HWCmdResult)method.invoke(hardwareClient, parameters);
            return;
        } catch (IllegalAccessException e) {
        	HWLog.log.trace(this, "run()", "IllegalAccessException: " + command + " [" + e.getMessage() + "]");
        	HWLog.log.exception(this, "run()", e);
            cmdResult = createResult("IWNH1215E", new String[]{});
            return;        
        } catch (IllegalArgumentException e){
        	HWLog.log.trace(this, "run()", "IllegalArgumentException: " + command + " [" + e.getMessage() + "]");
        	HWLog.log.exception(this, "run()", e);
            cmdResult = createResult("IWNH1215E", new String[]{});
            return;        
        } catch (InvocationTargetException e){
        	HWLog.log.trace(this, "run()", "InvocationTargetException: " + command + " [" + e.getMessage() + "]");
        	HWLog.log.exception(this, "run()", e);
            cmdResult = createResult("IWNH1215E", new String[]{});
            return;        
        } catch (NullPointerException e){
        	HWLog.log.trace(this, "run()", "NullPointerException: " + command + " [" + e.getMessage() + "]");
        	HWLog.log.exception(this, "run()", e);
            cmdResult = createResult("IWNH1215E", new String[]{});
            return;        
        } catch (ExceptionInInitializerError e){
        	HWLog.log.trace(this, "run()", "ExceptionInInitializerError: " + command + " [" + e.getMessage() + "]");
        	e.printStackTrace();
            cmdResult = createResult("IWNH1215E", new String[]{});
            return;        
        }
        
    }
    
    
    /**
     * Gets the invocation result.
     * 
     * @return The invocation result.
     */
    public HWCmdResult getResult(){
        return cmdResult;
    }
    
}
