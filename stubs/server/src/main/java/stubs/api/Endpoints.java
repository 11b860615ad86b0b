// Stand-in for the app's web API, used by runs and tests on this machine.
// The /webservice/v1/... paths: each answer is computed from the in-memory store (ApiServer.data()) and the request.
package stubs.api;

import com.google.gson.*;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.*;

final class Endpoints {
    static final int PAGE = 10;       // clinicalList and Commons/search page size
    static final int HOME_NEWS = 5;   // news shown on the home feed
    /** The paths whose callers branch on the update codes 100/101/102/107/111. */
    static final Set<String> GATED = Set.of("v1/Products/commonHomeTab", "v1/categories/categoryList",
            "v1/categories/getCategoryList", "v1/webinars/webinarList", "v1/ClinicalStudies/clinicalList");
    private static final String[] SECTIONS = {"technical_videos", "clinical_studies", "brochures", "trainings"};
    private static final String[] PROFILE = {"name", "email_address", "mobile", "address1", "address2", "city", "state", "zip_code", "country"};
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final ApiServer server;
    private final JsonObject db;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<ApiServer.Form, JsonObject>> routes = new HashMap<>();

    Endpoints(ApiServer server, JsonObject db) {
        this.server = server;
        this.db = db;
        routes.put("v1/users/login", this::login);
        routes.put("v1/users/logout", this::logout);
        routes.put("v1/users/sendRegistrationOtp", this::registrationOtp);
        routes.put("v1/users/sendForgotPassOtp", this::forgotOtp);
        routes.put("v1/users/signUp", this::signUp);
        routes.put("v1/users/forgotPassword", this::forgotPassword);
        routes.put("v1/users/editProfile", this::editProfile);
        routes.put("v1/users/changeProfilePicture", this::profilePicture);
        routes.put("v1/Products/commonHomeTab", this::home);
        routes.put("v1/categories/categoryList", this::categories);
        routes.put("v1/categories/getCategoryList", this::categories);
        routes.put("v1/products/getProductList", this::products);
        routes.put("v1/products/productDetailsNew", this::productDetails);
        routes.put("v1/webinars/webinarList", this::webinars);
        routes.put("v1/webinars/webinarRegisterUser", this::registerWebinar);
        routes.put("v1/commons/taglists", f -> env(200, "Tags", list("tags", i -> under(i, f.num("category_id", 0)))));
        routes.put("v1/ClinicalStudies/clinicalList", this::clinical);
        routes.put("v1/testimonials/getTestimonialList",
                f -> env(200, "Testimonials", obj("Testimonials", list("testimonials", i -> under(i, f.num("category_id", 0))))));
        routes.put("v1/case-compendiums/getDorveRixList",
                f -> env(200, "Case compendiums", obj("CaseCompendiums", list("case_compendiums", i -> under(i, f.num("category_id", 0))))));
        routes.put("v1/Commons/search", this::search);
        routes.put("v1/Commons/add", this::addSubmission);
        routes.put("v1/feedbacks/addFeedback", this::feedback);
        routes.put("v1/manage-news/news_lists", this::news);
        routes.put("v1/manages/page_details", this::page);
    }

    /** The answer for a path under /webservice/, or null for an unknown path. */
    JsonObject call(String path, ApiServer.Form f) {
        Function<ApiServer.Form, JsonObject> h = routes.get(path);
        if (h == null) return null;
        JsonObject s = db.has("settings") ? db.getAsJsonObject("settings") : new JsonObject();
        if (GATED.contains(path) && f.num("version_code", 0) < i(s, "min_version_code")) {
            return env(i(s, "update_code"), str(s, "update_message"), null);
        }
        return h.apply(f);
    }

    static JsonObject env(int code, String message, JsonElement result) {
        JsonObject o = obj("error_code", code, "message", message);
        if (result != null) o.add("result", result);
        return o;
    }

    /** An object from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], kv[k + 1] instanceof JsonElement e ? e : ApiServer.GSON.toJsonTree(kv[k + 1]));
        return o;
    }

    // ---- accounts ----

    private JsonObject login(ApiServer.Form f) {
        String email = f.get("email_address"), mobile = f.get("mobile"), pw = f.get("password");
        JsonObject u = email.isEmpty() ? userByMobile(mobile) : userByEmail(email);
        if (u == null || !str(u, "password").equalsIgnoreCase(pw)) return env(401, "Invalid credentials", null);
        return env(200, "Login successful", publicUser(u));
    }

    private JsonObject logout(ApiServer.Form f) {
        return user(f) == null ? env(404, "User not found", null) : env(200, "Logged out successfully", null);
    }

    private JsonObject registrationOtp(ApiServer.Form f) {
        String email = f.get("email_address");
        if (userByEmail(email) != null) return env(409, "This email address is already registered", null);
        return env(200, "An OTP has been sent to " + email, obj("otp", otp("registration", email, 0)));
    }

    private JsonObject forgotOtp(ApiServer.Form f) {
        JsonObject u = userByEmail(f.get("email_address"));
        if (u == null) return env(404, "This email address is not registered", null);
        String otp = otp("forgot_password", str(u, "email_address"), i(u, "id"));
        return env(200, "An OTP has been sent to your email address", obj("user_id", i(u, "id"), "otp", Integer.parseInt(otp)));
    }

    /** A new 6-digit code without a leading zero (the forgot-password reader parses it as an int), kept under "otps". */
    private String otp(String purpose, String email, int userId) {
        String otp = String.valueOf(100000 + random.nextInt(900000));
        arr(db, "otps").add(obj("purpose", purpose, "email_address", email, "user_id", userId, "otp", otp, "created", now()));
        return otp;
    }

    private JsonObject signUp(ApiServer.Form f) {
        String email = f.get("email_address"), mobile = f.get("mobile");
        if (userByEmail(email) != null) return env(409, "This email address is already registered", null);
        if (!mobile.isEmpty() && userByMobile(mobile) != null) return env(409, "This mobile number is already registered", null);
        JsonObject u = obj("id", nextId(arr(db, "users")));
        for (String k : PROFILE) u.addProperty(k, f.get(k));
        u.addProperty("password", f.get("password"));
        u.addProperty("role_id", f.num("role_id", 3));
        u.addProperty("profile_picture", "");
        u.addProperty("created", now());
        arr(db, "users").add(u);
        return env(200, "Registration successful", publicUser(u));
    }

    private JsonObject forgotPassword(ApiServer.Form f) {
        JsonObject u = user(f);
        if (u == null) return env(404, "User not found", null);
        u.addProperty("password", f.get("password"));
        return env(200, "Password changed successfully", null);
    }

    private JsonObject editProfile(ApiServer.Form f) {
        JsonObject u = user(f);
        if (u == null) return env(404, "User not found", null);
        JsonObject other = f.get("mobile").isEmpty() ? null : userByMobile(f.get("mobile"));
        if (other != null && other != u) return env(409, "This mobile number is already registered", null);
        for (String k : PROFILE) if (f.fields.containsKey("data[" + k + "]")) u.addProperty(k, f.get(k));
        if (f.num("role_id", 0) > 0) u.addProperty("role_id", f.num("role_id", 0));
        return env(200, "Profile updated successfully", publicUser(u));
    }

    private JsonObject profilePicture(ApiServer.Form f) {
        JsonObject u = user(f);
        if (u == null) return env(404, "User not found", null);
        String url = upload("profile-" + i(u, "id"), f.file("profile_picture"), "profile_picture", i(u, "id")).get("url").getAsString();
        u.addProperty("profile_picture", url);
        return env(200, "Profile picture updated", new JsonPrimitive(url));
    }

    // ---- catalogue and home ----

    private JsonObject home(ApiServer.Form f) {
        int region = f.num("category_id", 0), uid = f.num("user_id", 0);
        Predicate<JsonObject> in = o -> under(o, region);
        JsonObject r = new JsonObject();
        r.add("Products", list("products", o -> in.test(o) && i(o, "featured") == 1));
        r.add("Webinars", withRegistration(list("webinars", in), uid));
        r.add("Testimonials", list("testimonials", in));
        r.add("CaseCompendiums", list("case_compendiums", in));
        JsonArray news = list("news", o -> in.test(o) && i(o, "featured") != 1), top = new JsonArray();
        for (int k = 0; k < Math.min(HOME_NEWS, news.size()); k++) top.add(news.get(k));
        r.add("News", top);
        r.add("feature_news", list("news", o -> in.test(o) && i(o, "featured") == 1));
        JsonArray tags = new JsonArray();
        for (JsonElement t : list("tags", in)) {
            int tagId = i(t.getAsJsonObject(), "id");
            JsonArray items = new JsonArray();
            for (String group : new String[]{"clinical", "testimonials", "case_compendiums"}) {
                items.addAll(list(group, o -> in.test(o) && hasTag(o, tagId)));
            }
            tags.add(obj("id", tagId, "name", str(t.getAsJsonObject(), "name"), "items", items));
        }
        r.add("Tags", tags);
        return env(200, "Home", r);
    }

    private JsonObject categories(ApiServer.Form f) {
        int parent = f.num("parent_id", 0);
        return env(200, "Categories", obj("Categories", list("categories", c -> i(c, "parent_id") == parent)));
    }

    private JsonObject products(ApiServer.Form f) {
        int cat = f.num("category_id", 0);
        return env(200, "Products", obj("Products", list("products", p -> i(p, "category_id") == cat)));
    }

    private JsonObject productDetails(ApiServer.Form f) {
        int pid = f.num("product_id", 0);
        if (byId("products", pid) == null) return env(404, "Product not found", null);
        JsonObject d = find("product_details", o -> i(o, "product_id") == pid), r = new JsonObject();
        for (String s : SECTIONS) {
            JsonObject src = d != null && d.has(s) ? d.getAsJsonObject(s) : new JsonObject();
            r.add(s, obj("product_section_group", arr(src, "product_section_group"), "not_product_section_groups", arr(src, "not_product_section_groups")));
        }
        return env(200, "Product details", r);
    }

    // ---- webinars ----

    private JsonObject webinars(ApiServer.Form f) {
        int region = f.num("category_id", 0), limit = f.num("limit", 0);
        JsonArray all = withRegistration(list("webinars", w -> under(w, region)), f.num("user_id", 0)), out = new JsonArray();
        for (JsonElement e : all) if (limit <= 0 || out.size() < limit) out.add(e);
        return env(200, "Webinars", out);
    }

    private JsonArray withRegistration(JsonArray webinars, int uid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : webinars) {
            JsonObject w = e.getAsJsonObject().deepCopy();
            w.addProperty("is_registered", registration(uid, i(w, "id")) != null ? 1 : 0);
            out.add(w);
        }
        return out;
    }

    private JsonObject registration(int uid, int wid) {
        return find("registrations", r -> i(r, "user_id") == uid && i(r, "webinar_id") == wid);
    }

    private JsonObject registerWebinar(ApiServer.Form f) {
        JsonObject u = user(f), w = byId("webinars", f.num("webinar_id", 0));
        if (u == null) return env(404, "User not found", null);
        if (w == null) return env(404, "Webinar not found", null);
        try {
            if (LocalDateTime.parse(str(w, "end_date") + "T" + str(w, "end_time")).isBefore(LocalDateTime.now())) return env(400, "This webinar has ended", null);
        } catch (RuntimeException noUsableEnd) {
            // registration stays open
        }
        if (registration(i(u, "id"), i(w, "id")) != null) return env(200, "You are already registered for " + str(w, "title"), null);
        arr(db, "registrations").add(obj("user_id", i(u, "id"), "webinar_id", i(w, "id"), "created", now()));
        return env(200, "You have registered for " + str(w, "title"), null);
    }

    // ---- clinical, news, pages, search ----

    private JsonObject clinical(ApiServer.Form f) {
        int region = f.num("category_id", 0);
        List<Integer> tags = new ArrayList<>();   // data[tag_id][0], data[tag_id][1], ...
        f.fields.forEach((k, v) -> {
            if (k.startsWith("data[tag_id][") && v.trim().matches("\\d+")) tags.add(Integer.parseInt(v.trim()));
        });
        JsonArray all = list("clinical", c -> under(c, region) && (tags.isEmpty() || tags.stream().anyMatch(t -> hasTag(c, t))));
        return env(200, "Clinical testimonials", obj("CaseCompendiums", slice(all, Math.max(1, f.num("page", 1)), PAGE)));
    }

    private JsonObject news(ApiServer.Form f) {
        int region = f.num("category_id", 0), limit = f.num("limit", 20);
        return env(200, "News", slice(list("news", n -> under(n, region)), Math.max(1, f.num("page", 1)), limit > 0 ? limit : 20));
    }

    private JsonObject page(ApiServer.Form f) {
        JsonObject p = byId("pages", f.num("page_id", 0));
        return p == null ? env(404, "Page not found", null) : env(200, str(p, "title"), p);
    }

    private JsonObject search(ApiServer.Form f) {
        String q = f.get("search_text").toLowerCase(Locale.ROOT);
        int region = f.num("category_id", 0);
        Predicate<JsonObject> hit = o -> under(o, region) && (str(o, "name") + "\n" + str(o, "title") + "\n"
                + str(o, "description").replaceAll("<[^>]*>", " ").replace("&amp;", "&")).toLowerCase(Locale.ROOT).contains(q);
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        groups.put("Products", list("products", hit));
        groups.put("Webinars", withRegistration(list("webinars", hit), f.num("user_id", 0)));
        groups.put("Testimonials", list("testimonials", hit));
        groups.put("CaseCompendiums", list("case_compendiums", hit));
        groups.put("News", list("news", hit));
        String[][] btc = {{"Brochures", "brochures", "1"}, {"Trainings", "trainings", "2"}, {"ClinicalStudies", "clinical_studies", "3"}};
        for (String[] g : btc) {
            JsonArray items = new JsonArray();
            for (JsonElement d : arr(db, "product_details")) {
                JsonObject det = d.getAsJsonObject(), product = byId("products", i(det, "product_id"));
                if (product == null || !under(product, region) || !det.has(g[1])) continue;
                for (String part : new String[]{"product_section_group", "not_product_section_groups"}) {
                    for (JsonElement it : arr(det.getAsJsonObject(g[1]), part)) {
                        JsonObject item = it.getAsJsonObject();
                        if (!hit.test(item)) continue;
                        items.add(obj("name", str(item, "name"), "description", str(item, "description"), "media_path", str(item, "path"),
                                "search_type", Integer.parseInt(g[2]), "product_id", i(product, "id")));
                    }
                }
            }
            groups.put(g[0], items);
        }
        int from = (Math.max(1, f.num("page", 1)) - 1) * PAGE, n = 0;
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : g.getValue()) {
                if (n >= from && n < from + PAGE) out.add(e);
                n++;
            }
            r.add(g.getKey(), out);
        }
        return env(200, "Search results", r);
    }

    // ---- submissions ----

    private JsonObject feedback(ApiServer.Form f) {
        arr(db, "feedback").add(record(f, arr(db, "feedback")));
        return env(200, "Thank you for your feedback", null);
    }

    private JsonObject addSubmission(ApiServer.Form f) {
        ApiServer.Upload file = f.file("log_media");
        JsonObject s = record(f, arr(db, "submissions"));
        if (file != null) {
            JsonObject up = upload("submission-" + i(s, "id"), file, "log_media", f.num("user_id", 0));
            s.addProperty("file_name", file.filename());
            s.addProperty("file_size", file.bytes().length);
            s.addProperty("file_content_type", file.contentType());
            s.addProperty("file_url", str(up, "url"));
        }
        arr(db, "submissions").add(s);
        return env(200, "Thank you. Your submission will be published after review", new JsonPrimitive(String.valueOf(i(s, "id"))));
    }

    /** A new store record with an id, every sent field (without the data[...] wrapper) and a timestamp. */
    private JsonObject record(ApiServer.Form f, JsonArray into) {
        JsonObject o = new JsonObject();
        o.addProperty("id", nextId(into));
        f.fields.forEach((k, v) -> o.addProperty(k.startsWith("data[") && k.endsWith("]") ? k.substring(5, k.length() - 1) : k, v));
        o.addProperty("created", now());
        return o;
    }

    /** Keeps an uploaded file in memory, records it under "uploads" and returns that record (with its "url"). */
    private JsonObject upload(String prefix, ApiServer.Upload up, String field, int userId) {
        String orig = up.filename() == null || up.filename().isEmpty() ? "file" : up.filename();
        String ext = orig.contains(".") ? orig.substring(orig.lastIndexOf('.')).replaceAll("[^A-Za-z0-9.]", "") : "";
        String name = prefix + "-" + (arr(db, "uploads").size() + 1) + ext;
        JsonObject u = obj("name", name, "original_name", orig, "content_type", up.contentType(), "size", up.bytes().length,
                "field", field, "user_id", userId, "url", server.storeUpload(name, up), "created", now());
        arr(db, "uploads").add(u);
        return u;
    }

    // ---- Vimeo config stand-in ----

    JsonObject vimeoConfig(String id) {
        JsonObject v = find("vimeo", o -> str(o, "id").equals(id));
        if (v == null) return null;
        String t = str(v, "thumb");
        JsonArray progressive = new JsonArray();
        for (String q : new String[]{"720p", "360p"}) progressive.add(obj("quality", q, "mime", "video/mp4", "url", str(v, "video_" + q)));
        return obj("video", obj("id", id, "title", str(v, "title"), "thumbs", obj("295", t, "640", t, "960", t, "base", t)),
                "request", obj("files", obj("progressive", progressive)));
    }

    // ---- store helpers ----

    /** True when the item's category_id is 0 (all regions), equals anc, or has anc up its parent chain; anc <= 0 means no filter. */
    private boolean under(JsonObject item, int anc) {
        if (anc <= 0) return true;
        int c = i(item, "category_id");
        for (int guard = 0; guard < 20; guard++) {
            if (c == 0 || c == anc) return true;
            JsonObject cat = byId("categories", c);
            if (cat == null) return false;
            c = i(cat, "parent_id");
        }
        return false;
    }

    private static boolean hasTag(JsonObject o, int tag) {
        for (JsonElement t : arr(o, "tag_ids")) if (t.getAsInt() == tag) return true;
        return false;
    }

    private static JsonArray slice(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int k = (page - 1) * size; k >= 0 && k < Math.min(all.size(), page * size); k++) out.add(all.get(k));
        return out;
    }

    private JsonArray list(String name, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(db, name)) if (keep.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    private JsonObject find(String name, Predicate<JsonObject> test) {
        for (JsonElement e : arr(db, name)) if (test.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    private JsonObject byId(String name, int id) {
        return find(name, o -> i(o, "id") == id);
    }

    private JsonObject user(ApiServer.Form f) {
        return byId("users", f.num("user_id", -1));
    }

    private JsonObject userByEmail(String email) {
        return email.isEmpty() ? null : find("users", u -> str(u, "email_address").equalsIgnoreCase(email));
    }

    private JsonObject userByMobile(String mobile) {
        String digits = mobile.replaceAll("\\D", "");
        return digits.isEmpty() ? null : find("users", u -> str(u, "mobile").replaceAll("\\D", "").equals(digits));
    }

    /** The user as the app reads it (LoginData): everything but the password. */
    private static JsonObject publicUser(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        return o;
    }

    private static int nextId(JsonArray a) {
        int max = 0;
        for (JsonElement e : a) max = Math.max(max, i(e.getAsJsonObject(), "id"));
        return max + 1;
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            o.add(key, e);
        }
        return e.getAsJsonArray();
    }

    static int i(JsonObject o, String key) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }
}
