/*
 * Holds an in-memory list of tip-off types and answers lookups on it: the display name by code and
 * the share title by id. The list is filled from TipOffApi or passed in directly. contentWithType
 * builds two-colour text that puts the type name before the content when a name is found. isHeated
 * and checkHeated ask the local database which tip-offs the current user, or a guest, has heated,
 * and checkHeated marks the matching items in place. Until init has delivered types, every lookup
 * sees an empty list.
 */
package com.dalvetor.project.news

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import com.dalvetor.project.R
import com.dalvetor.project.model.api.ApiFactory
import com.dalvetor.project.model.api.HttpCallback
import com.dalvetor.project.model.api.TipOffApi
import com.dalvetor.project.model.database.DbManager
import com.dalvetor.project.model.entity.TipOffInfo
import com.dalvetor.project.model.entity.TipOffType
import com.dalvetor.project.model.interactors.impl.MasterManager

object TipOffHelper {

    private val sTypeList = mutableListOf<TipOffType>()

    fun getSTypeList(): List<TipOffType> {
        return sTypeList
    }

    @JvmStatic
    fun init() {
        // The request is asynchronous, and its error callback is empty, so a failed fetch leaves
        // the current list unchanged.
        ApiFactory.getApi(TipOffApi::class.java).getHotTipOffTypeList(object : HttpCallback<List<TipOffType>> {
            override fun onSuccess(code: Int, response: List<TipOffType>, vararg args: Any) {
                init(response)
            }

            override fun onError(code: Int, errorMessage: String?, vararg args: Any) {

            }
        })
    }

    @JvmStatic
    fun init(list: List<TipOffType>) {
        // Clear and refill happen under one lock, so two init calls cannot mix their items.
        synchronized(sTypeList) {
            sTypeList.clear()
            sTypeList.addAll(list)
        }
    }


    /**
     * Linear scan matching on code. An unknown type or an empty list returns an empty string,
     * which contentWithType treats as having no prefix.
     */
    fun getTypeName(type: Int): String {
        sTypeList.forEach {
            if (it.code == type) {
                return it.text
            }
        }
        return ""
    }


    /**
     * Matches on id, not on code like getTypeName. Returns null when nothing matches.
     */
    fun getTypeShareTitle(typeId: Int): String? {
        sTypeList.forEach {
            if (it.id == typeId) {
                return it.shareTitle
            }
        }
        return null
    }

    @JvmStatic
    fun contentWithType(context: Context, content: String?, type: Int): CharSequence {
        val name = getTypeName(type)
        val text = context.getString(R.string.tip_off_content_type, name)
        val s = SpannableStringBuilder()
        if (!TextUtils.isEmpty(name)) {
            s.append(text)
            // Only the prefix gets this colour. For example, a 4-character prefix spans 0 to 4,
            // and the content span then starts at 4.
            s.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.FF7E96C0)), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // the content span starts where the content was appended
        val contentStart = s.length
        s.append(content ?: "")
        s.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.FF333333)), contentStart, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return s
    }

    @JvmStatic
    fun isHeated(s: String): Boolean {
        //获取用户id
        val interactor = MasterManager.getInteractor()
        // When logged out, the lookup uses the literal id guest.
        val userId = if (interactor.isLogin) MasterManager.getInteractor().userId else "guest"
        val heatedList = DbManager.getInstance().v2Database.tipOffUserHeatedDao().getMatched(userId, s)
        return heatedList.isNotEmpty()
    }


    @JvmStatic
    fun checkHeated(list: List<TipOffInfo>) {
        //获取用户id
        val interactor = MasterManager.getInteractor()
        val userId = if (interactor.isLogin) MasterManager.getInteractor().userId else "guest"
        val ids = mutableListOf<String>().apply {
            list.forEach {
                add(it.id)
            }
        }
        val heatedList = DbManager.getInstance().v2Database.tipOffUserHeatedDao().getMatched(userId, ids)
        // Nested loop that sets isHeat on every item whose id appears in the matched rows. Items
        // with no match keep their current isHeat value.
        heatedList.forEach { h ->
            list.forEach {
                if (h.tipOffId == it.id) {
                    it.isHeat = true
                }
            }
        }
    }
}
