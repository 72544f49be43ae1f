/*
 * Gathers app-wide values in one place: result codes, the API base address, intent and preference
 * keys, share texts, page addresses and status numbers. Fields marked final are compile-time
 * constants that Java copies into the code that uses them, so changing one means rebuilding those
 * callers. The other fields are plain statics that any code can reassign at run time, and every
 * later reader then sees the new value.
 */
package com.app.core.configuration;

/**
 * 保存系统中公用的Constants
 */
public class Constants {
    /**
     * Results are told apart only by these two values, 1 for failure and 0 for success, which
     * equal ONE and ZERO below.
     */
    public static final  int     ERROR_CODE=1;//失败的code
    public static final  int     SUCCESS_CODE=0;//成功的code
    public static final String COMMON_URL="https://api.shop.example";
    public static final  String GET_GUIDE_CATEGORY_LIST="get_guide_category_list";
    public  static String IS_CHOISE_ADDRESS="isChoiseAddress";//是否选择地址
    public  static String ADDRESS="address";//地址
    public  static final int COUNT_TIME=1200;//毫秒
    public  static final int NO_TOKEN=10079;//没有token
    /**
     * This is not final, so a caller may change the page size for every later reader.
     */
    public  static int PAGE_COUNT=10;//条目
    public  final static String  DB_NAME="shop.db";//数据库名

    public static final String RED_PACKET="http://m.shop.example/red/get_red.html?";//好友的红包领取链接
    public static final String RED_PACKET_SHARE="http://m.shop.example/red/friends.html?";//红包分享的链接
    public static final String RED_URL="http://m.shop.example";//红包的链接

    public static  final String PROMPT_LOGO="prompt_logo";
    public static  String ORDER="order";
    public static  final java.lang.String ENC="1";
    public static  final  String WITHDRAW_TYEP="with_type";//提现方式

    public static  String SERVER_ERROR="服务器放回数据格式错误";
    public static  String NET_ERROR="请检查网络连接...";  
    
    public static  String GOTO_HOME="去首页看看";


    public static String COMM_WEBVIEW="comm_webview";//webview




    //状态码
    public static final  int   ZERO=0;
    public static final  int   ONE=1;
    public static final  int   TWO=2;
    public static final  int   THREE=3;
    public static final  int   FOUR=4;
    public static final  int   FIVE=5;
    public static final  int   SIX=6;
    public  static final int   SEVEN=7;
    public  static final int   EIGHT=8;

    public static String P_ID="product_id";



    public  static final int    CATEGORY=100;//广告分类点击跳转
    public  static final int    REDPACKET=200;//红包

    public static  String PDURL="http://m.shop.example/app/dl.html";//分享内容是的下载连接
    public static  String PDTITILE="乐选特卖，给你想要的低价。";//分享内容是的标题
    public static  String PDTEXT="乐选特卖，优选品牌精品，天天有惊喜，给你想要的低价。";//分享内容是的描述


    public static final String   REG_PROTOCOL="http://m.shop.example/html5/register_agreement.html";//用户注册协议

    public static final String  TAOBAO_CART = "https://login.m.taobao.com/login.htm?ttid=h5@iframe&tpl_redirect_url=https://h5.m.taobao.com/mlapp/cart.html";

    public  static final String  EXTRA_TYPE="type";
    public  static final String EXTRA_CONTENT="content";
    public  static final String  EXTRA_CONTENT_COLOR="content_color";

    public static  String tv_money="¥";
}
