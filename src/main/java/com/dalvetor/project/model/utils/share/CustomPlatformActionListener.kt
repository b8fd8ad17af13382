/*
 * Reacts to the outcome of a ShareSDK share. On completion, if share info was given, it records a
 * statistics event and sends a share log through CommonApi, then shows a success toast. A cancel
 * shows a toast, and an error is only logged. The success text is fixed at construction and reused
 * for every completion.
 */
package com.dalvetor.project.model.utils.share

import android.content.Context

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.dalvetor.project.R
import com.dalvetor.project.model.api.ApiFactory
import com.dalvetor.project.model.api.CommonApi
import com.dalvetor.project.model.domain.ShareInfo
import com.dalvetor.project.model.interactors.ShareInteractor
import com.dalvetor.project.model.manager.ModelFactory
import com.dalvetor.project.model.sensorsdata.StatUtils
import com.dalvetor.project.model.utils.common.AppUtil
import com.dalvetor.project.model.utils.common.LogUtil
import com.dalvetor.project.ui.share.ShareConstant

import java.util.HashMap

class CustomPlatformActionListener(context: Context, tip: String?, private val mShareInfo: ShareInfo?) : PlatformActionListener {
    private var mSuccessTip: String? = null

    init {
        // A null or empty tip falls back to the share_success_tip string resource, so mSuccessTip
        // is never null after construction.
        mSuccessTip = if (tip == null || tip.isEmpty()) context.getString(R.string.share_success_tip) else tip
    }

    override fun onComplete(platform: Platform, action: Int, hashMap: HashMap<String, Any>) {
        LogUtil.d(javaClass.simpleName, "onComplete: " + platform.name)
        if (mShareInfo != null) {
            StatUtils.addShareEvent(mShareInfo.srcType.index, mShareInfo.title, platform.name)
            val interactor = ModelFactory.getModel(ShareInteractor::class.java)
            val shareConfig = interactor.getShareConfig(mShareInfo.srcType.index)
            // A missing share config for this source type does not stop the log; the id falls back
            // to an empty string.
            val configId = shareConfig?.id ?: ""
            ApiFactory.getApi(CommonApi::class.java).shareLogSave(mShareInfo.targedId, configId, mShareInfo.title,
                    ShareConstant.getPlatformCode(platform), 1, null)
        }
        // The toast is shown even without share info, so tracking is optional but the user
        // feedback is not.
        AppUtil.showToast(mSuccessTip)
    }

    override fun onCancel(platform: Platform, action: Int) {
        AppUtil.showToast("取消分享")

    }

    override fun onError(platform: Platform, action: Int, throwable: Throwable) {
        LogUtil.e(javaClass.simpleName, "onError: $action", throwable)
    }
}
