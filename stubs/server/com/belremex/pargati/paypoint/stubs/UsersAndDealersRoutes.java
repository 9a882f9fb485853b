package com.belremex.pargati.paypoint.stubs;

import static com.belremex.pargati.paypoint.stubs.StubServer.Reply;
import static com.belremex.pargati.paypoint.stubs.StubServer.Request;
import static com.belremex.pargati.paypoint.stubs.UserRoutes.isActive;
import static com.belremex.pargati.paypoint.stubs.UserRoutes.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

/**
 * Users and dealers: both lists page by page and searched, making a user a dealer, a dealer's
 * users, adding a user (pending until an admin approves) and approving or declining pending users,
 * and the uploaded proofs they carry (files under stubs/data/uploads). The admin sees every user; a
 * dealer sees only the users under it.
 */
final class UsersAndDealersRoutes {
    private UsersAndDealersRoutes() {
    }

    static void register(StubServer server) {
        server.on("GET", "user/users/{page}/{size}", request -> withUsers(server, request, me -> Reply.ok(data(
                page(matching(server, me, "user", ""), request), UsersAndDealersRoutes::userRow))));
        server.on("POST", "user/users/search", request -> withUsers(server, request, me -> Reply.ok(data(
                matching(server, me, "user", request.param("search")), UsersAndDealersRoutes::userRow))));
        server.on("GET", "user/all/dealers/{page}/{size}", request -> asAdmin(server, request, me -> Reply.ok(data(
                page(matching(server, me, "dealer", ""), request), UsersAndDealersRoutes::dealerRow))));
        server.on("POST", "user/dealers/search", request -> asAdmin(server, request, me -> Reply.ok(data(
                matching(server, me, "dealer", request.param("search")), UsersAndDealersRoutes::dealerRow))));

        server.on("POST", "user/changestatus/{id}", request -> asAdmin(server, request, me -> {
            synchronized (server) {
                JsonObject user = server.find("users", "_id", request.arg(0));
                if (user == null || !isActive(user) || !text(user, "user_type").equals("user")) {
                    return Reply.message(400, false, "Only an active user can be made a dealer.");
                }
                user.addProperty("user_type", "dealer");
                user.remove("dealer_id");
                return Reply.message(200, true, text(user, "name") + " is now a dealer.");
            }
        }));

        server.on("GET", "user/dealer/{id}/users", request -> withUsers(server, request, me -> {
            String dealerId = request.arg(0);
            if (text(me, "user_type").equals("dealer") && !text(me, "_id").equals(dealerId)) {
                return forbidden();
            }
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject user : matching(server, me, "user", "")) {
                if (text(user, "dealer_id").equals(dealerId)) {
                    users.add(user);
                }
            }
            return users(users, users.size() + " users");
        }));

        // The admin or a dealer adds a user; a dealer's users are its own. Login refuses the user
        // until an admin approves it.
        server.on("POST", "user/register", request -> withUsers(server, request, me -> {
            String name = request.param("name").trim();
            String mobile = request.param("mobile").trim();
            if (name.isEmpty() || mobile.isEmpty() || request.param("password").isEmpty()) {
                return Reply.message(400, false, "Name, mobile number and password are required.");
            }
            if (!mobile.matches("\\d{10}")) {
                return Reply.message(400, false, "Enter a 10-digit mobile number.");
            }
            synchronized (server) {
                if (server.find("users", "mobile", mobile) != null) {
                    return Reply.message(400, false, "This mobile number is already registered.");
                }
                JsonObject user = new JsonObject();
                user.addProperty("_id", server.newId());
                user.addProperty("name", name);
                for (String key : new String[]{"email", "mobile", "password", "address", "city", "state", "country"}) {
                    user.addProperty(key, request.param(key).trim());
                }
                user.addProperty("user_type", "user");
                user.addProperty("status", "pending");
                user.addProperty("wallet_balance", 0.0);
                user.addProperty("remit_balance", 0.0);
                user.addProperty("createdAt", StubServer.now());
                if (text(me, "user_type").equals("dealer")) {
                    user.addProperty("dealer_id", text(me, "_id"));
                }
                server.list("users").add(user);
            }
            return Reply.message(200, true, name + " is added and waits for approval.");
        }));

        server.on("GET", "user/requests", request -> withUsers(server, request, me -> {
            List<JsonObject> pending = new ArrayList<>();
            for (JsonElement element : server.list("users")) {
                JsonObject user = element.getAsJsonObject();
                if (text(user, "status").equals("pending") && mayManage(me, user)) {
                    pending.add(user);
                }
            }
            return users(pending, pending.size() + " new user requests");
        }));

        server.on("POST", "user/activate/{id}", request -> decide(server, request, "activate", "active", " is approved."));
        server.on("POST", "user/decline/{id}", request -> decide(server, request, "decline", "declined", " is declined."));

        server.on("GET", "uploads/{name}", request -> {
            try (InputStream in = UsersAndDealersRoutes.class.getResourceAsStream("/uploads/" + request.arg(0))) {
                return in == null ? Reply.message(404, false, "No such file.") : new Reply(200, "image/png", in.readAllBytes());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Approves or declines the pending user with that id; an id that names no pending user goes
     * to what another area registered under the same name.
     */
    private static Reply decide(StubServer server, Request request, String action, String status, String done) {
        JsonObject user = server.find("users", "_id", request.arg(0));
        if (user == null || !text(user, "status").equals("pending")) {
            return server.fallback(action, request);
        }
        return asAdmin(server, request, me -> {
            synchronized (server) {
                user.addProperty("status", status);
            }
            return Reply.message(200, true, text(user, "name") + done);
        });
    }

    /** The admin and dealers manage users; anyone else is refused. */
    private static Reply withUsers(StubServer server, Request request, Function<JsonObject, Reply> then) {
        JsonObject me = server.caller(request);
        if (me == null) {
            return Reply.unauthorized();
        }
        String type = text(me, "user_type");
        return type.equals("admin") || type.equals("dealer") ? then.apply(me) : forbidden();
    }

    private static Reply asAdmin(StubServer server, Request request, Function<JsonObject, Reply> then) {
        JsonObject me = server.caller(request);
        if (me == null) {
            return Reply.unauthorized();
        }
        return text(me, "user_type").equals("admin") ? then.apply(me) : forbidden();
    }

    private static Reply forbidden() {
        return Reply.message(403, false, "You are not allowed to do that.");
    }

    private static boolean mayManage(JsonObject me, JsonObject user) {
        return text(me, "user_type").equals("admin") || text(user, "dealer_id").equals(text(me, "_id"));
    }

    /** Active records of that type that the caller manages, whose name, mobile or email holds the text. */
    private static List<JsonObject> matching(StubServer server, JsonObject me, String type, String search) {
        String text = search.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.list("users")) {
            JsonObject user = element.getAsJsonObject();
            if (isActive(user) && text(user, "user_type").equals(type) && mayManage(me, user)
                    && (text(user, "name") + " " + text(user, "mobile") + " " + text(user, "email")).toLowerCase(Locale.ROOT).contains(text)) {
                found.add(user);
            }
        }
        return found;
    }

    /** Page {page} (from 1) of {size} records. */
    private static List<JsonObject> page(List<JsonObject> all, Request request) {
        int size = Integer.parseInt(request.arg(1));
        int from = Math.max(0, (Integer.parseInt(request.arg(0)) - 1) * size);
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    private static JsonObject data(List<JsonObject> records, Function<JsonObject, JsonObject> shape) {
        JsonArray data = new JsonArray();
        records.forEach(record -> data.add(shape.apply(record)));
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return reply;
    }

    /** As the users list reads a user (the balance as the number "wallet_ballance"). */
    private static JsonObject userRow(JsonObject user) {
        JsonObject row = pick(user, "_id", "name", "email", "mobile", "user_type", "address", "city", "state", "country");
        row.add("wallet_ballance", user.get("wallet_balance"));
        return row;
    }

    /** As the dealers list reads a dealer (the balance as the text "wallet_balance"). */
    private static JsonObject dealerRow(JsonObject dealer) {
        JsonObject row = pick(dealer, "_id", "name", "email", "mobile", "address", "city", "state", "country");
        row.addProperty("wallet_balance", text(dealer, "wallet_balance"));
        return row;
    }

    private static JsonObject pick(JsonObject record, String... keys) {
        JsonObject row = new JsonObject();
        for (String key : keys) {
            if (record.has(key)) {
                row.add(key, record.get(key));
            }
        }
        return row;
    }

    private static Reply users(List<JsonObject> users, String message) {
        JsonArray list = new JsonArray();
        users.forEach(user -> list.add(AuthRoutes.publicUser(user)));
        JsonObject reply = new JsonObject();
        reply.addProperty("message", message);
        reply.add("users", list);
        return Reply.ok(reply);
    }
}
