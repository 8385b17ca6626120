/*
 * Uses reflection to fill fields marked with ResInject on an Activity, Dialog or View with
 * resources looked up by name in the host's package. For an Activity or Dialog it first reads the
 * class-level ContentView annotation, resolves that layout name and sets it as the content.
 * Without that annotation it returns before any field is injected. collectInjectFields then
 * gathers the annotated fields, and each inject method resolves them by ResInjectType: views
 * through findViewById, strings as text, and style, layout, dimen and drawable as integer IDs. A
 * failure on one field is printed and skipped, so the remaining fields are still filled.
 */
package com.talvavia.rhsdk.real.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;

import com.talvavia.rhsdk.real.annotation.ContentView;
import com.talvavia.rhsdk.real.annotation.ResInject;
import com.talvavia.rhsdk.real.annotation.ResInjectType;
import com.talvavia.rhsdk.utils.LogHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 资源注入 辅助
 */
public final class ResInjector {

    /**
     * 收集需要注入的字段
     */
    private static List<Field> collectInjectFields(Class clazz) {
        // Collects fields declared on the class itself and on its immediate superclass only;
        // ancestors further up are not scanned. Subclass fields come first in the list. A field is
        // kept only if its annotation has a non-blank name and a non-null type.
        List<Field> fields = new ArrayList<>();
        Field[] declaredFields = clazz.getDeclaredFields();
        if (declaredFields != null && declaredFields.length > 0) {
            for (Field temp : declaredFields) {
                // Opened for every declared field, annotated or not, so the later Field.set calls
                // can write private fields.
                temp.setAccessible(true);
                ResInject anno = temp.getAnnotation(ResInject.class);
                if (anno == null || anno.name() == null || anno.name().trim().isEmpty() || anno.type() == null) {
                    continue;
                }
                fields.add(temp);
            }
        }
        // Only one level up is checked, so an annotated field two classes above the runtime class
        // is never injected.
        Class superClass = clazz.getSuperclass();
        if (superClass != null) {
            declaredFields = superClass.getDeclaredFields();
            if (declaredFields != null && declaredFields.length > 0) {
                for (Field temp : declaredFields) {
                    temp.setAccessible(true);
                    ResInject anno = temp.getAnnotation(ResInject.class);
                    if (anno != null && anno.name() != null && !anno.name().trim().isEmpty() && anno.type() != null) {
                        String simpleTypeName = temp.getType().getSimpleName();
                        // Each matched superclass field is logged at error level, which happens
                        // only while LogHelper.debug is true.
                        LogHelper.e("getResInjectField", " " + temp.getName() + " " + simpleTypeName + anno.type().toString() + " " + anno.name());
                        fields.add(temp);
                    }
                }
            }
        }
        return fields;
    }

    /**
     * Activity
     */
    public static void injectActivity(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity is null");
        }
        //初始化布局
        {
            Class cla = activity.getClass();
            ContentView contentView = (ContentView) cla.getAnnotation(ContentView.class);
            // With no ContentView on the class, annotated fields stay unset as well, because this
            // return skips the injection step.
            if (contentView == null) {
                return;
            }
            int layoutID = activity.getResources().getIdentifier(contentView.value(), "layout", activity.getPackageName());
            activity.setContentView(layoutID);
        }
        //初始化View
        {
            // Fields are injected after setContentView so that findViewById can see views in the
            // layout just set; swapping the two blocks would leave VIEW fields null.
            List fields = collectInjectFields(activity.getClass());
            if (fields.size() == 0) {
                return;
            }
            int count = fields.size();
            for (int i = 0; i < count; i++) {
                Field temp = (Field) fields.get(i);
                temp.setAccessible(true);
                ResInject anno = temp.getAnnotation(ResInject.class);
                if (anno == null || anno.name() == null || anno.name().trim().isEmpty() || anno.type() == null) {
                    continue;
                }
                ResInjectType type = anno.type();
                try {
                    String resName = anno.name();
                    String packageName = activity.getPackageName();
                    Object resID = null;
                    Resources resources = activity.getResources();
                    // The id name is resolved to an ID and then searched in the content view. If
                    // it is not found, the result is null and the field keeps its current value.
                    if (ResInjectType.VIEW.equals(type)) {
                        resID = activity.findViewById(resources.getIdentifier(resName, "id", packageName));
                    } else if (ResInjectType.STRING.equals(type)) {
                        // When the name is unknown, getIdentifier gives 0 and getString throws;
                        // the catch below logs the error and moves on to the next field.
                        resID = resources.getString(resources.getIdentifier(resName, "string", packageName));
                    } else if (ResInjectType.STYLE.equals(type)) {
                        // The int is boxed to Integer and unboxed again by Field.set into an int
                        // field. An unknown name yields 0, which is still assigned because only
                        // null is skipped.
                        resID = resources.getIdentifier(resName, "style", packageName);
                    } else if (ResInjectType.LAYOUT_ID.equals(type)) {
                        resID = resources.getIdentifier(resName, "layout", packageName);
                    } else if (ResInjectType.DIMEN_ID.equals(type)) {
                        resID = resources.getIdentifier(resName, "dimen", packageName);
                    } else if (ResInjectType.DRAWABLE_ID.equals(type)) {
                        resID = resources.getIdentifier(resName, "drawable", packageName);
                    }
                    // The value is null only for a view that was not found or a type that matches
                    // none of the branches.
                    if (resID != null) {
                        // If the field's type does not accept the value, for example a String into
                        // a TextView field, Field.set throws IllegalArgumentException, which is
                        // caught and printed.
                        temp.set(activity, resID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 弹窗
     */
    public static void injectDialog(Dialog dialog) {
        if (dialog == null) {
            throw new NullPointerException("dialog is null");
        }
        //初始化布局
        {
            Class cla = dialog.getClass();
            ContentView contentView = (ContentView) cla.getAnnotation(ContentView.class);
            if (contentView == null) {
                return;
            }
            // A Dialog has no getResources or getPackageName of its own, so both are taken from
            // its Context.
            int layoutID = dialog.getContext().getResources().getIdentifier(contentView.value(), "layout", dialog.getContext().getPackageName());
            dialog.setContentView(layoutID);
        }
        //初始化View
        {
            // The same filling as for the Activity, except that views are searched in the dialog's
            // window content.
            List fields = collectInjectFields(dialog.getClass());
            if (fields.size() == 0) {
                return;
            }
            int count = fields.size();
            for (int i = 0; i < count; i++) {
                Field temp = (Field) fields.get(i);
                temp.setAccessible(true);
                ResInject anno = temp.getAnnotation(ResInject.class);
                if (anno == null || anno.name() == null || anno.name().trim().isEmpty() || anno.type() == null) {
                    continue;
                }
                ResInjectType type = anno.type();
                String resName = anno.name();
                String packageName = dialog.getContext().getPackageName();
                Object resID = null;
                try {
                    Resources resources = dialog.getContext().getResources();
                    if (ResInjectType.VIEW.equals(type)) {
                        resID = dialog.findViewById(resources.getIdentifier(resName, "id", packageName));
                    } else if (ResInjectType.STRING.equals(type)) {
                        resID = resources.getString(resources.getIdentifier(resName, "string", packageName));
                    } else if (ResInjectType.STYLE.equals(type)) {
                        resID = resources.getIdentifier(resName, "style", packageName);
                    } else if (ResInjectType.LAYOUT_ID.equals(type)) {
                        resID = resources.getIdentifier(resName, "layout", packageName);
                    } else if (ResInjectType.DIMEN_ID.equals(type)) {
                        resID = resources.getIdentifier(resName, "dimen", packageName);
                    } else if (ResInjectType.DRAWABLE_ID.equals(type)) {
                        resID = resources.getIdentifier(resName, "drawable", packageName);
                    }
                    if (resID != null) {
                        temp.set(dialog, resID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * View
     */
    public static void injectView(View view) {
        if (view == null) {
            throw new NullPointerException("view is null");
        }
        //初始化View
        {
            // A View gets no ContentView step, since it already holds its children; the fields are
            // filled directly.
            List fields = collectInjectFields(view.getClass());
            if (fields.size() == 0) {
                return;
            }
            int count = fields.size();
            for (int i = 0; i < count; i++) {
                Field temp = (Field) fields.get(i);
                temp.setAccessible(true);
                ResInject anno = temp.getAnnotation(ResInject.class);
                if (anno == null || anno.name() == null || anno.name().trim().isEmpty() || anno.type() == null) {
                    continue;
                }
                // Types are compared by their value() strings instead of enum identity, so two
                // constants with equal values would choose the same branch.
                String type = anno.type().value();
                String resName = anno.name();
                try {
                    String packageName = view.getContext().getPackageName();
                    Object resID = null;
                    Resources resources = view.getResources();
                    if (ResInjectType.VIEW.value().equals(type)) {
                        // View.findViewById searches this view and its descendants, so the named
                        // view must sit inside this view's own hierarchy.
                        resID = view.findViewById(resources.getIdentifier(resName, "id", packageName));
                    } else if (ResInjectType.STRING.value().equals(type)) {
                        resID = resources.getString(resources.getIdentifier(resName, "string", packageName));
                    } else if (ResInjectType.STYLE.value().equals(type)) {
                        resID = resources.getIdentifier(resName, "style", packageName);
                    } else if (ResInjectType.LAYOUT_ID.value().equals(type)) {
                        resID = resources.getIdentifier(resName, "layout", packageName);
                    } else if (ResInjectType.DIMEN_ID.value().equals(type)) {
                        resID = resources.getIdentifier(resName, "dimen", packageName);
                    } else if (ResInjectType.DRAWABLE_ID.value().equals(type)) {
                        resID = resources.getIdentifier(resName, "drawable", packageName);
                    }
                    if (resID != null) {
                        temp.set(view, resID);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
