/*
 * Shows a paged list of sale-remind goods for the current user and lets the user select and delete
 * entries. initView inflates the loading, network-error and no-data layouts, then initData
 * requests page 1; the refresh and load-more listeners request further pages, and onHttpSuccess
 * passes the JSON to setRecordListData, which replaces or appends the adapter data. A long press
 * enters edit mode, after which item clicks toggle checkboxes, while checkNum, the static editFlag
 * and allFlag, and the bottom bar checkboxes are kept in step by deleteState and allSelectState.
 * Deletion goes through a confirmation dialog, removes the chosen rows locally and sends their
 * product ids in one request.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.SaleRemindListAdapter;
import com.welnevan.hg.bean.TitleTextDialogBean;
import com.welnevan.hg.bean.WebDetailBean;
import com.welnevan.hg.bean.GoodsBean;
import com.welnevan.hg.bean.home.HomeRecordListBean;
import com.welnevan.hg.model.search.Search;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;
import com.app.core.util.WebUtils;
import com.welnevan.hg.view.CustomListView;
import com.welnevan.hg.view.TitleTextDialog;

import java.util.Iterator;
import java.util.ArrayList;
import java.util.List;

/*
* 特卖提醒
*/
public class SaleRemindActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {

    /**
     * Page sent in the next list request: reset to 1 on the initial load and on refresh,
     * incremented by load-more, and stepped back on failure.
     */
    private int pageNo = 1;
    /**
     * 编辑状态 false具备点击进入详情事件和长按进入编辑状态事件
     * true 不具备点击进入详情和长按进入编辑状态
     */
    public static boolean editFlag = false;
    /**
     * allFlag 全选状态
     */
    public static boolean allFlag = false;
    private CustomListView customListView;
    //通过布局文件获得视图对象
    private LayoutInflater inflater;
    /**
     * 数据解析bean
     */
    private HomeRecordListBean recordListBean;
    //错误视图布局
    private LinearLayout errorNetwork_LinearLayout;

    /**
     * The loading, error and no-data layouts are inflated once in initViewError and swapped into
     * the two frame layouts as the request state changes; the error frame also hosts the no-data
     * view.
     */
    private LinearLayout loading_LinearLayout;
    protected LinearLayout notData_LinearLayout;
    private FrameLayout error_framLayout;
    private FrameLayout loading_frameLayout;

    /**
     * Bottom bar holding the cancel, select-all and delete checkboxes; it is shown on entering
     * edit mode and hidden on cancel or delete.
     */
    private LinearLayout bottomLinearLayout;
    /**
     * 取消
     */
    private CheckBox cancelCheckBox;
    /**
     * 全选
     */
    private CheckBox allCheckBox;
    /**
     * 删除
     */
    private CheckBox deleteCheckBox;

    /**
     * Button inside the no-data layout that opens SelectPredictionActivity.
     */
    private Button selectButton;
    /**
     * 适配器
     */
    private SaleRemindListAdapter recordListAdapter;
    /**
     * 获取列表数据
     */
    private List<Search> list;
    /**
     * 选中的项
     */
    private int checkNum;
    private TextView numTextView;
    /**
     * 标题栏赋值
     */
    private TextView titleTextView;
    /**
     * 获取列表数据
     */
    private List<Search> dataList;
    /**
     * Set by each initData call so that the next response, success or failure, switches the
     * full-screen loading and error views; it is cleared afterwards, so later refresh or load-more
     * results leave those views alone.
     */
    private boolean isInitHttpRequest = false;

    @Override
    protected int getContentViewResourceId() {
        return R.layout.act_sale_remind;
    }

    @Override
    protected void initUtils() {

    }

    @Override
    protected void initView() {
        //标题栏赋值
        titleTextView = (TextView) findViewById(R.id.text_user_public_title);
        titleTextView.setText(getResources().getString(R.string.sale_remind_title));
        customListView = (CustomListView) findViewById(R.id.uc_collect_customListView);
        bottomLinearLayout = (LinearLayout) findViewById(R.id.ll_sale_remind_control);

        cancelCheckBox = (CheckBox) findViewById(R.id.checkbox_sale_remind_cancel);
        allCheckBox = (CheckBox) findViewById(R.id.checkbox_sale_remind_all);
        deleteCheckBox = (CheckBox) findViewById(R.id.checkbox_sale_remind_delete);
        numTextView = (TextView) findViewById(R.id.text_select_num);
        // Order matters: initViewError creates the frame and overlay views that initData touches,
        // and initList sets the adapter that setRecordListData later fills.
        initViewError();
        initList();
        initData();
    }

    private void initData() {
        isInitHttpRequest = true;
        // Without a network the request is skipped and the error view is shown; tapping it calls
        // initData again through onClick.
        if (LUtils.getNetState(this)) {
            //显示正在加载的视图
            loading_frameLayout.removeAllViews();
            loading_frameLayout.addView(loading_LinearLayout);
            loading_frameLayout.setVisibility(View.VISIBLE);
            //请求数据
            pageNo = 1;
            // Page and load-more are reset so that a retry from the error view starts again from
            // the first page.
            customListView.setCanLoadMore(true);
            getRequest(HttpConstants.TAG_MY_COLLECT_LIST,
                    "http://api.example/api/mobile/getIndexcollect.php",
                    String.format("member_id=%s&page=%d",
                            App.currentUserBean.uid, pageNo));
        } else {
            //error网络错误页面，如果本地网络错误 请求时不跳转
            error_framLayout.removeAllViews();
            error_framLayout.addView(errorNetwork_LinearLayout);
            error_framLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //编辑状态初始化为false
        editFlag = false;
        // Both flags are static, so their values outlive this instance; clearing them on each
        // resume means every return to the screen starts outside edit and select-all mode.
        allFlag = false;
    }

    /**
     * 初始化错误提示视图
     */
    private void initViewError() {
        // 添加错误和加载时对应的布局视图
        inflater = LayoutInflater.from(this);
        // Inflated with no parent so the frames can attach them later; each frame calls
        // removeAllViews before addView, so it holds one overlay at a time, and a view that still
        // has a parent is never re-added, which addView would reject.
        errorNetwork_LinearLayout = (LinearLayout) inflater.inflate(R.layout.error_network_instability, null);
        loading_LinearLayout = (LinearLayout) inflater.inflate(R.layout.loading_message, null);
        notData_LinearLayout = (LinearLayout) inflater.inflate(R.layout.sale_remind_not_data, null);
        selectButton = (Button) notData_LinearLayout.findViewById(R.id.button_sale_remind_look);
        //网络错误页面
        error_framLayout = (FrameLayout) findViewById(R.id.home_error_frameLayout);
        // The error frame starts hidden; the loading frame keeps its layout visibility until
        // initData sets it.
        error_framLayout.setVisibility(View.GONE);
        //正在加载的页面
        loading_frameLayout = (FrameLayout) findViewById(R.id.home_loading_frameLayout);
    }

    @Override
    protected void initListener() {
        //对网络错误的点击事件
        error_framLayout.setOnClickListener(this);
        customListView.setOnItemClickListener(this);
        customListView.setOnItemLongClickListener(this);
        cancelCheckBox.setOnClickListener(this);
        allCheckBox.setOnClickListener(this);
        deleteCheckBox.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        //下拉刷新
        customListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            public void onRefresh() {
                // Refresh first leaves edit mode and clears every row's check flag, so reloaded
                // rows do not start out selected.
                setCancelData();
                allSelectState();
                pageNo = 1;
                //允许加载更多
                customListView.setCanLoadMore(true);
                getRequest(HttpConstants.TAG_MY_COLLECT_LIST,
                        "http://api.example/api/mobile/getIndexcollect.php",
                        String.format("member_id=%s&page=%d",
                                App.currentUserBean.uid, pageNo));
            }
        });

        //加载更多
        customListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            public void onLoadMore() {
                // The page is incremented before the request; onHttpFailure steps it back so that
                // the same page is asked for again next time.
                pageNo++;
                getRequest(HttpConstants.TAG_MY_COLLECT_LIST,
                        "http://api.example/api/mobile/getIndexcollect.php", String
                                .format("member_id=%s&page=%d",
                                        App.currentUserBean.uid, pageNo));
            }
        });

    }



    /**
     * 初始化适配器，设置适配器
     */
    private void initList() {
        recordListAdapter = new SaleRemindListAdapter(this);
        customListView.setAdapter(recordListAdapter);
    }

    /**
     * 请求访问失败
     */
    @Override
    protected void onHttpFailure(int tag) {
        super.onHttpFailure(tag);
        //错误提示视图
        if (isInitHttpRequest) {
            isInitHttpRequest = false;
            //处于网络错误页面时，错误视图显示，加载视图隐藏
            error_framLayout.removeAllViews();
            error_framLayout.addView(errorNetwork_LinearLayout);
            error_framLayout.setVisibility(View.VISIBLE);
            loading_frameLayout.setVisibility(View.GONE);
        }
        switch (tag) {
            // Both the refresh and load-more indicators are completed, since either one may have
            // started the list request.
            case HttpConstants.TAG_MY_COLLECT_LIST:
                //更新刷新状态，完成刷新。
                customListView.onRefreshComplete();
                //更新加载状态，完成加载。
                customListView.onLoadMoreComplete();
                // For example, a failed load of page 3 sets pageNo back to 2, so the next
                // load-more asks for page 3 again; page 1 is never decremented.
                if (pageNo > 1) {
                    pageNo--;
                }
                break;
            default:
                break;
        }
        //提示网络错误
        alertToast(getResources().getString(R.string.error_nonet));
    }

    /**
     * 请求访问成功，并获得返回数据
     */
    @Override
    protected void onHttpSuccess(int tag, String jsonResult) {
        super.onHttpSuccess(tag, jsonResult);
        if (isInitHttpRequest) {
            isInitHttpRequest = false;
            error_framLayout.setVisibility(View.GONE);
            loading_frameLayout.setVisibility(View.GONE);
        }
        // Only the list tag is handled here; the delete request's response falls through to
        // default and nothing is done with it.
        switch (tag) {
            case HttpConstants.TAG_MY_COLLECT_LIST:
                //更新刷新状态，完成刷新
                customListView.onRefreshComplete();
                //更新加载状态，完成加载
                customListView.onLoadMoreComplete();
                setRecordListData(jsonResult);
                break;
            default:
                break;
        }
    }

    /**
     * 解析列表数据并刷新列表
     * @param jsonResult 返回的json数据
     */
    private void setRecordListData(String jsonResult) {
        // Parsed twice: once into HomeRecordListBean for the status and paging fields, then the
        // parameters array again as GoodsBean, a subtype of Search, so that the GoodsBean casts in
        // the click and selection code hold.
        recordListBean = JSONObject.parseObject(jsonResult, HomeRecordListBean.class);
        // The list adapter reads each item as a GoodsBean (goods_name, price_sale ...).
        if (recordListBean.parameters != null) {
            recordListBean.parameters = new ArrayList<Search>(JSONObject.parseObject(jsonResult).getJSONArray("parameters").toJavaList(GoodsBean.class));
        }

        // ResultNo：=1表示成功
        if (recordListBean.resultNo == 1) {
            if (recordListBean.parameters != null
                    && recordListBean.parameters.size() > 0) {
                list = recordListBean.parameters;
                // 要根据当前的recordPageNo来判断，是否是加载更多的时候
                if (recordListBean.recordPageNo == 1) {
                    // recordPageNo comes from the server: page 1 replaces the adapter data, and
                    // any other page is appended to it.
                    recordListAdapter.SetDataList(recordListBean.parameters);
                } else {
                    if (allFlag) {
                        for (int i = 0; i < list.size(); i++) {
                        }
                    }
                    recordListAdapter.AddDataList(list);
                }
                // For example, with recordTotal 25 and pages of 20 and 5 items, the count reaches
                // 25 after the second page and the footer is hidden.
                if (recordListAdapter.getCount() == recordListBean.recordTotal) {
                    //全部加载完成后隐藏FootView
                    customListView.hiddFooterView();
                }
            } else {
                // An empty first page replaces the screen with the no-data view in the error
                // frame; an empty load-more page only hides the footer.
                customListView.hiddFooterView();
                if (pageNo == 1) {
                    error_framLayout.removeAllViews();
                    error_framLayout.addView(notData_LinearLayout);
                    error_framLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Any resultNo other than 1 shows the no-data view, even for a load-more page.
            customListView.hiddFooterView();
            error_framLayout.removeAllViews();
            error_framLayout.addView(notData_LinearLayout);
            error_framLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        //获取视图容器
        SaleRemindListAdapter.ViewHolder holder = (SaleRemindListAdapter.ViewHolder) view.getTag();
        // 获取适配器中的数据
        dataList = recordListAdapter.getDataList();
        // The list position is one greater than the data index, so position 1 reads dataList index
        // 0.
        Search item = dataList.get(position - 1);
        // In edit mode a tap toggles the row's checkbox and the item's flag together and changes
        // checkNum by one; outside edit mode it opens the detail page instead.
        if (editFlag) {
            // 自动状态取反
            holder.deleteCheckBox.toggle();
            ((GoodsBean) item).setCheckedFlag(holder.deleteCheckBox.isChecked());
            if (holder.deleteCheckBox.isChecked()) {
                checkNum++;
            } else {
                checkNum--;
            }
            numTextView.setText("已选中" + checkNum + "项");
            deleteState();
            allSelectState();
        } else {
            if (item != null) {
                // The detail page receives a WebDetailBean in the extras under the key
                // WebDetailBean; href is the detail URL passed through WebUtils.WebUrl, while
                // ShareHref keeps it unchanged.
                Intent intent = new Intent();
                intent.setClass(this, DetailWebViewActivity.class);
                WebDetailBean webDetail = new WebDetailBean();
                webDetail.gid = item.getProduct_id();
                webDetail.ShareHref = item.getDetail_url();
                webDetail.href = WebUtils.WebUrl(item.getDetail_url());
                webDetail.img_url = item.getImg_url();
                webDetail.title = item.getTitle();
                webDetail.from_text = item.getFrom_text();
                Bundle bundle = new Bundle();
                bundle.putSerializable("WebDetailBean", webDetail);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        //获取视图容器
        SaleRemindListAdapter.ViewHolder holder = (SaleRemindListAdapter.ViewHolder) view.getTag();
        // 获取适配器中的数据
        dataList = recordListAdapter.getDataList();
        // 非编辑状态时进入编辑状态
        if (!editFlag) {
            // 让中间的选中个数的部分显示出来
            numTextView.setVisibility(0);
            // 当前checkBox为选中状态
            holder.deleteCheckBox.setChecked(true);
            ((GoodsBean) dataList.get(position - 1)).setCheckedFlag(true);
            // The box was just set checked, so this branch adds one; from a cleared count of 0 the
            // label then reads 已选中1项.
            if (holder.deleteCheckBox.isChecked()) {
                checkNum++;
            } else {
                checkNum--;
            }
            //底部删除状态显示
            bottomLinearLayout.setVisibility(View.VISIBLE);
            editFlag = true;
            //重新绘制ListView
            recordListAdapter.notifyDataSetChanged();
            numTextView.setText("已选中" + checkNum + "项");
            deleteState();
            allSelectState();
        }
        // Returning true consumes the long press, so the item click listener does not also fire
        // for it, including when the screen is already in edit mode.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 对error 网络做处理
            case R.id.home_error_frameLayout:
                // Tapping the error view hides it and retries the first load.
                error_framLayout.setVisibility(View.GONE);
                initData();
                break;
            case R.id.checkbox_sale_remind_all:
                // The select-all box alternates on allFlag rather than on its own checked state.
                if (!allFlag) {
                    setAllSelectData();
                } else {
                    setCancelAllSelectData();
                }
                break;
            case R.id.checkbox_sale_remind_delete:
                // Clicking a CheckBox toggles it, so deleteState first resets it to match
                // checkNum; the dialog appears only when something is selected.
                deleteState();
                if (checkNum != 0) {
                    showDialog();
                }
                break;
            case R.id.checkbox_sale_remind_cancel:
                setCancelData();
                break;
            case R.id.button_sale_remind_look:
                Intent intent = new Intent(this, SelectPredictionActivity.class);
                startActivity(intent);
                break;
        }

    }


    /**
     * 退出编辑状态
     */
    private void setCancelData() {
        //编辑状态为false,然后进入无编辑状态
        editFlag = false;
        bottomLinearLayout.setVisibility(View.GONE);
        // 获取适配器中的数据
        dataList = recordListAdapter.getDataList();
        // Every loaded item is cast to GoodsBean and unchecked; the count drops to 0, and
        // allSelectState then recomputes the select-all box.
        for (Search search : dataList) {
            ((GoodsBean) search).setCheckedFlag(false);
        }
        checkNum = 0;
        recordListAdapter.notifyDataSetChanged();

        numTextView.setVisibility(View.GONE);
        allSelectState();
    }

    /**
     * 全选
     */
    private void setAllSelectData() {
        dataList = recordListAdapter.getDataList();
        // Selection is recorded only in allFlag and the count, and item check flags are not set
        // here; setDeleteData uses allFlag to remove every loaded row.
        allFlag = true;
        // The count is the loaded row count; with 30 total and 20 loaded it shows 20.
        checkNum = dataList.size();
        recordListAdapter.notifyDataSetChanged();
        numTextView.setText("已选中" + checkNum + "项");
        deleteState();
    }

    /**
     * 取消全选
     */
    private void setCancelAllSelectData() {
        // 获取适配器中的数据
        dataList = recordListAdapter.getDataList();
        // Clears every item flag as well as allFlag, so no row stays marked after select-all is
        // turned off.
        allFlag = false;
        for (Search search : dataList) {
            ((GoodsBean) search).setCheckedFlag(false);
        }
        checkNum = 0;
        recordListAdapter.notifyDataSetChanged();
        numTextView.setText("已选中" + checkNum + "项");
        deleteState();
    }

    /**
     * 删除选中的项并退出编辑状态
     */
    private void setDeleteData() {
        editFlag = false;
        // 获取适配器中的数据
        dataList = recordListAdapter.getDataList();
        List<String> ids = new ArrayList<String>();
        // Matching rows are removed from the adapter's list through the iterator, which avoids a
        // ConcurrentModificationException during the loop; with allFlag set, every loaded row
        // matches.
        Iterator<Search> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            Search search = iterator.next();
            if (allFlag || ((GoodsBean) search).isCheckedFlag()) {
                ids.add(search.getProduct_id());
                iterator.remove();
            }
        }
        // Ids are joined with commas, so products 12 and 15 give gid=12,15; the rows have already
        // been removed locally by the time this request is sent.
        getRequest(HttpConstants.TAG_CANCEL_COLLECTION_GOODS, HttpConstants.URL_CANCEL_COLLECTION_GOODS,
                String.format("member_id=%s&gid=%s", App.currentUserBean.uid, TextUtils.join(",", ids)));
        checkNum = 0;

        recordListAdapter.notifyDataSetChanged();
        numTextView.setText("已选中" + checkNum + "项");

        // Resets the bottom bar boxes and hides the count label and the bar.
        deleteCheckBox.setChecked(false);

        if (allCheckBox.isChecked()) {
            allCheckBox.setChecked(false);
        }

        numTextView.setVisibility(View.GONE);
        bottomLinearLayout.setVisibility(View.GONE);
    }

    /**
     * 显示删除确认对话框
     */
    private void showDialog() {
        // The left button's listener is empty; only the right button triggers setDeleteData.
        final TitleTextDialog titleTextDialog = new TitleTextDialog(this);
        titleTextDialog.setRightButtonTextColor(getResources().getColor(R.color.item_title));
        // 设置接收的内容
        TitleTextDialogBean titleTextDialogbean = new TitleTextDialogBean();
        titleTextDialogbean.Title = "温馨提示";
        titleTextDialogbean.BodyText = "确认删除吗？";
        titleTextDialogbean.LeftButtonText = "取消";
        titleTextDialogbean.RightButtonText = "删除";

        // 设置取消按钮监听
        titleTextDialog
                .setLeftButtonOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {

                    }
                });
        // 设置删除按钮监听
        titleTextDialog
                .setRightButtonOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        setDeleteData();
                    }
                });
        // 显示对话框
        titleTextDialog.show(titleTextDialogbean);

    }

    /**
     * 根据选中个数设置删除按钮状态
     */
    private void deleteState() {
        // Keeps the delete box checked exactly when at least one item is selected, so it reflects
        // checkNum rather than the user's last click.
        if (checkNum != 0) {
            deleteCheckBox.setChecked(true);
        } else {
            deleteCheckBox.setChecked(false);
        }
    }

    /**
     * 根据选中个数设置全选状态
     */
    private void allSelectState() {
        dataList = recordListAdapter.getDataList();
        // Compares the count with the loaded rows only: for example, 3 of 3 loaded rows checked
        // turns select-all on, and an empty list with a count of 0 also turns it on.
        if (checkNum != dataList.size()) {
            allCheckBox.setChecked(false);
            allFlag = false;
        } else {
            allCheckBox.setChecked(true);
            allFlag = true;
        }
    }

}
