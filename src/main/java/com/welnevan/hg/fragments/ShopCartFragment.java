/*
 * Shows the signed-in user's shopping cart as an expandable list with one group per merchant, lets
 * the user select, re-count and delete items, and hands the selected items to order confirmation.
 * All server calls go through the shared pData with this fragment as callback, and replies come
 * back into handleData or handleErrorMessage keyed by tag: 0 loads the list, 1 deletes, and 3
 * saves a quantity change. Tag 3 replies fall to the default branch and change nothing.
 * selectedLists is the selection state that select-all, row toggles, price totals, checkout and
 * deletion all read and write. Deletes first open a confirmation screen with request code 0
 * (batch) or 1 (single). Result code 8 in onActivityResult then sends the tag 1 request, and
 * map_stockids records what was sent so the success reply can remove those items from the
 * adapter's list.
 */
package com.welnevan.hg.fragments;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.DataCallback;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.BaseActivity;
import com.welnevan.hg.activities.MainActivity;
import com.welnevan.hg.activities.UserCenterOrderConfirmActivity;
import com.welnevan.hg.activities.common.CommWebViewActivity;
import com.welnevan.hg.activities.common.PinnedHeaderExpandableListView;
import com.welnevan.hg.activities.product.ProductDetailActivity;
import com.welnevan.hg.adapter.UserShopCartExchangeListsAdapter;
import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.bean.CommonBean;
import com.welnevan.hg.eventbus.RefreshProductDetail;
import com.welnevan.hg.interfaces.AdapterUdapterViewInterface;
import com.welnevan.hg.model.usercenter.BaseShopCart;
import com.welnevan.hg.model.usercenter.StoreModel;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.LUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCartFragment extends BaseFragment implements DataCallback,
        View.OnClickListener, AdapterUdapterViewInterface {

    /**
     * Wraps the list and the footer. It is hidden while a full load runs and when the cart is
     * empty, and shown again after a non-empty load.
     */
    protected RelativeLayout rl_all_data;
    /**
     * Its tag holds a Boolean meaning "every item is selected". setAllSelectStatus writes it and
     * the ll_img_allselect click reads it.
     */
    private ImageView tv_goods_status_allselect;
    private TextView tv_cart_Allprice;
    /**
     * Holds the total price and the checkout button. Edit mode swaps it with the delete button.
     */
    private LinearLayout ll_pay_info;
    private TextView tv_delete_shopcart_goods;
    //待删除的单个商品
    private StoreModel storeModel_del;
    //临时存取选中的商品，用来删除（通过id），去到订单填写界面
    private List<StoreModel> selectedLists;

    /**
     * Maps each merchant uid to the stock ids sent in the latest delete request. del_products or
     * del_product builds it, and the tag 1 success reply reads it and then sets it to null.
     */
    private Map<String, List<String>> map_stockids;
    private PinnedHeaderExpandableListView lv_shopcart;
    /**
     * Marks a full list load in flight, so that the first reply hides the loading views or the
     * first failure shows the no-network view. It is cleared after that one use.
     */
    private boolean isInitHttpRequest;
    //是否为编辑
    private boolean isEdit;
    private UserShopCartExchangeListsAdapter shopCartAdapter;
    private RelativeLayout rl_taobao_shopcart;

    private String comm_nodata;
    /**
     * Static, so all instances share it, and initView replaces it on every view creation. Every
     * request in this class passes this as the callback.
     */
    protected static ParseData pData;
    /**
     * Stops del_products from sending a second delete while one is in flight; the tag 1
     * response or failure clears it.
     */
    private boolean isDelete;
    private String positionStr;
    /**
     * Sent with every list request. Nothing in this class changes it, so it stays 1.
     */
    private int is_merge = 1;//是否合并购物车
    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_shopcart;
    }

    @Override
    protected void initUtils() {
    }

    @Override
    protected void initView(View view) {
        comm_nodata = getActivity().getString(R.string.shopcart_no_data);
        pData = new ParseDataImpl();
        setHead(getResources().getString(R.string.shopcart), App.com_40454c);
        setHeadRight("编辑", App.com_40454c);
        // The edit click casts this tag, so it must be a Boolean before the first click. false
        // means not in edit mode.
        tv_comm_edit.setTag(false);
        rl_all_data = (RelativeLayout) finder.find(R.id.rl_all_data);
        rl_all_data.setVisibility(View.VISIBLE);
        ll_pay_info = (LinearLayout) finder.find(R.id.ll_pay_info);
        lv_shopcart = (PinnedHeaderExpandableListView) finder.find(R.id.lv_shopcart);
        rl_taobao_shopcart = (RelativeLayout) finder.find(R.id.rl_taobao_shopcart);
        tv_delete_shopcart_goods = (TextView) finder.find(R.id.tv_delete_shopcart_goods);
        tv_goods_status_allselect = (ImageView) finder.find(R.id.tv_goods_status_allselect);
        tv_cart_Allprice = (TextView) finder.find(R.id.tv_cart_Allprice);
        // The select-all click casts this tag to Boolean, so it has to be set before any data
        // arrives.
        tv_goods_status_allselect.setTag(false);
        finder.find(R.id.tv_commit_pay).setOnClickListener(this);
        // Starts with no data. Passing this as the view interface routes row button clicks into
        // updateCurrentViewSurface.
        shopCartAdapter = new UserShopCartExchangeListsAdapter(getActivity(), null, this);
        lv_shopcart.setAdapter(shopCartAdapter);
        initViewError(getActivity());
        initData();

    }

    @Override
    public void onResume() {
        super.onResume();
        // A changed user triggers a full reload with the loading view. Otherwise a pending
        // App.cart_change triggers a quiet reload that keeps the current content visible, and the
        // flag is cleared so later resumes don't reload again.
        if (App.IsChangeUser() && App.currentUserBean != null) { //当前用户发生变化
            initData();
        } else if (App.cart_change != null) {
            // Set so the coming reply runs goneAllView, or a failure shows the no-network view.
            isInitHttpRequest = true;
            pData.commonRequest(this, 0, ParamUtils
                    .get_shopcart_list(is_merge));
            App.cart_change = null;
        }
    }

    @Override
    protected void initListener() {
        tv_delete_shopcart_goods.setOnClickListener(this);
        tv_comm_edit.setOnClickListener(this);
        btn_refresh.setOnClickListener(this);
        bt_no_data.setOnClickListener(this);
        rl_taobao_shopcart.setOnClickListener(this);
        finder.find(R.id.ll_img_allselect).setOnClickListener(this);
        error_framLayout.setOnClickListener(this);
        // Returning true consumes child clicks. Row actions come only through the adapter's own
        // views.
        lv_shopcart.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true;
            }
        });
        // Returning true consumes group clicks, so groups can't be collapsed by tapping.
        // initData's tag 0 handling expands every group instead.
        lv_shopcart.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        }, false);
        // The back arrow is shown only when App.back is set, that is, when this cart runs inside
        // its own activity.
        if (App.back != null) {
            finder.find(R.id.iv_comm_back).setVisibility(View.VISIBLE);
            finder.find(R.id.iv_comm_back).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_error_frameLayout:
            case R.id.btn_refresh:
                initData();
                break;
            case R.id.rl_taobao_shopcart:
                Intent intent_taobao = new Intent(getActivity(),
                        CommWebViewActivity.class);
                intent_taobao.putExtra(Constants.COMM_WEBVIEW,
                        "https://login.m.taobao.com/login.htm?ttid=h5@iframe&tpl_redirect_url=https://h5.m.taobao.com/mlapp/cart.html");
                startActivity(intent_taobao);
                break;
            case R.id.ll_img_allselect:
                // A true tag means everything is currently selected, so this click clears the
                // selection; otherwise it selects everything.
                boolean tag = (Boolean) tv_goods_status_allselect.getTag();
                if (tag) {
                    tv_goods_status_allselect.setImageResource(R.drawable.img_redpoint_unselected);
                    if (selectedLists != null)
                        selectedLists.clear();
                } else {
                    tv_goods_status_allselect.setImageResource(R.drawable.img_redpoint_selected);
                    if (selectedLists == null)
                        selectedLists = new ArrayList<>();
                    else
                        selectedLists.clear();
                    // Rebuilt from scratch so no item is added twice. Invalid items (is_ok 2) are
                    // added too; countPrice ignores them, and delInvalidProduct drops them before
                    // checkout or delete.
                    for (int i = 0; i < shopCartAdapter.getDataList().size(); i++) {
                        if (shopCartAdapter.getDataList().get(i).product_list != null)
                            selectedLists.addAll(shopCartAdapter.getDataList().get(i).product_list);
                    }
                }
                // Each item flag becomes the opposite of the old tag, matching the selection list
                // just built.
                for (StoreModel sm : shopCartAdapter.getDataList()) {
                    if (sm.product_list != null && sm.product_list.size() >= 1) {
                        for (StoreModel ssm : sm.product_list) {
                            ssm.select_status = !tag;
                        }
                    }
                }
                shopCartAdapter.notifyDataSetChanged();
                // Recounts the items against the selection to set the button tag, and recomputes
                // the price.
                setAllSelectStatus();
                break;
            case R.id.tv_commit_pay:
                if (selectedLists != null && selectedLists.size() > 0) {
                    // Invalid items are dropped first, so the list can now be empty even though it
                    // passed the check above; count is checked again for that reason.
                    delInvalidProduct();
                    int count = selectedLists.size();
                    if (count <= 0) {
                        BaseActivity.commMessageShow(getActivity(), 0, "请选择商品！");
                    } else {
                        //将同一个商铺的商品归为一个类
                        Map<String, List<StoreModel>> maps = new HashMap<>();
                        List<StoreModel> list;
                        for (StoreModel m : selectedLists) {
                            if (maps.containsKey(m.merchant_uid)) {//如果已经包含此键，则向原有值（也是一个列表）插入新值
                                maps.get(m.merchant_uid).add(m);
                            } else {//没有，则以新名字重置初值
                                list = new ArrayList<>();
                                list.add(m);
                                maps.put(m.merchant_uid, list);
                            }
                        }
                        list = new ArrayList<>();
                        for (Map.Entry<String, List<StoreModel>> me : maps.entrySet()) {
                            StoreModel sm = new StoreModel();
                            sm.merchant_uid = me.getKey();
                            sm.product_list = me.getValue();
                            //计算单个商铺的总价
                            for (StoreModel s : me.getValue()) {
                                // Per-store total from quantity times unit price. For example, 2 x
                                // 9.5 plus 1 x 3.0 gives 22.0.
                                sm.store_total_prices += s.product_num * s.unit_price;
                            }
                            list.add(sm);
                        }
                        // HashMap iteration order is unspecified, so the stores go out in the
                        // reverse of whatever order the map yields.
                        Collections.reverse(list);
                        Intent intent = new Intent(getActivity(),
                                UserCenterOrderConfirmActivity.class);
                        intent.putExtra("selectedStore", (Serializable) list);
                        intent.putExtra("selectedLists", (Serializable) selectedLists);
                        // Passes the displayed text itself, currency sign and two decimals
                        // included, not a number.
                        intent.putExtra("total_price", (String) tv_cart_Allprice.getText());
                        startActivity(intent);
                    }
                } else {
                    BaseActivity.commMessageShow(getActivity(), 0, "请选择商品！");
                }
                break;
            case R.id.tv_delete_shopcart_goods:
                // Invalid items leave the selection before the check. The confirm screen is opened
                // with request code 0, and its answer comes back through onActivityResult into
                // del_products.
                delInvalidProduct();
                if (selectedLists != null && selectedLists.size() > 0) {
                    AppUtil.common_forResult_intent(this,
                            getActivity(), Integer.valueOf(8),
                            "确定删除所选商品？", 0);
                } else {
                    BaseActivity.commMessageShow(getActivity(), 0,
                            "请选择要删除的商品！");
                }
                break;
            case R.id.iv_comm_back:
                getActivity().finish();
                break;
            case R.id.bt_no_data:
                if (MainActivity.mHandler != null)
                    MainActivity.mHandler.sendEmptyMessage(1);
                // When running as its own activity, the empty-cart button also finishes the
                // activities tracked by AppUtil and this host, after messaging MainActivity's
                // handler.
                if (App.back != null && AppUtil.activities != null) {
                    AppUtil.finishActivity();
                    getActivity().finish();
                }
                break;
            case R.id.tv_comm_edit:
                // The tag holds the current edit state. The labels and footer are switched for the
                // new state, then the negated state is saved to the tag, to isEdit and to the
                // adapter.
                Object object = tv_comm_edit.getTag();
                if (object != null) {
                    isEdit = (Boolean) object;
                    if (isEdit) {
                        tv_comm_edit.setText("编辑");
                        tv_delete_shopcart_goods.setVisibility(View.GONE);
                        ll_pay_info.setVisibility(View.VISIBLE);
                    } else {
                        tv_comm_edit.setText("完成");
                        tv_delete_shopcart_goods.setVisibility(View.VISIBLE);
                        ll_pay_info.setVisibility(View.GONE);
                    }
                    isEdit = !isEdit;
                    tv_comm_edit.setTag(isEdit);
                    shopCartAdapter.setEditStatus(isEdit);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 删除购物车商品
     */
    private void del_products() {
        // Skips silently while an earlier delete is still waiting for its reply.
        if (!isDelete) {
            boolean isNetConnected = LUtils.isNetworkConnected(getActivity());
            if (isNetConnected) {
                //检察是否有失效商品
                delInvalidProduct();
                if (selectedLists != null && selectedLists.size() > 0) {
                    List<String> stockIds = new ArrayList<>();
                    // A fresh map each time, so the tag 1 reply only removes what this request
                    // named.
                    map_stockids = new HashMap<>();
                    for (StoreModel shopCartModel : selectedLists) {
                        stockIds.add(shopCartModel.temai_stock_id);
                        //以商铺id为键，检查它是否有其它商品（若有，则取出来包含到商品id列表中，没有则将新建的存入该键）
                        List<String> pro_ids = map_stockids.get(shopCartModel.merchant_uid);
                        if (pro_ids != null) {
                            pro_ids.add(shopCartModel.temai_stock_id);
                        } else {
                            List<String> pro_iis1 = new ArrayList<>();
                            pro_iis1.add(shopCartModel.temai_stock_id);
                            map_stockids.put(shopCartModel.merchant_uid, pro_iis1);
                        }
                    }
                    // List.toString gives "[11, 12]" for ids 11 and 12; removing the first and
                    // last characters leaves "11, 12", the comma-separated form sent to the
                    // server.
                    String temai_stock_id = stockIds.toString();
                    if (!TextUtils.isEmpty(temai_stock_id) && temai_stock_id.length() >= 2) {
                        temai_stock_id = temai_stock_id.substring(1,
                                temai_stock_id.length() - 1);
                    }
                    // Set just before sending. handleData tag 1 or handleErrorMessage tag 1 clears
                    // it.
                    isDelete = true;
                    showDialog(null);
                    pData.commonRequest(this, 1, ParamUtils
                            .submit_delete_shopcart(temai_stock_id));
                } else {
                    BaseActivity.commMessageShow(getActivity(), 0,
                            "请选择要删除的商品！");
                }
            } else {
                BaseActivity.commMessageShow(getActivity(), 0,
                        Constants.NET_ERROR);
            }
        }
    }

    //将失效商品从选中的商品队列中排除
    private void delInvalidProduct() {
        // Items with is_ok 2 count as invalid. They are collected first and removed afterwards
        // with removeAll, instead of being removed while the list is indexed. A null is_ok is
        // kept.
        List<StoreModel> invalidLists = new ArrayList<>();
        if (selectedLists != null) {
            for (int i = 0; i < selectedLists.size(); i++) {
                if (selectedLists.get(i).is_ok != null && selectedLists.get(i).is_ok == 2) {
                    invalidLists.add(selectedLists.get(i));
                }
            }
            selectedLists.removeAll(invalidLists);
        }
    }

    /**
     * 初始化数据是去加载购物车的数据
     * 加载出错时，用户可以刷新
     */
    private void initData() {
        // Hides the content and shows the loading view. The reply or failure path clears them
        // because isInitHttpRequest is set.
        rl_all_data.setVisibility(View.GONE);
        isInitHttpRequest = true;
        showLoadingView();
        pData.commonRequest(this,
                0, ParamUtils.get_shopcart_list(is_merge));
    }

    @Override
    public void handleData(int tag, String jsonResult) {
        // Every reply closes any progress dialog, whichever request it answers.
        dismissDialog();
        if (isInitHttpRequest) {
            isInitHttpRequest = false;
            goneAllView();
        }
        switch (tag) {
            case 0:
                try {
                    CommonBean<BaseShopCart> commonBean = JSON.parseObject(jsonResult, new TypeReference<CommonBean<BaseShopCart>>() {
                    });
                    if (commonBean != null) {
                        if (commonBean.err_code == 0) {
                            if (commonBean.data != null && commonBean.data.list != null
                                    && commonBean.data.list.size() >= 1) {
                                List<StoreModel> list = new ArrayList<>();
                                list = commonBean.data.list;
                                // The parsed list holds new objects, so old selection references
                                // would no longer match any row. The selection is dropped and the
                                // total restarts at zero through setAllSelectStatus.
                                selectedLists = null;
                                shopCartAdapter.SetDataList(list);
                                // Every group is expanded, because group clicks are consumed and
                                // the user can't expand them.
                                for (int i = 0; i < list.size(); i++) {
                                    lv_shopcart.expandGroup(i);
                                }
                                setAllSelectStatus();
                                rl_all_data.setVisibility(View.VISIBLE);
                                tv_comm_edit.setVisibility(View.VISIBLE);
                            } else {
                                tv_comm_edit.setVisibility(View.GONE);
                                // An empty or missing list shows the no-data view with a go-home
                                // action and hides the edit button.
                                showNoDataView(comm_nodata, Constants.GOTO_HOME);
                            }
                        } else {
                            BaseActivity.commMessageShow(getActivity(), commonBean.err_code, commonBean.message);
                            showNoDataView(comm_nodata, Constants.GOTO_HOME);
                        }
                    }
                } catch (Exception e) {
                    // Any parse or processing exception only shows a generic data-error message.
                    BaseActivity.commMessageShow(getActivity(), 1, getResources().getString(R.string.error_data));
                }
                break;
            case 1:
                try {
                    // Cleared first, so the guard in del_products is released even if parsing
                    // below throws.
                    isDelete = false;
                    CommonBean<BaseResultBean> given = JSON.parseObject(jsonResult, new TypeReference<CommonBean<BaseResultBean>>() {
                    });
                    if (given != null) {
                        if (given.err_code == 0) {
                            // For each merchant in the request, the matching store loses every
                            // product whose temai_stock_id was sent. Stores left with no products
                            // are gathered in emptyStores and removed only after the loop over the
                            // data list, so that list is never changed while it is iterated.
                            if (map_stockids != null && map_stockids.size() >= 1) {
                                for (int i = 0; i < map_stockids.size(); i++) {
                                    for (Map.Entry<String, List<String>> me : map_stockids.entrySet()) {
                                        //已无商品的商铺，遍历结束后再从列表移除
                                        List<StoreModel> emptyStores = new ArrayList<>();
                                        for (StoreModel shopCartModel : shopCartAdapter.getDataList()) {
                                            if (shopCartModel.merchant_uid.equals(me.getKey())) {
                                                List<String> pro_ids = me.getValue();
                                                List<StoreModel> product_list = shopCartModel.product_list;
                                                if (pro_ids != null && pro_ids.size() >= 1 && product_list != null) {
                                                    for (int j = 0; j < pro_ids.size(); j++) {
                                                        for (int k = 0; k < product_list.size(); k++) {
                                                            if (product_list.get(k).temai_stock_id.equals(pro_ids.get(j))) {
                                                                product_list.remove(k);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // Any store with a null or empty product list is
                                            // dropped here, whether or not it was part of this
                                            // delete.
                                            if (shopCartModel.product_list == null || shopCartModel.product_list.size() == 0) {
                                                emptyStores.add(shopCartModel);
                                            }
                                        }
                                        shopCartAdapter.getDataList().removeAll(emptyStores);
                                    }
                                }
                                shopCartAdapter.notifyDataSetChanged();
                            }
                            // After a successful delete nothing stays selected. Every flag is
                            // reset, so the total falls to zero and the select-all button is
                            // cleared.
                            if (selectedLists != null)
                                selectedLists.clear();
                            for (StoreModel sm : shopCartAdapter.getDataList()) {
                                if (sm.product_list != null) {
                                    for (StoreModel ssm : sm.product_list) {
                                        ssm.select_status = false;
                                    }
                                }
                            }
                            shopCartAdapter.notifyDataSetChanged();
                            setAllSelectStatus();
                            map_stockids = null;
                            // Removing the last store switches to the no-data view and hides the
                            // list and the edit button.
                            if (shopCartAdapter.getDataList().size() <= 0) {
                                tv_comm_edit.setVisibility(View.GONE);
                                rl_all_data.setVisibility(View.GONE);
                                showNoDataView(comm_nodata, Constants.GOTO_HOME);
                            }
                            // Posts a RefreshProductDetail event to the default EventBus so that
                            // subscribers can reload.
                            EventBus.getDefault().post(new RefreshProductDetail());
                            BaseActivity.commMessageShow(getActivity(), given.err_code, "删除成功！");
                        } else {
                            BaseActivity.commMessageShow(getActivity(), given.err_code, given.message);
                        }
                    }
                } catch (Exception e) {
                    BaseActivity.commMessageShow(getActivity(), 1, getResources().getString(R.string.error_data));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleErrorMessage(int tag, String message) {
        // A failed delete (tag 1) releases the guard so the user can retry. A failed full load
        // shows the no-network view and hides the edit button.
        dismissDialog();
        if (tag == 1) {
            isDelete = false;
        }
        if (isInitHttpRequest) {
            isInitHttpRequest = false;
            showNoNetWorkView();
            tv_comm_edit.setVisibility(View.GONE);
        }
    }

    /**
     * 处理购物车列表项中的点击操作
     *
     * @param actionId     被点击控件的id
     * @param positionInfo 位置信息，格式为"商铺位置##商品位置"
     */
    @Override
    public void updateCurrentViewSurface(Object actionId, Object positionInfo) {
        // positionInfo is "store##item", for example "1##0" for the first item of the second
        // store; splitting on "##" gives ["1", "0"].
        if (actionId != null && actionId instanceof Integer) {
            if (positionInfo != null) {
                positionStr = (String) positionInfo;
                if (!TextUtils.isEmpty(positionStr) && positionStr.contains("##")) {
                    String[] split = positionStr.split("##");
                    int group_pos = Integer.parseInt(split[0]);//商铺位置
                    int child_pos = Integer.parseInt(split[1]);//某一个商品位置
                    // Only the store index is checked against the list size. child_pos is used as
                    // given.
                    if (group_pos >= 0 && group_pos < shopCartAdapter.getDataList().size()) {
                        StoreModel shopCartModel = shopCartAdapter.getDataList().get(group_pos);
                        if (shopCartModel != null && shopCartModel.product_list != null && shopCartModel.product_list.size() >= 1) {
                            StoreModel shopCartModel2 = shopCartModel.product_list.get(child_pos);
                            if (shopCartModel2 != null) {
                                int action = (Integer) actionId;
                                switch (action) {
                                    /************************编辑)************************/
                                    case R.id.tv_sub_shopcart_del:
                                        storeModel_del = shopCartModel2;
                                        AppUtil.common_forResult_intent(
                                                this,
                                                getActivity(),
                                                Integer.valueOf(8),
                                                "确定删除此商品？",
                                                1);
                                        break;
                                    /************************非编辑(选择或者取消)************************/
                                    case R.id.rl_shop_cart_item:
                                        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                                        intent.putExtra("product_id", shopCartModel2.product_id);
                                        startActivity(intent);
                                        break;
                                    case R.id.iv_goods_select_status:
                                        // Outside edit mode invalid items can't be toggled. In
                                        // edit mode they can be toggled, so they can be chosen for
                                        // deletion.
                                        if (!isEdit && shopCartModel2.is_ok != null && shopCartModel2.is_ok == 2) {//失效商品，编辑下是失效却可以选中取消
                                            return;
                                        }
                                        boolean select_status = shopCartModel2.select_status;
                                        if (select_status)
                                            select_status = false;
                                        else
                                            select_status = true;
                                        if (selectedLists == null)
                                            selectedLists = new ArrayList<>();
                                        // Adds or removes by object reference, so the selection
                                        // holds the same objects that the adapter's list holds.
                                        if (select_status) {//当为true时，其实我们要添加商品
                                            selectedLists.add(shopCartModel2);
                                        } else {//当为false时，其实我们要删除已经存在队列的商品
                                            if (selectedLists.size() >= 1) {//先判断有无商品
                                                selectedLists.remove(shopCartModel2);
                                            }
                                        }
                                        // Writes the flag through the adapter's list. This is the
                                        // same object as shopCartModel2.
                                        shopCartAdapter.getDataList().get(group_pos).product_list.get(child_pos).select_status = select_status;
                                        shopCartAdapter.notifyDataSetChanged();
                                        setAllSelectStatus();
                                        break;
                                    case R.id.bt_invalid_product_del://删除失效的商品（发协议）
                                        // Deletes at once, without the confirm screen that the
                                        // other delete paths use.
                                        del_product(shopCartModel2);
                                        break;
                                    case R.id.tv_goodnum_up://数量+1
                                        // The count is raised locally first, and the price is
                                        // recomputed only when the item counts toward it. The
                                        // server is updated with tag 3 only when a network is
                                        // present; offline, the change stays local.
                                        shopCartModel2.product_num += 1;
                                        shopCartAdapter.notifyDataSetChanged();
                                        if (shopCartModel2.select_status) {
                                            countPrice();
                                        }
                                        boolean isNetConnected = LUtils.isNetworkConnected(getActivity());
                                        if (isNetConnected) {
                                            pData.commonRequest(this, 3,
                                                    ParamUtils.submit_set_shopcart(shopCartModel2));
                                        }
                                        break;
                                    case R.id.tv_goodnum_down://数量—1
                                        // The count never goes below 1. A tap at 1 does nothing,
                                        // with no request sent.
                                        if (shopCartModel2.product_num > 1) {
                                            shopCartModel2.product_num -= 1;
                                            shopCartAdapter.notifyDataSetChanged();
                                            if (shopCartModel2.select_status) {
                                                countPrice();
                                            }
                                            boolean isNetConnected1 = LUtils.isNetworkConnected(getActivity());
                                            if (isNetConnected1) {
                                                pData.commonRequest(this, 3,
                                                        ParamUtils.submit_set_shopcart(shopCartModel2));
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 删除单个商品
     *
     * @param shopCartModel
     */
    private void del_product(StoreModel shopCartModel) {
        boolean isNetConnected = LUtils.isNetworkConnected(getActivity());
        if (isNetConnected) {
            if (shopCartModel != null) {
                // A map with one merchant and one id, so the tag 1 success reply removes only this
                // item.
                map_stockids = new HashMap<>();
                List<String> pro_ids = new ArrayList<>();
                pro_ids.add(shopCartModel.temai_stock_id);
                map_stockids.put(shopCartModel.merchant_uid, pro_ids);
                isDelete = true;
                showDialog(null);
                pData.commonRequest(this, 1,
                        ParamUtils.submit_delete_shopcart(shopCartModel.temai_stock_id));
            }
        } else {
            BaseActivity.commMessageShow(getActivity(), 0,
                    Constants.NET_ERROR);
        }
    }

    /*********************(设置全选按钮状态)**********************/
    private void setAllSelectStatus() {
        // Counts every item in every store, invalid ones included, to compare with the selection
        // size.
        int all_size = 0;
        for (StoreModel shopCartModel : shopCartAdapter.getDataList()) {
            if (shopCartModel.product_list != null) {
                all_size += shopCartModel.product_list.size();
            }
        }
        // For example, with 2 stores holding 3 items and 3 items selected, the button shows
        // selected and its tag becomes true.
        if (selectedLists != null && selectedLists.size() == all_size) {
            tv_goods_status_allselect.setImageResource(R.drawable.img_redpoint_selected);
            tv_goods_status_allselect.setTag(true);
        } else {
            tv_goods_status_allselect.setImageResource(R.drawable.img_redpoint_unselected);
            tv_goods_status_allselect.setTag(false);
        }
        countPrice();
    }

    /**
     * 计算本次勾选了的所有商品的总价（勾选了的和本来就能买的）
     */
    private void countPrice() {
        // Only selected items with is_ok 1 are counted; null or other values are skipped. Each
        // counted item also gets its total_price stored. For example, 2 x 9.5 plus 3 x 1.0 shows
        // "￥22.00".
        double total_price = 0;
        if (selectedLists != null && selectedLists.size() >= 1) {
            for (StoreModel shopCartModel : selectedLists) {
                if (shopCartModel.is_ok != null && shopCartModel.is_ok == 1 && shopCartModel.select_status) {
                    shopCartModel.total_price = shopCartModel.product_num * shopCartModel.unit_price;
                    total_price += shopCartModel.product_num * shopCartModel.unit_price;
                }
            }
        }
        tv_cart_Allprice.setText("￥" + String.format("%.2f", total_price));
    }

    /***************************
     * 对话框回调
     ****************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8 is the result code passed to common_forResult_intent, and it marks a confirmed dialog.
        // Request code 0 is the batch delete and 1 the single delete of storeModel_del; any other
        // result is ignored.
        if (resultCode == 8) {
            boolean isNetConnected = LUtils.isNetworkConnected(getActivity());
            if (isNetConnected) {
                switch (requestCode) {
                    case 0:
                        del_products();
                        break;
                    case 1:
                        del_product(storeModel_del);
                        break;
                    default:
                        break;
                }
            } else {
                BaseActivity.commMessageShow(getActivity(), 0,
                        Constants.NET_ERROR);
            }
        }
    }
}
