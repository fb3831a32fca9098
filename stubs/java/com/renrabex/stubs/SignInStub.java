// Stand-in for the sign-in service, which can't be had here: it takes the user from the stand-in
// backend and stores it where the app reads the signed-in user.
package com.renrabex.stubs;

import android.content.Context;

import com.renrabex.android.business.account.PersonModel;
import com.renrabex.android.business.account.UserInfoResponse;
import com.renrabex.android.http.RequestManager;
import com.renrabex.android.rx.RequestErrorThrowable;
import com.renrabex.android.storage.CacheManager;
import com.renrabex.android.storage.GuestKeeper;
import com.renrabex.android.storage.PreferencesKeeper;

import java.util.Collections;

public class SignInStub {

    /**
     * Signs in as the backend's user of that login name; the user is also the booker.
     */
    public static UserInfoResponse signIn(Context context, String loginName) {
        UserInfoResponse user;
        try {
            user = RequestManager.call("account/login", Collections.singletonMap("loginName", loginName), UserInfoResponse.class);
        } catch (RequestErrorThrowable e) {
            throw new IllegalStateException("sign-in refused: " + e.getMessage());
        }
        CacheManager.getInstance().putUserInfo(context, user);
        PreferencesKeeper.putUserPolicyId(context, user.policyId);
        PersonModel executor = new PersonModel();
        executor.uId = user.uid;
        executor.corpUID = user.uid;
        executor.userName = user.userName;
        GuestKeeper.getInstance().executor = executor;
        return user;
    }
}
