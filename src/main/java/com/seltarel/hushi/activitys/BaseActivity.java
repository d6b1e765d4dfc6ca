package com.seltarel.hushi.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.seltarel.hushi.R;
import com.seltarel.hushi.net.Api;
import com.seltarel.hushi.utils.PermissionUtils;

import butterknife.ButterKnife;

/**
 * Every screen: sets getLayoutId() as content, binds ButterKnife, keeps onApiCreate() as api, then
 * calls onBaseCreate.
 */
public abstract class BaseActivity extends FragmentActivity {
    public Context mContext;
    public Api api;

    public abstract int getLayoutId();

    /** The title bar (holding backImg and titleTv), or null. */
    public abstract View getTitleView();

    /**
     * May return null for a screen that makes no calls; api is then null.
     */
    public abstract Api onApiCreate();

    public abstract void onBaseCreate(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Views are bound before api and onBaseCreate, so subclasses can use bound views in
        // either.
        api = onApiCreate();
        onBaseCreate(savedInstanceState);
    }

    /** Shows title in the title bar; its back arrow finishes the screen. */
    public void setBackTitle(String title) {
        // getTitleView() must not return null here, and its layout must hold titleTv and backImg.
        View titleView = getTitleView();
        ((TextView) titleView.findViewById(R.id.titleTv)).setText(title);
        titleView.findViewById(R.id.backImg).setOnClickListener(v -> finish());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is forwarded; PermissionUtils ignores request codes other than its own.
        PermissionUtils.onRequestPermissionsResult(requestCode, grantResults);
    }
}
