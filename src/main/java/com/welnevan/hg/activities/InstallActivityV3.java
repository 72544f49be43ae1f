/*
 * Settings screen that shows the version and cache size, toggles push notifications, clears cache,
 * checks for updates, opens the store page and logs out. Replies to pData.commonRequest come back
 * to handleData by tag (0 logout, 1 read the switch, 2 change it). The version check goes through
 * getRequest and its reply arrives in onHttpSuccess. The switch state lives in isPushTurnedOnFlag:
 * the tag 1 reply overwrites it, and a tag 2 success sets it to pushTargetOn. The exit button is
 * shown only while a user is logged in.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.app.core.util.WebUtils;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.user.BaseUserBean;
import com.welnevan.hg.bean.version.VersionBean;
import com.welnevan.hg.bean.version.VersionResultBean;
import com.welnevan.hg.model.BaseModel;
import com.welnevan.hg.model.pushswitchstatus.BaseSwitchStatus;
import com.welnevan.hg.model.pushswitchstatus.SwitchStatus;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.utils.SpUtil;
import com.welnevan.hg.view.UpdateDialog;

import java.io.File;

/**
 * 设置
 */
public class InstallActivityV3 extends BaseActivity implements OnClickListener {

    private ImageView messageImageView;
    /**
     * Starts true, so the icon shows "on" until a tag 1 reply arrives. It stays that way when
     * offline, because no request is sent then.
     */
    private boolean isPushTurnedOnFlag = true;// 是否开启推送
    /**
     * The flag changes only on a reply, so repeated taps before a reply send the same request and
     * store the same target.
     */
    private boolean pushTargetOn;// 最近一次请求的推送开关目标状态
    private RelativeLayout cleanRelativeLayout, examineVersionRelativeLayout,
            encourageRelativeLayout;
    private Button exitButton;
    private TextView cacheTextView;
    private TextView tv_current_version;
    /**
     * Sent as version_no, so the server decides whether a newer build exists.
     */
    private int versionCode;
    private ParseData pData = new ParseDataImpl();
    /**
     * Holds the last switch_status received from the tag 1 reply.
     */
    private String switch_status;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.act_install_v3;
    }

    @Override
    protected void initUtils() {
    }

    @Override
    protected void initView() {
        messageImageView = (ImageView) finder
                .find(R.id.image_install_message);
        cleanRelativeLayout = (RelativeLayout) finder
                .find(R.id.rl_install_clean);
        cacheTextView = (TextView) finder
                .find(R.id.text_install_clean_message);
        tv_current_version = (TextView) finder.find(R.id.tv_current_version);
        tv_current_version.setText("当前版本v" + AppUtil.getVersionName());
        examineVersionRelativeLayout = (RelativeLayout) finder
                .find(R.id.rl_install_version);
        encourageRelativeLayout = (RelativeLayout) finder
                .find(R.id.rl_install_encourage);
        exitButton = (Button) finder.find(R.id.bt_install_exit);
        setHead("设置", App.com_40454c);
        setHeadBg(App.com_white);
        setHeadBack(R.drawable.img_back_arrow);
        initData();
    }

    private void initData() {
        versionCode = LUtils.getVersionCode(this);
        cacheTextView.setText(cacheDirSize());
        // The icon is drawn from the default flag first and corrected later by the tag 1 reply.
        if (isPushTurnedOnFlag) {
            messageImageView.setImageResource(R.drawable.act_install_msgopen);
        } else {
            messageImageView
                    .setImageResource(R.drawable.act_install_msgclose);
        }
        // Visibility is decided once here and is not refreshed when the login state changes later.
        if (App.currentUserBean == null) {
            exitButton.setVisibility(View.GONE);
        } else {
            exitButton.setVisibility(View.VISIBLE);
        }
        if (LUtils.getNetState(mContext)) {
            pData.commonRequest(this, 1,
                    ParamUtils.getPushSwitchStatus());
        }
    }

    @Override
    protected void initListener() {
        iv_comm_back.setOnClickListener(this);
        messageImageView.setOnClickListener(this);
        cleanRelativeLayout.setOnClickListener(this);
        examineVersionRelativeLayout.setOnClickListener(this);
        encourageRelativeLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_install_message:
                // Without a logged-in user, only a message is shown and no request is sent.
                if (App.currentUserBean != null) {
                    // Sends "2" to switch off when currently on, and "1" to switch on when off.
                    // The local flag is set to that target only after a tag 2 success.
                    pushTargetOn = !isPushTurnedOnFlag;
                    if (isPushTurnedOnFlag) {
                        pData.commonRequest(this, 2,
                                ParamUtils.submitUpdatePushSwitchStatus("2"));
                    } else {
                        pData.commonRequest(this, 2,
                                ParamUtils.submitUpdatePushSwitchStatus("1"));
                    }
                } else {
                    commMessageShow(this, 0, "用户未登录");
                }
                break;
            case R.id.rl_install_clean:
                // cleanCacheData sets this text to "", so a second tap reports the cache as
                // already clean without deleting again.
                if (TextUtils.isEmpty(cacheTextView.getText().toString())) {
                    commMessageShow(this, 0, "缓存已清理干净");
                } else {
                    cleanCacheData();
                }
                break;
            case R.id.rl_install_version:
                getRequest(
                        HttpConstants.TAG_VERSION,
                        "http://shoptest.example/api/mobile/getIndexversion.php",
                        String.format("version_no=%s",
                                String.valueOf(versionCode)));
                break;
            case R.id.rl_install_encourage:
                linkApp();
                break;
            case R.id.bt_install_exit:
                Logout();
                break;
            case R.id.iv_comm_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHttpFailure(int tag) {
        super.onHttpFailure(tag);
        commMessageShow(this, 0, Constants.NET_ERROR);
    }

    @Override
    protected void onHttpSuccess(int tag, String jsonResult) {
        super.onHttpSuccess(tag, jsonResult);
        switch (tag) {
            case HttpConstants.TAG_VERSION:
                // resultNo 1 with at least one parameter opens UpdateDialog with the first entry.
                // resultNo 1 with an empty or missing list shows nothing. Any other resultNo shows
                // the server's showInfo.
                VersionBean resultBean = JSONObject
                        .parseObject(jsonResult, VersionBean.class);
                if (resultBean != null) {
                    if (resultBean.resultNo == 1) {
                        if (resultBean.parameters != null
                                && resultBean.parameters.size() > 0) {
                            VersionResultBean VResultBean = resultBean.parameters
                                    .get(0);
                            UpdateDialog dialog = new UpdateDialog(this);
                            dialog.show(VResultBean);
                        }
                    } else {
                        commMessageShow(this, 0, resultBean.showInfo);
                    }
                }
                break;

            default:
                break;
        }
    }

    private String cacheDirSize() {
        // Measures only Const.FILEDIR, although cleaning also empties two other folders.
        return LUtils.FormetFileSize(LUtils.getFileSize(new File(Const.FILEDIR)));
    }

    private void Logout() {
        // handleData and handleErrorMessage both call dismissDialog when the reply or error
        // arrives.
        customProgressDialog.show("请等待...");
        pData.commonRequest(this, 0,
                ParamUtils.comm_uid_req_data("submit_user_logout"));
    }

    private void cleanCacheData() {
        // Deletes three folders: Const.FILEDIR, "chace/" under PhotoPath, and the app cache
        // directory. The size text is then cleared to mark the cache as empty.
        LUtils.deleteFilesByDirectory(new File(Const.FILEDIR));
        LUtils.deleteFilesByDirectory(new File(Const.PhotoPath + "chace/"));
        File file = getApplicationContext().getCacheDir();
        LUtils.deleteFilesByDirectory(file);
        cacheTextView.setText("");
        commMessageShow(this, 0, "成功清除缓存");
    }

    /**
     * Shows the text in a custom layout, centred on the screen, for the short toast duration.
     */
    private void customToast(String toastString) {
        Toast toast = Toast.makeText(this, toastString, Toast.LENGTH_SHORT);
        View view = LayoutInflater.from(this).inflate(
                R.layout.install_toast_view, null);
        TextView textView = (TextView) view.findViewById(R.id.text_install_toast);
        textView.setText(toastString);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void linkApp() {
        // Builds a market: link to this app's package. If no installed app can handle it,
        // startActivity throws and the catch shows a message instead. NEW_TASK lets the store
        // start in its own task.
        String url = "market://details?id=" + getPackageName();
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            commMessageShow(this, 0, "您的手机还没有安装应用市场");
        }
    }

    // tag 0: 退出登录, 1: 获取推送开关状态, 2: 修改推送开关状态
    @Override
    public void handleData(int tag, String response) {
        super.handleData(tag, response);
        // Runs for every tag, so the logout progress dialog closes whatever the outcome.
        dismissDialog();
        switch (tag) {
            case 0:
                try {
                    BaseUserBean baseUserBean = JSONObject.parseObject(
                            response, BaseUserBean.class);
                    if (baseUserBean != null) {
                        if (baseUserBean.err_code == 0) {
                            // Only when err_code is 0 is the user kept as lastUserBean, the
                            // current user cleared, stored login deleted, LOGOUT_COMPLETE returned
                            // to the caller and web and collect caches cleared. Any parse
                            // exception shows the JSON error toast.
                            App.lastUserBean = App.currentUserBean;
                            App.currentUserBean = null;
                            SpUtil.getInstance(this)
                                    .deleteLoginData();
                            setResult(Const.LOGOUT_COMPLETE);
                            WebUtils.clearWebViewCache();
                            AppUtil.clearLocalCollect();
                            finish();
                        } else {
                            commMessageShow(this, 0,
                                    baseUserBean.message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    alertToast(R.string.error_json);
                }
                break;
            case 1:
                try {
                    BaseSwitchStatus baseModel = JSON.parseObject(response,
                            BaseSwitchStatus.class);
                    if (baseModel != null) {
                        String err_code = baseModel.getErr_code();
                        baseModel.getMessage();
                        // err_code is compared as the string "0". Only a switch_status of "1"
                        // counts as on; any other value, including empty, counts as off. Missing
                        // data leaves the flag unchanged.
                        if (err_code != null && err_code.equals("0")) {
                            SwitchStatus switch_data = baseModel.getData();
                            if (null != switch_data) {
                                switch_status = switch_data.getSwitch_status();// 推送开关的开启状态
                                if (!TextUtils.isEmpty(switch_status)
                                        && switch_status.equals("1")) {// 打开
                                    messageImageView
                                            .setImageResource(R.drawable.act_install_msgopen);
                                    isPushTurnedOnFlag = true;
                                } else {
                                    messageImageView
                                            .setImageResource(R.drawable.act_install_msgclose);
                                    isPushTurnedOnFlag = false;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    BaseModel baseModel = JSON.parseObject(response, BaseModel.class);
                    if (baseModel != null) {
                        String err_code = baseModel.getErr_code();
                        String message = baseModel.getMessage();
                        if (err_code != null && err_code.equals("0")) {
                            // Success carries no new state, so the local flag is set to the most
                            // recently requested target instead of being re-read.
                            if (!pushTargetOn) {
                                messageImageView
                                        .setImageResource(R.drawable.act_install_msgclose);
                                isPushTurnedOnFlag = false;
                                commMessageShow(this, 0, "已关闭");
                            } else {
                                messageImageView
                                        .setImageResource(R.drawable.act_install_msgopen);
                                isPushTurnedOnFlag = true;
                                commMessageShow(this, 0, "已开启");
                            }
                        } else {
                            // On failure the flag and icon keep their previous state, and the
                            // server message is shown.
                            commMessageShow(this, 0, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void handleErrorMessage(int tag, String message) {
        // Network errors for any tag show the same message and change no state, so the switch
        // keeps its last confirmed value.
        super.handleErrorMessage(tag, message);
        dismissDialog();
        commMessageShow(this, 0, Constants.NET_ERROR);
    }
}
