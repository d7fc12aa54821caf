package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdPrompt;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.schedule.ScheduledTaskInfo;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaParameter;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;

/**
 * Metaclass method handler for RM_Runtask.
 *
 */
public  class RuntaskHandler extends RmMetaClassHandler{

    /**
     * Binds this handler to the RM_Runtask metaclass.
     */
    public RuntaskHandler(){
        super("RM_Runtask");
    }

    /**
     * Runs, enables, disables or schedules a task by id. Like the other handlers it ends in a
     * thrown MetaProcessException even on success.
     */
    public  void runtask(MetaMethod mm, MetaClass mc)throws MetaProcessException{
        CSMCLILog.log.entry(this,"runtask");

        //get the parameters into local variables
        final String id=mm.getParamByName("id").getValue();

        // Validate input parameters
        final int idInt=validateInteger(mm, id);
        
        //get the synchronous parameter and determine if it was specified and also if it was yes
        boolean synchronous=false;
        String synchronousStr=mm.getParamByName("synchronous").getValue();
        // synchronous is only used when neither enable nor attime is given; it is ignored in every
        // other branch.
        if (isYesValue(synchronousStr)) {
            synchronous=true;
        }

        // Determine if enable parameter was specified and if it was yes or no
        boolean enable=false;
        boolean enableSpecified=false;
        String enableStr = mm.getParamByName("enable").getValue();
        // An absent or empty enable value means "not specified", which is different from an
        // explicit no: no pauses the task, while not specified runs it.
        if (enableStr!=null && enableStr.length()!=0) {
        	enableSpecified=true;
            if (isYesValue(enableStr)) {
                enable=true;
            }
        }
        
        // Determine if attime parameter was specified and if so what the value is as a date object
        boolean attimeSpecified=false;
        Date startAt=null;
        String attimeStr = mm.getParamByName("attime").getValue();
        if (attimeStr!=null && attimeStr.length()!=0) {
        	attimeSpecified=true;
            try{
            	// attime must match yyyy-MM-dd'T'HH:mm, for example 2024-03-05T14:30. Lenient
            	// parsing is off, so a value such as month 13 is rejected instead of rolled into
            	// the next year.
            	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
            	sdf.setLenient(false);
            	// The time is read in the client's default time zone.
            	sdf.setTimeZone(TimeZone.getDefault());
            	startAt=sdf.parse(attimeStr);            	
            } catch(Exception e) {
            	// Any parse error, including trailing text the pattern cannot match, is reported
            	// as a bad format.
            	throw getRmCliMetaProcessExceptionLocal(mm,"RM_Runtask.runtask.attime.badformat",new Object[] {new Date()});
            }
        }
        
        
                
        ScheduledTaskInfo cmdResult=null;
        try{        	
            SessionMgrInterface rmClient=getRmGlobal().getRMClientProxy();
            
            //get the scheduled tasks for this user
            List <ScheduledTaskInfo> tasks=rmClient.getTasksForUser();

            //check if the task id we want to modify is available for this user
            boolean idAllowed=false;
            // Limits the command to tasks visible to this user, the same check used by rmtask.
            for (ScheduledTaskInfo task:tasks){
                if (task.getId()==idInt){
                    idAllowed=true;
                    break;
                }
            }
            //throw exception if the task id is not found in the list
            if (!idAllowed){
            	throw getRmCliMetaProcessExceptionLocal(mm,"RM_Runtask.runtask.tasknotfound",new Object[] {new Date()});
            }
            
            // handle command prompt if necessary
            handleConfirmation(mm,rmClient,id,enableSpecified,enable);

            // run the task
            CSMCLILog.log.trace(this,"runtask","calling run for task = "+id+" synchronous="+synchronous);
            // Choice of call: enable=yes starts the task, at startAt if attime is given. enable=no
            // pauses it, and attime is ignored. With no enable, the task runs at attime or
            // immediately.
            if (enableSpecified) {         	
            	if (enable) {
            		if (attimeSpecified) {
                    	cmdResult=rmClient.startTask(Integer.valueOf(id).intValue(),startAt);
            		} else {
                    	cmdResult=rmClient.startTask(Integer.valueOf(id).intValue());
            		}
            	} else {
            		cmdResult=rmClient.pauseTask(Integer.valueOf(id));
            	}
            } else {
            	if (attimeSpecified) {
            		cmdResult=rmClient.runTaskAtTime(Integer.valueOf(id),startAt);
            	} else {
            		cmdResult=rmClient.runTaskNow(Integer.valueOf(id),synchronous);
            	}
            }         
            //check for an error in the call
            if (null!=cmdResult && cmdResult.getResultType()!=CmdResult.INFO_RESULT){
                CSMCLILog.log.trace(this,"runtask","run task call failed with result type = ",new String[] {String.valueOf(cmdResult.getResultType())});
                throw getRmMetaProcessExceptionLocal(mm,cmdResult);
            }
        } catch (CSMException exception){
            CSMCLILog.log.exception(this,"runtask",exception);
            throw getRmCliMetaProcessExceptionLocal(mm,"common.csmexception",new String[]{RmGlobal.getTimestamp(),exception.getMessage()});
        }

        CSMCLILog.log.exit(this,"runtask");
        throw getRmMetaProcessExceptionLocal(mm,cmdResult);

    }

    /**
     * *
     * ******* The following methods call RmGlobal methods *******
     * */
    
    /**
     * Prompt user with command prompt
     * @param mm  Meta method
     * @return true if result was yes, false otherwise
     * @throws MetaProcessException
     */
    protected boolean showDefaultCommandPrompt(MetaMethod mm,String rmAction) throws MetaProcessException {
        return RmGlobal.showDefaultCommandPrompt(mm,rmAction);
    }

    /**
     * Prompt user with command prompt
     * @param mm  Meta method
     * @param cmdPrompt  The user prompt
     * @return true if result was yes, false otherwise
     * @throws MetaProcessException
     */
    protected boolean showCommandPrompt(MetaMethod mm, CmdPrompt cmdPrompt) throws MetaProcessException {
        return RmGlobal.showCommandPrompt(mm,cmdPrompt);
    }

    /**
     * Extract an integer from a string. Throw an exeption
     * if the parse fails
     * @param mm  Meta method
     * @param intVal Integer string to parse
     * @return  The parsed int
     * @throws MetaProcessException
     */
    protected int validateInteger(MetaMethod mm, String intVal) throws MetaProcessException {
        return RmGlobal.validateInteger(mm,intVal);
    }
    
    /**
     * Handle interaction with command prompt
     * @param mm  Meta method command
     * @param rmClient  Ras manager client object
     * @param id Task id as string
     * @param enableSpecified true if the enable option was specified in the command
     * @param enable true if the enable option was specified in the command is yes, false for no
     * @throws MetaProcessException if the operation fails
     */
    protected void handleConfirmation(MetaMethod mm, SessionMgrInterface rmClient, String id, boolean enableSpecified, boolean enable) throws MetaProcessException {
        
        // Check if we did not prompt for the command
        boolean quiet=false;
        // quiet is optional; if it is missing or has no value, the user is prompted.
        MetaParameter mp=mm.getParamByName("quiet");
        if (mp!=null && mp.getValue() != null) {
            quiet=isYesValue(mp.getValue());
        }

        if (!quiet) {
            try{
                // If getTask returns null, no prompt is shown and the command goes ahead.
                ScheduledTaskInfo sti=rmClient.getTask(Integer.valueOf(id));
                if (sti!=null) {
                    String name=sti.getName();

                    // substitute values into text string
                    String message;
                    if (enableSpecified) {
                    	if (enable) {
                    		message=s_cliMessages.getString("RM_Runtask.runtask.enable.confirm");
                    	} else {
                    		message=s_cliMessages.getString("RM_Runtask.runtask.disable.confirm");
                    	}
                    } else {
                    	message=s_cliMessages.getString("RM_Runtask.runtask.confirm");
                    }
                    // The task name is quoted so that a '$' or '\' in it is kept as literal
                    // text rather than read as a group reference.
                    message=message.replaceFirst("\\{\\$id\\}",id);
                    message=message.replaceFirst("\\{\\$name\\}",Matcher.quoteReplacement(name));
                    // Check if command prompt should continue
                    if (!RmGlobal.commandPrompt(message)){
                    	// A no answer stops the command before any change is made to the task.
                    	throw getRmCliMetaProcessExceptionLocal(mm,"RM_Runtask.runtask.refuse",new Object[] {new Date()});                    	
                    }
                }
            } catch (MetaProcessException e){
            	// a refused confirmation is passed on unchanged
            	throw e;
            } catch (Exception e){
            	// Any other failure during the prompt, such as a lookup error, is reported as task
            	// not found.
            	throw getRmCliMetaProcessExceptionLocal(mm,"RM_Runtask.runtask.tasknotfound",new Object[] {new Date()});            	
            }
        }
    }
    
    /**
     * *
     * ******* The following methods call RmMetaClassHandler methods *******
     * */
    
    /**
     * @param value String that resolves to a boolean state.
     * @return true if value is "y|yes|true|t" or the localized yes; false otherwise.
     */
    @Override
	protected boolean isYesValue(String value) {
        if (value == null) return false;
        // Comparison ignores case. The localized word comes from the YES property.
        return (value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("Yes") || value.equalsIgnoreCase("True") ||
                value.equalsIgnoreCase("T") || value.equalsIgnoreCase(RmGlobal.getProperty("Yes".toUpperCase())));
    }
    
    /**
     * @param value String that resolves to a boolean state.
     * @return true if value is "n|no|false|f" or the localized no; false otherwise.
     */
    @Override
	protected boolean isNoValue(String value) {
        if (value == null) return false;
        // Same rules as isYesValue, using the NO property.
        return (value.equalsIgnoreCase("N") || value.equalsIgnoreCase("No") || value.equalsIgnoreCase("False") ||
                value.equalsIgnoreCase("F") || value.equalsIgnoreCase(RmGlobal.getProperty("No".toUpperCase())));
    }   

}
