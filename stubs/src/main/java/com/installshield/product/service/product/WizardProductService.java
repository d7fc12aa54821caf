/* Stand-in for the installer engine (com.installshield): the product service as the wizard offers it. */
package com.installshield.product.service.product;

public class WizardProductService extends ProductService {
}
