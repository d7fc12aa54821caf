/*
 * Asks the session manager to requery the pair states of one named session and records the result;
 * any exception is recorded instead, and the exit log still runs.
 */
package com.ibm.storage.csm.gui.tasks;

public class RequeryPairStatesCommand
  extends Command
{
  private String sessionName = "";
  
  public RequeryPairStatesCommand(String name)
  {
    this.sessionName = name;
  }
  
  public void doWork()
  {
    logger.entry("doWork#" + this.taskId);
    try
    {
      addResult(getClient().getSessionMgr().requeryStates(this.sessionName));
    }
    catch (Exception e)
    {
      addException(e);
    }
    logger.exit("doWork#" + this.taskId);
  }
}
