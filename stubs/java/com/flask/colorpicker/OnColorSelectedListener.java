// Stand-in for flask colorpicker's OnColorSelectedListener: told each time a swatch is touched.
package com.flask.colorpicker;

public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}
