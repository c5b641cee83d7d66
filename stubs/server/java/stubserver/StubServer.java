// Stands in for the yipubao app's own server (context/config/Server.java, 203.0.113.10:80), which can't be had.
// Answers every URL the app calls, as POST with form or multipart fields, in dmcore's JsonResponse envelope
// {"success":..,"code":..,"data":..}. Keeps its data in memory, seeded from stubs/server/seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** Error codes of the envelope: each name says what the server refused; the app's JsonResponseMessageHelper shows a message for each. */
    static final int OK = 0;
    static final int FAILURE = 1000;
    static final int WRONG_PASSWORD = 1001;
    static final int PHONE_REGISTERED = 1002;
    static final int BAD_CAPTCHA = 1003;
    static final int USER_NOT_FOUND = 1004;
    static final int UNAUTHORIZED = 1005;
    static final int OLD_PASSWORD_WRONG = 1006;
    static final int CUSTOMER_LIMIT = 1007;
    static final int NOTHING_TO_WITHDRAW = 1008;
    static final int NO_BANK_CARD = 1009;
    static final int CUSTOMER_REPORTED = 1010;
    static final int CARDS_MISSING = 1011;
    static final int ALREADY_JOINED = 1012;
    static final int NOT_FOUND = 1013;
    static final int BAD_PARAMS = 1014;
    static final int ALREADY_EXISTS = 1015;
    static final int BAD_INVITE_KEY = 1016;
    static final int HOUSE_SOLD = 1017;

    static final String API = "/api/V1.0.0";
    static final List<String> STEPS = Arrays.asList("VISIT", "SUBSCRIPTION", "SIGN", "PAYMENT");
    static final List<String> COUNTED = Arrays.asList("VISIT", "SUBSCRIPTION", "SIGN", "PAYMENT", "SETTLE");

    static final class ApiException extends RuntimeException {
        final int code;
        ApiException(int code) { super("code " + code); this.code = code; }
    }

    // ---- stored records (seed.json and the data file have this shape) ----
    static class City { String code, name; }
    static class Project {
        String id, name, cover, cityCode, sellImage, phone, coreSell, presellLicence, tenement, developers, afforestRate,
                cubageRate, fitmentStatus, propertyTime, buildingType, storeType, address, projectZone, status;
        long saleTime, dealHouseTime, averagePrice, createTime, updateTime;
        double followRate, recommendRate, oneRate, twoRate;
        List<String> brokerIds = new ArrayList<>();
    }
    static class Building { String id, projectId, name; }
    static class House {
        String id, projectId, buildingId, name, floor, direction, typeAnalysis, cover, description, status;
        double size, price, totalPrice;
        long createTime, updateTime;
    }
    static class Album { String id, projectId, type, cover; long createTime; }
    static class BankCard { String id, cardNum, cardAddress, userName; long createTime; }
    static class User {
        String id, phone, passwordHash, name, email, address, company, avatar, idCard, visitingCard, inviteKey, inviterId, token;
        BankCard bankCard;
        double takeOffCommission;
        long createTime;
    }
    static class Customer {
        String id, brokerId, kind, name, phone, projectId, totalPrice, demandType, demandSize, remarks;
        long createTime, updateTime;
    }
    static class Business { String id, customerId, projectId, houseId; double businessMoney; long createTime, updateTime; }
    static class Progress { String id, businessId, type, status, brokerId, operatorId; long createTime, updateTime; }
    static class Collect { String id, userId, projectId; long createTime; }
    static class Db {
        long seq = 1000;
        int customerLimit = 30;
        List<City> cities = new ArrayList<>();
        List<Project> projects = new ArrayList<>();
        List<Building> buildings = new ArrayList<>();
        List<House> houses = new ArrayList<>();
        List<Album> albums = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<Customer> customers = new ArrayList<>();
        List<Business> businesses = new ArrayList<>();
        List<Progress> progresses = new ArrayList<>();
        List<Collect> collects = new ArrayList<>();
        Map<String, String> uploads = new HashMap<>();   // uploaded image id -> base64
        Map<String, String> captchas = new HashMap<>();  // phone -> SMS code last sent, kept with the data between runs
    }

    private static final Gson GSON = new GsonBuilder().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static HttpServer server;
    private static ExecutorService executor;
    private static Db db;
    private static File imageDir;
    private static File dataFile;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("server.port", "8080"));
        start(port);
        System.out.println("stub server on http://127.0.0.1:" + getPort() + API + " (run the app with -Dserver.host=127.0.0.1 -Dserver.port=" + getPort() + ")");
    }

    /**
     * Starts on the given port (0 = any free port) and returns the bound port. Settings: server.seed (seed file,
     * default stubs/server/seed.json; images beside it in images/), server.data (file that keeps the data across
     * runs; loaded instead of the seed when present), server.bind (default 127.0.0.1).
     */
    public static synchronized int start(int port) throws IOException {
        if (server != null) return getPort();
        File seed = new File(System.getProperty("server.seed", "stubs/server/seed.json"));
        imageDir = new File(seed.getAbsoluteFile().getParentFile(), "images");
        String data = System.getProperty("server.data");
        dataFile = data == null || data.isEmpty() ? null : new File(data);
        File from = dataFile != null && dataFile.exists() ? dataFile : seed;
        db = GSON.fromJson(new String(Files.readAllBytes(from.toPath()), StandardCharsets.UTF_8), Db.class);
        server = HttpServer.create(new InetSocketAddress(System.getProperty("server.bind", "127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", StubServer::handle);
        server.start();
        return getPort();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    /** Reloads the seed, for tests that each begin on the same data. */
    public static synchronized void reset() throws IOException {
        File seed = new File(System.getProperty("server.seed", "stubs/server/seed.json"));
        db = GSON.fromJson(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8), Db.class);
    }

    /** The SMS code last sent to a phone, as the log shows it. */
    public static synchronized String codeFor(String phone) {
        return db.captchas.get(phone);
    }

    public static synchronized int getPort() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/image/")) {
                serveImage(ex, path.substring(7).split("/"));
                return;
            }
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(ex.getRequestBody());
            if (type != null && type.toLowerCase().startsWith("multipart/")) parseMultipart(body, type, p, files);
            else parseUrlEncoded(new String(body, StandardCharsets.UTF_8), p);
            if (!path.startsWith(API + "/")) {
                reply(ex, 404, envelope(false, NOT_FOUND, null));
                return;
            }
            Object result;
            synchronized (StubServer.class) {
                result = route(path.startsWith(API) ? path.substring(API.length()) : path, p, files);
                save();
            }
            reply(ex, 200, envelope(true, OK, result));
            System.out.println(ex.getRequestMethod() + " " + path + " -> ok");
        } catch (ApiException e) {
            reply(ex, 200, envelope(false, e.code, null));
            System.out.println(ex.getRequestMethod() + " " + path + " -> " + e.code);
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 200, envelope(false, FAILURE, null));
        }
    }

    private static String envelope(boolean success, int code, Object data) {
        return GSON.toJson(map("success", success, "code", code, "data", data));
    }

    private static void reply(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseUrlEncoded(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
        String boundary = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length + 2;                     // skip CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);   // drop the CRLF before the next delimiter
            String name = head.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) files.put(name, content);
            else p.put(name, new String(content, StandardCharsets.UTF_8));
            at = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** GET /image/{id}/{size} (0 = original, else the shorter side is cut to size) or /image/{id}/{w}/{h}. */
    private static void serveImage(HttpExchange ex, String[] parts) throws IOException {
        byte[] bytes;
        synchronized (StubServer.class) {
            String b64 = db.uploads.get(parts[0]);
            File f = new File(imageDir, parts[0] + ".png");
            bytes = b64 != null ? Base64.getDecoder().decode(b64)
                    : !parts[0].contains("..") && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean png = bytes.length > 1 && bytes[0] == (byte) 0x89 && bytes[1] == 'P';
        int w = parts.length > 1 ? parseInt(parts[1], 0) : 0, h = parts.length > 2 ? parseInt(parts[2], 0) : 0;
        BufferedImage img = w > 0 ? ImageIO.read(new ByteArrayInputStream(bytes)) : null;
        if (img != null) {
            double scale = h > 0 ? Math.min((double) w / img.getWidth(), (double) h / img.getHeight())
                    : (double) w / Math.min(img.getWidth(), img.getHeight());
            if (scale < 1) {
                BufferedImage out = new BufferedImage(Math.max(1, (int) (img.getWidth() * scale)), Math.max(1, (int) (img.getHeight() * scale)),
                        png ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
                Graphics2D g = out.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g.drawImage(img, 0, 0, out.getWidth(), out.getHeight(), null);
                g.dispose();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                ImageIO.write(out, png ? "png" : "jpg", buf);
                bytes = buf.toByteArray();
            }
        }
        send(ex, 200, png ? "image/png" : "image/jpeg", bytes);
    }

    private static void save() throws IOException {
        if (dataFile == null) return;
        File tmp = new File(dataFile.getAbsolutePath() + ".tmp");
        Files.write(tmp.toPath(), GSON.toJson(db).getBytes(StandardCharsets.UTF_8));
        Files.move(tmp.toPath(), dataFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    // ---- routes ----

    private static Object route(String path, Map<String, String> p, Map<String, byte[]> files) {
        String[] parts;
        switch (path) {
            case "/login": return login(p);
            case "/register": return register(p);
            case "/broker/changePasswordByCode": return resetPassword(p);
            case "/broker/changePasswordByPassword": return changePassword(p);
            case "/broker/avatar": { User u = auth(p); u.avatar = upload(files); return loginUser(u); }
            case "/broker/card": { User u = auth(p); u.idCard = upload(files); return loginUser(u); }
            case "/broker/visitingCard": { User u = auth(p); u.visitingCard = upload(files); return loginUser(u); }
            case "/broker/update": return updateBroker(p);
            case "/broker/addBankCard": return addBankCard(p);
            case "/project/cityList": return cityList();
            case "/project/list": return projectList(required(p, "cityCode"));
            case "/collect/list": return collections(auth(p));
            case "/customer/follow": return customers(auth(p), "FOLLOW");
            case "/customer/recommend": return customers(auth(p), "RECOMMEND");
            case "/customer/isAdd": return customerCount(auth(p)) < db.customerLimit;
            case "/customer/add/follow": return addCustomer(p, "FOLLOW");
            case "/customer/add/recommend": return addCustomer(p, "RECOMMEND");
            case "/business/add": return addBusiness(p);
            case "/businessProgress/add": return addProgress(p);
            case "/businessProgress/businessProgressNum": return progressCounts(auth(p));
            case "/commission/commission": return commissionSummary(auth(p));
            case "/commission/listCommission": return commissions(auth(p), required(p, "source"));
            case "/commission/takeOff": return takeOff(auth(p));
            case "/commission/oneTeam": return teamList(auth(p), 1);
            case "/commission/twoTeam": return teamList(auth(p), 2);
            default: break;
        }
        if ((parts = match(path, "/captcha/*/*")) != null) return captcha(parts[0], parts[1]);
        if ((parts = match(path, "/autoLogin/*")) != null) return loginUser(byToken(parts[0]));
        if ((parts = match(path, "/broker/*")) != null) return userDetail(find(db.users, parts[0], USER_NOT_FOUND), true);
        if ((parts = match(path, "/productImage/*/list")) != null) return album(project(parts[0]), p.get("productImageType"));
        if ((parts = match(path, "/project/*/add")) != null) return joinProject(auth(p), project(parts[0]));
        if ((parts = match(path, "/project/*/listBroker")) != null) return brokers(project(parts[0]));
        if ((parts = match(path, "/house/*/buildingList")) != null) return buildingList(project(parts[0]));
        if ((parts = match(path, "/house/*/search")) != null) return searchHouses(project(parts[0]), p);
        if ((parts = match(path, "/collect/*/isCollect")) != null) return collect(auth(p), project(parts[0])) != null;
        if ((parts = match(path, "/collect/*/collect")) != null) return doCollect(auth(p), project(parts[0]));
        if ((parts = match(path, "/collect/*/unCollect")) != null) return unCollect(auth(p), project(parts[0]));
        if ((parts = match(path, "/customer/*/*")) != null) return updateCustomer(auth(p), parts[0], parts[1], p);
        if ((parts = match(path, "/business/*/list")) != null) return businessList(auth(p), parts[0]);
        if ((parts = match(path, "/businessProgress/*/list")) != null) return progressList(auth(p), parts[0]);
        throw new ApiException(NOT_FOUND);
    }

    private static String[] match(String path, String pattern) {
        String[] s = path.split("/"), q = pattern.split("/");
        if (s.length != q.length) return null;
        List<String> out = new ArrayList<>();
        for (int i = 0; i < s.length; i++) {
            if ("*".equals(q[i]) && !s[i].isEmpty()) out.add(s[i]);
            else if (!q[i].equals(s[i])) return null;
        }
        return out.toArray(new String[0]);
    }

    // ---- account ----

    private static Object login(Map<String, String> p) {
        User u = byPhone(required(p, "Phone"));
        if (u == null) throw new ApiException(USER_NOT_FOUND);
        if (!hash(required(p, "password")).equals(u.passwordHash)) throw new ApiException(WRONG_PASSWORD);
        u.token = newToken();
        return loginUser(u);
    }

    private static Object register(Map<String, String> p) {
        String phone = phone(p.get("Phone"));
        String password = required(p, "password");
        if (byPhone(phone) != null) throw new ApiException(PHONE_REGISTERED);
        checkCaptcha(phone, p.get("code"));
        String key = p.get("brokerInviteKey");
        User inviter = null;
        if (key != null && !key.trim().isEmpty()) {
            for (User x : db.users) if (key.trim().equalsIgnoreCase(x.inviteKey)) inviter = x;
            if (inviter == null) throw new ApiException(BAD_INVITE_KEY);
        }
        User u = new User();
        u.id = newId("u");
        u.phone = phone;
        u.passwordHash = hash(password);
        u.name = p.get("name");
        u.inviterId = inviter == null ? null : inviter.id;
        u.inviteKey = "YP" + u.id.substring(1) + Integer.toString(100 + RANDOM.nextInt(900));
        u.createTime = System.currentTimeMillis();
        u.token = newToken();
        db.users.add(u);
        db.captchas.remove(phone);
        return loginUser(u);
    }

    private static Object captcha(String type, String phoneText) {
        String phone = phone(phoneText);
        if ("REGISTER".equalsIgnoreCase(type) && byPhone(phone) != null) throw new ApiException(PHONE_REGISTERED);
        if ("FORGOT".equalsIgnoreCase(type) && byPhone(phone) == null) throw new ApiException(USER_NOT_FOUND);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        db.captchas.put(phone, code);
        System.out.println("[SMS] " + type + " code for " + phone + ": " + code);
        return phone;
    }

    private static Object resetPassword(Map<String, String> p) {
        String phone = phone(p.get("Phone"));
        String password = required(p, "password");
        User u = byPhone(phone);
        if (u == null) throw new ApiException(USER_NOT_FOUND);
        checkCaptcha(phone, p.get("code"));
        db.captchas.remove(phone);
        u.passwordHash = hash(password);
        u.token = null;   // sessions end with the old password
        return loginUser(u);
    }

    private static Object changePassword(Map<String, String> p) {
        User u = auth(p);
        if (!u.phone.equals(p.get("phone"))) throw new ApiException(UNAUTHORIZED);
        String newPassword = required(p, "newPassword");
        if (!hash(required(p, "oldPassword")).equals(u.passwordHash)) throw new ApiException(OLD_PASSWORD_WRONG);
        u.passwordHash = hash(newPassword);
        return loginUser(u);
    }

    private static Object updateBroker(Map<String, String> p) {
        User u = auth(p);
        if (p.containsKey("name")) u.name = p.get("name");
        if (p.containsKey("email")) u.email = p.get("email");
        if (p.containsKey("address")) u.address = p.get("address");
        if (p.containsKey("company")) u.company = p.get("company");
        return loginUser(u);
    }

    private static Object addBankCard(Map<String, String> p) {
        User u = auth(p);
        String num = required(p, "cardNum").replace(" ", "");
        if (!num.matches("\\d{12,19}")) throw new ApiException(BAD_PARAMS);
        BankCard c = new BankCard();
        c.id = newId("card");
        c.cardNum = num;
        c.cardAddress = required(p, "cardAddress");
        c.userName = required(p, "userName");
        c.createTime = System.currentTimeMillis();
        u.bankCard = c;
        return loginUser(u);
    }

    private static String upload(Map<String, byte[]> files) {
        byte[] image = files.get("image");
        if (image == null || image.length == 0) throw new ApiException(BAD_PARAMS);
        String id = newId("img");
        db.uploads.put(id, Base64.getEncoder().encodeToString(image));
        return id;
    }

    private static void checkCaptcha(String phone, String code) {
        if (code == null || !code.trim().equals(db.captchas.get(phone))) throw new ApiException(BAD_CAPTCHA);
    }

    // ---- projects, houses, collections ----

    private static Object cityList() {
        List<Object> out = new ArrayList<>();
        for (City c : db.cities) {
            if (!projectList(c.code).isEmpty()) out.add(cityView(c.code));
        }
        return out;
    }

    private static List<Object> projectList(String cityCode) {
        List<Object> out = new ArrayList<>();
        for (Project pr : db.projects) if (pr.cityCode.equals(cityCode)) out.add(projectView(pr));
        return out;
    }

    private static Object album(Project pr, String type) {
        List<Object> out = new ArrayList<>();
        for (Album al : db.albums) {
            if (!al.projectId.equals(pr.id) || (type != null && !type.isEmpty() && !type.equals(al.type))) continue;
            out.add(map("id", al.id, "cover", al.cover, "productImageType", al.type, "project", projectView(pr), "createTime", al.createTime));
        }
        return out;
    }

    private static Object joinProject(User u, Project pr) {
        if (empty(u.idCard) || empty(u.visitingCard)) throw new ApiException(CARDS_MISSING);
        if (pr.brokerIds.contains(u.id)) throw new ApiException(ALREADY_JOINED);
        pr.brokerIds.add(u.id);
        return true;
    }

    private static Object brokers(Project pr) {
        List<Object> out = new ArrayList<>();
        for (String id : pr.brokerIds) out.add(userDetail(find(db.users, id, USER_NOT_FOUND), true));
        return out;
    }

    private static Object buildingList(Project pr) {
        List<Object> out = new ArrayList<>();
        for (Building b : db.buildings) if (b.projectId.equals(pr.id)) out.add(map("id", b.id, "name", b.name));
        return out;
    }

    /** Filters of RequestParams.House; every bound is inclusive, an empty value or "ANY" means no filter. */
    private static Object searchHouses(Project pr, Map<String, String> p) {
        String building = p.get("building"), status = p.get("status");
        List<Object> out = new ArrayList<>();
        for (House h : db.houses) {
            if (!h.projectId.equals(pr.id)) continue;
            if (!empty(building) && !"ANY".equals(building) && !building.equals(h.buildingId) && !building.equals(buildingName(h))) continue;
            if (!empty(status) && !"ANY".equals(status) && !status.equals(houseStatus(h))) continue;
            if (!within(h.price, p, "lowPrice", "heightPrice") || !within(h.size, p, "lowSize", "heightSize")
                    || !within(parseInt(h.floor.replaceAll("\\D", ""), 0), p, "lowFloor", "heightFloor")) continue;
            out.add(houseView(h, null));
        }
        return out;
    }

    private static boolean within(double value, Map<String, String> p, String low, String high) {
        return value >= parseDouble(p.get(low), -Double.MAX_VALUE) && value <= parseDouble(p.get(high), Double.MAX_VALUE);
    }

    private static Collect collect(User u, Project pr) {
        for (Collect c : db.collects) if (c.userId.equals(u.id) && c.projectId.equals(pr.id)) return c;
        return null;
    }

    private static Object doCollect(User u, Project pr) {
        if (collect(u, pr) == null) {
            Collect c = new Collect();
            c.id = newId("f");
            c.userId = u.id;
            c.projectId = pr.id;
            c.createTime = System.currentTimeMillis();
            db.collects.add(c);
        }
        return true;
    }

    private static Object unCollect(User u, Project pr) {
        db.collects.remove(collect(u, pr));
        return true;
    }

    private static Object collections(User u) {
        List<Object> out = new ArrayList<>();
        for (int i = db.collects.size() - 1; i >= 0; i--) {
            Collect c = db.collects.get(i);
            if (!c.userId.equals(u.id)) continue;
            Project pr = project(c.projectId);
            out.add(map("id", c.id, "project", projectView(pr), "status", pr.status));
        }
        return out;
    }

    // ---- customers, businesses, progress ----

    private static int customerCount(User u) {
        int n = 0;
        for (Customer c : db.customers) if (c.brokerId.equals(u.id)) n++;
        return n;
    }

    private static Object customers(User u, String kind) {
        List<Object> out = new ArrayList<>();
        for (int i = db.customers.size() - 1; i >= 0; i--) {
            Customer c = db.customers.get(i);
            if (c.brokerId.equals(u.id) && c.kind.equals(kind)) out.add(customView(c));
        }
        return out;
    }

    private static Object addCustomer(Map<String, String> p, String kind) {
        User u = auth(p);
        if (customerCount(u) >= db.customerLimit) throw new ApiException(CUSTOMER_LIMIT);
        String phone = phone(p.get("Phone"));
        Project pr = project(required(p, "projectId"));
        House h = null;
        if ("FOLLOW".equals(kind)) {
            h = find(db.houses, required(p, "houseId"), NOT_FOUND);
            if (!h.projectId.equals(pr.id)) throw new ApiException(NOT_FOUND);
            if (!"ON_SALE".equals(houseStatus(h))) throw new ApiException(HOUSE_SOLD);
        }
        for (Customer x : db.customers) if (x.phone.equals(phone) && x.projectId.equals(pr.id)) throw new ApiException(CUSTOMER_REPORTED);
        Customer c = new Customer();
        c.id = newId("c");
        c.brokerId = u.id;
        c.kind = kind;
        c.name = p.get("name");
        c.phone = phone;
        c.projectId = pr.id;
        c.totalPrice = p.get("totalPrice");
        c.demandType = p.get("demandType");
        c.demandSize = p.get("demandSize");
        c.remarks = p.get("remarks");
        c.createTime = c.updateTime = System.currentTimeMillis();
        db.customers.add(c);
        if (h != null) newBusiness(c, pr, h);   // a followed customer is reported on the house it was taken for
        return customView(c);
    }

    private static Object updateCustomer(User u, String id, String action, Map<String, String> p) {
        Customer c = myCustomer(u, id);
        if ("updateDemandType".equals(action)) c.demandType = p.get("demandType");
        else if ("updateTotalPrice".equals(action)) c.totalPrice = p.get("totalPrice");
        else if ("updateDemandSize".equals(action)) c.demandSize = p.get("demandSize");
        else if ("updateRemarks".equals(action)) c.remarks = p.get("remarks");
        else throw new ApiException(NOT_FOUND);
        c.updateTime = System.currentTimeMillis();
        return customView(c);
    }

    private static Object businessList(User u, String customerId) {
        Customer c = myCustomer(u, customerId);
        List<Object> out = new ArrayList<>();
        for (Business b : db.businesses) if (b.customerId.equals(c.id)) out.add(businessView(b));
        return out;
    }

    private static Object addBusiness(Map<String, String> p) {
        Customer c = myCustomer(auth(p), required(p, "customerId"));
        Project pr = project(required(p, "projectId"));
        House h = find(db.houses, required(p, "houseId"), NOT_FOUND);
        if (!h.projectId.equals(pr.id)) throw new ApiException(NOT_FOUND);
        for (Business b : db.businesses) if (b.customerId.equals(c.id) && b.houseId.equals(h.id)) throw new ApiException(ALREADY_EXISTS);
        if (!"ON_SALE".equals(houseStatus(h))) throw new ApiException(HOUSE_SOLD);
        return businessView(newBusiness(c, pr, h));
    }

    private static Business newBusiness(Customer c, Project pr, House h) {
        Business b = new Business();
        b.id = newId("b");
        b.customerId = c.id;
        b.projectId = pr.id;
        b.houseId = h.id;
        b.createTime = b.updateTime = System.currentTimeMillis();
        db.businesses.add(b);
        return b;
    }

    private static Object progressList(User u, String businessId) {
        Business b = myBusiness(u, businessId);
        List<Object> out = new ArrayList<>();
        for (Progress g : steps(b)) out.add(progressView(g));
        return out;
    }

    /** A broker reports a step of his business; it waits for the developer's audit (status AUDIT). */
    private static Object addProgress(Map<String, String> p) {
        User u = auth(p);
        Business b = myBusiness(u, required(p, "businessId"));
        String type = required(p, "businessProgressType");
        if (!STEPS.contains(type)) throw new ApiException(BAD_PARAMS);
        if (step(b, type) != null) throw new ApiException(ALREADY_EXISTS);
        String money = p.get("businessMoney");
        if (!empty(money)) {
            double value = parseDouble(money, -1);
            if (value <= 0) throw new ApiException(BAD_PARAMS);
            b.businessMoney = value;
        }
        Progress g = new Progress();
        g.id = newId("bp");
        g.businessId = b.id;
        g.type = type;
        g.status = "AUDIT";
        g.brokerId = u.id;
        g.createTime = g.updateTime = b.updateTime = System.currentTimeMillis();
        db.progresses.add(g);
        return progressView(g);
    }

    /** Steps that passed the audit, per type, over the broker's own businesses. */
    private static Object progressCounts(User u) {
        List<Object> out = new ArrayList<>();
        for (String type : COUNTED) {
            long n = 0;
            for (Progress g : db.progresses) {
                if (g.type.equals(type) && "PASS".equals(g.status) && u.id.equals(brokerOf(find(db.businesses, g.businessId, NOT_FOUND)))) n++;
            }
            out.add(map("businessProgressType", type, "count", n));
        }
        return out;
    }

    // ---- commission and team ----

    /**
     * One entry per business whose SIGN step passed: the broker's own followed (followRate) and recommended
     * (recommendRate) customers, and the customers of the first (oneRate) and second (twoRate) team, as TEAM.
     * Base is the business money, or the house's total price while none is reported. PASS once PAYMENT passed,
     * REFUSE after a refund or a refused step, AUDIT otherwise.
     */
    private static List<Map<String, Object>> commissions(User me, String source) {
        Set<String> one = team(Collections.singleton(me.id)), two = team(one);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Business b : db.businesses) {
            Progress sign = step(b, "SIGN");
            if (sign == null || !"PASS".equals(sign.status)) continue;
            Customer c = find(db.customers, b.customerId, NOT_FOUND);
            Project pr = project(b.projectId);
            String src;
            double rate;
            if (c.brokerId.equals(me.id)) {
                src = c.kind;
                rate = "FOLLOW".equals(c.kind) ? pr.followRate : pr.recommendRate;
            } else if (one.contains(c.brokerId) || two.contains(c.brokerId)) {
                src = "TEAM";
                rate = one.contains(c.brokerId) ? pr.oneRate : pr.twoRate;
            } else continue;
            if (source != null && !source.equals(src)) continue;
            User broker = find(db.users, c.brokerId, USER_NOT_FOUND);
            House h = find(db.houses, b.houseId, NOT_FOUND);
            out.add(map("id", b.id + "-" + src, "brokerId", broker.id, "businessId", b.id, "name", "TEAM".equals(src) ? broker.name : c.name,
                    "houseName", buildingName(h) + "-" + h.name, "projectName", pr.name, "value", round(base(b) * rate / 100),
                    "status", commissionStatus(b), "source", src, "createTime", sign.createTime));
        }
        return out;
    }

    private static String commissionStatus(Business b) {
        for (Progress g : steps(b)) if ("REFUND".equals(g.status) || "REFUSE".equals(g.status)) return "REFUSE";
        Progress pay = step(b, "PAYMENT");
        return pay != null && "PASS".equals(pay.status) ? "PASS" : "AUDIT";
    }

    /** [withdrawable total, frozen (in audit)]. */
    private static double[] commissionSums(User u) {
        double pass = 0, audit = 0;
        for (Map<String, Object> m : commissions(u, null)) {
            double v = (Double) m.get("value");
            if ("PASS".equals(m.get("status"))) pass += v;
            else if ("AUDIT".equals(m.get("status"))) audit += v;
        }
        return new double[]{Math.max(0, round(pass - u.takeOffCommission)), round(audit)};
    }

    private static Object commissionSummary(User u) {
        double[] s = commissionSums(u);
        return map("total", s[0], "freezeCommission", s[1]);
    }

    /** Withdraws the whole available commission to the bound bank card. */
    private static Object takeOff(User u) {
        if (u.bankCard == null) throw new ApiException(NO_BANK_CARD);
        double total = commissionSums(u)[0];
        if (total <= 0) throw new ApiException(NOTHING_TO_WITHDRAW);
        u.takeOffCommission = round(u.takeOffCommission + total);
        System.out.println("[bank] pay " + total + " to card " + u.bankCard.cardNum + " of " + u.phone);
        return loginUser(u);
    }

    private static Set<String> team(Set<String> inviters) {
        Set<String> out = new LinkedHashSet<>();
        for (User x : db.users) if (x.inviterId != null && inviters.contains(x.inviterId)) out.add(x.id);
        return out;
    }

    /** Level 1: brokers invited by me; level 2: brokers invited by them. commission = what each one's deals bring me. */
    private static Object teamList(User me, int level) {
        Set<String> one = team(Collections.singleton(me.id)), two = team(one);
        List<Map<String, Object>> all = commissions(me, "TEAM");
        List<Object> out = new ArrayList<>();
        for (String id : level == 1 ? one : two) {
            User x = find(db.users, id, USER_NOT_FOUND);
            double sum = 0;
            for (Map<String, Object> m : all) if (id.equals(m.get("brokerId")) && !"REFUSE".equals(m.get("status"))) sum += (Double) m.get("value");
            out.add(map("id", x.id, "name", x.name, "recommendName", level == 2 ? find(db.users, x.inviterId, USER_NOT_FOUND).name : null,
                    "phone", x.phone, "commission", round(sum), "total", (long) (one.size() + two.size())));
        }
        return out;
    }

    // ---- JSON views (field names as in the app's domain classes) ----

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static Map<String, Object> cityView(String code) {
        for (City c : db.cities) if (c.code.equals(code)) return map("code", c.code, "name", c.name);
        return map();
    }

    private static Map<String, Object> projectView(Project pr) {
        int left = 0, n = 0;
        double sum = 0;
        for (House h : db.houses) {
            if (!h.projectId.equals(pr.id)) continue;
            n++;
            sum += h.price;
            if ("ON_SALE".equals(houseStatus(h))) left++;
        }
        return map("id", pr.id, "name", pr.name, "cover", pr.cover, "city", cityView(pr.cityCode), "leftCount", left,
                "saleTime", pr.saleTime, "dealHouseTime", pr.dealHouseTime, "residentCount", pr.brokerIds.size(),
                "sellImage", pr.sellImage, "averagePrice", n == 0 ? pr.averagePrice : Math.round(sum / n), "phone", pr.phone,
                "createTime", pr.createTime, "updateTime", pr.updateTime, "coreSell", pr.coreSell, "presellLicence", pr.presellLicence,
                "tenement", pr.tenement, "developers", pr.developers, "afforestRate", pr.afforestRate, "cubageRate", pr.cubageRate,
                "fitmentStatus", pr.fitmentStatus, "propertyTime", pr.propertyTime, "buildingType", pr.buildingType,
                "storeType", pr.storeType, "address", pr.address, "projectZone", pr.projectZone, "followRate", pr.followRate,
                "recommendRate", pr.recommendRate, "oneRate", pr.oneRate, "twoRate", pr.twoRate, "status", pr.status);
    }

    private static Map<String, Object> houseView(House h, String businessId) {
        Project pr = project(h.projectId);
        return map("id", h.id, "name", h.name, "building", buildingName(h), "floor", h.floor,
                "commission", round(h.totalPrice * pr.followRate / 100), "size", h.size, "price", h.price, "totalPrice", h.totalPrice,
                "direction", h.direction, "typeAnalysis", h.typeAnalysis, "cover", h.cover, "description", h.description,
                "project", projectView(pr), "status", houseStatus(h), "businessId", businessId, "createTime", h.createTime,
                "updateTime", h.updateTime);
    }

    /** Public profile (UserDetail, or Broker with brokerInviteKey). */
    private static Map<String, Object> userDetail(User u, boolean broker) {
        Map<String, Object> m = map("id", u.id, "name", u.name, "phone", u.phone, "email", u.email, "address", u.address,
                "company", u.company, "avatar", u.avatar, "visitingCard", u.visitingCard, "inviteKey", u.inviteKey);
        if (broker) m.put("brokerInviteKey", u.inviteKey);
        return m;
    }

    private static Map<String, Object> loginUser(User u) {
        Map<String, Object> m = userDetail(u, false);
        BankCard c = u.bankCard;
        m.put("token", u.token);
        m.put("idCard", u.idCard);
        m.put("bankCard", c == null ? null : map("id", c.id, "cardNum", c.cardNum, "cardAddress", c.cardAddress, "userName", c.userName,
                "createTime", c.createTime));
        m.put("freezeCommission", commissionSums(u)[1]);
        m.put("takeOffCommission", u.takeOffCommission);
        return m;
    }

    private static Map<String, Object> customView(Customer c) {
        int follow = 0, deals = 0;
        for (Business b : db.businesses) {
            if (!b.customerId.equals(c.id)) continue;
            follow += steps(b).size();
            Progress sign = step(b, "SIGN");
            if (sign != null && "PASS".equals(sign.status)) deals++;
        }
        return map("id", c.id, "name", c.name, "project", projectView(project(c.projectId)), "phone", c.phone,
                "totalPrice", c.totalPrice, "demandType", c.demandType, "demandSize", c.demandSize,
                "broker", userDetail(find(db.users, c.brokerId, USER_NOT_FOUND), true), "followCount", follow, "businessCount", deals,
                "remarks", c.remarks, "createTime", c.createTime, "updateTime", c.updateTime);
    }

    private static Map<String, Object> businessView(Business b) {
        Customer c = find(db.customers, b.customerId, NOT_FOUND);
        Project pr = project(b.projectId);
        List<Progress> steps = steps(b);
        Progress deposit = step(b, "SUBSCRIPTION"), settle = step(b, "SETTLE");
        return map("id", b.id, "house", houseView(find(db.houses, b.houseId, NOT_FOUND), b.id), "customer", customView(c),
                "project", projectView(pr), "broker", userDetail(find(db.users, c.brokerId, USER_NOT_FOUND), true),
                "commission", round(base(b) * ("FOLLOW".equals(c.kind) ? pr.followRate : pr.recommendRate) / 100),
                "businessMoney", b.businessMoney, "depositStatus", deposit == null ? null : deposit.status,
                "settleStatus", settle == null ? null : settle.status, "status", steps.isEmpty() ? null : steps.get(steps.size() - 1).type,
                "createTime", b.createTime, "updateTime", b.updateTime);
    }

    private static Map<String, Object> progressView(Progress g) {
        Business b = find(db.businesses, g.businessId, NOT_FOUND);
        User o = g.operatorId == null ? null : find(db.users, g.operatorId, USER_NOT_FOUND);
        return map("id", g.id, "businessProgressType", g.type, "businessProgressStatus", g.status,
                "house", houseView(find(db.houses, b.houseId, NOT_FOUND), b.id), "broker", userDetail(find(db.users, g.brokerId, USER_NOT_FOUND), true),
                "operator", o == null ? null : map("id", o.id, "name", o.name, "phone", o.phone), "businessId", b.id,
                "createTime", g.createTime, "updateTime", g.updateTime);
    }

    // ---- lookups and small helpers ----

    private static User auth(Map<String, String> p) {
        return byToken(p.get("token"));
    }

    private static User byToken(String token) {
        if (!empty(token)) for (User u : db.users) if (token.equals(u.token)) return u;
        throw new ApiException(UNAUTHORIZED);
    }

    private static User byPhone(String phone) {
        for (User u : db.users) if (u.phone.equals(phone)) return u;
        return null;
    }

    private static Project project(String id) {
        return find(db.projects, id, NOT_FOUND);
    }

    private static Customer myCustomer(User u, String id) {
        Customer c = find(db.customers, id, NOT_FOUND);
        if (!c.brokerId.equals(u.id)) throw new ApiException(NOT_FOUND);
        return c;
    }

    private static Business myBusiness(User u, String id) {
        Business b = find(db.businesses, id, NOT_FOUND);
        if (!u.id.equals(brokerOf(b))) throw new ApiException(NOT_FOUND);
        return b;
    }

    private static String brokerOf(Business b) {
        return find(db.customers, b.customerId, NOT_FOUND).brokerId;
    }

    /** Steps of a business in the order they were reported. */
    private static List<Progress> steps(Business b) {
        List<Progress> out = new ArrayList<>();
        for (Progress g : db.progresses) if (g.businessId.equals(b.id)) out.add(g);
        out.sort(Comparator.comparingLong(g -> g.createTime));
        return out;
    }

    /** The latest step of the type that was not refused. */
    private static Progress step(Business b, String type) {
        Progress found = null;
        for (Progress g : steps(b)) if (g.type.equals(type) && !"REFUSE".equals(g.status)) found = g;
        return found;
    }

    private static double base(Business b) {
        return b.businessMoney > 0 ? b.businessMoney : find(db.houses, b.houseId, NOT_FOUND).totalPrice;
    }

    /** A house whose contract passed (and was not refunded) is sold. */
    private static String houseStatus(House h) {
        for (Business b : db.businesses) {
            Progress sign = step(b, "SIGN");
            if (b.houseId.equals(h.id) && sign != null && "PASS".equals(sign.status) && !"REFUSE".equals(commissionStatus(b))) return "DISABLE";
        }
        return h.status;
    }

    private static String buildingName(House h) {
        for (Building b : db.buildings) if (b.id.equals(h.buildingId)) return b.name;
        return "";
    }

    private static <T> T find(List<T> list, String id, int code) {
        for (T t : list) {
            try {
                if (t.getClass().getDeclaredField("id").get(t).equals(id)) return t;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new ApiException(code);
    }

    private static String required(Map<String, String> p, String name) {
        String v = p.get(name);
        if (empty(v)) throw new ApiException(BAD_PARAMS);
        return v.trim();
    }

    private static String phone(String s) {
        if (s == null || !s.trim().matches("1\\d{10}")) throw new ApiException(BAD_PARAMS);
        return s.trim();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static double parseDouble(String s, double fallback) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String newId(String prefix) {
        return prefix + (++db.seq);
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String hash(String password) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private StubServer() {
    }
}
