/*
 * Shows the user's shipping addresses in a pull-to-refresh list loaded by request code 0. It keeps
 * that list in step with results from AddressModifyAcitvity for add, modify, delete and
 * set-default without reloading. In choose mode it returns an address to the caller with result
 * code 1, either the tapped row or, on back and after an add, the tracked updateAddress. When the
 * award extra is set, a finish button submits the goods id and an address id as request code 1 and
 * reacts to the reply with a success dialog, an insufficient-points dialog or a message. The
 * fields resultAddress, updateAddress and addressList are shared by all these paths.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.adapter.AddressListAdapter;
import com.welnevan.hg.bean.CommonBean;
import com.welnevan.hg.bean.user.AddressRecordBean;
import com.welnevan.hg.eventbus.FinshActivity;
import com.welnevan.hg.interfaces.AdapterUdapterViewInterface;
import com.welnevan.hg.model.BaseModel;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.SpUtil;
import com.welnevan.hg.view.CustomListView;
import com.welnevan.hg.view.IntegralLackDialog;
import com.welnevan.hg.view.ParticipationSuccessDialog;
import com.welnevan.hg.view.SpendIntegralDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址管理
 */
public class UserCenterAddressManageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterUdapterViewInterface {

    private CustomListView                               customListView;
    private AddressListAdapter                           addressListAdapter;
    private View                                         in_foot;
    /**
     * Set by initData so that only the first reply or error after a list load clears the loading
     * overlay; handleData and handleErrorMessage both reset it.
     */
    private boolean                                      isInitHttpRequest = false;                               // 是否需要进行正常的httpRequest
                                                                                                                   // 操作标志
    private Button                                       createAddressButton;
    /**
     * When true, tapping a row or leaving the screen hands an address back to the caller instead
     * of only showing the list.
     */
    private boolean                                      isChoiseAddress;
    /**
     * recordBean is the incoming or last tapped address; updateAddress is what choose mode returns
     * and is cleared if that address is deleted; resultAddress is the default from the list or the
     * latest returned record, and supplies address_id for the submission.
     */
    private AddressRecordBean                            recordBean, updateAddress, resultAddress;
    private Button                                       btn_next; // 下一步

    /**
     * Holds the same list object the adapter uses, so in-place changes show after
     * notifyDataSetChanged; btn_next requires it to be non-empty.
     */
    private List<AddressRecordBean>                      addressList;                                             // 保存最新的地址列表

    private int                                          is_merge;

    private String                                       id;                          // 商品的ID
    /**
     * Kept between submissions and overwritten only when resultAddress is non-null.
     */
    private String                                       address_id;                  // 地址ID
    private String                                       need_jifen_mobile;
    /**
     * Read once in initUtils, so choosing to hide the dialog later does not change this field
     * until the screen is created again.
     */
    private Boolean                                      isHiddenDialogFlag;
    private boolean                                      award;                       // 是否展示积分抽奖扣除积分按钮

    @Override
    protected int getContentViewResourceId() {
        return R.layout.act_user_center_address_manage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy; while registered, a posted FinshActivity event
        // reaches onEvent and closes this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initUtils() {
        isHiddenDialogFlag = SpUtil.getInstance(this).isHiddenIntegralConsumeDialog();
        if (getIntent() != null) {
            // initView reads award to pick the bottom layout, so these extras must be read before
            // initView runs.
            award = getIntent().getBooleanExtra("award", false);
            need_jifen_mobile = getIntent().getStringExtra("need_jifen_mobile");
            id = getIntent().getStringExtra("id");
        }
    }

    @Override
    protected void initView() {
        // 是否是选择收获地址
        if (getIntent() != null) {
            isChoiseAddress = getIntent().getBooleanExtra(Constants.IS_CHOISE_ADDRESS, false);
            recordBean = (AddressRecordBean) getIntent().getSerializableExtra(Constants.ADDRESS);

            // Starts as the passed-in address so that leaving without changes returns the same
            // selection.
            updateAddress = recordBean;
        }

        this.setHead("\u6536\u8d27\u5730\u5740", App.com_40454c);
        this.setHeadBack(R.drawable.img_back_arrow);

        setHeadRight("\u65b0\u589e\u5730\u5740", getResources().getColor(R.color.common_24a8d9));

        customListView = (CustomListView) this.findViewById(R.id.address_customListView);
        btn_next = (Button) finder.find(R.id.btn_next);
        in_foot = finder.find(R.id.in_foot);

        createAddressButton = (Button) this.findViewById(R.id.footer_Button);
        createAddressButton.setText("\u6dfb\u52a0\u65b0\u5730\u5740");

        if (award) {
            // 夺宝--隐藏底部新地址填加栏
            // 未夺宝--显示底部新地址填加栏
            in_foot.setVisibility(View.GONE); // 添加地址栏
            btn_next.setVisibility(View.VISIBLE); // 完成
            // tv_comm_edit and footer_Button both open the add screen; see onClick.
            tv_comm_edit.setVisibility(View.VISIBLE); // 编辑
        } else {
            in_foot.setVisibility(View.VISIBLE);
            btn_next.setVisibility(View.GONE);
            tv_comm_edit.setVisibility(View.GONE);
        }

        initViewError(this);

        initData();
    }

    @Override
    protected void initListener() {
        error_framLayout.setOnClickListener(this);
        btn_refresh.setOnClickListener(this);
        iv_comm_back.setOnClickListener(this);
        customListView.setOnItemClickListener(this);
        // A pull-to-refresh reissues the list request and builds a fresh adapter.
        customListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                initData();
            }
        });
        createAddressButton.setOnClickListener(this);
        tv_comm_edit.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    /**
     * Issues list request code 0 and then replaces the adapter with a new empty one, so a refresh
     * drops local edits until handleData fills the new adapter with the reply.
     */
    private void initData() {
        isInitHttpRequest = true;
        showLoadingView();
        pData.commonRequest(this, 0, ParamUtils.get_address_list());

        // 初始化地址列表
        addressListAdapter = new AddressListAdapter(this, isChoiseAddress, recordBean);

        customListView.setAdapter(addressListAdapter);
    }

    /**
     * EventBus calls this by its name and parameter type whenever a FinshActivity event is posted.
     */
    public void onEvent(FinshActivity fa) {
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode rather than requestCode, because the edit screen reports the
        // action it performed; a screen opened to modify can come back as a delete or set-default.
        switch (resultCode) {
            case Const.ADDRESS_ADD:

                // Hides the error and loading overlays so that a first address added from the
                // empty view becomes visible.
                error_framLayout.setVisibility(View.GONE);
                loading_frameLayout.setVisibility(View.GONE);
                resultAddress = (AddressRecordBean) data.getSerializableExtra("AddressRecord");

                // In choose mode a newly added address becomes the selection and is returned at
                // once.
                if (isChoiseAddress) {
                    updateAddress = resultAddress;
                    setUpdateData();
                    finish();
                } else {

                    addressList = addressListAdapter.GetDataList();

                    if (addressList != null) {

                        // 默认地址插入到列表的顶端，其他地址追加到列表的后面
                        if (resultAddress.state) {
                            // Clears every existing default first so that only the new address
                            // stays marked as default.
                            for (int i = 0; i < addressList.size(); i++) {
                                AddressRecordBean bean = addressList.get(i);
                                bean.state = false;
                            }
                            addressList.add(0, resultAddress);
                        } else {
                            addressList.add(resultAddress);
                        }
                    } else {
                        // The adapter had no list yet, so the new address starts a fresh one.
                        addressList = new ArrayList<AddressRecordBean>();
                        addressList.add(0, resultAddress);
                    }

                    addressListAdapter.SetDataList(addressList);
                }

                break;
            case Const.ADDRESS_MODIFY:
                resultAddress = (AddressRecordBean) data.getSerializableExtra("AddressRecord");

                addressList = addressListAdapter.GetDataList();
                // Example: with [A (default), B, C] and B returned as default, the loop sets A
                // false, reaches B, copies the fields, moves it to the front and stops, giving [B,
                // A, C].
                if (resultAddress.state) {
                    for (int i = 0; i < addressList.size(); i++) {
                        AddressRecordBean bean = addressList.get(i);
                        bean.state = false;
                        if (bean.address_id.equals(resultAddress.address_id)) {
                            // 更新本地数据并将这个数据添加到地址列表的顶端
                            updateData(bean);
                            // Removing and re-adding inside the loop is workable only because the
                            // break follows at once.
                            addressList.remove(bean);
                            addressList.add(0, bean);
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < addressList.size(); i++) {
                        AddressRecordBean bean = addressList.get(i);
                        // 如果是非默认地址，只更新本地数据
                        if (bean.address_id.equals(resultAddress.address_id)) {
                            updateData(bean);
                            break;
                        }
                    }
                }

                // The list was changed in place, so only a refresh of the adapter is needed.
                addressListAdapter.notifyDataSetChanged();
                break;
            case Const.ADDRESS_DELETE:

                AddressRecordBean deletedAddress = (AddressRecordBean) data.getSerializableExtra("AddressRecord");
                addressList = addressListAdapter.GetDataList();
                // Matches on address_id, since the returned record is a different object from the
                // list entry.
                for (int i = 0; i < addressList.size(); i++) {
                    AddressRecordBean bean = addressList.get(i);
                    // 删除操作
                    if (bean.address_id.equals(deletedAddress.address_id)) {
                        // 选择收货地址时，删除收货地址要考虑到这一点
                        if (updateAddress != null) {
                            if (TextUtils.equals(deletedAddress.address_id, updateAddress.address_id)) {
                                // Once the selected address is deleted, choose mode returns null
                                // on back.
                                updateAddress = null;
                            }
                        }
                        // Removes by index and breaks at once, so the loop never reads past the
                        // change.
                        addressList.remove(i);
                        break;
                    }
                }
                addressListAdapter.notifyDataSetChanged();

                if (resultAddress != null && TextUtils.equals(resultAddress.address_id, deletedAddress.address_id)) {
                    // If the deleted address was the one to submit, the first remaining entry
                    // takes its place, or null when the list is now empty.
                    resultAddress = addressList.size() > 0 ? addressList.get(0) : null;
                }

                // After the last address is deleted, the empty-state view replaces the list.
                if (addressList.size() == 0) {
                    showNoDataView("\u8fd8\u6ca1\u6709\u544a\u8bc9\u6211\u4eec\u60a8\u7684\u5730\u5740");
                }

                break;
            case Const.ADDRESS_SET_DEFAULT:
                resultAddress = (AddressRecordBean) data.getSerializableExtra("AddressRecord");

                addressList = addressListAdapter.GetDataList();
                // Example: with [A (default), B, C] and C set as default, A and B are cleared, C
                // is marked and moved to the front, giving [C, A, B].
                for (int i = 0; i < addressList.size(); i++) {
                    AddressRecordBean bean = addressList.get(i);
                    if (bean.address_id.equals(resultAddress.address_id)) {
                        // 设置默认地址为当前地址
                        bean.state = true;
                        // 删除默认地址并将这个数据添加到地址列表的顶端
                        addressList.remove(bean);
                        addressList.add(0, bean);
                        break;
                    } else {
                        bean.state = false;
                    }
                }
                addressListAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the edited fields into the list's own bean, which keeps its address_id, so the
     * adapter's object changes without being replaced. If the edited address is the current
     * selection, updateAddress points at the returned record so choose mode hands back the new
     * values.
     */
    private void updateData(AddressRecordBean bean) {
        bean.true_name = resultAddress.true_name;
        bean.mob_phone = resultAddress.mob_phone;
        bean.zip_code = resultAddress.zip_code;
        bean.area_info = resultAddress.area_info;
        bean.address = resultAddress.address;
        bean.state = resultAddress.state;

        if (updateAddress != null) {
            if (TextUtils.equals(resultAddress.address_id, updateAddress.address_id)) {
                updateAddress = resultAddress;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_error_frameLayout:
            case R.id.btn_refresh:
                initData();
                break;
            case R.id.btn_next: // 完成-先提交数据，在显示对话框
                // addressList is set by the list reply and by every result case, so null or empty
                // here means no address exists.
                if (addressList != null && addressList.size() > 0) {
                    // Submits straight away once the user has asked to hide the points
                    // confirmation.
                    if (!isHiddenDialogFlag) {
                        ShowVerifyDialog();
                    } else {
                        SubmitIntegrationConfirm();
                    }
                } else {
                    commMessageShow(this, 1, "\u60a8\u8fd8\u6ca1\u6709\u586b\u5199\u6536\u8d27\u5730\u5740");
                }
                break;
            case R.id.iv_comm_back:
                // Sets the choose-mode result before finishing so the caller receives the current
                // selection.
                this.setUpdateData();
                this.finish();
                break;
            case R.id.footer_Button:
            case R.id.tv_comm_edit:
                // Opens the edit screen in add mode; whatever it does comes back through
                // onActivityResult.
                Intent intent = new Intent(this, AddressModifyAcitvity.class);
                Bundle budle = new Bundle();
                budle.putInt("AddressShowType", Const.ADDRESS_ADD);
                intent.putExtras(budle);
                startActivityForResult(intent, Const.ADDRESS_ADD);
                break;
            default:
                break;
        }
    }

    /*
     * 积分消耗确认
     */
    private void SubmitIntegrationConfirm() {
        if (resultAddress != null) {
            address_id = resultAddress.address_id;
        }
        // resultAddress is the default found by the list request or the record from the latest add or edit
        // screen result. When it is null, the earlier address_id is sent unchanged.
        pData.commonRequest(this, 1, ParamUtils.submitIntegrationConfirm(id, address_id));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Subtracts one from the list position, treating position 0 as a row that is not an
        // adapter item.
        recordBean = (AddressRecordBean) addressListAdapter.getItem(position - 1);
        if (isChoiseAddress) {
            Intent intent = new Intent();
            intent.putExtra(Constants.ADDRESS, recordBean);
            // Uses the same result code 1 and Constants.ADDRESS key as setUpdateData, so the
            // caller reads both paths alike.
            setResult(1, intent);
            finish();
        }

    }

    /*
     * 积分不足
     */
    private void ShowScoreDeficiencyDialog() {
        IntegralLackDialog dialog = new IntegralLackDialog(this);
        dialog.show();
    }

    /*
     * 验证扣除的积分
     */
    private void ShowVerifyDialog() {
        SpendIntegralDialog dialog = new SpendIntegralDialog(this);
        // The left button submits; the right button only saves the hide preference and does not
        // submit here.
        dialog.setLeftButtonOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SubmitIntegrationConfirm();
            }
        });
        dialog.setRightButtonOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SpUtil.getInstance(mContext).saveHiddenIntegralConsumeDialog(true);
            }
        });
        // Shows the points amount taken from the intent extra with a unit suffix appended.
        dialog.setIntegralNum(need_jifen_mobile + "\u4e2a");
        dialog.show();
    }

    /**
     * 成功提示
     */
    private void ShowSuccessDialog() {
        ParticipationSuccessDialog dialog = new ParticipationSuccessDialog(this);
        dialog.show();
    }

    @Override
    public void handleData(int handlerRequestCode, String result) {

        // Runs for both request codes, so the refresh and load-more indicators always stop.
        customListView.onRefreshComplete();
        customListView.onLoadMoreComplete();
        // Only the first reply after initData hides the loading and error overlays.
        if (isInitHttpRequest) {
            isInitHttpRequest = false;
            goneAllView();
        }
        switch (handlerRequestCode) {
            case 0:
                try {
                    customListView.onRefreshComplete();
                    customListView.onLoadMoreComplete();
                    // The reply wraps an AddressRecordBean whose address_list carries the rows.
                    CommonBean<AddressRecordBean> jsonCommonBean = JSON.parseObject(result, new TypeReference<CommonBean<AddressRecordBean>>() {
                    });
                    if (jsonCommonBean != null) {
                        if (jsonCommonBean.err_code == 0) {
                            AddressRecordBean data = jsonCommonBean.data;
                            if (data != null && data.address_list != null && data.address_list.size() > 0) {
                                customListView.setVisibility(View.VISIBLE);
                                addressList = data.address_list;

                                addressListAdapter.SetDataList(data.address_list);

                                // 记录默认地址
                                for (int i = 0; i < data.address_list.size(); i++) {
                                    AddressRecordBean bean = data.address_list.get(i);
                                    if (bean.state) {
                                        resultAddress = bean;
                                    }
                                }

                            } else {
                                customListView.hiddFooterView();
                                showNoDataView("\u8fd8\u6ca1\u6709\u544a\u8bc9\u6211\u4eec\u60a8\u7684\u5730\u5740");
                            }
                        } else {
                            // A nonzero err_code shows the empty-state view as well as the
                            // server's message.
                            customListView.hiddFooterView();
                            showNoDataView("\u8fd8\u6ca1\u6709\u544a\u8bc9\u6211\u4eec\u60a8\u7684\u5730\u5740");
                            commMessageShow(this, jsonCommonBean.err_code, jsonCommonBean.message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure shows the error view, from which a tap reloads the list.
                    showErrorView();
                }
                break;
            case 1: // 积分步骤
                try {
                    BaseModel model = JSON.parseObject(result, BaseModel.class);
                    if (model != null) {
                        String err_code = model.getErr_code(); // 状态码
                        String messages = model.getMessage(); // 返回的信息

                        // err_code arrives as a string: "0" means success, "10043" opens the
                        // insufficient-points dialog, and any other code shows the server message.
                        if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
                            ShowSuccessDialog();
                        } else {
                            if ("10043".equals(err_code)) {
                                ShowScoreDeficiencyDialog();
                            } else {
                                alertToast(messages);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse failures of the submission reply are only logged; no view changes.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void handleErrorMessage(int handlerRequestCode, String errorMessage) {
        // Only a pending list load reports failure on screen; a failed submission changes nothing
        // here.
        if (isInitHttpRequest) {
            isInitHttpRequest = false;
            showErrorView();
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the choose-mode result before super finishes the activity.
        this.setUpdateData();
        super.onBackPressed();
    }

    /**
     * In choose mode it always sets result code 1, even when updateAddress is null after a
     * deletion; otherwise no result is set.
     */
    private void setUpdateData() {
        if (isChoiseAddress) {
            Intent intent = new Intent();
            intent.putExtra(Constants.ADDRESS, updateAddress);
            setResult(1, intent);
        }
    }

    @Override
    public void updateCurrentViewSurface(Object key, Object value) {
        if (key != null && key instanceof Integer) {
            int id = (Integer) key;
            switch (id) {
                case R.id.iv_address_detail:
                    if (value != null) {
                        if (value instanceof AddressRecordBean) {
                            recordBean = (AddressRecordBean) value;

                            Intent intent = new Intent(this, AddressModifyAcitvity.class);
                            Bundle budle = new Bundle();
                            budle.putInt("AddressShowType", Const.ADDRESS_MODIFY);
                            budle.putSerializable("AddressRecord", recordBean);
                            intent.putExtras(budle);
                            startActivityForResult(intent, Const.ADDRESS_MODIFY);

                        }
                    }
                    break;

            }
        }
    }
}
