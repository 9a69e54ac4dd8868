package app.core;

import app.util.ByteSink;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a settings XML document element by element, in document order, like a forward-only
 * reader: each step meets an element's start or its end.
 */
public final class SettingsReader {
    public final Element root;
    /** The element met last, or null before the first step. */
    public Element current;
    /** Whether the last step met current's end rather than its start. */
    public boolean atEnd;

    /** Reads the whole source; a document that is not well-formed XML throws. */
    public SettingsReader(ByteSource source, boolean ignoreComments, boolean validating) {
        try {
            ByteBuilder bytes = new ByteBuilder((int) source.size());
            ByteSink.copy(source, bytes);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setIgnoringComments(ignoreComments);
            factory.setValidating(validating);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Errors throw instead of being printed.
            builder.setErrorHandler(new DefaultHandler());
            root = builder.parse(new ByteArrayInputStream(bytes.toByteArray())).getDocumentElement();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Invalid settings XML.", e);
        }
    }

    /**
     * Steps to the next element inside the innermost open element named parent, no more than
     * depth levels below its children, and returns true. Returns false, stopping at its end, once
     * that element ends, or at the end of the document.
     */
    public boolean seekElement(String parent, int depth) {
        while (step()) {
            if (atEnd) {
                if (current.getTagName().equals(parent)) {
                    return false;
                }
                continue;
            }
            int level = 0;
            for (Node n = current.getParentNode(); n instanceof Element; n = n.getParentNode(), level++) {
                if (((Element) n).getTagName().equals(parent)) {
                    if (level <= depth) {
                        return true;
                    }
                    break;
                }
            }
        }
        return false;
    }

    /** Moves to the next start or end; false at the end of the document. */
    private boolean step() {
        if (current == null) {
            current = root;
            return true;
        }
        if (!atEnd) {
            Element child = nextElement(current.getFirstChild());
            if (child != null) {
                current = child;
            } else {
                atEnd = true;
            }
            return true;
        }
        if (current == root) {
            return false;
        }
        Element sibling = nextElement(current.getNextSibling());
        if (sibling != null) {
            current = sibling;
            atEnd = false;
        } else {
            current = (Element) current.getParentNode();
        }
        return true;
    }

    private static Element nextElement(Node node) {
        while (node != null && !(node instanceof Element)) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    /** The name of the element met last. */
    public String currentName() {
        return current.getTagName();
    }

    /** The attribute of the element met last, or def when it has none by that name. */
    public String attributeOrDefault(String name, String def) {
        return current.hasAttribute(name) ? current.getAttribute(name) : def;
    }
}
