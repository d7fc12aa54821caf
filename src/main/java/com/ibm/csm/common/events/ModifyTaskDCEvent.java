package com.ibm.csm.common.events;

import com.ibm.csm.common.RMUtil;
import com.ibm.csm.common.results.CmdResult;
import com.ibm.csm.common.schedule.ScheduledActionOption;
import com.ibm.csm.common.schedule.TaskSchedule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>ModifyTaskDCEvent</b> represents a dual control event to modify an existing task.
 * A dual control event to modify a task will store all attributes of the task after it has been
 * modified.  This object is what is stored as the action and will contain the new 
 * task attributes that the task is being modified to.  
 */
public class ModifyTaskDCEvent extends TaskActionDCEvent implements Serializable
{
   
    private static final long serialVersionUID = 1L;
    private int taskId;
	private String name;
	private String description;
	private TaskSchedule schedule;
	private boolean logOnFailure;
	private boolean enableUponApproval;
	private ScheduledActionOption[] scheduledActions;
	/**
	 * A value of 0 means that no follow-up task option is selected.
	 */
	private int runTaskOnSuccess = 0;   // Initialised to default values.
	private int runTaskOnFailure = 0;

	/**
	 * @param sessions 
	 * @param requestingUser
	 * @param taskId
	 * @param taskNameOrId
	 * @param name
	 * @param description
	 * @param schedule
	 * @param logOnFailure
	 * @param runTaskOnSuccess
	 * @param runTaskOnFailure
	 * @param scheduledActions
	 */
	public ModifyTaskDCEvent(String[] sessions, String requestingUser, int taskId, String taskNameOrId, String name, 
			String description, TaskSchedule schedule, boolean logOnFailure, int runTaskOnSuccess, int runTaskOnFailure, ScheduledActionOption[] scheduledActions) {
		// The base event is created with a null final argument. The task ID is also stored here in
		// this class's own field.
		super(sessions, requestingUser, TaskActionDCEvent.TaskActionType.MODIFY, taskId, taskNameOrId, null);
		setTaskId(taskId);
		setName(name);
		setDescription(description);
		setSchedule(schedule);
		setLogOnFailure(logOnFailure);
		setScheduledActions(scheduledActions);
		
		setRunTaskOnSuccess(runTaskOnSuccess);
		setRunTaskOnFailure(runTaskOnFailure);
	}


	/**
	 * get task id
	 * @return
	 */
	public int getTaskId() {
		return taskId;
	}


	/**
	 * set task id
	 * @param taskId
	 */
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}


	/**
	 * get task name
	 * @return
	 */
	public String getName() {
		return name;
	}


	/**
	 * set task name
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}


	/**
	 * get task description
	 * @return
	 */
	public String getDescription() {
		return description;
	}


	/**
	 * set task description
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}


	/**
	 * get task schedule
	 * @return
	 */
	public TaskSchedule getSchedule() {
		return schedule;
	}


	/**
	 * set task schedule
	 * @param schedule
	 */
	public void setSchedule(TaskSchedule schedule) {
		this.schedule = schedule;
	}


	/**
	 * check if task log on failure is enabled
	 * @return
	 */
	public boolean isLogOnFailure() {
		return logOnFailure;
	}


	/**
	 * set task log on failure
	 * @param logOnFailure
	 */
	public void setLogOnFailure(boolean logOnFailure) {
		this.logOnFailure = logOnFailure;
	}


	/**
	 * check if task enable on approval is enabled
	 * @return
	 */
	public boolean isEnableUponApproval() {
		return enableUponApproval;
	}


	/**
	 * set task enable on approval
	 * @param enableUponApproval
	 */
	public void setEnableUponApproval(boolean enableUponApproval) {
		this.enableUponApproval = enableUponApproval;
	}


	/**
	 * get task scheduled actions
	 * @return
	 */
	public ScheduledActionOption[] getScheduledActions() {
		return scheduledActions;
	}

	/**
	 * Gets all sessions from name of scheduled actions.
	 * 
	 * @return All sessions associated with this task.
	 */
	public String[] getSessionsFromScheduledActions() {
	    ArrayList<String> affectedSessions = new ArrayList<String>();
	    
        // Collects the distinct session names, keeping the order in which they first appear. This
        // throws if the scheduled actions are null.
        for (ScheduledActionOption action : scheduledActions) {
            if (!affectedSessions.contains(action.getSessionName())) {
                affectedSessions.add(action.getSessionName());
            }
        }
        
        return affectedSessions.toArray(new String[affectedSessions.size()]);
	}
	
	
	/**
	 * set task scheduled actions
	 * @param scheduledActions
	 */
	public void setScheduledActions(ScheduledActionOption[] scheduledActions) {
		this.scheduledActions = scheduledActions;
	}


	/*
	 * (non-Javadoc)
	 * @see com.ibm.csm.common.events.DualControlEvent#getSummary()
	 */
	@Override
	public CmdResult getSummary() {
		return new CmdResult("IWNR2619I",
				getRequestingUser(),
				getName(),
				getSessionsString(),
				RMUtil.getFormattedDate(getTimeRequested()));
	}
	
	
	 /**
     * Creates a Map with data about this dual control event.
     * 
     * @return Data in the dual control event as a Map containing the keys listed below.
     * @see com.ibm.csm.common.events.DualControlEvent#buildJSONMap()
     * <pre>   taskId                int
     *   name                  String
     *   description           String
     *   schedule              Map 
     *   actions               List of Map objects
     *   logOnFailure          boolean 
     *   runTaskOnSuccess      int 
     *   runTaskOnFailure      int  </pre>
     */
	@Override
	public Map<String,Object> buildJSONMap() {
		Map<String,Object> map = super.buildJSONMap();
		map.put("taskId",     	    taskId );
		map.put("name",             name );
		map.put("description",      description );
		// Requires a non-null schedule and non-null scheduled actions, otherwise map building
		// throws.
		map.put("schedule",         schedule.buildJSONMap() );

		// Create the list of actions from the array in the event.
		List<Map<String,Object>> actionsList = new ArrayList<Map<String,Object>>();
		for(ScheduledActionOption action : scheduledActions) {
		    Map<String,Object> actionsMap = new HashMap<String,Object>();
		    actionsMap.put("type",       action.getType());
		    actionsMap.put("session",    action.getSessionName());
            // The options are exported in their database form.
            actionsMap.put("options",    action.getOptionsForDB());
		    actionsList.add(actionsMap);
		}
		map.put("actions", actionsList);

		map.put("logOnFailure",      logOnFailure);
		map.put("runTaskOnSuccess",  runTaskOnSuccess);
		map.put("runTaskOnFailure",  runTaskOnFailure);
		return map;
	}
	
	/**
	 * Return the task to run on success option flag
	 * value
	 * @return
	 */
	public int getRunTaskOnSuccess(){
		return this.runTaskOnSuccess;
	}
	
	/**
	 * Set the task to run on success option flag value.
	 * 0 (default) : Means no corresponding option is selected.
	 * @param runTaskOnSuccess :int 
	 */
	public void setRunTaskOnSuccess(int runTaskOnSuccess){
		this.runTaskOnSuccess  = runTaskOnSuccess;
	}
	
	/**
	 * get the task to run on failure option flag value.
	 * 0 (default) : Means no corresponding option is selected.
	 * @return
	 */
	public int getRunTaskOnFailure(){
		return this.runTaskOnFailure;
	}
	
	/**
	 * set the task to run on failure option flag value.
	 * 0 : no options (default)
	 * @param runtaskOnFailure
	 */
	public void setRunTaskOnFailure(int runtaskOnFailure){
		this.runTaskOnFailure = runtaskOnFailure;
	}

}
