// Part of the stand-in backend (see StubBackend): users, company policies, contacts, passengers,
// cost centres, and the business areas and districts of a city.
package com.renrabex.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class AccountRoutes {

    static void register(StubBackend backend) {
        backend.route("account/login", body -> {
            for (JsonElement user : StubBackend.data("users").getAsJsonArray()) {
                if (user.getAsJsonObject().get("loginName").getAsString().equals(text(body, "loginName")))
                    return user;
            }
            throw new StubBackend.StubError(1001, "用户不存在");
        });
        backend.route("account/policy", body -> {
            JsonElement policy = StubBackend.data("policies").getAsJsonObject().get(text(body, "policyId"));
            if (policy == null)
                throw new StubBackend.StubError(1002, "没有找到差旅政策");
            return policy;
        });
        backend.route("account/contacts", body -> results(ofCorp("contacts", text(body, "corpId"))));
        backend.route("account/passengers", body -> results(ofCorp("passengers", text(body, "corpId"))));
        backend.route("account/costCenters", body -> {
            JsonObject answer = new JsonObject();
            JsonElement costCenters = StubBackend.data("costcenters").getAsJsonObject().get(text(body, "corpId"));
            if (costCenters == null)
                throw new StubBackend.StubError(1003, "没有成本中心");
            answer.add("costCenters", costCenters);
            return answer;
        });
        backend.route("comm/businessAndDistinct", body -> {
            JsonElement areas = StubBackend.data("areas").getAsJsonObject().get(text(body, "cityId"));
            if (areas == null)
                throw new StubBackend.StubError(1004, "没有该城市的商圈");
            JsonObject answer = new JsonObject();
            answer.addProperty("cityId", Integer.valueOf(text(body, "cityId")));
            answer.add("businessAndDistinctList", areas);
            return answer;
        });
    }

    static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    private static JsonArray ofCorp(String data, String corpId) {
        JsonArray matches = new JsonArray();
        for (JsonElement item : StubBackend.data(data).getAsJsonArray()) {
            if (item.getAsJsonObject().get("corpId").getAsString().equals(corpId))
                matches.add(item);
        }
        return matches;
    }

    private static JsonObject results(JsonArray results) {
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        return answer;
    }
}
