package com.welnevan.hg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.app.core.configuration.Constants;
import com.hhl.library.FlowTagLayout;
import com.welnevan.hg.activities.AddressModifyAcitvity;
import com.welnevan.hg.activities.DetailWebViewActivity;
import com.welnevan.hg.activities.UserCenterCollectActivity;
import com.welnevan.hg.activities.UserCenterAddressManageActivity;
import com.welnevan.hg.activities.UserCenterMyOrderActivity;
import com.welnevan.hg.activities.UserCenterOrderConfirmActivity;
import com.welnevan.hg.activities.UserCenterOrderDetailsActivity;
import com.welnevan.hg.activities.UserCenterOrderPayActivity;
import com.welnevan.hg.activities.UserCenterShopCartActivity;
import com.welnevan.hg.adapter.UserShopCartExchangeListsAdapter;
import com.welnevan.hg.activities.common.CommDialogActivity;
import com.welnevan.hg.activities.common.CommShareActivity;
import com.welnevan.hg.activities.product.ProductChoiceActivity;
import com.welnevan.hg.activities.product.ProductDetailActivity;
import com.welnevan.hg.fragments.product.ProductButtomFragment;
import com.welnevan.hg.fragments.product.ProductTopFragment;
import com.welnevan.hg.model.productdetail.ProductDetail;
import com.welnevan.hg.model.productdetail.PropertyValue;
import com.welnevan.hg.model.search.Search;
import com.welnevan.hg.model.usercenter.OrderModel;
import com.welnevan.hg.utils.AppUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import shopstub.Address;
import shopstub.Calls;
import shopstub.CartLine;
import shopstub.Order;

/** Product detail, share, favourites, cart, checkout, payment, orders, addresses. */
public class ShoppingTest extends AppTestSupport {

	/** The product page loads; colour and size picked in the dialog set price, stock and the chosen label. */
	@Test
	public void productDetailPicksColourAndSize() {
		ProductDetailActivity page = product("101");
		assertTrue(texts(page.getWindow().getDecorView()).contains("碎花雪纺连衣裙"));
		page.findViewById(R.id.ll_select_size).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		tag(dialog, R.id.gv_product_color, 1).performClick();
		tag(dialog, R.id.gv_product_size, 1).performClick();
		assertEquals("￥69.00", text(dialog, R.id.tv_current_price_yuan));
		assertEquals("库存:5件", text(dialog, R.id.tv_stock));
		dialog.findViewById(R.id.iv_close).performClick();
		assertEquals("已选择  蓝色 和  L", text(page, R.id.tv_select_size));
	}

	/** The md5 key: price and stock follow the pair; a sold-out pair (红色 L) cannot be chosen. The three kinds of tag read and differ. */
	@Test
	public void soldOutPairCannotBeChosen() throws Exception {
		login();
		ProductDetailActivity page = product("101");
		page.findViewById(R.id.btn_goodcart).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		tag(dialog, R.id.gv_product_color, 0).performClick();
		tag(dialog, R.id.gv_product_size, 1).performClick();
		assertEquals("请选择  尺码", text(dialog, R.id.tv_colorsize));
		dialog.findViewById(R.id.btn_sure).performClick();
		assertTrue(prompts(started()).contains("请选择尺码"));
		tag(dialog, R.id.gv_product_size, 0).performClick();
		assertEquals("￥59.00", text(dialog, R.id.tv_current_price_yuan));
		assertEquals("库存:10件", text(dialog, R.id.tv_stock));
		List<Integer> edges = new ArrayList<Integer>();
		for (View tag : new View[] {tag(dialog, R.id.gv_product_size, 0), tag(dialog, R.id.gv_product_color, 1), tag(dialog, R.id.gv_product_size, 1)}) {
			TextView label = tag.findViewById(R.id.tv_choice);
			BufferedImage back = ImageIO.read(label.getResources().openRawResource(shadowOf(label.getBackground()).getCreatedFromResId()));
			assertTrue(contrast(label.getCurrentTextColor(), back.getRGB(back.getWidth() / 2, back.getHeight() / 2)) >= 1.9);
			assertFalse(edges.contains(back.getRGB(0, 0)));
			edges.add(back.getRGB(0, 0));
		}
	}

	/** WCAG contrast ratio of two colours. */
	private static double contrast(int a, int b) {
		double[] l = new double[2];
		for (int k = 0; k < 2; k++) {
			int c = k == 0 ? a : b;
			for (int i = 0; i < 3; i++) {
				double v = ((c >> (16 - 8 * i)) & 0xff) / 255.0;
				l[k] += new double[] {0.2126, 0.7152, 0.0722}[i] * (v <= 0.03928 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4));
			}
		}
		return (Math.max(l[0], l[1]) + 0.05) / (Math.min(l[0], l[1]) + 0.05);
	}

	/** A Tmall item from 我的收藏 opens in the web view, counts the click and counts down from surplus_time. */
	@Test
	public void guideItemOpensInWebViewWithCountdown() {
		login();
		ListView list = collectList();
		row(list, 0).findViewById(R.id.item_left_linearlayout).performClick();
		DetailWebViewActivity web = open(started(), DetailWebViewActivity.class);
		waitFor(() -> shop.state().clicks.containsKey("1:102"));
		assertEquals("此商品来自天猫", text(web, R.id.detail_title_textView));
		String left = text(web, R.id.detail_surplusDate_TextView);
		assertTrue(left, left.matches("剩1天23小时59分\\d+秒"));
		idleFor(1000);
		assertNotEquals(left, text(web, R.id.detail_surplusDate_TextView));
	}

	/** Share from the product page; WeChat is not installed, Weibo is not available here, the link can be copied. */
	@Test
	public void shareSaysPlatformUnavailableAndCopiesLink() {
		ProductDetailActivity page = product("101");
		page.findViewById(R.id.tv_share).performClick();
		CommShareActivity share = open(started(), CommShareActivity.class);
		share.findViewById(R.id.ll_wechat).performClick();
		assertTrue(prompts(started()).contains("您没有安装微信"));
		share.findViewById(R.id.ll_sinaweibo).performClick();
		idleFor(100);
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		share.findViewById(R.id.ll_copy).performClick();
		ClipboardManager clip = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://m.shop.example/p/101.html", clip.getText().toString());
	}

	/** A guest's favourite stays on the device; a user's goes to the server, shows in 我的收藏 and can be taken off there. */
	@Test
	public void favouritesFromDetailAndList() {
		Search item = new Search();
		item.setProduct_id("107");
		item.setIs_cang("0");
		ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class,
				new Intent().putExtra("product_id", "107").putExtra("fav", item)).setup().get();
		page.findViewById(R.id.tv_fav).performClick();
		assertEquals(Arrays.asList("107"), AppUtil.getLocalCollProdIds());
		login();
		page = product("101");
		page.findViewById(R.id.tv_fav).performClick();
		waitFor(() -> shop.state().cangOf("10001").contains("101"));
		ListView list = collectList();
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertTrue(texts(row(list, 0)).contains("碎花雪纺连衣裙"));
		((CheckBox) row(list, 0).findViewById(R.id.right_collect_checkBox)).setChecked(false);
		waitFor(() -> !shop.state().cangOf("10001").contains("101"));
	}

	/** Add a pair to the cart from the dialog, then change its count and delete a line in the cart screen. */
	@Test
	public void cartAddChangeAndDelete() {
		login();
		ProductDetailActivity page = product("101");
		page.findViewById(R.id.btn_goodcart).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		tag(dialog, R.id.gv_product_color, 1).performClick();
		tag(dialog, R.id.gv_product_size, 0).performClick();
		dialog.findViewById(R.id.tv_up).performClick();
		dialog.findViewById(R.id.btn_sure).performClick();
		waitFor(() -> "5".equals(text(page, R.id.tv_small_white_red)));
		page.findViewById(R.id.rl_white_goodcart).performClick();
		UserCenterShopCartActivity screen = open(started(), UserCenterShopCartActivity.class);
		UserShopCartExchangeListsAdapter cart = cart(screen);
		assertEquals(Arrays.asList("颜色：蓝色", "尺码：M", "￥69.00"), texts(child(screen, 0, 1)).subList(1, 4));
		child(screen, 0, 1).findViewById(R.id.tv_goodnum_up).performClick();
		waitFor(() -> cartLine("1013").product_num == 3);
		child(screen, 0, 0).findViewById(R.id.tv_sub_shopcart_del).performClick();
		shadowOf(screen).receiveResult(started().get(0), 8, null);
		waitFor(() -> cart.getChildrenCount(0) + cart.getChildrenCount(1) == 2);
		assertNull(cartLine("1011"));
	}

	/** A multi-delete that failed on the way does not block the next one. */
	@Test
	public void cartDeleteWorksAgainAfterAFailedOne() {
		login();
		UserCenterShopCartActivity screen = Robolectric.buildActivity(UserCenterShopCartActivity.class).setup().get();
		cart(screen);
		settle();
		fragmentView(screen).findViewById(R.id.tv_comm_edit).performClick();
		child(screen, 0, 0).findViewById(R.id.iv_goods_select_status).performClick();
		Calls.Handler delete = shop.calls().member.get("submit_delete_shopcart");
		shop.calls().member.put("submit_delete_shopcart", c -> { throw new IllegalStateException("link down"); });
		try {
			fragmentView(screen).findViewById(R.id.tv_delete_shopcart_goods).performClick();
			shadowOf(screen).receiveResult(started().get(0), 8, null);
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			shop.calls().member.put("submit_delete_shopcart", delete);
		}
		fragmentView(screen).findViewById(R.id.tv_delete_shopcart_goods).performClick();
		shadowOf(screen).receiveResult(started().get(0), 8, null);
		waitFor(() -> cartLine("1011") == null);
	}

	/** Three of a ￥29.90 item are handed to the confirm page as ￥89.7. */
	@Test
	public void buyNowTotalIsAMoneyAmount() {
		login();
		ProductDetailActivity page = product("102");
		page.findViewById(R.id.btn_gobuy).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		tag(dialog, R.id.gv_product_color, 0).performClick();
		tag(dialog, R.id.gv_product_size, 0).performClick();
		dialog.findViewById(R.id.tv_up).performClick();
		dialog.findViewById(R.id.tv_up).performClick();
		dialog.findViewById(R.id.btn_sure).performClick();
		List<Intent> started = started();
		assertEquals("￥89.7", started.get(started.size() - 1).getStringExtra("total_price"));
	}

	/** Check out two of the cart's dresses; the red packet toggle and a chosen address change the page. */
	@Test
	public void checkOutWithRedPacketAndChosenAddress() {
		Address other = new Address();
		other.address_id = "2";
		other.uid = "10001";
		other.true_name = "李四";
		other.mob_phone = "13900000000";
		other.area_info = "上海市 上海市 浦东新区";
		other.address = "世纪大道2号";
		shop.state().addresses.add(other);
		UserCenterOrderConfirmActivity confirm = confirm();
		assertEquals("¥5.00", text(confirm, R.id.tv_red_deduction));
		confirm.findViewById(R.id.iv_red_enevlope_status).performClick();
		assertEquals("￥118.00", text(confirm, R.id.tv_cart_Allprice));
		confirm.findViewById(R.id.rl_order_address).performClick();
		Intent choose = started().get(0);
		UserCenterAddressManageActivity manage = Robolectric.buildActivity(UserCenterAddressManageActivity.class, choose).setup().get();
		ListView list = (ListView) manage.findViewById(R.id.address_customListView);
		waitFor(() -> list.getAdapter().getCount() == 4);
		list.performItemClick(row(list, 1), 2, 0);
		shadowOf(confirm).receiveResult(choose, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
		assertEquals("收货人：李四", text(confirm, R.id.tv_order_username));
	}

	/** The order is made unpaid, Alipay (stand-in) answers cancelled; it is paid later from 我的订单 when Alipay answers 9000. */
	@Test
	public void payLaterFromMyOrders() {
		UserCenterOrderConfirmActivity confirm = confirm();
		confirm.findViewById(R.id.tv_commit_order).performClick();
		UserCenterOrderPayActivity pay = open(started(), UserCenterOrderPayActivity.class);
		waitFor(() -> "￥113.00".equals(text(pay, R.id.tv_pay_total_price)));
		Order order = shop.state().orders.get(1);
		assertEquals(1, order.order_status);
		assertNull(cartLine("1011"));
		pay.findViewById(R.id.rl_alipay).performClick();
		waitFor(() -> prompts(started()).contains("支付已取消：支付宝在此不可用"));
		assertEquals(1, order.order_status);
		UserCenterMyOrderActivity orders = Robolectric.buildActivity(UserCenterMyOrderActivity.class).setup().get();
		ListView list = (ListView) orders.findViewById(R.id.lv_shop_order);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		orders.findViewById(R.id.tv_wait_pay_order).performClick();
		waitFor(() -> list.getAdapter().getCount() == 3);
		row(list, 0).findViewById(R.id.tv_order_go_pay).performClick();
		UserCenterOrderPayActivity later = open(started(), UserCenterOrderPayActivity.class);
		waitFor(() -> "￥113.00".equals(text(later, R.id.tv_pay_total_price)));
		PayTask.nextResultStatus = "9000";
		later.findViewById(R.id.rl_alipay).performClick();
		waitFor(() -> order.order_status == 2);
		assertTrue(prompts(started()).contains("支付成功"));
	}

	/** Confirm receipt of the shipped order in 我的订单; in its details apply for after-sale, cancel it and delete the order. */
	@Test
	public void myOrdersConfirmReceiptAfterSaleAndDelete() {
		login();
		Order order = shop.state().orders.get(0);
		UserCenterMyOrderActivity orders = Robolectric.buildActivity(UserCenterMyOrderActivity.class).setup().get();
		ListView list = (ListView) orders.findViewById(R.id.lv_shop_order);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertTrue(texts(row(list, 0)).containsAll(Arrays.asList("待收货", "确认收货")));
		row(list, 0).findViewById(3).performClick();
		shadowOf(orders).receiveResult(started().get(0), 8, null);
		waitFor(() -> texts(row(list, 0)).contains("已完成"));
		assertEquals(4, order.order_status);
		ListView goods = (ListView) row(list, 0).findViewById(R.id.lv_sub_order_list);
		goods.getAdapter().getView(0, null, goods).findViewById(R.id.rl_sub_order_item).performClick();
		UserCenterOrderDetailsActivity details = open(started(), UserCenterOrderDetailsActivity.class);
		waitFor(() -> "已完成".equals(text(details, R.id.tv_order_detail_status)));
		details.findViewById(4).performClick();
		waitFor(() -> "售后中".equals(text(details, R.id.tv_order_detail_status)));
		assertEquals(6, order.order_status);
		details.findViewById(6).performClick();
		shadowOf(details).receiveResult(started().get(0), 8, null);
		waitFor(() -> "已完成".equals(text(details, R.id.tv_order_detail_status)));
		details.findViewById(5).performClick();
		shadowOf(details).receiveResult(started().get(0), 8, null);
		waitFor(details::isFinishing);
		assertTrue(order.recycled);
	}

	/** Order status rules: an unpaid order can be cancelled (stock and red packets come back); a stale action is refused. */
	@Test
	public void orderStatusTransitions() {
		login();
		Order unpaid = new Order();
		unpaid.temai_order_id = "T30001";
		unpaid.pay_order_id = "P30001";
		unpaid.uid = "10001";
		unpaid.red_deduction = 3;
		Order.Item item = new Order.Item();
		item.temai_stock_id = "1014";
		item.product_num = 2;
		unpaid.sub_list.add(item);
		shop.state().orders.add(unpaid);
		UserCenterOrderDetailsActivity cancel = details("T30001");
		cancel.findViewById(1).performClick();
		shadowOf(cancel).receiveResult(started().get(0), 8, null);
		waitFor(() -> "交易关闭".equals(text(cancel, R.id.tv_order_detail_status)));
		assertEquals(5, unpaid.order_status);
		assertEquals(7, shop.state().stock("1014").stock_num);
		assertEquals("8.00", shop.state().userByUid("10001").red_money);
		Order shipped = shop.state().orders.get(0);
		UserCenterOrderDetailsActivity details = details(shipped.temai_order_id);
		assertEquals("确认收货", text(details, 3));
		shipped.order_status = 4;
		details.findViewById(3).performClick();
		shadowOf(details).receiveResult(started().get(0), 8, null);
		waitFor(() -> prompts(started()).contains("当前订单状态（已完成）不能进行此操作"));
		assertEquals(4, shipped.order_status);
	}

	/** Add an address, make it the default and delete the old one, from 收货地址 and its edit form. */
	@Test
	public void addressesAddDefaultDelete() {
		login();
		UserCenterAddressManageActivity manage = Robolectric.buildActivity(UserCenterAddressManageActivity.class).setup().get();
		ListView list = (ListView) manage.findViewById(R.id.address_customListView);
		waitFor(() -> list.getAdapter().getCount() == 3);
		manage.findViewById(R.id.footer_Button).performClick();
		fillAndSave(manage, "李四", "13900000000", "200120");
		assertTrue(texts(row(list, 1)).contains("收货人：李四"));
		row(list, 1).findViewById(R.id.iv_address_detail).performClick();
		Intent edit = started().get(0);
		AddressModifyAcitvity form = Robolectric.buildActivity(AddressModifyAcitvity.class, edit).setup().get();
		form.findViewById(R.id.bt_address_default).performClick();
		waitFor(form::isFinishing);
		shadowOf(manage).receiveResult(edit, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertTrue(texts(row(list, 0)).contains("收货人：李四"));
		row(list, 1).findViewById(R.id.iv_address_detail).performClick();
		edit = started().get(0);
		ActivityController<AddressModifyAcitvity> old = Robolectric.buildActivity(AddressModifyAcitvity.class, edit).setup();
		old.get().findViewById(R.id.bt_address_delete).performClick();
		assertEquals(Arrays.asList("确定要删除该地址吗？"), prompts(started()));
		// The confirm button of that prompt (CommDialogActivity type 6) sets isDel; the prompt itself cannot
		// be inflated here (its GifImageView needs pl.droidsonroids.gif.R, which the build does not generate).
		AddressModifyAcitvity.isDel = "del";
		old.pause().resume();
		waitFor(old.get()::isFinishing);
		shadowOf(manage).receiveResult(edit, shadowOf(old.get()).getResultCode(), shadowOf(old.get()).getResultIntent());
		assertEquals(3, list.getAdapter().getCount());
		assertEquals(1, shop.state().addresses.size());
		assertTrue(shop.state().addresses.get(0).state);
	}

	/** Address fields: name, an 11-digit mobile and a 6-digit zip (when given) are checked before anything is sent. */
	@Test
	public void addressFieldsAreChecked() {
		login();
		UserCenterAddressManageActivity manage = Robolectric.buildActivity(UserCenterAddressManageActivity.class).setup().get();
		manage.findViewById(R.id.footer_Button).performClick();
		AddressModifyAcitvity form = Robolectric.buildActivity(AddressModifyAcitvity.class, started().get(0)).setup().get();
		String[][] cases = {{"", "13900000000", "", "请输入收货人姓名"}, {"李四", "1390000", "", "请输入正确的手机号"},
				{"李四", "13900000000", "12", "请输入6位数字的邮编"}};
		for (String[] c : cases) {
			fill(form, c[0], c[1], c[2]);
			form.findViewById(R.id.bt_comm_bottom).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		idleFor(500);
		assertEquals(1, shop.state().addresses.size());
	}

	/** D12: the older product top (pager, dots, prices) and bottom parts; its spec screen, started by intent, adds a pair to the cart. */
	@Test
	public void olderProductScreens() {
		login();
		Bundle args = new Bundle();
		args.putSerializable("productDetail", product("101").productDetail);
		ProductTopFragment top = new ProductTopFragment();
		top.setArguments(args);
		ProductButtomFragment bottom = new ProductButtomFragment();
		bottom.setArguments((Bundle) args.clone());
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, top)
				.add(android.R.id.content, bottom).commitNow();
		assertTrue(texts(top.getView()).containsAll(Arrays.asList("原价:￥129.00元", "惠选价:￥59.00元")));
		assertEquals(View.VISIBLE, top.getView().findViewById(R.id.cp_indicator).getVisibility());
		assertEquals(1, ((ViewGroup) bottom.getView().findViewById(R.id.fl_load)).getChildCount());
		top.getView().findViewById(R.id.rl_select_size).performClick();
		Intent intent = started().get(0);
		ProductChoiceActivity choice = Robolectric.buildActivity(ProductChoiceActivity.class, intent).setup().get();
		pick(choice, R.id.gv_product_color, 1);
		pick(choice, R.id.gv_product_size, 1);
		assertEquals("￥69.00", text(choice, R.id.tv_current_price_yuan));
		choice.findViewById(R.id.btn_goodcart).performClick();
		waitFor(() -> cartLine("1014") != null);
		choice.findViewById(R.id.iv_close).performClick();
		shadowOf(host).receiveResult(intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
		assertEquals("已选择  蓝色 和  L", text(top.getView(), R.id.tv_select_size));
	}

	/** Goods with neither colour nor size go to the cart as their default stock. */
	@Test
	public void goodsWithoutPropertiesGoToTheCart() {
		login();
		ProductDetail detail = product("102").productDetail;
		detail.setProperty_1(null);
		detail.setProperty_2(null);
		detail.setProperty_1_value(new ArrayList<PropertyValue>());
		detail.setProperty_2_value(new ArrayList<PropertyValue>());
		ProductChoiceActivity choice = Robolectric.buildActivity(ProductChoiceActivity.class,
				new Intent().putExtra("productDetail", detail)).setup().get();
		choice.findViewById(R.id.btn_goodcart).performClick();
		waitFor(() -> cartLine("1021") != null);
	}

	// ------------------------------------------------------------------ helpers

	/** The product page of id, once its detail has loaded. */
	private static ProductDetailActivity product(String id) {
		ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class,
				new Intent().putExtra("product_id", id)).setup().get();
		waitFor(() -> page.productDetail != null);
		return page;
	}

	/** The tag at index of a FlowTagLayout in the dialog. */
	private static View tag(Dialog dialog, int layout, int index) {
		return ((FlowTagLayout) dialog.findViewById(layout)).getChildAt(index);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The list of 我的收藏 once it has loaded. */
	private static ListView collectList() {
		UserCenterCollectActivity screen = Robolectric.buildActivity(UserCenterCollectActivity.class).setup().get();
		ListView list = (ListView) fragmentView(screen).findViewById(R.id.uc_collect_customListView);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
		return list;
	}

	/** The view of item index of a list with a header row. */
	private static View row(ListView list, int index) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
	}

	/** Logs in, selects the two red M dresses in the cart and checks out: the confirm page once address and red packet have loaded. */
	private UserCenterOrderConfirmActivity confirm() {
		login();
		UserCenterShopCartActivity screen = Robolectric.buildActivity(UserCenterShopCartActivity.class).setup().get();
		cart(screen);
		child(screen, 0, 0).findViewById(R.id.iv_goods_select_status).performClick();
		assertEquals("￥118.00", text(screen, R.id.tv_cart_Allprice));
		fragmentView(screen).findViewById(R.id.tv_commit_pay).performClick();
		UserCenterOrderConfirmActivity confirm = open(started(), UserCenterOrderConfirmActivity.class);
		waitFor(() -> "¥113.00".equals(text(confirm, R.id.tv_cart_Allprice))
				&& text(confirm, R.id.tv_order_username).length() > 0);
		assertEquals("收货人：张三", text(confirm, R.id.tv_order_username));
		return confirm;
	}

	/** Fills the address form (area and street fixed). */
	private static void fill(AddressModifyAcitvity form, String name, String mobile, String zip) {
		((EditText) form.findViewById(R.id.et_address_name)).setText(name);
		((EditText) form.findViewById(R.id.et_address_mobile)).setText(mobile);
		((EditText) form.findViewById(R.id.et_address_area)).setText("上海市 上海市 浦东新区");
		((EditText) form.findViewById(R.id.et_address_detail)).setText("世纪大道2号");
		((EditText) form.findViewById(R.id.et_address_zip)).setText(zip);
	}

	/** Opens the form the address screen started, fills and saves it, and hands its result back. */
	private static void fillAndSave(UserCenterAddressManageActivity manage, String name, String mobile, String zip) {
		Intent add = started().get(0);
		AddressModifyAcitvity form = Robolectric.buildActivity(AddressModifyAcitvity.class, add).setup().get();
		fill(form, name, mobile, zip);
		form.findViewById(R.id.bt_comm_bottom).performClick();
		waitFor(form::isFinishing);
		shadowOf(manage).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
	}

	/** Taps item index of a spec grid of the older spec screen. */
	private static void pick(Activity screen, int grid, int index) {
		GridView g = (GridView) screen.findViewById(grid);
		g.performItemClick(g.getAdapter().getView(index, null, g), index, index);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The details screen of an order, opened as 我的订单 opens it, once loaded. */
	private static UserCenterOrderDetailsActivity details(String orderId) {
		OrderModel model = new OrderModel();
		model.temai_order_id = orderId;
		UserCenterOrderDetailsActivity details = Robolectric.buildActivity(UserCenterOrderDetailsActivity.class,
				new Intent().putExtra(Constants.ORDER, model)).setup().get();
		waitFor(() -> text(details, R.id.tv_order_detail_status).length() > 0);
		return details;
	}

	/** The cart adapter of the cart screen once the cart has loaded. */
	private static UserShopCartExchangeListsAdapter cart(UserCenterShopCartActivity screen) {
		ExpandableListView list = (ExpandableListView) fragmentView(screen).findViewById(R.id.lv_shopcart);
		waitFor(() -> ((UserShopCartExchangeListsAdapter) list.getExpandableListAdapter()).getGroupCount() > 0);
		return (UserShopCartExchangeListsAdapter) list.getExpandableListAdapter();
	}

	/** The row of a cart line (store group, line child). */
	private static View child(UserCenterShopCartActivity screen, int group, int child) {
		ExpandableListView list = (ExpandableListView) fragmentView(screen).findViewById(R.id.lv_shopcart);
		return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
	}

	private static View fragmentView(FragmentActivity screen) {
		return screen.getSupportFragmentManager().getFragments().get(0).getView();
	}

	/** The seeded user's cart line of that stock unit in the stand-in, or null. */
	private CartLine cartLine(String stockId) {
		for (CartLine l : shop.state().cartOf("10001")) {
			if (l.temai_stock_id.equals(stockId)) {
				return l;
			}
		}
		return null;
	}

	/** Starts the last of the started activities of that class, as Android would. */
	private static <T extends Activity> T open(List<Intent> started, Class<T> type) {
		for (int i = started.size() - 1; i >= 0; i--) {
			if (type.getName().equals(started.get(i).getComponent().getClassName())) {
				return Robolectric.buildActivity(type, started.get(i)).setup().get();
			}
		}
		throw new AssertionError(type.getSimpleName() + " not started");
	}

	/** Every activity started since the last call, oldest first. */
	private static List<Intent> started() {
		List<Intent> all = new ArrayList<Intent>();
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			all.add(0, i);
		}
		return all;
	}

	/** The texts of the prompts (CommDialogActivity) among the started activities. */
	private static List<String> prompts(List<Intent> started) {
		List<String> out = new ArrayList<String>();
		for (Intent i : started) {
			if (CommDialogActivity.class.getName().equals(i.getComponent().getClassName())) {
				out.add(i.getStringExtra("content"));
			}
		}
		return out;
	}
}
