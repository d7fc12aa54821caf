/*
 * Hides console input during password entry: the constructor prints the prompt, and run, on its
 * own thread, keeps writing a backspace and a space to blank the last typed character. Every few
 * passes it returns to the start of the line and reprints the prompt followed by blanks. Another
 * thread ends the loop with stopMasking; running is volatile so that thread's write is seen.
 */
package com.ibm.storage.mdm.cli.rm;

class CliPasswordMasker implements Runnable {
	private volatile boolean running = true;

	private String prompt;
	private String mask = " ";
	private String backwards = "\b";

	private int maskLength = 10;
	private String maskString = mask;
	private String backString = backwards;
	private int refreshCount = 0;
	private int refreshCountLimit = 5;

	public CliPasswordMasker(String prompt) {
		this.prompt = prompt;
		// maskString and backString end up 11 characters long: the one they start with plus 10
		// appended.
		for (int i = 0; i < this.maskLength; i++) {
			this.maskString += this.mask;
			this.backString += this.backwards;
		}

		System.out.print(this.prompt);
	}

	public void run() {
		int priority = Thread.currentThread().getPriority();
		// The thread runs at top priority while masking so blanking keeps up with typing; the
		// finally restores the old priority.
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

		try {
			while (this.running) {
				// With the limit at 5 the full redraw happens first on the seventh pass and then
				// every sixth.
				if (refreshCount > refreshCountLimit) {
					System.out.print("\r" + this.prompt + this.maskString + this.backString + this.mask);
					refreshCount = 0;
				}
				System.out.print(this.backwards + this.mask);
				refreshCount++;

				try {
					Thread.sleep(1);
				} catch (InterruptedException iex) {
					// Restores the interrupt flag and stops masking.
					Thread.currentThread().interrupt();
					return;
				}
			}
		} finally {
			Thread.currentThread().setPriority(priority);
		}
	}

	public void stopMasking() {
		this.running = false;
	}
}
