/* Stand-in for the installer engine (com.installshield): what the engine hands a product action while it runs. */
package com.installshield.product;

public class ProductActionSupport {
    private final OperationState state = new OperationState();

    public OperationState getOperationState() {
        return state;
    }
}
