/*
 * Copies four REST string flags into a common MMHyperswapOptions. Each flag becomes true only when
 * it reads "true" in any case, so null or other text gives false.
 */
package com.ibm.replication.rest.options;

public class MMHyperswapOptions implements Options {
	public String hyperswapenabled;
	public String configurationdataload;
	public String plannedswap;
	public String unplannedswap;
	
	public com.ibm.csm.common.options.Options build() {
		com.ibm.csm.common.options.MMHyperswapOptions option = new com.ibm.csm.common.options.MMHyperswapOptions();
		option.setHSIBOptions(new Boolean(this.hyperswapenabled), new Boolean (this.configurationdataload), new Boolean(this.plannedswap),
							  new Boolean(this.unplannedswap));
		return option;
	}
}
