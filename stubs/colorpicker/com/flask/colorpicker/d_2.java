/*
 * Stand-in for the QuadFlask colour picker: the colour-selected listener (see ColorPickerView).
 */
package com.flask.colorpicker;

public interface d_2 {
    void a(int color);
}
