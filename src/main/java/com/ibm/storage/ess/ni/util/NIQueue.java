/*
 * Bounded circular buffer of non-null objects, with every index and count guarded by the array's
 * monitor. enqueue stores at addIndex and wakes waiters, while dequeue takes from removeIndex and
 * blocks until an item arrives or its timeout passes. A null slot means empty, so a filled slot at
 * addIndex means the buffer is full. Once the buffer is full, enqueue keeps refusing until
 * reductionCount items have been dequeued, which acts as a low watermark.
 */
package com.ibm.storage.ess.ni.util;

public class NIQueue
{
  private Object[] queue;
  private int addIndex = 0;
  private int removeIndex = 0;
  private int maxSize = 0;
  private double queueReductionPercent = 0.0;
  private int reductionCount = 0;
  
  public NIQueue(int maxSize, double queueReductionPercent)
  {
    this.maxSize = maxSize;
    this.queueReductionPercent = queueReductionPercent;
    
    if ((queueReductionPercent < 0) || (queueReductionPercent > 100))
    {
      throw new IllegalArgumentException();
    }
    
    // Values of 1 or more are read as a percent and smaller values as a fraction, so 25 becomes
    // 0.25 while 0.25 stays 0.25.
    if (queueReductionPercent >= 1)
    {
      this.queueReductionPercent = queueReductionPercent / 100.0;
    }
    
    queue = new Object[this.maxSize];
  }
  
  public int getMaxSize()
  {
    return maxSize;
  }
  
  public int getSize()
  {
    int size = 0;
    
    synchronized (queue)
    {
      if (addIndex > removeIndex || (addIndex == removeIndex && (maxSize == 0 || queue[addIndex] == null)))
      {
        size = addIndex - removeIndex;
      }
      else
      {
        // When full, addIndex equals removeIndex with that slot taken, and this reports maxSize.
        size = (addIndex + maxSize) - removeIndex;
      }
    }
    
    return size;
  }
  
  public void enqueue(Object o) throws NIQueueFullException, IllegalArgumentException
  {
    if (o == null)
    {
      throw new IllegalArgumentException();
    }
    
    synchronized (queue)
    {
      // With maxSize 10 and a reduction of 0.3, a full queue sets reductionCount to 3, and enqueue
      // then fails until three dequeues bring it back to 0.
      if (queue[addIndex] != null)
      {
        // Queue is full.
        reductionCount = (int) (maxSize * queueReductionPercent);
        throw new NIQueueFullException();
      }
      
      if (reductionCount > 0)
      {
        // Queue is above the low watermark.
        throw new NIQueueFullException();
      }
      
      queue[addIndex] = o;
      addIndex = findNextIndex(addIndex);

      queue.notifyAll();
    }
  }
  
  public Object dequeue() throws InterruptedException
  {
    return dequeue(0);
  }
  
  public Object dequeue(long timeout) throws InterruptedException
  {
    Object o = null;
    
    synchronized (queue)
    {
      do
      {
        if (queue[removeIndex] != null)
        {
          // We found an object on the queue.
          o = queue[removeIndex];
          queue[removeIndex] = null;
          removeIndex = findNextIndex(removeIndex);
          // The count keeps falling below zero between refills, and only a positive value blocks
          // enqueue.
          reductionCount--;
          break;
        }
        else
        {
          // Wait for an object to show up.
          queue.wait(timeout);
          
          // A zero timeout waits without limit, so only a timed wait can return null; a wake with
          // timeout 0 that finds nothing just loops back.
          if (timeout != 0)
          {
            // Check to see if one showed up.
            if (queue[removeIndex] == null)
            {
              // Timed out waiting.  Return null.
              break;
            }
          }
        }
      } while(true);
    }
   
    return o;
  }
  
  public boolean isEmpty()
  {
    synchronized (queue)
    {
      return (queue[removeIndex] == null);
    }
  }
  
  public void clear()
  {
    synchronized (queue)
    {
      for (int i = 0; i < maxSize; i++)
      {
        queue[i] = null;
      }
      
      addIndex = 0;
      removeIndex = 0;
      reductionCount = 0;
    }
  }

  private int findNextIndex(int currentIndex)
  {
    currentIndex += 1;
    currentIndex = currentIndex % maxSize;
    
    return currentIndex;
  }
}
