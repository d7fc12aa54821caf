/* Stand-in for the installer engine (com.installshield): the builder that collects what a product action needs. */
package com.installshield.product;

import com.installshield.archive.ArchiveBuilderSupport;

public class ProductBuilderSupport extends ArchiveBuilderSupport {
}
