/*
 * Shows one sale product, chosen by the id in the launching intent. initView hides the drag layout
 * and the bottom bar, init_data sends request tag 0, and handleData fills the title, price, badge
 * and banner views, showing them once the server's err_code is "0". Clicks toggle the favorite
 * (tags 1 and 2, or a local change through AppUtil when nobody is logged in), add to the cart (tag
 * 3) or build an order list for the confirm screen. When the product has specifications, the
 * choice goes through a ProductChoiceDialog built from the loaded detail. EventBus events refresh
 * either the whole detail or only the chosen-specification label, whose colorValue and sizeValue
 * also go into goOrder.
 */
package com.welnevan.hg.activities.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.core.configuration.Constants;
import com.app.core.configuration.ParamUtils;
import com.app.core.view.CustWebView;
import com.app.core.view.DragLayout;
import com.app.core.view.WrapContentHeightViewPager;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.BaseActivity;
import com.welnevan.hg.activities.LoginActivityV2;
import com.welnevan.hg.activities.UserCenterOrderConfirmActivity;
import com.welnevan.hg.activities.UserCenterShopCartActivity;
import com.welnevan.hg.adapter.product.BannerAdapter;
import com.welnevan.hg.bean.WebDetailBean;
import com.welnevan.hg.dialog.ProductChoiceDialog;
import com.welnevan.hg.eventbus.RefreshColorAndSize;
import com.welnevan.hg.eventbus.RefreshProductDetail;
import com.welnevan.hg.model.BaseModel;
import com.welnevan.hg.model.productdetail.BaseProductDetail;
import com.welnevan.hg.model.productdetail.Imgs;
import com.welnevan.hg.model.productdetail.ProductDetail;
import com.welnevan.hg.model.search.Search;
import com.welnevan.hg.model.usercenter.StoreModel;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.Const;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description:商品详情
 */
public class ProductDetailActivity extends BaseActivity implements
		View.OnClickListener {
	protected static final String TAG = "ProductDetailActivity";
	private TextView tv_redpacket;
	private TextView tv_current_price_yuan;
	private TextView tv_original_price_yuan;
	private String title;
	private TextView tv_top_title;// 商品名称
	private String product_id;// 商品Id
	private ProductChoiceDialog dialog;
	private String sizeValue;
	private String colorValue;
	public ProductDetail productDetail;
	private TextView tv_select_size;// 已选（规格）
	/**
	 * Unit price read by goOrder; each detail load resets it to the current price string, which
	 * goOrder parses as a double.
	 */
	private String dynamicPrice;
	/**
	 * Mirrors the favorite icon: true goes with web_favor_nor2 and false with web_favor_sel2, and
	 * the value is sent in the favorite broadcast.
	 */
	private boolean isFav;
	private TextView tv_small_white_red;
	private WrapContentHeightViewPager vp_pager;
	/**
	 * Replaced by the list from each detail load; setViewPager and its page listener read its size
	 * for the image counter.
	 */
	private List<Imgs> imgs = new ArrayList<Imgs>();
	private BannerAdapter bannerAdapter;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private RelativeLayout rl_back;
	private Button btn_gobuy, btn_goodcart;
	private TextView tv_fav;// 收藏
	private TextView tv_share; // 分享
	private String temai_desc_url;
	private CustWebView wv_detail;// 详情页面介绍
	/**
	 * Set once the web view has started loading the description, so later drags do not load it
	 * again.
	 */
	private boolean hasInited = false;
	private String product_status;// 商品上下架状态
	private String shopcart_count;// 购物车数量
	/**
	 * Reset to stock_id_default on each detail load; goOrder and goGoodCart do nothing while it is
	 * empty.
	 */
	private String temai_stock_id;// 特卖批次
	private String cang;
	private String stock_id_default;// 默认特卖批次
	private String img_property;
	private String uid;// 商家id
	private String current_price_yuan;
	private String original_price_yuan;
	private String red_deduction_prompt;
	private String sales_volume;// 已售件数
	// 规格属性
	private String property_1;
	private String property_2;
	private String property_num;// 商品_尺寸数目， 0: 无规格， 1：一个规格 ，2两个规格
	// 总价钱
	private double toalPirce;
	private int num = 1;// 购买数量
	/**
	 * Favorite object from the intent; it sets the first icon state and is handed to
	 * AppUtil.operationCollect when no user is logged in.
	 */
	private Search fav;
	private LinearLayout ll_select_size;
	private DragLayout dl_draglayout;
	private RelativeLayout rl_goodcart;
	private View in_top_bar;
	private View in_float_bar;
	private View in_bottom;
	private RelativeLayout rl_white_goodcart;
	private RelativeLayout rl_white_back;
	private TextView tv_small_red;
	private TextView tv_sales;
	private TextView tv_proimg_num;
	private TextView tv_baoyou;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_product_detail;
	}

	@Override
	protected void initUtils() {
		// The product_id read here goes into the detail, favorite and cart requests this screen
		// sends.
		Intent intent = getIntent();
		if (intent != null) {
			product_id = intent.getStringExtra("product_id");// 商品id
			fav = (Search) intent.getSerializableExtra("fav");// 收藏商品对象
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pairs with the unregister in onDestroy; without it the onEvent methods below receive
		// nothing.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initView() {
		btn_goodcart = (Button) finder.find(R.id.btn_goodcart);
		btn_gobuy = (Button) finder.find(R.id.btn_gobuy);
		dl_draglayout = (DragLayout) finder.find(R.id.dl_draglayout);
		rl_back = (RelativeLayout) finder.find(R.id.rl_back);// 返回键
		// 拖拽看图文详情
		in_top_bar = finder.find(R.id.in_top_bar);
		in_float_bar = finder.find(R.id.in_float_bar);
		in_bottom = finder.find(R.id.in_bottom);
		rl_white_back = (RelativeLayout) finder.find(R.id.rl_white_back);// 白色左上方返回按钮
		rl_goodcart = (RelativeLayout) finder.find(R.id.rl_goodcart);// 购物车图标
		rl_white_goodcart = (RelativeLayout) finder
				.find(R.id.rl_white_goodcart);// 购物车图标(白色)
		tv_fav = (TextView) finder.find(R.id.tv_fav);// 收藏
		tv_share = (TextView) finder.find(R.id.tv_share); // 分享
		tv_small_white_red = (TextView) finder.find(R.id.tv_small_white_red);// 购物车(白色按钮)
		tv_small_red = (TextView) finder.find(R.id.tv_small_red);// 购物车(红色按钮)
		vp_pager = (WrapContentHeightViewPager) finder.find(R.id.vp_pager);// 顶部滚动图片
		ll_select_size = (LinearLayout) finder.find(R.id.ll_select_size);// 选择规格条
		tv_top_title = (TextView) finder.find(R.id.tv_top_title);// 顶部标题
		tv_original_price_yuan = (TextView) finder
				.find(R.id.tv_original_price_yuan);// 原价
		tv_current_price_yuan = (TextView) finder
				.find(R.id.tv_current_price_yuan);// 现价
		tv_select_size = (TextView) finder.find(R.id.tv_select_size);// 已选（规格）
		wv_detail = (CustWebView) finder.find(R.id.wv_detail);// 详情页面介绍
		tv_redpacket = (TextView) finder.find(R.id.tv_redpacket);// 红包抵现金额
		tv_sales = (TextView) finder.find(R.id.tv_sales);// 已售件数
		tv_baoyou = (TextView) finder.find(R.id.tv_baoyou);
		tv_proimg_num = (TextView) finder.find(R.id.tv_proimg_num);// 商品图片张数
		wv_detail = (CustWebView) finder.find(R.id.wv_detail);// 详情页面介绍
		initViewError(this);
		// With is_refresh true, a failure of this first detail request shows the no-network view
		// in handleErrorMessage.
		is_refresh = true;
		// 初始化View状态隐藏
		view_show_status(View.GONE);
		// Starts the detail request; the hidden views stay hidden until handleData sees a success
		// code.
		init_data();
		// A favorite object passed in sets the icon at once; for a logged-in user handleData later
		// overwrites it with the server's cang value.
		if (fav != null) {
			setFavStatus(fav.getIs_cang());
		}
	}

	// 释放事件生命
	@Override
	protected void onDestroy() {
		// Undoes the onCreate registration, then dismisses any dialog and calls
		// AppUtil.removeActivity, the counterpart of the addActivity call made when the cart is
		// opened.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		if (dialog != null) {
			dialog.dismiss();
		}
		AppUtil.removeActivity(this);
	}

	/**
	 * 刷新商品详情（含购物车数量）
	 * 
	 * @param event_refresh
	 */
	public void onEvent(RefreshProductDetail event_refresh) {
		// Sends the detail request again, which also refreshes the cart badges, prices and banner.
		init_data();
	}

	/**
	 * 刷新已选规格（选择颜色尺码）
	 * 
	 * @param event_refresh
	 */
	public void onEvent(RefreshColorAndSize event_refresh) {
		// Example: with property_num "2", colorValue "Red" and sizeValue "XL" the label reads "已选择
		// Red 和  XL". If either value is empty, or property_num is "0", missing or any other
		// value, it falls back to "选择规格".
		colorValue = event_refresh.getColorValue();
		sizeValue = event_refresh.getSizeValue();
		if (!TextUtils.isEmpty(property_num) && property_num.equals("0")) {
			tv_select_size.setText("选择规格");
		} else if ("1".equals(property_num)) {
			if (!TextUtils.isEmpty(colorValue)) {
				tv_select_size.setText("已选择  " + colorValue);
			} else {
				tv_select_size.setText("选择规格");
			}
		} else if ("2".equals(property_num)) {
			if (!TextUtils.isEmpty(colorValue) && !TextUtils.isEmpty(sizeValue)) {
				tv_select_size.setText("已选择  " + colorValue + " 和  "
						+ sizeValue);
			} else {
				tv_select_size.setText("选择规格");
			}
		} else {
			tv_select_size.setText("选择规格");
		}
	}

	// 注册事件
	@Override
	protected void initListener() {
		btn_goodcart.setOnClickListener(this);// 加入购物车
		btn_gobuy.setOnClickListener(this);// 立即购买
		rl_back.setOnClickListener(this);// 返回键
		ll_select_size.setOnClickListener(this);// 选择规格条
		rl_white_back.setOnClickListener(this);// 白色左上方返回按钮
		rl_white_goodcart.setOnClickListener(this);// 购物车图标(白色)
		rl_goodcart.setOnClickListener(this);// 购物车
		tv_fav.setOnClickListener(this);// 收藏按钮
		tv_share.setOnClickListener(this); // 分享按钮
		error_framLayout.setOnClickListener(this);// 错误界面布局
		btn_refresh.setOnClickListener(this);
		// Attaches the drag listener that loads the description web view.
		showNextView();
	}

	/**
	 * Description:初始化数据
	 */
	private void init_data() {
		showLoadingView();
		// handleData and handleErrorMessage treat tag 0 as this detail request.
		paData.commonRequest(this, 0, ParamUtils.getTemaiProductDetail(product_id));
	}

	/**
	 * 控制拖拽以下翻看商品详情
	 */
	private void showNextView() {

		DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {

			// 加载详情的网页
			@SuppressLint("SetJavaScriptEnabled")
			@Override
			public void onDragNext() {
				// The web and chrome clients are set again on every drag, but the page itself is
				// loaded only once, below.
				wv_detail.setWebViewClient(new WebViewClient() {

					@Override
					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
					}

					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						// Links clicked inside the description open in this same web view, because
						// returning true tells the WebView the URL was handled here.
						view.loadUrl(url);
						return true;
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
					}

					@Override
					public void onReceivedError(WebView view, int errorCode,
							String description, String failingUrl) {
						super.onReceivedError(view, errorCode, description,
								failingUrl);
					}
				});
				wv_detail.setWebChromeClient(new WebChromeClient() {
				});
				// Runs on the first drag only. The URL comes from the loaded detail when there is
				// one, and otherwise from the value the last detail load stored.
				if (wv_detail != null && hasInited == false) {
					hasInited = true;
					wv_detail.getSettings().setJavaScriptEnabled(true);
					if (productDetail != null) {
						temai_desc_url = productDetail.getTemai_desc_url();
					}
					wv_detail.loadUrl(temai_desc_url);
				}
			}

			// 滑到最后一页
			@Override
			public void onDragLast() {

			}
		};
		dl_draglayout.setNextPageListener(nextIntf);

	}

	@Override
	public void onClick(View v) {
		Drawable drawable;
		switch (v.getId()) {
		// The error layout and the refresh button both set is_refresh again, so another failure
		// shows the no-network view.
		case R.id.home_error_frameLayout:
		case R.id.btn_refresh:
			is_refresh = true;
			init_data();
			break;
		// 选择规格类型
		case R.id.ll_select_size:
			// The dialog exists only after a successful detail load, so before that this bar does
			// nothing. The bar passes 0 to selectStatus, the cart button passes 1 and the buy
			// button passes 2.
			if (dialog != null) {
				dialog.show();
				dialog.selectStatus(0);
			}
			break;
		case R.id.tv_share: // 分享
			if (productDetail != null) {
				AppUtil.common_share_intent(this, productDetail.share_title, productDetail.share_desc,
						productDetail.share_pic, productDetail.share_url);
			} else {
				commMessageShow(this, 0, "服务器未返回分享数据");
			}
			break;
		// 收藏/取消收藏
		case R.id.tv_fav:

			// For a logged-in user the change goes to the server (tag 2 removes, tag 1 adds) and
			// handleData updates the icon. Without a user, AppUtil.operationCollect makes the
			// change and the icon and flag flip here at once.
			if (App.currentUserBean != null) {
				if (isFav) {
					paData.commonRequest(this, 2, ParamUtils.SubmitDeleteCang(product_id));
				} else {
					paData.commonRequest(this, 1, ParamUtils.SubmitAddCang(product_id));
				}
			} else {
				AppUtil.operationCollect(this, fav);
				if (isFav) {
					drawable = getResources().getDrawable(
							R.drawable.web_favor_sel2);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					tv_fav.setCompoundDrawables(null, drawable, null, null);
					tv_fav.setText("收藏");
					isFav = false;
				} else {
					drawable = getResources().getDrawable(
							R.drawable.web_favor_nor2);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					tv_fav.setCompoundDrawables(null, drawable, null, null);
					tv_fav.setText("收藏");
					isFav = true;
				}
				// Tells the favorites screen about the new state through a local broadcast.
				comm_send_broadcast();
			}

			break;
		case R.id.btn_goodcart:
			if (App.currentUserBean != null) {
				// 无规格属性
				if (!TextUtils.isEmpty(property_num)
						&& property_num.equals("0")) {
					goGoodCart();
				} else {
					if (dialog != null) {
						dialog.show();
						dialog.selectStatus(1);
					}
				}

			} else {
				// Without a logged-in user, the login screen opens for a result under the cart
				// request code.
				intent = new Intent(mContext, LoginActivityV2.class);
				startActivityForResult(intent, Const.LOGIN_SHOPCART_REQUEST);
			}

			break;
		// 立即购买
		case R.id.btn_gobuy:
			if (App.currentUserBean != null) {
				// 无规格属性
				if (!TextUtils.isEmpty(property_num)
						&& property_num.equals("0")) {
					goOrder();
				} else {
					if (dialog != null) {
						dialog.show();
						dialog.selectStatus(2);
					}
				}

			} else {
				intent = new Intent(mContext, LoginActivityV2.class);
				startActivityForResult(intent, 52029);
			}

			break;
		case R.id.rl_white_back:
		case R.id.rl_back:
			finish();
			break;
		case R.id.rl_white_goodcart:
		case R.id.rl_goodcart:
			if (App.currentUserBean != null) {
				intent = new Intent(mContext, UserCenterShopCartActivity.class);
				startActivity(intent);
				// Pairs with AppUtil.removeActivity in onDestroy.
				AppUtil.addActivity(this);
			} else {
				intent = new Intent(mContext, LoginActivityV2.class);
				startActivityForResult(intent, Const.LOGIN_SHOPCART_REQUEST);
			}
		default:
			break;
		}
	}

	/**
	 * 收藏状态变化时向收藏页面发出广播
	 */
	private void comm_send_broadcast() {
		// The broadcast carries the product id and the current isFav, so isFav must be updated
		// before this call, as every caller here does.
		WebDetailBean webDetailBean = new WebDetailBean();
		webDetailBean.gid = product_id;
		webDetailBean.isFav = isFav;
		Intent intent = new Intent();
		intent.putExtra("WebDetailBean", webDetailBean);
		intent.setAction(Const.BROADCAST_FAVORITE);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	@Override
	public void handleData(int tag, String json) {
		super.handleData(tag, json);
		// The loading view is hidden for every reply, whatever its tag.
		goneLoadingView();
		switch (tag) {
		// 商品详情
		case 0:
			try {
				BaseProductDetail product = JSON.parseObject(json,
						BaseProductDetail.class);
				if (product != null) {
					String err_code = product.getErr_code();
					// Only err_code "0" counts as success; any other code shows the server's
					// message and leaves the views as they were.
					if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
						view_show_status(View.VISIBLE);
						productDetail = product.getData();
						product_status = productDetail.getProduct_status();
						temai_desc_url = productDetail.getTemai_desc_url();
						title = productDetail.getTitle();
						original_price_yuan = productDetail
								.getOriginal_price_yuan();
						current_price_yuan = productDetail
								.getCurrent_price_yuan();
						imgs = productDetail.getImgs();
						property_num = productDetail.getProperty_num();
						cang = productDetail.getCang();
						shopcart_count = productDetail.getShopcart_count();
						red_deduction_prompt = productDetail
								.getRed_deduction_prompt();
						// The order unit price starts at the current price on each load.
						dynamicPrice = current_price_yuan;
						uid = productDetail.getUid();
						img_property = productDetail.getImg_property();
						stock_id_default = productDetail.getStock_id_default();
						sales_volume = productDetail.getSales_volume();
						// The chosen sale batch goes back to the default on every load.
						temai_stock_id = stock_id_default;

						// 登录状态下收藏状态才在这设置
						if (App.currentUserBean != null) {
							setFavStatus(cang);
						}
						
						//包邮效果
						
						if(!TextUtils.isEmpty(productDetail.getBaoyou()) && productDetail.getBaoyou().equals("1")){
							tv_baoyou.setVisibility(View.VISIBLE);
							tv_baoyou.setText("包邮");
						}else{
							tv_baoyou.setVisibility(View.INVISIBLE);
						}

						tv_top_title.setText(title);
						// Adds the strike-through to the original price while keeping the paint's
						// other flags.
						tv_original_price_yuan.getPaint().setFlags(
								tv_original_price_yuan.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
						tv_original_price_yuan.setText(Constants.tv_money
								+ original_price_yuan);

						tv_sales.setText("已售 " + sales_volume + " 件"); // 已售件数

						tv_current_price_yuan.setText(Constants.tv_money
								+ current_price_yuan);

						tv_redpacket.setText(red_deduction_prompt);

						// A count of "0" hides both cart badges. Any other value, e.g. "3", shows
						// that text on both, and an empty or missing count also falls to the else
						// branch.
						if (!TextUtils.isEmpty(shopcart_count)
								&& shopcart_count.equals("0")) {
							tv_small_red.setVisibility(View.GONE);// 购物车(红色按钮)
							tv_small_white_red.setVisibility(View.GONE);// 购物车(白色按钮)
						} else {
							tv_small_red.setVisibility(View.VISIBLE);// 购物车(红色按钮)
							tv_small_white_red.setVisibility(View.VISIBLE);// 购物车(白色按钮)
							tv_small_red.setText(shopcart_count);
							tv_small_white_red.setText(shopcart_count);
						}
						// The dialog is built once, from the first successful detail; later
						// reloads keep the same dialog and the detail object it was given.
						if (dialog == null) {
							dialog = new ProductChoiceDialog(this,
									productDetail);
						}
						// Rebuilt on every load so the banner matches the new image list.
						setViewPager();
					} else {
						commErrorMessageShow(this, 0, product.message);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// 添加收藏
		case 1:
			try {
				BaseModel complete = JSON.parseObject(json, BaseModel.class);
				if (complete != null) {
					String err_code = complete.getErr_code();
					String message = complete.getMessage();
					if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
						// On success the icon switches to web_favor_nor2 and isFav becomes true
						// before the broadcast, matching setFavStatus for "1".
						AppUtil.common_start_intent(mContext,
								Integer.valueOf(4), "收藏成功");
						Drawable drawable = getResources().getDrawable(
								R.drawable.web_favor_nor2);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						tv_fav.setCompoundDrawables(null, drawable, null, null);
						tv_fav.setText("收藏");
						isFav = true;
						comm_send_broadcast();
					} else {
						AppUtil.common_start_intent(mContext,
								Integer.valueOf(3), message);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// 取消收藏
		case 2:
			try {
				BaseModel complete = JSON.parseObject(json, BaseModel.class);
				if (complete != null) {
					String err_code = complete.getErr_code();
					String message = complete.getMessage();
					if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
						AppUtil.common_start_intent(mContext,
								Integer.valueOf(4), "取消收藏成功");
						Drawable drawable = getResources().getDrawable(
								R.drawable.web_favor_sel2);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						tv_fav.setCompoundDrawables(null, drawable, null, null);
						tv_fav.setText("收藏");
						isFav = false;
						comm_send_broadcast();
					} else {
						AppUtil.common_start_intent(mContext,
								Integer.valueOf(3), message);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// 添加购物车
		case 3:
			try {
				BaseModel complete = JSON.parseObject(json, BaseModel.class);
				if (complete != null) {
					String err_code = complete.getErr_code();
					String message = complete.getMessage();
					if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
						// Marks for other screens that the cart changed; init_data then reloads
						// the detail so the cart badges show the new count.
						App.cart_change = "change";
						AppUtil.common_start_intent(App.getInstance(),
								Integer.valueOf(4), "加入购物车成功");
						init_data();
					} else {
						AppUtil.common_start_intent(App.getInstance(),
								Integer.valueOf(3), message);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 用于设置商品收藏状态功能
	 * 
	 * @param fav_stauts
	 *            是否收藏
	 */
	private void setFavStatus(String fav_stauts) {
		Drawable drawable;
		// Only the string "1" means favorited; null, empty or any other value shows the
		// not-favorited icon.
		if (!TextUtils.isEmpty(fav_stauts) && fav_stauts.equals("1")) {
			drawable = getResources().getDrawable(R.drawable.web_favor_nor2);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tv_fav.setCompoundDrawables(null, drawable, null, null);
			tv_fav.setText("收藏");
			isFav = true;
		} else {
			drawable = getResources().getDrawable(R.drawable.web_favor_sel2);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tv_fav.setCompoundDrawables(null, drawable, null, null);
			tv_fav.setText("收藏");
			isFav = false;
		}
	}

	// 前往订单页面
	private void goOrder() {
		// 商品上架状态
		if (!TextUtils.isEmpty(product_status) && product_status.equals("1")) {
			// 特卖批次
			if (!TextUtils.isEmpty(temai_stock_id)) {
				// Stays 0 when dynamicPrice is empty. Otherwise the total goes through BigDecimal,
				// e.g. "19.9" times num 1 gives 19.9 and the total text "￥19.9".
				double unit_price = 0;
				if (!TextUtils.isEmpty(dynamicPrice)) {
					unit_price = Double.parseDouble(dynamicPrice);
					toalPirce = BigDecimal.valueOf(unit_price).multiply(BigDecimal.valueOf(num)).doubleValue();
				}
				// The confirm screen gets this one-item list and a one-store list that wraps it
				// under the merchant uid. The store total is quantity times unit price.
				List<StoreModel> selectedLists = new ArrayList<StoreModel>();
				StoreModel model = new StoreModel();
				if (!TextUtils.isEmpty(temai_stock_id)) {
					model.temai_stock_id = temai_stock_id;
				}
				model.product_num = num;
				model.unit_price = unit_price;
				model.title = title;
				model.property_1 = property_1;
				model.property_2 = property_2;
				model.property_1_value = colorValue;
				model.property_2_value = sizeValue;
				model.logo_url = img_property;
				model.merchant_uid = uid;
				selectedLists.add(model);

				List<StoreModel> productSumLists = new ArrayList<StoreModel>();
				StoreModel p = new StoreModel();
				p.merchant_uid = model.merchant_uid;
				p.product_list = selectedLists;
				p.store_total_prices += model.product_num * model.unit_price;
				productSumLists.add(p);

				Intent intent = new Intent(mContext,
						UserCenterOrderConfirmActivity.class);
				intent.putExtra("selectedStore",
						(Serializable) productSumLists);
				intent.putExtra("selectedLists", (Serializable) selectedLists);
				intent.putExtra("total_price", "￥" + toalPirce);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}

		} else {
			// 商品下架
			AppUtil.common_start_intent(App.getInstance(),
					Integer.valueOf(3), "该商品已下架");
		}

	}

	// 加入购物车
	private void goGoodCart() {
		// 商品上架状态
		if (!TextUtils.isEmpty(product_status) && product_status.equals("1")) {
			// 特卖批次
			if (!TextUtils.isEmpty(temai_stock_id)) {
				// Request tag 3; num is sent as a string, so the default of 1 sends "1".
				paData.commonRequest(this, 3,
						ParamUtils.submitAddShopcart(product_id,
								temai_stock_id, num + ""));
			}
		} else {
			// 商品下架
			AppUtil.common_start_intent(mContext, Integer.valueOf(3),
					"该商品已下架");
		}

	}

	// 设置viewpager
	private void setViewPager() {
		bannerAdapter = new BannerAdapter(mContext, imgs, null);
		bannerAdapter.setPager(vp_pager);
		vp_pager.setAdapter(bannerAdapter);
		// Keeps every banner page in memory, one per image.
		vp_pager.setOffscreenPageLimit(imgs.size());
		// The counter starts at 1, and onPageSelected shows position plus one, e.g. position 2 of
		// 5 images reads "3/5".
		tv_proimg_num.setText(1 + "/" + imgs.size());
		// The old listener is removed first because this method runs on every detail load;
		// otherwise listeners would pile up on the pager.
		if (pageChangeListener != null) {
			vp_pager.removeOnPageChangeListener(pageChangeListener);
		}
		pageChangeListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				tv_proimg_num.setText((position + 1) + "/" + imgs.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		};
		vp_pager.addOnPageChangeListener(pageChangeListener);
	}

	/**
	 * Description:设置控件展示状态
	 * 
	 * @param status
	 */
	private void view_show_status(int status) {
		// Changes only the drag content and the bottom bar; the top bars keep their visibility.
		dl_draglayout.setVisibility(status);// 拖拽看图文详情
		in_bottom.setVisibility(status);
	}

	@Override
	public void handleErrorMessage(int tag, String msg) {
		super.handleErrorMessage(tag, msg);
		switch (tag) {
		// For the detail request the no-network view is shown once, then is_refresh is cleared
		// until a refresh click sets it again, so later tag 0 failures skip it.
		case 0:
			if (is_refresh) {
				is_refresh = false;
				showNoNetWorkView();
			}
			break;
		default:
			// Failures of the favorite and cart requests show the common network error message.
			commMessageShow(this, 0, Constants.NET_ERROR);
			break;
		}

	}
}
