/*
 * Checked exception thrown when a command buffer cannot be built from its inputs, with an optional
 * underlying cause.
 */
package com.ibm.ess.api.command;

public class CommandCreationException
  extends Exception {

  private static final long serialVersionUID = 6233243356270617550L;

  public CommandCreationException(final String theMessage) {
    super(theMessage);
  }

  
  public CommandCreationException(final String theMessgae, final Throwable theCause) {
    super(theMessgae, theCause);
  }
  
}
