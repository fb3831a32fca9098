/*
 * Binds the activity's policy text and date spacer views by id in bind, failing with the quoted
 * field name if either is missing, and clears both references in unbind.
 */
package com.renrabex.android.flight.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renrabex.android.R;

public class FlightListActivity$$ViewBinder<T extends com.renrabex.android.flight.activity.FlightListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.policy_text, "field 'mTvPolicy'");
    target.mTvPolicy = finder.castView(view, R.id.policy_text, "field 'mTvPolicy'");
    view = finder.findRequiredView(source, R.id.date_space, "field 'mDateSpace'");
    target.mDateSpace = view;
  }

  /**
   * Nulls both fields so the activity stops holding the views.
   */
  @Override public void unbind(T target) {
    target.mTvPolicy = null;
    target.mDateSpace = null;
  }
}
