package com.midalio.android.fate_it.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.ProductAdapter;
import com.midalio.android.fate_it.json.ResponseParser;
import com.midalio.android.fate_it.network.BaseTask;
import com.midalio.android.fate_it.network.ResponseTask;
import com.midalio.android.fate_it.network.TaskListener;
import com.midalio.android.fate_it.utils.RequestSigner;
import com.midalio.android.fate_it.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 包月写信: the monthly letter packages. A package is bought through Pay_Act (request 1004); a
 * completed payment is passed back as result 1004.
 */
public class MonthlyLetterExAct extends BaseActivity implements TaskListener {
	private List products = new ArrayList();
	private ProductAdapter adapter;
	private View loadingLayout, errorLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monthly_letter);
		initWindowViews();
		setTitle("包月写信");
		setTitleTextSize(20);
		setLeftButtonBackground(R.drawable.common_back);
		setLeftClickListener(new MonthlyLetterBackListener(this));
		loadingLayout = findViewById(R.id.loading_layout);
		errorLayout = findViewById(R.id.error_layout);
		adapter = new ProductAdapter(this, products);
		((ListView) findViewById(R.id.monthly_list)).setAdapter(adapter);
		loadProducts();
	}

	private void loadProducts() {
		String ts = TimeUtil.currentTimestampString();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("ts", ts);
		params.put("type", 4);
		params.put("id", 1);
		String url = FateApiClient.getInstance().payListUrl + "?ts=" + ts + "&hash="
				+ RequestSigner.buildSignature(params, null) + "&type=4&id=1";
		ResponseTask task = new ResponseTask(this, url, 0);
		task.setListener(this);
		task.execute();
	}

	@Override
	public void onSuccess(BaseTask task) {
		loadingLayout.setVisibility(View.GONE);
		try {
			products.addAll(new ResponseParser().parsePriceOptions(((ResponseTask) task).notifySuccess()));
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			errorLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFailure(BaseTask task, Exception e) {
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1004 && resultCode == 1008) {
			setResult(1004);
			finish();
		}
	}
}
