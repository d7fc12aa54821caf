/*
 * Holds a page of NILoginDescriptor entries together with its start index, its count and a
 * no-more-entries flag, on top of the status and code from NIResultImpl. The values are stored as
 * given and returned by the getters.
 */
package com.ibm.storage.ess.ni.results;

import com.ibm.storage.ess.ni.application.results.NILoginDescriptor;
import com.ibm.storage.ess.ni.application.results.NIQueryUnknownWWPNResult;

import java.io.Serializable;

public class NIQueryUnknownWWPNResultImpl extends NIResultImpl implements
    NIQueryUnknownWWPNResult, Serializable {

  private static final long serialVersionUID = 1L;

  protected NILoginDescriptor[] loginDescriptors;

  protected int startIndex;
  protected int count;
  protected boolean noMoreEnteries;

  public NIQueryUnknownWWPNResultImpl (int startIndex, int count, boolean noMoreEnteries,
                                       NILoginDescriptor[] loginDescriptors, boolean successful, int code) {
    super(successful, code);
    this.startIndex = startIndex;
    this.count = count;
    this.noMoreEnteries = noMoreEnteries;
    this.loginDescriptors = loginDescriptors;
  }

  public NILoginDescriptor[] getLoginDescriptors() {
    return this.loginDescriptors;
  }

  public int getStartIndex() {
    return this.startIndex;
  }

  public int getCount() {
    return this.count;
  }

  public boolean noMoreEnteries() {
    return this.noMoreEnteries;
  }

  public String toString() {
    String descs = null;

    // Joins the descriptors with ", " inside brackets, using each one's toString. An empty array
    // prints "[]" and a null array prints "null".
    if (this.loginDescriptors != null) {
      descs = "[";

      for (int i = 0; i < this.loginDescriptors.length - 1; i++) {
        descs += this.loginDescriptors[i] + ", ";
      }

      if (this.loginDescriptors.length != 0) {
        descs += this.loginDescriptors[this.loginDescriptors.length - 1];
      }

      descs += "]";
    }

    // Prints the paging fields after the base class text and before the joined descriptors.
    return super.toString() + "; Start index: " + this.startIndex +
        "; Count: " + this.count +
        "; No more entries: " + this.noMoreEnteries +
        "; Descriptors: " + descs;

  }

}
