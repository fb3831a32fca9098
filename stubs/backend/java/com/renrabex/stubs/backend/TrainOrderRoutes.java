// Part of the stand-in backend (see StubBackend): train order submit. It checks the passengers and
// the seats left on the train of stubs/data/trains.json (its count less the seats already ordered
// that day), keeps the order in memory and answers its id and payment fields, or a refusal.
package com.renrabex.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class TrainOrderRoutes {

    private static final List<JsonObject> orders = new ArrayList<>();
    // seats ordered by "train date seat"
    private static final Map<String, Integer> ordered = new HashMap<>();

    static void register(StubBackend backend) {
        backend.route("train/addOrder", body -> {
            JsonObject answer = new JsonObject();
            String refusal = refusal(body);
            answer.addProperty("isSuccess", refusal == null);
            if (refusal != null) {
                answer.addProperty("errorMsg", refusal);
                return answer;
            }
            String orderId = "T" + (100001 + orders.size());
            body.addProperty("orderId", orderId);
            orders.add(body);
            answer.addProperty("orderId", orderId);
            answer.addProperty("paySerialId", "P" + orderId);
            answer.addProperty("payString", "orderId=" + orderId + "&paySerialId=P" + orderId);
            return answer;
        });
    }

    /**
     * Why the order can't be taken, or null when it is taken (its seats are then counted).
     */
    private static String refusal(JsonObject body) {
        if (!body.has("passengers") || body.getAsJsonArray("passengers").size() == 0)
            return "请添加乘车人";
        Set<String> cards = new HashSet<>();
        for (JsonElement element : body.getAsJsonArray("passengers")) {
            JsonObject passenger = element.getAsJsonObject();
            String name = AccountRoutes.text(passenger, "applyUserName");
            if (name.isEmpty())
                name = AccountRoutes.text(passenger, "userName");
            JsonElement card = passenger.get("mSelectedCard");
            String number = card == null || !card.isJsonObject() ? "" : AccountRoutes.text(card.getAsJsonObject(), "cardNumber");
            if (name.isEmpty() || number.isEmpty())
                return "乘车人姓名和证件号码不能为空";
            if (!cards.add(number))
                return "乘车人" + name + "重复";
        }
        JsonObject train = train(AccountRoutes.text(body, "trainNumber"));
        String seatName = AccountRoutes.text(body, "seatName");
        if (train == null || !train.getAsJsonObject("seats").has(seatName))
            return "没有该车次或席别";
        String key = train.get("trainNumber").getAsString() + " " + AccountRoutes.text(body, "departDate") + " " + seatName;
        int left = train.getAsJsonObject("seats").get(seatName).getAsInt() - ordered.getOrDefault(key, 0);
        if (left < cards.size())
            return "余票不足，剩余" + left + "张";
        ordered.put(key, ordered.getOrDefault(key, 0) + cards.size());
        return null;
    }

    private static JsonObject train(String trainNumber) {
        for (JsonElement train : StubBackend.data("trains").getAsJsonObject().getAsJsonArray("trains")) {
            if (train.getAsJsonObject().get("trainNumber").getAsString().equals(trainNumber))
                return train.getAsJsonObject();
        }
        return null;
    }
}
