/*
 * Lets the signed-in member submit a product wish and browse their past wishes in a paged
 * pull-to-refresh list. initView finds the widgets and calls initData, which prefills the input
 * from the MY_SEARCH_HOPE extra and requests page 1. A click on the submit text validates and
 * sends the wish, and its response triggers a page-1 reload of the list. List responses go to
 * setRecordListData, which uses the server's page number to replace or append rows. The text
 * watcher filters input through LUtils.stringFilter and caps its length at mMaxLenth.
 */
package com.welnevan.hg.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.HopeAdapter;
import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.bean.user.MyHopeResultBean;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 我的心愿
 */
public class MyhopeActivity extends BaseActivity implements View.OnClickListener {

	private String hopeContent;
	/** 最多输入字符 */
	private int mMaxLenth = 30;
	private EditText myhope_edittext;
	private TextView myhope_textview,titleTextView;
	/**
	 * Page last requested for the list; lowered again when a load-more fails so a retry repeats
	 * it.
	 */
	private int pageNo = 1;
	/**
	 * 记录列表适配器
	 */
	private HopeAdapter hopeAdapter;
	private CustomListView myhope_listview;
	private LinearLayout my_hope_no_data;
	private String member_id;
	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_myhope;
	}

	@Override
	protected void initUtils() {

	}

	@Override
	protected void initView() {
		titleTextView=(TextView) findViewById(R.id.text_user_public_title);
		titleTextView.setText(getResources().getString(R.string.my_hope_title));
		myhope_edittext = (EditText) findViewById(R.id.myhope_edittext);
		myhope_textview = (TextView) findViewById(R.id.myhope_textview);
		myhope_listview = (CustomListView) findViewById(R.id.my_hope_customListView);
    	my_hope_no_data = (LinearLayout) findViewById(R.id.my_hope_no_data);
		
		initData();
		
	}

	@Override
	protected void initListener() {
		myhope_textview.setOnClickListener(this);
		myhope_listview.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                myhope_listview.setCanLoadMore(true);
                getRequest(HttpConstants.TAG_MY_HOPE_DATA_LIST, "http://shoptest.shop.example/api/mobile/getIndexsearchwish.php", String.format("member_id=%s&page=%d", member_id, pageNo));
            }
        });

		myhope_listview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNo++;
                getRequest(HttpConstants.TAG_MY_HOPE_DATA_LIST, "http://shoptest.shop.example/api/mobile/getIndexsearchwish.php", String.format("member_id=%s&page=%d", member_id, pageNo));
            }
        });
		
		
		myhope_edittext.addTextChangedListener(new TextWatcher() {
			
			
			// Length of the field after the last change, read by afterTextChanged to enforce the
			// cap.
			int cou = 0;
			int selectionEnd = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				cou = before + count;
				//过滤输入的字符
				String str = myhope_edittext.getText().toString();
				String filter = LUtils.stringFilter(str);
				// Writing the filtered text back fires this watcher again; the nested pass stops
				// once the filter leaves the text unchanged.
				if (!str.equals(filter)) {
					myhope_edittext.setText(filter);
				}
				// Moves the cursor to the end, so the selection end used in afterTextChanged is
				// the text length.
				myhope_edittext.setSelection(myhope_edittext.length());
				cou = myhope_edittext.length();
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				// Trims from index mMaxLenth to the cursor: with 33 characters and the cursor at
				// the end, characters 30 to 32 are deleted and 30 remain.
				if ( cou > mMaxLenth) {
					selectionEnd = myhope_edittext.getSelectionEnd();
					s.delete(mMaxLenth, selectionEnd);
					alertToast("最多输入20个字符");
				}
			}
		});
		
	}
	
	private void initData() {
		String hopeDataString = getIntent().getStringExtra("MY_SEARCH_HOPE");
		myhope_edittext.setText(hopeDataString);
		member_id = App.currentUserBean.uid;
		System.out.println(member_id);
		 pageNo = 1;
        myhope_listview.setCanLoadMore(true);
        getRequest(HttpConstants.TAG_MY_HOPE_DATA_LIST, "http://shoptest.shop.example/api/mobile/getIndexsearchwish.php", String.format("member_id=%s&page=%d", member_id, pageNo));
        hopeAdapter = new HopeAdapter(MyhopeActivity.this);
        myhope_listview.setAdapter(hopeAdapter);	
	}

	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
		// Only the list tag needs cleanup; the no-network toast below shows for every failed
		// request, including submissions.
		switch (tag) {
		case HttpConstants.TAG_MY_HOPE:
			break;

		
        case HttpConstants.TAG_MY_HOPE_DATA_LIST:
            myhope_listview.onRefreshComplete();
            myhope_listview.onLoadMoreComplete();
            myhope_listview.hiddFooterView();
            if (pageNo > 1) {
                pageNo--;
            }
            break;
		}
		alertToast(R.string.error_nonet);
	}
	
	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {		
		super.onHttpSuccess(tag, jsonResult);
		  switch (tag) {
          case HttpConstants.TAG_MY_HOPE:
        	  // A submit response, success or not, reloads the list from page 1 before the result
        	  // toast is shown.
        	  pageNo = 1;
        	  myhope_listview.setCanLoadMore(true);
        	  getRequest(HttpConstants.TAG_MY_HOPE_DATA_LIST, "http://shoptest.shop.example/api/mobile/getIndexsearchwish.php", String.format("member_id=%s&page=%d", member_id, pageNo));
              returnHopeResult(jsonResult);
              break;

          case HttpConstants.TAG_MY_HOPE_DATA_LIST:
        	  myhope_listview.onRefreshComplete();
              myhope_listview.onLoadMoreComplete();
              setRecordListData(jsonResult);
              break;
      }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myhope_textview:
			// Stored in a field because commitHope reads it when building the request.
			hopeContent = myhope_edittext.getText().toString().trim();
			commitHope();
			break;

		default:
			break;
		}
	}


	
	private boolean checkMyHope(){
		boolean flag=true;
		// Whitespace-only input counts as empty because it is trimmed first.
		if(myhope_edittext.getText().toString().trim().equals("")){
			alertToast("请输入您的商品愿望");
			flag=false;
		}
		
		return flag;
	}
	private void commitHope(){
		if(checkMyHope()){
			getRequest(HttpConstants.TAG_MY_HOPE, "http://shoptest.shop.example/api/mobile/getIndexwish.php",
					String.format("member_id=%s&w_name=%s", encodeParam(member_id), encodeParam(hopeContent)));
		}
		
	}

	/**
	 * URL-encodes a query value as UTF-8, so a space becomes + and reserved characters become
	 * percent escapes; null becomes an empty string, and the raw value is returned if the charset
	 * is missing.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	private void returnHopeResult(String jsonResult){
		BaseResultBean resultBean = JSONObject.parseObject(jsonResult, BaseResultBean.class);
		if(resultBean.resultNo == 1){
			alertToast(resultBean.showInfo);
			// Clears the input only when the server accepted the wish.
			myhope_edittext.setText("");
		}else{
			alertToast(resultBean.showInfo);
		}
	}
	
	  private void setRecordListData(String jsonResult) {
	        MyHopeResultBean recordListBean = JSONObject.parseObject(jsonResult, MyHopeResultBean.class);
	        if (recordListBean.resultNo == 1) {
	            if (recordListBean.parameters != null && recordListBean.parameters.size() > 0) {
	            	my_hope_no_data.setVisibility(View.GONE);
	                // Replace or append is chosen from the server's recordPageNo rather than the
	                // local pageNo; 0 or 1 means a first page.
	                if (recordListBean.recordPageNo == 0 || recordListBean.recordPageNo == 1) {
	                    hopeAdapter.SetDataList(recordListBean.parameters);
	                } else {
	                    hopeAdapter.AddDataList(recordListBean.parameters);
	                }
	                // Hides the footer once the adapter holds recordTotal rows, which ends
	                // load-more.
	                if (hopeAdapter.getCount() ==recordListBean.recordTotal) {
	                    myhope_listview.hiddFooterView();
	                }
	            } else {
	                myhope_listview.hiddFooterView();
	                my_hope_no_data.setVisibility(View.VISIBLE);
	            }
	        } else {
	            // A non-success result is shown as the empty state, with no toast.
	            myhope_listview.hiddFooterView();
	            my_hope_no_data.setVisibility(View.VISIBLE);
	        }
	    }


}
