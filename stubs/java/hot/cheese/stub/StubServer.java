/*
 * Backend stand-in for tests and local runs: an in-memory server for the endpoints of
 * hot.cheese.control.rest.API (accounts, friends' envelopes, picture messages), with
 * devise_token_auth style headers. Listens on 127.0.0.1 only; all state is lost on stop.
 * Run: java hot.cheese.stub.StubServer [port]   (else -Dstub.port, else 3000).
 */
package hot.cheese.stub;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each request goes through handle, which closes the exchange and turns a thrown HttpError, or any
 * RuntimeException as a 500, into a JSON body of the form {"errors": [message]}; route picks the
 * endpoint by path and checks the method with allow before calling a handler. Users, sessions,
 * friend sets, pictures and files sit in maps touched under the instance lock, because the cached
 * pool runs requests on several threads. Every account and envelope call except sign-up and
 * sign-in needs the Access-Token, Client and Uid headers that sign-in set. Friendship is kept in
 * both users' sets, so removing a friend clears both directions and both pictures.
 */
public class StubServer {

    /** A user as JSON; null fields are left out of responses. */
    static class User {
        String id, email, nickname, password, passwordConfirmation, avatarUrl_original, avatarUrl_thumb;
        Integer messagesSent, messagesReceived, drawnLength;
    }

    static class Envelope {
        User sender;
        String imageUrl;
        boolean seenByMe;
        Boolean seenByFriend;
    }

    /** The last picture one user sent to another. */
    static class Picture {
        String url;
        boolean seen;
    }

    static class Session {
        String client, uid, userId;
        long expiry;
    }

    static class HttpError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final byte[] HEADER_END = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
    private static final Pattern PART_NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^;\"]*)");

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();          // by access token
    private final Map<String, Set<String>> friends = new HashMap<>();       // user id -> friend ids, in order
    private final Map<String, Picture> pictures = new HashMap<>();          // "senderId>recipientId"
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextUserId = 1;
    private int nextFileId = 1;
    private HttpServer server;
    private ExecutorService executor;

    public static StubServer start(int port) throws IOException {
        StubServer stub = new StubServer();
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.executor = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        stub.server.setExecutor(stub.executor);
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The port actually bound (useful after start(0)). */
    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 3000);
        StubServer stub = start(port);
        System.out.println("Stub server on http://127.0.0.1:" + stub.port());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) {
        try (ex) {
            try {
                route(ex, ex.getRequestURI().getPath(), ex.getRequestMethod(), ex.getRequestBody().readAllBytes());
            } catch (HttpError e) {
                reply(ex, e.status, Collections.singletonMap("errors", new String[] {e.getMessage()}));
            } catch (RuntimeException e) {
                reply(ex, 500, Collections.singletonMap("errors", new String[] {e.toString()}));
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private void route(HttpExchange ex, String path, String method, byte[] body) throws IOException, HttpError {
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        if (path.startsWith("/files/")) {
            allow(ex, "GET");
            byte[] png = file(path.substring("/files/".length()));
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            return;
        }
        switch (path) {
            case "/api/accounts/sign_in":
                allow(ex, "POST");
                reply(ex, 200, signIn(ex, parseUser(body)));
                break;
            case "/api/accounts":
                allow(ex, "POST", "PUT");
                if (method.equals("POST")) {
                    reply(ex, 200, wrap(signUp(parseUser(body))));
                } else if (isMultipart(ex)) {
                    reply(ex, 200, wrap(setAvatar(auth(ex), part(ex, body, "avatar"))));
                } else {
                    reply(ex, 200, wrap(update(auth(ex), parseUser(body))));
                }
                break;
            case "/api/accounts/me":
                allow(ex, "GET");
                reply(ex, 200, view(auth(ex)));
                break;
            case "/api/envelopes/my":
                allow(ex, "GET");
                reply(ex, 200, envelopes(auth(ex)));
                break;
            case "/api/envelopes":
                allow(ex, "POST", "DELETE");
                String me = auth(ex);
                reply(ex, 200, method.equals("POST")
                        ? addFriend(me, parseUser(body).nickname) : removeFriend(me, query.get("user_id")));
                break;
            case "/api/envelopes/message":
                allow(ex, "PUT");
                String sender = auth(ex);
                reply(ex, 200, sendPicture(sender, query.get("recipient_id"), query.get("msg_length"),
                        part(ex, body, "image")));
                break;
            case "/api/envelopes/seen":
                allow(ex, "PUT");
                markSeen(auth(ex), query.get("user_id"));
                ex.sendResponseHeaders(204, -1);
                break;
            default:
                throw new HttpError(404, "Not found");
        }
    }

    // ---- accounts ----

    private synchronized User signIn(HttpExchange ex, User in) throws HttpError {
        User user = find(in.email, true);
        if (user == null || in.password == null || !in.password.equals(user.password)) {
            throw new HttpError(401, "Invalid login credentials");
        }
        Session session = new Session();
        String token = randomId(24);
        session.client = randomId(12);
        session.uid = user.email;
        session.userId = user.id;
        session.expiry = System.currentTimeMillis() / 1000 + 14 * 24 * 3600;
        sessions.put(token, session);
        ex.getResponseHeaders().set("Access-Token", token);
        ex.getResponseHeaders().set("Token-Type", "Bearer");
        ex.getResponseHeaders().set("Expiry", String.valueOf(session.expiry));
        ex.getResponseHeaders().set("Client", session.client);
        ex.getResponseHeaders().set("Uid", session.uid);
        return view(user.id);
    }

    /** The id of the user whose session the request headers name; 401 otherwise. */
    private synchronized String auth(HttpExchange ex) throws HttpError {
        Session session = sessions.get(ex.getRequestHeaders().getFirst("Access-Token"));
        if (session == null || session.expiry < System.currentTimeMillis() / 1000
                || !session.client.equals(ex.getRequestHeaders().getFirst("Client"))
                || !session.uid.equals(ex.getRequestHeaders().getFirst("Uid"))) {
            throw new HttpError(401, "You need to sign in or sign up before continuing.");
        }
        return session.userId;
    }

    private synchronized User signUp(User in) throws HttpError {
        if (blank(in.email) || blank(in.nickname) || blank(in.password)
                || !in.password.equals(in.passwordConfirmation)) {
            throw new HttpError(422, "Email, nickname, password and matching confirmation are required");
        }
        if (find(in.email, true) != null || find(in.nickname, false) != null) {
            throw new HttpError(403, "Email or nickname already taken");
        }
        User user = new User();
        user.id = String.valueOf(nextUserId++);
        user.email = in.email;
        user.nickname = in.nickname;
        user.password = in.password;
        user.messagesSent = user.messagesReceived = user.drawnLength = 0;
        users.put(user.id, user);
        friends.put(user.id, new LinkedHashSet<>());
        return view(user.id);
    }

    private synchronized User update(String me, User in) throws HttpError {
        User user = users.get(me);
        if ((in.email != null && blank(in.email)) || (in.nickname != null && blank(in.nickname))
                || (in.password != null && (blank(in.password) || !in.password.equals(in.passwordConfirmation)))) {
            throw new HttpError(422, "Invalid email, nickname or password confirmation");
        }
        User byEmail = find(in.email, true);
        User byNickname = find(in.nickname, false);
        if ((byEmail != null && byEmail != user) || (byNickname != null && byNickname != user)) {
            throw new HttpError(403, "Email or nickname already taken");
        }
        user.email = in.email != null ? in.email : user.email;
        user.nickname = in.nickname != null ? in.nickname : user.nickname;
        user.password = in.password != null ? in.password : user.password;
        return view(me);
    }

    private synchronized User setAvatar(String me, byte[] png) {
        User user = users.get(me);
        user.avatarUrl_original = user.avatarUrl_thumb = storeFile(png);
        return view(me);
    }

    /** A copy of the user without the password. */
    private synchronized User view(String id) {
        User copy = gson.fromJson(gson.toJson(users.get(id)), User.class);
        copy.password = null;
        return copy;
    }

    // ---- envelopes ----

    private synchronized List<Envelope> envelopes(String me) {
        List<Envelope> list = new ArrayList<>();
        for (String friendId : friends.get(me)) {
            User friend = users.get(friendId);
            Envelope envelope = new Envelope();
            envelope.sender = new User();
            envelope.sender.id = friend.id;
            envelope.sender.nickname = friend.nickname;
            envelope.sender.avatarUrl_original = friend.avatarUrl_original;
            envelope.sender.avatarUrl_thumb = friend.avatarUrl_thumb;
            Picture received = pictures.get(friendId + ">" + me);
            Picture sent = pictures.get(me + ">" + friendId);
            envelope.imageUrl = received == null ? null : received.url;
            envelope.seenByMe = received == null || received.seen;
            envelope.seenByFriend = sent == null ? null : sent.seen;
            list.add(envelope);
        }
        return list;
    }

    private synchronized List<Envelope> addFriend(String me, String nickname) throws HttpError {
        User friend = find(nickname, false);
        if (friend == null || friend.id.equals(me)) {
            throw new HttpError(404, "No such user");
        }
        if (!friends.get(me).add(friend.id)) {
            throw new HttpError(409, "Already friends");
        }
        friends.get(friend.id).add(me);
        return envelopes(me);
    }

    private synchronized List<Envelope> removeFriend(String me, String friendId) throws HttpError {
        checkFriend(me, friendId);
        friends.get(me).remove(friendId);
        friends.get(friendId).remove(me);
        pictures.remove(me + ">" + friendId);
        pictures.remove(friendId + ">" + me);
        return envelopes(me);
    }

    private synchronized User sendPicture(String me, String to, String length, byte[] png) throws HttpError {
        checkFriend(me, to);
        int drawn;
        try {
            drawn = Integer.parseInt(length);
        } catch (NumberFormatException e) {
            throw new HttpError(422, "msg_length must be a number");
        }
        Picture picture = new Picture();
        picture.url = storeFile(png);
        pictures.put(me + ">" + to, picture);
        users.get(me).messagesSent++;
        users.get(me).drawnLength += drawn;
        users.get(to).messagesReceived++;
        return view(me);
    }

    private synchronized void markSeen(String me, String friendId) throws HttpError {
        checkFriend(me, friendId);
        Picture picture = pictures.get(friendId + ">" + me);
        if (picture != null) {
            picture.seen = true;
        }
    }

    // ---- helpers (the private ones touching state are only called with the lock held) ----

    private void checkFriend(String me, String friendId) throws HttpError {
        if (friendId == null || !friends.get(me).contains(friendId)) {
            throw new HttpError(404, "Not a friend");
        }
    }

    private User find(String value, boolean byEmail) {
        for (User user : users.values()) {
            if (value != null && value.equalsIgnoreCase(byEmail ? user.email : user.nickname)) {
                return user;
            }
        }
        return null;
    }

    private String storeFile(byte[] png) {
        String name = (nextFileId++) + ".png";
        files.put(name, png);
        return "http://127.0.0.1:" + port() + "/files/" + name;
    }

    private synchronized byte[] file(String name) throws HttpError {
        if (!files.containsKey(name)) {
            throw new HttpError(404, "No such file");
        }
        return files.get(name);
    }

    private String randomId(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, User> wrap(User user) {
        return Collections.singletonMap("data", user);
    }

    private static void allow(HttpExchange ex, String... methods) throws HttpError {
        if (!Arrays.asList(methods).contains(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Allow", String.join(", ", methods));
            throw new HttpError(405, "Method not allowed");
        }
    }

    private void reply(HttpExchange ex, int status, Object json) throws IOException {
        byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    private User parseUser(byte[] body) throws HttpError {
        try {
            User user = gson.fromJson(new String(body, StandardCharsets.UTF_8), User.class);
            return user == null ? new User() : user;
        } catch (JsonSyntaxException e) {
            throw new HttpError(400, "Malformed JSON");
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.putIfAbsent(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return query;
    }

    private static boolean isMultipart(HttpExchange ex) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        return type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data");
    }

    /** The bytes of the named multipart/form-data part; 422 when it is absent or empty. */
    private static byte[] part(HttpExchange ex, byte[] body, String wanted) throws HttpError {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (!isMultipart(ex) || at < 0) {
            throw new HttpError(422, "Expected multipart/form-data with part " + wanted);
        }
        String boundary = type.substring(at + "boundary=".length()).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        while (pos >= 0) {
            int start = pos + delimiter.length - 2;
            int headerEnd = indexOf(body, HEADER_END, start);
            int next = headerEnd < 0 ? -1 : indexOf(body, delimiter, headerEnd + HEADER_END.length);
            if (next < 0) {
                break;
            }
            // the part name is the text after name=" up to the first ';' or '"' (filename=" does not count)
            Matcher name = PART_NAME.matcher(new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1));
            if (name.find() && wanted.equals(name.group(1).trim()) && next > headerEnd + HEADER_END.length) {
                return Arrays.copyOfRange(body, headerEnd + HEADER_END.length, next);
            }
            pos = next + 2;
        }
        throw new HttpError(422, "Missing part " + wanted);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
