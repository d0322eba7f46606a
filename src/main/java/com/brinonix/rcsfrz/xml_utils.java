/*
 * Builds a request XML document whose root Request holds a data element with code and group
 * attributes, which in turn holds a no element. no_add puts one parameter element under no per
 * call, and get_String serialises the whole tree through XmlUtil.
 */
package com.brinonix.rcsfrz;

import com.brinonix.rcsfrz.Utils.Element;
import com.brinonix.rcsfrz.Utils.XmlUtil;

/**
 * 二层接口请求XML: Request > data(code, group) > no > 参数
 */
public class xml_utils {
    Element request = new Element("Request");
    Element no = new Element("no");

    public xml_utils(String code, String group) {
        Element data = new Element("data");
        data.addProperty("code", code);
        data.addProperty("group", group);
        request.addChild(data);
        // no is created with the object and attached here, so parameters added later through
        // no_add still land inside data.
        data.addChild(no);
    }

    public void no_add(String name, String value) {
        Element child = new Element(name);
        // The value goes out as escaped element text: no_add("x", "a&b") gives <x>a&amp;b</x>.
        child.setNodeText(value);
        no.addChild(child);
    }

    public String get_String() {
        return XmlUtil.elementToXml(request);
    }
}
