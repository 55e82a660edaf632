// Stand-in for RxImagePicker 2.x's @Camera (com.dalnebex.rximagepicker.entity.sources.Camera): the
// annotated picker method takes a photo with the system camera.
package com.dalnebex.rximagepicker.entity.sources;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Camera {
}
