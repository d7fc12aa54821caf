/* Stand-in for the installer engine (com.installshield): the product service. Bean properties are held in memory
 * per product URL and bean id (null = the product root); the root software object is given by the host. */
package com.installshield.product.service.product;

import com.installshield.product.GenericSoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareObjectTree;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.service.ServiceException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class ProductService {
    public static final String NAME = "productService";
    public static final String ROOT = "/product.xml";

    private final Map<String, Object> properties = new ConcurrentHashMap<>();
    private final List<String> errors = new ArrayList<>();
    private final GenericSoftwareObject root;

    public ProductService() {
        this(new GenericSoftwareObject(new SoftwareObjectKey(null), null));
    }

    public ProductService(GenericSoftwareObject root) {
        this.root = root;
    }

    private static String id(String productURL, String beanId, String property) throws ServiceException {
        if (property == null) {
            throw new ServiceException("no property name");
        }
        return (productURL == null ? ROOT : productURL) + "#" + beanId + "#" + property;
    }

    public Object getProductBeanProperty(String productURL, String beanId, String property) throws ServiceException {
        return properties.get(id(productURL, beanId, property));
    }

    public void setProductBeanProperty(String productURL, String beanId, String property, Object value)
            throws ServiceException {
        if (value == null) {
            properties.remove(id(productURL, beanId, property));
        } else {
            properties.put(id(productURL, beanId, property), value);
        }
    }

    public SoftwareObjectTree getSoftwareObjectTree(String productURL, String[] loadProperties) throws ServiceException {
        return new SoftwareObjectTree(root);
    }

    /** The install summary: summary.msg says whether the install ran without errors, then lists them. */
    public synchronized Properties getProductSummary(String productURL, int type, String format) throws ServiceException {
        Object name = getProductBeanProperty(productURL, null, "displayName");
        String[] args = { name == null ? "" : name.toString() };
        String bundle = "com.installshield.product.i18n.ProductResources";
        StringBuilder msg = new StringBuilder(LocalizedStringResolver.resolve(bundle,
                errors.isEmpty() ? "PureJavaProductServiceImpl.installedWithoutErrors"
                        : "PureJavaProductServiceImpl.installedWithErrors", args));
        String sep = "html".equals(format) ? "<br>" : System.lineSeparator();
        for (String e : errors) {
            msg.append(sep).append(e);
        }
        Properties p = new Properties();
        p.setProperty("summary.msg", msg.toString());
        return p;
    }
}
