/* Stand-in for the vendor logging toolkit (com.ibm.log): something that receives log events (a filter or a handler). */
package com.ibm.log;

public interface LogEventListener {
    String getName();

    void handleEvent(LogEvent event);

    void close();
}
