/*
 * Each request goes through call, which posts JSON over HttpURLConnection, reads the whole answer,
 * checks errorCode and converts data with the shared Gson. post wraps call in an Observable that
 * runs on the io scheduler and delivers through a main-looper scheduler. It ends early when
 * cancelAll fires the shared CANCEL subject. init must run before any request because it fills the
 * base URL and the fallback error text.
 */
package com.renrabex.android.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.renrabex.android.R;
import com.renrabex.android.rx.RequestErrorThrowable;

import hirondelle.date4j.DateTime;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * The one request path: the request is posted as JSON to the base URL of the setting base_url,
 * off the main thread. Every answer is {"errorCode":0,"message":"","data":...}; its data, or a
 * RequestErrorThrowable, arrives on the main thread.
 */
public class RequestManager {

    /**
     * A DateTime with hour, minute and second is written as YYYY-MM-DD hh:mm:ss, one without them
     * as YYYY-MM-DD; a null field becomes JSON null and back.
     */
    public static final Gson GSON = new GsonBuilder().registerTypeAdapter(DateTime.class, new TypeAdapter<DateTime>() {
        @Override
        public void write(JsonWriter out, DateTime value) throws IOException {
            if (value == null)
                out.nullValue();
            else
                out.value(value.hasHourMinuteSecond() ? value.format("YYYY-MM-DD hh:mm:ss") : value.format("YYYY-MM-DD"));
        }

        @Override
        public DateTime read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // The text goes to DateTime as read, so both written forms come back.
            return new DateTime(in.nextString());
        }
    }).create();

    /**
     * Runs each emission by posting it to the main looper, so subscribers of post get results and
     * errors on the UI thread.
     */
    private static final Scheduler MAIN = Schedulers.from(new Executor() {
        final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    });

    /**
     * One onNext ends every Observable from post that is still subscribed. Requests subscribed
     * afterwards are unaffected, since a PublishSubject does not replay.
     */
    private static final PublishSubject<Object> CANCEL = PublishSubject.create();

    private static String baseUrl;
    private static String errorText;

    public static void init(Context context) {
        baseUrl = context.getString(R.string.base_url);
        errorText = context.getString(R.string.defalut_error_msg);
    }

    public static <T> Observable<T> post(String path, Object request, Class<T> type) {
        return post(path, request, (Type) type);
    }

    public static <T> Observable<T> post(final String path, final Object request, final Type type) {
        // The body runs once per subscription, so subscribing twice sends the request twice.
        return Observable.unsafeCreate(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                T result;
                try {
                    result = RequestManager.call(path, request, type);
                } catch (RequestErrorThrowable error) {
                    // call reports every failure it handles as RequestErrorThrowable. Returning
                    // here keeps onNext from following onError.
                    subscriber.onError(error);
                    return;
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(MAIN).takeUntil(CANCEL);
    }

    /**
     * Answers of requests in flight are dropped.
     */
    public static void cancelAll() {
        // The emitted value is ignored; takeUntil reacts only to the emission itself.
        CANCEL.onNext(null);
    }

    /**
     * The request itself, on the caller's thread.
     */
    public static <T> T call(String path, Object request, Type type) throws RequestErrorThrowable {
        JsonObject answer;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            // Timeouts are in milliseconds, 10 s to connect and 20 s to read; either one ends in
            // the catch below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            // The request is serialized with the same Gson, so DateTime fields use the formats
            // defined above.
            out.write(GSON.toJson(request).getBytes("UTF-8"));
            out.close();
            // HTTP error statuses make getInputStream throw, which the catch turns into the
            // generic error.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The whole body is collected before decoding, so multi-byte UTF-8 characters split
            // across reads stay intact.
            for (int n; (n = in.read(buffer)) > 0; )
                bytes.write(buffer, 0, n);
            in.close();
            answer = GSON.fromJson(bytes.toString("UTF-8"), JsonObject.class);
        } catch (Exception e) {
            // Network, I/O and JSON parse failures all become code -1 with the text from init.
            throw new RequestErrorThrowable(-1, errorText);
        }
        int code = answer.get("errorCode").getAsInt();
        // Any nonzero code is a failure that keeps the server's code. The server's message is used
        // when present, otherwise the init text.
        if (code != 0)
            throw new RequestErrorThrowable(code, answer.has("message") ? answer.get("message").getAsString() : errorText);
        // Only data is converted, to whatever Type the caller gave, for example a JSON array into
        // ArrayList<HotelBankModel>.
        return GSON.fromJson(answer.get("data"), type);
    }
}
