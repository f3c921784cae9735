/*
 * Shows the presets in a list whose PresetCursorAdapter is fed by a CursorLoader, and lets the
 * user check several rows in a contextual action mode to star or delete them. Loader results go
 * through updateCursor, which swaps the cursor, picks the choice mode from the row count and
 * re-marks the selected preset. A plain row tap replaces selectedPreset and reports the id to the
 * hosting activity, which must implement PresetListListener and also receives deletions.
 * selectedIds collects checked ids while an action mode lives and is emptied when it ends.
 */
package com.eltarel.recorder.capture.editor.ui.presets;

import android.app.Activity;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.activeandroid.content.ContentProvider;
import com.eltarel.recorder.capture.editor.R;
import com.eltarel.recorder.capture.editor.data.dao.Preset;
import com.eltarel.recorder.capture.editor.util.ui.UiUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PresetListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Non-null only between onCreateActionMode and onDestroyActionMode, so finishActionMode can
     * tell whether a mode is running.
     */
    private ActionMode actionMode;

    private PresetListListener listener;
    private PresetCursorAdapter adapter = null;
    private ListView listView;
    /**
     * Ids checked in the current action mode, never including the default preset's id.
     */
    private final List<Long> selectedIds = new ArrayList<Long>();

    /**
     * Starts as the starred preset, is replaced on a row tap and becomes null when deleteSelected
     * removes it.
     */
    private Preset selectedPreset;

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        updateCursor(loader, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter starts without a cursor; rows appear only once the loader delivers one.
        adapter = new PresetCursorAdapter(getActivity(), null, 0);
        setListAdapter(adapter);

        LoaderManager lm = getLoaderManager();
        // Loader id 0 must match the case in updateCursor, or the adapter never receives the
        // cursor.
        lm.initLoader(0, null, this);

        selectedPreset = Preset.getStarred();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // listView is set only here, and updateCursor, refreshSelection and the action-mode
        // callbacks all read it.
        listView = getListView();
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode arg0, int position, long id, boolean checked) {
                // Get the view so we can change the text color
                final int displayChildPosition = position - (listView.getFirstVisiblePosition() - listView.getHeaderViewsCount());
                // A row scrolled off screen has no child view; then the callback only logs, so
                // selectedIds and the menu stay unchanged.
                if (displayChildPosition >= 0 && displayChildPosition < listView.getChildCount()) {
                    final TextView nameText = ButterKnife.findById(listView.getChildAt(displayChildPosition), R.id.preset_name_text);

                    if (checked) {
                        // Keep track of the selected presets' IDs
                        // Don't let the user select the default
                        if (id != Preset.getDefault().getId()) {
                            selectedIds.add(id);
                        }

                        // Set the text to white
                        nameText.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.primary_text_dark));

                        // Change the star icon to white
                        if (nameText.getCompoundDrawablesRelative()[2]!=null) {
                            final Drawable[] drawables = nameText.getCompoundDrawablesRelative();
                            drawables[2] = ContextCompat.getDrawable(getActivity(), R.drawable.ic_star_white_16dp);
                            // Posting runs the drawable change on a later pass of this thread's
                            // message queue instead of inside this callback.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                            drawables[0],
                                            drawables[1],
                                            drawables[2],
                                            drawables[3]
                                    );
                                }
                            });
                        }
                    } else {
                        selectedIds.remove(id);

                        // Change the text color to indicate unselected again
                        nameText.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.primary_text_light));

                        // Keep the star icon, but restore its color
                        if (nameText.getCompoundDrawablesRelative()[2]!=null) {
                            Drawable[] drawables = nameText.getCompoundDrawablesRelative();
                            // Re-tints the white star red again so the row returns to its
                            // unchecked look.
                            drawables[2] = UiUtils.tintDrawable(getActivity(), R.drawable.ic_star_white_16dp, R.color.material_red_800);
                            nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    drawables[0],
                                    drawables[1],
                                    drawables[2],
                                    drawables[3]
                            );
                        }
                    }

                    // Hide and show the star button accordingly.
                    MenuItem item = arg0.getMenu().findItem(R.id.menu_star_preset);
                    // The star action applies to a single preset, so it is hidden as soon as two
                    // or more rows are checked.
                    if (listView.getCheckedItemCount() > 1) {
                        item.setVisible(false);
                    } else {
                        long newStar = getCheckedItemId();
                        // -1 means nothing is checked; returning leaves the item's visibility as
                        // it was.
                        if (newStar == -1) {
                            return;
                        }
                        // A filled star means the checked preset is already starred, a bordered
                        // one that it is not.
                        if (Preset.isStarred(newStar)) {
                            item.setIcon(R.drawable.ic_star_white_24dp);
                        } else {
                            item.setIcon(R.drawable.ic_star_border_white_24dp);
                        }
                        item.setVisible(true);
                    }
                }else{
                Timber.w("Unable to get view for desired position, because it's not being displayed on screen.");
                }
            }

            @Override
            public boolean onActionItemClicked(ActionMode arg0, MenuItem item) {
                switch(item.getItemId()) {
                    case R.id.menu_star_preset:
                        // The star item is visible only with one checked row, so this is that
                        // row's id; an already starred preset is left as is.
                        long id = getCheckedItemId();
                        if (!Preset.isStarred(id))
                            starPreset(id);
                        arg0.finish();
                        return true;
                    case R.id.menu_delete_preset:
                        // Must run before finish, because finishing calls onDestroyActionMode,
                        // which empties selectedIds.
                        deleteSelected();
                        arg0.finish();
                        return true;
                }
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode arg0, Menu arg1) {
                // Only on KitKat the status bar is darkened for the action mode;
                // onDestroyActionMode restores the lighter red.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    UiUtils.setStatusBarColor(getActivity(), R.color.material_red_800);
                }
                final MenuInflater inflater = arg0.getMenuInflater();
                inflater.inflate(R.menu.context_menu, arg1);
                actionMode = arg0;
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode arg0) {
                // Emptying the list keeps ids checked in one action mode out of the next.
                selectedIds.clear();
                // We left the Edit action bar, set the text colour back.
                setNameTextColor(ContextCompat.getColor(getActivity(), android.R.color.primary_text_light));

                actionMode = null;
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    UiUtils.setStatusBarColor(getActivity(), R.color.material_red_600);
                }

            }

            @Override
            public boolean onPrepareActionMode(ActionMode arg0, Menu arg1) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }
        });
    }

    /**
     * getCheckedItemPositions may still hold unchecked positions as false, so indexOfValue finds
     * the first true entry and keyAt turns it into a list position; for entries {2: false, 5:
     * true}, index 1 gives position 5 and that row's id.
     */
    private long getCheckedItemId() {
        if (listView.getCheckedItemCount() == 0)
            return -1;
        else {
            int pos = listView.getCheckedItemPositions().indexOfValue(true);
            int key = listView.getCheckedItemPositions().keyAt(pos);
            return listView.getAdapter().getItemId(key);
        }
    }

    private void starPreset(long id) {
        Preset.starById(id);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement PresetListListener; otherwise the cast fails and is rethrown
        // with the original as its cause.
        try {
            listener = (PresetListListener) activity;
        } catch (ClassCastException e) {
            throw (ClassCastException) new ClassCastException(activity.toString() +
                    " must implement OnFragmentInteractionListener").initCause(e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops later clicks from reaching a detached activity;
        // onListItemClick checks for null.
        listener = null;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Replace the currently selected preset
        selectedPreset = (Preset) adapter.getItem(position);
        refreshSelection();

        if (listener != null)
            listener.onPresetSelected((int) id);
    }

    private void refreshSelection() {
        // Child index is the adapter position minus the first visible position: position 7 with
        // first visible 5 gives child 2. When the preset is off screen, getChildAt returns null,
        // so no child matches and every row is tagged unselected.
        View v = (selectedPreset == null) ? null
                : listView.getChildAt(adapter.positionOf(selectedPreset) - listView.getFirstVisiblePosition());
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = listView.getChildAt(i);
            if (child.equals(v))
                child.setTag(R.id.selected_preset, true);
            else
                child.setTag(R.id.selected_preset, false);
        }
        // invalidateViews rebinds the visible rows, and bindView reads the selected_preset tag set
        // above to draw the start indicator.
        listView.invalidateViews();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = ContentProvider.createUri(Preset.class, null);

        String[] projection = {"_id", "DisplayName", "Starred"};

        // The default preset comes first, the rest by id
        String sortOrder = "CASE WHEN Name = 'default' THEN 0 ELSE 1 END, _id ASC";

        CursorLoader cursorLoader = new CursorLoader(
                getActivity(),
                uri,
                projection,
                null,
                null,
                sortOrder
        );
        return cursorLoader;
    }

    public void updateCursor(Loader<Cursor> loader, Cursor data) {

        switch (loader.getId()) {
            // Only loader 0 exists, so any other id leaves the adapter's cursor unchanged.
            case 0:
                adapter.swapCursor(data);
        }

        if(data != null) {
            // Multi-select is enabled only with more than one preset; a single row gets
            // CHOICE_MODE_NONE, so a long press starts no action mode.
            if(data.getCount() > 1) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            }else{
                listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            }
        }
        // Runs after the swap so the selection tags match the rows of the new cursor.
        refreshSelection();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor so the adapter no longer reads from one the loader has released.
        adapter.swapCursor(null);
    }

    private void deleteSelected() {
        // The listener receives selectedIds itself, which onDestroyActionMode clears after the
        // action mode finishes.
        listener.onPresetsDeleted(selectedIds);

        if (selectedPreset == null) {
            // Nothing is currently selected, so there's nothing more to do
            return;
        }
        long idOfSelected = selectedPreset.getId();
        // If the selected preset was among the deleted ids, the selection is cleared so no row
        // keeps the indicator.
        if (selectedIds.contains(idOfSelected))
            selectedPreset = null;
    }


    /**
     * Touches only the rows currently on screen.
     */
    private void setNameTextColor(int colour) {
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = listView.getChildAt(i);
            final TextView nameText = ButterKnife.findById(view, R.id.preset_name_text);
            nameText.setTextColor(colour);
        }
    }

    /**
     * Lets the host end the action mode from outside; does nothing when none is active.
     */
    public void finishActionMode() {
        if(actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * The hosting activity implements this to react to row taps and to delete the presets whose
     * ids it is given.
     */
    public interface PresetListListener {
        void onPresetSelected(long id);
        void onPresetsDeleted(List<Long> ids);
    }

}
