/*
 * Stand-in for the QuadFlask colour picker: the colour-changed listener (see ColorPickerView).
 */
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
