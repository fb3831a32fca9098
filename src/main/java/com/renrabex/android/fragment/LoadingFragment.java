package com.renrabex.android.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mcxiaoke.bus.Bus;
import com.renrabex.android.R;

/**
 * Overlay shown while a screen loads. Once its view exists it posts its tag on the bus, which is
 * what starts the host's requests; the host then removes it or turns it into an error or empty
 * view.
 */
public class LoadingFragment extends Fragment implements View.OnClickListener {
    private String tag;
    private View progress;
    private TextView message;
    private boolean canRetry;

    public static LoadingFragment newInstance(String tag) {
        LoadingFragment fragment = new LoadingFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.loading_fragment, container, false);
        progress = view.findViewById(R.id.progress);
        message = (TextView) view.findViewById(R.id.message);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tag = getArguments().getString("tag");
        Bus.getDefault().post(tag);
    }

    public void showErrorView(int errorCode, String errorMsg, boolean canRetry) {
        showMessage(canRetry ? errorMsg + "\n" + getString(R.string.retry) : errorMsg, canRetry);
    }

    public void showEmptyView(String msg, boolean canRetry) {
        showMessage(msg, canRetry);
    }

    public void stopSpinning() {
        progress.setVisibility(View.GONE);
    }

    private void showMessage(String msg, boolean canRetry) {
        this.canRetry = canRetry;
        stopSpinning();
        message.setText(msg);
        message.setVisibility(View.VISIBLE);
    }

    /**
     * A tap on a retryable error or empty view asks again.
     */
    @Override
    public void onClick(View view) {
        if (canRetry) {
            canRetry = false;
            message.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            Bus.getDefault().post(tag);
        }
    }
}
