// Stand-in for the utility's SOAP services, used by this project's tests and runs.
// The server, the SOAP envelope, the credential check, the data store and the helpers the
// operation groups (DiscomOps, OutageOps, AgencyOps, VerificationOps) share.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Answers the app's SOAP calls from the data in data.json and what the app has uploaded since
 * start. Dispatches on the full SOAPAction (namespace + operation name).
 */
public final class StandInService {
    /** One operation: request properties in, result text out. */
    interface Op {
        String run(Map<String, String> p) throws Exception;
    }

    /** Credential checks: none (GIS endpoint), the general pair, or the general or outage pair. */
    static final int NONE = 0, GENERAL = 1, OUTAGE = 2;
    /** Keys of a consumer record as the consumer-list downloads send them. */
    static final String CONSUMER_KEYS = "ACK_NO,REQUEST_NO,CNAME,C_FA_HU_NAME,MOBILENO,ADDRESS,SECTION_NAME,"
            + "SUBDIVISIONNAME,DIV_NAME,TARIFFID,PHASE,LOAD,DIV_ID,SUB_DIV_ID,SECTION_ID,DISTRICT_NAME,BLOCK_NAME,"
            + "PANCHAYAT_NAME,VILLAGE_NAME,DISTRICT_ID,BLOCK_ID,PANCHAYAT_ID,VILLAGE_ID,CONNECTION_TYPE,MSUMS,CONN_SCHEME";
    static final String METER_KEYS = "METERNO,MAKE,PHASE,MUL_FACTOR,SUB_DIV_NAME,SUBDIV,SEC_NAME,SECTION_ALLOTED";

    private final HttpServer server;
    private final Map<String, Object[]> ops = new HashMap<>();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final Map<String, List<Map<String, String>>> data = new LinkedHashMap<>();
    private final Map<String, String> credentials = new HashMap<>();
    private final Random random = new Random();

    private StandInService(int port) throws IOException {
        load(System.getProperty("standin.data", "stubs/service/data.json"));
        DiscomOps.register(this);
        OutageOps.register(this);
        AgencyOps.register(this);
        VerificationOps.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Loads the data file and starts answering on the port (0 = a free port). */
    public static StandInService start(int port) {
        try {
            StandInService s = new StandInService(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The request properties received for a SOAPAction (namespace + name), in order. */
    public synchronized List<Map<String, String>> received(String soapAction) {
        return new ArrayList<>(received.getOrDefault(soapAction, new ArrayList<>()));
    }

    /** The records of one kind (a data.json list or what uploads created: installations, images, ...). */
    public synchronized List<Map<String, String>> records(String kind) {
        return new ArrayList<>(list(kind));
    }

    public static void main(String[] args) throws InterruptedException {
        StandInService s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println("Stand-in SOAP service at " + s.url());
        Thread.currentThread().join();
    }

    private void load(String path) throws IOException {
        Map<?, ?> root = (Map<?, ?>) Json.parse(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        for (Map.Entry<?, ?> e : root.entrySet()) {
            if (e.getValue() instanceof Map) {
                ((Map<?, ?>) e.getValue()).forEach((k, v) -> credentials.put((String) k, (String) v));
                continue;
            }
            for (Object o : (List<?>) e.getValue()) {
                Map<String, String> rec = new LinkedHashMap<>();
                ((Map<?, ?>) o).forEach((k, v) -> rec.put((String) k, (String) v));
                list((String) e.getKey()).add(rec);
            }
        }
        String place = "VILLAGE_NAME,PANCHAYAT_ID,PANCHAYAT_NAME,BLOCK_ID,BLOCK_NAME,DISTRICT_ID,DISTRICT_NAME";
        for (String kind : new String[] {"consumers", "industrial"}) {
            join(kind, "SECTION_ID", "sections", "SECTION_NAME,SUB_DIV_ID,SUBDIVISIONNAME,DIV_ID,DIV_NAME");
            join(kind, "VILLAGE_ID", "villages", place);
        }
        join("meters", "SECTION_ALLOTED=SECTION_ID", "sections", "SEC_NAME=SECTION_NAME,SUBDIV=SUB_DIV_ID,SUB_DIV_NAME=SUBDIVISIONNAME");
        join("pss", "SECTION_ID", "sections", "SUB_DIV_ID,DIV_ID");
        join("mrus", "SECTION_ID", "sections", "SUB_DIV_ID,DIV_ID");
        for (Map<String, String> img : list("images")) {
            if (v(img, "IMG").isEmpty()) {
                img.put("IMG", jpeg(String.join("|", v(img, "ID"), v(img, "FLAG"), v(img, "SIDE")).hashCode()));
            }
        }
    }

    /** Copies fields (OUT=IN or NAME) of the matching record of another kind into each record. */
    private void join(String kind, String key, String other, String fields) {
        String[] k = key.split("=");
        for (Map<String, String> rec : list(kind)) {
            Map<String, String> o = find(other, k[k.length - 1], v(rec, k[0]));
            for (String f : fields.split(",")) {
                String[] io = f.split("=");
                if (o != null) {
                    rec.putIfAbsent(io[0], v(o, io[io.length - 1]));
                }
            }
        }
    }

    /** Registers an operation with its credential check and required properties. */
    void op(String namespace, String name, int auth, String required, Op op) {
        ops.put(namespace + name, new Object[] {auth, required, op});
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            String action = String.valueOf(ex.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "").trim();
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(ex.getRequestBody());
            Element bodyEl = (Element) doc.getElementsByTagNameNS("*", "Body").item(0);
            Map<String, String> p = children(firstChild(bodyEl));
            Map<String, String> header = children((Element) doc.getElementsByTagNameNS("*", "UserCredentials").item(0));
            String result = call(action, p, header);
            int slash = action.lastIndexOf('/') + 1;
            String name = action.substring(slash);
            body = "<" + name + "Response xmlns=\"" + action.substring(0, slash) + "\"><" + name + "Result>"
                    + escape(result == null || result.isEmpty() ? "FAIL" : result) + "</" + name + "Result></" + name + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e)) + "</faultstring></soap:Fault>";
        }
        byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized String call(String action, Map<String, String> p, Map<String, String> h) throws Exception {
        received.computeIfAbsent(action, k -> new ArrayList<>()).add(p);
        Object[] op = ops.get(action);
        if (op == null) {
            throw new IllegalArgumentException("Unknown SOAPAction " + action);
        }
        int auth = (Integer) op[0];
        boolean sys = v(p, "SYS_ID").equals(credentials.get("SYS_ID")) && v(p, "SYS_PWD").equals(credentials.get("SYS_PWD"));
        boolean hdr = v(h, "username").equals(credentials.get("USER_NAME")) && v(h, "password").equals(credentials.get("PASSWORD"));
        hdr |= auth == OUTAGE && v(h, "username").equals(credentials.get("USER_NAME_OUTAGE"))
                && v(h, "password").equals(credentials.get("PASSWORD_OUTAGE"));
        if (auth != NONE && !(sys && hdr)) {
            return "FAIL";
        }
        for (String r : ((String) op[1]).split(",")) {
            if (!r.isEmpty() && v(p, r).trim().isEmpty()) {
                return action.endsWith("OTP") ? "FAIL" : "FAIL:" + r + " is required";
            }
        }
        return ((Op) op[2]).run(p);
    }

    private static Element firstChild(Node n) {
        for (Node c = n == null ? null : n.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element) {
                return (Element) c;
            }
        }
        return null;
    }

    /** Child elements by local name; text content (an i:null element gives ""). */
    private static Map<String, String> children(Element e) {
        Map<String, String> m = new LinkedHashMap<>();
        NodeList l = e == null ? null : e.getChildNodes();
        for (int i = 0; l != null && i < l.getLength(); i++) {
            if (l.item(i) instanceof Element) {
                m.put(l.item(i).getLocalName(), l.item(i).getTextContent());
            }
        }
        return m;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- store and helpers for the operation groups ----

    List<Map<String, String>> list(String kind) {
        return data.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** The first record of the kind whose fields equal the given key/value pairs, or null. */
    Map<String, String> find(String kind, String... kv) {
        return list(kind).stream().filter(r -> matches(r, kv)).findFirst().orElse(null);
    }

    List<Map<String, String>> where(String kind, Predicate<Map<String, String>> f) {
        return list(kind).stream().filter(f).collect(Collectors.toList());
    }

    private static boolean matches(Map<String, String> r, String... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            if (!v(r, kv[i]).equals(kv[i + 1])) {
                return false;
            }
        }
        return true;
    }

    Map<String, String> add(String kind, String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        list(kind).add(m);
        return m;
    }

    static String v(Map<String, String> m, String k) {
        String s = m == null ? null : m.get(k);
        return s == null ? "" : s;
    }

    /** The record's fields named in keys (NAME or OUT=IN), missing ones as "". */
    static Map<String, String> pick(Map<String, String> rec, String keys) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : keys.split(",")) {
            String[] io = k.split("=");
            m.put(io[0], v(rec, io[io.length - 1]));
        }
        return m;
    }

    static String json(List<Map<String, String>> recs, String keys) {
        return Json.array(recs.stream().map(r -> pick(r, keys)).collect(Collectors.toList()));
    }

    /** True when the record's section, sub-division or division is the given location. */
    static boolean inArea(Map<String, String> rec, String area) {
        for (String k : new String[] {"SECTION_ID", "SUB_DIV_ID", "DIV_ID", "SECTION_ALLOTED", "SUBDIV"}) {
            if (rec != null && !area.isEmpty() && area.equals(rec.get(k))) {
                return true;
            }
        }
        return false;
    }

    /** Owned by the user: the owner field names them, or it is blank and they are DISCOM staff of its area. */
    boolean mine(Map<String, String> rec, String ownerKey, String userId) {
        Map<String, String> u = find("users", "uid", userId);
        return v(rec, ownerKey).isEmpty() ? "DISCOM".equals(v(u, "type")) && inArea(rec, v(u, "LOC_ID")) : v(rec, ownerKey).equals(userId);
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    static String format(Date d, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(d);
    }

    /** Parses with the first pattern that reads the whole text, or null. */
    static Date date(String text, String... patterns) {
        for (String p : patterns) {
            SimpleDateFormat f = new SimpleDateFormat(p, Locale.ENGLISH);
            f.setLenient(false);
            try {
                if (f.format(f.parse(text.trim())).equalsIgnoreCase(text.trim())) {
                    return f.parse(text.trim());
                }
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    /** A fresh 4 to 6 digit OTP for the application (and service), recorded under "otps". */
    String otp(String ackNo, String serviceId, String userId) {
        String otp = String.valueOf(random.nextInt(new int[] {9000, 90000, 900000}[random.nextInt(3)]) + 1000);
        list("otps").removeIf(o -> matches(o, "ACK_NO", ackNo, "SERVICE_ID", serviceId));
        add("otps", "ACK_NO", ackNo, "SERVICE_ID", serviceId, "USER_ID", userId, "OTP", otp, "SENT", now("dd/MM/yyyy HH:mm:ss"));
        return "SUCCESS:" + otp;
    }

    /** Stores a Base64 image under id + flag + side (replacing an older one); false if not Base64. */
    boolean putImage(String id, String flag, String side, String base64) {
        try {
            Base64.getDecoder().decode(base64.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            return false;
        }
        list("images").removeIf(i -> matches(i, "ID", id, "FLAG", flag, "SIDE", side));
        add("images", "ID", id, "FLAG", flag, "SIDE", side, "IMG", base64);
        return true;
    }

    String image(String id, String flag, String side) {
        return v(find("images", "ID", id, "FLAG", flag, "SIDE", side), "IMG");
    }

    /** SaveSuvidhaNSCImageAgriCamp (all namespaces): a document or meter photo of an application. */
    String saveImage(Map<String, String> p) {
        String ack = p.get("AckNo"), front = v(p, "base64PHOTO_front"), back = v(p, "base64PHOTO_back");
        if (find("consumers", "ACK_NO", ack) == null) {
            return "FAIL:Unknown AckNo " + ack;
        }
        if (front.isEmpty() && back.isEmpty()) {
            return "FAIL:No image";
        }
        boolean ok = (front.isEmpty() || putImage(ack, p.get("PicFlag"), "front", front))
                && (back.isEmpty() || putImage(ack, p.get("PicFlag"), "back", back));
        return ok ? "SUCCESS" : "FAIL:Image is not Base64";
    }

    /** Installs a meter (metered) or records an unmetered connection for a pending application. */
    String install(Map<String, String> p, boolean metered) {
        String who = p.get("METER_INSTALLER_ID"), ack = p.get("CONSUMERID");
        Map<String, String> c = find("consumers", "ACK_NO", ack);
        if (c == null || !mine(c, "INSTALLER", who)) {
            return "FAIL:Consumer " + ack + " is not allotted to " + who;
        }
        if (!"OPEN".equals(v(c, "STATUS"))) {
            return "FAIL:Consumer " + ack + " is " + v(c, "STATUS");
        }
        if (metered == "UM".equals(v(c, "MSUMS"))) {
            return "FAIL:Consumer " + ack + (metered ? " is unmetered" : " is metered");
        }
        String when = p.containsKey("CONN_DATE") ? v(p, "CONN_DATE") : v(p, "ALLOCATION_DATE");
        Date d = date(when, "dd-MM-yyyy HH:mm:ss", "dd-MM-yyyy");
        if (d == null) {
            return "FAIL:Invalid date " + when;
        }
        Map<String, String> m = null;
        if (metered) {
            String no = p.get("NEWMETERID"), make = v(p, "METER_MAKE");
            m = list("meters").stream().filter(x -> no.equals(x.get("METERNO")) && (make.isEmpty() || make.equals(x.get("MAKE")))
                    && !"INSTALLED".equals(x.get("STATUS")) && mine(x, "OWNER", who)).findFirst().orElse(null);
            if (m == null) {
                return "FAIL:Meter " + no + " " + make + " is not in the stock of " + who;
            }
            if (!v(m, "PHASE").equals(v(c, "PHASE"))) {
                return "FAIL:Meter " + no + " is phase " + v(m, "PHASE") + ", consumer is phase " + v(c, "PHASE");
            }
            m.put("STATUS", "INSTALLED");
        }
        c.put("STATUS", "INSTALLED");
        add("installations", "ACK_NO", ack, "REQUEST_NO", v(c, "REQUEST_NO"), "METER_INSTALLER", who, "USER_ROLE", v(p, "USER_ROLE"),
                "METER_NO", v(m, "METERNO"), "METER_MAKE", v(m, "MAKE"), "TERMINAL_SEAL_NO", v(p, "NEWMETERTERMINALSEALNUMBER"),
                "BODY_SEAL_NO", v(p, "NEWMETERBODYSEALNUMBER"), "BOX_SEAL_NO", v(p, "NEWMETERBOXSEALNUMBER"),
                "HOLOGRAM_SEAL_NO", v(p, "NEWMETERHOLOGRAMSEALNUMBER"), "LATITUDE", v(p, "LATITUDE"), "LONGITUDE", v(p, "LONGITUDE"),
                "MRU_NAME", v(p, "MRU_NAME"), "FEEDER_ID", v(p, "FEEDER_ID"), "SERVICE_CABLE_PROVIDER", v(p, "SC_PROVIDER"),
                "METER_INSTALL_DATE", format(d, "dd/MM/yyyy HH:mm:ss"), "VERIFICATION", "Pending for verification");
        if (!v(p, "IMAGE").isEmpty()) {
            putImage(v(c, "REQUEST_NO"), "METER_IMAGE", "front", p.get("IMAGE"));
        }
        return "SUCCESS";
    }

    /** A small one-colour JPEG, Base64, standing in for a photo the data names but does not hold. */
    static String jpeg(int rgb) {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 256; i++) {
            img.setRGB(i % 16, i / 16, rgb & 0xFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
