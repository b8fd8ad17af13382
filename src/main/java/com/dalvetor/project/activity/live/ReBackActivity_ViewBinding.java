/*
 * Connects ReBackActivity's annotated fields to views found by id and sends clicks on six of them
 * to onViewClicked. The one-argument constructor searches the activity's decor view, while the
 * two-argument form searches any given root. Each clickable view is also kept in a field so that
 * unbind can detach its listener. unbind then sets every bound field of the activity back to null.
 */
package com.dalvetor.project.activity.live;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvetor.project.R;

public class ReBackActivity_ViewBinding implements Unbinder {
  private ReBackActivity target;

  /**
   * Views with click listeners, held only so that unbind can remove those listeners.
   */
  private View view7f0801f5;

  private View view7f0801f1;

  private View view7f0801f4;

  private View view7f0800d5;

  private View view7f0800d6;

  private View view7f0801f0;

  public ReBackActivity_ViewBinding(ReBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReBackActivity_ViewBinding(final ReBackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the root, naming the field and method in
    // its message; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.re_back_text, "field 'reBackText' and method 'onViewClicked'");
    target.reBackText = Utils.castView(view, R.id.re_back_text, "field 'reBackText'", TextView.class);
    view7f0801f5 = view;
    // A debouncing listener forwards the click and drops further clicks that arrive before the
    // main thread has handled the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_back_copy_text, "field 'reBackCopyText' and method 'onViewClicked'");
    target.reBackCopyText = Utils.castView(view, R.id.re_back_copy_text, "field 'reBackCopyText'", TextView.class);
    view7f0801f1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_back_report_text, "field 'reBackReportText' and method 'onViewClicked'");
    target.reBackReportText = Utils.castView(view, R.id.re_back_report_text, "field 'reBackReportText'", TextView.class);
    view7f0801f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    view7f0800d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The panels and the list take no clicks, so they are not kept for unbind.
    target.reBackLay1 = Utils.findRequiredViewAsType(source, R.id.re_back_lay_1, "field 'reBackLay1'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel_2, "field 'cancel2' and method 'onViewClicked'");
    target.cancel2 = Utils.castView(view, R.id.cancel_2, "field 'cancel2'", TextView.class);
    view7f0800d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.reBackLay2 = Utils.findRequiredViewAsType(source, R.id.re_back_lay_2, "field 'reBackLay2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.re_back_cl, "field 're_back_cl' and method 'onViewClicked'");
    target.re_back_cl = Utils.castView(view, R.id.re_back_cl, "field 're_back_cl'", ConstraintLayout.class);
    view7f0801f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ReBackActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reBackText = null;
    target.reBackCopyText = null;
    target.reBackReportText = null;
    target.cancel = null;
    target.reBackLay1 = null;
    target.recyclerView = null;
    target.cancel2 = null;
    target.reBackLay2 = null;
    target.re_back_cl = null;

    // Listeners are removed so the views no longer refer back to the activity.
    view7f0801f5.setOnClickListener(null);
    view7f0801f5 = null;
    view7f0801f1.setOnClickListener(null);
    view7f0801f1 = null;
    view7f0801f4.setOnClickListener(null);
    view7f0801f4 = null;
    view7f0800d5.setOnClickListener(null);
    view7f0800d5 = null;
    view7f0800d6.setOnClickListener(null);
    view7f0800d6 = null;
    view7f0801f0.setOnClickListener(null);
    view7f0801f0 = null;
  }
}
