// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope (not served by
// any registry here): writes the request envelope around the body SoapObject and reads the result
// out of the reply.
package org.ksoap2.serialization;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;

public class SoapSerializationEnvelope {

    /** The body sent. */
    public Object bodyOut;
    /** The encodingStyle written on the method element. */
    public String encodingStyle;
    /** .NET mode: the properties take the method's namespace (the app always sets it). */
    public boolean dotNet;

    private Object response;

    /** version is 110 for SOAP 1.1, the only one the app uses. */
    public SoapSerializationEnvelope(int version) {
    }

    /** Sets the object sent. */
    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The text of the method's result element, "anyType{}" when it is empty. */
    public Object getResponse() {
        return response;
    }

    /** The request document, UTF-8 encoded. */
    public byte[] writeRequest() throws IOException {
        SoapObject body = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
        xml.append('<').append(body.name).append(" xmlns=\"").append(escape(body.namespace)).append('"');
        if (encodingStyle != null) {
            xml.append(" soap:encodingStyle=\"").append(escape(encodingStyle)).append('"');
        }
        xml.append('>');
        for (Object[] property : body.properties) {
            xml.append('<').append(property[0]).append('>').append(escape(String.valueOf(property[1])))
                    .append("</").append(property[0]).append('>');
        }
        xml.append("</").append(body.name).append("></soap:Body></soap:Envelope>");
        return xml.toString().getBytes("UTF-8");
    }

    /** Reads the reply: keeps the text of the first child of the response element, throws on a fault. */
    public void parseResponse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, null);
        response = null;
        int body = -1;
        boolean fault = false;
        StringBuilder text = null;
        for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            int depth = parser.getDepth();
            String name = parser.getName();
            if (body < 0) {
                if (event == XmlPullParser.START_TAG && "Body".equals(name)) {
                    body = depth;
                }
            } else if (event == XmlPullParser.START_TAG && depth == body + 1) {
                fault = "Fault".equals(name);
            } else if (event == XmlPullParser.START_TAG && fault && "faultstring".equals(name)) {
                throw new IOException("SOAP fault: " + parser.nextText());
            } else if (event == XmlPullParser.START_TAG && depth == body + 2 && !fault && text == null) {
                text = new StringBuilder();
            } else if (event == XmlPullParser.TEXT && depth == body + 2 && text != null) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG && depth == body + 2 && text != null) {
                response = text.length() == 0 ? "anyType{}" : text.toString();
                return;
            } else if (event == XmlPullParser.END_TAG && depth <= body + 1) {
                if (fault) {
                    throw new IOException("SOAP fault");
                }
                return;
            }
        }
        throw new IOException("No SOAP body in the reply");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
