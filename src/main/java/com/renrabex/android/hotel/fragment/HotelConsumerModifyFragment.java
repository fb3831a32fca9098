/*
 * Edits one guest in place inside GuestKeeper's shared list. onCreate builds a name field, plus a
 * tappable cost-centre line for public trips when a cost-centre response was supplied, and shows
 * it in a MaterialDialog. setData and setCostCenter must be called before the fragment is created,
 * because onCreate reads both. OK writes the name and cost centre back into that same PersonModel,
 * dismisses the fragment and passes the dialog to the listener; Cancel only dismisses.
 */
package com.renrabex.android.hotel.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.renrabex.android.R;
import com.renrabex.android.business.account.CostCenterSelectItem;
import com.renrabex.android.business.account.GetCorpCostResponse;
import com.renrabex.android.business.account.PersonModel;
import com.renrabex.android.storage.GuestKeeper;

import java.util.ArrayList;

/**
 * Edits the guest at an index of GuestKeeper's list: the name (fixed for a public trip for
 * oneself) and, on public trips, the cost centre. Its window is a MaterialDialog, which the
 * finish listener receives.
 */
public class HotelConsumerModifyFragment extends DialogFragment {
    boolean isForPublic;
    boolean isForSelf;
    /**
     * Index into GuestKeeper's guests. It must be valid when onCreate runs.
     */
    int position;
    GetCorpCostResponse costResponse;
    OnModifyFinishedListener listener;
    /**
     * The working choice, seeded from the guest and written back only on OK, so picking a centre
     * and then cancelling leaves the guest unchanged.
     */
    CostCenterSelectItem costCenter;

    public interface OnModifyFinishedListener {
        void onModifyFinished(MaterialDialog dialog);
    }

    /**
     * Must be called before the fragment is shown: onCreate uses position to fetch the guest and
     * both flags to build the form.
     */
    public void setData(boolean isForPublic, boolean isForSelf, int position, boolean isAdd) {
        this.isForPublic = isForPublic;
        this.isForSelf = isForSelf;
        this.position = position;
    }

    public void setCostCenter(GetCorpCostResponse costResponse) {
        this.costResponse = costResponse;
    }

    public void setModifyFinishedListener(OnModifyFinishedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment from showing a dialog of its own; the MaterialDialog built below is
        // the window the user sees.
        setShowsDialog(false);
        final Context context = getActivity();
        final PersonModel guest = GuestKeeper.getInstance().guests.get(position);
        costCenter = guest.costCenter;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText nameText = new EditText(context);
        nameText.setText(guest.userName);
        // The name is locked only when both flags are true, that is, a public trip booked for
        // oneself.
        nameText.setEnabled(!(isForPublic && isForSelf));
        layout.addView(nameText);
        final TextView costCenterText = new TextView(context);
        if (isForPublic && costResponse != null) {
            // Only the first cost-centre group's items are offered. The list is read once here and
            // captured by the click handler.
            final ArrayList<CostCenterSelectItem> items = costResponse.costCenters.get(0).selecteItems;
            // With no centre chosen yet the hint is shown; otherwise the formatted label with the
            // centre's text.
            costCenterText.setText(costCenter == null ? getString(R.string.select_costCenter_hint)
                    : getString(R.string.train_cost_center, costCenter.itemText));
            costCenterText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] names = new String[items.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = items.get(i).itemText;
                    }
                    new MaterialDialog.Builder(context).title(R.string.select_costCenter_hint).items(names)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                    // Only the working field changes here; the guest keeps its old
                                    // centre until OK.
                                    costCenter = items.get(which);
                                    costCenterText.setText(getString(R.string.train_cost_center, text));
                                }
                            }).show();
                }
            });
            layout.addView(costCenterText);
        }

        new MaterialDialog.Builder(context).title(R.string.hotel_modify_guest).customView(layout, false)
                .positiveText(R.string.ok).negativeText(R.string.hotel_cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The trimmed text replaces the name, so input of only spaces leaves an
                        // empty name.
                        guest.userName = nameText.getText().toString().trim();
                        guest.costCenter = costCenter;
                        // Dismissing with state loss allowed avoids a failure if the click arrives
                        // after the activity saved its state. The listener is then handed the
                        // closing dialog.
                        dismissAllowingStateLoss();
                        listener.onModifyFinished(dialog);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dismissAllowingStateLoss();
                    }
                }).show();
    }
}
