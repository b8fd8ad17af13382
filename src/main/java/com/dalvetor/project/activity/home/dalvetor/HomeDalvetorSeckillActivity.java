/*
 * Shows a pull-refresh list backed by a seckill adapter and opens the goods details screen on any
 * tap. Nothing in this class requests data; the list shows whatever the adapter holds.
 */
package com.dalvetor.project.activity.home.dalvetor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseActivity;
import com.dalvetor.project.activity.cart.GoodsDetailsActivity;
import com.dalvetor.project.adapter.home.HomeSeckillAdapter;
import com.dalvetor.project.views.listview.refreshview.PullRefreshListView;

public class HomeDalvetorSeckillActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private PullRefreshListView mPullRefreshListView;
	private HomeSeckillAdapter mSeckillAdapter;

	@Override
	public void onInitViews() {
		mPullRefreshListView = (PullRefreshListView)findViewById(R.id.activity_dalvetor_seckill_pull_to_refresh_listview);
		mSeckillAdapter = new HomeSeckillAdapter(this);
		mPullRefreshListView.setAdapter(mSeckillAdapter);
	}

	@Override
	public int getCurrentLayoutId() {
		return R.layout.home_seckill_activity_layout;
	}
	
	@Override
	protected void onInitLoadDatas() {
		super.onInitLoadDatas();
	}
	
	@Override
	protected void registerListener() {
		super.registerListener();
		mPullRefreshListView.setOnItemClickListener(this);
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position is not used: every row opens the same details screen with no extras,
		// and CLEAR_TOP brings back an existing details screen in the task instead of stacking
		// another.
		Intent intent = new Intent(this,GoodsDetailsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	
}
