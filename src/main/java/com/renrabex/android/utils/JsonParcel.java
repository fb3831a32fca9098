/*
 * Lets a model cross a Parcel as one JSON string: writeToParcel serialises the whole object with
 * the shared GSON instance, and the creator parses that string back into the class it was built
 * for. Writing and reading both go through the same GSON, so the two sides agree on the field
 * mapping.
 */
package com.renrabex.android.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.renrabex.android.http.RequestManager;

import java.lang.reflect.Array;

/**
 * Parcelable models travel as their JSON: a model extends this and declares
 * {@code CREATOR = JsonParcel.creator(Model.class)}.
 */
public abstract class JsonParcel implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object becomes a single string; the flags are not used.
        dest.writeString(RequestManager.GSON.toJson(this));
    }

    public static <T> Parcelable.Creator<T> creator(final Class<T> type) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                // Reads back the one string written above and rebuilds a fresh object of the given
                // class.
                return RequestManager.GSON.fromJson(source.readString(), type);
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                // Generic arrays cannot be created directly, so the array comes from reflection on
                // the stored class.
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
