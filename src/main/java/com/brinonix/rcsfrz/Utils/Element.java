/*
 * Mutable XML node tree: a name, text content, attributes kept in insertion order, where a
 * repeated attribute name replaces its value, and ordered child nodes.
 */
package com.brinonix.rcsfrz.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * XML节点
 */
public class Element {
    String name;
    String nodeText = "";
    LinkedHashMap<String, String> properties = new LinkedHashMap<>();
    ArrayList<Element> children = new ArrayList<>();

    public Element(String name) {
        this.name = name;
    }

    /** 属性 */
    public void addProperty(String name, String value) {
        properties.put(name, value);
    }

    public void addChild(Element child) {
        children.add(child);
    }

    public void setNodeText(String text) {
        nodeText = text;
    }
}
