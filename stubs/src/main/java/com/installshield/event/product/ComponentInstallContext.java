/* Stand-in for the installer engine (com.installshield): the context handed to a component's install event. */
package com.installshield.event.product;

import com.installshield.event.ISQueryContext;
import com.installshield.wizard.Wizard;

public class ComponentInstallContext extends ISQueryContext {
    public ComponentInstallContext(Wizard wizard) {
        super(wizard);
    }
}
