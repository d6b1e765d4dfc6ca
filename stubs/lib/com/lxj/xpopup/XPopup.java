// Stand-in for XPopup's com.lxj.xpopup.XPopup (XPopup is not on Maven Central): the Builder that
// ties a popup to its anchor view and callback.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class XPopup {
    public static class Builder {
        private View atView;
        private XPopupCallback callback;

        public Builder(Context context) {
        }

        /** The popup shows below this view. */
        public Builder atView(View atView) {
            this.atView = atView;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            this.callback = callback;
            return this;
        }

        /** Gives popup this builder's anchor and callback and returns it, ready for show(). */
        public PartShadowPopupView asCustom(PartShadowPopupView popup) {
            popup.atView = atView;
            popup.popupCallback = callback;
            return popup;
        }
    }
}
