/*
 * Shows a product's selectable property values, with the first property in the color grid and the
 * second in the size grid, and resolves the user's pick to one stock entry. That entry's id, stock
 * count and unit price then drive the add-to-cart, buy and quantity controls. initUtils fills the
 * fields from the launching intent, initView binds views and then calls initData and setClick, and
 * initListener wires the buttons. Each grid tap toggles a value and disables values in the other
 * grid whose combined stock entry reports "0", then calcStock or calcOneStock looks up the chosen
 * combination. Closing or pressing back returns both selected values as the activity result.
 */
package com.welnevan.hg.activities.product;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.app.core.util.AESTools;
import com.app.core.view.NoScrollGridView;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.BaseActivity;
import com.welnevan.hg.activities.LoginActivityV2;
import com.welnevan.hg.activities.UserCenterMyOrderActivity;
import com.welnevan.hg.activities.UserCenterOrderDetailsActivity;
import com.welnevan.hg.activities.UserCenterShopCartActivity;
import com.welnevan.hg.adapter.product.ColorAdapter;
import com.welnevan.hg.adapter.product.SizeAdapter;
import com.welnevan.hg.model.BaseModel;
import com.welnevan.hg.model.productdetail.ProductDetail;
import com.welnevan.hg.model.productdetail.PropertyValue;
import com.welnevan.hg.model.productdetail.StockMap;
import com.welnevan.hg.model.usercenter.OrderModel;
import com.welnevan.hg.utils.Const;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProductChoiceActivity extends BaseActivity implements
		View.OnClickListener {

	protected static final String TAG = "ProductChoiceActivity";

	private LinearLayout ll_fav, ll_order, ll_shopcart;
	private PopupWindow popupWindow;

	private Button btn_goodcart, btn_gobuy, btn_more;
	// 尺码和颜色列表
	private NoScrollGridView gv_product_size, gv_product_color;
	// 尺码和颜色
	private TextView tv_size, tv_color, tv_current_price_yuan, tv_stock,
			tv_colorsize, tv_num;
	private ImageView iv_close, iv_down, iv_up, iv_imgs_small, iv_fav;
	private ProductDetail productDetail;
	/**
	 * Copied from ProductDetail in initUtils or filled in by the stock lookups. temai_stock_id
	 * stays null until a full combination is resolved, or until initData finds a product with no
	 * properties, and the cart and buy buttons refuse to act while it is empty.
	 */
	private String property_1, property_2, temai_stock_id, current_price_yuan,
			stock, product_id, colorNum, sizeNum, stock_num, unit_price_yuan,
			img_property, product_status, stock_id_default;
	/**
	 * The product's own lists replace these in initUtils. Their PropertyValue objects are mutated
	 * here (select, disable, name length) and handed back to the adapters after each change, so
	 * the lists also hold the grids' selection state.
	 */
	private List<PropertyValue> property_1_value = new ArrayList<PropertyValue>();
	private List<PropertyValue> property_2_value = new ArrayList<PropertyValue>();
	/**
	 * One entry per purchasable combination, matched by comparing its md5key with the hash of the
	 * concatenated property values.
	 */
	private List<StockMap> stockMaps = new ArrayList<StockMap>();

	// 判断是否尺寸／颜色选择
	private String colorValue, sizeValue;
	private SizeAdapter sizeAdapter;
	private ColorAdapter colorAdapter;
	/**
	 * num is the quantity shown in tv_num and starts at 1. tempNum caps the plus button: it starts
	 * as the product's total stock and becomes the matched entry's stock_num.
	 */
	private int num = 1;
	private int tempNum = 1, width, displayWidth;
	/**
	 * Set as soon as a favourite request is sent and cleared only if the reply has a non-zero
	 * err_code; it decides which favourite drawable the popup shows.
	 */
	private boolean isFav;

	@Override
	protected int getContentViewResourceId() {
		// act_product_choice is now the layout of ProductChoiceDialog (FlowTagLayout tags); this
		// older screen keeps its grids and image buttons in a layout of its own.
		return R.layout.act_product_choice_old;
	}

	@Override
	protected void initUtils() {
		// When productDetail is absent, every derived field stays null and the property lists stay
		// empty, so initData hides both grids.
		productDetail = (ProductDetail) getIntent().getSerializableExtra(
				"productDetail");
		colorValue = getIntent().getStringExtra("colorValue");
		sizeValue = getIntent().getStringExtra("sizeValue");

		if (productDetail != null) {
			property_1_value = productDetail.getProperty_1_value();
			property_2_value = productDetail.getProperty_2_value();
			property_1 = productDetail.getProperty_1();
			property_2 = productDetail.getProperty_2();
			current_price_yuan = productDetail.getCurrent_price_yuan();
			stock = productDetail.getStock();
			img_property = productDetail.getImg_property();
			stockMaps = productDetail.getStock_map();
			product_id = productDetail.getProduct_id();
			product_status = productDetail.getProduct_status();//1:上架
			stock_id_default = productDetail.getStock_id_default();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	protected void initView() {
		iv_close = (ImageView) finder.find(R.id.iv_close);
		gv_product_size = (NoScrollGridView) finder.find(R.id.gv_product_size);
		gv_product_color = (NoScrollGridView) finder.find(R.id.gv_product_color);
		btn_goodcart = (Button) finder.find(R.id.btn_goodcart);
		btn_gobuy = (Button) finder.find(R.id.btn_gobuy);
		btn_more = (Button) finder.find(R.id.btn_more);
		tv_size = (TextView) finder.find(R.id.tv_size);
		tv_color = (TextView) finder.find(R.id.tv_color);
		tv_current_price_yuan = (TextView) finder.find(R.id.tv_current_price_yuan);
		tv_stock = (TextView) finder.find(R.id.tv_stock);
		tv_colorsize = (TextView) finder.find(R.id.tv_colorsize);
		tv_num = (TextView) finder.find(R.id.tv_num);
		iv_down = (ImageView) finder.find(R.id.iv_down);
		iv_up = (ImageView) finder.find(R.id.iv_up);
		iv_imgs_small = (ImageView) finder.find(R.id.iv_imgs_small);

		// initData writes into the views looked up above, so it must run after them; it also
		// relies on the fields initUtils filled.
		initData();
		setClick();
	}

	/**
	 * Each first-property value goes through calcColorStock with an empty second value, so the key
	 * is the color alone and a color whose entry reports "0" starts disabled. colorAdapter is
	 * still null at this point, so those calls only set flags, and the adapter created below picks
	 * them up.
	 */
	private void initData() {
		if (!TextUtils.isEmpty(property_1)) {
			show(tv_color);
			show(gv_product_color);
			for (int i = 0; i < property_1_value.size(); i++) {
				PropertyValue propertyValue = property_1_value.get(i);
				if (propertyValue != null) {
					calcColorStock(propertyValue.getValue(),"");
				}
			}
		} else {
			hide(tv_color);
			hide(gv_product_color);
		}
		if (!TextUtils.isEmpty(property_2)) {
			show(tv_size);
			show(gv_product_size);
		} else {
			hide(tv_size);
			hide(gv_product_size);
		}
		// With neither property there is nothing to pick, so the default stock id is used directly
		// and the cart and buy buttons work at once.
		if(TextUtils.isEmpty(property_1)&& TextUtils.isEmpty(property_2)){
			//无规格的商品
			temai_stock_id =stock_id_default;
		}

		tv_color.setText(property_1);
		tv_size.setText(property_2);
		tv_current_price_yuan.setText("￥" + current_price_yuan);
		// The prompt names whichever properties exist; when only one is set, just one of the two
		// setText calls below fires.
		if (!TextUtils.isEmpty(property_1) && !TextUtils.isEmpty(property_2)) {
			tv_colorsize.setText("请选择" + property_1 + "和" + property_2);
		} else {
			if (!TextUtils.isEmpty(property_1)) {
				tv_colorsize.setText("请选择" + property_1);
			}
			if (!TextUtils.isEmpty(property_2)) {
				tv_colorsize.setText("请选择" + property_2);
			}
		}

		tv_stock.setText("库存:" + stock + "件");
		// tempNum starts at the total stock so the plus button is capped before any combination is
		// chosen; a non-numeric stock string makes Integer.parseInt throw NumberFormatException
		// here.
		if (!TextUtils.isEmpty(stock)) {
			tempNum = Integer.parseInt(stock);
		}
		// Loads img_property into the thumbnail with memory and disk caching, showing a
		// placeholder while it loads.
		ImageLoader.getInstance().displayImage(img_property, iv_imgs_small,
				new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_default_list)
						.showImageForEmptyUri(null).showImageOnFail(null).cacheInMemory(true).cacheOnDisk(true)
						.build());

		// Lengths are stored first so findMaxLength can read them, and the longest value sets the
		// column count. For example, "S", "M" and "XXL" give a maximum of 3, and setMaxLength(3)
		// returns 5 columns.
		setDataLenth(property_1_value);
		setDataLenth(property_2_value);

		int colorLength = setMaxLength(findMaxLength(property_1_value));
		int sizeLength = setMaxLength(findMaxLength(property_2_value));

		colorAdapter = new ColorAdapter(mContext);
		colorAdapter.setColors(property_1_value);
		gv_product_color.setNumColumns(colorLength);
		gv_product_color.setAdapter(colorAdapter);

		sizeAdapter = new SizeAdapter(mContext);
		sizeAdapter.setSizes(property_2_value);
		gv_product_size.setNumColumns(sizeLength);
		gv_product_size.setAdapter(sizeAdapter);

	}

	private void setClick() {
		// 选择颜色，计算库存
		gv_product_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Disabled colors ignore taps. Selecting a color re-checks every size against it,
				// so sizes whose color+size entry reports "0" become disabled; deselecting it
				// re-enables all sizes. With no second property, the color alone is looked up by
				// calcOneStock.
				PropertyValue pValue1 = (PropertyValue) parent.getItemAtPosition(position);
				if (!pValue1.isDisable()) {
					pValue1.setSelect(!pValue1.isSelect());
					if (pValue1.isSelect()) {
						colorValue =  pValue1.getValue();
						// 颜色选中、计算出含所选颜色的所有尺码对应的库存
						if(!TextUtils.isEmpty(property_2)){
							for (int i = 0; i < property_2_value.size(); i++) {
								PropertyValue pValue =  property_2_value.get(i);
								if (pValue != null) {
									calcSizeStock(colorValue, pValue.getValue());
								}
							}
						}else{
							//商品没有尺码属性，只有一种颜色属性
							calcOneStock(colorValue);
						}
					} else {
						// Clearing colorValue makes calcStock below fall back to the prompt and
						// total stock, and null is what close or back then returns.
						colorValue = null;
						if(!TextUtils.isEmpty(property_2)){
							for (int i = 0; i <  property_2_value.size(); i++) {
								PropertyValue pValue =  property_2_value.get(i);
								if (pValue != null) {
									pValue.setDisable(false);
								}
							}
							sizeAdapter.setSizes(property_2_value);
							sizeAdapter.notifyDataSetChanged();	
						}	else{
							//商品没有尺码属性，只有一种颜色属性				
							calcOneStock(colorValue);
						}
					}
					// calcStock resolves an entry only once both values are set; otherwise it
					// clears temai_stock_id and shows the total stock again.
					if(!TextUtils.isEmpty(property_2)){
						calcStock(colorValue,sizeValue);	
					}				
					
					// Keeps at most one color selected: every other color is deselected after the
					// toggle, then the list is handed back to the adapter to redraw.
					for (int i = 0; i < property_1_value.size(); i++) {
						PropertyValue pValue =  property_1_value.get(i);
						if (i != position) {
							pValue.setSelect(false);
						}
					}
					colorAdapter.setColors(property_1_value);
					colorAdapter.notifyDataSetChanged();
				}

			}
		});

		// 选择尺码，计算库存
		gv_product_size.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Mirrors the color grid: selecting a size disables colors whose color+size entry
				// reports "0", and deselecting re-enables every color. The lookup then uses
				// calcStock when a first property exists, and calcOneStock with the size alone
				// when it does not.
				PropertyValue pValue2 = (PropertyValue) parent.getItemAtPosition(position);
				if (!pValue2.isDisable()) {
					pValue2.setSelect(!pValue2.isSelect());
					if (pValue2.isSelect()) {
						sizeValue =  pValue2.getValue();
						// 尺码选中、计算出含所选尺码的所有颜色对应的库存
						for (int i = 0; i < property_1_value.size(); i++) {
							PropertyValue pValue =  property_1_value.get(i);
							if (pValue != null) {
								calcColorStock(pValue.getValue(), sizeValue);
							}
						}
					} else {
						sizeValue = null;
						// 尺码没选中=》刷新颜色适配器
						for (int i = 0; i < property_1_value.size(); i++) {
							PropertyValue pValue =  property_1_value.get(i);
							if (pValue != null) {
								pValue.setDisable(false);
							}
						}
						colorAdapter.setColors(property_1_value);
						colorAdapter.notifyDataSetChanged();
					}

					if(!TextUtils.isEmpty(property_1)){
						calcStock(colorValue,sizeValue);
					}else{
						//商品没有颜色属性，只有一种尺码属性
						calcOneStock(sizeValue);
					}

					for (int i = 0; i < property_2_value.size(); i++) {
						PropertyValue pValue = property_2_value.get(i);
						if (i != position) {
							pValue.setSelect(false);
						}
					}
					sizeAdapter.setSizes(property_2_value);
					sizeAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	/**
	 * The grids get item listeners in setClick, and the popup rows get theirs when the popup is
	 * built, so only the fixed buttons and quantity arrows are registered here.
	 */
	@Override
	protected void initListener() {
		iv_close.setOnClickListener(this);
		btn_goodcart.setOnClickListener(this);
		btn_gobuy.setOnClickListener(this);
		btn_more.setOnClickListener(this);
		iv_down.setOnClickListener(this);
		iv_up.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// One handler serves the screen's buttons and the popup rows created in showPopupWindow.
		switch (v.getId()) {
		// Reports the current selection to the caller with result code 0 through the inherited
		// intent field, exactly as the back key does.
		case R.id.iv_close:
			intent.putExtra("colorValue", colorValue);
			intent.putExtra("sizeValue", sizeValue);
			setResult(0, intent);
			finish();
			break;
		// Quantity stays between 1 and tempNum. With tempNum 3, pressing up four times from 1
		// shows 2, 3, 3, 3. If tempNum is 0, up sets num to 0 and down raises it back to 1.
		case R.id.iv_down:
			if (num <= 1) {
				num = 1;
			} else {
				num--;
			}
			tv_num.setText(num + "");

			break;
		case R.id.iv_up:
			if (num >= tempNum) {
				num = tempNum;
			} else {
				num++;
			}
			tv_num.setText(num + "");

			break;
		// Adding to cart needs product_status "1" and a resolved stock id. The request goes out
		// with tag 0, which matches case 0 in handleData.
		case R.id.btn_goodcart:
			if(!TextUtils.isEmpty(product_status)&&product_status.equals("1")){
				if (!TextUtils.isEmpty(temai_stock_id)) {
					paData.commonRequest(
							this,
							0,
							ParamUtils.submitAddShopcart(product_id,
									temai_stock_id, num + ""));
				} else {
					alertToast("请选择规格");
				}
			}else{
				alertToast("该商品已下架");
			}
			break;
		// Buying puts an OrderModel carrying the stock id in its temai_order_id field on the
		// shared intent and opens UserCenterOrderDetailsActivity.
		case R.id.btn_gobuy:
			if(!TextUtils.isEmpty(product_status)&&product_status.equals("1")){
				if (!TextUtils.isEmpty(temai_stock_id)) {
					OrderModel model = new OrderModel();
					model.temai_order_id = temai_stock_id;
					intent.putExtra(Constants.ORDER,model);
					intent.setClass(mContext, UserCenterOrderDetailsActivity.class);
					startActivity(intent);
				} else {
					alertToast("请选择规格");
				}
			}else{
				alertToast("该商品已下架");
			}
			break;
		case R.id.btn_more:
			displayWidth = getWindowManager().getDefaultDisplay().getWidth();
			showPopupWindow(displayWidth, 10);
			break;
		// The popup rows exist only after showPopupWindow has run, and each checks popupWindow
		// before acting. Without a logged-in user (App.currentUserBean null) the login screen
		// opens instead. Assigning a new Intent to the inherited intent field means later close,
		// back or buy actions reuse that object.
		case R.id.ll_fav:
			if (popupWindow != null) {
				popupWindow.dismiss();
				if(App.currentUserBean!=null){
					// The icon and isFav change before the reply arrives; handleData case 1 clears
					// isFav when err_code is not "0".
					iv_fav.setImageDrawable(getResources().getDrawable(R.drawable.fav_press));
					paData.commonRequest(
							this,
							1,
							ParamUtils.SubmitAddCang(product_id));
					
					isFav = true;
				}else{
					intent = new Intent(mContext, LoginActivityV2.class);					
					startActivityForResult(intent, 52029);
				}

			}
			break;
		// The shopcart and order rows follow the same pattern as the favourite row, each with its
		// own login request code from Const.
		case R.id.ll_shopcart:
			if (popupWindow != null) {
				popupWindow.dismiss();
				if(App.currentUserBean!=null){
					intent = new Intent(mContext, UserCenterShopCartActivity.class);
					startActivity(intent);
				}else{
					intent = new Intent(mContext, LoginActivityV2.class);					
					startActivityForResult(intent, Const.LOGIN_SHOPCART_REQUEST);
				}				
			}
			break;
		case R.id.ll_order:
			if (popupWindow != null) {
				popupWindow.dismiss();
				if(App.currentUserBean!=null){
					intent = new Intent(mContext, UserCenterMyOrderActivity.class);
					startActivity(intent);
				}else{
					intent = new Intent(mContext, LoginActivityV2.class);					
					startActivityForResult(intent, Const.LOGIN_ORDER_REQUEST);
				}					
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 只有一种颜色规格商品的库存计算
	 * @param colorValue
	 */
	private void calcOneStock(String colorValue) {
		// Serves products with a single property: the hash of that value is compared with every
		// entry's md5key, and a match supplies the stock id, stock count and unit price. The
		// quantity is pulled down to the new stock, so num 5 with stock_num "2" becomes 2. If no
		// entry matches, the previous id, count and price are kept.
		if(!TextUtils.isEmpty(colorValue)){
			tv_colorsize.setText("已选择" + "  " + colorValue );
			String keyMd5 =  AESTools.md5Encode(colorValue);
			
			for (int i = 0; i < stockMaps.size(); i++) {
				StockMap stockMap = stockMaps.get(i);
				if (stockMap != null) {
					String md5key =stockMap.getMd5key();
					if(keyMd5.equals(md5key)){
						temai_stock_id = stockMap.getTemai_stock_id();
						stock_num = stockMap.getStock_num();
						unit_price_yuan = stockMap.getUnit_price_yuan();
						if (!TextUtils.isEmpty(stock_num)) {
							tempNum = Integer.parseInt(stock_num);
							if (num > tempNum) {
								num = tempNum;
								tv_num.setText(tempNum + "");
							}
						}
						tv_stock.setText("库存:" + stock_num + "件");
						tv_current_price_yuan.setText("￥" + unit_price_yuan);
					}				
				}
			}
		}else{
			// An empty value resets the prompt to whichever property exists (the first one if
			// present), shows the total stock and clears the stock id.
			tv_colorsize.setText("请选择" + "  " + (TextUtils.isEmpty(property_1) ? property_2 : property_1) );
			tv_stock.setText("库存:" + stock + "件");
			temai_stock_id = null;
		}		
	}

	/**
	 * Uses the same lookup as calcOneStock, but the key is the color value followed directly by
	 * the size value, so "Red" and "XL" are hashed as "RedXL". When either value is missing, the
	 * prompt asks for the other property or for both, and tempNum returns to the total stock.
	 */
	private void calcStock(String colorValue,String sizeValue) {
		if(!TextUtils.isEmpty(colorValue)&&!TextUtils.isEmpty(sizeValue)){
			tv_colorsize.setText("已选择" + "  " + colorValue + " 和  " + sizeValue );
			String keyMd5 =   AESTools.md5Encode(colorValue+sizeValue);
			
			for (int i = 0; i < stockMaps.size(); i++) {
				StockMap stockMap = stockMaps.get(i);
				if (stockMap != null) {
					String md5key =stockMap.getMd5key();
					if(keyMd5.equals(md5key)){
						temai_stock_id = stockMap.getTemai_stock_id();
						stock_num = stockMap.getStock_num();
						unit_price_yuan = stockMap.getUnit_price_yuan();
						if (!TextUtils.isEmpty(stock_num)) {
							tempNum = Integer.parseInt(stock_num);
							if (num > tempNum) {
								num = tempNum;
								tv_num.setText(tempNum + "");
							}
						}
						tv_stock.setText("库存:" + stock_num + "件");
						tv_current_price_yuan.setText("￥" + unit_price_yuan);
					}				
				}
			}
		}else{
			if(!TextUtils.isEmpty(colorValue)){
				tv_colorsize.setText("请选择" + "  " + property_2 );
			}
			if(!TextUtils.isEmpty(sizeValue)){
				tv_colorsize.setText("请选择" + "  " + property_1 );
			}
			if(TextUtils.isEmpty(colorValue)&&TextUtils.isEmpty(sizeValue)){
				tv_colorsize.setText("请选择" + "  " + property_1+ " 和  " + property_2 );
			}
			tv_stock.setText("库存:" + stock + "件");
			temai_stock_id = null;
			if (!TextUtils.isEmpty(stock)) {
				tempNum = Integer.parseInt(stock);
			}
		}
	
	}

	// 计算出含所选颜色的所有尺码对应的库存
	private void calcSizeStock(String colorValue, String sizeValue) {
		// Finds the stock count for one color+size pair, then disables that size only when the
		// count is exactly "0"; a missing entry leaves it enabled. sizeNum is reset first so a
		// previous pair's count cannot carry over.
		String sizeMd5 = AESTools.md5Encode(colorValue + sizeValue);
		sizeNum = null;
		for (int i = 0; i < stockMaps.size(); i++) {
			StockMap stockMap = stockMaps.get(i);
			if (stockMap != null) {
				String md5Size = stockMap.getMd5key();
				if (sizeMd5.equals(md5Size)) {
					sizeNum = stockMap.getStock_num();
				}
			}
		}

		for (int k = 0; k < property_2_value.size(); k++) {
			PropertyValue propertyValue =  property_2_value.get(k);
			if (propertyValue != null
					&& sizeValue.equals(propertyValue.getValue())) {
				// 某尺码颜色库存为0的时候，尺码不可以选择
				if (!TextUtils.isEmpty(sizeNum) && sizeNum.equals("0")) {
					propertyValue.setDisable(true);
				} else {
					propertyValue.setDisable(false);
				}
			}
		}
		if (sizeAdapter != null) {
			sizeAdapter.setSizes(property_2_value);
			sizeAdapter.notifyDataSetChanged();
		}
	}

	// 计算出含所选尺码的所有颜色对应的库存
	private void calcColorStock(String colorValue, String sizeValue) {
		// sizeValue is either empty (from initData, giving a key of the color alone) or the
		// selected size (from the size grid). colorNum is reset per call, and a color is disabled
		// only when its entry reads exactly "0".
		String colorMd5 = AESTools.md5Encode(colorValue + sizeValue);
		colorNum = null;
		for (int i = 0; i < stockMaps.size(); i++) {
			StockMap stockMap = stockMaps.get(i);
			if (stockMap != null) {
				String Md5Color = stockMap.getMd5key();
				if (colorMd5.equals(Md5Color)) {
					colorNum =  stockMap.getStock_num();
				}
			}
		}

		for (int j = 0; j < property_1_value.size(); j++) {
			PropertyValue propertyValue =  property_1_value.get(j);
			if (propertyValue != null
					&& colorValue.equals(propertyValue.getValue())) {
				// 某尺码颜色库存为0的时候，颜色不可以选择
				if (!TextUtils.isEmpty(colorNum) && colorNum.equals("0")) {
					propertyValue.setDisable(true);
				} else {
					propertyValue.setDisable(false);
				}
			}
		}
		if (colorAdapter != null) {
			colorAdapter.setColors(property_1_value);
			colorAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Maps the longest value length to a column count: up to 3 characters gives 5 columns, 4 gives
	 * 4, 5 gives 3, and 6 or more gives 2. An empty list has a maximum of 0 and so gets 5.
	 */
	private int setMaxLength(int colorLength) {
		return colorLength < 4 ? 5 : colorLength < 5 ? 4
				: colorLength < 6 ? 3 : 2;
	}

	/**
	 * Stores each value's character count on its PropertyValue so findMaxLength can compare them.
	 */
	private void setDataLenth(List<PropertyValue> property_value) {
		for (int i = 0; i < property_value.size(); i++) {
			PropertyValue propertyValue = property_value.get(i);
			propertyValue.setNameLength(propertyValue.getValue().length());
		}
	}

	/**
	 * Returns the largest stored name length, or 0 for an empty list.
	 */
	private int findMaxLength(List<PropertyValue> property_value) {
		int maxLength = 0;
		for (int i = 0; i < property_value.size(); i++) {
			PropertyValue propertyValue = property_value.get(i);
			if (maxLength <= propertyValue.getNameLength()) {
				maxLength = propertyValue.getNameLength();
			}
		}
		return maxLength;
	}

	/**
	 * 更多弹框
	 */
	private void showPopupWindow(int x, int y) {

		// A fresh layout and PopupWindow are built on every call. The three rows get this activity
		// as their listener, so their taps land in onClick, and the favourite icon is set from
		// isFav.
		View layout = View.inflate(mContext, R.layout.popup_goodcart_menu,
				null);
		ll_fav = (LinearLayout) layout.findViewById(R.id.ll_fav);
		ll_order = (LinearLayout) layout.findViewById(R.id.ll_order);
		ll_shopcart = (LinearLayout) layout.findViewById(R.id.ll_shopcart);
		iv_fav =  (ImageView) layout.findViewById(R.id.iv_fav);
		ll_fav.setOnClickListener(this);
		ll_order.setOnClickListener(this);
		ll_shopcart.setOnClickListener(this);
		if(isFav){
			iv_fav.setImageDrawable(getResources().getDrawable(R.drawable.fav_press));
		}else{
			iv_fav.setImageDrawable(getResources().getDrawable(R.drawable.fav_defalut));
		}
		popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The background drawable together with outside-touchable and focusable lets a tap outside
		// the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);

		// Measures the layout with unspecified specs to read its natural width into width, then
		// shows the popup under btn_more.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);

		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.measure(w, h);
		width = layout.getMeasuredWidth();
		popupWindow.showAsDropDown(btn_more);
	}

	@Override
	public void handleData(int tag, String response) {
		super.handleData(tag, response);
		switch (tag) {
		case 0:
			try {
				BaseModel baseModel = JSON.parseObject(response,
						BaseModel.class);
				if (baseModel != null) {
					String err_code = baseModel.getErr_code();
					String message = baseModel.getMessage();
					if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
						alertToast("加入购物车成功");
					} else {
						alertToast(message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				BaseModel baseModel = JSON.parseObject(response,
						BaseModel.class);
				if (baseModel != null) {
					String err_code = baseModel.getErr_code();
					String message = baseModel.getMessage();
					if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
						alertToast("收藏成功");
					} else {
						isFav = false;
						alertToast(message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}

	@Override
	public void handleErrorMessage(int tag, String message) {
		super.handleErrorMessage(tag, message);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) returns the selection and finishes, and
		// returning true stops the default back handling from also running.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			intent.putExtra("colorValue", colorValue);
			intent.putExtra("sizeValue", sizeValue);
			setResult(0, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
