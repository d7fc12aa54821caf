/* Stand-in for the installer engine (com.installshield): the log interface that wizard beans and helpers log through. */
package com.installshield.util;

public interface Log {
    String DBG = "dbg";
    String MSG1 = "msg1";
    String MSG2 = "msg2";
    String WARNING = "wrn";
    String ERROR = "err";

    void logEvent(Object source, String type, Object event);
}
