/*
 * Holds only constants: a one-character token string and named integer codes, 0 to 3 and 66 to 71;
 * it declares no methods or instance state.
 */
package com.ibm.csm.client;

public class EmperorClient
{
 public static final String EMPEROR_TOKEN = "?";
 public static final int SUCCESSFUL = 0;
 public static final int INVALID_CMD = 1;
 public static final int CMD_FAILED = 2;
 public static final int INVALID_NUM_PARMS = 3;
 public static final int ORDER_66 = 66;
 public static final int ORDER_67 = 67;
 public static final int FORCE_EVENT = 68;
 public static final int RELEASE_SESS_LOCK = 69;
 public static final int FORCE_SESS_STATE = 70;
 public static final int FORCE_SESS_PAIR_STATES = 71;
}
