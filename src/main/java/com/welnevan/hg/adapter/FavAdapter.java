/*
 * Renders a list of favourited Search items and keeps their favourite state in step with the
 * server and with other screens. Each row is a SlidingMenu: the left content shows the product and
 * opens a detail screen, and the right menu holds a collect checkbox. Unchecking sets is_cang to
 * "0", removes the item from dataList, sends a local Const.BROADCAST_FAVORITE broadcast and a
 * delete request. Checking sends an add request. Replies from ParseData come back through
 * handleData. The constructor registers a receiver that applies favourite changes made elsewhere,
 * so UnRegisterReciver must be called when the owner is torn down.
 */
package com.welnevan.hg.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.DataCallback;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.app.core.util.ImageUtils;
import com.app.core.util.ScreenUtils;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.BaseActivity;
import com.welnevan.hg.activities.DetailWebViewActivity;
import com.welnevan.hg.activities.product.ProductDetailActivity;
import com.welnevan.hg.bean.WebDetailBean;
import com.welnevan.hg.eventbus.RefreshFav;
import com.welnevan.hg.model.BaseModel;
import com.welnevan.hg.model.search.Search;
import com.welnevan.hg.utils.AppUtil;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.LUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 自定义adapter 用于收藏 控制是否收藏
 * 
 */
public class FavAdapter extends HomeListBaseAdapter implements
		DataCallback {

    /**
     * Used for inflating, colours, local broadcasts and starting activities, so it must outlive
     * the adapter's use.
     */
    private Context context;
    private Map<Integer, Integer> selected;

    /**
     * Registered in the constructor; UnRegisterReciver is the only place it is removed.
     */
    public BroadcastReceiver favoriteBroadcastReciver;

    /**
     * Mutated in place by flushCancerCollect through remove, so any list passed to setDataList
     * must support removal.
     */
    private List<Search> dataList = new ArrayList<Search>();
    
	/**
	 * One ParseData instance serves both add and delete requests. Replies are told apart only by
	 * the tag passed with each request.
	 */
	private ParseData data = new ParseDataImpl();
	
	private Handler handler;
	
	protected LayoutInflater inflater;


    /**
     * Registration happens here rather than lazily, so every constructed adapter listens for
     * favourite broadcasts until UnRegisterReciver runs.
     */
    public FavAdapter(Context c,Handler handler) {
        super();
        this.context = c;
        this.handler = handler;
        selected = new HashMap<Integer, Integer>();
        this.inflater = LayoutInflater.from(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Const.BROADCAST_FAVORITE);
        favoriteBroadcastReciver = new MyFavoriteBroadcastReciver();
        LocalBroadcastManager.getInstance(context).registerReceiver(favoriteBroadcastReciver, intentFilter);
    }

    @Override
    public int getCount() {
    	// A null or empty list both count as zero rows, so the list view shows nothing instead of
    	// failing.
    	return dataList != null && dataList.size() > 0 ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
    	// Returns null only when the list is null or empty; getView checks for that before
    	// binding.
    	return dataList != null && dataList.size() > 0 ? dataList.get(position) : null;
    	
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable once flushCancerCollect removes
        // items.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            // Inflated without a parent; the ViewHolder built next wires the sliding menu and
            // listeners once per new row.
            view = inflater.inflate(R.layout.home_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();
        // A recycled row may have been swiped open for an earlier item; this closes it before the
        // new item is bound.
        holder.slidingMenu.showContent();
        Search search = (Search)getItem(position);
        if (search != null) {

            // Shows the image_large_default_list drawable through ImageUtils options while the
            // image URL loads.
            ImageLoader.getInstance().displayImage(search.getImg_url(), holder.smallImageView, ImageUtils.getOptions(R.drawable.img_large_default_list));

            String is_tmsc = search.getIs_tmsc();
            // is_tmsc "1" shows from_text unchanged; any other value, including empty, prefixes it
            // with 去. The same test picks the screen opened on click.
            if (!TextUtils.isEmpty(is_tmsc) && is_tmsc.equals("1")) {
                holder.goodFlagTextView.setText(search.getFrom_text());
            } else {
                holder.goodFlagTextView.setText("去" + search.getFrom_text());
            }

            holder.titleTextView.setText(search.getTitle());
            holder.item_list_oprice_tv.setText(tv_money + search.getOriginal_price());

            // Only the first character of the text, which comes from tv_money, gets the 12dp size
            // span. The price digits keep the view's own size.
            SpannableString spanString3 = new SpannableString(tv_money + search.getCurrent_price());
            AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(ScreenUtils.dpToPx(context, 12));
            spanString3.setSpan(span3, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            holder.cpriceTextView.setText(spanString3);

            holder.saledCountTextView.setText("已售" + search.getSales_volume() + "件");

            // The colour span covers everything but the final 折. For a discount of "8.5" the text
            // is "8.5折", the span runs 0 to 3, and only "8.5" is recoloured.
            SpannableString spanString2 = new SpannableString(search.getDiscount_percent() + "折");
            ForegroundColorSpan span2 = new ForegroundColorSpan(
                    context.getResources().getColor(R.color.common_40454c));
            spanString2.setSpan(span2, 0, spanString2.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.discountTextView.setText(spanString2);

            set_baoyou(holder.isPostFreeTextView,search.getIs_baoyou());

            // The tag must be set before setChecked below, because setChecked can fire the change
            // listener, and that listener reads the item from this tag.
            holder.collectCheckBox.setTag(search);

            // Only an is_cang of exactly "0" leaves the box unchecked; null, empty or any other
            // value shows it as collected.
            if(!TextUtils.isEmpty(search.getIs_cang()) && search.getIs_cang().equals("0")) {
                holder.collectCheckBox.setChecked(false);
            }
            else {
                holder.collectCheckBox.setChecked(true);
            }
            
            // The today marker is shown only when is_jrsx is exactly "1".
            if(!TextUtils.isEmpty(search.getIs_jrsx()) && search.getIs_jrsx().equals("1")){
            	holder.iv_today.setVisibility(View.VISIBLE);
            }else {
            	holder.iv_today.setVisibility(View.GONE);
            }

        }

        // 供左边布局的点击事件读取对应商品
        holder.leftLayout.setTag(search);
        // The left layout's tag is set even when search is null, so a click on such a row does
        // nothing.
        return view;
    }

    /**
     * Built once per inflated row. Its listeners read the current item from view tags, so they
     * stay correct when getView rebinds a recycled row.
     */
    private final class ViewHolder {
        protected static final String TAG = "ViewHolder";
        public SlidingMenu slidingMenu;
        private RelativeLayout leftLayout;
        private CheckBox collectCheckBox;
        private TextView goodFlagTextView;

        private ImageView srcIconImageView;
        private ImageView smallImageView;
        private TextView titleTextView;

        private ImageView isNewImageView;
        private TextView cpriceTextView;
        private TextView discountTextView;

        private TextView saledCountTextView;
        private TextView isPostFreeTextView;

        private ImageView iv_today;//今日上新
        
        private TextView item_list_oprice_tv;//中间划杠的...

        ViewHolder(View baseView) {
            slidingMenu = (SlidingMenu) baseView.findViewById(R.id.slideView);
            slidingMenu.setMode(SlidingMenu.RIGHT);
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
            slidingMenu.setFadeDegree(0.0f);
            slidingMenu.setContent(R.layout.home_list_item_left);
            slidingMenu.setMenu(R.layout.home_list_item_right);
            leftLayout = (RelativeLayout) slidingMenu.getContent().findViewById(R.id.item_left_linearlayout);
            collectCheckBox = (CheckBox) slidingMenu.getMenu().findViewById(R.id.right_collect_checkBox);

            goodFlagTextView = (TextView) leftLayout.findViewById(R.id.item_list_ep_textView);
            srcIconImageView = (ImageView) leftLayout.findViewById(R.id.src_icon_imageView);
            smallImageView = (ImageView) leftLayout.findViewById(R.id.item_list_imageView);
            titleTextView = (TextView) leftLayout.findViewById(R.id.item_list_title_textView);

            isNewImageView = (ImageView) leftLayout.findViewById(R.id.item_list_new_imageView);
            cpriceTextView = (TextView) leftLayout.findViewById(R.id.item_list_cprice_textView);
            
            item_list_oprice_tv =(TextView) leftLayout.findViewById(R.id.item_list_oprice_textView);
            // ORs the strike-through flag into the existing paint flags so other flags such as
            // anti-aliasing are kept.
            item_list_oprice_tv.getPaint().setFlags(item_list_oprice_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中间划杠
            
            discountTextView = (TextView) leftLayout.findViewById(R.id.item_list_discount_textView);

            saledCountTextView = (TextView) leftLayout.findViewById(R.id.item_list_saled_count_textView);
            isPostFreeTextView = (TextView) leftLayout.findViewById(R.id.item_list_flag_textView);
            // Hidden when the row is built; set_baoyou in getView receives this view with the
            // item's is_baoyou value for each bind.
            isPostFreeTextView.setVisibility(View.GONE);
            
            iv_today = (ImageView) leftLayout.findViewById(R.id.iv_today);


            // 左边布局部分的点击事件跳转到商品详情或内部web页面
            leftLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the item that getView last bound to this row, not the one the
                            // holder was created for.
                            Search search = (Search) leftLayout.getTag();
                            if (search != null) {
                                Intent intent = new Intent();

                                String is_tmsc = search.getIs_tmsc();
                                if (!TextUtils.isEmpty(is_tmsc) && is_tmsc.equals("1")) {
                                    intent.setClass(context, ProductDetailActivity.class);
                                    intent.putExtra("fav", search);
                                    intent.putExtra("product_id", search.getProduct_id());
                                    // NEW_TASK lets startActivity work even when context is not an
                                    // Activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } else {
                                    intent.setClass(context, DetailWebViewActivity.class);
                                    WebDetailBean webDetail = setWebDetailBean(search);
                                    intent.putExtra("WebDetailBean", webDetail);
                                    intent.putExtra("fav", search);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);

                                }

                            }
                        }


                    }
            );

            collectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The guard returns when the box already matches the model: checked with
                    // is_cang empty or "1", or unchecked with "0". This swallows the callback that
                    // getView's setChecked fires on rebinding. For example, a recycled unchecked
                    // row bound to an item with is_cang "1" fires with isChecked true, and the
                    // callback returns.
                    Search search = (Search) buttonView.getTag();

                    // 状态未变化时不处理
                    if(search!=null

                                && ((isChecked && (TextUtils.isEmpty(search.getIs_cang()) || search.getIs_cang().equals("1")))
                                        ||(!isChecked && "0".equals(search.getIs_cang()))
                                )

                            ){
                        return;
                    }

                    // Without a logged-in user, AppUtil.operationCollect handles the item.
                    // Whatever is_cang reads after that call decides whether the item is removed.
                    if(App.currentUserBean==null) {

                        AppUtil.operationCollect(context, search);

                        if (search.getIs_cang() != null && search.getIs_cang().equals("0"))
                            flushCancerCollect(search);

                        notifyDataSetChanged();
                        return;
                    }

                    // When LUtils.getNetState returns false, neither the model nor the server is
                    // changed.
                    if (search != null && LUtils.getNetState(context)) {
                        if ((isChecked)) {
                            collectCheckBox.setChecked(true);
                            // is_cang is updated before notifyDataSetChanged, so the rebind finds
                            // the box already checked and the guard above stops the repeated
                            // callback.
                            search.setIs_cang("1");
                            notifyDataSetChanged();
                        	AddFav(search);

                        } else {
                            // 取消收藏(改变数据结构)
                            search.setIs_cang("0");
                            // The item leaves the list before the delete request is sent; the
                            // server reply only produces a message and never restores the row.
                            flushCancerCollect(search);
                            collectCheckBox.setChecked(false);
                            notifyDataSetChanged();
                            DelFav(search);

                        }

                    }
                }
            });
        }

    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged to redraw.
     */
    public void setDataList(List<Search> dataList){
        this.dataList = dataList;
    }

    @Override
    public List<Search> getDataList(){
        return dataList;
    }

    /**
     * Applies a favourite change from any sender to the first item whose product_id equals the
     * broadcast gid. This adapter's own broadcasts also arrive here; by then the item is already
     * removed, so there is no match and no second broadcast.
     */
    class MyFavoriteBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if(dataList==null||dataList.size()==0)
                return;

            // Expects every Const.BROADCAST_FAVORITE intent to carry a WebDetailBean under
            // "WebDetailBean".
            WebDetailBean webBean = (WebDetailBean) intent.getSerializableExtra("WebDetailBean");
            for (int i = 0; i < dataList.size(); i++) {
                Search cSearch = dataList.get(i);
                if (cSearch.getProduct_id().equals(webBean.gid)) {
                	
                    if (webBean.isFav) {
                        cSearch.setIs_cang("1");
                    } else {
                    	cSearch.setIs_cang("0");
                        flushCancerCollect(cSearch);
                    }
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void UnRegisterReciver() {
        if (favoriteBroadcastReciver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(favoriteBroadcastReciver);
        }
    }

    /**
     * Removes the item by equals, then broadcasts its id and its is_cang as isFav, so other
     * screens can update. When the list ends up empty, RefreshFav is posted on EventBus even if
     * clickedSearch was null.
     */
    protected void flushCancerCollect(Search clickedSearch) {
        if (clickedSearch != null) {
            // 从指定container里删除
        	if(dataList!=null&&dataList.size()>0)
        		dataList.remove(clickedSearch);

            WebDetailBean webDetailBean = new WebDetailBean();
            webDetailBean.gid = clickedSearch.getProduct_id();
            // isFav is true only for is_cang "1". Callers here set "0" first, so their broadcasts
            // carry false.
            if (!TextUtils.isEmpty(clickedSearch.getIs_cang()) && clickedSearch.getIs_cang().equals("1"))
                webDetailBean.isFav = true;
            else
                webDetailBean.isFav = false;
            Intent intent = new Intent();
            intent.putExtra("WebDetailBean",webDetailBean);
            intent.setAction(Const.BROADCAST_FAVORITE);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        if(dataList!=null&&dataList.size()==0)
        	EventBus.getDefault().post(new RefreshFav());
    }

	@Override
	public void handleData(int tag, String msg) {

		// Tag 2 matches the request sent by AddFav and tag 3 matches the one sent by DelFav; other
		// tags are ignored.
		switch (tag) {
		case 2:
			setAddFav(msg);
			break;
		case 3:
			setDelFav(msg);
			break;

		default:
			break;
		}

	}

	/**
	 * Request failures are dropped; the checkbox and list keep the state set before the request
	 * was sent.
	 */
	@Override
	public void handleErrorMessage(int tag, String msg) {
		
	}
	
	/**
	 * The request is sent with this adapter as the callback; the reply reaches handleData under
	 * tag 2.
	 */
	public void AddFav(Search search) {
		if(search != null)
			data.commonRequest(this, 2, ParamUtils.SubmitAddCang(search.getProduct_id()));
	}
	
	public void DelFav(Search search) {
		if(search != null)
			data.commonRequest(this, 3, ParamUtils.SubmitDeleteCang(search.getProduct_id()));
	}
	
	/**
	 * An err_code of "0" counts as success and shows a fixed text. Any other code shows the server
	 * message. A null model shows nothing, and a parse exception is only printed.
	 */
	private void setDelFav(String msg) {
		try {
			BaseModel model = JSON.parseObject(msg, BaseModel.class);
			if (model != null) {
				String err_code = model.getErr_code();
				String message = model.getMessage();
				if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
					AppUtil.common_start_intent(context, 4 , "取消收藏成功");
				} else {
					BaseActivity.commErrorMessageShow(context, 4, message);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same reply handling as setDelFav, with a different success text.
	 */
	private void setAddFav(String msg) {
		try {
			BaseModel model = JSON.parseObject(msg, BaseModel.class);
			if (model != null) {
				String err_code = model.getErr_code();
				String message = model.getMessage();
				if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
					AppUtil.common_start_intent(context, 4 , "收藏成功");
				} else {
					BaseActivity.commErrorMessageShow(context, 4, message);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing; only setDataList replaces the list this adapter shows.
	 */
	@Override
	public void SetDataList(List<Search> dataList) {
		
	}

	/**
	 * Does nothing, so appending pages has no effect on this adapter.
	 */
	@Override
	public void AddDataList(List<Search> dataList) {
		
	}

}
