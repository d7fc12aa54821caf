/*
 * Base for path objects: it fixes the device string as PATH_STRING, SEPARATOR and the subclass's
 * specificPathString(), and keeps a state, a path type and three path counts. Every state change,
 * including the one made by the constructor, goes through setState, which calls the subclass's
 * stateUpdated hook.
 */
package com.ibm.csm.common.hw.base;

import com.ibm.csm.common.hw.ec.ECConstants;

/**
 * Abstract representation of path specific objects that are used
 * by hardware objects. This provides a standard interface for the description
 * of path state and path counts.
 */
public abstract class PathIdentification extends StorageIdentification {

  public static final String PATH_STRING = ECConstants.pathConstant();

  public static final int PATH_TYPE_DEFAULT = -1;

  public static final int PATH_STATE_UNKNOWN = 65535; // 0xFFFF

  public static final int PATH_STATE_NONE = 0;

  private int state = PATH_STATE_NONE;

  private int pathType = PATH_TYPE_DEFAULT;

  /**
   * The three counters are set independently; nothing here keeps good plus error paths equal to
   * the total.
   */
  private int numberOfPaths = 0;

  private int numberOfGoodPaths = 0;

  private int numberOfErrorPaths = 0;

  public PathIdentification(String managementSystem, int pathState,
      int pathType) {
    super(managementSystem);
    // Calls stateUpdated before the subclass constructor body runs, so an override sees the
    // subclass's own fields at their default values, not their initialised ones.
    setState(pathState);
    this.pathType = pathType;
  }

  protected final String deviceString() {
    return new StringBuffer(PATH_STRING).append(SEPARATOR).append(
        specificPathString()).toString();
  }

  protected abstract String specificPathString();

  public final int getState() {
    return state;
  }

  public final void setState(int state) {
    this.state = state;
    stateUpdated(state);
  }

  protected abstract void stateUpdated(int state);

  public final boolean hasState(int testState) {
    return state == testState;
  }

  public final int getPathType() {
    return pathType;
  }

  /**
   * Unlike setState, changing the path type calls no hook.
   */
  public final void setPathType(int pathType) {
    this.pathType = pathType;
  }

  public final int getNumberOfPaths() {
    return numberOfPaths;
  }

  public final void setNumberOfPaths(int numberOfPaths) {
    this.numberOfPaths = numberOfPaths;
  }

  public final int getNumberOfGoodPaths() {
    return numberOfGoodPaths;
  }

  public final void setNumberOfGoodPaths(int numberOfGoodPaths) {
    this.numberOfGoodPaths = numberOfGoodPaths;
  }

  public final int getNumberOfErrorPaths() {
    return numberOfErrorPaths;
  }

  public final void setNumberOfErrorPaths(int numberOfErrorPaths) {
    this.numberOfErrorPaths = numberOfErrorPaths;
  }

}
