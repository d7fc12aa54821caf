package com.ibm.storage.mdm.cli.rm.mchandler;

import com.ibm.csm.cli.log.CSMCLILog;
import com.ibm.csm.common.CSMException;
import com.ibm.csm.common.iface.SessionMgrInterface;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.schedule.ScheduledTaskInfo;
import com.ibm.storage.common.meta.client.MetaClass;
import com.ibm.storage.common.meta.client.MetaMethod;
import com.ibm.storage.common.meta.client.MetaProcessException;
import com.ibm.storage.mdm.cli.rm.RmGlobal;
import com.ibm.storage.mdm.cli.rm.RmMetaClassHandler;

import java.util.Date;
import java.util.List;

/**
 * Metaclass method handler for RM_Rmtask.
 *
 */
public  class RmtaskHandler extends RmMetaClassHandler{

    /**
     * Binds this handler to the RM_Rmtask metaclass, whose method rmtask is called with the
     * command's parameters.
     */
    public RmtaskHandler(){
        super("RM_Rmtask");
    }

    /**
     * Removes one scheduled task by id. This method never returns normally: success and failure
     * both end in a thrown MetaProcessException built from the result.
     */
    public  void rmtask(MetaMethod mm, MetaClass mc)throws MetaProcessException{
        CSMCLILog.log.entry(this,"rmtask");

        //get the parameters into local variables
        final String id=mm.getParamByName("id").getValue();

        // Validate input parameters
        final int idInt=validateInteger(mm, id);


        // The proxy is fetched outside the try, so anything it throws is not turned into the
        // common.csmexception message.
        SessionMgrInterface rmClient=getRmGlobal().getRMClientProxy();

        CmdResult cmdResult=null;
        try {

            //get the scheduled tasks for this user
            List <ScheduledTaskInfo> tasks=rmClient.getTasksForUser();

            //check if the task id we want to remove is in the list
            boolean idAllowed=false;
            // Only ids listed by getTasksForUser may be removed, so a task owned by another user
            // is reported as not found instead of being passed to removeTask.
            for (ScheduledTaskInfo task:tasks){
                if (task.getId()==idInt){
                    idAllowed=true;
                    break;
                }
            }
            //throw exception if the task id is not found in the list
            if (!idAllowed){
                throw getRmCliMetaProcessExceptionLocal(mm,"RM_Rmtask.rmtask.notaskfound",new Object[] {new Date()});
            }

            CSMCLILog.log.trace(this,"rmtask","calling remove task with ID "+id);
            // id already passed validateInteger, so parseInt here gives the same value as idInt.
            cmdResult=rmClient.removeTask(Integer.parseInt(id));
            //check for an error in the call
            if (cmdResult.getResultType()!=CmdResult.INFO_RESULT){
                CSMCLILog.log.trace(this,"rmtask","remove task call failed with result type = ",new String[] {String.valueOf(cmdResult.getResultType())});
                // A nonzero result type is treated as failure and reported through the server's
                // own result.
                throw getRmMetaProcessExceptionLocal(mm,cmdResult);
            }
        } catch (CSMException exception){
            CSMCLILog.log.exception(this,"rmtask",exception);
            throw getRmCliMetaProcessExceptionLocal(mm,"common.csmexception",new String[]{RmGlobal.getTimestamp(),exception.getMessage()});
        }

        CSMCLILog.log.exit(this,"rmtask");
        // The final throw carries the successful CmdResult back to the caller as the command's
        // output.
        throw getRmMetaProcessExceptionLocal(mm,cmdResult);

    }

    /**
     * *
     * ******* The following methods call RmGlobal methods *******
     * */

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

}
