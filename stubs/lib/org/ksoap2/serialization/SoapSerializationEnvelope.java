/*
 * Stand-in for ksoap2-android, which no registry serves: only what the app calls, written from
 * its callers. See README.md.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Writes the request as a SOAP 1.1 document/literal envelope and reads the reply.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    private static final String ENVELOPE_NAMESPACE = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Parameters in the method's namespace, as ASP.NET services expect; unqualified otherwise. */
    public boolean dotNet;
    private SoapObject request;
    private Object response;

    /**
     * This stub ignores the version argument and always writes a SOAP 1.1 envelope. In ksoap2, the
     * version chosen here decides the envelope namespace.
     */
    public SoapSerializationEnvelope(int version) {
    }

    /**
     * This stub casts the argument to SoapObject, so any other body type fails at this point.
     * ksoap2 stores the object as it is.
     */
    public void setOutputSoapObject(Object soapObject) {
        request = (SoapObject) soapObject;
    }

    /** The first child of the method's response element, or null before a call. */
    public Object getResponse() {
        return response;
    }

    /** The request document; a null value is sent as an empty element. */
    public String writeRequest() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENVELOPE_NAMESPACE).append("\"><soap:Body>");
        String method = dotNet ? request.name : "n0:" + request.name;
        xml.append('<').append(method).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(request.namespace)).append("\">");
        for (PropertyInfo property : request.properties) {
            if (property.value == null) {
                xml.append('<').append(property.name).append(" />");
            } else {
                xml.append('<').append(property.name).append('>').append(escape(String.valueOf(property.value)))
                        .append("</").append(property.name).append('>');
            }
        }
        return xml.append("</").append(method).append("></soap:Body></soap:Envelope>").toString();
    }

    /** Reads a reply document; a SOAP fault throws with its fault string. */
    public void readResponse(InputStream in) throws IOException {
        Element body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            body = (Element) factory.newDocumentBuilder().parse(in)
                    .getElementsByTagNameNS(ENVELOPE_NAMESPACE, "Body").item(0);
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("Unreadable SOAP reply: " + e.getMessage(), e);
        }
        Element reply = body == null ? null : firstElement(body);
        if (reply == null) {
            throw new IOException("SOAP reply without a body");
        }
        if ("Fault".equals(reply.getLocalName())) {
            Node faultString = reply.getElementsByTagName("faultstring").item(0);
            throw new IOException("SOAP fault: " + (faultString == null ? "" : faultString.getTextContent()));
        }
        Element result = firstElement(reply);
        response = result == null ? null : read(result);
    }

    private static Object read(Element element) {
        if (firstElement(element) == null) {
            return new SoapPrimitive(element.getTextContent());
        }
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                PropertyInfo property = new PropertyInfo();
                property.setName(child.getLocalName());
                property.setValue(read((Element) child));
                object.addProperty(property);
            }
        }
        return object;
    }

    private static Element firstElement(Node parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
