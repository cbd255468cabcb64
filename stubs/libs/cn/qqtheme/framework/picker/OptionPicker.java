/*
 * Stand-in for OptionPicker (library AndroidPicker 1.5): picks one of a list of texts. The list
 * is shown in the dialog; tapping an item picks it and closes the dialog.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.List;

import cn.qqtheme.framework.popup.ConfirmPopup;

public class OptionPicker extends ConfirmPopup {

    private final List<String> items;
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, List<String> items) {
        super(activity);
        this.items = items;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        onOptionPickListener = listener;
    }

    @Override
    protected void makeContent(AlertDialog.Builder builder) {
        // An item is picked on tap, with no confirm button, unlike the library's wheel.
        builder.setItems(items.toArray(new String[0]), (dialog, which) -> {
            if (onOptionPickListener != null) {
                onOptionPickListener.onOptionPicked(which, items.get(which));
            }
        });
    }

    public abstract static class OnOptionPickListener {
        public abstract void onOptionPicked(int index, String item);
    }
}
