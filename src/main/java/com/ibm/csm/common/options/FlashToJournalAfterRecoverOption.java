package com.ibm.csm.common.options;

/**
 * Option telling whether the journal is flashed again after a recover.
 * 
 *
 */
public class FlashToJournalAfterRecoverOption extends BinarySessionOption {

    private static final long serialVersionUID = 1L;


    /**
     * Used as the sequence name passed to BinarySessionOption.
     */
    public static final String NAME = "Re-flash journal after recover";

	/**
	 * default constructor
	 */
	public FlashToJournalAfterRecoverOption() {
		// The option is turned on unless the caller says otherwise.
		this(true);
	}
	
	/**
	 * Sets the value
	 * @param value
	 */
	public FlashToJournalAfterRecoverOption(boolean value) {
		super(NAME,value);
	}
	
	/**
	 * Takes this object's variables and validates them to be correct for a
	 * recover journal operation.
	 * @return OptionsValidity representing validity of contents.
	 */
	public OptionsValidity validateOptions() {
		return new OptionsValidity();
	}

	

}
