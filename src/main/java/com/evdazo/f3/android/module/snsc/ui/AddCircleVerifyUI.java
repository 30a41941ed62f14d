/*
 * Screen where a user writes the verification message for a request to join a circle. onCreate
 * reads the enterprise, user, circle, knowflag, phone, circle name and module type from the
 * launching Intent. initUIResource then pre-fills the input with the stored display name and shows
 * a tip naming the circle. Tapping the top-bar Finish posts everything to the JoinCircles
 * endpoint. An accepted request returns RESULT_OK to the caller and closes the screen; otherwise
 * the server notice may be shown and the screen stays open.
 */
package com.evdazo.f3.android.module.snsc.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.ResponseJsonClient;
import com.evdazo.f3.android.util.async_http.AsyncHttpResponseHandler;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.android.util.utils_new.ToastUtils;
import com.evdazo.f3.ec690552.android.R;

import org.json.JSONObject;

/**
 * 申请加入圈子验证信息填写界面
 */
public class AddCircleVerifyUI extends UI {

    private PreferencesManager preferencesManager;

    private TextView tvFinish;
    private TextView tv_circle_verify_tip;
    private EditText et_circle_verify;
    /**
     * Shown in the tip text; a null or empty value falls back to the generic circle wording.
     */
    private String mCircleName;
    /**
     * 加入圈子的验证信息
     */
    private String mVerifyStr;
    /**
     * 企业标识
     */
    private String mEcid;
    /**
     * 用户ID
     */
    private String mUid;
    /**
     * 圈子ID
     */
    private String mCid;

    /**
     * knowflag 开关
     */
    private String mKnowFlag;
    /**
     * 用户手机号
     */
    private String mMsisdn;
    /**
     * 模块类型
     */
    private int mModuleType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.module_snsc_add_circle_verify);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mEcid = intent.getStringExtra("ECID");
        mUid = intent.getStringExtra("UID");
        mCid = intent.getStringExtra("CID");
        mKnowFlag = intent.getStringExtra("knowflag");
        mMsisdn = intent.getStringExtra("Msisdn");
        mCircleName = intent.getStringExtra("circleName");
        // -100000 is used when the Intent carries no moduleType, and it is forwarded to the server
        // unchanged.
        mModuleType = intent.getIntExtra("moduleType",-100000);
        // Called only after every extra is read, because the tip text depends on mCircleName.
        initUIResource();
    }

    @Override
    public void initUIResource() {
        super.initUIResource();
        preferencesManager = new PreferencesManager(this);
        tbSetBarTitleText("验证信息");
        tvFinish = (TextView) findViewById(R.id.tv_top_bar_right);
        tv_circle_verify_tip = (TextView) findViewById(R.id.tv_circle_verify_tip);
        et_circle_verify = (EditText) findViewById(R.id.et_circle_verify);
        // The input is pre-filled only when both a current user id and a stored display name for
        // it exist; otherwise it starts empty.
        String currUid = preferencesManager.getUserNewId();
        if (!StringUtil.isNullOrEmpty(currUid)) {
            String showName = preferencesManager.getUserCentreName(currUid);
            if (!StringUtil.isNullOrEmpty(showName)) {
                et_circle_verify.setText("我是" + showName);
                String tempStr = et_circle_verify.getText().toString().trim();
                if (!StringUtil.isNullOrEmpty(tempStr)) {
                    // Puts the cursor after the pre-filled text so the user can keep typing. For
                    // example, the name "AB" gives "我是AB" with the cursor at 4.
                    et_circle_verify.setSelection(tempStr.length());
                }
            }
        }
        String tipStr;
        if (!StringUtil.isNullOrEmpty(mCircleName)) {
            tipStr = "加入" + mCircleName + "需要您填写验证信息";
        } else {
            tipStr = "加入该圈子需要您填写验证信息";
        }
        tv_circle_verify_tip.setText(tipStr);
        tvFinish.setText("完成");
        tvFinish.setVisibility(View.VISIBLE);
        tvFinish.setOnClickListener(mOnClickListener);
    }

    /**
     * Only the top-bar right view is wired to this listener. Empty or whitespace-only input is
     * rejected with a toast before any request is sent.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_top_bar_right:
                    String tempStr = et_circle_verify.getText().toString().trim();
                    if (StringUtil.isNullOrEmpty(tempStr)) {
                        ToastUtils.showToast("请输入验证信息");
                    } else {
                        requestJoinCircle(mEcid, mUid, mCid, mKnowFlag, mMsisdn, mModuleType,tempStr);
                    }
                    break;
            }
        }
    };

    /**
     * 申请加入圈子
     *
     * @param ecid       企业id
     * @param uid        用户id
     * @param cid        圈子id
     * @param knowflag   开关
     * @param msisdn     手机号
     * @param moduleType 模块类型
     * @param remark     验证信息(备注)
     */
    private void requestJoinCircle(final String ecid, final String uid, final String cid, final String knowflag, final String msisdn,final int moduleType,String remark) {
        // Fields are sent under the same keys the Intent used, plus remark for the typed message;
        // moduleType is put as an Integer.
        ContentValues mapPost = new ContentValues();
        mapPost.put("ECID", ecid);
        mapPost.put("UID", uid);
        mapPost.put("CID", cid);
        mapPost.put("knowflag", knowflag);
        mapPost.put("Msisdn", msisdn);
        mapPost.put("remark", remark);
        mapPost.put("moduleType",moduleType);
        ResponseJsonClient.post(Constants.SNSC_SERVER_DOMAIN + "JoinCircles", mapPost,false, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    // Content that is not JSON, or that lacks a Result or Notice key, throws and
                    // is caught below, so the screen stays open with no message.
                    JSONObject result = new JSONObject(content);
                    if (result != null) {
                        if (result.getString("Result").equals("true")) {
                            showToast(result.getString("Notice"));
                            // RESULT_OK tells the launching screen the request succeeded; it is
                            // set before finish() so the caller receives it.
                            AddCircleVerifyUI.this.setResult(RESULT_OK);
                            finish();
                        } else if (!"1".equals(knowflag)) {
                            // A refused request shows the Notice only when knowflag is not "1".
                            showToast(result.getString("Notice"));
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }

    @Override
    public void initUIData() {
        super.initUIData();
    }

}
