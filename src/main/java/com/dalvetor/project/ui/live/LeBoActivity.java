/*
 * Lets the user pick a nearby cast receiver found by the Lelink SDK and plays the url from the
 * intent extra "url" on it. onCreate registers browse and connect listeners on the SDK singleton
 * and starts browsing. The SDK callbacks only post numbered messages to the handler, which updates
 * the device rows and the searching and empty views, and drives connecting. A tap on a row that is
 * not connected stores its index in positions and posts message 4. A successful connect (message
 * 5) starts playback, returns the player info and device name with result code 100, and finishes.
 * onDestroy stops browsing and detaches both listeners.
 */
package com.dalvetor.project.ui.live;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dalvetor.project.R;
import com.dalvetor.project.widget.webView.JsWeb.NoScrollWebView;

import java.util.ArrayList;
import java.util.List;

public class LeBoActivity extends AppCompatActivity {


    @BindView(R.id.new_web)
    WebView mWebview;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.none_lay)
    LinearLayout noneLay;
    @BindView(R.id.search_lay)
    LinearLayout searchLay;
    @BindView(R.id.close_img)
    ImageView closeImg;
    @BindView(R.id.refresh_img)
    ImageView refreshImg;
    /**
     * LeList holds the raw devices from the latest non-empty browse result, and LeboList holds the
     * matching display rows, index for index; positions indexes both. LeListOnLine holds the
     * devices the SDK reported as connected when the rows were last built.
     */
    List<LelinkServiceInfo> LeList = new ArrayList<>();
    List<LelinkServiceInfo> LeListOnLine = new ArrayList<>();
    List<LeInfo> LeboList = new ArrayList<>();
    LeBoAdapter adapter;
    String url;
    /**
     * Cleared in onDestroy, so a connect callback arriving after the activity is gone posts
     * nothing.
     */
    boolean thisActivity = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lebo);
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        //设置乐播搜索和连接监听
        initLebo();
        adapter = new LeBoAdapter(LeboList);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Rows already marked connected ignore taps. The message is handled only after
                // this callback returns on the same thread, so positions is already set when case
                // 4 reads it.
                if (!LeboList.get(position).isContent()) {
                    handler.sendEmptyMessage(4);
                    positions = position;
                }
            }
        });
        //开始搜索
        LelinkSourceSDK.getInstance().startBrowse();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The web view loads a fixed help page that takes no part in the casting flow.
        initWebView();
        mWebview.loadUrl("http://cdn.hpplay.com.cn/h5/app/helpGuide.html");
        recyclerView.setAdapter(adapter);

    }

    private void initWebView() {
        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebview.setWebChromeClient(new WebChromeClient());
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Every link is loaded inside this web view, and returning true stops the default
                // handling of the navigation.
                mWebview.loadUrl(url);
                return true;
            }


            @Override
            public void onPageFinished(WebView webView, String s) {
                // Two seconds after the page finishes, the web view is measured with unspecified
                // size and its layout height is set to the measured height, so the view takes the
                // full height of its loaded content.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //重新测量
                        mWebview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        //获取重新测量后的高度
                        int measuredHeight = mWebview.getMeasuredHeight();
                        ViewGroup.LayoutParams params = mWebview.getLayoutParams();
                        params.height = measuredHeight;
                        //重新设置高度
                        mWebview.setLayoutParams(params);
                    }
                }, 2000);


            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }
        });
    }

    @OnClick({R.id.close_img, R.id.refresh_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_img:
                this.finish();
                break;
            case R.id.refresh_img:
                // Refresh swaps in a new empty row list, shows the searching view, hides the empty
                // view and browses again. Rows reappear when the next result arrives as message 1.
                LeboList = new ArrayList<>();
                adapter.setList(LeboList);
                searchLay.setVisibility(View.VISIBLE);
                noneLay.setVisibility(View.GONE);
                LelinkSourceSDK.getInstance().startBrowse();
                break;
        }
    }

    private IBrowseListener browserListener = new IBrowseListener() {
        @Override
        public void onBrowse(int i, List<LelinkServiceInfo> list) {
            // SDK result codes map to handler messages: 1 posts a copy of the device list as
            // message 1, -1 posts message 2, 3 posts message 3, and any other code is only logged.
            // The handler receives a copy taken at callback time rather than the SDK's own list
            // object.
            Log.e("lebo", "" + i);
            if (1 == i) {
                handler.obtainMessage(1, new ArrayList<>(list)).sendToTarget();

            } else if (-1 == i) {
                handler.sendEmptyMessage(2);
            } else if (3 == i) {
                handler.sendEmptyMessage(3);

            }
        }
    };
    IConnectListener connectListener = new IConnectListener() {
        @Override
        public void onConnect(LelinkServiceInfo lelinkServiceInfo, int i) {
            // Only a connect reported while the activity is alive triggers message 5. Disconnects
            // are posted regardless, with the lost device attached.
            if (thisActivity) {
                handler.sendEmptyMessage(5);
            }
        }

        @Override
        public void onDisconnect(LelinkServiceInfo lelinkServiceInfo, int i, int i1) {
            //掉线
            handler.obtainMessage(6, lelinkServiceInfo).sendToTarget();
        }
    };
    private int positions;
    /**
     * Created while the activity is constructed on the main thread, so every message, whichever
     * thread posted it, is handled on the main thread where views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // An empty result only shows the searching view and keeps the old rows. For
                    // example, if the SDK reports device A as connected and browse returns [A, B],
                    // the rows become A marked connected and B not, with neither loading.
                    LeList = (List<LelinkServiceInfo>) msg.obj;
                    if (LeList.size() == 0) {
                        searchLay.setVisibility(View.VISIBLE);
                    } else {
                        LeboList = new ArrayList<>();
                        searchLay.setVisibility(View.GONE);
                        noneLay.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Only the first connected device is compared, by name, with each found
                        // device.
                        LeListOnLine = LelinkSourceSDK.getInstance().getConnectInfos();
                        LeInfo leInfo;
                        for (int i = 0; i < LeList.size(); i++) {
                            leInfo = new LeInfo();
                            leInfo.setLoading(false);
                            //判断是否为当前已连接的设备
                            if (LeListOnLine.size() > 0 && (LeListOnLine.get(0).getName()).equals(LeList.get(i).getName())) {
                                leInfo.setContent(true);
                            } else {
                                leInfo.setContent(false);
                            }
                            leInfo.setName(LeList.get(i).getName());
                            LeboList.add(leInfo);
                        }
                        adapter.setList(LeboList);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    // Message 2 always swaps the searching view for the empty view. Message 3 does
                    // so only if no device has been found yet.
                    searchLay.setVisibility(View.GONE);
                    noneLay.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    if (LeList.size() == 0) {
                        searchLay.setVisibility(View.GONE);
                        noneLay.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    // Tapping row 1 while A is connected disconnects A, clears every row's
                    // connected flag, shows row 1 as loading, then connects LeList.get(1). With
                    // nothing connected, only the last two steps run.
                    if (LeListOnLine != null && LeListOnLine.size() > 0) {
                        LelinkSourceSDK.getInstance().disConnect(LeListOnLine.get(0));
                        for (int i = 0; i < LeboList.size(); i++) {
                            if (LeboList.get(i).isContent()) {
                                LeboList.get(i).setContent(false);
                            }
                        }
                        LeboList.get(positions).setLoading(true);
                        adapter.notifyDataSetChanged();
                        LelinkSourceSDK.getInstance().connect(LeList.get(positions));
                    } else {
                        LeboList.get(positions).setLoading(true);
                        adapter.notifyDataSetChanged();
                        LelinkSourceSDK.getInstance().connect(LeList.get(positions));
                    }
                    break;
                case 5:
                    // Marks the row connected and builds player info for the chosen device and the
                    // intent url. It then starts playback, returns the same player info and the
                    // device name to the caller under result code 100, and closes.
                    LeboList.get(positions).setContent(true);
                    LeboList.get(positions).setLoading(false);
                    adapter.notifyDataSetChanged();
                    LelinkPlayerInfo lelinkPlayerInfo = new LelinkPlayerInfo();
                    lelinkPlayerInfo.setType(102);
                    lelinkPlayerInfo.setLelinkServiceInfo(LeList.get(positions));
                    lelinkPlayerInfo.setUrl(url);
                    //设置播放模式
                    lelinkPlayerInfo.setLoopMode(0);
                    //播放
                    LelinkSourceSDK.getInstance().startPlayMedia(lelinkPlayerInfo);
                    //将乐播的播放实例传递出去
                    Intent intent =new Intent();
                    intent.putExtra("info",lelinkPlayerInfo);
                    intent.putExtra("name", LeList.get(positions).getName());
                    setResult(100,intent);
                    finish();
                    break;
                case 6:
                    LelinkServiceInfo lost = (LelinkServiceInfo) msg.obj;
                    // A drop of a device other than the tapped row is ignored. A null device, or
                    // the tapped one, stops browsing, resets the row to idle and shows a failure
                    // toast.
                    if (lost != null && !LeList.get(positions).getName().equals(lost.getName())) {
                        // A previously connected device dropping does not affect the tapped row.
                        break;
                    }
                    LelinkSourceSDK.getInstance().stopBrowse();
                    LeboList.get(positions).setContent(false);
                    LeboList.get(positions).setLoading(false);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(LeBoActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void initLebo() {
        LelinkSourceSDK.getInstance().setBrowseResultListener(browserListener);
        LelinkSourceSDK.getInstance().setConnectListener(connectListener);
    }

    @Override
    protected void onDestroy() {
        // Clearing the flag, stopping the browse, detaching the SDK listeners and removing queued
        // messages keep callbacks and pending messages from reaching this activity after it is
        // destroyed.
        thisActivity = false;
        LelinkSourceSDK.getInstance().stopBrowse();
        LelinkSourceSDK.getInstance().setBrowseResultListener(null);
        LelinkSourceSDK.getInstance().setConnectListener(null);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
