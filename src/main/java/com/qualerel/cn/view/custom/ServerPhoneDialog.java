/*
 * Shows a dialog with a text line and two buttons: cancel closes it, while ok only hands an empty
 * string to the registered listener and leaves the dialog open. Touches outside the dialog do not
 * close it.
 */
package com.qualerel.cn.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualerel.cn.R;
import com.qualerel.cn.callback.OnClickDialogButtonInterface;

public class ServerPhoneDialog extends Dialog implements View.OnClickListener{
	private TextView content;
	private Button cancel,ok;

	private OnClickDialogButtonInterface onClickDialogButtonInterface;
	
	private Context mContext;
	
	public ServerPhoneDialog(Context context) {
		super(context,R.style.tip_dialog);
		this.mContext = context;

		initViews();
	}
	
	private void initViews() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_phone_layout, null);
		
		content = view.findViewById(R.id.tv_content);
		
		cancel = view.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(this);

        ok = view.findViewById(R.id.btn_ok);
        ok.setOnClickListener(this);

		setCanceledOnTouchOutside(false);
		setContentView(view);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                // The listener must be set before ok is tapped; the dialog is not dismissed here,
                // so closing it after ok is left to the listener.
                onClickDialogButtonInterface.onClickButton("");
                break;
		}
	}

	public void setContent(String text) {
		content.setText(text);
	}

	public void setOnClickDialogButtonInterface(OnClickDialogButtonInterface onClickDialogButtonInterface) {
		this.onClickDialogButtonInterface = onClickDialogButtonInterface;
	}
}
