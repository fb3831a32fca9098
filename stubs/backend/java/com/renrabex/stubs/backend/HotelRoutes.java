// Part of the stand-in backend (see StubBackend): the banks that guarantee hotel rooms, a room's
// guarantee policy (stubs/data/hotels.json), the credit card check and the hotel order submit.
// Card fields arrive AES-encrypted with the key "cardKey" of hotels.json, the app's card_key.
package com.renrabex.stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class HotelRoutes {
    /** Orders kept in memory, card fields decrypted. */
    static final List<JsonObject> ORDERS = new ArrayList<>();

    static void register(StubBackend backend) {
        backend.route("hotel/banks", body -> hotels().get("banks"));
        backend.route("hotel/guaranteePolicy", body -> {
            for (JsonElement policy : hotels().getAsJsonArray("guaranteePolicies")) {
                JsonObject rule = policy.getAsJsonObject();
                if (rule.get("hotelId").getAsInt() == body.get("hotelId").getAsInt()
                        && AccountRoutes.text(rule, "roomTypeId").equals(AccountRoutes.text(body, "roomTypeId"))
                        && AccountRoutes.text(rule, "pricePolicyId").equals(AccountRoutes.text(body, "pricePolicyId")))
                    return rule;
            }
            throw new StubBackend.StubError(3002, "没有找到该房型的担保规则");
        });
        backend.route("hotel/validateCard", body -> {
            JsonObject result = new JsonObject();
            result.addProperty("isValid", String.valueOf(isCardNumber(decrypt(AccountRoutes.text(body, "cardNumber")))));
            result.addProperty("isNeedVerifyCode", "false");
            JsonObject answer = new JsonObject();
            answer.add("data", result);
            return answer;
        });
        backend.route("hotel/submitOrder", body -> {
            if (!body.has("guests") || body.getAsJsonArray("guests").size() == 0)
                throw new StubBackend.StubError(3003, "请添加入住人");
            JsonObject order = body.deepCopy();
            if (body.has("creditCardInfo")) {
                for (Map.Entry<String, JsonElement> field : body.getAsJsonObject("creditCardInfo").entrySet())
                    order.getAsJsonObject("creditCardInfo").addProperty(field.getKey(), decrypt(field.getValue().getAsString()));
                if (!isCardNumber(AccountRoutes.text(order.getAsJsonObject("creditCardInfo"), "cardNumber")))
                    throw new StubBackend.StubError(3004, "信用卡号不正确");
            }
            String serialId = "H" + (100001 + ORDERS.size());
            order.addProperty("serialId", serialId);
            ORDERS.add(order);
            JsonObject answer = new JsonObject();
            answer.addProperty("serialId", serialId);
            answer.addProperty("paySerialId", "P" + serialId);
            answer.addProperty("payString", "serialId=" + serialId + "&hotelId=" + body.get("hotelId").getAsInt());
            return answer;
        });
    }

    private static JsonObject hotels() {
        return StubBackend.data("hotels").getAsJsonObject();
    }

    /** 13 to 19 digits passing the Luhn check. */
    static boolean isCardNumber(String number) {
        if (!number.matches("\\d{13,19}"))
            return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1)
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static String decrypt(String text) throws StubBackend.StubError {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                    hotels().get("cardKey").getAsString().getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new StubBackend.StubError(3006, "信用卡信息无法解密");
        }
    }
}
