package com.ibm.csm.common.events;

import com.ibm.csm.common.options.Options;

import java.io.Serializable;
import java.util.Map;

/**
 * A dual control request for an action on a scheduled task; the task is named by its ID or name.
 */
public class TaskActionDCEvent extends DualControlEvent implements Serializable
{
	private static final long serialVersionUID = 1L;

	/** The actions on a task that need approval. */
	public enum TaskActionType
	{
		MODIFY
	}

	private final TaskActionType taskAction;
	/**
	 * This class has no getter for taskId, so it is read only through the JSON map.
	 */
	private final int taskId;
	private final String taskNameOrId;
	/** Options the action runs the task with, or null. */
	private final Options options;

	public TaskActionDCEvent(String[] sessions, String requestingUser, TaskActionType taskAction, int taskId,
			String taskNameOrId, Options options) {
		// Always a TASK_ACTION request; the sessions and the requesting user go to the superclass.
		super(DualControlEventType.TASK_ACTION, sessions, requestingUser);
		this.taskAction = taskAction;
		this.taskId = taskId;
		this.taskNameOrId = taskNameOrId;
		this.options = options;
	}

	public TaskActionType getTaskAction() {
		return taskAction;
	}

	public String getTaskNameOrId() {
		return taskNameOrId;
	}

	public Options getOptions() {
		return options;
	}

	@Override
	public Map<String, Object> buildJSONMap() {
		Map<String, Object> map = super.buildJSONMap();
		// String.valueOf writes "null" for a null action instead of throwing.
		map.put("taskaction", String.valueOf(taskAction));
		map.put("tasknameorid", taskNameOrId);
		map.put("taskid", taskId);
		return map;
	}
}
