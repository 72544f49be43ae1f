/*
 * Drives the account page of the app. It shows either a signed-out layout or the signed-in user's
 * head image, name, type label, balances, and unread-message and order badges, plus a skinnable
 * menu that opens other screens. CheckLogin picks the layout from the shared App.currentUserBean
 * and, when signed in, calls initData. The network requests it starts answer through handleData,
 * keyed by tag: 0 for the head upload, 1 for user info, 2 for badge counts and 4 for push binding.
 * Actions that need an account first open the login screen with a request code, and
 * onActivityResult resumes them after LOGIN_COMPLETE. The head image goes from the popup to camera
 * or gallery, then to crop, save and upload.
 */
package com.welnevan.hg.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.DataCallback;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.BaseActivity;
import com.welnevan.hg.activities.ContactCustomerActivity;
import com.welnevan.hg.activities.IWantSpeackActivity;
import com.welnevan.hg.activities.InstallActivityV3;
import com.welnevan.hg.activities.LoginActivityV2;
import com.welnevan.hg.activities.MyMessageActivity;
import com.welnevan.hg.activities.UserCenterCollectActivity;
import com.welnevan.hg.activities.UserCenterMyOrderActivity;
import com.welnevan.hg.activities.UserManageActivityV3;
import com.welnevan.hg.activities.common.CommWebViewActivity;
import com.welnevan.hg.activities.usercenter.UserCenterMyRedPacketsActivity;
import com.welnevan.hg.bean.CommonBean;
import com.welnevan.hg.bean.user.UserBean;
import com.welnevan.hg.bean.user.UserCommBean;
import com.welnevan.hg.eventbus.RefreshUserCenter;
import com.welnevan.hg.model.usercenter.BottomMenu;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.utils.SpUtil;
import com.welnevan.hg.view.CircleImg;
import com.welnevan.hg.view.SelectPicPopupWindow;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用户中心
 *
 */
public class UserCenterFragmentV3 extends BaseFragment implements View.OnClickListener, DataCallback {

    private RelativeLayout wodeshoucangRelativeLayout;
    private RelativeLayout guanyuhuigouRelativeLayout;
    private RelativeLayout fankuiRelativeLayout;
    private LinearLayout myLinearLayout;
    private RelativeLayout zhanghuRelativeLayout;
    private RelativeLayout contactCustomerRelativeLayout;
    private RelativeLayout myMessageRelativeLayout;
    /**
     * Tapping it starts the head-image flow through GoTouXiang. It is reset to a bundled drawable
     * when the user is signed out and after any request error.
     */
    private CircleImg ci_user_image_head;

    /* 用来标识请求照相功能的activity */
    private static final int REQUESTCODE_TAKE = 1;
    /* 用来标识请求裁剪图片后的activity */
    private static final int REQUESTCODE_CUTTING = 2;
    // 弹出的更多选择框
    private SelectPicPopupWindow menuWindow;
    /**
     * Holds the cropped bitmap between setPicToView and loadupImage, which sends this in-memory
     * bitmap rather than the saved file.
     */
    private Bitmap photo;
    /**
     * Created in initView and shared by the requests for tags 0, 1 and 2, so those requests depend
     * on the view having been set up first.
     */
    private ParseData parseData;
    // 标志头像刚上传
    private boolean isUploadTouXiangImage;
    /**
     * Request codes 0, 1 and 2 are matched in the last switch of onActivityResult for every
     * result, so any Const request code equal to one of them would also enter the image branches.
     */
    private static final int REQUESTCODE_PICK = 0;
    private TextView tv_my_redpackets_values;
    private TextView tv_my_redpackets_text;
    private TextView tv_my_bonus_values;
    private TextView tv_my_bonus_text;
    private TextView tv_user_leavel;
    private LinearLayout ll_user_redpackets;
    private LinearLayout ll_user_bouns;
    private TextView tv_user_name;
    /**
     * Exactly one of rl_login and rl_unlogin is visible: CheckLogin shows the signed-out one and
     * setUserInfo the signed-in one.
     */
    private RelativeLayout rl_login;
    private RelativeLayout rl_unlogin;
    private LinearLayout ll_user_redpackets_info;
    private RelativeLayout rl_order;
    private TextView tv_unreadmessage_num;
    private TextView tv_order_total_count;
    private RelativeLayout rl_helpcenter;
    private ImageView iv_my_head_decorate;
    /**
     * Wraps the head decoration frame. Only isShowDecorate changes its visibility after initView
     * hides it.
     */
    private RelativeLayout rl_head_decorate;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.act_user_center_v3;
    }

    @Override
    protected void initUtils() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and removal in onDestroy let RefreshUserCenter events reach
        // onEventMainThread for the whole fragment lifetime, including while it is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //更新用户界面信息
    public void onEventMainThread(RefreshUserCenter event) {
        // Only event id 1 is handled, and it refreshes just the order notice count through tag 2
        // without reloading user info. It is silently ignored when offline or signed out.
        if (event.getEventid() == 1) {
            if (LUtils.isNetworkConnected(fContext)) {
                if (App.currentUserBean != null) {
                    parseData.commonRequest(this, 2, ParamUtils.comm_uid_req_data("get_order_notice_count"));
                }
            }
        }
    }

    @Override
    protected void initView(View view) {
        // Must run before any request, because initData, loadupImage and the event handler all use
        // this instance.
        parseData = new ParseDataImpl();
        contactCustomerRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_user_contact_customer);//联系客服	
        myMessageRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_user_my_message);//我的消息
        guanyuhuigouRelativeLayout = (RelativeLayout) view.findViewById(R.id.uc_guanyuhuigou_relativeLayout);//关于汇购
        rl_order = (RelativeLayout) view.findViewById(R.id.rl_order);//我的订单
        fankuiRelativeLayout = (RelativeLayout) view.findViewById(R.id.uc_fankui_relativeLayout);//意见反馈
        zhanghuRelativeLayout = (RelativeLayout) view.findViewById(R.id.uc_wodezhanghu_relativeLayout);//账户管理
        myLinearLayout = (LinearLayout) view.findViewById(R.id.uc_user_fragment);// 我
        wodeshoucangRelativeLayout = (RelativeLayout) view.findViewById(R.id.uc_wodeshoucang_relativeLayout);//我的收藏夹
        rl_helpcenter = (RelativeLayout) view.findViewById(R.id.rl_helpcenter);//帮助中心
        // The popup is built once with itemsOnClick. GoTouXiang reuses it, and initListener
        // attaches its dismiss listener.
        menuWindow = new SelectPicPopupWindow(fContext, itemsOnClick);
        // A non-null App.loadImage arms a single head-image reload in the next tag 1 response,
        // which clears the cache, redisplays the head and then sets the value back to null.
        App.loadImage = "load";
        // 显示用户红包信息
        ll_user_redpackets_info = (LinearLayout) view.findViewById(R.id.ll_user_redpackets_info);
        //我的红包 	
        ll_user_bouns = (LinearLayout) view.findViewById(R.id.ll_user_bouns);
        //我的疯狂红包
        ll_user_redpackets = (LinearLayout) view.findViewById(R.id.ll_user_redpackets);
        rl_login = (RelativeLayout) view.findViewById(R.id.rl_login);
        rl_unlogin = (RelativeLayout) view.findViewById(R.id.rl_unlogin);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_leavel = (TextView) view.findViewById(R.id.tv_user_leavel);

        tv_my_bonus_text = (TextView) view.findViewById(R.id.tv_my_bonus_text);
        tv_my_bonus_values = (TextView) view.findViewById(R.id.tv_my_bonus_values);
        tv_my_redpackets_text = (TextView) view.findViewById(R.id.tv_my_redpackets_text);
        tv_my_redpackets_values = (TextView) view.findViewById(R.id.tv_my_redpackets_values);
        tv_unreadmessage_num = (TextView) view.findViewById(R.id.tv_unreadmessage_num);
        tv_order_total_count = (TextView) view.findViewById(R.id.tv_order_total_count);
        ci_user_image_head = (CircleImg) view.findViewById(R.id.ci_user_image_head);
        iv_my_head_decorate = (ImageView) view.findViewById(R.id.iv_my_head_decorate);
        rl_head_decorate = (RelativeLayout) view.findViewById(R.id.rl_head_decorate);
        // The decoration frame starts hidden; isShowDecorate(true) reveals it only when the skin
        // supplies a decoration image.
        rl_head_decorate.setVisibility(View.GONE);
        // 标题
        setHead("我的", App.com_40454c);
        setHeadRight("设置", App.com_40454c);
        //皮肤
        if (App.app_skin != null) {

            setHeadBg(App.app_skin.my_top_bgcolor);

            // Shows the decoration before login state is known. CheckLogin, run later from
            // initListener, hides it again for a signed-out user.
            isShowDecorate(true);

            if (!TextUtils.isEmpty(App.app_skin.my_head_bgimg)) {
                ImageView iv_my_head_bgimg = (ImageView) view.findViewById(R.id.iv_my_head_bgimg);

                //得到配置文件的参数
                LUtils.getBitmapFromDefault(
                        getActivity(),
                        R.drawable.img_usercenter_head_bg,
                        R.drawable.img_usercenter_head_bg)
                        .display(iv_my_head_bgimg,
                                App.app_skin.my_head_bgimg);
            }

            // Each skin menu item is matched by title_en to one fixed row, and null items and
            // unknown keys are skipped. For example, "cang" updates iv_collect and tv_collect,
            // with img_user_my_collect as the placeholder while the remote icon loads.
            if (App.app_skin.my_menu_list != null && App.app_skin.my_menu_list.size() >= 1) {
                for (int i = 0; i < App.app_skin.my_menu_list.size(); i++) {
                    BottomMenu bottomMenu = App.app_skin.my_menu_list.get(i);
                    if (bottomMenu != null) {
                        if (bottomMenu.title_en.equals("my_order")) {
                            //我的订单
                            setIconInfo(view, R.drawable.icon_order, R.id.iv_order, R.id.tv_order, bottomMenu);

                        } else if (bottomMenu.title_en.equals("cang")) {
                            //我的收藏
                            setIconInfo(view, R.drawable.img_user_my_collect, R.id.iv_collect, R.id.tv_collect, bottomMenu);

                        } else if (bottomMenu.title_en.equals("message")) {
                            //我的消息
                            setIconInfo(view, R.drawable.img_user_my_message, R.id.iv_message, R.id.tv_message_title, bottomMenu);

                        } else if (bottomMenu.title_en.equals("account_setting")) {
                            //账户管理
                            setIconInfo(view, R.drawable.img_user_account_setting, R.id.iv_account, R.id.tv_account, bottomMenu);

                        } else if (bottomMenu.title_en.equals("help_center")) {
                            //帮助中心
                            setIconInfo(view, R.drawable.icon_help, R.id.iv_help, R.id.tv_help, bottomMenu);

                        } else if (bottomMenu.title_en.equals("about")) {
                            //关于我们
                            setIconInfo(view, R.drawable.img_uc_welnevan, R.id.iv_about, R.id.tv_about, bottomMenu);

                        } else if (bottomMenu.title_en.equals("tel")) {
                            //咨询电话
                            setIconInfo(view, R.drawable.img_user_contact_customer, R.id.iv_const, R.id.tv_const, bottomMenu);

                        } else if (bottomMenu.title_en.equals("suggest")) {
                            //意见反馈
                            setIconInfo(view, R.drawable.img_uc_fankui, R.id.iv_feedback, R.id.tv_feedback, bottomMenu);

                        }
                    }
                }
            }

        }
    }

    /**
     * A true argument shows the frame only when the skin has a non-empty decoration URL and
     * otherwise leaves visibility unchanged. A false argument always hides it.
     */
    private void isShowDecorate(boolean isShow) {
        if (isShow) {
            if (App.app_skin != null && !TextUtils.isEmpty(App.app_skin.my_head_decorate)) {
                //个人头像框修饰
                rl_head_decorate.setVisibility(View.VISIBLE);
                LUtils.getBitmapNoDefault(getActivity()).display(iv_my_head_decorate, App.app_skin.my_head_decorate);
            }
        } else {
            rl_head_decorate.setVisibility(View.GONE);
        }
    }

    /**
     * The icon and the title are each replaced only when the skin value is non-empty, so a menu
     * entry with only a title keeps its bundled icon.
     */
    private void setIconInfo(View view, int def, int img_icon,
                             int tv_title, BottomMenu bottomMenu) {
        //icon
        if (!TextUtils.isEmpty(bottomMenu.icon)) {
            showIcon(view, def, img_icon, bottomMenu.icon);
        }
        //title
        if (!TextUtils.isEmpty(bottomMenu.title)) {
            TextView tv_order = (TextView) view.findViewById(tv_title);
            tv_order.setText(bottomMenu.title);
        }
    }

    /**
     * Passes the bundled drawable as both image arguments of the loader, then displays the remote
     * icon URL into the ImageView found by icon_res.
     */
    private void showIcon(View view, int def_load, int icon_res,
                          String icon_url) {
        //得到配置文件的参数
        LUtils.getBitmapFromDefault(
                getActivity(),
                def_load,
                def_load)
                .display((ImageView) view.findViewById(icon_res),
                        icon_url);
    }


    @Override
    protected void initListener() {
        rl_helpcenter.setOnClickListener(this);
        wodeshoucangRelativeLayout.setOnClickListener(this);
        guanyuhuigouRelativeLayout.setOnClickListener(this);
        rl_order.setOnClickListener(this);// 我的订单
        fankuiRelativeLayout.setOnClickListener(this);// 意见反馈
        zhanghuRelativeLayout.setOnClickListener(this);
        ci_user_image_head.setOnClickListener(this);
        // tv_comm_edit is the header's right-hand text set by setHeadRight; tapping it opens the
        // settings screen for a result.
        tv_comm_edit.setOnClickListener(this);
        //联系客服
        contactCustomerRelativeLayout.setOnClickListener(this);
        //我的消息
        myMessageRelativeLayout.setOnClickListener(this);
        // 关闭菜单后透明度还原
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // Restores full window opacity after the popup closes, undoing the 0.4 alpha that
            // GoTouXiang sets when opening it.
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity()
                        .getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);

            }
        });

        // Runs after the listeners are attached, so the first display reflects login state and,
        // for a signed-in user, starts loading data.
        CheckLogin();
        ll_user_bouns.setOnClickListener(this);
        ll_user_redpackets.setOnClickListener(this);
        ci_user_image_head.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        //切换了用户，重新刷新数据
        if (App.IsChangeUser()) {
            CheckLogin();
            App.loadImage = "load";
        } else {
            if (App.data_change != null) {
                initData();
                App.data_change = null;
            }
        }
    }

    /**
     * Online and signed in, it sends one user-info request (tag 1) and two count requests (tag 2).
     * Online and signed out, it sends nothing. Offline, it shows a network error whatever the
     * login state.
     */
    private void initData() {
        if (LUtils.isNetworkConnected(fContext)) {
            if (App.currentUserBean != null) {
                parseData.commonRequest(this, 1, ParamUtils.get_user_info());
                parseData.commonRequest(this, 2, ParamUtils.comm_uid_req_data("get_message_unread_num"));
                // Both count requests share tag 2, so each response passes through the same branch
                // in handleData and sets both badges from its own data.
                parseData.commonRequest(this, 2, ParamUtils.comm_uid_req_data("get_order_notice_count"));
            }
        } else {
            BaseActivity.commMessageShow(getActivity(), 0, Constants.NET_ERROR);
        }
    }

    //相当于Fragment的onResume
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
        }
    }

    /**
     * 结果回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These checks are separate ifs, not an else chain, so one result can trigger several of
        // them. For example, LOGIN_COMPLETE runs CheckLogin, then its matching action, and then
        // still reaches the image switch below.
        if (resultCode == Const.REGISTER_COMPLETE) {
            //登录并刷新登录页
            CheckLogin();
        }
        if (requestCode == Const.USER_MANAGE_REQUEST) {
            if (resultCode == Const.LOGOUT_COMPLETE) {
                CheckLogin();
            }
        }
        if (requestCode == Const.USER_INSTALL_REQUEST && resultCode == Const.LOGOUT_COMPLETE) {
            CheckLogin();
        }
        // CheckLogin first refreshes the screen for the new user, then the action that needed
        // login resumes by its request code. A plain LOGIN_REQUEST from rl_unlogin has no case and
        // only refreshes.
        if (resultCode == Const.LOGIN_COMPLETE) {
            CheckLogin();
            switch (requestCode) {
                case Const.LOGIN_WODESHOUCANG_REQUEST:
                    GoWoDeShouCang();
                    break;
                case Const.LOGIN_WODEZHANGHU_REQUEST:
                    GoDeZhangHu();
                    break;
                // The same literal that GoTouXiang passes when it sends a signed-out user to the
                // login screen.
                case 52018:
                    GoTouXiang();
                    break;
                case Const.LOGIN_MY_MESSAGE_REQUEST:
                    goMyMessage();
                    break;
                case Const.LOGIN_ORDER_REQUEST:
                    myOrder();
                    break;
            }
        }
        switch (requestCode) {
            case REQUESTCODE_PICK:// 直接从相册获取
                try {
                    // A cancelled gallery pick leaves data null, and the resulting
                    // NullPointerException is caught here, so no crop starts.
                    startPhotoZoom(data.getData());
                } catch (NullPointerException e) {
                    e.printStackTrace();// 用户点击取消操作
                }
                break;
            case REQUESTCODE_TAKE:// 调用相机拍照
                // The camera was told in itemsOnClick to write this file under
                // Const.TempFilePathWithoutSlash, so that path and Const.TempFilePath here must
                // name the same directory.
                File temp = new File(Const.TempFilePath + "touxiangImage.jpg");
                if (resultCode == Activity.RESULT_OK) {
                    startPhotoZoom(Uri.fromFile(temp));
                }
                break;
            case REQUESTCODE_CUTTING:// 取得裁剪后的图片
                // A cancelled crop returns null data, and setPicToView is skipped.
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }
    }

    // 为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dismissing first also fires the dismiss listener, which restores window opacity
            // before the camera or gallery opens.
            menuWindow.dismiss();
            switch (v.getId()) {
                //针对头像设置
                case R.id.takePhotoText:
                    Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 指定调用相机拍照后照片的储存路径
                    takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Const.TempFilePathWithoutSlash, "touxiangImage.jpg")));
                    startActivityForResult(takeIntent, REQUESTCODE_TAKE);
                    break;
                case R.id.pickPhotoText:
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                    // Restricts the pick to images; the returned content URI goes straight to
                    // startPhotoZoom.
                    pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(pickIntent, REQUESTCODE_PICK);
                    break;
                default:
                    break;
            }

        }

    };


    @Override
    public void onClick(View v) {
        // Dispatches by view id. Orders, messages, account management and the head image go
        // through helpers that redirect a signed-out user to login. Contact, feedback and the two
        // balance screens open regardless of login state.
        switch (v.getId()) {
            //我的订单
            case R.id.rl_order:
                myOrder();
                break;
            // 我的收藏夹
            case R.id.uc_wodeshoucang_relativeLayout:
                GoWoDeShouCang();
                break;
            //我的消息
            case R.id.rl_user_my_message:
                goMyMessage();
                break;
            //账户管理
            case R.id.uc_wodezhanghu_relativeLayout:
                GoDeZhangHu();
                break;
            // 帮助中心
            case R.id.rl_helpcenter:
                // WEB_URL_HELP and WEB_URL_ABOUT can be replaced by links from a tag 1 response,
                // so the page opened depends on whether that response has already arrived.
                comm_webview(HttpConstants.WEB_URL_HELP);
                break;
            // 关于汇购
            case R.id.uc_guanyuhuigou_relativeLayout:
                comm_webview(HttpConstants.WEB_URL_ABOUT);
                break;
            //联系客服
            case R.id.rl_user_contact_customer:
                Intent intent1 = new Intent(getActivity(),
                        ContactCustomerActivity.class);
                startActivity(intent1);
                break;
            // 意见反馈
            case R.id.uc_fankui_relativeLayout:
                Intent intent2 = new Intent(getActivity(),
                        IWantSpeackActivity.class);
                startActivity(intent2);
                break;
            //我的奖票
            case R.id.ll_user_bouns:
                Intent intent3 = new Intent(getActivity(),
                        UserCenterMyRedPacketsActivity.class);
                // The same activity is opened with with_type 2 here and with_type 1 for
                // ll_user_redpackets.
                intent3.putExtra("with_type", 2);
                startActivity(intent3);
                break;
            //我的红包
            case R.id.ll_user_redpackets:
                Intent intent4 = new Intent(getActivity(),
                        UserCenterMyRedPacketsActivity.class);
                intent4.putExtra("with_type", 1);
                startActivity(intent4);
                break;
            //设置头像
            case R.id.ci_user_image_head:
                GoTouXiang();
                break;
            //未登录
            case R.id.rl_unlogin:
                // rl_unlogin gets its listener only in the signed-out branch of CheckLogin. A
                // successful login returns LOGIN_COMPLETE, which refreshes the screen through
                // CheckLogin.
                Intent intent5 = new Intent(getActivity(), LoginActivityV2.class);
                startActivityForResult(intent5, Const.LOGIN_REQUEST);
                break;
            //设置
            case R.id.tv_comm_edit:
                Intent intent6 = new Intent(getActivity(), InstallActivityV3.class);
                startActivityForResult(intent6, Const.USER_INSTALL_REQUEST);
                break;

        }

    }

    private void comm_webview(String url) {
        // Passes the page URL under Constants.COMM_WEBVIEW to the shared web view screen.
        Intent intent = new Intent(fContext, CommWebViewActivity.class);
        intent.putExtra(Constants.COMM_WEBVIEW, url);
        startActivity(intent);
    }

    //验证用户是否已经登录
    private void CheckLogin() {
        // When signed out, it hides every user-only view, shows the signed-out head image and the
        // login row, and hides the decoration frame.
        if (App.currentUserBean == null) {
            ci_user_image_head.setImageResource(R.drawable.img_unlogin_head);
            ll_user_redpackets_info.setVisibility(View.GONE);
            rl_login.setVisibility(View.GONE);
            tv_unreadmessage_num.setVisibility(View.GONE);
            tv_order_total_count.setVisibility(View.GONE);
            rl_unlogin.setVisibility(View.VISIBLE);
            rl_unlogin.setOnClickListener(this);
            isShowDecorate(false);
        } else {
            setUserInfo();
            isShowDecorate(true);
            // Consumes the flag set by setPicToView, skipping exactly one initData after a head
            // upload so the reload does not race the upload response. The flag is then cleared.
            if (isUploadTouXiangImage) {
                isUploadTouXiangImage = false;
            } else {
                initData();
            }
            //提交推送绑定的clientId
            if (LUtils.isNetworkConnected(fContext)) {
                // Sent on each signed-in CheckLogin while online, using a separate ParseDataImpl.
                // Tag 4 has no case in handleData, so its response only dismisses the dialog.
                String cid = SpUtil.getInstance(fContext).getPushClientId();
                ParseData pData = new ParseDataImpl();
                pData.commonRequest(this, 4, ParamUtils.submitUserAppPushBind(cid));
            }
        }
    }

    /**
     * Fills the signed-in layout from the cached bean. This lets CheckLogin show something before
     * the tag 1 response arrives, and lets that response redraw it.
     */
    private void setUserInfo() {
        if (App.currentUserBean != null) {
            rl_login.setVisibility(View.VISIBLE);
            rl_unlogin.setVisibility(View.GONE);
            //用户手机账号：用户名
            tv_user_name.setText(App.currentUserBean.mobile);
            //盟主
            if (TextUtils.equals("MENGZHU", App.currentUserBean.user_type)) {
                tv_user_leavel.setBackgroundResource(R.drawable.img_level_bg1);
                ll_user_bouns.setVisibility(View.VISIBLE);
                // 普通会员
            } else if (TextUtils.equals("USER", App.currentUserBean.user_type)) {
                tv_user_leavel.setBackgroundResource(R.drawable.img_level_bg3);
                ll_user_bouns.setVisibility(View.GONE);
            } else {
                tv_user_leavel.setBackgroundResource(R.drawable.img_level_bg2);
                ll_user_bouns.setVisibility(View.GONE);
            }
            // The type label is hidden entirely when the server text is empty, even though its
            // background was just chosen.
            if (!TextUtils.isEmpty(App.currentUserBean.user_type_text)) {
                tv_user_leavel.setText(App.currentUserBean.user_type_text);
                tv_user_leavel.setVisibility(View.VISIBLE);
            } else {
                tv_user_leavel.setVisibility(View.GONE);
            }
            //显示未读消息
            setUnReadMessage(App.currentUserBean.my_msg_count);
        }
    }

    /**
     * 设置用户红包信息
     */
    private void setUserRedPacketInfo() {
        // Called only from the tag 1 response, so the balance block stays hidden after login until
        // user info arrives. Prompts keep the layout text when empty; values get the 元 suffix, so
        // 12.5 shows as 12.5元.
        if (App.currentUserBean != null) {
            ll_user_redpackets_info.setVisibility(View.VISIBLE);
            //红包积分
            if (!TextUtils.isEmpty(App.currentUserBean.fenhong_prompt)) {
                tv_my_bonus_text.setText(App.currentUserBean.fenhong_prompt);
            }
            //红包金额
            if (!TextUtils.isEmpty(App.currentUserBean.red_prompt)) {
                tv_my_redpackets_text.setText(App.currentUserBean.red_prompt);
            }
            //红包分红--数值 ：元
            tv_my_bonus_values.setText(App.currentUserBean.fenhong + "元");
            //疯狂红包--数值：元
            tv_my_redpackets_values.setText(App.currentUserBean.red_money + "元");
        }
    }

    // 我的收藏夹
    private void GoWoDeShouCang() {
        // Unlike the other helpers it does not check login here. The LOGIN_WODESHOUCANG_REQUEST
        // case in onActivityResult also calls it after a login.
        Intent intent = new Intent(getActivity(), UserCenterCollectActivity.class);
        startActivity(intent);
    }

    private void myOrder() {
        // A signed-out user goes to login with LOGIN_ORDER_REQUEST, and onActivityResult calls
        // myOrder again once LOGIN_COMPLETE comes back.
        if (App.currentUserBean != null) {
            Intent intent = new Intent(getActivity(), UserCenterMyOrderActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), LoginActivityV2.class);
            startActivityForResult(intent, Const.LOGIN_ORDER_REQUEST);
        }
    }

    // 我的账户管理
    private void GoDeZhangHu() {
        if (App.currentUserBean != null) {
            Intent intent2 = new Intent(getActivity(), UserManageActivityV3.class);
            // Started for a result so that a LOGOUT_COMPLETE from this screen re-runs CheckLogin
            // and switches to the signed-out layout.
            startActivityForResult(intent2, Const.USER_MANAGE_REQUEST);
        } else {
            Intent intent2 = new Intent(getActivity(), LoginActivityV2.class);
            startActivityForResult(intent2, Const.LOGIN_WODEZHANGHU_REQUEST);
        }
    }

    // 设置头像
    private void GoTouXiang() {
        if (App.currentUserBean != null) {
            // Shows the picture popup centred over the page and dims the window to 0.4 alpha. The
            // dismiss listener from initListener restores it.
            menuWindow.showAtLocation(myLinearLayout,
                    Gravity.CENTER, 0, 0);
            WindowManager.LayoutParams params = getActivity()
                    .getWindow().getAttributes();
            params.alpha = 0.4f;
            getActivity().getWindow().setAttributes(params);
        } else {
            Intent intent2 = new Intent(getActivity(), LoginActivityV2.class);
            startActivityForResult(intent2, 52018);
        }
    }

    //进入我的消息
    private void goMyMessage() {
        if (App.currentUserBean != null) {
            Intent intent = new Intent(getActivity(), MyMessageActivity.class);
            startActivity(intent);
            // The badge and the cached count are cleared as soon as the message list opens, so
            // setUserInfo does not bring the badge back before fresh counts arrive.
            tv_unreadmessage_num.setVisibility(View.GONE);
            App.currentUserBean.my_msg_count = 0;
        } else {
            Intent intent2 = new Intent(getActivity(), LoginActivityV2.class);
            startActivityForResult(intent2, Const.LOGIN_MY_MESSAGE_REQUEST);
        }
    }

    // 裁剪图片
    public void startPhotoZoom(Uri uri) {
        // Crop request: 1:1 aspect and 190 by 190 output. return-data true makes the cropper
        // return the bitmap in the result extras under "data", which setPicToView reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 190);
        intent.putExtra("outputY", 190);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    // 保存裁剪之后的图片数据
    private void setPicToView(Intent picdata) {
        // With no extras, nothing is saved or uploaded and the skip flag stays unchanged.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            photo = extras.getParcelable("data");
            //图片临时目录
            String tempTarFileName = Const.TempFilePath + "tempImage.jpg";
            // Writes a JPEG copy to the temp directory; the upload below sends the bitmap held in
            // photo.
            saveBitmap(tempTarFileName, photo);
            // 上传到服务器
            loadupImage();
            // Set after the upload request starts, so the next CheckLogin skips one reload.
            isUploadTouXiangImage = true;
        }
    }

    /**
     * 上传头像图片
     */
    private void loadupImage() {
        // The wait dialog shown here is closed at the start of handleData or handleErrorMessage,
        // whichever answers.
        if (LUtils.isNetworkConnected(fContext)) {
            showDialog("请稍等...");
            parseData.commonRequest(this, 0, ParamUtils.submit_upload_user_head(photo));
        } else {
            BaseActivity.commMessageShow(getActivity(), 0, Constants.NET_ERROR);
        }
    }

    /**
     * 保存图片
     */
    private boolean saveBitmap(String picPath, Bitmap bm) {
        // Deletes any existing file first, then writes JPEG at quality 100. It returns true only
        // when compress, flush and close all succeed; a null bitmap throws a caught
        // NullPointerException and returns false.
        File f = new File(picPath);
        Boolean isSaved = false;
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            isSaved = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            isSaved = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSaved;
    }

    @Override
    public void handleData(int tag, String response) {
        // Closes the dialog for every tag, including tags 2 and 4, which never showed one.
        dismissDialog();
        switch (tag) {
            case 0:
                try {
                    // Upload response: err_code 0 with data shows the new head URL and a success
                    // message, a non-zero code shows the server message, and a parse failure shows
                    // the network error.
                    CommonBean<UserBean> commonBean = JSONObject.parseObject(response, new TypeReference<CommonBean<UserBean>>() {
                    });
                    if (commonBean != null) {
                        if (commonBean.err_code == 0) {
                            if (commonBean.data != null) {
                                //加载头像
                                LUtils.getBitmapHeadUtils(getActivity()).display(ci_user_image_head, commonBean.data.head);
                                AppUtil.common_start_intent(getActivity(), Integer.valueOf(4), "头像上传成功");
                            }
                        } else {
                            BaseActivity.commErrorMessageShow(getActivity(), commonBean.err_code, commonBean.message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseActivity.commErrorMessageShow(getActivity(), 1, Constants.NET_ERROR);
                }
                break;
            case 1:
                //用户中心数据
                try {
                    CommonBean<UserBean> commonBean = JSONObject.parseObject(response, new TypeReference<CommonBean<UserBean>>() {
                    });
                    if (commonBean != null) {
                        if (commonBean.err_code == 0) {
                            if (commonBean.data != null) {
                                // With no cached user, the response bean becomes the current user.
                                // Otherwise only the listed fields are copied onto the existing
                                // bean, and only in that branch are the about and help links
                                // pushed into HttpConstants. Unlisted fields keep their cached
                                // values.
                                if (App.currentUserBean == null) {
                                    App.currentUserBean = commonBean.data;
                                } else {
                                    //更新本地用户数据
                                    App.currentUserBean.fenhong_prompt = commonBean.data.fenhong_prompt;
                                    App.currentUserBean.fenhong = commonBean.data.fenhong;
                                    App.currentUserBean.score_prompt = commonBean.data.score_prompt;
                                    App.currentUserBean.score = commonBean.data.score;
                                    App.currentUserBean.mobile = commonBean.data.mobile;
                                    App.currentUserBean.head = commonBean.data.head;
                                    App.currentUserBean.level = commonBean.data.level;
                                    App.currentUserBean.level_desc = commonBean.data.level_desc;
                                    App.currentUserBean.red_money = commonBean.data.red_money;
                                    App.currentUserBean.red_prompt = commonBean.data.red_prompt;
                                    App.currentUserBean.user_type = commonBean.data.user_type;
                                    App.currentUserBean.user_type_text = commonBean.data.user_type_text;
                                    App.currentUserBean.my_msg_count = commonBean.data.my_msg_count;
                                    App.currentUserBean.my_favor_count = commonBean.data.my_favor_count;
                                    App.currentUserBean.about_link = commonBean.data.about_link;
                                    App.currentUserBean.help_link = commonBean.data.help_link;
                                    HttpConstants.WEB_URL_ABOUT = App.currentUserBean.about_link;
                                    HttpConstants.WEB_URL_HELP = App.currentUserBean.help_link;
                                }
                                // Clears the cache for the head URL before displaying it, so a new
                                // image stored at the same URL appears. Resetting App.loadImage
                                // limits this to once per arming.
                                if (App.currentUserBean.head != null && App.loadImage != null) {
                                    LUtils.getBitmapHeadUtils(getActivity()).clearCache(App.currentUserBean.head);
                                    LUtils.getBitmapHeadUtils(getActivity()).display(ci_user_image_head, App.currentUserBean.head);
                                    App.loadImage = null;
                                }
                                //设置前台数据(用户信息和未读消息)
                                setUserInfo();
                                //红包信息
                                setUserRedPacketInfo();
                                //保存登录数据
                                SpUtil.getInstance(getActivity()).saveLoginData(App.currentUserBean);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseActivity.commErrorMessageShow(getActivity(), 1, Constants.NET_ERROR);
                }
                break;
            case 2:
                //解析我的消息通知
                try {
                    // The count response for tag 2: num drives the unread-message badge and
                    // total_count the order badge.
                    CommonBean<UserCommBean> userCommBean = JSONObject.parseObject(response, new TypeReference<CommonBean<UserCommBean>>() {
                    });
                    if (userCommBean != null) {
                        if (userCommBean.err_code == 0) {
                            if (userCommBean.data != null) {
                                //消息未读数据
                                setUnReadMessage(userCommBean.data.num);
                                setOrderTotal_count(userCommBean.data.total_count);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    BaseActivity.commErrorMessageShow(getActivity(), 1, Constants.NET_ERROR);
                }
                break;
            default:
                break;
        }
    }

    private void setUnReadMessage(Integer unreadNum) {
        // A null or non-positive count hides the badge; a count of 3 shows it with the text "3".
        if (unreadNum != null && unreadNum > 0) {
            tv_unreadmessage_num.setVisibility(View.VISIBLE);
            tv_unreadmessage_num.setText(unreadNum + "");
        } else {
            tv_unreadmessage_num.setVisibility(View.GONE);
        }
    }

    private void setOrderTotal_count(Integer orderNum) {
        // Same rule as the message badge: a null or non-positive count hides it, and 5 shows "5".
        if (orderNum != null && orderNum > 0) {
            tv_order_total_count.setVisibility(View.VISIBLE);
            tv_order_total_count.setText(orderNum + "");
        } else {
            tv_order_total_count.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleErrorMessage(int tag, String message) {
        // For any failed tag, it closes the dialog, resets the head image to the default drawable
        // and shows the network error.
        dismissDialog();
        ci_user_image_head.setImageResource(R.drawable.img_uc_touxiang);
        BaseActivity.commErrorMessageShow(getActivity(), 1, Constants.NET_ERROR);
    }

}
