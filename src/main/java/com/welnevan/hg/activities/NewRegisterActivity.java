/*
 * Drives the phone-verification step shared by new registration and forgotten-password identity
 * checks, with the mode taken from the "register_or_shenfen" extra into flag. flag must be read in
 * initUtils before initView runs, because initView and initData choose the button label, the title
 * and the visible links from it. Requesting a code sends a tag-0 request through ParseDataImpl and
 * starts a one-second Handler countdown, while confirming sends a tag-1 code check. Replies come
 * back to handleData or handleErrorMessage by that tag, and a passed check opens
 * SetPasswordActivity carrying the phone, the code and a set-or-reset mode derived from flag.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.user.RegisterResultBean;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.LUtils;

public class NewRegisterActivity extends BaseActivity implements View.OnClickListener{
    private ImageView backImageView;
    private TextView registerTextView;
    private TextView loginTextView;
    private TextView welnevanTextView;
    private EditText telphoneEditText;
    private EditText securityEditText;
    private Button get_securityButton;
    private Button sureButton;
    /**
     * Entry mode from the launching intent; it is 0 when the extra is absent.
     */
    private int flag;

    private static final int MSG_WHAT_SECURITY = 1;
    /**
     * True while a countdown is running; onClick checks it so a second tap cannot post another
     * tick message, which would make the count drop twice per second.
     */
    private Boolean isWait = false;
    private static final int TIME_WAIT = 60;
    private static final int TIME_SECURITY = 1000;
    private int countDown = TIME_WAIT;
    /**
     * Main-thread handler that turns each delayed MSG_WHAT_SECURITY message into one countdown
     * step and reposts itself until the count runs out.
     */
    private Handler get_securityHandler = new Handler() {
        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_SECURITY:
                    // Trace: GetSecurityCode shows "(60)", the first tick makes it 59, and so on;
                    // the tick that brings it to 0 resets the button instead, so the wait lasts
                    // about 60 seconds.
                    countDown--;
                    if (countDown > 0) {
                        get_securityButton.setText(String.format("(%d)", countDown));
                        get_securityHandler.sendEmptyMessageDelayed(MSG_WHAT_SECURITY, TIME_SECURITY);
                    } else {
                        initSecurityButton();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getContentViewResourceId() {
        return R.layout.act_new_register;
    }

    @Override
    protected void initUtils() {
        flag = getIntent().getIntExtra("register_or_shenfen", 0);
    }

    @Override
    protected void initView() {
        backImageView = (ImageView) findViewById(R.id.register_back);
        registerTextView = (TextView) findViewById(R.id.register);
        loginTextView = (TextView) findViewById(R.id.register_login);
        welnevanTextView = (TextView) findViewById(R.id.register_title_name);
        telphoneEditText = (EditText) findViewById(R.id.register_phone_editText);
        securityEditText = (EditText) findViewById(R.id.register_security_code_editText);
        get_securityButton = (Button) findViewById(R.id.get_security_code_button);
        sureButton = (Button) findViewById(R.id.register_sure_button);

        // Only the forgot-password mode relabels the confirm button; registration keeps the label
        // from the layout.
        if (flag == Const.LOGIN_FORGET_PASSWORD_ENTER) {
            sureButton.setText("确定");
        }
        initData();
    }

    @Override
    protected void initListener() {
        backImageView.setOnClickListener(this);
        loginTextView.setOnClickListener(this);
        get_securityButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    private void initData() {
        switch (flag) {
            case Const.REGISTER_ENTER:
                loginTextView.setVisibility(View.VISIBLE);
                registerTextView.setText("注册");
                welnevanTextView.setVisibility(View.VISIBLE);
                break;

            case Const.LOGIN_FORGET_PASSWORD_ENTER:
                loginTextView.setVisibility(View.GONE);
                registerTextView.setText("身份验证");
                welnevanTextView.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks so the handler does not update the button after the activity is
        // gone.
        get_securityHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initSecurityButton() {
        // Removing the queued tick matters when this runs mid-countdown after a failed request;
        // otherwise the old chain would keep decrementing the freshly reset count.
        get_securityHandler.removeMessages(MSG_WHAT_SECURITY);
        get_securityButton.setText("获取验证码");
        get_securityButton.setBackgroundResource(R.drawable.user_security_code_selector);
        isWait = false;
        countDown = TIME_WAIT;
    }

    /**
     * 手机验证检查
     */
    private boolean checkTel() {
        // 手机号检测
        if (!LUtils.isMobileNO(telphoneEditText.getText().toString().trim())) {
            // The number is trimmed before LUtils.isMobileNO, so surrounding spaces do not make it
            // fail.
            alertToast("手机号填写错误");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 验证码检查
     */
    private boolean checkSecurityCode() {
        // Only emptiness of the raw text is checked here; the code is trimmed when it is sent.
        if (securityEditText.getText().toString().equals("")) {
            alertToast("请输入验证码");
            return false;
        } else {
            return true;
        }
    }

    private boolean checkAll() {
        // Short-circuits, so only the first failing check shows its toast.
        return checkTel() && checkSecurityCode();
    }

    /**
     * 校验短信验证码
     */
    private void commitRegister() {
        if (checkAll()) {
            customProgressDialog.show("请等待...");
            ParseData pData = new ParseDataImpl();
            // Both modes send the same code-check request with tag 1; the mode only changes how
            // handleData routes a success.
            switch (flag) {
                case Const.REGISTER_ENTER:
                    pData.commonRequest(this,
                            1,
                            ParamUtils.chechSmsCode(telphoneEditText.getText().toString().trim(), securityEditText
                                    .getText().toString().trim()));
                    break;

                case Const.LOGIN_FORGET_PASSWORD_ENTER:
                    pData.commonRequest(this,
                            1,
                            ParamUtils.chechSmsCode(telphoneEditText.getText().toString().trim(), securityEditText
                                    .getText().toString().trim()));
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 获取短信验证码
     */
    private void GetSecurityCode() {
        if (checkTel()) {
            customProgressDialog.show("请等待...");
            ParseData pData = new ParseDataImpl();
            String url = null;
            if (Const.REGISTER_ENTER == flag) {
                url = "get_user_register_sms_code";
            }else if (Const.LOGIN_FORGET_PASSWORD_ENTER == flag){
                url ="get_retrieve_password_sms_code";
            }
            pData.commonRequest(this, 0, ParamUtils.getRegCode(telphoneEditText.getText().toString()
                    .trim(),url));
            // The countdown starts as soon as the request is issued, not when it succeeds; failure
            // replies undo it through initSecurityButton.
            isWait = true;
            get_securityButton.setText(String.format("(%d)", countDown));
            get_securityHandler.sendEmptyMessageDelayed(MSG_WHAT_SECURITY, TIME_SECURITY);
            get_securityButton.setBackgroundResource(R.drawable.img_uc_security_code3);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_login://登录界面
                Intent intent = new Intent(this, LoginActivityV2.class);
                startActivity(intent);
                finish();
                break;

            case R.id.get_security_code_button://获取验证码
                if (!isWait) {
                    GetSecurityCode();
                }
                break;

            case R.id.register_sure_button://确定按钮
                commitRegister();
                break;

            default:
                break;
        }
    }

    @Override
    public void handleData(int tag, String result) {
        super.handleData(tag, result);
        dismissDialog();
        try {
            // Both tags parse into RegisterResultBean, where err_code 0 means success; a null
            // result skips every branch, with the dialog already dismissed.
            RegisterResultBean registerResultBean = JSONObject.parseObject(result, RegisterResultBean.class);
            if (null != registerResultBean) {
                switch (tag) {
                    case 0://获取验证码
                        // Resetting on failure lets the user request a new code at once instead of
                        // waiting out the 60 seconds.
                        if (0 != registerResultBean.err_code) {//获取验证码失败
                            initSecurityButton();
                            commMessageShow(this, registerResultBean.err_code, registerResultBean.message);
                        }else {
                            commMessageShow(this, registerResultBean.err_code, "获取验证码成功");
                        }
                        break;

                    case 1://校验验证码
                        //校验通过后进入设置密码
                        Intent intent = new Intent(this, SetPasswordActivity.class);
                        // The phone goes untrimmed and the code trimmed; SetPasswordActivity sends
                        // both back along with the new password.
                        intent.putExtra("register_zhanghao", telphoneEditText.getText().toString());
                        intent.putExtra("sms_code",securityEditText.getText().toString().trim());
                        switch (flag) {
                            case Const.REGISTER_ENTER:
                                if (0 == registerResultBean.err_code) {//成功
                                    // set_or_reset_password tells SetPasswordActivity whether to
                                    // submit a registration or a password reset; finish then
                                    // removes this screen from the back stack.
                                    intent.putExtra("set_or_reset_password", Const.REGISTER_SET_PASSWORD);
                                    startActivity(intent);
                                    finish();
                                }else {
                                    alertToast(registerResultBean.message);
                                }

                                break;

                            case Const.LOGIN_FORGET_PASSWORD_ENTER:
                                if (0 == registerResultBean.err_code) {//成功
                                    intent.putExtra("set_or_reset_password", Const.LOGIN_RESET_PASSWORD);
                                    startActivity(intent);
                                    finish();
                                }else {
                                    alertToast(registerResultBean.message);
                                }
                                break;

                            default:
                                break;
                        }
                        break;

                    default:
                        break;
                }
            }
        }  catch (Exception e) {
            // Any parse or cast failure ends here with a generic JSON error toast.
            e.printStackTrace();
            alertToast(R.string.error_json);
        }
    }

    @Override
    public void handleErrorMessage(int tag, String error_msg) {
        super.handleErrorMessage(tag, error_msg);
        dismissDialog();
        switch (tag) {
            case 0:
                // A failed code request also stops the countdown so the button is usable again.
                initSecurityButton();
                alertToast("获取验证码失败");
                break;

            case 1:
                dismissDialog();
                alertToast("验证失败");
                break;

            default:
                alertToast(R.string.error_nonet);
                break;
        }
    }
}
