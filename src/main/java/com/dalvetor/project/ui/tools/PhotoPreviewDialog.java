/*
 * Holds a copy of the image URLs and a current position. setDate can come before or after the view
 * exists: with no view it only stores the data, which onViewCreated later shows through
 * showImages. showImages installs a fresh adapter, clamps the position and jumps there. A
 * page-change listener keeps mPosition and the index text in step while the user swipes. Each page
 * is an ImageView loaded by Glide that closes the dialog when tapped.
 */
package com.dalvetor.project.ui.tools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.BaseDialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dalvetor.project.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览页: full screen, one image a page, opened at the given position. A tap closes it.
 */
public class PhotoPreviewDialog extends BaseDialogFragment {

    /**
     * A copy of the caller's list, so later changes to that list do not reach the pager.
     */
    private final List<String> mImages = new ArrayList<>();
    /**
     * Current page. It is clamped only in showImages, not in setDate.
     */
    private int mPosition;

    private ViewPager mViewPager;
    private TextView mIndexText;

    /**
     * Sets the images and the one to open at. An already showing dialog turns to them at once.
     */
    public void setDate(List<String> images, int position) {
        // Clearing and then adding means a null list leaves the dialog with no images.
        mImages.clear();
        if (images != null) {
            mImages.addAll(images);
        }
        mPosition = position;
        // The pager exists only between onViewCreated and onDestroyView. Outside that window the
        // data waits for onViewCreated.
        if (mViewPager != null) {
            showImages();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen black theme without a title bar gives the dialog the whole screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_photo_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = view.findViewById(R.id.photo_pager);
        mIndexText = view.findViewById(R.id.photo_index);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                updateIndex();
            }
        });
        showImages();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a later setDate only stores the data and does not touch a destroyed
        // view.
        mViewPager = null;
        mIndexText = null;
    }

    private void showImages() {
        // A new adapter makes the pager rebuild its pages for the current list.
        mViewPager.setAdapter(new ImagePagerAdapter());
        // An out-of-range position opens at the nearest end.
        if (mPosition >= mImages.size()) {
            // For example, 3 images opened at position 5 become position 2, shown as "3/3". An
            // empty list gives -1 here, which the next check turns into 0.
            mPosition = mImages.size() - 1;
        }
        if (mPosition < 0) {
            mPosition = 0;
        }
        mViewPager.setCurrentItem(mPosition, false);
        updateIndex();
    }

    /**
     * Shows "2/5" style paging; hidden for a single image.
     */
    private void updateIndex() {
        // Null after onDestroyView.
        if (mIndexText == null) {
            return;
        }
        if (mImages.size() > 1) {
            mIndexText.setVisibility(View.VISIBLE);
            mIndexText.setText((mPosition + 1) + "/" + mImages.size());
        } else {
            mIndexText.setVisibility(View.GONE);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is its ImageView itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes even when the fragment's state is already saved, where a plain
                    // dismiss would throw.
                    dismissAllowingStateLoss();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            Glide.with(imageView).load(mImages.get(position)).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page that instantiateItem added, so the container holds only live pages.
            container.removeView((View) object);
        }
    }
}
