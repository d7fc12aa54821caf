/* Stand-in for the installer engine (com.installshield): the tree of software objects of a product. */
package com.installshield.product;

public class SoftwareObjectTree {
    private final ProductBean root;

    public SoftwareObjectTree(ProductBean root) {
        this.root = root;
    }

    public ProductBean getRoot() {
        return root;
    }
}
