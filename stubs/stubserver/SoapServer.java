// Stand-in for the app's SOAP server (the .asmx web services under <server>/MobileApp/ that
// util/WebServiceClient calls, and the web server of its pictures, uploads and update files).
// A small HTTP server on a free loopback port: POST /MobileApp/<File>.asmx takes a SOAP 1.1
// request, runs the method on the service registered for <File> and answers its JSON text in
// <Method>Response/<Method>Result; GET <path> serves Db.files.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class SoapServer {

    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String TEMPURI = "http://tempuri.org/";

    public final Db db;
    /** The services by file name without ".asmx", e.g. "AccountService". */
    private final Map<String, Service> services = new HashMap<String, Service>();

    private final HttpServer server;
    private final String root;

    private SoapServer(HttpServer server) throws Exception {
        this.server = server;
        this.root = "http://127.0.0.1:" + server.getAddress().getPort();
        this.db = new Db(root);
        services.put("AccountService", new AccountService(db));
        services.put("ArticleService", new ArticleService(db));
        services.put("IndexService", new IndexService(db));
        services.put("MessageService", new MessageService(db));
        services.put("ShopService", new ShopService(db));
        services.put("DemandService", new DemandService(db));
        services.put("OrderService", new OrderService(db));
        services.put("ServiceService", new ServiceService(db));
    }

    /** Starts a server on a free port of 127.0.0.1, with the data of stubs/stubserver/data.json. */
    public static SoapServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        final SoapServer soap;
        try {
            soap = new SoapServer(http);
        } catch (Exception e) {
            throw new IOException("server stand-in: cannot load " + Db.DATA_FILE, e);
        }
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    if ("POST".equals(exchange.getRequestMethod())) {
                        soap.answerSoap(exchange);
                    } else {
                        soap.answerFile(exchange);
                    }
                } finally {
                    exchange.close();
                }
            }
        });
        http.start(); // no executor: one thread answers the requests, one after another
        return soap;
    }

    /** "http://127.0.0.1:<port>", the root that AppContext.setServerRoot takes. */
    public String root() {
        return root;
    }

    public void stop() {
        server.stop(0);
    }

    /** A parameter of the method, which WebServiceClient always sends; missing, it is a fault. */
    public static String arg(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null) {
            throw new IllegalArgumentException("missing parameter " + name);
        }
        return value;
    }

    private void answerSoap(HttpExchange exchange) throws IOException {
        String path = path(exchange);
        String method = "";
        try {
            if (!path.startsWith("/MobileApp/") || !path.endsWith(".asmx")) {
                throw new IllegalArgumentException("no service at " + path);
            }
            String file = path.substring("/MobileApp/".length(), path.length() - ".asmx".length());
            Service service = services.get(file);
            if (service == null) {
                throw new IllegalArgumentException("no service " + file);
            }
            Element call = methodElement(readAll(exchange.getRequestBody()));
            method = call.getLocalName();
            Map<String, String> params = new LinkedHashMap<String, String>();
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    params.put(n.getLocalName(), n.getTextContent());
                }
            }
            String result;
            synchronized (db) {
                result = service.call(method, params);
            }
            send(exchange, 200, "text/xml; charset=utf-8", envelope("<" + method + "Response xmlns=\"" + TEMPURI
                    + "\"><" + method + "Result>" + escape(result) + "</" + method + "Result></" + method + "Response>"));
        } catch (Exception e) {
            String message = e.getClass().getSimpleName() + ": " + e.getMessage();
            System.err.println("server stand-in: " + path + " " + method + ": " + message);
            send(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                    + escape(message) + "</faultstring></soap:Fault>"));
        }
    }

    private void answerFile(HttpExchange exchange) throws IOException {
        String path = path(exchange);
        byte[] body = db.files.get(path);
        if (body == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found: " + path);
            return;
        }
        send(exchange, 200, contentType(path), body);
    }

    /**
     * The decoded path asked for. The app joins addresses with double slashes (SERVER_URL ends in
     * "//"): one is meant, and "//Upload/a.png" is no host "Upload", so they become one first.
     */
    private static String path(HttpExchange exchange) {
        String raw = exchange.getRequestURI().toString().replaceAll("[?#].*$", "");
        return URI.create(raw.replaceAll("/+", "/")).getPath();
    }

    /** The first element in soap:Body of the request: the method called. */
    private static Element methodElement(byte[] request) throws Exception {
        // The JDK's own parser, whatever class loader runs the server (Robolectric's too).
        DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document doc = builder.parse(new java.io.ByteArrayInputStream(request));
        Node body = doc.getElementsByTagNameNS(SOAP_NS, "Body").item(0);
        if (body == null) {
            throw new IllegalArgumentException("no soap:Body");
        }
        for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("empty soap:Body");
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS
                + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".xml")) return "text/xml; charset=utf-8";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    /** An empty body is sent as none (length -1). */
    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
