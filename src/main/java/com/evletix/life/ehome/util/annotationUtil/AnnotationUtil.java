/*
 * Binds Android views and listeners to an object by reflection, driven by annotations on its
 * public fields and methods. ViewInject looks up the object's public findViewById(int), resolves
 * each @ViewInject field's id (numeric, or a resource name through ResUtil) and assigns the found
 * view, then can hand off to BindEvent. BindEvent scans public methods for click, long-click and
 * focus-change annotations and attaches listeners to the views with those ids. Clicks share one
 * listener that calls the annotated method on the view's tag; long-click and focus listeners are
 * built by ProxyUtil around an InvoComm naming the method.
 */
package com.evletix.life.ehome.util.annotationUtil;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evletix.life.ehome.TpleApplication;
import com.evletix.life.ehome.util.annotationUtil.Annotation.ClickEvent;
import com.evletix.life.ehome.util.annotationUtil.Annotation.FTag;
import com.evletix.life.ehome.util.annotationUtil.Annotation.FocusChangeEvent;
import com.evletix.life.ehome.util.annotationUtil.Annotation.LongClickEvent;
import com.evletix.life.ehome.util.annotationUtil.Annotation.ViewInject;
import com.evletix.life.ehome.util.net.ResUtil;
import com.evletix.life.ehome.util.reflect.invocation.InvoComm;
import com.evletix.life.ehome.util.reflect.proxy.ProxyUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AnnotationUtil {

    /**
     * Only turns on extra Log.e output for found and missing views; it does not change what gets
     * bound.
     */
    public static boolean debug = false;

    protected static String Tag = "AnnotationUtil";

    /**
     * Name of the method looked up by reflection on the target object, so the target must expose a
     * public findViewById(int).
     */
    protected static final String Const_FindView = "findViewById";


    public static void ViewInject(Object object) {
        ViewInject(object, false);
    }

    /**
     * 根据包含注解的对象，通过调用findviewId 绑定 成员变量
     */
    public static void ViewInject(Object object, boolean isBindEvent) {
        String Fname = "";
        Class<?> clazz = object.getClass();
        // getFields returns public fields only, including inherited ones, so a non-public
        // annotated field is never injected.
        Field[] fields = clazz.getFields();
        Method method = null;
        try {
            // If the object has no public findViewById(int), NoSuchMethodException jumps straight
            // to the catch below: no field is injected, but event binding still runs when
            // requested.
            method = clazz.getMethod(Const_FindView, int.class);

            for (Field field : fields) {
                if (field.isAnnotationPresent(ViewInject.class)) {
                    if (debug) {
                        Log.e("AnnotationUtil : ", "Fields :" + field.getName());
                    }
                    ViewInject viewInject = field.getAnnotation(ViewInject.class);
                    int viewId = viewInject.value();
                    // The resource name is used only when the numeric value is 0, e.g. value 0
                    // with strId "title" resolves the id through ResUtil; a non-zero value always
                    // wins.
                    if (!TextUtils.isEmpty(viewInject.strId()) && viewId == 0) {
                        viewId = ResUtil.getId(TpleApplication.getContext(), viewInject.strId());
                    }
                    // Remembered so the generic catch can report which field was being set when it
                    // failed.
                    Fname = field.getName();

                    // An id that is still 0 means neither form gave a usable id, and the field is
                    // left untouched.
                    if (viewId != 0) {
                        field.setAccessible(true);
                        int parent = viewInject.parent();
                        Object parentObj = null;
                        // With a parent other than -1, the view found for the parent id becomes
                        // the object that is searched for viewId.
                        if (parent != -1) {
                            parentObj = method.invoke(object, parent);
                        }
                        // A missing parent view falls back to searching the object itself rather
                        // than skipping the field.
                        if (parentObj == null)
                            parentObj = object;
                        // A View parent is searched directly; otherwise parentObj is the object
                        // itself and its own findViewById is called through reflection.
                        Object object_temp = parentObj instanceof View ? ((View) parentObj).findViewById(viewId) : method.invoke(parentObj, viewId);
                        // A null result leaves the field's current value as it was.
                        if (object_temp == null) {
                            if (debug) {
                                Log.e("ViewInject Error", "CLassFor：" + clazz.getSimpleName() + "；field Name:" + field.getName() + " ; Find ID Is:" + viewId);
                            }
                        } else {
                            if (debug) {
                                Log.e("ViewInject ok", "CLassFor：" + clazz.getSimpleName() + "；field Name:" + field.getName() + " ; Find ID Is:" + viewId);
                            }
                            field.set(object, object_temp);
                        }
                    }
                }
            }


        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e(Tag, "set view error\n" + e.getMessage());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.e(Tag, "get findviewById error\n" + e.getMessage());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Log.e(Tag, "invoke findviewById error\n" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(Tag, "invoke findviewById  set :" + Fname + "  error\n" + e.getMessage());
        }
        if (isBindEvent) {
            BindEvent(object);
        }
    }

    /**
     * 给view绑定事件
     * 通过反射调用 findViewById 获取 view，
     * 长按事件 与 焦点变化事件 通过动态代理实现接口方法
     * 目前支持三个事件：非动态代理的 点击事件，以及长按事件 与 焦点变化事件
     */
    public static void BindEvent(Object object) {
        Class<?> clazz = object.getClass();
        // Public methods only; a private handler method is never bound.
        Method[] methods = clazz.getMethods();
        Method temp_method = null;
        try {
            temp_method = clazz.getMethod(Const_FindView, int.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.e(Tag, "get findviewById error\n" + e.getMessage());
        }
        for (Method method : methods) {
            try {
                // The else-if chain means a method carrying several of these annotations is bound
                // only for the first one, in the order click, long click, focus change.
                if (method.isAnnotationPresent(ClickEvent.class)) {
                    bindClickEvent(object, clazz, temp_method, method);
                } else if (method.isAnnotationPresent(LongClickEvent.class)) {
                    // The InvoComm is built around the target object and told the annotated
                    // method's name, which is passed on to the proxy that ProxyUtil creates.
                    bindLongClick(object, clazz, temp_method, method, new InvoComm(object).setInvoCationMethodName(method.getName()));
                } else if (method.isAnnotationPresent(FocusChangeEvent.class)) {
                    bindFocusChange(object, clazz, temp_method, method, new InvoComm(object).setInvoCationMethodName(method.getName()));
                }
            } catch (InvocationTargetException e) {
                String str = clazz.getName() + " - " + method.getName() + " Error\n";
                Log.e(Tag, str + e.getMessage());
            } catch (IllegalAccessException e) {
                String str = clazz.getName() + " - " + method.getName() + " Error\n";
                Log.e(Tag, str + e.getMessage());
            } catch (InstantiationException e) {
                String str = clazz.getName() + " - " + method.getName() + " Error\n";
                Log.e(Tag, str + e.getMessage());
            }

        }
    }

    /**
     * *绑定点击事件
     *
     * @param temp_method the method used to find view by id
     */
    public static void bindClickEvent(Object object, Class<?> clazz, Method temp_method, final Method method) {

        ClickEvent baseClickEvent = method.getAnnotation(ClickEvent.class);
        int[] ViewIds = baseClickEvent.value();
        // Unlike ids(), numeric ids take precedence here and names are used only when value() is
        // empty.
        if (baseClickEvent.strIds().length > 0 && ViewIds.length == 0) {
            ViewIds = new int[baseClickEvent.strIds().length];
            for (int j = 0; j < ViewIds.length; j++) {
                ViewIds[j] = ResUtil.getId(TpleApplication.getContext(), baseClickEvent.strIds()[j]);
            }
        }
        try {
            if (ViewIds.length != 0) {
                // A single listener serves every view of this method; it finds the target through
                // the clicked view's tag instead of holding the object.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The annotated method receives the clicked view as its only argument;
                            // exceptions it throws are printed, not passed on.
                            method.invoke(v.getTag(), v);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                };
                for (int kk = 0; kk < ViewIds.length; kk++) {
                    View view = (View) temp_method.invoke(object, ViewIds[kk]);
                    if (view == null) {
                        if (debug) {
                            Log.e("BindEvent Error", "CLassFor：" + clazz.getSimpleName() + "；method Name:" + method.getName() + " setSelectPicListener ID Is:" + ViewIds[kk]);
                        }
                    } else {
                        // Overwrites any existing tag; if other code replaces the tag later,
                        // clicks call the method on that new tag object.
                        view.setTag(object);
                        view.setOnClickListener(listener);
                    }
                }

            } else {
                // Logged even when debug is off, since a handler with no ids can never be reached.
                Log.e(Tag, clazz.getName() + " Method:" + method.getName() + " Ids length Is 0");
            }

        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Log.e(Tag, "invoke findviewById error\n" + e.getMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e(Tag, "set view error\n" + e.getMessage());
        }

    }

    /**
     * 长按事件绑定
     */
    public static void bindLongClick(Object object, Class<?> clazz, Method temp_method, final Method method) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        // Builds its InvoComm without setting a method name, unlike the call made from BindEvent.
        bindLongClick(object, clazz, temp_method, method, new InvoComm(object));
    }

    public static void bindLongClick(Object object, Class<?> clazz, Method temp_method, final Method method, InvoComm invoComm) throws InvocationTargetException, IllegalAccessException, InstantiationException {
        LongClickEvent butterKnifeLongClick = method.getAnnotation(LongClickEvent.class);
        int[] ids = ids(butterKnifeLongClick.value(), butterKnifeLongClick.strIds());
        if (ids != null && ids.length != 0) {
            for (int i = 0; i < ids.length; i++) {
                View view = findView$Get(object, temp_method, ids[i]);
                if (view != null) {
                    // A new proxy listener is created for each view rather than shared as in
                    // bindClickEvent.
                    View.OnLongClickListener longClick = (View.OnLongClickListener) ProxyUtil.proxy(View.OnLongClickListener.class, clazz, invoComm);
                    view.setOnLongClickListener(longClick);
                }
            }
        }
    }

    /**
     * 焦点变化事件绑定
     */
    public static void bindFocusChange(Object object, Class<?> clazz, Method temp_method, final Method method, InvoComm invoComm) throws InvocationTargetException, IllegalAccessException, InstantiationException {
        FocusChangeEvent butterKnifeLongClick = method.getAnnotation(FocusChangeEvent.class);
        int[] ids = ids(butterKnifeLongClick.value(), butterKnifeLongClick.strIds());
        if (ids != null && ids.length != 0) {
            for (int i = 0; i < ids.length; i++) {
                View view = findView$Get(object, temp_method, ids[i]);
                if (view != null) {
                    // Same pattern as bindLongClick, but proxying OnFocusChangeListener.
                    View.OnFocusChangeListener FocusChange = (View.OnFocusChangeListener) ProxyUtil.proxy(View.OnFocusChangeListener.class, clazz, invoComm);
                    view.setOnFocusChangeListener(FocusChange);
                }
            }
        }
    }

    /**
     * Resolves the ids for an annotation, preferring resource names over numeric values. For
     * example, strIds {"a", ""} gives {id of "a", 0}, since an empty name leaves its slot at 0.
     * With no names, the value array itself is returned, not a copy. The result is null when both
     * arrays are null or empty, and callers then skip binding.
     */
    public static int[] ids(int[] value, String[] strIds) {
        int[] ids = null;
        if (strIds != null && strIds.length != 0) {
            ids = new int[strIds.length];
            for (int i = 0; i < strIds.length; i++) {
                String strId = strIds[i];
                if (!TextUtils.isEmpty(strId)) {
                    ids[i] = ResUtil.getId(TpleApplication.getContext(), strId);
                }
            }
        } else if (value != null && value.length != 0) {
            ids = value;
        }
        return ids;
    }

    /**
     * 获取view对象
     */
    public static View findView$Get(Object object, Method temp_method, int id) throws InvocationTargetException, IllegalAccessException {
        View view = null;
        // Returns null for any method not named findViewById, so only that lookup method is ever
        // invoked here.
        if (Const_FindView.equals(temp_method.getName())) {
            view = (View) methodObj(object, temp_method, id);
        }
        return view;
    }

    public static Object methodObj(Object object, Method method, Object... pamer) throws InvocationTargetException, IllegalAccessException {
        // The varargs array is handed to invoke as the argument list, so pamer must match the
        // method's parameters in number and type.
        Object obj = method.invoke(object, pamer);
        return obj;
    }

    /**
     * 获取 类 注解中的 tag，没有则为 null
     */
    public static String getClassFTag(Class clazz) {
        String str = null;
        // Returns null for a null class, a class without FTag, or an FTag whose value is empty.
        if (clazz != null && clazz.isAnnotationPresent(FTag.class)) {
            FTag tag = (FTag) clazz.getAnnotation(FTag.class);
            if (!TextUtils.isEmpty(tag.value())) {
                str = tag.value();
            }
        }

        return str;
    }


}
