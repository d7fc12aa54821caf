/*
 * Formats ESS path identifications as text: pathsToString starts with "Paths: " and adds each path
 * from pathToString followed by a newline.
 */
package com.ibm.csm.server.util;

import com.ibm.csm.common.hw.base.ess.ESSPathIdentification;

public class HWLayerUtils {
	
	private static final String DELIM = ":";
	private static final String TO = "-->";
	
	public static String pathsToString(ESSPathIdentification[] paths) {
		StringBuffer sb = new StringBuffer("Paths: ");
		// An empty array gives just "Paths: ".
		for (ESSPathIdentification path : paths) {
			sb.append(pathToString(path));
			sb.append("\n");
		}
		return sb.toString();
	}
	
	public static String pathToString(ESSPathIdentification path) {
		StringBuffer sb = new StringBuffer();
		// Source box name, machine type and plant are joined by colons, then an arrow, then the
		// same target fields, e.g. A:M:P-->B:N:Q.
		sb.append(path.getSourceBoxName());
		sb.append(DELIM);
		sb.append(path.getSourceMachineType());
		sb.append(DELIM);
		sb.append(path.getSourcePlantOfManufacture());
		sb.append(TO);
		sb.append(path.getTargetBoxName());
		sb.append(DELIM);
		sb.append(path.getTargetMachineType());
		sb.append(DELIM);
		sb.append(path.getTargetPlantOfManufacture());
		return sb.toString();
	}
	
	
}
