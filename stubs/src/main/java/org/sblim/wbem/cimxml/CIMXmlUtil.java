/* Stand-in for the CIM client library (org.sblim.wbem): a CIM-XML (DMTF DSP0201) element parser on JAXP. It reads
 * INSTANCE, VALUE.NAMEDINSTANCE (an instance with its path), INSTANCENAME, INSTANCEPATH, LOCALINSTANCEPATH and
 * VALUE.REFERENCE elements, with PROPERTY, PROPERTY.ARRAY, PROPERTY.REFERENCE and KEYBINDING children. */
package org.sblim.wbem.cimxml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilderFactory;
import org.sblim.wbem.cim.CIMDataType;
import org.sblim.wbem.cim.CIMDateTime;
import org.sblim.wbem.cim.CIMException;
import org.sblim.wbem.cim.CIMInstance;
import org.sblim.wbem.cim.CIMObjectPath;
import org.sblim.wbem.cim.CIMProperty;
import org.sblim.wbem.cim.CIMValue;
import org.sblim.wbem.cim.UnsignedInt16;
import org.sblim.wbem.cim.UnsignedInt32;
import org.sblim.wbem.cim.UnsignedInt64;
import org.sblim.wbem.cim.UnsignedInt8;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class CIMXmlUtil {
    /** Parses one CIM-XML element: a CIMInstance for an instance, a CIMObjectPath for a path. */
    public Object getCIMElement(String xml) throws CIMException {
        Element root;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            f.setExpandEntityReferences(false);
            root = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            throw new CIMException("CIM_ERR_FAILED", new Object[] { xml }, "malformed CIM-XML: " + e.getMessage(), e);
        }
        return element(root);
    }

    private Object element(Element e) throws CIMException {
        String tag = e.getTagName();
        switch (tag) {
        case "INSTANCE":
            return instance(e, null);
        case "VALUE.NAMEDINSTANCE":
        case "VALUE.OBJECTWITHPATH":
        case "VALUE.OBJECTWITHLOCALPATH": {
            CIMObjectPath path = null;
            Element inst = null;
            for (Element c : children(e)) {
                if (c.getTagName().equals("INSTANCE")) {
                    inst = c;
                } else {
                    path = path(c);
                }
            }
            if (inst == null) {
                throw bad("no INSTANCE in " + tag);
            }
            return instance(inst, path);
        }
        default:
            return path(e);
        }
    }

    private CIMInstance instance(Element e, CIMObjectPath path) throws CIMException {
        CIMInstance instance = new CIMInstance(e.getAttribute("CLASSNAME"));
        for (Element p : children(e)) {
            String tag = p.getTagName();
            if (!tag.startsWith("PROPERTY")) {
                continue;
            }
            String name = p.getAttribute("NAME");
            CIMValue value;
            if (tag.equals("PROPERTY.REFERENCE")) {
                Element ref = child(p, "VALUE.REFERENCE");
                CIMDataType type = new CIMDataType(p.getAttribute("REFERENCECLASS"));
                value = new CIMValue(ref == null ? null : path(ref), type);
            } else if (tag.equals("PROPERTY.ARRAY")) {
                int type = type(p.getAttribute("TYPE"));
                Element array = child(p, "VALUE.ARRAY");
                Vector<Object> values = new Vector<>();
                if (array != null) {
                    for (Element v : children(array)) {
                        values.add(scalar(type, text(v)));
                    }
                }
                value = new CIMValue(array == null ? null : values, new CIMDataType(type, values.size()));
            } else {
                int type = type(p.getAttribute("TYPE"));
                Element v = child(p, "VALUE");
                value = new CIMValue(v == null ? null : scalar(type, text(v)), new CIMDataType(type));
            }
            instance.updateProperty(new CIMProperty(name, value));
        }
        if (path != null) {
            for (Object k : path.getKeys()) {
                CIMProperty p = instance.getProperty(((CIMProperty) k).getName());
                if (p != null) {
                    p.setKey(true);
                }
            }
            instance.setObjectPath(path);
        }
        return instance;
    }

    private CIMObjectPath path(Element e) throws CIMException {
        switch (e.getTagName()) {
        case "VALUE.REFERENCE":
        case "INSTANCEPATH":
        case "LOCALINSTANCEPATH": {
            CIMObjectPath path = null;
            String host = null;
            String ns = null;
            for (Element c : children(e)) {
                switch (c.getTagName()) {
                case "NAMESPACEPATH":
                    Element h = child(c, "HOST");
                    host = h == null ? null : text(h);
                    Element l = child(c, "LOCALNAMESPACEPATH");
                    ns = l == null ? null : namespace(l);
                    break;
                case "LOCALNAMESPACEPATH":
                    ns = namespace(c);
                    break;
                default:
                    path = path(c);
                }
            }
            if (path == null) {
                throw bad("no instance name in " + e.getTagName());
            }
            path.setHost(host);
            if (ns != null) {
                path.setNameSpace(ns);
            }
            return path;
        }
        case "INSTANCENAME": {
            CIMObjectPath path = new CIMObjectPath(e.getAttribute("CLASSNAME"));
            for (Element kb : children(e)) {
                if (kb.getTagName().equals("KEYBINDING")) {
                    Element v = children(kb).isEmpty() ? null : children(kb).get(0);
                    CIMValue value;
                    if (v == null) {
                        value = null;
                    } else if (v.getTagName().equals("VALUE.REFERENCE")) {
                        CIMObjectPath ref = path(v);
                        value = new CIMValue(ref, new CIMDataType(ref.getObjectName()));
                    } else {
                        String t = v.getAttribute("TYPE");
                        if (t.isEmpty()) {
                            String vt = v.getAttribute("VALUETYPE");
                            t = vt.equals("boolean") ? "boolean" : vt.equals("numeric") ? "sint64" : "string";
                        }
                        int type = type(t);
                        value = new CIMValue(scalar(type, text(v)), new CIMDataType(type));
                    }
                    CIMProperty key = new CIMProperty(kb.getAttribute("NAME"), value);
                    key.setKey(true);
                    path.addKey(key);
                } else if (kb.getTagName().equals("KEYVALUE")) {
                    path.addKey(new CIMProperty("", new CIMValue(text(kb), new CIMDataType(CIMDataType.STRING))));
                }
            }
            return path;
        }
        case "CLASSNAME":
            return new CIMObjectPath(e.getAttribute("NAME"));
        default:
            throw bad("unsupported CIM-XML element " + e.getTagName());
        }
    }

    private static String namespace(Element localNamespacePath) {
        StringBuilder sb = new StringBuilder();
        for (Element n : children(localNamespacePath)) {
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(n.getAttribute("NAME"));
        }
        return sb.toString();
    }

    private static int type(String name) throws CIMException {
        if (name == null || name.isEmpty()) {
            return CIMDataType.STRING;
        }
        int t = CIMDataType.findType(name);
        if (t < 0) {
            throw bad("unknown CIM type " + name);
        }
        return t;
    }

    private static Object scalar(int type, String s) throws CIMException {
        try {
            switch (type) {
            case CIMDataType.UINT8: return new UnsignedInt8(Short.parseShort(s.trim()));
            case CIMDataType.SINT8: return Byte.valueOf(s.trim());
            case CIMDataType.UINT16: return new UnsignedInt16(s);
            case CIMDataType.SINT16: return Short.valueOf(s.trim());
            case CIMDataType.UINT32: return new UnsignedInt32(s);
            case CIMDataType.SINT32: return Integer.valueOf(s.trim());
            case CIMDataType.UINT64: return new UnsignedInt64(s);
            case CIMDataType.SINT64: return Long.valueOf(s.trim());
            case CIMDataType.BOOLEAN: return Boolean.valueOf(s.trim());
            case CIMDataType.REAL32: return Float.valueOf(s.trim());
            case CIMDataType.REAL64: return Double.valueOf(s.trim());
            case CIMDataType.DATETIME: return new CIMDateTime(s);
            case CIMDataType.CHAR16: return s.isEmpty() ? null : Character.valueOf(s.charAt(0));
            default: return s;
            }
        } catch (IllegalArgumentException e) {
            throw bad("bad " + CIMDataType.getPredefinedType(type) + " value: " + s);
        }
    }

    private static CIMException bad(String message) {
        return new CIMException("CIM_ERR_FAILED", null, message);
    }

    private static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static Element child(Element e, String tag) {
        for (Element c : children(e)) {
            if (c.getTagName().equals(tag)) {
                return c;
            }
        }
        return null;
    }

    private static String text(Element e) {
        return e.getTextContent();
    }
}
