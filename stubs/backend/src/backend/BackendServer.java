/*
 * Serves the app's JSON endpoints from memory. The constructor reads the seed file with Gson into
 * lists and sets, and registers every seed image name as the same small placeholder PNG. It then
 * binds an HttpServer to the loopback address, and that server handles nothing until start is
 * called. Every request goes through the synchronized handle: paths under /uploads/ return stored
 * bytes, and paths containing /home/index/ go to answer, which picks the endpoint. Replies are
 * built with ok, fail and map. Lists are paged newest first by a numeric key, with a cursor, by
 * page. handle and lastSmsCode share the same lock, so tests read the codes safely while requests
 * run.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;

import javax.imageio.ImageIO;

/**
 * A stand-in for the app's backend, which can't be had here. It is not the real server: it answers
 * {@code home/index/<endpoint>} (whatever the host name) for the endpoints the app calls, with JSON
 * {@code {ErrorCode, ErrorContent, Content}} shaped as the app's beans read it ("0000" on success,
 * "1001" and the reason on failure). State is kept in memory, seeded from seed.json; sendsms prints
 * the code it makes (an SMS gateway stand-in) and {@link #lastSmsCode} gives it to tests. Uploaded
 * files are kept and served back at /uploads/<name>.
 */
public class BackendServer {

    private static final String DEFAULT_SEED = "stubs/backend/seed.json";
    private static final int PAGE_SIZE = 10;

    // Fields of a post sent to each bean.
    private static final String[] FEED = {"id", "type", "title", "content", "logo", "label", "page", "addtime",
            "zan_count", "hide", "turn_count", "is_zan", "is_hide", "is_local", "web_url", "member_uid", "nickname", "head_img"};
    private static final String[] LIST = {"id", "type", "title", "content", "logo", "web_url", "page", "is_zan",
            "is_hide", "zan_count", "hide", "turn_count", "is_local", "addtime", "count", "address"};
    private static final String[] ARTICLE = {"id", "type", "title", "content", "logo", "label", "zan_count", "hide",
            "turn_count", "page", "web_url", "addtime"};
    private static final String[] WORK = {"id", "checked", "content", "addtime", "logo", "type", "label"};

    static class User {
        String id, tel, password, nickname, head_img, background, openid, unionid, page;
        List<String> labels;
    }

    static class Club {
        String id, title, photo, low_type, html;
    }

    /** A menu item of level 2 (parent = club id) or 3 (parent = level-2 item id). */
    static class Menu {
        String id, level, parent, aid, title, img_url, low_type;
    }

    /** Types: 1 article, 2 video, 3 event (with tickets), 4 place, 5 person. addtime: unix seconds. */
    static class Post {
        String id, uid, type, title, content, html, logo, label, page, checked, cid, addtime, address, is_local,
                turn_count, count, start_time, end_time, actor, duration;
        int ticket, ticket_count;
    }

    static class Notice {
        String id, aff_title, aff_content, aff_addtime, aff_status, aff_fatime, aff_from;
    }

    static class Comment {
        String id, uid, aid, message, addtime;
    }

    /** A follow (uid follows uuid), or a like / favourite (uid on post id). */
    static class Link {
        String id, uid, uuid;
    }

    static class Order {
        String id, uid, aid, name, tel;
        int count;
    }

    static class Seed {
        List<User> users;
        List<Club> clubs;
        List<Menu> menus;
        List<Post> posts;
        List<Notice> notices;
        List<Comment> comments;
        List<Link> follows, likes, favourites;
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final Random random = new Random();
    private final List<User> users;
    private final List<Club> clubs;
    private final List<Menu> menus;
    private final List<Post> posts;
    private final List<Notice> notices;
    private final List<Comment> comments;
    private final List<Link> follows;
    private final Set<String> likes = new HashSet<>();
    private final Set<String> favourites = new HashSet<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int uploadCount = 0;

    public BackendServer(int port) throws IOException {
        this(port, DEFAULT_SEED);
    }

    public BackendServer(int port, String seedPath) throws IOException {
        Seed seed;
        try (Reader in = new InputStreamReader(new FileInputStream(seedPath), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(in, Seed.class);
        }
        users = seed.users;
        clubs = seed.clubs;
        menus = seed.menus;
        posts = seed.posts;
        notices = seed.notices;
        comments = seed.comments;
        follows = seed.follows;
        for (Link l : seed.likes) likes.add(l.uid + "/" + l.id);
        for (Link l : seed.favourites) favourites.add(l.uid + "/" + l.id);
        // The seed names its images; each is served as a small plain picture.
        byte[] png = placeholderPng();
        List<String> images = new ArrayList<>();
        for (User u : users) {
            images.add(u.head_img);
            images.add(u.background);
        }
        for (Club c : clubs) images.add(c.photo);
        for (Menu m : menus) images.add(m.img_url);
        for (Post p : posts) images.add(p.logo);
        for (String name : images) {
            if (!orEmpty(name).isEmpty() && !name.contains("://")) uploads.put(name, png);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The code sendsms last made for this phone number, or null. */
    public synchronized String lastSmsCode(String tel) {
        return smsCodes.get(tel);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = new BackendServer(port, args.length > 1 ? args[1] : DEFAULT_SEED);
        server.start();
        System.out.println("backend stand-in: " + server.url() + "/home/index/<endpoint>");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            int i = path.indexOf("/home/index/");
            byte[] file = path.startsWith("/uploads/") ? uploads.get(path.substring(9)) : null;
            Map<String, Object> reply = null;
            if (i >= 0) {
                try {
                    reply = answer(path.substring(i + 12), new Request(ex));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    ex.sendResponseHeaders(500, -1);
                    return;
                }
            }
            if (file != null) {
                String type = URLConnection.guessContentTypeFromName(path);
                ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                ex.sendResponseHeaders(200, file.length);
                ex.getResponseBody().write(file);
            } else if (reply != null) {
                byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } finally {
            ex.close();
        }
    }

    /** The reply of one endpoint, or null for a path the app does not call. */
    private Map<String, Object> answer(String endpoint, Request r) {
        switch (endpoint) {
            case "login": return login(r);
            case "register": return register(r);
            case "sendsms": return sendsms(r);
            case "pwd_back": return pwdBack(r);
            case "wx_login": return wxLogin(r);
            case "clubList": return clubList(r);
            case "getCaidanList": return caidanList(r);
            case "my_attention": return myAttention(r);
            case "content_edit": return contentEdit(r);
            case "center": return "2".equals(r.get("is_me")) ? friendPage(r) : center(r);
            case "attention": return attention(r);
            case "content_delete": return contentDelete(r);
            case "label": return label(r);
            case "label_add": return labelAdd(r);
            case "message_add": return messageAdd(r);
            case "search": return search(r);
            case "activity": return activity(r);
            case "activity_qiang": return activityQiang(r);
            case "afficeDetail": return afficeDetail(r);
            case "getList": return getList(r);
            case "head_img_change": return imageChange(r, true);
            case "background_change": return imageChange(r, false);
            case "articles": return detail(r, "1");
            case "videos": return detail(r, "2");
            case "address": return detail(r, "4");
            case "humans": return detail(r, "5");
            case "wenxies": return wenxies(r);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- accounts

    private Map<String, Object> login(Request r) {
        User u = userByTel(r.get("username"));
        if (u == null || !u.password.equals(r.get("password"))) return fail("手机号或密码错误");
        return ok("登录成功", userData(u));
    }

    private Map<String, Object> register(Request r) {
        String tel = r.get("tel");
        if (!r.get("code").equals(smsCodes.get(tel))) return fail("验证码错误");
        if (userByTel(tel) != null) return fail("该手机号已注册");
        User u = new User();
        u.id = nextId(users, x -> x.id);
        u.tel = tel;
        u.password = r.get("password");
        u.nickname = r.get("nickname");
        u.page = "2";
        u.labels = new ArrayList<>();
        users.add(u);
        smsCodes.remove(tel);
        return ok("注册成功", null);
    }

    private Map<String, Object> sendsms(Request r) {
        String tel = r.get("tel");
        if (tel.isEmpty()) return fail("请输入手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(tel, code);
        // The code goes only to standard output and to smsCodes, where register, pwd_back and
        // lastSmsCode read it; no message is sent anywhere.
        System.out.println("[SMS] " + tel + " 验证码 " + code);
        return ok("验证码已发送", null);
    }

    private Map<String, Object> pwdBack(Request r) {
        String tel = r.get("tel");
        if (!r.get("code").equals(smsCodes.get(tel))) return fail("验证码错误");
        User u = userByTel(tel);
        if (u == null) return fail("该手机号未注册");
        u.password = r.get("password");
        smsCodes.remove(tel);
        return ok("密码修改成功", null);
    }

    /** Finds the user by openid or unionid, or creates one. */
    private Map<String, Object> wxLogin(Request r) {
        String openid = r.get("openid");
        String unionid = r.get("unionid");
        if (openid.isEmpty() && unionid.isEmpty()) return fail("缺少微信账号标识");
        for (User u : users) {
            if (!openid.isEmpty() && openid.equals(u.openid) || !unionid.isEmpty() && unionid.equals(u.unionid)) {
                return ok("登录成功", userData(u));
            }
        }
        User u = new User();
        u.id = nextId(users, x -> x.id);
        u.tel = "";
        u.openid = openid;
        u.unionid = unionid;
        u.nickname = r.get("nickname");
        u.head_img = r.get("head_img");
        u.page = "2";
        u.labels = new ArrayList<>();
        users.add(u);
        return ok("登录成功", userData(u));
    }

    private Map<String, Object> imageChange(Request r, boolean head) {
        User u = user(r.get("uid"));
        if (u == null) return fail("请先登录");
        List<Request.Upload> files = r.files("logo");
        if (files.isEmpty()) return fail("请选择图片");
        String name = store(files.get(0));
        if (head) u.head_img = name;
        else u.background = name;
        return ok(head ? "头像修改成功" : "背景修改成功", img(name));
    }

    // ---------------------------------------------------------------- clubs, menus, notices, pages

    private Map<String, Object> clubList(Request r) {
        List<Object> list = new ArrayList<>();
        for (Club c : page(clubs, x -> x.id, r.get("page_id"))) {
            list.add(map("id", c.id, "title", c.title, "photo", img(c.photo), "low_type", c.low_type));
        }
        return ok("获取成功", list);
    }

    private Map<String, Object> caidanList(Request r) {
        List<Object> list = new ArrayList<>();
        for (Menu m : menus) {
            if (m.level.equals(r.get("level")) && m.parent.equals(r.get("id"))) {
                list.add(map("id", m.id, "aid", m.aid, "title", m.title, "img_url", img(m.img_url), "low_type", m.low_type));
            }
        }
        return ok("获取成功", list);
    }

    private Map<String, Object> afficeDetail(Request r) {
        for (Notice n : notices) {
            if (n.id.equals(r.get("id"))) {
                return ok("获取成功", map("id", n.id, "aff_title", n.aff_title, "aff_content", n.aff_content,
                        "aff_addtime", n.aff_addtime, "aff_status", n.aff_status, "aff_fatime", n.aff_fatime, "aff_from", n.aff_from));
            }
        }
        return fail("公告不存在");
    }

    /** The detail page (HTML) of a post of this type. */
    private Map<String, Object> detail(Request r, String type) {
        Post p = post(r.get("id"));
        if (p == null || !type.equals(p.type)) return fail("内容不存在");
        return ok("获取成功", orEmpty(p.html).isEmpty() ? "<p>" + orEmpty(p.content) + "</p>" : p.html);
    }

    private Map<String, Object> wenxies(Request r) {
        for (Club c : clubs) {
            if (c.id.equals(r.get("id")) && !orEmpty(c.html).isEmpty()) return ok("获取成功", c.html);
        }
        return fail("内容不存在");
    }

    // ---------------------------------------------------------------- posts

    /** type "1": posts of the users uid follows; otherwise all approved posts. Cursor: last addtime. */
    private Map<String, Object> myAttention(Request r) {
        String uid = r.get("uid");
        boolean following = "1".equals(r.get("type"));
        if (following && user(uid) == null) return fail("请先登录");
        List<Post> shown = new ArrayList<>();
        for (Post p : posts) {
            if ("1".equals(p.checked) && (!following || follow(uid, p.uid) != null)) shown.add(p);
        }
        List<Object> list = new ArrayList<>();
        for (Post p : page(shown, x -> x.addtime, r.get("page_id"))) list.add(post(p, uid, FEED));
        return ok("获取成功", list);
    }

    /** Approved posts of category cid, cursor add_time (last addtime); page_id (last id) also works. */
    private Map<String, Object> getList(Request r) {
        List<Post> shown = new ArrayList<>();
        for (Post p : posts) {
            if ("1".equals(p.checked) && r.get("cid").equals(p.cid)) shown.add(p);
        }
        boolean byId = r.get("add_time").isEmpty() && !r.get("page_id").isEmpty();
        List<Object> list = new ArrayList<>();
        for (Post p : byId ? page(shown, x -> x.id, r.get("page_id")) : page(shown, x -> x.addtime, r.get("add_time"))) {
            list.add(post(p, r.get("uid"), LIST));
        }
        return ok("获取成功", list);
    }

    /** Toggles a like (type 1) or a favourite (type 2); status +1 when set, -1 when cleared. */
    private Map<String, Object> contentEdit(Request r) {
        String uid = r.get("uid");
        String type = r.get("type");
        if (user(uid) == null) return fail("请先登录");
        Post p = post(r.get("id"));
        if (p == null) return fail("内容不存在");
        Set<String> set = "1".equals(type) ? likes : "2".equals(type) ? favourites : null;
        if (set == null) return fail("操作类型有误");
        String key = uid + "/" + p.id;
        int status = set.remove(key) ? -1 : 1;
        if (status > 0) set.add(key);
        String msg = status > 0 ? ("1".equals(type) ? "点赞成功" : "收藏成功") : ("1".equals(type) ? "已取消点赞" : "已取消收藏");
        return ok(msg, map("type", type, "status", status));
    }

    private Map<String, Object> contentDelete(Request r) {
        Post p = post(r.get("id"));
        if (p == null) return fail("内容不存在");
        if (!p.uid.equals(r.get("uid"))) return fail("只能删除自己的作品");
        posts.remove(p);
        return ok("删除成功", null);
    }

    /** A new post of the user (type 1 with photo[] files, 2 with a video), waiting for review. */
    private Map<String, Object> messageAdd(Request r) {
        User u = user(r.get("uid"));
        if (u == null) return fail("请先登录");
        String type = r.get("type");
        List<Request.Upload> files = "1".equals(type) ? r.files("photo[]") : "2".equals(type) ? r.files("video") : null;
        if (files == null) return fail("类型有误");
        if ("2".equals(type) && files.isEmpty()) return fail("请选择视频");
        Post p = new Post();
        p.id = nextId(posts, x -> x.id);
        p.uid = u.id;
        p.type = type;
        p.title = "";
        p.content = r.get("content");
        p.label = r.get("label");
        p.page = "2";
        p.checked = "0";
        p.cid = "";
        p.addtime = newAddtime();
        StringBuilder html = new StringBuilder("<p>" + p.content + "</p>");
        for (Request.Upload f : files) {
            String name = store(f);
            if ("1".equals(type)) {
                if (p.logo == null) p.logo = name;
                html.append("<img src=\"").append(img(name)).append("\"/>");
            } else {
                html.append("<video src=\"").append(img(name)).append("\" controls></video>");
            }
        }
        p.html = html.toString();
        posts.add(p);
        return ok("发布成功，等待审核", null);
    }

    /** type 1 articles, 2 videos, 3 events (by title), 4 users (by nickname); cursor: last id. */
    private Map<String, Object> search(Request r) {
        String type = r.get("type");
        String key = r.get("title");
        String uid = r.get("uid");
        List<Object> list = new ArrayList<>();
        if ("4".equals(type)) {
            List<User> found = new ArrayList<>();
            for (User u : users) {
                if (orEmpty(u.nickname).contains(key)) found.add(u);
            }
            for (User u : page(found, x -> x.id, r.get("page_id"))) list.add(userItem(u, uid));
            return ok("获取成功", list);
        }
        if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) return fail("搜索类型有误");
        List<Post> found = new ArrayList<>();
        for (Post p : posts) {
            if ("1".equals(p.checked) && type.equals(p.type) && orEmpty(p.title).contains(key)) found.add(p);
        }
        for (Post p : page(found, x -> x.id, r.get("page_id"))) {
            list.add("3".equals(type) ? map("id", p.id, "logo", img(p.logo)) : post(p, uid, LIST));
        }
        return ok("获取成功", list);
    }

    // ---------------------------------------------------------------- events and tickets

    /** can_count: what this user may still take, min(per-user limit - ordered, tickets left). */
    private Map<String, Object> activity(Request r) {
        Post e = event(r.get("id"));
        if (e == null) return fail("活动不存在");
        int already = ordered(null, e.id);
        int residue = e.ticket - already;
        int can = Math.max(0, Math.min(e.ticket_count - ordered(r.get("uid"), e.id), residue));
        return ok("获取成功", map("id", e.id, "title", e.title, "logo", img(e.logo), "address", e.address,
                "content", e.content, "start_time", e.start_time, "end_time", e.end_time, "ticket", "" + e.ticket,
                "already", "" + already, "residue", "" + residue, "can_count", can,
                "ticket_count", "" + e.ticket_count, "web_url", webUrl(e)));
    }

    private Map<String, Object> activityQiang(Request r) {
        User u = user(r.get("uid"));
        if (u == null) return fail("请先登录");
        Post e = event(r.get("id"));
        if (e == null) return fail("活动不存在");
        int count;
        try {
            count = Integer.parseInt(r.get("count"));
        } catch (NumberFormatException x) {
            count = 0;
        }
        if (count < 1) return fail("票数有误");
        int residue = e.ticket - ordered(null, e.id);
        if (count > residue) return fail("余票不足，剩余" + residue + "张");
        if (ordered(u.id, e.id) + count > e.ticket_count) return fail("超出每人限购票数（" + e.ticket_count + "张）");
        Order o = new Order();
        o.id = nextId(orders, x -> x.id);
        o.uid = u.id;
        o.aid = e.id;
        o.name = r.get("name");
        o.tel = r.get("tel");
        o.count = count;
        orders.add(o);
        return ok("抢票成功", null);
    }

    // ---------------------------------------------------------------- personal centre and follows

    /** is_me 1: page 1 works, 2 favourites, 3 comments, 4 follows, "" tickets; cursor: last id. */
    private Map<String, Object> center(Request r) {
        String uid = r.get("uid");
        String cursor = r.get("page_id");
        if (user(uid) == null) return fail("请先登录");
        List<Object> list = new ArrayList<>();
        switch (r.get("page")) {
            case "1": {
                List<Post> mine = new ArrayList<>();
                for (Post p : posts) {
                    if (p.uid.equals(uid)) mine.add(p);
                }
                for (Post p : page(mine, x -> x.id, cursor)) list.add(post(p, uid, WORK));
                return ok("获取成功", list);
            }
            case "2": {
                List<Post> kept = new ArrayList<>();
                for (Post p : posts) {
                    if (favourites.contains(uid + "/" + p.id)) kept.add(p);
                }
                for (Post p : page(kept, x -> x.id, cursor)) list.add(post(p, uid, LIST));
                return ok("获取成功", list);
            }
            case "3": {
                List<Comment> mine = new ArrayList<>();
                for (Comment c : comments) {
                    if (c.uid.equals(uid) && post(c.aid) != null) mine.add(c);
                }
                for (Comment c : page(mine, x -> x.id, cursor)) {
                    Post p = post(c.aid);
                    User author = user(p.uid);
                    list.add(map("id", c.id, "aid", c.aid, "message", c.message, "addtime", c.addtime, "page", p.page,
                            "article_type", p.type, "p_head_img", author == null ? "" : img(author.head_img)));
                }
                return ok("获取成功", list);
            }
            case "4": {
                List<Link> mine = new ArrayList<>();
                for (Link f : follows) {
                    if (f.uid.equals(uid) && user(f.uuid) != null) mine.add(f);
                }
                for (Link f : page(mine, x -> x.id, cursor)) {
                    Map<String, Object> item = userItem(user(f.uuid), uid);
                    item.put("id", f.id);
                    list.add(item);
                }
                return ok("获取成功", list);
            }
            case "": {
                List<Order> mine = new ArrayList<>();
                int total = 0;
                for (Order o : orders) {
                    if (o.uid.equals(uid) && event(o.aid) != null) {
                        mine.add(o);
                        total += o.count;
                    }
                }
                for (Order o : page(mine, x -> x.id, cursor)) {
                    Post e = event(o.aid);
                    list.add(map("id", o.id, "photo", img(e.logo), "message", map("title", e.title, "actor", e.actor,
                            "duration", e.duration, "label", e.label, "address", e.address, "time", e.start_time)));
                }
                return ok("获取成功", map("ticket_count", "" + total, "tickets", list));
            }
            default:
                return fail("参数有误");
        }
    }

    /** Another user's page (uid), seen by uuid: counts, follow state and approved posts. */
    private Map<String, Object> friendPage(Request r) {
        User u = user(r.get("uid"));
        if (u == null) return fail("用户不存在");
        String viewer = r.get("uuid");
        List<Post> theirs = new ArrayList<>();
        for (Post p : posts) {
            if (p.uid.equals(u.id) && "1".equals(p.checked)) theirs.add(p);
        }
        List<Object> list = new ArrayList<>();
        for (Post p : page(theirs, x -> x.id, r.get("page_id"))) list.add(post(p, viewer, ARTICLE));
        return ok("获取成功", map("count", fans(u.id), "guanzhu_count", followed(u.id), "nickname", u.nickname,
                "head_img", img(u.head_img), "background", img(u.background),
                "is_guanzhu", follow(viewer, u.id) == null ? "0" : "1", "articles", list));
    }

    /** uid follows uuid, or stops following. */
    private Map<String, Object> attention(Request r) {
        String uid = r.get("uid");
        String uuid = r.get("uuid");
        if (user(uid) == null) return fail("请先登录");
        if (user(uuid) == null) return fail("用户不存在");
        if (uid.equals(uuid)) return fail("不能关注自己");
        Link f = follow(uid, uuid);
        if (f != null) {
            follows.remove(f);
            return ok("已取消关注", null);
        }
        f = new Link();
        f.id = nextId(follows, x -> x.id);
        f.uid = uid;
        f.uuid = uuid;
        follows.add(f);
        return ok("关注成功", null);
    }

    private Map<String, Object> label(Request r) {
        User u = user(r.get("uid"));
        if (u == null) return fail("请先登录");
        List<Object> list = new ArrayList<>();
        for (String l : u.labels) list.add(map("label", l));
        return ok("获取成功", list);
    }

    private Map<String, Object> labelAdd(Request r) {
        User u = user(r.get("uid"));
        if (u == null) return fail("请先登录");
        String label = r.get("label").trim();
        if (label.isEmpty()) return fail("标签不能为空");
        if (u.labels.contains(label)) return fail("标签已存在");
        u.labels.add(label);
        return ok("添加成功", null);
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, Object> ok(String msg, Object content) {
        Map<String, Object> m = map("ErrorCode", "0000", "ErrorContent", msg);
        if (content != null) m.put("Content", content);
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        return map("ErrorCode", "1001", "ErrorContent", msg);
    }

    /** A JSON object from key, value pairs; null values become "". */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return m;
    }

    private static String orEmpty(String v) {
        return v == null ? "" : v;
    }

    private static String orZero(String v) {
        return v == null || v.isEmpty() ? "0" : v;
    }

    /** Items newest first (largest key first), the page after the cursor (a key of the last page). */
    private static <T> List<T> page(List<T> items, Function<T, String> key, String cursor) {
        List<T> sorted = new ArrayList<>(items);
        sorted.sort((a, b) -> Long.compare(Long.parseLong(key.apply(b)), Long.parseLong(key.apply(a))));
        List<T> out = new ArrayList<>();
        for (T t : sorted) {
            if (out.size() == PAGE_SIZE) break;
            if (cursor.isEmpty() || Long.parseLong(key.apply(t)) < Long.parseLong(cursor)) out.add(t);
        }
        return out;
    }

    private static <T> String nextId(List<T> items, Function<T, String> id) {
        long max = 0;
        for (T t : items) max = Math.max(max, Long.parseLong(id.apply(t)));
        return String.valueOf(max + 1);
    }

    /** Now in unix seconds, later than every post, so addtime works as a cursor. */
    private String newAddtime() {
        long t = System.currentTimeMillis() / 1000;
        for (Post p : posts) t = Math.max(t, Long.parseLong(p.addtime) + 1);
        return String.valueOf(t);
    }

    /** A full URL for an image: seed and upload names are served here, other URLs stay as they are. */
    private String img(String name) {
        if (orEmpty(name).isEmpty() || name.contains("://")) return orEmpty(name);
        return url() + "/uploads/" + name;
    }

    private String store(Request.Upload f) {
        String ext = f.filename.lastIndexOf('.') < 0 ? "" : f.filename.substring(f.filename.lastIndexOf('.'));
        String name = "upload" + (++uploadCount) + ext;
        uploads.put(name, f.data);
        return name;
    }

    /** The post as the bean reads it, only the keys given; is_zan / is_hide are the viewer's. */
    private Map<String, Object> post(Post p, String viewer, String[] keys) {
        User author = user(p.uid);
        Map<String, Object> all = map("id", p.id, "type", p.type, "title", p.title, "content", p.content,
                "logo", img(p.logo), "label", p.label, "page", p.page, "addtime", p.addtime, "checked", p.checked,
                "zan_count", count(likes, p.id), "hide", count(favourites, p.id),
                "is_zan", likes.contains(viewer + "/" + p.id) ? "1" : "0",
                "is_hide", favourites.contains(viewer + "/" + p.id) ? "1" : "0",
                "turn_count", orZero(p.turn_count), "count", orZero(p.count), "address", p.address,
                "is_local", orZero(p.is_local), "web_url", webUrl(p), "member_uid", p.uid,
                "nickname", author == null ? "" : author.nickname, "head_img", author == null ? "" : img(author.head_img));
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) out.put(k, all.get(k));
        return out;
    }

    /** UserList item: id and uuid are the user's id; is_guanzhu is whether the viewer follows them. */
    private Map<String, Object> userItem(User u, String viewer) {
        return map("id", u.id, "uuid", u.id, "nickname", u.nickname, "head_img", img(u.head_img),
                "count", fans(u.id), "guanzhu_count", followed(u.id), "page", u.page,
                "is_guanzhu", follow(viewer, u.id) == null ? "0" : "1");
    }

    private Map<String, Object> userData(User u) {
        return map("tel", u.tel, "id", u.id, "nickname", u.nickname, "head_img", img(u.head_img),
                "background", img(u.background));
    }

    private String webUrl(Post p) {
        String page = "1".equals(p.type) ? "articles" : "2".equals(p.type) ? "videos" : "3".equals(p.type) ? "activity"
                : "4".equals(p.type) ? "address" : "5".equals(p.type) ? "humans" : null;
        return page == null ? "" : url() + "/home/index/" + page + "?id=" + p.id + "&page=" + orEmpty(p.page);
    }

    private static String count(Set<String> set, String postId) {
        int n = 0;
        for (String k : set) {
            if (k.endsWith("/" + postId)) n++;
        }
        return String.valueOf(n);
    }

    private String fans(String uid) {
        int n = 0;
        for (Link f : follows) {
            if (f.uuid.equals(uid)) n++;
        }
        return String.valueOf(n);
    }

    private String followed(String uid) {
        int n = 0;
        for (Link f : follows) {
            if (f.uid.equals(uid)) n++;
        }
        return String.valueOf(n);
    }

    private Link follow(String uid, String uuid) {
        for (Link f : follows) {
            if (f.uid.equals(uid) && f.uuid.equals(uuid)) return f;
        }
        return null;
    }

    /** Tickets ordered for the event, by this user (or by everyone when uid is null). */
    private int ordered(String uid, String eventId) {
        int n = 0;
        for (Order o : orders) {
            if (o.aid.equals(eventId) && (uid == null || o.uid.equals(uid))) n += o.count;
        }
        return n;
    }

    private User user(String id) {
        for (User u : users) {
            if (u.id.equals(id)) return u;
        }
        return null;
    }

    private User userByTel(String tel) {
        for (User u : users) {
            if (!tel.isEmpty() && tel.equals(u.tel)) return u;
        }
        return null;
    }

    private Post post(String id) {
        for (Post p : posts) {
            if (p.id.equals(id)) return p;
        }
        return null;
    }

    private Post event(String id) {
        Post p = post(id);
        return p != null && "3".equals(p.type) ? p : null;
    }

    private static byte[] placeholderPng() throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) image.setRGB(x, y, 0x4a90d9);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
