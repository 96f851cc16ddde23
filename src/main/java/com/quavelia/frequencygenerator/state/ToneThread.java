/*
 * Streams a generated tone as 16-bit mono PCM at 44100 Hz to a streaming AudioTrack. The owning
 * ToneGenerator pushes frequency, waveform and volume through the setters from another thread, and
 * run() fills and writes one buffer at a time until running turns false. requestStop() mutes the
 * track, ends the loop and detaches the thread from the generator. The track is stopped and
 * released only at the end of run().
 */
package com.quavelia.frequencygenerator.state;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.quavelia.frequencygenerator.model.WaveformType;

public class ToneThread extends Thread
{
    private AudioTrack track;
    
    private int sampleRate = 44100;
    private int bufferSize;
    
    private volatile float frequency = 440;
    private float volume = 1;
    
    private volatile WaveformType waveform = WaveformType.SINE;
    // Set here, not in run(), so that a requestStop() before run() begins is not undone.
    private volatile boolean running = true;
    
    private ToneGenerator generator;
    
    public ToneThread(ToneGenerator generator)
    {
        this.generator = generator;
        // getMinBufferSize returns a count in bytes, and the same count is used as the number of
        // shorts per buffer, so each write carries that many samples.
        bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
    }
    
    @Override
    public void run()
    {
        super.run();
        short[] buffer = new short[bufferSize];
        try
        {
            // An IllegalStateException from play() means the track never initialized, so the loop
            // is skipped.
            track.play();
        }
        catch(IllegalStateException e)
        {
            running = false;
        }
        
        // phase in cycles; advances by frequency / sampleRate per sample
        double phase = 0;
        
        while(running)
        {
            // Read once per buffer, so a frequency change takes effect at the next buffer; at 440
            // Hz the step is about 0.00998 cycles per sample.
            double step = frequency / sampleRate;
            
            for(int i = 0; i < bufferSize; i++)
            {
                // waveform is read for every sample, so a change can apply partway through a
                // buffer.
                switch(waveform)
                {
                    case SINE:
                        buffer[i] = (short) (10000 * Math.sin(2 * Math.PI * phase));
                        break;
                    case SQUARE:
                        buffer[i] = (short) (10000 * Math.signum(Math.sin(2 * Math.PI * phase)));
                        break;
                    case TRIANGLE:
                        // asin(sin(x)) folds the sine into a straight ramp between -π/2 and π/2,
                        // so scaling by 20000/π gives a triangle of ±10000, the same peak as the
                        // sine.
                        buffer[i] = (short) (20000 * Math.asin(Math.sin(2 * Math.PI * phase)) / Math.PI);
                        break;
                    case SAWTOOTH:
                        // The fractional part of phase rises from 0 to just under 1, so this wave
                        // runs from 0 to just under 20000 and is never negative.
                        buffer[i] = (short) (20000 * (phase - Math.floor(phase)));
                        break;
                }
                
                phase += step;
            }
            
            track.write(buffer, 0, buffer.length);
        }
        
        try
        {
            // Stop and release happen only after the loop ends. An IllegalStateException here is
            // ignored, and the track is released all the same.
            track.stop();
        }
        catch(IllegalStateException e)
        {
        }
        track.release();
    }
    
    public void setFrequency(float frequency)
    {
        this.frequency = frequency;
    }
    
    public void setWaveform(WaveformType waveform)
    {
        this.waveform = waveform;
    }
    
    public void setVolume(float volume)
    {
        this.volume = volume;
        track.setStereoVolume(volume, volume);
    }
    
    public void requestStop()
    {
        // Muting first silences output at once, since the loop only checks running before each
        // buffer.
        track.setStereoVolume(0, 0);
        running = false;
        generator.setThread(null);
        
        interrupt();
    }
}
