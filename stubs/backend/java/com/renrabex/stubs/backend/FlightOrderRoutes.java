// Part of the stand-in backend (see StubBackend): the flight orders of stubs/data/flightorders.json,
// kept in memory; detail, cancel, refund and change each answer with the order as it then stands.
package com.renrabex.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class FlightOrderRoutes {
    // statuses, as the app's R.array.flight_order_status
    static final int UNPAID = 0, ISSUED = 1, CANCELLED = 2, REFUNDING = 3, CHANGING = 4;

    static void register(StubBackend backend) {
        final Map<String, JsonObject> orders = new HashMap<>();
        for (JsonElement item : StubBackend.data("flightorders").deepCopy().getAsJsonArray()) {
            JsonObject order = item.getAsJsonObject();
            // "+N" in the data: N days from today
            int days = Integer.parseInt(order.get("takeOffDate").getAsString().substring(1));
            order.addProperty("takeOffDate", LocalDate.now().plusDays(days).toString());
            orders.put(order.get("orderId").getAsString(), order);
        }
        backend.route("flightOrder/detail", body -> answer(find(orders, body, -1)));
        backend.route("flightOrder/cancel", body -> {
            JsonObject order = find(orders, body, UNPAID);
            order.addProperty("orderStatus", CANCELLED);
            order.addProperty("cancelDate", now());
            return answer(order);
        });
        backend.route("flightOrder/refund", body -> {
            JsonObject order = find(orders, body, ISSUED);
            float fee = fee(order, "refundRate");
            float paid = number(order, "price") + number(order, "tax") + number(order, "boardingFee");
            addRequest(order, "refunds", fee, paid - fee);
            order.addProperty("orderStatus", REFUNDING);
            return answer(order);
        });
        backend.route("flightOrder/change", body -> {
            JsonObject order = find(orders, body, ISSUED);
            addRequest(order, "changes", fee(order, "changeRate"), 0);
            order.addProperty("orderStatus", CHANGING);
            return answer(order);
        });
    }

    /**
     * The order named in the body; with status >= 0 it must stand in that status.
     */
    private static JsonObject find(Map<String, JsonObject> orders, JsonObject body, int status) throws StubBackend.StubError {
        JsonObject order = orders.get(AccountRoutes.text(body, "orderId"));
        if (order == null)
            throw new StubBackend.StubError(5001, "订单不存在");
        if (status >= 0 && order.get("orderStatus").getAsInt() != status)
            throw new StubBackend.StubError(5002, "订单当前状态不能办理此业务");
        return order;
    }

    /**
     * A copy of the order with its amount and, while unpaid, what the payment service needs.
     */
    private static JsonObject answer(JsonObject order) {
        JsonObject answer = order.deepCopy();
        float amount = 0;
        for (String fee : new String[]{"price", "tax", "boardingFee", "serviceFee", "sendTicketFee", "insuranceFee"})
            amount += number(order, fee);
        answer.addProperty("amount", amount);
        if (order.get("orderStatus").getAsInt() == UNPAID) {
            answer.addProperty("paySerialId", "PAY" + order.get("orderId").getAsString());
            answer.addProperty("payString", "orderId=" + order.get("orderId").getAsString() + "&amount=" + amount);
        }
        return answer;
    }

    private static void addRequest(JsonObject order, String list, float fee, float amount) {
        if (!order.has(list))
            order.add(list, new JsonArray());
        JsonObject request = new JsonObject();
        request.addProperty("applyDate", now());
        request.addProperty("fee", fee);
        request.addProperty("amount", amount);
        order.getAsJsonArray(list).add(request);
    }

    /** The fee of a refund or change: that share of the ticket price, in whole yuan. */
    private static float fee(JsonObject order, String rate) {
        return Math.round(number(order, "price") * number(order, rate));
    }

    private static float number(JsonObject order, String name) {
        return order.has(name) ? order.get(name).getAsFloat() : 0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
