/* Stand-in for the installer engine (com.installshield): a text field. */
package com.installshield.ui.controls;

public class ISTextField extends ISControl {
}
