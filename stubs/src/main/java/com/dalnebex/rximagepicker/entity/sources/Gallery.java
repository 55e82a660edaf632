// Stand-in for RxImagePicker 2.x's @Gallery (com.dalnebex.rximagepicker.entity.sources.Gallery): the
// annotated picker method opens componentClazz, which here must be a SystemPickerActivity subclass.
// openAsFragment is accepted but the picker always runs as an activity.
package com.dalnebex.rximagepicker.entity.sources;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Gallery {

    Class<?> componentClazz();

    boolean openAsFragment();
}
