/*
 * Picks one kind of media and returns its file paths to the caller. The launch intent's subtype
 * chooses which options a sheet dialog offers. The option chosen in gotoFact either hands photos
 * to the TakePhoto base class or starts a video, video-album or voice activity through PhotoUtil.
 * Photo results return through takeSuccess, takeFail and takeCancel, and other media through
 * onActivityResult, where size and duration limits are checked. Each accepted result ends in
 * finishCompleted with a type code; dismissing the sheet before choosing finishes the activity.
 */
package com.dalvetor.project.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.dalvetor.project.R;
import com.dalvetor.project.model.thread.Dispatcher;
import com.dalvetor.project.model.utils.common.LogUtil;
import com.dalvetor.project.model.utils.common.PhotoUtil;
import com.dalvetor.project.model.utils.common.SDCardUtil;
import com.dalvetor.project.model.utils.common.StorageUtil;
import com.dalvetor.project.model.utils.common.VersionAlbumUtil;
import com.dalvetor.project.views.dialog.HomeFactChooseDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 多媒体选择器管理（包含调用系统拍照，录音，录像，从相册选择多媒体文件）
 * 拍照和从相册选择图片，调用TakePhoto
 */
public class MultimediaSeloctorUI extends TakePhotoActivity {
    /**
     * Read in onInitIntentData with default 0. Values 0, 1 and 2 pick the sheet's options, and any
     * other value gives no option bits.
     */
    public static final String EXTRA_MEDIA_SUBTYPE = "subtype";
    /**
     * Result keys written by finishCompleted: an ArrayList of paths and an int type code.
     */
    public static final String EXTRA_OUTPUT_FILENAME = "extra_media_output";
    public static final String EXTRA_OUTPUT_TYPE = "extra_media_type";
    public static final String EXTRA_LIMIT = "limit";

    //默认视频录制时长：10分钟
    public static final int DEFAULT_VIDEO_DURATION = 600;
    /**
     * Fallback voice limit in seconds, applied in gotoFact when no positive limit was passed;
     * video falls back to 600 seconds.
     */
    public static final int DEFAULT_AUDIO_DURATION = 60;


    private static final String TAG = "MultimediaFileUI";
    private HomeFactChooseDialog mHomeFactChooseDialog;
    private int mSubType;
    /**
     * Limit in seconds from the "limitTime" extra. A value of 0 skips the length check in the
     * result handlers, but gotoFact replaces any value of 0 or less with a default before each
     * video or voice action.
     */
    private int mDuration = -1;
    /**
     * Stays true until an option is chosen; while true, dismissing the sheet finishes the
     * activity.
     */
    private boolean canCancel = true;
    /**
     * Maximum number of gallery photos; any value above 1 switches gotoAlumb to multi-pick.
     */
    private int limit = 1;//默认选择一张图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitIntentData(getIntent());
    }

    /**
     * 初始化启动类
     *
     * @param intent 启动参数
     */
    protected void onInitIntentData(Intent intent) {
        mSubType = intent.getIntExtra(EXTRA_MEDIA_SUBTYPE, 0);
        mDuration = intent.getIntExtra("limitTime", 0);
        limit = intent.getIntExtra(EXTRA_LIMIT, 1);
        showUploadFileDialog(mSubType);
    }

    private void showUploadFileDialog(int subtype) {
        // 选择对话框中显示的选项（按位组合）
        int uploadtype = 0;
        // Each subtype maps to a bit set over gotoFact's action codes. Subtype 0 gives 3 = 1|2
        // (camera, album), 1 gives 12 = 4|8 (video record, video album), and 2 gives 16 (voice).
        if (subtype == 0) {
            uploadtype = 3;
        } else if (subtype == 1) {
            uploadtype = 12;
        } else if (subtype == 2) {
            uploadtype = 16;
        }

        mHomeFactChooseDialog = new HomeFactChooseDialog(this, R.style.style_action_sheet_dialog, uploadtype);
        mHomeFactChooseDialog.setSheetClickListener(new HomeFactChooseDialog.IonActionHomeFactSheetClickListener() {
            @Override
            public void onClickItemListener(int id, HomeFactChooseDialog dialog) {
                gotoFact(id);
            }
        });

        if (!mHomeFactChooseDialog.isShowing()) {
            mHomeFactChooseDialog.show();
        }
        // The listener is attached after show() and still fires on a later dismiss. It finishes
        // the activity only while canCancel is true, that is, before an option has been chosen.
        mHomeFactChooseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (canCancel) {
                    finish();
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        LogUtil.d(TAG, "finish: ");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("BaseActivity", "test_pic onActivityResult requestCode=" + requestCode);
        // Codes 13, 10 and 9 go to the audio-pick, video-pick and video-record handlers. Only 9
        // checks resultCode; the others rely on data being null when nothing came back. Every
        // other code goes to the base class.
        switch (requestCode) {
            case 13:
                onAudioRecordResult(data);
                break;
            case 10:
                onVideoChooseResult(data);
                break;
            case 9:
                if (resultCode == RESULT_OK) {
                    onVideoRecordResult(data);
                } else {
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d("BaseActivity", "test_pic onDestroy");
    }

    void onVideoRecordResult(Intent data) {
        if (data != null) {
            // The path is taken from the recorder's result extra and returned as a one-element
            // list with type 1; no size or duration check is made here.
            String videoUrl = data.getStringExtra("com.jmolsmobile.extraoutputfilename");
            ArrayList<String> tempPaths = new ArrayList<>();
            tempPaths.add(videoUrl);
            finishCompleted(tempPaths, 1);
        } else {
            finish();
        }

    }

    void onAudioRecordResult(Intent data) {
        if (data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Uri uri = data.getData();
        String path = null;
        if (uri != null) {
            // A null Uri, or one that getPath cannot resolve, ends with RESULT_CANCELED.
            path = VersionAlbumUtil.getPath(this, uri);
        }

        if (path == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        int duration = 0;
        if (path != null) {
            // MediaPlayer is opened only to read the length in milliseconds. It is released on
            // both outcomes, and an IOException finishes without setting a result.
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(path);
                player.prepare();
                duration = player.getDuration();
                player.release();
                Log.d(TAG, "onVideoChooseResult: 音频时长：" + duration);
            } catch (IOException e) {
                e.printStackTrace();
                player.release();
                finish();
                return;
            }
        }
        // Converts to whole seconds, truncated. For example, 61,900 ms gives 61, so with mDuration
        // 60 the check 60 < 61 rejects it, while 60,999 ms gives 60 and passes.
        duration = duration / 1000;

        if (mDuration != 0 && mDuration < duration) {
            Toast.makeText(this, "声音不能超过 " + mDuration + "秒", Toast.LENGTH_LONG).show();
            finish();
        } else {
            ArrayList<String> tempPaths = new ArrayList<>();
            tempPaths.add(path);
            finishCompleted(tempPaths, 2);
        }
    }

    void onVideoChooseResult(Intent data) {
        if (data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Uri uri = data.getData();
        String path = null;
        try {
            if (uri != null) {
                path = VersionAlbumUtil.getPath(this, uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (path == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        long length = StorageUtil.getFileLength(new File(path));
        // The cap is 50 * 1024 * 1024 = 52,428,800 bytes; a length of 0 or less is rejected with
        // the same message.
        long lengthMax = 50 * 1024 * 1024;
        if (length <= 0 || length > lengthMax) {
            Toast.makeText(this, "视频文件过大", Toast.LENGTH_LONG).show();
            finish();
            return;
        }


        MediaPlayer player = new MediaPlayer();

        int duration = 0;
        try {
            player.setDataSource(path);
            player.prepare();
            duration = player.getDuration();
            player.release();
            Log.d(TAG, "onVideoChooseResult: 视频时长：" + duration);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                player.release();
            } catch (Exception ea) {
                ea.printStackTrace();
            }
            finish();
            return;
        }
        duration = duration / 1000;
        // Uses the same seconds rule as audio: a 125,000 ms clip is 125 s and is rejected when
        // mDuration is 120.
        if (mDuration != 0 && mDuration < duration) {
            Toast.makeText(this, "视频不能超过 " + mDuration + "秒", Toast.LENGTH_LONG).show();
            finish();
        } else {
            ArrayList<String> tempPaths = new ArrayList<>();
            tempPaths.add(path);
            finishCompleted(tempPaths, 1);
        }

    }


    void gotoFact(int actionType) {
        // Cleared before launching an option so the sheet's dismissal no longer finishes the
        // activity. For unknown codes it is restored and the activity finishes directly.
        canCancel = false;
        if (actionType == 1) {
            gotoCamera();
        } else if (actionType == 2) {
            gotoAlumb();
        } else if (actionType == 4) {
            // A missing limit becomes 600 seconds and is passed to the recorder.
            if (mDuration <= 0) {
                mDuration = DEFAULT_VIDEO_DURATION;
            }
            forward2FactVideo();
        } else if (actionType == 8) {
            // The album branch also defaults to 600 seconds, which onVideoChooseResult then
            // enforces on the picked file.
            if (mDuration <= 0) {
                mDuration = DEFAULT_VIDEO_DURATION;
            }
            forword2FactVideoAlumb();
        } else if (actionType == 16) {
            // Voice defaults to 60 seconds; forward2FactVoice finishes when PhotoUtil reports it
            // could not start.
            if (mDuration <= 0) {
                mDuration = DEFAULT_AUDIO_DURATION;
            }
            forward2FactVoice();
        } else {
            canCancel = true;
            finish();
        }
    }


    private void gotoAlumb() {
        TakePhoto takePhoto = getTakePhoto();
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        if (limit > 1) {
            takePhoto.onPickMultiple(limit);
        } else {
            takePhoto.onPickFromGallery();
        }
    }

    private void gotoCamera() {
        TakePhoto takePhoto = getTakePhoto();
        configCompress(takePhoto);
        configTakePhotoOption(takePhoto);
        Uri uri = getCameraCacheUri();
        takePhoto.onPickFromCapture(uri);
    }


    private void forward2FactVideo() {
        PhotoUtil.forwrd2FactVideo(this, mDuration);

    }


    private void forword2FactVideoAlumb() {
        PhotoUtil.forword2VideoAlumb(this);
    }

    private void forward2FactVoice() {
        if (!PhotoUtil.forwrd2FactVoice(this, mDuration)) {
            finish();
        }
    }


    private Uri getCameraCacheUri() {
        String fileName = "temp_" + System.currentTimeMillis() + ".jpg";
        File photo = new File(SDCardUtil.getDalveTorTempPath(), fileName);
        if (photo.exists()) {
            photo.delete();
        }
        Uri imageUri = Uri.fromFile(photo);
        return imageUri;
    }

    /**
     * 完成文件选择
     *
     * @param outputFileUris 媒体文件路径列表
     * @param type           媒体文件类型
     */
    private void finishCompleted(ArrayList<String> outputFileUris, int type) {
        Intent result = new Intent();
        // The list goes in as a String ArrayList extra; the type is 0 for photos, 1 for video and
        // 2 for audio.
        result.putExtra(EXTRA_OUTPUT_FILENAME, outputFileUris);
        result.putExtra(EXTRA_OUTPUT_TYPE, type);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
        closedUI();
    }

    /**
     * If the sheet is still showing, dismissing it lets its listener decide via canCancel; once it
     * is gone, the activity finishes directly.
     */
    void closedUI() {
        if (mHomeFactChooseDialog != null && mHomeFactChooseDialog.isShowing()) {
            mHomeFactChooseDialog.dismiss();
        } else {
            finish();
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        closedUI();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        final ArrayList<String> tempPaths = new ArrayList<>();
        ArrayList<TImage> images = result.getImages();
        // Only a non-empty image list produces a result. The compressed path is preferred, and the
        // original path is used when the compressed one is empty.
        if (images.size() > 0) {
            //有返回的图片
            for (TImage image : images) {
                //如果压缩失败或者压缩文件路径为空返回源文件路径
                String imagePath = image.getCompressPath();
                if (TextUtils.isEmpty(imagePath)) {
                    imagePath = image.getOriginalPath();
                }
                tempPaths.add(imagePath);
            }
            // The result is set and the activity finished 200 ms later on the UI thread.
            Dispatcher.delayRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finishCompleted(tempPaths, 0);
                }
            }, 200);

        }
    }

    private void configCompress(TakePhoto takePhoto) {
        CompressConfig config;
        // Compression limits are 1,048,576 bytes and 800 pixels.
        int maxSize = 1024 * 1024;
        int pixel = 800;
        config = new CompressConfig.Builder().setMaxSize(maxSize).setMaxPixel(pixel)
                .enableReserveRaw(false)
                .create();
        takePhoto.onEnableCompress(config, true);
    }

    private void configTakePhotoOption(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(false);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }
}
