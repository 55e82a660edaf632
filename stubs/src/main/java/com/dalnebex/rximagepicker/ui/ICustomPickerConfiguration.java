// Stand-in for RxImagePicker 2.x's picker configuration marker
// (com.dalnebex.rximagepicker.ui.ICustomPickerConfiguration).
package com.dalnebex.rximagepicker.ui;

public interface ICustomPickerConfiguration {
}
