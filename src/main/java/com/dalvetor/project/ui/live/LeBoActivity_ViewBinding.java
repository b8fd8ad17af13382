/*
 * Binds LeBoActivity's view fields by id and wires its close and refresh images to onViewClicked
 * through debounced click listeners. The single-argument constructor binds against the activity
 * window's decor view. A required view that is missing or of the wrong type makes binding throw.
 * unbind clears the target's fields and both click listeners, and a second call throws
 * IllegalStateException.
 */
package com.dalvetor.project.ui.live;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.dalvetor.project.R;

public class LeBoActivity_ViewBinding implements Unbinder {
  private LeBoActivity target;

  private View closeImgView;
  private View refreshImgView;

  public LeBoActivity_ViewBinding(LeBoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LeBoActivity_ViewBinding(final LeBoActivity target, View source) {
    this.target = target;

    // view is reused: each clickable image is looked up once as a plain View, kept in its own
    // field so unbind can detach its listener, then cast into the target's field.
    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131297262, "field 'recyclerView'", RecyclerView.class);
    target.noneLay = Utils.findRequiredViewAsType(source, R.id.none_lay, "field 'noneLay'", LinearLayout.class);
    target.searchLay = Utils.findRequiredViewAsType(source, R.id.search_lay, "field 'searchLay'", LinearLayout.class);
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.new_web, "field 'mWebview'", WebView.class);
    view = Utils.findRequiredView(source, R.id.close_img, "field 'closeImg' and method 'onViewClicked'");
    target.closeImg = Utils.castView(view, R.id.close_img, "field 'closeImg'", ImageView.class);
    closeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_img, "field 'refreshImg' and method 'onViewClicked'");
    target.refreshImg = Utils.castView(view, R.id.refresh_img, "field 'refreshImg'", ImageView.class);
    refreshImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LeBoActivity target = this.target;
    // target is nulled first to mark the binding as cleared, so a repeat call fails here before
    // touching the already cleared views and listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noneLay = null;
    target.searchLay = null;
    target.mWebview = null;
    target.closeImg = null;
    target.refreshImg = null;

    closeImgView.setOnClickListener(null);
    closeImgView = null;
    refreshImgView.setOnClickListener(null);
    refreshImgView = null;
  }
}
