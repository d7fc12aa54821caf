package com.ibm.csm.common.topology;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The LSS mappings between sites: for each source site, the LSS mappings to each target site.
 */
public class SiteToSiteMappingInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final HashMap<String, HashMap<String, List<LSSMappingInfo>>> siteMapping;

	public SiteToSiteMappingInfo(HashMap<String, HashMap<String, List<LSSMappingInfo>>> siteMapping) {
		// A null map is replaced by an empty one, so the lookups below never meet a null outer
		// map.
		this.siteMapping = siteMapping == null ? new HashMap<String, HashMap<String, List<LSSMappingInfo>>>() : siteMapping;
	}

	/**
	 * Are there LSS mappings from the source site to the target site? A null source site stands for
	 * any source site, a null target site for any target site.
	 */
	public boolean containsLSSMappings(String sourceSite, String targetSite) {
		for (Map.Entry<String, HashMap<String, List<LSSMappingInfo>>> source : siteMapping.entrySet()) {
			if (sourceSite != null && !sourceSite.equals(source.getKey())) {
				continue;
			}
			for (Map.Entry<String, List<LSSMappingInfo>> target : source.getValue().entrySet()) {
				// A target whose list is null or empty counts as having no mappings.
				if ((targetSite == null || targetSite.equals(target.getKey()))
						&& target.getValue() != null && !target.getValue().isEmpty()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The LSS mappings from the source site to the target site, or null if there are none.
	 */
	public List<LSSMappingInfo> getLSSMappings(String sourceSite, String targetSite) {
		// There is no wildcard here. A null site is looked up as a key and finds nothing unless
		// null was stored as a key.
		HashMap<String, List<LSSMappingInfo>> targets = siteMapping.get(sourceSite);
		return targets == null ? null : targets.get(targetSite);
	}
}
