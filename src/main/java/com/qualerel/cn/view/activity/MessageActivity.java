/*
 * Shows the user's notices in a vertical RecyclerView. initData registers the screen with
 * AppManager, sets the title and attaches a MessageAdapter, then loads the list once. The adapter
 * is filled only when the server call succeeds with a non-empty list; every other outcome ends in
 * a toast.
 */
package com.qualerel.cn.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.qualerel.cn.R;
import com.qualerel.cn.adapter.MessageAdapter;
import com.qualerel.cn.base.BaseActivity;
import com.qualerel.cn.entity.BaseRespEntity;
import com.qualerel.cn.entity.MessageListRespEntity;
import com.qualerel.cn.net.IRequestCallback;
import com.qualerel.cn.net.OkHttpClientUtils;
import com.qualerel.cn.utils.AppManager;
import com.qualerel.cn.utils.CommUtils;

/**
 * 功能描述：消息通知页面
 */
public class MessageActivity extends BaseActivity {

    @BindView(R.id.rlv_message)
    RecyclerView recyclerView;

    /**
     * Created in initData before the request starts, so the callback can always call setData on
     * it.
     */
    private MessageAdapter adapter;

    @Override
    public int getLayoutID() {
        return R.layout.activity_message_layout;
    }

    @Override
    public void initData() {
        AppManager.getAppManager().addActivity(this);
        // 设置标题
        setTitleContent("通知");

        adapter = new MessageAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        getMessageList();
    }


    /**
     * 获取消息列表
     */
    private void getMessageList() {
        // The loading indicator shown here is dismissed first in each of the three callback paths.
        showLoading();
        OkHttpClientUtils.getInstance().getRequestClient().getMessageInfos(CommUtils.getBaseReqeustEntity(null))
                .enqueue(new IRequestCallback<MessageListRespEntity>() {
                    @Override
                    public void onFailure(String msg) {
                        dismissLoading();
                        showToast(msg);
                    }

                    @Override
                    public void onNetError(String msg) {
                        dismissLoading();
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        dismissLoading();
                        BaseRespEntity<MessageListRespEntity> entity = (BaseRespEntity<MessageListRespEntity>) data;
                        // Status 0 is success. Otherwise the server message is shown, concatenated
                        // onto an empty string, so a null message prints as the text null.
                        if (entity.getStatus() == 0) {
                            MessageListRespEntity messageList = entity.getData();
                            // A null body, a null list or an empty list leaves the adapter
                            // unchanged and only shows a toast.
                            if (messageList != null && messageList.getList() != null && messageList.getList().size() > 0) {
                                adapter.setData(messageList.getList());
                            } else {
                                showToast("消息列表为空");
                            }
                        } else {
                            showToast("" + entity.getMessage());
                        }
                    }
                });
    }

}
