/*
 * Stand-in for ConfirmPopup (library AndroidPicker 1.5): a dialog with a title, the picker's own
 * view and a "取消" button, on Android's own AlertDialog.
 */
package cn.qqtheme.framework.popup;

import android.app.Activity;
import android.app.AlertDialog;

public abstract class ConfirmPopup {

    protected final Activity activity;
    private CharSequence titleText;

    protected ConfirmPopup(Activity activity) {
        this.activity = activity;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(titleText)
                .setNegativeButton("取消", null);
        makeContent(builder);
        builder.show();
    }

    /** Adds the picker's items or view, and its way of confirming, to the dialog. */
    protected abstract void makeContent(AlertDialog.Builder builder);
}
