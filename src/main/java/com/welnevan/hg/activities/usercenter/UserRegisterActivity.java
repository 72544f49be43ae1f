/*
 * Runs a phone-number registration form: the user requests an SMS code, types the code and a
 * password twice, accepts the agreement and submits. Both network calls go through
 * pData.commonRequest, with tag 0 for the code and tag 1 for registration, and their replies come
 * back to handleData or handleErrorMessage, which switch on that tag. A successful code request
 * starts a one-second Handler countdown, and getVer_status keeps the code button blocked until
 * initSecurityButton resets it. A TextWatcher on all four fields and the agreement toggle both
 * recompute isClick, which tints the register button and gates the submit click.
 */
package com.welnevan.hg.activities.usercenter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.BaseActivity;
import com.welnevan.hg.activities.MainActivity;
import com.welnevan.hg.activities.common.CommWebViewActivity;
import com.welnevan.hg.bean.user.BaseUserBean;
import com.welnevan.hg.bean.user.RegisterResultBean;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.SpUtil;

public class UserRegisterActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Phone number as last read and trimmed by checkTel or setSubmitBtStutas; both requests send
     * this field, so checkTel runs right before each request to refresh it.
     */
    private String reg_tel;

    private Button bt_user_reg, bt_get_verify_code;
    private EditText et_reg_tel, et_reg_verify_code, et_reg_setpwd,
            et_reg_confim_setpwd;

    // 倒计时
    private int TIME_SECURITY = 1000;
    /**
     * Countdown length in ticks of TIME_SECURITY milliseconds: 60 ticks of 1000 ms block the code
     * button for about a minute.
     */
    private int TIME_WAIT = 60;
    // 剩余秒数
    private int countDown = TIME_WAIT;

    private String ver_code, pwd1, pwd2;
    // 获取验证码状态
    private boolean getVer_status, isClick;
    //来源界面
    private String loginLaiyuan = null;
    private Drawable icon_read_status;
    private TextView tv_reg_protocol_status, tv_reg_protocol;
    /**
     * Agreement accepted, starting as true; it is mirrored in the tag of tv_reg_protocol_status,
     * and the toggle reads its state back from that tag.
     */
    private boolean isRead = true;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_reg;
    }

    @Override
    protected void initUtils() {
        // Only a non-empty extra is stored, so loginLaiyuan stays null otherwise and onBackPressed
        // falls back to the normal back behaviour.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("loginLaiyuan"))) {
            loginLaiyuan = getIntent().getStringExtra("loginLaiyuan");
        }
    }

    @Override
    protected void initView() {
        setHead("注册", App.com_40454c);
        setHeadBg(App.com_white);
        setHeadBack(R.drawable.img_back_arrow);
        bt_user_reg = (Button) findViewById(R.id.bt_user_reg);
        et_reg_tel = (EditText) findViewById(R.id.et_reg_tel);
        et_reg_verify_code = (EditText) findViewById(R.id.et_reg_verify_code);
        et_reg_setpwd = (EditText) findViewById(R.id.et_reg_setpwd);
        et_reg_confim_setpwd = (EditText) findViewById(R.id.et_reg_confim_setpwd);
        bt_get_verify_code = (Button) findViewById(R.id.bt_get_verify_code);
        tv_reg_protocol_status = (TextView) findViewById(R.id.tv_reg_protocol_status);
        // Seeds the toggle state; the click handler casts getTag() to boolean, so the tag has to
        // be set before the first click.
        tv_reg_protocol_status.setTag(isRead);
        tv_reg_protocol = (TextView) findViewById(R.id.tv_reg_protocol);
    }

    @Override
    protected void initListener() {
        iv_comm_back.setOnClickListener(this);
        bt_user_reg.setOnClickListener(this);
        bt_get_verify_code.setOnClickListener(this);
        tv_reg_protocol_status.setOnClickListener(this);
        tv_reg_protocol.setOnClickListener(this);
        MyTextWatcher textWatcher = new MyTextWatcher();
        et_reg_tel.addTextChangedListener(textWatcher);
        et_reg_verify_code.addTextChangedListener(textWatcher);
        et_reg_setpwd.addTextChangedListener(textWatcher);
        et_reg_confim_setpwd.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_get_verify_code://获取验证码

                // Checks run in order: network, then !getVer_status to refuse a repeat while a
                // request or countdown is running, then checkTel, which shows its own message and
                // refreshes reg_tel.
                if (checkNet(this) && !getVer_status && checkTel()) {
                    showDialog(null);
                    pData.commonRequest(this, 0,
                            ParamUtils.getRegCode(reg_tel, "get_user_register_sms_code"));
                    // Set as soon as the request is sent, so a second tap before the reply cannot
                    // send another; only initSecurityButton clears it again.
                    getVer_status = true;// 获取数据就不可点击
                }
                break;

            case R.id.tv_reg_protocol_status:
                // The icon is picked for the state after the flip: if the tag says read (true),
                // the unread icon is shown and isRead becomes false, and the other way round.
                isRead = (boolean) tv_reg_protocol_status.getTag();
                if (!isRead) {
                    icon_read_status = getResources().getDrawable(
                            R.drawable.icon_protocol_read);
                } else {
                    icon_read_status = getResources().getDrawable(
                            R.drawable.icon_protocol_unread);
                }
                // setCompoundDrawables draws nothing without bounds, so the drawable is sized to
                // its minimum width and height first.
                icon_read_status.setBounds(0, 0, icon_read_status
                                .getMinimumWidth(),
                        icon_read_status.getMinimumHeight());
                isRead = !isRead;
                tv_reg_protocol_status.setTag(isRead);
                tv_reg_protocol_status.setCompoundDrawables(icon_read_status,
                        null, null, null);
                // Agreement state is part of the enable rule, so isClick and the button tint are
                // recomputed here as well as on text changes.
                setSubmitBtStutas();
                break;

            case R.id.tv_reg_protocol:
                Intent it = new Intent(this, CommWebViewActivity.class);
                it.putExtra(Constants.COMM_WEBVIEW,
                        "http://m.shop.example/html5/register_agreement.html");
                startActivity(it);
                break;

            case R.id.bt_user_reg://注册
                // When isClick is false, because a field is empty or the agreement is off, the tap
                // does nothing and shows no message; otherwise each check below stops at the first
                // failure with a message.
                if (isClick && checkTel()) {

                    ver_code = et_reg_verify_code.getText().toString().trim();
                    if (TextUtils.isEmpty(ver_code)) {
                        commMessageShow(this, 0, "请输入验证码");
                        break;
                    }
                    pwd1 = et_reg_setpwd.getText().toString().trim();
                    if (TextUtils.isEmpty(pwd1)) {
                        commMessageShow(this, 0, "请输入密码");
                        break;
                    } else if (pwd1.length() < 6 || pwd1.length() > 24) {
                        commMessageShow(this, 0, "请输入6-24位字符密码");
                        break;
                    }
                    pwd2 = et_reg_confim_setpwd.getText().toString().trim();
                    // The confirmation is trimmed the same way, so "abc123 " and "abc123" count as
                    // equal.
                    if (!TextUtils.equals(pwd1, pwd2)) {
                        commMessageShow(this, 0, "两次密码不一致");
                        break;
                    }
                    if (!isRead) {
                        commMessageShow(this, 0, "请阅读注册协议并同意");
                        break;
                    }

                    if (checkNet(this)) {
                        showDialog(null);
                        pData.commonRequest(this, 1,
                                ParamUtils.submit_user_register(reg_tel, pwd1, ver_code));
                    }

                }

                break;

            case R.id.iv_comm_back://返回键
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 检查电话
     */
    private Boolean checkTel() {
        // Returns false after showing a message when the number is empty or AppUtil.isMobileNO
        // rejects it; either way reg_tel is updated as a side effect.
        Boolean b = true;
        reg_tel = et_reg_tel.getText().toString().trim();
        if (TextUtils.isEmpty(reg_tel)) {
            commMessageShow(this, 0, "手机号不能为空");
            b = false;
        } else if (!AppUtil.isMobileNO(reg_tel)) {
            commMessageShow(this, 0, "手机号位数不正确");
            b = false;
        }
        return b;
    }

    @Override
    public void onBackPressed() {
        // When opened with the "BindingNameBackActivity" origin, back opens MainActivity and
        // closes this screen instead of returning to the previous one.
        if (loginLaiyuan != null && loginLaiyuan.equals("BindingNameBackActivity")) {
            Intent it = new Intent(this,MainActivity.class);
            startActivity(it);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void handleData(int tag, String response) {
        super.handleData(tag, response);
        // Closes the progress dialog opened by showDialog before either request, whatever the tag.
        dismissDialog();
        switch (tag) {
            case 0://获取验证码数据
                try {
                    RegisterResultBean regResult = JSONObject.parseObject(
                            response, RegisterResultBean.class);
                    if (regResult != null) {
                        // err_code 0 means the code was sent; the button shows "(60)" at once, and
                        // the first tick comes one second later.
                        if (regResult.err_code == 0) {// 开始倒计时
                            bt_get_verify_code.setText(String
                                    .format("(%d)", countDown));
                            bt_get_verify_code
                                    .setBackgroundResource(R.drawable.common_round_button);
                            bt_get_verify_code
                                    .setTextColor(getResources().getColor(
                                            R.color.white));
                            handler.sendEmptyMessageDelayed(1, TIME_SECURITY);
                            commMessageShow(this, regResult.err_code,
                                    "获取验证码成功");
                        } else {
                            // The server refused, so the button is reset and getVer_status cleared
                            // to allow another attempt.
                            initSecurityButton();
                            commMessageShow(this, regResult.err_code,
                                    regResult.message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An unparsable reply also resets the button; otherwise getVer_status would
                    // stay true and the button stay blocked.
                    initSecurityButton();
                    commMessageShow(this, 0,
                            getResources().getString(R.string.error_json)
                    );
                }
                break;
            case 1://注册数据解析
                try {
                    BaseUserBean usDl = JSONObject.parseObject(response,
                            BaseUserBean.class);
                    if (usDl != null) {
                        if (usDl.err_code == 0) {
                            // The previous user is kept in lastUserBean before the new account
                            // replaces it in memory and in SpUtil storage.
                            App.lastUserBean = App.currentUserBean;
                            App.currentUserBean = usDl.data;
                            SpUtil.getInstance(this).saveLoginData(App.currentUserBean);
                            // The result code is set before finish() so the calling screen
                            // receives REGISTER_COMPLETE.
                            setResult(Const.REGISTER_COMPLETE);
                            finish();
                        } else {
                            commMessageShow(this, usDl.err_code, usDl.message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    commMessageShow(this, 0,
                            getResources().getString(R.string.error_json)
                    );
                }
                break;
        }
    }

    @Override
    public void handleErrorMessage(int tag, String message) {
        super.handleErrorMessage(tag, message);
        dismissDialog();
        // Only the code request drives the countdown button, so only tag 0 resets it; both tags
        // show the same error text.
        if (tag == 0) {
            initSecurityButton();
        }
        commMessageShow(this, 0,
                getResources().getString(R.string.error_json)
        );
    }

    @Override
    protected void onDestroy() {
        // Drops pending tick messages so the countdown does not touch this screen's views after it
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Removes any queued tick first so an old countdown cannot continue, then restores the
     * button's idle look, unblocks code requests and sets countDown back to TIME_WAIT.
     */
    private void initSecurityButton() {
        handler.removeMessages(1);
        bt_get_verify_code.setText("获取验证码");
        bt_get_verify_code
                .setBackgroundResource(R.drawable.common_bt_stroke_c11920);
        bt_get_verify_code.setTextColor(getResources().getColor(
                R.color.common_c11920));
        getVer_status = false;
        countDown = TIME_WAIT;
    }

    /**
     * Each message 1 decrements and reschedules itself: "(60)" is shown on success, then "(59)"
     * one second later, and so on down to "(1)"; the tick that brings countDown to 0 calls
     * initSecurityButton instead.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 验证码
                    countDown--;
                    if (countDown > 0) {
                        bt_get_verify_code.setText(String
                                .format("(%d)", countDown));
                        handler.sendEmptyMessageDelayed(1, TIME_SECURITY);
                    } else {
                        initSecurityButton();
                    }
                    break;
            }
        }

    };

    /**
     * One instance is shared by all four fields; only afterTextChanged does any work.
     */
    class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setSubmitBtStutas();
        }

    }

    /**
     * isClick ends true only when all four trimmed fields are non-empty and isRead is true; for
     * example, with the confirmation field empty it stays false. It also refreshes reg_tel,
     * ver_code, pwd1 and pwd2 along the way.
     */
    private void setSubmitBtStutas() {
        isClick = false;
        reg_tel = et_reg_tel.getText().toString().trim();
        if (TextUtils.isEmpty(reg_tel)) {
            setSubmitStatus();
        } else {
            ver_code = et_reg_verify_code.getText().toString().trim();
            if (TextUtils.isEmpty(ver_code)) {
                setSubmitStatus();
            } else {
                pwd1 = et_reg_setpwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd1)) {
                    setSubmitStatus();
                } else {
                    pwd2 = et_reg_confim_setpwd.getText().toString().trim();
                    if (TextUtils.isEmpty(pwd2)) {
                        setSubmitStatus();
                    } else {
                        if (!isRead) {
                            setSubmitStatus();
                        } else {
                            isClick = true;
                            setSubmitStatus();
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows common_round_button2 when submitting is allowed and common_round_button when it is
     * not.
     */
    private void setSubmitStatus() {
        if (isClick) {
            bt_user_reg.setBackgroundResource(R.drawable.common_round_button2);
        } else {
            bt_user_reg.setBackgroundResource(R.drawable.common_round_button);
        }
    }
}
