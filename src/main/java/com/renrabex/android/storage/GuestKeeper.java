package com.renrabex.android.storage;

import com.renrabex.android.business.account.PersonModel;

import java.util.ArrayList;

/**
 * The travellers of the order being filled in, and the booker.
 */
public class GuestKeeper {
    private static final GuestKeeper INSTANCE = new GuestKeeper();

    public ArrayList<PersonModel> guests = new ArrayList<>();
    public PersonModel executor;

    public static GuestKeeper getInstance() {
        return INSTANCE;
    }
}
