/*
 * Exercises the points features against the shop state that AppTestSupport holds: daily sign-in,
 * point draws, auctions, gift exchange, gift receipt and review, and the points ledger. Tests act
 * as user 10001. They drive screens built by Robolectric, either directly or through start with
 * extras, and check both the visible text and the shop's records: score, checkins, drawEntries,
 * bids, gifts, reviews and ledger. Small helpers count and build list rows without header and
 * footer views, host fragments in a bare activity and format dates for check-ins. Asserted counts
 * include rows the shop already holds, so each expected total is the seeded count plus the test's
 * own changes.
 */
package com.welnevan.hg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welnevan.hg.activities.*;
import com.welnevan.hg.bean.integral.IntegralGoodsRecordBean;
import com.welnevan.hg.fragments.IntergrationAuctionFragment;
import com.welnevan.hg.fragments.IntergrationExchangeFragment;
import com.welnevan.hg.fragments.MyIntegralBonusFragment;
import com.welnevan.hg.fragments.MyIntegralIncomeFragment;
import com.welnevan.hg.fragments.MyIntegralSpendFragment;
import com.welnevan.hg.fragments.usercenter.UserCenterIntergrationExchangeFragment;
import com.welnevan.hg.utils.SpUtil;
import com.welnevan.hg.view.CustomListView;
import com.welnevan.hg.view.IntegralLackDialog;
import com.welnevan.hg.view.ParticipationSuccessDialog;
import com.welnevan.hg.view.TitleTextDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import shopstub.Address;
import shopstub.User;

/** Points jobs of older versions, started by intent: sign-in, draws, prizes, the older mall, the ledger. */
public class PointsTest extends AppTestSupport {
	private User user() {
		// Reads user 10001 from the shop state on every call, so assertions see the score as the
		// shop holds it after each action.
		return shop.state().userByUid("10001");
	}

	private JSONObject mallGoods(String id) {
		// Scans the mall list linearly by f_id. When nothing matches it returns null, so the
		// caller's getIntValue would then fail with a NullPointerException.
		for (Object g : shop.state().mall) {
			if (((JSONObject) g).getString("f_id").equals(id)) {
				return (JSONObject) g;
			}
		}
		return null;
	}

	private static String day(int offset) {
		// Formats now shifted by offset days as yyyyMMdd in the default time zone. The L literal
		// makes the multiplication long, so day(-1) gives yesterday's date.
		return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static int rows(ListView list) {
		// ListView wraps its adapter when headers or footers exist, so getCount includes them.
		// Subtracting leaves data rows only: a list with one pull header and four items reports 5,
		// and this returns 4. With no adapter yet it returns 0, so waitFor polls don't throw
		// before data arrives.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int i) {
		// Asks the adapter for a fresh view of data row i, offset past the headers, with no
		// recycled view. It therefore works for rows that are not laid out, and clicks on it reach
		// whatever listeners getView installs.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/** The list of a fragment, hosted in a plain activity as its container would. */
	private static ListView host(Fragment f) {
		// A bare FragmentActivity stands in for the fragment's container. commitNow attaches the
		// fragment synchronously, so its view exists before the lookup below. The returned list's
		// context is this host activity, which tests use to find the next started screen.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return (ListView) f.getView().findViewById(R.id.integration_customListView);
	}

	private static Dialog dialog() {
		// Robolectric records the most recently shown dialog, so each call must come after the
		// action that opened the wanted dialog.
		return ShadowDialog.getLatestDialog();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// The component is set on the caller's intent so its extras reach the activity; setup runs
		// the lifecycle to visible.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	@Test
	public void dailySignInGrowsPointsAndStreak() {
		login();
		// A check-in for yesterday makes today's sign-in continue a streak. The button then reads
		// +15 today and +20 tomorrow, where the unstreaked tests gain only 10.
		shop.state().checkins.put("10001", new ArrayList<String>(Arrays.asList(day(-1))));
		HomeSignInActivity a = Robolectric.buildActivity(HomeSignInActivity.class).setup().get();
		TextView points = (TextView) a.findViewById(R.id.tv_num);
		Button sign = (Button) a.findViewById(R.id.sign_in_button);
		waitFor(() -> "500".equals(text(points)));
		assertEquals("今日签到+15", text(sign));
		sign.performClick();
		// 500 plus the 15 points of the streak day gives 515.
		waitFor(() -> "515".equals(text(points)));
		assertEquals("明日签到+20", text(sign));
		// After signing, the button is disabled and today's date is stored among the user's
		// check-ins.
		assertFalse(sign.isEnabled());
		assertTrue(shop.state().checkins.get("10001").contains(day(0)));
		((CheckBox) a.findViewById(R.id.chk_signIn_remind)).setChecked(true);
		// Checking the remind box must be persisted to SpUtil right away, since the assertion
		// follows with no wait.
		assertTrue(SpUtil.getInstance(a).isSignInRemind());
		a.findViewById(R.id.jf_RelativeLayout1).performClick();
		// These two entries are checked only by the intent they start; their screens are not
		// built.
		assertEquals(InviteFriendActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.jf_RelativeLayout3).performClick();
		assertEquals(FollowWechatActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.jfsm_text).performClick();
		// The explain screen, built from the started intent, must load the points explanation page
		// in its WebView.
		ExplainWebViewActivity explain = next(a, ExplainWebViewActivity.class);
		assertTrue(shadowOf((WebView) explain.findViewById(R.id.wv_explain)).getLastLoadedUrl().endsWith("jifen_explain.html"));
	}

	@Test
	public void signInOnlyOnceADay() {
		login();
		// Both screens load before either signs in, so the second still offers the button and the
		// shop, not the screen, must reject the repeat.
		HomeSignInActivity first = Robolectric.buildActivity(HomeSignInActivity.class).setup().get();
		HomeSignInActivity second = Robolectric.buildActivity(HomeSignInActivity.class).setup().get();
		waitFor(() -> "500".equals(text(second.findViewById(R.id.tv_num))));
		first.findViewById(R.id.sign_in_button).performClick();
		// With no streak seeded, the first sign-in adds 10, taking 500 to 510.
		waitFor(() -> user().score == 510);
		second.findViewById(R.id.sign_in_button).performClick();
		waitFor(() -> "今天已经签到过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
		// The rejected click leaves the score at 510 and the user with a single check-in.
		assertEquals(510, user().score);
		assertEquals(1, shop.state().checkins.get("10001").size());
	}

	@Test
	public void pointDrawTakesPartForPoints() {
		login().score = 500;
		// The controller is kept so the screen can later be paused and resumed to reload the
		// score.
		ActivityController<IntegrationActivity> controller = Robolectric.buildActivity(IntegrationActivity.class).setup();
		IntegrationActivity draws = controller.get();
		TextView score = (TextView) draws.findViewById(R.id.tv_description);
		ListView list = (ListView) draws.findViewById(R.id.integration_customListView);
		// Four draws listed and a header showing 500 together mean both loads finished.
		waitFor(() -> rows(list) == 4 && text(score).contains("500"));
		assertTrue(texts(row(list, 0)).contains("保温杯"));
		// Position 1 is the first data row, because the list's pull header sits at position 0.
		list.performItemClick(null, 1, 0);
		IntegralAwardDetailActivityV3 detail = next(draws, IntegralAwardDetailActivityV3.class);
		waitFor(() -> "保温杯".equals(text(detail.findViewById(R.id.award_title_TextView))));
		detail.findViewById(R.id.award_participation_Button).performClick();
		UserCenterAddressManageActivity addresses = next(detail, UserCenterAddressManageActivity.class);
		waitFor(() -> rows((ListView) addresses.findViewById(R.id.address_customListView)) == 1);
		addresses.findViewById(R.id.btn_next).performClick();
		// The confirm dialog shows the draw's cost of 100, and 500 - 100 = 400 is the balance
		// asserted below.
		assertEquals("100个", text(dialog().findViewById(R.id.text_dialog_integral_num)));
		dialog().findViewById(R.id.bt_draw_dialog_left).performClick();
		waitFor(() -> dialog() instanceof ParticipationSuccessDialog);
		dialog().findViewById(R.id.btn_go_back).performClick();
		// Leaving the success dialog must finish both the address screen and the draw detail
		// screen.
		assertTrue(addresses.isFinishing() && detail.isFinishing());
		assertEquals(400, user().score);
		// One entry already existed, so the new one makes two.
		assertEquals(2, shop.state().drawEntries.size());
		// Pausing and resuming the draw list makes it show the reduced balance of 400.
		controller.pause().resume();
		waitFor(() -> text(score).contains("400"));
	}

	@Test
	public void drawFailsWith10043WhenPointsAreTooFew() {
		login();
		user().score = 50;
		// Starting the address screen directly with the award, id and need_jifen_mobile extras
		// skips the detail screen. The 50 points held are below the 100 required.
		UserCenterAddressManageActivity a = start(UserCenterAddressManageActivity.class,
				new Intent().putExtra("award", true).putExtra("id", "1").putExtra("need_jifen_mobile", "100"));
		waitFor(() -> rows((ListView) a.findViewById(R.id.address_customListView)) == 1);
		a.findViewById(R.id.btn_next).performClick();
		dialog().findViewById(R.id.bt_draw_dialog_left).performClick();
		// On failure the lack-of-points dialog appears and nothing changes: the score stays 50,
		// draw entries stay at one, and the ledger keeps its five lines.
		waitFor(() -> dialog() instanceof IntegralLackDialog);
		assertEquals(50, user().score);
		assertEquals(1, shop.state().drawEntries.size());
		assertEquals(5, shop.state().ledger.size());
	}

	/** Gives user 10001 a second address, id 2, beside the seeded one. */
	private void addSecondAddress() {
		Address other = new Address();
		other.address_id = "2";
		other.uid = "10001";
		other.true_name = "李四";
		other.mob_phone = "13900000000";
		other.address = "世纪大道2号";
		shop.state().addresses.add(other);
	}

	@Test
	public void drawAfterDeletingTheChosenAddressUsesTheOneLeft() {
		login();
		addSecondAddress();
		UserCenterAddressManageActivity a = start(UserCenterAddressManageActivity.class,
				new Intent().putExtra("award", true).putExtra("id", "1").putExtra("need_jifen_mobile", "100"));
		ListView list = (ListView) a.findViewById(R.id.address_customListView);
		waitFor(() -> rows(list) == 2);
		// Row 0 is the first address, id 1. Its detail icon starts the edit form, whose intent is
		// captured so the form can be built by hand.
		row(list, 0).findViewById(R.id.iv_address_detail).performClick();
		Intent edit = shadowOf(a).getNextStartedActivity();
		ActivityController<AddressModifyAcitvity> form = Robolectric.buildActivity(AddressModifyAcitvity.class, edit).setup();
		form.get().findViewById(R.id.bt_address_delete).performClick();
		// Confirming the delete prompt sets isDel; the form deletes when it comes back to the front.
		AddressModifyAcitvity.isDel = "del";
		// The pause and resume run the deletion described above, after which the form finishes
		// itself.
		form.pause().resume();
		waitFor(form.get()::isFinishing);
		// Handing the form's result back to the address screen makes it drop the deleted address,
		// so only id 2 remains to choose.
		shadowOf(a).receiveResult(edit, shadowOf(form.get()).getResultCode(), shadowOf(form.get()).getResultIntent());
		a.findViewById(R.id.btn_next).performClick();
		dialog().findViewById(R.id.bt_draw_dialog_left).performClick();
		waitFor(() -> dialog() instanceof ParticipationSuccessDialog);
		// Index 1 is the entry added after the existing one, and it must name address 2.
		assertEquals("2", shop.state().drawEntries.get(1).getString("address_id"));
	}

	@Test
	public void prizeOrdersShowTheWonPrizeAndItsAddress() {
		login();
		MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ListView list = (ListView) orders.findViewById(R.id.dingdan_customListView);
		// Exactly one prize order is expected.
		waitFor(() -> rows(list) == 1);
		assertTrue(texts(row(list, 0)).contains("儿童绘本"));
		list.performItemClick(null, 1, 0);
		MyIntegralAwardDetailActivityV3 detail = next(orders, MyIntegralAwardDetailActivityV3.class);
		// The recipient name arrives asynchronously. Once it shows, the winners section and the
		// full address line are checked.
		waitFor(() -> "张三".equals(text(detail.findViewById(R.id.txt_address_name))));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.include_user_center_award_my_winners).getVisibility());
		assertEquals("北京市 北京市 朝阳区建国路1号", text(detail.findViewById(R.id.txt_address_city)));
	}

	@Test
	public void auctionBidFreezesPoints() {
		login().score = 500;
		// The auction fragment's list lives in a bare host activity, whose context is then used to
		// find the next started screen.
		ListView list = host(new IntergrationAuctionFragment());
		waitFor(() -> rows(list) == 1);
		list.performItemClick(null, 1, 0);
		AuctionActivity auction = next((Activity) list.getContext(), AuctionActivity.class);
		TextView bid = (TextView) auction.findViewById(R.id.auction_numshow);
		// The bid field starts at the current price of 100.
		waitFor(() -> "100".equals(text(bid)));
		auction.findViewById(R.id.auction_enter).performClick();
		// The dialog's right button confirms the bid. Afterwards the field moves up one step to
		// 125 and the history gains a row for the 100 bid.
		dialog().findViewById(R.id.dialog_btn_right).performClick();
		ListView history = (ListView) auction.findViewById(R.id.auction_lv);
		waitFor(() -> "125".equals(text(bid)) && rows(history) == 1);
		// The 100 bid is held back out of 500 points, leaving 400.
		assertEquals(400, user().score);
		assertTrue(texts(row(history, 0)).contains("100"));
	}

	@Test
	public void bidMustBeatTheCurrentOneAndTheUsersPoints() {
		login().score = 500;
		User rival = new User();
		rival.uid = "10002";
		rival.mobile = "13900000000";
		shop.state().users.add(rival);
		IntegralGoodsRecordBean goods = new IntegralGoodsRecordBean();
		goods.f_id = "301";
		// Goods 301 is passed as a bean carrying only its id; the screen loads the rest itself.
		AuctionActivity auction = start(AuctionActivity.class, new Intent().putExtra("IntegralGoodsRecordBean", goods));
		TextView bid = (TextView) auction.findViewById(R.id.auction_numshow);
		waitFor(() -> "100".equals(text(bid)));
		// The rival's 150 bid is added after the screen showed 100, so submitting 100 is rejected
		// with a toast naming 150.
		shop.state().bids.add(JSONObject.parseObject("{\"f_id\":\"301\",\"uid\":\"10002\",\"bid\":150,\"add_time\":\"2025-05-01 10:00\"}"));
		auction.findViewById(R.id.auction_enter).performClick();
		dialog().findViewById(R.id.dialog_btn_right).performClick();
		waitFor(() -> "出价须高于当前最高出价150分".equals(ShadowToast.getTextOfLatestToast()));
		// Lowering the score to 120 sets up the second case: the next bid beats 150 but exceeds
		// the user's points.
		user().score = 120;
		for (int i = 0; i < 3; i++) {
			auction.findViewById(R.id.auction_plusnum).performClick();
		}
		// Each plus click adds 25: 100, 125, 150, 175.
		assertEquals("175", text(bid));
		auction.findViewById(R.id.auction_enter).performClick();
		dialog().findViewById(R.id.dialog_btn_right).performClick();
		waitFor(() -> dialog() instanceof TitleTextDialog && "您的积分不足，去赚点积分吧".equals(text(dialog().findViewById(R.id.dialog_message))));
		// The refused bid costs nothing and adds no row, so bids still hold only the rival's.
		assertEquals(120, user().score);
		assertEquals(1, shop.state().bids.size());
		// The dialog's right button leads to the points strategy screen, whose explanation link
		// opens the web explanation screen.
		dialog().findViewById(R.id.dialog_btn_right).performClick();
		IntegralStrategyActivity strategy = next(auction, IntegralStrategyActivity.class);
		strategy.findViewById(R.id.integral_explain).performClick();
		next(strategy, ExplainWebViewActivity.class);
	}

	@Test
	public void exchangeGiftForPoints() {
		login().score = 500;
		ListView list = host(new IntergrationExchangeFragment());
		waitFor(() -> rows(list) == 1);
		list.performItemClick(null, 1, 0);
		ExchangeActivity exchange = next((Activity) list.getContext(), ExchangeActivity.class);
		// The stock of 5 shows once the goods have loaded.
		waitFor(() -> "库存5件".equals(text(exchange.findViewById(R.id.exchange_inventory))));
		// On this screen auction_rule is what opens the confirm screen, MyExchangeActivity.
		exchange.findViewById(R.id.auction_rule).performClick();
		MyExchangeActivity confirm = next(exchange, MyExchangeActivity.class);
		waitFor(() -> "张三".equals(text(confirm.findViewById(R.id.exchange_clientinfo_text1))));
		// The second address is added only after the confirm screen has loaded the first, so it
		// appears in the chooser started next.
		addSecondAddress();
		confirm.findViewById(R.id.exchange_modification).performClick();
		Intent choose = shadowOf(confirm).getNextStartedActivity();
		UserCenterAddressManageActivity manage = Robolectric.buildActivity(UserCenterAddressManageActivity.class, choose).setup().get();
		ListView addresses = (ListView) manage.findViewById(R.id.address_customListView);
		waitFor(() -> rows(addresses) == 2);
		// Position 2 is the second data row, past the pull header, so it picks address 2. The
		// chooser's result is then delivered to the confirm screen by hand.
		addresses.performItemClick(null, 2, 0);
		shadowOf(confirm).receiveResult(choose, shadowOf(manage).getResultCode(), shadowOf(manage).getResultIntent());
		assertEquals("世纪大道2号", text(confirm.findViewById(R.id.exchange_clientinfo_tex2)));
		// One plus click raises the quantity from 1 to 2 before confirming.
		confirm.findViewById(R.id.exchange_plus).performClick();
		confirm.findViewById(R.id.exchange_sure).performClick();
		dialog().findViewById(R.id.dialog_btn_right).performClick();
		waitFor(() -> "兑换成功，请等待发货".equals(ShadowToast.getTextOfLatestToast()));
		// Two items at 80 points each cost 160, so 500 - 160 = 340, and stock falls from 5 to 3.
		assertEquals(340, user().score);
		assertEquals(3, mallGoods("401").getIntValue("f_num"));
		// The existing gift plus this exchange makes two, and the new one must ship to address 2.
		assertEquals(2, shop.state().gifts.size());
		assertEquals("2", shop.state().gifts.get(1).getString("address_id"));
	}

	/** The exchange tab's list of a new "my gifts" screen. */
	private ListView exchangeGifts() {
		// The pager's third page holds the exchange tab, and idling lets its fragment be created
		// before the search. The method throws an AssertionError when no such fragment exists.
		UserCenterGiftManageActivity gifts = Robolectric.buildActivity(UserCenterGiftManageActivity.class).setup().get();
		((ViewPager) gifts.findViewById(R.id.vPager)).setCurrentItem(2);
		idleFor(100);
		for (Fragment f : gifts.getSupportFragmentManager().getFragments()) {
			if (f instanceof UserCenterIntergrationExchangeFragment) {
				ListView list = (ListView) f.getView().findViewById(R.id.integration_customListView);
				waitFor(() -> rows(list) == 1);
				return list;
			}
		}
		throw new AssertionError("no exchange tab");
	}

	@Test
	public void giftReceiptLogisticsAndReview() throws Exception {
		login();
		ListView list = exchangeGifts();
		View gift = row(list, 0);
		// Confirming receipt must set the existing gift's status to 3 in the shop.
		gift.findViewById(R.id.uc_integral_confirm_receive_textView).performClick();
		waitFor(() -> shop.state().gifts.get(0).getIntValue("status") == 3);
		// The logistics entry on the same row view opens the logistics screen, which must show the
		// carrier line.
		gift.findViewById(R.id.uc_integral_logistics_textView).performClick();
		UserCenterGiftLogisticsActivity logistics = next((Activity) list.getContext(), UserCenterGiftLogisticsActivity.class);
		waitFor(() -> "配送方式：顺丰速运".equals(text(logistics.findViewById(R.id.uc_gift_logistics_type_textView))));
		// A new gift screen is built so the row reflects the received status and shows its review
		// entry.
		list = exchangeGifts();
		View received = row(list, 0);
		assertEquals(View.VISIBLE, received.findViewById(R.id.uc_integral_comment_textView).getVisibility());
		received.findViewById(R.id.uc_integral_comment_textView).performClick();
		UserCenterGiftCommentAcitvity review = next((Activity) list.getContext(), UserCenterGiftCommentAcitvity.class);
		waitFor(() -> "不锈钢保温杯".equals(text(review.findViewById(R.id.uc_comment_title_textView))));
		// A real 40 by 40 JPEG is written to the cache dir, so the picked photo resolves to a
		// readable file.
		File photo = new File(review.getCacheDir(), "gift.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Uri picked = Uri.parse("content://gallery.example/photo/7");
		// The fake cursor answers a query on the picked Uri with one row whose every column is the
		// photo's path. This lets the screen turn the gallery Uri into a file path.
		shadowOf(review.getContentResolver()).setCursor(picked, new BaseCursor() {
			public boolean moveToFirst() {
				return true;
			}

			public int getColumnIndex(String column) {
				return 0;
			}

			public String getString(int column) {
				return photo.getPath();
			}

			public void close() {
			}
		});
		review.findViewById(R.id.uc_comment_upload_imageView1).performClick();
		// The result for the picker intent carries the picked Uri; once it is handled, the test
		// expects one review record in the shop.
		shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
		waitFor(() -> shop.state().reviews.size() == 1);
		EditText content = (EditText) review.findViewById(R.id.uc_comment_user_editText);
		content.setText("很好");
		review.findViewById(R.id.uc_comment_commit_button).performClick();
		// A two-character text is refused by the ten-character minimum; the thirteen-character
		// text below passes.
		assertEquals("评价不能小于10个字", ShadowToast.getTextOfLatestToast());
		content.setText("保温效果很好，外观也很漂亮");
		review.findViewById(R.id.uc_comment_commit_button).performClick();
		View history = review.findViewById(R.id.uc_comment_history_linearLayout);
		waitFor(() -> texts(history).contains("保温效果很好，外观也很漂亮"));
		// The stored review keeps the one uploaded image.
		assertEquals(1, shop.state().reviews.get(0).getJSONArray("e_img").size());
	}

	@Test
	public void pointsLedgerByKind() {
		login().score = 500;
		MyIntegralActivity ledger = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
		// The balance is asserted without waiting, so the screen must set it during setup.
		assertEquals("500", text(ledger.findViewById(R.id.myintegral_bonus)));
		ListView all = (ListView) ledger.findViewById(R.id.integration_customListView);
		// The all tab lists the five existing ledger lines newest first, with the 80-point
		// exchange at the top.
		waitFor(() -> rows(all) == 5);
		assertEquals(Arrays.asList("积分兑换：不锈钢保温杯 x1", "2025-05-02 10:00", "-80"), texts(row(all, 0)));
		ledger.findViewById(R.id.rb_integral_income).performClick();
		// Tapping the income tab adds a second fragment, and its list at index 1 holds the two
		// income lines.
		waitFor(() -> ledger.getSupportFragmentManager().getFragments().size() == 2);
		ListView income = (ListView) ledger.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.integration_customListView);
		waitFor(() -> rows(income) == 2);
		assertTrue(texts(row(income, 0)).contains("购物返积分"));
		// Each kind's fragment, hosted alone, splits the five lines: two spent, two earned, one
		// expiry.
		ListView spend = host(new MyIntegralSpendFragment());
		waitFor(() -> rows(spend) == 2);
		ListView earned = host(new MyIntegralIncomeFragment());
		waitFor(() -> rows(earned) == 2);
		ListView expired = host(new MyIntegralBonusFragment());
		waitFor(() -> rows(expired) == 1);
		assertTrue(texts(row(expired, 0)).contains("积分过期"));

		// Thirteen more lines give the user 18, more than the first page of 10.
		for (int i = 0; i < 13; i++) {
			shop.state().ledger.add(new JSONObject().fluentPut("uid", "10001").fluentPut("title", "每日签到")
					.fluentPut("score", 10).fluentPut("create_time", "2025-06-01 10:00").fluentPut("kind", "income"));
		}
		CustomListView pages = (CustomListView) Robolectric.buildActivity(MyIntegralActivity.class).setup().get()
				.findViewById(R.id.integration_customListView);
		waitFor(() -> rows(pages) == 10);
		// Reporting the last row as visible and then an idle scroll state asks the list for its
		// next page, adding the other 8: 10 + 8 = 18.
		pages.onScroll(pages, 0, pages.getCount(), pages.getCount());
		pages.onScrollStateChanged(pages, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> rows(pages) == 18);
		// Back at the top (Robolectric lays the list out of touch mode, from its first selectable row).
		pages.onScroll(pages, 0, pages.getChildCount(), pages.getCount());
		// A down, a 3000-pixel downward move and an up form a pull past the header, which must
		// reload from the first page.
		pages.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		pages.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 3000, 0));
		pages.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 3000, 0));
		// The wait only sees the count change; the reload must then be exactly one page of 10.
		waitFor(() -> rows(pages) != 18);
		assertEquals(10, rows(pages));
	}

	@Test
	public void joiningADrawThatIsGoneKeepsTheScreen() {
		login();
		IntegralGoodsRecordBean goods = new IntegralGoodsRecordBean();
		goods.f_id = "999";
		// Goods 999 is not among the draws, so loading it shows the not-found toast.
		IntegralAwardDetailActivity draw = start(IntegralAwardDetailActivity.class, new Intent().putExtra("IntegralGoodsRecordBean", goods));
		waitFor(() -> "活动不存在".equals(ShadowToast.getTextOfLatestToast()));
		draw.findViewById(R.id.award_participation_Button).performClick();
		// Tapping join afterwards neither closes the screen nor adds to the one existing draw
		// entry.
		assertFalse(draw.isFinishing());
		assertEquals(1, shop.state().drawEntries.size());
	}

	@Test
	public void everySpendAndGainShowsInTheLedger() {
		login().score = 500;
		HomeSignInActivity signIn = Robolectric.buildActivity(HomeSignInActivity.class).setup().get();
		waitFor(() -> "500".equals(text(signIn.findViewById(R.id.tv_num))));
		signIn.findViewById(R.id.sign_in_button).performClick();
		// The unstreaked sign-in adds 10, taking 500 to 510.
		waitFor(() -> user().score == 510);
		IntegralGoodsRecordBean goods = new IntegralGoodsRecordBean();
		goods.f_id = "201";
		IntegralAwardDetailActivity draw = start(IntegralAwardDetailActivity.class, new Intent().putExtra("IntegralGoodsRecordBean", goods));
		waitFor(() -> "电动牙刷".equals(text(draw.findViewById(R.id.award_title_TextView))));
		draw.findViewById(R.id.award_participation_Button).performClick();
		// Confirming entry into draw 201 costs 50 points, taking 510 to 460.
		dialog().findViewById(R.id.dialog_btn_right).performClick();
		waitFor(() -> dialog() instanceof TitleTextDialog && text(dialog().findViewById(R.id.dialog_message)).startsWith("恭喜您成功参与"));
		MyIntegralActivity ledger = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
		ListView all = (ListView) ledger.findViewById(R.id.integration_customListView);
		// Five existing lines plus the sign-in and the draw give 7, newest first: the draw, then
		// the sign-in.
		waitFor(() -> rows(all) == 7);
		assertTrue(texts(row(all, 0)).containsAll(Arrays.asList("积分抽奖报名：电动牙刷", "-50")));
		assertTrue(texts(row(all, 1)).containsAll(Arrays.asList("每日签到", "10")));
		int sum = 0;
		// Every ledger line's score is summed, and the total must equal the balance. Since 500 +
		// 10 - 50 = 460, the existing lines must sum to 500.
		for (JSONObject line : shop.state().ledger) {
			sum += line.getIntValue("score");
		}
		assertEquals(460, user().score);
		assertEquals(user().score, sum);
	}
}
