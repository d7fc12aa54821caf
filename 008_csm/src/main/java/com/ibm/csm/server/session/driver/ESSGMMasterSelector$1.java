/*
 * Declares a package-private class with no fields, methods or behaviour.
 */
package com.ibm.csm.server.session.driver;

class ESSGMMasterSelector$1 {}
