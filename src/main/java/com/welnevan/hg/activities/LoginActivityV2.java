/*
 * Login screen: the user types a phone number and password, the form is checked locally, and a
 * login request is sent through ParseDataImpl with tag 0, whose reply arrives in handleData. On
 * success the returned user becomes App.currentUserBean and is saved with SpUtil, two EventBus
 * events are posted, and the screen finishes with Const.LOGIN_COMPLETE. The register and
 * reset-password screens are opened for a result, and a finished registration also closes this
 * screen when a user is set afterwards. The intent extra loginLaiyuan changes both the pre-filled
 * phone number and what Back does.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.usercenter.FindUserPasswardActivity;
import com.welnevan.hg.activities.usercenter.UserRegisterActivity;
import com.welnevan.hg.bean.user.BaseUserBean;
import com.welnevan.hg.eventbus.RefreshProductDetail;
import com.welnevan.hg.eventbus.RefreshRedPacket;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.SpUtil;
import com.welnevan.hg.view.ThreeLoginDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 登陆界面 
 */
public class LoginActivityV2 extends BaseActivity implements View.OnClickListener {

    private Button bt_reg;
    private ImageView iv_pwd_status;
    private EditText telEditText;
    private EditText login_password_editText;
    private String userLastNameString;
    private TextView resetTextView;
    
    /**
     * Third-party login dialog; here only its button listeners are pointed at this activity's
     * onClick.
     */
    private ThreeLoginDialog tDialog;
    /**
     * Set from the loginLaiyuan intent extra only when that extra is non-empty, so null means the
     * screen was opened without it.
     */
    private String loginLaiyuan = null;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.act_login_v2;
    }

    @Override
    protected void initUtils() {
        // initView reads both userLastNameString and loginLaiyuan, so both are filled in here.
        userLastNameString = SpUtil.getInstance(getApplicationContext()).getLastLoginName();
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("loginLaiyuan"))) {
            loginLaiyuan = getIntent().getStringExtra("loginLaiyuan");
        }
    }

    @Override
    protected void initView() {
        setHead("登录", App.com_40454c);
        setHeadBg(App.com_white);
        setHeadBack(R.drawable.img_back_arrow);
        showBottom(this);
        
        bt_reg = (Button) finder.find(R.id.bt_reg); //快速注册
        bt_reg.setVisibility(View.VISIBLE);
        
        iv_pwd_status = (ImageView) findViewById(R.id.iv_pwd_status); //显示登录密码
        iv_pwd_status.setTag(false);
        
        telEditText = (EditText) findViewById(R.id.login_tel_editText);
        login_password_editText = (EditText) findViewById(R.id.login_password_editText);
        resetTextView = (TextView) findViewById(R.id.login_reset_password_textView); //重置密码
        
        tDialog = new ThreeLoginDialog(this); //第三方登陆对话框
        
        if (userLastNameString != null && loginLaiyuan == null) { //只有第一次(未登录)进入该界面,才自行显示手机号码(最后的登陆名称)
            telEditText.setText(userLastNameString);
        }
        
        // 此处避免上次登陆用户名为手机号,自行登陆用户没有输入手机号的情况
        if (App.currentUserBean != null) {
            // This runs after the last-login-name prefill, so when a user is already set, their
            // mobile overwrites it, even when loginLaiyuan was given.
            telEditText.setText(App.currentUserBean.mobile);
        }
        
        bt_comm_bottom.setBackgroundResource(R.drawable.common_round_button);
        AppUtil.addEditTextWhater(bt_comm_bottom, telEditText, login_password_editText);
    }

    @Override
    protected void initListener() {
        iv_comm_back.setOnClickListener(this);
        iv_pwd_status.setOnClickListener(this);
        bt_reg.setOnClickListener(this);
        resetTextView.setOnClickListener(this);

        tDialog.setSinaLoginButtonOnClickListener(this); // 新浪登陆.
        tDialog.setQQLoginButtonOnClickListener(this); // QQ登陆
        tDialog.setWechatLoginButtonOnClickListener(this); //微信登陆.
    }

    /**
     * Both child screens are started with request code 0, so only the result code tells them
     * apart.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case Const.REGISTER_COMPLETE: //注册界面,完全注册成功则关闭登陆界面!或者中途退出注册,则打开登陆界面
                // A set current user means registration also logged the user in, so this screen
                // passes LOGIN_COMPLETE back to its caller and closes; otherwise it stays open for
                // a manual login.
                if (App.currentUserBean != null) {
                	setResult(Const.LOGIN_COMPLETE);
                    finish();
                }
                break;
        }
    }

    /**
     * Returns false and shows a prompt when the trimmed phone text is empty; no format check is
     * made.
     */
    private Boolean CheckTel() { //检查手机号
        Boolean flag = true;
        if (TextUtils.isEmpty(telEditText.getText().toString().trim())) {
            commMessageShow(this, 0, "请输入手机号");
            flag = false;
        }
        return flag;
    }

    private Boolean CheckPassword() { //检查密码
        Boolean flag = true;
        if (TextUtils.isEmpty(login_password_editText.getText().toString().trim())) {
            commMessageShow(this, 0, "请输入密码");
            flag = false;
        } else if (login_password_editText.getText().length() < 6) {
            commMessageShow(this, 0, "请输入6位以上密码");
            flag = false;
        }
        return flag;
    }

    /**
     * The phone is checked first, so at most one prompt is shown per attempt.
     */
    private Boolean CheckLogin() { //检查登陆
        if (!CheckTel()) {
            return false;
        } else if (!CheckPassword()) {
            return false;
        } else {
            return true;
        }
    }

    private void CommitLogin() { 
        if (CheckLogin()) { //开始登陆
            // The dialog stays up until handleData or handleErrorMessage dismisses it; tag 0
            // routes the reply to the login case in handleData.
            showDialog("登录中，请等待...");
            ParseData pData = new ParseDataImpl();
            // Both values are trimmed before they are sent.
            pData.commonRequest(this, 0, ParamUtils.submit_user_login(telEditText.getText()
                    .toString().trim(), login_password_editText.getText().toString().trim()));
        }
    }
   
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.login_reset_password_textView: //重置密码 
            Intent resetPasswordIntent = new Intent(this, FindUserPasswardActivity.class);
            startActivityForResult(resetPasswordIntent, 0);
            break;

        case R.id.iv_pwd_status: //是否显示密码
            // The tag holds whether the password is currently shown: initView sets it to false, so
            // the first tap makes the password visible and flips the tag to true.
            Object tag = iv_pwd_status.getTag();
            if (tag != null) {
                boolean isInvisible = (Boolean) tag;

                if (isInvisible) {
                    iv_pwd_status.setImageResource(R.drawable.icon_pwd_invisible);
                    login_password_editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    iv_pwd_status.setImageResource(R.drawable.icon_pwd_visible);
                    login_password_editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                
                // Puts the cursor back at the end of the text after the input type changes.
                login_password_editText.setSelection(login_password_editText.getText().toString().length());
                iv_pwd_status.setTag(!isInvisible);
            }
            break;

        case R.id.bt_comm_bottom: //登陆按钮
            // Login is only submitted while App.is_onClick is true.
            if (App.is_onClick) {
                CommitLogin();
            }
            break;
        case R.id.iv_comm_back: //返回界面
            finish();
            break;

        case R.id.bt_reg: //注册按钮
            Intent registerIntent=new Intent(this, UserRegisterActivity.class);
            startActivityForResult(registerIntent, 0);
            break;

        default:
            break;
        }
    }

    /**
     * Scans the installed packages linearly and returns true on an exact name match; it returns
     * false when the list is null or nothing matches.
     */
    private boolean isAvilible(String packageName) {
        final PackageManager packageManager = getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                String pn = packageInfoList.get(i).packageName;
                if (pn.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with loginLaiyuan "BindingNameBackActivity", Back opens
        // MainActivity and closes this screen instead of returning to the previous one.
        if (loginLaiyuan != null && loginLaiyuan.equals("BindingNameBackActivity")) {
            // 这是第三方登陆回来的.且没有绑定手机.
            Intent it = new Intent(this, MainActivity.class);
            startActivity(it);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void handleData(int tag, String response) {
        // The loading dialog from CommitLogin is closed for every reply, whatever its tag.
        super.handleData(tag, response);
        dismissDialog();

        switch (tag) {
        case 0: //登录界面
            BaseUserBean userBean;
            try{
                // A body that fastjson cannot parse ends here with a login-failed message; a null
                // bean shows nothing at all.
                userBean = JSONObject.parseObject(response, BaseUserBean.class);
            }catch(Exception e){
                e.printStackTrace();
                commErrorMessageShow(this, 4, "登录失败");
                break;
            }
            if (userBean != null) {
                // An err_code of 0 means success; any other value shows the server's message and
                // keeps the screen open.
                if (userBean.err_code == 0) { //登陆成功
                    if (userBean.data != null) {
                        // The previous user is kept in App.lastUserBean before being replaced.
                        App.lastUserBean = App.currentUserBean;
                        App.currentUserBean = userBean.data;
                        SpUtil.getInstance(this).saveLoginData(App.currentUserBean);
                        // The saved member_name is what initUtils later reads as the last login
                        // name to pre-fill the phone field.
                        SpUtil.getInstance(this).saveLastLoginName(App.currentUserBean.member_name);
                        //登陆成功后,发送广播,刷新收藏状态,及更新首页红包状态
                        EventBus.getDefault().post(new RefreshProductDetail());
                        EventBus.getDefault().post(new RefreshRedPacket());
                        // The caller receives LOGIN_COMPLETE, the same code that is sent after a
                        // completed registration.
                        setResult(Const.LOGIN_COMPLETE);
                        finish();
                    } else {
                        commErrorMessageShow(this, 4, "登录失败");
                    }
                } else {
                    commErrorMessageShow(this, 4, userBean.message);
                }
            }
            break;
        }
    }

    @Override
    public void handleErrorMessage(int tag, String message) {
        super.handleErrorMessage(tag, message);
        dismissDialog();
        // Any request failure shows the generic network error text, not the message that was
        // passed in.
        commMessageShow(this, 0, Constants.NET_ERROR);
    }
}
