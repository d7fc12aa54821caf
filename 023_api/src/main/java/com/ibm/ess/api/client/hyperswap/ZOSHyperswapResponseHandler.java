/*
 * Polls a native z/OS command pipe for response blocks, turns each into a response packet and acts
 * on it across three long-lived threads. This thread's run loop sends command 199 into a fresh
 * buffer, checks a 20-byte header and queues packets that came back with return code 0 on
 * hsrpQueue. The inner helper thread drains that queue about once a second and passes each packet
 * to processHSRP. processHSRP may park a packet in hsrpQueueWaiting while the handler is loading,
 * swapping or purging, or hand ping and enablement work to a PingProcessor thread. All threads
 * stop through their isRunning flags, which stopThread clears.
 */
package com.ibm.ess.api.client.hyperswap;

import com.ibm.ess.api.client.zos.ZOSCCWPipeWrapper;
import com.ibm.ess.api.client.zos.ZOSInitRoutine;
import com.ibm.ess.api.tools.ByteArrayConverter;
import com.ibm.ess.api.tools.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class ZOSHyperswapResponseHandler extends Thread implements HSIBConstants {

    /**
     * Command code sent to sendzOSCommand on every poll.
     */
    private static final int    ZOS_GET_HSIB_RESULTS = 199;
    /**
     * Not final, because return code 945 grows it at run time. It is static, so the new size
     * applies to every instance, and it takes effect from the next loop pass, where the buffer is
     * allocated.
     */
    private static       int    HSRP_MAX_BUFFER_SIZE = 1024;
    /**
     * 4 bytes return code + 4 bytes eye-catcher + 4 bytes length + 8 reserved bytes, as read in
     * run.
     */
    private static final int    HSRB_HEADER_SIZE     = 20;

    private ZOSCCWPipeWrapper zosCCWPipeWrapper;
    private boolean isRunning;
    private ZOSHyperswapHandler handler;
    private IZOSHyperswapManager manager;
    /**
     * Filled by run and drained by ZOSHyperswapResponseHelper. Every access synchronizes on the
     * list itself.
     */
    private List hsrpQueue;
    /**
     * Holds at most one delayed packet, because processHSRP clears it before each add. The helper
     * takes it back only when hsrpQueue is empty and no load, swap or purge is in progress.
     */
    protected List hsrpQueueWaiting;

    private ZOSHyperswapResponseHelper helper;
    private PingProcessor pingProcessor;

    // ---------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------
    // constructor
    // ---------------------------------------------------------------------------------
    public ZOSHyperswapResponseHandler(ZOSHyperswapHandler handler, IZOSHyperswapManager manager) {
        // The helper and ping threads start here, before this thread is started. The helper loop
        // reads the outer isRunning, so that flag and both queues must be set before
        // helper.start(). Otherwise the helper could exit at once or hit a null queue.
        this.handler = handler;
        this.manager = manager;
        zosCCWPipeWrapper = ZOSCCWPipeWrapper.getInstance();
        isRunning = true;
        hsrpQueue = new LinkedList();
        hsrpQueueWaiting = new LinkedList();
        helper = new ZOSHyperswapResponseHelper();
        helper.start();
        pingProcessor = new PingProcessor();
        pingProcessor.start();
    }
    // ---------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------
    // run method
    // ---------------------------------------------------------------------------------
    public void run() {
        Logger.entry(this, "run()", "ZOSHyperswapResponseHandler has been started");
        int tooSmallCount = 0;

        // SLEEP A LITTLE BIT ON THE FIRST CALL
        try {
            // One-second pause before the first poll. An interrupt only cuts the pause short.
            Thread.sleep(1000);
        }
        catch (InterruptedException e) {

        }

        int returnCode = 0;

        // Each pass allocates a new buffer of the current HSRP_MAX_BUFFER_SIZE, so a size raised
        // by code 945 is used on the next poll.
        while (isRunning) {
            Logger.info(this, "run()", "is running");
            byte[] buffer = new byte[HSRP_MAX_BUFFER_SIZE];

            try {
                // If the native layer is not usable, HSIB is marked disabled and polling ends for
                // good.
                if (!ZOSCCWPipeWrapper.isUseZOSGlobally()) {
                    Logger.error(this, "run()", "Unsatisfied Link Error occurred");
                    manager.setHSIBEnabled(false);
                    break;
                }
                else {
                    returnCode = zosCCWPipeWrapper.sendzOSCommand(ZOS_GET_HSIB_RESULTS, buffer.length, buffer);
                    // The log calls 999 an abend on the PLX side. It is retried after 100 ms
                    // without reading the buffer.
                    if (returnCode == 999) {
                        Logger.error(this, "run()", "Abend occurred on PLX side");
                        try {
                            Thread.sleep(100);
                        }
                        catch (InterruptedException e) {
                            ;
                        }
                    }
                    else if (returnCode == 906) {
                        Logger.error(this, "run()", "Error occurred:" + returnCode);
                        manager.setHSIBEnabled(false);
                        break;
                    }
                    else {
                        int currentOffset = 0;
                        int i = 0;
                        // Guards the fixed header reads below. A short buffer is retried after 100
                        // ms.
                        if (buffer.length < HSRB_HEADER_SIZE) {
                            Logger.error(this, "run()", "HSRB is too short");
                            try {
                                Thread.sleep(100);
                            }
                            catch (InterruptedException e) {
                                ;
                            }
                        }
                        else {
                            // Big-endian style reads are left to ByteArrayConverter. The first 4
                            // bytes hold the return code as written into the block.
                            byte[] RC = new byte[4];
                            System.arraycopy(buffer, currentOffset, RC, 0, RC.length);
                            int java_RC = ByteArrayConverter.buildIntegerFromByteArray(RC);
                            currentOffset += RC.length;

                            // Only checked when the JVM runs with assertions enabled. Otherwise a
                            // mismatch passes silently.
                            assert java_RC == returnCode;

                            byte[] eyeCatcher = new byte[4];

                            System.arraycopy(buffer, currentOffset, eyeCatcher, 0, eyeCatcher.length);

                            // The eye-catcher is decoded with the EBCDIC code page Cp1047 and must
                            // equal "HSRB". Any other value is logged and the poll is retried
                            // after 100 ms.
                            String header = new String(eyeCatcher, "Cp1047");
                            if (!header.equals("HSRB")) {
                                Logger.error(this, "run()", "Invalid HSRB format: " + header);
                                try {
                                    Thread.sleep(100);
                                }
                                catch (InterruptedException e) {
                                    ;
                                }
                            }
                            else {
                                currentOffset += eyeCatcher.length;
                                byte[] length = new byte[4];
                                System.arraycopy(buffer, currentOffset, length, 0, length.length);
                                // Declared payload length from header bytes 8–11.
                                int hsrpdSize = ByteArrayConverter.buildIntegerFromByteArray(length);
                                currentOffset += length.length;
                                byte[] reserved = new byte[8];
                                // The 8 reserved bytes are skipped, not read, so currentOffset
                                // becomes 20.
                                currentOffset += reserved.length;
                                // Caps the copy at what the buffer holds. For example, with a
                                // 1024-byte buffer and hsrpdSize 2000, 1024 - 20 = 1004 bytes are
                                // copied. A negative hsrpdSize makes the array size negative; that
                                // throws, and the general catch below logs it and dumps the
                                // buffer.
                                byte[] hsrpd = new byte[Math.min(hsrpdSize, buffer.length - currentOffset)];

                                System.arraycopy(buffer, currentOffset, hsrpd, 0, hsrpd.length);
                                // The payload is parsed in every case, but only return code 0
                                // produces a queued packet. The other codes are only logged or
                                // stop the loop.
                                if (returnCode == 0) {
                                    NewZOSHyperswapResponsePacket hsrp = new NewZOSHyperswapResponsePacket(hsrpd);
                                    synchronized (hsrpQueue) {
                                        hsrpQueue.add(hsrp);
                                    }
                                }
                                else if (returnCode == 906) {

                                    Logger.error(this, "run()", "Error occurred:" + returnCode);
                                    manager.setHSIBEnabled(false);
                                    break;
                                }
                                else if (returnCode == 940) {
                                    Logger.error(this, "run()", "Error occurred:" + returnCode + ", Hyperswap load config failed");
                                }
                                else if (returnCode == 941) {
                                    Logger.error(this, "run()", "Error occurred:" + returnCode + ", Hyperswap swap failed");
                                }
                                else if (returnCode == 942) {
                                    Logger.error(this, "run()", "Error occurred:" + returnCode + ", Hyperswap purge failed");
                                }
                                else if (returnCode == 943) {
                                    Logger.error(this, "run()", "Error occurred:" + returnCode + ", Hyperswap terminate failed");
                                }
                                else if (returnCode == 944) {
                                    Logger.error(this, "run()", "Error occurred:" + returnCode + ", Hyperswap start failed");
                                }
                                else if (returnCode == 945) {

                                    // Example for 945 with hsrpdSize 2000: the size becomes 20 +
                                    // 2000 + 100 = 2120. On the sixth 945 since the last reset it
                                    // doubles to 4240 and the counter returns to 0. The counter is
                                    // never reset by other return codes.
                                    tooSmallCount++;
                                    HSRP_MAX_BUFFER_SIZE = HSRB_HEADER_SIZE + hsrpdSize + 100;

                                    if (tooSmallCount > 5) {
                                        HSRP_MAX_BUFFER_SIZE = HSRP_MAX_BUFFER_SIZE * 2;
                                        tooSmallCount = 0;
                                    }
                                    Logger.info(this, "run()", "Warning occurred:" + returnCode + ", Buffer too small - increasing default size to " + HSRP_MAX_BUFFER_SIZE);
                                }
                                else if (returnCode == 946) {
                                    Logger.error(this, "run()", "Error occurred:" + returnCode + ", No HSRB but posted");
                                }
                                else if (returnCode >= 900 && returnCode <= 1000) {

                                    // unexpected error

                                    Logger.error(this, "run()", "Error occurred:" + returnCode);
                                    manager.setHSIBEnabled(false);
                                    break;
                                }
                            }
                        }

                    }
                }
            }
            catch (UnsupportedEncodingException e) {
                // Without the Cp1047 charset no header could ever be decoded, so HSIB is disabled
                // and polling stops.
                Logger.exception(this, "run()", e);
                manager.setHSIBEnabled(false);
                break;
            }
            catch (IllegalArgumentException e) {
                // Parse failures are logged with a hex dump of the whole buffer, and polling
                // continues.
                Logger.exception(this, "run()", e);
                ZOSInitRoutine.traceHexArray(this, buffer.length, buffer);
            }
            catch (Exception e) {
                Logger.exception(this, "run()", e);
                ZOSInitRoutine.traceHexArray(this, buffer.length, buffer);
            }
        }
        Logger.exit(this, "run()", "ZOSHyperswapResponseHandler has been shutdown");
    }
    // ---------------------------------------------------------------------------------
    protected void processHSRP(NewZOSHyperswapResponsePacket hsrp) {
        // Runs on the helper thread. Any processed packet marks HSIB enabled first.
        Logger.info(this, "processHSRP", hsrp.toString());
        manager.setHSIBEnabled(true);
        NewZOSHyperswapResponsePacket waitingSessionWork = null;
        // If the delayed packet belongs to the same session short name, it takes the newer status
        // flags, so it is not stale when it is finally processed.
        synchronized (hsrpQueueWaiting) {
            if (!hsrpQueueWaiting.isEmpty()) {
                waitingSessionWork = (NewZOSHyperswapResponsePacket) hsrpQueueWaiting.get(0);
                if (waitingSessionWork.getSessionShortName() != null && waitingSessionWork.getSessionShortName().equals(hsrp.getSessionShortName())) {
                    waitingSessionWork.setSessionStatusFlags(hsrp.getSessionStatusFlags());
                }
            }
        }

        // Only packets with a response code other than 1, 3, 4, 20 and 21, and which complete no
        // pending handler command, can be delayed. Within this block the per-state "!=" checks are
        // therefore always true. A delayed packet replaces any earlier one.
        if (hsrp.getResponseCode() != 1 && hsrp.getResponseCode() != 3 && hsrp.getResponseCode() != 4
                && hsrp.getResponseCode() != 21 && hsrp.getResponseCode() != 20
                && !handler.wouldCompleteCommand(hsrp)) {
            if (handler.isLoading() && hsrp.getResponseCode() != 1) {
                Logger.info(this, "processHSRP", "Delaying hsrp since we are in the process of a load");
                synchronized (hsrpQueueWaiting) {
                    hsrpQueueWaiting.clear();
                    hsrpQueueWaiting.add(hsrp);
                }
                return;
            }
            if (handler.isSwapping() && hsrp.getResponseCode() != 3) {
                Logger.info(this, "processHSRP", "Delaying hsrp since we are in the process of a swap");
                synchronized (hsrpQueueWaiting) {
                    hsrpQueueWaiting.clear();
                    hsrpQueueWaiting.add(hsrp);
                }
                return;
            }
            if (handler.isPurging() && hsrp.getResponseCode() != 4) {
                Logger.info(this, "processHSRP", "Delaying hsrp since we are in the process of a purge");
                synchronized (hsrpQueueWaiting) {
                    hsrpQueueWaiting.clear();
                    hsrpQueueWaiting.add(hsrp);
                }
                return;
            }
        }

        //determine if ready state
        if (!handler.wouldCompleteCommand(hsrp) && hsrp.getPlxRC() == 0 && hsrp.getResponseCode() != 34 && hsrp.getResponseCode() != 33) {
            manager.determineHSIBEnablement(hsrp);
        }

        // A packet consumed by a pending handler command is not dispatched further.
        if (handler.completeCommand(hsrp)) {
            return;
        }

        // Only codes 1, 3, 4, 20, 21, 23 and 33 are dispatched. Others are dropped after the steps
        // above.
        switch (hsrp.getResponseCode()) {
        case 1:
            handleLoadStatusEvent(hsrp);
            break;
        case 3:
            handleSwapEvent(hsrp);
            break;
        case 4:
            handlePurgeEvent(hsrp);
            break;
        case 20:
            handleEnablementEvent(hsrp, false);
            break;
        case 21:
            handleEnablementEvent(hsrp, true);
            break;
        case 23:
            invokeLoad(hsrp);
            break;
        case 33:
            Logger.info(this, "processHSRP", "Response Code Ping");
            handlePingResponse(hsrp);
            break;
        default:
            break;
        }
    }

    /**
     * Work is queued on PingProcessor rather than run here, so the helper thread is not held by
     * manager.processPingEvent. A newer ping replaces a queued one.
     */
    private void handlePingResponse(NewZOSHyperswapResponsePacket hsrp){
        Logger.info(this, "handlePingResponse", "Response Code Ping");
        manager.setHSIBEnabled(true);
        String sessionName = manager.getSessionNameFromShortSessionName(hsrp.getSessionShortName());
        if(sessionName == null){
            Logger.error(this, "handlePingResponse", "Session " + hsrp.getSessionShortName() + "not found: " +
                                                             " unable to convert from session short name to session name.");
            return;
        }
        PingWork ping = new PingWork(sessionName, hsrp);
        pingProcessor.addWork(ping);
    }

    /**
     * Only resolves the session name and logs when it is unknown.
     */
    private void handleLoadStatusEvent(NewZOSHyperswapResponsePacket hsrp) {
        String sessionName = manager.getSessionNameFromShortSessionName(hsrp.getSessionShortName());
        if (sessionName == null) {
            Logger.error(this, "handleLoadStatusEvent", "Session " + hsrp.getSessionShortName() + "not found: " +
                                                              " unable to convert from session short name to session name.");
            return;
        }


    }

    /**
     * The swap is reported to the manager only when the packet's return code is 0.
     */
    private void handleSwapEvent(NewZOSHyperswapResponsePacket hsrp) {
        String sessionName = manager.getSessionNameFromShortSessionName(hsrp.getSessionShortName());
        if (sessionName == null) {
            Logger.error(this, "handleSwapEvent", "Session " + hsrp.getSessionShortName() + "not found: " +
                                                        " unable to convert from session short name to session name.");
            return;
        }
        if (hsrp.getReturnCode() == 0) {
            manager.processSwapEvent(sessionName);
        }
    }

    /**
     * Resolves the session name and logs when it is unknown. A nonzero return code takes no
     * further action here.
     */
    private void handlePurgeEvent(NewZOSHyperswapResponsePacket hsrp) {
        String sessionName = manager.getSessionNameFromShortSessionName(hsrp.getSessionShortName());
        if (sessionName == null) {
            Logger.error(this, "handlePurgeEvent", "Session " + hsrp.getSessionShortName() + "not found: " +
                                                         " unable to convert from session short name to session name.");
            return;
        }
        if (hsrp.getReturnCode() != 0) {

        }
    }

    /**
     * Code 21 arrives here with enabled true and code 20 with enabled false. A queued EnableWork
     * of either value is replaced by this one.
     */
    private void handleEnablementEvent(NewZOSHyperswapResponsePacket hsrp, boolean enabled) {
        String sessionName = manager.getSessionNameFromShortSessionName(hsrp.getSessionShortName());
        if (sessionName == null) {
            Logger.error(this, "handleEnableEvent", "Session " + hsrp.getSessionShortName() + "not found: " +
                                                          " unable to convert from session short name to session name.");
            return;
        }

        pingProcessor.addWork(new EnableWork(sessionName, enabled));
    }

    /**
     * The synchronous configuration send runs on its own thread, so the helper keeps draining
     * packets meanwhile. Each code-23 packet with a known session starts a new thread.
     */
    private void invokeLoad(NewZOSHyperswapResponsePacket hsrp) {
        String sessionName = manager.getSessionNameFromShortSessionName(hsrp.getSessionShortName());
        manager.setHSIBEnabled(true);
        if (sessionName != null) {
            InvokeLoadHelper invokeHelper = new InvokeLoadHelper(sessionName);
            invokeHelper.start();
        }
        else {
            Logger.error(this, "invokeLoad", "Session with short name = \"" + hsrp.getSessionShortName() + "\" was not found");
        }
    }

    // ---------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------
    // stop thread util (for shutdown)
    // ---------------------------------------------------------------------------------
    public void stopThread() {
        // Clears both run flags without interrupting or notifying. Each loop exits only when it
        // next checks its flag, and PingProcessor may first finish a wait of up to 10 seconds.
        Logger.info(this, "stopThread", "entry");
        isRunning = false;
        pingProcessor.isRunning = false;
        Logger.info(this, "stopThread", "exit");
    }
    // ---------------------------------------------------------------------------------
    // ---------------------------------------------------------------------------------
    // finalize
    // ---------------------------------------------------------------------------------
    public void finalize () {
        // Lets garbage collection stop the threads if stopThread was never called.
        stopThread();
    }
    // ---------------------------------------------------------------------------------

    private class ZOSHyperswapResponseHelper extends Thread {


        /**
         * Handles at most one packet per one-second pass. hsrpQueue always has priority over the
         * delayed packet, so a steady input rate above one per second keeps the delayed packet
         * waiting.
         */
        public void run() {
            Logger.entry(this, "run()", "ZOSHyperswapResponseHelper has started");

            while (isRunning) {
                try {
                    NewZOSHyperswapResponsePacket work = null;

                    synchronized (hsrpQueue) {
                        if (!hsrpQueue.isEmpty()) {

                            work = (NewZOSHyperswapResponsePacket) hsrpQueue.remove(0);

                        }
                    }
                    // The delayed packet is retried only when nothing new is queued and the
                    // handler is neither loading, swapping nor purging.
                    if (work == null && !handler.isLoading() && !handler.isSwapping() && !handler.isPurging()) {
                        synchronized (hsrpQueueWaiting) {
                            if (!hsrpQueueWaiting.isEmpty()) {
                                Logger.info(this, "run()", "processing an element from the waiting queue");
                                work = (NewZOSHyperswapResponsePacket) hsrpQueueWaiting.remove(0);
                            }
                        }
                    }
                    if (work != null) {
                        processHSRP(work);
                    }

                    try {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e) {
                        ;
                    }
                }
                catch (Exception e) {
                    Logger.exception(this, "run", e);
                }
            }
            Logger.exit(this, "run()", "ZOSHyperswapResponseHelper has been shutdown");
        }
    }

    private class InvokeLoadHelper extends Thread {

        private String sessionName;
        private InvokeLoadHelper(String sessionName) {
            super();
            this.sessionName = sessionName;
        }

        public void run() {
            // If the send returns -100, a purge configuration is sent for the same session. Other
            // results are ignored.
            if (handler.sendSessionConfigurationSync(sessionName, handler.getDefaultTimeout(), false, false) == -100) {
                manager.sendPurgeConfiguration(sessionName);
            }
        }

    }

    /**
     * Base for PingProcessor work items. type is the key that addWork uses to keep only the newest
     * item of each kind.
     */
    private abstract class Work {

        protected String type;

        protected Work(String type){
            this.type = type;
        }

        protected String getType(){
            return type;
        }

    }

    /**
     * Carries a resolved session name plus the ping packet to manager.processPingEvent.
     */
    private class PingWork extends Work{
        private String sessionName;
        private NewZOSHyperswapResponsePacket hsrp;

        protected NewZOSHyperswapResponsePacket getHsrp() {
            return hsrp;
        }

        protected String getSessionName(){
            return sessionName;
        }

        private PingWork(String sessionName, NewZOSHyperswapResponsePacket hsrp){
            super("PING");
            this.sessionName = sessionName;
            this.hsrp = hsrp;
        }
    }

    /**
     * Carries a resolved session name and the enabled flag to manager.processEnablementEvent.
     */
    private class EnableWork extends Work{

        private String sessionName;
        private boolean enabled;

        private EnableWork(String sessionName, boolean enabled){
            super("ENABLE");
            this.sessionName = sessionName;
            this.enabled = enabled;
        }

        protected String getSessionName(){
            return sessionName;
        }

        protected boolean getEnabled(){ return enabled; }
    }

    /**
     * Its own isRunning shadows the outer flag, which is why stopThread sets both.
     */
    private class PingProcessor extends Thread{
        private boolean isRunning = true;
        /**
         * Iterating a synchronized list still requires holding its lock, which addWork does.
         */
        private List queue = Collections.synchronizedList(new LinkedList());

        /**
         * Removes every queued item whose type matches ignoring case, then appends. So at most one
         * PING and one ENABLE are pending, and a newer one replaces an older one. Afterwards it
         * wakes the processor from its wait.
         */
        protected void addWork(Work work){
            synchronized (queue){
                Iterator iter = queue.iterator();
                while(iter.hasNext()){
                    Work worker = (Work)iter.next();
                    if(work.getType().equalsIgnoreCase(worker.getType())){
                        iter.remove();
                    }
                }
                queue.add(work);
            }
            synchronized (this){
                this.notifyAll();
            }
         }

        public void run(){
            while(this.isRunning){
                try {
                    Work work = null;
                    // Checks emptiness without the lock, then rechecks under it before removing.
                    // Work is processed outside the lock, so addWork is not blocked while the
                    // manager runs.
                    while(!this.queue.isEmpty()) {
                        synchronized (queue) {
                            if (!this.queue.isEmpty()) {
                                work = (Work) queue.remove(0);
                            }
                        }
                        if(work != null && work instanceof PingWork){
                            PingWork ping = (PingWork)work;
                            manager.processPingEvent(ping.getSessionName(),
                                                                 ping.getHsrp());
                        }
                        else if(work != null && work instanceof EnableWork){
                            EnableWork enable = (EnableWork)work;
                            manager.processEnablementEvent(enable.getSessionName(),
                                                                    enable.getEnabled());
                        }
                        // Reset, so an item is never handled twice if the recheck finds the queue
                        // empty.
                        work = null;
                    }
                    synchronized(this){
                        // The flag is checked under the same monitor that addWork notifies on. The
                        // wait ends on new work or after 10 seconds.
                        if(this.isRunning) {
                            try {
                                this.wait(10000);
                            }
                            catch (InterruptedException e) {
                                ;
                            }
                        }
                    }
                }
                catch(Exception e){
                    Logger.exception(this, "run", e);
                }
            }
        }
    }
}
