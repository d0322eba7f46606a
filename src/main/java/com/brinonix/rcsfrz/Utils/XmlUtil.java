/*
 * Serialises an Element tree to XML text: each element writes its name, escaped attributes and
 * escaped text, then its children recursively, then its closing tag.
 */
package com.brinonix.rcsfrz.Utils;

import java.util.Map;

/**
 * XML工具
 */
public class XmlUtil {

    public static String elementToXml(Element element) {
        StringBuilder sb = new StringBuilder();
        append(sb, element);
        return sb.toString();
    }

    /**
     * Writes the element's own text before any child, so an element holding both comes out as text
     * followed by the child elements.
     */
    private static void append(StringBuilder sb, Element e) {
        sb.append('<').append(e.name);
        for (Map.Entry<String, String> p : e.properties.entrySet()) {
            sb.append(' ').append(p.getKey()).append("=\"").append(escape(p.getValue())).append('"');
        }
        sb.append('>').append(escape(e.nodeText));
        for (Element child : e.children) append(sb, child);
        sb.append("</").append(e.name).append('>');
    }

    static String escape(String s) {
        if (s == null) return "";
        // "&" is replaced first, so the entities added afterwards are not escaped again: a<"b"
        // becomes a&lt;&quot;b&quot;. A null value becomes "".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
