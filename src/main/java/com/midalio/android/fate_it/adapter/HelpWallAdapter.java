/*
 * Lists OrderInfoHolder entries, each showing a nickname, avatar, online badge, relative time and
 * an action button whose background follows the entry's status. Tapping the button on an entry
 * whose status is false stores it in currentInfo and opens a dialog where one of three questions
 * is picked into questionType. Confirming sends a chat message built from questionType, prizeText
 * and bonus through ChatManager. Its BoostResultCallback captures currentInfo when it is created;
 * on success it increments the entry's boost count, sets its status to true and refreshes the
 * list, and on failure it shows a toast.
 */
package com.midalio.android.fate_it.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.chatservice.android.client.ChatActionCallback;
import com.chatservice.android.client.ChatActionResult;
import com.chatservice.android.client.ChatManager;
import com.chatservice.android.service.NetData;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.OrderInfoHolder;
import com.midalio.android.fate_it.utils.TimeUtil;
import com.midalio.android.fate_it.utils.ToastUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpWallAdapter extends BaseAdapter {
	/**
	 * Package-visible so that the inner callback can show its toast with it.
	 */
	Context context;
	private LayoutInflater inflater;
	private ImageLoader mImageLoader;
	private List items;
	/**
	 * Holds 1, 2 or 3 as picked in the dialog. It is reset to 1 when a new dialog opens.
	 */
	int questionType = 1;
	/**
	 * Sent as the bx field of each message; nothing in this class changes it from 0.
	 */
	int bonus = 0;
	/**
	 * Appended after the ### separator in the message text. If it is still empty when a message is
	 * sent, a default prize label is stored here and used from then on.
	 */
	String prizeText = "";
	/**
	 * Set when a dialog opens and read by BoostResultCallback. The result applies to the entry
	 * that was set when the message was sent.
	 */
	OrderInfoHolder currentInfo;
	private DisplayImageOptions imageOptions;
	
	private void showQuestionDialog(OrderInfoHolder info){
		// Reset before the dialog is built so a choice made in an earlier dialog does not carry
		// over; each new layout starts with its own check marks.
		questionType=1;
		final Dialog dialog=new Dialog(context,R.style.my_dialog);
        LayoutInflater infl=LayoutInflater.from(context);
		View view=infl.inflate(R.layout.view_question_dialog, null);
		TextView titleText=(TextView)view.findViewById(R.id.txt_question_title);
		TextView confirmBtn=(TextView)view.findViewById(R.id.btn_question_ok);
		LinearLayout opt1=(LinearLayout)view.findViewById(R.id.btn_name);
		LinearLayout opt2=(LinearLayout)view.findViewById(R.id.btn_work);
		LinearLayout opt3=(LinearLayout)view.findViewById(R.id.btn_big);
		final ImageView img_name=(ImageView)view.findViewById(R.id.img_name);
		final ImageView img_work=(ImageView)view.findViewById(R.id.img_work);
		final ImageView img_big=(ImageView)view.findViewById(R.id.img_big);
		// Each option turns its own check mark on, turns the other two off and stores its number,
		// so exactly one question is marked at a time.
		opt1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				img_name.setImageResource(R.drawable.btn_check_on);
				img_work.setImageResource(R.drawable.btn_check_off);
				img_big.setImageResource(R.drawable.btn_check_off);
				questionType=1;
			}});
		opt2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				img_name.setImageResource(R.drawable.btn_check_off);
				img_work.setImageResource(R.drawable.btn_check_on);
				img_big.setImageResource(R.drawable.btn_check_off);
				questionType=2;
			}});
		opt3.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				img_name.setImageResource(R.drawable.btn_check_off);
				img_work.setImageResource(R.drawable.btn_check_off);
				img_big.setImageResource(R.drawable.btn_check_on);
				questionType=3;
			}});
		//赋值
		SpannableStringBuilder style=new SpannableStringBuilder(                 
			    "你为"+info.getNickname()+"助力可以询问她以下其中一个问题：");                
			// The red span starts at index 2 because the prefix before the nickname is two
			// characters long. For a nickname of length 3 the span covers indices 2 to 5, exactly
			// the nickname.
			style.setSpan(new ForegroundColorSpan(Color.RED),2, 2+info.getNickname().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE); 
			titleText.setText(style);
		// The prize id is turned into a string here and later sent as the only recipient in the
		// message.
		final String helpId=new StringBuilder().append(info.getPrizeId()).toString();	
		TextView bonusNumText=(TextView)view.findViewById(R.id.txt_bonus_num);
		// Tapping this text only closes the dialog, without sending anything.
		bonusNumText.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
			
		});
		confirmBtn.setText("为她助力");
	    // The dialog is closed before sending, and the question sent is whatever questionType
	    // holds at the moment of the tap.
	    confirmBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				sendQuestion(helpId);
			}
	    });
		dialog.setContentView(view);
		dialog.show();
	}
	
	/**
	 * Builds the JSON message: own uid as fid, the help id in a one-element tid array, a message
	 * id from ChatManager, the server time, the question text and the bonus.
	 */
	private void sendQuestion(String helpId){
		String meId = AppCtx.getString2(AppCtx.KEY_UID);
		JSONObject jsonObject = new JSONObject();
		String mid = String.valueOf(ChatManager.getInstance().nextMessageId());
		long data = ChatManager.getInstance().getServerTime();
		try {
			jsonObject.put("fid", meId);
			JSONArray toJsonArray = new JSONArray();
			toJsonArray.put(helpId);
			jsonObject.put("mtp", 6);
			jsonObject.put("tid", toJsonArray);
			jsonObject.put("m", mid);
			if(prizeText.equals(""))
				prizeText="助力墙奖品";
			// A questionType outside 1 to 3 adds no mct field, and the message is sent without
			// question text.
			switch(questionType){
			case 1:
				jsonObject.put("mct", "请问你叫什么名字！###"+prizeText);
				break;
			case 2:
				jsonObject.put("mct", "请问你是做什么工作的！###"+prizeText);
				break;
			case 3:
				jsonObject.put("mct", "请问你喜欢比你大的男生吗！###"+prizeText);
				break;
			}
			
			jsonObject.put("d", data);
			jsonObject.put("mv", 5);
			jsonObject.put("w", 4);
			jsonObject.put("bx", bonus );
		}catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}
		NetData netData = new NetData(meId, 6,
				jsonObject.toString());
		// The callback is created here, so it captures currentInfo as it stands at the moment of
		// sending.
		ChatManager.getInstance().send(netData,
				new BoostResultCallback());
	}
	
	@Override
	public int getCount(){
		return items.size();
	}
	
	@Override
	public Object getItem(int position){
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position){
		return position;
	}
	
	public HelpWallAdapter(Context context, List items){
		inflater=LayoutInflater.from(context);
        this.items=items;
        this.context=context;
        mImageLoader=ImageLoader.getInstance();
        initImageOptions();
	}
	
	private void initImageOptions() {
        imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_default_avatar)
            .showImageForEmptyUri(R.drawable.ic_default_avatar_unload)
            .showImageOnFail(R.drawable.ic_default_avatar_unload)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		HelpWallViewHolder holder;
		// The holder is stored as the row view's tag and reused when the list hands back a
		// recycled view.
		if (convertView==null){
			holder = new HelpWallViewHolder(this);
			convertView=inflater.inflate(R.layout.view_help_wall_list_item, null);
			holder.avatar=(ImageView)convertView.findViewById(R.id.img_help_avatar);
			holder.badge=(ImageView)convertView.findViewById(R.id.img_help_badge);
			holder.title=(TextView)convertView.findViewById(R.id.txt_list_default_text);
			holder.actionButton=(TextView)convertView.findViewById(R.id.btn_opt);
			holder.timeText=(TextView)convertView.findViewById(R.id.txt_list_time);
			convertView.setTag(holder);
		}else{
			holder=(HelpWallViewHolder)convertView.getTag();
		}
		// Final so the click listener below can refer to this row's entry.
		final OrderInfoHolder info=(OrderInfoHolder)items.get(position);
		if(info.isOnline())
			holder.badge.setVisibility(View.VISIBLE);
		else
			holder.badge.setVisibility(View.GONE);
		holder.title.setText(info.getNickname());
		// Loaded with imageOptions, so the placeholders built in the constructor apply to these
		// avatars.
		this.mImageLoader.displayImage(info.getAvatar(), holder.avatar, imageOptions);
		if(info.isStatus()==false)
			holder.actionButton.setBackgroundResource(R.drawable.btn_zanhelp);
		else
			holder.actionButton.setBackgroundResource(R.drawable.btn_hasboosted);
		// A new listener is attached on every bind so a recycled row view always acts on its
		// current entry.
		holder.actionButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Entries whose status is already true ignore taps, so the dialog opens only for
				// entries not yet boosted.
				if(!info.isStatus()){
					currentInfo=info;
					showQuestionDialog(info);
				}
			}});
		// The stored time is in seconds and TimeUtil is passed milliseconds: 90 becomes 90,000.
		// Multiplying by a long keeps values above about 2,147,483 seconds from overflowing int.
		String timeStr=TimeUtil.formatTimeAgo(info.getTime()*1000L);
		holder.timeText.setText(timeStr);
		return convertView;
		
	}
	
	/**
	 * Acts on currentInfo as it stood when the message was sent.
	 */
	class BoostResultCallback implements ChatActionCallback {
		/**
		 * Initialised when the callback is constructed, so a later tap on another row that changes
		 * currentInfo does not redirect this result.
		 */
		private final OrderInfoHolder targetInfo = currentInfo;

		@Override
		public void onSuccess(int code, String result, String messageId) {
			// Setting status to true switches the button background on the next bind and makes
			// later taps on this entry ignored.
			targetInfo.addBoostNum();
			targetInfo.setStatus(true);
			notifyDataSetChanged();
		}

		@Override
		public void onFailure(int code, String message,
				ChatActionResult actionResult) {
			// The entry is left unchanged, so its button stays tappable for another attempt.
			ToastUtil.showToast(context, R.string.boost_error , Toast.LENGTH_SHORT);

		}
	}
	
}
