package com.ibm.storage.ess.ni.iou.proxy;

import com.ibm.storage.ess.ni.iou.NIEscrow;
import com.ibm.storage.ess.ni.iou.NIIou;
import com.ibm.storage.ess.ni.iou.NIIouCallback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;


/**
 * Using this class, NISubSystemClient can request activation of Node tasks and be notified upon
 * their completion.
 */

public class NIRealIouEscrow implements NIEscrow, InvocationHandler {
    /**
     * Number of interfaces implemented by each proxy.
     */
    private static final int NUM_TYPES = 2;
    /**
     * Position of <tt>NIIou</tt> in the type array.
     */
    private static final int INDEX_TYPE_IOU = 0;
    /**
     * Position of the caller's interface in the type array.
     */
    private static final int INDEX_TYPE_OTHER = 1;
    private static final Class IOU_INTERFACE_TYPE = NIIou.class;
    /**
     * The type array for all proxies.  These proxies implement two interfaces, <tt>NIIou</tt>
     * and the caller's.
     */
    private Class[] types = new Class[NUM_TYPES];
    /**
     * A list of <tt>NIIouCallback</tt>'s of all objects that wish to be notified when the node
     * task request represented by this <tt>NIEscrow</tt> has been met.
     */
    private Vector callbacks = null;
    /**
     * A flag to determine whether node task is complete or not.
     */
    private boolean closed = false;
    /**
     * The requested object asked for by this <tt>NIEscrow</tt>.
     */
    private Object requestedObject = null;

    /**
     * Concrete constructor.
     *
     * @param intf the caller's interface type.
     * @throws IllegalArgumentException if <tt>intf</tt> is an invalid interface type.
     */
    public NIRealIouEscrow(Class intf) throws IllegalArgumentException {
        // A non-interface type is rejected here because Proxy.newProxyInstance accepts only
        // interfaces, so the failure surfaces at construction rather than on every issueIou call.
        if (!intf.isInterface()) {
            throw new IllegalArgumentException(intf + " is not an interface");
        } else {
            // Both slots must be filled before any proxy is made, since the whole array is handed
            // to Proxy.newProxyInstance.
            types[INDEX_TYPE_OTHER] = intf;
            types[INDEX_TYPE_IOU] = IOU_INTERFACE_TYPE;
            callbacks = new Vector();
        }
    }

    /**
     * Sets the requested object asked for by this <tt>NIEscrow</tt> and performs all callbacks.
     *
     * @param object the object requested
     */
    public synchronized void close(Object object) {
        // Only the first close takes effect; later calls neither replace the object nor rerun
        // callbacks.
        if (!closed) {
            requestedObject = object;
            closed = true;
            // Wakes every thread blocked in redeem before the callbacks run, so waiters are not
            // delayed by slow callbacks.
            notifyAll();
            // Callbacks run on the closing thread while this monitor is held, so a callback that
            // waits on another thread needing this escrow can deadlock.
            doCallbacks();
        }
    }

    /**
     * Returns an <tt>NIIou</tt> correspoding to the requested object asked for by this
     * <tt>NIRealIouEscrow</tt>.
     *
     * @return an <tt>NIIou</tt> corresponding to the requested object.
     */
    public NIIou issueIou() {
        // Each call makes a new proxy, and every one of them routes calls back to this same
        // escrow.
        return (NIIou) Proxy.newProxyInstance(NIIou.class.getClassLoader(), types, this);
    }

    /**
     * Add a callback to the queue of callbacks.  If this <tt>NIEscrow</tt> has been
     * notified of completion, then the client code in c.callback() will be
     * executed in the client thread.
     *
     * @param c a callback to add to the queue
     */
    public synchronized void addCallback(NIIouCallback c) {
        // Once closed, a late callback fires at once on the caller's thread and is never queued.
        if (closed) {
            c.callback(requestedObject);
        } else {
            callbacks.add(c);
        }
    }

    /**
     * Removes a callback from the queue of callbacks.
     *
     * @param c a callback to remove from the queue
     */
    public synchronized void removeCallback(NIIouCallback c) {
        // Removing after close has no effect on delivery, because the callbacks already ran during
        // close.
        callbacks.remove(c);
    }

    /**
     * Redeems the <tt>NIEscrow</tt> request.  If this <tt>NIEscrow</tt> has not
     * been notified of completion, then the client thread will block.
     *
     * @return the requested object
     */
    public synchronized Object redeem()
            throws InterruptedException {
        // A single wait is enough only because notifyAll is called solely from close; a spurious
        // wakeup would return null before close.
        if (!closed) {
            wait();
        }
        return requestedObject;
    }

    /**
     * Returns whether or not this <tt>NIIouEscrow</tt> was closed.
     *
     * @return <p><b>true</b></p> if this <tt>NIIouEscrow</tt> was closed
     */
    public synchronized boolean isClosed() {
        return closed;
    }

    /**
     * Called only from close under the monitor, so the list cannot change while it is being
     * walked.
     */
    private void doCallbacks() {
        int l = callbacks.size();
        for (int i = 0; i < l; i++) {
            NIIouCallback niiou_callback = (NIIouCallback) callbacks.get(i);
            niiou_callback.callback(requestedObject);
        }
    }

    /**
     * Called when a method is called in a proxy created by <tt>issueIou()</tt>.
     *
     * @param proxy  the proxy through which the method was called.
     * @param method the method that was called
     * @param args   the arguments to <tt>method</tt>
     * @return the value to return to the caller.  This must be of the same type as the caller's
     * interface.
     * @throws Throwable
     */
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        Object result = null;
        // Calls declared by NIIou go to this escrow; calls from the caller's interface go to the
        // requested object.
        if (method.getDeclaringClass().equals(NIIou.class)) {
            // The method is defined in NIIou
            result = method.invoke(this, args);
        } else {
            // The method is defined in the caller's interface
            if (!closed) {
                // Blocks the calling thread until close has supplied the object.
                redeem();
            }
            // If close was given null, this call throws a NullPointerException wrapped by the
            // proxy.
            try {
                result = method.invoke(requestedObject, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        }
        return result;
    }

    private static final long serialVersionUID = 1L;

}
