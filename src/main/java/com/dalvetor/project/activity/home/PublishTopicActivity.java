/*
 * Builds and uploads a new topic: a title, intro, content text and at least one photo chosen from
 * the album. tempPaths feeds the photo grid and always ends with the "empty" sentinel, which acts
 * as the add-photo cell. New paths go in front of it. On publish, the text is checked and cleaned,
 * each photo is compressed into an upload cache JPEG, and the text fields plus the files are sent
 * through PublishTopicManager. The cache JPEGs are tracked in mFiles and deleted when the activity
 * finishes.
 */
package com.dalvetor.project.activity.home;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.dalvetor.project.R;
import com.dalvetor.project.activity.BaseActivity;
import com.dalvetor.project.adapter.CommonUploadAdapter;
import com.dalvetor.project.model.utils.common.BitmapCompressUtil;
import com.dalvetor.project.model.utils.common.KeyBoardUtil;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.model.utils.common.SDCardUtil;
import com.dalvetor.project.model.utils.common.StringUtil;
import com.dalvetor.project.model.utils.common.ToastUtil;
import com.dalvetor.project.utils.file.upload.PublishTopicManager;
import com.dalvetor.project.views.dialog.ProfileActionSheetDialog;
import com.dalvetor.project.views.edittext.LimitedEditText;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishTopicActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, ProfileActionSheetDialog.IonActionSheetClickListener,
		View.OnClickListener , PublishTopicManager.IonUploadTopicCallback{

	private GridView mGridView;
	private CommonUploadAdapter mCommonUploadAdapter;
	/**
	 * Holds the chosen photo paths plus a trailing "empty" entry for the add cell.
	 */
	private List<String> tempPaths = null;
	private ProfileActionSheetDialog mActionSheetDialog;
	private Button mBtn;
	private EditText mEditTitle;
	private LimitedEditText mLimitedEditText;
	private EditText mEditDesc;
	/**
	 * Every cache JPEG written, kept so finish() can delete them.
	 */
	private List<File> mFiles;
	/**
	 * Set by compressBitmap on an IOException and read right after the params are built.
	 */
	private boolean mCompressFailed;
	
	@Override
	public void onInitViews() {
		mBtn = (Button) findViewById(R.id.publish_topic_publish_topic);
		mEditTitle = (EditText) findViewById(R.id.publish_topic_title_text);
		mLimitedEditText = (LimitedEditText) findViewById(R.id.topic_input_text);
		mEditDesc = (EditText) findViewById(R.id.publish_topic_title_desc);
		mGridView = (GridView) findViewById(R.id.publish_topic_image_container);
	}

	@Override
	public int getCurrentLayoutId() {
		LogUtil.d("devuser", "getCurrentLayoutId");
		return R.layout.publish_topic_activity_layout;
	}

	@Override
	protected void onInitLoadDatas() {
		super.onInitLoadDatas();
		tempPaths = new ArrayList<String>();
		mFiles = new ArrayList<File>();
		// Starts with only the sentinel, so the grid shows just the add-photo cell.
		tempPaths.add("empty");
		mCommonUploadAdapter = new CommonUploadAdapter(this);
		mGridView.setAdapter(mCommonUploadAdapter);
		mCommonUploadAdapter.resetDatas(tempPaths);
	}

	@Override
	protected void registerListener() {
		super.registerListener();
		mBtn.setOnClickListener(this);
		mGridView.setOnItemClickListener(this);
	}

	@Override
	protected void getAlbumPath(final String albumPath) {
		super.getAlbumPath(albumPath);
		// Inserting at size - 1 keeps the sentinel last: ["empty"] becomes [path, "empty"].
		tempPaths.add(tempPaths.size() - 1, albumPath);
		mCommonUploadAdapter.resetDatas(tempPaths);
	}

	@Override
	protected void getCameraPath(String CameraPath) {
		super.getCameraPath(CameraPath);
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String str = (String) mCommonUploadAdapter.getItem(position);
		// Tapping the sentinel opens the photo source sheet, and tapping any photo removes it. The
		// dialog is created once and reused.
		if ("empty".equals(str)) {
			if (mActionSheetDialog == null) {
				mActionSheetDialog = new ProfileActionSheetDialog(this,
						R.style.style_action_sheet_dialog);
				mActionSheetDialog.setSheetClickListener(this);
			}
			mActionSheetDialog.show();
		} else {
			// Assumes the adapter positions match tempPaths indexes, because the adapter was reset
			// from that same list.
			tempPaths.remove(position);
			mCommonUploadAdapter.resetDatas(tempPaths);
		}
	}

	@Override
	public void onClickListener(ProfileActionSheetDialog.ACTION action,
			ProfileActionSheetDialog profileActionSheetDialog) {
		if (action == ProfileActionSheetDialog.ACTION.FIRST_ITEM) {
			// Both sheet items open the album picker.
			forward2Album();
		} else if (action == ProfileActionSheetDialog.ACTION.SECOND_ITEM) {
			// 相册选择
			forward2Album();
		}
	}

	@Override
	public void onClick(View v) {
		clickPublish();
	}

	@Override
	public void onUploadTopicSuccess() {
		tempPaths.clear();
		tempPaths.add("empty");
		mBtn.setEnabled(true);
		dismissLoadingDialog();
		mCommonUploadAdapter.resetDatas(tempPaths);
		ToastUtil.showConfirmToast(this, R.string.publish_topic_success_tip);
	}

	@Override
	public void onUploadTopicFail() {
		mBtn.setEnabled(true);
		dismissLoadingDialog();
		ToastUtil.showAlertToast(this, R.string.publish_topic_fail_tip);
	}
	
	private void clickPublish() {
		// Each field is trimmed and checked in turn, then cleaned with StringUtil.replaceBlank;
		// the first empty field shows its own toast and stops the publish.
		String title = mEditTitle.getText().toString().trim();
		// Emptiness is checked after trimming, so whitespace-only input is rejected.
		if (TextUtils.isEmpty(title)) {
			ToastUtil.showAlertToast(this, R.string.publish_topic_title_empty_tip);
			return;
		}
		title = StringUtil.replaceBlank(title.trim());
		
		String des = mEditDesc.getText().toString().trim();
		if (TextUtils.isEmpty(des)) {
			ToastUtil.showAlertToast(this, R.string.publish_topic_intro_empty_tip);
			return;
		}
		des = StringUtil.replaceBlank(des.trim());
		
		String content = mLimitedEditText.getText();
		if (TextUtils.isEmpty(content) || content.trim().length() == 0) {
			ToastUtil.showAlertToast(this, R.string.publish_topic_content_empty_tip);
			return;
		}
		content = StringUtil.replaceBlank(content.trim());
		
		// A size of 1 means only the sentinel is present, so at least one real photo is required.
		if (tempPaths.size() <= 1) {
			ToastUtil.showAlertToast(this, R.string.at_more_photo_tip);
			return;
		}
		
		//先关闭软键盘
		closeKeyBoard();
		
		// The loading dialog stays until onUploadTopicSuccess or onUploadTopicFail dismisses it.
		showLoadingDialog(R.string.publish_topic_uploading_tip);
		clickPublish(title, des, content);
		
	}

	private void clickPublish(String title, String des, String content) {
		// 上传到服务器
		Map<String, String> noraml = new HashMap<String, String>();
		Map<String, File> files = new HashMap<String, File>();
		// Reset on each publish, so a failure from an earlier attempt does not block this one.
		mCompressFailed = false;
		builderRequestParams(title, des, content, noraml, files);
		if (mCompressFailed) {
			onUploadTopicFail();
			return;
		}
		
		try {
			// The button is disabled only once the params are built; both callbacks enable it
			// again.
			mBtn.setEnabled(false);
			PublishTopicManager.publishTopic(this, noraml, files, this);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A missing file is reported through the same fail path, which dismisses the dialog
			// and enables the button.
			onUploadTopicFail();
		}
	}

	private void builderRequestParams(String title, String des, String content,
			Map<String, String> noraml, Map<String, File> files) {
		noraml.put("title", title);
		noraml.put("intro", des);
		noraml.put("content", content);
		
		for (int i = 0; i < tempPaths.size(); i++) {
			String path = tempPaths.get(i);
			// Skips the sentinel and blank entries, so only real photo paths are compressed.
			if (TextUtils.isEmpty(path) || "empty".equals(path)) {
				continue;
			}
			
			compressBitmap(files, path);
		}
		
		if (files != null && files.size() > 0) {
			String names = "";
			for (String fileName : files.keySet()) {
				names += "," + fileName;
			}
			// Drops the leading comma: keys a.jpg and b.jpg give ",a.jpg,b.jpg" and then
			// "a.jpg,b.jpg". The key order comes from the HashMap.
			names = names.substring(1, names.length());
			noraml.put("imgs", names);
		}
	}
	
	private void compressBitmap(Map<String, File> files, String path) {
		// A null bitmap makes the photo be skipped without setting mCompressFailed.
		Bitmap bitmap = BitmapCompressUtil.getimage(path);
		
		if (bitmap != null) {
			try {
				String filPath = SDCardUtil.getV2UploadCache()
						+ System.currentTimeMillis() + ".jpg";
				File file = new File(filPath);
				FileOutputStream out = new FileOutputStream(file);
				boolean result;
				try {
					// JPEG at quality 50; the stream is closed in finally even if compress throws.
					result = bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
				} finally {
					out.close();
				}
				// When compress returns false, the file is left out of the upload and out of
				// mFiles.
				if (result) {
					files.put(file.getName(), new File(filPath));
					mFiles.add(file);
				}
			} catch (IOException e) {
				e.printStackTrace();
				mCompressFailed = true;
			}
		}
	}
	
	private void closeKeyBoard() {
		EditText editText = null;
		
		// The checks run in this order, so if several report focus, title wins over description,
		// and description over content.
		if (mLimitedEditText.getInputEditText().isFocused()) {
			editText = mLimitedEditText.getInputEditText();
		} 
		
		if (mEditDesc.isFocused()) {
			editText = mEditDesc;
		} 
		
		if (mEditTitle.isFocused()) {
			editText = mEditTitle;
		}
		
		if (editText != null) {
			KeyBoardUtil.closeKeybord(editText, this);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Deletes the compressed cache JPEGs made in this session; the photos the user picked are
		// not touched.
		if (mFiles.size() > 0) {
			for (File f : mFiles) {
				if (f.exists()) {
					f.delete();
				}
			}
		}
	}
}
