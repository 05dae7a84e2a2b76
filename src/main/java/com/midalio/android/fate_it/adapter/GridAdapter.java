/*
 * Lays out a list of CardRow objects as rows of three square user cards, each with avatar, sex
 * icon, badge, online marker, nickname and subtitle. getView inflates a three-cell row once,
 * builds a GridRowHolder with one GridCellHolder per cell, sizes the cells from the display width
 * and reuses them through the row tag. Each bind then fills the cells from the row's first, second
 * and third CardItem and hides empty slots. It also gives each avatar a listener that opens that
 * user's profile.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.CardItem;
import com.midalio.android.fate_it.bean.CardRow;

import java.util.List;

public class GridAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Package-visible so the click listeners can cast it to Activity when opening a profile, which
	 * means it must be an Activity.
	 */
	Context context;

	/**
	 * Holds CardRow objects, one per list row, so getCount is the number of rows, not of cards.
	 */
	private List items;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;

	public GridAdapter(Context context, List items) {
		super();

		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;

		this.imageLoader = ImageLoader.getInstance();

		initOptions();
	}
	
	/**
	 * Loading and failed images share one drawable and a missing URL uses another; images are
	 * cached in memory and on disk and decoded as RGB_565.
	 */
	private void initOptions(){
		this.displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_photo_loading)
			.showImageForEmptyUri(R.drawable.ic_stub)
			.showImageOnFail(R.drawable.ic_photo_loading)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		GridRowHolder holder;

		// Only a freshly inflated row does the lookups and sizing; a recycled row takes its holder
		// from the tag and keeps its earlier size.
		if (view == null) {
			holder = new GridRowHolder(this);

			view = this.inflater.inflate(R.layout.grid_row_three, null);

			// The three included cells share the same inner view ids, so each lookup is scoped to
			// its own cell view rather than to the whole row.
			View cell1, cell2, cell3;

			cell1 = view.findViewById(R.id.grid_item_1);

			cell2 = view.findViewById(R.id.grid_item_2);

			cell3 = view.findViewById(R.id.grid_item_3);

			// Each holder keeps a reference to this adapter as its outer field.
			holder.first = new GridCellHolder(this);

			holder.second = new GridCellHolder(this);

			holder.third = new GridCellHolder(this);

			holder.first.container = (RelativeLayout) cell1
					.findViewById(R.id.grid_cell_container);

			holder.first.imageView = (ImageView) cell1
					.findViewById(R.id.grid_cell_avatar);

			holder.first.statusIcon = (ImageView) cell1
					.findViewById(R.id.grid_cell_type);

			holder.first.badgeIcon = (ImageView) cell1
					.findViewById(R.id.grid_cell_badge);

			holder.first.actionIcon = (ImageView) cell1
					.findViewById(R.id.grid_cell_action);

			holder.first.titleText = (TextView) cell1
					.findViewById(R.id.grid_cell_name);

			holder.first.subtitleText = (TextView) cell1
					.findViewById(R.id.grid_cell_location);

			holder.second.container = (RelativeLayout) cell2
					.findViewById(R.id.grid_cell_container);

			holder.second.imageView = (ImageView) cell2
					.findViewById(R.id.grid_cell_avatar);

			holder.second.statusIcon = (ImageView) cell2
					.findViewById(R.id.grid_cell_type);

			holder.second.badgeIcon = (ImageView) cell2
					.findViewById(R.id.grid_cell_badge);

			holder.second.actionIcon = (ImageView) cell2
					.findViewById(R.id.grid_cell_action);

			holder.second.titleText = (TextView) cell2
					.findViewById(R.id.grid_cell_name);

			holder.second.subtitleText = (TextView) cell2
					.findViewById(R.id.grid_cell_location);

			holder.third.container = (RelativeLayout) cell3
					.findViewById(R.id.grid_cell_container);

			holder.third.imageView = (ImageView) cell3
					.findViewById(R.id.grid_cell_avatar);

			holder.third.statusIcon = (ImageView) cell3
					.findViewById(R.id.grid_cell_type);

			holder.third.badgeIcon = (ImageView) cell3
					.findViewById(R.id.grid_cell_badge);

			holder.third.actionIcon = (ImageView) cell3
					.findViewById(R.id.grid_cell_action);

			holder.third.titleText = (TextView) cell3
					.findViewById(R.id.grid_cell_name);

			holder.third.subtitleText = (TextView) cell3
					.findViewById(R.id.grid_cell_location);

			// three square cells share one row
			int cellWidth = Math.round(FateApiClient.getInstance().displayWidth/3) - 1;

			// One params object is applied to all three cells, giving each the same width and
			// height. For example, a displayWidth of 1080 gives cells 359 by 359. This is set only
			// when a row is created.
			ViewGroup.LayoutParams params = holder.first.container.getLayoutParams();

			// The width is a third of the display less one pixel; a 720-pixel display gives 239,
			// so the three cells take 717 pixels.
			params.width = cellWidth;

			params.height = cellWidth;

			holder.first.container.setLayoutParams(params);

			holder.second.container.setLayoutParams(params);

			holder.third.container.setLayoutParams(params);

			view.setTag(holder);

		} else {
			holder = (GridRowHolder) view.getTag();
		}

		// Any of the three cards may be null, and a null card hides its cell.
		CardItem cellData1 = ((CardRow) this.items.get(position)).getFirst();

		CardItem cellData2 = ((CardRow) this.items.get(position)).getSecond();

		CardItem cellData3 = ((CardRow) this.items.get(position)).getThird();

		// INVISIBLE rather than GONE keeps the empty cell's space, so the remaining cells stay in
		// their columns. Visibility is set again on every bind because the row may be recycled.
		if (cellData1 == null) {
			holder.first.container.setVisibility(View.INVISIBLE);
		} else {
			holder.first.container.setVisibility(View.VISIBLE);

			imageLoader.displayImage(cellData1.getAvatar(),holder.first.imageView,displayOptions);

			// Sex 2 shows the girl icon and a star badge when hot is non-zero. Any other sex value
			// shows the boy icon and a VIP badge when isVip is true, so sex 1 without VIP hides
			// the badge.
			if (cellData1.getSex() == 2) {
				holder.first.statusIcon
						.setBackgroundResource(R.drawable.grid_sex_girl);

				if (cellData1.getHot() == 0) {
					holder.first.badgeIcon.setVisibility(View.GONE);
				} else {

					holder.first.badgeIcon.setVisibility(View.VISIBLE);

					holder.first.badgeIcon
							.setBackgroundResource(R.drawable.grid_star_girl);
				}

			} else {
				holder.first.statusIcon
						.setBackgroundResource(R.drawable.grid_sex_boy);

				if (cellData1.isVip() == false) {
					holder.first.badgeIcon.setVisibility(View.GONE);
				} else {
					holder.first.badgeIcon.setVisibility(View.VISIBLE);

					holder.first.badgeIcon
							.setBackgroundResource(R.drawable.grid_vip_boy);
				}
			}

			// The action icon marks online users and is hidden for everyone else.
			if (cellData1.isOnline()) {
				holder.first.actionIcon.setVisibility(View.VISIBLE);
			} else {
				holder.first.actionIcon.setVisibility(View.GONE);
			}

			holder.first.titleText.setText(cellData1.getNickname());

			// Appending an empty string makes setText receive a String whatever the subtitle's
			// type.
			holder.first.subtitleText.setText(cellData1.getSubtitle() + "");

			// The first avatar gets GridShareClickListener, the second GridDetailClickListener and
			// the third GridActionClickListener; all three open the same profile screen with the
			// card's uid, nickname and sex.
			holder.first.imageView
					.setOnClickListener(new GridShareClickListener(this,
							cellData1));
		}

		// The second cell follows the same steps as the first.
		if (cellData2 == null) {
			holder.second.container.setVisibility(View.INVISIBLE);
		} else {
			holder.second.container.setVisibility(View.VISIBLE);

			imageLoader.displayImage(cellData2.getAvatar(),holder.second.imageView,displayOptions);

			if (cellData2.getSex() == 2) {
				holder.second.statusIcon
						.setBackgroundResource(R.drawable.grid_sex_girl);

				if (cellData2.getHot() == 0) {
					holder.second.badgeIcon.setVisibility(View.GONE);
				} else {
					holder.second.badgeIcon.setVisibility(View.VISIBLE);

					holder.second.badgeIcon
							.setBackgroundResource(R.drawable.grid_star_girl);
				}

			} else {
				holder.second.statusIcon
						.setBackgroundResource(R.drawable.grid_sex_boy);

				if (cellData2.isVip() == false) {
					holder.second.badgeIcon.setVisibility(View.GONE);
				} else {
					holder.second.badgeIcon.setVisibility(View.VISIBLE);

					holder.second.badgeIcon
							.setBackgroundResource(R.drawable.grid_vip_boy);
				}
			}

			if (cellData2.isOnline()) {
				holder.second.actionIcon.setVisibility(View.VISIBLE);
			} else {
				holder.second.actionIcon.setVisibility(View.GONE);
			}

			holder.second.titleText.setText(cellData2.getNickname());

			holder.second.subtitleText.setText(cellData2.getSubtitle() + "");

			holder.second.imageView
					.setOnClickListener(new GridDetailClickListener(this,
							cellData2));
		}

		// The third cell follows the same steps again.
		if (cellData3 == null) {
			holder.third.container.setVisibility(View.INVISIBLE);
		} else {
			holder.third.container.setVisibility(View.VISIBLE);

			imageLoader.displayImage(cellData3.getAvatar(),
					holder.third.imageView, this.displayOptions);

			if (cellData3.getSex() == 2) {
				holder.third.statusIcon
						.setBackgroundResource(R.drawable.grid_sex_girl);

				if (cellData3.getHot() == 0) {
					holder.third.badgeIcon.setVisibility(View.GONE);
				} else {
					holder.third.badgeIcon.setVisibility(View.VISIBLE);

					holder.third.badgeIcon
							.setBackgroundResource(R.drawable.grid_star_girl);
				}

			} else {
				holder.third.statusIcon
						.setBackgroundResource(R.drawable.grid_sex_boy);

				if (cellData3.isVip() == false) {
					holder.third.badgeIcon.setVisibility(View.GONE);
				} else {
					holder.third.badgeIcon.setVisibility(View.VISIBLE);

					holder.third.badgeIcon
							.setBackgroundResource(R.drawable.grid_vip_boy);
				}
			}

			if (cellData3.isOnline()) {
				holder.third.actionIcon.setVisibility(View.VISIBLE);
			} else {
				holder.third.actionIcon.setVisibility(View.GONE);
			}

			holder.third.titleText.setText(cellData3.getNickname());

			holder.third.subtitleText.setText(cellData3.getSubtitle() + "");

			holder.third.imageView
					.setOnClickListener(new GridActionClickListener(this,
							cellData3));
		}

		return view;
	}

}
