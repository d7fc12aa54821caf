/*
 * Holds an ESSConfig alongside the overall and per-cluster return codes of a configuration query.
 */
package com.ibm.ess.api.config;

public final class ConfigQueryResult extends DualCommandResult {
    // The new ESSConfig instance.
    private final ESSConfig essConfig;

    public ConfigQueryResult(ESSConfig essConfig, int returnCode, int returnCodeCluster0, int returnCodeCluster1) {
        // Null is passed for the CCW return values, so getCcwResult() always returns null here.
        super(returnCode, returnCodeCluster0, returnCodeCluster1, null);
        this.essConfig = essConfig;
    }

    /**
     * @return the essConfig
     */
    public final ESSConfig getEssConfig() {
        return essConfig;
    }
}
