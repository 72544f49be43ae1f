/*
 * Bottom dialog for choosing up to two product properties (colour and size, per the code's own
 * comments) and a quantity, then adding the matching stock entry to the cart or opening order
 * confirmation. Tag taps store the choice in colorValue and sizeValue, hash it with
 * AESTools.md5Encode and match it against the product's stock map. A match sets temai_stock_id,
 * the shown unit price and the quantity limit, and a stock count of "0" disables the options it
 * combines with. Cart and order need a signed-in user, product_status "1" and a resolved
 * temai_stock_id; the cart reply arrives in handleData under tag 0.
 */
package com.welnevan.hg.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.DataCallback;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.app.core.util.AESTools;
import com.hhl.library.FlowTagLayout;
import com.hhl.library.OnTagClickListener;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.LoginActivityV2;
import com.welnevan.hg.activities.UserCenterOrderConfirmActivity;
import com.welnevan.hg.adapter.product.ColorAdapter;
import com.welnevan.hg.adapter.product.SizeAdapter;
import com.welnevan.hg.eventbus.RefreshColorAndSize;
import com.welnevan.hg.eventbus.RefreshProductDetail;
import com.welnevan.hg.model.BaseModel;
import com.welnevan.hg.model.productdetail.ProductDetail;
import com.welnevan.hg.model.productdetail.PropertyValue;
import com.welnevan.hg.model.productdetail.StockMap;
import com.welnevan.hg.model.usercenter.StoreModel;
import com.welnevan.hg.utils.AppUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as click listener for its own buttons and as DataCallback for the add-to-cart request.
 * Selection state lives in fields that survive hide(), which hides the window without dismissing
 * it.
 */
public class ProductChoiceDialog extends Dialog implements View.OnClickListener, DataCallback {

    protected static final String TAG = "ProductChoiceDialog";
    
    /** 加减商品数量 */
    private TextView tv_up, tv_down, tv_num;
    private ImageView iv_close, iv_imgs_small;
    private FlowTagLayout gv_product_size, gv_product_color;
    private Button btn_goodcart, btn_gobuy, btn_sure;
    private Activity context;

    private RelativeLayout rl_left;
    private TextView tv_stock, tv_colorsize, tv_size, tv_color;
    /**
     * num is the quantity shown in tv_num and starts at 1; tempNum is its upper bound for the plus
     * button, taken first from the product stock and later from the matched stock entry.
     */
    private int num = 1, tempNum = 1;
    
    /**
     * Copied from ProductDetail in initData; product_status must equal "1" before cart or order
     * actions run.
     */
    private String product_id, product_status, stock_id_default, uid, title, img_property;
    /**
     * colorValue and sizeValue hold the current selection and are null when nothing is chosen.
     */
    private String colorValue, sizeValue, current_price_yuan, stock_num, unit_price_yuan, stock;
    /**
     * Null or empty means the selection does not resolve to a stock entry, so cart and order show
     * a prompt instead of proceeding.
     */
    private String temai_stock_id;// 特卖productdetailid=唯一id
    /**
     * dynamicPrice is the unit price shown and used for orders; it falls back to
     * current_price_yuan whenever the selection is incomplete.
     */
    private String dynamicPrice, property_num;
    /**
     * Scratch results of the last calcColorStock or calcSizeStock lookup, reset to null before
     * each search.
     */
    private String colorNum, sizeNum;
    /**
     * Option lists from the product; each PropertyValue carries select and disable flags that the
     * click handlers and stock checks change in place.
     */
    private List<PropertyValue> property_1_value = new ArrayList<PropertyValue>();
    private List<PropertyValue> property_2_value = new ArrayList<PropertyValue>();
    /**
     * Stock entries whose md5key is compared with the hash of one chosen value, or of colour and
     * size concatenated.
     */
    private List<StockMap> stockMaps = new ArrayList<StockMap>();
    private String property_1, property_2;
    /**
     * Order total set by goOrder; it keeps its earlier value when dynamicPrice is empty.
     */
    private double toalPirce;
    private ColorAdapter colorAdapter;
    private SizeAdapter sizeAdapter;

    /**
     * Sends the add-to-cart request with this dialog as the callback.
     */
    private ParseData paData = new ParseDataImpl();
    /**
     * Reused for the login redirect; goOrder builds its own local Intent for the order screen.
     */
    private Intent intent = new Intent();
    private TextView tv_current_price_yuan;

    /**
     * Mode stored by selectStatus; btn_sure adds to cart when it is 1, orders when it is 2, and
     * does nothing for other values, including the default 0.
     */
    private int status;

    private SetColorOrSizeListener listener;
    private ProductDetail productDetail;

    /**
     * Callback type for passing a colour and a size; the method below stores an instance in
     * listener.
     */
    public interface SetColorOrSizeListener {
        void setColorAndSize(String color, String size);
    }

    public void SetColorOrSizeListener(SetColorOrSizeListener listener) {
        this.listener = listener;
    }

    /**
     * Back key and outside touch can both close the dialog, but the back key is taken over by
     * onKeyDown, while an outside-touch cancel posts no RefreshColorAndSize event.
     */
    public ProductChoiceDialog(Activity context, ProductDetail productDetail) {
        super(context, R.style.MyDialogStyleBottom);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.productDetail = productDetail;
        this.context = context;
        initView();
    }

    /**
     * Views must be bound before initData fills them, so the order is inflate, bind,
     * setContentView, then data, tag handlers and button listeners.
     */
    private void initView() {
        View view = View.inflate(context, R.layout.act_product_choice, null);
        iv_close = (ImageView)view.findViewById(R.id.iv_close);
        gv_product_size = (FlowTagLayout)view.findViewById(R.id.gv_product_size);
        gv_product_color = (FlowTagLayout)view.findViewById(R.id.gv_product_color);
        btn_goodcart = (Button)view.findViewById(R.id.btn_goodcart);
        btn_gobuy = (Button)view.findViewById(R.id.btn_gobuy);
        btn_sure = (Button)view.findViewById(R.id.btn_sure);
        rl_left = (RelativeLayout)view.findViewById(R.id.rl_left);

        tv_size = (TextView)view.findViewById(R.id.tv_size);
        tv_color = (TextView)view.findViewById(R.id.tv_color);

        tv_current_price_yuan = (TextView)view.findViewById(R.id.tv_current_price_yuan);
        tv_stock = (TextView)view.findViewById(R.id.tv_stock);
        tv_colorsize = (TextView)view.findViewById(R.id.tv_colorsize);
        tv_num = (TextView)view.findViewById(R.id.tv_num);
        tv_down = (TextView)view.findViewById(R.id.tv_down);
        tv_up = (TextView)view.findViewById(R.id.tv_up);
        iv_imgs_small = (ImageView)view.findViewById(R.id.iv_imgs_small);

        setContentView(view);
        initData();
        setClick();
        initListener();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // With a null productDetail every copied field stays null, which hides both option grids
        // and leaves temai_stock_id null.
        if (productDetail != null) {
            // 颜色
            property_1_value = productDetail.getProperty_1_value();
            // 尺寸
            property_2_value = productDetail.getProperty_2_value();
            property_1 = productDetail.getProperty_1();
            property_2 = productDetail.getProperty_2();
            current_price_yuan = productDetail.getCurrent_price_yuan();
            stock = productDetail.getStock();
            img_property = productDetail.getImg_property();
            stockMaps = productDetail.getStock_map();
            product_id = productDetail.getProduct_id();
            product_status = productDetail.getProduct_status();
            stock_id_default = productDetail.getStock_id_default();
            uid = productDetail.getUid();
            title = productDetail.getTitle();
            
            // The shown price starts as the product price and is replaced by a stock entry's unit
            // price once a selection matches.
            dynamicPrice = current_price_yuan;
            property_num = productDetail.getProperty_num();
        }
        
        // A header and grid appear only for a named property; an empty property_1 also skips the
        // colour pre-check.
        if(!TextUtils.isEmpty(property_1)){
            tv_color.setVisibility(View.VISIBLE);
            gv_product_color.setVisibility(View.VISIBLE);
          //预先检查颜色库存
            for (int i = 0; i < property_1_value.size(); i++) {
                PropertyValue propertyValue = property_1_value.get(i);
                if(propertyValue!=null){
                    // The size is empty here, so the key is the hash of the colour alone; a colour
                    // whose own entry reports "0" starts disabled.
                    calcColorStock(propertyValue.getValue(), "");
                }
            }
        }else{
            tv_color.setVisibility(View.GONE);
            gv_product_color.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(property_2)){
            tv_size.setVisibility(View.VISIBLE);
            gv_product_size.setVisibility(View.VISIBLE);
        }else{
            tv_size.setVisibility(View.GONE);
            gv_product_size.setVisibility(View.GONE);
        }
        //判断尺码颜色是否存在
        if(TextUtils.isEmpty(property_1)&&TextUtils.isEmpty(property_2)){
            // Goods without any property need no choice, so the default stock id is used and cart
            // or order can proceed at once.
            temai_stock_id = stock_id_default;
        }
        tv_color.setText(property_1);
        tv_size.setText(property_2);
        tv_current_price_yuan.setText("￥"+dynamicPrice);
        //提示选择分类
        if(!TextUtils.isEmpty(property_1)&&!TextUtils.isEmpty(property_2)){
            tv_colorsize.setText("请选择"+property_1+"和"+property_2);
        }else{
            // Only one property is non-empty in this branch, so the two single ifs cannot both
            // fire; with none the prompt is cleared.
            if(!TextUtils.isEmpty(property_1)){
                tv_colorsize.setText("请选择"+property_1);
            }
            if(!TextUtils.isEmpty(property_2)){
                tv_colorsize.setText("请选择"+property_2);
            }
            if(TextUtils.isEmpty(property_1)&&TextUtils.isEmpty(property_2)){
                tv_colorsize.setText("");
            }
        }
        tv_stock.setText("库存:" + stock+"件");
        // tempNum starts from the whole product stock, so before a full selection the plus button
        // is capped by it; stock "5" allows num up to 5.
        if (!TextUtils.isEmpty(stock)) {
            tempNum = Integer.parseInt(stock);
        }
        // Shows a placeholder while loading and nothing for an empty URI or a failed load, caching
        // in memory and on disk.
        ImageLoader.getInstance()
                .displayImage(
                        img_property,
                        iv_imgs_small,
                        new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.img_large_default_list)
                                .showImageForEmptyUri(null).showImageOnFail(null)
                                .cacheInMemory(true).cacheOnDisk(true).build());
        // Adapters are created only after the pre-check above, so that pre-check changes flags
        // without redrawing; the adapters then render the flagged lists.
        colorAdapter = new ColorAdapter(context);
        colorAdapter.setColors(property_1_value);
        gv_product_color.setAdapter(colorAdapter);
        colorAdapter.notifyDataSetChanged();
        sizeAdapter = new SizeAdapter(context);
        sizeAdapter.setSizes(property_2_value);
        gv_product_size.setAdapter(sizeAdapter);
        sizeAdapter.notifyDataSetChanged();
        
    }

    /**
     * 颜色、尺码的点击处理
     */
    private void setClick() {
        // FlowTagLayout gets check mode 0; single selection is kept by the handlers themselves,
        // which clear every other tag's select flag.
        gv_product_color.setTagCheckedMode(0);
        gv_product_color.setOnTagClickListener(new OnTagClickListener() {
            
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
              // Disabled colours ignore taps, so a combination reported as "0" cannot be picked.
              PropertyValue pValue1 = property_1_value.get(position);
              if(pValue1.isDisable()){
                  return;
              }
                // Toggling lets a second tap on the chosen colour clear it; tapping another colour
                // selects it and the loop further down unselects the rest.
                pValue1.setSelect(!pValue1.isSelect());
                if (pValue1.isSelect()) {
                    colorValue = pValue1.getValue();
                    // 颜色选中
                    if (!TextUtils.isEmpty(property_2)) {
                        // For every size the colour-plus-size entry is looked up, disabling sizes
                        // whose combined stock is "0" for this colour.
                        for (int i = 0; i < property_2_value.size(); i++) {
                            PropertyValue pValue = property_2_value.get(i);
                            if(pValue!=null){
                                calcSizeStock(colorValue, pValue.getValue());
                            }
                        }
                    } else {
                        // Single-property goods resolve the stock entry from the colour alone.
                        calcOneStock(colorValue);
                    }
                } else {
                    // Clearing the colour re-enables all sizes, since no combination limits them
                    // any more.
                    colorValue = null;
                    // 颜色未选中,恢复所有尺码可选
                    if (!TextUtils.isEmpty(property_2)) {
                        for (int i = 0; i < property_2_value.size(); i++) {
                            PropertyValue pValue = property_2_value.get(i);
                            if(pValue!=null){
                                pValue.setDisable(false);
                            }
                        }
                        sizeAdapter.setSizes(property_2_value);
                        sizeAdapter.notifyDataSetChanged();
                    } else {
                        // colorValue is null here, so calcOneStock takes its reset branch: product
                        // price and stock are shown again and the stock id is cleared.
                        calcOneStock(colorValue);
                    }
                }
                // With both properties, calcStock resolves the pair or, when one side is missing,
                // clears the stock id and names the property still needed.
                if(!TextUtils.isEmpty(property_2)){
                    // 颜色尺码组合库存
                    calcStock(colorValue, sizeValue);
                    
                  }
                // 当选中状态发生变化的时候;
                for (int i = 0; i < property_1_value.size(); i++) {
                    // Runs after the stock checks, which already use the new colorValue; only the
                    // tapped tag keeps its select flag.
                    PropertyValue pValue = property_1_value.get(i);
                        if (i != position) {
                            pValue.setSelect(false);
                        }
                }
                // Redraws the colours so the changed select and disable flags show.
                colorAdapter.setColors(property_1_value);
                colorAdapter.notifyDataSetChanged();
             
            }
        });
        
        gv_product_size.setTagCheckedMode(0);
        gv_product_size.setOnTagClickListener(new OnTagClickListener() {
            
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                // Mirrors the colour handler: disabled sizes ignore taps and a second tap on the
                // chosen size clears it.
                PropertyValue pValue2 = property_2_value.get(position);
                if(pValue2.isDisable()){
                    return;
                }
                pValue2.setSelect(!pValue2.isSelect());
                if (pValue2.isSelect()) {
                    //尺码选中,检查各颜色组合库存
                    sizeValue = pValue2.getValue();
                    // Each colour is checked against the new size, disabling colours whose
                    // combination with it has stock "0".
                    for (int i = 0; i < property_1_value.size(); i++) {
                        PropertyValue pValue = property_1_value.get(i);
                        if(pValue!=null){
                            calcColorStock(pValue.getValue(), sizeValue);
                        }
                    }
                } else {
                    sizeValue = null;
                    // Clearing the size re-enables every colour, including any that the initial
                    // pre-check disabled on their own stock.
                    for (int i = 0; i < property_1_value.size(); i++) {
                        PropertyValue pValue = property_1_value.get(i);
                        if(pValue!=null){
                            pValue.setDisable(false);
                        }
                    }
                    colorAdapter.setColors(property_1_value);
                    colorAdapter.notifyDataSetChanged();
                }
                // Size clicks recompute the combined stock, or the size's own stock for goods
                // without a colour. The size grid is only visible when property_2 is set.
                if (!TextUtils.isEmpty(property_1)) {
                    calcStock(colorValue, sizeValue);
                } else {
                    calcOneStock(sizeValue);
                }
                    // 当选中状态发生变化的时候;
                    for (int i = 0; i < property_2_value.size(); i++) {
                        PropertyValue pValue = property_2_value.get(i);
                            if (i != position) {
                                pValue.setSelect(false);
                            }
                }
                // Redraws the sizes after the selection flags change.
                sizeAdapter.setSizes(property_2_value);
                sizeAdapter.notifyDataSetChanged();
            }
        });
        }
    /**
     * Every button routes to onClick, which switches on the view id.
     */
    protected void initListener() {
        iv_close.setOnClickListener(this);
        btn_goodcart.setOnClickListener(this);
        btn_gobuy.setOnClickListener(this);
        tv_down.setOnClickListener(this);
        tv_up.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    /**
     * 0 shows the buy and cart buttons, 1 only the confirm button, 2 only the buy button; the left
     * panel is hidden in all three, and any other value is stored without changing visibility.
     */
    public void selectStatus(int Status) {
        this.status = Status;
        switch (Status) {
            case 0:
                rl_left.setVisibility(View.GONE);
                btn_gobuy.setVisibility(View.VISIBLE);
                btn_goodcart.setVisibility(View.VISIBLE);
                btn_sure.setVisibility(View.GONE);
                break;
            case 1:
                rl_left.setVisibility(View.GONE);
                btn_gobuy.setVisibility(View.GONE);
                btn_goodcart.setVisibility(View.GONE);
                btn_sure.setVisibility(View.VISIBLE);
                break;
            case 2:
                rl_left.setVisibility(View.GONE);
                btn_goodcart.setVisibility(View.GONE);
                btn_sure.setVisibility(View.GONE);
                btn_gobuy.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Posts the current colour and size as a RefreshColorAndSize event, then hides;
                // hide() keeps the dialog and its selection for a later show().
                EventBus.getDefault().post(new RefreshColorAndSize(colorValue,sizeValue));
                hide();
                break;
            case R.id.tv_down:
                // The quantity never drops below 1; at 1 a tap leaves 1.
                if (num <= 1) {
                    num = 1;
                } else {
                    --num;
                }
                tv_num.setText(num + "");
                break;
            case R.id.tv_up:
                // The quantity is capped at tempNum: with stock "3" and num 3 a tap leaves 3, and
                // with a limit of 0 a tap sets num to 0.
                if (num >= tempNum) {
                    num = tempNum;
                } else {
                    ++num;
                }
                tv_num.setText(num + "");
                break;
            case R.id.btn_sure:
                // The confirm button's action depends on the mode set by selectStatus.
                if (status == 1) {
                    goGoodCart();
                } else if (status == 2) {
                    goOrder();
                }
                break;
            case R.id.btn_goodcart:
                goGoodCart();
                break;
            case R.id.btn_gobuy:
                goOrder();
                break;

            default:
                break;
        }

    }

    /**
     * 去下单
     */
    private void goOrder() {
        // Without a signed-in user the login screen opens instead.
        if (App.currentUserBean != null) {
            // Only product_status "1" can be ordered; otherwise a message says the product has
            // been taken off sale.
            if (!TextUtils.isEmpty(product_status) && product_status.equals("1")) {
                // A missing stock id means the selection does not resolve, so shwoTips prompts for
                // the missing property.
                if (!TextUtils.isEmpty(temai_stock_id)) {
                    double costPrice = 0d;
                    // The total uses BigDecimal: "19.9" times 3 gives 59.7 and the total_price
                    // extra becomes "￥59.7". With an empty dynamicPrice the unit price sent is 0
                    // and toalPirce keeps its earlier value.
                    if(!TextUtils.isEmpty(dynamicPrice)){
                        costPrice = Double.parseDouble(dynamicPrice);
                        toalPirce = BigDecimal.valueOf(costPrice).multiply(BigDecimal.valueOf(num)).doubleValue();
                    }
                    // One StoreModel line for the chosen item, wrapped below in a per-merchant
                    // StoreModel; both lists are passed as Serializable extras.
                    List<StoreModel> selectedLists = new ArrayList<StoreModel>();
                    StoreModel model = new StoreModel();
                    if(!TextUtils.isEmpty(temai_stock_id)){
                        model.temai_stock_id = temai_stock_id;
                    }
                    model.product_num = num;
                    model.unit_price = costPrice;
                    model.title = title;
                    model.property_1 = property_1;
                    model.property_2 = property_2;
                    model.property_1_value = colorValue;
                    model.property_2_value = sizeValue;
                    model.logo_url = img_property;
                    model.merchant_uid = uid;
                    selectedLists.add(model);
                    List<StoreModel> list = new ArrayList<StoreModel>();
                    StoreModel sttModel = new StoreModel();
                    sttModel.merchant_uid = model.merchant_uid;
                    sttModel.product_list = selectedLists;
                    // The store total is computed in double arithmetic from the same quantity and
                    // unit price.
                    sttModel.store_total_prices += model.product_num.intValue() * model.unit_price;
                    list.add(sttModel);
                    Intent intent = new Intent(context, UserCenterOrderConfirmActivity.class);
                    intent.putExtra("selectedStore", (Serializable)list);
                    intent.putExtra("selectedLists", (Serializable)selectedLists);
                    intent.putExtra("total_price", "￥"+toalPirce);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    hide();
                  }else{
                      shwoTips();
                  }
            } else {
                AppUtil.common_start_intent(App.getInstance(), 3, "该商品已下架");
            }
        } else {
            intent = new Intent(context, LoginActivityV2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 加入购物车
     */
    private void goGoodCart() {
        // Same guards as goOrder: a signed-in user, product_status "1" and a resolved stock id.
        if (App.currentUserBean != null) {
            if (!TextUtils.isEmpty(product_status) && product_status.equals("1")) {
                if (!TextUtils.isEmpty(temai_stock_id)) {
                // Tag 0 is how handleData recognises the add-to-cart reply; the quantity is sent
                // as text.
                paData.commonRequest(this, 0,
                        ParamUtils.submitAddShopcart(product_id, temai_stock_id, num + ""));
                }else{
                    shwoTips();
                }
            } else {
                AppUtil.common_start_intent(context, 3, "该商品已下架");
            }
        } else {
            intent = new Intent(context, LoginActivityV2.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
    /**
     * 提示用户选择分类
     */
    private void shwoTips() {
        // property_num "1" prompts only when no colour is chosen; "2" names the property not yet
        // chosen, or both when neither is; any other value shows nothing.
        if(!TextUtils.isEmpty(property_num)&&property_num.equals("1")){
            if(TextUtils.isEmpty(colorValue)){
                //请选择颜色
                AppUtil.common_start_intent(context, 3, "请选择"+property_1);
            }
        }else if("2".equals(property_num)){
            if(!TextUtils.isEmpty(colorValue)){
                AppUtil.common_start_intent(context, 3, "请选择"+property_2);
            }
            if(!TextUtils.isEmpty(sizeValue)){
                AppUtil.common_start_intent(context, 3, "请选择"+property_1);
            }
            if(TextUtils.isEmpty(colorValue)&&TextUtils.isEmpty(sizeValue)){
                AppUtil.common_start_intent(context, 3, "请选择"+property_1+"和"+property_2);
            }
        }
    }
    
    /**
     * 只有一种分类
     * @param colorValue2
     */
    private void calcOneStock(String colorValue2) {
        // An empty value resets the price, stock and prompt to product level and clears the stock
        // id; the prompt names property_2 when property_1 is empty, so the same method serves
        // size-only goods.
        if(!TextUtils.isEmpty(colorValue2)){
            tv_colorsize.setText("已选择  " + colorValue2);
            // The chosen value is hashed and compared with each entry's md5key; a match sets the
            // stock id, unit price and quantity limit.
            String keyMd5 = AESTools.md5Encode(colorValue2);
             for (int i = 0; i < stockMaps.size(); i++) {
                StockMap stockMap = stockMaps.get(i);
                if (stockMap != null) {
                    String md5key = stockMap.getMd5key();
                 if(keyMd5.equals(md5key)){
                     temai_stock_id = stockMap.getTemai_stock_id();
                     stock_num = stockMap.getStock_num();
                     unit_price_yuan = stockMap.getUnit_price_yuan();
                     dynamicPrice = unit_price_yuan;
                     if (!TextUtils.isEmpty(stock_num)) {
                         tempNum = Integer.parseInt(stock_num);
                         // Lowers the quantity to the new limit: num 4 with entry stock "2"
                         // becomes 2, while a larger limit leaves num alone.
                         if (num > tempNum) {
                             num = tempNum;
                             tv_num.setText(num + "");
                         }
                     }
                     tv_stock.setText("库存:" + stock_num + "件");
                     tv_current_price_yuan.setText("￥" + dynamicPrice);
                     }
                    }
                }
             }else {
                 dynamicPrice = current_price_yuan;
                 temai_stock_id = null;
                 tv_colorsize.setText("请选择  " + (TextUtils.isEmpty(property_1) ? property_2 : property_1));
                 tv_stock.setText("库存:" + stock+"件");
                 tv_current_price_yuan.setText("￥" + dynamicPrice);
             } 
    }

    /**
     * 有颜色尺码属性时
     * @param colorValue2
     * @param sizeValue2
     */
    private void calcStock(String colorValue2, String sizeValue2) {
        // With both values chosen, the key is the hash of colour then size concatenated, so "red"
        // and "M" hash "redM". Without a matching entry, the stock id, price and limit keep their
        // previous values.
        if(!TextUtils.isEmpty(colorValue2)&&!TextUtils.isEmpty(sizeValue2)){
            tv_colorsize.setText("已选择  " + colorValue2 + " 和  " + sizeValue2);
            String keyMd5 = AESTools.md5Encode(colorValue2+sizeValue2);
            for (int i = 0; i < stockMaps.size(); i++) {
                StockMap stockMap = stockMaps.get(i);
                if (stockMap != null) {
                    String md5key = stockMap.getMd5key();
                    if (keyMd5.equals(md5key)) {
                        temai_stock_id = stockMap.getTemai_stock_id();
                        stock_num = stockMap.getStock_num();
                        unit_price_yuan = stockMap.getUnit_price_yuan();
                        dynamicPrice = unit_price_yuan;
                        if (!TextUtils.isEmpty(stock_num)) {
                            tempNum = Integer.parseInt(stock_num);
                            if (num > tempNum) {
                                num = tempNum;
                                tv_num.setText(num + "");
                            }
                        }
                        tv_stock.setText("库存:" + stock_num + "件");
                        tv_current_price_yuan.setText("￥" + dynamicPrice);
                    }
                }
            }
        }else{
                // With one or no value chosen, the prompt names what is missing, the stock id is
                // cleared so cart and order prompt instead, and price and stock return to product
                // level.
                if (!TextUtils.isEmpty(colorValue2)) {
                tv_colorsize.setText("请选择  " + property_2);
            }
                if (!TextUtils.isEmpty(sizeValue2)) {
                tv_colorsize.setText("请选择  " + property_1);
            }
                if (TextUtils.isEmpty(colorValue2) && TextUtils.isEmpty(sizeValue2)) {
                tv_colorsize.setText("请选择  " + property_1 + " 和  " + property_2);
            }
            temai_stock_id = null;
            dynamicPrice = current_price_yuan;
            tv_current_price_yuan.setText("￥" + dynamicPrice);
            tv_stock.setText("库存:" + stock+"件");
            // This branch also restores tempNum from the product stock, which calcOneStock's reset
            // branch does not do.
            if (!TextUtils.isEmpty(stock)) {
                tempNum = Integer.parseInt(stock);
            }  
          }
    }

    /**
     * 动态设置尺码
     * @param colorValue2
     * @param sizeValue2
     */
    private void calcSizeStock(String colorValue2, String sizeValue2) {
        // Looks up the stock for one colour-size pair and sets only that size's disable flag; with
        // no matching entry sizeNum stays null and the size stays enabled.
        String sizeMd5 = AESTools.md5Encode(colorValue2 + sizeValue2);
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
            PropertyValue propertyValue = property_2_value.get(k);
            if (propertyValue!=null&&sizeValue2.equals(propertyValue.getValue())) {
                // Only an exact "0" disables; any other count, or none, enables.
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

    /**
     * 动态设置颜色
     *@param colorValue2
     *@param sizeValue2
     */
  private void calcColorStock(String colorValue2, String sizeValue2) {
      // Same lookup for a colour, with the size possibly empty as in the initial pre-check; every
      // option whose value equals colorValue2 gets the flag.
      String colorMd5 = AESTools.md5Encode((colorValue2 + sizeValue2));
      colorNum = null;
      for (int i = 0; i < stockMaps.size(); i++) {
          StockMap stockMap = stockMaps.get(i);
          if (stockMap != null) {
              String Md5Color = stockMap.getMd5key();
              if (colorMd5.equals(Md5Color)) {
                colorNum = stockMap.getStock_num();
              }
          }
      }
      for (int j = 0; j < property_1_value.size(); j++) {
          PropertyValue propertyValue = property_1_value.get(j);
          if (propertyValue!=null&&colorValue2.equals(propertyValue.getValue())) {
              if (!TextUtils.isEmpty(colorNum) && colorNum.equals("0")) {
                propertyValue.setDisable(true);
              } else {
                propertyValue.setDisable(false);
              }
          }
      }
      // colorAdapter is still null during the initData pre-check, so only the flags change then.
      if (colorAdapter != null) {
        colorAdapter.setColors(property_1_value);
        colorAdapter.notifyDataSetChanged();
      }
      
  }

    /**
     * Maps a length to a value: below 4 gives 5, exactly 4 gives 4, and 5 or more gives 3.
     */
    private int setMaxLength(int colorLength) {
        int length = colorLength;
        if (colorLength < 4) {
            length = 5;
        } else if (colorLength < 5) {
            length = 4;
        } else if (colorLength < 6) {
            length = 3;
        } else {
            length = 3;
        }
        return length;
    }

    /**
     * For tag 0, err_code "0" sets App.cart_change, shows a success message, posts
     * RefreshProductDetail and hides; any other code shows the server's message, and a null parse
     * result does nothing.
     */
    @Override
    public void handleData(int tag, String response) {
        switch (tag) {
            case 0:
                try {
                    BaseModel baseModel = JSON.parseObject(response, BaseModel.class);
                    if (baseModel != null) {
                        String err_code = baseModel.getErr_code();
                        String message = baseModel.getMessage();
                        if (!TextUtils.isEmpty(err_code) && err_code.equals("0")) {
                            App.cart_change = "change";
                            AppUtil.common_start_intent(App.getInstance(), 4, "加入购物车成功");
                            EventBus.getDefault().post(new RefreshProductDetail());
                            this.hide();
                        } else {
                            AppUtil.common_start_intent(App.getInstance(), 3, message);
                        }
                    }
                } catch (Exception e) {
                    // Parse or handling errors are only printed, so the dialog stays open and
                    // shows no message.
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void handleErrorMessage(int tag, String message) {

    }
    
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // Only the first back press (repeat count 0) is consumed: it posts the selection
                // like the close button does and hides; held repeats and other keys get the
                // default handling.
                if(keyCode== KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0) {
                    EventBus.getDefault().post(new RefreshColorAndSize(colorValue,sizeValue));
                    hide();
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
}
