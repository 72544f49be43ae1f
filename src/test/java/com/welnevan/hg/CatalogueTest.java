/*
 * Drives the app's catalogue screens against the shop server's seeded products: the home feed and
 * its category pager, category pages, the flash-sale tab, search with its history, wishes, sale
 * reminders, browse history and older fragment-based pages. Each test opens a screen with
 * Robolectric, taps views, and uses waitFor with titles() to compare the product titles an adapter
 * holds, in order, so lists filled by network replies are checked without drawing them. Older
 * fragments are shown through host(), sort tabs go through sortsTo(), and paging goes through
 * scrollToEnd(), which calls CustomListView's scroll callbacks directly. Some tests first change
 * the server's data or swap one of its call handlers to create paging or failure cases.
 */
package com.welnevan.hg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.core.configuration.Constants;
import com.welnevan.hg.activities.AnnounceActivity;
import com.welnevan.hg.activities.CategoryActivity;
import com.welnevan.hg.activities.HomeCategoryMoreActivity;
import com.welnevan.hg.activities.JiuKuaiJiuActivity;
import com.welnevan.hg.activities.LookHistoryActivity;
import com.welnevan.hg.activities.SaleRemindActivity;
import com.welnevan.hg.activities.SelectPredictionActivity;
import com.welnevan.hg.activities.TodayOnSalePublicActivity;
import com.welnevan.hg.activities.JiuKuaiJiuActivityV2;
import com.welnevan.hg.activities.MainActivity;
import com.welnevan.hg.activities.MyhopeActivity;
import com.welnevan.hg.activities.MyhopeActivityV3;
import com.welnevan.hg.activities.SearchActivity;
import com.welnevan.hg.bean.db.HistorySearchBean;
import com.welnevan.hg.activities.common.BrandWebViewActivity;
import com.welnevan.hg.activities.common.CommWebViewActivity;
import com.welnevan.hg.adapter.HomeListBigImageAdapter;
import com.welnevan.hg.bean.WebDetailBean;
import com.welnevan.hg.fragments.AllCategoryFragment;
import com.welnevan.hg.fragments.AllCategoryIndexFragment;
import com.welnevan.hg.fragments.CategoryFragment;
import com.welnevan.hg.fragments.HomeCategoryMoreFragment;
import com.welnevan.hg.fragments.HomeCategoryMoreFragmentV3;
import com.welnevan.hg.fragments.IndexFragment;
import com.welnevan.hg.fragments.TodaySaleFragment;
import com.welnevan.hg.model.goodcategory.GoodCategory;
import com.welnevan.hg.model.search.Search;
import com.welnevan.hg.utils.LUtils;
import com.welnevan.hg.view.CustomListView;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopstub.Calls;
import shopstub.Product;

/** Home feed, categories, flash sale, search and wishes, and the older catalogue screens. */
public class CatalogueTest extends AppTestSupport {
	@Test
	public void homeFeedShowsCategoriesBannerFeaturesAndPriceBands() throws Exception {
		// MainActivity is built directly, skipping the launcher that AppStart goes through.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pages = homePages(main);
		// Page 0 is the home page, so page 1 carries the first category from the server.
		assertEquals("女装", pages.getAdapter().getPageTitle(1));
		// The categories are also written to the local database, read back here through LUtils'
		// DbUtils.
		assertEquals(5, LUtils.getDbUtils(main).findAll(Selector.from(GoodCategory.class)).size());
		ListView list = main.findViewById(R.id.home_customListView1);
		// titles() counts only Search items, so the list's header rows do not affect the count of
		// 4.
		waitFor(() -> titles(list).size() == 4);
		assertEquals(Arrays.asList("亚麻短袖衬衫", "大容量双肩包", "磨毛枕套一对", "桌面收纳盒"), titles(list));
		RadioGroup dots = main.findViewById(R.id.radioGroup_ad);
		// One radio dot is added per banner image, three in the seed data.
		waitFor(() -> dots.getChildCount() == 3);
		assertEquals("明日预告", ((TextView) main.findViewById(R.id.tv_qc)).getText().toString());
		main.findViewById(R.id.ll_100).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(CommWebViewActivity.class.getName(), web.getComponent().getClassName());
		// The price-band tile opens a web view screen with its URL passed in COMM_WEBVIEW.
		assertEquals("http://m.shop.example/html5/jiukuaijiu.html", web.getStringExtra(Constants.COMM_WEBVIEW));
		main.findViewById(R.id.ll_product_title4).performClick();
		// The fourth product tab reloads the feed, which grows from 4 to 12 titles.
		waitFor(() -> titles(list).size() == 12);
		main.findViewById(R.id.img_list_mode).performClick();
		// The list wraps its adapter in a HeaderViewListAdapter because of its headers, so the
		// mode switch is checked on the wrapped one.
		assertTrue(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof HomeListBigImageAdapter);
	}

	@Test
	public void draggedCategoryOrderIsKeptOnTheNextStart() {
		ViewPager pages = homePages(Robolectric.buildActivity(MainActivity.class).setup().get());
		pages.getRootView().findViewById(R.id.more_category_framelayout).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		TextView edit = popup.findViewById(R.id.tv_category_sort);
		edit.performClick();
		assertEquals("完成", edit.getText().toString());
		GridView grid = popup.findViewById(R.id.userGridView);
		// The grid lays out its cells only after the looper runs, and getChildAt needs those
		// cells.
		idleFor(100);
		View from = grid.getChildAt(1);
		View to = grid.getChildAt(3);
		// A long click on cell 1 starts the drag; the up event 5 pixels inside cell 3 drops it
		// there.
		grid.getOnItemLongClickListener().onItemLongClick(grid, from, 1, 0);
		grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to.getLeft() + 5, to.getTop() + 5, 0));
		edit.performClick();
		// Moving the item at index 1 to index 3 shifts the two between it left by one, giving this
		// order.
		assertEquals(Arrays.asList("首页", "男装", "鞋包", "女装", "居家"), pageTitles(pages));
		// A fresh MainActivity in the same test shows the same order, so the order outlives the
		// first activity.
		ViewPager again = homePages(Robolectric.buildActivity(MainActivity.class).setup().get());
		assertEquals(Arrays.asList("首页", "男装", "鞋包", "女装", "居家"), pageTitles(again));
	}

	@Test
	public void categoryPageSortsByEachOrder() {
		ViewPager pages = homePages(Robolectric.buildActivity(MainActivity.class).setup().get());
		// The page fragment is read through the adapter's getItem, which here returns a fragment
		// whose view exists once selected.
		pages.setCurrentItem(3);
		View page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(3).getView();
		ListView list = page.findViewById(R.id.integration_customListView);
		waitFor(() -> titles(list).equals(Arrays.asList("轻便跑步鞋", "透气网面运动鞋", "大容量双肩包")));
		sortsTo(page.findViewById(R.id.tv_dasc), list, "大容量双肩包", "透气网面运动鞋", "轻便跑步鞋");
		sortsTo(page.findViewById(R.id.tv_svdesc), list, "透气网面运动鞋", "大容量双肩包", "轻便跑步鞋");
		// The price tab flips direction on each tap: the first tap gives this order, the second
		// below its reverse.
		sortsTo(page.findViewById(R.id.rl_price), list, "大容量双肩包", "轻便跑步鞋", "透气网面运动鞋");
		sortsTo(page.findViewById(R.id.rl_price), list, "透气网面运动鞋", "轻便跑步鞋", "大容量双肩包");
		sortsTo(page.findViewById(R.id.tv_new), list, "轻便跑步鞋", "大容量双肩包", "透气网面运动鞋");
		// The default tab brings back the order the page first loaded with.
		sortsTo(page.findViewById(R.id.tv_default), list, "轻便跑步鞋", "透气网面运动鞋", "大容量双肩包");
	}

	@Test
	public void flashSaleTabFiltersBySourceAndPriceRangeThenSorts() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_today).performClick();
		idleFor(100);
		// The flash-sale tab's fragment is found by its tag once the tap has been processed.
		View tab = main.getSupportFragmentManager().findFragmentByTag("tabSearch").getView();
		ListView list = tab.findViewById(R.id.cl_jiukuaijiu_customListView);
		waitFor(() -> titles(list).size() == 7);
		tab.findViewById(R.id.text_jiukuaijiu_select).performClick();
		((EditText) tab.findViewById(R.id.et_jiukuaijiu_low_price)).setText("10");
		((EditText) tab.findViewById(R.id.et_jiukuaijiu_high_price)).setText("100");
		tab.findViewById(R.id.rb_jiukuaijiu_tianmao).performClick();
		tab.findViewById(R.id.bt_jiukuaijiu_drawer_sure).performClick();
		waitFor(() -> titles(list).equals(Arrays.asList("纯棉短袖T恤女", "磨毛枕套一对")));
		sortsTo(tab.findViewById(R.id.rl_price), list, "磨毛枕套一对", "纯棉短袖T恤女");
	}

	@Test
	public void keywordSearchKeepsItsHistoryUntilCleared() throws Exception {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search.findViewById(R.id.search_imageView).performClick();
		// An empty keyword opens a message screen with the text in its "content" extra instead of
		// searching.
		assertEquals("搜索关键字不能为空", shadowOf(search).getNextStartedActivity().getStringExtra("content"));
		((EditText) search.findViewById(R.id.search_editText)).setText("连衣裙");
		search.findViewById(R.id.search_imageView).performClick();
		ListView results = search.findViewById(R.id.search_result_customListView);
		waitFor(() -> titles(results).equals(Arrays.asList("碎花雪纺连衣裙", "法式方领连衣裙")));
		// The keyword searched above shows up in a second search screen's history, read from the
		// local database.
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		ListView history = again.findViewById(R.id.history_input_listView);
		// The keyword sits at index 1 of the history adapter, not index 0.
		assertEquals("连衣裙", ((HistorySearchBean) history.getAdapter().getItem(1)).historyKey);
		again.findViewById(R.id.clear_history_button).performClick();
		assertEquals(0, LUtils.getDbUtils(again).findAll(Selector.from(HistorySearchBean.class)).size());
		// After clearing, the database holds no entries while the history adapter still reports 2
		// items.
		assertEquals(2, history.getAdapter().getCount());
	}

	@Test
	public void unmatchedSearchLeadsToAWishThatCanBeDeleted() {
		login();
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.search_editText)).setText("电动牙刷");
		search.findViewById(R.id.search_imageView).performClick();
		ListView results = search.findViewById(R.id.search_result_customListView);
		// A keyword with no match still fills the list with 4 products, and the wish button takes
		// the keyword along.
		waitFor(() -> titles(results).size() == 4);
		search.findViewById(R.id.search_add_wish_button).performClick();
		MyhopeActivity hope = next(search, MyhopeActivity.class);
		assertEquals("电动牙刷", ((EditText) hope.findViewById(R.id.myhope_edittext)).getText().toString());
		hope.findViewById(R.id.myhope_textview).performClick();
		ListView wishes = hope.findViewById(R.id.my_hope_customListView);
		// Three adapter items hold the one wish at index 1, where its delete button is tapped
		// below.
		waitFor(() -> wishes.getAdapter().getCount() == 3);
		// Wishes are stored on the server per uid; 10001 is the user login() saves.
		assertEquals(Arrays.asList("电动牙刷"), shop.state().wishes.get("10001"));
		wishes.getAdapter().getView(1, null, wishes).findViewById(R.id.my_hope_delete).performClick();
		waitFor(() -> shop.state().wishes.get("10001").isEmpty());
	}

	@Test
	public void wishWallRefusesARepeatedWishAndDeletesTheSelected() {
		login();
		MyhopeActivityV3 wall = Robolectric.buildActivity(MyhopeActivityV3.class).setup().get();
		ViewGroup tags = wall.findViewById(R.id.fl_my_hope);
		EditText box = wall.findViewById(R.id.myhope_edittext);
		List<String> answers = new ArrayList<String>();
		for (String wish : new String[] {"蓝牙音箱", "保温杯", "蓝牙音箱"}) {
			// Clearing toasts before each wish makes the wait below see only the toast for that
			// wish.
			ShadowToast.reset();
			box.setText(wish);
			wall.findViewById(R.id.myhope_textview).performClick();
			waitFor(() -> ShadowToast.getLatestToast() != null);
			answers.add(ShadowToast.getTextOfLatestToast());
		}
		assertEquals(Arrays.asList("心愿添加成功", "心愿添加成功", "这个心愿已经许过了"), answers);
		// The repeated wish is refused, so only two tags are on the wall.
		assertEquals(2, tags.getChildCount());
		assertEquals(Arrays.asList("蓝牙音箱", "保温杯"), shop.state().wishes.get("10001"));
		// Edit mode must be on before a tag tap selects it for deletion.
		wall.findViewById(R.id.txt_my_hope_edit).performClick();
		tags.getChildAt(1).performClick();
		wall.findViewById(R.id.ll_my_hope_delete).performClick();
		waitFor(() -> shop.state().wishes.get("10001").equals(Arrays.asList("蓝牙音箱")));
		assertEquals(1, tags.getChildCount());
	}

	@Test
	public void flashSaleListPagesToTheEndAndStops() {
		for (int i = 0; i < 8; i++) {
			// The JSON round trip makes an independent copy of product 101, so changing its id
			// leaves the original alone; the ids run from "300" to "307".
			Product copy = JSON.parseObject(JSON.toJSONString(shop.state().product("101")), Product.class);
			copy.product_id = "30" + i;
			shop.state().products.add(copy);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tab_today).performClick();
		idleFor(100);
		CustomListView list = main.getSupportFragmentManager().findFragmentByTag("tabSearch").getView()
				.findViewById(R.id.cl_jiukuaijiu_customListView);
		// The seeded seven flash-sale products plus eight copies make 15; the first page shows 12.
		waitFor(() -> titles(list).size() == 12);
		scrollToEnd(list);
		// The second page adds the remaining 3.
		waitFor(() -> titles(list).size() == 15);
		scrollToEnd(list);
		// Once the end is reached the list carries two footers.
		assertEquals(2, list.getFooterViewsCount());
		scrollToEnd(list);
		idleFor(500);
		// A further scroll to the end adds nothing.
		assertEquals(15, titles(list).size());
	}

	@Test
	public void oldHomeShowsTheFeedAndOpensTheNineYuanListAndAnAdPage() {
		// The older home fragment is shown alone through host().
		FragmentActivity home = host(new AllCategoryFragment());
		ListView list = home.findViewById(R.id.home_customListView1);
		waitFor(() -> titles(list).size() == 12);
		waitFor(() -> "9块9".equals(((TextView) home.findViewById(R.id.home_category_textView1)).getText().toString()));
		assertEquals("共有12件商品", ((TextView) home.findViewById(R.id.txt_record_count)).getText().toString());
		home.findViewById(R.id.home_category1_Linear).performClick();
		ListView nine = next(home, JiuKuaiJiuActivityV2.class).findViewById(R.id.cl_jiukuaijiu_customListView);
		waitFor(() -> titles(nine).equals(Arrays.asList("亚麻短袖衬衫", "大容量双肩包", "桌面收纳盒")));
		home.findViewById(R.id.iv_home_ad2).performClick();
		next(home, BrandWebViewActivity.class);
		// The server records an ad tap keyed by the ad's position and its image address.
		waitFor(() -> shop.state().clicks.get("2:http://shop.example/img/ad2.png") != null);
	}

	@Test
	public void olderHomePagesListTheNewestProducts() {
		// Both older home fragments list the same 12 products with the same one first.
		for (Fragment page : new Fragment[] {new IndexFragment(), new AllCategoryIndexFragment()}) {
			ListView list = host(page).findViewById(R.id.home_customListView1);
			waitFor(() -> titles(list).size() == 12);
			assertEquals("碎花雪纺连衣裙", titles(list).get(0));
		}
	}

	@Test
	public void categoryBrowserOpensSubCategoriesAndBrands() {
		FragmentActivity browser = host(new HomeCategoryMoreFragmentV3());
		ListView tops = browser.findViewById(R.id.listview_home_category);
		// Both the category list's adapter and the sub-category grid must exist before the tap.
		waitFor(() -> tops.getAdapter() != null && browser.findViewById(R.id.gridview_two_category) != null);
		// Clicking item 1 picks the second top-level category, whose sub-categories fill the grid.
		tops.performItemClick(tops.getChildAt(1), 1, 1);
		idleFor(100);
		GridView subs = browser.findViewById(R.id.gridview_two_category);
		assertEquals("衬衫", ((GoodCategory) subs.getAdapter().getItem(0)).getCategory_name());
		// A freshly built grid cell is clicked, which opens the product list for that
		// sub-category.
		subs.getAdapter().getView(0, null, subs).performClick();
		ListView shirts = next(browser, JiuKuaiJiuActivityV2.class).findViewById(R.id.cl_jiukuaijiu_customListView);
		waitFor(() -> titles(shirts).equals(Arrays.asList("商务长袖衬衫", "亚麻短袖衬衫")));
		GridView brands = browser.findViewById(R.id.gv_brand);
		// The brand cell opens a web view with the brand page's URL in COMM_WEBVIEW.
		brands.getAdapter().getView(0, null, brands).performClick();
		Intent brand = shadowOf(browser).getNextStartedActivity();
		assertEquals("http://m.shop.example/brand/2.html", brand.getStringExtra(Constants.COMM_WEBVIEW));
	}

	@Test
	public void categoryListOpensTheCategoryPage() {
		FragmentActivity categories = host(new CategoryFragment());
		ListView list = categories.findViewById(R.id.home_customListView1);
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 2);
		// The first data row sits right after the headers; its category name's parent view is what
		// takes the tap.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		((View) row.findViewById(R.id.tv_category_name_right).getParent()).performClick();
		CategoryActivity page = next(categories, CategoryActivity.class);
		assertEquals("男装", ((TextView) page.findViewById(R.id.text_user_public_title)).getText().toString());
		ListView products = page.findViewById(R.id.integration_customListView);
		waitFor(() -> titles(products).size() == 3);
	}

	@Test
	public void todaysSaleTilesOpenACategoryBoardAndTomorrowsPreview() {
		FragmentActivity sale = host(new TodaySaleFragment());
		ListView list = sale.findViewById(R.id.integration_customListView);
		// The list is filled when it holds seven products and the category tile text has arrived.
		waitFor(() -> titles(list).size() == 7);
		assertEquals("碎花雪纺连衣裙", titles(list).get(0));
		waitFor(() -> "女装".equals(((TextView) sale.findViewById(R.id.todaysale_category_textView2)).getText().toString()));
		sale.findViewById(R.id.todaysale_category2_Linear).performClick();
		TodayOnSalePublicActivity board = next(sale, TodayOnSalePublicActivity.class);
		ListView dresses = board.findViewById(R.id.integration_customListView);
		waitFor(() -> titles(dresses).equals(Arrays.asList("碎花雪纺连衣裙", "纯棉短袖T恤女", "法式方领连衣裙")));
		// The price tab flips direction on each tap; the sales tab below gives its own order.
		sortsTo(board.findViewById(R.id.dateandsortlistener_money), dresses, "纯棉短袖T恤女", "碎花雪纺连衣裙", "法式方领连衣裙");
		sortsTo(board.findViewById(R.id.dateandsortlistener_money), dresses, "法式方领连衣裙", "碎花雪纺连衣裙", "纯棉短袖T恤女");
		sortsTo(board.findViewById(R.id.dateandsortlistener_sale), dresses, "纯棉短袖T恤女", "碎花雪纺连衣裙", "法式方领连衣裙");
		sale.findViewById(R.id.todaysale_category4_Linear).performClick();
		// The fourth tile opens the coming-soon screen with its two seeded products.
		ListView coming = next(sale, AnnounceActivity.class).findViewById(R.id.integration_customListView);
		waitFor(() -> titles(coming).equals(Arrays.asList("冰丝防晒衣", "真丝眼罩")));
	}

	@Test
	public void comingSoonLoadMoreAfterAFailedOneShowsTheMissingRows() {
		List<Product> twelve = new ArrayList<Product>();
		// Six copies of the two-item trailer list make 12 rows; the first page shows 10.
		for (int i = 0; i < 6; i++) {
			twelve.addAll(shop.state().trailer);
		}
		shop.state().trailer = twelve;
		CustomListView list = Robolectric.buildActivity(AnnounceActivity.class).setup().get().findViewById(R.id.integration_customListView);
		waitFor(() -> titles(list).size() == 10);
		Calls.Handler trailer = shop.calls().php.get("getIndextrailer");
		// Every later call to this handler throws, so the next page request fails and the app
		// shows its network toast.
		shop.calls().php.put("getIndextrailer", c -> { throw new IllegalStateException("link down"); });
		try {
			scrollToEnd(list);
			waitFor(() -> "网络不给力，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// The handler is put back in a finally block, so the rest of the test and later tests
			// get replies again.
			shop.calls().php.put("getIndextrailer", trailer);
		}
		scrollToEnd(list);
		// After the failure, a second scroll fetches the missing 2 rows and the list reaches 12.
		waitFor(() -> titles(list).size() == 12);
	}

	@Test
	public void categoryMorePagesAndTheNineYuanBoardSort() {
		HomeCategoryMoreActivity more = Robolectric.buildActivity(HomeCategoryMoreActivity.class).setup().get();
		waitFor(() -> "男装".equals(((TextView) more.findViewById(R.id.yztm_textView)).getText().toString()));
		GridView grid = more.findViewById(R.id.category_gridView);
		// One grid cell is shown for each category on the server.
		waitFor(() -> grid.getAdapter().getCount() == shop.state().categories.size());
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.catergory_item_LinearLayout).performClick();
		// The second cell opens a list for category id "2".
		assertEquals("2", shadowOf(more).getNextStartedActivity().getStringExtra("cid"));
		more.findViewById(R.id.jrtm_category1_Linear).performClick();
		// This tile closes the screen instead of opening another.
		assertTrue(more.isFinishing());
		FragmentActivity page = host(new HomeCategoryMoreFragment());
		GridView pageGrid = page.findViewById(R.id.category_gridView);
		waitFor(() -> "男装".equals(((TextView) page.findViewById(R.id.yztm_textView)).getText().toString())
				&& pageGrid.getAdapter().getCount() == shop.state().categories.size());
		page.findViewById(R.id.jrtm_category3_Linear).performClick();
		assertEquals("男装", shadowOf(page).getNextStartedActivity().getStringExtra("gc_name"));
		JiuKuaiJiuActivity nine = Robolectric.buildActivity(JiuKuaiJiuActivity.class).setup().get();
		ListView list = nine.findViewById(R.id.jiukuaijiu_customListView);
		// The older nine-yuan board loads in its own default order; its middle and left tabs
		// reorder it below.
		waitFor(() -> titles(list).equals(Arrays.asList("亚麻短袖衬衫", "桌面收纳盒", "大容量双肩包")));
		sortsTo(nine.findViewById(R.id.jiukuaijiu_middle), list, "大容量双肩包", "亚麻短袖衬衫", "桌面收纳盒");
		sortsTo(nine.findViewById(R.id.jiukuaijiu_left), list, "亚麻短袖衬衫", "桌面收纳盒", "大容量双肩包");
	}

	@Test
	public void remindersHistoryAndComingProductsListTheUsersItems() {
		login();
		// The server's browse history for the user is set directly, and the screen lists it in the
		// order given.
		shop.state().browse.put("10001", new ArrayList<String>(Arrays.asList("105", "101")));
		LookHistoryActivity history = Robolectric.buildActivity(LookHistoryActivity.class).setup().get();
		ListView seen = history.findViewById(R.id.integration_customListView);
		waitFor(() -> titles(seen).equals(Arrays.asList("弹力休闲裤男", "碎花雪纺连衣裙")));
		SaleRemindActivity reminders = Robolectric.buildActivity(SaleRemindActivity.class).setup().get();
		ListView favourites = reminders.findViewById(R.id.uc_collect_customListView);
		waitFor(() -> titles(favourites).equals(Arrays.asList("纯棉短袖T恤女")));
		// Index 1 is the first reminder row after the header.
		View reminder = favourites.getAdapter().getView(1, null, favourites);
		assertTrue(texts(reminder).contains("纯棉短袖T恤女"));
		favourites.performItemClick(reminder, 1, 0);
		// A tap on the row opens the product detail for gid 102.
		assertEquals("102", ((WebDetailBean) shadowOf(reminders).getNextStartedActivity().getSerializableExtra("WebDetailBean")).gid);
		// A long click marks the row; delete then asks in a dialog, whose right button confirms.
		favourites.getOnItemLongClickListener().onItemLongClick(favourites, reminder, 1, 0);
		reminders.findViewById(R.id.checkbox_sale_remind_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
		// The row leaves the list right after the confirm tap, while the server's list is waited
		// for below.
		assertEquals(0, titles(favourites).size());
		waitFor(() -> shop.state().cangOf("10001").isEmpty());
		SelectPredictionActivity coming = Robolectric.buildActivity(SelectPredictionActivity.class).setup().get();
		ListView pairs = coming.findViewById(R.id.integration_customListView);
		// Three items hold one row that pairs two coming products side by side.
		waitFor(() -> pairs.getAdapter().getCount() == 3);
		View row = pairs.getAdapter().getView(1, null, pairs);
		assertEquals(Arrays.asList("冰丝防晒衣", "真丝眼罩"), Arrays.asList(
				((TextView) row.findViewById(R.id.left_item_list_title_textView)).getText().toString(),
				((TextView) row.findViewById(R.id.right_item_list_title_textView)).getText().toString()));
		row.findViewById(R.id.left_select_prediction_RelativeLayout).performClick();
		// A tap on the left half shows its reminder marker.
		assertEquals(View.VISIBLE, row.findViewById(R.id.left_image_select_predition_remind).getVisibility());
	}

	@Test
	public void reminderMarkedAfterACancelIsTheOnlyOneDeleted() {
		login();
		// Adding 105 to the favourites gives two reminder rows, 102 then 105.
		shop.state().cangOf("10001").add("105");
		SaleRemindActivity reminders = Robolectric.buildActivity(SaleRemindActivity.class).setup().get();
		ListView favourites = reminders.findViewById(R.id.uc_collect_customListView);
		waitFor(() -> titles(favourites).equals(Arrays.asList("纯棉短袖T恤女", "弹力休闲裤男")));
		favourites.getOnItemLongClickListener().onItemLongClick(favourites, favourites.getAdapter().getView(1, null, favourites), 1, 0);
		// Row 1 is marked and the mark cancelled; then only row 2 is marked and deleted, so 105
		// goes and 102 stays.
		reminders.findViewById(R.id.checkbox_sale_remind_cancel).performClick();
		favourites.getOnItemLongClickListener().onItemLongClick(favourites, favourites.getAdapter().getView(2, null, favourites), 2, 0);
		reminders.findViewById(R.id.checkbox_sale_remind_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
		waitFor(() -> shop.state().cangOf("10001").size() < 2);
		assertEquals(Arrays.asList("102"), shop.state().cangOf("10001"));
	}

	@Test
	public void boardsFilterByTenPercentSaleAndByBrand() {
		// The "index_type" extra selects the one-tenth-price sale board.
		Intent tenth = new Intent(RuntimeEnvironment.getApplication(), JiuKuaiJiuActivityV2.class)
				.putExtra("index_type", "yizhetemai").putExtra("category_name", "1折特卖");
		ListView sale = Robolectric.buildActivity(JiuKuaiJiuActivityV2.class, tenth).setup().get()
				.findViewById(R.id.cl_jiukuaijiu_customListView);
		waitFor(() -> titles(sale).equals(Arrays.asList("亚麻短袖衬衫")));
		// A brand id instead selects that brand's products.
		Intent brand = new Intent(RuntimeEnvironment.getApplication(), JiuKuaiJiuActivityV2.class)
				.putExtra("brand_id", "3").putExtra("category_name", "步履");
		ListView shoes = Robolectric.buildActivity(JiuKuaiJiuActivityV2.class, brand).setup().get()
				.findViewById(R.id.cl_jiukuaijiu_customListView);
		waitFor(() -> titles(shoes).equals(Arrays.asList("轻便跑步鞋", "透气网面运动鞋", "大容量双肩包")));
	}

	/** Shows a fragment alone in an activity, as the older screens were hosted. */
	static FragmentActivity host(Fragment fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow adds the fragment at once, so its view exists when this returns.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return activity;
	}

	/** Scrolls a list to its last row and lets it rest there, which asks for the next page. */
	static void scrollToEnd(CustomListView list) {
		// Reporting the first row as 0 and every row as visible puts the last row on screen; the
		// idle state that follows is what asks for the next page.
		list.onScroll(list, 0, list.getCount(), list.getCount());
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Taps a sort tab and waits for the list in that order. */
	static void sortsTo(View tab, ListView list, String... titles) {
		// The sorted order comes back from a new request, so it is waited for rather than asserted
		// at once.
		tab.performClick();
		waitFor(() -> titles(list).equals(Arrays.asList(titles)));
	}

	/** The home tab's category pages once the server's categories are in. */
	static ViewPager homePages(MainActivity main) {
		ViewPager pages = main.findViewById(R.id.vHomePager);
		// Five pages means the home page plus the categories from the server.
		waitFor(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 5);
		return pages;
	}

	static List<String> pageTitles(ViewPager pages) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < pages.getAdapter().getCount(); i++) {
			out.add(pages.getAdapter().getPageTitle(i).toString());
		}
		return out;
	}

	/** The products a list shows, in order. */
	static List<String> titles(ListView list) {
		// Items that are not Search, and lists with no adapter yet, add nothing, so an unloaded
		// list gives an empty list.
		List<String> out = new ArrayList<String>();
		if (list.getAdapter() != null) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object item = list.getAdapter().getItem(i);
				if (item instanceof Search) {
					out.add(((Search) item).getTitle());
				}
			}
		}
		return out;
	}
}
