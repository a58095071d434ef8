package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend, on loopback only. It answers every endpoint the app calls from
 * the data set in {@link Catalog} and the accounts in {@link Accounts}; api/* replies are
 * AES-encrypted the way the app's AesDecryptor decrypts them, with the key string that
 * endpoint's caller passes. It also serves the files the app downloads (with HTTP Range), the
 * WeChat sign-in endpoints as a sign-in stand-in, and counts the tracker's count.do hits.
 * Start: {@code java -cp <classes> server.StandInServer [port]} (default 8900).
 */
public class StandInServer {

    public static final int DEFAULT_PORT = 8900;

    private final HttpServer http;
    private final String base;
    final Catalog catalog;
    final Accounts accounts = new Accounts();
    private final Map<String, Handler> routes = new HashMap<>();
    /** AES key string of each encrypted endpoint (the one its caller passes to AesDecryptor) */
    private final Map<String, String> keys = new HashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<Integer, AtomicInteger> pluginDownloads = new ConcurrentHashMap<>();
    private final Map<String, String> wxTokens = new ConcurrentHashMap<>();
    private final AtomicInteger statHits = new AtomicInteger();
    private volatile int throttle;

    /** A request: its path and its query and form parameters. */
    static final class Request {
        final String path;
        final Map<String, String> params;
        final String range;

        Request(String path, Map<String, String> params, String range) {
            this.path = path;
            this.params = params;
            this.range = range;
        }

        String get(String name) {
            return params.get(name);
        }

        int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    /** A reply: status, content type and body. */
    static final class Reply {
        int status = 200;
        String type;
        byte[] body;
        String contentRange;
        boolean file;

        Reply(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    interface Handler {
        Object handle(Request r) throws Exception;
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        catalog = new Catalog(base);
        routes();
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer server = new StandInServer(port);
        System.out.println("stand-in server on " + server.baseUrl());
    }

    /** e.g. http://127.0.0.1:8900/ */
    public String baseUrl() {
        return base;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** How many count.do reports the tracker sent. */
    public int statHits() {
        return statHits.get();
    }

    /** Balance (yuan text) of an account, or null when there is none. */
    public String balance(String openid) {
        synchronized (accounts) {
            Accounts.Account a = accounts.get(openid);
            return a == null ? null : Accounts.money(a.balanceCents);
        }
    }

    /** Announces another latest app version in the update data (and serves its file), as a test may. */
    public void setAppVersion(String version) {
        catalog.appVersion = version;
    }

    /** Refuses every later sign-in of this openid (a frozen QQ/WeChat account), as a test may. */
    public void refuseSignIn(String openid) {
        accounts.refusedSignIns.add(openid);
    }

    /** Gives an account money, as only a test may (e.g. to buy VIP with the balance). */
    public void addBalance(String openid, String yuan) {
        accounts.addBalance(openid, Accounts.cents(yuan));
    }

    /** Sends files at most this many bytes a second (0 = at full speed), e.g. to pause a download in a test. */
    public void setThrottle(int bytesPerSecond) {
        throttle = bytesPerSecond;
    }

    /** AES encryption of a reply, the inverse of the app's AesDecryptor. */
    public static String encrypt(String key, String plain) {
        try {
            byte[] raw = key.getBytes(StandardCharsets.UTF_8);
            byte[] keyBytes = Arrays.copyOf(raw, raw.length <= 16 ? 16 : raw.length <= 24 ? 24 : 32);
            byte[] text = plain.getBytes(StandardCharsets.UTF_8);
            byte[] padded = Arrays.copyOf(text, (text.length + 15) / 16 * 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(padded));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------- routes ----------------

    private void aes(String path, String key, Handler handler) {
        keys.put(path, key);
        routes.put(path, handler);
    }

    private void plain(String path, Handler handler) {
        routes.put(path, handler);
    }

    private static Map<String, Object> ok(String msg, Object... more) {
        Map<String, Object> reply = Json.obj("code", 0, "msg", msg);
        reply.putAll(Json.obj(more));
        return reply;
    }

    private static Map<String, Object> refused(int code, String msg) {
        return Json.obj("code", code, "msg", msg);
    }

    private static Map<String, Object> result(Accounts.Result r, Object... more) {
        Map<String, Object> reply = Json.obj("code", r.code, "msg", r.msg);
        reply.putAll(Json.obj(more));
        return reply;
    }

    /** A paged list as the new API sends it: {games:{current_page,last_page,total,data}} */
    private Map<String, Object> paged(List<Catalog.Game> all, int page, int size) {
        return Json.obj("current_page", page, "last_page", Math.max(1, (all.size() + size - 1) / size),
                "per_page", size, "total", all.size(), "data", catalog.games(Catalog.page(all, page, size)));
    }

    private Map<String, Object> oldList(List<Catalog.Game> all, int page, int size) {
        return Json.obj("ret_code", 0, "msg", "ok", "page", page, "total", all.size(),
                "data", catalog.gameInfos(Catalog.page(all, page, size)));
    }

    private Map<String, Object> user(Accounts.Account a) {
        return Json.obj("open_id", a.openid, "box_id", a.boxId, "account_money", Accounts.money(a.balanceCents),
                "packet_pos", a.packetPos, "vip_period", String.valueOf(a.vipUntil), "invite_code", a.inviteCode,
                "user_id", a.boxId, "vip_level", Accounts.isVip(a) ? "1" : "0");
    }

    private Map<String, Object> oldUser(Accounts.Account a) {
        return Json.obj("qq", "", "extraInfo", "", "valid_period", String.valueOf(a.vipUntil),
                "money", a.balanceCents / 100.0, "money_times", a.opensToday, "packet_pos", a.packetPos,
                "money_status", Accounts.withdrawPending(a), "user_id", a.boxId,
                "vip_level", Accounts.isVip(a) ? "1" : "0", "phone_num", a.phone == null ? "" : a.phone,
                "invite_code", a.inviteCode, "nickname", a.boxId, "birthday", "", "user_sex", "", "integral", "0",
                "user_token", md5(a.openid), "mail", "", "share_pic", base + "img/share/" + a.boxId + ".png");
    }

    private Map<String, Object> favourites(Accounts.Account a) {
        return ok("ok", "data", Json.obj("games", catalog.games(catalog.byIds(String.join(",", a.favourites)))));
    }

    private void routes() {
        // ---- games (AES) ----
        aes("/api/recommend", "AES_KEY_PLACEHOLDER", r -> ok("推荐已更新", "data", catalog.recommend()));
        aes("/api/games/ids", "AES_KEY_PLACEHOLDER", r -> ok("ok", "data", Json.obj("games", catalog.games(catalog.byIds(r.get("ids"))))));
        aes("/api/games/query", "YOUR_RESPONSE_KEY", r -> ok("ok", "data", Json.obj("games", catalog.games(catalog.byIds(r.get("ids"))))));
        aes("/api/rank", "YOUR_AES_KEY", r -> ok("ok", "data", Json.obj("games", paged(catalog.list(r.get("type")), r.getInt("page", 1), 10))));
        aes("/api/search/rank", "YOUR_DECRYPT_KEY", r -> ok("ok", "data", Json.obj("games", paged(catalog.list(r.get("type")), r.getInt("page", 1), 10))));
        aes("/api/search", "YOUR_DECRYPT_KEY", r -> ok("ok", "games", paged(catalog.search(r.get("keyword")), r.getInt("page", 1), 10)));
        aes("/api/category", "YOUR_DECRYPTION_KEY", r -> ok("ok", "data", Json.obj("games", paged(catalog.category(r.getInt("category", 0)), r.getInt("page", 1), 10))));
        aes("/api/game/intro", "AES_KEY_PLACEHOLDER", r -> {
            Catalog.Game g = catalog.find(r.get("game_id"));
            if (g == null) {
                return refused(1, "游戏不存在");
            }
            Map<String, Object> game = catalog.game(g);
            game.put("game_installs", g.downloads >= 10000 ? String.format("%.1f万", g.downloads / 10000f) : String.valueOf(g.downloads));
            List<Catalog.Game> related = catalog.category(g.category);
            related.remove(g);
            return ok("ok", "data", Json.obj("game", game),
                    "suggests", Catalog.page(related, 1, 4).stream().map(catalog::suggest).collect(java.util.stream.Collectors.toList()));
        });
        aes("/api/update", "YOUR_RESPONSE_KEY", r -> ok("ok", "data", catalog.appData()));

        // ---- accounts (AES) ----
        Handler signIn = r -> {
            String openid = r.get("openid");
            if (openid == null || openid.isEmpty()) {
                return refused(-1, "登录失败");
            }
            if (accounts.refusedSignIns.contains(openid)) {
                return refused(1, "账号已被冻结");
            }
            return ok("登录成功", "data", user(accounts.signIn(openid)));
        };
        Handler info = r -> {
            Accounts.Account a = accounts.get(r.get("openid"));
            return a == null ? refused(1, "用户不存在，请重新登录") : ok("用户信息已更新", "data", user(a));
        };
        aes("/api/user/login_qq", "YOUR_RESPONSE_KEY", signIn);
        aes("/api/user/login_wx", "YOUR_DECRYPT_KEY", signIn);
        aes("/api/user/refresh", "YOUR_RESPONSE_KEY", info);
        aes("/api/user/sync", "YOUR_AES_KEY", info);
        aes("/api/user/fetch", "YOUR_RESPONSE_KEY", info);
        aes("/api/user/info", "YOUR_AES_KEY", info);
        aes("/api/user/favorite", "YOUR_AES_KEY", r -> account(r, "open_id", a -> {
            String gameId = r.get("game_id");
            if ("1".equals(r.get("favor_type")) || "2".equals(r.get("favor_type"))) {
                if (catalog.find(gameId) == null) {
                    return refused(1, "游戏不存在");
                }
                synchronized (accounts) {
                    if ("1".equals(r.get("favor_type"))) {
                        a.favourites.add(catalog.find(gameId).id);
                    } else {
                        a.favourites.remove(catalog.find(gameId).id);
                    }
                }
            }
            return favourites(a);
        }));
        aes("/api/user/invite", "YOUR_RESPONSE_KEY", r -> account(r, "open_id", a -> result(accounts.enterInviteCode(a, r.get("invite_code")))));
        aes("/api/user/share_pic", "YOUR_RESPONSE_KEY", r -> account(r, "openid", a -> ok("获取分享图片成功", "data", base + "img/share/" + a.boxId + ".png")));
        aes("/api/user/share", "YOUR_RESPONSE_KEY", r -> account(r, "openid", a -> {
            accounts.share(a);
            return ok("分享成功，可以再领一个红包");
        }));
        aes("/api/redpacket/open", "YOUR_AES_KEY", r -> account(r, "open_id", a -> {
            Accounts.Result res = accounts.openPacket(a, r.get("pos"));
            return result(res, "data", Json.obj("num", res.cents / 100.0));
        }));
        aes("/api/suggest", "REPLACE_WITH_RESPONSE_KEY", r -> {
            String content = r.get("content"), contact = r.get("contact");
            if (content == null || content.trim().isEmpty()) {
                return refused(-1, "请填写反馈内容");
            }
            if (contact == null || contact.trim().isEmpty()) {
                return refused(-1, "请填写联系方式");
            }
            Map<String, String> entry = new LinkedHashMap<>();
            for (String k : new String[]{"type", "content", "contact", "open_id", "box_id"}) {
                entry.put(k, r.get(k));
            }
            synchronized (accounts) {
                accounts.suggestions.add(entry);
            }
            return ok("感谢您的反馈，我们会尽快处理");
        });
        aes("/api/vip/buy", "YOUR_AES_KEY", r -> account(r, "open_id", a -> result(accounts.buyVip(a, r.get("money")))));
        aes("/api/pay/preorder", "YOUR_AES_KEY", r -> account(r, "open_id", a -> {
            if (r.get("money") == null || Accounts.cents(r.get("money")) <= 0) {
                return refused(-1, "金额不对");
            }
            Map<String, Object> order = accounts.order(a.openid, r.get("money"), r.get("type"));
            return ok("下单成功", "data", Json.obj("out_trade_no", order.get("out_trade_no"), "order_info", payInfo(order, "package")));
        }));
        aes("/api/pay/query", "YOUR_AES_KEY", r -> account(r, "open_id", a -> {
            Map<String, Object> order = accounts.orders.get(r.get("out_trade_no"));
            if (order == null) {
                return refused(-1, "订单不存在");
            }
            return Boolean.TRUE.equals(order.get("paid")) ? ok("已支付") : refused(-1, "订单未支付");
        }));
        aes("/api/user/withdraw", "YOUR_AES_KEY", r -> account(r, "open_id", a ->
                result(accounts.withdraw(a, r.get("money"), r.get("account"), r.get("contact"), r.get("name")))));
        aes("/old/pay/preorder", "YOUR_AES_KEY", r -> {
            Map<String, Object> order = accounts.order(r.get("android_id"), r.get("money"), "打赏");
            return Json.obj("return_code", "SUCCESS", "out_trade_no", order.get("out_trade_no"), "appinfo", payInfo(order, null));
        });

        // ---- old API (plain) ----
        plain("/old/comments", r -> catalog.comments());
        plain("/old/rewards", r -> catalog.rewards());
        plain("/old/games/ids", r -> {
            List<Catalog.Game> found = catalog.byIds(r.get("ids"));
            return oldList(found, 1, Math.max(1, found.size()));
        });
        plain("/old/games", r -> oldList(catalog.list(r.get("type")), r.getInt("page", 1), 20));
        plain("/old/rank", r -> oldList(catalog.list(r.get("type")), r.getInt("page", 1), 20));
        Handler plugins = r -> {
            if (isEmpty(r.get("pkgname")) && isEmpty(r.get("game_id"))) {
                Reply bad = new Reply("application/json; charset=utf-8",
                        Json.write(Json.obj("ret_code", -1, "msg", "缺少游戏参数")).getBytes(StandardCharsets.UTF_8));
                bad.status = 400;
                return bad;
            }
            Catalog.Game g = catalog.find(r.get("pkgname"));
            if (g == null) {
                g = catalog.find(r.get("game_id"));
            }
            List<Object> list = new java.util.ArrayList<>();
            if (g != null) {
                for (Catalog.Plugin p : g.plugins) {
                    list.add(catalog.plugin(p, pluginDownloads.computeIfAbsent(p.id, k -> new AtomicInteger()).get()));
                }
            }
            return Json.obj("ret_code", 0, "msg", "ok", "pkgname", g == null ? r.get("pkgname") : g.pkg,
                    "gameid", g == null ? "" : g.id, "data", list);
        };
        plain("/old/plugins", plugins);
        plain("/old/plugins/search", plugins);
        plain("/old/login", r -> {
            String openid = r.get("openid");
            if (openid == null || openid.isEmpty()) {
                return Json.obj("ret_code", -1, "status", -1, "code", -1, "msg", "登录失败");
            }
            if (accounts.refusedSignIns.contains(openid)) {
                return Json.obj("ret_code", 1, "status", 1, "code", 1, "msg", "账号已被冻结");
            }
            return Json.obj("ret_code", 0, "status", 0, "code", 0, "msg", "登录成功", "userInfo", oldUser(accounts.signIn(openid)));
        });
        plain("/old/vip/pay", r -> oldAccount(r, a -> result(accounts.payForVip(a, r.get("num")))));
        plain("/old/vip/days", r -> oldAccount(r, a -> result(accounts.grantPaidDays(a, r.get("days")))));
        plain("/old/invite", r -> {
            Accounts.Account a = accounts.get(r.get("openid"));
            if (a == null) {
                return "no account";
            }
            accounts.invite(a);
            return "ok";
        });
        plain("/old/share", r -> {
            Accounts.Account a = accounts.get(r.get("openid"));
            if (a == null) {
                return "no account";
            }
            accounts.share(a);
            return "ok";
        });
        plain("/old/task", r -> {
            Accounts.Account a = accounts.get(r.get("openid"));
            return a != null && catalog.find(r.get("pkgname")) != null && accounts.task(a, catalog.find(r.get("pkgname")).pkg) ? "ok" : "no";
        });
        plain("/old/shake", r -> oldAccount(r, a -> {
            // signed as the app signs: md5 of the values in the order of their names
            String num = r.get("num");
            if (num == null || !md5(num + a.openid).equals(r.get("sign")) || Accounts.cents(num) <= 0) {
                return refused(1, "请求参数错误");
            }
            Accounts.Result res = accounts.shake(a, Accounts.cents(num));
            return result(res, "num", res.cents / 100.0);
        }));
        plain("/old/redpacket", r -> oldAccount(r, a -> {
            Accounts.Result res = accounts.openPacket(a, r.get("pos_status"));
            return result(res, "money", res.cents / 100.0);
        }));
        plain("/old/withdraw", r -> oldAccount(r, a -> result(accounts.withdraw(a, r.get("num"), r.get("account"), r.get("phone"), r.get("name")))));
        plain("/old/share_image", r -> new Reply("image/png", Files.png("share", 360, 640)));
        plain("/old/share/vip", r -> {
            Accounts.Account a = accounts.get(r.get("openid"));
            if (a == null) {
                return Json.obj("ret_code", 1, "msg", "用户不存在", "user_info", Json.obj("valid_period", "0", "vip_level", "0"));
            }
            accounts.share(a);
            // a share is counted but gives no VIP time
            return Json.obj("ret_code", 1, "msg", "分享已记录，分享不赠送会员",
                    "user_info", Json.obj("valid_period", String.valueOf(a.vipUntil), "vip_level", Accounts.isVip(a) ? "1" : "0"));
        });
        plain("/old/phone/code", r -> {
            String phone = r.get("phone_num");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return Json.obj("ret_code", 1, "msg", "手机号码不对");
            }
            String code = accounts.sendPhoneCode(phone);
            if (code == null) {
                return Json.obj("ret_code", -2, "msg", "当前手机号已经有验证码");
            }
            // the app takes ret_code -1 as "code sent"
            return Json.obj("ret_code", -1, "msg", "验证码已发送", "userInfo", Json.obj("code", code));
        });
        plain("/old/phone/bind", r -> {
            Accounts.Account a = accounts.get(r.get("openid"));
            if (a == null && r.get("phone") != null && r.get("phone").equals(r.get("openid"))) {
                // a phone sign-in: the phone names its account, made on first use as QQ and WeChat sign-ins make theirs
                a = accounts.phoneSignIn(r.get("phone"), r.get("code"));
                if (a == null) {
                    return Json.obj("ret_code", -3, "msg", "验证码错误");
                }
            }
            if (a == null || r.get("phone") == null) {
                return Json.obj("ret_code", -1, "msg", "请求参数错误");
            }
            int bound = accounts.bindPhone(a, r.get("phone"), r.get("code"));
            if (bound != 0) {
                return Json.obj("ret_code", bound, "msg", bound == -3 ? "验证码错误" : "当前手机已经被绑定");
            }
            return Json.obj("ret_code", 0, "msg", "绑定成功", "data", Json.obj("nickname", a.boxId, "mail", "", "qq", "",
                    "user_token", md5(a.openid), "birthday", "", "user_sex", "", "integral", "0", "phone_num", a.phone,
                    "vip_level", Accounts.isVip(a) ? "1" : "0", "user_id", a.boxId));
        });

        // ---- WeChat sign-in stand-in ----
        plain("/sns/oauth2/access_token", r -> {
            String code = r.get("code");
            if (code == null || code.isEmpty()) {
                return Json.obj("errcode", 40029, "errmsg", "invalid code");
            }
            return token("wx" + md5(code).substring(0, 16));
        });
        plain("/sns/oauth2/refresh_token", r -> {
            String openid = wxTokens.get("refresh:" + r.get("refresh_token"));
            return openid == null ? Json.obj("errcode", 40030, "errmsg", "invalid refresh_token") : token(openid);
        });
        plain("/sns/userinfo", r -> {
            String openid = wxTokens.get("access:" + r.get("access_token"));
            if (openid == null || !openid.equals(r.get("openid"))) {
                return Json.obj("errcode", 40001, "errmsg", "invalid credential");
            }
            return Json.obj("openid", openid, "nickname", "微信用户" + openid.substring(openid.length() - 4),
                    "headimgurl", base + "img/head/" + openid + ".png");
        });
        plain("/api/user/check", r -> {
            String openid = r.get("openid");
            boolean known = openid != null && wxTokens.containsValue(openid);
            return Json.obj("result", known, "openid", openid, "username", r.get("username"));
        });

        // ---- tracker ----
        plain("/count.do", r -> {
            statHits.incrementAndGet();
            return "ok";
        });
    }

    private Map<String, Object> token(String openid) {
        String access = md5("access" + openid + System.nanoTime()), refresh = md5("refresh" + openid + System.nanoTime());
        wxTokens.put("access:" + access, openid);
        wxTokens.put("refresh:" + refresh, openid);
        return Json.obj("access_token", access, "expires_in", 7200, "refresh_token", refresh, "openid", openid, "scope", "snsapi_userinfo");
    }

    /** WeChat pay parameters of an order; the order itself stays unpaid. */
    private Map<String, Object> payInfo(Map<String, Object> order, String packageKey) {
        String nonce = md5(order.get("out_trade_no") + "nonce").substring(0, 16);
        long timestamp = System.currentTimeMillis() / 1000;
        String prepay = "wx" + md5(String.valueOf(order.get("out_trade_no"))).substring(0, 24);
        Map<String, Object> info = Json.obj("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000109", "prepayid", prepay,
                "noncestr", nonce, "timestamp", timestamp);
        if (packageKey != null) {
            info.put(packageKey, "Sign=WXPay");
        }
        info.put("sign", md5(info.toString()).toUpperCase());
        return info;
    }


    interface AccountHandler {
        Object handle(Accounts.Account a) throws Exception;
    }

    /** Runs the handler for the signed-in account named by the parameter, or refuses. */
    private Object account(Request r, String param, AccountHandler handler) throws Exception {
        Accounts.Account a = accounts.get(r.get(param));
        return a == null ? refused(1, "用户不存在，请重新登录") : handler.handle(a);
    }

    private Object oldAccount(Request r, AccountHandler handler) throws Exception {
        return account(r, "openid", handler);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------- files ----------------

    /** The file at a path: images, game, plugin, update and center APKs; null if none. */
    private byte[] file(String path) {
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            String kind = path.substring(5, path.indexOf('/', 5) < 0 ? path.length() : path.indexOf('/', 5));
            int w = kind.equals("banner") ? 360 : kind.equals("share") ? 360 : kind.equals("head") ? 64 : 96;
            int h = kind.equals("banner") ? 160 : kind.equals("share") ? 640 : w;
            return files.computeIfAbsent(path, p -> Files.png(p, w, h));
        }
        if (!path.endsWith(".apk")) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
        int dash = name.lastIndexOf('-');
        if (dash < 0) {
            return null;
        }
        String pkg = name.substring(0, dash), version = name.substring(dash + 1);
        if (path.startsWith("/files/game/")) {
            Catalog.Game g = catalog.find(pkg);
            if (g == null || !g.version.equals(version)) {
                return null;
            }
            return files.computeIfAbsent(path, p -> Files.apk(g.pkg, g.version, g.versionCode, g.title, g.sizeKb * 1024));
        }
        if (path.startsWith("/files/plugin/")) {
            for (Catalog.Plugin p : catalog.plugins.values()) {
                if (p.pkg.equals(pkg) && p.version.equals(version)) {
                    return files.computeIfAbsent(path, x -> Files.apk(p.pkg, p.version, Catalog.versionCode(p.version), p.name, Files.PLUGIN_SIZE));
                }
            }
            return null;
        }
        if (path.startsWith("/files/update/") && pkg.equals("com.box.assistant") && version.equals(catalog.appVersion)) {
            return files.computeIfAbsent(path, p -> Files.apk(pkg, version, Catalog.versionCode(version), "盒子助手", 256 * 1024));
        }
        if (path.startsWith("/files/center/") && pkg.equals("com.gameassist.center") && version.equals(Catalog.CENTER_VERSION)) {
            return files.computeIfAbsent(path, p -> Files.apk(pkg, "1.0." + version, Integer.parseInt(version), "插件中心", 64 * 1024));
        }
        return null;
    }

    private void countPluginDownload(String path) {
        for (Catalog.Plugin p : catalog.plugins.values()) {
            if (path.equals("/" + catalog.pluginUrl(p).substring(base.length()))) {
                pluginDownloads.computeIfAbsent(p.id, k -> new AtomicInteger()).incrementAndGet();
            }
        }
    }

    /** The part of a file a Range header asks for (bytes=a- or bytes=a-b), or the whole file. */
    private static Reply ranged(byte[] data, String range, String type) {
        Reply reply = new Reply(type, data);
        if (range != null && range.trim().toLowerCase().startsWith("bytes=")) {
            String[] ends = range.trim().substring(6).split("-", -1);
            try {
                long from = Long.parseLong(ends[0].trim());
                long to = ends.length > 1 && !ends[1].trim().isEmpty() ? Long.parseLong(ends[1].trim()) : data.length - 1;
                to = Math.min(to, data.length - 1);
                if (from >= data.length || from > to) {
                    reply.status = 416;
                    reply.body = new byte[0];
                    reply.contentRange = "bytes */" + data.length;
                    return reply;
                }
                reply.status = 206;
                reply.body = Arrays.copyOfRange(data, (int) from, (int) to + 1);
                reply.contentRange = "bytes " + from + "-" + to + "/" + data.length;
            } catch (NumberFormatException ignored) {
                // not a range we read: send the whole file
            }
        }
        return reply;
    }

    // ---------------- HTTP ----------------

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = answer(ex);
        } catch (Exception e) {
            reply = new Reply("text/plain; charset=utf-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
            reply.status = 500;
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (reply.contentRange != null) {
            ex.getResponseHeaders().set("Content-Range", reply.contentRange);
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
        }
        ex.sendResponseHeaders(reply.status, head ? -1 : reply.body.length == 0 ? -1 : reply.body.length);
        if (!head && reply.body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                int step = reply.file && throttle > 0 ? Math.max(1, throttle / 10) : reply.body.length;
                for (int off = 0; off < reply.body.length; off += step) {
                    out.write(reply.body, off, Math.min(step, reply.body.length - off));
                    if (step < reply.body.length) {
                        out.flush();
                        sleep(100);
                    }
                }
            }
        }
        ex.close();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private Reply answer(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> params = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        if ("POST".equals(ex.getRequestMethod())) {
            parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        Request request = new Request(path, params, ex.getRequestHeaders().getFirst("Range"));
        Handler handler = routes.get(path);
        if (handler != null) {
            Object out = handler.handle(request);
            if (out instanceof Reply) {
                return (Reply) out;
            }
            String text = out instanceof String ? (String) out : Json.write(out);
            String key = keys.get(path);
            if (key != null) {
                return new Reply("text/plain; charset=utf-8", encrypt(key, text).getBytes(StandardCharsets.UTF_8));
            }
            return new Reply(out instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8",
                    text.getBytes(StandardCharsets.UTF_8));
        }
        byte[] data = file(path);
        if (data != null) {
            if (path.startsWith("/files/plugin/") && (request.range == null || request.range.matches("\\s*bytes=0-.*"))) {
                countPluginDownload(path);
            }
            Reply reply = ranged(data, request.range, path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive");
            reply.file = true;
            return reply;
        }
        Reply notFound = new Reply("text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        notFound.status = 404;
        return notFound;
    }

    private static void parse(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
