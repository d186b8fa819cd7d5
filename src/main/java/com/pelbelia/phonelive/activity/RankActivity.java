/*
 * Paged ranking list. Once the config is available it attaches the adapter, loads page 1 and adds
 * a scroll listener that asks for the next page whenever the last row is visible. mLoading lets
 * only one request run at a time, and mPage records the last page that brought rows.
 */
package com.pelbelia.phonelive.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.phonelive.adapter.MainRankAdapter;
import com.pelbelia.phonelive.bean.ConfigBean;
import com.pelbelia.phonelive.bean.ListBean;
import com.pelbelia.phonelive.http.HttpCallback;
import com.pelbelia.phonelive.http.HttpUtil;
import com.pelbelia.phonelive.interfaces.CommonCallback;

import java.util.Arrays;
import java.util.List;

/**
 * The ranking list, contribution or profit (extra "type", MainRankAdapter.TYPE_*). When the last
 * row shows, the next page is fetched.
 */
public class RankActivity extends Activity {

    private MainRankAdapter mAdapter;
    private int mType;
    /**
     * Stays 0 until a page returns rows; while it is 0 the scroll listener requests nothing.
     */
    private int mPage;
    private boolean mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getIntent().getIntExtra("type", MainRankAdapter.TYPE_CONTRIBUTE);
        final RecyclerView recyclerView = new RecyclerView(this);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        setContentView(recyclerView);
        HttpUtil.getConfig(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean config) {
                mAdapter = new MainRankAdapter(RankActivity.this, mType);
                recyclerView.setAdapter(mAdapter);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView rv, int dx, int dy) {
                        // Example: page 1 gives 20 rows, so mPage becomes 1, and scrolling to row
                        // index 19 calls loadPage(2). If page 2 comes back empty, mPage stays 1,
                        // and reaching the bottom again requests page 2 again.
                        if (mPage > 0 && manager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                            loadPage(mPage + 1);
                        }
                    }
                });
                loadPage(1);
            }
        });
    }

    private void loadPage(final int page) {
        // Scroll events arrive many times during one gesture; without this flag each of them would
        // start a duplicate request.
        if (mLoading) {
            return;
        }
        mLoading = true;
        HttpUtil.getRankList(mType, page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    List<ListBean> list = JSON.parseArray(Arrays.toString(info), ListBean.class);
                    // Page 1 replaces the rows, and later pages append theirs.
                    if (page == 1) {
                        mAdapter.refreshData(list);
                    } else {
                        mAdapter.insertList(list);
                    }
                    if (list.size() > 0) {
                        mPage = page;
                    }
                }
            }

            @Override
            public void onFinish() {
                // super.onFinish dismisses any loading dialog; the flag is cleared whether the
                // request succeeded or failed.
                super.onFinish();
                mLoading = false;
            }
        });
    }
}
