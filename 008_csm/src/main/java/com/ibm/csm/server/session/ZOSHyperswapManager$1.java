/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.ibm.csm.server.session;

class ZOSHyperswapManager$1 {
}
