/*
 * Exercises SchedulerService with a real ThreadService and a StubLog. Each test schedules Work
 * items that bump a shared counter and count down a latch, waits on the latch with a timeout, then
 * checks the counter and the number of exceptions StubLog recorded. setUp asks for the scheduler
 * named tp0, and createScheduler returns the instance already registered under that name unless an
 * earlier test shut it down.
 */
package com.ibm.csm.util.thread;

import static org.junit.Assert.assertEquals;

import com.ibm.csm.util.StubLog;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SchedulerServiceTest {
	private SchedulerService scheduler = null;
	private StubLog ilog = new StubLog();
	private CountDownLatch countDwn;
	private final int numRuns = 10;
	private AtomicInteger counter;
		
	@BeforeClass
    public static void setUpBeforeClass() throws Exception {
	}

	@AfterClass
    public static void tearDownAfterClass() throws Exception {
	}
	
	@Before
	public void setUp() throws Exception {
		counter = new AtomicInteger();
		counter.set(0);
		String [] defaultThreadServices	= {"tp0"};
		ThreadService threadService = ThreadService.createThreadService( defaultThreadServices[0],ilog);
		scheduler = SchedulerService.createScheduler(defaultThreadServices[0], threadService,ilog);	
		scheduler.startScheduler();
	}
	@After
	public void tearDown() throws Exception {
		scheduler.stopScheduler();
		SchedulerService.stopAllSchedulers();
	}

	@Test
	public void test_Scheduler(){
		// Latch of 31: ten rounds of three items plus one final DoWork, so the wait ends once
		// every item has run or after 3 seconds.
		countDwn = new CountDownLatch((numRuns*3)+1);
		for(int i=0;i<numRuns;i++){
			scheduler.schedule(new DoWork(), new Date());
			scheduler.schedule(new ExceptionWork(), new Date());
			scheduler.schedule(new ErrorWork(), new Date());	
		}
		scheduler.schedule(new DoWork(), new Date());
		try {
			countDwn.await(3000,TimeUnit.MILLISECONDS);
		} catch (InterruptedException ie){	
		}
		// Only DoWork increments counter: 10 in the loop plus 1 gives 11, while the 10
		// ExceptionWork and 10 ErrorWork items are expected to appear as 20 logged exceptions.
		assertEquals(numRuns+1,counter.get());
		assertEquals(numRuns*2,ilog.getExceptionCount());
	}
	
	//scheduler for Work items with no start time
	@Test
	public void test_SchedulerO(){
		countDwn = new CountDownLatch(1);
		scheduler.schedule(new DoWork());
		try {
			countDwn.await(6000,TimeUnit.MILLISECONDS);
		} catch (InterruptedException ie){	
		}
		assertEquals(1,counter.get());
		assertEquals(0,ilog.getExceptionCount());
	}
	@Test
	public void test_SchedulerCancelable(){
		countDwn = new CountDownLatch(1);
		scheduler.schedule(new DoWork(), new Date(), true);
		try {
			countDwn.await(3000,TimeUnit.MILLISECONDS);
		} catch (InterruptedException ie){	
		}
		assertEquals(1,counter.get());
		assertEquals(0,ilog.getExceptionCount());
	}
	@Test
	public void test_SchedulerPeriod(){
		countDwn = new CountDownLatch(1);
		// Start time 0 is the epoch, already past, so the first run is immediate; the next would
		// come 3000 ms later, after the latch has already released the wait, so exactly one run is
		// counted.
		scheduler.schedule(new DoWork(), 0,3000);
		try {
			countDwn.await(3000,TimeUnit.MILLISECONDS);
		} catch (InterruptedException ie){	
		}
		assertEquals(1,counter.get());
		assertEquals(0,ilog.getExceptionCount());
	}
	
	
	@Test
	public void test_TimerCanceled() throws IllegalArgumentException, IllegalAccessException, SecurityException, NoSuchFieldException, InterruptedException{
		// Four single runs, then two runs of the periodic DoWorkThenCancel before it cancels
		// itself, giving 6.
		int expectedNum = 1+1+1+1+2;
		int timeout = 1000;
		countDwn = new CountDownLatch(1);
		// Each phase first kills the timer, so every schedule call hits the IllegalStateException
		// path and must succeed on a replacement Timer.
		cancel();
		scheduler.schedule(new DoWork(), new Date());
		countDwn.await(timeout, TimeUnit.MILLISECONDS);
		cancel();
		countDwn =  new CountDownLatch(1);
		scheduler.schedule(new DoWork(), new Date(), true);
		countDwn.await(timeout, TimeUnit.MILLISECONDS);
		cancel();
		countDwn =  new CountDownLatch(1);
		scheduler.schedule(new DoWork());
		countDwn.await(timeout, TimeUnit.MILLISECONDS);
		cancel();
		countDwn =  new CountDownLatch(1);
		scheduler.schedule(new DoWorkThenCancel(), 0);
		countDwn.await(timeout, TimeUnit.MILLISECONDS);
		cancel();
		countDwn =  new CountDownLatch(2);
		// Latch of 2 waits for the immediate first run and the second about 300 ms later; the
		// second run cancels the task, so no third increment follows.
		scheduler.schedule(new DoWorkThenCancel(), 0,300);
		countDwn.await(timeout, TimeUnit.MILLISECONDS);
		assertEquals(expectedNum,counter.get());
		assertEquals(0,ilog.getExceptionCount());
	}

	/**
	 * Reaches the private timer field by reflection, so renaming that field breaks this helper.
	 */
	private void cancel() throws SecurityException, NoSuchFieldException,
			IllegalArgumentException, IllegalAccessException {
		//cancel the scheduler's timer and check to ensure that the work items still complete.
		Field fieldTimer = scheduler.getClass().getDeclaredField("timer");
		fieldTimer.setAccessible(true);
		Timer timer = (Timer)fieldTimer.get(scheduler);
		timer.cancel();
	}
	 
	
	@Test
	public void test_getScheduler(){
		assertEquals(null,SchedulerService.getScheduler("noTDefined"));
		assertEquals(scheduler,SchedulerService.getScheduler("tp0"));
	}
	@Test
	public void test_Shutdown(){
		assertEquals(false,SchedulerService.shutdownScheduler("noTDefined"));
		// Removes tp0 from the registry, so the next setUp creates a fresh scheduler under that
		// name.
		assertEquals(true,SchedulerService.shutdownScheduler("tp0"));	
	}
	@Test(expected=IllegalArgumentException.class)
	public void test_createSchedulerNullLog(){
		ThreadService threadService = ThreadService.createThreadService( "test",ilog);
		// The name test is not registered, so createScheduler reaches its null checks instead of
		// returning an existing instance.
		scheduler = SchedulerService.createScheduler("test", threadService, null);
	}
	@Test(expected=IllegalArgumentException.class)
	public void test_createSchedulerNullThrea(){	
	   scheduler =  SchedulerService.createScheduler("test", null, ilog);
	}
	
	private class ErrorWork implements Work {
		@Override
		public void work() {
			try{
				throw new java.lang.Error();
			}finally{
				countDwn.countDown();
			}
		}
	}
	private class ExceptionWork implements Work {
		@Override
		public void work() {
			try{
				throw new RuntimeException();	
			}finally{
				countDwn.countDown();
			}
		}
	}
	
	private class DoWork implements Work {
		@Override
		public void work() {
			counter.incrementAndGet();
			countDwn.countDown();
		}
	}
	private class DoWorkThenCancel implements Work {
		/**
		 * hasRun is per instance: the first run only sets it, and every later run fails
		 * compareAndSet and cancels this Work's recorded task.
		 */
		private AtomicBoolean hasRun = new AtomicBoolean(false);
		@Override
		public void work() {
			counter.incrementAndGet();
			countDwn.countDown();
			if(hasRun.compareAndSet(false, true) == false){
				scheduler.cancel(this);
			}
		}
	}	
}
