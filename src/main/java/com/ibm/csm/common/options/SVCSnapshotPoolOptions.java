package com.ibm.csm.common.options;

import com.ibm.csm.util.XMLUtils;

import java.util.Map;

/**
 * Options class to be passed along in conjunction with a SVC strategy protect
 * that is a snapshot job.
 */
public class SVCSnapshotPoolOptions extends Options {

  private static final long serialVersionUID = 17568747645740001L;
  public static final String SNAPSHOT_POOL = "Snapshot Pool";
  public static final String RESTTTYPE = "svcsnapshotpool";
  /**
   * A pool value of -1 is the default used by the no-argument constructor.
   */
  public static final String DEFAULT_POOL = "-1";

  // default value
  private String snapshotPool = DEFAULT_POOL;

  /**
   * @param poolName
   *          the snapshot pool to set
   */
  public SVCSnapshotPoolOptions(final String poolName) {
    super(SNAPSHOT_POOL);
    setSnapshotPool(poolName);
  }

  public SVCSnapshotPoolOptions() {
    super(SNAPSHOT_POOL);
    setSnapshotPool(DEFAULT_POOL);
  }

  @Override
  public OptionsValidity validateOptions() {
    return new OptionsValidity();
  }

  /**
   * @return A string representing the SVCSnapshotPoolOption.
   */
  @Override
  public String toString() {
    final StringBuffer text = new StringBuffer(super.toString());
    text.append(getSnapshotPool()).append(System.getProperty("line.separator"));
    return text.toString();
  }

  @Override
	public Map<String, Object> buildJSONMap() {
    Map<String, Object> map = super.buildJSONMap();
    map.put("snapshotPool", getSnapshotPool());
    return map;
	}
  
  /**
   * Returns a fixed placeholder rather than RESTTTYPE.
   */
  @Override
  public String getRestType() {
    return "unsupportedRestType";
  }

  /**
   * @return the snapshotPool
   */
  public String getSnapshotPool() {
    return snapshotPool;
  }

  /**
   * @param pool
   *          the snapshotPool to set
   */
  public void setSnapshotPool(final String pool) {
    this.snapshotPool = pool;
  }

  /**
   * Turns this snapshot pool options object into XML
   */
  @Override
  public String toXML() {
    // The null check only copies the value, so a null pool is passed on as null to both the value
    // and snapshotPool attributes.
    final StringBuffer xml = new StringBuffer();
    String pool = null;
    if (null != getSnapshotPool()) {
      pool = getSnapshotPool();
    }

		// The pool is written twice, as value and as snapshotPool.
		xml.append( XMLUtils.createOpenTag("option",
				"name", SNAPSHOT_POOL, 
				"value", pool,
				"sequence", getSequenceName(), 
				"snapshotPool", pool)
				).append(XMLUtils.createCloseTag("option")).append("\n");

    return xml.toString();

  }

}
