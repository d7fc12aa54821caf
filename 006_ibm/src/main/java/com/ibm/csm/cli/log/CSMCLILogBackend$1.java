/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.ibm.csm.cli.log;

class CSMCLILogBackend$1 {}
