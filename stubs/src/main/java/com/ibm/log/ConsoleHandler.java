/* Stand-in for the vendor logging toolkit (com.ibm.log): writes log lines to standard output. */
package com.ibm.log;

import java.io.FilterWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;

public class ConsoleHandler extends StreamHandler {
    protected Writer open() {
        return new FilterWriter(new OutputStreamWriter(System.out)) {
            public void close() {
                // leave System.out open
            }
        };
    }
}
