// Stand-in for RxImagePicker 2.x's entry point (com.dalnebex.rximagepicker.core.RxImagePicker, a renamed
// copy of qingmei2's library, which no registry serves). create() returns a dynamic proxy of the app's
// picker interface: a method annotated @Camera or @Gallery returns an Observable<Result> that, when
// subscribed, opens the system camera or picker through SystemPickerActivity (for @Gallery: its
// componentClazz subclass) and emits one Result per picked image. The method's Context argument starts
// the activity; an ICustomPickerConfiguration argument is handed to it.
package com.dalnebex.rximagepicker.core;

import android.content.Context;

import com.dalnebex.rximagepicker.entity.sources.Camera;
import com.dalnebex.rximagepicker.entity.sources.Gallery;
import com.dalnebex.rximagepicker.ui.ICustomPickerConfiguration;
import com.dalnebex.rximagepicker.ui.SystemPickerActivity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class RxImagePicker {

    private RxImagePicker() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(final Class<T> pickerInterface) {
        if (!pickerInterface.isInterface()) {
            throw new IllegalArgumentException(pickerInterface.getName() + " must be an interface");
        }
        return (T) Proxy.newProxyInstance(pickerInterface.getClassLoader(), new Class<?>[]{pickerInterface},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            switch (method.getName()) {
                                case "equals":
                                    return proxy == args[0];
                                case "hashCode":
                                    return System.identityHashCode(proxy);
                                default:
                                    return pickerInterface.getName() + " picker";
                            }
                        }
                        return pick(method, args == null ? new Object[0] : args);
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private static Object pick(Method method, Object[] args) {
        Context context = null;
        ICustomPickerConfiguration configuration = null;
        for (Object arg : args) {
            if (arg instanceof Context && context == null) {
                context = (Context) arg;
            } else if (arg instanceof ICustomPickerConfiguration) {
                configuration = (ICustomPickerConfiguration) arg;
            }
        }
        if (context == null) {
            throw new IllegalArgumentException(method.getName() + " needs a Context argument");
        }
        if (method.isAnnotationPresent(Camera.class)) {
            return SystemPickerActivity.pick(context, SystemPickerActivity.class, true, configuration);
        }
        Gallery gallery = method.getAnnotation(Gallery.class);
        if (gallery != null) {
            if (!SystemPickerActivity.class.isAssignableFrom(gallery.componentClazz())) {
                throw new IllegalArgumentException(gallery.componentClazz().getName()
                        + " is not a SystemPickerActivity (the only picker UI of this stand-in)");
            }
            return SystemPickerActivity.pick(context,
                    (Class<? extends SystemPickerActivity>) gallery.componentClazz(), false, configuration);
        }
        throw new IllegalArgumentException(method.getName() + " has neither @Camera nor @Gallery");
    }
}
