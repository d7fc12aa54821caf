package com.ibm.csm.migration.esscli;

/**
 * Background thread that keeps overwriting console input with spaces while a password is typed. It
 * runs until stopMasking is called or the thread is interrupted.
 */
class PwMaskingThread extends Thread {
    /* Stop masking thread flag */
    private volatile boolean stop;

    /**
     * Masking characters.
     */
    private String mask = " ";
    /**
     * The backspace string and the space string are built together so they have the same length:
     * eleven characters each after the constructor runs.
     */
    private String backwards = "\b";
    private int maskLength = 10;

    /**
     * Masking String
     */
    private String maskString = mask;
    /**
     * Backspace String
     */
    private String backString = backwards;
    /**
     * Prompt that was displayed on the screen.
     */
    private String prompt;
    /**
     * Number of characters printed since the prompt was last repeated, and
     * the limit after which the prompt is repeated.
     */
    private int refreshCount = 0;
    /**
     * Every sixth iteration after a redraw, the prompt is reprinted from the carriage return so
     * the masked line stays intact.
     */
    private int refreshCountLimit = 5;

    /**
     * This is a constructor where it takes the prompt for masking as a
     * parameter.
     *
     * @param prompt
     *            the prompt that is displayed on the console when the password
     *            is prompted.
     */
    public PwMaskingThread(String prompt) {
        this.prompt = prompt;
        for (int i = 0; i < maskLength; i++) {
            maskString = new StringBuffer(String.valueOf(maskString)).append(mask).toString();
            backString = new StringBuffer(String.valueOf(backString)).append(backwards).toString();
        }

        /* This first prints the prompt without masking */
        System.out.print((new StringBuffer(String.valueOf(prompt))).append(mask).toString());
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Thread#run()
     */
    public void run() {
        /* Assign max priority for this thread */
        int priority = Thread.currentThread().getPriority();
        // Runs at maximum priority so the masking keeps up with typing. The original priority is
        // restored in the finally block.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        try {
            /* Reset the stop masking flag before starting the loop */
            stop = false;
            /* Run this mask until the flag causes it to stop */
            while (!stop) {
                if (refreshCount > refreshCountLimit) {
                    System.out.print((new StringBuffer("\r")).append(prompt).append(maskString).append(backString).append(mask).toString());
                    refreshCount = 0;
                }

                // Backspaces over the last character and writes a space over it.
                System.out.print((new StringBuffer(String.valueOf(backwards))).append(mask).toString());
                refreshCount++;

                try {
                    Thread.sleep(1L);
                } catch (InterruptedException iex) {
                    // Restores the interrupt flag and ends the masking.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        } finally {
            Thread.currentThread().setPriority(priority);// Reset priority
        }
    }

    /**
     * Stops the masking by just setting the stop flag.
     */
    public void stopMasking() {
        stop = true;
    }
}
