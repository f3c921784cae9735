/*
 * Connects a RecActivity to views in its layout: the constructor looks up the container, drawer
 * layout, toolbar and left drawer by id and stores each in the activity's fields, and unbind
 * clears them again.
 */
package com.eltarel.recorder.capture.editor.ui;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltarel.recorder.capture.editor.R;

public class RecActivity_ViewBinding implements Unbinder {
  private RecActivity target;

  public RecActivity_ViewBinding(RecActivity target, View source) {
    this.target = target;

    target.contentView = Utils.findRequiredView(source, R.id.container, "field 'contentView'");
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mDrawerContainerLayout = Utils.findRequiredViewAsType(source, R.id.left_drawer, "field 'mDrawerContainerLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RecActivity target = this.target;
    // Because target is set to null just after this check, a second unbind throws, so each binding
    // can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
    target.mDrawerLayout = null;
    target.mToolbar = null;
    target.mDrawerContainerLayout = null;
  }
}
