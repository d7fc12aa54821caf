/*
 * Declares an empty package-private class in the log package, with no members.
 */
package com.ibm.storage.csm.gui.log;

class LoggerTest$1 {
}
