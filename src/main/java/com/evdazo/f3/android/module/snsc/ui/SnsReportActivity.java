/*
 * Lets the user report a topic by picking one of six preset reasons from a radio group, with a
 * free-text remark required when the last option is chosen. initUIResource inflates the layout and
 * finds the views, and initUIData wires listeners onto those views, so it needs them assigned
 * first. Submitting posts the cid, mid and uid from the launch intent, together with the reason
 * and remark, as JSON. The server's notice is then shown and the screen closes on success. A
 * pending request is cancelled by tag when the activity is destroyed.
 */
package com.evdazo.f3.android.module.snsc.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.evdazo.f3.android.corea.entity.Response;
import com.evdazo.f3.android.corea.manager.HttpManager;
import com.evdazo.f3.android.corea.ui.UI;
import com.evdazo.f3.android.util.EasyToast;
import com.evdazo.f3.android.util.udview.LoadingDialog;
import com.evdazo.f3.ec690552.android.R;

import java.util.HashMap;
import java.util.Map;

public class SnsReportActivity extends UI {
    private RadioGroup radioGroup;
    private EditText et_otherReason;
    private TextView tv_submit;

    private LoadingDialog mLoadingDialog;

    /**
     * Index order matches the radio button cases below, 0 through 5, and the last entry is the
     * "other" choice.
     */
    private String[] reasonArr = {
            "暴力色情", "反动违法", "欺诈勒索", "无故骚扰", "内容侵权", "其他原因"
    };
    /**
     * Defaults to the first reason, so submitting without touching the group sends reasonArr[0].
     */
    private String curReason = reasonArr[0];

    @Override
    public void initUIResource() {
        setContentView(R.layout.module_snsc_report_view);
        tbSetBarTitleText("话题举报");

        mLoadingDialog = new LoadingDialog();

        super.initUIResource();

        initViews();
    }

    private void initViews() {
        radioGroup = (RadioGroup) findViewById(R.id.rg_report);
        et_otherReason = (EditText) findViewById(R.id.et_other_reason);
        tv_submit = (TextView) findViewById(R.id.tv_top_bar_right);
        tv_submit.setVisibility(View.VISIBLE);
        tv_submit.setText("提交");
    }

    /**
     * Each id is read as an int extra and sent as text. A missing extra, or one stored under a
     * non-int type, becomes "-1".
     */
    private String getCid() {
        return String.valueOf(getIntent().getIntExtra("cid", -1));
    }

    private String getMid() {
        return String.valueOf(getIntent().getIntExtra("mid", -1));
    }

    private String getUid() {
        return String.valueOf(getIntent().getIntExtra("uid", -1));
    }

    @Override
    public void initUIData() {
        radioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
        tv_submit.setOnClickListener(mOnClickListener);

        initEtReason();
    }

    private void initEtReason() {
        // Treats the group's last child as the "other" button, and its listener shows the remark
        // field only while that button is checked.
        rb_otherReason = (RadioButton) radioGroup.getChildAt(radioGroup.getChildCount() - 1);
        rb_otherReason
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        et_otherReason.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps each button id to its reason by index. An id not listed leaves curReason
            // unchanged.
            switch (checkedId) {
                case R.id.rb_violent_pornography:
                    curReason = reasonArr[0];
                    break;
                case R.id.rb_xxxx:
                    curReason = reasonArr[1];
                    break;
                case R.id.rb_blackmail:
                    curReason = reasonArr[2];
                    break;
                case R.id.rb_harass:
                    curReason = reasonArr[3];
                    break;
                case R.id.rb_tort:
                    curReason = reasonArr[4];
                    break;
                case R.id.rb_other:
                    curReason = reasonArr[5];
                    break;
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A remark is required only for "other", and whitespace-only input counts as empty.
            // For the preset reasons, the remark text is still sent exactly as typed, untrimmed.
            if (rb_otherReason.isChecked() && TextUtils.isEmpty(et_otherReason.getText().toString().trim())) {
                EasyToast.showShort("请输入其他原因");
            } else {
                submit(getCid(), "YOUR_ECID", getMid(), getUid(),
                        curReason, et_otherReason.getText().toString());
            }
        }
    };
    /**
     * Set in initEtReason and read by the submit click handler to tell whether the "other" reason
     * is selected.
     */
    private RadioButton rb_otherReason;

    /**
     * Sends all six values as one JSON object. The activity itself is the request tag, matching
     * the cancelTag call in onDestroy.
     */
    private void submit(String cid, String eCid, String mid,
                        String uid, String reason, String remark) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("cid", cid);
        map.put("ecid", eCid);
        map.put("mid", mid);
        map.put("uid", uid);
        map.put("reason", reason);
        map.put("remark", remark);
        String postJson = new Gson().toJson(map);
        HttpManager.postAsync(
                "http://api.example/SNSa/api/MessageReport",
                postJson, new HttpManager.ResultCallback<Response>() {

                    @Override
                    public void onBefore(Request request) {
                        mLoadingDialog.show(SnsReportActivity.this);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        EasyToast.showShort(R.string.loading_server_failure);
                    }

                    @Override
                    public void onResponse(Response response) {
                        if (response != null) {
                            // The server's notice is shown whether or not the report succeeded,
                            // and only success closes the screen.
                            EasyToast.showShort(response.getNotice());
                            if (response.isSuccess())
                                finish();
                        }
                    }

                    @Override
                    public void onAfter() {
                        mLoadingDialog.close();
                    }
                }, this);
    }

    @Override
    protected void onDestroy() {
        // Cancels any report still pending under this activity's tag before the activity is torn
        // down.
        HttpManager.cancelTag(this);
        super.onDestroy();
    }
}
