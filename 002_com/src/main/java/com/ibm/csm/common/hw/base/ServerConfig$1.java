/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.ibm.csm.common.hw.base;

class ServerConfig$1 {
}
