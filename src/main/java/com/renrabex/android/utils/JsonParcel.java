package com.renrabex.android.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrabex.android.http.RequestManager;

import java.lang.reflect.Array;

/**
 * Parcelable models travel as their JSON.
 */
public class JsonParcel {

    public static void write(Parcel dest, Object model) {
        dest.writeString(RequestManager.GSON.toJson(model));
    }

    public static <T> Parcelable.Creator<T> creator(final Class<T> type) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                return RequestManager.GSON.fromJson(source.readString(), type);
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
