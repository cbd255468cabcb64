/*
 * Shows a title and message set through setTitleAndContent, with a close icon as its only wired
 * control, which dismisses and then cancels the dialog.
 */
package com.qualerel.cn.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerel.cn.R;

/**
 * 描述    提示框
 */

public class AlertDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView title;
    private TextView content;
    private ImageView close;

    public AlertDialog(Context context) {
        super(context, R.style.tip_dialog);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_alert_layout, null);
        title = view.findViewById(R.id.tv_dialog_title);
        close = view.findViewById(R.id.iv_close);
        // Only the close icon gets this listener, so onClick needs to handle only R.id.iv_close.
        close.setOnClickListener(this);
        content = view.findViewById(R.id.tv_alert_content);
        setContentView(view);
    }

    /**
     * cancel following dismiss also notifies any cancel listener registered on the dialog.
     */
    public void dismissAndCancel() {
        dismiss();
        cancel();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismissAndCancel();
                break;
        }
    }

    public void setTitleAndContent(String textTitle, String textContent) {
        this.title.setText(textTitle);
        this.content.setText(textContent);
    }

}
