// Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE: a small SOAP 1.1 client over HttpURLConnection.
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Takes only a SoapSerializationEnvelope, whereas ksoap2's HttpTransportSE.call accepts any
     * SoapEnvelope.
     */
    public void call(String soapAction, SoapSerializationEnvelope envelope)
            throws IOException, XmlPullParserException {
        byte[] body = envelope.toXml().getBytes("UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            c.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
            int code = c.getResponseCode();
            if (code != 200 && code != 500) throw new IOException("HTTP " + code + " from " + url);
            if (code == 200) {
                try (InputStream in = c.getInputStream()) {
                    envelope.parse(in);
                }
                return;
            }
            try (InputStream in = c.getErrorStream()) { // HTTP 500: a soap Fault parses into an IOException
                if (in != null) envelope.parse(in);
            } catch (XmlPullParserException e) {
                // not a soap document
            }
            envelope.bodyIn = null;
            throw new IOException("HTTP 500 from " + url);
        } finally {
            c.disconnect();
        }
    }
}
