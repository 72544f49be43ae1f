// Stand-in for the shop server: one account of the in-memory user table (fields as protocol.md §2 U).
package shopstub;

/** A user as the server keeps it; password and pay_password never leave the server. */
public class User {
	public String uid;
	public String mobile;
	public String password;
	public String pay_password;
	/** Issued by submit_user_login; null until the user logs in. */
	public String token;
	public String member_name;
	public String member_truename;
	public int member_sex;
	public int member_is_stud;
	public String head;
	public String level = "0";
	public String level_desc;
	public String user_type = "USER";
	public String user_type_text;
	public int score;
	public String fenhong = "0.00";
	public String red_money = "0.00";
	public String bonus_value = "0.00";
	public boolean is_dls;
	public int member_grade_id;
	public String inviter_mobile;
	public String from_member_invite;
	public String invite_code;
	public String invite_url;
	public String invite_desc;
	public String navi_zhifubao_num;
	public String navi_bank_num;
	public String navi_rz_card_num;
	public String withdraw_notice;
}
