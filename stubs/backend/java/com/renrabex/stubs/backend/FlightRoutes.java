// Part of the stand-in backend (see StubBackend): the flight search. Flights fly daily on the
// schedules of stubs/data/flights.json; a cabin's fare is its full fare times the flight's discount
// times the weekday's, rounded to ten yuan.
package com.renrabex.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;

class FlightRoutes {

    static void register(StubBackend backend) {
        backend.route("flight/search", body -> {
            LocalDate date = LocalDate.parse(AccountRoutes.text(body, "departDate"));
            if (!bookable(date))
                throw new StubBackend.StubError(3001, "起飞日期不在可预订范围内");
            JsonObject answer = new JsonObject();
            answer.add("flights", flights(body, date));
            // the lowest fare of each bookable day of the week around the date
            if (body.has("isSearchLowestPrice") && body.get("isSearchLowestPrice").getAsBoolean()) {
                JsonObject lowestPrices = new JsonObject();
                for (LocalDate day = date.minusDays(3); !day.isAfter(date.plusDays(3)); day = day.plusDays(1)) {
                    int lowest = 0;
                    for (JsonElement flight : flights(body, day)) {
                        int price = flight.getAsJsonObject().get("lowestPrice").getAsInt();
                        lowest = lowest == 0 ? price : Math.min(lowest, price);
                    }
                    if (lowest > 0 && bookable(day))
                        lowestPrices.addProperty(day.toString(), lowest);
                }
                answer.add("lowestPrices", lowestPrices);
            }
            return answer;
        });
    }

    private static boolean bookable(LocalDate date) {
        return !date.isBefore(LocalDate.now()) && !date.isAfter(LocalDate.now().plusDays(182));
    }

    /**
     * The flights between the body's cities on that day, with their cabins' fares.
     */
    private static JsonArray flights(JsonObject body, LocalDate date) {
        JsonObject data = StubBackend.data("flights").getAsJsonObject();
        double weekday = data.getAsJsonArray("weekdayDiscount").get(date.getDayOfWeek().getValue() - 1).getAsDouble();
        JsonArray flights = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("schedules")) {
            JsonObject flight = element.getAsJsonObject().deepCopy();
            if (!flight.get("from").getAsString().equals(AccountRoutes.text(body, "departCity"))
                    || !flight.get("to").getAsString().equals(AccountRoutes.text(body, "arriveCity")))
                continue;
            // to the nearest 5 per cent
            double discount = Math.round(flight.get("discount").getAsDouble() * weekday * 20) / 20.0;
            String[] time = flight.get("takeOffTime").getAsString().split(":");
            flight.addProperty("takeOffTimeMinute", Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]));
            JsonArray cabins = new JsonArray();
            int lowest = 0;
            for (Map.Entry<String, JsonElement> fare : flight.getAsJsonObject("fares").entrySet()) {
                int price = (int) Math.round(fare.getValue().getAsInt() * discount / 10) * 10;
                JsonObject cabin = new JsonObject();
                cabin.addProperty("cabinName", fare.getKey());
                cabin.addProperty("price", price);
                cabin.addProperty("discount", discount);
                cabins.add(cabin);
                lowest = lowest == 0 ? price : Math.min(lowest, price);
            }
            flight.add("cabins", cabins);
            flight.addProperty("lowestPrice", lowest);
            flights.add(flight);
        }
        return flights;
    }
}
