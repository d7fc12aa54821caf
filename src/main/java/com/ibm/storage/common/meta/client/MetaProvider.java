package com.ibm.storage.common.meta.client;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the meta data (meta.xml): CLASS elements with their METHOD (command), PARAMETER and
 * PROPERTY elements, and finds commands by their CLI name.
 */
public class MetaProvider {
	private final LinkedHashMap<String, MetaClass> classes = new LinkedHashMap<String, MetaClass>();
	/**
	 * A sorted map, so getMethods lists commands by CLI name.
	 */
	private final TreeMap<String, MetaMethod> commands = new TreeMap<String, MetaMethod>();

	public MetaProvider(InputStream metaXml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// A meta.xml that has a DOCTYPE fails to parse.
		factory.setExpandEntityReferences(false);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		Document doc = factory.newDocumentBuilder().parse(metaXml);
		// getElementsByTagName finds descendants at any depth, not only direct children.
		NodeList classNodes = doc.getDocumentElement().getElementsByTagName("CLASS");
		for (int i = 0; i < classNodes.getLength(); i++) {
			Element ce = (Element) classNodes.item(i);
			MetaClass mc = new MetaClass(ce.getAttribute("NAME"), attr(ce, "CLINAME", null));
			classes.put(mc.getName(), mc);
			NodeList props = ce.getElementsByTagName("PROPERTY");
			for (int j = 0; j < props.getLength(); j++) {
				Element pe = (Element) props.item(j);
				// LEVEL defaults to 1. A LEVEL that is not an integer throws NumberFormatException
				// and stops the load.
				mc.addProperty(new MetaProperty(pe.getAttribute("NAME"), attr(pe, "DISPLAYNAME", null),
						Integer.parseInt(attr(pe, "LEVEL", "1"))));
			}
			NodeList methods = ce.getElementsByTagName("METHOD");
			for (int j = 0; j < methods.getLength(); j++) {
				Element me = (Element) methods.item(j);
				MetaMethod mm = new MetaMethod(me.getAttribute("NAME"), attr(me, "CLINAME", null), mc);
				NodeList params = me.getElementsByTagName("PARAMETER");
				for (int k = 0; k < params.getLength(); k++) {
					Element pe = (Element) params.item(k);
					mm.addParameter(new MetaParameter(pe.getAttribute("NAME"), attr(pe, "DISPLAYNAME", null),
							attr(pe, "DEFAULT", null), isTrue(pe, "REQUIRED"), isTrue(pe, "FLAG"), isTrue(pe, "NAMELESS")));
				}
				mc.addMethod(mm);
				// Keyed by CLI name: a later command with the same CLI name replaces the earlier
				// one, even across classes.
				commands.put(mm.getCLIName(), mm);
			}
		}
	}

	/**
	 * getAttribute gives "" for a missing attribute. This tells missing apart from empty, so the
	 * caller's default applies.
	 */
	private static String attr(Element e, String name, String dflt) {
		return e.hasAttribute(name) ? e.getAttribute(name) : dflt;
	}

	private static boolean isTrue(Element e, String name) {
		// A missing attribute reads as "", so flags default to false. The match ignores case.
		return "true".equalsIgnoreCase(e.getAttribute(name));
	}

	public MetaMethod getMethodFromCLICmdName(String cliName) {
		return commands.get(cliName);
	}

	public MetaClass getClassByName(String name) {
		return classes.get(name);
	}

	/** All commands, sorted by CLI name. */
	public List<MetaMethod> getMethods() {
		return new ArrayList<MetaMethod>(commands.values());
	}
}
