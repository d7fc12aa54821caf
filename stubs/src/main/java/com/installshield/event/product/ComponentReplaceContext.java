/* Stand-in for the installer engine (com.installshield): the context handed to a component's replace event. */
package com.installshield.event.product;

import com.installshield.event.ISQueryContext;
import com.installshield.wizard.Wizard;

public class ComponentReplaceContext extends ISQueryContext {
    public ComponentReplaceContext(Wizard wizard) {
        super(wizard);
    }
}
