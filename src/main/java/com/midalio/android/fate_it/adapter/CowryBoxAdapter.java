/*
 * Binds a list of CowryOrder prize records to rows showing name, open time, thumbnail, a status
 * label and an action button. getView picks the label and the button's listener from each order's
 * status, delivery status and prize type. Phone-number claims, goods claims, logistics views and
 * other taps are handed to separate listener classes that reach back into this adapter's fields.
 * Those listeners share orderId, pos, items, context, activity and the static uiHandler, so
 * setHandler must run before a phone number is submitted.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.midalio.android.fate_it.AppCtx;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.CowryOrder;
import com.midalio.android.fate_it.ui.SwitchableListView;

import java.util.List;

public class CowryBoxAdapter extends BaseAdapter {

	Context context;

	/**
	 * Shared by every instance; PhoneInputCallback posts submitted phone numbers here, so it stays
	 * null until setHandler runs.
	 */
	static Handler uiHandler = null;

	/**
	 * Order id and position of the row being claimed; PhoneInputClickListener sets them from the
	 * tapped button.
	 */
	int orderId;

	int pos;

	/**
	 * Set only by the three-argument constructor; the goods-claim confirm path calls its
	 * notifyParent, so an adapter built with the two-argument constructor leaves it null.
	 */
	SwitchableListView activity;

	private LayoutInflater inflater;

	/**
	 * Raw list whose elements getView casts to CowryOrder; the listeners read and update these
	 * same objects by position.
	 */
	List items;

	private ImageLoader imageLoader;

	private DisplayImageOptions displayOptions;

	public CowryBoxAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
		// Every image state uses the same placeholder drawable; results are cached in memory and
		// on disk, and RGB_565 stores two bytes per pixel instead of four.
		this.displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.zhanweifu)
				.showImageForEmptyUri(R.drawable.zhanweifu)
				.showImageOnFail(R.drawable.zhanweifu)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public CowryBoxAdapter(SwitchableListView activity, Context context, List items) {
		this(context, items);
		this.activity = activity;
	}

	public static void setHandler(Handler h) {
		uiHandler = h;
	}

	/**
	 * Acts only when a user profile is loaded; for what equal to -2, as sent by
	 * RefreshClickListener, it makes sure a matchmaker avatar and nickname are saved.
	 */
	void handleResult(int what) {
		if (UserManager.getInstance().getProfile() != null) {
			String userName = "" + UserManager.getInstance().getProfile().getUid();

			if (what == -2) {
				pickRandomPair();
			}
		}

	}

	/**
	 * Returns the saved matchmaker avatar and nickname. When either is missing, it picks one index
	 * for both resource arrays so the pair stays matched, then saves both so later calls reuse
	 * them.
	 */
	private String[] pickRandomPair() {
		String avatar = AppCtx.getSavedString(AppCtx.KEY_MATCHMAKER_AVATAR);

		String nickname = AppCtx.getSavedString(AppCtx.KEY_MATCHMAKER_NICKNAME);

		if (avatar == null || nickname == null) {
			String[] avatars = this.context.getResources().getStringArray(
					R.array.mail_matchmaker_avatar_url);

			String[] nicknames = this.context.getResources().getStringArray(
					R.array.mail_matchmaker_nickname);

			// Math.random() is in [0, 1), so the index runs 0 to 9; a draw of 0.42 gives index 4.
			int index = (int) (Math.random() * 10);

			avatar = avatars[index];

			nickname = nicknames[index];

			AppCtx.putString(AppCtx.KEY_MATCHMAKER_AVATAR, avatar);
			AppCtx.putString(AppCtx.KEY_MATCHMAKER_NICKNAME, nickname);
		}

		return new String[]{avatar, nickname};
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {

		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, final View convertView,
			ViewGroup parent) {

		View view = convertView;

		BoxViewHolder holder;

		// A new row is inflated and its views looked up once; a recycled row reuses the holder
		// kept in its tag.
		if (view == null) {
			holder = new BoxViewHolder();

			view = this.inflater.inflate(
					R.layout.cowry_box_item, null);

			holder.nameText = (TextView) view
					.findViewById(R.id.cowry_box_item_name);

			holder.timeText = (TextView) view
					.findViewById(R.id.cowry_box_item_time);

			holder.statusText = (TextView) view
					.findViewById(R.id.cowry_box_item_status);

			holder.actionButton = (Button) view
					.findViewById(R.id.cowry_box_item_button);

			holder.imageView = (ImageView) view
					.findViewById(R.id.cowry_box_item_avatar);

			view.setTag(holder);

		} else {
			holder = (BoxViewHolder) view.getTag();
		}

		// status: 0 unclaimed, 1 awaiting shipment, 2 shipped, 3 completed
		int status = ((CowryOrder) this.items.get(position)).getStatus();

		// orderId and pos are overwritten on each bind, so until a phone-claim tap resets them
		// they describe whichever row was drawn last.
		this.orderId = ((CowryOrder) this.items.get(position)).getId();

		int deliveryStatus = ((CowryOrder) this.items.get(position)).getExpressStatus();

		String prizeType = ((CowryOrder) this.items.get(position)).getType();

		this.pos = position;

		// PhoneInputClickListener reads this position tag back as an Integer to find the tapped
		// order.
		holder.actionButton.setTag(position);

		// Reset on each bind because a recycled row may have been a completed one whose button was
		// hidden.
		holder.actionButton.setVisibility(View.VISIBLE);

		// Branches are checked in order and the first match wins. An order with status 3 but
		// delivery status 1 shows as awaiting shipment, and delivery status 2 shows as shipped
		// only for prize type 0.
		if ((status == 0)
				&& (deliveryStatus == 0)) {

			holder.statusText.setText("未领取");

			holder.actionButton.setText("点击领取");

			holder.statusText.setTextColor(this.context.getResources()
					.getColor(R.color.homeopenvipback));

			// Type 1 prizes are claimed by entering a phone number and type 0 through a confirm
			// dialog; other types get no new listener here.
			if (prizeType.equals("1"))
				holder.actionButton
						.setOnClickListener(new PhoneInputClickListener(this));
			else if (prizeType.equals("0")) {
				holder.actionButton
						.setOnClickListener(new ClaimDialogClickListener(this));
			}
		} else if ((status == 1)
				|| (deliveryStatus == 1)) {

			holder.actionButton.setText("联系客服");

			holder.statusText.setText("待发货");

			holder.statusText.setTextColor(this.context.getResources()
					.getColor(R.color.homeopenvipback));

			// The tap goes to handleResult with code -2.
			holder.actionButton
					.setOnClickListener(new RefreshClickListener(this));
		} else if ((deliveryStatus == 2) && (prizeType.equals("0"))) {

			// The delivery details are read at bind time and captured by the listener, so the
			// logistics screen shows the values from this bind.
			String company = ((CowryOrder) this.items.get(position)).getExpressCompany();

			String logisticsNum = ((CowryOrder) this.items.get(position)).getExpressNo();

			String logisticsid = ((CowryOrder) this.items.get(position)).getExpressId();

			holder.actionButton.setText("查看物流");

			holder.statusText.setText("已发货");

			holder.statusText.setTextColor(this.context.getResources()
					.getColor(R.color.homeopenvipback));

			holder.actionButton.setOnClickListener(new LogisticsClickListener(this, company, logisticsNum, logisticsid));

		} else if ((status == 3)
				|| (deliveryStatus == 3)) {

			// A completed row hides its button and greys its label, and the order itself is set to
			// status 3, so the shared item reads as completed even when only its delivery status
			// was 3.
			holder.actionButton.setVisibility(View.GONE);

			holder.statusText.setText("已完成");

			holder.statusText
					.setTextColor(this.context.getResources().getColor(
							R.color.filter_text_gray_color));

			((CowryOrder) this.items.get(position))
					.setStatus(3);

		}

		// Name, time and thumbnail are set on every bind regardless of branch, replacing whatever
		// a recycled row showed.
		holder.nameText.setText(((CowryOrder) this.items.get(position)).getName());

		holder.timeText.setText("宝箱开启时间："
				+ ((CowryOrder) this.items.get(position)).getPrizeTime());

		// The loader shows the placeholder until the thumbnail has loaded into the row's
		// ImageView.
		this.imageLoader.displayImage(((CowryOrder) this.items.get(position)).getThumb(),
				holder.imageView, this.displayOptions);

		return view;
	}

}
