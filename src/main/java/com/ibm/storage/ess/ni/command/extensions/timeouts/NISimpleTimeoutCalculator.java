package com.ibm.storage.ess.ni.command.extensions.timeouts;

import java.lang.reflect.Method;

/**
 * This class implements a simple timeout interface
 * which will always return a constant.
 *
 */
class NISimpleTimeoutCalculator implements NITimeoutCalculator {

    /**
     * The timeout.
     */
    private long timeout;
    
    /**
     * Creates a timeout calculator that always returns
     * the same number.
     * @param timeoutNum long
     */
    public NISimpleTimeoutCalculator(long timeoutNum) {
        timeout = timeoutNum;
    }
    
    /**
     * The command parameters will be ignored in
     * this method since it will always be returning the same
     * value.
     * @param method Method
     * @param params Object[]
     * @return long
     */
    public long calculateTimeout(Method method, Object[] params) {
        // Both overloads return the same value, so this calculator behaves the same whether or not
        // it is given a method.
        return timeout;
    }

	@Override
	public long calculateTimeout() {
		return timeout;
	}

}
