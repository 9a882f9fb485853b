package com.belremex.pargati.paypoint.stubs;

import static com.belremex.pargati.paypoint.stubs.StubServer.Reply;
import static com.belremex.pargati.paypoint.stubs.StubServer.Request;
import static com.belremex.pargati.paypoint.stubs.UserRoutes.maySee;
import static com.belremex.pargati.paypoint.stubs.UserRoutes.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The stand-in server's recharge routes: order history (one user's orders by date range and mobile, 10 a page, with the count
 * and the NPR and INR totals of all it matches; the India list keeps Indian services only), the
 * invoice PDF of an order, and the popular services. Seeded from recharge.json, where an order's
 * date is given as days before today and a time of day (UTC).
 */
final class RechargeRoutes {
    private RechargeRoutes() {
    }

    static void register(StubServer server) {
        server.seed("recharge.json");
        server.on("POST", "recharge/history", request -> history(server, request, false));
        server.on("POST", "recharge/history/india", request -> history(server, request, true));

        server.on("POST", "recharge/invoice", request -> {
            JsonObject me = server.caller(request);
            if (me == null) {
                return Reply.unauthorized();
            }
            JsonObject order = server.find("recharge_orders", "_id", request.param("recharge_id"));
            if (order == null) {
                return Reply.message(404, false, "No such order.");
            }
            if (!maySee(server, me, text(order, "user_id"))) {
                return Reply.message(403, false, "This order is not yours to see.");
            }
            JsonObject invoice = new JsonObject();
            invoice.addProperty("file", UUID.randomUUID().toString());
            invoice.addProperty("recharge_id", text(order, "_id"));
            server.list("invoices").add(invoice);
            JsonObject reply = new JsonObject();
            reply.addProperty("message", "Invoice ready");
            reply.addProperty("url_to_download", "http://localhost:" + StubServer.PORT + "/invoices/" + text(invoice, "file") + ".pdf");
            return Reply.ok(reply);
        });

        // The download link carries no token, as the app fetches it with a plain connection; the
        // file name is what can't be guessed.
        server.on("GET", "invoices/{file}", request -> {
            JsonObject invoice = server.find("invoices", "file", request.arg(0).replaceFirst("\\.pdf$", ""));
            if (invoice == null) {
                return Reply.message(404, false, "No such invoice.");
            }
            JsonObject order = view(server, server.find("recharge_orders", "_id", text(invoice, "recharge_id")));
            return new Reply(200, "application/pdf", pdf(invoiceLines(order)));
        });

        server.on("GET", "recharge/popular-services", request -> {
            if (server.caller(request) == null) {
                return Reply.unauthorized();
            }
            JsonArray data = new JsonArray();
            for (JsonElement element : server.list("popular_services")) {
                JsonObject service = element.getAsJsonObject();
                JsonObject provider = server.find("recharge_providers", "_id", text(service, "provider_id"));
                JsonObject row = new JsonObject();
                row.addProperty("_id", text(service, "_id"));
                row.addProperty("provider_name", text(provider, "providerName"));
                row.addProperty("image", text(provider, "image"));
                row.addProperty("denomination", text(service, "denomination"));
                row.addProperty("denominationType", text(service, "denominationType"));
                row.add("category", provider.get("categoryIdRD").deepCopy());
                data.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return Reply.ok(reply);
        });
    }

    /**
     * user_id is required; start_date and end_date (yyyy-MM-dd, both days included) and mobile
     * (part of the recharged number) narrow the list when given. Without page every order comes.
     */
    private static Reply history(StubServer server, Request request, boolean indiaOnly) {
        JsonObject me = server.caller(request);
        if (me == null) {
            return Reply.unauthorized();
        }
        String userId = request.param("user_id");
        if (userId.isEmpty()) {
            return Reply.message(400, false, "Please select the user.");
        }
        if (!maySee(server, me, userId)) {
            return Reply.message(403, false, "This user's recharges are not yours to see.");
        }
        String start = request.param("start_date");
        String end = request.param("end_date");
        String mobile = request.param("mobile");
        List<JsonObject> found = new ArrayList<>();
        double npr = 0;
        double inr = 0;
        for (JsonElement element : server.list("recharge_orders")) {
            JsonObject order = view(server, element.getAsJsonObject());
            String day = text(order, "oprationDate").substring(0, 10);
            boolean indian = "INDIAN".equals(text(order.getAsJsonObject("provider").getAsJsonObject("categoryIdRD"), "type"));
            if (!text(element.getAsJsonObject(), "user_id").equals(userId) || (indiaOnly && !indian)
                    || (!start.isEmpty() && day.compareTo(start) < 0) || (!end.isEmpty() && day.compareTo(end) > 0)
                    || !text(order, "mobile").contains(mobile)) {
                continue;
            }
            found.add(order);
            npr += order.get("amount").getAsDouble();
            inr += order.get("inr_amount").getAsDouble();
        }
        found.sort((a, b) -> text(b, "oprationDate").compareTo(text(a, "oprationDate")));
        int page = request.param("page").isEmpty() ? 1 : Integer.parseInt(request.param("page"));
        int size = request.param("page").isEmpty() ? Math.max(found.size(), 1)
                : request.param("size").isEmpty() ? 10 : Integer.parseInt(request.param("size"));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            rows.add(found.get(i));
        }
        JsonObject total = new JsonObject();
        total.addProperty("amount", String.valueOf(npr));
        total.addProperty("inr_total", String.valueOf(inr));
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "success");
        reply.addProperty("totalRecords", found.size());
        reply.add("total", total);
        reply.add("dataRecharageHistory", rows);
        return Reply.ok(reply);
    }

    /** An admin sees everyone's orders, a dealer its own and its users', a user its own. */
    /** An order as the app reads it: its user and provider in full, its date as a server time. */
    private static JsonObject view(StubServer server, JsonObject order) {
        JsonObject view = new JsonObject();
        view.addProperty("_id", text(order, "_id"));
        view.add("userId", UserRoutes.summary(server, text(order, "user_id")));
        view.add("provider", server.find("recharge_providers", "_id", text(order, "provider_id")).deepCopy());
        for (String key : new String[]{"mobile", "amount", "inr_amount", "serviceCharge", "state", "message", "orderNumber", "transactionId"}) {
            view.add(key, order.get(key));
        }
        LocalDate day = LocalDate.now(ZoneOffset.UTC).minusDays(order.get("days_ago").getAsLong());
        view.addProperty("oprationDate", day + "T" + text(order, "time") + "Z");
        return view;
    }

    private static List<String> invoiceLines(JsonObject order) {
        JsonObject provider = order.getAsJsonObject("provider");
        JsonObject category = provider.getAsJsonObject("categoryIdRD");
        boolean indian = "INDIAN".equals(text(category, "type"));
        String currency = indian ? "INR " : "NPR ";
        double paid = order.get(indian ? "inr_amount" : "amount").getAsDouble();
        double charge = order.get("serviceCharge").getAsDouble();
        List<String> lines = new ArrayList<>();
        lines.add("PayPoint - Recharge invoice");
        lines.add("");
        lines.add("Order number: " + text(order, "orderNumber"));
        lines.add("Transaction id: " + text(order, "transactionId"));
        lines.add("Date: " + text(order, "oprationDate"));
        lines.add("Customer: " + text(order.getAsJsonObject("userId"), "name") + " (" + text(order.getAsJsonObject("userId"), "mobile") + ")");
        lines.add("Service: " + text(provider, "providerName") + " - " + text(category, "category_name"));
        lines.add("Recharged number: " + text(order, "mobile"));
        if (charge >= 0) {
            lines.add("Recharge amount: " + currency + money(paid - charge));
            lines.add("Service charge: " + currency + money(charge));
        }
        lines.add("Amount paid: " + currency + money(paid));
        lines.add("Status: " + text(order, "message"));
        return lines;
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /** A one-page PDF showing the lines in Helvetica, written out by hand. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 18 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replaceAll("[^\\x20-\\x7e]", "?").replaceAll("([\\\\()])", "\\\\$1")).append(") Tj T*\n");
        }
        text.append("ET\n");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "endstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
