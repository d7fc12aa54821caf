/*
 * Holds the flash and terminate command flags for an ESSFC copy and turns them into a validity
 * result, a JSON map, XML option elements and readable text. Callers build it with a sequence
 * name, custom user-settable options or ready flag sets, then read or replace the flags through
 * the getters and setters. buildJSONMap and toXML(String) scan the same flash options and map each
 * recognised option to one setting, starting every setting at false or INACTIVE. Both flag fields
 * start as flag sets with no options, so the serializers find empty sets unless a setter or the
 * two-flag constructor replaces them.
 */
package com.ibm.csm.common.options;

import com.ibm.csm.common.policy.flags.CmdFlagOption;
import com.ibm.csm.common.policy.flags.CmdFlags;
import com.ibm.csm.common.policy.flags.ESSFCFlashCmdOption;
import com.ibm.csm.common.policy.flags.ESSFCTerminateCmdOption;
import com.ibm.csm.util.XMLUtils;

import java.util.Map;

public class ESSFCOptions extends Options {

	private static final long serialVersionUID = 17568747645740001L;

	public static final String ESSFC = "ESSFC";

	/**
	 * Replaced as a whole by setFlashFlags; getFlags and getFlashflags both return this same
	 * reference.
	 */
	private CmdFlags flashflags = ESSFCFlashCmdOption.getCmdFlagsWithNoOptions();

	private CmdFlags terminateflags = ESSFCTerminateCmdOption.getCmdFlagsWithNoOptions();

	public static final String RESTTYPE = "essfc";

	/**
	 * Options a user may set when no custom array is given; FAIL_FC_SEFC_OUT_OF_SPACE is absent
	 * here but is still written out by buildJSONMap and toXML when it is set.
	 */
	private static final CmdFlagOption[] DEFAULT_USER_SETTABLE_OPTIONS = new CmdFlagOption[] {
			ESSFCFlashCmdOption.NO_COPY, ESSFCFlashCmdOption.PERSISTENT, ESSFCFlashCmdOption.INCREMENTAL,
			ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY, ESSFCFlashCmdOption.PMIR_NO, ESSFCFlashCmdOption.PMIR_PREFERRED,
			ESSFCFlashCmdOption.PMIR_REQUIRED, ESSFCFlashCmdOption.NO_ONLINE_TARGET,
			ESSFCFlashCmdOption.RESET_TARGET_RESERVE, ESSFCFlashCmdOption.INHIBIT_WRITES_TO_TARGET };

	/**
	 * Returned as is by getPossibleEndUserCmdOptions, so changes to its elements through that
	 * return are seen here and, for the default array, by every instance that uses it.
	 */
	private final CmdFlagOption[] userSettableOptions;

	/**
	 * Sets no sequence name, unlike the constructors that take one.
	 */
	public ESSFCOptions() {
		super(ESSFC);
		userSettableOptions = DEFAULT_USER_SETTABLE_OPTIONS;
	}

	/**
	 * @param sequenceName the sequenceName to set
	 */
	public ESSFCOptions(final String sequenceName) {
		this(sequenceName, DEFAULT_USER_SETTABLE_OPTIONS);
	}

	public ESSFCOptions(final String sequenceName, final CmdFlagOption[] userSettableOptions) {
		super(ESSFC);
		// A null array falls back to the defaults, so getPossibleEndUserCmdOptions never returns
		// null.
		if (null == userSettableOptions) {
			this.userSettableOptions = DEFAULT_USER_SETTABLE_OPTIONS;
		} else {
			this.userSettableOptions = userSettableOptions;
		}
		this.sequenceName = sequenceName;
	}

	/**
	 * Either argument may be null here; buildJSONMap then skips that flag set.
	 */
	public ESSFCOptions(final CmdFlags flashflags, final CmdFlags terminateflags) {
		super(ESSFC);
		setFlashFlags(flashflags);
		setTerminateflags(terminateflags);
		userSettableOptions = DEFAULT_USER_SETTABLE_OPTIONS;
	}

	/**
	 * Only the pairing of FULL_COPY with NO_COPY is rejected: flags holding both give an invalid
	 * combination naming both texts, while NO_COPY alone gives a plain OptionsValidity.
	 */
	@Override
	public OptionsValidity validateOptions() {
		// validate that only FULL_COPY OR NO_COPY is set.
		if (flashflags.isOptionSet(ESSFCFlashCmdOption.FULL_COPY)
				&& flashflags.isOptionSet(ESSFCFlashCmdOption.NO_COPY)) {
			return new OptionsInvalidCombination(
					new String[] { ESSFCFlashCmdOption.FULL_COPY.getText(), ESSFCFlashCmdOption.NO_COPY.getText() });
		}

		return new OptionsValidity();
	}

	@Override
	public CmdFlagOption[] getPossibleEndUserCmdOptions() {
		return userSettableOptions;
	}

	/**
	 * Adds the flag sets to the superclass map as comma-joined option names, plus one string
	 * setting per recognised flash option.
	 */
	@Override
	public Map<String, Object> buildJSONMap() {
		final Map<String, Object> map = super.buildJSONMap();
		// Any exception raised below is caught, and the map is returned with only the entries put
		// before it.
		try {
			if (getFlashflags() != null) {
				map.put("flashflags", buildCmdFlagOptions(getFlashflags().getCmdOptions()));
				final CmdFlagOption[] cfos = getFlashflags().getCmdOptions();
				// Every setting is first written as false or INACTIVE, so whenever flash flags
				// exist the map has all nine keys, and the loop below only overwrites those whose
				// option is present.
				map.put("incremental", Boolean.toString(false));
				map.put("persistent", Boolean.toString(false));
				map.put("noCopy", Boolean.toString(false));
				map.put("failFC", Boolean.toString(false));
				map.put("pmirOption", "INACTIVE");
				map.put("allowPPRC", Boolean.toString(false));
				map.put("failTgtOnline", Boolean.toString(false));
				map.put("resetTgtReserveFC", Boolean.toString(false));
				map.put("inhibittgtwrites", Boolean.toString(false));
				
				// Options not listed are ignored, and if more than one PMIR option is set the last
				// in the array wins; for example PERSISTENT and PMIR_REQUIRED give persistent
				// "true", pmirOption set to the PMIR_REQUIRED option name, and the rest unchanged.
				for (int j = 0; j < cfos.length; j++) {

					if (cfos[j] == ESSFCFlashCmdOption.INCREMENTAL) {
						map.put("incremental", Boolean.toString(true));
					} else if (cfos[j] == ESSFCFlashCmdOption.PERSISTENT) {
						map.put("persistent", Boolean.toString(true));
					} else if (cfos[j] == ESSFCFlashCmdOption.NO_COPY) {
						map.put("noCopy", Boolean.toString(true));
					} else if (cfos[j] == ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE) {
						map.put("failFC", Boolean.toString(true));
					} else if (cfos[j] == ESSFCFlashCmdOption.PMIR_NO) {
						map.put("pmirOption", ESSFCFlashCmdOption.PMIR_NO.getOptionName());
					} else if (cfos[j] == ESSFCFlashCmdOption.PMIR_PREFERRED) {
						map.put("pmirOption", ESSFCFlashCmdOption.PMIR_PREFERRED.getOptionName());
					} else if (cfos[j] == ESSFCFlashCmdOption.PMIR_REQUIRED) {
						map.put("pmirOption", ESSFCFlashCmdOption.PMIR_REQUIRED.getOptionName());
					} else if (cfos[j] == ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY) {
						map.put("allowPPRC", Boolean.toString(true));
					} else if (cfos[j] == ESSFCFlashCmdOption.NO_ONLINE_TARGET) {
						map.put("failTgtOnline", Boolean.toString(true));
					} else if (cfos[j] == ESSFCFlashCmdOption.RESET_TARGET_RESERVE) {
						map.put("resetTgtReserveFC", Boolean.toString(true));
					} else if (cfos[j] == ESSFCFlashCmdOption.INHIBIT_WRITES_TO_TARGET) {
						map.put("inhibittgtwrites", Boolean.toString(true));
					}
				}
			}
			if (getTerminateflags() != null) {
				map.put("termflags", buildCmdFlagOptions(getTerminateflags().getCmdOptions()));
			}
		} catch (final Exception e) {
		}
		return map;
	}
	
	/**
	 * Joins option names with commas: [A, B] builds "A,B," and the final comma is cut to give
	 * "A,B"; an empty array leaves options null, so null is returned rather than an empty string.
	 */
	private String buildCmdFlagOptions(final CmdFlagOption[] cmdFlagOptions) {
		String options = null;
		if (cmdFlagOptions.length != 0) {
			options = "";
		}
		for (int i = 0; i < cmdFlagOptions.length; i++) {
			options += cmdFlagOptions[i].getOptionName() + ",";
		}
		if (null != options)
			return options.substring(0, options.length() - 1);
		else
			return options;
	}

	/**
	 * @return the flags
	 */
	public CmdFlags getFlags() {
		return flashflags;
	}

	/**
	 * @param flags the flags to set
	 */
	public void setFlashFlags(final CmdFlags flags) {
		this.flashflags = flags;
	}

	/**
	 * @return the terminateflags
	 */
	public CmdFlags getTerminateflags() {
		return terminateflags;
	}

	/**
	 * @param flags the terminateflags to set
	 */
	public void setTerminateflags(final CmdFlags flags) {
		this.terminateflags = flags;
	}

	/**
	 * Prints each flag's text on its own line with a trailing comma, flash options first, then
	 * terminate options; both flag sets must be non-null.
	 */
	public void printFlags() {
		final CmdFlagOption[] fflags = flashflags.getCmdOptions();
		final CmdFlagOption[] tflags = terminateflags.getCmdOptions();
		System.out.println("Flash Options are ");
		for (int i = 0; i < fflags.length; i++) {
			System.out.println(fflags[i].getText() + ",");
		}
		System.out.println("Terminate Options are ");
		for (int i = 0; i < tflags.length; i++) {
			System.out.println(tflags[i].getText() + ",");
		}
	}

	/**
	 * @return the flashflags
	 */
	public CmdFlags getFlashflags() {
		return flashflags;
	}

	/**
	 * @return A string representing the essfc options.
	 */
	@Override
	public String toString() {
		// Starts from the superclass text, then appends the flash texts and the terminate texts,
		// each comma-terminated, with a platform line separator after each group.
		final StringBuffer text = new StringBuffer(super.toString());
		final CmdFlagOption[] fflags = flashflags.getCmdOptions();
		final CmdFlagOption[] tflags = terminateflags.getCmdOptions();
		for (int i = 0; i < fflags.length; i++) {
			text.append(fflags[i].getText() + ",");
		}
		text.append(System.getProperty("line.separator"));
		for (int i = 0; i < tflags.length; i++) {
			text.append(tflags[i].getText() + ",");
		}
		text.append(System.getProperty("line.separator"));
		return text.toString();
	}

	@Override
	public String getRestType() {
		return RESTTYPE;
	}

	/**
	 * Turns this ESSFC Options object into XML
	 */
	@Override
	public String toXML() {
		// Same as toXML(String) with nothing extra inside the ALLOW_PPRC_PRIMARY element.
		return toXML(null);
	}

	/**
	 * Emits nine option elements in a fixed order, each carrying name, value and the sequence
	 * name; the flag scan mirrors buildJSONMap, so the booleans and the PMIR value match the JSON
	 * settings for the same flags.
	 */
	public String toXML(final String message) {
		final StringBuffer xml = new StringBuffer();

		boolean incremental = false;
		boolean persistent = false;
		boolean noCopy = false;
		boolean failFC = false;
		String pmirOption = "INACTIVE";
		boolean allowPPRC = false;
		boolean noOnlineTgt = false;
		boolean resetTgtReserve = false;
		boolean inhibittgtwrites = false;

		final CmdFlags flags = getFlags();
		final CmdFlagOption[] cfos = flags.getCmdOptions();
		for (int j = 0; j < cfos.length; j++) {

			if (cfos[j] == ESSFCFlashCmdOption.INCREMENTAL) {
				incremental = true;
			} else if (cfos[j] == ESSFCFlashCmdOption.PERSISTENT) {
				persistent = true;
			} else if (cfos[j] == ESSFCFlashCmdOption.NO_COPY) {
				noCopy = true;
			} else if (cfos[j] == ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE) {
				failFC = true;
			} else if (cfos[j] == ESSFCFlashCmdOption.PMIR_NO) {
				pmirOption = ESSFCFlashCmdOption.PMIR_NO.getOptionName();
			} else if (cfos[j] == ESSFCFlashCmdOption.PMIR_PREFERRED) {
				pmirOption = ESSFCFlashCmdOption.PMIR_PREFERRED.getOptionName();
			} else if (cfos[j] == ESSFCFlashCmdOption.PMIR_REQUIRED) {
				pmirOption = ESSFCFlashCmdOption.PMIR_REQUIRED.getOptionName();
			} else if (cfos[j] == ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY) {
				allowPPRC = true;
			} else if (cfos[j] == ESSFCFlashCmdOption.NO_ONLINE_TARGET) {
				noOnlineTgt = true;
			} else if (cfos[j] == ESSFCFlashCmdOption.RESET_TARGET_RESERVE) {
				resetTgtReserve = true;
			} else if (cfos[j] == ESSFCFlashCmdOption.INHIBIT_WRITES_TO_TARGET) {
				inhibittgtwrites = true;
			}

		}
		// The first three names come from getText, the later ones from getOptionName, and PMIR
		// uses a fixed name; a reader of this XML has to match these exact names.
		xml.append(
				XMLUtils.createOpenTag("option", "name", ESSFCFlashCmdOption.INCREMENTAL.getText(), "value",
						Boolean.toString(incremental), "sequence", getSequenceName()))
				.append(XMLUtils.createCloseTag("option")).append("\n");
		xml.append(XMLUtils.createOpenTag("option", "name", ESSFCFlashCmdOption.PERSISTENT.getText(), "value",
				Boolean.toString(persistent), "sequence", getSequenceName())).append(XMLUtils.createCloseTag("option"))
				.append("\n");
		xml.append(XMLUtils.createOpenTag("option", "name", ESSFCFlashCmdOption.NO_COPY.getText(), "value",
				Boolean.toString(noCopy), "sequence", getSequenceName())).append(XMLUtils.createCloseTag("option"))
				.append("\n");
		xml.append(XMLUtils.createOpenTag("option", "name", ESSFCFlashCmdOption.FAIL_FC_SEFC_OUT_OF_SPACE.getOptionName(),
				"value", Boolean.toString(failFC), "sequence", getSequenceName())).append(XMLUtils.createCloseTag("option"))
				.append("\n");
		xml.append(XMLUtils.createOpenTag("option", "name", "PMIR", "value", pmirOption, "sequence", getSequenceName()))
				.append(XMLUtils.createCloseTag("option")).append("\n");
		xml.append(XMLUtils.createOpenTag("option", "name", ESSFCFlashCmdOption.ALLOW_PPRC_PRIMARY.getOptionName(),
				"value", Boolean.toString(allowPPRC), "sequence", getSequenceName()));
		
		// allow caller to embed additional information for ALLOW_PPRC_PRIMARY option.
		if (null != message) {
			xml.append(message);
		}
		// Closed apart from its open tag, unlike the other elements, so the message becomes the
		// body of this element.
		xml.append(XMLUtils.createCloseTag("option")).append("\n");
		
		xml.append(XMLUtils.createOpenTag("option", "name", ESSFCFlashCmdOption.NO_ONLINE_TARGET.getOptionName(),
				"value", Boolean.toString(noOnlineTgt), "sequence", getSequenceName())).append(XMLUtils.createCloseTag("option"))
				.append("\n");
		xml.append(XMLUtils.createOpenTag("option", "name", ESSFCFlashCmdOption.RESET_TARGET_RESERVE.getOptionName(),
				"value", Boolean.toString(resetTgtReserve), "sequence", getSequenceName())).append(XMLUtils.createCloseTag("option"))
				.append("\n");
		xml.append(XMLUtils.createOpenTag("option", "name", ESSFCFlashCmdOption.INHIBIT_WRITES_TO_TARGET.getOptionName(),
				"value", Boolean.toString(inhibittgtwrites), "sequence", getSequenceName())).append(XMLUtils.createCloseTag("option"))
				.append("\n");

		return xml.toString();
	}
}
