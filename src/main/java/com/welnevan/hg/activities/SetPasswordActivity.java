/*
 * Completes both the registration and forgotten-password flows by setting a password for the phone
 * number verified on the previous screen. initUtils reads the phone, SMS code and mode from intent
 * extras before initView displays them. The mode picks both the title and whether a tag-0
 * registration or a tag-1 reset request is sent through ParseDataImpl. Either reply goes to
 * handleData, which on err_code 0 makes the returned user current, saves it and finishes with
 * REGISTER_COMPLETE.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.user.BaseUserBean;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.SpUtil;

public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backImageView;
    private TextView titleTextView;

    private TextView zhanghaoTextView;
    private EditText passwordEditText;
    private EditText surePasswordEditText;

    //两次密码不一致提示
    private LinearLayout errorLinearLayout;
    private Button sureButton;

    private String zhanghaoString;
    private String sms_code;
    /**
     * Mode from set_or_reset_password; for any value other than the two Const modes the title
     * stays as laid out.
     */
    private int flag;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.act_set_password;
    }

    @Override
    protected void initUtils() {
        Intent intent = getIntent();
        zhanghaoString = intent.getStringExtra("register_zhanghao");
        sms_code = intent.getStringExtra("sms_code");
        flag = intent.getIntExtra("set_or_reset_password", 0);
    }

    @Override
    protected void initView() {
        backImageView = (ImageView) findViewById(R.id.setpassword_back);
        titleTextView = (TextView) findViewById(R.id.setpassword_title_name);
        zhanghaoTextView = (TextView) findViewById(R.id.setpassword_zhanghao);
        passwordEditText = (EditText) findViewById(R.id.setpassword_password_editText);
        surePasswordEditText = (EditText) findViewById(R.id.setpassword_sure_password_editText);
        errorLinearLayout = (LinearLayout) findViewById(R.id.setpassword_display);
        sureButton = (Button) findViewById(R.id.setpassword_sure_button);

        initData();
    }

    private void initData() {
        // The account line is built from a resource format string with the phone substituted into
        // its placeholder.
        zhanghaoTextView.setText(String.format(getResources().getString(R.string.set_password_account_phone),
                zhanghaoString));

        switch (flag) {
            case Const.REGISTER_SET_PASSWORD:
                titleTextView.setText("设置密码");
                break;
            case Const.LOGIN_RESET_PASSWORD:
                titleTextView.setText("修改密码");
                break;

            default:
                break;
        }
    }

    @Override
    protected void initListener() {
        backImageView.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setpassword_back:
                finish();
                break;

            case R.id.setpassword_sure_button://确定
                commitData();
                break;

            default:
                break;
        }
    }

    private void commitData() {
        if (checkPassword()) {
            // Hides the mismatch row that an earlier failed attempt may have shown.
            errorLinearLayout.setVisibility(View.INVISIBLE);
            ParseData pData = new ParseDataImpl();
            // Both fields are equal at this point, so the trimmed confirm value stands for either.
            String pwd = surePasswordEditText.getText().toString().trim();
            customProgressDialog.show("请等待...");
            switch (flag) {
                case Const.REGISTER_SET_PASSWORD://注册
                    // The phone and SMS code are sent back exactly as received in the extras,
                    // together with the new password.
                    pData.commonRequest(this,
                            0,
                            ParamUtils.submit_user_register(zhanghaoString, pwd, sms_code));
                    break;

                case Const.LOGIN_RESET_PASSWORD://修改密码
                    pData.commonRequest(this,
                            1,
                            ParamUtils.submit_new_password(zhanghaoString, pwd, sms_code));
                    break;

                default:
                    break;
            }
        }
    }

    private boolean checkPassword() {
        if (passwordEditText.getText().toString().equals("")) {
            alertToast("请输入密码");
            return false;
        } else if (passwordEditText.getText().toString().trim().length() < 6) {
            // The trimmed length must be at least 6, so "12345 " fails; the equality test below
            // uses the raw text.
            alertToast("请输入6位以上密码");
            return false;
        } else if (surePasswordEditText.getText().toString().equals("")) {
            alertToast("请输入确认密码");
            return false;
        } else if (!surePasswordEditText.getText().toString().equals(passwordEditText.getText().toString())) {
            // A mismatch shows the inline error row instead of a toast, and the row stays visible
            // until the next valid submit.
            errorLinearLayout.setVisibility(View.VISIBLE);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void handleData(int tag, String result) {
        super.handleData(tag, result);
        dismissDialog();
        try {
            // Both tags share one path: err_code 0 saves userBean.data as the current user,
            // keeping the previous one in lastUserBean, while other codes show the server message.
            BaseUserBean userBean = JSONObject.parseObject(result, BaseUserBean.class);
            if (null != userBean) {
                if (0 == userBean.err_code) {//成功
                    //更新数据
                    App.lastUserBean = App.currentUserBean;
                    App.currentUserBean = userBean.data;
                    //存储
                    SpUtil.getInstance(this).saveLoginData(App.currentUserBean);

                    setResult(Const.REGISTER_COMPLETE);
                    finish();
                } else {
                    alertToast(userBean.message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            alertToast(R.string.error_json);
        }
    }

    @Override
    public void handleErrorMessage(int tag, String error_msg) {
        super.handleErrorMessage(tag, error_msg);
        dismissDialog();
        // Tag 0 is the registration request and tag 1 the reset, matching the tags chosen in
        // commitData.
        switch (tag) {
            case 0:
                alertToast("设置密码失败");
                break;

            case 1:
                alertToast("重置密码失败");
                break;

            default:
                break;
        }
    }
}
