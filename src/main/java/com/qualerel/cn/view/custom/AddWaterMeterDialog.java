/*
 * Shows a form for naming a new water meter from a prefix and a typed number, and passes the
 * joined string to an AddAmmeterSaveInterface listener when Save is tapped. The prefix sits in the
 * header field. A spinner filled from the caller's list or one of three exclusive radio choices
 * (GC, GD, G2) sets it, and the most recent pick wins. Label taps check the matching radio. The
 * close icon dismisses and cancels the dialog, while Save does not close it.
 */
package com.qualerel.cn.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerel.cn.R;
import com.qualerel.cn.callback.AddAmmeterSaveInterface;

import java.util.List;

/**
 * 描述    添加水表
 */

public class AddWaterMeterDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ImageView close;
    private TextView title;
    private EditText ammeterNum;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private TextView radio1;
    private TextView radio2;
    private TextView radio3;
    private Button btnSave;
    private String header;
    private AddAmmeterSaveInterface addAmmeterSaveInterface;
    private List<String> mNameList;
    private Spinner spinner;

    /**
     * nameList must be non-null because initview turns it into the spinner's item array; an empty
     * list gives the spinner no entries.
     */
    public AddWaterMeterDialog(Context context, List<String> nameList) {
        super(context, R.style.tip_dialog);
        this.mContext = context;
        this.mNameList = nameList;
        initview();
        // initview ends by checking radioButton1, whose listener already set header to "GC", so
        // this assignment only restates that default.
        header = "GC";
    }


    private void initview() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_watermeter, null);
        close = view.findViewById(R.id.iv_close);
        title = view.findViewById(R.id.tv_dialog_title);
        ammeterNum = view.findViewById(R.id.et_ammeter_num);
        radioButton1 = view.findViewById(R.id.rb_gc);
        radioButton2 = view.findViewById(R.id.rb_gd);
        radioButton3 = view.findViewById(R.id.rb_g2);
        radio1 = view.findViewById(R.id.tv_1);
        radio2 = view.findViewById(R.id.tv_2);
        radio3 = view.findViewById(R.id.tv_3);
        spinner = view.findViewById(R.id.sp_address);
        // The anonymous listener captures this array, so it reads the chosen name by the spinner
        // position.
        String[] names = mNameList.toArray(new String[mNameList.size()]);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, names);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A spinner pick overrides the radio prefix: after G2, selecting names[0] sets
                // header to names[0].
                header = names[i];
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(mContext, "请选择水表前缀名称", Toast.LENGTH_SHORT).show();
            }
        });

        // Each checked radio writes its prefix, colours its own label as selected and the other
        // two as unselected, and unchecks the others. The unchecked buttons' listeners see
        // isChecked false and do nothing.
        radioButton1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                header = "GC";
                radio1.setTextColor(mContext.getResources().getColor(R.color.text_color));
                radio2.setTextColor(mContext.getResources().getColor(R.color.ammeter_name_color));
                radio3.setTextColor(mContext.getResources().getColor(R.color.ammeter_name_color));
                radioButton2.setChecked(false);
                radioButton3.setChecked(false);
            }
        });
        radioButton2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                header = "GD";
                radio2.setTextColor(mContext.getResources().getColor(R.color.text_color));
                radio1.setTextColor(mContext.getResources().getColor(R.color.ammeter_name_color));
                radio3.setTextColor(mContext.getResources().getColor(R.color.ammeter_name_color));
                radioButton1.setChecked(false);
                radioButton3.setChecked(false);
            }
        });
        radioButton3.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                header = "G2";
                radio3.setTextColor(mContext.getResources().getColor(R.color.text_color));
                radio2.setTextColor(mContext.getResources().getColor(R.color.ammeter_name_color));
                radio1.setTextColor(mContext.getResources().getColor(R.color.ammeter_name_color));
                radioButton1.setChecked(false);
                radioButton2.setChecked(false);
            }
        });
        // Labels and radios both only set their radio to checked; checking an already checked
        // radio changes nothing, so a choice cannot be toggled off.
        radio1.setOnClickListener((View view1) -> {
            radioButton1.setChecked(true);
        });
        radioButton1.setOnClickListener((View view1) -> {
            radioButton1.setChecked(true);
        });
        radio2.setOnClickListener((View view1) -> {
            radioButton2.setChecked(true);
        });
        radioButton2.setOnClickListener((View view1) -> {
            radioButton2.setChecked(true);
        });
        radio3.setOnClickListener((View view1) -> {
            radioButton3.setChecked(true);
        });
        radioButton3.setOnClickListener((View view1) -> {
            radioButton3.setChecked(true);
        });
        btnSave = view.findViewById(R.id.btn_save);
        close.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        // This is placed after the listeners are registered so that the GC listener applies the
        // default prefix and colours.
        radioButton1.setChecked(true);
        setContentView(view);
    }

    /**
     * cancel after dismiss also reports to any cancel listener on the dialog.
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
            case R.id.btn_save:
                // An empty header can only come from an empty entry in the name list picked
                // through the spinner, because every radio sets a non-empty prefix.
                if (TextUtils.isEmpty(header)) {
                    Toast.makeText(mContext, "请选择水表前缀名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The trimmed number is joined straight onto the prefix: "GC" and " 77 " give
                // "GC77", and a blank field yields the bare prefix.
                String num = ammeterNum.getText().toString().trim();
                String name = header + num;
                // The listener must be set through setAddAmmeterSaveInterface before Save is
                // tapped.
                addAmmeterSaveInterface.onSaveAmmeterInfo(name);
                break;
        }

    }

    public void setAddAmmeterSaveInterface(AddAmmeterSaveInterface addAmmeterSaveInterface) {
        this.addAmmeterSaveInterface = addAmmeterSaveInterface;
    }

    /**
     * text becomes the title and number fills the number field; description is not read. A null
     * argument shows as the text "null". isEnable false locks the number field.
     */
    public void setTitle(boolean isEnable, String text, String description, String number) {
        title.setText("" + text);
        ammeterNum.setText("" + number);
        ammeterNum.setEnabled(isEnable);
    }

}
