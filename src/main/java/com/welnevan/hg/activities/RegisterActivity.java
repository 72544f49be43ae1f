/*
 * Runs a single-screen registration form that collects phone, SMS code, password and confirmation,
 * an invitation code and protocol consent, then registers in one request. Requests go through the
 * inherited getRequest with HttpConstants tags, and the inherited onHttpStart, onHttpSuccess and
 * onHttpFailure callbacks branch on those same tags. The code button uses a Handler-driven
 * countdown of TIME_WAIT one-second ticks, gated by isWait and reset by initSecurityButton. A
 * successful registration replaces the current user in App, persists it through SpUtil and
 * finishes with the REGISTER_COMPLETE result.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.user.RegisterResultBean;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.utils.SpUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    // 标题栏
    private TextView titleTextView;

    // 请输入手机号码
    private EditText telEditText;

    // 获取验证码
    private Button get_securityButton;

    // 验证码
    private EditText securityEditText;

    // 请输入密码
    private EditText passwordEditText;

    // 请输入确定密码
    private EditText passwordEditText2;

    // 邀请码
    private EditText inviteCodeEditText;

    // 同意注册协议
    private CheckBox protocolCheckbox;

    // 协议
    private TextView protocolTextView;

    // 注册按钮
    private Button registerButton;

    // 获取验证码定时器
    private static final int MSG_WHAT_SECURITY = 1;
    /**
     * Set when a code request is issued and cleared by initSecurityButton; onClick uses it so taps
     * during the countdown do not start a second tick chain.
     */
    private Boolean isWait = false;
    private static final int TIME_WAIT = 60;
    private static final int TIME_SECURITY = 1000;
    private int countDown = TIME_WAIT;
    /**
     * Each delayed MSG_WHAT_SECURITY message is one second of countdown: 60 becomes 59 and the
     * button shows "(59)", down to the tick that reaches 0, which restores the button.
     */
    private Handler get_securityHandler = new Handler() {
        @SuppressWarnings("deprecation")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_SECURITY:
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
        return R.layout.act_register;
    }

    @Override
    protected void initUtils() {
    }

    @Override
    protected void initView() {
        titleTextView = (TextView) findViewById(R.id.title_name_textView);
        // The title is fixed here because this screen has only the registration mode.
        titleTextView.setText("注册");

        telEditText = (EditText) findViewById(R.id.register_tel_editText);
        get_securityButton = (Button) findViewById(R.id.get_security_code_button);
        securityEditText = (EditText) findViewById(R.id.register_security_editText);
        passwordEditText = (EditText) findViewById(R.id.register_password_editText);
        passwordEditText2 = (EditText) findViewById(R.id.register_password2_editText);
        inviteCodeEditText = (EditText) findViewById(R.id.register_invite_code_editText);
        protocolCheckbox = (CheckBox) findViewById(R.id.register_protocol_checkBox);
        protocolTextView = (TextView) findViewById(R.id.register_protocol_textView);
        registerButton = (Button) findViewById(R.id.register_button);

        // ORs in the underline flag so the protocol link keeps the paint's other flags.
        protocolTextView.getPaint().setFlags(protocolTextView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void initListener() {
        get_securityButton.setOnClickListener(this);
        protocolTextView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Clears queued ticks so the handler stops touching the button once the activity is
        // destroyed.
        get_securityHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 获取验证码按钮状态更新
     */
    private void initSecurityButton() {
        // Removing the pending tick is what stops a countdown cut short by a failed request;
        // countDown and isWait then return to their starting values.
        get_securityHandler.removeMessages(MSG_WHAT_SECURITY);
        get_securityButton.setText("获取验证码");
        get_securityButton.setBackgroundResource(R.drawable.dark_red_selected);
        isWait = false;
        countDown = TIME_WAIT;
    }

    /**
     * 手机验证检查
     */
    private Boolean CheckTel() {
        // 手机号不能为空
        if (telEditText.getText().toString().equals("")) {
            // The empty check comes first so an empty field gets its own message rather than the
            // format error.
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return false;
            // 手机号检测
        } else if (!LUtils.isMobileNO(telEditText.getText().toString())) {
            Toast.makeText(this, "手机号填写错误", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 验证码检查
     */
    private Boolean CheckSecurityCode() {
        // 验证码不能为空
        if (securityEditText.getText().toString().equals("")) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 密码验证
     */
    private Boolean CheckPassword() {
        // 密码不能为空
        if (passwordEditText.getText().toString().equals("")) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (passwordEditText.getText().toString().trim().length() < 6) {
            // Length is measured after trimming, so "  abc  " counts as 3 and is rejected, while
            // the match check below compares the untrimmed strings.
            Toast.makeText(this, "请输入6位以上密码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (passwordEditText2.getText().toString().equals("")) {
            Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!passwordEditText2.getText().toString().equals(passwordEditText.getText().toString())) {
            Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 注册验证
     */
    private Boolean RegisterCheck() {
        // Checks run in screen order and stop at the first failure, so the user sees one toast at
        // a time.
        if (!CheckTel()) {
            return false;
        }
        if (!CheckSecurityCode()) {
            return false;
        }
        if (!CheckPassword()) {
            return false;
        }
        // Consent is checked last, only after every field is valid.
        if (!protocolCheckbox.isChecked()) {
            Toast.makeText(this, "您必须先同意示例商城注册协议，才能提交注册", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 注册接口
     */
    private void CommitRegister() {
        if (RegisterCheck()) {
            // Password, code and invitation code are URI-encoded so characters such as & or =
            // cannot split the query; the phone has already passed the mobile-number check. All
            // values are sent trimmed.
            getRequest(HttpConstants.TAG_REGISTER, "https://shop.example/api/mobile/getIndexregistered.php", String.format(
                    "mobile=%s&passwd=%s&client=2&captcha=%s&type=1&join=%s&invite=%s", telEditText.getText()
                            .toString().trim(), Uri.encode(passwordEditText.getText().toString().trim()),
                    Uri.encode(securityEditText.getText().toString().trim()), Const.SYSTEM_NAME,
                    Uri.encode(inviteCodeEditText.getText().toString().trim())));
        }
    }

    /**
     * 获取短信验证码
     */
    private void GetSecurityCode() {
        if (CheckTel()) {
            getRequest(HttpConstants.TAG_GET_SECURITY_CODE, "https://shop.example/api/mobile/getIndexcode.php",
                    String.format("mobile=%s", telEditText.getText().toString().trim()));
            // The countdown starts immediately rather than on success; error replies reset it.
            isWait = true;
            get_securityButton.setText(String.format("(%d)", countDown));
            get_securityHandler.sendEmptyMessageDelayed(MSG_WHAT_SECURITY, TIME_SECURITY);
            get_securityButton.setBackgroundResource(R.color.item_oprice);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_security_code_button:// 获取验证码
                if (!isWait) {
                    GetSecurityCode();
                }
                break;
            case R.id.register_protocol_textView:// 查看协议

                // The agreement page opens in ExplainWebViewActivity, with its address passed in
                // the "Explain_Web_URL" extra.
                Intent intent = new Intent(this, ExplainWebViewActivity.class);
                intent.putExtra("Explain_Web_URL", "http://shop.example/wap_help/user_agreement.html");
                startActivity(intent);

                break;
            case R.id.register_button:// 注册
                CommitRegister();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHttpFailure(int tag) {
        super.onHttpFailure(tag);
        switch (tag) {
            case HttpConstants.TAG_GET_SECURITY_CODE:
                initSecurityButton();
                alertToast("获取验证码失败。");
                break;
            case HttpConstants.TAG_REGISTER:
                // The progress dialog is opened in onHttpStart for this tag only, so only this
                // branch closes it.
                customProgressDialog.dismiss();
                alertToast("注册失败。");
                break;
            default:
                alertToast(R.string.error_nonet);
                break;
        }
    }

    @Override
    protected void onHttpSuccess(int tag, String jsonResult) {
        super.onHttpSuccess(tag, jsonResult);
        RegisterResultBean registerResultBean;
        switch (tag) {
            case HttpConstants.TAG_GET_SECURITY_CODE:
                Log.e("register+TAG_GET_SECURITY_CODE", jsonResult);
                try {
                    registerResultBean = JSONObject.parseObject(jsonResult, RegisterResultBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    alertToast(R.string.error_json);
                    // On unreadable JSON the break leaves the countdown running.
                    break;
                }
                // resultNo 1 means success; any other value shows the server's showInfo and resets
                // the button so a new code can be requested.
                if (registerResultBean.resultNo != 1) {
                    alertToast(registerResultBean.showInfo);
                    initSecurityButton();
                }
                break;
            case HttpConstants.TAG_REGISTER:
                customProgressDialog.dismiss();
                Log.e("register", jsonResult);
                try {
                    registerResultBean = JSONObject.parseObject(jsonResult, RegisterResultBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    alertToast(R.string.error_json);
                    break;
                }
                if (registerResultBean.resultNo == 1) {
                    // If no user comes back, registration still counts as complete and the
                    // activity finishes without changing the stored user.
                    if (registerResultBean.parameters != null && registerResultBean.parameters.size() > 0) {
                        // 更新数据
                        App.lastUserBean = App.currentUserBean;
                        App.currentUserBean = registerResultBean.parameters.get(0);
                        // 存储
                        SpUtil.getInstance(this).saveLoginData(App.currentUserBean);

                    }
                    alertToast(registerResultBean.showInfo);
                    // REGISTER_COMPLETE is the result code handed back to the activity that
                    // started this one.
                    setResult(Const.REGISTER_COMPLETE);
                    finish();
                } else {
                    alertToast(registerResultBean.showInfo);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHttpStart(int tag) {
        super.onHttpStart(tag);
        switch (tag) {
            case HttpConstants.TAG_REGISTER:
                // Only registration shows a progress dialog; a code request shows its progress on
                // the countdown button instead.
                customProgressDialog.show("注册中，请等待...");
                break;
            default:
                break;
        }
    }
}
