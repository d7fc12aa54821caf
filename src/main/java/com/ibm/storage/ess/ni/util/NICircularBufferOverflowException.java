package com.ibm.storage.ess.ni.util;

/**
 * Thrown when a buffer is full and an object cannot be written to it; unchecked, like the
 * IllegalStateException of a closed buffer it is declared beside.
 */
public class NICircularBufferOverflowException extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  /**
   * It is unchecked, so a non-blocking write need not declare it to every caller.
   */
  public NICircularBufferOverflowException()
  {
    super();
  }

  public NICircularBufferOverflowException(String message)
  {
    super(message);
  }
}
