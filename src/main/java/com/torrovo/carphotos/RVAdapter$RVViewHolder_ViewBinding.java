/*
 * Connects the fields of RVAdapter.RVViewHolder to the views inside one list row, and later clears
 * them. The constructor finds each view by id in the row and stores it on the holder. unbind drops
 * the holder and nulls those fields, and a second unbind throws.
 */
package com.torrovo.carphotos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RVAdapter$RVViewHolder_ViewBinding implements Unbinder {
  private RVAdapter.RVViewHolder target;

  @UiThread
  public RVAdapter$RVViewHolder_ViewBinding(RVAdapter.RVViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
    // missing from the row or the view has another type.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.cardImageView, "field 'photo'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'name'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.textViewType, "field 'type'", TextView.class);
    target.favButton = Utils.findRequiredViewAsType(source, R.id.favButton, "field 'favButton'", CheckBox.class);
    target.downloadButton = Utils.findRequiredViewAsType(source, R.id.downloadButton, "field 'downloadButton'", ImageView.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.shareButton, "field 'shareButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RVAdapter.RVViewHolder target = this.target;
    // Checking target before clearing it makes a second unbind fail at once instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.photo = null;
    target.name = null;
    target.type = null;
    target.favButton = null;
    target.downloadButton = null;
    target.shareButton = null;
  }
}
