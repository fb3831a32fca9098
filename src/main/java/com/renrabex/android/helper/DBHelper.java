/*
 * Version 1 SQLite helper. onCreate makes the three tables and fills hotel_city and aircraft_type
 * from raw files; onUpgrade does nothing, so schema changes reach only freshly created databases.
 * Both city queries use SELECT_CITY, so queryCities reads columns by position 0 to 4. History rows
 * have no key: addHotelCityHistory keeps one row per city id, and rowid gives the order.
 */
package com.renrabex.android.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renrabex.android.R;
import com.renrabex.android.hotel.model.HotelCityModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * The app's own data: hotel cities and aircraft types, filled from res/raw when the database is
 * created, and the hotel city history. Each call closes the database when done.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Column order must match the indices read in queryCities.
     */
    private static final String SELECT_CITY = "SELECT id, name, spelling, first_letter, is_hot FROM ";

    private final Context mContext;

    public DBHelper(Context context) {
        super(context, "renrabex.db", null, 1);
        // Keeps the application context, so the helper outlives no activity.
        mContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE hotel_city (id INTEGER PRIMARY KEY, name TEXT, spelling TEXT, first_letter TEXT, is_hot INTEGER)");
        // No primary key; one row per city is kept by addHotelCityHistory.
        db.execSQL("CREATE TABLE hotel_city_history (id INTEGER, name TEXT, spelling TEXT, first_letter TEXT, is_hot INTEGER)");
        db.execSQL("CREATE TABLE aircraft_type (code TEXT PRIMARY KEY, name TEXT)");
        load(db, R.raw.hotel_city, "INSERT INTO hotel_city VALUES (?, ?, ?, ?, ?)");
        load(db, R.raw.aircraft_type, "INSERT INTO aircraft_type VALUES (?, ?)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each line of the raw file is one row: its comma-separated values in column order.
     */
    private void load(SQLiteDatabase db, int rawId, String insert) {
        // Each value is bound as a string, so no value can contain a comma, and each line must
        // split into exactly as many values as placeholders (5 or 2). split also drops trailing
        // empty values, so a line ending in a comma has too few.
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    mContext.getResources().openRawResource(rawId), Charset.forName("UTF-8")));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() > 0) {
                    db.execSQL(insert, line.split(","));
                }
            }
            reader.close();
        } catch (IOException e) {
            // Thrown out of onCreate, so SQLiteOpenHelper does not commit the creation and tries
            // it again on the next open.
            throw new IllegalStateException(e);
        }
    }

    public ArrayList<HotelCityModel> getHotelCites() {
        return queryCities(SELECT_CITY + "hotel_city ORDER BY spelling");
    }

    /**
     * The last chosen city first.
     */
    public ArrayList<HotelCityModel> getHotelCityHistory() {
        // A city added again is inserted anew and gets a later rowid, so it comes first.
        return queryCities(SELECT_CITY + "hotel_city_history ORDER BY rowid DESC");
    }

    /**
     * Puts the city at the head of the history, once.
     */
    public void addHotelCityHistory(HotelCityModel city) {
        SQLiteDatabase db = getWritableDatabase();
        // Removing any earlier row for the city keeps it in the history once.
        db.execSQL("DELETE FROM hotel_city_history WHERE id = ?", new Object[]{city.id});
        db.execSQL("INSERT INTO hotel_city_history VALUES (?, ?, ?, ?, ?)",
                new Object[]{city.id, city.name, city.spelling, city.firstLetter, city.isHot});
        close();
    }

    /**
     * "code,name" of an aircraft type; an unknown code gives "code," with no name.
     */
    public String getAirCraftType(String craftType) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT code, name FROM aircraft_type WHERE code = ?",
                new String[]{craftType});
        // Example: an unknown code "X" gives "X,"; a found code gives "code,name".
        String type = cursor.moveToFirst() ? cursor.getString(0) + "," + cursor.getString(1) : craftType + ",";
        cursor.close();
        close();
        return type;
    }

    private ArrayList<HotelCityModel> queryCities(String sql) {
        ArrayList<HotelCityModel> cities = new ArrayList<HotelCityModel>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        while (cursor.moveToNext()) {
            HotelCityModel city = new HotelCityModel();
            city.id = cursor.getInt(0);
            city.name = cursor.getString(1);
            city.spelling = cursor.getString(2);
            city.firstLetter = cursor.getString(3);
            // Only 1 counts as hot; any other stored value is false.
            city.isHot = cursor.getInt(4) == 1;
            cities.add(city);
        }
        cursor.close();
        // Closes the helper after the cursor is read, as the other public methods do.
        close();
        return cities;
    }
}
