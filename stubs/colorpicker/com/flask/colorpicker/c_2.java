/*
 * Stand-in for the QuadFlask colour picker: the colour-changed listener (see ColorPickerView).
 */
package com.flask.colorpicker;

public interface c_2 {
    void a(int color);
}
