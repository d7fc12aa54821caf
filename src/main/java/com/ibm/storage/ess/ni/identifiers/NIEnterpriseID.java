package com.ibm.storage.ess.ni.identifiers;

/**
 * An NIEnterpriseID is used to identify a specific Enterprise database.
 */
public class NIEnterpriseID extends NIResourceID {

  /** serializable UID. */
  private static final long serialVersionUID = 1;

  /** The primary key. */
  private int iPrimaryKey;

  /** The database ID. */
  private String strDatabase;

  /**
   * Creates a new <code>NIEnterpriseID</code> from the specified primary key and database ID.
   *
   * @param iPrimaryKey the primary key.
   * @param strDatabase the database ID.
   */
  public NIEnterpriseID(int iPrimaryKey, String strDatabase) {
    super();

    this.iPrimaryKey = iPrimaryKey;
    this.strDatabase = strDatabase;
  }

  /**
   * Gets the primary key.
   *
   * @return the primary key.
   */
  public int getPrimaryKey() {
    return iPrimaryKey;
  }

  /**
   * Gets the database ID.
   *
   * @return the database ID.
   */
  public String getDatabase() {
    return strDatabase;
  }

  /**
   * {@inheritDoc}
   */
  public String toString() {
    return new StringBuffer().append(strDatabase).append("-").append(iPrimaryKey).toString();
  }

  /**
   * {@inheritDoc}
   */
  public int compareTo(Object object) {

    int result = -1;

    // Only an exact class match is compared; anything else returns -1.
    if ((object == null) || (getClass() != object.getClass())) {
      return result;
    }

    final NIEnterpriseID idEnterprise = (NIEnterpriseID)object;

    if (strDatabase != null && idEnterprise.strDatabase != null) {
      // Database IDs sort in descending order, and a null database sorts after a non-null one.
      result = idEnterprise.strDatabase.compareTo(strDatabase);
    } else if (strDatabase != null) {
      result = -1;
    } else if (idEnterprise.strDatabase != null) {
      result = 1;
    }

    if (result == 0) {
      // Within one database, primary keys order ascending by subtraction, exact while the
      // difference fits in an int.
      result = iPrimaryKey - idEnterprise.iPrimaryKey;
    }

    return result;
  }

  /**
   * {@inheritDoc}
   */
  public int hashCode() {
    // A null database ID contributes zero, as compareTo accepts null.
    return iPrimaryKey + (strDatabase == null ? 0 : strDatabase.hashCode()) + this.getClass().hashCode();
  }

  /**
   * {@inheritDoc}
   */
  public NIESSID getESS() {
    // Always null; callers must not expect an owning ESS for an enterprise ID.
    return null;
  }

}
