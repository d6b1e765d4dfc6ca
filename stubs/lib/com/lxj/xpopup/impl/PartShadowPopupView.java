// Stand-in for XPopup's com.lxj.xpopup.impl.PartShadowPopupView (XPopup is not on Maven Central):
// shows getImplLayoutId() in a PopupWindow below the anchor view, full width.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * The subclass's layout is inflated into this view on the first show(), then onCreate() runs once.
 * As in XPopup, the end of a dismiss (onDismiss and the callback's onDismiss) comes a moment later,
 * from the main looper, and isShow() stays true until then.
 */
public abstract class PartShadowPopupView extends FrameLayout {
    /** Set by XPopup.Builder. */
    public View atView;
    /** Set by XPopup.Builder. */
    public XPopupCallback popupCallback;

    private PopupWindow popupWindow;
    private boolean show;

    public PartShadowPopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    /** Runs once, after the layout is inflated. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public void show() {
        if (popupWindow == null) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
            popupWindow = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(() -> new Handler(Looper.getMainLooper()).post(() -> {
                show = false;
                onDismiss();
                if (popupCallback != null) {
                    popupCallback.onDismiss();
                }
            }));
        }
        popupWindow.showAsDropDown(atView);
        show = true;
        onShow();
        if (popupCallback != null) {
            popupCallback.onShow();
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** True from show() until the dismiss has ended. */
    public boolean isShow() {
        return show;
    }
}
