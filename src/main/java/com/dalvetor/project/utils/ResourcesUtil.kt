package com.dalvetor.project.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

object ResourcesUtil {

    /**
     * 把Drawable id 转成Uri
     */
    fun getUriFromDrawableRes(context: Context, id: Int): Uri {
        val resources = context.resources
        // An unknown id makes these lookups throw Resources.NotFoundException.
        val path = (ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + resources.getResourcePackageName(id)
                + '/' + resources.getResourceTypeName(id)
                + '/' + resources.getResourceEntryName(id))
        return Uri.parse(path)
    }

}
