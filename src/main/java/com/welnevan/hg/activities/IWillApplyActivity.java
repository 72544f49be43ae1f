/*
 * Collects a sign-up name, a phone number and a province/city pair picked from two drop-down popup
 * lists, checks them, and sends them as an encoded query string through getRequest. initView calls
 * initData before building the adapters, because ProvinceAdapter reads the provinces array that
 * initData fills from CityUtils. The city list stays empty until a province row is tapped, which
 * loads that province's names from mCitisDatasMap into CityAdapter. The submit button copies the
 * fields into the string fields, then validates and sends. The reply comes back through
 * onHttpSuccess to setSuccessData, which branches on resultNo.
 */
package com.welnevan.hg.activities;

import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.user.IWillApplyBean;
import com.welnevan.hg.bean.wheel.CityModel;
import com.welnevan.hg.bean.wheel.ProvinceModel;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.utils.wheel.CityUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IWillApplyActivity extends BaseActivity implements OnClickListener {

	private EditText iwillapply_getname;
	
	private EditText iwillapply_getnum;
	
	private LinearLayout iwillapply_province;
	
	private TextView iwillapply_province_tv;
	
	private ImageView iwillapply_province_change;
	
	private LinearLayout iwillapply_city;

	private TextView iwillapply_city_tv;
	
	private ImageView iwillapply_city_change;
	
	private Button iwillapply_button;
	
	/** 数据资源*/
	private String[] provinces;
	/**
	 * Keyed by province name, with that province's city names as the value, in CityUtils order. If
	 * two provinces share a name, the later one overwrites the earlier.
	 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	private CityUtils utils;

	
	/**地址弹出*/
	private PopupWindow c_popupWindow;
	private PopupWindow p_popupWindow;
	private ListView c_list;
	private ListView p_list;
	/**
	 * Kept as a field so a province tap can swap in a new citys array and refresh the open city
	 * list.
	 */
	private CityAdapter cityAdapter;
	
	private String nameString;
	private String phoneString;
	private String provinceString;
	private String cityString;
	/**join=android&sign_up_name=...&s_city_info=...&s_area_info=...&s_phone=...**/
	private String join;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_iwillapply;
	}

	@Override
	protected void initUtils() {
		utils=new CityUtils();

	}

	@Override
	protected void initView() {
		iwillapply_getname=(EditText)findViewById(R.id.iwillapply_getname);
		iwillapply_getnum=(EditText)findViewById(R.id.iwillapply_getnum);
		iwillapply_province=(LinearLayout)findViewById(R.id.iwillapply_province);
		iwillapply_province_tv=(TextView)findViewById(R.id.iwillapply_province_tv);
		iwillapply_province_change=(ImageView)findViewById(R.id.iwillapply_province_iv);
		iwillapply_city=(LinearLayout)findViewById(R.id.iwillapply_city);
		iwillapply_city_tv=(TextView)findViewById(R.id.iwillapply_city_tv);
		iwillapply_city_change=(ImageView)findViewById(R.id.iwillapply_city_iv);
		iwillapply_button=(Button)findViewById(R.id.iwillapply_button);
		
		// Must run before the adapters are set, since ProvinceAdapter.getCount reads
		// provinces.length and would fail on a null array.
		initData();
		// Inflated twice because one view can have only one parent, so each popup needs its own
		// ListView from the same layout.
		View view=getLayoutInflater().inflate(R.layout.popupwindow_listview, null);
		View view2=getLayoutInflater().inflate(R.layout.popupwindow_listview, null);
		c_list=(ListView)view2.findViewById(R.id.pop_list);
		p_list=(ListView)view.findViewById(R.id.pop_list);
		p_list.setAdapter(new ProvinceAdapter());
		cityAdapter=new CityAdapter();
		c_list.setAdapter(cityAdapter);
		
		//初始化
		p_popupWindow=new PopupWindow(view, LayoutParams.WRAP_CONTENT, 300, true);
		// Both popups are 300 pixels high and focusable, so they take touches while shown. The
		// opaque white background (-1 is 0xFFFFFFFF) together with setOutsideTouchable lets a tap
		// outside the list dismiss the popup.
		c_popupWindow=new PopupWindow(view2, LayoutParams.WRAP_CONTENT, 300, true);
		p_popupWindow.setBackgroundDrawable(new ColorDrawable(-1));
		c_popupWindow.setBackgroundDrawable(new ColorDrawable(-1));
		p_popupWindow.setOutsideTouchable(true);
		c_popupWindow.setOutsideTouchable(true);
	
	}

	/**
	 * Also prefills the phone field with the logged-in user's member_name. The provinces array is
	 * built in the same order as the map entries, so its positions match what ProvinceAdapter
	 * shows.
	 */
	private void initData() {
		if(App.currentUserBean!=null){
			iwillapply_getnum.setText(App.currentUserBean.member_name);
		}
		List<ProvinceModel> mProvinceDatas = utils.GetProvinceData(this);
		provinces=new String[mProvinceDatas.size()];
		for(int i=0;i<mProvinceDatas.size();i++){
			provinces[i]=mProvinceDatas.get(i).getName();
			List<CityModel>list=mProvinceDatas.get(i).getCityList();
			String []string=new String[list.size()];
			for(int j=0;j<list.size();j++){
				string[j]=list.get(j).getName();
			}
			mCitisDatasMap.put(mProvinceDatas.get(i).getName(), string);
		}

	}

	@Override
	protected void initListener() {
		iwillapply_getnum.addTextChangedListener(mTextWatcher);
		iwillapply_province.setOnClickListener(this);
		iwillapply_city.setOnClickListener(this);
		iwillapply_button.setOnClickListener(this);
		// The arrow icons are reset on every dismissal, whether the popup closes from a row tap or
		// an outside touch; onClick sets them to price_up when it shows a popup.
		p_popupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				iwillapply_province_change.setImageResource(R.drawable.price_down);
			}
		});
		c_popupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				iwillapply_city_change.setImageResource(R.drawable.price_down);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iwillapply_province:
			iwillapply_province_change.setImageResource(R.drawable.price_up);
			p_popupWindow.showAsDropDown(iwillapply_province);
			break;
		case R.id.iwillapply_city:
			// The province counts as unchosen while its text still reads "省份". Only a tap in
			// ProvinceAdapter replaces that text.
			if(iwillapply_province_tv.getText().toString().equals("省份")){
				c_popupWindow.dismiss();
				alertToast("请设置省份，亲!");
			}else{
				iwillapply_city_change.setImageResource(R.drawable.price_up);
				c_popupWindow.showAsDropDown(iwillapply_city);
			}
			break;
		case R.id.iwillapply_button:
			// getContent must run first: commitApply encodes the string fields, not the views, so
			// without it the previous submit's values would be sent.
			getContent();
			commitApply();
			break;
		default:
			break;
		}
	}
	/**
	 * Warns once the phone text passes 11 characters and calls closeImg at exactly 11. temp is set
	 * in onTextChanged, which runs before afterTextChanged. For example, typing a 12th digit gives
	 * length 12 and a toast; deleting back to 11 calls closeImg again.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {

		private int editStart;
		private int editEnd;
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp=s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// 编辑框的光标
			editStart = iwillapply_getnum.getSelectionStart();
			editEnd = iwillapply_getnum.getSelectionEnd();
			if (temp.length() > 11) {
				alertToast("超过手机号位数");
			}else if(temp.length()==11) {
				closeImg();
			}
		}
	};	

	/** 检测姓名*/
	private boolean checkName(){
		// The empty test uses the untrimmed text, so a name of only spaces passes it, trims to
		// length 0 and fails the range check. For example, "a" has length 1 and fails, while a
		// two-character name passes.
		boolean flag=false;
		if(iwillapply_getname.getText().toString().equals("")) {
			alertToast("请输入姓名");
		}else {
			int k=iwillapply_getname.getText().toString().trim().length();
			if(k<2||k>16) {
				alertToast("姓名必须是2-16字符之间");
			}else {
				flag=true;
			}
		}
		return flag;
	}
	
	/** 检测手机号*/
	private boolean checkTelPhone(){
		boolean flag=false;
		if(iwillapply_getnum.getText().toString().equals("")) {
			alertToast("请输入手机号");
		}else {
			String telePhoneString = iwillapply_getnum.getText()
					.toString().trim();
			// The number format itself is decided by LUtils.isMobileNO on the trimmed text.
			if (!LUtils.isMobileNO(telePhoneString)) {
				alertToast("输入的手机号有误");
			}else {
				flag=true;
			}
		}
		return flag;
	}
	
	/** 检测地址*/
	private boolean checkAddress(){
		boolean flag=false;
		// The province is checked before the city, so only one toast appears. Picking a new
		// province resets the city text to "城市", which forces the city to be chosen again.
		if(iwillapply_province_tv.getText().toString().equals("省份")) {
			alertToast("请选择省份");
		}else  if(iwillapply_city_tv.getText().toString().equals("城市")){
			alertToast("请选择城市");
		}else {
			flag=true;
		}
		return flag;
	}
	
	/** 检测全部*/
	private boolean checkAll(){
		// && short-circuits, so checking stops at the first failure and the user sees at most one
		// toast. A bad name, for example, skips the phone and address checks.
		return checkName()&&checkTelPhone()&&checkAddress();
	}
	
	private void commitApply(){
		if(checkAll()){
			join="android";
			// Each value is URL-encoded as UTF-8, so Chinese text and characters such as & or =
			// cannot split the query. The city text goes into s_city_info and the province text
			// into s_area_info.
			getRequest(HttpConstants.TAG_IWILLAPPLY_CONTENT, "http://shoptest.example/api/mobile/getIndexsignup.php", 
					String.format("join=%s&sign_up_name=%s&s_city_info=%s&s_area_info=%s&s_phone=%s",
							encode(join),encode(nameString),encode(cityString),encode(provinceString),encode(phoneString)));
			// The dialog is dismissed either in onHttpSuccess for this tag or in onHttpFailure.
			customProgressDialog.show("执行中，请等待");
		}
	}
	
	private String encode(String value){
		try {
			// Java requires every platform to support UTF-8, so the catch branch that returns the
			// raw value is not expected to run.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/** 提取输入内容*/
	private void getContent(){
		nameString=iwillapply_getname.getText().toString().trim();
		phoneString=iwillapply_getnum.getText().toString().trim();
		provinceString=iwillapply_province_tv.getText().toString().trim();
		cityString=iwillapply_city_tv.getText().toString().trim();
	}

	/**
	 * The item id is the position. The click listener is attached again on every getView call
	 * because a recycled row can show a different position.
	 */
	class ProvinceAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return provinces.length;
		}

		@Override
		public Object getItem(int position) {
			return provinces[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// When a view is recycled, the holder stored in its tag replaces the fresh ViewHolder,
			// which is then discarded.
			ViewHolder holder=new ViewHolder();
			if(convertView!=null) {
				holder=(ViewHolder) convertView.getTag();
			}else {
				convertView=View.inflate(getBaseContext(), R.layout.city_item, null);
				holder.city_item_text=(TextView) convertView.findViewById(R.id.city_item_text);
				convertView.setTag(holder);
			}
			holder.city_item_text.setText(provinces[position]);
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					iwillapply_province_tv.setText(provinces[position]);
					iwillapply_city_tv.setText("城市");
					// If a province has no map entry, get returns null and CityAdapter.getCount
					// returns 0, so the city list shows empty.
					cityAdapter.citys=mCitisDatasMap.get(provinces[position]);
					cityAdapter.notifyDataSetChanged();
					p_popupWindow.dismiss();
				}
			});
			return convertView;
		}
		class ViewHolder{
			TextView city_item_text;
		}
	}
	
	class CityAdapter extends BaseAdapter{
		/**
		 * Stays null until a province is picked; getCount guards against that case, so the city
		 * list starts empty.
		 */
		private String []citys;
		@Override
		public int getCount() {
			return citys!=null?citys.length:0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder=new ViewHolder();
			if(convertView!=null) {
				holder=(ViewHolder) convertView.getTag();
			}else {
				convertView=View.inflate(getApplicationContext(), R.layout.city_item, null);
				holder.city_item_text=(TextView) convertView.findViewById(R.id.city_item_text);
				convertView.setTag(holder);
			}
			holder.city_item_text.setText(citys[position]);
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					iwillapply_city_tv.setText(citys[position]);
					c_popupWindow.dismiss();
				}
			});
			return convertView;
		}
		class ViewHolder{
			TextView city_item_text;
		}
		
	}

	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
		// Runs for any failed request tag; this activity issues only the sign-up request.
		customProgressDialog.dismiss();
		alertToast(R.string.error_nonet);
	}

	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
		switch (tag) {
		case HttpConstants.TAG_IWILLAPPLY_CONTENT:
			customProgressDialog.dismiss();
			setSuccessData(jsonResult);
			break;

		default:
			break;
		}
	}
	
	/**
	 * A parse failure is swallowed and the method returns with no toast. resultNo 1 shows the
	 * server text and closes the screen. Values -1 and 0 show the server text and stay. Value 2
	 * shows a fixed duplicate-sign-up message. Any other value does nothing.
	 */
	private void setSuccessData(String json){
		IWillApplyBean iWillApplyBean=null;
		try {
			iWillApplyBean=JSONObject.parseObject(json, IWillApplyBean.class);
		} catch (JSONException e) {
		}
		if(iWillApplyBean==null){
			return;
		}
		switch (iWillApplyBean.resultNo) {
		case -1:
			alertToast(iWillApplyBean.showInfo);
			break;
		case 0:
			alertToast(iWillApplyBean.showInfo);
			break;
		case 1:
			alertToast(iWillApplyBean.showInfo);
			finish();
			break;
		case 2:
			alertToast("不能重复报名，请您耐心等待客服联系！");
			break;

		default:
			break;
		}
	}
}
