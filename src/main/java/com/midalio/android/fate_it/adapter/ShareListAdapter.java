/*
 * Shows a list of ShareItem entries as rows with title, subtitle, HTML-rendered status text, icon
 * and an action image. The adapter itself listens to every action image: each row's item is stored
 * in the image's tag. onClick then chooses what to open from that item's icon resource: a task
 * screen, a WeChat share, or the Sina or Tencent share activity.
 */
package com.midalio.android.fate_it.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.UserManager;
import com.midalio.android.fate_it.bean.ShareItem;
import com.midalio.android.fate_it.ui.SinaShareAct;
import com.midalio.android.fate_it.ui.TencentShareAct;
import com.midalio.android.fate_it.utils.ActivityNavigator;
import com.midalio.android.fate_it.utils.WeChatShare;

import java.util.List;

public class ShareListAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;

	private LayoutInflater inflater;

	private List items;

	private WeChatShare shareHelper;

	public ShareListAdapter(Context context, List items) {
		super();

		this.context = context;

		this.inflater = LayoutInflater.from(context);

		this.items = items;

		// One share helper is built per adapter and reused for every friends-share tap.
		this.shareHelper = new WeChatShare(context);
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, final View convertView,
			ViewGroup container) {
		View view = convertView;

		ShareViewHolder holder;

		if (view == null) {
			holder = new ShareViewHolder(this);

			view = this.inflater.inflate(R.layout.share_list_item, null);

			holder.titleText = (TextView) view
					.findViewById(R.id.share_list_item_title);

			holder.subtitleText = (TextView) view
					.findViewById(R.id.share_list_item_subtitle);

			holder.contentText = (TextView) view
					.findViewById(R.id.share_list_item_content);

			holder.image = (ImageView) view
					.findViewById(R.id.share_list_item_image);

			holder.actionIcon = (ImageView) view
					.findViewById(R.id.share_list_item_action);

			view.setTag(holder);
		} else {
			holder = (ShareViewHolder) view.getTag();
		}

		final ShareItem item = (ShareItem) this.items.get(position);

		holder.titleText.setText(item.getTitle());

		holder.subtitleText.setText(item.getSubtitle());

		// The status text is parsed as HTML, so tags in it format the text instead of being shown.
		holder.contentText.setText(Html.fromHtml(item.getStatusText()));

		holder.image.setImageResource(item.getIconRes());

		// The item rides in the tag so the single shared listener knows which row was tapped.
		holder.actionIcon.setTag(item);

		holder.actionIcon.setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		// Only the action image is handled; any other view passed here does nothing.
		switch (v.getId()) {
		case R.id.share_list_item_action:
			ShareItem item = (ShareItem) v.getTag();

			// the item's icon tells which action it offers
			switch (item.getIconRes()) {
			case R.drawable.boy_icon:

				ActivityNavigator.openTaskDown((Activity) this.context);

				break;
			case R.drawable.friends_icon:
				// Needs a loaded profile. Gender 1 selects one invitation text and any other value
				// the other; the helper receives gender plus one, so gender 1 passes 2.
				int sex = UserManager.getInstance().getProfile().getGender();
				String content;

				if (sex == 1) {
					content = "我在缘份吧，这里有很多真实美女，交友约会成功率很高，快来玩吧。";
				} else {
					content = "我在缘份吧，这里有很多帅哥，恋爱交友最靠谱，邀请你来。";
				}

				this.shareHelper.share(1, sex + 1, "http://share.example/phone-tg.htm",
						"缘份吧同城交友恋爱约会神器", content, "zyb");

				break;
			// Both social shares start their activity for a result with request code 0 and
			// request_type 1, so the hosting Activity gets the outcome in onActivityResult.
			case R.drawable.weibo_icon:
				((Activity) this.context).startActivityForResult(new Intent(this.context, SinaShareAct.class).putExtra("request_type", 1), 0);
				break;
			case R.drawable.qq_icon:
				((Activity) this.context).startActivityForResult(new Intent(this.context, TencentShareAct.class).putExtra("request_type", 1), 0);
				break;
			}

			break;
		}
	}

}
