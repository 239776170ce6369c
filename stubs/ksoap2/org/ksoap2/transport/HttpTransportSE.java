// Stand-in for ksoap2, written for this project from the calls the app makes (ksoap2 is not
// served by any registry). Only the members the app uses.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * POSTs the envelope over HttpURLConnection and parses the reply into it. When the system
 * property soap.endpoint is set, every call goes to that URL instead of the one given.
 */
public class HttpTransportSE {
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        XmlSerializer w = new KXmlSerializer();
        w.setOutput(buf, "UTF-8");
        envelope.write(w);
        byte[] request = buf.toByteArray();

        String endpoint = System.getProperty("soap.endpoint");
        HttpURLConnection c = (HttpURLConnection) new URL(endpoint != null && !endpoint.isEmpty() ? endpoint : url).openConnection();
        try {
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("SOAPAction", soapAction);
            c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            c.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(request);
            }
            int status = c.getResponseCode();
            try (InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream()) {
                if (in == null) {
                    throw new IOException("HTTP status " + status);
                }
                XmlPullParser p = new KXmlParser();
                p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
                p.setInput(in, null);
                try {
                    // A SOAP Fault in the reply throws IOException here.
                    envelope.parse(p);
                } catch (XmlPullParserException e) {
                    if (status < 400) {
                        throw e;
                    }
                }
            }
            if (status >= 400) {
                throw new IOException("HTTP status " + status);
            }
        } finally {
            c.disconnect();
        }
    }
}
