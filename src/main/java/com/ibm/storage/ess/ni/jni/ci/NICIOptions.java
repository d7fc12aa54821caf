package com.ibm.storage.ess.ni.jni.ci;

/**
 * The options of a CI request (target component, command option ...), passed to the native call
 * as an int array.
 */
public class NICIOptions {

    private static final int NUMBER_OF_OPTIONS = 4;

    private final int[] options = new int[NUMBER_OF_OPTIONS];

    public void setOption(int index, int value) throws NICIOptionException {
        // Valid indices are 0 to 3. Anything else throws this checked exception instead of
        // ArrayIndexOutOfBoundsException.
        if (index < 0 || index >= options.length) {
            throw new NICIOptionException(index);
        }
        options[index] = value;
    }

    public int[] getOptions() {
        // Returns a copy, so callers cannot change options behind setOption's check.
        return options.clone();
    }
}
