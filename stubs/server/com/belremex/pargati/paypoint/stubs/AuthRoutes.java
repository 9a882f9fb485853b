package com.belremex.pargati.paypoint.stubs;

import com.google.gson.JsonObject;

import static com.belremex.pargati.paypoint.stubs.StubServer.Reply;

/** Login. */
final class AuthRoutes {
    private AuthRoutes() {
    }

    static void register(StubServer server) {
        server.on("POST", "user/login", request -> {
            JsonObject user = server.find("users", "mobile", request.param("mobile"));
            if (user == null || !user.get("password").getAsString().equals(request.param("password"))) {
                return Reply.message(401, false, "Invalid mobile number or password.");
            }
            if (!"active".equals(user.get("status").getAsString())) {
                return Reply.message(401, false, "Your account is waiting for approval.");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("message", "Login successful.");
            reply.addProperty("token", server.issueToken(user.get("_id").getAsString()));
            reply.add("user", publicUser(user));
            return Reply.ok(reply);
        });
    }

    /** A user record as the app may see it: everything but the password. */
    static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }
}
