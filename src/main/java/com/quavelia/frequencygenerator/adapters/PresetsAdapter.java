/*
 * Binds a list of Preset rows showing name, waveform icon and text, frequency and volume, and
 * keeps a per-row state in selectedPresetId and editing. A long press selects a row and shows its
 * delete, edit and close buttons. Edit turns that row into an inline name field, and save or
 * cancel returns it to normal and clears the selection. Saves and deletes go to
 * MyPresetsViewModel. The list itself is replaced only through setPresets, which diffs old against
 * new with NoteDiffCallback before swapping the contents.
 */
package com.quavelia.frequencygenerator.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelia.frequencygenerator.model.Preset;
import com.quavelia.frequencygenerator.viewModel.MyPresetsViewModel;
import com.sissiu.sonic.R;

import java.util.ArrayList;
import java.util.List;

public class PresetsAdapter extends RecyclerView.Adapter<PresetsAdapter.PresetViewHolder> {

    /**
     * Replaced by the constructor's list; setPresets then clears and refills that same list object
     * instead of assigning a new one.
     */
    private List<Preset> presets = new ArrayList<>();

    private Activity activity;

    /**
     * Id of the long-pressed row; 0 means no row is selected, and the cancel, save and close paths
     * set it back to 0.
     */
    private int selectedPresetId;

    private MyPresetsViewModel viewModel;

    /**
     * Resolved once in the constructor so rows can return to the theme's default touch background
     * without resolving it again on each bind.
     */
    private TypedValue selectableBackground;

    /**
     * True while the selected row shows its name editor; it only has meaning together with
     * selectedPresetId.
     */
    private boolean editing = false;

    public PresetsAdapter(List<Preset> presets, MyPresetsViewModel viewModel, Activity activity) {
        this.presets = presets;
        this.activity = activity;
        this.viewModel = viewModel;

        // store default selectable item background
        selectableBackground = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, selectableBackground, true);
    }


    @Override
    public PresetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_presets, parent, false);
        return new PresetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PresetViewHolder holder, int position) {
        holder.nameView.setText(presets.get(position).getName());
        holder.waveformView.setText(presets.get(position).getWaveform());

        // strip a trailing ".0" from the frequency
        holder.frequencyView.setText(String.format("%s Hz", String.valueOf(presets.get(position).getFrequency()).replaceAll("(.|,)0$", "")));
        // The doubled percent sign prints a literal one, so 50 becomes "50%".
        holder.volumeView.setText(String.format("%s%%", String.valueOf(presets.get(position).getVolume())));

        if (selectedPresetId == presets.get(position).getId()) holder.longClickContainer.setVisibility(View.VISIBLE);
        else holder.longClickContainer.setVisibility(View.GONE);

        // A waveform string outside these four cases sets no icon and leaves whatever drawable the
        // holder already had.
        switch (presets.get(position).getWaveform()) {
            case "SINE":
                holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_sine));
                break;
            case "SQUARE":
                holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_square));
                break;
            case "TRIANGLE":
                holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_triangle));
                break;
            case "SAWTOOTH":
                holder.iconView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_sawtooth));
                break;
        }

        holder.closeButton.setOnClickListener(v -> clearSelection(holder, v));

        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // getAdapterPosition is read at press time, not the bound position, so the lookup
                // follows moved items. A long press on the row already being edited does nothing,
                // which keeps its editor open.
                if (editing && selectedPresetId == presets.get(holder.getAdapterPosition()).getId()) {
                    // just keep open
                } else {
                    selectedPresetId = presets.get(holder.getAdapterPosition()).getId();
                    editing = false;
                    // Rebinding all rows closes the buttons on any previously selected row and
                    // opens them on this one.
                    notifyDataSetChanged();

                    // Hides a keyboard left open by an earlier edit, using the window token of
                    // whichever view has focus.
                    View focusedView = activity.getCurrentFocus();

                    if (focusedView != null) {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                        if (imm != null) {
                            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                        }
                    }
                }
                // Returning true consumes the long press so no click follows it.
                return true;
            }
        });

        // There are three layouts: selected and editing shows the name field with a border,
        // selected only zooms in the action buttons, and every other row gets the plain layout.
        // Each branch sets all the toggled views because holders are reused across rows.
        if (selectedPresetId != 0 && selectedPresetId == presets.get(position).getId()) {
            if (editing) {
                holder.nameEditView.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.GONE);
                holder.editContainer.setVisibility(View.VISIBLE);
                holder.longClickContainer.setVisibility(View.GONE);
                holder.nameEditView.requestFocus();
                holder.container.setClickable(false);

                holder.container.setBackground(activity.getResources().getDrawable(R.drawable.button_border_3dp));
            } else {
                Animation animZoomIn = AnimationUtils.loadAnimation(activity, R.anim.zoom_in);
                holder.longClickContainer.setVisibility(View.VISIBLE);
                holder.deleteButton.startAnimation(animZoomIn);
                holder.editButton.startAnimation(animZoomIn);
                holder.closeButton.startAnimation(animZoomIn);
                // A resource id of 0 removes the container's background.
                holder.container.setBackgroundResource(0);
                holder.nameEditView.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.VISIBLE);
                holder.editContainer.setVisibility(View.GONE);
            }
        } else {
            holder.longClickContainer.setVisibility(View.GONE);
            holder.nameEditView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.editContainer.setVisibility(View.GONE);
            holder.container.setBackgroundResource(selectableBackground.resourceId);
        }

        holder.deleteButton.setOnClickListener(v -> deletePreset(holder, v));
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches only this holder in place without notifying the adapter, then sets
                // editing so later binds of this row keep the editor open.
                holder.longClickContainer.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.GONE);
                holder.nameEditView.setText(holder.nameView.getText().toString());
                holder.nameEditView.setVisibility(View.VISIBLE);
                holder.nameEditView.requestFocus();
                holder.editContainer.setVisibility(View.VISIBLE);
                holder.container.setBackground(activity.getResources().getDrawable(R.drawable.button_border_3dp));
                editing = true;
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null) {
                    // Toggles the soft keyboard with SHOW_FORCED so it appears for the newly
                    // focused name field.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores this holder's views directly; the stored name is unchanged and no
                // rebind is requested.
                holder.nameEditView.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.VISIBLE);
                holder.editContainer.setVisibility(View.GONE);
                holder.container.setBackgroundResource(selectableBackground.resourceId);

                // hide keyboard
                View editView = holder.nameEditView;

                if (editView != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (imm != null) {
                        imm.hideSoftInputFromWindow(editView.getWindowToken(), 0);
                    }
                }

                // Resetting both fields makes the next bind of this row use the plain layout.
                selectedPresetId = 0;
                editing = false;
            }
        });

        holder.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preset object in the list is renamed directly and the label is updated at
                // once, so the row shows the new name without waiting for any list refresh.
                Preset editPreset = presets.get(holder.getAdapterPosition());

                editPreset.setName(holder.nameEditView.getText().toString());
                holder.nameView.setText(holder.nameEditView.getText().toString());

                viewModel.update(editPreset);

                holder.nameEditView.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.VISIBLE);
                holder.editContainer.setVisibility(View.GONE);
                holder.container.setBackgroundResource(selectableBackground.resourceId);

                // hide keyboard
                View editView = holder.nameEditView;

                if (editView != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (imm != null) {
                        imm.hideSoftInputFromWindow(editView.getWindowToken(), 0);
                    }
                }

                selectedPresetId = 0;
                editing = false;
            }
        });
    }

    /**
     * Closes the action buttons on this holder only and clears the selection without a rebind.
     */
    private void clearSelection(PresetViewHolder holder, View view) {
        holder.longClickContainer.setVisibility(View.GONE);
        selectedPresetId = 0;
        holder.container.setBackgroundResource(selectableBackground.resourceId);
    }

    /**
     * Only asks the view model to delete; the adapter's list changes only when setPresets is next
     * called.
     */
    private void deletePreset(PresetViewHolder holder, View view) {
        Preset deletePreset = presets.get(holder.getAdapterPosition());
        viewModel.delete(deletePreset);
    }

    static class PresetViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        EditText nameEditView;
        TextView frequencyView;
        TextView waveformView;
        TextView volumeView;
        ImageView iconView;
        RelativeLayout container;
        RelativeLayout longClickContainer;
        RelativeLayout editContainer;
        FloatingActionButton deleteButton;
        FloatingActionButton editButton;
        Button closeButton;
        TextView saveButton;
        TextView cancelButton;

        PresetViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.my_presets_name);
            nameEditView = view.findViewById(R.id.my_presets_name_edit);
            frequencyView = view.findViewById(R.id.my_presets_frequency);
            waveformView = view.findViewById(R.id.my_presets_waveform);
            volumeView = view.findViewById(R.id.my_presets_volume);
            iconView = view.findViewById(R.id.my_presets_pic);
            container = view.findViewById(R.id.my_presets_container);
            longClickContainer = view.findViewById(R.id.my_presets_long_click_container);
            editContainer = view.findViewById(R.id.my_presets_edit_container);
            deleteButton = view.findViewById(R.id.my_presets_delete);
            editButton = view.findViewById(R.id.my_presets_edit);
            closeButton = view.findViewById(R.id.my_presets_longPress_close);
            saveButton = view.findViewById(R.id.my_presets_edit_save);
            cancelButton = view.findViewById(R.id.my_presets_edit_cancel);

            // If the layout sets marquee ellipsizing, setSelected(true) is what makes a long name
            // scroll.
            nameView.setSelected(true);
        }


    }

    @Override
    public int getItemCount() {
        return presets.size();
    }


    public Preset getPreset(int position) {
        return presets.get(position);
    }



    public void setPresets(List<Preset> newPresets) {
        // The callback holds this.presets itself as the old list, so the diff must be calculated
        // before that list is cleared and refilled.
        NoteDiffCallback diffCallback = new NoteDiffCallback(newPresets, this.presets);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);

        this.presets.clear();
        this.presets.addAll(newPresets);
        // Dispatching after the swap makes the notified positions match the new contents. For
        // example, an old list of ids 1,2,3 and a new list of 1,3 yields one removal at position
        // 1.
        diffResult.dispatchUpdatesTo(this);
    }


}
