/* Stand-in for the legacy CIM classes (com.ibm.cim): parses an object path in its text form
 * [//host/][namespace:]Class[.key=value,...] where a value is "quoted text", TRUE/FALSE or a number. */
package com.ibm.cim;

import java.io.Serializable;
import java.util.Vector;

public class CIMObjectPath implements Serializable {
    private String host;
    private String nameSpace;
    private String objectName;
    private Vector<CIMProperty> keys = new Vector<>();

    public void parse(String text) throws CIMException {
        if (text == null || text.trim().isEmpty()) {
            throw error(text, "empty object path");
        }
        String s = text.trim();
        host = null;
        nameSpace = null;
        keys = new Vector<>();
        int pos = 0;
        if (s.startsWith("//")) {
            int slash = s.indexOf('/', 2);
            if (slash < 0) {
                throw error(text, "no namespace after host");
            }
            host = s.substring(2, slash);
            pos = slash + 1;
        }
        int dot = indexOutsideQuotes(s, '.', pos);
        int colon = s.indexOf(':', pos);
        if (colon >= 0 && (dot < 0 || colon < dot)) {
            nameSpace = s.substring(pos, colon);
            pos = colon + 1;
            dot = indexOutsideQuotes(s, '.', pos);
        }
        objectName = (dot < 0 ? s.substring(pos) : s.substring(pos, dot)).trim();
        if (objectName.isEmpty()) {
            throw error(text, "no class name");
        }
        if (dot < 0) {
            return;
        }
        pos = dot + 1;
        while (pos < s.length()) {
            int eq = s.indexOf('=', pos);
            if (eq < 0) {
                throw error(text, "key without value at " + pos);
            }
            String name = s.substring(pos, eq).trim();
            pos = eq + 1;
            CIMValue value;
            if (pos < s.length() && s.charAt(pos) == '"') {
                StringBuilder sb = new StringBuilder();
                pos++;
                while (pos < s.length() && s.charAt(pos) != '"') {
                    char c = s.charAt(pos++);
                    if (c == '\\' && pos < s.length()) {
                        c = s.charAt(pos++);
                    }
                    sb.append(c);
                }
                if (pos >= s.length()) {
                    throw error(text, "unterminated string");
                }
                pos++;
                value = new CIMValue(sb.toString(), new CIMDataType(CIMDataType.STRING));
            } else {
                int end = s.indexOf(',', pos);
                String raw = (end < 0 ? s.substring(pos) : s.substring(pos, end)).trim();
                pos = end < 0 ? s.length() : end;
                value = literal(text, raw);
            }
            keys.add(new CIMProperty(name, value));
            if (pos < s.length()) {
                if (s.charAt(pos) != ',') {
                    throw error(text, "',' expected at " + pos);
                }
                pos++;
            }
        }
    }

    private static CIMValue literal(String text, String raw) throws CIMException {
        if (raw.equalsIgnoreCase("true") || raw.equalsIgnoreCase("false")) {
            return new CIMValue(Boolean.valueOf(raw), new CIMDataType(CIMDataType.BOOLEAN));
        }
        try {
            return new CIMValue(Long.valueOf(raw), new CIMDataType(CIMDataType.SINT64));
        } catch (NumberFormatException e) {
            try {
                return new CIMValue(Double.valueOf(raw), new CIMDataType(CIMDataType.REAL64));
            } catch (NumberFormatException e2) {
                throw error(text, "bad key value " + raw);
            }
        }
    }

    private static int indexOutsideQuotes(String s, char c, int from) {
        boolean quoted = false;
        for (int i = from; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '"') {
                quoted = !quoted;
            } else if (ch == '\\' && quoted) {
                i++;
            } else if (ch == c && !quoted) {
                return i;
            }
        }
        return -1;
    }

    private static CIMException error(String text, String why) {
        return new CIMException("CIM_ERR_INVALID_PARAMETER", new Object[] { text }, why + ": " + text);
    }

    public String getObjectName() {
        return objectName;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public String getHost() {
        return host;
    }

    public Vector getKeys() {
        return keys;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (host != null) {
            sb.append("//").append(host).append('/');
        }
        if (nameSpace != null) {
            sb.append(nameSpace).append(':');
        }
        sb.append(objectName);
        for (int i = 0; i < keys.size(); i++) {
            sb.append(i == 0 ? '.' : ',').append(keys.get(i));
        }
        return sb.toString();
    }
}
