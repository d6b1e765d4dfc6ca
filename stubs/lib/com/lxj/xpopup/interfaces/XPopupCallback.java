// Stand-in for XPopup's com.lxj.xpopup.interfaces.XPopupCallback (XPopup is not on Maven Central).
package com.lxj.xpopup.interfaces;

public interface XPopupCallback {
    /** The popup is shown. */
    void onShow();

    /** The popup is gone. */
    void onDismiss();
}
