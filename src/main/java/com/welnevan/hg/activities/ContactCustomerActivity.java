/*
 * Lets the user reach support through a phone row, a chat row and a QQ entry, plus a back button,
 * all dispatched through one onClick by view id. initView sets the header and shows
 * App.service_telphone as the number when it is non-empty; otherwise the layout's own text stays.
 * Tapping the phone row opens the dialer prefilled with whatever that TextView shows. The QQ entry
 * first checks that the com.tencent.mobileqq package is available, then opens a WPA conversation
 * through a QQ token and reports a nonzero result code in a toast. The chat row only shows a
 * toast.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.utils.AppUtil;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.auth.QQToken;
import com.tencent.open.wpa.WPA;

/**
 * 联系客服
 * 
 */
public class ContactCustomerActivity extends BaseActivity implements View.OnClickListener  {
    
    /** 在线聊天布局 */
    private LinearLayout chatLinearLayout;
    /** 打电话布局 */
    private LinearLayout callPhoneLinearLayout;
    
    /**
     * The dial action reads its number back from this view rather than from App, so both the App
     * value and the layout default are covered.
     */
    private TextView callPhoneTextView;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.act_contact_customer;
    }

    @Override
    protected void initUtils() {
    }

    @Override
    protected void initView() {
        setHead("联系客服", App.com_40454c);
        setHeadBg(App.com_white);
        setHeadBack(R.drawable.img_back_arrow);
        
        chatLinearLayout = (LinearLayout) findViewById(R.id.ll_contactcustomer_service);
        callPhoneLinearLayout = (LinearLayout) findViewById(R.id.ll_contactcustomer_phone);
        callPhoneTextView = (TextView) findViewById(R.id.text_contactcustomer_phone_number);
        
        if( !TextUtils.isEmpty(App.service_telphone)){
            callPhoneTextView.setText(App.service_telphone);
        }
    }

    @Override
    protected void initListener() {
        callPhoneLinearLayout.setOnClickListener(this);
        chatLinearLayout.setOnClickListener(this);
        iv_comm_back.setOnClickListener(this);
        
        // The QQ entry is looked up here only to attach the listener, so it needs no field.
        TextView tv_qq_servies = finder.find(R.id.tv_qq_servies);
        tv_qq_servies.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_contactcustomer_service:
                // TODO 联系客服
                alertToast("该功能正在调试");
                break;
            case R.id.ll_contactcustomer_phone:
                //  客户点击拨打电话，并查到输入的值
                Intent callIntent =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+callPhoneTextView.getText()));
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(callIntent);
                break;
            case R.id.tv_qq_servies:
                if(AppUtil.isAvilible(this, "com.tencent.mobileqq")){
                    QQAuth mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", this);
                    QQToken qqToken = mQQAuth.getQQToken();
                    WPA mWPA = new WPA(this, qqToken);
                    // A result of 0 is treated as success, and any other value is shown to the
                    // user in the toast.
                    int result = mWPA.startWPAConversation(this, "123456789", null);
                    
                    if (result != 0) {
                        Toast.makeText(this, "抱歉，联系客服出现了错误~. error:" + result, Toast.LENGTH_LONG).show();
                    }
                }else{
                    commMessageShow(this, 0, "您没有安装QQ");
                }
                break;
            case R.id.iv_comm_back:
                finish();
                break;

            default:
                break;
        }        
    }

}
