/*
 * Lets a logged-in user compose and publish a tip-off with text, a phone number, an address, one
 * chosen type and either up to nine images or a single video. The activity only collects input and
 * mirrors it into PublishEditViewModel fields; the view model's LiveData streams then drive the
 * preview list, the type list, the loading dialog, toasts and the final exit. Picked media comes
 * back through onActivityResult, which sets the view model's media type; showSelectorUI reads that
 * type to limit the next pick to the same kind of media. A caller can pass "typeName" and
 * "typeCode" extras through start to lock the type list to one preselected type.
 */
package com.dalvetor.project.news.tipoff

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.textfield.TextInputLayout
import com.dalvetor.project.R
import com.dalvetor.project.adapter.ImagePreViewRecyclerViewAdapter
import com.dalvetor.project.adapter.TipOffTypeRecyclerViewAdapter
import com.dalvetor.project.model.entity.TipOffType
import com.dalvetor.project.model.interactors.impl.MasterManager
import com.dalvetor.project.model.utils.common.DeviceUtil
import com.dalvetor.project.model.utils.common.KeyBoardUtil
import com.dalvetor.project.ui.V2Activity
import com.dalvetor.project.ui.account.LoginUI
import com.dalvetor.project.ui.mine.view.UserPageUI
import com.dalvetor.project.ui.tools.VideoTxDialog
import com.dalvetor.project.utils.Glide4Engine
import com.dalvetor.project.utils.ResourcesUtil
import com.dalvetor.project.utils.afterTextChanged
import com.dalvetor.project.widget.dk.ChangeAddressDialog
import me.bzcoder.mediapicker.SmartMediaPicker

class PublishEditActivity : V2Activity() {
    private val viewModel: PublishEditViewModel by viewModels()
    private lateinit var mediaPickerBuilder: SmartMediaPicker.Builder
    private val imagePreViewRecyclerViewAdapter: ImagePreViewRecyclerViewAdapter by lazy {
        ImagePreViewRecyclerViewAdapter()
    }
    private val typeRecyclerViewAdapter: TipOffTypeRecyclerViewAdapter by lazy { TipOffTypeRecyclerViewAdapter() }
    /**
     * Setup runs as initView, bindObserve, then initData, so the add-image URI is already on the
     * view model when initData runs. The login screen is opened only after setup, so this activity
     * stays underneath it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        setContentView(R.layout.activity_publish_edit)
        setSupportActionBar(findViewById(R.id.toolbar))
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // Only the right side gets padding: 8dp converted to pixels for this device.
        toolbar.setPadding(0, 0, DeviceUtil.dp2px(this, 8F), 0)

        initView()
        bindObserve()
        initData()
        if (!MasterManager.getInteractor().isLogin()) {
            LoginUI.startActivity(this)
        }
    }

    fun initView() {
        // The builder is kept and reused; showSelectorUI changes its selectable counts before each
        // build.
        mediaPickerBuilder = SmartMediaPicker.builder(this)
            .withCountable(true)//显示选择的数量
            .withMaxVideoLength(5 * 60 * 1000) //视频最大限制
            .withMaxVideoSize(200)//视频最大size
            .withMaxHeight(Int.MAX_VALUE)
            .withMaxWidth(Int.MAX_VALUE)
            .withMaxImageSize(10)
            .withIsMirror(false)
            .withImageEngine(Glide4Engine())
        viewModel.addActionImage = ResourcesUtil.getUriFromDrawableRes(this, R.drawable.ic_add_img).toString()
        findViewById<TextInputLayout>(R.id.contentTextInputLayout).editText?.afterTextChanged {
            viewModel.content = it
        }
        // This text listener is attached before the setText below, which prefills the field with
        // the logged-in username.
        findViewById<TextInputLayout>(R.id.phoneEditText).editText?.afterTextChanged {
            viewModel.phone = it
        }
        findViewById<TextInputLayout>(R.id.phoneEditText).editText?.setText(MasterManager.getInteractor().getUsername())
        // The clicked item's type decides the action: the add tile opens the picker, an image
        // opens the preview at the same position, and a video previews the first path because only
        // one video can be picked.
        imagePreViewRecyclerViewAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as PublishEditImagePreViewBean
            when (item.type) {
                PublishEditImagePreViewBean.Type.ACTION -> {
                    showSelectorUI()
                }
                PublishEditImagePreViewBean.Type.IMG -> {
                    previewImages(viewModel.getPreImgOrVideoPathList(),position)
                }
                PublishEditImagePreViewBean.Type.VIDEO -> {
                    previewVideo2( viewModel.getPreImgOrVideoPathList()[0])
                }
            }

        }
        // Child clicks fire only for view ids registered here, so the delete icon must be added
        // before its listener can receive clicks.
        imagePreViewRecyclerViewAdapter.addChildClickViewIds(R.id.delPreViewImageView)
        imagePreViewRecyclerViewAdapter.setOnItemChildClickListener(object :OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                        R.id.delPreViewImageView ->
                            viewModel.removeMediaPath(position)
                }
            }

        })
        findViewById<RecyclerView>(R.id.imagePreViewRecyclerView)
            .adapter = imagePreViewRecyclerViewAdapter
        typeRecyclerViewAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The adapter highlight and the view model index are set together so the shown
                // selection matches what is submitted.
                typeRecyclerViewAdapter.setSelect(position)
                viewModel.selectTypeIndex = position
            }

        })
        findViewById<RecyclerView>(R.id.publishTypeRecyclerView)
            .adapter = typeRecyclerViewAdapter
    }

    private fun showSelectorUI() {
        // The limits depend on the media already chosen. ACTION allows 9 images or 1 video. After
        // images, only more images (9, video 0). After a video, only a video (image 0, video 1),
        // so a post never mixes the two kinds.
        when (viewModel.type) {
            PublishEditImagePreViewBean.Type.ACTION -> {
                mediaPickerBuilder
                    .withMaxImageSelectable(9)
                    .withMaxVideoSelectable(1)
            }
            PublishEditImagePreViewBean.Type.IMG -> {
                mediaPickerBuilder
                    .withMaxImageSelectable(9)
                    .withMaxVideoSelectable(0)
            }
            PublishEditImagePreViewBean.Type.VIDEO -> {
                mediaPickerBuilder
                    .withMaxImageSelectable(0)
                    .withMaxVideoSelectable(1)
            }
        }
        mediaPickerBuilder
            .build().show()
    }

    private fun bindObserve() {
        //列表中多图或视频预览bean对象列表
        viewModel.mediaPathLiveData.observe(this, Observer<List<PublishEditImagePreViewBean>> {
            imagePreViewRecyclerViewAdapter.replaceData(it)
        })
        //举报类型列表
        viewModel.tipOffTypeLiveData.observe(this, Observer<List<TipOffType>> {
            // The list is copied so it can be cleared and filtered without changing the list the
            // LiveData delivered.
            val newTipOffTypeList = arrayListOf<TipOffType>()
            newTipOffTypeList.addAll(it)
            //如果是别人唤起的, 直接过滤到相关类型，不展示出来
            if (!intent.getStringExtra("typeName").isNullOrEmpty()) {
                if (!intent.getStringExtra("typeCode").isNullOrEmpty()) {
                    newTipOffTypeList.clear()
                    for (i in it) {
                        if (i.code == intent.getStringExtra("typeCode").toInt()) {
                            newTipOffTypeList.add(i)
                        }
                    }
                }

            }
            typeRecyclerViewAdapter.replaceData(newTipOffTypeList)
            // Selection needs only typeCode. With codes [1, 2, 3] and no typeName, the list stays
            // whole and index 1 is selected. After filtering to [2], index 0 is selected.
            if (!intent.getStringExtra("typeCode").isNullOrEmpty()) {
                for (i in newTipOffTypeList.indices) {
                    if (newTipOffTypeList[i].code == intent.getStringExtra("typeCode").toInt()) {
                        typeRecyclerViewAdapter.setSelect(i)
                        viewModel.selectTypeIndex = i
                    }
                }
            }
        })
        viewModel.showLoading.observe(this, Observer<Boolean> {
            if (it) {
                showLoadingDialog("")
            } else {
                dismissLoadingDialog()
            }
        })
        // Only a true value acts. This screen closes, then the current user's page opens with
        // their user id.
        viewModel.publishOk.observe(this, Observer<Boolean> {
            if (it) {
                finish()
                //提交成功
                UserPageUI.start(this, MasterManager.getInteractor().getUserId())
            }
        })
        viewModel.viewMessageLiveData.observe(this, Observer<String> {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        })
    }

    //视频小窗口播放
    private fun previewVideo2(path: String) {
        // The dialog is looked up by its class-name tag so that repeated taps reuse one instance.
        // It is shown only if it is not already added, which prevents a second copy.
        var videoTxDialog = supportFragmentManager.findFragmentByTag(VideoTxDialog::class.java.name) as? VideoTxDialog
            ?: VideoTxDialog()
        if (!videoTxDialog.isAdded) {
            var args = Bundle()
            args.putString("videoPath", path)
            videoTxDialog.arguments = args
            videoTxDialog.show(supportFragmentManager, VideoTxDialog::class.java.name)
        }
    }


    fun initData() {
        viewModel.getAddActionImageItem()
        viewModel.getPublishType()
    }

    /**
     * Clicks are dispatched by view id. Sending asks the view model to submit and then hides the
     * keyboard. Both location buttons open the same address dialog.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.back_textView -> {
                finish()
            }
            R.id.sendTextView -> {
                viewModel.submit()
                KeyBoardUtil.closeKeybord(this)

            }
            R.id.localButton, R.id.locationButton -> {
                val changeAddressDialog = ChangeAddressDialog(this)

                changeAddressDialog.setAddresskListener(object : ChangeAddressDialog.OnAddressCListener {
                    override fun onClick(province: String, city: String, area: String) {
                        // The label joins the parts as "province - city - area", for example "A -
                        // B - C". The view model keeps the three parts in separate fields.
                        this@PublishEditActivity.findViewById<TextView>(R.id.addressTtextView).text =
                            "$province - $city - $area"
                        viewModel.province = province
                        viewModel.city = city
                        viewModel.area = area
                    }


                })
                changeAddressDialog.show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The media kind is taken from the first returned path only. "image" gives IMG and "video"
        // gives VIDEO. If the type string contains neither, the previous type is kept but the
        // paths are still added. If the file type is null, nothing is added.
        var mediaPathList = SmartMediaPicker.getResultData(this, requestCode, resultCode, data)
        if (mediaPathList.isNotEmpty()) {
            var fileType =SmartMediaPicker.getFileType(mediaPathList[0])
            if (fileType != null) {
                fileType?.let {
                    if (it.contains("image")) {
                        viewModel.type = PublishEditImagePreViewBean.Type.IMG
                    }else if (it.contains("video")) {
                        viewModel.type = PublishEditImagePreViewBean.Type.VIDEO
                    }
                }
                viewModel.addMediaPath(mediaPathList)
            }


        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, args: Bundle? = null) {
            val intent = Intent(context, PublishEditActivity::class.java)
            if (args != null) {
                intent.putExtras(args)
            }
            context.startActivity(intent)
        }
    }

}
