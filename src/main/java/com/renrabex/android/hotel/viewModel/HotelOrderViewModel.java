/*
 * Groups the hotel order page's network calls and its leave-confirmation dialog around one
 * Context. Methods returning an Observable leave subscribing to the caller. getContact and
 * getCostCenter subscribe themselves, keep the response in a public field and report through
 * OnResponseDoneListener. The card number is encrypted before it goes to the validation endpoint.
 */
package com.renrabex.android.hotel.viewModel;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.reflect.TypeToken;
import com.renrabex.android.R;
import com.renrabex.android.business.account.GetContactRequest;
import com.renrabex.android.business.account.GetContactResponse;
import com.renrabex.android.business.account.GetCorpCostRequest;
import com.renrabex.android.business.account.GetCorpCostResponse;
import com.renrabex.android.business.hotel.GetGuaranteePolicyRequest;
import com.renrabex.android.business.hotel.GetGuaranteePolicyResponse;
import com.renrabex.android.business.hotel.SubmitHotelOrderRequest;
import com.renrabex.android.business.hotel.SubmitHotelOrderResponse;
import com.renrabex.android.business.hotel.ValidateCreditCardResponse;
import com.renrabex.android.hotel.model.HotelBankModel;
import com.renrabex.android.http.RequestManager;
import com.renrabex.android.user.helper.UserBusinessHelper;

import java.util.ArrayList;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import rx.Observable;
import rx.functions.Action1;

/**
 * The requests of the hotel order page.
 */
public class HotelOrderViewModel {
    /**
     * Supplies strings, the encryption key and dialogs; createDialog also casts it to Activity, so
     * it must be one there.
     */
    private final Context context;

    /**
     * Set only when getContact or getCostCenter succeeds; each stays null until then, and a later
     * call overwrites it.
     */
    public GetContactResponse getContactResponse;
    public GetCorpCostResponse getCorpCostResponse;

    /**
     * isSuccess true comes with a null errMsg; false carries the throwable's message, which may
     * itself be null.
     */
    public interface OnResponseDoneListener {
        void onResponse(boolean isSuccess, String errMsg);
    }

    public HotelOrderViewModel(Context context) {
        this.context = context;
    }

    public Observable<ArrayList<HotelBankModel>> getBankSpinner() {
        // The empty map is posted as an empty JSON object. The TypeToken keeps the element type so
        // Gson builds HotelBankModel items rather than generic maps.
        return RequestManager.post("hotel/banks", Collections.emptyMap(), new TypeToken<ArrayList<HotelBankModel>>() {
        }.getType());
    }

    public void getContact(String corpId, final OnResponseDoneListener listener) {
        GetContactRequest request = new GetContactRequest();
        request.corpId = corpId;
        UserBusinessHelper.getContacts(request).subscribe(new Action1<GetContactResponse>() {
            @Override
            public void call(GetContactResponse response) {
                // The field is set before the listener is told, so the listener can read
                // getContactResponse at once.
                getContactResponse = response;
                listener.onResponse(true, null);
            }
        }, onError(listener));
    }

    public void getCostCenter(GetCorpCostRequest request, final OnResponseDoneListener listener) {
        UserBusinessHelper.getCorpCost(request).subscribe(new Action1<GetCorpCostResponse>() {
            @Override
            public void call(GetCorpCostResponse response) {
                getCorpCostResponse = response;
                listener.onResponse(true, null);
            }
        }, onError(listener));
    }

    /**
     * The one error path for both self-subscribing calls: any failure reports false with the
     * throwable's message.
     */
    private static Action1<Throwable> onError(final OnResponseDoneListener listener) {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                listener.onResponse(false, throwable.getMessage());
            }
        };
    }

    public Observable<GetGuaranteePolicyResponse> getGuaranteePolicy(GetGuaranteePolicyRequest request) {
        return RequestManager.post("hotel/guaranteePolicy", request, GetGuaranteePolicyResponse.class);
    }

    public Observable<ValidateCreditCardResponse> verifyCard(String cardNumber) {
        // Only the card number is sent, encrypted, under the key cardNumber.
        return RequestManager.post("hotel/validateCard", Collections.singletonMap("cardNumber", encrypt(cardNumber)),
                ValidateCreditCardResponse.class);
    }

    public Observable<SubmitHotelOrderResponse> submitOrder(SubmitHotelOrderRequest request) {
        return RequestManager.post("hotel/submitOrder", request, SubmitHotelOrderResponse.class);
    }

    /**
     * AES with the key of the setting card_key, in Base64; the backend holds the same key.
     */
    public String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key is the UTF-8 bytes of the card_key string as they are, so that string must
            // encode to 16, 24 or 32 bytes for AES to accept it.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(context.getString(R.string.card_key).getBytes("UTF-8"), "AES"));
            // Base64 without line breaks keeps the ciphertext on one line for the JSON body.
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any cipher or encoding exception is rethrown unchecked, so callers get a runtime
            // failure instead of an empty value.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Asks before leaving the page; the page closes on the positive answer, so this returns false.
     */
    public boolean createDialog() {
        // show returns at once; the activity finishes later, and only from the positive callback.
        new MaterialDialog.Builder(context)
                .content(R.string.hotel_leave_order)
                .positiveText(R.string.ok)
                .negativeText(R.string.hotel_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ((Activity) context).finish();
                    }
                })
                .show();
        return false;
    }
}
