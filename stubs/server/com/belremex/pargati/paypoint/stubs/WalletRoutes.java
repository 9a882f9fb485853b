package com.belremex.pargati.paypoint.stubs;

import static com.belremex.pargati.paypoint.stubs.StubServer.Reply;
import static com.belremex.pargati.paypoint.stubs.UserRoutes.maySee;
import static com.belremex.pargati.paypoint.stubs.UserRoutes.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

/**
 * Wallets: history, top-up requests with their approval, balance transfers, and the requests to
 * top up a remittance balance. Wallets hold NPR; top-up requests are made in INR, credited at the
 * rate the app shows (1 INR = 1.6 NPR).
 */
final class WalletRoutes {
    static final double NPR_PER_INR = 1.6;

    private WalletRoutes() {
    }

    static void register(StubServer server) {
        server.seed("wallet.json");

        server.on("POST", "wallet/history", request -> {
            JsonObject me = server.caller(request);
            if (me == null) {
                return Reply.unauthorized();
            }
            String userId = request.param("user_id");
            if (userId.isEmpty()) {
                return Reply.message(400, false, "Please select the user.");
            }
            if (!maySee(server, me, userId)) {
                return Reply.message(403, false, "You can't see this user's wallet.");
            }
            List<JsonObject> rows = between(server.list("wallet_history"), userId, request);
            return page(rows, request, "success", JsonObject::deepCopy);
        });

        server.on("POST", "wallet/requests", request -> {
            JsonObject me = server.caller(request);
            if (me == null) {
                return Reply.unauthorized();
            }
            String userId = text(me, "user_type").equals("admin") ? request.param("user_id") : text(me, "_id");
            List<JsonObject> rows = between(server.list("wallet_requests"), userId, request);
            return page(rows, request, "Wallet requests", row -> withUser(server, row));
        });

        // The app approves and declines top-up requests through the new-user endpoints, which hand
        // on the ids that name no pending user.
        server.onFallback("activate", request -> decide(server, request, true, ""));
        server.onFallback("decline", request -> decide(server, request, false, "Declined by admin."));
        server.on("POST", "wallet/request/decline", request -> {
            request.args.add(request.param("id"));
            return decide(server, request, false, request.param("reason"));
        });

        server.on("POST", "wallet/transfer", request -> {
            JsonObject me = server.caller(request);
            if (me == null) {
                return Reply.unauthorized();
            }
            if (!text(me, "user_type").equals("admin")) {
                return Reply.message(403, false, "Only an admin can transfer balance.");
            }
            JsonObject from = server.find("users", "_id", request.param("from_user_id"));
            JsonObject to = server.find("users", "_id", request.param("to_user_id"));
            double amount;
            try {
                amount = Double.parseDouble(request.param("amount"));
            } catch (NumberFormatException e) {
                return Reply.message(400, false, "Please enter a valid amount.");
            }
            if (from == null || to == null) {
                return Reply.message(404, false, "Please select both users.");
            }
            if (from == to) {
                return Reply.message(400, false, "Please select two different users.");
            }
            if (amount < 1) {
                return Reply.message(400, false, "Please enter a valid amount.");
            }
            synchronized (server) {
                if (balance(from) < amount) {
                    return Reply.message(400, false, "Insufficient wallet balance.");
                }
                addHistory(server, from, -amount, transfer("debit", amount, request.param("description")));
                addHistory(server, to, amount, transfer("credit", amount, request.param("description")));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("message", "NPR " + amount + " transferred from " + text(from, "name") + " to " + text(to, "name") + ".");
            return Reply.ok(reply);
        });

        server.on("GET", "remittance/requests", request -> {
            JsonObject me = server.caller(request);
            if (me == null) {
                return Reply.unauthorized();
            }
            String userId = text(me, "user_type").equals("admin") ? "" : text(me, "_id");
            List<JsonObject> rows = between(server.list("remittance_requests"), userId, request);
            return page(rows, request, "Remittance requests", row -> withUser(server, row));
        });

        server.on("POST", "remittance/request/approve", request -> {
            JsonObject me = server.caller(request);
            JsonObject row = server.find("remittance_requests", "_id", request.param("id"));
            Reply refused = refuse(me, row, text(row == null ? new JsonObject() : row, "status").equals("pending"));
            if (refused != null) {
                return refused;
            }
            synchronized (server) {
                JsonObject user = server.find("users", "_id", text(row, "user_id"));
                user.addProperty("remit_balance", user.get("remit_balance").getAsDouble() + row.get("amount").getAsDouble());
                row.addProperty("status", "approved");
                row.addProperty("approved_by", request.param("approved_by"));
            }
            return Reply.message(200, true, "Remittance request approved.");
        });

        server.on("POST", "remittance/request/decline", request -> {
            JsonObject me = server.caller(request);
            JsonObject row = server.find("remittance_requests", "_id", request.param("id"));
            Reply refused = refuse(me, row, text(row == null ? new JsonObject() : row, "status").equals("pending"));
            if (refused != null) {
                return refused;
            }
            row.addProperty("status", "declined");
            row.addProperty("message", request.param("reason"));
            return Reply.message(200, true, "Remittance request declined.");
        });
    }

    /** Approves (crediting the wallet) or declines a pending wallet top-up request. */
    private static Reply decide(StubServer server, StubServer.Request request, boolean approve, String reason) {
        JsonObject me = server.caller(request);
        JsonObject row = server.find("wallet_requests", "_id", request.arg(0));
        Reply refused = refuse(me, row, row != null && row.get("status").getAsInt() == 1);
        if (refused != null) {
            return refused;
        }
        synchronized (server) {
            if (approve) {
                JsonObject user = server.find("users", "_id", text(row, "user_id"));
                double inr = row.get("amount").getAsDouble();
                JsonObject credit = new JsonObject();
                credit.addProperty("transactionType", "credit");
                credit.addProperty("wallet_type", "wallet");
                credit.addProperty("amountInr", inr);
                credit.addProperty("amountNc", inr * NPR_PER_INR);
                JsonObject source = new JsonObject();
                for (String key : new String[]{"paymentMode", "utrNumber", "chequeNo", "bankName"}) {
                    source.addProperty(key, text(row, key));
                }
                credit.add("walletRequestId", source);
                addHistory(server, user, inr * NPR_PER_INR, credit);
                row.addProperty("status", 2);
                row.addProperty("approved_by", text(me, "name"));
            } else {
                row.addProperty("status", 3);
                row.addProperty("message", reason);
                row.addProperty("reason", reason);
            }
        }
        return Reply.message(200, true, approve ? "Wallet request approved." : "Wallet request declined.");
    }

    /** Why an admin's decision on a request can't be taken, or null when it can. */
    private static Reply refuse(JsonObject me, JsonObject row, boolean pending) {
        if (me == null) {
            return Reply.unauthorized();
        }
        if (!text(me, "user_type").equals("admin")) {
            return Reply.message(403, false, "Only an admin can decide on requests.");
        }
        if (row == null) {
            return Reply.message(404, false, "No request with that id.");
        }
        return pending ? null : Reply.message(400, false, "This request is already processed.");
    }

    private static JsonObject transfer(String type, double amount, String description) {
        JsonObject row = new JsonObject();
        row.addProperty("transactionType", type);
        row.addProperty("wallet_type", "transfer");
        row.addProperty("amountNc", amount);
        row.addProperty("amountInr", 0);
        row.addProperty("description", description);
        return row;
    }

    /** Changes a wallet by the NPR amount and adds the history row telling of it. */
    private static void addHistory(StubServer server, JsonObject user, double change, JsonObject row) {
        double balance = balance(user) + change;
        user.addProperty("wallet_balance", balance);
        row.addProperty("_id", server.newId());
        row.addProperty("user_id", text(user, "_id"));
        row.addProperty("createdAt", StubServer.now());
        row.addProperty("current_balance", balance);
        server.list("wallet_history").add(row);
    }

    private static double balance(JsonObject user) {
        return user.get("wallet_balance").getAsDouble();
    }

    /**
     * Rows of the user (of everyone when userId is empty) created from start_date to end_date
     * (yyyy-MM-dd, both kept; either may be empty), newest first.
     */
    private static List<JsonObject> between(JsonArray all, String userId, StubServer.Request request) {
        String start = request.param("start_date");
        String end = request.param("end_date");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : all) {
            JsonObject row = element.getAsJsonObject();
            String day = text(row, "createdAt").substring(0, 10);
            if ((userId.isEmpty() || text(row, "user_id").equals(userId))
                    && (start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> text(row, "createdAt")).reversed());
        return rows;
    }

    /** The page asked for (all rows when no size is given), with the total count. */
    static Reply page(List<JsonObject> rows, StubServer.Request request, String message, Function<JsonObject, JsonObject> shape) {
        int size = request.param("size").isEmpty() ? rows.size() : Integer.parseInt(request.param("size"));
        int page = request.param("page").isEmpty() ? 1 : Integer.parseInt(request.param("page"));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            data.add(shape.apply(rows.get(i)));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("message", message);
        reply.addProperty("totalRecords", rows.size());
        reply.add("data", data);
        return Reply.ok(reply);
    }

    /** A request row as the app reads it: the user it belongs to in place of its id. */
    private static JsonObject withUser(StubServer server, JsonObject row) {
        JsonObject copy = row.deepCopy();
        copy.remove("user_id");
        copy.add("userId", UserRoutes.summary(server, text(row, "user_id")));
        return copy;
    }
}
