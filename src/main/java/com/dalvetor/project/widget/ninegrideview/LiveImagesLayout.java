/*
 * Arranges images from a list of Image entries into a grid of equal cells, sizing everything up
 * front in setImages rather than during measurement. setImages copies the list, derives rows and
 * columns through initRowAndColum, computes one cell size (a single-image mode or a two- or
 * three-wide grid), writes its own width and height into its layout params, then creates or reuses
 * ImageView children and asks the ImageCreator to load each URL at the cell size. onMeasure only
 * records the measured width in maxWeith for the next setImages call, and onLayout places the
 * children on the grid using the stored cell size.
 */
package com.dalvetor.project.widget.ninegrideview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.Image;
import com.dalvetor.project.model.utils.common.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveImagesLayout extends ViewGroup {
    private final String TAG = "app";
    private final static int MODE_ORIGINAL = 1;//保持图片宽高（压缩过）
    private final static int MODE_SPECIFIED_RATIO = 2;//按照图片宽度和指定比例显示
    private final static int MODE_SPECIFIED_SIZE = 3;//按照指定宽高显示
    private final static float DEFAULT_RATIO = 1f;
    private final static int DEFAULT_SPACING = 2;
    private final static int MAX_COUNT = 9;

    private OnItemClickListener onItemClickListener;
    private float mSingleImageRatio = DEFAULT_RATIO;
    /**
     * Single-image fallback size in pixels, used in MODE_SPECIFIED_SIZE and when the image reports
     * no width or height; changed by setSingleSize.
     */
    private int mSingleWidth = 120;
    private int mSingleHeight = 120;
    private float mMultiImageRatio = DEFAULT_RATIO;
    private int mSingleImageMode = MODE_ORIGINAL;
    private int mSpace = 0;
    /**
     * Cell size computed by setImages and read by onLayout; every child is given this same size.
     */
    private int mGridWidth = 0;
    private int mGridHeight = 0;
    /**
     * Grid shape set by initRowAndColum; onLayout divides the child index by colums.
     */
    private int colums;
    private int rows;

    private final List<Image> mImages = new ArrayList<>();

    private ImageCreator imageCreator;

    public interface OnItemClickListener {

        /**
         * @param position 点击位置
         * @param imageView 图片控件
         */
        void onClickItem(int position, View imageView);
    }

    public LiveImagesLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public LiveImagesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public LiveImagesLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public LiveImagesLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setImageCreator(ImageCreator imageCreator) {
        this.imageCreator = imageCreator;
    }

    private void initView(Context context, AttributeSet attrs) {
        // Spacing defaults to 2dp converted to pixels; the attributes come from the NineGrideView
        // styleable, which that class also reads.
        final int defaultSpace = DensityUtil.dp2px(context, DEFAULT_SPACING);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NineGrideView);
        mSpace = (int) typedArray
                .getDimension(R.styleable.NineGrideView_imageSpacing, defaultSpace);
        mSingleImageRatio = typedArray.getFloat(R.styleable.NineGrideView_singleImageRatio, DEFAULT_RATIO);
        mSingleImageMode = typedArray.getInteger(R.styleable.NineGrideView_singleImageMode, MODE_ORIGINAL);
        mMultiImageRatio = typedArray.getFloat(R.styleable.NineGrideView_multiImageRatio, DEFAULT_RATIO);

        typedArray.recycle();
        // Starting width cap is the screen width minus 32dp, used until the first onMeasure
        // replaces it.
        maxWeith = DeviceUtil.getScreenWidth(context) - DeviceUtil.dp2px(context, 32f);
    }

    private int maxWeith;

    /**
     * Sets the width cap and this view's layout width; cell sizes change only on the next
     * setImages call with a different list.
     */
    public void setMaxWeith(int maxWeith) {
        this.maxWeith = maxWeith;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = maxWeith;
        }
    }


    // 以测量后的宽度作为最大宽度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The next setImages call sizes its cells from this value, not from the current layout.
        maxWeith = getMeasuredWidth();
    }

    public static void displayImg() {

    }

    public void setMultiImageRatio(float multiImageRatio) {
        this.mMultiImageRatio = multiImageRatio;
    }

    public void setSingleImageMode(int mode) {
        this.mSingleImageMode = mode;
    }

    //设置图片大小
    public void setSingleSize(int width, int height) {
        mSingleWidth = width;
        mSingleHeight = height;
        // Stored as height over width; a zero width makes this Infinity, or NaN when both values
        // are zero.
        this.mSingleImageRatio = (float) height / width;
    }

    public void setSingleImageRatio(float singleImageRatio) {
        this.mSingleImageRatio = singleImageRatio;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d(TAG, this + " onLayout:");
        // Skips placement while not visible, as happens after an empty list.
        if (this.getVisibility() != View.VISIBLE) {
            return;
        }

        int cellWidth = mGridWidth;
        int cellHeight = mGridHeight;

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final ImageView iv = (ImageView) getChildAt(i);

            // Grid position comes from the index: with colums 3, child 4 sits in the second column
            // and second row, so its left edge is one cell plus one space past the left padding.
            int row = i % colums;
            int il = row * (cellWidth + mSpace) + getPaddingLeft();
            int col = i / colums;
            int it = col * (mSpace + cellHeight) + getPaddingTop();

            int ir = il + cellWidth;
            int ib = it + cellHeight;
            iv.layout(il, it, ir, ib);
        }
    }

    /**
     * Rows are ceil(count / 3); columns are 2 only for four images and 3 otherwise. For example, 4
     * gives 2x2, 5 gives 2 rows of 3, and 9 gives 3x3.
     */
    private void initRowAndColum(int count) {
        rows = (count - 1) / 3 + 1;
        colums = (count - 1) % 3 + 1;
        if (count == 4) {
            rows = 2;
            colums = 2;
        } else {
            colums = 3;
        }
    }


    public void setImages(List<Image> images) {
        Log.d(TAG, "setImages: maxWeith " + maxWeith);
        if (images == null || images.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // For the same list instance, keep the current layout, and avoid clearing the list
            // being copied from.
            if (this.mImages == images) {
                return;
            }
            this.mImages.clear();
            this.mImages.addAll(images);
            initRowAndColum(images.size());
            int imagesSize = this.mImages.size();


            //计算格子
            if (imagesSize == 1) {
                // MODE_ORIGINAL keeps the image's own size, narrowed to maxWeith with its aspect
                // kept; without a known size it uses the single width and height.
                if (mSingleImageMode == MODE_SPECIFIED_RATIO) {
                    // The cell takes the full width, and the height follows the image's own
                    // aspect: maxWeith 300 with a 400x200 image gives 150, and with no size 300 *
                    // 9 / 16 truncates to 168.
                    mGridWidth = maxWeith;
                    Image img = this.mImages.get(0);
                    if (img.getImgWidth() == 0 || img.getImgHeight() == 0) {
                        //某些情况下图片没有宽高，指定一个默认比例，默认16:9
                        mGridHeight = (int) (maxWeith * 9 / 16f);
                    } else {
                        mGridHeight = (maxWeith * img.getImgHeight()) / img.getImgWidth();
                    }
                } else if (mSingleImageMode == MODE_SPECIFIED_SIZE) {
                    mGridWidth = mSingleWidth;
                    mGridHeight = mSingleHeight;
                } else {
                    Image img = this.mImages.get(0);
                    if (img.getImgWidth() == 0 || img.getImgHeight() == 0) {
                        mGridWidth = mSingleWidth;
                        mGridHeight = mSingleHeight;
                    } else {
                        // For example, an 800x600 image with maxWeith 300 gives a 300x225 cell,
                        // while a 200x100 image stays 200x100.
                        mGridWidth = Math.min(img.getImgWidth(), maxWeith);
                        mGridHeight = (mGridWidth * img.getImgHeight()) / img.getImgWidth();
                    }
                }
            } else {
                // Two or four images use half-width cells and other counts use third-width cells,
                // each height scaled by mMultiImageRatio; e.g. maxWeith 300, mSpace 6 and four
                // images (colums 2) give (300 - 6) / 2 = 147.
                if (imagesSize == 2 || imagesSize == 4) {
                    mGridWidth = (maxWeith - (mSpace * (colums - 1))) / 2;
                    mGridHeight = (int) (mGridWidth * mMultiImageRatio);
                } else {
                    mGridWidth = (maxWeith - (mSpace * (colums - 1))) / 3;
                    mGridHeight = (int) (mGridWidth * mMultiImageRatio);
                }
            }

            // Total height is the rows of cells plus the spaces between them plus vertical
            // padding; e.g. 2 rows of 147 with mSpace 6 and no padding give 300.
            int height = (rows) * mGridHeight + (rows - 1) * mSpace + getPaddingTop()+getPaddingBottom();
            ViewGroup.LayoutParams lp = this.getLayoutParams();
            lp.width = maxWeith;
            lp.height = height;
            // Children are reused by index and only created when missing.
            for (int index = 0; index < imagesSize; index++) {
                String url = this.mImages.get(index).getFullImgUrl();
                ImageView imageView = (ImageView) getChildAt(index);
                if (null == imageView) {
                    if (imageCreator == null) {
                        imageCreator = DefaultImageCreator.getInstance();
                    }
                    imageView = imageCreator.createImageView(getContext());
                    addView(imageView);
                    // The click listener is attached only when a child is created and captures its
                    // index, so a listener set afterwards is not wired to existing children.
                    if (onItemClickListener != null) {
                        final int position = index;
                        imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onItemClickListener.onClickItem(position, v);
                            }
                        });
                    }
                }

                LayoutParams cvsParams = imageView.getLayoutParams();
                if (null == cvsParams) {
                    cvsParams = new LayoutParams(mGridWidth, mGridHeight);
                } else {
                    cvsParams.width = mGridWidth;
                    cvsParams.height = mGridHeight;
                }
                imageView.setLayoutParams(cvsParams);
                imageView.setVisibility(View.VISIBLE);

                // Uses the sized overload, so DefaultImageCreator chooses its loading path from
                // the cell's height-to-width ratio.
                imageCreator.loadImage(getContext(), url, imageView, mGridWidth, mGridHeight);
            }

            // Surplus children from a longer earlier list are hidden, not removed, so they can be
            // reused.
            if (imagesSize < getChildCount()) {
                for (int index = imagesSize; index < getChildCount(); index++) {
                    getChildAt(index).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Pluggable view factory and loader; this class calls the sized loadImage, and NineGrideView
     * calls the unsized one.
     */
    public interface ImageCreator {
        ImageView createImageView(Context context);

        void loadImage(Context context, String url, ImageView imageView);


        void loadImage(Context context, String url, ImageView imageView, int layoutW, int layoutH);


    }
}
