/* Stand-in for the installer engine (com.installshield): the services a wizard offers its beans: named services
 * (fileService, productService, registryService, securityService, systemUtilService), the variable database,
 * resolution of $J(system property), $V(wizard variable), $P(product property) and $D(home|temp) and logging. */
package com.installshield.wizard.service;

import com.installshield.database.ISDatabase;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.LogUtils;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.security.SecurityService;
import com.installshield.wizard.service.system.SystemUtilService;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WizardServices {
    private static final Pattern MACRO = Pattern.compile("\\$([JVPD])\\(([^()]*)\\)");

    private final Map<String, Object> services = new ConcurrentHashMap<>();
    private final ISDatabase database = new ISDatabase();
    private final WizardUI ui = new WizardUI();

    public WizardServices() {
        services.put(FileService.NAME, new FileService());
        services.put(ProductService.NAME, new ProductService());
        services.put(RegistryService.NAME, new RegistryService());
        services.put(SecurityService.NAME, new SecurityService());
        services.put(SystemUtilService.NAME, new SystemUtilService());
    }

    public Object getService(String name) throws ServiceException {
        Object service = services.get(name);
        if (service == null) {
            throw new ServiceException("service not available: " + name);
        }
        return service;
    }

    public void putService(String name, Object service) {
        services.put(name, service);
    }

    public ISDatabase getISDatabase() {
        return database;
    }

    public void logEvent(Object source, String type, Object event) {
        LogUtils.getLog().logEvent(source, type, event);
    }

    public int displayUserMessage(String title, String message, int type) {
        return ui.displayUserMessage(title, message, type);
    }

    /** Replaces each macro by its value, repeatedly, so that a value may hold further macros. */
    public String resolveString(String text) {
        if (text == null) {
            return null;
        }
        String result = text;
        for (int pass = 0; pass < 10; pass++) {
            Matcher m = MACRO.matcher(result);
            if (!m.find()) {
                break;
            }
            StringBuffer sb = new StringBuffer();
            do {
                m.appendReplacement(sb, Matcher.quoteReplacement(value(m.group(1).charAt(0), m.group(2))));
            } while (m.find());
            m.appendTail(sb);
            result = sb.toString();
        }
        return result;
    }

    private String value(char kind, String name) {
        try {
            switch (kind) {
            case 'J':
                return System.getProperty(name, "");
            case 'V':
                return database.getVariableValue(name);
            case 'P':
                Object v = ((ProductService) getService(ProductService.NAME))
                        .getProductBeanProperty(ProductService.ROOT, null, name);
                return v == null ? "" : v.toString();
            default:
                if ("home".equals(name)) {
                    return System.getProperty("user.home");
                }
                if ("temp".equals(name)) {
                    return System.getProperty("java.io.tmpdir");
                }
                return "";
            }
        } catch (ServiceException e) {
            logEvent(this, "err", e);
            return "";
        }
    }
}
