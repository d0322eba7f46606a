// Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope: builds the SOAP 1.1
// request text and reads the response body into a SoapObject.
package org.ksoap2.serialization;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class SoapSerializationEnvelope {
    public boolean dotNet;
    /** The parsed response body's first element (set by HttpTransportSE.call). */
    public Object bodyIn;
    private SoapObject bodyOut;

    /**
     * The version argument is ignored, and toXml always writes a SOAP 1.1 envelope. ksoap2 keeps
     * the version and picks its envelope namespaces from it.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject so) {
        bodyOut = so;
    }

    /** The request document (used by HttpTransportSE). */
    public String toXml() {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
        SoapObject so = bodyOut;
        sb.append('<').append(so.name);
        if (so.namespace != null) sb.append(" xmlns=\"").append(esc(so.namespace)).append('"');
        sb.append('>');
        for (Map.Entry<String, Object> e : so.properties.entrySet()) {
            sb.append('<').append(e.getKey()).append(dotNet || so.namespace == null ? "" : " xmlns=\"\"").append('>');
            if (e.getValue() != null) sb.append(esc(e.getValue().toString()));
            sb.append("</").append(e.getKey()).append('>');
        }
        return sb.append("</").append(so.name).append("></soap:Body></soap:Envelope>").toString();
    }

    /** Reads a response; a soap Fault gives an IOException, otherwise bodyIn is set. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(in, null);
        while (!(p.next() == XmlPullParser.START_TAG && "Body".equals(p.getName())))
            if (p.getEventType() == XmlPullParser.END_DOCUMENT) throw new XmlPullParserException("no soap Body");
        if (p.nextTag() != XmlPullParser.START_TAG) throw new XmlPullParserException("empty soap Body");
        String name = p.getName(), ns = p.getNamespace();
        Object v = read(p);
        SoapObject so = v instanceof SoapObject ? (SoapObject) v : new SoapObject(ns, name);
        // A Fault throws an IOException here. ksoap2's parse instead stores the fault in bodyIn
        // and leaves the throwing to getResponse.
        if ("Fault".equals(name)) {
            Object msg = so.properties.get("faultstring");
            throw new IOException("SOAP Fault: " + (msg != null ? msg : so));
        }
        bodyIn = so;
    }

    // At a START_TAG: returns its text, or a SoapObject when it has child elements.
    private static Object read(XmlPullParser p) throws IOException, XmlPullParserException {
        SoapObject obj = null;
        StringBuilder text = new StringBuilder();
        String name = p.getName(), ns = p.getNamespace();
        while (true) {
            int ev = p.next();
            if (ev == XmlPullParser.TEXT) text.append(p.getText());
            else if (ev == XmlPullParser.START_TAG) {
                if (obj == null) obj = new SoapObject(ns, name);
                String child = p.getName();
                obj.addProperty(child, read(p));
            } else if (ev == XmlPullParser.END_TAG) return obj != null ? obj : text.toString();
            else if (ev == XmlPullParser.END_DOCUMENT) throw new XmlPullParserException("unexpected end");
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
