package com.eltarel.recorder.capture.editor.ui.presets;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.eltarel.recorder.capture.editor.R;
import com.eltarel.recorder.capture.editor.data.dao.Preset;
import com.eltarel.recorder.capture.editor.util.ui.UiUtils;

/**
 * Lists presets from a cursor with columns "_id", "DisplayName" and "Starred", one TextView row per
 * preset. A starred row gets an end star icon, and the selected row gets a start indicator.
 */
public class PresetCursorAdapter extends CursorAdapter {
	private final LayoutInflater inflater;
	/**
	 * Set once any row is bound as selected and never reset here, so a starred row is
	 * auto-selected only until some row has become selected.
	 */
	private boolean hasSelection;

	public PresetCursorAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.preset_row, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView textView = (TextView) view;
		int nameColumnIndex = cursor.getColumnIndex("DisplayName");
		String nameText = cursor.getString(nameColumnIndex);
		int isStarredColumnIndex = cursor.getColumnIndex("Starred");
		boolean isStarred = cursor.getInt(isStarredColumnIndex) == 1;
		textView.setText(nameText);
		setStarIcon(context, textView, isStarred);

		view.setTag(R.id.starred_preset, isStarred);

		// The view will be reused, so we have to restore its previous
		// selection state, but only for the preset that it showed before
		long id = cursor.getLong(cursor.getColumnIndex("_id"));
		Object previousSelectionState = Long.valueOf(id).equals(view.getTag())
				? view.getTag(R.id.selected_preset) : null;
		view.setTag(id);
		// Select it if it's starred and nothing else is selected, or if it
		// was selected before
		boolean selected = (isStarred && !hasSelection) || (previousSelectionState != null && (boolean) previousSelectionState);
		setSelectedIndicator(context, textView, selected);
		view.setTag(R.id.selected_preset, selected);
	}

	@Override
	public Object getItem(int position) {
		// positionOf compares with ==, so it only matches when load returns the very instance
		// passed in.
		return Preset.load(Preset.class, getItemId(position));
	}

	/**
	 * Returns the position of the given preset, or -1 if it isn't in the cursor
	 */
	public int positionOf(Object object) {
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i) == object)
				return i;
		}
		return -1;
	}

	private void setSelectedIndicator(Context context, TextView textView, boolean selected) {
		// Relative drawables are ordered start, top, end, bottom. Each setter replaces only its
		// own slot, so the indicator (0) and the star (2) keep each other.
		Drawable[] drawables = textView.getCompoundDrawablesRelative();
		float startPadding;
		if (selected) {
			drawables[0] = ContextCompat.getDrawable(context, R.drawable.preset_selected_indicator);
			startPadding = 0;
			hasSelection = true;
		} else {
			drawables[0] = null;
			// With no indicator, 16dp of start padding keeps the text aligned; at density 2.0 that
			// is 32px.
			startPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
		}

		textView.setPaddingRelative(Math.round(startPadding), textView.getPaddingTop(), textView.getPaddingEnd(), textView.getPaddingBottom());
		textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
	}

	private void setStarIcon(Context context, TextView textView, boolean isStarred) {
		Drawable[] drawables = textView.getCompoundDrawablesRelative();
		if (isStarred) {
			drawables[2] = UiUtils.tintDrawable(context, R.drawable.ic_star_white_16dp, R.color.material_red_600);
		} else {
			drawables[2] = null;
		}
		textView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
	}
}
