/*
 * Turns a corporate policy's flight rules into one line of text and picks the identity card a
 * person travels with. Both methods are static and keep no state of their own.
 */
package com.renrabex.android.helper;

import android.content.Context;

import com.renrabex.android.R;
import com.renrabex.android.business.account.CorpPolicyResponse;
import com.renrabex.android.business.account.IDCardModel;
import com.renrabex.android.business.account.PersonModel;
import com.renrabex.android.utils.StringUtils;

public class FlightHelper {

    /**
     * The flight rules of a policy in words, e.g. "起飞前后120分钟内最低价,最低8折,提前3天预订".
     */
    public static String createPolicyDesc(Context context, CorpPolicyResponse policy) {
        // The time range always appears. The discount and advance-day parts are added after a
        // comma only when positive, so a policy with zero for both yields the time text alone.
        String desc = context.getString(R.string.flight_policy_time, policy.fltTimeRange);
        // fltDiscount is a fraction scaled by ten for display: 0.8 becomes 8, which is passed to
        // formatDouble1.
        if (policy.fltDiscount > 0)
            desc += "," + context.getString(R.string.flight_policy_discount, StringUtils.formatDouble1(policy.fltDiscount * 10));
        if (policy.fltAdvanceDays > 0)
            desc += "," + context.getString(R.string.flight_policy_advance, policy.fltAdvanceDays);
        return desc;
    }

    /**
     * Selects the person's default card, else the first one; with no cards it stays null.
     */
    public static void getDefaultCard(PersonModel person) {
        if (person.cards == null || person.cards.isEmpty())
            return;
        // The first card is the fallback. The loop then replaces it with each card flagged
        // default, so when several are flagged the last one wins.
        person.mSelectedCard = person.cards.get(0);
        for (IDCardModel card : person.cards) {
            if (card.isDefault)
                person.mSelectedCard = card;
        }
    }
}
