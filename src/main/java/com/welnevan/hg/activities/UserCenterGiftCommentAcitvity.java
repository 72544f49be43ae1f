/*
 * Shows one redeemed gift's order header and its comment history, lets the user submit a text
 * review of at least 10 characters, and uploads up to five chosen photos. Intent extras read in
 * initUtils feed the history GET (initData), whose JSON fills the header and inflates one row per
 * past comment. Each photo slot opens the system picker with its own request code;
 * onActivityResult downscales the pick to about 500 px, saves it as a JPEG in the temp folder and
 * posts it at once through send, then reveals the next slot. A successful text commit reloads the
 * history, so a new comment appears without reopening the screen.
 */
package com.welnevan.hg.activities;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.bean.BaseResultBean;
import com.welnevan.hg.bean.user.MyCommentGoodsBean;
import com.welnevan.hg.bean.user.MyCommentListBean;
import com.welnevan.hg.bean.user.MyCommentRecordBean;
import com.welnevan.hg.utils.Const;
import com.welnevan.hg.utils.HttpConstants;
import com.welnevan.hg.utils.LUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.message.BasicNameValuePair;

/**
 * 礼品评价
 * */
public class UserCenterGiftCommentAcitvity extends BaseActivity implements View.OnClickListener {

	// 礼品类型标识
	private int gift_Type;

	// 头部控件
	private TextView transactionDateTextView, titleTextView, cpriceTextView,
			opriceTextView, numberTextView;
	// 头部图片
	private ImageView samllImageView;
	/** 头部s数据 **/
	private String giftRecordId, g_id;
	/** 提交评论按钮 **/
	private Button commitCommentButton;
	/** 评论历史容器 **/
	private LinearLayout commentHistoryLinearLayout;
	/** 评论内容 **/
	private EditText userCommentEditText;

	/**
	 * Five photo slots filled in order; only the first starts visible, and each later one is shown
	 * once the slot before it has taken a picture.
	 */
	private ImageView uploadImageView1, uploadImageView2, uploadImageView3,
			uploadImageView4, uploadImageView5;

	/* 用来标识请求照相功能的activity */
	public static final int OPEN_PHONO_REQUEST_ImageView1 = 9301;
	public static final int OPEN_PHONO_REQUEST_ImageView2 = 9302;
	public static final int OPEN_PHONO_REQUEST_ImageView3 = 9303;
	public static final int OPEN_PHONO_REQUEST_ImageView4 = 9304;
	public static final int OPEN_PHONO_REQUEST_ImageView5 = 9305;

	@Override
	protected int getContentViewResourceId() {
		return R.layout.act_uc_comment;
	}

	@Override
	protected void initUtils() {
		// 接收从列表传过来的参数和标记
		Intent intent = getIntent();
		// These three extras are the query keys for the history request; gift_Type falls back to 0
		// when the caller did not pass it.
		giftRecordId = intent.getStringExtra("gift_record_id");
		g_id = intent.getStringExtra("g_id");
		gift_Type = intent.getIntExtra("gift_Type", 0);
	}

	/** 初始化组件 **/
	@Override
	protected void initView() {
		// 实例化组件
		transactionDateTextView = (TextView) findViewById(R.id.uc_comment_transaction_date_textView);
		samllImageView = (ImageView) findViewById(R.id.uc_comment_samll_imageView);
		titleTextView = (TextView) findViewById(R.id.uc_comment_title_textView);
		cpriceTextView = (TextView) findViewById(R.id.uc_comment_integral_score_textView);
		opriceTextView = (TextView) findViewById(R.id.uc_comment_integral_oprice_textView);
		// ORing the flag keeps the paint's existing flags and adds strike-through, so the market
		// price reads as a crossed-out original price.
		opriceTextView.getPaint().setFlags(opriceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		numberTextView = (TextView) findViewById(R.id.uc_comment_number_textView);
		commentHistoryLinearLayout = (LinearLayout) findViewById(R.id.uc_comment_history_linearLayout);
		userCommentEditText = (EditText) findViewById(R.id.uc_comment_user_editText);
		uploadImageView1 = (ImageView) findViewById(R.id.uc_comment_upload_imageView1);
		uploadImageView2 = (ImageView) findViewById(R.id.uc_comment_upload_imageView2);
		uploadImageView3 = (ImageView) findViewById(R.id.uc_comment_upload_imageView3);
		uploadImageView4 = (ImageView) findViewById(R.id.uc_comment_upload_imageView4);
		uploadImageView5 = (ImageView) findViewById(R.id.uc_comment_upload_imageView5);
		// Slots 2 to 5 start hidden and are revealed one at a time in onActivityResult.
		uploadImageView2.setVisibility(View.GONE);
		uploadImageView3.setVisibility(View.GONE);
		uploadImageView4.setVisibility(View.GONE);
		uploadImageView5.setVisibility(View.GONE);
		commitCommentButton = (Button) findViewById(R.id.uc_comment_commit_button);
	}

	@Override
	protected void initListener() {

		uploadImageView1.setOnClickListener(this);
		uploadImageView2.setOnClickListener(this);
		uploadImageView3.setOnClickListener(this);
		uploadImageView4.setOnClickListener(this);
		uploadImageView5.setOnClickListener(this);
		commitCommentButton.setOnClickListener(this);

		// The history request uses giftRecordId, g_id and gift_Type, so those must already be read
		// from the intent in initUtils when this runs.
		initData();
	}

	/** 初始化其它资料 **/
	private void initData() {
		// 获取评论历史
		String urlstr = "http://shoptest.mall.example/api/mobile/getIndexevaluationlist.php";
		// Builds the query string; for example gift_Type 2, id "17" and g_id "5" give
		// "flag=2&id=17&g_id=5".
		String datastr = String.format("flag=%d&id=%s&g_id=%s", gift_Type,
				giftRecordId, g_id);
		getRequest(HttpConstants.TAG_GIFT_COMMENT_LIST, urlstr, datastr);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.uc_comment_upload_imageView1:
			OpenPhoto(OPEN_PHONO_REQUEST_ImageView1);
			break;
		case R.id.uc_comment_upload_imageView2:
			OpenPhoto(OPEN_PHONO_REQUEST_ImageView2);
			break;
		case R.id.uc_comment_upload_imageView3:
			OpenPhoto(OPEN_PHONO_REQUEST_ImageView3);
			break;
		case R.id.uc_comment_upload_imageView4:
			OpenPhoto(OPEN_PHONO_REQUEST_ImageView4);
			break;
		case R.id.uc_comment_upload_imageView5:
			OpenPhoto(OPEN_PHONO_REQUEST_ImageView5);
			break;
		case R.id.uc_comment_commit_button:
			// Text is trimmed before both checks, so "  nice gift  " counts as 9 characters and is
			// rejected as under 10.
			String comment = userCommentEditText.getText().toString().trim();
			if (TextUtils.isEmpty(comment)) {
				alertToast("评价不能为空");
				return;
			}
			if (comment.length() < 10) {
				alertToast("评价不能小于10个字");
				return;
			}
			// Only the text goes in this request; photos were already posted one by one through
			// send, under the same member_id and g_id.
			postRequest(HttpConstants.TAG_GIFT_COMMENT_COMMIT,
					"http://shoptest.mall.example/api/mobile/getIndexevaluation.php",
					new BasicNameValuePair("join", Const.SYSTEM_NAME),
					new BasicNameValuePair("member_id", App.currentUserBean.uid),
					new BasicNameValuePair("g_id", g_id),
					new BasicNameValuePair("g_content", comment));
			break;
		default:
			break;
		}

	}

	@Override
	protected void onHttpFailure(int tag) {
		super.onHttpFailure(tag);
		// Every request tag shares this dialog: onHttpStart shows it and both the failure and
		// success callbacks dismiss it.
		customProgressDialog.dismiss();
		alertToast(R.string.error_nonet);
	}

	@Override
	protected void onHttpStart(int tag) {
		super.onHttpStart(tag);
		customProgressDialog.show("执行中，请等待");
	}

	@Override
	protected void onHttpSuccess(int tag, String jsonResult) {
		super.onHttpSuccess(tag, jsonResult);
		customProgressDialog.dismiss();
		BaseResultBean resultBean;
		switch (tag) {
		case HttpConstants.TAG_GIFT_COMMENT_LIST:
			GetCommentHistoryData(jsonResult);
			break;
		case HttpConstants.TAG_GIFT_COMMENT_COMMIT:
			resultBean = JSON.parseObject(jsonResult, BaseResultBean.class);
			alertToast(resultBean.showInfo);
			// Only a resultNo of 1 counts as success; it triggers a fresh history load so the new
			// comment shows up. Any other result leaves the typed text in place for another try.
			if (resultBean.resultNo == 1) {

				initData();
			}
			break;
		default:
			break;
		}
	}

	/** 相册选图返回 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves the slot and the following hidden slots unchanged.
		if (resultCode == RESULT_OK) {
			Bitmap btm = null;
			switch (requestCode) {
			case OPEN_PHONO_REQUEST_ImageView1:
				// uploadFile returns null when the path can't be resolved or the local copy can't
				// be saved; the slot then keeps its old image and the next slot stays hidden.
				btm = uploadFile(data, uploadImageView1);
				if (btm != null) {
					uploadImageView1.setImageBitmap(btm);
					uploadImageView2.setVisibility(View.VISIBLE);
				}

				break;
			case OPEN_PHONO_REQUEST_ImageView2:
				btm = uploadFile(data, uploadImageView2);
				if (btm != null) {
					uploadImageView2.setImageBitmap(btm);
					uploadImageView3.setVisibility(View.VISIBLE);
				}

				break;
			case OPEN_PHONO_REQUEST_ImageView3:
				btm = uploadFile(data, uploadImageView3);
				if (btm != null) {
					uploadImageView3.setImageBitmap(btm);
					uploadImageView4.setVisibility(View.VISIBLE);
				}

				break;
			case OPEN_PHONO_REQUEST_ImageView4:
				btm = uploadFile(data, uploadImageView4);
				if (btm != null) {
					uploadImageView4.setImageBitmap(btm);
					uploadImageView5.setVisibility(View.VISIBLE);
				}

				break;
			// The fifth slot has no further slot to reveal.
			case OPEN_PHONO_REQUEST_ImageView5:
				btm = uploadFile(data, uploadImageView5);
				if (btm != null) {
					uploadImageView5.setImageBitmap(btm);
				}

				break;

			default:
				break;
			}

		}
	}

	/** 评论历史 **/
	private void GetCommentHistoryData(String jsonResult) {
		Log.e(getClass().getName(), jsonResult);
		MyCommentListBean myCommentListBean = JSON.parseObject(jsonResult,
				MyCommentListBean.class);
		// On any resultNo other than 1 nothing in the header or list changes; only the server's
		// message is shown.
		if (myCommentListBean.resultNo == 1) {
			MyCommentGoodsBean myCommentGoodsBean = myCommentListBean.parameters;
			// 赋值
			transactionDateTextView.setText(String.format("成交时间：%s",
					myCommentGoodsBean.succ_time));
			LUtils.getBitmapUtils(this).display(samllImageView,
					myCommentGoodsBean.f_image);
			titleTextView.setText(myCommentGoodsBean.goods_name);
			cpriceTextView
					.setText(String.valueOf(myCommentGoodsBean.use_integra));
			opriceTextView.setText(String.format("￥%s",
					myCommentGoodsBean.price_market));
			numberTextView.setText(String.format("x%d", myCommentGoodsBean.num));

			// 添加评论列表
			commentHistoryLinearLayout.removeAllViews();
			if (myCommentListBean.data.size() > 0) {
				LayoutInflater layoutInflater = LayoutInflater.from(this);

				for (int i = 0; i < myCommentListBean.data.size(); i++) {
					MyCommentRecordBean myCommentRecordBean = myCommentListBean.data
							.get(i);
					// 动态实例化子控件组件并添加赋值,加载actity需要显示的布局
					View contentView = layoutInflater.inflate(
							R.layout.item_comment_list, null);
					// Each row is added to the container before its child views are looked up and
					// filled.
					commentHistoryLinearLayout.addView(contentView);
					// 实例化子控件
					TextView commentDescriptionTextView = (TextView) contentView
							.findViewById(R.id.uc_comment_description_textView);
					// 评论图片
					ImageView commentImageView1 = (ImageView) contentView
							.findViewById(R.id.uc_comment_item_imageView1);
					ImageView commentImageView2 = (ImageView) contentView
							.findViewById(R.id.uc_comment_item_imageView2);
					ImageView commentImageView3 = (ImageView) contentView
							.findViewById(R.id.uc_comment_item_imageView3);
					ImageView commentImageView4 = (ImageView) contentView
							.findViewById(R.id.uc_comment_item_imageView4);
					ImageView commentImageView5 = (ImageView) contentView
							.findViewById(R.id.uc_comment_item_imageView5);
					TextView userNameTextView = (TextView) contentView
							.findViewById(R.id.uc_comment_user_name_textView);
					TextView userVIPTextView = (TextView) contentView
							.findViewById(R.id.uc_user_vip_textView);
					TextView dateTextView = (TextView) contentView
							.findViewById(R.id.uc_comment_date_textView);
					// 赋值
					commentDescriptionTextView.setText(myCommentRecordBean.content);
					userNameTextView.setText(LUtils
							.TelAsteriskFormat(myCommentRecordBean.m_name));
					userVIPTextView.setText(myCommentRecordBean.grade);
					dateTextView.setText(myCommentRecordBean.add_time);

					// 评论图片
					if (myCommentRecordBean.e_img != null) {
						// With more than five images only the first five are shown, one per slot.
						if (myCommentRecordBean.e_img.size() > 5) {
							LUtils.getBitmapUtils(this).display(
									commentImageView1,
									myCommentRecordBean.e_img.get(0));
							LUtils.getBitmapUtils(this).display(
									commentImageView2,
									myCommentRecordBean.e_img.get(1));
							LUtils.getBitmapUtils(this).display(
									commentImageView3,
									myCommentRecordBean.e_img.get(2));
							LUtils.getBitmapUtils(this).display(
									commentImageView4,
									myCommentRecordBean.e_img.get(3));
							LUtils.getBitmapUtils(this).display(
									commentImageView5,
									myCommentRecordBean.e_img.get(4));
						} else {
							// 依图片数量逐级显示
							switch (myCommentRecordBean.e_img.size()) {
							case 5:
								LUtils.getBitmapUtils(this).display(
										commentImageView5,
										myCommentRecordBean.e_img.get(4));
							case 4:
								LUtils.getBitmapUtils(this).display(
										commentImageView4,
										myCommentRecordBean.e_img.get(3));
							case 3:
								LUtils.getBitmapUtils(this).display(
										commentImageView3,
										myCommentRecordBean.e_img.get(2));
							case 2:
								LUtils.getBitmapUtils(this).display(
										commentImageView2,
										myCommentRecordBean.e_img.get(1));
							case 1:
								LUtils.getBitmapUtils(this).display(
										commentImageView1,
										myCommentRecordBean.e_img.get(0));
								break;
							}
						}
					}
				}
			}
		} else {
			alertToast(myCommentListBean.showInfo);
		}

	}

	/** 获取选择图片的路径 **/
	private String GetPhotoFilePath(Intent data) {
		// 获取照片路径
		Uri originalUri = data.getData(); // 获得图片的uri
		// Resolves a content URI to a file path through the MediaStore DATA column of the first
		// row.
		ContentResolver resolver = getContentResolver();
		Cursor cursor = resolver.query(originalUri, null, null, null, null);
		String genPath = null;
		// Returns null when the cursor has no rows or lacks the DATA column; uploadFile treats
		// null or "" as a failed pick.
		if (cursor.moveToFirst()) {
			int columnIndex = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			if (columnIndex >= 0) {
				genPath = cursor.getString(columnIndex);
			}
		}
		cursor.close();
		return genPath;
	}

	private Bitmap GetPhotoBitmap(String filePath) {
		// 限制大小
		BitmapFactory.Options op = new BitmapFactory.Options();
		// This first decode loads the image at full size and also fills outWidth and outHeight,
		// which the size check below reads.
		Bitmap btm = BitmapFactory.decodeFile(filePath, op);
		int rew = 500;
		int rel = 500;
		float hh = rew;
		float ww = rel;
		int w = op.outWidth;
		int h = op.outHeight;
		// Scales along whichever side exceeds 500 by more. For 2000x1000 the ratios are 4 and 2,
		// so the width branch requests an inSampleSize of ceil(4) = 4; for 800x600 it is ceil(1.6)
		// = 2. A 400x300 image has no ratio above 1 and keeps the first decode.
		if ((float) w / ww > (float) h / hh) {
			if ((float) w / ww > 1) {
				btm = changeBitmapScale(op, (int) Math.ceil((float) w / ww),filePath);
			}
		} else {
			if ((float) h / hh > 1) {
				btm = changeBitmapScale(op, (int) Math.ceil((float) h / hh),filePath);
			}
		}
		return btm;
	}

	/** 相片 **/
	private void OpenPhoto(int REQUEST) {
		try {
			Intent intent = getPhotoPickIntent();
			startActivityForResult(intent, REQUEST);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "没有找到相册", Toast.LENGTH_LONG).show();
		}
	}

	private Intent getPhotoPickIntent() {
		// Asks any app that can return an image through ACTION_GET_CONTENT; if none exists,
		// OpenPhoto catches ActivityNotFoundException and shows a toast.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("return-data", true);
		return intent;
	}

	private InputStream BitmapToInputStream(Bitmap btm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Compresses to JPEG at quality 100 into memory and wraps the bytes in a readable stream.
		btm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return new ByteArrayInputStream(baos.toByteArray());

	}

	/**
	 * 保存图像到指定路径
	 * 
	 * @param path
	 *            图像路径要保存到的图片路径
	 * @param mybitmap
	 *            图像路径要保存到的图片的bitmap
	 */
	private boolean saveBitmap(String path, Bitmap mybitmap) {
		boolean issuccess = false;
		File file = new File(path);
		// Any existing file at the target path is deleted first, so a second pick with the same
		// file name overwrites the earlier copy.
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			mybitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			// True only when compress, flush and close all finished; every caught exception leaves
			// it false and is only logged.
			issuccess = true;
		} catch (FileNotFoundException e) {

			Log.e("dddd", e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("dddd", e.toString());
			e.printStackTrace();
		} catch (NullPointerException e) {

			Log.d("dddd", "NullPointerException =" + e);
		} finally {
			// Closes again in finally so the stream is released even after an exception; a second
			// close after success is harmless.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Log.e("dddd", e.toString());
				}
			}
		}

		return issuccess;
	}

	/**
	 * 图片缩放
	 * 
	 * @param op
	 *            图片对象
	 * @param data
	 *            图片路径
	 * @return 返回图片
	 */

	private Bitmap changeBitmapScale(BitmapFactory.Options op, int sample, String data) {
		// Turns off bounds-only mode and decodes again with the chosen sample size, so a sample of
		// 4 gives roughly a quarter of each side.
		op.inJustDecodeBounds = false;
		op.inSampleSize = sample;
		return BitmapFactory.decodeFile(data, op);

	}

	private Bitmap uploadFile(Intent data, ImageView iv) {
		Bitmap btm = null;
		String genPath = GetPhotoFilePath(data);
		// Path resolution fails when no row or DATA column is found, for example with some content
		// providers.
		if (genPath == null || genPath.equals("")) {
			return null;
		}

		btm = GetPhotoBitmap(genPath);

		// 图片保存本地
		String TarFilePath = Const.TempFilePath;
		// The local copy keeps the source file name: a path ending in "/a.jpg" is saved as
		// Const.TempFilePath + "a.jpg".
		TarFilePath += genPath.substring(genPath.lastIndexOf("/") + 1,
				genPath.length());
		if (!saveBitmap(TarFilePath, btm)) {
			return null;
		}

		// The upload runs asynchronously, so this method returns the bitmap before the server
		// answers and the caller shows it right away.
		send(TarFilePath,iv);
		return btm;
	}

	/**
	 * Posts one saved photo as a multipart body to the comment endpoint, tagged with the member id
	 * and g_id used by the text commit.
	 */
	private void send(String filepath, final ImageView iv) {

		File file = new File(filepath);
		RequestParams params = new RequestParams();
		params.addBodyParameter("join", Const.SYSTEM_NAME);
		params.addBodyParameter("member_id", App.currentUserBean.uid);
		params.addBodyParameter("g_id", g_id);
		params.addBodyParameter("g_img", file);
		HttpUtils http = new HttpUtils();
		http.configTimeout(HttpConstants.VALUE_HTTP_TIMEOUT);
		http.send(HttpRequest.HttpMethod.POST,
				"http://shoptest.mall.example/api/mobile/getIndexevaluation.php", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						customProgressDialog.show("执行中，请等待");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						customProgressDialog.dismiss();
						BaseResultBean resultBean=JSON.parseObject(arg0.result, BaseResultBean.class);
						// A successful upload is silent; only a non-1 resultNo shows the server's
						// message.
						if (resultBean.resultNo != 1) {
							alertToast(resultBean.showInfo);
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						customProgressDialog.dismiss();
						// Replaces the preview that onActivityResult already set with the upload
						// placeholder, so the slot no longer looks filled. The next slot stays
						// visible.
						iv.setImageResource(R.drawable.button_uc_comment_upload_selected);
						alertToast(arg0.getMessage());
					}
				});
	}
}
