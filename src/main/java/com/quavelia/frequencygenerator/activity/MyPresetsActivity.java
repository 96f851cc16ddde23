/*
 * Lists the saved presets and lets the user pick one to send back to the activity that opened this
 * screen. The view model supplies the presets as observable data, and each update goes through
 * showPresets into the adapter, which also gets the view model. A tap on a row is ignored while
 * that row shows its long-click or edit panel. Otherwise the preset's name, frequency, waveform
 * and volume go into a result intent with RESULT_OK and the screen closes. The toolbar's back
 * arrow acts like the system back button.
 */
package com.quavelia.frequencygenerator.activity;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavelia.frequencygenerator.adapters.PresetsAdapter;
import com.quavelia.frequencygenerator.adapters.RecyclerItemClickListener;
import com.quavelia.frequencygenerator.model.Preset;
import com.quavelia.frequencygenerator.util.Preferences;
import com.quavelia.frequencygenerator.viewModel.MyPresetsViewModel;
import com.sissiu.sonic.R;

import java.util.ArrayList;
import java.util.List;

public class MyPresetsActivity extends AppCompatActivity {

    private MyPresetsViewModel presetsViewModel;
    private PresetsAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout emptyListLayout;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // the stored theme.
        setTheme(Preferences.getTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_preset);

        activity = this;

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24px);
        setSupportActionBar(toolbar);
        android.support.v7.app.ActionBar ab = getSupportActionBar();

        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(v -> onNavigationClick(v));

        recyclerView = findViewById(R.id.recycleView_my_presets);
        presetsViewModel = ViewModelProviders.of(this).get(MyPresetsViewModel.class);
        // The adapter starts with an empty list, and the observer below fills it once the view
        // model delivers presets.
        adapter = new PresetsAdapter(new ArrayList<>(), presetsViewModel,
                this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // This activity is the lifecycle owner, so updates stop reaching showPresets once it is
        // destroyed.
        presetsViewModel.getPresets().observe(this, presets -> showPresets(presets) );

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                                    recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        RelativeLayout longClickContainer =
                                view.findViewById(R.id.my_presets_long_click_container);
                        RelativeLayout editContainer =
                                view.findViewById(R.id.my_presets_edit_container);
                        // A row whose long-click or edit panel is open is being changed in place,
                        // so a tap there must not select and return it.
                        if (longClickContainer.getVisibility() == View.VISIBLE ||
                            editContainer.getVisibility() == View.VISIBLE)
                            return;
                                // Return the selected preset to the caller
                        Preset selection = adapter.getPreset(position);
                        // These extra keys are the contract with whoever reads this result, so
                        // renaming one breaks that side. For example, a preset named A at 440 Hz
                        // returns preset_name A and preset_freq 440.0.
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("preset_name", selection.getName());
                        returnIntent.putExtra("preset_freq", selection.getFrequency());
                        returnIntent.putExtra("preset_waveform", selection.getWaveform());
                        returnIntent.putExtra("preset_volume", selection.getVolume());
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                }));
    }

    private void onNavigationClick(View v) {
        this.onBackPressed();
    }

    private void showPresets(List<Preset> presets) {
        // A null list skips this branch and goes straight to the adapter. Only a non-null empty
        // list swaps the list for the empty-state layout.
        if (presets != null && presets.isEmpty()) {
            emptyListLayout =
                    findViewById(R.id.my_presets_emptyList);
            emptyListLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        adapter.setPresets(presets);
    }
}
