/*
 * Shows a list of FrequencyLabel entries in a RecyclerView, with one row per note showing its text
 * and frequency, and tracks one selected note. Tapping a row makes that note the selection and
 * rebinds every row. onBindViewHolder then draws a border on the row whose note equals the
 * selection and the theme's selectable background on the others. addNotes and removeNotes change
 * the caller's list and report each change by position.
 */
package com.quavelia.frequencygenerator.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelia.frequencygenerator.model.FrequencyLabel;
import com.sissiu.sonic.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicalNoteAdapter extends RecyclerView.Adapter<MusicalNoteAdapter.MusicalNoteViewHolder> {

    /**
     * Only the reference to the caller's list is stored, so addNotes and removeNotes also change
     * that list.
     */
    private List<FrequencyLabel> notes;
    private Context context;
    /**
     * Compared with equals in onBindViewHolder; null means no row is highlighted.
     */
    private FrequencyLabel selectedNote;

    public MusicalNoteAdapter(List<FrequencyLabel> notes, Context context, FrequencyLabel selectedNote) {
        this.notes = notes;
        this.context = context;
        this.selectedNote = selectedNote;
    }

    @Override
    public MusicalNoteAdapter.MusicalNoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.musical_note_row, parent, false);
        return new MusicalNoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MusicalNoteViewHolder holder, int position) {
        final FrequencyLabel note = notes.get(position);
        holder.noteNameView.setText(note.getText(), TextView.BufferType.SPANNABLE);
        holder.noteFrequencyView.setText(String.valueOf(note.getFrequency()));
        holder.noteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // select this note
                selectedNote = note;

                // Every row is rebound because the previously selected row must lose its border as
                // well as this one gaining it.
                notifyDataSetChanged();
            }
        });
        if (selectedNote != null && selectedNote.equals(note)) {
            holder.noteContainer.setBackground(context.getResources().getDrawable(R.drawable.button_border_3dp));
        } else {
            TypedValue outValue = new TypedValue();
            // The theme attribute is resolved on each bind to get the resource id of the default
            // touch-feedback background.
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            holder.noteContainer.setBackgroundResource(outValue.resourceId);
        }

    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    public static class MusicalNoteViewHolder extends RecyclerView.ViewHolder {
        public TextView noteNameView;
        public TextView noteFrequencyView;
        public RelativeLayout noteContainer;
        public MusicalNoteViewHolder(View view) {
            super(view);
            noteContainer = view.findViewById(R.id.container_musical_note);
            noteNameView = view.findViewById(R.id.textView_musical_note);
            noteFrequencyView = view.findViewById(R.id.textView_musical_note_frequency);
        }
    }

    // add newest values
    public void addNotes(ArrayList<FrequencyLabel> newNotes) {
        for (FrequencyLabel note : newNotes) {
            notes.add(note);

            // Sorting after each single add lets indexOf return the note's final sorted position.
            // For example, adding a note that sorts second among three gives
            // notifyItemInserted(1).
            Collections.sort(notes);

            notifyItemInserted(notes.indexOf(note));
        }
    }

    // remove
    public void removeNotes(ArrayList<FrequencyLabel> notesToRemove) {
        for (FrequencyLabel noteToRemove : notesToRemove) {
            // The index is read before remove, because the note is no longer in the list
            // afterwards.
            int removedIndex = notes.indexOf(noteToRemove);
            notes.remove(noteToRemove);
            notifyItemRemoved(removedIndex);
        }
    }

    public FrequencyLabel getNote(int position) {
        return notes.get(position);
    }
}
