/*
 * Collects the string keys that pages use to store values for the next page and read them back, so
 * sender and receiver share one constant instead of retyping the text. Only the stored value
 * string matters for matching, and it often differs from the field name: TAG_PROVINCE holds
 * "privince" and TAG_OLD_OR_NEW_PHONE holds "new_or_old_tel". Renaming a field is therefore
 * harmless, but editing a value breaks any reader that still expects the old text. Several keys
 * carry 1-or-0 flags whose meaning is given in their comments.
 */
package com.welnevan.hg.utils;

/**
 * 定义全局所有TAG的Key
 */
public class IntentTagConst {

    // 积分说明
    public static final String INTENT_TAG_EXPLAIN_WEB_URL = "Explain_Web_URL";
    //彩蛋key值
    public static final String TAG_EARN_BONUS_BEAN = "earn_bonus_bean";
    //积分易购 .规则
    public static final String INTENT_TAG_GIFT_TYPE = "gift_Type";
    /**
     * Record id sent together with the gift_Type key above.
     */
    public static final String INTENT_TAG_GIFT_RECORD_ID = "gift_record_id";
    //积分竞拍
    public static final String INTENT_TAG_G_ID = "g_id";

    //返回页面来源类型,//3代表我的奖品
    public static final String TAG_INTEGRAL_OR_MY_AWARD = "integral_or_my_award";
    /**
     * Record id that goes with integral_or_my_award, where a value of 3 marks the my-award page.
     */
    public static final String TAG_AWARD_RECORD_ID = "award_record_id";
    // 积分奖品信息
    public static final String TAG_INTEGRAL_AWARD_INFO = "integral_award_info";


    // 显示失败和成功页面的文字
    public static final String TAG_SUCCESS_TITLE = "success_title";
    /**
     * Body text shown under success_title on the result page.
     */
    public static final String TAG_SUCCESS_CONTENT = "success_content";

    // 成功页面是否直接返回order list，是1，不是0, 进入drawDetail page返回用
    public static final String TAG_BINGING_SUCCESS_BACK = "success_back";

    // 奖品详情页根绝name来判断显示信息
    public static final String TAG_AWARD_GOODS_DETAIL = "award_goods_detail";

    // 是否显示通知的关闭
    public static final String TAG_INTEGRAL_NOTICE = "integral_notice";

    // 位选，如果是1，显示注册界面的文案，是0，显示重置密码界面的文案
    public static final String TAG_SET_OR_RESET_PASSWORD = "set_or_reset_password";
    /**
     * Key for the phone-check value used in the phone-binding flow next to new_or_old_tel.
     */
    public static final String TAG_PHONE_CHECK = "phone_check";
    // 新为1，旧为0
    public static final String TAG_OLD_OR_NEW_PHONE = "new_or_old_tel";
    /**
     * The stored text is "register_zhanghao", not the field's spelling, so readers must use this
     * constant.
     */
    public static final String TAG_REGISTER_ZNHANGHAO = "register_zhanghao";
    // 是注册还是重置密码
    public static final String TAG_REGISTER_OR_SHENFEN = "register_or_shenfen";

    // 奖品记录属性
    public static final String TAG_AWARD_RECORD_MESSAGE = "award_record_message";

    // 位选，如果是1是大分类，是0是子分类
    public static final String TAG_ONE_OR_TWO_CATEGORY = "one_or_two_category";
    //当大分类时需要传的参数id，gc_id是子分类的id
    public static final String TAG_ONE_CATEGORY_ID = "one_category_id";

    // 子分类的id
    public static final String TAG_GC_ID = "gc_id";
    /**
     * Display name that pairs with gc_id for the same subcategory.
     */
    public static final String TAG_GC_NAME = "gc_name";
    /**
     * Upper-case value, unlike most keys here, and string keys match only on the exact text.
     */
    public static final String TAG_FENHONG_RECORD = "MY_FENHONG_RECORD";
    /**
     * Total that goes with the MY_FENHONG_RECORD key.
     */
    public static final String TAG_FENHONG_TOTAL_NUM = "fenhong_total";

    // 商品规格等信息详情
    public static final String DETAIL = "detail";
    // 地址选择省份
    public static final String TAG_PROVINCE = "privince";
    // 每日一签积分
    public static final String TAG_HOME_SIGN_IN_INTEGRAL_BEAN = "HomeSignInIntegralBean";
    // 首页点击的是分类里面的大图标，1是店铺分类，2是品牌分类
    public static final String INDEX_TYPE = "index_type";

    // 关于我们，help，详情界面显示时的问题，点击首页的品牌滚动条时时true，其他地方时false
    public static final String TAG_SubjectImageViewIsShow = "titleImageViewIsShow";

    // 我的积分提取
    public static final String TAG_MyIntegral = "TAG_MyIntegral";
    // 我的分红提取
    public static final String TAG_MyShareBonus = "TAG_MyShareBonus";
    // 我要许愿
    public static final String TAG_MYHOPE = "MY_HOPE";
    // 搜索许愿
    public static final String TAG_SEARCH_MYHOPE = "MY_SEARCH_HOPE";
    /**
     * Brand, category-name and cid keys are plain lowercase strings matching their field names.
     */
    public static final String BRAND_ID = "brand_id";
    public static final String CATEGORY_NAME = "category_name";
    public static final String CID = "cid";
    // 收货地址，区分修改与新增
    public static final String TAG_AddressShowType = "AddressShowType";
    // 直接跳转到地址管理列表
    public static final String TAG_Address_Record = "AddressRecord";
    // 直接跳转到重置密码
    public static final String TAG_ReSetPasswordType = "ReSetPasswordType";
    /**
     * Keys whose values simply repeat their lowercase names.
     */
    public static final String SMS_CODE = "sms_code";
    public static final String RULES = "rules";
    public static final String STORE = "store";
    public static final String TAG_MOBLIE_ICON = "mobile_icon";
    // 地址选择区县列表
    public static final String TAG_CITY_TO_COUNTRY = "country_list";
    // 地址选择城市列表
    public static final String TAG_PROVINCE_TO_CITY = "city_list";
    // 地址选择市
    public static final String TAG_CITY = "city";
    // 微网站WEB
    public static final String TAG_WEB_DETAIL_BEAN = "WebDetailBean";
    // fav
    public static final String TAG_WEB_DETAIL_FAV = "fav";
    // 用户更换手机号码修改之后跳转到注册页面
    public static final String TAG_BINDING_PHONE_NEW_NUM = "new_phone";
    // 用户更换手机号码时，跳转到修改手机页面，点击了确定身份按钮之后
    public static final String TAG_WITHDRAW_CHANGE = "MY_PHONE_CHANGE";

}
