/*
 * Gathers the app's shared constants: storage paths on external storage, the ids and display names
 * of special sale sections, broadcast action strings, share and database names, and int request
 * codes. The path fields are built once, in the static initializer, the first time the class is
 * used, so they reflect the external storage directory at that moment. Fields not marked final,
 * such as the paths, titles and broadcast actions, are plain static variables that any caller can
 * reassign.
 */
package com.welnevan.hg.utils;

import android.os.Environment;

public class Const {

	/**根目录*/
	public static  String SDPATH;
	/**文件路径*/
	public static  String FILEDIR ;
	/**系统文件路径*/
	public static String SystemPath;
	/**相机图片路径*/
	public static  String PhotoPath ;
	/**临时文件目录路径*/
	public static  String TempFilePath ;
	/**临时文件目录路径（不带结尾斜杠）*/
	public static  String TempFilePathWithoutSlash ;
	/**头像文件名*/
	public static final String IMAGE_FILE_NAME = "touxiangImage.jpg";
	/**裁剪图文件名*/
	public static final String IMAGE_CAIJIAN_FILE_NAME = "tempImage.jpg";


	/**
	 * Section ids are all strings, including numeric-looking ones such as "48" and "47", so they
	 * must be compared with equals, not as numbers.
	 */
	public static final String CATEGORY_ALL_ID = "0";

	/** 今日特卖专场 */
	public static final String JRTM_ID = "jrtm001";
	/**
	 * Each _ID constant in this group is paired with a _NAME constant for the same section.
	 */
	public static final String JRTM_NAME = "今日特卖";
	/** 明日预告专场 */
	public static final String MRYG_ID = "mryg001";
	public static final String MRYG_NAME = "明日预告";

	/** 1折特卖专场 */
	public static final String YZTM_ID = "48";
	public static final String YZTM_NAME = "1折特卖";
	/** 9块9包邮专场 */
	public static final String JJBY_ID = "47";
	public static final String JJBY_NAME = "9块9";

	/** 天猫标题*/
	public static String TIAN_MAO_TEXT_title = "去天猫";
	/** 淘宝标题*/
	public static String TAO_MAO_TEXT_title = "去淘宝";

	public static String TIAN_MAO_SMALL_ICON_URL = "http://www.mall.example/upload/navi/goods/515bb86665f02425322f346547f51bb9.png";

	public static String SYSTEM_NAME = "Android";

	static {
		// The external storage directory is read only once, here. The folders are only named, not
		// created, so code that writes to them must create them first.
		SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath();
		// FILEDIR ends with a slash so that subfolders can be appended directly. For example, with
		// SDPATH "/sd", PhotoPath becomes "/sd/Welnevan/photo/".
		FILEDIR = SDPATH + "/Welnevan/";
		// The leading dot makes the folder hidden under the usual Unix naming convention, e.g.
		// "/sd/Welnevan/.system/".
		SystemPath=FILEDIR+".system/";
		PhotoPath = FILEDIR + "photo/";
		TempFilePath= FILEDIR +"temp/";
		// This is the same folder as TempFilePath without the trailing slash: with SDPATH "/sd" it
		// is "/sd/Welnevan/temp" rather than "/sd/Welnevan/temp/", so appending a file name to it
		// needs a "/" first.
		TempFilePathWithoutSlash = FILEDIR + "temp";
	}

	/**
	 * Broadcast action strings are prefixed with the app package. A sender and its receiver match
	 * only when they use exactly the same string, so these constants should be used on both sides.
	 */
	public static String BROADCAST_FAVORITE = "com.welnevan.hg.broadcast_favorite";
	public static String BROADCAST_PASSWORD = "com.welnevan.hg.broadcast_set_password";
	public static String BROADCAST_HOME_COLLECT = "com.welnevan.hg.broadcast_collect";
	public static String BROADCAST_CHOUJIANG = "com.welnevan.hg.broadcast_choujiang";


	public static String SHARE_TITLE = "优选商城";

	/** DB的名字 */
	public static String DB_NAME = "db_welnevan";

	/** 收藏 */
	public static final int LOGIN_COLLECT_REQUEST = 14001;
	/** 签到 */
	public static final int SIGN_IN_REQUEST = 10001;
	/** 签到 */
	public static final int NOTIFICATION_SIGN_IN_ID = 101;

	/** 签到完成 */
	public static final int SIGN_IN_COMPLETE = 12001;

	// ********************* 转向新页面 *********************
	/** 今日特卖 去分享结果页面请求码 */
	public static final int GO_TODAY_SALE_RESULT = 13002;
	/** 今日特卖 去分享公共页面请求码 */
	public static final int Go_TODAY_ONSALEPUBLIC_REQUEST = 13001;

	/** 积分奖励 */
	public static final int LOGIN_INTEGRAL_AWARD_REQUEST = 10003;
	// *********提现密码设置成功码*********
	/** 提现密码设置成功 */
	public static final int EXTRACT_SET_PAY_PASSWORD = 51010;
	/** 登录界面 */
	public static final int LOGIN_REQUEST = 52001;
	/** 登录完成 */
	public static final int LOGIN_COMPLETE = 52011;
	/** 退出成功 */
	public static final int LOGOUT_COMPLETE = 52015;
	// *********设置支付密码*****************
	/** 设置支付密码 */
	public static final int SET_PAY_PASSWORD = 51009;
	// ******修改密码************************
	/** 修改密码 */
	public static final int MODIFY_PASSWORD = 51008;
	/** 设置密码 */
	public static final int URL_SET_PASSWORD = 1;
	/** 重置密码 */
	public static final int URL_RESET_PASSWORD = 2;
	/** 重置密码跳转码 */
	public static final int RESET_PASSWORD = 51007;


	/**
	 * 积分兑换
	 */
	public static final int INTERGRAL_EXCHANGE_LOGIN = 30001;
	/**
	 * Every int code in this class has a distinct value, grouped by leading digits (10xxx, 12xxx
	 * to 14xxx, 30xxx and 51xxx to 54xxx, plus 1, 2 and 101). A new code should take an unused
	 * value so that handlers comparing codes can tell them apart.
	 */
	public static final int INTERGRAL_EXCHANGE_ADRESS_CHANGE = 30002;
	// *********地址管理************
	/** 添加地址 */
	public static final int ADDRESS_ADD = 51001;
	/** 修改类添加地址 */
	public static final int ADDRESS_MODIFY = 51002;
	/** 显示地址 */
	public static final int ADDRESS_SHOW = 51003;
	/** 保存地址 */
	public static final int ADDRESS_SAVE = 51004;
	/** 删除地址 */
	public static final int ADDRESS_DELETE = 51005;
	/** 设置默认地址 */
	public static final int ADDRESS_SET_DEFAULT = 51006;

	// **********注册请求码*************
	/** 注册首页进入请求码 */
	public static final int REGISTER_ENTER = 52019;
	/** 注册设置密码请求码 */
	public static final int REGISTER_SET_PASSWORD = 52021;

	// **********绑定请求码*************
	/** 新手进入-姓名 */
	public static final int BINGING_NAME_ENTER = 53001;
	/** 新手进入-绑定手机 */
	public static final int BINGING_PHONE_ENTER = 53002;
	/** 新手进入-绑定已有账号 */
	public static final int BINGING_ACCOUNT_ENTER = 53003;
	/** 新手进入-绑定成功返回 */
	public static final int BINGING_SUCCESS_BACK = 53004;
	/** 新手进入-重置密码 */
	public static final int BINGING_RESET_PASSWORD_ENTER = 53005;
	/** 两个新的分类界面进入 */
	public static final int TWO_CATEGORY = 53006;


	// ************领取积分************
	/** 领取积分 */
	public static final int INTEGRAL_AWARD = 54001;
	/** 我的奖励 */
	public static final int MY_AWARD = 54002;
	/** 绑定新手机 */
	public static final int BINDING_NEW_PHONE = 54003;
	/** 绑定旧手机 */
	public static final int BINDING_OLD_PHONE = 54004;



	/** 忘记密码 */
	public static final int LOGIN_FORGET_PASSWORD_ENTER = 52020;

	/** 重置密码返回 */
	public static final int LOGIN_RESET_PASSWORD = 52022;
	/** 用户简介 */
	public static final int USER_INSTALL_REQUEST = 52024;

	/** 赚红包 */
	public static final int LOGIN_WODEFENHONG_REQUEST = 52003;
	/** 赚积分 */
	public static final int LOGIN_EARN_BONUS_REQUEST = 52023;
	/** 我的商城优惠券列表 */
	public static final int LOGIN_WODELIWU_REQUEST = 52005;
	/** 我的商城账户（优惠券和礼品卡列表） */
	public static final int LOGIN_WODEZHANGHU_REQUEST = 52017;
	/** 我的收藏 */
	public static final int LOGIN_WODESHOUCANG_REQUEST = 52006;
	/** 订单查询 */
	public static final int LOGIN_ORDER_REQUEST = 52039;
	/** 我的信誉 */
	public static final int LOGIN_WODEXINYUAN_REQUEST = 52007;

	/** 浏览历史 */
	public static final int LOGIN_LOOKHISTORY_REQUEST = 52025;
	/** 预售提醒人 */
	public static final int LOGIN_SALE_REMIND_REQUEST = 52026;
	/** 用户管理 */
	public static final int USER_MANAGE_REQUEST = 52014;
	/** 注册完成 */
	public static final int REGISTER_COMPLETE = 52013;
	/** 注册用户 */
	public static final int REGISTE_REQUEST = 52012;
	/**消息管理*/
	public static final int LOGIN_MY_MESSAGE_REQUEST = 52027;
	/** 微信关注 */
	public static final int LOGIN_FOLLOW_WECHAT_REQUEST = 52028;
    /**购物车*/
	public static final int LOGIN_SHOPCART_REQUEST = 52029;

	/** 邀请好友 */
	public static final int LOGIN_YAOQINGHAQYOU_REQUEST = 52002;

	/**
	 * The private constructor keeps the class from being instantiated; all members are static.
	 */
	private Const() {}
}
