/*
 * An empty package-private class with no fields or methods.
 */
package com.ibm.svc.cli.api.util;

 class Logger$1 {
}
