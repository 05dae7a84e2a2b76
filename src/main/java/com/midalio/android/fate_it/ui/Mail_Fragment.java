package com.midalio.android.fate_it.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.midalio.android.fate_it.FateApiClient;
import com.midalio.android.fate_it.R;
import com.midalio.android.fate_it.adapter.MailSummaryAdapter;
import com.midalio.android.fate_it.ui.custom.RefreshListener;
import com.midalio.android.fate_it.ui.custom.XListView;
import com.midalio.android.fate_it.utils.MailListController;

import java.util.ArrayList;
import java.util.List;

public class Mail_Fragment extends Fragment implements RefreshListener
{
	private List mailList = new ArrayList();
	private XListView listView;
	private MailSummaryAdapter mailAdapter;
	Context context;
	
	// header views
	private View headerView;
	private TextView newMailView;
	private TextView newLikeView;
	private TextView newVisitView;
	
	// second header view
	private View footerView;
	private TextView footerCountView;
	
	/**
	 * Initialize the views
	 * 
	 * @param view
	 */
	private void initViews(View view)
	{
		/****** header views ******/
		headerView = LayoutInflater.from(context).inflate(R.layout.mail_fragment_header, null);
		
		newMailView = (TextView) headerView.findViewById(R.id.new_mail_count);
		newMailView.setVisibility(View.INVISIBLE);
		
		newLikeView = (TextView) headerView.findViewById(R.id.new_like_count);
		newLikeView.setVisibility(View.INVISIBLE);
		
		newVisitView = (TextView) headerView.findViewById(R.id.new_visit_count);
		newVisitView.setVisibility(View.GONE);
		
		headerView.setOnClickListener(new MailHeaderClickListener(this));
		
		/****** second header view ******/
		footerView = LayoutInflater.from(context).inflate(R.layout.mail_fragment_footer, null);
		footerCountView = (TextView) footerView.findViewById(R.id.footer_count);
		footerCountView.setVisibility(View.INVISIBLE);
		footerView.setOnClickListener(new MailFooterClickListener(this));
		
		
		setFooterCount(MailListController.getInstance(context).getExtraCount());
		setMailCount(MailListController.getInstance(context).getPendingCount());
		
		listView = (XListView) view.findViewById(R.id.lv_letter);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		
		listView.addHeaderView(headerView);
		listView.addHeaderView(footerView);
		
		mailAdapter = new MailSummaryAdapter(context, mailList);
		listView.setAdapter(mailAdapter);
	}
	
	/**
	 * @stopRefresh: stop the refresh progress after finishes
	 */
	public void stopRefresh()
	{
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	public void setMailCount(int count)
	{
		if(newLikeView != null)
		{
			if(count > 0) {
				newLikeView.setText(count+"");
				newLikeView.setVisibility(View.VISIBLE);
			}
			else {
				newLikeView.setText(count+"");
				newLikeView.setVisibility(View.GONE);
			}
		}
	}

	public void setSayHiList(List list)
	{
		mailList.clear();
		mailList.addAll(list);
		if (mailAdapter != null)
			mailAdapter.notifyDataSetChanged();
	}

	public void setFooterCount(int count)
	{
		if(footerCountView != null)
		{
			if(count > 0) {
				footerCountView.setText(count+"");
				footerCountView.setVisibility(View.VISIBLE);
			}
			else {
				footerCountView.setText(count+"");
				footerCountView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onRefresh()
	{
		if (!MailListController.getInstance(context).refresh())
		{
			stopRefresh();
		}
		else
			stopRefresh();
	}

	@Override
	public void onLoadMore()
	{
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.mail_fragment_layout, container, false);
		initViews(view);
		MailListController.getInstance(context).refreshUnreadCount();
		
		FateApiClient.getInstance().recordAction(context, 15);
		return view;
	}
	
	@Override
	public void onPause()
	{
	    super.onPause();
	    MobclickAgent.onPageEnd("Mail_Fragment");
	}

	@Override
	public void onResume()
	{
	    super.onResume();
	    MobclickAgent.onPageStart("Mail_Fragment");
	}
}
