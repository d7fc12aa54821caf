package com.ibm.storage.ess.ni.util;

/**
 * Thrown by {@link NIQueue#enqueue(Object)} when the queue takes no more items.
 */
public class NIQueueFullException extends Exception
{
  private static final long serialVersionUID = 1L;

  /**
   * It is checked, unlike NICircularBufferOverflowException, so callers of enqueue must handle a
   * full queue.
   */
  public NIQueueFullException()
  {
    super();
  }

  public NIQueueFullException(String message)
  {
    super(message);
  }
}
