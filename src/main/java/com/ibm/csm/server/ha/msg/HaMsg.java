/*
 * A marker type for HA messages that declares nothing beyond HaObject.
 */
package com.ibm.csm.server.ha.msg;

import com.ibm.csm.server.ha.HaObject;

public interface HaMsg extends HaObject {
    
}
