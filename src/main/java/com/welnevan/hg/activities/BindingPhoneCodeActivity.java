/*
 * Drives the verification-code step of phone binding. On opening it requests an SMS code for the
 * target number and starts a 60-second resend countdown on a Handler. On Next it submits the typed
 * code, either to verify the current number or to switch to a new one. The flag extra selects the
 * branch. For the current-number case, initData overwrites newBindingTelString with the stored
 * mobile, so it must run before the first code request. The Handler, the click handler and the
 * HTTP callbacks all share the countdown state (isWait, countDown).
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.HttpConstants;

/**
 * 绑定手机验证码页
 */
public class BindingPhoneCodeActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleTextView, telTextView;
    private EditText securityEditText;
    private TextView get_securityButton;
    private Button nextButton;

    private int flag;
    private String newBindingTelString;

    /**
     * True from the moment a code is requested until initSecurityButton runs; while it is true,
     * taps on the resend control are ignored.
     */
    private Boolean isWait = false;
    /**
     * Seconds left before resend is allowed; initSecurityButton sets it back to TIME_WAIT.
     */
    private int countDown = TIME_WAIT;
    private static final int TIME_SECURITY = 1 * 1000;
    private static final int TIME_WAIT = 60;
    private static final int MSG_WHAT_SECURITY = 1;

    /**
     * Length of the code field as recorded by onTextChanged, read later in afterTextChanged to
     * decide whether to grey out Next.
     */
    private int securityLength = 0;

    /**
     * Ticks once per TIME_SECURITY ms. Each message decrements countDown and schedules the next
     * one, so from 60 the label reads 59, 58 and so on down to 1, and on the 60th tick (countDown
     * 0) the button is restored.
     */
    private Handler get_securityHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_SECURITY:
                    countDown--;
                    if (countDown > 0) {
                        get_securityButton.setText(String.format("%d秒后重发", countDown));
                        get_securityHandler.sendEmptyMessageDelayed(MSG_WHAT_SECURITY, TIME_SECURITY);
                    } else {
                        initSecurityButton();
                    }
                    break;
            }
        }

    };

    @Override
    protected int getContentViewResourceId() {
        return R.layout.act_binding_phone_code;
    }

    @Override
    protected void onDestroy() {
        // Drops any pending ticks so the Handler stops updating views once the activity is
        // destroyed.
        get_securityHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    protected void initUtils() {
        // Compared with Const.BINDING_OLD_PHONE; it is 0 when the extra is missing.
        flag = getIntent().getIntExtra("new_or_old_tel", 0);
        newBindingTelString = getIntent().getStringExtra("new_phone");
    }

    @Override
    protected void initView() {
        titleTextView = (TextView) findViewById(R.id.text_user_public_title);
        titleTextView.setText(getResources().getString(R.string.binding_phone_title));
        telTextView = (TextView) findViewById(R.id.text_bindingphonecode_tel);
        securityEditText = (EditText) findViewById(R.id.editText_bindingphonecode_security_code);
        get_securityButton = (TextView) findViewById(R.id.text_bindingphonecode_security_code);
        nextButton = (Button) findViewById(R.id.button_bindingphonecode_next_sure);

        // Must run before the code request below, because for the current-number case it is what
        // fills newBindingTelString.
        initData();

        //进入此界面立即获取验证码
        GetSecurityCode();
    }

    private void initData(){
        if (flag == Const.BINDING_OLD_PHONE) {
            telTextView.setText(getResources().getString(R.string.binding_phone_new_num, App.currentUserBean.mobile));
            // In this branch the code goes to the existing number, and onClick later verifies
            // against the same stored mobile.
            newBindingTelString = App.currentUserBean.mobile;
        } else {
            telTextView.setText(getResources().getString(R.string.binding_phone_new_num, newBindingTelString));
        }
    }

    /**
     * Returns the resend control to idle. It runs when the countdown ends and when the code
     * request fails or returns a result other than 1, so the user can ask again at once.
     */
    private void initSecurityButton() {
        // Removing queued ticks matters when this runs mid-countdown; otherwise the old chain
        // would keep decrementing the freshly reset count.
        get_securityHandler.removeMessages(MSG_WHAT_SECURITY);
        get_securityButton.setText("重发验证码");
        get_securityButton.setTextColor(Color.parseColor("#11ADFF"));
        isWait = false;
        countDown = TIME_WAIT;
    }

    @Override
    protected void initListener() {
        get_securityButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        securityEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Highlights Next as soon as the field holds any character; afterTextChanged
                // restores the grey look when the length drops back to 0.
                securityLength = securityEditText.length();
                if (securityLength != 0) {
                    nextButton.setBackgroundResource(R.drawable.img_uc_sure_button1);
                    nextButton.setTextColor(getResources().getColor(R.color.white1));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (securityLength == 0) {
                    nextButton.setBackgroundResource(R.drawable.img_bindingname_grey_button1);
                    nextButton.setTextColor(getResources().getColor(R.color.phone_textecebeb));
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_bindingphonecode_security_code:
                // A second request is blocked while the countdown runs.
                if (!isWait) {
                    GetSecurityCode();
                }
                break;

            case R.id.button_bindingphonecode_next_sure:
                // Only checks that the field is not empty; the value actually sent is trimmed.
                if (checkSecurityCode()) {
                    if (flag == Const.BINDING_OLD_PHONE) {
                        // Current-number branch: verifies the code against the user's stored
                        // mobile; on success it opens BindingPhoneActivity.
                        getRequest(HttpConstants.TAG_BINDING_NAME_SECURITY_CHECK, "https://shop.example/api/mobile/getIndexverify.php", String.format("mobile=%s&verify_code=%s", App.currentUserBean.mobile, securityEditText.getText().toString().trim()));
                    } else {
                        // New-number branch: asks the server to replace the old mobile with
                        // newBindingTelString for this member id; on success it opens
                        // BindingPhoneBackActivity.
                        getRequest(HttpConstants.TAG_BINDING_PHONE_CHANGE, "https://shop.example/api/mobile/getIndexeditmobile.php", String.format("member_id=%s&new_mobile=%s&old_mobile=%s&verify_code=%s", App.currentUserBean.uid, newBindingTelString, App.currentUserBean.mobile, securityEditText.getText().toString().trim()));
                    }
                }
                break;
        }
    }

    @Override
    protected void onHttpFailure(int tag) {
        super.onHttpFailure(tag);
        switch (tag) {
            case HttpConstants.TAG_GET_SECURITY_CODE:
                // Resetting here lets the user retry without waiting out the countdown.
                initSecurityButton();
                alertToast("获取验证码失败");
                break;
            case HttpConstants.TAG_BINDING_NAME_SECURITY_CHECK:
            case HttpConstants.TAG_BINDING_PHONE_CHANGE:
                alertToast("校验失败");
                break;
            default:
                alertToast(R.string.error_nonet);
                break;
        }

    }

    @Override
    protected void onHttpSuccess(int tag, String jsonResult) {
        super.onHttpSuccess(tag, jsonResult);
        switch (tag) {
            case HttpConstants.TAG_GET_SECURITY_CODE:
                BaseResultBean bean0 = null;
                try {
                    bean0 = JSONObject.parseObject(jsonResult, BaseResultBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    alertToast(R.string.error_json);
                    // Returning here leaves the countdown running, so resend stays locked until it
                    // ends.
                    return;
                }
                // A resultNo of 1 means the code was sent, and the countdown simply continues. Any
                // other value shows the server message and unlocks resend.
                if (bean0.resultNo != 1) {
                    alertToast(bean0.showInfo);
                    initSecurityButton();
                }
                break;
            case HttpConstants.TAG_BINDING_NAME_SECURITY_CHECK:
                BaseResultBean bean1 = null;
                try {
                    bean1 = JSONObject.parseObject(jsonResult, BaseResultBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    alertToast(R.string.error_json);
                    return;
                }
                // Only resultNo 1 moves on; any other value keeps the user here to retype the
                // code.
                if (bean1.resultNo == 1) {
                    alertToast(bean1.showInfo);
                    Intent intent0 = new Intent(BindingPhoneCodeActivity.this, BindingPhoneActivity.class);
                    startActivity(intent0);
                    finish();
                } else {
                    alertToast(bean1.showInfo);
                }
                break;
            case HttpConstants.TAG_BINDING_PHONE_CHANGE:
                BaseResultBean bean2 = null;
                try {
                    bean2 = JSONObject.parseObject(jsonResult, BaseResultBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    alertToast(R.string.error_json);
                    return;
                }
                if (bean2.resultNo == 1) {
                    Intent intent2 = new Intent(BindingPhoneCodeActivity.this, BindingPhoneBackActivity.class);
                    startActivity(intent2);
                    finish();
                } else {
                    alertToast(bean2.showInfo);
                }
                break;

        }
    }

    private void GetSecurityCode() {
        // With no number nothing is sent and the countdown never starts, so isWait stays false.
        if (!TextUtils.isEmpty(newBindingTelString)) {
            getRequest(HttpConstants.TAG_GET_SECURITY_CODE, "https://shop.example/api/mobile/getIndexcode.php", String.format("mobile=%s", newBindingTelString));
            isWait = true;
            // Shows the full count at once (60 on a fresh start); the first tick one second later
            // shows 59.
            get_securityButton.setText(String.format("%d秒后重发", countDown));
            get_securityHandler.sendEmptyMessageDelayed(MSG_WHAT_SECURITY, TIME_SECURITY);
        }
    }

    private boolean checkSecurityCode() {
        // Returns false and prompts when the field is empty; whitespace is not stripped for this
        // check.
        boolean flag_endit = true;
        //验证码是否为空
        if (securityEditText.getText().toString().equals("")) {
            alertToast("请输入验证码");
            flag_endit = false;
        }
        return flag_endit;
    }

}
