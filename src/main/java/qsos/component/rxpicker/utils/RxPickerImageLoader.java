package qsos.component.rxpicker.utils;

import android.widget.ImageView;

/**
 * How the picker shows a picture: the app hands one in at start.
 */
public interface RxPickerImageLoader {

    void display(ImageView imageView, String path, int width, int height);
}
