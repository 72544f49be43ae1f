/*
 * Shows a list of wish strings, each row a right-side sliding menu with the wish text in front and
 * a delete panel behind. Tapping the text opens SearchActivity with the wish. Tapping the delete
 * panel stores the tapped position and panel in sendPosition and rightLayout, then calls
 * getRequest with the member id and the URL-encoded wish. getRequest copies both values into
 * finals before sending, so the callback works on the tapped row. On success it hides that panel
 * and removes the wish from dataList.
 */
package com.welnevan.hg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.SearchActivity;
import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HopeAdapter extends BaseAdapter {
	private Context context;
	public List<String> dataList;
	
	// 存放点击的位置  
	private int sendPosition;
	
	/**
	 * Holds the menu of the row inflated last; getView binds through each row's ViewHolder.
	 */
	private SlidingMenu slidingMenu;
	
	private LinearLayout leftLayout;
	/**
	 * Also reassigned on every inflate. A delete tap points it at the tapped row's layout, which
	 * getRequest captures and hides on success.
	 */
	private LinearLayout rightLayout;
	
	protected HttpUtils httpUtils;
	
	public HopeAdapter(Context context){
		this.context=context;
		httpUtils = LUtils.getHttpUtils(context.getApplicationContext());
	}

	public int getCount() {
		// Stays 0 until SetDataList or AddDataList supplies a list.
		return dataList != null ? dataList.size() : 0;
	}

	public Object getItem(int position) {
		return dataList != null ? dataList.get(position) : null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			// Inflated without a parent, so the root's layout params from the XML are not applied.
			convertView=LayoutInflater.from(context).inflate(R.layout.hope_list_item, null);
			slidingMenu=(SlidingMenu)convertView.findViewById(R.id.hope_slideView);
			// RIGHT mode puts the delete menu behind the content on the right, revealed by swiping
			// from the right edge.
			slidingMenu.setMode(SlidingMenu.RIGHT);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset_hope);
			slidingMenu.setFadeDegree(0.0f);
			slidingMenu.setBehindScrollScale(1f);
			slidingMenu.setContent(R.layout.act_myhope_listitem);
			slidingMenu.setMenu(R.layout.act_myhope_listitem_right);
			leftLayout=(LinearLayout)slidingMenu.getContent().findViewById(R.id.my_hope_left);
			TextView hope_item=(TextView)leftLayout.findViewById(R.id.hope_item);
			rightLayout=(LinearLayout)slidingMenu.getMenu().findViewById(R.id.my_hope_delete);
			holder=new ViewHolder();
			holder.slidingMenu=slidingMenu;
			holder.hope_item=hope_item;
			holder.leftLayout =leftLayout;
			holder.rightLayout=rightLayout;
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// A recycled row may still be swiped open or have its panel hidden by an earlier
		// successful delete, so both are reset before binding.
		holder.slidingMenu.showContent();
		holder.rightLayout.setVisibility(View.VISIBLE);
		final String hopeString=(String)getItem(position);
		if(hopeString!=null){
			holder.hope_item.setText(hopeString);
			holder.leftLayout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(context, SearchActivity.class);
					// SearchActivity reads the wish under the "MY_HOPE" key.
					intent.putExtra("MY_HOPE", hopeString);
					context.startActivity(intent);
				}
			});
			holder.rightLayout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The tapped position and layout are read by getRequest when the request is sent.
					sendPosition = position;
					rightLayout = (LinearLayout) v;
					String encodedHope;
					try {
						// Encoding keeps characters such as & and = in the wish from splitting the
						// query, e.g. "a&b" becomes "a%26b".
						encodedHope = URLEncoder.encode(hopeString, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						encodedHope = hopeString;
					}
					// Sends member_id and w_name, reading the uid from App.currentUserBean.
					getRequest(HttpConstants.TAG_DELETE_HOPE, "http://shoptest.shop.example/api/mobile/getIndexdelwish.php",
							String.format("member_id=%s&w_name=%s",
									App.currentUserBean.uid, encodedHope));

				}
			});
		}
		return convertView;
	}
	public void SetDataList(List<String> list) {
		// The caller's list is copied into a new one, so later changes to it do not reach the
		// adapter.
		dataList = new ArrayList<String>();
		dataList.addAll(list);
		notifyDataSetChanged();
	}

	public void AddDataList(List<String> list) {
		// With no list yet, adding works like setting.
		if (dataList == null) {
			SetDataList(list);
		} else {
			dataList.addAll(list);
			notifyDataSetChanged();
		}
	}
	
	/** 
     * 自定义控件集合  
     */  
    private final class ViewHolder {
    	public SlidingMenu slidingMenu;
    	
    	private LinearLayout leftLayout;
    	private LinearLayout rightLayout;
    	
    	private TextView hope_item;
    }
    
    /**  
     * Get请求函数  
     *   
     * @param tag  
     * 请求标记  
     * @param url  
     *  链接地址
     * @param strParams  
     *  参数
     */  
    protected final void getRequest(final int tag, String url,String strParams) {
    	//组合Url
    	String urlAndParams=LUtils.GetCombinationURL(url,strParams);
    	// The wish is read at send time; if sendPosition no longer lies inside dataList, get
    	// throws here.
    	final String deleteWish = tag == HttpConstants.TAG_DELETE_HOPE ? dataList.get(sendPosition) : null;
    	// Captured so that a later tap, which reassigns rightLayout, does not change which panel
    	// this response hides.
    	final LinearLayout deleteLayout = rightLayout;
		httpUtils.send(HttpRequest.HttpMethod.GET, urlAndParams,
				new RequestCallBack<String>() {
					public void onFailure(HttpException error, String msg) {
						error.printStackTrace();
						Toast.makeText(context,
								R.string.error_nonet, Toast.LENGTH_SHORT).show();
							switch (tag){
							case HttpConstants.TAG_DELETE_HOPE:
								// Rebinding closes the row that was swiped open for the delete.
								HopeAdapter.this.notifyDataSetChanged();
								break;
							}
					}
					public void onStart() {
						super.onStart();
					}

					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A missing response body is reported the same way as a network failure.
						if(null==responseInfo ||null==responseInfo.result){
							Toast.makeText(context, R.string.error_nonet, Toast.LENGTH_SHORT).show();
							return;
						}
						switch (tag){
						case HttpConstants.TAG_DELETE_HOPE:
							BaseResultBean baseResultBean=JSONObject.parseObject(
									responseInfo.result,BaseResultBean.class);
							
							// resultNo 1 counts as success; any other value shows the server's
							// showInfo and rebinds to close the row.
							if(baseResultBean.resultNo==1){
								Toast.makeText(context,"删除成功", Toast.LENGTH_SHORT).show();
								deleteLayout.setVisibility(View.GONE);
								// Removed by value, so other deletes that shifted the indices
								// meanwhile do not matter.
								dataList.remove(deleteWish);
								HopeAdapter.this.notifyDataSetChanged();
							}else{
								Toast.makeText(context,baseResultBean.showInfo,Toast.LENGTH_SHORT).show();
								HopeAdapter.this.notifyDataSetChanged();
							}
							
							break;
						}
					}
					
				});
	}
    
}
