// Stand-in for ksoap2, written for this project from the calls the app makes (ksoap2 is not
// served by any registry). Only the members the app uses, plus what the transport needs.
package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A SOAP 1.1 envelope: writes Envelope, Header (the elements in headerOut) and Body, and on the
 * way back finds Body and hands its first child to the subclass.
 */
public abstract class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public Element[] headerOut;

    public SoapEnvelope(int version) {
    }

    public void write(XmlSerializer w) throws IOException {
        w.setPrefix("i", XSI);
        w.setPrefix("d", XSD);
        w.setPrefix("c", ENC);
        w.setPrefix("v", ENV);
        w.startTag(ENV, "Envelope");
        if (headerOut != null) {
            w.startTag(ENV, "Header");
            for (Element e : headerOut) {
                if (e != null) {
                    e.write(w);
                }
            }
            w.endTag(ENV, "Header");
        }
        w.startTag(ENV, "Body");
        writeBody(w);
        w.endTag(ENV, "Body");
        w.endTag(ENV, "Envelope");
        w.flush();
    }

    /** Reads up to Body and passes its first child element, if any, to parseBody. */
    public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
        int type = p.next();
        while (!(type == XmlPullParser.START_TAG && "Body".equals(p.getName()) && ENV.equals(p.getNamespace()))) {
            if (type == XmlPullParser.END_DOCUMENT) {
                throw new IOException("No SOAP Body in the reply");
            }
            type = p.next();
        }
        if (p.nextTag() == XmlPullParser.START_TAG) {
            parseBody(p);
        }
    }

    protected abstract void writeBody(XmlSerializer w) throws IOException;

    protected abstract void parseBody(XmlPullParser p) throws IOException, XmlPullParserException;
}
