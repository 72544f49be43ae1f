/*
 * Shows the member's wishes as tags in a FlowLayout and lets the member add a wish from the input
 * field or remove several in an edit mode. initData requests the wish list once, with no paging,
 * and setRecordListData turns each name into a tag built by createMyHopeItem; a successful
 * submission adds one tag locally. Each tag's view tag holds a Boolean selected flag, which the
 * select-all, delete and cancel buttons and the tag's own click handler read and write. isEditFlag
 * decides whether a tag click toggles selection or opens a search, and judgeNoDataIsShow keeps the
 * empty-state texts in step with the tag count.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.bean.user.MyHopeResultBean;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.FlowLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 我的心愿
 */
public class MyhopeActivityV3 extends BaseActivity implements View.OnClickListener {

	private String hopeContent;
	/** 最多输入字符 */
	private int mMaxLenth = 20;
	private EditText myhope_edittext;
	private TextView myhope_textview;
    private TextView editTextView;
    private View editAreaBackground;
    private LinearLayout allSelectedLinearLayout;
    private LinearLayout deleteLinearLayout;
    private LinearLayout cancelLinearLayout;
    private TextView myHopeNoDataTextView1;
    private TextView myHopeNoDataTextView2;
	private FlowLayout myHopeFlowLayout;
	private int pageNo = 1;
	private String member_id;
    private LayoutInflater inflater;
    /**
     * True between the edit and cancel clicks; while set, tag clicks toggle selection instead of
     * opening a search.
     */
    private boolean isEditFlag = false;

    @Override
	protected int getContentViewResourceId() {
		return R.layout.act_myhope_v3;
	}

	@Override
	protected void initUtils() {
        // Inflater used by createMyHopeItem for each tag.
        inflater = LayoutInflater.from(this);
	}

	@Override
	protected void initView() {
        editTextView = (TextView) findViewById(R.id.txt_my_hope_edit);
        editAreaBackground = findViewById(R.id.view_my_hope_edit_area);
        allSelectedLinearLayout = (LinearLayout) findViewById(R.id.ll_my_hope_all_selected);
        deleteLinearLayout = (LinearLayout) findViewById(R.id.ll_my_hope_delete);
        cancelLinearLayout = (LinearLayout) findViewById(R.id.ll_my_hope_cancel);
        // Hides the edit controls at start; it must follow the lookups of the four views it
        // changes.
        setEditStatus(View.GONE);
        myHopeNoDataTextView1 = (TextView) findViewById(R.id.txt_my_hope_no_data1);
        myHopeNoDataTextView2 = (TextView) findViewById(R.id.txt_my_hope_no_data2);
		myHopeFlowLayout = (FlowLayout) findViewById(R.id.fl_my_hope);
		myhope_edittext = (EditText) findViewById(R.id.myhope_edittext);
		myhope_textview = (TextView) findViewById(R.id.myhope_textview);
		initData();
		
	}

	@Override
	protected void initListener() {
        editTextView.setOnClickListener(this);
        allSelectedLinearLayout.setOnClickListener(this);
        deleteLinearLayout.setOnClickListener(this);
        cancelLinearLayout.setOnClickListener(this);
		myhope_textview.setOnClickListener(this);
		// Filtered text is written back with the cursor at the end, then afterTextChanged cuts
		// anything past mMaxLenth, e.g. 23 characters down to 20.
		myhope_edittext.addTextChangedListener(new TextWatcher() {
			
			
			int cou = 0;
			int selectionEnd = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				cou = before + count;
				//过滤输入的字符
				String str = myhope_edittext.getText().toString();
				String filter = LUtils.stringFilter(str);
				if (!str.equals(filter)) {
					myhope_edittext.setText(filter);
				}
				myhope_edittext.setSelection(myhope_edittext.length());
				cou = myhope_edittext.length();
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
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
        // Requested once with page 1; there is no refresh or load-more here, so the tags reflect
        // this single response plus local changes.
        getRequest(HttpConstants.TAG_MY_HOPE_DATA_LIST,"http://shoptest.shop.example/api/mobile/getIndexsearchwish.php", String.format("member_id=%s&page=%d", member_id, pageNo));
	}

	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
		switch (tag) {
            // Every failed request, whatever its tag, only shows the no-network toast.
            default:
                alertToast(R.string.error_nonet);
                break;
		}
	}
	
	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {		
		super.onHttpSuccess(tag, jsonResult);
		  // Delete responses have no case, so a deleted tag stays removed whatever the server
		  // answers.
		  switch (tag) {
          case HttpConstants.TAG_MY_HOPE:
              returnHopeResult(jsonResult);
              break;

          case HttpConstants.TAG_MY_HOPE_DATA_LIST:
              setRecordListData(jsonResult);
              break;
      }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myhope_textview:
			hopeContent = myhope_edittext.getText().toString().trim();
			commitHope();
			break;
        case R.id.txt_my_hope_edit:
            // Shows the select-all, delete and cancel controls; selection starts from each tag's
            // current flag.
            isEditFlag = true;
            setEditStatus(View.VISIBLE);
            break;
        case R.id.ll_my_hope_all_selected:
            // Marks every tag selected, in both the Boolean view tag and its check icon and text
            // state.
            for(int i = 0; i < myHopeFlowLayout.getChildCount(); i++){
                View childView = myHopeFlowLayout.getChildAt(i);
                childView.setTag(true);
                TextView itemTextView = (TextView)childView.findViewById(R.id.txt_my_hope_item_content);
                ImageView itemSelectImageView = (ImageView)childView.findViewById(R.id.img_my_hope_item_select);
                itemSelectImageView.setVisibility(View.VISIBLE);
                itemTextView.setSelected(true);
            }
            break;
        case R.id.ll_my_hope_delete:
            for(int i = 0; i < myHopeFlowLayout.getChildCount(); i++){
                View childView = myHopeFlowLayout.getChildAt(i);
                // Every child carries a Boolean tag because all tags come from createMyHopeItem,
                // which sets it to false.
                boolean selectedFlag = (boolean)childView.getTag();
                if(selectedFlag){
                    TextView itemTextView = (TextView)childView.findViewById(R.id.txt_my_hope_item_content);
                    // Sends one delete request per selected tag, naming the wish by its displayed
                    // text.
                    getRequest(HttpConstants.TAG_DELETE_HOPE, "http://shoptest.shop.example/api/mobile/getIndexdelwish.php",
                            String.format("member_id=%s&w_name=%s", encodeParam(App.currentUserBean.uid), encodeParam(itemTextView.getText().toString())));
                    myHopeFlowLayout.removeView(childView);
                    // Removing a child shifts the next one into index i, so the index is stepped
                    // back to avoid skipping it: with A, B, C and A, B selected, A is removed at
                    // 0, B moves to 0 and is checked next.
                    i--;
                 }
            }
            // Edit mode stays on after deleting; the empty-state texts are refreshed only on
            // cancel.
            break;
        case R.id.ll_my_hope_cancel:
            isEditFlag = false;
            // Clears every selection so the next edit session starts with nothing selected.
            for(int i = 0; i < myHopeFlowLayout.getChildCount(); i++){
                View childView = myHopeFlowLayout.getChildAt(i);
                childView.setTag(false);
                TextView itemTextView = (TextView)childView.findViewById(R.id.txt_my_hope_item_content);
                ImageView itemSelectImageView = (ImageView)childView.findViewById(R.id.img_my_hope_item_select);
                itemSelectImageView.setVisibility(View.GONE);
                itemTextView.setSelected(false);
            }
            setEditStatus(View.GONE);
            judgeNoDataIsShow();
            break;
		default:
			break;
		}
	}

	
	private boolean checkMyHope(){
        boolean flag = true;
        // The 20-wish cap is counted from the tags on screen and is checked before the empty-input
        // check.
        if(myHopeFlowLayout.getChildCount() >= 20){
            alertToast("只能设20个心愿，不要贪心哦");
            flag = false;
        } else if(myhope_edittext.getText().toString().trim().equals("")){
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
            // Adds the tag from hopeContent, the trimmed text saved at click time, so edits made
            // while the request is pending do not change it.
            View myHopeItem = createMyHopeItem(hopeContent);
            myHopeFlowLayout.addView(myHopeItem);
            judgeNoDataIsShow();
			myhope_edittext.setText("");
		}else{
			alertToast(resultBean.showInfo);
		}
	}

    /**
     * 设置我的心愿
     * @param jsonResult 信息
     */
    private void setRecordListData(String jsonResult) {
        MyHopeResultBean recordListBean = JSONObject.parseObject(jsonResult, MyHopeResultBean.class);
        if (recordListBean.resultNo == 1) {
            if (recordListBean.parameters != null && recordListBean.parameters.size() > 0) {
                // Tags are appended without clearing the layout; the list is requested only once,
                // in initData.
                for(String hopeName : recordListBean.parameters){
                    View myHopeItem = createMyHopeItem(hopeName);
                    myHopeFlowLayout.addView(myHopeItem);
                }
                judgeNoDataIsShow();
            } else {
                judgeNoDataIsShow();
            }
        } else {
            // Any result, including failure or an empty list, ends in judgeNoDataIsShow so the
            // empty-state texts match the current tag count.
            judgeNoDataIsShow();
        }
    }


    /**
     * 设置修改状态
     * @param isEdit 编辑区域的可见性
     */
    private void setEditStatus(int isEdit){
        // The parameter is a View visibility constant, applied to the edit background and the
        // three edit buttons together.
        editAreaBackground.setVisibility(isEdit);
        allSelectedLinearLayout.setVisibility(isEdit);
        deleteLinearLayout.setVisibility(isEdit);
        cancelLinearLayout.setVisibility(isEdit);
    }


    /**
     * 判断是否显示暂无记录
     */
    private void judgeNoDataIsShow(){
        // Both no-data texts show only when the layout has no tags.
        if(myHopeFlowLayout.getChildCount() > 0){
            myHopeNoDataTextView1.setVisibility(View.GONE);
            myHopeNoDataTextView2.setVisibility(View.GONE);
        } else {
            myHopeNoDataTextView1.setVisibility(View.VISIBLE);
            myHopeNoDataTextView2.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 创建一个我心愿的节点
     * @param hopeName 心愿内容
     * @return 心愿节点
     */
    private View createMyHopeItem(String hopeName){
        // Inflated without a parent, so the layout's own layout params are dropped; explicit
        // wrap-content FlowLayout params are set next.
        View myHopeItem = inflater.inflate(R.layout.my_hope_item, null);
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        myHopeItem.setLayoutParams(layoutParams);
        TextView itemTextView = (TextView)myHopeItem.findViewById(R.id.txt_my_hope_item_content);
        itemTextView.setText(hopeName);
        myHopeItem.setTag(false);//标签false-没有被选中，true-被选中
        myHopeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a click flips the selected flag together with the check icon and
                // text state; otherwise it opens SearchActivity with the wish text in the MY_HOPE
                // extra.
                if (isEditFlag) {
                    boolean selectedFlag = (boolean) v.getTag();
                    TextView itemTextView = (TextView) v.findViewById(R.id.txt_my_hope_item_content);
                    ImageView itemSelectImageView = (ImageView) v.findViewById(R.id.img_my_hope_item_select);
                    if (selectedFlag) {
                        v.setTag(false);
                        itemSelectImageView.setVisibility(View.GONE);
                        itemTextView.setSelected(false);
                    } else {
                        v.setTag(true);
                        itemSelectImageView.setVisibility(View.VISIBLE);
                        itemTextView.setSelected(true);
                    }
                } else {
                    TextView itemTextView = (TextView) v.findViewById(R.id.txt_my_hope_item_content);
                    Intent intent = new Intent(MyhopeActivityV3.this, SearchActivity.class);
                    intent.putExtra("MY_HOPE", itemTextView.getText().toString());
                    startActivity(intent);
                }
            }
        });
        return myHopeItem;
    }
}
