/*
 * Names the two frequency scales, logarithmic and linear.
 */
package com.quavelia.frequencygenerator.model;

public enum ScaleType {
     LOGARITHMIC, LINEAR
}
