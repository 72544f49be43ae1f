package com.welnevan.hg.bean.user;

import com.welnevan.hg.bean.BaseResultBean;

import java.io.Serializable;

/**
 *
 * 会员信息内容
 * 
 *
 */
public class UserBean extends BaseResultBean implements Serializable {
	/**
	 * Keeping this id fixed keeps stored copies readable across field changes. The class extends
	 * BaseResultBean, so a user also carries result fields.
	 */
	private static final long serialVersionUID = 5833489579088290541L;

	public String member_name;             //名字
    public String member_truename;             //名字
	public String mobile;           //电话
	public String token;            //口令
	public String uid;
	public int member_sex;
	/**
	 * is_dls starts as false, and fenhong and red_money start as "0.00", so these three are never
	 * null on a new instance.
	 */
	public boolean is_dls = false;
	public String fenhong = "0.00"; //分红
	public int score;               //积分
	public String bonus_value;
	public String score_prompt;   // 累计积分提示
	public int member_grade_id;     //等级ID

	public String level;
	// 等级级别描述
	public String level_desc;
	
	public String inviter_mobile; // 邀请人手机号码
	
	public String navi_zhifubao_num;     //绑定信息
	public String navi_bank_num;
	public String navi_rz_card_num;
	public String from_member_invite;

	/**************（新用户体系）**************/

	public String help_link; // 帮助链接
	public String about_link; // 关于回购
	public String head; //用户头像
	public String withdraw_notice; //提现提醒（文字）
	public int member_is_stud; //是否是学生
	public String fenhong_prompt; // 我的分红（积分）
	public String red_prompt; // 我的贵宾返利（积分）
	public String invite_url ;//邀请码链接
	public String invite_code ; //邀请码
	public String invite_desc; //邀请好友描述
	public String service_telphone; // 客服电话
	public String score_about; // 关于积分

	public String red_money = "0.00"; //贵宾返利
	/**
	 * These counts are Integer, not int, so they stay null when unset and unboxing them then
	 * throws.
	 */
	public Integer my_msg_count;  // 我的消息数量
	public Integer my_favor_count; // 某一个总心愿
	public String user_type_text;// 用户类型描述（分销会员）
	public String user_type;  //用户类型
}
