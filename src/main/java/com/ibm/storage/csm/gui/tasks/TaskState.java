package com.ibm.storage.csm.gui.tasks;

/**
 * The states a {@link Task} goes through.
 */
public final class TaskState
{
    /**
     * The constructor is private, so these three are the only instances and states can be compared
     * with ==.
     */
    public static final TaskState WAITING   = new TaskState("waiting");
    public static final TaskState RUNNING   = new TaskState("running");
    public static final TaskState COMPLETED = new TaskState("completed");

    private final String name;

    private TaskState(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public String toString()
    {
        return name;
    }
}
