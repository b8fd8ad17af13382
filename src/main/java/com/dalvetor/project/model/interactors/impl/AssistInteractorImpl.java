/*
 * Holds the app-wide configuration fetched from the server: bottom and top toolbars, welcome ads,
 * the float menu, version info, and video and sign-in ads. Callers read it through the getters.
 * init seeds this state from a cached config row. loadConfig fetches fresh JSON, caches it, runs
 * it through parseConfig into the save and set helpers, writes scalar settings into
 * SystemConfigManager, preloads toolbar images and posts a SystemEvent. The ad lists are rebuilt
 * from JSON strings that must first be stored in SystemConfigManager. Many methods synchronize on
 * this instance, and the list getters return the live lists.
 */
package com.dalvetor.project.model.interactors.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvetor.project.InternalLinksTool;
import com.dalvetor.project.index.launch.SplashUI;
import com.dalvetor.project.index.launch.StartPageAdUI;
import com.dalvetor.project.main.AppManager;
import com.dalvetor.project.main.DalveTorApplication;
import com.dalvetor.project.main.image.GlideImageLoader;
import com.dalvetor.project.model.api.ApiFactory;
import com.dalvetor.project.model.api.CommonApi;
import com.dalvetor.project.model.api.HttpCallback;
import com.dalvetor.project.model.api.impl.BaseHttpApi;
import com.dalvetor.project.model.db.CacheInfo;
import com.dalvetor.project.model.domain.ToolInfo;
import com.dalvetor.project.model.domain.VersionInfo;
import com.dalvetor.project.model.domain.WelcomeItemInfo;
import com.dalvetor.project.model.domain.home.subject.AdInfo;
import com.dalvetor.project.model.entity.FloatMenu;
import com.dalvetor.project.model.entity.TopToolbarItem;
import com.dalvetor.project.model.event.SystemEvent;
import com.dalvetor.project.model.http.RequestManager;
import com.dalvetor.project.model.interactors.AssistInteractor;
import com.dalvetor.project.model.manager.VersionManager;
import com.dalvetor.project.model.manager.config.ServerUrlConfig;
import com.dalvetor.project.model.manager.config.SystemConfig;
import com.dalvetor.project.model.manager.config.SystemConfigManager;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.model.utils.common.SPUtil;
import com.dalvetor.project.model.utils.dao.DbService;
import com.dalvetor.project.model.utils.parse.JsonParser;
import com.dalvetor.project.ui.V2ShopFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssistInteractorImpl implements AssistInteractor {
	/**
	 * Bottom toolbar entries. setToolInfo refills this list in place, so a reference handed out by
	 * getToolbars sees later updates until init swaps in a new list.
	 */
	private List<ToolInfo> mToolbers;
	private FloatMenu mFloatMenu;
	private List<WelcomeItemInfo> mWelcomeAds;
    private VersionInfo mVersion;
	private AdInfo mVideoAd;
	/**
	 * Video ads parsed from the VIDEO_AD setting. This stays null until a non-empty list parses,
	 * and an empty or unparseable value keeps the previous contents.
	 */
	private List<AdInfo> mAdInfos;
	/**
	 * Holds at most one sign-in ad, wrapped in a list for the getter.
	 */
	private List<AdInfo> mSignAdInfos;
    private List<TopToolbarItem> mTopToolInfo;
	private List<TopToolbarItem> mTopToolbarItems;
    /**
     * Set by preLoadToolbar when a shop entry is seen. Nothing in this class resets it to false.
     */
    private boolean hasShopTab;

	/**
	 * Replaces the toolbar and welcome lists with new empty lists, so lists obtained earlier from
	 * the getters stop receiving updates.
	 */
	@Override
	public void init() {
        mToolbers = new ArrayList<>();
        mWelcomeAds = new ArrayList<>();
        // A cached config that parses as JSON returns early, which skips the video/sign ad
        // loading below. That runs only when there is no cache or the cache is not valid JSON.
        CacheInfo cacheData = DbService.getInstance().getCacheData(7);
        if (cacheData != null) {
            try {
                // parseConfig handles its own errors, so a JSON object with missing keys still
                // returns here. Only a string that is not valid JSON falls through to the ad
                // setup.
                parseConfig(new JSONObject(cacheData.getResponse()));
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
		initVideoAd();
		initSignAd();
	}

	/**
	 * Reads the VIDEO_AD setting and parses it with Gson as a list of AdInfo. A non-empty result
	 * replaces mAdInfos' contents. A null string, an empty array or a syntax error leaves mAdInfos
	 * as it was, which may still be null.
	 */
	private synchronized void initVideoAd() {
		String adsJson = (String) SystemConfigManager.getConfig(SystemConfig.VIDEO_AD);
		try {
			Type type = new TypeToken<List<AdInfo>>(){
			}.getType();
			List<AdInfo> adInfos = BaseHttpApi.getGson().fromJson(adsJson, type);
			if(adInfos != null && adInfos.size() > 0) {
				if (mAdInfos == null) {
					mAdInfos = new ArrayList<>();
				} else {
					mAdInfos.clear();
				}
				mAdInfos.addAll(adInfos);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the SIGN_AD setting as a single AdInfo object, not an array, and stores it as the
	 * only element of mSignAdInfos. A null result or a syntax error keeps the old list.
	 */
	private synchronized void initSignAd() {
		String adsJson = (String) SystemConfigManager.getConfig(SystemConfig.SIGN_AD);
		try {
			AdInfo adInfo = BaseHttpApi.getGson().fromJson(adsJson, AdInfo.class);
			if(adInfo != null) {
				if (mSignAdInfos == null) {
					mSignAdInfos = new ArrayList<>();
				} else {
					mSignAdInfos.clear();
				}
				mSignAdInfos.add(adInfo);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void release() {
		mToolbers.clear();
		mWelcomeAds.clear();
	}

	@Override
	public synchronized List<ToolInfo> getToolbars() {
		return mToolbers;
	}

    @Override
    public List<TopToolbarItem> getTopToolbars() {
        return mTopToolbarItems;
    }

    @Override
	public synchronized List<WelcomeItemInfo> getWelcomeAds() {
		return mWelcomeAds;
	}

	@Override
	public FloatMenu getFloatMenu() {
		return mFloatMenu;
	}

    /**
     * Set from the config's version block, or by loadServerVersion to an object carrying an
     * upgrade download URL.
     */
    @Override
    public VersionInfo getVersionInfo() {
        return mVersion;
    }

	@Override
	public synchronized List<AdInfo> getSignAdInfos() {
		return mSignAdInfos;
	}

	@Override
	public AdInfo getVideoAdInfo() {
		return mVideoAd;
	}

	@Override
	public synchronized List<AdInfo> getVideoAdInfos() {
		return mAdInfos;
	}

    /**
     * Meaningful only after preLoadToolbar has run over the current toolbars.
     */
    @Override
    public boolean hasShopTab() {
        return hasShopTab;
    }

    @Override
    public void checkNewVersion() {
    }

    /**
     * Starts the server version check, then fetches the config asynchronously. On success the raw
     * JSON is cached and parsed whatever the code is, but the scalar settings and ad configs are
     * stored only when the code is 0. Toolbars are preloaded and a SystemEvent is posted in both
     * cases. A null or non-JSONObject payload posts nothing.
     */
    @Override
	public void loadConfig(final Context context) {
		loadServerVersion();
		CommonApi api = ApiFactory.getApi(CommonApi.class);
		api.getConfig(new HttpCallback() {
                          @Override
                          public void onSuccess(int code, Object data, Object... extra) {
                              if (data != null && data instanceof JSONObject) {
                                  JSONObject jsonObject = (JSONObject) data;
                                  //缓存
                                  cacheConfigData(jsonObject.toString());
                                  parseConfig(jsonObject);
                                  if (code == 0) {
                                      // optInt and optString fall back to 0 and an empty string
                                      // when a key is missing, so those defaults are what get
                                      // stored.
                                      int time = jsonObject.optInt("showBootTime");
                                      //客服电话
                                      String customerPhone = jsonObject.optString("customerPhone");
                                      //toolbar
                                      String toolBack = jsonObject.optString("toolBackImg");
                                      //videoAd
                                      String videoAds = jsonObject.optString("videoAdverts");
                                      //signAd
                                      String signAds = jsonObject.optString("signInAdverts");
                                      // The ad strings are stored before initVideoAd and
                                      // initSignAd run, because those methods read them back from
                                      // SystemConfigManager rather than from this response.
                                      SystemConfigManager.setConfig(SystemConfig.VIDEO_AD, videoAds);
                                      SystemConfigManager.setConfig(SystemConfig.SIGN_AD, signAds);
                                      initVideoAd();
                                      initSignAd();
                                      SystemConfigManager.setConfig(SystemConfig.SHOW_BOOT_TIME, time);
                                      SystemConfigManager.setConfig(SystemConfig.TOOLBAR_BACKGROUND, toolBack);
                                      SystemConfigManager.setConfig(SystemConfig.SERVICE_PHONE, customerPhone);
                                      SystemConfigManager.setConfig(SystemConfig.V2_PLUS_PHONE, jsonObject.optString("weitujiaPhone"));
                                      //App主界面的默认
                                      SystemConfigManager.setConfig(SystemConfig.APP_TAB_DEFAULT_INDEX, jsonObject.optInt("bottomToolbarsCheckedIndex"));
                                      //新闻界面的默认
                                      SystemConfigManager.setConfig(SystemConfig.NEWS_DEFAULT_INDEX, jsonObject.optInt("topToolbarsCheckedIndex"));
                                  }
                                  // Runs after parseConfig, so the shop-tab flag and image
                                  // preloads use the freshly parsed toolbars.
                                  preLoadToolbar(context);
                                  // Listeners receive the server code here, while onError posts
                                  // -1.
                                  EventBus.getDefault().post(new SystemEvent(1, code));
                              }
                          }

                          @Override
                          public void onError(int code, String error, Object... extra) {
                              EventBus.getDefault().post(new SystemEvent(1, -1));
                              if(BaseHttpApi.isNetError(code)) {
                                  Dispatcher.delayRunOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          loadConfig(context);
                                      }
                                  }, 5000L);
                              }
                          }
                      }
		);
	}

	@Override
	public void loadServerVersion() {
		ApiFactory.getApi(CommonApi.class).getServerVersion(new HttpCallback<String>() {
			@Override
			public void onSuccess(int code, String response, Object... extra) {
				LogUtil.eTJ("获取服务器版本:response:"+response);
				// Cleared on every successful response, so an earlier updating URL does not linger
				// once the server stops sending one.
				AppManager.sUpdatingUrl = null;
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("version")) {
						String version = jsonObject.getString("version");
						if(!TextUtils.isEmpty(version)) {
							// Compares the whole response string, not just the version field, so
							// any change in the body triggers updateVersion.
							if (!response.equals(SystemConfigManager.getConfig(SystemConfig.SERVER_VERSION))) {
								SystemConfigManager.setConfig(SystemConfig.SERVER_VERSION, response);
								ServerUrlConfig.updateVersion();
							}
						}
					} else if (jsonObject.has("updating")) {
						//正在升级
						AppManager.sUpdatingUrl = jsonObject.getString("updating");
						Activity activity = AppManager.getAppManager().currentActivity();
						if (activity != null
								&& !(activity instanceof StartPageAdUI)
								&& !(activity instanceof SplashUI)) {
							LogUtil.d("app", "showPushMsg:  " + activity);
							InternalLinksTool.gotoLink(activity, AppManager.sUpdatingUrl);
						}
					} else if (jsonObject.has("upgrade")) {
						// With no VersionInfo yet, a new one with update level 2 is created.
						// Otherwise only the download URL of the existing one is replaced and its
						// other fields are kept.
						if(mVersion == null) {
							VersionInfo model = new VersionInfo();
							model.setUpdate(2);
							model.setUpdate(2);
							model.setDownloadUrl(jsonObject.getString("upgrade"));
                            mVersion = model;
						} else {
                            mVersion.setDownloadUrl(jsonObject.getString("upgrade"));
						}
						RequestManager.setForceUpgrad(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(int code, String error, Object... extra) {
			}
		});
	}

	/**
	 * Stores the raw config under cache type 7, the slot init reads back. Empty responses are
	 * skipped.
	 */
	public static void cacheConfigData(String response) {
		if(TextUtils.isEmpty(response)) return;
		CacheInfo cacheInfo = new CacheInfo();
		cacheInfo.setResponse(response);
		cacheInfo.setType(7);
		DbService.getInstance().insertCacheData(cacheInfo);
	}

	/**
	 * Reads the keys in a fixed order and stops at the first missing key, because getString
	 * throws. Later sections keep their old values. For example, a response without topToolbars
	 * still updates the welcomes, version and toolbars, but leaves the top toolbars and float menu
	 * unchanged.
	 */
	private void parseConfig (JSONObject jsonObject) {
		try {
			String welcomes = jsonObject.getString("welcomes");
			saveWelcomeInfo(welcomes);
            String version = jsonObject.getString("version");
			saveVersionInfo(version);
			String tools = jsonObject.getString("toolbars");
			saveToolInfo(tools);
			String topBarStr = jsonObject.getString("topToolbars");
			Log.d("app", "parseConfig: topBarStr : " + topBarStr);
			saveTopToolInfo(topBarStr);
			String floatMenu = jsonObject.getString("buoy");
			saveFloatMenu(floatMenu);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
	}

	private synchronized void saveFloatMenu(String floatMenu) {
		mFloatMenu = BaseHttpApi.getGson().fromJson(floatMenu, FloatMenu.class);
	}

	/**
	 * Accepts only a VersionInfo with a non-empty version name. That object is passed to
	 * VersionManager, saved under the version_name preference and kept in mVersion. Any other
	 * input changes none of the three.
	 */
	public void saveVersionInfo(String body) {
		LogUtil.d("saveVersionInfo json=" + body);
		VersionInfo versionInfo = (VersionInfo) JsonParser.parseObject(body, VersionInfo.class);
		if(versionInfo != null && !TextUtils.isEmpty(versionInfo.getVername())) {
			VersionManager.setsVersionInfo(versionInfo);
			SPUtil.put(DalveTorApplication.getApplication(), "version_name", versionInfo.getVername());
            LogUtil.d("saveVersionInfo versionInfo=" + versionInfo.toString());
            setVersionInfo(versionInfo);
		}
	}

	@Override
	public synchronized void preLoadToolbar(Context context) {
		if (mToolbers == null) return;
		for (ToolInfo toolInfo:mToolbers) {
			// 内容类型 6 为商城页
			if(toolInfo.getContentType() == 6) {
                toolInfo.setId(V2ShopFragment.class.getName());
                hasShopTab = true;
            }
			if(toolInfo.getToolBackImgPath() != null && context != null) {
				GlideImageLoader.preLoad(toolInfo.getToolBackImgPath(), context);
			}
			if(toolInfo.getToolSelectImgPath() != null && context != null) {
				GlideImageLoader.preLoad(toolInfo.getToolSelectImgPath(), context);
			}
		}
	}

    /**
     * Refills the list in place instead of replacing it, keeping existing references current. A
     * null argument throws at addAll after the list has already been cleared.
     */
    public synchronized void setToolInfo(List<ToolInfo> toolInfo) {
        if (mToolbers == null) {
            mToolbers = new ArrayList<>();
        } else {
            mToolbers.clear();
        }
        mToolbers.addAll(toolInfo);
    }

    /**
     * Builds the whole list before calling setToolInfo, so a malformed element aborts the parse
     * without touching the current toolbars. Missing fields become empty strings or 0. The
     * toolUnselectImg key feeds the back image that preLoadToolbar preloads.
     */
    private void saveToolInfo(String toolbarsStr) {
		JSONArray jsonArray;
		try {
			List<ToolInfo> toolbers = new ArrayList<>();
			jsonArray = new JSONArray(toolbarsStr);
            for(int i = 0; i < jsonArray.length(); i++) {
                ToolInfo toolModel = new ToolInfo();
                JSONObject toolJsonObject = jsonArray.getJSONObject(i);
                toolModel.setId(toolJsonObject.optString("id"));
                toolModel.setToolName(toolJsonObject.optString("toolName"));
                toolModel.setToolBackImg(toolJsonObject.optString("toolUnselectImg"));
                toolModel.setToolSelectImg(toolJsonObject.optString("toolSelectedImg"));
                toolModel.setToolUrl(toolJsonObject.optString("toolUrl"));
                toolModel.setSortNum(toolJsonObject.optString("sortNum"));
                toolModel.setContentType(toolJsonObject.optInt("contentType"));
                toolbers.add(toolModel);
            }
            setToolInfo(toolbers);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same all-or-nothing parse as saveToolInfo, without the image fields.
	 */
	private void saveTopToolInfo(String toolbarsStr) {
		LogUtil.eTJ("saveTopToolInfo:toolbarsStr:"+toolbarsStr);
		JSONArray jsonArray;
		try {
			List<TopToolbarItem> toolbers = new ArrayList<>();
			jsonArray = new JSONArray(toolbarsStr);
			for(int i = 0; i < jsonArray.length(); i++) {
				TopToolbarItem toolModel = new TopToolbarItem();
				JSONObject toolJsonObject = jsonArray.getJSONObject(i);
				toolModel.setId(toolJsonObject.optString("id"));
				toolModel.setToolName(toolJsonObject.optString("toolName"));
				toolModel.setToolUrl(toolJsonObject.optString("toolUrl"));
				toolModel.setSortNum(toolJsonObject.optString("sortNum"));
				toolModel.setContentType(toolJsonObject.optInt("contentType"));
				toolbers.add(toolModel);
			}
			setTopToolInfo(toolbers);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * If Gson returns null, for example for a JSON null, setWelcomeAds ignores it and the old ads
	 * stay.
	 */
	private void saveWelcomeInfo(String welcomes) {
		try {
			Type type = new TypeToken<List<WelcomeItemInfo>>(){}.getType();
			setWelcomeAds(BaseHttpApi.getGson().fromJson(welcomes, type));
		} catch (JsonIOException e) {
			e.printStackTrace();
		} catch (JsonParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean hasAds() {
		return  mWelcomeAds != null && mWelcomeAds.size() > 0;
	}

	private synchronized void setWelcomeAds(List<WelcomeItemInfo> welcomeItemInfos) {
		if(welcomeItemInfos == null) return;
		if(mWelcomeAds == null) {
			mWelcomeAds = new ArrayList<>();
		} else {
			mWelcomeAds.clear();
		}
		mWelcomeAds.addAll(welcomeItemInfos);
	}

    private synchronized void setVersionInfo(VersionInfo versionInfo) {
        mVersion = versionInfo;
    }

	/**
	 * Unlike the toolbar list, mTopToolbarItems stays null until the first successful parse, so
	 * getTopToolbars can return null.
	 */
	public synchronized void setTopToolInfo(List<TopToolbarItem> toolbarItems) {
		if (mTopToolbarItems == null) {
			mTopToolbarItems = new ArrayList<>();
		} else {
			mTopToolbarItems.clear();
		}
		mTopToolbarItems.addAll(toolbarItems);
	}
}
