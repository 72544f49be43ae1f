/*
 * Holds the app's HTTP settings as static constants: endpoint addresses, integer request tags and
 * one request timeout, all read straight off the class. Most addresses are built by appending a
 * path to URL_BASE, so changing URL_BASE moves every such endpoint and page together. WEB_URL_HELP
 * and WEB_URL_ABOUT instead carry their own full http addresses on a different host. Most URL_X
 * fields have a TAG_X int of the same name, and the tags are grouped into numeric ranges by
 * feature. A few fields are not final and can be reassigned at run time.
 */
package com.welnevan.hg.utils;

/**
 * 所有HTTP使用常量
 */
public class HttpConstants {

	/**
	 * Private and empty, so the class cannot be instantiated from outside; every member is static
	 * and is reached as HttpConstants.NAME.
	 */
	private HttpConstants() {
	}

	// ///////////////////////////////////////////////////////////////////////
	// ////////////////////// 专为测试使用的DNS与PDNS解析Start/////////////////
	// ///////////////////////////////////////////////////////////////////////
	public static final String URL_BASE = "https://shoptest.shop.example/";
	/**
	 * Same root as URL_BASE. URL_BASE and every URL_BASE + "..." field here is a static final
	 * String with a constant initializer, so Java treats it as a compile-time constant and copies
	 * its text into each class that reads it. After editing an address, every class that uses it
	 * must be recompiled or it keeps the old value. WEB_URL_HELP, WEB_URL_ABOUT and
	 * VALUE_HTTP_TIMEOUT are not final, so they are read at run time and any code may overwrite
	 * them. Two path pairs are identical: getIndexcode.php backs both security-code URLs and
	 * getIndexzhifupw.php backs both pay-password URLs, so editing one constant leaves its twin
	 * unchanged.
	 */
	public static final String URL_DNS = URL_BASE;
	// 非安全登录接口
	public static final String URL_LOGIN = URL_BASE + "api/mobile/getIndexlogin.php";
	// 非安全注册接口
	public static final String URL_REGISTER = URL_BASE + "api/mobile/getIndexregistered.php";
	// 安全注册接口
	public static final String URL_SECURITY_REGISTER = URL_BASE + "api/mobile/getIndexregisterv2.php";
	// 修改密码接口
	public static final String URL_MODIFY_PASSWORD = URL_BASE + "api/mobile/getIndexpasswd.php";
	// 注册密码弹框
	public static final String URL_PASSWORD_REGISTER = URL_BASE + "api/mobile/getIndexregistervpasw2.php";
	// 当日特卖接口
	public static final String URL_TODAYSALE_LIST = URL_BASE + "api/mobile/getIndexsale.php";
	// 当日特卖内头部栏目标题接口
	public static final String URL_TODAYSALE_TYPE_LIST = URL_BASE + "api/mobile/getIndexsaleactivity.php";
	// 预告接口
	public static final String URL_ONSALEPUBLIC_LIST = URL_BASE + "api/mobile/getIndexblock.php";
	// 公告列表接口
	public static final String URL_ANNOUNCE_LIST = URL_BASE + "api/mobile/getIndextrailer.php";
	// 新预告接口
	public static final String URL_XIN_ONSALEPUBLIC_LIST = URL_BASE + "api/mobile/getIndexblock2.php";
	// 分类接口
	public static final String URL_CATEGORY_LIST = URL_BASE + "api/mobile/getIndexcategorylist.php";
	// 商品接口
	public static final String URL_HOME_RECORD = URL_BASE + "api/mobile/getIndexgoods.php";
	// 点击专题跳转的页面接口
	public static final String URL_HOME_SUBJECT = URL_BASE + "api/mobile/getIndexactivity.php";
	// 搜索的接口
	public static final String URL_SEARCH = URL_BASE + "api/mobile/getIndexsearch.php";
	// 获取某个商品的信息
	public static final String URL_DETAIL_SURPLUS_TIME = URL_BASE + "api/mobile/getIndexgoodsidv2.php";
    // 获取个人信息
	public static final String URL_GET_BONUS = URL_BASE + "api/mobile/getIndexpersonal.php";
	// 提交修改登录密码
	public static final String URL_ACCOUNT_SET_RESET_PASSWORD = URL_BASE + "api/mobile/getIndexeditpwd.php";
	// 收货地址管理
	public static final String URL_ADDRESS_MANAGE = URL_BASE + "api/mobile/getIndexaddressmanage.php";
	// 新增收货地址
	public static final String URL_ADDRESS_ADD = URL_BASE + "api/mobile/getIndexaddress.php";
	// 修改收货地址
	public static final String URL_ADDRESS_MODIFY = URL_BASE + "api/mobile/getIndexaddressupdate.php";
	// 设置默认收货地址
	public static final String URL_ADDRESS_SET_DEFAULT = URL_BASE + "api/mobile/getIndexaddressdefault.php";
	// 删除某个收货地址
	public static final String URL_ADDRESS_DELETE = URL_BASE + "api/mobile/getIndexaddressdel.php";
	// 绑定支付宝
	public static final String URL_BINDING_ACCOUNT_ALIPAY = URL_BASE + "api/mobile/getIndexalipay.php";
	// 绑定银行卡
	public static final String URL_BINDING_ACCOUNT_BANK = URL_BASE + "api/mobile/getIndexbank.php";
	// 绑定手机号时安全验证
	public static final String URL_BINDING_NAME_SECURITY_CHECK = URL_BASE + "api/mobile/getIndexverify.php";
	// 确定邀请人
	public static final String URL_BINDING_NAME_SURE = URL_BASE + "api/mobile/getIndexauth.php";
	// 绑定手机号时检验新手机号是否被使用
	public static final String URL_BINDING_PHONE_CHECK = URL_BASE + "api/mobile/getIndexismobile.php";
	// 绑定手机号时确认更换手机号
	public static final String URL_BINDING_PHONE_CHANGE = URL_BASE + "api/mobile/getIndexeditmobile.php";
	// 喜欢功能添加到服务器
	public static final String URL_GOODS_ADD_HISTORY = URL_BASE + "api/mobile/getIndexaddrec.php";
	// 喜欢功能从服务器取出
	public static final String URL_GOODS_LOOK_HISTORY = URL_BASE + "api/mobile/getIndexaccrec.php";
	// 收藏商品
	public static final String URL_COLLECTION_GOODS = URL_BASE + "api/mobile/getIndexcollection.php";
	// 取消收藏
	public static final String URL_CANCEL_COLLECTION_GOODS = URL_BASE + "api/mobile/getIndexqxcollection.php";
	// 修改用户头像
	public static final String URL_TOU_XIANG = URL_BASE + "api/mobile/getIndexuploadv2.php";
	// 我要申请
	public static final String URL_IWILLAPPLY_CONTENT = URL_BASE + "api/mobile/getIndexsignup.php";
	// 我想要
	public static final String URL_WANT_CONTENT = URL_BASE + "api/mobile/getIndexwant.php";
	// 我的身份
	public static final String URL_MYIDENTITY_OPTIONS = URL_BASE + "api/mobile/getIndexidentity.php";
	// 我的邀请人
	public static final String URL_MYINVITER_OPTIONS = URL_BASE + "api/mobile/getIndexinviter.php";
	// 我的好友
	public static final String URL_MYFRIENDS_CONTENT = URL_BASE + "api/mobile/getIndexfriends.php";
	// 提交重置支付密码 resetpassword
	public static final String URL_RESETPASSWORD_CONTENT = URL_BASE + "api/mobile/getIndexzhifupw.php";
	// 获取验证码
	public static final String URL_SECURITYCODE_CONTENT = URL_BASE + "api/mobile/getIndexcode.php";
	// 提现绑定
	public static final String URL_WITHDRAW_CONTENT = URL_BASE + "api/mobile/getIndexbangding.php";
	// 提交重置支付密码 setresetpassword
	public static final String URL_SET_PAY_PASSWORD = URL_BASE + "api/mobile/getIndexzhifupw.php";
	// 取现界面
	public static final String URL_WITHDRAW_MYMONEY = URL_BASE + "api/mobile/getIndextixian.php";
	// 积分兑换确认
	public static final String URL_INTEGRAL_EXCHANGE_SURE = URL_BASE + "api/mobile/getIndexchangecheck.php";
	// 积分攻略
	public static final String WEB_URL_JF_RAIDERS			= URL_BASE + "wap_help/jf_raiders.html";

	// 帮助中心
	public static String WEB_URL_HELP = "http://m.shop.example/html5/help.html";

	// 关于我们
	public static String WEB_URL_ABOUT = "http://m.shop.example/html5/about.html";

	// 分享注册地址
	public static final String WEB_URL_SHARE_REGISTER   = URL_BASE + "modules/wap/index.php";

	// 分享算法
	public static final String WEB_URL_SHARE_BONUS	  	= URL_BASE + "wap_help/share_bonus.html";

	// app icon
	public static final String WEB_URL_ICON				= URL_BASE + "wap_help/images/icon_hg.png";

	// 分享图标
	public static final String WEB_URL_SHARE_ICON		= URL_BASE + "wap_help/images/icon_share.jpg";

	// 积分竞拍规则
	public static final String WEB_URL_JINGPAI_RULE = URL_BASE + "wap_help/jingpai_rule.html";
	//积分说明
	public static final String WEB_URL_JF_EXPLAIN = URL_BASE + "wap_help/jifen_explain.html";
	//用户协议
	public static final String WEB_URL_USER_AGREEMENT = URL_BASE + "wap_help/user_agreement.html";

	// 每日一签添加积分
	public static final String URL_HOME_SIGN_IN_ADD_INTEGRAL = URL_BASE + "api/mobile/getIndexaddpoints.php";
	// 每日一签积分历史
	public static final String URL_HOME_SIGN_IN_INTEGRAL_HISTORY_GET = URL_BASE + "api/mobile/getIndexdate.php";
	// 签到页轮播图
	public static final String URL_SIGN_IN_BANNER = URL_BASE + "api/mobile/getIndexEyeimage.php";
	// 积分列表
	public static final String URL_INTEGRAL_LIST = URL_BASE + "api/mobile/getIndexshopintegral.php";
	// 首页轮播图
	public static final String URL_HOME_BANNER = URL_BASE + "api/mobile/getIndexEye.php";
	// 首页分类
	public static final String URL_HOME_CATETORY = URL_BASE + "api/mobile/getIndexcategory.php";
	// 分类更多页面
	public static final String URL_HOME_CATEGORY_MORE = URL_BASE + "api/mobile/getIndexcategorypage.php";
	// 二级分类更多页面
	public static final String URL_HOME_TWO_CATEGORY_MORE = URL_BASE + "api/mobile/getIndexcategorypage2.php";
	// 搜索联想词
	public static final String URL_SEARCH_RELEVANCE_WORD = URL_BASE + "api/mobile/getIndexlenovosource.php";
	// 积分奖品详情
	public static final String URL_INTEGRAL_AWARD_DETAIL = URL_BASE + "api/mobile/getIndexdraw.php";
	// 积分奖品兑换
	public static final String URL_INTEGRAL_AWARD_DETAIL_COMMIT = URL_BASE + "api/mobile/getIndexdrawcheck.php";
	// 积分竞拍详情
	public static final String URL_INTEGRAL_AUCTION_DETAIL = URL_BASE + "api/mobile/getIndexbidding.php";
	// 积分竞拍出价记录
	public static final String URL_INTEGRAL_AUCTION_RECORD_LIST = URL_BASE + "api/mobile/getIndexbidd.php";
	// 积分竞拍出价
	public static final String URL_INTEGRAL_AUCTION_DETAIL_COMMIT = URL_BASE + "api/mobile/getIndexauctioncheck.php";
	// 积分兑换详情
	public static final String URL_INTEGRAL_EXCHANGE_DETAIL = URL_BASE + "api/mobile/getIndexexchange.php";

	// 我的积分
	public static final String URL_MY_INTEGRAL_ALL = URL_BASE + "api/mobile/getIndexmypoints.php";
	// 我的积分-积分明细-收入
	public static final String URL_MY_INTEGRAL_INCOME = URL_BASE + "api/mobile/getIndexshoupoints.php";
	// 我的积分-积分明细-支出
	public static final String URL_MY_INTEGRAL_SPEND = URL_BASE + "api/mobile/getIndexchupoints.php";
	// 我的积分-积分明细-过期
	public static final String URL_MY_INTEGRAL_BONUS = URL_BASE + "api/mobile/getIndexexpiredpoints.php";

	// 我的积分-刷新积分记录
	public static final String URL_REFRESH_SCORE = URL_BASE + "api/mobile/getIndexcountpoints.php";

	// 我的积分-奖品详情
	public static final String URL_MY_AWARD_DETAIL = URL_BASE + "api/mobile/getIndexdraw2.php";

	// 我的积分-我的实物列表
	public static final String URL_MY_GIFT_LIST = URL_BASE + "api/mobile/getIndexintegralorder.php";

	// 我的积分-我要许愿
	public static final String URL_MY_HOPE = URL_BASE + "api/mobile/getIndexwish.php";
	// 我的积分-删除许愿
	public static final String URL_DELETE_HOPE = URL_BASE + "api/mobile/getIndexdelwish.php";
	// 我的积分-许愿列表里面的数据
	public static final String URL_MY_HOPE_DATA_LIST = URL_BASE + "api/mobile/getIndexsearchwish.php";
	// 我的积分-我的收藏列表
	public static final String URL_MY_COLLECT_LIST = URL_BASE + "api/mobile/getIndexcollect.php";

	// 物流查询
	public static final String URL_MY_GIFT_LOGISTICS = URL_BASE + "api/mobile/getIndexlogistics.php";
	// 实物确认收货
	public static final String URL_MY_GIFT_RECEIVE = URL_BASE + "api/mobile/getIndexreceipt.php";
	// 实物评价
	public static final String URL_GIFT_COMMENT_COMMIT = URL_BASE + "api/mobile/getIndexevaluation.php";
	// 实物评价列表
	public static final String URL_GIFT_COMMENT_LIST = URL_BASE + "api/mobile/getIndexevaluationlist.php";

	// 升级邀请人数
	public static final String URL_SHENGJI_INVITE_NUM = URL_BASE + "api/mobile/getIndexinvitenum.php";

	// 更新设备UUID
	public static final String URL_PUSH_BINDING = URL_BASE + "api/mobile/getIndexdeviceid.php";

	// 获取验证码
	public static final String URL_GET_SECURITY_CODE = URL_BASE + "api/mobile/getIndexcode.php";

	// 我的新消息个数
	public static final String URL_MY_MESSAGE_UNREAD_COUNT = URL_BASE + "api/mobile/getIndexmessagestate.php";

	// 消息列表
	public static final String URL_MY_MESSAGE = URL_BASE + "api/mobile/getIndexmessage.php";

	// 消息活动状态修改
	public static final String URL_MY_MESSAGE_STATUS_MODIFY = URL_BASE + "api/mobile/getIndexmessageedit.php";

	// 消息参与活动
	public static final String URL_USER_SIGN_PUSH = URL_BASE + "api/mobile/getIndexsignstatus.php";

	// 版本更新
	public static final String URL_VERSION = URL_BASE + "api/mobile/getIndexversion.php";

	// 检测是否设置了支付密码
	public static final String URL_WHETHER_SET_PASSWORD = URL_BASE + "api/mobile/getIndexpanzhifupw.php";

	// 奖金明细
	public static final String URL_FENHONG_RECORD = URL_BASE + "api/mobile/getIndexvipbonus.php";

	// 赚奖金
	public static final String URL_EARN_BONUS = URL_BASE + "api/mobile/getIndexmakebonus.php";

	// ///////////////////////////////////////////////////////////////////////
	// ////////////////////// 专为测试使用的DNS与PDNS解析 END/////////////////
	// ///////////////////////////////////////////////////////////////////////

	// 域名
	public static final String DOMAIN = "www.shop.example";

	// ///////////////////////////////////////////////////////////////////////
	// //////////////////////////// HTTP的TAG Start //////////////////////////
	// ///////////////////////////////////////////////////////////////////////
	// 登录
	public final static int TAG_LOGIN = 5001;
	// 注册
	public final static int TAG_REGISTER = 5003;
	// 获取验证码
	public final static int TAG_GET_SECURITY_CODE = 5002;
	// 修改密码
	public final static int TAG_MODIFY_PASSWORD = 5101;
	// 获取个人信息
	public final static int TAG_GET_BONUS = 5102;
	// 收货地址管理
	public final static int TAG_URL_ADDRESS_MANAGE = 5103;
	// 提交修改登录密码
	public final static int TAG_ACCOUT_SET_RESET_PASSWORD = 5106;
	// 提交修改支付密码申请
	public final static int TAG_RESET_PASSWORD = 5104;
	// 提交修改支付密码
	public final static int TAG_SET_PASSWORD = 5105;
	// 当日特卖
	public final static int TAG_TODAYSALE_LIST = 2001;
	// 当日特卖内头部栏目标题接口
	public final static int TAG_TODAYSALE_TYPE_LIST = 2005;
	// 新预告
	public final static int TAG_XIN_ONSALEPUBLIC_LIST = 2006;
	// 预告
	public final static int TAG_ONSALEPUBLIC_LIST = 2002;
	// 公告列表
	public final static int TAG_ANNOUNCE_LIST = 2003;
	// 分类
	public final static int TAG_CATEGORY_LIST = 2004;
	// 版本更新
	public final static int TAG_VERSION = 5022;
	// 检测是否设置了支付密码
	public final static int TAG_WHETHER_SET_PASSWORD = 5023;
	// 推送的绑定账号 换uuid
	public final static int TAG_PUSH_BINDING = 1015;

	// 喜欢功能从服务器取数据
	public final static int TAG_GOODS_LOOK_HISTORY = 1015;
	// 喜欢功能上传到服务器
	public final static int TAG_GOODS_ADD_HISTORY = 1014;
	// 首页我要许愿
	public final static int TAG_MYWANT_CONTENT = 5004;
	// 首页我要申请
	public final static int TAG_IWILLAPPLY_CONTENT = 5008;
	// 我的身份
	public final static int TAG_MYIDENTITY_OPTIONS = 5005;
	// 我的邀请人
	public final static int TAG_MYINVITER_OPTIONS = 5006;
	// 我的好友
	public final static int TAG_MYFRIENDS_CONTENT = 5007;
	// 短信验证码
	public final static int TAG_SECURITYCODE_CONTENT = 5014;
	// 重置支付密码
	public static final int TAG_RESETPASSWORD_CONTENT = 5015;
	// 设置支付密码
	public final static int TAG_SET_PAY_PASSWORD = 5012;
	// 提现绑定
	public final static int TAG_WITHDRAW_CONTENT = 5013;
	// 首页订阅数据接口
	public final static int TAG_HOME_RECORD = 1002;
	// 首页活动接口
	public final static int TAG_HOME_SUBJECT = 1004;
	// 商品搜索
	public final static int TAG_SEARCH = 1005;
	// 商品搜索相关联字符
	public final static int TAG_SEARCH_RELEVANCE_WORD = 1006;
	// 商品详情
	public static final int TAG_DETAIL_SURPLUS_TIME = 1016;
	// 积分刷新
	public static final int TAG_REFRESH_SCORE = 1009;
	// 收藏商品
	public static final int TAG_COLLECTION_GOODS = 1010;
	// 提现界面
	public static final int TAG_MY_WITHDRAW_MONEY = 5020;

	// 取消收藏
	public static final int TAG_CANCEL_COLLECTION_GOODS = 1011;
	// 首页积分历史
	public static final int TAG_HOME_SIGN_IN_INTEGRAL_HISTORY_GET = 1008;
	// 首页分类更多
	public static final int TAG_HOME_CATEGORY_MORE = 1007;
	// 首页二级分类更多
	public static final int TAG_HOME_TWO_CATEGORY_MORE = 2007;
	// 首页每日一签积分赠送
	public static final int TAG_HOME_SIGN_IN_ADD_INTEGRA = 1012;
	// 首页每日一签轮播图
	public static final int TAG_SIGN_IN_BANNER = 1013;
	// 第一页轮播图
	public static final int TAG_HOME_BANNER = 1001;
	// 首页分类
	public static final int TAG_HOME_CATETORY = 1003;
	// 消息参与活动
	public static final int TAG_USER_SIGN_PUSH = 1017;
	// 消息取消参加活动
	public static final int TAG_USER_SIGN_PUSH_CANCEL = 1018;
	// 积分奖品
	public static final int TAG_INTEGRAL_AWARD_LIST = 3001;
	// 积分奖品详情
	public static final int TAG_INTEGRAL_AWRD_DETAIL = 3101;
	// 积分奖品兑换
	public static final int TAG_INTEGRAL_AWARD_DETAIL_COMMIT = 3102;

	/**
	 * Tag for URL_MY_AWARD_DETAIL, the my-points award detail request. Detail tags extend their
	 * list tag's family. The award list is 3001 and its details take 3101, 3102 and 3103. The
	 * auction list 3002 has 3201 to 3203, and the exchange list 3003 has 3301 and 3302. A new tag
	 * in one of these families should follow that scheme and should not reuse a number another
	 * field already holds, because tags are plain ints and nothing in the class checks them for
	 * uniqueness.
	 */
	public static final int TAG_MY_AWRD_DETAIL = 3103;

	// 积分竞拍
	public static final int TAG_INTEGRAL_AUCTION_LIST = 3002;
	// 积分竞拍详情
	public static final int TAG_INTEGRAL_AUCTION_DETAIL = 3201;
	// 积分竞拍出价记录
	public static final int TAG_INTEGRAL_AUCTION_RECORD_LIST = 3202;
	// 积分竞拍出价
	public static final int TAG_INTEGRAL_AUCTION_DETAIL_COMMIT = 3203;
	// 积分兑换
	public static final int TAG_INTEGRAL_EXCHANGE_LIST = 3003;
	// 积分兑换详情
	public static final int TAG_INTEGRAL_EXCHANGE_DETAIL = 3301;
	// 积分兑换详情确定
	public static final int TAG_INTEGRAL_EXCHANGE_DETAIL_SURE = 3302;
	// 我的积分全部
	public static final int TAG_MYINTEGRAL_ALL = 5009;
	// 我的积分收入属性
	public static final int TAG_MYINTEGRAL_INCOME = 5010;
	// 我的积分支出属性
	public static final int TAG_MYINTEGRAL_SPEND = 5011;
	// 我的积分过期属性
	public static final int TAG_MYINTEGRAL_BONUS = 5021;

	// 我的积分我要许愿
	public static final int TAG_MY_HOPE = 5016;
	// 删除我的许愿
	public static final int TAG_DELETE_HOPE = 5024;
	// 我的积分许愿列表信息
	public static final int TAG_MY_HOPE_DATA_LIST = 5017;
	// 我的积分我的实物详情
	public static final int TAG_MY_GIFT_LIST = 5018;
	// 我的积分我的收藏品列表
	public static final int TAG_MY_COLLECT_LIST = 5019;
	// 奖金明细
	public static final int TAG_FENHONG_RECORD = 5025;
	// 物流查询
	public static final int TAG_MY_GIFT_LOGISTICS = 5601;
	// 实物确认收货
	public static final int TAG_MY_GIFT_RECEIVE = 5602;
	// 实物评价
	public static final int TAG_GIFT_COMMENT_COMMIT = 5603;
	// 实物评价列表
	public static final int TAG_GIFT_COMMENT_LIST = 5604;

	// 地址
	// 新增地址
	public static final int TAG_ADDRESS_ADD = 5605;
	// 修改收货地址
	public static final int TAG_ADDRESS_MODIFY = 5606;
	// 设置默认地址
	public static final int TAG_ADDRESS_SET_DEFAULT = 5607;
	// 删除地址
	public static final int TAG_ADDRESS_DELETE = 5608;
	// 升级邀请人数
	public static final int TAG_SHENGJI_INVITE_NUM = 5609;

	// 绑定支付宝
	public static final int TAG_BINDING_ACCOUNT_ALIPAY = 5610;
	// 绑定银行卡
	public static final int TAG_BINDING_ACCOUNT_BANK = 5611;

	// 绑定手机号时安全验证
	public static final int TAG_BINDING_NAME_SECURITY_CHECK = 5612;
	// 确定邀请人
	public static final int TAG_BINDING_NAME_SURE = 5613;
	// 绑定手机号时 检验新手机号是否被使用
	public static final int TAG_BINDING_PHONE_CHECK = 5614;
	// 绑定手机号时 确认更换手机号
	public static final int TAG_BINDING_PHONE_CHANGE = 5615;

	// 我的消息
	public static final int TAG_MY_MESSAGE = 5616;
	// 我的消息红点
	public static final int TAG_MY_MESSAGE_UNREAD_COUNT = 5618;
	// 我的消息修改活动状态
	public static final int TAG_MY_MESSAGE_STATUS_MODIFY = 5617;

	// 赚奖金
	public static final int TAG_EARN_BONUS = 4001;

	// //////////////////////////// HTTP的TAG END //////////////////////////////

	// 每个网络请求超时的时间
	public static int VALUE_HTTP_TIMEOUT = 20000;

}
