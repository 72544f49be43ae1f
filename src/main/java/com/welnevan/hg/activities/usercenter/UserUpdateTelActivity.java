/*
 * Changes the account's phone number: the user enters a new number, requests an SMS code for it,
 * and submits the number with the code. Requests go through pData.commonRequest with tag 0 for the
 * code and tag 1 for the change, and replies return to handleData or handleErrorMessage by tag. A
 * successful code request starts a one-second Handler countdown, and getVer_status blocks repeat
 * requests until initSecurityButton resets it. After a successful change, the in-memory and stored
 * login are cleared and the user is sent to the login screen.
 */
package com.welnevan.hg.activities.usercenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.BaseActivity;
import com.welnevan.hg.activities.LoginActivityV2;
import com.welnevan.hg.activities.UserManageActivityV3;
import com.welnevan.hg.bean.user.BaseUserBean;
import com.welnevan.hg.bean.user.RegisterResultBean;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.SpUtil;

public class UserUpdateTelActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * New number as last read and trimmed by checkTel; both requests send this field, so checkTel
     * runs right before each one.
     */
    private String update_tel;
    private Button bt_get_verify_code;
    private EditText et_update_tel, et_update_tel_verify_code;
    // 倒计时
    private int TIME_SECURITY = 1000;
    /**
     * Countdown length in ticks of TIME_SECURITY milliseconds, so 60 × 1000 ms blocks the code
     * button for about a minute.
     */
    private int TIME_WAIT = 60;
    // 剩余秒数
    private int countDown = TIME_WAIT;

    private String ver_code;
    // 获取验证码状态
    private boolean getVer_status;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_update_tel;
    }

    @Override
    protected void initUtils() {
    }

    @Override
    protected void initView() {
        setHead("修改手机号", App.com_40454c);
        setHeadBg(App.com_white);
        setHeadBack(R.drawable.img_back_arrow);
        showBottom(this);
        et_update_tel = (EditText) finder.find(R.id.et_update_tel);
        et_update_tel_verify_code = (EditText) finder
                .find(R.id.et_update_tel_verify_code);
        bt_get_verify_code = (Button) finder.find(R.id.bt_get_verify_code);

        // bt_comm_bottom, set up by showBottom, is the submit button handled under
        // R.id.bt_comm_bottom in onClick.
        bt_comm_bottom.setBackgroundResource(R.drawable.common_round_button);
        AppUtil.addEditTextWhater(bt_comm_bottom,
                et_update_tel_verify_code, et_update_tel);
    }

    @Override
    protected void initListener() {
        bt_get_verify_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_get_verify_code:
                // Network check, then !getVer_status to refuse a repeat during a request or
                // countdown, then checkTel, which also refreshes update_tel.
                if (checkNet(this) && !getVer_status && checkTel()) {
                    showDialog(null);
                    pData.commonRequest(this, 0,
                            ParamUtils.get_change_mobile_code(update_tel));
                    // Set right after sending so a double tap sends only one request; cleared only
                    // by initSecurityButton.
                    getVer_status = true;// 获取数据就不可点击
                }
                break;
            case R.id.bt_comm_bottom:
                // Proceeds only when the app-wide App.is_onClick flag is set and the number passes
                // checkTel; the code then has to be non-empty.
                if (App.is_onClick && checkTel()) {
                    ver_code = et_update_tel_verify_code.getText().toString()
                            .trim();
                    if (TextUtils.isEmpty(ver_code)) {
                        commMessageShow(this, 0, "请输入验证码");
                        break;
                    }
                    if (checkNet(this)) {
                        showDialog(null);
                        pData.commonRequest(this, 1,
                                ParamUtils.submit_user_change_mobile(
                                        update_tel, ver_code));
                    }
                }

                break;

            default:
                break;
        }
    }

    /**
     * 检查电话
     */
    private Boolean checkTel() {
        // Returns false after showing a message for an empty number or one AppUtil.isMobileNO
        // rejects; update_tel is updated either way.
        Boolean b = true;
        update_tel = et_update_tel.getText().toString().trim();
        if (TextUtils.isEmpty(update_tel)) {
            commMessageShow(this, 0, "手机号不能为空");
            b = false;
        } else if (!AppUtil.isMobileNO(update_tel)) {
            commMessageShow(this, 0, "手机号位数不正确");
            b = false;
        }
        return b;
    }

    @Override
    public void handleData(int tag, String response) {
        super.handleData(tag, response);
        // Closes the progress dialog opened before either request.
        dismissDialog();
        switch (tag) {
            case 0://获取验证码数据
                try {
                    RegisterResultBean regResult = JSONObject.parseObject(
                            response, RegisterResultBean.class);
                    if (regResult != null) {
                        // err_code 0 starts the countdown: "(60)" is shown now, and ticks every
                        // TIME_SECURITY ms count down to "(1)" before the reset.
                        if (regResult.err_code == 0) {// 开始倒计时
                            bt_get_verify_code.setText(String
                                    .format("(%d)", countDown));
                            bt_get_verify_code
                                    .setBackgroundResource(R.drawable.common_round_button);
                            bt_get_verify_code
                                    .setTextColor(getResources().getColor(
                                            R.color.white));
                            handler.sendEmptyMessageDelayed(1, TIME_SECURITY);
                            AppUtil.common_start_intent(this, 4,
                                    "获取验证码成功");
                        } else {
                            // A refused request resets the button so the user can ask again, and
                            // the server's message is shown.
                            initSecurityButton();
                            commErrorMessageShow(this, 4, regResult.message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure also resets the button, which otherwise would stay blocked
                    // with getVer_status true.
                    initSecurityButton();
                    commMessageShow(this, 0,
                            getResources().getString(R.string.error_json)
                    );
                }
                break;
            case 1://修改手机号数据解析
                try {
                    BaseUserBean usDl = JSONObject.parseObject(response,
                            BaseUserBean.class);
                    if (usDl != null) {
                        if (usDl.err_code == 0) {
                            // After success the current login is discarded in memory and in
                            // SpUtil, the login screen is opened, and the user management screen
                            // is closed through its static reference if it is still alive, so the
                            // user has to sign in again.
                            AppUtil.common_start_intent(this, 4, "修改手机号成功");
                            App.currentUserBean = null;
                            SpUtil.getInstance(this).deleteLoginData();
                            startActivity(new Intent(this, LoginActivityV2.class));
                            if (UserManageActivityV3.userManageActivityV3 != null) {
                                UserManageActivityV3.userManageActivityV3.finish();
                            }
                            finish();
                        } else {

                            commErrorMessageShow(this, 4, usDl.message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Tag 1 does not own the countdown button, so a parse failure here only shows
                    // the network error text.
                    commMessageShow(this, 1, Constants.NET_ERROR);
                }
                break;
        }
    }

    @Override
    public void handleErrorMessage(int tag, String message) {
        super.handleErrorMessage(tag, message);
        dismissDialog();
        // Only the code request drives the countdown button, so only tag 0 resets it before the
        // error is shown.
        if (tag == 0) {
            initSecurityButton();
        }

        commMessageShow(this, 1, Constants.NET_ERROR);
    }

    @Override
    protected void onDestroy() {
        // Removes pending tick messages so no countdown step runs against this screen's views
        // after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Cancels any queued tick first, then restores the idle look, clears getVer_status and sets
     * countDown back to TIME_WAIT for the next request.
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
     * Each message 1 decrements countDown and reschedules itself one second later while the count
     * is above 0; the tick that reaches 0 calls initSecurityButton instead.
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
}
