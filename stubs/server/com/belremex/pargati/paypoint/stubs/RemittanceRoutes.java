package com.belremex.pargati.paypoint.stubs;

import static com.belremex.pargati.paypoint.stubs.StubServer.Reply;
import static com.belremex.pargati.paypoint.stubs.StubServer.Request;
import static com.belremex.pargati.paypoint.stubs.UserRoutes.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Indo-Nepal remittance: customers (senders) and their receivers, the places and banks the forms
 * pick from, OTP-confirmed steps, charges, sending from the agent's remittance balance
 * ("remit_balance" of the user), reports, receipts and search by PIN. Seeded from remittance.json.
 * No SMS can be sent here: each OTP is printed to the server's output instead.
 */
public final class RemittanceRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static volatile StubServer current;
    private static volatile String lastOtp;

    private RemittanceRoutes() {
    }

    interface Handler {
        Reply handle(Request request, JsonObject me);
    }

    /** The code of the OTP sent last (test support: the SMS it stands for can't be read). */
    public static String lastOtp() {
        return lastOtp;
    }

    /** A copy of the stored customer with this mobile, images included (test support). */
    public static JsonObject customer(String mobile) {
        synchronized (current) {
            JsonObject customer = current.find("remittance_customers", "mobile", mobile);
            return customer == null ? null : customer.deepCopy();
        }
    }

    static void register(StubServer server) {
        current = server;
        server.seed("remittance.json");

        on(server, "GET", "remittance/balance", (request, me) -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("remit_balance", amount(me, "remit_balance"));
            return Reply.ok(reply);
        });

        // Customers by mobile or by ID number, each with its receivers.
        on(server, "POST", "remittance/customer/search", (request, me) -> {
            String mobile = request.param("mobile");
            String idNumber = request.param("id_number");
            JsonArray found = new JsonArray();
            for (JsonElement element : server.list("remittance_customers")) {
                JsonObject customer = element.getAsJsonObject();
                if (mobile.isEmpty() ? text(customer, "id_number").equalsIgnoreCase(idNumber) : text(customer, "mobile").equals(mobile)) {
                    found.add(publicCustomer(server, customer));
                }
            }
            if (found.size() == 0) {
                return Reply.message(200, false, "No sender found with " + (mobile.isEmpty() ? "ID number " + idNumber : "mobile " + mobile) + ".");
            }
            JsonObject reply = new JsonObject();
            reply.add("result", found);
            return Reply.ok(reply);
        });

        on(server, "POST", "remittance/states", (request, me) -> places(server, "country", request.param("country"), "state"));
        on(server, "POST", "remittance/districts", (request, me) -> places(server, "state", request.param("state"), "districts"));

        on(server, "POST", "remittance/banks", (request, me) -> {
            JsonArray banks = new JsonArray();
            for (JsonObject branch : branches(server, "", request.param("country"), "")) {
                if (!banks.contains(branch.get("BankName"))) {
                    banks.add(branch.get("BankName"));
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("banks", banks);
            return banks.size() == 0 ? Reply.message(200, false, "No banks found in " + request.param("country") + ".") : Reply.ok(reply);
        });

        on(server, "POST", "remittance/branches", (request, me) -> {
            JsonArray found = new JsonArray();
            branches(server, request.param("bank_name"), request.param("country"), request.param("district")).forEach(found::add);
            JsonObject reply = new JsonObject();
            reply.add("banks", found);
            return found.size() == 0 ? Reply.message(200, false, "No branches found.") : Reply.ok(reply);
        });

        on(server, "POST", "remittance/charges", (request, me) -> {
            JsonObject charges = charges(server, request);
            if (charges.has("error")) {
                return Reply.message(400, false, text(charges, "error"));
            }
            JsonObject reply = new JsonObject();
            reply.add("data", charges);
            return Reply.ok(reply);
        });

        // A new customer: the OTP goes to the mobile being registered.
        on(server, "POST", "remittance/customer/otp", (request, me) -> {
            if (server.find("remittance_customers", "mobile", request.param("mobile")) != null) {
                return Reply.message(200, false, "A sender with mobile " + request.param("mobile") + " already exists.");
            }
            return sendOtp(server, "CreateCustomer", request.param("mobile"));
        });

        on(server, "POST", "remittance/customer", (request, me) -> {
            Reply refused = checkOtp(server, "CreateCustomer", request);
            if (refused != null) {
                return refused;
            }
            JsonObject customer = new JsonObject();
            customer.addProperty("_id", server.newId());
            customer.addProperty("customerId", "C" + (10001 + server.list("remittance_customers").size()));
            customer.addProperty("agent_id", text(me, "_id"));
            for (String key : new String[]{"name", "email", "employer", "date_of_birth", "gender", "mobile", "district", "state", "city",
                    "address", "nationality", "country", "income_source", "id_type", "id_number", "id_issue_place"}) {
                customer.addProperty(key, request.param(key));
            }
            customer.addProperty("phone", "");
            customer.addProperty("id_exp_date", "");
            customer.addProperty("created_at", StubServer.now());
            customer.addProperty("updated_at", StubServer.now());
            customer.add("receivers", new JsonArray());
            server.list("remittance_customers").add(customer);
            JsonObject reply = new JsonObject();
            reply.addProperty("message", "Sender created.");
            reply.add("sender", publicCustomer(server, customer));
            return Reply.ok(reply);
        });

        // The sender's ID documents (Base64 images); a new upload replaces the stored ones.
        on(server, "POST", "remittance/customer/documents", (request, me) -> {
            JsonObject customer = server.find("remittance_customers", "_id", request.param("sender_id"));
            if (customer == null) {
                return Reply.message(404, false, "No such sender.");
            }
            if (request.param("front_image").isEmpty()) {
                return Reply.message(200, false, "The front side of the ID document is required.");
            }
            customer.addProperty("id_image", request.param("front_image"));
            customer.addProperty("id_image_back", request.param("back_image"));
            customer.addProperty("updated_at", StubServer.now());
            return Reply.message(200, true, "Documents uploaded.");
        });

        // A new receiver of the sender the request names; the OTP goes to the sender's mobile.
        on(server, "POST", "remittance/receiver/otp", (request, me) -> {
            JsonObject customer = server.find("remittance_customers", "_id", request.param("sender"));
            if (customer == null) {
                return Reply.message(200, false, "Select the sender first.");
            }
            if (isDeposit(request.param("payment_mode")) && server.find("remittance_branches", "bankBranchId", request.param("bank_branch_id")) == null) {
                return Reply.message(200, false, "Select the receiver's bank branch.");
            }
            return sendOtp(server, "CreateReceiver", text(customer, "mobile"));
        });

        on(server, "POST", "remittance/receiver", (request, me) -> {
            JsonObject customer = server.find("remittance_customers", "_id", request.param("sender"));
            if (customer == null) {
                return Reply.message(200, false, "Select the sender first.");
            }
            Reply refused = checkOtp(server, "CreateReceiver", request);
            if (refused != null) {
                return refused;
            }
            boolean deposit = isDeposit(request.param("payment_mode"));
            JsonObject receiver = new JsonObject();
            receiver.addProperty("_id", server.newId());
            receiver.addProperty("receiverId", "R" + (20001 + count(server, "receivers")));
            receiver.addProperty("name", request.param("receiver_name"));
            receiver.addProperty("gender", request.param("receiver_gender"));
            receiver.addProperty("relationship", request.param("relationship"));
            receiver.addProperty("address", request.param("receiver_address"));
            receiver.addProperty("mobile", request.param("receiver_mobile"));
            receiver.addProperty("paymentMode", request.param("payment_mode"));
            receiver.addProperty("bankBranchId", deposit ? request.param("bank_branch_id") : "");
            receiver.addProperty("bankName", deposit ? request.param("bank") : "");
            receiver.addProperty("bankBranchName", deposit ? request.param("bank_branch_id_value") : "");
            receiver.addProperty("acNumber", deposit ? request.param("account_number") : "");
            customer.getAsJsonArray("receivers").add(receiver);

            JsonObject details = new JsonObject();
            details.addProperty("_id", text(receiver, "_id"));
            details.addProperty("receiver_id", text(receiver, "receiverId"));
            details.addProperty("customer_id", text(customer, "customerId"));
            details.addProperty("sender", text(customer, "_id"));
            details.addProperty("receiver_name", text(receiver, "name"));
            details.addProperty("receiver_gender", text(receiver, "gender"));
            details.addProperty("receiver_mobile", text(receiver, "mobile"));
            details.addProperty("receiver_address", text(receiver, "address"));
            details.addProperty("reletionship", text(receiver, "relationship"));
            details.addProperty("payment_mode", text(receiver, "paymentMode"));
            details.addProperty("created_at", StubServer.now());
            JsonObject reply = new JsonObject();
            reply.addProperty("message", "Receiver created.");
            reply.add("details", details);
            return Reply.ok(reply);
        });

        // The remittance: the OTP goes to the sender's mobile once everything it needs holds.
        on(server, "POST", "remittance/transaction/otp", (request, me) -> {
            Object checked = checkTransaction(server, request, me);
            if (checked instanceof Reply) {
                return (Reply) checked;
            }
            return sendOtp(server, "SendTransaction", text(((JsonObject[]) checked)[0], "mobile"));
        });

        on(server, "POST", "remittance/transaction", (request, me) -> {
            Object checked = checkTransaction(server, request, me);
            if (checked instanceof Reply) {
                return (Reply) checked;
            }
            Reply refused = checkOtp(server, "SendTransaction", request);
            if (refused != null) {
                return refused;
            }
            JsonObject customer = ((JsonObject[]) checked)[0];
            JsonObject receiver = ((JsonObject[]) checked)[1];
            JsonObject charges = ((JsonObject[]) checked)[2];
            double collected = Double.parseDouble(text(charges, "collectionAmount"));
            me.addProperty("remit_balance", round(amount(me, "remit_balance") - collected));

            boolean deposit = isDeposit(request.param("payment_mode"));
            JsonObject tx = new JsonObject();
            tx.addProperty("_id", server.newId());
            String transactionId = "RT" + (1000001 + server.list("remittance_transactions").size());
            tx.addProperty("transaction_id", transactionId);
            tx.addProperty("p_transaction_id", transactionId);
            tx.addProperty("p_transaction_pin", newPin(server));
            tx.addProperty("user_id", text(me, "_id"));
            tx.addProperty("sender", text(customer, "_id"));
            tx.addProperty("customer_id", text(customer, "customerId"));
            tx.addProperty("receiver_id", text(receiver, "receiverId"));
            tx.addProperty("receiver_name", text(receiver, "name"));
            tx.addProperty("receiver_phone", "");
            tx.addProperty("receiver_mobile", text(receiver, "mobile"));
            tx.addProperty("receiver_city", request.param("receiver_city"));
            tx.addProperty("receiver_address", text(receiver, "address"));
            tx.addProperty("reletionship", text(receiver, "relationship"));
            tx.addProperty("payout_country", request.param("payout_country"));
            tx.addProperty("transfer_amount", text(charges, "TransferAmount"));
            tx.addProperty("collected_amount", text(charges, "collectionAmount"));
            tx.addProperty("exchange_rate", text(charges, "exchangeRate"));
            tx.addProperty("service_charge", text(charges, "serviceCharge"));
            tx.addProperty("send_amount", text(charges, "payoutAmount"));
            tx.addProperty("payment_mode", request.param("payment_mode"));
            tx.addProperty("payout_bank", deposit ? text(receiver, "bankName") : "");
            tx.addProperty("payout_branch", deposit ? text(receiver, "bankBranchName") : "");
            tx.addProperty("branch_id", deposit ? text(receiver, "bankBranchId") : "");
            tx.addProperty("account_number", deposit ? text(receiver, "acNumber") : "");
            tx.addProperty("account_type", deposit ? request.param("account_type") : "");
            tx.addProperty("remittance_reason", request.param("remittance_reason"));
            tx.addProperty("verified", "true");
            tx.addProperty("status", "success");
            tx.addProperty("created_at", StubServer.now());
            tx.addProperty("updated_at", StubServer.now());
            server.list("remittance_transactions").add(tx);

            JsonObject user = new JsonObject();
            for (String key : new String[]{"name", "mobile", "state", "city", "address"}) {
                user.addProperty(key, text(me, key));
            }
            JsonObject wallet = new JsonObject();
            wallet.addProperty("_id", server.newId());
            wallet.addProperty("user_id", text(me, "_id"));
            wallet.addProperty("transaction_id", transactionId);
            wallet.addProperty("type", "debit");
            wallet.addProperty("amount", text(charges, "collectionAmount"));
            wallet.addProperty("message", "Remittance " + transactionId);
            wallet.addProperty("created_at", StubServer.now());
            JsonObject reply = new JsonObject();
            reply.addProperty("message", "Remittance sent.");
            reply.add("user", user);
            reply.add("wallet", wallet);
            reply.add("transaction", tx);
            return Reply.ok(reply);
        });

        // The agent's own remittances, newest first.
        on(server, "GET", "remittance/reports", (request, me) -> {
            JsonArray details = new JsonArray();
            for (JsonElement element : server.list("remittance_transactions")) {
                if (text(element.getAsJsonObject(), "user_id").equals(text(me, "_id"))) {
                    details.add(view(server, element.getAsJsonObject()));
                }
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = details.size() - 1; i >= 0; i--) {
                newestFirst.add(details.get(i));
            }
            JsonObject reply = new JsonObject();
            reply.add("details", newestFirst);
            return Reply.ok(reply);
        });

        on(server, "POST", "remittance/receipt", (request, me) -> {
            JsonObject tx = ownTransaction(server, me, "_id", request.param("id"));
            if (tx == null) {
                return Reply.message(404, false, "No such remittance.");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("file", "http://localhost:" + StubServer.PORT + "/remittance/receipts/" + text(tx, "_id") + ".pdf");
            return Reply.ok(reply);
        });

        on(server, "GET", "remittance/receipts/{id}", (request, me) -> {
            JsonObject tx = ownTransaction(server, me, "_id", request.arg(0).replaceFirst("\\.pdf$", ""));
            return tx == null ? Reply.message(404, false, "No such remittance.") : new Reply(200, "application/pdf", receipt(server, tx));
        });

        on(server, "POST", "remittance/transaction/search", (request, me) -> {
            JsonObject tx = ownTransaction(server, me, "p_transaction_pin", request.param("pin"));
            if (tx == null) {
                return Reply.message(404, false, "No remittance found with PIN " + request.param("pin") + ".");
            }
            JsonObject reply = new JsonObject();
            reply.add("details", view(server, tx));
            return Reply.ok(reply);
        });
    }

    /** Every remittance route needs a logged-in user; the state is changed one request at a time. */
    private static void on(StubServer server, String method, String path, Handler handler) {
        server.on(method, path, request -> {
            synchronized (server) {
                JsonObject me = server.caller(request);
                return me == null ? Reply.unauthorized() : handler.handle(request, me);
            }
        });
    }

    /** The states of a country, or the districts of a state. */
    private static Reply places(StubServer server, String key, String value, String field) {
        JsonArray data = new JsonArray();
        for (JsonElement element : server.list("remittance_states")) {
            JsonObject place = element.getAsJsonObject();
            if (text(place, key).equalsIgnoreCase(value)) {
                if (place.get(field).isJsonArray()) {
                    data.addAll(place.getAsJsonArray(field));
                } else {
                    data.add(place.get(field));
                }
            }
        }
        if (data.size() == 0) {
            return Reply.message(200, false, "Nothing found for " + value + ".");
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return Reply.ok(reply);
    }

    /** Branches of a country, narrowed to a bank and a district when they are given. */
    private static List<JsonObject> branches(StubServer server, String bank, String country, String district) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.list("remittance_branches")) {
            JsonObject branch = element.getAsJsonObject();
            if (text(branch, "Country").equalsIgnoreCase(country) && (bank.isEmpty() || text(branch, "BankName").equals(bank))
                    && (district.isEmpty() || text(branch, "District").equals(district))) {
                found.add(branch);
            }
        }
        return found;
    }

    /**
     * What a transfer costs: the service charge of the amount's slab, plus the branch's deposit
     * fee for an account deposit; the exchange rate of the payment mode; the amount collected
     * (transfer + charge) and the payout. {"error"} when it can't be sent.
     */
    private static JsonObject charges(StubServer server, Request request) {
        JsonObject result = new JsonObject();
        double amount;
        try {
            amount = Double.parseDouble(request.param("transfer_amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        JsonObject settings = server.list("remittance_settings").get(0).getAsJsonObject();
        JsonObject rate = server.find("remittance_rates", "payment_mode", request.param("payment_mode"));
        if (amount <= 0) {
            result.addProperty("error", "Enter the amount to send.");
            return result;
        }
        if (rate == null) {
            result.addProperty("error", "Select the payment mode.");
            return result;
        }
        Double charge = null;
        for (JsonElement element : server.list("remittance_charges")) {
            if (amount <= element.getAsJsonObject().get("upto").getAsDouble()) {
                charge = element.getAsJsonObject().get("charge").getAsDouble();
                break;
            }
        }
        if (charge == null) {
            result.addProperty("error", "At most " + settings.get("max_amount").getAsString() + " can be sent at once.");
            return result;
        }
        if (isDeposit(request.param("payment_mode"))) {
            JsonObject branch = server.find("remittance_branches", "bankBranchId", request.param("bank_branch_id"));
            if (branch == null) {
                result.addProperty("error", "Select the receiver's bank branch.");
                return result;
            }
            charge += branch.get("deposit_fee").getAsDouble();
        }
        double exchangeRate = rate.get("exchange_rate").getAsDouble();
        result.addProperty("Code", "200");
        result.addProperty("Message", "OK");
        result.addProperty("TransferAmount", money(amount));
        result.addProperty("serviceCharge", money(charge));
        result.addProperty("collectionAmount", money(amount + charge));
        result.addProperty("collectionCurrency", text(settings, "collection_currency"));
        result.addProperty("exchangeRate", String.format(Locale.US, "%.4f", exchangeRate));
        result.addProperty("payoutAmount", money(amount * exchangeRate));
        result.addProperty("payoutCurrency", text(settings, "payout_currency"));
        return result;
    }

    /** {sender, receiver, charges} of a remittance that may be sent, or the Reply refusing it. */
    private static Object checkTransaction(StubServer server, Request request, JsonObject me) {
        JsonObject customer = server.find("remittance_customers", "_id", request.param("sender_id"));
        if (customer == null) {
            return Reply.message(200, false, "Select the sender first.");
        }
        JsonObject receiver = null;
        for (JsonElement element : customer.getAsJsonArray("receivers")) {
            if (text(element.getAsJsonObject(), "receiverId").equals(request.param("receiver_id"))) {
                receiver = element.getAsJsonObject();
            }
        }
        if (receiver == null) {
            return Reply.message(200, false, "Select a receiver of this sender.");
        }
        if (request.param("remittance_reason").isEmpty()) {
            return Reply.message(200, false, "The purpose of the remittance is required.");
        }
        JsonObject charges = charges(server, chargeRequest(request.param("amount"), request.param("payment_mode"), text(receiver, "bankBranchId")));
        if (charges.has("error")) {
            return Reply.message(200, false, text(charges, "error"));
        }
        if (Double.parseDouble(text(charges, "collectionAmount")) > amount(me, "remit_balance")) {
            return Reply.message(200, false, "Insufficient remittance balance.");
        }
        return new JsonObject[]{customer, receiver, charges};
    }

    /** The fields charges() reads, for a send request whose own names differ. */
    private static Request chargeRequest(String amount, String paymentMode, String branchId) {
        Request request = new Request();
        request.params.put("transfer_amount", amount);
        request.params.put("payment_mode", paymentMode);
        request.params.put("bank_branch_id", branchId);
        return request;
    }

    /** A new code for a new process; the SMS that would carry it is printed instead. */
    private static Reply sendOtp(StubServer server, String action, String mobile) {
        if (mobile.isEmpty()) {
            return Reply.message(200, false, "A mobile number is needed for the OTP.");
        }
        String otp = String.valueOf(100000 + RANDOM.nextInt(900000));
        JsonObject process = new JsonObject();
        process.addProperty("process_id", server.newId());
        process.addProperty("action", action);
        process.addProperty("mobile", mobile);
        process.addProperty("otp", otp);
        server.list("remittance_otps").add(process);
        lastOtp = otp;
        System.out.println("[stub server] SMS to " + mobile + ": your PayPoint code is " + otp
                + " (" + action + ", process " + text(process, "process_id") + ")");
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "OTP sent to " + mobile + ".");
        reply.addProperty("process_id", text(process, "process_id"));
        return Reply.ok(reply);
    }

    /** Null when the request's otp is the one sent for its process_id (used up then), else the refusal. */
    private static Reply checkOtp(StubServer server, String action, Request request) {
        JsonObject process = server.find("remittance_otps", "process_id", request.param("process_id"));
        if (process == null || !text(process, "action").equals(action) || process.has("used")
                || !text(process, "otp").equals(request.param("otp"))) {
            return Reply.message(200, false, "Invalid OTP.");
        }
        process.addProperty("used", StubServer.now());
        return null;
    }

    /** A customer as the app sees it: no images, with the counts of its remittances. */
    private static JsonObject publicCustomer(StubServer server, JsonObject customer) {
        JsonObject copy = customer.deepCopy();
        copy.remove("id_image");
        copy.remove("id_image_back");
        copy.remove("agent_id");
        int[] counts = counts(server, text(customer, "_id"));
        JsonObject transactions = new JsonObject();
        transactions.addProperty("Day", counts[0]);
        transactions.addProperty("Month", counts[1]);
        transactions.addProperty("Year", counts[2]);
        copy.add("transactions", transactions);
        return copy;
    }

    /** How many remittances the sender made today, this month and this year. */
    private static int[] counts(StubServer server, String senderId) {
        String today = StubServer.now().substring(0, 10);
        int[] counts = new int[3];
        for (JsonElement element : server.list("remittance_transactions")) {
            String created = text(element.getAsJsonObject(), "created_at");
            if (text(element.getAsJsonObject(), "sender").equals(senderId)) {
                counts[0] += created.startsWith(today) ? 1 : 0;
                counts[1] += created.startsWith(today.substring(0, 7)) ? 1 : 0;
                counts[2] += created.startsWith(today.substring(0, 4)) ? 1 : 0;
            }
        }
        return counts;
    }

    /** A remittance of the caller's (any, for an admin) found by key. */
    private static JsonObject ownTransaction(StubServer server, JsonObject me, String key, String value) {
        JsonObject tx = server.find("remittance_transactions", key, value);
        boolean mine = tx != null && (text(tx, "user_id").equals(text(me, "_id")) || text(me, "user_type").equals("admin"));
        return mine ? tx : null;
    }

    /** A remittance for the report and the PIN search: camelCase keys, with sender and receiver. */
    private static JsonObject view(StubServer server, JsonObject tx) {
        JsonObject view = new JsonObject();
        JsonObject receiver = new JsonObject();
        for (String key : tx.keySet()) {
            String name = camel(key.startsWith("_") ? key.substring(1) : key);
            (key.startsWith("receiver_") || key.equals("reletionship") ? receiver : view).add(name, tx.get(key));
        }
        JsonObject customer = server.find("remittance_customers", "_id", text(tx, "sender"));
        JsonObject sender = new JsonObject();
        for (String key : new String[]{"name", "mobile", "employer", "city", "state", "address"}) {
            sender.addProperty(key, customer == null ? "" : text(customer, key));
        }
        int[] counts = counts(server, text(tx, "sender"));
        JsonObject transactions = new JsonObject();
        transactions.addProperty("day", counts[0]);
        transactions.addProperty("month", counts[1]);
        transactions.addProperty("year", counts[2]);
        sender.add("transactions", transactions);
        view.add("sender", sender);
        view.add("receiver", receiver);
        return view;
    }

    /** "p_transaction_pin" becomes "pTransactionPin". */
    private static String camel(String key) {
        StringBuilder name = new StringBuilder();
        for (String part : key.split("_")) {
            name.append(name.length() == 0 ? part : part.substring(0, 1).toUpperCase(Locale.ROOT) + part.substring(1));
        }
        return name.toString();
    }

    /** The receipt: a one-page PDF written out by hand from the remittance's data. */
    private static byte[] receipt(StubServer server, JsonObject tx) {
        JsonObject customer = server.find("remittance_customers", "_id", text(tx, "sender"));
        String[] lines = {
                "PayPoint - Indo-Nepal Remittance Receipt",
                "",
                "PIN: " + text(tx, "p_transaction_pin"),
                "Transaction ID: " + text(tx, "transaction_id"),
                "Date (UTC): " + text(tx, "created_at").replace('T', ' ').replace("Z", ""),
                "Sender: " + (customer == null ? "" : text(customer, "name") + ", " + text(customer, "mobile")),
                "Receiver: " + text(tx, "receiver_name") + ", " + text(tx, "receiver_mobile"),
                "Payment mode: " + text(tx, "payment_mode") + (text(tx, "payout_bank").isEmpty() ? ""
                        : " (" + text(tx, "payout_bank") + ", " + text(tx, "payout_branch") + ", A/C " + text(tx, "account_number") + ")"),
                "Transfer amount: INR " + text(tx, "transfer_amount"),
                "Service charge: INR " + text(tx, "service_charge"),
                "Collected amount: INR " + text(tx, "collected_amount"),
                "Exchange rate: " + text(tx, "exchange_rate"),
                "Payout amount: NPR " + text(tx, "send_amount"),
                "Purpose: " + text(tx, "remittance_reason"),
                "Status: " + text(tx, "status"),
        };
        StringBuilder content = new StringBuilder("BT /F1 12 Tf 50 790 Td 18 TL\n");
        for (String line : lines) {
            content.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        content.append("ET\n");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream",
        };
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(pdf, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.US, "%010d 00000 n \n", pdf.size()));
            write(pdf, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = pdf.size();
        write(pdf, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return pdf.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** A PIN no remittance has yet. */
    private static String newPin(StubServer server) {
        String pin;
        do {
            pin = String.valueOf(1000000000L + (long) (RANDOM.nextDouble() * 9000000000L));
        } while (server.find("remittance_transactions", "p_transaction_pin", pin) != null);
        return pin;
    }

    private static int count(StubServer server, String array) {
        int count = 0;
        for (JsonElement element : server.list("remittance_customers")) {
            count += element.getAsJsonObject().getAsJsonArray(array).size();
        }
        return count;
    }

    private static boolean isDeposit(String paymentMode) {
        return "Account Deposit".equals(paymentMode);
    }

    private static double amount(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsDouble() : 0;
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
