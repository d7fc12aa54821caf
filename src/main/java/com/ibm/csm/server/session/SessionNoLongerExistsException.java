/*
 * Subclasses RMException without adding members, so callers can catch or test for this type
 * separately.
 */
package com.ibm.csm.server.session;

public class SessionNoLongerExistsException extends RMException {
}
