/*
 * Shows a titled message with one button and a close icon. setTitleAndContent fills the texts and
 * stores a tag, and pressing the button passes that tag to the listener from
 * setOnClickDialogButtonInterface, so one listener can tell prompts apart. The close icon
 * dismisses and cancels the dialog, while the button leaves closing to the listener.
 */
package com.qualerel.cn.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerel.cn.R;
import com.qualerel.cn.callback.OnClickDialogButtonInterface;

/**
 * 描述    有按钮提示框
 */

public class AlertButtonDialog extends Dialog {

    private Context mContext;
    private TextView title;
    private TextView content;
    private ImageView close;
    private Button btn;
    private OnClickDialogButtonInterface onClickDialogButtonInterface;
    /**
     * This is handed back unchanged to the listener on each button press and may be null if the
     * caller passed null.
     */
    private Object tag;

    public AlertButtonDialog(Context context) {
        super(context, R.style.tip_dialog);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_alert_layout, null);
        title = view.findViewById(R.id.tv_dialog_title);
        close = view.findViewById(R.id.iv_close);
        close.setOnClickListener(view1 -> dismissAndCancel());
        btn = view.findViewById(R.id.btn_ok);
        // The listener is read at click time, so it may be set after construction but must be set
        // before the button is pressed.
        btn.setOnClickListener(view1 -> onClickDialogButtonInterface.onClickButton(tag));
        content = view.findViewById(R.id.tv_alert_content);
        setContentView(view);
    }

    /**
     * cancel after dismiss also notifies any cancel listener.
     */
    public void dismissAndCancel() {
        dismiss();
        cancel();
    }

    public void setOnClickDialogButtonInterface(OnClickDialogButtonInterface onClickDialogButtonInterface) {
        this.onClickDialogButtonInterface = onClickDialogButtonInterface;
    }

    public void setTitleAndContent(String textTitle, String textContent, String textBtn, Object tag) {
        this.title.setText(textTitle);
        this.content.setText(textContent);
        this.btn.setText(textBtn);
        this.tag = tag;
    }

}
