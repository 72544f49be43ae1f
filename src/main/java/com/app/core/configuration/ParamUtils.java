/*
 * Builds the request body string for each server call. Every public method makes a new JSONObject,
 * puts in that call's keys and passes it with a fixed action name to HttpUtils.createRequestJson,
 * then returns the resulting string. Most methods first call setUserUid, which reads the shared
 * App.currentUserBean at that moment, so those bodies carry whichever user is set when they are
 * built. Address calls share commAddParams, and the single-order calls share comm_order_json. A
 * JSONException is caught and its stack trace printed, and the method then returns null, so
 * callers must handle a null result.
 */
package com.app.core.configuration;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.core.util.HttpUtils;
import com.welnevan.hg.App;
import com.welnevan.hg.bean.user.AddressRecordBean;
import com.welnevan.hg.model.usercenter.StoreModel;
import com.welnevan.hg.model.usercenter.WithDrawModel;
import com.welnevan.hg.utils.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App网络请求的参数封装类
 */
public class ParamUtils {
    /**
     * 新建地址
     */
    public static String submit_add_address(AddressRecordBean address) {
        // Starts as null and is set only after createRequestJson returns, so a JSONException from
        // any put or from that call leaves null as the result.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            // Writes the six shared address keys; no address_id goes into a new-address body,
            // which is the only difference from the submit_edit_address body apart from the action
            // name.
            commAddParams(address, jsonInfo);
            jsonInfoStr = HttpUtils.createRequestJson("submit_add_address", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * Sends only the uid, for example {"uid":0} when App.currentUserBean is null; this is the same
     * body comm_uid_req_data("get_address_list") would build.
     */
    public static String get_address_list(){
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfoStr = HttpUtils.createRequestJson("get_address_list", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * Both values pass through as strings with no parsing or checking here. With Android's
     * org.json, putting a null value removes the key, so a null argument leaves that key out of
     * the body rather than sending it as null.
     */
    public static String get_red_deduction(String order_total_money,String product_num_data){
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("order_total_money", order_total_money);
            jsonInfo.put("product_num_data", product_num_data);
            jsonInfoStr = HttpUtils.createRequestJson("get_red_deduction", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * address_id	收货地址ID
     product_num_data	采购的商品数量数据
     if_use_red	是否使用红包抵扣现金
     red_deduction	红包抵扣金额
     * @return
     */
    public static String submit_create_order( String address_id,String product_num_data, String if_use_red,String red_deduction) {
        // All four arguments are sent as the strings given, so if_use_red and red_deduction keep
        // whatever format the caller uses. The address state flag differs: commAddParams turns
        // that boolean into the number 1 or 0.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("address_id", address_id);
            jsonInfo.put("product_num_data", product_num_data);
            jsonInfo.put("if_use_red", if_use_red);
            jsonInfo.put("red_deduction", red_deduction);
            jsonInfoStr = HttpUtils.createRequestJson("submit_create_order", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * Builds the same uid plus temai_order_id body that comm_order_json produces, but inline and
     * under the action submit_continuepay.
     */
    public static String submit_continuepay(String temai_order_id){
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("temai_order_id", temai_order_id);
            jsonInfoStr = HttpUtils.createRequestJson("submit_continuepay", jsonInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }


    /**
     * The order is keyed here by pay_order_id, not temai_order_id as in the order calls, and
     * pay_service and pay_result go through unchanged as strings.
     */
    public static String submit_order_payback(String pay_order_id,String pay_service,String pay_result){
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("pay_order_id", pay_order_id);
            jsonInfo.put("pay_service", pay_service);
            jsonInfo.put("pay_result", pay_result);
            jsonInfoStr = HttpUtils.createRequestJson("submit_order_payback", jsonInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * Same body as submit_order_payback without pay_result; only the action name tells the two
     * requests apart.
     */
    public static String submit_update_payservice(String pay_order_id,String pay_service){
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("pay_order_id", pay_order_id);
            jsonInfo.put("pay_service", pay_service);
            jsonInfoStr = HttpUtils.createRequestJson("submit_update_payservice", jsonInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * 编辑地址，地址ID为address_id
     */
    public static String submit_edit_address(AddressRecordBean address) {
        // The address bean must not be null: commAddParams reads its fields, and the
        // NullPointerException that a null bean causes is not a JSONException, so it is not caught
        // here.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            commAddParams(address, jsonInfo);
            // Added after the shared keys because commAddParams does not include address_id;
            // without this line the edit body would match a new-address body in every key.
            jsonInfo.put("address_id", address.address_id);
            jsonInfoStr = HttpUtils.createRequestJson("submit_edit_address", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**公用的新建和编辑地址的参数
     * @param address
     * @param jsonInfo
     * @throws JSONException
     */
    private static void commAddParams(AddressRecordBean address, JSONObject jsonInfo) throws JSONException {
        // The bean's mob_phone field goes under the key mobile, while the other fields are written
        // under keys that match their names.
        jsonInfo.put("true_name", address.true_name);
        jsonInfo.put("mobile", address.mob_phone);
        jsonInfo.put("area_info", address.area_info);
        jsonInfo.put("address", address.address);
        jsonInfo.put("zip_code", address.zip_code);
        // The boolean is sent as a number: true becomes "state":1 and false becomes "state":0.
        jsonInfo.put("state", address.state ? 1 : 0);// 转成1/0
    }

    /**执行删除地址的操作，根据ID删除
     */
    public static String submit_delete_address(AddressRecordBean address) {
        // Deletion needs only uid and address_id, so the other fields of the bean are ignored.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("address_id", address.address_id);
            jsonInfoStr = HttpUtils.createRequestJson("submit_delete_address", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**执行把地址设置为默认地址
     */
    public static String submit_default_address(AddressRecordBean address) {
        // Builds a body identical to submit_delete_address, uid plus address_id, so the action
        // string alone separates setting the default from deleting.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("address_id", address.address_id);
            jsonInfoStr = HttpUtils.createRequestJson("submit_default_address", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * The caller supplies the action, so one method serves any mobile-only code request.
     * TextUtils.isEmpty is true for null and "", and in that case nothing is built and null is
     * returned. No uid is added.
     */
    public static String getRegCode(String moblie,String action) {
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        if (!TextUtils.isEmpty(action)) {
            try {
                jsonInfo = new JSONObject();
                jsonInfo.put("mobile", moblie);
                jsonInfoStr = HttpUtils.createRequestJson(action, jsonInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonInfoStr;
    }

    /**更改手机号，发验证码
     */
    public static String get_change_mobile_code(String new_moblie) {
        // Returns null without building anything when the new number is null or empty. Otherwise
        // it sends the uid with the number under the key new_mobile.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        if (!TextUtils.isEmpty(new_moblie)) {
            try {
                jsonInfo = new JSONObject();
                setUserUid(jsonInfo);
                jsonInfo.put("new_mobile", new_moblie);
                jsonInfoStr = HttpUtils.createRequestJson("get_change_mobile_code", jsonInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonInfoStr;
    }
    /** 公用的只包含uid的接口调用
     */
    public static String comm_uid_req_data(String action) {
        // Generic uid-only body for any action. An empty or null action returns null, which is the
        // same result a JSONException gives.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        if (!TextUtils.isEmpty(action)) {
            try {
                jsonInfo = new JSONObject();
                setUserUid(jsonInfo);
                jsonInfoStr = HttpUtils.createRequestJson(action, jsonInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonInfoStr;
    }

    /**
     * @param type
     * @param page
     * @return
     */
    public static String get_user_score_list(int type,int page) {
        // Both ints go in as JSON numbers, so type 1 and page 2 give "type":1,"page":2, not quoted
        // strings.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("type", type);
            jsonInfo.put("page", page);
            jsonInfoStr = HttpUtils.createRequestJson("get_user_score_list", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }


    /**
     * The parameter named isMerger is sent under the key is_merge, as a number.
     */
    public static String get_shopcart_list(int isMerger){
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("is_merge", isMerger);
            jsonInfoStr = HttpUtils.createRequestJson("get_shopcart_list", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * 获取订单列表
     * @param page
     * @param page_size
     * @param type
     * @return
     */
    public static String get_order_list(int page,int page_size,String type){
        // page and page_size go in as numbers while type stays a string. For example (1, 20, "2")
        // gives "page":1,"page_size":20,"type":"2".
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("page", page);
            jsonInfo.put("page_size", page_size);
            jsonInfo.put("type", type);
            jsonInfoStr = HttpUtils.createRequestJson("get_order_list", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * The action comes from the caller, so this one builder covers any uid plus page request.
     * Unlike getRegCode and comm_uid_req_data, it does not check for an empty action and passes
     * the action straight to createRequestJson.
     */
    public static String get_bonus_redpackets_info(int page,String action){
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("page", page);
            jsonInfoStr = HttpUtils.createRequestJson(action, jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**显示提现页面
     * @param withdraw_type 提现类型
     * @return
     */
    public static String get_withdraw_page(int withdraw_type){
        // withdraw_type is put in as a number, with nothing else but the uid.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("withdraw_type", withdraw_type);
            jsonInfoStr = HttpUtils.createRequestJson("get_withdraw_page", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**提交提现申请
     * @param withdraw_type 提现类型
     * @param withDrawModel 视图的model
     * @return
     */
    public static String submit_withdraw(int withdraw_type,WithDrawModel withDrawModel){
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("withdraw_type", withdraw_type);
            // The three account fields are copied straight from withDrawModel, so a null model
            // throws a NullPointerException that is not caught here.
            jsonInfo.put("alipay_account",withDrawModel.alipay_account);
            jsonInfo.put("alipay_realname",withDrawModel.alipay_realname);
            jsonInfo.put("alipay_idcard",withDrawModel.alipay_idcard);
            // There is no separate amount argument: the amount sent is whatever can_withdraw_money
            // holds on the model when this runs.
            jsonInfo.put("withdraw_money", withDrawModel.can_withdraw_money);
            jsonInfoStr = HttpUtils.createRequestJson("submit_withdraw", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * 申请售后
     * @param temai_order_id
     * @return
     */
    public static String submit_apply_service(String temai_order_id){
            // Delegates to comm_order_json, so the body is uid plus temai_order_id under the
            // action submit_apply_service.
            return comm_order_json(temai_order_id,"submit_apply_service");
    }

    /**
     * 移入回收站
     * @param temai_order_id
     * @return
     */
    public static String submit_move_recyclebin(String temai_order_id){
        return comm_order_json(temai_order_id,"submit_move_recyclebin");
    }

    /**
     * 取消售后申请
     * @param temai_order_id
     * @return
     */
    public static String submit_cancel_service(String temai_order_id){
        return comm_order_json(temai_order_id,"submit_cancel_service");
    }

    /**
     * 通用的只包含order_id和uid的json
     * @param temai_order_id
     * @param action
     * @return
     */
    private static String comm_order_json(String temai_order_id, String action) {
        // Shared builder for calls that need only the uid and an order id. For example,
        // submit_cancel_order("123") yields the action "submit_cancel_order" with {"uid":<current
        // uid or 0>,"temai_order_id":"123"}.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("temai_order_id", temai_order_id);
            jsonInfoStr = HttpUtils.createRequestJson(action, jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * 取消订单
     * @param temai_order_id
     * @return
     */
    public static String submit_cancel_order(String temai_order_id){
       // Same uid plus temai_order_id body; only the action name differs from the other order
       // calls.
       return comm_order_json(temai_order_id,"submit_cancel_order");
    }

    /**
     * 提醒发货
     * @param temai_order_id
     * @return
     */
    public static String submit_notice_merchant(String temai_order_id){
        // Goes through comm_order_json, so it gets the same null-on-JSONException result.
        return comm_order_json(temai_order_id,"submit_notice_merchant");
    }

    /**
     * 确认收货
     * @param temai_order_id
     * @return
     */
    public static String submit_confirm_receive(String temai_order_id){
        // Uses comm_order_json with the action submit_confirm_receive.
        return comm_order_json(temai_order_id,"submit_confirm_receive");
    }

    /**
     * Uses the same shared builder as the submit order calls; only the action, get_order_info,
     * differs.
     */
    public static String get_order_info(String temai_order_id){
        return comm_order_json(temai_order_id,"get_order_info");
    }

    /**
     * 加入购物车
     * @param shopCartModel
     * @return
     */
    public static String submit_set_shopcart(StoreModel shopCartModel){
        // Reads the product id, stock id and quantity from the StoreModel. submitAddShopcart
        // builds a similar body but uses the key product_id and the action submit_add_shopcart.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("temai_product_id", shopCartModel.temai_product_id);
            jsonInfo.put("temai_stock_id", shopCartModel.temai_stock_id);
            jsonInfo.put("product_num", shopCartModel.product_num);
            jsonInfoStr = HttpUtils.createRequestJson("submit_set_shopcart", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**删除购物车
     * @param temai_stock_id
     * @return
     */
    public static String submit_delete_shopcart(String temai_stock_id){
        // The cart entry is identified only by temai_stock_id, with no product id or quantity.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("temai_stock_id", temai_stock_id);
            jsonInfoStr = HttpUtils.createRequestJson("submit_delete_shopcart", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**获取邀请好友
     * @param page
     * @return
     */
    public static String get_invite_friends_list(int page){
        // page is a JSON number, and the uid identifies whose list is requested.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("page", page);
            jsonInfoStr = HttpUtils.createRequestJson("get_invite_friends_list", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**获取现金流水
     * @param type
     * @param page
     * @return
     */
    public static String get_user_bonus_list(int type, int page){
        // Same key layout as get_user_score_list, type and page as numbers, but under the action
        // get_user_bonus_list.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("type", type);
            jsonInfo.put("page", page);
            jsonInfoStr = HttpUtils.createRequestJson("get_user_bonus_list", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**获取消息列表
     * @param page
     * @return
     */
    public static String get_message_list(int page){
        // Same shape as get_invite_friends_list: uid plus a numeric page.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("page", page);
            jsonInfoStr = HttpUtils.createRequestJson("get_message_list", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * 消息设置为已读
     * @param message_id
     * @return
     */
    public static String submit_message_read(String message_id){
        // message_id is sent as the string given, alongside the uid.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("message_id", message_id);
            jsonInfoStr = HttpUtils.createRequestJson("submit_message_read", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * No uid is added, so the body holds only mobile and sms_code. The action is
     * submit_check_sms_code, which differs from the method name.
     */
    public static String chechSmsCode(String moblie,String smsCode){
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            jsonInfo.put("mobile", moblie);
            jsonInfo.put("sms_code", smsCode);
            jsonInfoStr = HttpUtils.createRequestJson("submit_check_sms_code", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * 用户登陆
     */
    public static String submit_user_login(String moblie,String password) {
        // No uid is added because no user is needed yet. The password is put in as passed, without
        // any change here.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            jsonInfo.put("mobile", moblie);
            jsonInfo.put("password", password);
            // The flag enc is always the string "1". The same pair is set in submit_user_register,
            // submit_new_password and submit_reset_password.
            jsonInfo.put("enc", "1");
            jsonInfoStr = HttpUtils.createRequestJson("submit_user_login", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * Uid-only body under get_user_info, equivalent to comm_uid_req_data("get_user_info").
     */
    public static String get_user_info() {
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfoStr = HttpUtils.createRequestJson("get_user_info", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * Reads App.currentUserBean each time it is called. When it is set, its uid is written; when
     * it is null, the number 0 is written, so every caller's body has a uid key either way.
     * Callers put it first, and none of them writes uid again, so this value is the one sent.
     */
    private static void setUserUid(JSONObject jsonInfo) throws JSONException {
        if (App.currentUserBean != null){
            jsonInfo.put("uid", App.currentUserBean.uid);
        }else {
            jsonInfo.put("uid", 0);
        }
    }

    /**
     * 用户注册
     *
     * @return
     */
    public static String submit_user_register(String moblie,String pwd,String smsCode) {
        // Same keys as submit_new_password, namely mobile, password, sms_code and enc "1", with no
        // uid. Only the action name separates registering from setting a new password.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            jsonInfo.put("mobile", moblie);
            jsonInfo.put("password", pwd);
            jsonInfo.put("sms_code", smsCode);
            jsonInfo.put("enc", "1");
            jsonInfoStr = HttpUtils.createRequestJson("submit_user_register", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * Needs no login, so no uid is added. The SMS code is sent with the new password in the same
     * body.
     */
    public static String submit_new_password(String moblie,String pwd,String smsCode){
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            jsonInfo.put("mobile", moblie);
            jsonInfo.put("password", pwd);
            jsonInfo.put("sms_code", smsCode);
            jsonInfo.put("enc", "1");
            jsonInfoStr = HttpUtils.createRequestJson("submit_new_password", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }


    /**更改手机号
     * @param new_mobile 新的电话号码
     * @param smsCode 短信验证码
     * @return
     */
    public static String submit_user_change_mobile(String new_mobile,String smsCode){
        // Carries the uid together with the new number and the code, so it applies to the user set
        // in App.currentUserBean when called.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("new_mobile", new_mobile);
            jsonInfo.put("sms_code", smsCode);
            jsonInfoStr = HttpUtils.createRequestJson("submit_user_change_mobile", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**绑定邀请码
     * @param invite_code 邀请码
     * @param invite_code_confirm 邀请码确认
     * @return
     */
    public static String submit_bind_inviter(String invite_code,String invite_code_confirm){
        // Both the code and its confirmation are sent as given. Any check that they match is not
        // made here.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("invite_code", invite_code);
            jsonInfo.put("invite_code_confirm", invite_code_confirm);
            jsonInfoStr = HttpUtils.createRequestJson("submit_bind_inviter", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * 重置密码
     */
    public static String submit_reset_password(String old_password, String new_password, String new_password_confirm) {
        // Unlike the other password calls, this one includes the uid, and it sends the old
        // password with the new one and its confirmation, plus enc "1".
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("old_password", old_password);
            jsonInfo.put("new_password", new_password);
            jsonInfo.put("new_password_confirm", new_password_confirm);
            jsonInfo.put("enc", "1");
            jsonInfoStr = HttpUtils.createRequestJson("submit_reset_password", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * 上传用户头像
     *
     * @param bitmap
     * @return
     */

    public static String submit_upload_user_head(Bitmap bitmap) {
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            // The bitmap is turned into a Base64 string through AppUtil.bitmapToBase64, with 60
            // passed as its second argument. This runs on the calling thread inside the JSON
            // build, and the string is stored under user_head_images.
            jsonInfo.put("user_head_images", AppUtil.bitmapToBase64(bitmap,60));
            jsonInfoStr = HttpUtils.createRequestJson("submit_upload_user_head", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }



    /**
     * @param page
     * @param page_size
     * @param price_label
     * @return
     */
    public static String get_search(int page, int page_size, int price_label) {
        // Uses the same action, get_search, as SearchParmes, but sends page, page_size and
        // price_label as numbers rather than strings.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("page", page);
            jsonInfo.put("page_size", page_size);
            jsonInfo.put("price_label", price_label);
            jsonInfoStr = HttpUtils.createRequestJson("get_search", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**获取检索参数的接口，该接口可以实现分类和搜索以及列表图和首页limit的功能
     */
    public static String SearchParmes(String page, String page_size, String sort_type,String start_price,String end_price,String cid,String brand_id,String query,String taobao_type,String index_type) {
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            // All ten values are strings put in as given. Because org.json drops a key whose value
            // is null, callers can pass null for filters they do not use, and those keys are then
            // left out of the body.
            jsonInfo.put("cid", cid);
            jsonInfo.put("page", page);
            jsonInfo.put("query", query);
            jsonInfo.put("page_size", page_size);
            jsonInfo.put("sort_type", sort_type);
            jsonInfo.put("start_price", start_price);
            jsonInfo.put("index_type", index_type);
            jsonInfo.put("end_price", end_price);
            jsonInfo.put("taobao_type",taobao_type);
            jsonInfo.put("brand_id", brand_id);
            jsonInfoStr = HttpUtils.createRequestJson("get_search", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**获取首页数据的接口
     */
    public static String getIndexProductListParams(String page, String pageSize) {
        // page and page_size go in as the strings passed, not as numbers.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("page", page);
            jsonInfo.put("page_size", pageSize);
            jsonInfoStr = HttpUtils.createRequestJson("get_index_product_list", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * Uid-only body under the action get_index_focus.
     */
    public static String getIndexfocusParams() {
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfoStr = HttpUtils.createRequestJson("get_index_focus", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**导购的二级分类
     */
    public static String guideCategoryParmes() {
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            // The three values are fixed strings, so every call sends the same body apart from the
            // uid.
            jsonInfo.put("is_with_count", "1");
            jsonInfo.put("index_type", "guidelist");
            jsonInfo.put("sort_type", "new");
            jsonInfoStr = HttpUtils.createRequestJson("get_guide_category_list", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**获取用户积分
     */
    public static String getUserPointsParams() {
        // Uid-only body; the same result could come from comm_uid_req_data("get_user_points").
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfoStr = HttpUtils.createRequestJson("get_user_points", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /***签到
     */
    public static String SubmitCheckinParams() {
        // Uid-only body under submit_checkin, so it applies to the user set in App.currentUserBean
        // when built.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfoStr = HttpUtils.createRequestJson("submit_checkin", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;

    }

    /**获取收藏的接口
     */
    public static String getCangListParams(String page, String page_size) {
        // Paging values are strings here, unlike the int paging in get_order_list.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("page", page);
            jsonInfo.put("page_size", page_size);
            jsonInfoStr = HttpUtils.createRequestJson("get_cang_list", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**添加收藏的接口
     */
    public static String SubmitAddCang(String product_id) {
        // product_id is sent with the uid; the delete call below uses the same keys under a
        // different action.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("product_id", product_id);
            jsonInfoStr = HttpUtils.createRequestJson("submit_add_cang", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**删除收藏的接口
     */
    public static String SubmitDeleteCang(String product_id) {
        // Body identical to SubmitAddCang except for the action, submit_delete_cang.
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("product_id", product_id);
            jsonInfoStr = HttpUtils.createRequestJson("submit_delete_cang", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }


    /**
     * page and page_size are strings, sent under get_integration_list.
     */
    public static String getIntegrationListParams(String page,String page_size){
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("page",page);
            jsonInfo.put("page_size",page_size);
            jsonInfoStr = HttpUtils.createRequestJson("get_integration_list", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }


    /**
     * The item is identified by the key id, as passed.
     */
    public static String getIntegrationDetail(String id){
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("id", id);
            jsonInfoStr = HttpUtils.createRequestJson("get_integration_detail", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * Pairs the item id with the address_id of a stored address, both as strings.
     */
    public static String submitIntegrationConfirm(String id,String address_id) {
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("id", id);
            jsonInfo.put("address_id", address_id);
            jsonInfoStr = HttpUtils.createRequestJson("submit_integration_confirm", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * Uses the key order_id, not temai_order_id, so comm_order_json cannot build this body.
     */
    public static String getIntegralOrderInfo(String order_id){
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("order_id", order_id);
            jsonInfoStr = HttpUtils.createRequestJson("get_integral_order_info", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * Same paging keys as getIntegrationListParams, but under the action get_integration_order.
     */
    public static String getIntegrationOrde(String page,String page_size){
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("page",page);
            jsonInfo.put("page_size",page_size);
            jsonInfoStr = HttpUtils.createRequestJson("get_integration_order", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * String paging values with the uid, under get_browse_list.
     */
    public static String getBrowseList(String page,String page_size){
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("page",page);
            jsonInfo.put("page_size",page_size);
            jsonInfoStr = HttpUtils.createRequestJson("get_browse_list", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * Binds client_id to the uid set at call time. Built while App.currentUserBean is null, it
     * sends uid 0.
     */
    public static String submitUserAppPushBind(String client_id){
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("client_id",client_id);
            jsonInfoStr = HttpUtils.createRequestJson("submit_user_app_push_bind", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * Uid-only body asking for the status under get_push_switch_status.
     */
    public static String getPushSwitchStatus(){
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfoStr = HttpUtils.createRequestJson("get_push_switch_status", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * switch_status is sent as the given string; its accepted values are not checked here.
     */
    public static String submitUpdatePushSwitchStatus(String switch_status){
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("switch_status",switch_status);
            jsonInfoStr = HttpUtils.createRequestJson("submit_update_push_switch_status", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * product_id with the uid, under get_temai_product_detail.
     */
    public static String getTemaiProductDetail(String product_id){
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("product_id", product_id);
            jsonInfoStr = HttpUtils.createRequestJson("get_temai_product_detail", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * p_id and type_id are passed through as strings with the uid.
     */
    public static String click_count(String p_id,String type_id){
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("p_id", p_id);
            jsonInfo.put("type_id", type_id);
            jsonInfoStr = HttpUtils.createRequestJson("click_count", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }

    /**
     * Sends product_id, temai_stock_id and product_num as strings. submit_set_shopcart uses
     * temai_product_id instead and takes its values from a StoreModel.
     */
    public static String submitAddShopcart(String product_id,String temai_stock_id,String product_num){
        String jsonInfoStr = null;
        JSONObject jsonInfo;
        try {
            jsonInfo = new JSONObject();
            setUserUid(jsonInfo);
            jsonInfo.put("product_id",product_id);
            jsonInfo.put("temai_stock_id", temai_stock_id);
            jsonInfo.put("product_num",product_num);
            jsonInfoStr = HttpUtils.createRequestJson("submit_add_shopcart", jsonInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonInfoStr;
    }



}
