/*
 * Shows a six-digit pay-password entry dialog in which one text field, editText0, takes all input
 * while six boxes show how many digits have been typed. A text watcher compares each edit with the
 * text before it: when the text grows it copies it into pass and lights the box at the new length,
 * otherwise it shortens pass by one and resets the box at the old length. When pass reaches six
 * characters the registered listener receives it, so a listener must be set before the sixth
 * digit. show() resets the boxes and pass, and clearContent() empties the field.
 */
package com.qualerel.cn.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerel.cn.R;
import com.qualerel.cn.callback.PayPassEditComplateInterface;

public class PayPassDialog extends Dialog implements View.OnClickListener,View.OnKeyListener{

	private Context mContext;
	private TextView dialogTitle;
	/**
	 * The only field that gets a text watcher; the six fields after it only get the key listener.
	 */
	private EditText editText0;
	private EditText editText1;
	private EditText editText2;
	private EditText editText3;
	private EditText editText4;
	private EditText editText5;
	private EditText editText6;
	
	/**
	 * Indicator boxes: layoutN is lit once N characters are typed and reset when a deletion takes
	 * the count below N.
	 */
	private LinearLayout layout1,layout2,layout3,layout4,layout5,layout6;
	
	private ImageView imageClose;

	private PayPassEditComplateInterface payPassEditComplateInterface;
	
	/**
	 * Mirror of the typed text kept by the watcher; on deletion it is cut by one character rather
	 * than copied again from the field.
	 */
	private String pass;
	/**
	 * Text as it stood just before the latest edit, set in beforeTextChanged so afterTextChanged
	 * can tell growth from shrinking.
	 */
	private String oldPass;
	
	public PayPassDialog(Context context) {
		super(context,R.style.tip_dialog_key);
		this.mContext = context;
		
		initView();
	}

	private void initView() {


		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_pass_layout, null);

		editText0 = view.findViewById(R.id.et_pass_index_0);
		editText0.setOnKeyListener(this);
		editText1 = view.findViewById(R.id.et_pass_index_1);
		editText2 = view.findViewById(R.id.et_pass_index_2);
		editText3 = view.findViewById(R.id.et_pass_index_3);
		editText4 = view.findViewById(R.id.et_pass_index_4);
		editText5 = view.findViewById(R.id.et_pass_index_5);
		editText6 = view.findViewById(R.id.et_pass_index_6);
		// onKey returns false, so these listeners let every key through to the fields' normal
		// handling.
		editText1.setOnKeyListener(this);
		editText2.setOnKeyListener(this);
		editText3.setOnKeyListener(this);
		editText4.setOnKeyListener(this);
		editText5.setOnKeyListener(this);
		editText6.setOnKeyListener(this);
		
		layout1 = view.findViewById(R.id.ll_pass_index_1);
		layout2 = view.findViewById(R.id.ll_pass_index_2);
		layout3 = view.findViewById(R.id.ll_pass_index_3);
		layout4 = view.findViewById(R.id.ll_pass_index_4);
		layout5 = view.findViewById(R.id.ll_pass_index_5);
		layout6 = view.findViewById(R.id.ll_pass_index_6);
		
		imageClose = view.findViewById(R.id.iv_close);
		// The close icon is wired here directly, not through onClick.
		imageClose.setOnClickListener(v -> dismissAndCancel());

		dialogTitle = view.findViewById(R.id.tv_dialog_title);

		editText0.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				oldPass = s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Growth example: going from "12" to "123", the old length 2 is below 3, so pass
				// becomes "123" and layout3 is lit. Any edit that does not lengthen the text,
				// including one that keeps the same length, takes the else branch.
				if(oldPass.length() < s.toString().length()){
					if (!s.toString().equals("")) {
						pass = s.toString();
						switch (pass.length()) {
						case 1:
							layout1.setBackground(mContext.getResources().getDrawable(R.drawable.pay_pass_selected_shape));
							break;
						case 2:
							layout2.setBackground(mContext.getResources().getDrawable(R.drawable.pay_pass_selected_shape));
							break;
						case 3:
							layout3.setBackground(mContext.getResources().getDrawable(R.drawable.pay_pass_selected_shape));
							break;
						case 4:
							layout4.setBackground(mContext.getResources().getDrawable(R.drawable.pay_pass_selected_shape));
							break;
						case 5:
							layout5.setBackground(mContext.getResources().getDrawable(R.drawable.pay_pass_selected_shape));
							break;
						case 6:
							layout6.setBackground(mContext.getResources().getDrawable(R.drawable.pay_pass_selected_shape));
							break;
						}
						
						// Fires only at exactly six characters; a seventh character lights no box
						// and does not fire again.
						if (pass.length() == 6) {
							payPassEditComplateInterface.onEditComplate(pass);
						}
					}
				}else{
					// Shrink example: pass "123" becomes "12" and layout3 is reset; with pass null
					// or empty nothing changes.
					if (pass != null && pass.length()<=6) {
						switch (pass.length()) {
						case 1:
							pass = pass.substring(0, pass.length() - 1);
							layout1.setBackground(mContext.getResources().getDrawable(R.drawable.pay_pass_normal_shape));
							break;
						case 2:
							pass = pass.substring(0, pass.length() - 1);
							layout2.setBackground(mContext.getResources().getDrawable(R.drawable.pay_pass_normal_shape));
							break;
						case 3:
							pass = pass.substring(0, pass.length() - 1);
							layout3.setBackground(mContext.getResources().getDrawable(R.drawable.pay_pass_normal_shape));
							break;
						case 4:
							pass = pass.substring(0, pass.length() - 1);
							layout4.setBackground(mContext.getResources().getDrawable(R.drawable.pay_pass_normal_shape));
							break;
						case 5:
							pass = pass.substring(0, pass.length() - 1);
							layout5.setBackground(mContext.getResources().getDrawable(R.drawable.pay_pass_normal_shape));
							break;
						case 6:
							pass = pass.substring(0, pass.length() - 1);
							layout6.setBackground(mContext.getResources().getDrawable(R.drawable.pay_pass_normal_shape));
							break;
						}
					}
				}
			}
		});
		
		setContentView(view);
	}
	
	/**
	 * setText("") runs the watcher first, whose shrink branch trims pass by one and resets one
	 * box, and only then is pass forced empty; other lit boxes stay lit until show() resets them.
	 */
	public void clearContent() {
		editText0.setText("");
		pass = "";
	}
	
	/**
	 * cancel() also invokes any cancel listener set on the Dialog, which dismiss() alone does not.
	 */
	public void dismissAndCancel() {
		this.dismiss();
		this.cancel();
	}
	
	public void setDialogTitle(String title) {
		dialogTitle.setText(title);
	}
	
	public void setPayPassEditComplateInterface(PayPassEditComplateInterface payPassEditComplateInterface) {
		this.payPassEditComplateInterface = payPassEditComplateInterface;
	}

	/**
	 * For setting a new pay password: the first entry is kept and the dialog asks again; the
	 * listener hears only a second entry that matches it. A mismatch is told and may be typed
	 * again.
	 */
	public void setNewPayPassInterface(PayPassEditComplateInterface listener) {
		// Replaces any listener set earlier; the wrapper keeps the first entry in firstPass for
		// the life of this dialog.
		setPayPassEditComplateInterface(new PayPassEditComplateInterface() {
			private String firstPass;

			@Override
			public void onEditComplate(String newPassword) {
				if (firstPass == null) {
					// After the first entry the dialog is closed, its field and pass emptied, and
					// reopened with fresh boxes so the same field takes the second entry.
					dismissAndCancel();
					firstPass = newPassword;
					clearContent();
					show();
				} else if (newPassword.equals(firstPass)) {
					// firstPass is not reset afterwards, so any later six-digit entry is again
					// compared with the same first entry.
					listener.onEditComplate(newPassword);
				} else {
					// On a mismatch firstPass is kept and the field is not cleared here.
					Toast.makeText(mContext, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			dismissAndCancel();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}
	
	@Override
	public void show() {
		super.show();
		layout6.setBackground(mContext.getResources().getDrawable(R.drawable.pay_pass_normal_shape));
		layout5.setBackground(mContext.getResources().getDrawable(R.drawable.pay_pass_normal_shape));
		layout4.setBackground(mContext.getResources().getDrawable(R.drawable.pay_pass_normal_shape));
		layout3.setBackground(mContext.getResources().getDrawable(R.drawable.pay_pass_normal_shape));
		layout2.setBackground(mContext.getResources().getDrawable(R.drawable.pay_pass_normal_shape));
		layout1.setBackground(mContext.getResources().getDrawable(R.drawable.pay_pass_normal_shape));
		editText0.requestFocus();
		pass = "";
	}
}
