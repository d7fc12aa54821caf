package com.ibm.csm.server.session;

import com.ibm.csm.common.Element;

/**
 * holds the element and its original position from the user's CopySet when
 * createCopySet is called
 * 
 */

class ElementPosition {

	/**
	 * Index in the caller's element list, used to put catalog results back in the user's order.
	 */
	public int position;

	public Element element;

	ElementPosition(Element element, int position) {
		this.position = 0;
		this.element = null;

		this.element = element;
		this.position = position;
	}
}
