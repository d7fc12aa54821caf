/*
 * Declares a lifecycle contract with one startup call and one shutdown call.
 */
package com.ibm.csm.server;

public interface CSMComponent {
  public void startup();

  public void shutdown();
}
