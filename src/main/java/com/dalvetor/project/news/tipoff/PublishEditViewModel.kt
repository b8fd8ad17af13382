/*
 * Holds the state of a tip-off publishing form and runs its submission. The view sets the text
 * fields and the chosen type index directly, and media items, type options, messages, the loading
 * flag and the success flag go back to it through LiveData. The media list keeps one ACTION
 * placeholder at its end: each change removes it, edits the real items, then adds it back if there
 * is room. Submitting checks the form, then either publishes at once or, for each file, requests a
 * token, uploads the file and publishes when the number of upload results equals the number of
 * real items. getPublishType must deliver the types before submit can pass its type check.
 */
package com.dalvetor.project.news.tipoff

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dalvetor.project.model.callback.HandlerCallback
import com.dalvetor.project.model.entity.TipOffType
import com.dalvetor.project.model.interactors.TipOffModel
import com.dalvetor.project.model.interactors.UploadInteractor
import com.dalvetor.project.model.manager.ModelFactory
import com.dalvetor.project.model.utils.common.DateUtil
import com.dalvetor.project.model.utils.qiniu.CreateUUid
import com.dalvetor.project.news.tipoff.PublishEditImagePreViewBean.Type

import io.reactivex.observers.DefaultObserver

import java.io.File
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONObject

class PublishEditViewModel : ViewModel() {
    /**
     * Indexes tipOffTypeList, the filtered list, not the raw server list; submit rejects any value
     * outside its indices, such as 0 while the list is empty.
     */
    var selectTypeIndex = 0;
    var content: String = ""
    /**
     * submit checks only that this is exactly 11 characters long.
     */
    var phone = ""
    var province = ""
    var city = ""
    var area = ""
    /**
     * Kind of media in the list, where ACTION means none yet; it picks the item limit, upload
     * folder, file extension and resType, and removeMediaPath resets it to ACTION when the list
     * empties.
     */
    var type: Type = Type.ACTION


    val viewMessageLiveData = MutableLiveData<String>()
    val showLoading = MutableLiveData<Boolean>()
    val publishOk = MutableLiveData<Boolean>()
    //图片视频数据
    val mediaPathLiveData = MutableLiveData<List<PublishEditImagePreViewBean>>()
    /**
     * Posted to mediaPathLiveData by reference, so observers receive this same instance on every
     * update.
     */
    private val mediaPathList = ArrayList<PublishEditImagePreViewBean>()
    //爆料类型
    val tipOffTypeLiveData = MutableLiveData<List<TipOffType>>()
    private var tipOffTypeList = ArrayList<TipOffType>()

    /**
     * Must be set through the addActionImage setter before any method adds the placeholder, or the
     * lateinit access throws.
     */
    private lateinit var actionData: PublishEditImagePreViewBean
    private val uploadInteractor: UploadInteractor = ModelFactory.getModel(UploadInteractor::class.java)
    /**
     * Gets one object per finished upload from the upload callbacks; submit empties it at the
     * start of each attempt.
     */
    private val urlsJsonArray = JSONArray()

    // Setting the image also rebuilds the "add" placeholder item
    var addActionImage: String = ""
        set(value) {
            actionData = PublishEditImagePreViewBean(Type.ACTION, value)
            field = value
        }

    /**
     * Appends the placeholder without checking whether one is already present, then posts the
     * list.
     */
    fun getAddActionImageItem() {
        mediaPathLiveData.value = mediaPathList.apply {
            add(actionData)
        }
    }

    /**
     * Real items only; the upload callback compares this size with the collected results to know
     * when every upload has finished.
     */
    fun getPreImgOrVideoPathList(): List<String> {
        val pathList = ArrayList<String>()

        mediaPathList.forEach {
            if (it.type != Type.ACTION) {
                pathList.add(it.path)
            }
        }

        return pathList
    }

    fun getPublishType() {
        ModelFactory.getModel(TipOffModel::class.java)
                .hotTipOffTypeList().subscribe(object : DefaultObserver<List<TipOffType>>() {
                    // Appends to the existing list without clearing it, dropping entries whose
                    // code is -1.
                    override fun onNext(tipOftTypes: List<TipOffType>) {
                        tipOftTypes.forEach {
                            if (it.code != -1) {
                                tipOffTypeList.add(it)
                            }
                        }
                        tipOffTypeLiveData.value = tipOffTypeList
                    }

                    override fun onError(e: Throwable) {
                        viewMessageLiveData.value = e.message
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Linear scan over all items, used so a path already in the list is not added twice.
     */
    private fun pathExist(path: String): Boolean {
        mediaPathList.forEach {
            if (it.path == path) {
                return true
            }
        }
        return false
    }

    /**
     * Example in IMG mode: with [a, b, ACTION] and paths [b, c], the placeholder is removed, b is
     * skipped as a duplicate and c is added, giving [a, b, c], and the placeholder returns because
     * 3 < 9. In VIDEO mode only one item fits, so only the first new path is kept.
     */
    fun addMediaPath(paths: List<String>) {
        if (paths.isEmpty()) return
        removeActionData()
        if (type == Type.IMG) {
            paths.forEach {
                if (mediaPathList.size < 9 && !pathExist(it)) {
                    mediaPathList.add(PublishEditImagePreViewBean(Type.IMG, it))
                }
            }
            addActionData()
            mediaPathLiveData.value = mediaPathList

        } else if (type == Type.VIDEO) {
            paths.forEach {
                if (mediaPathList.size < 1 && !pathExist(it)) {
                    mediaPathList.add(PublishEditImagePreViewBean(Type.VIDEO, it))
                }
                mediaPathLiveData.value = mediaPathList

            }
        }
    }

    /**
     * Adds the placeholder back only below the limit for the current type: 9 items for IMG, 1 for
     * VIDEO (so only when empty), and always for ACTION.
     */
    private fun addActionData() {
        when (type) {
            Type.IMG -> {
                if (mediaPathList.size < 9) {
                    mediaPathList.add(actionData)
                }
            }
            Type.VIDEO -> {
                if (mediaPathList.size < 1) {
                    mediaPathList.add(actionData)
                }
            }
            Type.ACTION -> {
                mediaPathList.add(actionData)
            }
        }

    }

    /**
     * Removes only a placeholder in last position, which every other method keeps there.
     */
    private fun removeActionData() {
        if (mediaPathList.isNotEmpty() && mediaPathList.last().type == Type.ACTION) {
            mediaPathList.removeAt(mediaPathList.lastIndex)
        }
    }

    /**
     * Because the placeholder is last, removing it first leaves the indices of the real items
     * unchanged. Example: [a, b, ACTION] with index 0 becomes [b, ACTION]; removing the only item
     * resets type to ACTION and leaves just [ACTION].
     */
    fun removeMediaPath(index: Int) {
        removeActionData()
        mediaPathList.removeAt(index)
        if (mediaPathList.isEmpty()) {
            type = Type.ACTION
        }
        addActionData()
        mediaPathLiveData.value = mediaPathList

    }

    /**
     * Checks run in order: content, phone, then type. The first one that fails posts its message
     * and returns before loading is shown.
     */
    fun submit() {
        if (content.isEmpty()) {
            viewMessageLiveData.value = "请输入内容"
            return
        }
        if (phone.length != 11) {
            viewMessageLiveData.value = "请输入正确手机号"
            return
        }

        if (selectTypeIndex !in tipOffTypeList.indices) {
            viewMessageLiveData.value = "请选择爆料类型"
            return
        }

        // Clears results from an earlier attempt so the count check in the upload callback starts
        // from zero.
        while (urlsJsonArray.length() > 0) {
            urlsJsonArray.remove(0)
        }

        showLoading.value = true

        // The placeholder is taken out so it is not uploaded. The token requests only start work
        // that finishes later, so it goes back right after they are issued, and the later count
        // check skips it through getPreImgOrVideoPathList.
        removeActionData()
        if (mediaPathList.size > 0) {
            if (type == Type.IMG) {
                mediaPathList.forEach {
                    getUploadImgToken(it.path)
                }
            } else if (type == Type.VIDEO) {
                mediaPathList.forEach {
                    getUploadVideoToken(it.path)
                }

            }
            addActionData()
        } else {
            // With no media, publishes at once with urlsJson set to "[]".
            publishHotTipOff(getPublishPramas())
        }
    }

    /**
     * Reads tipOffTypeList[selectTypeIndex], so it relies on submit's index check. resType is "1"
     * for IMG or ACTION and "2" for VIDEO; the upload path replaces urlsJson afterwards.
     */
    private fun getPublishPramas(): HashMap<String, String> {
        return hashMapOf(
                "contentType" to tipOffTypeList[selectTypeIndex].code.toString(),
                "content" to content,
                "urlsJson" to "[]",
                "phone" to phone,
                "province" to province,
                "city" to city,
                "area" to area,
                "open" to "1",
                "resType" to if (type == Type.IMG || type == Type.ACTION) "1" else "2",
                "way" to "1",
                "prepareAttribute" to ""
        )
    }

    private fun publishHotTipOff(pramas: Map<String, String>) {
        ModelFactory.getModel(TipOffModel::class.java)
                .publishHotTipOff(pramas).subscribe(object : DefaultObserver<Boolean>() {
                    // True posts the success message and sets publishOk, and false posts the
                    // failure message; either way, as in onError, loading is cleared.
                    override fun onNext(t: Boolean) {
                        if (t) {
                            viewMessageLiveData.value = "发布成功"
                            publishOk.value = true
                        } else {
                            viewMessageLiveData.value = "发布失败"
                        }
                        showLoading.value = false
                    }

                    override fun onError(e: Throwable) {
                        viewMessageLiveData.value = "发布失败：${e.message}"
                        showLoading.value = false
                    }

                    override fun onComplete() {

                    }

                })
    }


    /**
     * One token request per file. On success the token and this path go to uploadFile; on failure
     * a message is posted and loading is hidden, and requests already sent are not cancelled.
     */
    private fun getUploadVideoToken(path: String) {
        uploadInteractor
                .getUploadVideoToken(object : HandlerCallback {
                    override fun onHandleSuccess(msg: String?) {
                        uploadFile(msg, path)
                    }

                    override fun onHandleFail(code: Int, msg: String?) {
                        viewMessageLiveData.value = "获取上传token失败：$msg"
                        showLoading.value = false
                    }

                })
    }

    private fun getUploadImgToken(path: String) {
        uploadInteractor
                .getUploadImageToken(object : HandlerCallback {
                    override fun onHandleSuccess(token: String?) {
                        uploadFile(token, path)
                    }

                    override fun onHandleFail(code: Int, msg: String?) {
                        viewMessageLiveData.value = "获取上传token失败：$msg"
                        showLoading.value = false
                    }
                })
    }

    /**
     * Builds a key such as upload/fromApp/image/<yyyyMMdd>/<uuid>.jpg, or under video with .mp4.
     * type is read when the token arrives, not when submit ran.
     */
    private fun uploadFile(token: String?, path: String) {
        val file = File(path)
        var uploadPath = ""
        val dateStr = DateUtil.getCurrentTimeStr("yyyyMMdd")
        if (type == Type.IMG) {
            uploadPath = "upload" + File.separator + "fromApp" +
                    File.separator + "image" + File.separator + dateStr +
                    File.separator + CreateUUid.creatUUID() + ".jpg"
        } else {
            uploadPath = "upload" + File.separator + "fromApp" +
                    File.separator + "video" + File.separator + dateStr +
                    File.separator + CreateUUid.creatUUID() + ".mp4"
        }
        val resType = if (type == Type.IMG) "1" else "2"
        uploadInteractor
                .uploadFailToQiuNiu(file, resType, token, uploadPath, object : UploadInteractor.UploadCallback {
                    override fun onUploadProgress(progress: Double) {
                    }

                    override fun onUploadCallback(key: String?) {
                    }

                    // Images take width and height from the top level of the response, and videos
                    // from avinfo.video. The defaults 320x480 and 1280x720 apply only when that
                    // object is null; an object that lacks the field gives 0 from optInt.
                    override fun onUploadCallback(key: JSONObject?) {
                        //拼接后上传
                        val urlWidth = if (type == Type.IMG) {
                            key?.optInt("width") ?: 320
                        } else if (type == Type.VIDEO) {
                            val videoKey = key?.optJSONObject("avinfo")?.optJSONObject("video")
                            videoKey?.optInt("width") ?: 1280
                        } else {
                            320
                        }
                        val urlHeight = if (type == Type.IMG) {
                            key?.optInt("height") ?: 480
                        } else if (type == Type.VIDEO) {
                            val videoKey = key?.optJSONObject("avinfo")?.optJSONObject("video")
                            videoKey?.optInt("height") ?: 720
                        } else {
                            480
                        }
                        val itemJsonObject = JSONObject()
                        val url = key?.optString("key")
                        itemJsonObject.put("url", url)
                                .put("imgWidth", urlWidth)
                                .put("imgHeight", urlHeight)
                        urlsJsonArray.put(itemJsonObject)
                        val preList = getPreImgOrVideoPathList()
                        // Example with 3 images: the third result to arrive triggers publishing.
                        // Entries follow arrival order, not list order.
                        if (urlsJsonArray.length() == preList.size) {
                            //提交
                            val publishPram = getPublishPramas()
                            publishPram["urlsJson"] = urlsJsonArray.toString()
                            publishHotTipOff(publishPram)
                        }
                    }

                    // Hides loading; results already collected stay in urlsJsonArray until the
                    // next submit clears them.
                    override fun onUploadFail(code: Int, errorMessage: String?) {
                        viewMessageLiveData.value = "图片上传失败：$errorMessage"
                        showLoading.value = false
                    }

                })

    }

}
