/* Stand-in for the installer engine (com.installshield): the failure of a product action, with its code. */
package com.installshield.product;

public class ProductException extends Exception {
    private final int code;

    public ProductException(int code) {
        this(code, "product action failed with code " + code);
    }

    public ProductException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
