/*
 * Shows image URLs as a grid, optionally capped with a "see all" label over the last shown cell.
 * The setUrls, setImages and setAttaches setters fill the internal URL list, call initRowAndColum
 * to fix the grid shape and the see-all flag, and request layout. onMeasure derives the cell size
 * from the measured width (one scaled cell, or square thirds), and onLayout creates missing
 * ImageView children, loads each URL, places them and positions the label. The label is a child
 * from construction, so child indexes are mapped around it.
 */
package com.dalvetor.project.widget.ninegrideview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetor.project.R;
import com.dalvetor.project.model.entity.Attache;
import com.dalvetor.project.model.entity.Image;
import com.dalvetor.project.model.utils.ImageUrlBuilder;

import java.util.ArrayList;
import java.util.List;

public class NineGrideView extends ViewGroup {
    private final String TAG = "NineGrideView";
    private final static int DEFAULT_SPACING = 2;
    /**
     * Single-image modes: 1 sizes the cell from the loaded drawable, and 2 sizes it from
     * widthRatioToParent and singleImageHeightRatio.
     */
    private final int SINGLE_IMAGE_MODE_RELATIVE_TO_SELF = 1;
    private final int SINGLE_IMAGE_MODE_SPECIFIED_RATIO = 2;
    private final float DEFAULTWIDTHRELATIVETOPARENT = (float) 2 / 3;

    private float widthRatioToParent = DEFAULTWIDTHRELATIVETOPARENT;
    private int singleImageMode = SINGLE_IMAGE_MODE_SPECIFIED_RATIO;

    private int space = 0;
    private int colums;
    private int rows;

    private int grideWidth = 0;
    private int grideHeight = 0;

    private final List<String> urls = new ArrayList<>();

    private float singleImageHeightRatio = 1f;

    private OnItemClickListener onItemClickListener;
    private OnSeeAllBtnClickListener mOnSeeAllBtnClickListener;
    private LiveImagesLayout.ImageCreator imageCreator;
    private boolean showSeeAllBtn = false;
    private int mSpecialViewCount = 1;
    private TextView mSeeAll;
    /**
     * Cap on shown images; zero or less means no cap.
     */
    private int maxDisplayImage;
    private Context context;
    private CharSequence mSeeAllText;

    public interface OnItemClickListener {

        /**
         * @param position  点击位置
         * @param imageView 图片控件
         */
        void onClickItem(int position, View imageView);
    }

    public interface OnSeeAllBtnClickListener {
        void onClickSeeAll();
    }

    public NineGrideView(Context context) {
        super(context);
        initView(context, null);
    }

    public NineGrideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public NineGrideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public NineGrideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setImageCreator(LiveImagesLayout.ImageCreator imageCreator) {
        this.imageCreator = imageCreator;
    }

    public void setOnSeeAllBtnClickListener(OnSeeAllBtnClickListener listener) {
        this.mOnSeeAllBtnClickListener = listener;
    }

    public void setSeeAllText(CharSequence text) {
        this.mSeeAllText = text;
    }

    public void setMaxDisplayImage(int count) {
        this.maxDisplayImage = count;
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        final int defaultSpace = DensityUtil.dp2px(context, DEFAULT_SPACING);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NineGrideView);
        space = (int) typedArray.getDimension(R.styleable.NineGrideView_imageSpacing, defaultSpace);

        singleImageHeightRatio = typedArray.getFloat(R.styleable.NineGrideView_singleImageRatio, 1f);
        singleImageMode = typedArray.getInteger(R.styleable.NineGrideView_singleImageMode, SINGLE_IMAGE_MODE_SPECIFIED_RATIO);
        widthRatioToParent = typedArray.getFloat(R.styleable.NineGrideView_widthRatioToParent, DEFAULTWIDTHRELATIVETOPARENT);

        typedArray.recycle();

        /**
         * 点击查看全部
         */
        mSeeAll = (TextView) LayoutInflater.from(
                getContext()).inflate(R.layout.view_nine_see_all, this, false);
        // The label is inserted first so it exists before any image child; onLayout later moves it
        // to the end.
        addView(mSeeAll, 0);
        mSeeAll.setOnClickListener(v -> {
            if (mOnSeeAllBtnClickListener != null) {
                mOnSeeAllBtnClickListener.onClickSeeAll();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int imagesSize = this.urls.size();
        int finalWidth, finalHeight;
        //第一步确定宽
        int minW = getSuggestedMinimumWidth();
        minW += getPaddingLeft() + getPaddingRight();
        // Width is the exact spec size when one is given; under AT_MOST or UNSPECIFIED it is the
        // suggested minimum plus padding, capped by the spec.
        finalWidth = resolveSizeAndState(minW, widthMeasureSpec, 0);

        int contentWidth = finalWidth - getPaddingLeft() - getPaddingRight();
        //将分配子View布局
        if (imagesSize == 1) {
            // With one image, content width 300 with the default 2/3 ratio and height ratio 1
            // gives a 200x200 cell.
            grideWidth = (int) (contentWidth * widthRatioToParent);
            grideHeight = (int) (grideWidth * singleImageHeightRatio);
            //如果配置相对缩放,宽高不能超过原图尺寸
            if (singleImageMode == SINGLE_IMAGE_MODE_RELATIVE_TO_SELF) {
                // Takes the first image child, skipping the label; its drawable's bounds give the
                // natural size.
                ImageView imageView = (ImageView) getChildAt(indexOfChild(mSeeAll) == 0 ? 1 : 0);
                if (imageView != null) {
                    Rect bounds = imageView.getDrawable().getBounds();
                    int w = bounds.width();
                    int h = bounds.height();
                    grideWidth = w;
                    grideHeight = h;
                    //原图宽超过指定最大宽度按比例缩小
                    if (w >= finalWidth) {
                        grideWidth = finalWidth;
                        grideHeight = h * finalWidth / w;
                    }
                }
            }
        } else {
            // Cells are square, a third of the content width after gaps; e.g. 330 with space 6 and
            // colums 3 gives (330 - 12) / 3 = 106.
            grideHeight = grideWidth = (contentWidth - space * (colums - 1)) / 3;
        }

        // Height is the rows of cells plus gaps plus vertical padding; 3 rows of 106 with space 6
        // give 330 before padding.
        finalHeight = rows * grideHeight + (rows - 1) * space + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(finalWidth, finalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Image children are created and loaded here, so every layout pass calls loadImage again
        // for each displayed URL.
        int grideContainerChildCount = showSeeAllBtn ? maxDisplayImage : urls.size();
        // The number of cells drawn is maxDisplayImage when the label shows and every URL
        // otherwise; an empty list leaves nothing to place.
        if (grideContainerChildCount == 0) return;
        final int cellWidth = grideWidth;
        final int cellHeight = grideHeight;

        final int indexOfSeeAll = indexOfChild(mSeeAll);
        for (int i = 0; i < grideContainerChildCount; i++) {

            String url = urls.get(i);
            // Maps the logical index to the child index, skipping the label: with the label at 0,
            // cell 0 is child 1; once the label sits last, the indexes match.
            final int layoutIndex = (i >= indexOfSeeAll) ? i + 1 : i;
            ImageView iv = (ImageView) getChildAt(layoutIndex);

            if (null == iv) {
                if (imageCreator == null) {
                    imageCreator = DefaultImageCreator.getInstance();
                }
                iv = imageCreator.createImageView(context);
                addView(iv);
                final int position = i;
                // The listener field is read on click, so a listener set after creation still
                // fires with the captured position.
                iv.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickItem(position, v);
                    }
                });

            }

            imageCreator.loadImage(context, url, iv);
            iv.setVisibility(View.VISIBLE);

            // Column is i % colums and row is i / colums; cell 4 with 3 columns lands in the
            // second column of the second row.
            int row = i % colums;
            int il = row * (cellWidth + space) + getPaddingLeft();
            int col = i / colums;
            int it = col * (space + cellHeight) + getPaddingTop();
            int ir = il + cellWidth;
            int ib = it + cellHeight;
            iv.layout(il, it, ir, ib);
        }
        // Children past the drawn count, mapped back around the label, are hidden rather than
        // removed.
        for (int j = 0; j < getChildCount(); j++) {
            View child = getChildAt(j);
            if (child != mSeeAll && (j > indexOfSeeAll ? j - 1 : j) >= grideContainerChildCount) {
                child.setVisibility(View.GONE);
            }
        }
        if (showSeeAllBtn) {
            bringChildToFront(mSeeAll);
            // After bringChildToFront the label is the last child, so index maxDisplayImage - 1 is
            // the last drawn image.
            View view = getChildAt(maxDisplayImage - 1);
            mSeeAll.setText(mSeeAllText);
            // Measured on each pass, bounded by that cell.
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(view.getWidth(), MeasureSpec.AT_MOST);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(view.getHeight(), MeasureSpec.AT_MOST);
            mSeeAll.measure(widthMeasureSpec, heightMeasureSpec);

            // Pinned to the cell's bottom-right corner and drawn above it as the last child.
            mSeeAll.layout(view.getRight() - mSeeAll.getMeasuredWidth(), view.getBottom() - mSeeAll.getMeasuredHeight(),
                    view.getRight(), view.getBottom());
        } else {
            // A zero-size rectangle keeps the label out of sight without removing it.
            mSeeAll.layout(0, 0, 0, 0);
        }
    }

    private void initRowAndColum(int count) {
        // More URLs than the cap makes the label show and sizes the grid for the cap: 12 URLs with
        // a cap of 9 give 3x3 cells.
        if (maxDisplayImage > 0 && count > maxDisplayImage) {
            showSeeAllBtn = true;
            count = maxDisplayImage;
        } else {
            showSeeAllBtn = false;
        }

        // Rows are ceil(count / 3); columns are 2 only for four images, otherwise 3.
        rows = (count - 1) / 3 + 1;
        colums = (count - 1) % 3 + 1;
        if (count == 4) {
            rows = 2;
            colums = 2;
        } else {
            colums = 3;
        }

    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // Passing the internal list back, e.g. from getUrls, returns here before clear would
            // empty it.
            if (this.urls == urls) {
                return;
            }
            this.urls.clear();
            this.urls.addAll(urls);
            initRowAndColum(urls.size());
            requestLayout();
        }
    }

    /**
     * 只显示一组图片
     */
    public void setImages(List<Image> images) {
        // Copies the full image URLs with no identity check, so each call triggers a new layout.
        if (images == null || images.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            this.urls.clear();
            for (Image img : images) {
                this.urls.add(img.getFullImgUrl());
            }
            initRowAndColum(urls.size());
            requestLayout();
        }
    }

    public void setAttaches(List<Attache> attaches) {
        if (attaches == null || attaches.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            this.urls.clear();
            for (Attache attache : attaches) {
                // Each attachment URL goes through ImageUrlBuilder with fixed arguments before
                // display.
                this.urls.add(ImageUrlBuilder.getCompatibleSpecifiedImageUrl(attache.getUrl(), 1, 322, 322));
            }
            initRowAndColum(urls.size());
            requestLayout();
        }
    }
}
