package com.ibm.storage.csm.gui.comm;

/**
 * Credentials a {@link ConnectionAgent} connects with. Agents that carry their credentials in
 * another form are given none.
 */
public interface Authentication
{
}
