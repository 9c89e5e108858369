/*
 * Finds the three views that ConnectBlueActivity marks with @BindView by their ids and stores them
 * in its fields, then sets those fields back to null in unbind.
 */
package com.example.jalon.cheersandroid.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.jalon.cheersandroid.R;

public class ConnectBlueActivity_ViewBinding implements Unbinder {
  private ConnectBlueActivity target;

  @UiThread
  public ConnectBlueActivity_ViewBinding(ConnectBlueActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectBlueActivity_ViewBinding(ConnectBlueActivity target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mStart = Utils.findRequiredViewAsType(source, R.id.start, "field 'mStart'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectBlueActivity target = this.target;
    // Because target is cleared right after this check, a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.mRefreshLayout = null;
    target.mStart = null;
  }
}
