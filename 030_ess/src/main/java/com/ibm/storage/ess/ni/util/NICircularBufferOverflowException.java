package com.ibm.storage.ess.ni.util;

/**
 * Thrown when a buffer is full and an object cannot be written to it.
 */
public class NICircularBufferOverflowException extends Exception
{
  private static final long serialVersionUID = 1L;

  public NICircularBufferOverflowException()
  {
    super();
  }

  public NICircularBufferOverflowException(String message)
  {
    super(message);
  }
}
