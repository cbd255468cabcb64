/*
 * Inflates camera, album and cancel rows into a dialog with the tip_dialog style and sends each
 * choice to the listener as an index.
 */
package com.qualerel.cn.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.qualerel.cn.R;
import com.qualerel.cn.callback.ListDialogOnClickInterface;

/**
 * 描述    头像来源选择框: row 0 takes a photo with the camera, row 1 picks one from the album.
 */
public class HeaderEditChannelDialog extends Dialog {

    private ListDialogOnClickInterface listDialogOnClickInterface;

    public HeaderEditChannelDialog(Context context) {
        super(context, R.style.tip_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_header_edit_channel, null);
        // The listener must be set before a row is tapped; the camera and album rows don't dismiss
        // the dialog themselves, only cancel does.
        view.findViewById(R.id.tv_camera).setOnClickListener(v -> listDialogOnClickInterface.onClick(0));
        view.findViewById(R.id.tv_album).setOnClickListener(v -> listDialogOnClickInterface.onClick(1));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        setContentView(view);
    }

    public void setListDialogOnClickInterface(ListDialogOnClickInterface listDialogOnClickInterface) {
        this.listDialogOnClickInterface = listDialogOnClickInterface;
    }
}
