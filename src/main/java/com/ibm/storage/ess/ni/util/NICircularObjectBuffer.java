package com.ibm.storage.ess.ni.util;

/**
 * A fixed-size ring of objects. read() waits for an object while the buffer is open and returns
 * null once it is closed and drained; clear() empties and reopens it. A full buffer either makes
 * write() wait (blocking) or throws NICircularBufferOverflowException.
 */
public class NICircularObjectBuffer
{
  private final Object[] buffer;
  private final boolean blocking;
  private int head = 0;
  private int count = 0;
  private boolean closed = false;

  public NICircularObjectBuffer(int size, boolean blocking)
  {
    if (size <= 0)
    {
      throw new IllegalArgumentException();
    }
    buffer = new Object[size];
    this.blocking = blocking;
  }

  public synchronized void write(Object object) throws IllegalStateException,
    InterruptedException, NICircularBufferOverflowException
  {
    if (closed)
    {
      throw new IllegalStateException("Buffer closed");
    }
    while (count == buffer.length)
    {
      if (!blocking)
      {
        throw new NICircularBufferOverflowException("Buffer full " + object);
      }
      wait();
      // close() may be called while this thread waits, so closed is checked again.
      if (closed)
      {
        throw new IllegalStateException("Buffer closed");
      }
    }
    // This is the slot after the last object: with size 4, head 3 and count 2, the write goes to
    // slot 1.
    buffer[(head + count) % buffer.length] = object;
    count++;
    // notifyAll is used, not notify, because readers and writers wait on the same monitor.
    notifyAll();
  }

  public synchronized Object read() throws InterruptedException
  {
    while (count == 0)
    {
      if (closed)
      {
        return null;
      }
      wait();
    }
    Object object = buffer[head];
    // Nulling the slot lets an object that has been read be collected.
    buffer[head] = null;
    head = (head + 1) % buffer.length;
    count--;
    notifyAll();
    return object;
  }

  /**
   * The number of objects that can be read now.
   */
  public synchronized int readLimit()
  {
    return count;
  }

  public synchronized void close()
  {
    closed = true;
    notifyAll();
  }

  public synchronized void clear()
  {
    java.util.Arrays.fill(buffer, null);
    head = 0;
    count = 0;
    closed = false;
    // This wakes blocked writers, which find room again, and readers, which wait on.
    notifyAll();
  }
}
