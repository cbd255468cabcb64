/*
 * Binds the layout's webview onto PayWebView.webView, rooted at the window decor view when no view
 * is given, and nulls it in unbind. A missing or wrongly typed view throws on lookup, and a second
 * unbind throws IllegalStateException.
 */
package com.qualerel.cn.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity_ViewBinding;

public class PayWebView_ViewBinding extends BaseActivity_ViewBinding {
  private PayWebView target;

  @UiThread
  public PayWebView_ViewBinding(PayWebView target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayWebView_ViewBinding(PayWebView target, View source) {
    super(target, source);

    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    PayWebView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;

    super.unbind();
  }
}
