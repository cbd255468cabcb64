package com.qualerel.cn.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.qualerel.cn.R;

/**
 * Base of every screen: the app's own title bar (back icon, title, right-hand text) above the
 * screen's layout, ButterKnife binding, toasts and a loading dialog.
 */
public abstract class BaseActivity extends FragmentActivity {

    RelativeLayout titleBar;
    ImageView ivBack;
    TextView tvTitle;
    TextView tvRight;

    private ProgressDialog loadingDialog;

    /**
     * The screen's layout, inflated below the title bar.
     */
    public abstract int getLayoutID();

    /**
     * Sets the screen up once its views are bound.
     */
    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_layout);
        // The screen's layout goes into the content frame before binding, so ButterKnife finds the
        // title bar and the screen's views alike.
        getLayoutInflater().inflate(getLayoutID(), findViewById(R.id.fl_base_content), true);
        ButterKnife.bind(this);
        // Hidden before initData, so a screen that wants the right-hand text turns it on there.
        tvRight.setVisibility(View.GONE);
        initData();
    }

    public void setTitleDisplay(boolean display) {
        titleBar.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    public void setShowBackIcon(boolean show) {
        // INVISIBLE keeps the icon's space, so the rest of the bar does not move when it is
        // hidden.
        ivBack.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitleContent(String title) {
        tvTitle.setText(title);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }

    public void setRightTextDisplay(boolean display) {
        tvRight.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    /**
     * Called by a tap on the right-hand text of the title bar.
     */
    public void onMenu() {
    }

    /**
     * Shows a short toast; may be called from any thread.
     */
    public void showToast(String msg) {
        // The application context keeps the toast from holding on to this activity.
        runOnUiThread(() -> Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show());
    }

    public void showLoading() {
        // Made once and reused by every later call.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            // Only taps outside are ignored; the back key still cancels it.
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Skipped while the activity is finishing, as its window is going away.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
