/*
 * Binds a list of LabelValueInfo products into product_item rows: a title, a price with an
 * enlarged figure, a three-part detail line with a colored middle, an optional struck-through
 * original price, an optional discount note and an action button. Rows are reused through a
 * ProductViewHolder kept in the view tag, so each optional view is hidden first and shown only
 * when its value is present. Only the first row carries the badge.
 */
package com.midalio.android.fate_it.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.bean.LabelValueInfo;

import java.util.List;

public class ProductAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List products;
	Context context;

	public ProductAdapter(Context context, List products) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.products = products;
	}

	public int getCount() {
		return this.products.size();
	}

	public Object getItem(int position) {
		return this.products.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder holder = null;
		if (convertView == null) {
			holder = new ProductViewHolder(this);

			convertView = inflater.inflate(R.layout.product_item, null);

			holder.titleText = ((TextView) convertView
					.findViewById(R.id.prdTitleText));

			holder.priceText = ((TextView) convertView
					.findViewById(R.id.prdPriceText));

			holder.detailText = ((TextView) convertView
					.findViewById(R.id.prdDetailText));

			holder.originalPriceText = ((TextView) convertView
					.findViewById(R.id.prdOriginalPriceText));

			holder.noteText = ((TextView) convertView
					.findViewById(R.id.prdNoteText));

			holder.badgeImage = ((ImageView) convertView
					.findViewById(R.id.badgeImage));

			holder.actionButton = ((Button) convertView
					.findViewById(R.id.prdActionBtn));
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}
		LabelValueInfo product = (LabelValueInfo) products.get(position);
		holder.titleText.setText(product.getName());

		// Hidden first so a recycled row loses the badge; only position 0 shows it.
		holder.badgeImage.setVisibility(View.GONE);
		if (position == 0)
			holder.badgeImage.setVisibility(View.VISIBLE);

		// the number between the prefix and suffix is drawn larger
		String priceStr = "平均￥" + product.getPrice() + "/天";
		SpannableString spannableString = new SpannableString(priceStr);
		// The spans use fixed prefix and suffix lengths. Price 15 gives 平均￥15/天, where 平均 (0 to 2)
		// and /天 (5 to 7) stay at normal size and ￥15 (2 to 5) is drawn 1.5 times larger, so the
		// currency sign grows along with the number.
		spannableString.setSpan(new RelativeSizeSpan(1F), 0, "平均".length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new RelativeSizeSpan(1.5F), "平均".length(),
				priceStr.length() - "/天".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new RelativeSizeSpan(1.0F), priceStr.length()
				- "/天".length(), priceStr.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.priceText.setText(spannableString);

		String description = product.getDescription();
		// Splits on single spaces, and only the first three parts are used, joined without spaces.
		// "a b c d" shows "abc" with "b" colored. With fewer than three parts detailText is
		// cleared.
		String[] splits = description.split(" ");
		if (splits.length > 2) {
			String splitStr1 = splits[0];
			String splitStr2 = splits[1];
			String splitStr3 = splits[2];

			// the middle part is highlighted
			String sourceStr = splitStr1 + splitStr2 + splitStr3;
			spannableString = new SpannableString(sourceStr);
			// The color covers the second part exactly: for parts x, yy and z the text is xyyz and
			// the span runs from 1 to 4 minus 1, that is 1 to 3. Consecutive spaces yield empty
			// parts, and these still count among the three.
			spannableString.setSpan(new ForegroundColorSpan(context
					.getResources().getColor(R.color.picker_pink_color)), splitStr1
					.length(), (sourceStr).length() - splitStr3.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.detailText.setText(spannableString);
		} else {
			holder.detailText.setText("");
		}

		String originalPriceStr = product.getOriginalPrice();
		// Hidden first and shown only for a non-null, non-empty value, struck through over its
		// full length.
		holder.originalPriceText.setVisibility(View.GONE);
		if (originalPriceStr != null && !"".equals(originalPriceStr)) {
			spannableString = new SpannableString(originalPriceStr);
			spannableString.setSpan(new StrikethroughSpan(), 0, (originalPriceStr)
					.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.originalPriceText.setText(spannableString);
			holder.originalPriceText.setVisibility(View.VISIBLE);
		}

		// The discount note follows the same reset-then-show rule.
		holder.noteText.setVisibility(View.GONE);
		if (product.getDiscount() != null && !"".equals(product.getDiscount())) {
			holder.noteText.setText(product.getDiscount());
			holder.noteText.setVisibility(View.VISIBLE);
		}

		// A fresh listener on each bind, so a recycled button acts on the product at this
		// position.
		holder.actionButton
				.setOnClickListener(new ProductActionListener(this, product));

		return convertView;
	}
}
