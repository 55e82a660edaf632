package qsos.component.rxpicker

import qsos.component.rxpicker.utils.RxPickerImageLoader

/**
 * Holds the image loader that the picker's screens show pictures with.
 */
object RxPicker {

    var imageLoader: RxPickerImageLoader? = null
        private set

    fun init(loader: RxPickerImageLoader) {
        imageLoader = loader
    }
}
