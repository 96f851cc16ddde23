/*
 * Holds one saved tone setting: its frequency, waveform name, volume and display name, plus an id
 * that is set apart from the constructor.
 */
package com.quavelia.frequencygenerator.model;

public class Preset {

    private float frequency;
    private String waveform;
    private String name;
    private int volume;
    private int id;

    public Preset(float frequency, String waveform, int volume, String name) {
        this.frequency = frequency;
        this.waveform = waveform;
        this.volume = volume;
        this.name = name;
    }

    public float getFrequency() {
        return frequency;
    }

    public String getWaveform() {
        return waveform;
    }

    public int getVolume() {
        return volume;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    /**
     * The constructor does not set the id, so it stays 0 until setId is called.
     */
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
}
