package com.ibm.csm.common.options;

/**
 * Records the field whose value is out of range and the range allowed. The validity code is always
 * INVALID_RANGE.
 */
public final class OptionsInvalidRange extends OptionsValidity
{
  private static final long serialVersionUID = 1L;
  private final int min;
  private final int max;
  private final String field;

  public OptionsInvalidRange(int min, int max, String field)
  {
    // The validity code is fixed. min, max and field let a message name the allowed range, for
    // example 1 to Integer.MAX_VALUE for BackupFrequency.
    super(OptionsValidity.INVALID_RANGE);
    this.min = min;
    this.max = max;
    this.field = field;
  }

  public int getMin()
  {
    return min;
  }

  public int getMax()
  {
    return max;
  }

  public String getField()
  {
    return field;
  }
}
