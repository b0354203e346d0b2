package com.belravel.common.android.xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * One element of a parsed XML document: its name, attributes, text and child elements.
 */
public class Node {
    public String name;
    public String text = "";
    public final LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
    public final ArrayList<Node> children = new ArrayList<Node>();

    public Node() {
    }

    public Node(String name) {
        this.name = name;
    }

    /** The first child with this name, or null. */
    public Node getChildWithName(String name) {
        for (Node child : children) {
            if (name.equals(child.name)) {
                return child;
            }
        }
        return null;
    }

    /** Every child with this name, in document order; empty when there are none. */
    public ArrayList<Node> getChildrenWithName(String name) {
        ArrayList<Node> result = new ArrayList<Node>();
        for (Node child : children) {
            if (name.equals(child.name)) {
                result.add(child);
            }
        }
        return result;
    }

    /** The first child with this name, or an empty element of that name when there is none. */
    public Node getChildOrEmpty(String name) {
        Node child = getChildWithName(name);
        return child == null ? new Node(name) : child;
    }

    public boolean hasChildWithName(String name) {
        return getChildWithName(name) != null;
    }

    public int countChildrenWithName(String name) {
        return getChildrenWithName(name).size();
    }

    /** The text of the first child with this name, or null when there is no such child. */
    public String getTextForChild(String name) {
        Node child = getChildWithName(name);
        return child == null ? null : child.text;
    }

    /** True only when the child exists and its text is "true" (any case). */
    public boolean getBooleanChildWithName(String name) {
        return Boolean.parseBoolean(trim(getTextForChild(name)));
    }

    /** The attribute's value, or null when the element has no such attribute. */
    public String getAttributeWithName(String name) {
        return attributes.get(name);
    }

    /** The attribute's value, or the fallback when the element has no such attribute. */
    public String getAttributeWithName(String name, String fallback) {
        String value = getAttributeWithName(name);
        return value == null ? fallback : value;
    }

    public boolean hasAttributeWithName(String name) {
        return attributes.containsKey(name);
    }

    /** True only when the attribute exists and its value is "true" (any case). */
    public boolean getBooleanAttributeWithName(String name) {
        return Boolean.parseBoolean(trim(getAttributeWithName(name)));
    }

    /** The attribute as a number; 0 when it is missing or not a number. */
    public float getFloatAttributeWithName(String name) {
        return parseFloat(getAttributeWithName(name), 0f);
    }

    /** The attribute as a whole number, or the fallback when it is missing or not a number. */
    public int getIntAttributeWithName(String name, int fallback) {
        try {
            return Integer.parseInt(trim(getAttributeWithName(name)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The child's text as a number, or the fallback when it is missing or not a number. */
    public float getFloatChildWithName(String name, float fallback) {
        return parseFloat(getTextForChild(name), fallback);
    }

    private static float parseFloat(String s, float fallback) {
        try {
            return Float.parseFloat(trim(s));
        } catch (NullPointerException | NumberFormatException e) {
            return fallback;
        }
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    /** The constant of the enum whose name is the value (any case), or the fallback when none is. */
    public static <E extends Enum<E>> E enumWithName(Class<E> type, String value, E fallback) {
        for (E constant : type.getEnumConstants()) {
            if (constant.name().equalsIgnoreCase(value)) {
                return constant;
            }
        }
        return fallback;
    }

    @Override
    public String toString() {
        return "<" + name + " " + attributes + ">" + text + children;
    }
}
