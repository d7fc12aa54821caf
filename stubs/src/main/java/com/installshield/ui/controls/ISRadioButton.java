/* Stand-in for the installer engine (com.installshield): a radio button. */
package com.installshield.ui.controls;

public class ISRadioButton extends ISControl {
}
