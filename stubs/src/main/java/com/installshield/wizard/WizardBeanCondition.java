/* Stand-in for the installer engine (com.installshield): a condition attached to a wizard bean. */
package com.installshield.wizard;

public abstract class WizardBeanCondition {
    private WizardBean wizardBean = new WizardBean();

    public WizardBean getWizardBean() {
        return wizardBean;
    }

    public void logEvent(Object source, String type, Object event) {
        wizardBean.logEvent(source, type, event);
    }

    public void build(WizardBuilderSupport support) {
    }
}
