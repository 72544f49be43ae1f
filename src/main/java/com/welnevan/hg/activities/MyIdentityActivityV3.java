/*
 * Lets the user pick one identity (boy, girl or woman, coded 1, 2 and 3) plus an optional student
 * mark, and submits them to the server. initData preselects from App.currentUserBean, taps on the
 * three rows update sexFlag and the check boxes, and Sure calls commitData. The HTTP callbacks
 * show and hide the progress dialog. A resultNo of 1 writes the new values back to
 * App.currentUserBean, saves them through SpUtil and closes the screen.
 */
package com.welnevan.hg.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.user.MyInviterAndIdentityBean;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.SpUtil;

/*
* 我的身份页
 */
public class MyIdentityActivityV3 extends BaseActivity implements View.OnClickListener{

    private CheckBox girlCheckBox, womenCheckBox, boyCheckBox;
    private CheckBox studentCheckBox;
    private LinearLayout girLinearLayout, womenLinearLayout, boyLinearLayout;
    private Button sureButton;

    /**
     * 1 is boy, 2 is girl, 3 is woman. It stays 0 when the stored sex is outside 1 to 3 and no row
     * has been tapped, and then submission is refused.
     */
    private int sexFlag = 0; //0为未选
    private static boolean isStudent = false;
    /**
     * Sent as is_stud and stored as member_is_stud on success; only commitData sets it.
     */
    private int studentFlag;


    @Override
    protected int getContentViewResourceId() {
        return R.layout.act_myidentity_v3;
    }

    @Override
    protected void initUtils() {

    }

    @Override
    protected void initView() {

        girLinearLayout = (LinearLayout) findViewById(R.id.ll_myidentity_girl);
        womenLinearLayout = (LinearLayout) findViewById(R.id.ll_myidentity_women);
        boyLinearLayout = (LinearLayout) findViewById(R.id.ll_myidentity_boy);

        girlCheckBox = (CheckBox) findViewById(R.id.checkbox_myidentity_girl);
        womenCheckBox = (CheckBox) findViewById(R.id.checkbox_myidentity_women);
        boyCheckBox = (CheckBox) findViewById(R.id.checkbox_myidentity_boy);

        studentCheckBox = (CheckBox) findViewById(R.id.checkbox_myidentity_student);

        sureButton = (Button) findViewById(R.id.button_myidentity_sure);

        initData();
    }

    /**
     * Applies the same selection steps as onClick to the stored identity, so the screen opens on
     * the current choice. For an unknown sex value no box is checked and the student box keeps its
     * layout visibility.
     */
    private void initData(){
        //性别为1时是男生
        if (App.currentUserBean.member_sex == 1){
            sexFlag = 1;   //男生
            initSelectState();
            boyCheckBox.setChecked(true);
            //为男生时  学生的复选框可见
            studentCheckBox.setVisibility(View.VISIBLE);
        //性别为2时是女生
        }else if (App.currentUserBean.member_sex == 2){
            sexFlag = 2; //女生
            initSelectState();
            girlCheckBox.setChecked(true);
            studentCheckBox.setVisibility(View.VISIBLE);
        //性别为3时是妇女
        }else if (App.currentUserBean.member_sex == 3){
            sexFlag = 3; //妇女
            initSelectState();
            womenCheckBox.setChecked(true);
            studentCheckBox.setVisibility(View.INVISIBLE);
        }

        //学生身份为1时  为学生
        if (App.currentUserBean.member_is_stud == 1){
            studentCheckBox.setChecked(true);
        //学生身份为0或在其他时
        }else {
            studentCheckBox.setChecked(false);
        }
    }

    @Override
    protected void initListener() {
        girLinearLayout.setOnClickListener(this);
        womenLinearLayout.setOnClickListener(this);
        boyLinearLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_myidentity_girl:
                sexFlag = 2; //女生
                initSelectState();
                girlCheckBox.setChecked(true);
                //为女生时  学生的复选框可见
                studentCheckBox.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_myidentity_women:
                sexFlag = 3; //妇女
                initSelectState();
                womenCheckBox.setChecked(true);
                //为妇女时  学生的复选框不可见
                studentCheckBox.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_myidentity_boy:
                sexFlag = 1; //男生
                initSelectState();
                boyCheckBox.setChecked(true);
                //为男生时  学生的复选框可见
                studentCheckBox.setVisibility(View.VISIBLE);
                break;
            case R.id.button_myidentity_sure:
                commitData();
                break;
        }
    }

    /**
     * A hidden student box never counts. For example, a user who ticked student as a girl and then
     * chose woman is sent is_stud=0.
     */
    private void commitData(){
        //学生复选框是否被选中
        if (studentCheckBox.isChecked() && studentCheckBox.getVisibility() == View.VISIBLE){
            studentFlag = 1;
            isStudent = true;
        }else {
            studentFlag = 0;
            isStudent = false;
        }
        //是否选了身份  0为未选
        if (sexFlag != 0){
            //提交修改个人身份   member_id=46&sex=1&is_stud=1
            getRequest(HttpConstants.TAG_MYIDENTITY_OPTIONS, "http://shop.example/api/mobile/getIndexidentity.php", String.format("member_id=%s&sex=%d&is_stud=%d",App.currentUserBean.uid,sexFlag,studentFlag));
        }else {
            alertToast("请选择您的身份");
        }
    }

    @Override
    protected void onHttpFailure(int tag) {
        super.onHttpFailure(tag);
        // Closes the dialog shown in onHttpStart before the network error toast, whatever the tag.
        customProgressDialog.dismiss();
        alertToast(getResources().getString(R.string.error_nonet));
    }

    @Override
    protected void onHttpStart(int tag) {
        super.onHttpStart(tag);
        switch (tag){
            case HttpConstants.TAG_MYIDENTITY_OPTIONS:
                customProgressDialog.show("提交中，请等待...");
                break;
        }
    }

    @Override
    protected void onHttpSuccess(int tag, String jsonResult) {
        super.onHttpSuccess(tag, jsonResult);
        switch (tag){
            case HttpConstants.TAG_MYIDENTITY_OPTIONS:
                customProgressDialog.dismiss();
                returnResult(jsonResult);
                break;
        }
    }

    private void returnResult(String jsonResult){
        MyInviterAndIdentityBean myInviterBean = null;
        try {
            myInviterBean = JSONObject.parseObject(jsonResult,MyInviterAndIdentityBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            alertToast(R.string.error_json);
            return;
        }
        // -1 and 0 only show the server message; any value other than -1, 0 or 1 gives no feedback
        // at all.
        switch (myInviterBean.resultNo){
            case -1:
                alertToast(myInviterBean.showInfo);
                break;
            case 0:
                alertToast(myInviterBean.showInfo);
                break;
            case 1:
                alertToast(myInviterBean.showInfo);
                // The local user is changed only after the server accepts, then saved through
                // SpUtil before the screen closes.
                App.currentUserBean.member_sex = sexFlag;
                App.currentUserBean.member_is_stud = studentFlag;
                SpUtil.getInstance(this).saveLoginData(App.currentUserBean);
                finish();
                break;
        }
    }


    /**
     * Clearing all three before one is checked makes them behave as a single choice.
     */
    private void initSelectState(){
        girlCheckBox.setChecked(false);
        womenCheckBox.setChecked(false);
        boyCheckBox.setChecked(false);
    }
}
