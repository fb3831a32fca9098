// Part of the stand-in backend (see StubBackend): the train search. Trains run daily on the
// timetables of stubs/data/trains.json; a search lists each train that stops in the depart city and
// later in the arrive city, with times, run time, seats left and prices (the seat's fare per km).
package com.renrabex.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Map;

class TrainRoutes {

    static void register(StubBackend backend) {
        backend.route("train/search", body -> {
            LocalDate date = LocalDate.parse(AccountRoutes.text(body, "departDate"));
            if (date.isBefore(LocalDate.now()) || date.isAfter(LocalDate.now().plusDays(59)))
                throw new StubBackend.StubError(2001, "出发日期不在预售期内");
            JsonObject data = StubBackend.data("trains").getAsJsonObject();
            JsonArray trains = new JsonArray();
            for (JsonElement train : data.getAsJsonArray("trains")) {
                JsonObject leg = leg(train.getAsJsonObject(), AccountRoutes.text(body, "departStation"),
                        AccountRoutes.text(body, "arriveStation"), data.getAsJsonObject("fares"));
                if (leg != null) {
                    leg.addProperty("departDate", date.toString());
                    trains.add(leg);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("trains", trains);
            answer.add("serviceFee", data.get("serviceFee"));
            answer.add("corpServiceFee", data.get("corpServiceFee"));
            return answer;
        });
    }

    /**
     * The train's run from its first stop in one city to a later stop in the other, or null. A
     * clock time earlier than the stop before means the next day.
     */
    private static JsonObject leg(JsonObject train, String from, String to, JsonObject fares) {
        JsonObject depart = null;
        int departMinute = 0, minute = 0, clock = 0;
        for (JsonElement element : train.getAsJsonArray("stops")) {
            JsonObject stop = element.getAsJsonObject();
            String[] time = stop.get("time").getAsString().split(":");
            int stopClock = Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
            minute += (stopClock - clock + 1440) % 1440;
            clock = stopClock;
            String city = stop.get("city").getAsString();
            if (depart == null && city.equals(from)) {
                depart = stop;
                departMinute = minute;
            } else if (depart != null && city.equals(to)) {
                int km = stop.get("km").getAsInt() - depart.get("km").getAsInt();
                JsonObject leg = new JsonObject();
                leg.add("trainNumber", train.get("trainNumber"));
                leg.add("departTime", depart.get("time"));
                leg.add("arriveTime", stop.get("time"));
                leg.add("fromStationName", depart.get("station"));
                leg.add("toStationName", stop.get("station"));
                leg.addProperty("runTime", minute - departMinute);
                JsonArray seats = new JsonArray();
                for (Map.Entry<String, JsonElement> entry : train.getAsJsonObject("seats").entrySet()) {
                    JsonObject seat = new JsonObject();
                    seat.addProperty("seatName", entry.getKey());
                    // to half a yuan: "553" or "553.5"
                    double price = Math.round(km * fares.get(entry.getKey()).getAsDouble() * 2) / 2.0;
                    seat.addProperty("seatPrice", BigDecimal.valueOf(price).stripTrailingZeros().toPlainString());
                    seat.add("count", entry.getValue());
                    seats.add(seat);
                }
                leg.add("seats", seats);
                return leg;
            }
        }
        return null;
    }
}
