/*
 * Shows a list of phone area codes read from the phone_area.json asset and returns the tapped one
 * to the caller. setAreaContent, run from initView, parses the asset into PhoneAreaType groups and
 * appends to ll1 one header row per group, followed by one row per CountryTypeInfo entry. Each
 * entry row's listener puts that entry's name and code into the result intent with RESULT_OK and
 * finishes; the button2 listener finishes without setting a result.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnevan.hg.R;
import com.welnevan.hg.bean.user.CountryTypeInfo;
import com.welnevan.hg.bean.user.PhoneAreaType;
import com.welnevan.hg.utils.FastJsonTools;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class BindingPhoneAreaActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleTextView;									//标题
	private LayoutInflater inflater;							    //布局加载器
	private Map<String, List<View>> data;
	private List<PhoneAreaType> beans;
	private LinearLayout ll1;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.activity_change_phone_area_select;
	}

	@Override
	protected void initUtils() {
		data = new HashMap<String, List<View>>();
		inflater = LayoutInflater.from(this);
	}

	@Override
	protected void initView() {
		// 标题
		titleTextView = (TextView) findViewById(R.id.text_user_public_title);
		titleTextView.setText(getResources().getString(R.string.binding_change_phone_title));
		
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setAreaContent();
	}
	

	private void setAreaContent() {
		String result = getFromAssets("phone_area.json");
		// getFromAssets returns an empty string on any read error, so a missing or unreadable
		// asset leaves the list empty instead of failing.
		if (!TextUtils.isEmpty(result)) {
			beans = FastJsonTools.getBeans(result, PhoneAreaType.class);
			for (int i = 0; i < beans.size(); i++) {
				PhoneAreaType bean = beans.get(i);
				// Rows are added to ll1 in file order, so each group's header is followed directly
				// by its entries.
				View item1 = inflater.inflate(R.layout.change_phone_item1, null);
				TextView type = (TextView) item1.findViewById(R.id.type);
				type.setText(bean.getType());
				ll1.addView(item1);
				
				List<CountryTypeInfo> info = bean.getInfo();
				for (int j = 0; j < info.size(); j++) {
					View item2 = inflater.inflate(R.layout.change_phone_item2, null);
					TextView tv1 = (TextView) item2.findViewById(R.id.tv1);
					TextView tv2 = (TextView) item2.findViewById(R.id.tv2);
					// Copied into final locals so each row's listener keeps its own entry's values
					// rather than reading the loop later.
					final String name=info.get(j).getName();			 
					tv1.setText(name);				
					final String code=info.get(j).getCode();
					tv2.setText(code);
					ll1.addView(item2);

					item2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {						 
							Intent mIntent = new Intent();
							mIntent.putExtra("name", name);							
							mIntent.putExtra("code", code);				 	   
							BindingPhoneAreaActivity.this.setResult(RESULT_OK, mIntent);						
							finish();
						}
					});
				}
			}
		}
	}

	public String getFromAssets(String fileName) {
		String result = "";
		InputStream in = null;
		try {
			in = getResources().getAssets().open(fileName);
			// 获取文件的字节数
			int lenght = in.available();
			// 创建byte数组
			byte[] buffer = new byte[lenght];
			// 将文件中的数据读到byte数组中
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed in finally so the stream is released after both success and error.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	@Override
	protected void initListener() {
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
