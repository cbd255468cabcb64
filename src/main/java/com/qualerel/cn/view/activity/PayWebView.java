/*
 * Hosts a payment page in a WebView. The caller passes a PayInfoEntity under the extra "data", and
 * its fields become a form body POSTed to the payment gateway. The page reports its outcome by
 * calling notifyPayResult on the object exposed to JavaScript as "android". That result goes back
 * to the caller as an int under "data" with RESULT_OK, and then the screen closes; pressing back
 * sends 3 through the same path.
 */
package com.qualerel.cn.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qualerel.cn.R;
import com.qualerel.cn.base.BaseActivity;
import com.qualerel.cn.entity.PayInfoEntity;
import com.qualerel.cn.utils.LogUtil;

import java.io.UnsupportedEncodingException;

/**
 * 功能描述：充值页面
 */
public class PayWebView extends BaseActivity {

    @BindView(R.id.webview)
    WebView webView;

    @Override
    public int getLayoutID() {
        return R.layout.activity_pay_webview_layout;
    }

    @Override
    public void initData() {
        // 设置标题
        setTitleDisplay(false);


        WebSettings settings = webView.getSettings();
        // JavaScript is needed both by the payment page and by the bridge registered below.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Page script reaches ResultNotify as window.android, and each call ends in
        // notifyPayResult on this activity.
        webView.addJavascriptInterface(new ResultNotify(this), "android");
        webView.setWebViewClient(new WebViewClient() {
            /**
             * 加载结束
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                // The loading indicator shown in onPageStarted is dismissed here once the page
                // finishes.
                dismissLoading();
                super.onPageFinished(view, url);
            }

            /**
             * 加载开始
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showLoading();
                super.onPageStarted(view, url, favicon);
            }


            // Loads every followed link inside this WebView instead of handing it to another app;
            // returning true tells the WebView the navigation was handled.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            /**
             * js console
             */
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Routes page console output to LogUtil.e; returning true marks the message as
                // handled.
                LogUtil.e(consoleMessage.message());
                return true;
            }
        });

        // The launching intent must carry extras. If it has no PayInfoEntity under "data", nothing
        // is loaded.
        PayInfoEntity info = (PayInfoEntity) getIntent().getExtras().get("data");
        if (info != null) {
            // Builds the POST body as name=value pairs joined by &. Each value is the getter's
            // result turned into text, so a null field is sent as the word null.
            StringBuffer request = new StringBuffer();
            request.append("requestType=" + info.getRequestType());
            request.append("&requestId=" + info.getRequestId());
            request.append("&totalBizType=" + info.getTotalBizType());
            request.append("&merchantCode=" + info.getMerchantCode());
            request.append("&totalPrice=" + info.getTotalPrice());
            request.append("&passThrough=" + info.getPassThrough());
            request.append("&goodsDesc=" + info.getGoodsDesc());
            request.append("&rePayTimeOut=" + info.getRePayTimeOut());
            request.append("&noticeUrl=" + info.getNoticeUrl());
            request.append("&encode=" + info.getEncode());
            request.append("&successReturnUrl=" + info.getSuccessReturnUrl());
            request.append("&failReturnUrl=" + info.getFailReturnUrl());
            request.append("&signature=" + info.getSignature());
            request.append("&productId=" + info.getProductId());
            request.append("&productName=" + info.getProductName());
            request.append("&fund=" + info.getFund());
            request.append("&merAcct=" + info.getMerAcct());
            request.append("&bizType=" + info.getBizType());
            request.append("&productNumber=" + info.getProductNumber());
            try {
                LogUtil.e("" + request.toString());
                // The body is encoded as GBK bytes before it is posted.
                webView.postUrl("https://www.sumapay.com/unionpayMobile/merchantUnionGateway.do", request.toString().getBytes("GBK"));
                // Replaces the client set above right after the POST is issued, so later page
                // events go to this client. It only logs the path of each navigation request and
                // defers to the default handling.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
                        LogUtil.e("操作url:" + req.getUrl().getPath());
                        return super.shouldOverrideUrlLoading(view, req);
                    }
                });
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 付款结果通知
     * 3 取消支付
     *
     * @param result 支付结果
     */
    public void notifyPayResult(int result) {
        // Reuses the launching intent as the result, so the int result replaces the PayInfoEntity
        // under the same "data" key that the caller reads.
        Intent intent = getIntent();
        intent.putExtra("data", result);
        setResult(RESULT_OK, intent);
        finish();
        LogUtil.e("notifyPayResult   " + result);
    }

    @Override
    public void onBackPressed() {
        // Back does not simply pop the screen: it reports 3 (cancel) and finishes through
        // notifyPayResult.
        notifyPayResult(3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 支付结果通知接口
     */
    public class ResultNotify {

        /**
         * Held as an Activity and cast back to PayWebView on each call, so the bridge works only
         * when built with a PayWebView, as initData does.
         */
        private Activity mActivity;

        public ResultNotify(Activity activity) {
            this.mActivity = activity;
        }

        /**
         * 通知客户端支付结果
         *
         * @param result 支付结果
         */
        @JavascriptInterface
        public void notifyPayResult(int result) {
            ((PayWebView) mActivity).notifyPayResult(result);
        }
    }
}
