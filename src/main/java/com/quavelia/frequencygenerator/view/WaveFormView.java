package com.quavelia.frequencygenerator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.quavelia.frequencygenerator.model.WaveformType;

/**
 * Draws the waveform; every onDraw advances the phase and calls invalidate, so the view redraws
 * continuously even while showing the flat line.
 */
public class WaveFormView extends View {

    private WaveformType waveform;
    private float frequency;
    private float amplitude; // multiplier  0f - no amplitude  1f - full amplitude
    private float resolution;
    private float lineCount; //number of lines to draw in the animation
    private float firstStrokeWidth; //width of the first line
    private float strokeWidth; //width of all the other lines

    private float phaseSpeed; //phase change per frame, sets how fast the wave moves
    private float sampleSpacing; //space between path points along the x axis
    private float phase; //current phase of the animation

    private static final WaveformType DEFAULT_WAVEFORM = WaveformType.SINE;

    Paint paint;
    Rect bounds;
    boolean animating = false;

    public WaveFormView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initDefaults();

    }

    private void initDefaults() {

        frequency = 2;
        waveform = DEFAULT_WAVEFORM;
        amplitude = 1f;

        resolution = 0.01f;
        lineCount = 1f;

        phaseSpeed = -0.15f;

        sampleSpacing = 5f;
        firstStrokeWidth = 3f; //default = 3f
        strokeWidth = 1f; //default = 1f

        paint = new Paint();
        paint.setColor(Color.WHITE);

    }

    /**
     * Both values take effect on the next frame, which onDraw has already requested.
     */
    public void setFrequencyAndAnimating(float frequency, boolean animating){
        this.frequency = frequency;
        this.animating = animating;
    }

    /**
     * Must not be null: onDraw switches on this value and would throw NullPointerException.
     */
    public void applyWaveform(WaveformType waveform) {
        this.waveform = waveform;
    }

    @Override
    protected void onDraw(Canvas canvas){

        bounds = new Rect(0, 0, getWidth(), getWidth());
        canvas.drawColor(Color.parseColor("#212121"));

        //draw the animated waveform
        if (animating) {

            //draw lineCount waves, each following line with a smaller amplitude
            for (int l = 0; l < lineCount; l++) {
                // 0 for the first line, rising to (lineCount-1)/lineCount; the factor
                // 1.5*(1-opacityPercent)-0.5 then scales height, e.g. l=1 of 4 gives 0.625.
                final float opacityPercent = (float) l / lineCount;
                //the first line has its own stroke width
                paint.setStrokeWidth(l == 0 ? firstStrokeWidth : strokeWidth);

                // getHeight()/2 is integer division before the float conversion: a height of 301
                // gives 150.
                float middleCanvas = getHeight() / 2;
                float maxCanvasWidth = getWidth();
                float middleWidth = getWidth() / 2;
                // Full-amplitude peaks stay 4 px inside the top and bottom edges.
                float middleHeight = middleCanvas - 4;

                // weight of the current line, currently unused
                final float multiplier = (float) Math.min(1, ((1f - opacityPercent) / 3) * 2 + (1.0 / 3));

                final Path myPath = new Path();

                // Runs one step past the width so the path reaches the right edge: width 1000 with
                // spacing 5 gives 201 points, x = 0 to 1000.
                for (float i = 0; i < maxCanvasWidth + sampleSpacing; i += sampleSpacing) {
                    final float x;
                    float y;
                    final float amp;

                    x = i;
                    //parabolic envelope: 1 in the middle, 0 at the edges
                    amp = (float)(-Math.pow(1f / middleWidth * (x - middleWidth), 2) + 1) * middleHeight * (1.5f * (1f - opacityPercent) - 0.5f) * amplitude;

                    switch(waveform) {
                        case SINE:
                            // frequency is the number of full periods across the width: 2 draws
                            // two cycles.
                            y = (float) (amp * Math.sin(2 * Math.PI * x / maxCanvasWidth * frequency + phase) + middleCanvas);
                            break;
                        case SAWTOOTH:
                            // atan(1/tan(t)) is a sawtooth of period pi in t; with t =
                            // pi*frequency*x/width this gives frequency teeth across the width,
                            // scaled to the range -1 to 1.
                            y = (float)(-2*middleHeight*(1.5f * (1f - opacityPercent) - 0.5f) * amplitude/ Math.PI * Math.atan(Math.pow(Math.tan(Math.PI*frequency*x/maxCanvasWidth + phase),-1))+ middleCanvas);
                            break;
                        case SQUARE:
                            // signum yields -1, 0 or 1, so the wave jumps between the two peaks
                            // and touches the centre only where sin is exactly 0.
                            y = (float) (middleHeight * (1.5f * (1f - opacityPercent) - 0.5f) * amplitude * Math.signum(Math.sin(2 * Math.PI * x / maxCanvasWidth * frequency + phase)) + middleCanvas);
                            break;
                        case TRIANGLE:
                            // asin(sin(t)) is a triangle between -pi/2 and pi/2; the factor 2/pi
                            // brings it to -1 to 1.
                            y = (float) (middleHeight * 2 * (1.5f * (1f - opacityPercent) - 0.5f) * amplitude * Math.asin(Math.sin(2 * Math.PI * x / maxCanvasWidth * frequency + phase)) / Math.PI + middleCanvas);
                            break;
                        default:
                            //unsupported waveform
                            y = 0f;
                            break;

                    }

                    // Only the first sample is exactly 0, so it starts the path and every later
                    // point connects to it.
                    if (x == 0) {
                        myPath.moveTo(x, y);
                    } else {
                        myPath.lineTo(x, y);
                    }

                }

                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);

                canvas.drawPath(myPath, paint);

            }

        } else {
            //animation is set to false, just draw the line
            canvas.drawLine(5, getHeight() / 2, getWidth(), getHeight() / 2, paint);
            canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, paint);
            canvas.drawLine(-5, getHeight() / 2, getWidth(), getHeight() / 2, paint);
        }

        //advance the phase for the animation
        phase = phase + phaseSpeed;
        // phaseSpeed is negative, so the phase falls by 0.15 each frame and the wave appears to
        // move.
        invalidate();
    }

    public float getAmplitude() {
        return amplitude;
    }

    public void setAmplitude(float amplitude) {
        this.amplitude = amplitude;
    }

    public WaveformType getWaveform() {
        return waveform;
    }

    public void setWaveform(WaveformType waveform) {
        this.waveform = waveform;
    }

}
