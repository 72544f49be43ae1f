/*
 * Binds Search products into list rows showing image, source, prices, sales count and discount,
 * with share, detail and favorite controls. The favorite checkbox's listener compares the new
 * state with the item's is_cang ("1" favorite, "0" not) and ignores changes that already match.
 * Logged-out users toggle a local collection through AppUtil.operationCollect. For logged-in
 * users, AddFav or DelFav sends a request through ParseData with tag 2 or 3. handleData and
 * handleErrorMessage route the reply by that tag and revert on failure. A local broadcast on
 * Const.BROADCAST_FAVORITE sets is_cang for the matching product. The receiver is registered in
 * the constructor and must be released with UnRegisterReciver.
 */
package com.welnevan.hg.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.DataCallback;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.app.core.util.ImageUtils;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.BaseActivity;
import com.welnevan.hg.activities.DetailWebViewActivity;
import com.welnevan.hg.activities.product.ProductDetailActivity;
import com.welnevan.hg.bean.WebDetailBean;
import com.welnevan.hg.interfaces.AdapterUdapterViewInterface;
import com.welnevan.hg.model.BaseModel;
import com.welnevan.hg.model.search.Search;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.LUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IndexListAdapter extends HomeListBaseAdapter implements DataCallback {
    private Context context;
    protected LayoutInflater inflater;
    private List<Search> dataList = new ArrayList<Search>();

    /**
     * Reused across bindings; each binding builds a fresh span and string.
     */
    private ForegroundColorSpan span;
    private SpannableString spanString;
    /**
     * Replies come back through this adapter's DataCallback methods.
     */
    private ParseData data = new ParseDataImpl();
    //接口传参
    private AdapterUdapterViewInterface viewInterface;
    //广播
    public BroadcastReceiver favoriteBroadcastReciver;

    public IndexListAdapter(Context context, AdapterUdapterViewInterface viewInterface) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Const.BROADCAST_FAVORITE);
        this.favoriteBroadcastReciver = new MyFavoriteBroadcastReciver();
        // Registered against the given context, which UnRegisterReciver must later use to
        // unregister.
        LocalBroadcastManager.getInstance(context).registerReceiver(favoriteBroadcastReciver, intentFilter);
        this.viewInterface = viewInterface;
    }

    @Override
    public int getCount() {
        // An empty or null list both give 0, so getItem is only called on a non-empty list.
        return (dataList != null && dataList.size() > 0) ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (dataList != null && dataList.size() > 0) ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.index_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Search gb = (Search) getItem(position);
        // Null only when the list is empty or null.
        if (gb == null) {
            return convertView;
        }
        //商品图片
        ImageLoader.getInstance().displayImage(gb.getImg_url(),
                holder.iv_product_image, ImageUtils.getOptions(R.drawable.img_large_default_list));
        // 来源
        String is_tmsc = gb.getIs_tmsc();
        // Only is_tmsc "1" shows the source name alone; any other value, empty included, prefixes
        // it with 去.
        if (!TextUtils.isEmpty(is_tmsc) && is_tmsc.equals("1")) {
            holder.tv_from.setText(gb.getFrom_text());
        } else {
            holder.tv_from.setText("去" + gb.getFrom_text());
        }
        holder.tv_product_title.setText(gb.getTitle());
        holder.tv_old_price.setText(tv_money + gb.getOriginal_price());
        holder.tv_current_price.setText(tv_money + gb.getCurrent_price());
        //售出件数
        spanString = new SpannableString("已售" + gb.getSales_volume() + "件");
        span = new ForegroundColorSpan(context.getResources().getColor(R.color.good_textd04153));
        // The span runs from index 2 to one before the end, coloring just the number: sales 35
        // gives "已售35件" (length 5), span [2,4) covers "35".
        spanString.setSpan(span, 2, spanString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_sell_count.setText(spanString);
        //折扣
        spanString = new SpannableString(gb.getDiscount_percent() + "折");
        span = new ForegroundColorSpan(context.getResources().getColor(R.color.common_C01F27));
        // Colors everything but the trailing 折: "8.5折" (length 4) gives span [0,3) over "8.5".
        spanString.setSpan(span, 0, spanString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_discount.setText(spanString);
        // The shared listeners built in ViewHolder read the item from these tags, so recycled
        // views act on the item they currently show.
        holder.ll_share.setTag(gb);
        holder.ll_collect.setTag(gb);
        holder.ll_all.setTag(gb);
        // check_id tells the logged-out branch whether the next checked change should toggle the
        // local collection. Both tags are set before setChecked, because setChecked fires the
        // listener, which must see the current item and flag.
        holder.cb_clloect.setTag(R.id.check_id, true);
        holder.cb_clloect.setTag(gb);
        if (!TextUtils.isEmpty(gb.getIs_cang()) && gb.getIs_cang().equals("0")) {
            // Sync path for items not favorited on the server. When the product is already in the
            // local collection, check_id is false, so the setChecked(true) below reaches the
            // listener, which only resets check_id to true instead of toggling the collection
            // again. The next real tap then does toggle it.
            holder.cb_clloect.setTag(R.id.check_id, !AppUtil.getLocalCollProdIds().contains(gb.getProduct_id()));
            holder.cb_clloect.setChecked(false);
            if (AppUtil.getLocalCollProdIds().contains(gb.getProduct_id())) {
                holder.cb_clloect.setTag(R.id.check_id, false);
                holder.cb_clloect.setChecked(true);
            }
        } else {
            // Checking an item whose is_cang is not "0" is caught by the listener's early return,
            // so binding sends no request.
            holder.cb_clloect.setChecked(true);
        }
        return convertView;
    }

    private final class ViewHolder {
        /**
         * 来源
         */
        private TextView tv_from;

        /**
         * 商品图片
         */
        private ImageView iv_product_image;

        /**
         * 商品名称
         */
        private TextView tv_product_title;
        /**
         * 现价
         */
        private TextView tv_current_price;
        /**
         * 原价
         */
        private TextView tv_old_price;
        /**
         * 折扣
         */
        private TextView tv_discount;
        /**
         * 已售件数
         */
        private TextView tv_sell_count;
        /**
         * 分享
         */
        private LinearLayout ll_share;
        private LinearLayout ll_collect;
        private LinearLayout ll_all;
        private CheckBox cb_clloect;
        /**
         * 日志标记
         */
        protected static final String TAG = "ViewHolder";

        ViewHolder(View baseView) {
            // 初始化控件
            this.tv_from = (TextView) baseView.findViewById(R.id.tv_from);
            this.iv_product_image = (ImageView) baseView
                    .findViewById(R.id.iv_product_image);
            this.tv_product_title = (TextView) baseView
                    .findViewById(R.id.tv_product_title);
            this.tv_current_price = (TextView) baseView
                    .findViewById(R.id.tv_current_price);
            this.tv_old_price = (TextView) baseView
                    .findViewById(R.id.tv_old_price);
            // Adds strike-through to the original price while keeping the paint's existing flags.
            this.tv_old_price.getPaint().setFlags(this.tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            this.tv_discount = (TextView) baseView
                    .findViewById(R.id.tv_discount);
            this.tv_sell_count = (TextView) baseView
                    .findViewById(R.id.tv_sell_count);
            this.ll_share = (LinearLayout) baseView
                    .findViewById(R.id.ll_share);
            this.ll_collect = (LinearLayout) baseView
                    .findViewById(R.id.ll_collect);
            this.ll_all = (LinearLayout) baseView
                    .findViewById(R.id.ll_all);
            this.cb_clloect = (CheckBox) baseView
                    .findViewById(R.id.cb_clloect);
            // 指定控件大小宽高
            ViewGroup.LayoutParams params = this.iv_product_image
                    .getLayoutParams();
            // Both sides take the screen width, giving a square image the full width of the
            // screen.
            params.width = LUtils.getWidthPixels(context);
            params.height = LUtils.getWidthPixels(context);
            this.iv_product_image.setLayoutParams(params);
            // With no click handler here, taps are left to the checkbox.
            this.ll_collect.setOnClickListener(null);
            CompoundButton.OnCheckedChangeListener collectCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    Search gb = (Search) buttonView.getTag();
                    // 状态未变化时不处理
                    if (gb != null
                            && ((isChecked && !"0".equals(gb.getIs_cang()))
                            || (!isChecked && "0".equals(gb.getIs_cang())
                            && (App.currentUserBean != null
                            || !AppUtil.getLocalCollProdIds().contains(gb.getProduct_id()))))) {
                        return;
                    }
                    // Without a logged-in user, favorites are kept locally rather than sent.
                    if (App.currentUserBean == null) {
                        boolean isc = (Boolean) buttonView
                                .getTag(R.id.check_id);
                        if (isc) {
                            AppUtil.operationCollect(context,
                                    gb);
                            // Rebinding redraws every row's checkbox from the updated local
                            // collection.
                            IndexListAdapter.this.notifyDataSetChanged();
                        } else {
                            buttonView.setTag(R.id.check_id, true);
                        }
                    } else {
                        if (gb != null) {
                            // With no network, only a toast is shown and no request is sent.
                            if (!LUtils.getNetState(context)) {
                                Toast.makeText(context, "网络错误",
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (isChecked) {
                                // 添加收藏
                                gb.setIs_cang("1");
                                AddFav(gb);
                            } else {
                                // 取消收藏
                                gb.setIs_cang("0");
                                DelFav(gb);
                            }
                        }
                    }
                }
            };
            this.cb_clloect
                    .setOnCheckedChangeListener(collectCheckChangeListener);
            this.ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Search gb = (Search) v
                            .getTag();
                    if (gb != null) {
                        // Hands the item to the hosting view with action code 0.
                        viewInterface.updateCurrentViewSurface(0, gb);
                    }
                }

            });
            // 列表转向详情
            this.ll_all.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Search gb = (Search) v.getTag();
                    if (gb != null) {
                        Intent intent = new Intent();
                        String is_tmsc = gb.getIs_tmsc();
                        if (!TextUtils.isEmpty(is_tmsc)
                                && is_tmsc.equals("1")) {
                            // 商城
                            intent.setClass(context, ProductDetailActivity.class);
                            intent.putExtra("product_id", gb.getProduct_id());
                            intent.putExtra("fav", gb);
                            // NEW_TASK lets startActivity work when context is not an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            intent.setClass(context, DetailWebViewActivity.class);
                            WebDetailBean bean = setWebDetailBean(gb);
                            intent.putExtra("WebDetailBean", bean);
                            intent.putExtra("fav", gb);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * 绑定页面的集合
     */
    public void setDataList(List<Search> dataList) {
        // Keeps the caller's list itself, without copying or notifying; the caller must call
        // notifyDataSetChanged afterwards.
        this.dataList = dataList;
    }

    @Override
    public void SetDataList(List<Search> list) {

    }

    @Override
    public List<Search> getDataList() {
        return this.dataList;
    }

    @Override
    public void AddDataList(List<Search> list) {

    }

    @Override
    public void UnRegisterReciver() {
        // Must be called when the owner goes away; until then LocalBroadcastManager keeps a
        // reference to the receiver and, through it, the adapter.
        if (favoriteBroadcastReciver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(
                    favoriteBroadcastReciver);
        }
    }

    /**
     * Removes only the first item whose product_id matches, then rebinds; does nothing on an empty
     * or null list.
     */
    protected void flushCancerCollect(Search gb) {
        if (dataList == null || dataList.size() <= 0) {
            return;
        }
        for (Iterator<Search> iter = dataList.iterator(); iter.hasNext(); ) {
            Search next = iter.next();
            if (next.getProduct_id().equals(gb.getProduct_id())) {
                iter.remove();
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 广播：使用本地广播注册 LocalBroadcastManager.getInstance(context)
     * registerReceiver(mReceiver, intentFilter);
     */
    class MyFavoriteBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (dataList == null || dataList.size() == 0) {
                return;
            }
            // The broadcast carries a WebDetailBean whose gid is matched against product_id and
            // whose isFav sets is_cang. Only the first match changes, but the list is rebound
            // either way.
            WebDetailBean detailBean = (WebDetailBean) intent
                    .getSerializableExtra("WebDetailBean");
            for (int i = 0; i < dataList.size(); i++) {
                Search gb = dataList.get(i);
                if (!gb.getProduct_id().equals(detailBean.gid)) {
                    continue;
                }
                if (detailBean.isFav) {
                    // 添加收藏
                    gb.setIs_cang("1");
                } else {
                    gb.setIs_cang("0");
                }
                break;
            }
            IndexListAdapter.this.notifyDataSetChanged();
        }
    }


    public void AddFav(Search gb) {
        if (gb != null) {
            // The item is remembered so the reply handling can revert its state by tag.
            addFavSearch = gb;
            // Tag 2 marks an add and tag 3 a delete; handleData and handleErrorMessage switch on
            // the same numbers.
            data.commonRequest(this, 2, ParamUtils.SubmitAddCang(gb.getProduct_id()));
        }
    }

    public void DelFav(Search gb) {
        if (gb != null) {
            delFavSearch = gb;
            data.commonRequest(this, 3, ParamUtils.SubmitDeleteCang(gb.getProduct_id()));
        }
    }

    @Override
    public void handleData(int tag, String response) {
        // Tags other than 2 and 3 are ignored.
        switch (tag) {
            case 2:
                setAddFav(response);
                break;
            case 3:
                setDelFav(response);
                break;
        }
    }

    private void setDelFav(String response) {
        try {
            // err_code "0" means success. Otherwise the server message is shown, the change is
            // reverted and the list rebinds. Parse errors are only printed and change nothing.
            BaseModel model = JSON.parseObject(response, BaseModel.class);
            if (model != null) {
                String err_code = model.getErr_code();
                String message = model.getMessage();
                if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
                    AppUtil.common_start_intent(context, Integer.valueOf(4), "取消收藏成功");
                    return;
                }
                BaseActivity.commErrorMessageShow(context, 4, message);
                revertFav(3);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAddFav(String response) {
        try {
            BaseModel model = JSON.parseObject(response, BaseModel.class);
            if (model != null) {
                String err_code = model.getErr_code();
                String message = model.getMessage();
                if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
                    AppUtil.common_start_intent(context, Integer.valueOf(4), "收藏成功");
                } else {
                    BaseActivity.commErrorMessageShow(context, 4, message);
                    revertFav(2);
                    notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleErrorMessage(int tag, String response) {
        // A failed request reverts the change for its tag.
        revertFav(tag);
        notifyDataSetChanged();
    }


}
