/* Stand-in for the installer engine (com.installshield): a bean of the product tree. */
package com.installshield.product;

public class ProductBean {
}
