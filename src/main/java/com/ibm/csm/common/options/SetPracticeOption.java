/*
 * Holds one practice value, which starts at 0. Because setPractice is private, the value can be
 * set only through the int constructor. validateOptions accepts -1, 0 and 1, and returns an
 * OptionsValidity built with 3 for anything else.
 */
package com.ibm.csm.common.options;

/**
 * Concrete class providing the set practice option data element.
 *
 */
public final class SetPracticeOption extends Options {
    private static final long serialVersionUID = 17883487564540001L;

    public static final String SET_PRACTICE_TYPE = "SET PRACTICE";
    // valid values are -1 to 1
    int practice = 0;

    /**
     * Constructor 
     * 
     */
    public SetPracticeOption() {
        super(SET_PRACTICE_TYPE);
    }

    /**
     * Constructor 
     * 
     * @param aPractice practice value
     * 
     */
    public SetPracticeOption(int aPractice) {
        super(SET_PRACTICE_TYPE);
        setPractice(aPractice);
    }

    public OptionsValidity validateOptions() {
        OptionsValidity ov = null;

        // For example, 2 or -2 fails this check and produces OptionsValidity(3), while -1 passes
        // and gets the default OptionsValidity.
        if (practice < -1 || practice > 1) {
            ov = new OptionsValidity(3);
        } else {
            ov = new OptionsValidity();
        }
        return(ov);
    }

    public String toString() {
        StringBuffer b = new StringBuffer(super.toString());
        b.append("\t\tpractice = ").append(getPractice());
        b.append(System.getProperty("line.separator"));
        return b.toString();
    }
    
    public int getPractice(){
        return practice;
    }
    
    private void setPractice(int aPractice){
        practice=aPractice;
    }

}
