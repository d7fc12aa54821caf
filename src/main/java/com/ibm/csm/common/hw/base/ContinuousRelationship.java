package com.ibm.csm.common.hw.base;

/**
 * <p>Continuous relationships define the relationships between continuous
 * copy pairs of a source and a target volume.</p>
 * 
 */
public abstract class ContinuousRelationship<S extends VolumeIdentification, T extends VolumeIdentification> extends Relationship<S, T> {

  private static final long serialVersionUID = 1L;

  /**
   * These are the states of an existing pair. A pair created without a state starts as "Defined"
   * instead.
   */
  public static final String PAIR_STATE_SYNCHRONIZING = "SYNCHRONIZING";

  public static final String PAIR_STATE_DUPLEX = "DUPLEX";

  public static final String PAIR_STATE_SUSPENDED = "SUSPENDED";

  public static final String PAIR_STATE_SUSPENDING = "SUSPENDING";

  /**
   * Create a continuous relationship between a source and target volume with
   * the supplied state.
   * 
   * @param source The source volume
   * @param target The target volume
   * @param state The state of the relationship
   */
  public ContinuousRelationship(S source, T target, String state) {
    super(source, target, state);
  }

  /**
   * Create a continuous relationship between the supplied source and target
   * volume in a defined state.
   * 
   * @param source The source volume
   * @param target The target volume
   */
  public ContinuousRelationship(S source, T target) {
    // "Defined" is none of the PAIR_STATE constants above.
    super(source, target, "Defined");
  }

}
