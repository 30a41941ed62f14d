/*
 * Sends message actions for a topic list to the SNSC server and pushes the results back into
 * whichever adapter the manager was built with. Each request puts its ids into a String map, turns
 * it into JSON with Gson and posts it through HttpManager under a per-action tag, so cancelAllTag
 * can drop pending calls. Delete and like show the shared loading dialog from onBefore until
 * onAfter. postStick is static and leaves all handling to the caller's callback. getAboutNewCount
 * reports its count through the CallBack set by setCallBack.
 */
package com.evdazo.f3.android.module.snsc.manager;

import android.app.Activity;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.evdazo.f3.android.corea.entity.Response;
import com.evdazo.f3.android.corea.listener.CallBack;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.module.snsc.adapter.SnsCenterTopicAdapter;
import com.evdazo.f3.android.module.snsc.adapter.SnsTopicAdapter;
import com.evdazo.f3.android.util.EasyToast;
import com.evdazo.f3.android.util.NetUtils;
import com.evdazo.f3.android.util.udview.LoadingDialog;
import com.evdazo.f3.ec690552.android.R;

import java.util.HashMap;
import java.util.Map;

public class SnsTopicManager {

    /**
     * Tags group requests per action in HttpManager; cancelAllTag cancels exactly these four.
     */
    private static final String HTTP_TAG_DELETE = "delete";
    public static final String HTTP_TAG_LIKE = "like";
    private static final String HTTP_TAG_STICK = "stick";
    private static final String HTTP_TAG_NEW_COUNT = "new_msg_count";

    /**
     * Values sent as istop: postStick sends the opposite of the current state, so each call
     * toggles it.
     */
    private static final int UN_TOP = 0;
    private static final int TOP = 1;

    private LoadingDialog mLoadingDialog;
    private Activity mActivity;
    private SnsTopicAdapter mAdapter;
    private SnsCenterTopicAdapter mUserInfoAdapter;
    private CallBack mCallBack;

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * Each constructor sets only one adapter and leaves the other null; the response handlers use
     * mAdapter when it is set and mUserInfoAdapter otherwise.
     */
    public SnsTopicManager(Activity activity, SnsTopicAdapter adapter) {
        mLoadingDialog = new LoadingDialog();
        mActivity = activity;
        mAdapter = adapter;
    }

    public SnsTopicManager(Activity activity, SnsCenterTopicAdapter adapter) {
        mLoadingDialog = new LoadingDialog();
        mActivity = activity;
        mUserInfoAdapter = adapter;
    }

    /**
     * 删除
     */
    public void postDelete(int cid, int mid, String uid, final int moduleType) {
        // uid is sent as given, while the other methods turn an int into a string. A transport
        // error shows a generic server-failure toast, and a refused response shows the server's
        // notice.
        Map<String, String> map = new HashMap<>();
        map.put("cid", String.valueOf(cid));
        map.put("mid", String.valueOf(mid));
        map.put("uid", uid);

        Gson gson = new Gson();
        String postData = gson.toJson(map);
        HttpManager.postAsync(Constants.SNSC_SERVER_DOMAIN + "MessageDelete", postData, new HttpManager.ResultCallback<Response>() {


            @Override
            public void onBefore(Request request) {
                mLoadingDialog.show(mActivity);
            }

            @Override
            public void onError(Request request, Exception e) {
                EasyToast.showShort(R.string.loading_server_failure);
            }

            @Override
            public void onResponse(Response response) {
                if (response.isSuccess()) {
                    if (mAdapter != null) {
                        mAdapter.deleteCurTopic(moduleType, uid, cid, mid);
                    } else {
                        mUserInfoAdapter.deleteCurTopic(moduleType, uid, cid, mid);
                    }
                } else {
                    EasyToast.showShort(response.getNotice());
                }
            }

            @Override
            public void onAfter() {
                mLoadingDialog.close();
            }
        }, HTTP_TAG_DELETE);
    }


    /**
     * 点赞
     */
    public void postLike(int cid, final int mid, int uid, final String phone, final String currName, final int moduleType) {
        // On success the adapter marks the message liked, using the phone, name and ids captured
        // here; a null or unsuccessful response shows nothing.
        Map<String, String> map = new HashMap<>();
        map.put("cid", String.valueOf(cid));
        map.put("mid", String.valueOf(mid));
        map.put("uid", String.valueOf(uid));
        Gson gson = new Gson();
        String postData = gson.toJson(map);
        HttpManager.postAsync(Constants.SNSC_SERVER_DOMAIN + "MessageThumbup", postData, new HttpManager.ResultCallback<Response>() {

            @Override
            public void onBefore(Request request) {
                mLoadingDialog.show(mActivity);
            }

            @Override
            public void onError(Request request, Exception e) {
                // Errors are reported only when no network is available; other failures pass
                // without a message.
                if (!NetUtils.isNetworkAvailable(mActivity)) {
                    EasyToast.showShort(R.string.loading_server_failure);
                }
            }

            @Override
            public void onResponse(Response response) {
                if (null != response && response.isSuccess()) {
                    if (mAdapter != null) {
                        mAdapter.setIsLike(mid, phone, currName, uid, moduleType, cid);
                    } else {
                        mUserInfoAdapter.setIsLike(mid, phone, currName, uid, moduleType, cid);
                    }
                }
            }

            @Override
            public void onAfter() {
                mLoadingDialog.close();
            }
        }, HTTP_TAG_LIKE);
    }

    /**
     * 置顶
     */
    public static void postStick(String uid, int cid, int mid, boolean curIsTop, HttpManager.ResultCallback<Response> resultCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", String.valueOf(uid));
        map.put("cid", String.valueOf(cid));
        map.put("mid", String.valueOf(mid));
        // Example: curIsTop true sends istop "0" (UN_TOP), and false sends "1" (TOP).
        map.put("istop", curIsTop ? String.valueOf(UN_TOP) : String.valueOf(TOP));
        Gson gson = new Gson();
        String postData = gson.toJson(map);
        HttpManager.postAsync(Constants.SNSC_SERVER_DOMAIN + "MessageTop", postData, resultCallback, HTTP_TAG_STICK);
    }

    /**
     * Fetches a count from the MessageAboutMeCount endpoint without showing the loading dialog.
     * setCallBack must have been called first, because a successful response calls mCallBack
     * directly.
     */
    public void getAboutNewCount(int cid, int uid) {
        Map<String, String> map = new HashMap<>();
        map.put("cid", String.valueOf(cid));
        map.put("uid", String.valueOf(uid));
        Gson gson = new Gson();
        String postData = gson.toJson(map);
        HttpManager.postAsync(Constants.SNSC_SERVER_DOMAIN + "MessageAboutMeCount", postData, new HttpManager.ResultCallback<Response<String>>() {

            @Override
            public void onError(Request request, Exception e) {
                EasyToast.showShort(R.string.loading_server_failure);
            }

            @Override
            public void onResponse(Response<String> response) {
                if (null != response && response.isSuccess() && response.getData() != null) {
                    // The data string is parsed as an int, and zero or negative values are
                    // reported as 0. For example, "-2" gives doCallBack(0) and "5" gives
                    // doCallBack(5).
                    int count = Integer.valueOf(response.getData());
                    if (count > 0) {
                        mCallBack.doCallBack(count);
                    } else {
                        mCallBack.doCallBack(0);
                    }
                }
            }
        }, HTTP_TAG_NEW_COUNT);
    }

    /**
     * Cancels pending requests for all four actions, including stick requests started through the
     * static postStick.
     */
    public void cancelAllTag() {
        HttpManager.cancelTag(HTTP_TAG_DELETE);
        HttpManager.cancelTag(HTTP_TAG_LIKE);
        HttpManager.cancelTag(HTTP_TAG_STICK);
        HttpManager.cancelTag(HTTP_TAG_NEW_COUNT);
    }


}
