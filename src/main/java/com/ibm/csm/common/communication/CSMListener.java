package com.ibm.csm.common.communication;

import java.util.EventListener;

/**
 * The common type of the listeners a client registers for server events.
 */
public interface CSMListener extends EventListener
{
}
