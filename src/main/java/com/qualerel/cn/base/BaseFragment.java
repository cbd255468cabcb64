package com.qualerel.cn.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerel.cn.R;

/**
 * Base of the main screen's tabs: the fragment's layout under the app's title bar (left image,
 * title, right-hand text, menu image with a red dot), ButterKnife binding, and the host screen's
 * toasts and loading dialog.
 */
public abstract class BaseFragment extends Fragment {

    RelativeLayout titleBar;
    ImageView ivBack;
    TextView tvTitle;
    ImageView ivMenu;
    View viewRound;

    /**
     * The fragment's layout, drawn under the title bar.
     */
    public abstract int getLayoutID();

    /**
     * Sets the fragment up once its views are bound; statusBarHeight is the height of the system
     * status bar in pixels.
     */
    public abstract void initData(int statusBarHeight);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here: the fragment manager adds the returned view to the container itself.
        View root = inflater.inflate(R.layout.base_fragment_layout, container, false);
        // The fragment's layout goes into the content frame before binding, so one bind finds
        // both.
        inflater.inflate(getLayoutID(), root.findViewById(R.id.fl_base_content), true);
        // Bound against root, since getView() is still null until this method returns.
        ButterKnife.bind(this, root);
        // The left image is hidden by default; initData can show it with setImageBackDisplay.
        ivBack.setVisibility(View.GONE);
        // Runs before the view is returned, so initData must use the bound fields, not getView().
        initData(getStatusBarHeight());
        return root;
    }

    private int getStatusBarHeight() {
        // The platform's status_bar_height dimen, looked up by name; 0 when it is not found.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    public void setTitleContent(String title) {
        tvTitle.setText(title);
    }

    public View getTitleBarView() {
        return titleBar;
    }

    public View getTitleContentView() {
        return tvTitle;
    }

    public void setTitleBarTextColot(int colorRes) {
        tvTitle.setTextColor(getResources().getColor(colorRes));
    }

    public void setImageBackDisplay(boolean display) {
        ivBack.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    public void setBackImage(int resId) {
        ivBack.setImageResource(resId);
    }

    public void setMenuDisplay(boolean display) {
        ivMenu.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    public void setMenuImageResource(int resId) {
        ivMenu.setImageResource(resId);
    }

    /**
     * Shows or hides the red dot on the menu image.
     */
    public void setRoundDisplay(boolean display) {
        viewRound.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    /**
     * Called by a tap on the left image of the title bar.
     */
    public void onLeftClick() {
    }

    /**
     * Called by a tap on the menu image of the title bar.
     */
    public void onMenu() {
    }

    public void showToast(String msg) {
        // Does nothing while detached or when the host is not a BaseActivity; the same holds for
        // the loading calls below.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showToast(msg);
        }
    }

    public void showLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    public void dismissLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissLoading();
        }
    }
}
