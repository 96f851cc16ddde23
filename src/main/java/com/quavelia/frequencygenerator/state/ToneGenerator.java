/*
 * Keeps the frequency, waveform and volume of one tone and mirrors every change onto a ToneThread
 * while one is running. start() creates the thread seeded with the current values, and stop() asks
 * it to end and drops the reference, so a later start() builds a fresh thread.
 * ToneThread.requestStop() also clears the reference through setThread(null). applyState() copies
 * a Preset's values in one step and remembers the Preset for getState().
 */
package com.quavelia.frequencygenerator.state;

import com.quavelia.frequencygenerator.model.Preset;
import com.quavelia.frequencygenerator.model.WaveformType;

public class ToneGenerator
{
    /**
     * Null when no tone is playing; start() only creates a thread while this is null.
     */
    private ToneThread thread;
    
    private float frequency = 0;
    /**
     * Stored as a fraction, 1 meaning 100 percent; setVolumePercent(37) stores 0.37 and
     * getVolumePercent() rounds it back to 37.
     */
    private float volume = 1;
    
    private WaveformType waveform;
    
    private Preset state;
    
    public ToneGenerator(int frequency, WaveformType waveform)
    {
        this.frequency = frequency;
        this.waveform = waveform;
    }
    
    /**
     * Calling this while a thread exists does nothing. Frequency, waveform and volume are copied to
     * the new thread; it returns itself for chaining.
     */
    public ToneGenerator start()
    {
        if(thread == null)
        {
            thread = new ToneThread(this);
            thread.setFrequency(frequency);
            thread.setWaveform(waveform);
            thread.setVolume(volume);
            thread.start();
        }
        
        return this;
    }
    
    public void setFrequency(float frequency)
    {
        this.frequency = frequency;
        if(thread != null) thread.setFrequency(frequency);
    }
    
    public float getFrequency()
    {
        return frequency;
    }
    
    public WaveformType getWaveform()
    {
        return waveform;
    }
    
    public void setWaveform(WaveformType waveform)
    {
        this.waveform = waveform;
        if(thread != null) thread.setWaveform(waveform);
    }
    
    public int getVolumePercent()
    {
        return Math.round(volume * 100);
    }
    
    public void setVolumePercent(int percent)
    {
        volume = (float) percent / 100;
        if(thread != null) thread.setVolume(volume);
    }
    
    public void stop()
    {
        if(thread != null)
        {
            thread.requestStop();
            // requestStop() has already cleared this through setThread(null); a stopped Thread
            // cannot be started again, so start() must create a new one.
            thread = null;
        }
    }
    
    public void applyState(Preset preset)
    {
        frequency = preset.getFrequency();
        // valueOf throws IllegalArgumentException for an unknown name, after frequency is already
        // replaced and before state is set.
        waveform = WaveformType.valueOf(preset.getWaveform());
        // Preset volume is a percentage, so 50 becomes 0.5.
        volume = (float) preset.getVolume() / 100;
        
        if(thread != null)
        {
            thread.setFrequency(frequency);
            thread.setVolume(volume);
            thread.setWaveform(waveform);
        }
        
        this.state = preset;
    }
    
    public void setThread(ToneThread thread)
    {
        this.thread = thread;
    }
    
    public Preset getState()
    {
        return state;
    }
}
