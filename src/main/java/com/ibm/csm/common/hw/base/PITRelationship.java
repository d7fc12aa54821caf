package com.ibm.csm.common.hw.base;

/**
 * <p>Point-in-time relationships define the relationships between flash
 * copy pairs of a source and a target volume.</p>
 * 
 */
public abstract class PITRelationship<S extends VolumeIdentification, T extends VolumeIdentification> extends Relationship<S, T> {

  private static final long serialVersionUID = 1L;

  /**
   * These are the states of an existing pair. A pair created without a state starts as "Defined"
   * instead.
   */
  public static final String PAIR_STATE_PIT_ESABLISHED = "PIT_ESTABLISHED";

  public static final String PAIR_STATE_PIT_PREPARING = "PIT_PREPARING";

  public static final String PAIR_STATE_PIT_PREPARED = "PIT_PREPARED";

  public static final String PAIR_STATE_PIT_FAILED = "PIT_FAILED";

  /**
   * Create a point-in-time relationship between a source and target volume with
   * the supplied state.
   * 
   * @param source The source volume
   * @param target The target volume
   * @param state The state of the relationship
   */
  public PITRelationship(S source, T target, String state) {
    super(source, target, state);
  }

  /**
   * Create a point-in-time relationship between the supplied source and target
   * volume in a defined state.
   * 
   * @param source The source volume
   * @param target The target volume
   */
  public PITRelationship(S source, T target) {
    // "Defined" is none of the PAIR_STATE constants above.
    super(source, target, "Defined");
  }

}
