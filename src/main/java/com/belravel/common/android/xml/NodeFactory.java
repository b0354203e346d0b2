/*
 * Builds a Node tree with a SAX parser. nodeFromBytes and nodeFromRawXmlResource open a stream and
 * pass it to nodeFromStream. Its handler keeps a stack of open elements: each new element is
 * attached to the one on top, and the first one fills the root slot. Only leaf elements receive
 * text.
 */
package com.belravel.common.android.xml;

import android.content.Context;

import com.belravel.common.android.util.DLog;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

import javax.xml.parsers.SAXParserFactory;

/**
 * Parses XML into a tree of {@link Node}s. Malformed or empty input gives null.
 */
public class NodeFactory {

    public static Node nodeFromBytes(byte[] bytes) {
        // Empty input is turned away before parsing; otherwise the parser would fail and the input
        // would be logged as malformed.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return nodeFromStream(new ByteArrayInputStream(bytes));
    }

    /** Parses res/raw/&lt;id&gt;; null when it can't be read or parsed. */
    public static Node nodeFromRawXmlResource(Context context, int id) {
        // try-with-resources closes the resource stream even when parsing fails. This catch covers
        // opening and closing the stream, since nodeFromStream catches its own parse errors.
        try (InputStream in = context.getResources().openRawResource(id)) {
            return nodeFromStream(in);
        } catch (Exception e) {
            DLog.e("Could not read raw resource " + id, e);
            return null;
        }
    }

    public static Node nodeFromStream(InputStream in) {
        final ArrayDeque<Node> open = new ArrayDeque<Node>();
        // A one-element array is used because the anonymous handler can only capture effectively
        // final locals.
        final Node[] root = new Node[1];
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
                private final StringBuilder text = new StringBuilder();

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attrs) {
                    Node node = new Node(qName);
                    for (int i = 0; i < attrs.getLength(); i++) {
                        // Attributes are keyed by qualified name, so a prefixed attribute is
                        // stored with its prefix.
                        node.attributes.put(attrs.getQName(i), attrs.getValue(i));
                    }
                    if (open.isEmpty()) {
                        root[0] = node;
                    } else {
                        open.peek().children.add(node);
                    }
                    open.push(node);
                    text.setLength(0);
                }

                @Override
                public void characters(char[] ch, int start, int length) {
                    // The parser may deliver one run of text in several chunks, so the chunks are
                    // appended rather than assigned.
                    text.append(ch, start, length);
                }

                @Override
                public void endElement(String uri, String localName, String qName) {
                    Node node = open.pop();
                    // The text of an element with children is dropped. For <a>x<b>y</b>z</a>, b
                    // gets "y", while a keeps "" because the buffer was reset at b's start and
                    // end.
                    if (node.children.isEmpty()) {
                        node.text = text.toString().trim();
                    }
                    text.setLength(0);
                }
            });
        } catch (IOException e) {
            DLog.e("Could not read XML", e);
            return null;
        } catch (Exception e) {
            DLog.e("Malformed XML", e);
            return null;
        }
        return root[0];
    }
}
