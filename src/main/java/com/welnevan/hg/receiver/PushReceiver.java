/*
 * Handles push broadcasts: a payload action turns a JSON message into a system notification; a
 * client-id action saves the id and, when App.currentUserBean is set, sends a bind request
 * answered through handleData. parseJson fills the typeid, title and content fields that
 * sendNotificationMessage then reads, so they must run in that order.
 */
package com.welnevan.hg.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.core.configuration.ParamUtils;
import com.app.core.presenter.DataCallback;
import com.app.core.presenter.ParseData;
import com.app.core.presenter.ParseDataImpl;
import com.app.core.util.LogUtils;
import com.welnevan.hg.App;
import com.welnevan.hg.R;
import com.welnevan.hg.activities.MainActivity;
import com.welnevan.hg.model.BaseModel;
import com.welnevan.hg.utils.SpUtil;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *          推送消息接收
 */
public class PushReceiver extends BroadcastReceiver implements DataCallback{
	
	private static final String TAG = "PushReceiver";
	private ParseData parseData = new ParseDataImpl();
	private String typeid;
    private String title;
    private String content;
    private String url;
    private String ticker;

    /**
     * Target for the notification tap; stays the empty Intent built here unless
     * sendNotificationMessage replaces it.
     */
    private Intent intent = new Intent();
    
    public static StringBuilder payloadData = new StringBuilder();
    
    @Override
    public void onReceive(Context context, Intent intent) {
        
        Bundle bundle = intent.getExtras();
        
        // The action int selects the branch; any other action is ignored.
        switch (bundle.getInt("action")) {

            case 10001:
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    String data = new String(payload);
                    parseJson(context, data);
                }
                
                break;
                
            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                // Saved before the user check, so it is stored even when no bind request is sent.
                SpUtil.getInstance(context).savePushClientId(cid);
                if (App.currentUserBean != null && !TextUtils.isEmpty(cid)){
                    parseData.commonRequest(this, 1, ParamUtils.submitUserAppPushBind(cid));
                }
                break;
            default:
                break;
        }
    }
    private void parseJson(Context context,String paramStr) {
    	if (!TextUtils.isEmpty(paramStr)) {
			try {
				JSONObject json=new JSONObject(paramStr);
				// getString throws JSONException when a key is missing, so all three keys are
				// needed or no notification is shown.
				typeid=json.getString("typeid");
				title=json.getString("title");
				content=json.getString("content");
				sendNotificationMessage(context);
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtils.i(TAG,"Exception--"+e.getMessage());
			}
		}
    }
    
    
    //放到通知栏中显示
    private synchronized void sendNotificationMessage(Context context) {

		 NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);  
	     Notification notification = new Notification();  
	  notification.flags = Notification.FLAG_AUTO_CANCEL;// 点击消失
		 notification.icon = R.drawable.icon_hg;  
		 notification.tickerText = ticker;  
		 notification.defaults = Notification.DEFAULT_SOUND;
		 notification.audioStreamType= AudioManager.USE_DEFAULT_STREAM_TYPE;
         // Only typeid "1" can change the target: a destroyed main screen, or main not current and
         // no MainActivity.mainActivity instance, makes the tap open MainActivity.
         if(!TextUtils.isEmpty(typeid)&&typeid.equals("1")){

            if(App.isCurrentMainDestroy){
			    intent=new Intent(context, MainActivity.class);
			}else{
				if(!App.isCurrentMain){
					if(MainActivity.mainActivity==null){
						intent=new Intent(context, MainActivity.class);
					}
				}
			}
		}
                // A random request code keeps each PendingIntent distinct, so the one-shot intent
                // of one notification does not affect another.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, new Random().nextInt(), intent, PendingIntent.FLAG_ONE_SHOT);
                // Longer text is split after 25 characters with a newline; for example 30
                // characters become 25, a line break, then the last 5.
                if (content.length()>25) {
					StringBuffer sb=new StringBuffer();
					sb.append(content.substring(0, 25));
					sb.append("\n");
					sb.append(content.substring(25));
					notification.setLatestEventInfo(context, title, sb.toString(), pendingIntent); 
				}else {
					notification.setLatestEventInfo(context, title, content, pendingIntent);
				}
                // A random id means each notification is added rather than replacing an earlier
                // one, barring a repeated value.
                int r=new Random().nextInt();
                notificationManager.notify(r,notification);
	}

	@Override
	public void handleData(int tag, String methodName) {
        try {
            // The reply string is parsed into BaseModel; any parse failure is caught and printed,
            // so nothing is thrown back to the caller.
            BaseModel baseModel = JSON.parseObject(methodName, BaseModel.class);
            if (baseModel != null) {
                String errcode = baseModel.getErr_code();
                if (!TextUtils.isEmpty(errcode)) {
                    errcode.equals("0");
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Errors from the bind request are ignored.
	 */
	@Override
	public void handleErrorMessage(int tag, String msg) {
	}
	
}
