/*
 * Form for one shipping address that can add, edit, delete or make it the default through paData
 * requests. Each request carries a tag so handleData knows which reply arrived. initUtils decides
 * the mode, and initView fills the form from it. Every successful reply closes the screen through
 * finishWith with a result code and the address. Deleting spans two screens: the delete button
 * opens a confirmation screen, and onResume sends the delete when isDel reads "del" on return.
 */
package com.welnevan.hg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.CommonBean;
import com.welnevan.hg.bean.user.AddressRecordBean;
import com.welnevan.hg.model.BaseModel;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.LUtils;

/**
 * 新增/编辑收货地址
 * "AddressShowType" 51001 新增，51002 编辑（"AddressRecord" 为要编辑的地址）。
 * 结果码告诉地址管理页做了什么：51001 新增，51002 编辑，51005 删除，51006 设为默认，"AddressRecord" 带回地址。
 */
public class AddressModifyAcitvity extends BaseActivity implements View.OnClickListener {

	/** 删除确认框（CommDialogActivity type 6）点确定后置为 "del"，回到本页时执行删除 */
	public static String isDel;

	/**
	 * Request tags sent to paData and echoed back to handleData and handleErrorMessage to tell the
	 * replies apart.
	 */
	private static final int TAG_ADD = 0;
	private static final int TAG_EDIT = 1;
	private static final int TAG_DELETE = 2;
	private static final int TAG_DEFAULT = 3;

	private EditText et_address_name, et_address_mobile, et_address_area, et_address_detail, et_address_zip;
	private CheckBox cb_address_default;
	private Button bt_address_delete, bt_address_default;

	/**
	 * Either Const.ADDRESS_ADD or Const.ADDRESS_MODIFY after initUtils. The same values serve as
	 * result codes for those two outcomes.
	 */
	private int showType;
	// 编辑时传入的地址
	private AddressRecordBean recordBean;
	// 本次提交的地址
	private AddressRecordBean submitBean;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_address_modify;
	}

	@Override
	protected void initUtils() {
		// A marker left by an earlier screen must not delete this address.
		isDel = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A missing extra means add.
			showType = extras.getInt("AddressShowType", Const.ADDRESS_ADD);
			recordBean = (AddressRecordBean) extras.getSerializable("AddressRecord");
		}
		// Editing needs the record; without it the screen adds a new address.
		if (showType != Const.ADDRESS_MODIFY || recordBean == null) {
			showType = Const.ADDRESS_ADD;
		}
	}

	@Override
	protected void initView() {
		// Reads showType and recordBean, so this depends on initUtils running first. In edit mode
		// recordBean is non-null, because initUtils falls back to add mode otherwise.
		setHead(showType == Const.ADDRESS_MODIFY ? "编辑地址" : "新增地址", App.com_40454c);
		setHeadBg(App.com_white);
		setHeadBack(R.drawable.img_back_arrow);
		showBottom(this);
		bt_comm_bottom.setText("保存");

		et_address_name = (EditText) finder.find(R.id.et_address_name);
		et_address_mobile = (EditText) finder.find(R.id.et_address_mobile);
		et_address_area = (EditText) finder.find(R.id.et_address_area);
		et_address_detail = (EditText) finder.find(R.id.et_address_detail);
		et_address_zip = (EditText) finder.find(R.id.et_address_zip);
		bt_address_default = (Button) finder.find(R.id.bt_address_default);
		cb_address_default = (CheckBox) finder.find(R.id.cb_address_default);
		bt_address_delete = (Button) finder.find(R.id.bt_address_delete);

		if (showType == Const.ADDRESS_MODIFY) {
			et_address_name.setText(recordBean.true_name);
			et_address_mobile.setText(recordBean.mob_phone);
			et_address_area.setText(recordBean.area_info);
			et_address_detail.setText(recordBean.address);
			et_address_zip.setText(recordBean.zip_code);
			cb_address_default.setChecked(recordBean.state);
			bt_address_delete.setVisibility(View.VISIBLE);
			// 已是默认地址时不再显示"设为默认"
			bt_address_default.setVisibility(recordBean.state ? View.GONE : View.VISIBLE);
		} else {
			bt_address_delete.setVisibility(View.GONE);
			// Both of these buttons send recordBean, so add mode hides them.
			bt_address_default.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initListener() {
		bt_address_delete.setOnClickListener(this);
		bt_address_default.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The delete confirmation dialog has closed; "del" means the user confirmed.
		if ("del".equals(isDel)) {
			isDel = null;
			// With no network, the confirmed delete is dropped and the user must confirm again.
			if (checkNet(this)) {
				showDialog(null);
				paData.commonRequest(this, TAG_DELETE, ParamUtils.submit_delete_address(recordBean));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_comm_bottom:
				submit();
				break;
			case R.id.bt_address_delete:
				// The answer to this dialog comes back through isDel in onResume, not as an
				// activity result.
				AppUtil.common_start_intent(this, 6, "确定要删除该地址吗？");
				break;
			case R.id.bt_address_default:
				if (checkNet(this)) {
					showDialog(null);
					// Sends recordBean as it arrived, ignoring any unsaved edits in the form.
					paData.commonRequest(this, TAG_DEFAULT, ParamUtils.submit_default_address(recordBean));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 检查输入，新增或编辑地址
	 */
	private void submit() {
		// Input is trimmed, so a field holding only spaces counts as empty.
		String name = et_address_name.getText().toString().trim();
		String mobile = et_address_mobile.getText().toString().trim();
		String area = et_address_area.getText().toString().trim();
		String address = et_address_detail.getText().toString().trim();
		String zip = et_address_zip.getText().toString().trim();
		// The checks stop at the first failure, in the order name, mobile, mobile format, area,
		// detail, zip.
		if (TextUtils.isEmpty(name)) {
			alertToast("请输入收货人姓名");
			return;
		}
		if (TextUtils.isEmpty(mobile)) {
			alertToast("请输入手机号");
			return;
		}
		if (!LUtils.isMobileNO(mobile)) {
			alertToast("请输入正确的手机号");
			return;
		}
		if (TextUtils.isEmpty(area)) {
			alertToast("请输入所在地区");
			return;
		}
		if (TextUtils.isEmpty(address)) {
			alertToast("请输入详细地址");
			return;
		}
		// 邮编可不填，填了须是6位数字
		if (!TextUtils.isEmpty(zip) && !zip.matches("\\d{6}")) {
			alertToast("请输入6位数字的邮编");
			return;
		}
		if (!checkNet(this)) {
			return;
		}

		// A new bean holds only the form's values. In edit mode, only address_id is copied from
		// recordBean.
		submitBean = new AddressRecordBean();
		submitBean.true_name = name;
		submitBean.mob_phone = mobile;
		submitBean.area_info = area;
		submitBean.address = address;
		submitBean.zip_code = zip;
		submitBean.state = cb_address_default.isChecked();
		// The progress dialog appears only after every check and the network test pass.
		showDialog(null);
		if (showType == Const.ADDRESS_MODIFY) {
			submitBean.address_id = recordBean.address_id;
			paData.commonRequest(this, TAG_EDIT, ParamUtils.submit_edit_address(submitBean));
		} else {
			paData.commonRequest(this, TAG_ADD, ParamUtils.submit_add_address(submitBean));
		}
	}

	@Override
	public void handleData(int tag, String response) {
		super.handleData(tag, response);
		// Dismissed before parsing, so the dialog closes on every reply, including a malformed
		// one.
		dismissDialog();
		try {
			switch (tag) {
				case TAG_ADD:
				case TAG_EDIT:
					// Add and edit replies use CommonBean with a numeric err_code; delete and
					// default use BaseModel with a string err_code.
					CommonBean<AddressRecordBean> commonBean = JSON.parseObject(response,
							new TypeReference<CommonBean<AddressRecordBean>>() {
							});
					// A null parse closes the dialog but leaves the screen open with no message.
					if (commonBean == null) {
						break;
					}
					if (commonBean.err_code == 0) {
						// An edit returns the typed address, which already holds the existing id.
						AddressRecordBean result = submitBean;
						// The new address comes back with its id, as data.address_info or as data.
						if (tag == TAG_ADD && commonBean.data != null) {
							// If data has address_info with an address_id, address_info is
							// returned. If only data has its own address_id, data is returned.
							// Otherwise submitBean comes back without an id.
							if (commonBean.data.address_info != null && commonBean.data.address_info.address_id != null) {
								result = commonBean.data.address_info;
							} else if (commonBean.data.address_id != null) {
								result = commonBean.data;
							}
						}
						finishWith(tag == TAG_ADD ? Const.ADDRESS_ADD : Const.ADDRESS_MODIFY, result);
					} else {
						alertToast(commonBean.message);
					}
					break;
				case TAG_DELETE:
				case TAG_DEFAULT:
					BaseModel model = JSON.parseObject(response, BaseModel.class);
					if (model == null) {
						break;
					}
					if ("0".equals(model.getErr_code())) {
						// Both outcomes return recordBean unchanged; the result code tells them
						// apart.
						finishWith(tag == TAG_DELETE ? Const.ADDRESS_DELETE : Const.ADDRESS_SET_DEFAULT, recordBean);
					} else {
						alertToast(model.getMessage());
					}
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			alertToast(R.string.error_json);
		}
	}

	@Override
	public void handleErrorMessage(int tag, String errorMessage) {
		super.handleErrorMessage(tag, errorMessage);
		dismissDialog();
		// A failed request of any tag shows the same network message and keeps the screen open.
		commMessageShow(this, 1, Constants.NET_ERROR);
	}

	/**
	 * 把地址带回地址管理页并关闭
	 */
	private void finishWith(int resultCode, AddressRecordBean address) {
		Intent data = new Intent();
		// Uses the same key that initUtils reads the address from.
		data.putExtra("AddressRecord", address);
		setResult(resultCode, data);
		finish();
	}
}
