/*
 * Feeds an expandable list that shows a shop cart. Each store in dataList is a group drawn as a
 * plain spacer, and each product in that store's product_list is a child row wrapped in a
 * swipeable SlidingMenu with a delete action behind it. getChildView binds one product, tags every
 * clickable view in the row with a "group##child" string and attaches the shared myOnclick
 * listener, so one listener serves all rows. Products whose is_ok is 2 are drawn as unavailable,
 * with their edit controls detached and the swipe menu collapsed. Views are recycled, so each
 * setting made in one branch of getChildView is undone in the other.
 */
package com.welnevan.hg.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.interfaces.AdapterUdapterViewInterface;
import com.welnevan.hg.model.usercenter.StoreModel;
import com.welnevan.hg.utils.LUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的购物车编辑适配器
 */
public class UserShopCartExchangeListsAdapter extends MyAbstractBaseExpandableListAdapter {
    protected Context context;
    /**
     * Icons loaded once in com_initParmat and swapped onto each row's select icon: checked,
     * unchecked and unavailable.
     */
    private Drawable selectDrawable, unSelectDrawable, img_point_invalidselected;
    /**
     * Behind offset for the swipe menu: screen width minus 160 px. If the row spans the screen, an
     * open menu uncovers a 160 px strip.
     */
    private int menuWidth;
    private boolean is_edit;
    /**
     * Position tag of the most recently bound row; it is rebuilt at the start of each product
     * binding.
     */
    private String str;
    private List<StoreModel> dataList;
    protected LayoutInflater inflater;
    private Resources resources;

    /**
     * Callback handed to the shared click listener; the two-argument constructor takes it from the
     * context itself.
     */
    private AdapterUdapterViewInterface udapteViewInterface;

    /**
     * The click listener is built from the same callback, so rows bound through this adapter
     * report their clicks to the caller.
     */
    public UserShopCartExchangeListsAdapter(Context context, List<StoreModel> dataList,
                                            AdapterUdapterViewInterface udapteViewInterface) {
        com_initParmat(context, dataList);
        this.udapteViewInterface = udapteViewInterface;
        myOnclick = new MyOnclick(udapteViewInterface);
    }

    public UserShopCartExchangeListsAdapter(Context context, List<StoreModel> dataList) {
        com_initParmat(context, dataList);
        // The context must implement AdapterUdapterViewInterface, or this cast throws
        // ClassCastException.
        udapteViewInterface = (AdapterUdapterViewInterface) context;
    }

    /**
     * Shared setup for both constructors: stores the data, computes menuWidth and loads the three
     * status drawables, which are reused for every row instead of being loaded per bind.
     */
    private void com_initParmat(Context context, List<StoreModel> dataList) {
        this.context = context;
        this.dataList = dataList;
        // On a 1080 px wide screen this gives 920, so 920 px of the row content stays in view and
        // 160 px of menu shows when the row is swiped.
        this.menuWidth = LUtils.getWidthPixels(App.getInstance()) - 160;
        resources = context.getResources();
        selectDrawable = resources.getDrawable(R.drawable.img_redpoint_selected);
        unSelectDrawable = resources.getDrawable(R.drawable.img_redpoint_unselected);
        img_point_invalidselected = resources.getDrawable(R.drawable.img_point_invalidselected);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing or empty product list still reports one child; getChild returns null for it
        // and getChildView then hides the row.
        int groupSize = 1;
        if (dataList != null) {
            // dataList.get throws IndexOutOfBoundsException if groupPosition is past the end;
            // among the lookups, only getGroup checks the range.
            StoreModel shopModel = dataList.get(groupPosition);
            List<StoreModel> product_list = shopModel.product_list;
            groupSize = (product_list != null && product_list.size() >= 1) ? product_list.size() : groupSize;
        }
        return groupSize;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns null rather than throwing for a position past the end of the list.
        return dataList != null && dataList.size() > groupPosition ? dataList.get(groupPosition) : null;
    }

    @Override
    public StoreModel getChild(int groupPosition, int childPosition) {
        // For a store with no products, the placeholder child from getChildrenCount lands here and
        // gets null; otherwise childPosition indexes product_list directly.
        if (dataList != null) {
            StoreModel shopCartModel = dataList.get(groupPosition);
            List<StoreModel> goodsLists = shopCartModel.product_list;
            if (goodsLists != null && goodsLists.size() >= 1) {
                return goodsLists.get(childPosition);
            }
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids repeat across groups: the first product of every store has id 0.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Every store header is the same inflated spacer; no store data is bound, so the convert view
     * is reused as is.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comm_bg_f3f3f3_h30, null);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shop_cart_slidingmenu_item, null);
            // A new holder sets up the SlidingMenu once per inflated row; recycled rows take the
            // holder back from the view tag.
            sub_holder = new SubViewHolder(convertView, menuWidth);
            convertView.setTag(sub_holder);
        } else {
            sub_holder = (SubViewHolder) convertView.getTag();
        }
        // A recycled row may have been left swiped open. Showing the content first stops another
        // product from appearing with its delete menu exposed.
        sub_holder.slidingMenu.showContent();
        StoreModel goodsModel = getChild(groupPosition, childPosition);
        // INVISIBLE rather than GONE, so the empty placeholder row still takes up its height.
        convertView.setVisibility(null != goodsModel ? View.VISIBLE : View.INVISIBLE);
        if (null != goodsModel) {
            // For the third product of the first store the tag is "0##2". The same tag goes on
            // every clickable view, so the shared listener gets the row from whichever view fired.
            str = groupPosition + "##" + childPosition;
            sub_holder.iv_goods_select_status.setTag(str);
            sub_holder.tv_goodnum_down.setTag(str);
            sub_holder.tv_goodnum_up.setTag(str);
            sub_holder.rl_shop_cart_item.setTag(str);
            sub_holder.tv_sub_shopcart_del.setTag(str);
            sub_holder.et_buygoods_num.setText("" + goodsModel.product_num);
            setGoodsInfo(sub_holder, goodsModel, goodsModel.logo_url);
            sub_holder.tv_goods_original_price.setText("￥" + goodsModel.original_price);
            // OR-ing keeps the paint's existing flags and adds the strike-through, so the original
            // price shows crossed out on new and recycled rows alike.
            sub_holder.tv_goods_original_price.getPaint().setFlags(sub_holder.tv_goods_original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            if (goodsModel.select_status) {
                sub_holder.iv_goods_select_status.setImageDrawable(selectDrawable);
            } else {
                sub_holder.iv_goods_select_status.setImageDrawable(unSelectDrawable);
            }
            // 2 商品不可用的偏移控制
            if (goodsModel.is_ok != null && goodsModel.is_ok == 2) {
                // Unavailable product: the select icon, row body and quantity buttons lose their
                // listeners, and the behind offset becomes the full screen width so swiping
                // uncovers no menu. The overlay's own delete button becomes the way to remove the
                // product.
                sub_holder.rl_product_invilad.setVisibility(View.VISIBLE);
                sub_holder.iv_goods_select_status.setOnClickListener(null);
                sub_holder.rl_shop_cart_item.setOnClickListener(null);
                sub_holder.tv_goodnum_down.setOnClickListener(null);
                sub_holder.tv_goodnum_up.setOnClickListener(null);
                sub_holder.slidingMenu.setBehindOffset(LUtils.getWidthPixels(App.getInstance()));
                sub_holder.tv_sub_shopcart_del.setOnClickListener(myOnclick);
                sub_holder.bt_invalid_product_del.setOnClickListener(myOnclick);
                // That button gets the same "group##child" tag as the other row views.
                sub_holder.bt_invalid_product_del.setTag(str);
                sub_holder.ll_goods_count.setVisibility(View.GONE);
                // Runs after the select_status branch above, so an unavailable product shows the
                // unavailable icon whatever its selection state.
                sub_holder.iv_goods_select_status.setImageDrawable(img_point_invalidselected);
            } else {
                // Available product: everything the other branch detached or hid is restored,
                // since this view may last have shown an unavailable product.
                sub_holder.rl_product_invilad.setVisibility(View.GONE);
                sub_holder.ll_goods_count.setVisibility(View.VISIBLE);
                sub_holder.iv_goods_select_status.setOnClickListener(myOnclick);
                sub_holder.rl_shop_cart_item.setOnClickListener(myOnclick);
                sub_holder.tv_goodnum_down.setOnClickListener(myOnclick);
                sub_holder.tv_goodnum_up.setOnClickListener(myOnclick);
                sub_holder.slidingMenu.setBehindOffset(menuWidth);
                sub_holder.tv_sub_shopcart_del.setOnClickListener(myOnclick);
                // The overlay delete button is hidden in this branch, and its listener is removed
                // as well.
                sub_holder.bt_invalid_product_del.setOnClickListener(null);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 设置编辑状态
     *
     * @param isedit
     */
    public void setEditStatus(boolean isedit) {
        // Stores the flag and asks the list to rebind all visible rows.
        this.is_edit = isedit;
        super.notifyDataSetChanged();
    }

    public void SetDataList(List<StoreModel> shopCartModelList) {
        // Copies into a new list, so the adapter stops sharing the list passed to the constructor
        // or to this call.
        this.dataList = new ArrayList<StoreModel>();
        this.dataList.addAll(shopCartModelList);
        super.notifyDataSetChanged();
    }

    public List<StoreModel> getDataList() {
        // Returns the adapter's own list, not a copy; changes made through it show on the next
        // notifyDataSetChanged.
        return dataList;
    }

    /* 二级菜单 */
    SubViewHolder sub_holder;

    /**
     * ViewHolder优化
     */
    static class SubViewHolder extends BaseViewHolder {

        public SlidingMenu slidingMenu;
        /**
         * tv_sub_shopcart_del sits in the swipe menu; every other view here is found in the
         * content layout.
         */
        private TextView tv_sub_shopcart_del, tv_goodnum_down, tv_goodnum_up, tv_goods_original_price;
        private ImageView iv_goods_select_status;
        private EditText et_buygoods_num;
        private LinearLayout ll_goods_count, ll_shopcart_info;
        private RelativeLayout rl_shop_cart_item, rl_product_invilad;
        private Button bt_invalid_product_del;

        /**
         * Each inflated row gets its own SlidingMenu configured here: menu on the right, swipe
         * from anywhere on the row, no fade, and separate content and menu layouts inflated into
         * it.
         */
        SubViewHolder(View v, int menuWidth) {
            // 初始化滑动菜单
            slidingMenu = (SlidingMenu) v.findViewById(R.id.sm_shopchart);
            // 设置是向左滑动
            slidingMenu.setMode(SlidingMenu.RIGHT);
            // 设置触摸模式为全屏
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            // Only an initial value; getChildView sets the offset again on every bind.
            slidingMenu.setBehindOffset(menuWidth);
            slidingMenu.setFadeDegree(0.0f);
            slidingMenu.setContent(R.layout.item_sub_shopcart);
            slidingMenu.setMenu(R.layout.item_sub_shopcart_menu);
            // The delete text lives in the menu layout, so it is looked up there rather than in
            // the content.
            tv_sub_shopcart_del = (TextView) slidingMenu.getMenu().findViewById(R.id.tv_sub_shopcart_del);
            // 查找菜单内的item
            findShopCartId(slidingMenu.getContent());
        }

        /**
         * 查找子项的所以控件id
         *
         * @param view
         */
        private void findShopCartId(View view) {
            // Base-class lookups come first, then the cart-specific views; getChildView hands this
            // holder to setGoodsInfo.
            commViewfindId(view);
            iv_goods_select_status = (ImageView) view.findViewById(R.id.iv_goods_select_status);
            tv_goodnum_up = (TextView) view.findViewById(R.id.tv_goodnum_up);
            tv_goodnum_down = (TextView) view.findViewById(R.id.tv_goodnum_down);
            tv_goods_original_price = (TextView) view.findViewById(R.id.tv_goods_original_price);
            et_buygoods_num = (EditText) view.findViewById(R.id.et_buygoods_num);
            rl_shop_cart_item = (RelativeLayout) view.findViewById(R.id.rl_shop_cart_item);
            ll_goods_count = (LinearLayout) view.findViewById(R.id.ll_goods_count);
            rl_product_invilad = (RelativeLayout) view.findViewById(R.id.rl_product_invilad);
            bt_invalid_product_del = (Button) view.findViewById(R.id.bt_invalid_product_del);
        }

    }
}
