/* Stand-in for the installer engine (com.installshield): a password field. */
package com.installshield.ui.controls;

public class ISPasswordControl extends ISControl {
}
