/*
 * Stand-in for the QuadFlask colour picker: the colour-selected listener (see ColorPickerView).
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
