/*
 * Stand-in for the app's backend server (which can't be had): the e-book paths (NovelBanner/v1/, NovelIndex/v1..v19;
 * the reading reward member/pointsForReading is AccountPaths'). Books, chapters, banners and categories come from seed-book.json; shelves, reviews and notes
 * are rows keyed by uid; buying a book stores an unpaid "orders" row of kind "book" that the payment paths settle.
 * NovelIndex/v17 (a chapter's text) is a GET whose query the reader adapter builds.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.array;
import static backend.BackendServer.data;
import static backend.BackendServer.fail;
import static backend.BackendServer.now;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.BackendServer.same;
import static backend.Store.str;

class BookPaths {
    private static final String LOCKED = "<p>本章为付费内容，购买本书后即可阅读。</p>";
    private final BackendServer server;
    private final Store store;

    BookPaths(BackendServer server) {
        this.server = server;
        this.store = server.store;
        server.on("NovelBanner/v1/", r -> ok(data(obj("domain", server.url(""),
                "list", array(store.rows("book_banners", row -> same(row, r, "type") && same(row, r, "book_type")))))));
        server.on("NovelIndex/v1", this::home);
        server.on("NovelIndex/v2", this::chart);
        server.on("NovelIndex/v3", r -> ok(data(obj("list", array(store.rows("book_categories",
                row -> same(row, r, "type") && sameSex(row, r)))))));
        server.on("NovelIndex/v4", this::search);
        server.on("NovelIndex/v5", this::recommend);
        server.on("NovelIndex/v6", this::detail);
        server.on("NovelIndex/v7", this::buy);
        server.on("NovelIndex/v8", this::reviews);
        server.on("NovelIndex/v9", this::review);
        server.on("NovelIndex/v10", this::shelf);
        server.on("NovelIndex/v11", this::addToShelf);
        server.on("NovelIndex/v12", r -> mine(r, "orders", this::boughtBook));
        server.on("NovelIndex/v13", r -> mine(r, "book_reviews", this::myReview));
        server.on("NovelIndex/v14", r -> mine(r, "orders", this::spending));
        server.on("NovelIndex/v15", this::removeFromShelf);
        server.on("NovelIndex/v16", this::catalogue);
        server.on("NovelIndex/v17", this::chapter);
        server.on("NovelIndex/v18", this::note);
        server.on("NovelIndex/v19", r -> mine(r, "book_notes", this::myNote));
    }

    private interface Row {
        JsonObject of(JsonObject row, JsonObject r);
    }

    // ---------------------------------------------------------------- 书城

    /** NovelIndex/v1：该类书籍（type）的畅销（hot 高的在前）与新书（addtime 新的在前）各6本 */
    private JsonObject home(JsonObject r) {
        return ok(data(obj("list", obj("best", array(top(books(r, ""), "hot", 6)), "new", array(top(books(r, ""), "addtime", 6))))));
    }

    /**
     * NovelIndex/v2：list_type 1 畅销、2 新书、3 特价（f_price 低于 price；带 type_id 时为该分类的全部书）、4 免费（price 为0）、5 原创；
     * 按 type、type_id（分类）、sex（0 不限）筛选，分页；每本带本人是否已加入书架（shelf）、已买（buy）"1"/"0"
     */
    private JsonObject chart(final JsonObject r) {
        final String list = str(r, "list_type");
        final JsonObject user = server.user(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : books(r, str(r, "type_id"))) {
            JsonObject row = b.deepCopy();
            row.addProperty("shelf", user != null && shelved(user, str(b, "id")) != null ? "1" : "0");
            row.addProperty("buy", user != null && bought(user, b) ? "1" : "0");
            rows.add(row);
        }
        rows.removeIf(b -> "3".equals(list) && str(r, "type_id").isEmpty() && !(money(b, "f_price") < money(b, "price"))
                || "4".equals(list) && money(b, "price") != 0 || "5".equals(list) && !"1".equals(str(b, "original")));
        return server.paged(rows, "2".equals(list) ? "addtime" : "hot", r, true);
    }

    /** NovelIndex/v4：书名或作者含 keyword 的该类书籍；list_data 为其余同类书的推荐，ids 为结果的 id */
    private JsonObject search(JsonObject r) {
        final String keyword = str(r, "keyword").trim();
        if (keyword.isEmpty()) return fail("103", "请输入搜索内容");
        List<JsonObject> found = books(r, "");
        found.removeIf(b -> !str(b, "name").contains(keyword) && !str(b, "author").contains(keyword));
        if (found.isEmpty()) return fail("102", "没有找到相关书籍");
        List<String> ids = new ArrayList<>();
        for (JsonObject b : found) ids.add(str(b, "id"));
        JsonObject recommended = recommend(obj("book_id", String.join(",", ids), "type", str(r, "type"), "page", "1"));
        return ok(data(obj("pageAll", recommended.getAsJsonObject("data").get("pageAll"), "ids", String.join(",", ids),
                "list", array(found), "list_data", recommended.getAsJsonObject("data").get("list"))));
    }

    /** NovelIndex/v5：与 book_id（可为逗号分隔的几本）同类、不是它们的书，同分类的在前，每页4本；pageAll 为页数，is_level "1" 为会员书 */
    private JsonObject recommend(JsonObject r) {
        final List<String> ids = Arrays.asList(str(r, "book_id").split(","));
        JsonObject first = store.find("books", "id", ids.get(0));
        final String category = first == null ? "" : str(first, "type_id");
        List<JsonObject> rows = store.rows("books", b -> same(b, r, "type") && !ids.contains(str(b, "id")));
        rows.sort(Comparator.comparing((JsonObject b) -> !str(b, "type_id").equals(category)));
        int pages = Math.max(1, (rows.size() + 3) / 4), page = Math.min(Math.max(num(str(r, "page"), 1), 1), pages);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : rows.subList((page - 1) * 4, Math.min(page * 4, rows.size()))) {
            list.add(obj("id", str(b, "id"), "name", str(b, "name"), "author", str(b, "author"), "cover", str(b, "cover"),
                    "is_level", "2".equals(str(b, "status")) ? "1" : "0"));
        }
        return ok(data(obj("pageAll", new JsonPrimitive(pages), "list", array(list))));
    }

    /** NovelIndex/v6：一本书，带最新3条书评、书评数和本人是否已加入书架（shelf "1"/"0"） */
    private JsonObject detail(JsonObject r) {
        JsonObject book = store.find("books", "id", str(r, "book_id"));
        if (book == null) return fail("103", "书籍不存在");
        JsonObject user = server.user(r);
        List<JsonObject> reviews = reviewsOf(str(book, "id"));
        JsonObject list = book.deepCopy();
        list.add("comment", array(reviews.subList(0, Math.min(3, reviews.size()))));
        list.addProperty("comment_count", String.valueOf(reviews.size()));
        list.addProperty("shelf", user != null && shelved(user, str(book, "id")) != null ? "1" : "0");
        return ok(data(obj("list", list)));
    }

    // ---------------------------------------------------------------- 购买与书评

    /** NovelIndex/v7：为本人要买的书记一张未付的订单（kind "book"，金额为 f_price），回订单 id；免费或已买的书不记 */
    private JsonObject buy(JsonObject r) {
        final JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        final JsonObject book = store.find("books", "id", str(r, "book_id"));
        if (book == null) return fail("103", "书籍不存在");
        if (money(book, "f_price") == 0) return fail("103", "该书籍无需购买");
        if (bought(user, book)) return fail("103", "您已经购买过本书");
        List<JsonObject> open = store.rows("orders", o -> "book".equals(str(o, "kind")) && str(o, "uid").equals(str(user, "id"))
                && str(o, "book_id").equals(str(book, "id")) && "0".equals(str(o, "paid")));
        JsonObject order = !open.isEmpty() ? open.get(0) : store.add("orders", obj("uid", str(user, "id"), "kind", "book",
                "book_id", str(book, "id"), "name", str(book, "name"), "amount", str(book, "f_price"), "paid", "0",
                "addtime", now("yyyy-MM-dd HH:mm:ss")));
        return ok("下单成功", data(obj("id", str(order, "id"))));
    }

    /** NovelIndex/v8：一本书的书评，新的在前，分页；另有封面、平均分与评分人数 */
    private JsonObject reviews(JsonObject r) {
        JsonObject book = store.find("books", "id", str(r, "book_id"));
        if (book == null) return fail("103", "书籍不存在");
        List<JsonObject> rows = reviewsOf(str(book, "id"));
        double sum = 0;
        for (JsonObject row : rows) sum += num(str(row, "score"), 0);
        JsonObject answer = server.paged(rows, "create_time", r, true);
        JsonObject d = answer.getAsJsonObject("data");
        d.addProperty("cover", str(book, "cover"));
        d.addProperty("avg", rows.isEmpty() ? 0 : Math.round(sum * 10 / rows.size()) / 10.0);
        d.addProperty("number", String.valueOf(rows.size()));
        return answer;
    }

    /** NovelIndex/v9：本人为一本书写书评（内容不能为空，score 1~5）；成功回 102 */
    private JsonObject review(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        if (store.find("books", "id", str(r, "book_id")) == null) return fail("103", "书籍不存在");
        if (str(r, "content").trim().isEmpty()) return fail("103", "请输入评论内容");
        int score = num(str(r, "score"), 0);
        if (score < 1 || score > 5) return fail("103", "请选择评分");
        store.add("book_reviews", obj("uid", str(user, "id"), "book_id", str(r, "book_id"), "content", str(r, "content"),
                "score", String.valueOf(score), "nickname", str(user, "nickname"), "photo", str(user, "photo"),
                "create_time", now("yyyy-MM-dd HH:mm:ss")));
        return fail("102", "评论成功");
    }

    // ---------------------------------------------------------------- 书架

    /** NovelIndex/v10：本人书架上该类（type）的书（sid 为书架行 id），last_data 为最近读的一本与读到的百分比 */
    private JsonObject shelf(final JsonObject r) {
        final JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        List<JsonObject> rows = store.rows("book_shelf", s -> str(s, "uid").equals(str(user, "id")));
        Collections.sort(rows, Comparator.comparing((JsonObject s) -> str(s, "readtime")).reversed());
        List<JsonObject> list = new ArrayList<>(), last = new ArrayList<>();
        for (JsonObject s : rows) {
            JsonObject book = store.find("books", "id", str(s, "book_id"));
            if (book == null || !same(book, r, "type")) continue;
            JsonObject b = obj("id", str(book, "id"), "sid", str(s, "id"), "name", str(book, "name"), "author", str(book, "author"),
                    "cover", str(book, "cover"), "status", str(book, "status"), "pdf_url", str(book, "pdf_url"));
            list.add(b);
            if (last.isEmpty() && !str(s, "readtime").isEmpty()) {
                List<JsonObject> chapters = chaptersOf(str(book, "id"));
                int at = 0;
                for (int i = 0; i < chapters.size(); i++) if (str(chapters.get(i), "id").equals(str(s, "chapter_id"))) at = i + 1;
                b = b.deepCopy();
                b.addProperty("synopsis", str(book, "synopsis"));
                b.addProperty("per", String.valueOf(chapters.isEmpty() ? 0 : at * 100 / chapters.size()));
                last.add(b);
            }
        }
        return ok(data(obj("list", array(list), "last_data", array(last))));
    }

    /** NovelIndex/v11：把书加入本人书架，chapter_id 为读到的章节（记为最近读的）；已在书架且没带章节时不再加；成功回 102 */
    private JsonObject addToShelf(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        if (store.find("books", "id", str(r, "book_id")) == null) return fail("103", "书籍不存在");
        JsonObject row = shelved(user, str(r, "book_id"));
        if (row != null && str(r, "chapter_id").isEmpty()) return fail("103", "不能重复加入书架");
        if (row == null) row = store.add("book_shelf", obj("uid", str(user, "id"), "book_id", str(r, "book_id"), "chapter_id", "", "readtime", ""));
        if (!str(r, "chapter_id").isEmpty()) {
            row.addProperty("chapter_id", str(r, "chapter_id"));
            row.addProperty("readtime", now("yyyy-MM-dd HH:mm:ss"));
        }
        return fail("102", "加入成功");
    }

    /** NovelIndex/v15：从本人书架删掉 ids（逗号分隔的书架行 id） */
    private JsonObject removeFromShelf(JsonObject r) {
        final JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        final List<String> ids = Arrays.asList(str(r, "ids").split(","));
        List<JsonObject> rows = store.rows("book_shelf", s -> str(s, "uid").equals(str(user, "id")) && ids.contains(str(s, "id")));
        if (rows.isEmpty()) return fail("103", "请选择要删除的书籍");
        for (JsonObject s : rows) store.remove("book_shelf", s);
        return ok("删除成功", null);
    }

    // ---------------------------------------------------------------- 阅读

    /**
     * NovelIndex/v16：一本书的目录；buy 1 为本人已买（或书免费），sid 为书架行 id（0 未加入），price 为要付的 f_price；
     * 每章 status 1 可读，3 为没买的付费章节（free_chapters 章之后）
     */
    private JsonObject catalogue(JsonObject r) {
        JsonObject book = store.find("books", "id", str(r, "book_id"));
        if (book == null) return fail("103", "书籍不存在");
        JsonObject user = server.user(r), shelved = user == null ? null : shelved(user, str(book, "id"));
        boolean open = money(book, "f_price") == 0 || user != null && bought(user, book);
        List<JsonObject> list = new ArrayList<>(), chapters = chaptersOf(str(book, "id"));
        for (int i = 0; i < chapters.size(); i++) {
            JsonObject c = chapters.get(i);
            JsonObject item = obj("id", str(c, "id"), "catalog", str(c, "catalog"), "title", str(c, "title"), "type", str(c, "type"));
            item.addProperty("status", open || i < num(str(book, "free_chapters"), 0) ? 1 : 3);
            list.add(item);
        }
        JsonObject d = obj("price", str(book, "f_price"), "list", array(list));
        d.addProperty("buy", open ? 1 : 0);
        d.addProperty("sid", shelved == null ? 0 : num(str(shelved, "id"), 0));
        return ok(data(d));
    }

    /** NovelIndex/v17（GET ?id=书&cid=章&uid=）：一章的正文；没买的付费章节只回提示 */
    private JsonObject chapter(JsonObject r) {
        JsonObject book = store.find("books", "id", str(r, "id"));
        List<JsonObject> chapters = book == null ? new ArrayList<>() : chaptersOf(str(book, "id"));
        for (int i = 0; i < chapters.size(); i++) {
            if (!str(chapters.get(i), "id").equals(str(r, "cid"))) continue;
            JsonObject user = store.find("users", "id", str(r, "uid"));
            boolean open = money(book, "f_price") == 0 || i < num(str(book, "free_chapters"), 0) || user != null && bought(user, book);
            return ok(data(obj("list", array(Collections.singletonList(obj("c_content", open ? str(chapters.get(i), "content") : LOCKED))))));
        }
        return fail("103", "章节不存在");
    }

    /** NovelIndex/v18：本人在一本书的一章记笔记（内容不能为空）；成功回 102 */
    private JsonObject note(JsonObject r) {
        JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        if (str(r, "content").trim().isEmpty()) return fail("103", "请输入笔记内容");
        JsonObject chapter = store.find("book_chapters", "id", str(r, "chapter_id"));
        if (chapter == null || !str(chapter, "book_id").equals(str(r, "book_id"))) return fail("103", "章节不存在");
        store.add("book_notes", obj("uid", str(user, "id"), "book_id", str(r, "book_id"), "chapter_id", str(r, "chapter_id"),
                "part", str(r, "part"), "content", str(r, "content"), "create_time", now("yyyy-MM-dd HH:mm:ss")));
        return fail("102", "添加成功");
    }

    // ---------------------------------------------------------------- 我的

    /** 本人在 table 里的行，经 shape 变成列表项（null 的不要），新的在前，分页 */
    private JsonObject mine(JsonObject r, String table, Row shape) {
        final JsonObject user = server.user(r);
        if (user == null) return server.notLoggedIn(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.rows(table, x -> str(x, "uid").equals(str(user, "id")))) {
            JsonObject item = shape.of(row, r);
            if (item != null) rows.add(item);
        }
        return server.paged(rows, "create_time", r, true);
    }

    /** NovelIndex/v12 的一项：已付的买书订单 */
    private JsonObject boughtBook(JsonObject o, JsonObject r) {
        JsonObject book = store.find("books", "id", str(o, "book_id"));
        if (!"book".equals(str(o, "kind")) || !"1".equals(str(o, "paid")) || book == null) return null;
        return obj("id", str(book, "id"), "cover", str(book, "cover"), "name", str(book, "name"), "synopsis", str(book, "synopsis"),
                "order", str(o, "id"), "create_time", str(o, "addtime"));
    }

    /** NovelIndex/v14 的一项：已付的买书订单的花费（paytype 为金额的单位） */
    private JsonObject spending(JsonObject o, JsonObject r) {
        if (!"book".equals(str(o, "kind")) || !"1".equals(str(o, "paid"))) return null;
        return obj("name", str(o, "name"), "money", str(o, "amount"), "paytype", "元",
                "create_time", str(o, "addtime"));
    }

    /** NovelIndex/v13 的一项：本人对请求的类别（type）书籍写的书评 */
    private JsonObject myReview(JsonObject row, JsonObject r) {
        JsonObject book = store.find("books", "id", str(row, "book_id"));
        if (book == null || !same(book, r, "type")) return null;
        JsonObject item = row.deepCopy();
        item.addProperty("name", str(book, "name"));
        return item;
    }

    /** NovelIndex/v19 的一项：本人的笔记，带书名、章节名与本人的昵称头像 */
    private JsonObject myNote(JsonObject row, JsonObject r) {
        JsonObject book = store.find("books", "id", str(row, "book_id")), chapter = store.find("book_chapters", "id", str(row, "chapter_id"));
        JsonObject user = server.user(r), item = row.deepCopy();
        item.addProperty("name", book == null ? "" : str(book, "name"));
        item.addProperty("chapter", chapter == null ? "" : str(chapter, "catalog") + " " + str(chapter, "title"));
        item.addProperty("nickname", str(user, "nickname"));
        item.addProperty("photo", str(user, "photo"));
        return item;
    }

    // ---------------------------------------------------------------- 工具

    /** 该类（请求的 type）、该分类（categoryId 为空不限）、该性别（请求的 sex，0 不限）的书 */
    private List<JsonObject> books(final JsonObject r, final String categoryId) {
        return store.rows("books", b -> same(b, r, "type") && (categoryId.isEmpty() || categoryId.equals(str(b, "type_id"))) && sameSex(b, r));
    }

    private static boolean sameSex(JsonObject row, JsonObject r) {
        return num(str(r, "sex"), 0) == 0 || str(r, "sex").equals(str(row, "sex"));
    }

    private static List<JsonObject> top(List<JsonObject> rows, String field, int n) {
        rows.sort(Comparator.comparing((JsonObject b) -> str(b, field)).reversed());
        return rows.subList(0, Math.min(n, rows.size()));
    }

    private static double money(JsonObject row, String field) {
        try {
            return Double.parseDouble(str(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private List<JsonObject> reviewsOf(String bookId) {
        List<JsonObject> rows = store.rows("book_reviews", x -> str(x, "book_id").equals(bookId));
        Collections.sort(rows, Comparator.comparing((JsonObject x) -> str(x, "create_time")).reversed());
        return rows;
    }

    private List<JsonObject> chaptersOf(String bookId) {
        List<JsonObject> rows = store.rows("book_chapters", c -> str(c, "book_id").equals(bookId));
        rows.sort(Comparator.comparing((JsonObject c) -> num(str(c, "id"), 0)));
        return rows;
    }

    private JsonObject shelved(JsonObject user, String bookId) {
        List<JsonObject> rows = store.rows("book_shelf", s -> str(s, "uid").equals(str(user, "id")) && str(s, "book_id").equals(bookId));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** 本人有这本书的已付订单 */
    private boolean bought(JsonObject user, JsonObject book) {
        return !store.rows("orders", o -> "book".equals(str(o, "kind")) && str(o, "uid").equals(str(user, "id"))
                && str(o, "book_id").equals(str(book, "id")) && "1".equals(str(o, "paid"))).isEmpty();
    }
}
