/* Stand-in for the installer engine (com.installshield): a label of flowing text. */
package com.installshield.ui.controls;

public class ISFlowLabel extends ISControl {
}
