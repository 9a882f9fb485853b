package com.belremex.pargati.paypoint.stubs;

import static com.belremex.pargati.paypoint.stubs.StubServer.Reply;
import static com.belremex.pargati.paypoint.stubs.UserRoutes.text;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/**
 * The logged-in user's account: the profile, its address, its picture (stored, then served under
 * profile-pictures/), and the password reset by mobile number.
 */
final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(StubServer server) {
        server.on("GET", "user/profile", request -> {
            JsonObject me = server.caller(request);
            if (me == null) {
                return Reply.unauthorized();
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("message", "Profile");
            reply.add("details", AuthRoutes.publicUser(me));
            return Reply.ok(reply);
        });

        server.on("POST", "user/address", request -> {
            JsonObject me = server.caller(request);
            if (me == null) {
                return Reply.unauthorized();
            }
            for (String field : new String[]{"address", "city", "state", "country"}) {
                if (request.param(field).trim().isEmpty()) {
                    return Reply.message(400, false, "Please enter your " + field + ".");
                }
            }
            synchronized (server) {
                for (String field : new String[]{"address", "city", "state", "country"}) {
                    me.addProperty(field, request.param(field).trim());
                }
            }
            return Reply.message(200, true, "Address updated.");
        });

        server.on("POST", "user/profile/picture", request -> {
            JsonObject me = server.caller(request);
            if (me == null) {
                return Reply.unauthorized();
            }
            Part image = part(request, "image");
            if (image == null || image.data.length == 0) {
                return Reply.message(400, false, "Please choose a picture.");
            }
            String extension = image.filename.contains(".") ? image.filename.substring(image.filename.lastIndexOf('.')) : "";
            String name = text(me, "_id") + "-" + server.newId() + extension;
            JsonObject picture = new JsonObject();
            picture.addProperty("name", name);
            picture.addProperty("data", Base64.getEncoder().encodeToString(image.data));
            synchronized (server) {
                server.list("profile_pictures").add(picture);
                me.addProperty("profile_picture", "http://localhost:" + StubServer.PORT + "/profile-pictures/" + name);
            }
            return Reply.message(200, true, "Profile picture updated.");
        });

        server.on("GET", "profile-pictures/{name}", request -> {
            JsonObject picture = server.find("profile_pictures", "name", request.arg(0));
            if (picture == null) {
                return Reply.message(404, false, "No such picture.");
            }
            return new Reply(200, "image/" + (request.arg(0).endsWith(".png") ? "png" : "jpeg"), Base64.getDecoder().decode(text(picture, "data")));
        });

        // Anyone who knows a registered mobile number may set its password, as the app asks it.
        server.on("POST", "user/password/reset", request -> {
            JsonObject user = server.find("users", "mobile", request.param("mobile"));
            if (user == null) {
                return Reply.message(404, false, "This mobile number is not registered.");
            }
            if (request.param("password").length() < 4) {
                return Reply.message(400, false, "The password needs at least 4 characters.");
            }
            synchronized (server) {
                user.addProperty("password", request.param("password"));
            }
            return Reply.message(200, true, "Your password is changed. Please login.");
        });
    }

    private static final class Part {
        final String filename;
        final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    /** The named part of a multipart/form-data body, or null. */
    private static Part part(StubServer.Request request, String name) {
        int at = request.contentType.indexOf("boundary=");
        if (!request.contentType.startsWith("multipart/form-data") || at < 0) {
            return null;
        }
        byte[] boundary = ("--" + request.contentType.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = request.raw;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, boundary, headersStart);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            if (headers.contains("name=\"" + name + "\"")) {
                int filenameAt = headers.indexOf("filename=\"");
                String filename = filenameAt < 0 ? "" : headers.substring(filenameAt + 10, headers.indexOf('"', filenameAt + 10));
                return new Part(filename, Arrays.copyOfRange(body, headersEnd + 4, next - 2));
            }
            start = next;
        }
        return null;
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
