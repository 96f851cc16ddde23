/*
 * Shows a dialog that lists musical notes with their frequencies, lets the user filter them by
 * note letter, and sends a tapped note's frequency to the tone generator and to MainActivity.
 * allNotes holds the full table and activeFilters holds the letters switched on, in order. The
 * adapter shows filteredNotes and is then changed through removeNotes and addNotes deltas that the
 * filter handlers work out from activeFilters. onActivityCreated must supply the ToneGenerator
 * before any item click. onDestroyView saves the first visible row, and the next onCreateDialog
 * scrolls back to it.
 */
package com.quavelia.frequencygenerator.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quavelia.frequencygenerator.activity.MainActivity;
import com.quavelia.frequencygenerator.adapters.MusicalNoteAdapter;
import com.quavelia.frequencygenerator.adapters.RecyclerItemClickListener;
import com.quavelia.frequencygenerator.model.FrequencyLabel;
import com.quavelia.frequencygenerator.state.ToneGenerator;
import com.quavelia.frequencygenerator.util.AppUtils;
import com.quavelia.frequencygenerator.util.Preferences;
import com.quavelia.frequencygenerator.view.textView.TextViewJuraSemiBold;
import com.sissiu.sonic.R;

import a.a.a.b_2;

import java.util.ArrayList;

/**
 * Data fields such as allNotes, filteredNotes, activeFilters and scrollPosition live on the
 * fragment instance, so they outlast each inflated view. View fields are reassigned every time
 * onCreateDialog runs.
 */
public class MusicalNotesDialog extends DialogFragment {

	/**
	 * Holds whatever setSelectedNote stored, until an item click replaces it with the tapped note.
	 * It is null if neither has happened.
	 */
	private FrequencyLabel selectedNote;
	// ui
	private RecyclerView recyclerView;
	/**
	 * Built over filteredNotes. After creation the visible list changes only through its
	 * removeNotes and addNotes calls, never by rebuilding the adapter.
	 */
	private MusicalNoteAdapter notesAdapter;
	/**
	 * Kept as a LinearLayoutManager because onDestroyView casts to that type to read
	 * findFirstVisibleItemPosition.
	 */
	private RecyclerView.LayoutManager layoutManager;
	/**
	 * Its click cancels the dialog through onCloseClicked.
	 */
	private TextViewJuraSemiBold closeButton;

	/**
	 * The seven letter buttons below are looked up again on each onCreateDialog. Their selected or
	 * unselected look is set by hand in the click handlers.
	 */
	private TextView noteCButton;
	private TextView noteDButton;
	private TextView noteEButton;
	private TextView noteFButton;
	private TextView noteGButton;
	private TextView noteAButton;
	private TextView noteBButton;
	/**
	 * Wired to onClearClicked. It is not part of filterButtons.
	 */
	private TextView clearFilterButton;

	//data
	private int scrollPosition;
	/**
	 * Master table of 107 labels, ascending from C0 up to A8#/B8b, filled once by populateNotes.
	 * The filters read it but never change it.
	 */
	private ArrayList<FrequencyLabel> allNotes = new ArrayList<>();
	/**
	 * The list the adapter was constructed with. populateNotes refills it with every note.
	 */
	private ArrayList<FrequencyLabel> filteredNotes = new ArrayList<>();
	/**
	 * Tone generator taken from the hosting MainActivity. Each item click sets its frequency.
	 */
	private ToneGenerator frequencyListener;
	/**
	 * Letters in the order they were switched on. A handler adds a letter only when it is absent,
	 * so no letter appears twice. updateRecyclerFilter relies on the last entry being the newest
	 * filter.
	 */
	private ArrayList<String> activeFilters = new ArrayList<>();
	/**
	 * The seven letter buttons that resetNoteButtons returns to the unselected style.
	 */
	private ArrayList<TextView> filterButtons = new ArrayList<>();

	/**
	 * Inflates a fresh view on every call but keeps the data fields. On a second call allNotes is
	 * already filled, so populateNotes is skipped and filteredNotes keeps whatever subset the
	 * filters left. setupNoteButtons then re-highlights the active letters.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder;

		builder = new AlertDialog.Builder(getActivity());
		// Inflated with a null parent because the AlertDialog, not a parent ViewGroup, hosts the
		// view through setView.
		View view = getActivity().getLayoutInflater()
				.inflate(R.layout.dialog_musical_notes, null);
		builder.setView(view);

		//get views
		noteCButton = view.findViewById(R.id.filter_C);
		noteDButton = view.findViewById(R.id.filter_D);
		noteEButton = view.findViewById(R.id.filter_E);
		noteFButton = view.findViewById(R.id.filter_F);
		noteGButton = view.findViewById(R.id.filter_G);
		noteAButton = view.findViewById(R.id.filter_A);
		noteBButton = view.findViewById(R.id.filter_B);
		clearFilterButton = view.findViewById(R.id.filter_CLEAR);

		// Clearing first keeps the list at exactly seven buttons when onCreateDialog runs again on this
		// instance. The clear button is left out, so resetNoteButtons never restyles it.
		filterButtons.clear();
		filterButtons.add(noteCButton);
		filterButtons.add(noteDButton);
		filterButtons.add(noteEButton);
		filterButtons.add(noteFButton);
		filterButtons.add(noteGButton);
		filterButtons.add(noteAButton);
		filterButtons.add(noteBButton);

		closeButton = view.findViewById(R.id.button_musical_notes_CLOSE);
		//set adapter
		recyclerView = view.findViewById(R.id.recycleView_musical_notes);
		// The adapter receives the selectedNote held at the moment onCreateDialog runs. A later setSelectedNote
		// changes only this field.
		notesAdapter = new MusicalNoteAdapter(filteredNotes, getContext(),
											  selectedNote);
		layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(notesAdapter);
		// Only the first creation fills the lists. notifyDataSetChanged is needed because the
		// notes were added after the adapter was attached.
		if(allNotes.size() == 0) {
			populateNotes();
			notesAdapter.notifyDataSetChanged();
		}
		//restore list position
		recyclerView.getLayoutManager().scrollToPosition(scrollPosition);
		// Runs after the adapter is set, because the filter handlers it wires use notesAdapter and
		// the new button views.
		setupNoteButtons();
		// item listener
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView,
													 new RecyclerItemClickListener.OnItemClickListener() {
														 @Override
														 public void onItemClick(View view, int position) {
															 // Decimal precision is switched on in Preferences
															 // the first time any note is tapped, and
															 // MainActivity refreshes with
															 // updateDecimalPrecision. Later taps skip this block
															 // because the preference then reads true.
															 if(!Preferences.getDecimalPrecision(
																	 getContext())) {

																 Preferences.setDecimalPrecision(
																		 getContext(),
																		 true);
																 b_2
																		 .a(getContext(),
																				"Decimal precision turned ON.",
																				Toast.LENGTH_LONG,
																				false)
																		 .show();
																 ((MainActivity) getActivity())
																		 .updateDecimalPrecision();
															 }
															 // position refers to the adapter's current, possibly
															 // filtered list, so the note comes from the adapter
															 // rather than from allNotes. With a filter on,
															 // position 0 need not be C0.
															 FrequencyLabel newNote = notesAdapter
																	 .getNote(
																			 position);
															 // The double frequency is cast to float for all
															 // three receivers. For example, 440.00 for A4
															 // reaches the tone generator, the stored frequency
															 // and the display as the same float.
															 selectedNote = newNote;
															 // frequencyListener is assigned only in onActivityCreated,
															 // so a click handled before that would throw
															 // NullPointerException.
															 frequencyListener
																	 .setFrequency(
																			 (float) newNote
																					 .getFrequency());
															 ((MainActivity) getActivity())
																	 .setFrequency(
																			 (float) newNote
																					 .getFrequency());
															 ((MainActivity) getActivity())
																	 .updateFrequencyDisplay(
																			(float) newNote.getFrequency());
															 ((MainActivity) getActivity())
																	 .setNoteLabel(
																			newNote.getText());

														 }

														 // Long presses are ignored.
														 @Override
														 public void onItemLongClick(View view, int position) {
														 }
													 }));

		closeButton.setOnClickListener(view1 -> {
			onCloseClicked(view1);
		});

		return builder.create();
	}

	/**
	 * Dialog.cancel dismisses the dialog and also runs its cancel handling, unlike a plain
	 * dismiss.
	 */
	private void onCloseClicked(View view) {
		Dialog dialog = getDialog();
		dialog.cancel();
	}

	/**
	 * Clears before adding, so a repeat call from onClearClicked gives exactly 107 new labels, not
	 * a doubled list. Natural notes get formatSmallSpan labels and sharp/flat pairs get
	 * formatPowerSpans labels. Each label's text starts with its note letter, and the filters
	 * match on that letter.
	 */
	private ArrayList<FrequencyLabel> populateNotes() {
		allNotes.clear();
		// Each step is one semitone, about 1.0595 times the last: 16.35 × 1.0595 ≈ 17.32. Each
		// octave doubles, for example A0 27.50, A1 55.00 and A4 440.00.
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("C0"), 16.35));
		// A sharp/flat pair's text starts with its sharp letter, so "C0#/D0b" passes the C filter
		// but not the D filter.
		allNotes.add(new FrequencyLabel(AppUtils.formatPowerSpans("C0#/D0b"),
										17.32));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("D0"), 18.35));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatPowerSpans("D0#/E0b"), 19.45));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("E0"), 20.60));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("F0"), 21.83));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatPowerSpans("F0#/G0b"), 23.12));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("G0"), 24.50));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatPowerSpans("G0#/A0b"), 25.96));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("A0"), 27.50));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatPowerSpans("A0#/B0b"), 29.14));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("B0"), 30.87));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("C1"), 32.70));
		allNotes.add(new FrequencyLabel(AppUtils.formatPowerSpans("C1#/D1b"),
										34.65));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("D1"), 36.71));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatPowerSpans("D1#/E1b"), 38.89));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("E1"), 41.20));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("F1"), 43.65));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatPowerSpans("F1#/G1b"), 46.25));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("G1"), 49.00));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatPowerSpans("G1#/A1b"), 51.91));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("A1"), 55.00));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatPowerSpans("A1#/B1b"), 58.27));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("B1"), 61.74));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("C2"), 65.41));
		allNotes.add(new FrequencyLabel(AppUtils.formatPowerSpans("C2#/D2b"),
										69.30));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("D2"), 73.42));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatPowerSpans("D2#/E2b"), 77.78));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("E2"), 82.41));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("F2"), 87.31));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatPowerSpans("F2#/G2b"), 92.50));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("G2"), 98.00));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatPowerSpans("G2#/A2b"), 103.83));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("A2"), 110.00));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatPowerSpans("A2#/B2b"), 116.54));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("B2"), 123.47));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("C3"), 130.81));
		allNotes.add(new FrequencyLabel(AppUtils.formatPowerSpans("C3#/D3b"),
										138.59));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("D3"), 146.83));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatPowerSpans("D3#/E3b"), 155.56));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("E3"), 164.81));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("F3"), 174.61));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatPowerSpans("F3#/G3b"), 185.00));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("G3"), 196.00));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatPowerSpans("G3#/A3b"), 207.65));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("A3"), 220.00));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatPowerSpans("A3#/B3b"), 233.08));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("B3"), 246.94));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("C4"), 261.63));
		allNotes.add(new FrequencyLabel(AppUtils.formatPowerSpans("C4#/D4b"),
										277.18));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("D4"), 293.66));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatPowerSpans("D4#/E4b"), 311.13));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("E4"), 329.63));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("F4"), 349.23));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatPowerSpans("F4#/G4b"), 369.99));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("G4"), 392.00));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatPowerSpans("G4#/A4b"), 415.30));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("A4"), 440.00));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatPowerSpans("A4#/B4b"), 466.16));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("B4"), 493.88));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("C5"), 523.25));
		allNotes.add(new FrequencyLabel(AppUtils.formatPowerSpans("C5#/D5b"),
										554.37));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("D5"), 587.33));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatPowerSpans("D5#/E5b"), 622.25));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("E5"), 659.25));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("F5"), 698.46));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatPowerSpans("F5#/G5b"), 739.99));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("G5"), 783.99));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatPowerSpans("G5#/A5b"), 830.61));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("A5"), 880.00));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatPowerSpans("A5#/B5b"), 932.33));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("B5"), 987.77));
		allNotes.add(new FrequencyLabel(AppUtils.formatSmallSpan("C6"), 1046.50));
		allNotes.add(new FrequencyLabel(AppUtils.formatPowerSpans("C6#/D6b"),
										1108.73));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatSmallSpan("D6"), 1174.66));
		allNotes.add(new FrequencyLabel(AppUtils.formatPowerSpans("D6#/E6b"),
										1244.51));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatSmallSpan("E6"), 1318.51));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatSmallSpan("F6"), 1396.91));
		allNotes.add(new FrequencyLabel(AppUtils.formatPowerSpans("F6#/G6b"),
										1479.98));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatSmallSpan("G6"), 1567.98));
		allNotes.add(new FrequencyLabel(AppUtils.formatPowerSpans("G6#/A6b"),
										1661.22));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatSmallSpan("A6"), 1760.00));
		allNotes.add(new FrequencyLabel(AppUtils.formatPowerSpans("A6#/B6b"),
										1864.66));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatSmallSpan("B6"), 1975.53));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatSmallSpan("C7"), 2093.00));
		allNotes.add(new FrequencyLabel(AppUtils.formatPowerSpans("C7#/D7b"),
										2217.46));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatSmallSpan("D7"), 2349.32));
		allNotes.add(new FrequencyLabel(AppUtils.formatPowerSpans("D7#/E7b"),
										2489.02));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatSmallSpan("E7"), 2637.02));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatSmallSpan("F7"), 2793.83));
		allNotes.add(new FrequencyLabel(AppUtils.formatPowerSpans("F7#/G7b"),
										2959.96));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatSmallSpan("G7"), 3135.96));
		allNotes.add(new FrequencyLabel(AppUtils.formatPowerSpans("G7#/A7b"),
										3322.44));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatSmallSpan("A7"), 3520.00));
		allNotes.add(new FrequencyLabel(AppUtils.formatPowerSpans("A7#/B7b"),
										3729.31));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatSmallSpan("B7"), 3951.07));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatSmallSpan("C8"), 4186.01));
		allNotes.add(new FrequencyLabel(AppUtils.formatPowerSpans("C8#/D8b"),
										4434.92));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatSmallSpan("D8"), 4698.63));
		allNotes.add(new FrequencyLabel(AppUtils.formatPowerSpans("D8#/E8b"),
										4978.03));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatSmallSpan("E8"), 5274.04));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatSmallSpan("F8"), 5587.65));
		allNotes.add(new FrequencyLabel(AppUtils.formatPowerSpans("F8#/G8b"),
										5919.91));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatSmallSpan("G8"), 6271.93));
		allNotes.add(new FrequencyLabel(AppUtils.formatPowerSpans("G8#/A8b"),
										6644.88));
		allNotes.add(
				new FrequencyLabel(AppUtils.formatSmallSpan("A8"), 7040.00));
		// The table ends at A8#/B8b. There is no B8 entry.
		allNotes.add(new FrequencyLabel(AppUtils.formatPowerSpans("A8#/B8b"),
										7458.62));

		// Resets the visible list to the full table every time the table is built.
		filteredNotes.clear();
		filteredNotes.addAll(allNotes);
		return allNotes;
	}

	/**
	 * Only restyles the buttons and empties activeFilters. The adapter is left alone, so
	 * onClearClicked must restore the notes itself.
	 */
	private void resetNoteButtons() {
		for(TextView button : filterButtons) {
			button.setBackground(getActivity().getResources().getDrawable(
					R.drawable.button_border_more_curve));
			ViewCompat.setBackgroundTintList(button,
					ColorStateList
							.valueOf(getResources().getColor(R.color.white)));
			button.setTextColor(getActivity().getResources().getColor(R.color.white));
		}
		activeFilters.clear();
	}

	/**
	 * typedValue.data is read as the resolved themeColor. That color fills the background of each
	 * active letter button.
	 */
	private void setupNoteButtons() {
		TypedValue typedValue = new TypedValue();
		getContext().getTheme().resolveAttribute(R.attr.themeColor, typedValue, true);
		int color = typedValue.data;

		// The view is inflated anew on every call to onCreateDialog, so buttons for filters kept in
		// activeFilters must be given their selected look again. The noteCButton default is never
		// used, because every letter in this array has a case.
		for(String note : new String[] {"C", "D", "E", "F", "G", "A", "B"}) {
			if(activeFilters.contains(note)) {
				TextView button = noteCButton;
				switch(note) {
					case "C":
						button = noteCButton;
						break;
					case "D":
						button = noteDButton;
						break;
					case "E":
						button = noteEButton;
						break;
					case "F":
						button = noteFButton;
						break;
					case "G":
						button = noteGButton;
						break;
					case "A":
						button = noteAButton;
						break;
					case "B":
						button = noteBButton;
						break;
				}
				button.setBackground(getActivity().getResources().getDrawable(
														R.drawable.button_round_more_curve));
				ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(color));
				button.setTextColor(getActivity().getResources().getColor(R.color.dark));
			}
		}

		// color is captured once per call to onCreateDialog, so all seven handlers highlight with the same
		// theme color.
		noteCButton.setOnClickListener((view) -> onFilterCClicked(color, view));
		noteDButton.setOnClickListener((view) -> onFilterDClicked(color, view));
		noteEButton.setOnClickListener((view) -> onFilterEClicked(color, view));
		noteFButton.setOnClickListener((view) -> onFilterFClicked(color, view));
		noteGButton.setOnClickListener((view) -> onFilterGClicked(color, view));
		noteAButton.setOnClickListener((view) -> onFilterAClicked(color, view));
		noteBButton.setOnClickListener((view) -> onFilterBClicked(color, view));
		clearFilterButton.setOnClickListener((view) -> onClearClicked(view));
	}

	/**
	 * Toggles C. When switching off, the letter is removed before filterByNote so that the method
	 * sees how many filters remain. When switching on, it is added before updateRecyclerFilter so
	 * that a count of 1 marks the first filter. Example: tap C with nothing active, giving [C], so
	 * every non-C note is hidden. Tap E, giving [C, E], so the E notes are added. Tap C again,
	 * giving [E], so the C notes are removed.
	 */
	private void onFilterCClicked(int color, View view) {
		if(activeFilters.contains("C")) {
			noteCButton.setBackground(getActivity().getResources().getDrawable(
					R.drawable.button_border_more_curve));
			ViewCompat.setBackgroundTintList(noteCButton,
					ColorStateList
							.valueOf(getResources().getColor(R.color.white)));
			noteCButton.setTextColor(getActivity().getResources().getColor(R.color.white));
			activeFilters.remove("C");
			filterByNote("C");
		} else {
			noteCButton.setBackground(getActivity().getResources().getDrawable(
					R.drawable.button_round_more_curve));
			ViewCompat.setBackgroundTintList(noteCButton, ColorStateList.valueOf(color));
			noteCButton.setTextColor(getActivity().getResources().getColor(R.color.dark));
			activeFilters.add("C");
			updateRecyclerFilter();
		}
	}

	/**
	 * Same toggle as onFilterCClicked, for the letter D and noteDButton.
	 */
	private void onFilterDClicked(int color, View view) {
		if(activeFilters.contains("D")) {
			noteDButton.setBackground(getActivity().getResources().getDrawable(
					R.drawable.button_border_more_curve));
			ViewCompat.setBackgroundTintList(noteDButton,
					ColorStateList.valueOf(
							getResources().getColor(R.color.white)));
			noteDButton.setTextColor(getActivity().getResources().getColor(R.color.white));
			activeFilters.remove("D");
			filterByNote("D");

		} else {
			noteDButton.setBackground(getActivity().getResources().getDrawable(
					R.drawable.button_round_more_curve));
			ViewCompat.setBackgroundTintList(noteDButton, ColorStateList.valueOf(color));
			noteDButton.setTextColor(getActivity().getResources().getColor(R.color.dark));
			activeFilters.add("D");
			updateRecyclerFilter();
		}
	}

	/**
	 * Same toggle as onFilterCClicked, for the letter E and noteEButton.
	 */
	private void onFilterEClicked(int color, View view) {
		if(activeFilters.contains("E")) {
			noteEButton.setBackground(getActivity().getResources().getDrawable(
					R.drawable.button_border_more_curve));
			ViewCompat.setBackgroundTintList(noteEButton,
					ColorStateList
							.valueOf(getResources().getColor(R.color.white)));
			noteEButton.setTextColor(getActivity().getResources().getColor(R.color.white));
			activeFilters.remove("E");
			filterByNote("E");
		} else {
			noteEButton.setBackground(getActivity().getResources().getDrawable(
					R.drawable.button_round_more_curve));
			ViewCompat.setBackgroundTintList(noteEButton, ColorStateList.valueOf(color));
			noteEButton.setTextColor(getActivity().getResources().getColor(R.color.dark));
			activeFilters.add("E");
			updateRecyclerFilter();
		}
	}

	/**
	 * Same toggle as onFilterCClicked, for the letter F and noteFButton.
	 */
	private void onFilterFClicked(int color, View view) {
		if(activeFilters.contains("F")) {
			noteFButton.setBackground(getActivity().getResources().getDrawable(
					R.drawable.button_border_more_curve));
			ViewCompat.setBackgroundTintList(noteFButton,
					ColorStateList
							.valueOf(getResources().getColor(R.color.white)));
			noteFButton.setTextColor(getActivity().getResources().getColor(R.color.white));
			activeFilters.remove("F");
			filterByNote("F");
		} else {
			noteFButton.setBackground(getActivity().getResources().getDrawable(
					R.drawable.button_round_more_curve));
			ViewCompat.setBackgroundTintList(noteFButton, ColorStateList.valueOf(color));
			noteFButton.setTextColor(getActivity().getResources().getColor(R.color.dark));
			activeFilters.add("F");
			updateRecyclerFilter();
		}
	}

	/**
	 * Same toggle as onFilterCClicked, for the letter G and noteGButton.
	 */
	private void onFilterGClicked(int color, View view) {
		if(activeFilters.contains("G")) {
			noteGButton.setBackground(getActivity().getResources().getDrawable(
					R.drawable.button_border_more_curve));
			ViewCompat.setBackgroundTintList(noteGButton,
					ColorStateList
							.valueOf(getResources().getColor(R.color.white)));
			noteGButton.setTextColor(getActivity().getResources().getColor(R.color.white));
			activeFilters.remove("G");
			filterByNote("G");
		} else {
			noteGButton.setBackground(getActivity().getResources().getDrawable(
					R.drawable.button_round_more_curve));
			ViewCompat.setBackgroundTintList(noteGButton, ColorStateList.valueOf(color));
			noteGButton.setTextColor(getActivity().getResources().getColor(R.color.dark));
			activeFilters.add("G");
			updateRecyclerFilter();
		}
	}

	/**
	 * Same toggle as onFilterCClicked, for the letter A and noteAButton.
	 */
	private void onFilterAClicked(int color, View view) {
		if(activeFilters.contains("A")) {
			noteAButton.setBackground(getActivity().getResources().getDrawable(
					R.drawable.button_border_more_curve));
			ViewCompat.setBackgroundTintList(noteAButton,
					ColorStateList
							.valueOf(getResources().getColor(R.color.white)));
			noteAButton.setTextColor(getActivity().getResources().getColor(R.color.white));
			activeFilters.remove("A");
			filterByNote("A");
		} else {
			noteAButton.setBackground(getActivity().getResources().getDrawable(
					R.drawable.button_round_more_curve));
			ViewCompat.setBackgroundTintList(noteAButton, ColorStateList.valueOf(color));
			noteAButton.setTextColor(getActivity().getResources().getColor(R.color.dark));
			activeFilters.add("A");
			updateRecyclerFilter();
		}
	}

	/**
	 * Same toggle as onFilterCClicked, for the letter B and noteBButton.
	 */
	private void onFilterBClicked(int color, View view) {
		if(activeFilters.contains("B")) {
			noteBButton.setBackground(getActivity().getResources().getDrawable(
					R.drawable.button_border_more_curve));
			ViewCompat.setBackgroundTintList(noteBButton,
					ColorStateList
							.valueOf(getResources().getColor(R.color.white)));
			noteBButton.setTextColor(getActivity().getResources().getColor(R.color.white));
			activeFilters.remove("B");
			filterByNote("B");
		} else {
			noteBButton.setBackground(getActivity().getResources().getDrawable(
					R.drawable.button_round_more_curve));
			ViewCompat.setBackgroundTintList(noteBButton, ColorStateList.valueOf(color));
			noteBButton.setTextColor(getActivity().getResources().getColor(R.color.dark));
			activeFilters.add("B");
			updateRecyclerFilter();
		}
	}

	/**
	 * populateNotes rebuilds allNotes with new label objects and refills filteredNotes. A separate
	 * copy is handed to removeNotes and then to addNotes, in that order. Only after that does
	 * resetNoteButtons empty activeFilters and restyle the seven buttons.
	 */
	private void onClearClicked(View view) {
		populateNotes();
		ArrayList<FrequencyLabel> itemsToAdd = new ArrayList<>();
		itemsToAdd.addAll(filteredNotes);
		notesAdapter.removeNotes(itemsToAdd);
		notesAdapter.addNotes(itemsToAdd);

		resetNoteButtons();
	}

	/**
	 * Casts the host to MainActivity, so the dialog must be attached to that activity. This is the
	 * only place frequencyListener is assigned.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		frequencyListener = ((MainActivity) getActivity()).getToneGenerator();
	}

	/**
	 * The scroll position must be read while the recycler view still has its layout manager,
	 * before super.onDestroyView() runs.
	 */
	@Override
	public void onDestroyView() {
		//save list position
		scrollPosition = ((LinearLayoutManager) recyclerView
				.getLayoutManager()).findFirstVisibleItemPosition();

		super.onDestroyView();
	}


	// the first filter hides every other note, each further filter shows its notes again
	private void updateRecyclerFilter() {
		// Builds both delta lists even though only one is filled on each call. The other stays
		// empty, and the adapter gets an empty remove or add.
		ArrayList<FrequencyLabel> itemsToRemove = new ArrayList<>();
		ArrayList<FrequencyLabel> itemsToAdd = new ArrayList<>();

		// A count of 1 means the filter just added is the first one, so the loop over
		// activeFilters runs once. With only G active, every note whose text does not start with
		// "G" is removed, including "F0#/G0b".
		if(activeFilters.size() == 1) {
			for(String activeFilter : activeFilters) {
				for(FrequencyLabel note : allNotes) {

					if(!note.getText().toString().startsWith(
							activeFilter)) {
						itemsToRemove.add(note);
					}
				}
			}
		} else {
			// With more than one filter, the newest letter is last in activeFilters. Only its
			// notes are added, because the notes of earlier letters are already shown.
			String newFilterToAdd = activeFilters.get(activeFilters.size() - 1);
			for(FrequencyLabel note : allNotes) {
				if(note.getText().toString().startsWith(
						newFilterToAdd)) {
					itemsToAdd.add(note);
				}
			}
		}

		notesAdapter.removeNotes(itemsToRemove);
		notesAdapter.addNotes(itemsToAdd);
	}

	// called after a filter was switched off: with none left all notes come back, else only its notes go
	private void filterByNote(String noteNameFilter) {
		// activeFilters no longer holds noteNameFilter when this runs, because the click handler
		// removes the letter first.
		ArrayList<FrequencyLabel> itemsToRemove = new ArrayList<>();
		ArrayList<FrequencyLabel> itemsToAdd = new ArrayList<>();

		// No filters left means only this letter's notes were showing. Every other note is added
		// back. Example: with [D], tapping D leaves an empty list, and all non-D notes are added,
		// so the full list shows again.
		if(activeFilters.size() == 0) {
			for(FrequencyLabel note : allNotes) {
				if(!note.getText().toString().startsWith(
						noteNameFilter)) {
					itemsToAdd.add(note);
				}
			}
		} else {
			// Other filters remain, so only the notes starting with the removed letter are taken
			// out, and the other letters' notes stay.
			for(FrequencyLabel note : allNotes) {
				if((note.getText().toString().startsWith(
						noteNameFilter))) {
					itemsToRemove.add(note);
				}
			}
		}

		notesAdapter.removeNotes(itemsToRemove);
		notesAdapter.addNotes(itemsToAdd);
	}

	/**
	 * The adapter only receives this value if it is set before onCreateDialog runs.
	 */
	public void setSelectedNote(FrequencyLabel selectedNote) {
		this.selectedNote = selectedNote;
	}

	/**
	 * Returns the last tapped note, or the value from setSelectedNote if no note has been tapped
	 * yet.
	 */
	public FrequencyLabel getSelectedNote() {
		return selectedNote;
	}
}
