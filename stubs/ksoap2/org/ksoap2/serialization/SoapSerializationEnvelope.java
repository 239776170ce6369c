// Stand-in for ksoap2, written for this project from the calls the app makes (ksoap2 is not
// served by any registry). Only the members the app uses.
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Writes the request SoapObject as the Body (one child per property, in order; strings typed
 * d:string, null as i:null) and reads the reply Body into SoapObject / SoapPrimitive values.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** True: parameter elements take the operation namespace, as .NET services expect. */
    public boolean dotNet;
    private Object bodyOut;
    private Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object request) {
        bodyOut = request;
    }

    /** Replies are read as plain SoapObject / SoapPrimitive values, so mappings are not kept. */
    public void addMapping(String namespace, String name, Class type) {
    }

    /** The first child of the reply's response element, or null when it has none. */
    public Object getResponse() {
        if (bodyIn instanceof SoapObject && !((SoapObject) bodyIn).values.isEmpty()) {
            return ((SoapObject) bodyIn).values.get(0);
        }
        return null;
    }

    @Override
    protected void writeBody(XmlSerializer w) throws IOException {
        if (!(bodyOut instanceof SoapObject)) {
            return;
        }
        SoapObject o = (SoapObject) bodyOut;
        w.setPrefix(dotNet ? "" : "n0", o.namespace);
        w.startTag(o.namespace, o.name);
        String childNs = dotNet ? o.namespace : "";
        for (int i = 0; i < o.names.size(); i++) {
            Object v = o.values.get(i);
            boolean hasText = v != null && (v instanceof String || hasOwnToString(v));
            w.startTag(childNs, o.names.get(i));
            if (hasText) {
                w.attribute(XSI, "type", "d:string");
                w.text(v.toString());
            } else {
                w.attribute(XSI, "null", "true");
            }
            w.endTag(childNs, o.names.get(i));
        }
        w.endTag(o.namespace, o.name);
    }

    private static boolean hasOwnToString(Object v) {
        try {
            return v.getClass().getMethod("toString").getDeclaringClass() != Object.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    @Override
    protected void parseBody(XmlPullParser p) throws IOException, XmlPullParserException {
        boolean fault = "Fault".equals(p.getName()) && ENV.equals(p.getNamespace());
        bodyIn = read(p);
        if (fault) {
            Object text = bodyIn instanceof SoapObject ? ((SoapObject) bodyIn).getProperty("faultstring") : null;
            throw new IOException("SOAP Fault: " + text);
        }
    }

    /** Reads the element at START_TAG: text only gives a SoapPrimitive, else a SoapObject. */
    private static Object read(XmlPullParser p) throws IOException, XmlPullParserException {
        String ns = p.getNamespace();
        String name = p.getName();
        boolean nil = "true".equals(p.getAttributeValue(XSI, "nil")) || "true".equals(p.getAttributeValue(XSI, "null"));
        SoapObject obj = null;
        StringBuilder text = new StringBuilder();
        while (p.next() != XmlPullParser.END_TAG) {
            if (p.getEventType() == XmlPullParser.START_TAG) {
                if (obj == null) {
                    obj = new SoapObject(ns, name);
                }
                obj.addProperty(p.getName(), read(p));
            } else if (p.getEventType() == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else {
                throw new XmlPullParserException("Unexpected end of reply");
            }
        }
        if (nil) {
            return null;
        }
        if (obj == null && text.length() > 0) {
            return new SoapPrimitive(ns, name, text.toString());
        }
        return obj != null ? obj : new SoapObject(ns, name);
    }
}
