package com.belremex.pargati.paypoint.stubs;

import static com.belremex.pargati.paypoint.stubs.StubServer.Reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/** Users: the search behind the user picker. */
final class UserRoutes {
    private UserRoutes() {
    }

    static void register(StubServer server) {
        // Active users and dealers whose name, mobile or email holds the keyword; a dealer
        // finds only the users under it.
        server.on("POST", "user/search", request -> {
            JsonObject me = server.caller(request);
            if (me == null) {
                return Reply.unauthorized();
            }
            String keyword = request.param("keyword").toLowerCase(Locale.ROOT);
            JsonArray found = new JsonArray();
            for (JsonElement element : server.list("users")) {
                JsonObject user = element.getAsJsonObject();
                if (!isActive(user) || text(user, "user_type").equals("admin")
                        || (text(me, "user_type").equals("dealer") && !text(user, "dealer_id").equals(text(me, "_id")))) {
                    continue;
                }
                if ((text(user, "name") + " " + text(user, "mobile") + " " + text(user, "email")).toLowerCase(Locale.ROOT).contains(keyword)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", text(user, "_id"));
                    row.addProperty("name", text(user, "name"));
                    row.addProperty("email", text(user, "email"));
                    row.addProperty("mobile", text(user, "mobile"));
                    row.addProperty("userType", text(user, "user_type"));
                    row.add("walletBalance", user.get("wallet_balance"));
                    found.add(row);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("data", found);
            return Reply.ok(reply);
        });
    }

    /** An admin sees every user's records, a dealer its own and its users', a user its own. */
    static boolean maySee(StubServer server, JsonObject me, String userId) {
        JsonObject user = server.find("users", "_id", userId);
        return user != null && (text(me, "user_type").equals("admin") || text(me, "_id").equals(userId)
                || (text(me, "user_type").equals("dealer") && text(user, "dealer_id").equals(text(me, "_id"))));
    }

    /** The user a record belongs to, as the app reads it in place of the record's user id. */
    static JsonObject summary(StubServer server, String userId) {
        JsonObject user = server.find("users", "_id", userId);
        JsonObject summary = new JsonObject();
        if (user != null) {
            summary.addProperty("_id", text(user, "_id"));
            summary.addProperty("name", text(user, "name"));
            summary.addProperty("mobile", text(user, "mobile"));
            summary.addProperty("email", text(user, "email"));
            summary.addProperty("userType", text(user, "user_type"));
        }
        return summary;
    }

    static boolean isActive(JsonObject user) {
        return text(user, "status").equals("active");
    }

    /** A field as text, "" when absent. */
    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
